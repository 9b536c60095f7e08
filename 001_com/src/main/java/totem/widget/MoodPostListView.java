/*
 * ListView with a fixed load-more footer and a pull-down stretch effect. A down event records the
 * start Y and the top and bottom of the image view set through setImageView, so that view must be
 * set before any touch. The first move fixes the gesture direction, and a downward drag while the
 * list is at its top adds top padding in proportion to the distance. Release runs animation() to
 * slide the list back and clear that padding.
 */
package totem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ss.zcl.R;

public class MoodPostListView extends ListView implements AbsListView.OnScrollListener {



    private int mFirstItemIndex;
    /**
     * -1 means no gesture start is recorded. actionDown records one only at -1, and ACTION_UP or
     * ACTION_CANCEL resets it.
     */
    private float initTouchY = -1;
    private RelativeLayout mLoadMoreView;

    private ProgressBar mLoadMoreProgressBar;
    private TextView mLoadMoreTipTextView;
    private Scroller mScroller;
    /**
     * Direction of the current gesture, fixed by the first move that leaves NOMAL. Release resets
     * it to NOMAL only when the list is not scrolled.
     */
    private State state = State.NOMAL;
    private enum State {
        UP, DOWN, NOMAL;
    }
    private float touchY;
    private int current_Top=0;
    private int initTop;
    private int initBottom;
    private float deltaY;
    private int current_Bottom;
    /**
     * isMoveing marks the pull effect as active, and shutTouch marks that release must run the
     * return animation.
     */
    private boolean isMoveing=false;
    private ImageView imageView;
    private boolean shutTouch=false;
    private int mLoadMoreContentHeight;
    private boolean mCanLoadMore;
    private onTurnListener turnListener;
    public MoodPostListView(Context context){
        super(context);
        init(context);
    }

    public MoodPostListView(Context context,AttributeSet attrs){
        super(context,attrs);
        init(context);
    }

    private void init(Context context){
        this.setCacheColorHint(0);
        LayoutInflater inflater = LayoutInflater.from(context);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The list is passed as parent only for layout params, and attachToRoot is false because
        // addFooterView adds the view.
        mLoadMoreView = (RelativeLayout) inflater.inflate(R.layout.pull_refresh_load_more,this,false);
        mLoadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mLoadMoreProgressBar=(ProgressBar)mLoadMoreView.findViewById(R.id.progressBar);
        mLoadMoreTipTextView=(TextView)mLoadMoreView.findViewById(R.id.prompt_textView);
        mLoadMoreContentHeight=mLoadMoreView.getMeasuredHeight();
        this.addFooterView(mLoadMoreView,null,true);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstItemIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A new touch first stops any running scroller animation.
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                actionDown(ev);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if(shutTouch)
                {
                    animation();
                    shutTouch=false;
                }
                if (getScrollY() == 0) {
                    state = State.NOMAL;
                }
                isMoveing = false;
                touchY = 0;
                initTouchY = -1;
                break;

            }
            case MotionEvent.ACTION_MOVE: {
                touchY = ev.getY();
                // deltaY is measured from the gesture's first down, not from the previous move.
                deltaY = touchY - initTouchY;

                if (deltaY < 0 && state == State.NOMAL)
                    state = State.UP;
                else if (deltaY > 0 && state == State.NOMAL)
                    state = State.DOWN;

                if (state == State.UP) {
                    // An upward gesture never pulls: a later downward offset is clamped to 0 and
                    // the effect is switched off.
                    deltaY = deltaY < 0 ? deltaY : 0;
                    isMoveing = false;
                    shutTouch=false;
                } else if (state == State.DOWN) {
                    // The pull effect starts only while the list is at its top.
                    if (!canScrollVertically(-1)) {
                        // Once started, the effect stays on for the rest of the gesture, even if
                        // the list could scroll again.
                        isMoveing = true;
                        shutTouch=true;
                    }
                    deltaY = deltaY < 0 ? 0 : deltaY;
                }
                if (isMoveing) {
                    // Example: a 300 px downward drag gives image_move_H 100 and a top padding of
                    // 50 px.
                    float image_move_H = (deltaY / 3);
                    current_Top = (int)(initTop + image_move_H);
                    current_Bottom = (int)(initBottom - image_move_H);
                    int image_left = imageView.getLeft();
                    int image_Top = current_Top;
                    int image_right = imageView.getRight();
                    int image_bottom = current_Bottom;
                    setPadding(0,(int)(image_move_H/2),0,0);
                }
                break;
            }
        }

        // The event always reaches ListView afterwards, so normal scrolling and clicks continue
        // alongside the pull effect.
        return super.onTouchEvent(ev);
    }

    private void actionDown(MotionEvent ev)
    {
        // Only the first down of a gesture is recorded, so extra downs before release keep the
        // original start.
        if(initTouchY<0)
        {
            initTouchY = ev.getY();
            initTop = imageView.getTop();
            initBottom= imageView.getBottom();
        }
    }
    public void setImageView(ImageView aImageView)
    {
        imageView=aImageView;
    }
    /**
     * Starts a 3000 ms translate of the whole list from its current top to 0 and clears the
     * padding set during the pull.
     */
    public void animation()
    {
        int i=initTop+current_Top;

        //图片上移的动画
        TranslateAnimation image_Anim=new TranslateAnimation(0,0,imageView.getTop(),initTop);
        image_Anim.setDuration(2000L);
        image_Anim.setFillAfter(true);

        //本视图上移的动画
        TranslateAnimation anim = new TranslateAnimation(0, 0, getTop(), 0);
        anim.setDuration(3000);
        startAnimation(anim);
        setPadding(0,0,0,0);
    }
    public interface onTurnListener
    {
        void onTurn();
    }
    public void setTurnListener(onTurnListener aTurnListener)
    {
        this.turnListener=aTurnListener;
    }


}
