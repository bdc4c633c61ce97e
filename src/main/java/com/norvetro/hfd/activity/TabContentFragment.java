/*
 * Displays a single text passed in through its arguments: newInstance stores it under "content",
 * and onCreateView reads it back into the tv_content view.
 */
package com.norvetro.hfd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import social.free.dating.neaby.R;

public final class TabContentFragment extends Fragment {

    public static TabContentFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content",content);
        TabContentFragment tabContentFragment = new TabContentFragment();
        tabContentFragment.setArguments(bundle);
        return tabContentFragment;
    }


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_content, null);
        final TextView contentTV = (TextView) view.findViewById(R.id.tv_content);
        // These are the arguments written by newInstance, so the key read here must stay "content"
        // to match what it stored.
        Bundle bundle = this.getArguments();
        String content = bundle.getString("content");
        contentTV.setText(content);
        return view;
    }
}
