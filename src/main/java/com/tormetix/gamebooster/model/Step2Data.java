/*
 * Carries a title and a list of AppEntry items between screens through an Intent as a Parcelable.
 * writeToParcel and the private Parcel constructor must keep the same order of fields, and CREATOR
 * is how Android rebuilds the object on the receiving side.
 */
package com.tormetix.gamebooster.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The title and items that the tray hands to Step2Activity. */
public class Step2Data implements Parcelable {

    private String title;
    /**
     * Initialised here so that the Parcel constructor can add to it straight away.
     */
    private List<AppEntry> items = new ArrayList<>();

    public Step2Data() {
    }

    private Step2Data(Parcel in) {
        title = in.readString();
        // The count comes first, followed by one package and name pair per item; with 2 items the
        // parcel holds title, 2, p1, n1, p2, n2, and the loop reads two pairs back.
        for (int i = in.readInt(); i > 0; i--) {
            items.add(new AppEntry(in.readString(), in.readString()));
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show up in the next parcel that
     * is written.
     */
    public List<AppEntry> getAppList() {
        return items;
    }

    /**
     * The list is kept by reference, so an immutable list such as Collections.singletonList is
     * fine as long as nothing adds to it.
     */
    public void setItems(List<AppEntry> items) {
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(items.size());
        for (AppEntry item : items) {
            dest.writeString(item.getPackageName());
            dest.writeString(item.getName());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Step2Data> CREATOR = new Creator<Step2Data>() {
        @Override
        public Step2Data createFromParcel(Parcel in) {
            return new Step2Data(in);
        }

        @Override
        public Step2Data[] newArray(int size) {
            return new Step2Data[size];
        }
    };
}
