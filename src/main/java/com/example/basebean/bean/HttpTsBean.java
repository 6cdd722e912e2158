/*
 * Plain holder of a title plus six int and eight other String fields, each with a getter and
 * setter and no other logic.
 */
package com.example.basebean.bean;

public class HttpTsBean {
    private String title;
    /**
     * The six int fields read 0 until set, so a stored 0 cannot be told apart from a value that
     * was never supplied.
     */
    private int open_num;
    private int status;
    private int periodical;
    private int my_award;
    private int point;
    private int num;
    /**
     * The upper-case names are kept exactly as written, and the accessors use the same casing, for
     * example getTX and setTX for TX.
     */
    private String TB;
    private String TF;
    private String TL;
    private String TX;


    public String getTX() {
        return TX;
    }

    public void setTX(String TX) {
        this.TX = TX;
    }

    public String getTL() {
        return TL;
    }

    public void setTL(String TL) {
        this.TL = TL;
    }

    public String getTF() {
        return TF;
    }

    public void setTF(String TF) {
        this.TF = TF;
    }

    public String getTB() {
        return TB;
    }

    public void setTB(String TB) {
        this.TB = TB;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOpen_num() {
        return open_num;
    }

    public void setOpen_num(int open_num) {
        this.open_num = open_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPeriodical() {
        return periodical;
    }

    public void setPeriodical(int periodical) {
        this.periodical = periodical;
    }

    public int getMy_award() {
        return my_award;
    }

    public void setMy_award(int my_award) {
        this.my_award = my_award;
    }

    /**
     * Rate values are held as Strings, so any numeric parsing is left to the caller, including
     * what to do with empty or null text. These two fields and the two declared further down are
     * reached only through their accessors.
     */
    private String TXRate;
    private String TLRate;

    public String getTXRate() {
        return TXRate;
    }

    public void setTXRate(String TXRate) {
        this.TXRate = TXRate;
    }

    public String getTLRate() {
        return TLRate;
    }

    public void setTLRate(String TLRate) {
        this.TLRate = TLRate;
    }

    public String getTFRate() {
        return TFRate;
    }

    public void setTFRate(String TFRate) {
        this.TFRate = TFRate;
    }

    public String getTBRate() {
        return TBRate;
    }

    public void setTBRate(String TBRate) {
        this.TBRate = TBRate;
    }

    /**
     * Declared after their accessors. Java allows fields anywhere in the class body, so the
     * position has no effect.
     */
    private String TFRate;

    private String TBRate;

}
