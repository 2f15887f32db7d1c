package com.ixrenix.jiyansdk.ui;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 带界面对象和ViewGroup参数的回调接口
 */
public interface ActivityViewCallback {

    /**
     * 回调方法
     *
     * @param activity 当前界面对象
     * @param view     传入的ViewGroup
     */
    public void attachView(Activity activity, ViewGroup view);
}
