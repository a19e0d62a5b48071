/*
 * Chat input screen for the live room. The caller hands in a draft and a proxy through the static
 * starter, which stores the proxy in a static field because it cannot travel in the Intent. Send
 * passes the text to the proxy and closes the screen, and every close returns the current text as
 * EXTRA_TEXT so it can be reopened as a draft.
 */
package com.evtavel.net.buz.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.live.nim.session.input.InputConfig;
import com.evtavel.net.buz.ui.base.BaseActivity;

/**
 * 直播间的聊天输入框：发送时把文字交给 InputActivityProxy；关闭时把未发送的草稿(EXTRA_TEXT)带回直播间，
 * 下次打开时继续编辑。
 */
public class InputActivity extends BaseActivity {

    public static final String EXTRA_TEXT = "EXTRA_TEXT";
    public static final String EXTRA_INPUT_CONFIG = "EXTRA_INPUT_CONFIG";
    /**
     * Request code the caller should match in onActivityResult.
     */
    public static final int REQ_CODE = 20;

    public interface InputActivityProxy {
        void onSendMessage(String text);
    }

    /**
     * 代理不能放进 Intent，打开输入框时保存在这里，输入框关闭时清掉
     */
    private static InputActivityProxy inputActivityProxy;

    private EditText editText;

    /**
     * The proxy that was current when this instance was created, used to tell whether the static
     * field still belongs to it.
     */
    private InputActivityProxy ownProxy;

    public static void startActivityForResult(Activity context, String text, InputConfig inputConfig,
                                              InputActivityProxy proxy) {
        // Must be set before the activity starts, because onCreate copies it into ownProxy.
        inputActivityProxy = proxy;
        Intent intent = new Intent(context, InputActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_INPUT_CONFIG, inputConfig);
        context.startActivityForResult(intent, REQ_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ownProxy = inputActivityProxy;
        setContentView(R.layout.live_input_activity);
        // Shows the keyboard on entry and resizes the window to make room for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        editText = (EditText) findViewById(R.id.live_input_edit);
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        // Restores the passed draft with the cursor at its end; null and empty are skipped.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
        editText.requestFocus();

        findViewById(R.id.live_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Text that is empty or only whitespace is not sent.
                if (TextUtils.isEmpty(content.trim())) {
                    return;
                }
                if (inputActivityProxy != null) {
                    inputActivityProxy.onSendMessage(content);
                }
                // Cleared before finish so the result carries an empty draft after a send.
                editText.setText("");
                finish();
            }
        });
        // Tapping outside the input closes it and keeps the draft.
        findViewById(R.id.live_input_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // BaseActivity 重建时在 setContentView 之前就会 finish，那时还没有草稿
        if (editText != null) {
            // Every finish after the layout exists returns RESULT_OK with the current text,
            // whether or not it was sent.
            Intent data = new Intent();
            data.putExtra(EXTRA_TEXT, editText.getText().toString());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static proxy only if no newer input screen has replaced it since this one
        // opened.
        if (inputActivityProxy == ownProxy) {
            inputActivityProxy = null;
        }
    }
}
