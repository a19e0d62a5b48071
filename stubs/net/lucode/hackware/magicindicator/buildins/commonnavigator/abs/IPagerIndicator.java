/* Stand-in for MagicIndicator's IPagerIndicator (not served): the mark drawn under the current title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where every title is, after each layout of the strip. */
    void onPositionDataProvide(List<PositionData> dataList);
}
