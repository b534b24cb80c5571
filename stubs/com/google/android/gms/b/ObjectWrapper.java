/*
 * Wraps an object; unwrap casts it back, so any other wrapper throws.
 */
package com.google.android.gms.b;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: wraps a
 * local object so it can be written to a parcel as a binder and unwrapped unchanged.
 */
public final class ObjectWrapper<T> extends b.a {
    private final T object;

    public ObjectWrapper(T object) {
        this.object = object;
    }

    @SuppressWarnings("unchecked")
    public static <T> T unwrap(b wrapper) {
        return ((ObjectWrapper<T>) wrapper).object;
    }
}
