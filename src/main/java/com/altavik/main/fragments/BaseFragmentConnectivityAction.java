/*
 * Takes connectivity updates from an Rx stream. Each status is stored on the fragment, logged, and
 * then passed to the fragment's change handler.
 */
package com.altavik.main.fragments;

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.altavik.main.util.Logger;

import rx.functions.Action1;

class BaseFragmentConnectivityAction implements Action1 {

    final BaseFragment fragment;

    BaseFragmentConnectivityAction(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object obj) {
        // The raw Action1 hands over a plain Object, so anything other than a ConnectivityStatus
        // fails here with a ClassCastException.
        handleConnectivityStatus((ConnectivityStatus) obj);
    }

    public void handleConnectivityStatus(ConnectivityStatus connectivitystatus) {
        // The status is stored first, so the field already holds the new value when
        // onNetworkStatusChanged runs.
        fragment.connectivityStatus = connectivitystatus;
        Logger.error(BaseFragment.class, (new StringBuilder("connectivityStatus = ")).append(connectivitystatus.toString()).toString());
        fragment.onNetworkStatusChanged(connectivitystatus);
    }
}
