package com.galmeto.module.chat;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.im.msg.IMMessage;
import com.galmeto.module.chat.vh.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class BaseMsgMultiTypeAdapter<T extends IMMessage> extends BaseQuickAdapter<T, BaseViewHolder> {
    private SparseArray<Class<? extends RecyclerViewHolder>> viewHolderClasses;
    private SparseArray<Integer> layoutIds;
    private Map<Integer, Map<String, RecyclerViewHolder>> holderCache;

    public BaseMsgMultiTypeAdapter(List<T> data) {
        super(data);
    }

    public int getDataSize() {
        return (mData == null ? 0 : mData.size());
    }

    protected void registerViewHolder(int msgType, int layoutId, Class<? extends RecyclerViewHolder> vhClz) {
        if (null == layoutIds) {
            layoutIds = new SparseArray<>();
        }
        layoutIds.put(msgType, layoutId);

        if (null == viewHolderClasses) {
            viewHolderClasses = new SparseArray<>();
        }
        viewHolderClasses.put(msgType, vhClz);

        if (null == holderCache)
            holderCache = new HashMap<>();
        holderCache.put(msgType, new HashMap<String, RecyclerViewHolder>());
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int msgType) {
        return layoutIds.get(msgType);
    }

    private String getMessageKey(T message) {
        return message.getMsgId();
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, T message) {
        String key = getMessageKey(message);
        int type = helper.getItemViewType();
        RecyclerViewHolder viewHolder = holderCache.get(type).get(key);
        if (null == viewHolder) {
            // Holder classes are created reflectively with this adapter as the sole constructor argument
            try {
                Constructor constructor = viewHolderClasses.get(type).getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                viewHolder = (RecyclerViewHolder) constructor.newInstance(this);
                holderCache.get(type).put(key, viewHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != viewHolder) {
            viewHolder.bindItem(helper, (IMMessage) message, helper.getAdapterPosition());
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        detachHolder((BaseViewHolder)holder);
    }

    public void detachHolder(BaseViewHolder helper) {
        super.onViewDetachedFromWindow(helper);
        int adapterPosition = helper.getAdapterPosition();
        if (adapterPosition < 0) {
            return;
        }
        T imMessage = getItem(adapterPosition);

        String key = getMessageKey(imMessage);
        int type = helper.getItemViewType();
        RecyclerViewHolder viewHolder = holderCache.get(type).get(key);
        if (null != viewHolder) {
            viewHolder.onRecycled();
        }
    }
}
