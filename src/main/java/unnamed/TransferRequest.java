/*
 * Describes a transfer by name, path, transport type and mode. The type defaults to 1, and for
 * that type HistoryDbHelper.recordTransfer stores a history row with type 2 when the path exists.
 */
package unnamed;

public class TransferRequest
{

    private String name = "";
    private String path = "";
    private int transportType = 1;
    private int mode = 0;

    public TransferRequest() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTransportType() {
        return transportType;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }
}
