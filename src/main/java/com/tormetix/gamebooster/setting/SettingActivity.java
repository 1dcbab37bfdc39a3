/*
 * Shows one switch bound to the reminder preference that NotificationWorker checks on each run.
 * The switch starts from the stored value, and each toggle is written at once.
 */
package com.tormetix.gamebooster.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.utils.AppPreferences;

/** Switches the hourly reminder that NotificationWorker posts. */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        CompoundButton reminderSwitch = findViewById(R.id.reminderSwitch);
        // The state is set before the listener is attached, so showing the stored value does not
        // write it back.
        reminderSwitch.setChecked(AppPreferences.getInstance(this).isReminderEnabled());
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                AppPreferences.getInstance(SettingActivity.this).setReminderEnabled(isChecked);
            }
        });
    }
}
