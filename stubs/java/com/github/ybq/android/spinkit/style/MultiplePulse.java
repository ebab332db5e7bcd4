// Stand-in for SpinKit's MultiplePulse style (com.github.ybq.android.spinkit.style), written from
// the app's callers (new MultiplePulse() as a ProgressBar's indeterminate drawable): three
// staggered discs that grow from the centre and fade out.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class MultiplePulse extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float fraction) {
        float maxRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        for (int i = 0; i < 3; i++) {
            float f = (fraction + i / 3f) % 1f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), maxRadius * f,
                    paint((int) (255 * (1f - f))));
        }
    }
}
