/*
 * A WebView that claims every touch it receives, so enclosing scrolling parents do not take over
 * its gestures.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class SelneroWebView extends WebView {
    public SelneroWebView(Context context) {
        super(context);
    }

    public SelneroWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelneroWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called on every event, before the default handling, so that parents stop intercepting
        // for the rest of the gesture.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent( event );
    }
}
