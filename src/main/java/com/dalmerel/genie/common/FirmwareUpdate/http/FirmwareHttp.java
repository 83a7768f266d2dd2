/*
 * Checks the update server for newer firmware for a router model and, when it finds some, starts a
 * background download and saves the update details. start() fetches the model's fileinfo text,
 * takes the version, file name and MD5 from it, and compares the version with the current one.
 * When the version is newer, it fetches the string table to find the release message. Requests are
 * blocking OkHttp calls decoded as UCS-2, with one retry on exception. The result is Success,
 * NonewVersion, or the default type when any step finds nothing.
 */
package com.dalmerel.genie.common.FirmwareUpdate.http;

import unnamed.StringUtils;
import com.dalmerel.common.system.CommonSystem;
import com.dalmerel.genie.common.FirmwareUpdate.download.DownFirewareFile;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareParams;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareResponse;
import unnamed.RouterSettings;
import com.dalmerel.genie.common.soap.response.SoapResponse;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.util.EncodingUtils;

public class FirmwareHttp {
    private FirmwareParams firmwareParams = null;
    public FirmwareHttp(FirmwareParams firmwareParams) {
        this.firmwareParams = firmwareParams;
    }

    private
    String pathurl="";

    private int timeout = 30*1000;
    private HttpURLConnection connection = null;
    private OutputStream outputStream = null;
    private InputStream is = null;
    private BufferedReader isReader = null;
    /**
     * The model name and one of the two paths below are appended to this base address.
     */
    private  String firmwareServerUrl = "https://updates.vendor.example/";
    private  String fileInfoPath = "/ww/fileinfo.txt";
    private  String stringTablePath = "/ww/stringtable.dat";



    /**
     * This makes blocking network calls and swallows every exception, so it always returns a
     * response object.
     */
    public FirmwareResponse start() {
        FirmwareResponse firewareResponse = new FirmwareResponse();
        try {
            // The URL is the server address, then the model, then the fileinfo path.
            pathurl = firmwareServerUrl +
                    firmwareParams.getModel() + fileInfoPath;
            String result = sendHttpUrlConnection(pathurl);
            if (!StringUtils.isNullOrEmpty(result)) {
                String value = result.toLowerCase();
                List<String> ret = null;
                String pattern_key = "";
                // .chk is checked before .img, so a file listing both uses the .chk pattern.
                if (value.contains(".chk"))
                {
                    pattern_key = "(?i)v(\\d+(\\.\\d+){2,5})_{0,}.*\\.chk";
                }else if (value.contains(".img"))
                {
                    pattern_key = "(?i)v(\\d+(\\.\\d+){2,5})_{0,}.*\\.img";
                }
                ret = StringUtils.findAllMatches(result, pattern_key);
                if (ret != null && ret.size() > 0) {
                    // This assumes the fileinfo text has file=, md5= and size= in that order. The
                    // file name is the text between the first two markers, and the MD5 is the text
                    // between the last two.
                    String filename = StringUtils.extractBetweenMarkers(result, "file=", "md5=");
                    String md5 = StringUtils.extractBetweenMarkers(result, "md5=", "size=");
                    // Only the first version match is compared.
                    String newversion =  ret.get(0);
                    if (StringUtils.isVersionGreater(newversion,firmwareParams.getVersion())) {
                        // The last MSG identifier found, for example "MSG12", selects the message
                        // line in the string table.
                        ret = StringUtils.findAllMatches(result, "(?i)(MSG\\d+)");
                        if (ret != null && ret.size() > 0) {
                            pathurl = firmwareServerUrl + firmwareParams.getModel() + stringTablePath;
                            result = sendHttpUrlConnection(pathurl);
                            if (!StringUtils.isNullOrEmpty(result)) {
                                // After the identifier, the pattern allows spaces, '>' and '=',
                                // then captures the rest of the line as the message.
                                List<String> msglist = StringUtils.findAllMatches(result, "(?i)" + ret.get(ret.size() - 1) + " {0,}>{0,}={0,}(.*)");
                                if (msglist != null && msglist.size() > 0)
                                {
                                    // The download starts before the details are saved, and
                                    // Success is reported only when a message line was found.
                                    DownloadFireware(firmwareParams.getModel().toUpperCase(),filename,md5);
                                    RouterSettings.getInstance().saveModelFirmware(CommonSystem.get_WifiBSSID(),
                                            newversion,msglist.get(0),filename,md5);
                                    firewareResponse.setResponseType(SoapResponse.ResponseType.Success);
                                }
                            }
                        }
                    }
                    else
                    {
                        // This is reached only when the version is not newer. Missing data on the
                        // newer-version path leaves the default type.
                        firewareResponse.setResponseType(SoapResponse.ResponseType.NonewVersion);
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return firewareResponse;
    }

    private String sendHttpUrlConnection(String url) {
        String result = "";
        try {
            // The client uses the caller's timeout for connect, write and read.
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(firmwareParams.getTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(firmwareParams.getTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(firmwareParams.getTimeout(), TimeUnit.MILLISECONDS)
                    .build();
            Request.Builder builder = new Request.Builder();
            builder.get();
            Request request = builder.url(url).build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                // A non-success status returns "" without a retry. Only an exception triggers the
                // retry below.
                result = EncodingUtils.getString(response.body().bytes(), "UCS-2");
            }
        }catch (Exception e)
        { e.printStackTrace();
            // The single retry uses fixed timeouts and returns "" if it fails too.
            result = resendHttpUrlConnection(url);
        }
        return result;
    }
    /**
     * The same request is sent with a fixed 20 s connect timeout and 10 s write and read timeouts.
     */
    private String resendHttpUrlConnection(String url) {
        String result = "";
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();
            Request.Builder builder = new Request.Builder();
            builder.get();
            Request request = builder.url(url).build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                result = EncodingUtils.getString(response.body().bytes(), "UCS-2");
            }
        }catch (Exception e)
        { e.printStackTrace();
        }
        return result;
    }


    private void DownloadFireware(String model,String filename,String md5)
    {
        if (StringUtils.isNullOrEmpty(filename))
            return;
        // The download runs only when iswithoutsoap is true. The flag is set before the thread
        // starts, and DownFirewareFile clears it when it finishes.
        if (CommonRouterInfo.iswithoutsoap()) {
            CommonRouterInfo.setIsdownfiremware(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The constructor starts the download itself, so the object is not kept. The
                    // model arrives here already upper-cased.
                    new DownFirewareFile(model, filename,md5);
                }
            }).start();
        }
    }
}
