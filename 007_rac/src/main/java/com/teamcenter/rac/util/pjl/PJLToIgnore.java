package com.teamcenter.rac.util.pjl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * it is used to mark the element for this annotation will not be
 * processed by PJL translator.
 *
 */
/*
 * this annotation does not support inheritance. If subclass's method
 * annotated with this, this will only apply to substituted method. overloaded
 * ones are still processed normally.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface PJLToIgnore {

}
