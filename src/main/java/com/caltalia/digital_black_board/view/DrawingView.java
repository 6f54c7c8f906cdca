/*
 * Records each touch gesture as its own Path, paired with a Paint holding the colour and width
 * current at touch-down, and redraws all of them on every invalidate. paths and paints are
 * parallel lists that always grow together, so index i of one matches index i of the other, and
 * clear() empties both. A change of colour or width therefore affects only strokes begun after it.
 */
package com.caltalia.digital_black_board.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The board's drawing layer: finger strokes, each kept with the pen it was drawn with.
 */
public class DrawingView extends View {

    private List<Path> paths = new ArrayList<>();
    private List<Paint> paints = new ArrayList<>();
    private Path currentPath;
    private int color;
    private int strokeWidth;

    public DrawingView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void clear() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                paths.add(currentPath);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            // UP also adds its point, so the line reaches where the finger lifted. Both MOVE and
            // UP extend the path started by the most recent DOWN.
            case MotionEvent.ACTION_UP:
                currentPath.lineTo(x, y);
                break;
            default:
                // Any other action, such as CANCEL, is refused with false and skips the redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paths are drawn in creation order, so a later stroke paints over an earlier one where
        // they cross.
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
