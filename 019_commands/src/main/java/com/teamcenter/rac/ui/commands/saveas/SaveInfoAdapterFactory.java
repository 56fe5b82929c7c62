/*
 * Adapts SaveInfo objects to IPropertySource so that property views can read and write their
 * properties. getAdapter wraps each SaveInfo in a new IC_SaveInfoSource, which resolves
 * TCPropertyDescriptor ids against the SaveInfo and exposes its descriptors wrapped as
 * UIPropertyDescriptor.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.commands.genericsaveas.SaveInfo;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class SaveInfoAdapterFactory implements IAdapterFactory {
	private static class IC_SaveInfoSource implements IPropertySource {
		private final SaveInfo m_saveInfo;

		public IC_SaveInfoSource(SaveInfo saveInfo) {
			m_saveInfo = saveInfo;
		}

		@Override
		public Object getPropertyValue(Object id) {
			Object value = null;
			// An id of any other type yields null.
			if (id instanceof TCPropertyDescriptor)
			{
				value = m_saveInfo.getPropertyValue((TCPropertyDescriptor)id);
			}
			return value;
		}

		@Override
		public IPropertyDescriptor[] getPropertyDescriptors() {
			// The returned array follows HashSet iteration order, not the order in which SaveInfo
			// lists its descriptors.
			Set<UIPropertyDescriptor> descriptorSet = new HashSet<UIPropertyDescriptor>();
			TCPropertyDescriptor[] descriptorArray = m_saveInfo.getPropertyDescriptors();

			for (TCPropertyDescriptor tcDescriptor : descriptorArray)
			{
				descriptorSet.add(new UIPropertyDescriptor(tcDescriptor));
			}

			return descriptorSet.toArray(new IPropertyDescriptor[descriptorSet.size()]);
		}

		@Override
		public boolean isPropertySet(Object id) {
			// Every property is reported as not set, whatever its value.
			boolean rc = false;
			return rc;
		}

		@Override
		public void resetPropertyValue(Object id) {
			//NOOP
		}

		@Override
		public void setPropertyValue(Object id, Object value) {			
			if (id instanceof TCPropertyDescriptor)
			{
				Object currentValue = getPropertyValue(id);
				// Writes only on a change, so a current "A" with a new "A" skips the call, while a
				// null current value always writes.
				if (currentValue == null || !currentValue.equals(value))
				{
					m_saveInfo.setPropertyValue((TCPropertyDescriptor)id, value);
				}
			}
		}

		@Override
		public Object getEditableValue() {
			return null;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class[] getAdapterList() {
		return new Class[] { IPropertySource.class };
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		IC_SaveInfoSource cellProperySource = null;
		// isAssignableFrom accepts IPropertySource or a supertype such as Object, and any other
		// requested type gets null. Each call returns a new wrapper.
		if (adaptableObject instanceof SaveInfo
				&& adapterType.isAssignableFrom(IPropertySource.class)) {
			cellProperySource = new IC_SaveInfoSource((SaveInfo) adaptableObject);
		}
		return cellProperySource;
	}
}
