/*
 * Shows theme categories as tabs, with one page per category and each page hosting a
 * CategoryListFragment built from that category's id. onCreate runs init, which sets up the
 * toolbar and posts the category request, and then starts loading an interstitial ad. The pager
 * adapter is created only in CategoryResponseHandler.onSuccess, after categoryDatas has been
 * filled, because MyPagerAdapter reads that list for its count, fragments and titles.
 */
package com.zennolix.streets.night.theme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fragment.CategoryListFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.objects.CategoryData;
import com.objects.CategoryInfo;
import com.utils.Constant;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class MoreContentActivity extends AppCompatActivity {
    MyPagerAdapter adapter;
    ArrayList<CategoryData> categoryDatas;
    CategoryInfo categoryInfo;

    Toolbar toolbar;
    ProgressBar pb;
    ViewPager viewPager;
    private TabLayout tabLayout;
    private InterstitialAd interstitialAds;
    RequestHandle categoryRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_content);
        init();
        firsttimeloadad();
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK to any caller waiting for a result before closing.
                setResult(RESULT_OK);
                finish();
            }
        });

        pb = (ProgressBar) findViewById(R.id.pb);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        getCategoryList();
    }


    public void getCategoryList() {
        pb.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        // The handle is kept so onDestroy can cancel the request.
        categoryRequest = client.post(Constant.CATEGORY_LIST, params, new CategoryResponseHandler());
    }

    public class CategoryResponseHandler extends AsyncHttpResponseHandler {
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
            // A fresh list for each response, so the adapter created below sees only this
            // response's categories.
            categoryDatas = new ArrayList<>();
            String response = new String(responseBody);
            Log.e("Category Theme", "" + response);
            categoryInfo = new Gson().fromJson(response, CategoryInfo.class);
            // status_code 1 marks success; otherwise the server's msg is shown and no tabs are
            // built.
            if (categoryInfo.status_code == 1) {

                for (int i = 0; i < categoryInfo.listInfo.size(); i++) {
                    CategoryData categoryData = new CategoryData();
                    categoryData.setId(categoryInfo.listInfo.get(i).tc_id);
                    categoryData.setName(categoryInfo.listInfo.get(i).tc_name);
                    categoryData.setImage(categoryInfo.listInfo.get(i).tc_image);
                    categoryData.setCreated(categoryInfo.listInfo.get(i).tc_created);
                    categoryDatas.add(categoryData);
                }

                adapter = new MyPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(adapter);
                // Keeps as many pages on each side as there are categories, so every category
                // fragment stays alive once created; with 6 categories none is destroyed while
                // swiping.
                viewPager.setOffscreenPageLimit(categoryDatas.size());
                tabLayout = (TabLayout) findViewById(R.id.tabs);
                // Tab labels come from MyPagerAdapter.getPageTitle.
                tabLayout.setupWithViewPager(viewPager);
            } else {
                Toast.makeText(getApplicationContext(), categoryInfo.msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // No tabs are created on failure; the toast tells the user the list could not be
            // loaded.
            pb.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        // A pending category request must not reach this screen once it is gone.
        categoryRequest.cancel(true);
        super.onDestroy();
    }

    /**
     * Maps pager positions to categoryDatas entries, one page per category in list order.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Creates the page's fragment from the id of the category at the same index.
            return CategoryListFragment.newInstance(categoryDatas.get(pos).getId());
        }

        @Override
        public int getCount() {
            return categoryDatas.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased using the default locale.
            return categoryDatas.get(position).getName().toUpperCase();
        }

    }

    /**
     * Shows the interstitial as soon as it has loaded, which is on entering this screen, unless the
     * screen is finishing by then.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded() && !isFinishing()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

}
