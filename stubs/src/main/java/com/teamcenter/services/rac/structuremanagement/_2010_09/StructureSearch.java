/*
 * Groups the search expressions passed to startSearch; each array starts empty, and the three
 * flags are untyped Object that stay null unless set.
 */
package com.teamcenter.services.rac.structuremanagement._2010_09;

/**
 * Stand-in for StructureSearch of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface StructureSearch
{
    public class SearchExpressionSet
    {
        public com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.BoxZoneExpression[] boxZoneExpressions = new com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.BoxZoneExpression[0];
        public Object doTrushapeRefinement;
        public Object executeVOOFilter;
        public com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.FormAttributeExpression[] formAttributeExpressions = new com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.FormAttributeExpression[0];
        public com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.InClassExpression[] inClassQueryExpressions = new com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.InClassExpression[0];
        public com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.AttributeExpression[] itemAndRevisionAttributeExpressions = new com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.AttributeExpression[0];
        public com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.OccurrenceNoteExpression[] occurrenceNoteExpressions = new com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.OccurrenceNoteExpression[0];
        public com.teamcenter.services.rac.structuremanagement._2010_04.StructureSearch.PlaneZoneExpression[] planeZoneExpressions = new com.teamcenter.services.rac.structuremanagement._2010_04.StructureSearch.PlaneZoneExpression[0];
        public com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.ProximityExpression[] proximitySearchExpressions = new com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.ProximityExpression[0];
        public Object returnScopedSubTreesHit;
        public com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.SavedQueryExpression[] savedQueryExpressions = new com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch.SavedQueryExpression[0];
    }
}
