/*
 * Sets the title from the "tag" extra, puts the two list fragments into their containers and asks
 * for the banner ads. The fragments are added only when savedInstanceState is null, because after
 * a recreation the fragment manager restores them and adding them again would stack duplicates.
 * The ad reply is copied field by field into the banner's HouseDefault ad type before it reaches
 * mBanner.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.ZXhome;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.fragment.fragment_house.ZZFragment;
import com.evtavel.net.buz.fragment.fragment_house.ZxFragment;
import com.evtavel.net.buz.net.Const;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计装修: the decoration home of the city. The decoration ads on top, then the first companies
 * (ZZFragment) and the first cases (ZxFragment), each with its button to the full list
 * (FimentCompanyActivity, FitmentListActivity).
 */
public class FitmentActivity extends BaseActivity {

    /**
     * Stays hidden until getBanner has at least one ad to show.
     */
    private HouseMainFragmentBanner mBanner;

    /**
     * tag is shown as the page title.
     */
    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, FitmentActivity.class);
        intent.putExtra("tag", tag);
        // The two-argument start of BaseActivity launches the intent built here.
        start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitment);
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.fitment_title);
        String tag = getIntent().getStringExtra("tag");
        // A null or empty tag falls back to a fixed title.
        titleBar.setTitle(Tool.isEmpty(tag) ? "装修" : tag);
        mBanner = (HouseMainFragmentBanner) findViewById(R.id.fitment_banner);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fitment_company_container, new ZZFragment())
                    .add(R.id.fitment_case_container, new ZxFragment())
                    .commit();
        }
        getBanner();
    }

    /**
     * The decoration home's ads (slot 249) of the current city, shown in the banner; the banner
     * stays hidden when there are none.
     */
    private void getBanner() {
        // Asks for page 1 with 6 items; only the ads under meta are read from the reply.
        OkGo.<String>get(Const.ZXHOME)
                .tag(this)
                .params("cityId", Tool.getCityId())
                .params("city", Tool.getCityName())
                .params("page", 1)
                .params("perPage", 6)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A non-200 code, a parse error or any missing link on the way from the
                        // reply to the ad list leaves the banner hidden.
                        if (response.code() != 200) {
                            return;
                        }
                        try {
                            ZXhome home = new Gson().fromJson(response.body(), ZXhome.class);
                            if (home == null || home.getMeta() == null || home.getMeta().getAd() == null
                                    || Tool.isEmptyList(home.getMeta().getAd().get_$249())) {
                                return;
                            }
                            // Every ad becomes one banner item, in the order the server sent them.
                            List<ZXhome.MetaBean.AdBean._$249Bean> ads = home.getMeta().getAd().get_$249();
                            List<HouseDefault.DataBean.AvdBean> datas = new ArrayList<>();
                            for (ZXhome.MetaBean.AdBean._$249Bean ad : ads) {
                                HouseDefault.DataBean.AvdBean bean = new HouseDefault.DataBean.AvdBean();
                                bean.height = ad.getHeight();
                                bean.adsNote = ad.getAdsNote();
                                bean.url = ad.getUrl();
                                bean.img = ad.getImg();
                                // The ad's img fills both picture fields of the banner item.
                                bean.image = ad.getImg();
                                // An ad with a link opens it when tapped.
                                if (!Tool.isEmpty(ad.getUrl())) {
                                    bean.urlType = "url";
                                }
                                datas.add(bean);
                            }
                            // The banner is made visible only here, after at least one ad has been
                            // converted.
                            mBanner.setVisibility(View.VISIBLE);
                            mBanner.setData(datas, false, 10);
                        } catch (JsonSyntaxException e) {
                        }
                    }
                });
    }
}
