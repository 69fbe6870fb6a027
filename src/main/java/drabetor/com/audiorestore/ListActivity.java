/*
 * Shows recovered audio grouped by folder in a two-column grid and lets the user delete or copy
 * out every listed file. onResume pulls the grouped paths from AudioScanner.folderImage into the
 * static image_path, largest group first. It then drops paths recorded in deleted_images and
 * builds thumbnail_list and folder from each remaining group's first path. The inner adapter draws
 * one tile per thumbnail and reads counts from image_path at the same position. Delete runs on the
 * main thread, restore copies on an AsyncTask into Scanner.RESTORE_DIR, and an AdMob interstitial
 * can chain into either action when it closes.
 */
package drabetor.com.audiorestore;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import drabetor.com.audiorestore.Activitics.Scanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ListActivity extends AppCompatActivity {
    /**
     * Name for each shown group, taken from the last path segment of its first file; static, and
     * cleared and refilled on every onResume.
     */
    public static ArrayList<String> folder = new ArrayList<>();
    /**
     * Path groups sorted by size, largest first; static, and the list that deleteAll and
     * RestoreBackground walk.
     */
    public static ArrayList<ArrayList<String>> image_path = new ArrayList<>();
    private LinearLayout adView;
    private LinearLayout back_btn;
    private LinearLayout btn_layout;
    /**
     * Tallies reset at the start of each restore and read in onPostExecute for the result toast.
     */
    private int count_copied = 0;
    private int count_error = 0;
    private LinearLayout delete_btn;
    private LinearLayout deselect_all_btn;
    private SharedPreferences.Editor editor;
    /**
     * Paths removed from every folder list in onResume; deleteAll adds each path it deletes.
     */
    private ArrayList<String> deleted_images = new ArrayList<>();
    private ArrayList<String> image_full_list = new ArrayList<>();
    /**
     * Folder key to paths, taken from AudioScanner.folderImage; the group lists added to
     * image_path are the same objects, so removals through image_path change them too.
     */
    private HashMap<String, ArrayList<String>> list = new HashMap<>();
    private InterstitialAd mInterstitialAd;
    /**
     * Gate for the selection overlay in onBindViewHolder; onResume sets it to 0.
     */
    private int position_a = 0;
    private int progress = 0;
    private RecyclerView recyclerView;
    private SimpleStringRecyclerViewAdapter rec_adapter;
    private LinearLayout restore_btn;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Select-all state; it changes only how the tiles look, since delete and restore act on every
     * path in image_path either way.
     */
    private boolean selected = false;
    private LinearLayout select_all_btn;
    private int size = 0;
    private SharedPreferences sharedPreferences;
    private String selected_folder;
    /**
     * Adapter data: the first path of each non-empty group, loaded by Glide as the tile image.
     */
    private ArrayList<String> thumbnail_list = new ArrayList<>();
    private Toolbar toolbar;
    private RelativeLayout layout_ads_main_screen;
    /**
     * Mirrors the interstitial's load result; displayInterstitial asks the ad itself through
     * isLoaded instead.
     */
    private boolean isAdLoaded = false;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    /**
     * Chooses what runs when the interstitial closes: 1 deletes all, 2 restores all, any other
     * value does nothing.
     */
    int loadScreen = 0;
    private LinearLayout loading_layout;

    @SuppressLint({"ResourceType"})
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(R.layout.list_activity);

        // Starts the asynchronous native ad load; inflateAd runs later from onAdLoaded.
        loadNativeAd();
        this.recyclerView = findViewById(R.id.recyclerview);
        // Two columns, vertical; onResume installs the same manager again before attaching the
        // adapter.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.select_all_btn = findViewById(R.id.select_all_btn);
        this.deselect_all_btn = findViewById(R.id.deselect_all_btn);

        this.btn_layout = findViewById(R.id.btn_layout);
        this.delete_btn = findViewById(R.id.delete_btn);
        this.restore_btn = findViewById(R.id.restore_btn);
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.editor = this.sharedPreferences.edit();
        // The action buttons stay hidden until "select all" is pressed.
        this.btn_layout.setVisibility(View.GONE);
    }

    private void loadNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("ContentValues", "Native ad finished downloading all assets.");
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("ContentValues", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only inflate the ad this activity is currently holding
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd);
            }
            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("ContentValues", "Native ad clicked!");
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("ContentValues", "Native ad impression logged!");
            }
        });
        nativeAd.loadAd();
    }
    private void inflateAd(NativeAd nativeAd) {
        // Drops any earlier registration so the ad can be registered again on the views inflated
        // below.
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added by hand, so each call appends one more
        // ad view to the container.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        // Activity-wide lookup, which by now also searches adView's children because adView was
        // added just above.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space so the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are in clickableViews, so only they start
        // the ad's click.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
    private void showGBannerAds(final ViewGroup layout) {
    }

    private void initAd() {
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_ad_interstitial_id));
        this.mInterstitialAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                isAdLoaded = false;
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                isAdLoaded = true;
            }

            // Loads the next interstitial first, then runs the action the user was waiting on,
            // chosen by loadScreen.
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                if (loadScreen == 1) {
                    deleteAll();
                } else if (loadScreen == 2) {
                    new RestoreBackground().execute();
                }
            }
        });
        requestNewInterstitial();
    }



    private void requestNewInterstitial() {
        this.mInterstitialAd.loadAd(new AdRequest.Builder()
                .build());
    }

    /**
     * Does nothing if the ad is absent or still loading, so in that case onAdClosed never fires
     * and no chained action runs.
     */
    public void displayInterstitial() {
        if (this.mInterstitialAd != null && this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
        }
    }

    protected void onDestroy() {
        // Pairs with the registration made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        try {
            // Resets the overlay gate so every tile can show the selection state.
            this.position_a = 0;
            LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, new IntentFilter("Deleted Paths"));
            // Count passed by the starting screen; the default 0 gives the "No Audio Found" toast.
            this.size = getIntent().getIntExtra("size", 0);
            if (this.size == 0) {
                Toast.makeText(this, "No Audio Found", Toast.LENGTH_SHORT).show();
            }
            if (this.size > 0) {
                Toast.makeText(this, this.size + " Audio Found", Toast.LENGTH_SHORT).show();
            }
            this.list = AudioScanner.folderImage;

            // All three lists are cleared before refilling so their positions stay aligned on each
            // resume.
            this.folder.clear();
            this.image_path.clear();
            this.thumbnail_list.clear();
            for (String key : this.list.keySet()) {
                // Empty groups are skipped, so image_path starts with only groups that had at
                // least one path.
                if (this.list.get(key).size() > 0) {
                    this.image_path.add(this.list.get(key));
                }
            }
            // Largest first: for groups of 2 and 5 paths, compare(2-group, 5-group) returns 5 - 2
            // = 3, so the 5-path group sorts ahead.
            Collections.sort(this.image_path, new Comparator<ArrayList<String>>() {
                public int compare(ArrayList<String> left, ArrayList<String> right) {
                    return right.size() - left.size();
                }
            });
            Iterator<ArrayList<String>> it = this.image_path.iterator();
            while (it.hasNext()) {
                ArrayList<String> sub_path_list = new ArrayList<>();
                // Always true here, since the loop condition has just checked it.
                if (it.hasNext()) {
                    sub_path_list = it.next();
                }
                try {
                    // Removes every deleted path from the group in place, so deletions stay
                    // applied to the shared lists across resumes.
                    Iterator<String> it2 = this.deleted_images.iterator();
                    while (it2.hasNext()) {
                        sub_path_list.remove(it2.next());
                    }
                    // A group emptied by those removals stays in image_path but gets no thumbnail
                    // or folder entry.
                    if (sub_path_list.size() > 0) {
                        String dir = sub_path_list.get(0);
                        this.thumbnail_list.add(dir);
                        String[] name_folder = dir.split("/");
                        // Keeps the last segment: for "/sdcard/Music/a.mp3" the split ends in
                        // "a.mp3", length 5, so the substring starts 5 chars from the end and
                        // yields "a.mp3".
                        this.folder.add(dir.substring(dir.length() - name_folder[name_folder.length - 1].length()));
                    }
                } catch (Exception e) {
                }
            }
            this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            // The adapter holds thumbnail_list itself, so clearing that list later empties the
            // grid on the next notify.
            this.rec_adapter = new SimpleStringRecyclerViewAdapter(this, this.thumbnail_list);
            this.recyclerView.setAdapter(this.rec_adapter);
            // Select and deselect only flip the flag, redraw the tiles and show or hide the
            // delete/restore bar.
            this.select_all_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ListActivity.this.selected = true;
                    ListActivity.this.rec_adapter.notifyDataSetChanged();
                    ListActivity.this.btn_layout.setVisibility(View.VISIBLE);
                }
            });
            this.deselect_all_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ListActivity.this.selected = false;
                    ListActivity.this.rec_adapter.notifyDataSetChanged();
                    ListActivity.this.btn_layout.setVisibility(View.GONE);
                }
            });
            this.delete_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Deletes at once on the main thread; no confirmation is asked.
                    deleteAll();
                }
            });
            this.restore_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Copies every path in image_path, not just one folder.
                    new RestoreBackground().execute();
                }
            });
        } catch (Exception e2) {
        }
    }

    /**
     * Deletes every path in every group, records each in deleted_images so onResume filters it out
     * later, and sends a media-scan broadcast for it; count includes every path tried, whatever
     * File.delete returns.
     */
    private void deleteAll() {
        Iterator<ArrayList<String>> it = image_path.iterator();
        int count = 0;
        while (it.hasNext()) {
            Iterator<String> it2 = it.next().iterator();
            while (it2.hasNext()) {
                String path = it2.next();
                new File(path).delete();
                this.deleted_images.add(path);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                count++;
            }
        }
        // Emptying the three lists clears the grid; onResume rebuilds them, minus deleted_images.
        this.folder.clear();
        this.image_path.clear();
        this.thumbnail_list.clear();
        Toast.makeText(this, count + " file(s) deleted", Toast.LENGTH_SHORT).show();
        this.rec_adapter.notifyDataSetChanged();
    }


    /**
     * Item count comes from mValues (thumbnail_list), while counts and clicks read the static
     * image_path at the same position, so both lists must keep the same order.
     */
    public class SimpleStringRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Never assigned here, so it stays 0 and setBackgroundResource(0) leaves each tile with no
         * background.
         */
        private int mBackground;
        private final Context mContext;
        private List<String> mValues;
        private final TypedValue mTypedValue = new TypedValue();

        public SimpleStringRecyclerViewAdapter(Context activity, List<String> items) {
            this.mValues = items;
            this.mContext = activity;
        }

        /**
         * Returns 0 if the adapter was built with a null list.
         */
        public int getItemCount() {
            try {
                return this.mValues.size();
            } catch (NullPointerException e) {
                return 0;
            }
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // The checkmark and tint are only updated inside this branch; a recycled holder that
            // skips it keeps its earlier look.
            if (ListActivity.image_path.get(position).size() != 0 && ListActivity.this.position_a == 0) {
                holder.countTextView.setText(ListActivity.image_path.get(position).size() + " File");
                if (ListActivity.this.selected) {
                    holder.check_img.setVisibility(View.VISIBLE);
                    // Alpha 65 of 255 lays a light tint over the image; the else branch uses a
                    // fully transparent filter to clear it.
                    holder.mImageView.setColorFilter(Color.argb(65, 64, 66, 1));
                } else {
                    holder.check_img.setVisibility(View.GONE);
                    holder.mImageView.setColorFilter(Color.argb(0, 0, 0, 0));
                }
            }

            // A new listener per bind; position is final, so it is the index at bind time.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(ListActivity.this, FolderActivity.class);
                        if (ListActivity.image_path.get(position).size() != 0) {
                            // Only the group index travels in the Intent; the paths stay in the
                            // static image_path, and empty groups open nothing.
                            intent.putExtra("position", position);

                            ListActivity.this.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // The group's first path is the thumbnail; Glide shows the logo placeholder until it
            // loads, scaled to fit.
            Glide.with(holder.mImageView.getContext()).load(this.mValues.get(position)).placeholder(R.drawable.logomain2).fitCenter().into(holder.mImageView);
            // Set again outside the branch, so the count shows even when position_a is not 0; a
            // group of 3 paths reads "3 File".
            holder.countTextView.setText(ListActivity.image_path.get(position).size() + " File");

        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            view.setBackgroundResource(this.mBackground);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public String mBoundString;
            public final View mView;
            public final TextView countTextView;
            public final ImageView mImageView;
            public final ImageView check_img;

            public ViewHolder(View view) {
                super(view);
                this.mView = view;
                this.mImageView = view.findViewById(R.id.image);
                this.countTextView = view.findViewById(R.id.folder_count);
                this.check_img = view.findViewById(R.id.check_img);
                // Hidden until onBindViewHolder shows it for the select-all state.
                this.check_img.setVisibility(View.GONE);
            }

            public String toString() {
                return super.toString();
            }
        }
    }

    /**
     * Copies on a background thread, then reports the result on the UI thread.
     */
    private class RestoreBackground extends AsyncTask<Void, Void, Void> {
        private RestoreBackground() {
        }

        protected Void doInBackground(Void... params) {
            // Resets both tallies so a second restore does not add to the first.
            ListActivity.this.count_copied = ListActivity.this.count_error = 0;
            for (int j = 0; j < ListActivity.image_path.size(); j++) {
                ArrayList<String> folderPaths = ListActivity.image_path.get(j);
                for (int i = 0; i < folderPaths.size(); i++) {
                    File file = new File(folderPaths.get(i));
                    File restoreDir = new File(Scanner.RESTORE_DIR);
                    // Checked for every file; mkdirs also creates any missing parent directories.
                    if (!restoreDir.exists()) {
                        restoreDir.mkdirs();
                    }
                    // Named by the current time in milliseconds plus the folder and file indexes, so
                    // copies made in the same millisecond keep distinct names.
                    File out = new File(Scanner.RESTORE_DIR + System.currentTimeMillis() + "_" + j + "_" + i + ".mp3");
                    // A failure on one file is counted and the loop moves on to the next.
                    try {
                        copy(file, out);
                        ListActivity.this.count_copied++;
                    } catch (Exception ex) {
                        ListActivity.this.count_error++;
                    }
                }
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The second placeholder carries the directory, a line break and the error count: 3
            // copied with 0 failures into /x/ shows "Restore 3 file(s) to /x/" then "    0
            // error(s)".
            Toast.makeText(ListActivity.this, String.format("Restore %1$s file(s) to %2$s error(s)", ListActivity.this.count_copied, Scanner.RESTORE_DIR + "\n    " + ListActivity.this.count_error), Toast.LENGTH_SHORT).show();
            // Hides the action bar but leaves selected set, so the tiles keep their tint.
            ListActivity.this.btn_layout.setVisibility(View.GONE);
            ListActivity.this.rec_adapter.notifyDataSetChanged();
        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    public void copy(File src, File dst) throws IOException {
        // Directories are copied recursively; anything else is a single-file copy.
        if (src.isDirectory()) {
            copyDirectory(src, dst);
        } else {
            copyFile(src, dst);
        }
    }

    private void copyDirectory(File src, File dst) throws IOException {
        if (!dst.exists()) {
            // mkdir makes one level only, so dst's parent must already exist.
            dst.mkdir();
        }
        // Each child keeps its name under dst.
        for (String file : src.list()) {
            File src1 = new File(src, file);
            copy(src1, new File(dst, file));
        }
    }

    /**
     * Copies in 1 KB blocks and notifies the media scanner at end of file; failures are printed,
     * then thrown.
     */
    private void copyFile(File src, File dst) throws IOException {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int length = in.read(buffer);
                // read returns -1 at end of stream; with a 1024-byte buffer it gives a positive
                // count until then, so any non-positive value ends the copy.
                if (length > 0) {
                    out.write(buffer, 0, length);
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dst)));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
