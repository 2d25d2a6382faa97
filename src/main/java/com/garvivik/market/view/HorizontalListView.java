package com.garvivik.market.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Lays out its adapter's views from left to right, recycling those that scroll out of sight.
 * Drags and flings come through HorizontalGestureListener; item clicks report adapter positions.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/** Adapter positions of the first and last child. */
	int leftViewAdapterIndex;
	private int rightViewAdapterIndex;
	/** The scroll position asked for; the next layout moves the children there from currentX. */
	int nextX;
	private int currentX;
	/** The last scroll position, known once the last item has been laid out. */
	private int maxX;
	/** Left edge of the first child, relative to the left padding. */
	private int displayOffset;
	/** Set when a touch stops a fling, so that touch does not click. */
	boolean blockTouchAction;
	View.OnClickListener clickListener;
	private View pressedChild;
	private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
	private boolean dataChanged;
	private int heightMeasureSpec;
	/** One queue of unused views per view type. */
	private final List<Queue<View>> recycledViews = new ArrayList<Queue<View>>();
	private final Scroller flingTracker;
	private final GestureDetector gestureDetector;
	private final EdgeEffect leftEdge;
	private final EdgeEffect rightEdge;
	private final Rect hitRect = new Rect();
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
		}
	};
	private final Runnable layoutTask = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		flingTracker = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
		leftEdge = new EdgeEffect(context);
		rightEdge = new EdgeEffect(context);
		reset();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		recycledViews.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
			for (int i = 0; i < adapter.getViewTypeCount(); i++) {
				recycledViews.add(new LinkedList<View>());
			}
		}
		reset();
		requestLayout();
	}

	/**
	 * The list has no selection.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void reset() {
		leftViewAdapterIndex = -1;
		rightViewAdapterIndex = -1;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		removeAllViewsInLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.heightMeasureSpec = heightMeasureSpec;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		invalidate();
		if (dataChanged) {
			// Changed data is laid out again from its first item, at the same scroll position.
			int oldX = currentX;
			reset();
			nextX = oldX;
			dataChanged = false;
		}
		if (flingTracker.computeScrollOffset()) {
			nextX = flingTracker.getCurrX();
		}
		// Scrolling stops at either end.
		if (nextX < 0 || nextX > maxX) {
			nextX = nextX < 0 ? 0 : maxX;
			flingTracker.forceFinished(true);
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
		int dx = currentX - nextX;
		removeNonVisibleChildren(dx);
		fillList(dx);
		positionChildren(dx);
		currentX = nextX;
		if (determineMaxX()) {
			// The end turned out to lie before the position just laid out: lay out at the end.
			onLayout(changed, left, top, right, bottom);
			return;
		}
		if (!flingTracker.isFinished()) {
			postOnAnimation(layoutTask);
		} else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
	}

	private void removeNonVisibleChildren(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycledViews.get(adapter.getItemViewType(leftViewAdapterIndex)).offer(child);
			removeViewInLayout(child);
			leftViewAdapterIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.get(adapter.getItemViewType(rightViewAdapterIndex)).offer(child);
			removeViewInLayout(child);
			rightViewAdapterIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void fillList(int dx) {
		View child = getChildAt(getChildCount() - 1);
		int edge = child != null ? child.getRight() : getPaddingLeft() + displayOffset;
		while (edge + dx < getWidth() && rightViewAdapterIndex + 1 < adapter.getCount()) {
			rightViewAdapterIndex++;
			if (leftViewAdapterIndex < 0) {
				leftViewAdapterIndex = rightViewAdapterIndex;
			}
			edge += addItem(rightViewAdapterIndex, -1);
		}
		child = getChildAt(0);
		edge = child != null ? child.getLeft() : 0;
		while (edge + dx > 0 && leftViewAdapterIndex > 0) {
			leftViewAdapterIndex--;
			int width = addItem(leftViewAdapterIndex, 0);
			edge -= width;
			displayOffset -= width;
		}
	}

	/**
	 * Adds the item's view at the given child index (-1 for the end) and returns its width.
	 */
	private int addItem(int position, int index) {
		View child = obtainView(position);
		measureItem(child);
		addViewInLayout(child, index, child.getLayoutParams(), true);
		return child.getMeasuredWidth();
	}

	private View obtainView(int position) {
		return adapter.getView(position, recycledViews.get(adapter.getItemViewType(position)).poll(), this);
	}

	private void measureItem(View child) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	private void positionChildren(int dx) {
		displayOffset += dx;
		int left = getPaddingLeft() + displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	/**
	 * Once the last item is laid out, maxX puts its right edge at the right padding. Returns true
	 * when the current position lies past it.
	 */
	private boolean determineMaxX() {
		View last = getChildAt(getChildCount() - 1);
		if (last != null && rightViewAdapterIndex == adapter.getCount() - 1) {
			maxX = Math.max(currentX + last.getRight() - getWidth() + getPaddingRight(), 0);
			return currentX > maxX;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		handled |= gestureDetector.onTouchEvent(event);
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (flingTracker.isFinished()) {
				setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				releasePressedChild();
			}
			blockParentIntercept(false);
			leftEdge.onRelease();
			rightEdge.onRelease();
		}
		return super.onTouchEvent(event);
	}

	boolean handleDown(MotionEvent event) {
		// A touch during a fling only stops it.
		blockTouchAction = !flingTracker.isFinished();
		flingTracker.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		releasePressedChild();
		if (!blockTouchAction) {
			int index = getChildIndex((int) event.getX(), (int) event.getY());
			if (index >= 0) {
				pressedChild = getChildAt(index);
				pressedChild.setPressed(true);
				refreshDrawableState();
			}
		}
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		flingTracker.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	void blockParentIntercept(boolean block) {
		getParent().requestDisallowInterceptTouchEvent(block);
	}

	void setCurrentScrollState(ScrollState state) {
		scrollState = state;
	}

	void releasePressedChild() {
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			refreshDrawableState();
			pressedChild = null;
		}
	}

	/**
	 * The index of the child under the point, or -1.
	 */
	int getChildIndex(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(hitRect);
			if (hitRect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A drag past either end stretches the glow at that end; lifting the finger releases it.
	 */
	void updateOverscroll(int distanceX) {
		if (nextX < 0) {
			leftEdge.onPull((float) Math.abs(distanceX) / getWidth());
		} else if (nextX > maxX) {
			rightEdge.onPull((float) Math.abs(distanceX) / getWidth());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Each glow is drawn along the top of a canvas turned so that its top is that side.
		drawEdge(canvas, leftEdge, -90, -getHeight(), 0);
		drawEdge(canvas, rightEdge, 90, 0, -getWidth());
	}

	private void drawEdge(Canvas canvas, EdgeEffect edge, float degrees, float dx, float dy) {
		if (!edge.isFinished()) {
			int count = canvas.save();
			canvas.rotate(degrees);
			canvas.translate(dx, dy);
			edge.setSize(getHeight(), getWidth());
			if (edge.draw(canvas)) {
				invalidate();
			}
			canvas.restoreToCount(count);
		}
	}
}
