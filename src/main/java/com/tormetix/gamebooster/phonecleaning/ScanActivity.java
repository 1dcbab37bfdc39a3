/*
 * Runs the boost helper on an IO thread while the scan layout shows, then returns to the main
 * thread. There it records the scan time, closes itself and opens the boost-completed screen. The
 * chain starts once in onCreate and is tracked in disposables.
 */
package com.tormetix.gamebooster.phonecleaning;

import android.os.Bundle;

import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.utils.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/** Cleans the phone off the main thread while the progress shows, then opens the result. */
public class ScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        disposables.add(Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean input) {
                        // The map is only a way to run the blocking boost on the IO scheduler; it
                        // passes its input through unchanged.
                        boostHelper.boost();
                        return input;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean done) {
                        // The time is stored in milliseconds since the epoch, and the store waits
                        // for the boost to finish.
                        AppPreferences.getInstance(ScanActivity.this).setLastScanTime(System.currentTimeMillis());
                        // finish only marks the activity to close, so the screen opened next still
                        // starts from it.
                        finish();
                        openBoostCompletedActivity(getPackageName());
                    }
                }));
    }
}
