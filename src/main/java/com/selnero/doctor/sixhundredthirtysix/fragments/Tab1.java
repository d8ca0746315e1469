/*
 * Builds a contact screen that shows the stored mobile number and email, and shows the Facebook
 * and website links only when their stored URLs are non-empty. Tapping a link opens its URL with
 * an ACTION_VIEW intent. Tapping send with a non-empty message posts the message and the stored
 * mobile number through WSInteraction, with this fragment as the listener. getcontact opens a
 * progress dialog, and onWSResultEvent closes it when the reply arrives and then toasts the
 * server's message.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDContactusSetting;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class Tab1 extends Fragment implements WSEventListener{
    View view;
    private TextView txtsend;
    EditText edtmsg;
    private TextView txtwensite;
    private TextView txtfacebook;
    private TextView txtmob_number;
    private TextView email;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.tab1, container, false);
        txtwensite  =  (TextView) view.findViewById(R.id.txtwensite);
        this.txtfacebook  = (TextView) view.findViewById(R.id.txtfb);
        this.txtmob_number  =  (TextView)view.findViewById(R.id.txtmob_number);
        txtsend  = (TextView)view.findViewById(R.id.txtsend);
        edtmsg= (EditText)view.findViewById(R.id.edtmsg);

        txtsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked, so a message made only of spaces still passes and is
                // sent.
                if(edtmsg.getText().toString().length()>0)
                {
                    getcontact();
                }
                else {

                    Toast.makeText(getActivity(),"Please Enter Message",Toast.LENGTH_SHORT).show();
                }
            }
        });
        email =  (TextView) view.findViewById(R.id.email);
        // Concatenating with "" turns a null stored value into the text "null" instead of passing
        // null to setText.
        txtmob_number.setText(""+ AppPreferences.getInstance(getActivity()).getMobileNo());
        email.setText(""+ AppPreferences.getInstance(getActivity()).getEmailId());
        txtfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from preferences at tap time, not when the view was built.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri. parse(AppPreferences.getInstance(getActivity()).getFacebookUrl()));
                startActivity(i);
            }
        });
        txtwensite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri. parse(AppPreferences.getInstance(getActivity()).getWebsiteurl()));
                startActivity(i);
            }
        });

         // A null URL and an empty URL both hide the link, and any other value shows it: null
         // gives GONE, "" gives GONE, and a real address gives VISIBLE.
         if(AppPreferences.getInstance(getActivity()).getFacebookUrl()==null)
         {
             txtfacebook.setVisibility(View.GONE);
         }
         else  if(!AppPreferences.getInstance(getActivity()).getFacebookUrl().equals(""))
         {
             txtfacebook.setVisibility(View.VISIBLE);
         }else {
             txtfacebook.setVisibility(View.GONE);
         }
        // Same rule as the Facebook link: null or "" hides the website link, and anything else
        // shows it.
        if(AppPreferences.getInstance(getActivity()).getWebsiteurl()==null)
        {
            txtwensite.setVisibility(View.GONE);
        }
        else if(!AppPreferences.getInstance(getActivity()).getWebsiteurl().equals(""))
        {
            txtwensite.setVisibility(View.VISIBLE);
        }else {
            txtwensite.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * The progress dialog opened here stays up until onWSResultEvent dismisses it. The request
     * runs through execute and does not block, and its result comes back through this fragment
     * because it is passed as the listener.
     */
    public void getcontact() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDContactusSetting();
        cmd.addData("message", edtmsg.getText().toString());

        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }
    /**
     * The dialog is closed before anything else so it never outlives the reply. On success, only
     * the "contact_us" action gets a toast and other actions are ignored. On failure, the message
     * is toasted whatever the action.
     */
    public void onWSResultEvent(NetworkResponse networkResponse) {
        Util.dimissProDialog();
        if (networkResponse.isSuccess()) {
            if (networkResponse.action.equals("contact_us")) {
                Toast.makeText(getActivity(),""+networkResponse.getMessage(),Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(getActivity(),""+networkResponse.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
