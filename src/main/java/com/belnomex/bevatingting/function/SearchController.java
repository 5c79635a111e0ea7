/*
 * Fronts search for the UI: keyword and category searches pass straight to the HTTP helper, while
 * getHotWordAndCategory chains two requests, first hot tags and then type-5 tags, and fills one
 * SearchCues object before handing it to the caller's listener. Categories without an icon URL get
 * a bundled drawable chosen by their name. Search history lives in the application's record
 * database and is read, cleared or appended through the same connector.
 */
package com.belnomex.bevatingting.function;

import android.text.TextUtils;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bean.SearchCues;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.HttpRequstUtils;
import com.belnomex.bevatingting.httpsdk.SearchInterface;

import java.util.ArrayList;
import java.util.List;

public class SearchController implements SearchInterface{
    /**
     * Holds the cues built by the most recent getHotWordAndCategory call; each call replaces it
     * with a new instance.
     */
    SearchCues searchCues;
    @Override
    public void searchByKeyword(String q,int curPage,int pageSize,boolean isFineSearch,HttpRequestCallbackListener callbackListener) {
        HttpRequstUtils.searchByKeyword(q, curPage, pageSize, isFineSearch, callbackListener);
    }
    @Override
    public void searchByCategory(String categoryName, int curPage,int pageSize,boolean isFineSearch,HttpRequestCallbackListener callbackListener) {
        HttpRequstUtils.searchByCategory(categoryName,curPage,pageSize,isFineSearch, callbackListener);
    }
    @Override
    public void  getHotWordAndCategory(final HttpRequestCallbackListener listener){
        searchCues=new SearchCues();
        // The callbacks capture this local copy, so a later call that replaces the field does not
        // send results of a request still in flight to the newer object.
        final SearchCues cues=searchCues;
        // The category request is sent only after hot tags succeed, so a failure at the first step
        // skips the second and the caller gets one onFail or onError, never onSuccessObject with
        // half-filled cues.
        HttpRequstUtils.getHotTags(new HttpRequestCallbackListener() {

            // The string form of the result is ignored here; only the parsed-object path continues
            // the chain.
            @Override
            public void onSuccessStr(String jsonString) {
            }

            @Override
            public void onSuccessObject(Object beans) {
                @SuppressWarnings("unchecked")
                List<SearchCues.HotTag> hotTags=(List<SearchCues.HotTag>)beans;
                cues.setHotTag(hotTags);
                // Type 5 selects the tag group used as categories; the number is passed to the
                // helper as given.
                HttpRequstUtils.getTagsByType(5, new HttpRequestCallbackListener() {

                    @Override
                    public void onSuccessStr(String jsonString) {
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccessObject(Object beans) {
                        List<SearchCues.Category> categorys=(List<SearchCues.Category>)beans;
                        //给活动的categery设置图标
                        for(SearchCues.Category category : categorys){
                            // Only categories lacking an icon URL get a local drawable; those with
                            // a URL keep their iconResId as it was.
                            if(TextUtils.isEmpty(category.iconUrl)){
                                // Matches the name against a fixed set of labels, each with its
                                // own drawable; a name outside the set gets the same icon as the
                                // first label, and a null name throws here.
                                if(category.name.equals("英文"))
                                    category.iconResId=R.drawable.ic_yingwen;
                                else if(category.name.equals("儿歌"))
                                    category.iconResId=R.drawable.ic_babysong;
                                else if(category.name.equals("童谣"))
                                    category.iconResId=R.drawable.ic_tongyao;
                              else if(category.name.equals("国学"))
                                   category.iconResId=R.drawable.ic_guoxue;
                              else if(category.name.equals("音乐"))
                                    category.iconResId=R.drawable.ic_music;
                              else if(category.name.equals("童话"))
                                    category.iconResId=R.drawable.ic_tonghua;
                              else if(category.name.equals("绘本"))
                                    category.iconResId=R.drawable.ic_huiben;
                              else if(category.name.equals("故事"))
                                    category.iconResId=R.drawable.ic_gushi;
                              else if(category.name.equals("历史"))
                                    category.iconResId=R.drawable.ic_lishi;
                              else if(category.name.equals("百科"))
                                    category.iconResId=R.drawable.ic_baike;
                              else if(category.name.equals("考级"))
                                    category.iconResId=R.drawable.ic_kaoji;
                              else if(category.name.equals("外语方言"))
                                   category.iconResId=R.drawable.ic_waiyu;
                              else
                                  category.iconResId=R.drawable.ic_yingwen;
                            }
                        }
                        // Categories are stored before the callback, so the listener receives cues
                        // with both hot tags and categories set.
                        cues.setCategorys(categorys);
                        //回调
                        listener.onSuccessObject(cues);
                    }

                    @Override
                    public void onFail(String error) {
                        // Failures of the second request are passed on as they are, even though
                        // hot tags were already stored in cues.
                        listener.onFail(error);
                    }

                    @Override
                    public void onError() {
                        listener.onError();
                    }

                });
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
            }

            @Override
            public void onError() {
                listener.onError();
            }

        });
    }
    /*
     * 获取搜索历史
     */
    public List<String> getSearchHistory() {
        // Returns the connector's list directly, so callers share whatever instance it hands out.
        ArrayList<String> arrayList = BTApplication.getSearchRecordDatabaseConnector().getRecordlist();
        return arrayList;
    }
    /*
     * 删除所有搜索历史
     */
    public void deleteSearchHistory() {
        BTApplication.getSearchRecordDatabaseConnector().deleteAllInRecordlist();
    }
    /*
     * 添加搜索记录
     */
    public boolean addOneInSearchHistory(String searchHistoryStr) {
        // The success flag comes from the connector; this method adds no duplicate or empty-string
        // check.
        boolean isSuccess = BTApplication.getSearchRecordDatabaseConnector().addOneInRecordlist(searchHistoryStr);
        return isSuccess;
    }
}
