/*
 * Shows a patient prescription for printing as rows of a RecyclerView, where every row holds two
 * copies of the same sheet, one whose medicine list is built with the "small" option and one with
 * the "large" option. onCreateViewHolder inflates the print layout, and the ViewHolder constructor
 * looks up its views. While doing so it also overwrites a set of adapter-level view fields, so
 * those fields always point at the newest row. onBindViewHolder fills both copies from
 * preferences, the patient Bundle and the current date, then attaches a nested
 * GeneratePrescriptionAdapter to each copy's medicine list. It also keeps the fragment's signature
 * switch in step and ends by calling the fragment's setPrescriptionHeaderFooter.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Every row binds the same content whatever its position, so the row count only changes how many
 * identical sheets appear.
 */
public class TabMainPrescriptionAdapter extends RecyclerView.Adapter<TabMainPrescriptionAdapter.ViewHolder> {
    /**
     * Only the size of this list is read, in getItemCount; its entries are never bound.
     */
    private ArrayList<TabDataModal> data;
    private LayoutInflater layoutInflater;
    private Context context;


    TabPrescriptionFragment tabPrescriptionFragment;
    /**
     * Both nested medicine lists in a row are given this same list, so the small and large copies
     * always show the same items.
     */
    private ArrayList<TabDataModal> main_gen_pres_temp_list;
    /**
     * Assigned in the ViewHolder constructor and replaced each time a new holder is created, so
     * they refer to the most recently inflated row, not necessarily the one being bound.
     */
    WebView height_web2, weight_web2, circumference_web2, health_tag_web, health_tag_web2, milestone_tag_web, milestone_tag_web2, height_web22, weight_web22, circumference_web22;
    LinearLayout height_web2_layout, weight_web2_layout, circumference_web2_layout, height_web2_layout2, weight_web2_layout2, circumference_web2_layout2;
    ImageView signature_image, signature_image2;
    RelativeLayout milestone_tag_layout, health_tag_layout,milestone_tag_layout2, health_tag_layout2,clear_milestone2, clear_health2;
    RelativeLayout clear_milestone, clear_health;
    /**
     * These public layout fields follow the same rule as the view fields above: each new
     * ViewHolder overwrites them.
     */
    public RelativeLayout graph_layout22, prescription_header2,presc_bottom2,side_space2, prescription_layout2;
    public RelativeLayout header_print, footer_print,print_parent_layout, prescription_layout;
    public RelativeLayout graph_layout2, prescription_header, presc_bottom, side_space, prescription_header_print, pres_footer_print;

    /**
     * Read on every bind for the patient keys, so it must be non-null; a null Bundle throws, and
     * the catch in onBindViewHolder swallows it, leaving the row partly filled.
     */
    Bundle bundle;
    /**
     * Supplies "signatureState"; a missing key reads as an empty string, which hides the
     * signature.
     */
    SharedPreferences mSharedPrefs;
    /**
     * Supplies the "SIGNATURE" image address passed to Util.loadImage for both signature views.
     */
    SharedPreferences mSharedPrefs2;
    // data is passed into the constructor
    public TabMainPrescriptionAdapter(Context context, ArrayList<TabDataModal> data,
                                      ArrayList<TabDataModal> main_gen_pres_temp_list, TabPrescriptionFragment tabPrescriptionFragment, Bundle bundle,
                                      SharedPreferences mSharedPrefs, SharedPreferences mSharedPrefs2) {
        this.data = data;
        this.tabPrescriptionFragment = tabPrescriptionFragment;
        this.main_gen_pres_temp_list = main_gen_pres_temp_list;
        this.context = context;
        this.bundle = bundle;
        this.mSharedPrefs = mSharedPrefs;
        this.mSharedPrefs2 = mSharedPrefs2;
        this.layoutInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout's root params be resolved before they are replaced below.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tab_prescription_print_layout, parent, false);

        // Forces each row to fill the RecyclerView in both directions, so one sheet takes the
        // whole visible area.
        ViewGroup.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layParams);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception in the steps below ends binding early. It is printed and sent to
        // AppGlobals.logger, and the views already set keep their values.
        try {
            // Looked up from this holder rather than taken from the adapter fields, because those
            // fields point at whichever holder was created last.
            final ImageView signature_image = holder.itemView.findViewById(R.id.signature_image);
            final ImageView signature_image2 = holder.itemView.findViewById(R.id.signature_image2);
            //set signature
            String signature_state = mSharedPrefs.getString("signatureState", "");
            String signature_url = mSharedPrefs2.getString("SIGNATURE", "");


            // The comparison ignores case, so "on" and "On" also show the signature; any other
            // value, including the empty default, hides both images.
            if (signature_state.equalsIgnoreCase("ON")) {
                signature_image.setVisibility(View.VISIBLE);
                signature_image2.setVisibility(View.VISIBLE);
                Util.loadImage(signature_image, signature_url, R.drawable.tab_default_signature_icon);
                Util.loadImage(signature_image2, signature_url, R.drawable.tab_default_signature_icon);
                // Runs on every bind, so the fragment's switch is reset to match the stored state
                // each time a row is bound.
                tabPrescriptionFragment.signatureState.setChecked(true);
            } else {
                signature_image.setVisibility(View.GONE);
                signature_image2.setVisibility(View.GONE);
                tabPrescriptionFragment.signatureState.setChecked(false);
            }


            //set doctor data
            JSONObject prescription_doctor_data = AppGlobals.prescription_doctor_data;
            // Used only by the second copy's mobile field below; the first copy's mobile field
            // gets fixed text.
            String doctor_mobile = AppPreferences.getInstance(context).getMobileNo();

            // The doctor header fields in both copies are given fixed strings, not values from
            // prescription_doctor_data.
            holder.tab_doctor_name.setText("Alex Example");
            holder.doctor_type.setText("General");
            holder.tab_doc_degree.setText("MBBS");
            holder.tab_doc_reg_no.setText("12345/6789");
            holder.tab_doc_mobile_no.setText("Sample Clinic");
            holder.tab_doc_hosp.setText("Sample Clinic");
            holder.tab_doc_address.setText("12 Sample Street, Example City");

            holder.tab_doctor_name2.setText("Alex Example");
            holder.doctor_type2.setText("General");
            holder.tab_doc_degree2.setText("MBBS");
            holder.tab_doc_reg_no2.setText("12345/6789");
            holder.tab_doc_mobile_no2.setText(doctor_mobile);
            holder.tab_doc_hosp2.setText("Sample Clinic");
            holder.tab_doc_address2.setText("12 Sample Street, Example City");

            // auto fill data
            String p_reg_no_txt = bundle.getString("patient_id");
            // Bundle.getString returns null for a missing key, and TextView shows null as empty
            // text, so absent patient details leave blank fields.
            String pres_patient_profile_txt = bundle.getString("patient_image");
            String p_gender_txt = bundle.getString("patient_gender");
            String p_date_txt = bundle.getString("patient_date");
            String p_name_txt = bundle.getString("patient_name");
            String p_age_txt = bundle.getString("patient_age");
            String p_address_txt = bundle.getString("patient_address");
            String mobile_no_txt = bundle.getString("mobile");
            String token_no_txt = bundle.getString("token_no");

            Util.loadImage(holder.pres_patient_profile, pres_patient_profile_txt, R.drawable.user_placeholder);
            holder.p_reg_no.setText(p_reg_no_txt);
            holder.patientName.setText(p_name_txt);
            // This field receives only the gender; the age goes to p_age separately.
            holder.gender_age.setText(p_gender_txt);
            holder.p_age.setText(p_age_txt);
            holder.mobile.setText(mobile_no_txt);
            holder.token.setText(token_no_txt);
            holder.p_address.setText(p_address_txt);

            String consult_fee = "";
            // The fee is shown as the value followed by " /-" only when it is non-empty; otherwise
            // the field is cleared.
            if (!consult_fee.equalsIgnoreCase("")) {
                holder.consult.setText("" + consult_fee + " /-");
            } else {
                holder.consult.setText("");
            }

            final Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1. For example, month index 2 and day 7
            // become "03" and "07", giving "07-03-" followed by the four-digit year.
            String mm = String.valueOf(c.get(Calendar.MONTH) + 1);
            String dd = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            if (mm.length() == 1) {
                // Adding a char to a String concatenates, so '0' + "3" yields "03" and does not
                // add the numeric values.
                mm = '0' + mm;
            }

            if (dd.length() == 1) {
                dd = '0' + dd;
            }

            holder.date.setText(dd + "-" + mm + "-" + c.get(Calendar.YEAR));


            Util.loadImage(holder.pres_patient_profile2, pres_patient_profile_txt, R.drawable.user_placeholder);
            holder.p_reg_no2.setText(p_reg_no_txt);
            holder.patientName2.setText(p_name_txt);
            holder.gender_age2.setText(p_gender_txt);
            holder.p_age2.setText(p_age_txt);
            holder.mobile2.setText(mobile_no_txt);
            holder.token2.setText(token_no_txt);
            holder.p_address2.setText(p_address_txt);

            String consult_fee2 = "";
            if (!consult_fee2.equalsIgnoreCase("")) {
                holder.consult2.setText("" + consult_fee2 + " /-");
            } else {
                holder.consult2.setText("");
            }

            final Calendar c2 = Calendar.getInstance();
            // Month and day are read from c, while c2 supplies only the year on the date2 line.
            String mm2 = String.valueOf(c.get(Calendar.MONTH) + 1);
            String dd2 = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            if (mm2.length() == 1) {
                mm2 = '0' + mm2;
            }

            if (dd2.length() == 1) {
                dd2 = '0' + dd2;
            }

            holder.date2.setText(dd2 + "-" + mm2 + "-" + c2.get(Calendar.YEAR));


            // prescription list
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // A new layout manager and adapter are created on every bind, so rebinding a recycled
            // row replaces its nested list state.
            holder.gen_pres_list.setLayoutManager(layoutManager);
            // The last argument selects the "small" option for the first copy; the second copy
            // below uses "large".
            GeneratePrescriptionAdapter adapter = new GeneratePrescriptionAdapter(context, main_gen_pres_temp_list,
                    tabPrescriptionFragment, null, holder.gen_pres_list, "small");
            holder.gen_pres_list.setAdapter(adapter);

            final LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.gen_pres_list2.setLayoutManager(layoutManager2);
            GeneratePrescriptionAdapter adapter2 = new GeneratePrescriptionAdapter(context, main_gen_pres_temp_list,
                    tabPrescriptionFragment, null, holder.gen_pres_list, "large");
            holder.gen_pres_list2.setAdapter(adapter2);

            // Fetched from this holder so that the click handlers below hide the tag views of this
            // row only.
            final RelativeLayout clear_milestone = holder.itemView.findViewById(R.id.clear_milestone);
            final RelativeLayout clear_health = holder.itemView.findViewById(R.id.clear_health);
            final RelativeLayout milestone_tag_layout = holder.itemView.findViewById(R.id.milestone_tag_layout);
            final RelativeLayout milestone_tag_layout2 = holder.itemView.findViewById(R.id.milestone_tag_layout2);
            final RelativeLayout health_tag_layout = holder.itemView.findViewById(R.id.health_tag_layout);
            final RelativeLayout health_tag_layout2 = holder.itemView.findViewById(R.id.health_tag_layout2);

            // un-link health/milestone tag
            clear_milestone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both copies are hidden together so the two sheets stay matched. Nothing in
                    // this adapter makes them visible again, and binding does not reset them, so a
                    // recycled row keeps them hidden.
                    milestone_tag_layout.setVisibility(View.GONE);
                    milestone_tag_layout2.setVisibility(View.GONE);
                }
            });

            clear_health.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the milestone handler for the health tag, again hiding both copies
                    // at once.
                    health_tag_layout.setVisibility(View.GONE);
                    health_tag_layout2.setVisibility(View.GONE);
                }
            });

            // Called at the end of each bind, after both copies are filled. With several rows it
            // runs once per bound row.
            tabPrescriptionFragment.setPrescriptionHeaderFooter();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // One more than the list size, so an empty list still gives a single sheet and three
        // entries give four identical rows.
        return data.size() + 1;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields come in pairs, where the name ending in 2 is the matching view in the second copy
         * of the sheet.
         */
        TextView p_reg_no, patientName, gender_age, p_address, date, mobile, token, consult, p_date, p_name, p_gender, p_age;
        TextView p_reg_no2, patientName2, gender_age2, p_address2, date2, mobile2, token2, consult2, p_date2, p_name2, p_gender2, p_age2;
        TextView tab_doc_degree, tab_doc_reg_no, tab_doctor_name, doctor_type, tab_doc_mobile_no, tab_doc_hosp, tab_doc_address;
        TextView tab_doc_degree2, tab_doc_reg_no2, tab_doctor_name2, doctor_type2, tab_doc_mobile_no2, tab_doc_hosp2, tab_doc_address2;
        /**
         * The patient photo fields are CircleImageView, so the findViewById results below are
         * assigned as that type.
         */
        CircleImageView pres_patient_profile, prescription_profile;
        CircleImageView pres_patient_profile2, prescription_profile2;
        /**
         * gen_pres_list belongs to the first copy and gen_pres_list2 to the second;
         * onBindViewHolder gives each its own adapter.
         */
        RecyclerView gen_pres_list,gen_pres_list2;

        /**
         * Besides the holder's own fields, this constructor also assigns the adapter-level views
         * (signature images, tag layouts, clear buttons, WebViews and header/footer layouts).
         * Those fields therefore always point at the views of the most recently created holder;
         * onBindViewHolder looks the signature images, tag layouts and clear buttons up in the
         * holder it is binding.
         */
        public ViewHolder(View itemView) {
            // Must be the first statement; it stores itemView so holder.itemView is available to
            // onBindViewHolder.
            super(itemView);


            p_reg_no = itemView.findViewById(R.id.p_reg_no);
            patientName = itemView.findViewById(R.id.patientName);
            gender_age = itemView.findViewById(R.id.gender_age);
            p_address = itemView.findViewById(R.id.p_address);
            date = itemView.findViewById(R.id.date);
            mobile = itemView.findViewById(R.id.mobile);
            token = itemView.findViewById(R.id.token);
            consult = itemView.findViewById(R.id.consult);
            p_name = itemView.findViewById(R.id.p_name);
            p_age = itemView.findViewById(R.id.p_age);
            p_date = itemView.findViewById(R.id.p_date);
            p_gender = itemView.findViewById(R.id.p_gender);
            // Unlike the holder's own fields, these WebViews are stored on the enclosing adapter.
            height_web2 = (WebView) itemView.findViewById(R.id.height_web2);
            weight_web2 = (WebView) itemView.findViewById(R.id.weight_web2);
            circumference_web2 = (WebView) itemView.findViewById(R.id.circumference_web2);


            tab_doc_degree = itemView.findViewById(R.id.tab_doc_degree);
            tab_doc_reg_no = itemView.findViewById(R.id.tab_doc_reg_no);
            tab_doctor_name = itemView.findViewById(R.id.tab_doctor_name);
            doctor_type = itemView.findViewById(R.id.doctor_type);
            gen_pres_list = itemView.findViewById(R.id.gen_pres_list);
            tab_doc_mobile_no = itemView.findViewById(R.id.tab_doc_mobile_no);
            tab_doc_hosp = itemView.findViewById(R.id.tab_doc_hosp);

            // These assignments fill the adapter's tag layout and clear-button fields, which
            // onBindViewHolder shadows with local lookups.
            health_tag_layout = itemView.findViewById(R.id.health_tag_layout);
            milestone_tag_layout = itemView.findViewById(R.id.milestone_tag_layout);
            clear_health = itemView.findViewById(R.id.clear_health);
            clear_milestone = itemView.findViewById(R.id.clear_milestone);
            tab_doc_address = itemView.findViewById(R.id.tab_doc_address);


            height_web2_layout = itemView.findViewById(R.id.height_web2_layout);
            weight_web2_layout = itemView.findViewById(R.id.weight_web2_layout);
            // Sets the adapter-level signature field; binding looks up its own copy from the
            // holder instead.
            signature_image = itemView.findViewById(R.id.signature_image);
            circumference_web2_layout = itemView.findViewById(R.id.circumference_web2_layout);

            pres_patient_profile = itemView.findViewById(R.id.pres_patient_profile);
            prescription_profile = itemView.findViewById(R.id.prescription_profile);

            health_tag_web = (WebView) itemView.findViewById(R.id.health_tag_web);
            milestone_tag_web = (WebView) itemView.findViewById(R.id.milestone_tag_web);

            // The explicit casts are not required, because findViewById infers the target type, as
            // the uncast prescription_layout lines at the end show.
            graph_layout2 = (RelativeLayout) itemView.findViewById(R.id.graph_layout2);
            prescription_header = (RelativeLayout) itemView.findViewById(R.id.prescription_header);
            presc_bottom = (RelativeLayout) itemView.findViewById(R.id.presc_bottom);
            side_space = (RelativeLayout) itemView.findViewById(R.id.side_space);
            side_space = (RelativeLayout) itemView.findViewById(R.id.side_space);
            prescription_header_print = (RelativeLayout) itemView.findViewById(R.id.prescription_header_print);
            pres_footer_print = (RelativeLayout) itemView.findViewById(R.id.pres_footer_print);

            // The second-copy views are looked up in the same order as the first copy, each with
            // the matching id ending in 2.
            p_reg_no2 = itemView.findViewById(R.id.p_reg_no2);
            patientName2 = itemView.findViewById(R.id.patientName2);
            gender_age2 = itemView.findViewById(R.id.gender_age2);
            p_address2 = itemView.findViewById(R.id.p_address2);
            date2 = itemView.findViewById(R.id.date2);
            mobile2 = itemView.findViewById(R.id.mobile2);
            token2 = itemView.findViewById(R.id.token2);
            consult2 = itemView.findViewById(R.id.consult2);
            p_name2 = itemView.findViewById(R.id.p_name2);
            p_age2 = itemView.findViewById(R.id.p_age2);
            p_date2 = itemView.findViewById(R.id.p_date2);
            p_gender2 = itemView.findViewById(R.id.p_gender2);
            height_web22 = (WebView) itemView.findViewById(R.id.height_web22);
            weight_web22 = (WebView) itemView.findViewById(R.id.weight_web22);
            circumference_web22 = (WebView) itemView.findViewById(R.id.circumference_web22);


            tab_doc_degree2 = itemView.findViewById(R.id.tab_doc_degree2);
            tab_doc_reg_no2 = itemView.findViewById(R.id.tab_doc_reg_no2);
            tab_doctor_name2 = itemView.findViewById(R.id.tab_doctor_name2);
            doctor_type2 = itemView.findViewById(R.id.doctor_type2);
            gen_pres_list2 = itemView.findViewById(R.id.gen_pres_list2);
            tab_doc_mobile_no2 = itemView.findViewById(R.id.tab_doc_mobile_no2);
            tab_doc_hosp2 = itemView.findViewById(R.id.tab_doc_hosp2);

            // Like the first-copy tag views, these are assigned to adapter fields; binding uses
            // its own lookup of health_tag_layout2 and milestone_tag_layout2.
            health_tag_layout2 = itemView.findViewById(R.id.health_tag_layout2);
            milestone_tag_layout2 = itemView.findViewById(R.id.milestone_tag_layout2);
            clear_health2 = itemView.findViewById(R.id.clear_health2);
            clear_milestone2 = itemView.findViewById(R.id.clear_milestone2);
            tab_doc_address2 = itemView.findViewById(R.id.tab_doc_address2);

            height_web2_layout2 = itemView.findViewById(R.id.height_web2_layout2);
            weight_web2_layout2 = itemView.findViewById(R.id.weight_web2_layout2);
            signature_image2 = itemView.findViewById(R.id.signature_image2);
            circumference_web2_layout2 = itemView.findViewById(R.id.circumference_web2_layout2);

            pres_patient_profile2 = itemView.findViewById(R.id.pres_patient_profile2);
            prescription_profile2 = itemView.findViewById(R.id.prescription_profile2);

            health_tag_web2 = (WebView) itemView.findViewById(R.id.health_tag_web2);
            milestone_tag_web2 = (WebView) itemView.findViewById(R.id.milestone_tag_web2);

            graph_layout22 = (RelativeLayout) itemView.findViewById(R.id.graph_layout22);
            prescription_header2 = (RelativeLayout) itemView.findViewById(R.id.prescription_header2);
            presc_bottom2 = (RelativeLayout) itemView.findViewById(R.id.presc_bottom2);
            side_space2 = (RelativeLayout) itemView.findViewById(R.id.side_space2);

            // The print header, footer and parent layouts exist once per row, not once per copy,
            // and are exposed as public adapter fields.
            header_print = (RelativeLayout) itemView.findViewById(R.id.header_print);
            footer_print = (RelativeLayout) itemView.findViewById(R.id.footer_print);
            print_parent_layout = (RelativeLayout) itemView.findViewById(R.id.print_parent_layout);
            prescription_layout2 = itemView.findViewById(R.id.prescription_layout2);
            prescription_layout = itemView.findViewById(R.id.prescription_layout);

        }
    }

}
