/*
 * A base for "my published" list fragments that share a two-item bottom menu (share, delete) and
 * the shared delete and share steps. showMyPublishItem records the host activity and maps menu
 * position 0 to share and 1 to delete, both of which subclasses implement. Subclasses can then
 * call delDetails, which confirms, sends the delete request, removes the entry and calls hasDel,
 * or shareDetails. Both of those use the activity saved by showMyPublishItem, so it must run
 * first.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMyPublishFragment<T> extends BaseFragment {
    /**
     * Set only in showMyPublishItem. It is cast to BaseActivity in delDetails, so the activity
     * passed there must be a BaseActivity.
     */
    private Activity mContext;

    public void showMyPublishItem(Activity mContext, final List<T> list, final int index) {
        this.mContext = mContext;
        BottomMenuDialog dialog = new BottomMenuDialog(mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position) {
                    case 0:
                        //分享
                        share(list, index);
                        break;

                    case 1:
                        //删除
                        delete(list, index);
                        break;
                }
            }
        });
        dialog.setMenus(new String[]{"分享", "删除"});
        dialog.show();
    }

    public abstract void share(List<T> list, int index);

    public abstract void delete(List<T> list, int index);
    //移除之后要调的方法
    public abstract void  hasDel();
    //删除设置

    public void delDetails(final String mid, final String pid, final String ptype, final List<T> mData, final int index, final BaseAdapter adapter) {
        // Nothing happens until the user confirms in the two-button dialog, which runs this
        // Runnable.
        UITool.showDialogTwoButton((BaseActivity) mContext, "确定要删除？", new Runnable() {
            @Override
            public void run() {
                HouseClient.delMinePublished(mid, pid, ptype, new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        // The entry is removed by position, so index must still point at the same
                        // entry when the response arrives; hasDel runs after the removal, and the
                        // adapter is refreshed only if one was passed.
                        mData.remove(index);
                        ToastUtil.show("已删除");
                        hasDel();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onStateError(int state, String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    public void onNetError(int error) {
                        // A network failure shows only the numeric error code as its text.
                        ToastUtil.show(error + "");
                    }
                });
            }
        });
    }

    /**
     * An empty image string makes the share sheet use the bundled logo resource instead of a
     * remote image.
     */
    public void shareDetails(String title, String content, String url, String imag) {
        //分享
        if (Tool.isEmptyStr(imag))
            new BottomShareDialog(mContext).open(title, content, url, R.mipmap.share_logo);
        else
            new BottomShareDialog(mContext).open(title, content, url, imag);

    }
}
