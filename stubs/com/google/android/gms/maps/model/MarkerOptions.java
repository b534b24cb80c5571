package com.google.android.gms.maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: what a new
 * marker looks like and where it goes.
 */
public final class MarkerOptions implements Parcelable {
    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            MarkerOptions options = new MarkerOptions();
            options.position = in.readTypedObject(LatLng.CREATOR);
            IBinder icon = in.readStrongBinder();
            options.icon = icon == null ? null : new BitmapDescriptor(com.google.android.gms.b.b.a.a(icon));
            options.draggable = in.readInt() != 0;
            options.title = in.readString();
            return options;
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };

    private LatLng position;
    private BitmapDescriptor icon;
    private boolean draggable;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Sets whether the marker can be dragged. */
    public MarkerOptions a(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /** Sets the title. */
    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the position, icon, draggable flag and title are written, in plain order. The
        // public MarkerOptions also has a snippet, anchor, alpha, rotation, visibility and
        // z-index, which this stub neither holds nor sends.
        dest.writeTypedObject(position, flags);
        dest.writeStrongBinder(icon == null ? null : icon.a().asBinder());
        dest.writeInt(draggable ? 1 : 0);
        dest.writeString(title);
    }
}
