/*
 * Holds one cell of the pattern grid: its bounds, which the owning view sets during layout, a
 * selected flag, and a fixed id string. From those bounds it computes, on each call, a fresh
 * center point, a centered image rectangle and an inset touch rectangle used for hit testing.
 */
package com.quararex.gsk.ui;

import android.graphics.Point;
import android.graphics.Rect;

class TouchPoint {

    /**
     * Cell bounds are in view pixels and stay zero until layout, which leaves every derived rect
     * collapsed at the origin.
     */
    int x, y, width, height;
    int margin = 10, touchMargin = 10; //表示在可视区域与点击区域边的距离
    String id;

    boolean isSelected;

    public TouchPoint(String id) {
        this.id = id;
    }

    public TouchPoint(String id, int margin, int touchMargin) {
        this.id = id;
        this.margin = margin;
        this.touchMargin = touchMargin;
    }

    public boolean contains(int x, int y) {
        return getTouchRect().contains(x, y);
    }

    public Point getCenterPos() {
        // Integer halving rounds down: a 100-wide cell at x 100 gives center x 150.
        return new Point(x + width / 2, y + height / 2);
    }

    /**
     * A 40x40 image in that cell, with y 0 and height 100, gives Rect(130, 30, 170, 70).
     */
    public Rect getDrawRect(int drawWidth, int drawHeight) {
        Point centerPos = getCenterPos();
        int left = centerPos.x - drawWidth / 2;
        int top = centerPos.y - drawHeight / 2;

        return new Rect(left, top, left + drawWidth, top + drawHeight);
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getTouchMargin() {
        return touchMargin;
    }

    /**
     * Insets each side by margin plus touchMargin, 20 by default; a cell at 0 with size 100 gives
     * 20 to 80, and a cell narrower than 40 yields an empty rect that contains no point.
     */
    public Rect getTouchRect() {
        int stuff = margin + touchMargin;
        return new Rect(x + stuff, y + stuff, x + width - stuff, y + height - stuff);
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTouchMargin(int touchMargin) {
        this.touchMargin = touchMargin;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
