/*
 * Holds one empty nested class and declares no operations.
 */
package com.teamcenter.services.strong.structuremanagement._2012_02;

public interface StructureVerification
{
    public class EquivalentLines
    {
    }
}
