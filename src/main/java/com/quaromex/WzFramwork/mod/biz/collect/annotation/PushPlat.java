/*
 * Marker annotation allowed only on parameters, with source retention, so compiled code keeps no
 * trace.
 */
package com.quaromex.WzFramwork.mod.biz.collect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface PushPlat {
}
