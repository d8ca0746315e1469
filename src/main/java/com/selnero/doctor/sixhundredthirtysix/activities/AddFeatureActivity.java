/*
 * Lets the user pick extra app features from a list fetched from the server, keeps a running rupee
 * total, and sends the chosen features to a payment screen. onCreate wires the views and requests
 * the catalog. onWSResultEvent fills the two-column grid with that catalog. setprice adds or
 * removes one feature, updates the total and labels, and redraws the horizontal strip of chosen
 * add-ons. The Pay button opens a confirmation dialog and then AppSettingPaymentActivity, with the
 * selection shared through AppGlobals. When the activity resumes and a global flag is set, the
 * selection is cleared and the catalog is fetched again.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.FeatureAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppFeatureModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_app_features_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseAppFeature;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class AddFeatureActivity extends BaseActivity implements WSEventListener {
    ImageView back;

    RelativeLayout rlpay;

    LinearLayoutManager manager;
    GridLayoutManager mLayoutManager4;
    RecyclerView recFeatures;
    RecyclerView recaddon;
    TextView header;
    TextView txthead;
    TextView txtprice;
    TextView txtprice2;
    ImageView txtpay;
    TextView txtaddon;

    FeatureAdapter adapter;

    /**
     * Sum of the prices of the selected features; it matches list2 only while every add through
     * setprice is balanced by a remove.
     */
    int baseprice = 0;
    /**
     * list2 holds the selected features shown in recaddon, and list holds the full catalog shown
     * in recFeatures.
     */
    ArrayList<AppFeatureModel> list2 = new ArrayList<>();
    ArrayList<AppFeatureModel> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_features);

        recFeatures = findViewById(R.id.recFeatures);
        recaddon = findViewById(R.id.recaddon);
        back = findViewById(R.id.back);
        header = findViewById(R.id.header);
        txthead = findViewById(R.id.txtheader);
        txtprice = findViewById(R.id.txtprice);
        txtprice2 = findViewById(R.id.txtprice2);
        txtaddon = findViewById(R.id.txtaddon);
        txtpay = findViewById(R.id.txtpay);
        rlpay = findViewById(R.id.rlpay);


        mLayoutManager4 = new GridLayoutManager(AddFeatureActivity.this, 2, GridLayoutManager.VERTICAL, false);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        manager = new LinearLayoutManager(AddFeatureActivity.this, LinearLayoutManager.HORIZONTAL, false);

        // Both labels show 0 until a feature is selected.
        txtprice.setText("" + baseprice);
        txtprice2.setText("" + baseprice);

        recFeatures.setLayoutManager(mLayoutManager4);
        recaddon.setLayoutManager(manager);

        txtpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected (total 0) a tap on Pay does nothing.
                if (baseprice > 0) {

                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(AddFeatureActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(AddFeatureActivity.this);
                    }
                    builder.setTitle("Make Payment")
                            .setMessage("Pay " + baseprice + " rupees for adding " + list2.size() + " features")
                            .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The selected features go to the payment screen through
                                    // shared AppGlobals state, not through the intent, so this
                                    // must run before startActivity.
                                    AppGlobals.setFeature_id_list(list2);
                                    Intent intent = new Intent(AddFeatureActivity.this, AppSettingPaymentActivity.class);
                                    // The total is sent as a string, for example "350" after
                                    // selecting features priced 200 and 150.
                                    intent.putExtra("price", "" + baseprice);
                                    intent.putExtra("total_sms", "0");
                                    intent.putExtra("total_storage", "0");
                                    intent.putExtra("recharge_for", "feature");
                                    intent.putExtra("remark", "");
                                    intent.putExtra("name", getString(R.string.app_name));
                                    intent.putExtra("email", "support@example.com");
                                    startActivity(intent);
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(R.drawable.buy).show();

                }
            }
        });

        get_app_features_list();

    }

    @Override
    protected void onResume() {
        // The flag is reset to 0 first, so the reload and clearing below run only once per time it
        // is set to 5.
        if (AppGlobals.razerpaySmsBack == 5) {
            AppGlobals.razerpaySmsBack = 0;

            get_app_features_list();
            rlpay.setVisibility(View.GONE);
            list2.clear();
            baseprice = 0;
        }
        super.onResume();
    }

    /**
     * A val of 1 adds the item and any other value removes it. For example, selecting features
     * priced 200 and 150 gives 350, and then deselecting the 200 one gives 150. Integer.parseInt
     * throws NumberFormatException if the price string is not a whole number.
     */
    public void setprice(AppFeatureModel item, int val) {
        if (val == 1) {
            baseprice = baseprice + Integer.parseInt(item.getPrice());
            txtprice.setText("" + baseprice);
            txtprice2.setText("" + baseprice);
            list2.add(item);
        } else {
            baseprice = baseprice - Integer.parseInt(item.getPrice());
            txtprice.setText("" + baseprice);
            txtprice2.setText("" + baseprice);
            // ArrayList.remove drops the first element equal to item by equals, so duplicates lose
            // only one copy.
            list2.remove(item);
        }
        // A fresh mode-2 adapter is built on every change. An empty selection only hides the pay
        // bar and keeps the old strip adapter.
        if (list2.size() > 0) {
            adapter = new FeatureAdapter(AddFeatureActivity.this, list2, 2);
            recaddon.setAdapter(adapter);
            rlpay.setVisibility(View.VISIBLE);
        } else {
            rlpay.setVisibility(View.GONE);
        }
    }

    public void get_app_features_list() {
        Cmd cmd1 = new CMD_get_app_features_list();
        // The request runs asynchronously, and its result comes back to onWSResultEvent because
        // this activity is passed as the listener.
        WSInteraction.getInstance("post", cmd1.getJsonData(),
                cmd1.getCmd(), ResponseAppFeature.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Both progress dialogs are dismissed for every response, whether it succeeded or failed.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (response.isSuccess()) {
            if (response.action.equals("get_app_features_list")) {
                // The catalog is cleared only after the response has been read, so a response that
                // fails to parse keeps it. An empty response list keeps the grid's current adapter.
                try {
                    ResponseAppFeature obj = (ResponseAppFeature) response.data;
                    boolean hasItems = obj.getList().size() > 0;
                    list.clear();
                    if (hasItems) {
                        for (AppFeatureModel item : obj.getList()) {
                            list.add(item);
                        }
                        adapter = new FeatureAdapter(AddFeatureActivity.this, list, 1);
                        recFeatures.setAdapter(adapter);
                    }

                } catch (Exception ex) {
                    Log.e("AddFeatureActivity", "Could not read feature list response", ex);
                    Toast.makeText(AddFeatureActivity.this, "Could not load features", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }
}
