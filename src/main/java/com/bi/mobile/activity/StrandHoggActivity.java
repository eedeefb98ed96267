/*
 * A FragmentActivity that only runs the default onCreate, with no layout, state or behaviour of
 * its own.
 */
package com.bi.mobile.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class StrandHoggActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
