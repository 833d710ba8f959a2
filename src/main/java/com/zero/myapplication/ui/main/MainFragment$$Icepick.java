/*
 * Saves and restores MainFragment's bannerBean field through Icepick's Injector.Helper, so the
 * banner data survives in the fragment's saved Bundle.
 */
package com.zero.myapplication.ui.main;

import android.os.Bundle;

import com.zero.myapplication.bean.BannerBean;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MainFragment$$Icepick<T extends MainFragment> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.zero.myapplication.ui.main.MainFragment$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // A null bundle means there is no saved state, so neither this field nor the parent
        // injector chain is restored.
        if (state == null) return;
        target.bannerBean = H.getSerializable(state, "bannerBean");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putSerializable(state, "bannerBean", target.bannerBean);
    }
}
