/*
 * Shows one service item of a detail page: its name, an optional price with unit, and an intro
 * folded to two lines with an ending ellipsis. Once the text is laid out, a posted check shows the
 * fold icon only when the last line is ellipsized, and tapping the icon raises the line limit so
 * the whole intro shows.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.HouseDetailBean;
import com.evtavel.net.buz.util.Tool;

/**
 * 详情页服务项目
 */
public class HouseDetailServerProject extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView tvName, tvPrice;
    private TextView tvContent;
    private ImageView ivFold;
    private HouseDetailBean.DServer server;

    public HouseDetailServerProject(Context context, HouseDetailBean.DServer server) {
        super(context);
        this.context = context;
        this.server = server;
        init();
    }

    private void init() {
        inflate(context, R.layout.item_house_detail_server, this);
        tvName = (TextView) findViewById(R.id.tv_house_detail_server_name);
        tvPrice = (TextView) findViewById(R.id.tv_house_detail_server_price);
        tvContent = (TextView) findViewById(R.id.tv_house_detail_server_content);
        // Folding before the text is set makes the posted check measure the two-line layout.
        setContentFold(true);
        ivFold = (ImageView) findViewById(R.id.iv_house_detail_server_fold);

        // Without a price only the name is shown; otherwise the name gets a colon and the price is
        // followed by its unit.
        if (Tool.isEmptyStr(server.price)) {
            tvName.setText(server.name);
        } else {
            tvName.setText(server.name + ":  ");
            tvPrice.setText(server.price + server.priceUnit);
        }
        if (server.intro != null) {
            tvContent.setText(server.intro);

            // The ellipsis shows only in the laid-out text, so the check waits for the layout.
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = tvContent.getLayout();
                    // A null layout or no ellipsis on the last visible line means the intro fits,
                    // so the icon is hidden and gets no listener.
                    if (layout == null || layout.getEllipsisCount(layout.getLineCount() - 1) == 0) {
                        ivFold.setVisibility(GONE);
                    } else {
                        ivFold.setVisibility(VISIBLE);
                        ivFold.setOnClickListener(HouseDetailServerProject.this);
                    }
                }
            });
        }
    }

    private void setContentFold(boolean fold) {
        if (fold) {
            tvContent.setMaxLines(2);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // A very large line limit lets the whole text show.
            tvContent.setMaxLines(10086);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_house_detail_server_fold:
                // Raising the limit expands the intro in place; nothing here folds it again or
                // hides the icon.
                tvContent.setMaxLines(1000);
                break;
        }
    }
}
