/*
 * Declares the input and result types and three calls of the internal 2013-05 four-D structure
 * search interface, bound to its schema namespace by annotation. A FourDSearchInputInfo joins
 * process and product scopes with a SearchExpressionSet and a FourDExpressionSet. The
 * SearchExpressionSet holds spatial, attribute, note, form, saved query and class expressions, and
 * the FourDExpressionSet holds date criteria and string criteria. startFourDSearch takes that
 * input alone, while nextFourDSearch and stopFourDSearch take a search cursor of the kind each
 * FourDSearchResultResponse carries, along with counts, percent complete and a finished flag.
 * Every array and map field starts empty and every nested search type starts as a fresh instance,
 * while model object, Calendar and ServiceData fields start null.
 */
package com.cyvidex.services.internal.strong.fourdplanning._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://cyvidex.com/Schemas/Internal/FourDPlanning/2013-05/StructureSearch")
public interface StructureSearch
{
    public static class PlaneZone
    {
        public double xvalue;
        public double yvalue;
        public double zvalue;
        public double displacement;
    }

    /**
     * Holds a minimum and a maximum bound for each axis as plain doubles; nothing here checks that
     * each minimum is below its maximum.
     */
    public static class SearchBox
    {
        public double xmin;
        public double ymin;
        public double zmin;
        public double xmax;
        public double ymax;
        public double zmax;
        public double[] transform = new double[0];
    }

    /**
     * type and objectTag start as an empty string and null, and date has no initializer, so it
     * stays null until set.
     */
    public static class DateCriteria
    {
        public String type = "";
        public ModelObject objectTag = null;
        public Calendar date;
    }

    public static class InClassExpression
    {
        public String[] inClassClassNames = new String[0];
        public int[] inClassAttributeIDs = new int[0];
        public String[] inClassAttributeValues = new String[0];
    }

    public static class SavedQueryExpression
    {
        public ModelObject savedQuery = null;
        public String[] entries = new String[0];
        public String[] values = new String[0];
    }

    public static class PlaneZoneExpression
    {
        public StructureSearch.PlaneZone planeZone = new StructureSearch.PlaneZone();
        public String planeZoneOperator = "";
    }

    public static class BoxZoneExpression
    {
        public StructureSearch.SearchBox[] searchBoxes = new StructureSearch.SearchBox[0];
        public String boxOperator = "";
    }

    /**
     * bomLines starts empty and distance starts at 0.0 unless a caller sets them.
     */
    public static class ProximityExpression
    {
        public BOMLine[] bomLines = new BOMLine[0];
        public double distance;
        public boolean includeChildBomLines;
    }

    public static class SearchBySizeExpression
    {
        public boolean diagonalLength;
        public boolean largerThan;
    }

    public static class OccurrenceNoteExpression
    {
        public String noteType = "";
        public String queryOperator = "";
        public String[] values = new String[0];
    }

    public static class FormAttributeExpression
    {
        public ModelObject relationType = null;
        public ModelObject formType = null;
        public boolean isItemForm;
        public String attributeName = "";
        public String attributeType = "";
        public String queryOperator = "";
        public StructureSearch.AttributeValues values = new StructureSearch.AttributeValues();
    }

    /**
     * Keeps one array per value kind, each empty by default, except dateValues, which is a single
     * Calendar that stays null until set.
     */
    public static class AttributeValues
    {
        public boolean[] boolValues = new boolean[0];
        public double[] doubleValues = new double[0];
        public String[] stringValues = new String[0];
        public Calendar dateValues;
        public int[] intValues = new int[0];
        public ModelObject[] tagValues = new ModelObject[0];
    }

    public static class AttributeExpression
    {
        public String className = "";
        public String attributeName = "";
        public String attributeType = "";
        public String queryOperator = "";
        public StructureSearch.AttributeValues values = new StructureSearch.AttributeValues();
    }

    /**
     * A default set has no expressions of any list kind, yet sizeSearchExpression is never null by
     * default and has both flags false; the two trailing flags also start false.
     */
    public static class SearchExpressionSet
    {
        public StructureSearch.AttributeExpression[] itemAndRevisionAttributeExpressions = new StructureSearch.AttributeExpression[0];
        public StructureSearch.OccurrenceNoteExpression[] occurrenceNoteExpressions = new StructureSearch.OccurrenceNoteExpression[0];
        public StructureSearch.FormAttributeExpression[] formAttributeExpressions = new StructureSearch.FormAttributeExpression[0];
        public StructureSearch.ProximityExpression[] proximitySearchExpressions = new StructureSearch.ProximityExpression[0];
        public StructureSearch.BoxZoneExpression[] boxZoneExpressions = new StructureSearch.BoxZoneExpression[0];
        public StructureSearch.PlaneZoneExpression[] planeZoneExpressions = new StructureSearch.PlaneZoneExpression[0];
        public StructureSearch.SavedQueryExpression[] savedQueryExpressions = new StructureSearch.SavedQueryExpression[0];
        public StructureSearch.InClassExpression[] inClassQueryExpressions = new StructureSearch.InClassExpression[0];
        public StructureSearch.SearchBySizeExpression sizeSearchExpression = new StructureSearch.SearchBySizeExpression();
        public boolean doTrushapeRefinement;
        public boolean returnScopedSubTreesHit;
    }

    public static class FourDExpressionSet
    {
        public DateCriteria[] dateCriteria = new DateCriteria[0];
        /**
         * Keys and values are both strings in a HashMap, so the entries carry no order.
         */
        public Map<String, String> searchCriteriaMap = new HashMap<String, String>();
    }

    /**
     * Both scopes start empty and both expression sets start as fresh instances, so a default
     * input sends empty criteria rather than nulls.
     */
    public static class FourDSearchInputInfo
    {
        public ModelObject[] processScope = new ModelObject[0];
        public ModelObject[] productScope = new ModelObject[0];
        public StructureSearch.SearchExpressionSet searchExpression = new StructureSearch.SearchExpressionSet();
        public StructureSearch.FourDExpressionSet fourDExpression = new StructureSearch.FourDExpressionSet();
    }

    public static class ObjectOccChainPair
    {
        public ModelObject object = null;
        public String occChain = "";
    }

    public static class FourDSearchResultResponse
    {
        /**
         * Maps each string key to an array of object and occurrence chain pairs, and starts empty.
         */
        public Map<String, StructureSearch.ObjectOccChainPair[]> resultMap = new HashMap<String, StructureSearch.ObjectOccChainPair[]>();
        public boolean findLinesInProcStructure;
        public int objectDone;
        public int estimatedObjectsLeft;
        public double percentComplete;
        public boolean finished;
        public ModelObject searchCursor = null;
        /**
         * Has no initializer, so it is null until the response is filled.
         */
        public ServiceData serviceData;
    }

    /**
     * Takes only a cursor, without the search input that nextFourDSearch also needs.
     */
    @InputParam(names =
        { "searchCursor" })
    public StructureSearch.FourDSearchResultResponse stopFourDSearch(
        ModelObject searchCursor);

    /**
     * This is the one call that takes no cursor; its response carries a searchCursor field of the
     * type the other two calls accept.
     */
    @InputParam(names =
        { "input" })
    public StructureSearch.FourDSearchResultResponse startFourDSearch(
        StructureSearch.FourDSearchInputInfo input);

    /**
     * The annotation names the three parameters in their declared order: input,
     * findLinesInProcStructure, searchCursor.
     */
    @InputParam(names =
        { "input", "findLinesInProcStructure", "searchCursor" })
    public StructureSearch.FourDSearchResultResponse nextFourDSearch(
        StructureSearch.FourDSearchInputInfo input,
        boolean findLinesInProcStructure,
        ModelObject searchCursor);
}
