package com.example.basebean.bean.event;

/**
 * EventBus 通用事件：message 为事件名，model 为附带数据
 */
public class MessageEvent {
    private String message;
    private Object model;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, Object model) {
        this.message = message;
        this.model = model;
    }
}
