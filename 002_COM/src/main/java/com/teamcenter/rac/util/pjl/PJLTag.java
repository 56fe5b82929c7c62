package com.teamcenter.rac.util.pjl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation defines if a type or method supports PJL.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface PJLTag {
    /**
     * The tag used in the PJL access control system.
     * 
     * @return the tag
     */
    String tag();
}
