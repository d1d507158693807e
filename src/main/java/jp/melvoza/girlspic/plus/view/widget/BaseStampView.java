/*
 * A stamp is drawn through the transform held in StampParams, and touch gestures let the user
 * move, pinch-scale, pinch-rotate, or drag a corner handle to scale and rotate it. Touches are
 * edited only while the stamp is selected, meaning the bounding box is shown. Editing start and
 * end are reported to the parent, which must be a SquareStampFrameLayout. Timer tasks run the add,
 * select and fall animations off the UI thread by writing animScale, animTrans and rotation, then
 * post invalidate() or remove() through a Handler. Subclasses supply the content drawing and the
 * move and resize callbacks.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

import jp.melvoza.girlspic.plus.util.LogUtil;

/**
 * BaseStampView
 *
 * スタンプの表示、入力をハンドリングするVIew
 */
public abstract class BaseStampView extends View {
    /**
     * Timer period in milliseconds. Each task adds it to its own clock on every tick, so that
     * clock approximates elapsed time.
     */
    private static final long period = 30;        // Timerループの周期
    /**
     * Used both as the hit radius for grabbing the handle and as the margin a corner needs from
     * the parent's edges to host the handle.
     */
    private static int mMatrixHandleSize = 50;    // マトリックスハンドルサイズ

    /**
     * At most one animation runs at a time; starting a new one cancels the timer that is already
     * running.
     */
    private Timer animationTimer;

    /**
     * Cleared when the falling removal starts; after that, touches are ignored and newFocus() does
     * nothing.
     */
    public boolean isValid = true;

    // 表示パラメータ
    protected StampParams mStampParams;
    protected Bitmap mMatrixHandleBitmap = null;

    // 入力処理用変数
    private boolean isShowBoundBox = false;        // フォーカス表示
    /**
     * Set when a single-finger down lands on the stamp or on its handle; MOVE and UP events are
     * ignored while it is false.
     */
    private boolean isEditing = false;
    /**
     * Chooses the MOVE behaviour: true means the finger grabbed the handle and drives scale and
     * rotation, false means drag or pinch.
     */
    private boolean isResizeOrRotation = false;    // リサイズ、回転モード

    // Touch入力ハンドリング用
    private PointF mTouchedDownPoint = new PointF();
    /**
     * Last position of the first finger, used for the handle rotation delta and for the pinch
     * baseline.
     */
    private PointF mPreTouchedDownPoint1 = new PointF();
    /**
     * Last position of the second finger during a pinch.
     */
    private PointF mPreTouchedDownPoint2 = new PointF();
    /**
     * Handle corner as signs in half-widths from the center, for example (1, 1) means the
     * bottom-right corner.
     */
    private PointF mMatrixHandlePoint = new PointF();    // マトリクス変更のために掴むポイント

    // Animation
    private PointF animScale = new PointF();
    /**
     * These values only take effect while isAnimating is true. They are written on the timer
     * thread and read in drawStamp().
     */
    private PointF animTrans = new PointF();
    /**
     * Created on the constructing thread, normally the UI thread, so that posted runnables run
     * where view methods may be called.
     */
    private Handler handler = new Handler();
    private boolean isAnimating = false;

    public BaseStampView(Context context) {
        super(context);
    }

    public BaseStampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStampView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Defaults place the handle at the bottom-right corner and make the animation values neutral:
     * scale 1 and no offset.
     */
    public BaseStampView(Context context, StampParams stampParams, int handleBitmapResId) {
        this(context);

        mStampParams = stampParams;
        mMatrixHandleBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), handleBitmapResId));

        mMatrixHandlePoint.x = 1;
        mMatrixHandlePoint.y = 1;

        animScale.x = 1;
        animScale.y = 1;

        animTrans.x = 0;
        animTrans.y = 0;
    }

    private final static float distanceBetween(PointF p1, PointF p2) {
        return FloatMath.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * 描画
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Always allows the selection box; calling drawStamp() with false draws the content alone.
        drawStamp(canvas, true);
    }

    /**
     * タッチハンドリング
     *
     * @param motionEvent
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        int action = MotionEventCompat.getActionMasked(motionEvent);

        // Returning false leaves the event unconsumed, so a removed stamp lets touches reach what
        // lies below it.
        if (!isValid) {
            return false;
        }

        // An unselected stamp never edits. A touch inside it still gets View's default handling,
        // for example click listeners, but false is returned either way.
        if (!isShowBoundBox) {
            isEditing = false;
            if (isInStamp(motionEvent.getX(0), motionEvent.getY(0))) {
                super.onTouchEvent(motionEvent);    // this event is go to next handler
            }
            return false;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtil.mrt("ActionDown");
                // With one finger, a down on the handle starts resize/rotate, a down inside the
                // stamp starts a drag, and a down anywhere else returns false so the touch can go
                // to other views.
                if (motionEvent.getPointerCount() == 1) {
                    mTouchedDownPoint.x = motionEvent.getX();
                    mTouchedDownPoint.y = motionEvent.getY();
                    if (isInMatrixHandler(motionEvent.getX(), motionEvent.getY())) {
                        isResizeOrRotation = true;
                        mPreTouchedDownPoint1.x = motionEvent.getX();    // ダウン時の位置を保存
                        mPreTouchedDownPoint1.y = motionEvent.getY();
                    } else if (isInStamp(motionEvent.getX(0), motionEvent.getY(0))) {
                        // 何もしない
                    } else {
                        return false;
                    }
                    isEditing = true;
                    setEditingState(true);
                } else if (motionEvent.getPointerCount() == 2) {
                    // A second finger only records both positions as the pinch baseline. If the
                    // first finger grabbed the handle, MOVE stays in handle mode.
                    mPreTouchedDownPoint1.x = motionEvent.getX(0);    // 2つ目の指のDown位置も保存
                    mPreTouchedDownPoint1.y = motionEvent.getY(0);
                    mPreTouchedDownPoint2.x = motionEvent.getX(1);
                    mPreTouchedDownPoint2.y = motionEvent.getY(1);
                }
                // Consuming the down is what makes the following MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                LogUtil.mrt("ActionMove");
                if (!isEditing) {
                    return false;
                }
                if (isResizeOrRotation) {
                    // Scale is the finger's distance from the stamp center divided by the
                    // half-diagonal. For example, with width 200 and height 100 the half-diagonal
                    // is about 111.8, so a finger 223.6 away gives scale 2.
                    PointF currentPoint1 = new PointF(motionEvent.getX(), motionEvent.getY());

                    // 回転＆ スケール
                    float currentDistance = distanceBetween(currentPoint1, new PointF(mStampParams.x, mStampParams.y));
                    mStampParams.scale = currentDistance / distanceBetween(new PointF(), new PointF(mStampParams.width / 2, mStampParams.height / 2));

                    // 最大サイズ
                    float maxsize = Math.max(getHeight(), getWidth());
                    if (mStampParams.width * mStampParams.scale > maxsize || mStampParams.height * mStampParams.scale > maxsize) {
                        mStampParams.scale = Math.min(maxsize / mStampParams.width, maxsize / mStampParams.height);
                    }

                    // 最小サイズ (拡大率やサイズにより変更必要)
                    float minsize = Math.min(getHeight() / 10, getWidth() / 10);        // 10%
                    if (mStampParams.width * mStampParams.scale < minsize || mStampParams.height * mStampParams.scale < minsize) {
                        float n = Math.min(minsize / mStampParams.width, minsize / mStampParams.height);
                        mStampParams.scale = mStampParams.scale < n ? n : mStampParams.scale;
                    }

                    mPreTouchedDownPoint2 = new PointF(mStampParams.x, mStampParams.y);

                    // 回転
                    float preAngle = (float) Math.atan2(mStampParams.x - mPreTouchedDownPoint1.x, mStampParams.y - mPreTouchedDownPoint1.y);
                    float currentAngle = (float) Math.atan2(mStampParams.x - currentPoint1.x, mStampParams.y - currentPoint1.y);
                    mStampParams.rotation = mStampParams.rotation + (preAngle - currentAngle);

                    // Moving the baseline to the current finger makes each MOVE add only an
                    // incremental rotation.
                    mPreTouchedDownPoint1.x = motionEvent.getX();
                    mPreTouchedDownPoint1.y = motionEvent.getY();

                    onContentResized();
                } else {
                    if (motionEvent.getPointerCount() == 1) { // 移動のみ
                        // Each MOVE adds the finger's travel since the last event, then makes the
                        // current point the new reference.
                        mStampParams.x = mStampParams.x + (motionEvent.getX() - mTouchedDownPoint.x);
                        mStampParams.y = mStampParams.y + (motionEvent.getY() - mTouchedDownPoint.y);
                        mTouchedDownPoint.x = motionEvent.getX();
                        mTouchedDownPoint.y = motionEvent.getY();
                        onContentMoved();
                    }
                    if (motionEvent.getPointerCount() == 2) { // 画像の変更

                        PointF currentPoint1 = new PointF(motionEvent.getX(0), motionEvent.getY(0));
                        PointF currentPoint2 = new PointF(motionEvent.getX(1), motionEvent.getY(1));

                        // スケール
                        float currentDistance = distanceBetween(currentPoint1, currentPoint2);
                        float preDistance = distanceBetween(mPreTouchedDownPoint1, mPreTouchedDownPoint2);
                        // The scale is multiplied by the ratio of finger spreads, so going from
                        // 100 to 150 pixels apart multiplies it by 1.5, and the same size caps as
                        // in handle mode follow.
                        mStampParams.scale *= (currentDistance / preDistance);

                        // 最大サイズ
                        float maxsize = Math.max(getHeight(), getWidth());
                        if (mStampParams.width * mStampParams.scale > maxsize || mStampParams.height * mStampParams.scale > maxsize) {
                            mStampParams.scale = Math.min(maxsize / mStampParams.width, maxsize / mStampParams.height);
                        }

                        // 最小サイズ (拡大率やサイズにより変更する必要がある)
                        float minsize = Math.min(getHeight() / 10, getWidth() / 10);        // 10%
                        if (mStampParams.width * mStampParams.scale < minsize || mStampParams.height * mStampParams.scale < minsize) {
                            float n = Math.min(minsize / mStampParams.width, minsize / mStampParams.height);
                            mStampParams.scale = mStampParams.scale < n ? n : mStampParams.scale;
                        }

                        // 回転
                        float preAngle = (float) Math.atan2(mPreTouchedDownPoint2.x - mPreTouchedDownPoint1.x, mPreTouchedDownPoint2.y - mPreTouchedDownPoint1.y);
                        float currentAngle = (float) Math.atan2(currentPoint2.x - currentPoint1.x, currentPoint2.y - currentPoint1.y);
                        mStampParams.rotation = mStampParams.rotation + (preAngle - currentAngle);

                        // 移動
                        mStampParams.x = mStampParams.x + (((currentPoint2.x + currentPoint1.x) / 2) - ((mPreTouchedDownPoint2.x + mPreTouchedDownPoint1.x) / 2));
                        mStampParams.y = mStampParams.y + (((currentPoint2.y + currentPoint1.y) / 2) - ((mPreTouchedDownPoint2.y + mPreTouchedDownPoint1.y) / 2));

                        // The current positions become the baseline, so each step is measured from
                        // the previous MOVE.
                        mPreTouchedDownPoint1 = currentPoint1;
                        mPreTouchedDownPoint2 = currentPoint2;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                LogUtil.mrt("ActionPointerUp");
                if (!isEditing) {
                    return false;
                }
                // The action index is the finger being lifted; the other of the two is stored so
                // the drag reference points at the finger still down.
                int n = (motionEvent.getActionIndex() == 1) ? 0 : 1;
                mTouchedDownPoint.x = motionEvent.getX(n);
                mTouchedDownPoint.y = motionEvent.getY(n);
                isEditing = false;
                // After the gesture the handle moves to the first corner that has room inside the
                // parent.
                setMatrixHandlePoint();
                isResizeOrRotation = false;
                setEditingState(false);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                LogUtil.mrt("ActionUp");
                if (!isEditing) {
                    return false;
                }
                setMatrixHandlePoint();
                isResizeOrRotation = false;
                isEditing = false;
                setEditingState(false);
                break;

            // Other actions, such as cancel, only clear isEditing.
            default:
                isEditing = false;
                break;
        }

        invalidate();
        return true;
    }

    /**
     * スタンプ・コンテンツの描画処理
     *
     * @param canvas
     * @param enableFocus - 選択状態のときに描画するか？
     */
    public void drawStamp(Canvas canvas, boolean enableFocus) {
        // Every branch below calls restore() exactly once, balancing this save().
        canvas.save();
        if (isAnimating) {
            // During an animation the offset is applied in view coordinates first, then the stamp
            // transform using animScale.
            canvas.translate(animTrans.x, animTrans.y);
            mStampParams.transformCanvas(canvas, animScale);
        } else {
            mStampParams.transformCanvas(canvas);
        }
        drawContent(canvas);

        if (isShowBoundBox && enableFocus) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColor(Color.WHITE);
            // 囲う枠とマトリクス変更ハンドルを描画
            canvas.drawLines(mStampParams.boundVertices(), paint);
            PointF matrixHandlePos = matrixHandlePoint();
            // Restoring before the handle is drawn keeps its bitmap unscaled and unrotated. Its
            // position is mapped to view coordinates by transformPoint and the bitmap is centered
            // on it.
            canvas.restore();
            PointF matrixHanlep = mStampParams.transformPoint(matrixHandlePos.x, matrixHandlePos.y);
            canvas.drawBitmap(mMatrixHandleBitmap, matrixHanlep.x - mMatrixHandleBitmap.getWidth() / 2, matrixHanlep.y - mMatrixHandleBitmap.getHeight() / 2, paint);
        } else {
            canvas.restore();
        }
    }

    /**
     * マトリクス変更のために掴むポイント
     *
     * @return
     */
    final private PointF matrixHandlePoint() {
        // For example, with center (300, 400), size 200x100 and corner (1, 1), this gives (400,
        // 450).
        return new PointF(mStampParams.x + mMatrixHandlePoint.x * mStampParams.width / 2, mStampParams.y + mMatrixHandlePoint.y * mStampParams.height / 2);
    }

    /**
     * タッチポイントがコンテンツ内を指しているか
     *
     * @return
     */
    final private boolean isInStamp(float x, float y) {
        // The touch is mapped back into stamp space and tested against viewRect, with edges
        // counting as inside.
        RectF viewRect = mStampParams.viewRect();
        PointF p = mStampParams.inverseTransformPoint(x, y);
        if (p.x < viewRect.left || p.x > viewRect.right || p.y < viewRect.top || p.y > viewRect.bottom) {
            return false;
        }
        return true;
    }

    private final boolean isInMatrixHandler(float x, float y) {
        PointF icon = matrixHandlePoint();
        // The distance is measured in the same space as matrixHandlePoint(), after the inverse
        // transform.
        PointF p = mStampParams.inverseTransformPoint(x, y);
        return distanceBetween(icon, p) < mMatrixHandleSize;
    }

    private boolean inParentView(PointF p, float inset) {
        View pv = (View) getParent();
        // The point must lie at least inset pixels inside each edge of the parent. The view must
        // be attached, because getParent() is cast to View.
        if (p.x - inset < 0 || p.x + inset > pv.getWidth() || p.y - inset < 0 || p.y + inset > pv.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * マトリクスポイントの更新
     */
    private void setMatrixHandlePoint() {

        float hw = mStampParams.width / 2;
        float hh = mStampParams.height / 2;

        // Corners are tried in the order bottom-right, bottom-left, top-right, top-left, and the
        // first one with room wins. If none has room, the previous corner is kept.
        PointF rb = mStampParams.transformPoint(mStampParams.x + hw, mStampParams.y + hh);
        PointF lb = mStampParams.transformPoint(mStampParams.x - hw, mStampParams.y + hh);
        PointF rt = mStampParams.transformPoint(mStampParams.x + hw, mStampParams.y - hh);
        PointF lt = mStampParams.transformPoint(mStampParams.x - hw, mStampParams.y - hh);

        if (inParentView(rb, mMatrixHandleSize)) {
            mMatrixHandlePoint.x = 1;
            mMatrixHandlePoint.y = 1;
        } else if (inParentView(lb, mMatrixHandleSize)) {
            mMatrixHandlePoint.x = -1;
            mMatrixHandlePoint.y = 1;
        } else if (inParentView(rt, mMatrixHandleSize)) {
            mMatrixHandlePoint.x = 1;
            mMatrixHandlePoint.y = -1;
        } else if (inParentView(lt, mMatrixHandleSize)) {
            mMatrixHandlePoint.x = -1;
            mMatrixHandlePoint.y = -1;
        }
    }

    /**
     * 外部頃からコンテンツ描画APIを呼び出すためのAPI
     *
     * @param canvas
     */
    abstract protected void drawContent(Canvas canvas);

    /**
     * コンテンツ移動のリスナー
     */
    abstract protected void onContentMoved();

    /**
     * コンテンツ・サイズ変更のリスナー
     */
    abstract protected void onContentResized();

    @Override
    public boolean hasFocus() {
        if (isShowBoundBox) {
            return true;
        }
        return false;
    }

    /**
     * 選択状態にする. スタンプ追加時のアニメーションあり
     */
    public void newFocus() {
        if (!isValid) {
            return;
        }
        // The handle corner is placed before the box is shown, so the first frame already uses a
        // visible corner.
        setMatrixHandlePoint();
        isShowBoundBox = true;
        if (animationTimer != null) {
            animationTimer.cancel();
        }
        animationTimer = new Timer();
        // Starts at once and ticks every period milliseconds; the task ends itself after about 100
        // ms.
        animationTimer.schedule(new AddedAnimationTask(), 0, period);
        isAnimating = true;
    }

    /**
     * フォーカス(選択状態)のセット
     */
    public void focus(boolean hasFocus, boolean isAnimation) {
        // Selecting with animation starts the wobble. Deselecting, or selecting without animation,
        // just redraws with animation marked off.
        isShowBoundBox = hasFocus;
        if (hasFocus && isAnimation) {
            // アニメーション
            if (animationTimer != null) {
                animationTimer.cancel();
            }
            animationTimer = new Timer();
            animationTimer.schedule(new SelectedAnimationTask(), 0, period);
            isAnimating = true;
        } else {
            // アニメーションなし
            invalidate();
            isAnimating = false;
        }
        if (isAnimating && !isAnimation) {
            animationTimer.cancel();
            animationTimer = null;
        }
    }

    /**
     * 編集中かどうかを他のスタンプ要素に通知
     *
     * @param state
     */
    private void setEditingState(boolean state) {
        ((SquareStampFrameLayout) getParent()).notifyEditingStamp(state);
    }

    /**
     * removes the stamp from its parent view
     */
    public void remove() {
        // Does nothing when the view is already detached.
        ViewGroup vg = (ViewGroup) getParent();
        if (vg != null) {
            vg.removeView(this);
        }
    }

    /**
     * 自由落下アニメーションがついた削除メソッド
     */
    public void remove(long duration, long delay) {
        // Only the first call acts, because isValid is cleared right away. A duration of zero or
        // less detaches the view without animation.
        if (isValid) {
            isValid = false;
            if (duration > 0) {
                // アニメーションあり
                if (animationTimer != null) {
                    animationTimer.cancel();
                }
                animationTimer = new Timer();

                FallAnimationTask task = new FallAnimationTask();
                task.duration = duration;
                task.delay = delay;
                // The fall distance is the parent's height, so the stamp drops out of the visible
                // area.
                task.height = ((ViewGroup) getParent()).getHeight();

                animationTimer.schedule(task, 0, period);
                isAnimating = true;
            } else {
                // Without an animation the view is detached at once.
                remove();
            }
        }
    }

    // =============================================================
    // アニメーション用のTimer / Task
    // =============================================================

    private class FallAnimationTask extends TimerTask {
        public long duration = 100;
        public long delay = 0;
        public float height = 0;

        private boolean isAlive = true;
        private float time = 0;
        /**
         * A random step in [-0.1, 0.1) is added to rotation on every tick, giving each fall its
         * own spin.
         */
        private float rotationStep = (float) (Math.random() - 0.5) * 0.2f;

        @Override
        public void run() {
            // n stays at or below zero while the delay runs, so nothing moves. After that, y grows
            // with n squared like free fall: with duration 300, delay 0 and height 1000, time 150
            // gives 250 pixels.
            float n = (time - delay) / duration;
            if (n > 0) {
                // n: 0-1の進捗状態
                animTrans.x = 0;
                animTrans.y = height * n * n;
                mStampParams.rotation += rotationStep;
            }
            time += period;
            // The first tick with n above 1 stops the timer and marks the task dead, so the
            // runnable it posts detaches the view.
            if (n > 1) {
                if (animationTimer != null) {
                    animationTimer.cancel();
                    animationTimer = null;
                }
                isAlive = false;
            }
            // 更新 & 削除
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAlive) {
                        invalidate();
                    } else {
                        remove();
                    }
                }
            });
        }

        @Override
        public boolean cancel() {
            // Cancelling the task itself also ends the animation state.
            isAnimating = false;
            return super.cancel();
        }
    }

    // 貼り付けたときのアニメーション
    private class AddedAnimationTask extends TimerTask {
        private static final long duration = 100;
        private float time = 0;

        @Override
        public void run() {
            // The scale eases from 1.15 down toward 1. Ticks at time 0, 30 and 60 give 1.15, about
            // 1.137 and about 1.096; the tick at time 90 passes 100 ms and clears isAnimating, so
            // its frame is drawn at normal scale.
            float n = time / duration;
            // n: 0-1の進捗状態
            animScale.x = 1.15f - 0.15f * n * n;
            animScale.y = 1.15f - 0.15f * n * n;
            time += period;
            if (time > duration) {
                if (animationTimer != null) {
                    animationTimer.cancel();
                    animationTimer = null;
                }
                isAnimating = false;
            }
            // 更新
            handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }

        @Override
        public boolean cancel() {
            isAnimating = false;
            return super.cancel();
        }
    }

    // 選択時のアニメーション
    private class SelectedAnimationTask extends TimerTask {
        private static final long duration = 300;
        private float time = 0;

        @Override
        public void run() {
            // 選択時のアニメーション
            float d = 1.0f - time / duration;
            // Two full sine cycles over the duration, with x and y moving in opposite directions
            // for a squash-and-stretch. For example, time 30 gives sin(0.4π) ≈ 0.951 and d = 0.9,
            // so x ≈ 1.086 and y ≈ 0.914.
            animScale.x = 1.0f + FloatMath.sin(time * (float) (Math.PI * 2) * 2 / duration) * 0.1f * d;
            animScale.y = 1.0f - FloatMath.sin(time * (float) (Math.PI * 2) * 2 / duration) * 0.1f * d;
            time += period;
            // time first exceeds 300 on the tick that starts at 300, so that tick is the last one.
            if (time > duration) {
                if (animationTimer != null) {
                    animationTimer.cancel();
                    animationTimer = null;
                }
                isAnimating = false;
            }
            // 更新
            handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }

        @Override
        public boolean cancel() {
            isAnimating = false;
            return super.cancel();
        }
    }
}
