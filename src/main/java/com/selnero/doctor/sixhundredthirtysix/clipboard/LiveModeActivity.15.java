/*
 * Lets the user pick one of several stored prescription templates and adjust how a page is split
 * between header, middle, footer and side image panels. setPrescriptionList builds a dialog that
 * switches between a horizontal template picker and a layout editor. The editor's buttons change
 * the activity's shared weight fields and push them straight into the LayoutParams of
 * rlMainheader, rlmainmid, rlmainfooter and rlsideimg. A chosen template reaches saveCurrentModel,
 * which writes its parts to the "clippres" preferences. Weights go to the "weights" preferences,
 * or through save_setting_dialog to manage_prescription_setting, where weight_id decides between
 * adding and updating.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.MultiPrescriptionAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.util.ArrayList;

/**
 * Holds the layout weight state that every editor handler shares, so edits made in one
 * prescription dialog carry over to the next one opened during the activity's life.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {


    ImageView close;
    CardView editlayout;
    /**
     * Panels whose LinearLayout weights the editor changes. They must already refer to views
     * before setPrescriptionList runs, because it reads rlsideimg's visibility and every weight
     * handler casts their LayoutParams to LinearLayout.LayoutParams.
     */
    RelativeLayout rlmainfooter, rlsideimg, rlmainmid, rlMainheader;
    ImageView header;
    /**
     * Dismissed by saveCurrentModel after a selection; it may never be assigned, which is why that
     * dismissal sits inside a try.
     */
    Dialog ipdDialog;
    ListView list;
    /**
     * Replaced on every setPrescriptionList call; the close button and the prescription reset
     * prompt dismiss whichever instance is current.
     */
    Dialog pres_dialog;
    /**
     * Header, footer and middle start at 1.5 + 1.0 + 7.5 = 10, and the header and footer handlers
     * keep that sum by recomputing the middle as 10 minus the other two. The side image weight is
     * adjusted on its own and is not part of the 10.
     */
    float defaultheaderweight = 1.5f;
    float defaultfooterweight = 1.0f;
    float defaultmidweight = 7.5f;
    float defaultsideimgweight = 2.5f;
    /**
     * Zero means no online setting is being edited, so saving offers a choice between local and
     * online, and an online save adds a new setting. Any other value is the id sent with an
     * UPDATE, and it is cleared back to 0 once used.
     */
    int weight_id = 0;
    SharedPreferences.Editor editor;
    /**
     * setting_name prefills the online save dialog when it is non-empty. permission_for and
     * seleted_mode decide whether saveCurrentModel also stores the header under a mode-specific
     * key.
     */
    String setting_name = "", permission_for = "", seleted_mode = "";


    /**
     * Shows the prescription dialog for the given templates. The parameter list hides the ListView
     * field of the same name, so every list.size() here, including those inside the listeners,
     * counts templates. With templates the dialog opens on the horizontal picker. With none it
     * opens straight on the layout editor, and the toggle refuses to switch back.
     */
    public void setPrescriptionList(ArrayList<MultiPresModel> list) {
        pres_dialog = new Dialog(this);
        pres_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pres_dialog.setContentView(R.layout.select_pres_dialog);
        // Not cancelable, so a back press or an outside touch leaves it open; only the close
        // button and the prescription reset prompt dismiss it.
        pres_dialog.setCancelable(false);
        CardView saveBtn = (CardView) pres_dialog.findViewById(R.id.save_pres);
        ImageView closeBtn = (ImageView) pres_dialog.findViewById(R.id.close);
        RecyclerView multi_pres = (RecyclerView) pres_dialog.findViewById(R.id.multi_pres);
        editlayout = (CardView) pres_dialog.findViewById(R.id.editlayout);
        final CardView headerplus = (CardView) pres_dialog.findViewById(R.id.headerplus);
        final CardView headerminus = (CardView) pres_dialog.findViewById(R.id.headerminus);
        CardView footerplus = (CardView) pres_dialog.findViewById(R.id.footerplus);
        CardView footerminus = (CardView) pres_dialog.findViewById(R.id.footerminus);
        CardView sideimgplus = (CardView) pres_dialog.findViewById(R.id.sideimgplus);
        CardView sideimgminus = (CardView) pres_dialog.findViewById(R.id.sideimgminus);
        CardView hidesideimg = (CardView) pres_dialog.findViewById(R.id.hidesideimg);
        final CardView set_weight = (CardView) pres_dialog.findViewById(R.id.set_weight);
        final TextView txtsideimg = (TextView) pres_dialog.findViewById(R.id.txtsideimg);
        final RelativeLayout rlsideimgbuttons = (RelativeLayout) pres_dialog.findViewById(R.id.rlsideimgbuttons);
        // This local TextView hides the ImageView field named header, so every setText below
        // changes the dialog title.
        final TextView header = (TextView) pres_dialog.findViewById(R.id.header);
        final TextView txteditlayout = (TextView) pres_dialog.findViewById(R.id.txteditlayout);
        final RelativeLayout rleditlayout = (RelativeLayout) pres_dialog.findViewById(R.id.rleditlayout);
        // When the side panel is gone from the page there is nothing to resize, so its label, its
        // plus and minus buttons and the hide button are removed from the editor.
        if (rlsideimg.getVisibility() == View.GONE) {
            txtsideimg.setVisibility(View.GONE);
            rlsideimgbuttons.setVisibility(View.GONE);
            hidesideimg.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        // Toggles between picker and editor, and its label always names the other mode. Switching
        // to the editor is always allowed. Switching back to the picker needs at least one
        // template; otherwise a snackbar reports that none were found.
        editlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multi_pres.getVisibility() == View.VISIBLE) {
                    header.setText(getString(R.string.edit_layout));
                    txteditlayout.setText(getString(R.string.select_pres));
                    multi_pres.setVisibility(View.GONE);
                    rleditlayout.setVisibility(View.VISIBLE);
                    set_weight.setVisibility(View.VISIBLE);
                } else if (list.size() > 0) {
                    header.setText(getString(R.string.select_pres));
                    txteditlayout.setText(getString(R.string.edit_layout));
                    multi_pres.setVisibility(View.VISIBLE);
                    rleditlayout.setVisibility(View.GONE);
                    set_weight.setVisibility(View.GONE);
                } else {
                    Util.showSnackBar(view, getString(R.string.no_pres_found));
                }
            }
        });


        // Save-layout handler. With weight_id 0 it asks where to save: Online opens the
        // named-setting dialog, and Local writes the four current weights to the "weights"
        // preferences at once. With a nonzero weight_id an existing online setting is being
        // edited, so it goes straight to the online dialog. The two SDK branches differ only in
        // the alert theme, because Theme_Material_Dialog_Alert needs Lollipop.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (weight_id == 0) {
                        new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this, android.R.style.Theme_Material_Dialog_Alert)
                                .setTitle("Save Prescription setting")
                                .setMessage("Save Current Setting")
                                .setPositiveButton("Online", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        save_setting_dialog();
                                    }
                                })
                                .setNegativeButton("Local", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences preferences = getSharedPreferences("weights", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putFloat("headerweight", defaultheaderweight);
                                        editor.putFloat("footerweight", defaultfooterweight);
                                        editor.putFloat("midweight", defaultmidweight);
                                        editor.putFloat("sideweight", defaultsideimgweight);
                                        // commit() writes synchronously, so the snackbar below
                                        // appears only after the write has run.
                                        editor.commit();
                                        Util.showSnackBar(view, "Layout set successfully");
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        save_setting_dialog();
                    }
                } else {
                    if (weight_id == 0) {
                        new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this)
                                .setTitle("Save Prescription setting")
                                .setMessage("Save Current Setting")
                                .setPositiveButton("Online", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        save_setting_dialog();
                                    }
                                })
                                .setNegativeButton("Local", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences preferences = getSharedPreferences("weights", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putFloat("headerweight", defaultheaderweight);
                                        editor.putFloat("footerweight", defaultfooterweight);
                                        editor.putFloat("midweight", defaultmidweight);
                                        editor.putFloat("sideweight", defaultsideimgweight);
                                        editor.commit();
                                        Util.showSnackBar(view, "Layout set successfully");
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        save_setting_dialog();
                    }
                }


            }
        };
        set_weight.setOnClickListener(listener);

        // Sets the side weight to 0 so the side panel takes no share of its parent's space. The
        // field is updated too, so a later save stores 0 and sideimgplus grows the panel again
        // from 0.
        hidesideimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultsideimgweight = 0.0f;
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlsideimg.getLayoutParams();
                param.weight = defaultsideimgweight;
                rlsideimg.setLayoutParams(param);

            }
        });
        // Without templates the dialog starts in editor mode, the same state the editlayout toggle
        // would produce.
        if (list.size() == 0) {
            header.setText(getString(R.string.edit_layout));
            txteditlayout.setText(getString(R.string.select_pres));
            multi_pres.setVisibility(View.GONE);
            rleditlayout.setVisibility(View.VISIBLE);
            set_weight.setVisibility(View.VISIBLE);
        }

        // Grows the header by 0.1 and shrinks the middle by the same amount, so the three still
        // add up to 10. For example, 1.5 becomes 1.6 and the middle becomes 10 - (1.0 + 1.6) =
        // 7.4. The bound is checked before the step, so a press made just below 2 still adds a
        // full 0.1.
        headerplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (defaultheaderweight < 2f) {
                    defaultheaderweight = (defaultheaderweight + 0.1f);
                    LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) rlMainheader.getLayoutParams();
                    param1.weight = defaultheaderweight;
                    rlMainheader.setLayoutParams(param1);
                    // The middle is recomputed from the other two rather than stepped, so it stays
                    // consistent with them up to float rounding.
                    defaultmidweight = 10 - (defaultfooterweight + defaultheaderweight);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlmainmid.getLayoutParams();
                    param.weight = defaultmidweight;
                    rlmainmid.setLayoutParams(param);
                } else {
                    Util.showSnackBar(view, "You can not increase more");
                }
            }
        });

        // Mirror of headerplus with a lower bound of 1. From 1.5, five presses reach about 1.0,
        // and the middle about 10 - (1.0 + 1.0) = 8.0.
        headerminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (defaultheaderweight > 1f) {
                    defaultheaderweight = (defaultheaderweight - 0.1f);
                    LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) rlMainheader.getLayoutParams();
                    param1.weight = defaultheaderweight;
                    rlMainheader.setLayoutParams(param1);
                    defaultmidweight = 10 - (defaultfooterweight + defaultheaderweight);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlmainmid.getLayoutParams();
                    param.weight = defaultmidweight;
                    rlmainmid.setLayoutParams(param);
                } else {
                    Util.showSnackBar(view, "You can not decrease more");
                }

            }
        });

        // Changes only the side panel, leaving the main weights untouched. The upper bound of 5 is
        // checked before the step.
        sideimgplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (defaultsideimgweight < 5f) {
                    defaultsideimgweight = (defaultsideimgweight + 0.1f);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlsideimg.getLayoutParams();
                    param.weight = defaultsideimgweight;
                    rlsideimg.setLayoutParams(param);
                } else {
                    Util.showSnackBar(view, "You can not increase more");
                }

            }
        });


        // Mirrors sideimgplus downward and touches only the side panel's weight.
        sideimgminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                defaultsideimgweight = (defaultsideimgweight - 0.1f);

                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlsideimg.getLayoutParams();
                param.weight = defaultsideimgweight;
                rlsideimg.setLayoutParams(param);


            }
        });

        // Footer grows in 0.1 steps while below 1.4, and the middle absorbs the difference. From
        // the default 1.0, four presses give about 1.4 and a middle of about 10 - (1.4 + 1.5) =
        // 7.1.
        footerplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (defaultfooterweight < 1.4f) {
                    defaultfooterweight = (defaultfooterweight + 0.1f);
                    LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) rlmainfooter.getLayoutParams();
                    param1.weight = defaultfooterweight;
                    rlmainfooter.setLayoutParams(param1);
                    defaultmidweight = 10 - (defaultfooterweight + defaultheaderweight);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlmainmid.getLayoutParams();
                    param.weight = defaultmidweight;
                    rlmainmid.setLayoutParams(param);
                } else {
                    Util.showSnackBar(view, "You can not increase more");
                }

            }
        });

        // Footer shrinks while above 0.5. From 1.0, five presses give about 0.5 and a middle of 10
        // - (0.5 + 1.5) = 8.0.
        footerminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (defaultfooterweight > 0.5f) {
                    defaultfooterweight = (defaultfooterweight - 0.1f);
                    LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) rlmainfooter.getLayoutParams();
                    param1.weight = defaultfooterweight;
                    rlmainfooter.setLayoutParams(param1);
                    defaultmidweight = 10 - (defaultfooterweight + defaultheaderweight);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlmainmid.getLayoutParams();
                    param.weight = defaultmidweight;
                    rlmainmid.setLayoutParams(param);
                } else {
                    Util.showSnackBar(view, "You can not decrease more");
                }

            }
        });


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pres_dialog.dismiss();
            }
        });
        // The save button resets whatever the current mode shows. In picker mode it clears the
        // three stored prescription parts after confirmation. In editor mode it restores the
        // default weights. Both branches choose the Material alert theme on Lollipop and later.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (multi_pres.getVisibility() == View.VISIBLE) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this, android.R.style.Theme_Material_Dialog_Alert)
                                .setTitle("Reset Prescription?")
                                .setMessage("Are you sure you wanna reset the prescription?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Empty strings overwrite the header, footer and side
                                        // image keys that saveCurrentModel fills. setHeader is
                                        // called only after commit() returns, so the cleared
                                        // values are already stored when it runs.
                                        SharedPreferences preferences = getSharedPreferences("clippres", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("TOP_HEADER", "");
                                        editor.putString("BOTTOM_FOOTER", "");
                                        editor.putString("SIDE_IMAGE", "");
                                        editor.commit();
                                        Util.showSnackBar(view, "Prescription Cleared Successfully");
                                        setHeader();
                                        pres_dialog.dismiss();

                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining still closes the whole prescription dialog,
                                        // unlike the layout reset below, whose No leaves the
                                        // editor open.
                                        pres_dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this)
                                .setTitle("Reset Prescription?")
                                .setMessage("Are you sure you wanna reset the prescription?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences preferences = getSharedPreferences("clippres", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("TOP_HEADER", "");
                                        editor.putString("BOTTOM_FOOTER", "");
                                        editor.putString("SIDE_IMAGE", "");
                                        editor.commit();
                                        Util.showSnackBar(view, "Prescription Cleared Successfully");
                                        setHeader();
                                        pres_dialog.dismiss();

                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pres_dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this, android.R.style.Theme_Material_Dialog_Alert)
                                .setTitle("Reset Layout?")
                                .setMessage("Are you sure you wanna reset the layout?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Puts each panel back to the defaults of 1.5 for the
                                        // header, 7.5 for the middle, 1.0 for the footer and 2.5
                                        // for the side image, and stores them in "weights". Fields
                                        // and LayoutParams change together, so later plus and
                                        // minus presses start from the defaults.
                                        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) rlmainfooter.getLayoutParams();
                                        param1.weight = 1.0f;
                                        defaultfooterweight = 1.0f;
                                        rlmainfooter.setLayoutParams(param1);
                                        LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) rlMainheader.getLayoutParams();
                                        param3.weight = 1.5f;
                                        defaultheaderweight = 1.5f;
                                        rlMainheader.setLayoutParams(param3);
                                        defaultmidweight = 7.5f;
                                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlmainmid.getLayoutParams();
                                        param.weight = defaultmidweight;
                                        rlmainmid.setLayoutParams(param);
                                        defaultsideimgweight = 2.5f;
                                        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) rlsideimg.getLayoutParams();
                                        param2.weight = defaultsideimgweight;
                                        rlsideimg.setLayoutParams(param2);
                                        SharedPreferences preferences = getSharedPreferences("weights", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putFloat("headerweight", defaultheaderweight);
                                        editor.putFloat("footerweight", defaultfooterweight);
                                        editor.putFloat("midweight", defaultmidweight);
                                        editor.putFloat("sideweight", defaultsideimgweight);
                                        editor.commit();


                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    // Declining does nothing, and the editor stays open with its
                                    // current weights.
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {

                        new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this)
                                .setTitle("Reset Layout?")
                                .setMessage("Are you sure you wanna reset the layout?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) rlmainfooter.getLayoutParams();
                                        param1.weight = 1.0f;
                                        defaultfooterweight = 1.0f;
                                        rlmainfooter.setLayoutParams(param1);
                                        LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) rlMainheader.getLayoutParams();
                                        param3.weight = 1.5f;
                                        defaultheaderweight = 1.5f;
                                        rlMainheader.setLayoutParams(param3);
                                        defaultmidweight = 7.5f;
                                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rlmainmid.getLayoutParams();
                                        param.weight = defaultmidweight;
                                        rlmainmid.setLayoutParams(param);
                                        defaultsideimgweight = 2.5f;
                                        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) rlsideimg.getLayoutParams();
                                        param2.weight = defaultsideimgweight;
                                        rlsideimg.setLayoutParams(param2);
                                        SharedPreferences preferences = getSharedPreferences("weights", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putFloat("headerweight", defaultheaderweight);
                                        editor.putFloat("footerweight", defaultfooterweight);
                                        editor.putFloat("midweight", defaultmidweight);
                                        editor.putFloat("sideweight", defaultsideimgweight);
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

            }
        });
        // The layout manager is always attached, but an adapter only when templates exist;
        // MultiPrescriptionAdapter receives the "LIVE" tag.
        multi_pres.setLayoutManager(linearLayoutManager);
        if (list.size() > 0) {
            multi_pres.setAdapter(new MultiPrescriptionAdapter(this, list, "LIVE"));
        }
        // Window changes follow show(): a transparent background so only the layout's own views
        // draw, the DialogTheme2 animation, full width and content height.
        pres_dialog.show();
        pres_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pres_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        pres_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stores a chosen template. It accepts the model only when it exists and at least one of top,
     * left or bottom is non-empty; otherwise it asks the user to select one. Top, bottom and left
     * go to the header, footer and side image keys of "clippres". In SmartPen mode the top is also
     * kept under the key for the current OPD, IPD or EMERGENCY mode, and any other mode adds
     * nothing.
     */
    public void saveCurrentModel(MultiPresModel model) {
        if (model != null && (!model.getTop().equalsIgnoreCase("") || !model.getLeft().equalsIgnoreCase("") || !model.getBottom().equalsIgnoreCase(""))) {
            SharedPreferences preferences = getSharedPreferences("clippres", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("TOP_HEADER", model.getTop());
            editor.putString("BOTTOM_FOOTER", model.getBottom());
            editor.putString("SIDE_IMAGE", model.getLeft());
            // Both comparisons ignore case, so "smartpen" with "opd" selects the same key as
            // "SmartPen" with "OPD".
            if (permission_for.equalsIgnoreCase("SmartPen")) {
                if (seleted_mode.equalsIgnoreCase("OPD")) {
                    editor.putString("Smart_OPD", model.getTop());
                } else if (seleted_mode.equalsIgnoreCase("IPD")) {
                    editor.putString("Smart_IPD", model.getTop());
                } else if (seleted_mode.equalsIgnoreCase("EMERGENCY")) {
                    editor.putString("Smart_EMERGENCY", model.getTop());
                }
            }
            editor.commit();
            Util.showSnackBar(findViewById(android.R.id.content), "Prescription Selected Successfully");
            // Called after commit(), so the newly chosen parts are already stored.
            setHeader();
            // If ipdDialog was never assigned, the NullPointerException is caught and ignored, so
            // the selection still completes.
            try {
                ipdDialog.dismiss();
            } catch (Exception ex) {

            }

        } else {
            View contextView = findViewById(android.R.id.content);
            Util.showSnackBar(findViewById(android.R.id.content), "Please select prescription");
        }
    }

    /**
     * Kept in a field so the cancel and save listeners can dismiss the dialog built by
     * save_setting_dialog; each call replaces it.
     */
    Dialog setting_dialog;

    /**
     * Asks for a setting name and sends the current weights online. An empty name only shows a
     * toast and keeps the dialog open. On success the weights are also written to the local
     * "weights" preferences, so both stores hold the same values, and the dialog closes.
     */
    private void save_setting_dialog() {
        setting_dialog = new Dialog(this);
        setting_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setting_dialog.setContentView(R.layout.layout_setting_online_dialog);
        setting_dialog.setCancelable(false);

        // Get the button views
        CardView crdSaveBtn = (CardView) setting_dialog.findViewById(R.id.crd_save);
        CardView cancel_dialog = (CardView) setting_dialog.findViewById(R.id.crd_cancel);

        // Get the EditText
        final EditText edt_title = (EditText) setting_dialog.findViewById(R.id.edt_title);
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setting_dialog.dismiss();
            }
        });

        // Prefilled only when setting_name is non-empty; otherwise the box keeps whatever its
        // layout defines.
        if (!setting_name.equalsIgnoreCase("")) {
            edt_title.setText(setting_name);

        }

        crdSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The length check uses the untrimmed text, while the name passed on is
                    // trimmed.
                    if (edt_title.getText().length() > 0) {

                        // Id 0 with ADD creates a new setting. Otherwise UPDATE targets weight_id,
                        // which is reset right after so the next save adds again.
                        if (weight_id == 0) {
                            manage_prescription_setting("ADD", edt_title.getText().toString().trim(), 0);
                        } else {
                            manage_prescription_setting("UPDATE", edt_title.getText().toString().trim(), weight_id);
                            weight_id = 0;
                        }
                        SharedPreferences preferences = getSharedPreferences("weights", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putFloat("headerweight", defaultheaderweight);
                        editor.putFloat("footerweight", defaultfooterweight);
                        editor.putFloat("midweight", defaultmidweight);
                        editor.putFloat("sideweight", defaultsideimgweight);
                        editor.commit();
                        setting_dialog.dismiss();
                    } else {
                        Toast.makeText(LiveModeActivity.this, "" + getString(R.string.fill_setting_name), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                    e.printStackTrace();
                }
            }
        });


        // Same window setup as the prescription dialog, applied after show().
        setting_dialog.show();
        setting_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setting_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        setting_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


}
