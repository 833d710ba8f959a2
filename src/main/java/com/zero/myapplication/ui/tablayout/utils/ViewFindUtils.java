/*
 * Finds child views by id, optionally caching each lookup in a SparseArray kept as the parent
 * view's tag.
 */
package com.zero.myapplication.ui.tablayout.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {

    /**
     * Repeat calls reuse the stored child; a tag of any other type makes the cast throw.
     */
    public static <T extends View> T hold(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
