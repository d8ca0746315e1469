/*
 * Two-step feedback screen. Tapping next slides the first panel out and, one second later, hides
 * it, shows the second panel and slides it in.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

public class Feedback extends BaseActivity {

    TextView next;
    LinearLayout ll_1,ll_2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        next = (TextView) findViewById(R.id.next);



        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap runs only while ll_1 is still shown; once it is GONE the tap does
                // nothing.
                if(ll_1.getVisibility()!=View.GONE) {

                    Animation anim = AnimationUtils.loadAnimation(Feedback.this,R.anim.slide_to_left_splas);
                    ll_1.startAnimation(anim);


                    // Waits 1000 ms after starting the slide-out before hiding ll_1 and animating
                    // ll_2 in.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try{
                                ll_1.setVisibility(View.GONE);
                                ll_2.setVisibility(View.VISIBLE);
                                Animation anim = AnimationUtils.loadAnimation(Feedback.this,R.anim.slide_from_left_splas);
                                ll_2.startAnimation(anim);
                            }catch(Exception e){}
                        }
                    }, 1000);

                }

            }
        });




    }
}
