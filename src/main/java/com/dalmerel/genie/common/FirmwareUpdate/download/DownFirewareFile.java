/*
 * Downloads a router firmware archive, unpacks it into a folder on external storage, checks the
 * unpacked file's MD5 against the expected value, cleans up, and reports the result through
 * EventBus. The constructor works out the download URL and local paths and then starts the
 * download itself, so creating the object is enough. OkHttp runs the transfer asynchronously, and
 * the callback writes, unzips, verifies and deletes. Every path through the callback clears the
 * CommonRouterInfo download flag and posts the same FirmwareResponse instance.
 */
package com.dalmerel.genie.common.FirmwareUpdate.download;

import android.os.Environment;

import com.dalmerel.common.system.CommonSystem;
import unnamed.ZipUtils;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareResponse;
import com.dalmerel.genie.common.soap.response.SoapResponse;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownFirewareFile {

    /**
     * The first %s is the model and the second is the archive file name.
     */
    private String downurl="http://downloads.vendor.example/files/GDC/%s/%s";
    private String pathurl="";

    private String saveDirname = "genie";
    /**
     * This ends with a separator, so file names can be appended directly.
     */
    private String savedirfile= Environment.getExternalStorageDirectory().toString() + File.separator + saveDirname + File.separator;

    private String filename="";
    private String filepath="";
    private File file= null;



    private final OkHttpClient okHttpClient;
    private FirmwareResponse firmwareResponse =new FirmwareResponse();
    private String filemd5 = "";
    private static DownFirewareFile downFirewareFile = null;
    public DownFirewareFile(String model,String firmwareFileName,String expectedMd5){

        // The trimmed original name, for example "X.img", is kept as the name of the file expected
        // inside the archive.
        filename = firmwareFileName.trim();
        // the firmware is downloaded as a zip archive with the same base name
        if (filename.contains("."))
        {
            // The text after the last dot is replaced, so "a.b.img" becomes "a.b.zip". A name
            // without a dot is used unchanged.
            firmwareFileName = firmwareFileName.substring(0,firmwareFileName.lastIndexOf("."));
            firmwareFileName += ".zip";
        }
        pathurl=String.format(downurl,model,firmwareFileName);
        filemd5 = expectedMd5.trim();

        filepath=savedirfile + firmwareFileName;
        file = new File(filepath);
        okHttpClient = new OkHttpClient();
        // The key tells EventBus subscribers that this response is a download result.
        firmwareResponse.setCallbackkey(FirmwareResponse.DownloadFirewarekey);
        download();
    }

    public void download(){

        File filedir = new File(savedirfile);
        if (!filedir.exists()) {
            // mkdir creates only the last directory level. A failure posts the response but does
            // not stop the request below.
            if (!filedir.mkdir()) {
                EventBus.getDefault().post(firmwareResponse);
            }
        }
        Request request = new Request.Builder().url(pathurl).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The response is posted without Success, so subscribers see the type
                // FirmwareResponse starts with.
                CommonRouterInfo.setIsdownfiremware(false);
                EventBus.getDefault().post(firmwareResponse);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    response.body().contentLength();

                    // Any archive left from an earlier run at the same path is overwritten.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // The archive is unpacked into the same folder, so the firmware file is
                    // expected at savedirfile + filename.
                    ZipUtils.unzip(filepath,savedirfile);
                    File firewarefile = new File(savedirfile + filename);
                    String downloadedmd5 = CommonSystem.getFileMD5(savedirfile + filename);
                    // Success is set only when the unpacked file exists and its trimmed hash
                    // equals the expected one, ignoring case.
                    if ( firewarefile.exists() && downloadedmd5 != null && downloadedmd5.trim().equalsIgnoreCase(filemd5))
                    {
                        firmwareResponse.setResponseType(SoapResponse.ResponseType.Success);
                    }
                    // This removes the archive and any .htm files and leaves the unpacked firmware
                    // file in place.
                    deleteFiel();

                }catch (Exception e){
                    // Any failure while writing, unzipping or hashing cleans up without setting
                    // Success.
                    deleteFiel();
                }
                finally {

                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                    // This runs after both success and failure, so the flag is cleared and exactly
                    // one event is posted per response.
                    CommonRouterInfo.setIsdownfiremware(false);
                    EventBus.getDefault().post(firmwareResponse);
                }
            }
        });
    }

    /**
     * The whole cleanup sits inside one catch, so a failure here only prints a stack trace.
     */
    private void deleteFiel(){
        try {
            if (file.exists()) {
                file.delete();
            }
            File dir = new File(savedirfile);
            for (File f : dir.listFiles()) {
                if (f.isFile() && f.getName().contains(".htm")) {//拿到所有删除的目标文件夹下面拿到该目标文件夹
                    f.delete();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
