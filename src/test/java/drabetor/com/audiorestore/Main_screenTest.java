/*
 * Launches Main_screen and expects a request for write access to external storage with code 786.
 * The scan must start only when that request is granted. A grant leads to ListActivity with the
 * two planted audio files counted. A denial starts nothing and leaves folderImage empty.
 */
package drabetor.com.audiorestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Main_screenTest {

    @Before
    public void setUp() throws Exception {
        // folderImage is static, so it is cleared to make the denial test's empty check depend
        // only on this run.
        AudioScanner.folderImage.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Two audio files in one hidden folder, so a finished scan reports a size of 2.
        AudioScannerTest.make("Music/.hidden/a.mp3");
        AudioScannerTest.make("Music/.hidden/b.wav");
    }

    private Main_screen launch() {
        Main_screen activity = Robolectric.buildActivity(Main_screen.class).setup().get();
        assertNotNull(activity.findViewById(R.id.listimages));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // This code must match the one passed back to onRequestPermissionsResult in the tests.
        assertEquals(786, request.requestCode);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", request.requestedPermissions[0]);
        // The system's permission screen is the first activity started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        return activity;
    }

    @Test
    public void grantingStartsTheScanWhichOpensTheResults() {
        Main_screen activity = launch();
        // 0 is PackageManager.PERMISSION_GRANTED. The idle lets the scan's result reach the main
        // thread and start ListActivity.
        activity.onRequestPermissionsResult(786, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("size", -1));
    }

    @Test
    public void denyingStartsNoScan() {
        Main_screen activity = launch();
        // -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(786, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();

        // launch has already taken the permission screen's intent, so any further start would show
        // up here.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, AudioScanner.folderImage.size());
    }
}
