/*
 * Stand-in for vlayout's LayoutHelper (the served vlayout builds target the old support library).
 * Each DelegateAdapter.Adapter names its helper; here every helper lays its rows out in a plain
 * vertical list (see VirtualLayoutManager).
 */
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
