package com.xm.browser.util;

import java.util.ArrayList;

/**
 * 列表结果的回调接口
 */
public interface ListCallback {

    /**
     * 当列表结果可用时调用
     *
     * @param list 结果列表
     */
    void onResult(ArrayList list);

}
