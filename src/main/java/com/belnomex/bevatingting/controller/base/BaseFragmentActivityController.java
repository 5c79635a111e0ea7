package com.belnomex.bevatingting.controller.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belnomex.bevatingting.fragment.base.BaseFragment;

import java.util.List;

/**
 * Controller of one FragmentActivity: it puts fragments into the activity's containers and hands
 * itself to each fragment it creates or shows (BaseFragment.setController). On construction it also
 * hands itself to the activity through the activity's public setController(
 * BaseFragmentActivityController), where the activity has one.
 */
public class BaseFragmentActivityController {
	protected FragmentActivity mActivity;
	protected FragmentManager mFragmentManager;

	public BaseFragmentActivityController(FragmentActivity activity) {
		this.mActivity = activity;
		mFragmentManager = mActivity.getSupportFragmentManager();
		try {
			mActivity.getClass()
					.getMethod("setController", BaseFragmentActivityController.class)
					.invoke(mActivity, this);
		} catch (Exception e) {
			// the activity takes no controller
		}
	}

	/**
	 * Instantiates cls with args as its arguments and gives it this controller.
	 */
	public Fragment createFragment(Class<? extends Fragment> cls, Bundle args,
			Fragment.SavedState state) {
		Fragment f = Fragment.instantiate(mActivity, cls.getName(), args);
		if (state != null) {
			f.setInitialSavedState(state);
		}
		setController(f);
		return f;
	}

	/**
	 * Puts a new cls into the container in place of what it holds.
	 * 
	 * @param tag null for the class name
	 */
	public Fragment replaceFragment(int containerId, Class<? extends Fragment> cls,
			Bundle args, String tag) {
		Fragment f = createFragment(cls, args, null);
		mFragmentManager.beginTransaction()
				.replace(containerId, f, tag == null ? getTag(cls) : tag).commit();
		return f;
	}

	/**
	 * Shows the fragment of cls, added to the container the first time and found again by its tag
	 * later, so that its state is kept. With hideOthers, every other fragment whose tag is not in
	 * hideWhiteTagList is hidden.
	 * 
	 * @param tag null for the class name
	 */
	public Fragment showFragment(boolean hideOthers, List<String> hideWhiteTagList,
			int containerId, Class<? extends Fragment> cls, Bundle args, String tag) {
		if (tag == null) {
			tag = getTag(cls);
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (hideOthers) {
			List<Fragment> fragments = mFragmentManager.getFragments();
			if (fragments != null) {
				for (Fragment other : fragments) {
					if (other != null && !tag.equals(other.getTag())
							&& (hideWhiteTagList == null || !hideWhiteTagList.contains(other.getTag()))) {
						ft.hide(other);
					}
				}
			}
		}
		Fragment f = mFragmentManager.findFragmentByTag(tag);
		if (f == null) {
			f = createFragment(cls, args, null);
			ft.add(containerId, f, tag);
		} else {
			setController(f);
			ft.show(f);
		}
		ft.commit();
		return f;
	}

	/**
	 * The tag a fragment of cls gets when none is given: its simple class name.
	 */
	protected String getTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	private void setController(Fragment f) {
		if (f instanceof BaseFragment) {
			((BaseFragment) f).setController(this);
		}
	}

	/**
	 * Lets go of the activity; the controller is not used afterwards.
	 */
	public void destroy() {
		mActivity = null;
		mFragmentManager = null;
	}
}
