/*
 * Abstract Swing panel that turns a list of create property descriptors into label and widget
 * pairs and gathers the values the user enters. The constructor and reset run the descriptor
 * filter hook, then loadPanel sorts the descriptors. For each one it builds a label and a widget
 * chosen by its rendering hint, keeps the pairs whose widget is a property component, and hands
 * them to the subclass's layoutPanel followed by postLayoutPanel. The collected values leave the
 * page in three ways: getCreateInputs bundles them into one create input, saveInputs writes only
 * the changed ones onto an existing component, and getPropertiesMap marshals them into string
 * arrays. isPerformable gates saving on mandatory fields.
 */
package com.teamcenter.rac.common.create;

import com.teamcenter.rac.common.lov.view.ILOVFormIdentifier;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.stylesheet.IDependentPropsComponent;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyLOVDisplayer;
import com.teamcenter.rac.stylesheet.PropertyLogicalPanel;
import com.teamcenter.rac.stylesheet.PropertyNameLabel;
import com.teamcenter.rac.stylesheet.PropertyObjectLink;
import com.teamcenter.rac.stylesheet.PropertyTextArea;
import com.teamcenter.rac.stylesheet.PropertyTextField;
import com.teamcenter.rac.stylesheet.XMLRendering;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public abstract class AbstractCreatePage extends JPanel implements ICreateInputProvider, ILOVFormIdentifier {
	private static final Logger logger = Logger.getLogger(AbstractCreatePage.class);
	/**
	 * Label and widget pairs in sorted descriptor order; descriptors whose widget could not be
	 * built have no entry, so this can be shorter than the descriptor list.
	 */
	private List<PropertyField> m_nameValueFields = null;
	private Registry m_registry = null;
	private List<BOCreatePropertyDescriptor> m_createPropertyDescriptors = null;
	private IBOCreateDefinition m_createDefinition = null;
	protected Container m_parentContainer = null;
	/**
	 * Inputs stored and returned for callers; the page itself never reads them.
	 */
	private List<ICreateInstanceInput> m_inputs = null;

	public AbstractCreatePage(IBOCreateDefinition createDefinition, Container parentContainer,
			List<BOCreatePropertyDescriptor> createPropertyDescriptors) {
		m_createDefinition = createDefinition;
		m_parentContainer = parentContainer;

		// The filter, loadPanel and layoutPanel all run from this constructor, so subclass
		// overrides execute before the subclass's own field initializers have run.
		m_createPropertyDescriptors = filterCreatePropertyDescriptors(createPropertyDescriptors);
		m_nameValueFields = new ArrayList<>(0);
		// The registry must be set before loadPanel, because getWidget looks up widget class names
		// in it.
		m_registry = Registry.getRegistry("com.teamcenter.rac.stylesheet.stylesheet");
		loadPanel();
	}

	public String getContext() {
		if (m_createDefinition != null) {
			return m_createDefinition.getContext();
		}

		return null;
	}

	public String getParentContext() {
		if (m_createDefinition != null) {
			return m_createDefinition.getParentContext();
		}

		return null;
	}

	public void reset(IBOCreateDefinition createDefinition, List<BOCreatePropertyDescriptor> createPropertyDescriptors) {
		// Old Swing children and pairs are dropped before rebuilding; without the clear, new
		// fields would be appended to the stale ones.
		removeAll();

		m_createDefinition = createDefinition;
		m_nameValueFields.clear();
		m_createPropertyDescriptors = filterCreatePropertyDescriptors(createPropertyDescriptors);
		loadPanel();
	}

	public IBOCreateDefinition getCreateDefinition() {
		return m_createDefinition;
	}

	public List<BOCreatePropertyDescriptor> getCreatePropertyDescriptors() {
		return m_createPropertyDescriptors;
	}

	/**
	 * The default returns the caller's own list, which orderCreateDescriptors then sorts in place,
	 * so the caller's list is reordered too.
	 */
	protected List<BOCreatePropertyDescriptor> filterCreatePropertyDescriptors(
			List<BOCreatePropertyDescriptor> createPropertyDescriptors) {
		// override
		return createPropertyDescriptors;
	}

	public List<PropertyField> getPropertyFields() {
		return m_nameValueFields;
	}

	protected void loadPanel() {
		// With no descriptors, neither layoutPanel nor postLayoutPanel is called.
		if ((m_createPropertyDescriptors == null) || m_createPropertyDescriptors.isEmpty()) {
			return;
		}

		m_createPropertyDescriptors = orderCreateDescriptors(m_createPropertyDescriptors);

		// build up name labels and widgets in a mapping
		for (BOCreatePropertyDescriptor descriptor : m_createPropertyDescriptors) {
			TCPropertyDescriptor propDescriptor = descriptor.getPropertyDescriptor();

			try {
				PropertyNameLabel propertyName = new PropertyNameLabel();
				propertyName.setProperty(propDescriptor.getName());
				propertyName.load(propDescriptor);

				JComponent widgetComponent = getWidget(descriptor);
				// A null widget fails this check, so properties whose widget failed to build get
				// no field and no row.
				if (widgetComponent instanceof InterfacePropertyComponent) {
					PropertyField field = new PropertyField(descriptor, propertyName,
							(InterfacePropertyComponent) widgetComponent);
					m_nameValueFields.add(field);
				}
			} catch (Exception exception) {
				logger.error(exception.getLocalizedMessage(), exception);
			}
		}

		// layoutPanel runs only when at least one field was built, but postLayoutPanel runs in
		// either case.
		if ((m_nameValueFields != null) && !m_nameValueFields.isEmpty()) {
			layoutPanel(m_nameValueFields);
		}

		// allow any last post panel adjustment, override if needed
		postLayoutPanel();
	}

	protected List<BOCreatePropertyDescriptor> orderCreateDescriptors(List<BOCreatePropertyDescriptor> descriptors) {
		if ((descriptors == null) || descriptors.isEmpty()) {
			return descriptors;
		}

		// Sorts in place by the descriptors' natural ordering.
		Collections.sort(descriptors);
		return descriptors;
	}

	/**
	 * Return whether the collected inputs meet the criteria. If the panel is
	 * not performable, a user cannot add/create/save the inputs.
	 * 
	 * Base implementation handle mandatory properties
	 * 
	 * @return true if the inputs can be saved, else false
	 */
	public boolean isPerformable() {
		// assume true if not properties
		if (m_nameValueFields != null) {
			for (PropertyField field : m_nameValueFields) {
				InterfacePropertyComponent valueField = field.getValueField();
				// Only mandatory fields are checked. An array value must have at least one
				// element, and a TCComponent value always passes. Any other value fails when it is
				// null or its string is blank; for example, "  " fails.
				if (valueField.isMandatory()) {
					Object editValue = valueField.getEditableValue();
					if (editValue instanceof Object[]) {
						Object[] values = (Object[]) editValue;
						if ((values == null) || (values.length == 0)) {
							return false;
						}
					} else if (((editValue instanceof TCComponent) == false)
							&& ((editValue == null) || editValue.toString().trim().isEmpty())) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Return whether any property on this page is required.
	 * 
	 * Base implementation looks for any required property and exits when met
	 * 
	 * @return true if a required property exists, else false
	 */
	public boolean isRequired() {
		// assume false if not properties
		if (m_createPropertyDescriptors != null) {
			for (BOCreatePropertyDescriptor descriptor : m_createPropertyDescriptors) {
				TCPropertyDescriptor propDescriptor = descriptor.getPropertyDescriptor();
				// Checks the descriptors rather than the built fields, so a required property
				// whose widget failed still counts.
				if (propDescriptor.isRequired()) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean hasProperties() {
		if ((m_createPropertyDescriptors != null) && !m_createPropertyDescriptors.isEmpty()) {
			return true;
		}

		return false;
	}

	protected abstract void layoutPanel(List<PropertyField> nameValueFields);

	protected void postLayoutPanel() {
		// override
	}

	/**
	 * Return all the inputs on this page. An input is used to process the object
	 * creation of the definition.
	 * 
	 * @return input collect on this page, null if none collected
	 */
	@Override
	public List<ICreateInstanceInput> getCreateInputs() {
		List<ICreateInstanceInput> inputs = null;
		// null is returned if there is no definition or no fields
		if (((m_createDefinition != null) == false) || (m_nameValueFields == null) || m_nameValueFields.isEmpty()) {
			return inputs;
		}

		ICreateInstanceInput input = new CreateInstanceInput(m_createDefinition);
		for (PropertyField field : m_nameValueFields) {
			InterfacePropertyComponent valueField = field.getValueField();
			// Every field is added, including empty and unchanged ones.
			input.add(valueField.getProperty(), valueField.getEditableValue());
		}

		inputs = new ArrayList<>(1);
		inputs.add(input);

		return inputs;
	}

	/**
	 * Save off changes to the given object
	 * 
	 * @param input component to save to
	 */
	public void saveInputs(TCComponent input) {
		if ((input == null) || (m_createDefinition == null) || (m_nameValueFields == null)
				|| m_nameValueFields.isEmpty()) {
			return;
		}

		List<String> propertyNames = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (PropertyField field : m_nameValueFields) {
			InterfacePropertyComponent valueField = field.getValueField();
			values.add(valueField.getEditableValue());
			propertyNames.add(valueField.getProperty());
		}

		TCProperty[] tcProperties = null;
		try {
			// The returned array is read by the same index as propertyNames. If the lookup throws,
			// the array stays null and nothing is saved.
			tcProperties = input.getTCProperties(propertyNames.toArray(new String[propertyNames.size()]));
		} catch (TCException exception) {
			logger.error(exception.getLocalizedMessage(), exception);
		}

		if (tcProperties == null) {
			return;
		}

		// capture just those properties changed
		List<TCProperty> tcChangedProperties = new ArrayList<>();
		for (int i = 0; i < propertyNames.size(); i++) {
			if (tcProperties[i] != null) {
				Object value = values.get(i);

				Object existing = (tcProperties[i] == null) ? null : tcProperties[i].getPropertyValue();
				// Only values that differ from the stored value are written. Scalar properties
				// take the value as is, while array properties are written only when the value is
				// an Object[]. A property counts as changed only when the setter returns non-null.
				if (Utilities.isEqual(value, existing) == false) {
					Object returnValue = null;
					try {
						if (tcProperties[i].isNotArray()) {
							returnValue = tcProperties[i].setPropertyData(value);
						} else if (value instanceof Object[]) {
							returnValue = tcProperties[i].setPropertyArrayData((Object[]) value);
						}

						if (returnValue != null) {
							tcChangedProperties.add(tcProperties[i]);
						}
					} catch (Exception e) {
						logger.error(e.getLocalizedMessage(), e);
					}
				}
			}
		}

		if (tcChangedProperties.isEmpty() == false) {
			try {
				// All changed properties are sent in one call; a failure is logged and not
				// rethrown.
				input.setTCProperties(tcChangedProperties.toArray(new TCProperty[tcChangedProperties.size()]));
			} catch (TCException exception) {
				logger.error(exception.getLocalizedMessage(), exception);
			}
		}
	}

	/**
	 * Get the appropriate widget component for this property and rendering
	 * hint.
	 *
	 * @param descriptor
	 *            the create descriptor of the property being rendered
	 *
	 * @return the the appropriate property GUI component
	 */
	private JComponent getWidget(BOCreatePropertyDescriptor descriptor) {
		JComponent returnedWidget = null;

		String renderingHint = getRenderingHint(descriptor.getPropertyDescriptor());
		if ((renderingHint != null) && !renderingHint.isEmpty()) {
			// The registry key is the lower-cased hint plus ".DEFINITION". For example, hint
			// "TextField" looks up "textfield.DEFINITION", whose value is the class name that
			// Instancer instantiates.
			String className = renderingHint.toLowerCase() + ".DEFINITION";
			try {
				returnedWidget = (JComponent) Instancer.newInstanceEx(m_registry.getString(className));

				InterfacePropertyComponent widget = AdapterUtil
						.getAdapter(returnedWidget, InterfacePropertyComponent.class);
				if (widget != null) {
					TCPropertyDescriptor propDescriptor = descriptor.getPropertyDescriptor();

					widget.setProperty(propDescriptor.getName());

					// set form identifier
					IDependentPropsComponent dependComponent = AdapterUtil
							.getAdapter(returnedWidget, IDependentPropsComponent.class);
					if (dependComponent != null) {
						// The page passes itself as the form identifier to widgets that depend on
						// other properties.
						dependComponent.setFormIdentifier(this);
					}

					widget.load(propDescriptor);
					// The default value is applied after load, so it replaces whatever load put in
					// the widget. setupWidget may apply it again.
					if (descriptor.getDefaultValue() != null) {
						widget.setUIFValue(descriptor.getDefaultValue());
					}

					setupWidget(renderingHint, descriptor, widget);
				}
			} catch (Exception e) {
				// Any failure while creating or configuring the widget yields null, so loadPanel
				// skips the property.
				logger.error(e.getLocalizedMessage(), e);

				// clear widget
				returnedWidget = null;
			}
		}

		return returnedWidget;
	}

	/**
	 * Derives the property rendering hint.
	 * 
	 * @param descriptor
	 *            Property descriptor
	 * 
	 * @return The rendering hint
	 */
	private String getRenderingHint(TCPropertyDescriptor descriptor) {
		return XMLRendering.getDefaultRenderingHint(descriptor.getTypeComponent(), descriptor.getName());
	}

	private void setupWidget(String renderingHint, BOCreatePropertyDescriptor descriptor,
			InterfacePropertyComponent widget) {
		// "textfield", "textarea" and "objectlink" are matched ignoring case, while "longtext",
		// "lovuicomp" and "logical" must match exactly. The hint arrives here in its original
		// case.
		if (renderingHint.equalsIgnoreCase("textfield") || renderingHint.equalsIgnoreCase("textarea")
				|| renderingHint.equals("longtext")) {
			setupTextWidget(descriptor, widget);
		} else if (renderingHint.equals("lovuicomp")) {
			setupLOVDisplayerWidget(descriptor, widget);
		} else if (renderingHint.equals("logical")) {
			setupLogicalWidget(descriptor, widget);
		} else if (renderingHint.equalsIgnoreCase("objectlink")) {
			if (widget instanceof PropertyObjectLink) {
				boolean modifiable = descriptor.getPropertyDescriptor().isModifiable();
				// Only a non-modifiable descriptor changes the link; modifiable ones keep the
				// widget's own setting.
				if (!modifiable) {
					((PropertyObjectLink) widget).setModifiable(modifiable);
				}
			}
		}
	}

	private void setupTextWidget(BOCreatePropertyDescriptor descriptor, InterfacePropertyComponent widget) {
		TCPropertyDescriptor propDescriptor = descriptor.getPropertyDescriptor();

		String encoding = propDescriptor.getTypeComponent().getSession().getServerEncodingName();
		int maxlength = propDescriptor.getMaxStringLength();
		// Non-positive maximum lengths are normalised to -1 before being passed to the string case
		// below.
		if (maxlength <= 0) {
			maxlength = -1;
		}

		FilterDocument document = new FilterDocument();
		document.setEncodeName(encoding);

		int type = propDescriptor.getType();
		// Numeric types accept digits and a minus sign, and floating types also accept '.', 'e'
		// and 'E'. The character type is limited to one character and the string type to
		// maxlength. Other types get a document that sets only the encoding.
		switch (type) {
		// integer types
		case 5:
		case 7:
			document.setAcceptedChars("0123456789");
			document.setNegativeAccepted(true);
			break;

		// floating point types
		case 3:
		case 4:
			document.setAcceptedChars("0123456789.eE");
			document.setNegativeAccepted(true);
			break;

		// single character
		case 1:
			document.setLength(1);
			break;

		// string
		case 8:
			document.setLength(maxlength);
			break;

		default:
			// nop
			break;
		}

		// The filtering document is installed only on these two widget classes; other widgets just
		// get the default value.
		if (widget instanceof PropertyTextField) {
			((PropertyTextField) widget).setDocument(document);
		} else if (widget instanceof PropertyTextArea) {
			((PropertyTextArea) widget).setDocument(document);
		}

		// Applied even when the default is null, unlike the guarded call in getWidget.
		widget.setUIFValue(descriptor.getDefaultValue());
	}

	private void setupLOVDisplayerWidget(BOCreatePropertyDescriptor descriptor, InterfacePropertyComponent widget) {
		if (widget instanceof PropertyLOVDisplayer) {
			PropertyLOVDisplayer lovDisplayer = (PropertyLOVDisplayer) widget;

			TCPropertyDescriptor propDescriptor = descriptor.getPropertyDescriptor();
			if (propDescriptor.hasLOVAttached()) {
				// A null property is passed in place of a property of an existing object, together
				// with the operation name "Create".
				TCProperty property = null;
				lovDisplayer.setPropertyData(property, propDescriptor);
				lovDisplayer.setOperationName("Create");
			}
		}
	}

	private void setupLogicalWidget(BOCreatePropertyDescriptor descriptor, InterfacePropertyComponent widget) {
		String defaultValue = descriptor.getDefaultValue();

		// The default is applied only when it is non-empty and the widget is a logical panel.
		if ((defaultValue != null) && !defaultValue.isEmpty() && (widget instanceof PropertyLogicalPanel)) {
			((PropertyLogicalPanel) widget).setUIFValue(defaultValue);
		}
	}

	@Override
	public void setStoredCreateInputs(List<ICreateInstanceInput> inputs) {
		m_inputs = inputs;
	}

	@Override
	public List<ICreateInstanceInput> getStoredCreateInputs() {
		return m_inputs;
	}

	@Override
	public HashMap<String, String[]> getPropertiesMap(TCComponentType typeComponent) {
		HashMap<String, String[]> properties = new HashMap<>();

		// Property descriptors are looked up on the definition's type component, and fields
		// without a descriptor are left out of the map.
		if ((m_createDefinition != null) && (m_nameValueFields != null) && !m_nameValueFields.isEmpty()) {
			for (PropertyField field : m_nameValueFields) {
				String propertyName = field.getPropertyName();
				InterfacePropertyComponent valueField = field.getValueField();
				Object value = valueField.getEditableValue();

				TCPropertyDescriptor tcPropertyDescriptor = m_createDefinition.getTypeComponent()
						.getPropDesc(propertyName);
				if (tcPropertyDescriptor != null) {
					boolean isArray = tcPropertyDescriptor.isArray();

					// Converts the edited value to a string array according to the property type
					// and whether the property holds an array.
					String[] cv = SoaUtil.marshalValues(tcPropertyDescriptor.getType(), isArray, value);

					properties.put(propertyName, cv);
				}
			}
		}

		// An empty map is returned as null, so callers see null when no value could be marshalled.
		return properties.isEmpty() ? null : properties;
	}
}
