/*
 * Runtime-retained annotation for fields and parameters meant to hold one of its three int
 * constants: Normal 0, Top 1 or TopAnchor 2.
 */
package com.example.basebean.bean.im;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface TopType {
    int Normal = 0;
    int Top = 1;
    int TopAnchor = 2; //主播置顶
}
