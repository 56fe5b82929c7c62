package com.teamcenter.services.strong.businessmodeler._2007_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * The namespace annotation ties these structures and the executeRbfRules operation to the 2007-06
 * RulesBasedFramework schema.
 */
@SuppressWarnings("unused")
@XMLNamespace("http://teamcenter.com/Schemas/BusinessModeler/2007-06/RulesBasedFramework")
/**
 * The RulesBasedFramework service allows the direct execution of RBF rule handlers.
 */
public interface RulesBasedFramework
{
    /** This structure supports the passing of RBF name/value data to the operations of
     *  the RulesBasedFramework service.
     *  <PRE>
     *  <B>name</B>
     *      The name associated with the RBF data.
     *  <B>value</B>
     *      The value associated with the RBF data.
     *  </PRE>
     *  @see           RbfValue
     *  @see           ExecuteRbfRulesResponse
     *  @see #executeRbfRules
     */
    public static class RbfNameValue
    {
        /**
         * Each name is paired with a typed value. The value is preallocated, so a new RbfNameValue
         * never holds a null value.
         */
        public String name = "";
        public RbfValue value = new RbfValue();
    }
    /** This structure supports the passing of RBF data to/from the operations of
     *  the RulesBasedFramework service.
     *  <PRE>
     *  <B>dataType</B>
     *      Data type of the passed value.
     *  <B>stringValue</B>
     *      String data (if applicable to the dataType).
     *  <B>booleanValue</B>
     *      Boolean data (if applicable to the dataType).
     *  <B>integerValue</B>
     *      Integer data (if applicable to the dataType).
     *  <B>doubleValue</B>
     *      Double data (if applicable to the dataType).
     *  <B>floatValue</B>
     *      Float data (if applicable to the dataType).
     *  <B>dateValue</B>
     *      Date data (if applicable to the dataType).
     *  <B>tagValue</B>
     *      Object data (if applicable to the dataType).
     *  </PRE>
     *  @see         RbfNameValue
     *  @see         ExecuteRbfRulesResponse
     *  @see #executeRbfRules
     */
    public static class RbfValue
    {
        /**
         * dataType says which of the typed fields below is meaningful. The primitive fields
         * default to false, 0 or 0.0, so an unused field cannot be told from a real zero; read
         * only the field that dataType selects. dateValue and tagValue are the only fields left
         * null by default.
         */
        public String dataType = "";
        public String stringValue = "";
        public boolean booleanValue = false;
        public int integerValue = 0;
        public double doubleValue = 0;
        public float floatValue = 0;
        public Calendar dateValue;
        public ModelObject tagValue = null;
    }
    /** Response structure returned by the executeRbfRules operation.
     *  <PRE>
     *  <B>outputs</B>
     *      The output data returned from the requested rule handler.
     *  <B>serviceData</B>
     *      Standard service data structure.
     *  </PRE>
     *  @see         RbfNameValue
     *  @see         RbfValue
     *  @see #executeRbfRules
     */
    public static class ExecuteRbfRulesResponse
    {
        /**
         * Starts as an empty array, so a response with no outputs iterates zero times. serviceData
         * stays null until assigned.
         */
        public RbfNameValue[] outputs = new RbfNameValue[]{};
        public ServiceData serviceData;
    }
    
    /** Executes the RBF rule handler designated by "id" with the provided "inputs".
     *  <PRE>
     *  @param       id
     *      The ID of an RBF rule to execute.
     *  @param       inputs
     *      The RBF data to pass to the executed rule handler.
     *  @return      The data returned from the executed rule handler. 
     *               ExecuteRbfRulesResponse
     *  @see         RbfNameValue
     *  @see         RbfValue
     *  @see         ExecuteRbfRulesResponse
     *  </PRE>
     */
    @InputParam(names = {"id","inputs"})
    public ExecuteRbfRulesResponse executeRbfRules(String id, RbfNameValue[] inputs);
        
    
}
