/*
 * Holds a stamp's placement and maps between layout space and stamp space. The placement is the
 * centre x,y, the unscaled width and height, a rotation in radians and a uniform scale.
 * transformCanvas sets up a canvas so that content drawn from (0,0) to (width,height) appears at
 * the stamp, rotated and scaled about its centre. transformPoint and inverseTransformPoint apply
 * and undo the same rotation and scale for single points around the centre.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;

public class StampParams {

    public float width;
    public float height;
    public float x;
    public float y;
    public float rotation;
    public float scale;

    public StampParams(float x, float y, float width, float height) {
        this(x, y, width, height, 0, 1.f);
    }

    public StampParams(float x, float y, float width, float height, float rotation, float scale) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.scale = scale;
    }

    /**
     * x,y is the centre. For example, width 100 and height 40 at (50, 50) give the rect (0, 30,
     * 100, 70). Rotation and scale are ignored here.
     */
    public RectF viewRect() {
        final float hw = width / 2;
        final float hh = height / 2;
        return new RectF(x - hw, y - hh, x + hw, y + hh);
    }

    public void transformCanvas(Canvas canvas) {
        final float hw = width / 2;
        final float hh = height / 2;
        canvas.translate(x - hw, y - hh);
        // Rotation is stored in radians, while Canvas.rotate takes degrees. Rotation and scale
        // both pivot on the stamp's centre in local coordinates.
        canvas.rotate((float) (rotation * 180.0 / Math.PI), hw, hh);
        canvas.scale(scale, scale, hw, hh);
    }

    /**
     * Same as transformCanvas, but multiplies the scale separately per axis by additionalScale.
     */
    public void transformCanvas(Canvas canvas, PointF additionalScale) {
        final float hw = width / 2;
        final float hh = height / 2;
        canvas.translate(x - hw, y - hh);
        canvas.rotate((float) (rotation * 180.0 / Math.PI), hw, hh);
        canvas.scale(scale * additionalScale.x, scale * additionalScale.y, hw, hh);
    }

    /**
     * Returns the outline as four line segments of two points each (top, right, bottom, left) in
     * unscaled local coordinates.
     */
    public final float[] boundVertices() {
        float[] pts = { 0.f, 0.f, width, 0.f, width, 0.f, width, height, width, height, 0.f, height, 0.f, height, 0.f, 0.f };
        return pts;
    }

    /**
     * Rotates and scales a point about the centre. For example, with rotation π/2 and scale 1, the
     * point (x+1, y) maps to (x, y+1).
     */
    public PointF transformPoint(float x, float y) {
        final float spx = x - this.x;
        final float spy = y - this.y;
        final float rpx = FloatMath.cos(rotation) * spx - FloatMath.sin(rotation) * spy;
        final float rpy = FloatMath.sin(rotation) * spx + FloatMath.cos(rotation) * spy;
        return new PointF(scale * rpx + this.x, scale * rpy + this.y);
    }

    /**
     * Undoes transformPoint by rotating by -rotation and dividing by scale, which must be nonzero.
     */
    public PointF inverseTransformPoint(float x, float y) {
        final float spx = x - this.x;
        final float spy = y - this.y;
        final float rpx = FloatMath.cos(-rotation) * spx - FloatMath.sin(-rotation) * spy;
        final float rpy = FloatMath.sin(-rotation) * spx + FloatMath.cos(-rotation) * spy;
        return new PointF(rpx / scale + this.x, rpy / scale + this.y);
    }

}
