package com.belnomex.bevatingting.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * 多媒体按键广播接收者: passes each key press (headset, Bluetooth remote) on to the open screens as
 * ACTION_MEDIA_BUTTON_EVENT, with the KeyEvent under Intent.EXTRA_KEY_EVENT.
 */
public class MediaButtonReceiver extends BroadcastReceiver {
	public static final String ACTION_MEDIA_BUTTON_EVENT = "com.belnomex.bevatingting.action.MEDIA_BUTTON_EVENT";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// One press brings a down and an up event; only the down is passed on, so that a
		// play/pause press toggles once.
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		Intent eventIntent = new Intent(ACTION_MEDIA_BUTTON_EVENT);
		eventIntent.putExtra(Intent.EXTRA_KEY_EVENT, event);
		context.sendBroadcast(eventIntent);
	}
}
