// Stand-in for the Swrve SDK's identify callback, written from the app's calls
// (SplashActivity, SwrveEventUploader).
package com.swrve.sdk;

public interface SwrveIdentityResponse {

    void onSuccess(String status, String swrveId);

    void onError(int responseCode, String errorMessage);
}
