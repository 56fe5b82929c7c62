/*
 * Declares two rule-based operations, one returning objects traversed by a rule and one checking
 * object coverage by a rule, each taking a single input instead of an array; the four nested types
 * declare no fields.
 */
package com.teamcenter.services.loose.bom._2010_09;

public interface StructureManagement
{
    public StructureManagement.TraversedObjectsResponse getTraversedObjectsByRule(StructureManagement.TraversedObjectsInput traversedObjectsInput);

    public StructureManagement.ObjectCoverageResponse verifyObjectCoverageByRule(StructureManagement.ObjectCoverageInput objectCoverageInput);

    public class ObjectCoverageInput
    {
    }

    public class ObjectCoverageResponse
    {
    }

    public class TraversedObjectsInput
    {
    }

    public class TraversedObjectsResponse
    {
    }
}
