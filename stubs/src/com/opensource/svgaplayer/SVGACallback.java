// Stand-in for SVGAPlayer-Android 2.6.x (com.github.yyued:SVGAPlayer-Android; not served by any registry here): only the members this app calls, written from its callers.
package com.opensource.svgaplayer;

/** Told how an animation of an SVGAImageView proceeds. */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
