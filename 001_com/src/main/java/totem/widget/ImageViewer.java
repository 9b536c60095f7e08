/*
 * ViewPager whose pages hold zoomable image views that decide, gesture by gesture, whether the
 * pager may take over. A page calls setIntercept(true) when a drag should go to the pager, and the
 * next onInterceptTouchEvent then claims the rest of the gesture. The nested Adapter recycles page
 * views through a stack, tracks visible ones by position, and links each page's image view back to
 * this pager.
 */
package totem.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Stack;

public class ImageViewer extends ViewPager {
    /**
     * Set by child image views during a gesture and cleared on every ACTION_DOWN, so each new
     * gesture starts with the children in control.
     */
    private boolean mIntercept = false;

    public ImageViewer(Context context) {
        super(context);
        init(context);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

    public void setIntercept(boolean aIntercept) {
        mIntercept = aIntercept;
    }

    // 决定是自己consume，还是交给子节点
    public boolean onInterceptTouchEvent(MotionEvent aEvent) {
        switch (aEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIntercept = false;
                break;
            default:
                break;
        }
        if(mIntercept){
            // The event is relabelled ACTION_DOWN so ViewPager starts its drag from the current
            // finger position. Returning true then routes later events to onTouchEvent, and the
            // child receives a cancel.
            aEvent.setAction(MotionEvent.ACTION_DOWN);
            super.onInterceptTouchEvent(aEvent);

        }


        return mIntercept;
    }

    public boolean onTouchEvent(MotionEvent aEvent) {
        return super.onTouchEvent(aEvent);
    }


    public abstract static class Adapter extends PagerAdapter {
        private ViewGroup mContainer;
        private Stack<View> mRecycledViews = new Stack<View>();
        private SparseArray<View> mVisibleViews = new SparseArray<View>();

        public SparseArray<View> getVisibleViews() {
            return mVisibleViews;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so identity is the
            // whole test.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            mRecycledViews.push(view);
            mVisibleViews.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            mContainer = container;
            // Reuses the most recently destroyed page view when one exists, so getView receives
            // null only while the stack is empty.
            View convertView = getView(position, mRecycledViews.size() > 0 ? mRecycledViews.pop() : null,
                    container);
            container.addView(convertView);
            mVisibleViews.put(position, convertView);
            configConvertView(convertView);

            return convertView;
        }

        private void configConvertView(View convertView) {
            ImageViewerImageView imageView = getImageView(convertView);
            // The cast requires this adapter to be attached to an ImageViewer, and getImageView
            // must find the image view inside convertView.
            imageView.setImageViewer((ImageViewer) mContainer);
            imageView.initValues();
        }

        public abstract long getItemId(int position);

        public abstract Object getItem(int position);

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public abstract ImageViewerImageView getImageView(View convertView);

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            int size = mVisibleViews.size();
            for (int i = 0; i < size; i++) {
                int key = mVisibleViews.keyAt(i);
                View view = mVisibleViews.get(key);
                // getView's return value is discarded here, so subclasses must rebind the passed
                // view in place for visible pages to refresh.
                getView(key, view, mContainer);
                configConvertView(view);
            }
        }
    }
}
