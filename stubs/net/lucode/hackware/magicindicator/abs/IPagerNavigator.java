/* Stand-in for MagicIndicator's IPagerNavigator (not served): what a MagicIndicator shows and feeds page events to. */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Builds its views; called when the indicator takes it. */
    void onAttachToMagicIndicator();
}
