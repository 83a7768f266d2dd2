/*
 * Draws a network map centred on an extender as a custom Android view, and turns taps on its
 * device icons into listener callbacks. The device list has a fixed shape. The last entry is the
 * extender, drawn at the centre. The entry before it is the router, or the Internet node under
 * cloud login. Every earlier entry is placed on an ellipse around the centre. On each measure pass
 * layoutDevices decodes the icons and writes each device's centre, icon size and icon corner into
 * its AttachDevice; onDraw and onTouchEvent then read those stored values, so layout must run
 * before drawing or hit-testing.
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
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.networkmap.tools.NetworkMapGlobalDefines;

import java.util.ArrayList;

import unnamed.RouterSession;
import unnamed.DeviceCatalog;
import unnamed.DeviceInfo;
import unnamed.R;

public class DeviceMapExtenderChildView extends View {
    Context context = null;
    Paint textPaint = null;
    Bitmap phoneBitmap = null;
    Bitmap allowBlockBitmap = null;
    Bitmap wifiSignBitmap = null; //wifi信号图标。
    Bitmap turboBitmap = null;

    int phoneWidth, phoneHeight, wifiWidth, wifiHeight;
    int pendingIndex = -1;
    /**
     * Approximation of pi that layoutDevices uses to turn its degree angles into radians.
     */
    double pi = 3.1415926;
    /**
     * Degrees between neighbouring ring nodes. It is set with integer division, so 8 devices
     * outside cloud login give 360 / 7 = 51 rather than 51.43.
     */
    double angleStep = 0.0;
    /**
     * Scratch results of the ellipse formula for the entry being placed; each is truncated to int
     * when stored as the device's x and y.
     */
    double nodeX = 0.0;
    double nodeY = 0.0;
    /**
     * Point where a Genie device is drawn and hit-tested under cloud login: the Internet node's
     * point moved up by a quarter of the view height. Every read is guarded by the same
     * cloud-and-Genie test, so outside that case the values are ignored.
     */
    int routerX = 0, routerY = 0;
    /**
     * These defaults are overwritten from the measured view size on every layout pass.
     */
    int radiusY = 300;
    int radiusX = 150;
    int centerX = 200;
    int centerY = 320;

    private int layoutMode = 0;
    /**
     * When true, a device whose allow-or-block flag is set gets allowBlockBitmap drawn over its
     * icon, but only while that bitmap is non-null.
     */
    private boolean showAllowBlock = false;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private OnExtMapClickListener clickListener = null;
    /**
     * Ordered with the extender last and the router or Internet node second to last; layout,
     * drawing and touch handling all find these two by index.
     */
    public ArrayList<AttachDevice> devices = null;
    public AttachDevice selectedDevice = null;

    /**
     * Set by any ACTION_MOVE. It is reset only when a press lands on the router, which is the only
     * press that schedules a long-press check.
     */
    private boolean moved = false; //触点移动标记。
    /**
     * False between an ACTION_DOWN on the router and the next ACTION_UP; the long-press task fires
     * only while it is false.
     */
    private boolean upReleased = true;
    /**
     * Set when the long-press callback has fired, so the ACTION_UP that ends the same gesture
     * sends no onClick; it is cleared at the end of every ACTION_UP.
     */
    private boolean longPressFired = false;

    private Vibrator vibrator = null;
    private LongPressRunnable longPressTask = null;
    /**
     * Index of the device hit by the last ACTION_DOWN, or -1. ACTION_UP fires onClick only for
     * this index, so a finger that lands on one icon and lifts on another triggers no callback.
     */
    private int pressedIndex = -1;
    /**
     * Background colour drawn behind every icon and behind the wireless badges on the links.
     */
    private int highlightColor = Color.WHITE;

    /**
     * Inflation constructor: it leaves context and devices null. Only the four-argument
     * constructor fills the list that layout, drawing and touch handling read.
     */
    public DeviceMapExtenderChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The entries are copied into a new ArrayList but remain the same AttachDevice objects. Layout
     * therefore writes positions, bitmaps and clicked flags onto the caller's objects. nowDevices
     * must be non-null and already ordered with the extender last.
     */
    public DeviceMapExtenderChildView(Context context, ArrayList<AttachDevice> nowDevices, int layoutMode, boolean showAllowBlock) {
        super(context);
        this.context = context;
        this.showAllowBlock = showAllowBlock;
        this.layoutMode = layoutMode;
        if (this.context != null) {
            vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        devices = new ArrayList<>();
        devices.addAll(nowDevices);
        highlightColor = ContextCompat.getColor(this.context, R.color.commongenie_blue);
    }

    /**
     * Replaces any earlier listener. With none set, taps still toggle icon highlighting but no
     * callback runs.
     */
    public void addClickListener(OnExtMapClickListener listener) {
        clickListener = listener;
    }

    /**
     * Computes the ellipse from the measured size, places each ring entry on it, chooses its icon
     * and signal bitmap, then puts the extender at the centre. Results are stored on the
     * AttachDevice objects for onDraw and onTouchEvent.
     */
    private void layoutDevices() {
        //计算所需的屏幕尺寸
        int horizontalPadding = DeviceInfo.dpToPx(10);
        int iconLabelSpace = DeviceInfo.dpToPx(14);

        phoneBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_device_phone);
        phoneWidth = phoneBitmap.getWidth();
        phoneHeight = phoneBitmap.getHeight();

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        turboBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_turbo_transfer);

        // Example: if 14dp is 42 px and the phone icon is 120 px high, a 1200 px tall view gives
        // radiusY = 600 - 60 - 42 = 498.
        radiusY = viewHeight / 2 - phoneHeight / 2 - iconLabelSpace;
        radiusX = viewWidth / 2  - phoneWidth / 2 - horizontalPadding;
        centerX = viewWidth / 2; centerY = viewHeight / 2;


        //wifi信号图标
        wifiSignBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_wifi_sign);
        // The wifi icon's size is kept so onDraw can centre the signal badge on each wireless
        // link.
        wifiWidth = wifiSignBitmap.getWidth();
        wifiHeight = wifiSignBitmap.getHeight();

        //计算节点间角度和坐标
        if((RouterSession.getLoginType() == RouterDefines.LoginType.Cloud))
        {
            // Under cloud login neither the Genie entry nor the extender takes a ring slot, so the
            // circle is divided by size - 2. Otherwise only the extender is left out: five devices
            // give 360 / 4 = 90 degrees.
            angleStep = 360 / (devices.size() - 2);
        }
        else
        {
            angleStep = 360 / (devices.size() - 1);
        }
        double angle = 0.0;
        int indexAngle = 0;
        // The loop stops before the last entry; the extender is placed separately after it.
        for(int i = 0; i < devices.size() - 1; i++) {
            AttachDevice dev = devices.get(i);
            //云账号下的Genie设备沿用上一个角度
            if(!((RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) && (dev.getDeviceType() == NetworkMapGlobalDefines.Device_Genie)))
            {
                // The 180 offset starts at the left of the ellipse, and the extra angleStep moves
                // the first node one step on. With a 90 degree step, entries land at 270, 360, 450
                // and 540 degrees: top, right, bottom and left, because screen y grows downward.
                angle = indexAngle * angleStep + angleStep + 180.0;
                indexAngle = indexAngle + 1;
            }
            //calc the item position before display
            nodeX = radiusX * Math.cos(pi/180 * angle) + centerX;
            nodeY = radiusY * Math.sin(pi/180 * angle) + centerY;

            //set dev info
            devices.get(i).x = (int)nodeX;
            devices.get(i).y = (int)nodeY;
            // Every layout pass clears the pressed highlight of each ring entry.
            devices.get(i).clicked = false;

            // Under cloud login the Internet node in the second-to-last slot fixes routerX and
            // routerY, where the Genie icon is then shown.
            if((RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) && (i == devices.size() - 2)&&(dev.getDeviceType() == NetworkMapGlobalDefines.Device_Internet))//云账号时，路由器的位置调整一下
            {
                routerX = devices.get(i).x;
                routerY = devices.get(i).y - viewHeight / 4;
            }

            // Icon precedence: router connection type, then Genie device type, then the device's
            // own positive icon resource, then the catalog entry for its type code, then the phone
            // icon. Decode exceptions are swallowed.
            try {
                int iconResID = dev.getIconRes();
                if("router".equals(dev.getConnectionType())) {
                    dev.bmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_device_router);
                }
                else if(dev.getDeviceType() == NetworkMapGlobalDefines.Device_Genie)
                {
                    dev.bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_device_genie);
                }
                else {
                    if (iconResID > 0) {
                        dev.bmp = BitmapFactory.decodeResource(this.context.getResources(), iconResID);
                    } else {
                        iconResID = DeviceCatalog.getDeviceTypeForCode(dev.getDeviceType());
                        if (iconResID > 0) {
                            dev.bmp = BitmapFactory.decodeResource(context.getResources(), iconResID);
                        } else {
                            dev.bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_device_phone);
                        }
                    }
                }
            } catch (Exception ex) {
            }
            dev.w = dev.bmp.getWidth(); dev.h = dev.bmp.getHeight();
            // The stored corner centres the bitmap on (x, y); hit tests and icon drawing use it.
            dev.setBmpX(dev.x - dev.w / 2);
            dev.setBmpY(dev.y - dev.h / 2);

            // Only devices with a non-null connection type other than wired get a signal bitmap.
            // Wired and null ones keep whatever wlbmp they already hold.
            if(dev.getConnectionType() != null && !"wired".equals(dev.getConnectionType())) {
                if(dev.getConnectionType() != null && "3g".equals(dev.getConnectionType())) {
                    dev.wlbmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_wifi_sign);
                }
                else {
                    // A blank strength shows the full icon. Otherwise below 35 gives
                    // nm_wifi_sign_2, 35 to 69 gives nm_wifi_sign_1, and 70 or more gives the full
                    // icon. A value that fails to parse keeps the default 100, so "n/a" also shows
                    // the full icon.
                    String strength = dev.getSignalStrength();
                    if(strength == null || "".equals(strength.trim())) {
                        dev.wlbmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_wifi_sign);
                    }
                    else {
                        int signal = 100;
                        try {
                            signal = Integer.parseInt(strength.trim());
                        }
                        catch(Exception ex) {
                            ex.printStackTrace();
                        }
                        if(signal < 35)
                            dev.wlbmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_wifi_sign_2);
                        else if(signal >=35 && signal < 70)
                            dev.wlbmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_wifi_sign_1);
                        else if(signal >= 70)
                            dev.wlbmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_wifi_sign);
                        else
                            dev.wlbmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_wifi_sign);
                    }
                }
            }
        }//for

        //扩展器放在正中心
        try {
            // The extender always sits at the view centre. Failures here, such as an empty list,
            // are printed and layout continues.
            int i = devices.size() - 1;
            devices.get(i).x = centerX;
            devices.get(i).y = centerY;

            try {
                int iconResID = devices.get(i).getIconRes();
                if(iconResID > 0) {
                    devices.get(i).bmp = BitmapFactory.decodeResource(this.context.getResources(), iconResID);
                }
                else {
                    devices.get(i).bmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nm_extender);
                }
            } catch (Exception ex) {
            }
            devices.get(i).w = devices.get(i).bmp.getWidth(); devices.get(i).h = devices.get(i).bmp.getHeight();
            devices.get(i).setBmpX(devices.get(i).x - devices.get(i).w / 2);
            devices.get(i).setBmpY(devices.get(i).y - devices.get(i).h / 2);
            devices.get(i).clicked = false;
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        setClickable(true);

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Layout runs on every measure pass, so each pass decodes the bitmaps again and refreshes
        // all positions from the new size.
        layoutDevices();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // On press, the first device whose icon contains the touch becomes pressedIndex and is
        // highlighted.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedIndex = -1;
            for (int i = 0; i < devices.size(); i++) {
                int x = devices.get(i).x;
                int y = devices.get(i).y;
                int w = devices.get(i).w;
                int h = devices.get(i).h;
                int type = devices.get(i).getDeviceType();
                int bx = devices.get(i).getBmpX();
                int by = devices.get(i).getBmpY();
                // Under cloud login the Genie icon is tested at the shifted routerX and routerY
                // point, matching where onDraw shows it.
                if((RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) && (devices.get(i).getDeviceType() == NetworkMapGlobalDefines.Device_Genie))
                {
                    bx = routerX - devices.get(i).w / 2;
                    by = routerY - devices.get(i).h / 2;
                }

                // Bounds are strict and Internet nodes cannot be pressed. The break means earlier
                // list entries win where icons overlap.
                if (((event.getX() > bx && event.getX() < bx + w)) && (event.getY() > by && event.getY() < by + h)
                        && devices.get(i).getDeviceType() != NetworkMapGlobalDefines.Device_Internet) {
                    devices.get(i).clicked = true;
                    pressedIndex = i;
                    invalidate();
                    // Only a router in the second-to-last slot schedules a long-press check.
                    if (i == devices.size() - 2) {
                        if ("router".equals(devices.get(i).getConnectionType())) {
                            moved = false;
                            // The flags are reset before the shared runnable is retargeted and
                            // posted after the system long-press timeout.
                            upReleased = false;
                            if (longPressTask == null) {
                                longPressTask = new LongPressRunnable();
                            }
                            longPressTask.targetIndex = i;
                            longPressTask.targetType = type;
                            //触发长按时间

                            postDelayed(longPressTask,
                                    ViewConfiguration.getLongPressTimeout());
                        }
                    }
                    break;
                }
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            upReleased = true;

            // inTouch records whether the loop handled pressedIndex itself; if not, the cleanup
            // after the loop clears that highlight.
            boolean inTouch = false;
            for (int i = 0; i < devices.size(); i++) {
                int x = devices.get(i).x;
                int y = devices.get(i).y;
                int w = devices.get(i).w;
                int h = devices.get(i).h;
                int type = devices.get(i).getDeviceType();
                int bx = devices.get(i).getBmpX();
                int by = devices.get(i).getBmpY();
                if((RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) && (devices.get(i).getDeviceType() == NetworkMapGlobalDefines.Device_Genie))
                {
                    bx = routerX - devices.get(i).w / 2;
                    by = routerY - devices.get(i).h / 2;
                }

                // An entry matches if the lift point is inside its icon or it is still marked
                // pressed. So lifting outside the pressed icon still reaches it, unless an earlier
                // entry's icon lies under the finger.
                if (((event.getX() > bx && event.getX() < bx + w)
                        && (event.getY() > by && event.getY() < by + h)) || devices.get(i).clicked) {
                    // A matched entry that is not the pressed one only loses its highlight; no
                    // callback runs.
                    if (clickListener != null && i == pressedIndex) {
                        inTouch = true;
                        devices.get(i).clicked = false;
                        invalidate();
                        // The two booleans are (true, false) for the extender at the last index,
                        // (false, true) for a router in the slot before it, and (false, false) for
                        // the rest. A long press that already fired suppresses every one.
                        if (i == devices.size() - 1) {
                            //扩展器单击
                            if (!longPressFired) {
                                clickListener.onClick(this, i, type, true, false);
                            }
                        }
                        else if (i == devices.size() - 2 && "router".equals(devices.get(i).getConnectionType())) {
                            //路由器单击
                            if (!longPressFired) {
                                clickListener.onClick(this, i, type, false, true);
                            }
                        }
                        else {
                            if (!longPressFired) {
                                clickListener.onClick(this, i, type, false, false);
                            }
                        }
                    } else {
                        devices.get(i).clicked = false;
                        invalidate();
                    }
                    break;
                }
            }

            // Clears the highlight of a press that no matching entry resolved, so no icon stays
            // enlarged after the finger lifts.
            if (!inTouch && (-1 != pressedIndex)) {
                devices.get(pressedIndex).clicked = false;
                invalidate();
                pressedIndex = -1;
            }

            longPressFired = false;
        }

        //检测到MOVE事件，不是点击事件
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Any movement marks the gesture as not a long press; the pending runnable checks this
            // flag when it runs.
            moved = true;
        }

        return false;
    }

    /**
     * Draws each ring entry with its link to the centre, icon, label and badges, then draws the
     * extender last so its icon covers the ends of the links. Any exception is printed and ends
     * this frame's drawing.
     */
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        try {
            Paint bgPaint = new Paint();
            bgPaint.setColor(highlightColor);

            textPaint = new Paint();
            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(3);

            for (int i = 0; i < devices.size() - 1; i++) {
                int x = devices.get(i).x;
                int y = devices.get(i).y;
                int w = devices.get(i).w;
                int h = devices.get(i).h;
                int bx = devices.get(i).getBmpX();
                int by = devices.get(i).getBmpY();

                if((RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) && (devices.get(i).getDeviceType() == NetworkMapGlobalDefines.Device_Genie))
                {
                    bx = routerX - devices.get(i).w / 2;
                    by = routerY - devices.get(i).h / 2;
                }
                // The router link is a dashed white curve from the centre, with its control point
                // at three quarters of centerX and of the router's y.
                if((i == devices.size() - 2) && "router".equals(devices.get(i).getConnectionType())) {
                    //设置虚框画笔（用于画路由器到扩展器的指向连线。）
                    Paint routerLinePaint = new Paint();
                    routerLinePaint.setColor(Color.WHITE);
                    routerLinePaint.setStyle(Paint.Style.STROKE);
                    routerLinePaint.setStrokeWidth(4);
                    routerLinePaint.setAntiAlias(true);
                    routerLinePaint.setPathEffect(new DashPathEffect(new float[] {10, 10, 10, 10}, 1));
                    routerLinePaint.setAntiAlias(true);

                    Path path = new Path();
                    path.moveTo(centerX,centerY);
                    path.quadTo(centerX * 3f / 4f, y * 3f / 4f, x, y);
                    c.drawPath(path, routerLinePaint);

                    String devName = devices.get(i).getName();
                    // Names over 17 characters become their first 16 plus an ellipsis.
                    if(devName.length() > 17)
                        devName = devName.substring(0, 16) + "...";

                    if (viewHeight < viewWidth) {
                    }
                    float leftX = bx;
                    textPaint.setTextSize(DeviceInfo.dpToPx(12));
                    float textWidth = textPaint.measureText(devName);
                    // Centres the label under the icon: a 200 px label under a 120 px icon starts
                    // (200 - 120) / 2 = 40 px left of the icon.
                    if (textWidth > w) {
                        leftX = bx - (textWidth - w) / 2;
                    } else {
                        leftX = bx + (w - textWidth) / 2;
                    }
                    c.drawText(devName, leftX, by + h + DeviceInfo.dpToPx(12), textPaint);
                } else {
                    if(devices.get(i).getConnectionType() != null) {
                        // The control point starts at the midpoint of centre and node, then moves
                        // by rdx or rdy depending on where the node lies relative to the centre,
                        // so links bend rather than run straight. With radiusX 400 and radiusY
                        // 500, rdx is 80 and rdy is 150.
                        float pointX = (centerX + x) / 2.0f;
                        float pointY = (centerY + y) / 2.0f;
                        float rdx = radiusX * 1.0f / 5.0f;
                        float rdy = radiusY * 1.5f / 5.0f;
                        // A node within an eighth of centerX of the vertical centre line bends
                        // left; one near the centre row bends upward.
                        if((x > centerX * 7/8f && x < centerX * 9/8f)) {
                            pointX = pointX - rdx;
                        }
                        else if((y > centerY * 7/8f && y < centerY * 9/8f)) {
                            pointY = pointY - rdy;
                        }
                        else if((x < centerX * 7/8f && y < centerY * 7/8f)) {
                            pointX = pointX + rdx;
                        }
                        else if((x > centerX * 9/8f && y > centerX * 9/8f)) {
                            pointX = pointX + rdx; pointY = pointY - rdy;
                        } else {
                            pointX = pointX - rdx; pointY = pointY - rdy;
                        }

                        if(!"wired".equals(devices.get(i).getConnectionType().toLowerCase())) {
                            Path route2ExtLinkPath = new Path();
                            //-- Draw color line
                            if (!(
                                    !(devices.get(i).getMAC() == null) && (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) && devices.get(i).getMAC().toLowerCase().equals(DeviceInfo.getMacAddress().toLowerCase()) && (devices.get(i).getDeviceType() == NetworkMapGlobalDefines.Device_Genie)))
                                route2ExtLinkPath.moveTo(centerX,centerY);
                            route2ExtLinkPath.quadTo(pointX, pointY, x, y);
                            linePaint.setPathEffect(new DashPathEffect(new float[] {10, 10, 10, 10}, 1));
                            linePaint.setStrokeWidth(4);
                            linePaint.setAntiAlias(true);
                            if(NetworkMapGlobalDefines.Device_Genie == devices.get(i).getDeviceType()) {
                                linePaint.setColor(Color.WHITE);
                            }
                            else {
                                linePaint.setColor(Color.WHITE);
                            }
                            if (!(
                                    !(devices.get(i).getMAC() == null) && (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) && devices.get(i).getMAC().toLowerCase().equals(DeviceInfo.getMacAddress().toLowerCase()) && (devices.get(i).getDeviceType() == NetworkMapGlobalDefines.Device_Genie)))
                                c.drawPath(route2ExtLinkPath, linePaint);

                            //-- Draw Wireless mark
                            if ((devices.get(i).wlbmp != null) && (!(
                                    !(devices.get(i).getMAC() == null) && (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) && devices.get(i).getMAC().toLowerCase().equals(DeviceInfo.getMacAddress().toLowerCase()) && (devices.get(i).getDeviceType() == NetworkMapGlobalDefines.Device_Genie)))) {
                                // Averaging the two half-way points gives the quadratic curve's
                                // point at t = 0.5, (P0 + 2P1 + P2) / 4, so the badge sits exactly
                                // on the drawn link.
                                float wBgLeft = (centerX + pointX)/2, wBgTop = (centerY + pointY)/2;
                                float wBgRight = (x + pointX)/2, wBgBottom = (y + pointY)/2;
                                float wbL = (wBgLeft + wBgRight)/2; float wbT = (wBgTop + wBgBottom)/2;
                                float wbR = (wBgLeft + wBgRight)/2; float wbB = (wBgTop + wBgBottom)/2;
                                // The background square is two thirds of the wifi icon's size, for
                                // example 40 px wide for a 60 px icon, centred at the same point
                                // as the icon.
                                c.drawRect(wbL - wifiWidth / 3, wbT - wifiHeight / 3, wbR + wifiWidth / 3, wbB + wifiHeight / 3, bgPaint);
                                c.drawBitmap(devices.get(i).wlbmp, (wBgLeft + wBgRight)/2 - wifiWidth / 2, (wBgTop + wBgBottom)/2 - wifiHeight / 2, null);
                            }
                        } else {
                            //绘制Wired设备到扩展器的连线。
                            //设置实线画笔
                            Paint wiredLinePaint = new Paint();
                            wiredLinePaint.setColor(Color.WHITE);
                            wiredLinePaint.setStrokeWidth(4);
                            wiredLinePaint.setAntiAlias(true);
                            wiredLinePaint.setStyle(Paint.Style.STROKE);

                            Path wiredPath = new Path();
                            wiredPath.moveTo(centerX,centerY);
                            wiredPath.quadTo(pointX, pointY, x, y);
                            c.drawPath(wiredPath, wiredLinePaint);
                        }
                    } else {
                        // A device with no connection type is joined by a straight dashed line
                        // instead of a curve.
                        Path linePath = new Path();
                        linePath.moveTo(centerX, centerY);
                        linePath.lineTo(x, y);
                        linePaint.setPathEffect(new DashPathEffect(new float[] {10, 10, 10, 10}, 1));
                        linePaint.setStrokeWidth(4);
                        linePaint.setAntiAlias(true);
                        if(NetworkMapGlobalDefines.Device_Genie == devices.get(i).getDeviceType()) {
                            linePaint.setColor(Color.WHITE);
                        }
                        else {
                            linePaint.setColor(Color.WHITE);
                        }
                        c.drawPath(linePath, linePaint);
                    }
                }

                // A pressed icon is drawn 8 px larger on every side, over a highlight circle whose
                // radius is half the bitmap width.
                if (devices.get(i).clicked) {
                    c.drawCircle(x, y, devices.get(i).bmp.getWidth() / 2, bgPaint);

                    Rect bmpRect = new Rect(bx - 8, by - 8, bx + w + 8, by + h + 8);
                    c.drawBitmap(devices.get(i).bmp, null, bmpRect, null);

                    if (showAllowBlock && devices.get(i).getAllowOrBlock_boolean()) {
                        if (allowBlockBitmap != null) {
                            // The allow-or-block overlay is centred on the icon and grows by the
                            // same 8 px while the icon is pressed.
                            int left = w / 2 + bx - allowBlockBitmap.getWidth() / 2 - 8;
                            int top = h / 2 + by - allowBlockBitmap.getHeight() / 2 - 8;
                            int right = w / 2 + bx + allowBlockBitmap.getWidth() / 2 + 8;
                            int bottom = h / 2 + by + allowBlockBitmap.getHeight() / 2 + 8;
                            Rect ableRect = new Rect(left, top, right, bottom);
                            c.drawBitmap(allowBlockBitmap, null, ableRect, null);
                        }
                    }
                } else {
                    c.drawCircle(x, y, devices.get(i).bmp.getWidth() / 2, bgPaint);

                    Rect bmpRect = new Rect(bx, by, bx + w, by + h);
                    c.drawBitmap(devices.get(i).bmp, null, bmpRect, null);

                    if (showAllowBlock && devices.get(i).getAllowOrBlock_boolean()) {
                        if (allowBlockBitmap != null) {
                            int left = w / 2 + bx - allowBlockBitmap.getWidth() / 2;
                            int top = h / 2 + by - allowBlockBitmap.getHeight() / 2;
                            int right = w / 2 + bx + allowBlockBitmap.getWidth() / 2;
                            int bottom = h / 2 + by + allowBlockBitmap.getHeight() / 2;
                            Rect ableRect = new Rect(left, top, right, bottom);
                            c.drawBitmap(allowBlockBitmap, null, ableRect, null);
                        }
                    }
                }

                //绘制当前设备的名称
                textPaint.setColor(Color.WHITE);
                textPaint.setAntiAlias(true);
                textPaint.setFakeBoldText(true);

                String devName = devices.get(i).getName();
                if(devName != null && devName.length() > 17)
                    devName = devName.substring(0, 16) + "...";
                // A null name is drawn as an empty label.
                if(devName == null) devName = "";

                if (viewHeight < viewWidth) {
                }
                float leftX = bx;
                textPaint.setTextSize(DeviceInfo.dpToPx(12));
                float textWidth = textPaint.measureText(devName);
                if (textWidth > w) {
                    leftX = bx - (textWidth - w) / 2;
                    // A label wider than its icon is kept inside the view: it is pushed left if it
                    // would pass the right edge, and clamped at 0 on the left.
                    if (leftX + textWidth > viewWidth) {
                        leftX = viewWidth - textWidth;
                    }
                } else {
                    leftX = bx + (w - textWidth) / 2;
                }
                if (leftX < 0){leftX = 0;}

                c.drawText(devName, leftX, by + h + DeviceInfo.dpToPx(12), textPaint);

                //绘制Turbo图标
                if(devices.get(i).isSupportTurbo() && devices.get(i).getDeviceType() != NetworkMapGlobalDefines.Device_Internet  && devices.get(i).getDeviceType() != NetworkMapGlobalDefines.Device_Genie) {
                    if (turboBitmap != null) {
                        int left = bx + w - turboBitmap.getWidth() / 2;
                        int right = bx + w + turboBitmap.getWidth() / 2;
                        int bottom = turboBitmap.getHeight() + by;

                        // If the mark would pass the right edge, it is moved to end exactly at the
                        // view's width.
                        if(right > viewWidth) {
                            left = viewWidth - turboBitmap.getWidth();
                            right = viewWidth;
                        }

                        Rect transRect = new Rect(left, by, right, bottom);
                        c.drawBitmap(turboBitmap, null, transRect, null);

                    }
                }

                if((i == devices.size() - 2) && "router".equals(devices.get(i).getConnectionType())) {
                    //绘制设备数量提示
                    if (devices.get(i).getDeviceCount() > 0) {
                    //绘制设备数量提示角标
                    int tx = bx + w - 20;
                    int ty = by + 20;
                    Paint circlePaint = new Paint();
                    circlePaint.setStyle(Paint.Style.FILL);
                    circlePaint.setColor(Color.WHITE);  //填充颜色
                    circlePaint.setAntiAlias(true); //消除锯齿

                    Paint countPaint = new Paint();
                    countPaint.setColor(ContextCompat.getColor(context, R.color.commongenie_blue));
                    countPaint.setAntiAlias(true); //消除锯齿
                    countPaint.setFakeBoldText(true);
                    countPaint.setTextSize(DeviceInfo.dpToPx(12));    //设置字体大小
                    Paint.FontMetrics fontMetrics = countPaint.getFontMetrics();  //获取与字体相关的度量信息
                    String conutText = String.valueOf(devices.get(i).getDeviceCount());
                    float countWidth = countPaint.measureText(conutText);  //获取当前文字的宽度
                    float countHeight = (fontMetrics.descent - fontMetrics.ascent);
                    float gapSpace = 12;
                    // The oval's inner size is the larger of text width and height, so a single
                    // digit gets a near-circle and longer counts get a wider oval.
                    float cR = countWidth < countHeight? countHeight:countWidth;
                    float cR_X = tx - cR / 2 - gapSpace;
                    float cR_Y = ty - countHeight / 2 - gapSpace;
                    float cC_X = tx + cR / 2 + gapSpace;
                    float cC_Y = ty + countHeight / 2 + gapSpace;
                    // An oval that would start above the view is pinned 2 px from the top, keeping
                    // its height.
                    if(cR_Y < 0) {
                        cR_Y = 2f;
                        cC_Y = countHeight + gapSpace + gapSpace + 2f;
                    }
                    RectF rectF = new RectF(cR_X, cR_Y, cC_X, cC_Y);
                    c.drawOval(rectF, circlePaint);
                    // Places the text's top-to-bottom box in the middle of the oval: half the
                    // leftover height, plus the oval top, minus the negative font top.
                    float textY = (cC_Y - cR_Y - fontMetrics.bottom + fontMetrics.top)/2 + cR_Y  - fontMetrics.top;
                    c.drawText(String.valueOf(devices.get(i).getDeviceCount()), tx - countWidth / 2, textY, countPaint);
                    }
                }
            }

            //绘制扩展器
            int i = devices.size() - 1;
            int x = devices.get(i).x;
            int y = devices.get(i).y;
            int w = devices.get(i).w;
            int h = devices.get(i).h;
            int bx = devices.get(i).getBmpX();
            int by = devices.get(i).getBmpY();

            if(devices.get(i).clicked) {
                c.drawCircle(centerX, centerY, devices.get(i).bmp.getWidth() / 2, bgPaint);
                Rect bmpRect = new Rect(bx - 8, by - 8, bx + w + 8, by + h + 8);
                c.drawBitmap(devices.get(i).bmp, null, bmpRect, null);
            } else {
                c.drawCircle(centerX, centerY, devices.get(i).bmp.getWidth() / 2, bgPaint);
                // An unpressed extender is drawn at its natural size at its stored corner.
                c.drawBitmap(devices.get(i).bmp, bx, by, null);
            }

            //绘制当前设备的名称
            String devName = devices.get(i).getName();
            if(devName.length() > 17)
                devName = devName.substring(0, 16) + "...";

            if (viewHeight < viewWidth) {
            }
            float leftX = bx;
            textPaint.setTextSize(DeviceInfo.dpToPx(12));
            float textWidth = textPaint.measureText(devName);
            // Same centring rule as the ring labels, but without the clamping to the view edges.
            if (textWidth > w) {
                leftX = bx - (textWidth - w) / 2;
            } else {
                leftX = bx + (w - textWidth) / 2;
            }
            c.drawText(devName, leftX, by + h + DeviceInfo.dpToPx(12), textPaint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delayed check posted by ACTION_DOWN on the router. It reports a long press only if the
     * finger has neither moved nor lifted, and sets longPressFired so the following ACTION_UP
     * sends no onClick. The target index and type are overwritten on each new press, because
     * onTouchEvent reuses one instance.
     */
    class LongPressRunnable implements Runnable {
        public int targetIndex = -1;
        public int targetType = -1;
        //触发后调用
        @Override
        public void run() {
            try {
                if (!moved && !upReleased) {
                    longPressFired = true;
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    if ((clickListener != null) && (targetIndex != -1) && (targetType != -1)) {
                        // Uses the same (false, true) flag pair that onClick uses for the router.
                        clickListener.onLongClick(DeviceMapExtenderChildView.this, targetIndex, targetType, false, true);
                    }
                }
            } catch (Exception ex) {ex.printStackTrace();}
        }
    }
}
