/*
 * Shared animation style ids: ANIM_DEFAULT (-1) and ANIM_EMPTY (0) are sentinels that no resource
 * id can equal, ANIM_TOAST reuses the platform toast style and the rest point to app styles.
 */
package com.zero.myapplication.action;

import com.zero.myapplication.R;

public interface AnimAction {

    /** 默认的动画效果 */
    int ANIM_DEFAULT = -1;
    /** 没有动画效果 */
    int ANIM_EMPTY = 0;
    /** 缩放动画 */
    int ANIM_SCALE = R.style.ScaleAnimStyle;
    /** 顶部弹出动画 */
    int ANIM_TOP = R.style.TopAnimStyle;
    /** 底部弹出动画 */
    int ANIM_BOTTOM = R.style.BottomAnimStyle;
    /** Toast 动画 */
    int ANIM_TOAST = android.R.style.Animation_Toast;
    /** IOS 动画 */
    int ANIM_IOS = R.style.IOSAnimStyle;
    /** 左侧弹出动画 */
    int ANIM_LEFT = R.style.LeftAnimStyle;
    /** 右侧弹出动画 */
    int ANIM_RIGHT = R.style.RightAnimStyle;
}
