package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Processor_Revision</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>esp0byteOrder
 * <LI>esp0processingArchitecture
 * <LI>esp0isGateway
 * <LI>esp0isLinkedToNetwork
 * <LI>esp0memoryType
 * <LI>esp0isProgrammableInService
 */
public class Processor_Revision extends ItemRevision
{
   
    public Processor_Revision(Type type, String uid)
    {
        // Type and uid go straight to ItemRevision; no fields are kept here.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>esp0byteOrder</Code> property
     * @exception NotLoadedException
     */
    public String get_esp0byteOrder() throws NotLoadedException
    {
        // The byte order is held as text, not as an enum or number, so callers compare strings.
        return getPropertyObject("esp0byteOrder").getStringValue();
    }
    /**
     * @return the value of the <Code>esp0processingArchitecture</Code> property
     * @exception NotLoadedException
     */
    public String get_esp0processingArchitecture() throws NotLoadedException
    {
        // The value is plain text; no allowed values are checked here.
        return getPropertyObject("esp0processingArchitecture").getStringValue();
    }
    /**
     * @return the value of the <Code>esp0isGateway</Code> property
     * @exception NotLoadedException
     */
    public boolean get_esp0isGateway() throws NotLoadedException
    {
        // The return type is a primitive boolean, so there is no null case.
        return getPropertyObject("esp0isGateway").getBoolValue();
    }
    /**
     * @return the value of the <Code>esp0isLinkedToNetwork</Code> property
     * @exception NotLoadedException
     */
    public boolean get_esp0isLinkedToNetwork() throws NotLoadedException
    {
        // The return type is a primitive boolean, so there is no null case.
        return getPropertyObject("esp0isLinkedToNetwork").getBoolValue();
    }
    /**
     * @return the value of the <Code>esp0memoryType</Code> property
     * @exception NotLoadedException
     */
    public String get_esp0memoryType() throws NotLoadedException
    {
        // The memory type is plain text, and nothing here validates it.
        return getPropertyObject("esp0memoryType").getStringValue();
    }
    /**
     * @return the value of the <Code>esp0isProgrammableInService</Code> property
     * @exception NotLoadedException
     */
    public boolean get_esp0isProgrammableInService() throws NotLoadedException
    {
        // The return type is a primitive boolean, so there is no null case.
        return getPropertyObject("esp0isProgrammableInService").getBoolValue();
    }
}
