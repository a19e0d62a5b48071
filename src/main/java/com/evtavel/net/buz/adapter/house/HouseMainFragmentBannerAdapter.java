/*
 * Feeds a ViewPager with ad banner pages built from a list of AvdBean entries. It loops them by
 * reporting many more pages than there are items and maps each page position back to an item with
 * position % size. For each page, instantiateItem inflates the layout and fills in the title,
 * phone button, corner note and image. It also wires a click handler that opens a screen chosen by
 * the entry's urlType and then reports the view through addAdView. When round is 0 and the entry
 * has sizes, the image is scaled to the screen width and a stored bottom image fills any leftover
 * height. refreshList swaps the list, and getItemPosition makes every page rebuild.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.PDFActivity;
import com.evtavel.net.buz.activity.activity_house.BoutiqueVideoDetailActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.NewDistrictDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HouseMainFragmentBannerAdapter extends PagerAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Corner radius for the rounded image; a value of 0 also turns on the screen-height sizing in
     * instantiateItem.
     */
    private int round;

    /**
     * Whether the bottom bar holding the title and phone button is shown on each page.
     */
    private boolean mIsShow;

    private List<HouseDefault.DataBean.AvdBean> mXList;

    /**
     * The context is cast to BaseActivity on the phone and sizing paths and to MainActivity for
     * article and video clicks, so it must be such an activity for those paths.
     */
    public HouseMainFragmentBannerAdapter(Context context, List<HouseDefault.DataBean.AvdBean> xList, boolean isShow, int round) {
        this.mContext = context;
        this.mXList = xList;
        this.mIsShow = isShow;
        this.round = round;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list; because getItemPosition returns POSITION_NONE, every live page is
     * destroyed and rebuilt from the new list.
     */
    public void refreshList(List<HouseDefault.DataBean.AvdBean> xList) {
        this.mXList = xList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With two or more items the count is multiplied so paging seems endless: 3 items give
        // 30000 pages, and page 30001 shows item 30001 % 3 = 1. One item gives one page with no
        // looping, and an empty list gives no pages, so instantiateItem is never asked to take a
        // modulo by zero.
        if (mXList.size() > 1) {
            return mXList.size() * 10000;
        } else {
            return mXList.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.house_details_viewpager, container, false);
        final ImageView imgHouseDetails = (ImageView) view.findViewById(R.id.img_house_details_viewpager);
        final RoundedImageView rivImage = (RoundedImageView) view.findViewById(R.id.riv_img_house_details_viewpager);
        rivImage.setCornerRadius(round);
        LinearLayout llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        final TextView tvRemarks = (TextView) view.findViewById(R.id.tv_remarks);
        final GifImageView gvError = (GifImageView) view.findViewById(R.id.gv_error);

        // Opens a detail screen picked by urlType; an unknown or empty type opens nothing, but the
        // view is still reported whenever the entry has an id.
        rivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tool.isEmpty(mXList.get(position % mXList.size()).urlType)) {
                    String type = mXList.get(position % mXList.size()).urlType;
                    if (type.equals("url")) {
                        if (!Tool.isEmpty(mXList.get(position % mXList.size()).url)) {
                            // Any URL containing .pdf goes to the PDF viewer; every other URL
                            // opens in AgreementActivity.
                            if (mXList.get(position % mXList.size()).url.contains(".pdf")) {
                                PDFActivity.start(mContext, mXList.get(position % mXList.size()).url, "");
                            } else {
                                AgreementActivity.start(mContext, mXList.get(position % mXList.size()).url);
                            }
                        }
                    } else if (type.equals("house")) {
                        String houseType = mXList.get(position % mXList.size()).houseType;
                        if (!Tool.isEmpty(houseType)) {
                            // The five listed house type codes go to SecondHouseDetailsActivity,
                            // 6001 goes to NewHouseDetailsActivity with houseType1, and any other
                            // non-empty code goes to HouseDetailNormalActivity with parentId.
                            switch (houseType) {
                                case "3001":
                                case "3041":
                                case "3042":
                                case "3051":
                                case "3052":
                                    SecondHouseDetailsActivity.start(mContext, mXList.get(position % mXList.size()).urlId, houseType);
                                    break;
                                case "6001":
                                    NewHouseDetailsActivity.start(mContext, mXList.get(position % mXList.size()).urlId, mXList.get(position % mXList.size()).houseType1, "");
                                    break;
                                default:
                                    HouseDetailNormalActivity.start(mContext, mXList.get(position % mXList.size()).urlId, houseType, mXList.get(position % mXList.size()).parentId);
                                    break;
                            }
                        }
                    } else if (type.equals("newDistrict")) {
                        HouseDefault.DataBean.AvdBean avdBean = mXList.get(position % mXList.size());
                        // Unlike the other branches, this one passes the entry's own id rather
                        // than urlId.
                        NewDistrictDetailsActivity.start(mContext, avdBean.id, avdBean.houseType1, "");
                    } else if (type.equals("article")) {
                        NewHouseNewsDetailActivity.start((MainActivity) mContext, mXList.get(position % mXList.size()).urlId, "4");
                    } else if (type.equals("video")) {
                        BoutiqueVideoDetailActivity.start((MainActivity) mContext, mXList.get(position % mXList.size()).urlId);
                    }
                }
                if (!Tool.isEmpty(mXList.get(position % mXList.size()).id)) {
                    addAdView(mXList.get(position % mXList.size()).id);
                }
            }
        });


        if (mIsShow) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(mXList.get(position % mXList.size()).name);

        ImageView ivPhone = (ImageView) view.findViewById(R.id.iv_phone);
        // The call button appears only when the entry has a phone number, and the click looks the
        // entry up again by the same position.
        if (!Tool.isEmpty(mXList.get(position % mXList.size()).phone)) {
            ivPhone.setVisibility(View.VISIBLE);
            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tool.call400Phone((BaseActivity) mContext, mXList.get(position % mXList.size()).phone);
                }
            });
        } else {
            ivPhone.setVisibility(View.GONE);
        }


        // notePosition picks the note's corner: 1 is bottom-left, 2 top-left, 3 top-right and 4
        // bottom-right. Any other non-zero value shows the note with no alignment rules, and 0
        // hides it.
        if (mXList.get(position % mXList.size()).notePosition != 0) {
            tvRemarks.setVisibility(View.VISIBLE);
            tvRemarks.setText(mXList.get(position % mXList.size()).adsNote);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (mXList.get(position % mXList.size()).notePosition == 1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (mXList.get(position % mXList.size()).notePosition == 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else if (mXList.get(position % mXList.size()).notePosition == 3) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else if (mXList.get(position % mXList.size()).notePosition == 4) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            tvRemarks.setLayoutParams(params);
        } else {
            tvRemarks.setVisibility(View.GONE);
        }


        final RelativeLayout rlRivBottom = (RelativeLayout) view.findViewById(R.id.rl_riv_bottom);
        final ImageView ivRivBottom = (ImageView) view.findViewById(R.id.iv_riv_bottom);
        // Image for the area under a short banner, read from local storage under the key
        // soufang_bottom; when it is null, that area stays hidden.
        HouseDefault.DataBean.AvdBean bottomAvd = (HouseDefault.DataBean.AvdBean) LocalValue.getSingleObject("soufang_bottom", HouseDefault.DataBean.AvdBean.class);

        // Sizing runs only for square-cornered banners whose height and width are both given, and
        // height must parse as an integer. Otherwise the image and bottom area keep the sizes from
        // the layout.
        if (round == 0 && !Tool.isEmpty(mXList.get(position % mXList.size()).height) && !Tool.isEmpty(mXList.get(position % mXList.size()).width)) {
            Point point = new Point();
            ((BaseActivity) mContext).getWindowManager().getDefaultDisplay().getSize(point);
            int screenWidth = point.x;
            int screenHeight = point.y;
            // image sizes are given relative to a 750px wide design
            float scale = (float) (750 / (double) screenWidth);

            // dx is the screen height left below the image once its design height is scaled to the
            // screen width. At width 1080 the scale is about 0.694, so a height of 600 becomes
            // about 864 px, and a 1920 px screen leaves about 1056 px, which exceeds 60 and needs
            // the fill.
            int dx = screenHeight - (int) (Integer.parseInt(mXList.get(position % mXList.size()).height) / scale);
            boolean needFix = dx > 60;

            // round == 0 is already known here; the fill also needs a stored bottom image and a
            // gap of more than 60 px.
            if (round == 0 && bottomAvd != null && needFix) {
                rlRivBottom.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rivParma = (RelativeLayout.LayoutParams) rivImage.getLayoutParams();
                // -1 is MATCH_PARENT, so the image spans the full width at its scaled height and
                // the bottom area takes the rest of the screen height.
                rivParma.width = -1;
                rivParma.height = (int) (Integer.parseInt(mXList.get(position % mXList.size()).height) / scale);
                rivImage.setLayoutParams(rivParma);

                RelativeLayout.LayoutParams rlRivParma = (RelativeLayout.LayoutParams) rlRivBottom.getLayoutParams();
                rlRivParma.width = -1;
                rlRivParma.height = screenHeight - rivParma.height;
                rlRivBottom.setLayoutParams(rlRivParma);

                GlideUtils.loadImageViewLoding(mContext, bottomAvd.url, ivRivBottom, R.drawable.banner_error, R.drawable.banner_error);
            } else {
                // Without the fill, the image simply matches the parent in both directions and the
                // bottom area is hidden.
                rlRivBottom.setVisibility(View.GONE);
                RelativeLayout.LayoutParams rivParma = (RelativeLayout.LayoutParams) rivImage.getLayoutParams();
                rivParma.width = -1;
                rivParma.height = -1;
                rivImage.setLayoutParams(rivParma);
            }
        }


        // The first non-empty source wins, in the order imgUrl, image, img, listImage; if none is
        // set, no image is loaded.
        if (!Tool.isEmpty(mXList.get(position % mXList.size()).imgUrl)) {
            GlideUtils.loadImageViewLoding(mContext, mXList.get(position % mXList.size()).imgUrl, rivImage, R.drawable.banner_error, R.drawable.banner_error);
        } else if (!Tool.isEmpty(mXList.get(position % mXList.size()).image)) {
            // GIFs load into the separate GifImageView, which is made visible only in this case.
            if (mXList.get(position % mXList.size()).image.endsWith(".gif")) {
                gvError.setVisibility(View.VISIBLE);
                GlideUtils.loadImageViewLoding(mContext, mXList.get(position % mXList.size()).image, gvError, R.drawable.banner_error, R.drawable.banner_error);
            } else {
                GlideUtils.loadImageViewLoding(mContext, mXList.get(position % mXList.size()).image, rivImage, R.drawable.banner_error, R.drawable.banner_error);
            }
        } else if (!Tool.isEmpty(mXList.get(position % mXList.size()).img)) {
            GlideUtils.loadImageViewLoding(mContext, mXList.get(position % mXList.size()).img, rivImage, R.drawable.banner_error, R.drawable.banner_error);
        } else if (!Tool.isEmpty(mXList.get(position % mXList.size()).listImage)) {
            GlideUtils.loadImageViewLoding(mContext, mXList.get(position % mXList.size()).listImage, rivImage, R.drawable.banner_error, R.drawable.banner_error);
        }
        // The page must be added to the container before it is returned, because destroyItem later
        // removes this same view.
        container.addView(view);
        return view;
    }


    /**
     * Reports a banner view for the given ad id; the result code is only logged, and network or
     * state errors are ignored.
     */
    private void addAdView(String contentId) {
        HouseClient.getAdView(contentId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                DLog.log(result.getString("code"));
            }

            @Override
            public void onNetError(int resultCode) {

            }

            @Override
            public void onStateError(int state, String msg) {

            }
        });

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Always POSITION_NONE, so every notifyDataSetChanged recreates all pages rather than keeping
     * any.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
