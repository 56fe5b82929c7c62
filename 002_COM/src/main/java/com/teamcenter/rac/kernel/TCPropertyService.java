package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPropertyService;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Property reads are delegated to the component or its type; only compound property definitions go
 * through the SOA stub.
 */
public class TCPropertyService extends AbstractTCService
{
    // gets the stub for this service
    @Override
    protected ICCTPropertyService fetchStub()
    {
        // Each stub is bound to the current session's SOA connection.
        final ICCTPropertyService service = new ICCTPropertyService(getSession().getSoaConnection());
        return service;
    }

    /**
     * Gets the service stub
     *
     * @return the service's SOA stub for subclasses
     */
    @Override
    protected ICCTPropertyService getStub()
    {
        // The cast matches the type that fetchStub builds.
        return (ICCTPropertyService) super.getStub();
    }

    /**
     * Get the property for this component
     *
     * @param comp
     *            component
     * @param sPropertyName
     *            internal property name
     * @return property string
     * @throws TCException
     *             if the property can not be read
     */
    public String getProperty(TCComponent comp, String sPropertyName) throws TCException
    {
        return comp.getProperty(sPropertyName);
    }

    /**
     * Get the properties (internal names ) for this component
     *
     * @param comp
     *            component
     * @param propertyNameArray
     *            array of internal property name
     * @return the property values
     * @throws TCException
     *             if the properties can not be read
     */
    public String[] getProperties(TCComponent comp, String[] propertyNameArray) throws TCException
    {
        return comp.getProperties(propertyNameArray);
    }

    public Map getProperties(TCComponent comp) throws TCException
    {
        return comp.getProperties();
    }

    /**
     * Gets all compound property definitions from the server.
     *
     * @return array of compound property definition components
     * @throws TCException
     *             Any teamcenter exception
     */
    public TCComponent[] getAllCompoundPropertyDefs() throws TCException
    {
        // Both holders are output parameters filled by the stub call and then turned into
        // components.
        final uidSeqValue_uHolder stringsHolder = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder vectorsHolder = new uidSeqValue_uHolder();
        try
        {
            getStub().getAllCompoundPropertyDefs(stringsHolder, vectorsHolder);
            return getTCComponents(stringsHolder, vectorsHolder);
        }
        catch (Exception ex)
        {
            // Every exception, including runtime ones, is converted by handleException before
            // being thrown.
            throw handleException(ex);
        }
    }

    /**
     * Gets property descriptions
     *
     * @param comp
     *            component
     * @return array of property descriptions
     */
    public TCPropertyDescriptor[] getAllPropertyDescriptions(TCComponent comp) throws Exception
    {
        // Descriptors belong to the component's type, so all instances of that type share them.
        TCComponentType type = comp.getTypeComponent();
        return type.getPropertyDescriptors();
    }

    @Deprecated
    public TCPropertyDescriptor getPropertyDescription(String name, String displayName, int type, int propertyType, boolean isArray, boolean isModifiable,
                                                       boolean isDisplayable, boolean isEnabled, boolean isRequired, String lovUid, String lovTypeUid,
                                                       int attachedSpecifier, String[] interdependentPropertyNames, int maxLength)
    {
        // Flags are stored as "true"/"false" strings from String.valueOf.
        Map<String,String> dimensionVal = new HashMap<String,String>();
        dimensionVal.put("displayable", String.valueOf(isDisplayable));
        dimensionVal.put("modifiable", String.valueOf(isModifiable));
        dimensionVal.put("editable", String.valueOf(isEnabled));
        dimensionVal.put("required", String.valueOf(isRequired));

        // The result has no LOV, naming rule, renderer or component type. It has max array size 1,
        // field type 0, category 0 and empty min/max strings, and it is already marked cached.
        return new TCPropertyDescriptor(name, displayName, type, propertyType, maxLength, isArray, 1, 0, null, 0, dimensionVal, null, null, null, null, "", "",
                                        null);
    }
}
