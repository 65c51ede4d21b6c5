/*
 * Stand-in for vlayout's VirtualLayoutManager: a vertical LinearLayoutManager, which is all the
 * LinearLayoutHelper sections of this app need.
 */
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
