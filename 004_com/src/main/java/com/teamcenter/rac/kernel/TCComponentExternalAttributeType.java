/*
 * Creates and looks up external attribute components through the external-attribute stub. Both
 * methods hand the stub two empty holders, which it fills with a UID and a type name. That pair is
 * then resolved into a component with getTCComponent and cast to TCComponentExternalAttribute.
 * Only create fires a component-create event afterwards.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTExternalAttribute;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * This component provides the methods for customers to create or find an
 * External Attribute to work with External Interface.
 * 
 * @see TCComponentExternalAttribute
 * @see TCComponentExternalDataSourceType
 * @see TCComponentExternalDataSource
 */
public class TCComponentExternalAttributeType extends TCComponentType {

    /**
     * The datatype and length are passed to the stub as given; they are not checked here.
     */
    public TCComponentExternalAttribute create(String name, String tableName, String displayName, int datatype,
            int length) throws TCException {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();

        ICCTExternalAttribute stubExtAttr = (ICCTExternalAttribute) getStub();
        try {
            stubExtAttr.create(name, tableName, displayName, datatype, length, uid, type);
        } catch (Exception e) {
            // Any stub failure is converted by handleException and rethrown, so no component is
            // resolved and no event fires.
            throw TCComponent.handleException(e);
        }
        TCComponentExternalAttribute attr = (TCComponentExternalAttribute) getTCComponent(uid, type);
        // The event fires after the UID is resolved, so listeners receive the live component; find
        // never fires one.
        attr.fireComponentCreateEvent();
        return attr;
    }

    public TCComponentExternalAttribute find(String name, String tableName, String displayName) throws TCException {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        ICCTExternalAttribute stubExtAttr = (ICCTExternalAttribute) getStub();
        try {
            stubExtAttr.find(name, tableName, displayName, uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        TCComponentExternalAttribute attr = (TCComponentExternalAttribute) getTCComponent(uid, type);
        return attr;
    }
}
