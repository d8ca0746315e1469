/*
 * Shows a doctor's telemedicine conversations as a filterable list and opens the chat screen for a
 * tapped row. The view is built first, then a request goes out at once, and each Apply tap sends
 * it again. Filter state is split between the toggle flags and the two date text views; get_data
 * reads both to fill a CMDget_convesation command and runs it through WSInteraction with this
 * fragment as listener. The reply comes back to onWSResultEvent, which refills conversation_list
 * and rebuilds the adapter. The inner adapter binds each model to a row and picks the ACTION extra
 * for the chat activity.
 */
package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TeleConversationListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TeleConversationListModelResponse;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_convesation;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Calendar;

public class ConversationFragment extends Fragment implements WSEventListener {

    /**
     * Gets its view in onCreateView, not in init, and is only given a layout manager and adapter
     * in setList, once a reply arrives.
     */
    RecyclerView list;
    private TextView txt_start_date, txt_end_date, txt_reset, txt_apply, txt_chat, txt_audio, txt_video, txt_paid;
    private ImageView img_from_date, img_to_date, chat, audio, video, paid;
    /**
     * Filter toggles, all off at start; each is flipped by its own row's click handler and read by
     * get_data as a Y or N flag.
     */
    boolean is_chat_selected, is_audio_selected, is_video_selected;
    /**
     * Starts on, unlike the other toggles; the paid row's click handler and Reset change it, but
     * get_data does not send it.
     */
    boolean is_paid_selected = true;
    private LinearLayout llchat, llaudio, llvideo, llpaid, llchatmain;
    /**
     * The one list shared with the adapter: setList passes this same object, so clearing or
     * filling it here changes what the adapter shows.
     */
    ArrayList<TeleConversationListModel> conversation_list = new ArrayList<>();
    /**
     * Built once and reused by every setList call, so the list keeps a single vertical layout
     * manager across reloads.
     */
    LinearLayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment returns the view and the
        // framework attaches it.
        View view = inflater.inflate(R.layout.telemedicine_conversation_list, container, false);

        // Must run before get_data, which reads txt_start_date and txt_end_date, which init looks
        // up.
        init(view);

        list = (RecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // Sends the first request with the starting filters: empty date text, chat, audio and
        // video flags all N.
        get_data();

        return view;
    }

    /**
     * Looks up the filter views and wires the date rows, the four toggles, Reset and Apply; none
     * of these handlers start a request except Apply.
     */
    private void init(View v) {

        txt_start_date = (TextView) v.findViewById(R.id.txt_start_date);
        txt_end_date = (TextView) v.findViewById(R.id.txt_end_date);
        txt_reset = (TextView) v.findViewById(R.id.txt_reset);
        txt_apply = (TextView) v.findViewById(R.id.txt_apply);
        txt_chat = (TextView) v.findViewById(R.id.txt_chat);
        txt_audio = (TextView) v.findViewById(R.id.txt_audio);
        txt_video = (TextView) v.findViewById(R.id.txt_video);
        txt_paid = (TextView) v.findViewById(R.id.txt_paid);

        img_from_date = (ImageView) v.findViewById(R.id.img_from_date);
        chat = (ImageView) v.findViewById(R.id.chat);
        audio = (ImageView) v.findViewById(R.id.audio);
        video = (ImageView) v.findViewById(R.id.video);
        paid = (ImageView) v.findViewById(R.id.paid);
        img_to_date = (ImageView) v.findViewById(R.id.img_to_date);

        llchat = (LinearLayout) v.findViewById(R.id.llchat);
        llaudio = (LinearLayout) v.findViewById(R.id.llaudio);
        llvideo = (LinearLayout) v.findViewById(R.id.llvideo);
        llpaid = (LinearLayout) v.findViewById(R.id.llpaid);

        LinearLayout llstartdate = (LinearLayout) v.findViewById(R.id.llstartdate);
        LinearLayout llenddate = (LinearLayout) v.findViewById(R.id.llenddate);

        // 1 picks the start date, 2 the end date
        llstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdate(1);
            }
        });

        llenddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdate(2);
            }
        });

        // Each toggle handler flips its flag and restyles its row: white text and icon on the
        // green background when on, the title colours on the white bordered background when off.
        llchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_chat_selected) {
                    is_chat_selected = true;
                    txt_chat.setTextColor(getActivity().getResources().getColor(R.color.white));
                    chat.setColorFilter(getActivity().getResources().getColor(R.color.white));
                    llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_green_bg));
                } else {
                    is_chat_selected = false;
                    txt_chat.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                    chat.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                    llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));
                }
            }
        });

        llaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_audio_selected) {
                    is_audio_selected = true;
                    txt_audio.setTextColor(getActivity().getResources().getColor(R.color.white));
                    audio.setColorFilter(getActivity().getResources().getColor(R.color.white));
                    llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_green_bg));
                } else {
                    is_audio_selected = false;
                    txt_audio.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                    audio.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                    llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));
                }
            }
        });

        llvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_video_selected) {
                    is_video_selected = true;
                    txt_video.setTextColor(getActivity().getResources().getColor(R.color.white));
                    video.setColorFilter(getActivity().getResources().getColor(R.color.white));
                    llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_green_bg));
                } else {
                    is_video_selected = false;
                    txt_video.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                    video.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                    llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));
                }
            }
        });

        llpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_paid_selected) {
                    is_paid_selected = true;
                    txt_paid.setTextColor(getActivity().getResources().getColor(R.color.white));
                    paid.setColorFilter(getActivity().getResources().getColor(R.color.white));
                    llpaid.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_green_bg));
                } else {
                    is_paid_selected = false;
                    txt_paid.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                    paid.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                    llpaid.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));
                }
            }
        });

        Util.applyRippleEffect(txt_reset);

        Util.applyRippleEffect(txt_apply);

        // Turns every toggle off, paid included, and clears both date texts, but sends no request;
        // the list keeps the old results until Apply is tapped.
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                is_paid_selected = false;
                txt_paid.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                paid.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                llpaid.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));

                is_video_selected = false;
                txt_video.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                video.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                llvideo.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));

                is_audio_selected = false;
                txt_audio.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                audio.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                llaudio.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));

                is_chat_selected = false;
                txt_chat.setTextColor(getActivity().getResources().getColor(R.color.title_text_color));
                chat.setColorFilter(getActivity().getResources().getColor(R.color.tele_title_text_color));
                llchat.setBackground(getActivity().getResources().getDrawable(R.drawable.tele_white_border));

                txt_end_date.setText("");
                txt_start_date.setText("");
            }
        });

        // Sends a new request with whatever toggles and dates are set at this moment.
        txt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_data();
            }
        });
    }

    /**
     * Opens a date picker set to today and writes the chosen day into the start or end date text,
     * depending on action; any other action value changes nothing.
     */
    public void startdate(final int action) {

        // Today's year, month and day are read once and passed to the dialog as the day it first
        // shows.
        final Calendar mcurrentDate = Calendar.getInstance();
        final int mYear = mcurrentDate.get(Calendar.YEAR);
        final int mMonth = mcurrentDate.get(Calendar.MONTH);
        final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The date goes into the text as day-month-year with no zero padding; DatePicker
                // months start at 0, so picking March (index 2) on day 5 writes "5-3-" followed by
                // the year.
                try {
                    if (action == 1) {

                        txt_start_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                    } else if (action == 2) {

                        txt_end_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        // The maximum date is set on the picker after the dialog is shown; it stops any day after
        // now from being picked.
        datePickerDialog.show();
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Builds the conversation request from the current filters and starts it; the reply arrives in
     * onWSResultEvent.
     */
    public void get_data() {

        // Dismisses any progress dialog still open before showing a new one, so repeated Apply
        // taps don't stack dialogs.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());

        Cmd c = new CMDget_convesation();
        // Dates go out as the exact text shown in the views, so an unpicked date sends that view's
        // empty text and the format is the one written in startdate.
        c.addData("fromDate", txt_start_date.getText().toString());
        c.addData("toDate", txt_end_date.getText().toString());

        // The doctor id comes from shared app state, not from this fragment's arguments, so it
        // must be set before this fragment loads.
        c.addData("doctor_id", AppGlobals.telemedicine_doctor_id);

        // Every flag is always sent, as Y when its toggle is on and N when off.
        if (is_chat_selected) {
            c.addData("hasChat", "Y");
        } else {
            c.addData("hasChat", "N");
        }

        if (is_audio_selected) {
            c.addData("hasAudio", "Y");
        } else {
            c.addData("hasAudio", "N");
        }

        if (is_video_selected) {
            c.addData("hasVideo", "Y");
        } else {
            c.addData("hasVideo", "N");
        }

        // The command's JSON and command name go to WSInteraction as a POST, with
        // TeleConversationListModelResponse as the type the reply is parsed into and this fragment
        // as the listener.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), TeleConversationListModelResponse.class, this);
        wsInteraction.execute();
    }

    /**
     * Handles every web service reply sent to this listener; only the conversation list action is
     * acted on, and other actions just close the progress dialog.
     */
    @Override
    public void onWSResultEvent(NetworkResponse result) {
        Util.dimissProDialog();

        // On success the list is cleared and refilled from the parsed response; on failure it is
        // cleared and shown empty, so an error never leaves old rows on screen.
        if (result.isSuccess()) {
            if (result.action.equals("get_telemedicine_lead_user_list")) {
                conversation_list.clear();
                // The cast holds because get_data passed this class as the response type for this
                // request.
                TeleConversationListModelResponse response = (TeleConversationListModelResponse) result.data;
                for (TeleConversationListModel ld : response.getList()) {

                    conversation_list.add(ld);
                }
                setList();
            }
        } else {
            if (result.action.equals("get_telemedicine_lead_user_list")) {
                conversation_list.clear();
                setList();
            }
        }
    }

    /**
     * Sets the layout manager and puts a new adapter on the shared list; it runs after each reply,
     * so every reload replaces the adapter.
     */
    private void setList() {

        list.setLayoutManager(mLayoutManager);

        // Marks the RecyclerView's size as not depending on its contents, so item changes need no
        // new layout of the list itself.
        list.setHasFixedSize(true);
        leadsAdapter = new LeadsListAdapter(getActivity(), conversation_list);
        list.setAdapter(leadsAdapter);
    }

    /**
     * Holds the adapter set by the last setList call; null until the first reply.
     */
    LeadsListAdapter leadsAdapter;

    /**
     * Binds each conversation model to a row and sends a tap on a row to the chat activity.
     */
    public class LeadsListAdapter extends RecyclerView.Adapter<LeadsListAdapter.ViewHolder> {

        private Context mContext;

        private ArrayList<TeleConversationListModel> mDataSet;

        /**
         * Keeps the list reference it is given; the fragment passes conversation_list, so the
         * adapter reads the fragment's live list.
         */
        public LeadsListAdapter(Context context, ArrayList<TeleConversationListModel> dataSet) {
            mContext = context;
            mDataSet = dataSet;
        }

        /**
         * Returns the default type, so every row uses the one item layout inflated in
         * onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(mContext).inflate(R.layout.telemedicine_conversation_item, parent, false);

            return new ViewHolder(v);
        }

        /**
         * Fills a row from the model at position; the string comparisons below ignore case.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.txtName.setText(mDataSet.get(position).getDoctor_name());

            // Shows the emergency icon only when the attention type is EMERGENCY and hides it for
            // every other value, so a reused row doesn't keep the icon.
            if (mDataSet.get(position).getAttention_type().equalsIgnoreCase("EMERGENCY")) {
                holder.emergency.setVisibility(View.VISIBLE);
            } else {
                holder.emergency.setVisibility(View.GONE);
            }

            // Four service types each map to an icon: CHAT, AUDIO_CALL, VIDEO_CALL and EMAIL.
            if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("CHAT")) {
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.chat2));
            } else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("AUDIO_CALL")) {
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice2));
            } else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("VIDEO_CALL")) {
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video2));
            } else if (mDataSet.get(position).getTelemedicine_service_type().equalsIgnoreCase("EMAIL")) {
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.email2));
            }

            // The status is shown with a fixed "Status: " prefix before the lead status value.
            holder.status.setText("Status: " + mDataSet.get(position).getLead_status());

            holder.date.setText(mDataSet.get(position).getCreated_date());
            holder.time.setText(mDataSet.get(position).getCreated_time());
            // Adding "" turns the price into text; a number passed straight to setText would be
            // read as a resource id.
            holder.price.setText(mDataSet.get(position).getPrice() + "");

            // Paid rows, where is_paid is YES, get a green price and paid icon; all others get
            // red.
            if (mDataSet.get(position).getIs_paid().equalsIgnoreCase("YES")) {
                holder.imgpaid.setColorFilter(mContext.getResources().getColor(R.color.green_color));
                holder.price.setTextColor(mContext.getResources().getColor(R.color.green_color));
            } else {
                holder.imgpaid.setColorFilter(mContext.getResources().getColor(R.color.red));
                holder.price.setTextColor(mContext.getResources().getColor(R.color.red));
            }

            // The click handler keeps the position it was bound with and reads the model again at
            // click time, so it uses whatever the list holds at that index then.
            holder.crdmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches open TelemedicineChatActivity with the conversation id; ACTION
                    // is CONVERSATION when the question has been answered (Y) and HOME otherwise.
                    if (mDataSet.get(position).getHas_answered_question().equalsIgnoreCase("Y")) {

                        Intent i = new Intent(getActivity(), TelemedicineChatActivity.class);
                        i.putExtra("ID", mDataSet.get(position).getId());
                        i.putExtra("ACTION", "CONVERSATION");
                        startActivity(i);

                    } else {

                        Intent i = new Intent(getActivity(), TelemedicineChatActivity.class);
                        i.putExtra("ID", mDataSet.get(position).getId());
                        i.putExtra("ACTION", "HOME");
                        startActivity(i);

                    }
                }
            });
        }

        /**
         * Counts the shared list, so the count follows conversation_list as it is cleared and
         * refilled.
         */
        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Caches a row's child views when it is made, so binding doesn't search the view tree
         * again each time a row is reused.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView txtName;
            private TextView date, time, price, status;
            private ImageView emergency;
            private ImageView image, imgpaid;
            View mView;
            private RelativeLayout crdmain;

            public ViewHolder(View v) {
                super(v);
                mView = v;
                txtName = (TextView) mView.findViewById(R.id.name);
                date = (TextView) mView.findViewById(R.id.date);
                time = (TextView) mView.findViewById(R.id.time);
                price = (TextView) mView.findViewById(R.id.price);
                status = (TextView) mView.findViewById(R.id.status);
                image = (ImageView) mView.findViewById(R.id.image);
                emergency = (ImageView) mView.findViewById(R.id.emergency);
                imgpaid = (ImageView) mView.findViewById(R.id.imgpaid);
                crdmain = (RelativeLayout) mView.findViewById(R.id.crdmain);
            }
        }
    }
}
