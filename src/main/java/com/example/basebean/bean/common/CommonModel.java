/*
 * Base response model for the list, parse and special variants. It holds a numeric code, a message
 * and assorted counters, flags, rank and family strings, all as public fields that subclasses and
 * deserializers write directly.
 */
package com.example.basebean.bean.common;

import java.io.Serializable;

public class CommonModel implements Serializable {
    /**
     * Starts at -1, so a model whose code was never filled in reads as -1 rather than 0.
     */
    public int code = -1;
    public String message;
    public int npi;

    public long count;
    public long frequence;
    public String total;
    public int countNum;
    public boolean status;
    public long todayGain;
    public String errorCode;
    public String errorInfo;
    public boolean is_set_btn;
    public String sixrank;
    public String familyLevel;
    public String familyname;
    @Override
    public String toString() {
        // The text leaves out sixrank, familyLevel and familyname, so those three never show up in
        // printed output.
        return "CommonModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", npi=" + npi +
                ", count=" + count +
                ", frequence=" + frequence +
                ", total='" + total + '\'' +
                ", countNum=" + countNum +
                ", status=" + status +
                ", todayGain=" + todayGain +
                ", errorCode=" + errorCode +
                ", errorInfo=" + errorInfo +
                ", is_set_btn=" + is_set_btn +
                '}';
    }
}
