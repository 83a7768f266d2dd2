/*
 * Describes this module to its host: title and image resource ids, the class name of the activity
 * to open, and fixed false flags and empty strings for the remaining settings.
 */
package com.dalmerel.genie.melvavo;

public class Plugin {
    public Integer getTitle() {
        return R.string.rs_melvavo;
    }

    public Integer getImage() {
        return R.drawable.melvavo;
    }

    public String getActivity() {
        return Melvavo_MainTab.class.getName();
    }

    public boolean getCloudSupport(){
        return false;
    }
    public boolean getLogin(){
        return false;
    }
    public boolean getApp(){
        return false;
    }

    public String getPathurl(){
        return "";
    }
    public String getPackageNmae(){
        return "";
    }

}
