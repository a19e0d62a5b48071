/*
 * Shows one member list fragment under a title bar whose caption depends on a numeric type. start
 * opens it for display only, while start2 opens it for a result and sets backRequest so that
 * leaving the screen hands the fragment's current data back. Both the title bar back button and
 * the system back key run cheakRequest before the activity finishes.
 */
package com.evtavel.net.buz.activity.activity_find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.fragment.fragment_find.find_circle.FindMemberFragment;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;

/**
 * 类描述:成员列表页面
 */


public class MemberShowActivity extends BaseActivity {


    public static void start(Context context,int type, String accId, String circleId,
                             String parentType){
        Intent intent=new Intent(context,MemberShowActivity.class);
        // The new-task flag is required when starting from a context that is not an activity, such
        // as the application context.
        if(!(context instanceof BaseActivity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type",type);
        intent.putExtra("accId",accId);
        intent.putExtra("circleId",circleId);
        intent.putExtra("parentType",parentType);
        // False means cheakRequest sets no result when the screen closes.
        intent.putExtra("backRequest",false);
        context.startActivity(intent);
    }

    public static void start2(BaseActivity context,int type,String accId,String circleId,
                              String parentType,int requestCode){
        Intent intent=new Intent(context,MemberShowActivity.class);
        if(!(context instanceof BaseActivity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type",type);
        intent.putExtra("accId",accId);
        intent.putExtra("circleId",circleId);
        intent.putExtra("parentType",parentType);
        // True makes cheakRequest attach the fragment's data as the result on exit.
        intent.putExtra("backRequest",true);
        context.startActivityForResult(intent,requestCode);
    }

    private int type;
    private String accId;
    private String parentType;
    private String circleId;
    private AppTitleBar title;
    private TextView titleTextView;
    private FindMemberFragment[] mPages;//fragment数组
    private boolean backRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_show);
        Intent intent=getIntent();
        // Type 0 matches no caption case below, so the layout's own title text stays.
        type=intent.getIntExtra("type",0);
        accId=intent.getStringExtra("accId");
        circleId=intent.getStringExtra("circleId");
        parentType=intent.getStringExtra("parentType");
        backRequest=intent.getBooleanExtra("backRequest",false);//false直接进，true:有回调

        initialize();
    }

    private void initialize() {
        initChangeHolder();
        title= (AppTitleBar) findViewById(R.id.title);
        title.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // The result has to be set before finish for the caller's onActivityResult to
                // receive it.
                cheakRequest();
                finish();
            }
        });
        titleTextView = (TextView) title.findViewById(R.id.title_tv);
        // Types 3 and 5 share one caption, type 1 builds its caption from a string resource plus a
        // suffix, and any other value keeps the layout text.
        switch (type){
            case 0:
                break;
            case 1:
                titleTextView.setText(Tool.getResousString(R.string.manage_small_circle_host)+"列表");
                break;
            case 2:
                titleTextView.setText("成员列表");
                break;
            case 3:
                titleTextView.setText("点赞列表");
                break;
            case 4:
                titleTextView.setText("新成员列表");
                break;
            case 5:
                titleTextView.setText("点赞列表");
                break;
        }

        mPages=new FindMemberFragment[1];
        // The fragment gets the type, circle id and parent type; cheakRequest later reads its
        // adapter data through mPages[0].
        mPages[0]=FindMemberFragment.newInstance(type,circleId,parentType);
        showFragment(0,R.id.container,mPages);
    }


    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed so the result is already in place when the activity
        // finishes.
        cheakRequest();
        super.onBackPressed();
        finish();
    }

    //有回调就把数据带回去
    private  void cheakRequest(){
        if(backRequest){
            Intent intent=new Intent();
            // The cast requires getAdapterData to return an ArrayList of Parcelable items; the
            // result code is always 111, whatever request code the caller used.
            intent.putParcelableArrayListExtra("MemberListData", (ArrayList<? extends Parcelable>) mPages[0].getAdapterData());
            setResult(111,intent);
        }
    }
}
