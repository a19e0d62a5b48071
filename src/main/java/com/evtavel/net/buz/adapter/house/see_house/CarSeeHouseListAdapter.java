/*
 * Fills a list with car house-viewing tours, one row per entry of mData, and reuses rows through a
 * ViewHolder kept in each row's tag. Each bind shows the first community's name, address and
 * price, along with a sign-up countdown, sign-up count, image and tags. It also sets handlers that
 * open the new-house details, run a confirm-then-dial flow or open the sign-up screen. The
 * countdown's end callback switches the sign-up button to a grey closed look with no listener, so
 * each bind first restores the look captured when the holder was built. A logged-out sign-up tap
 * stores the holder in mViewHolder, and the login event re-clicks its button.
 */
package com.evtavel.net.buz.adapter.house.see_house;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.see_house.HouseSignUpActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.see_house.SeeHouseListEntity;
import com.evtavel.net.buz.entity.house.see_house.SignUpBean;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.TimeTextView;

import java.util.List;

public class CarSeeHouseListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private BaseActivity mBaseActivity;
    private List<SeeHouseListEntity.TourBean> mData;

    /**
     * Row whose sign-up is waiting on a login. It is cleared once the sign-up screen opens, so a
     * later login event does nothing.
     */
    private ViewHolder mViewHolder;
    /**
     * Name matched against login events. It is set only when the adapter subscribed, which happens
     * only if the user was logged out at construction.
     */
    private String className;

    /**
     * data must be non-null, because getCount calls size() on it and refreshData ignores null.
     */
    public CarSeeHouseListAdapter(BaseActivity baseActivity, List<SeeHouseListEntity.TourBean> data) {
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
        if (null == view) {
            view = mLayoutInflater.inflate(R.layout.item_car_see_house_fragment, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Final copy captured by the countdown's end callback and by the sign-up listener.
        final ViewHolder vh = viewHolder;

        // The name, the address and both detail links read community.get(0), so each entry needs
        // at least one community.
        viewHolder.name.setText(mData.get(position).community.get(0).communityName);
        // Restore the open look, since a recycled row may still show the closed one.
        viewHolder.signUp.setText(viewHolder.signUpText);
        viewHolder.signUp.setBackgroundDrawable(viewHolder.signUpBg);
        viewHolder.signUp.setTextColor(viewHolder.signUpColors);
        // When the countdown to signUpDeadline ends, the callback changes the button's text, greys
        // it and removes its click listener.
        viewHolder.date.setEndTime(mData.get(position).signUpDeadline, new TimeTextView.TimeEndListence() {
            @Override
            public void timeEnd() {
                vh.signUp.setText("结束报名");
                vh.signUp.setBackgroundResource(R.drawable.button_rounded_grey);
                vh.signUp.setTextColor(Color.parseColor("#535353"));
                vh.signUp.setOnClickListener(null);
            }
        });

        viewHolder.personNum.setText(mData.get(position).hasSignUpNum + "人已报名");

        GlideUtils.glideIMomentImage(mBaseActivity, mData.get(position).image, viewHolder.img);
        viewHolder.address.setText(mData.get(position).community.get(0).address);
        viewHolder.price.setText(mData.get(position).community == null ? "暂无" : mData.get(position).community.get(0).price);

        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mobile400 is shown in the dialog and mobile400Play is dialled, so both need a
                // non-empty first entry; otherwise a toast is shown.
                if (Tool.isEmptyList(mData.get(position).mobile400) || Tool.isEmptyList(mData.get(position).mobile400Play) ||
                        TextUtils.isEmpty(mData.get(position).mobile400.get(0)) || TextUtils.isEmpty(mData.get(position).mobile400Play.get(0))) {
                    Toast.makeText(mBaseActivity, "暂无咨询电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                UITool.showDialogTwoButton(mBaseActivity, "确认拨打\n" +
                        mData.get(position).mobile400.get(0), new Runnable() {
                    @Override
                    public void run() {
                        // For numbers starting with "4", "A,B" is dialled as "A,,B", with each
                        // comma as a dial pause. A value without a comma is dialled as it is, and
                        // an empty part on either side stops without dialling.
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
                final SignUpBean signUpBean = new SignUpBean(mData.get(position).id);
                // type 3 marks a car tour sign-up; besides the tour id, only the community name
                // (as houseName) and communityId are passed.
                signUpBean.type = 3;
                signUpBean.houseName = mData.get(position).communityName;
                signUpBean.communityId = mData.get(position).communityId;
                HouseSignUpActivity.start(mBaseActivity, signUpBean);
                // Clearing the waiting row stops a later login event from reopening this sign-up.
                mViewHolder = null;
            }
        });

        // The image and the name area open the same details screen. houseType1 goes through
        // Integer.parseInt, so "02" is sent as "2" and a non-numeric value throws
        // NumberFormatException.
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHouseDetailsActivity.start(mBaseActivity, "" + mData.get(position).community.get(0).id,
                        "" + Integer.parseInt(mData.get(position).community.get(0).houseType1), "");
            }
        });

        viewHolder.nameParnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHouseDetailsActivity.start(mBaseActivity, "" + mData.get(position).community.get(0).id,
                        "" + Integer.parseInt(mData.get(position).community.get(0).houseType1), "");
            }
        });

        // Tags come from a "|"-separated string and are shown as grey text on bg_house_tag1. An
        // empty tag hides the container with INVISIBLE and leaves its old children in place.
        String tag = mData.get(position).tag;
        if (Tool.isEmptyStr(tag)) {
            viewHolder.tagsParent.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tagsParent.setVisibility(View.VISIBLE);
            if (null != tag && tag.length() != 0) {
                // Clearing first stops a recycled row from keeping its previous tags next to the
                // new ones.
                viewHolder.tagsParent.removeAllViews();
                final String[] tags = tag.split("\\|");
                for (int i = 0; i < tags.length; i++) {
                    View view1 = View.inflate(mBaseActivity, R.layout.item_house_tag, null);
                    TextView tv = (TextView) view1.findViewById(R.id.tv_item_house_tag);
                    tv.setBackgroundResource(R.drawable.bg_house_tag1);
                    tv.setTextColor(Color.parseColor("#888888"));
                    tv.setText(tags[i]);
                    viewHolder.tagsParent.addView(view1);
                }
            }
        }

        return view;
    }

    public class ViewHolder {
        private RelativeLayout nameParnet;
        private TextView name;
        private TimeTextView date;
        private TextView personNum;
        private ImageView img;
        private TextView address;
        private LinearLayout tagsParent;
        private TextView price;
        private TextView call;
        private TextView signUp;
        /**
         * The sign-up button's text, background and colours as inflated. They are captured before
         * any countdown changes them, so each bind can restore the open look.
         */
        private CharSequence signUpText;
        private Drawable signUpBg;
        private ColorStateList signUpColors;

        public ViewHolder(View itemView) {
            nameParnet = (RelativeLayout) itemView.findViewById(R.id.nameParent_item_car_see_house_fragment);
            name = (TextView) itemView.findViewById(R.id.name_item_car_see_house_fragment);
            date = (TimeTextView) itemView.findViewById(R.id.date_item_bus_see_house_fragment);
            personNum = (TextView) itemView.findViewById(R.id.personNum_item_bus_see_house_fragment);
            img = (ImageView) itemView.findViewById(R.id.img_item_bus_see_house_fragment);
            address = (TextView) itemView.findViewById(R.id.address_item_car_see_house_fragment);
            tagsParent = (LinearLayout) itemView.findViewById(R.id.tagsParent_item_bus_see_house_fragment);
            price = (TextView) itemView.findViewById(R.id.price_item_bus_see_house_fragment);
            call = (TextView) itemView.findViewById(R.id.call_item_bus_see_house_fragment);
            signUp = (TextView) itemView.findViewById(R.id.signUp_item_bus_see_house_fragment);
            signUpText = signUp.getText();
            signUpBg = signUp.getBackground();
            signUpColors = signUp.getTextColors();
        }
    }

    /**
     * Subscribes only when logged out at construction. The callback re-clicks sign-up only for
     * events named with this class's simple name, and only while a row waits in mViewHolder.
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
