/*
 * Shows post-visit chat records and picks one of two screens from the user's role: for a hospital,
 * AppGlobals.appointment_user_role "ADMIN", otherwise a role id of 5 from AppPreferences. That
 * side gets a history list with text search, a date filter and a fee setup dialog. Every other
 * user gets the validity appointment list and opens their own history in a full-screen dialog from
 * the popup menu. Each request shows a progress dialog and goes through WSInteraction with this
 * activity as listener; onWSResultEvent closes the progress dialog and branches on
 * response.action. Shared fields such as admin_list, admin_fees, flag_dialog and the dialog views
 * link each request to the handling of its result.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.PostVisitAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.PostVisitPatientAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PostVisitModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_close_post_visit_chat;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_post_visit_chat_history;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_validity_appointment_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_post_visit_fees;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponsePostVisitPatient;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Show chat history for post visit chat.
 */
public class PostVisitChat extends BaseActivity implements WSEventListener {
    /**
     * Remaining milliseconds reported by the last tick of the timer that start_timer creates.
     */
    long time_passed;
    LinearLayout llfiltermain;
    EditText edt_start_date, edt_end_date;
    CardView crdsmsReset;
    LinearLayout clickstart, clickend;
    ImageView imgBack, apply, menu, search;
    CountDownTimer tmr;
    /**
     * Empty strings mean no filter chosen; the dates hold the day-month-year text that setdate
     * writes into the date fields.
     */
    String selected_end_date = "", selected_start_date = "", searched = "";
    /**
     * Rows from the latest successful validity list result; cleared before each fill so results
     * never pile up, and handed to adapter2.
     */
    ArrayList<PostVisitModel> post_appoint_list = new ArrayList<>();
    /**
     * Backs every history list, whether on the main screen or inside the my_history dialog;
     * cleared on each history result, successful or not, and wrapped in a new adapter each time.
     */
    ArrayList<PostVisitModel> admin_list = new ArrayList<>();
    EditText edt_search, edt_post_chat_amount;
    EditText edtsearch;
    LinearLayout llSearch;
    /**
     * admin_fees starts at "30" and is replaced by the "fees" value of any history response that
     * has one, or by the saved amount after a successful fee update; it prefills the setup dialog.
     * checksetup is empty until the setup preference has been saved.
     */
    String admin_fees = "30", checksetup = "";
    /**
     * Used both as the preferences file name and as the key inside it.
     */
    public static final String SETUP = "setup";
    TextView dialog_no_data, no_data;
    Dialog dialog2, dialog3, dialogsetting;
    /**
     * Set to "yes" only while the my_history dialog is open; a failed history request uses it to
     * choose which no-data view to show.
     */
    String flag_dialog = "";
    RecyclerView admin_history, myappoint, patient_appoints;
    PostVisitAdapter adapter1;
    PostVisitPatientAdapter adapter2;
    /**
     * Runs the delayed setup prompt; its queue is cleared in onDestroy.
     */
    private Handler mHandler = new Handler();
    boolean isPaused;
    // Reloads the lists whenever a "post_visit_refresh" broadcast arrives.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            // The extra is only logged; the reload below does not depend on it.
            Log.d("receiver", "Got message: " + message);

            // Same role test as onCreate, but only the data is reloaded: admin_history is not made
            // visible again here.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    get_post_visit_chat_history("", "", "");
                } else {
                    llfiltermain.setVisibility(View.GONE);
                    get_validity_appointment_list();
                }
            } else {
                if (AppPreferences.getInstance(PostVisitChat.this).getRoleId() == 5) {
                    get_post_visit_chat_history("", "", "");
                } else {
                    llfiltermain.setVisibility(View.GONE);
                    get_validity_appointment_list();
                }
            }
        }
    };
    /**
     * Dialog built by my_history; the result handler writes into its views myappoint and
     * dialog_no_data.
     */
    Dialog my_appoint;
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    long time = 5 * 60 * 1000;


    /**
     * Binds views and click handlers first, then chooses the screen by role and sends the first
     * request, so every handler exists before any result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_visit_activity);
        admin_history = findViewById(R.id.admin_history);
        patient_appoints = findViewById(R.id.patient_appoints);
        llfiltermain = findViewById(R.id.llfiltermain);
        edt_start_date = findViewById(R.id.edt_start_date);
        edt_end_date = findViewById(R.id.edt_end_date);
        clickstart = findViewById(R.id.clickstart);
        crdsmsReset = findViewById(R.id.crdsmsReset);
        clickend = findViewById(R.id.clickend);
        imgBack = findViewById(R.id.imgBack);
        apply = findViewById(R.id.apply);
        menu = findViewById(R.id.menu);
        search = findViewById(R.id.search);
        edt_search = findViewById(R.id.edt_search);
        no_data = findViewById(R.id.no_data);
        // Returns "" until onWSResultEvent stores "done" after a successful fee update; the value
        // is read once here, so a save made while this screen is open does not change checksetup.
        SharedPreferences getPrefs = getSharedPreferences(SETUP, Context.MODE_PRIVATE);
        checksetup = getPrefs.getString(SETUP, "");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostVisitChat.this.finish();
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });

        // Searching sends only the typed text and never the chosen dates; with an empty box the
        // unfiltered list is loaded.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searched = edt_search.getText().toString();
                if (edt_search.getText().length() > 0) {
                    get_post_visit_chat_history(searched, "", "");
                } else {
                    get_post_visit_chat_history("", "", "");
                }
            }
        });

        // Clears the filter fields and their stored copies before reloading, so a later search
        // starts with no dates.
        crdsmsReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_start_date.setText("");
                edt_end_date.setText("");
                edt_search.setText("");
                selected_end_date = "";
                selected_start_date = "";
                get_post_visit_chat_history("", "", "");
            }
        });
        // Both dates must be set; the text of each field is sent exactly as setdate wrote it,
        // along with the current search text.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (edt_start_date.getText().length() > 0 && edt_end_date.getText().length() > 0) {
                    selected_start_date = edt_start_date.getText().toString();
                    selected_end_date = edt_end_date.getText().toString();
                    searched = edt_search.getText().toString();
                    get_post_visit_chat_history(searched, selected_start_date, selected_end_date);

                } else {
                    Toast.makeText(PostVisitChat.this, "Select date to filter", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The picker checks the chosen date against today and the start date before filling the
        // field.
        clickstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setdate("from");

            }
        });


        clickend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setdate("end");

            }
        });

        // Admin-side users see the filter bar and the history, and one second later get the fee
        // setup dialog if it has never been saved. All other users have the filter bar hidden and
        // load the validity list, whose failure opens the booking dialog.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                admin_history.setVisibility(View.VISIBLE);
                llfiltermain.setVisibility(View.VISIBLE);
                get_post_visit_chat_history("", "", "");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (checksetup.equalsIgnoreCase("")) {
                            post_visit_setup();
                        }
                    }
                }, 1000);

            } else {
                llfiltermain.setVisibility(View.GONE);
                get_validity_appointment_list();

            }
        } else {
            if (AppPreferences.getInstance(this).getRoleId() == 5) {
                admin_history.setVisibility(View.VISIBLE);
                llfiltermain.setVisibility(View.VISIBLE);
                get_post_visit_chat_history("", "", "");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (checksetup.equalsIgnoreCase("")) {
                            post_visit_setup();
                        }
                    }
                }, 1000);

            } else {
                llfiltermain.setVisibility(View.GONE);
                get_validity_appointment_list();
            }
        }
    }


    /**
     * Pairs with the registration in onResume, so refresh broadcasts sent while the screen is
     * paused are missed, not queued.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Drops a pending setup prompt so it cannot open a dialog after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Registering here and unregistering in onPause means a broadcast reloads only while the
     * screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("post_visit_refresh"));

        // Runs only when the shared global equals 7. For non-admin users it reloads the validity
        // list, while the admin branches do nothing. Resetting it to 0 means later resumes skip
        // this until the value is set to 7 again.
        if (AppGlobals.razerpaySmsBack == 7) {
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                } else {
                    llfiltermain.setVisibility(View.GONE);
                    get_validity_appointment_list();

                }
            } else {
                if (AppPreferences.getInstance(this).getRoleId() == 5) {
                } else {
                    llfiltermain.setVisibility(View.GONE);
                    get_validity_appointment_list();
                }
            }
            AppGlobals.razerpaySmsBack = 0;
        }
    }

    /**
     * Reflection looks for a field named "mPopup" in the PopupMenu and calls
     * setForceShowIcon(true) on it so that item icons are drawn; if anything in that lookup fails,
     * the trace is printed and the menu opens without icons. Only the delete item is used: its
     * title follows the role and it opens either the fee setup or the history dialog.
     */
    void showPopupWindow(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.tab_tags_menu, popup.getMenu());
        // Any exception while changing items is swallowed, so the menu still opens with the titles
        // from the inflated resource.
        try {
            Menu the_menu = popup.getMenu();
            MenuItem menu_item_delete_item = the_menu.findItem(R.id.action_tag_delete);
            MenuItem menu_item_edit_item = the_menu.findItem(R.id.action_tag_edit);
            menu_item_edit_item.setVisible(false);

            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    menu_item_delete_item.setTitle(getString(R.string.post_visit_setup));
                } else {
                    menu_item_delete_item.setTitle(getString(R.string.chat_history));
                }

            } else {
                if (AppPreferences.getInstance(this).getRoleId() == 5) {
                    menu_item_delete_item.setTitle(getString(R.string.post_visit_setup));
                } else {
                    menu_item_delete_item.setTitle(getString(R.string.chat_history));
                }
            }
        } catch (Exception e) {
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.action_tag_delete) {

                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                            post_visit_setup();
                        } else {
                            my_history();
                        }

                    } else {
                        if (AppPreferences.getInstance(PostVisitChat.this).getRoleId() == 5) {
                            post_visit_setup();
                        } else {
                            my_history();
                        }
                    }
                }
                // Returns true for every item, so each click counts as handled, even on items with
                // no action.
                return true;
            }
        });
        popup.show();
    }

    /**
     * date is "from" for the start field or "end" for the end field; other values close the picker
     * without any effect. The dialog opens on today, and the month is zero-based, which is why one
     * is added before it is shown.
     */
    public void setdate(String date) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH); // Current month
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialogFutureMonth = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDate) {
                try {

                    Calendar stime = Calendar.getInstance();
                    // Calendar is lenient, so day 31 plus one rolls into the first day of the next
                    // month instead of failing.
                    int nextDay = stime.get(Calendar.DAY_OF_MONTH) + 1; // next day
                    // stime is tomorrow at the current time of day, and chosen keeps the current
                    // time of day too, so chosen.before(stime) accepts today and any earlier day
                    // but rejects tomorrow.
                    stime.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), nextDay);

                    Calendar chosen = Calendar.getInstance();
                    chosen.set(selectedYear, selectedMonth, selectedDate);
                    if (date.equalsIgnoreCase("from")) {

                        if (chosen.before(stime)) {
                            edt_start_date.setText(selectedDate + "-" + (selectedMonth + 1) + "-" + selectedYear);
                        } else {
                            Toast.makeText(PostVisitChat.this, "Please select past date", Toast.LENGTH_SHORT).show();
                        }
                    } else if (date.equalsIgnoreCase("end")) {
                        // The end date is checked against the start field, so a start date has to
                        // be picked first.
                        if (edt_start_date.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(PostVisitChat.this, "Select start date first", Toast.LENGTH_SHORT).show();
                        } else {
                            String mydate = edt_start_date.getText().toString();
                            // Splits the "day-month-year" text back into numbers; text in another
                            // shape throws, and the catch below only prints the trace.
                            String[] separated_date = mydate.split("-");

                            Calendar cal = Calendar.getInstance();
                            // The bound is the day before the start date, and day 0 rolls back to
                            // the last day of the previous month. For a start of 10-3 the bound is
                            // day 9; cal is created after chosen, so a pick of day 9 fails the
                            // after() test, and day 10 up to today passes.
                            cal.set(Integer.parseInt(separated_date[2]), (Integer.parseInt(separated_date[1]) - 1), (Integer.parseInt(separated_date[0]) - 1));
                            if (chosen.after(cal) && chosen.before(stime)) {
                                edt_end_date.setText(selectedDate + "-" + (selectedMonth + 1) + "-" + selectedYear);
                            } else {
                                Toast.makeText(PostVisitChat.this, "Please select valid date", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialogFutureMonth.show();
    }


    /**
     * The result reaches onWSResultEvent: on success it fills patient_appoints, and on failure it
     * opens the booking dialog.
     */
    public void get_validity_appointment_list() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_validity_appointment_list();
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponsePostVisitPatient.class, this);
        interaction.execute();
    }

    /**
     * All three values are always added, with empty strings for unused filters. The result is
     * shown in admin_history or in the my_history dialog, depending on the role.
     */
    public void get_post_visit_chat_history(String searched, String start_date, String end_date) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_post_visit_chat_history();
        cmd.addData("search", searched);
        cmd.addData("from_date", start_date);
        cmd.addData("to_date", end_date);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponsePostVisitPatient.class, this);
        interaction.execute();
    }

    /**
     * No response class is given; on success the unfiltered history is requested again, so a
     * closed chat drops out of view on the next list.
     */
    public void close_post_visit_chat(String chat_visit_id) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_close_post_visit_chat();
        cmd.addData("chat_visit_id", chat_visit_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Relies on post_visit_setup having created dialogsetting and edt_post_chat_amount, because
     * the success handler reads that field and dismisses that dialog.
     */
    public void update_post_visit_fees(String fees) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_update_post_visit_fees();
        cmd.addData("fees", fees);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Only type "end" replaces the layout's texts; any other type keeps them. The button opens the
     * payment screen with fees as the price, zero SMS and storage counts, "postvisit" as the
     * recharge purpose and the chat id as the remark.
     */
    public void chat_complete_dialog(String type, String fees, String name, String chat_visit_id) {
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.chat_complete_dialog);
        dialog2.setCancelable(true);
        CardView crdDone = dialog2.findViewById(R.id.crdDone);
        TextView txt2 = dialog2.findViewById(R.id.txt2);
        TextView txt = dialog2.findViewById(R.id.txt);
        TextView txtdone = dialog2.findViewById(R.id.txtdone);

        if (type.equalsIgnoreCase("end")) {
            txt.setText(getString(R.string.sure_end_chat));
            txt2.setText(getString(R.string.with_patient));
            txtdone.setText(getString(R.string.end));
        }
        crdDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PostVisitChat.this, AppSettingPaymentActivity.class);
                intent.putExtra("price", fees);
                intent.putExtra("total_sms", "0");
                intent.putExtra("total_storage", "0");
                intent.putExtra("recharge_for", "postvisit");
                intent.putExtra("remark", chat_visit_id);
                intent.putExtra("name", name);
                intent.putExtra("email", "support@clinic.example");
                startActivity(intent);
                dialog2.dismiss();

            }
        });
        dialog2.show();
        // The transparent background leaves only the layout's own drawing visible, and the width
        // is set to fill the screen.
        Window window = dialog2.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Opened when the validity list request fails; its button leads to StaffManagement.
     */
    public void chat_book_appoint_dialog() {
        dialog3 = new Dialog(this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.chat_book_dialog);
        dialog3.setCancelable(true);
        CardView crdDone = dialog3.findViewById(R.id.crdDone);

        crdDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //StaffManagement
                Intent intent = new Intent(PostVisitChat.this, StaffManagement.class);
                startActivity(intent);
                dialog3.dismiss();
            }
        });
        dialog3.show();
        Window window = dialog3.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * flag_dialog is set before the request so that a failed result writes to this dialog's
     * no-data view. The request is started before myappoint and dialog_no_data are looked up, and
     * the result handler needs both to be assigned by the time it runs.
     */
    public void my_history() {
        my_appoint = new Dialog(this);
        my_appoint.requestWindowFeature(Window.FEATURE_NO_TITLE);
        my_appoint.setContentView(R.layout.post_visit_my_appoint_dialog);
        flag_dialog = "yes";
        my_appoint.setCancelable(true);
        get_post_visit_chat_history("", "", "");
        ImageView imgBack = my_appoint.findViewById(R.id.imgBack);
        myappoint = my_appoint.findViewById(R.id.myappoint);
        dialog_no_data = my_appoint.findViewById(R.id.dialog_no_data);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_appoint.dismiss();
            }
        });
        my_appoint.show();
        // Clearing the flag on dismiss sends later failures back to the main no-data view.
        my_appoint.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                flag_dialog = "";
            }
        });

        Window window = my_appoint.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike the other dialogs, this one fills the screen in both directions.
        my_appoint.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Prefilled with admin_fees, which is "30" until a history response or a save replaces it; the
     * dialog is closed only by a successful fee update, or by the user.
     */
    public void post_visit_setup() {
        dialogsetting = new Dialog(this);
        dialogsetting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogsetting.setContentView(R.layout.post_visit_setup);
        dialogsetting.setCancelable(true);
        CardView srcsave = dialogsetting.findViewById(R.id.srcsave);
        edt_post_chat_amount = dialogsetting.findViewById(R.id.edt_post_chat_amount);
        edt_post_chat_amount.setText(admin_fees);

        srcsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // An empty field is ignored without a message. Text that is not a whole number is
                // refused with a message. Any amount of 9 or less is refused, so 10 is the
                // smallest fee sent.
                if (edt_post_chat_amount.getText().length() > 0) {
                    int amount;
                    try {
                        amount = Integer.parseInt(edt_post_chat_amount.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(PostVisitChat.this, "Enter a valid amount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (amount > 9) {
                        // The text is sent as typed, not the parsed number: "010" parses to 10,
                        // passes the check and is sent as "010".
                        update_post_visit_fees(edt_post_chat_amount.getText().toString());
                    } else {
                        Toast.makeText(PostVisitChat.this, "Minimum amount should be 10", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        dialogsetting.show();

        Window window = dialogsetting.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogsetting.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Counts down interval milliseconds in one-second ticks, storing the time left in time_passed;
     * finishing does nothing. Each call makes and starts a new timer and replaces tmr.
     */
    public void start_timer(long interval) {
        tmr = new CountDownTimer(interval, 1000) {
            @Override
            public void onTick(long l) {
                time_passed = l;
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Both progress dialogs are closed first, so every outcome, including unknown actions, ends
     * the wait.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {

        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (response.isSuccess()) {
            if (response.action.equals("get_validity_appointment_list")) {
                // Cleared before parsing, so a result with no rows leaves an empty backing list.
                post_appoint_list.clear();

                try {


                    ResponsePostVisitPatient data = (ResponsePostVisitPatient) response.data;
                    // With no rows, the previous adapter and the visibility of patient_appoints
                    // stay as they were, and no no-data view is shown.
                    if (data.getAppointment_list().size() > 0) {

                        for (PostVisitModel fullResponse : data.getAppointment_list()) {
                            post_appoint_list.add(fullResponse);
                        }
                        patient_appoints.setVisibility(View.VISIBLE);
                        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                        patient_appoints.setLayoutManager(llm);
                        adapter2 = new PostVisitPatientAdapter(this, post_appoint_list);
                        patient_appoints.setAdapter(adapter2);

                    }

                } catch (Exception e) {
                    // A cast or parse failure is logged and the list shows whatever was added
                    // before the error.
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
                    e.printStackTrace();
                }
            } else if (response.action.equals("get_post_visit_chat_history")) {
                try {
                    // Reads the fee from the raw response text; bad JSON or a missing "fees" key
                    // leaves admin_fees unchanged.
                    JSONObject jsonObject = new JSONObject(response.respStr);
                    admin_fees = jsonObject.getString("fees");
                } catch (Exception e) {

                }

                // Same role test as onCreate, choosing between the main admin list and the
                // my_history dialog list.
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {

                        // With no rows, admin_history keeps its old adapter even though admin_list
                        // has been cleared.
                        admin_list.clear();
                        try {
                            ResponsePostVisitPatient data = (ResponsePostVisitPatient) response.data;
                            if (data.getAppointment_list().size() > 0) {

                                for (PostVisitModel fullResponse : data.getAppointment_list()) {
                                    admin_list.add(fullResponse);
                                }
                                if (admin_list.size() > 0) {
                                    no_data.setVisibility(View.GONE);
                                }
                                admin_history.setVisibility(View.VISIBLE);
                                LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                                admin_history.setLayoutManager(llm);
                                PostVisitAdapter adapter = new PostVisitAdapter(this, admin_list, "admin");
                                admin_history.setAdapter(adapter);


                            }

                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
                            e.printStackTrace();
                        }

                    } else {
                        // This branch writes into the my_history dialog, so myappoint and
                        // dialog_no_data come from that dialog.
                        admin_list.clear();
                        try {
                            ResponsePostVisitPatient data = (ResponsePostVisitPatient) response.data;
                            if (data.getAppointment_list().size() > 0) {

                                for (PostVisitModel fullResponse : data.getAppointment_list()) {
                                    admin_list.add(fullResponse);
                                }
                                if (admin_list.size() > 0) {
                                    dialog_no_data.setVisibility(View.GONE);
                                } else {
                                    dialog_no_data.setVisibility(View.VISIBLE);
                                }
                                myappoint.setVisibility(View.VISIBLE);

                                LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                                myappoint.setLayoutManager(llm);
                                PostVisitAdapter adapter = new PostVisitAdapter(this, admin_list, "patient");
                                myappoint.setAdapter(adapter);


                            }

                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Same handling as the hospital admin branch, but any exception here is
                    // dropped without logging.
                    if (AppPreferences.getInstance(this).getRoleId() == 5) {
                        admin_list.clear();
                        try {
                            ResponsePostVisitPatient data = (ResponsePostVisitPatient) response.data;
                            if (data.getAppointment_list().size() > 0) {

                                for (PostVisitModel fullResponse : data.getAppointment_list()) {
                                    admin_list.add(fullResponse);
                                }
                                no_data.setVisibility(View.GONE);
                                admin_history.setVisibility(View.VISIBLE);
                                LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                                admin_history.setLayoutManager(llm);
                                PostVisitAdapter adapter = new PostVisitAdapter(this, admin_list, "admin");
                                admin_history.setAdapter(adapter);

                            }

                        } catch (Exception e) {
                        }
                    } else {
                        // Same as the hospital non-admin branch: the rows go to the my_history
                        // dialog's list with the "patient" adapter mode.
                        admin_list.clear();
                        try {
                            ResponsePostVisitPatient data = (ResponsePostVisitPatient) response.data;
                            if (data.getAppointment_list().size() > 0) {

                                for (PostVisitModel fullResponse : data.getAppointment_list()) {
                                    admin_list.add(fullResponse);
                                }
                                if (admin_list.size() > 0) {
                                    dialog_no_data.setVisibility(View.GONE);
                                } else {
                                    dialog_no_data.setVisibility(View.VISIBLE);
                                }
                                myappoint.setVisibility(View.VISIBLE);

                                LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                                myappoint.setLayoutManager(llm);
                                PostVisitAdapter adapter = new PostVisitAdapter(this, admin_list, "patient");
                                myappoint.setAdapter(adapter);


                            }

                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
                            e.printStackTrace();
                        }
                    }

                }

            } else if (response.action.equals("close_post_visit_chat")) {
                get_post_visit_chat_history("", "", "");

            } else if (response.action.equals("update_post_visit_fees")) {
                try {
                    admin_fees = edt_post_chat_amount.getText().toString();


                    SharedPreferences getPrefs = getSharedPreferences(SETUP, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = getPrefs.edit();
                    edit.putString(SETUP, "done");
                    edit.commit();
                    dialogsetting.dismiss();


                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
                    e.printStackTrace();
                }
            }

        } else {
            // A failed validity request always opens the booking dialog.
            if (response.action.equals("get_validity_appointment_list")) {
                chat_book_appoint_dialog();

            } else if (response.action.equals("get_post_visit_chat_history")) {
                // The fee is read even on failure, when the reply carries a "fees" value.
                try {
                    JSONObject jsonObject = new JSONObject(response.respStr);
                    admin_fees = jsonObject.getString("fees");
                } catch (Exception e) {

                }

                // On failure, an empty admin-mode adapter is placed in admin_history for every
                // role, clearing the main list.
                admin_list.clear();
                LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                admin_history.setLayoutManager(llm);

                PostVisitAdapter adapter = new PostVisitAdapter(this, admin_list, "admin");
                admin_history.setAdapter(adapter);


                // While the history dialog is open, its own no-data view is shown and the flag is
                // cleared, so later failures fall back to the main view.
                if (flag_dialog.equalsIgnoreCase("yes")) {
                    dialog_no_data.setVisibility(View.VISIBLE);
                    flag_dialog = "";
                } else {
                    no_data.setVisibility(View.VISIBLE);
                }

            }
        }

    }


}
