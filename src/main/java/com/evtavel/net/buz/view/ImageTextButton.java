/*
 * A compound button that shows an icon beside a label on a rounded background, set from
 * ImageTextButtom attributes when the view is inflated from XML. Only the two- and three-argument
 * constructors inflate the layout and bind the child views, so the setters need one of those
 * constructors. The setters change the background, icon, label text, text colour or icon
 * visibility after the view is built.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;

/**
 * 自定义控件
 */

public class ImageTextButton extends LinearLayout
{

    private ImageView mImageView;
    private TextView mTextView;
    private LinearLayout add_friend;

    public ImageTextButton(Context context)
    {
        super(context);
    }

    public ImageTextButton(Context context, AttributeSet set)
    {
        super(context, set);
        // 引入布局
        initView(context, set);
    }

    public ImageTextButton(Context context, AttributeSet set, int defStyle)
    {
        super(context, set, defStyle);
        initView(context, set);
    }

    private void initView(Context context, AttributeSet set)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.image_text_button, this, true);
        add_friend = (LinearLayout) view.findViewById(R.id.add_friend);
        mImageView = (ImageView) view.findViewById(R.id.ivAdd);
        mTextView = (TextView) view.findViewById(R.id.textViewAdd);

        TypedArray a = context.obtainStyledAttributes(set, R.styleable.ImageTextButtom);
        Drawable d = a.getDrawable(0);
        // Index 2 is the width and index 1 is the height. Each falls back to the imageView_WH_15dp
        // dimension, and the float pixel values are truncated to int for the layout params, with
        // weight 0.
        float imageWidth = a.getDimension(2,
                getResources().getDimension(R.dimen.imageView_WH_15dp));
        float imageHeight = a.getDimension(1,
                getResources().getDimension(R.dimen.imageView_WH_15dp));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) imageWidth,
                (int) imageHeight, 0);
        mImageView.setLayoutParams(params);
        mImageView.setImageDrawable(d);
        // Index 4 is an optional background, and without it the default drawable resource is used.
        Drawable bg = a.getDrawable(4);
        if (bg != null)
        {
            add_friend.setBackground(bg);
        }
        else
        {
            add_friend.setBackgroundResource(R.drawable.bg_0097ff_8px);
        }
        // Index 3 is the label text, and index 0 above is the icon drawable.
        String textString = a.getString(3);
        mTextView.setText(textString);
        a.recycle();
    }

    public void setBg(int bgId)
    {
        add_friend.setBackgroundResource(bgId);
    }

    public void setImageView(int did)
    {
        mImageView.setImageResource(did);
    }

    public void setTextView(String text)
    {
        mTextView.setText(text);
    }

    public void setTextViewColor(int colorId)
    {
        mTextView.setTextColor(colorId);
    }

    public void setImageViewVisibility(boolean visibility)
    {

        // false uses GONE, so the hidden icon takes no space and the label shifts over.
        mImageView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

}
