/*
 * Names window animation style resource ids by effect or entry side, so callers pick one by
 * constant; DEFAULT is the scale style.
 */
package com.valvorio.gamebox.myinterface;

import com.valvorio.gamebox.R;

public interface AnimAction {

    /**
     * Zero means no animation style.
     */
    int NO_ANIM = 0;

    /** 缩放动画 */
    int SCALE = R.style.ScaleAnimStyle;
    /** IOS 动画 */
    int IOS = R.style.IOSAnimStyle;
    /** 顶部弹出动画 */
    int TOP = R.style.TopAnimStyle;
    /** 底部弹出动画 */
    int BOTTOM = R.style.BottomAnimStyle;
    /** 左边弹出动画 */
    int LEFT = R.style.LeftAnimStyle;
    /** 右边弹出动画 */
    int RIGHT = R.style.RightAnimStyle;
    /** Toast 默认动画 */
    int TOAST = android.R.style.Animation_Toast;

    /** 默认动画效果 */
    int DEFAULT = SCALE;
}
