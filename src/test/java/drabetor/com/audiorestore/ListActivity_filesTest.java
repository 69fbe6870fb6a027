/*
 * Checks that ListActivity_files copies the .txt and .log files of its image_path groups into
 * RESTORE_DIRFiles and skips others. Each copy must keep its extension and be left closed. The
 * test also checks the found-count toast for a nonzero and a zero "size" extra.
 */
package drabetor.com.audiorestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ListActivity_filesTest {

    // Instrumenting the app's classes freezes their clock, so every copy is made in the same
    // millisecond.
    @Config(instrumentedPackages = "drabetor.com.audiorestore")
    @Test
    public void restoresEachTextAndLogFileOnce() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // image_path is static, so groups from earlier tests are dropped. The two groups hold four
        // text or log files plus one .mp3 that must not be restored.
        ListActivity_files.image_path.clear();
        ListActivity_files.image_path.add(new ArrayList<>(Arrays.asList(
                AudioScannerTest.make(".a/one.txt"), AudioScannerTest.make(".a/two.txt"), AudioScannerTest.make(".a/three.log"))));
        ListActivity_files.image_path.add(new ArrayList<>(Arrays.asList(
                AudioScannerTest.make(".b/four.log"), AudioScannerTest.make(".b/song.mp3"))));
        ListActivity_files activity = Robolectric.buildActivity(ListActivity_files.class,
                new Intent().putExtra("size", 5)).setup().get();
        // The toast shows the "size" extra, 5, which also counts the .mp3.
        assertEquals("5 files Found", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_resfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Set<String> restored = new HashSet<>();
        for (File file : new File(drabetor.com.audiorestore.Activitics.Scanner.RESTORE_DIRFiles).listFiles()) {
            String name = file.getName();
            // Each copy is summed up as its extension plus its content, which is the source's
            // relative path. Matching pairs such as ".log .b/four.log" show both the kept type and
            // the source of each copy.
            restored.add(name.substring(name.lastIndexOf('.')) + " " + new String(Files.readAllBytes(file.toPath())));
            assertFalse(name, AudioScannerTest.openFiles().contains(file.getCanonicalPath()));
        }
        assertEquals(new HashSet<>(Arrays.asList(".txt .a/one.txt", ".txt .a/two.txt", ".log .a/three.log", ".log .b/four.log")), restored);

        // A size of 0 gives the empty toast even though image_path still holds both groups.
        Robolectric.buildActivity(ListActivity_files.class, new Intent().putExtra("size", 0)).setup();
        assertEquals("No file Found", ShadowToast.getTextOfLatestToast());
    }
}
