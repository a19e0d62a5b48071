/*
 * Binds posts (CircleDetailInfo) into a RecyclerView that uses a single layout and holder type.
 * Each bind fills the avatar, gender, age, relation list, pictures, name and time. The content
 * text starts with a red price when there is one, and the address and map icon show only for
 * "service" posts. Avatar taps open the author's profile, the dot control and item taps report the
 * adapter position to the listener (item taps also open the post detail), and address taps open
 * the service map. A UserInfoChanged listener registered in the constructor rewrites the current
 * user's own posts after a profile change. removemUserInfoChangedListener unregisters it.
 */
package com.evtavel.net.buz.adapter.circle;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityServiceActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.listener.CardViewNewListener;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

public class MomentRecycleAdapter extends BaseRecycleViewAdapter<CircleDetailInfo> {
    /**
     * Receives adapter positions for the dot control (headMore) and for item taps (clickPosition).
     */
    private CardViewNewListener listener;
    private UserInfoChanged.UserInfoChangedListener mUserInfoChangedListener;
    /**
     * Together with parentName and cityId, this is passed unchanged to IMomentDetailActivity.start
     * on item taps.
     */
    private int filterMode;
    private String parentName;
    private String cityId;
    /**
     * Guards the item tap handler. It is set back to true before that handler returns.
     */
    private boolean canClick = true;

    public MomentRecycleAdapter(CardViewNewListener listener, String parentName, String cityId, int filterMode) {
        this.filterMode = filterMode;
        this.listener = listener;
        this.parentName = parentName;
        this.cityId = cityId;
        addUserChangeListence();
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while no data list has been set.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The row is inflated against the parent for layout parameters but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_card_new, viewGroup, false);
        CircleNoPicViewHolder mCircleNoPicViewHolder = new CircleNoPicViewHolder(view);
        return mCircleNoPicViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CircleNoPicViewHolder viewHolder = (CircleNoPicViewHolder) holder;
        final CircleDetailInfo data = datas.get(position);
        viewHolder.newMultiImageView.setList(data.picsMatrix, data.picsCount);
        UITool.setViewGoneOrVisible(data.picsCount != 0, viewHolder.newMultiImageView);
        UITool.setGender(data.gender, viewHolder.ivGender);
        UITool.setAgeColor(data.generation, viewHolder.tvAge);
        // The relation list is hidden when the post has no relations.
        viewHolder.communtityListView.setVisibility(Tool.isEmptyList(data.relation) ? View.GONE : View.VISIBLE);
        UITool.setRelation(data.relation, viewHolder.circleRelationAdapter);
        UITool.setName(data.nick, viewHolder.nametv);
        UITool.setName(data.timeCreate, viewHolder.timetv);
        UITool.setName(data.address, viewHolder.tvAdress);

        //服务类型才显示地址
        if (data.parentType != null && data.parentType.equals("service")) {
            UITool.setViewGoneOrVisible(true, viewHolder.ivMap);
            UITool.setViewGoneOrVisible(true, viewHolder.tvAdress);
        } else {
            UITool.setViewGoneOrVisible(false, viewHolder.ivMap);
            UITool.setViewGoneOrVisible(false, viewHolder.tvAdress);
        }

        //设置价格
        if (!TextUtils.isEmpty(data.price)) {
            // Example: price "99" and content "hi" give priceTemp "99 " (size[0]=3) and content
            // "99 hi". indexOf then returns 0, so the red span covers [0,3). Because content
            // always starts with priceTemp, size[1] is always 0.
            String priceTemp = data.price + " ";
            int size[] = new int[2];
            size[0] = priceTemp.length();
            String content = priceTemp + data.content;
            //价格在最前面
            size[1] = content.indexOf(priceTemp);

            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new ForegroundColorSpan(Color.RED), size[1], size[1] + size[0], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The builder is at least as long as priceTemp here, so this branch always makes the
            // text visible.
            viewHolder.contentTv.setVisibility(builder.length() == 0 ? View.GONE : View.VISIBLE);
            viewHolder.contentTv.setText(builder);
        } else {
            viewHolder.contentTv.setText(data.content);
        }

        // Runs after both branches and decides the final visibility. The text is hidden only when
        // content and price together form an empty string.
        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.content + data.price), viewHolder.contentTv);

        GlideUtils.glideIcon(viewHolder.headiv.getContext(), data.icon, viewHolder.headiv);
        viewHolder.headiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar's context is cast to Activity, so the adapter needs views inflated
                // from an Activity context.
                MeMainActivity.start((Activity) viewHolder.headiv.getContext(), data.accId);
            }
        });
        viewHolder.dotBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time so the index stays correct after rows
                // move. It can be RecyclerView.NO_POSITION while the row is being removed.
                listener.headMore(viewHolder.getAdapterPosition());
            }
        });
        //点击item需要控制连续点击
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick) {
                    canClick = false;
                    IMomentDetailActivity.start(Tool.getContext(), data.mid, data.parentType, parentName, cityId, filterMode);
                    listener.clickPosition(viewHolder.getAdapterPosition());
                    canClick = true;
                }
            }
        });
//        服务模式
        viewHolder.tvAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service map with the post's coordinates, sort and id. This needs
                // data.location to be non-null.
                CommunityServiceActivity.start(Tool.getContext(), data.location.lon, data.location.lat, data.sort, data.mid);
            }
        });
    }

    /**
     * Called after profile edits. It loads the stored "userInfo" User and copies its icon, nick
     * and gender into every loaded post whose accId is the current account. The age bucket comes
     * from the birthday's third character plus "0", so "1995-06-01" gives "90". The list is
     * redrawn only if it is non-empty.
     */
    private void addUserChangeListence() {
        mUserInfoChangedListener = new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                User user = (User) LocalValue.getSingleObject("userInfo", User.class);
                if (!Tool.isEmptyList(getDatas())) {
                    for (CircleDetailInfo detailInfo : getDatas()) {
                        if (TextUtils.equals(detailInfo.accId, UserInfoValue.getMyAccId())) {
                            detailInfo.icon = user.getIcon();
                            detailInfo.nick = user.getNick();
                            detailInfo.icon = user.getIcon();
                            detailInfo.nick = user.getNick();
                            detailInfo.gender = user.getGender();
                            if (user.birthday != null && user.birthday.length() > 3) {
                                detailInfo.generation = user.birthday.charAt(2) + "0";
                            }

                        }
                    }
                    notifyDataSetChanged();
                }
            }
        };
        // Registration happens in the constructor, so each adapter instance adds one listener to
        // UserInfoChanged.
        UserInfoChanged.get().setUserChangedListener(mUserInfoChangedListener);
    }

    /**
     * Unregisters the profile listener. It does nothing if no listener was created.
     */
    public void removemUserInfoChangedListener() {
        if (mUserInfoChangedListener != null) {
            UserInfoChanged.get().removeListener(mUserInfoChangedListener);
        }
    }

    /**
     * Each holder gets its own CircleRelationAdapter, which later binds refill with new relations.
     */
    public class CircleNoPicViewHolder extends RecyclerView.ViewHolder {
        View item;
        ImageView headiv;
        TextView nametv;
        ImageView ivGender;
        TextView tvAge;
        View dotBody;
        CommuntityListView communtityListView;
        CircleRelationAdapter circleRelationAdapter;
        TextView contentTv;
        NewMultiImageView newMultiImageView;
        TextView timetv;
        View ivMap;
        TextView tvAdress;

        public CircleNoPicViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.item);
            headiv = (ImageView) view.findViewById(R.id.head_iv);
            nametv = (TextView) view.findViewById(R.id.name_tv);
            ivGender = (ImageView) view.findViewById(R.id.ivGender);
            tvAge = (TextView) view.findViewById(R.id.tvAge);
            dotBody = view.findViewById(R.id.dotBody);
            communtityListView = (CommuntityListView) view.findViewById(R.id.content_tv);
            circleRelationAdapter = new CircleRelationAdapter(view.getContext());
            communtityListView.setAdapter(circleRelationAdapter);
            contentTv = (TextView) view.findViewById(R.id.contentTv);
            newMultiImageView = (NewMultiImageView) view.findViewById(R.id.newMultiImageView);
            ivMap = view.findViewById(R.id.ivMap);
            tvAdress = (TextView) view.findViewById(R.id.tvAdress);
            timetv = (TextView) view.findViewById(R.id.time_tv);
        }
    }
}
