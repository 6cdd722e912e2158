package com.galmeto.live.room.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basebean.bean.TalkListBean;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.live.room.adapter.ApplyMicListAdapter;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;

import java.util.Collections;

/**
 * 麦序列表拖动排序: 拖动中交换行,松手后把被拖用户的新位置提交给服务端
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final String roomId;
    private final ApplyMicListAdapter adapter;
    private TalkListBean dragged;
    private int targetIndex = -1;

    public SimpleItemTouchHelperCallback(String roomId, ApplyMicListAdapter adapter) {
        this.roomId = roomId;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        if (dragged == null) {
            dragged = adapter.getData().get(fromPos);
        }
        Collections.swap(adapter.getData(), fromPos, toPos);
        adapter.notifyItemMoved(fromPos, toPos);
        targetIndex = toPos;
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragged != null && targetIndex >= 0) {
            adapter.notifyDataSetChanged();
            ReposityManager.getInstance().getReposity(RoomReposity.class)
                    .changeTalkList(roomId, String.valueOf(targetIndex), dragged.getUid())
                    .subscribe(o -> { }, e -> ToastUtil.show(AppCache.getContext(), e.getMessage()));
        }
        dragged = null;
        targetIndex = -1;
    }
}
