/*
 * Callbacks for touch position, image pixel position and scale changes.
 */
package lib.widget.gestureImage;

/**
 * 图片触摸事件监听
 * 
 */
public interface GestureImageViewListener {
	void onTouch(float x, float y);

	void onPosition(float pixelX, float pixelY);

	void onScale(float scale);
}
