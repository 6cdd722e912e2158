// Stand-in for the SenseAR material SDK (not served): which material server region to use.
package com.sensetime.sensearsourcemanager;

public enum SenseArServerType {
    DomesticServer, InternationalServer
}
