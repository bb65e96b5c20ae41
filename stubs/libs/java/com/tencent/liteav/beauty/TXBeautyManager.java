// Stand-in for the TRTC SDK's beauty filter settings; it only keeps the chosen style and level.
package com.tencent.liteav.beauty;

public class TXBeautyManager {

    public static final int BEAUTY_STYLE_SMOOTH = 0;

    private int mStyle = BEAUTY_STYLE_SMOOTH;
    private float mLevel;

    public void setBeautyStyle(int style) {
        mStyle = style;
    }

    /** The level is kept within 0..9. */
    public void setBeautyLevel(float level) {
        mLevel = Math.max(0, Math.min(9, level));
    }
}
