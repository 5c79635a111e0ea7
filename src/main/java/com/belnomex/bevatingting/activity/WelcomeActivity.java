/*
 * Entry screen with two choices, and each one opens the next activity and then finishes this one.
 * The first goes straight to HomeActivity; the second opens ConnectGuideActivity to connect a
 * device. During setup it also starts the Bluetooth audio remote service.
 */
package com.belnomex.bevatingting.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.bluetoothsdk.BlueToothConectUtil;

public class WelcomeActivity extends BaseFragmentActivity {
    private TextView btnGo;
    private Button btnConnect;


    public static void startSelf(Context context){
        Intent intent = new Intent(context,WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void findViews() {
        btnGo = (TextView) findViewById(R.id.btn_go_tt);
        btnConnect = (Button) findViewById(R.id.btn_connect);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.startSelf(WelcomeActivity.this);
                finish();
            }
        });

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true flag is passed unchanged to ConnectGuideActivity.startSelf.
                ConnectGuideActivity.startSelf(WelcomeActivity.this, true);
                finish();
            }
        });
    }

    @Override
    protected void initWidget() {
        // Passes the device's default Bluetooth adapter, which the platform returns as null on
        // hardware without Bluetooth, with null as the third argument.
        BlueToothConectUtil.initAudioRemoteService(this, BluetoothAdapter.getDefaultAdapter(), null);
    }

    @Override
    protected void adjustWidgetSize() {

    }
}
