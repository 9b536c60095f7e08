/*
 * Custom RelativeLayout showing one row made of a head view and seven piece views, all tinted by a
 * Type. On construction it inflates its layout, keeps the head and pieces, reads an optional XML
 * attribute to pick the Type and applies it. Callers then fill the pieces with setFans and pass a
 * message count through to the head.
 */
package com.ss.zcl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.zcl.R;
import com.ss.zcl.model.net.FanCircleResponse;

import java.util.List;

public class SingerFriendCirclePieceLine extends RelativeLayout{

    private SingerFriendCirclePieceHead mHead;
    /**
     * Fixed at seven slots; setFans and setType both walk every slot, so init must fill all seven.
     */
    private final SingerFriendCirclePiece[] mPieces = new SingerFriendCirclePiece[7];

    public SingerFriendCirclePieceLine(Context context) {
        super(context);
        init(context,null);
    }

    public SingerFriendCirclePieceLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public SingerFriendCirclePieceLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        View view=LayoutInflater.from(context).inflate(R.layout.activity_singer_friend_circle_lines,this,false);
        addView(view);

        mHead=(SingerFriendCirclePieceHead) view.findViewById(R.id.head);
        mPieces[0] = (SingerFriendCirclePiece) view.findViewById(R.id.piece_0);
        mPieces[1] = (SingerFriendCirclePiece) view.findViewById(R.id.piece_1);
        mPieces[2] = (SingerFriendCirclePiece) view.findViewById(R.id.piece_2);
        mPieces[3] = (SingerFriendCirclePiece) view.findViewById(R.id.piece_3);
        mPieces[4] = (SingerFriendCirclePiece) view.findViewById(R.id.piece_4);
        mPieces[5] = (SingerFriendCirclePiece) view.findViewById(R.id.piece_5);
        mPieces[6] = (SingerFriendCirclePiece) view.findViewById(R.id.piece_6);

        // FAMOUS is used when no attributes are given or the attribute value is not 0, 1 or 2.
        Type type=Type.FAMOUS;

        if(null!=attrs){

            TypedArray array=context.obtainStyledAttributes(attrs,R.styleable.singer_friend_circle_line);

            // Reads the first attribute of the singer_friend_circle_line styleable as an int,
            // defaulting to 0 (FAMOUS).
            int val=array.getInt(0, 0);

            switch (val){
                case 0:
                    type=Type.FAMOUS;
                    break;
                case 1:
                    type=Type.FRIEND;
                    break;
                case 2:
                    type=Type.FRIENDS;
                    break;
            }

            array.recycle();
        }

        // Must run after the pieces are looked up, since setType walks mPieces.
        setType(type);

    }

    /**
     * Shows fans in order in the first seven pieces and clears the rest with null. size ends as
     * the index of the last filled piece: with 3 fans it is 2 and pieces 3 to 6 are cleared; with
     * a null or empty list it stays -1 and all seven are cleared; fans beyond the seventh are
     * ignored.
     */
    public void setFans(List<FanCircleResponse.Fan> fans){
        int size=-1;
        if(null!=fans){
            int _size=fans.size();
            for (int i=0;i<_size;++i){

                if(i<mPieces.length){
                    mPieces[i].setFan(fans.get(i));
                    size=i;
                }
            }
        }

        for (int i=size+1;i<mPieces.length;++i){
            mPieces[i].setFan(null);
        }
    }

    public void setType(Type type){
        int color;
        // Each type maps to an opaque ARGB colour used for the head, every piece and this view's
        // own background.
        switch (type){
            default:
            case FAMOUS:
                color=0xffcb9353;
                break;
            case FRIEND:
                color=0xff999e3d;
                break;
            case FRIENDS:
                color=0xff589d65;
                break;
        }

        mHead.setType(type);
        mHead.setBackgroundColor(color);
        for (SingerFriendCirclePiece piece : mPieces){
            piece.setBackgroundColor(color);
            piece.setHolderType(type);
        }
        setBackgroundColor(color);
    }

    public void setMsgCount(int count){
        mHead.setMsgCount(count);
    }

    public enum Type{FAMOUS,FRIEND,FRIENDS}

}
