/*
 * Binds LiveModel rows to a host avatar loaded at 67x67 with corners of radius 10. Only the row
 * whose host uid equals ownerUid gets a grade frame as its avatar background, chosen from grade;
 * every other row has its background cleared. ownerUid and grade are fixed at construction and
 * shared by all rows.
 */
package com.galmeto.live.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.LiveModel;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.live.R;

import java.util.List;

/**
 * The grade is compared case-sensitively below, so "a" falls back to the common frame.
 */
public class FamilyListAdapter extends BaseQuickAdapter<LiveModel, BaseViewHolder> {

    private String ownerUid;
    private String grade;

    @Override
    protected void convert(BaseViewHolder helper, LiveModel item) {
        bindItem(helper, item);
    }

    public FamilyListAdapter(int layoutid, List<LiveModel> data, String ownerUid
            , String grade) {
        super(layoutid, data);
        this.ownerUid = ownerUid;
        this.grade = grade;
    }

    protected void bindItem(BaseViewHolder helper, LiveModel item) {
        ImageView ivItemLive = ((ImageView) helper.getView(R.id.ivAvatar));
        ImageLoader.with(mContext).load(item.getHost().getAvatar()).resize(67, 67).
                transform(new RoundedCorners(10))
                .placeholder(R.drawable.default_square_small)
                .thumbnail(0.1f).into(ivItemLive);

        // ownerUid must be non-null because equals is called on it; clearing the background in the
        // else branch keeps a recycled view from keeping the owner's frame.
        if (ownerUid.equals(item.getHost().getUid())) {
            setGradeBackground(helper.getView(R.id.ivAvatar), grade);
        } else {
            helper.setBackgroundRes(R.id.ivAvatar, 0);
        }
    }

    /**
     * Mapping: empty or null gives the common frame, "A" and "S" both give the A frame, "B" and
     * "C" have their own, and any other value such as "D" gives the common frame.
     */
    private void setGradeBackground(View view, String grade) {
        if (TextUtils.isEmpty(grade)) {
            view.setBackgroundResource(R.drawable.room_bg_family_head_grade_common);
            return;
        }

        if (grade.equals("A")) {
            view.setBackgroundResource(R.drawable.room_bg_family_head_grade_a);
        } else if (grade.equals("B")) {
            view.setBackgroundResource(R.drawable.room_bg_family_head_grade_b);
        } else if (grade.equals("C")) {
            view.setBackgroundResource(R.drawable.room_bg_family_head_grade_c);
        } else if (grade.equals("S")) {
            view.setBackgroundResource(R.drawable.room_bg_family_head_grade_a);
        } else {
            view.setBackgroundResource(R.drawable.room_bg_family_head_grade_common);
        }
    }
}
