package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.Gson;
import com.selnero.doctor.sixhundredthirtysix.activities.AdvanceSpeech;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.speech.MainVoiceActivity;
import com.selnero.doctor.sixhundredthirtysix.speech.MyService;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabActivity;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabCanvasActivity;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabDataModal;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabPrescriptionFragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h4000dp")
public class TabletJobsTest extends AppRun {

    @Before
    public void emptyServer() {
        server.tables.clear();
        server.received.clear();
        server.objects.clear();
        // the typed part of the page, as the app has it when started: nothing saved or printed yet
        AppGlobals.standard_prescription_data = null;
    }

    /**
     * Job 8: on the tablet, a child's prescription is built from the categories, steps, medicines
     * and health tags of the tablet's database (a template made in the steps dialog is kept on the
     * tablet and by the server) and from the child's due vaccines; it is then saved on the tablet
     * and sent to the server.
     */
    @Test
    public void tabletPrescriptionFromTheLocalDatabaseIsSaved() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        long patient = insert(db, "childrens", "server_id", "61", "child_name", "Ravi Kumar", "mobile", "9811111111", "folder_id", "51", "age", "4");
        insert(db, "childrens", "server_id", "62", "child_name", "Kian Rao", "mobile", "9811111112", "folder_id", "52", "age", "3");
        long medicine = insert(db, "tab_prescription_categories", "server_id", "3", "name", "Medicine", "`index`", "1");
        insert(db, "tab_prescription_categories", "server_id", "7", "name", "Health Tag", "`index`", "2");
        long step = insert(db, "tab_master_prescription_steps", "server_id", "11", "step_title", "Medicine",
                "tab_prescription_category_id", String.valueOf(medicine), "tab_prescription_category_server_id", "3");
        insert(db, "tab_master_prescription_tags", "server_id", "31", "tag_name", "Paracetamol 500",
                "tab_master_prescription_step_id", String.valueOf(step), "tab_master_prescription_step_server_id", "11");
        insert(db, "tab_master_prescription_steps", "server_id", "12", "step_title", "Dose",
                "tab_prescription_category_id", String.valueOf(medicine), "tab_prescription_category_server_id", "3");
        insert(db, "tab_master_prescription_steps", "server_id", "13", "step_title", "Dummy",
                "tab_prescription_category_id", String.valueOf(medicine), "tab_prescription_category_server_id", "3");
        insert(db, "patient_health_tag", "server_id", "41", "name", "Diabetic", "description", "Type 2");
        insert(db, "tab_prescription_categories", "server_id", "5", "name", "Vaccination", "`index`", "3");
        insert(db, "tab_prescription_categories", "server_id", "206", "name", "Vitals", "`index`", "4");
        db.close();
        server.table("child").add(record("id", "61", "child_name", "Ravi Kumar"));
        server.table("vaccination").add(record("id", "71", "child_id", "61", "title", "6 Weeks", "vac_name", "OPV",
                "dose", "1", "vac_type", "ORAL", "status", "PENDING", "vac_date", "18-12-2026", "vac_done_date", ""));

        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        TabPrescriptionFragment f = openPrescription(a, R.id.children_tab);
        RecyclerView categories = f.getView().findViewById(R.id.catg_list);
        assertEquals(4, categories.getAdapter().getItemCount());

        // the medicine category has no template yet: its steps open, with the medicines kept for them
        layout();
        tap(categories.getChildAt(0));
        untilTimed(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog steps = ShadowDialog.getLatestDialog();
        RecyclerView stepList = steps.findViewById(R.id.tab_catg_steps_list);
        layout();
        RecyclerView medicines = stepList.getChildAt(0).findViewById(R.id.tab_catg_steps_list);
        assertEquals(1, medicines.getAdapter().getItemCount());
        // the column after the steps offers a new step, and only that
        View adds = stepList.getChildAt(2);
        assertTrue(adds.findViewById(R.id.add_step_layout).isShown() && !adds.findViewById(R.id.cancel).isShown()
                && !adds.findViewById(R.id.add_new_tag).isShown() && !adds.findViewById(R.id.tab_tags_search).isShown());
        // a tag added to the step without one takes the place of its no-tag line and keeps the server's id
        View dose = stepList.getChildAt(1);
        ((TextView) dose.findViewById(R.id.tab_tags_search)).setText("Twice a day");
        dose.findViewById(R.id.add_tag_search).performClick();
        untilTimed(() -> dose.findViewById(R.id.no_tags_txt).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, dose.findViewById(R.id.tab_catg_steps_list).getVisibility());
        Cursor tag = a.sq.rawQuery("select server_id from tab_master_prescription_tags where tag_name=?", new String[]{"Twice a day"});
        assertTrue(tag.moveToFirst());
        assertEquals(server.list("tab_step_tags").get(0).get("id"), tag.getString(0));
        tag.close();
        medicines.getChildAt(0).findViewById(R.id.rlbg).performClick();
        // a dose picked and taken back again leaves the medicine picked, so the template is named
        RecyclerView doses = dose.findViewById(R.id.tab_catg_steps_list);
        layout();
        doses.getChildAt(0).findViewById(R.id.rlbg).performClick();
        layout();
        doses.getChildAt(0).findViewById(R.id.rlbg_selected).performClick();
        steps.findViewById(R.id.save_as_template).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        assertTrue("the template name is asked for", name != steps && name.findViewById(R.id.add_step_tags) != null);
        ((android.widget.TextView) name.findViewById(R.id.add_step_tags)).setText("Fever");
        name.findViewById(R.id.template_yes).performClick();
        untilTimed(() -> !server.sent("tab_add_template").isEmpty());
        assertEquals("Fever", server.sent("tab_add_template").get(0).get("template_name"));
        // the steps close and the saved template is listed before the next category is tapped
        RecyclerView templates = f.getView().findViewById(R.id.template_list);
        untilTimed(() -> !steps.isShowing() && templates.isShown() && templates.getAdapter().getItemCount() == 1);

        // the patient's health tag, from the tablet's list of them
        tap(categories.getChildAt(1));
        RecyclerView tags = f.getView().findViewById(R.id.tab_health_tag_list);
        untilTimed(() -> tags.getChildCount() > 0);
        tap(tags.getChildAt(0));

        // the child's vaccine due
        tap(categories.getChildAt(2));
        android.widget.ExpandableListView vaccines = f.getView().findViewById(R.id.tablvExp);
        untilTimed(() -> vaccines.getChildCount() > 1);
        ((android.widget.CompoundButton) vaccines.getChildAt(1).findViewById(R.id.vaccine_check)).setChecked(true);
        layout();
        assertEquals("the medicine, health tag and vaccine are on the page", 3, ((RecyclerView) f.getView().findViewById(R.id.gen_pres_list)).getChildCount());

        // two vitals added (their dialog asks no unit), with the vaccines open, go to the
        // prescription and are listed in the Vitals panel
        addVital(f.getView(), "BP", "120/80");
        addVital(f.getView(), "Pulse", "72");
        tap(categories.getChildAt(3));
        RecyclerView vitals = f.getView().findViewById(R.id.tab_vitals_list);
        layout();
        assertEquals("BP", ((TextView) vitals.getChildAt(0).findViewById(R.id.tab_vitals_name)).getText().toString());
        assertEquals("", ((TextView) vitals.getChildAt(0).findViewById(R.id.tab_vitals_unit)).getText().toString());

        f.getView().findViewById(R.id.save_prescription).performClick();
        untilTimed(() -> !server.sent("tab_save_prescription").isEmpty());
        Map<String, Object> saved = server.sent("tab_save_prescription").get(0);
        assertEquals("51", saved.get("folder_id"));
        assertTrue(String.valueOf(saved.get("template_id_string")).contains("Paracetamol 500"));
        assertTrue(String.valueOf(saved.get("template_id_string")).contains("Diabetic"));
        assertTrue(String.valueOf(saved.get("template_id_string")).contains("OPV 1"));
        assertTrue(String.valueOf(saved.get("template_id_string")).contains("BP 120/80, Pulse 72"));
        Cursor template = a.sq.rawQuery("select template_name from tab_prescription_templates where server_id=?",
                new String[]{String.valueOf(server.list("tab_templates").get(0).get("id"))});
        assertTrue("the template keeps the server's id", template.moveToFirst());
        assertEquals("Fever", template.getString(0));
        template.close();
        Cursor kept = a.sq.rawQuery("select prescription_path from tab_patient_prescriptions where patient_local_id=?",
                new String[]{String.valueOf(patient)});
        assertTrue(kept.moveToFirst());
        assertEquals(saved.get("prescription_image"), kept.getString(0));
        kept.close();

        // the next child starts with only the vital added for it
        layout();
        tap(((RecyclerView) a.findViewById(R.id.patient_recycler)).getChildAt(1));
        View next = selectedPrescription(a).getView();
        addVital(next, "Weight", "18 kg");
        next.findViewById(R.id.save_prescription).performClick();
        untilTimed(() -> server.sent("tab_save_prescription").size() > 1);
        String second = String.valueOf(server.sent("tab_save_prescription").get(1).get("template_id_string"));
        assertEquals("52", server.sent("tab_save_prescription").get(1).get("folder_id"));
        assertTrue(second, second.contains("Weight 18 kg") && !second.contains("BP"));
    }


    /**
     * Job 8: the medicine step keeps one medicine, the last picked, even when a search hid the
     * first; that medicine deleted from the prescription takes its block off, the health tag stays.
     */
    @Test
    public void tabletPrescriptionDropsTheMedicineBlockWithItsLastMedicine() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "21", "name", "Ravi Kumar", "mobile", "9811111111", "folder_id", "51");
        long medicine = insert(db, "tab_prescription_categories", "server_id", "3", "name", "Medicine", "`index`", "1");
        insert(db, "tab_prescription_categories", "server_id", "7", "name", "Health Tag", "`index`", "2");
        long step = insert(db, "tab_master_prescription_steps", "server_id", "11", "step_title", "Medicine",
                "tab_prescription_category_id", String.valueOf(medicine), "tab_prescription_category_server_id", "3");
        insert(db, "tab_master_prescription_tags", "server_id", "31", "tag_name", "Paracetamol 500",
                "tab_master_prescription_step_id", String.valueOf(step), "tab_master_prescription_step_server_id", "11");
        insert(db, "tab_master_prescription_tags", "server_id", "32", "tag_name", "Ibuprofen 400",
                "tab_master_prescription_step_id", String.valueOf(step), "tab_master_prescription_step_server_id", "11");
        insert(db, "patient_health_tag", "server_id", "41", "name", "Diabetic", "description", "Type 2");
        db.close();
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        TabPrescriptionFragment f = openPrescription(a);
        RecyclerView categories = f.getView().findViewById(R.id.catg_list);
        layout();
        tap(categories.getChildAt(0));
        untilTimed(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog steps = ShadowDialog.getLatestDialog();
        RecyclerView stepList = steps.findViewById(R.id.tab_catg_steps_list);
        layout();
        RecyclerView picks = stepList.getChildAt(0).findViewById(R.id.tab_catg_steps_list);
        TextView search = stepList.getChildAt(0).findViewById(R.id.tab_tags_search);
        for (String typed : new String[]{"para", "ibu"}) {
            search.setText(typed);
            untilTimed(() -> picks.getChildCount() == 1);
            picks.getChildAt(0).findViewById(R.id.rlbg).performClick();
        }
        search.setText("");
        untilTimed(() -> picks.getChildCount() == 2);
        steps.findViewById(R.id.save_as_template).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.add_step_tags)).setText("Fever");
        name.findViewById(R.id.template_yes).performClick();
        untilTimed(() -> !steps.isShowing());
        tap(categories.getChildAt(1));
        RecyclerView tags = f.getView().findViewById(R.id.tab_health_tag_list);
        untilTimed(() -> tags.getChildCount() > 0);
        tap(tags.getChildAt(0));
        RecyclerView page = f.getView().findViewById(R.id.gen_pres_list);
        untilTimed(() -> page.getChildCount() == 2);

        // the medicine's popup on the page deletes it
        RecyclerView medicines = page.getChildAt(0).findViewById(R.id.pres_sub_gen_list);
        ViewGroup cells = medicines.getChildAt(0).findViewById(R.id.gen_pres_sub_list);
        cells = cells.getChildAt(0).findViewById(R.id.tag_layout);
        assertEquals(1, cells.getChildCount());
        assertTrue(((TextView) cells.getChildAt(0)).getText().toString().startsWith("IBUPROFEN 400"));
        cells.getChildAt(0).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_template_delete));
        untilTimed(() -> page.getChildCount() == 1);
        assertEquals("Health Instruction", ((TextView) page.getChildAt(0).findViewById(R.id.category_title)).getText().toString());
    }

    /**
     * Job 9: handwriting on the tablet's page, opened from the customer's prescription with its
     * details and the doctor's letterhead: saved online (the page uploaded, then
     * tab_save_prescription), or, with the tablet set offline, queued on the device and reported.
     */
    @Test
    public void tabletHandwritingIsSavedOnlineOrQueuedOffline() throws Exception {
        signIn();
        letterhead();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "22", "name", "Meena Rao", "mobile", "9822222222", "folder_id", "52");
        db.close();
        Intent open = PatientJobsTest.drawer(PatientJobsTest.home(5, "+919876543210"), "Tablet");
        TabActivity host = Robolectric.buildActivity(TabActivity.class, open).setup().visible().get();
        TabPrescriptionFragment f = openPrescription(host);

        TabCanvasActivity page = openPage(host);
        assertEquals("Dr Asha", ((TextView) page.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Meena Rao", ((TextView) page.findViewById(R.id.patientName)).getText().toString());
        // Clear before anything is written leaves the page as it is
        click(page, R.id.clear);
        click(page, R.id.pres_click);
        layout();
        ViewGroup surface = page.findViewById(R.id.rlfullprescription);
        stroke(surface.getChildAt(0), 40, 40, 400, 200);
        int[] at = new int[2], sheetAt = new int[2];
        surface.getLocationInWindow(at);
        page.findViewById(R.id.llmain).getLocationInWindow(sheetAt);
        android.graphics.Rect writing = new android.graphics.Rect(at[0] - sheetAt[0], at[1] - sheetAt[1],
                at[0] - sheetAt[0] + surface.getWidth(), at[1] - sheetAt[1] + surface.getHeight());
        click(page, R.id.saveonline);
        untilTimed(() -> {
            startUploads();
            return !server.sent("tab_save_prescription").isEmpty();
        });
        Map<String, Object> saved = server.sent("tab_save_prescription").get(0);
        assertEquals("52", saved.get("folder_id"));
        assertEquals("WRITING", saved.get("prescription_type"));
        String key = String.valueOf(saved.get("prescription_image"));
        byte[] png = object(key.substring(key.lastIndexOf('/') + 1));
        assertNotNull("the page is in S3", png);
        android.graphics.Bitmap sheet = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertTrue("the whole page, with the letterhead and patient written on it", sheet.getHeight() > 1000 && darkPixels(sheet) > 0);
        assertTrue("the handwriting is on the page", bluePixels(sheet, writing) > 0);
        untilTimed(page::isFinishing);

        page.getSharedPreferences("demo_preferences", Context.MODE_PRIVATE).edit().putString("onlineState", "OFF").putString("offlineState", "ON").commit();
        TabCanvasActivity offline = openPage(host);
        click(offline, R.id.saveonline);
        untilTimed(() -> !server.sent("tab_update_offline_status").isEmpty());
        ArrayList<TabDataModal> queued = Util.get_tab_prescription_file(offline);
        assertEquals("52", queued.get(0).getFolder_id());
        assertTrue(new File(queued.get(0).getPrescription_file().get(0)).exists());
        assertEquals(1, server.sent("tab_save_prescription").size());
        untilTimed(offline::isFinishing);

        // with neither switch on nothing is kept, and the progress dialog closes
        page.getSharedPreferences("demo_preferences", Context.MODE_PRIVATE).edit().putString("offlineState", "OFF").commit();
        TabCanvasActivity neither = openPage(host);
        click(neither, R.id.saveonline);
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy instanceof android.app.ProgressDialog);
        untilTimed(() -> !busy.isShowing());
        assertEquals(1, server.sent("tab_update_offline_status").size());
    }

    /**
     * Job 13: the tablet page's setup: the letterhead images and the doctor's signature head and
     * sign it, and layout weights changed on it are kept by the server and given to the next page.
     */
    @Test
    public void tabletPageSetupIsKeptAndApplied() throws Exception {
        signIn();
        letterhead();
        RuntimeEnvironment.getApplication().getSharedPreferences("prescription_images2", Context.MODE_PRIVATE).edit()
                .putString("TOP_HEADER", server.url() + "/selnero/top.png").putString("BOTTOM_FOOTER", server.url() + "/selnero/bottom.png").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("SIGNATURE", server.url() + "/selnero/sign.png").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("weights2", Context.MODE_PRIVATE).edit().clear().commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("demo_preferences", Context.MODE_PRIVATE).edit().putString("signatureState", "ON").commit();
        AppGlobals.setting_id = "0";
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "23", "name", "Kiran Das", "mobile", "9833333333", "folder_id", "53");
        db.close();
        TabActivity host = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        TabPrescriptionFragment f = openPrescription(host);

        TabCanvasActivity page = openPage(host);
        assertEquals(View.VISIBLE, page.findViewById(R.id.header).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.footer).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgsign).getVisibility());
        click(page, R.id.change_pres);
        Dialog setup = ShadowDialog.getLatestDialog();
        setup.findViewById(R.id.headerplus).performClick();
        float header = weight(page, R.id.rlheaderlogomain);
        setup.findViewById(R.id.set_weight).performClick();
        untilTimed(() -> !setup.isShowing());
        assertEquals(1, server.list("prescription_settings").size());

        page.getSharedPreferences("weights2", Context.MODE_PRIVATE).edit().clear().commit();
        TabCanvasActivity next = openPage(host);
        assertEquals(header, weight(next, R.id.rlheaderlogomain), 0.001f);
        assertEquals(header, next.getSharedPreferences("weights2", Context.MODE_PRIVATE).getFloat("headerweight", 0), 0.001f);
    }

    /**
     * Job 10: with the HP print plugin chosen in the prescription's settings, "save and print"
     * saves the page and hands its picture to the plugin.
     */
    @Test
    public void tabletPrescriptionIsHandedToThePrintPlugin() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "24", "name", "Asha Nair", "mobile", "9844444444", "folder_id", "54");
        insert(db, "tab_prescription_categories", "server_id", "7", "name", "Health Tag", "`index`", "1");
        insert(db, "patient_health_tag", "server_id", "42", "name", "Asthma", "description", "Since childhood");
        db.close();
        android.content.pm.PackageInfo plugin = new android.content.pm.PackageInfo();
        plugin.packageName = "com.hp.android.printservice";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
        RuntimeEnvironment.getApplication().getSharedPreferences("demo_preferences", Context.MODE_PRIVATE).edit().clear().commit();

        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        TabPrescriptionFragment f = openPrescription(a);
        ((android.widget.CompoundButton) f.getView().findViewById(R.id.hpState)).setChecked(true);
        RecyclerView categories = f.getView().findViewById(R.id.catg_list);
        layout();
        tap(categories.getChildAt(0));
        RecyclerView tags = f.getView().findViewById(R.id.tab_health_tag_list);
        untilTimed(() -> tags.getChildCount() > 0);
        tap(tags.getChildAt(0));

        f.getView().findViewById(R.id.save_n_print).performClick();
        untilTimed(() -> !server.sent("tab_save_prescription").isEmpty());
        Intent printed = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, printed.getAction());
        assertEquals("com.hp.android.printservice", printed.getPackage());
        android.net.Uri page = printed.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.selnero.doctor.sixhundredthirtysix.provider", page.getAuthority());
        try (java.io.InputStream in = a.getContentResolver().openInputStream(page)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        assertTrue(String.valueOf(server.sent("tab_save_prescription").get(0).get("template_id_string")).contains("Asthma"));
    }

    /**
     * The prescription page shows the patient's address and age, each in its own place (the weight,
     * which the tablet does not know, is not the age), and the handwriting page shows the same address.
     */
    @Test
    public void tabletPrescriptionShowsThePatientsAddress() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "24", "name", "Asha Nair", "mobile", "9844444444", "folder_id", "54",
                "age", "34", "address", "12 Lake Road");
        db.close();
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        TabPrescriptionFragment f = openPrescription(a);
        RecyclerView pages = f.getView().findViewById(R.id.main_prescription_recycle);
        layout();
        View page = pages.getChildAt(0);
        assertEquals("12 Lake Road", ((TextView) page.findViewById(R.id.p_address)).getText().toString());
        assertEquals("12 Lake Road", ((TextView) page.findViewById(R.id.p_address2)).getText().toString());
        assertEquals("34", ((TextView) page.findViewById(R.id.p_age)).getText().toString());
        assertEquals("", ((TextView) f.getView().findViewById(R.id.patient_weight)).getText().toString());
        assertEquals("12 Lake Road", ((TextView) openPage(a).findViewById(R.id.p_address)).getText().toString());
    }

    /**
     * Jobs 8 and 10: an empty prescription is neither saved nor printed, printing needs a printer
     * option, a print plugin that is not installed cannot be chosen, and a follow-up reminder
     * needs a date.
     */
    @Test
    public void tabletRefusesToSaveOrPrintWhatItCannot() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "25", "name", "Vikram Rao", "mobile", "9855555555", "folder_id", "55");
        insert(db, "tab_prescription_categories", "server_id", "7", "name", "Health Tag", "`index`", "1");
        insert(db, "patient_health_tag", "server_id", "43", "name", "Allergic", "description", "Penicillin");
        insert(db, "tab_prescription_categories", "server_id", "209", "name", "Follow up", "`index`", "2");
        db.close();
        RuntimeEnvironment.getApplication().getSharedPreferences("demo_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        TabPrescriptionFragment f = openPrescription(a);

        f.getView().findViewById(R.id.save_prescription).performClick();
        f.getView().findViewById(R.id.save_n_print).performClick();
        assertEquals(a.getString(R.string.write_pres), ShadowToast.getTextOfLatestToast());

        android.widget.CompoundButton hp = f.getView().findViewById(R.id.hpState);
        hp.setChecked(true);
        assertEquals(false, hp.isChecked());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("HP Print Service Plugin"));

        RecyclerView categories = f.getView().findViewById(R.id.catg_list);
        layout();
        tap(categories.getChildAt(0));
        RecyclerView tags = f.getView().findViewById(R.id.tab_health_tag_list);
        untilTimed(() -> tags.getChildCount() > 0);
        tap(tags.getChildAt(0));
        f.getView().findViewById(R.id.save_n_print).performClick();
        assertEquals("Please turn on one printer option from prescription setting", ShadowToast.getTextOfLatestToast());
        untilTimed(() -> true);
        assertTrue(server.sent("tab_save_prescription").isEmpty());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // a follow-up reminder whose date was cleared is refused, and its form says why
        tap(categories.getChildAt(1));
        RecyclerView reminder = f.getView().findViewById(R.id.set_reminder_recycle);
        layout();
        TextView date = reminder.getChildAt(0).findViewById(R.id.reminder_date);
        date.setText("");
        reminder.getChildAt(0).findViewById(R.id.set_reminder).performClick();
        assertEquals("Please select reminder date", String.valueOf(date.getError()));
    }

    /**
     * Job 11 from the home screen: the drawer's voice prescription lists the tablet's appointments;
     * dictated for the one picked and saved, it is queued for that patient (the Saved list shows
     * it) and uploaded in that patient's folder. The drawer's dictation with suggestions writes
     * what is heard and suggests medicines for it.
     */
    @Test
    public void voicePrescriptionFromTheDrawerIsSavedForThePickedPatient() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "26", "name", "Vikram Rao", "mobile", "9866666666", "folder_id", "56");
        insert(db, "appointment_customers", "server_id", "27", "name", "Anil Shah", "mobile", "9877777777", "folder_id", "57",
                "appointment_id", "81", "label", "1##Follow up");
        insert(db, "appointment_customers", "server_id", "28", "name", "Sunita Jain", "mobile", "9888888888", "folder_id", "58",
                "appointment_id", "82", "label", "2##New");
        db.close();
        DrawerActivity home = PatientJobsTest.home(5, "+919876543210");
        MainVoiceActivity a = Robolectric.buildActivity(MainVoiceActivity.class, PatientJobsTest.drawer(home, "Voice prescription")).setup().visible().get();
        RecyclerView patients = a.findViewById(R.id.patient_recycler);
        layout();
        assertEquals("the appointments only", 2, patients.getAdapter().getItemCount());
        tap(patients.getChildAt(1));
        assertEquals("Sunita Jain", a.getTitle().toString());

        for (String words : new String[]{"complaints", "fever", "next line", "cough"})
            AppGlobals.speechDelegate.onSpeechResult(words);
        click(a, R.id.btn_save);
        click(a, R.id.btn_files);
        RecyclerView files = ShadowDialog.getLatestDialog().findViewById(R.id.files_recycler);
        untilTimed(() -> files.getChildCount() == 1);
        assertEquals("Sunita Jain", ((TextView) files.getChildAt(0).findViewById(R.id.patient_name)).getText().toString());
        assertEquals("58", ((TextView) files.getChildAt(0).findViewById(R.id.folder_id)).getText().toString());
        assertEquals(1, ((RecyclerView) files.getChildAt(0).findViewById(R.id.offline_files_item_recycle)).getAdapter().getItemCount());

        untilTimed(() -> {
            startUploads();
            return !server.list("prescriptions").isEmpty();
        });
        Map<String, Object> kept = server.list("prescriptions").get(0);
        assertEquals("58", String.valueOf(kept.get("drive_folder_id")));
        String written = String.valueOf(kept.get("template_id_string"));
        assertTrue(written, written.contains("FEVER") && written.contains("COUGH"));

        // a prescription template the server keeps is listed, renamed there and listed by its new name
        server.table("tab_templates").add(record("id", "91", "template_name", "Fever plan", "data_array", "[]",
                "category_id", "0", "sub_category_id", "0"));
        click(a, R.id.btn_templates);
        RecyclerView templates = a.findViewById(R.id.template_recycler);
        untilTimed(() -> templates.getChildCount() == 1);
        templates.getChildAt(0).findViewById(R.id.template_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.add_step_tags)).setText("Viral fever plan");
        rename.findViewById(R.id.save_tags).performClick();
        untilTimed(() -> "1. Viral fever plan".equals(((TextView) templates.getChildAt(0).findViewById(R.id.template)).getText().toString()));
        assertTrue("the rename dialog is closed", !rename.isShowing());

        AdvanceSpeech dictation = Robolectric.buildActivity(AdvanceSpeech.class, PatientJobsTest.drawer(home, "Dictation with suggestions")).setup().visible().get();
        AppGlobals.speechDelegate.onSpeechResult("paracetamol");
        assertEquals("paracetamol", ((TextView) dictation.findViewById(R.id.txtsymtomps)).getText().toString().trim());
        assertEquals("paracetamol", ((TextView) dictation.findViewById(R.id.suggestion1)).getText().toString());
    }

    /**
     * The tablet's appointments are listed with their tokens and labels, one without a
     * label too; a search that shows a labelled appointment where an unlabelled one was shows
     * its label card.
     */
    @Test
    public void tabletAppointmentsShowTheirLabels() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "27", "name", "Anil Shah", "mobile", "9877777777", "folder_id", "57",
                "appointment_id", "81");
        insert(db, "appointment_customers", "server_id", "28", "name", "Sunita Jain", "mobile", "9888888888", "folder_id", "58",
                "appointment_id", "82", "label", "2##New");
        db.close();
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        RecyclerView patients = a.findViewById(R.id.patient_recycler);
        layout();
        assertEquals(2, patients.getChildCount());
        assertEquals("Anil Shah", ((TextView) patients.getChildAt(0).findViewById(R.id.tab_patient_name)).getText().toString());
        assertTrue("no label card without a label", !patients.getChildAt(0).findViewById(R.id.rlbg).isShown());

        ((TextView) a.findViewById(R.id.tab_search)).setText("Sunita");
        untilTimed(() -> patients.getAdapter().getItemCount() == 1);
        layout();
        View row = patients.getChildAt(0);
        assertEquals("Sunita Jain", ((TextView) row.findViewById(R.id.tab_patient_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.token_count)).getText().toString());
        assertEquals("New", ((TextView) row.findViewById(R.id.tab_child_label)).getText().toString());
        assertTrue("the label card is shown", row.findViewById(R.id.rlbg).isShown());
    }

    /**
     * The invoice's charges follow the prices typed for the services added under a
     * category: a price typed where none was shown adds to what another service's edit left, and
     * a lone decimal point counts as nothing.
     */
    @Test
    public void tabletInvoiceChargesFollowThePricesTyped() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "24", "name", "Asha Nair", "mobile", "9844444444", "folder_id", "54");
        insert(db, "hospital_service_categories", "name", "Dental");
        db.close();
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        click(a, R.id.customer_tab);
        layout();
        View detail = ((RecyclerView) a.findViewById(R.id.user_detail_recycler)).getChildAt(0);
        detail.findViewById(R.id.tab_invoice_layout).performClick();
        Dialog invoice = ShadowDialog.getLatestDialog();
        for (String[] service : new String[][]{{"Cleaning", "100"}, {"X-ray", "0.00"}}) {
            invoice.findViewById(R.id.billing_categories).performClick();
            Dialog categories = ShadowDialog.getLatestDialog();
            layout();
            categories.findViewById(R.id.add).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            ((TextView) add.findViewById(R.id.service_name)).setText(service[0]);
            ((TextView) add.findViewById(R.id.price)).setText(service[1]);
            add.findViewById(R.id.save).performClick();
            categories.dismiss();
        }
        invoice.findViewById(R.id.billing_close).performClick();
        detail.findViewById(R.id.tab_invoice_layout).performClick();
        Dialog bill = ShadowDialog.getLatestDialog();
        layout();
        RecyclerView services = bill.findViewById(R.id.billing_services);
        TextView charges = bill.findViewById(R.id.current_charges);
        assertEquals("100.00", charges.getText().toString());
        ((TextView) services.getChildAt(0).findViewById(R.id.price)).setText("150");
        assertEquals("150.00", charges.getText().toString());
        TextView xray = services.getChildAt(1).findViewById(R.id.price);
        assertEquals("", xray.getText().toString());
        xray.setText("5");
        assertEquals("155.00", charges.getText().toString());
        xray.setText(".");
        assertEquals("150.00", charges.getText().toString());
        assertEquals("150.00", ((TextView) bill.findViewById(R.id.total)).getText().toString());
    }

    /**
     * A date picked from a patient's detail panel shows as that panel's date of birth, and its
     * Update keeps the medical history typed there.
     */
    @Test
    public void tabletDetailPanelKeepsWhatIsPickedAndTyped() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "24", "name", "Asha Nair", "mobile", "9844444444", "folder_id", "54");
        db.close();
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        click(a, R.id.customer_tab);
        layout();
        View detail = ((RecyclerView) a.findViewById(R.id.user_detail_recycler)).getChildAt(0);
        detail.findViewById(R.id.general_date_icon).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2020, 2, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("5-3-2020", ((TextView) detail.findViewById(R.id.tab_patient_dob)).getText().toString());

        ((TextView) detail.findViewById(R.id.tab_medical_history)).setText("Asthma");
        detail.findViewById(R.id.update_general_info).performClick();
        Cursor kept = a.sq.rawQuery("select medical_history from appointment_customers where server_id=?", new String[]{"24"});
        assertTrue(kept.moveToFirst());
        assertEquals("Asthma", kept.getString(0));
        kept.close();
    }

    /**
     * The voice page kept (listed, printed and uploaded) holds every section's title
     * with the lines spoken in it; Save is refused with no patient picked or nothing spoken.
     */
    @Test
    public void voicePageHoldsEverySpokenLine() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "29", "name", "Ritu Sen", "mobile", "9899999999", "folder_id", "59",
                "appointment_id", "83", "label", "1##New");
        // an appointment without a label is listed too
        insert(db, "appointment_customers", "server_id", "30", "name", "Mohan Das", "mobile", "9811111111", "folder_id", "60",
                "appointment_id", "84");
        db.close();
        MainVoiceActivity a = Robolectric.buildActivity(MainVoiceActivity.class).setup().visible().get();
        for (String words : new String[]{"complaints", "fever", "next line", "cough", "diagnosis", "viral fever", "medicine", "paracetamol", "500 mg"})
            AppGlobals.speechDelegate.onSpeechResult(words);
        click(a, R.id.btn_save);
        assertEquals("Please select patient first", ShadowToast.getTextOfLatestToast());
        assertTrue(Util.get_voice_prescription_file(a).isEmpty());

        RecyclerView patients = a.findViewById(R.id.patient_recycler);
        layout();
        assertEquals("Mohan Das", ((TextView) patients.getChildAt(1).findViewById(R.id.tab_patient_name)).getText().toString());
        tap(patients.getChildAt(0));
        click(a, R.id.btn_save);
        ArrayList<TabDataModal> kept = Util.get_voice_prescription_file(a);
        assertEquals(1, kept.size());
        android.graphics.Bitmap page = BitmapFactory.decodeFile(kept.get(0).getFile_path());
        // each row of text, T a title, l a line indented under it
        java.util.List<Integer> rows = textRows(page);
        StringBuilder shape = new StringBuilder();
        for (int x : rows) shape.append(x > java.util.Collections.min(rows) + 5 ? 'l' : 'T');
        assertEquals("every section with its spoken lines: " + rows, "TllTlTlTT", shape.toString());

        // the screen starts a new prescription: nothing spoken in it yet
        click(a, R.id.btn_save);
        assertEquals(a.getString(R.string.write_pres), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Util.get_voice_prescription_file(a).size());
    }

    /**
     * A page queued earlier whose file has gone does not hold back the upload of the
     * one saved now: it reaches the patient's folder and leaves the queue.
     */
    @Test
    public void voicePageIsUploadedPastAQueuedPageWhoseFileIsGone() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "29", "name", "Ritu Sen", "mobile", "9899999999", "folder_id", "59",
                "appointment_id", "83", "label", "1##New");
        db.close();
        MainVoiceActivity a = Robolectric.buildActivity(MainVoiceActivity.class).setup().visible().get();
        TabDataModal gone = new TabDataModal();
        gone.setFolder_id("59");
        gone.setPrescription_file(new ArrayList<>(java.util.Arrays.asList(new File(a.getExternalFilesDir(null), "VoicePrescription/gone.png").getPath())));
        gone.setPrescription_data(new ArrayList<>(java.util.Arrays.asList("[]")));
        Util.voice_prescription_file(new ArrayList<>(java.util.Arrays.asList(gone)), a);

        RecyclerView patients = a.findViewById(R.id.patient_recycler);
        layout();
        tap(patients.getChildAt(0));
        for (String words : new String[]{"complaints", "fever"})
            AppGlobals.speechDelegate.onSpeechResult(words);
        click(a, R.id.btn_save);
        untilTimed(() -> {
            startUploads();
            return !server.list("prescriptions").isEmpty();
        });
        Map<String, Object> kept = server.list("prescriptions").get(0);
        assertEquals("59", String.valueOf(kept.get("drive_folder_id")));
        assertTrue(String.valueOf(kept.get("template_id_string")).contains("FEVER"));
        untilTimed(() -> Util.get_voice_prescription_file(a).size() == 1);
    }

    /**
     * A page of the Saved list ticked after a file of its prescription that is not listed (gone)
     * is selected with its own page data.
     */
    @Test
    public void voiceSavedPageIsSelectedWithItsOwnData() throws Exception {
        MainVoiceActivity a = Robolectric.buildActivity(MainVoiceActivity.class).setup().visible().get();
        File dir = new File(a.getExternalFilesDir(null), "VoicePrescription");
        dir.mkdirs();
        File page = new File(dir, "kept.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(page)) {
            android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        TabDataModal kept = new TabDataModal();
        kept.setFolder_id("59");
        kept.setPatient_name("Ritu Sen");
        ArrayList<String> files = new ArrayList<>(java.util.Arrays.asList(new File(dir, "gone.png").getPath(), page.getPath()));
        kept.setPrescription_file(files);
        kept.setPrescription_print_file(files);
        kept.setPrescription_data(new ArrayList<>(java.util.Arrays.asList("[\"gone\"]", "[\"kept\"]")));
        Util.voice_prescription_file(new ArrayList<>(java.util.Arrays.asList(kept)), a);

        click(a, R.id.btn_files);
        Dialog saved = ShadowDialog.getLatestDialog();
        layout();
        RecyclerView pages = ((RecyclerView) saved.findViewById(R.id.files_recycler)).getChildAt(0)
                .findViewById(R.id.offline_files_item_recycle);
        assertEquals("kept.png", ((TextView) pages.getChildAt(0).findViewById(R.id.file_name)).getText().toString());
        pages.getChildAt(0).findViewById(R.id.item_selected).performClick();
        assertEquals("[\"kept\"]", a.offline_files.get(0).getTemplate_id_string());
    }

    /**
     * A medicine template entered after one was edited (saved, or opened for editing and
     * left) is added to the list, not written over the edited one.
     */
    @Test
    public void voiceMedicineTemplateEnteredAfterAnEditIsAdded() throws Exception {
        MainVoiceActivity a = Robolectric.buildActivity(MainVoiceActivity.class).setup().visible().get();
        click(a, R.id.btn_commands);
        ShadowDialog.getLatestDialog().findViewById(R.id.commands_switch).performClick();
        RecyclerView titles = ShadowDialog.getLatestDialog().findViewById(R.id.commands_recycler);
        titles.scrollToPosition(2);
        untilTimed(() -> titles.findViewHolderForAdapterPosition(2) != null);
        View medicine = titles.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("MEDICINE", ((TextView) medicine.findViewById(R.id.title)).getText().toString());
        medicine.findViewById(R.id.title).performClick();

        medicine.findViewById(R.id.manage).performClick();
        Dialog manage = ShadowDialog.getLatestDialog();
        enterMedicine(manage, "Paracetamol");
        editFirstMedicine(manage);
        manage.findViewById(R.id.submit).performClick();
        enterMedicine(manage, "Cetirizine");

        editFirstMedicine(manage);
        manage.dismiss();
        medicine.findViewById(R.id.manage).performClick();
        manage = ShadowDialog.getLatestDialog();
        enterMedicine(manage, "Ibuprofen");

        manage.findViewById(R.id.list).performClick();
        RecyclerView kept = manage.findViewById(R.id.manage_data_list_recycler);
        layout();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < kept.getChildCount(); i++)
            names.append(((TextView) kept.getChildAt(i).findViewById(R.id.title)).getText()).append(' ');
        assertEquals("Paracetamol Cetirizine Ibuprofen", names.toString().trim());
    }

    /** On a small screen the sections do not all fit: scrolled down to the last, it shows its own title. */
    @Test
    @Config(qualifiers = "w360dp-h260dp")
    public void voiceSectionScrolledIntoViewShowsItsTitle() throws Exception {
        MainVoiceActivity a = Robolectric.buildActivity(MainVoiceActivity.class).setup().visible().get();
        RecyclerView sections = a.findViewById(R.id.prescription_recycler);
        layout();
        sections.scrollBy(0, 10000);
        layout();
        View last = sections.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("ADVICE", ((TextView) last.findViewById(R.id.title)).getText().toString());
    }

    private static void enterMedicine(Dialog manage, String name) {
        ((TextView) manage.findViewById(R.id.medication)).setText(name);
        ((TextView) manage.findViewById(R.id.strength)).setText("500 mg");
        ((TextView) manage.findViewById(R.id.frequency)).setText("TDS");
        manage.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the first kept medicine template for editing, as its row's edit does. */
    private static void editFirstMedicine(Dialog manage) {
        manage.findViewById(R.id.list).performClick();
        RecyclerView kept = manage.findViewById(R.id.manage_data_list_recycler);
        layout();
        kept.getChildAt(0).findViewById(R.id.update_title_commands).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Dictation with suggestions listens from a tap on its microphone until the next tap. */
    @Test
    public void dictationListensFromTheMicrophoneTapToTheNext() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        AdvanceSpeech a = Robolectric.buildActivity(AdvanceSpeech.class).setup().visible().get();
        TextView status = a.findViewById(R.id.pres_recording_txt);
        click(a, R.id.miconoff);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        untilTimed(() -> status.getText().toString().equals(a.getString(R.string.pres_recording1)));

        click(a, R.id.miconoff);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(a.getString(R.string.start_service), status.getText().toString());
    }

    /** A phrase matching a name the list holds many times offers four different names, that one first. */
    @Test
    public void dictationSuggestsFourDifferentNames() throws Exception {
        AdvanceSpeech a = Robolectric.buildActivity(AdvanceSpeech.class).setup().visible().get();
        AppGlobals.speechDelegate.onSpeechResult("aamin 5 mg tablet");
        java.util.List<String> offered = new java.util.ArrayList<>();
        for (int id : new int[] {R.id.suggestion1, R.id.suggestion2, R.id.suggestion3, R.id.suggestion4})
            offered.add(((TextView) a.findViewById(id)).getText().toString());
        assertEquals("Aamin 5 Mg Tablet", offered.get(0));
        assertEquals(offered.toString(), 4, new java.util.HashSet<>(offered).size());
    }

    /** A name picked for a phrase heard with a capital is offered first when the phrase comes again. */
    @Test
    public void dictationOffersAPickedNameFirstNextTime() throws Exception {
        AdvanceSpeech a = Robolectric.buildActivity(AdvanceSpeech.class).setup().visible().get();
        AppGlobals.speechDelegate.onSpeechResult("Azee");
        TextView fourth = a.findViewById(R.id.suggestion4);
        String picked = fourth.getText().toString();
        fourth.performClick();
        AppGlobals.speechDelegate.onSpeechResult("Azee");
        assertEquals(picked, ((TextView) a.findViewById(R.id.suggestion1)).getText().toString());
    }

    /** Opened with no writing screen before it, the tablet asks for the doctor's data for its letterhead. */
    @Test
    public void tabletPageHasTheLetterheadWithoutAWritingScreenFirst() throws Exception {
        signIn();
        PrescriptionJobsTest.keptProfile();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "24", "name", "Ravi Kumar", "mobile", "9844444444", "folder_id", "54");
        db.close();
        TabActivity host = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        untilTimed(() -> "Dr Asha".equals(host.getSharedPreferences("letterhead", Context.MODE_PRIVATE).getString("name", "")));
        openPrescription(host);
        TabCanvasActivity page = openPage(host);
        assertEquals("Dr Asha", ((TextView) page.findViewById(R.id.txtName)).getText().toString());
        assertEquals("MBBS", ((TextView) page.findViewById(R.id.txtEducation)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** The selected customer's prescription, opened from the customer list of the tablet screen. */
    @Test
    public void aTemplateSearchListsTheTemplatesOfEachWord() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "childrens", "server_id", "61", "child_name", "Ravi Kumar", "mobile", "9811111111", "folder_id", "51", "age", "4");
        long medicine = insert(db, "tab_prescription_categories", "server_id", "3", "name", "Medicine", "`index`", "1");
        for (String name : new String[] {"Cold", "Cold fever", "Fever"})
            insert(db, "tab_prescription_templates", "template_name", name, "template_array", "[]", "status", "ACTIVE",
                    "template_type", "STEP_TEMPLATE", "tab_prescription_category_id", String.valueOf(medicine),
                    "tab_prescription_category_server_id", "3");
        db.close();
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        TabPrescriptionFragment f = openPrescription(a, R.id.children_tab);
        layout();
        tap(((RecyclerView) f.getView().findViewById(R.id.catg_list)).getChildAt(0));
        RecyclerView templates = f.getView().findViewById(R.id.template_list);
        untilTimed(() -> templates.isShown() && templates.getAdapter().getItemCount() == 3);
        TextView search = f.getView().findViewById(R.id.template_list_search_edt);
        // a leading space does not list every template
        search.setText(" fever");
        untilTimed(() -> templates.getAdapter().getItemCount() == 2);
        // the second word lists "Fever" too, though "Cold fever" already holds that word
        search.setText("cold fever");
        untilTimed(() -> templates.getAdapter().getItemCount() == 3);
    }

    private static TabPrescriptionFragment openPrescription(TabActivity a) {
        return openPrescription(a, R.id.customer_tab);
    }

    /** The first patient's prescription, opened from the tablet screen's list (customers or children). */
    private static TabPrescriptionFragment openPrescription(TabActivity a, int list) {
        click(a, list);
        return selectedPrescription(a);
    }

    /** The selected patient's prescription, opened from its detail panel. */
    private static TabPrescriptionFragment selectedPrescription(TabActivity a) {
        layout();
        RecyclerView detail = a.findViewById(R.id.user_detail_recycler);
        detail.getChildAt(0).findViewById(R.id.tab_prescription_layout).performClick();
        layout();
        return (TabPrescriptionFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Adds a vital through the prescription page's "Update vitals info" dialog. */
    private static void addVital(View page, String name, String value) {
        // Robolectric's activity reports no focused view where a device reports the window's, which the tap reads
        android.app.Activity host = (android.app.Activity) page.getContext();
        shadowOf(host).setCurrentFocus(host.getWindow().getCurrentFocus());
        page.findViewById(R.id.update_vitals_info).performClick();
        Dialog vital = ShadowDialog.getLatestDialog();
        ((TextView) vital.findViewById(R.id.vital_name)).setText(name);
        ((TextView) vital.findViewById(R.id.vital_value)).setText(value);
        vital.findViewById(R.id.vital_save).performClick();
    }

    /** The handwriting page as the tablet's Handwrite button opens it, waiting for its layout settings. */
    private static TabCanvasActivity openPage(TabActivity host) throws Exception {
        int asked = server.sent("get_prescription_setting_list").size();
        assertEquals(View.VISIBLE, host.findViewById(R.id.tab_handwrite).getVisibility());
        click(host, R.id.tab_handwrite);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(TabCanvasActivity.class.getName(), open.getComponent().getClassName());
        TabCanvasActivity page = Robolectric.buildActivity(TabCanvasActivity.class, open).setup().visible().get();
        if (page.getSharedPreferences("weights2", Context.MODE_PRIVATE).getFloat("headerweight", 0) == 0)
            untilTimed(() -> server.sent("get_prescription_setting_list").size() > asked);
        layout();
        return page;
    }

    /** The doctor's letterhead details as the writing screens keep them. */
    private static void letterhead() {
        RuntimeEnvironment.getApplication().getSharedPreferences("letterhead", Context.MODE_PRIVATE).edit().clear()
                .putString("name", "Dr Asha").putString("education", "MBBS").putString("category", "General")
                .putString("mobile", "9876543210").putString("address", "MG Road").commit();
    }

    private static float weight(android.app.Activity a, int id) {
        return ((android.widget.LinearLayout.LayoutParams) a.findViewById(id).getLayoutParams()).weight;
    }

    private static int bluePixels(android.graphics.Bitmap b, android.graphics.Rect in) {
        int n = 0;
        for (int y = Math.max(in.top, 0); y < Math.min(in.bottom, b.getHeight()); y++)
            for (int x = Math.max(in.left, 0); x < Math.min(in.right, b.getWidth()); x++) {
                int p = b.getPixel(x, y);
                if (android.graphics.Color.blue(p) > 180 && android.graphics.Color.red(p) < 100) n++;
            }
        return n;
    }

    /** The rows of text on a page, top to bottom: the left edge of each row's ink. */
    private static java.util.List<Integer> textRows(android.graphics.Bitmap b) {
        java.util.List<Integer> rows = new ArrayList<>();
        boolean inRow = false;
        for (int y = 0; y < b.getHeight(); y++) {
            int left = -1;
            for (int x = 0; x < b.getWidth() && left < 0; x++) if (android.graphics.Color.red(b.getPixel(x, y)) < 128) left = x;
            if (left >= 0 && !inRow) rows.add(left);
            else if (left >= 0) rows.set(rows.size() - 1, Math.min(left, rows.get(rows.size() - 1)));
            inRow = left >= 0;
        }
        return rows;
    }

    private static int darkPixels(android.graphics.Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (android.graphics.Color.alpha(p) > 200 && android.graphics.Color.red(p) < 80 && android.graphics.Color.green(p) < 80) n++;
            }
        return n;
    }

    private static byte[] object(String name) {
        for (Map.Entry<String, byte[]> e : server.objects.entrySet()) if (e.getKey().endsWith(name)) return e.getValue();
        return null;
    }

    /** Starts the S3 transfer service the app asked for (Robolectric does not start services). */
    private static void startUploads() {
        Intent svc;
        while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (svc.getComponent() != null && svc.getComponent().getClassName().equals(TransferService.class.getName()))
                Robolectric.buildService(TransferService.class, svc).create().startCommand(0, 1);
        }
    }

    private static void signIn() {
        UserDetail u = new Gson().fromJson("{\"user_id\":\"7\",\"mobile\":\"+919876543210\",\"username\":\"Dr Asha\","
                + "\"role_id\":5,\"isVerified\":1,\"thin_app_id\":607}", UserDetail.class);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(u);
    }

    /**
     * The tablet's database as the app takes it on its first start: the shipped selneRo.db placed
     * in /Tablet/Database (the app moves it from there into its own database folder), here with
     * the rows a test gives it.
     */
    static SQLiteDatabase tabletDatabase() throws Exception {
        RuntimeEnvironment.getApplication().getDatabasePath("selneRo.db").delete();
        File dir = new File(Environment.getExternalStorageDirectory(), "Tablet/Database");
        dir.mkdirs();
        File db = new File(dir, "selneRo.db");
        Files.copy(new File("src/main/assets/selneRo.db").toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        d.disableWriteAheadLogging();
        return d;
    }

    private static Map<String, Object> record(String... pairs) {
        Map<String, Object> r = new java.util.LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) r.put(pairs[i], pairs[i + 1]);
        return r;
    }

    static long insert(SQLiteDatabase db, String table, String... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put(pairs[i], pairs[i + 1]);
        return db.insert(table, null, v);
    }

    private static void untilTimed(java.util.function.BooleanSupplier condition) throws InterruptedException {
        until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** A tap on an item of a list, as the list sees it. */
    private static void tap(View v) {
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        View list = (View) v.getParent();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x1, y1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void layout() {
        ShadowLooper.idleMainLooper();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A patient search of two words lists the patients of each word. */
    @Test
    public void aPatientSearchListsThePatientsOfEachWord() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "27", "name", "Anil Shah", "mobile", "9877777777", "appointment_id", "81");
        insert(db, "appointment_customers", "server_id", "28", "name", "Sunita Jain", "mobile", "9888888888", "appointment_id", "82");
        insert(db, "appointment_customers", "server_id", "29", "name", "Sunita Rao", "mobile", "9899999999", "appointment_id", "83");
        db.close();
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        RecyclerView patients = a.findViewById(R.id.patient_recycler);
        TextView search = a.findViewById(R.id.tab_search);
        search.setText("anil");
        untilTimed(() -> patients.getAdapter().getItemCount() == 1);
        search.setText("anil sunita");
        untilTimed(() -> patients.getAdapter().getItemCount() == 3);
    }

    /** A sub-category search of two words lists the sub-categories of each word. */
    @Test
    public void aSubCategorySearchListsTheSubCategoriesOfEachWord() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "24", "name", "Asha Nair", "mobile", "9844444444", "folder_id", "54");
        db.close();
        View page = openPrescription(Robolectric.buildActivity(TabActivity.class).setup().visible().get()).getView();
        RecyclerView subs = page.findViewById(R.id.symptoms_catg_list);
        TextView search = page.findViewById(R.id.tab_sub_catg_search);
        String[] names = {"Fever", "Dry cough", "Wet cough"};
        for (int i = 0; i < names.length; i++) {
            int n = i + 1;
            search.setText(names[i]);
            page.findViewById(R.id.add_tag_search).performClick();
            untilTimed(() -> subs.getAdapter() != null && subs.getAdapter().getItemCount() == n);
        }
        search.setText("fever");
        untilTimed(() -> subs.getAdapter().getItemCount() == 1);
        search.setText("fever cough");
        untilTimed(() -> subs.getAdapter().getItemCount() == 3);
    }

    /** A patient picked from a search keeps what its panel saves once the search is cleared. */
    @Test
    public void aPatientPickedFromASearchKeepsItsUpdate() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "24", "name", "Asha Nair", "mobile", "9844444444");
        insert(db, "appointment_customers", "server_id", "25", "name", "Ravi Das", "mobile", "9855555555");
        db.close();
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().visible().get();
        click(a, R.id.customer_tab);
        RecyclerView patients = a.findViewById(R.id.patient_recycler);
        TextView search = a.findViewById(R.id.tab_search);
        search.setText("ravi");
        untilTimed(() -> patients.getAdapter().getItemCount() == 1);
        tap(patients.getChildAt(0));
        search.setText("");
        untilTimed(() -> patients.getAdapter().getItemCount() == 2);
        View detail = ((RecyclerView) a.findViewById(R.id.user_detail_recycler)).getChildAt(0);
        ((TextView) detail.findViewById(R.id.tab_medical_history)).setText("Asthma");
        detail.findViewById(R.id.update_general_info).performClick();
        Cursor kept = a.sq.rawQuery("select server_id from appointment_customers where medical_history=?", new String[]{"Asthma"});
        assertTrue(kept.moveToFirst());
        assertEquals("25", kept.getString(0));
        kept.close();
    }

    /** A health tag search of two words lists the health tags of each word. */
    @Test
    public void aHealthTagSearchListsTheTagsOfEachWord() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "24", "name", "Asha Nair", "mobile", "9844444444", "folder_id", "54");
        insert(db, "tab_prescription_categories", "server_id", "7", "name", "Health Tag", "`index`", "1");
        for (String name : new String[] {"Diabetic", "Asthma", "Allergic asthma"})
            insert(db, "patient_health_tag", "name", name, "description", "");
        db.close();
        TabPrescriptionFragment f = openPrescription(Robolectric.buildActivity(TabActivity.class).setup().visible().get());
        layout();
        tap(((RecyclerView) f.getView().findViewById(R.id.catg_list)).getChildAt(0));
        RecyclerView tags = f.getView().findViewById(R.id.tab_health_tag_list);
        untilTimed(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 3);
        TextView search = f.getView().findViewById(R.id.tab_tags_search);
        search.setText("diabetic");
        untilTimed(() -> tags.getAdapter().getItemCount() == 1);
        search.setText("diabetic asthma");
        untilTimed(() -> tags.getAdapter().getItemCount() == 3);
    }

    /** A step's tag search of two words lists the tags of each word. */
    @Test
    public void aStepTagSearchListsTheTagsOfEachWord() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "21", "name", "Ravi Kumar", "mobile", "9811111111", "folder_id", "51");
        long medicine = insert(db, "tab_prescription_categories", "server_id", "3", "name", "Medicine", "`index`", "1");
        long step = insert(db, "tab_master_prescription_steps", "server_id", "11", "step_title", "Medicine",
                "tab_prescription_category_id", String.valueOf(medicine), "tab_prescription_category_server_id", "3");
        for (String name : new String[] {"Paracetamol 500", "Ibuprofen 400", "Ibuprofen 200"})
            insert(db, "tab_master_prescription_tags", "tag_name", name,
                    "tab_master_prescription_step_id", String.valueOf(step), "tab_master_prescription_step_server_id", "11");
        db.close();
        TabPrescriptionFragment f = openPrescription(Robolectric.buildActivity(TabActivity.class).setup().visible().get());
        layout();
        tap(((RecyclerView) f.getView().findViewById(R.id.catg_list)).getChildAt(0));
        untilTimed(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView stepList = ShadowDialog.getLatestDialog().findViewById(R.id.tab_catg_steps_list);
        layout();
        RecyclerView picks = stepList.getChildAt(0).findViewById(R.id.tab_catg_steps_list);
        assertEquals(3, picks.getAdapter().getItemCount());
        TextView search = stepList.getChildAt(0).findViewById(R.id.tab_tags_search);
        search.setText("paracetamol");
        untilTimed(() -> picks.getAdapter().getItemCount() == 1);
        search.setText("paracetamol ibuprofen");
        untilTimed(() -> picks.getAdapter().getItemCount() == 3);
    }

    /** A health tag picked from a search is the one the prescription gets. */
    @Test
    public void aHealthTagPickedFromASearchIsTheOneSaved() throws Exception {
        signIn();
        SQLiteDatabase db = tabletDatabase();
        insert(db, "appointment_customers", "server_id", "24", "name", "Asha Nair", "mobile", "9844444444", "folder_id", "54");
        insert(db, "tab_prescription_categories", "server_id", "7", "name", "Health Tag", "`index`", "1");
        insert(db, "patient_health_tag", "server_id", "41", "name", "Diabetic", "description", "Type 2");
        insert(db, "patient_health_tag", "server_id", "42", "name", "Asthma", "description", "Since childhood");
        db.close();
        TabPrescriptionFragment f = openPrescription(Robolectric.buildActivity(TabActivity.class).setup().visible().get());
        layout();
        tap(((RecyclerView) f.getView().findViewById(R.id.catg_list)).getChildAt(0));
        RecyclerView tags = f.getView().findViewById(R.id.tab_health_tag_list);
        untilTimed(() -> tags.getChildCount() == 2);
        ((TextView) f.getView().findViewById(R.id.tab_tags_search)).setText("asthma");
        untilTimed(() -> tags.getChildCount() == 1);
        tap(tags.getChildAt(0));
        f.getView().findViewById(R.id.save_prescription).performClick();
        untilTimed(() -> !server.sent("tab_save_prescription").isEmpty());
        String saved = String.valueOf(server.sent("tab_save_prescription").get(0).get("template_id_string"));
        assertTrue(saved, saved.contains("Asthma") && !saved.contains("Diabetic"));
    }

    /**
     * A medicine line shown again (MEDICINE said again) before the suggestions of its name open
     * shows one list of suggestions, under the name shown now, not another for the line it replaced.
     */
    @Test
    public void voiceMedicineShownAgainOpensOneSuggestionList() throws Exception {
        MainVoiceActivity a = Robolectric.buildActivity(MainVoiceActivity.class).setup().visible().get();
        a.selectedMedicine("paracetamol", "PARACETAMOL 500 MG");
        for (String words : new String[]{"medicine", "paracetamol", "medicine"})
            AppGlobals.speechDelegate.onSpeechResult(words);
        layout();
        AppGlobals.speechDelegate.onSpeechResult("medicine");
        RecyclerView sections = a.findViewById(R.id.prescription_recycler);
        untilTimed(() -> ((android.widget.AutoCompleteTextView) ((ViewGroup) ((RecyclerView) sections.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.prescription_sub_recyclerview)).getChildAt(0).findViewById(R.id.medication_layout)).getChildAt(1)).isPopupShowing());
        assertEquals(1, popups(a).size());
    }

    /** The popup windows on screen, such as the suggestion lists of the fields. */
    private static java.util.List<View> popups(Context c) {
        java.util.List<View> shown = new ArrayList<>();
        for (View root : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(c.getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (root.getClass().getName().endsWith("PopupDecorView")) shown.add(root);
        return shown;
    }
}
