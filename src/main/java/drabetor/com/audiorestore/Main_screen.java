/*
 * Asks for external storage write permission and starts an AudioScanner on the grid once it is
 * granted, or right away below Android 6.0, where that permission comes with install.
 */
package drabetor.com.audiorestore;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class Main_screen extends AppCompatActivity {
    /**
     * Request code echoed back in onRequestPermissionsResult to match this request.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    /**
     * Built once when the class loads, from the external storage root.
     */
    public static String RESTORE_DIR = (Environment.getExternalStorageDirectory().toString() + "/Restored Photos/");

    ImageView imgr;
    GridView listView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        this.listView = findViewById(R.id.listimages);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        } else {
            new AudioScanner(this, this.listView).execute();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the permission is denied, no scan ever starts.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new AudioScanner(this, this.listView).execute();
        }
    }
}
