/*
 * Callback receiving the translation produced by a move animation.
 */
package lib.widget.gestureImage;

/**
 * 移动动画监听器
 *
 */
public interface MoveAnimationListener {
    void onMove(float translateX, float translateY);
}
