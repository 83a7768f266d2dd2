/*
 * Sends HTTP requests to a router's web pages and turns each reply into a parsed Jsoup document
 * tagged Success, PasswordError or Fail. start drives the flow: it sends the configured request,
 * retries once through an authentication request after an HTTP 401, walks any login pages the
 * configured templates detect, resends with a new path when the page reports an expired session,
 * and finally demotes a reply that is still a login or expired-session page to Fail. sendRequest
 * does the transfer with OkHttp and, when the host name cannot be resolved, hands over to
 * resendRequest, which swaps the fixed host name in the URL for a looked-up address. The state
 * they share is the withoutSoapParams field, whose path start may overwrite, and the
 * RouterBasicDataCenter singleton, whose cached URL list the login checks clear and refill. The
 * remaining senders build the same kinds of requests over HttpURLConnection, Apache HttpClient or
 * a raw socket.
 */
package com.dalmerel.android_genie_withoutsoap.http;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.dalmerel.android_genie_withoutsoap.data.ConfigureDataCenter;
import com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine;
import com.dalmerel.android_genie_withoutsoap.data.ConfigureParamDefine.ResponseUtilType;
import com.dalmerel.android_genie_withoutsoap.data.RouterBasicDataCenter;
import com.dalmerel.android_genie_withoutsoap.http.WithoutResponseInfo.ResponseCodeType;
import com.dalmerel.android_genie_withoutsoap.pojo.SelectTemp;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams;
import com.dalmerel.android_genie_withoutsoap.tools.CommonJsoup;
import com.dalmerel.common.CrashLog.Writelog;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonSystem;
import com.dalmerel.genie.common.pojo.RouterDefines;
import unnamed.RouterSettings;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WithoutSoapHttp {
	/**
	 * Request description used by start and by the session lookup; start may overwrite its path
	 * with an action ID, and that new path then stays for every later call on this object.
	 */
	private WithoutSoapParams withoutSoapParams;
	
	/**
	 * Keeps the caller's parameter object itself, so a path change made by start is visible to the
	 * caller afterwards.
	 */
	public WithoutSoapHttp(WithoutSoapParams withoutSoapParams){
		this.withoutSoapParams = withoutSoapParams;
	}

	/**
	 * The number of round trips varies: one for a plain success, more when a 401, a login page or
	 * an expired session is met. The returned code type can still be lowered to Fail by
	 * CheckResponse after the last exchange succeeded.
	 */
	public WithoutResponseInfo start(){
		WithoutResponseInfo responseInfo = sendRequest(withoutSoapParams);
			
		// Credentials are stored in RouterSettings only for a successful Login request; failed
		// logins and other request types leave the stored values untouched.
		if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success && withoutSoapParams.getResponseUtilType() == ResponseUtilType.Login){
			RouterSettings.getInstance().saveRouterLogin(withoutSoapParams.getUsername(), withoutSoapParams.getPassword());
		}
		
		// On HTTP 401 one authentication request is sent; if it succeeds the router data is
		// rebuilt and the original request is repeated once, otherwise the first 401 response is
		// returned unchanged.
		if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.PasswordError){
			//重试一次
			WithoutSoapParams authParams = new WithoutSoapParams();
			WithoutResponseInfo authresponse;
			
			//如果是登录接口，用户名和密码是从withoutSoapParams获得，但是首页接口是自动获得了登录名和登录密码，用于登录前重新设置用户信息
			if(withoutSoapParams.getResponseUtilType() == ResponseUtilType.Login){
				authParams.setUsername(withoutSoapParams.getUsername());
				authParams.setPassword(withoutSoapParams.getPassword());
				authresponse = sendRequest(authParams);
			}else{
				authresponse = sendRequest(authParams);
			}

			if(authresponse.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success){
				//重新初始化RouterBasicDataCenter中的路由器数据

				String mainUI = ConfigureDataCenter.getMainuiPath(authresponse.getDoc().toString());
				RouterBasicDataCenter.CreateInstance().InitRouterData(mainUI);
				
				// For a Login request the authentication reply is the result itself, so it returns
				// here and skips the login-page walk, the session check and CheckResponse below.
				if(withoutSoapParams.getResponseUtilType() == ResponseUtilType.Login){
					return authresponse;
				}	

				// Non-login requests are sent once more now that authentication succeeded; the new
				// reply then passes through the same checks as a first-time success.
				responseInfo = sendRequest(withoutSoapParams);
			}else{
				// Authentication failed, so the caller receives the original 401 response, not the
				// authentication reply.
				return responseInfo;
			}
		}
		
		// Only a successful reply is examined for login pages and expired sessions; PasswordError
		// and Fail skip straight to CheckResponse.
		if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success){
			//登录中检查
			WithoutResponseInfo checkuserlogin = checkUserLogin(responseInfo.getDoc());
			
			//检查session是否过期，过期时获取新的actionID
			String actionID = "";
			// checkUserLogin returns null when the page is not a login page. When the login walk
			// succeeded, the session check reads the last page it reached; otherwise it reads the
			// original reply.
			if(checkuserlogin != null && checkuserlogin.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success){
				actionID = checkSessionTimeout(checkuserlogin.getDoc());
			}else{
				actionID = checkSessionTimeout(responseInfo.getDoc());
			}
			
			// A non-empty action ID replaces the request path in withoutSoapParams before
			// resending; for example, if getActionID yields path P, the request goes to P now and
			// later calls on this object also use P.
			if(!StringUtils.isNullOrEmpty(actionID)){
				withoutSoapParams.setPath(actionID);
				responseInfo = sendRequest(withoutSoapParams);
			}else if(checkuserlogin != null && checkuserlogin.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success){
				//此时登录成功。
				if(withoutSoapParams.getResponseUtilType() == ResponseUtilType.Login){
					//如果是登录接口，直接返回
					responseInfo = checkuserlogin;
				}else{
					//如果不是登录接口，需要重新get当前接口
					responseInfo = sendRequest(withoutSoapParams);
				}
			}
		}

		// Runs for every outcome, including a 401 that was not recovered, and may lower a Success
		// to Fail.
		CheckResponse(responseInfo);
		return responseInfo;
	}

	/**
	 * OKhttp
	 */
	private WithoutResponseInfo sendRequest(WithoutSoapParams soapparams){
		// Starts from a default result so that an exception other than UnknownHostException
		// returns it without a document set.
		WithoutResponseInfo responseInfo = new WithoutResponseInfo();
		Call call = null;
		try {
			if(soapparams.getUploadFiles() != null && soapparams.getUploadFiles().size() > 0){
			}
			
			// The millisecond timeout is divided by 1000 in integer arithmetic, so 15000 ms
			// becomes 15 s and 1500 ms becomes 1 s, with the fraction dropped.
			// retryOnConnectionFailure lets OkHttp repeat the attempt on some connection failures
			// before this code sees an error.
			OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
					.retryOnConnectionFailure(true)
					.connectTimeout(soapparams.getTimeout() / 1000, TimeUnit.SECONDS)//连接超时时间
					.writeTimeout(soapparams.getTimeout()/ 1000, TimeUnit.SECONDS)//写入超时时间
					.readTimeout(soapparams.getTimeout()/ 1000, TimeUnit.SECONDS)
					.build();
			Request.Builder builder = new Request.Builder();
			// The Host header is fixed to the router's name whatever host the URL holds, so a URL
			// using an IP address still presents that name.
			builder.header("Host", "routerlogin.net");
			builder.header("Connection", "keep-alive");
			builder.header("Cache-Control", "max-age=0");
			builder.header("Accept-Encoding", "identity");
			builder.header("Accept-Language", "zh-CN,zh;q=0.8");
			builder.header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
			builder.header("Authorization", soapparams.getAuthorization());
			
			RequestBody requestBody = null;
			Map<String, String> bodyMap = soapparams.getBody();
			Map<String, String> uploadFiles = soapparams.getUploadFiles();
			// Uploads take the multipart branch; header() replaces any earlier value of the same
			// name, so repeated headers here simply restate or overwrite those set above.
			if(uploadFiles != null && uploadFiles.size() > 0){
				//画面中文件字节是以/n结束，如果是基于GET发送，换行则会被忽略，所以此处改变连接的通讯方式。
				builder.header("Content-Type", "multipart/form-data");
				
				builder.header("Connection", "keep-alive");
				builder.header("Origin", soapparams.getBasicURL());
				builder.header("Upgrade-Insecure-Requests", 1+"");
				builder.header("User-Agent", "Mozilla/5.0 (Linux; U; Android 6.0; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
				builder.header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
				builder.header("Referer", "http://routerlogin.net/UPG_upgrade.htm");
				builder.header("Accept-Encoding", "identity");
				builder.header("Accept-Language", "zh-CN,zh;q=0.8");
				
				MultipartBody.Builder requestbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

				// Every part, file or field, is added inside this block, so a null body map leaves
				// the multipart builder with no parts.
				if(bodyMap != null){
					//Dni：文件放在表单字段之前
					if(RouterBasicDataCenter.CreateInstance().getFirm() == ConfigureParamDefine.Firm.Dni){
						for(Map.Entry<String, String> entry : uploadFiles.entrySet()){
							File file = new File(entry.getValue());
							if(file != null && file.exists()){
								// Each file is sent as raw bytes under its map key, with the
								// file's own name as the filename.
								RequestBody body = MultipartBody.create(MediaType.parse("application/octet-stream"), file);
								requestbuilder.addFormDataPart(entry.getKey(), file.getName(), body);
							}
						}
					}

					for(Map.Entry<String, String> entry : bodyMap.entrySet()){
						// For Firm.FoxConn the fields are added in map iteration order and all
						// files are inserted right after the field named ver_check_enable, so the
						// file parts' position follows where that key falls in the map; if the key
						// is absent no file is attached.
						if(RouterBasicDataCenter.CreateInstance().getFirm() == ConfigureParamDefine.Firm.FoxConn){
							requestbuilder.addFormDataPart(entry.getKey(), entry.getValue());
							String keyName = "ver_check_enable";
							if(keyName.equals(entry.getKey())){
								for(Map.Entry<String, String> fileEntry : uploadFiles.entrySet()){
									File file = new File(fileEntry.getValue());
									if(file != null && file.exists()){
										RequestBody body = MultipartBody.create(MediaType.parse("application/octet-stream"), file);
										requestbuilder.addFormDataPart(fileEntry.getKey(), file.getName(), body);
									}
								}
							}
						}else{
							// Any firm other than the two above gets only the form fields from
							// this loop; the entries in uploadFiles are not added for it.
							requestbuilder.addFormDataPart(entry.getKey(), entry.getValue());
						}
					}
				}
				builder.post(requestbuilder.build());					
			} else {
				// Replaces the keep-alive value set earlier, so a plain request asks the server to
				// close the connection afterwards.
				builder.header("Connection", "close");
				
				String context = soapparams.getRequestContext();
				// A non-empty request context forces POST even when the method is GET; for
				// example, method GET with context a=1 is posted as a form body.
				if(soapparams.getRequestMethod() == WithoutSoapParams.RequestMethod.POST || !StringUtils.isNullOrEmpty(context)){
					builder.header("Content-Type", "application/x-www-form-urlencoded");//模拟表单格式
					// The body has no media type of its own; the Content-Type header set just
					// above describes it.
					requestBody = RequestBody.create(null, context);
					builder.post(requestBody);
				}else{
					builder.get();
				}
			}

			// The URL is set last; an invalid URL makes the builder throw, which the generic
			// handler below logs.
			Request request = builder
					.url(soapparams.getURl())
					.build();

			call = mOkHttpClient.newCall(request);

			// Blocking call; on Android it has to run off the main thread.
			Response response =  call.execute();
			// The body is read in full before the status is checked, so error pages are parsed
			// too; string() also closes the body.
			final Document doc = Jsoup.parse(response.body().string());

			// Any 2xx status counts as Success, 401 maps to PasswordError, and every other status
			// to Fail; for example 500 gives Fail with the error page still kept as the document.
			if(response.isSuccessful()){
				responseInfo.setReCodeType(ResponseCodeType.Success);
			}else{
				if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
					responseInfo.setReCodeType(ResponseCodeType.PasswordError);
				}else{
					responseInfo.setReCodeType(ResponseCodeType.Fail);
				}
			}
			responseInfo.setDoc(doc);
			// Logs the whole parsed page together with the URL for every completed exchange.
			Writelog.logout("withoutSOAP-----" + soapparams.getURl() + "-----" + doc, "WithoutSoap");
		}catch(UnknownHostException e){
			// When the name cannot be resolved, an address is looked up from the default router
			// URL and the same request is sent again through resendRequest; its result replaces
			// this one.
			String address = CommonSystem.Check_url_host(RouterDefines.defaulturl_router);
			responseInfo = resendRequest(soapparams, address);


		}catch(Exception e ){
			e.printStackTrace();
			// call is still null if the failure happened while building the client or request,
			// hence the check before cancelling.
			if(call != null){
				call.cancel();
			}
			Writelog.logout("withoutSOAP-----" + soapparams.getURl() + "-----Exception" + "--" + e.getMessage(), "WithoutSoap");
		}
		
		return responseInfo;
	}


	/**
	 * Sends the same request as sendRequest to a URL whose host name text is replaced by address.
	 * Unlike sendRequest it uses the timeout directly in milliseconds, sets no Host header so
	 * OkHttp derives it from the rewritten URL, and attaches fields before files for every firm;
	 * it does not fall back again, so each sendRequest call resends at most once.
	 */
	private WithoutResponseInfo resendRequest(WithoutSoapParams soapparams, String address){
		WithoutResponseInfo responseInfo = new WithoutResponseInfo();
		Call call;
		try {
			OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
					.connectTimeout(soapparams.getTimeout(), TimeUnit.MILLISECONDS)//连接超时时间
					.writeTimeout(soapparams.getTimeout(), TimeUnit.MILLISECONDS)//写入超时时间
					.readTimeout(soapparams.getTimeout(), TimeUnit.MILLISECONDS)
					.build();
			Request.Builder builder = new Request.Builder();
			// addHeader appends rather than replaces, which is harmless here because each name is
			// added only once.
			builder.addHeader("Cache-Control", "no-cache");
			builder.addHeader("Pragma", "no-cache");
			builder.addHeader("Accept-Encoding", "identity");
			builder.addHeader("Accept-Language", "zh-CN,en,*");
			builder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml");
			builder.addHeader("Authorization", soapparams.getAuthorization());

			RequestBody requestBody = null;
			Map<String, String> bodyMap = soapparams.getBody();
			Map<String, String> uploadFiles = soapparams.getUploadFiles();
			if(uploadFiles != null && uploadFiles.size() > 0){
				//画面中文件字节是以/n结束，如果是基于GET发送，换行则会被忽略，所以此处改变连接的通讯方式。
				builder.addHeader("Content-Type", "multipart/form-data");
				MultipartBody.Builder requestbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

				// Fields come first; unlike sendRequest, files are attached below even when the
				// body map is null.
				if(bodyMap != null){
					for(Map.Entry<String, String> entry : bodyMap.entrySet()){
						requestbuilder.addFormDataPart(entry.getKey(), entry.getValue());
					}
				}

				for(Map.Entry<String, String> entry : uploadFiles.entrySet()){
					File file = new File(entry.getValue());
					if(file != null && file.exists()){
						// Files are sent with the wildcard media type rather than octet-stream;
						// paths that do not exist are skipped.
						RequestBody body = RequestBody.create(MediaType.parse("*/*"), file);
						requestbuilder.addFormDataPart(entry.getKey(), file.getName(), body);
					}
				}
				builder.post(requestbuilder.build());
			} else {
				String context = soapparams.getRequestContext();
				if(soapparams.getRequestMethod() == WithoutSoapParams.RequestMethod.POST || !StringUtils.isNullOrEmpty(context)){
					builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
					requestBody = RequestBody.create(null, context);
					builder.post(requestBody);
				}else{
					builder.get();
				}
			}
			String url = soapparams.getURl();
			// replaceAll treats the pattern as a regular expression, so its dots match any
			// character, and every occurrence in the URL, including in the path or query, is
			// replaced by address.
			url = url.replaceAll("routerlogin.net", address);

			Request request = builder
					.url(url)
					.build();

			call = mOkHttpClient.newCall(request);

			Response response =  call.execute();
			String s = response.body().string();
			final Document doc = Jsoup.parse(s);

			// Same status mapping as sendRequest: 2xx is Success, 401 PasswordError, anything else
			// Fail.
			if(response.isSuccessful()){
				responseInfo.setReCodeType(ResponseCodeType.Success);
			}else{
				if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
					responseInfo.setReCodeType(ResponseCodeType.PasswordError);
				}else{
					responseInfo.setReCodeType(ResponseCodeType.Fail);
				}
			}
			responseInfo.setDoc(doc);
			Writelog.logout("withoutSOAP-----" + soapparams.getURl() + "-----" + doc, "WithoutSoap");
		}catch(Exception e ){
			e.printStackTrace();
			// On failure the result keeps its default code type and has no document.
			Writelog.logout("withoutSOAP-----" + soapparams.getURl() + "-----Exception" + "---" + e.getMessage(), "WithoutSoap");
		}
		return responseInfo;
	}

	/**
	 * Returns an action ID path when doc is an expired-session page, otherwise an empty string. It
	 * fetches the page at the outer params' invalid URL, retries once through a default
	 * authentication request after a 401, and reads the action ID from that page; any failure
	 * along the way yields an empty string.
	 */
	private String checkSessionTimeout(Document doc){
		String actionID = "";
		if(CommonJsoup.CreateInstance().CheckSessionExpired(doc)){
			WithoutSoapParams getaction = new WithoutSoapParams();
			// The lookup page comes from the outer withoutSoapParams, not from doc, so the same
			// invalid URL is used whichever page triggered the check.
			getaction.setPath(withoutSoapParams.getInvalidURL());
			
			WithoutResponseInfo resession = sendRequest(getaction);
			
			if(resession.getReCodeType() == WithoutResponseInfo.ResponseCodeType.PasswordError){
				//重试一次
				WithoutSoapParams authParams = new WithoutSoapParams();
				// A default parameter object serves as the authentication request, as in the
				// non-login retry in start.
				WithoutResponseInfo authresponse = sendRequest(authParams);
				
				if(authresponse.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success){
					resession = sendRequest(getaction);
				}else{
					return "";
				}
			}

			if(resession.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success){
				// Only a successful fetch is parsed; a non-401 failure leaves actionID empty, so
				// start does not resend.
				actionID = CommonJsoup.CreateInstance().getActionID(resession.getDoc());
			}
		}
		
		return actionID;
	}
	
	/**
	 * Lowers a successful response to Fail when it is still a login page from which a login
	 * template yields a cached URL, or when the page is an expired-session page. Exceptions are
	 * swallowed, leaving the code type as it stood at that point.
	 */
	private void CheckResponse(WithoutResponseInfo responseInfo){
		try {
			if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success && ConfigureDataCenter.getLoginConfigure() != null){
				if(CheckContainsLogin(responseInfo.getDoc())){
					//当访问到登录界面时候，需要清空无效的path。
					RouterBasicDataCenter.CreateInstance().getCacheURL().clear();
					for(SelectTemp selectTemp : ConfigureDataCenter.getLoginConfigure().getTemps()){
						CommonJsoup.CreateInstance().getParse(selectTemp, responseInfo.getDoc(), RouterBasicDataCenter.CreateInstance());
						// The first template that yields a URL marks Fail and returns at once,
						// which also skips the session check below.
						if(RouterBasicDataCenter.CreateInstance().getCacheURL() != null && RouterBasicDataCenter.CreateInstance().getCacheURL().size() > 0){
							responseInfo.setReCodeType(ResponseCodeType.Fail);
							return;
						}
					}
				}
			}
			
			// Applies to any code type, not only Success, because it only ever lowers the result
			// to Fail.
			if(CommonJsoup.CreateInstance().CheckSessionExpired(responseInfo.getDoc())){
				responseInfo.setReCodeType(ResponseCodeType.Fail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}

	/**
	 * Reports whether the page's lower-cased HTML contains the value of any multi-login template.
	 * Without a multi-login configuration, or when reading the page throws, the answer is false.
	 */
	private boolean CheckContainsLogin(Document doc){
		try {
			String html = doc.html().toLowerCase();
			if(ConfigureDataCenter.getMultiloginConfigure() != null){
				for(SelectTemp selectTemp : ConfigureDataCenter.getMultiloginConfigure().getTemps()){
					if(html.contains(selectTemp.getValue())){
						return true;
					}
				}
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Walks the login flow when doc is a login page: for each login template it parses the current
	 * page, requests the first cached URL with the template's post body if any, and continues from
	 * the page that reply returns. Returns null when the page is not a login page or no template
	 * yields a URL, otherwise the last response, which may be a failure.
	 */
	private WithoutResponseInfo checkUserLogin(Document doc){
		WithoutResponseInfo responseInfo = null;
		if(ConfigureDataCenter.getLoginConfigure() != null && CheckContainsLogin(doc)){
			// Holds the page the next template is parsed against; it only advances on a successful
			// reply.
			Document doc_new = doc;
			//依次处理登录配置中的每一项，登录后以新的页面继续解析下一项。
			RouterBasicDataCenter.CreateInstance().getCacheURL().clear();
			for(SelectTemp selectTemp : ConfigureDataCenter.getLoginConfigure().getTemps()){
				CommonJsoup.CreateInstance().getParse(selectTemp, doc_new, RouterBasicDataCenter.CreateInstance());
				if(RouterBasicDataCenter.CreateInstance().getCacheURL() != null && RouterBasicDataCenter.CreateInstance().getCacheURL().size() > 0){
					WithoutSoapParams withoutSoapPa = new WithoutSoapParams();
					String path = RouterBasicDataCenter.CreateInstance().getCacheURL().get(0);
					// A path containing no_login is turned into the matching login path, for
					// example x_no_login.htm becomes x_login.htm; replace changes every
					// occurrence.
					if(path.contains("no_login")){
						path = path.replace("no_login", "login");
					}
					withoutSoapPa.setPath(path);
					// Without a post body on the template the request keeps the parameter
					// defaults.
					if(!StringUtils.isNullOrEmpty(selectTemp.getPostbody())){
						withoutSoapPa.setPostbody(selectTemp.getPostbody());
					}

					responseInfo = sendRequest(withoutSoapPa);
					// A 401 is retried once with the same parameters; any other failure leaves
					// doc_new unchanged and the walk moves on to the next top-level template.
					if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success){
						doc_new = responseInfo.getDoc();
					}else{
						if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.PasswordError){
							//如果密码不匹配，则重试一次。
							responseInfo = sendRequest(withoutSoapPa);
							if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success){
								doc_new = responseInfo.getDoc();
							}
						}
					}
					
					// Sub-templates are processed only after the parent step succeeded and only
					// when the parent has any.
					if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success && selectTemp.getManyTemp() != null && selectTemp.getManyTemp().size() > 0){
						//有子项的需要在登录前再解析一次。
						for(SelectTemp s2 : selectTemp.getManyTemp()){
							
							// Cleared before each sub-template so that get(0) below is the URL
							// that this sub-template produced.
							RouterBasicDataCenter.CreateInstance().getCacheURL().clear();
							CommonJsoup.CreateInstance().getParse(s2, doc_new, RouterBasicDataCenter.CreateInstance());
							if(RouterBasicDataCenter.CreateInstance().getCacheURL() != null && RouterBasicDataCenter.CreateInstance().getCacheURL().size() > 0){
								withoutSoapPa = new WithoutSoapParams();
								withoutSoapPa.setPath(RouterBasicDataCenter.CreateInstance().getCacheURL().get(0));
								if(!StringUtils.isNullOrEmpty(s2.getPostbody())){
									withoutSoapPa.setPostbody(s2.getPostbody());
								}
								
								responseInfo = sendRequest(withoutSoapPa);
								if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success){
									doc_new = responseInfo.getDoc();
								}else{
									if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.PasswordError){
										responseInfo = sendRequest(withoutSoapPa);
										
										if(responseInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success){
											doc_new = responseInfo.getDoc();
										}
									}else{
										// A non-401 failure in a sub-template ends the whole walk
										// at once with that response; a 401 is retried once and
										// the walk continues whatever that retry returns.
										return responseInfo;
									}
								}
							}
						}
					}
				}
			}
		}
		
		return responseInfo;
	}

	/**
	 * Configures a Jsoup connection with the fixed headers and timeout, and returns true only when
	 * it attached a form body. Content-Length counts UTF-8 bytes, so a=é gives 4. An exception
	 * before the body is set leaves the result false.
	 */
	private boolean setheader(Connection connection, final WithoutSoapParams soapparams) {
		boolean isPost = false;
		try {
			connection.header("Host", "routerlogin.net");

			connection.header("Cache-Control", "no-cache");
			connection.header("Pragma", "no-cache");
			connection.header("Accept-Encoding", "gzip, deflate");
			connection.header("Accept-Language", "zh-CN,en,*");
			connection.header("Authorization", soapparams.getAuthorization());
			connection.timeout(soapparams.getTimeout());

			String context = soapparams.getRequestContext();
			if(soapparams.getRequestMethod() == WithoutSoapParams.RequestMethod.POST || !StringUtils.isNullOrEmpty(context)){
				connection.header("Content-Length", context.getBytes("UTF-8").length+"");
				connection.header("Content-Type", "application/x-www-form-urlencoded");//模拟表单格式
				connection.requestBody(context);
				isPost = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPost;
	}
	/**
	 * URLConnection
	 */
	private WithoutResponseInfo sendRequestByURLConnection(WithoutSoapParams soapParams) {
		// Sends the request over HttpURLConnection, writing the multipart body by hand. Only HTTP
		// 200 counts as Success here, and, unlike the OkHttp path, a file part is written even for
		// a missing file, with empty content.
		WithoutResponseInfo responseInfo = new WithoutResponseInfo();
		BufferedOutputStream out = null;
		BufferedReader in  = null;
		HttpURLConnection conn = null;
		//定义输出内容格式
		String Boundary = "----WebKitFormBoundaryGMyy3XAlLb9867z9";
		try {
			URL myURL = new URL(soapParams.getURl());
			conn = (HttpURLConnection) myURL.openConnection();
			conn.setDoOutput(true);    //默认为false
			conn.setDoInput(true);       //默认为true
			conn.setUseCaches(false);   //POST请求不能使用缓存
			conn.setConnectTimeout(soapParams.getTimeout());
			conn.setReadTimeout(soapParams.getTimeout());
			conn.setRequestProperty("Host", "routerlogin.net");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Cache-Control", "max-age=0");
			conn.setRequestProperty("Authorization", soapParams.getAuthorization());
			conn.setRequestProperty("Origin", soapParams.getBasicURL());
			conn.setRequestProperty("Upgrade-Insecure-Requests", 1 + "");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.76 Safari/537.36");
			// setRequestProperty replaces earlier values, so the form branch below overrides this
			// Content-Type and the plain branch overrides Connection.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + Boundary);
			conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");

			Map<String, String> bodyMap = soapParams.getBody();
			Map<String, String> uploadFiles = soapParams.getUploadFiles();
			if (uploadFiles != null && uploadFiles.size() > 0) {
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Referer", "http://routerlogin.net/UPG_upgrade.htm");
				conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
				conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
			} else {
				conn.setRequestProperty("Connection", "close");
				String content = soapParams.getRequestContext();
				if (soapParams.getRequestMethod() == WithoutSoapParams.RequestMethod.POST || !StringUtils.isNullOrEmpty(content)) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.setRequestMethod("POST");
				}else{
					conn.setRequestMethod("GET");
				}
			}
			// Connects before the output stream is opened; the body is written after this, and the
			// request completes when the response code is read.
			conn.connect();
			out = new BufferedOutputStream(conn.getOutputStream());
			if (uploadFiles != null && uploadFiles.size() > 0) {
				//boudary就是request头和上传文件内容的分隔符
				String boundaryNow = "--" + Boundary;
				//上传的非文件内容
				if(bodyMap != null){
					//上传的文件内容
					if (RouterBasicDataCenter.CreateInstance().getFirm() == ConfigureParamDefine.Firm.Dni) {
						// For Firm.Dni each file part goes out before the fields: delimiter line,
						// Content-Disposition with name and filename, Content-Type, blank line,
						// file bytes, then CRLF.
						for(Map.Entry<String, String> entry : uploadFiles.entrySet()) {
							File file = new File(entry.getValue());
							out.write(new String(boundaryNow + "\r\n").getBytes(CHARSET));
							StringBuffer fileHeader = new StringBuffer();
							fileHeader.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + "\r\n");
							fileHeader.append("Content-Type: application/octet-stream\r\n\r\n");
							out.write(fileHeader.toString().getBytes(CHARSET));
							if (file.exists()) {
								// Files are copied in 1024-byte chunks, flushing after each one.
								byte[] buffer = new byte[1024];
								InputStream fileIn = new FileInputStream(file);
								int len = -1;
								while ((len = fileIn.read(buffer, 0, 1024)) != -1) {
									out.write(buffer, 0, len);
									out.flush();
								}
								fileIn.close();
							}
							out.write("\r\n".getBytes(CHARSET));
						}
					}

					// Each field becomes a part with a Content-Disposition line, a blank line, the
					// value and CRLF.
					for(Map.Entry<String, String> entry : bodyMap.entrySet()){
						out.write(new String(boundaryNow + "\r\n").getBytes(CHARSET));
						StringBuffer sb = new StringBuffer();
						sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n" + "\r\n");
						sb.append(entry.getValue());
						sb.append("\r\n");
						out.write(sb.toString().getBytes(CHARSET));
						// For Firm.FoxConn the file parts are written directly after the field
						// named ver_check_enable, matching the order the OkHttp path builds.
						if (RouterBasicDataCenter.CreateInstance().getFirm() == ConfigureParamDefine.Firm.FoxConn) {
							String keyName = "ver_check_enable";
							if(keyName.equals(entry.getKey())){
								for (Map.Entry<String, String> fileEntry : uploadFiles.entrySet()) {
									File file = new File(fileEntry.getValue());
									out.write(new String(boundaryNow + "\r\n").getBytes(CHARSET));
									StringBuffer fileHeader = new StringBuffer();
									fileHeader.append("Content-Disposition: form-data; name=\"" + fileEntry.getKey() + "\"; filename=\"" + file.getName() + "\"" + "\r\n");
									fileHeader.append("Content-Type: application/octet-stream\r\n\r\n");
									out.write(fileHeader.toString().getBytes(CHARSET));
									if (file.exists()) {
										byte[] buffer = new byte[1024];
										InputStream fileIn = new FileInputStream(file);
										int len = -1;
										while ((len = fileIn.read(buffer, 0, 1024)) != -1) {
											out.write(buffer, 0, len);
											out.flush();
										}
										fileIn.close();
									}
									out.write("\r\n".getBytes(CHARSET));
								}
							}
						}
					}
				}

				// Closing delimiter of the multipart body; it is written even when the body map is
				// null, so the body is then just this line.
				out.write(new String(boundaryNow + "--" + "\r\n").getBytes(CHARSET));
			} else {
				//普通的发送,没有文件，不需要分割数据，不需要“数据分隔线”
				String context = soapParams.getRequestContext();
				// Without files the request context is written raw, and an empty or null context
				// sends no body at all.
				if (context != null && !"".equals(context)) {
					out.write(context.getBytes(CHARSET));
				}
			}
			out.flush();

			String result = "";
			// Reading the response code sends the request and waits for the status; 200 reads the
			// normal stream, any other status the error stream.
			int responseCode = conn.getResponseCode();
			InputStream inputStream;
			if (responseCode == HttpURLConnection.HTTP_OK) {
				responseInfo.setReCodeType(ResponseCodeType.Success);
				inputStream = conn.getInputStream();
			} else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
				responseInfo.setReCodeType(ResponseCodeType.PasswordError);
				// getErrorStream can return null when the server sent no body; the reader then
				// throws and the catch below marks Fail.
				inputStream = conn.getErrorStream();
			} else {
				responseInfo.setReCodeType(ResponseCodeType.Fail);
				inputStream = conn.getErrorStream();
			}
			in = new BufferedReader(new InputStreamReader(inputStream,CHARSET));
			String line;
			// readLine strips line terminators, so the text handed to Jsoup has its lines joined
			// with nothing between them.
			while ((line = in.readLine()) != null){
				result += line;
			}
			Document doc = Jsoup.parse(result);
			responseInfo.setDoc(doc);
			Writelog.logout("withoutSOAP-----" + soapParams.getURl() + "-----" + doc, "WithoutSoap");
		}catch(UnknownHostException e){
			// Same fallback as sendRequest: an unresolvable name is retried through resendRequest
			// with a looked-up address.
			String address = CommonSystem.Check_url_host(RouterDefines.defaulturl_router);
			responseInfo = resendRequest(soapParams, address);
		}catch(Exception e ){
			e.printStackTrace();
			responseInfo.setReCodeType(ResponseCodeType.Fail);
			Writelog.logout("withoutSOAP-----" + soapParams.getURl() + "-----Exception" + "--" + e.getMessage(), "WithoutSoap");
		}finally{
			// Closes the reader, the output stream and the connection in that order; a failure
			// while closing is only printed.
			try {
				if(in != null) in.close();
				if(out != null){
					out.flush();
					out.close();
				}
				if(conn != null)conn.disconnect();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return responseInfo;
	}
	/**
	 * HttpClient
	 */
	private WithoutResponseInfo sendRequestByHttpClient(WithoutSoapParams soapparams) {
		// Always sends a POST through Apache HttpClient, with a multipart body only when the body
		// map is non-null. Files are attached right after the field named ver_check_enable for
		// every firm. Only HTTP 200 is Success; any other status, including 401, is Fail.
		WithoutResponseInfo responseInfo = new WithoutResponseInfo();
		BufferedReader in  = null;
		try {
			Map<String, String> bodyMap = soapparams.getBody();
			Map<String, String> uploadFiles = soapparams.getUploadFiles();

			// 获取客户端对象
			HttpParams httpparams = new BasicHttpParams();

			// Both the connect and socket read timeouts take the millisecond value as it is.
			HttpConnectionParams.setConnectionTimeout(httpparams, soapparams.getTimeout());
			HttpConnectionParams.setSoTimeout(httpparams, soapparams.getTimeout());
			HttpClient httpClient = new DefaultHttpClient(httpparams);
			// 创建请求对象
			HttpPost httpPost = new HttpPost(soapparams.getURl());
			//添加请求头信息
			httpPost.addHeader("Host", "routerlogin.net");
			httpPost.addHeader("Connection", "keep-alive");
			httpPost.addHeader("Cache-Control", "max-age=0");
			httpPost.addHeader("Authorization", soapparams.getAuthorization());
			httpPost.addHeader("Origin", soapparams.getBasicURL());
			httpPost.addHeader("Upgrade-Insecure-Requests", 1+"");
			httpPost.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.76 Safari/537.36");
			httpPost.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");

			httpPost.addHeader("Referer", "http://routerlogin.net/UPG_upgrade.htm");
			httpPost.addHeader("Accept-Encoding", "gzip, deflate");
			httpPost.addHeader("Accept-Language", "zh-CN,zh;q=0.8");

			if(bodyMap != null){
				List<Part> partList = new ArrayList<Part>();
				for(Map.Entry<String, String> entry : bodyMap.entrySet()){
					// Every field becomes a string part in map order before the optional file
					// parts.
					partList.add(new StringPart(entry.getKey(), entry.getValue()));

					String keyName = "ver_check_enable";
					if(keyName.equals(entry.getKey())){
						for(Map.Entry<String, String> fileEntry : uploadFiles.entrySet()){
							File file = new File(fileEntry.getValue());
							partList.add(new FilePart(fileEntry.getKey(), file.getName(), file, "application/octet-stream", "UTF-8"));
						}
					}
				}
				MultipartEntity entity = new MultipartEntity(partList.toArray(new Part[partList.size()]));
				httpPost.setEntity(entity);
			}
			// 发送post请求
			HttpResponse response = httpClient.execute(httpPost);
			// The status is decided before the body is read, and the body is parsed whatever the
			// status.
			if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK){
				responseInfo.setReCodeType(ResponseCodeType.Success);
			}else{
				responseInfo.setReCodeType(ResponseCodeType.Fail);
			}

			String result = "";
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), CHARSET));

			String line;
			// Lines are joined without their terminators, as in the URLConnection sender.
			while ((line = in.readLine()) != null){
				result += line;
			}
			in.close();

			Document doc = Jsoup.parse(result);
			responseInfo.setDoc(doc);
		}catch(Exception e ){
			e.printStackTrace();
			responseInfo.setReCodeType(ResponseCodeType.Fail);
		}finally{
			try {
				if(in != null) in.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}

		return responseInfo;
	}


	/**
	 * Platform default charset, used for every hand-written header, body and reader in this class;
	 * on Android it is UTF-8.
	 */
	private static final String CHARSET = Charset.defaultCharset().name();
	/**
	 *     Socket
	 */
	private WithoutResponseInfo sendRequestBySocket(WithoutSoapParams soapparams){
        // Writes a POST request line and headers by hand over a plain socket, then the multipart
        // body if there are files, and parses whatever the server sends until the stream ends. The
        // status line is not inspected, so on success only the document is set and the code type
        // stays at its default.
        WithoutResponseInfo responseInfo = new WithoutResponseInfo();
        Socket client = null;
        OutputStream os = null;
        InputStream is = null;
        BufferedReader in = null;

		//定义输出内容格式
		String Boundary = "----WebKitFormBoundaryGMyy3XAlLb9867z9";
        try {
            Map<String, String> bodyMap = soapparams.getBody();
            Map<String, String> uploadFiles = soapparams.getUploadFiles();

            // 获取客户端对象
            URL url = new URL(soapparams.getURl());
            String host = url.getHost();
            String path = soapparams.getURl().replace("http:/", "");
            int port;
            
            // A URL without an explicit port gives -1, so port 80 is used then.
            if(url.getPort() == -1){
                port = 80;
            }else{
                port = url.getPort();
            }
            client = new Socket();
            
            /*默认对象*/
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            // The same millisecond timeout bounds both connecting and each later read.
            client.connect(socketAddress, soapparams.getTimeout());
            client.setSoTimeout(soapparams.getTimeout());
            
            /*健壮的对象*/
            client.setKeepAlive(true);
            // Send buffer 512000 bytes, receive buffer 1024 bytes, and on close linger up to 3
            // seconds to deliver pending data.
            client.setSendBufferSize(512000);
            client.setSoLinger(true,3);
            client.setReceiveBufferSize(1024);
            client.setTrafficClass(0x14);
            client.setReuseAddress(false);
            // Relative preferences: bandwidth ranked highest, then connection time, then latency.
            client.setPerformancePreferences(2, 1, 3);
            
            os = client.getOutputStream();

            StringBuffer sb = new StringBuffer();
            // Headers end with the blank line appended below; no Content-Length is sent, so the
            // body length is not declared.
            sb.append("POST " + path + " HTTP/1.1" + "\r\n");
			sb.append("Host: " + host + "\r\n");
			sb.append("Connection: Keep-Alive\r\n");
            sb.append("Cache-Control: max-age=0\r\n");
            sb.append("Authorization: " + soapparams.getAuthorization() + "\r\n");
			sb.append("Origin: " + soapparams.getBasicURL() + "\r\n");
			sb.append("Upgrade-Insecure-Requests: 1\r\n");
			sb.append("User-Agent: Mozilla/4.0(compatible;MSIE6.0;Windows NT 5.0)\r\n");
			sb.append("Content-Type: multipart/form-data; boundary=" + Boundary + "\r\n");
			sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8\r\n");
			sb.append("Referer: http://routerlogin.net/UPG_upgrade.htm\r\n");
			sb.append("Accept-Encoding: gzip, deflate\r\n");
			sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
			sb.append("\r\n"); //请求头结束
            String headerStr = sb.toString();

            os.write(headerStr.getBytes(CHARSET));

			is = client.getInputStream();

			// Without files only the headers are sent, and the request context is not written.
			if(uploadFiles != null && uploadFiles.size() > 0){
				//boudary就是request头和上传文件内容的分隔符
				String boudary = "--" + Boundary;
				if(bodyMap != null){
					//Dni：文件放在表单字段之前
					if(RouterBasicDataCenter.CreateInstance().getFirm() == ConfigureParamDefine.Firm.Dni){
						for(Map.Entry<String, String> entry : uploadFiles.entrySet()){
							File file = new File(entry.getValue());

							StringBuffer fileContentBuf = new StringBuffer();
							fileContentBuf.append(boudary + "\r\n");
							fileContentBuf.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + "\r\n");
							fileContentBuf.append("Content-Type: application/octet-stream\r\n\r\n");
							os.write(fileContentBuf.toString().getBytes(CHARSET));

							if(file != null && file.exists()){
								byte[] buffer = new byte[1024];
								InputStream fileIn = new FileInputStream(file);
								int len = -1;
								while ((len = fileIn.read(buffer, 0, 1024)) != -1) {
									os.write(buffer, 0, len);
									os.flush();
								}
								fileIn.close();
							}
							os.write("\r\n".getBytes(CHARSET));
						}
					}

					for(Map.Entry<String, String> entry : bodyMap.entrySet()){
						StringBuffer fileContentBuf = new StringBuffer();
						fileContentBuf.append(boudary + "\r\n");
						fileContentBuf.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n" + "\r\n");
						fileContentBuf.append(entry.getValue());
						fileContentBuf.append("\r\n");
						os.write(fileContentBuf.toString().getBytes(CHARSET));

						if(RouterBasicDataCenter.CreateInstance().getFirm() == ConfigureParamDefine.Firm.FoxConn){
							String keyName = "ver_check_enable";
							if(keyName.equals(entry.getKey())){
								for(Map.Entry<String, String> fileEntry : uploadFiles.entrySet()){
									File file = new File(fileEntry.getValue());

									StringBuffer fileHeaderBuf = new StringBuffer();
									fileHeaderBuf.append(boudary + "\r\n");
									fileHeaderBuf.append("Content-Disposition: form-data; name=\"" + fileEntry.getKey() + "\"; filename=\"" + file.getName() + "\"" + "\r\n");
									fileHeaderBuf.append("Content-Type: application/octet-stream\r\n\r\n");
									os.write(fileHeaderBuf.toString().getBytes(CHARSET));

									if(file != null && file.exists()){
										byte[] buffer = new byte[1024];
										InputStream fileIn = new FileInputStream(file);
										int len = -1;
										while ((len = fileIn.read(buffer, 0, 1024)) != -1) {
											os.write(buffer, 0, len);
										}
										fileIn.close();
									}
									os.write("\r\n".getBytes(CHARSET));
								}
							}
						}
					}
				}

				// Closing delimiter of the multipart body.
				os.write(new String(boudary + "--" + "\r\n").getBytes(CHARSET));
			}
            os.flush();

			String result = "";
			in = new BufferedReader(new InputStreamReader(is, CHARSET));
			String line;
			// The loop ends only when the server closes the stream; a read timeout throws instead
			// and the catch marks Fail.
			while ((line = in.readLine()) != null){
				result += line;
			}
			Document doc = Jsoup.parse(result);
			responseInfo.setDoc(doc);
		}catch(Exception e){
            e.printStackTrace();
            responseInfo.setReCodeType(ResponseCodeType.Fail);
        }finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			// Flushing again before close pushes out anything still buffered.
			if(os != null){
				try {
					os.flush();
					os.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			if(client != null){
				try {
					if (client.isInputShutdown()) {
						client.shutdownInput();
					}
					if (client.isOutputShutdown()) {
						client.shutdownOutput();
					}
					// Closing the socket also closes its streams.
					client.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}

        return responseInfo;
    }
}
