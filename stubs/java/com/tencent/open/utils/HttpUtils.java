// Stand-in for the Tencent open SDK's HttpUtils; the app only declares a field of this type.
package com.tencent.open.utils;

public class HttpUtils {
}
