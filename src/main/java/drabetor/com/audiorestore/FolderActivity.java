/*
 * Shows, as a plain list, the bare file names of one folder group in ListActivity.image_path,
 * where the "position" extra picks the group.
 */
package drabetor.com.audiorestore;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the file names of one folder of ListActivity.image_path, chosen by the "position" extra.
 */
public class FolderActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_activity);
        ArrayList<String> names = new ArrayList<String>();
        // A missing "position" extra picks group 0. Only the name is shown, so two files with the
        // same name in one group appear as two identical rows.
        for (String path : ListActivity.image_path.get(getIntent().getIntExtra("position", 0))) {
            names.add(new File(path).getName());
        }
        ListView listView = findViewById(R.id.folder_files);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
