package com.belnomex.bevatingting.httpsdk;

/**
 * Both pairs reuse 1 and 2, so REGISTER equals ADDCHILD; compare a value only within its own pair.
 */
public class Constant {

    public static String cookie;//cookie

    //注册重置密码2个页面公用接口，区分状态标识
    public static  int REGISTER=1;//注册
    public static  int RESETPWD=2;//重置密码

    /**
     * 添加孩子——1  更新孩子信息——2
     */
    public static int ADDCHILD=1;
    public static int UPDCHILD=2;
}
