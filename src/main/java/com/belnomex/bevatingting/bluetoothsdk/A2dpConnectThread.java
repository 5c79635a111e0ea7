/*
 * Runs one background attempt to get a Bluetooth device connected for audio through
 * BlueToothConectUtil. Each loop pass takes exactly one step and then waits 2 s. In order, the
 * steps are binding the profile proxies, bonding the device, and then connecting it. The loop ends
 * once getConnectState reports a connection or after six passes. getInstance stops any earlier
 * instance and hands back a fresh, unstarted one, so callers call setDevice before start.
 */
package com.belnomex.bevatingting.bluetoothsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.belnomex.bevatingting.application.BTApplication;

public class A2dpConnectThread extends Thread {

    private BluetoothDevice device;

    /**
     * Only the latest instance is kept; earlier ones are interrupted when getInstance is called
     * again.
     */
    private static A2dpConnectThread mInstance;
    /**
     * A Thread can be started only once, so every call builds a new instance. Interrupting the old
     * one makes its pending sleep throw, which ends that run through the catch.
     */
    public static A2dpConnectThread getInstance(){
        if(mInstance==null){
            mInstance=new A2dpConnectThread();
        }else{
            mInstance.interrupt();
            mInstance=new A2dpConnectThread();
        }
        return mInstance;
    }
    private A2dpConnectThread(){
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        // With no device set, run returns at once and does nothing.
        if(device!=null){
            BluetoothAdapter bluetoothAdapter= BluetoothAdapter.getDefaultAdapter(); if(bluetoothAdapter==null) return;
            // Counts passes; six passes at 2 s each cap the attempt at about 12 s plus call time.
            int n=0;
            try {
                // Every branch below sleeps, increments n and continues, so later steps run only
                // once earlier conditions hold.
                while(!BlueToothConectUtil.getConnectState()&&n<6){
                    if(!BlueToothConectUtil.isServiceConnected()) {
                        BlueToothConectUtil.initAudioRemoteService(BTApplication.getContext(), bluetoothAdapter, null);
                        sleep(2000);
                        n++;
                        continue;
                    }
                    // A device that is still BOND_BONDING reaches bondDevice again, which ignores
                    // it, so that pass just waits.
                    if(device.getBondState()!= BluetoothDevice.BOND_BONDED) {
                        BlueToothConectUtil.bondDevice(device);
                        sleep(2000);
                        n++;
                        continue;
                    }
                    if(!BlueToothConectUtil.getConnectState()){
                        BlueToothConectUtil.connectAudioDevice(device);
                        sleep(2000);
                        n++;
                        continue;
                    }
                }
            } catch (Exception e) {
                // Catches the InterruptedException thrown when getInstance replaces this thread
                // mid-sleep, along with any other failure.
                e.printStackTrace();
            }
        }
    }
}
