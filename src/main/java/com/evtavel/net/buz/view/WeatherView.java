/*
 * Shows the current weather for the user's city and sets a separate background image, falling back
 * to the city picture. The constructor inflates view_weather into this layout, and onFinishInflate
 * looks up its image and text views, which happens when the view comes from an XML layout.
 * updateWeather requests the weather, shows this view and passes the JSON to setData on success,
 * and hides the whole view on either kind of error.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomClient;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ImageDisplayer;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherView extends LinearLayout {
    private Context context;
    private ImageView ivPic;
    private TextView tvDegree, tvWeather,tvDay;


    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The three-argument inflate attaches the layout's children directly to this LinearLayout,
        // so the findViewById calls in init search them.
        inflate(context, R.layout.view_weather, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        ivPic = (ImageView) findViewById(R.id.iv_weather_pic);
        tvDegree = (TextView) findViewById(R.id.tv_degree);
        tvWeather = (TextView) findViewById(R.id.tv_weather);

        tvDay= (TextView) findViewById(R.id.tv_day);
    }

    public void updateWeather(final ImageView image) {
        DLog.log("刷新天气----------------------------------");
        String cityName = Tool.getCityName();

        // The city name from Tool.getCityName is passed as both of the first two arguments.
        ImomClient.getNowWeather(cityName, Tool.getCityName(), new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                setVisibility(VISIBLE);
                // A reply that is not JSON makes the JSONObject constructor throw out of
                // onSuccess, after the view has already been made visible.
                setData(new JSONObject(data), image);
            }

            @Override
            public void onStateError(int callbackCode, String errorMsg) {
                DLog.log(errorMsg == null ? "server error" : errorMsg);
                setVisibility(GONE);

            }

            @Override
            public void onNetError(int exceptionCode) {
                DLog.log("网络异常 " + exceptionCode);
                setVisibility(GONE);
            }
        });
    }

    /**
     * The broad catch covers any missing key. Fields set before the failure
     * keep their new values. A missing "day", for example, leaves the picture, degree and weather
     * updated but does not touch the background image.
     */
    private void setData(JSONObject data, ImageView image) {
        try {
            ImageDisplayer.displayImage(data.getString("weatherPic"), ivPic);
            tvDegree.setText(data.getString("currentDegree"));
            tvWeather.setText(data.getString("weather"));
            tvDay.setText(data.getString("day"));
            String imageUrl = data.getString("imageUrl");
            // The city image URL is stored under "cityImgUrl" before the choice below, so it is
            // updated even when the user's own background is shown.
            LocalValue.saveCommonString("cityImgUrl", imageUrl);
            String imgUrl;
            User userInfo = (User) LocalValue.getSingleObject("userInfo", User.class);
            // The user's background takes precedence, and the city image is used only when there
            // is no stored user or the background is empty. tuceng_2 serves as both placeholder
            // and error image.
            if (userInfo == null || Tool.isEmptyStr(userInfo.background)) {
                imgUrl = imageUrl;
            } else {
                imgUrl = userInfo.background;
            }
            ImageDisplayer.displayImage(imgUrl, image, R.mipmap.tuceng_2, R.mipmap.tuceng_2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
