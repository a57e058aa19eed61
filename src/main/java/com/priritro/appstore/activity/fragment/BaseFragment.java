/*
 * Base class for the app's fragments. It keeps the host activity in onAttach, creates a
 * SharedPreferencesManager in onCreateView, and offers helpers to show and dismiss a progress
 * dialog and to load an image URL into a view through FinalBitmap.
 */
package com.priritro.appstore.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.utils.DialogUtil;

import net.tsz.afinal.FinalBitmap;

public abstract class BaseFragment extends Fragment {

    private Dialog dialog;
    public int width, height;
    /**
     * The host activity, set in onAttach.
     */
    public Activity context;
    /**
     * Created only in this class's onCreateView, so it stays null in a subclass whose onCreateView
     * does not call super.
     */
    public SharedPreferencesManager preferencesManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach runs before onCreateView, so context is already the host activity here.
        preferencesManager = new SharedPreferencesManager(context);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showDialog(Activity context) {
        // Each call replaces the dialog field, so canelDialog dismisses only the most recently
        // shown dialog.
        dialog = DialogUtil.showProgressDialog(context, getString(R.string.request_data), true);
        dialog.show();
    }

    public void canelDialog() {
        // Safe to call when no dialog was ever shown, or when the dialog has already been
        // dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void initImage(View view, String pic_url) {
        FinalBitmap fb = FinalBitmap.create(getContext());
        fb.display(view, pic_url);
    }

    /**
     * Same as the overload above, but also passes a target width and height to the loader.
     */
    public void initImage(View view, String pic_url, int imageWidth, int imageHeight) {
        FinalBitmap fb = FinalBitmap.create(getContext());
        fb.display(view, pic_url, imageWidth, imageHeight);
    }

}
