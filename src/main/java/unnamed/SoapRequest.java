/*
 * Sends one SOAP call to a router, extender or cloud service and returns a SoapResponse. The
 * constructor fixes the port, and execute then picks a transport from the login type. The local
 * and extender paths build pathurl and go through sendSoapHttpUrlConnection, which on failure
 * flips the port between 80 and 5000 and falls back to sendWithOkHttp. pathurl, port, timeout and
 * the open connection and streams are instance fields shared by every send method, so calls on one
 * instance run one after another and must not overlap. A successful non-extender send stores its
 * port in RouterSession and RouterSettings, and InitData reads it back for later requests.
 */
package unnamed;

import com.dalmerel.common.CrashLog.Writelog;
import com.dalmerel.genie.common.cloud.pojo.Base64;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDefines.LoginType;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.soap.response.SoapResponse;
import com.dalmerel.genie.common.soap.response.SoapResponse.ResponseType;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SoapRequest
{

	/**
	 * Filled by String.format with the host first and the port second, so host h and port 5000
	 * give a URL ending in h:5000/soap/server_sa/.
	 */
	private final static String SERVER_ADDRESS_SCHEMA = "http://%s:%s/soap/server_sa/";

	/**
	 * Target URL for the next send. Soap_Local, Soap_Extender and getSwitchIPsoap rebuild it, and
	 * Changeport rewrites it in place, so retries reuse whatever port text it holds.
	 */
	private String pathurl = "";
	/**
	 * Connect, read and write timeout in milliseconds, replaced by the params' value in InitData.
	 */
	private int timeout = 30000;
	/**
	 * Current port. InitData replaces this default, and Changeport toggles it between 80 and 5000
	 * after failures.
	 */
	private int port = 5000;

	/**
	 * Connection and streams of the current HttpURLConnection send; closeAll closes them and sets
	 * them to null both before and after each send.
	 */
	private HttpURLConnection connection = null;
	private OutputStream outputStream = null;
	private InputStream is = null;
	private BufferedReader isReader = null;

	private SoapParams soapparams;

	public SoapRequest(SoapParams soapparams)
	{
		this.soapparams = soapparams;
		// InitData reads soapparams, so the assignment above must come first.
		InitData();
	}

	public SoapResponse execute()
	{
		// Stays null when the dispatch below throws, and is returned that way.
		SoapResponse response = null;
		try
		{
			// A login type set on the params overrides the session's type; Null means the session
			// decides.
			LoginType logintype = LoginType.Null;
			if (soapparams.getLogintype() != LoginType.Null)
			{
				logintype = soapparams.getLogintype();
			}
			else
			{
				logintype = RouterSession.getLoginType();
			}
			switch (logintype)
			{
				case Extender:
					response = Soap_Extender();
					break;
				case Aircard:
					response = Soap_Aircard();
					break;
				// A local login can still address an extender directly through the requested
				// device type; any other device type goes to the router path.
				case Local:
					switch (soapparams.getRequestDeviceType())
					{
						case Extender:
							response = Soap_Extender();
							break;
						case Aircard:
							response = Soap_Aircard();
							break;
						default:
							response = Soap_Local();
							break;
					}
					break;
				case Cloud:
					response = Soap_Cloud();
					// A cloud call made while the session itself is logged in locally gets
					// CloudError as its cloud response type, and the response text is kept.
					if(RouterSession.getLoginType()== LoginType.Local){
						response.setCloudresponseType(ResponseType.CloudError);
					}
					break;
				case Xmpp:
					response = Soap_Xmpp();
					break;
			}

			// GetAttachDevice2 keeps its text exactly as received; every other method gets XML
			// entities unescaped.
			if ("GetAttachDevice2".equalsIgnoreCase(soapparams.getMethod()))
			{
				response.setResponse(response.getResponse());
			}
			else
			{
				// The cookie from a successful login becomes the session's SOAP token, which later
				// sends put into the Cookie header for non-extender devices.
				if("SOAPLogin".equalsIgnoreCase(soapparams.getMethod())){
					RouterSession.getRouterInfo().setSoapToken(response.getCookie());
				}
				response.setResponse(StringUtils.unescapeXml(response.getResponse()));
			}
		}
		catch (Exception e)
		{
			// Any exception is printed, and response is returned as it stands at that point.
			e.printStackTrace();
		}
		return response;
	}

	private void InitData()
	{
		timeout = soapparams.getTimeout();
		// Port 0 in the params means none was given. The port of the last successful send, stored
		// as the session's selected index, is used, or the saved login port when that index is -1.
		if (soapparams.getPort() == 0)
		{
			if (RouterSession.getSelectedIndex() != -1)
			{
				port = RouterSession.getSelectedIndex();
			}
			else
			{
				port = RouterSettings.getInstance().get_Loginport();
			}
		}
		else
		{
			port = soapparams.getPort();
		}
	}

	private SoapResponse Soap_Local()
	{
		// With no usable address the default router host is used; otherwise the given address
		// becomes the host with the current port.
		if (StringUtils.isNullOrNotAvailable(soapparams.getAddress()))
		{
			pathurl = String.format(SERVER_ADDRESS_SCHEMA, RouterDefines.defaulturl_router, port + "");
			//ismip时优先使用保存的同网段网关IP，否则使用默认路由地址
			if(RouterSession.ismip()){
				String loginip = RouterSettings.getInstance().getGatewayIp();
				if(DeviceInfo.isIpv4Address(loginip) && DeviceInfo.isSameSubnet(loginip)){
					pathurl = String.format(SERVER_ADDRESS_SCHEMA,loginip, port);
				}else{
					pathurl = String.format(SERVER_ADDRESS_SCHEMA, RouterDefines.defaulturl_router, port);
				}
			}
		}
		else
		{
			pathurl = String.format(SERVER_ADDRESS_SCHEMA, soapparams.getAddress(), port + "");
		}
		SoapResponse response = null;
		// Order matters: configuration start, then the request with port switching allowed, then
		// sendRestartAuthenticate, which also sends configuration finished on every branch.
		sendSoapConfigstart();
		response = sendSoapHttpUrlConnection(soapparams.getSoapRequest(), soapparams.getSoapAction(),true);
		response = sendRestartAuthenticate(response);
		return response;
	}

	private SoapResponse Soap_Cloud()
	{
		// When configstart is set, the cloud request is wrapped in configuration started and
		// finished calls, each with timeout 10 and with their results ignored; only the main
		// call's response is returned.
		if(soapparams.getconfigstart()){
			SoapParams soapparam_start = DeviceConfigRequests.configurationStartedRequest();
			CloudParams cloud_start = CloudRequests.soapParams(soapparam_start.getSoapRequest(), soapparam_start.getSoapAction());
			cloud_start.setTimeout(10);
			CloudHttpExecutor cloudHttp_start = new CloudHttpExecutor(cloud_start);
			cloudHttp_start.execute();
		}
		CloudParams cloudParams = CloudRequests.soapParams(soapparams.getSoapRequest(), soapparams.getSoapAction());
		CloudHttpExecutor cloudHttp = new CloudHttpExecutor(cloudParams);
		SoapResponse response = cloudHttp.execute();

		if(soapparams.getconfigstart()){
			SoapParams soapparam_finish = DeviceConfigRequests.configurationFinishedRequest();
			CloudParams cloud_finish = CloudRequests.soapParams(soapparam_finish.getSoapRequest(), soapparam_finish.getSoapAction());
			cloud_finish.setTimeout(10);
			CloudHttpExecutor cloudHttp_finis = new CloudHttpExecutor(cloud_finish);
			cloudHttp_finis.execute();
		}
		return response;
	}

	private SoapResponse Soap_Aircard()
	{
		return null;
	}

	private SoapResponse Soap_Extender()
	{

		// Extenders default to their own host instead of the router's.
		if (StringUtils.isNullOrNotAvailable(soapparams.getAddress()))
		{
			pathurl = String.format(SERVER_ADDRESS_SCHEMA, RouterDefines.defaulturl_extender, port + "");
		}
		else
		{
			pathurl = String.format(SERVER_ADDRESS_SCHEMA, soapparams.getAddress(), port + "");
		}
		SoapResponse response = sendSoapHttpUrlConnection(soapparams.getSoapExtRequest(), soapparams.getSoapAction(), true);
		// A reply whose text contains "<html><head>" is not accepted. The port is flipped, the
		// request is sent once more, and the second reply is returned as is.
		if (response.getResponse().indexOf("<html><head>") != -1)
		{
			Changeport();
			response = sendSoapHttpUrlConnection(soapparams.getSoapExtRequest(), soapparams.getSoapAction(), true);
		}
		return response;
	}

	private SoapResponse Soap_Xmpp()
	{
		return null;
	}

	private SoapResponse sendRestartAuthenticate(SoapResponse response)
	{
		SoapResponse re_response = null;
		// Actions naming SOAPLogin, SOAPLogout or Authenticate skip the re-login. Every branch
		// below sends configuration finished exactly once, matching the start sent before the
		// first request.
		if ((soapparams.getSoapAction().indexOf("SOAPLogout") == -1) && (soapparams.getSoapAction().indexOf("SOAPLogin") == -1)
				&& (soapparams.getSoapAction().indexOf("Authenticate") == -1))
		{
			if (response.getResponseType() == ResponseType.Success)
			{
				String code = StringUtils.extractBetweenTags(response.getResponse(), "<ResponseCode>", "</ResponseCode>");
				// A successful HTTP reply whose ResponseCode parses to 401 triggers a login with
				// the stored credentials. Only a login ResponseCode of 0 leads to a second
				// configuration start and one resend of the original request, whose reply replaces
				// the first.
				if (StringUtils.toInt(code) == 401)
				{
					re_response = sendAuthenticate();
					if (re_response.getResponseType() == ResponseType.Success)
					{
						code = StringUtils.extractBetweenTags(re_response.getResponse(), "<ResponseCode>", "</ResponseCode>");
						if (StringUtils.toInt(code) == 0)
						{
							sendSoapConfigstart();
							response = sendSoapHttpUrlConnection(soapparams.getSoapRequest(), soapparams.getSoapAction(),true);
							sendSoapConfigFinished();
						}
						else
						{
							sendSoapConfigFinished();
						}
					}
					else
					{
						sendSoapConfigFinished();
					}
				}
				else
				{
					sendSoapConfigFinished();
				}
			}
			else
			{
				sendSoapConfigFinished();
			}
		}
		else
		{
			sendSoapConfigFinished();
		}
		return response;
	}

	private SoapResponse sendAuthenticate()
	{
		SoapParams soapparam = ParentalRequests.loginRequest(RouterSession.getUsername(), RouterSession.getPassword());
		// Passing changePort false means a failure flips the port once and goes to the OkHttp
		// fallback, with no second HttpURLConnection attempt.
		return sendSoapHttpUrlConnection(soapparam.getSoapRequest(), soapparam.getSoapAction(),false);
	}

	private void sendSoapConfigstart()
	{
		// Both configuration helpers do nothing unless configstart is set; they send with
		// changePort false and ignore the reply.
		if (soapparams.getconfigstart())
		{
			SoapParams soapparam_start = DeviceConfigRequests.configurationStartedRequest();
			sendSoapHttpUrlConnection(soapparam_start.getSoapRequest(), soapparam_start.getSoapAction(),false);
		}
	}

	private void sendSoapConfigFinished()
	{
		if (soapparams.getconfigstart())
		{
			SoapParams soapparam_finish = DeviceConfigRequests.configurationFinishedRequest();
			sendSoapHttpUrlConnection(soapparam_finish.getSoapRequest(), soapparam_finish.getSoapAction(),false);
		}
	}

	/**
	 * Returns a new SoapResponse unless a retry replaces it. With changePort true, a failure flips
	 * the port and this method calls itself once with false; with false, a failure flips the port
	 * and hands over to sendWithOkHttp, which may flip once more. Example from port 5000:
	 * HttpURLConnection on 5000, then on 80, then OkHttp on 5000, then OkHttp on 80.
	 */
	private SoapResponse sendSoapHttpUrlConnection(String requestString, String soapAction,boolean changePort)
	{
		SoapResponse response = new SoapResponse();
		try
		{
			// Clears anything left by an earlier send on this instance, since nested retries share
			// the same fields.
			closeAll();
			Writelog.logout("http--soapAction---" + soapAction, "Soap");
			Writelog.logout("http--pathurl---" + pathurl, "Soap");
			setupNetworkingProperties();
			// In autoDetect mode every send goes to one fixed address instead of the built URL,
			// and that value stays in pathurl for later retries.
			if(RouterSession.autoDetect){
				pathurl = "http://demo-server.example/demo";
			}
			URL serverUrl = new URL(pathurl);
			connection = (HttpURLConnection) serverUrl.openConnection();
			setupHttpUrlConnection();
			// Content-Length uses the UTF-8 byte count rather than the character count, so
			// non-ASCII text still matches the body sent.
			byte[] requestBytes = requestString.getBytes("UTF-8");
			setRequestProperties(soapAction, requestBytes.length);
			connection.connect();
			outputStream = connection.getOutputStream();
			outputStream.write(requestBytes);
			outputStream.flush();
			outputStream.close();

			int responseCode;
			try
			{
				// A failure while reading the status skips the port flip and goes straight to
				// OkHttp on the same URL, with one port retry allowed there.
				responseCode = connection.getResponseCode();
			}
			catch (Exception e) 
			{
				Writelog.logout("http--exception---" + e.getMessage(), "Soap");
				response.setErrormessage(e.getMessage());
				response.setResponseType(ResponseType.ConnectionRefused);
				sendWithOkHttp(response, requestString, soapAction,true);
				return response;
			}
			response.setResponseCode(responseCode);
			if (HttpURLConnection.HTTP_OK == responseCode)
			{
				// The Set-Cookie header is kept only when the session has a login method recorded.
				if (!StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getLoginMethod()))
				{
					String cookie = connection.getHeaderField("Set-Cookie");
					if(!StringUtils.isNullOrEmpty(cookie)){
						response.setCookie(cookie);
					}
				}
				// Extender requests do not record their port, so an extender port never becomes
				// the router default.
				if ((soapparams.getRequestDeviceType() != LoginType.Extender))
				{
					RouterSession.setSelectedIndex(port);
					RouterSettings.getInstance().set_Loginport(port);
				}
				StringBuffer recString = new StringBuffer();
				String readLine = "";
				isReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				// Each line is appended with a newline, so lines "a" and "b" become "a\nb\n"
				// whatever line endings the server used.
				while ((readLine = isReader.readLine()) != null)
				{
					recString.append(readLine).append("\n");
				}
				isReader.close();
				Writelog.logout("http--soapAction---" + soapAction, "Soap");
				Writelog.logout("http--response---" + recString.toString(), "Soap");
				response.setResponse(recString.toString());
				response.setResponseType(ResponseType.Success);
				// An empty or not-available body is sent once more through OkHttp with no further
				// port retry; that call writes into this same response object.
				if (StringUtils.isNullOrNotAvailable(recString.toString()))
				{
					sendWithOkHttp(response, requestString, soapAction,false);
				}
			}
			else
			{
				// Any status other than 200 is handled like a connection failure: flip the port,
				// then retry.
				Changeport();
				if(changePort){
					response = sendSoapHttpUrlConnection(requestString, soapAction,false);
				}else{
					sendWithOkHttp(response, requestString, soapAction,true);
				}
			}
		}
		catch (java.net.ConnectException ex)
		{
			// Each catch records its own type (ConnectionRefused, NoAddress, TimeOut) before
			// retrying, so when every retry fails, the last attempt's type and message are what
			// remain.
			Writelog.logout("http--exception---" + ex.getMessage(), "Soap");
			response.setErrormessage(ex.getMessage());
			response.setResponseType(ResponseType.ConnectionRefused);
			Changeport();
			if(changePort){
				response = sendSoapHttpUrlConnection(requestString, soapAction,false);
			}else{
				sendWithOkHttp(response, requestString, soapAction,true);
			}
		}
		catch (java.net.UnknownHostException ex)
		{
			Writelog.logout("http--exception---" + ex.getMessage(), "Soap");
			response.setErrormessage(ex.getMessage());
			response.setResponseType(ResponseType.NoAddress);
			// An unknown host switches pathurl to a resolved or gateway address without flipping
			// the port. Only an OkHttp success with changePort false stores that address as the
			// router IP.
			String address = getSwitchIPsoap();
			if(changePort){
				response = sendSoapHttpUrlConnection(requestString, soapAction,false);
			}else{
				sendWithOkHttp(response, requestString, soapAction,true);
				if(response.getResponseType() == ResponseType.Success)
					RouterSession.setRouterIP(address);
			}
			ex.printStackTrace();
		}
		catch (java.net.SocketException ex)
		{
			Writelog.logout("http--exception---" + ex.getMessage(), "Soap");
			response.setErrormessage(ex.getMessage());
			// Other socket errors are recorded as TimeOut.
			response.setResponseType(ResponseType.TimeOut);
			Changeport();
			if(changePort){
				response = sendSoapHttpUrlConnection(requestString, soapAction,false);
			}else{
				sendWithOkHttp(response, requestString, soapAction,true);
			}
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			Writelog.logout("http--exception---" + ex.getMessage(), "Soap");
			response.setErrormessage(ex.getMessage());
			response.setResponseType(ResponseType.ConnectionRefused);
			Changeport();
			if(changePort){
				response = sendSoapHttpUrlConnection(requestString, soapAction,false);
			}else{
				sendWithOkHttp(response, requestString, soapAction,true);
			}
			ex.printStackTrace();
		}
		finally
		{
			// Runs after any nested retry as well, so the shared connection is released when this
			// call returns.
			closeAll();
		}
		return response;
	}

	/**
	 * Fills the given response in place rather than returning one. A non-2xx reply or an exception
	 * flips the port and, when changePort is true, tries once more with false.
	 */
	private void sendWithOkHttp(SoapResponse soapresponse, String requestString, String soapAction,boolean changePort)
	{
		try
		{
			Writelog.logout("okhttp--soapAction---" + soapAction, "Soap");
			Writelog.logout("okhttp--pathurl---" + pathurl, "Soap");
			if(RouterSession.autoDetect){
				pathurl = "http://demo-server.example/demo";
			}
			// A new client is built for every call, with all three timeouts taken from the same
			// millisecond value.
			OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
	                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
	                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
	                .readTimeout(timeout, TimeUnit.MILLISECONDS)
	                .build();
			Request.Builder builder = new Request.Builder(); 
			builder.addHeader("User-Agent", "SOAP Toolkit 3.0");
			builder.addHeader("Accept", "text/xml");
			builder.addHeader("SOAPAction",soapAction);
			builder.addHeader("Cache-Control", "no-cache");
			builder.addHeader("Pragma", "no-cache");
			builder.addHeader("Accept-Language", "zh-CN,en,*");
	
			// The session's SOAP token is sent as Cookie only for non-extender requests, the same
			// rule as the HttpURLConnection path.
			if (!StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getSoapToken()) && (soapparams.getRequestDeviceType() != LoginType.Extender)){
				builder.addHeader("Cookie", RouterSession.getRouterInfo().getSoapToken());
			}
			
			
			builder.addHeader("Content-type", "multipart/form-data");

			RequestBody body = RequestBody.create(null, requestString);
			
			builder.post(body);
			Request request = builder.url(pathurl).build();
			
			Call call = mOkHttpClient.newCall(request);
			Response response = call.execute();
			// The status is recorded before the success check, so a failed reply still leaves its
			// code in the response.
			soapresponse.setResponseCode(response.code());
			if(response.isSuccessful()){
				if (!StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getLoginMethod()))
				{
					String cookie = response.header("Set-Cookie");
					if(!StringUtils.isNullOrEmpty(cookie)){
						soapresponse.setCookie(cookie);
					}
				}
				if ((soapparams.getRequestDeviceType() != LoginType.Extender))
				{
					RouterSession.setSelectedIndex(port);
					RouterSettings.getInstance().set_Loginport(port);
				}
				String responseString = response.body().string();
				soapresponse.setResponse(responseString);
				Writelog.logout("okhttp--soapAction---" + soapAction, "Soap");
				Writelog.logout("okhttp--response---" + responseString, "Soap");
				soapresponse.setResponseType(ResponseType.Success);
			}else{
				Changeport();
				if(changePort){
					sendWithOkHttp(soapresponse, requestString, soapAction,false);
				}
			}
		}
		catch (Exception ex)
		{
			Writelog.logout("okhttp--exception---" + ex.getMessage(), "Soap");
			soapresponse.setErrormessage(ex.getMessage());
			// Exceptions are recorded as type OkHttpClient, replacing any type set earlier on this
			// response.
			soapresponse.setResponseType(ResponseType.OkHttpClient);
			Changeport();
			if(changePort){
				sendWithOkHttp(soapresponse, requestString, soapAction,false);
			}
		}
	}

	private void setupNetworkingProperties()
	{

		// These are process-wide properties set again on every send, so they affect all later
		// connections in the process.
		System.setProperty("networkaddress.cache.ttl", "0");
		System.setProperty("networkaddress.cache.negative.ttl", "0");
		System.setProperty("http.keepAlive", "false");
	}

	private void setupHttpUrlConnection() throws ProtocolException
	{
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		// Output must be enabled before the request body can be written.
		connection.setRequestMethod("POST");
	}

	private void setRequestProperties(String soapAction, int length)
	{
		connection.setRequestProperty("Accept", "text/xml");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("Cache-Control", "no-cache");
		connection.setRequestProperty("Pragma", "no-cache");
		connection.setRequestProperty("Accept-Language", "zh-CN,en,*");
		connection.setRequestProperty("Content-type", "multipart/form-data");
		connection.setRequestProperty("User-Agent", "SOAP Toolkit 3.0");
		
		if (!StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getSoapToken()) && (soapparams.getRequestDeviceType() != LoginType.Extender)){
			connection.setRequestProperty("Cookie", RouterSession.getRouterInfo().getSoapToken());
		}
		
		// Timeouts are applied after the headers, with one millisecond value used for both connect
		// and read.
		connection.setRequestProperty("Content-Length", Integer.toString(length));
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
	}

	private void Changeport()
	{
		// Toggles only between 80 and 5000: 80 becomes 5000 and any other value becomes 80.
		// Example: port 5000 with a URL containing ":5000/" becomes port 80 with ":80/".
		port = (port == 80) ? 5000 : 80;
		if (port == 5000)
		{
			pathurl = pathurl.replaceAll(":80", ":5000");
		}
		else
		{
			pathurl = pathurl.replaceAll(":5000", ":80");
		}
	}

	private String getSwitchIPsoap()
	{
		String address = "";
		// Uses the login type from the params, not the session, so a Null type leaves address
		// empty and falls back to the gateway IP.
		switch (soapparams.getLogintype())
		{
			case Extender:
				address = DeviceInfo.resolveHostAddress(RouterDefines.defaulturl_extender);
				break;
			case Local:
				address = DeviceInfo.resolveHostAddress(RouterDefines.defaulturl_router);
				break;
			default:
				break;
		}
		if (StringUtils.isNullOrNotAvailable(address))
		{
			address = DeviceInfo.getGatewayIp();
		}
		// pathurl is rebuilt with the current port, which this path does not flip.
		pathurl = String.format(SERVER_ADDRESS_SCHEMA, address, port + "");

		return address;
	}
	
	/**
	 * Checks credentials with an HTTP Basic GET to the router's login host instead of SOAP. It
	 * writes a minimal ResponseCode body so callers can parse it like a SOAP reply: 2xx gives 0,
	 * 401 gives 401 with type Success, and any other status gives Fail. An exception leaves
	 * soapResponse as it was.
	 */
	public void loginUI(SoapResponse soapResponse,String username,String password)
	{
		try
		{
			OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(soapparams.getTimeout(), TimeUnit.MILLISECONDS)
				.writeTimeout(soapparams.getTimeout(), TimeUnit.MILLISECONDS)
				.readTimeout(soapparams.getTimeout(), TimeUnit.MILLISECONDS)
				.build();
			Request.Builder builder = new Request.Builder();
			builder.addHeader("Cache-Control", "no-cache");
			builder.addHeader("Pragma", "no-cache");
			builder.addHeader("Accept-Encoding", "gzip");
			builder.addHeader("Accept-Language", "zh-CN,en,*");
			builder.header("Accept","text/html,application/xhtml+xml,application/xml");
			// The credential is the Base64 of "username:password", encoded with the platform
			// default charset.
			builder.addHeader("Authorization","Basic " +  Base64.encode((username+":"+password).getBytes()));
			builder.get();

			Request request = builder.url("http://routerlogin.net").build();

			Call call = mOkHttpClient.newCall(request);
			Response response = call.execute();
			soapResponse.setResponseCode(response.code());
			if(response.isSuccessful())
			{
				soapResponse.setResponse("<ResponseCode>0</ResponseCode>");
				soapResponse.setResponseType(ResponseType.Success);
			}
			else
			{
				if(response.code() == 401)
				{
					soapResponse.setResponse("<ResponseCode>401</ResponseCode>");
					soapResponse.setResponseType(ResponseType.Success);
				}
				else
				{
					soapResponse.setResponseType(ResponseType.Fail);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void closeAll()
	{
		// Each resource is closed in its own try and then set to null, so one failing close does
		// not stop the rest and a second call does nothing.
		if (outputStream != null)
		{
			try
			{
				outputStream.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			outputStream = null;
		}
		if (isReader != null)
		{
			try
			{
				isReader.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			isReader = null;
		}
		if (is != null)
		{
			try
			{
				is.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			is = null;
		}
		if (connection != null)
		{
			try
			{
				connection.disconnect();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			connection = null;
		}
	}
}
