/*
 * Shows a login screen that displays a phone number from JiYanSdk and logs in with one tap, styled
 * and driven by static SdkConfig fields. onCreate checks SdkInitializer's state and either shows
 * the screen at once or first waits on preLogin, reInit or an init-state listener behind a
 * LoadingDialog. setupLayout inflates one of four layouts into a centered LinearLayout, binds its
 * views and applies the settings in a fixed order; showLoginView then fills in the number and
 * reveals it. Taps on the bound controls go to onClick, which reports through SdkCallbacks'
 * callback and may close the screen.
 */
package com.ixrenix.jiyansdk.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixrenix.jiyansdk.JiYanSdk;
import com.ixrenix.jiyansdk.SdkCallbacks;
import com.ixrenix.jiyansdk.SdkInitializer;
import com.ixrenix.jiyansdk.SdkState;
import com.ixrenix.jiyansdk.i.Carrier;
import com.ixrenix.jiyansdk.i.HttpCallback;
import com.ixrenix.jiyansdk.i.NetworkUtils;
import com.ixrenix.jiyansdk.i.ResourceDownloader;
import com.ixrenix.jiyansdk.i.SdkException;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Layout settings are read from SdkConfig once, while setupLayout binds the views; click handling
 * reads SdkConfig fields again at the moment of each tap.
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The root returned by inflating the chosen layout; it stays GONE from bindViews until
     * showLoginView, so the screen is blank while a pending request runs.
     */
    private View dialogView;
    private ViewGroup ctrlContainer;
    private View dialogBackground;
    private ImageView dialogBackImage;
    private View navBar;
    private TextView navBarTitle;
    private ViewGroup backgroundView;
    private ImageView backgroundImage;
    private ImageView loginImage;
    private ImageButton closeButton;
    private TextView sloganText;
    private TextView phoneNumberText;
    private Button oneClickButton;
    private Button switchAccountButton;
    private LinearLayout customView;
    private View privacyClause;
    private CheckBox privacyCheckButton;
    private TextView privacyText;
    /**
     * Created in createRootLayout as the content view and used as the inflate parent, so every
     * chosen layout ends up inside it.
     */
    private ViewGroup rootView;

    /**
     * Builds the click callback for one privacy link, or returns null when no privacyListener is
     * set. For the default carrier link, index is the link's own title; for custom links it is
     * empty, so the matching map key is reported. Example: with map {"Terms" -> u1}, a tap on u1
     * reports ("Terms", u1).
     */
    private PrivacySpan.ClickCallback buildSpanCallback(final String index) {
        if (SdkConfig.privacyListener != null) {
            return new PrivacySpan.ClickCallback() {
                @Override
                public void onClick(String linkUrl) {
                    String linkLabel = "";
                    // The label is the first key whose URL matches, in the map's iteration order.
                    // The index passed in is the fallback when none matches or there is no map.
                    if (SdkConfig.customPropertyMap != null) {
                        for (Map.Entry<String, String> privacy : SdkConfig.customPropertyMap.entrySet()) {
                            // Every map value must be non-null, since equals is called on each
                            // value in turn.
                            if (privacy.getValue().equals(linkUrl)) {
                                linkLabel = privacy.getKey();
                                break;
                            }
                        }
                    }
                    // Schedules a redraw of privacyText 200 ms after the tap on the calling
                    // thread's looper; the listener below is called first, without waiting for it.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            privacyText.invalidate();
                        }
                    }, 200);
                    if ("".equals(linkLabel)) {
                        linkLabel = index;
                    }
                    // The label is empty only when index is empty and no map value matched the
                    // tapped URL.
                    SdkConfig.privacyListener.onResult(linkLabel, linkUrl);
                }
            };
        }
        return null;
    }

    /**
     * Picks orientation and layout from the landscape and dialogMode flags, creates the root,
     * inflates into it and hands the result to bindViews. The full-screen variants also drop the
     * title bar.
     */
    private void setupLayout() {
        ResourceLookup.ResourceId layId;
        // The four branches cover every combination of landscape and dialogMode.
        // landscape picks the landscape layouts, and dialogMode picks the logindialog layouts over
        // the loginfullscreen ones.
        if (SdkConfig.landscape && SdkConfig.dialogMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            createRootLayout();
            layId = ResourceLookup.ResourceId.R_layout_logindialog_landscape_lr;
        } else if (!SdkConfig.landscape && SdkConfig.dialogMode) {
            // Only on API 26 is the portrait dialog left with an unspecified orientation; every
            // other version locks it to portrait.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            createRootLayout();
            layId = ResourceLookup.ResourceId.R_layout_logindialog_portrait;
        } else if (!SdkConfig.landscape && !SdkConfig.dialogMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // requestWindowFeature must come before setContentView, which createRootLayout calls,
            // or the platform throws; both full-screen branches keep that order.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            createRootLayout();
            layId = ResourceLookup.ResourceId.R_layout_loginfullscreen_portrait;
        } else if (SdkConfig.landscape && !SdkConfig.dialogMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            createRootLayout();
            layId = ResourceLookup.ResourceId.R_layout_loginfullscreen_landscape_lr;
        } else {
            // With two boolean flags this branch is never reached; if it were, nothing would be
            // inflated and bindViews would not run.
            return;
        }
        // With a non-null parent, the layout is attached to rootView and View.inflate returns
        // rootView itself. contentView is therefore the root, and the id lookups in bindViews
        // search the inflated children beneath it.
        View contentView = View.inflate(this, ResourceLookup.getResourceId(layId), rootView);
        bindViews(contentView);
    }

    /**
     * Looks up every control by resource id, wires the click listener, then applies SdkConfig in a
     * fixed order. closeButton, oneClickButton, privacyCheckButton, phoneNumberText, sloganText
     * and privacyText are used without null checks, so each chosen layout must contain them. The
     * switch button, nav bar, background views and dialog back image may be absent.
     */
    private void bindViews(View contentView) {
        dialogView = contentView;
        // Hidden here and revealed by showLoginView, so every setting below is applied before
        // anything is drawn.
        dialogView.setVisibility(View.GONE);
        ctrlContainer = (ViewGroup) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_ctrl_container));
        dialogBackground = dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_dialog_background));
        dialogBackImage = (ImageView) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_dialog_back_image));
        navBar = dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_nav_bar));
        navBarTitle = (TextView) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_nav_bar_title));
        backgroundView = (ViewGroup) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_background_view));
        backgroundImage = (ImageView) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_background_image));
        loginImage = (ImageView) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_login_image));
        closeButton = (ImageButton) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_close_button));
        sloganText = (TextView) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_slogan_text));
        phoneNumberText = (TextView) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_phone_number_text));
        oneClickButton = (Button) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_one_click_button));
        switchAccountButton = (Button) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_switch_account_button));
        customView = (LinearLayout) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_custom_view));
        privacyClause = dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_privacy_clause));
        privacyCheckButton = (CheckBox) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_privacy_check_button));
        privacyText = (TextView) dialogView.findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_privacy_text));
        // Each listener is this activity's onClick, which tells the controls apart by resource id.
        closeButton.setOnClickListener(this);
        oneClickButton.setOnClickListener(this);
        if (switchAccountButton != null) {
            switchAccountButton.setOnClickListener(this);
        }
        privacyCheckButton.setOnClickListener(this);


        // Order matters: applySystemUi sets the status bar to brandColor before applyNavBar may
        // recolor it with navBarColor. In dialog mode with an attacher set, applyCtrlContainer and
        // then applyBackground each clear backgroundView and call onViewGroupReady, so the
        // attacher runs twice.
        applySystemUi();
        applyCtrlContainer();
        applyNavBar();
        applyBackground();
        applyCustomControls();
        applyLoginImage();
        applyPhoneNumber();
        applyOneClickButton();
        applySwitchButton();
        applySlogan();
        addCustomView();
        applyPrivacyText();
    }

    /**
     * A customViewAttacher takes over backgroundView after clearing it; otherwise a non-zero
     * backgroundImageRes is shown in backgroundImage, and 0 keeps the layout's image.
     */
    private void applyBackground() {
        if (SdkConfig.customViewAttacher != null && backgroundView != null) {
            backgroundView.removeAllViews();
            SdkConfig.customViewAttacher.onViewGroupReady(backgroundView);
        } else {
            if (backgroundImage == null) {
                return;
            }
            if (SdkConfig.backgroundImageRes == 0) {
                return;
            }
            backgroundImage.setImageResource(SdkConfig.backgroundImageRes);
        }
    }

    /**
     * Runs after the orientation and window features are requested. setContentView replaces any
     * earlier content, and CENTER gravity centers the inflated layout in the window.
     */
    private void createRootLayout() {
        rootView = new LinearLayout(this);
        setContentView(rootView);

        ((LinearLayout) rootView).setGravity(Gravity.CENTER);
    }

    /**
     * 添加自定义控件
     */
    private void addCustomView() {
        // Asks customViewFactory for one view; a missing factory or a null view leaves customView
        // untouched and skips the margins.
        View view = null;
        if (SdkConfig.customViewFactory != null) {
            view = SdkConfig.customViewFactory.createView(this);
        }

        if (view != null) {
            // addView throws for a view that already has a parent, so the view is detached from
            // any earlier parent first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customView.addView(view);

            if (SdkConfig.customViewOffset != null) {
                // customViewOffset becomes a right margin in landscape and a left margin in
                // portrait.
                if (SdkConfig.landscape) {
                    LayoutUtils.setRightMargin(this, customView, SdkConfig.customViewOffset);
                } else {

                    LayoutUtils.setLeftMargin(this, customView, SdkConfig.customViewOffset);
                }
            }
            if (SdkConfig.customViewMarginTop != null) {
                LayoutUtils.setTopMargin(this, customView, SdkConfig.customViewMarginTop);
            }
        }
    }

    /**
     * Boxed margins apply only when non-null. The size applies only when both logoWidth and
     * logoHeight are zero or more, so a negative value keeps the layout's size. logoRes is set
     * first, and a successfully downloaded logoUrl image replaces it later.
     */
    private void applyLoginImage() {
        if (SdkConfig.logoMarginLeft != null) {
            LayoutUtils.setLeftMargin(this, loginImage, SdkConfig.logoMarginLeft);
        }
        if (SdkConfig.logoMarginTop != null) {
            LayoutUtils.setTopMargin(this, loginImage, SdkConfig.logoMarginTop);
        }
        if (SdkConfig.logoHeight >= 0 && SdkConfig.logoWidth >= 0) {
            LayoutUtils.setSize(this, loginImage, SdkConfig.logoWidth, SdkConfig.logoHeight);
        }
        if (SdkConfig.logoRes != 0) {
            loginImage.setImageResource(SdkConfig.logoRes);
        }
        if (!TextUtils.isEmpty(SdkConfig.logoUrl)) {
            ResourceDownloader.download(SdkConfig.logoUrl, new HttpCallback() {
                @Override
                public void onSuccess(String path) {
                    // The download completes after setup; a screen that is already finishing skips
                    // decoding.
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        FileInputStream fis = new FileInputStream(path);
                        // decodeStream yields null for data it cannot decode, which clears the
                        // image. Read errors are only printed, leaving logoRes or the layout image
                        // in place.
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        fis.close();
                        loginImage.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Left empty, so a failed download keeps whatever image was set before.
                @Override
                public void onFailure(Exception e) {

                }
            });
        }
        // When logoHidden is set, the logo is removed from its parent, not just hidden.
        if (SdkConfig.logoHidden) {
            ViewParent viewParent = loginImage.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(loginImage);
            }
        }
    }

    /**
     * Gives activityViewCallback the activity and ctrlContainer so it can add its own controls. It
     * runs after the container is sized and before the logo and text settings.
     */
    private void applyCustomControls() {
        if (SdkConfig.activityViewCallback != null) {
            SdkConfig.activityViewCallback.attachView(this, ctrlContainer);
        }
    }

    /**
     * Returns at once when the layout has no nav bar, which skips the close-button settings here
     * too. Zero colors and sizes mean unset.
     */
    private void applyNavBar() {
        if (navBar == null) return;
        if (SdkConfig.closeButtonAtStart) {
            LayoutUtils.alignToStart(closeButton);
        }
        if (navBarTitle != null) {
            if (SdkConfig.navTitleText != null) {
                navBarTitle.setText(SdkConfig.navTitleText);
            }
            if (SdkConfig.navTitleColor != 0) {
                navBarTitle.setTextColor(SdkConfig.navTitleColor);
            }
            if (SdkConfig.navTitleSize != 0) {
                navBarTitle.setTextSize(SdkConfig.navTitleSize);
            }
            // Always set from navTitleBold, so false clears any bold the layout gave the title.
            navBarTitle.getPaint().setFakeBoldText(SdkConfig.navTitleBold);

        }
        // On API 21+, navBarColor also colors the status bar, replacing the brandColor that
        // applySystemUi set earlier.
        if (SdkConfig.navBarColor != 0) {
            navBar.setBackgroundColor(SdkConfig.navBarColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(SdkConfig.navBarColor);
            }
        }
        if (SdkConfig.closeButtonImageRes != 0) {
            closeButton.setImageResource(SdkConfig.closeButtonImageRes);
        }
        if (SdkConfig.closeButtonHidden) {
            closeButton.setVisibility(View.GONE);
        } else {
            if (SdkConfig.statusBarTranslucent && !SdkConfig.landscape && !SdkConfig.dialogMode) {
                try {
                    int statusHeight;
                    // getIdentifier returns 0 when the dimension is missing, and
                    // getDimensionPixelSize then throws; the catch leaves the close button's
                    // margin unchanged.
                    int ph = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    statusHeight = getResources().getDimensionPixelSize(ph);
                    // The pixel height goes through pxToDp before setTopMargin, the same path the
                    // configured margins take elsewhere.
                    LayoutUtils.setTopMargin(this, closeButton, LayoutUtils.pxToDp(this, statusHeight));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (SdkConfig.navBarHidden) {
            // The bar is collapsed to zero height rather than removed, so it stays in the view
            // tree.
            LayoutUtils.setHeight(this, navBar, 0);
        }
    }

    /**
     * The size is set in SP explicitly. The one-argument setTextSize used for the other texts also
     * takes SP, so all configured sizes share that unit. Zero or negative sizes and dimensions
     * keep the layout values.
     */
    private void applyOneClickButton() {
        if (!TextUtils.isEmpty(SdkConfig.buttonText)) {
            oneClickButton.setText(SdkConfig.buttonText);
        }
        if (SdkConfig.buttonTextSize > 0) {
            oneClickButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, SdkConfig.buttonTextSize);
        }
        if (SdkConfig.buttonTextColor != 0) {
            oneClickButton.setTextColor(SdkConfig.buttonTextColor);
        }
        if (SdkConfig.buttonTextBold) {
            oneClickButton.getPaint().setFakeBoldText(true);
        }
        if (SdkConfig.buttonMarginLeft != null) {
            LayoutUtils.setLeftMargin(this, oneClickButton, SdkConfig.buttonMarginLeft);
        }
        if (SdkConfig.buttonMarginTop != null) {
            LayoutUtils.setTopMargin(this, oneClickButton, SdkConfig.buttonMarginTop);
        }
        if (SdkConfig.buttonWidth > 0) {
            LayoutUtils.setWidth(this, oneClickButton, SdkConfig.buttonWidth);
        }
        if (SdkConfig.buttonHeight > 0) {
            LayoutUtils.setHeight(this, oneClickButton, SdkConfig.buttonHeight);
        }
        if (SdkConfig.buttonBackgroundRes != 0) {
            oneClickButton.setBackgroundResource(SdkConfig.buttonBackgroundRes);
        }
    }

    /**
     * A zero color or size means unset; the boxed margins apply only when non-null.
     */
    private void applyPhoneNumber() {
        if (SdkConfig.phoneColor != 0) {
            phoneNumberText.setTextColor(SdkConfig.phoneColor);
        }
        if (SdkConfig.phoneTextSize != 0) {
            phoneNumberText.setTextSize(SdkConfig.phoneTextSize);
        }
        if (SdkConfig.phoneTextBold) {
            phoneNumberText.getPaint().setFakeBoldText(true);
        }
        if (SdkConfig.phoneMarginLeft != null) {
            LayoutUtils.setLeftMargin(this, phoneNumberText, SdkConfig.phoneMarginLeft);
        }
        if (SdkConfig.phoneMarginTop != null) {
            LayoutUtils.setTopMargin(this, phoneNumberText, SdkConfig.phoneMarginTop);
        }
    }

    private void applyCtrlContainer() {
        // Only the dialog layouts, chosen when dialogMode is set, get container sizing and
        // placement.
        if (!SdkConfig.dialogMode) {
            return;
        }
        // A width or height of 0 or less keeps the layout's size.
        if (SdkConfig.dialogWidth > 0) {
            LayoutUtils.setWidth(this, ctrlContainer, SdkConfig.dialogWidth);
        }
        if (SdkConfig.dialogHeight > 0) {
            LayoutUtils.setHeight(this, ctrlContainer, SdkConfig.dialogHeight);
        }
        if (SdkConfig.customViewAttacher != null && backgroundView != null) {
            backgroundView.removeAllViews();
            SdkConfig.customViewAttacher.onViewGroupReady(backgroundView);
        }
        // A dialogBackImageRes replaces the plain background: the image is shown and
        // dialogBackground is hidden. Otherwise dialogBackground is painted white unless
        // dialogOwnBackground is set, and the image view is hidden. That branch needs
        // dialogBackground in the layout.
        if (dialogBackImage != null && SdkConfig.dialogBackImageRes != 0) {
            dialogBackImage.setImageResource(SdkConfig.dialogBackImageRes);
            if (dialogBackground != null) {
                dialogBackground.setVisibility(View.GONE);
            }
        } else {
            if (!SdkConfig.dialogOwnBackground) {
                dialogBackground.setBackground(new ColorDrawable(Color.WHITE));
            }
            if (dialogBackImage != null) {
                dialogBackImage.setVisibility(View.GONE);
            }

        }
        // The cast requires ctrlContainer's parent in the dialog layouts to be a LinearLayout;
        // other layout params would throw ClassCastException.
        if (SdkConfig.dialogAtBottom) {
            ((LinearLayout.LayoutParams) ctrlContainer.getLayoutParams()).gravity = Gravity.BOTTOM;
        }
        if (SdkConfig.dialogMarginLeft != null) {
            LayoutUtils.setLeftMargin(this, ctrlContainer, SdkConfig.dialogMarginLeft);
        }
        if (SdkConfig.dialogMarginTop != null) {
            LayoutUtils.setTopMargin(this, ctrlContainer, SdkConfig.dialogMarginTop);
        }
        // Repeated here because applyNavBar returns early when a dialog layout has no nav bar.
        if (SdkConfig.closeButtonAtStart) {
            LayoutUtils.alignToStart(closeButton);
        }
        if (SdkConfig.closeButtonHidden) {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called from showLoginView once the view is visible, and only in dialog mode. Type 1 fades
     * ctrlContainer in over 400 ms. Type 2 slides it up from below. Any other value shows it with
     * no animation.
     */
    private void playEnterAnimation() {
        if (!SdkConfig.dialogMode) {
            return;
        }
        if (SdkConfig.dialogAnimType == 1 && ctrlContainer != null) {
            Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(400);
            ctrlContainer.startAnimation(alphaAnimation);
        } else if (SdkConfig.dialogAnimType == 2 && ctrlContainer != null) {
            int screenHeight = LayoutUtils.getScreenHeight(this);
            // This is the layout-param height, a pixel count only when fixed, for example by
            // dialogHeight; MATCH_PARENT and WRAP_CONTENT are the negative constants -1 and -2.
            int ctrlHeight = ctrlContainer.getLayoutParams().height;
            int dialogHeight = 0;
            int statusHeight = 0;

            int ph = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (ph > 0) {
                statusHeight = getResources().getDimensionPixelSize(ph);
            }
            // The start offset is the gap below a centered container plus its height. Example:
            // screen 1920, status bar 60 and container 800 give (1920 - 60 - 800) / 2 + 800 =
            // 1330, so the slide starts 1330 px below the final place.
            dialogHeight = (screenHeight - statusHeight - ctrlHeight) / 2 + ctrlHeight;

            Animation translateAnimation = new TranslateAnimation(0.0F, 0.0F, dialogHeight, 0.0F);
            translateAnimation.setDuration(400);
            ctrlContainer.startAnimation(translateAnimation);
        }

    }

    /**
     * Styles the privacy clause and rebuilds privacyText by appending pieces to an emptied text.
     * There are three cases: no custom clauses give the default carrier sentence; a suffix that is
     * empty or holds {*} markers gets custom links spliced in; any other suffix is shown as is.
     */
    private void applyPrivacyText() {
        if (SdkConfig.privacyTextColor != 0) {
            privacyText.setTextColor(SdkConfig.privacyTextColor);
        }
        // Unchecked is forced unless privacyCheckedOnStart or privacyCheckHidden is set. Otherwise the
        // layout's state stays.
        if (!SdkConfig.privacyCheckedOnStart && !SdkConfig.privacyCheckHidden) {
            privacyCheckButton.setChecked(false);
        }
        if (SdkConfig.privacyTextBold) {
            // The branch runs only when privacyTextBold is true, so this always turns bold on.
            privacyText.getPaint().setFakeBoldText(SdkConfig.privacyTextBold);
        }
        if (SdkConfig.privacyAlignLeft) {
            privacyText.setGravity(SdkConfig.GravityType.LEFT.gravityValue);
        }
        // DEFAULT keeps the layout's gravity on the check box.
        if (SdkConfig.privacyCheckGravity != SdkConfig.GravityType.DEFAULT) {
            LayoutUtils.setGravity(privacyCheckButton, SdkConfig.privacyCheckGravity.gravityValue);
        }
        if (SdkConfig.privacyCheckHidden) {
            // The box is detached, not just hidden. onClick still reads its checked state, which
            // stays as the layout set it because the forced uncheck is skipped when hidden.
            if (privacyCheckButton.getParent() instanceof ViewGroup) {
                ((ViewGroup) privacyCheckButton.getParent()).removeView(privacyCheckButton);
            }
        }
        //设置勾选和选中时按钮的资源id
        if (SdkConfig.privacyUncheckedRes != 0 && SdkConfig.privacyCheckedRes != 0) {
            // Chosen after the forced uncheck, so the first drawable matches the state shown;
            // onClick swaps it on each toggle. Both resources must be non-zero.
            privacyCheckButton.setButtonDrawable(privacyCheckButton.isChecked() ? SdkConfig.privacyCheckedRes : SdkConfig.privacyUncheckedRes);
        }
        // Unlike the boxed margins, this one treats 0 as unset.
        if (SdkConfig.privacyCheckMarginRight != 0) {
            LayoutUtils.setRightMargin(this, privacyCheckButton, SdkConfig.privacyCheckMarginRight);
        }
        if (SdkConfig.privacyMarginBottom != null) {
            LayoutUtils.setBottomMargin(this, privacyClause, SdkConfig.privacyMarginBottom);
        }
        if (SdkConfig.privacyOffset != null) {
            LayoutUtils.setHorizontalMargins(this, privacyClause, SdkConfig.privacyOffset, Gravity.CENTER_HORIZONTAL);
        }

        // Default link color, used when privacyLinkColor is 0.
        int clause = 0xff0bbe06;
        if (SdkConfig.privacyLinkColor != 0) {
            Log.e("LoginActivity", "the color of clauseColor is:" + SdkConfig.privacyLinkColor);
            clause = SdkConfig.privacyLinkColor;
        }
        boolean underlined = SdkConfig.privacyLinkUnderlined;
        // LinkMovementMethod lets the clickable spans appended below receive taps; long clicks are
        // turned off next.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setLongClickable(false);
        // Cleared first because every piece below is appended.
        privacyText.setText("");
        if (SdkConfig.privacyTextSize > 0) {
            privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SdkConfig.privacyTextSize);
        }
        if (SdkConfig.customPropertyMap == null || SdkConfig.customPropertyMap.size() <= 0) {
            privacyText.append("登录即同意");
            // The carrier comes from JiYanSdk.getCarrierKey(), and a carrier without a case here
            // adds no link. Each link reports its own title as the label, since the empty or null
            // map cannot match.
            switch (Carrier.fromKey(JiYanSdk.getCarrierKey())) {
                case CUCC:
                    SpannableString cuccName = new SpannableString("《联通统一认证服务条款》");
                    PrivacySpan cuccSpan = new PrivacySpan("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true", clause, underlined, buildSpanCallback("《联通统一认证服务条款》"));
                    cuccName.setSpan(cuccSpan, 0, cuccName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    privacyText.append(cuccName);
                    break;
                case CTCC:
                    SpannableString ctccName = new SpannableString("《中国电信认证服务条款》");
                    PrivacySpan ctccSpan = new PrivacySpan("https://e.189.cn/sdk/agreement/detail.do?hidetop=true", clause, underlined, buildSpanCallback("《中国电信认证服务条款》"));
                    ctccName.setSpan(ctccSpan, 0, ctccName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    privacyText.append(ctccName);
                    break;
                case CMCC:
                    SpannableString cmccName = new SpannableString("《中国移动认证服务条款》");
                    PrivacySpan cmccSpan = new PrivacySpan("https://wap.cmpassport.com/resources/html/contract.html", clause, underlined, buildSpanCallback("《中国移动认证服务条款》"));
                    cmccName.setSpan(cmccSpan, 0, cmccName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    privacyText.append(cmccName);
            }
            privacyText.append("\n");
            // appName is concatenated as is, so a null appName shows as the text null.
            privacyText.append("并授权" + SdkConfig.appName + "获取本机号码");
        } else if (TextUtils.isEmpty(SdkConfig.privacySuffix) || SdkConfig.privacySuffix.contains("{*}")) {
            // An empty suffix shows every clause link in turn, as a marker for each would.
            StringBuilder stringBuilder = new StringBuilder(TextUtils.isEmpty(SdkConfig.privacySuffix)
                    ? TextUtils.join("", Collections.nCopies(SdkConfig.customPropertyMap.size(), "{*}")) : SdkConfig.privacySuffix);
            // Builds one link per map entry in the map's iteration order, each with an empty
            // fallback label. A tap reports the key whose URL matches; if two entries share a URL,
            // the first key in that order is reported.
            List<SpannableString> privacies = new ArrayList<>();
            for (Map.Entry<String, String> cust : SdkConfig.customPropertyMap.entrySet()) {
                SpannableString spannableString = new SpannableString(cust.getKey());
                PrivacySpan privacySpan = new PrivacySpan(cust.getValue(), clause, underlined, buildSpanCallback(""));
                spannableString.setSpan(privacySpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                privacies.add(spannableString);
            }

            // Replace each "{*}" placeholder in turn with the next clause link
            int i = 0;
            int n;
            // Example: suffix "Read {*} and {*}." with entries A and B appends "Read ", link A, "
            // and ", link B, then the remaining "."; the 3 deleted past n is the marker's length.
            // With more markers than entries the loop stops after the last entry and leftover
            // markers appear as literal text. With fewer markers, the extra entries are never
            // shown.
            while ((n = stringBuilder.indexOf("{*}")) > -1) {
                privacyText.append(stringBuilder.subSequence(0, n));
                privacyText.append(privacies.get(i));
                stringBuilder.delete(0, n + 3);
                i++;
                if (i >= privacies.size()) {
                    break;
                }
            }
            privacyText.append(stringBuilder);

        } else {
            // A suffix without any marker is shown as plain text with no links.
            privacyText.append(SdkConfig.privacySuffix);
        }
    }

    /**
     * With no sloganText, the slogan names the carrier from NetworkUtils.getCurrentCarrier(). That
     * source differs from the privacy text's JiYanSdk.getCarrierKey(). An unrecognized carrier
     * gives empty text. A hidden slogan is removed from its parent after styling.
     */
    private void applySlogan() {
        if (TextUtils.isEmpty(SdkConfig.sloganText)) {
            switch (Carrier.fromKey(Carrier.toKey(NetworkUtils.getCurrentCarrier()))) {
                case CUCC:
                    sloganText.setText(String.format("%s提供认证服务", "中国联通"));
                    break;
                case CTCC:
                    sloganText.setText(String.format("%s提供认证服务", "中国电信"));
                    break;
                case CMCC:
                    sloganText.setText(String.format("%s提供认证服务", "中国移动"));
                    break;
                default:
                    sloganText.setText("");
                    break;
            }
        } else {
            sloganText.setText(SdkConfig.sloganText);
        }
        if (SdkConfig.sloganMarginLeft != null) {
            LayoutUtils.setLeftMargin(this, sloganText, SdkConfig.sloganMarginLeft);
        }
        if (SdkConfig.sloganMarginTop != null) {
            LayoutUtils.setTopMargin(this, sloganText, SdkConfig.sloganMarginTop);
        }
        if (SdkConfig.sloganColor != 0) {
            sloganText.setTextColor(SdkConfig.sloganColor);
        }
        if (SdkConfig.sloganBold) {
            sloganText.getPaint().setFakeBoldText(true);
        }
        if (SdkConfig.sloganTextSize > 0) {
            sloganText.setTextSize(SdkConfig.sloganTextSize);
        }
        if (SdkConfig.sloganHidden) {
            ViewParent viewParent = sloganText.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(sloganText);
            }
        }
    }

    /**
     * Dialog mode leaves the system bars alone. Each listener set below reapplies its flags on
     * every system UI visibility change, so bars revealed by a swipe hide again.
     * setSystemUiVisibility replaces the whole flag set, and a later listener replaces an earlier
     * one.
     */
    private void applySystemUi() {
        if (SdkConfig.dialogMode) {
            return;
        }
        final View decor = getWindow().getDecorView();

        if (SdkConfig.statusBarHidden && SdkConfig.navigationBarHidden) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            });
            return;
        } else if (!SdkConfig.statusBarHidden) {
            // statusBarDarkIcons is boxed: null, or any value other than 1, leaves the icons
            // unchanged. The flag also needs API 23+.
            if (SdkConfig.statusBarDarkIcons != null
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && SdkConfig.statusBarDarkIcons == 1) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // brandColor is written on API 21+ even when it is 0; applyNavBar may then replace
                // it with navBarColor.
                getWindow().setStatusBarColor(SdkConfig.brandColor);
            }
            // With a translucent status bar, content is drawn under it. Under the same
            // statusBarTranslucent, applyNavBar pushes the close button down by the status
            // bar height.
            if (SdkConfig.statusBarTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            });
        }
        // Reached only when the first branch did not return, so the else part runs only with
        // statusBarHidden false.
        if (!SdkConfig.navigationBarHidden) {
            if (SdkConfig.navigationBarTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } else {
            // These flags replace those set above, so the light-status-bar flag is dropped when it
            // and navigationBarHidden are both set.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            });
        }
    }

    /**
     * The switch button is optional in the layouts, and without it this returns. A non-null
     * switchText is applied even when empty; a size of zero or less keeps the layout's.
     */
    private void applySwitchButton() {
        if (switchAccountButton == null) {
            return;
        }
        if (SdkConfig.switchTextColor != 0) {
            switchAccountButton.setTextColor(SdkConfig.switchTextColor);
        }
        if (SdkConfig.switchText != null) {
            switchAccountButton.setText(SdkConfig.switchText);
        }
        if (SdkConfig.switchTextSize > 0) {
            switchAccountButton.setTextSize(SdkConfig.switchTextSize);
        }
        if (SdkConfig.switchTextBold) {
            switchAccountButton.getPaint().setFakeBoldText(true);
        }
        if (SdkConfig.switchMarginLeft != null) {
            LayoutUtils.setLeftMargin(this, switchAccountButton, SdkConfig.switchMarginLeft);
        }
        if (SdkConfig.switchMarginTop != null) {
            LayoutUtils.setTopMargin(this, switchAccountButton, SdkConfig.switchMarginTop);
        }
        // Bottom placement works only inside a RelativeLayout. The button is pinned to the
        // parent's bottom, and any top margin set just above is reset to 0.
        if (SdkConfig.switchMarginBottom != null && switchAccountButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) switchAccountButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            LayoutUtils.setTopMargin(this, switchAccountButton, 0);
            LayoutUtils.setBottomMargin(this, switchAccountButton, SdkConfig.switchMarginBottom);
        }
        // When switchHidden is set the button is removed entirely; otherwise it is forced
        // visible whatever the layout said.
        if (SdkConfig.switchHidden) {
            ViewParent viewParent = switchAccountButton.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(switchAccountButton);
            }
        } else {
            switchAccountButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs the views bound by setupLayout. The phone number is read when the screen is revealed,
     * after any preLogin or reInit has finished, not when the layout was built.
     */
    private void showLoginView() {
        phoneNumberText.setText(JiYanSdk.getPhoneNumber());
        dialogView.setVisibility(View.VISIBLE);
        playEnterAnimation();
    }

    /**
     * Type 1 fades the whole dialogView out over 400 ms, and type 2 slides ctrlContainer off the
     * bottom; both also request the bundled alpha_out exit. The final super.finish runs on every
     * path right after any animation starts, and the animation listeners call super.finish again
     * when the 400 ms end.
     */
    @Override
    public void finish() {
        // Without a dialog exit animation the activity finishes at once. An exitAnimRes
        // of -1 selects the bundled alpha_out exit animation, and an enter animation of 0 means
        // none.
        if (!SdkConfig.dialogMode || SdkConfig.dialogAnimType == 0) {
            super.finish();
            int enterAnim = 0;
            int exitAnim = SdkConfig.exitAnimRes;
            if (exitAnim == -1) {
                exitAnim = ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_anim_alpha_out);
            }
            overridePendingTransition(enterAnim, exitAnim);
        }
        if (SdkConfig.dialogAnimType == 1 && dialogView != null) {
            Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(400);
            dialogView.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LoginActivity.super.finish();
                }
            });
            overridePendingTransition(0, ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_anim_alpha_out));
        } else if (SdkConfig.dialogAnimType == 2) {
            if (ctrlContainer != null) {

                int screenHeight = LayoutUtils.getScreenHeight(this);
                int dialogHeight = ctrlContainer.getLayoutParams().height;
                int statusHeight = 0;
                int ph = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (ph > 0) {
                    statusHeight = getResources().getDimensionPixelSize(ph);
                }
                // Example: screen 1920, status bar 60 and container 800 give (1920 - 60 - 800) / 2
                // = 530, so the slide ends 530 + 800 = 1330 px below, mirroring the enter slide.
                dialogHeight = (screenHeight - statusHeight - dialogHeight) / 2;
                Animation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F, dialogHeight + ctrlContainer.getLayoutParams().height);
                translate.setDuration(400);
                ctrlContainer.startAnimation(translate);

                translate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Without fillAfter, a finished animation returns the view to its layout
                        // place; hiding it first keeps the container from showing there again.
                        ctrlContainer.setVisibility(View.GONE);
                        LoginActivity.super.finish();
                    }
                });
            }
            overridePendingTransition(0, ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_anim_alpha_out));
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // onComplete fires on every back press, including when backPressDisabled then swallows the
        // press and the activity stays open.
        if (SdkCallbacks.getCallback() != null) {
            SdkCallbacks.getCallback().onComplete();
        }
        if (SdkConfig.backPressDisabled) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Tells controls apart by comparing the view id with the ids ResourceLookup resolves.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_privacy_check_button)) {
            // A CheckBox toggles before its click listener runs, so this is the new state; the
            // drawable swap and checkChangeListener both get it.
            boolean privacyChecked = privacyCheckButton.isChecked();
            if (SdkConfig.privacyUncheckedRes != 0 && SdkConfig.privacyCheckedRes != 0) {
                if (privacyChecked) {
                    privacyCheckButton.setButtonDrawable(SdkConfig.privacyCheckedRes);
                } else {
                    privacyCheckButton.setButtonDrawable(SdkConfig.privacyUncheckedRes);
                }
            }
            if (SdkConfig.checkChangeListener != null) {
                SdkConfig.checkChangeListener.onResult(privacyChecked);
            }
        } else if (view.getId() == ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_switch_account_button)) {
            // Switching account reports onCancel and closing reports onComplete; both then call
            // finish, which may animate.
            if (SdkCallbacks.getCallback() != null) {
                SdkCallbacks.getCallback().onCancel();
            }
            finish();
        } else if (view.getId() == ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_close_button)) {
            if (SdkCallbacks.getCallback() != null) {
                SdkCallbacks.getCallback().onComplete();
            }
            finish();
        } else if (view.getId() == ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_one_click_button)) {
            // Login runs only with the clause checked. Otherwise loginClickListener, if set,
            // receives the check box, or a toast shows agreementTitle.
            if (privacyCheckButton.isChecked()) {
                if (oneClickButton.isEnabled()) {
                    // The button stays disabled for the request. A disabled view gets no clicks,
                    // so repeated taps start no second login; both result branches enable it
                    // again.
                    oneClickButton.setEnabled(false);
                }

                final LoadingDialog dialog = LoadingDialog.show(this);
                SdkCallbacks.login(new com.ixrenix.jiyansdk.i.ResultHandler() {
                    @Override
                    public <T> void onResult(T result, SdkException error) {
                        // The LoadingDialog is closed first, whatever the outcome.
                        dialog.closeDialog();
                        if (error != null) {
                            if (SdkCallbacks.getCallback() != null) {
                                SdkCallbacks.getCallback().onFailure(error);
                            }

                            if (!oneClickButton.isEnabled()) {
                                oneClickButton.setEnabled(true);
                            }

                            if (SdkConfig.toastEnabled) {
                                // Shows errorToastText, or the error's own message when errorToastText
                                // is the empty string.
                                Toast.makeText(LoginActivity.this,
                                        "".equals(SdkConfig.errorToastText) ? error.getErrorMessage() : SdkConfig.errorToastText,
                                        Toast.LENGTH_SHORT).show();
                            }
                            // finishAfterLogin decides whether the screen closes after a
                            // result. When it is false, the screen stays open for another attempt.
                            if (!SdkConfig.finishAfterLogin) {
                                return;
                            }
                        } else {
                            if (SdkCallbacks.getCallback() != null) {
                                // The result is cast to String, so a login result of any other
                                // type throws ClassCastException here.
                                SdkCallbacks.getCallback().onSuccess((String) result);
                            }
                            if (!oneClickButton.isEnabled()) {
                                oneClickButton.setEnabled(true);
                            }
                            if (!SdkConfig.finishAfterLogin) {
                                return;
                            }
                        }
                        // Reached after either outcome only when finishAfterLogin is set.
                        finish();
                    }
                });
            } else if (SdkConfig.loginClickListener != null) {
                SdkConfig.loginClickListener.onViewClick(privacyCheckButton);
            } else {
                Toast.makeText(this, SdkConfig.agreementTitle, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Chooses a path by SdkInitializer state. When init has succeeded and the held result is still
     * fresh, the layout is built and shown at once. Otherwise a LoadingDialog covers preLogin,
     * reInit or the wait for init, and the callback later reveals the screen or closes it. Any
     * other state returns with no content view set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SdkInitializer.getState() == SdkState.SUCCESSED) {
            // Shows directly only with more than 10 s left before JiYanSdk.getExpiredTime(),
            // compared in Date.getTime milliseconds. Example: an expiry at now + 60,000 shows at
            // once; one at now + 5,000 goes through preLogin.
            if (new java.util.Date().getTime() < JiYanSdk.getExpiredTime() - 10000) {
                setupLayout();
                showLoginView();
                // This return skips the trailing setupLayout, which would otherwise build the
                // layout a second time.
                return;
            }

            final LoadingDialog dialog = LoadingDialog.show(this);
            // On error, the callback's onFailure gets the exception and the screen closes; on
            // success the hidden layout is revealed.
            SdkCallbacks.preLogin(new com.ixrenix.jiyansdk.i.ResultHandler() {
                @Override
                public <T> void onResult(T obj, SdkException e) {

                    dialog.closeDialog();
                    if (e != null) {
                        if (SdkCallbacks.getCallback() != null) {
                            SdkCallbacks.getCallback().onFailure(e);
                        }

                        finish();
                        return;
                    }
                    showLoginView();
                }
            });
        } else if (SdkInitializer.getState() == SdkState.FAILED) {
            final LoadingDialog dialog = LoadingDialog.show(this);

            // Same outcome handling as the preLogin path: report and close on error, otherwise
            // reveal.
            SdkCallbacks.reInit(new com.ixrenix.jiyansdk.i.ResultHandler() {
                @Override
                public <T> void onResult(T obj, SdkException e) {
                    dialog.closeDialog();

                    if (e != null) {
                        if (SdkCallbacks.getCallback() != null) {
                            SdkCallbacks.getCallback().onFailure(e);
                        }
                        finish();
                        return;
                    }
                    showLoginView();
                }
            });
        } else if (SdkInitializer.getState() == SdkState.INITING) {
            final LoadingDialog dialog = LoadingDialog.show(this);

            // The listener unregisters itself on the first state change, so it acts once;
            // onDestroy also clears it if the screen closes first.
            SdkInitializer.setStateListener(new SdkInitializer.StateListener() {
                @Override
                public void onStateChanged(SdkState state) {
                    SdkInitializer.setStateListener(null);

                    dialog.closeDialog();
                    if (state == SdkState.FAILED) {
                        if (SdkCallbacks.getCallback() != null) {
                            SdkCallbacks.getCallback().onSuccess(state.message);
                        }
                        finish();
                        return;
                    }
                    showLoginView();
                }
            });

        } else {
            return;
        }
        // Builds the layout right after the request or listener is set up; it stays GONE until the
        // callback calls showLoginView.
        setupLayout();
    }

    /**
     * Dismisses any LoadingDialog a pending request still shows, then clears this activity, the
     * login callback and the state listener from the shared SDK classes.
     */
    @Override
    protected void onDestroy() {
        LoadingDialog.dismissCurrent();
        super.onDestroy();

        SdkCallbacks.setActivity(null);
        SdkCallbacks.setLoginCallback(null);

        SdkInitializer.setStateListener(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start and cleared only in onDestroy, not in onStop.
        SdkCallbacks.setActivity(this);
    }

    /**
     * Ignores null; a non-null view that is not a ViewGroup throws ClassCastException at the cast.
     */
    public void removeAllChildren(View v) {
        if (v == null) return;
        ViewGroup group = (ViewGroup) v;
        group.removeAllViews();
    }
}
