/*
 * Holds the second member property definition type.
 */
package com.teamcenter.services.internal.strong.core._2018_06;

public interface LogicalObject
{
    public class MemberPropertyDefinition2
    {
    }
}
