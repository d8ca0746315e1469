/*
 * Shows a doctor's telemedicine home to a patient: an auto-advancing image slider, chat and video
 * service tiles priced in general or emergency mode, and a wallet dialog that leads to a
 * confirmation dialog posting a consultation lead. onResume calls get_data, whose reply reaches
 * onWSResultEvent; that method builds an availability model and up to eight service models, stores
 * the wallet balance, then calls setdata to bind the tile, mode and button listeners and pick the
 * starting selection. The chosen service kind lives in telemedicine_service_type and the mode in
 * the rdgen/rdemergency pair, and wallet_dialog reads both to choose the model whose ids and
 * minimum balance apply. When the balance is enough for a consult, _dialog asks for confirmation
 * and add_telemedicine_lead posts the lead; its success reply closes the wallet dialog and opens
 * TelemedicineChatActivity with the new lead id.
 */
package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DoctorPaymentActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseConsentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TeleAvailabiltiyModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TeleServiceModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_telemedicine_lead;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_patent_home_data;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself as the listener to WSInteraction in get_data and
 * add_telemedicine_lead, so both network replies arrive in onWSResultEvent, where they are told
 * apart by response.action.
 */
public class PatientHomeFragment extends Fragment implements WSEventListener {

    /**
     * Pager that shows slider_image_list; onCreateView pads it so the edges of the neighbouring
     * slides stay visible beside the current one.
     */
    private ViewPager vp_slider;
    private TextView txtaudio, txtchat, txtvideo, txtemail;
    /**
     * Counter used only by the auto-advance runnable. onPageSelected does not update it, so after
     * a manual swipe the next automatic step still moves on from this value, not from the page the
     * user swiped to.
     */
    int page_position = 0;

    private Timer slider_timer;

    /**
     * Rebuilt from scratch on every addBottomDots call, one TextView per slide.
     */
    private TextView[] dots;
    private LinearLayout ll_dots;
    /**
     * Holds drawable resource ids as decimal strings. Its size drives both the wrap-around in the
     * slider runnable and the number of dots.
     */
    ArrayList<String> slider_image_list;
    SliderPagerAdapter sliderPagerAdapter;
    /**
     * The txt_selected_* views are selection markers; each tile handler and setdata leave at most
     * one of the four VISIBLE.
     */
    private TextView txt_selected_chat, txt_chat, txt_selected_audio, txt_audio, txt_selected_video, txt_video, txt_selected_email, txt_email;
    private LinearLayout ll_consult_now;
    /**
     * Looked up in onCreateView before init runs.
     */
    TextView chronometer;
    private LinearLayout llchatmain, llvideomain, llschedule;
    /**
     * Filled by onWSResultEvent. A model is built only when its has_data is YES, so it stays null
     * until such a reply arrives and keeps its earlier object when a later reply reports anything
     * else.
     */
    TeleServiceModel audio_model, video_model, chat_model, email_model, emergency_audio_model, emergency_chat_model, emergency_email_model, emergency_video_model;

    /**
     * Shows the description of whichever service model matches the current tile and mode, or is
     * cleared when that model has no data.
     */
    private EditText description;
    RadioButton rdself;
    private RadioButton rdgen, rdemergency;
    /**
     * The dialog widgets below are looked up again on every wallet_dialog call, so they always
     * point at the most recently built dialog; add_telemedicine_lead reads them when it fills the
     * consult_for fields.
     */
    EditText et_name, et_mobile;
    RadioGroup rdgrp;
    RadioButton child, father, mother, sister, brother, husband, others, wife;

    /**
     * Most recently shown wallet dialog. The add_telemedicine_lead success reply dismisses it, and
     * it is always built before that request can be sent.
     */
    Dialog wallet_dialog;
    /**
     * Balance copied from the top-level wallet_amount key of every home-data reply, on success and
     * failure alike; stays 0 until the first such reply.
     */
    int wallet_amount;
    /**
     * This id and the service id below are written by the wallet dialog's OK handler from the
     * chosen model and then passed to _dialog.
     */
    int telemedicine_availability_id = 0;
    int telemedicine_service_id = 0;
    Dialog consult_dialog;
    /**
     * Empty means no service is chosen. The tile handlers and setdata set CHAT or VIDEO; the
     * consult button, the mode listeners and the wallet OK handler branch on it
     * case-insensitively.
     */
    String telemedicine_service_type = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.tele_patient_home, container, false);
        chronometer = view.findViewById(R.id.chronometer);
        init(view);
        // Needs slider_image_list, which init fills, so it must come after init; it draws the dot
        // row with the first slide highlighted.
        addBottomDots(0);
        // Created on the main thread, where onCreateView runs, so every Runnable posted to it runs
        // on the UI thread.
        final Handler handler = new Handler();
        // Advances the slider to the next page, wrapping back to the first one
        final Runnable Update = new Runnable() {
            public void run() {

                // With three slides, size minus one is 2, so the position runs 0, 1, 2, then back
                // to 0; the first timer tick moves from slide 0 to slide 1.
                if (page_position >= slider_image_list.size() - 1) {
                    page_position = 0;
                } else {
                    page_position = page_position + 1;
                }
                vp_slider.setCurrentItem(page_position, true);
            }
        };
        // The first slide change fires 100 ms after the view is created, then one fires every
        // 5,000 ms. This Timer is created on every onCreateView and cancelled in onDestroyView.
        slider_timer = new Timer();
        // Timer.schedule with a period runs at fixed delay, so each next tick is timed from when
        // the previous one actually ran.
        slider_timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread, where views must not be
                // touched, so the page change is handed to the main-thread handler.
                handler.post(Update);
            }
        }, 100, 5000);
        // Padding is in pixels: 60 on each side, with clipToPadding off, lets the neighbouring
        // slides draw into the padded area, and the 20-pixel page margin separates them.
        vp_slider.setClipToPadding(false);
        vp_slider.setPadding(60, 0, 60, 0);
        vp_slider.setPageMargin(20);
        return view;
    }

    private void startTimer(int time) {
        new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                chronometer.setText(hms);
            }

            public void onFinish() {
                startTimer(60000);
            }
        }.start();
    }

    /**
     * Binds the fragment's views and sets up the slider adapter and page listener. It must run
     * before addBottomDots and setdata, which both read fields set here.
     */
    private void init(View view) {
        vp_slider = view.findViewById(R.id.vp_slider);
        txtchat = view.findViewById(R.id.txtchat);
        txt_selected_chat = view.findViewById(R.id.txt_selected_chat);
        txt_chat = view.findViewById(R.id.txt_chat);
        txt_selected_audio = view.findViewById(R.id.txt_selected_audio);
        txt_audio = view.findViewById(R.id.txt_audio);
        txt_selected_video = view.findViewById(R.id.txt_selected_video);
        txt_video = view.findViewById(R.id.txt_video);
        txt_selected_email = view.findViewById(R.id.txt_selected_email);
        txt_email = view.findViewById(R.id.txt_email);
        description = view.findViewById(R.id.description);
        txtaudio = view.findViewById(R.id.txtaudio);
        txtvideo = view.findViewById(R.id.txtvideo);
        txtemail = view.findViewById(R.id.txtemail);
        ll_dots = view.findViewById(R.id.ll_dots);
        ll_consult_now = view.findViewById(R.id.ll_consult_now);
        llschedule = view.findViewById(R.id.llschedule);

        // The list must exist before the three add calls below and before the adapter is built
        // from it.
        slider_image_list = new ArrayList<>();
        rdemergency = view.findViewById(R.id.rdemergency);
        rdgen = view.findViewById(R.id.rdgen);
        llchatmain = view.findViewById(R.id.llchatmain);
        llvideomain = view.findViewById(R.id.llvideomain);

        Util.applyRippleEffect(llvideomain);

        // Concatenating with an empty string turns each int resource id into its decimal string;
        // the order of these adds is the order of the slides.
        slider_image_list.add("" + R.drawable.telem_image);
        slider_image_list.add("" + R.drawable.telem2_image);
        slider_image_list.add("" + R.drawable.telem3_image);

        sliderPagerAdapter = new SliderPagerAdapter(getActivity(), slider_image_list);
        vp_slider.setAdapter(sliderPagerAdapter);

        // Called for both swipes and the timer's setCurrentItem calls, so the dot row follows
        // every page change.
        vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // i is the index of the newly selected page, which addBottomDots draws as the
                // larger dot.
                addBottomDots(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Called after each successful home-data reply. The listeners capture these final parameters,
     * so each handler uses the models from the reply that bound it. Every branch dereferences
     * availability_model without a null check, so callers must pass a non-null model.
     */
    public void setdata(final TeleAvailabiltiyModel availability_model, final TeleServiceModel chat_model, final TeleServiceModel audio_model, final TeleServiceModel video_model, final TeleServiceModel email_model, final TeleServiceModel emergency_chat_model, final TeleServiceModel emergency_audio_model, final TeleServiceModel emergency_video_model, final TeleServiceModel emergency_email_model) {

        // The chat tile marks itself selected, then shows the price and description of the
        // emergency or general chat model, depending on whether the emergency button is checked.
        llchatmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The type is set before any availability check, so it stays CHAT even when the
                // tile then shows Not Available.
                telemedicine_service_type = "CHAT";
                txt_selected_chat.setVisibility(View.VISIBLE);
                txt_selected_audio.setVisibility(View.GONE);
                // Only the chat and video tiles swap backgrounds here: green border on the chosen
                // one, the transparent drawable on the other.
                llchatmain.setBackground(getResources().getDrawable(R.drawable.border_green));
                txt_selected_video.setVisibility(View.GONE);
                llvideomain.setBackground(getResources().getDrawable(R.drawable.trans));
                txt_selected_email.setVisibility(View.GONE);

                // In emergency mode the model must exist and have data before enable_chat is
                // checked. The description is shown whenever the model has data, even when chat is
                // switched off and the price reads Not Available.
                if (rdemergency.isChecked()) {
                    try {
                        if (emergency_chat_model != null && emergency_chat_model.getHas_data().equalsIgnoreCase("YES")) {
                            if (availability_model.getEnable_chat().equalsIgnoreCase("Y")) {
                                txtchat.setText(emergency_chat_model.getDisplay_price());
                            } else {
                                txtchat.setText("Not Available");
                                Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            }
                            description.setText(emergency_chat_model.getDescription());
                        } else {
                            txtchat.setText("Not Available");
                            description.setText("");
                            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                } else {
                    // In general mode the try block covers only the availability check; the
                    // description is set after it, once the model is known to have data.
                    if (chat_model != null && chat_model.getHas_data().equalsIgnoreCase("YES")) {
                        try {
                            if (availability_model.getEnable_chat().equalsIgnoreCase("Y")) {
                                txtchat.setText(chat_model.getDisplay_price());
                            } else {
                                txtchat.setText("Not Available");
                                Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                            e.printStackTrace();
                        }
                        description.setText(chat_model.getDescription());
                    } else {
                        txtchat.setText("Not Available");
                        description.setText("");
                        Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The video tile mirrors the chat tile: it marks video as selected, sets the type to VIDEO
        // and fills the price and description from the emergency or general video model.
        llvideomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                txt_selected_chat.setVisibility(View.GONE);
                llchatmain.setBackground(getResources().getDrawable(R.drawable.trans));

                txt_selected_audio.setVisibility(View.GONE);

                txt_selected_video.setVisibility(View.VISIBLE);
                llvideomain.setBackground(getResources().getDrawable(R.drawable.border_green));
                txt_selected_email.setVisibility(View.GONE);
                telemedicine_service_type = "VIDEO";


                // Same order of checks as the chat tile: the model must exist with data, then
                // enable_video must be Y before the display price replaces Not Available.
                if (rdemergency.isChecked()) {
                    try {
                        if (emergency_video_model != null && emergency_video_model.getHas_data().equalsIgnoreCase("YES")) {
                            if (availability_model.getEnable_video().equalsIgnoreCase("Y")) {
                                txtvideo.setText(emergency_video_model.getDisplay_price());
                            } else {
                                txtvideo.setText("Not Available");
                                Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            }
                            description.setText(emergency_video_model.getDescription());
                        } else {
                            txtvideo.setText("Not Available");
                            description.setText("");
                            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(ex), getActivity());
                        ex.printStackTrace();
                    }
                } else {
                    // General mode wraps the whole check in the try, so an exception here also
                    // skips the description update.
                    try {
                        if (video_model != null && video_model.getHas_data().equalsIgnoreCase("YES")) {
                            if (availability_model.getEnable_video().equalsIgnoreCase("Y")) {
                                txtvideo.setText(video_model.getDisplay_price());
                            } else {
                                txtvideo.setText("Not Available");
                                Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            }
                            description.setText(video_model.getDescription());
                        } else {
                            txtvideo.setText("Not Available");
                            description.setText("");
                            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(ex), getActivity());
                        ex.printStackTrace();
                    }
                }

            }
        });

        // Chat starts enabled and selected only when its model exists, enable_chat equals Y
        // ignoring case, and has_data equals YES. Otherwise the tile is disabled and the type is
        // cleared, so Consult now shows the select-service toast until video is tapped.
        if (chat_model != null && availability_model.getEnable_chat().equalsIgnoreCase("Y") && chat_model.getHas_data().equalsIgnoreCase("YES")) {
            llchatmain.setEnabled(true);
            txt_selected_chat.setVisibility(View.VISIBLE);
            llchatmain.setBackground(getResources().getDrawable(R.drawable.border_green));
            txt_selected_audio.setVisibility(View.GONE);
            txt_selected_video.setVisibility(View.GONE);
            llvideomain.setBackground(getResources().getDrawable(R.drawable.trans));
            txt_selected_email.setVisibility(View.GONE);
            telemedicine_service_type = "CHAT";

        } else {
            // A disabled view does not perform clicks, so the chat listener set above never fires
            // while chat is unavailable.
            llchatmain.setEnabled(false);
            txt_selected_chat.setVisibility(View.GONE);
            llchatmain.setBackground(getResources().getDrawable(R.drawable.trans));
            txt_selected_audio.setVisibility(View.GONE);
            txt_selected_video.setVisibility(View.GONE);
            llvideomain.setBackground(getResources().getDrawable(R.drawable.trans));
            txt_selected_email.setVisibility(View.GONE);
            telemedicine_service_type = "";
        }

        // Video is enabled under the same three conditions for its own model, but unlike chat it
        // is not preselected here.
        if (video_model != null && availability_model.getEnable_video().equalsIgnoreCase("Y") && video_model.getHas_data().equalsIgnoreCase("YES")) {
            llvideomain.setEnabled(true);
        } else {
            llvideomain.setEnabled(false);
        }

        // Opens the same wallet dialog as Consult now with the schedule action, which
        // wallet_dialog uses to label its right-hand button.
        llschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallet_dialog(availability_model, chat_model, audio_model, video_model, email_model, emergency_chat_model, emergency_audio_model, emergency_video_model, emergency_email_model, "schedule");
            }
        });

        // Fills the chat price and description for the starting general-mode view, using the same
        // three conditions as the enable check above.
        try {
            if (chat_model != null && chat_model.getHas_data().equalsIgnoreCase("YES") && availability_model.getEnable_chat().equalsIgnoreCase("Y")) {
                txtchat.setText(chat_model.getDisplay_price());
                description.setText(chat_model.getDescription());
                llchatmain.setEnabled(true);
                txt_selected_chat.setVisibility(View.VISIBLE);
                txt_selected_audio.setVisibility(View.GONE);
                txt_selected_video.setVisibility(View.GONE);
                txt_selected_email.setVisibility(View.GONE);
                telemedicine_service_type = "CHAT";
            } else {
                // The type is cleared again here, so no service counts as chosen when chat is
                // unavailable.
                txtchat.setText(" Not Available");
                description.setText("");
                telemedicine_service_type = "";
            }
        } catch (Exception ex) {
            AppGlobals.logger.error("" + Log.getStackTraceString(ex), getActivity());
            ex.printStackTrace();
        }

        // rdemergency and rdgen are kept mutually exclusive by their listeners. Checking one
        // unchecks the other, and CompoundButton.setChecked returns early when the state does not
        // change, so the calls in the else branches do not loop.
        rdemergency.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When emergency mode turns on, all three price labels switch to emergency prices.
                // Each label needs both the matching availability flag set to Y and an emergency
                // model with data; otherwise it reads Not Available.
                if (b) {
                    rdgen.setChecked(false);
                    if (availability_model.getEnable_chat().equalsIgnoreCase("Y")) {
                        if (emergency_chat_model != null && emergency_chat_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtchat.setText(emergency_chat_model.getDisplay_price());
                        } else {
                            txtchat.setText("Not Available");
                        }
                    } else {
                        txtchat.setText("Not Available");
                    }
                    if (availability_model.getEnable_audio().equalsIgnoreCase("Y")) {
                        if (emergency_audio_model != null && emergency_audio_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtaudio.setText(emergency_audio_model.getDisplay_price());
                        } else {
                            txtaudio.setText("Not Available");
                        }
                    } else {
                        txtaudio.setText("Not Available");
                    }
                    if (availability_model.getEnable_video().equalsIgnoreCase("Y")) {
                        if (emergency_video_model != null && emergency_video_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtvideo.setText(emergency_video_model.getDisplay_price());
                        } else {
                            txtvideo.setText("Not Available");
                        }
                    } else {
                        txtvideo.setText("Not Available");
                    }

                    // The description follows the currently chosen service and is cleared when
                    // that service has no emergency model with data.
                    if (telemedicine_service_type.equalsIgnoreCase("CHAT")) {
                        if (emergency_chat_model != null && emergency_chat_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText(emergency_chat_model.getDescription());
                        } else {
                            description.setText("");
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("AUDIO")) {
                        if (emergency_audio_model != null && emergency_audio_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText(emergency_audio_model.getDescription());
                        } else {
                            description.setText("");
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("VIDEO")) {
                        if (emergency_video_model != null && emergency_video_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText(emergency_video_model.getDescription());
                        } else {
                            description.setText("");
                        }
                    }

                } else {
                    rdemergency.setChecked(false);
                }
            }
        });

        // Same as the emergency listener but with the general models. Here the description is
        // replaced only when the general model has data; otherwise the text already shown is kept.
        rdgen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rdemergency.setChecked(false);
                    if (availability_model.getEnable_chat().equalsIgnoreCase("Y")) {
                        if (chat_model != null && chat_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtchat.setText(chat_model.getDisplay_price());
                        } else {
                            txtchat.setText("Not Available");
                        }
                    } else {
                        txtchat.setText("Not Available");
                    }
                    if (availability_model.getEnable_audio().equalsIgnoreCase("Y")) {
                        if (audio_model != null && audio_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtaudio.setText(audio_model.getDisplay_price());
                        } else {
                            txtaudio.setText("Not Available");
                        }
                    } else {
                        txtaudio.setText("Not Available");
                    }
                    if (availability_model.getEnable_video().equalsIgnoreCase("Y")) {
                        if (video_model != null && video_model.getHas_data().equalsIgnoreCase("YES")) {
                            txtvideo.setText(video_model.getDisplay_price());
                        } else {
                            txtvideo.setText("Not Available");
                        }
                    } else {
                        txtvideo.setText("Not Available");
                    }

                    if (telemedicine_service_type.equalsIgnoreCase("CHAT")) {
                        if (chat_model != null && chat_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText(chat_model.getDescription());
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("AUDIO")) {
                        if (audio_model != null && audio_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText(audio_model.getDescription());
                        }
                    } else if (telemedicine_service_type.equalsIgnoreCase("VIDEO")) {
                        if (video_model != null && video_model.getHas_data().equalsIgnoreCase("YES")) {
                            description.setText(video_model.getDescription());
                        }
                    }

                } else {
                    rdgen.setChecked(false);
                }
            }
        });


        // The type checked here comes from setdata's starting choice or the last tile tapped.
        ll_consult_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wallet dialog opens only when Util.hasText returns true for the
                // current service type. Any other result shows the "please select service" toast
                // instead.
                if (Util.hasText(telemedicine_service_type)) {
                    // The consult action lets the wallet dialog's OK button go on to the
                    // confirmation dialog once the balance is enough.
                    wallet_dialog(availability_model, chat_model, audio_model, video_model, email_model, emergency_chat_model, emergency_audio_model, emergency_video_model, emergency_email_model, "consult");
                } else {
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.please_select_service), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Rebuilds the dot row for the slider, with the dot at position drawn larger. position must be
     * less than the number of slides or the array index below throws.
     */
    private void addBottomDots(int position) {
        dots = new TextView[slider_image_list.size()];
        // The old dots are removed before the activity check, so a detached fragment ends up with
        // an empty dot row instead of stale dots.
        ll_dots.removeAllViews();
        if (getActivity() == null) {
            return;
        }

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getActivity());
            // Html.fromHtml turns the HTML character reference into the single bullet character
            // that serves as the dot.
            dots[i].setText(Html.fromHtml("&#8226;"));
            // TextView.setTextSize takes scaled pixels, so unselected dots are 10sp and the
            // selected one below is 15sp.
            dots[i].setTextSize(10);
            dots[i].setPadding(5, 0, 0, 0);
            dots[i].setGravity(Gravity.CENTER_VERTICAL);
            dots[i].setTextColor(Color.parseColor("#00b1b7"));
            ll_dots.addView(dots[i]);
        }

        // The guard skips the highlight when the list is empty. For three slides and position 2,
        // the third dot is drawn at 15sp while the other two stay at 10sp.
        if (dots.length > 0) {
            dots[position].setTextSize(15);
            dots[position].setTextColor(Color.parseColor("#00b1b7"));
        }
    }

    /**
     * Builds a new wallet dialog on every call and rebinds the dialog fields to its widgets. The
     * OK handler then picks the service model from the current type and mode, copies that model's
     * ids, and checks the stored wallet balance against its minimum.
     */
    public void wallet_dialog(final TeleAvailabiltiyModel model, final TeleServiceModel chat_model, final TeleServiceModel audio_model, final TeleServiceModel video_model, final TeleServiceModel email_model, final TeleServiceModel emergency_chat_model, final TeleServiceModel emergency_audio_model, final TeleServiceModel emergency_video_model, final TeleServiceModel emergency_email_model, final String action) {
        wallet_dialog = new Dialog(getActivity());
        // requestWindowFeature has to be called before setContentView, or the platform throws an
        // exception.
        wallet_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wallet_dialog.setContentView(R.layout.tele_wallet_dialog);
        ImageView cross_button = wallet_dialog.findViewById(R.id.cross);
        et_mobile = wallet_dialog.findViewById(R.id.et_mobile);
        et_name = wallet_dialog.findViewById(R.id.et_name);

        rdgrp = wallet_dialog.findViewById(R.id.rdgrp);
        cross_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallet_dialog.dismiss();
            }
        });
        LinearLayout ll_cancel = wallet_dialog.findViewById(R.id.llcancel);
        LinearLayout ll_refill = wallet_dialog.findViewById(R.id.llrefill);
        LinearLayout ll_ok = wallet_dialog.findViewById(R.id.llok);

        child = wallet_dialog.findViewById(R.id.child);
        father = wallet_dialog.findViewById(R.id.father);
        mother = wallet_dialog.findViewById(R.id.mother);
        sister = wallet_dialog.findViewById(R.id.sister);
        brother = wallet_dialog.findViewById(R.id.brother);
        husband = wallet_dialog.findViewById(R.id.husband);
        others = wallet_dialog.findViewById(R.id.others);
        wife = wallet_dialog.findViewById(R.id.wife);
        final LinearLayout other_info = wallet_dialog.findViewById(R.id.other_info);
        TextView wallet_amount_text = wallet_dialog.findViewById(R.id.wallet_amount);
        // Shows the balance stored from the latest home-data reply, or 0 if none has arrived yet.
        wallet_amount_text.setText(wallet_amount + "");

        rdself = wallet_dialog.findViewById(R.id.rdself);
        final RadioButton rdother = wallet_dialog.findViewById(R.id.rdother);
        final HorizontalScrollView hs = wallet_dialog.findViewById(R.id.hs);
        final TextView txt_low_amount = wallet_dialog.findViewById(R.id.txt_low_amount);
        TextView txt_right = wallet_dialog.findViewById(R.id.txt_right);

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallet_dialog.dismiss();
            }
        });

        // Choosing self hides the relation picker and the name and mobile fields; unchecking self
        // shows them again. Their starting visibility comes from the layout.
        rdself.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rdother.setChecked(false);
                    hs.setVisibility(View.GONE);
                    other_info.setVisibility(View.GONE);
                } else {
                    rdself.setChecked(false);
                    hs.setVisibility(View.VISIBLE);
                    other_info.setVisibility(View.VISIBLE);
                }
            }
        });

        // Checking rdother unchecks rdself, whose listener then reveals the relation picker and
        // contact fields.
        rdother.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rdself.setChecked(false);
                } else {
                    rdother.setChecked(false);
                }
            }
        });

        // Opens DoctorPaymentActivity tagged as coming from telemedicine. When the user returns,
        // onResume calls get_data again, which refreshes the stored balance.
        ll_refill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), DoctorPaymentActivity.class);
                intent.putExtra("FROM", "TELEMEDICINE");
                startActivity(intent);
                wallet_dialog.dismiss();

            }
        });

        // The action is matched ignoring case; any other value leaves the layout's own label on
        // the button.
        if (action.equalsIgnoreCase("consult")) {
            txt_right.setText(getResources().getString(R.string.consult));
        } else if (action.equalsIgnoreCase("schedule")) {
            txt_right.setText(getResources().getString(R.string.schedule));
        }

        // Chooses the general model when rdgen is checked and the emergency model otherwise,
        // including when neither button is checked, then copies its availability id, service id
        // and minimum balance.
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the type matches none of the four branches, the minimum stays 0, so any
                // balance passes, and both ids keep the values from an earlier OK tap.
                int minimum_balance_amount = 0;

                if (telemedicine_service_type.equalsIgnoreCase("EMAIL")) {
                    if (rdgen.isChecked()) {
                        telemedicine_availability_id = email_model.getTelemedicine_availability_id();
                        telemedicine_service_id = email_model.getId();
                        // Integer.parseInt throws NumberFormatException for a value that is not a
                        // plain integer, and nothing in this handler catches it.
                        minimum_balance_amount = Integer.parseInt(email_model.getUser_should_have_balance());
                    } else {
                        telemedicine_availability_id = emergency_email_model.getTelemedicine_availability_id();
                        telemedicine_service_id = emergency_email_model.getId();
                        minimum_balance_amount = Integer.parseInt(emergency_email_model.getUser_should_have_balance());
                    }
                } else if (telemedicine_service_type.equalsIgnoreCase("AUDIO")) {
                    if (rdgen.isChecked()) {
                        telemedicine_availability_id = audio_model.getTelemedicine_availability_id();
                        minimum_balance_amount = Integer.parseInt(audio_model.getUser_should_have_balance());
                        telemedicine_service_id = audio_model.getId();
                    } else {
                        telemedicine_availability_id = emergency_audio_model.getTelemedicine_availability_id();
                        telemedicine_service_id = emergency_audio_model.getId();
                        minimum_balance_amount = Integer.parseInt(emergency_audio_model.getUser_should_have_balance());
                    }
                } else if (telemedicine_service_type.equalsIgnoreCase("VIDEO")) {
                    if (rdgen.isChecked()) {
                        telemedicine_availability_id = video_model.getTelemedicine_availability_id();
                        telemedicine_service_id = video_model.getId();
                        minimum_balance_amount = Integer.parseInt(video_model.getUser_should_have_balance());
                    } else {
                        // Only the emergency video and chat branches check for a missing model.
                        // They show the not-available toast and return, leaving the wallet dialog
                        // open.
                        if (emergency_video_model == null) {
                            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        telemedicine_availability_id = emergency_video_model.getTelemedicine_availability_id();
                        telemedicine_service_id = emergency_video_model.getId();
                        minimum_balance_amount = Integer.parseInt(emergency_video_model.getUser_should_have_balance());
                    }
                } else if (telemedicine_service_type.equalsIgnoreCase("CHAT")) {
                    if (rdgen.isChecked()) {
                        telemedicine_availability_id = chat_model.getTelemedicine_availability_id();
                        telemedicine_service_id = chat_model.getId();
                        minimum_balance_amount = Integer.parseInt(chat_model.getUser_should_have_balance());
                    } else {
                        if (emergency_chat_model == null) {
                            Toast.makeText(getActivity(), "" + getString(R.string.doc_not_avail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        telemedicine_availability_id = emergency_chat_model.getTelemedicine_availability_id();
                        telemedicine_service_id = emergency_chat_model.getId();
                        minimum_balance_amount = Integer.parseInt(emergency_chat_model.getUser_should_have_balance());
                    }
                }

                // The comparison uses >=, so equal amounts pass. With a balance of 500 and a
                // minimum of 300 a consult goes on to confirmation; with 200, the dialog stays
                // open and shows the minimum of ₹300.
                if (wallet_amount >= minimum_balance_amount) {
                    if (action.equalsIgnoreCase("consult")) {
                        // Only the consult action reaches confirmation; it passes an empty consult
                        // time and YES for consult now.
                        _dialog(telemedicine_availability_id, telemedicine_service_id, "", "YES");
                    }
                } else {
                    txt_low_amount.setText("You should have minimum account balance ₹" + minimum_balance_amount);
                    txt_low_amount.setVisibility(View.VISIBLE);
                }

            }
        });

        wallet_dialog.show();
        wallet_dialog.getWindow();
        // The size is set after show so it applies to the window of the shown dialog: full width,
        // height fitted to its content.
        wallet_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Confirmation step before a lead is posted. Save sends the two ids captured here together
     * with an empty time and YES, then closes this dialog; the wallet dialog stays open until the
     * lead reply arrives.
     */
    private void _dialog(final int tele_ava_id, final int tele_service_id, String consult_time, final String consult_now) {

        consult_dialog = new Dialog(getActivity());
        consult_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        consult_dialog.setContentView(R.layout.tele_consult_confirm_dialog);
        TextView save = consult_dialog.findViewById(R.id.save);

        ImageView ivcancel = consult_dialog.findViewById(R.id.cancel);
        ivcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consult_dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_telemedicine_lead(tele_ava_id, tele_service_id, "", "YES");
                // The request runs asynchronously, so this dialog closes at once while the
                // progress dialog covers the wait.
                consult_dialog.dismiss();
            }
        });
        consult_dialog.show();
        consult_dialog.getWindow();
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame behind it.
        consult_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        consult_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Reloads the home data every time the fragment resumes, including on return from the payment
     * screen, so prices and the wallet balance stay current.
     */
    @Override
    public void onResume() {
        super.onResume();
        get_data();
    }

    /**
     * Cancelling stops further slide posts once the views are gone; clearing the field makes a
     * repeated call skip the cancel.
     */
    @Override
    public void onDestroyView() {
        if (slider_timer != null) {
            slider_timer.cancel();
            slider_timer = null;
        }
        super.onDestroyView();
    }

    /**
     * Any open progress dialog is closed before a new one is shown, so only one is on screen. The
     * request carries the doctor id from AppGlobals, and its reply is handled in onWSResultEvent.
     */
    public void get_data() {
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_patent_home_data();
        cmd.addData("doctor_id", AppGlobals.telemedicine_doctor_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseConsentListModel.class, this).execute();
    }

    /**
     * Sends nothing and shows the no-internet toast when AppGlobals.isOnline is false. Otherwise
     * it builds the lead payload and, when the consult is for someone else, also requires a name
     * and a mobile number.
     */
    public void add_telemedicine_lead(int availability_id, int service_id, String consult_time, String consult_now) {
        if (AppGlobals.isOnline) {
            Util.dimissProDialog();
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDadd_telemedicine_lead();
            cmd.addData("doctor_id", AppGlobals.telemedicine_doctor_id);
            cmd.addData("telemedicine_availability_id", availability_id);
            cmd.addData("telemedicine_service_id", service_id);
            cmd.addData("consult_now", consult_now);
            cmd.addData("consult_time", consult_time);

            // rdself and the relation buttons belong to the most recently built wallet dialog. The
            // relation buttons are checked in a fixed order and the first checked one is sent; if
            // none is checked, consult_for is left out.
            if (rdself.isChecked()) {
                cmd.addData("consult_for", "self");
            } else {
                if (child.isChecked()) {
                    cmd.addData("consult_for", "CHILD");
                } else if (father.isChecked()) {
                    cmd.addData("consult_for", "FATHER");
                } else if (mother.isChecked()) {
                    cmd.addData("consult_for", "MOTHER");
                } else if (sister.isChecked()) {
                    cmd.addData("consult_for", "SISTER");
                } else if (brother.isChecked()) {
                    cmd.addData("consult_for", "BROTHER");
                } else if (husband.isChecked()) {
                    cmd.addData("consult_for", "HUSBAND");
                } else if (wife.isChecked()) {
                    cmd.addData("consult_for", "WIFE");
                } else if (others.isChecked()) {
                    cmd.addData("consult_for", "OTHERS");
                }
                // The request is abandoned with a toast unless Util.hasText returns true for
                // the name. The mobile number below follows the same rule.
                if (Util.hasText(et_name.getText().toString())) {
                    cmd.addData("consult_for_name", et_name.getText().toString());
                } else {
                    Toast.makeText(getActivity(), "" + getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (Util.hasText(et_mobile.getText().toString())) {
                    cmd.addData("consult_for_mobile", et_mobile.getText().toString());
                } else {
                    Toast.makeText(getActivity(), "" + getString(R.string.enter_mobile), Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            // A null response class is passed, and the reply is handled by its action name in
            // onWSResultEvent.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        } else {
            Toast.makeText(getActivity(), "" + getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog is closed first for every reply, whether it succeeded or failed, before
     * dispatching on the action name.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("get_telemedicine_setting_user")) {
                try {
                    JSONObject response_json = new JSONObject(response.respStr);
                    // The availability settings sit under data.availability, while the wallet
                    // balance below is read from the top level of the reply.
                    JSONObject availability_json = response_json.getJSONObject("data").getJSONObject("availability");

                    // Read before the service objects, so the balance is updated even if a later
                    // getJSONObject throws and the parse stops.
                    wallet_amount = response_json.getInt("wallet_amount");

                    TeleAvailabiltiyModel model = new TeleAvailabiltiyModel();
                    model.setId(availability_json.getInt("id"));
                    model.setAudio_call_mobile(availability_json.getString("audio_call_mobile"));
                    model.setConsult_email(availability_json.getString("consult_email"));
                    model.setEnable_chat(availability_json.getString("enable_chat"));
                    model.setEnable_audio(availability_json.getString("enable_audio"));
                    model.setEnable_video(availability_json.getString("enable_video"));
                    model.setEnable_email(availability_json.getString("enable_email"));
                    model.setEnable_patient_call(availability_json.getString("enable_patient_call"));

                    // data.service must contain both GENERAL and EMERGENCY, each with CHAT,
                    // AUDIO_CALL, VIDEO_CALL and EMAIL objects. Any missing key throws
                    // JSONException, which skips setdata, so the screen keeps its earlier
                    // listeners.
                    JSONObject general_json = response_json.getJSONObject("data").getJSONObject("service").getJSONObject("GENERAL");
                    JSONObject emergency_json = response_json.getJSONObject("data").getJSONObject("service").getJSONObject("EMERGENCY");


                    JSONObject general_chat_json = general_json.getJSONObject("CHAT");
                    // has_data is read first and decides whether the remaining fields are parsed
                    // at all.
                    String general_chat_has_data = general_chat_json.getString("has_data");

                    JSONObject emergency_chat_json = emergency_json.getJSONObject("CHAT");
                    String emergency_chat_has_data = emergency_chat_json.getString("has_data");

                    // Matched ignoring case. A model is built only on YES; otherwise the field
                    // keeps any model from an earlier reply, and setdata receives that model.
                    if (general_chat_has_data.equalsIgnoreCase("YES")) {
                        chat_model = new TeleServiceModel();
                        chat_model.setId(general_chat_json.getInt("id"));
                        // The numeric price is stored, but the tiles show the display_price
                        // string. The minimum balance is stored as a string and parsed only when
                        // the wallet OK button is tapped.
                        chat_model.setPrice(general_chat_json.getInt("price"));
                        chat_model.setValidity(general_chat_json.getString("validity"));
                        chat_model.setTelemedicine_availability_id(general_chat_json.getInt("telemedicine_availability_id"));
                        chat_model.setAttention_type(general_chat_json.getString("attention_type"));
                        chat_model.setTelemedicine_service_type(general_chat_json.getString("telemedicine_service_type"));
                        chat_model.setPayment_type(general_chat_json.getString("payment_type"));
                        chat_model.setValidity_type(general_chat_json.getString("validity_type"));
                        chat_model.setDescription(general_chat_json.getString("description"));
                        chat_model.setResponse_time_type(general_chat_json.getString("response_time_type"));
                        chat_model.setResponse_time(general_chat_json.getString("response_time"));
                        chat_model.setIs_running(general_chat_json.getString("is_running"));
                        chat_model.setEnd_time(general_chat_json.getString("end_time"));
                        chat_model.setHas_data(general_chat_json.getString("has_data"));
                        chat_model.setDisplay_price(general_chat_json.getString("display_price"));
                        chat_model.setUser_should_have_balance(general_chat_json.getString("user_should_have_balance"));
                    }

                    // Emergency chat is parsed in the same way from the EMERGENCY branch into its
                    // own field.
                    if (emergency_chat_has_data.equalsIgnoreCase("YES")) {
                        emergency_chat_model = new TeleServiceModel();
                        emergency_chat_model.setId(emergency_chat_json.getInt("id"));
                        emergency_chat_model.setPrice(emergency_chat_json.getInt("price"));
                        emergency_chat_model.setValidity(emergency_chat_json.getString("validity"));
                        emergency_chat_model.setTelemedicine_availability_id(emergency_chat_json.getInt("telemedicine_availability_id"));
                        emergency_chat_model.setAttention_type(emergency_chat_json.getString("attention_type"));
                        emergency_chat_model.setTelemedicine_service_type(emergency_chat_json.getString("telemedicine_service_type"));
                        emergency_chat_model.setPayment_type(emergency_chat_json.getString("payment_type"));
                        emergency_chat_model.setValidity_type(emergency_chat_json.getString("validity_type"));
                        emergency_chat_model.setDescription(emergency_chat_json.getString("description"));
                        emergency_chat_model.setResponse_time_type(emergency_chat_json.getString("response_time_type"));
                        emergency_chat_model.setResponse_time(emergency_chat_json.getString("response_time"));
                        emergency_chat_model.setIs_running(emergency_chat_json.getString("is_running"));
                        emergency_chat_model.setEnd_time(emergency_chat_json.getString("end_time"));
                        emergency_chat_model.setHas_data(emergency_chat_json.getString("has_data"));
                        emergency_chat_model.setDisplay_price(emergency_chat_json.getString("display_price"));
                        emergency_chat_model.setUser_should_have_balance(emergency_chat_json.getString("user_should_have_balance"));
                    }

                    // The JSON keys are AUDIO_CALL and VIDEO_CALL, while the type strings this
                    // class compares against are AUDIO and VIDEO.
                    JSONObject general_audio_json = general_json.getJSONObject("AUDIO_CALL");
                    JSONObject emergency_audio_json = emergency_json.getJSONObject("AUDIO_CALL");

                    String general_audio_has_data = general_audio_json.getString("has_data");
                    String emergency_audio_has_data = emergency_audio_json.getString("has_data");

                    // General and emergency audio are built field by field, like the chat models.
                    if (general_audio_has_data.equalsIgnoreCase("YES")) {
                        audio_model = new TeleServiceModel();
                        audio_model.setId(general_audio_json.getInt("id"));
                        audio_model.setPrice(general_audio_json.getInt("price"));
                        audio_model.setValidity(general_audio_json.getString("validity"));
                        audio_model.setTelemedicine_availability_id(general_audio_json.getInt("telemedicine_availability_id"));
                        audio_model.setAttention_type(general_audio_json.getString("attention_type"));
                        audio_model.setTelemedicine_service_type(general_audio_json.getString("telemedicine_service_type"));
                        audio_model.setPayment_type(general_audio_json.getString("payment_type"));
                        audio_model.setValidity_type(general_audio_json.getString("validity_type"));
                        audio_model.setDescription(general_audio_json.getString("description"));
                        audio_model.setResponse_time_type(general_audio_json.getString("response_time_type"));
                        audio_model.setResponse_time(general_audio_json.getString("response_time"));
                        audio_model.setIs_running(general_audio_json.getString("is_running"));
                        audio_model.setEnd_time(general_audio_json.getString("end_time"));
                        audio_model.setHas_data(general_audio_json.getString("has_data"));
                        audio_model.setDisplay_price(general_audio_json.getString("display_price"));
                        audio_model.setUser_should_have_balance(general_audio_json.getString("user_should_have_balance"));
                    }
                    if (emergency_audio_has_data.equalsIgnoreCase("YES")) {
                        emergency_audio_model = new TeleServiceModel();
                        emergency_audio_model.setId(emergency_audio_json.getInt("id"));
                        emergency_audio_model.setPrice(emergency_audio_json.getInt("price"));
                        emergency_audio_model.setValidity(emergency_audio_json.getString("validity"));
                        emergency_audio_model.setTelemedicine_availability_id(emergency_audio_json.getInt("telemedicine_availability_id"));
                        emergency_audio_model.setAttention_type(emergency_audio_json.getString("attention_type"));
                        emergency_audio_model.setTelemedicine_service_type(emergency_audio_json.getString("telemedicine_service_type"));
                        emergency_audio_model.setPayment_type(emergency_audio_json.getString("payment_type"));
                        emergency_audio_model.setValidity_type(emergency_audio_json.getString("validity_type"));
                        emergency_audio_model.setDescription(emergency_audio_json.getString("description"));
                        emergency_audio_model.setResponse_time_type(emergency_audio_json.getString("response_time_type"));
                        emergency_audio_model.setResponse_time(emergency_audio_json.getString("response_time"));
                        emergency_audio_model.setIs_running(emergency_audio_json.getString("is_running"));
                        emergency_audio_model.setEnd_time(emergency_audio_json.getString("end_time"));
                        emergency_audio_model.setHas_data(emergency_audio_json.getString("has_data"));
                        emergency_audio_model.setDisplay_price(emergency_audio_json.getString("display_price"));
                        emergency_audio_model.setUser_should_have_balance(emergency_audio_json.getString("user_should_have_balance"));
                    }

                    JSONObject general_video_json = general_json.getJSONObject("VIDEO_CALL");
                    String general_video_has_data = general_video_json.getString("has_data");

                    JSONObject emergency_video_json = emergency_json.getJSONObject("VIDEO_CALL");
                    String emergency_video_has_data = emergency_video_json.getString("has_data");

                    // Video models follow the same YES-only rule. The video tile's enabled state
                    // and prices in setdata depend on these two fields.
                    if (general_video_has_data.equalsIgnoreCase("YES")) {
                        video_model = new TeleServiceModel();
                        video_model.setId(general_video_json.getInt("id"));
                        video_model.setPrice(general_video_json.getInt("price"));
                        video_model.setValidity(general_video_json.getString("validity"));
                        video_model.setTelemedicine_availability_id(general_video_json.getInt("telemedicine_availability_id"));
                        video_model.setAttention_type(general_video_json.getString("attention_type"));
                        video_model.setTelemedicine_service_type(general_video_json.getString("telemedicine_service_type"));
                        video_model.setPayment_type(general_video_json.getString("payment_type"));
                        video_model.setValidity_type(general_video_json.getString("validity_type"));
                        video_model.setDescription(general_video_json.getString("description"));
                        video_model.setResponse_time_type(general_video_json.getString("response_time_type"));
                        video_model.setResponse_time(general_video_json.getString("response_time"));
                        video_model.setIs_running(general_video_json.getString("is_running"));
                        video_model.setEnd_time(general_video_json.getString("end_time"));
                        video_model.setHas_data(general_video_json.getString("has_data"));
                        video_model.setDisplay_price(general_video_json.getString("display_price"));
                        video_model.setUser_should_have_balance(general_video_json.getString("user_should_have_balance"));
                    }

                    if (emergency_video_has_data.equalsIgnoreCase("YES")) {
                        emergency_video_model = new TeleServiceModel();
                        emergency_video_model.setId(emergency_video_json.getInt("id"));
                        emergency_video_model.setPrice(emergency_video_json.getInt("price"));
                        emergency_video_model.setValidity(emergency_video_json.getString("validity"));
                        emergency_video_model.setTelemedicine_availability_id(emergency_video_json.getInt("telemedicine_availability_id"));
                        emergency_video_model.setAttention_type(emergency_video_json.getString("attention_type"));
                        emergency_video_model.setTelemedicine_service_type(emergency_video_json.getString("telemedicine_service_type"));
                        emergency_video_model.setPayment_type(emergency_video_json.getString("payment_type"));
                        emergency_video_model.setValidity_type(emergency_video_json.getString("validity_type"));
                        emergency_video_model.setDescription(emergency_video_json.getString("description"));
                        emergency_video_model.setResponse_time_type(emergency_video_json.getString("response_time_type"));
                        emergency_video_model.setResponse_time(emergency_video_json.getString("response_time"));
                        emergency_video_model.setIs_running(emergency_video_json.getString("is_running"));
                        emergency_video_model.setEnd_time(emergency_video_json.getString("end_time"));
                        emergency_video_model.setHas_data(emergency_video_json.getString("has_data"));
                        emergency_video_model.setDisplay_price(emergency_video_json.getString("display_price"));
                        emergency_video_model.setUser_should_have_balance(emergency_video_json.getString("user_should_have_balance"));
                    }

                    JSONObject general_email_json = general_json.getJSONObject("EMAIL");
                    String general_email_has_data = general_email_json.getString("has_data");

                    JSONObject emergency_email_json = emergency_json.getJSONObject("EMAIL");
                    String emergency_email_has_data = emergency_email_json.getString("has_data");

                    // Email models are built like the others; the wallet OK handler reads them
                    // when the type is EMAIL.
                    if (general_email_has_data.equalsIgnoreCase("YES")) {
                        email_model = new TeleServiceModel();
                        email_model.setId(general_email_json.getInt("id"));
                        email_model.setPrice(general_email_json.getInt("price"));
                        email_model.setValidity(general_email_json.getString("validity"));
                        email_model.setTelemedicine_availability_id(general_email_json.getInt("telemedicine_availability_id"));
                        email_model.setAttention_type(general_email_json.getString("attention_type"));
                        email_model.setTelemedicine_service_type(general_email_json.getString("telemedicine_service_type"));
                        email_model.setPayment_type(general_email_json.getString("payment_type"));
                        email_model.setValidity_type(general_email_json.getString("validity_type"));
                        email_model.setDescription(general_email_json.getString("description"));
                        email_model.setResponse_time_type(general_email_json.getString("response_time_type"));
                        email_model.setResponse_time(general_email_json.getString("response_time"));
                        email_model.setIs_running(general_email_json.getString("is_running"));
                        email_model.setEnd_time(general_email_json.getString("end_time"));
                        email_model.setHas_data(general_email_json.getString("has_data"));
                        email_model.setDisplay_price(general_email_json.getString("display_price"));
                        email_model.setUser_should_have_balance(general_email_json.getString("user_should_have_balance"));
                    }

                    if (emergency_email_has_data.equalsIgnoreCase("YES")) {
                        emergency_email_model = new TeleServiceModel();
                        emergency_email_model.setId(emergency_email_json.getInt("id"));
                        emergency_email_model.setPrice(emergency_email_json.getInt("price"));
                        emergency_email_model.setValidity(emergency_email_json.getString("validity"));
                        emergency_email_model.setTelemedicine_availability_id(emergency_email_json.getInt("telemedicine_availability_id"));
                        emergency_email_model.setAttention_type(emergency_email_json.getString("attention_type"));
                        emergency_email_model.setTelemedicine_service_type(emergency_email_json.getString("telemedicine_service_type"));
                        emergency_email_model.setPayment_type(emergency_email_json.getString("payment_type"));
                        emergency_email_model.setValidity_type(emergency_email_json.getString("validity_type"));
                        emergency_email_model.setDescription(emergency_email_json.getString("description"));
                        emergency_email_model.setResponse_time_type(emergency_email_json.getString("response_time_type"));
                        emergency_email_model.setResponse_time(emergency_email_json.getString("response_time"));
                        emergency_email_model.setIs_running(emergency_email_json.getString("is_running"));
                        emergency_email_model.setEnd_time(emergency_email_json.getString("end_time"));
                        emergency_email_model.setHas_data(emergency_email_json.getString("has_data"));
                        emergency_email_model.setDisplay_price(emergency_email_json.getString("display_price"));
                        emergency_email_model.setUser_should_have_balance(emergency_email_json.getString("user_should_have_balance"));
                    }

                    // Passes the fields, not locals, so models kept from earlier replies are also
                    // bound again here.
                    setdata(model, chat_model, audio_model, video_model, email_model, emergency_chat_model, emergency_audio_model, emergency_video_model, emergency_email_model);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (response.action.equals("add_telemedicine_lead")) {
                // The wallet dialog is closed only once the lead has been created; the
                // confirmation dialog was already dismissed on Save.
                wallet_dialog.dismiss();
                try {
                    JSONObject response_json = new JSONObject(response.respStr);

                    // The new lead id under data.telemedicine_lead_id is passed to the chat screen
                    // as an int extra named ID, with ACTION set to HOME.
                    int lead_id = response_json.getJSONObject("data").getInt("telemedicine_lead_id");

                    Intent intent = new Intent(getActivity(), TelemedicineChatActivity.class);
                    intent.putExtra("ID", lead_id);
                    intent.putExtra("ACTION", "HOME");
                    startActivity(intent);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On a failed home-data reply the balance is still taken from the body when it parses;
            // a failed lead reply is ignored apart from closing the progress dialog.
            if (response.action.equals("get_telemedicine_setting_user")) {
                try {
                    JSONObject response_json = new JSONObject(response.respStr);
                    wallet_amount = response_json.getInt("wallet_amount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public class MyCount extends CountDownTimer {

        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            chronometer.setText("done!");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String y = TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + "Day "
                    + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + ":" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + ":" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            chronometer.setText(y);
        }
    }
}
