/*
 * Serializable holder for one family name string, read and written only through its accessors.
 */
package com.example.basebean.bean;

import java.io.Serializable;

public class JoinFamilyModel implements Serializable {

    private String familyname;

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }
}
