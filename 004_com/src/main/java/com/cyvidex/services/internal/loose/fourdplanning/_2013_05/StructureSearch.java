package com.cyvidex.services.internal.loose.fourdplanning._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * This service is used to perform 4D structure search for objects within a
 * scope that meet the specified search criteria. The first search is
 * initiated using startFourDSearch operation and subsequent searches can be
 * performed using nextFourDSearch operation by passing the searchCursor
 * object returned by startFourDSearch and/or nextFourDSearch operation.
 * 
 */
@XMLNamespace("http://cyvidex.com/Schemas/Internal/FourDPlanning/2013-05/StructureSearch")
public interface StructureSearch
    {
    /**
     * This operation is used to initiate a 4D Structure search. It returns the
     * search cursor along with the objects which meet the search criteria,
     * each one associated with an occurrence chain. The search cursor returned
     * can be subsequently used to proceed with the next search.
     * 
     */
    @InputParam(names = {"input"})
    public FourDSearchResultResponse startFourDSearch(
            FourDSearchInputInfo fourDSearchInput);

    /**
     * This operation is used to continue a 4D structure search using the
     * search cursor.
     * 
     */
    @InputParam(names = {"input", "findLinesInProcStructure", "searchCursor"})
    public FourDSearchResultResponse nextFourDSearch(
            FourDSearchInputInfo fourDSearchInput,
            boolean findLinesInProcStructure, ModelObject searchCursor);

    /**
     * This operation is used to request cancellation of a previously requested
     * 4D Structure search.
     * 
     */
    @InputParam(names = {"searchCursor"})
    public FourDSearchResultResponse stopFourDSearch(
            ModelObject searchCursor);

    /**
     * This struct holds the scope/search criteria input list.
     * 
     */
    public class FourDSearchInputInfo
        {
        /**
         * The processes and process lines on which the search will be
         * executed.
         * 
         */
        public ModelObject[] processScope;

        /**
         * The hierarchical structure of Product on which the search will be
         * executed.
         * 
         */
        public ModelObject[] productScope;

        /**
         * All the search expressions that should be used by the server to
         * perform the search.
         * 
         */
        public SearchExpressionSet searchExpression;

        /**
         * All the 4D search expressions that should be used by the server to
         * perform the search.
         * 
         */
        public FourDExpressionSet fourDExpression;

        /**
         * This is the constructor for StructureSearch FourDSearchInputInfo
         * struct.
         * 
         */
        public FourDSearchInputInfo()
            {
            // Both scopes start as empty arrays and both expression sets are already built. A
            // caller can fill only the criteria it uses without first allocating the nested
            // structs.
            processScope = new ModelObject[0];
            productScope = new ModelObject[0];
            searchExpression = new SearchExpressionSet();
            fourDExpression = new FourDExpressionSet();
            }
        }

    /**
     * This struct holds the search criteria input.
     * 
     */
    public class SearchExpressionSet
        {
        /**
         * Boolean indicating if a run time trushape data refinement needs to be
         * done.
         * 
         */
        public boolean doTrushapeRefinement;

        /**
         * These are the Item/ItemRevision Attribute:Value Expressions.
         * 
         */
        public AttributeExpression[] itemAndRevisionAttributeExpressions;

        /**
         * These are the Occurrence Note:Value Expressions.
         * 
         */
        public OccurrenceNoteExpression[] occurrenceNoteExpressions;

        /**
         * These are the Form:Attribute:Value Expressions.
         * 
         */
        public FormAttributeExpression[] formAttributeExpressions;

        /**
         * These are the Proximity search expressions.
         * 
         */
        public ProximityExpression[] proximitySearchExpressions;

        /**
         * These are the Bounding Box Expressions.
         * 
         */
        public BoxZoneExpression[] boxZoneExpressions;

        /**
         * These are the Plane zone expressions.
         * 
         */
        public PlaneZoneExpression[] planeZoneExpressions;

        /**
         * These are Saved Query Expressions.
         * 
         */
        public SavedQueryExpression[] savedQueryExpressions;

        /**
         * These are In Class Query Expressions.
         * 
         */
        public InClassExpression[] inClassQueryExpressions;

        /**
         * This is the Search By Size Expression.
         * 
         */
        public SearchBySizeExpression sizeSearchExpression;

        /**
         * Boolean indicating if the scoped sub trees hit should be returned.
         * 
         */
        public boolean returnScopedSubTreesHit;

        /**
         * This is the constructor for StructureSearch SearchExpressionSet
         * struct.
         * 
         */
        public SearchExpressionSet()
            {
            // Every expression list starts empty rather than null, so an unused kind of criterion
            // is an empty array. doTrushapeRefinement and returnScopedSubTreesHit stay at the Java
            // default of false.
            itemAndRevisionAttributeExpressions = new AttributeExpression[0];
            occurrenceNoteExpressions = new OccurrenceNoteExpression[0];
            formAttributeExpressions = new FormAttributeExpression[0];
            proximitySearchExpressions = new ProximityExpression[0];
            boxZoneExpressions = new BoxZoneExpression[0];
            planeZoneExpressions = new PlaneZoneExpression[0];
            savedQueryExpressions = new SavedQueryExpression[0];
            inClassQueryExpressions = new InClassExpression[0];
            // After construction the size expression is an object, never null. Both of its flags
            // default to false. Per their comments, a default size expression selects items
            // smaller than the size, compared on bounding-box length rather than the diagonal.
            sizeSearchExpression = new SearchBySizeExpression();
            }
        }

    /**
     * This struct holds the search by attribute criteria input.
     * 
     */
    public class AttributeExpression
        {
        /**
         * The Attribute class name.
         * 
         */
        public String className;

        /**
         * The Attribute name.
         * 
         */
        public String attributeName;

        /**
         * The Attribute type.
         * 
         */
        public String attributeType;

        /**
         * The query operator to be applied to the values.
         * 
         */
        public String queryOperator;

        /**
         * The values to be compared against.
         * 
         */
        public AttributeValues values;

        /**
         * This is the constructor for StructureSearch AttributeExpression
         * struct.
         * 
         */
        public AttributeExpression()
            {
            // All strings start empty and values starts as an empty AttributeValues, so an unset
            // expression carries nothing to compare. Per the field comments in AttributeValues,
            // attributeType decides which of its arrays applies.
            className = "";
            attributeName = "";
            attributeType = "";
            queryOperator = "";
            values = new AttributeValues();
            }
        }

    /**
     * This struct holds the attribute values.
     * 
     */
    public class AttributeValues
        {
        /**
         * Expressed if the String Attribute type.
         * 
         */
        public String[] stringValues;

        /**
         * Expressed if the Integer Attribute type.
         * 
         */
        public int[] intValues;

        /**
         * Expressed if the Double Attribute type.
         * 
         */
        public double[] doubleValues;

        /**
         * Expressed if the Date Attribute type.
         * 
         */
        public Calendar dateValues;

        /**
         * Expressed if the Object Attribute type.
         * 
         */
        public ModelObject[] tagValues;

        /**
         * Expressed if the Boolean Attribute type.
         * 
         */
        public boolean[] boolValues;

        /**
         * This is the constructor for the Attribute Values in search.
         * 
         */
        public AttributeValues()
            {
            // Every array starts empty, but dateValues stays null. It is a single Calendar rather
            // than an array, so at most one date can be given.
            boolValues = new boolean[0];
            intValues = new int[0];
            doubleValues = new double[0];
            stringValues = new String[0];
            tagValues = new ModelObject[0];
            }
        }

    /**
     * This struct holds the occurrence note input for search.
     * 
     */
    public class OccurrenceNoteExpression
        {
        /**
         * The type of the occurrence note.
         * 
         */
        public String noteType;

        /**
         * The query operator to be applied to the values.
         * 
         */
        public String queryOperator;

        /**
         * The note values to be compared against.
         * 
         */
        public String[] values;

        /**
         * This is the constructor for the OccurrenceNoteExpression struct.
         * 
         */
        public OccurrenceNoteExpression()
            {
            // The strings start empty and the values list is empty, so an unset expression carries
            // no note values.
            noteType = "";
            queryOperator = "";
            values = new String[0];
            }
        }

    /**
     * This struct holds the Form Attribute input for searching.
     * 
     */
    public class FormAttributeExpression
        {
        /**
         * Indicates if the form is related to an item.
         * 
         */
        public boolean isItemForm;

        /**
         * The relation type of the form.
         * 
         */
        public ModelObject relationType;

        /**
         * The form type.
         * 
         */
        public ModelObject formType;

        /**
         * The Attribute name.
         * 
         */
        public String attributeName;

        /**
         * The Attribute type.
         * 
         */
        public String attributeType;

        /**
         * The query operator to be applied to the values.
         * 
         */
        public String queryOperator;

        /**
         * The actual values of the Form assciated with this expression.
         * 
         */
        public AttributeValues values;

        /**
         * This is the constructor for the FormAttributeExpression.
         * 
         */
        public FormAttributeExpression()
            {
            // relationType and formType start null and isItemForm defaults to false. The new
            // AttributeValues has empty arrays and a null dateValues.
            relationType = null;
            formType = null;
            attributeName = "";
            attributeType = "";
            queryOperator = "";
            values = new AttributeValues();
            }
        }

    /**
     * This struct holds the proximity search criteria input.
     * 
     */
    public class ProximityExpression
        {
        /**
         * Array of objects which all need to be within a distance 'distance' of
         * each other for them to be a valid search criteria.
         * 
         */
        public ModelObject[] bomLines;

        /**
         * The distance criteria.
         * 
         */
        public double distance;

        /**
         * TRUE if the whole configured lines subtree is to be considered.
         * False, if only the actual line object passed should be considered.
         * 
         */
        public boolean includeChildBomLines;

        /**
         * Constructor for the ProximityExpression.
         * 
         */
        public ProximityExpression()
            {
            // Only bomLines is initialised. distance defaults to 0.0 and includeChildBomLines to
            // false. Per its comment, a default expression considers only the given lines
            // themselves, with a zero distance.
            bomLines = new ModelObject[0];
            }
        }

    /**
     * This struct holds the bounding box zone expression input.
     * 
     */
    public class BoxZoneExpression
        {
        /**
         * List of the bounding boxes.
         * 
         */
        public SearchBox[] searchBoxes;

        /**
         * The option of the search box.
         * 
         */
        public String boxOperator;

        /**
         * This is the constructor for the BoxZoneExpression.
         * 
         */
        public BoxZoneExpression()
            {
            // Both the box list and the operator start empty rather than null.
            searchBoxes = new SearchBox[0];
            boxOperator = "";
            }
        }

    /**
     * This struct holds the actual search box / zone information.
     * 
     */
    public class SearchBox
        {
        /**
         * Boundingbox values.
         * 
         */
        public double xmin;

        /**
         * Boundingbox values.
         * 
         */
        public double ymin;

        /**
         * Boundingbox values.
         * 
         */
        public double zmin;

        /**
         * Boundingbox values.
         * 
         */
        public double xmax;

        /**
         * Boundingbox values.
         * 
         */
        public double ymax;

        /**
         * Boundingbox values.
         * 
         */
        public double zmax;

        /**
         * Transform of the bounding box.
         * 
         */
        public double[] transform;

        /**
         * This is the constructor for SearchBox struct.
         * 
         */
        public SearchBox()
            {
            // The six bounds default to 0.0, so a default box is a single point at the origin, and
            // transform is an empty array rather than null. The extent along an axis is max minus
            // min: xmin 1.0 and xmax 3.0 give a width of 2.0.
            transform = new double[0];
            }
        }

    /**
     * This struct holds the plane zone expression input.
     * 
     */
    public class PlaneZoneExpression
        {
        /**
         * The zone of search.
         * 
         */
        public PlaneZone planeZone;

        /**
         * The option of the plane zone.
         * 
         */
        public String planeZoneOperator;

        /**
         * This is the constructor for PlaneZoneExpression struct.
         * 
         */
        public PlaneZoneExpression()
            {
            // The plane zone is already built and the operator starts empty.
            planeZone = new PlaneZone();
            planeZoneOperator = "";
            }
        }

    /**
     * This struct holds the actual plane zone information.
     * 
     */
    public class PlaneZone
        {
        /**
         * 'Xvalue/Yvalue/Zvalue' define the normal direction of the slicing
         * plane.
         * 
         */
        public double xvalue;

        /**
         * 'Xvalue/Yvalue/Zvalue' define the normal direction of the slicing
         * plane.
         * 
         */
        public double yvalue;

        /**
         * 'Xvalue/Yvalue/Zvalue' define the normal direction of the slicing
         * plane.
         * 
         */
        public double zvalue;

        /**
         * The Displacement defines the position of the slicing plane along its
         * normal direction.
         * 
         */
        public double displacement;

        /**
         * This is the constructor for the PlaneZone struct.
         * 
         */
        public PlaneZone()
            {
            // All four values start at zero. A zero normal (0, 0, 0) has no direction, so at least
            // one of xvalue, yvalue or zvalue must be non-zero for the plane to be defined. For
            // example, the normal (0, 0, 1) with displacement 5.0 gives the plane z = 5.
            xvalue = 0.0;
            yvalue = 0.0;
            zvalue = 0.0;
            displacement = 0.0;
            }
        }

    /**
     * This struct holds the saved query expression input for searching.
     * 
     */
    public class SavedQueryExpression
        {
        /**
         * The saved query.
         * 
         */
        public ModelObject savedQuery;

        /**
         * SavedQuery Entries.
         * 
         */
        public String[] entries;

        /**
         * Corresponding Values of the Entries List.
         * 
         */
        public String[] values;

        /**
         * This is the constructor for SavedQueryExpression struct.
         * 
         */
        public SavedQueryExpression()
            {
            // savedQuery starts null. entries and values are parallel: the value at index i
            // belongs to the entry at index i, so both arrays should have the same length.
            savedQuery = null;
            entries = new String[0];
            values = new String[0];
            }
        }

    /**
     * This struct holds the in class search criteria.
     * 
     */
    public class InClassExpression
        {
        /**
         * List of Class Names.
         * 
         */
        public String[] inClassClassNames;

        /**
         * List of Atribute IDs.
         * 
         */
        public int[] inClassAttributeIDs;

        /**
         * Corresponding list of values.
         * 
         */
        public String[] inClassAttributeValues;

        /**
         * This is the constructor for the InClassExpression struct.
         * 
         */
        public InClassExpression()
            {
            // All three lists start empty. Per their comments, the value at index i goes with the
            // attribute ID at index i. For example, the ID at index 2 is matched with the value at
            // index 2.
            inClassClassNames = new String[0];
            inClassAttributeIDs = new int[0];
            inClassAttributeValues = new String[0];
            }
        }

    /**
     * This struct holds the search by size expression.
     * 
     */
    public class SearchBySizeExpression
        {
        /**
         * If true, the search returns items with size larger than the size
         * specified, otherwise items with size smaller than the size
         * specified.
         * 
         */
        public boolean largerThan;

        /**
         * If true, the diagonal length of the bounding box is compared with
         * the given size, otherwise the bounding box length is compared.
         * 
         */
        public boolean diagonalLength;

        /**
         * This is the constructor for search by size.
         * 
         */
        public SearchBySizeExpression()
            {
            }
        }

    /**
     * This struct holds the actual FourD search criteria.
     * 
     */
    public class FourDExpressionSet
        {
        /**
         * The date criteria of the search.
         * 
         */
        public DateCriteria[] dateCriteria;

        /**
         * The saved search given by the client when this API's are invoked
         * iteratively using 'The Search Cursor'.
         * 
         */
        public Map<String, String> searchCriteriaMap;

        /**
         * This is the constructor for the FourDExpressionSet struct.
         * 
         */
        public FourDExpressionSet()
            {
            // dateCriteria starts empty. searchCriteriaMap starts as an empty, mutable HashMap, so
            // entries can be put into it directly.
            dateCriteria = new DateCriteria[0];
            searchCriteriaMap = new HashMap<String, String>();
            }
        }

    /**
     * This struct holds the date criteria.
     * 
     */
    public class DateCriteria
        {
        /**
         * The Date of the criteria.
         * 
         */
        public Calendar date;

        /**
         * The object the date criteria applies to.
         * 
         */
        public ModelObject objectTag;

        /**
         * The type of the date criteria.
         * 
         */
        public String type;

        /**
         * This is the constructor for date expression.
         * 
         */
        public DateCriteria()
            {
            // objectTag starts null and type starts empty. date is not set here and stays null
            // until assigned.
            objectTag = null;
            type = "";
            }
        }

    /**
     * The wrapper class for the search result.
     * 
     */
    public class FourDSearchResultResponse
        {
        /**
         * Map of Input to its List of results.
         * 
         */
        public Map<String, ObjectOccChainPair[]> resultMap;

        /**
         * Indicates if lines were searched in the process structure.
         * 
         */
        public boolean findLinesInProcStructure;

        /**
         * The number objects scanned.
         * 
         */
        public int objectDone;

        /**
         * The estimated number of objects left.
         * 
         */
        public int estimatedObjectsLeft;

        /**
         * Percentage of work completed.
         * 
         */
        public double percentComplete;

        /**
         * This is the return value which will be later passed as an input to
         * nextFourDSearch API so that the client can continue the search
         * with the next set of criteria.
         * 
         */
        public ModelObject searchCursor;

        /**
         * Indicates if the search is finished.
         * 
         */
        public boolean finished;

        /**
         * Not set by the constructor, so it stays null until a response fills it.
         */
        public ServiceData serviceData;

        /**
         * This is the constructor for StructureSearch FourDSearchResultResponse
         * struct.
         * 
         */
        public FourDSearchResultResponse()
            {
            // resultMap starts as an empty HashMap and searchCursor starts null. The counters
            // default to 0, percentComplete to 0.0 and finished to false. The cursor from one
            // response is the one handed to nextFourDSearch or stopFourDSearch.
            resultMap = new HashMap<String, ObjectOccChainPair[]>();
            searchCursor = null;
            }
        }

    /**
     * This struct holds the occ chain to the Item/ItemRev hit.
     * 
     */
    public class ObjectOccChainPair
        {
        /**
         * The Item or Itemrevision.
         * 
         */
        public ModelObject object;

        /**
         * Occ chain of the object.
         * 
         */
        public String occChain;

        /**
         * This is the constructor for the ObjectOccChainPair.
         * 
         */
        public ObjectOccChainPair()
            {
            // object starts null and occChain starts empty.
            object = null;
            occChain = "";
            }
        }
    }
