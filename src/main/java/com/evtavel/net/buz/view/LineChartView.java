/*
 * Draws a horizontally scrollable line chart of up to three price series (apartment, city area,
 * city) over months. The outer layout paints the y-axis value labels itself. setData computes the
 * label rows, inflates a HorizontalScrollView holding an inner HScrollView, builds the month
 * column x positions, and converts the selected series entry into pixel y lists. The inner view
 * draws the grid, month labels and smoothed curves, and adds circle markers as child views. On a
 * tap near a column it adds a highlight line, dots and a price popup. Both views share the outer
 * fields, so setData must run before the inner view is measured, drawn or touched; every size is
 * scaled through getPx.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.ZheXianEntity;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all chart state in its own fields; the inner HScrollView reads and writes them directly
 * rather than keeping copies.
 */
public class LineChartView extends RelativeLayout {

	private Context mContext;
	/**
	 * Month labels; their count sets the number of columns and the inner view's width.
	 */
	private String[] mMonths;
	/**
	 * Y-axis label values, drawn in reverse so the last element sits on the top row and element 0
	 * on the bottom row.
	 */
	private double[] mYNum;
	/**
	 * Unit code read by getPointY: 0 divides prices by 1000, 1 by 10000, any other value by 1.
	 */
	private int mDanWeiY;
	/**
	 * X of each month column in inner-view pixels, starting at getPx(32) and stepping getPx(96).
	 */
	private List<Integer> mYLineXs;
	private HScrollView mHScrollView;
	private int hWidth;
	/**
	 * Y of the bottom label row; it sets the scroll view height.
	 */
	private int mTextEndY;
	private int hHeight;
	private LayoutInflater mLayoutInflater;
	private Paint mPaint;
	/**
	 * Y of the x-axis baseline in the inner view; zero prices are plotted here.
	 */
	private int mYLineEndY;
	private int mYNumX;
	/**
	 * Row positions from top to bottom, so index 0 is the top row.
	 */
	private int[] mYNumYs;
	// 公寓
	private List<Integer> priceCommY;
	/**
	 * The New lists repeat the first and last value at each end so the spline in getLinePath has
	 * neighbours for the end segments.
	 */
	private List<Integer> priceCommYNew;
	// 市屯
	private List<Integer> priceCityAreaY;
	private List<Integer> priceCityAreaYNew;
	// 城市
	private List<Integer> priceCityY;
	private List<Integer> priceCityYNew;
	/**
	 * Padded copy of mYLineXs, built lazily in setDataIndex and reset to null by initHXY.
	 */
	private List<Integer> mYLineXsNew;
	private List<View> mCircleList = new ArrayList<View>();
	/**曲线密集度，越大越平滑，计算会越耗时*/
	private int createNum = 10;
	/**
	 * The current tap highlight views are kept so the next tap can remove them before adding new
	 * ones.
	 */
	private View mClickLine;
	private View mWindowView;
	private LinearLayout mHScrollViewParent;
	private boolean mIsSale;
	private List<View> mDotList = new ArrayList<View>();
	private ZheXianEntity mData;
	// 当前显示的数据下标
	private int mIndex;

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and without it
	 * the y labels never appear. The text size set here is also used by setHScrollView to measure
	 * the left margin.
	 */
	public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		setWillNotDraw(false);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(getPx(20));
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Rows start at getPx(60) and step getPx(64); on a 750-wide screen five values give 60, 124,
	 * 188, 252 and 316, so mTextEndY is 316.
	 */
	private void initYNum() {
		if (mYNum == null || mYNum.length == 0) {
			return;
		}
		mYNumX = getPx(30);// x坐标
		mYNumYs = new int[mYNum.length];// y坐标
		mYNumYs[0] = getPx(60);
		for (int i = 1; i < mYNum.length; i++) {
			mYNumYs[i] = mYNumYs[i - 1] + getPx(64);
		}
		mTextEndY = mYNumYs[mYNumYs.length - 1];
	}

	/**
	 * Removes the previous scroll view by walking up from mHScrollViewParent to the direct child
	 * of this view, so repeated setData calls replace the chart instead of stacking charts.
	 */
	private void setHScrollView() {
		if (mHScrollViewParent != null) {
			View old = mHScrollViewParent;
			while (old.getParent() instanceof View && old.getParent() != this) {
				old = (View) old.getParent();
			}
			removeView(old);
		}
		final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) mLayoutInflater
				.inflate(R.layout.linechart_hscrollview_layout, null);
		// Height leaves getPx(62) below the last label row for the month labels; for example,
		// mTextEndY 316 gives 378.
		int measureHeight = mTextEndY + getPx(62);
		android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, measureHeight);
		layoutParams.topMargin = getPx(25);
		// The left margin reserves space for the y labels, sized by the width of the sample text
		// "3.0".
		layoutParams.leftMargin = (int) (getPx(46) + mPaint
				.measureText("3.0"));
		layoutParams.rightMargin = getPx(30);
		horizontalScrollView.setLayoutParams(layoutParams);
		hHeight = measureHeight;

		mHScrollViewParent = (LinearLayout) horizontalScrollView
				.findViewById(R.id.hScrollViewParent_lineChart_layout);
		mHScrollView = new HScrollView(mContext);
		mHScrollViewParent.addView(mHScrollView);
		this.addView(horizontalScrollView);

		// Posted so it runs after layout, when getWidth is non-zero; HorizontalScrollView clamps
		// the scroll, which leaves the view at its far right end.
		horizontalScrollView.post(new Runnable() {
			@Override
			public void run() {
				int w = mHScrollViewParent.getWidth();
				horizontalScrollView.scrollTo(w, 0);
				mHScrollViewParent.scrollTo(0, 0);
			}
		});

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawYNum(canvas);
	}

	/**
	 * Skips drawing until initYNum has filled mYNumX and mYNumYs. Otherwise it draws
	 * mYNum[length-1-i] on row i, so the largest index is at the top.
	 */
	private void drawYNum(Canvas canvas) {
		if (mYNum == null || mYNum.length == 0 || mYNumX == 0 || mYNumYs == null
				|| mYNumYs.length == 0) {
			return;
		}
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setColor(Color.parseColor("#888888"));
		for (int i = 0; i < mYNum.length; i++) {
			canvas.drawText(mYNum[mYNum.length - 1 - i] + "", mYNumX,
					mYNumYs[i] + getPx(25),// 25是降低一点位置与线对齐
					mPaint);
		}
	}

	/**
	 * Scales a length from a 750-wide design to the screen and truncates; for example, with
	 * screenWidth 1080, getPx(96) = 138.
	 */
	private int getPx(int a) {
		return (int) (ScreenUtil.screenWidth / 750f * a);
	}

	/**
	 * 设置折线图数据
	 * @param data 数据
	 * @param hscrollviewIndex 显示的数据下标
	 */
	public void setData(ZheXianEntity data, int hscrollviewIndex, boolean saleOrRent) {
		// Null data is ignored and the previous chart stays. The call order matters: initYNum
		// gives the row positions that set the scroll height, that height gives initHXY its
		// baseline, and setDataIndex needs the columns and rows.
		if (data == null) {
			return;
		}
		mData = data;
		mYNum = mData.priceY;
		mIsSale = saleOrRent;
		mDanWeiY = mData.priceUnitY;
		mMonths = mData.months;
		initYNum();
		setHScrollView();
		initHXY();
		setDataIndex(hscrollviewIndex);
		invalidate();
	}
	/**
	 * 设置当前显示的数据下标
	 * @param index 数据下标
	 */
	public void setDataIndex(int index) {
		// Does nothing but store the index until setData has created the inner view.
		// removeAllViews also drops the circles, popup, line and dots from the previous index.
		mIndex = index;
		if (mHScrollView != null) {
			mHScrollView.removeAllViews();//移除所有childview
			mCircleList.clear();
			// Built once per setData, because initHXY resets it to null, and reused for every
			// index after that.
			if (mYLineXsNew == null) {
				mYLineXsNew = new ArrayList<Integer>(mYLineXs);
				mYLineXsNew.add(0, mYLineXs.get(0));
				mYLineXsNew.add(mYLineXs.get(mYLineXs.size() - 1));
			}
			// A series the current data lacks keeps nothing from earlier data.
			priceCommY = null;
			priceCityAreaY = null;
			priceCityY = null;
			// A series is converted only if its list has an entry at this index with non-null
			// data; otherwise both of its lists stay null and it is neither drawn nor circled.
			if (!Tool.isEmptyList(mData.priceCommunity)) {// 表示显示公寓
				if (mData.priceCommunity.size() > index
						&& mData.priceCommunity.get(mIndex).data != null) {
					priceCommY = mHScrollView
							.getPointY(mData.priceCommunity.get(mIndex).data);
					priceCommYNew = getPointYs(priceCommY);
				} else {
					priceCommY = null;
					priceCommYNew = null;
				}
			}
			if (!Tool.isEmptyList(mData.priceCityArea)) {// 表示显示市屯
				if (mData.priceCityArea.size() > index
						&& mData.priceCityArea.get(mIndex).data != null) {
					priceCityAreaY = mHScrollView
							.getPointY(mData.priceCityArea.get(mIndex).data);
					priceCityAreaYNew = getPointYs(priceCityAreaY);
				} else {
					priceCityAreaY = null;
					priceCityAreaYNew = null;
				}
			}
			if (!Tool.isEmptyList(mData.priceCity)) {// 表示显示城市
				if (mData.priceCity.size() > index
						&& mData.priceCity.get(mIndex).data != null) {
					priceCityY = mHScrollView
							.getPointY(mData.priceCity.get(mIndex).data);
					priceCityYNew = getPointYs(priceCityY);
				} else {
					priceCityY = null;
					priceCityYNew = null;
				}
			}
			// The series are circled in a fixed order with types 1 to 3, which select their marker
			// drawables.
			if (!Tool.isEmptyList(priceCommY)) {
				mHScrollView.addCircle(priceCommY, 1);
			}
			if (!Tool.isEmptyList(priceCityAreaY)) {
				mHScrollView.addCircle(priceCityAreaY, 2);
			}
			if (!Tool.isEmptyList(priceCityY)) {
				mHScrollView.addCircle(priceCityY, 3);
			}
			mHScrollView.invalidate();
		}
	}

	/**
	 * Expects a non-empty list; for example, [10, 20, 30] becomes [10, 10, 20, 30, 30].
	 */
	private List<Integer> getPointYs(List<Integer> prices) {
		List<Integer> newList = new ArrayList<Integer>(prices);
		newList.add(0, prices.get(0));
		newList.add(prices.get(prices.size() - 1));
		return newList;
	}

	/**
	 * Subtracting getPx(62) from hHeight puts the baseline back at about mTextEndY. For example,
	 * four months at 750 wide give columns 32, 128, 224 and 320.
	 */
	private void initHXY() {
		if (mYLineXs == null) {
			mYLineXs = new ArrayList<Integer>();
		} else {
			mYLineXs.clear();
		}
		mYLineXsNew = null;
		mYLineXs.add(getPx(32));
		mYLineEndY = hHeight - getPx(62);
		for (int i = 1; i < mMonths.length; i++) {
			mYLineXs.add(mYLineXs.get(0) + getPx(96) * i);
		}
	}

	/**
	 * Inner content view inside the horizontal scroller; it paints the grid and curves and hosts
	 * the marker, highlight and popup child views.
	 */
	private class HScrollView extends RelativeLayout {

		private Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);

		public HScrollView(Context context) {
			super(context);
			setWillNotDraw(false);
			setBackgroundColor(Color.WHITE);
		}

		public HScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public HScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Width ignores the measure specs. For example, 12 months at 750 wide give 80 + 1056 =
			// 1136, with the last column at 1088. Children are measured with the parent's own
			// specs.
			hWidth = getPx(80) + getPx(96) * (mMonths.length - 1);
			setMeasuredDimension(hWidth, hHeight);

			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = getChildAt(i);
				childAt.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The background and grid are drawn first so the curves paint over them; the city
			// curve is drawn last and ends up on top.
			drawWhite(canvas);
			drawYs(canvas);
			drawX(canvas);
			drawLineComm(canvas);
			drawLineCityArea(canvas);
			drawLineCity(canvas);
		}

		private void drawWhite(Canvas canvas) {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, hWidth, hHeight, paint);
		}

		private void drawYs(Canvas canvas) {
			// The stroke width set here is reused by drawX for the baseline, so drawYs must run
			// first. The x values repeat the mYLineXs formula.
			mPaint1.setColor(Color.parseColor("#efeff4"));
			mPaint1.setStrokeWidth(getPx(2));
			for (int i = 0; i < mMonths.length; i++) {
				canvas.drawLine(mYLineXs.get(0) + getPx(96) * i, 0,
						mYLineXs.get(0) + getPx(96) * i, mYLineEndY, mPaint1);
			}
		}

		private void drawX(Canvas canvas) {
			canvas.drawLine(0, mYLineEndY, hWidth, mYLineEndY, mPaint1);
			// Text size is set after the baseline is drawn, since that line uses the same paint.
			mPaint1.setTextSize(getPx(20));
			mPaint1.setColor(Color.parseColor("#888888"));
			for (int i = 0; i < mMonths.length; i++) {
				// Each label starts getPx(17) left of its column so it sits roughly centred under
				// it.
				canvas.drawText(mMonths[i], mYLineXs.get(i) - getPx(17),
						mYLineEndY + getPx(30), mPaint1);
			}
		}

		// 公寓
		private void drawLineComm(Canvas canvas) {
			// The check uses priceCommY but the curve uses priceCommYNew; setDataIndex always sets
			// or clears the two together.
			if (Tool.isEmptyList(mYLineXsNew) || Tool.isEmptyList(priceCommY)) {
				return;
			}
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(getPx(2));
			paint.setColor(Color.parseColor("#0097ff"));
			canvas.drawPath(getLinePath(mYLineXsNew, priceCommYNew), paint);
		}

		// 市屯
		private void drawLineCityArea(Canvas canvas) {
			if (Tool.isEmptyList(mYLineXsNew)
					|| Tool.isEmptyList(priceCityAreaY)) {
				return;
			}
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(getPx(2));
			paint.setColor(Color.parseColor("#535353"));
			canvas.drawPath(getLinePath(mYLineXsNew, priceCityAreaYNew), paint);
		}

		// 城市
		private void drawLineCity(Canvas canvas) {
			if (Tool.isEmptyList(mYLineXsNew) || Tool.isEmptyList(priceCityY)) {
				return;
			}
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(getPx(2));
			paint.setColor(Color.parseColor("#888888"));
			canvas.drawPath(getLinePath(mYLineXsNew, priceCityYNew), paint);
		}

		/**
		 * Catmull-Rom over the padded lists, and x needs at least as many entries as y. For n
		 * original points the loop runs n - 1 times, each time covering the segment from point i
		 * to point i+1 with interpolated steps and then an exact lineTo.
		 */
		private Path getLinePath(List<Integer> x, List<Integer> y) {
			Path path = new Path();
			int x1, x2, x3, x4, y1, y2, y3, y4;
			int i = 1;
			path.moveTo(x.get(0), y.get(0));

			if (Tool.isEmptyList(y) || Tool.isEmptyList(x)) {
				return path;
			}
			// 中间点
			while (i < y.size() - 2) {
				x1 = x.get(i - 1);
				x2 = x.get(i);
				x3 = x.get(i + 1);
				x4 = x.get(i + 2);

				y1 = y.get(i - 1);
				y2 = y.get(i);
				y3 = y.get(i + 1);
				y4 = y.get(i + 2);
				// Catmull-Rom 样条插值，每段插入 createNum - 1 个点
				for (int j = 1; j < createNum; j++) {
					float f = 1f / createNum;
					float t = f * j;
					float t2 = t * t;
					float t3 = t2 * t;
					int aX2 = x2 * 2;
					int bX2 = 3 * x2;
					int cX2 = 4 * x3;
					int dx2 = 5 * x2;
					double A = aX2 + (x3 - x1) * t + (x1 * 2 - dx2 + cX2 - x4)
							* t2 + (bX2 - x1 - 3 * x3 + x4) * t3;

					int aY2 = y2 * 2;
					int bY2 = 3 * y2;
					int cY2 = 4 * y3;
					int dY2 = 5 * y2;
					double B = aY2 + (y3 - y1) * t + (y1 * 2 - dY2 + cY2 - y4)
							* t2 + (bY2 - y1 - 3 * y3 + y4) * t3;
					// Halving completes the standard Catmull-Rom form. For example, x1..x4 = 32,
					// 32, 128, 224 at t = 0.5 gives (64 + 48 + 48 - 12) / 2 = 74, which lies
					// between 32 and 128.
					float fX = (float) (A * 1 / 2);
					float fY = (float) (B * 1 / 2);
					path.lineTo(fX, fY);
				}
				path.lineTo(x3, y3);
				i++;
			}
			path.lineTo(x.get(x.size() - 1), y.get(y.size() - 1));
			return path;
		}

		/**
		 * 将y点转换成像素点
		 */
		public List<Integer> getPointY(List<ZheXianEntity.Price.PriceData> data) {
			// The unit divides raw prices into label units. The bottom label mYNum[0] is the base,
			// or mYNum[1] one row up when mYNum[0] is 0.
			int danWeiPrice;
			if (mDanWeiY == 0) {
				danWeiPrice = 1000;
			} else if (mDanWeiY == 1) {
				danWeiPrice = 10000;
			} else {
				danWeiPrice = 1;
			}
			List<Integer> YS = new ArrayList<Integer>();
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).price == 0) {
					YS.add(mYLineEndY);
					continue;
				}
				double yNum0;
				int yNumY0;
				if (mYNum[0] == 0) {
					yNum0 = mYNum[1];
					yNumY0 = mYNumYs[mYNum.length - 2];
				} else {
					yNum0 = mYNum[0];
					yNumY0 = mYNumYs[mYNum.length - 1];
				}

				double price = data.get(i).price;
				// For example, with labels 1 to 5, unit code 0 and rows 60 to 316, a price of 3000
				// gives ratio 500 and mY = 316 - 0.5 * 256 = 188, the row labelled 3.
				double ratio = (price - yNum0 * danWeiPrice)
						/ (mYNum[mYNum.length - 1] - yNum0);
				double mY = yNumY0 - ratio / danWeiPrice * (yNumY0 - mYNumYs[0]);
				YS.add((int) mY);
			}
			return YS;
		}

		// 画圈 3个点性质相同
		public void addCircle(List<Integer> y, int viewType) {
			for (int i = 0; i < y.size(); i++) {
				View view = mLayoutInflater.inflate(R.layout.circle_zhexian1,
						null);
				switch (viewType) {
				case 1:
					view.setBackgroundResource(R.drawable.circle_shape_zhexian1);
					break;
				case 2:
					view.setBackgroundResource(R.drawable.circle_shape_zhexian2);
					break;
				case 3:
					view.setBackgroundResource(R.drawable.circle_shape_zhexian3);
					break;
				}
				LayoutParams layoutParams = new LayoutParams(getPx(12),
						getPx(12));
				layoutParams.leftMargin = mYLineXs.get(i) - getPx(6);
				layoutParams.topMargin = y.get(i) - getPx(6);
				view.setLayoutParams(layoutParams);
				mCircleList.add(view);
				this.addView(view);
			}
		}

		/**
		 * Type 1 keeps the layout's default background. The view is returned so the caller can
		 * track it in mDotList for removal.
		 */
		public View addDot(float x, float y, int viewType) {
			View view = mLayoutInflater
					.inflate(R.layout.dot_zhexian1, null);
			switch (viewType) {
			case 1:
				break;
			case 2:
				view.setBackgroundResource(R.drawable.dot_shape_zhexian2);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.dot_shape_zhexian3);
				break;
			}
			LayoutParams layoutParams = new LayoutParams(getPx(12),
					getPx(12));
			layoutParams.leftMargin = (int) (x - getPx(6));
			layoutParams.topMargin = (int) (y - getPx(6));
			view.setLayoutParams(layoutParams);
			addView(view);
			return view;
		}

		/**
		 * A popup line is filled only when the series name is non-empty and that series has a
		 * price at this column; empty lines are hidden.
		 */
		private void addWindow(int index) {
			mWindowView = mLayoutInflater.inflate(
					R.layout.infowindow_check_house_price_linechartview, null);
			TextView tvCommPrice = (TextView) mWindowView
					.findViewById(R.id.tvCommPrice_infowindow_check_house_price_linechartview);
			TextView tvCityAreaPrice1 = (TextView) mWindowView
					.findViewById(R.id.tvCityAreaPrice_infowindow_check_house_price_linechartview);
			TextView tvCityPrice = (TextView) mWindowView
					.findViewById(R.id.tvCityrice_infowindow_check_house_price_linechartview);

			String danwei = "";
			if (mIsSale) {
				danwei = "元/㎡";
			} else {
				danwei = "元/月";
			}
			String communityTitle = "";
			String communityPrice = "";
			if (!Tool.isEmpty(mData.community)
					&& mData.priceCommunity != null
					&& mData.priceCommunity.size() > mIndex
					&& mData.priceCommunity.get(mIndex).data != null
					&& mData.priceCommunity.get(mIndex).data.size() > index
					) {
				communityTitle = mData.community+"：";
				communityPrice = mData.priceCommunity.get(mIndex).data.get(index).price+ danwei;
			}
			String cAreaTitle = "";
			String cAreaPrice = "";
			if (!Tool.isEmpty(mData.cityArea)
					&& mData.priceCityArea.size() > mIndex
					&& mData.priceCityArea.get(mIndex).data != null
					&& mData.priceCityArea.get(mIndex).data.size() > index) {
				cAreaTitle = mData.cityArea+"：";
				cAreaPrice = mData.priceCityArea.get(mIndex).data.get(index).price+ danwei;
			}
			String cityTitle = "";
			String cityPrice = "";
			if (!Tool.isEmpty(mData.city)
					&& mData.priceCity.size() > mIndex
					&& mData.priceCity.get(mIndex).data != null
					&& mData.priceCity.get(mIndex).data.size() > index) {
				cityTitle = mData.city+"：";
				cityPrice = mData.priceCity.get(mIndex).data.get(index).price + "" + danwei;
			}
			String commPrice = communityTitle + communityPrice;
			if (!Tool.isEmpty(commPrice)) {
				tvCommPrice.setVisibility(View.VISIBLE);
				tvCommPrice.setText(commPrice);
			} else {
				tvCommPrice.setVisibility(View.GONE);
			}
			String cityAreaPrice = cAreaTitle + cAreaPrice;
			if (!Tool.isEmpty(cityAreaPrice)) {
				tvCityAreaPrice1.setVisibility(View.VISIBLE);
				tvCityAreaPrice1.setText(cityAreaPrice);
			} else {
				tvCityAreaPrice1.setVisibility(View.GONE);
			}
			String cityPrice1 = cityTitle + cityPrice;
			if (!Tool.isEmpty(cityPrice1)) {
				tvCityPrice.setVisibility(View.VISIBLE);
				tvCityPrice.setText(cityPrice1);
			} else {
				tvCityPrice.setVisibility(View.GONE);
			}
			// Measuring with 0 (UNSPECIFIED) specs gives the popup's natural width, which is used
			// for placement.
			mWindowView.measure(0, 0);
			int measuredWidth = mWindowView.getMeasuredWidth();
			LayoutParams layoutParams1 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The last two columns right-align the popup to the column, the first two left-align
			// it, and the rest centre it. The last-two check runs first, so with three columns
			// index 1 is right-aligned.
			if (index == mYLineXs.size() - 1 || index == mYLineXs.size() - 2) {
				mWindowView.setBackgroundResource(R.drawable.fangjiazoushiyouxia);
				layoutParams1.leftMargin = mYLineXs.get(index) - measuredWidth;
			} else if (index == 0 || index == 1) {
				layoutParams1.leftMargin = mYLineXs.get(index);
				mWindowView.setBackgroundResource(R.drawable.fangjiazoushizuoxia);
			} else {
				mWindowView.setBackgroundResource(R.drawable.fangjiazoushizhongxia);
				layoutParams1.leftMargin = mYLineXs.get(index) - measuredWidth
						/ 2;
			}
			mWindowView.setLayoutParams(layoutParams1);

			addView(mWindowView);
		}

		/**
		 * A vertical highlight bar from the top of the view down to the baseline.
		 */
		private void addLine(int xd) {
			mClickLine = new View(mContext);
			LayoutParams layoutParams1 = new LayoutParams(getPx(2), mYLineEndY
					+ 0);
			layoutParams1.leftMargin = xd;
			mClickLine.setLayoutParams(layoutParams1);
			mClickLine.setBackgroundColor(Color.parseColor("#fcedbd"));
			addView(mClickLine);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only ACTION_DOWN acts. A tap within getPx(30) of a column hits it, and since that
			// window is narrower than the 96-unit spacing, at most one column matches. Returning
			// true keeps the gesture on this view unless a parent intercepts it.
			float xD = event.getX();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int width = getPx(30);
				for (int i = 0; i < mYLineXs.size(); i++) {
					if (xD > mYLineXs.get(i) - width
							&& xD < mYLineXs.get(i) + width
							) {
						if (mClickLine != null) {
							removeView(mClickLine);
						}
						if (!Tool.isEmptyList(mDotList)) {
							for (View view : mDotList) {
								removeView(view);
							}
							mDotList.clear();
						}
						if (mWindowView != null) {
							removeView(mWindowView);
						}
						addLine(mYLineXs.get(i));
						// A series can have fewer points than there are columns, so each dot is
						// added only when the series has a non-null value at this column.
						if (!Tool.isEmptyList(priceCommY) && priceCommY.size() > i
								&& priceCommY.get(i) !=null) {
							mDotList.add(addDot(mYLineXs.get(i), priceCommY.get(i), 1));
						}
						if (!Tool.isEmptyList(priceCityAreaY) && priceCityAreaY.size() > i
								&& priceCityAreaY.get(i) != null) {
							mDotList.add(addDot(mYLineXs.get(i), priceCityAreaY.get(i), 2));
						}
						if (!Tool.isEmptyList(priceCityY) && priceCityY.size() > i
								&& priceCityY.get(i) != null) {
							mDotList.add(addDot(mYLineXs.get(i), priceCityY.get(i), 3));
						}
						addWindow(i);
						break;
					}
				}
				break;
			}
			return true;
		}
	}
}
