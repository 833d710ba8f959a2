/*
 * Persists and restores three PostilPhotoActivity fields through a Bundle, under keys prefixed
 * with this class's name. resultBean goes through the ImgKeyBundle bundler registered in BUNDLERS,
 * while the two ints are stored directly. save writes the superclass state first. restore does
 * nothing on a null bundle and restores the superclass state last.
 */
package com.zero.myapplication.ui.teacher.postil;

import android.os.Bundle;

import com.zero.myapplication.bean.bundle.ImgKeyBundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PostilPhotoActivity$$Icepick<T extends PostilPhotoActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  static {
    BUNDLERS.put("resultBean", new ImgKeyBundle());
  }
  private static final Injector.Helper H = new Injector.Helper("com.zero.myapplication.ui.teacher.postil.PostilPhotoActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.resultBean = H.getWithBundler(state, "resultBean");
    target.task_id = H.getInt(state, "task_id");
    target.img_id = H.getInt(state, "img_id");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "resultBean", target.resultBean);
    H.putInt(state, "task_id", target.task_id);
    H.putInt(state, "img_id", target.img_id);
  }
}
