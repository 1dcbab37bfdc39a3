/*
 * Builds a dialog that suggests one app, whose package id it reads from Firebase Remote Config
 * when the view is created. The id fills the text and also builds the store link that the install
 * button opens. Both buttons close the dialog, the install button only after it has started the
 * store activity.
 */
package com.tormetix.gamebooster.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tormetix.gamebooster.R;

/** Suggests the app that remote config names as refer_app_id; install opens its store page. */
public class ReferAppDialog extends DialogFragment {

    public static ReferAppDialog newInstance() {
        return new ReferAppDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_refer_app, container, false);
        // The id is read once, when the view is created, and the install listener captures it, so
        // the link always matches the text that is shown.
        final String referAppId = FirebaseRemoteConfig.getInstance().getString("refer_app_id");
        ((TextView) view.findViewById(R.id.referAppText)).setText(getString(R.string.refer_app_text, referAppId));
        view.findViewById(R.id.installBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + referAppId)));
                dismiss();
            }
        });
        view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
