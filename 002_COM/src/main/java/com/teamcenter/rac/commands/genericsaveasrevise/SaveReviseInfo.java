/*
 * Holds the save-as input values for one component, as a map from property descriptor to value.
 * The constructor reads the component type's "SaveAsInput" constant, looks that type up in the
 * session and seeds the map with each of its descriptors and their default values. Later calls
 * then change that set: initializeValues stores properties read from a base object,
 * setPropertyValue updates only keys already present, and removeProperties drops the name and
 * description entries for forms. getAdapter exposes the wrapped component.
 */
package com.teamcenter.rac.commands.genericsaveasrevise;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

/**
 * Class to hold value for Save as/Revise properties
 */
@SuppressWarnings({ "rawtypes" })
public class SaveReviseInfo implements IAdaptable {
	private static final Logger logger = Logger.getLogger(SaveReviseInfo.class);
	private Map<TCPropertyDescriptor, Object> m_PropValueMap = new HashMap<TCPropertyDescriptor, Object>();
	private TCComponent m_Component;
	public final static String COPY_FROM_ORIGINAL = "copyFromOriginal";
	public final static String COPY_FROM_ORIGINAL_VALUE = "1";

	/**
	 * A public constructor to initialize property values with external changes.
	 * @param theComponent
	 *            The target object.
	 * @throws TCException
	 *             The TC Exception.
	 */
	public SaveReviseInfo(TCComponent theComponent) throws TCException {
		if (theComponent == null) {
			throw new IllegalArgumentException(Messages.getString("inputNotNull.MESSAGE"));
		}
		m_Component = theComponent;

		String inputValue = null;
		TCSession session = m_Component.getSession();
		if (session != null) {
			TCComponentType saveAsInputType = null;
			try {
				// If reading the constant or looking up the type throws, the error is logged and
				// replaced by a TCException naming the component. If the lookup returns null, the
				// map stays empty and the info has no descriptors.
				inputValue = m_Component.getTypeComponent().getConstant("SaveAsInput");
				saveAsInputType = session.getTypeComponent(inputValue);
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
				Object args[] = { m_Component.toString() };
				throw new TCException(MessageFormat.format(Messages.getString("saveAsInputMissing.MESSSAGE"), args));
			}
			if (saveAsInputType != null) {
				initializeDefaultValues(saveAsInputType);
			}
		} else {
			throw new TCException(Messages.getString("sessionNotAvailable.MESSAGE"));
		}
	}

	public TCPropertyDescriptor[] getPropertyDescriptors() {
		Set<TCPropertyDescriptor> descriptorsSet = m_PropValueMap.keySet();
		// A new array is built on each call. Its order follows HashMap iteration, so callers must
		// not rely on it.
		return descriptorsSet.toArray(new TCPropertyDescriptor[descriptorsSet.size()]);
	}

	public Object getPropertyValue(TCPropertyDescriptor prop) {
		return m_PropValueMap.get(prop);
	}

	public void setPropertyValue(TCPropertyDescriptor prop, Object val) {
		// Descriptors not already in the map are ignored, so this call can never add new keys.
		if (m_PropValueMap.containsKey(prop)) {
			m_PropValueMap.put(prop, val);
		}
	}

	/**
	 * This method is responsible for removing the <b>"object_name and
	 * object_desc"</b> TC properties from the old type only if it is Form type
	 * of object.
	 */
	public void removeProperties() {
		if (m_Component instanceof TCComponentForm) {
			// Only descriptors returned by getDisplayablePropertyDescriptors are checked. Removal
			// works only when they equal the map's keys.
			for (TCPropertyDescriptor td : m_Component.getDisplayablePropertyDescriptors()) {
				if (td.getName().equals("object_name") || td.getName().equals("object_desc")) {
					m_PropValueMap.remove(td);
				}
			}
		}
	}

	private boolean shouldCopyFromOriginal(TCPropertyDescriptor prop) {
		boolean shouldCopyFromOriginal = false;

		// A missing constant (null) counts as false. Only the exact string "1" turns copying on,
		// so a value such as "0" or "true" does not.
		String isCopyFromOriginal = prop.getConstant(COPY_FROM_ORIGINAL);

		if (isCopyFromOriginal != null) {
			shouldCopyFromOriginal = isCopyFromOriginal.equals(COPY_FROM_ORIGINAL_VALUE);
		}

		return shouldCopyFromOriginal;
	}

	/**
	 * Method to initialize values for this saveAs properties with respect of a
	 * given component
	 * @param baseObject
	 *            The component whose property values are copied.
	 * @throws TCException
	 *             If the properties cannot be read.
	 */
	public void initializeValues(TCComponent baseObject) throws TCException {

		List<String> copiableProperties = new ArrayList<String>();
		for (TCPropertyDescriptor prop : this.getPropertyDescriptors()) {
			if (shouldCopyFromOriginal(prop)) {
				copiableProperties.add(prop.getName());
			}
		}

		// When no descriptor is flagged for copying, baseObject is never queried.
		if (!copiableProperties.isEmpty()) {
			TCProperty[] tcProps = baseObject.getTCProperties(baseObject.getValidPropertyNames(copiableProperties
					.toArray(new String[copiableProperties.size()])));
			for (TCProperty tcProp : tcProps) {
				// Unlike the defaults, these values are TCProperty objects, keyed by the
				// descriptor that each property reports.
				this.m_PropValueMap.put(tcProp.getDescriptor(), tcProp);
			}
		}
	}

	private void initializeDefaultValues(TCComponentType saveAsInputType) throws TCException {
		for (TCPropertyDescriptor property : saveAsInputType.getPropertyDescriptors()) {
			// Each descriptor of the SaveAsInput type starts with its default value, and a
			// repeated descriptor replaces the earlier entry.
			m_PropValueMap.put(property, property.getDefaultValue());
		}
	}

	@Override
	public Object getAdapter(Class theClass) {

		// For example, asking for TCComponent.class returns the wrapped component; a class the
		// component is not an instance of gives null.
		if (theClass.isInstance(m_Component)) {
			return m_Component;
		}
		return null;

	}
}
