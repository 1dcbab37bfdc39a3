package com.tormetix.gamebooster.boostcompleted;

import android.os.Bundle;

import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;

/** The result after a boost or a scan; this is where the rating dialog is asked for. */
public class BoostCompletedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_completed);
        // The rating counter in the preferences decides on which openings the dialog actually
        // shows.
        showRatingDialogIfNeeded();
    }
}
