/*
 * Common base for the app's fragments. onCreateView inflates getLayoutId, and onViewCreated binds
 * ButterKnife to that view before initViews. Taps share the activities' rapid-click timing. A
 * receiver registered on the host context is released in onDestroyView.
 */
package com.prinono.j4h.wl0x.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of every fragment, the same steps as BaseActivity: layout, binding, initViews.
 */
public abstract class BaseFragment extends Fragment {
    public BroadcastReceiver receiver;

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds to the fragment's view, so bound fields are valid only between onViewCreated and
        // onDestroyView.
        ButterKnife.bind(this, view);
        initViews(savedInstanceState);
    }

    public void bindClickViews(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            // requireView throws before onCreateView has returned, so call this from initViews or
            // later.
            requireView().findViewById(id).setOnClickListener(listener);
        }
    }

    public boolean isRapidClick() {
        // Uses the activity's static timer, so a tap in a fragment also blocks a quick tap
        // elsewhere.
        return BaseActivity.isRapidClick();
    }

    public void reportEvent(String event) {
        Log.i("event", event);
    }

    public void registerReceiver(String[] actions) {
        // Registered on the host context, so it must be unregistered there, which onDestroyView
        // does.
        receiver = BaseActivity.createReceiver(requireContext(), actions, this::onReceiveBroadcast);
    }

    public void onReceiveBroadcast(Context context, Intent intent) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) requireContext().unregisterReceiver(receiver);
        // Cleared so a later view can register again and an old receiver is not unregistered
        // twice.
        receiver = null;
    }
}
