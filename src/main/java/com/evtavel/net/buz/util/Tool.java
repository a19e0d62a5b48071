/*
 * Static helpers used across the app, most of which depend on the application Context that init
 * must store before they run. Small pure functions handle strings, phone numbers, hashes, time
 * formatting and pixel conversion. Location and city state is saved and read through LocalValue
 * keys, so getIsCityRemider, isSameCity and the city getters all read what the save methods wrote.
 * Countdown timers drive TextViews and keep their running timer in the view's tag. Call and SMS
 * helpers check runtime permissions first, and an instance of the class only serves as the
 * EasyPermissions callback receiver.
 */
package com.evtavel.net.buz.util;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.AgentStateChangeEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.CountDownListence;
import com.evtavel.net.buz.listener.LocSpaceBigListence;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.CountDown;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.umeng.socialize.utils.ContextUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Tool implements EasyPermissions.PermissionCallbacks {
    /**
     * Fixed message text shown by callers when a request fails.
     */
    public static String ERROR_STE = "网络故障";
    /**
     * Application Context stored by init; every helper that reads context or getContext() needs
     * init to have run first.
     */
    private static Context context;
    /**
     * Latest timer started by either doCountDown overload; each new start replaces the previous
     * reference.
     */
    public static CountDown countDown;
    /**
     * Latest timer started by doYuYinDown.
     */
    public static CountDown yuYinDown;


    /**
     * Request code passed to EasyPermissions by requestCallPhonePermission and named in its
     * AfterPermissionGranted annotation.
     */
    private static final int OPEN_READ_PHONE_STATE = 124;
    private static final int OPEN_SEND_SMS_STATE = 188;
    private static final int OPEN_WRITE_STATE = 888;

    public static String[] parentTypeS = {
            "circle", "moment", "topic", "community", "activity", "house", "group", "user", "service"
    };

    /**
     * Stores the application Context rather than the given one, so an Activity passed here is not
     * held by this static field.
     */
    public static void init(Context context) {
        Tool.context = context.getApplicationContext();

    }

    public static Context getContext() {
        return context;
    }

    /**
     * Unlike isEmpty, trim() removes every character up to U+0020, so any control-character-only
     * string also counts as blank.
     */
    public static boolean isEmptyStr(String s) {
        return (s == null || TextUtils.isEmpty(s.trim()));
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Delegates the whole check to HouseReleaseTool.
     */
    public static boolean checkMapValue(Map params) {
        return HouseReleaseTool.checkMapValue(params);
    }

    /**
     * Checks entries in the map's iteration order and stops at the first blank value. It then
     * shows a toast naming that key, clears the caller's whole map and returns false. An empty map
     * returns true.
     */
    public static boolean checkMapValue2(Map params) {

        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        Map.Entry<String, String> next;
        while (iterator.hasNext()) {
            next = iterator.next();
            if (isEmpty(next.getValue())) {
                ToastUtil.show(next.getKey() + "不能为空");
                // Clearing mutates the caller's map, so the caller has to rebuild its parameters
                // before it retries.
                params.clear();
                return false;
            }
        }

        return true;
    }

    public static boolean isEmpty(String input) {
        if (input == null || "".equals(input))
            return true;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns Base64 JPEG data, lowering quality until the data is at most about 200 KB.
     */
    public static String bitmaptoString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        int quality = 100;
        // The shift divides by 1024 and truncates, so data of up to 205,823 bytes passes (205,823
        // >> 10 = 200). The first pass recompresses at 100. Later passes use 97, 94 and so on down
        // to 1, and then the quality <= 0 check ends the loop even when the data is still larger.
        while (bStream.toByteArray().length >> 10 > 200) {// 循环判断如果压缩后图片是否大于200kb,大于继续压缩
            if (quality <= 0)
                break;
            bStream.reset();// 重置即清空bStream

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bStream);// 这里压缩quality%，把压缩后的数据存放到bStream中
            quality -= 3;// 每次都减少3
        }
        byte[] bytes = bStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output.
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    private static final Pattern emailer = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    private static final Pattern tel_cm = Pattern
            .compile("^1(3[4-9]|4[7]|5[0-27-9]"
                    + "|7[08]|8[2-478])\\d{8}$");
    private static final Pattern tel_cu = Pattern
            .compile("^1(3[0-2]|4[5]|5[56]|7[0156]|8[56])\\d{8}$");
    private static final Pattern tel_ct = Pattern
            .compile("^1(3[3]|4[9]|53|7[037]|8[019])\\d{8}$");
    /**
     * Accepts any 11-digit number that starts with 1, such as 19912345678.
     */
    private static final Pattern new_tel = Pattern.compile("^1[0-9]{10}$");
    /**
     * Also accepts landline numbers with an area code and a hyphen, such as 010-12345678.
     */
    private static final Pattern tel = Pattern
            .compile("(^((0\\d{2,3}-\\d{7,8})|(1[3584]\\d{9}))$)");

    /**
     * Returns false for null or blank input. Otherwise it returns true when any of the five
     * patterns matches the whole string.
     */
    public static boolean isPhone(String phone) {
        if (phone == null || phone.trim().length() == 0)
            return false;

        return (tel_cm.matcher(phone).matches()
                || tel_cu.matcher(phone).matches()
                || tel_ct.matcher(phone).matches()
                || Tool.tel.matcher(phone).matches()
                || Tool.new_tel.matcher(phone).matches());

    }

    /**
     * Returns the lowercase 32-character hex MD5 of the UTF-8 bytes, with a null input failing on
     * getBytes.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 so that every byte gives two hex digits. For example, 0x0A
            // becomes "0a" rather than "a".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Uses the app-specific external directory. When that is unavailable (null), it falls back to
     * a directory of the same name under internal storage and creates it.
     */
    public static File getUsefulExternalDir(String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirName);
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Rounds to the nearest pixel. For example, 10.5dp at density 1.5 gives 15.75 + 0.5 = 16.25,
     * which becomes 16.
     */
    public static int dip2px(float dpValue) {

        final float scale = getContext().getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);

    }

    public static float px2dip(float pxValue) {

        final float scale = getContext().getResources().getDisplayMetrics().densityDpi;

        // densityDpi / 160 is the density factor, computed in float because scale is a float. For
        // example, 90px at 320 dpi gives 90 / 2.0 = 45.
        return pxValue / (scale / 160);

    }

    /**
     * Scales a size measured on a 750 x 1334 layout to the real screen size held in ScreenUtil.
     * For example, num 375 with width true on a 1080-wide screen gives 540.
     */
    public static int getPx(int num, boolean width) {
        if (width) {
            double ratio = (double) 1.0f * num / 750;
            return (int) (ratio *  (double) ScreenUtil.screenWidth);
        } else {
            double ratio = (double) 1.0f * num / 1334;
            return (int) (ratio *  (double) ScreenUtil.screenHeight);
        }
    }

    /**
     * Formats milliseconds as HH:mm:ss, and hours are not wrapped at 24.
     */
    public static String stringForTime(long timeMs) {
        double d = (double) timeMs;
        // Rounds to the nearest second. For example, 3,661,500 ms gives 3662 s, which is
        // "01:01:02".
        int totalSeconds = (int) ((d / 1000.0) + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Leaves out the hour part below one hour. For example, 125 gives "02:05" and 3725 gives
     * "01:02:05".
     */
    public static String getTime(int duration) {
        StringBuilder sb = new StringBuilder();
        int min = 0, hour = 0, sec = 0;
        if (duration >= 60) {
            min = duration / 60;
            sec = duration % 60;
        } else {
            sec = duration;
        }
        if (min >= 60) {
            hour = min / 60;
            min = min % 60;
        }

        if (hour > 0) {
            if (hour < 10)
                sb.append("0");
            sb.append(hour);
            sb.append(':');
        }

        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        sb.append(':');
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }

    /**
     * Returns an uppercase index letter. A leading ASCII letter is used as it is; otherwise the
     * first letter of the PinYinUtils result is used, or "Z" when that result is null. An empty
     * data string throws StringIndexOutOfBoundsException from substring(0, 1).
     */
    public static String hanziToPinyin(String data) {
        String result;
        String zz = "[a-zA-Z]";
        Pattern p = Pattern.compile(zz);
        Matcher m = p.matcher(data.substring(0, 1));
        if (m.matches()) {
            result = data.substring(0, 1).toUpperCase();
        } else {
            String pinyin = PinYinUtils.transformPinYin(data);
            if (pinyin == null) {
                pinyin = "Z";
            }
            result = pinyin.substring(0, 1).toUpperCase();
        }
        return result;
    }


    /**
     * 展示键盘
     *
     * @param et
     */
    public static void showSoftInput(final EditText et) {
        // Waits 200 ms on a background thread before showing the keyboard, so the EditText has
        // time to be attached and focused.
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(200);
                // post runs the input-method call on the view's UI thread, because sleeping there
                // would block the UI.
                et.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et, 0);
                        // Moves the caret to the end of the current text.
                        et.setSelection(et.getText().toString().length());
                    }
                });
            }
        }.start();
    }


    /**
     * 隐藏键盘 输入法
     */
    public static void hideSoftInput(View v) {
        // Needs a view that is attached to a window, because the window token identifies which
        // keyboard to hide.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Sends an SMS directly through SmsManager instead of opening a composer.
     */
    public static void sendMobileMsg(String telPhone, String content, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        SmsManager smsManager = SmsManager.getDefault();

        // Text longer than 70 characters is split by divideMessage into parts. Every part shares
        // the same sentIntent, and no delivery intents are passed on this path.
        if (content.length() > 70) {
            ArrayList<String> contents = smsManager.divideMessage(content);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            for (int i = 0; i < contents.size(); i++)
                sentIntents.add(sentIntent);

            smsManager.sendMultipartTextMessage(telPhone, null, contents,
                    sentIntents, null);
        } else {
            smsManager.sendTextMessage(telPhone, null, content, sentIntent, deliveryIntent);
        }
    }

    /**
     * Clears the account-scoped and cached values from LocalValue and from the IM UI kit cache,
     * then logs out of the NIM SDK.
     */
    public static void loginOut() {
        UserInfoValue.delete();
        LocalValue.deleteSingleString(UserInfoValue.getMyAccId() + "verify");
        LocalValue.deleteSingleString("loginRes");

        LocalValue.deleteSingleString("userInfo");
        DLog.log("1010101010");
        LocalValue.deleteSingleString("CONTACT_LIST");

        LocalValue.deleteSingleString("type");
        LocalValue.deleteSingleString("top");
        LocalValue.deleteSingleString("cancel_top");
        LocalValue.deleteSingleString("delete_chat");

        LocalValue.deleteCommonString("1");
        LocalValue.deleteSingleString("friend_alias");
        LocalValue.deleteSingleString("phone_contact");

        LocalValue.deleteSingleString("close_chat");
        com.netease.nim.uikit.evtavel.LocalValue.deleteSingleObject(context, "msgList", String.class);

        //关闭IM连接，清理SDK数据
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Saves the city and address of a GPS fix under gps_city_name and gps_city_address.
     */
    private static void saveGpsCityName(LocUtil.LocBean locBean) {
        String city = locBean.city;
        DLog.log("存储了gps城市   gpsCityName=  " + city);
        LocalValue.saveSingleString("gps_city_name", city);
        LocalValue.saveSingleString("gps_city_address", locBean.address);
    }

    /**
     * Returns "" when nothing is stored or the stored value is blank.
     */
    public static String getGpsCityName() {
        String str = LocalValue.getSingleString("gps_city_name");
        return isEmptyStr(str) ? "" : str;
    }

    /**
     * Stores the latitude and longitude as decimal strings and then the city, and marks that a GPS
     * fix has happened so judgeHadGps returns true.
     */
    public static void saveGpsLanLogAndCityName(LocUtil.LocBean locBean) {
        double lan = locBean.lat;
        double log = locBean.lon;
        String lanStr = lan + "";
        String logStr = log + "";
        LocalValue.saveSingleString("gps_lan", lanStr);
        LocalValue.saveSingleString("gps_log", logStr);
        saveGpsCityName(locBean);
        saveHadGpsLocation(true);
    }

    /**最后一次GPs定位的地点，*/
    public static void saveLastGpsCityName(String cityName){

        // Skips the write when the stored value already equals cityName. A null cityName equals
        // the "" that getLastGpsCityName returns for a missing key only if TextUtils.equals
        // agrees, which it does not for null versus "".
        if (TextUtils.equals(getLastGpsCityName(), cityName)){
            //缓存和要存入的相等，不存储
            return;
        }

        LocalValue.saveSingleString("last_gps_city_name", cityName);
    }

    public static String getLastGpsCityName(){
        String loc = LocalValue.getSingleString("last_gps_city_name");
        return loc == null ? "" : loc;
    }


    /**判断最后一次定位的地点和之前缓存的是否一样，不一样就表示此次定位是一个有效定位*/
    public static boolean getIsCityRemider(){

        // Compares the previous GPS city with the latest one and decides whether to prompt for a
        // city switch.
        String lastGpsCity = getLastGpsCityName();//最后记录的定位
        String gpsCity = getGpsCityName(); //此次定位的地点


        // On the first run nothing has been recorded yet, so it saves the current GPS city as the
        // baseline and never prompts.
        if (TextUtils.isEmpty(lastGpsCity)){
            Tool.saveLastGpsCityName(gpsCity);
            return false;
        }

        // App city is the city the user chose, saved by saveCityNameId.
        String appCity = Tool.getCityName(); //   APP当前的城市

        boolean remind = false;

        //缓存和要存入的不一样表示用户此次定位和上次不一样，就以新的定位为准
        if (!TextUtils.equals(lastGpsCity, gpsCity)){
            // Updates the baseline whenever the GPS city changes, so the same change prompts at
            // most once. For example, with last "A", GPS "B" and app "A", this call returns true.
            // The next call sees last "B" and returns false.
            Tool.saveLastGpsCityName(gpsCity);

            //此次定位和应用城市不一样就触发提醒框
            if (!TextUtils.equals(appCity, gpsCity)){
                remind = true;
            }
        }

        return remind;
    }

    public static void saveHadGpsLocation(boolean hadOK) {
        LocalValue.putBoolean("gps_had_ok", hadOK);
    }

    public static boolean judgeHadGps() {
        return LocalValue.getBoolean("gps_had_ok", false);
    }

    /**
     * Always returns two entries, latitude then longitude, with "" standing in for a missing
     * value.
     */
    public static List<String> getGpsLanLog() {
        List<String> list = new ArrayList<>();
        String lanStr = LocalValue.getSingleString("gps_lan");
        String logStr = LocalValue.getSingleString("gps_log");
        lanStr = (lanStr == null) ? "" : lanStr;
        logStr = (logStr == null) ? "" : logStr;
        list.add(lanStr);
        list.add(logStr);
        return list;
    }

    /**
     * Copies the current name and id to the old_ keys before overwriting them, so the order of
     * these lines keeps the previous selection. Null arguments are stored as "".
     */
    public static void saveCityNameId(String cityName, String cityId) {
        LocalValue.saveSingleString("old_city_name", getCityName());
        LocalValue.saveSingleString("old_city_id", getCityId());
        LocalValue.saveSingleString("city_name", cityName == null ? "" : cityName);
        LocalValue.saveSingleString("city_id", cityId == null ? "" : cityId);
    }

    public static String getCityName() {
        String str = LocalValue.getSingleString("city_name");
        return isEmptyStr(str) ? "" : str;
    }

    public static String getCityId() {
        String str = LocalValue.getSingleString("city_id");
        return isEmptyStr(str) ? "" : str;
    }

    public static void saveCityLanLog(String lan, String log) {
        DLog.log("存储了app经纬度   lan=  " + lan + "  log==" + log);
        LocalValue.saveSingleString("city_lat", lan == null ? "" : lan);
        LocalValue.saveSingleString("city_log", log == null ? "" : log);
    }

    public static List<String> getCityLanLog() {
        List<String> list = new ArrayList<>();
        String lan = LocalValue.getSingleString("city_lat");
        String log = LocalValue.getSingleString("city_log");
        // Uses isEmpty, so a value made only of whitespace comes back as "".
        lan = isEmpty(lan) ? "" : lan;
        log = isEmpty(log) ? "" : log;
        list.add(lan);
        list.add(log);
        return list;
    }

    /**
     * Records the moment the user picked a city, in epoch milliseconds.
     */
    public static void setSelectTime() {
        LocalValue.saveCommonString("CITY_SELECTED_TIME", System.currentTimeMillis() + "");
    }

    /**
     * Returns true once more than 8 hours (28,800,000 ms) have passed since setSelectTime. It
     * returns false when nothing is stored. A stored value that is not a number throws
     * NumberFormatException.
     */
    public static boolean getSelectTimeOver() {
        String time = LocalValue.getCommonString("CITY_SELECTED_TIME");
        if (TextUtils.isEmpty(time))
            return false;
        long now = System.currentTimeMillis();
        long interval = now - Long.parseLong(time);
        return interval > 8 * 60 * 60 * 1000;
    }

    public static void removeSelectTime() {
        LocalValue.deleteCommonString("CITY_SELECTED_TIME");
    }

    /**
     * Returns "" instead of throwing when the resource id cannot be resolved.
     */
    public static String getResousString(int type) {
        String result = "";
        try {
            result = getContext().getString(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Disables the view and shows a 60-step countdown on it, calling listence once when the
     * remaining count reaches 30.
     */
    public static void doCountDown(final Activity context, final TextView view, final String defaultTxt, final CountDownListence listence) {
        view.setEnabled(false);
        final CountDown count = new CountDown(60, 1000) {

            @Override
            public void onTick(int ticks) {
                // ticks counts completed steps, so the text shows what remains. For example, ticks
                // 15 gives "45 S".
                view.setText("" + (60 - ticks) + " S");

                // At the end the view is re-enabled, the default text replaces "0 S", and the tag
                // is cleared.
                if (ticks >= 60) {
                    view.setEnabled(true);
                    view.setText(defaultTxt);
                    view.setTag(null);
                }
                // When the Activity is finishing, the timer cancels itself through the reference
                // kept in the view's tag.
                if (context.isFinishing()) {
                    CountDown c1 = (CountDown) view.getTag();
                    if (c1 != null)
                        c1.cancel(false);
                    view.setTag(null);
                }

                if ((60 - ticks) == 30){
                    if (listence != null){
                        listence.down30s();
                    }
                }
            }
        }.start(0);

        // The tag ties the running timer to this view so onTick can reach it, and the static
        // countDown field also points to it.
        view.setTag(countDown = count);
    }

    /**
     * 60秒倒计时，不带30秒回调
     */
    public static void doCountDown(final Activity context, final TextView view, final String defaultTxt) {

        // Same as the four-argument overload, without the 30-second callback.
        view.setEnabled(false);
        final CountDown count = new CountDown(60, 1000) {

            @Override
            public void onTick(int ticks) {
                view.setText("" + (60 - ticks) + " S");

                if (ticks >= 60) {
                    view.setEnabled(true);
                    view.setText(defaultTxt);
                    view.setTag(null);
                }
                if (context.isFinishing()) {
                    CountDown c1 = (CountDown) view.getTag();
                    if (c1 != null)
                        c1.cancel(false);
                    view.setTag(null);
                }
            }
        }.start(0);

        view.setTag(countDown = count);
    }


    /**
     * Same pattern as doCountDown, with 15 steps and the timer kept in yuYinDown.
     */
    public static void doYuYinDown(final Activity context, final TextView view, final String defaultTxt) {
        view.setEnabled(false);
        final CountDown count = new CountDown(15, 1000) {

            @Override
            public void onTick(int ticks) {
                view.setText("" + (15 - ticks) + " S");

                if (ticks >= 15) {
                    view.setEnabled(true);
                    view.setText(defaultTxt);
                    view.setTag(null);
                }
                if (context.isFinishing()) {
                    CountDown c1 = (CountDown) view.getTag();
                    if (c1 != null)
                        c1.cancel(false);
                    view.setTag(null);
                }
            }
        }.start(0);

        view.setTag(yuYinDown = count);
    }





    /**
     * Without SEND_SMS it goes to requestSendSmsPermission instead of opening the composer.
     */
    public static void sendMsg(final BaseActivity context, final String mobile) {


        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) !=
                PackageManager.PERMISSION_GRANTED ) {
            requestSendSmsPermission(context);
        }else {
            try {
                // Opens an SMS composer addressed to mobile. Any exception, such as no app
                // handling smsto, is swallowed.
                Uri uri = Uri.parse("smsto:" + mobile);
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, uri);
                context.startActivity(mIntent);
            } catch (Exception e) {

            }
        }
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
     */
    public static void callPhone(final BaseActivity context, final String mobile) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED ) {
            requestCallPhonePermission(context);
        }else {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
                    .parse("tel:" + mobile)));
        }

    }


    /**
     * A number that starts with 4 and contains a comma is treated as a main number plus an
     * extension. Any other number goes to callPhone.
     */
    public static void call400Phone(final BaseActivity context, final String ts) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED ) {
            requestCallPhonePermission(context);
        }else {
            if (ts.startsWith("4") && ts.contains(",")) {
                //拨打400转分机号码

                String[] split = ts.split(",", -1);
                // With limit -1, split keeps empty parts, so "400," gives ["400", ""] and is
                // ignored here. With no empty part, split[1] always exists because ts contains a
                // comma.
                if (!TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])){
                    // For example, "4001234567,890" becomes "4001234567,,890", so the extension
                    // digits follow the main number after pauses.
                    final String mobile2 = split[0] + ",," + split[1];

                    // The call is placed only after the user confirms in the two-button dialog.
                    UITool.showDialogTwoButton(context, "确认拨打\n" + split[0] +" 转 " + split[1], new Runnable() {
                        @Override
                        public void run() {
                            callPhone1(context, mobile2);
                        }
                    });
                }


            } else {
                callPhone(context, ts);
            }
        }

    }

    /**
     * ACTION_CALL places the call immediately, unlike callPhone.
     */
    public static void callPhone1(final BaseActivity context, final String mobile) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED ) {
            requestCallPhonePermission(context);
        }else {
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:" + mobile)));
        }
    }


    public static void bitmapToFile(Bitmap bitmap, File imgFile) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Writes the bitmap as JPEG at quality 100, with no size limit.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(imgFile));
            bos.write(baos.toByteArray());
            bos.flush();
            bos.close();
        } catch (Exception e) {
            // Failures are only printed, so callers cannot tell whether imgFile was written.
            e.printStackTrace();
        } finally {
            baos.reset();
            if (null != bos) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 启动系统设置
     */
    public static void startSystemSet() {

        // packageName:com.iqoo.secure
        Intent intent_IQOO = context.getPackageManager().getLaunchIntentForPackage(
                "com.iqoo.secure");
        // Two vendor security apps are tried first by package name. The first one installed is
        // launched and the method returns.
        if (intent_IQOO != null) {
            context.startActivity(intent_IQOO);
            return;
        }

        //oppo
        // packageName:com.oppo.safe
        Intent intent_oppo = context.getPackageManager().getLaunchIntentForPackage(
                "com.oppo.safe");
        if (intent_oppo != null) {
            context.startActivity(intent_oppo);
            return;
        }

        Intent intent = new Intent();
        // NEW_TASK is required because context is the application Context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Above API 10 it opens this app's details page in system settings. Otherwise it targets
        // the old InstalledAppDetails screen by class name.
        if (Build.VERSION.SDK_INT > 10) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 10) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    ContextUtil.getPackageName());
        }
        context.startActivity(intent);
    }


    //   复制文本到剪贴板
    public static void copyText(String str) {
        // A null str leaves the clipboard unchanged.
        ClipboardManager cmb = (ClipboardManager) Tool.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (str != null) {
            cmb.setText(str);
        }
    }

    //订阅RxBus事件，收到事件后等待delayTime毫秒再回调
    public static void subEvent(Object o, long delayTime, Object event, final EventListence listence) {
        // Only event's class is used, to pick which RxBus events to receive. debounce delivers an
        // event only after delayTime ms pass with no newer one, so of a burst only the last one
        // reaches listence, on the main thread.
        Subscription subscription = RxBus.getInstance().toObservable(event.getClass())
                .subscribeOn(Schedulers.io())//订阅在子线程中
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(delayTime, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())//收到信息等待time毫秒再执行
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object rxEvent) {
                        //这里的rxEvent就是接收到的事件
                        listence.callBack(rxEvent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        // The subscription is stored under o in RxBus, keyed by the owner object.
        RxBus.getInstance().addSubscription(o, subscription);

    }

    public static void subLogInEvent(Object o, final EventListence<LoginSuccessEvent> listence){
        // The new LoginSuccessEvent instance only selects the event type.
        subEvent(o, 0, new LoginSuccessEvent(), new EventListence<LoginSuccessEvent>() {

            @Override
            public void callBack(LoginSuccessEvent event) {
                listence.callBack(event);
            }
        });
    }


    public static void subGpsSpace300Callback(Object o, final LocSpaceBigListence callBack){

        // Subscribes to all String events on the bus and only reacts to the one matching text.
        subEvent(o, 0, new String(), new EventListence<String>() {
            @Override
            public void callBack(String event) {
                if (TextUtils.equals(event, "evtavel_loc_space300")) {
                    callBack.locSpaceCallback();
                }
            }
        });
    }

    /**
     * Picks the first non-empty name in the order real name, alias, name, nick, or returns "". It
     * needs a stored userInfo object, because user is dereferenced without a null check.
     */
    public static String getShowNick() {
        User user = (User) LocalValue.getSingleObject("userInfo",User.class);
        if (!TextUtils.isEmpty(user.getRealName()))
            return user.getRealName();
        else if (!TextUtils.isEmpty(user.getAlias()))
            return user.getAlias();
        else if (!TextUtils.isEmpty(user.getName()))
            return user.getName();
        else if (!TextUtils.isEmpty(user.getNick()))
            return user.getNick();
        else
            return "";
    }

    public static User getUser(){
        return (User) LocalValue.getSingleObject("userInfo",User.class);
    }

    /**
     * Returns "0" when there is no logged-in account or no state stored. Otherwise it returns the
     * value stored under the account id plus "verify".
     */
    public static String getAgentState() {
        if (UserInfoValue.get() == null || TextUtils.isEmpty(UserInfoValue.getMyAccId()))
            return "0";
        else {
            String id = LocalValue.getSingleString(UserInfoValue.getMyAccId() + "verify");
            return id == null ? "0" : id;
        }
    }

    public static void saveAgentState(String agn) {
        LocalValue.saveSingleString(UserInfoValue.getMyAccId() + "verify", agn);
        // Posts the new state so that RxBus subscribers learn of the change after it is saved.
        RxBus.getInstance().post(new AgentStateChangeEvent(agn));
    }

    /**
     * The pipe is escaped because split takes a regex. For example, "a|b||c" gives [a, b, "", c],
     * while "a|b|" gives [a, b] because trailing empty parts are dropped. Null or blank input
     * gives an empty list.
     */
    public static List<String> strToListByVirguleLine(String str) {
        List<String> list = new ArrayList<>();
        if (!isEmptyStr(str)) {
            String[] split = str.split("\\|");

            for (String str1 : split) {
                list.add(str1);
            }
        }
        return list;
    }

    /**
     * Two missing cities compare equal, since both getters return "".
     */
    public static boolean isSameCity() {
        DLog.log(Tool.getGpsCityName() + "--gps----------city--" + Tool.getCityName());
        if (TextUtils.equals(Tool.getGpsCityName(), Tool.getCityName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends text such as "Tool ; IOException : msg". It does nothing when either argument is null.
     */
    public static void reportEx(Exception e, String fileName) {
        if (null != e && null != fileName) {
            reportEx(e.getClass().getSimpleName() + " : " + e.getMessage(), fileName);
        }
    }

    /**
     * The " ; " separator is always appended, so the report is sent even when both arguments are
     * null.
     */
    public static void reportEx(String msg, String fileName) {
        StringBuffer sb = new StringBuffer();
        if (null != fileName) {
            sb.append(fileName);
        }
        sb.append(" ; ");
        if (null != msg) {
            sb.append(msg);
        }
        if (!TextUtils.isEmpty(sb.toString())){
            CommonClient.exceptionReport(sb.toString());
        }
    }

    public static String getMustNot(String applyUserId, String userId) {
        // Builds a one-pair JSON object by concatenation. For example, "12" and "34" give
        // {"12":"34"}.
        String s = "{" + "\"" + applyUserId + "\"" + ":" + "\"" + userId + "\"" + "}";
        return s;

    }

    /**
     * Parses the seconds with Integer.valueOf, so non-numeric input throws NumberFormatException.
     * Hours are not capped: 3725 gives "01:02:05", and 360000 gives "100:00:00".
     */
    public static String transformSecond2Time(String timeS) {
        String resultTime = "";
        int time = Integer.valueOf(timeS);
        int hourt = time / 60 / 60;
        int minute = (time - hourt * 60 * 60) / 60;
        int seconds = time - hourt * 60 * 60 - minute * 60;

        if (hourt < 10) {
            resultTime = resultTime + "0" + hourt;
        } else {
            resultTime = resultTime + hourt;
        }

        resultTime = resultTime + ":";

        if (minute < 10) {
            resultTime = resultTime + "0" + minute;
        } else {
            resultTime = resultTime + minute;
        }

        resultTime = resultTime + ":";

        if (seconds < 10) {
            resultTime = resultTime + "0" + seconds;
        } else {
            resultTime = resultTime + seconds;
        }
        return resultTime;
    }

    /**
     * Returns "00:00:00" for zero or negative input and caps the result at "99:59:59". For
     * example, 3599 gives "00:59:59" and 360000 (100 h) gives the cap.
     */
    public static String secToTime(int timeS) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (timeS <= 0)
            return "00:00:00";
        else {
            minute = timeS / 60;
            if (minute < 60) {
                second = timeS % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = timeS - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads only 0 to 9 to two digits. Negative values and values from 10 up are returned as they
     * are.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 以下是关于权限的申请
     */

    @AfterPermissionGranted(OPEN_READ_PHONE_STATE)
    public static void requestCallPhonePermission(BaseActivity context) {
        // Logs when CALL_PHONE is already granted. Otherwise it asks through EasyPermissions with
        // a rationale text and OPEN_READ_PHONE_STATE.
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            DLog.log("*****有权限啦啦啦******");
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(context, "需开启拨打电话的权限，以确保功能正常使用",
                    OPEN_READ_PHONE_STATE, perms);
        }
    }

    @AfterPermissionGranted(OPEN_SEND_SMS_STATE)
    public static void requestSendSmsPermission(BaseActivity context) {
        // Only checks and logs SEND_SMS and makes no request.
        String[] perms = {Manifest.permission.SEND_SMS};
        if (EasyPermissions.hasPermissions(context, perms)) {
            DLog.log("*****有权限啦啦啦******");
        } else {
            DLog.log("******没有权限******");
        }
    }

    @AfterPermissionGranted(OPEN_WRITE_STATE)
    public static void requestWritePermission(BaseActivity context) {
        // Asks for read and write external storage together, and a request is made if either one
        // is missing.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            DLog.log("*****有权限啦啦啦******");
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(context, "需开启读写权限，以确保功能正常使用",
                    OPEN_WRITE_STATE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }


    /**
     * Logs each result, then hands them to EasyPermissions, which reports back through
     * onPermissionsGranted or onPermissionsDenied on this instance.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//权限没有申请
                if (context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
                    DLog.log("选了不再询问" + ("---" + i));
                }
            } else {
                DLog.log("权限已申请" + ("---" + i));
            }
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Indents only the first line of str by padding dp and leaves the following lines unindented.
     * For example, padding 20 at density 2 gives a 40 px indent.
     */
    public static void SJ(Context context, TextView textView, String str, int padding) {
        SpannableString spanString = new SpannableString(str);
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(dp2px(context, padding), 0);
        spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spanString);
    }

    /**
     * The cast truncates, whereas dip2px rounds. For example, 10.5dp at density 1.5 gives 15 here
     * and 16 there.
     */
    public static int dp2px(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**比较连接字符串*/
    public static StringBuffer addChild(String str, List<String> inputs, StringBuffer cache) {
        DLog.log(str + "---------addChild--------" + inputs.toString());
        // Finds the earliest occurrence of any input in str, wraps it in a blue font tag, then
        // recurses on the rest. Inputs not found are removed from the caller's list, and the
        // backward loop keeps those removals from skipping entries. For example, "abcab" with [ab]
        // gives "<font>ab</font>c<font>ab</font>".
        int index = str.length();
        String key = "";
        for(int i=inputs.size()-1; i >= 0; i--) {
            String k = inputs.get(i);
            // When two inputs start at the same offset, the strict < keeps the one found first in
            // this backward scan, which is the one later in the list.
            int off = str.indexOf(k);
            if (off == -1) {
                inputs.remove(i);
            } else if (off < index) {
                index = off;;
                key = k;
            }
            DLog.log(str + "---------inputs--------" + inputs.toString());
        }
        // No input occurs in str, so the rest is appended unchanged and the recursion ends.
        if (index == str.length()) {
            cache.append(str);
        } else {
            cache.append(str.substring(0, index));
            cache.append("<font color='#0097FF'>" + str.substring(index, index+key.length()) + "</font>");
            addChild(str.substring(index+key.length(), str.length()), inputs, cache);
        }
        return cache;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds. It returns 0
     * when parsing fails and throws on a null ss.
     */
    public static long time(String ss){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long millionSeconds=0;
        try {
            millionSeconds = dateFormat.parse(ss).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millionSeconds;
    }
}
