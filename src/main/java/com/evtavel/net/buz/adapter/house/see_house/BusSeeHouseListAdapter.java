/*
 * Fills a list with bus house-viewing tours, one row per entry of mData, and reuses inflated rows
 * through a ViewHolder kept in each row's tag. Each bind writes the title, address, gathering
 * date, sign-up count, tags, a map image and a numbered list of communities. It also sets click
 * handlers that open the tour details, open the map screen, run a confirm-then-dial flow or open
 * the sign-up screen. Sign-up needs a login: a logged-out tap stores the row's holder in
 * mViewHolder and opens the login screen with className, and the login event subscribed in the
 * constructor later re-clicks that row's sign-up button.
 */
package com.evtavel.net.buz.adapter.house.see_house;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.BusSeeHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.HouseSignUpActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.SeeHouseMapDetailsActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.see_house.SeeHouseListEntity;
import com.evtavel.net.buz.entity.house.see_house.SignUpBean;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.NoScrollListView;

import java.util.List;

public class BusSeeHouseListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private BaseActivity mBaseActivity;
    private List<SeeHouseListEntity.TourBean> mData;

    /**
     * Holder of the row whose sign-up tap was interrupted by the login screen; the login callback
     * re-clicks its sign-up button.
     */
    private ViewHolder mViewHolder;
    /**
     * Event name that ties a login back to this adapter. It is set only in subLogInEvent, so it
     * stays null when the user was already logged in at construction.
     */
    private String className;

    /**
     * data must be non-null, because getCount calls size() on it and refreshData keeps the old
     * list when it is given null.
     */
    public BusSeeHouseListAdapter(BaseActivity baseActivity, List<SeeHouseListEntity.TourBean> data) {
        this.mBaseActivity = baseActivity;
        this.mData = data;
        mLayoutInflater = LayoutInflater.from(mBaseActivity);

        subLogInEvent();
    }

    /**
     * A null argument keeps the current list but still redraws every row.
     */
    public void refreshData(List<SeeHouseListEntity.TourBean> data) {
        if (data != null) {
            mData = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Rows read mData directly, so no item or id is exposed through these two methods.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so one is inflated and tagged with its
        // holder; otherwise every child lookup comes from the tag.
        if (null == view) {
            view = mLayoutInflater.inflate(R.layout.item_bus_see_house_fragment, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final copy so the sign-up listener can hand this row's holder to mViewHolder.
        final ViewHolder vh = viewHolder;

        viewHolder.name.setText(mData.get(position).title);
        viewHolder.address.setText(mData.get(position).address);

        // Only the text before the first space is shown, so a value "D T" displays "D". An empty
        // value, or one starting with a space, falls back to the placeholder label.
        if (!TextUtils.isEmpty(mData.get(position).gatheringTime)) {
            final String[] split = mData.get(position).gatheringTime.split(" ");
            if (!TextUtils.isEmpty(split[0]))
                viewHolder.date.setText(split[0]);
            else
                viewHolder.date.setText("集合时间");
        } else {
            viewHolder.date.setText("集合时间");
        }

        viewHolder.personNum.setText(mData.get(position).hasSignUpNum + "人已报名");

        // A new adapter is built on every bind for the nested community list. Its number column is
        // the 1-based position, so the first community shows "1".
        BaseCommonAdapter<SeeHouseListEntity.TourBean.CommunityBean> reviewCommonAdapter =
                new BaseCommonAdapter<SeeHouseListEntity.TourBean.CommunityBean>(mBaseActivity, mData.get(position).community
                        , R.layout.item_bus_see_house_map_list_adapter) {
                    @Override
                    public void convert(com.evtavel.net.buz.adapter.ViewHolder holder, SeeHouseListEntity.TourBean.CommunityBean object) {
                        holder.setText(R.id.num_item_bus_see_house_map_list_adapter, (holder.getPosition() + 1) + "");
                        holder.setText(R.id.name_item_bus_see_house_map_list_adapter, object.communityName);
                        holder.setText(R.id.price_item_bus_see_house_map_list_adapter, object.price);
                    }
                };
        viewHolder.listView.setAdapter(reviewCommonAdapter);

        // The same error drawable serves as both the loading placeholder and the failure image.
        GlideUtils.loadImageViewLoding(mBaseActivity, mData.get(position).baiduImage, viewHolder.mSeeHouseMapImg,
                R.drawable.bus_see_house_list_img_error, R.drawable.bus_see_house_list_img_error);

        // Listeners look up mData by the captured position when clicked, so after refreshData they
        // act on whichever entry now sits at that position.
        viewHolder.mSeeHouseMapImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeHouseMapDetailsActivity.start(mBaseActivity, mData.get(position).community, mData.get(position).title);
            }
        });

        // tag is a "|"-separated list, so "a|b|c" yields three tag views. An empty tag hides the
        // container with INVISIBLE, which keeps its space and leaves its previous child views in
        // place.
        String tag = mData.get(position).tag;
        if (Tool.isEmptyStr(tag)) {
            viewHolder.tagsParents.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tagsParents.setVisibility(View.VISIBLE);
            if (null != tag && tag.length() != 0) {
                // Clearing first stops a recycled row from stacking its previous tags on top of
                // the new ones.
                viewHolder.tagsParents.removeAllViews();
                final String[] tags = tag.split("\\|");
                for (int i = 0; i < tags.length; i++) {
                    View view1 = View.inflate(mBaseActivity, R.layout.item_house_tag, null);
                    ((TextView) view1.findViewById(R.id.tv_item_house_tag)).setText(tags[i]);
                    viewHolder.tagsParents.addView(view1);
                }
            }
        }

        viewHolder.nameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusSeeHouseDetailsActivity.start(mBaseActivity, mData.get(position).id);
            }
        });

        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows mobile400, but the dialled number comes from mobile400Play, so
                // both lists need a non-empty first entry. Otherwise a toast is shown instead of
                // the dialog.
                if (Tool.isEmptyList(mData.get(position).mobile400) || Tool.isEmptyList(mData.get(position).mobile400Play) ||
                        TextUtils.isEmpty(mData.get(position).mobile400.get(0)) || TextUtils.isEmpty(mData.get(position).mobile400Play.get(0))) {
                    Toast.makeText(mBaseActivity, "暂无咨询电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                UITool.showDialogTwoButton(mBaseActivity, "确认拨打\n" +
                        mData.get(position).mobile400.get(0), new Runnable() {
                    @Override
                    public void run() {
                        // A number starting with "4" may carry an extension after a comma: "A,B"
                        // is dialled as "A,,B", where each comma is a dial pause. With no comma
                        // the value is dialled as it is, and an empty part on either side ends the
                        // call attempt without dialling. All other numbers are dialled unchanged.
                        if (mData.get(position).mobile400Play.get(0).startsWith("4")) {
                            final String[] call2 = mData.get(position).mobile400Play.get(0).split(",");
                            if (call2.length < 2) {
                                Tool.callPhone1(mBaseActivity, mData.get(position).mobile400Play.get(0));
                                return;
                            }
                            if (TextUtils.isEmpty(call2[0]) || TextUtils.isEmpty(call2[1])) {
                                return;
                            }
                            final String resultPhone = call2[0] + ",," + call2[1];
                            Tool.callPhone1(mBaseActivity, resultPhone);
                        } else {
                            Tool.callPhone1(mBaseActivity, mData.get(position).mobile400Play.get(0));
                        }
                    }
                });
            }
        });

        viewHolder.signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, this row is remembered and the login screen is opened with
                // className, so the login callback can click this button again.
                if (!UserInfoValue.isLogin()){
                    mViewHolder = vh;
                    LoginPhoneActivity.start2(mBaseActivity, className);
                    return;
                }
                // type 1 marks a bus tour sign-up. The bean carries the community name and id as
                // path and pathId, plus area, sign-up count, deadline, gathering time and title.
                final SignUpBean signUpBean = new SignUpBean(mData.get(position).id);
                signUpBean.type = 1;
                signUpBean.path = mData.get(position).communityName;
                signUpBean.pathId = mData.get(position).communityId;
                signUpBean.area = mData.get(position).area;
                signUpBean.peopleCount = mData.get(position).hasSignUpNum;
                signUpBean.timeEnd = mData.get(position).signUpDeadline;
                signUpBean.timeStart = mData.get(position).gatheringTime;
                signUpBean.teamName = mData.get(position).title;
                HouseSignUpActivity.start(mBaseActivity, signUpBean);
            }
        });

        return view;
    }

    public class ViewHolder {
        private RelativeLayout nameParent;
        private TextView name;
        private LinearLayout tagsParents;
        private TextView address;
        private TextView date;
        private TextView personNum;
        private NoScrollListView listView;
        private TextView call;
        private TextView signUp;
        private ImageView mSeeHouseMapImg;// 地图截图。

        public ViewHolder(View itemView) {
            nameParent = (RelativeLayout) itemView.findViewById(R.id.nameParent_item_bus_see_house_fragment);
            name = (TextView) itemView.findViewById(R.id.name_item_bus_see_house_fragment);
            tagsParents = (LinearLayout) itemView.findViewById(R.id.tagsParent_item_bus_see_house_fragment);
            address = (TextView) itemView.findViewById(R.id.address_item_bus_see_house_fragment);
            date = (TextView) itemView.findViewById(R.id.date_item_bus_see_house_fragment);
            personNum = (TextView) itemView.findViewById(R.id.personNum_item_bus_see_house_fragment);
            listView = (NoScrollListView) itemView.findViewById(R.id.listView_item_bus_see_house_fragment);
            call = (TextView) itemView.findViewById(R.id.call_item_bus_see_house_fragment);
            signUp = (TextView) itemView.findViewById(R.id.signUp_item_bus_see_house_fragment);
            mSeeHouseMapImg = (ImageView) itemView.findViewById(R.id.seeHouseMapView_item_bus_see_house_fragment);
        }
    }

    // 地图选项
    private BaiduMapOptions mBaiduMapOptions;
    /**
     * Lazily builds one BaiduMapOptions with every map gesture and the zoom controls off; later
     * calls keep the first instance.
     */
    private void mapOptions() {
        if (mBaiduMapOptions == null) {
            mBaiduMapOptions = new BaiduMapOptions();
            mBaiduMapOptions.overlookingGesturesEnabled(false);// 关闭俯仰手势
            mBaiduMapOptions.rotateGesturesEnabled(false);// 关闭旋转手势
            mBaiduMapOptions.scrollGesturesEnabled(false);// 关闭滑动手势
            mBaiduMapOptions.zoomControlsEnabled(false); // 关闭缩放
            mBaiduMapOptions.zoomGesturesEnabled(false); // 关闭缩放手势
        }
    }

    /**
     * Subscribes only when logged out at construction. The callback repeats the sign-up only for
     * events named with this adapter's simple class name, and only when a row is waiting in
     * mViewHolder.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin())
            return;
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                if (TextUtils.equals(event.eventName, className) && mViewHolder != null){
                    mViewHolder.signUp.performClick();
                }
            }
        });
    }
}
