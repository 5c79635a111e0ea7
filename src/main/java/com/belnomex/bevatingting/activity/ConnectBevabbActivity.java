/*
 * Lists the Bluetooth devices held in BTApplication.devices, marks one and stores it in the shared
 * static BTApplication.remoteDevice. The connect button hands that device to A2dpConnectThread,
 * starts it, opens HomeActivity and calls ActivityManager's finishBevabbConnectGuidetActivity. The
 * other button opens home the same way without connecting. When the Bluetooth proxy service
 * reports it is connected, the callback connects audio to remoteDevice. All wiring happens in
 * findViews, so initWidget and adjustWidgetSize stay empty.
 */
package com.belnomex.bevatingting.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.adapter.BevabblistAdapter;
import com.belnomex.bevatingting.application.ActivityManager;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bluetoothsdk.A2dpConnectThread;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.bluetoothsdk.IBluetoothProxyServiceCallback;

/**
 * 该页面用于选择并连接蓝牙设备
 */
public class ConnectBevabbActivity extends BaseFragmentActivity implements IBluetoothProxyServiceCallback {

    /** 设备列表*/
    private ListView listView;

    /** 点击跳转到首页*/
    private Button btnGoTt;

    /**适配器 */
    private BevabblistAdapter adapter;

    /** 返回按钮*/
    private ImageView ivBack;

    /*homeBtn*/
    private Button  btnGoHome;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_connect_bevabb);
    }

    @Override
    protected void findViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.listView);
        btnGoTt = (Button) findViewById(R.id.btn_go_tt);
        btnGoHome = (Button) findViewById(R.id.btn_go_home);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This button opens home and closes the guide flow without touching remoteDevice or
        // starting any connection.
        btnGoTt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentHome = new Intent(ConnectBevabbActivity.this, HomeActivity.class);
                startActivity(intentHome);
                ActivityManager.getInstance().finishBevabbConnectGuidetActivity();

            }
        });

        btnGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The marked row's device (set when the screen opens or a row is tapped) is used.
                if(BTApplication.remoteDevice == null){
                    BTApplication.remoteDevice = (BluetoothDevice)adapter.getItem(0);
                }
                A2dpConnectThread connectThread = A2dpConnectThread.getInstance();
                // The device is set before start(), so the thread has its target when it begins
                // running.
                connectThread.setDevice(BTApplication.remoteDevice);
                connectThread.start();

                Intent intentHome = new Intent(ConnectBevabbActivity.this, HomeActivity.class);
                startActivity(intentHome);
                ActivityManager.getInstance().finishBevabbConnectGuidetActivity();
            }
        });

        // The onChoose callback is empty, so row selection is handled only by the list's
        // item-click listener below.
        adapter = new BevabblistAdapter(0, new BevabblistAdapter.OnInnerViewClickListener() {
            @Override
            public void onChoose(int position) {

            }
        });
        // The adapter shows the shared BTApplication.devices list, so its row positions match that
        // list.
        adapter.setData(BTApplication.devices);
        listView.setAdapter(adapter);

        int index = getIntent().getIntExtra("index", -1);
        // The "index" extra defaults to -1, and only values above 0 are used, so 0 or a missing
        // extra selects the first row. The marked row's device is the one "connect" pairs.
        adapter.selectItem(index > 0 ? index : 0);
        BTApplication.remoteDevice = (BluetoothDevice) adapter.getItem(index > 0 ? index : 0);

        // A tap updates both the shared device and the highlighted row, keeping what is shown and
        // what will be connected in step.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                BTApplication.remoteDevice = (BluetoothDevice) adapter.getItem(position);
                adapter.selectItem(position);
            }
        });
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void adjustWidgetSize() {

    }

    /**
     * Audio is connected to whatever remoteDevice holds at the moment the service connects.
     */
    @Override
    public void onBluetoothProxyServiceConnected() {

        Log.d("test","connect device");
        BlueToothConectUtil.connectAudioDevice(BTApplication.remoteDevice);
    }

    @Override
    public void onBluetoothProxyServiceDisConnected() {

    }

    /**
     * Back does not simply close this screen: it reopens ConnectGuideActivity and then finishes.
     * All other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            ConnectGuideActivity.startSelf(this);
            finish();
            handled = true;
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
