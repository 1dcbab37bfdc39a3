/*
 * Feeds the game tray grid: each AppInfo becomes a cell, and the last position uses the add-game
 * layout while all others use the app layout. Each holder stores itself as its view's tag and
 * attaches the listener given to setItemClickListener. The activity's listener then reads that tag
 * back to find the adapter position.
 */
package com.tormetix.gamebooster.gametray;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.model.AppInfo;

import java.util.List;

public class GameTrayAdapter extends RecyclerView.Adapter {
    private List<AppInfo> items;
    private View.OnClickListener clickListener;
    private Activity activity;

    /**
     * Sets the name and icon only when they are present, so the placeholder's empty fields leave
     * its layout as inflated. Null views are skipped for layouts that lack appName or appImage.
     */
    public void bindAppView(GameTrayViewHolder h, int position) {
        AppInfo item = items.get(position);
        if (h.appName != null && !TextUtils.isEmpty(item.getAppName())) {
            h.appName.setText(item.getAppName());
        }

        if (h.appIcon != null && item.getIcon() != null) {
            h.appIcon.setImageDrawable(item.getIcon());
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public GameTrayAdapter(List<AppInfo> list, Activity activity) {
        items = list;
        this.activity = activity;
    }

    public GameTrayViewHolder createGameTrayViewHolder(ViewGroup parent, int type) {
        // create a new view
        View view;
        // Type 0 comes from getItemViewType for the final position.
        switch (type) {
            case 0:
                view = LayoutInflater.from(activity).inflate(R.layout.item_game_tray_add, parent, false);
                break;
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.item_game_tray, parent, false);
                break;
        }
        return new GameTrayViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGameTrayViewHolder(parent, viewType);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With three games plus the placeholder, size is 4: position 3 gets type 0, and positions
        // 0 to 2 get type 1.
        if (position == items.size() - 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppView((GameTrayViewHolder) holder, position);
    }

    /**
     * Must be called before holders are created, since each holder's constructor attaches
     * clickListener to its view only once.
     */
    public void setItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class GameTrayViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        RelativeLayout appItem;
        TextView appName;

        GameTrayViewHolder(View view) {
            super(view);
            appIcon = view.findViewById(R.id.appImage);
            appName = view.findViewById(R.id.appName);
            appItem = view.findViewById(R.id.appItem);
            // The tag lets the click listener recover this holder and its adapter position.
            view.setTag(this);
            view.setOnClickListener(clickListener);
        }
    }
}
