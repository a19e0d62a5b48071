/*
 * Shows a live countdown to a given end time as days, hours, minutes and seconds text, and tells a
 * listener when it runs out. setEndTime parses a "yyyy-MM-dd HH:mm:ss" string and hands the
 * millisecond time to setState, which posts a self-repeating task on a Handler; removeTime cancels
 * it. The handler and the canSend flag are shared by these methods, and each new setEndTime clears
 * any task still queued.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTextView extends AppCompatTextView {

    private Handler handler;
    private boolean canSend = true;

    public TimeTextView(Context context) {
        super(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is stored before parsing, so a string that fails to parse still replaces it but
     * starts no countdown; the exception is only printed.
     */
    public void setEndTime(String endDate, TimeEndListence timeEndListence) {
        this.mTimeEndListence = timeEndListence;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        try {
            Date d2 = df.parse(endDate);
            long endTimeCount = d2.getTime();
            setState(endTimeCount);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setState(final long endTimeCount) {
        if (handler == null) {
            handler = new Handler();
        }
        // Clearing all queued work first keeps a single countdown running when setEndTime is
        // called again.
        handler.removeCallbacksAndMessages(null);
        canSend = true;
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                final long days;
                // With 90,061,000 ms left this gives 1 day (86,400,000 ms), and the remaining
                // 3,661,000 ms give 1 hour, 1 minute and 1 second.
                long timeCount = endTimeCount - System.currentTimeMillis();
                days = timeCount / (1000 * 60 * 60 * 24);//计算出还有多少天
                final long hours = (timeCount % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);//计算出还有多少小时
                final long minutes = (timeCount % (1000 * 60 * 60)) / (1000 * 60);//计算出还有多少分钟
                final long second = (timeCount % (1000 * 60)) / 1000;//计算出还有多少秒

                setText(days + "天" + hours + "时" + minutes + "分" + second + "秒");
//判断结束的条件
                if (timeCount > 1 && canSend) {
                    handler.postDelayed(this, 1000);
                } else {
                    if (mTimeEndListence != null)
                        mTimeEndListence.timeEnd();
                    setText("已结束");
                    handler.removeCallbacks(this);
                }
            }
        };
        handler.post(task);

    }

    private TimeEndListence mTimeEndListence;

    /**
     * A later setEndTime sets canSend back to true and starts a new countdown.
     */
    public void removeTime() {
        if (handler != null) {
            canSend = false;
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public interface TimeEndListence {
        void timeEnd();
    }
}
