/*
 * Declares no operations; its single nested class is empty.
 */
package com.teamcenter.services.strong.structuremanagement._2012_10;

public interface StructureVerification
{
    public class StringToPartialMatchCriteria
    {
    }
}
