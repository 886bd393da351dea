/*
 * Runs the theme's home screen: an image slider, a rating prompt, an Apply button, a More Content
 * link and a grid of themes fetched from a server. Applying writes this app's package name to
 * theme.txt under Constant.PATH and copies the numberfont.otf asset into Constant.FONT_FILE_PATH.
 * On start, init reads theme.txt back to decide whether Apply or Applied is shown. The grid is
 * filled by getTheme, whose OnlineWallpaperResponseHandler builds themeDatas, creates the
 * ThemeListAdapter and installs the span lookup on the first page. onLoadMore relies on that
 * adapter existing and on null entries in themeDatas marking a pending load.
 */
package com.zennolix.streets.night.theme;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.SliderPagerAdapter;
import com.adapter.ThemeListAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.objects.ThemeData;
import com.objects.ThemeInfo;
import com.utils.ConnectionDetector;
import com.utils.Constant;
import com.utils.OnLoadMoreListener;
import com.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements OnLoadMoreListener {

    /**
     * Request code handed to requestPermissions in Grant_Permission for the storage permission
     * prompt.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;
    RecyclerView wallpapergrid;
    TextView tvMoreContent;
    ThemeInfo themeInfo;
    GridLayoutManager mLayoutManager;
    Gson gson = new Gson();
    /**
     * Rows of the grid in display order: a type-5 header first, then one type-1 entry per theme.
     * onLoadMore appends null as a placeholder row while another page is awaited.
     */
    ArrayList<ThemeData> themeDatas = new ArrayList<>();
    ThemeListAdapter themeListAdapter;
    /**
     * Compared with themeDatas.size() in onLoadMore; more rows are requested only while the list
     * is shorter than this.
     */
    private int totalCount;
    /**
     * Page number sent as the filter parameter. 0 means no page has been handled yet, the first
     * successful response raises it to 1, and onLoadMore requests nothing while it is -1.
     */
    int pagecount = 0;
    ProgressBar pb;
    /**
     * Sampled once in init; onLoadMore reuses this value rather than checking the connection
     * again.
     */
    Boolean isInternetPresent = false;
    ViewPager pager;
    TextView tvDataConnection, tvApply, tvApplied;
    ConnectionDetector cd;
    LinearLayout lout_rating;
    private InterstitialAd interstitialAds;

    /**
     * Drawables shown by the slider, one page each; the same image appears on all three pages.
     */
    private int[] IMAGE_IDS = {
            R.drawable.slider_theme_1,
            R.drawable.slider_theme_1,
            R.drawable.slider_theme_1
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    public void init() {
        pager = (ViewPager) findViewById(R.id.pager);
        tvApply = (TextView) findViewById(R.id.tvApply);
        tvApplied = (TextView) findViewById(R.id.tvApplied);
        tvMoreContent = (TextView) findViewById(R.id.tvMoreContent);
        // getColor returns the packed ARGB int, which is stored as its decimal string under the
        // key color.
        Utils.saveColor(getApplicationContext(), "color", String.valueOf(getResources().getColor(R.color.color_code)));
        TextView tvNotnow = (TextView) findViewById(R.id.tvNotnow);
        TextView tvRate = (TextView) findViewById(R.id.tvRate);
        lout_rating = (LinearLayout) findViewById(R.id.lout_rating);
        tvNotnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the prompt 1000 pixels to the left over one second; its visibility is set
                // to GONE right after the animation is started.
                TranslateAnimation anim = new TranslateAnimation(0, -1000, 0, 0);
                anim.setDuration(1000);
                lout_rating.startAnimation(anim);
                lout_rating.setVisibility(View.GONE);
            }
        });
        tvRate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The market scheme URI names this app's package so a store app can open its
                // listing. If no app handles it, startActivity throws ActivityNotFoundException
                // and a toast is shown instead.
                String url = "market://details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    MainActivity.this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), R.string.no_store_app, Toast.LENGTH_SHORT).show();
                }
            }
        });

        SliderPagerAdapter imagePagerAdapter = new SliderPagerAdapter(getApplicationContext(), IMAGE_IDS);
        pager.setAdapter(imagePagerAdapter);
        // readFromFile returns the string "null" when theme.txt does not exist, so a missing file
        // reads as some other theme being active.
        String theme = readFromFile(getApplicationContext(), "theme.txt");
        // A match with this app's package name, which the Apply handler writes, means this theme
        // is the current one.
        if (theme.equals(getApplicationContext().getPackageName())) {
            tvApply.setVisibility(View.GONE);
            tvApplied.setVisibility(View.VISIBLE);
        } else {
            tvApply.setVisibility(View.VISIBLE);
            tvApplied.setVisibility(View.GONE);
        }

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 6.0 storage writes need a runtime grant. Grant_Permission asks for
                // it and returns false when it is missing, so no dialog appears on that tap and
                // the user has to tap Apply again once the grant is given. Older versions grant
                // the permission at install and go straight to the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Grant_Permission()) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                        builder1.setMessage("Are you sure you want to apply " + getApplicationContext().getResources().getString(R.string.app_name) + " ?");
                        builder1.setCancelable(true);

                        builder1.setPositiveButton(
                                "Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            // Creates the directory tree on first use so the
                                            // FileWriter below can open the file.
                                            File root = new File(Constant.PATH);
                                            if (!root.exists()) {
                                                root.mkdirs();
                                            }
                                            File filepath = new File(root, "theme.txt");
                                            // FileWriter truncates any earlier content, so
                                            // theme.txt ends up holding only this package name.
                                            // Closing in finally releases the file even if the
                                            // write fails.
                                            FileWriter writer = new FileWriter(filepath);
                                            try {
                                                writer.write(getApplicationContext().getPackageName());
                                                writer.flush();
                                            } finally {
                                                writer.close();
                                            }


                                            // Both branches end in copyAssets, so the font file is
                                            // always rewritten from the asset; the delete first
                                            // clears any older copy.
                                            File file = new File(Constant.FONT_FILE_PATH, "numberfont.otf");
                                            if (file.exists()) {
                                                file.delete();
                                                copyAssets();
                                            } else {
                                                copyAssets();
                                                System.out.println("File NOT Exist");
                                            }

                                            // Reached only when no IOException was thrown, so a
                                            // failed theme.txt write leaves Apply showing.
                                            tvApply.setVisibility(View.GONE);
                                            tvApplied.setVisibility(View.VISIBLE);

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                        builder1.setNegativeButton(
                                "No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                } else {
                    // The same confirmation and apply steps as the Android 6.0+ branch, without
                    // the permission check.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                    builder1.setMessage("Are you sure you want to apply " + getApplicationContext().getResources().getString(R.string.app_name) + " ?");
                    builder1.setCancelable(true);

                    builder1.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        File root = new File(Constant.PATH);
                                        if (!root.exists()) {
                                            root.mkdirs();
                                        }

                                        File filepath = new File(root, "theme.txt");
                                        FileWriter writer = new FileWriter(filepath);
                                        try {
                                            writer.write(getApplicationContext().getPackageName());
                                            writer.flush();
                                        } finally {
                                            writer.close();
                                        }

                                        File file = new File(Constant.FONT_FILE_PATH, "numberfont.otf");
                                        if (file.exists()) {
                                            file.delete();
                                            copyAssets();
                                        } else {
                                            copyAssets();
                                            System.out.println("File NOT Exist");
                                        }

                                        tvApply.setVisibility(View.GONE);
                                        tvApplied.setVisibility(View.VISIBLE);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    builder1.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }
            }
        });

        tvMoreContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MoreContentActivity.class);
                startActivity(intent);

            }
        });

        wallpapergrid = (RecyclerView) findViewById(R.id.wallpapergrid);
        pb = (ProgressBar) findViewById(R.id.pb);
        // Two columns; the span lookup set after the first response lets header rows take both.
        mLayoutManager = new GridLayoutManager(this, 2);
        wallpapergrid.setLayoutManager(mLayoutManager);
        cd = new ConnectionDetector(getApplicationContext());
        // Without a connection at start-up nothing is requested and the grid stays empty.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // pagecount is still 0 here, so this is the first-page request that creates the
            // adapter.
            getTheme(pagecount);
        }
    }

    /**
     * Copies the bundled numberfont.otf asset into Constant.FONT_FILE_PATH under the same name,
     * creating the directory first. Failures are logged, not thrown, so the apply handler still
     * switches to Applied when the font could not be written. The finally block closes whichever
     * streams were opened, including after a failed copy.
     */
    private void copyAssets() {
        AssetManager assetManager = getApplicationContext().getAssets();
        String filename = "numberfont.otf";
        InputStream in = null;
        OutputStream out = null;
        File root = new File(Constant.FONT_FILE_PATH);
        if (!root.exists()) {
            root.mkdirs();
        }
        try {
            in = assetManager.open(filename);
            File filepath = new File(root, filename);
            out = new FileOutputStream(filepath);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + filename, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read; a
     * 2500-byte font is written as 1024 + 1024 + 452 bytes. Neither stream is closed here, because
     * the caller owns them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Reads Constant.PATH/path and joins its lines with the line breaks dropped. The StringBuilder
     * stays null when the file is missing, and String.valueOf then yields the text "null". An
     * IOException during the read is swallowed, and whatever was read up to that point is
     * returned.
     */
    private String readFromFile(Context context, String path) {
        StringBuilder text = null;
        File file = new File(Constant.PATH, path);
        if (file.exists()) {
            text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
            } catch (IOException e) {
            }
        }
        return String.valueOf(text);
    }

    /**
     * Posts filter=page_no and group_id=2 to Constant.LIST_THEME with a 60-second timeout. The
     * result goes to OnlineWallpaperResponseHandler, which also drives the progress bar.
     */
    public void getTheme(int page_no) {
        pb.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("filter", page_no);
        params.put("group_id", 2);
        Log.e("request params", "" + params.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.LIST_THEME, params, new OnlineWallpaperResponseHandler());
    }

    /**
     * Handles the theme-list response; onStart and onFinish show and hide the progress bar around
     * the request.
     */
    public class OnlineWallpaperResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            pb.setVisibility(View.VISIBLE);
            super.onStart();
        }

        @Override
        public void onFinish() {
            pb.setVisibility(View.GONE);
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decodes the body with the platform default charset before Gson maps it onto
            // ThemeInfo.
            String response = new String(responseBody);
            Log.e("Theme", "" + response);
            themeInfo = gson.fromJson(response, ThemeInfo.class);

            // Only a first-page response with status_code 1 is handled; any other response leaves
            // the grid unchanged.
            if (pagecount == 0 && themeInfo.status_code == 1) {

                // A type-5 item goes first as the full-width header row.
                ThemeData data1 = new ThemeData();
                data1.setType(5);
                themeDatas.add(data1);
                // Each theme becomes a type-1 row marked as not downloaded. With four themes the
                // list holds five rows, with the header at position 0.
                for (int i = 0; i < themeInfo.listInfo.size(); i++) {
                    ThemeData data = new ThemeData();
                    data.setTheme_banner(themeInfo.listInfo.get(i).theme_banner);
                    data.setType(1);
                    data.setTheme_name(themeInfo.listInfo.get(i).theme_name);
                    data.setTheme_id(themeInfo.listInfo.get(i).theme_id);
                    data.setTheme_package_name(themeInfo.listInfo.get(i).theme_package_name);
                    data.setTheme_img_zip(themeInfo.listInfo.get(i).theme_img_zip);
                    data.setTheme_icon(themeInfo.listInfo.get(i).theme_icon);
                    data.setIs_download(false);
                    themeDatas.add(data);
                }
                themeListAdapter = new ThemeListAdapter(MainActivity.this, themeDatas, wallpapergrid);
                wallpapergrid.setAdapter(themeListAdapter);
                // Moves pagecount to 1, so a later success no longer rebuilds the list.
                pagecount = pagecount + 1;
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // View types 5 and 0 fill both columns and all others take one. themeDatas
                        // is never null here, so the first branch is the one taken. Example:
                        // position 0 (type 5) spans 2, and positions 1 and 2 share the next row.
                        return (themeDatas != null) ? ((themeListAdapter.getItemViewType(position) == 5 || themeListAdapter.getItemViewType(position) == 0) ? 2 : 1) : (themeListAdapter.getItemViewType(position) == 0 ? 2 : 1);
                    }
                });
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only the progress bar is cleared; the grid keeps whatever it had and no message is
            // shown.
            pb.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after the first successful response, so this is skipped before
        // then. Otherwise every row is rebound when the screen returns to the front.
        if (themeListAdapter != null) {
            themeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // A null last entry is the placeholder from a load still in progress, so a repeated call
        // while waiting adds no second placeholder.
        if (themeDatas.get(themeDatas.size() - 1) != null) {
            if (themeDatas.size() < totalCount) {
                // Appends the null placeholder and tells the adapter about the new last row before
                // the next page is requested.
                themeDatas.add(null);
                themeListAdapter.notifyItemInserted(themeDatas.size() - 1);
                if (pagecount != -1 && isInternetPresent) {
                    getTheme(pagecount);
                }
            }
        }
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts the system
     * request with REQUEST_CODE_ASK_PERMISSIONS and returns false at once, without waiting for the
     * user's answer.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean Grant_Permission() {
        int storage_permission = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storage_permission != PackageManager.PERMISSION_GRANTED) {
            String[] permission_list = new String[1];
            permission_list[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            requestPermissions(permission_list, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }
}
