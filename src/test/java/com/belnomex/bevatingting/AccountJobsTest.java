/*
 * Drives the app through its account, child profile, feedback and share screens under Robolectric
 * by clicking real views and reading toasts, popups, clipboard and started intents. AppHost moves
 * between screens and advances the app; runUntil waits on the host, while waitReal also sleeps so
 * that threads running in wall time can progress. smsCode reads the last code the server issued
 * for a phone, so registration and password reset can be finished. The last test calls
 * UserManageController directly through call(), which turns its callback into a returned value.
 */
package com.belnomex.bevatingting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnomex.bevatingting.activity.AlbumDetailActivity;
import com.belnomex.bevatingting.activity.FeedbackActivity;
import com.belnomex.bevatingting.activity.LivePlayerActivity;
import com.belnomex.bevatingting.activity.LoginActivity;
import com.belnomex.bevatingting.activity.PlayingActivity;
import com.belnomex.bevatingting.activity.RegisterActivity;
import com.belnomex.bevatingting.activity.ResetPasswordActivity;
import com.belnomex.bevatingting.activity.SettingActivity;
import com.belnomex.bevatingting.activity.UserInfoActivity;
import com.belnomex.bevatingting.bean.UserInfoDataBean;
import com.belnomex.bevatingting.function.UserManageController;
import com.belnomex.bevatingting.httpsdk.Constant;
import com.belnomex.bevatingting.httpsdk.HttpRequestCallbackListener;
import com.belnomex.bevatingting.httpsdk.PayUtils;
import com.belnomex.bevatingting.httpsdk.SharedPreferencesUtils;
import com.belnomex.bevatingting.utils.PhoneNumCheckUtil;
import com.belnomex.bevatingting.view.popups.NoButtonPopupWindow;
import com.belnomex.bevatingting.view.popups.OneButtonPopupWindow;
import com.belnomex.bevatingting.view.popups.TwoButtonPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Account, child profile, feedback and share, against the stub server. */
@RunWith(AppRunner.class)
public class AccountJobsTest {
	/**
	 * JUnit makes a fresh instance for each test method, so each test gets its own host.
	 */
	AppHost host = new AppHost(null);
	/**
	 * This one-slot array lets the callback objects in call() hand back a result; it is cleared
	 * before each call.
	 */
	Object[] got = new Object[1];

	/** The phone on Wi-Fi; launcher (a later run) -> Welcome "go listen" -> Home. */
	Activity home() {
		return host.home();
	}

	/** Clicks the view and follows to the screen it opens. */
	Activity open(View v, Class<?> screen) {
		v.performClick();
		// The test fails if the expected screen is not current within runUntil's 3000 ms limit.
		assertTrue(host.runUntil(() -> screen.isInstance(host.current()), 3000));
		return host.current();
	}

	/** Lets the app's threads run in real time (the code countdown sleeps 1 s a tick). */
	boolean waitReal(BooleanSupplier cond, long ms) {
		// Each 30 ms real sleep is paired with a 100 ms host step, so both real threads and the
		// app move on. The condition is checked once more after the deadline.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
			if (cond.getAsBoolean()) return true;
			try { Thread.sleep(30); } catch (InterruptedException e) { throw new AssertionError(e); }
			host.step(100);
		}
		return cond.getAsBoolean();
	}

	/** The code the server last sent to the phone ("r" register, "f" reset), by the test URL the code names. */
	static String smsCode(String type, String mobile) {
		try (InputStream in = new URL("http://account.kidsaudio.example/user/code?type=" + type + "&mobile=" + mobile).openStream()) {
			// The body is the code as plain text. An empty body means no code has been sent yet,
			// which register() waits out.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String toast() {
		// This throws when no toast has been shown, so call it only after an action that shows
		// one.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	static PopupWindow popup() {
		// Returns the most recent popup window, or null. Tests compare it before and after an
		// action to tell a new popup from an old one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Home drawer -> login -> register: asks the code, registers; the "registered" popup is up. */
	Activity register(Activity home, String phone, String pwd) {
		// Goes from the home drawer's login entry to the login screen, then through its register
		// button.
		Activity reg = open(open(home.findViewById(R.id.llyt_navMenu_login), LoginActivity.class).findViewById(R.id.button), RegisterActivity.class);
		type(reg, R.id.ed_phone, phone);
		reg.findViewById(R.id.btn_getcode).performClick();
		// The code request completes off the main thread, so real time has to pass before the
		// server holds a code.
		assertTrue(waitReal(() -> !smsCode("r", phone).isEmpty(), 5000));
		type(reg, R.id.ed_code, smsCode("r", phone));
		type(reg, R.id.ed_pwd, pwd);
		reg.findViewById(R.id.btn_register).performClick();
		assertTrue(host.runUntil(() -> popup() instanceof OneButtonPopupWindow, 3000));
		assertEquals("注册成功", ((OneButtonPopupWindow) popup()).tvTitle.getText().toString());
		return reg;
	}

	/** Login screen: types and logs in; the result popup's title. */
	String login(Activity login, String phone, String pwd) {
		type(login, R.id.ed_phone, phone);
		type(login, R.id.ed_pwd, pwd);
		PopupWindow before = popup();
		login.findViewById(R.id.btn_login).performClick();
		// popup() != before rejects a popup left over from an earlier login, so each call reads
		// the popup that this click produced.
		assertTrue(host.runUntil(() -> popup() != before && popup() instanceof NoButtonPopupWindow, 3000));
		return ((NoButtonPopupWindow) popup()).tvTitle.getText().toString();
	}

	@Test
	public void registerLogInAndResetPassword() {
		Activity home = home();
		Activity reg = open(open(home.findViewById(R.id.llyt_navMenu_login), LoginActivity.class).findViewById(R.id.button), RegisterActivity.class);
		View getCode = reg.findViewById(R.id.btn_getcode);
		getCode.performClick();
		// An empty phone number is refused with a toast.
		assertEquals("请输入手机号码", toast());
		type(reg, R.id.ed_phone, "1380013800");
		getCode.performClick();
		// A ten-digit number fails the format check.
		assertEquals("手机号格式有误，请重输", toast());
		type(reg, R.id.ed_phone, "13800138001");
		getCode.performClick();
		assertTrue(waitReal(() -> !getCode.isEnabled(), 3000)); // the countdown
		// After the first tick the button shows 59 seconds left.
		assertEquals("59秒后获取", text(reg, R.id.btn_getcode));
		// Codes are six digits long.
		assertEquals(6, smsCode("r", "13800138001").length());
		type(reg, R.id.ed_code, "000000");
		type(reg, R.id.ed_pwd, "abc123");
		reg.findViewById(R.id.btn_register).performClick(); // a wrong code: the button comes back, nothing registered
		assertTrue(host.runUntil(() -> text(reg, R.id.btn_register).equals("注册"), 3000));
		assertNull(popup());
		type(reg, R.id.ed_code, smsCode("r", "13800138001"));
		reg.findViewById(R.id.btn_register).performClick();
		reg.findViewById(R.id.iv_back).performClick(); // left before the answer: registered, with no popup on the closed page
		assertFalse(host.runUntil(() -> popup() != null, 3000));
		// Back from the register screen returns to the login screen.
		assertTrue(host.runUntil(() -> host.current() instanceof LoginActivity, 1000));
		Activity login = host.current();
		// A password one character off leaves the user logged out.
		assertEquals("登录失败", login(login, "13800138001", "abc124"));
		assertFalse(new UserManageController().isLogin());
		// forgotten password: a wrong code is told, the right one resets
		Activity reset = open(login.findViewById(R.id.tv_forget), ResetPasswordActivity.class);
		type(reset, R.id.ed_phone, "13800138001");
		reset.findViewById(R.id.btn_getcode).performClick();
		assertTrue(waitReal(() -> !smsCode("f", "13800138001").isEmpty(), 5000));
		type(reset, R.id.ed_pwd, "xyz789");
		type(reset, R.id.ed_two_pwd, "xyz788");
		type(reset, R.id.ed_code, "000000");
		reset.findViewById(R.id.btn_reset).performClick();
		// Mismatched passwords are caught on the phone, before the code is checked.
		assertEquals("两次密码输入不一致", toast());
		type(reset, R.id.ed_two_pwd, "xyz789");
		reset.findViewById(R.id.btn_reset).performClick();
		// This time the wrong code reaches the server, whose refusal comes back as a toast.
		assertTrue(host.runUntil(() -> "验证码错误".equals(toast()), 3000));
		type(reset, R.id.ed_code, smsCode("f", "13800138001"));
		reset.findViewById(R.id.btn_reset).performClick();
		// A successful reset returns to the same login screen instance.
		assertTrue(host.runUntil(() -> host.current() == login, 3000));
		assertEquals("重置密码成功", toast());
		// The old password no longer works after the reset.
		assertEquals("登录失败", login(login, "13800138001", "abc123"));
		assertEquals("登录成功", login(login, "13800138001", "xyz789")); // a user with no child yet
		assertTrue(new UserManageController().isLogin());
		// After a successful login the app returns to home.
		assertTrue(host.runUntil(() -> host.current() == home, 4000));
		// a login page left by back before the answer comes shows no popup
		Activity left = host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(left, R.id.ed_phone, "13800138001");
		type(left, R.id.ed_pwd, "xyz789");
		PopupWindow before = popup();
		// A changed cookie shows that the login answer arrived, even though the page is gone.
		String cookie = Constant.cookie;
		left.findViewById(R.id.btn_login).performClick();
		left.findViewById(R.id.iv_back).performClick();
		assertTrue(host.runUntil(() -> !cookie.equals(Constant.cookie), 3000));
		host.step(100);
		// Still the same popup as before, so the closed page showed nothing.
		assertSame(before, popup());
	}

	@Test
	public void childProfileCreateEditLogOutLogIn() {
		Activity home = home();
		register(home, "13900139002", "abc123");
		// The registered popup's button leads to the child profile screen.
		Activity info = open(((OneButtonPopupWindow) popup()).button, UserInfoActivity.class);
		info.findViewById(R.id.btn_conmit).performClick();
		// Submitting with nothing filled in is refused.
		assertEquals("请将宝宝信息填写完整~", toast());
		type(info, R.id.ed_name, "豆豆");
		info.findViewById(R.id.rtn_girl).performClick();
		info.findViewById(R.id.tv_choose_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 4 is May, shown below as 2022-5-3.
		picker.updateDate(2022, 4, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step(100);
		info.findViewById(R.id.btn_conmit).performClick();
		assertTrue(host.runUntil(() -> "完成成功".equals(toast()), 3000));
		assertEquals("豆豆", text(info, R.id.tv_name));
		// The screen formats a locally picked date without zero padding.
		assertEquals("2022-5-3", text(info, R.id.tv_birthday));
		assertEquals("小公主", text(info, R.id.tv_sex));
		info.findViewById(R.id.button).performClick(); // edit
		type(info, R.id.ed_name, "豆豆哥");
		info.findViewById(R.id.rtn_boy).performClick();
		info.findViewById(R.id.btn_conmit).performClick();
		assertTrue(host.runUntil(() -> "保存成功".equals(toast()), 3000));
		assertEquals("小王子", text(info, R.id.tv_sex));
		info.findViewById(R.id.iv_back).performClick(); // the register screens close too
		assertTrue(host.runUntil(() -> host.current() == home, 2000));
		assertEquals(View.VISIBLE, home.findViewById(R.id.llyt_navMenu_loged).getVisibility());
		assertEquals("豆豆哥", text(home, R.id.tv_navMenu_name));
		assertEquals("2022-5-3", text(home, R.id.tv_navMenu_age));
		// The boy icon in the home drawer shows that the edited gender reached it.
		assertEquals(R.mipmap.ic_nav_menu_sex_boy, shadowOf(((ImageView) home.findViewById(R.id.iv_navMenu_sex)).getDrawable()).getCreatedFromResId());
		// log out from the profile
		Activity profile = open(home.findViewById(R.id.llyt_navMenu_loged), UserInfoActivity.class);
		assertEquals("豆豆哥", text(profile, R.id.tv_name));
		profile.findViewById(R.id.btn_exit).performClick();
		((TwoButtonPopupWindow) popup()).btnSecond.performClick();
		assertTrue(host.runUntil(() -> host.current() == home, 2000));
		assertEquals(View.VISIBLE, home.findViewById(R.id.llyt_navMenu_login).getVisibility());
		// log in again: the child comes from the server
		Activity login = open(home.findViewById(R.id.llyt_navMenu_login), LoginActivity.class);
		assertEquals("登录成功", login(login, "13900139002", "abc123"));
		assertTrue(host.runUntil(() -> host.current() == home, 4000));
		assertEquals("豆豆哥", text(home, R.id.tv_navMenu_name));
		// A date loaded from the server comes zero-padded as 2022-05-03, unlike the locally built
		// 2022-5-3.
		assertEquals("2022-05-03", text(home, R.id.tv_navMenu_age));
	}

	@Test
	public void feedbackMessageStays() {
		Activity home = home();
		Activity settings = open(home.findViewById(R.id.include_navMenu_setting), SettingActivity.class);
		Activity fb = open(settings.findViewById(R.id.include_navMenu_feedback), FeedbackActivity.class);
		fb.findViewById(R.id.dialog_send).performClick();
		assertEquals("您还没有填写反馈的内容呢~", ShadowToast.getTextOfLatestToast());
		// The stored reply below shows that leading and trailing spaces are trimmed.
		type(fb, R.id.dialog_content, "  故事太少了 ");
		fb.findViewById(R.id.dialog_send).performClick();
		ListView list = fb.findViewById(R.id.dialogs);
		assertEquals(1, list.getAdapter().getCount());
		// Sending clears the input field.
		assertEquals("", text(fb, R.id.dialog_content));
		fb.finish();
		// Gives the finishing screen time to close before the feedback screen is reopened.
		host.run(300);
		Activity again = open(settings.findViewById(R.id.include_navMenu_feedback), FeedbackActivity.class);
		ListView list2 = again.findViewById(R.id.dialogs);
		// Reopening shows the message again, so it outlived the screen.
		assertEquals(1, list2.getAdapter().getCount());
		assertEquals("故事太少了", ((com.umeng.fb.model.Reply) list2.getAdapter().getItem(0)).content);
	}

	/**
	 * Sheet items by position as the tests use them: 0 WeChat friends, 1 WeChat moments, 3 QQ
	 * Zone, 4 copy link.
	 */
	static final int[] SHEET = {R.id.include_item_0, R.id.include_item_1, R.id.include_item_2, R.id.include_item_3, R.id.include_item_4};

	/** Taps a platform of the open share sheet; what the share stand-in handed on (the chooser's intent). */
	static Intent share(int item) {
		popup().getContentView().findViewById(SHEET[item]).performClick();
		// Sharing starts a chooser activity, and the intent inside it carries the text and the
		// picture.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享成功", toast());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static String shareText(String name, String link) {
		// Fills the app's share text resource with the name and the link.
		return RuntimeEnvironment.getApplication().getString(R.string.share_sharecontent_no_oline, name, link);
	}

	@Test
	public void shareFromAlbumTrackNowPlayingAndLive() {
		Activity home = home();
		AlbumDetailActivity.startSelf(home, 101, "", "http://img.kidsaudio.example/pic/album/101.png", "经典儿歌");
		assertTrue(host.runUntil(() -> host.current() instanceof AlbumDetailActivity, 2000));
		Activity album = host.current();
		// Reads the album screen's list field by reflection.
		ListView songs = org.robolectric.util.ReflectionHelpers.getField(album, "mLvContent");
		// Waits until the track list has loaded.
		assertTrue(host.runUntil(() -> songs.getAdapter() != null && songs.getAdapter().getCount() > 1, 5000));
		// the album, to WeChat friends
		album.findViewById(R.id.iv_cover_share).performClick();
		// The album link is the configured template with _id_ replaced by the album id, 101.
		String plist = SharedPreferencesUtils.getSharePlistUrl().replace("_id_", "101");
		Intent sent = share(0);
		assertEquals(shareText("经典儿歌", plist), sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://img.kidsaudio.example/pic/album/101.png", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// a track's "more" -> share, to QQ Zone (its icon beside its label)
		songs.getAdapter().getView(2, null, songs).findViewById(R.id.iv_item_more).performClick();
		popup().getContentView().findViewById(R.id.llyt_popup_share).performClick();
		View qzone = popup().getContentView().findViewById(R.id.include_item_3);
		assertEquals("QQ空间", ((TextView) qzone.findViewById(R.id.tv_item_name)).getText().toString());
		assertEquals(R.drawable.icon_share_qzone, shadowOf(((ImageView) qzone.findViewById(R.id.iv_item_icon)).getDrawable()).getCreatedFromResId());
		String song = SharedPreferencesUtils.getShareSongUrl();
		String second = ((com.belnomex.bevatingting.media.Track) songs.getAdapter().getItem(2)).getName();
		int secondId = ((com.belnomex.bevatingting.media.Track) songs.getAdapter().getItem(2)).getId();
		// startsWith allows for any text the app adds after the share text.
		assertTrue(share(3).getStringExtra(Intent.EXTRA_TEXT).startsWith(shareText(second, song.replace("_id_", "" + secondId))));
		// now playing, to WeChat moments
		songs.performItemClick(null, 2, 2);
		host.run(1000);
		PlayingActivity.startSelf(album);
		assertTrue(host.runUntil(() -> host.current() instanceof PlayingActivity, 2000));
		Activity playing = host.current();
		host.run(1000);
		playing.findViewById(R.id.iv_share).performClick();
		assertTrue(share(1).getStringExtra(Intent.EXTRA_TEXT).startsWith(shareText(second, song.replace("_id_", "" + secondId))));
		// live radio: its own text and link, the app's picture; then "copy link"
		LivePlayerActivity.startSelf(playing, false, new ArrayList<>());
		assertTrue(host.runUntil(() -> host.current() instanceof LivePlayerActivity, 2000));
		Activity live = host.current();
		live.findViewById(R.id.flyt_livePlayer_share).performClick();
		String link = SharedPreferencesUtils.getTtUrlConfig().getLiveShare();
		sent = share(2);
		assertEquals("快和小伙伴们一起听《贝瓦听听》-直播电台吧！ " + link, sent.getStringExtra(Intent.EXTRA_TEXT));
		// The live share's picture is the app's own icon, named by its resource id at the end of
		// the URI.
		assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/" + R.mipmap.ic_share_beva));
		live.findViewById(R.id.flyt_livePlayer_share).performClick();
		popup().getContentView().findViewById(R.id.include_item_4).performClick();
		// Copy link puts the live link on the clipboard instead of starting a share.
		assertEquals(link, ((ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("复制成功", toast());
	}

	Object call(java.util.function.Consumer<HttpRequestCallbackListener> request) {
		// Cleared so the wait below sees only this call's answer.
		got[0] = null;
		request.accept(new HttpRequestCallbackListener() {
			public void onSuccessStr(String s) {}
			public void onSuccessObject(Object o) { got[0] = o; }
			// A failure comes back as "fail " plus the server message, so tests compare a single
			// string.
			public void onFail(String m) { got[0] = "fail " + m; }
			public void onError() { got[0] = "error"; }
		});
		assertTrue(host.runUntil(() -> got[0] != null, 5000));
		return got[0];
	}

	static String md5(String s) throws Exception {
		// %032x keeps leading zeros that BigInteger drops; a digest starting with a zero byte
		// would otherwise print fewer than 32 digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
	}

	/** The sign, the phone check, wrong code/password answers and the logged-in state with the user and child kept apart. */
	@Test
	public void signPhoneCheckWrongCodeWrongPasswordAndLoginState() throws Exception {
		home();
		Map<String, String> m = new HashMap<>();
		m.put("mobile", "13700137000");
		m.put("action", "sms");
		m.put("code", "");
		// The expected sign is the MD5 of the non-empty fields in key order, joined as a query
		// string, with the hash appended. The empty code is left out.
		assertEquals(md5("action=sms&mobile=13700137000" + SharedPreferencesUtils.getHash()), PayUtils.getSign(m));
		assertTrue(PhoneNumCheckUtil.isMobileNO("19912345678"));
		// These are rejected: a second digit of 2, ten digits, twelve digits, a letter, and an
		// empty string.
		for (String bad : new String[]{"12912345678", "1991234567", "199123456789", "1991234567a", ""})
			assertFalse(bad, PhoneNumCheckUtil.isMobileNO(bad));
		UserManageController u = new UserManageController();
		// getCode answers through onSuccessStr, so this adapter turns that answer into the object
		// call() waits for.
		assertEquals("", call(l -> u.getCode("13700137003", Constant.REGISTER, new HttpRequestCallbackListener() {
			public void onSuccessStr(String s) { l.onSuccessObject(""); }
			public void onSuccessObject(Object o) {}
			public void onFail(String msg) { l.onFail(msg); }
			public void onError() { l.onError(); }
		})));
		// A wrong code fails with the message "code".
		assertEquals("fail code", call(l -> u.register("13700137003", "abc123", "000000", l)));
		UserInfoDataBean user = (UserInfoDataBean) call(l -> u.register("13700137003", "abc123", smsCode("r", "13700137003"), l));
		assertFalse(u.isLogin()); // registered, no child yet
		// Asking for a register code for a phone that is already registered is refused.
		assertEquals("fail 该手机号已注册", call(l -> u.getCode("13700137003", Constant.REGISTER, l)));
		assertEquals("fail 密码错误", call(l -> u.login("13700137003", "abc12", l)));
		assertFalse(u.isLogin());
		assertTrue(call(l -> u.login("13700137003", "ABC123", l)) instanceof UserInfoDataBean); // sent as lower-case MD5
		assertTrue(u.isLogin());
		// A login stores the session cookie in Constant.cookie.
		assertTrue(Constant.cookie.startsWith("bvtk="));
		assertEquals("", call(l -> u.updataUserInfo("豆豆", "2021-3-4", 0, "F", user.getUid(), new HttpRequestCallbackListener() {
			public void onSuccessStr(String s) { l.onSuccessObject(""); }
			public void onSuccessObject(Object o) {}
			public void onFail(String msg) { l.onFail(msg); }
			public void onError() { l.onError(); }
		})));
		UserInfoDataBean again = (UserInfoDataBean) call(l -> u.login("13700137003", "abc123", l));
		// The cached user and child are checked apart: the user id is the registered user's, and
		// the child id is the child from the second login.
		assertEquals(user.getUid(), u.getCacheUserInfo().getUid());
		assertEquals(again.getChild().getUid(), u.getCacheChildInfo().getUid());
		assertEquals("F", u.getCacheChildInfo().getGender());
		// An unregistered phone gets its own failure message.
		assertEquals("fail 该手机号未注册", call(l -> u.login("13700137999", "abc123", l)));
	}
}
