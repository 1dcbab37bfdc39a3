/*
 * Shows the exit layout and finishes at once when its intent carries EXIT set to true, as
 * finishWithExit in BoostActivity sends it; without that extra it stays open.
 */
package com.tormetix.gamebooster.main;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.tormetix.gamebooster.R;

public class ExitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        if (getIntent() != null) {
            boolean shouldExit = getIntent().getBooleanExtra("EXIT", false);
            if (shouldExit) {
                finish();
            }
        }
    }
}
