/*
 * Checks that ContactList's scan keeps only .vcf files in hidden folders and groups them by folder
 * path. It also checks that the scan then opens ListActivity with the number of files found.
 */
package drabetor.com.audiorestore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

    @Test
    public void collectsVcfFilesInHiddenFoldersAndOpensTheResults() throws Exception {
        // folderImage is static and shared across tests, so it is emptied before the scan.
        ContactList.folderImage.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String first = AudioScannerTest.make("Backup/.contacts/a.vcf");
        String second = AudioScannerTest.make("Backup/.contacts/b.vcf");
        // c.mp3 is in the hidden folder but is not a .vcf, and d.vcf is outside any hidden folder.
        // Both must be skipped, which leaves one folder holding two files.
        AudioScannerTest.make("Backup/.contacts/c.mp3");
        AudioScannerTest.make("Backup/d.vcf");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new ContactList(activity).execute();
        shadowOf(Looper.getMainLooper()).idle();

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(1, ContactList.folderImage.size());
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(ContactList.folderImage.get(root + "/Backup/.contacts")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
        // The count of 2 is a.vcf plus b.vcf.
        assertEquals(2, started.getIntExtra("size", -1));
    }
}
