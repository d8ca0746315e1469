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
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observable;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintCompleteService;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintUtility;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * Every method casts getActivity() to TabActivity and draws
 * TabMainPrescriptionAdapter.prescription_layout2, so the fragment must be hosted by that activity
 * and the adapter's views must be bound before any method here runs.
 */
public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService, Observer, PrintFragmentCommunicator {

    /**
     * When a PNG is shared for printing, these toggles are checked in the order hpState,
     * epsonState, samsungState, and the first checked one picks the target package.
     */
    ToggleButton hpState, epsonState, samsungState;
    TextView patient_name;
    RecyclerView main_prescription_recycle;
    RelativeLayout tab_parent_layout;
    /**
     * Each render creates a new bitmap in generate_prescription, so print_with_bitmap,
     * print_without_bitmap and print_bitmap keep the bitmap of whichever pass assigned them.
     */
    Bitmap generate_prescription, print_with_bitmap, print_without_bitmap;
    /**
     * saveClick serialises these items first and clears the list once the save is recorded.
     */
    ArrayList<TabDataModal> main_gen_pres_temp_list = new ArrayList<>();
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
     * saveClick compares request_for and patient_type ignoring case, so both must be non-null
     * before it runs.
     */
    String folder_id,request_for,prescription_encoded_string, prescription_id, patient_id, patient_type, prescription_action;
    /**
     * Static, so every instance shares it; printNsaveClick calls it without a null check, so it
     * must be assigned first.
     */
    static PrintUtility mPrintUtility;
    Bitmap print_bitmap;
    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;
    /**
     * Static and shared like mPrintUtility; printNsaveClick attaches the fragment to it, so it
     * must be non-null by then.
     */
    static Observable mObservable;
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
    ArrayList<String> prescription_print_path = new ArrayList<>();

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

}
