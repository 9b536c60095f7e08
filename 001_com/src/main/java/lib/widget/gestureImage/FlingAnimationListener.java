package lib.widget.gestureImage;

/**
 * 手势动画监听器
 *
 */
public interface FlingAnimationListener {
    /** 移动 **/
    void onMove(float translateX, float translateY);

    /** 完成 **/
    void onComplete();
}
