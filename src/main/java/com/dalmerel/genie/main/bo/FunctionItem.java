/*
 * Holds one entry of the main function list as a mutable bean with no constructor logic: each
 * field is filled through its setter, as MainFunctionManager does, and read back through its
 * getter. Fields that are never set keep the defaults declared here, so callers see false flags, a
 * -1 position and empty strings instead of nulls, except for the name and the two activity fields,
 * which stay null.
 */
package com.dalmerel.genie.main.bo;

public class FunctionItem {
    private String functionName;
    private int functionICO;
    /**
     * Sort key that MainFunctionManager orders by, ascending; an item left at -1 would sort ahead
     * of every item given a position from 1 upward.
     */
    private int layoutPosition = -1;
    private String activity;
    /**
     * Second activity class name; among the items MainFunctionManager builds, only the parental
     * controls entry sets it, so every other entry reads null here.
     */
    private String activity2;
    private boolean isAddto = false;
    private String bundleName = "";
    private boolean islogin = false;
    private boolean iscloudsupport = false;
    private boolean isapp = false;
    private String pathurl = "";
    private String packageName = "";
    private String eventsName = "";

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getFunctionICO() {
        return functionICO;
    }

    public void setFunctionICO(int functionICO) {
        this.functionICO = functionICO;
    }

    public int getLayoutPosition() {
        return layoutPosition;
    }

    public void setLayoutPosition(int layoutPosition) {
        this.layoutPosition = layoutPosition;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }

    public void setIsAddto(boolean isAddto) {
        this.isAddto = isAddto;
    }

    public boolean isAddto() {
        return isAddto;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * Returns the islogin flag despite the getter's name; it pairs with setIslogin.
     */
    public boolean getlogin() {
        return islogin;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    public boolean iscloudsupport() {
        return iscloudsupport;
    }

    public void setIscloudsupport(boolean iscloudsupport) {
        this.iscloudsupport = iscloudsupport;
    }

    public String getPathurl() {
        return pathurl;
    }

    public void setPathurl(String pathurl) {
        this.pathurl = pathurl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isapp() {
        return isapp;
    }

    public void setIsapp(boolean isapp) {
        this.isapp = isapp;
    }

    public String getEventsName() {
        return eventsName;
    }

    public void setEventsName(String eventsName) {
        this.eventsName = eventsName;
    }

    public String getActivity2() {
        return activity2;
    }

    public void setActivity2(String activity2) {
        this.activity2 = activity2;
    }
}
