/* Stand-in for the XLHRatingBar library (not served by any registry here): makes the view of one
   star and shows its state (2 full, 1 half, 0 empty). */
package com.valvalix.xlhratingbar;

import android.content.Context;
import android.view.ViewGroup;

public interface IRatingView {
    void setCurrentState(int state, int position, int starNums);

    ViewGroup getRatingView(Context context, int position, int starNums);
}
