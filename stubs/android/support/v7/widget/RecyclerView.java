// Stand-in for the support library's android.support.v7.widget.RecyclerView (recyclerview-v7 28): shows one item view per adapter item, created and bound through the adapter and placed by the layout manager; views are not recycled.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Keeps one ViewHolder per adapter item in mHolders, in the same order as the children.
 * Notifications only shift mHolders and mark holders for rebinding; consumeUpdates then creates,
 * binds, adds and removes views during measure or layout. Unlike the library's RecyclerView, it
 * never recycles or scrolls: every item gets its own child view, the layout manager stacks all
 * rows at full height, and no item animations run.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    Adapter mAdapter;
    LayoutManager mLayout;
    ItemAnimator mItemAnimator = new DefaultItemAnimator();
    final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    final State mState = new State();
    final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final AdapterDataObserver mObserver = new RecyclerViewDataObserver();
    private boolean mDirty;
    private boolean mConsuming;
    private boolean mChangedWhileConsuming;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        removeAllHolders();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        markDataSetChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout
                        + " is already attached to a RecyclerView: " + layout.mRecyclerView);
            }
            layout.mRecyclerView = this;
        }
        markDataSetChanged();
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public ViewHolder getChildViewHolder(View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        return ((LayoutParams) child.getLayoutParams()).mViewHolder;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder holder : mHolders) {
            if (holder != null && holder.mPosition == position && holder.itemView.getParent() == this) {
                return holder;
            }
        }
        return null;
    }

    private void detachHolder(ViewHolder holder) {
        holder.mOwnerRecyclerView = null;
        holder.mPosition = NO_POSITION;
        if (holder.itemView.getParent() == this) {
            removeView(holder.itemView);
        }
    }

    private void removeAllHolders() {
        for (ViewHolder holder : mHolders) {
            if (holder != null) {
                detachHolder(holder);
            }
        }
        mHolders.clear();
        removeAllViews();
    }

    private void markDirty() {
        mDirty = true;
        requestLayout();
        invalidate();
    }

    void markDataSetChanged() {
        // This guard and the ones in the three range methods record a notification that arrives
        // during consumeUpdates, for example from onBindViewHolder, and answer it afterwards with
        // a full rebind, whereas the library's RecyclerView throws IllegalStateException for a
        // notification while it is computing a layout.
        if (mConsuming) {
            mChangedWhileConsuming = true;
            return;
        }
        for (ViewHolder holder : mHolders) {
            if (holder != null) {
                holder.markChanged();
            }
        }
        markDirty();
    }

    void itemRangeChanged(int positionStart, int itemCount) {
        if (mConsuming) {
            mChangedWhileConsuming = true;
            return;
        }
        for (int i = positionStart; i < positionStart + itemCount && i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            if (holder != null) {
                holder.markChanged();
            }
        }
        markDirty();
    }

    void itemRangeInserted(int positionStart, int itemCount) {
        if (mConsuming) {
            mChangedWhileConsuming = true;
            return;
        }
        int start = Math.min(positionStart, mHolders.size());
        for (int i = 0; i < itemCount; i++) {
            mHolders.add(start, null);
        }
        markDirty();
    }

    void itemRangeRemoved(int positionStart, int itemCount) {
        if (mConsuming) {
            mChangedWhileConsuming = true;
            return;
        }
        for (int i = 0; i < itemCount && positionStart < mHolders.size(); i++) {
            ViewHolder removed = mHolders.remove(positionStart);
            if (removed != null) {
                detachHolder(removed);
            }
        }
        markDirty();
    }

    private ViewHolder createHolder(int type) {
        ViewHolder holder = mAdapter.onCreateViewHolder(this, type);
        if (holder.itemView.getParent() != null) {
            throw new IllegalStateException("ViewHolder views must not be attached when"
                    + " created. Ensure that you are not passing 'true' to the attachToRoot"
                    + " parameter of LayoutInflater.inflate(..., boolean attachToRoot)");
        }
        holder.mItemViewType = type;
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        LayoutParams rvLayoutParams;
        if (lp == null) {
            rvLayoutParams = (LayoutParams) generateDefaultLayoutParams();
        } else if (!checkLayoutParams(lp)) {
            rvLayoutParams = (LayoutParams) generateLayoutParams(lp);
        } else {
            rvLayoutParams = (LayoutParams) lp;
        }
        rvLayoutParams.mViewHolder = holder;
        holder.itemView.setLayoutParams(rvLayoutParams);
        return holder;
    }

    /**
     * Brings the item views in line with the adapter: the notifications only mark what changed,
     * since positions are final only once every notification of an update has arrived.
     */
    @SuppressWarnings("unchecked")
    void consumeUpdates() {
        if (!mDirty || mAdapter == null || mLayout == null) {
            return;
        }
        mDirty = false;
        mConsuming = true;
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            ViewHolder removed = mHolders.remove(mHolders.size() - 1);
            if (removed != null) {
                detachHolder(removed);
            }
        }
        while (mHolders.size() < count) {
            mHolders.add(null);
        }
        for (int i = 0; i < count; i++) {
            ViewHolder holder = mHolders.get(i);
            int type = mAdapter.getItemViewType(i);
            if (holder != null && holder.mItemViewType != type) {
                detachHolder(holder);
                holder = null;
            }
            if (holder == null) {
                holder = createHolder(type);
                mHolders.set(i, holder);
                holder.markChanged();
            }
            holder.mOwnerRecyclerView = this;
            holder.mPosition = i;
            if (holder.mNeedsBind) {
                holder.mNeedsBind = false;
                mAdapter.onBindViewHolder(holder, i);
            }
            View itemView = holder.itemView;
            if (getChildAt(i) != itemView) {
                if (itemView.getParent() == this) {
                    removeViewInLayout(itemView);
                }
                addViewInLayout(itemView, i, itemView.getLayoutParams(), true);
            }
        }
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        mConsuming = false;
        if (mChangedWhileConsuming) {
            mChangedWhileConsuming = false;
            markDataSetChanged();
            consumeUpdates();
        }
    }

    /**
     * Recomputes every decoration's offsets on each call, whereas the library's RecyclerView
     * caches a child's insets until they are marked dirty.
     */
    Rect getItemDecorInsetsForChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        insets.set(0, 0, 0, 0);
        Rect tmp = new Rect();
        for (ItemDecoration decoration : mItemDecorations) {
            tmp.set(0, 0, 0, 0);
            decoration.getItemOffsets(tmp, child, this, mState);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        consumeUpdates();
        mLayout.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout != null) {
            if (mDirty) {
                consumeUpdates();
                mLayout.onMeasure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            }
            mLayout.layoutChildren();
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Always WRAP_CONTENT both ways, whereas the library's RecyclerView asks its layout
        // manager for default params and throws IllegalStateException when none is set.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            markDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            itemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            itemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            itemRangeRemoved(positionStart, itemCount);
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = -1;
        RecyclerView mOwnerRecyclerView;
        boolean mNeedsBind;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Returns the position set by the last consumeUpdates, so after an insert or removal that
         * has not yet been laid out it can be stale; the library's getAdapterPosition applies
         * pending updates first, or gives NO_POSITION after notifyDataSetChanged.
         */
        public final int getAdapterPosition() {
            if (mOwnerRecyclerView == null) {
                return NO_POSITION;
            }
            return mPosition;
        }

        void markChanged() {
            mNeedsBind = true;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            mObservable.notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            mObservable.notifyItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            mObservable.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    static class AdapterDataObservable {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        void registerObserver(AdapterDataObserver observer) {
            if (observer == null) {
                throw new IllegalArgumentException("The observer is null.");
            }
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        void unregisterObserver(AdapterDataObserver observer) {
            int index = mObservers.indexOf(observer);
            if (index == -1) {
                throw new IllegalStateException("Observer " + observer + " was not registered.");
            }
            mObservers.remove(index);
        }

        void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
            }
        }

        void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        private int[] mRowTops = new int[0];

        abstract int getSpanCount();

        /**
         * Measures every child and sizes the RecyclerView to hold all rows, whereas the library's
         * layout managers lay out only the views that fit and scroll to the rest.
         */
        void onMeasure(int widthSpec, int heightSpec) {
            RecyclerView rv = mRecyclerView;
            int horizontalPadding = rv.getPaddingLeft() + rv.getPaddingRight();
            int spans = getSpanCount();
            boolean widthKnown = MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED;
            int spanWidth = widthKnown ? Math.max(0, MeasureSpec.getSize(widthSpec) - horizontalPadding) / spans : 0;

            int childCount = rv.getChildCount();
            int rows = (childCount + spans - 1) / spans;
            mRowTops = new int[rows + 1];
            int height = 0;
            int maxRowWidth = 0;
            for (int row = 0; row < rows; row++) {
                mRowTops[row] = height;
                int rowHeight = 0;
                int rowWidth = 0;
                for (int span = 0; span < spans && row * spans + span < childCount; span++) {
                    View child = rv.getChildAt(row * spans + span);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    Rect insets = rv.getItemDecorInsetsForChild(child);
                    int horizontalInsets = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                    int verticalInsets = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                    int childWidthSpec = widthKnown
                            ? getChildMeasureSpec(MeasureSpec.makeMeasureSpec(spanWidth, MeasureSpec.EXACTLY),
                            horizontalInsets, lp.width)
                            : scrollingChildSpec(lp.width);
                    child.measure(childWidthSpec, scrollingChildSpec(lp.height));
                    rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + verticalInsets);
                    rowWidth += child.getMeasuredWidth() + horizontalInsets;
                }
                height += rowHeight;
                maxRowWidth = Math.max(maxRowWidth, rowWidth);
            }
            mRowTops[rows] = height;

            int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(widthSpec)
                    : resolveSize(maxRowWidth + horizontalPadding, widthSpec);
            rv.setMeasuredDimension(width,
                    resolveSize(height + rv.getPaddingTop() + rv.getPaddingBottom(), heightSpec));
        }

        private static int scrollingChildSpec(int childDimension) {
            if (childDimension >= 0) {
                return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
            }
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        void layoutChildren() {
            RecyclerView rv = mRecyclerView;
            int spans = getSpanCount();
            int spanWidth = (rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()) / spans;
            for (int index = 0; index < rv.getChildCount(); index++) {
                View child = rv.getChildAt(index);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                Rect insets = lp.mDecorInsets;
                int row = index / spans;
                int rowTop = row < mRowTops.length ? mRowTops[row] : 0;
                int left = rv.getPaddingLeft() + (index % spans) * spanWidth + insets.left + lp.leftMargin;
                int top = rv.getPaddingTop() + rowTop + insets.top + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }

    public abstract static class ItemAnimator {
        private long mChangeDuration = 250;

        /**
         * The duration is only stored, since this stub runs no item animations, whereas the
         * library's animators use it for change animations.
         */
        public void setChangeDuration(long changeDuration) {
            mChangeDuration = changeDuration;
        }
    }
}
