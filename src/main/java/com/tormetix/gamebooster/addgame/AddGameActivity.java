/*
 * Lists every app row from the database as a check box and writes each change of a check back to
 * the database. onCreate loads the rows on an IO thread and then builds the adapter on the main
 * thread. Each row's listener flips that row's selected flag and hands the row to save, which
 * replaces the stored row off the main thread. The adapter and save share the same AppInfo
 * objects, so the list in memory stays in step with what was written.
 */
package com.tormetix.gamebooster.addgame;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.model.AppInfo;

import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/** Every stored user app with a check box; a checked app is a game in the tray. */
public class AddGameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_game);
        final ListView appList = findViewById(R.id.appList);

        // Room rejects queries on the main thread by default, so the load runs on the IO scheduler
        // and only the adapter is set on the main thread; just(true) emits once, so the map runs a
        // single query.
        disposables.add(Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, List<AppInfo>>() {
                    @Override
                    public List<AppInfo> apply(Boolean input) {
                        // The rows come sorted by appName, so the list is alphabetical.
                        return appDao.getAll();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AppInfo>>() {
                    @Override
                    public void accept(List<AppInfo> apps) {
                        appList.setAdapter(new AppAdapter(apps));
                    }
                }));
    }

    private void save(final AppInfo app) {
        disposables.add(Completable.fromAction(new Action() {
            @Override
            public void run() {
                // With the REPLACE strategy the whole row keyed by packageName is overwritten, so
                // the name and flag are stored exactly as they are on this object.
                appDao.insertAll(Collections.singletonList(app));
            }
        }).subscribeOn(Schedulers.io()).subscribe());
    }

    private class AppAdapter extends ArrayAdapter<AppInfo> {

        AppAdapter(List<AppInfo> apps) {
            super(AddGameActivity.this, R.layout.item_add_game, apps);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With only a layout given, ArrayAdapter inflates item_add_game and sets its text from
            // the item's toString, so that layout's root must be a CheckBox; the text is replaced
            // with the app name below.
            CheckBox check = (CheckBox) super.getView(position, convertView, parent);
            final AppInfo app = getItem(position);
            // A recycled view still holds the previous row's listener, and setChecked below would
            // fire it and save the wrong app, so the listener is cleared before the state is set
            // and attached again afterwards.
            check.setOnCheckedChangeListener(null);
            check.setText(app.getAppName());
            check.setChecked(app.isSelected());
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    app.setSelected(isChecked);
                    save(app);
                }
            });
            return check;
        }
    }
}
