/*
 * Lets the user register, edit or view a child's profile (nickname, birthday, gender) in one
 * activity, switching between an edit panel and a read-only panel according to the mode in `type`.
 * `initWidget` reads the mode from the launching intent and calls `showUserInfoData`, which shows
 * one panel and attaches the matching click and radio listeners. `onClick` checks the form and
 * sends it through `UserManageController.updataUserInfo`. On success it writes the values into the
 * cached `ChildInfoBean`, sets `type` to 3 and redraws. The fields `mNick`, `mBirth_fmt` and
 * `mGender` carry the form state between the modes, the date picker and the save callbacks.
 */
package com.belnomex.bevatingting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belnomex.bevatingting.R;
import com.belnomex.bevatingting.application.ActivityManager;
import com.belnomex.bevatingting.bean.ChildInfoBean;
import com.belnomex.bevatingting.function.UserManageController;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.utils.DateTool;
import com.belnomex.bevatingting.utils.LogUtil;
import com.belnomex.bevatingting.view.DatePickerView;
import com.belnomex.bevatingting.view.TipToast;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    private int type;//1:注册   2:编辑, 3:展示
    /**
     * Used only to check the picked birthday; lenient parsing lets it accept the unpadded month
     * and day that the picker callback builds.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    protected TextView mTvTitle;
    protected View mVBack;
    private Button button;
    protected TextView tvChooseBirthday;
    private EditText edName;
    private RadioGroup radioGroup;
    private RadioButton rtnBoy, rtnGirl;
    private Button btnConmit,btnExit;
    private ImageView ivHead;
    private LinearLayout llytChangeUserInfo,llytShowUserinfo;
    private TextView tvName,tvBirthday,tvSex;

    /**
     * Starts as "M", so in register mode the gender check in the commit branch already passes
     * before any radio button is touched.
     */
    private String mGender = "M"; // 性别
    /**
     * Holds the birthday as year-month-day without zero padding, as built in `showBirthdayDialog`;
     * it stays null in register mode until a date is picked.
     */
    private String mBirth_fmt;
    private String mNick;
    private boolean isAgeEnable = true; //年龄校验是否符合
    LinearLayout llytUser;
    ChildInfoBean childInfoBean;
    UserManageController userManageController;
    TwoButtonPopupWindow twoButtonPopupWindow;

    /**
     * The type put here becomes `type` in `initWidget`; only 1, 2 and 3 match a case in
     * `showUserInfoData`.
     */
    public static void startSelf(Context context, int type) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void findViews() {
        llytUser = (LinearLayout)findViewById(R.id.llyt_user);
        mVBack = findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        button = (Button)findViewById(R.id.button);
        tvChooseBirthday = (TextView) findViewById(R.id.tv_choose_birthday);
        edName = (EditText) findViewById(R.id.ed_name);
        rtnBoy = (RadioButton) findViewById(R.id.rtn_boy);
        rtnGirl = (RadioButton) findViewById(R.id.rtn_girl);
        btnConmit = (Button) findViewById(R.id.btn_conmit);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        llytChangeUserInfo = (LinearLayout)findViewById(R.id.llyt_change_user_info);
        llytShowUserinfo = (LinearLayout)findViewById(R.id.llyt_user_info);
        ivHead = (ImageView)findViewById(R.id.iv_head);
        tvName = (TextView)findViewById(R.id.tv_name);
        tvBirthday = (TextView)findViewById(R.id.tv_birthday);
        tvSex = (TextView)findViewById(R.id.tv_sex);
        btnExit = (Button)findViewById(R.id.btn_exit);

        // `textWatcher` is a field initializer, so it already exists when this runs, even though
        // it is declared further down.
        edName.addTextChangedListener(textWatcher);//昵称长度提示
    }

    @Override
    protected void initWidget() {

        // With no extras, `type` stays 0, which matches no case below, so the layout's own
        // visibility settings stand.
        Bundle b = getIntent().getExtras();
        if(b != null){
            type = b.getInt("type");
        }
        mVBack.setOnClickListener(this);
        showUserInfoData();
    }
    @Override
    protected void adjustWidgetSize() {

    }

    protected void onBackBtnClick() {
        // Closes the activity tracked by `ActivityManager` for registration, then this one.
        ActivityManager.getInstance().finishRegisterActivity();
        finish();
    }
    private void showUserInfoData(){
        // Each case decides which of the two panels is visible and which buttons get listeners.
        // Edit-panel listeners are attached only in cases 1 and 2; the exit and edit buttons get
        // listeners only in case 3.
        switch (type) {
            //宝宝注册
            case 1:
                mTvTitle.setText("宝宝信息");
                button.setVisibility(View.GONE);
                btnConmit.setOnClickListener(this);
                tvChooseBirthday.setOnClickListener(this);
                // Keeps `mGender` and the colours of the two radio labels in step with the checked
                // button; any id other than `rtn_boy` counts as "F".
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        LogUtil.d("wl","------------onCheckedChanged---------"+checkedId);
                        if (checkedId == R.id.rtn_boy) {
                            mGender = "M";
                            rtnBoy.setTextColor(getResources().getColor(R.color.theme_color_light));
                            rtnGirl.setTextColor(getResources().getColor(R.color.text_hint_color_light_gray));
                            ivHead.setImageResource(R.drawable.ic_child_m);
                        } else {
                            mGender = "F";
                            rtnGirl.setTextColor(getResources().getColor(R.color.theme_color_light));
                            rtnBoy.setTextColor(getResources().getColor(R.color.text_hint_color_light_gray));
                            ivHead.setImageResource(R.drawable.ic_child_m);
                        }
                    }
                });
                llytChangeUserInfo.setVisibility(View.VISIBLE);
                llytShowUserinfo.setVisibility(View.GONE);
                break;
            //宝宝编辑
            case 2:
                mTvTitle.setText("编辑");
                button.setVisibility(View.GONE);
                btnConmit.setText("保存");
                // Expects `mNick`, `mBirth_fmt` and `mGender` to have been filled by an earlier
                // case 3, as happens when the edit button switches from display mode;
                // `mNick.length()` needs a non-null nickname.
                edName.setText(mNick);
                edName.setSelection(mNick.length());
                tvChooseBirthday.setText(mBirth_fmt);
                tvChooseBirthday.setTextColor(getResources().getColor(R.color.text_color_black));
                if(mGender.equals("M")){//男
                    rtnBoy.setTextColor(getResources().getColor(R.color.theme_color_light));
                    rtnGirl.setTextColor(getResources().getColor(R.color.text_hint_color_light_gray));
                    ivHead.setImageResource(R.drawable.ic_child_m);
                }else{
                    rtnGirl.setTextColor(getResources().getColor(R.color.theme_color_light));
                    rtnBoy.setTextColor(getResources().getColor(R.color.text_hint_color_light_gray));
                    ivHead.setImageResource(R.drawable.ic_child_m);
                }
                btnConmit.setOnClickListener(this);
                tvChooseBirthday.setOnClickListener(this);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        LogUtil.d("wl", "------------onCheckedChanged---------" + checkedId);
                        if (checkedId == R.id.rtn_boy) {
                            mGender = "M";
                            rtnBoy.setTextColor(getResources().getColor(R.color.theme_color_light));
                            rtnGirl.setTextColor(getResources().getColor(R.color.text_hint_color_light_gray));
                            ivHead.setImageResource(R.drawable.ic_child_m);
                        } else {
                            mGender = "F";
                            rtnGirl.setTextColor(getResources().getColor(R.color.theme_color_light));
                            rtnBoy.setTextColor(getResources().getColor(R.color.text_hint_color_light_gray));
                            ivHead.setImageResource(R.drawable.ic_child_m);
                        }
                    }
                });
                llytChangeUserInfo.setVisibility(View.VISIBLE);
                llytShowUserinfo.setVisibility(View.GONE);
                break;
            //宝宝展示
            case 3:
                mTvTitle.setText("宝宝信息");
                button.setText("编辑");
                button.setVisibility(View.VISIBLE);
                // Copies the cached child into the form fields so that a later switch to edit mode
                // starts from these values; the cache must hold a child here.
                userManageController = new UserManageController();
                childInfoBean = userManageController.getCacheChildInfo();
                mNick = childInfoBean.getNick();
                mBirth_fmt = childInfoBean.getBirthday_fmt();
                mGender = childInfoBean.getGender();

                tvName.setText(childInfoBean.getNick());
                tvBirthday.setText(childInfoBean.getBirthday_fmt());
                if(childInfoBean.getGender().equals("M")){
                    tvSex.setText("小王子");
                    ivHead.setImageResource(R.drawable.ic_child_m);
                }else{
                    tvSex.setText("小公主");
                    ivHead.setImageResource(R.drawable.ic_child_m);
                }
                // `userManageController` was just set above, so the exit dialog's logout call has
                // an instance to use.
                btnExit.setOnClickListener(this);
                button.setOnClickListener(this);
                llytChangeUserInfo.setVisibility(View.GONE);
                llytShowUserinfo.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_back:
                onBackBtnClick();
                break;
            //设置生日
            case R.id.tv_choose_birthday:
                showBirthdayDialog();
                break;
            case R.id.btn_conmit:
                //输入的名字
                mNick = edName.getText().toString().trim();
                // All three values must be non-empty. The nickname is trimmed first, so a name
                // made only of spaces is rejected.
                if(!TextUtils.isEmpty(mNick) && !TextUtils.isEmpty(mBirth_fmt) && !TextUtils.isEmpty(mGender)){
                    if(type == 1){
                        //完成中
                        btnConmit.setText("完成...");
                        btnConmit.setEnabled(false);
                        //创建实例
                        userManageController = new UserManageController();
                        // Register sends 0 as the third argument and the cached user's uid as the
                        // owner, where edit sends the cached child's uid and owner_uid.
                        userManageController.updataUserInfo(mNick, mBirth_fmt,0,mGender,userManageController.getCacheUserInfo().getUid(), new HttpRequestCallbackListener(){
                            @Override
                            public void onSuccessStr(String result) {
                                //宝宝信息
                                if(childInfoBean == null){
                                    childInfoBean = new ChildInfoBean();
                                }
                                // The bean gets both the seconds value from `getTimeFromFmt` and
                                // the text form, so the cache carries the birthday in both shapes.
                                childInfoBean.setBirthday(getTimeFromFmt(mBirth_fmt));
                                childInfoBean.setBirthday_fmt(mBirth_fmt);
                                childInfoBean.setGender(mGender);
                                childInfoBean.setNick(mNick);
                                userManageController.setCacheChildInfo(childInfoBean);

                                // Switching to mode 3 and redrawing hides the edit panel and shows
                                // the saved values read back from the cache that was just set.
                                type = 3;
                                btnConmit.setEnabled(true);
                                showUserInfoData();
                                userManageController.setLoginState(true);
                                TipToast.makeText(getApplicationContext(), "完成成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccessObject(Object object) {
                            }

                            @Override
                            public void onFail(String errorStr) {
                                // Restores the label and enables the button again so the user can
                                // retry after a failed request.
                                btnConmit.setText("完成");
                                btnConmit.setEnabled(true);
                                TipToast.makeText(getApplicationContext(), "操作失败，服务器繁忙", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError() {
                                btnConmit.setText("完成");
                                btnConmit.setEnabled(true);
                                TipToast.makeText(getApplicationContext(), "操作失败，服务器繁忙", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else{
                        //保存中
                        btnConmit.setText("正在保存...");
                        btnConmit.setEnabled(false);
                        userManageController = new UserManageController();
                        // Reads the child's uid and owner_uid from the cache, so edit mode needs a
                        // cached child as in case 3.
                        userManageController.updataUserInfo(mNick, mBirth_fmt, userManageController.getCacheChildInfo().getUid(),mGender,userManageController.getCacheChildInfo().getOwner_uid(),new HttpRequestCallbackListener(){
                            @Override
                            public void onSuccessStr(String result) {
                                if(childInfoBean == null){
                                    childInfoBean = new ChildInfoBean();
                                }
                                childInfoBean.setBirthday(getTimeFromFmt(mBirth_fmt));
                                childInfoBean.setBirthday_fmt(mBirth_fmt);
                                childInfoBean.setGender(mGender);
                                childInfoBean.setNick(mNick);
                                userManageController.setCacheChildInfo(childInfoBean);
                                // Like registration, a successful save returns to display mode;
                                // unlike registration, it does not change the login state.
                                type = 3;
                                showUserInfoData();
                                btnConmit.setEnabled(true);
                                TipToast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccessObject(Object object) {
                            }

                            @Override
                            public void onFail(String errorStr) {
                                btnConmit.setText("保存");
                                btnConmit.setEnabled(true);
                                TipToast.makeText(getApplicationContext(), "操作失败，服务器繁忙", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError() {
                                btnConmit.setText("保存");
                                btnConmit.setEnabled(true);
                                TipToast.makeText(getApplicationContext(), "操作失败，服务器繁忙", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else{
                    TipToast.makeText(getApplicationContext(), "请将宝宝信息填写完整~", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_exit:
                 // `firstButton` only closes the dialog. `secondButton` clears the login state and
                 // finishes the activity.
                 twoButtonPopupWindow = new TwoButtonPopupWindow(this, new TwoButtonPopupWindow.OnTipContentClickListener() {
                    @Override
                    public void firstButton(PopupWindow popupWindow) {
                        twoButtonPopupWindow.dismiss();
                    }

                    @Override
                    public void secondButton(PopupWindow popupWindow) {
                        userManageController.setLoginState(false);
                        finish();
                    }
                });
                twoButtonPopupWindow.tvTitle.setText("您确定要退出登录吗？");
                twoButtonPopupWindow.btnFirst.setText("取消");
                twoButtonPopupWindow.btnFirst.setTextColor(getResources().getColor(R.color.theme_color_light));
                twoButtonPopupWindow.btnSecond.setText("退出");
                twoButtonPopupWindow.btnSecond.setTextColor(getResources().getColor(R.color.text_color_black));
                // `llytUser` serves only as the anchor view; the popup is placed at the
                // bottom-left of the window with no offset.
                twoButtonPopupWindow.showAtLocation(llytUser, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                break;
            case R.id.button:
                // Moves from display to edit mode, reusing the values case 3 loaded into `mNick`,
                // `mBirth_fmt` and `mGender`.
                type = 2;
                showUserInfoData();
                break;
        }

    }

    /**
     * 生日转换
     * @param time
     * @return
     */
    private int getTimeFromFmt(String time){
        // Uses the same pattern as `format`, so it parses exactly the strings that
        // `showBirthdayDialog` stores in `mBirth_fmt`.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        // If parsing fails, `millis` stays 0 and the method returns 0.
        long millis = 0;
        try {
            date = formatter.parse(time);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Turns milliseconds into seconds since the epoch for local midnight of that day; the cast
        // to int keeps the result in the 32-bit range.
        return (int) (millis / 1000);
    }
    /**
     * 设置出生日期弹窗
     */
    private void showBirthdayDialog(){
        // The picker opens on the current date, taken from this calendar.
        final Calendar today = Calendar.getInstance();

        DatePickerView pickerView = new DatePickerView(this, new DatePickerView.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // `monthOfYear` counts from 0, hence the +1; for example month index 2 and day 7
                // give "-3-7", with no zero padding.
                String birthfmt = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                try {
                    // A successful parse is the only case that stores the date and updates the
                    // label; on failure `mBirth_fmt` keeps its old value.
                    Date birthDate = format.parse(birthfmt);
                    long birthLong = birthDate.getTime();
                    long now = new Date().getTime();
                    isAgeEnable = true;

                    mBirth_fmt = birthfmt;
                    // The label shows the year, month and day with Chinese unit suffixes, while
                    // `mBirth_fmt` keeps the dash form that is sent to the server.
                    tvChooseBirthday.setText(year + "年-" + (monthOfYear + 1) + "月-" + dayOfMonth+ "日");
                    tvChooseBirthday.setTextColor(getResources().getColor(R.color.text_color_black));
                } catch (ParseException e) {
                    //这里不可能有错
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        DatePicker mDatePicker = pickerView.getDatePicker();
        // 当前年份
        int nowYear = today.get(Calendar.YEAR);
        // 年份设置
        String minYear = (nowYear - 10) + "-01-01";
        String maxYear = (nowYear + 1) + "-12-31";
        // `DateTool.StrToDate` turns the bound strings into dates, and their millisecond values
        // set the picker's limits.
        mDatePicker.setMinDate(DateTool.StrToDate(minYear).getTime());// 设置可以选择的最小日期
        mDatePicker.setMaxDate(DateTool.StrToDate(maxYear).getTime());// 设置可以选择的最大日期

        // The limits are set before the dialog is shown, so the first view already respects them.
        pickerView.myShow();
    }

    //昵称达到8个字时提示
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The check reads the field rather than `charSequence`, and the length is measured
            // after trimming.
            if (!TextUtils.isEmpty(edName.getText().toString().trim())) {
                String str = edName.getText().toString().trim();
                // The tip appears on every change while the trimmed length is 8 or more; the text
                // itself is not shortened.
                if (str.length() >= 8) {
                    TipToast.makeText(getApplicationContext(), "昵称不能超过8个字",Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

}
