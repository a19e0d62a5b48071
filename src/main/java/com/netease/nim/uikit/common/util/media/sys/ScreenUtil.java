package com.netease.nim.uikit.common.util.media.sys;

/**
 * The same screen facts as common.util.sys.ScreenUtil, under the name some callers import.
 */
public class ScreenUtil extends com.netease.nim.uikit.common.util.sys.ScreenUtil {
}
