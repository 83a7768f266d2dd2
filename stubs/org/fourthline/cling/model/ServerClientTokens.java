// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model;

/**
 * The "OS/version UPnP/major.minor product/version" string sent as user agent.
 */
public class ServerClientTokens {

    private final int majorVersion;
    private final int minorVersion;
    private String osName = System.getProperty("os.name");
    private String osVersion = System.getProperty("os.version");

    public ServerClientTokens(int majorVersion, int minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public String toString() {
        return osName + "/" + osVersion + " UPnP/" + majorVersion + "." + minorVersion + " StandIn/1.0";
    }
}
