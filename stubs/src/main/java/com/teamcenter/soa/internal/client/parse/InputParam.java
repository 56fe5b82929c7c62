// Stand-in for com.teamcenter.soa.internal.client.parse.InputParam, outside code: the annotation that
// names the parameters of a service operation for the reflection based request serializer.
package com.teamcenter.soa.internal.client.parse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The wire names of an operation's parameters, in the order of the Java parameters. Read at run
 * time by the serializer and parser of requests.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InputParam
{
    String[] names();
}
