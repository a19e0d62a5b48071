/*
 * Shows a row of design circles whose contents the caller supplies through setData, with header
 * text and buttons leading to house-design screens. It also listens on RxBus for any JSONObject
 * event, and when that event's data holds both parentId and parentIcon, inserts a new circle at
 * index 1 and redraws. A null entry at position 0 is drawn as a fixed image whose tap opens the
 * management screen, like the right-hand create text. getLeftText must run before setLeftTv, and
 * getAdapter before setData or any RxBus event, because those calls use the fields that
 * getLeftText and getAdapter set.
 */
package com.evtavel.net.buz.view.recom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDesignList;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RecomDesign extends BaseRecomView {
    private LoginAdapter mAdapter;
    private TextView leftTv;
    /**
     * Shared by reference with the adapter; entry 0 may be null, which marks the fixed entry cell.
     */
    private List<HouseDefault.DataBean.DesignCircleBean> mData = new ArrayList<>();
    /**
     * Raw header text, kept with its "|" separators for passing on to other screens.
     */
    private String leftString;

    public RecomDesign(Context context) {
        this(context,null);
    }

    public RecomDesign(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDef();
    }
    private void initDef() {
        // Events are observed on the main thread; the redraw is also posted through the Activity,
        // so context must be an Activity.
        RxBus.getInstance().addSubscription(this,
            RxBus.getInstance().toObservable(JSONObject.class)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject event) {
                            try {
                                // The event is replaced by its data object; a missing key throws a
                                // JSONException, which is caught and printed.
                                event = event.getJSONObject("data");
                                String circleId = event.getString("parentId");
                                String icon = event.getString("parentIcon");
                                if (!Tool.isEmptyStr(circleId) && !Tool.isEmptyStr(icon)) {
                                    HouseDefault.DataBean.DesignCircleBean bean = new HouseDefault.DataBean.DesignCircleBean();
                                    bean.circleId = circleId;
                                    bean.icon = icon;
                                    // Inserting at index 1 keeps position 0 for the first entry
                                    // and needs mData to hold at least one entry.
                                    mData.add(1,bean);
                                    ((Activity)context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            DLog.log("发生错误");
                        }
                    })
        );

    }

    /**
     * Replaces contents in place so the adapter, which holds this same list, sees the new entries.
     */
    public void setData(List<HouseDefault.DataBean.DesignCircleBean> data){
        mData.clear();mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void getData(boolean isRefresh) {

    }

    @Override
    public void fixEnd() {
        HouseDesignList.start(context,leftString);
    }

    public void setLeftTv(String leftTv) {
        // The display replaces every "|" with "&": for example "ab|cd" shows as "ab&cd", while
        // leftString keeps "ab|cd".
        this.leftString = leftTv;
        this.leftTv.setText(leftTv.replace("|","&"));
    }

    @Override
    public void lineShow(boolean isLine) {
        // Always passes true, whatever the caller asks for.
        super.lineShow(true);
    }

    @Override
    public void getLeftText(TextView leftTv) {
        leftTv.setVisibility(VISIBLE);
        this.leftTv = leftTv;
    }

    @Override
    public void getRightText(TextView rightTv) {
        rightTv.setVisibility(VISIBLE);
        rightTv.setText("创建");
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first "|"-separated part. For example,
                // "ab|cd" splits into 2 parts, giving "ab".
                String houseContent = leftString.split("\\|")[0];
                SetManageActivity.startFromHouseLifeService(context,houseContent,Tool.getCityName(),Tool.getCityId());
            }
        });
    }

    @Override
    public void getRightMore(ImageView rightMore) {
        rightMore.setVisibility(VISIBLE);
        rightMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseDesignList.start(context,leftString);
            }
        });
    }

    @Override
    public CommonAdapter getAdapter() {
        mAdapter = new LoginAdapter(context, R.layout.house_acom_item11, mData);
        return mAdapter;
    }
    /**
     * Binds each circle's icon, and sends taps either to the management screen or to that circle's
     * page.
     */
    class LoginAdapter extends CommonAdapter<HouseDefault.DataBean.DesignCircleBean> {

        public LoginAdapter(Context context, int layoutId, List<HouseDefault.DataBean.DesignCircleBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder,final HouseDefault.DataBean.DesignCircleBean bean, final int position) {
            RoundedImageView rv =holder.getView(R.id.icon);
            // A null entry at position 0 gets the fixed image; other entries load their icon URL
            // with the group avatar as placeholder.
            if (position == 0 && bean == null) {
                rv.setImageResource(R.mipmap.jingjirenjia);
            }else
                GlideUtils.loadImageViewLoding(mContext, bean.icon, rv,R.drawable.nim_avatar_group,R.drawable.nim_avatar_group);
            rv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks mData at click time rather than the bound bean, so the list's current
                    // head decides the target.
                    if (position == 0 && mData.get(0) == null) {
                        String houseContent = leftString.split("\\|")[0];
                        SetManageActivity.startFromHouseLifeService(context, houseContent, Tool.getCityName(), Tool.getCityId());
                    }else{
                        FindOShowActivity.start(context,bean.circleId);
                    }
                }
            });
        }
    }
}
