// Stand-in for the SenseAR material SDK (not served): kinds of material.
package com.sensetime.sensearsourcemanager;

public enum SenseArMaterialType {
    Effect, Filter, Makeup, Avatar
}
