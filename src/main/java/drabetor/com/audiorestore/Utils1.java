/*
 * Builds a new one-entry set on each call, holding the absolute path of external storage.
 */
package drabetor.com.audiorestore;

import android.os.Environment;

import java.util.HashSet;

/**
 * Storage roots that the scanners walk.
 */
public class Utils1 {
    public static HashSet<String> getStorageRoots() {
        HashSet<String> roots = new HashSet<String>();
        roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        return roots;
    }
}
