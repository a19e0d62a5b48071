/*
 * Shows every detail field of one new-house project on a single page. The caller passes the
 * project through start as an Intent extra, and onCreate reads it back. initView resolves each id
 * in mIds to a TextView in the same order, and initData then writes one field into each view by
 * position. The page title is the project name, and the left title button closes the page.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/*
 * 房-新房 更多详情
 */
public class NewDistrictHouseDetailSeeMoreActivity extends BaseActivity {

    private AppTitleBar mTitleBar;
    /**
     * Deserialized from the "data" extra; it may be null, in which case the title and every detail
     * view keep their layout defaults.
     */
    private NewHouseDetailEntity.DataBean mData;


    // 各项详情的文本控件，顺序与 initData 中的数据一一对应
    private int[] mIds = {
            R.id.totalAcreage_new_district_detail_see_more_activity,
            R.id.buildingAcreage_new_district_detail_see_more_activity,
            R.id.acreage_new_district_detail_see_more_activity,
            R.id.zhuangXiu_new_district_detail_see_more_activity,
            R.id.chanQuan_new_district_detail_see_more_activity,
            R.id.fengGe_new_district_detail_see_more_activity,
            R.id.kaiGongTime_new_district_detail_see_more_activity,
            R.id.junGongTime_new_district_detail_see_more_activity,
            R.id.kaiPanTime_new_district_detail_see_more_activity,
            R.id.jiaoFangTime_new_district_detail_see_more_activity,
            R.id.xiangMuTeSe_new_district_detail_see_more_activity,
            R.id.tuDiXingZhi_new_district_detail_see_more_activity,
            R.id.xiangMuGongSi_new_district_detail_see_more_activity,
            R.id.paiShuiFangShi_new_district_detail_see_more_activity,
            R.id.guanLiBu_new_district_detail_see_more_activity,
            R.id.wuYeLeiXing_new_district_detail_see_more_activity,
            R.id.rongJiLv_new_district_detail_see_more_activity,
            R.id.lvHuaLv_new_district_detail_see_more_activity,
            R.id.gongShui_new_district_detail_see_more_activity,
            R.id.gongDian_new_district_detail_see_more_activity,
            R.id.gongQi_new_district_detail_see_more_activity,
            R.id.gongNuan_new_district_detail_see_more_activity,
            R.id.wuYeGongSi_new_district_detail_see_more_activity,
            R.id.wuYeFei_new_district_detail_see_more_activity,
            R.id.tingCheWeiZuJia_new_district_detail_see_more_activity,
            R.id.tingCheWeiShouJia_new_district_detail_see_more_activity,
            R.id.wuYeDiZhi_new_district_detail_see_more_activity,
            R.id.beiZhu_new_district_detail_see_more_activity,
            R.id.jiegou_new_district_detail_see_more_activity,
            R.id.meiChuang_new_district_detail_see_more_activity,
            R.id.waiQiang_new_district_detail_see_more_activity,
            R.id.neiQiang_new_district_detail_see_more_activity,
            R.id.dianTi_new_district_detail_see_more_activity,
            R.id.weiShengJian_new_district_detail_see_more_activity,
            R.id.chuFang_new_district_detail_see_more_activity,
            R.id.dianTiFuWuHuShu_new_district_detail_see_more_activity,
            R.id.changFangLeiXing_new_district_detail_see_more_activity,
            R.id.changFangDongShu_new_district_detail_see_more_activity,
            R.id.biaoZhunCengGao_new_district_detail_see_more_activity,
            R.id.louCengChengZhong_new_district_detail_see_more_activity,
            R.id.fangHuoDengJi_new_district_detail_see_more_activity,

            R.id.changFangDiZhi_new_district_detail_see_more_activity,
            R.id.zhaoShangZhuangTai_new_district_detail_see_more_activity,
            R.id.kaiQiZhaoShangShiJian_new_district_detail_see_more_activity,
            R.id.zhaoShangDiZhi_new_district_detail_see_more_activity,
            R.id.kaiFaShang_new_district_detail_see_more_activity,
            R.id.touZiShang_new_district_detail_see_more_activity,
            R.id.daiLiShang_new_district_detail_see_more_activity,

            R.id.shiGongDanWei_new_district_detail_see_more_activity,
            R.id.jianLiGongSi_new_district_detail_see_more_activity,
            R.id.guanJingSheJiGongSi_new_district_detail_see_more_activity,
            R.id.jianZhuSheJiGongSi_new_district_detail_see_more_activity,

            R.id.xiangMuGongYePeiTao_new_district_detail_see_more_activity,
            R.id.jiaoTongZhuangKuang_new_district_detail_see_more_activity,
            R.id.gongJiaoLuXian_new_district_detail_see_more_activity,
            R.id.jiaoTongMiaoShu_new_district_detail_see_more_activity,

            R.id.tuDiShiYongZheng_new_district_detail_see_more_activity,
            R.id.jianSheYongDiGuiHuaXuKe_new_district_detail_see_more_activity,
            R.id.guiHuaXuKe_new_district_detail_see_more_activity,
            R.id.shiGongXuKe_new_district_detail_see_more_activity,
            R.id.yuShouXuKeZheng_new_district_detail_see_more_activity
    };

    /**
     * Holds the views resolved from mIds, so index i here is the view for mIds[i]. initData relies
     * on that index to pick the matching value.
     */
    private List<TextView> mTvList = new ArrayList<>();

    /**
     * The bean goes into the "data" extra. onCreate reads it back with getSerializableExtra, so
     * the bean must travel as a Serializable.
     */
    public static void start(Context context, NewHouseDetailEntity.DataBean data) {
        Intent intent = new Intent(context, NewDistrictHouseDetailSeeMoreActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        setContentView(R.layout.activity_new_district_detail_see_more);
        // The cast and the key must match what start writes. If the activity is started without
        // this extra, mData is null.
        mData = (NewHouseDetailEntity.DataBean) getIntent().getSerializableExtra("data");
        // initView must run first, because it fills mTvList and initData only loops over that
        // list. Reversing the two calls would leave every view blank.
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.titleBar_new_district_detail_see_more_activity);
        if (mData != null) {
            // The name is applied only when data is present, so a null bean leaves the layout's
            // default title in place.
            mTitleBar.setTitle(mData.name);
        }
        mTitleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // The left title button just closes the page. Nothing is returned to the caller.
                finish();
            }
        });

        // Each id must exist in activity_new_district_detail_see_more. Otherwise findViewById
        // returns null, and the later setText on that entry throws.
        for (int i = 0; i < mIds.length; i++) {
            TextView textView = (TextView) findViewById(mIds[i]);
            mTvList.add(textView);
        }
    }

    private void initData() {
        if (mData != null) {
            // The values are listed in the same order as mIds, 61 entries each. Entry 0
            // (allFloorArea) goes to the first id and entry 60 (preSalePermit) to the last.
            String[] dataArray = new String[]{mData.allFloorArea, mData.totalConstructionArea, mData.floorSpace, mData.decoration,
                    mData.propertyYear, mData.architecturalStyle, mData.startTime, mData.endTime, mData.openTime, mData.takeTime,
                    mData.tagsName, mData.landNature, mData.projectCompanyName, mData.parkDrainage, mData.membershipManagement
                    , mData.houseType, mData.volume, mData.greenRate, mData.waterSupply, mData.powerSupply
                    , mData.gasSupply, mData.heatingSupply, mData.propertyName, mData.propertyFee, mData.parkingRentPrice
                    , mData.parkingSalePrice, mData.propertyAddress, mData.propertyRemark, mData.workshopStructure, mData.doorsWindows
                    , mData.exteriorWall, mData.interiorWall, mData.elevator, mData.toilet, mData.kitchen
                    , mData.evatorServiceNumber, mData.workshopDesignType, mData.workshopBuildingNumber, mData.floorHeight, mData.floorBearing
                    , mData.fireRating, mData.address, mData.merchantsState, mData.openTimeMerchants, mData.merchantsAddress
                    , mData.developerName, mData.investCompanyName, mData.agent, mData.constructionCompanyName, mData.supervisionCompanyName
                    , mData.landscapeCompanyName, mData.architecturalPlanningCompanyName, mData.industrialEquipment, mData.trafficConditions, mData.busline
                    , mData.trafficDescription, mData.StateLandPermit, mData.constructionLandUsePermit, mData.constructionPlanningPermit, mData.buildingEngineeringConstructionPermit
                    , mData.preSalePermit};
            // The loop bound comes from mTvList, not dataArray. Adding an id without adding a
            // value here throws ArrayIndexOutOfBoundsException, and adding a value without an id
            // silently drops it.
            for (int i = 0; i < mTvList.size(); i++) {
                // A null field is passed straight to setText, and TextView shows null text as
                // empty.
                mTvList.get(i).setText(dataArray[i]);
            }
        }
    }


}
