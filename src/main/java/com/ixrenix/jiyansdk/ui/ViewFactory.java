package com.ixrenix.jiyansdk.ui;

import android.content.Context;
import android.view.View;

/**
 * 自定义View回调接口
 */
public interface ViewFactory {

    /**
     * 创建一个自定义的View
     *
     * @param context 上下文
     * @return 自定义的View对象
     */
    public View createView(Context context);
}
