/*
 * Coin screen that shows the server's coin balance, plays a coin sound when a balance arrives, and
 * offers a dialog to redeem coins or transfer them to a mobile number. All three requests go
 * through WSInteraction with this fragment as the listener. onWSResultEvent sorts the replies by
 * action: get_credits updates the balance, redeem toasts and refetches the balance, and
 * transfer_coin toasts. The dialog field is shared between onReedemptionClick and the result
 * handler, which dismisses it after a successful redeem or transfer.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetCredit;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDReedemCredit;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_TRANSFER_COIN;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab3 extends Fragment implements WSEventListener{
    RadioButton rdredeem;
    RadioButton rdtransfer;
    TextView txtredeem;
    EditText ettransfer;
     TextView txtcoins;
    /**
     * Replaced each time the redeem dialog opens, so the result handler always dismisses the most
     * recently opened dialog.
     */
    Dialog dialog ;
    View view;
    MediaPlayer m;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab3, container, false);

        txtcoins  =  (TextView) view.findViewById(R.id.txtcoins);
        // The balance stays hidden until the first successful get_credits reply.
        txtcoins.setVisibility(View.GONE);
        txtredeem  = (TextView) view.findViewById(R.id.txtredeem);
        txtredeem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                  Tab3.this.onReedemptionClick();
            }
        });

         return view;
    }

    public void onResume(){
        super.onResume();
        // The balance is fetched on resume only when the shared flag is 10. The flag is then reset
        // to 0, so later resumes skip the request until something sets it again.
        if(AppGlobals.tabnumber==10)
        {
            getCredit();
            AppGlobals.tabnumber=0;
        }
    }
     public void  playCoinSound()
    {
        try {
            // Each call makes a new player and releases it on completion, so players do not pile
            // up. Any exception is printed and the sound is simply skipped.
            MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.coinsound);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
         }catch (Exception e)
         {
             e.printStackTrace();
         }
    }

    /**
     * The request carries only the command itself. It uses the first progress dialog, which
     * onWSResultEvent closes.
     */
    public void getCredit() {
         Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetCredit();
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }
    public void onWSResultEvent(NetworkResponse networkResponse) {
        // Transfer uses the second progress dialog and the other requests use the first, so both
        // are dismissed to cover whichever one is showing.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (networkResponse.isSuccess()) {
            if (networkResponse.action.equals("get_credits")) {
                String total_coins = "";
                try {

                    // For a reply of {"data":{"total_coins":"25"}} the label reads "Coins : 25".
                    // If parsing fails, total_coins stays "" and the label reads "Coins : ".
                    JSONObject jsonObject = new JSONObject(networkResponse.respStr);
                    JSONObject object = jsonObject.getJSONObject("data");
                    total_coins = object.getString("total_coins");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                txtcoins.setVisibility(View.VISIBLE);
                txtcoins.setText("Coins : "+total_coins);
                playCoinSound();
            } else if (networkResponse.action.equals("redeem")) {
                //redeem
                Toast.makeText(getActivity(), "" + networkResponse.getMessage(), Toast.LENGTH_SHORT).show();
                // After a redeem the balance is fetched again, so the label updates and the coin
                // sound plays when that reply arrives.
                getCredit();
                // The dialog is always set by onReedemptionClick before any redeem or transfer can
                // be sent.
                dialog.dismiss();

            }else if (networkResponse.action.equals("transfer_coin")) {
                Toast.makeText(getActivity(), "" + networkResponse.getMessage(), Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        } else {
            // A "server not responding" message, compared without case, gets no toast; every other
            // failure message is shown.
            if(!networkResponse.getMessage().equalsIgnoreCase("server not responding")) {
                Toast.makeText(getActivity(), "" + networkResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void onReedemptionClick() {
         // A fresh dialog is built on every tap and replaces the field.
         dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.row_spinner);
        dialog.setCancelable(true);
        // The field and numberEdit below both point to the same R.id.ettransfer view. The field is
        // used to toggle its visibility and the local to read the number.
        this.ettransfer = (EditText) dialog.findViewById(R.id.ettransfer);
        final EditText coinsEdit = (EditText) dialog.findViewById(R.id.editText1);
        final EditText numberEdit = (EditText) dialog.findViewById(R.id.ettransfer);
        this.rdredeem = (RadioButton) dialog.findViewById(R.id.redeem);
        this.rdtransfer = (RadioButton) dialog.findViewById(R.id.transfer);
        Button confirm = (Button) dialog.findViewById(R.id.button1);
        // Checking transfer shows the number box and unchecking it hides it.
        rdtransfer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    Tab3.this.ettransfer.setVisibility(View.VISIBLE);
                } else {
                    Tab3.this.ettransfer.setVisibility(View.GONE);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Util.hideKeyBordOnStartup(Tab3.this.getActivity());
                // Transfer needs a number and then coins. Otherwise coins are required, and redeem
                // is sent only if its radio is checked, so with neither radio checked nothing is
                // sent.
                if (Tab3.this.rdtransfer.isChecked()) {
                    if ((numberEdit.getText().equals("")) || numberEdit.getText().length() <= 0) {
                        Toast.makeText(getActivity(), "Please Enter Number ", Toast.LENGTH_SHORT).show();

                    }
                    else if ((coinsEdit.getText().equals("")) || coinsEdit.getText().length() <= 0) {
                        Toast.makeText(getActivity(), "Please Enter Coins ", Toast.LENGTH_SHORT).show();

                    }else {

                        // The coins are trimmed but the number is passed as typed.
                        Tab3.this.hitTransferAPI(coinsEdit.getText().toString().trim(),numberEdit.getText().toString());
                    }

                } else if ((coinsEdit.getText().equals("")) || coinsEdit.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Please Enter Coins", Toast.LENGTH_SHORT).show();

                } else if (rdredeem.isChecked()) {
                    hitReedomAPI(coinsEdit.getText().toString().trim());
                }


            }
        });
        dialog.show();
        // The layout is set after show() so the dialog spans the screen width and its height fits
        // the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private void hitReedomAPI(String amt) {
        Util.hideKeyBordOnStartup(getActivity());
        if (amt != null) {
            // "0", "-3", "abc" and "99999999999" (too large for int) are all rejected with a
            // toast, while "5" passes.
            if (amt.length() <= 0 || !isPositiveInt(amt)) {
                Util.showCenteredToast(getActivity(), "Please Enter Valid Amount!!");
                return;
            }
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDReedemCredit();
            cmd.addData("user_id", AppPreferences.getInstance(getActivity()).getUserId());
            cmd.addData("coins", amt);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
        }
    }
    private void hitTransferAPI(String amt,String number) {
        Util.hideKeyBordOnStartup(getActivity());
        if (amt != null) {
            // Same check as redeem, but an invalid amount returns without any message. The number
            // itself is not checked here.
            if (amt.length() <= 0 || !isPositiveInt(amt)) {
                return;
            }
            // Uses the second progress dialog, which onWSResultEvent closes with dimissProDialog2.
            Util.showProDialog2(getActivity());
            Cmd cmd = new CMD_TRANSFER_COIN();
            cmd.addData("transfer_to_mobile", number);
            cmd.addData("coins", amt);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute(new Void[0]);
        }
    }

    /**
     * Integer.parseInt accepts an optional sign, so "+5" gives true and "-0" gives 0, which is
     * false. Overflow throws NumberFormatException and returns false.
     */
    private static boolean isPositiveInt(String amt) {
        try {
            return Integer.parseInt(amt) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
