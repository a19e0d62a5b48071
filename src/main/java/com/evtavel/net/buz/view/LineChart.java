/*
 * Draws a vertical price axis with value labels at the right edge of the view for one entry of a
 * price list. setYData stores the list and shows entry 0, setYNewData picks an entry and sets the
 * axis height from the screen width, and getYData turns that entry's max and min prices into one
 * of three cases plus five label values. onDraw rebuilds the axis coordinates from the current
 * view width and draws either the five labels, a single "0", or the single max value.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evtavel.net.buz.entity.house.ZheXianEntity;
import com.evtavel.net.buz.util.ScreenUtil;

import java.util.List;

/**
 *自定义折线图
 */
public class LineChart extends View {
    private Context context;
    private Paint paint;
    private static final int ZERO = 0;//没有数据
    private static final int MAXDENGMIN = 1;//最大值与最小值相等
    private static final int NORMAL = 2;//正常数据
    /**
     * Starts at 0, which is ZERO, so before any data is set onDraw draws only "0".
     */
    private int temp;//用来区分这三种情况

    public LineChart(Context context) {
        super(context);
        this.context = context;
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Needed for onDraw to be called. Each constructor creates the Paint that onDraw
        // uses.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     *Y轴数组
     */
    private Integer[] yLabel = new Integer[5];
    /**
     *Y轴起始坐标和结束坐标
     */
    private static float ZEROY, ONEY;
    private int yLineXStartCoord, yLineXEndCoord, yLineYStartCoord, yLineYEndCoord;
    /**Y轴长度*/
    private int yLineLength;
    private String maxStr, minStr;
    private int step;
    private double finalMin, finalMax;

    private List<ZheXianEntity.Price> priceList;
    /**设置Y轴的数据*/
    public void setYData(List<ZheXianEntity.Price> price){
        this.priceList=price;
        setYNewData(0);
    }

    /**
     *根据位置设置折线图的数据
     */
    public void setYNewData(int position){
        //设置Y轴起始坐标
        ZEROY=ScreenUtil.screenWidth * (400 / 750f) - 50;
        // For example, a screen width of 750 gives ZEROY = 400 - 50 = 350 and ONEY = 175. Both
        // fields are static, so every LineChart shares the values from the latest call.
        ONEY=ZEROY/2;

        // With no list set, only a redraw happens. Otherwise position must be a valid index, so
        // setYData needs a list with at least one entry.
        if (priceList!=null){
            getYData(priceList.get(position).maxPrice,priceList.get(position).minPrice);
        }
        invalidate();
    }
    private void getYData(int americanPrice, int marketPrice) {
        maxStr=String.valueOf(americanPrice);
        minStr=String.valueOf(marketPrice);

        if (americanPrice==marketPrice&&americanPrice!=0){//最大值和最小值相等，且不为0的情况
            temp=MAXDENGMIN;
        }else if (americanPrice==marketPrice&&americanPrice==0){//数据为0的情况
            temp=ZERO;
        }else {//正常数据情况
            temp=NORMAL;
        }

        if (temp==NORMAL){
            String bigMax=maxStr.substring(0, 1);//最大值开头的数字，用于向上取一位
            String bigMin=minStr.substring(0, 1);//最小值开头的数字，用于向下取一位
            // Worked example: max 3456 and min 1234 give leading digits 3 and 1, so finalMax = 4 ×
            // 10^3 = 4000 and finalMin = 1 × 10^3 = 1000. Step is (int)(3000) / 4 = 750, and the
            // labels are 1000, 1750, 2500, 3250 and 4000.
            finalMax=(Double.parseDouble(bigMax)+1)* Math.pow(10,maxStr.length()-1);//最大值向上取一位
            finalMin=Double.parseDouble(bigMin)*Math.pow(10,minStr.length()-1);//最小值向下取一位
            /**Y轴刻度之间的差值*/
            step=(int)(finalMax-finalMin)/4;

            for(int i=0;i<yLabel.length;i++){//设置Y轴数值
                if(i==0){
                    yLabel[0]=(int)finalMin;
                }else{
                    yLabel[i]=yLabel[i-1]+step;
                }
            }

        }
        invalidate();
    }

    private void initY() {
        // The axis sits at the view's right edge and runs from y = ZEROY at the bottom up to y =
        // 0, so its length equals ZEROY.
        yLineXStartCoord = getWidth(); //Y轴
        yLineXEndCoord = yLineXStartCoord;
        yLineYStartCoord = (int) ZEROY;
        yLineYEndCoord = 0;
        yLineLength = (yLineYStartCoord > yLineYEndCoord) ? (yLineYStartCoord - yLineYEndCoord) : (yLineYEndCoord - yLineYStartCoord);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        initY();

        //画Y轴的线
        paint.setColor(Color.parseColor("#b3daff"));
        paint.setStrokeWidth(4);
        canvas.drawLine(yLineXStartCoord, yLineYStartCoord, yLineXEndCoord, yLineYEndCoord, paint);//线Y轴

        //画Y轴的刻度
        paint.setColor(Color.parseColor("#888888"));
        int size2=(int)(ScreenUtil.screenWidth / 750f * 24);
        paint.setTextSize(size2);
        // With right alignment each label ends x2 pixels left of the axis. On a 750-wide screen
        // that gap is 20 and the text size is 24.
        paint.setTextAlign(Paint.Align.RIGHT);
        int x2 = (int)(ScreenUtil.screenWidth / 750f * 20);

        if (temp==NORMAL){
            Integer[] yDownY=new Integer[5];
            // With an axis bottom of 400 the y positions are 400, 308, 216, 124 and 32, so
            // yLabel[0] (the minimum) sits at the bottom.
            for(int i=0;i<5;i++){
                //上下两Y轴标签之间长度
                yDownY[i]=(yLineYStartCoord-((yLineYStartCoord*i)/(5-1)))+(8*i);//8为调整距离
            }
            for (int j = 0; j < yDownY.length; j++) {
                //画出Y轴数值
                canvas.drawText(""+yLabel[j],yLineXStartCoord - x2,yDownY[j],paint);
            }
        }else if (temp==ZERO){
            // Both prices are 0, so the single "0" goes at the bottom of the axis.
            canvas.drawText("0",yLineXStartCoord - x2,ZEROY,paint);
        }else {
            // Max equals min and is non-zero, so that one value is drawn halfway up the axis at
            // ONEY.
            canvas.drawText(maxStr,yLineXStartCoord - x2,ONEY,paint);
        }
    }
}
