package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMappedProperty;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * The TCComponentMappedPropertyType component enables the creation of TCComponentMappedProperty components. It provides the <code>create()</code> and <code>find()</code> methods for this purpose.
 * 
 * 
 * @see TCComponentMappedProperty
 */

public class TCComponentMappedPropertyType extends TCComponentType {

	/**
	 * Creates a mapped property for the specified parent <code>TCComponentExternalAttribute</code> component.
	 * 
	 * @param extAttr
	 *            The <code>TCComponentExternalAttribute</code> in which mapped property is to be created.
	 * @param tcPropName
	 *            The name of the mapped property to create.
	 * @param tcTypeName
	 *            The Teamcenter type of the mapped property to create.
	 * @return TCComponentMappedProperty
	 * @throws TCException
	 * 
	 * @see TCComponentMappedProperty
	 * @see TCComponentExternalAttribute
	 */
	public TCComponentMappedProperty create(TCComponentExternalAttribute extAttr, String tcPropName, String tcTypeName) throws TCException {
		StringHolder mappedPropertyUID = new StringHolder();
		StringHolder type = new StringHolder();
		try {
			// The server call fills both holders: the new uid and its type.
			ICCTMappedProperty mappedProperty = (ICCTMappedProperty) (Object) getStub();
			mappedProperty.create(extAttr.getUid(), tcPropName, tcTypeName, mappedPropertyUID, type);
		} catch (Exception _ex) {
			// Server failures are converted by TCComponent.handleException before anything is
			// resolved.
			throw TCComponent.handleException(_ex);
		}
		TCComponentMappedProperty mappedPropertyObject = (TCComponentMappedProperty) getTCComponent(mappedPropertyUID, type);

		// The create event fires only after the new object has been resolved into a component.
		mappedPropertyObject.fireComponentCreateEvent();
		return mappedPropertyObject;
	}

	/**
	 * Finds the mapped property on the parent <code>TCComponentExternalAttribute</code> component corresponding to the <code>tcPropName</code> and <code>tcTypeName</code> parameters.
	 * 
	 * @param extAttr
	 *            the parent <code>TCComponentExternalAttribute</code> component
	 * @param tcPropName
	 *            mapped property name
	 * @param tcTypeName
	 *            The Teamcenter type of the mapped property to find
	 * @return TCComponentMappedProperty (The mapped property component corresponding to the <code>extAttr</code>, <code>tcPropName</code>, and <code>tcTypeName</code> parameters.)
	 * @throws TCException
	 * @see TCComponentMappedProperty
	 * @see TCComponentExternalAttribute
	 */
	public TCComponentMappedProperty find(TCComponentExternalAttribute extAttr, String tcPropName, String tcTypeName) throws TCException {
		StringHolder mappedPropertyUID = new StringHolder();
		StringHolder type = new StringHolder();
		try {
			ICCTMappedProperty mappedProperty = (ICCTMappedProperty) (Object) getStub();
			// Unlike create, no create event is fired for a found property.
			mappedProperty.find(extAttr.getUid(), tcPropName, tcTypeName, mappedPropertyUID, type);
		} catch (Exception _ex) {
			throw TCComponent.handleException(_ex);
		}
		// The uid and type come from the holders filled by the server call.
		return (TCComponentMappedProperty) getTCComponent(mappedPropertyUID, type);
	}

}
