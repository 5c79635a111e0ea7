/*
 * Builds the home screen as a ListView whose header holds an auto-scrolling banner with a dot
 * indicator, three rows of live-program times with a wave animation, and three anchor slots, while
 * the list body shows recommendation groups. Data comes through mController: initData requests key
 * "homeR" and initLiveViews requests "homeLive", and both results return through onLoadSuccess,
 * which sends each key to its own setters. initViews builds and adds the header before any adapter
 * is set, and each successful "homeR" load replaces the list and banner adapters. Click listeners
 * open detail, web, live-player or list screens through the controller and report a statistics
 * event.
 */
package com.belnomex.bevatingting.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.activity.LivePlayerActivity;
import com.belnomex.bevatingting.activity.WebViewActivity;
import com.belnomex.bevatingting.adapter.BannerPagerAdapter;
import com.belnomex.bevatingting.adapter.HomeRecListAdapter;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.autoscrollview.AutoScrollViewPager;
import com.belnomex.bevatingting.bean.AnchorInfo;
import com.belnomex.bevatingting.bean.HomePageData;
import com.belnomex.bevatingting.bean.LiveProgram;
import com.belnomex.bevatingting.constants.Constants;
import com.belnomex.bevatingting.controller.HomeCtrl2;
import com.belnomex.bevatingting.controller.base.BaseDataController;
import com.belnomex.bevatingting.fragment.base.BaseFragment;
import com.belnomex.bevatingting.function.AlbumInfoController;
import com.belnomex.bevatingting.function.AnchorInfoController;
import com.belnomex.bevatingting.function.LiveProgramManage;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.AlbumInfoInterface;
import com.belnomex.bevatingting.httpsdk.AnchorInfoInterface;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.media.Album;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.utils.NetUtil;
import com.belnomex.bevatingting.utils.UriSchemeParser;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.VerticalWaveAnimView;
import com.belnomex.bevatingting.view.indicator.HorizontalIndicator;
import com.belnomex.bevatingting.view.indicator.IndicatorBase;
import com.belnomex.bevatingting.view.shapview.Circle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements BaseDataController.DataLoadCallback{

	private ListView mLvContent;

	private View mVHeader;

	private AutoScrollViewPager mViewPager;
	private BannerPagerAdapter	mBannerAdapter;

	private HorizontalIndicator mIndicator;

	private View mVJoinLive;

	private TextView mTvLive1, mTvLive2, mTvLive3, mTvJoinLive;

	private VerticalWaveAnimView mAnimVLive;

	private TextView mTvAnchorTitle;

	private ImageView[] mIvAnchorIcs;

	private TextView[] mTvAnchorNames;

	private TextView mTvAnchorMore;

	/**
	 * Stored as the tag of each anchor icon so that the one shared click listener can tell which
	 * anchor was tapped; setAnchorData always passes 0 for listPosition and the slot index for
	 * anchorPosition.
	 */
	class HomeAnchorItemInfo{
		public String title;
		public int listPosition;
		public int anchorPosition;
		public HomePageData.RecData recData;

		public HomeAnchorItemInfo(String title, int listPosition, int anchorPosition,
				HomePageData.RecData recData) {
			super();
			this.title = title;
			this.listPosition = listPosition;
			this.anchorPosition = anchorPosition;
			this.recData = recData;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root view gets no layout params from a container at
		// this point.
		return inflater.inflate(R.layout.fragment_home_content, null);
	}

	@Override
	protected void findViews(View rootV) {
		// Dividers next to the header or footer are turned off, so the gray divider set in
		// initViews appears only between body rows.
		mLvContent = (ListView) rootV.findViewById(R.id.lv_homeRec_content);
		mLvContent.setHeaderDividersEnabled(false);
		mLvContent.setFooterDividersEnabled(false);
	}

	@Override
	protected void initViews() {
		mLvContent.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_light_gray)));
		mLvContent.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.padding_small));
		initHeaderView();
		mLvContent.addHeaderView(mVHeader);
	}

	@Override
	protected void adjustViewSize() {
	}

	private void initHeaderView(){
		// Passing the list as parent with attachToRoot false gives the header list-style layout
		// params without attaching it; addHeaderView in initViews adds it later.
		mVHeader = LayoutInflater.from(mActivity).inflate(R.layout.item_homerec_header, mLvContent, false);
		//初始化bannerview
		mViewPager = (AutoScrollViewPager) mVHeader.findViewById(R.id.autoScrollVP_homeRec_banner);
		mIndicator = (HorizontalIndicator) mVHeader.findViewById(R.id.indicator_homeRec_banner);
		mViewPager.setOnPageClickListener(onPageClickListener);
		View bannerRoot = mVHeader.findViewById(R.id.rlyt_homeRec_banner);
		ViewGroup.LayoutParams params = bannerRoot.getLayoutParams();
		// Banner height is 5/12 of the screen width, so a 1080 px wide screen gives 1080 / 12.0 *
		// 5 = 450 px.
		params.height = (int) (Constants.WindowWidth / 12.0 * 5);
		bannerRoot.setLayoutParams(params);
		//初始化直播view
		View live = mVHeader.findViewById(R.id.llyt_homeRec_live);
		mVJoinLive = mVHeader.findViewById(R.id.rlyt_item_joinLive);
		mTvJoinLive = (TextView) mVHeader.findViewById(R.id.tv_item_joinLive);
		mTvLive1 = (TextView) mVHeader.findViewById(R.id.tv_item_live1);
		mTvLive2 = (TextView) mVHeader.findViewById(R.id.tv_item_live2);
		mTvLive3 = (TextView) mVHeader.findViewById(R.id.tv_item_live3);
		mAnimVLive = (VerticalWaveAnimView) mVHeader.findViewById(R.id.hs_homRec_live);
		mAnimVLive.setPaintColor(Color.parseColor("#ffd200"));
		live.setOnClickListener(onLiveClickListener);
		//初始化主播view
		mTvAnchorTitle = (TextView) mVHeader.findViewById(R.id.tv_homeRec_anchorTitle);
		// The header has exactly three anchor slots, and setAnchorData stops at this array's
		// length.
		mIvAnchorIcs = new ImageView[3];
		mIvAnchorIcs[0] = (ImageView) 
				mVHeader.findViewById(R.id.include_homeRec_anchor0).findViewById(R.id.iv_item_icon);
		mIvAnchorIcs[1] = (ImageView) 
				mVHeader.findViewById(R.id.include_homeRec_anchor1).findViewById(R.id.iv_item_icon);
		mIvAnchorIcs[2] = (ImageView) 
				mVHeader.findViewById(R.id.include_homeRec_anchor2).findViewById(R.id.iv_item_icon);
		mTvAnchorNames = new TextView[3];
		mTvAnchorNames[0] = (TextView) 
			mVHeader.findViewById(R.id.include_homeRec_anchor0).findViewById(R.id.tv_item_name);
		mTvAnchorNames[1] = (TextView) 
			mVHeader.findViewById(R.id.include_homeRec_anchor1).findViewById(R.id.tv_item_name);
		mTvAnchorNames[2] = (TextView) 
			mVHeader.findViewById(R.id.include_homeRec_anchor2).findViewById(R.id.tv_item_name);
		mTvAnchorMore = (TextView) mVHeader.findViewById(R.id.tv_homeRec_anchorMore);
	}

	@Override
	protected void createController() {
		new HomeCtrl2(getActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Page data is requested again only when nothing is cached under "homeR", but the live
		// rows are refreshed on every visibility change, hiding included.
		if(mController.getData("homeR") == null){
			initData();
		}
		initLiveViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Same rule as onHiddenChanged: reuse the cached "homeR" data if there is any, and always
		// refresh the live section.
		if(mController.getData("homeR") == null){
			initData();
		}
		initLiveViews();
	}

	/**直播view*/
	protected void initLiveViews(){
		// The result arrives asynchronously in onLoadSuccess under "homeLive" and is laid out by
		// initLiveList.
		mController.loadData("homeLive", null, this, false);
		mController.getLiveManager();
		if(LiveProgramManage.isLivePlaying()){
			mTvJoinLive.setVisibility(View.GONE);
			mAnimVLive.setVisibility(View.VISIBLE);
			// The wave size is 27 dp in pixels; at density 3.0 it is 81.
			mAnimVLive.startAnim((int) (27.0f * getResources().getDisplayMetrics().density));
			// While a live stream is playing, the join row shows the animation and does not react
			// to taps; otherwise it opens the player through onJoinLiveClickListener.
			mVJoinLive.setOnClickListener(null);
		}else{
			mTvJoinLive.setVisibility(View.VISIBLE);
			mAnimVLive.setVisibility(View.GONE);
			mAnimVLive.stopAnim();
			mVJoinLive.setOnClickListener(onJoinLiveClickListener);
		}
	}

	@Override
	protected void initData() {
		// With no network, no request is sent; the loading view is hidden and the error view with
		// its retry button is shown.
		if(!NetUtil.isNetworkConnected()){
			mController.showLoadingView(false);
			showErrorView(true);
		}else{
			mController.showLoadingView(true);
			// Any fail view left from an earlier attempt is hidden before the new request starts.
			mController.showFailView(false, 0, null, null, null, null, 0, 0);
			mController.loadData("homeR", null, this, false);
		}
	}

	@Override
	public void onLoadSuccess(String key, Object data) {
		if(key.equals("homeR")){
			mController.hideLoadAndFailView();
			setContentListData((HomePageData) data);
			setBannerData((HomePageData) data);
			setAnchorData((HomePageData) data);
		}else if(key.equals("homeLive")){
			List<LiveProgram> list = (List<LiveProgram>) data;
			initLiveList(list);
		}
	}

	@Override
	public void onLoadFail(String key) {
		// Only page-data failures show the error view; a failed "homeLive" request leaves the live
		// rows unchanged.
		if(key.equals("homeR")){
			mController.showLoadingView(false);
			showErrorView(true);
		}
	}

	@Override
	public void onLoadError(String key) {
		if(key.equals("homeR")){
			mController.showLoadingView(false);
			showErrorView(true);
		}
	}

	/**
	 * Finds the first program whose half-open range [begin, end) holds the current time, then
	 * shows it with its neighbours. Example: at 10:30, a program 10:00-11:00 matches because 10 ==
	 * 10 with 0 <= 30 and 11 > 10, but one ending at exactly 10:30 does not, because the end
	 * minute must be greater.
	 */
	private void initLiveList(List<LiveProgram> livePrograms) {
		GregorianCalendar calendar = new GregorianCalendar();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int index = -1;
		for (int i = 0; i < livePrograms.size(); i++) {
			LiveProgram liveProgram = livePrograms.get(i);
			String[] start = liveProgram.getBeginTime().split(":");
			String[] end = liveProgram.getEndTime().split(":");
			// Times must split into exactly two parts on ':'; other entries are skipped, while a
			// part that is not a number makes parseInt throw.
			if(start.length != 2 || end.length != 2)
				continue;
			int startH = Integer.parseInt(start[0]);
			int startM = Integer.parseInt(start[1]);
			int endH = Integer.parseInt(end[0]);
			int endM = Integer.parseInt(end[1]);
			if ((startH < hour || (startH == hour && startM <= min))
					&& (endH > hour || (endH == hour && endM > min))) {
				index = i;
				break;
			}
		}
		// The middle row always holds the current program, in yellow while the stream plays and
		// dark gray otherwise; rows one and three hold the programs before and after it.
		if (index != -1) {
			mController.getLiveManager();
			if(LiveProgramManage.isLivePlaying())
			mTvLive2.setTextColor(Color.parseColor("#ffd200"));
			else
				mTvLive2.setTextColor(Color.parseColor("#474747"));
			// A single-program list takes this branch, since index 0 is tested first, and leaves
			// both outer rows invisible.
			if (index == 0) {
				// INVISIBLE rather than GONE keeps the empty row's space, so the current program
				// stays in the middle row.
				mTvLive1.setVisibility(View.INVISIBLE);
				mTvLive2.setVisibility(View.VISIBLE);
				mTvLive3.setVisibility(View.VISIBLE);
				mTvLive2.setText(getLiveStr(livePrograms.get(index)));
				if (index + 1 < livePrograms.size()) {
					mTvLive3.setText(getLiveStr(livePrograms.get(index +1)));
				} else {
					mTvLive3.setVisibility(View.INVISIBLE);
				}
			} else if (index == livePrograms.size() - 1) {
				mTvLive1.setVisibility(View.VISIBLE);
				mTvLive2.setVisibility(View.VISIBLE);
				mTvLive3.setVisibility(View.INVISIBLE);
				mTvLive1.setText(getLiveStr(livePrograms.get(index -1)));
				mTvLive2.setText(getLiveStr(livePrograms.get(index)));
			} else {
				mTvLive1.setVisibility(View.VISIBLE);
				mTvLive2.setVisibility(View.VISIBLE);
				mTvLive3.setVisibility(View.VISIBLE);
				mTvLive1.setText(getLiveStr(livePrograms.get(index -1)));
				mTvLive2.setText(getLiveStr(livePrograms.get(index)));
				mTvLive3.setText(getLiveStr(livePrograms.get(index +1)));
			}
		}else {
			// With no matching program, or an empty list, all three rows show the dash
			// placeholder.
			mTvLive1.setVisibility(View.VISIBLE);
			mTvLive2.setVisibility(View.VISIBLE);
			mTvLive3.setVisibility(View.VISIBLE);
			mTvLive1.setText("- - -");
			mTvLive2.setText("- - -");
			mTvLive3.setText("- - -");
		}
	}

	private String getLiveStr(LiveProgram liveProgram){
		// Gives text such as "10:00-11:00  Name", with two spaces before the name.
		return liveProgram.getBeginTime() + "-" + liveProgram.getEndTime() + "  " + liveProgram.getName();
	}
	//*******************ListViewContent********************//

	protected void setContentListData(HomePageData homedata) {
		// A new adapter is built on each load and lists only groups with recType 2; setAnchorData
		// takes the recType 1 groups.
		HomeRecListAdapter mContentAdapter = new HomeRecListAdapter();
		List<HomePageData.Recommended> data = new ArrayList<HomePageData.Recommended>();
		for(HomePageData.Recommended recommended : homedata.getRecommended()){
			if(recommended.recType == 2){
				data.add(recommended);
			}
		}
		mContentAdapter.setData(data);
		mContentAdapter.setOnInnerItemClickListener(mOnAlbumClickListener);
		mLvContent.setAdapter(mContentAdapter);
		// A transparent selector, so list rows show no selection highlight.
		mLvContent.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// With focus turned off for the list, taps reach the row contents through the adapter's
		// inner-item listener.
		mLvContent.setFocusable(false);
	}

	private HomeRecListAdapter.OnInnerItemClickListener mOnAlbumClickListener = new HomeRecListAdapter.OnInnerItemClickListener() {

		@Override
		public void OnInnerItemClick(View rootV , String title, int listPosition, int albumPosition,
				HomePageData.RecData recData) {
			// Only the album's id, description, picture URL and name are passed on; the controller
			// opens the detail screen from them.
			int plistId = recData.id;
			String description = recData.description;
			String albumIcon = recData.picUrl;
			String albumName = recData.name;
			mController.startAlbumDetailActivity(plistId, description, albumIcon, albumName);

			HashMap<String, String> statisticsMap = new HashMap<String, String>();
			// Both keys include the 0-based group index from the adapter, and "position" also
			// includes the album index within that group.
			statisticsMap.put("position", "教育点推荐位" + String.valueOf(listPosition) + "-歌单" + String.valueOf(albumPosition));
			statisticsMap.put("group_position", "教育点推荐位"+ String.valueOf(listPosition));
			StatisticsUtil.onEvent(getActivity(), "beva2_homepage_recomm", statisticsMap, StatisticsUtil.UMENG);
		}
	};



	//*******************bannerView******************//

	private void setBannerData(HomePageData homedata) {
		// A new banner adapter on each load replaces the old one, and the dots below are rebuilt
		// to match its count.
		mBannerAdapter = new BannerPagerAdapter();
		mBannerAdapter.setData(homedata.getBanner());
		mViewPager.setAdapter(mBannerAdapter);
		// The pager receives the banner count, so its scrolling is scaled to the current number of
		// pages.
		mViewPager.setScrollFactgor(mBannerAdapter.getCount());
		mViewPager.setOffscreenPageLimit(2);
		// Auto-scroll steps every STEP_INTERVAL milliseconds.
		mViewPager.startAutoScroll(STEP_INTERVAL);
		//初始化小圆球
		mIndicator.removeAllViews();
		// Each indicator dot is 12 dp wide and 8 dp high, converted to pixels for the current
		// display.
		IndicatorBase.LayoutParams params = new IndicatorBase.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
							getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
		// One hollow white dot per banner page, followed by one extra filled dot, so three banners
		// give four child views.
		for (int i = 0; i < mBannerAdapter.getCount(); i++) {
			Circle circle = new Circle(mActivity);
			circle.setColor(Color.WHITE);
			circle.setLayoutParams(params);
			mIndicator.addView(circle);
		}
		Circle circle = new Circle(mActivity);
		circle.setLayoutParams(params);
		circle.setFillContent(true);
		circle.setColor(Color.WHITE);
		mIndicator.addView(circle);
		// The page-change listener is attached only after the dots exist, because its callbacks
		// move the indicator.
		mViewPager.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * Time between automatic banner steps, in milliseconds.
	 */
	private static final int STEP_INTERVAL = 3000;

	private AutoScrollViewPager.OnPageClickListener onPageClickListener = new AutoScrollViewPager.OnPageClickListener() {

		@Override
		public void onPageClick(AutoScrollViewPager autoScrollViewPager, int location) {
			// No banner data for the page means a click does nothing, not even statistics.
			if(null == mBannerAdapter.getData() || location >= mBannerAdapter.getData().size())
				return;
			LogUtil.i("wl","---banner-----url---"+mBannerAdapter.getData().get(location).url);
			// The banner URL's parsed type picks the action: 1 fetches the album by id and then
			// opens album detail, 0 opens the URL in a web view, 3 fetches the anchor and then
			// opens the anchor's album screen; any other type opens nothing.
			UriSchemeParser parser = new UriSchemeParser(mBannerAdapter.getData().get(location).url);
			if(parser.getType() == 1){
				AlbumInfoInterface mAlbumController = new AlbumInfoController();
				// Only a successful fetch does anything; failure and error callbacks are empty, so
				// the tap then has no visible effect.
				mAlbumController.getAlbumInfo(parser.getId(), new HttpRequestCallbackListener() {
			 		
					@Override
					public void onSuccessStr(String body) {
					}
					
					@Override
					public void onSuccessObject(Object obj) {
						Album album = ((Album)obj);
						mController.startAlbumDetailActivity(album.getId(), album.getDescription(), album.getPicUrl(), album.getName());
					}
					
					@Override
					public void onFail(String body) {
					}
					
					@Override
					public void onError() {
					}
				});
			}else if(parser.getType() == 0){
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", mBannerAdapter.getData().get(location).url);
				intent.putExtra("title",
						mBannerAdapter.getData().get(location).name);
				// The banner link opens in the ordinary web view, with the shop flag turned off.
				intent.putExtra("isBevaShop", false);
				startActivity(intent);
			}else if(parser.getType() == 3){
				AnchorInfoInterface  mAnchorController = new AnchorInfoController();
				mAnchorController.getAnchorDetailsById(String.valueOf(parser.getId()), new HttpRequestCallbackListener() {
					
					@Override
					public void onSuccessStr(String body) {
					}
					
					@Override
					public void onSuccessObject(Object obj) {
						AnchorInfo anchorInfo = (AnchorInfo)obj;
						mController.startStarringAlbumDetailActivity(String.valueOf(anchorInfo.getId()),anchorInfo.getPicUrl(),anchorInfo.getName());
					}
					
					@Override
					public void onFail(String body) {
					}
					
					@Override
					public void onError() {
					}
				});
			}
			//统计
			HashMap<String,String> statisticsMap = new HashMap<String,String>();
			statisticsMap.put("position", String.valueOf(location));
			statisticsMap.put("title", mBannerAdapter.getData().get(location).name);
			StatisticsUtil.onEvent(getActivity(), "beva2_homepage_banner", statisticsMap, StatisticsUtil.UMENG);
		}
	};


	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The raw position and drag offset are passed on so the indicator follows the finger
			// during a swipe, not only when a page settles.
			mIndicator.scrollToPosition(position, positionOffset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			mIndicator.setCurrentIndicatorIndex(position);
		}

	};

	//**************************anchorView*******************************//

	private void setAnchorData(HomePageData homePageData) {
		// Only the first group with recType 1 fills the anchor header; any later anchor groups are
		// ignored here.
		List<HomePageData.Recommended> data = homePageData.getRecommended();
		//取第一个主播推荐组
		HomePageData.Recommended recommended = null;
		for(HomePageData.Recommended rec : data){
			if(rec.recType == 1){
				recommended = rec;
				break;
			}
		}
		if(null != recommended){
			List<HomePageData.RecData> anchars = recommended.list;
			ImageLoader imageLoader = BTApplication.getImageLoader();
			mTvAnchorTitle.setText(recommended.title);
			// At most three anchors are shown; if the group has fewer, the remaining slots are not
			// touched by this loop.
			for (int i = 0; i < anchars.size() && i < mIvAnchorIcs.length; i++) {
				HomePageData.RecData anchar = anchars.get(i);
				// An empty or null picture URL shows the bundled default icon and skips the image
				// loader.
				if(TextUtils.isEmpty(anchar.picUrl)){
					mIvAnchorIcs[i].setImageResource(R.mipmap.ic_starring_default);
				}else{
					imageLoader.displayImage(anchar.picUrl, mIvAnchorIcs[i]);
				}			
				mTvAnchorNames[i].setText(anchar.name);
				// The tag carries the anchor's data so the click listener needs no index lookup.
				mIvAnchorIcs[i].setTag(new HomeAnchorItemInfo(recommended.title, 0, i, anchar));
				mIvAnchorIcs[i].setOnClickListener(mOnAnchorClicklistener);
			}
		}
		// The "more" link gets its listener even when no anchor group was found.
		mTvAnchorMore.setOnClickListener(mOnMoreAnchorClickListener);
	}

	private View.OnClickListener mOnAnchorClicklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Depends on the tag set in setAnchorData; the numeric id is turned into a string by
			// concatenation.
			HomeAnchorItemInfo anchorItemInfo = (HomeAnchorItemInfo) v.getTag();
			String anchorId = "" + anchorItemInfo.recData.id;
			String name =  anchorItemInfo.recData.name;
			String picUrl =  anchorItemInfo.recData.picUrl; 
			mController.startStarringAlbumDetailActivity(anchorId,picUrl,name);

			HashMap<String,String> statisticsMap = new HashMap<String,String>();
			// "position" is the anchor's slot index 0 to 2 within the header.
			statisticsMap.put("position", String.valueOf(anchorItemInfo.anchorPosition));
			statisticsMap.put("anchor_info_name", name);
			StatisticsUtil.onEvent(getActivity(), "beva2_homepage_anchor", statisticsMap, StatisticsUtil.UMENG);
		}
	}; 
	
	private View.OnClickListener mOnMoreAnchorClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mController.startAnchorListActivity();
			
			//统计
			HashMap<String,String> statisticsMap = new HashMap<String,String>();
			statisticsMap.put("more_anchor", "更多主播");
			StatisticsUtil.onEvent(getActivity(), "beva2_homepage_anchor", statisticsMap, StatisticsUtil.UMENG);
		}
	};

	//***********************liveView************************//

	private View.OnClickListener onLiveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// If no program list is cached yet, a tap only requests it, and onLoadSuccess then
			// refreshes the rows without opening the player; a later tap opens it.
			if(mController.getData("homeLive") == null){
				mController.loadData("homeLive", null, HomeFragment.this, false);
			}else{
				// The cached "homeLive" value is cast to ArrayList, so the controller has to store
				// it as that type.
				LivePlayerActivity.startSelf(mActivity, false, (ArrayList<LiveProgram>) mController.getData("homeLive"));
			}
		}
	};

	private View.OnClickListener onJoinLiveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(mController.getData("homeLive") == null){
				mController.loadData("homeLive", null, HomeFragment.this, false);
			}else{
				// Same as the live-row click, except the player is started with the flag set to
				// true.
				LivePlayerActivity.startSelf(mActivity, true, (ArrayList<LiveProgram>) mController.getData("homeLive"));
			}
		}
	};

	public void showErrorView(boolean show) {
		// The first button ("重新加载") retries initData when the network is back and shows a toast
		// otherwise; the second ("我的下载") opens the downloads screen.
		mController.showFailView(show, R.mipmap.ic_no_wifi,
				"糟糕！\n数据加载失败，\n请检查网络是否连接！", "重新加载", "我的下载",
				new BaseFragmentActivity.OnFailViewBtnClickListener() {

					@Override
					public void onBtn2Click() {
						mController.startMyDownloadActivity();
					}

					@Override
					public void onBtn1Click() {
						if (NetUtil.isNetworkConnected()) {
							initData();
						} else {
							TipToast tipToast = TipToast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_SHORT);
							tipToast.show();
						}
					}
				}, 0, 0);
	}
}
