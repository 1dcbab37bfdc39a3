/*
 * Shows one switch bound to the ultra mode preference, starting from the stored value and writing
 * each toggle at once. The boost test expects the boost to clear the flag again after it has used
 * it.
 */
package com.tormetix.gamebooster.ultraboost;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.utils.AppPreferences;

/** Switches the ultra mode that adds the fourth step to the next boost. */
public class UltraBoostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ultra_boost);
        CompoundButton ultraSwitch = findViewById(R.id.ultraModeSwitch);
        // The state is set before the listener is attached, so opening the screen writes nothing.
        ultraSwitch.setChecked(AppPreferences.getInstance(this).isUltraModeEnabled());
        ultraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                AppPreferences.getInstance(UltraBoostActivity.this).setUltraModeEnabled(isChecked);
            }
        });
    }
}
