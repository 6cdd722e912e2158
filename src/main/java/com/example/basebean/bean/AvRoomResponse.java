package com.example.basebean.bean;

/**
 * 未经 filterHttpCode 的开播房间号响应
 */
public class AvRoomResponse {
    private int code;
    private String message;
    private AvRoom data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AvRoom getData() {
        return data;
    }

    public void setData(AvRoom data) {
        this.data = data;
    }
}
