package com.teamcenter.services.rac.structuremanagement._2010_04;

/**
 * Stand-in for StructureSearch of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface StructureSearch
{
    public class PlaneZoneExpression
    {
        public com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.PlaneZone planeZone;
        public Object planeZoneOperator;
    }
}
