package com.galrizo.services.strong.modelcore._2014_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0CopyStableRelation;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * The namespace binds this interface to the 2014-06 DataManagement schema. It shares its simple
 * name with the 2014-10 DataManagement interface, so imports must name the right package.
 */
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2014-06/DataManagement")
public interface DataManagement 
{
    /**
     * The queryRelatedObjects service provides the ability to query for
     * secondary items through an arbitrary number of relations.  The queries
     * may be performed on an item or an item revision and the results can
     * be any secondary item type queried for.  The results can also be
     * filtered based on the properties of the relations or the secondary object
     * being queried for.  This allows the user to query for all or some objects
     * connected to a primary object (origin) through arbitrary relations.
     *      
     * @param inputObjects  Array of input structs containing the source objects and 
     *                      their filters.
     * 
     * @return RelatedObjectsResponse objects.
     */
    @InputParam(names = {"inputObjects"})
    public RelatedObjectsResponse
    queryRelatedObjects( RelatedObjectInput[] inputObjects );
    
    
    /**
     * The details of related objects.
     *
     */
    public static class RelatedObjectsResponse
    {
        /**
         * Outputs container of related objects against each input object.
         */
        public RelatedObjectOutput[] relatedObjects;

        /**
         * List of partial errors.
         */
        public ServiceData serviceData;


        /**
         * Constructs a RelatedObjectsResponse.  You can set the fields directly.
         */
        public RelatedObjectsResponse()
        {
            // Each output carries indexToInput, which points back to the RelatedObjectInput it
            // answers. Read that index to pair outputs with inputs.
            relatedObjects = new RelatedObjectOutput[0];
            // serviceData is null until a response is filled. A locally built response has no
            // partial error list to read.
            serviceData = null;
        }
    }
    
    
    /**
     * Inputs container of related objects path and options.
     *
     */
    public static class RelatedObjectInput
    {
        /**
         * Source objects.
         */
        public ModelObject[] sourceObjects;
        /**
         * Optional configuration context object.
         */
        public ConfigurationContext configurationContext;
        /**
         * Array of filters to apply to the related objects found from the source
         * objects.  Each filter is applied left to right and at the end of the list
         * will result in the filtered list of related objects.
         */
        public RelatedObjectFilter[] filters;
        /**
         * Option to return primary objects.
         */
        public boolean queryPrimaries;
        /**
         * Option that indicates whether to return related object, relation 
         * pairs as the result (true) or return the related objects 
         * independent of relations. 
         */
        public boolean returnRelations;


        /**
         * Constructs a RelatedObjectInput.  You can set the fields directly.
         */
        public RelatedObjectInput()
        {
            // queryPrimaries and returnRelations are not assigned, so they start false. By default
            // primaries are not returned, and related objects come back without relation pairs.
            sourceObjects = new ModelObject[0];
            // configurationContext is optional and may stay null.
            configurationContext = null;
            // Filter steps run in array order, each on the result of the one before, so reordering
            // steps changes the result. An untouched input has no steps.
            filters = new RelatedObjectFilter[0];
        }
    }
    
    
    /**
     * Filters for related objects.
     *
     */
    public static class RelatedObjectFilter
    {
        /**
         * Name of the relation type which connects source objects to the filtered
         * related objects in this filter step.
         */
        public String relationTypeName;
        /**
         * Name of the object type of the related objects which are found after
         * applying this filter to the source objects.
         */
        public String otherSideObjectTypeName;
        /**
         * Array of containers with the filters for this step.  Each filter is applied
         * and in the end only related objects which match all filters are returned.
         */
        public RelationAttributeFilter[] filters;


        /**
         * Constructs a RelatedObjectFilter.  You can set the fields directly.
         */
        public RelatedObjectFilter()
        {
            // Empty names mean no relation type and no object type have been chosen for this step.
            // Set both before sending.
            relationTypeName = "";
            otherSideObjectTypeName = "";
            filters = new RelationAttributeFilter[0];
        }
    }
    
    
    /**
     * Filter list of relations and objects to applicable to the attribute.
     *
     */
    public static class RelationAttributeFilter
    {
        /**
         * The name of object or property.
         */
        public String attributeName;
        /**
         * The type of attribute.
         */
        public String attributeType;
        /**
         * Containers of values specified by attribute type.
         */
        public RelationAttributeValues attributeValues;


        /**
         * Constructs a RelationAttributeFilter.  You can set the fields directly.
         */
        public RelationAttributeFilter()
        {
            // attributeType is a free string. It decides which of the arrays in attributeValues
            // carries the values for attributeName.
            attributeName = "";
            attributeType = "";
            // A fresh RelationAttributeValues has every array empty, so only the array that
            // matches attributeType needs filling.
            attributeValues = new RelationAttributeValues();
        }
    }
    
    
    /**
     * Contains the values for each attribute type.
     *
     */
    public static class RelationAttributeValues
    {
        /** Array of Boolean values. */
        public boolean[] booleanValues;
        /** Array of Integer values. */
        public int[] integerValues;
        /** Array of String values. */
        public String[] stringValues;
        /** Array of Double values. */
        public double[] doubleValues;
        /** Array of Date values. */
        public Calendar[] dateValues;
        /**
         * Array of Tag values, i.e. references to objects.
         */
        public ModelObject[] tagValues;


        /**
         * Constructs a RelationAttributeValues.  You can set the fields directly.
         */
        public RelationAttributeValues()
        {
            // All six arrays start empty rather than null, so unused value kinds are sent as empty
            // arrays. For example, a string filter fills only stringValues, with values such as
            // {"A", "B"}, and leaves the other five at length zero.
            booleanValues = new boolean[0];
            integerValues = new int[0];
            stringValues = new String[0];
            doubleValues = new double[0];
            // Each Calendar carries its own time zone along with the instant.
            dateValues = new Calendar[0];
            // tagValues hold object references, not strings.
            tagValues = new ModelObject[0];
        }
    }
    
    
    /**
     * Related objects.
     *
     */
    public static class RelatedObjectOutput
    {
        /**
         * Index pointing to the input array.
         */
        public int indexToInput;
        /**
         * Return container for relation object (optional) and
         * associated related objects.
         */
        public RelatedObjectsContainer[] otherSideObjects;


        /**
         * Constructs a RelatedObjectOutput.  You can set the fields directly.
         */
        public RelatedObjectOutput()
        {
            // Zero is also the valid index of the first input. A default-constructed output cannot
            // be told apart from one that answers input 0.
            indexToInput = 0;
            otherSideObjects = new RelatedObjectsContainer[0];
        }
    }

    
    /**
     * Return container for relation object (optional) and associated related objects.
     *
     */
    public static class RelatedObjectsContainer
    {
        /**
         * Index to the source objects array of the input.
         */
        public int indexToSource;
        /**
         * Return container of related objects and relation object (optional).
         */
        public RelationInfo[] relationInfos;


        /**
         * Constructs a RelatedObjectsContainer.  You can set the fields directly.
         */
        public RelatedObjectsContainer()
        {
            // Zero is the first source object of the input, not a marker for "unset". For example,
            // indexToInput 2 with indexToSource 1 refers to the second source object of the third
            // input.
            indexToSource = 0;
            relationInfos = new RelationInfo[0];
        }
    }
    
    
    /**
     * Related objects.
     *
     */
    public static class RelationInfo
    {
        /**
         * The related object considered "other side".
         */
        public ModelObject otherSideObject;
        /**
         * The relation object.
         */
        public Mdl0CopyStableRelation relationObject;


        /**
         * Constructs a RelationInfo.  You can set the fields directly.
         */
        public RelationInfo()
        {
            // The relation object is optional and may stay null. Only the other-side object is
            // needed when results are returned independent of relations.
            otherSideObject = null;
            relationObject = null;
        }
    }
}
