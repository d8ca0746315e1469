/*
 * Shows a RecyclerView list of notification rows, giving each a type icon, label, title,
 * description and date, and opens a matching screen when a row is tapped. NotifyListAdapter binds
 * rows from the ChatModel list, and its ViewHolder wires a cross button that hands the row
 * position back to ChatNotifyFragment and a row click that routes by the item's flag and module
 * type. Routing runs as two independent if-chains, the first keyed mostly on the flag and the
 * second mostly on the module type, so one tap can start an activity from each. After routing, the
 * tapped notification id is passed to ChatDao's updateReadStatus and deleteOther. The moduleType
 * field is shared by binding and clicking, and each one overwrites it.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppSetting;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.ConsentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DoctorCircle;
import com.selnero.doctor.sixhundredthirtysix.activities.DoctorPaymentActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.FirebaseChat;
import com.selnero.doctor.sixhundredthirtysix.activities.Heath_tip_detail_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.LabPharmaDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.LabPrescriptionList;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.SelneroChannelActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.MessageActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.PatientList;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentAdminDashboard;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.PaymentMyHistoryDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.TextConference;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationDetail;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;
import com.selnero.doctor.sixhundredthirtysix.activities.WalletVoucherActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MessageSubList;
import com.selnero.doctor.sixhundredthirtysix.fragments.ChatNotifyFragment;
import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicineMainActivity;
import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicinePatientActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.views.OnSwipeTouchListener_imp;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list it was given rather than a copy, so the fragment and this adapter see the same
 * rows. Every row is expected to have a non-null module type and flag, since both are compared
 * with calls made on the string itself.
 */
public class NotifyListAdapter extends RecyclerView.Adapter<NotifyListAdapter.ViewHolder> {


    private LayoutInflater layoutInflater;
    /**
     * Backing rows, indexed by adapter position in both binding and click handling.
     */
    private ArrayList<ChatModel> data;
    private Context context;
    /**
     * Receives remove requests from each row's cross button.
     */
    ChatNotifyFragment fragment;
    /**
     * moduleType is set by onBindViewHolder for the row being bound and set again by a row click
     * for the tapped row, so its value is only meaningful right after one of those writes.
     * appointment_user_role is read from preferences in onCreateViewHolder, and is null when the
     * key is absent.
     */
    String moduleType, appointment_user_role;

    /**
     * The inflater built here is kept in a field, while onCreateViewHolder inflates through a
     * fresh LayoutInflater.from(context).
     */
    public NotifyListAdapter(Context context, ArrayList<ChatModel> data, ChatNotifyFragment fragment) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    /**
     * Loads the blink animation from resources and starts it on the given TextView; removeblink
     * stops it again.
     */
    public void blink(TextView chat) {
        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
        chat.startAnimation(startAnimation);
    }

    /**
     * Clears any running animation on the view, so the row click can stop a blink before it hides
     * the chat label.
     */
    public void removeblink(TextView chat) {
        chat.clearAnimation();
    }

    /**
     * Inflates notification_list_item without attaching it to the parent, as RecyclerView does the
     * attaching. It also refreshes appointment_user_role from the private MyPrefs preferences each
     * time a holder is created.
     */
    @Override
    public NotifyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_list_item, parent, false);
        NotifyListAdapter.ViewHolder holder = new NotifyListAdapter.ViewHolder(view);
        // MODE_PRIVATE limits this preferences file to the app; getString gives null when
        // appointment_user_role was never stored.
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = prefs.getString("appointment_user_role", null);
        return holder;
    }

    /**
     * Fills one recycled row. Each branch sets its own values, and the icon is reset first, so a
     * reused view does not keep values from the row it showed before.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stored in the shared field and compared case-insensitively below. A null module type
        // would throw on the first comparison.
        moduleType = data.get(position).getModule_type();
        holder.date.setText(data.get(position).getNotification_date());

        // A new swipe listener is set on every bind, replacing the one from the row this view
        // showed before. A left swipe plays slide_up_comment on the row.
        holder.llmain.setOnTouchListener(new OnSwipeTouchListener_imp(context) {
            @Override
            public void onSwipeLeft() {
                Animation animation = AnimationUtils.loadAnimation(NotifyListAdapter.this.context, R.anim.slide_up_comment);
                holder.llmain.startAnimation(animation);

                // new Handler() binds to the looper of the thread running the touch callback, and
                // the runnable is posted 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });


        // Cleared first, so a module type that matches no branch below leaves an empty icon rather
        // than the previous row's icon.
        holder.typeImage.setImageDrawable(null);
        if (moduleType.equalsIgnoreCase("chat")) {
            holder.typeImage.setImageResource(R.drawable.messageus);
        }
        // Starts a separate chain from the chat check above. A "chat" row matches none of these
        // branches, so it keeps the messageus icon. A row matching one of these has already
        // skipped the chat branch.
        if (moduleType.equalsIgnoreCase("post_visit")) {
            holder.typeImage.setImageResource(R.drawable.post_visit_chat);
        } else if (moduleType.equalsIgnoreCase("APPOINTMENT")) {
            holder.typeImage.setImageResource(R.drawable.appointment_dashboard);
        } else if (moduleType.equalsIgnoreCase("MESSAGE")) {
            holder.typeImage.setImageResource(R.drawable.newsletter_dashboard);
        } else if (moduleType.equalsIgnoreCase("TEXT_CONFERENCE")) {

            holder.typeImage.setImageResource(R.drawable.confreance_text_icon);
        } else if (moduleType.equalsIgnoreCase("USER_REFERRAL")) {
            holder.typeImage.setImageResource(R.drawable.wallet);
        } else if (moduleType.equalsIgnoreCase("VACCINATION")) {
            holder.typeImage.setImageResource(R.drawable.vaccine_schedule);
        } else if (moduleType.equalsIgnoreCase("PAYMENT") || moduleType.equalsIgnoreCase("USER_PAYMENT")) {
            holder.typeImage.setImageResource(R.drawable.payment_dashboard);

        } else if (moduleType.equalsIgnoreCase("DOCUMENT") || moduleType.equalsIgnoreCase("SHARE_DRIVE")) {
            holder.typeImage.setImageResource(R.drawable.document_dashboard);
        } else if (moduleType.equalsIgnoreCase("HEALTH_TIP")) {
            holder.typeImage.setImageResource(R.drawable.health_tip);
        } else if (moduleType.equalsIgnoreCase("SELNERO_CHANNEL")) {
            holder.typeImage.setImageResource(R.drawable.selnero_loader);
        } else if (moduleType.equalsIgnoreCase("SMS")) {
            holder.typeImage.setImageResource(R.drawable.sms_phone);
        } else if (moduleType.equalsIgnoreCase("CLOUD")) {
            holder.typeImage.setImageResource(R.drawable.cloud_store);
        } else if (moduleType.equalsIgnoreCase("ANNUAL_RECHARGE")) {
            holder.typeImage.setImageResource(R.drawable.renew);
        } else if (moduleType.equalsIgnoreCase("getUnreadModuleTypeCount")) {
            holder.typeImage.setImageResource(R.drawable.confreance_text_icon);
        }

        // Title goes to the message view. The CHAT and VACCINATION branches below may replace it,
        // together with the description.
        holder.message.setText(data.get(position).getModule_title());

        // MESSAGE rows show a localized newsletter label. Every other type is shown as its raw
        // module type with underscores turned to spaces, so "TEXT_CONFERENCE" becomes "TEXT
        // CONFERENCE". Case is kept as it arrives.
        if (moduleType.equalsIgnoreCase("MESSAGE")) {
            holder.type.setText(R.string.doctor_newsletter);
        } else {
            String type = data.get(position).getModule_type().replace("_", " ");
            holder.type.setText(type);
        }
        holder.message.setText(data.get(position).getModule_title());
        holder.description.setText(data.get(position).getModule_description());
        // Case-insensitive, so "chat" rows are split here as well.
        if (moduleType.equalsIgnoreCase("CHAT")) {
            // Splits a chat title on dashes into name and text. "Ann-Hello" shows "Ann" as the
            // message and "Hello" as the description. "a-b-c" shows only "a" and "b". A title
            // without a dash gives one piece, so the full title and the module description set
            // above stay.
            String dataNew[] = data.get(position).getModule_title().split("-");
            if (dataNew.length > 1) {
                holder.message.setText(dataNew[0]);
                holder.description.setText(dataNew[1]);
            }

        }
        // Vaccination rows always show their title with the fixed description "Notification",
        // replacing the module description set above.
        if (moduleType.equalsIgnoreCase("VACCINATION")) {
            holder.message.setText(data.get(position).getModule_title());

            holder.description.setText("Notification");
        }
    }

    /**
     * Reads the live list size, so the fragment must call the adapter's notify methods after
     * changing the shared list.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated layout and attaches the cross and row click
     * listeners. Both listeners read the current adapter position when fired, not the position at
     * creation, so they stay right after rows move.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView message, date, type, chat;
        ImageView typeImage;
        private TextView description;
        private ImageView cross;
        RelativeLayout rlMain;
        public LinearLayout llmain;
        CardView carditem;

        /**
         * Uses findViewById for each view, and that returns null when an id is absent from the
         * layout. The cross button is used straight away without a null check, so the layout must
         * contain it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.message);
            date = (TextView) itemView.findViewById(R.id.date);
            type = (TextView) itemView.findViewById(R.id.type);
            chat = (TextView) itemView.findViewById(R.id.chat);
            llmain = (LinearLayout) itemView.findViewById(R.id.llmain);
            carditem = (CardView) itemView.findViewById(R.id.carditem);
            description = (TextView) itemView.findViewById(R.id.description);
            typeImage = (ImageView) itemView.findViewById(R.id.typeImage);
            cross = (ImageView) itemView.findViewById(R.id.cross);

            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or before layout settles, and that value is passed on
                    // unchanged.
                    fragment.remove(getAdapterPosition());
                }
            });

            // The try covers only finding rlMain and attaching the listener. Exceptions thrown
            // later inside onClick run outside this block and are not caught here.
            try {
                rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
                // Every tap stops the chat blink and hides the chat label, then routes through two
                // chains. Afterwards it marks the notification through ChatDao, unless a JSON
                // parse failure returned early.
                rlMain.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removeblink(chat);
                        chat.setVisibility(View.GONE);
                        // Refreshes the shared moduleType for the tapped row, because the field
                        // may still hold the value of whichever row was bound last.
                        moduleType = data.get(getAdapterPosition()).getModule_type();

                        // Flag comparisons use equals and so are case-sensitive, while most module
                        // type checks ignore case. A null flag would throw here.
                        if (data.get(getAdapterPosition()).getFlag().equals("FCHAT")) {
                            // pos is taken once here and used for the chat_reference lookups,
                            // while the other lookups call getAdapterPosition again.
                            int pos = getAdapterPosition();
                            // Within FCHAT, CHAT opens FirebaseChat with no extras. TELEMEDICINE
                            // and POST_VISIT decode the chat reference to find the other party.
                            if (data.get(getAdapterPosition()).getModule_type().equalsIgnoreCase("CHAT")) {
                                Intent goToSettings = new Intent(context, FirebaseChat.class);
                                context.startActivity(goToSettings);

                            } else if (data.get(getAdapterPosition()).getModule_type().equalsIgnoreCase("TELEMEDICINE")) {


                                // chat_reference must be JSON text. It is parsed by org.json and
                                // then serialized again before Gson maps it onto MessageSubList.
                                // On a parse error the handler returns here, so the read-status
                                // update at the end is skipped.
                                Gson googleJson = new Gson();
                                JSONObject jsonObj_ = null;
                                try {
                                    jsonObj_ = new JSONObject(data.get(pos).getChat_reference());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                MessageSubList lead = googleJson.fromJson(jsonObj_.toString(), MessageSubList.class);

                                Intent intent = new Intent(context, MainactivityMongoChat.class);
                                intent.putExtra("TO", lead.getFrom_mobile());
                                intent.putExtra("TO_USER", lead.getFrom_username());
                                intent.putExtra("ID", "");
                                // The lead id is converted to an int extra, so a non-numeric post
                                // visit id throws NumberFormatException inside the click.
                                intent.putExtra("telemedicine_lead_id",Integer.parseInt(lead.getPost_visit_id()));
                                intent.putExtra("message", "hi");
                                context.startActivity(intent);
                            } else if (data.get(getAdapterPosition()).module_type.equalsIgnoreCase("POST_VISIT")) {
                                Gson googleJson = new Gson();
                                JSONObject jsonObj_ = null;
                                try {
                                    jsonObj_ = new JSONObject(data.get(pos).getChat_reference());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                MessageSubList message = googleJson.fromJson(jsonObj_.toString(), MessageSubList.class);

                                Intent intent = new Intent(context, MainactivityMongoChat.class);
                                intent.putExtra("TO", message.getFrom_mobile());
                                intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                                intent.putExtra("Token", "");
                                intent.putExtra("Type", "post_visit");
                                intent.putExtra("doctor_id", "");
                                intent.putExtra("patient_id", "");
                                intent.putExtra("post_visit_id", message.getPost_visit_id());
                                intent.putExtra("TO_USER", "");
                                intent.putExtra("from_username", "");
                                intent.putExtra("ID", "");
                                intent.putExtra("status", "active");
                                context.startActivity(intent);


                            } else if (data.get(pos).module_type.equalsIgnoreCase("TELEMEDICINE")) {
                                Gson googleJson = new Gson();
                                JSONObject jsonObj_ = null;
                                try {
                                    jsonObj_ = new JSONObject(data.get(pos).getChat_reference());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                MessageSubList message = googleJson.fromJson(jsonObj_.toString(), MessageSubList.class);

                                Intent intent = new Intent(context, MainactivityMongoChat.class);
                                intent.putExtra("TO", message.getFrom_mobile());
                                intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                                intent.putExtra("Token", "");
                                intent.putExtra("message", "");
                                intent.putExtra("telemedicine_lead_id", message.getPost_visit_id());
                                intent.putExtra("TO_USER", message.getFrom_username());
                                intent.putExtra("from_username", AppPreferences.getInstance(context).getUserName());
                                intent.putExtra("ID", "");
                                intent.putExtra("message", "hi");
                                context.startActivity(intent);
                            }
                        } else if (data.get(getAdapterPosition()).getFlag().equals("ORDER_REDEEM")) {
                            Intent intent = new Intent(context, PaymentAdminDashboard.class);

                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("VACCINATION") && (moduleType.equalsIgnoreCase("MESSAGE") || moduleType.equalsIgnoreCase("TEXT_CONFERENCE") || moduleType.equals("CONSENT"))) {
                            Intent intent = new Intent(context, VaccinationDetail.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            intent.putExtra("CHILD_ID", data.get(getAdapterPosition()).getChild_id());
                            intent.putExtra("NAME", data.get(getAdapterPosition()).getModule_title());
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("HEALTH_TIP")) {
                            Intent intent = new Intent(context, Heath_tip_detail_activity.class);
                            intent.putExtra("TITLE", "HEALTHTIP");
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("LAB_NEW_REQUEST")) {
                            Intent intent = new Intent(context, LabPharmaDetailActivity.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("LAB_UPDATE_STATUS")) {
                            Intent intent = new Intent(context, LabPharmaDetailActivity.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("LAB_PRESCRIPTION_UPLOAD")) {
                            Intent intent = new Intent(context, LabPrescriptionList.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("SELNERO_CHANNEL")) {
                            Intent intent = new Intent(context, SelneroChannelActivity.class);
                            intent.putExtra("TITLE", "SELNERO_CHANNEL");
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("EMERGENCY")) {
                            Intent intent = new Intent(context, Heath_tip_detail_activity.class);
                            intent.putExtra("TITLE", "EMERGENCY");
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("LEAD_RECEIVED")) {
                            Intent intent = new Intent(context, TelemedicineMainActivity.class);
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("LEAD_STATUS_CHANGE")) {
                            Intent intent = new Intent(context, TelemedicinePatientActivity.class);
                            intent.putExtra("ACTION","NOTIFICATION");
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("NEW_USER_LOGIN")) {
                            Intent intent = new Intent(context, PatientList.class);
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("NEW_APP_LOGIN")) {
                            Intent intent = new Intent(context, DoctorCircle.class);
                            context.startActivity(intent);
                        } else if(data.get(getAdapterPosition()).getFlag().equals("ADD_CHILD"))
                        {
                            Intent intent = new Intent(context, VaccineChildrenList.class);
                            context.startActivity(intent);
                        }

                        // Second chain, independent of the first. MESSAGE opens the message thread
                        // for the channel with a long id, so a row whose flag already matched
                        // above can start a second activity here.
                        if (moduleType.equalsIgnoreCase("MESSAGE")) {
                            Intent intent = new Intent(context, MessageActivity.class);
                            intent.putExtra("CHANNEL_ID", data.get(getAdapterPosition()).getChannel_id());
                            // The int module type id is turned into a string and parsed back,
                            // giving a long extra: 42 becomes 42L under "ID".
                            intent.putExtra("ID", Long.parseLong(data.get(getAdapterPosition()).getModule_type_id() + ""));
                            intent.putExtra("PARENT", "notification");
                            context.startActivity(intent);
                        } else if (moduleType.equalsIgnoreCase("TEXT_CONFERENCE")) {
                            Intent intent = new Intent(context, TextConference.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            context.startActivity(intent);
                        } else if (moduleType.equals("CONSENT")) {
                            Intent intent = new Intent(context, ConsentDetailActivity.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("APPOINTMENT")) {
                            if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")){
                                Intent intent = new Intent(context, New_Quick_Appointment_Activity.class);
                                intent.putExtra("appointment_id", String.valueOf(data.get(getAdapterPosition()).getModule_type_id()));
                                intent.putExtra("update_notification", "Undashboard");
                                context.startActivity(intent);
                            }else{
                                Intent intent = new Intent(context, Appointment_activity.class);
                                intent.putExtra("appointment_id", String.valueOf(data.get(getAdapterPosition()).getModule_type_id()));
                                intent.putExtra("update_notification", "Undashboard");
                                context.startActivity(intent);
                            }

                        } else if (data.get(getAdapterPosition()).getFlag().equals("APPOINTMENT_RESCHEDULE")) {
                            if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")){
                                Intent intent = new Intent(context, New_Quick_Appointment_Activity.class);
                                intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                                intent.putExtra("update_notification", "Undashboard");
                                context.startActivity(intent);
                            }else{
                                Intent intent = new Intent(context, Appointment_activity.class);
                                intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                                intent.putExtra("update_notification", "Undashboard");
                                context.startActivity(intent);
                            }

                        } else if (data.get(getAdapterPosition()).getFlag().equals("VACCINATION")) {
                            Intent intent = new Intent(context, VaccinationDetail.class);
                            intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                            intent.putExtra("CHILD_ID", data.get(getAdapterPosition()).getChild_id());
                            intent.putExtra("NAME", data.get(getAdapterPosition()).getModule_title());
                            context.startActivity(intent);
                        } else if (data.get(getAdapterPosition()).getFlag().equals("SUPPORT_CHAT")) {
                            Intent intent = new Intent(context, TextConference.class);
                            intent.putExtra("chat_reference", data.get(getAdapterPosition()).getChat_reference());
                            context.startActivity(intent);
                        } else if (moduleType.equalsIgnoreCase("PAYMENT")) {
                            if (data.get(getAdapterPosition()).getFlag().equals("PAYMENT_ITEM")) {
                                Intent intent = new Intent(context, PaymentMyHistoryDetail.class);
                                intent.putExtra("ID", data.get(getAdapterPosition()).getModule_type_id());
                                intent.putExtra("Transaction_id", data.get(getAdapterPosition()).getTransaction_id());
                                context.startActivity(intent);
                            } else if (data.get(getAdapterPosition()).getFlag().equals("PAYMENT_VIA_FILE")) {
                                Intent intent = new Intent(context, PaymentDetail.class);
                                intent.putExtra("ID", data.get(getAdapterPosition()).module_type_id);
                                context.startActivity(intent);
                            }
                        } else if (moduleType.equalsIgnoreCase("DOCUMENT") || moduleType.equalsIgnoreCase("SHARE_DRIVE")) {
                            int moduleTypeID = data.get(getAdapterPosition()).getModule_type_id();
                            if (moduleTypeID > 0) {
                                Intent intent = new Intent(context, DocumentDetailActivity.class);
                                intent.putExtra("ID", moduleTypeID);
                                intent.putExtra("FLAG", "UNSHARE");
                                intent.putExtra("WHERE", "DOCUMENT");
                                context.startActivity(intent);
                            } else {
                                if (data.get(getAdapterPosition()).getFlag().equals("FOLDER_SHARE")) {
                                    Intent intent = new Intent(context, NewDocumentMain.class);
                                    intent.putExtra("MOBILE", "");
                                    intent.putExtra("FRAGID", 1);
                                    context.startActivity(intent);
                                } else if (data.get(getAdapterPosition()).getFlag().equals("FILE_SHARE")) {
                                    Intent intent = new Intent(context, NewDocumentMain.class);
                                    intent.putExtra("MOBILE", "");
                                    intent.putExtra("FRAGID", 2);
                                    context.startActivity(intent);
                                } else if (data.get(getAdapterPosition()).getFlag().equals("FOLDER_UNSHARE")) {
                                    Intent intent = new Intent(context, NewDocumentMain.class);
                                    intent.putExtra("MOBILE", "");
                                    intent.putExtra("FRAGID", 1);
                                    context.startActivity(intent);
                                } else if (data.get(getAdapterPosition()).getFlag().equals("DELETE_FOLDER")) {
                                    Intent intent = new Intent(context, NewDocumentMain.class);
                                    intent.putExtra("MOBILE", "");
                                    intent.putExtra("FRAGID", 1);
                                    context.startActivity(intent);
                                } else if (data.get(getAdapterPosition()).getFlag().equals("RENAME_FOLDER")) {
                                    Intent intent = new Intent(context, NewDocumentMain.class);
                                    intent.putExtra("MOBILE", "");
                                    intent.putExtra("FRAGID", 1);
                                    context.startActivity(intent);
                                } else if (data.get(getAdapterPosition()).getFlag().equals("FILE_UNSHARE")) {
                                    Intent intent = new Intent(context, NewDocumentMain.class);
                                    intent.putExtra("MOBILE", "");
                                    intent.putExtra("FRAGID", 2);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, NewDocumentMain.class);
                                    intent.putExtra("MOBILE", "");
                                    intent.putExtra("FRAGID", 0);
                                    context.startActivity(intent);
                                }
                            }
                        } else if (moduleType.equalsIgnoreCase("SELNERO_CHANNEL") && !data.get(getAdapterPosition()).getFlag().equals("SELNERO_CHANNEL")) {
                            Intent intent = new Intent(context, SelneroChannelActivity.class);
                            intent.putExtra("TITLE", "SELNERO_CHANNEL");
                            context.startActivity(intent);
                        } else if (moduleType.equalsIgnoreCase("SMS")) {
                            Intent intent = new Intent(context, AppSetting.class);
                            intent.putExtra("type", "SMS");
                            context.startActivity(intent);
                        } else if (moduleType.equalsIgnoreCase("CLOUD")) {
                            Intent intent = new Intent(context, AppSetting.class);
                            intent.putExtra("type", "CLOUD");
                            context.startActivity(intent);
                        } else if (moduleType.equalsIgnoreCase("ANNUAL_RECHARGE")) {
                            Intent intent = new Intent(context, AppSetting.class);
                            intent.putExtra("type", "ANNUAL_RECHARGE");
                            context.startActivity(intent);
                        } else if (moduleType.equalsIgnoreCase("USER_PAYMENT")) {
                            Intent intent = new Intent(context, DoctorPaymentActivity.class);
                            context.startActivity(intent);
                        } else if (moduleType.equalsIgnoreCase("USER_REFERRAL")) {
                            Intent intent = new Intent(context, WalletVoucherActivity.class);
                            context.startActivity(intent);
                        }

                        // Runs after whichever activity was started, and also when none matched.
                        // It passes 1, the notification id and 0 to updateReadStatus, then calls
                        // deleteOther with the same id.
                        ChatDao.getInstance(context).updateReadStatus(1, data.get(getAdapterPosition()).getNotification_id(), 0);
                        ChatDao.getInstance(context).deleteOther(data.get(getAdapterPosition()).getNotification_id());
                    }


                });
            } catch (Exception e) {
                // Logs the full stack trace through the app logger and to standard error. The
                // holder is still usable, but the row click is not attached.
                AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                e.printStackTrace();
            }


        }

    }

}
