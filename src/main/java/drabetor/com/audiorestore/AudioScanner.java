/*
 * Scans device storage on a background thread for audio files (.mp3, .wav, .aac, .wma, .flac) that
 * lie anywhere under a hidden directory, then opens ListActivity. onPreExecute shows a progress
 * dialog. doInBackground walks directories with an explicit stack and records matches per
 * directory in the static folderImage map, while updating the count and total_size counters.
 * onProgressUpdate logs those counters on the UI thread, and onPostExecute dismisses the dialog
 * and starts ListActivity with the match count.
 */
package drabetor.com.audiorestore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

/**
 * Walks the storage roots returned by Utils1.getStorageRoots() depth-first and collects audio
 * files that sit directly inside a hidden directory, then opens ListActivity with the count.
 */
public class AudioScanner  extends AsyncTask<Void, HashMap<String,ArrayList<String>>, Void> {


    private Activity activity;
    GridView listView;
    private ArrayList<String> thumbnail_list = new ArrayList<String>();
    private ArrayList<String> deleted_images = new ArrayList<String>();
    /**
     * Static, so it is shared by every AudioScanner instance and outlives the task; keyed by
     * directory path with that directory's matching file paths as values, and this class only adds
     * to it, never clears it.
     */
    public static HashMap<String,ArrayList<String>> folderImage=new HashMap<String,ArrayList<String>>();
    public static ArrayList<String> folder = new ArrayList<String>();
    public static ArrayList<ArrayList<String>> image_path = new ArrayList<ArrayList<String>>();
    /**
     * Number of matched files; incremented on the background thread and read on the UI thread by
     * onProgressUpdate and onPostExecute.
     */
    int count=0;
    private ProgressDialog dialog;
    /**
     * Running sum of matched file sizes in bytes, formatted by convertStorage for the progress
     * log.
     */
    long total_size = 0;

    public AudioScanner(Activity activity) {
        this.activity=activity;
        count=0;
    }

    public AudioScanner(Activity activity, GridView listView) {
        this.activity=activity;
        this.listView=listView;
        count=0;
    }

    @Override
    protected void onPreExecute() {
        // Created on the UI thread before the scan starts; onPostExecute relies on it existing
        // when it checks isShowing and dismisses it.
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Scanning Sound files..");
        dialog.show();
        super.onPreExecute();
    }
    @Override
    protected Void doInBackground(Void... params) {
        Stack<String> directories = new Stack<String>();
        HashSet<String> sdCardUrls = Utils1.getStorageRoots();

        // Only the entries inside each root are seeded, not the root itself; plain files lying
        // directly in a root are pushed too but dropped later by the isFile check.
        if(sdCardUrls!=null && sdCardUrls.size()>0) {
            for (String path : sdCardUrls) {
                File file = new File(path);
                File[] listFile = file.listFiles();
                if (listFile == null || listFile.length<1)
                    continue;
                for (File files : listFile) {
                    directories.push(files.getAbsolutePath());
                }
            }
        }
        // Stack order makes the walk depth-first: the most recently pushed subdirectory is listed
        // next.
        while (!directories.isEmpty()) {
            String currentDir = directories.pop();
            ArrayList<String> files_list = new ArrayList<String>();
            File currDir = new File(currentDir);
            if(currDir.isFile()) {
                continue;
            }
            File[] filesDir = currDir.listFiles();
            // listFiles returns null when the path is unreadable or not a directory, so such
            // entries are skipped instead of failing the loop.
            if (filesDir == null || filesDir.length<1)
                continue;
            for (File file : filesDir) {

                if (file.isDirectory()) {
                    directories.push(file.getAbsolutePath());
                } else {
                    try {
                        // only files below a hidden directory are collected
                        if(!currentDir.contains("/.")) {
                            // The test runs on the whole directory path, so
                            // /root/.hidden/sub/deeper still qualifies: any ancestor whose name
                            // starts with a dot is enough.
                            continue;
                        } else {
                            // Suffix matching is case-sensitive, so a file named song.MP3 is not
                            // collected.
                            if(file.getAbsolutePath().endsWith(".mp3") ||
                                    file.getAbsolutePath().endsWith(".wav") ||
                                    file.getAbsolutePath().endsWith(".aac") ||
                                    file.getAbsolutePath().endsWith(".wma") ||
                                    file.getAbsolutePath().endsWith(".flac"))  {
                                thumbnail_list.add(file.getAbsolutePath());
                                files_list.add(file.getAbsolutePath());
                                total_size += file.length();
                                count++;
                                Log.e("size", files_list.size() + "");
                                Log.e("Restore Audio", file.getName());
                            }

                        }


                    } catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Directories with no match are not stored; publishProgress hands the whole shared map
            // to the UI thread, though onProgressUpdate reads only the counters.
            if(files_list.size()>0) {
                folderImage.put(currentDir, files_list);
                publishProgress(folderImage);
            }
        }

        return null;
    }
    @Override
    protected void onProgressUpdate(HashMap<String, ArrayList<String>>... values) {
        super.onProgressUpdate(values);

        // Example: 3 matches totalling 5242880 bytes log as "3 Audio (5.0 MB)".
        if (count != 0) {
            Log.e("detect", count+" Audio (" + convertStorage(total_size) + ")");
        } else {
            Log.e("No Audio", "found");
        }
    }

    class EmptyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        final Intent intent = new Intent(activity, ListActivity.class);
        // The extras carry only the match count and a caller code of 0; the matched paths remain
        // in the static folderImage map.
        intent.putExtra("size", count);
        intent.putExtra("caller", 0);
        Log.e("size",thumbnail_list.size()+"");
        Collections.sort(thumbnail_list, Collections.reverseOrder());
        activity.startActivity(intent);

    }
    /**
     * Picks the largest 1024-based unit the size reaches, and MB or KB values above 100 drop the
     * decimal. Example: 1536 bytes gives 1.5 KB, 157286400 bytes gives 150 MB, 500 gives 500 B.
     * Formatting uses the default locale, so the decimal separator can differ by device.
     */
    public static String convertStorage(long size) {

        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        float file_size = 0f;

        if (size >= gb) {
            file_size = (float) size / gb;
            return String.format("%.1f GB", file_size);
        }
        else if (size >= mb)  {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float)size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        }
        else
            return String.format("%d B", size);
    }

}
