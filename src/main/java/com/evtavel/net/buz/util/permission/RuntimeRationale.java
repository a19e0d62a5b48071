/*
 * Implements the permission library's Rationale by listing the denied permissions, one per line,
 * in a two-button dialog. Confirming calls executor.execute() to continue the request, and
 * declining calls executor.cancel().
 */
package com.evtavel.net.buz.util.permission;

import android.content.Context;

import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.UITool;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // 这里使用一个Dialog询问用户是否继续授权。
        StringBuffer buf = new StringBuffer();
        for (String s : permissions) {
            buf.append(s);
            buf.append("\n");
        }
        // Removes the trailing newline so the text ends with the last permission name.
        buf.replace(buf.length() - 1, buf.length(), "");

        // context must be a BaseActivity, or the cast throws ClassCastException.
        UITool.showDialogTwoButton3((BaseActivity)context, "已拒绝权限" + buf + "并不再询问", "此功能需要" + buf + "权限，否则无法正常使用，是否打开设置", new Runnable() {
            @Override
            public void run() {
                // 如果用户继续：
                executor.execute();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // 如果用户中断：
                executor.cancel();
            }
        });
    }
}
