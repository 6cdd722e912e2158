/*
 * Tracks one upload's state: a cover string, an integer progress value, a done flag and an error
 * message.
 */
package com.example.basebean.bean;

public class UploadProcessBean {
    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String cover;

    int currentProcess;
    boolean isDone;

    /**
     * Starts empty rather than null, so getErrorMsg returns "" until setErrorMsg is called.
     */
    String errorMsg ="";

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getCurrentProcess() {
        return currentProcess;
    }

    public void setCurrentProcess(int currentProcess) {
        this.currentProcess = currentProcess;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }
}
