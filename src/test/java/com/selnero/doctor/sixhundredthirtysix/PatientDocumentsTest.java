package com.selnero.doctor.sixhundredthirtysix;

import static com.selnero.doctor.sixhundredthirtysix.PatientJobsTest.addChild;
import static com.selnero.doctor.sixhundredthirtysix.PatientJobsTest.count;
import static com.selnero.doctor.sixhundredthirtysix.PatientJobsTest.openSchedule;
import static com.selnero.doctor.sixhundredthirtysix.PatientJobsTest.photo;
import static com.selnero.doctor.sixhundredthirtysix.PatientJobsTest.row;
import static com.selnero.doctor.sixhundredthirtysix.PatientJobsTest.signedIn;
import static com.selnero.doctor.sixhundredthirtysix.PatientJobsTest.startTransfers;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.DocumentActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentFileDetailActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationActivity;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentCategoryFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentSharedFileFrag;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentSharedFolderFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * My folders shared with a number, their permissions and illness tags; shared folders and files,
 * a folder's files by category, a file's detail, download and delete.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PatientDocumentsTest extends AppRun {

    static final String DOCTOR = "+919876543210";
    static final String PATIENT = "+919812345678";

    @Before
    public void emptyServer() {
        server.tables.clear();
        server.received.clear();
        server.objects.clear();
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", "1");
        u.put("mobile", DOCTOR);
        u.put("username", "Dr Asha");
        u.put("role_id", 5);
        server.table("user").add(u);
        category(1, "Prescriptions");
        category(2, "X-ray");
    }

    static void category(int id, String name) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("category_name", name);
        server.table("file_category").add(c);
    }

    /** A file the doctor put in a folder, kept in the S3 stand-in under its key. */
    static Map<String, Object> file(int id, Object folder, int category, String name, String type) throws Exception {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", id);
        f.put("user_id", 1);
        f.put("mobile", DOCTOR);
        f.put("drive_folder_id", Integer.parseInt(String.valueOf(folder)));
        f.put("category_id", category);
        f.put("list_type", "FILE");
        f.put("listing_type", "OTHER");
        f.put("file_type", type);
        f.put("file_name", name);
        f.put("download_key", name);
        f.put("file_path", "https://selnero.s3.amazonaws.com/" + name);
        f.put("file_size", "1 KB");
        f.put("created", "18-12-2026");
        f.put("caption", "");
        f.put("file_caption", "");
        f.put("memo_text", "");
        f.put("memo_label", "");
        f.put("name", "Dr Asha");
        f.put("is_selected", "no");
        server.table("drive_file").add(f);
        server.objects.put("/selnero/" + name, Files.readAllBytes(photo().toPath()));
        return f;
    }

    static Map<String, Object> share(int id, int folder, int file) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("drive_share_id", id);
        s.put("drive_folder_id", folder);
        s.put("drive_file_id", file);
        s.put("share_from_mobile", DOCTOR);
        s.put("share_with_mobile", PATIENT);
        s.put("share_time", "10:30");
        server.table("drive_share").add(s);
        return s;
    }

    static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static int rows(Fragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.recyclerview1);
        return rv.getAdapter() == null || !rv.isShown() ? -1 : rv.getAdapter().getItemCount();
    }

    static File downloaded(String name) {
        return new File(Environment.getExternalStorageDirectory() + File.separator + "mBroadcast/"
                + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/" + name);
    }

    @Test
    public void aSharedFolderOpensOnItsCategoriesAndACategorysFileDownloads() throws Exception {
        Map<String, Object> folder = new LinkedHashMap<>();
        folder.put("folder_id", "50");
        folder.put("user_id", "1");
        folder.put("folder_name", "Meera reports");
        folder.put("allow_add_file", "NO");
        server.table("folder").add(folder);
        file(60, 50, 1, "rx.pdf", "PDF");
        file(61, 50, 2, "chest.jpg", "IMAGE");
        share(70, 50, 0);
        signedIn(1, PATIENT);

        // The documents screen as the children list opens it; the second tab lists shared folders.
        DocumentActivity d = Robolectric.buildActivity(DocumentActivity.class, new Intent().putExtra("MOBILE", "")).setup().get();
        ((TabLayout) d.findViewById(R.id.tabs)).getTabAt(1).select();
        DocumentSharedFolderFrag shared = page(d, DocumentSharedFolderFrag.class);
        until(() -> rows(shared) == 1);
        RecyclerView folders = shared.getView().findViewById(R.id.recyclerview1);
        row(folders, 0).findViewById(R.id.img1).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), open.getComponent().getClassName());

        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, open).setup().get();
        assertEquals("Meera reports", ((TextView) detail.findViewById(R.id.doc_title)).getText().toString());
        until(() -> count(detail, R.id.categoryList) == 2);
        RecyclerView categories = detail.findViewById(R.id.categoryList);
        assertEquals("X-ray", ((TextView) row(categories, 1).findViewById(R.id.category_name)).getText().toString());
        assertEquals("1", ((TextView) row(categories, 1).findViewById(R.id.fileCount)).getText().toString());
        row(categories, 1).findViewById(R.id.rlMain).performClick();
        until(() -> count(detail, R.id.fileList) == 1);
        RecyclerView files = detail.findViewById(R.id.fileList);
        assertEquals("X-ray", ((TextView) detail.findViewById(R.id.category_head)).getText().toString());

        // While the S3 stand-in lacks the file, its download fails and the row offers it again.
        Map<String, byte[]> stored = new LinkedHashMap<>(server.objects);
        server.objects.clear();
        View chest = row(files, 0);
        chest.findViewById(R.id.download).performClick();
        assertFalse(chest.findViewById(R.id.download).isShown());
        startTransfers();
        until(() -> chest.findViewById(R.id.download).isShown());
        assertFalse(chest.findViewById(R.id.dProgress).isShown());
        server.objects.putAll(stored);

        // The row's download fetches the file from the S3 stand-in into the app's folder.
        chest.findViewById(R.id.download).performClick();
        startTransfers();
        until(() -> downloaded("chest.jpg").length() > 0);
        assertArrayEquals(server.objects.get("/selnero/chest.jpg"), Files.readAllBytes(downloaded("chest.jpg").toPath()));

        // Back shows the categories again.
        detail.onBackPressed();
        until(() -> detail.findViewById(R.id.categoryList).isShown());
    }

    @Test
    public void aReceivedFileShowsItsDetailDownloadsAndIsUnshared() throws Exception {
        file(62, 0, 0, "xray.jpg", "IMAGE");
        share(71, 0, 62);
        signedIn(1, PATIENT);

        // As a file-share notification opens the documents: the received files page.
        NewDocumentMain d = Robolectric.buildActivity(NewDocumentMain.class,
                new Intent().putExtra("MOBILE", "").putExtra("FRAGID", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        DocumentSharedFileFrag received = page(d, DocumentSharedFileFrag.class);
        until(() -> rows(received) == 1);
        RecyclerView files = received.getView().findViewById(R.id.recyclerview1);
        row(files, 0).findViewById(R.id.img1).performClick();
        Intent open = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(DocumentFileDetailActivity.class.getName(), open.getComponent().getClassName());

        DocumentFileDetailActivity f = Robolectric.buildActivity(DocumentFileDetailActivity.class, open).setup().get();
        assertEquals("xray.jpg", ((TextView) f.findViewById(R.id.foldername)).getText().toString());
        f.findViewById(R.id.download).performClick();
        startTransfers();
        until(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(server.objects.get("/selnero/xray.jpg"), Files.readAllBytes(downloaded("xray.jpg").toPath()));

        f.findViewById(R.id.unshare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        until(f::isFinishing);
        assertTrue(server.table("drive_share").isEmpty());
    }

    @Test
    public void sharedFoldersAndFilesPastTheFirstPageShowEachOnce() throws Exception {
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> folder = new LinkedHashMap<>();
            folder.put("folder_id", String.valueOf(100 + i));
            folder.put("user_id", "1");
            folder.put("folder_name", "Folder " + i);
            folder.put("allow_add_file", "NO");
            server.table("folder").add(folder);
            share(200 + i, 100 + i, 0);
        }
        List<String> scans = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            scans.add("scan" + i + ".jpg");
            file(300 + i, 0, 0, "scan" + i + ".jpg", "IMAGE");
            share(400 + i, 0, 300 + i);
        }
        signedIn(1, PATIENT);

        // Scrolling to the end of the shared folders' first page brings the second.
        DocumentActivity d = Robolectric.buildActivity(DocumentActivity.class, new Intent().putExtra("MOBILE", "")).setup().get();
        ((TabLayout) d.findViewById(R.id.tabs)).getTabAt(1).select();
        DocumentSharedFolderFrag shared = page(d, DocumentSharedFolderFrag.class);
        until(() -> rows(shared) == 20);
        toTheEnd(shared);
        until(() -> rows(shared) == 25);
        assertEquals("Folder 25", text(row(shared.getView().findViewById(R.id.recyclerview1), 24), R.id.foldername));

        // The received files show their second and third pages, each file once, in order.
        ((TabLayout) d.findViewById(R.id.tabs)).getTabAt(2).select();
        DocumentSharedFileFrag received = page(d, DocumentSharedFileFrag.class);
        until(() -> rows(received) == 20);
        toTheEnd(received);
        until(() -> rows(received) == 40);
        toTheEnd(received);
        until(() -> rows(received) == 45);
        RecyclerView files = received.getView().findViewById(R.id.recyclerview1);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 45; i++) shown.add(text(row(files, i), R.id.foldername));
        assertEquals(scans, shown);
    }

    /** Scrolls a documents page's grid down to its last row, as a finger would. */
    static void toTheEnd(Fragment f) {
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) f.getView().findViewById(R.id.recyclerview1)).scrollBy(0, 100000);
    }

    @Test
    public void aChildsDocumentsByCategory() throws Exception {
        signedIn(5, DOCTOR);
        Map<String, Object> child = addChild("Kabir", "+919000000001");
        file(63, child.get("folder_id"), 1, "kabir-rx.pdf", "PDF");
        file(64, child.get("folder_id"), 2, "kabir-hand.jpg", "IMAGE");
        file(65, child.get("folder_id"), 2, "kabir-chest.jpg", "IMAGE");
        VaccinationActivity v = openSchedule();
        ((TabLayout) v.findViewById(R.id.tabs)).getTabAt(3).select();
        DocumentCategoryFragment docs = page(v, DocumentCategoryFragment.class);
        RecyclerView categories = docs.getView().findViewById(R.id.categoryList);
        until(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        assertEquals("2", ((TextView) row(categories, 1).findViewById(R.id.fileCount)).getText().toString());
        row(categories, 1).findViewById(R.id.rlMain).performClick();
        Intent open = shadowOf(v).getNextStartedActivity();
        assertEquals("VACCINE", open.getStringExtra("CASE"));

        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, open).setup().get();
        assertEquals("Kabir", ((TextView) detail.findViewById(R.id.doc_title)).getText().toString());
        until(() -> count(detail, R.id.fileList) == 2);
        assertEquals(2, ((Number) server.sent("get_folder_file_list").get(0).get("category_id")).intValue());
    }

    /** The doctor's documents as the app opens them on the folders page, with the list loaded. */
    static NewDocumentMain myFolders() throws Exception {
        return myFoldersShown().get();
    }

    static ActivityController<NewDocumentMain> myFoldersShown() throws Exception {
        ActivityController<NewDocumentMain> c = Robolectric.buildActivity(NewDocumentMain.class,
                new Intent().putExtra("MOBILE", "").putExtra("FRAGID", 0)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        until(() -> !server.sent("new_get_my_folder_list").isEmpty());
        return c;
    }

    /** A folder of the doctor's own, as the add-folder dialog sends it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> folder(String name) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("user_id", "1");
        b.put("mobile", DOCTOR);
        b.put("folder_name", name);
        b.put("other_number", "");
        return (Map<String, Object>) server.commands.get("add_folder").handle(b).data;
    }

    /** Taps an item of the popup menu the screen shows. */
    static void choose(Activity a, String title) {
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListView items = list(shown.get(shown.size() - 1));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void aFolderForANumberIsSharedGivenAddFilePermissionUnsharedAndFoundByItsPatientsTag() throws Exception {
        Map<String, Object> ravi = new LinkedHashMap<>();
        ravi.put("user_id", "2");
        ravi.put("mobile", PATIENT);
        ravi.put("username", "Ravi");
        ravi.put("role_id", 1);
        server.table("user").add(ravi);
        Map<String, Object> patient = new LinkedHashMap<>();
        patient.put("id", "30");
        patient.put("mobile", PATIENT);
        server.table("customer").add(patient);
        Map<String, Object> asthma = new LinkedHashMap<>();
        asthma.put("id", "9");
        asthma.put("user_id", "1");
        asthma.put("tag_name", "Asthma");
        asthma.put("is_selected", "NO");
        asthma.put("cycle_time", "");
        asthma.put("course_time", "");
        server.table("illness_tag").add(asthma);
        Map<String, Object> tagged = new LinkedHashMap<>();
        tagged.put("patient_id", "30");
        tagged.put("patient_type", "CUSTOMER");
        tagged.put("tag_id", "9");
        server.table("patient_tag").add(tagged);
        folder("Own notes");
        signedIn(5, DOCTOR);
        NewDocumentMain d = myFolders();

        // A folder made for the patient's number is shared with that number.
        click(d, R.id.add_folder);
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.message)).setText("Ravi reports");
        add.findViewById(R.id.chkother).performClick();
        ((TextView) add.findViewById(R.id.number_other)).setText(PATIENT.substring(3));
        add.findViewById(R.id.iv_send_message).performClick();
        until(() -> count(d, R.id.recyclerview1) == 2 && !add.isShowing());
        Map<String, Object> kept = server.table("folder").get(1);
        Map<String, Object> share = server.table("drive_share").get(0);
        assertEquals(kept.get("folder_id"), String.valueOf(share.get("drive_folder_id")));
        assertEquals(PATIENT, share.get("share_with_mobile"));
        RecyclerView folders = d.findViewById(R.id.recyclerview1);
        assertEquals("1", text(row(folders, 1), R.id.shareCount));

        // The patient may add files to it.
        row(folders, 1).findViewById(R.id.llsharable).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        until(() -> "YES".equals(kept.get("allow_add_file")) && server.sent("new_get_my_folder_list").size() >= 3);
        until(() -> count(d, R.id.recyclerview1) == 2);
        ImageView sharable = row(d.findViewById(R.id.recyclerview1), 1).findViewById(R.id.sharable);
        assertEquals(R.drawable.sharable_checked, shadowOf(sharable.getDrawable()).getCreatedFromResId());

        // "Shared With" lists the number; unsharing it leaves the folder shared with no one.
        row(d.findViewById(R.id.recyclerview1), 1).findViewById(R.id.openMenu).performClick();
        choose(d, "Shared With");
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recsharedwith) != null);
        RecyclerView with = ShadowDialog.getLatestDialog().findViewById(R.id.recsharedwith);
        assertEquals(PATIENT, text(row(with, 0), R.id.nummber));
        assertEquals("Ravi", text(row(with, 0), R.id.name));
        row(with, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        until(() -> server.table("drive_share").isEmpty());
        until(() -> count(d, R.id.recyclerview1) == 2 && "".equals(text(row(d.findViewById(R.id.recyclerview1), 1), R.id.shareCount)));

        // Filtering by the patient's illness tag leaves only the patient's folder.
        click(d, R.id.rlimgfilter);
        Dialog tags = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.findViewById(R.id.tags_list2) != null) tags = shown;
        RecyclerView tagList = tags.findViewById(R.id.tags_list2);
        until(() -> tagList.getAdapter() != null && tagList.getAdapter().getItemCount() == 1);
        assertEquals("Asthma", text(row(tagList, 0), R.id.txttags));
        row(tagList, 0).findViewById(R.id.rlbg).performClick();
        assertEquals(R.drawable.label_selected_bg, shadowOf(row(tagList, 0).findViewById(R.id.rlbg).getBackground()).getCreatedFromResId());
        tags.findViewById(R.id.crd_select_tag).performClick();
        until(() -> count(d, R.id.recyclerview1) == 1);
        assertEquals("9", server.sent("new_get_my_folder_list").get(server.sent("new_get_my_folder_list").size() - 1).get("tag_id"));
        assertEquals("Ravi reports", text(row(d.findViewById(R.id.recyclerview1), 0), R.id.foldername));

        // By files: By folder is no longer ticked.
        click(d, R.id.rad_by_files);
        assertFalse(((android.widget.RadioButton) d.findViewById(R.id.rad_by_folder)).isChecked());
    }

    @Test
    public void theOwnerDeletesAFileOfHisFolder() throws Exception {
        Map<String, Object> f = folder("Kabir xray");
        file(66, f.get("folder_id"), 2, "kabir-knee.jpg", "IMAGE");
        file(67, f.get("folder_id"), 2, "kabir-foot.jpg", "IMAGE");
        signedIn(5, DOCTOR);
        NewDocumentMain d = myFolders();
        until(() -> count(d, R.id.recyclerview1) == 1);
        assertEquals("2", text(row(d.findViewById(R.id.recyclerview1), 0), R.id.filescount));
        row(d.findViewById(R.id.recyclerview1), 0).findViewById(R.id.img1).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals("DELETE", open.getStringExtra("FLAG"));

        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, open).setup().get();
        until(() -> count(detail, R.id.categoryList) == 2);
        row(detail.findViewById(R.id.categoryList), 1).findViewById(R.id.rlMain).performClick();
        until(() -> count(detail, R.id.fileList) == 2);
        row(detail.findViewById(R.id.fileList), 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        until(() -> "File deleted successfully".equals(ShadowToast.getTextOfLatestToast()) && count(detail, R.id.fileList) == 1);
        assertEquals(67, ((Number) server.table("drive_file").get(0).get("id")).intValue());
        assertEquals(1, server.table("drive_file").size());
        assertFalse(server.objects.containsKey("/selnero/kabir-knee.jpg"));
    }

    @Test
    public void theOwnerAddsAFileToAFolderAndTheNumberItIsSharedWithSeesIt() throws Exception {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("user_id", "1");
        b.put("mobile", DOCTOR);
        b.put("folder_name", "Ravi reports");
        b.put("other_number", PATIENT);
        Object id = ((Map<?, ?>) server.commands.get("add_folder").handle(b).data).get("folder_id");
        signedIn(5, DOCTOR);
        NewDocumentMain d = myFolders();
        until(() -> count(d, R.id.recyclerview1) == 1);
        row(d.findViewById(R.id.recyclerview1), 0).findViewById(R.id.img1).performClick();
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        until(() -> count(detail, R.id.categoryList) == 2);
        assertFalse(detail.findViewById(R.id.add_file).isShown());

        // In the X-ray category the owner picks a picture; it goes to S3, then into the folder.
        row(detail.findViewById(R.id.categoryList), 1).findViewById(R.id.rlMain).performClick();
        click(detail, R.id.add_file);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        startTransfers();
        until(() -> count(detail, R.id.fileList) == 1);
        // Back on the categories, X-ray counts the new file.
        detail.onBackPressed();
        until(() -> count(detail, R.id.categoryList) == 2 && "1".equals(text(row(detail.findViewById(R.id.categoryList), 1), R.id.fileCount)));
        Map<String, Object> kept = server.table("drive_file").get(0);
        assertEquals(2, ((Number) kept.get("category_id")).intValue());
        assertEquals("IMAGE", kept.get("file_type"));
        assertTrue(server.objects.containsKey("/selnero/" + kept.get("download_key")));

        // The number the folder is shared with finds the file there, and cannot add one.
        signedIn(1, PATIENT);
        Intent shared = new Intent().putExtra("title", "Ravi reports").putExtra("FLAG", "UNSHARE").putExtra("WHERE", "DOCUMENT")
                .putExtra("ID", Integer.parseInt(String.valueOf(id)));
        DocumentDetailActivity seen = Robolectric.buildActivity(DocumentDetailActivity.class, shared).setup().get();
        until(() -> count(seen, R.id.categoryList) == 2);
        assertEquals("1", text(row(seen.findViewById(R.id.categoryList), 1), R.id.fileCount));
        row(seen.findViewById(R.id.categoryList), 1).findViewById(R.id.rlMain).performClick();
        until(() -> count(seen, R.id.fileList) == 1);
        assertFalse(seen.findViewById(R.id.add_file).isShown());
    }

    @Test
    public void backFromAFolderTheOwnerAddedTwoFilesToShowsItsNewCount() throws Exception {
        folder("Kabir xray");
        signedIn(5, DOCTOR);
        ActivityController<NewDocumentMain> c = myFoldersShown();
        NewDocumentMain d = c.get();
        until(() -> count(d, R.id.recyclerview1) == 1);
        assertEquals("0", text(row(d.findViewById(R.id.recyclerview1), 0), R.id.filescount));
        row(d.findViewById(R.id.recyclerview1), 0).findViewById(R.id.img1).performClick();
        c.pause();
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        until(() -> count(detail, R.id.categoryList) == 2);
        row(detail.findViewById(R.id.categoryList), 1).findViewById(R.id.rlMain).performClick();
        for (int n = 1; n <= 2; n++) {
            click(detail, R.id.add_file);
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo())));
            startTransfers();
            final int added = n;
            until(() -> count(detail, R.id.fileList) == added);
        }

        // Back to the categories, Back again to the folders: the row counts the two files.
        detail.onBackPressed();
        until(() -> count(detail, R.id.categoryList) == 2);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        c.resume();
        until(() -> count(d, R.id.recyclerview1) == 1 && "2".equals(text(row(d.findViewById(R.id.recyclerview1), 0), R.id.filescount)));
    }

    /** A parent sees his child's files and the doctor's memo by category; the memo offers him no delete. */
    @Test
    public void aMemoInAChildsDocumentsOffersNoDeleteToTheParent() throws Exception {
        Map<String, Object> child = addChild("Kabir", PATIENT);
        file(64, child.get("folder_id"), 2, "kabir-hand.jpg", "IMAGE");
        Map<String, Object> memo = file(65, child.get("folder_id"), 2, "note.txt", "TEXT");
        memo.put("listing_type", "MEMO");
        memo.put("memo_text", "Fasting before the scan");
        signedIn(1, PATIENT);
        VaccinationActivity v = openSchedule();
        ((TabLayout) v.findViewById(R.id.tabs)).getTabAt(3).select();
        RecyclerView categories = page(v, DocumentCategoryFragment.class).getView().findViewById(R.id.categoryList);
        until(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        row(categories, 1).findViewById(R.id.rlMain).performClick();
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, shadowOf(v).getNextStartedActivity()).setup().get();
        until(() -> count(detail, R.id.fileList) == 2);
        RecyclerView files = detail.findViewById(R.id.fileList);
        int memos = 0;
        for (int i = 0; i < 2; i++) {
            View r = row(files, i);
            if (!"Fasting before the scan".equals(text(r, R.id.foldername))) continue;
            memos++;
            assertFalse(r.findViewById(R.id.delete).isShown());
        }
        assertEquals(1, memos);
    }
}
