/*
 * Drives a router reboot from the user's confirmation to a countdown afterwards, through a lazily
 * created singleton that talks to the rest of the app only over the default EventBus. reboot()
 * checks the RouterSession login type and version and shows either an error dialog or a
 * confirmation. Confirming shows a loading dialog and posts a reboot request event, and the reply
 * comes back as a ResponseInfo or WithoutResponseInfo event handled on the main thread. Success,
 * and some failures, start a 90-second countdown with the rebooting message, while other failures
 * show a toast. Countdown ends and refusals call release(), which unregisters the singleton and
 * clears it so the next getInstance call builds a new one.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.dalmerel.android_genie_withoutsoap.data.RebootDataCenter;
import com.dalmerel.android_genie_withoutsoap.http.WithoutResponseInfo;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.reboot.RebootRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConstants.StringIds;
import com.dalmerel.common.system.CommonContext;

public class RebootController {
    /**
     * While set, getInstance returns this object and ignores the context passed to it, so dialogs
     * and toasts use the context given by whichever caller created the instance; release() sets it
     * back to null.
     */
    private static RebootController instance;

    public static RebootController getInstance(Context context) {
        if(null == instance){
            instance = new RebootController(context);
        }
        return instance;
    }

    private Context context;

    public RebootController(Context context) {
        EventBus.getDefault().register(this);
        this.context = context;
    }

    /**
     * The order of the checks matters: Aircard is refused first, and Cloud goes straight to the
     * confirmation before the version check runs. For example, a Cloud session on a router where
     * isSoapBelow111() is true still gets the confirmation, while a session of another type on
     * that router gets the reboot_versionlow error. Any exception from these calls is printed and
     * swallowed, so no dialog appears.
     */
    public void reboot() {
        try {
            if (RouterSession.getLoginType() == RouterDefines.LoginType.Aircard) {
                showErrorDialog(StringIds.reboot_notsupport);
            } else if (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) {
                showRebootConfirmDialog();
            } else if (RouterSession.isSoapBelow111()) {
                showErrorDialog(StringIds.reboot_versionlow);
            } else {
                showRebootConfirmDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showRebootConfirmDialog, this uses the context passed in rather than the stored one,
     * and on Yes it posts the object returned by
     * RebootDataCenter.CreateInstance().getGetRebootInfo() instead of a SoapParams request.
     */
    public void showRebootDialog(final Context context){
        MessageDialog alertDialog = MessageDialog.create(context, -1, StringIds.reboot_dialog_info);
        alertDialog.setCanceledOnTouchOutside(false);
        // The positive button is the "No" choice and only releases the instance. The reboot starts
        // only from the negative "Yes" button.
        alertDialog.setPositiveButton(StringIds.commongenie_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        release();
                    }
                });
        alertDialog.setNegativeButton(StringIds.commongenie_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.show(context, StringIds.common_loading);
                        EventBus.getDefault().post(RebootDataCenter.CreateInstance().getGetRebootInfo());
                    }
                });
        alertDialog.show();
    }

    private void showRebootConfirmDialog() {
        MessageDialog alertDialog = MessageDialog.create(context, -1, StringIds.reboot_dialog_info);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setPositiveButton(StringIds.commongenie_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        release();
                    }
                });
        alertDialog.setNegativeButton(StringIds.commongenie_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.show(context, StringIds.common_loading);
                        // Tagging the request with RebootRouter.Call_Reboot lets
                        // onResponseInfoEvent pick its reply out of all ResponseInfo events on the
                        // bus; without the key, the reply would match no case and be ignored.
                        final SoapParams params = DeviceConfigRequests.rebootRequest();
                        params.setCallbackkey(RebootRouter.Call_Reboot);
                        EventBus.getDefault().post(params);
                    }
                });
        alertDialog.show();
    }

    /**
     * The OK handler is empty and does not call release(), so after an Aircard or version error
     * the instance stays registered and is reused by the next getInstance call.
     */
    private void showErrorDialog(int errorId) {
        MessageDialog alertDialog = MessageDialog.create(context, -1, errorId);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setNegativeButton(StringIds.commongenie_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {

                    }
                });
        alertDialog.show();
    }

    /**
     * Runs on the main thread, so the dialog, toast and Handler work below is on that thread;
     * every ResponseInfo posted on the bus arrives here, and only the Call_Reboot key is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo) {
        if(responseInfo != null){
            switch (responseInfo.getCallbackkey()){
                case RebootRouter.Call_Reboot:
                    try {
                        LoadingDialog.dismissCurrent();
                        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                            // new Handler() binds to the current thread's looper, which is the
                            // main thread here because of ThreadMode.MAIN; the countdown runs for
                            // 90 and then onFinish calls release().
                            CountdownHelper.getInstance().start(context,
                                    new Handler(), 90,
                                    AppConstants.StringIds.router_rebooting,
                                    new CountdownHelper.CountdownListener() {
                                        @Override
                                        public void onTick(int count) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            release();
                                        }
                                    });
                        } else {
                            if (!StringUtils.isNullOrEmpty(responseInfo.getResponse())) {
                                int code = ResponseParser.getResponseCode(responseInfo.getResponse());
                                // A failed reply whose parsed code is 1 counts as a refusal: it
                                // shows a toast and calls release(). Any other code, for example 0
                                // or -1, falls to the else branch and starts the same countdown as
                                // a success.
                                if (code == 1) {
                                    CommonContext.CreateInstance().ShowToast(context, AppConstants.StringIds.router_remote_reboot_no);
                                    release();
                                } else {
                                    CountdownHelper.getInstance().start(context,
                                            new Handler(), 90,
                                            AppConstants.StringIds.router_rebooting,
                                            new CountdownHelper.CountdownListener() {
                                                @Override
                                                public void onTick(int count) {
                                                }

                                                @Override
                                                public void onFinish() {
                                                    release();
                                                }
                                            });
                                }
                            } else {
                                // A failed reply with a null or empty body is not parsed and is
                                // handled as if the reboot had started.
                                CountdownHelper.getInstance().start(context,
                                        new Handler(), 90,
                                        AppConstants.StringIds.router_rebooting,
                                        new CountdownHelper.CountdownListener() {
                                            @Override
                                            public void onTick(int count) {
                                            }

                                            @Override
                                            public void onFinish() {
                                                release();
                                            }
                                        });
                            }
                        }
                    } catch (Exception e) {
                        // Printed and swallowed; if the exception is thrown after dismissCurrent,
                        // the loading dialog is already closed, but release() is not called, so
                        // the instance stays registered.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Unsubscribes and clears the singleton, so the next getInstance builds a new instance with a
     * fresh context and registration. It runs when a countdown finishes, when the user declines,
     * or when the router refuses or fails the reboot.
     */
    private void release(){
        EventBus.getDefault().unregister(instance);
        instance = null;
    }

    /**
     * Handles replies for requests that report through WithoutResponseInfo; only the Reboot type
     * is acted on, and any non-Success code shows a toast and calls release() instead of starting
     * the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithoutResponseInfoEvent(WithoutResponseInfo actionResult) {
        switch (actionResult.getResponseUtilType()) {
            case Reboot:
                LoadingDialog.dismissCurrent();
                if (actionResult.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success) {
                    CountdownHelper.getInstance().start(context,
                            new Handler(), 90,
                            AppConstants.StringIds.router_rebooting,
                            new CountdownHelper.CountdownListener() {
                                @Override
                                public void onTick(int count) {
                                }

                                @Override
                                public void onFinish() {
                                    release();
                                }
                            });
                } else {
                    CommonContext.CreateInstance().ShowToast(context,AppConstants.StringIds.router_reboot_no);
                    release();
                }
                break;
        }
    }
}
