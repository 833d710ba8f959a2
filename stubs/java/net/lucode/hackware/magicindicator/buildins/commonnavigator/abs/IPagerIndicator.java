/* Stand-in for the MagicIndicator library (not served by any registry here): the mark under the
   selected title; it is given the title views to place itself. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onTitlesProvided(List<View> titles);
}
