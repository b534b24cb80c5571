package com.google.android.gms.maps.a;

import android.content.Context;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the Google Maps renderer host, since Google Play services cannot run here: the map
 * view. Its first layout counts as the map having loaded, and a tap on it (down, then up) is a
 * click at the point under the finger.
 */
final class MapHostView extends View {
    final MapHost map;

    MapHostView(Context context, MapHost map) {
        super(context);
        this.map = map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        try {
            map.laidOut();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            try {
                // Every finger-up is a click, even one ending a drag; the library would pan or
                // zoom instead and move the camera.
                map.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
            } catch (RemoteException e) {
                throw e.rethrowAsRuntimeException();
            }
        }
        return true;
    }
}
