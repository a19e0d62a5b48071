/*
 * Draws a horizontally laid out price line chart for one price series at a time and lets the user
 * tap its points to see a detail popup. setXData stores the entity and calls setXNewData, which
 * picks a series, rounds its min and max into a vertical scale, computes x positions and (in the
 * normal case) y positions, and rebuilds the circle child views. onDraw then paints the axis,
 * month labels, grid lines and the connecting line from the same xPoint and zuoBiao arrays.
 * Touches hit-test against those arrays, add the selected dot view and place the popup view beside
 * it, while temp decides whether y comes from the data or from the fixed ZEROY or ONEY heights.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.ZheXianEntity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class HScrollView extends RelativeLayout {

	/**
	 * Static, so shared by every instance: half of ZEROY, the y used for the flat line when all
	 * prices are equal but non-zero.
	 */
	private static float ONEY;
	/**
	 * Baseline y of the x axis, recomputed from the screen width on each setXNewData; on a 750 px
	 * wide screen it is 750*0.5333-50 = 350.
	 */
	private static float ZEROY;

	private String zheXianDatas[];
	private String months[];
	private Context context;
	private List<ZheXianEntity.Price> priceList;
	private int xDataNum;
	private int maxPrice;
	private int minPrice;
	private int xStep;
	private int xStepFir;
	private int xStartX;
	private int xStartY;
	private int xEndX;
	private int xEndY;
	/**
	 * Chart mode, one of ZERO, MAXDENGMIN or NORMAL; its default 0 equals ZERO, so a touch before
	 * any data falls into the branch that null-checks circleList.
	 */
	private int temp;
	private List<ZheXianEntity.Price.PriceData> data;
	private boolean canDrawLine;
	/**
	 * Y pixel of each month's point, filled only in NORMAL mode, so in the flat modes it may still
	 * hold an earlier series.
	 */
	private List<Float> zuoBiao = new ArrayList<Float>();
	private List<View> circleList;
	private View infoView;
	private String[] xData;
	int viewHeight;
	int viewWidth;
	private LayoutInflater layoutInflater;
	private View dotView;
	private PopupWindow popupWindow;
	/**
	 * X pixel of each month: xStepFir for the first, then one xStep further for each next one,
	 * e.g. 30, 110, 190 at a 750 px screen.
	 */
	private Integer[] xPoint;
	private double finalMax;
	private double finalMin;
	/**
	 * Index of the series on screen, read by the popup to show its name.
	 */
	private int priceNum = 0;
	private static final int ZERO = 0;
	private static final int NORMAL = 2;
	private static final int MAXDENGMIN = 1;
	int xOff;
	int yOff;
	private int mType;
	private ZheXianEntity salePrice;

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Both spacings scale from a 750 px design width: at 1080 px, xStep is 1080/750*80 = 115
		// and xStepFir is 43.
		xStep = (int) (ScreenUtil.screenWidth / 750f * 80);
		xStepFir = (int) (ScreenUtil.screenWidth / 750f * 30);
		// A RelativeLayout skips onDraw by default; without this the axis and line would not be
		// painted.
		setWillNotDraw(false);
	}
	
	public HScrollView(Context context) {
		this(context, null);
	}
	
	public void setXData(ZheXianEntity priceList,int type) {
		this.salePrice = priceList;
		months = priceList.months;
		this.priceList = priceList.price;
		mType = type;
		setXNewData(ZERO);
	}
	/**
	 * 不同户型的值
	 */
	public void setXNewData(int position) {

		ZEROY = ScreenUtil.screenWidth*0.53333333333f-50;
		ONEY = ZEROY/2f;
		DLog.log("---------"+ZEROY);
		// finalMax rounds the max up to the next step of its leading digit (34567 gives 10^4*(3+1)
		// = 40000, 9500 gives 10^3*10 = 10000) and finalMin rounds the min down to its leading
		// digit (12345 gives 10000); together they bound the y scale.
		int max = priceList.get(position).maxPrice;
		String maxStr = String.valueOf(max);
		//幂
		finalMax = Math.pow(10, maxStr.length() - 1)
				* (Double.parseDouble(maxStr.substring(0, 1)) + 1);
		int min = priceList.get(position).minPrice;
		String minStr = String.valueOf(min);
		//幂
		finalMin = Math.pow(10, minStr.length() - 1)
				* Double.parseDouble(minStr.substring(0, 1));
		priceNum = position;
		maxPrice = priceList.get(position).maxPrice;
		minPrice = priceList.get(position).minPrice;
		data = priceList.get(position).data;
		xDataNum = months.length;
		// Both prices zero draws a flat line on the axis, equal non-zero prices a flat line at mid
		// height; only differing prices are mapped through the scale.
		if (maxPrice == minPrice && maxPrice == 0) {
			temp = ZERO;
		}else if (maxPrice == minPrice && maxPrice != 0){
			temp = MAXDENGMIN;
		}else {
			temp = NORMAL;
		}
		getXZuoBiao();
		if (temp == NORMAL) {
			//把data值转化为手机屏幕的坐标值 
			getYZuoBiao();
		} else if (temp == ZERO){
			canDrawLine = true;
			invalidate();
			// Circles of the previous series are removed before the new ones are added, so each
			// month keeps exactly one circle.
			if (circleList != null && circleList.size() != 0) {
				for (View view : circleList) {
					removeView(view);
				}
				circleList.clear();
			}
			
			for (int i = 0; i < months.length; i++) {
				addCircle(xPoint[i], ZEROY);
			}
			
		}else {
			canDrawLine = true;
			invalidate();
			//清除圆点
			if (circleList != null && circleList.size() != 0) {
				for (View view : circleList) {
					removeView(view);
				}
				circleList.clear();
			}
			
			for (int i = 0; i < months.length; i++) {
				addCircle(xPoint[i], ONEY);
			}
			
		}
		//去除弹出框
		if (infoView != null) {
			removeView(infoView);
		}
		if (dotView != null) {
			removeView(dotView);
		}
		invalidate();
	}

	
	/**
	 * 初始化X轴坐标位置
	 */
	private void getXZuoBiao() {
		
		xPoint = new Integer[xDataNum];
		xPoint[0] = xStepFir;
		int lastValue = xPoint[0];
		for (int i = 1; i < xPoint.length; i++) {
			lastValue += xStep;
			xPoint[i] = lastValue;
		}
	}

	/**
	 * 获取Y轴坐标位置的集合
	 */
	private void getYZuoBiao() {
		
		zuoBiao.clear();
		
		for (int i = 0; i < months.length; i++) {
			
			// Prices map linearly so finalMin lands on the axis (y = ZEROY) and finalMax at the
			// top (y = 0): with min 10000, max 40000 and ZEROY 350, a price of 25000 gives ratio
			// 0.5 and y = 175. data needs at least one entry per month.
			double data2 = data.get(i).price;
			//求出Y值与近似的图形高度的占比值
			float float1 = (float)((data2-finalMin)/(finalMax-finalMin));
			//转为零点为基点的坐标系
			float value = ZEROY*(1-float1);
			zuoBiao.add(value);
		}
		
		canDrawLine = true;
		invalidate();
		//清除圆点
		if (circleList != null && circleList.size() != 0) {
			for (View view : circleList) {
				removeView(view);
			}
			circleList.clear();
		}
		
		for (int i = 0; i < months.length; i++) {
			try {
				addCircle(xPoint[i], zuoBiao.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * 添加圆点
	 * @param x
	 * @param y
	 */
	private void addCircle(float x, float y){
		if(layoutInflater==null){
			layoutInflater = LayoutInflater.from(context);
		}
		View view = layoutInflater.inflate(R.layout.circle_zhexian, null);
		// The circle is two thirds of xStepFir wide and the margins subtract half of that,
		// centring it on (x, y); with xStepFir 30 it is 20 px offset by 10.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(xStepFir/3*2, xStepFir/3*2);
		layoutParams.leftMargin = (int) x-xStepFir/3;
		layoutParams.topMargin = (int) y-xStepFir/3;
		view.setLayoutParams(layoutParams);
		addView(view);
		if (circleList == null) {
			circleList = new ArrayList<View>();
			circleList.add(view);
		}else {
			circleList.add(view);
		}
	}
	/**
	 * 添加选中点
	 * @param x
	 * @param y
	 */
	private void addDot(float x, float y){
		if(layoutInflater==null){
			layoutInflater = LayoutInflater.from(context);
		}
		// An earlier dot is not removed here; callers remove dotView first so only one dot is
		// shown.
		dotView = layoutInflater.inflate(R.layout.dot_zhexian, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(xStepFir,xStepFir);
		layoutParams.leftMargin = (int) x-xStepFir/2;
		layoutParams.topMargin = (int) y-xStepFir/2;
		dotView.setLayoutParams(layoutParams);
		addView(dotView);
	}

	/*
	 * 画x轴y轴上的线条
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#b3daff"));
		paint.setStrokeWidth(4.0f);
		xStartX = 0;
		xStartY = (int) ZEROY;
		// The axis runs from the left edge to 50 px past the spacing of the last month.
		xEndX = (xDataNum - 1) * xStep + 50;
		xEndY = xStartY;
		canvas.drawLine(xStartX, xStartY, xEndX, xEndY, paint);
		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2.setColor(Color.parseColor("#888888"));
		// Text size follows xStepFir, giving 24 px at a 750 px screen; labels sit 40 px below the
		// axis, 6 px left of each point.
		paint2.setTextSize(xStepFir/30f*24);
		for (int i = 0; i < xDataNum; i++) {
			canvas.drawText(months[i]+"", xPoint[i]-6, xStartY+40, paint2);
		}
		Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint3.setColor(Color.parseColor("#cccccc"));
		for (int i = 0; i < xDataNum; i++) {
			// Vertical grid line from the axis up to the top of the view at each month.
			canvas.drawLine(xPoint[i], xStartY, xPoint[i], 0, paint3);
		}
		
		
		if (canDrawLine) {
			Paint paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint4.setColor(Color.parseColor("#0074e0"));
			paint4.setStrokeWidth(4.0f);
			// Each segment joins month i to i+1, taking y from zuoBiao, the axis or mid height
			// according to the mode.
			for (int i = 0; i < months.length-1; i++) {
				
				if (temp == NORMAL) {
					canvas.drawLine(xPoint[i], zuoBiao.get(i),xPoint[i+1], zuoBiao.get(i+1), paint4);
				}else if (temp == ZERO) {
					canvas.drawLine(xPoint[i], ZEROY, xPoint[i+1],ZEROY, paint4);
				}else {
					canvas.drawLine(xPoint[i], ONEY, xPoint[i+1],ONEY, paint4);
				}
				
			}
			
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (temp == NORMAL) {
					for (int i = 0; i < circleList.size(); i++) {
						// A hit is a 100 px square centred on the point; the first match replaces
						// the dot and shows its popup.
						if (x > xPoint[i]-50 && x < xPoint[i]+50
								&& y < zuoBiao.get(i)+50 && y > zuoBiao.get(i)-50) {
							if (dotView != null) {
								removeView(dotView);
							}
							addDot(xPoint[i], zuoBiao.get(i));
							
							showInfoWindow(i);
							
							break;
						}
					}
				}else if (temp == MAXDENGMIN){
					for (int i = 0; i < circleList.size(); i++) {
						if (x > xPoint[i]-50 && x < xPoint[i]+50
								&& y < ONEY+50 && y > ONEY-50) {
							if (dotView != null) {
								removeView(dotView);
							}
							addDot(xPoint[i], ONEY);
							showInfoWindow(i);
							break;
						}
					}
					
				}else {
					for (int i = 0; circleList != null && i < circleList.size(); i++) {
						if (x > xPoint[i]-50 && x < xPoint[i]+50
								&& y < ZEROY+50 && y > ZEROY-50) {
							if (dotView != null) {
								removeView(dotView);
							}
							addDot(xPoint[i], ZEROY);
							showInfoWindow(i);
							break;
						}
					}
				}
				break;

			default:
				break;
			}
		
		// Every event is consumed so the view keeps receiving the rest of the gesture.
		return true;
	}
	
	/**
	 * 根据点击的哪个点弹出相应的窗口
	 * @param i
	 */
	private void showInfoWindow(int i) {
	//每个圆点对应的弹出框
		if (infoView != null) {
			removeView(infoView);
		}
		try {
			infoView = LayoutInflater.from(context).inflate(R.layout.info_zhexian_second_house_detail, null);
			RelativeLayout infoWindow = (RelativeLayout) infoView.findViewById(R.id.infoWindowParent_info_zhexian);
			TextView dateTxt = (TextView) infoView.findViewById(R.id.date_info_zhexian);
			TextView jiJuTxt = (TextView) infoView.findViewById(R.id.jiJu_info_zhexian);
			TextView junJiaTxt = (TextView) infoView.findViewById(R.id.junJia_info_zhexian);
			ZheXianEntity.Price.PriceData priceData = data.get(i);
			dateTxt.setText(priceData.date);
			jiJuTxt.setText(priceList.get(priceNum).name);
			// Type 1 shows price per square metre, type 2 per month; any other type leaves the
			// layout's own text.
			if(mType ==1){
				junJiaTxt.setText("均价："+priceData.price+"元/㎡");
			}else if(mType ==2){
				junJiaTxt.setText("均价："+priceData.price+"元/月");
			}
			
			// Unspecified measuring yields the popup's natural size, needed to offset it before it
			// is laid out.
			infoView.measure(0, 0);
			viewHeight = infoView.getMeasuredHeight();
			viewWidth = infoView.getMeasuredWidth();
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Distance from the top that counts as too high for a popup above the point; 200 px at
			// a 750 px screen.
			int information = (int) (ScreenUtil.screenWidth/750f*200);
			if(temp == NORMAL){
				// Points this close to the top get the popup below them (positive yOff), others
				// above; the first two months anchor it by its left edge, the last two by its
				// right edge and the rest by its centre, each with a matching background.
				if (zuoBiao.get(i) <=information) {
					if (i ==0||i==1) {
						infoWindow.setBackgroundResource(R.drawable.fangjiazoushizuoshang);
						xOff = -10;
						yOff = 15;
					}else if (i ==zuoBiao.size()-1||i==zuoBiao.size()-2) {
						infoWindow.setBackgroundResource(R.drawable.fangjiazoushiyoushang);
						xOff = -viewWidth;
						yOff = 10;
					}else {
						infoWindow.setBackgroundResource(R.drawable.fangjiazoushizhongshang);
						xOff = -viewWidth/2;
						yOff = 15;
					}
				}else {
					if (i ==0||i==1) {
						infoWindow.setBackgroundResource(R.drawable.fangjiazoushizuoxia);
						xOff = -10;
						yOff = -viewHeight-10;
						
					}else if (i ==zuoBiao.size()-1||i==zuoBiao.size()-2) {
						infoWindow.setBackgroundResource(R.drawable.fangjiazoushiyouxia);
						xOff = -viewWidth;
						yOff = -viewHeight;
						
					}else {
						infoWindow.setBackgroundResource(R.drawable.fangjiazoushizhongxia);
						xOff = -viewWidth/2;
						yOff = -viewHeight-5;
						
					}
					
				}
				layoutParams.leftMargin = xPoint[i]+xOff ;
				layoutParams.topMargin = Math.round(zuoBiao.get(i))+yOff;
			}else {
				if (i ==0||i==1) {
					infoWindow.setBackgroundResource(R.drawable.fangjiazoushizuoxia);
					xOff = -10;
					yOff = -viewHeight-10;
				}else if (i ==this.data.size()-1||i==this.data.size()-2) {
					infoWindow.setBackgroundResource(R.drawable.fangjiazoushiyouxia);
					xOff = -viewWidth;
					yOff = -viewHeight;
					
				}else {
					infoWindow.setBackgroundResource(R.drawable.fangjiazoushizhongxia);
					xOff = -viewWidth/2;
					yOff = -viewHeight-5;
					
				}
				layoutParams.leftMargin = xPoint[i]+xOff ;
				if (temp == 1) {
					layoutParams.topMargin = Math.round(ONEY)+yOff;
				}else {
					layoutParams.topMargin = Math.round(ZEROY)+yOff;
				}
			}
			
			infoView.setLayoutParams(layoutParams);
			addView(infoView);
		} catch (Exception e) {
			e.printStackTrace();
			DLog.log("HScrollView e = "+e.getMessage());
		}
	}
}
