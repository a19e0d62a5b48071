/*
 * Lets the user edit one short piece of text and hands it back to the screen that launched it.
 * start passes the initial text, a type and a request code; onCreate reads them, initialize builds
 * the views and sets the length limit, and only then does initListence attach the handlers. The
 * type picks the label and the limit: type 4 gets a multi-line field of up to 1000 characters, and
 * any other type gets a single line of 20. Either title-bar button returns the trimmed text under
 * a fixed key and finishes, but the right one does nothing when the text is empty.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

public class WrtringInActivity extends BaseActivity {

    /**
     * Labels indexed by type - 1 for the hint and the limit toast, so type must be between 1 and
     * 6.
     */
    private String[] hidSts = new String[]{"昵称", "名字", "别名", "简介", "名称", "标题"};
    private TextView titleText;
    private EditText editText;
    private TextView textView;
    private ImageView disIv;
    private LinearLayout body;
    private WrtringInActivity context;
    private String name;
    private int type;
    private int requestCode;
    private AppTitleBar title;
    /**
     * Maximum accepted length, set in setEditLength; the input filter is one higher so the watcher
     * can see and remove the overflow.
     */
    private int count;


    // type 1 昵称
    public static void start(BaseActivity context, String name, int type, int code) {
        Intent intent = new Intent(context, WrtringInActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        // The code travels both as the real request code and as an extra, so the activity can send
        // the same number back as its result code.
        intent.putExtra("requestCode", code);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communtity_name2_nick);
        context = this;
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        type = intent.getIntExtra("type", 0);
        requestCode = intent.getIntExtra("requestCode", 0);
        // initialize must run first, because every listener uses views that it looks up.
        initialize();
        initListence();
    }


    private void initListence() {
        title.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // Trimming happens before the length check, so "  ab  " counts as 2 characters.
                String trim = editText.getText().toString().trim();
                Tool.hideSoftInput(editText);
                // The watcher keeps typed text at count, but the initial name is set before the
                // watcher exists, so it can stay at count + 1 and be stopped here.
                if (trim.length() > count) {
                    ToastUtil.show("您输入的文字多于" + count + "个字");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("intent_pass_community_nick_key", trim);
                    // requestCode is used as the result code, so the caller receives the same
                    // number it launched with.
                    setResult(requestCode, intent);
                    finish();
                }
            }
        });
        title.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                String trim = editText.getText().toString().trim();
                // Empty or all-blank input returns silently and leaves the keyboard open.
                if (TextUtils.isEmpty(trim)) return;
                Tool.hideSoftInput(editText);
                if (trim.length() > count) {
                    ToastUtil.show("您输入的文字多于" + count + "个字");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("intent_pass_community_nick_key", trim);
                    setResult(requestCode, intent);
                    finish();
                }
            }
        });
        disIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which hides this icon and greys the right-hand text.
                editText.setText("");
                editText.requestFocus();
            }
        });

        editText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                // The right-hand text colour shows whether there is anything to submit.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    disIv.setVisibility(View.INVISIBLE);
                    textView.setTextColor(getResources().getColor(R.color.textColor61));
                } else {
                    disIv.setVisibility(View.VISIBLE);
                    textView.setTextColor(getResources().getColor(R.color.colorBackground));
                }
                // The length filter lets one extra character through so it can be removed here with a hint
                if (editText.getText().toString().length() == count + 1) {
                    // With count 20, the filter lets 21 characters through. At length 21 this
                    // removes the character just before the cursor, the one just typed. The delete
                    // fires this watcher again at length 20, which does not match the limit check,
                    // so it does not loop.
                    int end = editText.getSelectionEnd();
                    // If there is no usable cursor position (-1 or 0), this falls back to the end:
                    // with count 20 it deletes the range 20 to 21, the last character.
                    if (end <= 0) end = count + 1;
                    editText.getText().delete(end - 1, end);
                    toast(hidSts[type - 1] + "最多可输入" + count + "字");
                }
            }
        });
    }

    private void initialize() {
        disIv = (ImageView) findViewById(R.id.disIv);
        title = (AppTitleBar) findViewById(R.id.title);
        // The title bar's right text starts grey because the watcher only recolours it after a
        // change.
        textView = (TextView) title.findViewById(R.id.right_tv);
        textView.setTextColor(getResources().getColor(R.color.textColor61));
        titleText = (TextView) title.findViewById(R.id.title_tv);
        editText = (EditText) findViewById(R.id.editText);
        // The watcher is not attached yet, so the clear icon's first visibility is set here from
        // the initial name.
        disIv.setVisibility(TextUtils.isEmpty(name) ? View.INVISIBLE : View.VISIBLE);
        // Must run before setText so the length filter also truncates the initial name, to count +
        // 1 characters.
        setEditLength(type);
        editText.setHint("请输入" + hidSts[type - 1]);
        if (!TextUtils.isEmpty(name)) {
            editText.setText(name);
            // Puts the cursor at the end of the prefilled text.
            editText.setSelection(name.length());
        }
        body = (LinearLayout) findViewById(R.id.body);
        Tool.showSoftInput(editText);
    }

    private void setEditLength(int type) {
        // The long-text mode: at least 4 lines, top-aligned, minimum height 350 pixels, and a
        // filter one above the 1000 limit.
        if (type == 4) {
            editText.setMinLines(4);
            editText.setGravity(Gravity.TOP);
            editText.setMinHeight(350);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1001)});
            count = 1000;
        } else {
            editText.setMinLines(1);
            editText.setMaxLines(1);
            editText.setGravity(Gravity.START | Gravity.CENTER);
            // The single-line mode allows 21 characters so the watcher can strip the 21st and show
            // the limit toast.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
            count = 20;
        }
    }
}
