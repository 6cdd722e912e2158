/*
 * Pairs a day string with an int shell count. It has getters and setters only; day starts null and
 * shell starts at 0.
 */
package com.example.basebean.bean;

public class ShellBean {
    /**
     * 日期
     */
    private String day;

    /**
     * 贝壳
     */
    private int shell;

    public int getShell() {
        return shell;
    }

    public void setShell(int shell) {
        this.shell = shell;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
