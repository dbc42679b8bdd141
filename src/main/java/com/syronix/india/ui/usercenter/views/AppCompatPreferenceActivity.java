/*
 * Base for preference screens that sends content views, menu inflation, the action bar and
 * lifecycle events through one AppCompatDelegate, so these screens can use support-library widgets
 * and theming. ensureDelegate creates the delegate on first use, and every forwarding method after
 * that reuses the same instance. Subclasses set their content with the overridden setContentView
 * methods, which place views through the delegate instead of the platform window.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory has to be installed before super.onCreate so that the delegate can
        // substitute its widgets when layouts are inflated.
        ensureDelegate().installViewFactory();
        ensureDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ensureDelegate().onPostCreate(savedInstanceState);
    }

    public ActionBar getAppCompatActionBar() {
        return ensureDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return ensureDelegate().getMenuInflater();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        ensureDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        ensureDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ensureDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        ensureDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        ensureDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        ensureDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ensureDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ensureDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ensureDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        ensureDelegate().invalidateOptionsMenu();
    }

    /**
     * Passing null gives the delegate no AppCompatCallback. This method is the only place the
     * field is read or assigned, so each activity keeps a single delegate.
     */
    private AppCompatDelegate ensureDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
}
