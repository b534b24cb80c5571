package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the points
 * and look of a new polyline.
 */
public final class PolylineOptions implements Parcelable {
    public static final Creator<PolylineOptions> CREATOR = new Creator<PolylineOptions>() {
        @Override
        public PolylineOptions createFromParcel(Parcel in) {
            PolylineOptions options = new PolylineOptions();
            in.readTypedList(options.points, LatLng.CREATOR);
            options.color = in.readInt();
            options.width = in.readFloat();
            return options;
        }

        @Override
        public PolylineOptions[] newArray(int size) {
            return new PolylineOptions[size];
        }
    };

    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float width = 10;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /** Sets the colour. */
    public PolylineOptions a(int color) {
        this.color = color;
        return this;
    }

    /** Sets the width in pixels. */
    public PolylineOptions a(float width) {
        this.width = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the points, colour and width are sent. The public PolylineOptions also has
        // geodesic, visible, clickable and z-index settings, which this stub does not carry.
        dest.writeTypedList(points);
        dest.writeInt(color);
        dest.writeFloat(width);
    }
}
