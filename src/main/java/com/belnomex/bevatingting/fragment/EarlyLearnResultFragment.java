/*
 * Shows recommended album groups in a ListView built in code, using the abilities stored by the
 * filter screen. The first time the fragment becomes visible it checks the stored choices, asks
 * the controller to switch to the filter fragment when there are none, and starts the "earlyLR"
 * load; onLoadSuccess fills the adapter. A tap on an album opens the starring-album screen for
 * recType 1 and the normal album screen otherwise.
 */
package com.belnomex.bevatingting.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.activity.EarlyLearnActivity;
import com.belnomex.bevatingting.adapter.HomeRecListAdapter;
import com.belnomex.bevatingting.bean.Ability;
import com.belnomex.bevatingting.bean.HomePageData;
import com.belnomex.bevatingting.controller.base.BaseDataController;
import com.belnomex.bevatingting.controller.old.EarlylearnCtrl;
import com.belnomex.bevatingting.fragment.base.BaseFragment;
import com.belnomex.bevatingting.function.EarlyEducationController;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.NetUtil;
import com.belnomex.bevatingting.view.TipToast;

import java.util.List;

/**
 * @Description: 早教结果界面
 */
public class EarlyLearnResultFragment extends BaseFragment implements BaseDataController.DataLoadCallback {

	private HomeRecListAdapter mContentAdapter;
	private List<HomePageData.Recommended> homeRecommends;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView mListView = new ListView (container.getContext());
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_light_gray)));
		mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.padding_small));

		mContentAdapter = new HomeRecListAdapter();

		mListView.setAdapter(mContentAdapter);
		mContentAdapter.setOnInnerItemClickListener(onInnerItemCLickListener);

		
		return mListView;
	}

	@Override
	protected void findViews(View rootV) {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void adjustViewSize() {

	}

	@Override
	protected void createController() {
		new EarlylearnCtrl(mActivity);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// homeRecommends stays null until a load succeeds, so showing the fragment again reloads
		// only until data has arrived.
		if (homeRecommends == null && !hidden) {
			initData();
		}

		// The activity's right text button is shown while this fragment is visible and hidden
		// otherwise.
		if (!hidden) {
			((EarlyLearnActivity) mActivity).showRightTextBtn(true);
		} else {
			((EarlyLearnActivity) mActivity).showRightTextBtn(false);
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		if (homeRecommends == null && !isHidden()) {
			initData();
		}

		if (!isHidden()) {
			((EarlyLearnActivity) mActivity).showRightTextBtn(true);
		} else {
			((EarlyLearnActivity) mActivity).showRightTextBtn(false);
		}
	}

	@Override
	protected void initData() {

		mController.showLoadingView(true);
		mController.showFailView(false, 0, null, null, null, null, 0, 0);

		EarlyEducationController controller = mController.getEarlyEducationManager();
		List<Ability> mChooseAbilities = controller.getChooseAbilitys(getActivity());

		// With no stored choices it switches to the filter fragment, yet the load below still
		// runs.
		if (mChooseAbilities == null || mChooseAbilities.size() <= 0) {
			((EarlylearnCtrl) mController).showEarlyEduFilterFrag();
		}

		mController.loadData("earlyLR", null, this, true);
	}

	@Override
	public void onLoadSuccess(String type, Object data) {
		// The data is expected as a list of recommendation groups; the loading view is hidden only
		// after the adapter has it.
		homeRecommends = (List<HomePageData.Recommended>) data;
		mContentAdapter.setData(homeRecommends);
		mContentAdapter.notifyDataSetChanged();
		mController.showLoadingView(false);
	}

	@Override
	public void onLoadFail(String type) {
		mController.showLoadingView(false);
		showErrorView();
	}

	@Override
	public void onLoadError(String type) {
		mController.showLoadingView(false);
		showErrorView();
	}

	/**
	 * Same fail view as the filter screen: retry only with a network, second button opens
	 * downloads.
	 */
	public void showErrorView() {
		mController
				.showFailView(
						true,
						R.mipmap.ic_my_album_beva,
						"糟糕！\n数据加载失败，\n请检查网络是否连接！",
						"重新加载",
						"我的下载",
						new BaseFragmentActivity.OnFailViewBtnClickListener() {

							@Override
							public void onBtn1Click() {
								if (NetUtil.isNetworkConnected()) {
									initData();
								} else {
									TipToast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_SHORT)
											.show();
								}

							}

							@Override
							public void onBtn2Click() {
								mController.startMyDownloadActivity();
							}
						}, 0, 0);

	}

	private HomeRecListAdapter.OnInnerItemClickListener onInnerItemCLickListener = new HomeRecListAdapter.OnInnerItemClickListener() {

		@Override
		public void OnInnerItemClick(View v, String title, int listPosition, int albumPosition, HomePageData.RecData recData) {
			// 判断是否是明星专辑，如果是按照明星专辑的方法跳转
			if (homeRecommends.get(listPosition).recType == 1) {
				String anchorId = String.valueOf(homeRecommends.get(listPosition).list.get(albumPosition).id);
				String name = homeRecommends.get(listPosition).list.get(albumPosition).name;
				String picUrl = homeRecommends.get(listPosition).list.get(albumPosition).picUrl;
				mController.startStarringAlbumDetailActivity(anchorId, picUrl, name);
			} else {
				int plistId = homeRecommends.get(listPosition).list.get(albumPosition).id;
				String description = homeRecommends.get(listPosition).list.get(albumPosition).description;
				String albumIcon = homeRecommends.get(listPosition).list.get(albumPosition).picUrl;
				String albumName = homeRecommends.get(listPosition).list.get(albumPosition).name;
				LogUtil.d("wl", "-------onGridItemClick--------" + plistId);
				mController.startAlbumDetailActivity(plistId, description, albumIcon, albumName);
			}
		}
	};
}
