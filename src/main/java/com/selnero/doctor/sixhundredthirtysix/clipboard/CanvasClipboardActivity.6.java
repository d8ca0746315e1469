package com.selnero.doctor.sixhundredthirtysix.clipboard;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.MultiPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import java.util.ArrayList;

public class CanvasClipboardActivity extends AppCompatActivity implements WSEventListener {
    RelativeLayout rlMainheader, rlmainfooter, rlmainmid, rlsideimg;
    ImageView header, close;
    SharedPreferences.Editor editor;
    LinearLayout llpdetail, llleft, llright;
    Dialog pres_dialog;
    /**
     * These hold the live section weights and the detail height. Header, footer and mid are meant
     * to sum to 10, and the handlers below keep that total when header or footer change.
     */
    float defaultheaderweight=1.80f,defaultfooterweight=1.0f,defaultmidweight=7.20f,defaultsideimgweight=2.50f,
            defaultdetailweight=7.5f,defaultleftweight=2.0f,defaultrightweight=2.1f;
    int defaultpdetailheight = 160;

    /**
     * Builds and shows the prescription dialog, wiring up its buttons for resizing layout sections,
     * resetting weights and prescriptions, and selecting prescriptions.
     */
    public void setPrescriptionList(final ArrayList<MultiPresModel> list) {
        pres_dialog = new Dialog(this);
        pres_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pres_dialog.setContentView(R.layout.tab_select_pres_dialog);
        pres_dialog.setCancelable(true);

        final CardView saveButton = (CardView) pres_dialog.findViewById(R.id.save_pres);
        final ImageView closeButton = (ImageView) pres_dialog.findViewById(R.id.close);
        final RecyclerView multiPres = (RecyclerView) pres_dialog.findViewById(R.id.multi_pres);

        final CardView editLayoutCard=(CardView) pres_dialog.findViewById(R.id.editlayout);
        final CardView headerPlus=(CardView) pres_dialog.findViewById(R.id.headerplus);
        final CardView headerMinus=(CardView) pres_dialog.findViewById(R.id.headerminus);
        final CardView footerPlus=(CardView) pres_dialog.findViewById(R.id.footerplus);
        final CardView footerMinus=(CardView) pres_dialog.findViewById(R.id.footerminus);
        final CardView sideImgPlus=(CardView) pres_dialog.findViewById(R.id.sideimgplus);
        final CardView sideImgMinus=(CardView) pres_dialog.findViewById(R.id.sideimgminus);
        final CardView hideSideImgButton=(CardView) pres_dialog.findViewById(R.id.hidesideimg);
        final CardView setWeight=(CardView) pres_dialog.findViewById(R.id.set_weight);
        final TextView sideImgText = (TextView) pres_dialog.findViewById(R.id.txtsideimg);
        final RelativeLayout sideImgButtons=(RelativeLayout) pres_dialog.findViewById(R.id.rlsideimgbuttons);
        final CardView column1Plus=(CardView) pres_dialog.findViewById(R.id.column1plus);
        final CardView column1Minus=(CardView) pres_dialog.findViewById(R.id.column1minus);
        final CardView column2Plus=(CardView) pres_dialog.findViewById(R.id.column2plus);
        final CardView column2Minus=(CardView) pres_dialog.findViewById(R.id.column2minus);
        final CardView pdetailPlus=(CardView) pres_dialog.findViewById(R.id.pdetailplus);
        final CardView pdetailMinus=(CardView) pres_dialog.findViewById(R.id.pdetailminus);

        final TextView headerdialog=(TextView) pres_dialog.findViewById(R.id.header);
        final TextView txteditlayout=(TextView)pres_dialog.findViewById(R.id.txteditlayout);
        final RelativeLayout rleditlayout=(RelativeLayout) pres_dialog.findViewById(R.id.rleditlayout);

        setWeight.setVisibility(View.VISIBLE);
        // When the side image is already gone from the main layout, its size controls are hidden
        // so they cannot change the weight of a view that is not shown.
        if(rlsideimg.getVisibility()==View.GONE){
            sideImgText.setVisibility(View.GONE);
            sideImgButtons.setVisibility(View.GONE);
            hideSideImgButton.setVisibility(View.GONE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        editLayoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit-layout card toggles between two panes. Switching to the prescription
                // list is refused when the list is empty, so an empty RecyclerView is never shown.
                if(multiPres.getVisibility()==View.VISIBLE) {
                    headerdialog.setText("Edit Layout");
                    txteditlayout.setText("Select Prescription");
                    multiPres.setVisibility(View.GONE);
                    rleditlayout.setVisibility(View.VISIBLE);
                    setWeight.setVisibility(View.VISIBLE);
                }else if(list.size()>0){
                    headerdialog.setText("Select Prescription");
                    txteditlayout.setText("Edit Layout");
                    multiPres.setVisibility(View.VISIBLE);
                    rleditlayout.setVisibility(View.GONE);
                    setWeight.setVisibility(View.GONE);
                }else{
                    Util.showSnackBar(v, "No Prescriptions Found");
                }
            }
        });

        setWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This writes the current field values, not fixed constants. After any plus or
                // minus click, those adjusted weights are what gets saved as "default".
                SharedPreferences.Editor editor = getSharedPreferences("weights", Context.MODE_PRIVATE).edit();
                editor.putFloat("headerweight",defaultheaderweight);
                editor.putFloat("footerweight",defaultfooterweight);
                editor.putFloat("midweight",defaultmidweight);
                editor.putFloat("sideweight",defaultsideimgweight);
                editor.putFloat("detailweight",defaultdetailweight);
                editor.putFloat("leftweight",defaultleftweight);
                editor.putFloat("rightweight",defaultrightweight);
                editor.putInt("pdetailheight",defaultpdetailheight);
                // commit() writes synchronously, so the values are on disk before the snackbar
                // appears.
                editor.commit();

                Util.showSnackBar(v,"Layout set to default successfully");
            }
        });

        pdetailPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail height changes by 20 in layout pixel units with no bound in either
                // direction. Repeated minus clicks can make it zero or negative, and nothing here
                // checks for that.
                defaultpdetailheight+=20;
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams)llpdetail.getLayoutParams());
                layoutParams.height=defaultpdetailheight;
                llpdetail.setLayoutParams(layoutParams);

            }
        });

        pdetailMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultpdetailheight-=20;
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams)llpdetail.getLayoutParams());
                layoutParams.height=defaultpdetailheight;
                llpdetail.setLayoutParams(layoutParams);
            }
        });

        column1Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weights step by 0.1f, which a float cannot hold exactly, so the bound is a limit
                // and not an exact stopping value. From 2.0 the column may go a little past 3.2
                // before the check stops it.
                if(defaultleftweight<3.2f){
                    defaultleftweight+=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)llleft.getLayoutParams());
                    layoutParams.weight=defaultleftweight;
                    llleft.setLayoutParams(layoutParams);
                }else{
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        column1Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is "greater than 1", so one more step is allowed from just above 1, and
                // the weight can end slightly below 1.0.
                if(defaultleftweight>1){
                    defaultleftweight-=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)llleft.getLayoutParams());
                    layoutParams.weight=defaultleftweight;
                    llleft.setLayoutParams(layoutParams);
                }else{
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        column2Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultrightweight<3.2f){
                    defaultrightweight+=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)llright.getLayoutParams());
                    layoutParams.weight=defaultrightweight;
                    llright.setLayoutParams(layoutParams);
                }else{
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        column2Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultrightweight>1){
                    defaultrightweight-=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)llright.getLayoutParams());
                    layoutParams.weight=defaultrightweight;
                    llright.setLayoutParams(layoutParams);
                }else{
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        hideSideImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding sets the weight to 0, which collapses the side image inside its
                // LinearLayout while keeping its visibility. A later plus click grows it back from
                // 0.
                defaultsideimgweight=0;
                LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlsideimg.getLayoutParams());
                layoutParams.weight=defaultsideimgweight;
                rlsideimg.setLayoutParams(layoutParams);
            }
        });

        // With no prescriptions, the dialog opens directly on the layout editor. This matches the
        // refusal in the toggle above.
        if(list.size() == 0){
            headerdialog.setText("Edit Layout");
            txteditlayout.setText("Select Prescription");
            multiPres.setVisibility(View.GONE);
            rleditlayout.setVisibility(View.VISIBLE);
            setWeight.setVisibility(View.VISIBLE);
        }

        headerPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultheaderweight<5){
                    defaultheaderweight+=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlMainheader.getLayoutParams());
                    layoutParams.weight=defaultheaderweight;
                    rlMainheader.setLayoutParams(layoutParams);

                    // Header and footer changes keep header + footer + mid at a total weight of
                    // 10, so the middle section absorbs the change. With the defaults 1.8 + 1.0 +
                    // 7.2 = 10, one header step gives 1.9 + 1.0 + 8.1? No: mid becomes 10 - (1.0 +
                    // 1.9) = 7.1.
                    defaultmidweight=10-(defaultfooterweight+defaultheaderweight);
                    LinearLayout.LayoutParams midparams = ((LinearLayout.LayoutParams)rlmainmid.getLayoutParams());
                    midparams.weight=defaultmidweight;
                    rlmainmid.setLayoutParams(midparams);
                }else{
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        headerMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound uses the double 0.5 against a float weight. With 0.1f steps the
                // header can stop a little under 0.5 because of rounding.
                if(defaultheaderweight>0.5){
                    defaultheaderweight-=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlMainheader.getLayoutParams());
                    layoutParams.weight=defaultheaderweight;
                    rlMainheader.setLayoutParams(layoutParams);

                    defaultmidweight=10-(defaultfooterweight+defaultheaderweight);
                    LinearLayout.LayoutParams midparams = ((LinearLayout.LayoutParams)rlmainmid.getLayoutParams());
                    midparams.weight=defaultmidweight;
                    rlmainmid.setLayoutParams(midparams);
                }else{
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });

        sideImgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultsideimgweight<5){
                    defaultsideimgweight+=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlsideimg.getLayoutParams());
                    layoutParams.weight=defaultsideimgweight;
                    rlsideimg.setLayoutParams(layoutParams);
                }else{
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        sideImgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Unlike the other minus buttons, this one has no lower bound, so the side
                    // image weight can fall below 0.
                    defaultsideimgweight-=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlsideimg.getLayoutParams());
                    layoutParams.weight=defaultsideimgweight;
                    rlsideimg.setLayoutParams(layoutParams);
            }
        });

        footerPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultfooterweight<2){
                    defaultfooterweight+=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlmainfooter.getLayoutParams());
                    layoutParams.weight=defaultfooterweight;
                    rlmainfooter.setLayoutParams(layoutParams);

                    defaultmidweight=10-(defaultfooterweight+defaultheaderweight);
                    LinearLayout.LayoutParams midparams = ((LinearLayout.LayoutParams)rlmainmid.getLayoutParams());
                    midparams.weight=defaultmidweight;
                    rlmainmid.setLayoutParams(midparams);
                }else{
                    Util.showSnackBar(v, "You can not increase more");
                }
            }
        });

        footerMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(defaultfooterweight>0.5){
                    defaultfooterweight-=0.1f;
                    LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlmainfooter.getLayoutParams());
                    layoutParams.weight=defaultfooterweight;
                    rlmainfooter.setLayoutParams(layoutParams);

                    defaultmidweight=10-(defaultfooterweight+defaultheaderweight);
                    LinearLayout.LayoutParams midparams = ((LinearLayout.LayoutParams)rlmainmid.getLayoutParams());
                    midparams.weight=defaultmidweight;
                    rlmainmid.setLayoutParams(midparams);
                }else{
                    Util.showSnackBar(v, "You can not decrease more");
                }
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pres_dialog.dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The save card does two different things depending on the pane that is visible.
                // On the list pane it clears the stored images; on the layout pane it resets the
                // weights.
                if(multiPres.getVisibility()==View.VISIBLE) {
                    AlertDialog.Builder builder;
                    // The Material alert theme is only applied on Lollipop and above; older
                    // versions use the default builder theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(CanvasClipboardActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(CanvasClipboardActivity.this);
                    }
                    builder.setTitle("Reset Prescription?")
                            .setMessage("Are you sure you wanna reset the prescription?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The three image keys are blanked rather than removed, so
                                    // readers find the key present but holding an empty value.
                                    // setHeader() then refreshes the screen from that state.
                                    SharedPreferences.Editor editor = getSharedPreferences("prescription_images2", Context.MODE_PRIVATE).edit();
                                    editor.putString("TOP_HEADER", "");
                                    editor.putString("BOTTOM_FOOTER", "");
                                    editor.putString("SIDE_IMAGE", "");
                                    editor.commit();

                                    Util.showSnackBar(v, "Prescription Cleared Successfully");
                                    setHeader();
                                    pres_dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                // Choosing "no" here still closes the whole prescription dialog,
                                // while "no" on the layout reset leaves it open.
                                public void onClick(DialogInterface dialog, int which) {
                                    pres_dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }else{
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(CanvasClipboardActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(CanvasClipboardActivity.this);
                        }
                        builder.setTitle("Reset Layout?")
                                .setMessage("Are you sure you wanna reset the layout?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        float weightf;
                                        float weightfo;

                                        weightf=1.0f;
                                        // Both the local weight and the field are set, so later
                                        // plus and minus steps start from the reset value rather
                                        // than the old one.
                                        defaultfooterweight=1.0f;

                                        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)rlmainfooter.getLayoutParams());
                                        layoutParams.weight=weightf;
                                        rlmainfooter.setLayoutParams(layoutParams);

                                        weightfo=1.5f;
                                        defaultheaderweight=1.5f;

                                        LinearLayout.LayoutParams layoutParams2 = ((LinearLayout.LayoutParams)rlMainheader.getLayoutParams());
                                        layoutParams2.weight=weightfo;
                                        rlMainheader.setLayoutParams(layoutParams2);

                                        // The reset values keep the same total of 10: footer 1.0 +
                                        // header 1.5 + mid 7.5. These differ from the field
                                        // defaults (header 1.8, mid 7.2) that the "set weight"
                                        // button writes to preferences.
                                        defaultmidweight=7.5f;

                                        LinearLayout.LayoutParams layoutParams3 = ((LinearLayout.LayoutParams)rlmainmid.getLayoutParams());
                                        layoutParams3.weight=defaultmidweight;
                                        rlmainmid.setLayoutParams(layoutParams3);

                                        defaultsideimgweight=2.5f;
                                        LinearLayout.LayoutParams layoutParams4 = ((LinearLayout.LayoutParams)rlsideimg.getLayoutParams());
                                        layoutParams4.weight=defaultsideimgweight;
                                        rlsideimg.setLayoutParams(layoutParams4);

                                        defaultdetailweight=7.5f;

                                        defaultpdetailheight=160;
                                        RelativeLayout.LayoutParams layoutParams5 = ((RelativeLayout.LayoutParams)llpdetail.getLayoutParams());
                                        layoutParams5.height=defaultpdetailheight;
                                        llpdetail.setLayoutParams(layoutParams5);

                                        defaultleftweight=2.0f;
                                        LinearLayout.LayoutParams layoutParams6 = ((LinearLayout.LayoutParams)llleft.getLayoutParams());
                                        layoutParams6.weight=defaultleftweight;
                                        llleft.setLayoutParams(layoutParams6);

                                        defaultrightweight=2.1f;
                                        LinearLayout.LayoutParams layoutParams7 = ((LinearLayout.LayoutParams)llright.getLayoutParams());
                                        layoutParams7.weight=defaultrightweight;
                                        llright.setLayoutParams(layoutParams7);

                                        // The same eight keys are written to the "weights" file as
                                        // in the set-weight handler, so both paths leave the same
                                        // stored shape for whatever reads it back.
                                        SharedPreferences.Editor editor = getSharedPreferences("weights", Context.MODE_PRIVATE).edit();
                                        editor.putFloat("headerweight",defaultheaderweight);
                                        editor.putFloat("footerweight",defaultfooterweight);
                                        editor.putFloat("midweight",defaultmidweight);
                                        editor.putFloat("sideweight",defaultsideimgweight);
                                        editor.putFloat("detailweight",defaultdetailweight);
                                        editor.putFloat("leftweight",defaultleftweight);
                                        editor.putFloat("rightweight",defaultrightweight);
                                        editor.putInt("pdetailheight",defaultpdetailheight);
                                        editor.commit();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            });

        multiPres.setLayoutManager(manager);
        // The adapter is only attached when there are items. An empty list leaves the RecyclerView
        // without an adapter, which is acceptable because that pane stays hidden.
        if(list.size() > 0) {
            multiPres.setAdapter(new MultiPrescriptionAdapter(this, list,"LIVE"));
        }

        // The window background, animation and size are set after show(). The transparent
        // background lets the layout's own card shapes show, and the width fills the screen.
        pres_dialog.show();
        pres_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        pres_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        pres_dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
    }
}
