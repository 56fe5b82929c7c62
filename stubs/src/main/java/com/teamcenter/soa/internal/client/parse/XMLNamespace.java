// Stand-in for com.teamcenter.soa.internal.client.parse.XMLNamespace, outside code: the annotation that
// gives a service interface or structure its XML namespace for the reflection based serializer.
package com.teamcenter.soa.internal.client.parse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The XML namespace of a service interface or of a structure declared in it. Read at run time.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface XMLNamespace
{
    String value();
}
