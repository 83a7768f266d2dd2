/*
 * Downloads a zipped firmware image for a model, unpacks it into a folder on external storage, and
 * checks the unpacked file's MD5 against the expected value. The constructor derives the URL and
 * paths and then starts the download, so creating an instance is enough to run it. The OkHttp
 * request runs asynchronously. When a response is handled, the pending-save flag in RouterSession
 * is cleared and the shared FirmwareResponse is posted on the default EventBus, marked Success
 * only when the checksum matches.
 */
package unnamed;

import android.os.Environment;

import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareResponse;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirmwareDownloader {
    /**
     * The base URL can be overridden with the genie.download.url system property; the two %s slots
     * take the model and the zip file name.
     */
    private String urlTemplate = System.getProperty("genie.download.url", "http://www.downloads.vendor.example/files/GDC/") + "%s/%s";
    private String url = "";
    private String folderName = "genie";
    private String storageDir = Environment.getExternalStorageDirectory().toString() + File.separator + folderName + File.separator;
    private String fileName = "";
    private String filePath = "";
    private File file = null;
    private FirmwareResponse response = new FirmwareResponse();
    private final OkHttpClient httpClient;
    private String md5 = "";

    public FirmwareDownloader(String model, String file, String md5){
        this.fileName = file.trim();

        // The firmware is served zipped; the unzipped file keeps the original name
        if (this.fileName.contains(".")) {
            // For example, "fw.bin" is fetched as "fw.zip" while fileName stays "fw.bin", which is
            // the name looked for and hashed after unzipping.
            file = file.substring(0, file.lastIndexOf(".")) + ".zip";
        }

        this.url = String.format(this.urlTemplate, model, file);
        this.md5 = md5.trim();
        this.filePath = this.storageDir + file;
        this.file = new File(this.filePath);
        this.httpClient = new OkHttpClient();
        response.setCallbackkey(FirmwareResponse.DownloadFirewarekey);
        download();
    }

    public void download(){
        File dir = new File(this.storageDir);
        // If the folder cannot be created, the response is posted without Success, but the request
        // below is still enqueued.
        if (!dir.exists()) {
            if (!(dir.mkdir())) {
                EventBus.getDefault().post(response);
            }
        }

        Request httpRequest = new Request.Builder().url(url).build();

        this.httpClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RouterSession.setPendingSave(false);
                EventBus.getDefault().post(response);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                InputStream is = null;
                FileOutputStream fos = null;
                // The body is copied to the zip path in 2048-byte chunks until read returns -1.
                byte[] buf = new byte[2048];
                try {
                    is = httpResponse.body().byteStream();
                    httpResponse.body().contentLength();
                    fos = new FileOutputStream(file);
                    while (true) {
                        int numread = is.read(buf);
                        if (numread == -1) {
                            break;
                        }

                        fos.write(buf, 0, numread);
                    }
                    fos.flush();
                    // Unzipping comes after the flush so that the archive on disk is complete.
                    ZipUtils.unzip(filePath, storageDir);
                    File binFile = new File(storageDir + fileName);
                    String md5_real = DeviceInfo.getFileMd5(storageDir + fileName);

                    // The comparison ignores case and surrounding spaces. A missing file or a null
                    // hash counts as a mismatch.
                    if (binFile.exists() && md5_real != null && md5_real.trim().equalsIgnoreCase(md5)) {
                        response.setResponseType(SoapResponse.ResponseType.Success);
                        // On success the verified firmware file is kept; only the archive and .htm
                        // files are removed.
                        cleanupFiles();
                    }else {
                        if (binFile.exists()) {
                            binFile.delete();
                        }
                        cleanupFiles();
                    }

                } catch (Exception e) {
                    // Any exception during copying, unzipping or hashing leaves the response
                    // without Success.
                    cleanupFiles();
                } finally {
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
                    // The flag is cleared and the response posted here whatever happened above.
                    RouterSession.setPendingSave(false);
                    EventBus.getDefault().post(response);
                }
            }
        });
    }

    /**
     * Removes the downloaded archive and every file in storageDir whose name contains ".htm".
     * Errors are only printed and never rethrown.
     */
    private void cleanupFiles(){
        try {
            if (this.file.exists()) {
                this.file.delete();
            }
            File[] allfiles = new File(storageDir).listFiles();
            for (File f : allfiles) {
                if (f.isFile() && f.getName().contains(".htm")) {
                    f.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
