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

    /**
     * The lists are created when the instance is constructed, so they are empty rather than null
     * before any data arrives, and each fragment instance gets its own copies.
     */
    ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();

    ArrayList<TabDataModal> pres_temp_list = new ArrayList<>();

    ArrayList<String> pres_category_keyword = new ArrayList<>();

    ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<>();

    ArrayList<TabDataModal> pres_catg_steps_list = new ArrayList<>();

    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();

    ArrayList<TabDataModal> tab_health_tag_array_list = new ArrayList<>();

    ArrayList<TabDataModal> tab_health_pres_tag_array_list = new ArrayList<>();

    ArrayList<TabDataModal> offline_prescription = new ArrayList<>();

    ArrayList<TabDataModal> presc_health_tag_list = new ArrayList<>();

    ArrayList<VaccineSubList> pres_vaccine_list = new ArrayList<VaccineSubList>();

    ArrayList<VaccineMainList> vaccineList = new ArrayList<VaccineMainList>();

    ArrayList<String> prescription_path = new ArrayList<>();

    ArrayList<String> prescription_data = new ArrayList<>();

    ArrayList<TabDataModal> all_medicine_arraylist = new ArrayList<>();

    ArrayList<String> names = new ArrayList<>();

    TabSetReminderAdapter tabSetReminderAdapter;

    String prescription_loss_action;

    TabCategoryStepsAdapter tabCategoryStepsAdapter;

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
    int patient_local_id = 0;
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

    /**
     * Starts true, unlike the other boolean flags, which default to false.
     */
    boolean back_pressed = true;

    int step_title_size = 0;
    /**
     * Static, so the value is shared by all instances and survives the fragment being recreated.
     */
    static int step_tag_size;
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
    /**
     * Static like step_tag_size, so a position stored by one instance is visible to any other.
     */
    static int health_position;

    EditText health_titles, health_descriptions;

    boolean is_repeate = false;

    String doctor_signature;

    Dialog mPrintDialog;
    JSONArray jsonArray, jsonArray_selected;
    String prescription_encoded_string;

    /**
     * Static, so the print utility outlives any single fragment and is shared across instances.
     */
    static PrintUtility mPrintUtility;

    Bitmap generate_prescription;

    String prescription_action;

    String prescription_action_type;
    String template_array, is_written, is_without, is_with;

    /**
     * Static as well; the observable is shared across instances.
     */
    static Observable mObservable;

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
            get_patient_height, get_patient_temp, get_patient_gender, get_patient_bmi, get_patient_image;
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

    String add_sub_catg_from;

    String token_no;
    /**
     * These fields hold strong references, so the bitmaps stay reachable for as long as the
     * fragment does.
     */
    Bitmap print_bitmap, print_with_bitmap, print_without_bitmap;

    EditText search_templates;

    Bundle bundle;
    private Activity mActivity;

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
}
