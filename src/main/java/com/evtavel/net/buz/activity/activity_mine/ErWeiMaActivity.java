/*
 * Shows the user's invite QR code. onCreate binds the title bar, image and text views, then
 * getQrUrl opens a loading dialog and asks OtherClient.inviteZingUrl for a JSON reply. On success,
 * createQRImage draws the "android" string as a QR bitmap, QRCodeUtils lays a logo built from two
 * mipmap images over it, and the optional "text" goes into the text view. Every callback path
 * closes the loading dialog first.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.QRCodeUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的二维码：我的邀请链接（扫码下载/加入）生成的二维码
 */
public class ErWeiMaActivity extends BaseActivity {

    /**
     * Side length in pixels of the QR bitmap, used as both encoder dimensions and to size the
     * pixel array.
     */
    private final int QR_SIZE = Tool.dip2px(240);
    private ImageView ivQrCode;
    private TextView tvText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ErWeiMaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_er_wei_ma);
        AppTitleBar titleBar = findViewById(R.id.title_er_wei_ma);
        titleBar.setTitle("我的二维码");
        ivQrCode = findViewById(R.id.iv_er_wei_ma);
        tvText = findViewById(R.id.tv_er_wei_ma);
        getQrUrl();
    }

    private void getQrUrl() {
        // The dialog opened here is closed at the start of each of the three callbacks, however
        // the request ends.
        UITool.showLoadingDialog(this, true);
        OtherClient.inviteZingUrl(new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                UITool.dissLoadingDialog();
                JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when "android" is absent, leaving onSuccess
                // before anything is drawn; "text" is read with optString, so its absence does not
                // stop the rest.
                String android = jsonObject.getString("android");
                tvText.setText(jsonObject.optString("text"));
                // The logo in the middle is the same as on the invite screen's scan code.
                Bitmap logo = QRCodeUtils.modifyLogo(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_saoma_bmpbg),
                        BitmapFactory.decodeResource(getResources(), R.mipmap.saoma_logo));
                ivQrCode.setImageBitmap(QRCodeUtils.addLogo(createQRImage(android), logo));
            }

            @Override
            public void onStateError(int code, String msg) {
                UITool.dissLoadingDialog();
                DLog.log("code" + code + "--" + msg + "msg");
                // A null message falls back to the fixed "server error" text.
                toast(msg == null ? "server error" : msg);
            }

            @Override
            public void onNetError(int code) {
                UITool.dissLoadingDialog();
                toast("网络错误");
            }
        });
    }

    /**
     * 把内容编码成 QR_SIZE 见方的二维码图片，黑色模块，白色底
     */
    private Bitmap createQRImage(String content) {
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is the highest QR error correction, so the code can still be read with part
            // of it covered, as by the logo drawn over its middle.
            hints.put(EncodeHintType.ERROR_CORRECTION, "H");
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major fill whose stride of QR_SIZE matches setPixels below; if QR_SIZE
                    // were 600, module (x 5, y 2) would land at index 2 * 600 + 5 = 1205.
                    pixels[y * QR_SIZE + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // On an encoding failure the caller receives null instead of a bitmap.
            return null;
        }
    }
}
