/*
 * Keeps one PNG icon per router name in a "RouterIcon" folder under the app's files directory,
 * downloads it from iconBaseUrl when it is missing, and replaces it when a remote MD5 text no
 * longer matches the stored copy. getIcon decodes from the cache and holds the last decoded bitmap
 * in two static fields. On a cache miss it calls requestIcon, which runs the same
 * check-or-download steps as loadIcon on a background thread. Every successful download posts a
 * RouterIconEvent, so listeners can call getIcon again.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.common.routermodel.RouterIconDefines;
import com.dalmerel.genie.common.routermodel.RouterIconInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import com.dalmerel.genie.common.routericon.RouterIconEvent;

public class RouterIconCache {

	// 默认缓存路径名
	private static String routericonname = "RouterIcon";
	// 默认路由器模型大图地址
	private static String iconBaseUrl = System.getProperty("genie.icon.url", "http://files.vendor.example/");
	/**
	 * Path segment placed between the lowercase name folder and the uppercase file name in both
	 * download URLs.
	 */
	private static String iconFolder = "/HD/";
	/**
	 * Single-entry cache: routericon is the bitmap decoded from the path in routericonfile. The UI
	 * caller and the download thread both touch these fields.
	 */
	private static Bitmap routericon = null;
	private static String routericonfile = null;

	// 获取默认缓存路径
	private static String getCachepath() {
		String path = "";
		try {
			path = CommonContext.getInstance().getFilesDir().getCanonicalPath() + File.separator + routericonname;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	// 判断文件是否直接位于缓存路径下
	private static boolean isInCachepath(File file) {
		try {
			// Canonical forms resolve ".." and links, so this is true only when the file sits
			// directly in the cache folder. A name holding separators that points elsewhere yields
			// false.
			File base = new File(getCachepath() + File.separator).getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(base);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 判断缓存路由器图标是否存在
	private static boolean IsExistRouterIcon(String routername) {
		// Upper-cases the name but does not trim it, unlike the callers that trim first.
		File file = new File(getCachepath() + File.separator + routername.toUpperCase() + ".png");
		return file.exists();
	}

	// 判断缓存路径是否存在
	private static void IsExistRouterFloer() {
		try {
			File file = new File(getCachepath());
			if (!file.exists())
				file.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建Router Icon url
	private static String CreateUrl(String routername) {
		// For "r7000 " the URL is iconBaseUrl + "r7000" + "/HD/" + "R7000.png", because each case
		// conversion happens before trim.
		return iconBaseUrl + routername.toLowerCase().trim() + iconFolder + routername.toUpperCase().trim() + ".png";
	}

	// 创建Router Icon MD5 url
	private static String CreateUrl_MD5(String routername) {
		return iconBaseUrl + routername.toLowerCase().trim() + iconFolder + routername.toUpperCase().trim() + "_MD5.txt";
	}

	// 直接返回指定路由器名称的图标
	public static Bitmap getIcon(String routername) {
		Bitmap bitmap = null;
		if (routername != null && !"".equals(routername)) {
			try {
				String filename = getCachepath() + File.separator + routername.toUpperCase() + ".png";
				File file = new File(filename);
				if (isInCachepath(file) && file.exists()) {
					// Decodes again only when nothing is cached, the cached bitmap was recycled,
					// or it came from a different file. Otherwise the cached instance is returned.
					if (routericon == null || routericon.isRecycled() || !filename.equals(routericonfile)) {
						bitmap = BitmapFactory.decodeFile(filename);

						// Retries from raw bytes when decodeFile returns null. getBytes closes the
						// stream itself, so the close in finally runs a second time.
						if (bitmap == null) {
							InputStream inputStream = null;
							try {
								inputStream = new FileInputStream(file);
								byte[] by = getBytes(inputStream);
								bitmap = BitmapFactory.decodeByteArray(by, 0, by.length);
							} catch (Exception e) {
							} catch (Error e) {
							} finally {
								if (inputStream != null)
									inputStream.close();
							}
						}
						// Deleting an unreadable file makes the next call take the miss branch and
						// download it again. The null result is still cached under this filename.
						if (bitmap == null) {
							file.delete();
						}
						routericon = bitmap;
						routericonfile = filename;
					}
					bitmap = routericon;
				} else {
					// On a miss this call returns null. The download runs in the background, and
					// the caller learns of the new icon through the posted event.
					requestIcon(routername);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
			}
		}
		return bitmap;
	}

	// 检查本地图标
	public static void requestIcon(final String routername) {
		if (routername != null && !"".equals(routername)) {
			final String routername_ = routername.toUpperCase().trim();
			// Names that would resolve outside the cache folder are dropped before any network
			// access.
			if (!isInCachepath(new File(getCachepath() + File.separator + routername_ + ".png"))) {
				return;
			}
			// Skips names found in RouterIconDefines.RouterIconList. Fetching also stops whenever
			// checkSelfPermission has just raised a permission request.
			if (!RouterIconDefines.RouterIconList.contains(new RouterIconInfo(routername_)) && !checkSelfPermission()) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// A cached icon is only checked against the remote hash. A missing icon is
						// downloaded first, and its hash is stored only if that download succeeds.
						if (IsExistRouterIcon(routername_)) {
							Is_RouterIcon_MD5(routername_);
						} else {
							if (SaveRouterIcon(routername_)) {
								SaveRouterIcon_MD5(routername_);
							}
						}
					}
				}).start();
			}
		}
	}

	// 检查本地图标
	public static void loadIcon(String routername) {
		// Same steps as requestIcon, but the network calls run on the caller's thread and the
		// method returns only when they finish.
		if (routername != null && !"".equals(routername)) {
			routername = routername.toUpperCase().trim();
			if (!isInCachepath(new File(getCachepath() + File.separator + routername + ".png"))) {
				return;
			}
			if (!RouterIconDefines.RouterIconList.contains(new RouterIconInfo(routername)) && !checkSelfPermission()) {
				if (IsExistRouterIcon(routername)) {
					Is_RouterIcon_MD5(routername);
				} else {
					if (SaveRouterIcon(routername)) {
						SaveRouterIcon_MD5(routername);
					}
				}
			}
		}
	}

	// 保存指定路由器名称的图标
	private static boolean SaveRouterIcon(String routername) {
		boolean isok = false;
		try {
			URL url = new URL(CreateUrl(routername));
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in = conn.getInputStream();
			IsExistRouterFloer();
			File file = new File(getCachepath() + File.separator + routername.toUpperCase() + ".png");
			FileOutputStream fo;
			BufferedInputStream rd;
			int i;
			byte[] byt;
			// Both branches copy the response in 1 KB chunks. Opening the existing file with
			// append=false truncates it first.
			if (file.exists()) {
				fo = new FileOutputStream(file, false);
				rd = new BufferedInputStream(in, 1 << 10);
				byt = new byte[1 << 10];
				while ((i = rd.read(byt)) != -1) {
					fo.write(byt, 0, i);
				}
				fo.close();
				rd.close();
				in.close();
			} else {
				if (file.createNewFile()) {
					fo = new FileOutputStream(file);
					rd = new BufferedInputStream(in, 1 << 10);
					byt = new byte[1 << 10];
					while ((i = rd.read(byt)) != -1) {
						fo.write(byt, 0, i);
					}
					fo.close();
					rd.close();
					in.close();
				}
			}
			isok = true;
			// Clearing the cached filename forces the next getIcon to decode the new file instead
			// of returning the old bitmap.
			routericonfile = null;
			EventBus.getDefault().post(new RouterIconEvent());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isok;
	}

	// 保存指定路由器名称MD5
	private static void SaveRouterIcon_MD5(String routername) {

		try {
			OkHttpClient client = new OkHttpClient();

			try {
				Request request = new Request.Builder().url(CreateUrl_MD5(routername)).build();
				Response response = client.newCall(request).execute();
				InputStream is = response.body().byteStream();
				IsExistRouterFloer();
				File file = new File(getCachepath() + File.separator + routername.toUpperCase() + "_MD5.txt");
				int n;
				// Whether or not the file existed, it ends up holding only the bytes of the remote
				// hash response.
				if (!file.exists()) {
					if (file.createNewFile()) {
						FileOutputStream fo = new FileOutputStream(file);
						byte[] b = new byte[1024];
						while ((n = is.read(b)) != -1) {
							fo.write(b, 0, n);
						}
						fo.close();
					}
				} else {
					FileOutputStream fo = new FileOutputStream(file, false);
					byte[] b = new byte[1024];
					while ((n = is.read(b)) != -1) {
						fo.write(b, 0, n);
					}
					fo.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 判断指定路由器名称是否是最新模型图
	private static void Is_RouterIcon_MD5(String routername) {
		String MD5B = "";
		OkHttpClient client = new OkHttpClient();

		try {
			Request request = new Request.Builder().url(CreateUrl_MD5(routername)).build();
			Response response = client.newCall(request).execute();
			InputStream is = response.body().byteStream();
			IsExistRouterFloer();
			// The whole remote hash text is read into sb before the local file is touched, so the
			// comparison below uses the complete remote value.
			StringBuffer sb = new StringBuffer();
			byte[] b = new byte[1024];
			int n;
			while ((n = is.read(b)) != -1) {
				sb.append(new String(b, 0, n));
			}
			File file = new File(getCachepath() + File.separator + routername.toUpperCase() + "_MD5.txt");
			// With no stored hash, the icon is downloaded and the remote hash is then written,
			// whatever the download result.
			if (!file.exists()) {
				SaveRouterIcon(routername);
				if (file.createNewFile()) {
					FileOutputStream fo = new FileOutputStream(file);
					fo.write(sb.toString().trim().getBytes());
					fo.close();
				}
			} else {
				InputStream instream = new FileInputStream(file);
				if (instream != null) {
					InputStreamReader inputreader = new InputStreamReader(instream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line;
					while ((line = buffreader.readLine()) != null) {
						// Lines are joined with no separator, so a multi-line stored hash is
						// compared as one string.
						MD5B += line;
					}
					instream.close();
					buffreader.close();
				}
				// An empty stored hash, or a remote hash that differs when case and surrounding
				// whitespace are ignored, triggers a new download. The stored hash is rewritten
				// only after that download succeeds.
				if ((StringUtils.isNullOrEmpty(MD5B) || !sb.toString().trim().equalsIgnoreCase(MD5B))) {
					if (SaveRouterIcon(routername)) {
						FileOutputStream fo = new FileOutputStream(file, false);
						fo.write(sb.toString().trim().getBytes());
						fo.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 读取整个输入流并关闭它，失败时返回 null
	private static byte[] getBytes(InputStream is) {
		// Returns null for a null stream or a read failure. The stream is always closed, so
		// callers must not reuse it.
		byte[] bt = null;
		if (is != null) {
			ByteArrayOutputStream outstream = null;
			try {
				outstream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer, 0, buffer.length)) != -1) {
					outstream.write(buffer, 0, len);
					outstream.flush();
				}
				bt = outstream.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (outstream != null) {
					try {
						outstream.flush();
						outstream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bt;
	}

    // 缺少存储权限时发起请求，已发起请求时返回 true
    private static boolean checkSelfPermission() {
        try {
            // Tests only the read permission, but requests both read and write, with request code
            // 0.
            if (ContextCompat.checkSelfPermission(CommonContext.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                // The shared context is cast to Activity. If it is not one, the exception is
                // caught and false is returned, so downloads go ahead without a request.
                ActivityCompat.requestPermissions((Activity) CommonContext.getInstance(), permissions.toArray(new String[0]), 0);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
        // False means either the permission is already granted or the request could not be raised,
        // and both let the caller continue to fetch.
        return false;
    }
}
