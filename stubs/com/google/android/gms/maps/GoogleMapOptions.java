package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the
 * options a map is inflated with. The layouts here give none, so it carries nothing.
 */
public final class GoogleMapOptions implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, unlike the library, which parcels every option.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
