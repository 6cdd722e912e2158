/*
 * Holds one public num string that starts empty, not null.
 */
package com.example.basebean.bean;

public class ShareConfirm {


    /**
     * num : 0
     */

    public String num = "";
}
