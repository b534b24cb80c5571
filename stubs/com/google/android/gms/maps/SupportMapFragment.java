package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.b.ObjectWrapper;
import com.google.android.gms.maps.a.MapFragmentHost;
import com.google.android.gms.maps.a.b;
import com.google.android.gms.maps.a.c;
import com.google.android.gms.maps.a.k;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: a fragment
 * showing a map. Its life cycle goes to the map host through its delegate (z).
 */
public class SupportMapFragment extends Fragment {
    /**
     * The host exists from construction, so calls reach it even before onCreate; map attributes on
     * a layout tag are never read, whereas the library's fragment reads them in onInflate.
     */
    private final c delegate = c.asInterface(new MapFragmentHost());

    public void getMapAsync(final OnMapReadyCallback callback) {
        // No main-thread check here; the library throws IllegalStateException when getMapAsync is
        // called off the main thread.
        try {
            delegate.a(new k.a() {
                @Override
                public void a(b map) {
                    callback.onMapReady(new GoogleMap(map));
                }
            });
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            delegate.a(savedInstanceState);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            return ObjectWrapper.unwrap(delegate.a(new ObjectWrapper<>(inflater), new ObjectWrapper<>(container),
                    savedInstanceState));
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            delegate.f();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            delegate.a();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    @Override
    public void onPause() {
        try {
            delegate.b();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        try {
            delegate.g();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        try {
            delegate.c();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            delegate.d();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        try {
            delegate.e();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            delegate.b(outState);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }
}
