/*
 * Shows community search results in a list: each row's name and address have every character that
 * also appears in the current query colored blue, and the follow button appears only for
 * communities not in the followed-id list. setStr turns the query into single characters, or turns
 * highlighting off if the query holds any Latin letter. A follow tap while logged out stores the
 * row's id and opens login. The next bind of that row then sends the follow request on its own.
 * Successful follows and bus events of type CommunityAttentionEvent (index 4 adds, index 1
 * removes) update the followed list and redraw the rows.
 */
package com.evtavel.net.buz.adapter.circle;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_community.IMomentCommmunitySearchActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CityArea;
import com.evtavel.net.buz.entity.rx_java.CommunityAttentionEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.ImageTextButton;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区
 */

public class IMomentCommmunitySearchAdapter extends BaseListViewAdapter<CityArea> {

    private IMomentCommmunitySearchActivity activity;
    private String str = ""; //匹配字符
    /**
     * Rebuilt only by setStr and read only while str is non-empty, so entries left over from an
     * earlier query are never used once a letter query has emptied str.
     */
    private List<String> mStringList = new ArrayList<>(); //匹配字符拆成的单字
    /**
     * Ids that hide the follow button. It is filled by setHadCollCommunity, by a successful
     * addAttion and by bus events, and it is cleared only by setHadCollCommunity.
     */
    private List<String> hadCollComunityIds = new ArrayList<>();
    /**
     * Id of the community tapped while logged out. It is cleared when the auto-follow request is
     * sent or after a successful follow response.
     */
    private String communityId;

    /**
     * Replaces the followed ids with the elements of datas. The adapter keeps its own list, so
     * later changes to the caller's list do not reach it, and a null list throws in addAll.
     */
    public void setHadCollCommunity(List<String> datas) {
        hadCollComunityIds.clear();
        hadCollComunityIds.addAll(datas);
    }

    /**
     * Subscribes at construction so follow changes made on other screens also refresh this list.
     */
    public IMomentCommmunitySearchAdapter(IMomentCommmunitySearchActivity activity) {
        this.activity = activity;
        subscribeCommunityEvent();
    }

    /**
     * Example: "成都" gives str "成都" and mStringList ["成","都"], while "ab1" sets str to "" and
     * leaves mStringList as it was, which turns off highlighting.
     */
    public void setStr(String str) {
        if (judgeContainsStr(str)) {//包含英文字母时不做匹配
            this.str = "";
            return;
        }
        this.str = str;

        mStringList.clear();
        for (int i = 0; i < str.length(); i++) {
            mStringList.add(str.substring(i, i + 1));
        }
    }

    /**
     * 判断是否包含英文字母
     */
    private boolean judgeContainsStr(String cardNum) {
        // With matches() the whole input must match, and the surrounding .* make that true as soon
        // as any ASCII letter appears anywhere. So "a1" gives true, "12" gives false, and
        // non-Latin letters never count.
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(cardNum);
        return m.matches();
    }


    @Override
    public int getItemLayoutId(int Type) {
        return R.layout.item_imoment_search_community;
    }

    @Override
    public Object createViewHolder(View view, int Type) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object holder, final int pos, final CityArea data) {
        ViewHolder viewHolder = (ViewHolder) holder;

        if (!TextUtils.isEmpty(str)) {
            List<Integer> mIntegerList = new ArrayList<>();
            //找出与匹配字符相同的字，标上颜色
            if (!TextUtils.isEmpty(data.name)) {//值不为空才处理
                // Each character position is compared with every query character. For name "北京市"
                // and query "京", index 1 is recorded and gets a span over [1,2). A query that
                // repeats a character records that position once per copy, which gives overlapping
                // spans of the same color.
                for (int i = 0; i < data.name.length(); i++) {
                    for (String da : mStringList) {
                        String id = data.name.substring(i, i + 1);
                        if (TextUtils.equals(da, id)) {
                            mIntegerList.add(i);
                        }
                    }
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(data.name);

                for (int i = 0, size = mIntegerList.size(); i < size; i++) {
                    // Every recorded index gets a one-character span. Indices are UTF-16 units
                    // taken from the same string, so they always fall inside the builder.
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.blue_1ea1f3)), mIntegerList.get(i), mIntegerList.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.ivName.setText(builder);
            } else {
                viewHolder.ivName.setText(data.name);
            }
        } else {
            viewHolder.ivName.setText(data.name);
        }

        // Same matching and coloring as for the name, applied to the address.
        if (!TextUtils.isEmpty(str)) {
            List<Integer> mIntegerList = new ArrayList<>();
            //找出与匹配字符相同的字，标上颜色
            if (!TextUtils.isEmpty(data.address)) {//值不为空才处理
                for (int i = 0; i < data.address.length(); i++) {
                    for (String da : mStringList) {
                        String id = data.address.substring(i, i + 1);
                        if (TextUtils.equals(da, id)) {
                            mIntegerList.add(i);
                        }
                    }
                }

                SpannableStringBuilder builder = new SpannableStringBuilder(data.address);

                for (int i = 0, size = mIntegerList.size(); i < size; i++) {
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.blue_1ea1f3)), mIntegerList.get(i), mIntegerList.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.ivAddress.setText(builder);
            } else {
                viewHolder.ivAddress.setText(data.address);
            }
        } else {
            viewHolder.ivAddress.setText(data.address);
        }

        // Visibility is updated on every bind. With an empty followed list the button is shown.
        viewHolder.mImageTextButton.setVisibility(hadCollComunityIds.contains(data.id) ? View.GONE : View.VISIBLE);

        // Handles the follow deferred by a logged-out tap. communityId is cleared before the
        // request so that later rebinds of the same row do not send it again. The name must be
        // non-empty because its first character is passed as the nickname.
        if (TextUtils.equals(communityId, data.id) && !hadCollComunityIds.contains(data.id)) {
            communityId = null;
            addAttion(data.id, data.name, data.name.substring(0, 1));
        }
        //添加社区
        viewHolder.mImageTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out, the tap only records the id. The follow itself happens later, when
                // the row is bound again and passes the check above.
                if (!UserInfoValue.isLogin()) {
                    //记下社区，登录后重新绑定时自动关注
                    communityId = data.id;
                    // The calling screen's simple class name goes to the login screen.
                    LoginPhoneActivity.start2(activity, activity.getClass().getSimpleName());
                } else {
                    addAttion(data.id, data.name, data.name.substring(0, 1));
                }
            }
        });

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommuntityShowActivity.start(activity, data.id);
            }
        });

    }

    /**
     * Looks up the row views once per inflated view and styles the follow button's frame and text
     * color here rather than on every bind.
     */
    class ViewHolder {
        TextView ivName;
        TextView ivAddress;
        LinearLayout item;
        ImageTextButton mImageTextButton;

        public ViewHolder(View view) {
            ivName = (TextView) view.findViewById(R.id.ivName);
            ivAddress = (TextView) view.findViewById(R.id.ivAddress);
            item = (LinearLayout) view.findViewById(R.id.item);
            mImageTextButton = (ImageTextButton) view.findViewById(R.id.addFriend);
            mImageTextButton.setBg(R.drawable.frame_1ea1f3_4px);
            TextView mFrameTextView = (TextView) mImageTextButton.findViewById(R.id.textViewAdd);
            mFrameTextView.setTextColor(ContextCompat.getColor(mImageTextButton.getContext(), R.color.colorBackground));
        }
    }

    /**
     * Shows a wait dialog and sends the follow request for the logged-in account. Every callback
     * path dismisses that dialog. The name and nickname arguments are only forwarded in the
     * success event.
     */
    private void addAttion(String id, final String name, final String nickname) {
        activity.showWaitDialog();
        CommunityClient.postComminCollect(UserInfoValue.getMyAccId(), id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject obj) throws JSONException {
                activity.dismissWaitDialog();
                // A response carrying "errorEng" means the request was accepted as a pending
                // application. A dialog is shown and the row stays unfollowed.
                if (obj.has("errorEng")) {
                    UITool.showTitleDialog((BaseActivity) DeviceConfig.context, "您已发送过申请，社区正在审核");
                } else {
                    //给社区已关注发通知
                    RxBus.getInstance().post(new CommunityAttentionEvent(4, id, name, nickname, "", "1ea1f3"));
                    // Marks the row followed locally as well as announcing it on the bus. The
                    // refresh below then hides its follow button.
                    hadCollComunityIds.add(id);
                    notifyDataSetChanged();
                }
                // Clears the deferred id in both branches of a successful response.
                communityId = null;
            }

            @Override
            public void onStateError(int state, String msg) {
                activity.dismissWaitDialog();
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int type) {
                activity.dismissWaitDialog();
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    private void subscribeCommunityEvent() {
        Tool.subEvent(this, 0L, new CommunityAttentionEvent(), new EventListence<CommunityAttentionEvent>() {
            @Override
            public void callBack(CommunityAttentionEvent t) {
                // Index 1 removes the id and index 4 adds it without duplication. Any other index
                // changes nothing but still triggers a refresh.
                if (t.index == 1) {
                    String id = t.id;
                    if (hadCollComunityIds.contains(id)) {
                        hadCollComunityIds.remove(id);
                    }
                } else if (t.index == 4) {
                    String id = t.id;
                    if (!hadCollComunityIds.contains(id)) {
                        hadCollComunityIds.add(id);
                    }
                }

                // The refresh goes through runOnUiThread so the list is redrawn on the UI thread
                // whatever thread delivers the event.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

}
