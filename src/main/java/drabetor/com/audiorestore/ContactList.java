/*
 * Searches device storage in the background for .vcf files located beneath any hidden directory,
 * then opens ListActivity with how many were found. A themed progress dialog is shown before the
 * scan and dismissed after it. The background step traverses directories depth-first using a
 * stack, grouping matches by directory in the static folderImage map and tallying count and
 * total_size. Progress callbacks only log those tallies.
 */
package drabetor.com.audiorestore;

import android.app.Activity;
import android.app.AlertDialog;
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

public class ContactList  extends AsyncTask<Void, HashMap<String,ArrayList<String>>, Void> {


    private Activity activity;
    GridView listView;
    private ArrayList<String> thumbnail_list = new ArrayList<String>();
    private ArrayList<String> deleted_images = new ArrayList<String>();
    /**
     * Static map from directory path to the .vcf paths found in it; shared across all ContactList
     * instances and only ever added to here, so results from earlier runs remain.
     */
    public static HashMap<String,ArrayList<String>> folderImage=new HashMap<String,ArrayList<String>>();
    public static ArrayList<String> folder = new ArrayList<String>();
    public static ArrayList<ArrayList<String>> image_path = new ArrayList<ArrayList<String>>();
    /**
     * Match counter written by doInBackground and read on the UI thread in onProgressUpdate and
     * onPostExecute.
     */
    int count=0;
    private ProgressDialog dialog;
    /**
     * Total bytes of matched files, used only for the progress log.
     */
    long total_size = 0;

    public ContactList(Activity activity) {
        this.activity=activity;
        count=0;
    }

    public ContactList(Activity activity, GridView listView) {
        this.activity=activity;
        this.listView=listView;
        count=0;
    }

    @Override
    protected void onPreExecute() {
        // Uses the dark Holo dialog theme; the dialog must exist before onPostExecute dismisses
        // it.
        dialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_DARK);
        dialog.setMessage("Processing Please Wait..");
        dialog.show();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Stack<String> directories = new Stack<String>();
        HashSet<String> sdCardUrls = Utils1.getStorageRoots();

        // Seeds the stack with each root's direct children; a null or empty root set leaves the
        // stack empty, so the scan finds nothing and ListActivity still opens with a count of 0.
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

        // Popping from the stack explores the newest subdirectory first, giving a depth-first
        // order without recursion.
        while (!directories.isEmpty()) {
            String currentDir = directories.pop();
            ArrayList<String> files_list = new ArrayList<String>();
            File currDir = new File(currentDir);
            // Plain files pushed from a storage root are discarded here, since only directories
            // are listed.
            if(currDir.isFile()) {
                continue;
            }
            File[] filesDir = currDir.listFiles();
            // A null listing (unreadable path) or an empty directory is skipped.
            if (filesDir == null || filesDir.length<1)
                continue;
            for (File file : filesDir) {

                if (file.isDirectory()) {
                    directories.push(file.getAbsolutePath());
                } else {
                    try {
                        // only files below a hidden directory are collected
                        if(!currentDir.contains("/.")) {
                            // Files whose directory path has no segment starting with a dot are
                            // ignored, whatever their extension.
                            continue;
                        } else {
                            // The comparison is case-sensitive, so a file named card.VCF is not
                            // matched.
                            if(file.getAbsolutePath().endsWith(".vcf"))  {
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
            // Only directories holding at least one .vcf are recorded before the whole map is
            // published to the UI thread.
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

        if (count != 0) {
            // Example: 2 matches totalling 2048 bytes log as "2 Audio (2.0 KB)".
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
        // Only the match count and a caller code of 0 travel in the intent; the paths stay in
        // folderImage.
        intent.putExtra("size", count);
        intent.putExtra("caller", 0);
        Log.e("size",thumbnail_list.size()+"");
        Collections.sort(thumbnail_list, Collections.reverseOrder());
        activity.startActivity(intent);

    }
    /**
     * Divides by the largest 1024-based unit reached and keeps one decimal unless an MB or KB
     * value exceeds 100. Example: 2048 gives 2.0 KB, 204800 gives 200 KB, 1073741824 gives 1.0 GB.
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
