/* Stand-in for Android-PickerView's OptionsPickerView (not served): a title bar with cancel/confirm over a list of options; confirm reports the chosen one. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a title bar over a ListView in which tapping a row selects it, instead of the library's
 * scrolling wheels, and shows one level only; it opens either in a Dialog or as a dimmed overlay
 * added to the builder's decor view.
 */
public class OptionsPickerView<T> implements View.OnClickListener {

    private final OptionsPickerBuilder mOptions;
    private final LinearLayout mContentView;
    private final TextView mCancelView;
    private final TextView mSubmitView;
    private final ListView mListView;
    private final List<String> mTexts = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private int mSelected;
    private Dialog mDialog;
    private View mOverlay;

    public OptionsPickerView(OptionsPickerBuilder options) {
        mOptions = options;
        Context context = options.context;
        mSelected = options.option1;

        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(Color.WHITE);
        mContentView.setClickable(true);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.bgColorTitle);
        int pad = dp(context, 12);
        mCancelView = titleText(context, options.textContentCancel, options.textColorCancel, pad);
        TextView title = titleText(context, options.textContentTitle, options.textColorTitle, pad);
        title.setTextSize(options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        mSubmitView = titleText(context, options.textContentConfirm, options.textColorConfirm, pad);
        mCancelView.setOnClickListener(this);
        mSubmitView.setOnClickListener(this);
        titleBar.addView(mCancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(mSubmitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mListView = new ListView(context);
        mListView.setDivider(new ColorDrawable(options.dividerColor));
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected = position;
                mAdapter.notifyDataSetChanged();
            }
        });
        mContentView.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 220)));
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static TextView titleText(Context context, String text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** The options of the first level, shown by their text. */
    public void setPicker(List<T> optionsItems) {
        mTexts.clear();
        for (T item : optionsItems) {
            // Rows show String.valueOf(item), whereas the library's wheel shows
            // getPickerViewText() for items that implement IPickerViewData.
            mTexts.add(String.valueOf(item));
        }
        final Context context = mOptions.context;
        mAdapter = new ArrayAdapter<String>(context, 0, mTexts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                tv.setText(getItem(position));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(mOptions.textSizeContent);
                // The library spaces wheel rows by this multiplier; here it becomes padding
                // instead, so 18sp text at 1.6 gets 0.3 of its pixel text size above and below.
                int padV = (int) (tv.getTextSize() * (mOptions.lineSpacingMultiplier - 1) / 2);
                tv.setPadding(0, padV, 0, padV);
                // Unselected rows always use this grey, whereas the library takes the colour from
                // setTextColorOut.
                tv.setTextColor(position == mSelected ? mOptions.textColorCenter : 0xFFA8A8A8);
                return tv;
            }
        };
        mListView.setAdapter(mAdapter);
        if (mSelected < 0 || mSelected >= mTexts.size()) mSelected = 0;
        mListView.setSelection(mSelected);
    }

    public void show() {
        if (isShowing()) return;
        if (mOptions.isDialog) {
            if (mDialog == null) {
                mDialog = new Dialog(mOptions.context);
                mDialog.setCancelable(true);
                mDialog.setContentView(mContentView);
            }
            mDialog.show();
        } else {
            if (mOverlay == null) {
                FrameLayout overlay = new FrameLayout(mOptions.context);
                overlay.setBackgroundColor(0x60000000);
                overlay.setOnClickListener(this);
                overlay.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                mOverlay = overlay;
            }
            mOptions.decorView.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private boolean isShowing() {
        if (mOptions.isDialog) return mDialog != null && mDialog.isShowing();
        return mOverlay != null && mOverlay.getParent() != null;
    }

    private void dismiss() {
        if (mDialog != null) mDialog.dismiss();
        if (mOverlay != null && mOverlay.getParent() != null) ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmitView && mOptions.optionsSelectListener != null && !mTexts.isEmpty()) {
            mOptions.optionsSelectListener.onOptionsSelect(mSelected, 0, 0, v);
        }
        dismiss();
    }
}
