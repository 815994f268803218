/*
 * Dialog that shows a caller-supplied view pinned to the bottom of the screen, styled by the theme
 * resource passed as resId. The window attributes are set in the constructor, so every instance is
 * bottom-aligned without further calls.
 */
package com.obradex.htwatch.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialog extends Dialog {

    private WindowManager.LayoutParams layoutParams;
    private View contentView;

    public BottomDialog(Context context, View contentView, int resId) {
        super(context, resId);
        this.contentView = contentView;
        setContentView(contentView);
        Window window = getWindow();
        this.layoutParams = getWindow().getAttributes();
        // dimAmount 0 leaves the background undimmed and alpha 1 keeps the dialog opaque.
        this.layoutParams.gravity = Gravity.BOTTOM;
        this.layoutParams.dimAmount = 0.0f;
        this.layoutParams.alpha = 1.0f;
        window.setAttributes(this.layoutParams);
    }


}
