/*
 * Lets the user pick up to five interest tags and saves the pick to the profile. The tags come
 * from a server list plus custom tags kept on the device for each account. initData merges the
 * server tags, the stored custom tags and the user's current interests into list, then builds one
 * chip per entry and pre-selects the current ones. list index k, container child k and the tag on
 * that chip's TextView stay aligned. selectList holds the selected names, and locaList holds the
 * custom tags mirrored to LocalValue. New tags arrive from AddInfoActivity through
 * onActivityResult, and the title bar's right button saves the "|"-joined selection.
 */
package com.evtavel.net.buz.activity.activity_imom.imom_add_school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Interest;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomAddClient;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.AutoContainerView;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加自定义兴趣
 **/
public class AddCustomInterestActivity extends BaseActivity {
    /**
     * Holds the chips; child k is built from list entry k, and its first child is the TextView
     * that gets styled.
     */
    private AutoContainerView containerView;
    /**
     * Every interest shown, in chip order, so an index here is also a child index in
     * containerView.
     */
    private List<Interest> list = new ArrayList<>();
    private LinearLayout editLl;
    /**
     * Custom tags kept on the device under accId + "add_defalue_interest"; replaced by the stored
     * list when one exists.
     */
    private List<Interest> locaList = new ArrayList<>();
    /**
     * Selected names in the order they were picked; joined with "|" when saved.
     */
    private List<String> selectList = new ArrayList<>();
    private AppTitleBar titleBar;
    /**
     * Set false while a save request is pending and flipped back in each of its callbacks, so a
     * second tap sends nothing.
     */
    private boolean canClick = true;
    private String accId;
    private View mBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_interest);
        initView();
        initListence();
        // The listeners need the views found in initView, so the order matters; initData runs last
        // because it fills containerView.
        initData();
    }

    private void initView() {
        initChangeHolder();
        mBody = findViewById(R.id.body);
        accId = UserInfoValue.getMyAccId();
        editLl = (LinearLayout) findViewById(R.id.edit_ll);
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        containerView = (AutoContainerView) findViewById(R.id.auto_container_view);
    }

    private void initListence() {
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Chip taps stop at five, but pre-selection in initData has no cap, so a selection
                // of six or more is refused here.
                if (!Tool.isEmptyList(selectList) && selectList.size() > 5) {
                    ToastUtil.show("至多选择五个");
                } else {
                    // For ["a", "b"] the loop builds "a|b|", and deleting the last char gives
                    // "a|b".
                    StringBuffer buffer = new StringBuffer();
                    for (String str : selectList) {
                        buffer.append(str);
                        buffer.append("|");
                    }
                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                        interest(buffer.toString());
                    } else {
                        // An empty buffer means nothing is selected.
                        toast("兴趣标签不能为空");
                    }
                }
            }
        });
        editLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry screen opens only below five, because the tag it returns is selected
                // without a cap check.
                if (Tool.isEmptyList(selectList) || selectList.size() < 5) {
                    Intent i = new Intent(AddCustomInterestActivity.this, AddInfoActivity.class);
                    i.putExtra("which", 2);
                    // Code 111 is matched in onActivityResult together with result 222, which
                    // AddInfoActivity sets in mode 2.
                    startActivityForResult(i, 111);
                } else {
                    ToastUtil.show("至多选择五个");
                }
            }
        });
    }

    private void initData() {
        getChangeHolder().showLoadingView();
        ImomAddClient.getInterestList(new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                getChangeHolder().showDataView(mBody);
                List<Interest> l = JSON.parseArray(response.getString("data"), Interest.class);
                // "interest" carries the user's saved interests as one string such as "x|y".
                String data = response.getString("interest");
                // Null when nothing has been stored yet for this account.
                List<Interest> loca = (List<Interest>) LocalValue.getSingleObject(accId + "add_defalue_interest", Interest.class);
                list.clear();
                list.addAll(l);
                List<String> data1 = new ArrayList<>();
                if (!Tool.isEmptyStr(data)) {
                    // The bar is escaped because split takes a regex, where a lone "|" is
                    // alternation and would split between every character.
                    String str[] = data.split("\\|");
                    for (String s : str) {
                        data1.add(s);
                    }
                }
                if (loca != null) {
                    // locaList becomes the stored list itself, so tags added below extend it.
                    locaList = loca;
                    list.addAll(loca);
                }
                //add interest
                for (String s : data1) {
                    // A current interest found in neither list is treated as custom and added to
                    // locaList and list, but it is not written to LocalValue here.
                    boolean has = false;
                    for (Interest i : list) {
                        if (TextUtils.equals(i.name, s)) {
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        Interest in = new Interest(s);
                        locaList.add(in);
                        list.add(in);
                    }
                }
                if (!Tool.isEmptyList(list)) {
                    for (int k = 0; k < list.size(); k++) {
                        String interest = list.get(k).name;
                        // addView appends child k just before the highlight, so getChildAt(k)
                        // refers to the chip just made.
                        addView(k);
                        for (String s : data1) {
                            // The contains check keeps a name that appears twice in list from
                            // being selected twice.
                            if (interest.equals(s) && !selectList.contains(interest)) {
                                selectList.add(list.get(k).name);
                                ((ViewGroup) containerView.getChildAt(k)).getChildAt(0).setBackgroundResource(R.drawable.shape_blue_stoke_ra);
                                ((TextView) ((ViewGroup) containerView.getChildAt(k)).getChildAt(0)).setTextColor(getResources().getColor(R.color.blue_1ea1f3));
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                // The error view's refresh calls onErrorViewRefresh, which runs initData again.
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int netcode) {
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * Inflates one chip for list[i] and appends it, so i must equal the current child count to
     * keep indices aligned. The tag stores i for the handlers.
     */
    private void addView(int i) {
        View view = View.inflate(AddCustomInterestActivity.this, R.layout.item_text_gridview, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText("" + list.get(i).name);
        textView.setTag(i);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at tap time because a long-press removal re-tags the chips after
                // it.
                int pos = (int) v.getTag();
                if (selectList.contains(list.get(pos).name)) {
                    selectList.remove(list.get(pos).name);
                    ((ViewGroup) containerView.getChildAt(pos)).getChildAt(0).setBackgroundResource(R.drawable.shape_gray_stoke_ra);
                    ((TextView) ((ViewGroup) containerView.getChildAt(pos)).getChildAt(0)).setTextColor(ContextCompat.getColor(AddCustomInterestActivity.this,
                            R.color.textColor97));
                } else {
                    // Selecting a sixth tag is refused; deselecting is always allowed.
                    if (selectList.size() == 5) {
                        ToastUtil.show("至多选择五个");
                    } else {
                        selectList.add(list.get(pos).name);
                        ((ViewGroup) containerView.getChildAt(pos)).getChildAt(0).setBackgroundResource(R.drawable.shape_blue_stoke_ra);
                        ((TextView) ((ViewGroup) containerView.getChildAt(pos)).getChildAt(0)).setTextColor(ContextCompat.getColor(AddCustomInterestActivity.this,
                                R.color.colorBackground));
                    }
                }
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only tags found in locaList are deleted on long press; the event is consumed in
                // every branch, so the click handler does not also fire.
                if (v instanceof TextView) {
                    String name = ((TextView) v).getText().toString().trim();
                    boolean remove = false;
                    for (Interest in : locaList) {
                        if (TextUtils.equals(in.name, name)) {
                            // The break right after remove keeps the for-each from running on a
                            // list it has changed.
                            locaList.remove(in);
                            LocalValue.saveSingleObject(accId + "add_defalue_interest", locaList);
                            remove = true;
                            break;
                        }
                    }
                    if (remove) {
                        int i = -1;
                        // The pressed chip's tag gives the index of the child to remove.
                        for (int k = (int) v.getTag(); k < list.size(); k++) {
                            Interest in = list.get(k);
                            if (TextUtils.equals(in.name, name)) {
                                i = k;
                                list.remove(in);
                                break;
                            }
                        }
                        // A removed tag must also leave the selection, or it would still be saved.
                        if (selectList.contains(name)) {
                            selectList.remove(name);
                        }
                        if (i != -1) {
                            // Removing child 2 of 5 moves old children 3 and 4 to indices 2 and 3;
                            // the loop below rewrites their tags to match.
                            containerView.removeView(containerView.getChildAt(i));
                            // keep the position tags in step with the list after removal
                            for (int k = i; k < containerView.getChildCount(); k++) {
                                ((ViewGroup) containerView.getChildAt(k)).getChildAt(0).setTag(k);
                            }
                        }
                        return true;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        });
        containerView.addView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 222) {
            // AddInfoActivity returns the typed name, trimmed and at most six chars, under "data".
            String add = data.getStringExtra("data");
            for (int k = 0; k < list.size(); k++) {
                if (TextUtils.equals(list.get(k).name, add)) {
                    // An existing tag is selected through its own click handler, which applies the
                    // five cap; the contains check keeps a tap from deselecting it.
                    if (!selectList.contains(add)) {
                        ((ViewGroup) containerView.getChildAt(k)).getChildAt(0).performClick();
                    }
                    return;
                }
            }
            // A new name is appended, shown selected and stored on the device through
            // cheakHadSave.
            selectList.add(add);
            Interest in = new Interest(add);
            list.add(in);
            addView(list.size() - 1);
            ((ViewGroup) containerView.getChildAt(list.size() - 1)).getChildAt(0).setBackgroundResource(R.drawable.shape_blue_stoke_ra);
            ((TextView) ((ViewGroup) containerView.getChildAt(list.size() - 1)).getChildAt(0)).setTextColor(ContextCompat.getColor(this, R.color.colorBackground));
            cheakHadSave(in);
        }
    }

    //自定义兴趣保存5条
    private void interest(final String str) {
        // Ignores taps while a request is in flight; each callback flips canClick back.
        if (!canClick) return;
        canClick = !canClick;
        showWaitDialog();
        MineClient.editInfo(UserInfoValue.getMyAccId(), UserInfoValue.getMyAccessToken(), "interest", str, new Client.RequestCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
                canClick = !canClick;
                dismissWaitDialog();
                // Passes the joined string back to the caller with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("data", str);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                canClick = !canClick;
                dismissWaitDialog();
                toast(errorMsg);
            }

            @Override
            public void onNetError(int netcode) {
                canClick = !canClick;
                dismissWaitDialog();
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Reloads the stored list, and if it does not contain in (checked with Interest's equals) adds
     * in to both locaList and the stored copy, then saves it. A null store starts a new list.
     */
    private void cheakHadSave(Interest in) {
        List<Interest> ins = (List<Interest>) LocalValue.getSingleObject(accId + "add_defalue_interest", Interest.class);
        boolean ie = false;
        if (ins != null) {
            if (ins.contains(in)) {
                ie = true;
            }
        } else {
            ins = new ArrayList<>();
        }
        if (!ie) {
            locaList.add(in);
            ins.add(in);
            LocalValue.saveSingleObject(accId + "add_defalue_interest", ins);
        }
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Retries the whole load after an error.
        initData();
    }
}
