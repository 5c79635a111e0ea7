/*
 * Runs the screen that searches for Bluetooth speakers and shows each one found as a clickable
 * label in a RandomTextView. A receiver registered in setContentView collects discovery results.
 * findViews starts the search and arms two handler messages: a 10-second timeout (100) and a
 * 2-second connection poll (102). Found or already connected devices are added both to the view
 * and to the shared BTApplication.devices list. Clicking a label finds the device's position in
 * that list and passes it to ConnectBevabbActivity. The receiver and both pending messages are
 * removed in onDestroy.
 */
package com.belnomex.bevatingting.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.ActivityManager;
import com.belnomex.bevatingting.application.BTApplication;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;
import com.guo.duoduo.randomtextview.RandomTextView;

/**
 * 功能描述: 搜索bevabb界面
 */
public class SearchBevabbActivity extends BaseFragmentActivity {

    private RandomTextView randomTextView;
    private LinearLayout llytSearchBevabb;
    private Button button;
    private ImageView ivBack;
    /**
     * Built anew each time the search timeout fires while nothing is connected; both its own
     * button callbacks and onDestroy dismiss it through this field.
     */
    TwoButtonPopupWindow twoButtonPopupWindow;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_bevabb);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registering here pairs with unregisterReceiver in onDestroy, so the receiver stays
        // active for the whole life of the activity.
        registerReceiver(mReceiver, mFilter);
    }

    @Override
    protected void findViews() {
        llytSearchBevabb = (LinearLayout) findViewById(R.id.llyt_search_bevabb);
        randomTextView = (RandomTextView) findViewById(R.id.random_textview);
        button = (Button) findViewById(R.id.btn_go_tt);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectGuideActivity.startSelf(SearchBevabbActivity.this);
                finish();

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentHome = new Intent(SearchBevabbActivity.this, HomeActivity.class);
                startActivity(intentHome);
                // The skip button goes straight to HomeActivity and hands the closing of the guide
                // screens to ActivityManager.
                ActivityManager.getInstance().finishBevabbConnectGuidetActivity();
            }
        });

        BlueToothConectUtil.search();
        // If no matching device or connection cancels message 100 within 10 seconds, the handler
        // shows the search-failed popup.
        mHandler.sendEmptyMessageDelayed(100, 10000);
        randomTextView.setOnRippleViewClickListener(new RandomTextView.OnRippleViewClickListener() {
            @Override
            public void onRippleViewClicked(View view) {
                // Labels have the form "name\nhex", so index 1 is the hex hash that was written
                // when the label was added.
                String[] macCode = ((TextView) view).getText().toString().split("\n");
                // i counts the position in BTApplication.devices, which is the value
                // ConnectBevabbActivity receives as "index".
                int i = 0;
                for (BluetoothDevice device : BTApplication.devices) {
                    // The label's hex is rebuilt here the same way it was built, from
                    // Integer.toHexString of the address string's hashCode, so the match is on
                    // that hash rather than on the raw address.
                    if (macCode[1].equals("" + Integer.toHexString(device.getAddress().hashCode()))) {
                        Intent intent = new Intent(SearchBevabbActivity.this, ConnectBevabbActivity.class);
                        intent.putExtra("index", i);
                        startActivity(intent);
                        finish();
                        break;
                    } else
                        i++;
                }
            }
        });

        // Starts a connection poll that reschedules itself every 2 seconds until getConnectState
        // reports a connection.
        mHandler.sendEmptyMessageDelayed(102, 2000);

    }


    @Override
    protected void initWidget() {

    }

    @Override
    protected void adjustWidgetSize() {

    }

    /**
     * Created with no Looper argument while the activity is being built, so every message below
     * runs on the main thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 100:
                    // A timeout while already connected only shows a toast, because the poll for
                    // message 102 will list the connected device.
                    if (!BlueToothConectUtil.getConnectState()) {
                        twoButtonPopupWindow = new TwoButtonPopupWindow(SearchBevabbActivity.this,
                                new TwoButtonPopupWindow.OnTipContentClickListener() {

                                    @Override
                                    public void firstButton(PopupWindow popupWindow) {
                                        BlueToothConectUtil.search();
                                        // Retrying re-arms the same 10-second timeout, so a failed
                                        // retry shows the popup again.
                                        mHandler.sendEmptyMessageDelayed(100, 10000);
                                        twoButtonPopupWindow.dismiss();
                                    }

                                    @Override
                                    public void secondButton(PopupWindow popupWindow) {
                                        twoButtonPopupWindow.dismiss();
                                        ConnectGuideActivity.startSelf(SearchBevabbActivity.this);
                                        finish();
                                    }
                                });
                        twoButtonPopupWindow.tvTitle.setText("搜索失败");
                        twoButtonPopupWindow.btnFirst.setText("重新搜索");
                        twoButtonPopupWindow.btnFirst.setTextColor(getResources().
                                getColor(R.color.theme_color_light));
                        twoButtonPopupWindow.btnSecond.setText("返回");
                        twoButtonPopupWindow.btnSecond.setTextColor(getResources().
                                getColor(R.color.text_color_black));
                        // The popup is anchored to the root layout's window and placed at its
                        // bottom-left corner with no offset.
                        twoButtonPopupWindow.showAtLocation(llytSearchBevabb, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    } else {
                        TipToast.makeText(getApplicationContext(), "设备已连接，请点击跳过", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 102:
                    if (BlueToothConectUtil.getConnectState()) {
                        TipToast.makeText(SearchBevabbActivity.this,
                                "设备已连接，请点击跳过", Toast.LENGTH_LONG).show();
                        BluetoothDevice device = BlueToothConectUtil.getConnectedDevice(BTApplication.getContext());
                        randomTextView.addKeyWord(device.getName() + "\n" + Integer.toHexString(device.getAddress().hashCode()));
                        randomTextView.show();
                        // Once a connected device is shown, the pending search timeout is
                        // cancelled, and this poll is not rescheduled.
                        mHandler.removeMessages(100);
                        boolean isAdded = false;
                        // Adds the device to the list only if no entry has the same address, so a
                        // device that was also found by discovery is listed once.
                        for (BluetoothDevice bluetoothDevice : BTApplication.devices) {
                            if (bluetoothDevice.getAddress().equals(device.getAddress())) {
                                isAdded = true;
                                break;
                            }
                        }
                        if (!isAdded)
                            BTApplication.devices.add(device);

                    } else {
                        mHandler.sendEmptyMessageDelayed(102, 2000);
                    }
                    break;
                default:
                    break;
            }

        }
    };
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Keeps only named devices whose name contains "beva" in any case. For example,
                // "BEVA-01" passes and an unnamed device is skipped.
                if (device != null && device.getName() != null && device.getName().toLowerCase().contains("beva")) {
                    // The first matching result cancels the failure timeout, even before the
                    // delayed runnable adds its label.
                    mHandler.removeMessages(100);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The label is added before the duplicate check, so only
                            // BTApplication.devices is deduplicated, not the view.
                            randomTextView.addKeyWord(device.getName() + "\n" + Integer.toHexString(device.getAddress().hashCode()));
                            randomTextView.show();
                            for (BluetoothDevice bluetoothDevice : BTApplication.devices) {
                                if (bluetoothDevice.getAddress().equals(device.getAddress()))
                                    return;
                            }
                            BTApplication.devices.add(device);
                        }
                    }, 2000);

                }
                StringBuffer sb = new StringBuffer();
                sb.append("\n" + device.getName() + ":" + device.getAddress() + "\n");
                LogUtil.d("wl", "---------" + sb.toString());

            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // When discovery finishes, the activity hides its title-bar progress indicator and
                // resets the title. It does not restart the search.
                setProgressBarIndeterminateVisibility(false);
                setTitle("搜索蓝牙设备");

            }

        }
    };


    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        // Drop the pending search timeout and the connection poll so neither runs on a destroyed
        // activity.
        if (mHandler != null) {
            mHandler.removeMessages(100);
            mHandler.removeMessages(102);
        }
        if (twoButtonPopupWindow != null) {
            twoButtonPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isPressBack = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the connection guide and returns true to consume the key. Other keys
            // fall through to the default handling.
            ConnectGuideActivity.startSelf(SearchBevabbActivity.this);
            finish();
        } else {
            isPressBack = super.onKeyDown(keyCode, event);
        }
        return isPressBack;
    }
}
