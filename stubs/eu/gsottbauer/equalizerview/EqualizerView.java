// Stand-in for the EqualizerView library (eu.gsottbauer.equalizerview), which no registry serves: a row of bars with the fields and methods MainActivity drives.
package eu.gsottbauer.equalizerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;

public class EqualizerView extends LinearLayout {
    /** The bars, scaled in height about their bottom edge. */
    public final ArrayList<View> c = new ArrayList<>();
    /** The animators of the set being built. */
    public final ArrayList<Animator> d = new ArrayList<>();
    /** The playing set and the stopping set. */
    public AnimatorSet e;
    public AnimatorSet f;
    /** Whether the bars are meant to move. */
    public boolean g;
    /** Duration of the playing set, ms. */
    public int j = 3000;
    /** Whether the bars may step on a thread (p) where animators are off, as in power-save mode. */
    public boolean o = true;
    /** Steps the bars to random heights every 300 ms while g holds. */
    public final Runnable p = () -> {
        Random random = new Random();
        while (g) {
            post(() -> {
                for (View bar : c) bar.setScaleY(0.1f + 0.9f * random.nextFloat());
            });
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
                return;
            }
        }
    };

    public EqualizerView(Context context) { this(context, null); }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, 0xFF888888);
        a.recycle();
        int gap = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 4; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(color);
            bar.setScaleY(0.1f);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            lp.setMargins(gap, 0, gap, 0);
            addView(bar, lp);
            c.add(bar);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (View bar : c) bar.setPivotY(h);
    }

    public void setAnimationDuration(int duration) {
        j = duration;
    }

    /** Drops every bar to 10% height. */
    public void b() {
        post(() -> {
            for (View bar : c) bar.setScaleY(0.1f);
        });
    }

    /** Stops the stepping thread. */
    public void c() {
        g = false;
    }
}
