/*
 * Gson-based serialization of lists into a JSON array of string maps, plus a helper that runs work
 * on the Android main thread through one shared main-looper Handler.
 */
package com.xm.browser.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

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
        // The token's generic type tells Gson to write each element as Map<String, String>, since
        // the raw list carries no element type.
        TypeToken<List<Map<String, String>>> typeToken = new ListMapTypeToken();
        GsonBuilder builder = new GsonBuilder();
        // IDENTITY leaves field names as declared; map keys are written unchanged either way.
        FieldNamingPolicy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
        Objects.requireNonNull(fieldNamingPolicy);
        builder.setFieldNamingPolicy(fieldNamingPolicy);
        // A new Gson is built on every call, so nothing is shared between callers.
        return builder.create().toJson(list, typeToken.getType());
    }

    /**
     * 在主线程执行任务
     *
     * @param task 要执行的任务
     */
    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs at once, before this method returns; from any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

}
