/*
 * Holds one public float, platformAssign, with no methods.
 */
package com.example.basebean.bean;

public class RedEnvelopesAssignConfig {

    //平台抽成比例
    public float platformAssign;//百分比
}
