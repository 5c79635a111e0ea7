package com.belnomex.bevatingting.bean;

/**
 * The "pic" item of a recommend section; no code reads its content yet.
 */
public class PicRepeatBean {
}
