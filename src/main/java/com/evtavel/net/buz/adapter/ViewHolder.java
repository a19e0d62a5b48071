package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder for list adapters that use convertView. It is stored as the view's tag and caches
 * findViewById results by id.
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	/**
	 * The holder tags its own root view so that get() can recover it from a recycled convertView.
	 */
	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// setTag
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// New views are inflated against the given parent without attaching, so the layout root's
		// layout_ attributes are resolved.
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		} else {
			// A reused convertView must come from getConvertView(), or the tag is not a
			// ViewHolder.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// The position is refreshed on reuse, so getPosition() reports the row now being
			// shown.
			holder.mPosition = position;
			return holder;
		}
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过viewId获取控件
	 * 
	 * @param viewId
	 * @return
	 */
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked. A mismatched target type fails at the caller's assignment.
		return (T) view;
	}

	/**
	 * 设置TextView的文本
	 * 
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * 设置TextView的文本颜色
	 * 
	 * @param viewId
	 *            textView
	 * @param text
	 *            文本内容
	 * @param textColor
	 *            文本颜色
	 * @return
	 */
	public ViewHolder setText(int viewId, String text,int textColor) {
		TextView view = getView(viewId);
		view.setText(text);
		view.setTextColor(textColor);
		return this;
	}

	/**
	 * 设置ImageView的图片资源
	 * 
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}
	public ViewHolder setBackgroundColor(int viewId, int color) {
		// The id must refer to a LinearLayout.
		LinearLayout view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}
	/**
	 * 设置ImageView的图片
	 * 
	 * @param viewId
	 * @param bitmap
	 * @return
	 */
	public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bitmap);
		return this;
	}
	public int getPosition() {
		return mPosition;
	}

}
