/*
 * Sizes a picture bubble from the attachment's recorded width and height, or from the file when
 * either is not positive. Glide then loads the local file, or the remote url when there is no
 * path, centre-cropped into that box.
 */
package com.netease.nim.uikit.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

/**
 * A picture message: the picture from its local file, else from its address, at most 40% of the
 * screen width on its longer side.
 */
public class MsgViewHolderPicture extends MsgViewHolderBase {

    private ImageView imageView;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        imageView = findViewById(R.id.message_item_picture);
    }

    @Override
    protected void bindContentView() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        String path = attachment.getPath();
        // With a 1080-pixel-wide screen this is 432, which becomes the longer side of every box.
        int maxSide = (int) (ScreenUtil.screenWidth * 0.4);
        int[] bound;
        if (attachment.getWidth() > 0 && attachment.getHeight() > 0) {
            // An 800×600 picture gets 432×324 and a 600×800 one gets 324×432; Math.max keeps a
            // very thin one at least 1 pixel, such as 4000×5, whose short side divides down to 0.
            bound = attachment.getWidth() >= attachment.getHeight()
                    ? new int[]{maxSide, Math.max(1, maxSide * attachment.getHeight() / attachment.getWidth())}
                    : new int[]{Math.max(1, maxSide * attachment.getWidth() / attachment.getHeight()), maxSide};
        } else {
            bound = ImageUtil.getBoundWithLength(maxSide, path, true);
        }
        setLayoutParams(bound[0], bound[1], imageView);
        // An empty or null path falls back to the url.
        Object source = !TextUtils.isEmpty(path) ? path : attachment.getUrl();
        Glide.with(context).load(source).placeholder(R.drawable.nim_default_img).error(R.drawable.nim_default_img)
                .centerCrop().into(imageView);
    }
}
