package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.Gson;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawingActivity;
import com.selnero.doctor.sixhundredthirtysix.clipboard.CanvasClipboardActivity;
import com.selnero.doctor.sixhundredthirtysix.clipboard.LiveModeActivity;
import com.selnero.doctor.sixhundredthirtysix.NewSmartPen.oidbluetooth.OidActivity;
import com.selnero.doctor.sixhundredthirtysix.speech.MainVoiceActivity;
import com.selnero.doctor.sixhundredthirtysix.speech.MyService;
import com.selnero.doctor.sixhundredthirtysix.ugbleclipboard.SearchActivity;
import com.smart.pen.core.model.PointObject;
import com.smart.pen.core.services.SmartPenService;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.miniPrinter.DiscoveryActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrescriptionJobsTest extends AppRun {

    /** Each job starts from an empty stand-in (it is shared by the class). */
    @Before
    public void emptyServer() {
        server.tables.clear();
        server.received.clear();
        server.objects.clear();
        // a schedule that fired in an earlier job leaves the pen screen in retrieve mode
        AppGlobals.retrieve_pen_data = "";
    }

    /** Job 15: a finger sketch drawn on the drawing screen comes back to the post as a picture file. */
    @Test
    public void fingerSketchIsReturnedAsAPictureForThePost() throws Exception {
        signIn();
        ActivityController<DrawingActivity> c = Robolectric.buildActivity(DrawingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class)).setup().visible();
        DrawingActivity a = c.get();
        View canvas = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        layout();
        stroke(canvas, 20, 20, 120, 120);
        shadowOf(a).clickMenuItem(R.id.action_send);

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("DRAWINGIMAGE");
        Bitmap b = BitmapFactory.decodeFile(path);
        assertNotNull(b);
        assertTrue("the stroke is in the picture", greenPixels(b) > 0);
    }

    /** Job 7: writing with a finger on the letterhead of the first appointment, saved online to the patient's folder. */
    @Test
    public void fingerWritingOnTheLetterheadIsUploadedToThePatientFolder() throws Exception {
        signIn();
        keptProfile();
        server.table("patient_folders").add(folder("41", "Ravi Kumar"));
        AppGlobals.clipGlobalmodel = null;

        CanvasClipboardActivity a = Robolectric.buildActivity(CanvasClipboardActivity.class, fromHome("Handwriting")).setup().visible().get();
        until(() -> "41".equals(AppGlobals.clipGlobalmodel.getFolder_id()));
        click(a, R.id.mode);
        ShadowDialog.getLatestDialog().findViewById(R.id.crdyes).performClick();
        layout();
        // no tag or milestone is on the page, so neither panel nor its close icon shows
        assertTrue(!a.findViewById(R.id.closetag).isShown() && !a.findViewById(R.id.closemilestone).isShown());

        ViewGroup page = a.findViewById(R.id.rlcanvas);
        stroke(page.getChildAt(page.getChildCount() - 1), 40, 300, 200, 380);
        click(a, R.id.transferFilesBtn);

        startUploads();
        until(() -> !server.sent("add_file").isEmpty());
        Map<String, Object> sent = server.sent("add_file").get(0);
        assertEquals("41", String.valueOf(sent.get("drive_folder_id")));
        String key = String.valueOf(sent.get("file_path"));
        key = key.substring(key.lastIndexOf('/') + 1);
        byte[] jpeg = null;
        for (Map.Entry<String, byte[]> e : server.objects.entrySet()) if (e.getKey().endsWith(key)) jpeg = e.getValue();
        assertNotNull("the page is in S3", jpeg);
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        View sheet = a.findViewById(R.id.inkpath);
        assertEquals(sheet.getHeight(), saved.getHeight());
        int blue = a.getResources().getColor(R.color.blue);
        assertTrue("the stroke is on the saved page", inkAt(saved, 120, 340, blue));
        assertTrue("the page is white away from it", inkAt(saved, 250, 450, android.graphics.Color.WHITE) && !inkAt(saved, 250, 450, blue));
        // the letterhead shows the doctor's name, and the saved page holds it where the page shows it
        android.widget.TextView doctor = a.findViewById(R.id.txtName);
        assertEquals("Dr Asha", doctor.getText().toString());
        android.graphics.Rect at = new android.graphics.Rect();
        doctor.getDrawingRect(at);
        ((ViewGroup) sheet).offsetDescendantRectToMyCoords(doctor, at);
        int text = android.support.v4.graphics.ColorUtils.compositeColors(doctor.getCurrentTextColor(), android.graphics.Color.WHITE);
        assertTrue("the name is on the saved page", inkIn(saved, at, text));
    }


    /** Job 3: live writing with the smart pen on A4, saved online to the first appointment's folder. */
    @Test
    public void smartPenWritingIsSavedToThePatientFolder() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("42", "Meena Rao"));
        SmartPenService pen = connectedPen();
        LiveModeActivity a = openPenScreen(pen, "42");
        assertEquals("Dr Asha", ((android.widget.TextView) a.findViewById(R.id.txtName)).getText().toString());
        // written low on the A4 sheet (2100 x 2970 tenths of a millimetre)
        for (int i = 0; i <= 10; i++) pen.receivePoint(new PointObject((short) (300 + 100 * i), (short) (2300 + 50 * i), i > 0));
        pen.receivePoint(new PointObject((short) 1300, (short) 2800, false));
        ShadowLooper.idleMainLooper();

        android.support.v7.widget.RecyclerView settings = a.findViewById(R.id.setting_list);
        tap(settings.getChildAt(1));
        untilTimed(() -> !server.sent("save_pen_prescription").isEmpty());
        Map<String, Object> sent = server.sent("save_pen_prescription").get(0);
        assertEquals("42", String.valueOf(sent.get("folder_id")));
        byte[] png = android.util.Base64.decode(new org.json.JSONObject(String.valueOf(sent.get("prescription_array")))
                .getJSONArray("prescription_array").getJSONObject(0).getString("base64"), android.util.Base64.DEFAULT);
        Bitmap page = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals("an A4 page", 2970f / 2100, (float) page.getHeight() / page.getWidth(), 0.01f);
        int w = page.getWidth(), h = page.getHeight();
        assertTrue("the stroke is on the page", inkAt(page, w * 800 / 2100, h * 2550 / 2970, android.graphics.Color.BLACK));
        assertTrue("nothing above it", !inkAt(page, w * 800 / 2100, h * 1000 / 2970, android.graphics.Color.BLACK));
        untilTimed(() -> AppGlobals.live_smartPen_xy_cord.isEmpty());
        // the saved page is the first of the patient's recent pages, dated today
        android.support.v7.widget.RecyclerView recent = a.findViewById(R.id.rec_patient_history);
        untilTimed(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 1);
        // shown through the settings' Patient Prescription History Show/Hide
        settings.scrollToPosition(7);
        ShadowLooper.idleMainLooper();
        tap(itemAt(settings, 7));
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        assertTrue(recent.isShown());
        android.support.v7.widget.RecyclerView.ViewHolder row = recent.getAdapter().createViewHolder(recent, 0);
        recent.getAdapter().bindViewHolder(row, 0);
        assertEquals(new java.text.SimpleDateFormat("dd/MM").format(new java.util.Date()),
                ((android.widget.TextView) row.itemView.findViewById(R.id.date)).getText().toString());
    }


    /** Job 11: a prescription dictated to the device's recogniser is written into its sections and queued for upload. */
    @Test
    public void dictatedMedicineIsWrittenAndQueued() throws Exception {
        signIn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        android.content.pm.ResolveInfo recogniser = new android.content.pm.ResolveInfo();
        recogniser.serviceInfo = new android.content.pm.ServiceInfo();
        recogniser.serviceInfo.packageName = "com.device.speech";
        recogniser.serviceInfo.name = "com.device.speech.Recogniser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(android.speech.RecognitionService.SERVICE_INTERFACE), recogniser);

        android.database.sqlite.SQLiteDatabase db = TabletJobsTest.tabletDatabase();
        TabletJobsTest.insert(db, "appointment_customers", "server_id", "26", "name", "Vikram Rao", "mobile", "9866666666",
                "folder_id", "56", "appointment_id", "80", "label", "1##New");
        db.close();

        MainVoiceActivity a = Robolectric.buildActivity(MainVoiceActivity.class).setup().visible().get();
        layout();
        tap(((android.support.v7.widget.RecyclerView) a.findViewById(R.id.patient_recycler)).getChildAt(0));
        click(a, R.id.btn_listen);
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), svc.getComponent().getClassName());
        Robolectric.buildService(MyService.class, svc).create().startCommand(0, 1);
        for (String words : new String[]{"medicine", "paracetamol", "500 mg"}) {
            Bundle heard = new Bundle();
            heard.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION,
                    new java.util.ArrayList<>(java.util.Collections.singletonList(words)));
            shadowOf(org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
            untilTimed(() -> true);
        }
        String written = new Gson().toJson(a.prescription_main_list);
        assertTrue(written, written.contains("PARACETAMOL") && written.contains("500 MG"));

        click(a, R.id.btn_save);
        assertEquals(1, Util.get_voice_prescription_file(a).size());
        startUploads();
        untilTimed(() -> Util.get_voice_prescription_file(a).isEmpty());
        Map<String, Object> page = server.list("prescriptions").get(0);
        assertTrue(String.valueOf(page.get("template_id_string")).contains("PARACETAMOL"));
        assertInS3("the page is in S3", page);
    }


    /** Job 10: with no receipt printer the app opens the printer search; the Epson printer found there is connected and prints. */
    @Test
    public void receiptPrinterIsFoundConnectedAndPrints() throws Exception {
        signIn();
        AppGlobals.miniPrinter = null;
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Util.createReceiptData(host, "Sunrise Clinic", "MG Road", "CASH", "18/12/2026", "10:30", "7", "Dr Asha",
                "General", "Ravi Kumar", "Male", "34", "9811111111", "P42", "", "Consultation", "300", "PAID", null, null);
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(DiscoveryActivity.class.getName(), search.getComponent().getClassName());

        DiscoveryActivity d = Robolectric.buildActivity(DiscoveryActivity.class, search).setup().visible().get();
        android.widget.ListView printers = d.findViewById(R.id.lstReceiveData);
        untilTimed(() -> printers.getAdapter().getCount() == 1);
        shadowOf(printers).performItemClick(0);
        assertNotNull(AppGlobals.miniPrinter);
        assertEquals("YES", AppGlobals.mPrinterList.get(0).get("is_connected"));

        int before = com.epson.epos2.printer.PrinterDevice.printed().size();
        Util.createReceiptData(host, "Sunrise Clinic", "MG Road", "CASH", "18/12/2026", "10:30", "7", "Dr Asha",
                "General", "Ravi Kumar", "Male", "34", "9811111111", "P42", "", "Consultation", "300", "PAID", null, null);
        untilTimed(() -> com.epson.epos2.printer.PrinterDevice.printed().size() > before);
        String receipt = com.epson.epos2.printer.PrinterDevice.printed().get(before);
        assertTrue(receipt, receipt.contains("Sunrise Clinic") && receipt.contains("Token No: 7") && receipt.contains("Patient: Ravi Kumar"));
    }


    /** Job 10: while the printer search has found nothing (Bluetooth was off), Back closes its busy dialog. */
    @Test
    public void printerSearchIsLeftWithBackWhileNothingIsFound() throws Exception {
        signIn();
        AppGlobals.miniPrinter = null;
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Robolectric.buildActivity(DiscoveryActivity.class).setup().visible();
        Dialog searching = ShadowDialog.getLatestDialog();
        assertTrue(searching.isShowing());
        searching.onBackPressed();
        assertTrue("the search no longer blocks the screen", !searching.isShowing());
    }

    /** Job 10: the connected printer, tapped again, is connected anew without an error. */
    @Test
    public void connectedPrinterTappedAgainIsConnectedAgain() throws Exception {
        signIn();
        AppGlobals.miniPrinter = null;
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DiscoveryActivity d = Robolectric.buildActivity(DiscoveryActivity.class).setup().visible().get();
        android.widget.ListView printers = d.findViewById(R.id.lstReceiveData);
        untilTimed(() -> printers.getAdapter().getCount() == 1);
        shadowOf(printers).performItemClick(0);
        org.robolectric.shadows.ShadowToast.reset();
        shadowOf(printers).performItemClick(0);
        assertEquals(d.getString(R.string.printer_connected_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Job 10: the printer search closed while Bluetooth was still turning on starts no search afterwards, so no printer error pops up. */
    @Test
    public void printerSearchClosedWhileBluetoothTurnsOnStartsNoSearch() throws Exception {
        signIn();
        AppGlobals.miniPrinter = null;
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Robolectric.buildActivity(DiscoveryActivity.class).setup().visible().pause().stop().destroy();
        Dialog searching = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("no search is started for the closed screen", ShadowDialog.getLatestDialog() == searching);
    }

    /** Job 1: the smart clipboard is refused without an ink licence, and the user is told so. */
    @Test
    public void smartClipboardIsRefusedWithoutAnInkLicence() throws Exception {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.selnero.doctor.sixhundredthirtysix.fragments.Splace_Screen_Fragment.clipboardLicense(host);
        com.renreria.cdl.InkDeviceInfo pad = new Gson().fromJson("{\"address\":\"C4:7C:8D:00:11:22\","
                + "\"name\":\"Smart Clipboard\",\"deviceType\":\"PHU_111\"}", com.renreria.cdl.InkDeviceInfo.class);
        com.selnero.doctor.sixhundredthirtysix.clipboard.ClipboardActivity.startInkDevice(pad, host);
        ShadowLooper.idleMainLooper();

        android.app.AlertDialog told = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(told);
        assertTrue(String.valueOf(shadowOf(told).getMessage()).contains("no valid licence"));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }



    /** Job 5: writing on the UGEE tablet, saved online with its strokes for the first appointment's folder. */
    @Test
    public void ugeeTabletWritingIsSavedToThePatientFolder() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("44", "Kiran Das"));
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, fromHome("UGEE clipboard")).setup().get();
        android.bluetooth.BluetoothDevice tablet = adapter.getRemoteDevice("A1:B2:C3:D4:E5:F7");
        shadowOf(tablet).setName("0000UGEE");
        for (android.bluetooth.BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) scan.onLeScan(tablet, -50, new byte[0]);
        ShadowLooper.idleMainLooper();
        ((android.widget.ListView) search.findViewById(R.id.lv_device)).performItemClick(null, 0, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals("UGEE", open.getStringExtra("ACTION"));
        LiveModeActivity a = Robolectric.buildActivity(LiveModeActivity.class, open).setup().visible().get();
        untilTimed(() -> "44".equals(AppGlobals.clipGlobalmodel.getFolder_id()));
        layout();
        assertEquals("Dr Asha", ((android.widget.TextView) a.findViewById(R.id.txtName)).getText().toString());

        // the tablet, once connected, reports its size and then the pen's positions
        a.onGetBleUsbConnectType(0);
        a.onGetBleUsbScreenMax(0, 30480, 50800, 0, 8191);
        for (int i = 0; i <= 10; i++) a.onGetBleUsbDataReturn((byte) 1, 8000 + 1500 * i, 10000 + 800 * i, (short) 3000);
        a.onGetBleUsbDataReturn((byte) 0, 23000, 18000, (short) 0);
        ShadowLooper.idleMainLooper();

        RuntimeEnvironment.setQualifiers("+land");
        android.support.v7.widget.RecyclerView settings = a.findViewById(R.id.setting_list);
        untilTimed(() -> settings.getChildCount() > 1);
        tap(settings.getChildAt(1));
        untilTimed(() -> !server.sent("save_barcode_prescription").isEmpty());
        Map<String, Object> sent = server.sent("save_barcode_prescription").get(0);
        assertEquals("44", String.valueOf(sent.get("folder_id")));
        assertTrue(String.valueOf(sent.get("raw_string")).contains("\"type\":\"stroke\""));
        byte[] png = android.util.Base64.decode(String.valueOf(sent.get("base64")), android.util.Base64.DEFAULT);
        Bitmap page = BitmapFactory.decodeByteArray(png, 0, png.length);
        // the screen was upright while writing, so the tablet lay turned: its y runs across the
        // page from the right, its x down the page (the middle point: x 15500 of 30480, y 14000 of 50800)
        int w = page.getWidth(), h = page.getHeight();
        assertTrue("the stroke is on the page", inkAt(page, w * (50800 - 14000) / 50800, h * 15500 / 30480, android.graphics.Color.BLACK));
        assertTrue("nothing beside it", !inkAt(page, w / 4, h * 15500 / 30480, android.graphics.Color.BLACK));
    }


    /** Job 5: the UGEE tablet picked once is known on the next visit: once it is found, its writing screen opens. */
    @Test
    public void ugeeTabletPickedBeforeOpensItsScreenWhenFoundAgain() throws Exception {
        signIn();
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice tablet = adapter.getRemoteDevice("A1:B2:C3:D4:E5:F8");
        shadowOf(tablet).setName("0000UGEE");
        Intent entry = fromHome("UGEE clipboard");
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class, entry).setup().get();
        for (android.bluetooth.BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) scan.onLeScan(tablet, -50, new byte[0]);
        ShadowLooper.idleMainLooper();
        ((android.widget.ListView) first.findViewById(R.id.lv_device)).performItemClick(null, 0, 0);

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, entry).setup().get();
        for (android.bluetooth.BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) scan.onLeScan(tablet, -50, new byte[0]);
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(LiveModeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(tablet.getAddress(), ((android.bluetooth.BluetoothDevice) open.getParcelableExtra("deviceName")).getAddress());
    }

    /** Job 13: a letterhead saved for the doctor is chosen on the writing page and becomes its header. */
    @Test
    public void chosenLetterheadBecomesThePageHeader() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("45", "Asha Nair"));
        Map<String, Object> layout = new LinkedHashMap<>();
        layout.put("id", "3");
        layout.put("top", server.url() + "/selnero/top_3.png");
        layout.put("bottom", server.url() + "/selnero/bottom_3.png");
        layout.put("left", "");
        layout.put("right", "");
        layout.put("preview", "");
        layout.put("template_name", "Clinic");
        server.table("prescription_layouts").add(layout);
        AppGlobals.clipGlobalmodel = new ClipboardPatientModel();
        RuntimeEnvironment.getApplication().getSharedPreferences("prescription_images2", Context.MODE_PRIVATE).edit().clear().commit();

        CanvasClipboardActivity a = Robolectric.buildActivity(CanvasClipboardActivity.class).setup().visible().get();
        until(() -> "45".equals(AppGlobals.clipGlobalmodel.getFolder_id()));
        assertEquals(View.GONE, a.findViewById(R.id.header).getVisibility());
        click(a, R.id.change_pres);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.multi_pres) != null);
        android.support.v7.widget.RecyclerView layouts = ShadowDialog.getLatestDialog().findViewById(R.id.multi_pres);
        layout();
        layouts.getChildAt(0).findViewById(R.id.image).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(layout.get("top"), a.getSharedPreferences("prescription_images2", Context.MODE_PRIVATE).getString("TOP_HEADER", ""));
        assertEquals(View.VISIBLE, a.findViewById(R.id.header).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.footer).getVisibility());
    }


    /** Job 7: a patient's name changed from the handwriting screen's queue is the page's name. */
    @Test
    public void patientEditedOnTheHandwritingQueueIsNamedOnThePage() throws Exception {
        signIn();
        Map<String, Object> patient = folder("58", "Sunita Das");
        patient.put("edit_patient_id", "9");
        server.table("patient_folders").add(patient);
        AppGlobals.clipGlobalmodel = new ClipboardPatientModel();
        CanvasClipboardActivity a = Robolectric.buildActivity(CanvasClipboardActivity.class).setup().visible().get();
        android.support.v7.widget.RecyclerView queue = a.findViewById(R.id.top_appoint);
        untilTimed(() -> "Sunita Das".equals(shownName(queue, 0)));
        queue.getChildAt(0).findViewById(R.id.appointment_layout).performLongClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) edit.findViewById(R.id.edtname)).setText("Sunita Sen");
        edit.findViewById(R.id.crdDone).performClick();
        untilTimed(() -> !edit.isShowing());
        untilTimed(() -> "Sunita Sen".equals(((android.widget.TextView) a.findViewById(R.id.name)).getText().toString()));
    }

    /** Job 7: an appointment cancelled from the handwriting screen's appointment list is cancelled. */
    @Test
    public void appointmentCancelledFromTheHandwritingListIsCancelled() throws Exception {
        signIn();
        Map<String, Object> appointment = new LinkedHashMap<>();
        appointment.put("id", "12");
        appointment.put("status", "NEW");
        server.table("appointment").add(appointment);
        Map<String, Object> patient = folder("59", "Arjun Mehta");
        patient.put("appointment_id", "12");
        server.table("patient_folders").add(patient);
        AppGlobals.clipGlobalmodel = new ClipboardPatientModel();
        CanvasClipboardActivity a = Robolectric.buildActivity(CanvasClipboardActivity.class).setup().visible().get();
        until(() -> "59".equals(AppGlobals.clipGlobalmodel.getFolder_id()));
        // the quick access panel's "Appointments" item (QuickAccessadapter) lists them; the
        // panel's list has no height here, so the item's action is taken directly
        a.description_dialog("APPOINTMENT");
        untilTimed(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.patient_list) != null);
        android.support.v7.widget.RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.patient_list);
        untilTimed(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.cancel_appointment).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        untilTimed(() -> "Appointment has been canceled".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("CANCELED", server.table("appointment").get(0).get("status"));
    }

    /** Job 14: a walk-in patient added from the quick access panel gets a folder and becomes the page's patient; a second one on that number picks one of the number's folders. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void patientAddedWhileWritingBecomesThePagePatient() throws Exception {
        signIn();
        AppGlobals.clipGlobalmodel = new ClipboardPatientModel();
        CanvasClipboardActivity a = Robolectric.buildActivity(CanvasClipboardActivity.class).setup().visible().get();
        until(() -> a.findViewById(R.id.llquick_access).getVisibility() == View.VISIBLE);
        // the quick access panel's "Add Patient" item (QuickAccessadapter) opens the form; the
        // generated letterhead layout gives the panel's list no height, so the item's action is
        // taken directly
        a.add_patient_dialog_show();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lladddialog).getVisibility());
        layout();
        View form = a.findViewById(R.id.lladddialog);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the form is on the screen", form.getGlobalVisibleRect(seen) && seen.height() == form.getHeight());

        type(a, R.id.edtname, "Neha Singh");
        type(a, R.id.edtnumber, "9822222222");
        click(a, R.id.submit);
        until(() -> "Neha Singh".equals(AppGlobals.clipGlobalmodel.getName()));
        assertEquals(1, server.list("patient_folders").size());
        assertEquals(server.list("patient_folders").get(0).get("folder_id"), AppGlobals.clipGlobalmodel.getFolder_id());

        // another patient on that number is refused with the number's folders, listed to pick from
        Map<String, Object> kabir = folder("47", "Kabir Singh");
        kabir.put("mobile", "9822222222");
        server.table("patient_folders").add(kabir);
        a.add_patient_dialog_show();
        type(a, R.id.edtname, "Kabir Singh");
        type(a, R.id.edtnumber, "9822222222");
        click(a, R.id.submit);
        android.support.v7.widget.RecyclerView existing = a.findViewById(R.id.recPatient);
        until(() -> existing.isShown() && existing.getChildCount() == 2);
        layout();
        View row = itemAt(existing, 1);
        assertEquals("Kabir Singh", ((android.widget.TextView) row.findViewById(R.id.patient_name)).getText().toString());
        assertTrue(row.findViewById(R.id.patient_name).isShown() && row.getBottom() <= existing.getHeight());
        tap(row);
        assertEquals("47", AppGlobals.clipGlobalmodel.getFolder_id());
        assertEquals(View.GONE, a.findViewById(R.id.lladddialog).getVisibility());
        assertEquals(2, server.list("patient_folders").size());
    }


    /** Job 12: a page saved offline on the letterhead is queued on the device, then uploaded with the queue and dropped from it. */
    @Test
    public void offlinePageIsQueuedThenUploaded() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("46", "Vikram Rao"));
        AppGlobals.clipGlobalmodel = new ClipboardPatientModel();
        RuntimeEnvironment.getApplication().getSharedPreferences("modes", Context.MODE_PRIVATE).edit().clear().commit();
        CanvasClipboardActivity a = Robolectric.buildActivity(CanvasClipboardActivity.class).setup().visible().get();
        until(() -> "46".equals(AppGlobals.clipGlobalmodel.getFolder_id()));
        layout();
        ViewGroup page = a.findViewById(R.id.rlcanvas);
        stroke(page.getChildAt(page.getChildCount() - 1), 30, 30, 150, 90);
        click(a, R.id.transferFilesBtn);
        java.io.File queue = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                a.getString(R.string.app_name) + "/prescription_renreria");
        assertEquals(1, queue.listFiles().length);
        assertTrue(server.sent("add_file").isEmpty());

        // the quick access panel's "Upload Prescription" item (QuickAccessadapter) lists the queue
        a.upload_alert();
        ShadowDialog.getLatestDialog().findViewById(R.id.uploadAll).performClick();
        untilTimed(() -> {
            startUploads();
            return !server.sent("writing_save_prescription").isEmpty();
        });
        untilTimed(() -> queue.listFiles().length == 0);
        Map<String, Object> saved = server.list("prescriptions").get(0);
        assertEquals("46", String.valueOf(saved.get("drive_folder_id")));
        assertInS3("the page is in S3", saved);
    }

    /** Job 4: a page written with the pen away from the app is read out of the pen, chosen from the list and uploaded. */
    @Test
    public void pageStoredInThePenIsReadOutAndUploaded() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("47", "Anil Shah"));
        SmartPenService pen = connectedPen();
        java.util.ArrayList<PointObject> page = new java.util.ArrayList<>();
        for (int i = 0; i <= 10; i++) page.add(new PointObject((short) (300 + 100 * i), (short) (400 + 50 * i), true));
        page.add(new PointObject((short) 1300, (short) 900, false));
        pen.storePage(page);

        LiveModeActivity a = openPenScreen(pen, "47");
        tapSetting(a, 9);

        Dialog list = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView pages = list.findViewById(R.id.offline_images_recyclerview);
        untilTimed(() -> pages.getChildCount() == 1 && AppGlobals.offline_smartPen_prescription_path.size() == 1);
        pages.getChildAt(0).findViewById(R.id.click_listner_pres).performLongClick();
        list.findViewById(R.id.upload_images).performClick();
        untilTimed(() -> !server.sent("save_pen_prescription").isEmpty());

        org.json.JSONArray sent = new org.json.JSONObject(String.valueOf(server.sent("save_pen_prescription").get(0)
                .get("prescription_array"))).getJSONArray("prescription_array");
        assertEquals(1, sent.length());
        assertEquals("one stroke of eleven points", 11, sent.getJSONObject(0).getString("raw_string").split("\"stroke\"").length - 1);
        byte[] png = android.util.Base64.decode(sent.getJSONObject(0).getString("base64"), android.util.Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertTrue("the page is drawn", darkPixels(b) > 0);
        // the emptied list says so
        android.widget.TextView none = list.findViewById(R.id.offline_data_not_found);
        untilTimed(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No stored page found", none.getText().toString());
    }

    /** Job 4: with more pages in the pen than one upload takes, pages are picked by tap up to the limit, and no further. */
    @Test
    public void pagesReadOutOfThePenArePickedUpToTheUploadLimit() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("49", "Ravi Jain"));
        SmartPenService pen = connectedPen();
        int pagesInPen = AppGlobals.select_limit + 1;
        for (int p = 0; p < pagesInPen; p++) {
            java.util.ArrayList<PointObject> page = new java.util.ArrayList<>();
            for (int i = 0; i <= 3; i++) page.add(new PointObject((short) (300 + 100 * i + 10 * p), (short) (400 + 50 * i), true));
            page.add(new PointObject((short) 800, (short) 700, false));
            pen.storePage(page);
        }

        LiveModeActivity a = openPenScreen(pen, "49");
        tapSetting(a, 9);
        Dialog list = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView pages = list.findViewById(R.id.offline_images_recyclerview);
        untilTimed(() -> AppGlobals.offline_smartPen_prescription_path.size() == pagesInPen
                && !AppGlobals.offline_smartPen_prescription_path.contains("") && itemAt(pages, 1) != null);

        // a long press picks the first page, a tap then picks the second
        itemAt(pages, 0).findViewById(R.id.click_listner_pres).performLongClick();
        itemAt(pages, 1).findViewById(R.id.click_listner_pres).performClick();
        assertEquals(View.VISIBLE, itemAt(pages, 1).findViewById(R.id.is_selected_layout).getVisibility());
        // Select all picks pages up to the limit; the page past it cannot be picked by a long press
        list.findViewById(R.id.select_all).performClick();
        pages.scrollToPosition(pagesInPen - 1);
        untilTimed(() -> itemAt(pages, pagesInPen - 1) != null);
        itemAt(pages, pagesInPen - 1).findViewById(R.id.click_listner_pres).performLongClick();
        layout();
        assertEquals(View.GONE, itemAt(pages, pagesInPen - 1).findViewById(R.id.is_selected_layout).getVisibility());
    }

    /**
     * Job 6: a TQL dot pen found and connected; its stroke, sent in the pen's own packets, is drawn
     * and saved, on a page of the paper's shape, for the patient chosen on the screen (refused before one is).
     */
    @Test
    public void dotPenStrokeIsDrawnAndSaved() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("48", "Sunil Mehta"));
        AppGlobals.clipGlobalmodel = null;
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        OidActivity a = Robolectric.buildActivity(OidActivity.class, fromHome("Dot pen")).setup().visible().get();
        // the screen asks whom the page is for, from the patients' folders: closed without a choice
        // (a list, not the progress shown while the folders are asked for)
        until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().cancel();
        click(a, R.id.btn_connect);
        // the pen advertises, is picked from the list and accepts the connection
        android.bluetooth.BluetoothDevice penDevice = adapter.getRemoteDevice("A1:B2:C3:D4:E5:F6");
        for (android.bluetooth.le.ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())
            scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new android.bluetooth.le.ScanResult(penDevice, null, -50, 0));
        ShadowLooper.idleMainLooper();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        android.bluetooth.BluetoothGatt gatt = shadowOf(penDevice).getBluetoothGatts().get(0);
        shadowOf(gatt).notifyConnection(penDevice.getAddress());
        android.widget.TextView status = a.findViewById(R.id.txtstatus);
        until(() -> status.getText().toString().startsWith("Pen connected"));

        // pen down at (30, 40), eleven moves of one unit right and down, pen up
        android.bluetooth.BluetoothGattCharacteristic notify = new android.bluetooth.BluetoothGattCharacteristic(
                com.midera.tqlpencomm.Constants.STROKE_NOTIFY_CHAR_UUID, android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        java.util.List<byte[]> packets = new java.util.ArrayList<>();
        packets.add(tqlPenDown(30, 40));
        for (int i = 0; i <= 10; i++) packets.add(tqlMove(i, i, 200));
        packets.add(tqlMove(10, 10, 0));
        for (byte[] p : packets) {
            notify.setValue(p);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
        // the pen's packets are parsed on the library's own thread, then drawn on the page
        View pageView = a.findViewById(R.id.page_layout);
        untilTimed(() -> darkPixels(drawn(pageView)) > 0);
        click(a, R.id.btn_save);
        assertEquals("Please select patient first", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertTrue(server.sent("save_pen_prescription").isEmpty());
        Dialog pens = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        click(a, R.id.btn_patient);
        until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != pens
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Sunil Mehta", ((android.widget.TextView) a.findViewById(R.id.btn_patient)).getText().toString());
        click(a, R.id.btn_save);
        untilTimed(() -> !server.sent("save_pen_prescription").isEmpty());

        Map<String, Object> sent = server.sent("save_pen_prescription").get(0);
        assertEquals("48", String.valueOf(sent.get("folder_id")));
        org.json.JSONObject page = new org.json.JSONObject(String.valueOf(sent.get("prescription_array")))
                .getJSONArray("prescription_array").getJSONObject(0);
        org.json.JSONArray strokes = new org.json.JSONObject(page.getString("raw_string")).getJSONArray("inputUnits")
                .getJSONObject(0).getJSONArray("components");
        assertEquals(1, strokes.length());
        org.json.JSONArray xs = strokes.getJSONObject(0).getJSONArray("x");
        assertTrue(xs.toString(), xs.length() >= 10 && xs.getDouble(xs.length() - 1) > xs.getDouble(0) + 5);
        byte[] png = android.util.Base64.decode(page.getString("base64"), android.util.Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        // an A5 dot-paper page (97.1 x 137.8 code units), the stroke where it was written (about 35, 45)
        assertEquals("the paper's shape", 137.8f / 97.1f, (float) b.getHeight() / b.getWidth(), 0.01f);
        assertTrue("the stroke is on the page", inkAt(b, Math.round(b.getWidth() * 35 / 97.1f), Math.round(b.getHeight() * 45 / 137.8f), android.graphics.Color.BLACK));
        assertEquals("the page is kept for the patient", "48", String.valueOf(server.list("pen_prescription").get(0).get("folder_id")));
    }

    /** Job 3: a walk-in added from the pen screen's search becomes the page's patient and is listed on the queue. */
    @Test
    public void patientAddedOnThePenScreenIsOnTheQueue() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("53", "Meena Rao"));
        SmartPenService pen = connectedPen();
        LiveModeActivity a = openPenScreen(pen, "53");
        android.support.v7.widget.RecyclerView settings = a.findViewById(R.id.setting_list);
        tap(itemAt(settings, 0));
        Dialog search = ShadowDialog.getLatestDialog();
        // Folder, then All: the search is sent as All
        for (int id : new int[]{R.id.rad_folder, R.id.rad_all}) search.findViewById(id).performClick();
        // the search finds the queue's patient by her name
        ((android.widget.TextView) search.findViewById(R.id.edtsearch)).setText("meena");
        search.findViewById(R.id.searchicon).performClick();
        android.support.v7.widget.RecyclerView found = search.findViewById(R.id.mainRec);
        untilTimed(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        android.support.v7.widget.RecyclerView.ViewHolder row = found.getAdapter().createViewHolder(found, 0);
        found.getAdapter().bindViewHolder(row, 0);
        assertEquals("Meena Rao", ((android.widget.TextView) row.itemView.findViewById(R.id.txtname)).getText().toString());
        assertEquals("53", ((android.widget.TextView) row.itemView.findViewById(R.id.txtid)).getText().toString());
        assertEquals("ALL", server.sent("clipboard_main_search").get(0).get("search_type"));
        // a patient found: the add form is closed until Add patient is tapped
        assertTrue(!search.findViewById(R.id.edtname).isShown() && !search.findViewById(R.id.crdDone).isShown());
        search.findViewById(R.id.rladd_patient).performClick();
        // Child, then Patient: added as a patient
        for (int id : new int[]{R.id.radiochild, R.id.radiopatient}) search.findViewById(id).performClick();
        ((android.widget.TextView) search.findViewById(R.id.edtname)).setText("Neha Singh");
        ((android.widget.TextView) search.findViewById(R.id.edtnumber)).setText("9822222222");
        search.findViewById(R.id.crdDone).performClick();
        untilTimed(() -> !search.isShowing());
        assertEquals("Neha Singh", AppGlobals.clipGlobalmodel.getName());
        assertEquals("CUSTOMER", server.sent("clipboard_add_patient").get(0).get("patient_type"));

        // the queue, fetched again, lists the new patient
        click(a, R.id.appoint_clos);
        android.support.v7.widget.RecyclerView queue = a.findViewById(R.id.top_appoint);
        untilTimed(() -> queue.getAdapter().getItemCount() == 2);
        queue.scrollToPosition(1);
        untilTimed(() -> "Neha Singh".equals(shownName(queue, 1)));
    }

    /** Job 3: a patient's name changed from the pen queue's row stays changed when the queue is fetched again. */
    @Test
    public void patientEditedOnThePenQueueKeepsItsNewName() throws Exception {
        signIn();
        Map<String, Object> patient = folder("54", "Kavita Rao");
        patient.put("edit_patient_id", "9");
        server.table("patient_folders").add(patient);
        SmartPenService pen = connectedPen();
        LiveModeActivity a = openPenScreen(pen, "54");
        android.support.v7.widget.RecyclerView queue = a.findViewById(R.id.top_appoint);
        untilTimed(() -> "Kavita Rao".equals(shownName(queue, 0)));
        queue.getChildAt(0).findViewById(R.id.appointment_layout).performLongClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) edit.findViewById(R.id.edtname)).setText("Kavita Iyer");
        edit.findViewById(R.id.crdDone).performClick();
        untilTimed(() -> !edit.isShowing());
        assertEquals("9", String.valueOf(server.sent("edit_appointment_patient").get(0).get("patient_id")));

        Object before = queue.getAdapter();
        click(a, R.id.appoint_clos);
        untilTimed(() -> queue.getAdapter() != before && "Kavita Iyer".equals(shownName(queue, 0)));
    }

    /**
     * Job 12: a page the clipboard queued while offline is uploaded when the upload schedule
     * fires, without the user. The pad's pages reach the queue only behind the ink licence, so
     * the test starts behind it: with the page in the queue, named as the writing screen names it.
     */
    @Test
    public void queuedPageIsUploadedOnTheSchedule() throws Exception {
        signIn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the screen reads the queued page's details from its path, as on a device's storage
        // (whose path has no underscore, unlike the test's temporary one)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                java.nio.file.Files.createTempDirectory(java.nio.file.Paths.get("/tmp"), "sdcard"));
        java.io.File queue = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                app.getString(R.string.app_name) + "/prescription_renreria");
        queue.mkdirs();
        Bitmap written = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
        written.eraseColor(android.graphics.Color.WHITE);
        new android.graphics.Canvas(written).drawLine(20, 20, 180, 120, new android.graphics.Paint());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(queue,
                "prescription_canvasqt0_18_12_2026_10_30_00zOPDz_49.jpg"))) {
            written.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // the doctor's upload time (as the schedule dialog sets it) comes
        new com.selnero.doctor.sixhundredthirtysix.clipboard.AlarmReceiver().setAlarm(app, "21", "30", 1, 1);
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null
                && !LiveModeActivity.class.getName().equals(started.getComponent().getClassName())) { }
        assertNotNull("the schedule opens the writing screen", started);
        connectedPen();
        Robolectric.buildActivity(LiveModeActivity.class, started).setup().visible();

        untilTimed(() -> {
            startUploads();
            return queue.listFiles().length == 0;
        });
        Map<String, Object> saved = server.list("prescriptions").get(0);
        assertEquals("49", String.valueOf(saved.get("drive_folder_id")));
        assertInS3("the page is in S3", saved);
    }

    /**
     * Job 2: the pad's barcode reader names a page, and the writing screen takes its patient. The
     * pad's events reach the screen only behind the ink licence, so the test starts behind it:
     * the clipboard screen the splash opens after a connected pad, given the event's barcode.
     */
    @Test
    public void barcodeScannedOnThePadOpensItsPatient() throws Exception {
        signIn();
        Map<String, Object> patient = folder("50", "Farah Khan");
        patient.put("gender", "Female");
        server.table("patient_folders").add(patient);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("barcode", "RX1001");
        page.put("folder_id", "50");
        server.table("barcode_prescription").add(page);
        AppGlobals.live_flag = 1;
        LiveModeActivity a = Robolectric.buildActivity(LiveModeActivity.class).setup().visible().get();
        layout();
        assertTrue("no \"No recent patient found\" line on the page", !a.findViewById(R.id.no_recent_patient).isShown());

        LiveModeActivity.instance.get_patient_detail_via_barcode("RX1001");
        untilTimed(() -> "50".equals(AppGlobals.clipGlobalmodel.getFolder_id()));
        assertEquals("Farah Khan", AppGlobals.clipGlobalmodel.getName());
        assertEquals("RX1001", server.sent("get_patient_detail_via_barcode").get(0).get("barcode"));

        // a code no page carries is refused and leaves the patient as it was
        LiveModeActivity.instance.get_patient_detail_via_barcode("RX9999");
        untilTimed(() -> "No patient found for this barcode".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("50", AppGlobals.clipGlobalmodel.getFolder_id());
    }

    /** Job 3: live writing with the smart pen printed: the page is saved and sent to the device's print service. */
    @Test
    @org.robolectric.annotation.Config(shadows = PrintService.class)
    public void smartPenPageIsSavedAndPrinted() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("51", "Rohit Jain"));
        PrintService.jobs.clear();
        SmartPenService pen = connectedPen();
        LiveModeActivity a = openPenScreen(pen, "51");
        for (int i = 0; i <= 10; i++) pen.receivePoint(new PointObject((short) (300 + 100 * i), (short) (400 + 50 * i), i > 0));
        pen.receivePoint(new PointObject((short) 1300, (short) 900, false));
        ShadowLooper.idleMainLooper();

        android.support.v7.widget.RecyclerView settings = a.findViewById(R.id.setting_list);
        tap(itemAt(settings, 2));
        untilTimed(() -> !PrintService.jobs.isEmpty() && !server.sent("save_pen_prescription").isEmpty());
        assertEquals("Prescription", PrintService.jobs.get(0));
        assertEquals("51", String.valueOf(server.sent("save_pen_prescription").get(0).get("folder_id")));
    }

    /**
     * Job 4: when the pen schedule fires, the pens around are found, each pen assigned to a doctor
     * is read out, and its pages are uploaded for that doctor.
     */
    @Test
    public void scheduledRetrievalUploadsEachPenForItsDoctor() throws Exception {
        signIn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a device's storage path (/storage/emulated/0 has the same depth; the pen's page files
        // name the pen in their folder)
        java.nio.file.Path storage = java.nio.file.Files.createTempDirectory(java.nio.file.Paths.get("/tmp"), "pens").resolve("0");
        java.nio.file.Files.createDirectories(storage);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage);
        android.provider.Settings.Secure.putInt(app.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE,
                android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        String mac = "00:11:22:33:44:55";
        Map<String, Object> doctor = new LinkedHashMap<>();
        doctor.put("doctor_id", 7);
        doctor.put("name", "Dr Asha");
        doctor.put("mobile", "9876543210");
        doctor.put("pen_mac_address", "3##" + mac);
        server.table("pen_doctors").add(doctor);
        SmartPenService pen = connectedPen();
        java.util.ArrayList<PointObject> page = new java.util.ArrayList<>();
        for (int i = 0; i <= 10; i++) page.add(new PointObject((short) (300 + 100 * i), (short) (400 + 50 * i), true));
        pen.storePage(page);

        new com.selnero.doctor.sixhundredthirtysix.clipboard.AlarmReceiver().setAlarm(app, "22", "0", 2, 0);
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null
                && !LiveModeActivity.class.getName().equals(started.getComponent().getClassName())) { }
        assertNotNull("the schedule opens the pen screen", started);
        Robolectric.buildActivity(LiveModeActivity.class, started).setup().visible();
        untilTimed(() -> !server.sent("pen_get_doctor_list").isEmpty());

        advertise(mac);
        untilTimed(() -> !server.sent("save_pen_prescription").isEmpty());
        org.json.JSONObject sent = new org.json.JSONObject(String.valueOf(server.sent("save_pen_prescription").get(0)
                .get("prescription_array"))).getJSONArray("prescription_array").getJSONObject(0);
        assertEquals("7", sent.getString("doctor_id"));
        assertEquals("3", sent.getString("doctor_assigned_pen_id"));
        assertEquals(11, sent.getString("raw_string").split("\"stroke\"").length - 1);
    }

    /** Job 4: once a schedule has fired, the saved schedules are still set again when the phone restarts. */
    @Test
    public void firedScheduleIsStillSetAgainAfterARestart() throws Exception {
        signIn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        new com.selnero.doctor.sixhundredthirtysix.clipboard.AlarmReceiver().setAlarm(app, "22", "0", 2, 0);
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(
                new android.content.ComponentName(app, com.selnero.doctor.sixhundredthirtysix.clipboard.BootReceiver.class)));
    }

    /** Job 4: the pen assignment, opened from the home screen, assigns a pen found around to a doctor. */
    @Test
    public void penIsAssignedToADoctorFromTheHomeScreen() throws Exception {
        signIn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putInt(app.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE,
                android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Map<String, Object> doctor = new LinkedHashMap<>();
        doctor.put("doctor_id", 7);
        doctor.put("name", "Dr Asha");
        doctor.put("mobile", "9876543210");
        doctor.put("pen_mac_address", "");
        server.table("pen_doctors").add(doctor);
        connectedPen();

        Intent open = fromHome("Pen assignment");
        assertEquals(LiveModeActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(LiveModeActivity.class, open).setup().visible();
        untilTimed(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pen_list) != null);
        android.support.v7.widget.RecyclerView pens = ShadowDialog.getLatestDialog().findViewById(R.id.pen_list);
        String mac = "00:11:22:33:44:66";
        advertise(mac);
        // the pen's row, once the doctors are listed, offers them
        untilTimed(() -> pens.getChildCount() == 1
                && ((android.widget.Spinner) pens.getChildAt(0).findViewById(R.id.spinner)).getAdapter().getCount() == 2);
        android.widget.Spinner doctors = pens.getChildAt(0).findViewById(R.id.spinner);
        doctors.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        doctors.setSelection(1);
        // the stand-in keeps the pen with the doctor
        untilTimed(() -> String.valueOf(server.list("pen_doctors").get(0).get("pen_mac_address")).endsWith("##" + mac));
    }

    /** Job 4: a pen in the scan list is connected by a tap on its row, not by a finger dragged over the list. */
    @Test
    public void aPenInTheScanListConnectsOnATapNotOnADrag() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("60", "Nisha Verma"));
        SmartPenService pen = connectedPen();
        LiveModeActivity a = openPenScreen(pen, "60");
        tapSetting(a, 8);
        android.widget.ListView pens = ShadowDialog.getLatestDialog().findViewById(R.id.smartPen_list);
        String mac = "00:11:22:33:44:77";
        advertise(mac);
        untilTimed(() -> pens.getChildCount() == 1);
        View row = pens.getChildAt(0), connect = row.findViewById(R.id.smartPen_list_click);
        float x = connect.getLeft() + connect.getWidth() / 2f, y = row.getTop() + connect.getTop() + connect.getHeight() / 2f;
        // a finger put down on the row and dragged up, as to scroll the list
        pens.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pens.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        pens.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x, y - 200, 0));
        layout();
        assertEquals("00:11:22:33:44:55", pen.getConnectDevice().address);
        tap(pens.getChildAt(0).findViewById(R.id.smartPen_list_click));
        untilTimed(() -> pen.getConnectDevice() != null && mac.equals(pen.getConnectDevice().address));
    }

    /** Job 4: a retrieval time added in Pen assignment's scheduler, set to 12 PM, is scheduled at noon. */
    @Test
    public void penScheduleAddedAtNoonFiresAtNoon() throws Exception {
        Dialog schedule = openPenScheduler();
        schedule.findViewById(R.id.add).performClick();
        android.support.v7.widget.RecyclerView rows = schedule.findViewById(R.id.rec_schedule);
        untilTimed(() -> rows.getChildCount() == 1);
        // a row without a time is not saved
        schedule.findViewById(R.id.save).performClick();
        untilTimed(() -> "Save Schedule First".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        rows.getChildAt(0).findViewById(R.id.pick_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        android.widget.TimePicker time = picker.findViewById(R.id.time_picker);
        assertNotNull("the row opens its time picker", time);
        // turned to 11, then to 12 (the picker tells of changes only)
        time.setHour(11);
        time.setHour(12);
        time.setMinute(0);
        picker.findViewById(R.id.submit).performClick();
        untilTimed(() -> "PM".equals(((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.txtampm)).getText().toString()));
        assertEquals("12", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.txthour)).getText().toString());

        schedule.findViewById(R.id.save).performClick();
        android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE);
        untilTimed(() -> !schedule.isShowing() && !shadowOf(alarms).getScheduledAlarms().isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getScheduledAlarms().get(0).triggerAtTime);
        assertEquals(12, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(java.util.Calendar.MINUTE));
    }

    /** Job 4: a retrieval time submitted in Pen assignment's scheduler as the picker first shows it is the row's time. */
    @Test
    public void penScheduleTimeSubmittedAsShownIsTheRowsTime() throws Exception {
        Dialog schedule = openPenScheduler();
        schedule.findViewById(R.id.add).performClick();
        android.support.v7.widget.RecyclerView rows = schedule.findViewById(R.id.rec_schedule);
        untilTimed(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.pick_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        android.widget.TimePicker time = picker.findViewById(R.id.time_picker);
        int shown = time.getHour();
        picker.findViewById(R.id.submit).performClick();
        String ampm = shown < 12 ? "AM" : "PM";
        untilTimed(() -> ampm.equals(((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.txtampm)).getText().toString()));
        assertEquals(String.format("%02d", shown % 12 == 0 ? 12 : shown % 12),
                ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.txthour)).getText().toString());
    }

    /** Job 3: Save on a blank pen page sends nothing and leaves saving open: the page written next is sent. */
    @Test
    public void blankPenPageSaveLeavesTheNextPageToBeSent() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("56", "Kiran Shah"));
        SmartPenService pen = connectedPen();
        LiveModeActivity a = openPenScreen(pen, "56");
        android.support.v7.widget.RecyclerView settings = a.findViewById(R.id.setting_list);
        tap(settings.getChildAt(1));
        untilTimed(() -> !Util.progressVisible());

        // two strokes, one under the other
        for (int y : new int[]{400, 1400}) {
            for (int i = 0; i <= 10; i++) pen.receivePoint(new PointObject((short) (300 + 100 * i), (short) (y + 50 * i), i > 0));
            pen.receivePoint(new PointObject((short) 1300, (short) (y + 500), false));
        }
        ShadowLooper.idleMainLooper();
        tap(settings.getChildAt(1));
        untilTimed(() -> !server.sent("save_pen_prescription").isEmpty());
        assertEquals(1, server.sent("save_pen_prescription").size());
        byte[] png = android.util.Base64.decode(new org.json.JSONObject(String.valueOf(server.sent("save_pen_prescription").get(0)
                .get("prescription_array"))).getJSONArray("prescription_array").getJSONObject(0).getString("base64"), android.util.Base64.DEFAULT);
        Bitmap page = BitmapFactory.decodeByteArray(png, 0, png.length);
        int w = page.getWidth(), h = page.getHeight();
        assertTrue("the first stroke is on the page", inkAt(page, w * 800 / 2100, h * 650 / 2970, android.graphics.Color.BLACK));
        assertTrue("the second stroke is on the page", inkAt(page, w * 800 / 2100, h * 1650 / 2970, android.graphics.Color.BLACK));
    }

    /** Job 4: in Pen assignment's scheduler, a row left without a time above a timed one keeps Save from storing the list. */
    @Test
    public void untimedScheduleRowAboveATimedOneIsNotSaved() throws Exception {
        Dialog schedule = openPenScheduler();
        schedule.findViewById(R.id.add).performClick();
        schedule.findViewById(R.id.add).performClick();
        android.support.v7.widget.RecyclerView rows = schedule.findViewById(R.id.rec_schedule);
        untilTimed(() -> rows.getChildCount() == 2);
        // only the second row gets a time, 9 AM
        rows.getChildAt(1).findViewById(R.id.pick_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        android.widget.TimePicker time = picker.findViewById(R.id.time_picker);
        time.setHour(8);
        time.setHour(9);
        picker.findViewById(R.id.submit).performClick();
        untilTimed(() -> "09".equals(((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.txthour)).getText().toString()));

        schedule.findViewById(R.id.save).performClick();
        untilTimed(() -> "Save Schedule First".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // past the moment a passed Save stores the list (it waits half a second)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(schedule.isShowing());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("assignpen", Context.MODE_PRIVATE).getString("saved_schedules", ""));
        android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /** Pen assignment, opened from the home screen by a signed-in doctor with a pen: its scheduler, from the settings menu. */
    private Dialog openPenScheduler() throws Exception {
        signIn();
        connectedPen();
        Robolectric.buildActivity(LiveModeActivity.class, fromHome("Pen assignment")).setup().visible();
        untilTimed(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.setting) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.setting).performClick();
        // the settings menu shows one item, the scheduler
        android.widget.ListView menu = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.scheduler), String.valueOf(menu.getAdapter().getItem(0)));
        menu.performItemClick(null, 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** Job 3: Smart pen, opened from the drawer after Pen assignment, writes: a stroke is saved as a page. */
    @Test
    public void smartPenWritesAfterPenAssignment() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("55", "Ritu Sen"));
        SmartPenService pen = connectedPen();
        ActivityController<LiveModeActivity> assignment = Robolectric.buildActivity(LiveModeActivity.class, fromHome("Pen assignment")).setup().visible();
        untilTimed(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pen_list) != null);
        assignment.pause().stop().destroy();

        LiveModeActivity a = openPenScreen(pen, "55");
        for (int i = 0; i <= 10; i++) pen.receivePoint(new PointObject((short) (300 + 100 * i), (short) (400 + 50 * i), i > 0));
        pen.receivePoint(new PointObject((short) 1300, (short) 900, false));
        ShadowLooper.idleMainLooper();
        tap(((android.support.v7.widget.RecyclerView) a.findViewById(R.id.setting_list)).getChildAt(1));
        untilTimed(() -> !server.sent("save_pen_prescription").isEmpty());
        assertEquals("55", String.valueOf(server.sent("save_pen_prescription").get(0).get("folder_id")));
    }

    /** Job 12: a recording kept on the device for a patient is uploaded from the pen screen's recording menu, then dropped from the device. */
    @Test
    public void queuedRecordingIsUploaded() throws Exception {
        signIn();
        server.table("patient_folders").add(folder("52", "Meera Das"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the screen reads the recording's patient from its path, as on a device's storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                java.nio.file.Files.createTempDirectory(java.nio.file.Paths.get("/tmp"), "sdcard"));
        java.io.File recordings = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                app.getString(R.string.app_name) + "/recorded_files");
        recordings.mkdirs();
        java.nio.file.Files.write(new java.io.File(recordings, "recordingx52xdate=18_12_2026_10_30.mp3").toPath(),
                new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});

        SmartPenService pen = connectedPen();
        LiveModeActivity a = openPenScreen(pen, "52");
        tapSetting(a, 5);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.crd_upload).performClick();

        untilTimed(() -> {
            startUploads();
            return !server.sent("writing_save_prescription").isEmpty();
        });
        Map<String, Object> saved = server.list("prescriptions").get(0);
        assertEquals("RECORDING", saved.get("file_type"));
        assertEquals("52", String.valueOf(saved.get("drive_folder_id")));
        assertInS3("the recording is in S3", saved);
        untilTimed(() -> recordings.listFiles().length == 0);

        // the Recording List lists the kept recording by its day
        tapSetting(a, 5);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        untilTimed(() -> itemAt(ShadowDialog.getLatestDialog().findViewById(R.id.rec_recording_online), 0) != null);
        View kept = itemAt(ShadowDialog.getLatestDialog().findViewById(R.id.rec_recording_online), 0);
        // none is left on the device, and the online ones have their heading
        android.widget.TextView none = ShadowDialog.getLatestDialog().findViewById(R.id.norecord1), online = ShadowDialog.getLatestDialog().findViewById(R.id.online);
        assertTrue(none.isShown() && online.isShown());
        assertEquals("No recording found | Online recordings", none.getText() + " | " + online.getText());
        assertEquals(saved.get("date"), ((android.widget.TextView) kept.findViewById(R.id.date)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static void signIn() {
        UserDetail u = new Gson().fromJson("{\"user_id\":\"7\",\"mobile\":\"+919876543210\",\"username\":\"Dr Asha\","
                + "\"role_id\":5,\"isVerified\":1,\"thin_app_id\":607}", UserDetail.class);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(u);
    }

    /** Starts the S3 transfer service the app asked for (Robolectric does not start services). */
    private static void startUploads() {
        Intent svc;
        while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (svc.getComponent() != null && svc.getComponent().getClassName().equals(TransferService.class.getName()))
                Robolectric.buildService(TransferService.class, svc).create().startCommand(0, 1);
        }
    }

    /** As until, letting the app's clock run (screens that poll on a timer). */
    private static void untilTimed(java.util.function.BooleanSupplier condition) throws InterruptedException {
        until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Lets a frame pass, so a view set up just now is measured and laid out. */
    private static void layout() {
        ShadowLooper.idleMainLooper();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The doctor's profile as the stand-in keeps it (the profile screen's fields). */
    static void keptProfile() {
        server.table("doctor_profile").add(AppointmentJobsTest.row("thin_app_id", "607", "username", "Dr Asha",
                "mobile", "+919876543210", "address", "MI Road, Jaipur", "image", "", "current_working", "City Clinic",
                "category_name", "General Physician", "education", "MBBS", "registration_number", "R-12"));
    }

    /** Whether the page shows ink of this colour within 4 pixels of (x, y). */
    private static boolean inkAt(Bitmap b, int x, int y, int colour) {
        return inkIn(b, new android.graphics.Rect(x - 4, y - 4, x + 5, y + 5), colour);
    }

    /** Whether the page shows ink of this colour in the area. */
    private static boolean inkIn(Bitmap b, android.graphics.Rect area, int colour) {
        for (int i = Math.max(0, area.left); i < Math.min(b.getWidth(), area.right); i++)
            for (int j = Math.max(0, area.top); j < Math.min(b.getHeight(), area.bottom); j++) {
                int p = b.getPixel(i, j);
                int r = android.graphics.Color.red(p) - android.graphics.Color.red(colour);
                int g = android.graphics.Color.green(p) - android.graphics.Color.green(colour);
                int bl = android.graphics.Color.blue(p) - android.graphics.Color.blue(colour);
                if (android.graphics.Color.alpha(p) > 200 && r * r + g * g + bl * bl < 120 * 120) return true;
            }
        return false;
    }

    private static Map<String, Object> folder(String id, String name) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("folder_id", id);
        f.put("folder_name", name);
        f.put("name", name);
        f.put("mobile", "+919811111111");
        f.put("status", "NEW");
        f.put("number_list", new java.util.ArrayList<>());
        return f;
    }

    /** A tap on an item of a list, as the list sees it. */
    private static void tap(View v) {
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        View root = (View) v.getParent();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        long t = 0;
        v.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A smart pen the app connected to before (the service the app binds). */
    private static SmartPenService connectedPen() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SmartPenService pen = Robolectric.buildService(SmartPenService.class).create().get();
        pen.saveLastDevice("Pen", "00:11:22:33:44:55", "YES");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, SmartPenService.class), pen.onBind(new Intent()));
        return pen;
    }

    /** A smart pen around advertises itself to the app's scan. */
    private static void advertise(String mac) throws InterruptedException {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("Pen-01");
        byte[] record = new byte[31];
        record[0] = 2; record[1] = 1; record[2] = 6;
        record[3] = 27; record[4] = (byte) 0xFF;
        record[22] = 0x44; record[23] = 0x50; record[24] = 1; record[25] = 2;
        untilTimed(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        for (android.bluetooth.le.ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())
            scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new android.bluetooth.le.ScanResult(
                    device, android.bluetooth.le.ScanRecord.parseFromBytes(record), -50, 0));
    }

    /** The patient's name a shown row of the pen screen's queue gives, or null. */
    private static String shownName(android.support.v7.widget.RecyclerView queue, int position) {
        View row = itemAt(queue, position);
        return row == null ? null : ((android.widget.TextView) row.findViewById(R.id.apatient_name)).getText().toString();
    }

    /** The screen a drawer entry of the home screen opens, the splash having stored the settings. */
    private static Intent fromHome(String entry) throws Exception {
        return PatientJobsTest.drawer(PatientJobsTest.home(5, "+919876543210"), entry);
    }

    /** The smart pen screen (from the home screen), once the pen is connected and the first appointment's folder is open, with its tool bar. */
    private static LiveModeActivity openPenScreen(SmartPenService pen, String folderId) throws Exception {
        LiveModeActivity a = Robolectric.buildActivity(LiveModeActivity.class, fromHome("Smart pen")).setup().visible().get();
        layout();
        untilTimed(() -> pen.getConnectDevice() != null && folderId.equals(AppGlobals.clipGlobalmodel.getFolder_id()));
        layout();
        // The pen's tool bar is built when the screen's visible height changes (as it does on a
        // device once the window is laid out): here the display is turned.
        RuntimeEnvironment.setQualifiers("+land");
        android.support.v7.widget.RecyclerView settings = a.findViewById(R.id.setting_list);
        untilTimed(() -> settings.getChildCount() > 1);
        return a;
    }

    private static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        return b;
    }

    /** The device's print service: it takes the print jobs the app sends (their names are kept). */
    @org.robolectric.annotation.Implements(android.print.PrintManager.class)
    public static class PrintService {
        static final List<String> jobs = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.robolectric.annotation.Implementation
        protected android.print.PrintJob print(String printJobName, android.print.PrintDocumentAdapter documentAdapter,
                                               android.print.PrintAttributes attributes) {
            jobs.add(printJobName);
            return null;
        }
    }

    /** The shown item of a list at an adapter position, or null. */
    /** Taps the settings menu's item at this position, scrolled into view first. */
    private static void tapSetting(LiveModeActivity a, int position) throws Exception {
        android.support.v7.widget.RecyclerView settings = a.findViewById(R.id.setting_list);
        settings.scrollToPosition(position);
        untilTimed(() -> itemAt(settings, position) != null);
        tap(itemAt(settings, position));
    }

    private static View itemAt(android.support.v7.widget.RecyclerView list, int position) {
        android.support.v7.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static int darkPixels(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (android.graphics.Color.alpha(p) > 200 && android.graphics.Color.red(p) < 100 && android.graphics.Color.blue(p) < 100) n++;
            }
        return n;
    }

    /** The pen's pen-down packet (2D OID 3.0) at (x, y), in the pen's code units. */
    private static byte[] tqlPenDown(int x, int y) {
        byte[] d = new byte[10];
        d[0] = (byte) 0xFE;
        d[1] = 0x01;
        d[2] = 0x60;
        d[4] = (byte) ((x >> 8) & 0x3f);
        d[5] = (byte) x;
        d[8] = (byte) (y >> 6);
        d[9] = (byte) ((y & 0x3f) << 2);
        return d;
    }

    /** The pen's dot packet: (dx, dy) from the pen-down point, with a force (0 lifts the pen). */
    private static byte[] tqlMove(int dx, int dy, int force) {
        byte[] d = new byte[10];
        d[0] = (byte) 0xFC;
        d[1] = 1;
        d[2] = (byte) (0x60 | 0x04 | ((dx >> 6) & 3));
        d[3] = (byte) ((dx & 0x3f) << 2);
        d[4] = (byte) (0x04 | ((dy >> 6) & 3));
        d[5] = (byte) ((dy & 0x3f) << 2);
        d[7] = (byte) ((force >> 8) & 3);
        d[8] = (byte) force;
        return d;
    }

    private static int greenPixels(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (((p >> 8) & 0xff) > 150 && ((p >> 16) & 0xff) < 100) n++;
            }
        return n;
    }

    /** The file a saved record names (its file_path) is kept in the S3 stand-in, under any bucket. */
    private static void assertInS3(String what, Map<String, Object> saved) {
        String key = String.valueOf(saved.get("file_path"));
        assertNotNull(what, server.objects.keySet().stream()
                .filter(k -> k.endsWith(key.substring(key.lastIndexOf('/')))).findFirst().orElse(null));
    }

    /** On a 720x1280 display, with no pad made, a tap on the handwriting screen's Smaller or Larger button leaves the screen open. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void matrixButtonsWithoutAPadLeaveTheHandwritingScreenOpen() throws Exception {
        signIn();
        CanvasClipboardActivity a = Robolectric.buildActivity(CanvasClipboardActivity.class, fromHome("Handwriting")).setup().visible().get();
        layout();
        assertEquals("720x1280", a.getWindowManager().getDefaultDisplay().getWidth() + "x" + a.getWindowManager().getDefaultDisplay().getHeight());
        View smaller = a.findViewById(R.id.setmatrix1);
        assertTrue(smaller.isShown() && a.findViewById(R.id.setmatrix2).isShown());
        click(a, R.id.setmatrix1);
        click(a, R.id.setmatrix2);
        assertTrue(!a.isFinishing() && a.findViewById(R.id.setmatrix1) == smaller && smaller.isShown());
    }
}
