/*
 * Builds one card page per service entry for a ViewPager. Each card shows the name, price, intro
 * and distance, plus up to three contact buttons (SMS, dial, chat) switched on by the entry's
 * contactWay flags. Distance is measured from the coordinates given to the constructor, or from
 * the activity's mMyLat/mMyLng when both given values are -1. Tapping a card's background opens a
 * screen for the entry at the activity's mViewPagerNum. Because getItemPosition always answers
 * POSITION_NONE, updateDataList makes the pager rebuild every page.
 */
package com.evtavel.net.buz.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityServiceActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.CommunityServiceEntity;
import com.evtavel.net.buz.util.Tool;

import java.text.DecimalFormat;
import java.util.List;

public class CommunityServiceViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private CommunityServiceActivity context;
    private List<CommunityServiceEntity.DataBean> mList;
    private LayoutInflater mLayoutInflater;

    /**
     * Scratch flags, overwritten on each instantiateItem and read only within that call; the click
     * handlers capture the entry itself instead.
     */
    private boolean canFaDuanXin;
    private boolean canDaDianHua;
    private boolean canSiLiao;

    // 计算距离用的坐标，-1 表示改用当前定位
    private double lat = -1;
    private double lon = -1;

    private int position;

    /**
     * Swaps the list reference rather than copying; POSITION_NONE below forces existing pages to
     * be destroyed and rebuilt from the new list.
     */
    public void updateDataList(List<CommunityServiceEntity.DataBean> dataBeanList) {
        mList = dataBeanList;
        notifyDataSetChanged();
    }

    /**
     * Pass -1 for both lat and lon to measure distance from the activity's own location instead.
     */
    public CommunityServiceViewPagerAdapter(CommunityServiceActivity activity, List<CommunityServiceEntity.DataBean> list, double lat, double lon) {
        mList = list;
        context = activity;
        mLayoutInflater = LayoutInflater.from(context);
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public int getCount() {
        //获取PagerAdapter的长度
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        //view 和witget之间是否有关联关系
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; the view is added to the container at the end and returned
        // as the page key, which isViewFromObject matches by identity.
        View view = mLayoutInflater.inflate(R.layout.community_service_viewpager, container, false);

        // 跳转页面
        RelativeLayout parentRelativeLayout = view.findViewById(R.id.parent_community_service_viewpager);

        TextView sortTV = view.findViewById(R.id.sort_community_service_viewpager);// 服务名称
        TextView priceTV = view.findViewById(R.id.price_community_service_viewpager);// 价格
        TextView contentTV = view.findViewById(R.id.content_community_service_viewpager);// 介绍
        TextView distanceTV = view.findViewById(R.id.distance_community_service_viewpager);// 距离

        RelativeLayout faDuanXinLayout = view.findViewById(R.id.faDuanXin_community_service_viewpager);
        RelativeLayout daDianHuaLayout = view.findViewById(R.id.daDianHua_community_service_viewpager);
        RelativeLayout siLiaoLayout = view.findViewById(R.id.siLiao_community_service_viewpager);

        sortTV.setText(mList.get(position).nick);
        priceTV.setText(mList.get(position).price);
        contentTV.setText(mList.get(position).content);

        String channels = mList.get(position).contactWay;
        final CommunityServiceEntity.DataBean item = mList.get(position);
        // lat和lon都不为空时计算距离
        if (!mList.get(position).lat.equals("") && !mList.get(position).lon.equals("")) {
            double shopLat = Double.parseDouble(mList.get(position).lat.trim());
            double shopLon = Double.parseDouble(mList.get(position).lon.trim());
            double d;
            // f stays -1 when no location is known, which the branch below treats as "still
            // locating" and leaves the placeholder text.
            double f = -1;
            // The activity location is used only when both given coordinates are -1; any other
            // pair, even with one -1, is used as given.
            if (lat == -1 && lon == -1) {
                if (context.mMyLng != -1 && context.mMyLat != -1) {
                    d = DistanceUtil.getDistance(new LatLng(shopLat, shopLon), new LatLng(context.mMyLat, context.mMyLng));
                    // DistanceUtil gives metres, so f is in kilometres.
                    f = d / 1000.0;
                } else {
                    distanceTV.setText("定位中...");
                }
            } else {
                d = DistanceUtil.getDistance(new LatLng(shopLat, shopLon), new LatLng(lat, lon));
                f = d / 1000.0;
            }

            if (f < 0) {
                // 定位中，保留提示文字
            } else if (f < 1000) {
                int a = (int) (f * 1000);
                distanceTV.setText(a + "m");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String number = decimalFormat.format(f);
                distanceTV.setText(number + "km");
            }
        }

        // contactWay is read as three flag chars: SMS, call, private chat. "1" enables a button,
        // so "101" shows SMS and chat. Null enables all three. An empty string enables none.
        if (channels != null) {
            if (channels.equals("")) {
                canFaDuanXin = false;
                canDaDianHua = false;
                canSiLiao = false;
            } else {// 至少有一个支持
                char[] arr = channels.toCharArray();
                String a = String.valueOf(arr[0]);
                String b = String.valueOf(arr[1]);
                String c = String.valueOf(arr[2]);

                // Only the exact character '1' enables a button; any other character at that spot
                // hides it.
                canFaDuanXin = a.equals("1");
                canDaDianHua = b.equals("1");
                canSiLiao = c.equals("1");
            }
        } else {//都支持
            canFaDuanXin = true;
            canDaDianHua = true;
            canSiLiao = true;
        }

        if (canFaDuanXin) {
            faDuanXinLayout.setVisibility(View.VISIBLE);
            // The number comes from this page's own entry, so a click uses this card's number.
            faDuanXinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("smsto:" + item.mobile);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    context.startActivity(intent);
                }
            });
        } else {
            faDuanXinLayout.setVisibility(View.GONE);
        }

        if (canDaDianHua) {
            daDianHuaLayout.setVisibility(View.VISIBLE);
            daDianHuaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.mobile));
                    // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number and
                    // does not place the call.
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialIntent);
                }
            });
        } else {
            daDianHuaLayout.setVisibility(View.GONE);
        }

        if (canSiLiao) {
            siLiaoLayout.setVisibility(View.VISIBLE);
            // The click handler reads accId, nick and icon from this page's own entry.
            siLiaoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no account id, the tap does nothing and gives no feedback.
                    if (Tool.isEmptyStr(item.accId)) {
                        return;
                    }
                    // An isFriend of 1 passes "1" to the chat starter; any other value passes "2".
                    SFChatKit.startP2PChat(context, item.accId, item.nick, item.icon, 0, item.isFriend == 1 ? "1" : "2", null);
                }
            });
        } else {
            siLiaoLayout.setVisibility(View.GONE);
        }

        // The adapter itself handles background taps for every page; onClick tells pages apart by
        // reading the activity's current index, not by which view was tapped.
        parentRelativeLayout.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every existing page count as changed, so any notifyDataSetChanged tears down and
        // reinflates all live pages.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        // The entry is taken from the activity's mViewPagerNum, so the activity must keep that
        // index equal to the visible page. A job of "置业顾问" opens MeMainActivity by accId; any
        // other job opens IMomentDetailActivity with mid, parentType, cityId and the constant 3.
        if (v.getId() == R.id.parent_community_service_viewpager) {
            if (mList.get(context.mViewPagerNum).job != null && mList.get(context.mViewPagerNum).job.equals("置业顾问")) {
                MeMainActivity.start(context, mList.get(context.mViewPagerNum).accId);
            } else {
                IMomentDetailActivity.start(context, mList.get(context.mViewPagerNum).mid, mList.get(context.mViewPagerNum).parentType,
                        "", mList.get(context.mViewPagerNum).cityId, 3);
            }
        }
    }
}
