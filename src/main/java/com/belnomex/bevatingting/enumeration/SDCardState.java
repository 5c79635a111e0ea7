/*
 * Two-state flag that tells callers whether the SD card can be read and written right now.
 */
package com.belnomex.bevatingting.enumeration;

/**
 * 提供SD卡存储状态
 *
 */

public enum SDCardState {

    ///////////////////////////////////////////////////////////////////////////
    // Enum
    ///////////////////////////////////////////////////////////////////////////

    IN,  //SD卡可用,进行读写操作
    OUT  ///SD卡不可用并且不能进行读写操作
}
