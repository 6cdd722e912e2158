/*
 * Holds two lists of strings, newKing and removeKing, with plain accessors. Both stay null until
 * set, and the getters return the stored lists themselves.
 */
package com.example.basebean.bean;

import java.util.List;

public class ReplaceKingRank {

    private List<String> newKing;
    private List<String> removeKing;

    public void setNewKing(List<String> newKing) {
        this.newKing = newKing;
    }

    public void setRemoveKing(List<String> removeKing) {
        this.removeKing = removeKing;
    }

    public List<String> getNewKing() {
        return newKing;
    }

    public List<String> getRemoveKing() {
        return removeKing;
    }
}
