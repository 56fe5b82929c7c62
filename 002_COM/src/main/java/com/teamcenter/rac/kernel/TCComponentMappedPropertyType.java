package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMappedProperty;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMappedPropertyType extends TCComponentType {
    /**
     * Creates a new MappedProperty with the specified attributes.
     * 
     * @param externalSystemAttribute external attribute to create the
     *            association with.
     * @param mappedPropertyName name for the new mapped property name.
     * @param mappedPropertyValue value for the new mapped property value.
     * @return the newly <TCComponentMappedProperty> object.
     * @throws TCException Can occur for a variety of reasons.
     */
    public TCComponentMappedProperty create(TCComponentExternalAttribute externalSystemAttribute,
            String mappedPropertyName, String mappedPropertyValue) throws TCException {
        // The stub writes the new object's UID and type into these holders, and they are read back
        // after the call.
        StringHolder mappedPropUid = new StringHolder();
        StringHolder mappedPropType = new StringHolder();

        try {
            ((ICCTMappedProperty) getStub()).create(externalSystemAttribute.getUid(), mappedPropertyName,
                    mappedPropertyValue, mappedPropUid, mappedPropType);
        } catch (Exception e) {
            // Stub failures are rethrown through TCComponent.handleException rather than
            // propagated raw.
            throw TCComponent.handleException(e);
        }

        TCComponentMappedProperty mappedPropertyComp = (TCComponentMappedProperty) getTCComponent(mappedPropUid,
                mappedPropType);

        // The create event fires only after the new object has been resolved, so listeners receive
        // the component itself.
        mappedPropertyComp.fireComponentCreateEvent();
        return mappedPropertyComp;

    }

    /**
     * Returns the MappedProperty with the specified attributes.
     * 
     * @param externalSystemAttribute external attribute the mapped property
     *            is associated with.
     * @param mappedPropertyName name of the mapped property.
     * @param mappedPropertyValue value of the mapped property.
     * @return the <TCComponentMappedProperty> object.
     * @throws TCException Can occur for a variety of reasons.
     */
    public TCComponentMappedProperty find(TCComponentExternalAttribute externalSystemAttribute, String mappedPropertyName,
            String mappedPropertyValue) throws TCException {
        // The stub fills these holders with the UID and type of the match. Unlike create, no event
        // is fired.
        StringHolder mappedPropUid = new StringHolder();
        StringHolder mappedPropType = new StringHolder();

        try {
            ((ICCTMappedProperty) getStub()).find(externalSystemAttribute.getUid(), mappedPropertyName, mappedPropertyValue,
                    mappedPropUid, mappedPropType);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return (TCComponentMappedProperty) getTCComponent(mappedPropUid, mappedPropType);
    }
}
