/*
 * Static helpers that build and show dialogs, switch view visibility, fill profile widgets such as
 * the age tag, gender icon, name and avatar, and start sharing. Most dialog helpers pick a
 * TitleTwoButtonDialog constructor and show the result at once, so their buttons and cancel
 * behaviour come from that class. The loading-dialog helpers go through LoadingDialog's static
 * methods and print and log any exception instead of rethrowing it. The real logic sits in the
 * text-input dialog, the share text builder and the tab indicator adjuster. Resource strings come
 * from getResousString and dp sizes from dip2px, both inherited from Tool.
 */
package com.evtavel.net.buz.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.entity.ShareBean;
import com.evtavel.net.buz.entity.TableBean;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.listener.ErrorDialogListence;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.LoadingDialog;
import com.evtavel.net.buz.ui.widget.TitleTwoButtonDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 
 * UI工具类
 * 
 *
 */
public class UITool extends Tool{
	/**
	 * 显示弹出框
	 * 
	 * @param context
	 * @param content
	 * @param left
	 *            窗体x坐标
	 * @param top
	 *            窗体y坐标
	 * @param isClose
	 *            是否可取消
	 */
	public static AlertDialog showDialog(Context context, View content,
			int left, int top, int width, int height, boolean isClose,
			int gravity, int type) {

		// The dialog uses R.style.DialogStyle. Its position, gravity and animation are written
		// into the window attributes before show(), and those values apply when the window is
		// added.
		AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.DialogStyle).create();
		dialog.setCancelable(isClose);
		dialog.setCanceledOnTouchOutside(isClose);
		// The attribute object is edited in place and setAttributes is not called. The x and y
		// values are offsets from the position that gravity picks.
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.x = left; // 设置窗体x坐标
		wmlp.y = top;// 设置窗体y坐标
		wmlp.gravity = gravity;
		dialog.getWindow().setWindowAnimations(type);
		// The order matters here: show() runs first, and only then are setContentView and
		// setLayout called. If the content were set before show(), AlertDialog would put its own
		// layout in place when it is created, replacing the custom view.
		dialog.show();
		dialog.setContentView(content);
		dialog.getWindow().setLayout(width, height);
		// AlertDialog sets this flag when its own content has no text editor. Clearing it lets
		// input fields in the custom view open the soft keyboard.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		return dialog;
	}

	/**
	 * @param value
	 *            0.0f - 1.0f
	 */
	@SuppressLint("WrongConstant")
	public static void settingBgAlpha(float value, Activity context) {
		// The value applies to the whole activity window and stays until it is set again. A caller
		// that dims the window must later pass 1.0f to restore it.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = value;
		context.getWindow().setAttributes(lp);

	}

	/**
	 * type 1 gives a free-text box five lines and 100dp high. Any other type prefills a greeting
	 * with userName and asks for the keyboard. The sure button hands the trimmed text to
	 * sureListence, and neither button dismisses the dialog here, so that is left to the
	 * listeners.
	 */
	public static AlertDialog showAlertErrorDialog(int type,String userName,Context context, String msg,
			String sureTitle, ErrorDialogListence sureListence,
			String cancelTitle, OnClickListener calcleListener) {
		@SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(
				R.layout.com_dialog, null);
		final Button sureBtn = view.findViewById(R.id.dialog_text_pbutId);
		LinearLayout buttonLayout = view.findViewById(R.id.ll_dialog);
		Button cancleBtn = view.findViewById(R.id.dialog_text_nbutId);
		TextView msgTextView = view.findViewById(R.id.dialog_text_msgId);
		final EditText edit = view.findViewById(R.id.dialog_edit_pwdId);
		sureBtn.setText(sureTitle);
		cancleBtn.setText(cancelTitle);
		msgTextView.setText(msg);
		if (type==1){
			msgTextView.setGravity(Gravity.LEFT);
			edit.setLines(5);
			edit.setGravity(Gravity.TOP | Gravity.LEFT);

			// The cast requires the EditText's parent in com_dialog to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edit.getLayoutParams();
			params.height= dip2px(100);
			edit.setLayoutParams(params);
			edit.setHint("请填写文字...");
		}else {
			// With a null userName, string concatenation appends the word "null".
			edit.setText("大家好，我是" + userName);
			// Moving the cursor to the end makes the user's typing follow the greeting.
			edit.setSelection(edit.getText().length());
			showSoftInput(edit);
		}
		edit.setVisibility(View.VISIBLE);

		msgTextView.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sureListence.ensureListence(edit.getText().toString().trim());
				// The field is cleared only after the listener has read its text.
				edit.setText("");
			}
		});
		cancleBtn.setOnClickListener(calcleListener);
		// This uses the default AlertDialog theme, not DialogStyle. The builder's show() returns
		// the dialog it created.
		AlertDialog mDialog = new AlertDialog.Builder(context)
				.setView(view).show();


		return mDialog;
	}


	
	/**
	 * 此方法供给所有可设置等级的控件
	 * @param data
	 * @param levelTv
	 */
	public static void setAgeColor(String data, TextView levelTv) {
		// Only "00", "90", "80", "70", "60" and "10" show the tag. Any other value, including null
		// or an empty string, hides it.
		if (data != null && !TextUtils.isEmpty(data)) {
			levelTv.setVisibility(View.VISIBLE);
			// mutate() keeps the colour change from reaching other views that share the same
			// background drawable. The cast requires the background to be a GradientDrawable, such
			// as a shape resource.
			GradientDrawable myGrad = (GradientDrawable) levelTv.getBackground().mutate();
			// This removes any color filter left on the drawable, so the colour set below shows as
			// given.
			myGrad.clearColorFilter();
			if (data.equals("00")) {
				myGrad.setColor(Color.parseColor("#ff6868"));
				levelTv.setText("00");
			} else if (data.equals("90")) {
				myGrad.setColor(Color.parseColor("#56d8e4"));
				levelTv.setText("90");
			} else if (data.equals("80")) {
				myGrad.setColor(Color.parseColor("#79d879"));
				levelTv.setText("80");
			} else if (data.equals("70")) {
				myGrad.setColor(Color.parseColor("#ffcc5f"));
				levelTv.setText("70");
			} else if (data.equals("60")) {
				myGrad.setColor(Color.parseColor("#ffcc5f"));
				levelTv.setText("60");
			}else if (data.equals("10")) {
				myGrad.setColor(Color.parseColor("#ff6868"));
				levelTv.setText("10");
			}else {
				levelTv.setVisibility(View.GONE);
			}
		} else {
			levelTv.setVisibility(View.GONE);
		}
	}
	

	/**
	 *
	 * @param data  性别
	 * @param gender
	 */
	public static void setGender(String data, ImageView gender) {
		// "1" picks the boy icon and "0" the girl icon. Any other string, or null, hides the
		// ImageView.
		if (data != null && !TextUtils.isEmpty(data)) {
			gender.setVisibility(View.VISIBLE);
			if (data.equals("1")) {
				// 男
				gender.setImageResource(R.mipmap.boy);
			} else if (data.equals("0")) {
				gender.setImageResource(R.mipmap.girl);
			} else {
				gender.setVisibility(View.GONE);
			}
		} else {
			gender.setVisibility(View.GONE);
		}
	}
	public static void setIcon(String iconUrl, ImageView imageView) {
		// Loading is handed to GlideUtils with the ImageView's own context.
		GlideUtils.glideIcon(imageView.getContext(),iconUrl,imageView);
	}
	public static void setName(String nickName, TextView nameText) {
		// A null TextView is ignored without error.
		if (nameText == null) {
			return;
		}
		if (nickName != null) {
			nickName = nickName.trim();
		}
		// A blank name still gets the default text, but the next line hides the view. For example,
		// "  " trims to "", the text becomes default_name, and the view becomes GONE.
		nameText.setText(!TextUtils.isEmpty(nickName) ? nickName : getResousString(R.string.default_name));
		setViewGoneOrVisible(!TextUtils.isEmpty(nickName), nameText);
	}


	/**
	 * Same mapping as the String overload: 1 is boy, 0 is girl, and anything else hides the icon.
	 */
	public static void setGender(int mGender, ImageView gender) {
		gender.setVisibility(View.VISIBLE);
		if (mGender == 1) {
			// 男
			gender.setImageResource(R.mipmap.boy);
		} else if (mGender == 0) {
			gender.setImageResource(R.mipmap.girl);
		} else {
			gender.setVisibility(View.GONE);
		}
	}
	/**
	 * The first argument that is neither null nor "" wins, and a name of only spaces counts as
	 * set. For example, (tv, null, "", "Bob") shows "Bob". If nothing qualifies, default_name is
	 * shown. Visibility is never changed.
	 */
	public static void setName(TextView textView, String...names) {
		boolean isSet = false;
		for (String name : names) {
			if (!TextUtils.isEmpty(name)) {
				textView.setText(name);
				isSet = true;
				break;
			}
		}
		if (!isSet) {
			textView.setText(getResousString(R.string.default_name));
		}
	}
	public static void setRelation(List<TableBean> mRalation, CircleRelationAdapter mAdapter) {
		// A null list leaves the adapter as it was. An empty list is still passed on to setDatas.
		if (mRalation == null) {
			return;
		}
		mAdapter.setDatas(mRalation);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * GONE releases the view's layout space.
	 */
	public static void setViewGoneOrVisible(boolean flag, View view) {
		view.setVisibility(flag ? View.VISIBLE : View.GONE);
	}
	/**
	 * INVISIBLE keeps the view's layout space while hiding it.
	 */
	public static void setViewInvisibleOrVisible(boolean flag, View view) {
		view.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
	}
	/**
	 * Each wrapper from here builds a new TitleTwoButtonDialog and shows it immediately. The
	 * wrappers differ only in which constructor overload gets their arguments.
	 */
	public static void showDialogTwoButton(BaseActivity activity, String titleStr, Runnable runnable) {
		new TitleTwoButtonDialog(activity, titleStr, runnable).show();
	}
	public static void showDialogTwoButton2(BaseActivity activity, String titleStr, Runnable okRunnable, Runnable cancelRunnable) {
		new TitleTwoButtonDialog(activity, titleStr, okRunnable, cancelRunnable).show();
	}
	public static void showDialogTwoButton2(BaseActivity activity, String titleStr, String irrigation, Runnable okRunnable, Runnable cancelRunnable) {
		new TitleTwoButtonDialog(activity, titleStr, okRunnable, cancelRunnable ,irrigation).show();
	}
	public static void showDialogTwoButton4(BaseActivity activity,String titleStr,String irrigation,String imgUrl,boolean isCancle,
											Runnable okRunnable, Runnable cancelRunnable) {
		new TitleTwoButtonDialog(activity, titleStr, okRunnable, cancelRunnable ,irrigation,imgUrl,isCancle).show();
	}
	public static void showDialogTwoButton3(BaseActivity activity, String titleStr, String msgStr,Runnable okRunnable, Runnable cancelRunnable) {
		new TitleTwoButtonDialog(activity, titleStr, msgStr, okRunnable, cancelRunnable).show();
	}
	public static void showDialogTwoButton6(BaseActivity activity,String titleStr,String msgStr,Runnable okRunnable,
											Runnable cancelRunnable) {
		new TitleTwoButtonDialog(activity, titleStr,msgStr, okRunnable, cancelRunnable,null).show();
	}

	public static void showDialogOneButton(Activity activity, String titleStr, String msgStr, Runnable okRunnable) {
		new TitleTwoButtonDialog(activity, titleStr, msgStr, okRunnable).show();
	}

	public static void showDialogOneButtonNoCancelable(Activity activity, String titleStr, String msgStr, Runnable okRunnable) {
		new TitleTwoButtonDialog(activity, titleStr, msgStr, okRunnable,false).show();
	}
	public static void showDialogNoButton(Activity activity, String titleStr) {
		new TitleTwoButtonDialog(activity, titleStr).show();
	}
	public static void showOneButtonTwoTitle(BaseActivity activity, String title, String irrigation, Runnable okRunnable) {
		new TitleTwoButtonDialog(activity, title, irrigation, okRunnable).show();
	}
	public static void showOneButtonTwoTitle2(BaseActivity activity, String title, String irrigation,String okTip) {
		// The ok action is null and the trailing flag is false.
		new TitleTwoButtonDialog(activity, title, irrigation, okTip,null,false).show();
	}
	public static void showDetleMomentDialog(BaseActivity activity, Runnable runnable) {
		// The prompt text is fixed here, and runnable is handed on unchanged.
		showDialogTwoButton(activity, "确定删除此帖子？", runnable);
	}
	public static void showDetleDecorationDialog(BaseActivity activity, Runnable runnable) {
		showDialogTwoButton(activity, "确定删除此装修？", runnable);
	}
	public static void showTitleDialog(BaseActivity activity, String titleStr) {
		// Both the message and the ok action are passed as null.
		showDialogOneButton(activity, titleStr, null, null);
	}


	public static void showLoadingDialog(BaseActivity activity,boolean cancel){
		try {
			LoadingDialog dialog= LoadingDialog.getLoadingDialog(activity, cancel);
			// Skipping show() when the dialog is already showing keeps a repeated call from
			// showing it twice.
			if (!dialog.isShowing()){
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			DLog.log("dbg----LoadingDialog.getLoadingDialog(activity, cancelable).show();异常");
		}
	}
	public static void showLoadingDialog(BaseActivity activity,Runnable mRunnable){
		try {
			// Unlike the boolean overload, this one calls show() without checking isShowing().
			LoadingDialog.getLoadingDialog(activity, mRunnable).show();
		} catch (Exception e) {
			e.printStackTrace();
			DLog.log("dbg----LoadingDialog.getLoadingDialog(activity, mRunnable).show();异常");
		}
	}
	public static void dissLoadingDialog(){
		try {
			// Any exception from dismissing is printed and logged, and never reaches the caller.
			LoadingDialog.dissLoadingDialog();
		}catch (Exception e){
			e.printStackTrace();
			DLog.log("dbg-----LoadingDialog.dissLoadingDialog();异常");
		}
	}
	
	
	public static void doShare(BaseActivity activity, ShareBean bean){
		String app_name = getResousString(R.string.app_name);
		String shareTitle;
		String shareContent;
		// For "service" items, the sort tag is removed from the content and the price is appended.
		// For example, sort "保洁", content "保洁上门服务" and price "50元" give "#保洁# 上门服务50元". When both
		// parts are empty, the text falls back to "周边服务".
		if (TextUtils.equals(bean.parentType,"service")){
			//周边服务分享文案：#标签# + 去掉标签的内容 + 价格
			String  sort = bean.sort;
			String price = bean.price;
			String  content = bean.content;
			//去掉  content中的标签
			String ss =  content.replace(sort,"");
			if (TextUtils.isEmpty(price)){
				price = ss;
			}else {
				price = ss+price;
			}
			//如果没有内容显示默认的内容
			if (TextUtils.isEmpty(price)){
				price = "周边服务";
			}
			shareContent = "#"+sort+"# "+price;
			shareTitle = "来"+getResousString(R.string.app_name)+"，发现更多周边服务";
		}else {
			//有内容则分享内容，否则分享默认文案
			shareTitle = "来"+app_name+"，发现更多房产头条";
			// Other types share the content when it is non-empty, and otherwise use the fixed
			// fallback text.
			if (!TextUtils.isEmpty(bean.content)){
				shareContent = bean.content;
			}else {
				shareContent = "示例房产头条";
			}
		}

		// Without a thumbnail URL, the bundled share_logo bitmap is decoded and passed in. With
		// one, the URL string is passed to a different open() overload.
		if (TextUtils.isEmpty(bean.thumbnail)) {
			new BottomShareDialog(activity).open(shareContent,shareTitle, bean.shareUrl,
					BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_logo));
		} else {
			new BottomShareDialog(activity).open(shareContent,shareTitle, bean.shareUrl, bean.thumbnail);
		}
	}


	public static void setIndicator(TabLayout tabLayout,int leftDip,int rightDip){
		Class<?> tabLayoutClass = tabLayout.getClass();
		Field tabStrip = null;
		try {
			// getDeclaredField only sees fields declared on the exact runtime class, so tabLayout
			// must be a TabLayout itself, not a subclass. The design library 28 served here names
			// the tab strip slidingTabIndicator (older ones: mTabStrip).
			tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// Reflection is needed because the tab strip field is private, and it holds the
		// LinearLayout whose children are the tab views.
		tabStrip.setAccessible(true);
		LinearLayout llTab = null;
		try {
			llTab = (LinearLayout) tabStrip.get(tabLayout);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// The values are converted with the system display metrics, not the activity's, and the
		// cast truncates. For example, 10dp at density 2.625 gives 26.25, which becomes 26px.
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

		for (int i = 0; i < llTab.getChildCount(); i++) {
			View child = llTab.getChildAt(i);
			// Each tab loses its padding and gets width 0 with weight 1, so all tabs share the
			// row's width equally. The left and right margins then shrink each tab's bounds by
			// that amount.
			child.setPadding(0, 0, 0, 0);
			// A fresh params object replaces the old one, so repeated calls set the margins rather
			// than adding to them.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}

	public static void setViewAlpha(Context context, ViewGroup view){
		// A full-size ImageView showing touming20, stretched with FIT_XY, is added as the last
		// child so it draws over the others. Each call adds one more overlay.
		ImageView imageView = new ImageView(context);
		FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.MATCH_PARENT);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(R.mipmap.touming20);
		imageView.setLayoutParams(lp);
		view.addView(imageView);
	}

	public static void showCityDialog(Context context,String tipTitle,String tipContent,
									  String okTip,String imgUrl,String irrigation,int code){
		// The last two arguments are null and false.
		new TitleTwoButtonDialog(context,tipTitle,tipContent,okTip,imgUrl,irrigation,code,null,false).show();

	}



	public static void showAdvDialog(Context context,List<HouseDefault.DataBean.AvdBean> avdList){
		// avdList must not be null, because its size is read for the log before the dialog is
		// built.
		DLog.log(avdList.size()+"---------showAdvDialog");
		new TitleTwoButtonDialog(context,avdList,null,false).show();

	}
	public static void showDialog(Context context, String title, String okTip,String imgUrl,
								  int irrigationType, String shareUrl, String shareSource){
		DLog.log(imgUrl+"-----showDialog----title");
		// imgUrl is logged before the dialog is built.
		new TitleTwoButtonDialog(context,title,okTip,imgUrl,irrigationType,shareUrl,shareSource,null,false).show();

	}

	public static void showDiscountDialog(Context context, NewHouseDetailEntity.DataBean.HouseDiscount dis, String shareTitle, String shareUrl){
		TitleTwoButtonDialog dialog = new TitleTwoButtonDialog(context,dis,shareTitle,shareUrl,null,false);
		dialog.show();

	}



    public static void showSuccessDialog(Context context, String sourceThird, String stickerId) {
        new TitleTwoButtonDialog(context,sourceThird, stickerId,null,false).show();

    }

	public static void showPermissionDialog(Context context, Runnable runnable, Runnable cancleRunnable,int type) {
		// The type value is handed straight to the constructor.
		new TitleTwoButtonDialog(context, runnable, cancleRunnable,type).show();

	}
	public static void showCitySwitchDialog(Context context, String cityBean, Runnable okRunnable, Runnable cancelRunnable){
		new TitleTwoButtonDialog(context, cityBean,okRunnable,cancelRunnable).show();

	}
}
