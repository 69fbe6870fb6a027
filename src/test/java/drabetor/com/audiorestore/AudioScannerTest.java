/*
 * Robolectric tests for AudioScanner. The first plants files under the emulated external storage,
 * runs the scan on the calling thread, and checks which audio files are collected for each folder
 * and the count passed to the activity it starts. The second checks the byte-size text's units and
 * rounding. The helpers make and openFiles are also used by the other test classes.
 */
package drabetor.com.audiorestore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AudioScannerTest {

    /**
     * Makes a file below external storage whose bytes are its relative path.
     */
    static String make(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates the parent folders so that nested paths such as "Music/.cache/.deep/c.aac" can
        // be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(path.getBytes());
        }
        return file.getAbsolutePath();
    }

    /**
     * The paths of the files this process holds open.
     */
    static Set<String> openFiles() {
        Set<String> paths = new HashSet<>();
        // Each entry here is a symbolic link to what that descriptor refers to. Links that can't
        // be read are skipped, including descriptors closed during the loop.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                paths.add(Files.readSymbolicLink(fd.toPath()).toString());
            } catch (IOException e) {
            }
        }
        return paths;
    }

    @Test
    public void collectsOnlyAudioInHiddenFoldersKeyedByFolder() throws Exception {
        // folderImage is static, so results left by earlier tests are cleared first.
        AudioScanner.folderImage.clear();
        // AsyncTask background work runs inside execute on the calling thread. The main-looper
        // idle below then delivers the step posted back to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String mp3 = make("Music/.cache/a.mp3");
        String flac = make("Music/.cache/b.flac");
        String nested = make("Music/.cache/.deep/c.aac");
        // "sub" is not hidden, but it lies under the hidden ".cache", so d.wma is still expected
        // to be collected.
        String below = make("Music/.cache/sub/d.wma");
        // The three decoys: a non-audio file in a hidden folder, audio in a visible folder, and a
        // hidden-named file directly in the root. None of them may be collected.
        make("Music/.cache/notes.txt");
        make("Music/plain.mp3");
        make(".root.mp3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new AudioScanner(activity).execute();
        shadowOf(Looper.getMainLooper()).idle();

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // There is one key per folder that holds collected audio, and each key is that folder's
        // absolute path.
        assertEquals(3, AudioScanner.folderImage.size());
        assertEquals(new HashSet<>(Arrays.asList(mp3, flac)), new HashSet<>(AudioScanner.folderImage.get(root + "/Music/.cache")));
        assertEquals(Arrays.asList(nested), AudioScanner.folderImage.get(root + "/Music/.cache/.deep"));
        assertEquals(Arrays.asList(below), AudioScanner.folderImage.get(root + "/Music/.cache/sub"));
        // The count covers all folders: 2 + 1 + 1 = 4.
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("size", -1));
    }

    @Test
    public void convertStorageScalesAndRoundsOverOneHundred() {
        assertEquals("500 B", AudioScanner.convertStorage(500));
        // Worked examples: 1536 / 1024 = 1.5 gives "1.5 KB", and 5 * 512 * 1024 = 2,621,440 bytes
        // gives "2.5 MB". The 150 KB and 150 MB cases show that values over one hundred print with
        // no decimal.
        assertEquals("1.5 KB", AudioScanner.convertStorage(1536));
        assertEquals("150 KB", AudioScanner.convertStorage(150 * 1024));
        assertEquals("2.5 MB", AudioScanner.convertStorage(5 * 512 * 1024));
        assertEquals("150 MB", AudioScanner.convertStorage(150L * 1024 * 1024));
        assertEquals("1.5 GB", AudioScanner.convertStorage(1536L * 1024 * 1024));
    }
}
