/*
 * Adapts one page's faces to a grid, with one extra trailing cell for the delete button. Each
 * cell's background is chosen from static flags, and its image is loaded by the resource id that
 * EmotionHelper registered for the face's name.
 */
package com.galmeto.emoji;

import com.calrovel.world.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galmeto.base.utils.DarkModeManager;
import com.galmeto.emoji.bean.FaceModel;

import java.util.List;

public class EmotionAdapter extends BaseAdapter {
    private List<FaceModel> faces;
    private Context context;

    /**
     * Static, so it applies to every adapter; it is used only when the dark-mode branch does not
     * apply.
     */
    public static boolean nightBackground = false;

    public static boolean darkBackgroundEnabled=false;

    @Override
    public Object getItem(int position) {
        return getFace(position);
    }

    public EmotionAdapter(Context context, List<FaceModel> faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        // One more than the number of faces, for the delete cell.
        return faces.size() + 1;
    }

    public FaceModel getFace(int position) {
        // The last position has no face and returns null.
        if( position == getCount() - 1 ){
            return null;
        }else{
            return faces.get( position );
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.emoji_item, null);
        ImageView imageView = view.findViewById(R.id.imgEmoji);
        RelativeLayout rlBg = view.findViewById(R.id.rlRoot);
        // Dark mode with darkBackgroundEnabled gives white; otherwise nightBackground gives the
        // night color; otherwise the normal color is used.
        if (DarkModeManager.isDarkMode()&&darkBackgroundEnabled){
            rlBg.setBackgroundResource(R.color.white);
        } else if(nightBackground){
            rlBg.setBackgroundResource(R.color.color_four_back_night);
        }else {
            rlBg.setBackgroundResource(R.color.color_four_back);
        }
        if (position == getCount() - 1) {   // 最后一个是删除按钮
            imageView.setImageResource(R.drawable.btn_room_face_del);
        } else {
           // The id comes from the name-to-id map that EmotionHelper's load fills, and it is
           // loaded through Glide as a resource id.
           int resId = EmotionHelper.getInstance().getResId(getFace( position ).getName());
            Glide.with(imageView.getContext()).load( Integer.valueOf(resId) ).into( imageView );
        }
        return view;
    }
}
