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
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observable;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintCompleteService;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintUtility;
import com.selnero.doctor.sixhundredthirtysix.printer.services.WifiScanner;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prescription tab fragment: builds and saves prescription templates, uploads prescription files,
 * renders web graphs, prints, and handles Wi-Fi scan and print callbacks.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener,PrintCompleteService,Observer,PrintFragmentCommunicator{

    /**
     * Root layout that the Back handler makes visible again before popping this fragment off the
     * back stack.
     */
    RelativeLayout tab_parent_layout;

    RecyclerView main_prescription_recycle;
    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;

    /**
     * Saved templates offered for selection; select_template reads entries by position, so pos
     * must be within this list's bounds.
     */
    ArrayList<TabDataModal> pres_temp_list  = new ArrayList<>();
    /**
     * Blocks of the prescription being composed; this is what GenerateMainPrescription saves
     * offline and what the template dialog serializes.
     */
    ArrayList<TabDataModal> main_gen_pres_temp_list  =   new ArrayList<>();

    /**
     * Kept as a field so the click listeners created in prescription_template_dialog can cancel
     * it.
     */
    Dialog template_dialog;

    JSONArray jsonArray;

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


    Bundle bundle;
    TransferUtility transferUtility;
    TransferObserver observer;
    /**
     * Local file paths chosen for upload; beginUpload needs at least one entry, or get(0) throws.
     */
    ArrayList<String> prescription_path = new ArrayList<>();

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


    Dialog zoom_dialog;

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
     * Current category id, template id and name, defaulting to "1" and "Symptoms". The vaccine
     * methods pass these to add_template_prescription, and pres_catg_id "205" changes how
     * select_template labels rows.
     */
    String pres_catg_id = "1";
    String template_id = "0";
    String category_name = "Symptoms";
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

    Dialog mPrintDialog;
    SharedPreferences mSharedPrefs;
    SharedPreferences mSharedPrefs2;
    /**
     * Static, so one print utility and one observable (below) are shared by every instance of this
     * fragment.
     */
    static PrintUtility mPrintUtility;

    /**
     * Vaccines picked for the current prescription, cleared whenever no category "5" block
     * remains.
     */
    ArrayList<VaccineSubList> pres_vaccine_list = new ArrayList<>();
    ArrayList<VaccineMainList> vaccineList = new ArrayList<>();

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

    String fileName;
    ImageView circumference_web_img,height_web_img,weight_web_img;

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

    private Activity mActivity;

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

    private WifiManager mWifiManager;
    private WifiScanner mWifiScanner;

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


    static Observable mObservable;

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

    /**
     * Read by the Back handler: true pops this fragment, while false makes Back do nothing here.
     */
    boolean back_pressed = true;



}
