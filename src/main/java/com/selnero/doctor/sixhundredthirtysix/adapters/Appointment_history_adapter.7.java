package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.epson.epos2.printer.ReceiveListener;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.Appointment_tracker_manage_service_adapter;
import com.selnero.doctor.sixhundredthirtysix.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.Staff_appointment_list;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_tracker_manage_service;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_manage_block_patient;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.SelneroWebView;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class Appointment_history_adapter extends RecyclerView.Adapter<Appointment_history_adapter.CustomViewHolder> implements WSEventListener, DatePickerDialog.OnDateSetListener, ReceiveListener, Filterable {

    private Context mContext;
    List<StaffAppointmentModel> data;
    List<StaffAppointmentModel> mArrayList;
    List<ClipboardPatientModel> appointment_list_data;
    List<ClipboardPatientModel> mArrayList_appointment_list_data;
    Dialog service_dialog;
    String action_type;
    int appointment_id;
    String selection_hour, selection_min;
    ArrayList<NewQuickAppointmentModel> service_list, times_list;
    Appointment_tracker_manage_service_adapter appointment_tracker_manage_service_adapter, appointment_tracker_time_adapter;
    Spinner hours_spinner, mins_spinner;
    Staff_appointment_list fragment;

    public class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Util.showProDialog(mContext);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Dismissal is wrapped because the dialog may already be gone, for example after
                // the context was destroyed.
                Util.dimissProDialog();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            super.onPageFinished(view, url);
        }

    }

    public class MyBrowser1 extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    // An empty query restores both lists to the full originals; the fragment's
                    // appointment_list_data is not reset here, only in the non-empty branch.
                    data = mArrayList;
                    appointment_list_data = mArrayList_appointment_list_data;
                } else {
                    ArrayList<StaffAppointmentModel> filteredList = new ArrayList<>();
                    ArrayList<ClipboardPatientModel> filteredList_appointment_list_data = new ArrayList<>();
                    // queue numbers are matched as a regex, so escape its special characters once
                    String regexString = charString.replace("+", "\\+").replace("*", "\\*");
                    for (StaffAppointmentModel androidVersion : mArrayList) {
                        // matches() must match the whole queue number, so a partial queue number
                        // finds nothing, while the mobile test is a plain substring match; typing
                        // "12" finds queue "12" exactly but any mobile containing "12".
                        if (androidVersion.getQueue_number().toLowerCase().matches(regexString.toLowerCase()) || androidVersion.getPatient_mobile().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(androidVersion);
                        }
                    }


                    // Nested loop is O(filtered × all clipboard rows); a patient with several
                    // clipboard rows adds each of them, and a patient listed twice in the filtered
                    // list adds its rows twice.
                    for (int i = 0; i < filteredList.size(); i++) {
                        for (int j = 0; j < mArrayList_appointment_list_data.size(); j++) {

                            if (filteredList.get(i).getPatient_id().equalsIgnoreCase(mArrayList_appointment_list_data.get(j).getPatient_id())) {
                                filteredList_appointment_list_data.add(mArrayList_appointment_list_data.get(j));
                            }

                        }
                    }


                    // These fields are written on the filter's worker thread while the adapter may
                    // still be drawing from the old list on the main thread.
                    data = filteredList;
                    appointment_list_data = filteredList_appointment_list_data;
                    // The fragment's clipboard list is kept in step with the filtered
                    // appointments, so anything reading it sees only the patients left after
                    // filtering.
                    fragment.appointment_list_data = filteredList_appointment_list_data;


                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = data;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast assumes results.values is always an ArrayList, which holds for the
                // filtered list but only holds for the empty-query case if mArrayList is itself an
                // ArrayList.
                data = (ArrayList<StaffAppointmentModel>) results.values;
                fragment.appointment_list_ = (ArrayList<StaffAppointmentModel>) results.values;
                // An empty result hides both the list and the plain "not available" view and shows
                // the search prompt; the HTML text is set on appointment_not_available even though
                // that view stays hidden here.
                if (data.size() == 0) {
                    fragment.appointment_list.setVisibility(View.GONE);
                    fragment.appointment_not_available.setVisibility(View.GONE);
                    fragment.appointment_not_available_search.setVisibility(View.VISIBLE);
                    fragment.appointment_not_available.setText(Html.fromHtml("Sorry! Appointment not found. Please <font color=\"#1a7c59\">Click Here</font> for find on server."));
                    // This global flag records that the last local search found nothing, so other
                    // code can offer a server-side search.
                    AppGlobals.is_appointment_search = true;
                } else {
                    fragment.appointment_list.setVisibility(View.VISIBLE);
                    fragment.appointment_not_available.setVisibility(View.GONE);
                    fragment.appointment_not_available_search.setVisibility(View.GONE);
                    AppGlobals.is_appointment_search = false;
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Opens a full-screen, untitled dialog that shows the invoice page at the given URL; the back
     * icon cancels it.
     */
    public void tab_invoice(final String invoice_url) {
        final Dialog prescription_dialog;

        prescription_dialog = new Dialog(mContext);
        prescription_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prescription_dialog.setContentView(R.layout.patient_history_layout);

        ImageView history_back_icon = (ImageView) prescription_dialog.findViewById(R.id.history_back_icon);


        SelneroWebView invoice_webview = (SelneroWebView) prescription_dialog.findViewById(R.id.invoice_webview);

        // The client and JavaScript are set after loadUrl, so the first page starts loading with
        // the default client and settings.
        invoice_webview.loadUrl(invoice_url);

        invoice_webview.setWebViewClient(new Appointment_history_adapter.MyBrowser1());

        invoice_webview.getSettings().setJavaScriptEnabled(true);
        history_back_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                prescription_dialog.cancel();
            }
        });

        prescription_dialog.show();
        // The window is changed after show(), so the transparent background and full-screen size
        // apply to the window the dialog has already created.
        prescription_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        prescription_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


    }

    /**
     * Configures a WebView for non-cached, zoomed-out viewing and attaches the progress-showing
     * client.
     */
    public void setWebViewContent(WebView view) {
        view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        view.getSettings().setAppCacheEnabled(false);
        // Network images are blocked even though automatic image loading is on, so only images not
        // fetched from the network show.
        view.getSettings().setBlockNetworkImage(true);
        view.getSettings().setLoadsImagesAutomatically(true);
        view.getSettings().setGeolocationEnabled(false);
        view.getSettings().setNeedInitialFocus(false);
        view.getSettings().setSaveFormData(false);
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setAllowFileAccess(true);
        view.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The second call replaces the first, so the plugin state that takes effect is ON_DEMAND.
        view.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // A scale of 1 percent together with overview mode and a wide viewport lets the page fit
        // the screen width.
        view.setInitialScale(1);
        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        view.setVerticalScrollBarEnabled(true);

        // These file-access and mixed-content settings exist only from API 21, so older devices
        // keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.getSettings().setAllowUniversalAccessFromFileURLs(false);
            view.getSettings().setAllowFileAccessFromFileURLs(false);
            view.setNestedScrollingEnabled(true);
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        view.getSettings().setLoadWithOverviewMode(true);
        view.getSettings().setUseWideViewPort(true);

        view.getSettings().setJavaScriptEnabled(true);

        view.setWebViewClient(new Appointment_history_adapter.MyBrowser());

    }


    /**
     * Sends an ADD or other action for the current appointment_id; action_type is stored so the
     * web-service callback can tell which request finished.
     */
    public void tracker_manage_service(String action, String list_array_, String seleceted_type) {
        Util.showProDialog(mContext);
        action_type = action;
        Cmd cmd = new CMD_tracker_manage_service();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("action_type", action);
        cmd.addData("list_array", list_array_);
        cmd.addData("selected_type", seleceted_type);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * Blocks or unblocks a patient by mobile number through the web service, recording the action
     * for the callback.
     */
    public void manage_block_patient(String action, String PatientMobile) {
        Util.showProDialog(mContext);
        action_type = action;
        Cmd cmd = new Cmd_manage_block_patient();
        cmd.addData("patient_mobile", PatientMobile);
        cmd.addData("action", action);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * Exactly one of these flags says which control made the last choice in the time dialog, and
     * the Done button reads them to pick the request type.
     */
    boolean is_drop_down_select = false, is_time_slect = false, is_service_time_slect = false;

    /**
     * Builds the dialog for extending an appointment's time by a template time, by services or by
     * hours and minutes from the spinners.
     */
    public void tracker_manage_service_dialog() {
        service_dialog = new Dialog(mContext);
        service_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        service_dialog.setContentView(R.layout.appointment_tracker_time_extend_layout);
        service_dialog.setCancelable(true);
        RelativeLayout done_listner = (RelativeLayout) service_dialog.findViewById(R.id.done_listner);
        RelativeLayout cancel_listner = (RelativeLayout) service_dialog.findViewById(R.id.cancel_listner);
        hours_spinner = (Spinner) service_dialog.findViewById(R.id.hours_spinner);
        mins_spinner = (Spinner) service_dialog.findViewById(R.id.mins_spinner);
        RecyclerView service_list_recycler = (RecyclerView) service_dialog.findViewById(R.id.service_list_recycler);

        RecyclerView time_list_recycler = (RecyclerView) service_dialog.findViewById(R.id.time_list_recycler);


        FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
        mFlowLayoutManager.setAutoMeasureEnabled(true);
        service_list_recycler.setLayoutManager(mFlowLayoutManager);


        FlowLayoutManager time_mFlowLayoutManager = new FlowLayoutManager();
        time_mFlowLayoutManager.setAutoMeasureEnabled(true);
        time_list_recycler.setLayoutManager(time_mFlowLayoutManager);

        // Rebuilding the spinner adapters resets them to their first entries, which fires
        // onItemSelected again.
        setHoursAdapter();
        setMinsAdapter();


        appointment_tracker_manage_service_adapter = new Appointment_tracker_manage_service_adapter(mContext, service_list);

        service_list_recycler.setAdapter(appointment_tracker_manage_service_adapter);

        appointment_tracker_time_adapter = new Appointment_tracker_manage_service_adapter(mContext, times_list);

        time_list_recycler.setAdapter(appointment_tracker_time_adapter);


        // A touch clears the chip flags before the selection event fires, so a user's spinner
        // choice clears the chip selections; a programmatic reset, which has no touch, leaves them
        // alone.
        hours_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                is_time_slect = false;
                is_service_time_slect = false;
                return false;
            }
        });

        mins_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                is_time_slect = false;
                is_service_time_slect = false;
                return false;
            }
        });

        hours_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selection_hour = parent.getItemAtPosition(position).toString();
                    is_drop_down_select = true;
                    // When a chip click caused this callback through the adapter reset, the chip
                    // selection is kept instead of being cleared.
                    if (!is_time_slect) {
                        for (int i = 0; i < times_list.size(); i++) {
                            if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                                times_list.get(i).setTag_selected("NO");
                            }

                        }
                        appointment_tracker_time_adapter.notifyDataSetChanged();
                    }

                    if (!is_service_time_slect) {
                        for (int i = 0; i < service_list.size(); i++) {
                            if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                                // Default services stay selected; only optional ones are cleared.
                                if (service_list.get(i).getIs_default().equalsIgnoreCase("NO")) {
                                    service_list.get(i).setTag_selected("NO");
                                }
                            }
                        }
                        appointment_tracker_manage_service_adapter.notifyDataSetChanged();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mins_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selection_min = parent.getItemAtPosition(position).toString();
                    is_drop_down_select = true;
                    if (!is_time_slect) {
                        for (int i = 0; i < times_list.size(); i++) {
                            if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                                times_list.get(i).setTag_selected("NO");
                            }

                        }
                        appointment_tracker_time_adapter.notifyDataSetChanged();
                    }

                    if (!is_service_time_slect) {
                        for (int i = 0; i < service_list.size(); i++) {
                            if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                                if (service_list.get(i).getIs_default().equalsIgnoreCase("NO")) {
                                    service_list.get(i).setTag_selected("NO");
                                }
                            }
                        }
                        appointment_tracker_manage_service_adapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        time_list_recycler.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    is_time_slect = true;
                    is_drop_down_select = false;
                    is_service_time_slect = false;
                    setHoursAdapter();
                    setMinsAdapter();
                    TextView txttags_selected = (TextView) view.findViewById(R.id.txttags_selected);
                    String status_value = txttags_selected.getText().toString();
                    status_value = times_list.get(position).getTag_selected();
                    // Default time chips cannot be toggled; the label read from the view above is
                    // replaced by the model's value.
                    if (!times_list.get(position).getIs_default().equalsIgnoreCase("YES")) {
                        if (status_value.equals("YES")) {
                            appointment_tracker_time_adapter.setSelected(position, "NO", true);
                        } else {
                            appointment_tracker_time_adapter.setSelected(position, "YES", true);
                        }
                    }
                    // Choosing a time chip clears all optional service chips, so only one kind of
                    // choice is sent.
                    for (int i = 0; i < service_list.size(); i++) {
                        if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                            if (service_list.get(i).getIs_default().equalsIgnoreCase("NO")) {
                                service_list.get(i).setTag_selected("NO");
                            }
                        }
                    }


                    appointment_tracker_manage_service_adapter.notifyDataSetChanged();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
                }

            }
        }));

        service_list_recycler.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    is_time_slect = false;
                    is_drop_down_select = false;
                    is_service_time_slect = true;
                    setHoursAdapter();
                    setMinsAdapter();
                    TextView txttags_selected = (TextView) view.findViewById(R.id.txttags_selected);
                    String status_value = txttags_selected.getText().toString();
                    status_value = service_list.get(position).getTag_selected();
                    // Default services cannot be toggled off or on.
                    if (!service_list.get(position).getIs_default().equalsIgnoreCase("YES")) {
                        if (status_value.equals("YES")) {
                            appointment_tracker_manage_service_adapter.setSelected(position, "NO", true);
                        } else {
                            appointment_tracker_manage_service_adapter.setSelected(position, "YES", true);
                        }
                    }
                    // Choosing a service clears every selected time chip.
                    for (int i = 0; i < times_list.size(); i++) {
                        if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                            times_list.get(i).setTag_selected("NO");
                        }
                    }
                    appointment_tracker_time_adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
                }
            }
        }));


        cancel_listner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                service_dialog.dismiss();
            }
        });


        done_listner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flags decide the request: a service chip sends SERVICE, a time chip
                    // sends TEMPLATE, or SERVICE if no time is left selected, and the spinners
                    // send TIME_STRING unless both read zero.
                    if (is_service_time_slect) {
                        tracker_manage_service("ADD", getSelectedServices(), "SERVICE");
                    } else if (is_time_slect) {
                        if (!getSelectedTimes().equalsIgnoreCase("")) {
                            tracker_manage_service("ADD", getSelectedTimes(), "TEMPLATE");
                        } else {
                            tracker_manage_service("ADD", getSelectedServices(), "SERVICE");
                        }

                    } else if (is_drop_down_select) {
                        // Assumes both spinners have already reported a value; if
                        // is_drop_down_select were set without both selections, this would throw
                        // NullPointerException, which the catch below would log.
                        if (selection_hour.equalsIgnoreCase("0 Hour") && selection_min.equalsIgnoreCase("0 Min")) {
                            tracker_manage_service("ADD", getSelectedServices(), "SERVICE");
                        } else {
                            tracker_manage_service("ADD", getSelectedTimesByDrop(), "TIME_STRING");
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex), mContext);
                }
            }
        });


        service_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // The dialog fills the screen width but takes only the height its content needs.
        service_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        service_dialog.show();


    }


}
