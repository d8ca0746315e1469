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
package com.selnero.doctor.sixhundredthirtysix.tabmodule;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.cunoraz.gifview.library.GifView;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.printer.ObservableSingleton;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observable;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintCompleteService;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintUtility;
import com.selnero.doctor.sixhundredthirtysix.printer.services.WifiScanner;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the web-service listener, print-completion service, observer and print communicator
 * all at once, and is passed as this to PrintUtility so printing can call back into the fragment.
 */
public class TabPrescriptionFragment extends Fragment
        implements
        WSEventListener,
        PrintCompleteService,Observer,
        PrintFragmentCommunicator {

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
    CheckBox  height_check, weight_check, circumference_check;
    RelativeLayout zoom_layout,  set_prescription_size, template_search_layout;
    RelativeLayout symptom_catg_layout, symptom_template_layout, health_layout, add_health_tag,
            graph_layout, main_layout, save_prescription, template_search, template_cancel, reminder_layout, vaccination_layout;
    /**
     * Image views paired with the large chart WebViews below.
     */
    ImageView height_web_img, weight_web_img, circumference_web_img;
    /**
     * The first three show the large "L" charts in the graph panel; the "21" views receive the
     * small "S" charts when a graph checkbox is ticked.
     */
    WebView height_web, weight_web, circumference_web, height_web21, weight_web21, circumference_web21;
    RecyclerView catg_list, template_list, symptoms_catg_list, main_prescription_recycle,
            tab_vitals_list, tab_health_tag_list, set_reminder_recycle;
    ImageView category_back_icon, template_back_icon;

    TextView no_vitals_list_text, no_reminder_list_text, patient_name, patient_age, patient_weight, patient_height, patient_bmi, patient_temp, update_vitals_info,no_templates_txt,
            change_text,add_tag_search,clear_tag_search,clear_template_search,no_health_tags_txt;

    RelativeLayout next_prescription, home_layout, save_n_print, fragment_layout_main, prescription_layout_main,
            edit_prescription_layout, save_prescription_template, tab_vitals_list_layout;
    CardView template_header;

    String patient_id, patient_mobile
            ,patient_type, token_no, doctor_signature,request_for;


    /**
     * Category rows indexed by their position in catg_list; a category tap reads the local id, id
     * and name from the row at the tapped position.
     */
    ArrayList<TabDataModal> pres_catg_list = new ArrayList<>();
    TabTemplateAdapter tabTemplateAdapter;
    /**
     * Sub-category rows indexed by their position in the three-column symptoms grid; a tap reads
     * the sub-category id and name from here.
     */
    ArrayList<TabDataModal> pres_symptoms_catg_list = new ArrayList<>();


    /**
     * The prescription being written. Save, print and save-as-template all refuse to run while it
     * is empty. An offline restore replaces the whole list, and save and print hand this same list
     * object to AppGlobals.standard_prescription_data.
     */
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;

    /**
     * Each setting is a pair or group of toggles kept mutually exclusive by the listeners in
     * onCreateView.
     */
    ToggleButton onlineState, offlineState, withState, withoutState, writtenState, signatureState, editprescriptionState, hpState, epsonState, samsungState;
    /**
     * Raw preference strings; a setting counts as on only when equalsIgnoreCase("ON") matches, so
     * "", "OFF" and any other value all read as off.
     */
    String is_offline, is_online, is_with, is_without, is_written, is_signature, is_change, is_hpPrinter, is_epsonPrinter, is_samsungPrinter;

    /**
     * mSharedPrefs ("demo_preferences") stores the toggle states and mSharedPrefs2 ("MyPrefs")
     * supplies the doctor signature under "SIGNATURE".
     */
    SharedPreferences mSharedPrefs, mSharedPrefs2;
    RelativeLayout tab_parent_layout;
    /**
     * Position of the last category tap that reached the branching code, stored before the
     * category-specific checks run.
     */
    int selected_category_position;

    String get_patient_name, get_patient_age, get_patient_weight, get_patient_height, get_patient_bmi, get_patient_temp
            , get_patient_image, get_patient_gender, get_patient_dob, prescription_loss_action;

    CardView new_flow_click;
    RelativeLayout prescription_header2, prescription_content2;

    /**
     * Plus/minus buttons that grow or shrink the header and footer previews through
     * setHeaderPreview and setFooterPreview.
     */
    CardView headerplus, headerminus, footerplus, footerminus;
    LinearLayout tab_doc_timing;

    String subcategory_name;

    TabSymptomCatgAdapter tabSymptomCatgAdapter;
    TabVitalsAdapter tabVitalsAdapter;
    TabHealthTagAdapter tabHealthTagAdapter;


    EditText tab_sub_catg_search,tab_tags_search,search_templates,template_list_search_edt;
    RelativeLayout sub_catg_add_new_tag;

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

    LinearLayout prescription_setting;

    /**
     * Records where a sub-category add started; the search box's add button sets it to "Search".
     */
    String add_sub_catg_from;

    AnimatedExpandableListView expListView;
    /**
     * Cleared on every onCreateView, so no paths survive from a previous instance of the screen.
     */
    ArrayList<String> prescription_path = new ArrayList<>();
    GifView prescription_loader;
    TextView prescription_loader_txt;
    ListView tab_reminder_list;
    TransferUtility transferUtility;
    /**
     * graph_url is a base string; a chart number ("1", "2" or "3"), a dash and a size letter ("L"
     * or "S") are appended to it to form each chart URL.
     */
    String graph_url,folder_id;
    Bundle bundle;

    /**
     * Passed to PrintUtility as its activity argument.
     */
    private Activity mActivity;
    private WifiManager mWifiManager;
    private WifiScanner mWifiScanner;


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
        patient_weight.setText(get_patient_age);
        patient_height.setText(get_patient_dob);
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




}
