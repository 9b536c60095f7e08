package com.ss.zcl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ss.zcl.R;
import com.ss.zcl.util.LrcUtil;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;

import totem.util.DensityUtil;


public class LyricView extends View{
	/**
	 * Keys are always consecutive from 0 after read, so integer index lookups match line order.
	 */
	private TreeMap<Integer, LyricObject> lrc_map;
	private float touchX;
	private float touchY;
	private boolean blLrc = false;
	private boolean blScrollView = false; 
	/**
	 * -1 means the given time is before the first line; 0 or more is the line being sung.
	 */
	private int lrcIndex = 0; 
	private int SIZEWORD = 0;
	/**
	 * Gap in pixels added to SIZEWORD to give the row pitch used in drawing and scrolling.
	 */
	private int INTERVAL = 20;
	private float offsetY;
	Paint paint = new Paint(); 
	Paint paintHL = new Paint(); 
	private float mX;
	private int height = 0;
	private int startOffsetY = 0;
	private int mTouchOffsetY = 0;
	private final int MAX_SIZE_WORD = 28;
	private boolean canManuMove = false;
	private boolean hasStartedPlay = true;//表示是否已开始播放

	public LyricView(Context context) {
		super(context);
		init();
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 返回第一句歌词的时间
	 * @return
	 */
	public int getFirstLrcTime(){
		int begintime = 0;
		if(lrc_map.size() > 0){
			// get(0) autoboxes to key 0, the first line after renumbering; an empty map returns 0.
			LyricObject lrcObject = lrc_map.get(0);
			if(lrcObject != null){
				begintime = lrcObject.getBegintime();
			}
		}
		return begintime;
	}
	
	public boolean detection(){
		if(lrc_map.size() > 0)
			return true;
		else
			return false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(blLrc ){			
			int height = canvas.getHeight();			
			paintHL.setTextSize(SIZEWORD*1.1f);
			paint.setTextSize(SIZEWORD*0.95f);
			LyricObject temp = null;
			if(lrcIndex >= 0)
				temp = (LyricObject) lrc_map.get(Integer.valueOf(lrcIndex));
			if (temp != null){
				// Before playback starts the current line uses the normal paint, so no line looks
				// highlighted.
				if(hasStartedPlay )
					canvas.drawText(temp.lrc, mX, offsetY + (SIZEWORD + INTERVAL)* lrcIndex, paintHL);
				else
					canvas.drawText(temp.lrc, mX, offsetY + (SIZEWORD + INTERVAL)* lrcIndex, paint);
			}
			// Walks upward from the current line and stops at the first line above the top edge;
			// with lrcIndex -1 this loop is skipped.
			for (int i = lrcIndex - 1;i>=0;i--){
				LyricObject temp1 = (LyricObject) lrc_map.get(Integer.valueOf(i));				 
				if (temp1 != null){
					float y = offsetY + (SIZEWORD + INTERVAL)* i;
					if(y<0)break;
					canvas.drawText(temp1.lrc, mX, y, paint);
				}
			}	
			for (int i = lrcIndex + 1,count = lrc_map.size();i<count;i++){
				if(i >= 0){
					LyricObject temp1 = (LyricObject) lrc_map.get(Integer.valueOf(i));
					if (temp1 != null){
						float y = offsetY + (SIZEWORD + INTERVAL) * i;
						if(y > height)break;
						canvas.drawText(temp1.lrc, mX, y, paint);
					}			
				}
			}
		}else{
			paint.setTextSize(DensityUtil.dip2px(getContext(), 18));
			String strNoLrc = getContext().getString(R.string.can_not_found_lrc);
			Rect bounds = new Rect();
			paint.getTextBounds(strNoLrc, 0, strNoLrc.length(), bounds);
			canvas.drawText(strNoLrc, mX, (canvas.getHeight() - bounds.height())/2, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if(canManuMove){
			System.out.println("bllll==="+blScrollView);
			// touchY holds the previous event's y, so on a move it becomes the drag delta, which
			// is added to mTouchOffsetY and later used by getShouldOffset.
			float tt = event.getY();
			
			
			if(!blLrc){
				result = super.onTouchEvent(event);
			}else{
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchX = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					touchY = tt - touchY;
	
					mTouchOffsetY += touchY;
	
					break;
				case MotionEvent.ACTION_UP:
					blScrollView = false;
					break;
				}
				touchY = tt;
			}			
		}
		
		return result;
	}
	/**
	 * Both paints centre text on mX; paintHL differs only in colour and alpha.
	 */
	private void init(){
		lrc_map = new TreeMap<Integer, LyricObject>();
		
		paint = new Paint(); //画笔
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(-1);
	    paint.setAntiAlias(true); 			
		paint.setDither(true);
		paint.setShadowLayer(1, 1, 1, Color.BLACK);
		
		paintHL = new Paint(); 
		paintHL.setTextAlign(Paint.Align.CENTER);
		paintHL.setColor(0xff69cbfc);
	    paintHL.setAntiAlias(true);
	    paintHL.setAlpha(0xff);
		paintHL.setShadowLayer(1, 1, 1, Color.BLACK);

	}
	
	public void setTextSize(){
		// Returns early when no lyrics are loaded, leaving SIZEWORD unchanged.
		if(!blLrc || lrc_map == null || lrc_map.size() == 0){
			return;
		}
		
		//获取歌词最长的一句
		int nLrcMaxCount = lrc_map.get(Integer.valueOf(0)).lrc.length();
		for(int i=1;i<lrc_map.size();i++){
			LyricObject lrcObject = lrc_map.get(Integer.valueOf(i));
			if(nLrcMaxCount < lrcObject.lrc.length())
				nLrcMaxCount = lrcObject.lrc.length();
		}
		//大致控制在占屏幕的7成宽
		SIZEWORD = (int)((float)getMeasuredWidth() * (float)0.7 / (float)nLrcMaxCount);
		
		if(SIZEWORD > MAX_SIZE_WORD)
			SIZEWORD = MAX_SIZE_WORD;
		
		// The final size is MAX_SIZE_WORD scaled by width / 480: a 720 px wide view gives 42.
		float fScale =  (float)getMeasuredWidth()/480f;
		SIZEWORD = (int)(MAX_SIZE_WORD * fScale);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mX = w * 0.5f;
		super.onSizeChanged(w, h, oldw, oldh);
		height = h;
		startOffsetY = (int)(h * 0.5f);
		// initOffset runs after startOffsetY is set, so offsetY starts at the new vertical centre.
		initOffset();
		setTextSize();
	}
	
	public float getShouldOffset(int currentTime) {
		int nowOffset = startOffsetY + mTouchOffsetY - 
				(lrcIndex >= 0 ? lrcIndex : 0) * (SIZEWORD + INTERVAL);
		
		if(lrcIndex >= 0 && lrcIndex < lrc_map.size() - 1){
			try{
				LyricObject nowLrc = lrc_map.get(lrcIndex);
				LyricObject nextLrc = lrc_map.get(lrcIndex + 1);
				// Interpolates between lines by elapsed time: with begin times 10000 and 14000 and
				// time 11000, prop is 0.25, so a 48 px pitch shifts the list up by 12 px. prop is
				// clamped to 0..1, and any exception leaves the base offset.
				float prop = 1f * (currentTime - nowLrc.begintime) / (nextLrc.begintime - nowLrc.begintime);
				if(prop > 1)
					prop = 1;
				else if(prop < 0)
					prop = 0;
				nowOffset -= (SIZEWORD + INTERVAL) * prop;
			}catch(Exception e){}
		}
		
		return nowOffset;
	}
	
	public Float SpeedLrc(){
		float fSpeedUp = 0;
		// Gives one twentieth of the distance the current line still sits below the centre, for
		// example 100 px gives 5. It is 0 when the line is at or above the centre.
		if(offsetY + (SIZEWORD + INTERVAL)* lrcIndex > startOffsetY)
			fSpeedUp = (offsetY + (SIZEWORD + INTERVAL)* lrcIndex - startOffsetY)/20;
		else{
			Log.i("speed", "speed is too fast!!!");
			return 0f;
		}
			
		return fSpeedUp;
	}
	public int SelectIndex(int time) {
		int index = 0;
		if (blLrc) {
			// Counts lines that began strictly before time: begin times 0, 5000 and 9000 with time
			// 6000 give 2, so lrcIndex is 1; time 0 gives -1.
			for (int i = 0; i < lrc_map.size(); i++) {
				LyricObject temp = (LyricObject) lrc_map.get(Integer.valueOf(i));
				if (temp.begintime < time) {
					index++;
				}
			}
			lrcIndex = index - 1;

			return lrcIndex;

		}
		// Without lyrics, lrcIndex is left unchanged and 0 is returned.
		return 0 ;
	}

	public void read(String file) {
		File saveFile = new File(file);
		if (saveFile.isFile() && saveFile.exists()) {
			 // Set before parsing, so onDraw treats the view as having lyrics even if the returned
			 // map is empty.
			 blLrc = true;
			lrc_map.clear();
	
			TreeMap<Integer, LyricObject> lrc_read = LrcUtil.readLrc(file);
			Iterator<Integer> iterator = lrc_read.keySet().iterator();
			int i = 0;
			// Renumbers by the iteration order of the map returned by LrcUtil, which for a TreeMap
			// is ascending key order.
			while(iterator.hasNext()){
				Object key = iterator.next();
				LyricObject val = (LyricObject) lrc_read.get(key);	
				lrc_map.put(Integer.valueOf(i), val);
				i++;
			}
		}
		else{
			blLrc = false;
		}
		
	}

	public boolean isBlLrc() {
		return blLrc;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public int getSIZEWORD() {
		return SIZEWORD;
	}

	public void setSIZEWORD(int sIZEWORD) {
		SIZEWORD = sIZEWORD;
	}
	
	
	/**
	 * 初始化移动的Y轴偏移
	 */
    public void initOffset(){
        // Resets the list to the vertical centre and discards any accumulated drag.
        offsetY = startOffsetY;
        mTouchOffsetY = 0;
    }
    public int getStartOffsetY(){
    	return startOffsetY;
    }
    public int getViewHeight(){
    	return height;
    }
	public boolean isHasStartedPlay() {
		return hasStartedPlay;
	}
	public void setHasStartedPlay(boolean hasStartedPlay) {
		this.hasStartedPlay = hasStartedPlay;
		// Redraws at once so the current line switches between the normal and highlight paints.
		invalidate();
	}
	
    public static class LyricObject{
    	public int begintime;
    	public int endtime;
    	public String lrc;
		public int getBegintime() {
			return begintime;
		}
		public void setBegintime(int begintime) {
			this.begintime = begintime;
		}
		public int getEndtime() {
			return endtime;
		}
		public void setEndtime(int endtime) {
			this.endtime = endtime;
		}
		public String getLrc() {
			return lrc;
		}
		public void setLrc(String lrc) {
			this.lrc = lrc;
		}
    }
}
