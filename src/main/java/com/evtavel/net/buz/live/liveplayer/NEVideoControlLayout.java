/*
 * Media control bar that drives a MediaPlayerControl: the play button toggles playback, the seek
 * bar maps 0–1000 onto the duration, and the time labels show mm:ss or h:mm:ss. setAnchorView
 * places it in the anchor's parent along the bottom edge. show makes it visible and starts two
 * callbacks on the view's queue, a once-a-second progress refresh and a 3-second hide; hide
 * cancels both. setLive removes the time and seek parts for streams. Subclasses hear visibility
 * changes through onShown and onHidden, which are called only when the showing state actually
 * flips.
 */
package com.evtavel.net.buz.live.liveplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtavel.net.buz.R;

import java.util.Locale;

/**
 * 播放控制条：暂停/播放、已播时间、进度条和总时长。挂在视频视图的父布局里、贴着视频底边，
 * show 后 3 秒无操作自动隐藏；直播时只有暂停/播放。
 */
public class NEVideoControlLayout extends FrameLayout {

    private static final int DEFAULT_TIMEOUT = 3000;

    private MediaController.MediaPlayerControl player;
    private View anchor;
    private boolean showing;
    private boolean dragging;
    private boolean live;
    protected int bottomOffset;

    private ImageView playButton;
    private TextView currentTimeText;
    private TextView durationText;
    private SeekBar seekBar;

    public NEVideoControlLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ne_video_control_layout, this, true);
        playButton = (ImageView) findViewById(R.id.ne_control_play);
        currentTimeText = (TextView) findViewById(R.id.ne_control_current_time);
        durationText = (TextView) findViewById(R.id.ne_control_duration);
        seekBar = (SeekBar) findViewById(R.id.ne_control_seekbar);
        // Progress is kept per mille, so it does not depend on the duration in milliseconds.
        seekBar.setMax(1000);
        // Starts hidden, and showing stays false until show is called.
        setVisibility(GONE);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                updatePausePlay();
                // Any button press also restarts the 3-second hide timer.
                show();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!fromUser || player == null) {
                    return;
                }
                // Multiplying in long avoids int overflow: for a 2-hour video (7,200,000 ms) at
                // progress 500, the product is 3,600,000,000, which is past int range, and the
                // result is 3,600,000 ms, shown as 1:00:00.
                long position = (long) player.getDuration() * progress / 1000L;
                player.seekTo((int) position);
                currentTimeText.setText(stringForTime((int) position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // 拖动时不自动隐藏
                removeCallbacks(fadeOut);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Clearing dragging before setProgress lets the bar refresh again, and show
                // restarts the hide timer and the progress updates.
                dragging = false;
                setProgress();
                show();
            }
        });
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
        // The play icon is refreshed right away to match the new player's state.
        updatePausePlay();
    }

    /**
     * 直播没有进度，只留暂停/播放
     */
    public void setLive(boolean live) {
        this.live = live;
        // Live streams keep only the play button; setProgress also returns 0 early when live.
        int visibility = live ? GONE : VISIBLE;
        currentTimeText.setVisibility(visibility);
        seekBar.setVisibility(visibility);
        durationText.setVisibility(visibility);
    }

    /**
     * 加到 anchor 的父布局中，贴着 anchor 的底边(再往上 bottomOffset 像素)
     */
    public void setAnchorView(View anchor) {
        this.anchor = anchor;
        // Detaching from any old parent first lets the bar be re-anchored; if the anchor has no
        // ViewGroup parent yet, the bar stays detached.
        ViewParent current = getParent();
        if (current instanceof ViewGroup) {
            ((ViewGroup) current).removeView(this);
        }
        ViewParent parent = anchor.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        group.addView(this, createLayoutParams(group));
    }

    private ViewGroup.LayoutParams createLayoutParams(ViewGroup group) {
        if (group instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // An anchor without an id cannot be aligned to, so the bar then sits at the parent's
            // bottom instead.
            if (anchor.getId() != View.NO_ID) {
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, anchor.getId());
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            lp.bottomMargin = bottomOffset;
            return lp;
        }
        if (group instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM);
            lp.bottomMargin = bottomOffset;
            return lp;
        }
        // Other parents get plain params without a margin, so bottomOffset has no effect there and
        // updateBottomOffset skips them.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void updateBottomOffset() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).bottomMargin = bottomOffset;
            setLayoutParams(lp);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // wasShowing makes onShown fire only on a change from hidden to shown, while repeated
        // calls still restart both timers; each callback is removed before posting, so only one
        // copy is ever queued.
        boolean wasShowing = showing;
        showing = true;
        setVisibility(VISIBLE);
        updatePausePlay();
        removeCallbacks(showProgress);
        post(showProgress);
        removeCallbacks(fadeOut);
        postDelayed(fadeOut, DEFAULT_TIMEOUT);
        if (!wasShowing) {
            onShown();
        }
    }

    public void hide() {
        removeCallbacks(fadeOut);
        removeCallbacks(showProgress);
        boolean wasShowing = showing;
        showing = false;
        setVisibility(GONE);
        // onHidden likewise fires only when the bar was showing.
        if (wasShowing) {
            onHidden();
        }
    }

    protected void onShown() {
    }

    protected void onHidden() {
    }

    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            int position = setProgress();
            if (showing && !dragging && player != null && player.isPlaying()) {
                // The next refresh lands on the next whole second of playback: at position 12,340
                // ms the delay is 660 ms. The loop stops when the bar is hidden, being dragged or
                // paused, and show starts it again.
                postDelayed(showProgress, 1000 - (position % 1000));
            }
        }
    };

    private int setProgress() {
        if (player == null || dragging || live) {
            return 0;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // A zero duration leaves the primary progress unchanged and avoids dividing by zero;
        // otherwise 30,000 ms of 120,000 ms gives 250.
        if (duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
        }
        // The buffer percentage, 0–100, is multiplied by 10 to fit the 0–1000 range.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        currentTimeText.setText(stringForTime(position));
        durationText.setText(stringForTime(duration));
        return position;
    }

    private void updatePausePlay() {
        if (player != null && player.isPlaying()) {
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    private static String stringForTime(int timeMs) {
        // Negative times show as zero; 3,725,000 ms gives 1:02:05, and 65,000 ms gives 01:05.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
