/*
 * Builds the CloudParams for each cloud request, adding the current session token from
 * RouterSession to every URL. Each method configures the object returned by
 * CloudParams.getInstance() and returns it, ready to be posted to the event handler. The service
 * calls build their URL through buildServiceUrl, while claimDeviceParams targets the router's
 * local CGI endpoint instead.
 */
package unnamed;

import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.pojo.RouterDefines;

public class CloudRequests {
    
    /**
     * Read from the genie.remote.url system property, with a fixed fallback when it is unset.
     */
    public static String baseUrl = System.getProperty("genie.remote.url", "https://remote.example");
    
    public static CloudParams claimDeviceParams(){
        CloudParams cloudParams = CloudParams.getInstance();
        // Claiming talks to the router itself using the admin name and remembered password, and
        // sets a callback so the result gets posted.
        cloudParams.setPathurl("http://" + RouterDefines.defaulturl_router + "/cgi-bin/genie.cgi?t=" + RouterSession.getSsoUserInfo().getToken());
        cloudParams.setIscallback(true);
        cloudParams.setUsername("admin");
        cloudParams.setPassword(RouterSettings.getInstance().getRememberPassword());
        cloudParams.setType(CloudParams.Type.ClaimDevice);

        return cloudParams;
    }
    
    public static CloudParams releaseDeviceParams(){
        CloudParams cloudParams = CloudParams.getInstance();

        // The d parameter names the router by its host address.
        cloudParams.setPathurl(buildServiceUrl() + "releaseDevice?t=" + RouterSession.getSsoUserInfo().getToken() + "&d=" + RouterSession.getHostAddress());
        cloudParams.setType(CloudParams.Type.ReleaseDevice);
        return cloudParams;
    }
    
    public static CloudParams devicesParams(){
        CloudParams cloudParams = CloudParams.getInstance();

        cloudParams.setPathurl(buildServiceUrl() + "devices?t=" + RouterSession.getSsoUserInfo().getToken());
        cloudParams.setType(CloudParams.Type.Devices);

        return cloudParams;
    }
    
    public static CloudParams soapParams(String requestString, String soapAction){
        CloudParams cloudParams = CloudParams.getInstance();
        cloudParams.setPathurl(buildServiceUrl() + "notify/" + RouterSession.getHostAddress()
                + "?t=" + RouterSession.getSsoUserInfo().getToken());
        cloudParams.setRequestString(requestString);
        cloudParams.setSoapAction(soapAction);
        cloudParams.setType(CloudParams.Type.Soap);
        
        return cloudParams;
    }
    
    private static String qaBaseUrl = "https://remote-qa.example";
    private static String buildServiceUrl() {
        String baseUrl = CloudRequests.baseUrl;
        // The match can fall anywhere in the string, not only at the end.
        if (baseUrl.lastIndexOf("genie-remote") != -1) {
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
        } else {    
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/genie-remote/";
            } else {
                baseUrl = baseUrl + "genie-remote/";
            }
        }
        
        return baseUrl;
    }
}
