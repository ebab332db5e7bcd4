// Replacement for DiscreteScrollView (library com.yarolegovich.discretescrollview), written from
// AnalysisActivity's calls: setOrientation, addOnItemChangedListener, setAdapter (an
// InfiniteScrollAdapter), setItemTransitionTimeMillis and setItemTransformer (a ScaleTransformer).
// A RecyclerView with a horizontal LinearLayoutManager and a PagerSnapHelper: one item is centred at
// a time, and when a scroll settles on another item the OnItemChangedListeners are told (not for
// the item shown first).
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener {
        void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layoutManager;
    private final List<OnItemChangedListener> listeners = new ArrayList<>();
    private ScaleTransformer transformer;
    private int transitionTimeMillis = 150;
    private int currentPosition = NO_POSITION;
    private int positionToCentre = NO_POSITION;

    private final PagerSnapHelper snapHelper = new PagerSnapHelper() {
        // A fling ends on the next item in transitionTimeMillis.
        @Override
        protected SmoothScroller createScroller(@NonNull LayoutManager manager) {
            final PagerSnapHelper helper = this;
            return new LinearSmoothScroller(getContext()) {
                @Override
                protected void onTargetFound(View targetView, State state, Action action) {
                    int[] distance = helper.calculateDistanceToFinalSnap(layoutManager, targetView);
                    action.update(distance[0], distance[1], transitionTimeMillis, new DecelerateInterpolator());
                }
            };
        }
    };

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyTransformer();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    reportCurrentItem();
                }
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        // The orientation argument is ignored and the layout always stays horizontal.
        // DiscreteScrollView's own setOrientation hands the orientation to its layout manager,
        // which also scrolls vertically for DSVOrientation.VERTICAL.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) {
        listeners.add(listener);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    /**
     * Only a ScaleTransformer is accepted here, whereas DiscreteScrollView's setItemTransformer
     * takes any DiscreteScrollItemTransformer.
     */
    public void setItemTransformer(ScaleTransformer itemTransformer) {
        transformer = itemTransformer;
        applyTransformer();
    }

    // The item scrolled to becomes the current one and is centred once laid out.
    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        positionToCentre = position;
        super.scrollToPosition(position);
    }

    // A snap after a drag also takes transitionTimeMillis.
    @Override
    public void smoothScrollBy(int dx, int dy) {
        super.smoothScrollBy(dx, dy, null, transitionTimeMillis);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View item = positionToCentre == NO_POSITION ? null : layoutManager.findViewByPosition(positionToCentre);
        if (item != null) {
            positionToCentre = NO_POSITION;
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, item);
            scrollBy(distance[0], distance[1]);
        }
        applyTransformer();
    }

    private void reportCurrentItem() {
        View item = snapHelper.findSnapView(layoutManager);
        if (item == null) {
            return;
        }
        int position = layoutManager.getPosition(item);
        if (position != currentPosition) {
            currentPosition = position;
            for (OnItemChangedListener listener : listeners) {
                listener.onCurrentItemChanged(getChildViewHolder(item), position);
            }
        }
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0) {
                float childCentre = (child.getLeft() + child.getRight()) / 2f;
                transformer.transformItem(child, (childCentre - centre) / child.getWidth());
            }
        }
    }
}
