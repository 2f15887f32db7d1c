package com.ixrenix.jiyansdk.ui;

import android.view.View;

/**
 * 带一个View参数的回调接口
 */
public interface ViewCallback {

    /**
     * 回调方法
     *
     * @param view 传入的View对象
     */
    public void onViewClick(View view);
}
