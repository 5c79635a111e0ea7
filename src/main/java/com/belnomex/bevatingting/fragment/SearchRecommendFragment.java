/*
 * Shows the search landing page: a grid of categories and a flowing row of hot-search chips, both
 * filled from one SearchController request that starts in initViews. The response lands in
 * onSuccessObject, which stores the SearchCues, binds the grid adapter and then builds one
 * TextView per hot tag. Tapping a category or a chip opens QuickSearchResultActivity with the
 * chosen tag id and logs a "beva2_search" statistics event; both click paths read back into the
 * same stored searchCues. Failures and string results are ignored, so on error both areas simply
 * stay empty.
 */
package com.belnomex.bevatingting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.activity.QuickSearchResultActivity;
import com.belnomex.bevatingting.adapter.SearchCategoryGridAdapter;
import com.belnomex.bevatingting.bean.SearchCues;
import com.belnomex.bevatingting.fragment.base.BaseFragment;
import com.belnomex.bevatingting.function.SearchController;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.SearchInterface;
import com.belnomex.bevatingting.view.layout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchRecommendFragment extends BaseFragment implements View.OnClickListener {

    private FlowLayout mFlowHot;
    private GridView mGvCategory;
    private SearchCues searchCues;
    private List<String> strs = new ArrayList<String>();
    private SearchCategoryGridAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against the container.
        View rootV = inflater.inflate(R.layout.fragment_search_recommend, null);
        return rootV;
    }

    @Override
    protected void findViews(View rootV) {
        mFlowHot = (FlowLayout) rootV.findViewById(R.id.flow_searchRec_hot);
        mGvCategory = (GridView) rootV.findViewById(R.id.gv_searchRec_category);
    }

    @Override
    protected void initViews() {
        SearchInterface searchInterface = new SearchController();
        // The request is asynchronous, so searchCues is null until onSuccessObject runs, and the
        // click listeners that read it are attached only there.
        searchInterface.getHotWordAndCategory(new HttpRequestCallbackListener() {
            @Override
            public void onSuccessStr(String result) {
            }

            @Override
            public void onSuccessObject(Object obj) {
                // A response can arrive after the fragment is detached. Without this check the
                // TextView constructors and the Intent below would be given a null Context.
                if (getActivity() == null) {
                    return;
                }
                // The callback hands back an untyped Object, and this cast relies on
                // getHotWordAndCategory delivering a SearchCues.
                searchCues = (SearchCues) obj;
                adapter = new SearchCategoryGridAdapter();
                adapter.setData(searchCues);
                mGvCategory.setAdapter(adapter);

                mGvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked grid position is used directly as an index into
                        // getCategorys(). For example, tapping the third cell reads
                        // categorys.get(2).id and its name.
                        int tagId = searchCues.getCategorys().get(position).id;
                        Intent intent = new Intent(getActivity(), QuickSearchResultActivity.class);
                        // Both click paths send index 1 together with a title and a tagId extra to
                        // the result screen.
                        intent.putExtra("index", 1);
                        intent.putExtra("title", searchCues.getCategorys().get(position).name);
                        intent.putExtra("tagId", tagId);
                        startActivity(intent);

                        // The category name and its zero-based position are logged under the same
                        // event name as hot-tag clicks, and the map keys tell the two apart.
                        HashMap<String,String> map = new HashMap<>();
                        map.put("category", searchCues.getCategorys().get(position).name);
                        map.put("position", String.valueOf(position));
                        StatisticsUtil.onEvent(getActivity(), "beva2_search", map, StatisticsUtil.UMENG);
                    }
                });

                // This return comes after the grid is already bound, so a response with no hot
                // tags still shows its categories.
                if (searchCues.getHotTag() == null || searchCues.getHotTag().size() <= 0) {
                    return;
                }
                for (int i = 0; i < searchCues.getHotTag().size(); i++) {
                    final TextView textView = new TextView(getActivity());
                    // Chip text is 12sp, while the padding and margins below are raw pixels and do
                    // not scale with screen density.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setBackgroundResource(R.drawable.search_keyword_bg_selector);
                    textView.setPadding(20, 10, 20, 10);
                    textView.setText(searchCues.getHotTag().get(i).name);
                    // The chip's index is stored as its tag so that the shared click code can find
                    // which hot tag was tapped.
                    textView.setTag(i);
                    FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    mFlowHot.addView(textView, lp);
                    // The margins are set on the params the view holds once it has been added,
                    // then set back so the FlowLayout uses them on its next layout pass.
                    lp = (FlowLayout.LayoutParams) textView.getLayoutParams();
                    lp.setMargins(20, 30, 20, 0);
                    textView.setLayoutParams(lp);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds an autoboxed Integer from setTag(i), and casting it to
                            // int unboxes it back into the hot-tag index.
                            int position = (int) v.getTag();
                            int tagId = searchCues.getHotTag().get(position).tagId;
                            Intent intent = new Intent(getActivity(), QuickSearchResultActivity.class);
                            // Hot-tag searches pass a fixed title. Category clicks pass the
                            // category name.
                            intent.putExtra("index", 1);
                            intent.putExtra("title", "搜索结果");
                            intent.putExtra("tagId", tagId);
                            startActivity(intent);

                            HashMap<String,String> map = new HashMap<>();
                            map.put("hot_keyword", searchCues.getHotTag().get(position).name);
                            map.put("keyword_position", String.valueOf(position));
                            StatisticsUtil.onEvent(getActivity(), "beva2_search", map, StatisticsUtil.UMENG);
                        }
                    });

                }

            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void adjustViewSize() {

    }

    @Override
    protected void createController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

}
