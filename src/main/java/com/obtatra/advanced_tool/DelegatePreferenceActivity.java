/*
 * Adapts a framework PreferenceActivity to AppCompat by routing content, menu, title and lifecycle
 * calls through one AppCompatDelegate, which supplies a support action bar. The delegate is
 * created on first use and reused afterwards. Lifecycle overrides let the framework run first and
 * then notify the delegate, except onCreate, where the delegate goes first.
 */
package com.obtatra.advanced_tool;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DelegatePreferenceActivity extends PreferenceActivity{

	private android.support.v7.app.AppCompatDelegate delegate;

	/**
	 * Created lazily with no callback and then kept, so every forwarded call reaches the same
	 * instance.
	 */
	private android.support.v7.app.AppCompatDelegate getDelegate() {
		if (delegate == null) {
			delegate = android.support.v7.app.AppCompatDelegate.create(this, null);
		}
		return delegate;
	}

	public android.support.v7.app.ActionBar getSupportActionBar() {
		return getDelegate().getSupportActionBar();
	}

	public void addContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().addContentView(view, params);
	}

	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	public void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	protected  void onCreate(Bundle savedInstanceState) {
		// The view factory has to be installed before super.onCreate inflates anything, so
		// AppCompat can substitute its widgets during inflation.
		getDelegate().installViewFactory();
		getDelegate().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);

	}

	protected void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate(savedInstanceState);
	}

	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// Copies the new title to the delegate so the support action bar shows it.
		getDelegate().setTitle(title);
	}

	@Override
	public void setContentView(int resId) {
		// Content goes into the delegate's decor, which holds the support action bar.
		getDelegate().setContentView(resId);
	}

	@Override
	public void setContentView(View view) {
		getDelegate().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);
	}

}
