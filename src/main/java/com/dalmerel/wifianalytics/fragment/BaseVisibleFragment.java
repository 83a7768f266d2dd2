package com.dalmerel.wifianalytics.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import unnamed.ScanCallback;
import unnamed.ScanScheduler;

/**
 * Base of the Wi-Fi analytics pages. The page the ViewPager shows becomes the listener of the
 * shared ScanScheduler, so only that page hears about scans. Each page answers through three
 * hooks, always called on the UI thread:
 * onScanResult after scan results arrived, onScanStopped when no scan could be made (Wi-Fi off),
 * and onFragmentVisible when the page has just become the listener or the activity resumed, the
 * moment for a page to set its own scan interval.
 */
public abstract class BaseVisibleFragment extends Fragment {

    /**
     * Kept apart from the fragment because ScanCallback.onStop would clash with Fragment.onStop.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        // The scheduler's onScan signals that no scan could be made, and its onStop signals that
        // this page is now the listener.
        @Override
        public void onScan() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onScanStopped();
                }
            });
        }

        @Override
        public void onSignalUpdate(final int signal) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onScanResult(signal);
                }
            });
        }

        @Override
        public void onStop() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFragmentVisible();
                }
            });
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onResume the views are not built yet; onResume registers the page then.
        if (isVisibleToUser && isResumed()) {
            // Becoming visible takes the shared scheduler over from the page shown before.
            ScanScheduler.getInstance().setListener(scanCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume only the page the user sees registers, so hidden pages stay silent.
        if (getUserVisibleHint()) {
            ScanScheduler.getInstance().setListener(scanCallback);
        }
    }

    /**
     * With no activity, for example after detaching, the hook is dropped and the page's views are
     * never touched.
     */
    private void runOnUiThread(Runnable hook) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(hook);
        }
    }

    /**
     * @param networkCount the count the scan reported; -1 when it is not known
     */
    public abstract void onScanResult(int networkCount);

    public abstract void onScanStopped();

    public abstract void onFragmentVisible();
}
