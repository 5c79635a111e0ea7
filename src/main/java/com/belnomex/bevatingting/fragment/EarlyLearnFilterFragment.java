/*
 * Lets the user pick an age range on a two-point step seek bar and move ability items between a
 * grid of available items and a horizontal strip of chosen ones. initData restores the stored age
 * range and stored choices, then asks the controller to load every ability; onLoadSuccess keeps
 * that full list in mList and initFilteredData narrows both sides to the age range. mAge, mList,
 * mGridList and mSelectedList are shared state rewritten by the load callback, the seek bar
 * listener and both click listeners. Confirm stores the choice and switches to the result
 * fragment.
 */
package com.belnomex.bevatingting.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.activity.EarlyLearnActivity;
import com.belnomex.bevatingting.adapter.EarlyLearnFilterGridAdapter;
import com.belnomex.bevatingting.adapter.EarlyLearnSelectedListAdapter;
import com.belnomex.bevatingting.bean.Ability;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.base.BaseDataController;
import com.belnomex.bevatingting.controller.old.EarlylearnCtrl;
import com.belnomex.bevatingting.fragment.base.BaseFragment;
import com.belnomex.bevatingting.function.EarlyEducationController;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.utils.NetUtil;
import com.belnomex.bevatingting.view.HorizontalListView;
import com.belnomex.bevatingting.view.StepSeekBar;
import com.belnomex.bevatingting.view.TipToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 早教筛选界面
 */
public class EarlyLearnFilterFragment extends BaseFragment implements
		BaseDataController.DataLoadCallback, View.OnClickListener {

	/**
	 * Seek bar step i stands for age AGES[i], so the bar has six steps, indices 0 to 5.
	 */
	private final int[] AGES = new int[] { 0, 1, 3, 5, 7, 10 };
	/**
	 * Holds {min, max} as AGES values; it is written by initAges and the seek bar listener, logged
	 * on confirm and stored by persistAbilities.
	 */
	private int[] mAge;

	private List<Ability> mList;
	private List<Ability> mSelectedList;
	private List<Ability> mGridList;

	private HorizontalListView mLvSelected;
	private StepSeekBar mSbAges;
	private GridView mGvTypes;
	private View mVConfirm;
	private View mVSelectedEmpty;

	private EarlyLearnFilterGridAdapter mGridAdapter;
	private EarlyLearnSelectedListAdapter mListAdapter;

	/**
	 * Sentinel entry shown at the end of the chosen strip; click handling recognises it by id -1,
	 * and persistAbilities skips it because its id is negative.
	 */
	private Ability mClearItem;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View scrollView = inflater.inflate(
				R.layout.fragment_early_learn_filter, container, false);

		return scrollView;
	}

	@Override
	protected void findViews(View rootV) {
		mLvSelected = (HorizontalListView) rootV
				.findViewById(R.id.lv_earlyLearnFilter_selected);
		mSbAges = (StepSeekBar) rootV.findViewById(R.id.seek_earlyLearnFilter_age);
		mGvTypes = (GridView) rootV.findViewById(R.id.gv_earlyLearnFilter_types);
		mVConfirm = rootV.findViewById(R.id.tv_earlyLearnFilter_confirm);
		mVSelectedEmpty = rootV
				.findViewById(R.id.tv_earlyLearnFilter_selectedEmpty);
	}

	@Override
	protected void initViews() {

		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources()
						.getDisplayMetrics());

		// Subtracts eight 10dp margins, so the line is the window width minus 80dp converted to
		// pixels.
		mSbAges.setLineWidth(Constants.WindowWidth - 8* margin);
		mGridAdapter = new EarlyLearnFilterGridAdapter();
		mListAdapter = new EarlyLearnSelectedListAdapter();
		mGvTypes.setAdapter(mGridAdapter);
		mLvSelected.setAdapter(mListAdapter);

		mSbAges.setOnChangedListener(onAgeChangeListener);
		mGvTypes.setOnItemClickListener(mOnGridFilterItemClick);
		mLvSelected.setOnItemClickListener(mOnSelectedListItemClick);
		mVConfirm.setOnClickListener(this);

		mList = new ArrayList<Ability>();
		mGridList = new ArrayList<Ability>();
		mClearItem = new Ability(R.mipmap.ic_earlylearn_delete, "清空", null, -1);
	}

	@Override
	protected void adjustViewSize() {

	}

	@Override
	protected void createController() {
		new EarlylearnCtrl(getActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Loads only while the grid is empty and the fragment is visible, so coming back to a
		// filled screen keeps the user's unsaved moves.
		if ((mGridAdapter.getData() == null || mGridAdapter.getData().size() <= 0)
				&& !hidden) {
			initData();
		}

		if (!hidden) {
			((EarlyLearnActivity) mActivity).showRightTextBtn(false);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if ((mGridAdapter.getData() == null || mGridAdapter.getData().size() <= 0)
				&& !isHidden()) {
			initData();
		}

		if (!isHidden()) {
			((EarlyLearnActivity) mActivity).showRightTextBtn(false);
		}
	}

	/**
	 * Reads the stored range and falls back to the full range {0, 10} when it is missing or has
	 * fewer than two values. Each bound is then mapped to its step index; for example a stored {1,
	 * 7} moves point 1 to index 1 and point 2 to index 4. Because of the else-if, equal bounds
	 * move only point 1, and a bound not found in AGES leaves its point unmoved.
	 */
	public void initAges() {
		mAge = new EarlyEducationController().getFilterAge();
		if (mAge == null || mAge.length < 2) {
			mAge = new int[2];
			mAge[0] = AGES[0];
			mAge[1] = AGES[AGES.length - 1];
		}

		for (int i = 0; i < AGES.length; i++) {
			if (AGES[i] == mAge[0]) {
				mSbAges.movePoint1To(i);
			} else if (AGES[i] == mAge[1]) {
				mSbAges.movePoint2To(i);
			}
		}
	}

	@Override
	public void initData() {
		// Without a network the error view is shown and no list is touched.
		if (!NetUtil.isNetworkConnected()) {
			mController.showLoadingView(false);
			showErrorView();
			return;
		}

		mController.showLoadingView(true);
		mController.showFailView(false, 0, null, null, null, null, 0, 0);
		initAges();

		mSelectedList = mController.getEarlyEducationManager()
				.getChooseAbilitys(getActivity());

		// A null result from storage becomes an empty list, so the filtering and checks below
		// never see null.
		if (mSelectedList == null) {
			mSelectedList = new ArrayList<Ability>();
		}
		if (mList == null) {
			mList = new ArrayList<Ability>();
		}

		// The full ability list arrives through onLoadSuccess; checkSelectedList here updates the
		// strip from the stored choices alone.
		mController.loadData("earlyLF", null, this, false);
		checkSelectedList();
	}

	@Override
	public void onLoadSuccess(String type, Object data) {
		mController.showLoadingView(false);
		mList = (List<Ability>) data;
		initFilteredData();
		checkSelectedList();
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

	public void showErrorView() {
		// Retry reloads only when the network is back and otherwise shows a toast; the second
		// button opens the downloads screen.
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
						}, (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 160, getActivity()
										.getResources().getDisplayMetrics()),
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 120, getActivity()
										.getResources().getDisplayMetrics()));

	}

	private StepSeekBar.OnChangedListener onAgeChangeListener = new StepSeekBar.OnChangedListener() {

		@Override
		public void OnChanged(StepSeekBar sbV, int curPoint1, int curPoint2) {
			// min and max keep the range ordered whichever point sits to the right; point 1 at
			// index 4 and point 2 at index 1 give AGES 7 and 1, so mAge becomes {1, 7}.
			mAge[0] = Math.min(AGES[curPoint1], AGES[curPoint2]);
			mAge[1] = Math.max(AGES[curPoint1], AGES[curPoint2]);
			initFilteredData();
			checkSelectedList();
		}
	};

	/**
	 * 初始化已筛选好的数据
	 */
	private void initFilteredData() {
		// 筛选出符合年龄条件的能力（已选择的和未选择的）
		mSelectedList = getAgeFiltedData(mSelectedList, mAge);
		// The grid is rebuilt from the full mList on every call, so items that were moved out
		// earlier come back here and are taken out again by removeAll below.
		mGridList = getAgeFiltedData(mList, mAge);

		// 判断已选择列表里是否有未在当前年龄段显示的已选择能力项，如果有，移除
		List<Ability> newList = getExistAbility(mGridList, mSelectedList);
		// getExistAbility never returns null, so this branch always runs. The chosen list is
		// replaced by the grid instances whose names match a chosen item, so chosen items outside
		// the age range, and the clear item unless a loaded ability shares its name, drop out
		// here; checkSelectedList adds the clear item back.
		if (newList != null) {
			mSelectedList = newList;
			mGridList.removeAll(newList);
			mListAdapter.setData(mSelectedList);
			mGridAdapter.setData(mGridList);
		}
	}

	/**
	 * 找出res中与dst同名的项目
	 * 
	 * @param res
	 *            筛选项目
	 * @param dst
	 *            需筛选项目
	 * @return res中名称与dst某项相同的项目列表
	 */
	private List<Ability> getExistAbility(List<Ability> res,
			List<Ability> dst) {
		// Results follow dst order; a dst item matching several res items by name adds each of
		// them.
		List<Ability> list = new ArrayList<Ability>();
		for (Ability dA : dst) {
			for (Ability rA : res) {
				if (rA.getName().equals(dA.getName())) {
					list.add(rA);
				}
			}
		}
		return list;
	}

	/**
	 * 根据年龄筛选能力项目
	 * 
	 * @param data
	 *            能力项目列表
	 * @param ageRange
	 *            年龄数组，ageRange[0]为最小值，ageRange[1]为最大值
	 * @return 能力项目列表
	 */
	private List<Ability> getAgeFiltedData(List<Ability> data,
			int[] ageRange) {
		List<Ability> items = null;
		if (data == null) {
			items = new ArrayList<Ability>();
		} else {
			items = new ArrayList<Ability>();
			for (Ability item : data) {
				// Keeps items whose range overlaps the selected one, or lies inside it including
				// the edges. With range {1, 3}: item 1–3 passes the first test; item 3–5 fails
				// both (3 > 3 is false, 3 >= 5 is false); a zero-width item 3–3 fails the first
				// test but passes the second.
				if ((ageRange[0] < item.getAgeTo() && ageRange[1] > item
						.getAgeFrom())
						|| (ageRange[0] <= item.getAgeFrom() && ageRange[1] >= item
								.getAgeTo())) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * 检测已选择列表数据，如果没有数据，显示空提示；如果有数据，显示已选数据
	 */
	private void checkSelectedList() {
		// A list holding only the clear item counts as empty.
		if (mSelectedList == null || mSelectedList.size() <= 0
				|| (mSelectedList.size() == 1 && mSelectedList.contains(mClearItem)))
		{
			mLvSelected.setVisibility(View.GONE);
			mVSelectedEmpty.setVisibility(View.VISIBLE);
		} else {
			// Removing and then adding keeps exactly one clear item, always at the end.
			if (mSelectedList.contains(mClearItem)) {
				mSelectedList.remove(mClearItem);
			}

			mSelectedList.add(mClearItem);
			mListAdapter.setData(mSelectedList);
			mLvSelected.setVisibility(View.VISIBLE);
			mVSelectedEmpty.setVisibility(View.GONE);
		}
	}

	private AdapterView.OnItemClickListener mOnGridFilterItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Moves the tapped item from the grid to the strip and reloads both fields from the
			// adapters so they match what is on screen.
			Ability item = mGridAdapter.getData().get(position);
			mGridAdapter.deleteItem(item);
			mListAdapter.addItem(item);

			mSelectedList = mListAdapter.getData();
			mGridList = mGridAdapter.getData();
			checkSelectedList();

			/* 统计 */
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("education_type", item.getName());
			// Records which ability was added.
			StatisticsUtil.onEvent(getActivity(), "beva2_early_education",
					map, StatisticsUtil.UMENG);
		}
	};

	private AdapterView.OnItemClickListener mOnSelectedListItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			List<Ability> abilityItems = mListAdapter.getData();
			Ability item = abilityItems.get(position);

			// 点击清空，全过滤掉
			if (item.getId() == -1) {
				abilityItems.remove(mClearItem);
				mGridAdapter.addAll(abilityItems);
				mListAdapter.deleteAll();

				mSelectedList = mListAdapter.getData();
				mGridList = mGridAdapter.getData();
				checkSelectedList();
			} else {
				mListAdapter.deleteItem(item);
				mGridAdapter.addItem(item);

				mSelectedList = mListAdapter.getData();
				mGridList = mGridAdapter.getData();
				checkSelectedList();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_earlyLearnFilter_confirm:
			// A non-empty strip always ends with the clear item, so any non-empty list here has at
			// least one real ability.
			List<Ability> abList = mListAdapter.getData();
			if (abList == null || abList.size() <= 0) {
				TipToast.makeText(getActivity(), "请在上方添加早教分类", Toast.LENGTH_LONG).show();
			} else {
				persistAbilities();
				((EarlylearnCtrl) mController).showEarlyEduResultFrag();
			}

			/* 统计 */
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("education_confirm", "确定键");
			// The range is logged as "min - max", for example "1 - 7"; the event is sent even when
			// nothing was chosen.
			map.put("age", mAge[0] + " - " + mAge[1]);
			StatisticsUtil.onEvent(getActivity(), "beva2_early_education",
					map, StatisticsUtil.UMENG);
			break;
		default:
			break;
		}

	}

	/**
	 * Deletes every stored choice one by one, then stores the age range and each strip item with
	 * id >= 0, which leaves out the clear item.
	 */
	public void persistAbilities() {
		EarlyEducationController controller = mController
				.getEarlyEducationManager();

		List<Ability> oldList = controller
				.getChooseAbilitys(getActivity());
		List<Ability> newList = mListAdapter.getData();

		if (oldList != null) {
			for (Ability ai : oldList) {
				controller.deleteChooseAbility(ai, getActivity());
			}
		}

		if (newList != null) {
			controller.saveFilterAge(mAge);
			for (Ability ai : newList) {
				if (ai.getId() >= 0) {
					controller.saveChooseAbility(ai, getActivity());
				}
			}
		}
	}
}
