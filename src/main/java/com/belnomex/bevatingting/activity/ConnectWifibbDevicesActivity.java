/*
 * Shows the device access-point SSIDs passed in through startSelf as a list and lets the user pick
 * one. Tapping a row opens ConnectWifibbConnectActivity for that SSID and closes this screen. The
 * title-bar back button and hardware back both return to the guide screen. Skip opens the home
 * screen after logging a statistics event.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.function.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectWifibbDevicesActivity extends BaseFragmentActivity implements View.OnClickListener{
    private View mVBack;
    private TextView mTvTitle;
    private TextView mTvHome;
    private ListView mLvDevices;

    /**
     * Filled from the "ssids" extra in initWidget; the adapter reads it directly, so it must be
     * set before the list is shown.
     */
    private List<String> devicesSSIDs;
    private MListAdapter mAdapter;

    public static void startSelf(Context mContext, ArrayList<String> devicesSSIDs) {
        Intent intent = new Intent(mContext, ConnectWifibbDevicesActivity.class);
        intent.putStringArrayListExtra("ssids", devicesSSIDs);
        mContext.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_choose_wifibb);
    }

    @Override
    protected void findViews() {
        mVBack = findViewById(R.id.rlyt_title_leftBtn);
        mTvTitle = (TextView) findViewById(R.id.tv_title_titleText);
        mTvHome = (TextView) findViewById(R.id.tv_title_rightBtn);
        mLvDevices = (ListView) findViewById(R.id.lv_devices);
    }

    @Override
    protected void initWidget() {
        // Makes the skip button in the title bar visible.
        findViewById(R.id.rlyt_title_rightBtn).setVisibility(View.VISIBLE);
        mVBack.setOnClickListener(this);
        mTvHome.setOnClickListener(this);

        mTvTitle.setText("连接故事机");
        mTvHome.setText("跳过");

        devicesSSIDs = getIntent().getStringArrayListExtra("ssids");
        mAdapter = new MListAdapter();
        mLvDevices.setAdapter(mAdapter);
        mLvDevices.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener  onItemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem returns the SSID at the tapped position, cast back to String.
            ConnectWifibbConnectActivity.startSelf(ConnectWifibbDevicesActivity.this, (String) mAdapter.getItem(position));
            finish();
        }
    };

    @Override
    protected void adjustWidgetSize() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_title_leftBtn: {
                ConnectWifiBevabbGuideActivity.startSelf(this);
                finish();
            }
            break;
            case R.id.tv_title_rightBtn: {
                HomeActivity.startSelf(this);
                HashMap<String, String> statisticsMap = new HashMap<String, String>();
                statisticsMap.put("skip", "跳过");
                // The skip tap is logged under the same event name the connect screen uses for
                // skip.
                StatisticsUtil.onEvent(this, "beva2_bevabb_connect4", statisticsMap, StatisticsUtil.UMENG);
                finish();
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back returns to the guide screen instead of the previous activity.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            ConnectWifiBevabbGuideActivity.startSelf(this);
            finish();
        }else {
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }
    /**
     * Adapter over devicesSSIDs: one row per SSID, with the position used as the item id.
     */
    class MListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return devicesSSIDs.size();
        }

        @Override
        public Object getItem(int position) {
            return devicesSSIDs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new TextView for every row without reusing convertView. The row is 56 dp
            // tall with 16 dp of left padding, converted to pixels through the display density and
            // truncated to int; at density 2.0 that gives 112 px and 32 px.
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(14);
            tv.setTextColor(Color.parseColor("#474747"));
            int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getContext()
                    .getResources().getDisplayMetrics());
            tv.setPadding(dp16, 0, 0, 0);
            int dp56 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, parent.getContext()
                    .getResources().getDisplayMetrics());
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp56);
            tv.setLayoutParams(lp);
            tv.setText(devicesSSIDs.get(position));
            return tv;
        }
    }
}
