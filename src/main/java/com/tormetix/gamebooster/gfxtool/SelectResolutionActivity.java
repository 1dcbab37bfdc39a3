/*
 * Lets the user pick one entry of the resolution_array resource and stores that string in
 * AppPreferences. The list is single-choice, and the stored string is checked again on opening by
 * looking up its index. Each click writes the new choice at once.
 */
package com.tormetix.gamebooster.gfxtool;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.utils.AppPreferences;

import java.util.Arrays;
import java.util.List;

/** Picks one game resolution; the choice is kept and shown checked. */
public class SelectResolutionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_resolution);
        final List<String> resolutions = Arrays.asList(getResources().getStringArray(R.array.resolution_array));
        ListView list = findViewById(R.id.resolutionList);
        // Single choice mode makes a click check its row and uncheck the previous one, with no
        // extra code.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, resolutions));
        // When nothing is stored (null) or the stored string is not in the array, indexOf gives
        // -1, which matches no row.
        list.setItemChecked(resolutions.indexOf(AppPreferences.getInstance(this).getResolution()), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The string itself is stored, not its index, so the check still finds it by value
                // if the array order changes.
                AppPreferences.getInstance(SelectResolutionActivity.this).setResolution(resolutions.get(position));
            }
        });
    }
}
