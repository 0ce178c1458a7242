/*
 * Parameter-only marker annotation; source retention means it never reaches compiled classes or
 * runtime.
 */
package com.quaromex.WzFramwork.mod.biz.collect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface PayPlat {
}
