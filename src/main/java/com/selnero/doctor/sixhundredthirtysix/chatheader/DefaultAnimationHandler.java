package com.selnero.doctor.sixhundredthirtysix.chatheader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * The chat head's default animation: items fly out from the centre to their places on the arc
 * (growing and fading in) and back in (shrinking and fading out), each a little after the one
 * before.
 */
public class DefaultAnimationHandler extends MenuAnimationHandler {

    private static final int DURATION = 300;
    private static final int LAG_BETWEEN_ITEMS = 30;

    private int running = 0;

    @Override
    public boolean isAnimating() {
        return running > 0;
    }

    @Override
    public void animateMenuOpening(Point center) {
        for (int i = 0; i < menu.getSubActionItems().size(); i++) {
            final FloatingActionMenuNew.Item item = menu.getSubActionItems().get(i);
            View view = item.view;
            view.setScaleX(0);
            view.setScaleY(0);
            view.setAlpha(0);
            float dx = item.x + item.width / 2f - center.x;
            float dy = item.y + item.height / 2f - center.y;
            start(view.animate().translationX(dx).translationY(dy).scaleX(1).scaleY(1).alpha(item.alpha)
                    .setStartDelay(i * LAG_BETWEEN_ITEMS), item, true);
        }
    }

    @Override
    public void animateMenuClosing(Point center) {
        int count = menu.getSubActionItems().size();
        for (int i = 0; i < count; i++) {
            final FloatingActionMenuNew.Item item = menu.getSubActionItems().get(i);
            float dx = center.x - (item.x + item.width / 2f);
            float dy = center.y - (item.y + item.height / 2f);
            start(item.view.animate().translationX(dx).translationY(dy).scaleX(0).scaleY(0).alpha(0)
                    .setStartDelay((count - 1 - i) * LAG_BETWEEN_ITEMS), item, false);
        }
    }

    private void start(android.view.ViewPropertyAnimator animator, final FloatingActionMenuNew.Item item, final boolean opening) {
        running++;
        animator.setDuration(DURATION).setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        item.view.animate().setListener(null);
                        restoreSubActionViewAfterAnimation(item, opening);
                        running--;
                        if (running == 0 && !opening && menu.isSystemOverlay()) {
                            menu.detachOverlayContainer();
                        }
                    }
                }).start();
    }
}
