package com.quararen.adapter;

/** Data binding's variable ids for this package (what its compiler generates from the layouts' variables). */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
}
