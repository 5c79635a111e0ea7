/*
 * Shows the content library as two grids: content categories fetched from the server and a fixed
 * list of age ranges, where each tap opens QuickSearchResultActivity. initViews wires the
 * early-education button and then calls initData. initData shows the loading view, hides any fail
 * view and requests hot words and categories through SearchController. A successful response fills
 * both grids. A failure or error hides loading and shows a fail view whose first button reruns
 * initData when the network is connected. Category taps send index 1 with a tag id, and age taps
 * send index 2 with a from/to age pair.
 */
package com.belnomex.bevatingting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.BaseFragmentActivity;
import com.belnomex.bevatingting.activity.QuickSearchResultActivity;
import com.belnomex.bevatingting.adapter.AgeTypeGridAdapter;
import com.belnomex.bevatingting.adapter.SearchCategoryGridAdapter;
import com.belnomex.bevatingting.bean.SearchCues;
import com.belnomex.bevatingting.fragment.base.BaseFragment;
import com.belnomex.bevatingting.function.SearchController;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.SearchInterface;
import com.belnomex.bevatingting.utils.NetUtil;
import com.belnomex.bevatingting.view.TipToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 听听内容库
 *
 */

public class ContentLibraryFragment extends BaseFragment implements View.OnClickListener {
    private GridView mGvContentType;
    private GridView mGvAgeType;
    private SearchCategoryGridAdapter adapter;
    private AgeTypeGridAdapter ageAdapter;
    private Button btn_earlylearn;
    /**
     * Holds the latest server response. The category click listener reads names and ids from it by
     * grid position, so it must match the data given to the adapter.
     */
    private SearchCues searchCues;
    /**
     * Lower and upper age bounds sent with an age-grid tap, kept as strings. Both are overwritten
     * on every tap before the intent is built.
     */
    private String ageFrome;
    private String ageTo;
    /**
     * Age labels in display order. The position switch in the age click listener depends on this
     * order, so reordering the labels also means changing that switch.
     */
    private ArrayList<String> ageLabels = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_library, null);
    }

    @Override
    protected void findViews(View rootV) {
        mGvContentType = (GridView) rootV.findViewById(R.id.gv_content_type);
        mGvAgeType = (GridView) rootV.findViewById(R.id.gv_age_type);
        btn_earlylearn = (Button)rootV.findViewById(R.id.btn_earlylearn);
    }

    @Override
    protected void adjustViewSize() {

    }

    @Override
    protected void initViews() {
        btn_earlylearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.startEarlyEduActivity();
            }
        });
        // Loading starts here, so the request fires as soon as the views are initialized. initData
        // is also the retry entry point from the fail view.
        initData();
    }

    @Override
    protected void initData() {
        mController.showLoadingView(true);
        // Hides a fail view left over from an earlier failed load, so that a retry shows only the
        // loading indicator.
        mController.showFailView(false, 0, null, null, null, null, 0, 0);
        SearchInterface searchInterface = new SearchController();
        HttpRequestCallbackListener httpRequestCallbackListener = new HttpRequestCallbackListener() {
            @Override
            public void onSuccessStr(String response) {
            }

            @Override
            public void onSuccessObject(Object obj) {
                mController.showLoadingView(false);
                // The object callback is expected to carry a SearchCues, and any other type raises
                // ClassCastException here.
                searchCues = (SearchCues) obj;
                adapter = new SearchCategoryGridAdapter();
                adapter.setData(searchCues);
                mGvContentType.setAdapter(adapter);
                mGvContentType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Grid position maps straight into getCategorys(). For example, tapping
                        // the third cell sends the id and name of the category at index 2.
                        int tagId = searchCues.getCategorys().get(position).id;
                        Intent intent = new Intent(getActivity(), QuickSearchResultActivity.class);
                        intent.putExtra("index", 1);
                        intent.putExtra("title", searchCues.getCategorys().get(position).name);
                        intent.putExtra("tagId",tagId);
                        startActivity(intent);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("content_type","content_type"+searchCues.getCategorys().get(position).name);
                        StatisticsUtil.onEvent(getActivity(), "beva2_contentlibrary", map, StatisticsUtil.UMENG);
                    }
                });

                // Cleared first because every successful load, retries included, appends the five
                // labels again. Without this the age grid would repeat them.
                ageLabels.clear();
                ageLabels.add("0 - 1 岁");
                ageLabels.add("1 - 3 岁");
                ageLabels.add("3 - 5 岁");
                ageLabels.add("5 - 7 岁");
                ageLabels.add("7岁以上");
                ageAdapter = new AgeTypeGridAdapter();
                ageAdapter.setData(ageLabels);
                mGvAgeType.setAdapter(ageAdapter);
                mGvAgeType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each label position becomes a from/to pair. For example, position 2 (3 -
                        // 5 岁) gives ageFrome "3" and ageTo "5", and the open-ended 7岁以上 is sent
                        // as 7 to 10.
                        switch (position) {
                            case 0:
                                ageFrome = "0";
                                ageTo = "1";
                                break;
                            case 1:
                                ageFrome = "1";
                                ageTo = "3";
                                break;
                            case 2:
                                ageFrome = "3";
                                ageTo = "5";
                                break;
                            case 3:
                                ageFrome = "5";
                                ageTo = "7";
                                break;
                            case 4:
                                ageFrome = "7";
                                ageTo = "10";
                                break;
                            default:
                                ageFrome = "0";
                                ageTo = "1";
                        }
                        Intent intent = new Intent(getActivity(), QuickSearchResultActivity.class);
                        intent.putExtra("index", 2);
                        // The title is the tapped label text itself, so the result screen shows
                        // text such as 1 - 3 岁.
                        intent.putExtra("title", ageLabels.get(position));
                        intent.putExtra("ageFrome",ageFrome);
                        intent.putExtra("ageTo",ageTo);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                mController.showLoadingView(false);
                // The fail and error paths behave the same way: loading is hidden and the fail
                // view is shown.
                showErrorView();
            }

            @Override
            public void onError() {
                mController.showLoadingView(false);
                showErrorView();
            }
        };
        searchInterface.getHotWordAndCategory(httpRequestCallbackListener);
    }

    @Override
    protected void createController() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void showErrorView() {
        mController.showFailView(true, R.mipmap.ic_my_album_beva,
                "糟糕！\n数据加载失败，\n请检查网络是否连接！",
                "重新加载", "我的下载", new BaseFragmentActivity.OnFailViewBtnClickListener() {
                    @Override
                    public void onBtn1Click() {
                        // Retry runs only when the network is connected. Otherwise a toast is
                        // shown and the fail view stays up.
                        if (NetUtil.isNetworkConnected()) {
                            initData();
                        } else {
                            TipToast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onBtn2Click() {
                        mController.startMyDownloadActivity();
                    }
                }, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getActivity().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getActivity().getResources().getDisplayMetrics()));
    }
}
