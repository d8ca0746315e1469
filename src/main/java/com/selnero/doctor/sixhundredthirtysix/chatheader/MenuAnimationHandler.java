package com.selnero.doctor.sixhundredthirtysix.chatheader;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.view.WindowManager;

/**
 * Animates the sub-action items of a FloatingActionMenuNew in and out of its centre. The menu
 * places the items at its centre before animateMenuOpening; after the closing animation the
 * handler takes the items away and detaches the overlay.
 */
public abstract class MenuAnimationHandler {

    protected FloatingActionMenuNew menu;

    public void setMenu(FloatingActionMenuNew menu) {
        this.menu = menu;
    }

    public abstract boolean isAnimating();

    public abstract void animateMenuOpening(Point center);

    public abstract void animateMenuClosing(Point center);

    /**
     * Puts an item where the menu computed it once its animation is over: at its final place after
     * opening, out of the container after closing.
     */
    protected void restoreSubActionViewAfterAnimation(FloatingActionMenuNew.Item item, boolean opened) {
        View view = item.view;
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(item.alpha);
        if (opened) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            int x = item.x, y = item.y;
            if (menu.isSystemOverlay()) {
                WindowManager.LayoutParams overlay = (WindowManager.LayoutParams) menu.getOverlayContainer().getLayoutParams();
                x -= overlay.x;
                y -= overlay.y;
            }
            params.setMargins(x, y, 0, 0);
            view.setLayoutParams(params);
        } else {
            menu.removeViewFromCurrentContainer(view);
        }
    }
}
