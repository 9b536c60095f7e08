/*
 * Callbacks reporting zoom level with focus point, and animation completion.
 */
package lib.widget.gestureImage;

/**
 * 缩放动画监听器
 *
 */
public interface ZoomAnimationListener {
    void onZoom(float zoom, float focusX, float focusY);

    void onComplete();
}
