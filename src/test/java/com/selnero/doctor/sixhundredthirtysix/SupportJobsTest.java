package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.ComplaintDashboard;
import com.selnero.doctor.sixhundredthirtysix.activities.ComplaintList;
import com.selnero.doctor.sixhundredthirtysix.activities.Feedback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SupportJobsTest extends AppRun {

    @Before
    public void emptyStandIn() {
        server.tables.clear();
        server.received.clear();
    }

    /** A ticket as the home screen's ticket dialog sends it (add_ticket), kept by the stand-in. */
    static Map<String, Object> ticket(String type, String status, String by, String text) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", server.newId());
        t.put("title", text);
        t.put("description", text);
        t.put("ticket_type", "TEXT");
        t.put("media", "");
        t.put("type", type);
        t.put("status", status);
        t.put("created_by", by);
        t.put("created", "2030-01-01 10:00:00");
        server.table("ticket").add(t);
        return t;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ComplaintList open(ComplaintDashboard d, int tile) {
        click(d, tile);
        return Robolectric.buildActivity(ComplaintList.class, shadowOf(d).getNextStartedActivity()).setup().get();
    }

    @Test
    public void ticketsAreCountedListedByStatusChangedWithACommentAndMediaAndDeleted() throws Exception {
        PaymentJobsTest.signIn(5);
        Map<String, Object> mine = ticket("QUESTION", "OPEN", "+919876543210", "Printer does not connect");
        Map<String, Object> other = ticket("PROBLEM", "OPEN", "+919812345678", "App closes on upload");
        ticket("TASK", "INPROGRESS", "+919812345678", "Add my clinic address");

        ComplaintDashboard d = Robolectric.buildActivity(ComplaintDashboard.class).setup().get();
        until(() -> "2".equals(text(d, R.id.opencount)));
        assertEquals("1", text(d, R.id.progresscount));
        assertEquals("1", text(d, R.id.quescount));
        assertEquals("1", text(d, R.id.problemcount));
        assertEquals("1", text(d, R.id.taskcount));
        assertEquals("0", text(d, R.id.solvedcount));

        ComplaintList progress = open(d, R.id.progress);
        ListView inProgress = progress.findViewById(R.id.complaintlist_list);
        until(() -> inProgress.getAdapter().getCount() == 1);

        ComplaintList open = open(d, R.id.open);
        ListView list = open.findViewById(R.id.complaintlist_list);
        until(() -> list.getAdapter().getCount() == 2);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("App closes on upload", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.delete).getVisibility());
        second.findViewById(R.id.updatestatus).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        ((Spinner) status.findViewById(R.id.statusspinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        ((TextView) status.findViewById(R.id.comment)).setText("Fixed in the new version");
        status.findViewById(R.id.imgVCCProfile).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(open).getNextStartedActivityForResult();
        File jpg = new File(open.getCacheDir(), "shot.jpg");
        try (FileOutputStream o = new FileOutputStream(jpg)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(open).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(jpg.getAbsolutePath())));
        PaymentJobsTest.runStartedServices();
        until(() -> open.fileName != null);
        status.findViewById(R.id.submit).performClick();
        until(() -> "SOLVED".equals(other.get("status")));
        assertEquals("OPEN", mine.get("status"));
        Map<String, Object> comment = server.table("ticket_comment").get(0);
        assertEquals("Fixed in the new version", comment.get("comment"));
        assertTrue(String.valueOf(comment.get("media_path")).endsWith(open.fileName));
        String key = open.fileName;
        assertTrue(server.objects.keySet().stream().anyMatch(k -> k.endsWith(key)));

        until(() -> list.getAdapter().getCount() == 3);
        int row = -1;
        for (int p = 0; p < 3; p++) {
            View v = list.getAdapter().getView(p, null, list);
            if (((TextView) v.findViewById(R.id.title)).getText().toString().equals("Printer does not connect")) row = p;
        }
        View own = list.getAdapter().getView(row, null, list);
        assertEquals(View.VISIBLE, own.findViewById(R.id.delete).getVisibility());
        own.findViewById(R.id.delete).performClick();
        until(() -> server.table("ticket").size() == 2);
        until(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void feedbackMovesFromItsFirstPanelToItsSecond() {
        Feedback f = Robolectric.buildActivity(Feedback.class).setup().get();
        assertEquals(View.GONE, f.findViewById(R.id.ll_2).getVisibility());
        click(f, R.id.next);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, f.findViewById(R.id.ll_1).getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.ll_2).getVisibility());
    }
}
