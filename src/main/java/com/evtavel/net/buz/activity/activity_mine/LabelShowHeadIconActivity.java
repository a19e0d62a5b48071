/*
 * Shows one tag: its name and a grid of its member users, with entries to rename it, add or remove
 * members, and delete it. The members and the name arrive in the launching extras "data" and
 * "tagname". Each child screen is started for a result, and onActivityResult changes the shared
 * list or the name by request code: 101 rename, 102 remove members, 103 add members. Renames and
 * tag deletion go through OtherClient, and the page changes or closes only in their success
 * callbacks.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.LabelUdpAdapter;
import com.evtavel.net.buz.adapter.OnClickListener;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.NoScrollGv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LabelShowHeadIconActivity extends BaseActivity implements View.OnClickListener {

    private LabelUdpAdapter adapter;
    /**
     * Member list shared with the adapter, so it is changed in place and then notifyDataSetChanged
     * is called; it is also passed whole to the add and delete screens.
     */
    private List<User> list = new ArrayList<>();
    private NoScrollGv gv;
    private TextView tagName;
    /**
     * Current tag name, sent as the old name when renaming and as "name" to the member screens.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_showicon);
        initAdv();
        initUI();
    }


    private void initAdv() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must carry "data" as a serializable list of User; its items are copied into
        // the adapter's list.
        list.addAll((ArrayList) bundle.getSerializable("data"));
        name = bundle.getString("tagname");
        adapter = new LabelUdpAdapter(LabelShowHeadIconActivity.this, list);
        adapter.setOnclickListener(new OnClickListener() {
            @Override
            public void onClick(int pos) {
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                // Position 1 opens the add-member screen and position 2 the delete-member screen;
                // any other position starts nothing.
                if (pos == 1) {
                    Intent intent = new Intent(LabelShowHeadIconActivity.this, LabelAddMemberActivity.class);
                    bundle.putSerializable("data", (Serializable) list);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 103);
                } else if (pos == 2) {
                    Intent intent = new Intent(LabelShowHeadIconActivity.this, LabelDelMemberActivity.class);
                    bundle.putSerializable("data", (Serializable) list);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 102);
                }
            }
        });
    }

    private void initUI() {
        tagName = (TextView) findViewById(R.id.owner_tv);
        tagName.setText(name);
        gv = (NoScrollGv) findViewById(R.id.group_gv);
        gv.setAdapter(adapter);
        findViewById(R.id.yezhu_ll).setOnClickListener(this);
        findViewById(R.id.delectId).setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (resultCode == 11) {
                RequestParam param = new RequestParam();
                // name keeps the old value until the server accepts the rename, because the request
                // sends both tagOld and tagNew.
                param.add("tagOld",name);
                final String newName = data.getStringExtra("name");
                param.add("tagNew",newName);
               OtherClient.LabelUdpName(this, param, new Client.RequestCallback<String>() {
                   @Override
                   public void onNetError(int code) {

                   }

                   @Override
                   public void onStateError(int code, String msg) {

                   }

                   @Override
                   public void onSuccess(String response) throws JSONException {
                       // The title text and name change only after the server accepts the rename.
                       name = newName;
                       tagName.setText(name);
                   }
               });
            }
        } else if (requestCode == 102) {
            if (resultCode == 12) {
                // Result 12 from the delete screen closes this page as well.
                finish();
            } else if (resultCode == 11) {
                    List<String> list2 = data.getStringArrayListExtra("data");
                    // Items are removed while walking the list. After a match, i steps back and
                    // size shrinks, so the item shifted into slot i is checked too. Example: list
                    // [a, b, c] and ids [b]. At i=1, b is removed and the list becomes [a, c] with
                    // size 2. i returns to 1, c is checked, there is no match, and the loop ends.
                    int size=list.size();
                    for (int i = 0;i<size;i++) {
                        for (int k =0;k<list2.size();k++){
                        if (list.get(i).getAccId().equals(list2.get(k))) {
                            list.remove(i);
                            size=size-1;
                            i--;
                            // Leaves the id scan once this slot's user is gone, since list.get(i)
                            // now holds a different user.
                            break;
                        }
                        }

                    }

                //删除某个人
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 103) {
            if (resultCode == 11) {
                Bundle bundle = data.getExtras();
                // The add screen returns the new User objects under "data"; they are appended
                // after the current members in their returned order.
                List<User> list2 = (List<User>) bundle.getSerializable("data");
                //添加数据加在后面
                list.addAll(list2);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void delLabel(){

        RequestParam param = new RequestParam();
        // The tag is named by the text on screen, which equals name once a rename has succeeded.
        param.add("tag",tagName.getText().toString());
        param.add("faccId",null);
        OtherClient.LabelDelete(this, param, new Client.RequestCallback<String>() {
            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int code, String msg) {

            }

            @Override
            public void onSuccess(String response) throws JSONException {
                // Only a successful delete closes the page; the error callbacks do nothing.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yezhu_ll:
                Intent intent = new Intent(LabelShowHeadIconActivity.this, LabelSetNameActivity.class);
                // Type "udp" makes LabelSetNameActivity return the new name with code 11, which is
                // handled under request 101.
                intent.putExtra("type", "udp");
                intent.putExtra("tagname",tagName.getText());
                startActivityForResult(intent, 101);

                break;
            case R.id.delectId:
                delLabel();
                break;
        }
    }


}
