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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** Shared folders and files, a folder's files by category, a file's detail and download. */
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

        // The row's download fetches the file from the S3 stand-in into the app's folder.
        row(files, 0).findViewById(R.id.download).performClick();
        startTransfers();
        until(() -> downloaded("chest.jpg").length() > 0);
        assertArrayEquals(server.objects.get("/selnero/chest.jpg"), Files.readAllBytes(downloaded("chest.jpg").toPath()));

        // Back shows the categories again.
        detail.onBackPressed();
        assertTrue(detail.findViewById(R.id.categoryList).isShown());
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
}
