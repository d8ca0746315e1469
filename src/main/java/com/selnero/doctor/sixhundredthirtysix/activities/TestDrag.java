/*
 * Lets the user place and size a translucent box over the screen, then saves that layout to the
 * "layout" preferences. Dragging the box goes through onTouch, which turns finger movement into
 * left and top margins. Holding one of four edge buttons sets change_flag and starts
 * mStatusChecker, which calls change_dimension every 100 ms until the finger lifts, and the alpha
 * buttons step opacity by 0.1. Margins, size and alpha live in fields shared by all these
 * handlers, so the save button writes whatever they hold at that moment. onCreate wires the
 * handlers first, then restores the last saved values.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class TestDrag extends BaseActivity implements View.OnTouchListener {
    private ViewGroup mRrootLayout;
    /**
     * Offset between the raw touch point and the box's margins, captured on ACTION_DOWN so the box
     * keeps its grip point instead of jumping its corner under the finger.
     */
    private int _xDelta;
    private int _yDelta;
    RelativeLayout rlscale;
    /**
     * Current box size in pixels, changed in steps of 10 by change_dimension and written to
     * preferences on save; replaced in onCreate by saved values when those are above zero.
     */
    int defaultwidth=250;
    int defaultheight=250;
    TextView modescale;
    CardView left,right,top,bottom,crdsave;
    /**
     * Current opacity, stepped by 0.1 with the alpha buttons and saved with the layout.
     */
    float defaultalpha=1;
    /**
     * Last dragged margins, mirrored from the layout params in onTouch so the save button can
     * store them.
     */
    int top_margin=0;
    int left_margin=0;
    boolean inc_flag=false;
    /**
     * Selects the branch in change_dimension; the empty string matches none, so a tick that runs
     * after release changes nothing.
     */
    String change_flag="";
    Handler mHandler ;
    public final static String LAYOUT = "layout";
    /**
     * Runs one resize step and reposts itself 100 ms later, so a held button resizes at about 10
     * px per tick, or roughly 100 px per second.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                change_dimension();
            } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                mHandler.postDelayed(mStatusChecker, 100);
            }
        }
    };
    CardView alphaplus,alphaminus;
    private RelativeLayout mImageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_drag);
        mRrootLayout = (ViewGroup) findViewById(R.id.root);
        modescale=(TextView) findViewById(R.id.modescale);
        rlscale=(RelativeLayout) findViewById(R.id.rlscale);
        left=(CardView) findViewById(R.id.left);
        right=(CardView) findViewById(R.id.right);
        top=(CardView) findViewById(R.id.top);
        bottom=(CardView) findViewById(R.id.bottom);
        alphaplus=(CardView) findViewById(R.id.alphaplus);
        alphaminus=(CardView) findViewById(R.id.alphaminus);
        crdsave=(CardView) findViewById(R.id.crdsave);
         mImageView = (RelativeLayout) mRrootLayout.findViewById(R.id.imageView);
        mHandler = new Handler();
        // Starts the box at 250 by 250 pixels, matching the field defaults, before the saved
        // values are applied further down.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(250, 250);
        mImageView.setLayoutParams(layout);
        mImageView.setOnTouchListener(this);
        modescale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlscale.setVisibility(View.VISIBLE);
            }
        });


        alphaplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds 0.1 only while alpha is below 1, so at the default of 1 the first tap is
                // refused with a snackbar.
                if(defaultalpha<1)
                {
                    defaultalpha=defaultalpha+0.1f;
                    mImageView.setAlpha(defaultalpha);

                }
                else
                {
                    Util.showSnackBar(v,"You can not increase more");
                }

            }
        });
        alphaminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to go lower once alpha is at or below 0.1.
                if(defaultalpha>0.1)
                {
                    defaultalpha=defaultalpha-0.1f;
                    mImageView.setAlpha(defaultalpha);
                }
                else
                {
                    Util.showSnackBar(v,"You can not decrease more");
                }

            }
        });

        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Masking drops the pointer index bits so the action compares correctly in
                // multi-touch events. Down starts the repeating width increase; up or cancel stops
                // it and clears the flag so no later tick resizes further.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        change_flag="width_inc";
                      startRepeatingTask();




                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag="";



                        break;


                }
                // Returning true claims the gesture, which is needed to receive the later up or
                // cancel event that stops the repeat.
                return true;
            }
        });




        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Same press-and-hold pattern as the right button, with the width
                        // shrinking instead.
                        change_flag="width_dec";
                        startRepeatingTask();




                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag="";



                        break;


                }
                return true;
            }
        });

        top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Top grows the height and bottom shrinks it, both with the same
                        // hold-to-repeat handling.
                        change_flag="height_inc";
                        startRepeatingTask();




                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag="";



                        break;


                }
                return true;
            }
        });


        bottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        change_flag="height_dec";
                        startRepeatingTask();




                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopRepeatingTask();
                        change_flag="";



                        break;


                }
                return true;
            }
        });

        crdsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores position, size and alpha together; commit writes synchronously before the
                // snackbar confirms.
                SharedPreferences.Editor editor = getSharedPreferences(LAYOUT, MODE_PRIVATE).edit();
                editor.putInt("top_margin", top_margin);
                editor.putInt("left_margin", left_margin);
                editor.putInt("height", defaultheight);
                editor.putInt("width", defaultwidth);
                editor.putFloat("alpha", defaultalpha);
                // Saves width over height, e.g. 300 by 200 gives 1.5; a zero height falls back to
                // 1 instead of dividing by zero.
                if(defaultheight!=0)
                {
                    editor.putFloat("ratio", (float) defaultwidth/defaultheight);
                }
                else
                {
                    editor.putFloat("ratio", 1);
                }
                editor.commit();

                Util.showSnackBar(v,"Layout Saved Successfully");
            }
        });



        // Restores the saved layout. A missing key reads as 0, so margins default to the top-left
        // corner, while size and alpha keep their field defaults unless a saved value is above
        // zero.
        SharedPreferences sharedPrefs= getApplicationContext().getSharedPreferences(LAYOUT,MODE_PRIVATE);
        top_margin = sharedPrefs.getInt("top_margin", 0);
        left_margin = sharedPrefs.getInt("left_margin", 0);
        int height = sharedPrefs.getInt("height", 0);
        int width = sharedPrefs.getInt("width", 0);
        Float alpha= sharedPrefs.getFloat("alpha",0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.leftMargin = left_margin;
        layoutParams.topMargin = top_margin;
        // Negative right and bottom margins of 100 dp, e.g. -200 px at density 2, let the box
        // reach past the parent's right and bottom edges instead of being squeezed as the left and
        // top margins grow.
        layoutParams.rightMargin = (int) ( -100 * Resources.getSystem().getDisplayMetrics().density);
        layoutParams.bottomMargin = (int) ( -100 * Resources.getSystem().getDisplayMetrics().density);
        // layoutParams was read back from the box, which still holds the params object set above,
        // so reapplying layout carries the restored margins.
        mImageView.setLayoutParams(layout);

        if(height>0)
        {
            defaultheight=height;
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams1.height = defaultheight;
            mImageView.setLayoutParams(layoutParams1);
        }
        if(width>0)
        {
            defaultwidth=width;
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams1.width = defaultwidth;
            mImageView.setLayoutParams(layoutParams1);
        }
        if(alpha>0)
        {
            defaultalpha=alpha;
            mImageView.setAlpha(defaultalpha);
        }


    }



    @Override
    protected void onPause() {
        // Cancels any pending resize tick so the box stops changing when the screen is left with a
        // button still held.
        stopRepeatingTask();
        super.onPause();
    }




    /**
     * Runs the first step at once rather than waiting 100 ms; the runnable then keeps reposting
     * itself.
     */
    void startRepeatingTask() {
        mStatusChecker.run();

    }

    void stopRepeatingTask() {
        // Removes the queued runs of the runnable, which ends the repeat chain since each run only
        // schedules the next.
        mHandler.removeCallbacks(mStatusChecker);

    }

    /**
     * Applies one 10 px step chosen by change_flag and pushes the new size into the box's layout
     * params. The shrink branches only check that the size is still positive, so from the 250
     * default they step down to 0 and stop.
     */
    private void change_dimension()
    {
        if(change_flag.equalsIgnoreCase("width_inc"))
        {
            defaultwidth=defaultwidth+10;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams.width = defaultwidth;
            mImageView.setLayoutParams(layoutParams);
        }
        else if(change_flag.equalsIgnoreCase("width_dec"))
        {
            if(defaultwidth>0)
            {
                defaultwidth=defaultwidth-10;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.width = defaultwidth;
                mImageView.setLayoutParams(layoutParams);
            }

        }

        else if(change_flag.equalsIgnoreCase("height_inc"))
        {
            defaultheight=defaultheight+10;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams.height = defaultheight;
            mImageView.setLayoutParams(layoutParams);
        }
        else if(change_flag.equalsIgnoreCase("height_dec"))
        {
            if(defaultheight>0)
            {
                defaultheight=defaultheight-10;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.height = defaultheight;
                mImageView.setLayoutParams(layoutParams);
            }

        }
        else if(change_flag.equalsIgnoreCase("alpha_plus"))
        {
            if(defaultheight>0)
            {
                defaultheight=defaultheight-10;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.height = defaultheight;
                mImageView.setLayoutParams(layoutParams);
            }

        }
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates are used because the view moves under the finger, which would
        // shift coordinates measured relative to it.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Example: leftMargin 40 and a touch at X 100 give _xDelta 60; moving to X 130
                // then sets leftMargin 70.
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                // The border drawable marks the box as grabbed until the finger lifts.
                mImageView.setBackground(getResources().getDrawable(R.drawable.borderview));
                break;
            case MotionEvent.ACTION_UP:
                mImageView.setBackground(getResources().getDrawable(R.drawable.bg_img_card));
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Margins are also copied into the fields so the save button stores the latest
                // position.
                layoutParams.leftMargin = X - _xDelta;
                left_margin=X - _xDelta;
                layoutParams.topMargin = Y - _yDelta;
                top_margin=Y - _yDelta;
                layoutParams.rightMargin = (int) ( -100 * Resources.getSystem().getDisplayMetrics().density);
                layoutParams.bottomMargin = (int) ( -100 * Resources.getSystem().getDisplayMetrics().density);
                view.setLayoutParams(layoutParams);
                break;
        }
        mRrootLayout.invalidate();
        // Returning true keeps delivering move and up events for this gesture to the box.
        return true;
    }
    }
