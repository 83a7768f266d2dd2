/*
 * Builds the single WANIPConnection GetInfo request, with no parameters and false as the last
 * argument.
 */
package unnamed;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

public class WanRequests {

    // service name
    private static String wanService = "WANIPConnection";

    public static SoapParams wanInfoRequest() {
        return new SoapParams(wanService,"GetInfo",null,false);
    }
}
