/*
 * Drives ListActivity with a folderImage map filled by hand: "/.one" holds one real file and
 * "/.two" holds three. The tests cover the grid's order and counts, toasts, select and deselect,
 * deleting, restoring copies into RESTORE_DIR, and opening FolderActivity for a tapped cell. start
 * passes a count through the "size" extra. grid forces a measure and layout so that the
 * RecyclerView has child views to inspect.
 */
package drabetor.com.audiorestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    /**
     * These lists are the same objects put into folderImage, so a test can check each path after
     * the activity has acted on them.
     */
    private final ArrayList<String> small = new ArrayList<>();
    private final ArrayList<String> large = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // AsyncTask background work runs on the calling thread, so jobs the activity starts finish
        // before the next test step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        small.add(AudioScannerTest.make(".one/a.mp3"));
        large.addAll(Arrays.asList(AudioScannerTest.make(".two/b.mp3"), AudioScannerTest.make(".two/c.wav"), AudioScannerTest.make(".two/d.flac")));
        AudioScanner.folderImage.clear();
        // The keys are not real directories; only the listed values are real files.
        AudioScanner.folderImage.put("/.one", small);
        AudioScanner.folderImage.put("/.two", large);
    }

    private ActivityController<ListActivity> start(int size) {
        return Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("size", size)).setup();
    }

    private RecyclerView grid(ListActivity activity) {
        // Idling first runs posted work such as adapter updates. Without the fixed 480x800 measure
        // and layout below, the grid would have no child views.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private String count(RecyclerView grid, int position) {
        // Child index equals adapter position here only because both cells fit in 800 pixels and
        // nothing has scrolled.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.folder_count)).getText().toString();
    }

    @Test
    public void showsOneCellPerFolderLargestFirstAndTheNativeAd() {
        ListActivity activity = start(4).get();
        RecyclerView grid = grid(activity);

        // The toast's 4 comes from the "size" extra, not from the map. The grid holds one cell per
        // folder, with the three-file folder first.
        assertEquals("4 Audio Found", ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getChildCount());
        assertEquals("3 File", count(grid, 0));
        assertEquals("1 File", count(grid, 1));
        // Setup is expected to leave exactly one view in the native ad container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());

        // A size of 0 gives the empty toast even though folderImage still holds both folders.
        start(0);
        assertEquals("No Audio Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllShowsActionsAndCheckMarksDeselectAllHidesThem() {
        ListActivity activity = start(4).get();
        View actions = activity.findViewById(R.id.btn_layout);

        activity.findViewById(R.id.select_all_btn).performClick();
        // The grid is laid out after the click so that the cells rebind with the selection state.
        RecyclerView grid = grid(activity);
        assertEquals(View.VISIBLE, actions.getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.check_img).getVisibility());

        activity.findViewById(R.id.deselect_all_btn).performClick();
        grid = grid(activity);
        assertEquals(View.GONE, actions.getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.check_img).getVisibility());
    }

    @Test
    public void deleteRemovesEveryListedFileAndTheGridStaysEmpty() {
        ActivityController<ListActivity> controller = start(4);
        controller.get().findViewById(R.id.select_all_btn).performClick();
        controller.get().findViewById(R.id.delete_btn).performClick();

        for (String path : large) {
            assertFalse(path, new File(path).exists());
        }
        assertFalse(new File(small.get(0)).exists());
        // The toast counts files across both folders: 3 + 1 = 4.
        assertEquals("4 file(s) deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(controller.get()).getChildCount());

        // Pausing and resuming must not bring the deleted folders back into the grid.
        controller.pause().resume();
        assertEquals(0, grid(controller.get()).getChildCount());
    }

    // Instrumenting the app's classes freezes their clock, so every copy is made in the same
    // millisecond.
    @Config(instrumentedPackages = "drabetor.com.audiorestore")
    @Test
    public void restoreCopiesEveryFileUnderDistinctNames() throws Exception {
        ListActivity activity = start(4).get();
        activity.findViewById(R.id.restore_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] restored = new File(drabetor.com.audiorestore.Activitics.Scanner.RESTORE_DIR).listFiles();
        // Four entries means no copy overwrote another, even though all were made in the same
        // millisecond.
        assertEquals(4, restored.length);
        Set<String> contents = new HashSet<>();
        for (File file : restored) {
            // Every copy ends in ".mp3", including those made from the .wav and .flac sources.
            assertTrue(file.getName().endsWith(".mp3"));
            contents.add(new String(Files.readAllBytes(file.toPath())));
            // Each copy must be closed once the restore is done, so its canonical path may not
            // appear among this process's open descriptors.
            assertFalse(file.getName(), AudioScannerTest.openFiles().contains(file.getCanonicalPath()));
        }
        // Names don't show where a copy came from, so contents are compared as a set. Each content
        // is its source's relative path.
        assertEquals(new HashSet<>(Arrays.asList(".one/a.mp3", ".two/b.mp3", ".two/c.wav", ".two/d.flac")), contents);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Restore 4 file(s) to "));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" 0 error(s)"));
    }

    @Test
    public void tappingACellOpensThatFolder() {
        ListActivity activity = start(4).get();
        // Cells are sorted largest first, so cell 1 is "/.one", and its folder lists only a.mp3.
        grid(activity).getChildAt(1).findViewById(R.id.image).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        // FolderActivity is built from the very intent the tap produced, so it reads the same
        // "position".
        ListView files = Robolectric.buildActivity(FolderActivity.class, intent).setup().get().findViewById(R.id.folder_files);
        assertEquals(1, files.getAdapter().getCount());
        assertEquals("a.mp3", files.getAdapter().getItem(0));
    }
}
