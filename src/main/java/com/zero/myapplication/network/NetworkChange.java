/*
 * Turns connectivity broadcasts into change events for registered listeners. One receiver is
 * created and registered on the application context on the first getInstance, with status seeded
 * from the current network. Each broadcast recomputes status and, only when it differs, calls
 * every listener with the three constants and the old and new values. The list keeps a listener
 * until delOnNetWorkChange removes it.
 */
package com.zero.myapplication.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zero.myapplication.ui.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to CONNECTIVITY_ACTION and tells the registered listeners when the network type
 * changes between wifi, mobile and none.
 */
public class NetworkChange extends BroadcastReceiver {

    public static final int WIFI = 1;
    public static final int MOBILE = 2;
    public static final int NONE = 0;

    private static NetworkChange instance;
    private final List<OnNetWorkChange> onNetWorkChanges = new ArrayList<>();
    private int status;

    public interface OnNetWorkChange {
        /**
         * The first three arguments are always WIFI, MOBILE and NONE, so a listener can compare
         * oldStatus and newStatus without referring to this class.
         */
        void onChange(int wifi, int mobile, int none, int oldStatus, int newStatus);
    }

    /**
     * The receiver is registered on the application context the first time it is asked for.
     */
    public static synchronized NetworkChange getInstance() {
        if (instance == null) {
            instance = new NetworkChange();
            Context context = MyApplication.getContext();
            // Seeded before registering, so the first broadcast is compared with the real state
            // and not with the default 0 (NONE).
            instance.status = getStatus(context);
            context.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return instance;
    }

    public void setOnNetWorkChange(OnNetWorkChange onNetWorkChange) {
        // Duplicate adds are ignored, so a listener is called at most once per change.
        if (!onNetWorkChanges.contains(onNetWorkChange)) {
            onNetWorkChanges.add(onNetWorkChange);
        }
    }

    public void delOnNetWorkChange(OnNetWorkChange onNetWorkChange) {
        onNetWorkChanges.remove(onNetWorkChange);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int oldStatus = status;
        status = getStatus(context);
        // Repeated broadcasts for the same type, such as a reconnect on wifi, are dropped.
        if (oldStatus == status) {
            return;
        }
        // Iterates over a copy, so a listener can add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (OnNetWorkChange onNetWorkChange : new ArrayList<>(onNetWorkChanges)) {
            onNetWorkChange.onChange(WIFI, MOBILE, NONE, oldStatus, status);
        }
    }

    private static int getStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Any connected type other than wifi, ethernet included, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
