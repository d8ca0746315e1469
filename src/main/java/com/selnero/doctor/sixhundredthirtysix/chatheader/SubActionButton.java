package com.selnero.doctor.sixhundredthirtysix.chatheader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One round button of the chat-head menu: a frame holding the content view (an icon, a count),
 * placed by FloatingActionMenuNew on its arc.
 */
public class SubActionButton extends FrameLayout {

    public SubActionButton(Context context, Drawable background, View contentView) {
        super(context);
        if (background != null)
            setBackground(background);
        setClickable(true);
        if (contentView != null)
            setContentView(contentView);
    }

    public void setContentView(View contentView) {
        removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        contentView.setClickable(false);
        addView(contentView, params);
    }
}
