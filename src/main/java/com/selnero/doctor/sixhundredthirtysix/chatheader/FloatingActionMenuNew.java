/*
 * Shows a draggable button in a system overlay window that, when tapped, either opens an activity
 * for pending overlay notifications or fans out a quarter-circle of sub-action views around
 * itself. The constructor does several things in order: it reads the screen size, adds a hidden
 * drop target to the window manager and installs the touch handler. In overlay mode it also
 * creates the container window and an orientation listener. toggle picks the arc from the screen
 * quadrant of the last touch-down; open then computes item positions on that arc, sizes the
 * overlay container to their bounding box and adds the items, and close removes them. Dropping the
 * button on the drop target stops the floating service, and any other release snaps it to the
 * nearer screen edge. Notification routing reads and trims the shared AppGlobals.overlay_msg_list
 * and saves what remains to preferences.
 */
package com.selnero.doctor.sixhundredthirtysix.chatheader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DashboardPagesActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Doctors_blog_description;
import com.selnero.doctor.sixhundredthirtysix.activities.FirebaseChat;
import com.selnero.doctor.sixhundredthirtysix.activities.Heath_tip_detail_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.MessageActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.firebase.Message;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionMenuNew
{
    /**
     * Optional animator. When present it receives this menu in the constructor and drives both
     * opening and closing, and its isAnimating flag makes open and close return early.
     */
    private MenuAnimationHandler animationHandler;
    /**
     * Arc start in degrees for Path.addArc, measured clockwise from the positive x axis because
     * screen y grows downward; toggle overwrites it before every open.
     */
    private int startAngle;
    /**
     * Arc end in degrees; the sweep passed to addArc is endAngle minus startAngle.
     */
    private int endAngle;
    /**
     * Created only in overlay mode. removeCounts disables it, and so does dropping the button on
     * the remove target.
     */
    private OrientationEventListener orientationListener;
    /**
     * Separate window holding the sub-action views in overlay mode; null otherwise, in which case
     * the container methods use the activity's content view instead.
     */
    private FrameLayout overlayContainer;
    /**
     * Passed to open and close by the click listener and the touch handler.
     */
    public boolean animated;

    /**
     * Decides where item views live: the overlay window when true, the activity content view when
     * false.
     */
    private boolean systemOverlay;
    private int radius;
    /**
     * Set true at the end of open and false at the end of close, even while an animated close is
     * still running.
     */
    private boolean open;
    private View mainActionView;
    /**
     * The same list object the Builder filled. Every calculateItemPositions call rewrites each
     * item's x and y.
     */
    private List<Item> subActionItems;
    /**
     * Used to start activities and services and to reach shared preferences.
     */
    Context context;
    private MenuStateChangeListener stateChangeListener;
    /**
     * Raw touch coordinates and window offsets captured on ACTION_DOWN. Moves and drops are
     * computed as deltas from them, and toggle reads the two touch coordinates to choose the arc
     * quadrant.
     */
    private int x_init_cord, y_init_cord, x_init_margin, y_init_margin;
    /**
     * Drop target window, added hidden in the constructor and shown only during a long press.
     */
    private View removeFloatingWidgetView;
    private ImageView remove_image_view;
    /**
     * Screen size in pixels, filled at construction and refreshed before each edge snap. It feeds
     * drag clamping, the remove zone and the edge targets.
     */
    private Point szWindow = new Point();
    private boolean isLeft = true;
    /**
     * Builds the menu from Builder values; the Builder passes its own context and item list.
     */
    public FloatingActionMenuNew(Context context, View mainActionView, int startAngle, int endAngle, int radius, List<Item> subActionItems, MenuAnimationHandler animationHandler, boolean animated, MenuStateChangeListener stateChangeListener, boolean systemOverlay)
    {
        this.mainActionView = mainActionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.subActionItems = subActionItems;
        this.animationHandler = animationHandler;
        this.animated = animated;
        this.systemOverlay = systemOverlay;
        this.open = false;
        this.context=context;

        this.stateChangeListener = stateChangeListener;
        // The screen size must be known before any touch arrives, because clamping and the remove
        // zone read szWindow.
        getWindowManagerDefaultDisplay();


        this.mainActionView.setClickable(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Adds the hidden drop target to the window manager straight away. remove_image_view must
        // exist before ACTION_DOWN reads its size.
        addRemoveView(inflater);
        // This handler returns true on ACTION_DOWN, so the view's own click handling never runs;
        // taps are detected in ACTION_UP instead.
        implementTouchListenerToFloatingWidgetView();
        if (animationHandler != null) {
            // Gives the animator a back reference to this menu.
            animationHandler.setMenu(this);
        }



        // The container is built from the main view's context. Its window is added only when open
        // calls attachOverlayContainer.
        if (systemOverlay) {
            overlayContainer = new FrameLayout(mainActionView.getContext());
        } else {
            overlayContainer = null;
        }

        // Add all items current container to get the width and the height
        // Then remove them and wait for open() to add them in their correct position
        for (final Item item : subActionItems) {
            // Items with zero width or height are measured by adding them invisibly and polling;
            // items from Builder.addSubActionView arrive at 150 by 150 and skip this step.
            boolean viewNeedsMeasure = item.width == 0 || item.height == 0;
            if (viewNeedsMeasure) {
                if (systemOverlay) {
                    // In overlay mode no container window exists yet to measure in, so unmeasured
                    // items are rejected outright.
                    throw new RuntimeException("Sub action views cannot be added without definite width and height.");
                }

                addViewToCurrentContainer(item.view);
                // lets make it invisible while measuring
                item.view.setAlpha(0f);
                // The posted runnable runs after the view has had a chance to lay out, and it
                // re-posts itself until the view is measured.
                item.view.post(new ItemViewQueueListener(item));
            }
        }

        if (systemOverlay) {
            // close the menu when the display rotation changes
            orientationListener = new OrientationEventListener(mainActionView.getContext(), SensorManager.SENSOR_DELAY_UI) {
                // -1 never equals a real rotation, so the first callback records the current
                // rotation and closes the menu if it is open.
                private int lastState = -1;
                @Override
                public void onOrientationChanged(int orientation) {
                    // The sensor reports small angle changes too; only a change in the display's
                    // rotation closes the menu.
                    Display display = getWindowManager().getDefaultDisplay();

                    if (display.getRotation() != lastState) {
                        lastState = display.getRotation();
                        if (isOpen()) {
                            // Closes without animation, since the item positions were computed for
                            // the old orientation.
                            close(false);
                        }
                    }
                }
            };
            orientationListener.enable();
        }
    }

    public void open(boolean animate) {
        // Positions are recomputed on every open, so a button that has been dragged opens its menu
        // around its current center.
        Point center = calculateItemPositions();
        FrameLayout.LayoutParams layoutParams;
        WindowManager.LayoutParams li = null;
        if (systemOverlay) {
            // Sizes and places the container window to the bounding box of the fresh positions; li
            // then holds that window's screen origin.
            attachOverlayContainer();
            li = (WindowManager.LayoutParams)overlayContainer.getLayoutParams();
        }

        if (animate && animationHandler != null) {

            // An animated close still in flight blocks the open, so open stays false and no
            // listener is told.
            if (animationHandler.isAnimating()) {
                return; // we are animating a close, wait for it to finish closing
            }

            // we need to add all items to current container before we can animate them apart from center
            for (int i = 0; i < subActionItems.size(); i++) {
                // Each item must be detached, because adding a view that already has a parent
                // throws.
                if (subActionItems.get(i).view.getParent() != null) {
                    throw new RuntimeException("All of the sub action items have to be independent from a parent.");
                }

                // Each item starts centered on the button. In overlay mode its margins are
                // relative to the container window, so the window origin is subtracted: with
                // center (300,400), the window at (280,200) and a 150 by 150 item, the margins are
                // (-55,125).
                layoutParams = new FrameLayout.LayoutParams(subActionItems.get(i).width, subActionItems.get(i).height, Gravity.TOP | Gravity.LEFT);

                // If this is a system overlay, the container dimensions changed, so adjust the x and y according to the new position of the container
                if (systemOverlay) {
                    layoutParams.setMargins(center.x - li.x - subActionItems.get(i).width / 2, center.y - li.y - subActionItems.get(i).height / 2, 0, 0);
                } else {

                    layoutParams.setMargins(center.x - subActionItems.get(i).width / 2, center.y - subActionItems.get(i).height / 2, 0, 0);
                }


                addViewToCurrentContainer(subActionItems.get(i).view, layoutParams);
            }

            // The animator moves the items from the center out to their computed x and y.
            animationHandler.animateMenuOpening(center);

        } else {
            // In case we have animated closed but open without animating
            for (int j = 0; j < subActionItems.size(); j++) {
                // Without animation each item goes straight to its final spot.
                layoutParams = new FrameLayout.LayoutParams(subActionItems.get(j).width, subActionItems.get(j).height, Gravity.TOP | Gravity.LEFT);

                if (systemOverlay) {
                    // Converts screen position to container position: an item at (430,250) in a
                    // window at (280,200) sits at (150,50).
                    layoutParams.setMargins((subActionItems.get(j).x) - li.x, (subActionItems.get(j).y) - li.y, 0, 0);
                    subActionItems.get(j).view.setLayoutParams(layoutParams);
                } else {

                    layoutParams.setMargins((subActionItems.get(j).x), (subActionItems.get(j).y), 0, 0);
                    subActionItems.get(j).view.setLayoutParams(layoutParams);
                }

                addViewToCurrentContainer(subActionItems.get(j).view, layoutParams);


            }
        }

        // Marked open only after all items are added, then the listener is told.
        open = true;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    public void close(boolean animate) {
        if (animate && animationHandler != null) {
            // A running animation makes this call a no-op, leaving open and the listener
            // unchanged.
            if (animationHandler.isAnimating()) {
                return; // we are already animating a close, wait for it to finish closing
            }

            // The animator collapses the items toward the button's current center.
            animationHandler.animateMenuClosing(getActionViewCenter());
        } else {
            // Without animation each item leaves its container, then the overlay window is removed
            // from the window manager.
            for (int j = 0; j < subActionItems.size(); j++) {
                removeViewFromCurrentContainer(subActionItems.get(j).view);
            }
            detachOverlayContainer();
        }

        // Marked closed immediately, even while the close animation is still playing.
        open = false;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    public void toggle(boolean animate) {
        if (open) {
            close(animate);
        } else {
            // Picks a 90-degree arc that points away from the nearest screen corner, judged by the
            // last touch-down against a fixed 250-pixel line on each axis. For example, a touch at
            // (100,900) is left and low, which gives 270 to 360: from straight up round to the
            // right. A coordinate of exactly 250 matches no branch, so the previous angles are
            // kept.
            if (x_init_cord < 250 && y_init_cord < 250) {
                startAngle = 0;
                endAngle = 90;

            } else if (x_init_cord > 250 && y_init_cord > 250) {
                startAngle = 180;
                endAngle = 270;

            } else if (x_init_cord > 250 && y_init_cord < 250) {

                startAngle = 90;
                endAngle = 180;


            } else if (x_init_cord < 250 && y_init_cord > 250) {

                startAngle = 270;
                endAngle = 360;


            }

            open(animate);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isSystemOverlay() {
        return systemOverlay;
    }

    public FrameLayout getOverlayContainer() {
        return overlayContainer;
    }

    public void updateItemPositions() {
        // Only acts while open. It rewrites item margins from freshly computed x and y values
        // without animating.
        if (!isOpen()) return;

        calculateItemPositions();

        // update position of already opened items
        for (int i = 0; i < subActionItems.size(); i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(subActionItems.get(i).width, subActionItems.get(i).height, Gravity.TOP | Gravity.LEFT);
            layoutParams.setMargins(subActionItems.get(i).x, subActionItems.get(i).y, 0, 0);
            subActionItems.get(i).view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Get the action view coordinates with reference to the activity root view.
     * This will make sure the coordinates are corrected if the FAB was placed in a root view that is not the parent.
     *
     * @return the action view coordinates with reference to the activity root view
     */
    private Point getActionViewCoordinates() {
        // Screen-absolute position of the button's top-left corner.
        int[] mainActionViewCoords = new int[2];
        mainActionView.getLocationOnScreen(mainActionViewCoords);

        // Compensate for the status bar
        if (systemOverlay) {
            // Overlay window coordinates start below the status bar, so the status bar height is
            // removed from y.
            mainActionViewCoords[1] -= getStatusBarHeight();
        } else {
            Rect rect = new Rect();

            // rect is the window's visible frame. x loses the screen width that the content view
            // does not cover, and y loses the part of the visible frame, down to its bottom edge,
            // that the content view does not cover.
            getActivityContentView().getWindowVisibleDisplayFrame(rect);

            mainActionViewCoords[0] -= (getScreenSize().x - getActivityContentView().getMeasuredWidth());
            mainActionViewCoords[1] -= (rect.height() + rect.top - getActivityContentView().getMeasuredHeight());
        }

        return new Point(mainActionViewCoords[0], mainActionViewCoords[1]);
    }

    /**
     * Adds half the measured size to the corner; a view that has not been measured reports zero,
     * so the corner itself is returned.
     */
    public Point getActionViewCenter() {
        Point mainActionViewCoords = getActionViewCoordinates();

        mainActionViewCoords.x += mainActionView.getMeasuredWidth() / 2;
        mainActionViewCoords.y += mainActionView.getMeasuredHeight() / 2;

        return mainActionViewCoords;
    }

    private Point calculateItemPositions() {
        Point center = getActionViewCenter();

        // First we are going to get the path for the sub action items to lay on
        RectF ovalRect = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        Path p = new Path();

        // Check whether we want the items to lay all around the main action view in a circle or
        // dont include the last item in the circle as the main action item is placed
        // somewhere inside the circle

        p.addArc(ovalRect, startAngle, endAngle-startAngle);

        // PathMeasure walks the arc by length, so items are spaced evenly along it.
        PathMeasure pm = new PathMeasure(p, false);

        // A partial arc spreads n items over n-1 gaps, which puts the first and last items on the
        // arc's ends. A full circle uses n gaps so the last item does not land on the first. For
        // example, 0 to 90 degrees with three items gives a divider of 2 and items at 0, 45 and 90
        // degrees; a single item sits at the arc start.
        int dividerForSteps = ((Math.abs(endAngle-startAngle)) < 360 && subActionItems.size() > 1) ? subActionItems.size() - 1 : subActionItems.size();

        for (int i = 0; i < subActionItems.size(); i++) {
            float[] coords = {0f, 0f};
            pm.getPosTan(i * pm.getLength() / dividerForSteps, coords, null); // get point from the path
            // x and y are stored as top-left corners, so each point on the arc is shifted back by
            // half the item size. With radius 200, center (300,300) and a 150-pixel item at 0
            // degrees, the point is (500,300) and the item's corner is (425,225).
            subActionItems.get(i).x = (int)coords[0] - subActionItems.get(i).width / 2;
            subActionItems.get(i).y = (int)coords[1] - subActionItems.get(i).height / 2;
        }

        // open reuses this center to start the animation.
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public List<Item> getSubActionItems() {
        return subActionItems;
    }

    public View getActivityContentView() {
        try {

            // Non-overlay mode puts items straight into android.R.id.content, so the button's
            // context must be an Activity; any other context produces the rethrown exception.
            return  ((Activity)mainActionView.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (ClassCastException ex) {
            throw new ClassCastException("Please provide an Activity context for this FloatingActionMenuNew.");
        }
    }

    public WindowManager getWindowManager() {
        // The window manager comes from the button's context and serves the button window, the
        // drop target and the container window.
        return (WindowManager)mainActionView.getContext().getSystemService(Context.WINDOW_SERVICE);
    }


    private void addViewToCurrentContainer(View view, ViewGroup.LayoutParams layoutParams) {
        // In overlay mode every item goes into the container window.
        if (systemOverlay) {
            // Layout params will never be null here, NPE to be thrown in the case of a programming mistake was made
            overlayContainer.addView(view, layoutParams);
        } else {
            try {
                // The content view needs FrameLayout.LayoutParams. With null params the view gets
                // the parent's defaults, which is how unmeasured items are added for measuring.
                if (layoutParams != null) {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)layoutParams;
                    ((ViewGroup)getActivityContentView()).addView(view, frameLayoutParams); // this will always be something FrameLayout.LayoutParams (wrapped matched...)
                } else {
                    ((ViewGroup)getActivityContentView()).addView(view);
                }
            } catch (ClassCastException ex) {
                throw new ClassCastException("layoutParams must be an instance of FrameLayout.LayoutParams.");
            }
        }
    }

    public void attachOverlayContainer() {
        try {
            // The container is sized to the items' bounding box, so positions must already be
            // computed before this call, as open does.
            WindowManager.LayoutParams containerParams = calculateOverlayContainerParams();

            overlayContainer.setLayoutParams(containerParams);

            // Only a container with no parent is added as a window; an attached one just has its
            // params replaced.
            if (overlayContainer.getParent() == null) {
                getWindowManager().addView(overlayContainer, containerParams);
            }
            // Re-applies the button's own window params after the container is attached.
            getWindowManager().updateViewLayout(mainActionView, mainActionView.getLayoutParams());

        } catch (SecurityException ex) {

            // Rethrows with a message naming the overlay permission that window creation needs.
            throw new SecurityException("Your application must have SYSTEM_ALERT_WINDOW permission to create a system window.");
        }
    }

    /**
     * Computes the bounding box of all item rectangles in screen coordinates. For example, items
     * at (100,200) and (300,50), each 150 by 150, give x 100, y 50, width 350 and height 300.
     */
    private WindowManager.LayoutParams calculateOverlayContainerParams() {
        WindowManager.LayoutParams params = getDefaultSystemWindowParams();

        // 9999 is the starting minimum, so item coordinates are assumed to stay below it.
        int maxRight = 0, maxBottom = 0, minLeft = 9999, minTop = 9999;
        for (int i = 0; i < subActionItems.size(); i++) {
            final int l = subActionItems.get(i).x;
            final int t = subActionItems.get(i).y;

            if (l < minLeft) minLeft = l;
            if (t < minTop) minTop = t;

            if (subActionItems.get(i).x + subActionItems.get(i).width > maxRight) {
                maxRight = subActionItems.get(i).x + subActionItems.get(i).width;
            }

            if (subActionItems.get(i).y + subActionItems.get(i).height > maxBottom) {
                maxBottom = subActionItems.get(i).y + subActionItems.get(i).height;
            }
        }
        params.width = maxRight - minLeft;
        params.height = maxBottom - minTop;
        params.x = minLeft;
        params.y = minTop;
        // Top-left gravity makes x and y absolute offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;

        return params;
    }

    public void detachOverlayContainer() {
        // Removes the container window; the next open adds it back through attachOverlayContainer.
        getWindowManager().removeView(overlayContainer);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name and returns 0 if no such
        // resource exists.
        int resourceId = mainActionView.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mainActionView.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void addViewToCurrentContainer(View view) {
        // A null params argument selects the content view's default layout params.
        addViewToCurrentContainer(view, null);
    }

    public void removeViewFromCurrentContainer(View view) {
        // Mirrors addViewToCurrentContainer, so an item is removed from the same container it was
        // added to.
        if (systemOverlay) {
            overlayContainer.removeView(view);

        } else {
            ((ViewGroup)getActivityContentView()).removeView(view);
        }
    }

    private Point getScreenSize() {
        Point size = new Point();
        // Only the non-overlay offset correction in getActionViewCoordinates uses this.
        getWindowManager().getDefaultDisplay().getSize(size);

        return size;
    }

    public static WindowManager.LayoutParams getDefaultSystemWindowParams() {
        int systemAlertTypeToUse = WindowManager.LayoutParams.TYPE_PHONE;
        // Apps cannot use TYPE_PHONE from Android O on, so TYPE_APPLICATION_OVERLAY replaces it
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemAlertTypeToUse = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        }
        // Not focusable and not touch-modal: the window never takes key focus, and touches outside
        // its bounds go to the windows behind it.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, systemAlertTypeToUse, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

        // Replaces the TRANSLUCENT format given to the constructor with an explicit RGBA_8888.
        windowParams.format = PixelFormat.RGBA_8888;

        windowParams.x = 0;
        windowParams.y = 0;

        return windowParams;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }


    /**
     * Pairs a sub-action view with its size and its computed top-left position.
     * calculateItemPositions writes x and y; open, the container sizing and the animator read
     * them.
     */
    public static class Item {
        public View view;
        public int width, height;

        /**
         * The view's alpha at construction, restored after measuring has hidden the view.
         */
        public float alpha;

        public int x, y;

        public Item(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;

            this.alpha = view.getAlpha();

            this.x = 0;
            this.y = 0;
        }
    }

    /**
     * Collects menu settings; build passes them, including the item list itself, to the menu
     * constructor.
     */
    public static class Builder {
        private int startAngle;
        private int endAngle;
        private MenuStateChangeListener stateChangeListener;

        private List<Item> subActionItems = new ArrayList<Item>();
        private View actionView;
        private int radius;
        private MenuAnimationHandler animationHandler;
        private boolean animated;
        private boolean systemOverlay;
        private Context context;


        public Builder(Context context, boolean systemOverlay) {
            // Defaults are a radius from the action_menu_radius dimension, a
            // DefaultAnimationHandler and animations on. Both angles stay 0 until set, and toggle
            // replaces them anyway before each open.
            this.radius = context.getResources().getDimensionPixelSize(R.dimen.action_menu_radius);

            this.animationHandler = new DefaultAnimationHandler();
            this.animated = true;
            this.context=context;


            // The two-argument form lets callers choose overlay mode up front; setSystemOverlay
            // can still change it before build.
            this.systemOverlay = systemOverlay;
        }

        public Builder(Context context) {
            this(context, false);
        }

        public Builder setStartAngle(int startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            this.endAngle = endAngle;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

/**
 * Wraps each view in AppGlobals.overlay_subActionButton at a fixed 150 by 150, so the constructor
 * does not measure them and overlay mode accepts them. Each call appends the whole list again.
 */
public Builder addSubActionView()
{
    for(int i=0;i<AppGlobals.overlay_subActionButton.size();i++) {
        subActionItems.add(new Item(AppGlobals.overlay_subActionButton.get(i), 150, 150));
    }
    return this;
}

        public Builder setAnimationHandler(MenuAnimationHandler handler) {
            this.animationHandler = handler;
            return this;
        }

        public Builder enableAnimations() {
            this.animated = true;
            return this;
        }

        public Builder disableAnimations() {
            this.animated = false;
            return this;
        }

        public Builder setStateChangeListener(MenuStateChangeListener listener) {
            this.stateChangeListener = listener;
            return this;
        }

        public Builder setSystemOverlay(boolean useSystemOverlay) {
            this.systemOverlay = useSystemOverlay;
            return this;
        }

        public Builder attachTo(View view) {
            this.actionView = view;
            return this;
        }

        public FloatingActionMenuNew build() {
            // Requires attachTo to have been called first, because the constructor uses the action
            // view at once.
            return new FloatingActionMenuNew(context, actionView, startAngle, endAngle, radius, subActionItems, animationHandler, animated, stateChangeListener, systemOverlay);
        }
    }

    /**
     * Called at the end of open and of close, after the open flag has changed.
     */
    public interface MenuStateChangeListener {
        public void onMenuOpened(FloatingActionMenuNew menu);
        public void onMenuClosed(FloatingActionMenuNew menu);
    }

    /**
     * Toggles using the menu's animated setting whenever it is set as a view's click listener.
     */
    public class ActionViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            toggle(animated);
        }
    }

    /**
     * Polls a newly added item view once per message-queue turn until it has a measured width,
     * retrying at most 10 times. It then stores the size, restores the original alpha and removes
     * the view again.
     */
    private class ItemViewQueueListener implements Runnable {
        private static final int MAX_TRIES = 10;

        private Item item;
        private int tries;

        public ItemViewQueueListener(Item item) {
            this.item = item;

            tries = 0;
        }

        @Override
        public void run() {
            // After 10 tries the measured size is taken as it stands, which can still be zero.
            if (item.view.getMeasuredWidth() == 0 && tries < MAX_TRIES) {
                tries++;
                item.view.post(this);
            } else {
                item.width = item.view.getMeasuredWidth();
                item.height = item.view.getMeasuredHeight();

                item.view.setAlpha(item.alpha);
                removeViewFromCurrentContainer(item.view);
            }
        }
    }

    public View getMainActionView() {
        return mainActionView;
    }

    public View getRemoveFloatingWidgetView() {
        return removeFloatingWidgetView;
    }
    private View addRemoveView(final LayoutInflater inflater) {
//Inflate the removing view layout
        removeFloatingWidgetView = inflater.inflate(R.layout.remove_floating_widget_layout, null);
        int LAYOUT_FLAG;
        // Chooses the window type by API level in the same way as getDefaultSystemWindowParams.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;}
        else
        {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE; }
        // FLAG_LAYOUT_NO_LIMITS lets the target be placed partly off screen, and
        // FLAG_NOT_FOCUSABLE keeps key input with other windows.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams   (
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH|
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
//Initially the removing widget view is not visible, so set visibility to GONE
        removeFloatingWidgetView.setVisibility(View.GONE);
        // The icon's declared size is read later, when the drop zone is computed.
        remove_image_view = removeFloatingWidgetView.findViewById(R.id.remove_img);
        getWindowManager().addView(removeFloatingWidgetView, params);

        return remove_image_view;
    }
    private void implementTouchListenerToFloatingWidgetView() {
        //Drag and move floating view using user's touch action.
        mainActionView.setOnTouchListener(new View.OnTouchListener() {
            // State kept across the events of one gesture; it lives only in this listener.
            long time_start = 0, time_end = 0;
            boolean isLongClick = false, inBounded = false;
            int remove_img_width = 0, remove_img_height = 0;
            // new Handler() binds to the looper of the thread that built the menu, so the
            // long-press action runs there.
            Handler handler_longClick = new Handler();
            // Fires 600 ms after ACTION_DOWN unless ACTION_UP cancels it first. From then on,
            // ACTION_MOVE checks the remove zone.
            Runnable runnable_longClick = new Runnable() {
                @Override
                public void run() {
                    isLongClick = true;
//Set remove widget view visible
                    removeFloatingWidgetView.setVisibility(View.VISIBLE);
                    onFloatingWidgetLongClick();
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {

//Get Floating widget view params
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mainActionView.getLayoutParams();
//get the touch location coordinates
                int x_cord = (int) event.getRawX();
                int y_cord = (int) event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        time_start = System.currentTimeMillis();
                        handler_longClick.postDelayed(runnable_longClick, 600);
                        // The icon's declared size is saved so it can be restored after it has
                        // been enlarged over the drop zone.
                        remove_img_width = remove_image_view.getLayoutParams().width;
                        remove_img_height = remove_image_view.getLayoutParams().height;

                        x_init_cord = x_cord;
                        y_init_cord = y_cord;
//remember the initial position.
                        x_init_margin = layoutParams.x;
                        y_init_margin = layoutParams.y;

                        // Returning true claims the gesture, so the MOVE and UP events also arrive
                        // here.
                        return true;
                    case MotionEvent.ACTION_UP:
                        isLongClick = false;
//Hide the removing view
                        removeFloatingWidgetView.setVisibility(View.GONE);
                        remove_image_view.getLayoutParams().height = remove_img_height;
                        remove_image_view.getLayoutParams().width = remove_img_width;

                        // Cancels the long press if it has not fired yet.
                        handler_longClick.removeCallbacks(runnable_longClick);
//If the floating view is dropped/settled inside boundary of removing view, then remove floating view.
                        if (inBounded) {
                            // Dropped on the target: the global stop flag is set, the orientation
                            // listener is disabled, both windows are removed and StopService is
                            // called. The break skips tap handling and snapping.
                            AppGlobals.is_service_stop=true;
                            if (orientationListener != null) {
                                orientationListener.disable();
                            }
                            getWindowManager().removeView(getMainActionView());
                            getWindowManager().removeView(getRemoveFloatingWidgetView());
                            new FloatingWidgetService().StopService();
                            inBounded = false;
break;
                        }
                        int diffX = x_cord - x_init_cord;
                        int diffY = y_cord - y_init_cord;

                        boolean isSingleClick = false;
                        // Movement under 5 pixels on both axes counts as a tap, and pending
                        // notifications then decide the action. isSingleClick, meaning under 200
                        // ms, only decides whether the button snaps afterwards.
                        if (Math.abs(diffX) < 5 && Math.abs(diffY) < 5) {
                            time_end = System.currentTimeMillis();

                            isSingleClick = (time_end - time_start) < 200 ? true : false;


                                // A single pending notification opens its own detail screen, then
                                // removeCounts clears its category and stops the service.
                                if (AppGlobals.overlay_msg_list.size()==1) {
                                    String flag = AppGlobals.overlay_msg_list.get(0).getFlag();
                                    // filter_list gathers every entry with this flag; its size
                                    // sets how many removal passes removeCounts makes.
                                    if (flag.equalsIgnoreCase("FCHAT")) {
                                        ArrayList<Message> filter_list = new ArrayList<>();
                                        for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                                            flag = AppGlobals.overlay_msg_list.get(i).getFlag();
                                            if (flag.equalsIgnoreCase("FCHAT")) {
                                                filter_list.add(AppGlobals.overlay_msg_list.get(i));
                                            }
                                        }
                                        // Only the first matching entry is opened, which here is
                                        // entry 0.
                                        for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                                            flag = AppGlobals.overlay_msg_list.get(i).getFlag();
                                            if (flag.equalsIgnoreCase("FCHAT")) {
                                                getChatData(i);
                                                break;
                                            }
                                        }
                                        removeCounts(filter_list,"FCHAT","MainAction");

                                    } else if (flag.equalsIgnoreCase("HEALTH_TIP")) {
                                        ArrayList<Message> filter_list = new ArrayList<>();
                                        for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                                            flag = AppGlobals.overlay_msg_list.get(i).getFlag();
                                            if (flag.equalsIgnoreCase("HEALTH_TIP")) {
                                                filter_list.add(AppGlobals.overlay_msg_list.get(i));
                                            }
                                        }
                                        for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                                            flag = AppGlobals.overlay_msg_list.get(i).getFlag();
                                            if (flag.equalsIgnoreCase("HEALTH_TIP")) {
                                                getHealthData(i);
                                                break;
                                            }
                                        }

                                        removeCounts(filter_list,"HEALTH_TIP","MainAction");

                                    } else if (flag.equalsIgnoreCase("NEWPOST")) {
                                        ArrayList<Message> filter_list = new ArrayList<>();
                                        for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                                            flag = AppGlobals.overlay_msg_list.get(i).getFlag();
                                            if (flag.equalsIgnoreCase("NEWPOST")) {
                                                filter_list.add(AppGlobals.overlay_msg_list.get(i));
                                            }
                                        }
                                        for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                                            flag = AppGlobals.overlay_msg_list.get(i).getFlag();

                                            if (flag.equalsIgnoreCase("NEWPOST")) {
                                                getBlogData(i);
                                                break;
                                            }
                                        }
                                        removeCounts(filter_list,"NEWPOST","MainAction");

                                    }
                                }
                                else if (AppGlobals.overlay_msg_list.size()>1)
                                {
                                    // With several notifications the three categories are tallied.
                                    // If they all share one category, that category's list screen
                                    // opens; otherwise the sub-action menu toggles.
                                    boolean is_fchat=false,is_health=false,is_post=false;
                                    for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                                        String flag = AppGlobals.overlay_msg_list.get(i).getFlag();
                                        if (flag.equalsIgnoreCase("FCHAT")) {
                                            is_fchat=true;
                                        }else if (flag.equalsIgnoreCase("HEALTH_TIP")) {
                                            is_health=true;
                                        }else if (flag.equalsIgnoreCase("NEWPOST")) {
                                            is_post=true;
                                        }

                                    }
                                    if(is_fchat && !is_health && !is_post) {

                                        ArrayList<Message> filter_list = new ArrayList<>();

                                        for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                                            String  flag = AppGlobals.overlay_msg_list.get(i).getFlag();

                                            if (flag.equalsIgnoreCase("FCHAT")) {
                                                filter_list.add(AppGlobals.overlay_msg_list.get(i));
                                            }
                                        }

                                        // FirebaseChat opens as a fresh task, clearing the current
                                        // one.
                                        Intent myIntent = new Intent(context, FirebaseChat.class);
                                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(myIntent);

                                        removeCounts(filter_list,"FCHAT","MainAction");
                                    }
                             else if(is_health && !is_fchat && !is_post) {

                                        ArrayList<Message> filter_list = new ArrayList<>();

                                        for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                                            String  flag = AppGlobals.overlay_msg_list.get(i).getFlag();

                                            if (flag.equalsIgnoreCase("HEALTH_TIP")) {
                                                filter_list.add(AppGlobals.overlay_msg_list.get(i));
                                            }
                                        }

                                        Intent myIntent = new Intent(context, DashboardPagesActivity.class);
                                        myIntent.putExtra("TITLE", "HEALTH_TIP");
                                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                        // Marks health tip rows as read in the local database
                                        // before the screen opens.
                                        ChatDao chatDao = ChatDao.getInstance(context);
                                        chatDao.updateReadStatusWithModuleType(1, "HEALTH_TIP");
                                        context.startActivity(myIntent);


                                        removeCounts(filter_list,"HEALTH_TIP","MainAction");
                                    }
                             else if(is_post && !is_fchat && !is_health) {

                                        ArrayList<Message> filter_list = new ArrayList<>();

                                        for (int i = 0; i < AppGlobals.overlay_msg_list.size(); i++) {
                                            String  flag = AppGlobals.overlay_msg_list.get(i).getFlag();

                                            if (flag.equalsIgnoreCase("NEWPOST")) {
                                                filter_list.add(AppGlobals.overlay_msg_list.get(i));
                                            }
                                        }

                                        // The default channel id is stored in MyPrefs as a string
                                        // and parsed to int for both the intent and the
                                        // read-status update.
                                        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                        String default_channel_id = sharedPreferences.getString("DEFAULT_CHANNEL_ID", null);

                                        Intent i = new Intent(context, MessageActivity.class);
                                        i.putExtra("ID", Integer.parseInt(default_channel_id));
                                        i.putExtra("PARENT","instruction");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(i);


                                        ChatDao chatDao = ChatDao.getInstance(context);
                                        chatDao.updateReadStatus(1, 0L, Integer.parseInt(default_channel_id));


                                        removeCounts(filter_list,"NEWPOST","MainAction");
                                    }
                                    else
                                    {
                                        // Mixed categories show the sub-action buttons instead of
                                        // a single screen.
                                        toggle(animated);
                                    }




                                }
                                else
                                {
                                    // With no pending notifications, a tap simply toggles the
                                    // menu.
                                    toggle(animated);
                                }
                        }


                        // Clamps the new top offset between the top edge and the bottom minus
                        // button height and status bar. With a 1920-pixel screen, a 150-pixel
                        // button and a 63-pixel status bar, any Y above 1707 becomes 1707.
                        int Y = y_init_margin + diffY;
                        int statusBarHeight1 = getStatusBarHeight();
                        if (Y < 0) {
                            Y = 0;
                        } else if (Y + mainActionView.getHeight() + statusBarHeight1 > szWindow.y) {
                            Y = szWindow.y - (mainActionView.getHeight() + statusBarHeight1);
                        }

                        inBounded = false;
                        layoutParams.y = Y;
                        // Drags and slow taps snap the button to an edge; a quick tap leaves x
                        // where it is.
                        if (!isSingleClick) {
                            resetPosition(x_cord);
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:

                        // Any move closes an open menu, since item positions are tied to the
                        // button's old center.
                        if(open)
                        {
                            close(animated);
                        }



                        int x_diff_move = x_cord - x_init_cord;
                        int y_diff_move = y_cord - y_init_cord;

                        // The new position is the window offset at touch-down plus the distance
                        // the finger has travelled.
                        int x_cord_Destination_move = x_init_margin + x_diff_move;
                        int y_cord_Destination_move = y_init_margin + y_diff_move;
                        if (isLongClick) {
                            // The remove zone spans 1.5 icon widths either side of the screen's
                            // horizontal center and the bottom 1.5 icon heights. A 1080 by 1920
                            // screen with a 100-pixel icon gives x from 390 to 690 and y from 1770
                            // down.
                            int x_bound_left = szWindow.x / 2 - (int) (remove_img_width * 1.5);
                            int x_bound_right = szWindow.x / 2 + (int) (remove_img_width * 1.5);
                            int y_bound_top = szWindow.y - (int) (remove_img_height * 1.5);
                            if ((x_cord >= x_bound_left && x_cord <= x_bound_right) && y_cord >= y_bound_top) {
                                inBounded = true;
                                int x_cord_remove = (int) ((szWindow.x - (remove_img_height * 1.5)) / 2);
                                int y_cord_remove = (int) (szWindow.y - ((remove_img_width * 1.5) + getStatusBarHeight()));
                                // Enlarges the icon and moves the target only on entry, while its
                                // height still equals the saved size; later moves inside the zone
                                // skip this.
                                if (remove_image_view.getLayoutParams().height == remove_img_height) {
                                    remove_image_view.getLayoutParams().height = (int) (remove_img_height * 1.5);
                                    remove_image_view.getLayoutParams().width = (int) (remove_img_width * 1.5);
                                    WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) removeFloatingWidgetView.getLayoutParams();

                                    param_remove.x = x_cord_remove;
                                    param_remove.y = y_cord_remove;
                                    getWindowManager().updateViewLayout(removeFloatingWidgetView, param_remove);

                                }

                                // Centers the button over the target; the break then skips the
                                // free-move update below.
                                int x_cord_mainview = x_cord_remove + ((Math.abs(removeFloatingWidgetView.getWidth() - mainActionView.getWidth())) / 2);
                                int y_cord_mainview = y_cord_remove + ((Math.abs(removeFloatingWidgetView.getHeight() - mainActionView.getHeight())) / 2);
                                layoutParams.x = x_cord_mainview;
                                layoutParams.y = y_cord_mainview;
                                getWindowManager().updateViewLayout(mainActionView, layoutParams);
                                break;
                            } else {
                                // Leaving the zone clears the drop flag and restores the icon's
                                // size.
                                inBounded = false;
                                remove_image_view.getLayoutParams().height = remove_img_height;
                                remove_image_view.getLayoutParams().width = remove_img_width;
                            }
                        }
                        layoutParams.x = x_cord_Destination_move;
                        layoutParams.y = y_cord_Destination_move;
                        getWindowManager().updateViewLayout(mainActionView, layoutParams);
                        return true;
                }
                // Actions other than down, up and move are left unhandled.
                return false;
            }
        });
    }

    private void onFloatingWidgetLongClick() {
//Get remove Floating view params
        WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) removeFloatingWidgetView.getLayoutParams();
//get x and y coordinates of remove view
        int x_cord = (szWindow.x - removeFloatingWidgetView.getWidth()) / 2;
        int y_cord = szWindow.y - (removeFloatingWidgetView.getHeight() + getStatusBarHeight());
        removeParams.x = x_cord;
        removeParams.y = y_cord;
//Update Remove view params
        getWindowManager().updateViewLayout(removeFloatingWidgetView, removeParams);
    }

    private void resetPosition(int x_cord_now) {
        // Refreshes the screen size first. A release in the left half or on the midline snaps
        // left; anything else snaps right.
        getWindowManagerDefaultDisplay();
        if (x_cord_now <= szWindow.x / 2) {
            isLeft = true;
            moveToLeft(x_cord_now);
        } else {
            isLeft = false;
            moveToRight(x_cord_now);
        }

    }

    private void moveToLeft(final int current_x_cord) {
        final int x = szWindow.x;
        // Runs for 500 ms with a tick about every 5 ms and updates the window on each tick;
        // onFinish pins x to 0, the left edge.
        new CountDownTimer(500, 5) {
            //get params of Floating Widget view
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mainActionView.getLayoutParams();

            public void onTick(long t) {
                // t is the time left in milliseconds, so step is the elapsed time divided by 5.
                long step = (500 - t) / 5;
                mParams.x = 0 - (int) (current_x_cord * current_x_cord * step);

                //Update window manager for Floating Widget
                getWindowManager().updateViewLayout(mainActionView, mParams);
            }

            public void onFinish() {
                mParams.x = 0;

                //Update window manager for Floating Widget
                getWindowManager().updateViewLayout(mainActionView, mParams);
            }
        }.start();
    }

    private void moveToRight(final int current_x_cord) {
        // Same timing as moveToLeft; onFinish aligns the button's right edge with the screen's,
        // for example x 930 for a 1080-pixel screen and a 150-pixel button.
        new CountDownTimer(500, 5) {
            //get params of Floating Widget view
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mainActionView.getLayoutParams();

            public void onTick(long t) {
                long step = (500 - t) / 5;
                mParams.x = (int) (szWindow.x + (current_x_cord * current_x_cord * step) - mainActionView.getWidth());

                //Update window manager for Floating Widget
                getWindowManager().updateViewLayout(mainActionView, mParams);
            }

            public void onFinish() {
                mParams.x = szWindow.x - mainActionView.getWidth();

                //Update window manager for Floating Widget
                getWindowManager().updateViewLayout(mainActionView, mParams);
            }
        }.start();
    }

    /**
     * The screen size is read at construction and again before each snap to an edge.
     * Display.getSize is unavailable before HONEYCOMB_MR2, so older devices use the deprecated
     * width and height getters.
     */
    private void getWindowManagerDefaultDisplay () {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            getWindowManager().getDefaultDisplay().getSize(szWindow);
        } else {
            int w = getWindowManager().getDefaultDisplay().getWidth();
            int h = getWindowManager().getDefaultDisplay().getHeight();
            szWindow.set(w, h);
        }
    }

    public void removeCounts(ArrayList<Message> msg,String flag,String dir)
    {
        // Runs the removal pass once for each entry in msg, deleting entries whose flag matches,
        // ignoring case.
        for(int i=0;i<msg.size();i++)
        {
            if(AppGlobals.overlay_msg_list.size()>0)
            {
                for (int j = 0; j < AppGlobals.overlay_msg_list.size(); j++) {
                    if (AppGlobals.overlay_msg_list.get(j).getFlag().equalsIgnoreCase(flag)) {
                        AppGlobals.overlay_msg_list.remove(j);
                    }
                }
            }
        }

        // Saves what remains in demo_preferences under overlay_notification_data. commit writes
        // synchronously, so the stored list is up to date before the service is touched.
        String data = Util.convert_list_to_string_notification(AppGlobals.overlay_msg_list, context);
        SharedPreferences prefs = context.getSharedPreferences("demo_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("overlay_notification_data", data);
        editor.commit();

        // Stops rotation callbacks, since the menu is about to close or the service to stop.
        if (orientationListener != null) {
            orientationListener.disable();
        }

        // SubAction callers get an animated close and a service restart, stop then start;
        // MainAction callers only stop the service.
        if(dir.equalsIgnoreCase("SubAction"))
        {
            this.close(true);
            Intent i = new Intent(context, FloatingWidgetService.class);
            context.stopService(i);
            Intent j = new Intent(context, FloatingWidgetService.class);
            context.startService(j);
        }
        else
        {
            Intent i = new Intent(context, FloatingWidgetService.class);
            context.stopService(i);
        }

    }

    public void getHealthData(int  pos) {

        // Opens the detail screen for the tip at pos in the shared list, passing its module type
        // id.
        Intent myIntent = new Intent(context, Heath_tip_detail_activity.class);
        myIntent.putExtra("ID", AppGlobals.overlay_msg_list.get(pos).getModule_type_id());
        myIntent.putExtra("TITLE", "HEALTHTIP");
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(myIntent);



    }

    public void getBlogData(int pos)
    {
        Intent i = new Intent(context, Doctors_blog_description.class);
        i.putExtra("CHANNEL_ID", AppGlobals.overlay_msg_list.get(pos).getChannel_id());
        // The module type id is turned into text and parsed as a long for the ID extra.
        i.putExtra("ID", Long.parseLong(AppGlobals.overlay_msg_list.get(pos).getModule_type_id()+""));
        i.putExtra("item_postion",0);
        i.putExtra("PARENT","notification");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    public void getChatData(int pos) {
        // Opens the chat with the notification's sender. Unlike the other launchers it adds only
        // FLAG_ACTIVITY_NEW_TASK, so the existing task is not cleared.
        Intent i = new Intent(context, MainactivityMongoChat.class);
        i.putExtra("TO", AppGlobals.overlay_msg_list.get(pos).getFrom());
        i.putExtra("TO_USER", AppGlobals.overlay_msg_list.get(pos).getTo_username());
        i.putExtra("ID", "");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }
}
