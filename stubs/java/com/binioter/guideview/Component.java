/* Stand-in for the GuideView library (not served by any registry here): a piece of a guide overlay
   (a tip), placed on one side of the highlighted view. */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    int CIRCLE = 0;
    int ROUNDRECT = 1;

    View getView(LayoutInflater inflater);

    /** The side of the highlighted view the piece goes on (ANCHOR_*). */
    int getAnchor();

    /** How the piece lines up along that side (FIT_*). */
    int getFitPosition();

    /** In dp. */
    int getXOffset();

    /** In dp. */
    int getYOffset();
}
