package lib.widget.gestureImage;

/**
 * update is called each frame, and returning false ends the animation. FlingAnimation treats
 * duration as milliseconds.
 */
public interface Animation {
    /**
     * 运行该动画
     *
     * @param gestureImageView
     * @param duration
     * @return 如果动画还在运行,返回true,否则返回false
     */
    boolean update(GestureImageView gestureImageView, long duration);
}
