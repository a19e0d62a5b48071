/*
 * Shows a "more filters" drop-down panel with four grid sections, fills them from a
 * HouseHeaderEntity.DataBean according to a house type, and turns the user's picks into a
 * RequestParam. setData must run first: it stores the mode string, the listener and the
 * per-section lists, and relabels the sections for new-house, second-hand or rental mode. Grid
 * clicks update the adapters, seletedPosition and, in new-house mode, the multi-select lists for
 * sections 1 and 3. The OK and clear buttons copy that state into the filter fields and report
 * them through the listener. setHadSeletedParam rebuilds the selection from an existing
 * RequestParam and returns the title to show.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class MoreView extends LinearLayout {
    private Context mContext;

    /**
     * Option lists for each section, assigned by setData. Which ones are used depends on the mode:
     * new-house uses type1, sell state, status and tag; second-hand uses face-to, acreage, fitment
     * and house type; rental uses rent mode, acreage and face-to.
     */
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mType1Data;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mCommunityStatusData;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mCommunitySellStateData;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mTagData;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mFaceToData;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mAcreageData;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mFitmentData;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mHouseTypeData;
    private List<HouseHeaderEntity.DataBean.HouseDataBean> mRentModeData;

    private OnClickDropDownMenuSonViewListencer listencer;
    /**
     * Checked entries of the new-house section 1, which allows several picks, kept in click order.
     * getRequestParam sends each one as sellState[i].
     */
    private List<HouseHeaderEntity.DataBean.HouseDataBean> selectSellState;

    /**
     * Returns the live list, not a copy, so any change the caller makes is seen by this view.
     */
    public List<HouseHeaderEntity.DataBean.HouseDataBean> getSelectSellState() {
        return selectSellState;
    }

    public void setSelectSellState(List<HouseHeaderEntity.DataBean.HouseDataBean> selectSellState) {
        this.selectSellState = selectSellState;
    }

    /**
     * The remaining constructors delegate here. The list fields with initializers are already set
     * when this body runs, so initView can fill them. The selection containers must also exist
     * before any click arrives.
     */
    public MoreView(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        selectSellState = new ArrayList<>();
        selectTag = new ArrayList<>();
        // One empty slot per section. The OK button fills the slot for section i with the chosen
        // item's type, or leaves it empty.
        seletedParam = new String[]{"", "", "", ""};
        seletedKey = new String[]{"", "", "", ""};
        initView();
    }

    public List<HouseHeaderEntity.DataBean.HouseDataBean> getSelectTag() {
        return selectTag;
    }

    public void setSelectTag(List<HouseHeaderEntity.DataBean.HouseDataBean> selectTag) {
        this.selectTag = selectTag;
    }

    public String[] getSeletedParam() {
        return seletedParam;
    }

    public void setSeletedParam(String[] seletedParam) {
        this.seletedParam = seletedParam;
    }

    public String[] getSeletedKey() {
        return seletedKey;
    }

    public void setSeletedKey(String[] seletedKey) {
        this.seletedKey = seletedKey;
    }

    /**
     * Checked entries of the new-house section 3, which allows several picks. getRequestParam
     * sends each one as tagId[i].
     */
    private List<HouseHeaderEntity.DataBean.HouseDataBean> selectTag;
    /**
     * Index-aligned with the sections: seletedParam holds the chosen items' type values and
     * seletedKey their display names, as written by the OK button.
     */
    private String[] seletedParam;
    private String [] seletedKey;


    private List<MyGridView> mGridViewList = new ArrayList<>();
    /**
     * The arrays are parallel: index i links one grid, its body, its title, its short label, the
     * adapter at position i and slot i of seletedPosition.
     */
    private int[] gvIds = {R.id.gv01, R.id.gv02, R.id.gv03, R.id.gv04};
    private int[] bodyIds = {R.id.item_body01, R.id.item_body02, R.id.item_body03, R.id.item_body04};
    private List<TextView> mTextViewList = new ArrayList<>();
    private List<TextView> mTextShortList = new ArrayList<>();



    /**
     * Section titles and single/multi-pick hints for each mode. The rental set has three entries
     * because setData hides the fourth section in that mode.
     */
    private String[] titleNewS = {"类型", "销售状态", "项目现状", "项目特色"};
    private String[] titleNewShortS = {"(单选)", "(多选)", "(单选)", "(多选)"};
    private String[] titleSecoundS = {"朝向", "面积", "装修", "类型"};
    private String[] titleSecoundShortS = {"(单选)", "(单选)", "(单选)", "(单选)"};
    private String[] titleZuS = {"方式", "面积", "朝向"};
    private String[] titleZuShortS = {"(单选)", "(单选)", "(单选)"};




    private int[] tvIds = {R.id.tv01, R.id.tv02, R.id.tv03, R.id.tv04};
    private int[] tvShortIds = {R.id.tv_short01, R.id.tv_short02, R.id.tv_short03, R.id.tv_short04};
    private List<HouseHeadDataAdapter> mAdapterList = new ArrayList<>();

    private View mItemBody04;
    private String type1;
    private String communityStatus;
    private String faceTo;
    private String acreage;
    private String fitment;
    private String house_type;
    private String mode;

    /**
     * The item index picked in each section, or -1 for none. In the multi-pick sections it holds
     * only one index, the last one picked or the last one still checked. The OK button reads it to
     * decide which item fills seletedParam.
     */
    private int[] seletedPosition = {-1, -1, -1, -1};
    /**
     * Mode string passed to setData and tested through HouseTypeTool. The new-house and
     * second-hand checks branch explicitly, and any other value takes the rental branch.
     */
    private String type;


    public MoreView(Context context) {
        this(context, null);
    }

    public MoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the panel into this layout, wires the four sections to their own adapters and
     * installs the grid, clear and OK handlers. It only builds the views: the adapters have no
     * data until setData runs.
     */
    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.menuview_sonmore, this, true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        // Collects the views in the order of gvIds and tvIds, so list position i always matches
        // section i.
        for (int i = 0; i < 4; i++) {
            mGridViewList.add((MyGridView) view.findViewById(gvIds[i]));
            mTextViewList.add((TextView) view.findViewById(tvIds[i]));
            mTextShortList.add((TextView) view.findViewById(tvShortIds[i]));
            mAdapterList.add(new HouseHeadDataAdapter());

            mGridViewList.get(i).setAdapter(mAdapterList.get(i));

        }

        // Consume clicks on the section bodies so they do not reach the views below
        for (int i = 0; i < 4; i++) {
            view.findViewById(bodyIds[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Kept so setData can hide the fourth section in rental mode.
        mItemBody04 = view.findViewById(R.id.item_body04);

        View btClean = view.findViewById(R.id.bt_clean);
        View btOk = view.findViewById(R.id.bt_Ok);

        for (GridView gv : mGridViewList) {
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Recovers the section number of the clicked grid from its place in
                    // mGridViewList. Everything below uses it as the index into the adapters and
                    // into seletedPosition.
                    int indexOf = mGridViewList.indexOf(gv);
                    DLog.log("点了第 " + indexOf + "  个的第  " + position);
                    if (HouseTypeTool.isNewHouse(type)) {
                        // In new-house mode, sections 1 and 3 toggle isChecked on the item itself
                        // so several picks can stay checked. The other sections use the adapter's
                        // single selection.
                        if (indexOf == 1) {
                            if (mAdapterList.get(indexOf).getItem(position).isChecked) {
                                mAdapterList.get(indexOf).getItem(position).isChecked = false;

                                if (!Tool.isEmptyList(selectSellState)) {
                                    // Drops every stored entry whose name equals the unchecked
                                    // item's name, so the list and the checkmarks stay in step.
                                    for (int o = 0; o < selectSellState.size(); o++) {
                                        if(selectSellState.get(o).name.equals(mAdapterList.get(indexOf).getItem(position).name)){
                                            selectSellState.remove(o);
                                        }
                                    }
                                    mAdapterList.get(indexOf).notifyDataSetChanged();
                                    // Points the section slot at the last entry still checked.
                                    // Example: the checked entries are the items at positions 0
                                    // and 2, and the user unchecks 2. The slot becomes
                                    // mCommunitySellStateData.indexOf of the remaining entry,
                                    // which is 0. If nothing is left, the slot is -1.
                                    seletedPosition[indexOf] = selectSellState.isEmpty() ? -1 : mCommunitySellStateData.indexOf(selectSellState.get(selectSellState.size() - 1));
                                }
                            } else {
                                // Checking an item appends it to selectSellState and moves the
                                // section slot to this position, so the OK button uses this item
                                // as the single value for the section.
                                mAdapterList.get(indexOf).getItem(position).isChecked = true;
                                selectSellState.add(mAdapterList.get(indexOf).getItem(position));
                                mAdapterList.get(indexOf).notifyDataSetChanged();
                                seletedPosition[indexOf] = position;
                            }
                            DLog.log("selectSellState    " + selectSellState.toString());

                        } else if (indexOf == 3) {
                            if (mAdapterList.get(indexOf).getItem(position).isChecked) {
                                mAdapterList.get(indexOf).getItem(position).isChecked = false;

                                if (!Tool.isEmptyList(selectTag)) {
                                    for (int o = 0; o < selectTag.size(); o++) {
                                        if(selectTag.get(o).name.equals(mAdapterList.get(indexOf).getItem(position).name)){
                                            selectTag.remove(o);
                                        }
                                    }
                                    mAdapterList.get(indexOf).notifyDataSetChanged();
                                    // Same recovery as for sell state: the slot takes mTagData's
                                    // index of the last tag still checked, or -1 when no tag is
                                    // checked.
                                    seletedPosition[indexOf] = selectTag.isEmpty() ? -1 : mTagData.indexOf(selectTag.get(selectTag.size() - 1));
                                }
                            } else {
                                mAdapterList.get(indexOf).getItem(position).isChecked = true;
                                selectTag.add(mAdapterList.get(indexOf).getItem(position));
                                mAdapterList.get(indexOf).notifyDataSetChanged();
                                seletedPosition[indexOf] = position;
                            }
                            DLog.log("selectTag    " + selectTag.toString());


                        } else {
                            // Single-pick section: the adapter's selected item replaces any
                            // earlier pick, and the slot records the new position.
                            mAdapterList.get(indexOf).setSelectedItem(position);
                            mAdapterList.get(indexOf).notifyDataSetChanged();
                            seletedPosition[indexOf] = position;
                        }
                    } else {
                        // Second-hand and rental sections are all single-pick, so every click
                        // simply moves that section's selection.
                        mAdapterList.get(indexOf).setSelectedItem(position);
                        mAdapterList.get(indexOf).notifyDataSetChanged();
                        seletedPosition[indexOf] = position;
                    }

                }
            });
        }


        // Clears every section, the filter fields, the checked multi-pick items and all positions.
        // It then reports true to the listener with the default title and the now-empty
        // parameters.
        btClean.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                for (HouseHeadDataAdapter mAdapter : mAdapterList) {
                    mAdapter.setSelectedItem(-1);
                    mAdapter.notifyDataSetChanged();
                }
                // Sets all scalar filter fields to empty strings. After this, getRequestParam
                // sends empty values for them.
                clearParam();


                // The isChecked flags live on the items themselves, so they must be reset before
                // the list is cleared. Otherwise the checkmarks would stay visible.
                if (!Tool.isEmptyList(selectSellState)) {
                    for (int i = 0; i < selectSellState.size(); i++) {
                        selectSellState.get(i).isChecked = false;

                    }
                    mAdapterList.get(1).notifyDataSetChanged();
                    selectSellState.clear();
                }

                if (!Tool.isEmptyList(selectTag)) {
                    for (int i = 0; i < selectTag.size(); i++) {
                        selectTag.get(i).isChecked = false;

                    }
                    mAdapterList.get(3).notifyDataSetChanged();
                    selectTag.clear();
                }

                for (int i = 0; i < seletedPosition.length; i++) {
                    seletedPosition[i] = -1;
                }

                if (null != listencer) {
                    // At this point the parameters carry only empty scalar fields: both indexed
                    // lists were just emptied.
                    listencer.clickView(true, "更多", getRequestParam());
                }
            }
        });

        // Applies the current picks. It copies each section's chosen item into seletedParam and
        // seletedKey, maps the non-empty ones onto the filter fields for the current mode, builds
        // the title and reports it to the listener with false.
        btOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String seletedKeyS = "";
                int count = 0;
                // A slot of -1 blanks both the type and the name, so a section the user deselected
                // also clears its earlier value.
                for (int i = 0; i < seletedPosition.length; i++) {
                    if (seletedPosition[i] != -1) {
                        seletedParam[i] = mAdapterList.get(i).getItem(seletedPosition[i]).type;
                        seletedKey[i] = mAdapterList.get(i).getItem(seletedPosition[i]).name;

                    } else {
                        seletedParam[i] = "";
                        seletedKey[i] = "";

                    }

                }
                // Clears the fields before refilling them, so a field whose section is now empty
                // does not keep its old value.
                clearParam();

                for (int i = 0; i < seletedParam.length; i++) {
                    String param = seletedParam[i];
                    DLog.log(i + "--------param---------" + param);
                    if (!TextUtils.isEmpty(param)) {
                        // The count includes every non-empty section. In new-house mode this also
                        // covers sections 1 and 3, whose slot holds the last checked item.
                        count++;
                        seletedKeyS = seletedKeyS + seletedKey[i];
                        // New-house maps only sections 0 and 2 onto fields. Sell states and tags
                        // reach the request through the indexed keys in getRequestParam, so
                        // sections 1 and 3 set nothing here.
                        if (HouseTypeTool.isNewHouse(type)) {
                            switch (i) {
                                case 0:
                                    type1 = param;
                                    break;
                                case 1:
                                    break;
                                case 2:
                                    communityStatus = param;
                            }
                        } else if (HouseTypeTool.isSecoundHouse(type)) {
                            switch (i) {
                                case 0:
                                    faceTo = param;
                                    break;
                                case 1:
                                    acreage = param;
                                    break;
                                case 2:
                                    fitment = param;
                                    break;
                                case 3:
                                    house_type = param;
                                    break;
                            }
                        } else {
                            switch (i) {
                                case 0:
                                    mode = param;
                                    break;
                                case 1:
                                    acreage = param;
                                    break;
                                case 2:
                                    faceTo = param;
                                    break;
                            }
                        }
                    }

                }


                // True only in new-house mode when more than one sell state or more than one tag
                // is checked. This forces the multi-select title even when the count is 1.
                boolean multiPick = HouseTypeTool.isNewHouse(type) && ((!Tool.isEmptyList(selectSellState) && selectSellState.size() > 1) || (!Tool.isEmptyList(selectTag) && selectTag.size() > 1));
                // Title rules. With no section chosen, the title is "更多". With exactly one, it is
                // that item's name, for example a single acreage pick shows its name. With two or
                // more sections, or one section holding several checked items, it is "多选".
                if (count == 0) {
                    seletedKeyS = "更多";
                    if (multiPick) {
                        seletedKeyS = "多选";
                    }

                } else if (count > 1 || multiPick) {
                    seletedKeyS = "多选";
                }

                // Reports false (not a reset) together with the title and the parameters built
                // from the fields just set.
                if (null != listencer) {
                    listencer.clickView(false, seletedKeyS, getRequestParam());

                }
                setSelectSellState(selectSellState);
                setSeletedKey(seletedKey);
                setSelectTag(selectTag);
                setSeletedParam(seletedParam);

                Log.i("=====类型====", new Gson().toJson(selectSellState));
                Log.i("=====类型====", new Gson().toJson(seletedKey));
                Log.i("=====类型====", new Gson().toJson(selectTag));
                Log.i("=====类型====", new Gson().toJson(seletedParam));


            }
        });

    }


    /**
     * Builds the request from the scalar filter fields, then appends one indexed key per checked
     * sell state and tag. Example: two checked sell states with types a and b add sellState[0]=a
     * and sellState[1]=b. With no tags checked, no tagId key is added.
     */
    public RequestParam getRequestParam() {
        RequestParam params = new RequestParam();
        params.add("faceTo", faceTo);
        params.add("acreage", acreage);
        params.add("fitment", fitment);
        params.add("house_type", house_type);
        params.add("mode", mode);
        params.add("type1", type1);
        params.add("communityStatus", communityStatus);

        if (!Tool.isEmptyList(selectSellState)) {
            for (int i = 0; i < selectSellState.size(); i++) {
                String key = "sellState[" + i + "]";
                String value = selectSellState.get(i).type;
                params.add(key, value);
            }

        }

        if (!Tool.isEmptyList(selectTag)) {
            for (int i = 0; i < selectTag.size(); i++) {
                String key = "tagId[" + i + "]";
                String value = selectTag.get(i).type;
                params.add(key, value);
            }

        }

        return params;
    }

    /**
     * Empties every scalar field at once, whatever the mode. Keys from another mode are then sent
     * with empty values.
     */
    public void clearParam() {
        faceTo = "";
        acreage = "";
        fitment = "";
        house_type = "";
        mode = "";
        type1 = "";
        communityStatus = "";
    }

    /**
     * Stores the mode and the listener, relabels the sections and loads each adapter with the
     * lists for that mode. It must run before any click and before setHadSeletedParam, which read
     * these lists.
     */
    public void setData(HouseHeaderEntity.DataBean data, String type, OnClickDropDownMenuSonViewListencer listencer) {
        this.type = type;
        this.listencer = listencer;
        if (HouseTypeTool.isNewHouse(type)) {
            for (int i = 0; i < titleNewS.length; i++) {
                mTextViewList.get(i).setText(titleNewS[i]);
                mTextShortList.get(i).setText(titleNewShortS[i]);
            }
            mItemBody04.setVisibility(View.VISIBLE);
            mType1Data = data.type1;
            mCommunitySellStateData = data.communitySellState;
            mCommunityStatusData = data.communityStatus;
            // At most the first 15 tags are shown. subList returns a view of data.tag, not a
            // separate copy. If data.tag is empty, mTagData keeps whatever it held before.
            if (!Tool.isEmptyList(data.tag)) {
                if (data.tag.size() > 15) {
                    mTagData = data.tag.subList(0, 15);
                } else {
                    mTagData = data.tag;
                }
            }

            mAdapterList.get(0).setData(mType1Data);
            mAdapterList.get(1).setData(mCommunitySellStateData);
            mAdapterList.get(2).setData(mCommunityStatusData);
            mAdapterList.get(3).setData(mTagData);

        } else if (HouseTypeTool.isSecoundHouse(type)) {
            for (int i = 0; i < titleSecoundS.length; i++) {
                mTextViewList.get(i).setText(titleSecoundS[i]);
                mTextShortList.get(i).setText(titleSecoundShortS[i]);
            }
            mItemBody04.setVisibility(View.VISIBLE);
            mFaceToData = data.face_to;
            mAcreageData = data.getAcreage_house();
            mFitmentData = data.fitment;
            mHouseTypeData = data.house_type_old;

            mAdapterList.get(0).setData(mFaceToData);
            mAdapterList.get(1).setData(mAcreageData);
            mAdapterList.get(2).setData(mFitmentData);
            mAdapterList.get(3).setData(mHouseTypeData);
        } else {
            for (int i = 0; i < titleZuS.length; i++) {
                mTextViewList.get(i).setText(titleZuS[i]);
                mTextShortList.get(i).setText(titleZuShortS[i]);
            }
            // Rental mode shows only three sections. Resetting slot 3 keeps the OK button from
            // reading an item out of the fourth adapter, which still holds its earlier data.
            mItemBody04.setVisibility(View.GONE);
            seletedPosition[3] = -1;
            mRentModeData = data.rent_mode;
            mFaceToData = data.face_to;
            mAcreageData = data.getAcreage_house();

            mAdapterList.get(0).setData(mRentModeData);
            mAdapterList.get(1).setData(mAcreageData);
            mAdapterList.get(2).setData(mFaceToData);
        }
    }


    /**
     * Clears the scalar fields and the single-pick highlights. It leaves seletedPosition and the
     * multi-pick lists unchanged.
     */
    public void initParam() {
        clearParam();
        for (HouseHeadDataAdapter mAdapter : mAdapterList) {
            mAdapter.setSelectedItem(-1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores the selection from an existing RequestParam and returns the title to show. For each
     * mode key present, it takes the first value, stores it in the matching field, and highlights
     * and records the first item whose type equals it. A value that matches no item is still
     * stored in the field but does not raise the count.
     */
    public String setHadSeletedParam(RequestParam params) {
        int count = 0;
        String title = "";
        for (HouseHeadDataAdapter mAdapter : mAdapterList) {
            if (null != mAdapter) {
                mAdapter.setSelectedItem(-1);
                mAdapter.notifyDataSetChanged();
            }
        }
        // Only the single-pick slots 0 and 2 are reset, so the sell-state and tag slots and their
        // checked lists survive this call.
        if (HouseTypeTool.isNewHouse(type)) {
            seletedPosition[0] = -1;
            seletedPosition[2] = -1;

            // Example: if params has type1=x and the third item of mType1Data has type x, section
            // 0 selects index 2, the count becomes 1 and the title becomes that item's name.
            if (params.hasKey("type1")) {
                type1 = params.get("type1").get(0);
                for (int i = 0; i < mType1Data.size(); i++) {
                    if (type1.equals(mType1Data.get(i).type)) {
                        count++;
                        title = mType1Data.get(i).name;
                        mAdapterList.get(0).setSelectedItem(i);
                        mAdapterList.get(0).notifyDataSetChanged();
                        seletedPosition[0] = i;
                        break;
                    }
                }
            }
            if (params.hasKey("communityStatus")) {
                communityStatus = params.get("communityStatus").get(0);
                for (int i = 0; i < mCommunityStatusData.size(); i++) {
                    if (communityStatus.equals(mCommunityStatusData.get(i).type)) {
                        count++;
                        title = mCommunityStatusData.get(i).name;
                        mAdapterList.get(2).setSelectedItem(i);
                        mAdapterList.get(2).notifyDataSetChanged();
                        seletedPosition[2] = i;
                        break;
                    }
                }
            }

        } else if (HouseTypeTool.isSecoundHouse(type)) {
            // Second-hand and rental modes reset all four slots first, so a section missing from
            // params ends up unselected.
            for (int i = 0; i < seletedPosition.length; i++) {
                seletedPosition[i] = -1;
            }
            if (params.hasKey("faceTo")) {
                faceTo = params.get("faceTo").get(0);
                for (int i = 0; i < mFaceToData.size(); i++) {
                    if (faceTo.equals(mFaceToData.get(i).type)) {
                        count++;
                        title = mFaceToData.get(i).name;
                        mAdapterList.get(0).setSelectedItem(i);
                        mAdapterList.get(0).notifyDataSetChanged();
                        seletedPosition[0] = i;
                        break;
                    }
                }
            }
            if (params.hasKey("acreage")) {
                acreage = params.get("acreage").get(0);
                for (int i = 0; i < mAcreageData.size(); i++) {
                    if (acreage.equals(mAcreageData.get(i).type)) {
                        count++;
                        title = mAcreageData.get(i).name;
                        mAdapterList.get(1).setSelectedItem(i);
                        mAdapterList.get(1).notifyDataSetChanged();
                        seletedPosition[1] = i;
                        break;
                    }
                }
            }
            if (params.hasKey("fitment")) {
                fitment = params.get("fitment").get(0);
                for (int i = 0; i < mFitmentData.size(); i++) {
                    if (fitment.equals(mFitmentData.get(i).type)) {
                        count++;
                        title = mFitmentData.get(i).name;
                        mAdapterList.get(2).setSelectedItem(i);
                        mAdapterList.get(2).notifyDataSetChanged();
                        seletedPosition[2] = i;
                        break;
                    }
                }
            }
            if (params.hasKey("house_type")) {
                house_type = params.get("house_type").get(0);
                for (int i = 0; i < mHouseTypeData.size(); i++) {
                    if (house_type.equals(mHouseTypeData.get(i).type)) {
                        count++;
                        title = mHouseTypeData.get(i).name;
                        mAdapterList.get(3).setSelectedItem(i);
                        mAdapterList.get(3).notifyDataSetChanged();
                        seletedPosition[3] = i;
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < seletedPosition.length; i++) {
                seletedPosition[i] = -1;
            }
            if (params.hasKey("mode")) {
                mode = params.get("mode").get(0);
                for (int i = 0; i < mRentModeData.size(); i++) {
                    if (mode.equals(mRentModeData.get(i).type)) {
                        count++;
                        title = mRentModeData.get(i).name;
                        mAdapterList.get(0).setSelectedItem(i);
                        mAdapterList.get(0).notifyDataSetChanged();
                        seletedPosition[0] = i;
                        break;
                    }
                }
            }
            if (params.hasKey("acreage")) {
                acreage = params.get("acreage").get(0);
                for (int i = 0; i < mAcreageData.size(); i++) {
                    if (acreage.equals(mAcreageData.get(i).type)) {
                        count++;
                        title = mAcreageData.get(i).name;
                        mAdapterList.get(1).setSelectedItem(i);
                        mAdapterList.get(1).notifyDataSetChanged();
                        seletedPosition[1] = i;
                        break;
                    }
                }
            }
            if (params.hasKey("faceTo")) {
                faceTo = params.get("faceTo").get(0);
                for (int i = 0; i < mFaceToData.size(); i++) {
                    if (faceTo.equals(mFaceToData.get(i).type)) {
                        count++;
                        title = mFaceToData.get(i).name;
                        mAdapterList.get(2).setSelectedItem(i);
                        mAdapterList.get(2).notifyDataSetChanged();
                        seletedPosition[2] = i;
                        break;
                    }
                }
            }
        }
        // The same title rules as the OK button, without the multi-pick check. No match gives the
        // default title, two or more matches give "多选", and a single match whose name is "不限" is
        // shown as "更多".
        if (count == 0) {
            title = getFisrTitle();
        } else if (count > 1) {
            title = "多选";
        }
        if (TextUtils.equals(title, "不限")) {
            title = "更多";
        }
        return title;
    }

    /**
     * Always returns the same fixed title, which setHadSeletedParam uses when nothing matched.
     */
    public String getFisrTitle() {
        return "更多";
    }

}
