/*
 * Hosts a new MainFragment in fragmentContainer and routes the back button to onBackPressed.
 * Between onStart and onStop it listens for the CLEAR_ACTION broadcast and hands it to each
 * RootBoosterFragment attached to its fragment manager.
 */
package com.tormetix.gamebooster.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.tormetix.gamebooster.BaseActivity;
import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.fragment.MainFragment;
import com.tormetix.gamebooster.rootbooster.RootBoosterFragment;

import java.util.List;

public class MainActivity extends BaseActivity {

	ImageView backButton;

	MainFragment tabFragment;
	FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		backButton = findViewById(R.id.backBtn);

		fragmentManager = getSupportFragmentManager();
		tabFragment = new MainFragment();
		fragmentManager.beginTransaction()
				.add(R.id.fragmentContainer, tabFragment)
				.commit();

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Registration is paired with unregistration in onStop, so CLEAR_ACTION broadcasts sent
		// while the activity is stopped are not delivered here.
		registerReceiver(clearReceiver, new IntentFilter("com.tormetix.gamebooster.CLEAR_ACTION"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(clearReceiver);
	}


	private BroadcastReceiver clearReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only fragments added directly to this activity's manager are checked; each
			// RootBoosterFragment among them receives onClearAction, and all other fragments are
			// ignored.
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			for (Fragment f : fragments) {
				if (f instanceof RootBoosterFragment) {
					((RootBoosterFragment) f).onClearAction();
				}
			}
		}
	};
}
