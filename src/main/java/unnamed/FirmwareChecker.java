/*
 * Checks a router model's firmware server for a newer release and, when one exists, starts a
 * background download and stores the release details. checkFirmware fetches the model's file-info
 * text, takes the first version, the file name and the md5 from it, and compares that version with
 * the current one from the params. If it is newer, it fetches the string table and looks up the
 * prompt text for the last MSG code listed. fetchText does each GET and returns an empty string on
 * any failure, which the caller's empty checks treat as nothing found. The url field is
 * overwritten at each request.
 */
package unnamed;

import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareParams;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareResponse;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.EncodingUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirmwareChecker
{
	private String url = "";
	private int timeout = 30000;
	private HttpURLConnection connection = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	private BufferedReader reader = null;
	/**
	 * A system property can replace the default server; the model name and a path are appended to
	 * it.
	 */
	private String baseUrl = System.getProperty("genie.firmware.url", "https://http.fw.updates1.vendor.example/");
	private String fileInfoPath = "/ww/fileinfo.txt";
	private String stringTablePath = "/ww/stringtable.dat";
	private FirmwareParams params;

	public FirmwareChecker(FirmwareParams params){
		this.params = params;
	}
	
	public FirmwareResponse checkFirmware()
	{
		FirmwareResponse response = new FirmwareResponse();
		
		try 
		{
			// Get fileinfo.txt file to get chk/img file, version, DLU prompt (ex. MSG1003)
			this.url = this.baseUrl + this.params.getModel() + this.fileInfoPath;
			String fileinfo = this.fetchText(this.url);
				
			// An empty body from a failed or non-2xx request skips every step, so the response
			// goes back without a type set.
			if (!StringUtils.isNullOrEmpty(fileinfo))
			{
				// Add support if fw is img file
				String lowerFileinfo = fileinfo.toLowerCase();
				String pt = "";
				if (lowerFileinfo.contains(".chk")) {
					pt = "(?i)v(\\d+(\\.\\d+){2,5})_{0,}.*\\.chk";
				}else if (lowerFileinfo.contains(".img")) {
					pt = "(?i)v(\\d+(\\.\\d+){2,5})_{0,}.*\\.img";
				}

				List<String> versions = StringUtils.findAllMatches(fileinfo, pt);
				
				if (versions != null && versions.size() > 0)
				{
					// Each value is the text between two markers, so file=, md5= and size= must
					// appear in that order.
					String zipFile = StringUtils.extractBetweenMarkers(fileinfo, "file=", "md5=");
					String md5 = StringUtils.extractBetweenMarkers(fileinfo, "md5=", "size=");
					String availableVersion = versions.get(0);
					
					// Check to see if the available version is greater than the current
					if (StringUtils.isVersionGreater(availableVersion, this.params.getVersion())) 
					{
						// Firmware section in stringtable.dat
						List<String> messages = StringUtils.findAllMatches(fileinfo, "(?i)(MSG\\d+)");
						
						if (messages != null && messages.size() > 0) 
						{
							this.url = this.baseUrl + this.params.getModel() + this.stringTablePath;
							
							String stringtable = this.fetchText(this.url);

							if (!StringUtils.isNullOrEmpty(stringtable)) 
							{
								// Only the last MSG code is used. Spaces, '>' and '=' may sit
								// between the code and its text, so "MSG1003 = text" matches.
								String pattern = "(?i)" + messages.get(messages.size() - 1) + " {0,}>{0,}={0,}(.*)";
									
								List<String> messageText = StringUtils.findAllMatches(stringtable, pattern);
									
								// Success is set only when every lookup found something. A newer
								// version whose prompt is not found leaves the type unset.
								if (messageText != null && messageText.size() > 0) 
								{
									// Download firmware
									startDownload(this.params.getModel().toUpperCase(), zipFile, md5);
									
									// Save firmware info to local storage
									RouterSettings.getInstance().saveModelFirmware(DeviceInfo.getWifiBssid(), availableVersion, messageText.get(0), zipFile, md5);
									// return Success
									response.setResponseType(SoapResponse.ResponseType.Success);
								}
							}
						}
					}
					else {
						// Reached when the available version is not greater than the current one.
						response.setResponseType(SoapResponse.ResponseType.NonewVersion);
					}
				}
			}
		} 
		catch(Exception ex) 
		{
			// Errors are printed and swallowed, so the caller always gets a response back.
			ex.printStackTrace();
		} 
		return response;
	}
	
	/**
	 * A new client is built for each call with redirects turned off. The params timeout, in
	 * milliseconds, is used for connect, write and read.
	 */
	private String fetchText(String url)
	{	
		String text = "";
		
		try 
		{
			OkHttpClient ci = new OkHttpClient.Builder()
			.followRedirects(false)
			.followSslRedirects(false)
			.connectTimeout(this.params.getTimeout(), TimeUnit.MILLISECONDS)
			.writeTimeout(this.params.getTimeout(), TimeUnit.MILLISECONDS)
			.readTimeout(this.params.getTimeout(), TimeUnit.MILLISECONDS)
			.build();
			
			Request.Builder build = new Request.Builder();
			build.get();
			Request request = build.addHeader("User-Agent", "Genie Android 3.1.54")
			.url(url)
			.build();
			
			Response respons = ci.newCall(request).execute();
			
			if (respons.isSuccessful()) 
			{
				byte[] bs = respons.body().bytes();
				// The body is decoded as UCS-2 text.
				text = EncodingUtils.getString(bs, "UCS-2");
			}
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}

		return text;
	}
	
	/**
	 * Like fetchText, but with fixed 20s connect and 10s write and read timeouts, and with every
	 * "https" in the URL replaced by "http".
	 */
	private String fetchTextHttp(String url)
	{
		String text = "";
		
		try 
		{
			OkHttpClient ci = new OkHttpClient.Builder()
			.followRedirects(false)
			.followSslRedirects(false)
			.connectTimeout(20000L, TimeUnit.MILLISECONDS)
			.writeTimeout(10000L, TimeUnit.MILLISECONDS)
			.readTimeout(10000L, TimeUnit.MILLISECONDS)
			.build();
			
			Request.Builder build = new Request.Builder();
			build.addHeader("User-Agent", "Genie Android 3.1.54");
			build.get();
			Request request = build.url(url.replaceAll("https", "http"))
			.build();
			
			Response respons = ci.newCall(request).execute();
			
			if (respons.isSuccessful()) 
			{
				byte[] bs = respons.body().bytes();
				text = EncodingUtils.getString(bs, "UCS-2");
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return text;
	}
	
	/**
	 * Nothing happens unless a file name exists and the router is connected. The pending-save flag
	 * is set before the thread that builds the downloader starts.
	 */
	private void startDownload(final String model, final String file, final String md5)
	{
		if (!StringUtils.isNullOrEmpty(file) && RouterSession.isRouterConnected())
		{
			RouterSession.setPendingSave(true);
			new Thread(new Runnable() 
			{
				@Override
				public void run() {
					FirmwareDownloader downloader = new FirmwareDownloader(model, file, md5);
				}
			}).start();
		}
	}	
}
