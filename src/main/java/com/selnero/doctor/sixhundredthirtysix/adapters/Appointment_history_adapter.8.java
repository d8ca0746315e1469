package com.selnero.doctor.sixhundredthirtysix.adapters;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.epson.epos2.printer.ReceiveListener;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Appointment_history_adapter extends RecyclerView.Adapter<Appointment_history_adapter.CustomViewHolder> implements WSEventListener, DatePickerDialog.OnDateSetListener , ReceiveListener , Filterable {
    private Context mContext;
    ArrayList<NewQuickAppointmentModel> service_list;
    ArrayList<NewQuickAppointmentModel> times_list;
    ArrayList<NewQuickAppointmentModel> hours;
    ArrayList<NewQuickAppointmentModel> mins;
    Spinner service_spinner, doctor_spinner , address_spinner, hours_spinner , mins_spinner;
    ArrayAdapter<String> service_adapter, doctor_adapter, address_adapter;
    ArrayAdapter<NewQuickAppointmentModel> hours_adapter, mins_adapter ;
    String selection_hour, selection_min;
    int hours_select_pos = 0, mins_select_pos = 0;
    List<String> doctor_string_list;


    /**
     * Reads data.list, data.template, data.hours and data.minutes from the response, in that
     * order. The first array parameter is not read.
     */
    public void getServiceList(JSONArray jsonArray, JSONObject jsonObject) {
        try {
            JSONArray serviceArray = jsonObject.getJSONObject("data").getJSONArray("list");
            service_list = new ArrayList<>();
            for (int i = 0; i < serviceArray.length(); i++) {
                JSONObject object = serviceArray.getJSONObject(i);
                NewQuickAppointmentModel homeModel1 = new NewQuickAppointmentModel();
                homeModel1.setService_id(object.optString("service_id"));
                homeModel1.setTag_name(object.optString("service_name"));
                homeModel1.setTag_selected(object.optString("is_selected"));
                homeModel1.setIs_default(object.optString("is_default"));
                service_list.add(homeModel1);
            }

            JSONArray timeArray = jsonObject.getJSONObject("data").getJSONArray("template");
            times_list = new ArrayList<>();
            for (int i = 0; i < timeArray.length(); i++) {
                JSONObject object = timeArray.getJSONObject(i);
                NewQuickAppointmentModel homeModel1 = new NewQuickAppointmentModel();
                homeModel1.setService_id(object.optString("service_id"));
                homeModel1.setTag_name(object.optString("service_name"));
                homeModel1.setTag_selected(object.optString("is_selected"));
                homeModel1.setIs_default(object.optString("is_default"));
                times_list.add(homeModel1);
            }

            // getJSONArray throws if "hours" is missing. The catch below then skips the remaining
            // lists and the dialog, while the lists already replaced keep their new contents.
            JSONArray hoursArray = jsonObject.getJSONObject("data").getJSONArray("hours");
            hours = new ArrayList<>();
            for (int i = 0; i < hoursArray.length(); i++) {
                JSONObject object = hoursArray.getJSONObject(i);
                NewQuickAppointmentModel homeModel1 = new NewQuickAppointmentModel();
                homeModel1.setService_id(object.optString("service_id"));
                homeModel1.setTag_name(object.optString("service_name"));
                homeModel1.setTag_selected(object.optString("is_selected"));
                homeModel1.setIs_default(object.optString("is_default"));
                // optString returns an empty string for a missing key, so this check works when
                // is_selected is absent. If several entries are marked YES, the last one wins. If
                // none is marked, the position from the previous response is kept, because it is
                // not reset here.
                if (object.optString("is_selected").equalsIgnoreCase("YES")){
                    hours_select_pos = i;
                }
                hours.add(homeModel1);
            }

            JSONArray minsArray = jsonObject.getJSONObject("data").getJSONArray("minutes");
            mins = new ArrayList<>();
            for (int i = 0; i < minsArray.length(); i++) {
                JSONObject object = minsArray.getJSONObject(i);
                NewQuickAppointmentModel homeModel1 = new NewQuickAppointmentModel();
                homeModel1.setService_id(object.optString("service_id"));
                homeModel1.setTag_name(object.optString("service_name"));
                homeModel1.setTag_selected(object.optString("is_selected"));
                homeModel1.setIs_default(object.optString("is_default"));
                if (object.optString("is_selected").equalsIgnoreCase("YES")){
                    mins_select_pos = i;
                }
                mins.add(homeModel1);
            }

            // This runs only after all four lists are rebuilt, so the spinner adapters built from
            // them see the fresh data and the fresh selection positions.
            tracker_manage_service_dialog();

        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

        }

    }

    /**
     * Returns {"template_array":[...]} containing only the services whose is_selected is YES. With
     * nothing selected, it still returns the wrapper with an empty array.
     */
    public String getSelectedServices() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < service_list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                try {
                    jsonObject.put("service_id", service_list.get(i).getService_id());
                    jsonObject.put("service_name", service_list.get(i).getTag_name());
                    jsonObject.put("is_default", service_list.get(i).getIs_default());
                    jsonObject.put("is_selected", service_list.get(i).getTag_selected());
                } catch (JSONException e) {
                    e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

                }
                array.put(jsonObject);
            }
        }

        JSONObject main_object = new JSONObject();
        try {
            main_object.put("template_array", array);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

        }
        return main_object.toString();
    }

    /**
     * Unlike getSelectedServices, this returns an empty string when no time is marked YES, so
     * callers can tell "nothing chosen" apart from an empty list.
     */
    public String getSelectedTimes() {
        JSONArray array = new JSONArray();
        boolean flag = false;
        for (int i = 0; i < times_list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                try {
                    jsonObject.put("service_id", times_list.get(i).getService_id());
                    jsonObject.put("service_name", times_list.get(i).getTag_name());
                    jsonObject.put("is_default", times_list.get(i).getIs_default());
                    jsonObject.put("is_selected", times_list.get(i).getTag_selected());
                } catch (JSONException e) {
                    e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

                }
                array.put(jsonObject);
                flag = true;
            }
        }


        String main_string = "";

        if (flag) {

            JSONObject main_object = new JSONObject();
            try {
                main_object.put("template_array", array);
            } catch (JSONException e) {
                e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

            }
            main_string = main_object.toString();
            return main_string;
        } else {
            return main_string;
        }

    }

    /**
     * Builds a single entry from the dropdown choices, joined with "##". For example, hour "10"
     * and minute "30" give service_name "10##30". If either selection was never assigned, Java
     * string concatenation writes "null" in its place.
     */
    public String getSelectedTimesByDrop() {
        JSONArray array = new JSONArray();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_id", "0");
            jsonObject.put("service_name", selection_hour + "##" + selection_min);
            jsonObject.put("is_default", "NO");
            jsonObject.put("is_selected", "NO");
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

        }
        array.put(jsonObject);



        JSONObject main_object = new JSONObject();
        try {
            main_object.put("template_array", array);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);

        }
        return main_object.toString();

    }


    /**
     * doctor_string_list and doctor_spinner must already be assigned before this is called.
     */
    public void setDoctorAdapter(){
        //doctor adapter
        doctor_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, doctor_string_list);
        doctor_spinner.setAdapter(doctor_adapter);
    }

    public void setServiceAdapter(List<String> serviceList) {
        service_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, serviceList);
        service_spinner.setAdapter(service_adapter);
    }

    public void setAddressAdapter(List<String> addresslist) {
        address_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, addresslist);
        address_spinner.setAdapter(address_adapter);
    }

    /**
     * Needs hours and hours_select_pos from getServiceList first. The selection is applied after
     * setAdapter, because a Spinner can only select positions of the adapter it currently holds.
     */
    public void setHoursAdapter() {
        // ArrayAdapter shows each item's toString(), so the text displayed comes from
        // NewQuickAppointmentModel.
        hours_adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, hours);
        hours_spinner.setAdapter(hours_adapter);
        hours_spinner.setSelection(hours_select_pos);
    }

    /**
     * Needs mins and mins_select_pos from getServiceList first. The selection is applied after the
     * adapter, as with the hours spinner.
     */
    public  void setMinsAdapter() {
        mins_adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, mins);
        mins_spinner.setAdapter(mins_adapter);
        mins_spinner.setSelection(mins_select_pos);
    }

    /**
     * Shows the progress dialog while a page loads in this WebView and dismisses it when loading
     * finishes.
     */
    public class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links are loaded into the same WebView that requested them.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted ( WebView view, String url, Bitmap favicon){
            Util.showProDialog(mContext);
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {


            try {

                // A failure while dismissing is caught here so that the finished-page callback
                // still reaches super.
                Util.dimissProDialog();

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPageFinished(view, url);
        }
    }

    /**
     * Same link handling as MyBrowser, but without the progress dialog.
     */
    public class MyBrowser1 extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted ( WebView view, String url, Bitmap favicon){
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {


            super.onPageFinished(view, url);
        }
    }

    /**
     * Looks up every row view once when the holder is built, so binding does not repeat
     * findViewById. The field doctor_image holds the view with id patient_image.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout menu_icon;


        private TextView pay , payment_status , smart_skip,smart_lc_in,smart_lab,smart_rc_in,smart_ec_in,smart_oc_in,smart_snc_in,smart_pay,smart_close,cancel,reschedule,price,closed,video_call,video_call_smart,visit_count,token_count,patient_name,uhid,patient_mobile,payment_via_txt,txt_online_offline,status,tag,time,date,reason_for;
        private ImageView doctor_image,info_link,more;

        private ImageButton call;
        private LinearLayout function_layout , smart_click_layout;
        private CardView doc_details;
        private RelativeLayout token_count_layout,rlfees;

        public CustomViewHolder(View view) {
            super(view);

            doctor_image = (ImageView) view.findViewById(R.id.patient_image);
            info_link = (ImageView) view.findViewById(R.id.info_link);
            more = (ImageView) view.findViewById(R.id.more);
            call = (ImageButton) view.findViewById(R.id.call);
            uhid = (TextView) view.findViewById(R.id.uhid);
            price = (TextView) view.findViewById(R.id.price);
            reason_for = (TextView) view.findViewById(R.id.reason_for);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            txt_online_offline = (TextView) view.findViewById(R.id.txt_online_offline);

            smart_skip = (TextView) view.findViewById(R.id.smart_skip);
            smart_lc_in = (TextView) view.findViewById(R.id.smart_lc_in);
            smart_lab = (TextView) view.findViewById(R.id.smart_lab);
            smart_rc_in = (TextView) view.findViewById(R.id.smart_rc_in);
            smart_ec_in = (TextView) view.findViewById(R.id.smart_ec_in);
            smart_oc_in = (TextView) view.findViewById(R.id.smart_oc_in);
            smart_snc_in = (TextView) view.findViewById(R.id.smart_snc_in);
            smart_pay = (TextView) view.findViewById(R.id.smart_pay);
            smart_close = (TextView) view.findViewById(R.id.smart_close);


            payment_via_txt = (TextView) view.findViewById(R.id.payment_via_txt);
            patient_mobile = (TextView) view.findViewById(R.id.patient_mobile);
            pay = (TextView) view.findViewById(R.id.pay);
            payment_status = (TextView) view.findViewById(R.id.payment_status);
            patient_name = (TextView) view.findViewById(R.id.patient_name);
            reschedule = (TextView) view.findViewById(R.id.reschedule);
            cancel = (TextView) view.findViewById(R.id.cancel);
            closed = (TextView) view.findViewById(R.id.closed);
            tag = (TextView) view.findViewById(R.id.tag);
            video_call = (TextView) view.findViewById(R.id.video_call);
            video_call_smart = (TextView) view.findViewById(R.id.video_call_smart);
            visit_count = (TextView) view.findViewById(R.id.visit_count);
            function_layout = (LinearLayout) view.findViewById(R.id.click_layout);
            smart_click_layout = (LinearLayout) view.findViewById(R.id.smart_click_layout);
            menu_icon = (RelativeLayout) view.findViewById(R.id.menu_icon);

            doc_details = (CardView) view.findViewById(R.id.doc_details);
            token_count = (TextView) view.findViewById(R.id.token_count);
            token_count_layout = (RelativeLayout) view.findViewById(R.id.token_count_layout);

            rlfees = (RelativeLayout) view.findViewById(R.id.rlfees);
        }
    }

    /**
     * Opens page-requested windows in a new WebView placed in the container, in place of the
     * parent WebView.
     */
    public class PopupWebChromeClient extends WebChromeClient {
        protected Activity activity;
        protected WebView popupView;
        protected WebView parentWebView;
        protected LinearLayout container;

        PopupWebChromeClient(Activity activity, WebView parentWebView) {
            this.activity = activity;
            this.parentWebView = parentWebView;
            this.container = container;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {

            // The parent page is hidden rather than removed, so onCloseWindow can show it again in
            // the same state.
            parentWebView.setVisibility(View.GONE);
            popupView = new WebView(activity);
            popupView.getSettings().setJavaScriptEnabled(true);
            popupView.setWebChromeClient(this);
            // The popup reuses this same chrome client, so windows opened from inside the popup
            // also go through onCreateWindow.
            popupView.setWebViewClient(new ApkfWebViewClient(activity, true));
            popupView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            container.addView(popupView);
            // The transport must receive the new WebView before sendToTarget, because the message
            // hands that view back to the page that asked for the window.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupView);
            resultMsg.sendToTarget();
            // Returning true tells WebView that a new window was created and the message was sent.
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // The popup is only hidden, not removed from its container, and the parent is shown
            // again.
            popupView.setVisibility(View.GONE);
            parentWebView.setVisibility(View.VISIBLE);
        }

        private class ApkfWebViewClient extends WebViewClient {
            public ApkfWebViewClient(Activity activity, boolean openExternal) {
            }
        }
    }
}
