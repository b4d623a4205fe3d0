/*
 * Supplies BaseBulletAnimator with one white label and one fade animation per arriving user; the
 * base class, built with the given groups, decides where and when they play.
 */
package luckynumber;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import happy.entity.RoomUserSimpleInfo;
import happy.view.floatView.BaseBulletAnimator;

/**
 * Floats the name and id of a user with a lucky number who enters the room, one after another.
 */
public class LuckyNumberView extends BaseBulletAnimator<RoomUserSimpleInfo> {

    public LuckyNumberView(Context context, ViewGroup... groups) {
        super(context, groups);
    }

    @Override
    protected void init() {
    }

    @Override
    protected View createView(ViewGroup group, RoomUserSimpleInfo user) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        // The label is the nickname, a space, then the uid.
        view.setText(user.nickname + " " + user.uid);
        return view;
    }

    @Override
    protected Animator createAnimator(View view) {
        // Played in sequence: 0.5 s fade-in, then the fade-out waits 3 s and runs 0.5 s, so each
        // label lasts about 4 s.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1).setDuration(500);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0).setDuration(500);
        fadeOut.setStartDelay(3000);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(fadeIn, fadeOut);
        return set;
    }
}
