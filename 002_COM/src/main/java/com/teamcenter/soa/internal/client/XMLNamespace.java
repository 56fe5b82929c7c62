/*
 * Defines an annotation for types whose single string value stays readable at runtime.
 */
package com.teamcenter.soa.internal.client;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface XMLNamespace {
    // It has no default, so every use must supply a value.
    String value();
}
