/*
 * Fling that decays its velocity on each frame and reports each frame's move to a
 * FlingAnimationListener.
 */
package lib.widget.gestureImage;

public class FlingAnimation implements Animation {

    private FlingAnimationListener listener;
    private float factor = 0.95f;
    private float threshold = 10.0f;
    private float velocityX;
    private float velocityY;

    @Override
    public boolean update(GestureImageView gestureImageView, long duration) {
        float sec = ((float) duration) / 1000.0f;
        float translateX = velocityX * sec;
        float translateY = velocityY * sec;

        velocityX *= factor;
        velocityY *= factor;
        boolean result = true;
        if (Math.abs(velocityX) <= threshold || Math.abs(velocityY) <= threshold) {
            result = false;
        }
        if (listener != null) {
            listener.onMove(translateX, translateY);
            if (!result) {
                listener.onComplete();
            }
        }
        return result;
    }

    /** 设置速度 **/
    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    /** 设置速度 **/
    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    /** 设置衰减因子 **/
    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
