/*
 * Serializable record of eight public fields with no methods, so callers read and write the fields
 * directly and default Java serialization copies all of them.
 */
package com.example.basebean.bean;

import java.io.Serializable;

public class InviteModel implements Serializable {

    public String cover;
    public String group_id;
    public int id;
    public String invited_log_id;
    public boolean is_owner;
    public String name;
    public String organize_id;
    public String userId;

}
