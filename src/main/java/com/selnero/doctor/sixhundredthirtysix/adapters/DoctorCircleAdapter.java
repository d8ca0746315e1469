/*
 * Shows a list of doctors as RecyclerView rows and turns row taps into network requests, dialogs
 * and activity launches. Rows and click handlers change with two stored preferences: APP_CATEGORY
 * equal to "HOSPITAL" gives a read-only directory with a profile popup, and otherwise role id 5
 * gets favourite and call controls. The adapter is the single WSEventListener for three commands
 * (add_app_to_circle, send_chat_link_sms, get_doctor_profile) and tells the replies apart by
 * result.action. Adapter fields carry state between a tap and its later reply: pos for the
 * favourite toggle, and dialog3 with its views and profile_photo for the profile popup.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DoctorCircle;
import com.selnero.doctor.sixhundredthirtysix.activities.EditProfileActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat;
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DoclistModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_app_to_circle;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_profile;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Each row is bound from the DoclistModel at its index in data; click handlers read data again at
 * click time through getAdapterPosition(), so they use the row's current index rather than the one
 * it was bound with.
 */
public class DoctorCircleAdapter extends RecyclerView.Adapter<DoctorCircleAdapter.ViewHolder> implements WSEventListener {
    int drive_id;
    /**
     * Backing list shared with the caller. The favourite flow edits entries in place through
     * setIs_in_circle, so the caller's list reflects those changes.
     */
    private ArrayList<DoclistModel> data;
    private Context context;
    /**
     * Index of the last row whose favourite icon was tapped; onWSResultEvent passes it to
     * DoctorCircle.updateItem when the add_app_to_circle reply arrives.
     */
    int pos;
    int share_id;
    String appointment_user_role;
    /**
     * Profile popup built by ViewHolder.profileDialog. It and the views below must be assigned
     * before the get_doctor_profile reply reaches onWSResultEvent, which fills and shows them.
     */
    Dialog dialog3;
    ImageView image;
    TextView edtName, txtaddress, txtNumber, txtExpYear, txtExpMonth, txtCategory, edtEducation, about_user;
    String profile_photo;
    /**
     * Read once, in the constructor; a value of "HOSPITAL" switches the rows to hospital mode in
     * the ViewHolder constructor, onBindViewHolder and the llmain click.
     */
    String APP_CATEGORY;
    String flagnotify;
    /**
     * Both preferences come from "MyPrefs" and may be null when missing; the places that compare
     * them sit inside try blocks that log the resulting exception.
     */
    public DoctorCircleAdapter(Context context, ArrayList<DoclistModel> data) {
        this.data = data;
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        APP_CATEGORY = prefs.getString("APP_CATEGORY",null);
        appointment_user_role = prefs.getString("appointment_user_role", null);

    }
    /**
     * Starts the asynchronous profile fetch; the progress dialog stays up until onWSResultEvent
     * dismisses it, and the reply is handled there rather than returned.
     */
    public void get_doctor_profile(String doc_id) {
        Util.showProDialog(context);
        Cmd cmd = new CMD_get_doctor_profile();
        cmd.addData("doctor_id", doc_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }
    /**
     * Runs for every reply sent by this adapter. The progress dialog is dismissed first, on
     * success and failure alike, including send_chat_link_sms, which never shows one. Failed
     * replies get no further handling.
     */
    @Override
    public void onWSResultEvent(NetworkResponse result) {
        Util.dimissProDialog();
        if (result.isSuccess()) {
            // context is cast to DoctorCircle, so this adapter expects to be built with that
            // activity as its context.
            if (result.action.equals("add_app_to_circle")) {
                ((DoctorCircle) context).updateItem(pos);
            } else if (result.action.equals("send_chat_link_sms")) {

            } else if (result.action.equals("get_doctor_profile")) {
                try {
                    // The popup is shown before the JSON is parsed. If parsing throws, it stays
                    // open with the empty views from the layout.
                    dialog3.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
                    dialog3.show();
                    ////create Object of Jsonobject
                    JSONObject obj = new JSONObject(result.respStr);
                    // The first three fields use optString and become empty strings when missing.
                    // The rest use getString, which throws JSONException for a missing key; the
                    // catch below logs that and no view is filled.
                    String edt_name = obj.getJSONObject("data").getJSONObject("profile").optString("name");
                    String f_education = obj.getJSONObject("data").getJSONObject("profile").optString("education");
                    profile_photo = obj.getJSONObject("data").getJSONObject("profile").optString("profile_photo");
                    String number = obj.getJSONObject("data").getJSONObject("profile").getString("mobile");
                    String Exp = obj.getJSONObject("data").getJSONObject("profile").getString("experience");
                    String about_yourself = obj.getJSONObject("data").getJSONObject("profile").getString("description");
                    String address = obj.getJSONObject("data").getJSONObject("profile").getString("address");
                    String category_name = obj.getJSONObject("data").getJSONObject("profile").getString("category_name");
                    String show_mobile = obj.getJSONObject("data").getJSONObject("profile").getString("show_mobile");
                    String s_Year = "", s_Month = "";

                    // Experience is a "years.months" string. "5.3" gives year "5" and month "3";
                    // "7" gives "7" and "0"; "" leaves both empty; "5.3.1" splits into three
                    // parts, so month stays "0".
                    if (!Exp.equalsIgnoreCase("")) {
                        String strs[] = Exp.split("\\.");
                        s_Year = strs[0];
                        s_Month = "0";
                        if (strs.length == 2) {
                            s_Month = strs[1];
                        }
                    }
                    if (dialog3 != null) {
                        edtName.setText(edt_name);
                        txtaddress.setText(address);
                        txtNumber.setText(number);
                        // A show_mobile value of "NO" (any case) overwrites the number with
                        // asterisks after it has been set.
                        if (show_mobile.equalsIgnoreCase("NO")) {
                            txtNumber.setText("**********");
                        }
                        txtExpMonth.setText(s_Month);
                        txtExpYear.setText(s_Year);
                        txtCategory.setText(category_name);
                        edtEducation.setText(f_education);
                        about_user.setText(about_yourself);
                        Util.loadImage(image, profile_photo, R.drawable.profileplaceholder);

                    }
                } catch (Exception e) {
                    // Any parse or view error ends up here and is only logged; nothing tells the
                    // user.
                    AppGlobals.logger.error(Log.getStackTraceString(e), context);

                }
            }
        }
    }

    /**
     * Posts the SMS invite without a progress dialog. Its success reply reaches an empty branch in
     * onWSResultEvent, so nothing on screen follows from it.
     */
    public void send_chat_link_sms(final String mobile) {
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(context).getMobileNo());
        cmd.addData("to_mobile", mobile);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Used for both adding and removing a favourite. The request carries the current username and
     * the target's id, mobile and token, but no add or remove flag. The progress dialog shown here
     * is closed in onWSResultEvent.
     */
    private void updaterequest(String id, String phone_number, String token_id) {
        Util.showProDialog(context);
        Cmd cmd = new CMD_add_app_to_circle();
        cmd.addData("username", AppPreferences.getInstance(context).getUserName());
        cmd.addData("add_with_mobile", phone_number);
        cmd.addData("add_with_token", token_id);
        cmd.addData("add_with_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }


    /**
     * Finds the row views once and attaches click listeners that do not depend on the bound row.
     * Per-row text, images and favourite state are set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dr_name, totaluser, dr_education, subscriber_count;
        private TextView exp, category, city, state;
        private ImageView imgProfile;
        ImageView favourite;
        LinearLayout llmain, llbottom;
        LinearLayout llchat, llCall, llNewsletter;
        int toggle = 0;

        public ViewHolder(View view) {
            super(view);
            dr_name = view.findViewById(R.id.dr_name);
            totaluser = view.findViewById(R.id.totaluser);
            dr_education = view.findViewById(R.id.dr_education);
            exp = view.findViewById(R.id.exp);
            subscriber_count = view.findViewById(R.id.subscriber_count);
            category = view.findViewById(R.id.category);
            city = view.findViewById(R.id.city);
            state = view.findViewById(R.id.state);
            imgProfile = view.findViewById(R.id.imgProfile);
            favourite = view.findViewById(R.id.favourite);
            llchat = view.findViewById(R.id.llChat);
            llCall = view.findViewById(R.id.llCall);
            llmain = view.findViewById(R.id.llmain);
            llbottom=view.findViewById(R.id.llbottom);
            // Hospital mode shows the call button only when appointment_user_role is "USER"; other
            // modes show it only for role id 5. If either preference is null, the comparison
            // throws, the catch logs it, and llCall keeps its layout visibility.
            try {
                if (APP_CATEGORY.equalsIgnoreCase("HOSPITAL")) {
                    if (!appointment_user_role.equalsIgnoreCase("USER")) {
                        llCall.setVisibility(View.GONE);
                    } else {
                        llCall.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (AppPreferences.getInstance(context).getRoleId() == 5) {
                        llCall.setVisibility(View.VISIBLE);
                    } else {
                        llCall.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), context);
                e.printStackTrace();
            }
            llNewsletter = view.findViewById(R.id.llNewsletter);
            llNewsletter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens apk_url in whatever app handles ACTION_VIEW, and only when the URL is
                    // non-null and non-empty; otherwise the tap does nothing.
                    if (data.get(getAdapterPosition()).getApk_url() != null && !data.get(getAdapterPosition()).getApk_url().equals("")
                            && data.get(getAdapterPosition()).getApk_url().length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(getAdapterPosition()).getApk_url()));
                        context.startActivity(intent);

                    }
                }
            });
            // Hospital mode opens the profile popup for the row's doctor_id. Other modes open
            // EditProfileActivity with the thin_app_id as a string extra "ID".
            llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (APP_CATEGORY.equalsIgnoreCase("HOSPITAL")) {
                            profileDialog(data.get(getAdapterPosition()).getDoctor_id());
                        } else {

                            Intent i = new Intent(context, EditProfileActivity.class);
                            i.putExtra("ID", "" + data.get(getAdapterPosition()).getThin_app_id());
                            context.startActivity(i);
                        }


                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), context);
                        e.printStackTrace();
                    }


                }
            });

            // Records pos before any branch so that the later network reply refers to this row.
            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        pos = getAdapterPosition();
                        // "NO" asks for confirmation before adding. Any other value, including
                        // "YES", removes at once: the model and icon change locally before the
                        // request is sent, and are not restored if it fails.
                        if (data.get(getAdapterPosition()).getIs_in_circle().equalsIgnoreCase("NO")) {
                            toggle = 1;
                            show_chat_dialog(favourite, data.get(getAdapterPosition()).getUsername(), data.get(pos).getThin_app_id(), getAdapterPosition(), data.get(getAdapterPosition()).getMobile(), data.get(getAdapterPosition()).getFirebase_token());

                        } else {
                            data.get(getAdapterPosition()).setIs_in_circle("NO");
                            toggle = 0;
                            favourite.setImageResource(R.drawable.un_favorite_icon);
                            updaterequest(data.get(getAdapterPosition()).getThin_app_id(), data.get(getAdapterPosition()).getMobile(), data.get(getAdapterPosition()).getFirebase_token());

                        }


                    } catch (Exception e) {
                        AppGlobals.logger.error(Log.getStackTraceString(e), context);
                        e.printStackTrace();
                    }
                }
            });
            // Asks for confirmation before inviting the row's mobile number to chat.
            llchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    show_chat(data.get(getAdapterPosition()).getMobile(), data.get(getAdapterPosition()).getFirebase_token(), data.get(getAdapterPosition()).getUsername());

                }
            });
            // Opens the dialer with the row's mobile number filled in; no call is placed.
            llCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialContactPhone(data.get(getAdapterPosition()).getMobile());
                }
            });
        }

        /**
         * Builds dialog3 and stores its views in adapter fields without showing it.
         * get_doctor_profile is then called, and the popup only appears once the reply arrives in
         * onWSResultEvent.
         */
        private void profileDialog(String doc_id) {
            dialog3 = new Dialog(context);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.hospital_profile);
            dialog3.setCancelable(true);

            ImageView back_arrow = dialog3.findViewById(R.id.close);

            image = (ImageView) dialog3.findViewById(R.id.image);
            edtName = (TextView) dialog3.findViewById(R.id.edtName);
            txtaddress = (TextView) dialog3.findViewById(R.id.address);
            txtNumber = (TextView) dialog3.findViewById(R.id.txtNumber);
            txtExpYear = (TextView) dialog3.findViewById(R.id.txtExpYear);
            txtExpMonth = (TextView) dialog3.findViewById(R.id.txtExpMonth);
            txtCategory = (TextView) dialog3.findViewById(R.id.txtCategory);
            edtEducation = (TextView) dialog3.findViewById(R.id.edtEducation);
            about_user = (TextView) dialog3.findViewById(R.id.about_user);


            back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog3.dismiss();

                }
            });
            // Sent after the views are looked up, so the reply handler finds them assigned.
            get_doctor_profile(doc_id);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // profile_photo is set by the profile reply. An empty value (from optString)
                    // means no photo, and the tap does nothing.
                    if (!profile_photo.equalsIgnoreCase("")) {
                        Util.showFullImage(profile_photo, image, context,"", null);
                    }
                }
            });


            dialog3.getWindow();

            // A transparent background and MATCH_PARENT size make the custom layout fill the
            // screen without the default dialog frame.
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
    }

    /**
     * Inflates with attachToRoot false; the RecyclerView attaches the row itself.
     */
    @Override
    public DoctorCircleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.doctor_circle_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Sets every per-row view here, because holders are reused for other rows. Any exception is
     * logged and leaves the rest of the row with whatever the previous binding set.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            holder.dr_name.setText(data.get(position).getUsername());
            holder.dr_education.setText(data.get(position).getEducation());
            holder.totaluser.setText(data.get(position).getTot_users() + " Users");
            holder.exp.setText(data.get(position).getExperience() + "");
            // Hospital mode hides the newsletter, favourite and bottom bar. Other modes only
            // toggle the favourite, visible for role id 5, and leave the other two at their layout
            // visibility.
            if (APP_CATEGORY.equalsIgnoreCase("HOSPITAL")) {
                holder.llNewsletter.setVisibility(View.GONE);
                holder.favourite.setVisibility(View.GONE);
                holder.llbottom.setVisibility(View.GONE);
            } else {
                if (AppPreferences.getInstance(context).getRoleId() == 5) {
                    holder.favourite.setVisibility(View.VISIBLE);
                } else {
                    holder.favourite.setVisibility(View.GONE);
                }

            }

            // City, state and category are hidden when null, empty or the literal text "null",
            // which keeps a null that came in as a string off the screen.
            if (data.get(position).getCity() != null && !data.get(position).getCity().equals("") && !data.get(position).getCity().equals("null")) {
                holder.city.setText(data.get(position).getCity() + "");
                holder.city.setVisibility(View.VISIBLE);
            } else {
                holder.city.setVisibility(View.GONE);
            }

            if (data.get(position).getState() != null && !data.get(position).getState().equals("") && !data.get(position).getState().equals("null")) {
                // The leading space separates the state from the city shown before it.
                holder.state.setText(" " + data.get(position).getState());
                holder.state.setVisibility(View.VISIBLE);
            } else {
                holder.state.setVisibility(View.GONE);
            }

            if (data.get(position).getCategory() != null && !data.get(position).getCategory().equals("") && !data.get(position).getCategory().equals("null")) {
                holder.category.setText(data.get(position).getCategory() + "");
                holder.category.setVisibility(View.VISIBLE);
            } else {
                holder.category.setVisibility(View.GONE);
            }

            // Unlike the ViewHolder listeners, this one captures position at bind time and is
            // replaced on each bind; ZoomActivity receives the type "IMAGE", that index and the
            // image value.
            holder.imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, ZoomActivity.class);
                    intent.putExtra("TYPE", "IMAGE");
                    intent.putExtra("Pos", position);
                    intent.putExtra("IMAGE", data.get(position).getImage());
                    context.startActivity(intent);
                }
            });
            Util.loadImage(holder.imgProfile, data.get(position).getImage(), R.drawable.ic_profile);
            // Only "YES" (any case) shows the filled icon; any other value shows the empty one. A
            // null value throws, and the catch logs it.
            if (data.get(position).getIs_in_circle().equalsIgnoreCase("YES")) {
                holder.favourite.setImageResource(R.drawable.favourite);
            } else {
                holder.favourite.setImageResource(R.drawable.un_favorite_icon);
            }

        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
            e.printStackTrace();
        }

    }

    /**
     * The row count follows data directly, so the caller must notify the adapter after changing
     * the list.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Uri.fromParts builds a "tel" URI from the raw number, and ACTION_DIAL opens the dialer with
     * it without needing call permission.
     */
    private void dialContactPhone(final String phoneNumber) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));

    }

    /**
     * Confirmation for adding a favourite. The row's values are captured as final parameters, so
     * the dialog acts on the row that was tapped even if the list changes while it is open.
     */
    private void show_chat_dialog(final ImageView favourite, String name, final String thin_id, final int pos, final String mobil, final String token) {
        Util.hideKeyBordOnStartup(context);
        final Dialog dialog10 = new Dialog(context);
        dialog10.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog10.setContentView(R.layout.smsconfirmdialog);
        dialog10.setCancelable(true);
        ImageView cross = (ImageView) dialog10.findViewById(R.id.cross);
        TextView yes = (TextView) dialog10.findViewById(R.id.yes);
        TextView no = (TextView) dialog10.findViewById(R.id.no);
        TextView title = (TextView) dialog10.findViewById(R.id.title);
        TextView msg = (TextView) dialog10.findViewById(R.id.msg);

        title.setText("Confirmation");
        msg.setText("Do you want to show " + name + " in your favourite doctor circle ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On "yes" the icon and model become favourite before the request is sent, and
                // they are not reverted if it fails. "no" and the cross only close the dialog.
                favourite.setImageResource(R.drawable.favourite);
                updaterequest(thin_id, mobil, token);
                data.get(pos).setIs_in_circle("YES");
                dialog10.dismiss();


            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog10.dismiss();

            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog10.dismiss();

            }
        });
        dialog10.show();
    }

    /**
     * Reuses the SMS confirmation layout with a chat title and message; the token parameter is not
     * used in the body.
     */
    private void show_chat(final String mobil, String token, final String name) {
        Util.hideKeyBordOnStartup(context);
        final Dialog dialog10 = new Dialog(context);
        dialog10.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog10.setContentView(R.layout.smsconfirmdialog);
        dialog10.setCancelable(true);
        ImageView cross = (ImageView) dialog10.findViewById(R.id.cross);
        TextView title = (TextView) dialog10.findViewById(R.id.title);
        title.setText("Chat");
        TextView yes = (TextView) dialog10.findViewById(R.id.yes);
        TextView no = (TextView) dialog10.findViewById(R.id.no);
        TextView msg = (TextView) dialog10.findViewById(R.id.msg);

        msg.setText("Do you want to invite " + name + " for live chat ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The SMS request is sent and the chat screen opens straight away without waiting
                // for the reply; the chat gets the mobile as "TO", the name as "TO_USER" and an
                // empty "ID".
                send_chat_link_sms(mobil);
                Intent i = new Intent(context, MainactivityMongoChat.class);
                i.putExtra("TO", mobil);
                i.putExtra("TO_USER", name);
                i.putExtra("ID", "");
                context.startActivity(i);
                dialog10.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog10.dismiss();

            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog10.dismiss();

            }
        });
        dialog10.show();

    }
}
