/*
 * Shows the device's free and total RAM from ActivityManager and refreshes it after a boost.
 * onCreateView inflates the layout, keeps its text view and fills it. onClearAction kills
 * background apps through BoostHelper and fills the text again.
 */
package com.tormetix.gamebooster.rootbooster;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.utils.BoostHelper;

/** Shows free and total memory; a clear action boosts and shows them anew. */
public class RootBoosterFragment extends Fragment {

    private TextView memoryText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_root_booster, container, false);
        memoryText = view.findViewById(R.id.memoryText);
        showMemory();
        return view;
    }

    /**
     * The boost runs on the caller's thread and loops over every installed app before the memory
     * is read again; the view must already exist, because showMemory writes to memoryText.
     */
    public void onClearAction() {
        // The application context is passed so the helper holds no reference to the activity.
        new BoostHelper(requireContext().getApplicationContext()).boost();
        showMemory();
    }

    private void showMemory() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        Context context = requireContext();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Both values are bytes, turned by Formatter into a short size text for the current
        // locale.
        memoryText.setText(getString(R.string.free_memory,
                Formatter.formatFileSize(context, info.availMem), Formatter.formatFileSize(context, info.totalMem)));
    }
}
