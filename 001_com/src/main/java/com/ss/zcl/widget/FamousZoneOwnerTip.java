package com.ss.zcl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.zcl.R;

public class FamousZoneOwnerTip extends RelativeLayout {
    
    private FamousNameView nameView;

    public FamousZoneOwnerTip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FamousZoneOwnerTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FamousZoneOwnerTip(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Not attached during inflation, so the root's XML layout params are resolved against this
        // parent, then it is added explicitly.
        View contentView = LayoutInflater.from(context).inflate(R.layout.famous_zone_owner_tip, this, false);
        addView(contentView);
        
        nameView = (FamousNameView)contentView.findViewById(R.id.name_view);
    }

    /**
     * Every constructor runs init, so the name view always exists.
     */
    public void setName(final String name) {
        nameView.setName(name);
    }
}
