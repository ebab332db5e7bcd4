// Stand-in for SpinKit's Wave style (com.github.ybq.android.spinkit.style), written from the app's
// callers (new Wave() as a ProgressBar's indeterminate drawable): five bars whose heights rise and
// fall one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float fraction) {
        float slot = bounds.width() / 5f;
        for (int i = 0; i < 5; i++) {
            double phase = 2 * Math.PI * (fraction - i * 0.1f);
            float scale = 0.4f + 0.6f * (float) (0.5 + 0.5 * Math.sin(phase));
            float half = bounds.height() * scale / 2f;
            float left = bounds.left + slot * i + slot * 0.15f;
            canvas.drawRect(left, bounds.exactCenterY() - half, left + slot * 0.7f,
                    bounds.exactCenterY() + half, paint(255));
        }
    }
}
