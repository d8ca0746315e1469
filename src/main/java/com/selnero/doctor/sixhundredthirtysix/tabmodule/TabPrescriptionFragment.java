/*
 * A support-library Fragment that holds the state of a tablet prescription screen. The state
 * includes view references, adapters for several RecyclerViews and an expandable vaccine list,
 * data lists, dialogs, printer and output toggles, patient details, and S3 transfer handles. It
 * also holds the bitmaps, paths and counters used while a prescription is generated, printed and
 * uploaded. Most fields start as Java defaults (null, 0 or false); the few with initializers set
 * the starting category, template and mode flags. Four static fields are shared by every instance.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.cunoraz.gifview.library.GifView;
import com.selnero.doctor.sixhundredthirtysix.adapters.TagsAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observable;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintCompleteService;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintUtility;
import com.selnero.doctor.sixhundredthirtysix.printer.services.WifiScanner;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.printer.ObservableSingleton;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseDocumentList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseVaccineList;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_vaccination_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import android.content.ContentValues;
import android.widget.AutoCompleteTextView;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_prescription_tag_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseClipboardTags;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.amazonaws.services.s3.model.ObjectMetadata;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import android.content.ActivityNotFoundException;
import android.speech.RecognizerIntent;
import android.support.v4.print.PrintHelper;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import android.annotation.SuppressLint;
import android.graphics.pdf.PdfDocument;
import android.support.v4.content.FileProvider;
import java.util.Objects;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

/**
 * Implementing the four callback interfaces lets the fragment itself be registered as the
 * web-service, print-completion, observer and print-communication listener.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {

    TagsAdapter gridViewAdapter;

    RelativeLayout main_layout, fragment_layout_main, symptom_catg_layout, home_layout, reminder_layout, vaccination_layout, health_layout, graph_layout, symptom_template_layout,
            next_prescription, edit_prescription_layout, save_prescription_template, template_search, template_cancel,
            set_prescription_size, prescription_layout_main, save_as_template, print_internal, save_internal, save_prescription, save_n_print,
            save_template_dialog, template_search_layout, tab_parent_layout,
            prescription_header2, prescription_content2, add_health_tag, add_medicine_layout, zoom_layout;

    ImageView template_back_icon, category_back_icon;

    LinearLayout tab_doc_timing, prescription_setting;

    RecyclerView symptoms_catg_list, catg_list, tab_vitals_list, tab_health_tag_list, template_list,
            tab_catg_steps_list, all_medicine_list, set_reminder_recycle;

    TabPresCatgAdapter tabPresCatgAdapter;

    TabSymptomCatgAdapter tabSymptomCatgAdapter;

    TabHealthTagAdapter tabHealthTagAdapter;

    ArrayList<String> names = new ArrayList<>();

    TabSetReminderAdapter tabSetReminderAdapter;

    String prescription_loss_action;

    EditText tab_tags_search, tab_sub_catg_search;

    TextView add_tag_search, clear_tag_search, clear_template_search, add_medicine_tab, all_medicine_tab,
            update_vitals_info, no_vitals_list_text, no_reminder_list_text, no_health_tags_txt,
            no_templates_txt, all_medicine_list_not_found;

    TabTemplateAdapter tabTemplateAdapter;

    EditText template_list_search_edt;

    AnimatedExpandableListView expListView;

    TabVaccineAdapter listAdapter;

    ListView tab_reminder_list;

    /**
     * The header list and child map have no initializer and stay null until assigned. The child
     * map is keyed by Integer, so int keys are autoboxed on lookup.
     */
    List<VaccineMainList> listDataHeader;
    HashMap<Integer, List<VaccineSubList>> listDataChild;

    /**
     * Only template_id has an initializer, so its default is "0". category_id, folder_id,
     * subcategory_name and request_for start as null.
     */
    String category_id, folder_id, subcategory_name, request_for, template_id = "0";
    /**
     * Only pres_catg_local_id starts at 1. selected_category_position takes the int default of 0.
     */
    int selected_category_position, pres_catg_local_id = 1;
    /**
     * pres_catg_id starts as "1" and sub_category_id as "0". template_from, prescription_id and
     * medicine_type start as null.
     */
    String pres_catg_id = "1", sub_category_id = "0", template_from, prescription_id,
            medicine_type;

    SharedPreferences mSharedPrefs, mSharedPrefs2;

    ToggleButton writtenState, hpState, epsonState, samsungState, editprescriptionState, withState, withoutState;

    /**
     * Public and static, so other classes can read the same preferences file name without holding
     * an instance.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    String is_hpPrinter, is_epsonPrinter;

    GifView prescription_loader;
    TextView prescription_loader_txt;
    /**
     * A boxed Boolean; the initializer to false keeps an unboxing read from failing on null.
     */
    Boolean long_loder = false;

    Handler handler;
    Runnable runnable;

    int category_local_id = 0, template_local_id = 0;
    int health_tag_local_id = 0, template_position = 0;
    /**
     * The category name starts as "Symptoms" before any category is picked.
     */
    String category_name = "Symptoms";
    /**
     * Mode flags are kept as strings, starting as "ADD" and "NO", so they must be compared by
     * content rather than by reference.
     */
    String template_edit_from = "ADD";
    String new_template = "NO";
    RelativeLayout tab_vitals_list_layout;

    TabVitalsAdapter tabVitalsAdapter;

    TransferObserver observer;

    String fileName;

    TransferUtility transferUtility;

    String graph_url;

    String current_filepath, _finalUrl, current_id;

    /**
     * An instance constant rather than a static one, so each fragment carries its own copy of the
     * request code 100.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    JSONArray step_title = null;
    int step_position = 0;

    private File pdfFile;

    int is_visible = 0, add_more_dialog_count = 0;

    RelativeLayout show_steps_content, show_all, add_more_dialog;
    String patient_type;

    Dialog steps_dialog,
            sub_catg_dialog, template_dialog, sub_catg_add_tag_dialog, zoom_dialog, add_medicine_dialog, tag_add_dialog;

    String sub_catg_action_type, add_template_action = "Single";
    ToggleButton offlineState, onlineState, signatureState;
    String is_offline, is_online, is_samsungPrinter;

    String is_signature, is_change;
    TextView add_more_count_text, change_text;
    RelativeLayout sub_catg_add_new_tag;
    boolean sub_catg_action = false;
    int subCategory_offset = 0;

    private WifiManager mWifiManager;
    private WifiScanner mWifiScanner;

    String patient_id, patient_mobile;

    private static final int CONTEXT_IGNORE_SECURITY = 0;

    String health_tag_action_for, health_title, health_description;

    EditText health_titles, health_descriptions;

    String doctor_signature;

    Dialog mPrintDialog;
    JSONArray jsonArray, jsonArray_selected;
    String prescription_encoded_string;

    Bitmap generate_prescription;

    String prescription_action;

    String prescription_action_type;
    String template_array, is_written, is_without, is_with;

    /**
     * Starts as null, so code that reuses the toast must handle the first call when none exists
     * yet.
     */
    Toast toast = null;

    TextView patient_name, patient_age, patient_weight, patient_height, patient_temp, patient_bmi;
    ImageView circumference_web_img, weight_web_img, height_web_img;
    WebView circumference_web, weight_web, height_web, circumference_web21, weight_web21, height_web21;
    CheckBox circumference_check, weight_check, height_check;
    String get_patient_age, get_patient_dob, get_patient_name, get_patient_weight,
            get_patient_height, get_patient_temp, get_patient_gender, get_patient_bmi, get_patient_image,
            get_patient_address;
    /**
     * The field has the same simple name as its type. Inside this class, that name in an
     * expression refers to the field, so qualified uses of the name resolve against the field and
     * not the class.
     */
    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;
    GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter;
    RecyclerView main_prescription_recycle;
    CardView new_flow_click;

    CardView headerminus, headerplus, footerminus, footerplus;
    CardView template_header;

    String token_no;
    /**
     * These fields hold strong references, so the bitmaps stay reachable for as long as the
     * fragment does.
     */
    Bitmap print_bitmap, print_with_bitmap, print_without_bitmap;

    EditText search_templates;

    Bundle bundle;

    /**
     * The upload and print path lists start empty. The two counters start at zero, as flag and
     * count for multi-file handling.
     */
    ArrayList<String> prescription_print_path = new ArrayList<>();
    ArrayList<String> upload_list = new ArrayList<>();
    int flagMultiple = 0;
    int multipleFIlesCount = 0;

    /**
     * The framework recreates fragments through this public no-argument constructor during state
     * restore, so any inputs must come through arguments rather than constructor parameters.
     */
    public TabPrescriptionFragment() {
    }

    /*
     * Builds the tablet prescription-writing screen for one patient. onCreateView binds every view,
     * reads patient details from the fragment arguments and the print and header toggles from shared
     * preferences, then wires the listeners. Taps in the category list decide which panel is shown:
     * vitals, reminders, health tags, settings, vaccination or templates. Templates and tags picked
     * from those panels are added to main_gen_pres_temp_list, the prescription being written. Save and
     * print both publish that list through AppGlobals and run saveClick after a short delay. The
     * chart, signature and header/footer handlers work on static views held by
     * TabMainPrescriptionAdapter, not on fields of this fragment.
     */

    /**
     * Serves as the web-service listener, print-completion service, observer and print communicator
     * all at once, and is passed as this to PrintUtility so printing can call back into the fragment.
     */


    /**
     * Static, so every instance shares it; each onCreateView assigns it again from
     * ObservableSingleton.getInstance().
     */
    static Observable mObservable;
    /**
     * Static and rebuilt on every onCreateView, so it always points at the most recently created
     * fragment as its callback target.
     */
    static PrintUtility mPrintUtility;
    /**
     * Sub-category rows indexed by their position in the three-column symptoms grid; a tap reads
     * the sub-category id and name from here.
     */
    ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<>();


    /**
     * The prescription being written. Save, print and save-as-template all refuse to run while it
     * is empty. An offline restore replaces the whole list, and save, print and the preview hand
     * this same list object to AppGlobals.standard_prescription_data.
     */
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();

    /**
     * Health tag rows indexed by their position in tab_health_tag_list; a tag tap copies id, title
     * and description from here.
     */
    ArrayList<TabDataModal> tab_health_pres_tag_array_list = new ArrayList<>();
    /**
     * Tags already added to the prescription; cleared whenever the prescription holds no category
     * "7" entry, otherwise appended to.
     */
    ArrayList<TabDataModal> presc_health_tag_list = new ArrayList<>();

    /**
     * Records where a sub-category add started; the search box's add button sets it to "Search".
     */
    String add_sub_catg_from;

    /**
     * Passed to PrintUtility as its activity argument.
     */
    private Activity mActivity;


    /**
     * Runs the whole setup in a fixed order: bind views, read arguments and preferences, restore
     * the toggle states, load the charts, wire the listeners, restore offline data if asked, then
     * load the categories and build the main prescription. The toggle states are restored before
     * their change listeners are attached, so setting them here writes nothing back to preferences
     * and does not change any partner toggle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.tabprescriptionlayout, container, false);
        // With ADJUST_RESIZE the window shrinks when the soft keyboard opens, so the search fields
        // and lists stay above it instead of being covered.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mSharedPrefs = getActivity().getSharedPreferences("demo_preferences", Context.MODE_PRIVATE);
        mSharedPrefs2 = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        symptom_template_layout = (RelativeLayout) root_view.findViewById(R.id.symptom_template_layout);
        symptom_catg_layout = (RelativeLayout) root_view.findViewById(R.id.symptom_catg_layout);
        home_layout = (RelativeLayout) root_view.findViewById(R.id.home_layout);
        set_prescription_size = (RelativeLayout) root_view.findViewById(R.id.set_prescription_size);
        template_search_layout = (RelativeLayout) root_view.findViewById(R.id.template_search_layout);
        health_layout = (RelativeLayout) root_view.findViewById(R.id.health_layout);
        save_prescription = (RelativeLayout) root_view.findViewById(R.id.save_prescription);
        template_search = (RelativeLayout) root_view.findViewById(R.id.template_search);
        template_cancel = (RelativeLayout) root_view.findViewById(R.id.template_cancel);
        graph_layout = (RelativeLayout) root_view.findViewById(R.id.graph_layout);
        main_layout = (RelativeLayout) root_view.findViewById(R.id.main_layout);
        add_health_tag = (RelativeLayout) root_view.findViewById(R.id.add_health_tag);
        zoom_layout = (RelativeLayout) root_view.findViewById(R.id.zoom_layout);
        edit_prescription_layout = (RelativeLayout) root_view.findViewById(R.id.edit_prescription_layout);
        prescription_layout_main = (RelativeLayout) root_view.findViewById(R.id.prescription_layout_main);
        fragment_layout_main = (RelativeLayout) root_view.findViewById(R.id.fragment_layout_main);
        save_prescription_template = (RelativeLayout) root_view.findViewById(R.id.save_prescription_template);
        tab_vitals_list_layout = (RelativeLayout) root_view.findViewById(R.id.tab_vitals_list_layout);
        reminder_layout = (RelativeLayout) root_view.findViewById(R.id.reminder_layout);
        vaccination_layout = (RelativeLayout) root_view.findViewById(R.id.vaccination_layout);
        prescription_setting = (LinearLayout) root_view.findViewById(R.id.prescription_setting);
        save_n_print = (RelativeLayout) root_view.findViewById(R.id.save_n_print);
        // Looked up on the activity rather than root_view because this layout belongs to the host.
        // It is hidden while the fragment is shown, and home_layout makes it visible again before
        // popping the back stack.
        tab_parent_layout = (RelativeLayout) getActivity().findViewById(R.id.tab_parent_layout);
        next_prescription = (RelativeLayout) root_view.findViewById(R.id.next_prescription);
        new_flow_click = (CardView) root_view.findViewById(R.id.new_flow_click);
        template_header = (CardView) root_view.findViewById(R.id.template_header);

        height_web = (WebView) root_view.findViewById(R.id.height_web);
        weight_web = (WebView) root_view.findViewById(R.id.weight_web);
        circumference_web = (WebView) root_view.findViewById(R.id.circumference_web);
        height_web_img = (ImageView) root_view.findViewById(R.id.height_web_img);
        weight_web_img = (ImageView) root_view.findViewById(R.id.weight_web_img);
        circumference_web_img = (ImageView) root_view.findViewById(R.id.circumference_web_img);
        height_check = (CheckBox) root_view.findViewById(R.id.height_check);
        weight_check = (CheckBox) root_view.findViewById(R.id.weight_check);
        circumference_check = (CheckBox) root_view.findViewById(R.id.circumference_check);
        catg_list = (RecyclerView) root_view.findViewById(R.id.catg_list);
        tab_health_tag_list = (RecyclerView) root_view.findViewById(R.id.tab_health_tag_list);

        set_reminder_recycle = (RecyclerView) root_view.findViewById(R.id.set_reminder_recycle);
        category_back_icon = (ImageView) root_view.findViewById(R.id.category_back_icon);
        template_back_icon = (ImageView) root_view.findViewById(R.id.template_back_icon);

        no_vitals_list_text = (TextView) root_view.findViewById(R.id.no_vitals_list_text);
        update_vitals_info = (TextView) root_view.findViewById(R.id.update_vitals_info);
        change_text = (TextView) root_view.findViewById(R.id.change_text);
        add_tag_search = (TextView) root_view.findViewById(R.id.add_tag_search);
        clear_tag_search = (TextView) root_view.findViewById(R.id.clear_tag_search);
        patient_name = (TextView) root_view.findViewById(R.id.patient_name);
        patient_age = (TextView) root_view.findViewById(R.id.patient_age);
        patient_weight = (TextView) root_view.findViewById(R.id.patient_weight);
        patient_height = (TextView) root_view.findViewById(R.id.patient_height);
        patient_bmi = (TextView) root_view.findViewById(R.id.patient_bmi);
        patient_temp = (TextView) root_view.findViewById(R.id.patient_temp);
        no_reminder_list_text = (TextView) root_view.findViewById(R.id.no_reminder_list_text);

        no_templates_txt = (TextView) root_view.findViewById(R.id.no_templates_txt);
        no_health_tags_txt = (TextView) root_view.findViewById(R.id.no_health_tags_txt);

        onlineState = (ToggleButton) root_view.findViewById(R.id.onlineState);
        offlineState = (ToggleButton) root_view.findViewById(R.id.offlineState);
        withState = (ToggleButton) root_view.findViewById(R.id.withState);
        withoutState = (ToggleButton) root_view.findViewById(R.id.withoutState);
        writtenState = (ToggleButton) root_view.findViewById(R.id.writtenState);
        signatureState = (ToggleButton) root_view.findViewById(R.id.signatureState);
        editprescriptionState = (ToggleButton) root_view.findViewById(R.id.editprescriptionState);
        hpState = (ToggleButton) root_view.findViewById(R.id.hpState);
        epsonState = (ToggleButton) root_view.findViewById(R.id.epsonState);
        samsungState = (ToggleButton) root_view.findViewById(R.id.samsungState);

        tab_sub_catg_search = (EditText) root_view.findViewById(R.id.tab_sub_catg_search);
        tab_tags_search = (EditText) root_view.findViewById(R.id.tab_tags_search);
        search_templates = (EditText) root_view.findViewById(R.id.search_templates);
        template_list_search_edt = (EditText) root_view.findViewById(R.id.template_list_search_edt);

        clear_template_search = (TextView) root_view.findViewById(R.id.clear_template_search);

        sub_catg_add_new_tag=(RelativeLayout)root_view.findViewById(R.id.add_new_tag);

        prescription_header2 = (RelativeLayout) root_view.findViewById(R.id.prescription_header2);
        prescription_content2 = (RelativeLayout) root_view.findViewById(R.id.prescription_content2);
        tab_doc_timing = (LinearLayout) root_view.findViewById(R.id.tab_doc_timing);

        headerplus=(CardView)root_view.findViewById(R.id.headerplus);
        headerminus= (CardView) root_view.findViewById(R.id.headerminus);
        footerplus=(CardView)root_view.findViewById(R.id.footerplus);
        footerminus=(CardView)root_view.findViewById(R.id.footerminus);

        prescription_loader = (GifView) root_view.findViewById(R.id.prescription_loader);
        prescription_loader_txt = (TextView) root_view.findViewById(R.id.prescription_loader_txt);

        tab_reminder_list = (ListView) root_view.findViewById(R.id.tab_reminder_list);

        // Hides the host's own content while this screen is up; the home button reverses this.
        tab_parent_layout.setVisibility(View.GONE);

        // The flow layout wraps tag chips into rows like text. Auto-measure lets the RecyclerView
        // size itself to its content.
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        tab_health_tag_list.setLayoutManager(layoutManager);

        LinearLayoutManager catg_list_layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        catg_list.setLayoutManager(catg_list_layout);


        template_list = (RecyclerView) root_view.findViewById(R.id.template_list);
        LinearLayoutManager template_list_layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        template_list.setLayoutManager(template_list_layout);

        symptoms_catg_list = (RecyclerView) root_view.findViewById(R.id.symptoms_catg_list);
        // Sub-categories are shown three per row.
        GridLayoutManager grid_layout = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        symptoms_catg_list.setLayoutManager(grid_layout);

        main_prescription_recycle = (RecyclerView) root_view.findViewById(R.id.main_prescription_recycle);
        tab_vitals_list = (RecyclerView) root_view.findViewById(R.id.tab_vitals_list);
        LinearLayoutManager main_prescription_list_layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        main_prescription_recycle.setLayoutManager(main_prescription_list_layout);

        LinearLayoutManager vitals_list_layout_manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // With stackFromEnd the vitals list is anchored at its end, so when it overflows the last
        // entries are the ones in view.
        vitals_list_layout_manager.setStackFromEnd(true);
        tab_vitals_list.setLayoutManager(vitals_list_layout_manager);

        // A one-column grid, which lays the reminders out like a vertical list.
        GridLayoutManager reminder_recycle_layout = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        set_reminder_recycle.setLayoutManager(reminder_recycle_layout);

        // Arguments are required. A null bundle would fail on the first getString, and
        // prescription_loss_action and patient_type must be present because they are later
        // compared with equalsIgnoreCase.
        bundle=getArguments();
        get_patient_name = bundle.getString("patient_name");
        get_patient_age = bundle.getString("patient_age");
        get_patient_address = bundle.getString("patient_address");
        get_patient_weight = bundle.getString("patient_weight");
        get_patient_height = bundle.getString("patient_height");
        get_patient_bmi = bundle.getString("patient_bmi");
        get_patient_temp = bundle.getString("patient_temp");
        get_patient_image = bundle.getString("patient_image");
        get_patient_gender = bundle.getString("patient_gender");
        get_patient_dob = bundle.getString("patient_date");
        prescription_loss_action = bundle.getString("prescription_loss_action");
        patient_mobile = bundle.getString("mobile");
        graph_url = bundle.getString("graph_url");
        folder_id = bundle.getString("folder_id");

        patient_id = bundle.getString("patient_id");
        // getInt returns 0 when "patient_local_id" was not supplied.
        patient_local_id = bundle.getInt("patient_local_id");
        token_no = bundle.getString("token_no");
        patient_type = bundle.getString("patient_type");
        request_for = bundle.getString("request_for");


        patient_name.setText(get_patient_name);
        patient_age.setText(get_patient_age);
        patient_weight.setText(get_patient_weight);
        patient_height.setText(get_patient_height);
        // String concatenation turns a missing value into the text "null", so an absent BMI shows
        // as "null mmHg".
        patient_bmi.setText(get_patient_bmi + " mmHg");
        patient_temp.setText(get_patient_temp + " c");

        // Defaults for a first run: online on, without-header on, editing on, and all printer
        // toggles off. The empty-string defaults read as off.
        is_online = mSharedPrefs.getString("onlineState", "ON");
        is_offline = mSharedPrefs.getString("offlineState", "");
        is_with = mSharedPrefs.getString("withState", "");
        is_without = mSharedPrefs.getString("withoutState", "ON");
        is_written = mSharedPrefs.getString("writtenState", "");
        is_signature = mSharedPrefs.getString("signatureState", "");
        is_change = mSharedPrefs.getString("editprescriptionState", "ON");
        is_hpPrinter = mSharedPrefs.getString("hpState", "OFF");
        is_epsonPrinter = mSharedPrefs.getString("epsonState", "OFF");
        is_samsungPrinter = mSharedPrefs.getString("samsungState", "OFF");

        // The signature image reference, loaded into the adapter's signature view when the
        // signature toggle is turned on.
        doctor_signature=mSharedPrefs2.getString("SIGNATURE","");



        // Publishes the header and edit flags for other code through AppGlobals. The header flag
        // here is the raw stored value, which may be "", while the toggle listeners later always
        // set it to "ON" or "OFF".
        AppGlobals.tab_presc_header=is_with;
        AppGlobals.tab_presc_editable=is_change;
        AppGlobals.tab_user_type=request_for;

        // Each toggle mirrors its stored value. Because no change listeners are attached yet,
        // these setChecked calls only update the view.
        if (is_online.equalsIgnoreCase("ON")) {
            onlineState.setChecked(true);
        } else{
            onlineState.setChecked(false);
        }
        if (is_offline.equalsIgnoreCase("ON")) {
            offlineState.setChecked(true);
        } else{
            offlineState.setChecked(false);
        }

        if (is_with.equalsIgnoreCase("ON")) {
            withState.setChecked(true);
        } else{
            withState.setChecked(false);
        }
        if (is_without.equalsIgnoreCase("ON")) {
            withoutState.setChecked(true);
        } else{
            withoutState.setChecked(false);
        }
        if (is_written.equalsIgnoreCase("ON")) {
            writtenState.setChecked(true);
        } else {
            writtenState.setChecked(false);
        }

        // The edit toggle also shows or hides edit_prescription_layout, and the listener further
        // down does the same.
        if (is_change.equalsIgnoreCase("ON")) {
            editprescriptionState.setChecked(true);
            edit_prescription_layout.setVisibility(View.VISIBLE);
        } else {
            editprescriptionState.setChecked(false);
            edit_prescription_layout.setVisibility(View.GONE);
        }
        if (is_signature.equalsIgnoreCase("ON")) {
            signatureState.setChecked(true);
        } else{
            signatureState.setChecked(false);
        }

        if (is_hpPrinter.equalsIgnoreCase("ON")) {
            hpState.setChecked(true);
        } else{
            hpState.setChecked(false);
        }
        if (is_epsonPrinter.equalsIgnoreCase("ON")) {
            epsonState.setChecked(true);
        } else{
            epsonState.setChecked(false);
        }
        if (is_samsungPrinter.equalsIgnoreCase("ON")) {
            samsungState.setChecked(true);
        } else{
            samsungState.setChecked(false);
        }


        // Large charts: height, weight and circumference use chart numbers 1, 2 and 3 with size
        // "L". For example, a graph_url ending in "chart/" loads "chart/1-L" into height_web.
        height_web.loadUrl(graph_url+"1"+"-"+"L");
        weight_web.loadUrl(graph_url+"2"+"-"+"L");
        circumference_web.loadUrl(graph_url+"3"+"-"+"L");

        // Applied after loadUrl to each of the three large chart views.
        setWebViewContent(height_web);
        setWebViewContent(weight_web);
        setWebViewContent(circumference_web);


        // Starts the prescription empty before any offline restore replaces it further down.
        main_gen_pres_temp_list.clear();



        mObservable = ObservableSingleton.getInstance();

        // The WifiManager is taken from the application context rather than the activity, and is
        // handed to PrintUtility together with a new WifiScanner.
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiScanner = new WifiScanner();
        // This fragment is passed as the PrintUtility callback, which is why the class implements
        // the print interfaces.
        mPrintUtility = new PrintUtility(
                mActivity,
                this,
                mWifiManager,
                mWifiScanner);


        // The add and clear buttons for the sub-category search appear only while the box has
        // text. Filtering is skipped until tabSymptomCatgAdapter exists, because typing can happen
        // before any sub-category list has loaded.
        tab_sub_catg_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()==0){
                    add_tag_search.setVisibility(View.GONE);
                    clear_tag_search.setVisibility(View.GONE);
                }else{
                    add_tag_search.setVisibility(View.VISIBLE);
                    clear_tag_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(tabSymptomCatgAdapter!=null){
                    tabSymptomCatgAdapter.getFilter().filter(s);
                }

            }
        });

        // Filters health tags as the user types; this does nothing before tabHealthTagAdapter is
        // created.
        tab_tags_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(tabHealthTagAdapter!=null){
                    tabHealthTagAdapter.getFilter().filter(s);
                }

            }
        });

        // The clear button appears only while the template search has text; the filter runs once
        // tabTemplateAdapter exists.
        template_list_search_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()==0){
                    clear_template_search.setVisibility(View.GONE);
                }else{
                    clear_template_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(tabTemplateAdapter!=null){
                    tabTemplateAdapter.getFilter().filter(s);
                }

            }
        });


        // Setting empty text fires the watcher above, which hides this button and resets the
        // template filter to show every template.
        clear_template_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               template_list_search_edt.setText("");
            }
        });

        // Starts a new template: the template globals are reset to the "new" values ("" name, "0"
        // id, 0 local id, "ADD" mode) and the step dialog opens for the category last picked in
        // catg_list.
        new_flow_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppGlobals.template_name="";
                template_id="0";
                template_local_id=0;
                template_edit_from="ADD";
                Steps_layout_Dialog(pres_catg_local_id,pres_catg_id);
            }
        });

        // Goes back from the template list to the sub-category grid without reloading either one.
        template_back_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                symptom_template_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.VISIBLE);
            }
        });

        // A sub-category tap records its id and name, sets sub_catg_action to true and requests
        // templates for the current category and this sub-category, with a key count computed by
        // Util for that category.
        symptoms_catg_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                template_back_icon.setVisibility(View.VISIBLE);
                sub_catg_action=true;
                sub_category_id=pres_symptoms_catg_list.get(position).getPres_sub_catg_id();
                subcategory_name=pres_symptoms_catg_list.get(position).getPres_sub_catg_name();
                tab_get_prescription_template_list(pres_catg_id,Util.tab_category_key_count(pres_catg_id,getActivity()),sub_category_id);
            }
        }));

        // A health tag tap adds the tag to presc_health_tag_list, then adds a category row to the
        // prescription. Exceptions are logged through AppGlobals.logger so a bad position does not
        // end the handler with a crash.
        tab_health_tag_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try{
                    String tag_id = tab_health_pres_tag_array_list.get(position).getTag_id();
                    String tag_title = tab_health_pres_tag_array_list.get(position).getTag_title();
                    String description = tab_health_pres_tag_array_list.get(position).getDescription();

                    if(main_gen_pres_temp_list.size() == 0){
                        presc_health_tag_list.clear();
                    }
                    // The tag list is reset when the prescription holds no category "7" entry yet
                    boolean flag=true;

                    // Scans for any prescription entry with category id "7" and stops at the first
                    // match. Example: entries with ids [3, 7] set flag to false, so the new tag
                    // joins the earlier ones; entries [3, 5] keep flag true and the list restarts
                    // with just this tag.
                    for(int i=0;i<main_gen_pres_temp_list.size();i++){
                        if(main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("7")){
                            flag=false;
                            break;
                        }
                    }

                    if(flag){
                        presc_health_tag_list.clear();
                    }

                    TabDataModal dataModal = new TabDataModal();
                    dataModal.setTag_id(tag_id);
                    dataModal.setTag_title(tag_title);
                    dataModal.setDescription(description);
                    presc_health_tag_list.add(dataModal);

                    // Adds a row for the current category using pres_catg_id and category_name,
                    // with "0" ids and empty strings for the other fields.
                    add_template_prescription("", pres_catg_id, "0", category_name, "", "", "0", "");
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        }));



        // A category tap clears all three search boxes, resets sub_category_id to "0" and
        // sub_catg_action to false, then picks a panel. Id checks come before name checks, so
        // category 206 opens vitals and 209 opens reminders whatever their names are.
        catg_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try{
                    new_flow_click.setVisibility(View.VISIBLE);
                    tab_sub_catg_search.setText("");
                    template_list_search_edt.setText("");
                    tab_tags_search.setText("");
                    selected_category_position = position;

                    sub_category_id="0";

                    pres_catg_local_id = pres_catg_list.get(position).getLocal_id();
                    pres_catg_id = pres_catg_list.get(position).getPres_catg_id();
                    category_name = pres_catg_list.get(position).getPres_catg_name();
                    String pres_catg_name = pres_catg_list.get(position).getPres_catg_name();
                    vaccination_layout.setVisibility(View.GONE);
                    change_text.setText("Add "+pres_catg_name);

                    sub_catg_action=false;

                    // Category 206 shows only the vitals panel. The host must be a TabActivity,
                    // because its vitals_list is read through a cast, and the adapter is rebuilt
                    // on every tap.
                    if (pres_catg_id.equalsIgnoreCase("206")) {
                        selectedCategory(position);
                        vaccination_layout.setVisibility(View.GONE);
                        graph_layout.setVisibility(View.GONE);
                        symptom_template_layout.setVisibility(View.GONE);
                        symptom_catg_layout.setVisibility(View.GONE);
                        health_layout.setVisibility(View.GONE);
                        prescription_setting.setVisibility(View.GONE);
                        tab_vitals_list_layout.setVisibility(View.VISIBLE);
                        if(((TabActivity)getActivity()).vitals_list.size()>0){
                            tab_vitals_list.setVisibility(View.VISIBLE);
                            no_vitals_list_text.setVisibility(View.GONE);
                            update_vitals_info.setVisibility(View.VISIBLE);

                            // The adapter is given the activity's own vitals_list, so entries
                            // added through add_vitlas appear the next time this category is
                            // tapped.
                            tabVitalsAdapter = new TabVitalsAdapter(getActivity(), ((TabActivity)getActivity()).vitals_list, tab_vitals_list, "Prescription");
                            tab_vitals_list.setAdapter(tabVitalsAdapter);
                        }else{
                            tab_vitals_list.setVisibility(View.GONE);
                            no_vitals_list_text.setVisibility(View.VISIBLE);
                            update_vitals_info.setVisibility(View.GONE);
                        }
                    }else if (pres_catg_id.equalsIgnoreCase("209")) {
                        selectedCategory(position);
                        reminder_layout.setVisibility(View.VISIBLE);
                        setFollowUpDateLayout("","");
                    }else if(pres_catg_name.equalsIgnoreCase("Health Tag")) {
                        tab_vitals_list_layout.setVisibility(View.GONE);
                        reminder_layout.setVisibility(View.GONE);
                        selectedCategory(position);
                        getHealthTagLocalList();

                    }else if(pres_catg_name.equalsIgnoreCase("Milestone")) {
                        Toast.makeText(getActivity(), getString(R.string.feature_coming_soon), Toast.LENGTH_SHORT).show();

                    }else if(pres_catg_name.equalsIgnoreCase("Growth Chart")) {
                        Toast.makeText(getActivity(), getString(R.string.feature_coming_soon), Toast.LENGTH_SHORT).show();

                    }else if(pres_catg_name.equalsIgnoreCase("Prescription Setting")) {
                        selectedCategory(position);
                        tab_vitals_list_layout.setVisibility(View.GONE);
                        reminder_layout.setVisibility(View.GONE);
                        prescription_setting.setVisibility(View.VISIBLE);
                        vaccination_layout.setVisibility(View.GONE);
                        graph_layout.setVisibility(View.GONE);
                        symptom_template_layout.setVisibility(View.GONE);
                        symptom_catg_layout.setVisibility(View.GONE);
                        health_layout.setVisibility(View.GONE);

                    }else if(pres_catg_name.equalsIgnoreCase("Vaccination")) {
                        // Vaccination opens only when patient_type is "CHILDREN" (any case); for
                        // other patients a toast appears and the selection is left as it was.
                        if(patient_type.equalsIgnoreCase("CHILDREN")) {
                            selectedCategory(position);
                            tab_vitals_list_layout.setVisibility(View.GONE);
                            reminder_layout.setVisibility(View.GONE);
                            vaccination_layout.setVisibility(View.VISIBLE);
                            graph_layout.setVisibility(View.GONE);
                            symptom_template_layout.setVisibility(View.GONE);
                            symptom_catg_layout.setVisibility(View.GONE);
                            health_layout.setVisibility(View.GONE);
                            prescription_setting.setVisibility(View.GONE);
                            get_Vaccine_List();
                        }else{
                            Toast.makeText(getActivity(), getString(R.string.children_not_added), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        selectedCategory(position);
                        tab_vitals_list_layout.setVisibility(View.GONE);
                        reminder_layout.setVisibility(View.GONE);
                        template_back_icon.setVisibility(View.GONE);

                        if(pres_catg_name.equalsIgnoreCase("Prescription Templates")){
                            new_flow_click.setVisibility(View.GONE);
                        }

                        if (!pres_catg_id.equalsIgnoreCase("9")) {
                            getCategoryTemplateLocalList(pres_catg_local_id, pres_catg_id, "STEP_TEMPLATE");
                        } else{
                            getCategoryTemplateLocalList(pres_catg_local_id, pres_catg_id, "PRESCRIPTION_TEMPLATE");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                }


                }

        }));

        // Saving the prescription as a template needs at least one entry; otherwise a
        // write-prescription toast appears.
        save_prescription_template.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(main_gen_pres_temp_list.size()>0){
                    prescription_template_dialog();
                }else{
                    Toast.makeText(getActivity(),getString(R.string.write_pres),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Shows the host layout again before popping this fragment, reversing the hide done during
        // setup.
        home_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tab_parent_layout.setVisibility(View.VISIBLE);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        sub_catg_add_new_tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sub_catg_add_tag_Dialog();
            }
        });

        add_health_tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sub_catg_add_tag_Dialog();
            }
        });

        // Printing needs a non-empty prescription and at least one printer toggle on. AppGlobals
        // receives the same list object, not a copy. The loader text is shown and saveClick is
        // posted 500 ms later, so control returns to the UI thread and the text can be drawn
        // before the work starts.
        save_n_print.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try{
                    if(main_gen_pres_temp_list.size()>0) {
                        if (hpState.isChecked() || epsonState.isChecked() || samsungState.isChecked()) {
                            AppGlobals.tab_presc_action = "Print";
                            AppGlobals.standard_prescription_data=main_gen_pres_temp_list;
                            prescription_loader.setVisibility(View.GONE);
                            prescription_loader_txt.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override

                                public void run() {
                                    saveClick();
                                }

                            }, 500L);
                        } else {
                            Toast.makeText(getActivity(), "Please turn on one printer option from prescription setting", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(getActivity(),getString(R.string.write_pres),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });

        // Same path as print but with action "Save" and no printer check; saveClick reads
        // AppGlobals.tab_presc_action to tell the two apart.
        save_prescription.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try{
                    if(main_gen_pres_temp_list.size()>0) {
                        AppGlobals.tab_presc_action = "Save";
                        AppGlobals.standard_prescription_data=main_gen_pres_temp_list;
                        prescription_loader.setVisibility(View.GONE);
                        prescription_loader_txt.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override

                            public void run() {
                                saveClick();
                            }

                        }, 500L);
                    }else{
                        Toast.makeText(getActivity(),getString(R.string.write_pres),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });

        // Renders the prescription to a 2480 x 3508 pixel page, saves it as a PNG and prints it.
        // The recycler is laid out at page size first and set back to its measured size
        // afterwards. The drawing comes from the adapter's static prescription_layout2, not from
        // the recycler view itself.
        next_prescription.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int main_prescription_x = main_prescription_recycle.getWidth();
                int main_prescription_y = main_prescription_recycle.getHeight();

                // The new layout bounds take effect at once without a measure pass, so
                // prescription_layout2 is drawn at page size; the original width and height saved
                // above are used to restore it.
                main_prescription_recycle.layout(0, 0, 2480, 3508);

                // Files go to a "Tablet/Print Test" folder under external storage, which is
                // created with its parents when it does not exist yet.
                String dest_file_path = Environment.getExternalStorageDirectory() + "/Tablet/Print Test";

                boolean doesFolder1Exist = new File(dest_file_path).exists();

                if (!doesFolder1Exist) {
                    new File(dest_file_path).mkdirs();
                }

                // ARGB_8888 uses 4 bytes per pixel, so this bitmap takes 2480 x 3508 x 4 =
                // 34,799,360 bytes, about 33 MB.
                Bitmap b = Bitmap.createBitmap(2480, 3508, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                TabMainPrescriptionAdapter.prescription_layout2.draw(c);
                File tabPresFile = new File(dest_file_path + "/tab_prescription.png");
                FileOutputStream tabPresFileout;
                try {
                    tabPresFileout = new FileOutputStream(tabPresFile);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    b.compress(Bitmap.CompressFormat.PNG, 100, tabPresFileout);

                    doPhotoPrint(b);

                    // This restore sits inside the try, so when the file cannot be opened only the
                    // log runs and the recycler keeps the page-sized bounds until its next layout
                    // pass.
                    main_prescription_recycle.layout(0, 0, main_prescription_x, main_prescription_y);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });

        // Hides the soft keyboard when some view has focus, then asks the TabActivity host to add
        // vitals.
        update_vitals_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (getActivity().getWindow().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
             ((TabActivity)getActivity()).add_vitlas();
            }
        });

        // A view holds only one click listener, so this one, which opens the health tag dialog in
        // "Add" mode with position 0 and an empty list, is the one add_health_tag uses.
        add_health_tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                add_health_tag_dialog("Add",0, new ArrayList<>(),null);
            }
        });

        // Swaps the template header for the search bar.
        template_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                template_header.setVisibility(View.GONE);
                template_search_layout.setVisibility(View.VISIBLE);
            }
        });

        // The first cancel tap clears any search text; a tap with the box already empty closes the
        // search bar and brings back the header.
        template_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(search_templates.getText().toString().equalsIgnoreCase("")) {
                    template_header.setVisibility(View.VISIBLE);
                    template_search_layout.setVisibility(View.GONE);
                }else{
                    search_templates.setText("");
                }
            }
        });


        // Ticking a graph box shows that chart's container and the shared graph_layout2 in the
        // adapter, then loads the small "S" chart into both the adapter's view and the local "21"
        // view. Unticking hides only that chart's container and leaves the shared layout to
        // setGraphLayoutVisibility, which can take the other two boxes into account.
        height_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.VISIBLE);

                    TabMainPrescriptionAdapter.height_web2.loadUrl(graph_url+"1"+"-"+"S");

                    setWebViewContent(TabMainPrescriptionAdapter.height_web2);

                    height_web21.loadUrl(graph_url+"1"+"-"+"S");

                    setWebViewContent(height_web21);

                } else {
                    TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.GONE);
                    setGraphLayoutVisibility();
                }
            }
        });
        // Same as the height box, using chart number 2.
        weight_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.weight_web2.loadUrl(graph_url+"2"+"-"+"S");

                    setWebViewContent(TabMainPrescriptionAdapter.weight_web2);

                    weight_web21.loadUrl(graph_url+"2"+"-"+"S");

                    setWebViewContent(weight_web21);

                } else {
                    TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.GONE);
                    setGraphLayoutVisibility();
                }
            }
        });
        // Same as the height box, using chart number 3.
        circumference_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.VISIBLE);
                    TabMainPrescriptionAdapter.circumference_web2.loadUrl(graph_url+"3"+"-"+"S");

                    setWebViewContent(TabMainPrescriptionAdapter.circumference_web2);

                    circumference_web21.loadUrl(graph_url+"3"+"-"+"S");

                    setWebViewContent(circumference_web21);

                } else {
                    TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.GONE);
                    setGraphLayoutVisibility();
                }
            }
        });




        expListView = (AnimatedExpandableListView) root_view.findViewById(R.id.tablvExp);

        // Returning true consumes the group click, so ExpandableListView does not also run its own
        // instant expand or collapse on top of the animated one.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                if (expListView.isGroupExpanded(groupPosition)) {
                    expListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Adds the typed text as a new sub-category of the current category, in "ADD" mode with id
        // "0", marked as coming from the search box.
        add_tag_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                add_sub_catg_from="Search";
                tab_manage_sub_category(pres_catg_id,tab_sub_catg_search.getText().toString(),"ADD","0");
            }
        });

        clear_tag_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tab_sub_catg_search.setText("");
            }
        });

        // Online and offline are kept opposite. setChecked on the partner fires the partner's
        // listener only when its state actually changes. For example, ticking online unticks
        // offline; offline's listener then writes onlineState ON and offlineState OFF (its call to
        // tick online does nothing because online is already ticked), and control returns here to
        // write onlineState ON again.
        onlineState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    offlineState.setChecked(false);
                    mSharedPrefs.edit().putString("onlineState", "ON").commit();
                } else {
                    offlineState.setChecked(true);
                    mSharedPrefs.edit().putString("offlineState", "ON").commit();
                    mSharedPrefs.edit().putString("onlineState", "OFF").commit();
                }
            }
        });
        // Mirror of the online listener; whichever toggle the user changes, the preferences end
        // with exactly one of the two set to "ON".
        offlineState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    onlineState.setChecked(false);
                    mSharedPrefs.edit().putString("offlineState", "ON").commit();
                } else {
                    onlineState.setChecked(true);
                    mSharedPrefs.edit().putString("onlineState", "ON").commit();
                    mSharedPrefs.edit().putString("offlineState", "OFF").commit();
                }
            }
        });
        // With-header and without-header are kept opposite in the same way, and
        // AppGlobals.tab_presc_header always follows the with-header state as "ON" or "OFF".
        withState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    withoutState.setChecked(false);
                    mSharedPrefs.edit().putString("withState", "ON").commit();
                    mSharedPrefs.edit().putString("withoutState", "OFF").commit();
                    AppGlobals.tab_presc_header="ON";
                } else {
                    withoutState.setChecked(true);
                    mSharedPrefs.edit().putString("withState", "OFF").commit();
                    mSharedPrefs.edit().putString("withoutState", "ON").commit();
                    AppGlobals.tab_presc_header="OFF";
                }
            }
        });
        withoutState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    withState.setChecked(false);
                    mSharedPrefs.edit().putString("withoutState", "ON").commit();
                    mSharedPrefs.edit().putString("withState", "OFF").commit();
                    AppGlobals.tab_presc_header="OFF";
                } else {
                    withState.setChecked(true);
                    mSharedPrefs.edit().putString("withoutState", "OFF").commit();
                    mSharedPrefs.edit().putString("withState", "ON").commit();
                    AppGlobals.tab_presc_header="ON";
                }
            }
        });

        // Stores the edit setting and shows or hides the edit panel; AppGlobals.tab_presc_editable
        // keeps the value read during setup.
        editprescriptionState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mSharedPrefs.edit().putString("editprescriptionState", "ON").commit();
                    edit_prescription_layout.setVisibility(View.VISIBLE);
                } else {
                    mSharedPrefs.edit().putString("editprescriptionState", "OFF").commit();
                    edit_prescription_layout.setVisibility(View.GONE);
                }
            }
        });

        // Turning the signature on loads doctor_signature into the adapter's signature image, with
        // the default icon as fallback; turning it off only hides the image.
        signatureState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    TabMainPrescriptionAdapter.signature_image.setVisibility(View.VISIBLE);
                    Util.loadImage(TabMainPrescriptionAdapter.signature_image, doctor_signature, R.drawable.tab_default_signature_icon);
                    mSharedPrefs.edit().putString("signatureState", "ON").commit();
                } else {
                    TabMainPrescriptionAdapter.signature_image.setVisibility(View.GONE);
                    mSharedPrefs.edit().putString("signatureState", "OFF").commit();
                }
            }
        });


        // At most one printer toggle stays on. Turning one on first checks that its print-service
        // package is installed. If it is, the other two are unticked, which fires their listeners
        // and writes OFF, and all three preferences are set. If it is missing, the toggle unticks
        // itself, its listener runs again with false and writes "OFF", and a toast asks for the
        // plugin.
        hpState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (Util.appInstalledOrNot(getActivity(), "com.hp.android.printservice")) {
                        epsonState.setChecked(false);
                        samsungState.setChecked(false);
                        mSharedPrefs.edit().putString("hpState", "ON").commit();
                        mSharedPrefs.edit().putString("epsonState", "OFF").commit();
                        mSharedPrefs.edit().putString("samsungState", "OFF").commit();
                    } else {
                        hpState.setChecked(false);
                        Toast.makeText(getActivity(), "Please install HP Print Service Plugin from google play store", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mSharedPrefs.edit().putString("hpState", "OFF").commit();
                }
            }
        });

        // Same rule as the first printer toggle, checked against the "epson.print" package.
        epsonState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (Util.appInstalledOrNot(getActivity(), "epson.print")) {
                        hpState.setChecked(false);
                        samsungState.setChecked(false);
                        mSharedPrefs.edit().putString("hpState", "OFF").commit();
                        mSharedPrefs.edit().putString("epsonState", "ON").commit();
                        mSharedPrefs.edit().putString("samsungState", "OFF").commit();
                    } else {
                        epsonState.setChecked(false);
                        Toast.makeText(getActivity(), "Please install Epson iPrint from google play store", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mSharedPrefs.edit().putString("epsonState", "OFF").commit();
                }
            }
        });

        // Same rule as the first printer toggle, checked against its own service package.
        samsungState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (Util.appInstalledOrNot(getActivity(), "com.sec.app.samsungprintservice")) {
                        hpState.setChecked(false);
                        epsonState.setChecked(false);
                        mSharedPrefs.edit().putString("hpState", "OFF").commit();
                        mSharedPrefs.edit().putString("epsonState", "OFF").commit();
                        mSharedPrefs.edit().putString("samsungState", "ON").commit();
                    } else {
                        samsungState.setChecked(false);
                        Toast.makeText(getActivity(), "Please install Samsung Print Service Plugin from google play store", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mSharedPrefs.edit().putString("samsungState", "OFF").commit();
                }
            }
        });


        // A long press opens the zoom dialog; returning true consumes the press so no click
        // follows it.
        zoom_layout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Zoom_layout_Dialog();
                return true;
            }
        });

        // When "YES", restores a prescription saved offline. Every backslash is stripped from each
        // row's stored string, which is then parsed as a JSON object, and its "template_array" is
        // put into a one-element list on that row. Example: {\"template_array\":[]} becomes
        // {"template_array":[]}. Rows with a null string are left untouched; a row that fails to
        // parse is logged and gets an empty list.
        if(prescription_loss_action.equalsIgnoreCase("YES")){
            ArrayList<TabDataModal> dataModalArrayList=Util.get_tab_save_prescription_offline_data(getActivity());
            String arrayString;

            for(int i=0;i<dataModalArrayList.size();i++){
                ArrayList<JSONArray> arrayList = new ArrayList<>();
                arrayString=dataModalArrayList.get(i).getArray_string();
                if(arrayString!=null) {
                    arrayString = arrayString.replace("\\", "");
                    try {
                        JSONObject jsonObject=new JSONObject(arrayString);
                        JSONArray arr =jsonObject.getJSONArray("template_array");
                        arrayList.add(arr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }
                    dataModalArrayList.get(i).setArrayList(arrayList);
                }
            }

            // Replaces the list cleared earlier in setup, so the restored rows become the
            // prescription shown by GenerateMainPrescription.
            main_gen_pres_temp_list=dataModalArrayList;
        }

        transferUtility= Util.getTransferUtility(getActivity());
        // Set just before initPrintDialog runs.
        long_loder = true;
        initPrintDialog();

        prescription_path.clear();

        // Categories load before the main prescription is built, and the header and footer buttons
        // are wired last.
        getCategoryLocalList();

        GenerateMainPrescription();
        // Plus passes true and minus passes false; each call adjusts the on-screen header and its
        // print copy together.
        headerplus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setHeaderPreview(TabMainPrescriptionAdapter.prescription_header,TabMainPrescriptionAdapter.prescription_header_print,true);
            }
        });

        headerminus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setHeaderPreview(TabMainPrescriptionAdapter.prescription_header,TabMainPrescriptionAdapter.prescription_header_print,false);

            }
        });

        // Same as the header buttons, applied to the footer preview and its print copy.
        footerplus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setFooterPreview(TabMainPrescriptionAdapter.presc_bottom, TabMainPrescriptionAdapter.pres_footer_print,true);

            }
        });

        footerminus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setFooterPreview(TabMainPrescriptionAdapter.presc_bottom, TabMainPrescriptionAdapter.pres_footer_print,false);
            }
        });

        return root_view;
    }

    /*
     * Drives a tabbed prescription-writing screen: it sends server requests for categories,
     * sub-categories, templates, steps, tags, saves and vaccinations, then switches which panel is
     * visible and binds adapters to the results. Every request is built as a Cmd, posted through
     * WSInteraction with this fragment as the WSEventListener, and answered asynchronously. The setup
     * methods read the shared list fields, so those lists must already hold the response data when a
     * setup method runs. Many methods cast getActivity() to TabActivity to reach its reminder and
     * vital data, so the fragment only works when that activity hosts it.
     */


    /**
     * Fills the reminder list from the host activity's reminder adapter, or shows the empty text
     * when TabActivity has no reminders, then always binds the set-reminder list.
     */
    protected void setFollowUpDateLayout(String title_name, String prescription_type) {
        if (((TabActivity) getActivity()).reminder_list.size() > 0) {
            tab_reminder_list.setVisibility(View.VISIBLE);
            no_reminder_list_text.setVisibility(View.GONE);
            tab_reminder_list.setAdapter(((TabActivity) getActivity()).tabReminderAdapter);
        }else{
            tab_reminder_list.setVisibility(View.GONE);
            no_reminder_list_text.setVisibility(View.VISIBLE);
        }
        set_reminder_recycle.setAdapter(((TabActivity) getActivity()).tabSetReminderAdapter);
        // Only the "ADD" title, compared without case, inserts a prescription entry, using the
        // current category, sub-category and name with template id "0".
        if(title_name.equalsIgnoreCase("ADD")) {
            add_template_prescription("", pres_catg_id, sub_category_id, category_name, "", "", "0", prescription_type);
        }
    }

    /**
     * Joins the host activity's vital strings with ", " into one prescription text, e.g. ["BP
     * 120/80", "Pulse 72"] becomes "BP 120/80, Pulse 72", and adds it under the vitals category
     * (206), whichever category is open.
     */
    public void setVitalsInPrescription() {
        String prescription_type = TextUtils.join(", ", ((TabActivity) getActivity()).vital_names_values_list);
        for (TabDataModal catg : pres_catg_list)
            if (catg.getPres_catg_id().equalsIgnoreCase("206"))
                add_template_prescription("", "206", "0", catg.getPres_catg_name(), "", "", "0", prescription_type);
    }

    /**
     * Opens TabCanvasActivity for a preview, passing the patient, folder, prescription and token
     * details as intent extras, and the prescription's entries, as save does.
     */
    public void CallPreviewClass(String preiew_pres_type) {
        AppGlobals.standard_prescription_data=main_gen_pres_temp_list;
        Intent it = new Intent(getActivity(), TabCanvasActivity.class);
        it.putExtra("patient_id", patient_id);
        it.putExtra("patient_name", get_patient_name);
        it.putExtra("patient_age", get_patient_age);
        it.putExtra("patient_address", get_patient_address);
        it.putExtra("patient_gender", get_patient_gender);
        it.putExtra("patient_date", get_patient_dob);
        it.putExtra("patient_image", get_patient_image);
        it.putExtra("folder_id", folder_id);
        it.putExtra("prescription_id", prescription_id);
        it.putExtra("patient_mobile", patient_mobile);
        it.putExtra("prescription_type", preiew_pres_type);
        it.putExtra("token_no", token_no);
        // The signature is sent only while the toggle is checked; otherwise an empty string is put
        // so the extra is always present.
        if(signatureState.isChecked())
            it.putExtra("doctor_signature", doctor_signature);
        else
            it.putExtra("doctor_signature", "");

        startActivity(it);
    }

    /**
     * Hides the graph container only when all three chart layouts are GONE; it never makes the
     * container visible again.
     */
    public void setGraphLayoutVisibility() {
        if(TabMainPrescriptionAdapter.height_web2_layout.getVisibility() == View.GONE &&
                TabMainPrescriptionAdapter.weight_web2_layout.getVisibility() == View.GONE &&
                TabMainPrescriptionAdapter.circumference_web2_layout.getVisibility() == View.GONE) {
            TabMainPrescriptionAdapter.graph_layout2.setVisibility(View.GONE);
        }
    }

    /**
     * catg_id is used as a list index, not a server id, so it must lie between 0 and size-1 or
     * get() throws.
     */
    public void selectedCategory(int catg_id) {
        for(int i=0; i<pres_catg_list.size(); i++) {
            // Clears the selected flag in both the fragment's list and the adapter's list before
            // marking the chosen entry.
            pres_catg_list.get(i).setItem_selected("NO");
            tabPresCatgAdapter.list().get(i).setItem_selected("NO");
        }
        // Only the entry in pres_catg_list is marked "YES", and notifyDataSetChanged then redraws
        // the list.
        pres_catg_list.get(catg_id).setItem_selected("YES");
        tabPresCatgAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the progress dialog shown while printing; respondOnPrinterSelectCancelled needs it,
     * so this must run before that callback fires.
     */
    private void initPrintDialog() {
        mPrintDialog = new Dialog(mActivity);
        mPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mPrintDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPrintDialog.setContentView(R.layout.tab_dialog_progressbar);
        // Cancelable stays true but outside touches are ignored, so the back key is the only way
        // to reach the cancel prompt.
        mPrintDialog.setCancelable(true);
        mPrintDialog.setCanceledOnTouchOutside(false);
        mPrintDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // The back key is intercepted to ask for confirmation instead of closing the
                // progress dialog directly.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            mActivity);
                    alert.setMessage("Do you want to cancel printing?");
                    alert.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                    // Confirming closes only the alert; the print helper is told
                                    // to cancel, and the progress dialog itself is not dismissed
                                    // here.
                                    mPrintUtility.onPrintCancelled();
                                }
                            });
                    alert.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Canceled.
                                    dialog.dismiss();
                                }
                            });

                    alert.show();
                    // Returning true consumes the back key so the dialog's default cancel does not
                    // run; other keys return false and keep default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Makes sure the progress dialog is on screen, then reports the cancelled printer choice to
     * the shared print helper.
     */
    @Override
    public void respondOnPrinterSelectCancelled() {
        if (!mPrintDialog.isShowing()) {
            mPrintDialog.show();
        }
        mPrintUtility.onPrintCancelled();
    }

    /**
     * Asks for the prescription categories of the current patient and patient type; a progress
     * dialog is shown and setupCatgoryList later dismisses it.
     */
    public void tab_get_prescription_category_list() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_get_prescription_category_list();
        cmd.addData("patient_id", patient_id);
        cmd.addData("patient_type", patient_type);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    public void tab_manage_prescription_type(String template_name, String template_string,
                                             String action_type, String prescription_type_id) {
        // The action type is stored in a field so the response handling can tell which manage
        // action is being answered.
        prescription_action_type = action_type;
        Cmd cmd = new CMD_tab_manage_prescription_type();
        cmd.addData("template_name", template_name);
        cmd.addData("template_string", template_string);
        cmd.addData("action_type", action_type);
        cmd.addData("prescription_type_id", prescription_type_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * The template_id parameter shadows the field; the save always sends prescription id "0" and
     * type "STANDARD", with the current folder_id.
     */
    public void tab_save_prescription(String prescription_image, String template_id) {
        Cmd cmd = new CMD_tab_save_prescription();
        cmd.addData("template_id_string", template_id);
        cmd.addData("prescription_id", "0");
        cmd.addData("prescription_image", prescription_image);
        cmd.addData("folder_id", folder_id);
        cmd.addData("prescription_type", "STANDARD");
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Reads health_title and health_description from fields, so both must be set before this is
     * called.
     */
    public void tab_add_tag() {
        Cmd cmd = new CMD_tab_add_tag();
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        cmd.addData("name", health_title);
        cmd.addData("description", health_description);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Stores the sub-category id and action type before the request so the response handling can
     * use them; no other copy of them is kept.
     */
    public void tab_manage_sub_category(String category_id, String sub_category_name, String action_type, String sub_category_id) {
        this.sub_category_id = sub_category_id;
        sub_catg_action_type = action_type;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_manage_sub_category();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("sub_category_name", sub_category_name);
        cmd.addData("action_type", action_type);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Records the category and sub-category being loaded so the steps response can be matched to
     * them.
     */
    public void tab_get_category_step(String category_id, String sub_category_id, String template_id) {
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_get_category_step();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("template_id", template_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Like tab_get_category_step but sends no template id; it also overwrites the stored category
     * and sub-category ids.
     */
    public void tab_add_step(String category_id, String sub_category_id) {
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_add_step();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Requests the sub-categories of one category; setupSubCatgoryList later binds them and
     * dismisses the progress dialog.
     */
    public void tab_get_prescription_sub_category_list(String category_id) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_get_prescription_sub_category_list();
        cmd.addData("category_id", category_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    public void tab_get_prescription_template_list(String category_id, int key_count, String sub_category_id) {
        Util.showProDialog(getActivity());
        // Category "9" marks templates as "Prescription_Template" and every other id as "Other";
        // e.g. "9" gives the first and "3" the second, and the value is later passed to
        // TabTemplateAdapter.
        if(category_id.equalsIgnoreCase("9")) {
            template_from = "Prescription_Template";
        }else{
            template_from = "Other";
        }

        Cmd cmd = new CMD_tab_get_prescription_template_list();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("key_count", key_count);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this);
        wsInteraction.execute();
    }

    /**
     * Uses the second progress dialog, which prepareListData closes with dimissProDialog2; the
     * response is parsed as ResponseVaccineList.
     */
    public void get_Vaccine_List() {
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDget_child_vaccination_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        cmd.addData("child_id", AppGlobals.child_id);
        // The list is requested with type "DATE" for the child id held in AppGlobals.
        cmd.addData("list_type", "DATE");
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseVaccineList.class, this);
        wsInteraction.execute();
    }

    public void setupCatgoryList() {
        // The null check skips the work when the fragment is no longer attached to an activity,
        // which can happen once a response arrives late.
        if(getActivity() != null) {
            Util.dimissProDialog();
            tabPresCatgAdapter = new TabPresCatgAdapter(getActivity(), pres_catg_list, this);
            catg_list.setAdapter(tabPresCatgAdapter);
            // The back icon is hidden 10 ms later through a posted runnable instead of
            // immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    template_back_icon.setVisibility(View.GONE);
                }
            }, 10);
        }
    }

    /**
     * Creates the handler and the two-state runnable, then schedules its first run 100 ms later.
     */
    public void setupCatgoryStepsList() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The second run, 100 ms after the first, resets the flag to 0 and hides the main
                // prescription layout.
                if(is_visible == 1) {
                    is_visible = 0;
                    prescription_layout_main.setVisibility(View.GONE);
                }else{
                    // The first run sets the flag to 1, dismisses the progress dialog, reveals the
                    // steps content, schedules the second run and shows steps_dialog, which must
                    // already be created since there is no null check.
                    is_visible = 1;
                    Util.dimissProDialog();

                    show_steps_content.setVisibility(View.VISIBLE);
                    callHandler();
                    steps_dialog.show();
                }
            }
        };
        callHandler();
    }

    /**
     * Needs handler and runnable from setupCatgoryStepsList; called before that, both are null and
     * posting fails.
     */
    public void callHandler() {
        handler.postDelayed(runnable, 100);
    }

    /**
     * Both branches hide the other panels and show the health panel; a non-empty tag list gets an
     * adapter, an empty one shows the no-tags text.
     */
    public void setupHealthTagList() {
        try {
            if(tab_health_pres_tag_array_list.size() > 0) {
                symptom_template_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);
                health_layout.setVisibility(View.VISIBLE);
                tab_health_tag_list.setVisibility(View.VISIBLE);
                no_health_tags_txt.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);

                tabHealthTagAdapter = new TabHealthTagAdapter(getActivity(), tab_health_pres_tag_array_list, this);
                tab_health_tag_list.setAdapter(tabHealthTagAdapter);
            }else{
                symptom_template_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);
                health_layout.setVisibility(View.VISIBLE);
                tab_health_tag_list.setVisibility(View.GONE);
                no_health_tags_txt.setVisibility(View.VISIBLE);
            }
            Util.dimissProDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception is printed and also sent to the app logger with the host activity.
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }
    }

    /**
     * Shows only the sub-category panel and binds pres_symptoms_catg_list, passing pres_catg_id so
     * the adapter knows its parent category.
     */
    public void setupSubCatgoryList() {
        try {
            symptom_template_layout.setVisibility(View.GONE);
            health_layout.setVisibility(View.GONE);
            graph_layout.setVisibility(View.GONE);
            prescription_setting.setVisibility(View.GONE);
            vaccination_layout.setVisibility(View.GONE);
            symptom_catg_layout.setVisibility(View.VISIBLE);
            tabSymptomCatgAdapter = new TabSymptomCatgAdapter(getActivity(), pres_symptoms_catg_list, this, pres_catg_id);
            symptoms_catg_list.setAdapter(tabSymptomCatgAdapter);
            Util.dimissProDialog();
            // Resets the long-loader flag once the list is bound.
            long_loder = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }
    }

    /**
     * With templates, shows the template panel and binds the adapter; with none, clears the chosen
     * template and shows the empty text.
     */
    public void setupTemplateList() {
        try {
            Util.dimissProDialog();
            if(pres_temp_list.size() > 0) {
                symptom_template_layout.setVisibility(View.VISIBLE);
                symptom_catg_layout.setVisibility(View.GONE);
                health_layout.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);
                no_templates_txt.setVisibility(View.GONE);
                template_list.setVisibility(View.VISIBLE);
                tabTemplateAdapter = new TabTemplateAdapter(getActivity(), pres_temp_list,
                        this, template_from, pres_catg_id, pres_catg_local_id, sub_category_id);
                template_list.setAdapter(tabTemplateAdapter);
                Util.dimissProDialog();
                long_loder = false;
            }else {
                // No template is chosen when the list is empty, so both the server id and the
                // local id go back to 0.
                template_id = "0";
                template_local_id = 0;
                // Every category except "9" opens the steps dialog directly when it has no
                // templates.
                if(!pres_catg_id.equalsIgnoreCase("9")) {
                    Steps_layout_Dialog(pres_catg_local_id, pres_catg_id);
                }

                symptom_template_layout.setVisibility(View.VISIBLE);
                no_templates_txt.setVisibility(View.VISIBLE);
                template_list.setVisibility(View.GONE);
                graph_layout.setVisibility(View.GONE);
                vaccination_layout.setVisibility(View.GONE);
                symptom_catg_layout.setVisibility(View.GONE);
                health_layout.setVisibility(View.GONE);
                prescription_setting.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }
    }

    /**
     * Scrolls one row past the given position, e.g. position 3 scrolls to row 4.
     */
    public void scrollTemplate(int position) {
        template_list.smoothScrollToPosition((position+1));
    }

    /**
     * Closes the vaccination progress dialog, maps each group index to its sub-list, e.g. three
     * vaccine groups give keys 0, 1 and 2, then binds the adapter to vaccineList.
     */
    public void prepareListData() {
        Util.dimissProDialog2();
        listDataHeader = new ArrayList<VaccineMainList>();
        listDataChild = new HashMap<>();
        listDataChild.clear();
        int i=0;
        for(i=0; i<vaccineList.size(); i++) {
            listDataChild.put(
                    i, vaccineList.get(i).getList()); // Header, Child data
        }

        // The adapter must be set before expanding, because the loop below takes its group count
        // from this adapter.
        listAdapter = new TabVaccineAdapter(getActivity(), vaccineList, this);
        expListView.setAdapter(listAdapter);

        //Expanding of List_items Initialy
        for (i = 0; i < listAdapter.getGroupCount(); i++) {
            // Every group is expanded at once so all vaccines are visible without tapping.
            expListView.expandGroup(i);
        }
    }

    /*
     * Builds the dialogs of a tabbed prescription screen and sends its template and tag requests to
     * the web service. The dialogs are a horizontal steps dialog for a chosen category, a zoom dialog
     * listing the working prescription, dialogs to add or rename a sub-category tag, and a dialog to
     * add or edit a health tag. Category, sub-category and template ids, the open dialogs and the edit
     * mode are fields shared between dialogs and requests, so they must be set before a request reads
     * them. Every request passes this fragment as its listener, so responses come back here.
     * Health-tag edits update the local patient_health_tag table first, reload the local list, then
     * send the same change to the server.
     */

    /**
     * Because every WSInteraction call below passes this object as the listener, the fragment itself
     * receives the responses for templates, prescription tags and health tags.
     */


    /**
     * Backing list for the steps adapter. It is cleared each time the steps dialog is rebuilt, so
     * it only ever holds the steps of the current category.
     */
    ArrayList<TabDataModal> pres_catg_steps_list = new ArrayList<>();
    /**
     * Set to false for the 100 ms between a back key press and the cancel of the steps dialog,
     * then set back to true.
     */
    boolean back_pressed= true;
    /**
     * Static, so the position of the health tag being edited is shared by every instance of this
     * fragment, not kept per screen.
     */
    static int health_position;

    /**
     * Rebuilds the steps dialog from scratch on each call. It resets both JSON arrays and the
     * add-more count, picks which buttons are visible, binds a new adapter to a cleared list, and
     * then loads the local steps for the given category and template ids. The parameter
     * category_id shadows the field, so the adapter and the click listener use the value passed
     * in.
     */
    public void Steps_layout_Dialog(int category_local_id, String category_id) {
        steps_dialog = new Dialog(getActivity());
        steps_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        steps_dialog.setContentView(R.layout.tab_steps_dialog_layout);
        steps_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        show_steps_content = steps_dialog.findViewById(R.id.show_steps_content);
        save_template_dialog = steps_dialog.findViewById(R.id.save_template_dialog);
        add_more_dialog = steps_dialog.findViewById(R.id.add_more_dialog);
        add_more_count_text = steps_dialog.findViewById(R.id.add_more_count_text);
        save_as_template = steps_dialog.findViewById(R.id.save_as_template);
        save_internal = steps_dialog.findViewById(R.id.save_internal);
        print_internal = steps_dialog.findViewById(R.id.print_internal);
        show_all = steps_dialog.findViewById(R.id.show_all);
        tab_catg_steps_list = steps_dialog.findViewById(R.id.tab_catg_steps_list);
        // Horizontal, so the steps scroll sideways as a strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        tab_catg_steps_list.setLayoutManager(linearLayoutManager);
        jsonArray = new JSONArray();
        jsonArray_selected = new JSONArray();
        this.category_id = pres_catg_id;
        add_more_dialog_count = 0;

        // This check runs before the category 205 check, so for category 205 the add-more button
        // ends up hidden whatever the edit mode is.
        if (template_edit_from.equalsIgnoreCase("Prescription") || template_edit_from.equalsIgnoreCase("Template"))
            add_more_dialog.setVisibility(View.GONE);
        else
            add_more_dialog.setVisibility(View.VISIBLE);

        // Category 205 only offers internal save and print
        if (pres_catg_id.equalsIgnoreCase("205")) {
            save_as_template.setVisibility(View.GONE);
            add_more_dialog.setVisibility(View.GONE);
            save_template_dialog.setVisibility(View.GONE);
            show_all.setVisibility(View.GONE);
            save_internal.setVisibility(View.VISIBLE);
            print_internal.setVisibility(View.VISIBLE);
        }

        tab_catg_steps_list.setVisibility(View.VISIBLE);
        // Cleared before the new adapter is built, so steps from a previously opened category
        // never show up with the new ones.
        pres_catg_steps_list.clear();
        tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id,
                sub_category_id, this, template_id, steps_dialog);
        tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
        this.category_id = category_id;
        this.category_local_id = category_local_id;

        // Loading uses the local ids together with the server ids. template_local_id keeps
        // whatever value it had before, which is 0 unless it was set elsewhere.
        getCategoryLocalStepsList(category_local_id, category_id, template_local_id, template_id);

        setupCatgoryStepsList();

        // Tapping the placeholder step opens the add-step flow
        tab_catg_steps_list.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {
                        // Only a step titled "Dummy" (compared without regard to case) reacts to a
                        // tap; taps on real steps are ignored here. The position is stored before
                        // the add-step flow starts so that flow knows which slot it fills.
                        if (pres_catg_steps_list.get(position).getStep_title().equalsIgnoreCase("Dummy")) {
                            step_position = position;
                            tab_add_step(category_id, sub_category_id);
                        }
                    }
                }));

        steps_dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the dialog's own cancel does not run at
                // once. The main layout is shown first, and the cancel follows 100 ms later
                // through the Handler.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    back_pressed = false;
                    prescription_layout_main.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            back_pressed = true;
                            steps_dialog.cancel();
                        }
                    }, 100);
                    return true;
                }
                return false;
            }
        });

        // The window is made transparent and full screen so the layout's own background and size
        // are what the user sees.
        steps_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        steps_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows the whole working list, main_gen_pres_temp_list, in a vertical list with the "medium"
     * adapter mode. The dialog cannot be dismissed by back or an outside touch, so the done button
     * is the way out; it regenerates the main prescription before cancelling the dialog.
     */
    public void Zoom_layout_Dialog() {
        zoom_dialog = new Dialog(getActivity());
        zoom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoom_dialog.setContentView(R.layout.tab_zoom_layout);
        zoom_dialog.setCancelable(false);
        CardView done_click = zoom_dialog.findViewById(R.id.done_click);
        RelativeLayout close_dialog = zoom_dialog.findViewById(R.id.close_dialog);
        RecyclerView tab_catg_steps_list = zoom_dialog.findViewById(R.id.tab_catg_steps_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        tab_catg_steps_list.setLayoutManager(linearLayoutManager);
        // A fresh adapter over the shared list, so changes made in this dialog act on the same
        // items the main prescription uses.
        tab_catg_steps_list.setAdapter(new GeneratePrescriptionAdapter(getActivity(), main_gen_pres_temp_list, this,
                null, tab_catg_steps_list, "medium"));
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        done_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenerateMainPrescription();
                zoom_dialog.cancel();
            }
        });

        // Reset to 0 right before the dialog appears.
        AppGlobals.close_data_dialog = 0;
        zoom_dialog.show();
        zoom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        zoom_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reuses the add-tag layout as a rename dialog. The tag list, upload area and extra layout are
     * hidden, and the text box is prefilled with the current name with the cursor at its end.
     * tag_name must not be null, because its length is read. Saving sends an "UPDATE" for the
     * given sub_category_id under the current pres_catg_id.
     */
    public void sub_catg_layout_Dialog(final String sub_category_id, String tag_name) {
        sub_catg_dialog = new Dialog(getActivity());
        sub_catg_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub_catg_dialog.setContentView(R.layout.tab_add_tag_dialog);
        RelativeLayout close_dialog = sub_catg_dialog.findViewById(R.id.close_dialog);
        RecyclerView taglayout = sub_catg_dialog.findViewById(R.id.taglayout);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        taglayout.setLayoutManager(flowLayoutManager);
        TextView tab_add_tag_title = sub_catg_dialog.findViewById(R.id.tab_add_tag_title);
        RelativeLayout layout = sub_catg_dialog.findViewById(R.id.layout);
        CardView upload_tags = sub_catg_dialog.findViewById(R.id.upload_tags);
        final AutoCompleteTextView add_step_tags = sub_catg_dialog.findViewById(R.id.add_step_tags);
        add_step_tags.setText(tag_name);
        // Puts the cursor after the prefilled name; for a name of "Fever" the selection index is
        // 5.
        add_step_tags.setSelection(tag_name.length());
        ImageView save_tags = sub_catg_dialog.findViewById(R.id.save_tags);

        tab_add_tag_title.setText(getString(R.string.edit_tag));
        add_step_tags.setHint(getString(R.string.enter_tag_name));
        taglayout.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        upload_tags.setVisibility(View.GONE);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_catg_dialog.cancel();
            }
        });

        save_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_manage_sub_category(pres_catg_id, add_step_tags.getText().toString(), "UPDATE", sub_category_id);
            }
        });

        sub_catg_dialog.show();
        sub_catg_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sub_catg_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Same layout as the rename dialog, but used to create a sub-category. An empty name only
     * shows an error on the field. Otherwise the origin is marked as "AddDialog" and an "ADD"
     * request is sent with sub-category id "0", since no id exists yet.
     */
    public void sub_catg_add_tag_Dialog() {
        sub_catg_add_tag_dialog = new Dialog(getActivity());
        sub_catg_add_tag_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub_catg_add_tag_dialog.setContentView(R.layout.tab_add_tag_dialog);
        RelativeLayout close_dialog = sub_catg_add_tag_dialog.findViewById(R.id.close_dialog);
        RecyclerView taglayout = sub_catg_add_tag_dialog.findViewById(R.id.taglayout);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        taglayout.setLayoutManager(flowLayoutManager);
        TextView tab_add_tag_title = sub_catg_add_tag_dialog.findViewById(R.id.tab_add_tag_title);
        RelativeLayout layout = sub_catg_add_tag_dialog.findViewById(R.id.layout);
        CardView upload_tags = sub_catg_add_tag_dialog.findViewById(R.id.upload_tags);
        final AutoCompleteTextView add_step_tags = sub_catg_add_tag_dialog.findViewById(R.id.add_step_tags);
        TextView add_tags = sub_catg_add_tag_dialog.findViewById(R.id.add_tags);

        tab_add_tag_title.setText(getString(R.string.add_new_tag));
        add_step_tags.setHint(getString(R.string.enter_tag_name));
        taglayout.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        upload_tags.setVisibility(View.GONE);
        add_tags.setText(getString(R.string.add_caps));

        add_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The comparison is against an empty string only, so a name made of spaces passes
               // and is sent.
               if (add_step_tags.getText().toString().equalsIgnoreCase(""))
                   add_step_tags.setError(getString(R.string.enter_tag_name));
               else {
                   add_sub_catg_from = "AddDialog";
                   tab_manage_sub_category(pres_catg_id, add_step_tags.getText().toString(), "ADD", "0");
               }
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_catg_add_tag_dialog.cancel();
            }
        });

        sub_catg_add_tag_dialog.show();
        sub_catg_add_tag_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sub_catg_add_tag_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Opens the add or edit dialog for a health tag. The sub-adapter and position are stored in
     * fields before the dialog is built, so they are available after it closes. "Add" (matched
     * without regard to case) restores the draft text; any other value prefills the fields from
     * health_tag_list at position.
     */
    public void add_health_tag_dialog(final String health_tag_action_for, final int position, final ArrayList<TabDataModal> health_tag_list
            , GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter) {
        this.generatePrescriptionSubAdapter = generatePrescriptionSubAdapter;
        health_position = position;
        tag_add_dialog = new Dialog(getActivity());
        tag_add_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tag_add_dialog.setContentView(R.layout.tab_add_health_tag_layout);
        health_titles = tag_add_dialog.findViewById(R.id.health_title);
        RelativeLayout close_health_dialog = tag_add_dialog.findViewById(R.id.close_health_dialog);
        health_descriptions = tag_add_dialog.findViewById(R.id.health_description);
        CardView health_done = tag_add_dialog.findViewById(R.id.health_done);
        // Any failure while prefilling, such as a position outside the list or a null title or
        // description, is logged and the dialog is still shown, only without the prefilled text.
        try {
            if (health_tag_action_for.equalsIgnoreCase("Add")) {
                // Restore any draft input saved when the dialog was last dismissed
                if (!mSharedPrefs.getString("health_titles", "").equalsIgnoreCase("")) {
                    health_titles.setText(mSharedPrefs.getString("health_titles", ""));
                    health_titles.setSelection(mSharedPrefs.getString("health_titles", "").length());
                } else
                    health_titles.setText("");
                if (!mSharedPrefs.getString("health_descriptions", "").equalsIgnoreCase("")) {
                    health_descriptions.setText(mSharedPrefs.getString("health_descriptions", ""));
                    health_descriptions.setSelection(mSharedPrefs.getString("health_descriptions", "").length());
                }
                else
                    health_descriptions.setText("");
            } else {
                health_titles.setText(health_tag_list.get(position).getTag_title());
                health_descriptions.setText(health_tag_list.get(position).getDescription());
                health_titles.setSelection(health_tag_list.get(position).getTag_title().length());
                health_descriptions.setSelection(health_tag_list.get(position).getDescription().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
        health_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked first, so when both fields are empty only the title shows
                // an error.
                if (health_titles.getText().toString().equalsIgnoreCase("")) {
                    health_titles.setError("Please Enter Health Title");
                } else if (health_descriptions.getText().toString().equalsIgnoreCase("")) {
                    health_descriptions.setError("Please Enter Health Description");
                } else {
                    health_title = health_titles.getText().toString();
                    health_description = health_descriptions.getText().toString();
                    // For "Add" the tag is stored locally and then sent to the server. For an edit
                    // the local row is updated first, matched by the item's local id, with a fresh
                    // modified time. The dialog is then closed, the local list reloaded, and the
                    // update sent under the item's server tag id.
                    if (health_tag_action_for.equalsIgnoreCase("Add")) {
                        AddLocalHealthTag();
                        tab_add_tag();
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("name", health_title);
                        values.put("description", health_description);
                        // Both the timestamp and the database handle come from TabActivity, so
                        // this fragment must be hosted by that activity or the cast fails.
                        values.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
                        ((TabActivity) getActivity()).sq.update("patient_health_tag", values,
                                "(id=?)", new String[]{String.valueOf(health_tag_list.get(position).getLocal_id())});
                        tag_add_dialog.cancel();
                        getHealthTagLocalList();
                        health_titles.setText("");
                        health_descriptions.setText("");
                        // health_title and health_description were copied into fields before the
                        // input boxes were cleared, so this call still sends the entered values.
                        tab_mange_tag(health_title, health_tag_list.get(position).getTag_id(), health_description, "UPDATE");
                    }
                }
            }
        });
        close_health_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag_add_dialog.cancel();
            }
        });

        // Runs on every dismissal, whether from close, back or done, and stores the current text
        // as the draft for the next "Add". Each field is saved with its own synchronous commit.
        tag_add_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSharedPrefs.edit().putString("health_titles", health_titles.getText().toString()).commit();
                mSharedPrefs.edit().putString("health_descriptions", health_descriptions.getText().toString()).commit();
            }
        });

        tag_add_dialog.show();
        tag_add_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tag_add_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Flags new_template as "YES" and keeps the raw data array in template_array before posting.
     * All other ids come from fields, so category_id, sub_category_id, template_id, patient_id and
     * patient_type must already be set; template_id is "0" and sub_category_id is "0" unless
     * changed.
     */
    public void tab_add_template(String dataArray, String template_name) {
        new_template = "YES";
        template_array = dataArray;
        Cmd cmd = new CMD_tab_add_template();
        cmd.addData("category_id", category_id);
        cmd.addData("sub_category_id", sub_category_id);
        cmd.addData("data_array", dataArray);
        cmd.addData("template_name", template_name);
        cmd.addData("template_id", template_id);
        cmd.addData("patient_id", patient_id);
        cmd.addData("patient_type", patient_type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    public void get_prescription_tag_list(String request_for, String gender) {
        // Kept on the fragment so the value stays available after this call returns.
        this.request_for = request_for;
        // A progress dialog is shown before the request goes out.
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_get_prescription_tag_list();
        cmd.addData("request_for", request_for);
        cmd.addData("gender", gender);
        WSInteraction.getInstance("post",
                cmd.getJsonData(),
                cmd.getCmd(),
                ResponseClipboardTags.class,
                this).execute();
    }

    /**
     * Requests the health tag list for the doctor id held in AppGlobals. It shows a progress
     * dialog first, and its response is parsed into the same ResponseClipboardTags class as the
     * prescription tag list.
     */
    public void get_health_tag_list() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_tab_get_tag_list();
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        WSInteraction.getInstance("post",
                cmd.getJsonData(),
                cmd.getCmd(),
                ResponseClipboardTags.class,
                this).execute();
    }

    /*
     * Keeps a prescription under construction as a list of per-category entries, each holding JSON
     * step arrays, template records and vaccine or health-tag lists. When a template is added, its
     * steps are merged into the entry that has the same category id. The merge looks up the category
     * by id, updates or creates the entry, and then rebuilds the prescription through
     * GenerateMainPrescription. Editing a template first stores which template and adapter are being
     * changed and then opens the steps dialog, and removing a step rebuilds the step list's adapter.
     * Tag changes are posted through WSInteraction with this fragment as the listener, and the merge
     * reads fields that persist between calls, so the order of additions affects the result.
     */

    /**
     * Acts as the web-service listener for its own tag requests and also implements the printer
     * callback and observer interfaces; the shown methods all work on the fields below, which live as
     * long as the fragment does.
     */

    /**
     * Handed to every entry created here, and to matched entries of category "5" and of the
     * step-merging categories.
     */
    ArrayList<VaccineSubList> pres_vaccine_list = new ArrayList<>();
    /**
     * Length of the longest step array the merge has met, with step_title pointing at that array;
     * add_template_prescription never resets either, so the maximum carries over from earlier
     * calls.
     */
    int step_title_size = 0;


    /**
     * Static, so it is shared by every instance of this fragment; the merge sets it to the largest
     * selected_tag count on one side just before it builds a missing step.
     */
    static int step_tag_size = 0;


    /**
     * Builds a tag-management command from the doctor id and the tag's id, name, action and
     * description, and sends it asynchronously; the caller gets no result here.
     */
    public void tab_mange_tag(String tag_name, String health_tag_id, String health_tag_description, String health_tag_action_for) {

        // Stored in a field as well as sent, so the value outlives this call while the request is
        // running.
        this.health_tag_action_for = health_tag_action_for;
        Cmd CMD_tab_manage_tag = new CMD_tab_manage_tag();
        CMD_tab_manage_tag.addData("doctor_id", AppGlobals.doctor_id);
        CMD_tab_manage_tag.addData("tag_id", health_tag_id);
        CMD_tab_manage_tag.addData("name", tag_name);
        CMD_tab_manage_tag.addData("action_type", health_tag_action_for);
        CMD_tab_manage_tag.addData("description", health_tag_description);
        // Posts the command's JSON to the command's endpoint; the reply is read as
        // ResponseClipboardTags and delivered to this fragment as its WSEventListener.
        WSInteraction.getInstance("post", CMD_tab_manage_tag.getJsonData(), CMD_tab_manage_tag.getCmd(), ResponseClipboardTags.class, TabPrescriptionFragment.this).execute();

    }

    /**
     * A pos outside the list makes ArrayList.remove throw IndexOutOfBoundsException before the
     * adapter is touched.
     */
    public void remove_step(int pos) {
        pres_catg_steps_list.remove(pos);
        // A new adapter is built instead of notifying the old one, so it also picks up any change
        // to category_id, sub_category_id, template_id or steps_dialog since the last build.
        tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id, sub_category_id, this, template_id, steps_dialog);
        tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
    }

    /**
     * Stores the template being edited, its position, the calling adapter and the edit mode, then
     * opens the steps dialog for that template.
     */
    public void edit_template(int position, String template_id, int template_position, String edit_from, GeneratePrescriptionSubAdapter generatePrescriptionSubAdapter, String category_id, int sub_category_id, String list_type) {

        template_edit_from = edit_from;
        this.template_position = template_position;
        this.template_id = template_id;
        template_local_id = position;
        // The field takes list_type, while the int sub_category_id argument goes only to
        // Steps_layout_Dialog; the category_id field is left unchanged here.
        this.sub_category_id = list_type;
        this.generatePrescriptionSubAdapter = generatePrescriptionSubAdapter;

        // Called last, so the dialog opens only after the template id, positions and adapter have
        // been stored.
        Steps_layout_Dialog(sub_category_id, category_id);

    }

    /**
     * Adds a template to the category entry whose id matches category_id, creating the entry if
     * there is none; how the template is stored depends on the category id, and the prescription
     * is rebuilt afterwards.
     */
    public void add_template_prescription(String main_bg_steps, String category_id, String subcatg_id, String category_name, String subcat_name, String template_name, String template_id, String template_alias_name) {

        try {

            // An empty list skips the search and creates the first entry directly in the else
            // branch below.
            if (main_gen_pres_temp_list.size() > 0) {

                // Stops at the first entry whose category id matches, ignoring case; with entries
                // for "3" and "7" and category_id "7", the second entry is updated.
                for (int subcat = 0; subcat < main_gen_pres_temp_list.size(); subcat++) {

                    if (main_gen_pres_temp_list.get(subcat).getPres_catg_id().equalsIgnoreCase(category_id)) {

                        // Category "5" only has its vaccine list set; it gets no steps and no
                        // template record.
                        if (category_id.equalsIgnoreCase("5")) {
                            main_gen_pres_temp_list.get(subcat).setVaccine_list(pres_vaccine_list);
                        } else if (category_id.equalsIgnoreCase("7")) {
                            // Category "7" only has its health tag list set.
                            main_gen_pres_temp_list.get(subcat).setHealth_array_list(presc_health_tag_list);
                        } else if (!category_id.equalsIgnoreCase("206") && !category_id.equalsIgnoreCase("209") && !category_id.equalsIgnoreCase("205")) {

                            // Merge the new template's steps with the steps already stored for this category
                            try {
                                main_bg_steps.replace("\\", "");
                                // Reads the new template's steps from the template_array key of
                                // main_bg_steps; if parsing fails, the catch at the end of this
                                // block leaves the entry unchanged.
                                JSONArray jsonArray = new JSONObject(main_bg_steps).getJSONArray("template_array");
                                ArrayList<JSONArray> arrayList = main_gen_pres_temp_list.get(subcat).getArrayList();
                                // Finds the longest stored step array; with stored lengths 3 and 5
                                // and step_title_size at 0, it ends at 5 with step_title on the
                                // second array.
                                for (int step = 0; step < arrayList.size(); step++) {
                                    JSONArray jsonArray1 = arrayList.get(step);
                                    if (step_title_size < jsonArray1.length()) {
                                        step_title_size = jsonArray1.length();
                                        step_title = jsonArray1;
                                    }
                                }
                                // The new array replaces the longest only if it is strictly
                                // longer; with a new length of 4, the stored array of length 5
                                // stays as step_title.
                                if (jsonArray.length() > step_title_size) {
                                    step_title_size = jsonArray.length();
                                    step_title = jsonArray;
                                }
                                // Walks every position up to the longest length for each stored
                                // array; the new array grows inside this loop, so later stored
                                // arrays see the steps appended for earlier ones.
                                for (int step = 0; step < arrayList.size(); step++) {
                                    for (int step_pos = 0; step_pos < step_title_size; step_pos++) {
                                        // getJSONObject throws JSONException when the index is
                                        // past the end or the value is not an object, so these two
                                        // probes record which side has a step at step_pos.
                                        boolean is_step_title = false;
                                        boolean is_template_array = false;
                                        try {
                                            arrayList.get(step).getJSONObject(step_pos);
                                            is_step_title = true;
                                        } catch (JSONException e) {

                                        }
                                        try {
                                            jsonArray.getJSONObject(step_pos);
                                            is_template_array = true;
                                        } catch (JSONException e) {

                                        }

                                        try {
                                            // The body runs only when both sides have the step;
                                            // otherwise getJSONObject throws and the catch below
                                            // fills the gap.
                                            if (arrayList.get(step).getJSONObject(step_pos) != null && jsonArray.getJSONObject(step_pos) != null) {
                                                JSONObject jsonObject_step_title = arrayList.get(step).getJSONObject(step_pos);
                                                JSONObject jsonObject_template = jsonArray.getJSONObject(step_pos);
                                                JSONArray selected_tag_array = jsonObject_step_title.getJSONArray("selected_tag");
                                                // Copies each stored tag's id, title, medicine type
                                                // and composition into the new step's selected_tag
                                                // array, stamped with the new template_id argument;
                                                // optString gives an empty string for a missing key,
                                                // and a tag that throws is skipped.
                                                for (int tag = 0; tag < selected_tag_array.length(); tag++) {
                                                    try {
                                                        JSONObject jsonObject1 = selected_tag_array.getJSONObject(tag);
                                                        String tag_title = jsonObject1.optString("tag_title");
                                                        String medicine_type = jsonObject1.optString("medicine_type");
                                                        String composition = jsonObject1.optString("composition");
                                                        String tag_id = jsonObject1.optString("tag_id");
                                                        JSONArray selected_tag_array1 = jsonObject_template.getJSONArray("selected_tag");
                                                        JSONObject jsonObject2 = new JSONObject();
                                                        jsonObject2.put("tag_id", tag_id);
                                                        jsonObject2.put("template_id", template_id);
                                                        jsonObject2.put("tag_title", tag_title);
                                                        jsonObject2.put("medicine_type", medicine_type);
                                                        jsonObject2.put("composition", composition);
                                                        selected_tag_array1.put(jsonObject2);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }

                                            }
                                        } catch (JSONException step_exception) {
                                            // One side lacks this step: fill it in from the other side
                                            if (is_step_title && is_template_array == false) {
                                                // Stored step with no counterpart in the new array:
                                                // step_tag_size takes the largest tag count in the
                                                // new array, then a copy of the stored step is
                                                // appended with tags from returnJsonArray2. With a
                                                // new array of 2 steps and a stored one of 4,
                                                // positions 2 and 3 are appended in turn and land at
                                                // indexes 2 and 3.
                                                step_tag_size = 0;
                                                // The getJSONObject and getJSONArray calls in this
                                                // catch have no guard of their own, so a
                                                // JSONException here goes to the catch at the end of
                                                // the merge and drops the whole merge for this call.
                                                JSONObject jsonObject_step_title = arrayList.get(step).getJSONObject(step_pos);
                                                for (int size = 0; size < jsonArray.length(); size++) {
                                                    JSONObject template_array_object = jsonArray.getJSONObject(size);
                                                    JSONArray template_array_object_selected_tags = template_array_object.getJSONArray("selected_tag");
                                                    if (step_tag_size < template_array_object_selected_tags.length()) {
                                                        step_tag_size = template_array_object_selected_tags.length();
                                                    }
                                                }
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    jsonObject.put("step_id", jsonObject_step_title.optString("step_id"));
                                                    jsonObject.put("step_title", jsonObject_step_title.optString("step_title"));
                                                    jsonObject.put("medicine_type", jsonObject_step_title.optString("medicine_type"));
                                                    jsonObject.put("composition", jsonObject_step_title.optString("composition"));
                                                    jsonObject.put("selected_tag", returnJsonArray2(jsonObject_step_title));
                                                    jsonArray.put(jsonObject);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            } else if (is_step_title == false && is_template_array) {

                                                // New step with no counterpart in the stored array:
                                                // step_tag_size takes the largest tag count in the
                                                // stored array being walked.
                                                step_tag_size = 0;
                                                for (int size = 0; size < arrayList.get(step).length(); size++) {
                                                    JSONObject jsonObject = arrayList.get(step).getJSONObject(size);
                                                    JSONArray selected_tag_array2 = jsonObject.getJSONArray("selected_tag");
                                                    if (step_tag_size < selected_tag_array2.length()) {
                                                        step_tag_size = selected_tag_array2.length();
                                                    }
                                                }

                                                // Overwrites the new step's id, title, medicine type
                                                // and composition with those of the longest array's
                                                // step at the same position, and replaces its
                                                // selected_tag with returnJsonArray of that step.
                                                JSONObject jsonObject = jsonArray.getJSONObject(step_pos);
                                                JSONObject jsonObject_step_title = step_title.getJSONObject(step_pos);

                                                jsonObject.put("step_id", jsonObject_step_title.optString("step_id"));
                                                jsonObject.put("step_title", jsonObject_step_title.optString("step_title"));
                                                jsonObject.put("medicine_type", jsonObject_step_title.optString("medicine_type"));
                                                jsonObject.put("composition", jsonObject_step_title.optString("composition"));
                                                jsonObject.put("selected_tag", returnJsonArray(jsonObject_step_title));

                                            } else if (is_step_title == false && is_template_array == false) {

                                                // Neither side has the step, so it is copied from
                                                // the longest array and appended, reusing that
                                                // step's selected_tag array.
                                                JSONObject jsonObject_step_title = step_title.getJSONObject(step_pos);
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    JSONArray selected_tag = new JSONArray();

                                                    jsonObject.put("step_id", jsonObject_step_title.optString("step_id"));
                                                    jsonObject.put("step_title", jsonObject_step_title.optString("step_title"));
                                                    jsonObject.put("medicine_type", jsonObject_step_title.optString("medicine_type"));
                                                    jsonObject.put("composition", jsonObject_step_title.optString("composition"));
                                                    jsonObject.put("selected_tag", jsonObject_step_title.getJSONArray("selected_tag"));
                                                    jsonArray.put(jsonObject);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            // The trace is printed in every gap case, after the
                                            // gap has been filled.
                                            step_exception.printStackTrace();
                                        }

                                    }

                                }
                                // Replaces all stored arrays with the merged one, so after a merge
                                // each category keeps a single combined array.
                                main_gen_pres_temp_list.get(subcat).getArrayList().clear();
                                main_gen_pres_temp_list.get(subcat).getArrayList().add(jsonArray);
                                // Records the added template alongside those already listed for
                                // the category.
                                TabDataModal tabDataModal1 = new TabDataModal();
                                tabDataModal1.setTemplate_id(template_id);
                                tabDataModal1.setTemplate_name(template_name);
                                tabDataModal1.setTemplate_alias_name(template_alias_name);
                                main_gen_pres_temp_list.get(subcat).setVaccine_list(pres_vaccine_list);
                                main_gen_pres_temp_list.get(subcat).getTemplate_array_list().add(tabDataModal1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {

                            // Categories 205, 206 and 209 keep no merged steps here; only a
                            // template record is added.
                            TabDataModal tabDataModal1 = new TabDataModal();
                            tabDataModal1.setTemplate_id(template_id);
                            tabDataModal1.setTemplate_name(template_name);
                            tabDataModal1.setTemplate_alias_name(template_alias_name);
                            // Category 206 keeps a single template: earlier records are cleared
                            // before the new one is added.
                            if (category_id.equalsIgnoreCase("206")) {
                                main_gen_pres_temp_list.get(subcat).getTemplate_array_list().clear();
                            }
                            main_gen_pres_temp_list.get(subcat).getTemplate_array_list().add(tabDataModal1);
                        }
                        // Ends the search after the first matching entry has been updated.
                        break;

                    } else if (main_gen_pres_temp_list.size() == subcat + 1) {
                        ArrayList<JSONArray> arrayList = new ArrayList<JSONArray>();
                        ArrayList<TabDataModal> tabDataModals = new ArrayList<TabDataModal>();

                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setPatient_id(patient_id);
                        tabDataModal.setPres_catg_id(category_id);
                        tabDataModal.setPres_sub_catg_id(subcatg_id);
                        tabDataModal.setPres_catg_name(category_name);
                        tabDataModal.setPres_sub_catg_name(subcat_name);
                        // Category "5" starts with empty template and step lists.
                        if (category_id.equalsIgnoreCase("5")) {
                            tabDataModal.setVaccine_list(pres_vaccine_list);
                            tabDataModal.setTemplate_array_list(tabDataModals);
                            tabDataModal.setArrayList(arrayList);
                        } else if (category_id.equalsIgnoreCase("7")) {
                            // Category "7" gets a fixed display name that overrides category_name.
                            tabDataModal.setPres_catg_name("Health Instruction");
                            tabDataModal.setHealth_array_list(presc_health_tag_list);
                            tabDataModal.setVaccine_list(pres_vaccine_list);
                            tabDataModal.setTemplate_array_list(tabDataModals);
                            tabDataModal.setArrayList(arrayList);
                        } else if (!category_id.equalsIgnoreCase("206") && !category_id.equalsIgnoreCase("209")) {
                            arrayList.add(jsonArray_selected);
                            tabDataModal.setArrayList(arrayList);
                            TabDataModal tabDataModal1 = new TabDataModal();
                            tabDataModal1.setTemplate_id(template_id);
                            tabDataModal1.setTemplate_name(template_name);
                            tabDataModal1.setTemplate_alias_name(template_alias_name);
                            tabDataModals.add(tabDataModal1);
                            tabDataModal.setTemplate_array_list(tabDataModals);
                            tabDataModal.setVaccine_list(pres_vaccine_list);
                        } else {
                            // Categories 206 and 209 get a template record and an empty step list.
                            TabDataModal tabDataModal1 = new TabDataModal();
                            tabDataModal1.setTemplate_id(template_id);
                            tabDataModal1.setTemplate_name(template_name);
                            tabDataModal1.setTemplate_alias_name(template_alias_name);
                            tabDataModals.add(tabDataModal1);
                            tabDataModal.setTemplate_array_list(tabDataModals);
                            tabDataModal.setArrayList(arrayList);
                            tabDataModal.setVaccine_list(pres_vaccine_list);
                        }
                        main_gen_pres_temp_list.add(tabDataModal);
                        break;
                    }


                }
            } else {

                // First entry: set up as above, except that 206 and 209 also take
                // jsonArray_selected, and category "5" gets an empty health list.
                ArrayList<JSONArray> arrayList = new ArrayList<JSONArray>();
                ArrayList<TabDataModal> tabDataModals = new ArrayList<TabDataModal>();
                ArrayList<TabDataModal> tabDataModals1 = new ArrayList<TabDataModal>();

                TabDataModal tabDataModal = new TabDataModal();
                tabDataModal.setPatient_id(patient_id);
                tabDataModal.setPres_catg_id(category_id);
                tabDataModal.setPres_sub_catg_id(subcatg_id);
                tabDataModal.setPres_catg_name(category_name);
                tabDataModal.setPres_sub_catg_name(subcat_name);
                if (category_id.equalsIgnoreCase("5")) {
                    tabDataModal.setVaccine_list(pres_vaccine_list);
                    tabDataModal.setTemplate_array_list(tabDataModals);
                    tabDataModal.setArrayList(arrayList);
                    tabDataModal.setHealth_array_list(tabDataModals1);
                } else if (category_id.equalsIgnoreCase("7")) {
                    tabDataModal.setPres_catg_name("Health Instruction");
                    tabDataModal.setHealth_array_list(presc_health_tag_list);
                    tabDataModal.setVaccine_list(pres_vaccine_list);
                    tabDataModal.setTemplate_array_list(tabDataModals);
                    tabDataModal.setArrayList(arrayList);
                } else {
                    arrayList.add(jsonArray_selected);
                    tabDataModal.setArrayList(arrayList);
                    TabDataModal tabDataModal1 = new TabDataModal();
                    tabDataModal1.setTemplate_id(template_id);
                    tabDataModal1.setTemplate_name(template_name);
                    tabDataModal1.setTemplate_alias_name(template_alias_name);
                    tabDataModals.add(tabDataModal1);
                    tabDataModal.setTemplate_array_list(tabDataModals);
                    tabDataModal.setVaccine_list(pres_vaccine_list);
                }
                main_gen_pres_temp_list.add(tabDataModal);
            }

            // Runs after any add or merge, and is skipped when an exception is thrown above.
            GenerateMainPrescription();

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, including one from GenerateMainPrescription, is logged with its stack
            // trace through AppGlobals.logger together with the activity; changes already made to
            // the list stay in place.
            AppGlobals.logger.error(Log.getStackTraceString(ex), getActivity());
        }


    }

    /*
     * Manages the prescription tab. The blocks being composed live in main_gen_pres_temp_list; each
     * block's tag arrays are turned into JSON, the list is saved offline through Util, and the main
     * RecyclerView adapter is rebound. Saved templates in pres_temp_list are parsed back into display
     * strings and passed to add_template_prescription, while vaccine picks in pres_vaccine_list are
     * kept in step with category "5" blocks. Files are uploaded to S3 through TransferUtility, WebView
     * graphs are captured to PNG, and web pages are sent to the Android print framework on A5 paper.
     * On attach the fragment registers itself with TabActivity as its print communicator; onResume and
     * onPause register and unregister the Wi-Fi scan receiver, and the Observer and
     * PrintCompleteService callbacks close the print dialog and finish the print job.
     */

    /**
     * Prescription tab fragment: builds and saves prescription templates, uploads prescription files,
     * renders web graphs, prints, and handles Wi-Fi scan and print callbacks.
     */


    /**
     * Saved templates offered for selection; select_template reads entries by position, so pos
     * must be within this list's bounds.
     */
    ArrayList<TabDataModal> pres_temp_list  = new ArrayList<>();

    /**
     * Wraps each JSONArray of a block as {"template_array": [...]} and stores the result.
     * selected_tags_json is reassigned on every pass, so a block whose arrays are [A] and [B] ends
     * up with {"template_array":[B]}, and a block with no arrays gets null. The whole list is then
     * saved and a fresh adapter is bound so the list redraws.
     */
    public void GenerateMainPrescription(){
        try {
            for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {

                ArrayList<JSONArray> jsonArrays = main_gen_pres_temp_list.get(i).getArrayList();
                String selected_tags_json = null;
                for (int j = 0; j < jsonArrays.size(); j++) {
                    JSONArray selected_array = jsonArrays.get(j);
                    JSONObject jsonObject = new JSONObject();
                    try {

                        jsonObject.put("template_array", selected_array);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    selected_tags_json = jsonObject.toString();
                }
                main_gen_pres_temp_list.get(i).setArray_string(selected_tags_json);
            }


            // Saving comes before the adapter is rebuilt, so the stored data already holds the
            // updated array_string values.
            Util.tab_save_prescription_offline_data(main_gen_pres_temp_list, getActivity());


            // The first list argument is a new empty list; the composed blocks go in as the second
            // list, together with the shared bundle and both preference files.
            TabMainPrescriptionAdapter= new TabMainPrescriptionAdapter(getActivity(),
                    new ArrayList<TabDataModal>(),main_gen_pres_temp_list,this,bundle,mSharedPrefs,mSharedPrefs2);
            main_prescription_recycle.setAdapter(TabMainPrescriptionAdapter);
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * With more than one path, uploads the combined Tablet/tab_prescription.pdf from external
     * storage; otherwise uploads the single given path. The S3 key has the form
     * image/dd_MM_yyyy_HH_mm_ss_<random double>.<extension>, and progress is reported to
     * UploadListener.
     */
    private void beginUpload() {


        String file_path = null;
        if(prescription_path.size()>1){
            String paths_Folder = Environment.getExternalStorageDirectory() + "/Tablet";
            if (!new File(paths_Folder).exists()) {
                new File(paths_Folder).mkdirs();
            }
            file_path = paths_Folder+"/tab_prescription.pdf";
        }else{
            file_path = prescription_path.get(0);
        }



        File file = new File(file_path);

        String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String imageD = String.valueOf(Math.random());

        // Splitting on an escaped dot and taking the last piece gives the extension, e.g. scan.jpg
        // gives jpg; a name without a dot is used whole.
        String fname[] = file.getName().split("\\.");
        fileName = "image/"+timeStamp+ "_" + imageD+"."+  fname[fname.length-1];
        if(fileName==null){
            Toast.makeText(getActivity(),"Not Valid File",Toast.LENGTH_LONG).show();
            return;
        }
        ObjectMetadata objectMetadata = new ObjectMetadata();

        // The key is also attached as user metadata, and a clone of the metadata object is what
        // gets passed to upload.
        objectMetadata.addUserMetadata("key", fileName);

        System.out.println("Content type is========" +""+objectMetadata.getContentType());

        // The bucket is "selnero"; fileName keeps the key in a field after this method returns.
        observer = transferUtility.upload("selnero", fileName,file,objectMetadata.clone());

        observer.setTransferListener(new UploadListener());
    }

    /**
     * Regenerates and saves the prescription before cancelling, so edits made while zoomed show in
     * the list; does nothing if no zoom dialog exists.
     */
    public void close_zoom_dialog(){
        if(zoom_dialog!=null){
            GenerateMainPrescription();
            zoom_dialog.cancel();
        }

    }

    /**
     * Shows a full-screen, untitled dialog for naming a template. Done serializes
     * main_gen_pres_temp_list with Util.convert_list_to_string, stores it locally through
     * AddLocalPrescriptionTemplate, then sends it through tab_manage_prescription_type with action
     * "ADD" and id "0".
     */
    public void prescription_template_dialog(){

        template_dialog= new Dialog(getActivity());
        template_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        template_dialog.setContentView(R.layout.tab_prescription_template);





        EditText template_name= (EditText) template_dialog.findViewById(R.id.prescription_template_name);
        CardView cross_dailog=(CardView) template_dialog.findViewById(R.id.cancel_dailog);
        CardView done_dailog=(CardView) template_dialog.findViewById(R.id.done_dialog);

        cross_dailog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                template_dialog.cancel();
            }
        });


        done_dailog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Serialized once, so the local copy and the sent copy are the same string.
                String array_string = Util.convert_list_to_string(main_gen_pres_temp_list, getActivity());

                AddLocalPrescriptionTemplate(array_string,template_name.getText().toString());

                template_dialog.cancel();

                tab_manage_prescription_type(template_name.getText().toString(), array_string, "ADD", "0");
            }
        });





        template_dialog.show();
        // Background and size are set after show(), on the window of the dialog now on screen.
        template_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        template_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }
    /**
     * Expects {"template_array_param":[{"template_array_main":"<json text>"}, ...]}. Each
     * template_array_main is JSON text holding template_array, and each item of that array has a
     * selected_tag array; every parameter entry leads to one add_template_prescription call.
     */
    public void select_template(int pos){
        String template_string = pres_temp_list.get(pos).getTemplate_array();

        String catg_id_selected = pres_temp_list.get(pos).getPres_catg_id();
        String subcatg_id_selected = pres_temp_list.get(pos).getPres_sub_catg_id();
        String catg_name_selected = pres_temp_list.get(pos).getPres_catg_name();


        try{
            JSONObject new_object = new JSONObject(template_string);
            for(int b=0;b<new_object.getJSONArray("template_array_param").length();b++){
                try{
                    JSONObject new_object_in = new_object.getJSONArray("template_array_param").
                            getJSONObject(b);



                    // template_array_main is a string, not an object, so it is parsed a second
                    // time; the raw string is what gets passed on.
                    JSONObject  template_object = new JSONObject(new_object_in.optString("template_array_main"));

                    JSONArray template_array = template_object.getJSONArray("template_array");
                    ArrayList<String> template_array_str = new ArrayList<>();
                    for (int i = 0; i < template_array.length(); i++) {
                        JSONObject jsonExercise = template_array.getJSONObject(i);
                        ArrayList<String> return_str = new ArrayList<>();
                        for (int j = 0; j < jsonExercise.getJSONArray("selected_tag").length(); j++) {
                            JSONObject jsonobject = jsonExercise.getJSONArray("selected_tag").
                                    getJSONObject(j);

                            // Duration tags keep their value: tag_selected_value "3" with
                            // tag_title "Days" gives "3 Days", while other tags show only their
                            // title. Titles are joined with "," and items with " : ", e.g.
                            // "Fever,3 Days : Cough".
                            if (jsonobject.optString("tag_title").equalsIgnoreCase("Hours") ||
                                    jsonobject.optString("tag_title").equalsIgnoreCase("Days") ||
                                    jsonobject.optString("tag_title").equalsIgnoreCase("Weeks")||
                                    jsonobject.optString("tag_title").equalsIgnoreCase("Months")) {
                                return_str.add(jsonobject.optString("tag_selected_value") + " " + jsonobject.optString("tag_title"));
                            } else {
                                return_str.add(jsonobject.optString("tag_title"));
                            }
                        }

                        template_array_str.add(TextUtils.join(",", return_str));

                    }

                    String template_display = TextUtils.join(" : ", template_array_str);

                    String template_name = null ;
                    String template_id = null;
                    // Under category "205" the row is labelled with the template name and carries
                    // its id; otherwise both stay null and the joined tag text is the label. These
                    // locals shadow the template_id field.
                    if(pres_catg_id.equalsIgnoreCase("205")){
                        template_name = pres_temp_list.get(pos).getTemplate_name();
                        template_id = pres_temp_list.get(pos).getTemplate_id();
                        template_display = template_name;
                    }



                    String main_template_array =  new_object_in.optString("template_array_main");

                    add_template_prescription(main_template_array,catg_id_selected,subcatg_id_selected,catg_name_selected,"",
                            template_name,template_id,template_display);

                }catch (JSONException e){
                    e.printStackTrace();
                }

            }




        }catch (JSONException e){
            e.printStackTrace();
        }




    }

    /**
     * Appends the vaccine at pos in group pos_catg of vaccineList, then rebuilds using the current
     * category fields and empty template data. With no category "5" block in the list (an empty
     * list included), earlier picks are dropped first, so a new vaccine block starts with just
     * this vaccine.
     */
    public void add_vaccine_prescripton(int pos_catg,int pos){
        if(main_gen_pres_temp_list.size()==0){
            pres_vaccine_list.clear();
        }
        boolean is_present  = false;
        for(int i=0;i<main_gen_pres_temp_list.size();i++){
            if(main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("5")){
                is_present =  true;
                break;
            }
        }
        // no vaccine block left in the prescription: start a fresh vaccine selection
        if(!is_present){
            pres_vaccine_list.clear();
        }

        pres_vaccine_list.add(vaccineList.get(pos_catg).getList().get(pos));
        add_template_prescription("",pres_catg_id,"0",category_name,"","","0","");
    }

    /**
     * Removes the vaccine whose getId equals id and rebuilds. Here is_present is true when no
     * category "5" block exists; the picks are then cleared, the loop finds nothing, and no
     * rebuild happens.
     */
    public void remove_vaccine_prescription(int id){
        if(main_gen_pres_temp_list.size()==0){
            pres_vaccine_list.clear();
        }
        boolean is_present  = true;
        for(int i=0;i<main_gen_pres_temp_list.size();i++){
            if(main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("5")){
                is_present =  false;
                break;
            }
        }
        if(is_present){
            pres_vaccine_list.clear();
        }
        for(int pos=0;pos<pres_vaccine_list.size();pos++){
            if(pres_vaccine_list.get(pos).getId()==id){
                pres_vaccine_list.remove(pos);
                add_template_prescription("",pres_catg_id,"0",category_name,"","","0","");
            }
        }
    }

    /**
     * Installs a WebViewClient, so it only affects pages that finish loading after this call. Each
     * finished, non-empty page overwrites Tablet/tab_prescription_graph.png with the drawing-cache
     * bitmap and shows it in the image view for "Height", "Weight" or "Circumference" (case
     * ignored); any other view_type only writes the file.
     */
    public void takeWebviewScreeShot(final WebView webview, final String view_type) {
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Picture picture = view.capturePicture();
                int width = picture.getWidth();
                int height = picture.getHeight();
                // A zero width or height means nothing has been rendered yet, so nothing is
                // captured.
                if (width > 0 && height > 0) {

                    view.buildDrawingCache();
                    Bitmap bitmap = view.getDrawingCache();


                    String paths_Folder = Environment.getExternalStorageDirectory() + "/Tablet";
                    if (!new File(paths_Folder).exists()) {
                        new File(paths_Folder).mkdirs();
                    }
                    File _file = new File(paths_Folder + "/tab_prescription_graph.png");
                    try {
                        FileOutputStream iStream = new FileOutputStream(_file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, iStream);

                        if(view_type.equalsIgnoreCase("Height")){
                            height_web_img.setImageBitmap(bitmap);
                        }else if(view_type.equalsIgnoreCase("Weight")){
                            weight_web_img.setImageBitmap(bitmap);
                        }else if(view_type.equalsIgnoreCase("Circumference")){
                            circumference_web_img.setImageBitmap(bitmap);
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                    }



                }
            }

        });
    }

    /**
     * Prepares a WebView for capture. Cache mode 2 (LOAD_NO_CACHE) always loads fresh content. The
     * drawing cache feeds takeWebviewScreeShot, initial scale 1 with overview mode and a wide
     * viewport fits the page to the view's width, and JavaScript is enabled.
     */
    public void setWebViewContent(WebView webview){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Whole-document drawing lets the full page be drawn, not just the visible part; the
            // setting applies to the whole process.
            WebView.enableSlowWholeDocumentDraw();
        }
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setCacheMode(2);
        webview.setDrawingCacheEnabled(true);
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setBlockNetworkImage(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setGeolocationEnabled(false);
        webview.getSettings().setNeedInitialFocus(false);
        webview.getSettings().setSaveFormData(false);
        webview.setInitialScale(1);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * PNG is lossless, so the quality value 90 has no effect. Base64.DEFAULT adds line breaks to
     * the encoded text.
     */
    public static String encodeTobase64(Bitmap image) {
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    /**
     * Unwraps JSON objects that were stored as strings: it removes literal \r\n escape text and
     * the quotes around braces, so {"a":"{"b":1}"} becomes {"a":{"b":1}}. Backslashes before inner
     * quotes are left as they are.
     */
    public static String convertStandardJSONString(String data_json) {
        data_json = data_json.replaceAll("\\\\r\\\\n", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        return data_json;
    }

    /**
     * Copies selected_tag and appends the placeholder tag
     * {"tag_id":"0","template_id":"0","tag_title":"-"}. If selected_tag is missing, the result is
     * empty.
     */
    public JSONArray returnJsonArray(JSONObject jsonObject){
        JSONArray jsonArray_pass = new JSONArray();
        try{
            JSONArray jsonArray = jsonObject.getJSONArray("selected_tag");
            for(int i=0;i<jsonArray.length();i++){
                jsonArray_pass.put(jsonArray.getJSONObject(i));
            }
            JSONObject jsonObject_main = new JSONObject();
            jsonObject_main.put("tag_id", "0");
            jsonObject_main.put("template_id", "0");
            jsonObject_main.put("tag_title", "-");
            jsonArray_pass.put(jsonObject_main);

        }catch (JSONException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
        return jsonArray_pass;
    }

    /**
     * Same as returnJsonArray, but the placeholder comes first, so a missing selected_tag still
     * returns the placeholder alone.
     */
    public JSONArray returnJsonArray2(JSONObject jsonObject){
        JSONArray jsonArray_pass = new JSONArray();
        try{
            JSONObject jsonObject_main = new JSONObject();
            jsonObject_main.put("tag_id", "0");
            jsonObject_main.put("template_id", "0");
            jsonObject_main.put("tag_title", "-");
            jsonArray_pass.put(jsonObject_main);

            JSONArray jsonArray = jsonObject.getJSONArray("selected_tag");
            for(int i=0;i<jsonArray.length();i++){
                jsonArray_pass.put(jsonArray.getJSONObject(i));
            }

        }catch (JSONException e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
        return jsonArray_pass;
    }

    /**
     * createBitmap sizes the result to the rotated bounds, so rotating 400x300 by 90 gives
     * 300x400; filtering smooths the result.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Sends the WebView content to the system print flow as "Invoice Document" on A5 paper, and
     * does nothing below KitKat. The job state is read right after print returns, so a toast
     * appears only if the job has already completed or failed by then.
     */
    public void createWebPagePrint(WebView webview){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = webview.createPrintDocumentAdapter();
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A5);
            PrintJob printJob = printManager.print("Invoice Document", printAdapter, builder.build());
            if(printJob.isCompleted()){
                Toast.makeText(getActivity(), getString(R.string.print_completed), Toast.LENGTH_LONG).show();
            }else if(printJob.isFailed()){
                Toast.makeText(getActivity(), getString(R.string.print_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stores the activity for the receiver calls in onResume and onPause. The cast requires this
     * fragment to be hosted by TabActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        ((TabActivity)activity).mPrintFragmentCommunicator = this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must hold focus for its key listener to receive Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release; Back is consumed either way, so the activity never handles
                // it while this view has focus.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if(back_pressed){
                            tab_parent_layout.setVisibility(View.VISIBLE);
                            getActivity().getSupportFragmentManager().popBackStack();
                        }

                        return true;
                    }
                }
                return false;
            }
        });

        try{
            // The receiver is registered on every resume and unregistered on every pause, so scan
            // broadcasts arrive only while the fragment is visible. The scan results passed to the
            // print utility are whatever the scanner holds at this moment.
            mActivity.registerReceiver(mWifiScanner, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

            mWifiManager.startScan();

            mPrintUtility.setScanResults(mWifiScanner.getScanResults());

        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // catching it lets pause finish.
        try {
            mActivity.unregisterReceiver(mWifiScanner);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void update() {
        try{

            if(mPrintDialog!=null && mPrintDialog.isShowing()){
                mPrintDialog.dismiss();
            }
            mObservable.detach(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void updateObserver(boolean is_refresh) {
        try{
            mObservable.detach(this);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(int message) {
        mPrintUtility.completePrintJob();
    }

    @Override
    public void respondOnPrinterSelect() {
        try {
            if (!mPrintDialog.isShowing()) {
                mPrintDialog.show();
            }


            mPrintUtility.getPrinterConfigAndPrint();
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());

        }
    }

    /*
     * Turns each finished web-service call for the tablet prescription screen into state changes: it
     * parses the JSON reply, refills the shared lists, refreshes adapters and dialogs, and writes
     * server ids back onto local SQLite rows. The action string on the response picks the branch. Most
     * branches read "status" and "message" first and treat a status of 1 as success. Many branches
     * also read mode fields such as template_edit_from or sub_catg_action_type, so those fields must
     * be set before the request goes out, because they decide what happens when the reply arrives.
     */

    /**
     * The fragment passes itself as a listener, for example as the `this` argument to the
     * TabCategoryStepsAdapter constructor in the add-template branch, so callbacks from that adapter
     * come back to this instance.
     */

     /**
      * Top-level categories, rebuilt on every category-list reply with the first entry selected.
      * The prescription-type branch indexes this list and tabPresCatgAdapter's list with the same
      * index, so both must keep the same order and length.
      */
     ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();
     /**
      * Titles from the reply's keyword_list. They are handed to Util together with pres_catg_id
      * only when at least one title arrived.
      */
     ArrayList<String> pres_category_keyword = new ArrayList<>();
     /**
      * Health tags from get_prescription_tag_list. They are replaced only when status is 1, so a
      * failed reply keeps the previous tags.
      */
     ArrayList<TabDataModal> tab_health_tag_array_list = new ArrayList<>();
     /**
      * Vaccination entries copied from the parsed response object, then turned into display data
      * by prepareListData.
      */
     ArrayList<VaccineMainList> vaccineList = new ArrayList<>();

    /**
     * The branch is chosen by an exact, case-sensitive match on response.action, and an unknown
     * action is ignored. getString and getJSONObject throw JSONException when a key is missing.
     * Such errors are printed and logged through AppGlobals.logger, and the rest of that branch is
     * skipped.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        if (response.action.equals("tab_get_prescription_category_list")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");

                // Read before status is checked, so every reply must carry prescription_id.
                // Without it a JSONException skips both the list rebuild and the Toast.
                prescription_id = jsonObject.getString("prescription_id");
                // Cleared before the status check. On failure the list stays empty, only a Toast
                // is shown, and setupCatgoryList is not called.
                pres_catg_list.clear();
                if (status_code == 1) {

                    JSONObject dataObj = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = dataObj.getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        String category_id = nodeObject.optString("id");
                        String category_name = nodeObject.optString("name");
                        String category_icon = nodeObject.optString("icon_path");
                        // "2" marks a category with sub-categories, "3" one without
                        String has_subcategory = nodeObject.optString("has_subcategory");
                        if (has_subcategory.equalsIgnoreCase("YES")) {
                            has_subcategory = "2";
                        } else {
                            has_subcategory = "3";
                        }
                        String import_count = String.valueOf(i);

                        TabDataModal dataModal = new TabDataModal();
                        dataModal.setPres_catg_id(category_id);
                        dataModal.setPres_catg_name(category_name);
                        dataModal.setPres_catg_icon(category_icon);
                        dataModal.setHas_subcategory(has_subcategory);
                        // Only the first entry starts selected. For three categories the flags
                        // come out YES, NO, NO.
                        if (i == 0) {
                            dataModal.setItem_selected("YES");
                        } else {
                            dataModal.setItem_selected("NO");
                        }
                        pres_catg_list.add(dataModal);
                    }
                    // Runs once, after the whole list is built, so the adapter sees every category
                    // at the same time.
                    setupCatgoryList();
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_get_prescription_sub_category_list")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");

                pres_symptoms_catg_list.clear();
                if (status_code == 1) {

                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        String sub_category_id = nodeObject.optString("id");
                        String sub_category_name = nodeObject.optString("name");
                        String sub_category_icon = nodeObject.optString("icon_path");
                        String sub_category_is_delete = nodeObject.optString("is_delete");
                        if (sub_category_is_delete.equalsIgnoreCase("YES")) {
                            sub_category_is_delete = "YES";
                        } else {
                            sub_category_is_delete = "NO";
                        }

                        TabDataModal dataModal = new TabDataModal();
                        dataModal.setPres_sub_catg_id(sub_category_id);
                        dataModal.setPres_sub_catg_name(sub_category_name);
                        dataModal.setPres_sub_catg_icon(sub_category_icon);
                        dataModal.setSub_category_is_delete(nodeObject.optString("is_delete"));
                        pres_symptoms_catg_list.add(dataModal);

                    }
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }
                // Runs after both success and failure, so a failed reply redraws an empty
                // sub-category list.
                setupSubCatgoryList();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }

        } else if (response.action.equals("tab_get_prescription_template_list")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");

                // Both lists are cleared before the status check. A failed reply shows no Toast,
                // and setupTemplateList draws empty lists.
                pres_temp_list.clear();
                pres_category_keyword.clear();
                if (status_code == 1) {

                    JSONObject dataObj = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = dataObj.getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setTemplate_id(nodeObject.optString("id"));
                        tabDataModal.setTemplate_name(nodeObject.optString("template_name"));
                        tabDataModal.setTemplate_array(nodeObject.optString("template_array"));
                        tabDataModal.setIs_bookmark(nodeObject.optString("is_bookmark"));
                        tabDataModal.setPres_catg_id(nodeObject.optString("category_id"));
                        tabDataModal.setPres_sub_catg_id(nodeObject.optString("sub_category_id"));
                        tabDataModal.setPres_catg_name(nodeObject.optString("category_name"));
                        tabDataModal.setPres_sub_catg_name(nodeObject.optString("sub_category_name"));
                        tabDataModal.setTemplate_alias_name(nodeObject.optString("template_alias_name"));
                        pres_temp_list.add(tabDataModal);
                    }
                    // keyword_list is required when status is 1. If it is missing, the
                    // JSONException skips setupTemplateList even though pres_temp_list is already
                    // filled.
                    JSONArray keywordsArry = dataObj.getJSONArray("keyword_list");
                    for (int i = 0; i < keywordsArry.length(); i++) {
                        JSONObject nodeObject = keywordsArry.getJSONObject(i);
                        pres_category_keyword.add(nodeObject.optString("title"));
                    }
                    // Keywords are stored under pres_catg_id only when some arrived, so an empty
                    // keyword_list never calls Util.
                    if (pres_category_keyword.size() > 0) {
                        Util.tab_category_add_keywords(pres_category_keyword, getActivity(), pres_catg_id);
                    }
                }
                setupTemplateList();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_get_category_step")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                // Each step is appended to the end of the adapter's data, and that new last row is
                // notified. On empty data the first step goes in at index 0 and position 0 is
                // notified. A step without tag_list throws part-way through, and steps added
                // before it stay in place.
                pres_catg_steps_list.clear();
                if (status_code == 1) {
                    TabDataModal tabDataModal = new TabDataModal();
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("step_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        TabDataModal tabDataModals = new TabDataModal();
                        tabDataModals.setStep_id(nodeObject.optString("step_id"));
                        tabDataModals.setStep_title(nodeObject.optString("step_title"));
                        tabDataModals.setTags_list(nodeObject.getJSONArray("tag_list"));
                        tabDataModals.setStep_status("ACTIVE");
                        tabCategoryStepsAdapter.data.add(tabCategoryStepsAdapter.data.size(), tabDataModals);
                        tabCategoryStepsAdapter.notifyItemChanged(tabCategoryStepsAdapter.data.size() - 1);
                    }
                    // Called once after every step has been appended.
                    setupCatgoryStepsList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_add_step")) {
            try {
                String server_message = null;
                Integer status_code;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                if (status_code == 1) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("step_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        TabDataModal tabDataModals = new TabDataModal();
                        tabDataModals.setStep_id(nodeObject.optString("step_id"));
                        tabDataModals.setStep_title(nodeObject.optString("step_title"));
                        tabDataModals.setTags_list(nodeObject.getJSONArray("tag_list"));
                        tabDataModals.setStep_status("ACTIVE");
                        // These globals are set again for each returned step: the data flag 1,
                        // delete index -1, and add index step_position.
                        AppGlobals.notify_data = 1;
                        AppGlobals.notify_delete_data = -1;
                        AppGlobals.notify_add_data = step_position;
                        // Clearing the recycled view pool throws away cached view holders, so rows
                        // are drawn again from fresh views after the insert.
                        tab_catg_steps_list.getRecycledViewPool().clear();
                        // Inserts at pres_catg_steps_list.size() - 1, just before that list's last
                        // slot. With four steps listed, the new step goes to index 3, and
                        // step_position is the row that is notified.
                        tabCategoryStepsAdapter.data.add((pres_catg_steps_list.size() - 1), tabDataModals);
                        tabCategoryStepsAdapter.notifyItemChanged(step_position);
                    }
                }
                // The server message is shown for both outcomes, and then the progress dialog is
                // dismissed.
                Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_add_template")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                // The progress dialog closes before status is checked, so it also closes on
                // failure.
                Util.dimissProDialog();
                if (status_code == 1) {
                    long_loder = true;
                    // Reloads the current category's templates with the key count Util keeps for
                    // that category, so the list shows the saved template.
                    tab_get_prescription_template_list(pres_catg_id, Util.tab_category_key_count(pres_catg_id, getActivity()), sub_category_id);

                    String template_name = jsonObject.getString("template_name");
                    String template_alias_name = jsonObject.getString("template_alias_name");
                    String template_string = jsonObject.getString("template_string");
                    // template_edit_from picks the follow-up. "Prescription" renames the row at
                    // template_position. "Template" patches the alias in main_gen_pres_temp_list.
                    // "ADD" writes the new server id onto the local template row.
                    if (template_edit_from.equalsIgnoreCase("Prescription")) {
                        generatePrescriptionSubAdapter.update_template(template_position, template_name, template_alias_name);
                        template_edit_from = "ADD";
                    } else if (template_edit_from.equalsIgnoreCase("Template")) {
                        template_edit_from = "ADD";
                        String template_id = jsonObject.getString("template_id");
                        Boolean is_update = false;
                        // Category "3" is never searched. For other categories every group with a
                        // matching id is scanned, and the inner break stops only at the first
                        // matching template within that group. The prescription is regenerated
                        // only if some alias changed.
                        if (!pres_catg_id.equalsIgnoreCase("3")) {
                            if (main_gen_pres_temp_list.size() > 0) {
                                for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                                    if (main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase(pres_catg_id)) {
                                        ArrayList<TabDataModal> array_list = main_gen_pres_temp_list.get(i).getTemplate_array_list();
                                        if (array_list.size() > 0) {
                                            for (int j = 0; j < array_list.size(); j++) {
                                                if (array_list.get(j).getTemplate_id().equalsIgnoreCase(template_id)) {
                                                    array_list.get(j).setTemplate_alias_name(template_alias_name);
                                                    is_update = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (is_update) {
                            GenerateMainPrescription();
                        }
                    } else if (template_edit_from.equalsIgnoreCase("ADD")) {
                        String template_id = jsonObject.getString("template_id");
                        // Links the local row template_local_id to its server record by storing
                        // the returned template_id together with a modified timestamp.
                        ContentValues updateCV = new ContentValues();
                        updateCV.put("server_id",template_id);
                        updateCV.put("modified",((TabActivity)getActivity()).getCurrentDateTime());
                        ((TabActivity)getActivity()).sq.update("tab_prescription_templates",updateCV, "(id='"+template_local_id+"')",null);
                    }
                    if (add_template_action.equalsIgnoreCase("Single")) {
                        closeStepDialog();
                    } else {
                        add_more_dialog_count++;
                        add_more_count_text.setVisibility(View.VISIBLE);
                        add_more_count_text.setText(String.valueOf(add_more_dialog_count));
                        // The `template_id` in this call is the field. The locals of the same name
                        // above live only inside their own branches, so this is not the id
                        // returned by the server.
                        tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id, sub_category_id, this, template_id, steps_dialog);
                        tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
                    }
                    new_template = "NO";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_manage_sub_category")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    // All three modes reload the sub-categories of pres_catg_id. ADD closes the
                    // add dialog only when the add came from "AddDialog" and always clears the
                    // search box. UPDATE closes sub_catg_dialog. DELETE only reloads. A failed
                    // reply changes nothing on screen.
                    if (sub_catg_action_type.equalsIgnoreCase("ADD")) {
                        if (add_sub_catg_from.equalsIgnoreCase("AddDialog")) {
                            sub_catg_add_tag_dialog.cancel();
                        }
                        tab_sub_catg_search.setText("");
                        tab_get_prescription_sub_category_list(pres_catg_id);
                    } else if (sub_catg_action_type.equalsIgnoreCase("UPDATE")) {
                        sub_catg_dialog.cancel();
                        tab_get_prescription_sub_category_list(pres_catg_id);
                    } else if (sub_catg_action_type.equalsIgnoreCase("DELETE")) {
                        tab_get_prescription_sub_category_list(pres_catg_id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_save_prescription")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    // The server id is kept globally. The close_appointment branch later writes it
                    // onto the local prescription row, so this save has to finish before the
                    // appointment is closed.
                    AppGlobals.prescription_server_id = jsonObject.getString("server_id");
                    // Only appointment requests go on to close the booked appointment. Other
                    // values of request_for stop here.
                    if (request_for.equalsIgnoreCase("APPOINTMENT")) {
                        closed_book_appointment();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("get_prescription_tag_list")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    tab_health_tag_array_list.clear();
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("tag_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setTag_id(nodeObject.optString("id"));
                        tabDataModal.setTag_title(nodeObject.optString("name"));
                        tabDataModal.setDescription(nodeObject.optString("description"));
                        tab_health_tag_array_list.add(tabDataModal);
                    }
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }
                Util.dimissProDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_get_tag_list")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                tab_health_pres_tag_array_list.clear();
                if (status_code == 1) {

                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject nodeObject = jsonArray.getJSONObject(i);

                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setTag_id(nodeObject.optString("id"));
                        tabDataModal.setTag_title(nodeObject.optString("name"));
                        tabDataModal.setDescription(nodeObject.optString("description"));
                        tab_health_pres_tag_array_list.add(tabDataModal);
                    }
                    // Selects every category whose name equals "Health Tag", ignoring case. If
                    // several match, selectedCategory runs for each of them in list order.
                    for (int i = 0; i < pres_catg_list.size(); i++) {
                        String category_name = pres_catg_list.get(i).getPres_catg_name();
                        if (category_name.equalsIgnoreCase("Health Tag")) {
                            selectedCategory(i);
                        }
                    }

                }
                // Runs for both outcomes, so a failed reply shows an empty tag list.
                setupHealthTagList();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_add_tag")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    // Stores the returned tag_id and a timestamp on the local patient_health_tag
                    // row health_tag_local_id.
                    ContentValues updateCV = new ContentValues();
                    updateCV.put("server_id",jsonObject.getString("tag_id"));
                    updateCV.put("modified",((TabActivity)getActivity()).getCurrentDateTime());
                    ((TabActivity)getActivity()).sq.update("patient_health_tag",updateCV, "(id='"+health_tag_local_id+"')",null);
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_manage_tag")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                // This reply only dismisses the progress dialog. No list or row is refreshed here.
                Util.dimissProDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_manage_prescription_type")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    // ADD stores the returned server id on the local template row
                    // template_local_id. UPDATE closes the rename dialog held by
                    // tabTemplateAdapter.
                    if (prescription_action_type.equalsIgnoreCase("ADD")) {
                        ContentValues updateCV = new ContentValues();
                        updateCV.put("server_id",jsonObject.getString("server_id"));
                        updateCV.put("modified",((TabActivity)getActivity()).getCurrentDateTime());
                        ((TabActivity)getActivity()).sq.update("tab_prescription_templates",updateCV, "(id='"+template_local_id+"')",null);
                    } else if (prescription_action_type.equalsIgnoreCase("UPDATE")) {
                        tabTemplateAdapter.template_rename_dialog.cancel();
                    }
                    // Clears the selection in both lists and then selects the category whose id is
                    // "9". For ids 1, 5, 9 that is index 2. If none matches, index 0 is selected.
                    // If several match, the last one wins. Only pres_catg_list gets the YES flag
                    // back.
                    int selected_position = 0;
                    for (int i = 0; i < pres_catg_list.size(); i++) {
                        String category_id = pres_catg_list.get(i).getPres_catg_id();
                        if (category_id.equalsIgnoreCase("9")) {
                            selected_position = i;
                        }
                        pres_catg_list.get(i).setItem_selected("NO");
                        tabPresCatgAdapter.list().get(i).setItem_selected("NO");
                    }
                    pres_catg_list.get(selected_position).setItem_selected("YES");
                    tabPresCatgAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("tab_update_offline_status")) {
            try {
                Integer status_code;
                String server_message = null;
                JSONObject jsonObject = new JSONObject(response.respStr);
                status_code = Integer.parseInt(jsonObject.getString("status"));
                server_message = jsonObject.getString("message");
                Util.dimissProDialog();
                if (status_code == 1) {
                    // The generated prescription is cleared and the three measurement layouts of
                    // the main adapter are hidden before the next step runs.
                    main_gen_pres_temp_list.clear();
                    TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.GONE);
                    // "for_print" rebuilds the prescription and prints print_bitmap. Any other
                    // action shows the parent layout and pops this fragment.
                    if (prescription_action.equalsIgnoreCase("for_print")) {
                        GenerateMainPrescription();
                        doPhotoPrint(print_bitmap);
                    } else {
                        tab_parent_layout.setVisibility(View.VISIBLE);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }

                    // Reads the stored offline list, empties it and saves it back, so the offline
                    // cache is empty after either path.
                    ArrayList<TabDataModal> offline_array_list = Util.get_tab_save_prescription_offline_data(getActivity());
                    offline_array_list.clear();
                    Util.tab_save_prescription_offline_data(offline_array_list, getActivity());
                }
                // The server message is shown whether status was 1 or not.
                Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        } else if (response.action.equals("get_child_vaccination_list")) {
            vaccineList.clear();
            // This reply arrives already parsed in response.data. It is not read from JSON, and no
            // status is checked before the entries are copied.
            ResponseVaccineList responseVaccineList = (ResponseVaccineList) response.data;
            for (VaccineMainList vaccineMainList : responseVaccineList.getVac_list()) {
                vaccineList.add(vaccineMainList);
            }
            prepareListData();

        } else if (response.action.equals("close_appointment")) {
            // The dialog closes before parsing. This branch catches Exception, so a bad status
            // number is logged as well.
            Util.dimissProDialog();
            JSONObject jsonRootObject = null;
            try {
                jsonRootObject = new JSONObject(response.respStr);
                Integer status_code = Integer.parseInt(jsonRootObject.getString("status"));
                String server_message = jsonRootObject.getString("message");
                if (status_code == 1) {
                    // Writes the server id saved by the tab_save_prescription branch onto the
                    // local prescription row AppGlobals.presciption_local_id. Then it refreshes
                    // the patient list for request_for, replaces the offline cache with an empty
                    // list and leaves the fragment.
                    ContentValues updateCV = new ContentValues();
                    updateCV.put("server_id", AppGlobals.prescription_server_id);
                    updateCV.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
                    ((TabActivity) getActivity()).sq.update("tab_patient_prescriptions", updateCV, "id='" + AppGlobals.presciption_local_id + "'", null);
                    ((TabActivity) getActivity()).getTabPatientList(request_for);
                    tab_parent_layout.setVisibility(View.VISIBLE);
                    ArrayList<TabDataModal> clear_array_list = new ArrayList<>();
                    Util.tab_save_prescription_offline_data(clear_array_list, getActivity());
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Toast.makeText(getActivity(), server_message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            }
        }
    }


    public void closeStepDialog() {

        back_pressed = false;
        prescription_layout_main.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                steps_dialog.cancel();
                back_pressed = true;
            }
        }, 100);
    }


    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100: {
                if (resultCode == Activity.RESULT_OK && null != data) {


                    try {

                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                        Toast.makeText(getActivity(), result.get(0), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                    }

                }
                break;
            }

        }
    }


    public String getDatabasePath() {

        File f2 = getContext().getDatabasePath("selneRo" + ".db");
        File f = f2.getParentFile();
        if (f != null && !f.exists()) {
            f.mkdirs();
        }

        String dbPath = f2.getAbsolutePath();

        // Copy the db when the file does not exist: from the former external storage location if present, otherwise from the assets
        if (!f2.exists()) {


            try {
                File legacyDb = new File(Environment.getExternalStorageDirectory() + "/Tablet" + "/Database/" + "/selneRo" + ".db");
                boolean fromLegacy = legacyDb.exists();
                InputStream myInput = fromLegacy ? new FileInputStream(legacyDb) : getContext().getAssets().open("selneRo" + ".db");
                String outFileName = dbPath;
                OutputStream myOutput = new FileOutputStream(outFileName);

                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInput.close();
                if (fromLegacy) {
                    legacyDb.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }

        }
        return dbPath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void doPhotoPrint(Bitmap bmp) {
        PrintHelper photoPrinter = new PrintHelper(getActivity());
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("Prescription", bmp, new PrintHelper.OnPrintFinishCallback() {
            @Override
            public void onFinish() {

            }
        });
    }


    public void closed_book_appointment() {

        Util.showProDialog(getActivity());

        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", AppGlobals.appointment_id);
        cmd.addData("appointment_user_role", "ADMIN");

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


    private void setHeaderPrint(View layout_view, View layout_view2, boolean increase) {
        int height = 4;
        if (layout_view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view.getLayoutParams();


            if (increase) {
                if (params.height >= 360 && params.height <= 720) {
                    params.height += height;

                }

            } else {
                if (params.height >= 360)
                    params.height -= height;

            }
            mSharedPrefs.edit().putString("HeaderPrint1", String.valueOf(params.height)).commit();


            layout_view.requestLayout();
        }
        if (layout_view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view2.getLayoutParams();


            if (increase) {
                if (params.height >= 360 && params.height <= 720) {
                    params.height += height;

                }

            } else {
                if (params.height >= 360)
                    params.height -= height;

            }
            mSharedPrefs.edit().putString("HeaderPrint2", String.valueOf(params.height)).commit();


            layout_view2.requestLayout();
        }
    }

    private void setFooterPrint(View layout_view, View layout_view2, boolean increase) {


        double height = 3.27;
        if (layout_view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view.getLayoutParams();


            if (increase) {
                if (params.height >= 85 && params.height <= 170) {
                    params.height = (int) (params.height + height);
                }

            } else {
                if (params.height >= 85)
                    params.height = (int) (params.height - height);

            }
            mSharedPrefs.edit().putString("FooterPrint1", String.valueOf(params.height)).commit();


            layout_view.requestLayout();
        }

        if (layout_view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view2.getLayoutParams();


            if (increase) {
                if (params.height >= 85 && params.height <= 170) {
                    params.height = (int) (params.height + height);

                }

            } else {
                if (params.height >= 85)
                    params.height = (int) (params.height - height);

            }
            mSharedPrefs.edit().putString("FooterPrint2", String.valueOf(params.height)).commit();


            layout_view2.requestLayout();
        }
    }

    private void setHeaderPreview(View layout_view, View layout_view2, boolean increase) {

        int height = 1;
        if (layout_view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view.getLayoutParams();

            if (increase) {
                if (params.height >= 60 && params.height <= 180) {
                    params.height += height;
                    setHeaderPrint(TabMainPrescriptionAdapter.prescription_header2, TabMainPrescriptionAdapter.header_print, true);

                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if (params.height > 60) {
                    params.height -= height;
                    setHeaderPrint(TabMainPrescriptionAdapter.prescription_header2, TabMainPrescriptionAdapter.header_print, false);
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
            mSharedPrefs.edit().putString("HeaderPreview1", String.valueOf(params.height)).commit();


            layout_view.requestLayout();
        }
        if (layout_view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view2.getLayoutParams();


            if (increase) {
                if (params.height >= 60 && params.height <= 180) {
                    params.height += height;
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if (params.height > 60)
                    params.height -= height;
                else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("HeaderPreview2", String.valueOf(params.height)).commit();


            layout_view2.requestLayout();
        }
    }

    private void setFooterPreview(View layout_view, View layout_view2, boolean increase) {


        int height = 1;

        if (layout_view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view.getLayoutParams();


            if (increase) {
                if (params.height >= 26 && params.height <= 100) {
                    params.height += height;
                    setFooterPrint(TabMainPrescriptionAdapter.presc_bottom2, TabMainPrescriptionAdapter.footer_print, true);
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if (params.height > 26) {
                    params.height -= height;
                    setFooterPrint(TabMainPrescriptionAdapter.presc_bottom2, TabMainPrescriptionAdapter.footer_print, false);
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
            mSharedPrefs.edit().putString("FooterPreview1", String.valueOf(params.height)).commit();


            layout_view.requestLayout();
        }

        if (layout_view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view2.getLayoutParams();


            if (increase) {
                if (params.height >= 26 && params.height <= 100) {
                    params.height += height;
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if (params.height > 26)
                    params.height -= height;
                else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("FooterPreview2", String.valueOf(params.height)).commit();


            layout_view2.requestLayout();
        }

    }


    public void setPrescriptionHeaderFooter() {

        if (TabMainPrescriptionAdapter.prescription_header != null && TabMainPrescriptionAdapter.prescription_header_print != null &&
                TabMainPrescriptionAdapter.presc_bottom != null && TabMainPrescriptionAdapter.pres_footer_print != null &&
                TabMainPrescriptionAdapter.prescription_header2 != null && TabMainPrescriptionAdapter.header_print != null &&
                TabMainPrescriptionAdapter.presc_bottom2 != null && TabMainPrescriptionAdapter.footer_print != null) {
            RelativeLayout.LayoutParams lay_params_h1 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_h2 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header_print.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_f1 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.presc_bottom.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_f2 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.pres_footer_print.getLayoutParams();


            RelativeLayout.LayoutParams lay_params_pri_h1 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header2.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_pri_h2 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.header_print.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_pri_f1 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.presc_bottom2.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_pri_f2 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.footer_print.getLayoutParams();


            int h1 = Integer.parseInt(mSharedPrefs.getString("HeaderPreview1", String.valueOf(lay_params_h1.height)));
            int h2 = Integer.parseInt(mSharedPrefs.getString("HeaderPreview2", String.valueOf(lay_params_h2.height)));
            int f1 = Integer.parseInt(mSharedPrefs.getString("FooterPreview1", String.valueOf(lay_params_f1.height)));
            int f2 = Integer.parseInt(mSharedPrefs.getString("FooterPreview2", String.valueOf(lay_params_f2.height)));

            int pri_h1 = Integer.parseInt(mSharedPrefs.getString("HeaderPrint1", String.valueOf(lay_params_pri_h1.height)));
            int pri_h2 = Integer.parseInt(mSharedPrefs.getString("HeaderPrint2", String.valueOf(lay_params_pri_h2.height)));
            int pri_f1 = Integer.parseInt(mSharedPrefs.getString("FooterPrint1", String.valueOf(lay_params_pri_f1.height)));
            int pri_f2 = Integer.parseInt(mSharedPrefs.getString("FooterPrint2", String.valueOf(lay_params_pri_f2.height)));

            lay_params_h1.height = h1;
            lay_params_h2.height = h2;
            lay_params_f1.height = f1;
            lay_params_f2.height = f2;

            lay_params_pri_h1.height = pri_h1;
            lay_params_pri_h2.height = pri_h2;
            lay_params_pri_f1.height = pri_f1;
            lay_params_pri_f2.height = pri_f2;

            TabMainPrescriptionAdapter.prescription_header.setLayoutParams(lay_params_h1);
            TabMainPrescriptionAdapter.prescription_header_print.setLayoutParams(lay_params_h1);
            TabMainPrescriptionAdapter.presc_bottom.setLayoutParams(lay_params_f1);
            TabMainPrescriptionAdapter.pres_footer_print.setLayoutParams(lay_params_f2);

            TabMainPrescriptionAdapter.prescription_header2.setLayoutParams(lay_params_pri_h1);
            TabMainPrescriptionAdapter.header_print.setLayoutParams(lay_params_pri_h2);
            TabMainPrescriptionAdapter.presc_bottom2.setLayoutParams(lay_params_pri_f1);
            TabMainPrescriptionAdapter.footer_print.setLayoutParams(lay_params_pri_f2);

        } else {
            setPrescriptionHeaderFooter();
        }
    }

    /*
     * Renders the prescription view held by TabMainPrescriptionAdapter into fixed-size images or a
     * PDF, then sends the result to a print app, the print utility, the local database, an upload or
     * an offline file. saveClick captures one PNG under the Tablet/Prescription folder, may share it
     * for printing, stores an encoded copy on the patient row and in tab_patient_prescriptions, and
     * then calls tab_save_prescription. printNsaveClick draws the same layout onto a one-page
     * PdfDocument and passes the saved file to mPrintUtility. returnBitmap runs as two passes linked
     * by the is_repeate flag and a delayed self-call: after the second pass it uploads when online or
     * merges the paths into the offline file when not. All drawing is pushed onto the UI thread, and
     * the path and data lists build up across passes and are cleared only in saveClick and
     * printNsaveClick.
     */

    /**
     * Every method casts getActivity() to TabActivity and draws
     * TabMainPrescriptionAdapter.prescription_layout2, so the fragment must be hosted by that activity
     * and the adapter's views must be bound before any method here runs.
     */

    /**
     * Written out only when Util.get_tab_prescription_file returns null; it keeps growing with
     * each such offline save while the fragment lives.
     */
    ArrayList<TabDataModal> offline_prescription = new ArrayList<>();
    /**
     * Gets the tab_prescription PNG paths from returnBitmap passes that are not print passes,
     * while prescription_print_path gets the tab_print_prescription paths.
     */
    ArrayList<String> prescription_path = new ArrayList<>();
    /**
     * Receives one serialised string on every returnBitmap pass, so a two-pass run adds two
     * entries.
     */
    ArrayList<String> prescription_data = new ArrayList<>();
    /**
     * Paired with patient_id in the "(server_id=? OR id=?)" filter; it stays 0 unless set
     * elsewhere.
     */
    int patient_local_id = 0;
    /**
     * True only while the second, delayed pass of returnBitmap runs; each pass that sees it true
     * resets it to false at once, so the next outside call starts as a first pass.
     */
    boolean is_repeate;

    /**
     * Captures the current prescription as one PNG, stores it for the patient and then either
     * leaves the screen or keeps it open behind a progress dialog, depending on request_for.
     */
    public void saveClick() {
        try {
            // Serialised before the list is cleared further down, so the database insert and
            // tab_save_prescription still get the items.
            String pres_array = Util.convert_list_to_string(main_gen_pres_temp_list,getActivity());
            TabMainPrescriptionAdapter.prescription_layout2.setVisibility(View.VISIBLE);
            prescription_print_path.clear();
            prescription_action = "by_save";
            // The pattern uses only underscores, so the stamp can go into a file name; it counts
            // whole seconds, so two saves in the same second produce the same file name.
            String time_stamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
            final String folder_main = Environment.getExternalStorageDirectory() + "/Tablet/Prescription";
            File f2 = new File(folder_main);
            // The result of mkdirs is not checked; if the folder is missing, the FileOutputStream
            // below throws FileNotFoundException, which the inner IOException handler catches.
            if (!f2.exists())
                new File(folder_main).mkdirs();
            // View layout and drawing must happen on the UI thread; when saveClick is already on
            // it, runOnUiThread runs the body at once, so the outer catch also covers it,
            // otherwise the body is posted and runs later.
            Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TabMainPrescriptionAdapter.header_print.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.footer_print.setVisibility(View.GONE);
                    // Fixed capture size: at ARGB_8888, which uses 4 bytes per pixel, each render
                    // allocates 2480 × 3508 × 4 = 34,799,360 bytes, about 33 MB.
                    int w = 2480;
                    int h = 3508;
                    // Lays out the RecyclerView at the capture size so its contents are placed for
                    // the 2480 × 3508 bitmap before drawing.
                    main_prescription_recycle.layout(0, 0, w, h);
                    generate_prescription = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(generate_prescription);
                    // Only prescription_layout2 is drawn, with header_print and footer_print
                    // hidden just before, so the image leaves them out.
                    TabMainPrescriptionAdapter.prescription_layout2.draw(c);
                    File file1 = new File(folder_main + "/tab_prescription" + time_stamp + ".png");
                    try {
                        generate_prescription.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file1));
                        // The image is shared only when the global action equals "Print" ignoring
                        // case; every other value just saves.
                        if (AppGlobals.tab_presc_action.equalsIgnoreCase("Print")) {
                            Intent a = new Intent(Intent.ACTION_SEND);
                            // The authority string must match the FileProvider declared for the
                            // app, or getUriForFile throws instead of returning a content URI.
                            a.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.selnero.doctor.sixhundredthirtysix.provider", file1));
                            a.setType("image/png");
                            // If no toggle is checked, no package is set, so any app that takes
                            // ACTION_SEND for image/png can receive the file.
                            if (hpState.isChecked()) {
                                a.setPackage("com.hp.android.printservice");
                            } else {
                                if (epsonState.isChecked()) {
                                    a.setPackage("epson.print");
                                } else {
                                    if (samsungState.isChecked()) {
                                        a.setPackage("com.sec.app.samsungprintservice");
                                    }
                                }
                            }
                            try {
                                getActivity().startActivity(a);
                            } catch (ActivityNotFoundException e) {
                                // no app available to handle the print intent
                            }
                        }
                        // These layouts are hidden after this image was drawn, so they drop out
                        // only of later renders.
                        TabMainPrescriptionAdapter.height_web2_layout.setVisibility(View.GONE);
                        TabMainPrescriptionAdapter.weight_web2_layout.setVisibility(View.GONE);
                        TabMainPrescriptionAdapter.circumference_web2_layout.setVisibility(View.GONE);
                        // The same encoded string goes to last_prescription on the patient row and
                        // to prescription_path of the new prescription record.
                        String prescription_bitmap_string = encodeTobase64(generate_prescription);
                        ContentValues values = new ContentValues();
                        values.put("last_prescription", prescription_bitmap_string);
                        values.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
                        // A row matches when its server_id equals patient_id or its id equals
                        // patient_local_id; String.valueOf turns a null patient_id into the text
                        // "null".
                        String[] whereArgs = new String[]{String.valueOf(patient_id), String.valueOf(patient_local_id)};
                        // CUSTOMER patients, ignoring case, are updated in appointment_customers;
                        // every other patient_type goes to childrens.
                        if (patient_type.equalsIgnoreCase("CUSTOMER")) {
                            ((TabActivity) getActivity()).sq.update("appointment_customers", values, "(server_id=? OR id=?)", whereArgs);
                        } else {
                            ((TabActivity) getActivity()).sq.update("childrens", values, "(server_id=? OR id=?)", whereArgs);
                        }
                        ContentValues values2 = new ContentValues();
                        values2.put("patient_id", patient_id);
                        values2.put("patient_local_id", patient_local_id);
                        values2.put("patient_type", patient_type);
                        values2.put("prescription_path", prescription_bitmap_string);
                        values2.put("offline_string", pres_array);
                        values2.put("drive_file_id", "0");
                        values.put("created", ((TabActivity) getActivity()).getCurrentDateTime());
                        values.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
                        // The value returned by the insert is kept in
                        // AppGlobals.presciption_local_id.
                        AppGlobals.presciption_local_id = ((TabActivity) getActivity()).sq.insert("tab_patient_prescriptions", null, values2);
                        prescription_path.clear();
                        prescription_data.clear();
                        main_gen_pres_temp_list.clear();
                        Toast.makeText(getActivity(), "Prescription saved successfully", Toast.LENGTH_SHORT).show();
                        // Outside the appointment flow the fragment saves, shows the parent
                        // layout, reloads the selected patient, empties the offline prescription
                        // data and pops itself off the back stack; in the appointment flow it
                        // stays and shows a progress dialog instead.
                        if (!request_for.equalsIgnoreCase("APPOINTMENT")) {
                            tab_save_prescription(prescription_bitmap_string,pres_array);
                            tab_parent_layout.setVisibility(View.VISIBLE);
                            ((TabActivity) getActivity()).getCustomerDataOnClick(((TabActivity) getActivity()).selected_patient_pos);
                            Util.tab_save_prescription_offline_data(new ArrayList<>(), getActivity());
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            Util.showProDialog(getActivity());
                            tab_save_prescription(prescription_bitmap_string,pres_array);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Logs the full stack trace through AppGlobals.logger as well as printing it.
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Prints the current prescription as a single-page PDF through mPrintUtility, clearing both
     * path lists first.
     */
    public void printNsaveClick(String string1) {
        prescription_path.clear();
        prescription_print_path.clear();
        // Marks the action as "for_print", where saveClick uses "by_save".
        prescription_action = "for_print";
        String time_stamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        getActivity().runOnUiThread(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                TabMainPrescriptionAdapter.header_print.setVisibility(View.GONE);
                TabMainPrescriptionAdapter.footer_print.setVisibility(View.GONE);
                int w = 2480;
                int h = 3508;
                PdfDocument document = new PdfDocument();
                // One page sized 2480 × 3508, numbered 1, so the canvas below has exactly those
                // dimensions.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(w, h, 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
// draw the prescription layout on the page
                Canvas c = page.getCanvas();
                float scaleWidth = 1 * 1;
                float scaleHeight = 1 * 1;
                c.scale(scaleWidth, scaleHeight);
                int width = c.getWidth();
                int height = c.getHeight();
                // Measuring with EXACTLY specs and laying out at the canvas size forces
                // prescription_layout2 to fill the whole page, whatever its size on screen.
                TabMainPrescriptionAdapter.prescription_layout2.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                TabMainPrescriptionAdapter.prescription_layout2.layout(0, 0, width, height);
                TabMainPrescriptionAdapter.prescription_layout2.draw(c);
// finish the page
                document.finishPage(page);
                // If saving the PDF throws IOException, the trace is printed and the fragment is
                // neither attached nor printed.
                try {
                    File file = ((TabActivity) getActivity()).savePDFDocumentToStorage(document, "Prescription_" + time_stamp);
                    // Attached before print is called, so the fragment is already registered with
                    // mObservable when printing starts.
                    mObservable.attach(TabPrescriptionFragment.this);
                    mPrintUtility.print(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Renders one PNG and chains a second pass: a first call with "noheader", online and print,
     * writes a tab_print_prescription file, keeps it as print_without_bitmap, and 300 ms later
     * calls itself with "withheader" and is_repeate true, which writes a tab_prescription file,
     * stores its encoded string and calls beginUpload.
     */
    public void returnBitmap(final String string1, final String folder_main, final String time, final boolean is_online, final boolean is_print) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Serialises AppGlobals.standard_prescription_data, not main_gen_pres_temp_list,
                // on every pass and adds the result to prescription_data.
                String prescription_data_string = Util.convert_list_to_string(AppGlobals.standard_prescription_data,getActivity());
                prescription_data.add(prescription_data_string);
                boolean is_print_data;
                // Both branches hide header and footer; string1 only decides whether this pass
                // counts as a print image, which picks the file name and the list the path goes
                // into.
                if (string1.equalsIgnoreCase("noheader")) {
                    TabMainPrescriptionAdapter.header_print.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.footer_print.setVisibility(View.GONE);
                    is_print_data = true;
                } else {
                    TabMainPrescriptionAdapter.header_print.setVisibility(View.GONE);
                    TabMainPrescriptionAdapter.footer_print.setVisibility(View.GONE);
                    is_print_data = false;
                }
                // The on-screen size is read before the capture layout so it can be restored once
                // the PNG is written.
                int width = main_prescription_recycle.getWidth();
                int height = main_prescription_recycle.getHeight();
                int w = 2480;
                int h = 3508;
                main_prescription_recycle.layout(0, 0, w, h);
                generate_prescription = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(generate_prescription);
                TabMainPrescriptionAdapter.prescription_layout2.draw(c);
                File file1;
                if (!is_print_data) {
                    file1 = new File(folder_main + "/tab_prescription" + time + ".png");
                } else {
                    file1 = new File(folder_main + "/tab_print_prescription" + time + ".png");
                }
                try {
                    generate_prescription.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file1));
                    // Only the non-print pass records an encoded string; a print pass just adds
                    // its path to prescription_print_path.
                    if (!is_print_data) {
                        prescription_path.add(folder_main + "/tab_prescription" + time + ".png");
                        prescription_encoded_string = encodeTobase64(generate_prescription);
                    }else{
                        prescription_print_path.add(folder_main + "/tab_print_prescription" + time + ".png");
                    }
                    main_prescription_recycle.layout(0, 0, width, height);
                    // Online: a non-print call uploads right after one pass, a second pass
                    // uploads, and a first pass already called with "withheader" uploads at once
                    // without chaining.
                    if (is_online) {
                        if (!is_print) {
                            beginUpload();
                        } else {
                            if (is_repeate) {
                                is_repeate = false;
                                beginUpload();
                            } else {
                                if (string1.equalsIgnoreCase("withheader")) {
                                    print_with_bitmap = generate_prescription;
                                    print_bitmap = print_with_bitmap;
                                    beginUpload();
                                } else {
                                    print_without_bitmap = generate_prescription;
                                    // The Handler is created on the UI thread, so the delayed
                                    // second pass also runs there, after this pass has finished.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            is_repeate = true;
                                            returnBitmap("withheader", folder_main, time, true, true);
                                        }
                                    }, 300);
                                    // print_bitmap is set to the no-header image now, before the
                                    // delayed pass runs.
                                    print_bitmap = print_without_bitmap;
                                }
                            }
                        }
                    } else {
                        // Offline and not printing: the first pass only schedules the second, and
                        // the second stores the record offline and updates the offline status.
                        if (!is_print) {
                            print_without_bitmap = generate_prescription;
                            if (is_repeate) {
                                is_repeate = false;
                                print_with_bitmap=generate_prescription;
                                // Offline entries are merged by folder_id ignoring case: a match
                                // gets both new paths and the data string added, and no match adds
                                // a new entry built from the fragment's own lists.
                                ArrayList<TabDataModal> get_offline_data = Util.get_tab_prescription_file(getActivity());
                                TabDataModal dataModal = new TabDataModal();
                                dataModal.setPatient_name(patient_name.getText().toString());
                                dataModal.setFolder_id(folder_id);
                                dataModal.setPrescription_file(prescription_path);
                                dataModal.setPrescription_print_file(prescription_print_path);
                                dataModal.setPrescription_data(prescription_data);
                                dataModal.setPrescription_id(prescription_id);
                                // A null result means no offline file could be read, so the
                                // fragment's own offline_prescription list is written instead.
                                if (get_offline_data != null) {
                                    boolean is_match = false;
                                    for (int i = 0; i < get_offline_data.size(); i++) {
                                        if (get_offline_data.get(i).getFolder_id().equalsIgnoreCase(folder_id)) {
                                            get_offline_data.get(i).getPrescription_file().add(folder_main + "/tab_prescription" + time + ".png");
                                            get_offline_data.get(i).getPrescription_print_file().add(folder_main + "/tab_print_prescription" + time + ".png");
                                            get_offline_data.get(i).getPrescription_data().add(prescription_data_string);
                                            is_match = true;
                                            break;
                                        }
                                    }
                                    if (!is_match) {
                                        get_offline_data.add(dataModal);
                                    }
                                    Util.tab_prescription_file(get_offline_data, getActivity());
                                } else {
                                    offline_prescription.add(dataModal);
                                    Util.tab_prescription_file(offline_prescription, getActivity());
                                }
                                // Receives the data string of the second pass.
                                tab_update_offline_status(prescription_data_string);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        is_repeate = true;
                                        returnBitmap("withheader", folder_main, time, false, false);
                                    }
                                }, 300);
                            }
                        } else {
                            // Offline print: same storage as the non-print branch, but the first
                            // pass also sets print_bitmap to its image.
                            if (is_repeate) {
                                is_repeate = false;
                                print_with_bitmap=generate_prescription;
                                ArrayList<TabDataModal> get_offline_data = Util.get_tab_prescription_file(getActivity());
                                TabDataModal dataModal = new TabDataModal();
                                dataModal.setPatient_name(patient_name.getText().toString());
                                dataModal.setFolder_id(folder_id);
                                dataModal.setPrescription_file(prescription_path);
                                dataModal.setPrescription_print_file(prescription_print_path);
                                dataModal.setPrescription_data(prescription_data);
                                dataModal.setPrescription_id(prescription_id);
                                if (get_offline_data != null) {
                                    boolean is_match = false;
                                    for (int i = 0; i < get_offline_data.size(); i++) {
                                        if (get_offline_data.get(i).getFolder_id().equalsIgnoreCase(folder_id)) {
                                            get_offline_data.get(i).getPrescription_file().add(folder_main + "/tab_prescription" + time + ".png");
                                            get_offline_data.get(i).getPrescription_print_file().add(folder_main + "/tab_print_prescription" + time + ".png");
                                            get_offline_data.get(i).getPrescription_data().add(prescription_data_string);
                                            is_match = true;
                                            break;
                                        }
                                    }
                                    if (!is_match) {
                                        get_offline_data.add(dataModal);
                                    }
                                    Util.tab_prescription_file(get_offline_data, getActivity());
                                } else {
                                    offline_prescription.add(dataModal);
                                    Util.tab_prescription_file(offline_prescription, getActivity());
                                }
                                tab_update_offline_status(prescription_data_string);
                            } else {
                                print_bitmap = generate_prescription;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        is_repeate = true;
                                        returnBitmap("withheader", folder_main, time, false, true);
                                    }
                                }, 300);
                            }
                        }

                    }
                } catch (FileNotFoundException e) {
                    // Only FileNotFoundException is caught here; when it happens no delayed second
                    // pass is scheduled and no upload or offline record follows.
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        });
    }

    /*
     * Loads prescription data for a tab screen from the local database owned by the hosting
     * TabActivity. It reads health tags, prescription categories, templates and medicines into the
     * fragment's lists, then passes each list to its own setup method. A dialog adds a medicine to one
     * category step: it inserts a new tag row or reactivates an inactive row with the same name, then
     * puts the entry at the front of that step's list in tabCategoryStepsAdapter. One method posts an
     * offline string for the current prescription through WSInteraction, with this fragment as the
     * listener. Every query casts getActivity() to TabActivity, so these methods need the fragment
     * attached to that activity.
     */


    /**
     * The save handler writes into its tag_arraylist_list and calls notifyTags and
     * tab_manage_step_tag, so it must be set before a medicine is saved.
     */
    TabCategoryStepsAdapter tabCategoryStepsAdapter;

    /**
     * Refilled by getAllMedicineLocalList and shown in the dialog's list tab.
     */
    ArrayList<TabDataModal> all_medicine_arraylist = new ArrayList<>();

    /**
     * Builds a command whose prescription_type is fixed to "WRITING" and posts it. The response is
     * parsed as ResponseDocumentList and delivered to this fragment as the WSEventListener.
     */
    public void tab_update_offline_status(String offlineString) {
        Cmd cmd = new CMD_tab_update_offline_status();
        cmd.addData("offline_string", offlineString);
        cmd.addData("prescription_id", prescription_id);
        cmd.addData("prescription_type", "WRITING");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDocumentList.class, this).execute();
    }

    /**
     * Builds and shows the add-medicine dialog. catg_local_id and catg_server_id tie saved rows to
     * one prescription step. tag_position is the index in
     * tabCategoryStepsAdapter.tag_arraylist_list that receives the new entry.
     */
    public void add_medicine_dialog(int catg_local_id, String catg_server_id, int tag_position) {

        add_medicine_dialog = new Dialog(getActivity());
        add_medicine_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        add_medicine_dialog.setContentView(R.layout.tab_add_medicine_dialog_layout);
        add_medicine_tab = add_medicine_dialog.findViewById(R.id.add_medicine);
        all_medicine_tab = add_medicine_dialog.findViewById(R.id.medicine_list);
        all_medicine_list_not_found=add_medicine_dialog.findViewById(R.id.all_medicine_list_not_found);
        add_medicine_layout = add_medicine_dialog.findViewById(R.id.add_medicine_layout);
        all_medicine_list = add_medicine_dialog.findViewById(R.id.all_medicine_list);

        Spinner medicine_type_spinner = add_medicine_dialog.findViewById(R.id.medicine_type_spinner);
        AutoCompleteTextView medicine_name = add_medicine_layout.findViewById(R.id.medicine_name);
        AutoCompleteTextView composition = add_medicine_layout.findViewById(R.id.composition);
        AutoCompleteTextView company_name = add_medicine_layout.findViewById(R.id.company_name);
        AutoCompleteTextView medicine_notes = add_medicine_layout.findViewById(R.id.medicine_notes);
        RelativeLayout rlcanceldialog = add_medicine_dialog.findViewById(R.id.rlcanceldialog);
        CardView save_medicine = add_medicine_layout.findViewById(R.id.save_medicine);

        // A one-column vertical grid, so the medicines display as a plain list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager( getActivity(),1,GridLayoutManager.VERTICAL,false);
        all_medicine_list.setLayoutManager(gridLayoutManager);

        /*-----------------Manage Medicine Type------------------*/
        String[] medicine_type_array = new String[]{"N/A", "TABLET", "CAPSULE", "SYRUP", "DRY SYRUP", "LIQUID", "AMPOULE", "INJECTION", "PRE-FILLED SYRINGE", "CREAM", "LOTION", "OINTMENT", "GEL", "VIAL", "DROPS", "SPRAY", "DPI", "MDI", "POWDER", "INJECTABLE POWDER", "DUSTING POWDER", "SUSPENSION", "DRY SUSPENSION", "DISPERSIBLE TABLET", "POUCH", "SACHET", "INHALER", "BUCCAL PASTE", "KIT", "ROTACAPS", "RESPULES", "SOFTGELS"};
        // Position 0 is "N/A", and both save paths reset the spinner to it.
        medicine_type_spinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, medicine_type_array));

        medicine_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                medicine_type = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Switches to the add form: it swaps the two tabs' colors, shows the form, and hides both
        // the list and the empty message.
        add_medicine_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_medicine_tab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
                all_medicine_tab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                add_medicine_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                all_medicine_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
                add_medicine_layout.setVisibility(View.VISIBLE);
                all_medicine_list.setVisibility(View.GONE);
                all_medicine_list_not_found.setVisibility(View.GONE);
            }
        });
        // Reloads the medicines for this step on each tap. getAllMedicineLocalList applies the
        // opposite colors and hides the form.
        all_medicine_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAllMedicineLocalList(catg_local_id, catg_server_id);
            }
        });
        save_medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name stops the save. The text is not trimmed, so a name made only of
                // spaces passes this check.
                if (medicine_name.getText().toString().equalsIgnoreCase("")) {
                    medicine_name.setError("Please enter medicine name");
                } else {
                    // The lookup ignores case, so typing "ABC" matches a stored "abc" and takes
                    // the existing-row branch instead of inserting.
                    String qry = "Select id,status from tab_master_prescription_tags where tag_name =? COLLATE NOCASE";
                    Cursor tag_sq_cursor = ((TabActivity) getActivity()).sq.rawQuery(qry, new String[]{medicine_name.getText().toString()});
                    // No row has this name, so a new tag row is inserted for the step.
                    if(tag_sq_cursor.getCount() <= 0){
                        ContentValues insertValues = new ContentValues();
                        insertValues.put("tag_name", medicine_name.getText().toString());
                        insertValues.put("composition", composition.getText().toString());
                        insertValues.put("company_name", company_name.getText().toString());
                        insertValues.put("medicine_notes", medicine_notes.getText().toString());
                        insertValues.put("medicine_type", medicine_type);
                        insertValues.put("tab_master_prescription_step_id", catg_local_id);
                        insertValues.put("tab_master_prescription_step_server_id", catg_server_id);
                        // The created and modified columns both get the same current timestamp
                        // from TabActivity.
                        insertValues.put("created", ((TabActivity) getActivity()).getCurrentDateTime());
                        insertValues.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
                        // insert returns the new row id as a long. It is turned into an int
                        // through its decimal string so it can become the model's local id.
                        int tag_local_id = Integer.parseInt(String.valueOf(((TabActivity) getActivity()).sq.insert("tab_master_prescription_tags", null, insertValues)));

                        Toast.makeText(getActivity(), "Medicine saved successfully", Toast.LENGTH_SHORT).show();
                        // The new entry starts unselected ("NO") and carries the same details that
                        // were just written to the row.
                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setLocal_id(tag_local_id);
                        tabDataModal.setTag_title(medicine_name.getText().toString());
                        tabDataModal.setTag_selected("NO");
                        tabDataModal.setMedicine_type(medicine_type);
                        tabDataModal.setComposition(composition.getText().toString());
                        tabDataModal.setCompany_name(company_name.getText().toString());
                        tabDataModal.setMedicine_notes(medicine_notes.getText().toString());
                        // Index 0 puts the new medicine at the top of the list for tag_position.
                        // Only after that does the adapter refresh and receive the "ADD" call.
                        tabCategoryStepsAdapter.tag_arraylist_list.get(tag_position).add(0, tabDataModal);
                        tabCategoryStepsAdapter.notifyTags();
                        tabCategoryStepsAdapter.tab_manage_step_tag(medicine_type, composition.getText().toString(), company_name.getText().toString(), medicine_notes.getText().toString(), catg_server_id, "ADD", medicine_name.getText().toString(), "0", 0, tag_position);
                        // Clearing the fields and resetting the spinner to "N/A" readies the form
                        // for the next entry without closing the dialog.
                        medicine_name.setText("");
                        composition.setText("");
                        company_name.setText("");
                        medicine_notes.setText("");
                        medicine_type_spinner.setSelection(0);
                        tag_sq_cursor.close();
                    }else{


                        // Each row with this name is handled on its own. For example, if one
                        // inactive and one active row match, the first is reactivated and added to
                        // the list, and the second shows "This medicine already exists", so both
                        // toasts appear.
                        if (tag_sq_cursor.moveToFirst()) {
                            do {

                                // An inactive tag with the same name is reactivated instead of inserted again
                                if(tag_sq_cursor.getString(tag_sq_cursor.getColumnIndex("status")).equalsIgnoreCase("INACTIVE")){
                                    // Reactivation overwrites status, details and modified time
                                    // but leaves tag_name alone. The row keeps its stored spelling
                                    // while the list entry shows the typed text.
                                    ContentValues args = new ContentValues();
                                    args.put("status", "ACTIVE");

                                    args.put("composition", composition.getText().toString());
                                    args.put("company_name", company_name.getText().toString());
                                    args.put("medicine_notes", medicine_notes.getText().toString());
                                    args.put("medicine_type", medicine_type);

                                    args.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
                                    ((TabActivity) getActivity()).sq.update("tab_master_prescription_tags", args, "id='" + tag_sq_cursor.getString(tag_sq_cursor.getColumnIndex("id")) + "'", null);

                                    TabDataModal tabDataModal = new TabDataModal();
                                    // The list entry reuses the existing row id rather than a new
                                    // one, so it points to the reactivated row.
                                    tabDataModal.setLocal_id( tag_sq_cursor.getInt(tag_sq_cursor.getColumnIndex("id")));
                                    tabDataModal.setTag_title(medicine_name.getText().toString());
                                    tabDataModal.setTag_selected("NO");
                                    tabDataModal.setMedicine_type(medicine_type);
                                    tabDataModal.setComposition(composition.getText().toString());
                                    tabDataModal.setCompany_name(company_name.getText().toString());
                                    tabDataModal.setMedicine_notes(medicine_notes.getText().toString());
                                    // Like the insert path, the entry goes to the front of the
                                    // same step list.
                                    tabCategoryStepsAdapter.tag_arraylist_list.get(tag_position).add(0, tabDataModal);



                                    tabCategoryStepsAdapter.notifyTags();


                                    medicine_name.setText("");
                                    composition.setText("");
                                    company_name.setText("");
                                    medicine_notes.setText("");
                                    medicine_type_spinner.setSelection(0);

                                    Toast.makeText(getActivity(), "Medicine saved successfully", Toast.LENGTH_SHORT).show();

                                }else{
                                    // An already active row with the same name is left unchanged,
                                    // and only the toast is shown.
                                    Toast.makeText(getActivity(), "This medicine already exists", Toast.LENGTH_SHORT).show();
                                }

                            } while (tag_sq_cursor.moveToNext());
                        }

                    }
                    tag_sq_cursor.close();
                }
            }
        });

        rlcanceldialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only dismisses the dialog. Nothing typed into the form is saved.
                add_medicine_dialog.cancel();
            }
        });
        // The transparent background and full-screen size are applied after show() so that they
        // act on the window being displayed.
        add_medicine_dialog.show();
        add_medicine_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        add_medicine_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * Rebuilds the list of health tags from rows whose status is ACTIVE. Each row's local id,
     * server id, name and description go into a model.
     */
    public void getHealthTagLocalList() {
        tab_health_pres_tag_array_list.clear();
        /*-- Get All Active Health Tags --*/
        String health_tag_qry = "select id,server_id,name,description from patient_health_tag where status='ACTIVE' ";
        Cursor health_tag_sq_cursor = ((TabActivity) getActivity()).sq.rawQuery(health_tag_qry, null);
        // With no rows, the list stays empty after the clear, and setupHealthTagList is still
        // called.
        if (health_tag_sq_cursor.getCount() > 0) {

            if (health_tag_sq_cursor.moveToFirst()) {
                do {
                    TabDataModal tabDataModal = new TabDataModal();
                    tabDataModal.setLocal_id(health_tag_sq_cursor.getInt(health_tag_sq_cursor.getColumnIndex("id")));
                    tabDataModal.setTag_id(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("server_id")));
                    tabDataModal.setTag_title(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("name")));
                    tabDataModal.setDescription(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("description")));
                    tab_health_pres_tag_array_list.add(tabDataModal);

                } while (health_tag_sq_cursor.moveToNext());
            }
            health_tag_sq_cursor.close();

        }
        // Runs on every call, so the display is refreshed even when no tags were found.
        setupHealthTagList();
    }

    /**
     * Rebuilds the category list in ascending order of the index column. The column name is quoted
     * because INDEX is a reserved word in SQL.
     */
    public void getCategoryLocalList() {
        pres_catg_list.clear();

        String catg_qry = "select id,server_id,name,icon_path from tab_prescription_categories  ORDER BY `index` asc";
        Cursor health_tag_sq_cursor = ((TabActivity) getActivity()).sq.rawQuery(catg_qry, null);
        // An empty table leaves pres_catg_list empty, and setupCatgoryList still runs.
        if (health_tag_sq_cursor.getCount() > 0) {

            if (health_tag_sq_cursor.moveToFirst()) {
                do {
                    TabDataModal tabDataModal = new TabDataModal();
                    tabDataModal.setLocal_id(health_tag_sq_cursor.getInt(health_tag_sq_cursor.getColumnIndex("id")));
                    tabDataModal.setPres_catg_id(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("server_id")));
                    tabDataModal.setPres_catg_name(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("name")));
                    tabDataModal.setPres_catg_icon(health_tag_sq_cursor.getString(health_tag_sq_cursor.getColumnIndex("icon_path")));
                    // The first category starts out selected
                    if (pres_catg_list.size() == 0)
                        tabDataModal.setItem_selected("YES");
                    else
                        tabDataModal.setItem_selected("NO");


                    pres_catg_list.add(tabDataModal);

                } while (health_tag_sq_cursor.moveToNext());
            }

            health_tag_sq_cursor.close();
        }

        setupCatgoryList();
    }

    /**
     * Loads the ACTIVE medicines of one step, matched on both its local and server ids, newest id
     * first. It then switches the dialog to its list tab.
     */
    public void getAllMedicineLocalList(int catg_local_id, String catg_server_id) {
        all_medicine_arraylist.clear();
        // ifnull turns a missing composition, company name or notes into the text 'N/A', so those
        // model fields never receive null from this query. medicine_type gets no such default.
        String medicine_qry = "select " +
                "tmpt.id,tmpt.server_id,tmpt.tag_name,ifnull(tmpt.composition,'N/A') as composition," +
                " ifnull(tmpt.company_name,'N/A') as company_name,ifnull(tmpt.medicine_notes,'N/A') as medicine_notes," +
                "tmpt.medicine_type " +
                "from tab_master_prescription_tags as tmpt " +
                "where tmpt.tab_master_prescription_step_id='" + catg_local_id + "' and tmpt.tab_master_prescription_step_server_id='" + catg_server_id + "' and status='ACTIVE' ORDER BY tmpt.id desc";
        Cursor medicine_sq_cursor = ((TabActivity) getActivity()).sq.rawQuery(medicine_qry, null);
        if (medicine_sq_cursor.getCount() > 0) {

            if (medicine_sq_cursor.moveToFirst()) {
                do {
                    TabDataModal tabDataModal = new TabDataModal();
                    tabDataModal.setLocal_id(medicine_sq_cursor.getInt(medicine_sq_cursor.getColumnIndex("id")));
                    tabDataModal.setTag_id(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("server_id")));
                    tabDataModal.setTag_title(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("tag_name")));
                    tabDataModal.setComposition(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("composition")));
                    tabDataModal.setCompany_name(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("company_name")));
                    tabDataModal.setMedicine_notes(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("medicine_notes")));
                    tabDataModal.setMedicine_type(medicine_sq_cursor.getString(medicine_sq_cursor.getColumnIndex("medicine_type")));

                    all_medicine_arraylist.add(tabDataModal);

                } while (medicine_sq_cursor.moveToNext());
            }
            medicine_sq_cursor.close();
        }

        // These colors are the reverse of the add-tab handler, which marks the list tab as the
        // active one.
        add_medicine_tab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        all_medicine_tab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
        add_medicine_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightgreencolor));
        all_medicine_tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        add_medicine_layout.setVisibility(View.GONE);

        // A new adapter is attached on every call, so the list always reflects the query just run.
        TabAllMedicineAdapter tabAllMedicineAdapter = new TabAllMedicineAdapter(getActivity(), all_medicine_arraylist);
        all_medicine_list.setAdapter(tabAllMedicineAdapter);

        // With zero rows the list is hidden and the not-found text is shown instead. This applies
        // to the first open as well as after every medicine has been deactivated.
        if(all_medicine_arraylist.size()>0){
            all_medicine_list.setVisibility(View.VISIBLE);
            all_medicine_list_not_found.setVisibility(View.GONE);
        }else{
            all_medicine_list.setVisibility(View.GONE);
            all_medicine_list_not_found.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the ACTIVE templates of the given type whose category matches both the local id and
     * the server id. The join supplies the category name.
     */
    public void getCategoryTemplateLocalList(int sub_catg_local_id, String sub_catg_server_id, String template_type) {
        pres_temp_list.clear();


        // template_from is set before the query and whether or not any rows come back. For
        // example, sub_catg_server_id "9" gives "Prescription_Template".
        template_from = sub_catg_server_id.equalsIgnoreCase("9") ? "Prescription_Template" : "Other";

        String temp_qry = "select tpt.id,tpt.server_id,tpt.template_name,tpt.template_array,tpt.is_bookmark,tpc.name as category_name," +
                "tpt.tab_prescription_category_id as category_local_id,tpt.tab_prescription_category_server_id as category_server_id," +
                "tpc.name,tpt.template_alias_name from tab_prescription_templates as tpt " +
                "join tab_prescription_categories as tpc " +
                "on tpt.tab_prescription_category_id=tpc.id and tpt.tab_prescription_category_server_id=tpc.server_id " +
                "where tpc.id='" + sub_catg_local_id + "' and tpc.server_id='" + sub_catg_server_id + "' and tpt.status='ACTIVE' and tpt.template_type='" + template_type + "'";

        // Category 205 holds patient specific templates
        if(pres_catg_id.equalsIgnoreCase("205")){
            // The extra filter compares patient_local_id, patient_id and patient_type as quoted
            // strings. It is appended only when pres_catg_id is "205".
            temp_qry =  temp_qry +" and patient_local_id='"+patient_local_id+"' and patient_id='"+patient_id+"' and patient_type='"+patient_type+"'";
        }
        Cursor temp_sq_cursor = ((TabActivity) getActivity()).sq.rawQuery(temp_qry, null);

        if (temp_sq_cursor.getCount() > 0) {

            if (temp_sq_cursor.moveToFirst()) {
                do {
                    TabDataModal tabDataModal = new TabDataModal();
                    tabDataModal.setLocal_id(temp_sq_cursor.getInt(temp_sq_cursor.getColumnIndex("id")));
                    // Each template keeps its row id, server id, name, stored template_array text
                    // and is_bookmark value, exactly as read from the database.
                    tabDataModal.setTemplate_id(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("server_id")));
                    tabDataModal.setTemplate_name(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("template_name")));
                    tabDataModal.setTemplate_array(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("template_array")));
                    tabDataModal.setIs_bookmark(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("is_bookmark")));
                    // The category server id and category local id come from the template row
                    // itself rather than the join, so they always match the filter values passed
                    // in.
                    tabDataModal.setPres_catg_id(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("category_server_id")));
                    tabDataModal.setSub_local_id(temp_sq_cursor.getInt(temp_sq_cursor.getColumnIndex("category_local_id")));
                    // Templates loaded here have no sub category, so the sub category id is fixed
                    // to "0" and the name to an empty string.
                    tabDataModal.setPres_sub_catg_id("0");
                    tabDataModal.setPres_catg_name(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("category_name")));
                    tabDataModal.setPres_sub_catg_name("");
                    // The alias name is read only under category "205". Under every other category
                    // it is set to an empty string.
                    if(pres_catg_id.equalsIgnoreCase("205")){
                        tabDataModal.setTemplate_alias_name(temp_sq_cursor.getString(temp_sq_cursor.getColumnIndex("template_alias_name")));
                    }else{
                        tabDataModal.setTemplate_alias_name("");
                    }
                    pres_temp_list.add(tabDataModal);
                } while (temp_sq_cursor.moveToNext());
            }
            temp_sq_cursor.close();
        }
        // Called on every load, so an empty result still clears what is displayed through
        // setupTemplateList.
        setupTemplateList();
    }

    /*
     * Loads a prescription category's steps and their tags from the local SQLite database of the host
     * TabActivity. It groups the joined step/tag rows into TabDataModal entries, each with a JSON tag
     * list, and appends them to the data of TabCategoryStepsAdapter. It also inserts health tags and
     * templates into local tables, then refreshes the related lists, and reacts to S3 upload transfer
     * events through an inner listener. These methods share state through fields: the category and
     * template ids set by inserts or selection are read by later queries, such as addMoreTemplate
     * reusing template_local_id. Every database call casts getActivity() to TabActivity, so the
     * fragment must be attached to that activity whenever these methods run.
     */

    /**
     * Fragment that implements the web-service, print-complete, observer and print-communicator
     * callbacks; the print-related callbacks below do nothing, so its real work is the local database
     * loading and template handling.
     */


    /**
     * Rebuilds the step entries of one category and appends them to the current steps adapter; a
     * template's stored selections mark which tags start as selected. Both the local id and the
     * server id must match for the category and for the template, because each join and filter
     * compares both columns.
     */
    public void getCategoryLocalStepsList(int category_local_id, String category_server_id, int template_local_id, String template_server_id) {
        // The left joins keep a step even when it has no active tag, giving one row whose tag
        // columns are null. A template that does not match turns template_array into 'N/A'.
        // Ordering by step_id keeps all rows of one step next to each other, which the grouping
        // loop below relies on.
        String rawQuery = "select tmps.id as step_id,tmps.server_id as step_server_id,tmps.step_title,tmpt.id as tag_id,tmpt.server_id as tag_server_id," +
                "tmpt.tag_name,IFNULL(tpt.template_array,'N/A') as template_array,ifnull(tmpt.composition,'N/A') as composition," +
                " ifnull(tmpt.company_name,'N/A') as company_name,ifnull(tmpt.medicine_notes,'N/A') as medicine_notes,tmpt.medicine_type from tab_master_prescription_steps as tmps " +
                "left join tab_master_prescription_tags as tmpt on tmpt.tab_master_prescription_step_id=tmps.id and " +
                "tmpt.tab_master_prescription_step_server_id=tmps.server_id and tmpt.status='ACTIVE' left join tab_prescription_templates as tpt on" +
                " tpt.id=? and tpt.server_id=? where tmps.tab_prescription_category_id=? and " +
                "tmps.tab_prescription_category_server_id=? and tmps.status='ACTIVE' ORDER BY step_id asc,tag_id desc";
        // Argument order follows the placeholders: template ids first (used in the join), then
        // category ids (used in the where clause).
        String[] queryArgs = new String[]{String.valueOf(template_local_id), String.valueOf(template_server_id),
                String.valueOf(category_local_id), String.valueOf(category_server_id)};
        Cursor cursor = ((TabActivity) TabPrescriptionFragment.this.getActivity()).sq.rawQuery(rawQuery, queryArgs);

        // With zero rows nothing is added and the adapter is not notified.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                // pre_step_id starts at 0, so the first row always opens a new step, provided step
                // ids are not 0.
                int cur_step_id = 0;
                int pre_step_id = 0;

                do {
                    cur_step_id = cursor.getInt(cursor.getColumnIndex("step_id"));
                    // A fresh array is made for every row but is only used when the row begins a
                    // new step.
                    JSONArray tags_list = new JSONArray();
                    // A row repeating the previous step id adds one more tag to the entry already
                    // in the adapter. For example, rows with step ids 4, 4, 5 create step 4,
                    // append a second tag to it, then create step 5.
                    if (cur_step_id == pre_step_id) {
                        // Finds the existing entry by local id; every entry with that id in the
                        // adapter data gets the tag.
                        for (int i = 0; i < tabCategoryStepsAdapter.data.size(); i++) {
                            if (tabCategoryStepsAdapter.data.get(i).getLocal_id() == cur_step_id) {

                                // A null tag_id is the left-join row of a step without tags, so no
                                // tag object is added.
                                if (cursor.getString(cursor.getColumnIndex("tag_id")) != null) {
                                    JSONObject object = new JSONObject();
                                    try {

                                        object.put("tag_id", cursor.getString(cursor.getColumnIndex("tag_id")));
                                        object.put("tag_server_id", cursor.getString(cursor.getColumnIndex("tag_server_id")));
                                        object.put("tag_name", cursor.getString(cursor.getColumnIndex("tag_name")));
                                        object.put("composition",cursor.getString(cursor.getColumnIndex("composition")));
                                        object.put("company_name",cursor.getString(cursor.getColumnIndex("company_name")));
                                        object.put("medicine_notes",cursor.getString(cursor.getColumnIndex("medicine_notes")));
                                        object.put("medicine_type",cursor.getString(cursor.getColumnIndex("medicine_type")));

                                        // An "Hours" tag gets a default selected value of "1" and
                                        // choices 1 to 12, compared without regard to case.
                                        if (cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Hours")) {
                                            object.put("tag_selected_value", "1");
                                            object.put("value", "1,2,3,4,5,6,7,8,9,10,11,12");
                                        } else if (cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Days") ||
                                                cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Weeks") ||
                                                cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Months")) {
                                            object.put("tag_selected_value", "1");
                                            object.put("value", "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30");
                                        } else {
                                            // Every other tag has no choice list and no
                                            // tag_selected_value key.
                                            object.put("value", "N/A");
                                        }
                                        // 'N/A' means no matching template row, so the tag is
                                        // explicitly marked not selected.
                                        if (cursor.getString(cursor.getColumnIndex("template_array")).equalsIgnoreCase("N/A")) {
                                            object.put("is_selected", "NO");
                                        } else {
                                            {
                                                // The stored text must be an object with a
                                                // "template_array" array; each element holds a
                                                // "selected_tag" array. Any element whose tag_id
                                                // equals this row's tag_id sets is_selected to
                                                // "YES". When nothing matches, is_selected stays
                                                // absent instead of "NO".
                                                try {
                                                    JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("template_array")));
                                                    JSONArray jsonArray = jsonObject.getJSONArray("template_array");
                                                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i1);
                                                        for (int j = 0; j < jsonObject2.getJSONArray("selected_tag").length(); j++) {
                                                            JSONObject jsonObject3 = jsonObject2.getJSONArray("selected_tag").getJSONObject(j);
                                                            if (cursor.getString(cursor.getColumnIndex("tag_id")).equalsIgnoreCase(jsonObject3.optString("tag_id"))) {
                                                                object.put("is_selected", "YES");
                                                            }
                                                        }
                                                    }
                                                } catch (JSONException e1) {
                                                    // A parse failure is printed and logged, and the tag
                                                    // is still appended without is_selected.
                                                    e1.printStackTrace();
                                                    AppGlobals.logger.error(Log.getStackTraceString(e1),getActivity());
                                                }

                                            }
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        AppGlobals.logger.error(Log.getStackTraceString(e1),getActivity());
                                    }
                                    // The object is appended even when a JSON exception stopped it
                                    // partway, so it may lack later keys.
                                    tabCategoryStepsAdapter.data.get(i).getTags_list().put(object);
                                }
                            }
                        }
                    } else {
                        // The first row of a new step creates its entry, carrying the tag from
                        // that same row if there is one.
                        TabDataModal tabDataModal = new TabDataModal();
                        tabDataModal.setLocal_id(cursor.getInt(cursor.getColumnIndex("step_id")));
                        tabDataModal.setStep_id(cursor.getString(cursor.getColumnIndex("step_server_id")));
                        tabDataModal.setStep_title(cursor.getString(cursor.getColumnIndex("step_title")));
                        // Status is fixed to ACTIVE because the query returns only active steps.
                        tabDataModal.setStep_status("ACTIVE");
                        if (cursor.getString(cursor.getColumnIndex("tag_id")) != null) {
                            JSONObject object = new JSONObject();
                            try {

                                object.put("tag_id", cursor.getString(cursor.getColumnIndex("tag_id")));
                                object.put("tag_server_id", cursor.getString(cursor.getColumnIndex("tag_server_id")));
                                object.put("tag_name", cursor.getString(cursor.getColumnIndex("tag_name")));
                                object.put("composition",cursor.getString(cursor.getColumnIndex("composition")));
                                object.put("company_name",cursor.getString(cursor.getColumnIndex("company_name")));
                                object.put("medicine_notes",cursor.getString(cursor.getColumnIndex("medicine_notes")));
                                object.put("medicine_type",cursor.getString(cursor.getColumnIndex("medicine_type")));
                                if (cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Hours")) {
                                    object.put("tag_selected_value", "1");
                                    object.put("value", "1,2,3,4,5,6,7,8,9,10,11,12");
                                } else if (cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Days") ||
                                        cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Weeks") ||
                                        cursor.getString(cursor.getColumnIndex("tag_name")).equalsIgnoreCase("Months")) {
                                    object.put("tag_selected_value", "1");
                                    object.put("value", "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30");
                                } else {
                                    object.put("value", "N/A");
                                }
                                if (cursor.getString(cursor.getColumnIndex("template_array")).equalsIgnoreCase("N/A")) {
                                    object.put("is_selected", "NO");
                                } else {
                                    {
                                        try {
                                            JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("template_array")));
                                            JSONArray jsonArray = jsonObject.getJSONArray("template_array");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                for (int j = 0; j < jsonObject2.getJSONArray("selected_tag").length(); j++) {
                                                    JSONObject jsonObject3 = jsonObject2.getJSONArray("selected_tag").getJSONObject(j);
                                                    // Same matching rule as above: a tag id found in any
                                                    // selected_tag list marks the tag as selected.
                                                    if (cursor.getString(cursor.getColumnIndex("tag_id")).equalsIgnoreCase(jsonObject3.optString("tag_id"))) {
                                                        object.put("is_selected", "YES");
                                                    }
                                                }
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                            AppGlobals.logger.error(Log.getStackTraceString(e1),getActivity());
                                        }

                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                AppGlobals.logger.error(Log.getStackTraceString(e1),getActivity());
                            }
                            tags_list.put(object);

                        }
                        // A step without tags still gets an empty, non-null tag array.
                        tabDataModal.setTags_list(tags_list);
                        // Appended at the end, so entries keep the step_id ascending order of the
                        // query.
                        tabCategoryStepsAdapter.data.add(tabCategoryStepsAdapter.data.size(), tabDataModal);
                        // Updated only when a step is created; tag rows of the same step leave it
                        // unchanged.
                        pre_step_id = cur_step_id;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Only the position of the last entry is signalled to the adapter after all rows are
            // added.
            tabCategoryStepsAdapter.notifyItemChanged(tabCategoryStepsAdapter.data.size() - 1);
        }
    }

    /**
     * Receives transfer events from the AWS S3 TransferUtility for the upload started elsewhere in
     * the fragment.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception ex) {
            // A failed upload drops the stored path only when it is the sole one; with more paths
            // the list is kept. The error toast is shown and the progress dialog closed either
            // way.
            if (prescription_path.size() == 1) {
                prescription_path.clear();
            }
            Toast.makeText(getActivity(), getString(R.string.error_while_uploading), Toast.LENGTH_SHORT).show();
            Util.dimissProDialog();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // Only the COMPLETED state is handled, matched by the enum constant's name; other
            // states and progress updates are ignored.
            String state = newState.name();
            if (state.equals("COMPLETED")) {
                // fileName must already be set by the code that began the upload, or the URL ends
                // in "null".
                _finalUrl = "https://uploads.example/" + fileName;
                Toast.makeText(getActivity(), getString(R.string.uploaded_successfully), Toast.LENGTH_SHORT).show();
                Util.convert_list_to_string(main_gen_pres_temp_list, getActivity());
                Util.dimissProDialog();
            }
        }
    }

    /**
     * Saves the health title and description fields as a patient_health_tag row, clears the
     * inputs, and adds the tag to presc_health_tag_list. The list is first reset when the
     * prescription holds no category "7" entry. Both fields must be set before this is called.
     */
    public void AddLocalHealthTag() {
        ContentValues values = new ContentValues();
        values.put("name", health_title);
        values.put("description", health_description);
        values.put("created", ((TabActivity) getActivity()).getCurrentDateTime());
        values.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
        long row_id = ((TabActivity) getActivity()).sq.insert("patient_health_tag", null, values);
        // The row id is stored as returned; a failed insert gives -1.
        health_tag_local_id = Integer.parseInt(String.valueOf(row_id));
        health_titles.setText("");
        health_descriptions.setText("");
        int is_health_tag_is_there = 0;
        // An empty prescription list always starts the health tag list again.
        if (main_gen_pres_temp_list.size() == 0) {
            presc_health_tag_list.clear();
        } else {

            for (int i = 0; i < main_gen_pres_temp_list.size(); i++) {
                // The loop stops at the first entry with category id "7", leaving the flag at 1.
                if (main_gen_pres_temp_list.get(i).getPres_catg_id().equalsIgnoreCase("7")) {
                    is_health_tag_is_there = 1;
                    break;
                } else {
                    is_health_tag_is_there = 0;
                }
            }
            // Start a fresh health tag list when no health tag entry is in the prescription yet
            if (is_health_tag_is_there == 0) {
                presc_health_tag_list.clear();
            }
        }
        // New tag entries use the local row id, with server tag id "0".
        TabDataModal tabDataModal = new TabDataModal();
        tabDataModal.setLocal_id(health_tag_local_id);
        tabDataModal.setTag_id("0");
        tabDataModal.setTag_title(health_title);
        tabDataModal.setDescription(health_description);
        presc_health_tag_list.add(tabDataModal);
        // The dialog is cancelled before the prescription entry is added under the current
        // category id and name, then the health tag list is reloaded.
        tag_add_dialog.cancel();
        add_template_prescription("", pres_catg_id, "0", category_name, "", "", "0", "");
        getHealthTagLocalList();
    }

    /**
     * Inserts a step template for the current category and reloads that category's STEP_TEMPLATE
     * list; the new row id becomes template_local_id.
     */
    public void AddLocalTemplate(String array, String temp_name) {
        ContentValues values = new ContentValues();
        values.put("template_name", temp_name);
        values.put("template_array", array);
        values.put("tab_prescription_category_id", pres_catg_local_id);
        values.put("tab_prescription_category_server_id", pres_catg_id);
        // Patient columns are written only for category "205"; for other categories they are left
        // out of the insert.
        if (pres_catg_id.equalsIgnoreCase("205")) {
            values.put("patient_id", patient_id);
            values.put("patient_local_id", patient_local_id);
            values.put("patient_type", patient_type);
        }
        values.put("created", ((TabActivity) getActivity()).getCurrentDateTime());
        values.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
        long row_id = ((TabActivity) getActivity()).sq.insert("tab_prescription_templates", null, values);
        template_local_id = Integer.parseInt(String.valueOf(row_id));
        getCategoryTemplateLocalList(pres_catg_local_id, pres_catg_id,"STEP_TEMPLATE");
    }

    /**
     * Inserts a PRESCRIPTION_TEMPLATE under the fixed category "9", marks category "9" as the only
     * selected category, reloads its templates and hides new_flow_click.
     */
    public void AddLocalPrescriptionTemplate(String array, String temp_name) {
        ContentValues values = new ContentValues();
        values.put("template_name", temp_name);
        values.put("template_array", array);
        values.put("template_type","PRESCRIPTION_TEMPLATE");
        values.put("tab_prescription_category_id", "9");
        values.put("tab_prescription_category_server_id", "9");
        values.put("created", ((TabActivity) getActivity()).getCurrentDateTime());
        values.put("modified", ((TabActivity) getActivity()).getCurrentDateTime());
        long row_id = ((TabActivity) getActivity()).sq.insert("tab_prescription_templates", null, values);
        template_local_id = Integer.parseInt(String.valueOf(row_id));
        // k stays 0 when no category "9" exists, so the first category is selected instead; if
        // several match, the last one wins.
        int i,k = 0  ;

        // Indexes pres_catg_list and the adapter's list with the same i, so both lists must be at
        // least as long as pres_catg_list.
        for(i=0 ; i<pres_catg_list.size(); i++){
            if(pres_catg_list.get(i).getPres_catg_id().equalsIgnoreCase("9")){
                k = i;
            }
            pres_catg_list.get(i).setItem_selected("NO");
            tabPresCatgAdapter.list().get(i).setItem_selected("NO");
        }
        // An empty pres_catg_list makes this get(0) throw IndexOutOfBoundsException.
        pres_catg_list.get(k).setItem_selected("YES");
        tabPresCatgAdapter.notifyDataSetChanged();
        getCategoryTemplateLocalList(9,"9","PRESCRIPTION_TEMPLATE");
        new_flow_click.setVisibility(View.GONE);
    }

    /**
     * Print progress updates are ignored.
     */
    @Override
    public void updateObserverProgress(int taskComplete) {

    }

    /**
     * Print completion needs no action here.
     */
    @Override
    public void respondOnPrintComplete() {

    }

    /**
     * Wi-Fi switch notifications need no action here.
     */
    @Override
    public void respondAfterWifiSwitch() {

    }

    /**
     * Raises and shows the add-more counter, clears the steps list, and attaches a new steps
     * adapter built on that list. It then reloads the steps for the current category and template
     * into it. steps_dialog, add_more_count_text and tab_catg_steps_list must already be set.
     */
    public void addMoreTemplate() {
       add_more_dialog_count++;
       add_more_count_text.setVisibility(View.VISIBLE);
       add_more_count_text.setText(String.valueOf(add_more_dialog_count));
       pres_catg_steps_list.clear();
       tabCategoryStepsAdapter = new TabCategoryStepsAdapter(getActivity(), pres_catg_steps_list, category_id,
               sub_category_id, TabPrescriptionFragment.this, template_id,steps_dialog);
       tab_catg_steps_list.setAdapter(tabCategoryStepsAdapter);
       // Uses the template_local_id left by the last template insert, or 0 if none happened; 0
       // with template id "0" matches no template, so every tag gets is_selected "NO".
       getCategoryLocalStepsList(category_local_id, category_id, template_local_id, template_id);
    }
}
