/*
 * Keeps one icon per router model cached as a PNG on external storage, downloads it from a remote
 * server, and serves a scaled copy as a Bitmap. FindLocalRouterIcon is the entry point. It skips
 * models that match a known router type. For a cached icon it compares the stored MD5 text with
 * the server's copy (Is_RouterIcon_MD5); otherwise it downloads the icon and then its MD5
 * (SaveRouterIcon, SaveRouterIcon_MD5). Every file name goes through routerIconFile, which keeps
 * it inside the icon folder, and IsExistRouterFloer builds the folder chain before any write.
 * FindCacheRouterIcon reuses the last scaled icon held in routericon, keyed by its path in
 * routericonkey; SaveRouterIcon clears that key so a fresh download is decoded again.
 */
package com.dalmerel.routericon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.dalmerel.GenieApplication;
import com.talvorix.pojo.NetworkMap_ApplicationValue;
import com.tools.Tools;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class GetRouterIcon {
    
    /**
     * Each path nests inside the one before it, and routericonpath is the folder that holds both
     * the <MODEL>.png and <MODEL>_MD5.txt files.
     */
    public static String defaultpath = Environment.getExternalStorageDirectory().toString()+File.separator;
    public static String netgearpath = defaultpath+"NetgearGenie";
    public static String cachepath = netgearpath+File.separator+"cache";
    public static String routericonpath = cachepath+File.separator+"routericon";
    
    /**
     * CreateUrl and CreateUrl_MD5 join these two pieces around the model name.
     */
    public static String defaulturlpath1 = "http://updates1.vendor.example/";
    public static String defaulturlpath2 = "/images/genie/mobile/android/";
    
    /**
     * Shared across all callers: the scaled Bitmap last built by FindCacheRouterIcon and the
     * canonical file path it came from; a null key forces a fresh decode.
     */
    public static Bitmap routericon = null;
    private static String routericonkey = null;
    
    /*
     * resolve a file name inside the router icon folder
     */
    private static File routerIconFile(String name) throws IOException {
        // Canonical forms resolve ".." and symbolic links, so the prefix test compares real
        // locations: a name like "../x.png" resolves outside base and throws. Appending the
        // separator stops a sibling folder whose name merely starts with "routericon" from
        // passing.
        File base = new File(routericonpath).getCanonicalFile();
        File file = new File(base, name).getCanonicalFile();
        if(!file.getPath().startsWith(base.getPath()+File.separator)){
            throw new IOException("Invalid router icon name: "+name);
        }
        return file;
    }
    
    /*
     * check the router icon of cache
     * @param model:router model
     */
    public static boolean IsExistRouterIcon(String model){
        boolean result = false;
        try {
            // The model is used exactly as passed, so callers pass the upper-cased, trimmed form.
            // A name rejected by routerIconFile is reported as not existing.
            File routericon = routerIconFile(model+".png");
            
            result = routericon.exists();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /*
     * check the NetgearGenie folder of cache
     */
    
    public static void IsExistRouterFloer(){
        try {
            File file = new File(routericonpath);
            // Each missing level is created in turn, parent first, and only when the innermost
            // icon folder is absent.
            if(!file.exists()){
                
                File floer = new File(netgearpath);
                if(!floer.exists()){
                    createRouterIcon_dir(netgearpath);
                }
                File cache = new File(cachepath);
                if(!cache.exists()){
                    createRouterIcon_dir(cachepath);
                }
                createRouterIcon_dir(routericonpath);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        
    }
    
    /*
     * create the router icon folder of cache
     */
    public static void createRouterIcon_dir(String floer){
        try {
            File filedir = new File(floer);
            if(!filedir.exists()){
                filedir.mkdirs();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /*
     * get the url of current routers
     */
    public static String CreateUrl(String model){
        String result = "";
        // For model " r7000 " the lower-cased, trimmed name forms the folder segment and the
        // upper-cased one forms the file, giving defaulturlpath1 + "r7000" + defaulturlpath2 +
        // "R7000_icon.png".
        result = defaulturlpath1+model.toLowerCase().trim()+defaulturlpath2+model.toUpperCase().trim()+"_icon.png";
        return result;
    }
    
    /*
     * get the MD5 url of current routers
     */
    public static String CreateUrl_MD5(String model){
        String result = "";
        // Same layout as CreateUrl, but the file is the model's "_MD5.txt" text.
        result = defaulturlpath1+model.toLowerCase().trim()+defaulturlpath2+model.toUpperCase().trim()+"_MD5.txt";
        return result;
    }
    
    /*
     * find the cache router icon
     * @param:model
     * @return : Bitmap
     */
    public static Bitmap FindCacheRouterIcon(String model){
    	Bitmap bitmap = null;
    	// A null or empty model returns null without touching the disk.
    	if(model==null ||"".equals(model)){return null;}
        try {
            File file = routerIconFile(model.toUpperCase().trim()+".png");
            String file_path = file.getPath();
            if(file.exists()){
                // The file is decoded again only when there is no cached bitmap, it was recycled,
                // or it came from another model's path. Otherwise every caller gets the same
                // Bitmap object.
                if(routericon==null || routericon.isRecycled() || !file_path.equals(routericonkey)){
                    Bitmap mBitmap = BitmapFactory.decodeFile(file_path);
                    // 缩放图片的尺寸
                    int width = mBitmap.getWidth();
                    int height = mBitmap.getHeight();
                    
                    int size = 70;
                    
                    // 70 is converted to pixels by Tools.dipTopx with the app context. Width and
                    // height are scaled separately, so the result is always target_size square.
                    // For example, with target_size 210 a 140x105 icon is scaled by 1.5 and 2.0
                    // and becomes 210x210.
                    int target_size = Tools.dipTopx(GenieApplication.getAppContext(), size);
                    
                    float scaleWidth = target_size*1.0f / width;
                    float scaleHeight = target_size *1.0f/ height;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    // 产生缩放后的Bitmap对象
                    
                    routericon = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
                    // The key is set only after the bitmap is built, so an exception during
                    // decoding leaves the previous pair untouched.
                    routericonkey = file_path;
                }
                bitmap = routericon;
            }
            
        } catch (Exception e) {
            // Any failure, including a decode error, returns null to the caller.
            e.printStackTrace();
            
        }
        
        return bitmap;
    }
    
    /*
     * get and save the route icon 
     * @param model:model number
     * 
     */
    public static void FindLocalRouterIcon(final String model){
    	if(model==null||"".equals(model)){return;}
        
    	// Upper-casing and trimming makes the name match both the cache file names and the
    	// m_Routertype entries.
    	String findmodel = model.toUpperCase().trim();
    	
    	// This is a substring match: if any listed type appears in the model, the method ends
    	// without any network access.
    	for(int i = 0;i<NetworkMap_ApplicationValue.m_Routertype.length;i++){
    		if(findmodel.contains(NetworkMap_ApplicationValue.m_Routertype[i])){
    			return;
    		}
    	}
    	
        // A cached icon is only checked against its MD5. Without one, the icon is downloaded, and
        // the MD5 is fetched only if that succeeded, so no MD5 file is written for a failed
        // download.
        if(IsExistRouterIcon(findmodel)){
            Is_RouterIcon_MD5(findmodel);
        }else{
            if(SaveRouterIcon(findmodel)){
                SaveRouterIcon_MD5(findmodel);
            }
        }
    }
    
    /*
     * download and save the router icon
     * @param model:router model
     * @result true:success , false:faile
     */
    public static boolean SaveRouterIcon(String model){
        boolean result = false;
        try {
            // The name here is upper-cased but not trimmed, which relies on the caller having
            // trimmed it. The connection opens before any folder is created, so network errors
            // land in the catch and the method returns false.
            File routericonfile = routerIconFile(model.toUpperCase()+".png");
            URL url = new URL(CreateUrl(model));
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream instream = conn.getInputStream();
            
            IsExistRouterFloer();
            // An existing file is truncated (append false) and a missing one is created first.
            // Both branches copy the stream in 1024-byte chunks.
            if(routericonfile.exists()){
                FileOutputStream fileWriter = new FileOutputStream(routericonfile, false);
                BufferedInputStream bufferedReader = null;
                bufferedReader = new BufferedInputStream(instream, 1024);
                byte[] buff = new byte[1024];
                int len;
                
                while ((len = bufferedReader.read(buff)) != -1) {
                    fileWriter.write(buff, 0, len);
                }
                
                fileWriter.close();
                bufferedReader.close();
                instream.close();
            }else{
                if(routericonfile.createNewFile()){
                    FileOutputStream fileWriter = new FileOutputStream(routericonfile);
                    BufferedInputStream bufferedReader = null;
                    bufferedReader = new BufferedInputStream(instream, 1024);
                    byte[] buff = new byte[1024];
                    int len;
                    
                    while ((len = bufferedReader.read(buff)) != -1) {
                        fileWriter.write(buff, 0, len);
                    }
                    
                    fileWriter.close();
                    bufferedReader.close();
                    instream.close();
                }
            }
            // Reached only when no exception was thrown. Clearing routericonkey makes
            // FindCacheRouterIcon decode the new file instead of returning the old Bitmap.
            result = true;
            routericonkey = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Fetches the model's MD5 text and writes it verbatim to <MODEL>_MD5.txt. It writes only on
     * HTTP 200, so any other status leaves an existing file as it was.
     */
    public static void SaveRouterIcon_MD5(String model){
        try {
            File routericonfile = routerIconFile(model.toUpperCase()+"_MD5.txt");
            HttpGet request = new HttpGet(CreateUrl_MD5(model));
            
            HttpParams params = new BasicHttpParams();
            // Both the connect timeout and the socket read timeout are 20000 ms.
            HttpConnectionParams.setConnectionTimeout(params, 20000); //设置连接超时和 Socket 超时
            HttpConnectionParams.setSoTimeout(params, 20000);
            
            HttpClient client = new DefaultHttpClient(params);
            
            HttpResponse response = client.execute(request); //发送 GET 请求
            if (response.getStatusLine().getStatusCode() == 200) {
                
                // The body is stored without trimming; Is_RouterIcon_MD5 later compares it to the
                // trimmed, lower-cased remote value.
                String md5 = EntityUtils.toString(response.getEntity());
                
                IsExistRouterFloer();
                if(routericonfile.exists()==false){
                    if(routericonfile.createNewFile()){
                        FileOutputStream fileWriter = new FileOutputStream(routericonfile);
                        fileWriter.write(md5.getBytes());
                        fileWriter.close();
                    }
                }else{
                    FileOutputStream fileWriter = new FileOutputStream(routericonfile, false);
                    fileWriter.write(md5.getBytes());
                    fileWriter.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            
        }
    }
    
    /*
     * download the new router icon when the remote MD5 differs from the cached one
     */
    public static void Is_RouterIcon_MD5(String model){
        // Downloads the icon again when the remote MD5 differs from the cached one. It always
        // fetches the remote MD5 first; then a missing local MD5 file triggers an unconditional
        // download, and an existing one is compared.
        try {
            
            String url_md5 = "";
            String local_md5 = "";
            
            File routericonfile = routerIconFile(model.toUpperCase()+"_MD5.txt");
            
            HttpGet request = new HttpGet(CreateUrl_MD5(model));
            
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 20000); //设置连接超时和 Socket 超时
            HttpConnectionParams.setSoTimeout(params, 20000);
            
            HttpClient client = new DefaultHttpClient(params);
            
            HttpResponse response = client.execute(request); //发送 GET 请求
            // Any status other than 200 leaves url_md5 empty, and the steps below still run with
            // that empty value.
            if (response.getStatusLine().getStatusCode() == 200) {
                
                url_md5 = EntityUtils.toString(response.getEntity());
                
            }
      
            IsExistRouterFloer();
            // With no stored MD5, the icon is downloaded whatever its state, and the remote value,
            // possibly empty, becomes the new record.
            if(routericonfile.exists()==false){
                SaveRouterIcon(model);
                if(routericonfile.createNewFile()){
                    FileOutputStream fileWriter = new FileOutputStream(routericonfile);
                    fileWriter.write(url_md5.getBytes());
                    fileWriter.close();
                }
            }else{
                
                InputStream instream = new FileInputStream(routericonfile);
                
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    // Lines are joined with no separator, so text spread over several lines is
                    // compared as one string.
                    while ((line = buffreader.readLine()) != null){
                    	
                        local_md5 +=line;
                    }
                    instream.close();
                    buffreader.close();
                }
                
                // The remote value is trimmed and lower-cased, while the local text is used as
                // read. For example, remote "ABC\n" becomes "abc" and matches a local "abc", so
                // nothing is downloaded. On a mismatch, the MD5 file is overwritten only if the
                // download succeeded, so a failed download is retried on the next call.
                if(!url_md5.trim().toLowerCase().equals(local_md5)){
                    if(SaveRouterIcon(model)){
                        FileOutputStream fileWriter = new FileOutputStream(routericonfile, false);
                        fileWriter.write(url_md5.getBytes());
                        fileWriter.close();
                    }
                }
                
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            
        }

    }
}
