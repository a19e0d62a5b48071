/*
 * Lets the user pick a report stage from options stored in the asset file spinners.txt. initData
 * reads the asset as UTF-8 text and parses its spinnerList array into SpinnearBean items. It
 * copies their names and values into two lists that match by index, then builds a single-column
 * options picker over the names. Tapping rl_one opens the picker, and confirming a choice writes
 * the chosen name into tv_jdname. initView must run before initData and before rl_one gets its
 * listener, because both use views that initView looks up.
 */
package com.evtavel.net.buz.activity.secondhandhouse;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.SpinnearBean;
import com.evtavel.net.buz.ui.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//举报
public class ReportActivity extends BaseActivity {
    /**
     * The asset must be an object whose spinnerList array holds items with paraName and paraValue
     * and, if wanted, checkColor.
     */
    public static final String LISTROOTNODE = "spinnerList";// json文件中列表的节点

    public static final String KEY_LISTITEM_NAME = "paraName";

    public static final String KEY_LISTITEM_VALUE = "paraValue";

    public static final String KEY_LISTITEM_CHECKCOLOR = "checkColor";

    private ArrayList<SpinnearBean> mHobbyList;//存放解析出的选项

    /**
     * Entry i here and entry i in paraValue come from the same parsed item, so one picker index
     * selects both.
     */
    private ArrayList<String> mHobbyNameList;// 选择器所需数据的列表
    private List<String> paraValue;

    private OptionsPickerView mHobbyPickerView;

    private TextView tv_jdname;
    private RelativeLayout rl_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);



        initView();
        // The picker is built inside initData, so rl_one is wired only after it exists; a tap
        // before then would meet a null mHobbyPickerView.
        initData();

        rl_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHobbyPickerView.show();

            }
        });
    }

    private void initView() {
        tv_jdname= (TextView) findViewById(R.id.tv_jdname);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
    }

    private void initHobbyOptionPicker() {// 条件选择器初始化，单选
        mHobbyPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String msg= mHobbyNameList.get(options1);
                String msg2=paraValue.get(options1);
                // options1 is the row chosen in the picker's only column; it indexes
                // mHobbyNameList, which fed the picker in the same order.
                tv_jdname.setText(msg);
            }
        })
                .setDecorView(( RelativeLayout)findViewById(R.id.lin_one))//添加选择框布局
                .setTitleText("阶段")//标题
                .setTitleSize(20)
                .setTitleBgColor(getResources().getColor(R.color.graysss))
                .setTitleColor(getResources().getColor(R.color.blacksss))
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.blacksss))
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setContentTextSize(20)
                .setTextColorCenter(getResources().getColor(R.color.blue))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.blue))
                .setSelectOptions(0)
                .isDialog(true)
                .build();

        // Only one list is passed, so the picker has a single column and option2 and options3 in
        // the listener carry nothing useful.
        mHobbyPickerView.setPicker(mHobbyNameList);//一级选择器
    }
    public  void initData() {
        mHobbyList = new ArrayList<>();
        mHobbyNameList = new ArrayList<>();
        paraValue = new ArrayList<>();

        try {
            // If parsing throws, the assignment never happens and mHobbyList stays the empty list
            // from above, so the picker opens with no options.
            mHobbyList = parseJsonArray("spinners.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (SpinnearBean item : mHobbyList) {
            mHobbyNameList.add(item.getParaName());
            paraValue.add(item.getParaValue());
        }
        initHobbyOptionPicker();
        int count = mHobbyNameList.size();
    }

    private ArrayList<SpinnearBean> parseJsonArray(String filename) throws Exception {
        ArrayList<SpinnearBean> alTempList = new ArrayList<SpinnearBean>();

        JSONArray jsonArrayTemp;
        String strJSON = getStringFromAssert(this,filename);
        // getStringFromAssert returns an empty string when the file cannot be read, so a missing
        // asset yields an empty list here instead of a JSON error.
        if (strJSON.equals("")) {
            return alTempList;
        }

        JSONObject reader = new JSONObject(strJSON);// 解析json节点对象
        jsonArrayTemp = reader.getJSONArray(LISTROOTNODE);// 取出节点中的数组对象
        for (int i = 0; i < jsonArrayTemp.length(); ++i) {
            SpinnearBean selectState = new SpinnearBean();
            JSONObject nodeTemp = jsonArrayTemp.getJSONObject(i);
            // getString throws if paraName or paraValue is missing, which ends the whole parse;
            // checkColor is the only optional key.
            selectState.setParaName(nodeTemp.getString(KEY_LISTITEM_NAME));
            selectState.setParaValue(nodeTemp.getString(KEY_LISTITEM_VALUE));
            if (nodeTemp.has(KEY_LISTITEM_CHECKCOLOR)){
                selectState.setCheckColor(nodeTemp.getString(KEY_LISTITEM_CHECKCOLOR));
            }
            selectState.setSelectedState(false);
            alTempList.add(selectState);
        }
        return alTempList;
    }
    /**
    * 本地读取json数据
     */
    public String getStringFromAssert(Context context, String fileName) {
        String jsonString = "";
        try {
            InputStream inputStream = context.getResources().getAssets()
                    .open(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i = -1;
            // Reads one byte per call until read returns -1 at end of stream, gathering everything
            // in memory.
            while ((i = inputStream.read()) != -1) {
                baos.write(i);
            }
            byte[] bytes = baos.toByteArray();
            baos.close();
            inputStream.close();
            // The text is decoded only after all bytes are gathered, so a multi-byte UTF-8
            // character is never split between reads.
            jsonString = new String(bytes, "utf-8");
        } catch (Exception e) {
            // On any failure the user sees a toast, and the method still returns the empty string
            // it started with.
            Toast.makeText(context, "对不起，没有找到指定文件！", Toast.LENGTH_SHORT).show();
        }
        return jsonString;
    }
}
