/*
 * Base class for fragments that tracks whether the network is available and offers helpers for
 * toasts, messages and progress dialogs. A ReactiveNetwork connectivity subscription lives from
 * onResume until onPause or until the fragment is hidden; it is observed on the IO scheduler and
 * delivered on the main thread to BaseFragmentConnectivityAction. Within this class,
 * networkAvailable, which isNetworkAvailable returns, changes only in onNetworkStatusChanged. The
 * message and progress helpers post tasks to the activity's UI thread, so they can be called from
 * any thread but need the fragment to be attached.
 */
package com.altavik.main.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.altavik.main.R;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseFragment extends Fragment {
    protected LoadingDialog loadingDialog;
    protected ConnectivityStatus connectivityStatus;

    /**
     * Starts true, so a fragment treats the network as available until a status says otherwise.
     */
    protected boolean networkAvailable = true;
    /**
     * Controls only whether error toasts appear; the availability flag is updated either way.
     */
    protected boolean showNetworkErrors = true;
    protected ReactiveNetwork reactiveNetwork;
    protected Subscription networkSubscription;
    
    
    @Override
    public void onAttach(Activity activity)
     {
        super.onAttach(activity);
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        reactiveNetwork = new ReactiveNetwork();
        // Set up once per fragment, before onResume calls observeConnectivity.
        reactiveNetwork.enableInternetCheck();
    }
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        
    }
    
    

    protected void showMessage(int resourceId)
    {
        // A resource id of 0 is ignored instead of being looked up.
        if (resourceId != 0)
            showMessage(getResources().getString(resourceId), false);
    }

    protected void showMessage(String message)
    {
        showMessage(message, false);
    }

    protected void showMessage(int resourceId, boolean rich)
    {
        if (resourceId != 0)
            showMessage(getResources().getString(resourceId), rich);
    }

    protected void showMessage(String msg, boolean rich)
    {
        // getActivity must be non-null here, that is the fragment must be attached, because the
        // task is posted to the activity's UI thread.
        getActivity().runOnUiThread(new BaseFragmentShowDialogTask(this, msg, rich));
    }

    protected void dismissProgress()
    {
        getActivity().runOnUiThread(new BaseFragmentDismissDialogTask(this));
    }

    protected void showProgress(int Msg)
    {
        // A message id of 0 closes the progress dialog instead of showing one.
        if (Msg == 0)
        {
            dismissProgress();
        }
        else
        {
            showProgress(getResources().getString(Msg));
        }
    }

    protected void showProgress(String msg)
    {
        getActivity().runOnUiThread(new BaseFragmentUpdateDialogTask(this, msg));
    }

    // 显示当前网络的状态
    protected void onNetworkStatusChanged(ConnectivityStatus status)
    {
        // Connected statuses set the flag true, and OFFLINE, WIFI_CONNECTED_HAS_NO_INTERNET and
        // UNKNOWN set it false; a null or other status leaves it as it was and falls into the else
        // branch below, which shows network_error again if the flag was already false.
        if (status == ConnectivityStatus.WIFI_CONNECTED)
        {
            networkAvailable = true;
        }

        if (status == ConnectivityStatus.WIFI_CONNECTED_HAS_INTERNET)
        {
            networkAvailable = true;
        }

        if (status == ConnectivityStatus.MOBILE_CONNECTED)
        {
            networkAvailable = true;
        }

        if (status == ConnectivityStatus.OFFLINE)
        {
            networkAvailable = false;
        }

        if (status == ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET)
        {
            networkAvailable = false;
        }

        if (status == ConnectivityStatus.UNKNOWN)
        {
            networkAvailable = false;

            // UNKNOWN gets its own message and skips the general network error toast.
            if (showNetworkErrors)
                TipsUtils.showToastResIdIconFlag(getActivity(), R.string.unknown_network_error,
                        R.drawable.ic_trans_crying_face, false);
        }
        else
        {
            if (!networkAvailable && showNetworkErrors)
                TipsUtils.showToastResIdIconFlag(getActivity(), R.string.network_error, R.drawable.ic_trans_crying_face, false);
        }
    }

    protected void setShowNetworkErrors(boolean showNetworkErrors)
    {
        this.showNetworkErrors = showNetworkErrors;
    }

    protected boolean isNetworkAvailable()
    {
        return networkAvailable;
    }

    protected ConnectivityStatus getConnectivityStatus()
    {
        return connectivityStatus;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume creates a new subscription; onPause and hiding the fragment unsubscribe it.
        networkSubscription = reactiveNetwork
                .observeConnectivity(getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseFragmentConnectivityAction(this));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (networkSubscription != null)
            networkSubscription.unsubscribe();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden fragment stops receiving connectivity changes until its next onResume
        // subscribes again.
        if (!isVisibleToUser)
        {
            if (networkSubscription != null)
                networkSubscription.unsubscribe();
        }
    }

    protected void showLongToast(int resId)
    {
        showToast(resId, true);
    }

    protected void showShortToast(int resId)
    {
        showToast(resId, false);
    }

    protected void showLongToast(String toast)
    {
        showToast(toast, true);
    }

    protected void showShortToast(String toast)
    {
        showToast(toast, false);
    }

    protected void showToast(int resId, boolean lengthLong)
    {
        showToast(getResources().getString(resId), lengthLong);
    }

    protected void showToast(String toast, boolean lengthLong)
    {
        // The flag selects Toast.LENGTH_LONG or Toast.LENGTH_SHORT.
        int showLastFlag = lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(getActivity(), toast, showLastFlag).show();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }
}
