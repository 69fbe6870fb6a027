package drabetor.com.audiorestore.Activitics;

import android.os.Environment;

/**
 * Where restored files are copied: audio by ListActivity, text and log files by
 * ListActivity_files.
 */
public class Scanner {
    /**
     * Both paths end in a slash, so a file name can be appended directly.
     */
    public static String RESTORE_DIR = (Environment.getExternalStorageDirectory().toString() + "/Restored Audio/");
    public static String RESTORE_DIRFiles = (Environment.getExternalStorageDirectory().toString() + "/Restored Files/");
}
