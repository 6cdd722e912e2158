package com.example.basebean.bean.im;

/**
 * 会话bean
 */
public class IMConversationItem {

    /**
     * Starts as "" so equals can call peer.equals without a null check.
     */
    public String conversationID = "";
    public String peer = "";
    public String userName = "";
    public IMConversationType imConversationType;
    public String faceUrl = "";
    public String message = "";
    public int topType = 0;
    public long time;
    /**
     * Boxed Long, so it can be null and unboxing it may throw.
     */
    public Long unReadMessageNum;
    public boolean hasDraft;
    public String draftStr;
    public boolean isRead;
    public BaseIMMiddleBean bean;

    /**
     * Items match by peer alone, and hashCode is derived from peer as well, so hash-based collections
     * group equal items.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IMConversationItem) {
            // Throws if this item's peer was set to null.
            return peer.equals(((IMConversationItem) obj).peer);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return peer == null ? 0 : peer.hashCode();
    }

    public void setReadMessage() {
        // Throws if bean was never set.
        bean.setConversationMessageRead();
    }

}
