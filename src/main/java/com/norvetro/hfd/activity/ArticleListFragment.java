/*
 * Shows six title views, and tapping one opens titleOneActivity with a "titleno" extra from 1 to
 * 6, which that activity uses to choose the article text it displays. Each tap also calls
 * Mob.prepareResume after starting the activity. newInstance packs an optional list ID into the
 * fragment arguments under "EXTRA_MESSAGE".
 */
package com.norvetro.hfd.activity;

import ad.Mob;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvetro.hfd.db.AppDatabase;

import social.free.dating.neaby.R;

public final class ArticleListFragment extends Fragment {

    /**
     * Database wrapper created and initialised with the host activity in onCreate.
     */
    AppDatabase dbHelper;
    /**
     * Each title view is bound in onCreateView; the number in its field name matches its view ID
     * and the "titleno" value it sends.
     */
    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView3;
    private TextView titleView4;
    private TextView titleView5;
    private TextView titleView6;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new AppDatabase();
        // init receives getActivity(), which is set here because a fragment is attached to its
        // activity before onCreate runs.
        dbHelper.init(getActivity());
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.onefragment_layout, container, false);
        titleView1 = (TextView) v.findViewById(R.id.title1);
        // The six listeners differ only in the number they send: title1 sends 1, so
        // titleOneActivity shows its first case, and so on up to title6 sending 6.
        titleView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent toTitle = new Intent(getActivity(), titleOneActivity.class);
                toTitle.putExtra("titleno",1);
                // Started through the host activity rather than this fragment, so no result is
                // delivered back to the fragment.
                getActivity().startActivity(toTitle);
                // Called after startActivity on every title tap.
                Mob.prepareResume(getActivity());
            }
        });
        titleView2 = (TextView) v.findViewById(R.id.title2);
        titleView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent toTitle = new Intent(getActivity(), titleOneActivity.class);
                toTitle.putExtra("titleno",2);
                getActivity().startActivity(toTitle);
                Mob.prepareResume(getActivity());
            }
        });
        titleView3 = (TextView) v.findViewById(R.id.title3);
        titleView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent toTitle = new Intent(getActivity(), titleOneActivity.class);
                toTitle.putExtra("titleno",3);
                getActivity().startActivity(toTitle);
                Mob.prepareResume(getActivity());
            }
        });
        titleView4 = (TextView) v.findViewById(R.id.title4);
        titleView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent toTitle = new Intent(getActivity(), titleOneActivity.class);
                toTitle.putExtra("titleno",4);
                getActivity().startActivity(toTitle);
                Mob.prepareResume(getActivity());
            }
        });
        titleView5 = (TextView) v.findViewById(R.id.title5);
        titleView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent toTitle = new Intent(getActivity(), titleOneActivity.class);
                toTitle.putExtra("titleno",5);
                getActivity().startActivity(toTitle);
                Mob.prepareResume(getActivity());
            }
        });
        titleView6 = (TextView) v.findViewById(R.id.title6);
        titleView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent toTitle = new Intent(getActivity(), titleOneActivity.class);
                toTitle.putExtra("titleno",6);
                getActivity().startActivity(toTitle);
                Mob.prepareResume(getActivity());
            }
        });
        return v;
    }

    /**
     * Builds the same arguments as AppGridFragment.newInstance: a one-entry Bundle with the listID
     * under "EXTRA_MESSAGE".
     */
    @NonNull
    public static final ArticleListFragment newInstance(@Nullable String listID) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle(1);
        args.putString("EXTRA_MESSAGE", listID);
        fragment.setArguments(args);
        return fragment;
    }

}
