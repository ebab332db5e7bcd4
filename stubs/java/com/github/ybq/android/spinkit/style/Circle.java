// Stand-in for SpinKit's Circle style (com.github.ybq.android.spinkit.style), written from the
// app's callers (new Circle() as a ProgressBar's indeterminate drawable): twelve dots on a ring,
// the brightest one going round.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float fraction) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dot = radius / 6f;
        for (int i = 0; i < 12; i++) {
            double angle = 2 * Math.PI * i / 12;
            float behind = (fraction - i / 12f + 1f) % 1f;
            canvas.drawCircle(bounds.exactCenterX() + (float) Math.sin(angle) * (radius - dot),
                    bounds.exactCenterY() - (float) Math.cos(angle) * (radius - dot), dot,
                    paint((int) (255 * (1f - behind * 0.85f))));
        }
    }
}
