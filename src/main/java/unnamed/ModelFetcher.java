/*
 * Downloads a models JSON document once, on a new background thread, and hands the text, possibly
 * empty, to the RouterSettings singleton. start returns immediately, and the request runs
 * synchronously on that thread.
 */
package unnamed;

import unnamed.StringUtils;
import unnamed.RouterSettings;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ModelFetcher {
    /**
     * Set once when the class loads, from a system property with a built-in default. Because it is
     * public, static and not final, it can be reassigned, and each download reads its current
     * value.
     */
    public static String modelsUrl = System.getProperty("genie.models.url", "http://dl.vendor.example/genieR/models.json");

    public void start() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // one retry if the first download came back empty
                String json = getDownModel();
                if (StringUtils.isNullOrEmpty(json)) {
                    json = getDownModel();
                }
                // If both attempts fail, the empty text is still stored.
                RouterSettings.getInstance().setSupportUpdateModel(json);
            }
        }).start();
    }

    private String getDownModel() {
        OkHttpClient mOkHttpClient;
        Request request;
        Call call;
        Response response;
        // Starts empty, so a failed request returns an empty string rather than null, which sets
        // off the single retry in start.
        String str = "";
        try {
            // A new client with its own timeouts is built for every attempt.
            mOkHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            request = new Request.Builder().url(modelsUrl).build();
            call = mOkHttpClient.newCall(request);
            response = call.execute();
            str = response.body().string();
            call.cancel();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
}
