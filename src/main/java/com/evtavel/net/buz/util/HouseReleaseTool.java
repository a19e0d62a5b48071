/*
 * Static helpers for house-listing forms: they check a map of required field values, attach text
 * watchers that limit length and numeric format, turn stored codes into display labels, and build
 * picker or bottom-sheet dialogs that report a choice through a callback. Each show method pairs a
 * label array with a code array by index, and a matching get method maps the code back to its
 * label, so both sides must keep the same codes in the same places. The class has no fields, so no
 * state is shared between calls. The dialogs are built and handed to the caller.
 */
package com.evtavel.net.buz.util;

import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseTypeView;
import com.evtavel.net.buz.activity.activity_house.TagListView;
import com.evtavel.net.buz.adapter.house.DialogListAdapter;
import com.evtavel.net.buz.entity.QiuZuQiuGouDiDuanBean;
import com.evtavel.net.buz.entity.house.TagsBean;
import com.evtavel.net.buz.listener.HouseSelectBuildListencer;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.listener.HouseSureCaleListencer;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.listener.PayTypeListencer;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.HouseRentSaleBottomDialog;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFloorView;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static and works only on its arguments. Callers therefore reuse the lookups
 * without keeping any instance.
 */
public class HouseReleaseTool {

    /**
     * 检查各个必填项是否为空
     */
    public static boolean checkMapValue(Map list) {
        // The map's keys are field labels and its values are the entered text. The first empty
        // value stops the check with a toast that names that label. A non-empty value under the
        // key "手机号" must also pass Tool.isPhone. Map order decides which empty field is reported
        // first.
        for (Map.Entry<String, String> listValue : (Set<Map.Entry<String, String>>) list.entrySet()) {
            if (Tool.isEmpty(listValue.getValue())) {
                ToastUtil.show(listValue.getKey() + "不能为空");
                // The map is cleared on every return path, whether the check passes or fails.
                // Callers must fill it again before each check and cannot read it afterwards.
                list.clear();
                return false;
            } else {
                if (listValue.getKey().equals("手机号") && !Tool.isPhone(listValue.getValue())) {
                    ToastUtil.show("请输入正确的手机号");
                    list.clear();
                    return false;
                }

            }
        }

        // After the emptiness pass, the keys in these two arrays get numeric range checks. Each
        // check runs only if that key is present in the map.
        final String[] areas = {"面积"};
        final String[] monayVal = {"租金", "价格", "售价", "预算", "出售价格", "出租价格"};
        List<String> arrlist1 = Arrays.asList(areas);
        List<String> arrlist2 = Arrays.asList(monayVal);

        for (String s : arrlist1) {
            if (list.containsKey(s)) {
                String area = (String) list.get(s);
                float areaNum;
                if (!TextUtils.isEmpty(area)) {
                    // Float.valueOf throws NumberFormatException on text that is not numeric, so
                    // these fields are expected to hold numbers. An area such as "0.5" is below 1
                    // and is rejected.
                    areaNum = Float.valueOf(area);
                    if (areaNum < 1) {
                        list.clear();
                        ToastUtil.show("面积需要填写>1的整数");
                        return false;
                    }
                }
            }

        }

        for (String s : arrlist2) {
            if (list.containsKey(s)) {
                String room = (String) list.get(s);
                float roomTmp;
                if (!TextUtils.isEmpty(room)) {
                    roomTmp = Float.valueOf(room);
                    // Money fields must be at least 0.01. For example, "0.005" under "租金" fails
                    // with a toast that names "租金", while "0.01" passes.
                    if (roomTmp < 0.01) {
                        list.clear();
                        ToastUtil.show(s + "需要>=0.01");
                        return false;
                    }
                }
            }

        }

        // Reaching here means every field passed the checks that apply to it.
        list.clear();
        return true;
    }

    /**
     * 检查编辑框的长度不能大于30
     */
    public static void cheackText30(final EditText editText) {
        editText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // The trim fires when the length goes past 30. It drops the characters from
                // index 30 on, which keeps the text at 30.
                if (editText.getText().toString().length() > 30) {
                    editText.getText().delete(30, editText.getText().length());
                    ToastUtil.show("标题最多可编辑30字");
                    Tool.hideSoftInput(editText);
                }
            }
        });
    }

    /**
     * 检查编辑框的长度不能大于800
     */
    public static void cheackText800(final EditText editText) {
        editText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Same rule with 800: it fires past a length of 800 and drops the characters
                // from index 800 on.
                if (editText.getText().toString().length() > 800) {
                    editText.getText().delete(800, editText.getText().length());
                    ToastUtil.show("标题最多可编辑800字");
                    Tool.hideSoftInput(editText);
                }
            }
        });
    }

    /**
     * 检查编辑框不能以点(.)开始
     */
    public static void cheackEditTextDotStart(final EditText... arr) {
        // Each EditText passed in gets its own watcher. The watcher cleans up numeric input with
        // three rules, and each rule removes a single character.
        for (final EditText editText : arr) {
            editText.addTextChangedListener(new MyAfterTextWatcher() {
                @Override
                public void myAfterTextChanged(Editable s) {
                    // The rules below inspect trimmed text but delete from the Editable by index.
                    // This lines up only when the text has no leading whitespace.
                    String st = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(st)) {
                        char c = st.charAt(0);
                        // A leading dot is removed, so ".5" becomes "5".
                        if ('.' == c) {
                            editText.getText().delete(0, 1);
                            ToastUtil.show("输入格式不正确");
                        }
                        // The first two rules do not return, so both can act on the same change. A
                        // leading '0' followed by anything but '.' loses its second character:
                        // "05" becomes "0", while "0.5" is kept.
                        if (st.length() > 1) {
                            char c2 = st.charAt(1);
                            if ('0' == c && '.' != c2) {
                                editText.getText().delete(1, 2);
                                ToastUtil.show("输入格式不正确");
                            }

                        }
                        // Only text longer than two characters is scanned for a second dot. index
                        // records the first dot. Any later dot is deleted and the watcher returns,
                        // so "1.2." becomes "1.2".
                        if (st.length() > 2) {
                            if (!st.contains(".")) {

                            } else {
                                char[] chars = st.toCharArray();
                                int index = -1;
                                for (int i = 0; i < chars.length; i++) {
                                    if ('.' == chars[i]) {
                                        if (index != -1) {
                                            editText.getText().delete(i, i + 1);
                                            ToastUtil.show("输入格式不正确");
                                            return;
                                        }
                                        index = i;
                                    }
                                }

                            }

                        }
                    }
                }
            });
        }

    }

    /**
     * 通过居室value 取key
     */
    public static String getJushiKeyByValue(String value) {
        // Null and any code outside "0" to "5" give an empty string. "0" stands for shared
        // renting, which matches the extra first entry that showJuShiDialog adds when its flag is
        // true.
        if (value == null) return "";
        switch (value) {
            case "1":
                return "一居";
            case "2":
                return "二居";
            case "3":
                return "三居";
            case "4":
                return "四居";
            case "5":
                return "四居以上";
            case "0":
                return "合租";
        }
        return "";
    }

    public static String[] getUnitKey() {
        // This is a parallel array with getUnitValue: label index 0 pairs with code 2, index 1
        // with code 3, and index 2 with code 1. A new array is returned on each call, so callers
        // may change it.
        final String[] unit = new String[]{"元/平米/天", "元/平米/月", "元/月"};
        return unit;
    }

    public static int[] getUnitValue() {
        int[] value = new int[]{2, 3, 1};
        return value;
    }

    /**
     * 通过单位value 取key
     */
    public static String getUnitKeyByValue(String value) {
        // This is the reverse of the pairing in getUnitValue. For example, "3" gives unit[1]. An
        // empty or unknown code falls back to unit[0].
        String[] unit = getUnitKey();
        if (TextUtils.isEmpty(value))
            return unit[0];
        switch (value) {
            case "3":
                return unit[1];
            case "2":
                return unit[0];
            case "1":
                return unit[2];
        }
        return unit[0];
    }

    /**
     * 通过单位 取IndexByValue
     */
    public static int getUnitIndexByValue(String value) {
        // This returns the same positions that getUnitKeyByValue reads, for preselecting a picker.
        // Empty or unknown codes give 0.
        if (TextUtils.isEmpty(value))
            return 0;
        switch (value) {
            case "3":
                return 1;
            case "2":
                return 0;
            case "1":
                return 2;
        }
        return 0;
    }

    /**
     * 通过性别value 取key
     */
    public static String getSexByValue(String value) {
        // The code is used directly as an array index, so "0" and "1" are the only valid codes;
        // this matches showSexDialog. Other numbers throw ArrayIndexOutOfBoundsException, and text
        // that is not numeric throws NumberFormatException.
        String[] connecter = {"女", "男"};
        if (TextUtils.isEmpty(value))
            return "";
        return connecter[Integer.valueOf(value)];
    }

    /**
     * 通过朝向value 取key
     */
    public static String getFaceToKeyByValue(String value) {
        String[] connecter = {"东", "南", "西", "北", "南北", "东南", "西南", "东北", "西北", "东西"};
        // Codes run from 1 to 10, and the label sits at code minus 1. For example, "5" gives index
        // 4. "0" and empty mean no orientation was chosen.
        if (TextUtils.isEmpty(value) || "0".equals(value))
            return "";
        return connecter[Integer.valueOf(value) - 1];
    }

    /**
     * 通过支付方式value 取key
     */
    public static String getPaymentTypeKeyByValue(String value) {
        if (TextUtils.isEmpty(value)) return "";
        // The codes are not contiguous: 1, 2 and 3 are followed by 9, 10 and 11. The lookup
        // therefore searches the parallel arrays instead of indexing them. For example, "9"
        // matches index 3. A code with no match, such as "5", gives "". Text that is not numeric
        // throws NumberFormatException.
        int payValTmp = Integer.parseInt(value);
        String[] pay = {"押一付三", "押一付二", "押一付一", "半年付", "年付", "面议"};
        int[] payVal = {1, 2, 3, 9, 10, 11};
        String payStr = "";
        for (int i = 0; i < payVal.length; i++) {
            if (payVal[i] == payValTmp) {
                payStr = pay[i];
                break;
            }
        }
        return payStr;
    }


    /**
     * 通过装修value 取key
     */
    public static String getBuildKeyByVal(String value) {
        String str = "";
        if (TextUtils.isEmpty(value)) return str;
        // These are the four decoration codes that showBuildTypeDialog can report. Any other code
        // gives "".
        switch (value) {
            case "4":
                str = "精装";
                break;
            case "6":
                str = "遗留装修";
                break;
            case "2":
                str = "简装";
                break;
            case "1":
                str = "毛坯";
                break;
        }

        return str;
    }

    public static String getBuildKeyByValue(String value) {
        // The villa type codes are listed in the same order as the labels below and in
        // showBuildTypeDialog2, so 8, 10, 9, 11, 12 line up with the five labels by index.
        int[] types = {8, 10, 9, 11, 12};
        List<String> list = new ArrayList<>();
        for (int i : types) {
            list.add("" + i);
        }
        // The text is first matched against the allowed codes as strings. This step turns null,
        // padded forms such as "08", and codes that are not numeric into "" before parseInt can
        // throw on them.
        if (!list.contains(value))
            return "";


        if (TextUtils.isEmpty(value)) return "";
        int typeTmp = Integer.parseInt(value);
        String[] pay = {"独栋", "联排", "双拼", "叠加", "空中"};
        String payStr = "";
        // For example, "9" is found at index 2 and gives the third label.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == typeTmp) {
                payStr = pay[i];
                break;
            }
        }
        return payStr;
    }

    /**
     * 添加特色点击方法
     */
    public static void setTags(String tag, final List<TagsBean> list, TextView mTvTag, TagListView mTagListView) {

        // The tag string is a '|'-separated list of numeric ids. For each id, the first bean in
        // list with that id is collected. Ids with no bean are skipped, and repeated ids count
        // again. For example, "3|7|3" with only id 3 known gives 2.
        if (!Tool.isEmptyStr(tag)) {
            final List<TagsBean> tags = new ArrayList<>();
            String[] tagIds = tag.split("\\|");
            for (int i = 0; i < tagIds.length; i++) {
                // An id that is not numeric throws NumberFormatException.
                int id = Integer.parseInt(tagIds[i]);
                int len = list.size();
                for (int j = 0; j < len; j++) {
                    if (id == list.get(j).getId()) {
                        tags.add(list.get(j));
                        break;
                    }
                }
            }
            // Only the number of matched tags is shown. The collected beans are used just for that
            // count.
            mTvTag.setText("已添加" + tags.size() + "个特色");
        } else {
            // An empty tag string clears the text and shows the prompt hint instead.
            mTvTag.setText("");
            mTvTag.setHint("请选择");
        }

    }

    /**
     * 配套设施的value
     */
    public static String getEquipment(int[] type) {
        // Zero entries are skipped, and the rest are joined with '|'. For example, {0, 4, 0, 9}
        // builds "|4|9", and the substring drops the leading separator to give "4|9".
        StringBuffer equipment = new StringBuffer();
        if (type != null) {
            for (int i = 0; i < type.length; i++) {
                if (type[i] != 0)
                    equipment.append("|" + type[i]);
            }
            String equip = equipment.toString();
            if (!TextUtils.isEmpty(equip)) {
                return equip.substring(1, equip.length());
            }
        }
        // A null array, an empty array or an array of zeros gives "".
        return "";
    }

    /**
     * 获取TextView 类型控件的文字
     */
    public static String getTextViewString(TextView textView) {
        // A null view gives "" instead of throwing. Otherwise the text is trimmed.
        if (textView == null)
            return "";
        else
            return textView.getText().toString().trim();
    }

    /**
     * 获取写字楼售价lable
     */
    public static String[] getOfficeSalePriceUnit() {
        // Index 0 pairs with code "2" and index 1 with code "1".
        // getOfficeSalePriceUnitIndexByValue and getOfficeSaleValueByIndex convert between the
        // two.
        return new String[]{"万元", "元/平米"};
    }

    /**
     * 获取写字楼售价value的单位
     */
    public static int getOfficeSalePriceUnitIndexByValue(String value) {
        // Code "1" selects the second unit. Code "2", an empty code or any other code selects the
        // first.
        if (TextUtils.isEmpty(value))
            return 0;
        switch (value) {
            case "1":
                return 1;
            case "2":
                return 0;
            default:
                return 0;
        }
    }

    /**
     * 当选择了后面的非输入框选项时 如联系电话 或者其他操作时 前面已经在编辑的内容失去焦点
     *
     * @param focusId 如果为-1 则不做处理
     */
    public static void clearEdittextFocus(BaseActivity activity, int focusId, int[] allIds) {
        // With a null id list or a focusId of -1, nothing changes.
        if (allIds == null)
            return;
        if (focusId == -1)
            return;


        // If the chosen id is an EditText, it takes focus and its cursor moves to the end of its
        // text.
        View view = activity.findViewById(focusId);
        if (view instanceof EditText) {
            EditText editText = (EditText) activity.findViewById(focusId);
            editText.requestFocus();
            editText.setCursorVisible(true);
            editText.setSelection(editText.getText().length());
        } else {
            // Otherwise, focus is taken from the first listed field that holds it. Every id in
            // allIds must resolve to an EditText in the activity, because each one is cast and
            // dereferenced.
            for (int id : allIds) {
                EditText editText = (EditText) activity.findViewById(id);
                if (editText.hasFocus()) {
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                    break;
                }
            }
        }
    }

    /**
     * 弹出性别选择框
     *
     * @param cbk   键值框
     */
    public static HouseFaceView showSexDialog(BaseActivity activity, int index, final HouseSelectItemKeyValue cbk) {
        // The label order matches the codes 0 and 1, so index equals code and the caller can pass
        // a stored code as the initial index.
        List<String> list = new ArrayList<>();
        final String[] dirKey = new String[]{"女", "男"};
        final int[] dirValue = {0, 1};
        for (int i = 0; i < dirKey.length; i++) {
            list.add(dirKey[i]);
        }
        final HouseFaceView chaoXiangDialog = new HouseFaceView(activity);
        chaoXiangDialog.setTime(list);
        chaoXiangDialog.setCyclic(false);
        chaoXiangDialog.setSelectOptions(index);

        chaoXiangDialog.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int index) {
                // The callback receives the chosen label and its code as text, and then the picker
                // closes itself.
                cbk.callback(dirKey[index], "" + dirValue[index]);
                chaoXiangDialog.dismiss();
            }
        });

        return chaoXiangDialog;
    }

    /**
     * 弹出朝向选择框
     *
     * @param toIndex 初始化显示
     * @param cbk     键值框
     */
    public static HouseFaceView showFaceToDialog(BaseActivity activity, int toIndex, final HouseSelectItemKeyValue cbk) {
        List<String> list = new ArrayList<>();
        final String[] dirKey = new String[]{"东", "南", "西", "北", "南北", "东南", "西南", "东北", "西北", "东西"};
        // Codes run from 1 to 10 in label order, the same as getFaceToKeyByValue. toIndex is
        // therefore a code, and toIndex minus 1 is its position.
        final int[] dirValue = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        for (int i = 0; i < dirKey.length; i++) {
            list.add(dirKey[i]);
        }
        final HouseFaceView chaoXiangDialog = new HouseFaceView(activity);
        chaoXiangDialog.setTime(list);
        chaoXiangDialog.setCyclic(false);
        chaoXiangDialog.setSelectOptions(toIndex - 1);

        chaoXiangDialog.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int index) {
                cbk.callback(dirKey[index], "" + dirValue[index]);
                chaoXiangDialog.dismiss();
            }
        });
        return chaoXiangDialog;
    }

    public static HouseFaceView showStyleDialog(BaseActivity activity, final List<String> dirKey, int toIndex, final HouseSelectItemKeyValue cbk) {
        List<String> list = new ArrayList<>();

        // The labels are copied into a new list for the picker. dirKey itself is still read in the
        // callback, so it must not change while the dialog is open.
        for (int i = 0; i < dirKey.size(); i++) {
            list.add(dirKey.get(i));
        }
        final HouseFaceView chaoXiangDialog = new HouseFaceView(activity);
        chaoXiangDialog.setTime(list);
        chaoXiangDialog.setCyclic(false);
        // Positions are 1-based here. toIndex 1 selects the first label, and a choice at position
        // 0 reports the value "1".
        chaoXiangDialog.setSelectOptions(toIndex - 1);

        chaoXiangDialog.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int index) {
                cbk.callback(dirKey.get(index), "" + (index + 1));
                chaoXiangDialog.dismiss();
            }
        });

        return chaoXiangDialog;

    }

    /**
     * 弹出支付方式选择框
     *
     * @param key 初始化显示
     * @param cbk 键值框
     */
    public static HouseFaceView showPayTypeDialog(BaseActivity activity, int key, final PayTypeListencer cbk) {
        final String[] payKey = new String[]{"押一付三", "押一付二", "押一付一", "半年付", "年付", "面议"};
        final int[] payValue = {1, 2, 3, 9, 10, 11};
        List<String> list = new ArrayList<>();

        for (int i = 0; i < payKey.length; i++) {
            list.add(payKey[i]);
        }
        final HouseFaceView sheetDialog = new HouseFaceView(activity);
        sheetDialog.setTime(list);
        sheetDialog.setCyclic(false);
        // key is a payment code, not a position. It is matched against payValue to find the
        // position, so key 11 selects index 5. If key matches no code, no position is set and the
        // picker keeps its own default.
        for (int i = 0; i < payValue.length; i++) {
            if (key == payValue[i]) {
                DLog.log(i + "----------");
                sheetDialog.setSelectOptions(i);
            }
        }

        sheetDialog.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int v) {
                // The callback receives the label and the numeric code, the same pair that
                // getPaymentTypeKeyByValue maps back.
                cbk.success(payKey[v], payValue[v]);
                sheetDialog.dismiss();
            }
        });

        return sheetDialog;
    }

    /**
     * 弹出装修状况选择框
     *
     * @param h   初始化显示
     * @param i   true为精装，false为遗留装修
     * @param cbk 键值框
     */
    public static HouseFaceView showBuildTypeDialog(BaseActivity activity, int h, boolean i, final HouseSelectBuildListencer cbk) {
        final List<String> btypeVal = new ArrayList<>();
        List<String> st = new ArrayList<>();

        // The first entry depends on i: true gives code "4" and false gives code "6". The second
        // and third entries are always code "2" and code "1".
        if (i) {
            btypeVal.add("4");
            st.add("精装");
        } else {
            btypeVal.add("6");
            st.add("遗留装修");
        }
        btypeVal.add("2");
        st.add("简装");
        btypeVal.add("1");
        st.add("毛坯");

        final HouseFaceView b = new HouseFaceView(activity);
        b.setTime(st);
        int te = 0;
        // h is a code, and this switch turns it into a position. Code 1 maps to position 2, code 2
        // to position 1, and code 0 to position 0. Any other code, including 4 or 6, also falls to
        // position 0, which is whichever first entry was chosen above.
        switch (h) {
            case 1:
                te = 2;
                break;
            case 2:
                te = 1;
                break;
            case 0:
                te = 0;
                break;
        }
        b.setCyclic(false);
        b.setSelectOptions(te);

        b.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int v) {
                // Only the code is reported, through the single-argument callback.
                cbk.success(btypeVal.get(v));
                b.dismiss();
            }
        });
        return b;
    }

    /**
     * 弹出户型(室厅卫)选择框
     *
     * @param cbk 键值框
     */
    public static HouseTypeView showRoomStrDialog(BaseActivity activity, int sf, int ting, int wei, final HouseSelectItemKeyValue cbk) {
        List<String> arr = new ArrayList<>();
        List<String> arr2 = new ArrayList<>();
        List<String> arr3 = new ArrayList<>();

        // The room wheel holds 1 to 9, while the hall and bathroom wheels hold 0 to 9. This is why
        // rooms preselect at sf minus 1 and the other two use their counts directly.
        arr2.add("0厅");
        arr3.add("0卫");

        for (int i = 1; i <= 9; i++) {
            arr.add(i + "室");
            arr2.add(i + "厅");
            arr3.add(i + "卫");
        }

        final HouseTypeView b = new HouseTypeView(activity);
        b.setTime(arr, arr2, arr3);

        b.setSelectOptions(sf - 1, ting, wei);
        b.setCyclic(false);
        b.setOnTimeSelectListener(new HouseFloorView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String s) {
                // The split expects three '&'-separated parts, each starting with a one-digit
                // count. For "3室&2厅&1卫", the value is "3_2_1" and the label is "3室2厅1卫". Every
                // count is at most 9, so the first character is always the whole number.
                String[] ss = s.split("&");
                String values = ss[0].substring(0, 1) + "_" + ss[1].substring(0, 1) + "_" + ss[2].substring(0, 1);
                String kk = ss[0] + ss[1] + ss[2];
                cbk.callback(kk, values);
            }
        });

        return b;
    }


    /**
     * 弹出楼层选择框
     *
     * @param f   楼层
     * @param sf  所在标层
     * @param cbk 键值框
     */
    public static HouseFloorView showFloorDialog(BaseActivity activity, int f, int sf, final HouseSelectItemKeyValue cbk) {
        List<Integer> arr = new ArrayList<>();
        List<Integer> arr2 = new ArrayList<>();
        // The first wheel holds -2 and -1 and then floors 1 to 110, with no floor 0, so it has 112
        // entries. The second wheel holds 1 to 110.
        arr.add(-2);
        arr.add(-1);
        for (int i = 1; i <= 110; i++) {
            arr.add(i);
            arr2.add(i);
        }

        final HouseFloorView b = new HouseFloorView(activity);
        b.setTime(arr, arr2);
        b.setCyclic(false);
        b.setSelectOptions(f + 2, sf);


        b.setOnTimeSelectListener(new HouseFloorView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String s) {
                // The selection arrives as two '&'-separated integers. They are parsed and turned
                // back into text, so "-1&12" reports "-1" and "12".
                String[] ss = s.split("&");
                int h = Integer.parseInt(ss[0]);
                int sf = Integer.parseInt(ss[1]);
                cbk.callback("" + h, "" + sf);

            }
        });

        return b;
    }

    /**
     * 弹出楼层选择框 别墅
     *
     * @param cbk 键值框
     */
    public static HouseFaceView showFloorDialog2(BaseActivity activity, final HouseSelectBuildListencer cbk) {
        List<Integer> arr = new ArrayList<>();

        // The wheel lists 1 to 149. The chosen position v is reported as v plus 1.
        for (int i = 1; i < 150; i++) {
            arr.add(i);
        }

        final HouseFaceView b = new HouseFaceView(activity);
        b.setTime(arr);
        b.setCyclic(false);
        b.setSelectOptions(0);

        b.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int v) {
                cbk.success((v + 1) + "");
                b.dismiss();
            }
        });
        return b;
    }

    /**
     * 弹出建成年代选择框
     *
     * @param cbk 键值框
     */
    public static HouseFaceView showBuildYearDialog(BaseActivity activity, final HouseSelectBuildListencer cbk) {
        final List<String> arr = new ArrayList<>();

        // The current year comes from the device clock. The loop adds it and the 23 years before
        // it in descending order, 24 entries in all, so position 0 is the current year.
        int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        for (int i = year, j = year - 23; i >= j; i--) {
            arr.add(i + "年");
        }

        final HouseFaceView b = new HouseFaceView(activity);
        b.setTime(arr);
        b.setCyclic(false);
        b.setSelectOptions(0);

        b.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int v) {
                // The reported text is the label itself, including its year suffix, not a bare
                // number.
                cbk.success(arr.get(v));
                b.dismiss();
            }
        });
        return b;
    }

    /**
     * 底部弹出别墅类别
     *
     * @param cbk  键值框
     */
    public static BottomSheetDialog showBuildTypeDialog2(BaseActivity activity, final HouseSelectItemKeyValue cbk) {
        final String[] mArr = {"独栋", "联排", "双拼", "叠加", "空中"};
        // This array runs parallel to mArr and matches the order in getBuildKeyByValue, so a list
        // position gives both the label and its code.
        final int[] mArrVal = {8, 10, 9, 11, 12};

        View content = LayoutInflater.from(activity).inflate(R.layout.house_calculter_num, null);
        final BottomSheetDialog liebieDialog = ComDialog.make(activity, content);
        // The cancel control only dismisses the sheet. No callback fires, so the caller's value
        // stays as it was.
        content.findViewById(R.id.house_calculater_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liebieDialog.dismiss();
            }
        });
        ListView listView = (ListView) content.findViewById(R.id.com_listViewId);
        listView.setAdapter(new DialogListAdapter(activity,
                Arrays.asList(mArr), R.layout.house_acom_item01, R.id.house_acom_tvId));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code is sent as text, for example "10" for the second item.
                cbk.callback(mArr[position], (mArrVal[position]) + "");
                liebieDialog.dismiss();
            }
        });

        return liebieDialog;
    }

    /**
     * 弹出区域板块选择对话框
     *
     * @param listencer 确认回调
     */
    public static HouseRentSaleBottomDialog showCityArearDialog(BaseActivity activity, QiuZuQiuGouDiDuanBean bean, HouseSureCaleListencer listencer) {
        return new HouseRentSaleBottomDialog(activity, bean, listencer);
    }

    /**
     * 弹出住室选择对话框
     *
     * @param flag 是否带着合租，true为带着
     * @param cbk  键值框
     */
    public static BottomSheetDialog showJuShiDialog(BaseActivity activity, boolean flag, final HouseSelectItemKeyValue cbk) {
        // Codes are the room counts 1 to 5. With flag true, a shared-renting entry with code "0"
        // comes first, so every later position shifts down by one.
        final String[] mArr = new String[]{"一居", "二居", "三居", "四居", "四居以上"};
        final String[] mArrVal = new String[]{"1", "2", "3", "4", "5"};
        if (flag) {
            final String[] mArr2 = new String[]{"合租", "一居", "二居", "三居", "四居", "四居以上"};
            final String[] mArrVal2 = new String[]{"0", "1", "2", "3", "4", "5"};
            return helpShowJuShiDialog(activity, mArr2, mArrVal2, cbk);
        } else {
            return helpShowJuShiDialog(activity, mArr, mArrVal, cbk);
        }
    }

    private static BottomSheetDialog helpShowJuShiDialog(BaseActivity activity, final String[] mArr, final String[] mArrVal, final HouseSelectItemKeyValue cbk) {
        // The list, title and cancel button are wired on the inflated view before it becomes the
        // sheet's content. The sheet is returned without any further setup.
        View content = LayoutInflater.from(activity).inflate(R.layout.house_acom_content04, null);
        final BottomSheetDialog xiaoquDialog = new BottomSheetDialog(activity);
        content.findViewById(R.id.hpub_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoquDialog.dismiss();
            }
        });

        ((TextView) content.findViewById(R.id.tv_dialogtitle)).setText("居室");

        ListView listView = (ListView) content.findViewById(R.id.house_acom_lv1Id);
        listView.setAdapter(new DialogListAdapter(activity, Arrays.asList(mArr), R.layout.house_acom_item04, R.id.textId));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mArr and mArrVal are read by the same position, so they must have the same
                // length and order.
                cbk.callback(mArr[position], mArrVal[position]);
                xiaoquDialog.dismiss();
            }
        });
        new SoftReference<>(xiaoquDialog);
        xiaoquDialog.setContentView(content);

        return xiaoquDialog;
    }


    /**
     * 弹出类型选择对话框
     *
     * @param mArr    类型名
     * @param mArrVal 类型值
     * @param cbk     键值框
     */
    public static BottomSheetDialog showHouseType2Dialog(BaseActivity activity, List<String> mArr, List<String> mArrVal, final HouseSelectItemKeyValue cbk) {

        // This builds the same sheet layout as helpShowJuShiDialog, but with a different title and
        // caller-supplied lists. mArr and mArrVal must be parallel lists of equal length, because
        // the clicked position indexes both.
        View content = LayoutInflater.from(activity).inflate(R.layout.house_acom_content04, null);
        final BottomSheetDialog xiaoquDialog = new BottomSheetDialog(activity);
        content.findViewById(R.id.hpub_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoquDialog.dismiss();
            }
        });
        ((TextView) content.findViewById(R.id.tv_dialogtitle)).setText("类型");

        ListView listView = (ListView) content.findViewById(R.id.house_acom_lv1Id);
        listView.setAdapter(new DialogListAdapter(activity, mArr, R.layout.house_acom_item04, R.id.textId));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cbk.callback(mArr.get(position), mArrVal.get(position));
                xiaoquDialog.dismiss();
            }
        });
        new SoftReference<>(xiaoquDialog);
        xiaoquDialog.setContentView(content);
        return xiaoquDialog;
    }

    /**
     * 弹出租客要求选择框
     *
     * @param t   类型
     * @param cbk 键值框
     */
    public static HouseFaceView showRoomType(BaseActivity activity, int t, final HouseSelectItemKeyValue cbk) {
        List<String> list = new ArrayList<>();
        // Codes 0 to 3 follow label order, so t is both the stored code and the initial position.
        // getRoomTypeKeyByValue maps the code back.
        final String[] strKey = new String[]{"租客不限", "限女性", "限男性", "限夫妻"};
        final String[] strVal = new String[]{"0", "1", "2", "3"};
        for (int i = 0; i < strKey.length; i++) {
            list.add(strKey[i]);
        }
        final HouseFaceView dialog = new HouseFaceView(activity);
        dialog.setTime(list);
        dialog.setCyclic(false);
        dialog.setSelectOptions(t);

        dialog.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int index) {
                cbk.callback(strKey[index], "" + strVal[index]);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 弹出选项框
     *
     * @param cbk 键值框
     */
    public static HouseFaceView showStateDialog(BaseActivity activity, final HouseSelectItemKeyValue cbk) {
        List<String> list = new ArrayList<>();
        final String[] strKey = new String[]{"整租", "合租"};
        // Code "1" means whole-flat renting and "2" means shared renting, read back by
        // getStateKeyByVal. The picker always starts on the first entry.
        final String[] strVal = new String[]{"1", "2"};
        for (int i = 0; i < strKey.length; i++) {
            list.add(strKey[i]);
        }
        final HouseFaceView b = new HouseFaceView(activity);
        b.setTime(list);
        b.setCyclic(false);
        b.setSelectOptions(0);

        b.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int v) {
                cbk.callback(strKey[v], strVal[v]);
                b.dismiss();
            }
        });

        return b;
    }


    public static String getStateKeyByVal(String stateVal) {
        // Empty input and codes other than "1" and "2" give "".
        if (TextUtils.isEmpty(stateVal)) return "";
        String str;
        switch (stateVal) {
            case "1":
                str = "整租";
                break;
            case "2":
                str = "合租";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * 弹出产权类型选择框
     *
     * @param ownk 初始化显示
     * @param cbk  键值框
     */
    public static HouseFaceView showOwnershipDialog(BaseActivity activity, int ownk, final HouseSelectItemKeyValue cbk) {
        final String[] strKey = new String[]{"个人产权", "经济适用房", "限价房", "单位产权", "使用权", "央产房", "军产房", "其它"};
        // The codes are not in label order. For example, code 8 sits at position 2 and code 2 at
        // position 4. The initial code ownk is therefore found by searching, and a code with no
        // match leaves the picker at its own default.
        final int[] strVal = new int[]{1, 3, 8, 4, 2, 5, 6, 7};
        List<String> list = new ArrayList<>();

        for (int i = 0; i < strKey.length; i++) {
            list.add(strKey[i]);
        }
        final HouseFaceView b = new HouseFaceView(activity);
        b.setTime(list);
        b.setCyclic(false);

        for (int i = 0; i < strVal.length; i++) {
            if (ownk == strVal[i]) {
                DLog.log(i + "----------");
                b.setSelectOptions(i);
            }
        }

        b.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int v) {
                cbk.callback(strKey[v], String.valueOf(strVal[v]));
                b.dismiss();
            }
        });
        return b;
    }

    public static String getOwnershipKeyByVal(String ownv) {
        if (TextUtils.isEmpty(ownv)) return "";

        // This is the reverse of the same pairing. "8" gives the third label. Text that is not
        // numeric throws NumberFormatException.
        int ownkt = Integer.parseInt(ownv);
        String[] own = {"个人产权", "经济适用房", "限价房", "单位产权", "使用权", "央产房", "军产房", "其它"};
        int[] ownVal = {1, 3, 8, 4, 2, 5, 6, 7};
        String ownstr = "";
        for (int i = 0; i < ownVal.length; i++) {
            if (ownVal[i] == ownkt) {
                ownstr = own[i];
                break;
            }
        }

        return ownstr;
    }

    /**
     * 弹出产权年限选择框
     *
     * @param ownk 初始化显示
     * @param cbk  键值框
     */

    public static HouseFaceView showProYearDialog2(BaseActivity activity, int ownk, final HouseSelectBuildListencer cbk) {
        final List<String> btypeVal = new ArrayList<>();
        List<String> st = new ArrayList<>();

        // Codes 1 to 3 pair in order with the three term labels. ownk is a code, so ownk minus 1
        // is its position.
        btypeVal.add("1");
        btypeVal.add("2");
        btypeVal.add("3");

        st.add("70年");
        st.add("50年");
        st.add("40年");
        final HouseFaceView b = new HouseFaceView(activity);
        b.setTime(st);
        b.setCyclic(false);

        b.setSelectOptions(ownk - 1);

        b.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int v) {
                // Only the code is reported, and getProYearKeyByVal turns it back into the label.
                cbk.success(btypeVal.get(v));
                b.dismiss();
            }
        });
        return b;
    }


    public static String getProYearKeyByVal(String proY) {
        if (TextUtils.isEmpty(proY)) return "";

        String str;
        // Only codes "1", "2" and "3" have labels. Anything else gives "".
        switch (proY) {
            case "1":
                str = "70年";
                break;
            case "2":
                str = "50年";
                break;
            case "3":
                str = "40年";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * 弹出公寓里的类型选择框
     *
     * @param ownk 初始化显示
     * @param cbk  键值框
     */
    public static HouseFaceView showHouseType2Dialog(BaseActivity activity, int ownk, final HouseSelectItemKeyValue cbk) {
        final String[] strKey = new String[]{"普通住宅", "经济适用房", "公寓", "酒店式公寓", "四合院", "商业办公类"};
        // The codes are 301 followed by 310 to 314. The switch below maps ownk to its position,
        // for example 312 to 3. An unknown code leaves position 0.
        final String[] strVal = new String[]{"301", "310", "311", "312", "313", "314"};
        List<String> list = new ArrayList<>();

        for (int i = 0; i < strKey.length; i++) {
            list.add(strKey[i]);
        }

        final HouseFaceView b = new HouseFaceView(activity);
        b.setTime(list);
        b.setCyclic(false);
        int t = 0;
        switch (ownk) {
            case 301:
                t = 0;
                break;
            case 310:
                t = 1;
                break;
            case 311:
                t = 2;
                break;
            case 312:
                t = 3;
                break;
            case 313:
                t = 4;
                break;
            case 314:
                t = 5;
                break;
        }
        b.setSelectOptions(t);

        b.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int v) {
                // Both the label and its code are reported as text. getHouseType2KeyByVal maps the
                // code back.
                cbk.callback(strKey[v], strVal[v]);
                b.dismiss();
            }
        });

        return b;
    }

    public static String getHouseType2KeyByVal(String houseType) {
        if (TextUtils.isEmpty(houseType)) return "";

        String str;
        // This holds the same six code-label pairs as showHouseType2Dialog(BaseActivity, int,
        // ...). Unknown codes give "".
        switch (houseType) {
            case "301":
                str = "普通住宅";
                break;
            case "310":
                str = "经济适用房";
                break;
            case "311":
                str = "公寓";
                break;
            case "312":
                str = "酒店式公寓";
                break;
            case "313":
                str = "四合院";
                break;
            case "314":
                str = "商业办公类";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }


    /**
     * 弹出合租户数选择框
     *
     * @param key 初始化显示
     * @param cbk 键值框
     */
    public static HouseFaceView showHezuTypeDialog(BaseActivity activity, int key, final PayTypeListencer cbk) {
        final String[] payKey = new String[]{"2户合租", "3户合租", "4户合租", "5户合租", "6户合租", "7户合租", "8户合租", "9户合租"};
        // Household counts 2 to 9 sit at positions 0 to 7, so key minus 2 preselects. For example,
        // key 4 selects position 2.
        final int[] payValue = {2, 3, 4, 5, 6, 7, 8, 9};
        List<String> list = new ArrayList<>();

        for (int i = 0; i < payKey.length; i++) {
            list.add(payKey[i]);
        }
        final HouseFaceView sheetDialog = new HouseFaceView(activity);
        sheetDialog.setTime(list);
        sheetDialog.setCyclic(false);
        sheetDialog.setSelectOptions(key - 2);

        sheetDialog.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int v) {
                cbk.success(payKey[v], payValue[v]);
                sheetDialog.dismiss();
            }
        });
        return sheetDialog;
    }

    public static String getHezuTypeKeyByValue(String hezuType) {
        if (TextUtils.isEmpty(hezuType)) return "";
        // This is the reverse of the same arrays. Counts outside 2 to 9 give "", and text that is
        // not numeric throws NumberFormatException.
        int hezuTypeTmp = Integer.parseInt(hezuType);
        String[] type = {"2户合租", "3户合租", "4户合租", "5户合租", "6户合租", "7户合租", "8户合租", "9户合租"};
        int[] typeVal = {2, 3, 4, 5, 6, 7, 8, 9};
        String payStr = "";
        for (int i = 0; i < typeVal.length; i++) {
            if (typeVal[i] == hezuTypeTmp) {
                payStr = type[i];
                break;
            }
        }
        return payStr;
    }

    /**
     * 通过租客要求value 取key
     */
    public static String getRoomTypeKeyByValue(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        // The codes 0 to 3 are the same as in showRoomType. Any other number gives "".
        int valueTmp = Integer.parseInt(value);
        String[] reqStr = {"租客不限", "限女性", "限男性", "限夫妻"};
        int[] reqVal = {0, 1, 2, 3};
        String payStr = "";
        for (int i = 0; i < reqVal.length; i++) {
            if (reqVal[i] == valueTmp) {
                payStr = reqStr[i];
                break;
            }
        }
        return payStr;
    }

    public static String getOfficeSaleValueByIndex(int i) {
        // This is the reverse of getOfficeSalePriceUnitIndexByValue. Position 0 gives code "2" and
        // every other position gives "1".
        switch (i) {
            case 0:
                return "2";
            default:
                return "1";
        }
    }

}
