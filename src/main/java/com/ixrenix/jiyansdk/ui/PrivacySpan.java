package com.ixrenix.jiyansdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable privacy link in the given colour, underlined or not. A click goes to the callback, or,
 * without one, opens the link's URL.
 */
public class PrivacySpan extends ClickableSpan {
    private final String url;
    private final int color;
    private final boolean underlined;
    private final ClickCallback clickCallback;

    public interface ClickCallback {
        void onClick(String url);
    }

    public PrivacySpan(String url, int color, boolean underlined, ClickCallback clickCallback) {
        this.url = url;
        this.color = color;
        this.underlined = underlined;
        this.clickCallback = clickCallback;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underlined);
    }

    @Override
    public void onClick(View widget) {
        if (clickCallback != null) {
            clickCallback.onClick(url);
        } else {
            widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
