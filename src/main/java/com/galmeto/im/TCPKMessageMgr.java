/*
 * Eagerly created singleton with a private constructor and no other members.
 */
package com.galmeto.im;

public class TCPKMessageMgr {
    private static TCPKMessageMgr instance = new TCPKMessageMgr();
    private TCPKMessageMgr(){}
    public static TCPKMessageMgr getInstance() {
        return instance;
    }
}
