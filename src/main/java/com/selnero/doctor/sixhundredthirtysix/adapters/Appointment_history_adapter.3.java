package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_show_emergency_on_tracker;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import java.util.List;

/**
 * RecyclerView adapter for appointment history that also receives web service results, date picks
 * and printer callbacks, so one instance serves as listener for all of them.
 */
public class Appointment_history_adapter extends  RecyclerView.Adapter<Appointment_history_adapter.CustomViewHolder> implements WSEventListener, DatePickerDialog.OnDateSetListener, ReceiveListener, Filterable {

    private Context mContext;
    List<StaffAppointmentModel> data;

    WebView myWebView;

    /**
     * Builds a full-screen, untitled dialog holding a WebView; the back button only dismisses the
     * dialog.
     */
    private void createwevbiew(String weblink) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.appointment_dialog);
        // myWebView must be set before loadurl runs, since loadurl reads it directly.
        myWebView = (WebView) dialog.findViewById(R.id.webview);
        ImageButton image = (ImageButton) dialog.findViewById(R.id.imgBtnProfileBack);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        loadurl(weblink);
        dialog.show();
        // The window is adjusted after show(), so the transparent background and full-screen
        // layout apply to the window already shown.
        Window window = dialog.getWindow();
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Needs mContext to be an Activity, because the chrome client is built with a cast to
     * Activity.
     */
    public void loadurl(String weblink) {
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        myWebView.setVerticalScrollBarEnabled(true);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        myWebView.setWebChromeClient(new PopupWebChromeClient((Activity) mContext,myWebView));
        myWebView.loadUrl(weblink);
        // The progress dialog stays up until onPageFinished dismisses it; onReceivedError does
        // nothing, so it is not dismissed from there.
        Util.showProDialog(mContext);

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Util.dimissProDialog();
            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        myWebView.loadUrl(weblink);


    }


    /**
     * Posts the appointment id with the emergency tracker command; results come back to this
     * adapter as WSEventListener.
     */
    public void show_emergency_on_tracker(String appointment_id) {
        final Cmd cmd = new CMD_show_emergency_on_tracker();
        cmd.addData("appointment_id", appointment_id);

        WSInteraction interaction = WSInteraction.getInstance(
                "post",
                cmd.getJsonData(),
                cmd.getCmd(),
                null,this);
        interaction.execute();
    }


    @Override
    public int getItemCount() {
        // Throws if data is null, so data must be set before the list is shown.
        return data.size();
    }

    @Override
    public void onPtrReceive(Printer printerObj, int code, PrinterStatusInfo status, String printJobId) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {

                Toast.makeText(mContext, mContext.getString(R.string.printer_send_success), Toast.LENGTH_SHORT).show();

            }
        });

        // Release the printer once the print job has been received
        try {
            // Errors from endTransaction are ignored so the buffer clear and listener removal
            // still run.
            Util.mPrinter.endTransaction();
        } catch (Exception e) {
        }
        Util.mPrinter.clearCommandBuffer();
        Util.mPrinter.setReceiveEventListener(null);
        // Clearing the shared printer means the next print job must set up Util.mPrinter again.
        Util.mPrinter = null;
    }


}
