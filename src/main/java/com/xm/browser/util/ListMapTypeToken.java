/*
 * TypeToken subclass whose generic superclass records List<Map<String, String>> so Gson can read
 * that type at runtime.
 */
package com.xm.browser.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 用于JSON序列化/反序列化的类型令牌
 * 表示List<Map<String, String>>类型
 */
class ListMapTypeToken extends TypeToken<List<Map<String, String>>> {
    public ListMapTypeToken() {}
}
