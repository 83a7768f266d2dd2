/*
 * Draws a network map with the router at the centre of the view and each attached device placed on
 * an ellipse around it. Devices are joined to the router by straight, curved or dashed links, and
 * taps and long presses are reported to an OnMapClickListener. The constructor copies the device
 * list, and onMeasure calls layoutDevices. That method computes the ellipse from the measured size
 * and writes positions and bitmaps into each AttachDevice, which onDraw and onTouchEvent then read
 * back. The last list entry is treated as the router throughout. In cloud login the genie entry is
 * drawn and hit-tested at cloudX/cloudY instead of its ellipse slot. Long presses on extender
 * entries run through LongPressTask, which shares the moved, released and longPressFired flags
 * with onTouchEvent.
 */
package com.dalmerel.genie.networkmap.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.networkmap.tools.NetworkMapGlobalDefines;

import java.util.ArrayList;

import unnamed.DeviceCatalog;
import unnamed.DeviceInfo;
import unnamed.MapState;
import unnamed.R;
import unnamed.RouterSession;

/**
 * Positions stored on each AttachDevice (x, y as the icon centre; bmpX, bmpY as the icon's
 * top-left; w, h as the bitmap size) are pixel coordinates inside this view.
 */
public class DeviceMapChildView extends View {

    /**
     * Decoded in layoutDevices; the router bitmap's size sets how far the ellipse is inset from
     * the view edges.
     */
    Bitmap routerBitmap = null;
    /**
     * Decoded only when the router reports blocking enabled, so it can stay null; onDraw checks
     * for null before drawing it.
     */
    Bitmap blockBitmap = null;
    Bitmap wifiSignBitmap = null;
    /**
     * Badge drawn at the top-right corner of devices that report turbo support.
     */
    Bitmap turboBitmap = null;
    int routerWidth;
    int routerHeight;
    /**
     * Size of the full-strength signal icon, used to place and size every signal icon and its
     * backdrop square.
     */
    int wifiSignWidth;
    int wifiSignHeight;

    Paint textPaint;
    int pendingIndex = -1;
    /**
     * Degrees are turned into radians as pi / 180 * angle using this constant rather than Math.PI.
     */
    double pi = 3.1415926;
    /**
     * Degrees between neighbouring devices on the ellipse, set in layoutDevices from the number of
     * entries.
     */
    double angleStep = 0;

    /**
     * Last computed ellipse point, reused on each pass of the layout loop.
     */
    double x;
    double y;

    /**
     * Stay 0 unless cloud login puts the internet entry second-to-last; onDraw skips the cloud
     * link while either is 0.
     */
    int cloudX = 0;
    int cloudY = 0;
    /**
     * Placeholder geometry; layoutDevices replaces all four from the measured size.
     */
    int radiusY = 300;
    int radiusX = 150;
    int centerX = 200;
    int centerY = 320;

    /**
     * A value of 1 draws the internet link white; any other value draws it in the fallback colour
     * unless the login is cloud.
     */
    private int internetStatus = 0;

    private boolean blockEnabled = false;

    /**
     * Snapshot of the view size taken in layoutDevices, used to keep labels and turbo badges
     * inside the view.
     */
    private int measuredWidth= 0;
    private int measuredHeight =0;

    private OnMapClickListener clickListener = null;
    /**
     * The view's own list; the last entry is always handled as the router.
     */
    public ArrayList<AttachDevice> devices = null;
    public AttachDevice genieDevice = null;

    /**
     * moved is set by ACTION_MOVE and released by ACTION_UP; a pending long press fires only if
     * neither happened since the extender was pressed.
     */
    private boolean moved = false;
    private boolean released = true;
    /**
     * Set when a long press fires, so the following ACTION_UP reports no click; cleared at the end
     * of every ACTION_UP.
     */
    private boolean longPressFired = false;
    private Vibrator vibrator = null;
    private LongPressTask longPressTask = null;

    Context context;

    private boolean cloudLogin = false;


    /**
     * Index chosen on ACTION_DOWN, or -1; ACTION_UP reports a click only for the entry with this
     * index.
     */
    private int pressedIndex = -1;

    private int initialIndex;

    /**
     * Fill for the disc behind each icon and the square behind each signal icon; replaced by the
     * app's blue colour in the constructor.
     */
    private int accentColor = Color.WHITE;

    /**
     * Copies the caller's list into a new ArrayList, so adding or removing entries later does not
     * change the map. The AttachDevice objects themselves are shared, and layoutDevices writes
     * positions and bitmaps into them.
     */
    public DeviceMapChildView(Context context, ArrayList<AttachDevice> devices, int initialIndex,boolean loginType) {
        super(context);

        
        this.context = context;
        if (this.context != null) {
            vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        
        this.devices = new ArrayList<AttachDevice>();
        this.devices.addAll(devices);
        this.initialIndex = initialIndex;
        this.cloudLogin =loginType;


        accentColor = ContextCompat.getColor(this.context,R.color.commongenie_blue);

    }

    /**
     * Inflation constructor; it starts with an empty list and index -1.
     */
    public DeviceMapChildView(Context context, AttributeSet attrs) {
        this(context, new ArrayList<AttachDevice>(), -1,false);
        
        
        
    }

    /**
     * Runs on every measure pass. It reads the current router from RouterSession, computes the
     * ellipse, places every device and decodes its icon and signal bitmaps. Any Exception or Error
     * is printed and swallowed. The finally block always requests a redraw, even after a failure
     * part-way through.
     */
    private void layoutDevices() {
        try {

            try {
                // The blocking flag decides whether onDraw overlays the block badge on devices.
                if (RouterSession.getCurrentRouter().getBlockDeviceEnable_boolean()) {
                    blockEnabled = true;
                    blockBitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.nm_device_block);
                }
                else
                {
                    blockEnabled = false;

                }


                // horizontalPadding is later subtracted from radiusX and paddingtop from radiusY,
                // keeping icons off the view edges.
                int horizontalPadding = DeviceInfo.dpToPx( 10);
                int paddingtop = DeviceInfo.dpToPx(14);


                routerBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.nm_device_router);
                routerWidth = routerBitmap.getWidth();
                routerHeight = routerBitmap.getHeight();

                // Read here, so layoutDevices must run after super.onMeasure has set the measured
                // size, which is why onMeasure calls it.
                measuredWidth = getMeasuredWidth();
                measuredHeight = getMeasuredHeight();

                turboBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.nm_turbo_transfer);


                // Worked example: in a 1080 x 1200 view with a 200 x 160 router bitmap and
                // paddings of 30 and 42 px, radiusY = 600 - 80 - 42 = 478, radiusX = 540 - 100 -
                // 30 = 410, and the centre is (540, 600).
                radiusY = (measuredHeight / 2 - (routerHeight / 2) - paddingtop);
                radiusX = (measuredWidth / 2) - (routerWidth / 2) - horizontalPadding;
                centerX = measuredWidth / 2;
                centerY = measuredHeight / 2;


                wifiSignBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.nm_wifi_sign);
                wifiSignWidth = wifiSignBitmap.getWidth();
                wifiSignHeight = wifiSignBitmap.getHeight();

                internetStatus = RouterSession.getCurrentRouter().getInternetConnectionStatus();
                // In cloud login both the router and the genie entry take no slot, so the divisor
                // is size - 2; otherwise only the router is excluded. Integer division makes the
                // step whole degrees: 8 entries outside cloud give 360 / 7 = 51, leaving a 3
                // degree gap after the last slot.
                if(RouterSession.getLoginType() == RouterDefines.LoginType.Cloud)
                {
                    angleStep = 360 / (devices.size() - 2);
                }
                else {
                    angleStep = 360 / (devices.size() - 1);
                }
                // Counts the slots actually used, so a skipped genie entry does not leave a hole.
                int idx = 0;
                double ang = 0;
                // Devices are placed on an ellipse around the router; the last entry is the router itself
                for (int i = 0; i < devices.size() - 1; i++) {
                    AttachDevice device = devices.get(i);
                    // In cloud login the genie entry keeps the previous angle and takes no slot
                    if(!(RouterSession.getLoginType() == RouterDefines.LoginType.Cloud
                            && device != null
                            && device.getDeviceType() == NetworkMapGlobalDefines.Device_Genie)){
                        // The first placed device sits at 180 + step degrees, then each one a step
                        // further. With step 51 the angles are 231, 282, 333 and so on. Because
                        // screen y grows downward, 180 is the left side and 270 is the top, so
                        // devices run clockwise from the left.
                        ang = idx * angleStep + angleStep + 180;
                        idx++;
                    }

                    x = centerX + (radiusX * Math.cos(pi / 180 * (ang)));
                    y = centerY + (radiusY * Math.sin(pi / 180 * (ang)));

                    double innerX = centerX + ((radiusX - (routerBitmap.getWidth() / 2)) * Math.cos(pi / 180
                            * (ang)));
                    double innerY = centerY + ((radiusY - (routerBitmap.getHeight() / 2)) * Math.sin(pi / 180
                            * (ang)));

                    // Positions are truncated to int; clicked is cleared so a re-layout drops any
                    // highlight.
                    devices.get(i).x = (int) x;
                    devices.get(i).y = (int) y;
                    devices.get(i).clicked = false;
                    // Only the second-to-last entry, when it is the internet entry in cloud login,
                    // defines the cloud point a quarter of the view height above it. For example,
                    // an internet entry at y = 900 in a 1200 px view gives cloudY = 600.
                    if(RouterSession.getLoginType() == RouterDefines.LoginType.Cloud
                            && i == devices.size()-2
                            && device.getDeviceType() == NetworkMapGlobalDefines.Device_Internet){

                        cloudX = devices.get(i).x;
                        cloudY = devices.get(i).y - measuredHeight/4;
                    }


                    try {
                        // Icon priority: the genie drawable for the genie type, then the device's
                        // own resource id if positive, then DeviceCatalog's mapping of its type if
                        // positive, else the phone drawable. A decoding exception is swallowed
                        // here.
                        int resId = device.getIconRes();





                        if(device.getDeviceType() ==  NetworkMapGlobalDefines.Device_Genie){
                            device.bmp = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.common_device_genie);
                        }else if (resId > 0) {
                            device.bmp = BitmapFactory.decodeResource(context.getResources(),
                                    resId);
                        } else {
                            int code = DeviceCatalog.getDeviceTypeForCode(device.getDeviceType());
                            if (code > 0) {
                                device.bmp = BitmapFactory.decodeResource(
                                        context.getResources(), code);
                            } else {
                                device.bmp = BitmapFactory.decodeResource(
                                        context.getResources(), R.drawable.common_device_phone);
                            }
                        }

                    } catch (Exception e) {

                    }

                    // w and h come from the decoded bitmap in pixels and define both the hit box
                    // and the drawn rectangle.
                    device.w = device.bmp.getWidth();
                    device.h = device.bmp.getHeight();


                    // The stored top-left for the cloud-login genie is the left padding at a
                    // quarter of the height; onDraw and onTouchEvent rebuild its box around
                    // cloudX/cloudY instead.
                    if(RouterSession.getLoginType() == RouterDefines.LoginType.Cloud
                            && device.getDeviceType() == NetworkMapGlobalDefines.Device_Genie){
                        device.setBmpX(horizontalPadding);
                        device.setBmpY(measuredHeight/4);
                    }else {
                        // Every other icon is centred on its ellipse point.
                        device.setBmpX((int) x - device.w/2);
                        device.setBmpY((int) y - device.h/2);
                    }

                    // Any non-null connection type other than exactly "wired" gets a signal icon;
                    // this comparison is case-sensitive, while onDraw lowercases the type first.
                    if (devices.get(i).getConnectionType() != null
                            && !"wired".equals(devices.get(i).getConnectionType())) {
                        if (devices.get(i).getConnectionType() != null
                                && "3g".equals(devices.get(i).getConnectionType())) {
                            devices.get(i).wlbmp = BitmapFactory.decodeResource(
                                    context.getResources(), R.drawable.nm_wifi_sign);
                        } else {
                            String tmpStrength = devices.get(i).getSignalStrength();
                            // A missing or blank strength is shown as full signal.
                            if (tmpStrength == null || "".equals(tmpStrength.trim())) {
                                devices.get(i).wlbmp = BitmapFactory.decodeResource(
                                        context.getResources(), R.drawable.nm_wifi_sign);
                            } else {
                                // Defaults to 100, so an unparsable strength also shows the full
                                // icon after its stack trace is printed.
                                int signalStrength = 100;
                                try {
                                    signalStrength = Integer.parseInt(tmpStrength.trim());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Thresholds: below 35 uses nm_wifi_sign_2, 35 to 69 uses
                                // nm_wifi_sign_1, and 70 or more uses nm_wifi_sign; a strength of
                                // "50" therefore gets nm_wifi_sign_1.
                                if (signalStrength < 35) {
                                    devices.get(i).wlbmp = BitmapFactory.decodeResource(
                                            context.getResources(), R.drawable.nm_wifi_sign_2);
                                } else if (signalStrength >= 35 && signalStrength < 70) {
                                    devices.get(i).wlbmp = BitmapFactory.decodeResource(
                                            context.getResources(), R.drawable.nm_wifi_sign_1);
                                } else if (signalStrength >= 70) {
                                    devices.get(i).wlbmp = BitmapFactory.decodeResource(
                                            context.getResources(), R.drawable.nm_wifi_sign);
                                } else {
                                    devices.get(i).wlbmp = BitmapFactory.decodeResource(
                                            context.getResources(), R.drawable.nm_wifi_sign);
                                }
                            }
                        }
                    }






                    // If several genie entries exist, the last one wins.
                    if (devices.get(i).getDeviceType() ==  NetworkMapGlobalDefines.Device_Genie) {
                        genieDevice = devices.get(i);
                    }
                }
                try {
                    // The last entry is the router; it is pinned to the view centre rather than
                    // placed on the ellipse.
                    int index = devices.size() - 1;
                    AttachDevice device = devices.get(index);
                    device.x = centerX;
                    device.y = centerY;

                    try {
                        // Routers whose model is in RouterDefines.allorbi get an image by
                        // satellite count: 0, 1, 2, 3 and 4 each have their own drawable, and more
                        // than 4 share one. Other models use nm_router.
                        if (RouterDefines.allorbi.contains(RouterSession.getCurrentRouter().getRoutermodel())) {

                            if (RouterSession.getCurrentRouter().getCurrentSatellites_map().size() == 1) {
                                device.bmp = BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.nm_device_orbi_with_satellite);
                            } else if (RouterSession.getCurrentRouter().getCurrentSatellites_map().size() == 0) {
                                device.bmp = BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.nm_device_orbi_router);
                            } else if (RouterSession.getCurrentRouter().getCurrentSatellites_map().size() == 2) {
                                device.bmp = BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.nm_device_orbi_with_two_satellites);
                            } else if (RouterSession.getCurrentRouter().getCurrentSatellites_map().size() == 3) {
                                device.bmp = BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.nm_device_orbi_with_three_satellites);
                            } else if (RouterSession.getCurrentRouter().getCurrentSatellites_map().size() == 4) {
                                device.bmp = BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.nm_device_orbi_with_four_satellites);
                            } else if (RouterSession.getCurrentRouter().getCurrentSatellites_map().size() > 4) {
                                device.bmp = BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.nm_device_orbi_with_five_satellites);
                            } else {
                                device.bmp = BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.nm_router);
                            }


                        } else {
                            device.bmp = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.nm_router);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }


                    device.w = device.bmp.getWidth();
                    device.h = device.bmp.getHeight();

                    // The router bitmap is centred on the view centre.
                    device.setBmpX(
                            device.x - device.w/2);
                    device.setBmpY(
                            device.y - device.h/2);

                    device.clicked = false;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

                setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        } finally {
            try {
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops all click and long-click
     * callbacks.
     */
    public void addClickListener(OnMapClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Layout is redone on every measure pass, which re-decodes all bitmaps each time.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
         layoutDevices();
        
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        super.onTouchEvent(event);


        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset on each press so a stale index from an earlier gesture cannot produce a click.
            pressedIndex = -1;
            for (int i = 0; i < devices.size(); i++) {
                int touchX = devices.get(i).x;
                int touchY = devices.get(i).y;
                int offsetX = devices.get(i).w;
                int offsetY = devices.get(i).h;
                int deviceType = devices.get(i).getDeviceType();
                int borderX = devices.get(i).getBmpX();
                int borderY = devices.get(i).getBmpY();

                // The cloud genie's box is moved to cloudX/cloudY, and its x, y are overwritten so
                // drawing and hit-testing agree.
                if(RouterSession.getLoginType() == RouterDefines.LoginType.Cloud
                        && devices.get(i).getDeviceType() == NetworkMapGlobalDefines.Device_Genie){
                    borderX = cloudX - devices.get(i).w/2;
                    borderY = cloudY - devices.get(i).h/2;
                    touchX = cloudX;
                    touchY = cloudY;
                    devices.get(i).x = touchX;
                    devices.get(i).y = touchY;

                }



                if (event.getX() > borderX && event.getX() < borderX + offsetX && event.getY() > borderY && event.getY() < borderY + offsetY) {
                    // Outside edit mode, any hit entry except the internet entry can be pressed.
                    // continue lets the loop go on to an overlapping entry further down the list.
                    if (MapState.editMode == false) {
                    	if(devices.get(i).getDeviceType() !=  NetworkMapGlobalDefines.Device_Internet){

                        devices.get(i).clicked = true;
                        pressedIndex = i;
                    	}
                    	else
                    	{
    						continue;
                    	}
                    } else {
                    	// In edit mode the router, as the last index, is also excluded from
                    	// pressing, along with the internet entry.
                    	if(devices.get(i).getDeviceType() !=  NetworkMapGlobalDefines.Device_Internet)
                        {
                    		if(i==devices.size()-1)
                    		{
                    			continue;
                    		}
                    		else
                    		{
                                devices.get(i).clicked = true;
                                pressedIndex = i;
                    		}
                        }
                    	else
                    	{
                          continue;
                    	}
                    }

                    // Redraws so the pressed entry appears enlarged.
                    invalidate();

                    // Only extenders get a long press. The single LongPressTask instance is
                    // reused, with its index and type overwritten, and it runs after the platform
                    // long-press timeout.
                    if (devices.get(i).isExtender() == 1) {
                        moved = false;
                        released = false;
                        
                        if (longPressTask == null) {
                            longPressTask = new LongPressTask();
                        }
                        
                        longPressTask.index = i;
                        longPressTask.deviceType = deviceType;
                        
                        postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                    }

                    // Only the first entry that qualifies is pressed.
                    break;
                }
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean onItemClicked = false;
            
            // Set before the loop so a still-pending long press sees the release and does nothing.
            released = true;
            
            for (int i = 0; i < devices.size(); i++) {
                int touchX = devices.get(i).x;
                int touchY = devices.get(i).y;
                int offsetX = devices.get(i).w;
                int offsetY = devices.get(i).h;
                int deviceType = devices.get(i).getDeviceType();
                int borderX = devices.get(i).getBmpX();
                int borderY = devices.get(i).getBmpY();

                if(RouterSession.getLoginType() == RouterDefines.LoginType.Cloud
                        && devices.get(i).getDeviceType() == NetworkMapGlobalDefines.Device_Genie){
                    borderX = cloudX - devices.get(i).w/2;
                    borderY = cloudY - devices.get(i).h/2;
                    touchX = cloudX;
                    touchY = cloudY;
                    devices.get(i).x = touchX;
                    devices.get(i).y = touchY;

                }


                // An entry still flagged clicked also matches even if the finger has left it, so
                // the loop stops at the first entry that is either under the finger or
                // highlighted.
                if ((event.getX() > borderX && event.getX() < borderX + offsetX && event.getY() > borderY && event.getY() < borderY + offsetY) || devices.get(i).clicked) {
                    // The last argument is true only for the router index. The click is skipped
                    // when a long press already fired during this gesture.
                    if (clickListener != null && i == pressedIndex) {
                    	devices.get(i).clicked = false;
                    	invalidate();
                        if(i==devices.size() - 1)
                        {
                            if (!longPressFired) {
                                clickListener.onClick(this, i, deviceType, true);
                            } 
                        }
                        else
                        {
                            if (!longPressFired) {
                                clickListener.onClick(this, i, deviceType, false);
                            }
                        }
                        onItemClicked = true;
                    } else {
                        // Matched an entry other than the pressed one: its highlight is cleared
                        // without any callback.
                        devices.get(i).clicked = false;
                        
                        invalidate();
                    }

                    break;
                }
            }
            
            // No click was reported, so the pressed entry's highlight is cleared and pressedIndex
            // reset; after a reported click pressedIndex is left until the next ACTION_DOWN.
            if (!onItemClicked && -1 != pressedIndex) {
                devices.get(pressedIndex).clicked = false;
                
                invalidate();

                pressedIndex = -1;
            }

            longPressFired = false;
            
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Stops a pending long press from firing; moved is cleared again only on the next
            // extender press.
            moved = true;
            
            return false;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        try {
            
            
            // Accent-coloured fill shared by the icon discs and the backdrop squares behind signal
            // icons.
            Paint paintTemp = new Paint();
            paintTemp.setColor(this.accentColor);
            paintTemp.setStyle(Paint.Style.FILL);
            
            // Reassigned on every frame; the router label after the loop reuses it, together with
            // the colour and bold settings made inside the loop.
            textPaint = new Paint();
            
            final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(4f);
            linePaint.setAntiAlias(true);
            
            // Stops before the last index, which is the router drawn separately below.
            for (int i = 0; i < devices.size() - 1; i++) {
		
    			int touchX = devices.get(i).x;
                int touchY = devices.get(i).y;
                int offsetX = devices.get(i).w;
                int offsetY = devices.get(i).h;
                int borderX = devices.get(i).getBmpX();
                int borderY = devices.get(i).getBmpY();



                if(RouterSession.getLoginType() == RouterDefines.LoginType.Cloud
                        && devices.get(i).getDeviceType() == NetworkMapGlobalDefines.Device_Genie){
                    borderX = cloudX - devices.get(i).w/2;
                    borderY = cloudY - devices.get(i).h/2;
                    touchX = cloudX;
                    touchY = cloudY;
                    devices.get(i).x = touchX;
                    devices.get(i).y = touchY;

                }

                // The second-to-last entry is drawn as the internet link: a straight line from the
                // centre, white when internetStatus is 1 or the login is cloud, otherwise the
                // parsed fallback colour.
                if (i == devices.size() - 2) {

                    Paint internetLine = new Paint();
                    internetLine.setStrokeWidth(4);
                    internetLine.setAntiAlias(true);


                    if (1 == internetStatus) {
                        internetLine.setColor(Color.WHITE);
                    }else if (RouterDefines.LoginType.Cloud == RouterSession.getLoginType()) {
                        internetLine.setColor(Color.WHITE);
                    } else {
                        internetLine.setColor(Color.parseColor("#ff888d"));
                    }
                    // Cloud link: a 6-on, 10-off dashed line from the internet entry up to half
                    // its icon height below the cloud point. A signal icon is drawn at the
                    // midpoint over an accent square two thirds its size; for a 60 px icon the
                    // square is 40 px wide.
                    if(RouterSession.getLoginType() == RouterDefines.LoginType.Cloud
                            && cloudX !=0 && cloudY != 0 && devices.get(i).wlbmp != null) {

                        Path wlPath = new Path();
                        wlPath.moveTo(touchX, touchY);
                        wlPath.lineTo(cloudX, cloudY+offsetY/2);

                        DashPathEffect of = new DashPathEffect(new float[]{6, 10, 6, 10}, 1);
                        linePaint.setPathEffect(of);
                        linePaint.setAntiAlias(true);

                        if (isNetworkConnected(this.context)) {
                            linePaint.setColor(Color.WHITE);
                        } else {
                            linePaint.setColor(Color.WHITE);
                        }

                        canvas.drawPath(wlPath, linePaint);
                        canvas.drawRect((cloudX + touchX) / 2 - wifiSignWidth / 3,
                                (cloudY + touchY) / 2 - wifiSignHeight / 3,
                                (cloudX + touchX) / 2 + wifiSignWidth / 3,
                                (cloudY + touchY ) / 2  + wifiSignHeight / 3, paintTemp);
                        canvas.drawBitmap(devices.get(i).wlbmp, (cloudX + touchX)
                                        / 2 - wifiSignWidth / 2,
                                (cloudY + touchY ) / 2  - wifiSignHeight / 2, null);


                    }

                    // Drawn last, so the straight internet line lies over the cloud link's start.
                    canvas.drawLine(centerX, centerY, touchX, touchY, internetLine);
                } else {
                    // Stays (0, 0) when the connection type is null, but that case draws a
                    // straight line and never uses it.
                    float endX = 0;
                    float endY = 0;
                    if (devices.get(i).getConnectionType() != null) {
                        // control point of the curved link, pushed aside depending on the device's position
                        endX = (touchX + centerX) / 2.0f;
                        endY = (touchY + centerY) / 2.0f;
                        // Worked example: radiusX 410 gives an x offset of 82 px, and radiusY 478
                        // gives a y offset of 143.4 px.
                        float arcRatioX = 1.0f * radiusX / 5;
                        float arcRatioY = 1.5f * radiusY / 5;

                        // The bands run from 0.875 to 1.125 times the centre coordinate, for
                        // example 472.5 to 607.5 when centerX is 540. A device in the vertical
                        // band bends left, and one in the horizontal band bends up. A device in
                        // the upper-left bends right. A device with both touchX and touchY above
                        // 1.125 x centerX bends right and up. Anything else bends left and up.
                        if (touchX > ((centerX) * 3.5 / 4) && touchX < ((centerX) * 1.125)) {
                            endX = endX - arcRatioX;
                        } else if (touchY > ((centerY) * 3.5 / 4) && touchY < ((centerY) * 1.125)) {
                            endY = endY - arcRatioY;
                        } else if (touchX < ((centerX) * 3.5 / 4) && touchY < ((centerY) * 3.5 / 4)) {
                            endX = endX + arcRatioX;
                        } else if (touchX > ((centerX) * 1.125) && touchY > ((centerX) * 1.125)) {
                            endX = endX + arcRatioX;
                            endY = endY - arcRatioY;
                        } else {
                            endX = endX - arcRatioX;
                            endY = endY - arcRatioY;
                        }


                        // Lowercased here, so "WIRED" also counts as wired; every other type gets
                        // a dashed curve.
                        if (!"wired".equals(devices.get(i).getConnectionType().toLowerCase())) {

                            Path wlPath = new Path();
                            // The cloud genie gets no path start and no stroke; its link is the
                            // cloud link drawn by the internet branch.
                            if(RouterSession.getLoginType() != RouterDefines.LoginType.Cloud
                                    || devices.get(i).getDeviceType() != NetworkMapGlobalDefines.Device_Genie) {
                                wlPath.moveTo(centerX, centerY);
                            }
                            wlPath.quadTo(endX, endY, touchX, touchY);

                            // Dashes of 10 px on and 10 px off.
                            DashPathEffect of = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
                            linePaint.setPathEffect(of);
                            linePaint.setAntiAlias(true);
                            linePaint.setStrokeWidth(4);
                            if(NetworkMapGlobalDefines.Device_Genie == devices.get(i).getDeviceType()) {
                                linePaint.setColor(Color.WHITE);
                            }else {
                                linePaint.setColor(Color.WHITE);
                            }
                            if(RouterSession.getLoginType() != RouterDefines.LoginType.Cloud
                                    || devices.get(i).getDeviceType() != NetworkMapGlobalDefines.Device_Genie) {
                                canvas.drawPath(wlPath, linePaint);
                            }
                            if (devices.get(i).wlbmp != null
                                    && (RouterSession.getLoginType() != RouterDefines.LoginType.Cloud
                                            || devices.get(i).getDeviceType()
                                                    != NetworkMapGlobalDefines.Device_Genie)) {

                                // Averaging the two midpoints gives (centre + 2 x control +
                                // device) / 4, the point halfway along the quadratic curve. With
                                // centre 540, control 400 and device 300 in x, that is 410.
                                float cenEx = (centerX + endX) / 2;
                                float cenEy = (centerY + endY) / 2;
                                float existEx = (touchX + endX) / 2;
                                float existEy = (touchY + endY) / 2;

                                canvas.drawRect( (cenEx + existEx) / 2 - wifiSignWidth / 3,
                                        (cenEy + existEy) / 2 - wifiSignHeight / 3,
                                        (cenEx + existEx ) / 2  + wifiSignWidth / 3,
                                        (cenEy + existEy ) / 2  + wifiSignHeight / 3, paintTemp);
                                canvas.drawBitmap(devices.get(i).wlbmp,
                                        (cenEx + existEx) / 2 - wifiSignWidth / 2,
                                        (cenEy + existEy )/2  - wifiSignHeight / 2, null);
                            }



                        }
                        else{
                            // Wired links are the same curve drawn solid.
                            if(RouterSession.getLoginType() != RouterDefines.LoginType.Cloud
                                    || devices.get(i).getDeviceType() != NetworkMapGlobalDefines.Device_Genie) {
                                Paint linePaintWired = new Paint();
                                linePaintWired.setColor(Color.WHITE);
                                linePaintWired.setStrokeWidth(4);
                                linePaintWired.setAntiAlias(true);
                                linePaintWired.setStyle(Paint.Style.STROKE);

                                Path wlPath = new Path();
                                wlPath.moveTo(centerX, centerY);
                                wlPath.quadTo(endX, endY, touchX, touchY);

                                canvas.drawPath(wlPath, linePaintWired);
                            }


                        }
                    } else {
                        // A null connection type gets a straight dashed line instead of a curve.
                        Path wlPath = new Path();
                        wlPath.moveTo(centerX, centerY);
                        wlPath.lineTo(touchX, touchY);

                        DashPathEffect of = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
                        linePaint.setPathEffect(of);
                        linePaint.setAntiAlias(true);
                        linePaint.setStrokeWidth(4);
                        if(NetworkMapGlobalDefines.Device_Genie == devices.get(i).getDeviceType()) {
                            linePaint.setColor(Color.WHITE);
                        }else {
                            linePaint.setColor(Color.WHITE);
                        }

                        canvas.drawPath(wlPath, linePaint);
                    }
                }
                
                // A highlighted icon is drawn 8 px larger on each side, and its block badge grows
                // by 8 px per side, staying centred.
                if (devices.get(i).clicked) {
                    canvas.drawCircle(touchX, touchY, devices.get(i).bmp.getWidth() / 2, paintTemp);
                    
                    final Rect rect = new Rect(borderX - 8, borderY - 8, borderX + offsetX + 8, borderY + offsetY + 8);
                    
                    canvas.drawBitmap(devices.get(i).bmp, null, rect, null);
                    if (blockEnabled) {
                        // The block badge is shown only when the router has blocking enabled and
                        // the device reports its block flag true.
                        if (devices.get(i).getAllowOrBlock_boolean()) {
                            if (blockBitmap != null) {
                                int x = offsetX / 2 + borderX
                                        - blockBitmap.getWidth() / 2 - 8;
                                int y = offsetY / 2 + borderY
                                        - blockBitmap.getHeight() / 2 - 8;
                                int width = offsetX / 2 + borderX
                                        + blockBitmap.getWidth() / 2 + 8;
                                int height = offsetY / 2 + borderY
                                        + blockBitmap.getHeight() / 2 + 8;
                                Rect blockRect = new Rect(x, y, width, height);
                                canvas.drawBitmap(blockBitmap, null, blockRect, null);
                            }
                        }
                    }
                } else {
                    canvas.drawCircle(touchX, touchY, devices.get(i).bmp.getWidth() / 2, paintTemp);
                    
                    final Rect rect = new Rect(borderX, borderY, borderX + offsetX, borderY + offsetY);
                    
                    canvas.drawBitmap(devices.get(i).bmp, null,rect, null);

                    if (blockEnabled) {
                        if (devices.get(i).getAllowOrBlock_boolean()) {
                            if (blockBitmap != null) {
                                int x = offsetX / 2 + borderX
                                        - blockBitmap.getWidth() / 2;
                                int y = offsetY / 2 + borderY
                                        - blockBitmap.getHeight() / 2;
                                int width = offsetX / 2 + borderX
                                        + blockBitmap.getWidth() / 2;
                                int height = offsetY / 2 + borderY
                                        + blockBitmap.getHeight() / 2;
                                Rect blockRect = new Rect(x, y, width, height);
                                canvas.drawBitmap(blockBitmap, null, blockRect, null);
                            }
                        }
                    }
                }

                textPaint.setColor(Color.WHITE);
                textPaint.setAntiAlias(true);
                textPaint.setFakeBoldText(true);
                // The internet entry has no label. Names longer than 17 characters keep 16
                // characters plus "...", so a 20-character name shows as 19 characters.
                if(NetworkMapGlobalDefines.Device_Internet != devices.get(i).getDeviceType()) {
                    String nickName = devices.get(i).getName();
                    if (nickName.length() > 17) {
                        nickName = nickName.substring(0, 16) + "...";
                    }
                    textPaint.setTextSize(dpToPx(context, 12));
                    float v = textPaint.measureText(nickName);

                    // centre the label under the icon, kept inside the view
                    float x;
                    // A label wider than the icon is centred on it but pulled back from the right
                    // edge; the check below keeps it from starting left of 0.
                    if (v > offsetX) {
                        x = borderX - (v - offsetX) / 2;
                        if (x + v > measuredWidth) {
                            x = measuredWidth - v;
                        }
                    } else {
                        x = borderX + (offsetX - v) / 2;
                    }

                    if(x < 0){
                        x = 0;
                    }

                    // The baseline sits 12 dp below the icon's bottom.
                    int y = borderY + offsetY + dpToPx(context,12);
                    canvas.drawText(nickName, x, y, textPaint);
                }

                if (devices.get(i).isSupportTurbo()&&
                        (devices.get(i).getDeviceType() != NetworkMapGlobalDefines.Device_Internet)&&
                        (devices.get(i).getDeviceType() != NetworkMapGlobalDefines.Device_Genie )&&
                        turboBitmap != null
						){
                    // The badge straddles the icon's right edge and is clamped to the view width.
                    // With borderX 900, offsetX 120 and a 48 px badge, x runs 996 to 1044; in a
                    // 1040 px view that becomes 992 to 1040.
                    int x = borderX + offsetX - turboBitmap.getWidth() / 2;
                    int x1 = borderX + offsetX + turboBitmap.getWidth() / 2;
                    int y1 = turboBitmap.getHeight() + borderY;
                    if (x1 > measuredWidth) {
                        x1 = measuredWidth;
                        x = x1 - turboBitmap.getWidth();
                    }

                    Rect turboRect = new Rect(x, borderY, x1, y1);
                    canvas.drawBitmap(turboBitmap, null, turboRect, null);

                }

                // Extenders with connected devices get a white oval showing the count. It is
                // centred 20 px in from the icon's top-right corner, at least as wide as the text
                // is tall, with 12 px padding. It is pinned to y = 2 when that corner lies above
                // the view.
                if (devices.get(i).isExtender() == 1 && devices.get(i).getDeviceCount() > 0) {
                    int left = borderX + offsetX - 20;
                    int top = borderY + 20;
                    
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(Color.WHITE);
                    p.setAntiAlias(true);
                    
                    // This local paint shadows the field for the badge text only.
                    Paint textPaint = new Paint();
                    
                    textPaint.setColor(ContextCompat.getColor(context,R.color.commongenie_blue));
                    textPaint.setAntiAlias(true);
                    textPaint.setFakeBoldText(true);
                    textPaint.setTextSize(dpToPx(context, 12));
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    
                    float fontWidth = textPaint.measureText(String.valueOf(devices.get(i).getDeviceCount()));
                    float fontHeight = fm.descent - fm.ascent;
                    
                    float leftOffset = left - (fontWidth < fontHeight ? fontHeight : fontWidth) / 2 - 12;
                    float topOffset = top - fontHeight / 2 - 12;
                    float rightOffset = left + (fontWidth < fontHeight ? fontHeight : fontWidth) / 2 + 12;
                    float bottomOffset = top + fontHeight / 2 + 12;
                    
                    if (top < 0) {
                        topOffset = 2;
                        bottomOffset = topOffset + fontHeight + 24;
                    }
                    
                    RectF rect = new RectF(leftOffset, topOffset, rightOffset, bottomOffset);
                    
                    // Centres the text vertically in the oval using the font's top and bottom
                    // metrics.
                    final float baseline = topOffset + ((bottomOffset - topOffset) - fm.bottom + fm.top) / 2 - fm.top;
                    
                    canvas.drawOval(rect, p);
                    canvas.drawText(String.valueOf(devices.get(i).getDeviceCount()), left - fontWidth / 2, baseline, textPaint);
                }
            }

            // Router drawn last so it stays above every link.
            final int index = devices.size() - 1;
            int offsetX = devices.get(index).w;
            int offsetY = devices.get(index).h;
            int borderX = devices.get(index).getBmpX();
            int borderY = devices.get(index).getBmpY();
            
            if (devices.get(index).clicked) {
                canvas.drawCircle(centerX, centerY, devices.get(index).bmp.getWidth() / 2, paintTemp);
                
                final Rect rect = new Rect(borderX - 8, borderY - 8, borderX + offsetX + 8, borderY + offsetY + 8);
                
                canvas.drawBitmap(devices.get(index).bmp, null, rect, null);
            } else {
                canvas.drawCircle(centerX, centerY, devices.get(index).bmp.getWidth() / 2, paintTemp);
                // Unhighlighted, the router bitmap is drawn at its natural size from its stored
                // top-left.
                canvas.drawBitmap(devices.get(index).bmp, borderX, borderY, null);
            }
            
            String nickName = devices.get(index).getName();
            
            // Same truncation as device labels, but this label is not clamped to the view edges.
            if (nickName.length() > (17)) {
                nickName = nickName.substring(0, (17) - 1) + "...";
            }
            
            textPaint.setTextSize(dpToPx(context, 12));
            float v = textPaint.measureText(nickName);
            float x = v > offsetX ? borderX - (v - offsetX) / 2 : (offsetX - v) / 2 + borderX;
            int y = borderY + offsetY + dpToPx(context,12);
            canvas.drawText(nickName, x, y, textPaint);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; each result is also
     * logged. The context must be non-null.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            Log.i("NetStatus", "The net was connected");
            return true;
        } else {
            Log.i("NetStatus", "The net was bad!");
            return false;
        }

    }

    /**
     * Reads the platform's internal "config_showNavigationBar" flag and, when it is true, the
     * "navigation_bar_width" dimension in pixels. It returns 0 when the bar is hidden, the
     * dimension is absent or a lookup throws.
     */
    private int getNavigationBarWidth() {
        try {
            int resourceId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");

            if (getResources().getBoolean(resourceId)) {
                resourceId = getResources().getIdentifier("navigation_bar_width", "dimen", "android");
                if (resourceId > 0) {
                    return getResources().getDimensionPixelSize(resourceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
    
    /**
     * Same lookup as the width method, but for the "navigation_bar_height" dimension.
     */
    private int getNavigationBarHeight() {
        try {
            int resourceId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");

            if (getResources().getBoolean(resourceId)) {
                final int orientation = getResources().getConfiguration().orientation;

                    resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

                    if (resourceId > 0) {
                        return getResources().getDimensionPixelSize(resourceId);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, plus 0.5 gives 32.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    /**
     * Posted to this view's handler by ACTION_DOWN on an extender, so it runs on the UI thread
     * after the long-press timeout.
     */
    class LongPressTask implements Runnable {
        public int index = -1;
        public int deviceType = -1;

        @Override
        public void run() {
            try {
                // Fires only if the finger neither moved nor lifted since the press. Setting
                // longPressFired makes the next ACTION_UP skip the click. The callback's last
                // argument is always false.
                if (!moved && !released) {
                    longPressFired = true;
                    
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    
                    if (clickListener != null && index != -1 && deviceType != -1) {
                        clickListener.onLongClick(DeviceMapChildView.this, index, deviceType, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } 
        }
    }
}
