// Stand-in for an app-rating dialog library: builds and shows a star-rating AlertDialog.
package com.stepstone.apprating.a_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import java.util.List;

/**
 * Builds a plain AlertDialog with a RatingBar, a note line and an optional comment box. Its
 * buttons get null listeners, so a press only dismisses the dialog and the chosen rating and
 * comment are never passed on, whereas the library reports them through its RatingDialogListener.
 * The comment hint here is always the fixed word Comment.
 */
public class a_3 {
    private int positive, negative, neutral, rating, title, description;
    private int starColor, titleColor, descColor, hintColor, noteColor, commentBg, anim;
    private List<String> notes;
    private boolean comment, cancelable, outside;

    public static class a_4 {
        private final AlertDialog dialog;

        a_4(AlertDialog dialog) {
            this.dialog = dialog;
        }

        public void a() {
            dialog.show();
        }
    }

    public a_3 d(int textId) {
        positive = textId;
        return this;
    }

    public a_3 e(int textId) {
        negative = textId;
        return this;
    }

    public a_3 f(int textId) {
        neutral = textId;
        return this;
    }

    public a_3 a(List<String> noteTexts) {
        notes = noteTexts;
        return this;
    }

    public a_3 a(int defaultRating) {
        rating = defaultRating;
        return this;
    }

    public a_3 b(int textId) {
        title = textId;
        return this;
    }

    public a_3 c(int textId) {
        description = textId;
        return this;
    }

    public a_3 a(boolean enabled) {
        comment = enabled;
        return this;
    }

    public a_3 g(int colorId) {
        starColor = colorId;
        return this;
    }

    public a_3 h(int colorId) {
        titleColor = colorId;
        return this;
    }

    public a_3 i(int colorId) {
        descColor = colorId;
        return this;
    }

    public a_3 j(int colorId) {
        hintColor = colorId;
        return this;
    }

    public a_3 k(int colorId) {
        noteColor = colorId;
        return this;
    }

    public a_3 l(int colorId) {
        commentBg = colorId;
        return this;
    }

    public a_3 m(int styleId) {
        anim = styleId;
        return this;
    }

    public a_3 b(boolean value) {
        cancelable = value;
        return this;
    }

    public a_3 c(boolean value) {
        outside = value;
        return this;
    }

    private static TextView text(Activity activity, LinearLayout box, int textId, int colorId, float size) {
        TextView tv = new TextView(activity);
        if (textId != 0) {
            tv.setText(textId);
        }
        if (colorId != 0) {
            tv.setTextColor(activity.getResources().getColor(colorId));
        }
        tv.setTextSize(size);
        box.addView(tv);
        return tv;
    }

    private void note(TextView tv, float stars) {
        int i = Math.round(stars) - 1;
        tv.setText(notes != null && i >= 0 && i < notes.size() ? notes.get(i) : "");
    }

    public a_4 a(Activity activity) {
        Resources res = activity.getResources();
        int pad = (int) (16 * res.getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, 0);
        text(activity, box, title, titleColor, 20);
        text(activity, box, description, descColor, 14);
        RatingBar bar = new RatingBar(activity);
        bar.setNumStars(5);
        bar.setStepSize(1f);
        bar.setRating(rating);
        if (starColor != 0) {
            bar.setProgressTintList(ColorStateList.valueOf(res.getColor(starColor)));
        }
        box.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final TextView noteView = text(activity, box, 0, noteColor, 14);
        note(noteView, rating);
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
                note(noteView, value);
            }
        });
        if (comment) {
            EditText edit = new EditText(activity);
            edit.setMinLines(3);
            edit.setHint("Comment");
            if (hintColor != 0) {
                edit.setHintTextColor(res.getColorStateList(hintColor));
            }
            if (commentBg != 0) {
                edit.setBackgroundColor(res.getColor(commentBg));
            }
            box.addView(edit);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert).setView(box);
        if (positive != 0) {
            builder.setPositiveButton(positive, null);
        }
        if (negative != 0) {
            builder.setNegativeButton(negative, null);
        }
        if (neutral != 0) {
            builder.setNeutralButton(neutral, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outside);
        if (anim != 0 && dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = anim;
        }
        return new a_4(dialog);
    }
}
