/*
 * Describes a structure search as attribute, form, class, note, zone and proximity expressions,
 * plus the search scope and the paged result.
 */
package com.teamcenter.services.rac.structuremanagement._2008_05;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import java.util.Calendar;

/**
 * Stand-in for StructureSearch of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface StructureSearch
{
    public class AttributeExpression
    {
        /**
         * Starts null in this stub, unlike the other string fields here, so a name that is never
         * set stays null.
         */
        public String attributeName;
        public String attributeType = "";
        public String className = "";
        public String queryOperator = "";
        public AttributeValues values = new AttributeValues();
    }

    /** The values an expression compares with; the array of the attribute's type is filled. */
    public class AttributeValues
    {
        public boolean[] boolValues = new boolean[0];
        /**
         * A single Calendar that is null by default, whereas the other value kinds are arrays that
         * start empty.
         */
        public Calendar dateValues;
        public double[] doubleValues = new double[0];
        public int[] intValues = new int[0];
        public String[] stringValues = new String[0];
        public TCComponent[] tagValues = new TCComponent[0];
    }

    public class BoxZoneExpression
    {
        public Object boxOperator;
        public StructureSearch.SearchBox[] searchBoxes = new StructureSearch.SearchBox[0];
    }

    public class FormAttributeExpression
    {
        public String attributeName;
        public String attributeType = "";
        public TCComponentType formType;
        public boolean isItemForm;
        public String queryOperator;
        public TCComponentType relationType;
        public AttributeValues values = new AttributeValues();
    }

    public class InClassExpression
    {
        public int[] inClassAttributeIDs = new int[0];
        public String[] inClassAttributeValues = new String[0];
        public String[] inClassClassNames = new String[0];
    }

    public class OccurrenceNoteExpression
    {
        public Object noteType;
        public Object queryOperator;
        public String[] values = new String[0];
    }

    public class PlaneZone
    {
        public Object displacement;
        public Object xValue;
        public Object yValue;
        public Object zValue;
    }

    public class ProximityExpression
    {
        public TCComponentBOMLine[] bomLines = new TCComponentBOMLine[0];
        public Object distance;
        public Object includeChildBomLines;
    }

    public class SavedQueryExpression
    {
        public Object entries;
        public Object savedQuery;
        public Object values;
    }

    public class SearchBox
    {
        public Object transform;
        public Object xmax;
        public Object xmin;
        public Object ymax;
        public Object ymin;
        public Object zmax;
        public Object zmin;
    }

    public class SearchScope
    {
        public Object scopeBomLines;
        public TCComponentBOMWindow window;
    }

    public class StructureSearchResultResponse
    {
        public TCComponentBOMLine[] bomLines = new TCComponentBOMLine[0];
        public boolean finished;
        public double percentComplete;
        public TCComponent searchCursor;
    }
}
