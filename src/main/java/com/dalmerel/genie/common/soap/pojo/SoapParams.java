/*
 * Describes one SOAP call to the router: the service, the method and a body map, plus callback,
 * address, port, login and request-ID metadata set by callers. The constructors decide whether the
 * call counts as a configuration change and which XML template the body uses. getSoapRequest and
 * getSoapExtRequest render the body into elements and hand it to SoapParser to wrap, while
 * getSoapJson and getCmdJson render the same map as JSON instead.
 */
package com.dalmerel.genie.common.soap.pojo;

import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ParentalRequests;
import unnamed.RouterSession;
import unnamed.StringUtils;

/**
 *访问SOAP的参数实体类
  */
public class SoapParams {

	private int timeout = 30000;

	// 回调的标识
	private int callbackkey = -1;

	// 是否是回调
	private boolean iscallback = true;

	// 访问的方法
	private String method;

	// 服务名称
	private String server;

	// 服务地址
	private String address = "";

	// 服务端口
	private int port = 0;

	// 访问用户登录类型
	private RouterDefines.LoginType logintype = RouterDefines.LoginType.Null;

	private boolean isconfigstart;

	/**
	 * Held by reference, not copied; the four-argument constructor writes escaped values back into
	 * this same map, so the caller's map changes too.
	 */
	private Map<String, String> body;

	// body标签格式化的字符串
	private String formatbody_parental = "<%s xsi:type=\"xsd:string\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\">%s</%s>";

	private String formatbody = "";
	// body标签格式化的字符串
	private String formatbody_normal = "<%s>%s</%s>";

	// json标签格式化的字符串
	private String formatJson = "\"%s\":\"%s\"";

	// 发送的信息
	private String requestString = "";

	// soapAction
	private String soapAction = "";

	// 用户访问类型设备
	private RouterDefines.LoginType requestDeviceType = RouterDefines.LoginType.Local;

	private RouterDefines.WifiBand wifiband = null;

	// 访问消息的ID
	private String requestID = "";

	/**
	 * 创建sopa请求
	 *
	 * @param server 服务名称
	 * @param method 方法名称
	 */
	public SoapParams(String server, String method, Map<String, String> body) {
		super();
		this.method = method;
		this.server = server;
		this.body = body;
		// Order matters: Judgeconfigstart derives the flag from the method name first, and
		// JudgeCGorDGrouter can only raise it to true afterwards.
		Judgeparams();
		Judgeconfigstart();
		JudgeCGorDGrouter();
	}

	/**
	 * 创建soap的访问请求
	 *
	 * @param server        服务名称
	 * @param method        方法名称
	 * @param body          请求参数，路由器支持时其值经过XML转义
	 * @param isconfigstart 是否有配置项发生改变
	 */
	public SoapParams(String server, String method, Map<String, String> body, boolean isconfigstart) {
		super();
		this.method = method;
		this.server = server;
		this.body = body;
		// Values are escaped only when the current router reports XML-encoding support; otherwise
		// they are sent as given.
		if (RouterSession.getRouterInfo().getIsSupportXMLEncoded() == RouterInfo.SuppertType.Suppert) {
			if (null != body) {
				for (Map.Entry<String, String> entry : body.entrySet()) {
					body.put(entry.getKey(), StringUtils.escapeXml(entry.getValue()));
				}
			}
		}
		// This constructor takes the caller's flag instead of deriving it from the method name,
		// but the model check below can still force it to true.
		this.isconfigstart = isconfigstart;
		Judgeparams();
		JudgeCGorDGrouter();
	}

	// 获取发送的方法
	public String getMethod() {
		return method;
	}

	// 设置发送的SOAP方法
	public void setMethod(String method) {
		this.method = method;
	}

	// 获取SOAP服务
	public String getServer() {
		return server;
	}

	// 设置SOAP服务
	public void setServer(String server) {
		this.server = server;
	}

	// 请求的主体
	public String getBody() {
		return AnalysisBody();
	}

	//获取扩展的soap请求的body
	public String getExtBody() {
		return AnalysisExtBody();
	}

	// 是否有配置项发生过改变
	public boolean getconfigstart() {
		return isconfigstart;
	}

	public void setIsconfigstart(boolean isconfigstart) {
		this.isconfigstart = isconfigstart;
	}

	// 获取超时时间
	public int getTimeout() {
		return timeout;
	}

	// 设置超时时间
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	// 获取Callback标识
	public int getCallbackkey() {
		return callbackkey;
	}

	// 设置Callback标识
	public void setCallbackkey(int callbackkey) {
		this.callbackkey = callbackkey;
	}

	// 是否使用回调
	public boolean getcallback() {
		return iscallback;
	}

	// 是否使用回调
	public void setIscallback(boolean iscallback) {
		this.iscallback = iscallback;
	}

	// 发送的URL地址
	public String getAddress() {
		return address;
	}

	// 访问的地址
	public void setAddress(String address) {
		this.address = address;
	}

	// 访问的端口
	public int getPort() {
		return port;
	}

	// 设置访问端口
	public void setPort(int port) {
		this.port = port;
	}

	// 访问的登陆类型
	public RouterDefines.LoginType getLogintype() {
		return logintype;
	}

	// 设置登陆类型
	public void setLogintype(RouterDefines.LoginType logintype) {
		this.logintype = logintype;
	}

	/**
	 * 获取发送的SOAPAction
	 *
	 * @return SOAP Action
	 */
	public String getSoapAction() {
		return SoapParser.coustructsoapaction(method, server);
	}

	/**
	 * 获取发送的请求
	 *
	 * @return 返回请求
	 */
	public String getSoapRequest() {
		// Renders the body with the template chosen by Judgeparams and passes it to SoapParser,
		// together with the service and method, to build the full message.
		return SoapParser.constructSoapMessage(SoapParser.coustructSoapBodyMessage(method, server, getBody()), server, method);
	}

	/**
	 * 获取扩展的soap请求
	 *
	 * @return 返回请求
	 */
	public String getSoapExtRequest() {
		return SoapParser.constructSoapMessage(SoapParser.coustructSoapBodyExtMessage(method, server, getExtBody()), server, method);
	}

	// wifi设备类型
	public RouterDefines.WifiBand getWifiband() {
		return wifiband;
	}

	public void setWifiband(RouterDefines.WifiBand wifiband) {
		this.wifiband = wifiband;
	}

	// 访问时的设备类型
	public RouterDefines.LoginType getRequestDeviceType() {
		return requestDeviceType;
	}

	public void setRequestDeviceType(RouterDefines.LoginType requestDeviceType) {
		this.requestDeviceType = requestDeviceType;
	}

	// 获取本条信息的的RequestID
	public String getRequestID() {
		return requestID;
	}

	// 设定本条消息的访问ID
	public void setRequestID(
			String requestID) {
		this.requestID = requestID;
	}

	/**
	 * 获取本条消息的请求，
	 */
	public String getSoapJson() {
		String strJson = "";
		JSONObject cmdJson;
		try {
			// These two methods are sent as plain commands through getCmdJson. Every other method
			// is wrapped as {"cmd":"SOAP","module_name":server,"method":method,"params":{...}},
			// with an empty params object when the body is null or empty.
			if ("SetDevicesType".equals(method) || "GetDevicesType".equals(method)) {
				strJson = this.getCmdJson();
			} else {
				cmdJson = new JSONObject();
				cmdJson.put("cmd", "SOAP");
				cmdJson.put("module_name", server);
				cmdJson.put("method", method);
				JSONObject jObj = new JSONObject();
				if (null == body || body.size() == 0) {
					cmdJson.put("params", jObj);
				} else {
					for (String key : body.keySet()) {
						jObj.put(key, body.get(key));
					}
					cmdJson.put("params", jObj);
				}
				strJson = cmdJson.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strJson;
	}

	/**
	 * 获取命令json包
	 */
	public String getCmdJson() {
		String strJson = "";
		JSONObject cmdJson;
		try {
			cmdJson = new JSONObject();
			cmdJson.put("cmd", method);
			JSONArray jAry = new JSONArray();
			JSONObject jObj = new JSONObject();
			// params is an empty object when there is no body, but otherwise an array holding one
			// object, e.g. {"cmd":"SetDevicesType","params":[{"k":"v"}]}.
			if (null == body || body.size() == 0) {
				cmdJson.put("params", jObj);
			} else {
				for (String key : body.keySet()) {
					jObj.put(key, body.get(key));
				}
				jAry.put(jObj);
				cmdJson.put("params", jAry);
			}
			strJson = cmdJson.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strJson;
	}

	public void Judgeconfigstart() {
		// Compares lower-cased prefixes, so "SetGuestAccessEnabled" and "Reboot" count as changes
		// while "GetInfo" does not; a null method throws here.
		if (method.toLowerCase().startsWith("set") || (method.toLowerCase().startsWith("update")
				|| method.toLowerCase().startsWith("re") || method.toLowerCase().startsWith("de")
				|| method.toLowerCase().startsWith("dis")
				|| method.toLowerCase().startsWith("dis"))) {
			isconfigstart = true;
		} else {
			isconfigstart = false;
		}
	}

	public void JudgeCGorDGrouter() {
		// Only ever sets the flag to true, for models whose name starts with DG or CG in any case;
		// other models keep whatever value was already set.
		if (!StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getRoutermodel())
				&& (RouterSession.getRouterInfo().getRoutermodel().toUpperCase().startsWith("DG")
				|| RouterSession.getRouterInfo().getRoutermodel().toUpperCase().startsWith("CG"))) {
			isconfigstart = true;
		}
	}

	// 分析body
	public String AnalysisBody() {
		StringBuffer returnbody = new StringBuffer();
		if (null != body && body.size() > 0) {
			// An empty template falls back to the plain element format.
			if (StringUtils.isNullOrEmpty(formatbody)) {
				formatbody = formatbody_normal;
			}
			Iterator<String> iterator = body.keySet().iterator();
			while (iterator.hasNext()) {
				String bodykey = iterator.next();
				// Each entry becomes one indented line, in the map's iteration order:
				// {"NewEnable":"1"} gives "  <NewEnable>1</NewEnable>" followed by CRLF. An empty
				// or null body yields "".
				returnbody.append("  "
						+ String.format(formatbody, bodykey, body.get(bodykey), bodykey));
				returnbody.append("\r\n");
			}
		}
		return returnbody.toString();
	}

	//分析扩展请求的body
	public String AnalysisExtBody() {
		StringBuffer returnbody = new StringBuffer();
		if (null != body && body.size() > 0) {
			Iterator<String> iterator = body.keySet().iterator();
			while (iterator.hasNext()) {
				String bodykey = iterator.next();
				// Unlike AnalysisBody, this ignores the chosen template and always uses the typed
				// parental format.
				returnbody.append("  "
						+ String.format(formatbody_parental, bodykey, body.get(bodykey), bodykey));
				returnbody.append("\r\n");
			}
		}
		return returnbody.toString();
	}

	// 分析参数
	public void Judgeparams() {
		// Only the Authenticate method of the parental service uses the typed template; a null
		// server throws here.
		if (server.equals(ParentalRequests.parentalService)
				&& "Authenticate".equals(method)) {
			formatbody = formatbody_parental;
		} else {
			formatbody = formatbody_normal;
		}
	}

	// 直接获取body的参数
	public String getBodyKey(String key) {
		// A missing key returns "" rather than null.
		return body.containsKey(key) ? body.get(key) : "";
	}

}
