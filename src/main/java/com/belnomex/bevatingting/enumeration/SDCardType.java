/*
 * Names which storage a lookup should use. Only AUTO falls back from one storage to the other.
 */
package com.belnomex.bevatingting.enumeration;

public enum SDCardType {

    ///////////////////////////////////////////////////////////////////////////
    // Enum
    ///////////////////////////////////////////////////////////////////////////

    LOCAL,    //获取的是主存储
    EXTERNAL, //获取的是外置存储
    AUTO      //优先获取外置存储，如果外置存储不存在，获取主存储
}
