package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Civ0SNSRootNodeRevision Class is the root node revision of an SNS structure.
 */
public class Civ0SNSRootNodeRevision extends Ctm0SNSNodeRevision
{
    public Civ0SNSRootNodeRevision(Type typeObject, String uid)
    {
        super(typeObject, uid);
    }

    /**
     * Gets the value of the civ0LangTagRef property.<br>
     * <br>
     * This is a reference to the language tag on the root.
     *
     * @return the value of the civ0LangTagRef property.
     *
     * @exception NotLoadedException
     *                The civ0LangTagRef property was not loaded.
     */
    public DCt_Language get_civ0LangTagRef() throws NotLoadedException
    {
        return (DCt_Language) getPropertyObject("civ0LangTagRef").getModelObjectValue();
    }

    /**
     * Gets the value of the civ0ModelIC property.<br>
     * <br>
     * The model identification code.
     *
     * @return the value of the civ0ModelIC property.
     *
     * @exception NotLoadedException
     *                The civ0ModelIC property was not loaded.
     */
    public String get_civ0ModelIC() throws NotLoadedException
    {
        return getPropertyObject("civ0ModelIC").getStringValue();
    }

    /**
     * Gets the value of the civ0SDC property.<br>
     * <br>
     * The SDC code.
     *
     * @return the value of the civ0SDC property.
     *
     * @exception NotLoadedException
     *                The civ0SDC property was not loaded.
     */
    public String get_civ0SDC() throws NotLoadedException
    {
        return getPropertyObject("civ0SDC").getStringValue();
    }

    /**
     * Gets the value of the civ0DisCodeV property.<br>
     *
     * @return the value of the civ0DisCodeV property.
     *
     * @exception NotLoadedException
     *                The civ0DisCodeV property was not loaded.
     */
    public String get_civ0DisCodeV() throws NotLoadedException
    {
        return getPropertyObject("civ0DisCodeV").getStringValue();
    }

    /**
     * Gets the value of the civ0SecurityClass property.<br>
     * <br>
     * The security class.
     *
     * @return the value of the civ0SecurityClass property.
     *
     * @exception NotLoadedException
     *                The civ0SecurityClass property was not loaded.
     */
    public String get_civ0SecurityClass() throws NotLoadedException
    {
        return getPropertyObject("civ0SecurityClass").getStringValue();
    }

    /**
     * Gets the value of the civ0Orig property.<br>
     * <br>
     * The originator's company code.
     *
     * @return the value of the civ0Orig property.
     *
     * @exception NotLoadedException
     *                The civ0Orig property was not loaded.
     */
    public String get_civ0Orig() throws NotLoadedException
    {
        return getPropertyObject("civ0Orig").getStringValue();
    }

    /**
     * Gets the value of the civ0OrigName property.<br>
     * <br>
     * The originator company legal name
     *
     * @return the value of the civ0OrigName property.
     *
     * @exception NotLoadedException
     *                The civ0OrigName property was not loaded.
     */
    public String get_civ0OrigName() throws NotLoadedException
    {
        return getPropertyObject("civ0OrigName").getStringValue();
    }

    /**
     * Gets the value of the civ0RPC property.<br>
     * <br>
     * The responsible partner company code.
     *
     * @return the value of the civ0RPC property.
     *
     * @exception NotLoadedException
     *                The civ0RPC property was not loaded.
     */
    public String get_civ0RPC() throws NotLoadedException
    {
        return getPropertyObject("civ0RPC").getStringValue();
    }

    /**
     * Gets the value of the civ0RPCName property.<br>
     * <br>
     * The responsible partner company name.
     *
     * @return the value of the civ0RPCName property.
     *
     * @exception NotLoadedException
     *                The civ0RPCName property was not loaded.
     */
    public String get_civ0RPCName() throws NotLoadedException
    {
        return getPropertyObject("civ0RPCName").getStringValue();
    }

    /**
     * Gets the value of the civ0FromDivName property.<br>
     * <br>
     * Name of the department from which the files are delivered.
     *
     * @return the value of the civ0FromDivName property.
     *
     * @exception NotLoadedException
     *                The civ0FromDivName property was not loaded.
     */
    public String get_civ0FromDivName() throws NotLoadedException
    {
        return getPropertyObject("civ0FromDivName").getStringValue();
    }

    /**
     * Gets the value of the civ0FromStreet property.<br>
     * <br>
     * Street address of the department from which the files have been
     * delivered.
     *
     * @return the value of the civ0FromStreet property.
     *
     * @exception NotLoadedException
     *                The civ0FromStreet property was not loaded.
     */
    public String get_civ0FromStreet() throws NotLoadedException
    {
        return getPropertyObject("civ0FromStreet").getStringValue();
    }

    /**
     * Gets the value of the civ0FromPOBox property.<br>
     * <br>
     * The PO box from which the files have been delivered.
     *
     * @return the value of the civ0FromPOBox property.
     *
     * @exception NotLoadedException
     *                The civ0FromPOBox property was not loaded.
     */
    public String get_civ0FromPOBox() throws NotLoadedException
    {
        return getPropertyObject("civ0FromPOBox").getStringValue();
    }

    /**
     * Gets the value of the civ0FromCity property.<br>
     * <br>
     * The city from which the files have been delivered.
     *
     * @return the value of the civ0FromCity property.
     *
     * @exception NotLoadedException
     *                The civ0FromCity property was not loaded.
     */
    public String get_civ0FromCity() throws NotLoadedException
    {
        return getPropertyObject("civ0FromCity").getStringValue();
    }

    /**
     * Gets the value of the civ0FromState property.<br>
     * <br>
     * State from which the files have been delivered.
     *
     * @return the value of the civ0FromState property.
     *
     * @exception NotLoadedException
     *                The civ0FromState property was not loaded.
     */
    public String get_civ0FromState() throws NotLoadedException
    {
        return getPropertyObject("civ0FromState").getStringValue();
    }

    /**
     * Gets the value of the civ0FromZip property.<br>
     * <br>
     * Zip code from which the files have been delivered.
     *
     * @return the value of the civ0FromZip property.
     *
     * @exception NotLoadedException
     *                The civ0FromZip property was not loaded.
     */
    public String get_civ0FromZip() throws NotLoadedException
    {
        return getPropertyObject("civ0FromZip").getStringValue();
    }

    /**
     * Gets the value of the civ0FromProvince property.<br>
     * <br>
     * Province from which the files have been delivered.
     *
     * @return the value of the civ0FromProvince property.
     *
     * @exception NotLoadedException
     *                The civ0FromProvince property was not loaded.
     */
    public String get_civ0FromProvince() throws NotLoadedException
    {
        return getPropertyObject("civ0FromProvince").getStringValue();
    }

    /**
     * Gets the value of the civ0FromPostCode property.<br>
     * <br>
     * Post Code of the address from which the files have been delivered.
     *
     * @return the value of the civ0FromPostCode property.
     *
     * @exception NotLoadedException
     *                The civ0FromPostCode property was not loaded.
     */
    public String get_civ0FromPostCode() throws NotLoadedException
    {
        return getPropertyObject("civ0FromPostCode").getStringValue();
    }

    /**
     * Gets the value of the civ0FromCountry property.<br>
     * <br>
     * Country from which the files have been delivered.
     *
     * @return the value of the civ0FromCountry property.
     *
     * @exception NotLoadedException
     *                The civ0FromCountry property was not loaded.
     */
    public String get_civ0FromCountry() throws NotLoadedException
    {
        return getPropertyObject("civ0FromCountry").getStringValue();
    }

    /**
     * Gets the value of the Civ0SNSRootNodeInfoCodeR property.<br>
     * <br>
     * References to the information code objects.
     *
     * @return the value of the Civ0SNSRootNodeInfoCodeR property.
     *
     * @exception NotLoadedException
     *                The Civ0SNSRootNodeInfoCodeR property was not loaded.
     */
    public ModelObject[] get_Civ0SNSRootNodeInfoCodeR() throws NotLoadedException
    {
        return getPropertyObject("Civ0SNSRootNodeInfoCodeR").getModelObjectArrayValue();
    }

}
