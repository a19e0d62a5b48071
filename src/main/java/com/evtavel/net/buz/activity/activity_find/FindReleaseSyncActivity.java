/*
 * Lets the user pick which communities a release is synced to and hands the chosen list back to
 * the caller. A caller opens it through start with a label, the current CommunityBean list and a
 * request code. onCreate unpacks those extras, and initUi builds the title bar, the community grid
 * and the indicators from the list. Tapping the community row opens a picker under request code
 * 111, and onActivityResult refills the shared list in place and refreshes the same views. Both
 * title bar buttons return the list, reusing the request code as the result code.
 */
package com.evtavel.net.buz.activity.activity_find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.MyCommunityAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;

/**
 * 类描述: 同步到
 */
public class FindReleaseSyncActivity extends BaseActivity implements View.OnClickListener{

    private FindReleaseSyncActivity context;
    private String mark;
    private AppTitleBar titleBar;
    private TextView tv_right;
    private TextView tv_comnum;
    private View diandian1;
    /**
     * Read by the grid adapter, the picker launch and both title buttons; onCreate replaces this
     * instance with the intent's list, which is null if the caller passed none.
     */
    private  ArrayList<CommunityBean> mDataCommunity=new ArrayList<>();
    private String accId;
    private NoScrollGv scrollView;
    private ImageView ivCommunity;
    private  MyCommunityAdapter myCommunityAdapter;
    private int requestCode;

    public   static  void start(BaseActivity context, String mark, ArrayList<CommunityBean> beanArrayList,int requestCodes){
        Intent intent= new Intent(context,FindReleaseSyncActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("requestCode",requestCodes);
        intent.putExtra("mark",mark);
        intent.putParcelableArrayListExtra("mDataCommunity", beanArrayList);
        // The same code is also stored as an extra so the activity can echo it back as its result
        // code.
        context.startActivityForResult(intent,requestCodes);

    }
    /**
     * True only while the selection is non-empty; it gates the right title button so an empty
     * selection cannot be confirmed.
     */
    private boolean colorBlue=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_topic_release_sync);
        context = this;
        Intent intent=getIntent();
        // Falls back to 112 when the extra is absent; the value is later reused as the result
        // code, so the caller sees 112 in that case.
        requestCode = intent.getIntExtra("requestCode", 112);
        mark=intent.getStringExtra("mark");
        mDataCommunity=intent.getParcelableArrayListExtra("mDataCommunity");

        accId= UserInfoValue.getMyAccId();
        initUi();
    }
    private void initUi() {
        titleBar= (AppTitleBar) findViewById(R.id.titleBar);
        View view=titleBar.findViewById(R.id.line);
        view.setVisibility(View.GONE);//隐藏底部线

        tv_right= (TextView) titleBar.findViewById(R.id.right_tv);
        // The right button text is grey when nothing is selected and uses colorBackground
        // otherwise, always set together with colorBlue.
        if(Tool.isEmptyList(mDataCommunity)){
            tv_right.setTextColor(getResources().getColor(R.color.textColor61));
            colorBlue=false;
        }else{
            tv_right.setTextColor(getResources().getColor(R.color.colorBackground));
            colorBlue=true;
        }

        findViewById(R.id.ll_me_community).setOnClickListener(this);
        findViewById(R.id.ll_me_fans).setOnClickListener(this);
        findViewById(R.id.ll_me_friends).setOnClickListener(this);

        TextView tv_name= (TextView) findViewById(R.id.tv_sync_name);
        tv_name.setText(mark);

        tv_comnum= (TextView) findViewById(R.id.tv_sync_comnum);

        diandian1=findViewById(R.id.diandian);
        ivCommunity= (ImageView) findViewById(R.id.ivCommunity);
        if(mDataCommunity==null|| Tool.isEmptyList(mDataCommunity)){
            ivCommunity.setImageResource(R.mipmap.yuan_hui);
        }else{
            ivCommunity.setImageResource(R.mipmap.yuan_blue);
        }
        // The dots start hidden and are shown below only when the list holds more than six items.
        diandian1.setVisibility(View.GONE);
        scrollView= (NoScrollGv) findViewById(R.id.scrollView);
        myCommunityAdapter=new MyCommunityAdapter();
        scrollView.setAdapter(myCommunityAdapter);



        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Taps are ignored while nothing is selected, so no result is set and the screen
                // stays open.
                if(!colorBlue){
                    return;
                }
                Intent intent=new Intent();
                intent.putParcelableArrayListExtra("mDataCommunity", mDataCommunity);
                // The request code doubles as the result code, so a caller that started with 112
                // gets resultCode 112 back.
                setResult(requestCode,intent);
                finish();
            }
        });


        titleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // Back always returns the current list, even an empty one, unlike the right
                // button.
                Intent intent=new Intent();
                intent.putParcelableArrayListExtra("mDataCommunity", mDataCommunity);
                setResult(requestCode,intent);
                finish();
            }
        });


        if(!Tool.isEmptyList(mDataCommunity)){
            if(Tool.isEmptyList(mDataCommunity)){
                diandian1.setVisibility(View.GONE);
                tv_comnum.setVisibility(View.VISIBLE);
            }else{
                tv_comnum.setVisibility(View.GONE);
                myCommunityAdapter.setData(mDataCommunity);
                // With seven or more entries the dots become visible; with six or fewer they keep
                // the GONE set earlier.
                if(mDataCommunity.size()>6){
                    diandian1.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_me_community:
                // Passes the current selection to the picker; 111 must match the case handled in
                // onActivityResult.
                FindReleaSyncMeCommActivity.start(context,mDataCommunity,111);
                break;
            case R.id.ll_me_fans:
                break;
            case R.id.ll_me_friends:
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 111://圈子列表
                if(data!=null){
                    // The picker returns its selection under a different key from the one this
                    // screen uses for its own result.
                    ArrayList<CommunityBean> communityBeanArrayList=data.getParcelableArrayListExtra("communityBeanArrayList");
                    // Clearing and refilling keeps the same list object that the title buttons and
                    // later picker launches read.
                    mDataCommunity.clear();
                    mDataCommunity.addAll(communityBeanArrayList);
                    if(!Tool.isEmptyList(mDataCommunity)){
                        tv_right.setTextColor(getResources().getColor(R.color.colorBackground));
                        colorBlue=true;
                    }else{
                        tv_right.setTextColor(getResources().getColor(R.color.textColor61));
                        colorBlue=false;
                    }

                    // The adapter's list is emptied directly because setData is only called for a
                    // non-empty selection, so the grid would otherwise keep stale items.
                    if(Tool.isEmptyList(mDataCommunity)){
                        diandian1.setVisibility(View.GONE);
                        tv_comnum.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        myCommunityAdapter.getAdapterList().clear();
                        ivCommunity.setImageResource(R.mipmap.yuan_hui);
                    }else{
                        scrollView.setVisibility(View.VISIBLE);
                        tv_comnum.setVisibility(View.GONE);
                        myCommunityAdapter.setData(mDataCommunity);
                        ivCommunity.setImageResource(R.mipmap.yuan_blue);
                        if(mDataCommunity.size()>6){
                            diandian1.setVisibility(View.VISIBLE);
                        }else{
                            // Hidden explicitly because an earlier result with more than six items
                            // may have shown the dots.
                            diandian1.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }
}
