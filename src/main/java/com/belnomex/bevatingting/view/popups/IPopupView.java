/*
 * Animation hooks BasePopupWindow calls; a null getter result skips that animation.
 */
package com.belnomex.bevatingting.view.popups;

import android.view.animation.Animation;

public interface IPopupView {
    Animation getInAnimation();

    Animation getOutAnimation();

    void startInAnimation(Animation animation);

    void startOutAnimation(Animation animation);
}
