package com.galrizo.services.strong.modelcore._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 This SOA service provides services for managing (calculating) attribute values for business objects of any given
 type. When a client needs a set of auto-assignable values for creating an empty instance of a business object, it
 can prepare a standard data structure and call autoAssignValues for all values in this structure, which returns a new
 structure with those values filled in.
 */
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2011-06/IdManagement")
public interface IdManagement
{
    /**
     Receives a structure describing all of the attributes to be assigned. The data structure of the attribute is the
     same as the creation input attribute data. A set of responses is returned as an array, one for each of the inputs.
     <br><br>
     @param input
     The attributes to be assigned.
     <br><br>
     @return AssignResponse
     Returns a service data object containing mapping of input objects and assigned property values in a service data
     structure.
     */
    @InputParam(names = "input")
    AssignResponse autoAssignValues(AssignInput[] input);

    /**
     This structure is the input of the autoAssignValues method. It holds the operation and data structure that needs
     to be assigned to the attributes of a specific business object.
     <br><br>
     Members:
     <br>
     data – This stores the data structure that needs to be assigned to the attributes of a specific business object.
     <br>
     operation – This stores the operation that is being performed.
     */
    class AssignInput
    {
        /**
         * data is created eagerly and operation defaults to the empty string, so an AssignInput
         * that is never filled still carries an empty InputData.
         */
        public InputData data = new InputData();
        public String operation = "";
    }

    /**
     This response structure is returned by the autoAssignValues method. This structure stores the assigned
     properties.
     <br><br>
     Members:
     <br>
     output – An array of the assigned properties.
     <br>
     serviceData – The service data contains handles of input objects passed in, plain objects created, updated, or
     deleted and partial errors associated with the input objects.
     */
    class AssignResponse
    {
        /**
         * The interface comment promises one response per input, but this array starts
         * zero-length; a caller matching output to input by index should compare the two lengths
         * first. serviceData stays null until set.
         */
        public InputData[] output = new InputData[0];
        public ServiceData serviceData;
    }

    /**
     This structure defines the input, properties and objects to be autoassigned. If the type is specified, the input
     is assumed to be for create. If the attribute types and the tag are specified, the input is assumed to be for
     assign operation.
     <br><br>
     Members:
     <br>
     clientID - arbitrary identifier assigned by caller.
     <br>
     bo – This stores an object.
     <br>
     boType – This stores the type of the business object.
     <br>
     stringProps – Each object can have properties that can be saved in the map, where the key is the name of the
     property and the value is the value of the property. String data type is used to store the property values.
     <br>
     stringArrayProps – This stores an array of string property values for each property. These properties are
     modifiable.
     <br>
     doubleProps – This stores the numeric properties.
     <br>
     doubleArrayProps – This stores an array of double property values for each property. These properties are
     modifiable.
     <br>
     floatProps – This stores the numeric properties.
     <br>
     floatArrayProps – This stores an array of float property values for each property. These properties are
     modifiable.
     <br>
     intProps – This stores the numeric properties.
     <br>
     intArrayProps – This stores an array of int property values for each property. These properties are modifiable.
     <br>
     boolProps – This stores Boolean true or false value for the property.
     <br>
     boolArrayProps – This store an array of Boolean property values for each property. These properties are
     modifiable.
     <br>
     dateProps – This stores a date for the property.
     <br>
     dateArrayProps – This stores an array of date property values for each property. These properties are modifiable.
     <br>
     tagProps – This stores object pointing to where it is necessary to properties that are pointers.
     <br>
     tagArrayProps – This stores an array of object property values for each property. These properties are modifiable.
     <br>
     compoundInputData – This stores the compound input for the autoassignable service. Each map has the key name and
     the value of the attribute.
     <br>
     modifiableAssignedValues – This stores a flag that will be set if a value is modifiable.
     */
    class InputData
    {
        /**
         * Per the InputData comment, a set boType marks the input as a create, while bo plus
         * attribute values mark it as an assign; here bo starts as null and boType and clientID
         * start empty.
         */
        public String clientID = "";
        public ModelObject bo = null;
        public String boType = "";
        public Map<String, String> stringProps = new HashMap<String, String>();
        public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
        public Map<String, Double> doubleProps = new HashMap<String, Double>();
        public Map<String, double[]> doubleArrayProps = new HashMap<String, double[]>();
        public Map<String, Float> floatProps = new HashMap<String, Float>();
        public Map<String, float[]> floatArrayProps = new HashMap<String, float[]>();
        /**
         * Single int values are BigInteger with no size limit, while intArrayProps holds Java
         * ints, so each array element must fit in 32 bits; 3000000000 fits here but not in an
         * int[] element.
         */
        public Map<String, BigInteger> intProps = new HashMap<String, BigInteger>();
        public Map<String, int[]> intArrayProps = new HashMap<String, int[]>();
        public Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
        public Map<String, boolean[]> boolArrayProps = new HashMap<String, boolean[]>();
        /**
         * Calendar is mutable and the map holds the reference, so changing a Calendar after it is
         * put also changes the stored value.
         */
        public Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
        public Map<String, Calendar[]> dateArrayProps = new HashMap<String, Calendar[]>();
        public Map<String, ModelObject> tagProps = new HashMap<String, ModelObject>();
        public Map<String, ModelObject[]> tagArrayProps = new HashMap<String, ModelObject[]>();
        /**
         * compoundInputData nests InputData inside InputData, so one input can carry a tree of
         * inputs; an empty map or zero-length array ends the nesting.
         */
        public Map<String, InputData[]> compoundInputData = new HashMap<String, InputData[]>();
        /**
         * A HashMap of boxed Boolean can store null, so get returns null both for a missing key
         * and for a stored null; unboxing that null throws NullPointerException, while comparing
         * with Boolean.TRUE does not.
         */
        public Map<String, Boolean> modifiableAssignedValues = new HashMap<String, Boolean>();
    }
}
