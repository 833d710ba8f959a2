/* Stand-in for the MagicIndicator library (not served by any registry here): a title that reports
   the bounds of its content (the text) within its parent. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
