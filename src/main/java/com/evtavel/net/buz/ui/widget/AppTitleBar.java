/*
 * Builds a title bar by inflating app_title_bar into itself and reading the CusTitleBar attributes
 * once in initView. Those attributes choose between a standard and a grouped layout for the left
 * area and for the right area. They also choose whether the standard right side shows nothing,
 * text or an image. Clicks go to three listener interfaces, and the grouped listener takes
 * priority over the others. Listeners can be set at any time after construction, because each
 * click handler reads the listener fields when the click happens.
 */
package com.evtavel.net.buz.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.Tool;

/**
 * 中央title
 * 左侧文字或图片
 * 右侧文字或图片
 * 两边文字或图片
 * 及对应点击事件
 */

public class AppTitleBar extends LinearLayout {

    private TextView titleTv;
    public TextView rightTv;
    public ImageView rightIv;

    private FrameLayout rightImomLl;//整个title右侧
    private ImageView rightImomLIv;//title右侧左侧控件
    private ImageView rightimomRIv;//title右侧右侧控件

    /**
     * Read from cus_left_imom; true shows left_imom_ll and hides left_ll, false does the reverse.
     */
    private boolean leftTypeBoolean;//左侧集控件

    /**
     * Starts from cus_right_visable (default true) and is changed by setRightEnable. It does not
     * touch visibility; it only gates the rightLl click and picks the right text colour.
     */
    private boolean rightEnableBoolean;//右侧是否可点击

    //点击回调
    private setOnTitleBarLeftClickListener leftClick;//left标准控件点击事件
    private setOnTitleBarRightClickListener rightClick;//right标准控件点击事件
    /**
     * When non-null, this listener handles both left areas and the title, so leftClick is never
     * called.
     */
    private setOnRightImomClickListener rightImomClick;//右侧自定义控件点击事件



    /**
     * Both constructors take an AttributeSet, so the attributes are always read through initView.
     */
    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AppTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);

    }

    private void initView(final Context context, final AttributeSet attrs) {
        // attachToRoot is true, so the layout's children become children of this view and the
        // lookups below find them.
        View view= LayoutInflater.from(context).inflate(R.layout.app_title_bar,this ,true);

        LinearLayout titleLl=(LinearLayout)view.findViewById(R.id.title_ll);
        titleTv=(TextView)view.findViewById(R.id.title_tv);

        LinearLayout leftLl=(LinearLayout)view.findViewById(R.id.left_ll);
        LinearLayout leftImomLl=(LinearLayout)view.findViewById(R.id.left_imom_ll);
        ImageView leftIv=(ImageView) view.findViewById(R.id.left_iv);
        TextView leftTv=(TextView) view.findViewById(R.id.left_tv);

        LinearLayout rightLl=(LinearLayout)view.findViewById(R.id.right_ll);

        rightImomLl=(FrameLayout)view.findViewById(R.id.right_imom_ll);
        rightImomLIv=(ImageView) view.findViewById(R.id.right_imom_iv);
        rightimomRIv=(ImageView) view.findViewById(R.id.right_imom_menu_iv);

        rightIv=(ImageView) view.findViewById(R.id.right_iv);
        rightTv=(TextView) view.findViewById(R.id.right_tv);


        // The array must be recycled; that happens only at the end of initView, after every
        // attribute has been read.
        TypedArray cusTypedarray = context.obtainStyledAttributes(attrs, R.styleable.CusTitleBar);

        String titleString= cusTypedarray.getString(R.styleable.CusTitleBar_cus_title);

        //left
        final boolean leftClickBoolean= cusTypedarray.getBoolean(R.styleable.CusTitleBar_cus_left_type,false);
        leftTypeBoolean= cusTypedarray.getBoolean(R.styleable.CusTitleBar_cus_left_imom,false);
            // A missing cus_left_bg yields 0, which later selects mipmap.fanhui as the back icon.
            int leftBgResourceId= cusTypedarray.getResourceId(R.styleable.CusTitleBar_cus_left_bg, 0);

        //right
        boolean rightType= cusTypedarray.getBoolean(R.styleable.CusTitleBar_cus_right_type,true);
        // 0 hides both right views, 1 shows text and 2 shows an image. Any other value leaves both
        // views as the layout declares them.
        int iconRightTypeint= cusTypedarray.getInteger(R.styleable.CusTitleBar_cus_right_icon_type,0);

        rightEnableBoolean= cusTypedarray.getBoolean(R.styleable.CusTitleBar_cus_right_visable,true);
        int righIconResourceId= cusTypedarray.getResourceId(R.styleable.CusTitleBar_cus_right_icon,0);

        String textString= cusTypedarray.getString(R.styleable.CusTitleBar_cus_right_text);
        int rightColorResourceId=cusTypedarray.getResourceId(R.styleable.CusTitleBar_cus_right_text_color,0);

        titleTv.setText(titleString);

        if (leftTypeBoolean){//显示为集控件型
            leftLl.setVisibility(View.GONE);
            leftImomLl.setVisibility(View.VISIBLE);
        }else {//显示为标准控件型
            leftLl.setVisibility(View.VISIBLE);
            leftImomLl.setVisibility(View.GONE);
            // The icon is set only in standard mode; the grouped left area keeps the icon from its
            // layout.
            leftIv.setImageResource(leftBgResourceId==0?R.mipmap.fanhui:leftBgResourceId);

        }

        // rightType defaults to true, so without cus_right_type the standard right area shows and
        // the grouped pair is hidden.
        if (rightType){
            rightLl.setVisibility(View.VISIBLE);
            rightImomLl.setVisibility(View.GONE);
        }else {
            rightLl.setVisibility(View.GONE);
            rightImomLl.setVisibility(View.VISIBLE);
        }

        if (iconRightTypeint==0){//无右侧控件
            rightIv.setVisibility(View.GONE);
            rightTv.setVisibility(View.GONE);
        }else if (iconRightTypeint==1){//右侧为文字
            rightIv.setVisibility(View.GONE);
            rightTv.setVisibility(View.VISIBLE);
            // When Tool.isEmpty accepts the attribute text, an empty string is shown instead.
            rightTv.setText((Tool.isEmpty(textString)?"":""+textString));

            // A colour resource id of 0 (attribute absent) falls back to gray_575757.
            rightTv.setTextColor(ContextCompat.getColor(getContext(),rightColorResourceId==0?R.color.gray_575757:rightColorResourceId));


        }else if (iconRightTypeint==2){//右侧为图片
            rightIv.setVisibility(View.VISIBLE);
            rightTv.setVisibility(View.GONE);

            rightIv.setImageResource(righIconResourceId==0?R.mipmap.ic_launcher:righIconResourceId);
        }

        // Runs for every icon type and overrides the colour set above. For example, with
        // cus_right_visable false and a red cus_right_text_color, the text ends up gray.
        rightTv.setTextColor(rightEnableBoolean?ContextCompat.getColor(getContext(),rightColorResourceId==0?R.color.gray_575757:rightColorResourceId):ContextCompat.getColor(getContext(),R.color.gray_575757));

        leftLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grouped listener wins. Otherwise cus_left_type true calls leftClick if one
                // is set, and false finishes the context, which must therefore be an Activity or
                // the cast throws.
                if(rightImomClick==null){//标准模式
                    if (leftClickBoolean){
                        if(leftClick!=null){
                            leftClick.setLeftClick();
                        }
                    }else {
                        ((Activity) getContext()).finish();
                    }
                }else {//集合控件模式

                    rightImomClick.setLeftClick();
                }
            }
        });

        // Same routing as left_ll, so a change to one handler must be mirrored in the other.
        leftImomLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightImomClick==null){//标准模式
                    if (leftClickBoolean){
                        if(leftClick!=null){
                            leftClick.setLeftClick();
                        }
                    }else {
                        ((Activity) getContext()).finish();
                    }
                }else {//集合控件模式

                    rightImomClick.setLeftClick();
                }

            }
        });

        rightLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // While disabled, clicks on the right area are silently ignored even if a listener
                // is set.
                if(rightEnableBoolean){
                    if(rightClick!=null){
                        rightClick.setRightClick();
                    }
                }


            }
        });

        // Each grouped-mode view does nothing until setRightImomClick has supplied a listener.
        rightImomLIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(rightImomClick!=null){

                    rightImomClick.setRightLClick();
                }
            }
        });

        rightimomRIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightImomClick!=null){

                    rightImomClick.setRightRClick();
                }
            }
        });

        // Title taps are reported only to the grouped listener; the standard listeners never see
        // them.
        titleLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightImomClick!=null){

                    rightImomClick.setTitleClick();
                }
            }
        });

        cusTypedarray.recycle();

    }

    /**
     * 设置右侧自定义控件
     * @param rightLeftResource1 左图片
     * @param rightRightResource2　右图片
     */
    public void setRightImom(int rightLeftResource1,int rightRightResource2){
        // Only sets the images; whether the pair is visible comes from cus_right_type or
        // setTwoImageRight.
        rightImomLIv.setImageResource(rightLeftResource1);
        rightimomRIv.setImageResource(rightRightResource2);

    }

    /**
     * 是否显示右侧自定义图片（右侧显示为两张图片）
     *
     * @param boo true 显示  false 消失
     */

    public void setTwoImageRight(boolean boo) {
        // Toggles just the grouped right container and leaves the standard right area as it is.
        if (boo) {
            rightImomLl.setVisibility(VISIBLE);
        } else {
            rightImomLl.setVisibility(GONE);
        }

    }

    /**
     * 设置标题内容
     */
    public void setTitle(String s) {

        titleTv.setText(s);


    }

    /**
     * 设置右侧是否可点击及文字颜色
     */
    public void setRightEnable(Boolean boo) {

        rightEnableBoolean=boo;

        // Unlike initView, enabled uses red_FF4081 rather than cus_right_text_color, so calling
        // this replaces the XML colour. A null argument throws when it is unboxed.
        rightTv.setTextColor(ContextCompat.getColor(getContext(),rightEnableBoolean? R.color.red_FF4081:R.color.gray_575757));


    }

    /**
     * Replaces any previous listener; null clears it, and left taps in standard mode with
     * cus_left_type true then do nothing.
     */
    public void seTitletLeftClick(setOnTitleBarLeftClickListener onRegisterProtocolDialogListener) {
        this.leftClick = onRegisterProtocolDialogListener;

    }

    public void setTitleRightClick(setOnTitleBarRightClickListener onRegisterProtocolDialogListener) {
        this.rightClick = onRegisterProtocolDialogListener;

    }

    public void setRightImomClick(setOnRightImomClickListener onRegisterProtocolDialogListener) {
        this.rightImomClick = onRegisterProtocolDialogListener;

    }

    /**
     * 左侧视图标注点击回调
     */

    public interface setOnTitleBarLeftClickListener {
        /**
         * 左侧视图标注点击事件
         */
        void setLeftClick();
    }

    /**
     * 右侧视图标准点击回调
     */
    public interface setOnTitleBarRightClickListener {
        /**
         * 右侧控件标准点击事件
         */
        void setRightClick();

    }

    /**
     * 右侧集控件点击事件回调
     */

    public interface setOnRightImomClickListener {
        /**
         * icon1
         */
        void setRightLClick();
        /**
         * icon2
         */
        void setRightRClick();

        /**
         * 标题
         */
        void setTitleClick();
        /**
         * 左侧图标
         */
        void setLeftClick();

    }


}
