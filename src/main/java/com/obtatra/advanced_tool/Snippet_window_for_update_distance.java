/*
 * Map fragment with a touch hook: onCreateView returns SupportMapFragment's map view and also
 * builds a transparent TouchBlockingLayout. That layout reports presses and releases to
 * touchCallback.
 */
package com.obtatra.advanced_tool;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Snippet_window_for_update_distance extends com.google.android.gms.maps.SupportMapFragment {
	private TouchCallback touchCallback;

	public interface TouchCallback {
		public void onScreenTouched();
	}

	@Override public View onCreateView (LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout touchBlockingLayout = new TouchBlockingLayout(getActivity());
		touchBlockingLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		return view;
	}

	public class TouchBlockingLayout extends FrameLayout {

		public TouchBlockingLayout(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Compares getAction unmasked, so only ACTION_DOWN and ACTION_UP notify the callback,
			// and moves, cancels and pointer actions pass on. Calling super keeps dispatch going
			// to the children, so touches are observed and not consumed.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_DOWN:
				touchCallback.onScreenTouched();
				break;
			}
			return super.dispatchTouchEvent(ev);
		}
	}
}
