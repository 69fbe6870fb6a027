/*
 * Copies text and log files from scanned groups into Scanner.RESTORE_DIRFiles when the user taps a
 * button. onCreate toasts the count from the "size" extra and wires the button to
 * RestoreBackground. That task walks the static image_path group by group and copies each path on
 * a background thread. Copy failures are printed or swallowed, and no result is shown to the user.
 */
package drabetor.com.audiorestore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import drabetor.com.audiorestore.Activitics.Scanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ListActivity_files extends AppCompatActivity {
    /**
     * Groups read by RestoreBackground; static, and nothing in this class adds to it.
     */
    public static ArrayList<ArrayList<String>> image_path = new ArrayList<>();
    Button restoreFiles;
    private int size = 0;
    /**
     * Taken from AudioScanner.folderImage in onCreate; the restore reads image_path, not this map.
     */
    private HashMap<String, ArrayList<String>> list = new HashMap<>();

    @SuppressLint({"ResourceType"})
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(R.layout.layouttst);

        // The default 0 gives the "No file Found" toast.
        this.size = getIntent().getIntExtra("size", 0);
        if (this.size == 0) {
            Toast.makeText(this, "No file Found", Toast.LENGTH_SHORT).show();
        }
        if (this.size > 0) {
            Toast.makeText(this, this.size + " files Found", Toast.LENGTH_SHORT).show();
        }
        this.list = AudioScanner.folderImage;
        restoreFiles = findViewById(R.id.btn_resfile);
        restoreFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RestoreBackground().execute();
            }
        });

    }

    private class RestoreBackground extends AsyncTask<Void, Void, Void> {
        private RestoreBackground() {
        }

        protected Void doInBackground(Void... params) {
            for (int j = 0; j < ListActivity_files.image_path.size(); j++) {
                ArrayList<String> folderPaths = ListActivity_files.image_path.get(j);
                for (int i = 0; i < folderPaths.size(); i++) {
                    File file = new File(folderPaths.get(i));
                    // Created when missing; mkdirs also adds missing parents.
                    File restoreDir = new File(Scanner.RESTORE_DIRFiles);
                    if (!restoreDir.exists()) {
                        restoreDir.mkdirs();
                    }
                    // Files other than .txt and .log target the restore directory itself
                    File out = restoreDir;
                    if (file.getAbsolutePath().endsWith(".txt")) {
                        // The folder and file indexes follow the timestamp, so copies made in the
                        // same millisecond keep distinct names.
                        out = new File(Scanner.RESTORE_DIRFiles + System.currentTimeMillis() + "_" + j + "_" + i + ".txt");
                    } else if (file.getAbsolutePath().endsWith(".log")) {
                        // Same naming as the .txt case: at time T, group 0 file 2 becomes
                        // T_0_2.log.
                        out = new File(Scanner.RESTORE_DIRFiles + System.currentTimeMillis() + "_" + j + "_" + i + ".log");
                    }
                    // A directory source with neither suffix is copied child by child into
                    // restoreDir through copyDirectory; each path is tried on its own and a
                    // failure moves on to the next.
                    try {
                        copy(file, out);
                    } catch (Exception ex) {
                    }
                }
            }
            return null;
        }

        /**
         * Nothing is reported to the user when the copy finishes.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    public void copy(File src, File dst) throws IOException {
        // Directories recurse through copyDirectory; other paths go to copyFile.
        if (src.isDirectory()) {
            copyDirectory(src, dst);
        } else {
            copyFile(src, dst);
        }
    }

    private void copyDirectory(File src, File dst) throws IOException {
        if (!dst.exists()) {
            // mkdir creates only the last level, so dst's parent must already exist.
            dst.mkdir();
        }
        for (String file : src.list()) {
            File src1 = new File(src, file);
            copy(src1, new File(dst, file));
        }
    }

    /**
     * The 1 KB copy of ListActivity, but errors are printed and not passed to the caller.
     */
    private void copyFile(File src, File dst) throws IOException {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int length = in.read(buffer);
                // -1 at end of stream ends the loop and sends the media-scan broadcast for dst.
                if (length > 0) {
                    out.write(buffer, 0, length);
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dst)));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
