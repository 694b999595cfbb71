// Stand-in (stubs/): see README, "Stand-ins".
package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in (stubs/) for the video engine's canvas: the view that shows one uid's video.
 */
public class VideoCanvas {
    public static final int RENDER_MODE_FIT = 2;

    public final View view;
    public final int renderMode;
    public final int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
