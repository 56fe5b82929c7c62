package com.teamcenter.services.loose.ai._2009_10;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Services to query property values of the input Item Revisions.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Ai/2009-10/Ai")
public interface Ai
{
    /**
     * This operation retrieves property information (values and related characteristics) for a set of
     * provided objects as well as the set of properties for which to obtain the property details for those
     * objects.
     * 
     * @param input   The vector containing objects, configurations and properties  whose information is to  
     * be filled and accessed.
     * 
     * @return The information including properties' display name, type, values and their access as well 
     * as the attribute metadata for the respective properties.
     */
    @InputParam(names={"input"}) GetPropertyValuesResponse
        getPropertyValues(GetPropertyValuesData[] input)
            ;
    /**
     * This structure describes mapping information of an index to one or more corresponding elements
     * (indices) in a dependent list.
     */
    public class ErrorMap
    {
        /**
         * Index of an input element (object or property) whose information could not be retrieved.
         */
        public int index;
        /**
         * Vector of indices identifying elements in another list corresponding to this input elements. As an
         * example, this may represent indices of unretrieved properties  for the element specified by the
         * index field above.
         */
        public int[] indices = new int[0];
        /**
         * Constructor
         */
        public ErrorMap()
        {
            // Matches the Java default for an int. 0 is also a valid index, the first input
            // element, so a new ErrorMap that is never filled cannot be told apart from one that
            // reports element 0. indices stays an empty array, not null, until it is set. Each
            // failedSetIndices entry in GetPropertyValuesResponse is one of these maps.
            index = 0;
        }
    };
    /**
     * This structure contains objects with context and a vector of properties to be examined for these
     * objects.
     */
    public class GetPropertyValuesData
    {
        /**
         * Input vector of objects providing associations of entities with respect to the input configuration.
         */
        public com.teamcenter.services.loose.ai._2008_06.Ai.ObjectsWithConfig[] objs = new com.teamcenter.services.loose.ai._2008_06.Ai.ObjectsWithConfig[0];
        /**
         * A vector of fields (names or other identifier) to be evaluated and resolved against the object to
         * extract their property values.
         */
        public String[] properties = new String[0];
    };
    /**
     * This structure contains information related to property values for a set of objects.
     */
    public class GetPropertyValuesResponse
    {
        /**
         * Vector of property detail structures which represent information for the requested object's
         * properties.
         */
        public ObjPropDetail[] objProps = new ObjPropDetail[0];
        /**
         * This is a vector of failed object-properties set which identifies invalid property names due to
         * failed retrieval attempts.
         */
        public ErrorMap[] failedSetIndices = new ErrorMap[0];
    };
    /**
     * This structure contains information associated with an object and properties of that object.
     */
    public class ObjPropDetail
    {
        /**
         * ApplicationRef to the entity for which the data is being accessed (required).
         */
        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef obj = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef();
        /**
         * Vector of 'property' structures which represent information for the requested object's properties.
         */
        public PropertyDetails[] properties = new PropertyDetails[0];
        /**
         * Mapping index of failed properties for the invoking object above.
         */
        public int[] failedPropIndices = new int[0];
        /**
         * Failed messages for the respective properties that could not be resolved.
         */
        public String[] failedPropMessages = new String[0];
    };
    /**
     * Property name, values and various related characteristics for the object.
     */
    public class PropertyDetails
    {
        /**
         * Property name; treat as required.
         */
        public String name = "";
        /**
         * Vector of values; may return multiple values in many cases.
         */
        public String[] values = new String[0];
        /**
         * Maximum string length permitted if text entry field.
         */
        public int maxStrLen;
        /**
         * Property value Type.  (For e.g. BOOL, DATE, DOUBLE, INT, LOGICAL, NULL, STRING, UNDEFINED)
         */
        public String type = "";
        /**
         * Bitmapped value mask (PROPERTY_access_t) describing property access.  For e.g. to access whether or
         * not a property is modifiable, use a logical expression like (access mod  PROP_access_writeable) > 0.
         */
        public int access;
        /**
         * Character text string describing usage of this property (e.g. as an identifier or as a measurement)
         */
        public String usage = "";
        /**
         * A vector of resolved LOV string values.
         */
        public String[] lovValues = new String[0];
        /**
         * The index of the missing nullElement.
         */
        public int[] nullElement = new int[0];
        /**
         * The index of the missing emptyElement.
         */
        public int[] emptyElement = new int[0];
        /**
         * Property constructor.
         */
        public PropertyDetails()
        {
            // Both start at zero, the Java default. A zero access mask has no bit set, so any
            // bitwise test against an access flag comes out false on an unfilled PropertyDetails.
            // A maxStrLen of 0 likewise cannot be told apart from one the server reported as 0.
            // The array fields start empty rather than null.
            maxStrLen = 0;
            access = 0;
        }
    };
}
