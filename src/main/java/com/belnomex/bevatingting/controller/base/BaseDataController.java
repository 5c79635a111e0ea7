package com.belnomex.bevatingting.controller.base;

import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page's data by key. loadData asks the subclass (loadPageData) for the data, and the
 * subclass reports back through onLoadSuccess/onLoadFail/onLoadError with the same key; each
 * result is kept, so getData(key) returns the last one, and the callback given for that key is
 * told.
 */
public abstract class BaseDataController extends BaseFragmentActivityController {

	public interface DataLoadCallback {
		void onLoadSuccess(String key, Object data);

		void onLoadFail(String key);

		void onLoadError(String key);
	}

	private Map<String, Object> mDatas = new HashMap<String, Object>();
	private Map<String, DataLoadCallback> mCallbacks = new HashMap<String, DataLoadCallback>();

	public BaseDataController(FragmentActivity activity) {
		super(activity);
	}

	/**
	 * Loads the data of key, to be told to callback.
	 * 
	 * @param reload true: always load; false: when a result of key is kept, callback gets it at
	 *            once and nothing is loaded
	 */
	public void loadData(String key, Object arg, DataLoadCallback callback, boolean reload) {
		mCallbacks.put(key, callback);
		if (!reload && mDatas.get(key) != null) {
			if (callback != null) {
				callback.onLoadSuccess(key, mDatas.get(key));
			}
			return;
		}
		loadPageData(key, arg);
	}

	/**
	 * @return the last data loaded for key, or null
	 */
	public Object getData(String key) {
		return mDatas.get(key);
	}

	/**
	 * Starts loading the data of pageKey; the result is reported with onLoadSuccess, onLoadFail or
	 * onLoadError under the same key.
	 */
	protected abstract void loadPageData(String pageKey, Object arg);

	protected void onLoadSuccess(String key, Object data) {
		mDatas.put(key, data);
		DataLoadCallback callback = mCallbacks.get(key);
		if (callback != null) {
			callback.onLoadSuccess(key, data);
		}
	}

	protected void onLoadFail(String key) {
		DataLoadCallback callback = mCallbacks.get(key);
		if (callback != null) {
			callback.onLoadFail(key);
		}
	}

	protected void onLoadError(String key) {
		DataLoadCallback callback = mCallbacks.get(key);
		if (callback != null) {
			callback.onLoadError(key);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		mDatas.clear();
		mCallbacks.clear();
	}
}
