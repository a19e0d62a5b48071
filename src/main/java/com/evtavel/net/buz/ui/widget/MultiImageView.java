/*
 * Lays out a list of PicBean images as rows of ImageViews, one image per row because
 * MAX_PER_ROW_COUNT is 1, each scaled to the full measured width. The width is learned once during
 * measurement and kept in the static MAX_WIDTH. Until then, initView only adds a placeholder
 * child, and the first measure that yields a width calls setList again to build the real rows.
 * Images load through GlideUtils, and a click passes the image's list position to the
 * OnItemClickListener.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtavel.net.buz.entity.PicBean;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

public class MultiImageView extends LinearLayout {
    /**
     * Static, so the first width measured by any instance is reused by every instance; onMeasure
     * stops measuring once it is non-zero.
     */
    public static int MAX_WIDTH = 0;

    private int pxOneMaxWandH;
    private int pxMoreWandH = 0;
    private int pxImagePadding = UITool.dip2px(10);
    private LayoutParams onePicPara;
    private LayoutParams morePara, moreParaColumnFirst;
    private LayoutParams rowPara;
    private OnItemClickListener mOnItemClickListener;
    private int MAX_PER_ROW_COUNT = 1;// 每行显示最大数

    private List<PicBean> imagesList;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * A null list throws. An empty list leaves no image rows, only the placeholder while the width
     * is unknown. The layout params are rebuilt only when MAX_WIDTH is known, which is also the
     * only case in which initView goes on to use them.
     */
    public void setList(List<PicBean> lists) throws IllegalArgumentException {
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }

        this.imagesList = lists;
        if (MAX_WIDTH > 0) {
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            initImageLayoutParams();
        }
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A non-zero width comes back only from an EXACTLY spec, because the AT_MOST case returns
        // min(0, size), which is 0. This is why the view needs match_parent or a fixed width.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                //必须保证onMeasure()在setList()执行之前就执行了，否则MAX_WIDTH == 0
                if (imagesList != null && imagesList.size() > 0) {
                    // Rebuilds the children during measurement; it runs before super.onMeasure so
                    // that the new rows are measured in this same pass.
                    setList(imagesList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);// 得到模式
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);// 得到尺寸
        switch (widthMode) {
            /**
             * mode共有三种情况，取值分别为MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY,
             * MeasureSpec.AT_MOST。
             *
             * MeasureSpec.EXACTLY是精确尺寸，<br>
             * 当我们将控件的layout_width或layout_height指定为具体数值时如andorid
             * :layout_width="50dip"，或者为FILL_PARENT是，都是控件大小已经确定的情况，都是精确尺寸。
             *
             * MeasureSpec.AT_MOST是最大尺寸，<br>
             * 当控件的layout_width或layout_height指定为WRAP_CONTENT时<br>
             * ，控件大小一般随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可。<br>
             * 因此，此时的mode是AT_MOST，size给出了父控件允许的最大尺寸。
             *
             * MeasureSpec.UNSPECIFIED是未指定尺寸，这种情况不多，一般都是父控件是AdapterView，
             * 通过measure方法传入的模式。
             */
            case MeasureSpec.EXACTLY:
                result = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(result, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return result;
    }

    private void initImageLayoutParams() {
        onePicPara = new LayoutParams(pxOneMaxWandH,
                LayoutParams.WRAP_CONTENT);
        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);
        rowPara = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        this.removeAllViews();
        if (MAX_WIDTH == 0) {
            //为了触发onMeasure()来测量MultiImageView的最大宽度，MultiImageView的宽设置为match_parent
            addView(new View(getContext()));
            return;
        }
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }

        // 总的图片数
        int totalCount = imagesList.size();
        // 行数
        int rowCount = totalCount / MAX_PER_ROW_COUNT;
        for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
            // 每行
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // rowPara is set by initImageLayoutParams, which setList runs before initView whenever
            // MAX_WIDTH is positive.
            rowLayout.setLayoutParams(rowPara);
            if (rowCursor != 0) {
                rowLayout.setPadding(0, pxImagePadding, 0, 0);
            }

            //每行多个图片
            int columnCount = totalCount % MAX_PER_ROW_COUNT == 0 ? MAX_PER_ROW_COUNT : totalCount % MAX_PER_ROW_COUNT;   //每行的图片数
            if (rowCursor != (rowCount - 1)) {
                columnCount = MAX_PER_ROW_COUNT;
            }

            addView(rowLayout);
            // Index in imagesList of the row's first image; with one image per row it equals
            // rowCursor.
            int position = rowCursor * MAX_PER_ROW_COUNT;

            for (int columnCursor = 0; columnCursor < columnCount; columnCursor++, position++) {
                rowLayout.addView(createImageView(position));
            }

        }
    }

    //处理图片显示
    private ImageView createImageView(final int position) {
        final PicBean imageInfo = imagesList.get(position);
        final String url = imageInfo.url;

        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        DLog.log(imageInfo.height + "------------height--------" + imageInfo.width);
        // Every image takes the full MAX_WIDTH and a height from its own aspect ratio, rounded by
        // adding 0.5. A zero width is first replaced by 750 by 422, written into the PicBean
        // itself, so the division never sees a zero width.
        oneWidth = MAX_WIDTH;
        if (imageInfo.width == 0) {
            imageInfo.width = 750;
            imageInfo.height = 422;
        }
        oneHeight = (int) (oneWidth * imageInfo.height / imageInfo.width + 0.5);
        imageView.setLayoutParams(new LayoutParams(oneWidth, oneHeight));
        // FIT_XY stretches the picture to exactly these bounds.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        GlideUtils.glideHouseItemIcon(getContext(), url, imageView);
        // The id is the url's hash, so url must not be null here, and two images with the same url
        // share one id.
        imageView.setId(url.hashCode());
        imageView.setOnClickListener(new ImageOnClickListener(position));
        return imageView;
    }

    private int oneWidth;
    private int oneHeight;

    /**
     * 图片点击事件
     */
    private class ImageOnClickListener implements OnClickListener {

        /**
         * position
         */
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing while no listener is set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * 点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * 点击回调方法
         *
         * @param view     View
         * @param position 位置
         */
        void onItemClick(View view, int position);
    }

}
