/*
 * Lays out three AvatarView seats and maps a list of avatar beans onto them, in normal or reversed
 * order. setAvatars fills the seats and records the order and the first bean. setAvatarCallback
 * plays the entrance animation on whichever seat holds that first bean, and a tap on a seat passes
 * that seat's bean to a CallBack. setAvatarCallback reads the reversed flag, so it follows the
 * last setAvatars call with a non-null list.
 */
package com.galmeto.live.room.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.basebean.bean.PKAvatarBean;
import com.galmeto.live.R;

import java.util.List;

public class PKAvatarView extends LinearLayout implements View.OnClickListener {

    AvatarView avatarView1;
    AvatarView avatarView2;
    AvatarView avatarView3;

    Context context;
    boolean reversed;

    public PKAvatarView(Context context) {
        super(context);
        init(context);
    }

    public PKAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PKAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registers this view as click listener on all three seats, so onClick receives each tap.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pk_avatar_view, this);
        avatarView1 = findViewById(R.id.avatarView1);
        avatarView2 = findViewById(R.id.avatarView2);
        avatarView3 = findViewById(R.id.avatarView3);

        avatarView1.setOnClickListener(this);
        avatarView2.setOnClickListener(this);
        avatarView3.setOnClickListener(this);
    }

    public PKAvatarBean getCurrentBean() {
        return currentBean;
    }

    PKAvatarBean currentBean;

    /**
     * A null list returns before reversed is updated. An empty list updates reversed but leaves
     * the seats and currentBean as they were. Seats beyond the list length keep whatever bean they
     * held.
     */
    public void setAvatars(List<PKAvatarBean> list, boolean reversed) {
        if(list == null) return;

        this.reversed = reversed;

        if(list == null || list.isEmpty()) {
            return;
        }
        currentBean = list.get(0);

        int len = list.size();

        // When reversed, the first and third entries swap their seats
        if(len >= 1) {
            if(reversed) {
                avatarView3.setAvatarBean(list.get(0));
            }else {
                avatarView1.setAvatarBean(list.get(0));
            }
        }
        // Example: beans A, B, C with reversed true give seat 1 C, seat 2 B, seat 3 A. Two beans
        // with reversed false give seat 1 A, seat 2 B, and seat 3 untouched.
        if(len >= 2) {
            avatarView2.setAvatarBean(list.get(1));
        }

        if(len >= 3) {
            if(reversed) {
                avatarView1.setAvatarBean(list.get(2));
            }else {
                avatarView3.setAvatarBean(list.get(2));
            }
        }

    }

    /**
     * Clears the seat images and badges but not the stored beans, so taps after reset still report
     * the old beans.
     */
    public void reset() {
        avatarView1.reset();
        avatarView2.reset();
        avatarView3.reset();
    }

    CallBack callBack;


    @Override
    public void onClick(View v) {
        // A tap is forwarded only when a CallBack is set and the tapped seat has a bean; otherwise
        // it is ignored.
        if(v == avatarView1) {
            if(callBack != null && avatarView1.getAvatarBean() != null)
                callBack.onAvatarClick(avatarView1.getAvatarBean());
        }else if(v == avatarView2) {
            if(callBack != null && avatarView2.getAvatarBean() != null)
                callBack.onAvatarClick(avatarView2.getAvatarBean());
        }else if(v == avatarView3) {
            if(callBack != null && avatarView3.getAvatarBean() != null)
                callBack.onAvatarClick(avatarView3.getAvatarBean());
        }
    }

    public interface CallBack {
        void onAvatarClick(PKAvatarBean avatarBean);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Starts the entrance animation at once on the seat holding list[0], which is seat 3 when
     * reversed and seat 1 otherwise. The callback receives onAnimationDone when the set ends.
     */
    public void setAvatarCallback(AvatarView.Callback callback) {
        if(reversed) {
            avatarView3.playEntranceAnimation(callback);
        }else {
            avatarView1.playEntranceAnimation(callback);
        }
    }
}
