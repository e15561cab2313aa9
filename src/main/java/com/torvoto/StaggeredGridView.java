/*
 * ViewGroup that places adapter items in colCount equal columns, each new item going under the
 * column whose bottom is smallest, and scrolls the whole content with scrollTo. Every layout pass
 * recycles the item views, binds all items again from position 0 and records each placement in
 * layoutRecords; views added without a grid position are stacked full-width below the items. Touch
 * handling turns drags into scrollContentBy calls and taps into item clicks through posted
 * runnables. Reaching the bottom calls the load-more listener once per item count.
 */
package com.torvoto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.Arrays;

/**
 * A vertically scrolling grid of columns in which each cell keeps its own height and goes into the
 * shortest column. A footer view spans all columns; when the grid is scrolled to its end it asks
 * its load-more listener for more items.
 */
public class StaggeredGridView extends ViewGroup {

    /** True while more items are being appended at the end of the grid. */
    static boolean appendMode;
    /** True from the moment more items are asked for until they arrive. */
    static boolean loadingMore;

    /**
     * When a footer view is set before setAdapter, this holds the HeaderFooterAdapter wrapper
     * rather than the caller's adapter, so counts and positions come from the wrapper.
     */
    ListAdapter adapter;
    /**
     * Read again from the adapter at every layout pass; scrollContentBy compares it with the count
     * at the last load-more request.
     */
    int itemCount;
    /**
     * Reset to 0 by every layout pass, since all items are bound each time.
     */
    int firstPosition;
    long firstItemId = -1;
    int itemMargin;
    /**
     * Always at least 1 once set through setColumnCount, which also reallocates both column arrays
     * to this size.
     */
    int colCount = 2;
    int[] itemTops = new int[colCount];
    /**
     * Bottom edge of each column in content pixels, top padding included; the next normal item
     * goes under the smallest entry.
     */
    int[] itemBottoms = new int[colCount];
    int[] savedOffsets;
    /**
     * Set by setAdapter. A layout pass that sees it lifts a preceding clearContent, then resets
     * it.
     */
    boolean dataChanged;
    boolean hasStableIds;
    /**
     * One record per laid-out position, keyed by position and rewritten on every pass; only
     * clearContent empties it.
     */
    final SparseArray<LayoutRecord> layoutRecords = new SparseArray<LayoutRecord>();
    /**
     * Holds removed item views by view type so that getView can reuse them as convertView.
     */
    final RecycleBin recycler = new RecycleBin(this);
    /**
     * 6 is the value this class uses when no touch is active. ACTION_DOWN sets 3, a drag sets 1,
     * and a release while the value is 3 to 5 over an item leads to a click.
     */
    int touchMode = 6;
    /**
     * Adapter position under the finger at ACTION_DOWN, or -1 when the touch hit no item.
     */
    int motionPosition = -1;
    Drawable selector;
    LongPressRunnable pendingCheckForLongPress;

    /**
     * Registered with the current adapter and unregistered before another adapter replaces it.
     */
    private final StaggeredGridDataObserver observer = new StaggeredGridDataObserver(this);
    private final Rect selectorRect = new Rect();
    /**
     * Distance in pixels a finger must move before a touch counts as a drag, both when
     * intercepting and when handling touches.
     */
    private final int touchSlop;
    private boolean drawSelectorOnTop;
    /**
     * Takes effect only at the next setAdapter, which wraps the adapter around it.
     */
    private View footerView;
    private LayoutCallback loadMoreListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean contentCleared;
    /** The item count when more items were last asked for: the grid asks again only once the last ask brought some. */
    private int askedAt = -1;
    /**
     * Total content height including bottom padding, from the last layout pass; scrolling is
     * clamped to this value minus the view height.
     */
    private int contentBottom;
    /**
     * Y of the last event that moved the content, in view coordinates; drags are measured from it.
     */
    private float lastMotionY;
    private PendingPressRunnable pendingCheckForTap;
    private PerformItemClickRunnable performClick;
    /**
     * Set by performLongPress just before a context menu is requested, and returned by
     * getContextMenuInfo.
     */
    private ContextMenu.ContextMenuInfo contextMenuInfo;

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without XML attributes the defaults stay: two columns, no item margin, and the selector
        // drawn under the children.
        if (attrs != null) {
            TypedArray values = context.obtainStyledAttributes(attrs, com.selretro.library.R.styleable.StaggeredGridView);
            setColumnCount(values.getInteger(com.selretro.library.R.styleable.StaggeredGridView_numColumns, 2));
            drawSelectorOnTop = values.getBoolean(com.selretro.library.R.styleable.StaggeredGridView_drawSelectorOnTop, false);
            itemMargin = values.getDimensionPixelSize(com.selretro.library.R.styleable.StaggeredGridView_itemMargin, 0);
            values.recycle();
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The list selector becomes the press highlight. Setting the callback lets the drawable
        // ask this view to redraw, which verifyDrawable accepts.
        selector = getResources().getDrawable(android.R.drawable.list_selector_background, null);
        selector.setCallback(this);
        setWillNotDraw(false);
    }

    private void setColumnCount(int count) {
        // A count below 1 becomes 1, so 0 gives a single column; both arrays are reallocated to
        // the new size.
        colCount = Math.max(1, count);
        itemTops = new int[colCount];
        itemBottoms = new int[colCount];
    }

    public void setItemMargin(int margin) {
        itemMargin = margin;
        // Takes effect at the next layout pass, which recomputes every column width and position.
        requestLayout();
    }

    public void setFooterView(View view) {
        // Must be set before setAdapter, since the footer is only wrapped in when an adapter is
        // set.
        footerView = view;
    }

    public void setOnLoadmoreListener(LayoutCallback listener) {
        loadMoreListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            // The old adapter stops notifying this view before the content is cleared.
            adapter.unregisterDataSetObserver(observer);
        }
        clearContent();
        // A footer is wrapped in only when both it and a non-null adapter exist; otherwise the
        // given adapter is used as it is.
        adapter = listAdapter == null || footerView == null ? listAdapter : new HeaderFooterAdapter(null, footerView, listAdapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            // The view-type count from the new adapter is set before any scrap view is stored.
            recycler.setViewTypeCount(adapter.getViewTypeCount());
            hasStableIds = adapter.hasStableIds();
            itemCount = adapter.getCount();
        } else {
            itemCount = 0;
        }
        // clearContent set contentCleared to true; resetting it here, with dataChanged set, makes
        // the next layout bind every item again.
        contentCleared = false;
        dataChanged = true;
        requestLayout();
    }

    /** Asks for the next items: the grid appends what arrives. */
    public void startLoadMore() {
        // Both flags are static and shared by every StaggeredGridView. While loadingMore is true,
        // scrollContentBy makes no further load-more request.
        appendMode = true;
        loadingMore = true;
    }

    /** Leaves append mode, so that the next change lays the grid out anew. */
    public void resetLayoutState() {
        appendMode = false;
    }

    /** Removes every cell; views added afterwards stay until the data changes. */
    public void clearContent() {
        // Positioned cells go to the recycle bin before removal so their views can be reused;
        // views without a position are removed without recycling.
        recycleAllViews();
        removeAllViewsInLayout();
        layoutRecords.clear();
        firstPosition = 0;
        firstItemId = -1;
        Arrays.fill(itemTops, 0);
        Arrays.fill(itemBottoms, 0);
        // While this is true, layoutChildren binds no items; only a pass that sees dataChanged
        // lifts it.
        contentCleared = true;
        dataChanged = false;
        // Scrolling returns to the top, since the old content height no longer applies.
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    protected int getWindowAttachCount() {
        // Declaring the method here makes it callable from other classes in this package; it
        // returns the platform value unchanged.
        return super.getWindowAttachCount();
    }

    void recycleAllViews() {
        // Walks the children from last to first, so removing one does not shift the indexes still
        // to be visited. Only children with a position of 0 or more are recycled; the rest stay
        // attached.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (((GridLayoutParams) child.getLayoutParams()).position >= 0) {
                recycler.addScrapView(child);
                removeViewInLayout(child);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes as they are, whatever the mode; children are measured in
        // layoutChildren instead.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every layout pass, changed or not, binds all items again.
        layoutChildren(changed);
    }

    /** Lays every cell out again: each into the shortest column, the footer and added views across all. */
    void layoutChildren(boolean force) {
        // A pass after new data ends a clearContent; without new data, a cleared grid stays empty.
        if (dataChanged) {
            contentCleared = false;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Splits the padded width, less the gaps between columns, into equal columns. For example,
        // width 700, margin 10 and 2 columns give (700 - 10) / 2 = 345, and integer division drops
        // any remainder.
        int columnWidth = (width - itemMargin * (colCount - 1)) / colCount;
        // Children with a negative position were added directly rather than through the adapter.
        // They are collected here so they can be laid out below the items, and they keep their
        // place in the child list.
        View[] extra = new View[getChildCount()];
        int extras = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (((GridLayoutParams) getChildAt(i).getLayoutParams()).position < 0) {
                extra[extras++] = getChildAt(i);
            }
        }
        recycleAllViews();
        // Both arrays start at the top padding, so the childTop check below adds no margin above
        // the first row.
        Arrays.fill(itemTops, getPaddingTop());
        Arrays.fill(itemBottoms, getPaddingTop());
        itemCount = adapter == null ? 0 : adapter.getCount();
        int count = contentCleared ? 0 : itemCount;
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            // A negative view type, such as Adapter.IGNORE_ITEM_VIEW_TYPE, gets no scrap view and
            // is built fresh.
            View scrap = type < 0 ? null : recycler.getScrapView(type);
            View child = adapter.getView(position, scrap, this);
            // A view still attached elsewhere is detached first, because addViewInLayout throws
            // for a view that already has a parent.
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            // Only with the wrapper: any type below HeaderFooterAdapter.WRAPPED_VIEW_TYPE_OFFSET
            // is taken as one of the wrapper's own views, such as the footer, and spans every
            // column.
            boolean full = adapter instanceof HeaderFooterAdapter && type < HeaderFooterAdapter.WRAPPED_VIEW_TYPE_OFFSET;
            GridLayoutParams params = gridParams(child);
            params.position = position;
            params.viewType = type;
            params.span = full ? colCount : 1;
            // A full-width item reports column 0; a normal item takes the column with the smallest
            // bottom.
            int column = shortestColumn(full);
            params.column = column;
            int childWidth = full ? width : columnWidth;
            addViewInLayout(child, -1, params, true);
            // The width is exact. The height is exact when the params give a fixed height;
            // otherwise it is unbounded, so the item picks its own height.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightSpec(params));
            // A full-width item starts below the lowest column: bottoms 300 and 420 with margin 10
            // give a top of 430. Its bottom then becomes the bottom of every column.
            int childTop = full ? max(itemBottoms) : itemBottoms[column];
            // The margin is added only when something already sits above, so items in the first
            // row start right at the top padding.
            childTop += childTop > getPaddingTop() ? itemMargin : 0;
            int childLeft = getPaddingLeft() + (full ? 0 : column * (columnWidth + itemMargin));
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + child.getMeasuredHeight());
            for (int c = full ? 0 : column; c < (full ? colCount : column + 1); c++) {
                itemBottoms[c] = childTop + child.getMeasuredHeight();
            }
            LayoutRecord record = new LayoutRecord();
            record.position = position;
            record.column = column;
            record.columnSpan = params.span;
            record.fullSpan = full;
            record.height = child.getMeasuredHeight();
            record.top = childTop;
            record.bottom = childTop + record.height;
            record.itemId = adapter.getItemId(position);
            layoutRecords.put(position, record);
        }
        // Directly added views stack full-width, starting at the lowest column bottom, each under
        // the previous one with no margin between them.
        int bottom = max(itemBottoms);
        for (int i = 0; i < extras; i++) {
            View child = extra[i];
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec(child.getLayoutParams()));
            child.layout(getPaddingLeft(), bottom, getPaddingLeft() + width, bottom + child.getMeasuredHeight());
            bottom += child.getMeasuredHeight();
        }
        // Bounds scrolling: with 1500 pixels of content and a 1000-pixel-high view, the scroll
        // stays between 0 and 500.
        contentBottom = bottom + getPaddingBottom();
        firstPosition = 0;
        firstItemId = itemCount > 0 ? adapter.getItemId(0) : -1;
        dataChanged = false;
        // Keeps the current scroll when it is still in range; content shorter than the view clamps
        // the scroll to 0.
        scrollTo(0, Math.max(0, Math.min(getScrollY(), contentBottom - getHeight())));
    }

    /**
     * Reuses GridLayoutParams already on the view; other params go through the
     * GridLayoutParams(params) constructor, and missing ones become a WRAP_CONTENT default.
     */
    private GridLayoutParams gridParams(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params instanceof GridLayoutParams) {
            return (GridLayoutParams) params;
        }
        return params == null ? new GridLayoutParams(LayoutParams.WRAP_CONTENT) : new GridLayoutParams(params);
    }

    private static int heightSpec(ViewGroup.LayoutParams params) {
        return params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private int shortestColumn(boolean full) {
        int column = 0;
        // A strict less-than keeps the leftmost of equal columns. When full is true the loop does
        // not run and 0 is returned.
        for (int c = 1; !full && c < colCount; c++) {
            if (itemBottoms[c] < itemBottoms[column]) {
                column = c;
            }
        }
        return column;
    }

    private static int max(int[] values) {
        // Starts at 0, so the result is never below 0 even for an empty array.
        int max = 0;
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    @Override
    protected GridLayoutParams generateDefaultLayoutParams() {
        GridLayoutParams params = new GridLayoutParams(LayoutParams.WRAP_CONTENT);
        // A position of -1 marks a view added directly: layoutChildren stacks it below the items,
        // and the touch lookup ignores it.
        params.position = -1;
        return params;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Params of any other type are converted through generateLayoutParams when a view is
        // added.
        return params instanceof GridLayoutParams;
    }

    @Override
    protected GridLayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        GridLayoutParams grid = new GridLayoutParams(params);
        grid.position = -1;
        return grid;
    }

    /** Scrolls the content by the given pixels within its bounds; at the end it asks for more items. */
    public void scrollContentBy(int dy) {
        // The target is clamped between 0 and the content bottom minus the view height. For
        // example, scrollY 450, dy 100, content 1500 and height 1000 give 500.
        int target = Math.max(0, Math.min(getScrollY() + dy, contentBottom - getHeight()));
        scrollTo(0, target);
        // A request is made only at the bottom, with a listener set, when not already loading, and
        // when the item count differs from the last request. Content shorter than the view counts
        // as being at the bottom on any scroll. askedAt and loadingMore are set before the call,
        // so a listener that scrolls again does not trigger a second request.
        if (target >= contentBottom - getHeight() && loadMoreListener != null && !loadingMore && itemCount != askedAt) {
            askedAt = itemCount;
            loadingMore = true;
            loadMoreListener.onLayoutChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // lastMotionY is left alone on moves here, so the slop is measured from the down
            // point.
            lastMotionY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The gesture is taken from the children only once a move passes touchSlop; everything
            // else stays with them.
            return Math.abs(event.getY() - lastMotionY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                // The scroll offset is added because children are laid out in content coordinates.
                motionPosition = positionAt((int) event.getX(), (int) event.getY() + getScrollY());
                touchMode = 3;
                // The tap check is created once and reused; it runs after the tap timeout unless a
                // move or a cancel removes it.
                if (pendingCheckForTap == null) {
                    pendingCheckForTap = new PendingPressRunnable(this);
                }
                postDelayed(pendingCheckForTap, ViewConfiguration.getTapTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up, which scrolls the content down.
                int dy = (int) (lastMotionY - event.getY());
                // Once a drag has started, every later move scrolls, even below the slop. Before
                // that, lastMotionY does not change, so small moves add up until they pass the
                // slop.
                if (touchMode == 1 || Math.abs(dy) > touchSlop) {
                    cancelPress();
                    touchMode = 1;
                    scrollContentBy(dy);
                    lastMotionY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Both pending checks are removed on release, so neither the tap check nor a long
                // press fires afterwards.
                if (touchMode >= 3 && touchMode <= 5 && motionPosition >= 0) {
                    removeCallbacks(pendingCheckForTap);
                    removeCallbacks(pendingCheckForLongPress);
                    if (performClick == null) {
                        performClick = new PerformItemClickRunnable(this);
                    }
                    performClick.tapPosition = motionPosition;
                    performClick.recordAttachCount();
                    // The child index is taken as the position minus firstPosition. If no child is
                    // at that index, there is no pressed feedback and nothing is posted.
                    View child = getChildAt(motionPosition - firstPosition);
                    if (child != null) {
                        child.setPressed(true);
                        setPressed(true);
                        // PressResetRunnable receives the child and performClick, and runs after
                        // the pressed-state duration.
                        postDelayed(new PressResetRunnable(this, child, performClick), ViewConfiguration.getPressedStateDuration());
                    }
                } else {
                    touchMode = 6;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelPress();
                touchMode = 6;
                return true;
            default:
                // Every touch event is consumed, so none reaches views behind the grid.
                return true;
        }
    }

    private void cancelPress() {
        // Clears both pending checks, plus the pressed state of the grid and of the child at the
        // touch position.
        removeCallbacks(pendingCheckForTap);
        removeCallbacks(pendingCheckForLongPress);
        setPressed(false);
        View child = getChildAt(motionPosition - firstPosition);
        if (child != null) {
            child.setPressed(false);
        }
    }

    private int positionAt(int x, int y) {
        // The coordinates are content pixels. Only positioned children are tested, the first hit
        // wins, and -1 means no item was hit.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = ((GridLayoutParams) child.getLayoutParams()).position;
            if (position >= 0 && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return position;
            }
        }
        return -1;
    }

    boolean performItemClick(View view, int position, long id) {
        // The click sound plays first. The item listener takes priority; without one, the view's
        // own click listener runs, and the result is false when the view has none.
        playSoundEffect(SoundEffectConstants.CLICK);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return view.hasOnClickListeners() && view.performClick();
    }

    boolean performLongPress(View view, int position, long id) {
        // A long-click listener that returns false falls back to a context menu. The menu info is
        // stored first, because building the menu reads it through getContextMenuInfo.
        if (onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(this, view, position, id)) {
            return true;
        }
        contextMenuInfo = new ListContextMenuInfo(view, position, id);
        return showContextMenuForChild(this);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    void positionSelector(int position, View view) {
        // Only the view's bounds are kept; invalidate redraws the grid so drawSelector can paint
        // the highlight while it is pressed.
        selectorRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (selector != null) {
            // The selector follows the grid's pressed state and its other drawable states.
            selector.setState(getDrawableState());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the selector lets its invalidation redraw this view.
        return who == selector || super.verifyDrawable(who);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // drawSelectorOnTop decides whether the highlight is drawn under or over the children.
        if (!drawSelectorOnTop) {
            drawSelector(canvas);
        }
        super.dispatchDraw(canvas);
        if (drawSelectorOnTop) {
            drawSelector(canvas);
        }
    }

    private void drawSelector(Canvas canvas) {
        // Drawn only while the grid itself is pressed and after positionSelector has given it a
        // non-empty area.
        if (selector != null && isPressed() && !selectorRect.isEmpty()) {
            selector.setBounds(selectorRect);
            selector.draw(canvas);
        }
    }
}
