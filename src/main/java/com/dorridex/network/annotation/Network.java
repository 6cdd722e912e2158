/*
 * Marks a method at run time with a netType setting that defaults to NetworkType.AUTO, so code can
 * read it by reflection.
 */
package com.dorridex.network.annotation;

import com.dorridex.network.NetworkType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义注解
 * 用于设置指定网络下运行
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Network {
	NetworkType netType() default NetworkType.AUTO;
}
