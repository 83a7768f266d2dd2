/*
 * Runs one firmware SOAP command in the background by finding the method of that name on
 * SoapFirwareApi through reflection and calling it with String arguments. It then reads a response
 * code and an error code from the reply. When the response code is 0, it hands the command name
 * and reply to Firmware_SoapValue.Method. It then posts both codes to the caller's Handler under
 * the what value given at construction. Static helpers, separate from the task, manage one
 * ProgressDialog shared through a static field, plus a static listener that fires once when that
 * dialog is cancelled and is then cleared.
 */
package com.dalmerel.firmware.soap.tast;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.dalmerel.GenieDebug;
import com.dalmerel.GenieRequest;
import com.dalmerel.client.os.AbstractTask;
import com.dalmerel.firmware.soap.Firmware_SoapValue;
import com.dalmerel.firmware.soap.api.SoapFirwareApi;
import com.calnetra.api.SoapParser;

import java.lang.reflect.Method;

/**
 * 异步访问固件相关的 Soap 接口,结果通过 Handler 返回.
 */
public class SoapFirmwareTask extends AbstractTask {

    public final static int SUCC_CODE = 20130806;

    /**
     * Shared by every caller: StartWaitWindows creates or reuses it, and StopWaitWindows sets it
     * back to null.
     */
    public static ProgressDialog m_ProgressDialog = null;
    /**
     * One-shot hook: the dialog's cancel listener calls it at most once and then clears it.
     */
    public static GenieRequest.OnProgressCancelListener m_ProgressCancel = null;

    private String soapCmd = null;
    private String[] paramValues = null;
    private String returnMsg = null;
    private String FunctionType = "";
    private Context context = null;

    /**
     * Each task owns its own API object; this is the target of the reflective call in call().
     */
    private SoapFirwareApi apiInstance = new SoapFirwareApi();

    private Handler handler;
    private String m_Progresstitle = null;
    private String m_Progressmessage = null;
    /**
     * Becomes msg.what of the single message this task sends.
     */
    private int handder_code = 0;
    private boolean iswait = true;
    private String upordown = "";
    private String devicename = null;

    /**
     * 构造方法.
     *
     * @param context
     *            context
     * @param handler
     *            Handler
     * @param FunctionType
     *            FunctionType
     * @param soapCmd
     *            soapCmd
     * @param paramValues
     *            paramValues
     * @param re_code
     *            Handler 消息的 what 值
     */
    public SoapFirmwareTask(Context context, Handler handler, String FunctionType, String soapCmd, String[] paramValues, int re_code) {
        super(null, context);
        this.handler = handler;
        this.soapCmd = soapCmd;
        // A null or empty array becomes the one-element array {"20000"}, so the reflective lookup
        // then searches for a method taking one String; for example, CheckNewFirmware sent with
        // null resolves to CheckNewFirmware(String).
        if (paramValues == null || (paramValues != null && paramValues.length == 0)) {
            this.paramValues = new String[] { "20000" };
        } else {
            this.paramValues = paramValues;
        }
        this.context = context;
        this.FunctionType = FunctionType;
        this.handder_code = re_code;
    }

    /**
     * Same as the six-argument constructor, but it also stores upordown and devicename.
     */
    public SoapFirmwareTask(Context context, Handler handler, String FunctionType, String soapCmd, String[] paramValues, int re_code, String upordown, String devicename) {
        super(null, context);
        this.handler = handler;
        this.soapCmd = soapCmd;
        if (paramValues == null || (paramValues != null && paramValues.length == 0)) {
            this.paramValues = new String[] { "20000" };
        } else {
            this.paramValues = paramValues;
        }
        this.context = context;
        this.FunctionType = FunctionType;
        this.handder_code = re_code;
        this.upordown = upordown;
        this.devicename = devicename;
    }

    /**
     * 启动 Task.
     *
     * @param params
     *            params
     */
    @Override
    public void runTask(String... params) {
        super.runTask(params);
    }

    /**
     * 后台方法,类似于在子线程中执行.
     *
     * @param params
     *            String
     * @return null
     */
    @Override
    protected String doInBackground(String... params) {
        if (soapCmd != null) {
            // getDeclaredMethod matches the exact signature, so the type array must have one
            // String.class entry per value; {"1", "20000"} looks up a (String, String) method.
            Class[] paramTypes = new Class[paramValues.length];
            for (int i = 0; i < paramTypes.length; i++) {
                paramTypes[i] = String.class;
            }
            // Soap 返回内容
            returnMsg = call(soapCmd, paramTypes, paramValues);
            // If the reflective call failed, returnMsg holds the exception message rather than a
            // SOAP reply, and the parser reads the codes from that text.
            int return_code = SoapParser.getResponseCode(returnMsg);
            int return_errorcode = SoapParser.getErrorCode(returnMsg);
            // Stored values are updated before the message is sent, so the Handler can read
            // Firmware_SoapValue as soon as the message arrives.
            Soap_Analytical(return_code, returnMsg);
            sendMessage(return_code, return_errorcode);
            StopTask();
        }
        return null;
    }

    private void sendMessage(int return_code, int error_code) {
        // obj carries the response code as a boxed Integer, which receivers cast back; arg1
        // carries the error code.
        Message msg = new Message();
        msg.what = handder_code;
        msg.obj = return_code;
        msg.arg1 = error_code;
        handler.sendMessage(msg);
    }

    // 反射 Soap 函数.
    private String call(String methodName, Class<? extends Object>[] paramTypes, Object[] paramValues) {
        String result = "";
        try {
            // Finds only methods declared in SoapFirwareApi itself, not inherited ones; a missing
            // method or a throwing call lands in the catch block.
            Method m = SoapFirwareApi.class.getDeclaredMethod(methodName, paramTypes);
            result = (String) m.invoke(apiInstance, paramValues);
        } catch (Exception e) {
            GenieDebug.error("SoapQosTask call:", e.getMessage());
            // Exception messages may be null, so the returned string can be null too.
            result = e.getMessage();
        }

        return result;
    }

    // 对 Soap 返回值进行赋值.
    public void Soap_Analytical(int return_code, String value) {
        // Only a zero response code stores reply values; other codes leave Firmware_SoapValue as
        // it was.
        if (return_code == 0) {
            Firmware_SoapValue.Method(soapCmd, value);
        }
    }

    public static void StartWaitWindows(Context context, boolean setCancelable, String title, String message) {

        try {

            // When a dialog already exists, the context argument is ignored: the old dialog is
            // shown at once, then reconfigured, and shown again below.
            if (m_ProgressDialog == null) {

                m_ProgressDialog = new ProgressDialog(context);
            } else {
                m_ProgressDialog.show();
            }
            // 设置ProgressDialog 的进度条样式
            m_ProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (title != null) {
                // 设置ProgressDialog 标题
                m_ProgressDialog.setTitle(title);
            }
            // 设置ProgressDialog 提示信息
            m_ProgressDialog.setMessage(message);
            // 设置ProgressDialog 的进度条是否不明确
            m_ProgressDialog.setIndeterminate(false);
            // 设置ProgressDialog 是否可以按退回按键取消
            m_ProgressDialog.setCancelable(setCancelable);

            // Cancelling clears the shared reference through StopWaitWindows first, then runs and
            // clears any pending cancel hook.
            m_ProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    StopWaitWindows();
                    if (m_ProgressCancel != null) {
                        m_ProgressCancel.OnProgressCancel();
                        m_ProgressCancel = null;
                    }

                }

            });

            m_ProgressDialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists; a null title keeps the current title.
     */
    public static void updateWaitWindows(String title, String message) {

        try {
            if (m_ProgressDialog != null) {

                if (title != null) {
                    // 设置ProgressDialog 标题
                    m_ProgressDialog.setTitle(title);
                }
                m_ProgressDialog.setMessage(message);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Cancels through the base class only when not already cancelled; any Exception or Error
     * thrown is printed and swallowed.
     */
    public void StopTask() {
        try {
            if (!isCancelled()) {
                cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static void StopWaitWindows() {
        try {
            if (m_ProgressDialog != null) {
                // A showing dialog is cancelled rather than dismissed, so the cancel listener set
                // in StartWaitWindows also runs and fires any pending m_ProgressCancel.
                if (m_ProgressDialog.isShowing()) {
                    m_ProgressDialog.cancel();
                }
                // The reference is cleared even if the dialog was not showing, so the next
                // StartWaitWindows builds a fresh dialog.
                m_ProgressDialog = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

}
