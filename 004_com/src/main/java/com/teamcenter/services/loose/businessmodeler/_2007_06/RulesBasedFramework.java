package com.teamcenter.services.loose.businessmodeler._2007_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * This interface contains methods to support the Rules Based Framework (RBF).
 *
 * Methods
 * executeRbfRules Executes the Rules Based Framework rules associated with the given rule identifier.
 */

@XMLNamespace( "http://teamcenter.com/Schemas/BusinessModeler/2007-06/RulesBasedFramework" )
public interface RulesBasedFramework
{
     /**
       * This structured type represents a RBF value.
       *
       */
    public static class RbfValue
    {
        /**
         * dataType names the data type of the value held in this structure.
         */
        public String dataType = "";

        /**
         * stringValue is the string parameter value.
         */
        public String stringValue = "";

        /**
         * booleanValue is the boolean parameter value.
         */
        public boolean booleanValue = false;

        /**
         * integerValue is the integer parameter value.
         */
        public int integerValue = 0;

        /**
         * doubleValue is the double parameter value.
         */
        public double doubleValue = 0;

        /**
         * floatValue is the float parameter value.
         */
        public float floatValue = 0;

        /**
         * dateValue is the date parameter value.
         */
        public Calendar dateValue;

        /**
         * tagValue is the object parameter value.
         */
        public ModelObject tagValue = null;

    }

    /** This structured type represents the RBF name and represents a RBF value, or name-value pair.
     * 
     */
    public static class RbfNameValue
    {
       /**
         * name identifies the name in the pair.
         */
        public String name = "";

        /**
         * value is the value in the pair; can be any of several data types.
         */
        public RbfValue value = new RbfValue();

    }

    /** This structure contains a list of RBF name-value pairs and the original Service Data.
     *
     */
    public static class ExecuteRbfRulesResponse
    {
        /**
         * outputs contains a list of name-value pairs.
         */
        public RbfNameValue[] outputs = new RbfNameValue[0];
        /**
         * serviceData has no initializer and stays null until set, while outputs starts as an
         * empty array. In each output the RbfValue holds its value in the field that dataType
         * names. The other fields keep their defaults: empty string, false, zero, and null for
         * dateValue and tagValue.
         */
        public ServiceData serviceData;
    }


    /**
     * This method executes the Rules Based Framework rules associated with the given rule identifier.
     *
     * @param id  - id specifies the unique identifier for the rules.
     * @param inputs  - inputs contains the RBF name-value pairs that contain properties required for the specified rules.
     *
     * @return ExecuteRbfRulesResponse - The RBF name-value pairs returned by the rules and the Service Data.
     */
    @InputParam(names={"id","inputs"})
    ExecuteRbfRulesResponse executeRbfRules( String id,  RbfNameValue[] inputs);
}
