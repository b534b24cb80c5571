package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the corners
 * and look of a new polygon.
 */
public final class PolygonOptions implements Parcelable {
    public static final Creator<PolygonOptions> CREATOR = new Creator<PolygonOptions>() {
        @Override
        public PolygonOptions createFromParcel(Parcel in) {
            PolygonOptions options = new PolygonOptions();
            in.readTypedList(options.points, LatLng.CREATOR);
            options.strokeWidth = in.readFloat();
            options.strokeColor = in.readInt();
            options.fillColor = in.readInt();
            return options;
        }

        @Override
        public PolygonOptions[] newArray(int size) {
            return new PolygonOptions[size];
        }
    };

    private final List<LatLng> points = new ArrayList<>();
    private float strokeWidth = 10;
    private int strokeColor = 0xff000000;
    private int fillColor;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /** Adds all the points. */
    public PolygonOptions a(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /** Sets the stroke width in pixels. */
    public PolygonOptions a(float width) {
        strokeWidth = width;
        return this;
    }

    /** Sets the stroke colour. */
    public PolygonOptions a(int color) {
        strokeColor = color;
        return this;
    }

    /** Sets the fill colour. */
    public PolygonOptions b(int color) {
        fillColor = color;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
        dest.writeFloat(strokeWidth);
        dest.writeInt(strokeColor);
        dest.writeInt(fillColor);
    }
}
