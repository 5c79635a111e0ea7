/*
 * Gives fragments a fixed setup order. onAttach keeps the host as a FragmentActivity, and
 * onViewCreated passes the view to findViews, then initViews, then adjustViewSize, so subclasses
 * fill their view fields before using them. A controller can be injected through setController. On
 * each onStart or onHiddenChanged, createController is called only while mController is still
 * null, so an injected controller is kept.
 */
package com.belnomex.bevatingting.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belnomex.bevatingting.controller.base.BaseFragmentActivityController;
import com.belnomex.bevatingting.controller.base.BaseTtController;

abstract public class BaseFragment extends Fragment {
    protected FragmentActivity mActivity;

    protected BaseTtController mController;

    public void setController(BaseFragmentActivityController controller) {
        // The cast throws ClassCastException if the given controller is not a BaseTtController.
        mController = (BaseTtController) controller;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews();
        adjustViewSize();
    }

    /**
     * 初始化Views
     */
    abstract protected void initViews();

    /**
     * 调整View的显示效果，字体大小，图片大小，边距等
     */
    abstract protected void adjustViewSize();

    abstract protected void initData();

    /**
     * 找到页面上所有的view
     *
     * @param v 父view
     */
    abstract protected void findViews(View v);

    /**
     * 创建Controller
     */
    abstract protected void createController();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkController();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkController();
    }

    private void checkController() {
        if (mController == null) {
            createController();
        }
    }

}
