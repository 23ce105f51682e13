/*
 * Draws a 3x3 grid of point images and turns a finger drag across them into a string of point ids
 * passed to a listener. Cells are placed on each global layout pass. Move events hit-test the grid
 * and add each newly touched point to pointList. Lifting the finger reports the ids, clears the
 * selections and keeps the finished pattern in oldPointList. Calling showPasswordErrorMark makes
 * onDraw repaint that kept pattern with error images until the next touch down.
 */
package com.quararex.gsk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quararex.gsk.utils.ResourceHelper;

import java.util.ArrayList;

public class TouchMatrix extends View {

    /**
     * The product fixes the point count at 9, so every id is a single digit from 0 to 8 and a
     * pattern string has one character per point.
     */
    final int MATRIX_ROW = 3;
    final int MATRIX_COLUMN = 3;

    Bitmap imageTouchPoint;
    Bitmap imageTouchPointSelected;
    Bitmap imageTouchPointErrorMark;
    Paint paintLine;

    TouchMatrixEventListener touchMatrixEventListener;

    /**
     * Set by showPasswordErrorMark and cleared on the next touch down; it switches onDraw between
     * the live pattern and the kept one.
     */
    boolean showPasswordErrorMark = false;

    TouchPoint[] touchPoints; // touch point in this matrix
    ArrayList oldPointList = new ArrayList(); // old touch point
    ArrayList pointList = new ArrayList(); // touch point

    public TouchMatrix(Context context) {
        super(context);

        initial();
    }

    public TouchMatrix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initial();
    }

    public TouchMatrix(Context context, AttributeSet attrs) {
        super(context, attrs);

        initial();
    }

    public TouchMatrixEventListener getTouchMatrixEventListener() {
        return touchMatrixEventListener;
    }

    /**
     * Returns the first point whose inset touch rectangle holds the coordinate, or null when it
     * falls in the margin band between points or outside the grid.
     */
    TouchPoint hitTest(int x, int y) {
        for (TouchPoint touchPoint : touchPoints) { //find touched point
            if (touchPoint.contains(x, y)) {
                return touchPoint;
            }
        }
        return null;
    }

    void initial() {
        imageTouchPoint = BitmapFactory.decodeResource(getResources(), ResourceHelper.getId(getContext(), "R.drawable.youyun_point"));
        imageTouchPointSelected = BitmapFactory.decodeResource(getResources(), ResourceHelper.getId(getContext(), "R.drawable.youyun_point_selected"));
        imageTouchPointErrorMark = BitmapFactory.decodeResource(getResources(), ResourceHelper.getId(getContext(), "R.drawable.youyun_point_error_mark"));

        // Ids follow array order, which layoutPoints fills row by row, so id 0 is top left and id
        // 4 is the center.
        touchPoints = new TouchPoint[MATRIX_ROW * MATRIX_COLUMN];
        for (int i = 0; i < touchPoints.length; i++) {//prepare touch point
            touchPoints[i] = new TouchPoint("" + i);
        }

        // The listener stays registered, so the cells are recomputed after every layout pass,
        // including size changes.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // place the points once the view size is known
                layoutPoints();
            }
        });
    }

    void layoutPoints() {
        int width = getWidth();
        int height = getHeight();

        // Before the first measure the size is zero and all cells would collapse, so placement
        // waits for a later layout pass.
        if (width == 0 || height == 0)
            return;

        // A 300x300 view gives 100x100 cells at x = 0, 100, 200; the row wraps after its
        // MATRIX_COLUMN cells, whatever the width's remainder.
        int xGap = width / MATRIX_COLUMN;
        int yGap = height / MATRIX_ROW;

        int xOffset = 0, yOffset = 0;
        for (TouchPoint touchPoint : touchPoints) {
            touchPoint.setX(xOffset);
            touchPoint.setY(yOffset);

            touchPoint.setWidth(xGap);
            touchPoint.setHeight(yGap);

            xOffset += xGap;

            // With width 300 and xGap 100, the third point pushes xOffset to 300, which wraps to
            // the next row.
            if (xOffset >= xGap * MATRIX_COLUMN) {
                xOffset = 0;
                yOffset += yGap;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode())
            return;

        // The paint is created on the first draw and reused after that.
        if (paintLine == null) {
            paintLine = new Paint();
            paintLine.setColor(0xffc9e2f1);
            paintLine.setStrokeWidth(20);
        }

        // Lines are drawn before bitmaps, so each point image covers the line ends at its center.
        if (showPasswordErrorMark) {
            // Connects consecutive points: a pattern of n points draws n-1 segments, and none when
            // it has fewer than two.
            for (int i = 0; i < oldPointList.size() - 1; i++) {
                Point start = ((TouchPoint) oldPointList.get(i)).getCenterPos();
                Point stop = ((TouchPoint) oldPointList.get(i + 1)).getCenterPos();

                canvas.drawLine(start.x, start.y, stop.x, stop.y, paintLine);
            }

            for (TouchPoint touchPoint : touchPoints) {
                Bitmap bitmap;
                if (oldPointList.contains(touchPoint))
                    bitmap = imageTouchPointErrorMark;
                else
                    bitmap = imageTouchPoint;

                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();

                // Each bitmap keeps its own pixel size and is centered in its cell rather than
                // scaled to fill it.
                Rect to = touchPoint.getDrawRect(imageWidth, imageHeight);
                canvas.drawBitmap(bitmap, null, to, null);
            }
        } else {
            for (int i = 0; i < pointList.size() - 1; i++) {
                Point start = ((TouchPoint) pointList.get(i)).getCenterPos();
                Point stop = ((TouchPoint) pointList.get(i + 1)).getCenterPos();

                canvas.drawLine(start.x, start.y, stop.x, stop.y, paintLine);
            }

            for (TouchPoint touchPoint : touchPoints) {
                Bitmap bitmap;

                if (touchPoint.isSelected())
                    bitmap = imageTouchPointSelected;
                else
                    bitmap = imageTouchPoint;

                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();

                Rect to = touchPoint.getDrawRect(imageWidth, imageHeight);
                canvas.drawBitmap(bitmap, null, to, null);
            }
        }
    }

    boolean onTouchDown(MotionEvent event) {
        // A new touch dismisses the error display; returning true claims the gesture so that later
        // move and up events reach this view.
        if (showPasswordErrorMark) {
            showPasswordErrorMark = false;
            this.invalidate();
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down does no hit test, so the first point joins the pattern only when a move event lands
        // on it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onTouchDown(event))
                    return true;
                else
                    return false;
            case MotionEvent.ACTION_MOVE:
                if (onTouchMove(event))
                    return true;
                else
                    return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onTouchUp(event))
                    return true;
                else
                    return false;
        }
        return false;
    }

    boolean onTouchMove(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        TouchPoint touchPoint = hitTest(x, y);// find touch point
        // The selected flag keeps a point from being added twice in one drag; false means no new
        // point was added.
        if (touchPoint != null && !touchPoint.isSelected()) {
            touchPoint.setSelected(true);
            pointList.add(touchPoint);

            invalidate();
            return true;
        }
        return false;
    }

    boolean onTouchUp(MotionEvent event) {
        // Up and cancel both end the pattern here, so a cancelled drag is still reported to the
        // listener.
        for (TouchPoint touchPoint : touchPoints) {
            touchPoint.setSelected(false);
        }

        if (touchMatrixEventListener != null) {
            StringBuilder touchPointString = new StringBuilder();
            // Concatenates ids in drag order; the top row left to right and then the center gives
            // "0124".
            for (TouchPoint point : (ArrayList<TouchPoint>) pointList)
                touchPointString.append(point.getId());
            // The status is always 0 here, and an empty string is sent when no point was touched.
            touchMatrixEventListener.onTouchFinished(0, touchPointString.toString());
        }

        // The finished pattern is copied before pointList is cleared, so showPasswordErrorMark can
        // still redraw it.
        oldPointList.clear();
        oldPointList.addAll(pointList);
        pointList.clear();

        invalidate();

        return true;
    }

    public void setTouchMatrixEventListener(TouchMatrixEventListener touchMatrixEventListener) {
        this.touchMatrixEventListener = touchMatrixEventListener;
    }

    public void showPasswordErrorMark() {
        showPasswordErrorMark = true;
        this.invalidate();
    }

    /** Scrolls the scroll view that holds the panel to its end. */
    public void scrollToEnd() {
        // Walks up the parent chain and scrolls only the nearest ScrollView; nothing happens when
        // there is none.
        for (android.view.ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof android.widget.ScrollView) {
                ((android.widget.ScrollView) p).fullScroll(View.FOCUS_DOWN);
                return;
            }
        }
    }

    /** Hears the panel: a finished pattern (status 0) or a close (1), the panel about to show, a link. */
    public interface TouchMatrixEventListener {
        /**
         * Called from onTouchUp with the ids of the dragged points in order.
         */
        void onTouchFinished(int status, String password);

        void onTouchMatrixWillShown();

        void onLinkClick(String jsBeforeExit);
    }
}
