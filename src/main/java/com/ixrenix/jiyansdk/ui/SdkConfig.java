package com.ixrenix.jiyansdk.ui;

import android.graphics.Color;
import android.view.Gravity;

import java.util.LinkedHashMap;

/**
 * sdk界面配置
 */
public class SdkConfig {

    /**
     * All fields are static and shared by the whole process. reset() writes the same literal
     * defaults back, so a changed default has to be edited both here and in reset(). logEnabled
     * also decides how ResourceLookup resolves ids: true uses the ids compiled into R, false looks
     * them up by resource name.
     */
    public static boolean logEnabled = true;
    public static boolean debugEnabled = false;
    public static boolean fullScreenEnabled = false;
    public static int dialogWidth = 0;
    public static int dialogHeight = 0;
    /**
     * LoadingDialog does not read these two flags; it always turns off both back-key cancel and
     * outside-touch cancel for itself.
     */
    public static boolean dialogCancelable = true;
    public static boolean dialogCanceledOnTouchOutside = false;
    /**
     * Nullable Integer fields default to null, and reset() puts null back, so readers have to
     * check for null before unboxing.
     */
    public static Integer dialogBackgroundColor = null;
    public static Integer dialogBorderColor = null;
    public static int dialogBorderWidth = 0;
    public static Integer dialogCornerRadiusRes = null;
    public static boolean loginButtonEnabled = true;
    public static int brandColor = Color.parseColor("#329AF3");
    // reset() 不会重置该值
    public static boolean persistentFlag = false;
    public static boolean privacyRequired = false;
    public static boolean privacyCheckVisible = true;
    public static int sloganTextSize = 0;
    public static int privacyTextSize = 0;

    public static boolean sloganVisible = true;
    public static String sloganText = null;

    public static int phoneTextSize = 0;
    public static boolean phoneTextBold = false;

    public static int buttonTextSize = 0;
    public static boolean buttonTextBold = false;

    public static boolean switchAccountVisible = false;

    public static boolean customViewEnabled = false;
    public static ViewGroupCallback customViewAttacher = null;

    public static int loadingTextSize = 0;
    public static int loadingIconSize = 0;

    public static Integer navBarColorRes = null;
    public static Integer navTitleColorRes = null;
    public static String navTitleText = null;

    public static int navTitleSize = 0;
    public static boolean navBarVisible = false;

    public static int navBackIconSize = 0;
    public static boolean navBackIconVisible = false;

    public static int navBarHeight = 0;
    public static int navBarPaddingTop = 0;
    public static boolean navBarTransparent = false;

    public static Integer navBackIconRes = null;

    public static Integer navRightIconRes = null;

    public static int navRightIconSize = 0;

    public static int logoWidth = -1;
    public static int logoHeight = -1;
    public static Integer logoRes = null;

    public static Integer logoBackgroundRes = null;

    public static boolean logoVisible = false;

    public static String logoUrl = null;

    public static Integer sloganColorRes = null;

    public static Integer phoneColorRes = null;

    public static String sloganFontName = null;

    public static int sloganMarginTop = 0;
    public static int phoneMarginTop = 0;

    public static boolean phoneBoldEnabled = false;

    public static int buttonMarginTop = 0;

    public static int buttonHeight = 0;
    public static int buttonWidth = 0;

    public static Integer buttonBackgroundRes = null;

    public static Integer buttonTextColorRes = null;
    public static Integer buttonDisabledColorRes = null;

    public static int privacyMarginTop = 0;
    public static boolean privacyTextVisible = false;

    public static boolean privacyLinkBold = false;

    /**
     * Plain int defaulting to 0, unlike the other color resource fields, which are nullable
     * Integers.
     */
    public static int privacyColorRes = 0;

    public static String privacyPrefix = null;

    public static Integer privacyCheckRes = null;
    public static Integer privacyUncheckRes = null;

    public static boolean privacyCheckedOnStart = false;
    public static int privacyCheckSize = 0;

    public static int privacyMarginLeft = 0;

    public static String privacySuffix = null;

    public static int switchMarginTop = 0;

    public static boolean switchBold = false;

    public static boolean switchVisibleOnStart = false;

    /**
     * LinkedHashMap keeps entries in insertion order. It is null by default and after reset().
     */
    public static LinkedHashMap<String, String> customPropertyMap = null;

    public static boolean animationEnabled = true;
    public static boolean statusBarDarkText = false;

    public static int dialogMarginLeft = 0;
    public static int dialogMarginTop = 0;
    public static int dialogMarginBottom = 0;

    public static GravityType titleGravity = GravityType.DEFAULT;

    public static BooleanCallback checkChangeListener = null;
    public static ViewCallback loginClickListener = null;
    public static ViewFactory customHeaderFactory = null;
    public static Integer customHeaderRes = null;
    public static Integer customFooterRes = null;
    public static StringPairCallback privacyListener = null;
    public static ActivityViewCallback activityViewCallback = null;

    public static String agreementTitle = "请同意服务条款";
    public static String appName = "本应用";
    public static boolean toastEnabled = false;
    public static String loadingText = "";
    public static boolean loadingVisibleOnStart = false;
    public static int loadingTimeoutSeconds = 30;
    public static int loadingBackgroundColor = Color.WHITE;
    public static boolean loadingTipHidden = false;
    /**
     * LoadingDialog keeps the layout's own tip text when this is empty or null. loadingTipHidden
     * hides the tip view and does not change its text.
     */
    public static String loadingTipText = "";

    /**
     * Read by LoadingDialog.onCreate. A non-null view from loadingBottomView replaces the whole
     * progress view and skips loadingTipHidden, loadingTipText and loadingTopView. A null view
     * falls back to the default layout.
     */
    public static ViewFactory loadingTopView = null;
    public static ViewFactory loadingBottomView = null;

    /**
     * 恢复配置的默认值
     */
    public static void reset() {
        // Restores the defaults given at the field declarations. persistentFlag and
        // customViewEnabled are left as they are.
        logEnabled = true;
        debugEnabled = false;
        fullScreenEnabled = false;
        dialogWidth = 0;
        dialogHeight = 0;
        dialogCancelable = true;
        dialogCanceledOnTouchOutside = false;
        dialogBackgroundColor = null;
        dialogBorderColor = null;
        dialogBorderWidth = 0;
        dialogCornerRadiusRes = null;
        loginButtonEnabled = true;
        brandColor = Color.parseColor("#329AF3");
        privacyRequired = false;
        privacyCheckVisible = true;
        sloganTextSize = 0;
        privacyTextSize = 0;

        sloganVisible = true;
        sloganText = null;

        phoneTextSize = 0;
        phoneTextBold = false;

        buttonTextSize = 0;
        buttonTextBold = false;

        switchAccountVisible = false;

        customViewAttacher = null;

        loadingTextSize = 0;
        loadingIconSize = 0;

        navBarColorRes = null;
        navTitleColorRes = null;
        navTitleText = null;

        navTitleSize = 0;

        navBackIconSize = 0;
        navBackIconVisible = false;

        navBarVisible = false;
        navBarHeight = 0;
        navBarPaddingTop = 0;
        navBarTransparent = false;

        navBackIconRes = null;

        navRightIconRes = null;

        navRightIconSize = 0;

        logoWidth = -1;
        logoHeight = -1;

        logoRes = null;

        logoBackgroundRes = null;

        logoVisible = false;

        sloganColorRes = null;

        phoneColorRes = null;

        sloganFontName = null;

        sloganMarginTop = 0;

        phoneMarginTop = 0;

        phoneBoldEnabled = false;

        buttonMarginTop = 0;

        buttonHeight = 0;
        buttonWidth = 0;

        buttonBackgroundRes = null;

        buttonTextColorRes = null;
        buttonDisabledColorRes = null;

        privacyMarginTop = 0;
        privacyTextVisible = false;

        privacyLinkBold = false;

        privacyColorRes = 0;

        privacyPrefix = null;

        privacyCheckRes = null;
        privacyUncheckRes = null;

        privacyCheckedOnStart = false;
        privacyCheckSize = 0;

        privacyMarginLeft = 0;

        privacySuffix = null;

        switchMarginTop = 0;

        switchBold = false;

        switchVisibleOnStart = false;

        customPropertyMap = null;

        animationEnabled = true;
        statusBarDarkText = false;

        dialogMarginLeft = 0;
        dialogMarginTop = 0;
        dialogMarginBottom = 0;

        titleGravity = GravityType.DEFAULT;

        checkChangeListener = null;
        loginClickListener = null;
        customHeaderFactory = null;
        customHeaderRes = null;
        customFooterRes = null;
        privacyListener = null;
        activityViewCallback = null;

        agreementTitle = "请同意服务条款";
        appName = "本应用";
        toastEnabled = false;
        loadingText = "";
        loadingVisibleOnStart = false;
        loadingTimeoutSeconds = 30;
        loadingBackgroundColor = Color.WHITE;
        loadingTipHidden = false;
        loadingTipText = "";
        loadingTopView = null;
        loadingBottomView = null;
        logoUrl = null;

    }

    /**
     * Each constant carries an android.view.Gravity value in gravityValue. DEFAULT carries -1
     * instead, which is not one of those constants.
     */
    public enum GravityType {

        DEFAULT(-1),
        LEFT(Gravity.LEFT),
        TOP(Gravity.TOP),
        CENTER(Gravity.CENTER),
        BOTTOM(Gravity.BOTTOM);

        int gravityValue;

        GravityType(int gravityValue) {
            this.gravityValue = gravityValue;
        }
    }
}
