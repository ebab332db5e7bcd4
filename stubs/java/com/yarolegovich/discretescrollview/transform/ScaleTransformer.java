// Replacement for DiscreteScrollView's ScaleTransformer (library com.yarolegovich.discretescrollview),
// written from AnalysisActivity's new ScaleTransformer.Builder().setMinScale(f).build(): the centred
// item is drawn at full size and an item one place away at minScale, in between in proportion.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {
    private final float minScale;

    private ScaleTransformer(float minScale) {
        this.minScale = minScale;
    }

    // position: the item's distance from the centre in item widths (0 = centred), clamped to 1.
    public void transformItem(View item, float position) {
        float scale = 1f - (1f - minScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /**
     * Only minScale; the real Builder also sets maxScale and pivots.
     */
    public static class Builder {
        private float minScale = 0.8f;

        public Builder setMinScale(float scale) {
            minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(minScale);
        }
    }
}
