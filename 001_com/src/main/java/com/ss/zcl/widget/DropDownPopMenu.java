/*
 * Shows a drop-down menu of three items under an anchor view and reports which item was tapped.
 * The constructor inflates the panel, routes each item's clicks to onClick and wraps the panel in
 * a focusable PopupWindow. onClick turns the tapped item's id into a position for the registered
 * listener. Item taps do not close the window, so the listener or caller has to close it with
 * dismiss().
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ss.zcl.R;

public class DropDownPopMenu implements View.OnClickListener {
    private PopupWindow popupWindow;
    private OnDropDownPopMenuItemClickListener mListener;

    public DropDownPopMenu(Context context){
        View panel = LayoutInflater.from(context).inflate(R.layout.view_drop_down_pop_menu, null);
        panel.findViewById(R.id.tv_cash_rebates).setOnClickListener(this);
        panel.findViewById(R.id.tv_prize_list).setOnClickListener(this);
        panel.findViewById(R.id.tv_all_source).setOnClickListener(this);
        this.popupWindow = new PopupWindow(panel,
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the window react to outside touches and close.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The item views handle their own touches, so this listener only sees touches on the
        // panel's empty area; it consumes them and closes the menu.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                return true;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }
    
    public void setOnDropDownPopMenuItemClickListener(OnDropDownPopMenuItemClickListener listener){
        mListener = listener;
    }

    public void showAsDropDown(View anchor){
        // Matches the anchor's width, replacing the MATCH_PARENT width given in the constructor.
        popupWindow.setWidth(anchor.getWidth());
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    public void dismiss(){
        this.popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Positions follow the item order: tv_cash_rebates gives 0, tv_prize_list 1 and
        // tv_all_source 2; any other id falls to default and reports nothing.
        switch (v.getId()){
            default:break;
            case R.id.tv_cash_rebates:
                if(mListener != null)
                    mListener.OnDropDownPopMenuItemClick(0);
                break;
            case R.id.tv_prize_list:
                if(mListener != null)
                    mListener.OnDropDownPopMenuItemClick(1);
                break;
            case R.id.tv_all_source:
                if(mListener != null)
                    mListener.OnDropDownPopMenuItemClick(2);
                break;

        }
    }

    public interface OnDropDownPopMenuItemClickListener{
        public void OnDropDownPopMenuItemClick(int position);
    }
}
