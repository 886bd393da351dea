package com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.adapter.ThemeListAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.objects.ThemeData;
import com.objects.ThemeInfo;
import com.utils.Constant;
import com.zennolix.streets.night.theme.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * The themes of one category, in a 2-column grid.
 */
public class CategoryListFragment extends Fragment {
    private static final String ARG_ID = "id";
    RecyclerView recyclerView;
    ProgressBar pb;
    ArrayList<ThemeData> themeDatas = new ArrayList<>();
    RequestHandle themeRequest;

    public static CategoryListFragment newInstance(String id) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        getTheme();
        return view;
    }

    /**
     * The request of the main screen's list, with this category as group_id.
     */
    public void getTheme() {
        RequestParams params = new RequestParams();
        params.put("filter", 0);
        params.put("group_id", getArguments().getString(ARG_ID));
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        themeRequest = client.post(Constant.LIST_THEME, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ThemeInfo themeInfo = new Gson().fromJson(new String(responseBody), ThemeInfo.class);
                if (themeInfo.status_code != 1) {
                    Toast.makeText(getActivity(), themeInfo.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                for (ThemeInfo.ListInfo info : themeInfo.listInfo) {
                    ThemeData data = new ThemeData();
                    data.setType(1);
                    data.setTheme_id(info.theme_id);
                    data.setTheme_name(info.theme_name);
                    data.setTheme_banner(info.theme_banner);
                    data.setTheme_package_name(info.theme_package_name);
                    data.setTheme_img_zip(info.theme_img_zip);
                    data.setTheme_icon(info.theme_icon);
                    themeDatas.add(data);
                }
                recyclerView.setAdapter(new ThemeListAdapter(getActivity(), themeDatas, recyclerView));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // onFinish, which follows a failure too, hides the progress bar.
            }
        });
    }

    @Override
    public void onDestroyView() {
        // getTheme() runs again when the view is created again.
        themeRequest.cancel(true);
        super.onDestroyView();
    }
}
