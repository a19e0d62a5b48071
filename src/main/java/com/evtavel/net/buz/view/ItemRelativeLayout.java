/*
 * A settings-style row with a title on one side and an image on the other, both set from
 * LeftRightItem attributes when the view is inflated from XML. Index 0 is the title, index 6 is
 * the image resource and index 7 hides the image when true. Only the two- and three-argument
 * constructors inflate the layout, and setTitleStr does nothing when it was never inflated.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;

/**
 * 自定义资料的控件
 */

public class ItemRelativeLayout extends RelativeLayout
{

    private TextView mTitle;
    private ImageView mImage;

    public ItemRelativeLayout(Context context)
    {
        super(context);
    }

    public ItemRelativeLayout(Context context, AttributeSet set)
    {
        super(context, set);
        initView(context, set);
    }

    public ItemRelativeLayout(Context context, AttributeSet set, int defStyle)
    {
        super(context, set, defStyle);
        initView(context, set);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_left_right, this, true);
        mTitle = (TextView) view.findViewById(R.id.title);
        mImage = (ImageView) view.findViewById(R.id.iv_image);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LeftRightItem);
        String leftTitle = array.getString(0);
        // The resource id falls back to 0 when the attribute is absent.
        int imageId = array.getResourceId(6, 0);
        mTitle.setText(leftTitle);
        mImage.setImageResource(imageId);

        // Visibility is always set explicitly, so the XML attribute decides it whatever the
        // inflated layout declares.
        boolean isGone = array.getBoolean(7, false);
        if (isGone)
        {
            mImage.setVisibility(GONE);
        }
        else
        {
            mImage.setVisibility(VISIBLE);

        }
        array.recycle();

    }

    public void setTitleStr(String str)
    {
        if (mTitle == null)
            return;
        mTitle.setText(str);
    }

    public void setImageView(int resId)
    {
        mImage.setImageResource(resId);
    }
}
