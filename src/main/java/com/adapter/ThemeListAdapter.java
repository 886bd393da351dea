package com.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.objects.ThemeData;
import com.utils.OnLoadMoreListener;
import com.zennolix.streets.night.theme.R;

import java.util.ArrayList;

/**
 * Rows of a theme list: a null entry is the loading row (type 0), else the entry's own type, 5 for
 * the header and 1 for a theme. A tapped theme opens its store page.
 */
public class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ThemeData> themeDatas;

    public ThemeListAdapter(final Context context, ArrayList<ThemeData> themeDatas, RecyclerView recyclerView) {
        this.context = context;
        this.themeDatas = themeDatas;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The list's end is reached when its last row shows; the context loads the next page.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (context instanceof OnLoadMoreListener
                        && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    ((OnLoadMoreListener) context).onLoadMore();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return themeDatas.get(position) == null ? 0 : themeDatas.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return themeDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.row_loading : viewType == 5 ? R.layout.row_header : R.layout.row_theme;
        return new RowHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThemeData data = themeDatas.get(position);
        if (getItemViewType(position) != 1) {
            return;
        }
        ((TextView) holder.itemView).setText(data.getTheme_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + data.getTheme_package_name()));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.no_store_app, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
