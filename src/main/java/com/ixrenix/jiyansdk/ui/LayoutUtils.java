/*
 * Converts between dp and pixels using the display density and edits a view's existing layout
 * params in place: size, single margins, a horizontal shift, gravity inside a LinearLayout and
 * start alignment inside a RelativeLayout. Every size or margin argument is taken as dp and passed
 * through dpToPx before it is stored. The margin and gravity setters act only when the params have
 * the matching type and otherwise leave the view unchanged. They call requestLayout because
 * changing fields of the same params object does not by itself start a new layout.
 */
package com.ixrenix.jiyansdk.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 布局设置的工具类
 */
class LayoutUtils {

    /**
     * Reads the height in pixels from the display metrics of the given context's resources.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;

    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 16dp at density 2.75 gives 44.0 + 0.5
        // = 44.5, cast to 44; a negative value is truncated toward zero, so -10dp at density 2
        // gives -19.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void setBottomMargin(Context context, View view, int margins) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
            view.setLayoutParams(linearLayoutParams);
        }

        // Only MarginLayoutParams carry margins; for any other params type the call does nothing,
        // and the other three margins keep their values.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
            p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, dpToPx(context, margins));
            view.requestLayout();
        }

    }

    // 左边距加上、右边距减去同一个偏移量(只使用第一个参数)
    public static void setHorizontalMargins(Context context, View view, int leftMargins, int rightMargins) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
            // Both sides use the converted leftMargins: with 8dp at density 2 the left margin
            // grows by 16px and the right shrinks by 16px, moving the view right while the sum of
            // the two margins stays the same.
            p.setMargins(p.leftMargin + dpToPx(context, leftMargins), p.topMargin, p.rightMargin - dpToPx(context, leftMargins), p.bottomMargin);
            view.requestLayout();
        }
    }

    public static void alignToStart(View view) {
        // The view's params must be RelativeLayout.LayoutParams, otherwise this cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // On API 17 and later both start and left are set and any end or right rule is removed, so
        // an earlier right alignment cannot pull the view the other way; older versions lack
        // removeRule and the start rules, so only left is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        view.setLayoutParams(params);
    }

    public static void setGravity(View view, int gravity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Sets the view's placement inside its LinearLayout parent; with any other params type
        // nothing changes.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            layoutParams.gravity = gravity;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }

    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same rounding: 44px at density 2.75 gives 16.0 + 0.5, cast to
        // 16.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void setLeftMargin(Context context, View view, int margins) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
            view.setLayoutParams(linearLayoutParams);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
            p.setMargins(dpToPx(context, margins), p.topMargin, p.rightMargin, p.bottomMargin);
            view.requestLayout();
        }
    }

    public static void setSize(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Both values are taken as dp; as in setHeight and setWidth, getLayoutParams must return
        // non-null or the assignment throws NullPointerException.
        params.width = dpToPx(context, width);
        params.height = dpToPx(context, height);
        view.setLayoutParams(params);
    }

    public static void setRightMargin(Context context, View view, int margins) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
            view.setLayoutParams(linearLayoutParams);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
            p.setMargins(p.leftMargin, p.topMargin, dpToPx(context, margins), p.bottomMargin);
            view.requestLayout();
        }
    }

    public static void setTopMargin(Context context, View view, int margins) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
            view.setLayoutParams(linearLayoutParams);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
            p.setMargins(p.leftMargin, dpToPx(context, margins), p.rightMargin, p.bottomMargin);
            view.requestLayout();
        }
    }

    public static void setHeight(Context context, View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = dpToPx(context, height);
        view.setLayoutParams(params);
    }

    public static void setWidth(Context context, View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = dpToPx(context, width);
        view.setLayoutParams(params);
    }
}
