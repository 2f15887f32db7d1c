/*
 * Holds the settings for the login screen and the loading dialog as mutable public static fields
 * that are set before the UI is built and read directly by the UI classes. LoadingDialog, for
 * example, reads the loading tip fields and the two loading view factories in onCreate. Optional
 * margins and a few other values are nullable Integers that start as null, so an unset value can
 * be told apart from 0. Callbacks and view factories are interface fields that default to null,
 * and GravityType turns a choice into a Gravity constant for privacyCheckGravity.
 */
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
     * defaults back, so a changed default is edited both here and in reset(). compiledResourceIds
     * also decides how ResourceLookup resolves ids: true uses the ids compiled into R, false looks
     * them up by resource name.
     */
    public static boolean compiledResourceIds = true;
    public static boolean landscape = false;
    public static boolean dialogMode = false;
    public static int dialogHeight = 0;
    public static int dialogWidth = 0;
    /**
     * Without its own background the dialog's plain background is painted white. dialogAtBottom
     * moves the dialog to the lower edge.
     */
    public static boolean dialogOwnBackground = true;
    public static boolean dialogAtBottom = false;
    public static Integer dialogMarginLeft = null;
    public static Integer dialogMarginTop = null;
    public static int dialogBackImageRes = 0;
    /**
     * Nullable Integer, so null marks it as unset.
     */
    public static Integer statusBarDarkIcons = null;
    public static boolean statusBarHidden = true;
    /**
     * Parsed from a six-digit hex string, so the result is fully opaque; reset parses the same
     * string again instead of copying a stored value.
     */
    public static int brandColor = Color.parseColor("#329AF3");
    // reset() 不会重置该值
    public static boolean statusBarTranslucent = false;
    public static boolean navigationBarTranslucent = false;
    public static boolean navigationBarHidden = true;
    public static int navBarColor = 0;
    public static int navTitleSize = 0;

    public static boolean navTitleBold = true;
    public static String navTitleText = null;

    public static int navTitleColor = 0;
    public static boolean navBarHidden = false;

    public static int closeButtonImageRes = 0;
    public static boolean closeButtonHidden = false;

    public static boolean closeButtonAtStart = false;

    public static boolean backPressDisabled = false;
    public static ViewGroupCallback customViewAttacher = null;

    public static int backgroundImageRes = 0;
    public static int dialogAnimType = 0;

    public static Integer sloganMarginTop = null;
    public static Integer sloganMarginLeft = null;
    public static String sloganText = null;

    public static int sloganTextSize = 0;
    public static boolean sloganHidden = false;

    public static int sloganColor = 0;
    public static boolean sloganBold = false;

    public static int phoneColor = 0;
    public static int phoneTextSize = 0;
    public static boolean phoneTextBold = false;

    public static Integer phoneMarginLeft = null;

    public static Integer phoneMarginTop = null;

    public static int logoRes = 0;

    /**
     * Defaults to -1 rather than the 0 used by the other size fields, and reset writes -1 as well.
     */
    public static int logoWidth = -1;
    public static int logoHeight = -1;
    public static Integer logoMarginLeft = null;

    public static Integer logoMarginTop = null;

    public static boolean logoHidden = false;

    public static String logoUrl = null;

    public static Integer buttonMarginLeft = null;

    public static Integer buttonMarginTop = null;

    public static String buttonText = null;

    public static int buttonTextColor = 0;
    public static int buttonTextSize = 0;

    public static boolean buttonTextBold = false;

    public static int buttonWidth = 0;

    public static int buttonHeight = 0;
    public static int buttonBackgroundRes = 0;

    public static Integer switchMarginLeft = null;

    public static Integer switchMarginTop = null;
    public static Integer switchMarginBottom = null;

    public static int switchTextSize = 0;
    public static boolean switchTextBold = false;

    public static boolean switchHidden = false;

    /**
     * Plain int defaulting to 0, unlike the margin fields beside it, which are nullable
     * Integers.
     */
    public static int switchTextColor = 0;

    public static String switchText = null;

    /**
     * privacyOffset, like the other nullable Integers, stays null until set, while
     * privacyCheckMarginRight below is a plain int starting at 0.
     */
    public static Integer privacyMarginBottom = null;
    public static Integer privacyOffset = null;

    public static boolean privacyAlignLeft = false;
    public static int privacyTextColor = 0;

    public static int privacyLinkColor = 0;

    public static String privacySuffix = null;

    public static int privacyTextSize = 0;

    public static boolean privacyTextBold = false;

    public static boolean privacyLinkUnderlined = false;

    /**
     * A LinkedHashMap keeps its entries in insertion order when iterated.
     */
    public static LinkedHashMap<String, String> customPropertyMap = null;

    public static boolean privacyCheckedOnStart = true;
    public static boolean privacyCheckHidden = false;

    public static int privacyUncheckedRes = 0;
    public static int privacyCheckedRes = 0;
    public static int privacyCheckMarginRight = 0;

    /**
     * DEFAULT holds -1 rather than a Gravity constant.
     */
    public static GravityType privacyCheckGravity = GravityType.DEFAULT;

    public static BooleanCallback checkChangeListener = null;
    public static ViewCallback loginClickListener = null;
    public static ViewFactory customViewFactory = null;
    public static Integer customViewOffset = null;
    public static Integer customViewMarginTop = null;
    public static StringPairCallback privacyListener = null;
    /**
     * customViewAttacher receives only a ViewGroup, while activityViewCallback receives the
     * Activity as well; both default to null and reset clears them.
     */
    public static ActivityViewCallback activityViewCallback = null;

    public static String agreementTitle = "请同意服务条款";
    public static String appName = "本应用";
    public static boolean toastEnabled = false;
    public static String errorToastText = "";
    public static boolean finishAfterLogin = false;
    public static int loadingTimeoutSeconds = 30;
    public static int exitAnimRes = Color.WHITE;
    /**
     * When true, LoadingDialog hides the tip with GONE, which also removes its space; this check
     * is skipped when a custom bottom view is used.
     */
    public static boolean loadingTipHidden = false;
    /**
     * Empty by default; LoadingDialog treats empty and null alike and keeps the tip text from its
     * layout.
     */
    public static String loadingTipText = "";

    /**
     * When the bottom factory returns a view, LoadingDialog replaces the whole progress area with
     * it and ignores the top factory and the tip settings; the top factory replaces only the
     * animated view container.
     */
    public static ViewFactory loadingTopView = null;
    public static ViewFactory loadingBottomView = null;

    /**
     * 恢复配置的默认值
     */
    public static void reset() {
        // Restores the defaults given at the field declarations. statusBarTranslucent and
        // backPressDisabled are left as they are.
        compiledResourceIds = true;
        landscape = false;
        dialogMode = false;
        dialogHeight = 0;
        dialogWidth = 0;
        dialogOwnBackground = true;
        dialogAtBottom = false;
        dialogMarginLeft = null;
        dialogMarginTop = null;
        dialogBackImageRes = 0;
        statusBarDarkIcons = null;
        statusBarHidden = true;
        brandColor = Color.parseColor("#329AF3");
        navigationBarTranslucent = false;
        navigationBarHidden = true;
        navBarColor = 0;
        navTitleSize = 0;

        navTitleBold = true;
        navTitleText = null;

        navTitleColor = 0;
        navBarHidden = false;

        closeButtonImageRes = 0;
        closeButtonHidden = false;

        closeButtonAtStart = false;

        customViewAttacher = null;

        backgroundImageRes = 0;
        dialogAnimType = 0;

        sloganMarginTop = null;
        sloganMarginLeft = null;
        sloganText = null;

        sloganTextSize = 0;

        sloganColor = 0;
        sloganBold = false;

        sloganHidden = false;
        phoneColor = 0;
        phoneTextSize = 0;
        phoneTextBold = false;

        phoneMarginLeft = null;

        phoneMarginTop = null;

        logoRes = 0;

        logoWidth = -1;
        logoHeight = -1;

        logoMarginLeft = null;

        logoMarginTop = null;

        logoHidden = false;

        buttonMarginLeft = null;

        buttonMarginTop = null;

        buttonText = null;

        buttonTextColor = 0;

        buttonTextSize = 0;

        buttonTextBold = false;

        buttonWidth = 0;

        buttonHeight = 0;
        buttonBackgroundRes = 0;

        switchMarginLeft = null;

        switchMarginTop = null;
        switchMarginBottom = null;

        switchTextSize = 0;
        switchTextBold = false;

        switchHidden = false;

        switchTextColor = 0;

        switchText = null;

        privacyMarginBottom = null;
        privacyOffset = null;

        privacyAlignLeft = false;
        privacyTextColor = 0;

        privacyLinkColor = 0;

        privacySuffix = null;

        privacyTextSize = 0;

        privacyTextBold = false;

        privacyLinkUnderlined = false;

        // Setting null instead of calling clear leaves any map that a caller still holds
        // untouched.
        customPropertyMap = null;

        privacyCheckedOnStart = true;
        privacyCheckHidden = false;

        privacyUncheckedRes = 0;
        privacyCheckedRes = 0;
        privacyCheckMarginRight = 0;

        privacyCheckGravity = GravityType.DEFAULT;

        checkChangeListener = null;
        loginClickListener = null;
        customViewFactory = null;
        customViewOffset = null;
        customViewMarginTop = null;
        privacyListener = null;
        activityViewCallback = null;

        agreementTitle = "请同意服务条款";
        appName = "本应用";
        toastEnabled = false;
        errorToastText = "";
        finishAfterLogin = false;
        loadingTimeoutSeconds = 30;
        exitAnimRes = Color.WHITE;
        loadingTipHidden = false;
        loadingTipText = "";
        loadingTopView = null;
        loadingBottomView = null;
        // logoUrl is reset last, out of declaration order, so checking that every field is covered
        // means comparing names, not positions.
        logoUrl = null;

    }

    /**
     * Maps each choice to an android.view.Gravity constant; DEFAULT stores -1, which is none of
     * the four.
     */
    public enum GravityType {

        DEFAULT(-1),
        LEFT(Gravity.LEFT),
        TOP(Gravity.TOP),
        CENTER(Gravity.CENTER),
        BOTTOM(Gravity.BOTTOM);

        /**
         * Package-private, so only classes in this package read the raw value.
         */
        int gravityValue;

        GravityType(int gravityValue) {
            this.gravityValue = gravityValue;
        }
    }
}
