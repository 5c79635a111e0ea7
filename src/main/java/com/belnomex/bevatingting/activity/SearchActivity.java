/*
 * Runs a search screen whose content fragments are switched by a SearchPageCtrl2: recommendations
 * on opening, history when the box is tapped and history exists, and results after a search. A
 * search can start from the confirm button, the imageView7 view, the keyboard's search action, or
 * a "keyword" extra read in onStart. Each path stores the keyword through the application's search
 * record connector, hands it to the controller and shows the results fragment. The label of
 * btnConfirm doubles as a mode flag: "搜索" runs a search, while any other label makes the next
 * click only hide the keyboard and switch back.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.controller.SearchPageCtrl2;
import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.function.SearchController;
import com.belnomex.bevatingting.function.StatisticsUtil;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;

import java.util.HashMap;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener  {
    /**
     * Whenever the box has text, the clear icon is shown and the confirm button is put into search
     * mode. Emptying the box hides the icon but leaves the button label as it was.
     */
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(edSearchKeyword.getText().toString())) {
                ivDelete.setVisibility(View.VISIBLE);
                btnConfirm.setText("搜索");
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        }
    };
    protected View mVBack;
    protected ImageView ivDelete;
    protected Button btnConfirm;
    protected EditText edSearchKeyword;
    protected RelativeLayout rlytSearch;


    protected SearchPageCtrl2 mController;

    /**
     * The cast means any controller that is not a SearchPageCtrl2 fails with ClassCastException.
     */
    public void setController(BaseFragmentActivityController mController) {
        this.mController = (SearchPageCtrl2) mController;
    }

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The keyword travels as an Intent extra and is searched in onStart, not at launch.
     */
    public static void startSelf(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void findViews() {
        mVBack = findViewById(R.id.iv_back);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        rlytSearch = (RelativeLayout) findViewById(R.id.rlyt_search);
        edSearchKeyword = (EditText) findViewById(R.id.ed_search);
        // Focus is requested during view lookup, so the box is focused before initWidget attaches
        // its listeners.
        edSearchKeyword.addTextChangedListener(textWatcher);
        edSearchKeyword.setFocusable(true);
        edSearchKeyword.setFocusableInTouchMode(true);
        edSearchKeyword.requestFocus();
    }

    @Override
    protected void initWidget() {
        // The recommendation fragment is the starting content; onStart may replace it with results
        // straight after.
        mController = new SearchPageCtrl2(this);

        mController.showSearchRecommendFrg();

        bindPlayerService(true);

        mVBack.setOnClickListener(this);
        rlytSearch.setOnClickListener(this);
        edSearchKeyword.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        findViewById(R.id.imageView7).setOnClickListener(this);

        edSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. The method returns false for every
                // action, so the event is never consumed and default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    if (TextUtils.isEmpty(edSearchKeyword.getText().toString())) {
                        TipToast.makeText(getApplicationContext(), "搜索内容不能为空，请输入", Toast.LENGTH_SHORT).show();
                    } else {
                        // With a null controller, the keyword is neither recorded nor searched,
                        // and no event is logged.
                        if (mController != null) {

                            BTApplication.getSearchRecordDatabaseConnector().addOneInRecordlist(edSearchKeyword.getText().toString());

                            mController.setKeyword(edSearchKeyword.getText().toString());
                            hideSoftInput(edSearchKeyword);
                            mController.showSearchResultFrg();
                            // 统计event
                            LogUtil.d("wl","----------搜索2-------");
                            HashMap<String,String> map = new HashMap<>();
                            map.put("search_kuang","搜索框");
                            map.put("keyword",edSearchKeyword.getText().toString());
                            StatisticsUtil.onEvent(SearchActivity.this, "beva2_search", map, StatisticsUtil.UMENG);
                        }
                    }
                }
                return false;
            }
        });

        bindPlayerService(true);
    }

    @Override
    protected void adjustWidgetSize() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller is created here if needed, so the keyword path below never uses a null
        // controller.
        if (mController == null) {
            mController = new SearchPageCtrl2(this);
        }

        // onStart runs on every return to the screen, so the extra is removed once its keyword
        // has been searched and recorded.
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            getIntent().removeExtra("keyword");
            edSearchKeyword.setText(keyword);

            BTApplication.getSearchRecordDatabaseConnector().addOneInRecordlist(edSearchKeyword.getText().toString());
            mController.setKeyword(edSearchKeyword.getText().toString());

            mController.showSearchResultFrg();
        }
    }

    /**
     * This is empty; the back arrow's click calls finish directly instead.
     */
    protected void onBackBtnClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlyt_search:
            case R.id.ed_search:
                SearchController searchController = new SearchController();
                // A fresh SearchController is asked for history twice. A null or empty list falls
                // through to showing the keyboard.
                if (searchController.getSearchHistory() != null
                        && searchController.getSearchHistory().size() > 0) {
                    mController.showSearchHistoryFrg();
                } else {
                    showSoftInput(edSearchKeyword);
                    // Setting "取消" on an empty box makes the next confirm click a cancel that
                    // hides the keyboard and sets the label back to "搜索".
                    if (TextUtils.isEmpty(edSearchKeyword.getText().toString())) {
                        btnConfirm.setText("取消");
                    }
                }
                LogUtil.d("wl","----------点击搜索框----------");
                break;
            // imageView7 shares the confirm button's handling, so it too depends on the button's
            // current label.
            case R.id.imageView7:
            case R.id.btn_confirm:
                if (btnConfirm.getText().equals("搜索")) {
                    if (TextUtils.isEmpty(edSearchKeyword.getText().toString())) {
                        TipToast.makeText(getApplicationContext(), "搜索内容不能为空，请输入", Toast.LENGTH_SHORT).show();
                    } else {
                        BTApplication.getSearchRecordDatabaseConnector().addOneInRecordlist(edSearchKeyword.getText().toString());

                        mController.setKeyword(edSearchKeyword.getText().toString());
                        hideSoftInput(edSearchKeyword);
                        mController.showSearchResultFrg();
                        // 统计event
                        LogUtil.d("wl","----------搜索1-------");
                        HashMap<String,String> map = new HashMap<>();
                        map.put("search_kuang","搜索框");
                        map.put("keyword",edSearchKeyword.getText().toString());
                        StatisticsUtil.onEvent(SearchActivity.this, "beva2_search", map, StatisticsUtil.UMENG);
                    }
                    // 统计event
                    HashMap<String,String> map = new HashMap<>();
                    map.put("search_key","搜索键");
                    StatisticsUtil.onEvent(SearchActivity.this, "beva2_search", map, StatisticsUtil.UMENG);
                } else {
                    hideSoftInput(edSearchKeyword);
                    btnConfirm.setText("搜索");
                }
                break;
            case R.id.iv_delete:
                // Clearing the text fires the TextWatcher, which hides this delete icon again.
                edSearchKeyword.setText("");
                break;
        }
    }


}
