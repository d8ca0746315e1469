/*
 * Builds, shows and hides a slide-in quick access panel, opens a searchable tags dialog, and shows
 * a chosen tag's HTML description inside the screen. setupQuickAccess fills the panel's
 * RecyclerView with QuickAccessModel entries picked from eight fixed menus; the choice depends on
 * the VACCINATION preference, mode_type and AppGlobals.App_category. tags_dialog loads tags,
 * filters them as the user types and, for milestones, asks for a gender first. setTags then writes
 * the chosen description into one of two WebViews and slides the panel out. The panel's open and
 * close steps share openingflag and closingflag, which mHandler clears 500 ms later, and
 * check_internet sends one connectivity command through WSInteraction with this activity as its
 * listener.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jjoe64.graphview.GraphView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.QuickAccessModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_check_connectivity;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.util.ArrayList;

/**
 * Implements the websocket listener, the pen scanner, offline image and tablet data callbacks, and
 * click handling, so instances of this activity are passed straight to those services as their
 * listener.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener,BleDeviceScannerCallback, Offline_Images_Callback,
        IBleUsbDataReturnInterface, View.OnClickListener {
    /**
     * The Handler is created when the activity is built, so it uses that thread's Looper. Every
     * delayed Runnable below goes through it: each one clears a guard flag or hides llquick_access
     * 500 ms after an animation starts.
     */
    private Handler mHandler = new Handler();
    RecyclerView quicklist;
    RelativeLayout llquick_access;
    int i;
    ListView list;
    RelativeLayout crd_quick_access;
    /**
     * When 1, this lets close_quick_access close the panel even if no other condition allows it.
     * The close path sets it back to 0, so each permission covers only one close.
     */
    int closeflag = 0;
    /**
     * Set to 1 while the panel is opening and cleared 500 ms later, so setupQuickAccess does
     * nothing if called again within that time.
     */
    int openingflag = 0;
    /**
     * Set to 1 while the panel is closing and cleared 500 ms later, so close_quick_access ignores
     * repeated calls during that time.
     */
    int closingflag = 0;
    /**
     * Default "old" picks the longer menus, which include the medical record and appointment
     * entries. Any value matching "new" (case ignored) drops those two entries and also lets
     * close_quick_access close without a selected patient.
     */
    String mode_type = "old";
    /**
     * Only a value matching "yes" (case ignored) adds the announcement entry before exit in
     * setupQuickAccess.
     */
    String flag_smart_clinic = "no";
    RelativeLayout rlBoy, rlGirl, rlSelectGender;
    RecyclerView rectags;
    QuickAccessadapter quickAdapter;
    ClipboardTagsAdapter tagsadapter;
    GraphView CIRCUMFERENCEGraph;
    GraphView heightgraph;
    GraphView weightgraph;
    ImageView header;
    WebView txtmilestones;
    WebView txttags;
    /**
     * True by default. While true, close_quick_access always closes the panel, and setTags slides
     * the panel away after showing a tag.
     */
    boolean enableLiveMode = true;
    /**
     * setTags compares this value: "PRESCRIPTION_TAG" fills txttags, "CHILD_MILESTONE" fills
     * txtmilestones, and any other value fills neither WebView but still dismisses the dialog.
     */
    String tag_for = "";
    /**
     * Once true, check_internet sends nothing more. Nothing in this class sets it back to false,
     * so only one connectivity request goes out per instance.
     */
    boolean check_internet_called = false;

    Dialog tags_dialog;
    LinearLayout rlmilestones, rltags;
    /**
     * Builds a fresh entry list each time the panel opens and gives it to a new
     * QuickAccessadapter. Closing is left to close_quick_access or setTags.
     */
    public void setupQuickAccess() {
        try {
            // Guards against a second open while the slide-in animation from an earlier call is
            // still within its 500 ms window.
            if (openingflag == 0) {
                SharedPreferences shared2 = this.getSharedPreferences("MyPrefs", 0);
                // The VACCINATION value chooses between the two menu families below. A value
                // matching "yes" adds a "vaccine" entry that the other family lacks.
                String Feature = shared2.getString("VACCINATION", null);
                // The flag is set before the animation starts and cleared by a fixed 500 ms delay,
                // whether or not the animation has really finished by then.
                openingflag = 1;
                llquick_access.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_right1);
                crd_quick_access.startAnimation(animation);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        openingflag = 0;
                    }
                }, 500);
                // Each entry goes in at index i of its loop. Every loop writes exactly one entry
                // per pass, so index i always equals the current size and add(i, ...) only
                // appends. The fixed trailing entries are added after the loops.
                ArrayList<QuickAccessModel> arrayList = new ArrayList<QuickAccessModel>();

                // Eight menus are chosen by three switches. VACCINATION yes/no decides the
                // "vaccine" entry, mode_type new/old decides "Folder" and "Appointment", and
                // Hospital or not decides "Vaccination" and "graph". For example,
                // yes+old+non-Hospital fills 12 entries (indices 0 to 11), while no+new+Hospital
                // fills 7.
                if (Feature.equalsIgnoreCase("yes")) {
                    // In "new" mode there is no medical record or appointment entry, so "tags"
                    // moves up to index 1 or 2.
                    if (mode_type.equalsIgnoreCase("new")) {
                        // Hospital menus leave out the child vaccination entry and the growth
                        // chart entry. Here that gives 8 entries: Add, tags, milestone, vaccine,
                        // offline, recordings, version, tagging.
                        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                            for (int i = 0; i <= 7; i++) {
                                QuickAccessModel quickAccessModel = new QuickAccessModel();
                                if (i == 0) {
                                    quickAccessModel.setName(getString(R.string.add_patient));
                                    quickAccessModel.setType("Add");
                                } else if (i == 1) {
                                    quickAccessModel.setName(getString(R.string.health_tags));
                                    quickAccessModel.setType("tags");
                                } else if (i == 2) {
                                    quickAccessModel.setName(getString(R.string.child_milestone));
                                    quickAccessModel.setType("milestone");
                                }
                                else if (i == 3) {
                                    quickAccessModel.setName(getString(R.string.vaccination));
                                    quickAccessModel.setType("vaccine");
                                }else if (i == 4) {
                                    quickAccessModel.setName(getString(R.string.upload_pres));
                                    quickAccessModel.setType("offline");
                                }  else if (i == 5) {
                                    quickAccessModel.setName(getString(R.string.upload_record));
                                    quickAccessModel.setType("recordings");
                                } else if (i == 6) {
                                    quickAccessModel.setName(getString(R.string.revert_version));
                                    quickAccessModel.setType("version");
                                } else if (i == 7) {
                                    // The label offers the opposite of the current state:
                                    // "disabled" (case ignored) shows the enable text, and any
                                    // other value of taggings shows the disable text. The type
                                    // stays "tagging" either way.
                                    if (taggings.equalsIgnoreCase("disabled")) {
                                        quickAccessModel.setName(getString(R.string.enable_tagging));
                                    } else {
                                        quickAccessModel.setName(getString(R.string.disable_tagging));
                                    }
                                    quickAccessModel.setType("tagging");
                                }
                                // If a loop bound were raised without adding a matching else-if,
                                // the extra index would get a QuickAccessModel with no name or
                                // type set.
                                arrayList.add(i, quickAccessModel);
                            }
                        } else {
                            // Non-Hospital "new" menu with vaccination: 10 entries. "Vaccination"
                            // sits at 1 and "graph" at 5, between vaccine and offline.
                            for (int i = 0; i <= 9; i++) {
                                QuickAccessModel quickAccessModel = new QuickAccessModel();
                                if (i == 0) {
                                    quickAccessModel.setName(getString(R.string.add_patient));
                                    quickAccessModel.setType("Add");
                                } else if (i == 1) {
                                    quickAccessModel.setName(getString(R.string.vaccine_child));
                                    quickAccessModel.setType("Vaccination");
                                }else if (i == 2) {
                                    quickAccessModel.setName(getString(R.string.health_tags));
                                    quickAccessModel.setType("tags");
                                }else if (i == 3) {
                                    quickAccessModel.setName(getString(R.string.child_milestone));
                                    quickAccessModel.setType("milestone");
                                }
                                else if (i == 4) {
                                    quickAccessModel.setName(getString(R.string.vaccination));
                                    quickAccessModel.setType("vaccine");
                                }else if (i == 5) {
                                    quickAccessModel.setName(getString(R.string.growth_chart));
                                    quickAccessModel.setType("graph");
                                }

                                else if (i == 6){
                                    quickAccessModel.setName(getString(R.string.upload_pres));
                                    quickAccessModel.setType("offline");
                                }
                                else if (i == 7) {
                                    quickAccessModel.setName(getString(R.string.upload_record));
                                    quickAccessModel.setType("recordings");
                                }
                                else if (i == 8) {
                                    quickAccessModel.setName(getString(R.string.revert_version));
                                    quickAccessModel.setType("version");
                                }
                                else if (i == 9) {
                                    if (taggings.equalsIgnoreCase("disabled")) {
                                        quickAccessModel.setName(getString(R.string.enable_tagging));
                                    }
                                    else{
                                        quickAccessModel.setName(getString(R.string.disable_tagging));
                                    }
                                    quickAccessModel.setType("tagging");
                                }
                                arrayList.add(i, quickAccessModel);
                            }
                        }
                    } else {
                        // Hospital "old" menu with vaccination: 10 entries. Here vaccine (4) comes
                        // before milestone (5), the reverse of the "new" Hospital order.
                        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                            for (int i = 0; i <= 9; i++) {
                                QuickAccessModel quickAccessModel = new QuickAccessModel();
                                if (i == 0) {
                                    quickAccessModel.setName(getString(R.string.add_patient));
                                    quickAccessModel.setType("Add");
                                } else if (i == 1) {
                                    quickAccessModel.setName(getString(R.string.medical_record));
                                    quickAccessModel.setType("Folder");
                                } else if (i == 2) {
                                    quickAccessModel.setName(getString(R.string.my_appoint));
                                    quickAccessModel.setType("Appointment");
                                }
                                else if (i == 3) {
                                    quickAccessModel.setName(getString(R.string.health_tags));
                                    quickAccessModel.setType("tags");
                                }
                                else if (i == 4) {
                                    quickAccessModel.setName(getString(R.string.vaccination));
                                    quickAccessModel.setType("vaccine");
                                }
                                else if (i == 5) {
                                    quickAccessModel.setName(getString(R.string.child_milestone));
                                    quickAccessModel.setType("milestone");
                                }
                                else if (i == 6) {
                                    quickAccessModel.setName(getString(R.string.upload_pres));
                                    quickAccessModel.setType("offline");
                                }
                                else if (i == 7) {
                                    quickAccessModel.setName(getString(R.string.upload_record));
                                    quickAccessModel.setType("recordings");
                                } else if (i == 8) {
                                    quickAccessModel.setName(getString(R.string.revert_version));
                                    quickAccessModel.setType("version");
                                }
                                else if (i == 9) {
                                    if (taggings.equalsIgnoreCase("disabled")) {
                                        quickAccessModel.setName(getString(R.string.enable_tagging));
                                    }
                                    else{
                                        quickAccessModel.setName(getString(R.string.disable_tagging));
                                    }
                                    quickAccessModel.setType("tagging");
                                }
                                arrayList.add(i, quickAccessModel);
                            }
                        } else {
                            // The largest menu, non-Hospital "old" with vaccination: 12 entries,
                            // with "Folder", "Appointment", "Vaccination" and "graph" all present.
                            for (int i = 0; i <= 11; i++) {
                                QuickAccessModel quickAccessModel = new QuickAccessModel();
                                if (i == 0) {
                                    quickAccessModel.setName(getString(R.string.add_patient));
                                    quickAccessModel.setType("Add");
                                } else if (i == 1) {
                                    quickAccessModel.setName(getString(R.string.medical_record));
                                    quickAccessModel.setType("Folder");
                                } else if (i == 2) {
                                    quickAccessModel.setName(getString(R.string.my_appoint));
                                    quickAccessModel.setType("Appointment");
                                }
                                else if (i == 3) {
                                    quickAccessModel.setName(getString(R.string.vaccine_child));
                                    quickAccessModel.setType("Vaccination");
                                }
                                else if (i == 4) {
                                    quickAccessModel.setName(getString(R.string.health_tags));
                                    quickAccessModel.setType("tags");
                                }
                                else if (i == 5) {
                                    quickAccessModel.setName(getString(R.string.child_milestone));
                                    quickAccessModel.setType("milestone");
                                }else if (i == 6) {
                                    quickAccessModel.setName(getString(R.string.vaccination));
                                    quickAccessModel.setType("vaccine");
                                }else if (i == 7) {
                                    quickAccessModel.setName(getString(R.string.growth_chart));
                                    quickAccessModel.setType("graph");
                                }
                                else if (i == 8) {
                                    quickAccessModel.setName(getString(R.string.upload_pres));
                                    quickAccessModel.setType("offline");
                                }
                                else if (i == 9) {
                                    quickAccessModel.setName(getString(R.string.upload_record));
                                    quickAccessModel.setType("recordings");
                                } else if (i == 10) {
                                    quickAccessModel.setName(getString(R.string.revert_version));
                                    quickAccessModel.setType("version");
                                }
                                else if (i == 11) {
                                    if (taggings.equalsIgnoreCase("disabled")) {
                                        quickAccessModel.setName(getString(R.string.enable_tagging));
                                    }
                                    else{
                                        quickAccessModel.setName(getString(R.string.disable_tagging));
                                    }
                                    quickAccessModel.setType("tagging");
                                }
                                arrayList.add(i, quickAccessModel);
                            }
                        }
                    }
                } else {
                    // This family has no "vaccine" entry, so each menu is one shorter than its
                    // counterpart above.
                    if (mode_type.equalsIgnoreCase("new")) {
                        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                            // Hospital "new" menu without vaccination: 7 entries, with tagging at
                            // 6.
                            for (int i = 0; i <= 6; i++) {
                                QuickAccessModel quickAccessModel = new QuickAccessModel();
                                if (i == 0) {
                                    quickAccessModel.setName(getString(R.string.add_patient));
                                    quickAccessModel.setType("Add");
                                }

                                else if (i == 1) {
                                    quickAccessModel.setName(getString(R.string.health_tags));
                                    quickAccessModel.setType("tags");
                                } else if (i == 2) {
                                    quickAccessModel.setName(getString(R.string.child_milestone));
                                    quickAccessModel.setType("milestone");
                                } else if (i == 3) {
                                    quickAccessModel.setName(getString(R.string.upload_pres));
                                    quickAccessModel.setType("offline");
                                } else if (i == 4) {
                                    quickAccessModel.setName(getString(R.string.upload_record));
                                    quickAccessModel.setType("recordings");
                                } else if (i == 5) {
                                    quickAccessModel.setName(getString(R.string.revert_version));
                                    quickAccessModel.setType("version");
                                } else if (i == 6) {
                                    if (taggings.equalsIgnoreCase("disabled")) {
                                        quickAccessModel.setName(getString(R.string.enable_tagging));
                                    }
                                    else{
                                        quickAccessModel.setName(getString(R.string.disable_tagging));
                                    }
                                    quickAccessModel.setType("tagging");
                                }
                                arrayList.add(i, quickAccessModel);
                            }
                        } else {
                            // Non-Hospital "new" menu without vaccination: 9 entries, with "graph"
                            // at 4 right after milestone.
                            for (int i = 0; i <= 8; i++) {
                                QuickAccessModel quickAccessModel = new QuickAccessModel();
                                if (i == 0) {
                                    quickAccessModel.setName(getString(R.string.add_patient));
                                    quickAccessModel.setType("Add");
                                } else if (i == 1) {
                                    quickAccessModel.setName(getString(R.string.vaccine_child));
                                    quickAccessModel.setType("Vaccination");
                                }else if (i == 2) {
                                    quickAccessModel.setName(getString(R.string.health_tags));
                                    quickAccessModel.setType("tags");
                                }
                                else if (i == 3) {
                                    quickAccessModel.setName(getString(R.string.child_milestone));
                                    quickAccessModel.setType("milestone");
                                }
                                else if (i == 4) {
                                    quickAccessModel.setName(getString(R.string.growth_chart));
                                    quickAccessModel.setType("graph");
                                }
                                else if (i == 5) {
                                    quickAccessModel.setName(getString(R.string.upload_pres));
                                    quickAccessModel.setType("offline");
                                } else if (i == 6) {
                                    quickAccessModel.setName(getString(R.string.upload_record));
                                    quickAccessModel.setType("recordings");
                                } else if (i == 7) {
                                    quickAccessModel.setName(getString(R.string.revert_version));
                                    quickAccessModel.setType("version");
                                }
                                else if (i == 8) {
                                    if (taggings.equalsIgnoreCase("disabled")) {
                                        quickAccessModel.setName(getString(R.string.enable_tagging));
                                    }
                                    else{
                                        quickAccessModel.setName(getString(R.string.disable_tagging));
                                    }
                                    quickAccessModel.setType("tagging");
                                }
                                arrayList.add(i, quickAccessModel);
                            }
                        }
                    } else {
                        // Hospital "old" menu without vaccination: 9 entries, with Folder and
                        // Appointment at 1 and 2.
                        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                            for (int i = 0; i <= 8; i++) {
                                QuickAccessModel quickAccessModel = new QuickAccessModel();
                                if (i == 0) {
                                    quickAccessModel.setName(getString(R.string.add_patient));
                                    quickAccessModel.setType("Add");
                                } else if (i == 1) {
                                    quickAccessModel.setName(getString(R.string.medical_record));
                                    quickAccessModel.setType("Folder");
                                } else if (i == 2) {
                                    quickAccessModel.setName(getString(R.string.my_appoint));
                                    quickAccessModel.setType("Appointment");
                                } else if (i == 3) {
                                    quickAccessModel.setName(getString(R.string.health_tags));
                                    quickAccessModel.setType("tags");
                                } else if (i == 4) {
                                    quickAccessModel.setName(getString(R.string.child_milestone));
                                    quickAccessModel.setType("milestone");
                                } else if (i == 5) {
                                    quickAccessModel.setName(getString(R.string.upload_pres));
                                    quickAccessModel.setType("offline");
                                } else if (i == 6) {
                                    quickAccessModel.setName(getString(R.string.upload_record));
                                    quickAccessModel.setType("recordings");
                                } else if (i == 7) {
                                    quickAccessModel.setName(getString(R.string.revert_version));
                                    quickAccessModel.setType("version");
                                }

                                else if (i == 8) {
                                    if (taggings.equalsIgnoreCase("disabled")) {
                                        quickAccessModel.setName(getString(R.string.enable_tagging));
                                    }
                                    else{
                                        quickAccessModel.setName(getString(R.string.disable_tagging));
                                    }
                                    quickAccessModel.setType("tagging");
                                }
                                arrayList.add(i, quickAccessModel);
                            }
                        } else {
                            // Non-Hospital "old" menu without vaccination: 11 entries, with
                            // tagging at 10.
                            for (int i = 0; i <= 10; i++) {
                                QuickAccessModel quickAccessModel = new QuickAccessModel();
                                if (i == 0) {
                                    quickAccessModel.setName(getString(R.string.add_patient));
                                    quickAccessModel.setType("Add");
                                } else if (i == 1) {
                                    quickAccessModel.setName(getString(R.string.medical_record));
                                    quickAccessModel.setType("Folder");
                                } else if (i == 2) {
                                    quickAccessModel.setName(getString(R.string.my_appoint));
                                    quickAccessModel.setType("Appointment");
                                }
                                else if (i == 3) {
                                    quickAccessModel.setName(getString(R.string.vaccine_child));
                                    quickAccessModel.setType("Vaccination");
                                }
                                else if (i == 4) {
                                    quickAccessModel.setName(getString(R.string.health_tags));
                                    quickAccessModel.setType("tags");
                                }
                                else if (i == 5) {
                                    quickAccessModel.setName(getString(R.string.child_milestone));
                                    quickAccessModel.setType("milestone");
                                } else if (i == 6) {
                                    quickAccessModel.setName(getString(R.string.growth_chart));
                                    quickAccessModel.setType("graph");
                                }
                                else if (i == 7) {
                                    quickAccessModel.setName(getString(R.string.upload_pres));
                                    quickAccessModel.setType("offline");
                                }
                                else if (i == 8) {
                                    quickAccessModel.setName(getString(R.string.upload_record));
                                    quickAccessModel.setType("recordings");
                                }else if (i == 9) {
                                    quickAccessModel.setName(getString(R.string.revert_version));
                                    quickAccessModel.setType("version");
                                }
                                else if (i == 10) {
                                    if (taggings.equalsIgnoreCase("disabled")) {
                                        quickAccessModel.setName(getString(R.string.enable_tagging));
                                    }
                                    else{
                                        quickAccessModel.setName(getString(R.string.disable_tagging));
                                    }
                                    quickAccessModel.setType("tagging");
                                }
                                arrayList.add(i, quickAccessModel);
                            }
                        }
                    }
                }

                // Number of growth graphs currently shown
                int counts = 0;
                if (heightgraph.getVisibility() == View.VISIBLE) {
                    counts += 1;
                }
                if (weightgraph.getVisibility() == View.VISIBLE) {
                    counts += 1;
                }
                if (CIRCUMFERENCEGraph.getVisibility() == View.VISIBLE) {
                    counts += 1;
                }
                // Opening the panel also stores this count in AppGlobals.visiblegraphs. For
                // example, if the height and weight graphs are visible and the circumference graph
                // is gone, the stored value is 2.
                AppGlobals.visiblegraphs = counts;
                // The trailing entries are added with plain add, so they always follow the loop
                // entries: change_mode, then the optional announcement, then exit. The 12-entry
                // menu therefore ends up with 14 entries, or 15 with the announcement.
                QuickAccessModel quickccessModel = new QuickAccessModel();
                quickccessModel.setName(getString(R.string.change_mode));
                quickccessModel.setType("change_mode");
                arrayList.add(quickccessModel);
                if (flag_smart_clinic.equalsIgnoreCase("yes")) {
                    QuickAccessModel quickccessModel1 = new QuickAccessModel();
                    quickccessModel1.setName(getString(R.string.announcement));
                    quickccessModel1.setType("announcement");
                    arrayList.add(quickccessModel1);
                }
                QuickAccessModel quickccessModel1 = new QuickAccessModel();
                quickccessModel1.setName(getString(R.string.exit));
                quickccessModel1.setType("exit");
                arrayList.add(quickccessModel1);
                // A new adapter is built on every open, so the tagging label always shows the
                // current taggings value rather than an older list.
                quickAdapter = new QuickAccessadapter(this, arrayList);
                quicklist.setAdapter(quickAdapter);
            }

        } catch (Exception e) {
            // Any exception is logged with its stack trace through AppGlobals.logger and then
            // printed. The panel may already be visible and sliding when a later step throws,
            // because visibility and the animation are set before the list is built.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Starts as "disabled". setupQuickAccess reads it only to choose the enable or disable label
     * for the tagging entry.
     */
    String taggings = "disabled";

    /**
     * Holds the action passed to the one check_internet call that actually sent a request. Calls
     * that are ignored do not overwrite it.
     */
    int show_pres_or_recording = 0;

    /**
     * Sends one connectivity check. The flag is set before the request runs, so a second call made
     * before any reply is dropped, along with its action value.
     */
    public void check_internet(int action) {
        if (!check_internet_called) {
            Cmd cmd = new CMD_check_connectivity();
            check_internet_called = true;
            show_pres_or_recording = action;
            // The command's JSON body and command name go to WSInteraction as a "post" request.
            // The activity is passed last and implements WSEventListener, so the reply comes back
            // through that interface.
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, LiveModeActivity.this);
            wsInteraction.execute();
        }
    }

    ImageView btnSearch;
    EditText edtSearch;

    /**
     * Each call builds a new Dialog and points rectags, rlSelectGender, rlBoy, rlGirl, edtSearch
     * and btnSearch at its views, replacing the references from any earlier dialog.
     */
    public void tags_dialog(final String requestfor) {
        tags_dialog = new Dialog(LiveModeActivity.this);
        tags_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tags_dialog.setContentView(R.layout.clipboard_tags_dialog);
        tags_dialog.setCancelable(true);
        rectags = tags_dialog.findViewById(R.id.rectags);
        rlSelectGender = tags_dialog.findViewById(R.id.rlSelectGender);
        rlGirl = tags_dialog.findViewById(R.id.rlGirl);

        rlBoy = tags_dialog.findViewById(R.id.rlBoy);
        edtSearch = tags_dialog.findViewById(R.id.edtSearch);
        btnSearch = tags_dialog.findViewById(R.id.btnSearch);
        // The watcher runs on every text change and filters the list through
        // tagsadapter.getFilter(). tagsadapter must be set before the user types, or the call
        // throws inside the watcher.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tagsadapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView header = tags_dialog.findViewById(R.id.header);
        // A milestone request shows the gender picker and loads nothing yet; the list is loaded
        // only after Boy or Girl is tapped. Any other request hides the picker and loads at once
        // with an empty gender.
        if (requestfor.equalsIgnoreCase("CHILD_MILESTONE")) {
            rlSelectGender.setVisibility(View.VISIBLE);
            header.setText(getString(R.string.child_milestone));
            edtSearch.setHint(getString(R.string.search_milestone_tags));
        } else {
            rlSelectGender.setVisibility(View.GONE);
            get_prescription_tag_list(requestfor, "");
            header.setText(getString(R.string.health_tags));
            edtSearch.setHint(getString(R.string.search_health_tags));
        }

        rlBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the list for the same request with gender "MALE" and hides the picker, so
                // the list takes over the dialog.
                get_prescription_tag_list(requestfor, "MALE");
                rlSelectGender.setVisibility(View.GONE);
            }
        });
        rlGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the Boy choice, but with "FEMALE".
                get_prescription_tag_list(requestfor, "FEMALE");
                rlSelectGender.setVisibility(View.GONE);
            }
        });

        // The window's background and size are set after show(). The transparent background lets
        // the layout's own shape show through, and the dialog spans the full width with its height
        // fitted to the content.
        tags_dialog.show();
        tags_dialog.getWindow();
        tags_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tags_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }
    /**
     * Called with the chosen tag. It dismisses the dialog first, so tags_dialog must have been
     * created; otherwise the exception is caught and logged and nothing is shown.
     */
    public void setTags(ClipboardTagsModel clipboardTagsModel) {
        try {
            tags_dialog.dismiss();
            if (tag_for.equalsIgnoreCase("PRESCRIPTION_TAG")) {
                rltags.setVisibility(View.VISIBLE);
                // Both WebViews get the same settings: JavaScript on, no cache, and no network
                // image loads. Because image loading itself stays on, only images that need no
                // network fetch can appear in the description.
                txttags.getSettings().setJavaScriptEnabled(true);
                txttags.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                txttags.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                txttags.getSettings().setAppCacheEnabled(false);
                txttags.getSettings().setBlockNetworkImage(true);
                txttags.getSettings().setLoadsImagesAutomatically(true);
                txttags.getSettings().setGeolocationEnabled(false);
                txttags.getSettings().setNeedInitialFocus(false);
                txttags.getSettings().setSaveFormData(false);
                // The description string is rendered directly as UTF-8 HTML, so any markup it
                // contains is shown as page content, not as text.
                txttags.loadDataWithBaseURL("", clipboardTagsModel.getDescription(), "text/html", "UTF-8", "");

            } else if (tag_for.equalsIgnoreCase("CHILD_MILESTONE")) {
                // Milestones go to their own container and WebView, so a health tag and a
                // milestone can both be visible at once.
                rlmilestones.setVisibility(View.VISIBLE);
                txtmilestones.getSettings().setJavaScriptEnabled(true);
                txtmilestones.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                txtmilestones.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                txtmilestones.getSettings().setAppCacheEnabled(false);
                txtmilestones.getSettings().setBlockNetworkImage(true);
                txtmilestones.getSettings().setLoadsImagesAutomatically(true);
                txtmilestones.getSettings().setGeolocationEnabled(false);
                txtmilestones.getSettings().setNeedInitialFocus(false);
                txtmilestones.getSettings().setSaveFormData(false);
                txtmilestones.loadDataWithBaseURL("", clipboardTagsModel.getDescription(), "text/html", "UTF-8", "");

            }
            // Slides the panel out only while enableLiveMode is true. llquick_access is hidden
            // after 500 ms, but closingflag is not set along this path.
            if (enableLiveMode) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_to_right1);
                crd_quick_access.startAnimation(animation);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        llquick_access.setVisibility(View.GONE);
                    }
                }, 500);
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }
    /**
     * Closes the panel only when no close is already in progress and at least one condition allows
     * it. Otherwise it shows a red snackbar and leaves the panel open.
     */
    public void close_quick_access() {
        if (closingflag == 0) {
            // Example: enableLiveMode false, AppGlobals.pres_edit_mode 0, closeflag 0 and
            // mode_type "old" means no condition holds, so the snackbar branch runs and the panel
            // stays visible.
            if (enableLiveMode || AppGlobals.pres_edit_mode == 1 || closeflag == 1 || mode_type.equalsIgnoreCase("new")) {
                closingflag = 1;
                // Using up closeflag here means a later close needs another condition or another
                // grant of closeflag.
                closeflag = 0;
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_to_right1);
                crd_quick_access.startAnimation(animation);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Hiding the panel and clearing closingflag happen in the same delayed
                        // Runnable, so a new close is accepted only once the panel is already
                        // gone.
                        llquick_access.setVisibility(View.GONE);
                        closingflag = 0;
                    }
                }, 500);
            } else {
                // The message is wrapped in an HTML font tag so it shows white on the red
                // background. The action has a null listener, so it only shows a label and runs
                // nothing.
                final Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), Html.fromHtml("<font color=\"#ffffff\">Select or add patient to continue</font>"), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(LiveModeActivity.this, R.color.red));
                snackbar.show();
            }

        }
    }

    /**
     * Finishing goes through onBackPressed, so whatever back handling this activity or
     * BaseActivity defines also runs here.
     */
    public void finishActivity() {
        onBackPressed();
    }

}
