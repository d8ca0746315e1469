/*
 * Shows the user's own document folders in a RecyclerView that switches between a one-column list
 * and a three-column grid, and loads them page by page through the new_get_my_folder_list web
 * call. Every request goes through WSInteraction with this fragment as listener, so every reply
 * lands in onWSResultEvent, which branches on resp.action to rebuild or extend the list, open the
 * shared-with dialog, store the subscriber dropdown, or reload after a folder or patient is added.
 * The static AppGlobals.documenttabcount acts as a gate: callers set it to 1, and getDocumentList
 * clears it to 0 as it sends exactly one request. The paging fields (offset, page, calledPages,
 * lastitemcount, api_called) are shared by the scroll listener, getDocumentList and the reply
 * handler, so they must change together.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.DocumentListAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AddFolder;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.NewFolderModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseNewFolderList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseUnshareList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UnshareListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResposneMyFolderList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_ADD_FOLDER;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_GET_MY_FILE_LIST;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_clipboard_add_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_new_get_my_folder_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_folder_share_mobile;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardPatient;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Calendar;

public class DocumentMyFolderFrag extends Fragment implements WSEventListener {

    View view;
    RecyclerView recyclerView;
    /**
     * Bookkeeping for appended pages: reset to 20 on every list reply and raised by 20 each time a
     * later page is appended.
     */
    int count = 20;
    /**
     * Backing list handed to DocumentListAdapter; cleared when a first page (offset 0) arrives,
     * then filled or appended from reply pages.
     */
    ArrayList<NewFolderModel> myfolderlist = new ArrayList<>();
    /**
     * Points at the folder list of the latest reply, replaced on every successful list response.
     */
    ArrayList<NewFolderModel> tempmyfolderlist = new ArrayList<>();
    ArrayList<NewFolderModel> tempmyfolderlist2 = new ArrayList<>();
    NewFolderModel model;
    /**
     * Replaced by DocumentListAdapter.getSelectedList() whenever a bulk button is pressed.
     */
    ArrayList<NewFolderModel> selectedList = new ArrayList<>();
    DocumentListAdapter mAdapter;
    /**
     * Used to hide the search bar 300 ms after its slide animation starts, so the animation can
     * play before the view disappears.
     */
    private Handler mHandler = new Handler();
    int apiFlag = 1;
    int flag = 1;
    /**
     * Search text pre-filled into edtsearch, read from AppGlobals.documentmobileintent when the
     * view is created.
     */
    String mobile = "";
    Context mContext;
    LinearLayout lllistingType;
    ImageView listingType, listingrid;
    ArrayList<DocumentPrivateGroupModel> mygrouplist = new ArrayList<>();
    ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
    ArrayList<UnshareListModel> unsharelist = new ArrayList<>();
    Dialog dialog;
    Dialog dialog3;
    RecyclerView recsharedwith;
    TextView notShared, txtadd;
    ImageView cross, close_add;
    DocumentModel all_list;
    RadioButton radiochild, radiopatient;
    String driveType;
    private FloatingActionButton fab_add_folder, add_patient;
    /**
     * Offset of the list request in flight; the reply handler reads it to tell a first page (0)
     * from a later page, so it must not change between sending and receiving.
     */
    int offset = 0;
    /**
     * Counts pages requested by scrolling; reset to 0 by a request at offset 0, raised by each
     * scroll trigger and lowered again when that page fails.
     */
    int page = 0;
    /**
     * Adapter position of the last visible item when the latest scroll page was triggered; the
     * reply handler appends the page only when this is 10 or more.
     */
    int lastitemcount = 0;
    /**
     * Trigger positions already requested, so scrolling back and forth over the same position does
     * not fetch the same page twice.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * Span count for the GridLayoutManager: 3 at start, recomputed from the visible listing icon
     * each time setRecycle1 runs.
     */
    int ltype = 0;
    int dialogVisible = 0;
    int initailCount;
    FloatingActionMenu menu1;
    RecyclerAdapter shareAdapter;
    RelativeLayout rlLoading;
    private ImageView searchBtn;
    EditText edtsearch, fmessage, number_other;
    Dialog MainSearchDialog;
    CardView crdAddpatient, crdDone, crd_bulk_option;
    LinearLayout llmsg, llSearch, llspinner, mainlayout;
    View view_other;
    ImageView clear_search, clear_name, clear_number, clear_dob, searchicon,
            img_female, img_male, img_back, bulk_delete, bulk_share, bulk_permission, bulk_cancel;
    EditText edtname2, edtnumber2, edtage2, description;
    /**
     * Gender sent with a new patient; MALE unless the female icon was tapped in the add-patient
     * dialog.
     */
    String gender = "MALE";
    RelativeLayout rlClickSearch, rlsearch;
    EditText edtClicksearch;
    CheckBox chkbucket, chkother;
    /**
     * Patient type sent with a new patient, taken from the radio buttons when Done is pressed:
     * CUSTOMER or CHILDREN.
     */
    String ptype = "CUSTOMER";
    /**
     * True while a list request is outstanding; the scroll listener ignores scrolls until a reply,
     * successful or not, sets it back to false.
     */
    boolean api_called = false;
    GridLayoutManager mLayoutManager1;
    RadioButton rad_all, rad_appoint, rad_child, rad_folder;
    int search_main_flag = 0;
    EditText edtsearchauto;
    ImageView hideSearch;
    RecyclerView mainRec;
    String search_category = "all";
    String type;
    String search_text = "";
    /**
     * Contacts returned by the activity result with request code 1245 and passed to the adapter as
     * a preview.
     */
    public ArrayList<Subscriber> selectedContacts = new ArrayList<>();
    private TextView all, myFolderCount, sharedFolderCount, drFolderCount, txtNosharedfolder, txtNosharedfiles, txtNomypersonalspace;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.document_my_folder_frag, container, false);
        recyclerView = view.findViewById(R.id.recyclerview1);
        lllistingType = view.findViewById(R.id.lllistingtype);
        listingType = view.findViewById(R.id.lisingtype);
        listingrid = view.findViewById(R.id.listingrid);
        // Starts as a grid of three, matching the case where listingrid is the visible icon.
        ltype = 3;
        mContext = getActivity();

        // The static value is read inside a try; on any exception the prefilled search text falls
        // back to an empty string.
        try {
            mobile = AppGlobals.documentmobileintent;
        } catch (Exception e) {
            AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getActivity());
            mobile = "";
            e.printStackTrace();
        }

        // Opens the request gate so the next getDocumentList call actually sends a request.
        AppGlobals.documenttabcount = 1;
        fab_add_folder = view.findViewById(R.id.add_folder);
        add_patient = view.findViewById(R.id.add_patient);
        menu1 = view.findViewById(R.id.menu1);
        llSearch = view.findViewById(R.id.llSearch);
        rlsearch = view.findViewById(R.id.rlsearch);
        hideSearch = view.findViewById(R.id.hideSearch);
        bulk_delete = view.findViewById(R.id.bulk_delete);
        bulk_share = view.findViewById(R.id.bulk_share);
        bulk_permission = view.findViewById(R.id.bulk_permission);
        bulk_cancel = view.findViewById(R.id.bulk_cancel);
        crd_bulk_option = view.findViewById(R.id.crd_bulk_option);


        // Swaps which listing icon is visible and reloads from offset 0; setRecycle1 then reads
        // the visible icon to pick span 1 (listingType) or 3 (listingrid). The reload sends an
        // empty search, so any typed search text is not applied to it.
        lllistingType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    if (listingType.getVisibility() == View.VISIBLE) {
                        listingType.setVisibility(View.GONE);
                        listingrid.setVisibility(View.VISIBLE);

                        AppGlobals.documenttabcount = 1;
                        getDocumentList("", 0);
                    } else if (listingrid.getVisibility() == View.VISIBLE) {
                        listingType.setVisibility(View.VISIBLE);
                        listingrid.setVisibility(View.GONE);
                        AppGlobals.documenttabcount = 1;
                        getDocumentList("", 0);
                    }

                } catch (Exception e) {
                    AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }

            }
        });
        fab_add_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageDialog("FOLDER");
                menu1.close(true);
            }
        });
        // The add-patient button is shown only for the Admin or Staff role, compared
        // case-insensitively; the menu is closed either way.
        if (AppGlobals.appointment_user_role.equalsIgnoreCase("Admin")
                || AppGlobals.appointment_user_role.equalsIgnoreCase("Staff")) {
            add_patient.setVisibility(View.VISIBLE);
            menu1.close(true);
        } else {
            add_patient.setVisibility(View.GONE);
            menu1.close(true);
        }
        add_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_search_dialog();
                menu1.close(true);
            }
        });

        // Any touch on the list closes an open floating menu; returning false leaves the touch to
        // the RecyclerView so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (menu1.isOpened()) {
                        menu1.close(false);
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        // Leaving bulk mode hides the bulk bar, turns the check boxes off on every folder and
        // rebuilds the adapter, which also resets every is_selected flag.
        bulk_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crd_bulk_option.setVisibility(View.GONE);
                for (int i = 0; i < myfolderlist.size(); i++) {
                    myfolderlist.get(i).setShowcheck("NO");
                }
                setRecycle1(myfolderlist, mygrouplist);
            }
        });
        bulk_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection comes from a static accessor on DocumentListAdapter; this button,
                // like the share and permission buttons, only reports how many items are selected.
                selectedList = DocumentListAdapter.getSelectedList();
                Toast.makeText(getActivity(), getString(R.string.select_items) + selectedList.size(), Toast.LENGTH_SHORT).show();
            }
        });
        bulk_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedList = DocumentListAdapter.getSelectedList();
                Toast.makeText(getActivity(), getString(R.string.select_items) + selectedList.size(), Toast.LENGTH_SHORT).show();
            }
        });
        bulk_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedList = DocumentListAdapter.getSelectedList();
                Toast.makeText(getActivity(), getString(R.string.select_items) + selectedList.size(), Toast.LENGTH_SHORT).show();
            }
        });


        // Runs the typed search from offset 0 without hiding the search bar.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGlobals.documenttabcount = 1;

                getDocumentList(edtsearch.getText().toString(), 0);
            }
        });
        hideSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Slides the search bar down; the view is set GONE only after 300 ms so the
                // animation is seen.
                Animation up_to_bottom = AnimationUtils.loadAnimation(
                        getActivity(), R.anim.slide_to_bottom);
                rlsearch.startAnimation(up_to_bottom);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });
        txtNomypersonalspace = view.findViewById(R.id.txtNomypersonalspace);
        searchBtn = view.findViewById(R.id.searchBtn);
        edtsearch = view.findViewById(R.id.edtsearch);
        edtsearch.setText(mobile);
        Util.hideKeyBordOnStartup(getActivity());
        // Hides the search bar the same way and then searches for the typed text from offset 0.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation up_to_bottom = AnimationUtils.loadAnimation(
                        getActivity(), R.anim.slide_to_bottom);
                rlsearch.startAnimation(up_to_bottom);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlsearch.setVisibility(View.GONE);
                    }
                }, 300);


                AppGlobals.documenttabcount = 1;
                getDocumentList(edtsearch.getText().toString(), 0);
            }
        });

        apiFlag = 2;
        // Starts with no scroll trigger positions recorded.
        calledPages.clear();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!api_called) {
                    // mLayoutManager1 stays null until setRecycle1 has shown a non-empty list, and
                    // instanceof is false for null, so scrolling an empty screen never pages.
                    if (mLayoutManager1 instanceof GridLayoutManager) {
                        int lastItem = mLayoutManager1.findLastVisibleItemPosition();
                        // The next-page check fires when the last visible position ends a block of
                        // ten: position 9 gives (9+1)%10 = 0 and triggers, position 19 triggers
                        // again, positions 10 to 18 do not.
                        int pos = (lastItem + 1) % 10;

                        // Request the next page when scrolling down past each block of ten items
                        if (pos == 0 && dy > 0) {
                            lastitemcount = lastItem;
                            // Each trigger position is requested once; the failure branch of
                            // onWSResultEvent removes it again so a failed page can be retried.
                            if (!calledPages.contains(lastItem)) {


                                // The page counter, not an item count, is what getDocumentList
                                // sends as offset: the first trigger sends 1, the second 2, and so
                                // on.
                                page++;
                                calledPages.add(lastItem);
                                // Reopens the gate that the previous getDocumentList call closed;
                                // without this the page request would be skipped.
                                AppGlobals.documenttabcount = 1;
                                offset = page;

                                // Later pages carry the same search text as the first page so the
                                // appended rows match the filtered list.
                                if (edtsearch.getText().length() > 0) {
                                    getDocumentList(edtsearch.getText().toString(), page);
                                } else {
                                    getDocumentList("", page);
                                }


                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Builds a fresh add-patient dialog on every call and reassigns the shared view fields, so
     * later handlers such as main_add_action act on the latest dialog.
     */
    public void main_search_dialog() {
        MainSearchDialog = new Dialog(mContext);
        MainSearchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MainSearchDialog.setContentView(R.layout.dialog_main_search);
        MainSearchDialog.setCancelable(true);


        edtsearchauto = (EditText) MainSearchDialog.findViewById(R.id.edtsearch);
        edtname2 = (EditText) MainSearchDialog.findViewById(R.id.edtname);
        edtnumber2 = (EditText) MainSearchDialog.findViewById(R.id.edtnumber);
        clear_dob = (ImageView) MainSearchDialog.findViewById(R.id.clear_dob);
        edtage2 = (EditText) MainSearchDialog.findViewById(R.id.edtage);
        crdAddpatient = (CardView) MainSearchDialog.findViewById(R.id.crdAddpatient);
        crdDone = (CardView) MainSearchDialog.findViewById(R.id.crdDone);
        CardView crdSearch = (CardView) MainSearchDialog.findViewById(R.id.crdSearch);
        searchicon = (ImageView) MainSearchDialog.findViewById(R.id.searchicon);
        img_male = (ImageView) MainSearchDialog.findViewById(R.id.img_male);
        img_female = (ImageView) MainSearchDialog.findViewById(R.id.img_female);
        img_back = (ImageView) MainSearchDialog.findViewById(R.id.back);
        close_add = (ImageView) MainSearchDialog.findViewById(R.id.close_add);
        clear_search = (ImageView) MainSearchDialog.findViewById(R.id.clear_search);
        clear_name = (ImageView) MainSearchDialog.findViewById(R.id.clear_name);
        clear_number = (ImageView) MainSearchDialog.findViewById(R.id.clear_number);


        txtadd = (TextView) MainSearchDialog.findViewById(R.id.txtadd);
        radiopatient = (RadioButton) MainSearchDialog.findViewById(R.id.radiopatient);
        radiochild = (RadioButton) MainSearchDialog.findViewById(R.id.radiochild);
        rad_all = (RadioButton) MainSearchDialog.findViewById(R.id.rad_all);
        rad_folder = (RadioButton) MainSearchDialog.findViewById(R.id.rad_folder);
        rad_appoint = (RadioButton) MainSearchDialog.findViewById(R.id.rad_appoint);
        rad_child = (RadioButton) MainSearchDialog.findViewById(R.id.rad_child);

        mainRec = (RecyclerView) MainSearchDialog.findViewById(R.id.mainRec);
        rlLoading = (RelativeLayout) MainSearchDialog.findViewById(R.id.rlLoading);

        RelativeLayout rladd_patient = (RelativeLayout) MainSearchDialog.findViewById(R.id.rladd_patient);


        // Hides the search card and the row whose click reveals crdAddpatient, leaving the patient
        // form and the Done card.
        crdSearch.setVisibility(View.GONE);
        rladd_patient.setVisibility(View.GONE);


        // The chosen gender is kept in the gender field and read by main_add_action; the two icons
        // are swapped to show the choice.
        img_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "MALE";
                img_male.setImageDrawable(getResources().getDrawable(R.drawable.male_active));
                img_female.setImageDrawable(getResources().getDrawable(R.drawable.female_inactive));
            }
        });
        img_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "FEMALE";
                img_male.setImageDrawable(getResources().getDrawable(R.drawable.male_inactive));
                img_female.setImageDrawable(getResources().getDrawable(R.drawable.female_active));
            }
        });

        rladd_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crdAddpatient.setVisibility(View.VISIBLE);
            }
        });

        clear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtname2.setText("");
            }
        });
        clear_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtnumber2.setText("");
            }
        });
        clear_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtage2.setText("");
            }
        });

        // New patients default to CUSTOMER unless the child radio button is chosen.
        radiopatient.setChecked(true);
        // Masks the date-of-birth field as DD/MM/YYYY while the user types, filling untyped places
        // with the letters of the mask.
        edtage2.addTextChangedListener(new TextWatcher() {
            // Last text this watcher wrote; because setText below triggers onTextChanged again
            // with this same text, the equality check stops it from reformatting in a loop.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Keeps only digits: the pattern removes every non-digit and every dot, so
                    // "12/0" becomes "120".
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    // Cursor position is the digit count plus one for each slash already passed:
                    // two or three digits add one, four or more add two, so "1203" puts the cursor
                    // after "12/03/" at 6.
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Short input is padded from the mask: "1203" becomes "1203YYYY" and then
                    // "12/03/YYYY".
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        if (mon < 1) mon = 1;
                        else if (mon > 12) mon = 12;
                        // Day is set to 1 before the month so the calendar cannot roll into the
                        // next month when the current day does not exist in the chosen month.
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        cal.set(Calendar.MONTH, mon - 1);
                        if (year < 1900) year = 1900;
                        else if (year > 2100) year = 2100;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // Keeps the cursor within 0 and the length of the new text.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    edtage2.setText(current);
                    edtage2.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        close_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainSearchDialog.dismiss();
            }
        });
        crdDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Validates the form and, if it passes, sends the add-patient request.
                main_add_action();
            }
        });


        MainSearchDialog.show();
        MainSearchDialog.getWindow();
        MainSearchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MainSearchDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        MainSearchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Checks in order: a non-empty name, a number of exactly 10 characters, then the patient type
     * from the radio buttons, then the date of birth; each failure shows its own toast and stops.
     */
    private void main_add_action() {
        if (edtname2.getText() != null && edtname2.getText().length() > 0) {
            if (edtnumber2.getText() != null && edtnumber2.getText().length() == 10) {
                if (radiopatient.isChecked()) {
                    ptype = "CUSTOMER";
                }
                if (radiochild.isChecked()) {
                    ptype = "CHILDREN";
                }
                if (edtage2.getText() != null && edtage2.getText().length() > 0) {
                    // A partly typed date such as "12/03/YYYY" still contains mask letters and is
                    // rejected; the untouched mask "DD/MM/YYYY" is allowed and sent as an empty
                    // date.
                    if ((edtage2.getText().toString().contains("D") || edtage2.getText().toString().contains("M") || edtage2.getText().toString().contains("Y"))
                            && !edtage2.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {

                        Toast.makeText(mContext, "" + getString(R.string.enter_dob), Toast.LENGTH_SHORT).show();
                    } else {
                        if (edtage2.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {
                            add_new_patient_folder2(edtname2.getText().toString(), edtnumber2.getText().toString(), "", gender, ptype);
                        } else {
                            add_new_patient_folder2(edtname2.getText().toString(), edtnumber2.getText().toString(), edtage2.getText().toString(), gender, ptype);
                        }
                    }
                } else {
                    // With an empty date field, a CHILDREN record gets the date-of-birth toast and
                    // a CUSTOMER record is sent with an empty dob.
                    if (ptype.equalsIgnoreCase("CHILDREN")) {
                        if (edtage2.getText() != null && edtage2.getText().length() > 0) {
                            if (edtage2.getText().toString().contains("D") || edtage2.getText().toString().contains("M") || edtage2.getText().toString().contains("Y")) {
                                Toast.makeText(mContext, "" + getString(R.string.enter_dob), Toast.LENGTH_SHORT).show();
                            } else {
                                add_new_patient_folder2(edtname2.getText().toString(), edtnumber2.getText().toString(), edtage2.getText().toString(), gender, ptype);
                            }
                        } else {
                            Toast.makeText(mContext, "" + getString(R.string.enter_dob), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        add_new_patient_folder2(edtname2.getText().toString(), edtnumber2.getText().toString(), "", gender, ptype);
                    }
                }
            } else {
                Toast.makeText(mContext, "" + getString(R.string.enter_valid_p_name), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "" + getString(R.string.enter_p_name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the new patient; the date is sent with dashes, so "05/11/1990" becomes "05-11-1990",
     * and doctor_id is added only when the app category is HOSPITAL. The reply comes back through
     * onWSResultEvent.
     */
    public void add_new_patient_folder2(String patient_name, String patient_mobile, String dob, String patient_gender, String patient_type) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_clipboard_add_patient();
        cmd.addData("patient_name", patient_name);
        cmd.addData("patient_mobile", patient_mobile);
        cmd.addData("dob", dob.replace("/", "-"));
        cmd.addData("gender", patient_gender);
        cmd.addData("patient_type", patient_type);
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);

        }

        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseClipboardPatient.class, this);
        ws.execute();

    }


    /**
     * Shows the bulk bar, turns on the check box of every folder and rebuilds the adapter so the
     * rows redraw with it.
     */
    public void enterBulkMode() {
        crd_bulk_option.setVisibility(View.VISIBLE);
        for (int i = 0; i < myfolderlist.size(); i++) {

            myfolderlist.get(i).setShowcheck("YES");
        }
        setRecycle1(myfolderlist, mygrouplist);
    }

    /**
     * Needs mAdapter, which is set only after setRecycle1 has shown a non-empty list.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    public void refreshitem(int pos) {
        mAdapter.notifyItemChanged(pos);
    }

    /**
     * Rebuilds the whole list view: dismisses the progress dialog, picks the span count, and on a
     * non-empty list creates a new layout manager and adapter; on an empty list it shows the
     * empty-state text and keeps the previous adapter and layout manager.
     */
    private void setRecycle1(ArrayList<NewFolderModel> list, ArrayList<DocumentPrivateGroupModel> grouplist) {
        Util.dimissProDialog();
        // Span count: 1 for the list layout, 3 for the grid layout
        if (listingType.getVisibility() == View.VISIBLE) {
            ltype = 1;
        } else if (listingrid.getVisibility() == View.VISIBLE) {
            ltype = 3;
        }

        if (list.size() > 0) {
            txtNomypersonalspace.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // mLayoutManager1 is replaced here, and the scroll listener reads it to find the last
            // visible position.
            mLayoutManager1 = new GridLayoutManager(getActivity(), ltype, GridLayoutManager.VERTICAL, false);
            flag = 1;
            recyclerView.setLayoutManager(mLayoutManager1);
            // Clears every selection flag, so any rebuild also drops what was selected.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIs_selected("NO");
            }
            mAdapter = new DocumentListAdapter(mContext, list, flag, "", grouplist, this, ltype);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        } else {
            recyclerView.setVisibility(View.GONE);
            txtNomypersonalspace.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Requests the file list for the mobile number saved in AppPreferences, parsing the reply as
     * ResposneMyFolderList.
     */
    public void getMyFileList() {
        Cmd cmd = new CMD_GET_MY_FILE_LIST();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResposneMyFolderList.class, this);
        ws.execute();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Asks who the given folder is shared with; the get_folder_share_mobile branch of
     * onWSResultEvent fills unsharelist and opens the dialog or shows a toast.
     */
    public void get_folder_share_mobile(int id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDget_folder_share_mobile();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("drive_folder_id", id);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseUnshareList.class, this);
        ws.execute();
    }

    /**
     * Drops one row from the shared-with dialog and reloads the folder list from offset 0; pos
     * must be a valid index in unsharelist, and shareAdapter exists only after setsharedAdapter
     * has shown a non-empty list.
     */
    public void removeItem(int pos) {
        unsharelist.remove(pos);
        shareAdapter.notifyDataSetChanged();
        AppGlobals.documenttabcount = 1;
        getDocumentList("", 0);
    }


    /**
     * Only type 1 removes a folder from the list; other types are ignored.
     */
    public void remove(int pos, int type) {
        if (type == 1) {
            myfolderlist.remove(pos);
            setRecycle1(myfolderlist, mygrouplist);

        }
    }

    /**
     * Sends one list request only when the gate is 1 and closes it at once, so a second call
     * before a caller reopens it is ignored. An offset of 0 also resets the page counter for a
     * fresh list.
     */
    public void getDocumentList(String search, int offset) {
        if (AppGlobals.documenttabcount == 1) {
            AppGlobals.documenttabcount = 0;
            this.offset = offset;
            if (offset == 0) {
                page = 0;
            }
            api_called = true;
            Util.showProDialog(getActivity());
            Cmd cmd = new CMD_new_get_my_folder_list();
            cmd.addData("search", search);
            cmd.addData("list_for", "DOCUMENT");
            cmd.addData("offset", offset);
            cmd.addData("request_for", "MY_FOLDER");

            if (!AppGlobals.search_doc_id.equalsIgnoreCase("0")) {
                cmd.addData("selected_doctor_id", AppGlobals.search_doc_id);
            } else {
                cmd.addData("selected_doctor_id", AppGlobals.search_doc_id);

            }
            // Joins the selected tag ids with commas, so ["3", "7"] becomes "3,7"; with no tags
            // selected "0" is sent.
            if (AppGlobals.selected_list.size() > 0) {
                String tag_id = "";
                for (int i = 0; i < AppGlobals.selected_list.size(); i++) {
                    if (i == 0) {
                        tag_id = AppGlobals.selected_list.get(0);
                    } else {
                        tag_id = tag_id + "," + AppGlobals.selected_list.get(i);
                    }
                }
                cmd.addData("tag_id", tag_id);

            } else {
                cmd.addData("tag_id", "0");
            }
            // Hospital builds also send the doctor id and the user's appointment role.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                cmd.addData("doctor_id", AppGlobals.doctor_id);
                cmd.addData("user_role", AppGlobals.appointment_user_role);
            }
            cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseNewFolderList.class, this);
            ws.execute();
        }
    }

    public void call_onresume() {

        onCreate(new Bundle());
    }

    /**
     * Same request as getDocumentList, except that selected_doctor_id is not sent and no selected
     * tags give an empty tag_id instead of "0".
     */
    public void getDocumentListTag(String search, int offset) {
        if (AppGlobals.documenttabcount == 1) {
            AppGlobals.documenttabcount = 0;
            this.offset = offset;
            if (offset == 0) {
                page = 0;
            }
            api_called = true;
            Util.showProDialog(getActivity());
            Cmd cmd = new CMD_new_get_my_folder_list();
            cmd.addData("search", search);
            cmd.addData("list_for", "DOCUMENT");
            cmd.addData("offset", offset);
            cmd.addData("request_for", "MY_FOLDER");

            String tag_id = "";
            for (int i = 0; i < AppGlobals.selected_list.size(); i++) {
                if (i == 0) {
                    tag_id = AppGlobals.selected_list.get(0);
                } else {
                    tag_id = tag_id + "," + AppGlobals.selected_list.get(i);
                }
            }
            cmd.addData("tag_id", tag_id);
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                cmd.addData("doctor_id", AppGlobals.doctor_id);
                cmd.addData("user_role", AppGlobals.appointment_user_role);
            }


            cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseNewFolderList.class, this);
            ws.execute();
        }
    }

    /**
     * The dialog's views must be assigned before setsharedAdapter runs, since it writes to
     * recsharedwith and notShared.
     */
    private void sharedcontacts() {

        dialog3 = new Dialog(getActivity());
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.document_detail_shared_contact_list);
        dialog3.setCancelable(true);

        recsharedwith = dialog3.findViewById(R.id.recsharedwith);
        notShared = dialog3.findViewById(R.id.notShared);
        cross = dialog3.findViewById(R.id.cross);
        cross.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        }));
        setsharedAdapter();

        dialog3.show();
        dialog3.getWindow();
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * With entries, a vertical list adapter is built over unsharelist with this fragment passed
     * in; with none, only the not-shared text is shown.
     */
    public void setsharedAdapter() {
        if (unsharelist.size() > 0) {
            notShared.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recsharedwith.setLayoutManager(layoutManager);
            shareAdapter = new RecyclerAdapter(getActivity(), unsharelist, this);
            recsharedwith.setAdapter(shareAdapter);
        } else {
            notShared.setVisibility(View.VISIBLE);
        }

    }

    public void selectContact() {
        selectedContacts.clear();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Handles only request code 1245 with RESULT_OK; the "list" extra is cast to a list of
        // Subscriber and passed to the adapter, so mAdapter must already exist. Exceptions are
        // caught and printed.
        if (requestCode == 1245) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    selectedContacts.clear();
                    if (data != null) {
                        selectedContacts = ((ArrayList<Subscriber>) data.getSerializableExtra("list"));
                        mAdapter.setContactPreview(selectedContacts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse resp) {

        // Both progress dialogs are dismissed before any branch, for success and failure alike.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (resp.isSuccess()) {
            try {
                if (menu1.isOpened()) {
                    menu1.close(false);
                }
            } catch (Exception e) {
            }
            // Folder list reply: a first page resets the list, paging state and the global tag
            // selection, then rebuilds the adapter; a later page is appended only when it has
            // rows.
            if (resp.action.equals("new_get_my_folder_list")) {
                count = 20;
                api_called = false;
                if (offset == 0) {
                    myfolderlist.clear();
                    tempmyfolderlist.clear();
                    tempmyfolderlist2.clear();
                    calledPages.clear();
                    lastitemcount = 0;
                    AppGlobals.selected_list.clear();
                }
                // tempmyfolderlist now points at the reply's own list, replacing the one cleared
                // above.
                tempmyfolderlist = ((ResponseNewFolderList) resp.data).getFolder_list();


                if (offset == 0 || tempmyfolderlist.size() > 0) {


                    // On a first page lastitemcount was just set to 0, so the append block below
                    // is skipped and the rows are not added twice.
                    if (offset == 0) {

                        myfolderlist.addAll(tempmyfolderlist);

                        setRecycle1(myfolderlist, mygrouplist);
                    }

                    try {

                        // Appends a later page only when the page was triggered from a scroll
                        // position of 10 or more. With count at 20, the first append makes it 40
                        // and reports the appended rows as inserted. The adapter is not rebuilt
                        // here.
                        if (lastitemcount >= 10) {

                            ArrayList<NewFolderModel> pageItems = new ArrayList<>();

                            pageItems.addAll(tempmyfolderlist);
                            int newItemCount = tempmyfolderlist.size();

                            int previousCount = count;
                            myfolderlist.addAll(pageItems);
                            count = count + 20;

                            // The inserted range starts at the old list size: with 10 rows and a
                            // page of 10, rows 10 to 19 are reported as inserted.
                            recyclerView.getAdapter().notifyItemRangeInserted(myfolderlist.size() - pageItems.size(), pageItems.size());
                        }

                    } catch (Exception e) {
                        AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();

                    }


                }


            } else if (resp.action.equals("get_folder_share_mobile")) {
                // The shared-with list is replaced, not merged, and the dialog opens only if
                // someone is listed.
                try {
                    unsharelist.clear();
                    for (UnshareListModel userModel : ((ResponseUnshareList) resp.data).getList()) {
                        unsharelist.add(userModel);
                    }
                    if (unsharelist.size() > 0) {
                        sharedcontacts();

                    } else {
                        Toast.makeText(getActivity(), "This folder is not shared with anyone", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();

                }
            } else if (resp.action.equals("get_subscriber_list_for_dropdown")) {
                try {
                    // Entries are appended to subscriberList without clearing it first, and the
                    // list is then stored globally through AppGlobals.setSubscriberListGlobal.
                    ArrayList<SubscriberModelDropdown> tempsubscriberList = ((ResponseSubscriberListForDropdown) resp.data).getSubscriber_list();
                    for (SubscriberModelDropdown userModel : tempsubscriberList) {
                        subscriberList.add(userModel);
                    }
                    AppGlobals.setSubscriberListGlobal(subscriberList);
                } catch (Exception e) {
                    AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();

                }
            } else if (resp.action.equals("clipboard_add_patient")) {
                try {
                    // After a patient is added the gate is reopened and the list reloaded from
                    // offset 0 before the add-patient dialog is closed.
                    AppGlobals.documenttabcount = 1;
                    getDocumentList("", 0);
                    MainSearchDialog.dismiss();


                } catch (Exception e) {
                    AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }
            } else if (resp.action.equals("add_folder")) {
                try {

                    // After a folder is added the list is reloaded from offset 0 and the
                    // add-folder dialog is closed.
                    AppGlobals.documenttabcount = 1;
                    getDocumentList("", 0);
                    dialog.dismiss();

                } catch (Exception e) {
                    AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }
            }
        } else {
            // Any failed reply clears api_called, so scrolling can request pages again.
            api_called = false;
            if (resp.action.equals("add_folder")) {
                Toast.makeText(getActivity(), resp.getMessage(), Toast.LENGTH_SHORT).show();


            } else if (resp.action.equals("new_get_my_folder_list")) {
                Toast.makeText(getActivity(), "" + (resp.getMessage()), Toast.LENGTH_SHORT).show();

                // A failed first page shows the empty state rather than the old results. A failed
                // later page is forgotten, so scrolling there asks for it again.
                if (offset == 0) {
                    myfolderlist.clear();
                    setRecycle1(myfolderlist, mygrouplist);
                } else {
                    page--;
                    calledPages.remove(Integer.valueOf(lastitemcount));
                }

            } else if (resp.action.equals("get_folder_share_mobile")) {
                Toast.makeText(getActivity(), "This folder is not shared with anyone", Toast.LENGTH_SHORT).show();

            } else if (resp.action.equals("clipboard_add_patient")) {
                Toast.makeText(getActivity(), "" + (resp.getMessage()), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Builds a new add-folder dialog on each call; type and driveType are both set from the
     * argument, and only "FOLDER" leads to a request.
     */
    private void sendMessageDialog(String type) {
        this.type = type;
        driveType = type;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_folder_dialog);
        dialog.setCancelable(true);

        view_other = dialog.findViewById(R.id.view_other);


        description = (EditText) dialog.findViewById(R.id.description);
        chkbucket = (CheckBox) dialog.findViewById(R.id.chkbucket);
        chkother = (CheckBox) dialog.findViewById(R.id.chkother);
        fmessage = (EditText) dialog.findViewById(R.id.message);
        number_other = (EditText) dialog.findViewById(R.id.number_other);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The instruction-bucket box is hidden for Hospital; otherwise it is shown only when the
        // saved role id is 5.
        if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
            chkbucket.setVisibility(View.GONE);
        } else {

            if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                chkbucket.setVisibility(View.VISIBLE);

            } else {
                chkbucket.setVisibility(View.GONE);
            }
        }


        // The second mobile number field and its divider show only while the "other" box is
        // checked.
        chkother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkother.isChecked()) {
                    number_other.setVisibility(View.VISIBLE);
                    view_other.setVisibility(View.VISIBLE);

                } else {
                    number_other.setVisibility(View.GONE);
                    view_other.setVisibility(View.GONE);
                }

            }
        });
        llmsg = (LinearLayout) dialog.findViewById(R.id.llmsg);

        ImageView iv_send_message = (ImageView) dialog.findViewById(R.id.iv_send_message);
        iv_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFolder folder = new AddFolder();
                // A folder needs a name that is not blank after trimming; when the "other" box is
                // checked the extra number must be exactly 10 characters.
                if (type.equalsIgnoreCase("FOLDER")) {
                    try {

                        if (fmessage.getText().toString().trim().length() > 0) {
                            folder.setFolder_name(fmessage.getText().toString());
                            if (chkother.isChecked()) {
                                if (number_other.length() == 10) {
                                    folder.setNumber(number_other.getText().toString());
                                    createTextMessage(folder);
                                } else {
                                    Toast.makeText(getActivity(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                createTextMessage(folder);
                            }

                        } else {
                            Toast.makeText(getActivity(), "Please Enter Folder Name", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }
                }
            }
        });

        dialog.show();
        dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = getResources().getDisplayMetrics().widthPixels;
        // The dialog fills the whole window in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Overwrites the name with its trimmed form, so "  Reports " is sent as "Reports".
     */
    private void createTextMessage(AddFolder folder) {

        folder.setFolder_name(this.fmessage.getText().toString().trim());
        addfolder(folder);
    }

    /**
     * Sends the new folder as Public with empty file fields; the reply handler's add_folder branch
     * reloads the list on success and shows the server message on failure.
     */
    public void addfolder(AddFolder folder) {
        if (driveType.equalsIgnoreCase("FOLDER")) {
            try {
                Util.showProDialog(getActivity());
                Cmd cmd = new CMD_ADD_FOLDER();
                cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
                cmd.addData("folder_name", folder.getFolder_name());
                cmd.addData("folder_type", "Public");
                cmd.addData("file_type", folder.getFile_type());
                cmd.addData("file_path", folder.getFile_path());
                if (folder.getNumber().equalsIgnoreCase("")) {
                    cmd.addData("other_number", "");
                } else {
                    // A given extra number is sent with the +91 prefix, so "0123456789" goes out
                    // as "+910123456789"; an empty one is sent empty.
                    cmd.addData("other_number", "+91" + folder.getNumber());
                }

                cmd.addData("file_name", "");
                cmd.addData("file_size", "");
                cmd.addData("description", description.getText().toString());
                cmd.addData("memo_text", "");
                // is_instruction_bucket is YES only when the box is checked and the role allows
                // it: STAFF or ADMIN for Hospital, role id 5 otherwise; every other case sends NO.
                if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                    if (AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        if (chkbucket.isChecked()) {
                            cmd.addData("is_instruction_bucket", "YES");
                        } else {
                            cmd.addData("is_instruction_bucket", "NO");
                        }
                    } else {
                        cmd.addData("is_instruction_bucket", "NO");
                    }
                } else {
                    if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                        if (chkbucket.isChecked()) {
                            cmd.addData("is_instruction_bucket", "YES");
                        } else {
                            cmd.addData("is_instruction_bucket", "NO");
                        }
                    } else {
                        cmd.addData("is_instruction_bucket", "NO");
                    }
                }

                cmd.addData("listing_type", "OTHER");
                cmd.addData("memo_label", "");
                WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
                ws.execute();
            } catch (Exception e) {
                AppGlobals.logger.error(android.util.Log.getStackTraceString(e), getActivity());
                e.printStackTrace();

            }
        }
    }
}
