/*
 * Image view that fits its picture inside the view, lets the user drag and pinch-zoom it through
 * the image matrix, and snaps it back into bounds on release. initValues computes the fit and the
 * scale limits whenever the drawable or view size changes. onTouch runs a small mode machine and
 * tells its ImageViewer to take the gesture when the image is not zoomed or has been dragged past
 * an edge. A delayed handler message reports a single-finger press held still for 1000 ms to the
 * listener.
 */
package totem.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageViewerImageView extends ImageView implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private static final int ZOOM_DONE = 3;
    private static final float MIN_SCALE_RATE = 1f;
    private static final float MAX_SCALE_RATE = 5f;
    /**
     * The scale limits run from one to five times the fit scale, and both are 1 when there is no
     * usable drawable.
     */
    private float mMinScale;
    private float mMaxScale;

    private ImageViewerImageView imageView;
    private Matrix mMatrix;
    /**
     * A snapshot taken on the first and second finger down. Each move restarts from it, so offsets
     * and zoom factors are measured from the gesture start rather than accumulated.
     */
    private Matrix mSavedMatrix = new Matrix();
    private int mTouchMode = NONE;
    private PointF mFirstTouchPoint = new PointF();
    private PointF mMiddleTouchPoint = new PointF();
    private float mPrimeFingerDistance = 1;
    // 是否已确定由谁处理本次触摸
    private boolean mKnowTouchTarget = false;
    /**
     * Scale that fits the whole image inside the view. A drag started at or below this scale is
     * passed to the pager.
     */
    private float mDstScale;
    private int mImageHeight;
    private int mImageWidth;

    private Context context;
    /** 图片点击事件 */
    private OnImageclickLister imageOnclickLister;
    // 消息定时器刷新
    private final int MSG_TIMER_REFRESH = 0;
    /**
     * Holds "one" while a single finger is down with no move events. Any move or second finger
     * sets "more", which blocks the long-press callback.
     */
    private String point = "one";
    private long time;


    private int Position;
    public ImageViewerImageView(Context context) {
        super(context);
        init(context);
    }

    public ImageViewerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
    }

    private ImageViewer mImageViewer;

    public void initValues() {
        // Before layout, width and height are 0, which gives a fit scale of 0. onSizeChanged runs
        // this again once the view has a real size.
        int width = getWidth(), height = getHeight();
        // 判断imageview对象是否有图片
        Drawable drawable = getDrawable();

        if (drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
            mImageWidth = drawable.getIntrinsicWidth();
            mImageHeight = drawable.getIntrinsicHeight();

            mMatrix = new Matrix();

            // 图片缩放到view大小
            float sW = width / (float) mImageWidth;
            float sH = height / (float) mImageHeight;
            // Example: a 1080x1920 view and a 540x1080 image give sW 2 and sH about 1.78. The fit
            // scale is therefore 1.78 and the limits 1.78 and 8.89, so the image draws as 960x1920
            // and shifts 60 px right to be centered.
            mDstScale = Math.min(sW, sH);
            mMinScale = mDstScale * MIN_SCALE_RATE;
            mMaxScale = mDstScale * MAX_SCALE_RATE;
            mMatrix.postScale(mDstScale, mDstScale);

            // 图片中心移动到view的中心点
            float dstWidth = mImageWidth * mDstScale;
            float dstHeight = mImageHeight * mDstScale;
            mMatrix.postTranslate((width - dstWidth) / 2, (height - dstHeight) / 2);
        } else {
            mImageWidth = 0;
            mImageHeight = 0;
            // A missing drawable or a zero intrinsic size leaves the matrix null, so callers pass
            // null to setImageMatrix.
            mMatrix = null;
            mMaxScale = 1.0f;
            mMinScale = 1.0f;
        }

        mTouchMode = NONE;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initValues();
        setImageMatrix(mMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero dimension would give a zero fit scale, so recomputation waits for a real size.
        if (w != 0 && h != 0) {
            initValues();
            setImageMatrix(mMatrix);
        }
    }

    /**
     * True while the scaled image spans the full view width: its left edge at or left of 0 and its
     * right edge at or past the view width. onTouch hands the drag to the pager once this turns
     * false.
     */
    private boolean isTouchInvalide() {
        RectF rect = new RectF(0, 0, mImageWidth, mImageHeight);
        mMatrix.mapRect(rect);
        return !(rect.left > 0) && !(rect.right < getWidth());
    }

    private void handleTouchResult() {
        // 对缩放后过大或者过小的矩阵进行调整
        RectF rect = new RectF(0, 0, mImageWidth, mImageHeight);

        float[] values = new float[9];
        // In Matrix's value layout, values[0] is the x scale, and values[2] and values[5] are the
        // x and y translation.
        mMatrix.getValues(values);

        if (values[0] < mMinScale) {
            // setScale replaces the whole matrix and drops the old translation; the centering step
            // below then places the image.
            mMatrix.setScale(mMinScale, mMinScale, rect.width() / 2 + values[2], rect.height() / 2 + values[5]);
        } else if (values[0] > mMaxScale) {
            float ratio = mMaxScale / values[0];
            // Scales back to exactly the maximum, pivoting on the view center. For example, a
            // scale of 10 with a maximum of 8 gives a ratio of 0.8.
            mMatrix.postScale(ratio, ratio, getWidth() / 2f, getHeight() / 2f);
        }

        // 如果图片小于view的大小，则居中显示图片
        rect = new RectF(0, 0, mImageWidth, mImageHeight);
        mMatrix.mapRect(rect);

        float deltaX = 0, deltaY = 0;
        float height = rect.height();
        float width = rect.width();

        int screenHeight = getHeight();
        // An image shorter than the view is centered vertically: a 1500 px image in a 1920 px view
        // ends with its top at 210. A taller image only has any gap at its top or bottom edge
        // closed.
        if (height < screenHeight) {
            deltaY = (screenHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < screenHeight) {
            deltaY = getHeight() - rect.bottom;
        }

        int screenWidth = getWidth();
        if (width < screenWidth) {
            deltaX = (screenWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < screenWidth) {
            deltaX = screenWidth - rect.right;
        }

        mMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(mMatrix);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    public ImageViewer getImageViewer() {
        return mImageViewer;
    }

    public void setImageViewer(ImageViewer aImageViewer) {
        mImageViewer = aImageViewer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index, so second-finger down and up events match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK /* 用以标识屏幕触点动作发生的类型 */) {
            case MotionEvent.ACTION_DOWN:
                // 第一个手指按下事件(主触点按下)

                if (getDrawable() == null) {
                    // Returning false means this view receives no further events of this gesture.
                    return false;
                }
                mSavedMatrix.set(mMatrix);
                mFirstTouchPoint.x = event.getX();
                mFirstTouchPoint.y = event.getY();

                mTouchMode = DRAG;

                mImageViewer.setIntercept(false);

                // 新的触摸开始，重置触摸目标
                mKnowTouchTarget = false;

                // 监听1000毫秒，判断是否为长按操作
                point = "one";
                time = System.currentTimeMillis();
                // Example: held still, the message at 1000 ms finds point still "one" and the down
                // time 1000 ms old, so the listener fires. Lifted at 300 ms, the up time is only
                // 700 ms old, so it does not.
                handler.sendEmptyMessageDelayed(MSG_TIMER_REFRESH, 1000);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                point = "more";
                // 多点触摸
                mPrimeFingerDistance = spacing(event);
                if (spacing(event) > 10f) {
                    mSavedMatrix.set(mMatrix);
                    midPoint(mMiddleTouchPoint, event);
                    mTouchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a second finger lifts, the remaining finger neither drags nor zooms until
                // the next down.
                mTouchMode = ZOOM_DONE;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                time = System.currentTimeMillis();

                if (mTouchMode != ZOOM) {
                    float xx = event.getX() - mFirstTouchPoint.x;
                    float yy = event.getY() - mFirstTouchPoint.y;
                    FloatMath.sqrt(xx * xx + yy * yy);
                }

                mTouchMode = NONE;
                mKnowTouchTarget = false;

                // Clamps the scale, then re-centers the image or closes edge gaps once the gesture
                // ends.
                handleTouchResult();
                break;
            case MotionEvent.ACTION_MOVE:
                point = "more";
                if (mTouchMode == DRAG) {
                    mMatrix.set(mSavedMatrix);

                    float xx = event.getX() - mFirstTouchPoint.x;
                    float yy = event.getY() - mFirstTouchPoint.y;

                    // 手指按下时，先假定准备移动，此时不通知父组件
                    if (!mKnowTouchTarget) {
                        // Nothing moves until the finger travels more than 10 px on either axis;
                        // only then is the gesture target decided.
                        if (Math.abs(xx) > 10f || Math.abs(yy) > 10f) {
                            mKnowTouchTarget = true;

                            // 按当前缩放判断图片是否未被放大，未放大则交给父组件翻页
                            float[] values = new float[9];
                            mMatrix.getValues(values);

                            // At or below the fit scale the image is not zoomed, so the gesture
                            // goes to the pager and this view stops dragging.
                            if (values[0] <= mDstScale) {
                                mImageViewer.setIntercept(true);
                                mTouchMode = NONE;
                                break;
                            }
                        }

                        if (!mKnowTouchTarget) {
                            break;
                        }
                    }

                    mMatrix.postTranslate(xx, yy);
                    setImageMatrix(mMatrix);

                    // Once the dragged image no longer spans the view width, dragging stops here
                    // and the pager is allowed to continue the gesture.
                    if (!isTouchInvalide()) {
                        mTouchMode = NONE;
                        mImageViewer.setIntercept(true);
                    }
                } else {
                    if (mTouchMode == ZOOM) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            mMatrix.set(mSavedMatrix);
                            // Example: fingers 200 px apart at the second down and 300 px apart
                            // now give a factor of 1.5 around the first midpoint.
                            float tScale = (newDist / mPrimeFingerDistance);
                            mMatrix.postScale(tScale, tScale, mMiddleTouchPoint.x, mMiddleTouchPoint.y);
                        }
                        setImageMatrix(mMatrix);
                    }
                }
                break;
        }
        return true;
    }
        // 按下1000毫秒后仍为单点触摸，则回调图片点击事件
        private Handler handler= new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TIMER_REFRESH:
                        if ("one".equals(point)) {

                            if ((System.currentTimeMillis() - time) >= 1000) {
                                if (imageOnclickLister != null) {

                                    // Passes the view stored by setImage and the value stored by
                                    // setPosition.
                                    imageOnclickLister.imageOnclick(imageView, Position);
                                }
                            }
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                        break;

                }
            };
        };


    public interface OnImageclickLister {
        void imageOnclick(ImageViewerImageView view, int aImageuid);

    }

    public void setOnImageclickLister(OnImageclickLister aImageclickLister) {

        imageOnclickLister = aImageclickLister;
    }
    public void setPosition(int aPosition) {
      Position=aPosition;

    }
    public void setImage(ImageViewerImageView aimageView) {
        imageView=aimageView;

    }
}
