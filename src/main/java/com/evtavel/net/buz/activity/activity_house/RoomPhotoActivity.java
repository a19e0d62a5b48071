/*
 * Lets the user review and edit two image groups and returns them to the calling activity. start
 * packs both path lists into a Bundle and launches for a result, and onCreate unpacks them. A
 * second grid is built only when pppType is not "3022", while the first grid is always built.
 * Tapping a thumbnail opens PhotoSetCover with request 104, tagging the group as "img" or "kfc".
 * The returned list then replaces that adapter's images, and any dropped paths go into its delete
 * list. okResult hands back the selected and deleted paths, but only once changeButtonColor has
 * set canClick.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.UpdateImageAdapter2;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class RoomPhotoActivity extends BaseActivity {
    /**
     * Both lists are replaced by the ones sent in the launch bundle.
     */
    private ArrayList<String> udpImgLists = new ArrayList<>();
    private ArrayList<String> udpKFCLists = new ArrayList<>();
    private NoScrollGv nsgroompublic;
    private NoScrollGv nsgroomprivate;
    private UpdateImageAdapter2 imgAdapter;
    private UpdateImageAdapter2 imgKFCAdapter;
    private LinearLayout llbedroom;
    private TextView tv_right;
    private String pppType;
    /**
     * Gate for okResult, set only by changeButtonColor.
     */
    private boolean canClick = false;

    /**
     * The lists travel inside a nested Bundle under "bundle", which onCreate requires.
     */
    public static void start(Activity activity, ArrayList<String> udpImgLists, ArrayList<String> udpKFCLists, String pppType, int requestCode) {
        Intent starter = new Intent(activity, RoomPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("udpImgLists", udpImgLists);
        bundle.putSerializable("udpKFCLists", udpKFCLists);
        starter.putExtra("bundle", bundle);
        starter.putExtra("pppType", pppType);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_photo);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle there is nothing to edit, so the screen closes right away.
        if (bundle == null) {
            finish();
            return;
        }
        udpImgLists = (ArrayList<String>) bundle.getSerializable("udpImgLists");
        udpKFCLists = (ArrayList<String>) bundle.getSerializable("udpKFCLists");
        pppType = getIntent().getStringExtra("pppType");
        initialize();
    }

    private void initialize() {
        ((TextView) findViewById(R.id.tv_title)).setText("图片录入");
        tv_right = (TextView) findViewById(R.id.tv_right);
        nsgroompublic = (NoScrollGv) findViewById(R.id.nsg_room_public);
        nsgroomprivate = (NoScrollGv) findViewById(R.id.nsg_room_private);
        llbedroom = (LinearLayout) findViewById(R.id.ll_bedroom);
        // For "3022" the bedroom section is hidden and imgAdapter is never created. For that
        // reason, okResult and changeButtonColor check the same value before reading imgAdapter.
        if (pppType.equals("3022")) {
            llbedroom.setVisibility(View.GONE);
        } else {
            llbedroom.setVisibility(View.VISIBLE);
            imgAdapter = new UpdateImageAdapter2(this, 9);
            nsgroomprivate.setAdapter(imgAdapter);
            nsgroomprivate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Nothing opens while the grid has no selected paths. Otherwise the tapped
                    // position and the full path list are passed along.
                    ArrayList<String> imgUrls = imgAdapter.getSelectedPaths();
                    if (!Tool.isEmptyList(imgUrls)) {
                        Intent starter = new Intent(RoomPhotoActivity.this, PhotoSetCover.class);
                        starter.putExtra("type", "img");
                        starter.putExtra("index", position);
                        starter.putStringArrayListExtra("imgUrls", imgUrls);
                        startActivityForResult(starter, 104);
                    }
                }
            });
            imgAdapter.setImgLists(udpImgLists);
        }

        imgKFCAdapter = new UpdateImageAdapter2(this, 9);
        nsgroompublic.setAdapter(imgKFCAdapter);
        nsgroompublic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> imgUrls = imgKFCAdapter.getSelectedPaths();
                if (!Tool.isEmptyList(imgUrls)) {
                    Intent starter = new Intent(RoomPhotoActivity.this, PhotoSetCover.class);
                    starter.putExtra("type", "kfc");
                    starter.putExtra("index", position);
                    starter.putStringArrayListExtra("imgUrls", imgUrls);
                    startActivityForResult(starter, 104);
                }
            }
        });
        imgKFCAdapter.setImgLists(udpKFCLists);

        changeButtonColor();
    }

    /**
     * Compares the old list with the list returned by PhotoSetCover. For example, old [a, b, c]
     * and returned [c, a] make the delete list [b] and the images [c, a].
     */
    private void setImageFengMian(Intent data) {
        List<String> imgUrls = imgAdapter.getSelectedPaths();
        List<String> deleImgUrls = new ArrayList<>();
        ArrayList<String> list = data.getStringArrayListExtra("imgUrls");
        for (String s : imgUrls) {
            if (!list.contains(s)) {
                deleImgUrls.add(s);
            }
        }
        imgAdapter.setDeleList(deleImgUrls);
        imgAdapter.setImgLists(list);
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Same difference step as setImageFengMian, applied to the always-present grid.
     */
    private void setImageFengMian2(Intent data) {
        List<String> imgUrls = imgKFCAdapter.getSelectedPaths();
        List<String> deleImgUrls = new ArrayList<>();
        ArrayList<String> list = data.getStringArrayListExtra("imgUrls");
        for (String s : imgUrls) {
            if (!list.contains(s)) {
                deleImgUrls.add(s);
            }
        }
        imgKFCAdapter.setDeleList(deleImgUrls);
        imgKFCAdapter.setImgLists(list);
        imgKFCAdapter.notifyDataSetChanged();
    }

    public void toCloose(View view) {
        finish();
    }

    /**
     * Does nothing until canClick is true. The second group's lists are returned under the "KFC"
     * keys.
     */
    public void okResult(View view) {
        if (!canClick) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The first group's keys are absent for "3022", so the caller must not expect them then.
        if (!pppType.equals("3022")) {
            bundle.putSerializable("selectedPaths", imgAdapter.getSelectedPaths());
            bundle.putSerializable("deleList", imgAdapter.getDeleList());
        }
        bundle.putSerializable("KFCselectedPaths", imgKFCAdapter.getSelectedPaths());
        bundle.putSerializable("KFCdeleList", imgKFCAdapter.getDeleList());
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored. For request 104, "img" updates the bedroom grid and any
        // other type updates the public grid.
        if (data == null) return;
        if (requestCode == 104) {
            String type = data.getStringExtra("type");
            DLog.log("onActivityResult----------" + type);
            if (type.equals("img")) {
                setImageFengMian(data);

            } else {
                setImageFengMian2(data);
            }
        }
    }

    /**
     * Enables the confirm button only when the public grid has at least 3 paths and, unless
     * pppType is "3022", the private grid has at least one. For example, with 2 public and 4
     * private paths, the button stays disabled.
     */
    public void changeButtonColor() {
        if (pppType.equals("3022")) {
            if (Tool.isEmptyList(imgKFCAdapter.getSelectedPaths()) || imgKFCAdapter.getSelectedPaths().size() < 3) {
                canClick = false;
                tv_right.setClickable(false);
                tv_right.setBackgroundResource(R.drawable.shape_yellow_fce796);
            } else {
                canClick = true;
                tv_right.setClickable(true);
                tv_right.setBackgroundResource(R.drawable.shape_blue_0097ff_r8);
            }
        } else {
            if (Tool.isEmptyList(imgAdapter.getSelectedPaths()) || Tool.isEmptyList(imgKFCAdapter.getSelectedPaths()) || imgKFCAdapter.getSelectedPaths().size() < 3) {
                canClick = false;
                tv_right.setClickable(false);
                tv_right.setBackgroundResource(R.drawable.shape_yellow_fce796);
            } else {
                canClick = true;
                tv_right.setClickable(true);
                tv_right.setBackgroundResource(R.drawable.shape_blue_0097ff_r8);
            }
        }
    }
}
