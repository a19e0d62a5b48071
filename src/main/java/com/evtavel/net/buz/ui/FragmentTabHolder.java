/*
 * Drives a tab bar and the fragment pages it switches between. initTabUI finds each tab's
 * container, icon and label views by resource id, tags every container with its position and
 * listens for its clicks. Clicks are debounced and only reported to the OnTabSelectedListener,
 * which then calls setSelectedIndex or a similar method to repaint the tabs (setSelectedUI) and
 * swap pages (showFragment). initTransition must run before any page method, because they read the
 * stored manager and pages. All arrays are parallel and indexed by tab position.
 */
package com.evtavel.net.buz.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.util.Um;

import java.util.Iterator;

public class FragmentTabHolder implements View.OnClickListener {
    private ImageView[] tabImages;
    private TextView[] tabTexts;

    private int[] normalImages;
    private int[] pressImages;
    private int normalTxtColor;
    private int pressTxtColor;

    private OnTabSelectedListener mTabSelectListener;
    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.onTabChangedListener = onTabChangedListener;
    }

    private OnTabChangedListener onTabChangedListener;
    /**
     * Set on each accepted tap and cleared by a main-thread Handler callback 230 ms later, so
     * further taps in that window are dropped.
     */
    private boolean isClickedJustNow = false;
    @Override
    public void onClick(View v){
        if(isClickedJustNow){
            return;
        }

        // ignore repeated taps for a short while
        isClickedJustNow = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickedJustNow = false;
            }
        },230);

        // The tag is the Integer position stored in initTabUI, unboxed here.
        int position = (int) v.getTag();
        // Only the position is passed on; neither the tab UI nor the shown page changes here.
        if(mTabSelectListener != null){
            mTabSelectListener.onTabSelected(position);
        }
    }
    /**
     * The icon and label arrays are read by position in setSelectedUI, so normalImages and
     * pressImages need an entry for every icon view. At least one icon and one label are needed,
     * because the closing call highlights tab 0.
     */
    public void initTabUI(FragmentActivity context, int[] tabViews, int[] tabImageViews, int[] tabTexts, int[] pressImages, int[] normalImages, int normalTxtColor, int pressTxtColor) {
        View[] tabViewsObj = new View[tabViews.length];
        for(int i = 0; i < tabViews.length; i++){
            tabViewsObj[i] = context.findViewById(tabViews[i]);
        }
        this.tabImages = new ImageView[tabImageViews.length];
        for(int i = 0; i < tabImageViews.length; i++){
            this.tabImages[i] = (ImageView) context.findViewById(tabImageViews[i]);
        }
        this.tabTexts = new TextView[tabTexts.length];
        for(int i = 0; i < tabTexts.length; i++){
            this.tabTexts[i] = (TextView) context.findViewById(tabTexts[i]);
        }
        this.normalImages = normalImages;
        this.pressImages = pressImages;
        this.normalTxtColor = normalTxtColor;
        this.pressTxtColor = pressTxtColor;
        for(int i = 0; i < tabViewsObj.length; i++){
            tabViewsObj[i].setTag(i);
            tabViewsObj[i].setOnClickListener(this);
        }
        // Highlights tab 0 but shows no page; onTabChangedListener is only told if it was set
        // before this call.
        setSelectedUI(0);
    }

    /**
     * Every tab is reset to normal first, so only one tab stays highlighted. A negative index
     * leaves all tabs normal, but the listener is still called with it.
     */
    public void setSelectedUI(int index) {
        for (int i = 0; i < tabImages.length; i++) {
            tabImages[i].setImageResource(normalImages[i]);
        }

        for (TextView text : tabTexts) {
            text.setTextColor(normalTxtColor);
        }

        if (index >= 0) {
            this.tabImages[index].setImageResource(pressImages[index]);
            this.tabTexts[index].setTextColor(pressTxtColor);
        }

        if (onTabChangedListener != null){
            onTabChangedListener.onChange(index);
        }
    }

    private FragmentManager manager;
    private Fragment[] pages;
    private int containerId;

    private Context context;

    /**
     * pages must use the same positions as the tabs, since showFragment(index) picks pages[index].
     */
    public void initTransition(FragmentActivity context, Fragment[] pages, int containerId) {
        manager = context.getSupportFragmentManager();
        this.pages = pages;
        this.containerId = containerId;
    }

    /**
     * Returns false instead of throwing on any exception, for example an index outside pages or a
     * null manager before initTransition.
     */
    public boolean showFragment(int index) {
        try {
            Fragment current = pages[index];
            Fragment visibleFragment = null;
            FragmentTransaction trans = manager.beginTransaction();
            // Only the first visible fragment found is hidden, which relies on at most one page
            // being visible at a time.
            if (manager.getFragments() != null) {
                Iterator<Fragment> iterator = manager.getFragments().iterator();
                while (iterator.hasNext()) {
                    Fragment frg = iterator.next();
                    if (frg.isVisible()) {
                        visibleFragment = frg;
                        break;
                    }
                }
            }
            if (visibleFragment != null) {
                trans.hide(visibleFragment);
            }
            // A page is added only the first time; later calls reuse the hidden instance, so its
            // state is kept.
            if (!current.isAdded()) {
                trans.add(containerId, current);
            }

            switch (index) {
                case 0:
                    Um.get().eve_showHouse(current.getContext());
                    break;
                case 1:
                    Um.get().eve_showMessage(current.getContext());
                    break;
                case 2:
                    Um.get().eve_showCommunicity(current.getContext());
                    break;
                case 3:
                    Um.get().eve_showFind(current.getContext());
                    break;
                case 4:
                    Um.get().eve_showMore(current.getContext());
                    break;
            }

            trans.show(current);

            trans.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public interface OnTabClickListener {
        boolean onClick(int index);
    }

    public interface OnTabChangedListener {
        void onChange(int index);
    }

    public void setTabSelectListener(OnTabSelectedListener listener) {
        this.mTabSelectListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
    }


    /**
     * Returns the first visible page's index, or -1 when pages is unset, empty or none is visible.
     */
    public int getCurrentShowPosition() {
        if (pages == null || pages.length == 0) {
            return -1;
        }
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].isVisible()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The visible position is read before pages[index] is replaced, since the new fragment is not
     * yet visible. Example: page 2 is visible and setNewFragment(2, f) is called; the old page is
     * hidden and detached, f is stored, and showFragment(2) adds and shows f.
     */
    public void setNewFragment(int index, Fragment newFragment) {
        if (pages != null && pages.length > index) {
            int curShowPosition = getCurrentShowPosition();
            Fragment temp = pages[index];
            if (temp != null && temp.isAdded() && temp.getActivity() != null && !temp.getActivity().isFinishing()) {
                temp.getActivity().getSupportFragmentManager().beginTransaction().hide(temp).detach(temp).commit();
            }

            pages[index] = newFragment;
            if (curShowPosition == index) {
                showFragment(index);
            }
        }
    }

    /**
     * Updates both the tab highlight and the page; setCurrentSelectedTab below switches only the
     * page. Both bounds checks read pages, so initTransition must have run.
     */
    public void setSelectedIndex(int index){
        if(index >= 0 && index < pages.length){
            setSelectedUI(index);
            showFragment(index);
        }
    }

    public void setCurrentSelectedTab(int position) {
        if (position >= 0 && position < pages.length) {
            showFragment(position);
        }
    }
}
