/*
 * Holds a flat set of named string values plus one int version, each with a public getter and
 * setter that only read or write the field. The class has no constructor, validation or logic, so
 * an instance's contents are whatever its setters were last given. Nothing here checks the values
 * or relates one field to another.
 */
package com.belnomex.bevatingting.bean;

/**
 * Every String field starts as null and version starts as 0 until its setter runs. Callers must
 * handle a null for any entry that was never set.
 */
public class UrlConfigBean  {

    /**
     * Accessor names follow each field's spelling letter for letter, underscores included, so
     * renaming a field without its getter and setter breaks that pairing.
     */
    private String lt_about;
    private String video_share;
    private String lt_update;
    private String lt_xiaodian;
    private String signup_sms;
    private String refresh_vip;
    private String pass_sms;
    private String reset_pass;
    private String user_info;
    private String login;
    private String user_pass;
    private String login_wb;
    private String signup;
    private String vip_menu;
    private String vip_order;
    private String lt_filter;
    private String lt_catrecmd;
    private String lt_album;
    private String lt_album_sub;
    private String lt_category;
    private String login_qq;
    private String active_vip_code;
    private String lt_search;
    private String lt_video;
    private String lt_keyword;
    /**
     * Held as a plain string like the others; nothing in this class computes it or compares it
     * with the other fields.
     */
    private String hash;
    private String alipay_vip_notify;
    private String alipay_vip_order;
    private String wx_vip_order;
    private String wx_vip_notify;
    private String yl_vip_menu;
    private String yl_vip_order;
    private String yl_vip_check;
    private String hfb_vip_menu;
    private String hfb_vip_order;
    private String ifeng_vip_order;
    private String album_order;
    private String album_order_pay;
    private String album_paid;
    private String album_goods;
    private String lt_home;
    private String lt_splash;
    private String vip_report;
    /**
     * The only non-String field, so an unset version reads as 0, not null.
     */
    private int version;
    public String getLt_about() {
        return lt_about;
    }

    public void setLt_about(String lt_about) {
        this.lt_about = lt_about;
    }

    public String getVideo_share() {
        return video_share;
    }

    public void setVideo_share(String video_share) {
        this.video_share = video_share;
    }

    public String getLt_update() {
        return lt_update;
    }

    public void setLt_update(String lt_update) {
        this.lt_update = lt_update;
    }

    /**
     * Returns 0 when setVersion was never called.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }



    public String getLt_xiaodian() {
        return lt_xiaodian;
    }

    public void setLt_xiaodian(String lt_xiaodian) {
        this.lt_xiaodian = lt_xiaodian;
    }




    /**
     * Returns the stored value unchanged; no hashing happens here.
     */
    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getVip_menu() {
        return vip_menu;
    }

    public void setVip_menu(String vip_menu) {
        this.vip_menu = vip_menu;
    }

    public String getVip_order() {
        return vip_order;
    }

    public void setVip_order(String vip_order) {
        this.vip_order = vip_order;
    }

    public String getVip_report() {
        return vip_report;
    }

    public void setVip_report(String vip_report) {
        this.vip_report = vip_report;
    }



    public String getLt_keyword() {
        return lt_keyword;
    }

    public void setLt_keyword(String lt_keyword) {
        this.lt_keyword = lt_keyword;
    }

    public String getLt_filter() {
        return lt_filter;
    }

    public void setLt_filter(String lt_filter) {
        this.lt_filter = lt_filter;
    }

    /**
     * From here, setters and then getters are grouped apart from their fields' declaration order;
     * each still touches only its own field.
     */
    public void setYl_vip_order(String yl_vip_order) {
        this.yl_vip_order = yl_vip_order;
    }

    public void setAlbum_goods(String album_goods) {
        this.album_goods = album_goods;
    }

    public void setActive_vip_code(String active_vip_code) {
        this.active_vip_code = active_vip_code;
    }

    public void setLt_catrecmd(String lt_catrecmd) {
        this.lt_catrecmd = lt_catrecmd;
    }

    public void setLt_home(String lt_home) {
        this.lt_home = lt_home;
    }

    public void setAlbum_order(String album_order) {
        this.album_order = album_order;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setLt_album_sub(String lt_album_sub) {
        this.lt_album_sub = lt_album_sub;
    }

    public void setAlipay_vip_notify(String alipay_vip_notify) {
        this.alipay_vip_notify = alipay_vip_notify;
    }

    public void setHfb_vip_order(String hfb_vip_order) {
        this.hfb_vip_order = hfb_vip_order;
    }

    public void setLt_album(String lt_album) {
        this.lt_album = lt_album;
    }

    public void setLt_splash(String lt_splash) {
        this.lt_splash = lt_splash;
    }

    public void setAlbum_paid(String album_paid) {
        this.album_paid = album_paid;
    }

    public void setYl_vip_menu(String yl_vip_menu) {
        this.yl_vip_menu = yl_vip_menu;
    }

    public void setReset_pass(String reset_pass) {
        this.reset_pass = reset_pass;
    }

    public void setPass_sms(String pass_sms) {
        this.pass_sms = pass_sms;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }

    public void setWx_vip_order(String wx_vip_order) {
        this.wx_vip_order = wx_vip_order;
    }

    public void setLt_video(String lt_video) {
        this.lt_video = lt_video;
    }

    public void setAlipay_vip_order(String alipay_vip_order) {
        this.alipay_vip_order = alipay_vip_order;
    }

    public void setLogin_qq(String login_qq) {
        this.login_qq = login_qq;
    }

    public void setSignup_sms(String signup_sms) {
        this.signup_sms = signup_sms;
    }

    public void setRefresh_vip(String refresh_vip) {
        this.refresh_vip = refresh_vip;
    }

    public void setSignup(String signup) {
        this.signup = signup;
    }

    public void setHfb_vip_menu(String hfb_vip_menu) {
        this.hfb_vip_menu = hfb_vip_menu;
    }

    public void setLt_search(String lt_search) {
        this.lt_search = lt_search;
    }

    public void setYl_vip_check(String yl_vip_check) {
        this.yl_vip_check = yl_vip_check;
    }

    public void setLogin_wb(String login_wb) {
        this.login_wb = login_wb;
    }

    public void setIfeng_vip_order(String ifeng_vip_order) {
        this.ifeng_vip_order = ifeng_vip_order;
    }

    public void setAlbum_order_pay(String album_order_pay) {
        this.album_order_pay = album_order_pay;
    }

    public void setWx_vip_notify(String wx_vip_notify) {
        this.wx_vip_notify = wx_vip_notify;
    }

    public void setLt_category(String lt_category) {
        this.lt_category = lt_category;
    }

    public void setUser_pass(String user_pass) {
        this.user_pass = user_pass;
    }

    /**
     * Getters below return the raw field, which is null when the matching setter was never called.
     */
    public String getYl_vip_order() {
        return yl_vip_order;
    }

    public String getAlbum_goods() {
        return album_goods;
    }

    public String getActive_vip_code() {
        return active_vip_code;
    }

    public String getLt_catrecmd() {
        return lt_catrecmd;
    }

    public String getLt_home() {
        return lt_home;
    }

    public String getAlbum_order() {
        return album_order;
    }

    public String getLogin() {
        return login;
    }

    public String getLt_album_sub() {
        return lt_album_sub;
    }

    public String getAlipay_vip_notify() {
        return alipay_vip_notify;
    }

    public String getHfb_vip_order() {
        return hfb_vip_order;
    }

    public String getLt_album() {
        return lt_album;
    }

    public String getLt_splash() {
        return lt_splash;
    }

    public String getAlbum_paid() {
        return album_paid;
    }

    public String getYl_vip_menu() {
        return yl_vip_menu;
    }

    public String getReset_pass() {
        return reset_pass;
    }

    public String getPass_sms() {
        return pass_sms;
    }

    public String getUser_info() {
        return user_info;
    }

    public String getWx_vip_order() {
        return wx_vip_order;
    }

    public String getLt_video() {
        return lt_video;
    }

    public String getAlipay_vip_order() {
        return alipay_vip_order;
    }

    public String getLogin_qq() {
        return login_qq;
    }

    public String getSignup_sms() {
        return signup_sms;
    }

    public String getRefresh_vip() {
        return refresh_vip;
    }

    public String getSignup() {
        return signup;
    }

    public String getHfb_vip_menu() {
        return hfb_vip_menu;
    }

    public String getLt_search() {
        return lt_search;
    }

    public String getYl_vip_check() {
        return yl_vip_check;
    }

    public String getLogin_wb() {
        return login_wb;
    }

    public String getIfeng_vip_order() {
        return ifeng_vip_order;
    }

    public String getAlbum_order_pay() {
        return album_order_pay;
    }

    public String getWx_vip_notify() {
        return wx_vip_notify;
    }

    public String getLt_category() {
        return lt_category;
    }

    public String getUser_pass() {
        return user_pass;
    }
}
