/*
 * Fills in and submits the shared-rent listing form on top of BaseRoomReleaseActivity. When saved
 * data is shown, getTagList first fills tagData from the GetHouseLabelClass cache, loading it from
 * the network if the cache is empty. Only after that does it restore room type, decoration,
 * payment, equipment checkboxes, tags and proof documents from bean. Checkbox changes are tracked
 * in equipmentIndexs, which cheackLocalSave writes back into bean and publishHouse sends.
 * publishHouse validates the collected values and uses isNetLoading to block a second submission.
 * It submits only after the proof images are compressed.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtavel.net.buz.entity.house.TagsBean;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 合租发布
 */
public class PublishRoomHezuActivity extends BaseRoomReleaseActivity {

    private HouseTypeView houseTypeDialog;

    private String idCardFront;
    private String houseProperty;
    private String businessLicense;
    private BottomSheetDialog zhuangxiuDialog;
    private String fitment;
    private String roosStr;
    private BottomSheetDialog zhifuDialog;
    private String paymentType;
    /**
     * One slot per equipment checkbox, in checkBoxIds order. Slot i holds i + 1 when its box is
     * checked and 0 otherwise, so checking the third box stores 3 at index 2.
     */
    private int[] equipmentIndexs = new int[]{0,0,0,0,0,0,0,0};

    private String tagId;
    /**
     * Tags for the current community, trade and type. setTags resolves tagId against this list, so
     * it must be filled before initTag runs. Each getTagList call appends to the list rather than
     * replacing it.
     */
    private List<TagsBean> tagData = new ArrayList<>();

    @Override
    protected void showUpDataView() {
        // Everything restored below depends on tagData, so it runs inside this callback rather
        // than straight away.
        getTagList(new TagDataListAchieveListencer() {
            @Override
            public void achieveSuccess() {
                // 数据处理以及显示
                showDataView();
                // 户型
                roosStr = bean.roomStr;
                tvhuxing.setText(bean.roomStr2);

                // 装修
                fitment = bean.fitment;
                // An empty fitment shows blank text instead of being looked up.
                tvzhuangxiu.setText(Tool.isEmpty(fitment) ? "" : HouseReleaseTool.getBuildKeyByVal(fitment));

                // 支付
                paymentType = bean.paymentType;
                tvzhifu.setText(HouseReleaseTool.getPaymentTypeKeyByValue(paymentType));

                // 配套设施
                initEquipment();
                // 标签
                initTag();
                // 审核证件
                idCardFront = bean.idCardFront;
                houseProperty = bean.houseProperty;
                businessLicense = bean.businessLicense;
                // 证件显示
                checkProveState(idCardFront, houseProperty);

            }
        });
    }



    // 标签
    private void initTag() {
        // 上次发布标签
        if (!Tool.isEmptyStr(bean.tagId)) {
            // A tagId kept by an earlier local save takes priority over the tags list in bean.
            tagId = bean.tagId;
            // 显示标签
            setTags();
        } else {
            if (!Tool.isEmptyList(bean.tags)) {
                StringBuffer idBuffer = new StringBuffer();
                for (int i = 0; i < bean.tags.size(); i++) {
                    idBuffer.append(bean.tags.get(i).getId() + "|");
                }
                // Joins the tag ids with "|" and drops the trailing separator, so ids 4 and 9
                // become "4|9". This branch only runs for a non-empty list, so there is always a
                // separator to remove.
                tagId = idBuffer.toString().substring(0,idBuffer.toString().length() - 1);

                // 显示标签
                setTags();
            }
        }
    }

    // 配套设施
    private void initEquipment() {
        if (!Tool.isEmpty(bean.equipment)) {
            // The stored value is a "|"-separated list of 1-based equipment numbers; for example
            // "2|5" ticks the second and fifth boxes.
            String[] currentEquipments = bean.equipment.split("\\|");
            for (int i = 0; i < currentEquipments.length; i++) {
                int equipValue = 0;

                // 需要判断是否是小数
                if (!currentEquipments[i].contains(".")) {
                    // An entry containing a decimal point keeps the value 0 and is skipped below,
                    // as are zero and negative numbers.
                    equipValue = Integer.parseInt(currentEquipments[i]);
                }
                if (equipValue <= 0) {
                    continue;
                }
                // Records the value directly, then ticks the box whose id sits at the same
                // zero-based position in checkBoxIds.
                equipmentIndexs[equipValue - 1] = equipValue;
                CheckBox itemCheckBox = (CheckBox) findViewById(checkBoxIds[equipValue - 1]);
                itemCheckBox.setChecked(true);
            }
        }
    }

    @Override
    protected void cheackLocalSave() {
        // Copies the current form state into bean. The displayed room text and the raw room value
        // are stored separately, matching how showUpDataView restores them.
        bean.roomStr2 = tvhuxing.getText().toString().trim();
        bean.roomStr = roosStr;
        bean.fitment = fitment;
        // 支付
        bean.paymentType = paymentType;
        // 配套设施
        bean.equipment = getEquipment();
        // 标签id
        bean.tagId = tagId;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    // 标签局部刷新
    private void getTagList(final TagDataListAchieveListencer listencer) {
        // 需要判断缓存是否存在
        List<TagsBean> localTags = GetHouseLabelClass.findTags(communityId, trade, type);
        // The cache lookup decides the path. When the cache is empty, getPublishHeader loads the
        // data, and the cache is read again on success.
        if (Tool.isEmptyList(localTags)) {
            // 缓存不存在时先请求数据
            GetHouseLabelClass.getPublishHeader(communityId, new GetHouseLabelClass.OnGetDataListener() {
                @Override
                public void onSuccess() {
                    tagData.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
                    if (listencer != null) {
                        listencer.achieveSuccess();
                    }
                }

                @Override
                public void onError(String error) {
                    // On failure the listener is never called, so the form fields stay unfilled.
                    getChangeHolder().showErrorView();
                }
            });
        } else {
            tagData.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
            if (listencer != null) {
                listencer.achieveSuccess();
            }
        }
    }

    private void setTags() {
        HouseReleaseTool.setTags(tagId, tagData, tvbiaoqianHint, tagListViewbiaoqian);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int currentId = buttonView.getId();
        for (int i = 0; i < checkBoxIds.length; i++) {
            if (currentId == checkBoxIds[i]) {
                // Stores the 1-based position for a checked box and 0 for an unchecked one. A
                // button whose id is not in checkBoxIds changes nothing.
                equipmentIndexs[i] = isChecked ? (i + 1) : 0;
                break;
            }
        }
    }

    private String getEquipment() {
        // HouseReleaseTool.getEquipment turns the slot values into the string that is saved and
        // sent.
        return HouseReleaseTool.getEquipment(equipmentIndexs);
    }


    public void publishHouse(View view) {
        mapAddPublicRequsetParam();
        mapAddProveParam(idCardFront, houseProperty);
        // Fills mMap with the values that checkMapValue validates. Decoration and payment use the
        // displayed text, while room type and equipment use the raw values.
        mMap.put("\u6237\u578b",roosStr);
        mMap.put("\u88c5\u4fee\u72b6\u51b5",getTvString(tvzhuangxiu));
        mMap.put("\u652f\u4ed8\u65b9\u5f0f",getTvString(tvzhifu));
        mMap.put("\u914d\u5957\u8bbe\u65bd",getEquipment());
        // 验证数据的有效性
        if (HouseReleaseTool.checkMapValue(mMap)) {
            // A second tap while a request is in flight returns here, because isNetLoading is set
            // before the asynchronous work starts.
            if (isNetLoading) {
                return;
            }

            isNetLoading = true;

            final RequestParam requestParam = getBaseRequsetParam();
            // This class never changes the rent type, so the shared-rent value is always sent.
            requestParam.add("rentType", "2"); // 出租方式（1整租，2合租）
            requestParam.add("action", "end"); // 发布房源所处状态
            requestParam.add("paymentType",paymentType);
            requestParam.add("equipment",getEquipment());

            requestParam.add("fitment",fitment);
            requestParam.add("roomStr",roosStr);
            requestParam.add("tagId",tagId);
            requestParam.add("id",id);

            // The request is submitted only from this callback, after compressProveImg has handled
            // the proof images.
            compressProveImg(idCardFront, houseProperty, requestParam, new Runnable() {
                @Override
                public void run() {
                    commitData2(requestParam);
                }
            });

        }
    }
}
