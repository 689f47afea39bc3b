/*
 * Runs the home screen with two RecyclerViews in one layout: the feed list, and a grid that shows
 * either a category's templates or the saved designs. Visibility switches between them. The feed
 * list mixes the string markers "first" and "Ads" with Snap objects fetched from the network.
 * Picking a background or an image returns through onActivityResult and starts the editor. Opening
 * a template downloads its files one by one before the editor starts. Back closes the grid first,
 * then leaves.
 */
package com.drabelix.invitationcardmaker._a_home;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.InvitationApplication;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._b_edit.CreateInvitationCardActivity;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.drabelix.invitationcardmaker.model.PosterCo;
import com.drabelix.invitationcardmaker.model.PosterThumbFull;
import com.drabelix.invitationcardmaker.model.Snap;
import com.drabelix.invitationcardmaker.model.Sticker_info;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.model.Text_info;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.drabelix.invitationcardmaker.utils.Configure;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

import adapter.HomeAdapter;
import adapter.PosterGridAdapter;
import adconfig.AdConfig;
import networking.DownloadCallback;
import networking.DownloadException;
import networking.DownloadRequestBuilder;
import networking.JsonResponseListener;
import networking.Priority;
import prefs.AppPreferences;
import utils.CardTemplate;

import org.json.JSONObject;

/**
 * The home feed: the header with the create, edit and saved options, then one row per template
 * category; a category opens as a grid, and a template opens in the editor.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Tell onActivityResult which picker returned, so the two values must differ.
     */
    static final int REQUEST_BACKGROUND = 1001;
    static final int REQUEST_IMAGE = 1002;

    /**
     * The list handed to HomeAdapter; loadFeed appends to it and then calls notifyDataSetChanged
     * on the adapter.
     */
    private final ArrayList<Object> feed = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private RecyclerView homeRecycler, categoryRecycler;
    private View categoryHeader;
    private ProgressBar progressBar;
    private AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        prefs = new AppPreferences(this);
        homeRecycler = findViewById(R.id.rv_home);
        categoryRecycler = findViewById(R.id.rv_category);
        categoryHeader = findViewById(R.id.ll_category_header);
        progressBar = findViewById(R.id.progress_home);
        // The back arrow in the grid header returns to the feed without leaving the screen.
        findViewById(R.id.img_back).setOnClickListener(v -> closeCategory());

        // Added before the request, so this entry is present even while loading or after a failed
        // fetch.
        feed.add("first");
        homeAdapter = new HomeAdapter(this, feed);
        homeRecycler.setLayoutManager(new LinearLayoutManager(this));
        homeRecycler.setAdapter(homeAdapter);
        loadFeed();
    }

    private boolean adsOn() {
        // Ads need both fetched settings and a network connection, and a stored isAdsDisabled flag
        // (false when absent) turns them off regardless.
        return AdConfig.isAdsEnabled() && !prefs.getBoolean("isAdsDisabled", false);
    }

    private static String address(String key) {
        // Endpoint keys are held Base64-encoded and decoded here into the request URL, using the
        // platform default charset.
        return new String(Base64.decode(key, Base64.DEFAULT));
    }

    private void loadFeed() {
        // Sends the device flag and the app's signature hash as parameters, tagged "home" at
        // medium priority.
        DownloadRequestBuilder.forUrl(address(InvitationApplication.getInstance().getNative2()))
                .addParameter("device", "1")
                .addParameter("key", InvitationApplication.getInstance().signatureHash)
                .setTag("home").setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // Gson maps each element of the reply's data array to a Snap.
                Snap[] snaps = new Gson().fromJson(response.optJSONArray("data").toString(), Snap[].class);
                // Example with ads on and five categories: Snap0, Snap1, Ads, Snap2, Snap3, Ads,
                // Snap4; markers follow i = 1 and 3, and the odd last category gets none.
                for (int i = 0; i < snaps.length; i++) {
                    feed.add(snaps[i]);
                    // An ad slot after every second category.
                    if (i % 2 == 1 && adsOn()) {
                        feed.add("Ads");
                    }
                }
                homeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(DownloadException error) {
                // On failure the feed keeps only the "first" entry, and nothing here retries.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 1 creates a card on a picked background, 2 edits a picked image, 3 shows the saved designs. */
    public void openHomeOption(int option) {
        // Values other than 1 to 3 are ignored.
        if (option == 1) {
            Intent intent = new Intent(this, BackgroundForEditActivity.class);
            // The background picker is asked for a square ratio, matching the "1:1" ratio that
            // onActivityResult passes to the editor.
            intent.putExtra("isRatio", "1:1");
            startActivityForResult(intent, REQUEST_BACKGROUND);
        } else if (option == 2) {
            // Any image type from any content provider; the result arrives as a content Uri that
            // onActivityResult reads.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
        } else if (option == 3) {
            openSavedDesigns();
        }
    }

    /** The user's saved designs as a grid of thumbnails; a tap reopens one in the editor. */
    private void openSavedDesigns() {
        // Designs of type "USER" are read and the database is closed at once, so the grid's list
        // is fixed; designs saved later appear only when the grid is reopened.
        CardTemplate database = CardTemplate.getInstance(this);
        final ArrayList<TemplateInfo> designs = database.getTemplates("USER");
        database.close();
        categoryRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        categoryRecycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView thumb = new ImageView(parent.getContext());
                // Cell height is half the grid's width at the time each holder is created, which
                // keeps the cells roughly square across two columns.
                thumb.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, parent.getWidth() / 2));
                thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(thumb) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Glide.with(HomeActivity.this).load(designs.get(position).getTHUMB_URI()).into((ImageView) holder.itemView);
                // The editor receives only the tapped position and the type "USER", not the design
                // itself.
                holder.itemView.setOnClickListener(v -> startActivity(new Intent(HomeActivity.this, CreateInvitationCardActivity.class)
                        .putExtra("position", holder.getAdapterPosition()).putExtra("Temp_Type", "USER")));
            }

            @Override
            public int getItemCount() {
                return designs.size();
            }
        });
        ((TextView) findViewById(R.id.txt_category)).setText(R.string.saved);
        // Same view switch as openCategory; closeCategory and onBackPressed undo it.
        categoryHeader.setVisibility(View.VISIBLE);
        categoryRecycler.setVisibility(View.VISIBLE);
        homeRecycler.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returned no Uri, leaves the screen as it is.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // loadUserFrame is set for both pickers; the request code then decides the ratio and the
        // source.
        Intent editor = new Intent(this, CreateInvitationCardActivity.class).putExtra("loadUserFrame", true);
        if (requestCode == REQUEST_BACKGROUND) {
            editor.putExtra("ratio", "1:1");
            // The Uri's path and the hex extra are passed on unchanged; a missing hex extra is
            // passed on as null.
            editor.putExtra("profile", data.getData().getPath());
            editor.putExtra("hex", data.getStringExtra("hex"));
        } else if (requestCode == REQUEST_IMAGE) {
            try {
                // The decoded image is handed over through the static AllConstants.bitmap rather
                // than as an extra; a stream that BitmapFactory cannot decode leaves it null.
                AllConstants.bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
                return;
            }
            // On this path the editor gets "cropImg" instead of a ratio.
            editor.putExtra("ratio", "cropImg");
        }
        // Any other request code with an OK result still opens the editor, carrying only
        // loadUserFrame.
        startActivity(editor);
    }

    public void openUrl(String url) {
        try {
            // If no app handles the URL, the ActivityNotFoundException is caught and a toast is
            // shown instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareApp() {
        // Plain-text share of the app name followed by a store link built from this package name.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                + " http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share via"));
    }

    public void rateApp() {
        try {
            // Tries the store app's market scheme first and falls back to the web store page when
            // nothing handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            openUrl("http://play.google.com/store/apps/details?id=" + getPackageName());
        }
    }

    public void openPrivacyPolicy() {
        openUrl(getString(R.string.privacy_url));
    }

    /** Shows all the category's templates in a grid, with an ad slot after every sixth. */
    public void openCategory(ArrayList<PosterThumbFull> posters, int catId, String name, String ratio) {
        // Example with ads on and 13 templates: markers follow indexes 5 and 11, giving 15 items
        // and none after the last template.
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < posters.size(); i++) {
            items.add(posters.get(i));
            if (i % 6 == 5 && adsOn()) {
                items.add("Ads");
            }
        }
        categoryRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // A new adapter is built on each opening, so the grid never shows the previous category's
        // items.
        categoryRecycler.setAdapter(new PosterGridAdapter(catId, items, ratio, this, categoryRecycler));
        ((TextView) findViewById(R.id.txt_category)).setText(Configure.capitalize(name));
        categoryHeader.setVisibility(View.VISIBLE);
        categoryRecycler.setVisibility(View.VISIBLE);
        homeRecycler.setVisibility(View.GONE);
    }

    /**
     * Only visibility changes; the grid keeps its adapter until the next opening replaces it.
     */
    private void closeCategory() {
        categoryHeader.setVisibility(View.GONE);
        categoryRecycler.setVisibility(View.GONE);
        homeRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // With a grid open, the first back only closes it, and a second back leaves the screen.
        if (categoryRecycler.getVisibility() == View.VISIBLE) {
            closeCategory();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches the template's details, stores its background and sticker files in the storage
     * folder, and opens the editor on them.
     */
    public void openPoster(int postId, int catId) {
        // Indeterminate and not cancellable, so the dialog stays up until a success or error path
        // dismisses it.
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.plzwait), true, false);
        // Asks for one template by post_id, tagged "template" at high priority.
        DownloadRequestBuilder.forUrl(address(InvitationApplication.getInstance().getNative3()))
                .addParameter("post_id", String.valueOf(postId))
                .setTag("template").setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JsonResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                // Each part is parsed from a string field with "[]" as the default, so a missing
                // field gives an empty list rather than null.
                ArrayList<PosterCo> template = gson.fromJson(response.optString("template", "[]"), new TypeToken<ArrayList<PosterCo>>() { }.getType());
                ArrayList<Text_info> texts = gson.fromJson(response.optString("text", "[]"), new TypeToken<ArrayList<Text_info>>() { }.getType());
                ArrayList<Sticker_info> stickers = gson.fromJson(response.optString("sticker", "[]"), new TypeToken<ArrayList<Sticker_info>>() { }.getType());
                // With no template there is no background to fetch, so the outer error path runs;
                // that path ignores its argument, which is why null is passed.
                if (template.isEmpty()) {
                    onError(null);
                    return;
                }
                // Files go under the stored storage path in template/<postId>; for example, post
                // 42 uses template/42.
                File folder = new File(prefs.getString(AllConstants.sdcardPath), "template/" + postId);
                PosterCo poster = template.get(0);
                // URLs are collected before the model fields are overwritten: the next line
                // replaces the background with its local path, and the sticker loop does the same
                // for each sticker.
                ArrayList<String> urls = new ArrayList<>(Arrays.asList(poster.getBack_image()));
                // store only computes the path; the file itself is written later by download.
                poster.setBack_image(store(folder, poster.getBack_image()));
                for (Sticker_info sticker : stickers) {
                    urls.add(sticker.getSt_image());
                    sticker.setSt_image(store(folder, sticker.getSt_image()));
                }
                // The editor starts only after every file has finished, so all the paths it
                // receives already exist.
                download(folder, urls, new DownloadCallback() {
                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                        Intent editor = new Intent(HomeActivity.this, CreateInvitationCardActivity.class);
                        editor.putExtra("catId", catId);
                        editor.putExtra("pos_id", postId);
                        // The models, now pointing at local files, travel as parcelable lists;
                        // profile repeats the background's local path.
                        editor.putParcelableArrayListExtra("template", template);
                        editor.putParcelableArrayListExtra("text", texts);
                        editor.putParcelableArrayListExtra("sticker", stickers);
                        editor.putExtra("profile", poster.getBack_image());
                        startActivity(editor);
                    }

                    @Override
                    public void onError(DownloadException error) {
                        // A failed file stops the chain; files already saved remain in the folder.
                        dialog.dismiss();
                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(DownloadException error) {
                dialog.dismiss();
                Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String store(File folder, String url) {
        // The local path is the folder plus the URL's last path segment, so a URL ending in
        // /img/b.png in folder F gives F/b.png, and two URLs ending in the same name map to one
        // file.
        return new File(folder, Uri.parse(url).getLastPathSegment()).getPath();
    }

    /** Downloads the files one after another into the folder, then completes. */
    private static void download(File folder, ArrayList<String> urls, DownloadCallback callback) {
        // The recursion ends when the list is empty; a list that starts empty completes at once.
        if (urls.isEmpty()) {
            callback.onComplete();
            return;
        }
        // Removes items from the caller's list, so the download uses up urls.
        String url = urls.remove(0);
        // Saved under the same last segment that store computed, so the paths given to the editor
        // match the downloaded files.
        DownloadRequestBuilder.create(url, folder.getPath(), Uri.parse(url).getLastPathSegment()).build()
                .enqueue(new DownloadCallback() {
                    @Override
                    public void onComplete() {
                        // Each download starts from the previous one's completion callback, so
                        // files load one at a time in list order.
                        download(folder, urls, callback);
                    }

                    @Override
                    public void onError(DownloadException error) {
                        // The first error ends the chain and goes straight to the caller's
                        // callback; the remaining URLs are not tried.
                        callback.onError(error);
                    }
                });
    }
}
