package com.belnomex.bevatingting.view.indicator;

/**
 * 指示器接口
 */
public interface IIndicator {
    /**
     * 滚动指示器到指定位置
     *
     * @param position
     * @param positionOffset
     */
    void scrollToPosition(int position, float positionOffset);
}
