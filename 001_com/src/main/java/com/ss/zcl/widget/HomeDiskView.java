/*
 * Draws a fixed-size square dial with twelve 30-degree label slots around a centre play/pause
 * button, and lets the user spin it by dragging. Drawing and hit-testing share one value,
 * totalRotateAngle. onDraw rotates the canvas by it, handleTouchMove changes it from finger
 * angles, and gotoDiskItem animates it through a Scroller polled by a Handler. onTouchEvent
 * reports a tap with under one degree of spin to the IListener: an item click on the ring, or a
 * play-button click inside the centre circle. Item indices wrap modulo the list size, so fewer
 * than twelve items repeat and more rotate through the slots.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.activity.MainActivity.DiskItem;

import java.util.ArrayList;
import java.util.List;

import totem.util.DensityUtil;
import totem.util.LogUtil;

public class HomeDiskView extends View {
	private final float DEGREE_SPAN = 30;//度数间隔
	
	private final int MSG_SCROLL_TIMER = 0x00;

	/**
	 * Canvas turn at which item 0's label reads at the left of the dial: onDraw places index k at
	 * totalRotateAngle - 165 - 30k degrees, so 165 gives item 0 zero turn.
	 */
	private final int INIT_ROTATE_ANGLE = 165;
	/**
	 * 缩放比例
	 */
	private float scale;
	/**
	 * 磁盘共有12个,每个磁盘项在屏幕展示的角度相差30度
	 */
	public static final int DISK_ITEM_COUNT = 12;

	/**
	 * Both callbacks fire from onTouchEvent on the up or cancel event of a tap.
	 */
	public interface IListener {
		void onItemClicked(DiskItem diskItem);

		void onPlayBtnClicked();
	}

	public enum State {
		PLAYING, PAUSED
	};

	private int width;
	private int height;
	private int centerX;
	private int centerY;
	/**
	 * 按钮的最大半径，用于判断是否点击在可触摸区域
	 */
	private float radius;
	/**
	 * 中间播放按钮的半径,用于判断是否点击在播放按钮区域
	 */
	private int centerBtnRadius;

	private Paint paintBitmap;

	private Paint paintLine;

	private TextPaint paintText;

	private TextPaint paintTextHighlight;

	private Bitmap bmpDisk;

	private Bitmap bmpDiskMask;
	/**
	 * 播放按钮
	 */
	private Bitmap bmpPlayBtn;

	/**
	 * 暂停按钮
	 */
	private Bitmap bmpPauseBtn;

	private IListener listener;

	private int textSize;

	/**
	 * Clockwise canvas turn in degrees; it is never wrapped into 0-360, so it can move freely
	 * across many turns.
	 */
	private float totalRotateAngle = INIT_ROTATE_ANGLE;// 累计角度。

	private List<DiskItem> diskItems = new ArrayList<DiskItem>();

	/**
	 * Index into diskItems, or null when nothing is selected; the public getters report null as 0.
	 */
	private Integer selectedDiskIndex = null;

	private State state = State.PAUSED;

	private float preTouchX;
	private float preTouchY;
	/**
	 * 摇盘间的触摸时间内总的转动角度，如果累计超过一定的角度，就不需要响应点击事件的移动
	 */
	private float preTotalTouchRoateAngle;

	/**
	 * 当前点击是否在中间的图片上
	 */
	private boolean touchInCenterBtn;

	/**
	 * 当前点击所在的磁盘项索引
	 */
	private Integer touchInDiskItemIndex;

	/**
	 * Target of the running gotoDiskItem animation, assigned outright once the Scroller finishes.
	 */
	private float scrollDstRotateAngle;

	private Scroller scroller;

	public HomeDiskView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HomeDiskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomeDiskView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Fixed width from initViewSize, known before layout.
	 */
	public int getDstWidth() {
		return width;
	}

	/**
	 * Order matters: initViewSize sets scale, which initBitmaps needs to size every bitmap.
	 */
	private void init(Context context) {
		initViewSize();
		initBitmaps(context);
		initData();
		textSize = DensityUtil.dip2px(context, 12);
		paintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintLine.setColor(0xFF272727);
		paintText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paintText.setColor(0xFFFCED89);
		paintText.setTextSize(textSize);
		paintTextHighlight = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paintTextHighlight.setColor(0xFFFFF9EE);
		paintTextHighlight.setTextSize(textSize);
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
	}

	private void initBitmaps(Context context) {
		bmpDisk = BitmapFactory
				.decodeResource(context.getResources(), R.drawable.home_disk_bg);
		bmpDisk = createScaleBitmap(bmpDisk, scale);
		bmpDiskMask = BitmapFactory.decodeResource(getResources(),
				R.drawable.home_disk_cover);
		bmpDiskMask = createScaleBitmap(bmpDiskMask, scale);
		// Mean of half width and half height of the scaled cover, e.g. 200 by 180 pixels gives 95.
		centerBtnRadius = (bmpDiskMask.getWidth() + bmpDiskMask.getHeight()) / 4;

		bmpPlayBtn = BitmapFactory.decodeResource(getResources(),
				R.drawable.home_btn_play);
		bmpPlayBtn = createScaleBitmap(bmpPlayBtn, scale);
		bmpPauseBtn = BitmapFactory.decodeResource(getResources(),
				R.drawable.home_btn_pause);
		bmpPauseBtn = createScaleBitmap(bmpPauseBtn, scale);
	}

	/**
	 * createScaledBitmap can return the source itself when the size is unchanged, so the source is
	 * recycled only when a new bitmap came back, and the returned one stays drawable.
	 */
	private Bitmap createScaleBitmap(Bitmap bmp, float scale) {
		Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp,
				(int) (bmp.getWidth() * scale), (int) (bmp.getHeight() * scale),
				true);
		if (scaledBmp != bmp) {
			bmp.recycle();
		}
		return scaledBmp;
	}

	/** The slot of the first of the DISK_ITEM_COUNT labels drawn at the current rotation. */
	private int firstLabelSlot() {
		// At the initial 165 degrees: 165 / 30 = 5, minus 12 gives -7, so labels -7 through 4 are
		// drawn; the window moves one index per 30 degrees of spin.
		return ((int) totalRotateAngle) / (int) DEGREE_SPAN - DISK_ITEM_COUNT;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Everything up to the cover is drawn under the disk turn; the play or pause button is
		// drawn after restoring, so it never turns.
		int superSaveCount = canvas.save();
		canvas.rotate(totalRotateAngle, centerX, centerY);
		float rotateSpan = DEGREE_SPAN;
		canvas.drawBitmap(bmpDisk, 0, 0, paintBitmap);
		// draw lines
		int startX = (int) (width * 0.018);
		int startY = height / 2;
		int stopX = (int) (width / 2 - width * 0.135);
		int stopY = height / 2;
		int tempSavedCount = canvas.save();
		// Twelve divider lines, each turned a further 30 degrees about the centre.
		for (int i = 0; i < DISK_ITEM_COUNT; i++) {
			canvas.drawLine(startX, startY, stopX, stopY, paintLine);
			canvas.rotate(rotateSpan, centerX, centerY);
		}
		canvas.restoreToCount(tempSavedCount);
		// draw text
		int x = width / 30;
		int y = height / 2;

		int maxWidth = (int) (width / 2 - x - centerBtnRadius * 1.3);
		tempSavedCount = canvas.save();
		// The -180 plus half a span puts labels midway between divider lines, and the offset turn
		// lines up index k at totalRotateAngle - 165 - 30k.
		canvas.rotate(-180, centerX, centerY);
		canvas.rotate(rotateSpan / 2, centerX, centerY);
		int offset = firstLabelSlot();
		canvas.rotate(-offset * rotateSpan, centerX, centerY);
		// Indices offset to offset+11 are wrapped into the list by getDiskItemAt, so each slot
		// gets one label; an empty list draws blank labels.
		for (int i = 0; i < DISK_ITEM_COUNT; i++) {
			int index = i + offset;
			DiskItem item = getDiskItemAt(index);
			drawText(canvas, item != null ? item.getName() : "", x, y, maxWidth,
							isDiskSelected(index));
			canvas.rotate(-rotateSpan, centerX, centerY);
		}
		canvas.restoreToCount(tempSavedCount);

		canvas.drawBitmap(bmpDiskMask,
				centerX - bmpDiskMask.getWidth() / 2, centerY - bmpDiskMask.getHeight() / 2,
				paintBitmap);
		canvas.restoreToCount(superSaveCount);

		// Playing shows the pause bitmap and paused shows the play bitmap.
		switch (state) {
		case PLAYING:
			canvas.drawBitmap(bmpPauseBtn,
					centerX - (int) (bmpPauseBtn.getWidth() * 1.07), centerY
							- bmpPauseBtn.getHeight() / 2, paintBitmap);
			break;
		case PAUSED:
			canvas.drawBitmap(bmpPlayBtn,
					centerX - (int) (bmpPlayBtn.getWidth() * 1.07), centerY
							- bmpPlayBtn.getHeight() / 2, paintBitmap);
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps any index into 0..size-1: with 5 items, -7 becomes 3. An empty list gives 0, so
	 * callers check the size before indexing.
	 */
	private int getDiskItemIndex(int index) {
		int diskItemSize = diskItems.size();
		if (diskItemSize > 0) {
			while (index < 0) {
				index += diskItemSize;
			}
			index %= diskItemSize;
		} else {
			index = 0;
		}
		return index;
	}

	private DiskItem getDiskItemAt(int index) {
		int diskItemSize = diskItems.size();
		return diskItemSize > 0 ? diskItems.get(getDiskItemIndex(index)) : null;
	}

	/**
	 * Same wrapping as getDiskItemIndex, then compares with the selection; false when nothing is
	 * selected or the list is empty.
	 */
	private boolean isDiskSelected(int index) {
		boolean selected = false;
		if (selectedDiskIndex != null) {
			int itemSize = diskItems.size();
			if (itemSize > 0) {
				while (index < 0) {
					index += itemSize;
				}
				index %= itemSize;
				selected = index == selectedDiskIndex;
			}
		}
		return selected;
	}

	public void notifyDataSetChanged() {
	}

	public void onDestory() {
		// After this the bitmaps are recycled and onDraw can no longer draw them, so the view must
		// not be shown again.
		bmpDisk.recycle();
		bmpDiskMask.recycle();
		bmpPlayBtn.recycle();
	}

	/**
	 * Fits text into at most two lines of the given width by trimming one character at a time and
	 * appending "...", until it fits or the text is empty. Trimmed text is centred; text that
	 * already fits is left-aligned. The layout is drawn vertically centred on y, and the translate
	 * is undone so the caller's later rotations about the centre stay in place.
	 */
	private void drawText(Canvas canvas, String text, int x, int y, int width,
			boolean highlight) {
		if (text == null) {
			text = "";
		}
		StaticLayout layout = new StaticLayout(text, highlight ? paintTextHighlight
				: paintText, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		while(layout.getLineCount() > 2 && text.length() > 0 ){
			//采用水平的省略号，末尾不好绘制省略号
			text = text.substring(0, text.length() - 1);
			layout = new StaticLayout(text + "..." , highlight ? paintTextHighlight
					: paintText, width, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
		}
		int i = y - layout.getHeight() / 2;
		canvas.translate(x, i);
		layout.draw(canvas);
		canvas.translate(-x, -i);
	}

	/**
	 * Size comes only from Constants.screenScale, not from the parent; width equals height, and
	 * radius is their mean half, e.g. scale 1.5 gives 999 pixels and radius 499 after integer
	 * division.
	 */
	private void initViewSize() {
		scale = Constants.screenScale;
		width = (int) (666 * scale);
		height = (int) (666 * scale);
		centerX = width / 2;
		centerY = height / 2;
		radius = (width + height) / 4;// 取平均值
		LogUtil.d(this, "width = " + width);
		LogUtil.d(this, "height = " + height);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(lp);
	}

	private String getText(int i) {
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < 10; j++) {
			sb.append(i);
		}
		return sb.toString();
	}

	/**
	 * Ignores the measure specs and always reports the fixed size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	/**
	 * A down inside radius, or during a gotoDiskItem animation, claims the gesture; a rejected
	 * down returns false, so Android sends the rest of that gesture elsewhere.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			preTouchX = event.getX() - centerX;
			preTouchY = event.getY() - centerY;
			float distance = distance(preTouchX, preTouchY, 0, 0);
			preTotalTouchRoateAngle = totalRotateAngle;// 记录当前的转动角度
			LogUtil.d("radius = " + radius);
			LogUtil.d("distance = " + distance);
			if (distance <= radius || isScrolling()) {
				LogUtil.d("inside");
				// A press on the centre button owns the whole gesture: moves don't spin the disk,
				// and only an up still inside the centre circle counts.
				touchInCenterBtn = distance <= centerBtnRadius;
				LogUtil.d("touchInCenterBtn:" +touchInCenterBtn);
				if (!touchInCenterBtn) {
					int diskItemSize = diskItems.size();
					if (diskItemSize > 0) {
						// 计算是否点击在当前显示的DiskItem上
						double radian = getRadian(preTouchX, preTouchY);
						float degree = (float) (radian / Math.PI * 180);
						degree = 360 - degree;//逆向变换
						degree -= totalRotateAngle;
						int circles = -((int) degree) / 360;//求在整个圆圈内，一共角度数目
						int leftDegree = (-(int) degree) % 360;//在圆圈内的角度数，没法满一个圈的部分
						int itemIndex = circles * DISK_ITEM_COUNT;
						// DEGREE_SPAN is a float, so each compound assignment adds a fraction and
						// truncates the sum back to int.
						if (leftDegree >= 0) {
							itemIndex += leftDegree / DEGREE_SPAN;
						}else{
							itemIndex -= (1 + (-leftDegree) / DEGREE_SPAN);
						}
						itemIndex += 1;
						// Maps the slot into the same 12 indices that onDraw shows.
						int offset = firstLabelSlot();
						// With offset -7, slot 0 gives -7 + (7 % 12 + 12) % 12 = 0, and slot 12
						// gives 0 as well, keeping results in -7..4.
						itemIndex = offset + ((itemIndex - offset) % DISK_ITEM_COUNT + DISK_ITEM_COUNT) % DISK_ITEM_COUNT;
						// The size is above zero here; the modulo and the loop bring the slot into
						// 0..size-1, e.g. -2 with 5 items gives 3.
						if(diskItemSize > 0){
							itemIndex %= diskItemSize;
						}
						while(itemIndex < 0){
							itemIndex += diskItemSize;
						}
						touchInDiskItemIndex = itemIndex;
						// 如果是假的磁盘，不管它
						if (diskItems.get(touchInDiskItemIndex).isFakeDisk()) {
							touchInDiskItemIndex = null;
						}
						LogUtil.d("touchInDiskItemIndex = " + touchInDiskItemIndex);
					}
				}
				consumed = true;
			} else {
				LogUtil.d("outside");
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			float x = event.getX() - centerX;
			float y = event.getY() - centerY;
			float distance = distance(x, y, 0, 0);
			if (!touchInCenterBtn) {
				// A click needs the up inside the dial, a non-fake item picked on down and not
				// cleared by a move, and under one degree of spin since down.
				if (distance <= radius
						&& touchInDiskItemIndex != null //触摸在信息块上
						&& Math.abs(totalRotateAngle
								- preTotalTouchRoateAngle) < 1) {
					//没有移动，出游点击状态(用判断Math.abs(totalRotateAngle - preTotalTouchRoateAngle) < 1来替换，如果不用，由于移动时间太短，还是会被识别为OnClick事件)
					if (diskItems.size() > touchInDiskItemIndex) {
						// The size check above tests the index recorded on down against the list
						// as it is now.
						DiskItem diskItem = diskItems.get(touchInDiskItemIndex);
						LogUtil.d("click on the item " + diskItem);
						selectedDiskIndex = touchInDiskItemIndex;
						// setListener must have been called before a tap reaches here, since the
						// listener is used directly.
						listener.onItemClicked(diskItem);
					}
				}
				// Applies the finger travel since the last move, so the end of a drag is kept.
				handleTouchMove(event);
			} else {
				if (distance <= centerBtnRadius) {
					LogUtil.d("clicked on the play button");
					listener.onPlayBtnClicked();
				}
			}
			// Cleared because a later down on the centre button doesn't reassign it, and a stale
			// index could otherwise click.
			touchInDiskItemIndex = null;
			consumed = true;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (!touchInCenterBtn) {
				handleTouchMove(event);
				// Once the spin since down reaches one degree, the gesture counts as a drag and
				// the pending click stays dropped for the rest of it.
				if (Math.abs(totalRotateAngle - preTotalTouchRoateAngle) >= 1) {
					touchInDiskItemIndex = null;//不相应OnClick事件
				}
			}
			consumed = true;
			break;
		}
		}
		return consumed;
	}

	/**
	 * 处理触摸移动
	 */
	private void handleTouchMove(MotionEvent event) {
		float currentX = event.getX() - centerX;
		float currentY = event.getY() - centerY;
		float currentAngle = (float) (getRadian(currentX, currentY)
				/ Math.PI * 180);
		float preAngle = (float) (getRadian(preTouchX, preTouchY) / Math.PI * 180);
		// Subtracting the counter-clockwise change turns the canvas with the finger: moving from
		// 100 to 110 degrees lowers totalRotateAngle by 10, turning the disk 10 degrees
		// counter-clockwise. The previous point then advances so each call applies only new
		// travel.
		totalRotateAngle -= (currentAngle - preAngle);
		preTouchX = currentX;
		preTouchY = currentY;
		invalidate();
	}

	/**
	 * For x not zero, gives the counter-clockwise screen angle from the positive x axis in (0,
	 * 2π], with y growing downward: up-right gives a small value and down-right a value near 2π.
	 */
	private double getRadian(float x, float y) {
		double radian;
		if (x != 0) {
			double value = Math.atan(y / x);
			if (x < 0) {
				radian = Math.PI - value;// 处于二，三象限
			} else {
				if (value < 0) {
					radian = -value;// 处于四象限的负圆弧
				} else {
					radian = 2 * Math.PI - value;// 处于第一象限
				}
			}
		} else {
			if (y > 0) {
				radian = Math.PI / 2;
			} else {
				radian = 2 * Math.PI - Math.PI / 2;
			}
		}
		return radian;
	}

	private float distanceToCenter(float x, float y) {
		return distance(x, y, centerX, centerY);
	}

	private float distance(float x, float y, float x2, float y2) {
		float dx = Math.abs(x - x2);
		float dy = Math.abs(y - y2);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the live list: changes to it show up on the view's next onDraw.
	 */
	public List<DiskItem> getDiskItems() {
		return diskItems;
	}

	public State getState() {
		return state;
	}

	/**
	 * Doesn't invalidate, so the other button bitmap appears on the next redraw.
	 */
	public void setState(State state) {
		this.state = state;
	}

	/**
	 * Falls back to item 0 when nothing is selected; null only for an empty list.
	 */
	public DiskItem getSelectedRing() {
		int itemSize = diskItems.size();
		return itemSize > 0 ? diskItems.get(selectedDiskIndex != null ? selectedDiskIndex : 0) : null;
	}

	/**
	 * Puts item 0 back at the left with no selection, without redrawing.
	 */
	public void initData() {
		totalRotateAngle = INIT_ROTATE_ANGLE;
		selectedDiskIndex = null;
	}

	public int getSelectedDiskIndex() {
		return selectedDiskIndex != null ? selectedDiskIndex : 0;
	}

	public void setSelectedDiskIndex(Integer selectedDiskIndex) {
		this.selectedDiskIndex = selectedDiskIndex;
	}
	
	/**
	 * 获取当前磁盘的下一个位置
	 */
	public int getNextDiskItemIndex(){
		// Walks forward from the selection, wrapping and skipping fake items; if every other item
		// is fake, the walk stops back on the selection. Example: 4 items, selection 3, item 0
		// fake gives 1. Returns 0 when nothing is selected or the list is empty.
		int nextIndex = 0;
		if(selectedDiskIndex != null){
			int itemSize = diskItems.size();
			if(itemSize > 0){
				nextIndex = selectedDiskIndex + 1;
				nextIndex %= itemSize;
				//查找到下一个真实的磁盘
				while(diskItems.get(nextIndex).isFakeDisk()){
					nextIndex ++;
					nextIndex %= itemSize;
					//已经将所有的磁盘查找完毕都未找到真实的，结束查找
					if(selectedDiskIndex == nextIndex){
						break;
					}
				}
				while (nextIndex < 0) {
					nextIndex += itemSize;
				}
			}
		}
		return nextIndex;
	}
	
	/**
	 * 跳转到指定的item
	 */
	public void gotoDiskItem(int itemIndex){
		// Selects itemIndex and animates it to the left, where it sits when totalRotateAngle is
		// 165 + 30 times its index. Labels repeat every itemSize slots, so the target moves by
		// whole multiples of itemSize * 30 until it is within half of that from the current angle.
		// Example: 5 items at 165 degrees going to item 4: target 285 is 120 away, more than 75,
		// so it becomes 135 and the dial turns back 30 degrees.
		LogUtil.d("gotoDiskItem:" + itemIndex);
		int itemSize = diskItems.size();
		if(itemSize > 0){
			if(selectedDiskIndex == null){
				selectedDiskIndex = 0;
			}
			int diffStep = itemIndex - selectedDiskIndex;
			if(diffStep < 0){//需要逆向滚动
				diffStep += itemSize;
			}
			selectedDiskIndex = itemIndex;
			int needRotateAngle = (int) (INIT_ROTATE_ANGLE + selectedDiskIndex * DEGREE_SPAN);
			int allItemCircleDegree = (int) (itemSize * DEGREE_SPAN);
			while(Math.abs(totalRotateAngle - needRotateAngle) > allItemCircleDegree / 2){//如果需要旋转次数超过半圈，反向旋转
				if(needRotateAngle > totalRotateAngle){//顺时针旋转
					needRotateAngle-= allItemCircleDegree;
				}else{
					needRotateAngle+= allItemCircleDegree;
				}
			}
			invalidate();
			float diffAngle = (needRotateAngle - totalRotateAngle);
			scrollDstRotateAngle = needRotateAngle;
			// Ends any earlier animation so the new one starts from the current angle.
			scroller.forceFinished(true);//先将原有的动画停止
			if(diffAngle != 0){
				// Scroller works in ints, so start and span are truncated; the handler assigns the
				// exact target when the 200 ms run ends.
				scroller.startScroll((int)totalRotateAngle, 0, (int) diffAngle, 0, 200);

				handler.sendEmptyMessage(MSG_SCROLL_TIMER);
			}else{
				totalRotateAngle = scrollDstRotateAngle;
				invalidate();
			}
		}
	}

	/**
	 * Polls the Scroller every 10 ms on the thread that created the view, copying its x into
	 * totalRotateAngle and redrawing; once finished it assigns scrollDstRotateAngle.
	 */
	private Handler	handler	= new Handler()
							{
								@Override
								public void handleMessage(Message msg) {
									switch (msg.what) {
										case MSG_SCROLL_TIMER:
											if (!scroller.isFinished()) {
												scroller.computeScrollOffset();
												totalRotateAngle = scroller.getCurrX();
												invalidate();
												sendEmptyMessageDelayed(MSG_SCROLL_TIMER, 10);
											} else {
												totalRotateAngle = scrollDstRotateAngle;
												invalidate();
											}
											break;
										default:
											super.handleMessage(msg);
											break;
										}
									}
								};
	
	/**
	 * True while a gotoDiskItem animation runs; onTouchEvent then accepts a down even outside the
	 * dial.
	 */
	public boolean isScrolling(){
		return !scroller.isFinished();
	}
}
