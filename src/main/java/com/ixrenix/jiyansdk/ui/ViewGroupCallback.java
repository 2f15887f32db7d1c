package com.ixrenix.jiyansdk.ui;

import android.view.ViewGroup;

/**
 * 接收ViewGroup的回调接口
 */
public interface ViewGroupCallback {

    /**
     * 回调方法
     *
     * @param customViewContainer 传入的ViewGroup
     */
    public void onViewGroupReady(ViewGroup customViewContainer);

}
