package com.xm.browser.util;

import O00ooO00oo.a00OO00OO;
import O00ooO00oo.a0O00o0O00o_2;
import O0o0OO0o0O.a0000o00000o0;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * JSON工具类
 * 提供JSON序列化和线程相关工具方法
 */
public abstract class JsonUtils {

    /**
     * 主线程Handler，用于在UI线程执行任务
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 将对象列表序列化为JSON字符串
     *
     * @param list 对象列表
     * @return JSON字符串
     */
    public static String toJson(ArrayList list) {
        // The raw list is always written with this element type, whatever the caller put in it.
        a0000o00000o0<List<Map<String, String>>> typeToken = new ListMapTypeToken();
        a00OO00OO builder = new a00OO00OO();
        a0O00o0O00o_2 fieldNamingPolicy = a0O00o0O00o_2.a0000oO0000oO;
        // Throws NullPointerException before the builder is touched if the policy constant is
        // null.
        Objects.requireNonNull(fieldNamingPolicy);
        builder.a000OoO000OoO = fieldNamingPolicy;
        return builder.a00000o00000o().a0000oo0000oo(list, typeToken.a0000Oo0000Oo);
    }

    /**
     * 在主线程执行任务
     *
     * @param task 要执行的任务
     */
    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs inline and finishes before this returns. Elsewhere it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

}
