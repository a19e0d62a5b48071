/*
 * Shows a bottom-anchored, full-width grid of share targets and, when built with hasCollect, a
 * favourite toggle in the third slot. Callers use one of the public open overloads, which store
 * the share text and image plus an optional Imoment or MeMainLog entity, then funnel into the
 * private open that sets the toggle label and shows the dialog. The first show builds the grid
 * from the shared icons and names lists. A tap on a platform goes to share(), which hands
 * everything to UMShareUtil. A tap on the toggle goes to the caller's OnCollectCallBack or to
 * collect(), which calls ComClient to add or remove the favourite.
 */
package com.evtavel.net.buz.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.Imoment;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UMShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BottomShareDialog extends Dialog {

    private Activity activity;
    private String title;
    private String content;
    private String url;
    /**
     * -1 marks "no resource image"; share() only uses this value when it is greater than 0.
     */
    private int imageInt = -1;
    private String imageString;
    private Bitmap imageBitmap;
    /**
     * hasCollect fixes the grid layout for the dialog's whole life, isCollecting blocks a second
     * favourite request while one is in flight, and isCollected picks the toggle label.
     */
    private boolean hasCollect;
    private boolean isCollecting;
    private boolean isCollected;
    private OnCollectCallBack collectCallBack;

    private Imoment imoment;
    private MeMainLog meMainLog;

    /**
     * iconsArray and namesArray run in parallel and include the favourite entry at index 2, while
     * shareArray holds only the five platforms, so a grid position maps to shareArray differently
     * depending on hasCollect.
     */
    private int[] iconsArray = {
            R.mipmap.icon_wxf,
            R.mipmap.icon_wxquan,
            R.mipmap.collection_share,
            R.mipmap.icon_wbo,
            R.mipmap.icon_qq,
            R.mipmap.qzone_selected,
    };
    private String[] namesArray = {
            "微信", "朋友圈", "收藏", "微博", "QQ", "空间"
    };
    private SHARE_MEDIA[] shareArray = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
    };

    /**
     * These lists hold what the grid actually shows; names is also the list the adapter is built
     * on.
     */
    private List<Integer> icons = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    public BottomShareDialog(Activity context) {
        this(context, false);
    }

    /**
     * The activity must be a BaseActivity if QQ or Qzone can be tapped, because the click handler
     * casts it to request a permission.
     */
    public BottomShareDialog(Activity context, boolean hasCollect) {
        super(context, R.style.comment_dialog);
        this.activity = context;
        this.hasCollect = hasCollect;

        // Without the favourite entry, index 2 and later take the next array entry: i=2 gets 微博,
        // i=3 gets QQ, i=4 gets 空间, and i=5 adds nothing. That leaves five items that line up
        // one-to-one with shareArray; with hasCollect all six are kept.
        for (int i = 0; i < iconsArray.length; i++) {
            if (hasCollect || i < 2) {
                icons.add(iconsArray[i]);
                names.add(namesArray[i]);
            } else {
                if (i < iconsArray.length - 1) {
                    icons.add(iconsArray[i + 1]);
                    names.add(namesArray[i + 1]);
                }
            }
        }
    }

    public void setCollectCallBack(OnCollectCallBack onCollectCallBack) {
        collectCallBack = onCollectCallBack;
    }

    // 回调（更新收藏/取消收藏）
    public interface OnCollectCallBack {
        void onCollectClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void open(String title, String content, String url, int imageRes) {
        this.imageInt = imageRes;
        open(title, content, url);
    }

    /**
     * The moment must not be null, since its isCollected flag is read right away to choose the
     * toggle label.
     */
    public void open(String title, String content, String url, String imageString, Imoment moment) {
        this.imageString = imageString;
        imoment = moment;
        this.isCollected = (imoment.isCollected == 1);
        open(title, content, url);
    }

    public void open(String title, String content, String url, String imageString, MeMainLog meMainLog) {
        this.imageString = imageString;
        this.meMainLog = meMainLog;
        this.isCollected = (meMainLog.isCollected == 1);
        open(title, content, url);
    }

    public void open(String title, String content, String url, String imageString) {
        this.imageString = imageString;
        open(title, content, url);
    }

    public void open(String title, String content, String url, int imageRes, boolean isCollected) {
        this.isCollected = isCollected;
        open(title, content, url, imageRes);
    }

    public void open(String title, String content, String url, String imageString, boolean isCollected) {
        this.isCollected = isCollected;
        open(title, content, url, imageString);
    }

    public void open(String title, String content, String url, Bitmap image) {
        this.imageBitmap = image;
        open(title, content, url);
    }

    /**
     * Every public overload ends here, so title, content and url are always set before the dialog
     * is shown.
     */
    private void open(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;

        // Slot 2 is removed and re-inserted on each open, so the list stays at six entries while
        // its label follows isCollected.
        if (hasCollect) {
            names.remove(2);
            if (isCollected) {
                names.add(2, "取消收藏");
            } else {
                names.add(2, "收藏");
            }
        }
        // On the first call, show() runs onCreate and therefore init(), so the grid is built from
        // names after the label above is set.
        show();
    }

    private void init() {
        setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_share_menu, null);
        setContentView(view);

        GridView gv = (GridView) findViewById(R.id.gv_share);
        // convert looks up both the icon and the name by the holder's position, so icons and names
        // must stay the same length and order.
        gv.setAdapter(new BaseCommonAdapter<String>(activity, names, R.layout.item_share) {
            @Override
            public void convert(ViewHolder holder, String item) {
                int position = holder.getPosition();
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_share_icon);
                ivIcon.setImageResource(icons.get(position));
                holder.setText(R.id.tv_share_name, names.get(position));
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with hasCollect: position 2 is the toggle, and position 4 maps to
                // shareArray[3], which is QQ. Without hasCollect, position 4 maps straight to
                // shareArray[4], which is Qzone.
                if (hasCollect && position == 2) {
                    if (collectCallBack != null) {
                        collectCallBack.onCollectClick();
                    } else {
                        collect();
                    }
                } else if (hasCollect && position > 2) {
                    // the collect item takes slot 2, so later items sit one past their platform
                    if (shareArray[position - 1] == SHARE_MEDIA.QQ || shareArray[position - 1] == SHARE_MEDIA.QZONE) {
                        // QQ and Qzone shares go ahead only when external storage write permission
                        // is already granted; otherwise the permission is requested and nothing is
                        // shared on this tap.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            Tool.requestWritePermission((BaseActivity) activity);
                        } else {
                            share(shareArray[position - 1]);
                        }
                    } else {
                        share(shareArray[position - 1]);
                    }
                } else if (shareArray[position] == SHARE_MEDIA.QQ || shareArray[position] == SHARE_MEDIA.QZONE) {
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Tool.requestWritePermission((BaseActivity) activity);
                    } else {
                        share(shareArray[position]);
                    }
                } else {
                    share(shareArray[position]);
                }
                // The dialog closes after every item tap, including the toggle and the case where
                // only a permission request was made.
                dismiss();
            }
        });

        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The window attributes are set after super.show(), so the dialog and its window have
        // already been created when they are changed.
        super.show();
        setWindowParams();
    }

    private void setWindowParams() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        Display d = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The width is set to the full display width, and Gravity.BOTTOM pins the dialog to the
        // bottom edge.
        p.width = d.getWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(p);
    }

    private void share(SHARE_MEDIA platform) {
        // With an empty url nothing is sent to UMShareUtil; the user only sees a toast.
        if (Tool.isEmpty(url)) {
            ToastUtil.show("分享链接不见了");
        } else {
            UMShareUtil util = new UMShareUtil(activity)
                    .setPlatform(platform)
                    .setTitle(title)
                    .setText(content)
                    .setUrl(url)
                    .setCallBack(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // Only a Sina result shows a success toast; the other platforms'
                            // results are only logged.
                            if (share_media == SHARE_MEDIA.SINA)
                                ToastUtil.show("分享成功");
                            DLog.log("分享成功" + share_media.toString());
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            DLog.log("同步失败" + share_media.toString() + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            DLog.log("同步取消" + share_media.toString());
                        }
                    });
            // Only one image is attached, in this order: the string first, then a positive
            // resource id, then the bitmap.
            if (imageString != null) util.setImage(imageString);
            else if (imageInt > 0) util.setImage(imageInt);
            else if (imageBitmap != null) util.setImage(imageBitmap);
            util.share();
        }
    }

    private void collect() {
        // The flag is cleared in every callback below and on the early return, so a lost callback
        // would block further taps.
        if (isCollecting) return;
        isCollecting = true;
        String type = null;
        String mId = null;
        String parentId = null;
        boolean listAdd = true;
        if (imoment != null) {
            listAdd = (imoment.isCollected == 0);
            mId = imoment.mid;
            parentId = imoment.parentId;
            type = "moment";
        }
        // If both entities are set, the MeMainLog values override those read from the Imoment.
        if (meMainLog != null) {
            listAdd = (meMainLog.isCollected == 0);
            mId = meMainLog.mid;
            parentId = meMainLog.parentId;
            type = "moment";
        }
        // When neither entity was supplied there is no id to send, so the flag is reset and no
        // request is made.
        if (mId == null) {
            isCollecting = false;
            return;
        }

        // isCollected == 0 means the item is not yet a favourite, so it is added; any other value
        // sends a delete.
        if (listAdd) {
            ComClient.addCollect(mId, parentId, type, new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    isCollecting = false;
                    // The entity's own flag is updated, so a later open with the same object reads
                    // it and shows the matching label.
                    if (imoment != null) imoment.isCollected = 1;
                    if (meMainLog != null) meMainLog.isCollected = 1;
                    ToastUtil.show("收藏成功");
                }
                @Override
                public void onStateError(int code, String msg) {
                    isCollecting = false;
                    DLog.log("code:" + code + "--msg:" + msg);
                    ToastUtil.show(msg == null ? "server error " : msg);
                }
                @Override
                public void onNetError(int code) {
                    isCollecting = false;
                    DLog.log("网络故障");
                    ToastUtil.show("网络故障");
                }
            });
        } else {
            // Unlike addCollect, the delete request sends only the id and type, without parentId.
            ComClient.delCollect(mId, type, new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    isCollecting = false;
                    if (imoment != null) imoment.isCollected = 0;
                    if (meMainLog != null) meMainLog.isCollected = 0;
                    ToastUtil.show("已取消");
                }
                @Override
                public void onStateError(int code, String msg) {
                    isCollecting = false;
                    DLog.log("code:" + code + "--msg:" + msg);
                    ToastUtil.show(msg == null ? "server error " : msg);
                }
                @Override
                public void onNetError(int code) {
                    isCollecting = false;
                    DLog.log("网络故障");
                    ToastUtil.show("网络故障");
                }
            });
        }
    }

}
