/*
 * Collects message elements for one conversation target and sends them in a single call through
 * the user manager's message operator. The conversation type is group unless the two-argument
 * constructor sets it.
 */
package com.im.libim;

import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.bean.im.msg.ElemOption;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class MessageBuilder {
    /**
     * Group stays in effect when only a target id is given.
     */
    private IMConversationType conversationType = IMConversationType.Group;
    private String targetId;
    private List<ElemOption> options = new ArrayList<>();

    public MessageBuilder(String targetId) {
        this.targetId = targetId;
    }

    public MessageBuilder(IMConversationType conversationType, String targetId) {
        this(targetId);
        this.conversationType = conversationType;
    }

    public MessageBuilder addOption(ElemOption option){
        options.add(option);
        return this;
    }
    public void send(Function3<Boolean, Integer, String, Unit> callback){
        IMManagerUser.instance.getMessageOperator().sendMessage(conversationType, targetId,options, new Function3<Boolean, Integer, String, Unit>() {
            @Override
            public Unit invoke(Boolean success, Integer code, String desc) {
                // A null callback is allowed; the send result is then dropped.
                if(callback != null)
                    callback.invoke(success,code,desc);
                return null;
            }
        });
    }
}
