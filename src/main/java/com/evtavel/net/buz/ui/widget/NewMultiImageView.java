/*
 * Lays out one or two groups of pictures as two stacked rows (direction "h") or two side-by-side
 * columns, sizing each tile from its stored dw/dh so that each row or column fills MAX_WIDTH.
 * setList stores the matrix and derives sizes once the width is known, then initView clears and
 * rebuilds all children. If no width is known yet, onMeasure reads it from the measure spec and
 * calls setList again. Each group sits in its own LinearLayout inside this FrameLayout, and the
 * second container is pushed clear of the first by padding. When count is larger than the pictures
 * held, the last tile of the second group is darkened and shows a "+N" label.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.entity.PicsMatrix;
import com.evtavel.net.buz.entity.SonPicBean;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

public class NewMultiImageView extends FrameLayout {

    public NewMultiImageView(Context context) {
        super(context);
    }

    public NewMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Content width that every size is computed from; 0 means not yet known, and the first measure
     * pass fills it unless a caller assigns it beforehand.
     */
    public int MAX_WIDTH = 0;
    public int MAX_HEIGHT = 0;

    /**
     * Total picture count; it may exceed allCount (pics1 plus pics2), and the difference is shown
     * on the overflow tile.
     */
    private int count;
    private PicsMatrix picsMatrix;
    private List<SonPicBean> pic1;
    private List<SonPicBean> pic2;
    private String dir;
    private int allCount;
    private int pxMoreWandH = 0;    // 多张图片的宽高
    private int pxOneMaxWandH;  // 一张图最大允许的宽高
    /**
     * Gap in px between neighbouring tiles and between the two groups.
     */
    private int pxImagePadding = UITool.dip2px(4.0F);

    private LayoutParams moreParaColumnFirst;//第一列，item宽高是固定的
    private LayoutParams morePara;//其他行、列
    private LayoutParams rowPara;//行

    /**
     * Scratch size written by createImageView2 and createFrameLayout just before each tile's
     * LayoutParams are built.
     */
    private int oneWidth,oneHeight;

    /**
     * @param list    显示图片的数据集合
     * @param count 图片总数量
     */

    public void setList(PicsMatrix list, int count) throws IllegalArgumentException {

        // A null matrix is rejected before any state changes.
        if (list == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        this.picsMatrix = list;
        pic1 = list.pics1;
        pic2 = list.pics2;
        dir = list.dir;
        this.count = count;
        // Sizes need a known width, for example MAX_WIDTH 900 with a 12 px gap gives pxMoreWandH =
        // (900 - 24) / 3 = 292. Without a width, initView only adds a placeholder, and onMeasure
        // calls back here once the width is known.
        if (MAX_WIDTH > 0) {
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            initImageLayoutParams();
        }
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is read only while MAX_WIDTH is 0, so the rebuild happens once; children added
        // by setList are then measured by super.onMeasure.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (picsMatrix != null && pic1.size() > 0) {
                    setList(picsMatrix, count);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY and AT_MOST both give the spec size; UNSPECIFIED gives 0, which leaves MAX_WIDTH
        // unset and keeps the placeholder.
        if (widthMode == MeasureSpec.EXACTLY) {
            result = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            result = widthSize;
        }
        return result;
    }

    /**
     * rowPara must exist before createLinearLayout runs, and initView only gets that far after
     * MAX_WIDTH > 0, when setList has already built it.
     */
    private void initImageLayoutParams() {
        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);
        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    private void initView() {

        // Clearing first lets repeated setList calls rebuild the view instead of stacking
        // duplicates.
        removeAllViews();

        if (MAX_WIDTH == 0) {
            addView(new View(getContext()));
            return;
        }

        // picsMatrix is checked before pic1 is touched; an empty first group draws nothing.
        if (picsMatrix == null || pic1.size() == 0) {
            return;
        } else {
            allCount = pic1.size() + pic2.size();
        }

        // 当前的方向：1为水平，2为垂直（默认）
        int currentOrientation = 2;
        // Any dir other than "h", null included, gives the vertical layout.
        if (TextUtils.equals(dir, "h")) {
            currentOrientation = 1;
        }

        if (currentOrientation == 1) {
            // 水平方向上的
            LinearLayout oneColumn = createLinearLayout(1);
            this.addView(oneColumn);

            for (int i = 0; i < pic1.size(); i++) {
                ImageView iv = createImageView2(1, 1, i);
                if (iv == null) continue;
                oneColumn.addView(iv);

                // Every tile after the first gets a leading gap. This runs after addView because
                // the LinearLayout converts the FrameLayout params to its own type, and the cast
                // in fixImageView depends on that.
                if (i != 0) {
                    fixImageView(1, iv);
                }
            }

            // 计算出第一行的高度
            int oneHeight = 0;
            // This local oneHeight shadows the field of the same name. Row one's height is width
            // times the first image's height over the summed widths, e.g. 900 * 300 / (600 + 300)
            // = 300.
            int wTemp1 = 0;

            for (SonPicBean itemUrl : pic1) {
                wTemp1 += itemUrl.dw;
            }
            if (!Tool.isEmptyList(pic2)) {
                oneHeight = MAX_WIDTH * pic1.get(0).dh / wTemp1;
            }

            // A zero height means there is no second group, so no second row is built. The second
            // row's top padding places it below row one plus one gap.
            if (oneHeight != 0) {
                LinearLayout oneColumn2 = createLinearLayout(1);
                oneColumn2.setPadding(0, oneHeight + pxImagePadding, 0, 0);
                this.addView(oneColumn2);

                for (int i = 0; i < pic2.size(); i++) {
                    ImageView iv;
                    // Only the last tile of the second group, and only when pictures are hidden,
                    // becomes the labelled overlay.
                    if ((count > allCount) && (i == pic2.size() - 1)) {
                        FrameLayout frameLayout = createFrameLayout(1, i);
                        oneColumn2.addView(frameLayout);

                        fixFrameLayout(1, frameLayout);

                    } else {
                        iv = createImageView2(1, 2, i);
                        if (iv == null) continue;
                        oneColumn2.addView(iv);

                        if (i != 0) {
                            fixImageView(1, iv);
                        }
                    }
                }
            }
        } else {
            // 垂直方向上的
            LinearLayout column = createLinearLayout(2);
            this.addView(column);

            for (int i = 0; i < pic1.size(); i++) {
                ImageView iv = createImageView2(2, 1, i);
                if (iv == null) continue;
                column.addView(iv);

                if (i != 0) {
                    fixImageView(2, iv);
                }
            }

            // 计算出第一列的宽度
            int oneWidth = 0;
            // Column one's width is its share of MAX_WIDTH minus the gap, from the first widths of
            // both groups, e.g. (900 - 12) * 600 / (600 + 300) = 592. The left padding is then
            // 604, which leaves 296 for column two.
            int wTemp1 = pic1.get(0).dw;

            if (!Tool.isEmptyList(pic2)) {
                wTemp1 += pic2.get(0).dw;
                oneWidth = (MAX_WIDTH - pxImagePadding) * pic1.get(0).dw / wTemp1;
            }

            if (oneWidth != 0) {
                LinearLayout oneColumn2 = createLinearLayout(2);
                oneColumn2.setPadding(oneWidth + pxImagePadding, 0, 0, 0);
                this.addView(oneColumn2);

                for (int i = 0; i < pic2.size(); i++) {
                    ImageView iv;
                    if ((count > allCount) && (i == pic2.size() - 1)) {
                        FrameLayout frameLayout = createFrameLayout(2, i);
                        oneColumn2.addView(frameLayout);

                        fixFrameLayout(2, frameLayout);

                    } else {
                        iv = createImageView2(2, 2, i);
                        if (iv == null) continue;
                        oneColumn2.addView(iv);

                        if (i != 0) {
                            fixImageView(2, iv);
                        }
                    }
                }
            }
        }
    }

    /**
     * @param orientation 当前的显示方向: 1为水平，2为垂直
     * @param tag         1取第一组图片，2取第二组图片
     * @param index       图片的位置
     * @return 返回图片的实例
     */
    private ImageView createImageView2(final int orientation, int tag, final int index) {

        // tag selects the group; an out-of-range index gives null and the caller skips the tile.
        SonPicBean url = null;
        if (tag == 1 && index < pic1.size())
            url = pic1.get(index);
        else if (tag == 2 && index < pic2.size())
            url = pic2.get(index);

        if (url == null) return null;

        final String uri = url.url;
        int w = url.dw, h = url.dh;
        // Entries with no url or a zero dimension produce no view.
        if (TextUtils.isEmpty(uri) || w == 0 || h == 0) return null;

        ImageView iv = new ImageView(getContext());
        iv.setAdjustViewBounds(true);


        if (orientation == 1) {

            int hTemp = 0;
            if (Tool.isEmptyList(pic2))
                hTemp = pic1.get(0).dh;
            else hTemp = pic1.get(0).dh + pic2.get(0).dh;

            // Horizontal group one: the widths minus the gaps are split in proportion to dw, e.g.
            // 888 * 600 / 900 = 592 and 888 * 300 / 900 = 296, plus one 12 px gap, which fills
            // 900.
            int wTemp = MAX_WIDTH - (pic1.size() - 1) * pxImagePadding;
            if (tag == 1) {
                int wTemp2 = 0;
                for (SonPicBean itemUrl : pic1) {
                    wTemp2 += itemUrl.dw;
                }
                oneWidth = wTemp * w / wTemp2;
                // Evaluated left to right in integer math, ((MAX_WIDTH * hTemp) / sumW * h) /
                // hTemp, which is roughly MAX_WIDTH * h / sumW; hTemp itself only affects
                // rounding.
                oneHeight = MAX_WIDTH * hTemp / wTemp2 * h / hTemp;
            } else {
                int wTemp2 = 0;
                for (SonPicBean itemUrl : pic1) {
                    wTemp2 += itemUrl.dw;
                }

                // Second-row tiles reuse row one's height scale but split the width across pics2's
                // own widths.
                oneHeight = MAX_WIDTH * hTemp / wTemp2 * h / hTemp;

                wTemp2 = 0;
                for (SonPicBean itemUrl : pic2) {
                    wTemp2 += itemUrl.dw;
                }

                oneWidth = (MAX_WIDTH - (pic2.size() - 1) * pxImagePadding) * w / wTemp2;
            }
        } else {

            int wTemp = 0;
            if (Tool.isEmptyList(pic2))
                wTemp = pic1.get(0).dw;
            else wTemp = pic1.get(0).dw + pic2.get(0).dw;

            // 有第二列时扣除列间距
            int widthTemp = MAX_WIDTH - (!Tool.isEmptyList(pic2) ? pxImagePadding : 0);

            int hTemp = 0;
            for (SonPicBean itemUrl : pic1) {
                hTemp += itemUrl.dh;
            }

            // Vertical: the column height is MAX_WIDTH scaled by the summed pics1 heights over the
            // first widths, plus gaps between the pics1 tiles, e.g. 900 * 900 / 900 + 0 = 900 for
            // one tile.
            int allHeight = MAX_WIDTH * hTemp / wTemp;
            allHeight = allHeight + ((pic1.size() > 1) ? ((pic1.size() - 1) * pxImagePadding) : 0);

            if (tag == 1) {
                // E.g. widthTemp 888 and wTemp 900: a 600-wide image gets 592 px.
                oneWidth = widthTemp * w / wTemp;
                oneHeight = allHeight * h / hTemp;
            } else {
                oneWidth = widthTemp * w / wTemp;
                int wTemp2 = 0;
                for (SonPicBean itemUrl : pic2) {
                    wTemp2 += itemUrl.dh;
                }
                // Heights in column two are split by dh over what remains after its extra gaps,
                // e.g. two 450-high images: (900 - 12) * 450 / 900 = 444 each, and 444 + 12 + 444
                // = 900.
                oneHeight = (allHeight - (pic2.size() - pic1.size()) * pxImagePadding) * h / wTemp2;
            }
        }
        LayoutParams para = new LayoutParams(oneWidth, oneHeight);
        iv.setLayoutParams(para);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.glideIMomentImage(getContext(), uri, iv);
        // The view id comes from the url's hash, so tiles with the same url share an id.
        iv.setId(uri.hashCode());

        return iv;
    }

    /**
     * The image is sized like a second-group tile in createImageView2 and then wrapped with a
     * centred label.
     */
    private FrameLayout createFrameLayout(int orientation, int i) {
        // 显示的图片
        SonPicBean ssbSon = pic2.get(i);
        if (ssbSon == null) return null;
        final String uri = ssbSon.url; // 获取到当前的图片资源路径
        int w = ssbSon.dw, h = ssbSon.dh; // 宽高

        ImageView iv = new ImageView(getContext());
        iv.setAdjustViewBounds(true);

        if (orientation == 1) {

            int hTemp = pic2.get(0).dh + pic1.get(0).dh;
            int wTemp = 0;
            for (SonPicBean itemUrl : pic1) {
                wTemp += itemUrl.dw;
            }

            oneHeight = MAX_WIDTH * hTemp / wTemp * h / hTemp;

            wTemp = 0;
            for (SonPicBean itemUrl : pic2) {
                wTemp += itemUrl.dw;
            }

            oneWidth = (MAX_WIDTH - (pic2.size() - 1) * pxImagePadding) * w / wTemp;
        } else {
            int wTemp = pic2.get(0).dw + pic1.get(0).dw;

            int hTemp = 0;
            for (SonPicBean itemUrl : pic1) {
                hTemp += itemUrl.dh;
            }

            hTemp = MAX_WIDTH * hTemp / wTemp;
            hTemp = hTemp + ((pic1.size() > 1) ? ((pic1.size() - 1) * pxImagePadding) : 0);

            oneWidth = (MAX_WIDTH - pxImagePadding) * w / wTemp;
            int hTemp2 = 0;
            for (SonPicBean itemUrl : pic2) {
                hTemp2 += itemUrl.dh;
            }
            oneHeight = (hTemp - (pic2.size() - pic1.size()) * pxImagePadding) * h / hTemp2;
        }

        LayoutParams para = new LayoutParams(oneWidth, oneHeight);
        iv.setLayoutParams(para);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.glideIMomentImage(getContext(), uri, iv);
        iv.setId(uri.hashCode());

        FrameLayout frameLayout = new FrameLayout(getContext());
        TextView textView = new TextView(getContext());

        LayoutParams myFrameLayout = new LayoutParams(oneWidth, oneHeight);

        frameLayout.setLayoutParams(myFrameLayout);

        LayoutParams linLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        linLp.gravity = Gravity.CENTER;
        textView.setLayoutParams(linLp);
        // 未显示的剩余图片数量
        int num = count - allCount;
        // The label appears only when pictures are hidden; initView calls this method only when
        // count exceeds allCount.
        if (num != 0) {
            textView.setText("+" + num);
            textView.setTextColor(Color.parseColor("#ffffff"));
            // A single-argument setTextSize is in sp. The colour filter tints the image behind the
            // label.
            textView.setTextSize(30);
            iv.setColorFilter(Color.parseColor("#1a000000"));
        }

        frameLayout.addView(iv);
        frameLayout.addView(textView);

        return frameLayout;
    }

    /**
     * Orientation 1 gives a horizontal row, 2 a vertical column; every container gets the shared
     * rowPara (match width, wrap height).
     */
    private LinearLayout createLinearLayout(int orientation) {
        LinearLayout linearLayout = new LinearLayout(
                getContext());

        if (orientation == 1) {
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if (orientation == 2) {
            linearLayout.setOrientation(LinearLayout.VERTICAL);
        }

        linearLayout.setLayoutParams(rowPara);

        return linearLayout;
    }

    /**
     * The cast holds only after the view has been added to a LinearLayout. The margin is on the
     * left for rows and on top for columns.
     */
    private void fixImageView(int orientation, ImageView iv) {
        LinearLayout.LayoutParams para =  (LinearLayout.LayoutParams) iv.getLayoutParams();
        if (orientation == 1)
            para.setMargins(pxImagePadding, 0, 0, 0);
        else para.setMargins(0, pxImagePadding, 0, 0);

        iv.setLayoutParams(para);
    }

    /**
     * Same gap rule as fixImageView, applied to the overflow tile's wrapper after it has been
     * added.
     */
    private void fixFrameLayout(int orientation, FrameLayout frameLayout) {
        LinearLayout.LayoutParams para =  (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        if (orientation == 1)
            para.setMargins(pxImagePadding, 0, 0, 0);
        else para.setMargins(0, pxImagePadding, 0, 0);

        frameLayout.setLayoutParams(para);
    }
}
