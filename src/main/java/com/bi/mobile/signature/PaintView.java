/*
 * Lets the user draw a signature with touch strokes onto an offscreen ARGB bitmap that init
 * creates, optionally drawing an image decoded from a file onto it first, and onDraw copies that
 * bitmap to the screen. Each gesture becomes a Stroke with its own Path, Paint and integer
 * bounding box. strokes and undone work as two stacks: undo, redo and reset move strokes between
 * them and then call redraw, which clears the bitmap and replays every remaining stroke in order.
 * Eraser strokes carry a CLEAR transfer mode, so isEmpty and buildAreaBitmap count only pen
 * strokes. Touches are ignored until init has run.
 */
package com.bi.mobile.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名画板：笔画记录为路径，可撤销、重做、擦除；buildAreaBitmap 截取写过的区域
 */
public class PaintView extends View {
    /**
     * Values accepted by setPenType; anything other than ERASER gets a normal pen paint in
     * newPaint.
     */
    private static final int PEN = 0;
    private static final int ERASER = 1;
    /**
     * Committed strokes in drawing order. The stroke in progress is added here at touch-down, so
     * it shows while it is drawn, and undo removes from the end.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Strokes taken off by undo, most recent last. A new touch-down empties it, so redo cannot
     * replay an old stroke on top of newer work.
     */
    private final List<Stroke> undone = new ArrayList<>();
    /**
     * Null until init; onMeasure, onDraw, onTouchEvent and buildAreaBitmap all check it before
     * use.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * Stroke being drawn between ACTION_DOWN and ACTION_UP, null otherwise.
     */
    private Stroke current;
    /**
     * Pen width in pixels. It is read when a stroke starts, so changing it affects only later
     * strokes; buildAreaBitmap also uses it as crop padding.
     */
    private float paintWidth = 6;
    private int penType = PEN;

    /**
     * bounds covers only the touched points, not the stroke width, which is why buildAreaBitmap
     * pads the crop.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;
        final Rect bounds = new Rect();

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public PaintView(Context context) {
        super(context);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置画板大小；path 为底图路径，可为 null
     */
    public void init(int width, int height, String path) {
        // Bitmap.createBitmap throws if width or height is zero or negative.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (path != null) {
            Bitmap bg = android.graphics.BitmapFactory.decodeFile(path);
            if (bg != null) {
                bitmapCanvas.drawBitmap(bg, 0, 0, null);
            }
        }
        // The minimum size and requestLayout make the view remeasure, and onMeasure then takes the
        // bitmap's size.
        setMinimumWidth(width);
        setMinimumHeight(height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a bitmap exists the view measures exactly to it, whatever the parent's specs allow.
        if (bitmap != null) {
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setPaintWidth(float width) {
        this.paintWidth = width;
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }

    public boolean isEraser() {
        return penType == ERASER;
    }

    /**
     * Checks strokes, not pixels: true with no strokes or only eraser strokes, but a pen stroke
     * later covered by an eraser still makes it false.
     */
    public boolean isEmpty() {
        for (Stroke stroke : strokes) {
            if (stroke.paint.getXfermode() == null) {
                return false;
            }
        }
        return true;
    }

    public void undo() {
        // Does nothing when there is nothing to undo, so extra calls are harmless.
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            redraw();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            redraw();
        }
    }

    /**
     * Clears both stacks, so redo cannot bring back anything from before the reset.
     */
    public void reset() {
        strokes.clear();
        undone.clear();
        redraw();
    }

    /**
     * Builds a fresh Paint for each stroke from the current penType and paintWidth, so later
     * setter calls never change strokes already drawn.
     */
    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(PenConfig.PAINT_COLOR);
        if (penType == ERASER) {
            // CLEAR turns the pixels under the path transparent. A non-null transfer mode is how
            // isEmpty and buildAreaBitmap tell eraser strokes apart.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The eraser is four times the pen width: with width 6 it clears a band 24 pixels
            // wide.
            paint.setStrokeWidth(paintWidth * 4);
        } else {
            paint.setStrokeWidth(paintWidth);
        }
        return paint;
    }

    private void redraw() {
        if (bitmapCanvas != null) {
            // The whole bitmap is wiped and then each stroke is replayed in order, so an eraser
            // clears only strokes drawn before it. This runs on every move event, and its cost
            // grows with the number of strokes.
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (Stroke stroke : strokes) {
                bitmapCanvas.drawPath(stroke.path, stroke.paint);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before init means the view does not consume the gesture.
        if (bitmapCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(newPaint());
                current.path.moveTo(x, y);
                // Bounds start as a zero-size rectangle at the touch point and grow through union
                // on each later point.
                current.bounds.set((int) x, (int) y, (int) x, (int) y);
                strokes.add(current);
                // Any new stroke discards the redo history.
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    // Each move adds a straight segment to the event's current point. Only getX
                    // and getY are read, so batched historical points are not added.
                    current.path.lineTo(x, y);
                    current.bounds.union((int) x, (int) y);
                    redraw();
                }
                // ACTION_UP adds its last point above and only then ends the stroke.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
            // Other actions are not handled here and report the event as not consumed.
            default:
                return false;
        }
        return true;
    }

    /**
     * 写过的区域的图片；clearBlank 为 false 时返回整个画板
     */
    public Bitmap buildAreaBitmap(boolean clearBlank) {
        // Null before init.
        if (bitmap == null) {
            return null;
        }
        // With clearBlank false, returns a copy of the whole canvas.
        if (!clearBlank) {
            return Bitmap.createBitmap(bitmap);
        }
        Rect area = null;
        int pad = (int) paintWidth;
        // Unions the bounds of pen strokes only; eraser strokes never widen the area.
        for (Stroke stroke : strokes) {
            if (stroke.paint.getXfermode() == null) {
                if (area == null) {
                    area = new Rect(stroke.bounds);
                } else {
                    area.union(stroke.bounds);
                }
            }
        }
        // No pen strokes means nothing to crop, so the result is null.
        if (area == null) {
            return null;
        }
        // Grows the box by the pen width on every side: with width 6, bounds (100,50)-(200,80)
        // become (94,44)-(206,86).
        area.inset(-pad, -pad);
        // Clips the box to the bitmap. If they do not overlap, intersect returns false and the
        // result is null.
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        // Copies only the clipped region of the canvas.
        return Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
    }
}
