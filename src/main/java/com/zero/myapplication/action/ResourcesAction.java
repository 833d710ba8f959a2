/*
 * Resource and system-service helpers for any class that supplies a Context through the single
 * abstract getContext(). Drawables, colors and services go through ContextCompat; the formatted
 * getString goes through Resources, filling format placeholders from formatArgs.
 */
package com.zero.myapplication.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public interface ResourcesAction {

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    default String getString(@StringRes int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    default <S> S getSystemService(Class<S> serviceClass){
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }

    /**
     * The only method implementors must write; every default above calls it on each use, so it
     * must not return null.
     */
    Context getContext();
}
