package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * This class represent a group of toggle buttons which will display all the LOV options.
 * If it's single valued, the toggle buttons are grouped into a button group.
 * 
 */
public class PropertyToggleButtonOptionLov extends JPanel implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent,
InterfaceLegacyPropertyComponent
{
	/**
	 * the property to which this toggle button group belongs.
	 */
	protected String property; // the property to which this belongs.

	/**
	 * the tc property to which this toggle button group belongs.
	 */
	protected TCProperty tcProperty;

	/**
	 * boolean value indicating whether this property is mandatory or not. A
	 * required marker is painted on the component if it is mandatory.
	 */
	protected boolean mandatory; // indicating whether this property is
	// mandatary.

	/**
	 * boolean value indicating whether this property is modifiable or not.
	 */
	protected boolean modifiable = true; // indicating whether this property is
	// modifiable

	/**
	 * The descriptor of the property.
	 */
	protected TCPropertyDescriptor descriptor;

	/**
	 * The property value loaded into the UI component.
	 */
	protected Object originalValue; // the current property value.

	/**
	 * boolean value which indicates whether this property is saveable. For
	 * example, if user did not make any modification to this field, then this
	 * property will not save.
	 */
	private boolean savable; // boolean value indicating whether this property
	// is savable. This flag is set to true when a
	// modification is detected.

	/**
	 * A list of toggle buttons created for each of the LOV options.
	 */
	private ArrayList cbList;

	private static final Logger logger = Logger.getLogger(PropertyToggleButtonOptionLov.class);

	/**
	 * Creates a new field with nothing.
	 */
	public PropertyToggleButtonOptionLov()
	{
		// A vertical stack with one toggle button per LOV option is added to this layout during
		// load.
		super(new VerticalLayout(0, 0, 0, 0, 0));
		// Not opaque so the parent's background shows around the buttons.
		setOpaque(false);
		property = "";
		mandatory = false;
	}

	/**
	 * Sets the name of the property associated with this field.
	 * 
	 * @param propertyName
	 *            the name of the property
	 */
	public void setProperty(String propertyName)
	{
		property = propertyName;
	}

	/**
	 * Returns the name of the property associated with this field.
	 * 
	 * @return the property name
	 */
	public String getProperty()
	{
		return property;
	}

	/**
	 * Returns whether this field is mandatory
	 * 
	 * @return true if mandatory, false otherwise.
	 */
	public boolean getMandatory()
	{
		return mandatory;
	}

	/**
	 * Sets whether this field is mandatory.
	 * 
	 * @param mandatory
	 *            true if mandatory, false otherwise
	 */
	public void setMandatory(boolean mandatory)
	{
		this.mandatory = mandatory;
	}

	/**
	 * Returns whether this field is mandatory.
	 * 
	 * @return true if mandatory, false otherwise.
	 */
	public boolean isMandatory()
	{
		return mandatory;
	}

	/**
	 * Sets whether this field is modifiable. In order to save the property of a
	 * component, the modifiable and savable flags need to be true.
	 * 
	 * @param mod
	 *            true if modifiable, false otherwise.
	 */
	public void setModifiable(boolean mod)
	{
		modifiable = mod;
		// Enabling the panel does not reach its children in Swing, so each button is updated as
		// well.
		setEnabled(modifiable);
		if ((cbList != null) && (cbList.size() > 0)) {
			for (int i = 0; i < cbList.size(); i++) {
				((JToggleButton) cbList.get(i)).setEnabled(mod);
			}
		}
	}

	/**
	 * Returns whether this field is modifiable or not.
	 * 
	 * @return true if modifiable, false otherwise.
	 */
	public boolean getModifiable()
	{
		return modifiable;
	}

	/**
	 * Sets whether this field is visible or not.
	 * 
	 * @param b
	 *            true if visible, false otherwise.
	 */
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/**
	 * Returns the editable value of the component. The selected display values
	 * are converted to the real LOV values; for a multi valued property an
	 * array is returned. If there is no selection, the return value is null.
	 * 
	 * @return Object selected LOV option.
	 */
	public Object getEditableValue()
	{
		// Labels of the selected buttons, in button order; null when there are no buttons and an
		// empty array when nothing is selected.
		String values[] = getSelectedToggleButton();
		if (values == null || values.length == 0) {
			return null;
		}
		try {
			TCComponentListOfValues tclov = getLOV();
			if (tclov == null) {
				return null;
			} else {
				ListOfValuesInfo lovInfo = tclov.getListOfValues();
				Object v = null;
				Object vs[] = new Object[values.length];
				// For an array property each selected label becomes one element, e.g. two selected
				// options give an Object[2] of real LOV values.
				if (descriptor.isArray()) {// multi valued property
					for (int i = 0; i < values.length; ++i) {
						vs[i] = lovInfo.getRealValue(values[i]);
					}
					return vs;
				} else {// single valured property
					// Only the first label is used; in a button group at most one can be selected.
					return lovInfo.getRealValue(values[0]);
				}
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
			return null;
		}

	}

	/**
	 * Sets the UIF value of the component. It selects the options matching the
	 * specified value or values.
	 * 
	 * @param value
	 *            LOV option to be initialize.
	 */
	public void setUIFValue(Object value)
	{
		// A null value leaves the current selection untouched rather than clearing it.
		if (value == null)
			return;

		// Without a descriptor the values are matched against button labels by their string form,
		// with no LOV mapping.
		if (this.descriptor != null) {
			TCComponentListOfValues tclov = getLOV();
			if (tclov == null) {
				return;
			}
			try {
				ListOfValuesInfo lovInfo = tclov.getListOfValues();
				if (value instanceof Object[]) {
					for (int i = 0, n = ((Object[]) value).length; i < n; i++) {
						Object arrayItem = ((Object[]) value)[i];
						String fieldValue = lovInfo.getDisplayableValue(arrayItem);
						// Selections are only added, never cleared; on array properties earlier
						// selections stay, while in a button group the last match wins.
						selectToggleButton(fieldValue);
					}
				} else {
					String fieldValue = lovInfo.getDisplayableValue(value);
					selectToggleButton(fieldValue);
				}

			} catch (TCException e) {
				logger.error(e.getClass().getName(), e);
			}
		} else {
			if (value instanceof Object[]) {
				String fieldValue[] = new String[((Object[]) value).length];
				for (int i = 0; i < fieldValue.length; i++) {
					fieldValue[i] = ((Object[]) value)[i].toString();
				}
				selectToggleButton(fieldValue);
			} else {
				selectToggleButton(value.toString());
			}
		}

	}

	/**
	 * Initializes the UI Property Component with a Teamcenter type. It gets the
	 * property descriptor from TCComponentType and calls load with
	 * TCPropertyDescriptor.
	 * 
	 * @param type
	 *            the TCComponent type
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public void load(TCComponentType type) throws Exception
	{
		// A null type leaves the field without a descriptor or buttons.
		if (type != null) {
			load(type.getPropertyDescriptor(property));
		}
	}

	/**
	 * Initializes the UI Property Component with a Teamcenter property
	 * descriptor. It builds a group of toggle buttons using all the LOV
	 * options.
	 * 
	 * @param descriptor
	 *            the TCPropertyDescriptor type
	 */
	public void load(TCPropertyDescriptor descriptor) throws Exception
	{
		this.descriptor = descriptor;
		TCComponentListOfValues tclov = getLOV();
		if (tclov != null) {
			String displayValues[] = tclov.getListOfValues().getLOVDisplayValues();
			// The list is replaced on every descriptor load and holds one button per LOV display
			// value, in LOV order.
			cbList = new ArrayList();
			if (displayValues != null && displayValues.length > 0) {
				int count = displayValues.length;
				for (int i = 0; i < count; i++) {
					JToggleButton b = new JToggleButton(displayValues[i]);
					b.setOpaque(false);
					// Every click reports a change under the property name; old and new values
					// differ, so the event is always delivered.
					b.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							firePropertyChange(getProperty(), false, true);
						}
					});
					// A button is editable only when both the descriptor and this field allow it.
					b.setEnabled(descriptor.isEnabled() && this.modifiable);
					add("top.nobind.left.top", b);
					cbList.add(b);
				}
				// Only single-valued properties group their buttons, so selecting one deselects
				// the others; array properties allow any number of selections.
				if (!descriptor.isArray()) {// single valued property, a radio
					// button pack.
					ButtonGroup group = new ButtonGroup();
					for (int i = 0; i < count; i++) {
						group.add((JToggleButton) cbList.get(i));
					}
				}
			}
		}

		// A required property gets the painted required marker; the flag is never cleared here
		// when the descriptor is not required.
		if (descriptor.isRequired()) {
			setMandatory(true);
		}
		if (!descriptor.isDisplayable()) {
			setVisible(false);
		}
	}

	/**
	 * Loads the value of this field's property from the given component.
	 * 
	 * @param item
	 *            the TCComponent to load
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public void load(TCComponent item) throws Exception
	{
		// The property name must be set before this call; the item's property of that name is
		// loaded.
		if (property != null) {
			load(item.getTCProperty(property));
		}
	}

	/**
	 * Loads the value of the given property and selects the matching options.
	 * 
	 * @param property
	 *            the TCProperty to load
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	@Override
	public void load(TCProperty property) throws Exception
	{
		TCComponent component = property.getTCComponent();
		this.property = property.getPropertyName();

		if (this.property != null) {
			// tcProperty is set before getLOV runs, so the LOV is taken from this property rather
			// than from the descriptor.
			tcProperty = property;
			TCComponentListOfValues lov = getLOV();

			// When no descriptor was loaded yet, it is loaded here so the buttons exist before the
			// value is read and selected.
			if (descriptor == null) {
				load(component.getTypeComponent().getPropertyDescriptor(this.property));
			}

			if (lov == null) {
				if (Debug.isOn("stylesheet,form,property,properties")) {
					Debug.println("PropertyToggleButtonOptionLov:load" + " propName=" + this.property
							+ " no lov for this prop.");
				}
				return;
			}

			// A property that is not displayable keeps no original value, so any later selection
			// is compared against null.
			if (!descriptor.isDisplayable()) {
				return;
			}

			// Passing true selects the buttons whose labels match the stored value or values.
			originalValue = getPropertyData(property, lov.getListOfValues(), true);

			if (Debug.isOn("stylesheet,form,property,properties")) {
				Debug.println("PropertyToggleButtonOptionLov:load" + " propName=" + this.property + " propValue="
						+ property.toString() + " type=" + property.getPropertyType() + " isNotArray="
						+ property.isNotArray());
			}
		}
	}

	/**
	 * Get the value of the property based on the type of the property. For a
	 * single valued property the value itself is returned, otherwise an array
	 * of values.
	 * 
	 * @param property
	 *            the property to get data from.
	 * @param lovInfo
	 *            the LOV used to map values to their display values.
	 * @param setSelected
	 *            indicates whether the matching toggle buttons should be
	 *            selected.
	 * @return <code>Object</code> containing the data requested. If the
	 *         property is empty or there is no LOV, null is returned.
	 */
	private Object getPropertyData(TCProperty property, ListOfValuesInfo lovInfo, boolean setSelected)
	{
		int type = property.getPropertyType();
		// isMulti holds isNotArray(), so each true branch below reads a single value and each
		// false branch an array, matching the branches in getPropertyToSave.
		boolean isMulti = property.isNotArray();
		if (lovInfo == null) {
			return null;
		}
		// A property with its null verdict set counts as having no value, so no button is selected
		// and originalValue stays null.
		if (property.getNullVerdict())
			return null;
		// A single-valued reference of type 9 with no reference set is treated like an empty
		// property.
		if ((property.getPropertyType() == 9) && (isMulti) && (property.getReferenceValue() == null)) {
			return null;
		}

		Object results = null;
		// Types without a case here, such as 6, leave results null.
		switch (type) {
		case 1: // CHAR
			if (isMulti) {
				char d = property.getCharValue(); 
				results = Character.valueOf(d);
				if (setSelected) {
					String selectValue = lovInfo.getDisplayableValue(new Character(d));
					selectToggleButton(selectValue);
				}
			} else {
				char[] da = property.getCharValueArray();

				if (da != null) {
					// Primitive arrays are boxed so that originalValue can later be compared with
					// the Object[] that getEditableValue returns.
					Character[] rvalues = new Character[da.length];
					for (int i = 0; i < da.length; i++) {
						rvalues[i] = Character.valueOf(da[i]);
					}
					results = rvalues;
				}

				if (setSelected) {
					if (da != null && da.length > 0) {
						String[] selectValues = new String[da.length];
						for (int m = 0; m < da.length; ++m) {
							selectValues[m] = lovInfo.getDisplayableValue(Character.valueOf(da[m]));
						}
						selectToggleButton(selectValues);
					}
				}

			}
			break;
		case 2: // DATE
			if (isMulti) {
				Date d = property.getDateValue();
				results = d;
				if (setSelected) {
					String selectValue = lovInfo.getDisplayableValue(d);
					selectToggleButton(selectValue);
				}
			} else {
				Date[] da = property.getDateValueArray();
				results = da;
				if (setSelected) {
					if (da != null && da.length > 0) {
						String[] selectValues = new String[da.length];
						for (int m = 0; m < da.length; ++m) {
							selectValues[m] = lovInfo.getDisplayableValue(da[m]);
						}
						selectToggleButton(selectValues);
					}
				}
			}
			break;
		case 3: // DOUBLE
			if (isMulti) {
				double d;
				d = property.getDoubleValue();
				results = Double.valueOf(d);
				if (setSelected) {
					String selectValue = lovInfo.getDisplayableValue(new Double(d));
					selectToggleButton(selectValue);
				}
			} else {
				double da[] = property.getDoubleValueArray();
				if (da != null) {
					Double[] rvalues = new Double[da.length];
					for (int i = 0; i < da.length; i++) {
						rvalues[i] = Double.valueOf(da[i]);
					}
					results = rvalues;
				}
				if (setSelected) {
					if (da != null && da.length > 0) {
						String[] selectValues = new String[da.length];
						for (int m = 0; m < da.length; ++m) {
							selectValues[m] = lovInfo.getDisplayableValue(da[m]);
						}
						selectToggleButton(selectValues);
					}
				}
			}
			break;
		case 4: // FLOAT
			if (isMulti) {
				double d;
				d = property.getFloatValueAsDouble();
				results = d;
				if (setSelected) {
					String selectValue = lovInfo.getDisplayableValue(new Double(d));
					selectToggleButton(selectValue);
				}
			} else {
				double[] da = property.getFloatArrayValueAsDoubles();
				if (da != null) {
					Double[] rvalues = new Double[da.length];
					for (int i = 0; i < da.length; i++) {
						rvalues[i] = Double.valueOf(da[i]);
					}
					results = rvalues;
				}
				if (setSelected) {
					if (da != null && da.length > 0) {
						String[] selectValues = new String[da.length];
						for (int m = 0; m < da.length; ++m) {
							selectValues[m] = lovInfo.getDisplayableValue(da[m]);
						}
						selectToggleButton(selectValues);
					}
				}
			}
			break;
		case 5: // INT
			if (isMulti) {
				int d;
				d = property.getIntValue();
				results = Integer.valueOf(d);
				if (setSelected) {
					String selectValue = lovInfo.getDisplayableValue(new Integer(d));
					selectToggleButton(selectValue);
				}
			} else {
				int da[] = property.getIntValueArray();
				if (da != null) {
					Integer[] rvalues = new Integer[da.length];
					for (int i = 0; i < da.length; i++) {
						rvalues[i] = Integer.valueOf(da[i]);
					}
					results = rvalues;
				}
				if (setSelected) {
					if (da != null && da.length > 0) {
						String[] selectValues = new String[da.length];
						for (int m = 0; m < da.length; ++m) {
							selectValues[m] = lovInfo.getDisplayableValue(da[m]);
						}
						selectToggleButton(selectValues);
					}
				}
			}
			break;
		case 7: // SHORT
			if (isMulti) {
				short d;
				d = property.getShortValue();
				results = Short.valueOf(d);
				if (setSelected) {
					String selectValue = lovInfo.getDisplayableValue(new Short(d));
					selectToggleButton(selectValue);
				}
			} else {
				short da[] = property.getShortValueArray();
				if (da != null) {
					Short[] rvalues = new Short[da.length];
					for (int i = 0; i < da.length; i++) {
						rvalues[i] = Short.valueOf(da[i]);
					}
					results = rvalues;
				}
				if (setSelected) {
					if (da != null && da.length > 0) {
						String[] selectValues = new String[da.length];
						for (int m = 0; m < da.length; ++m) {
							selectValues[m] = lovInfo.getDisplayableValue(da[m]);
						}
						selectToggleButton(selectValues);
					}
				}
			}
			break;
		case 8: // STRING
			if (isMulti) {
				String d = property.getStringValue(); // get by property type
				results = d;
				if (setSelected) {
					String selectValue = lovInfo.getDisplayableValue(d);
					selectToggleButton(selectValue);
				}
			} else {
				String da[] = property.getStringValueArray();
				results = da;
				if (setSelected) {
					if (da != null && da.length > 0) {
						String[] selectValues = new String[da.length];
						for (int m = 0; m < da.length; ++m) {
							selectValues[m] = lovInfo.getDisplayableValue(da[m]);
						}
						selectToggleButton(selectValues);
					}
				}
			}
			break;
		// reference types
		case 9:
		case 10:
		case 11:
		case 13:
		case 14:
			if (isMulti) {
				TCComponent d = property.getReferenceValue(); // get by property
				// type
				results = d;
				if (setSelected) {
					String selectValue = lovInfo.getDisplayableValue(d);
					selectToggleButton(selectValue);
				}
			} else {
				TCComponent[] da = property.getReferenceValueArray();
				results = da;
				if (setSelected) {
					if (da != null && da.length > 0) {
						String[] selectValues = new String[da.length];
						for (int m = 0; m < da.length; ++m) {
							selectValues[m] = lovInfo.getDisplayableValue(da[m]);
						}
						selectToggleButton(selectValues);
					}
				}
			}
			break;
		case 12: // NOTE
			if (isMulti) {
				String d = property.getNoteValue(); // get by property type
				results = d;
				if (setSelected) {
					String selectValue = lovInfo.getDisplayableValue(d);
					selectToggleButton(selectValue);
				}
			} else {
				String da[] = property.getNoteValueArray();
				results = da;
				if (setSelected) {
					if (da != null && da.length > 0) {
						String[] selectValues = new String[da.length];
						for (int m = 0; m < da.length; ++m) {
							selectValues[m] = lovInfo.getDisplayableValue(da[m]);
						}
						selectToggleButton(selectValues);
					}
				}
			}
			break;
		}

		return results;
	}

	/**
	 * Saves the value of this component to the property of the given
	 * component if it was modified.
	 * 
	 * @param item
	 *            the TCComponent to save the property
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public void save(TCComponent item) throws Exception
	{
		TCProperty tcprop = getPropertyToSave(item);

		// The property is written back only when getPropertyToSave found a change or a cleared
		// selection.
		if (this.savable) {
			item.setTCProperty(tcprop);
		}
	}

	/**
	 * Saves the value of this component to the given property if it was
	 * modified.
	 * 
	 * @param property
	 *            the TCProperty to save the property
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public void save(TCProperty property) throws Exception
	{
		TCProperty tcProperty = getPropertyToSave(property);
		// The returned property is null when the property is disabled or this field is not
		// modifiable, and nothing is written then.
		if (savable && tcProperty != null) {
			tcProperty.getTCComponent().setTCProperty(property);
		}
	}

	/**
	 * Returns the property to save.
	 * 
	 * @param item
	 *            the TCComponent from which to retrieve the property
	 * @return the property requested.
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public TCProperty saveProperty(TCComponent item) throws Exception
	{
		// getPropertyToSave has already applied the edited value to the property, even when the
		// result is not returned.
		TCProperty tcprop = getPropertyToSave(item);

		if (this.savable) {
			return tcprop;
		}

		return null;
	}

	/**
	 * Returns the property to save.
	 * 
	 * @param property
	 *            the TCProperty to check for modification
	 * @return the property requested.
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public TCProperty saveProperty(TCProperty property) throws Exception
	{
		TCProperty tcProperty = getPropertyToSave(property);
		if (this.savable) {
			return tcProperty;
		} else {
			return null;
		}
	}

	/**
	 * Returns the property of the given component with the edited value
	 * applied. The savable flag is set if the value was changed.
	 * 
	 * @param item
	 *            the TCComponent
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public TCProperty getPropertyToSave(TCComponent item) throws Exception
	{
		// With no property name nothing can be looked up, so the flag is cleared and nothing is
		// returned.
		if (this.property != null) {
			TCProperty tcprop = item.getTCProperty(property);
			return getPropertyToSave(tcprop);
		}
		this.savable = false;
		return null;
	}

	/**
	 * Returns the given property with the edited value applied. The savable
	 * flag is set if the value was changed.
	 * 
	 * @param tcprop
	 *            the property to save
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public TCProperty getPropertyToSave(TCProperty tcprop) throws Exception
	{
		// The flag is cleared before anything else, so a change detected by an earlier call never
		// carries over; every path that returns without setting it leaves the property unsaved.
		this.savable = false;		
		if (tcprop != null) {
			Object value = null;
			Object[] values = null; // hold the editable value if it is multiple
			// value.; then convert it to value.
			int length = 0;

			// Disabled properties and fields that are not modifiable are skipped without touching
			// the property.
			if (!tcprop.isEnabled() || !this.modifiable) {
				if (Debug.isOn("stylesheet,form,property,properties")) {
					Debug.println(
							"PropertyToggleButtonOptionLov: save" + " propName=" + property + " not modifiable, skip.");
				}
				return null;
			}

			Object editableVal = getEditableValue();
			// No selection clears the property by setting its null verdict, and that is always
			// saved, even when the original value was already null. A selection whose value cannot
			// be read leaves the property unsaved.
			String[] selected = getSelectedToggleButton();
			if (editableVal == null && selected != null && selected.length > 0) {
				return null;
			}
			if (editableVal == null) {
				if (Debug.isOn("stylesheet,form,property,properties")) {
					Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property + " to null.");
				}
				tcprop.setNullVerdict(true);
				this.savable = true;
				return tcprop;
			}

			if (editableVal instanceof Object[]) {
				values = (Object[]) editableVal;
				length = values.length;
			} else {
				value = editableVal;
			}
			boolean originalValIsNull = (this.originalValue == null);
			TCException requiredException = null;
			Registry registry = Registry.getRegistry(this);
			requiredException = new TCException(getProperty() + " " + registry.getString("cannotSave"));
			requiredException.errorSeverities = new int[] { 2 };

			// For debug purpose.
			StringBuffer strBuf = new StringBuffer();
			// Builds a comma separated list for the debug output only, e.g. values {1, 2, 3} give
			// "1,2,3"; for single values length stays 0 and the list is empty.
			if (Debug.isOn("stylesheet,form,property,properties")) {
				for (int i = 0; i < length; i++) {
					if (i == length - 1) {
						strBuf.append(values[i]);
					} else {
						strBuf.append(values[i]).append(",");
					}
				}
			}
			// isMulti holds isNotArray(), so in every switch below the true branch handles a
			// single value and the false branch an array.
			boolean isMulti = tcprop.isNotArray();
			int type = tcprop.getPropertyType();
			Date[] dates;
			switch (type) {
			case 1: // CHAR
				if (isMulti) {
					char d = (Character) value;

					// A single char is compared with the first character of the original value's
					// string form, so only that first character decides whether a save is needed.
					if (!originalValIsNull && d == this.originalValue.toString().charAt(0)) {
						break;
					}
					tcprop.setCharValueData(d);
					this.savable = true;
					if (Debug.isOn("stylesheet,form,property,properties")) {
						Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property + ", set char="
								+ d);
					}
				} else {
					// originalValue holds a Character[] built by getPropertyData, so it is
					// compared element by element with the boxed values from getEditableValue.
					if (!Utilities.isSame(this.originalValue, values)) {
						this.savable = true;
						char[] da = new char[length];
						for (int i = 0; i < length; i++) {
							da[i] = ((Character) values[i]).charValue();
						}
						tcprop.setCharValueArrayData(da);
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set chars=" + strBuf.toString());
						}
					}
				}
				break;
			case 2: // DATE
				if (isMulti) {
					if (!((Date) value).equals(this.originalValue)) {
						tcprop.setDateValueData((Date) value);
						this.savable = true;
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set date=" + value);
						}
					}
				} else {
					dates = new Date[values.length];
					for (int i = 0; i < values.length; i++) {
						dates[i] = (Date) values[i];
					}
					if (!Utilities.isSame(this.originalValue, dates)) {
						this.savable = true;
						tcprop.setDateValueArrayData(dates);
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set dates=" + strBuf.toString());
						}
					}
				}
				break;
			case 3: // DOUBLE
				if (isMulti) { // double prop
					double d = ((Double) value).doubleValue();

					if (!((Double) value).equals(this.originalValue)) {
						tcprop.setDoubleValueData(d);
						this.savable = true;
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set double=" + d);
						}
					}
				} else { // double[] prop
					if (!Utilities.isSame(this.originalValue, values)) {
						this.savable = true;
						double[] da = new double[values.length];
						for (int i = 0; i < values.length; i++) {
							da[i] = ((Double) values[i]).doubleValue();
						}
						tcprop.setDoubleValueArrayData(da);
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set doubles=" + strBuf.toString());
						}
					}
				}
				break;
			case 4: // FLOAT
				if (isMulti) {
					float d = ((Number) value).floatValue();

					if (originalValIsNull || ((Number) this.originalValue).floatValue() != d) {
						tcprop.setFloatValueData(d);
						this.savable = true;
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set float=" + d);
						}
					}
				} else {
					if (!Utilities.isSame(this.originalValue, values)) {
						this.savable = true;
						float[] da = new float[values.length];
						for (int i = 0; i < values.length; i++) {
							da[i] = ((Float) values[i]).floatValue();
						}
						tcprop.setFloatValueArrayData(da);
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set floats=" + strBuf.toString());
						}
					}
				}
				break;
			case 5: // INT
				if (isMulti) {
					int d = ((Integer) value).intValue();

					if (!((Integer) value).equals(this.originalValue)) {
						tcprop.setIntValueData(d);
						this.savable = true;
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println(
									"PropertyToggleButtonOptionLov: save" + " propName=" + property + ", set int=" + d);
						}
					}
				} else {
					if (!Utilities.isSame(this.originalValue, values)) {
						this.savable = true;
						int[] da = new int[values.length];
						for (int i = 0; i < values.length; i++) {
							da[i] = ((Integer) values[i]).intValue();
						}
						tcprop.setIntValueArrayData(da);
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set ints=" + strBuf.toString());
						}
					}
				}
				break;
			case 7: // SHORT
				if (isMulti) {
					short d = ((Short) value).shortValue();

					if (!((Short) value).equals(this.originalValue)) {
						tcprop.setShortValueData(d);
						this.savable = true;
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set short=" + d);
						}
					}
				} else {
					if (!Utilities.isSame(this.originalValue, values)) {
						this.savable = true;
						short[] da = new short[values.length];
						for (int i = 0; i < values.length; i++) {
							da[i] = ((Short) values[i]).shortValue();
						}
						tcprop.setShortValueArrayData(da);
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set shorts=" + strBuf.toString());
						}
					}
				}
				break;
			case 8: // STRING
				if (isMulti) {
					String d = (String) value;

					if (!d.equals(this.originalValue)) {
						tcprop.setStringValueData(d);
						this.savable = true;
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set string=" + d);
						}
					}
				} else {
					String[] da = new String[values.length];
					for (int i = 0; i < values.length; i++) {
						da[i] = (String) values[i];
					}
					if (!Utilities.isSame(this.originalValue, da)) {
						this.savable = true;
						tcprop.setStringValueArrayData(da);
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set strings=" + strBuf.toString());
						}
					}
				}
				break;
			// reference types
			case 9:
			case 10:
			case 11:
			case 13:
			case 14:
				if (isMulti) {
					TCComponent referenceValue = ((TCComponent) value);

					// A single reference is compared with the property's current reference, not
					// with originalValue.
					if (!referenceValue.equals(tcprop.getReferenceValue())) {
						tcprop.setReferenceValue(referenceValue);
						this.savable = true;
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set ref=" + referenceValue);
						}
					}
				} else {
					// Reference arrays are compared with the array currently on the property, not
					// with originalValue.
					TCComponent[] ref = tcprop.getReferenceValueArray();
					TCComponent[] tcCompArr = new TCComponent[values.length];
					for (int i = 0; i < values.length; i++) {
						tcCompArr[i] = ((TCComponent) values[i]);
					}
					if (!Utilities.isSame(ref, tcCompArr)) {
						this.savable = true;
						tcprop.setReferenceValueArrayData(tcCompArr);
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set refs=" + strBuf.toString());
						}
					}
				}
				break;
			case 12: // NOTE
				if (isMulti) {
					String d = (String) value;

					if (!d.equals(this.originalValue)) {
						tcprop.setNoteValue(d);
						this.savable = true;
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set note=" + d);
						}
					}
				} else {
					String[] da = new String[values.length];
					for (int i = 0; i < values.length; i++) {
						da[i] = (String) values[i];
					}
					if (!Utilities.isSame(this.originalValue, da)) {
						this.savable = true;
						tcprop.setNoteValueArrayData(da);
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyToggleButtonOptionLov: save" + " propName=" + property
									+ ", set notes=" + strBuf.toString());
						}
					}
				}
				break;
			}

		}

		return tcprop;
	}

	/**
	 * This method will return true if the given property value is modified in
	 * the property panel.
	 * 
	 * @param item
	 *            the TCComponent to check for modification
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public boolean isPropertyModified(TCComponent item) throws Exception
	{
		if (this.property != null) {
			TCProperty tcprop = item.getTCProperty(property);
			return isPropertyModified(tcprop);
		}

		return false;
	}

	/**
	 * This method will return true if the given property value is modified in
	 * the property panel.
	 * 
	 * @param tcprop
	 *            the property to check for modification
	 * @return true if the given property value is modified. False otherwise.
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public boolean isPropertyModified(TCProperty tcprop) throws Exception
	{
		return isPropertyModified(tcprop, true);
	}

	/**
	 * This method will return true if the given property value is changed in
	 * the property panel.
	 * 
	 * @param item
	 *            the TCComponent to check for modification
	 * @param blnDefaultCompareMode
	 *            indicates whether to use the original property value as the
	 *            default value to compare against. If set to false, the
	 *            component will be queried to obtain its current value for
	 *            comparison
	 * @return true if the property value was changed, false otherwise
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public boolean isPropertyModified(TCComponent item, boolean blnDefaultCompareMode) throws Exception
	{
		if (this.property == null) {
			return false;
		}

		TCProperty tcprop = item.getTCProperty(property);
		return isPropertyModified(tcprop, blnDefaultCompareMode);
	}

	/**
	 * This method will return true if the given property value is changed in
	 * the property panel.
	 * 
	 * @param tcprop
	 *            the property to check for modification
	 * @param blnDefaultCompareMode
	 *            indicates whether to use the original property value as the
	 *            default value to compare against. If set to false, the
	 *            component will be queried to obtain its current value for
	 *            comparison
	 * @return true if the property value was changed, false otherwise
	 * @exception Exception
	 *                if there are any lower level exceptions thrown
	 */
	public boolean isPropertyModified(TCProperty tcprop, boolean blnDefaultCompareMode) throws Exception
	{

		// This check also sets the savable flag as a side effect, so a later saveProperty sees its
		// result only if getPropertyToSave is not called in between.
		this.savable = false;

		// Disabled properties and fields that are not modifiable never count as modified.
		if (!tcprop.isEnabled() || !this.modifiable) {
			return false;
		}

		Object valueToCompare = null;

		// With the default mode the value is compared with the one captured at load; otherwise it
		// is read again from the given property without changing which buttons are selected.
		if (blnDefaultCompareMode) {
			valueToCompare = this.originalValue;
		} else {

			TCComponentListOfValues lov = getLOV();
			ListOfValuesInfo lovInfo = null;
			if (lov != null) {
				lovInfo = lov.getListOfValues();
			}
			valueToCompare = getPropertyData(tcprop, lovInfo, false);
		}

		Object editableVal = getEditableValue();

		boolean originalValIsNull = (valueToCompare == null);

		// An empty selection counts as a change only when there was a value to compare with; any
		// selection against a null value counts as a change.
		if (editableVal == null) {
			return (!originalValIsNull);
		}

		if (originalValIsNull) {
			return true;
		}

		Object value = null;
		Object[] values = null; // hold the editable value if it is multiple
		// value.; then convert it to value.

		if (editableVal instanceof Object[]) {
			values = (Object[]) editableVal;
		} else {
			value = editableVal;
		}

		boolean isMulti = tcprop.isNotArray();
		int type = tcprop.getPropertyType();
		Date[] dates;
		switch (type) {
		case 1: // CHAR
			if (isMulti) {
				char d = (Character) value;
				// As in getPropertyToSave, only the first character of the compared value's string
				// form is used.
				if (valueToCompare == null || (d != valueToCompare.toString().charAt(0))) {
					this.savable = true;
				}
			} else {
				if (!Utilities.isSame(valueToCompare, values)) {
					this.savable = true;
				}
			}
			break;
		case 2: // DATE
			if (isMulti) {
				if (!((Date) value).equals(valueToCompare)) {
					this.savable = true;
				}
			} else {
				dates = new Date[values.length];
				for (int i = 0; i < values.length; i++) {
					dates[i] = (Date) values[i];
				}
				if (!Utilities.isSame(valueToCompare, dates)) {
					this.savable = true;
				}
			}
			break;
		case 3: // DOUBLE
			if (isMulti) {
				if (!((Double) value).equals(valueToCompare)) {
					this.savable = true;
				}
			} else {
				if (!Utilities.isSame(valueToCompare, values)) {
					this.savable = true;
				}
			}
			break;
		case 4: // FLOAT
			if (isMulti) {
				if (((Number) value).floatValue() != ((Number) valueToCompare).floatValue()) {
					this.savable = true;
				}
			} else {
				if (!Utilities.isSame(valueToCompare, values)) {
					this.savable = true;
				}
			}
			break;
		case 5: // INT
			if (isMulti) {
				if (!((Integer) value).equals(valueToCompare)) {
					this.savable = true;
				}
			} else {
				if (!Utilities.isSame(valueToCompare, values)) {
					this.savable = true;
				}
			}
			break;
		case 7: // SHORT
			if (isMulti) {
				if (!((Short) value).equals(valueToCompare)) {
					this.savable = true;
				}
			} else {
				if (!Utilities.isSame(valueToCompare, values)) {
					this.savable = true;
				}
			}
			break;
		case 8: // STRING
			if (isMulti) {
				if (!((String) value).equals(valueToCompare)) {
					this.savable = true;
				}
			} else {
				String[] da = new String[values.length];
				for (int i = 0; i < values.length; i++) {
					da[i] = (String) values[i];
				}
				if (!Utilities.isSame(valueToCompare, da)) {
					this.savable = true;
				}
			}
			break;
		// reference types
		case 9:
		case 10:
		case 11:
		case 13:
		case 14:
			if (isMulti) {
				if (!((TCComponent) value).equals(valueToCompare)) {
					this.savable = true;
				}
			} else {
				TCComponent[] tcCompArr = new TCComponent[values.length];
				for (int i = 0; i < values.length; i++) {
					tcCompArr[i] = ((TCComponent) values[i]);
				}

				if (!Utilities.isSame(valueToCompare, tcCompArr)) {
					this.savable = true;
				}
			}
			break;
		case 12: // NOTE
			if (isMulti) {
				if (!((String) value).equals(valueToCompare)) {
					this.savable = true;
				}
			} else {
				String[] da = new String[values.length];
				for (int i = 0; i < values.length; i++) {
					da[i] = (String) values[i];
				}
				if (!Utilities.isSame(valueToCompare, da)) {
					this.savable = true;
				}
			}
			break;
		default:// do nothing.
			break;
		}

		return this.savable;
	}

	/**
	 * select the specified toggle button by its label name.
	 * 
	 * @param valueStr
	 *            the name of the label.
	 */
	private void selectToggleButton(String valueStr)
	{
		if ((cbList != null) && (cbList.size() > 0)) {
			for (int i = 0; i < cbList.size(); i++) {
				// Only the first button whose label equals the value is selected; labels are LOV
				// display values, not real values.
				if (((JToggleButton) cbList.get(i)).getText().equals(valueStr)) {
					((JToggleButton) cbList.get(i)).setSelected(true);
					break;
				}
			}
		}
	}

	/**
	 * select multiple toggle buttons by their label names.
	 * 
	 * @param valueStr
	 *            An array of names of the labels.
	 */
	private void selectToggleButton(String[] valueStr)
	{
		if ((cbList != null) && (cbList.size() > 0) && (valueStr != null) && (valueStr.length > 0)) {
			for (int i = 0; i < valueStr.length; i++) {
				for (int j = 0; j < cbList.size(); j++) {
					// Each label selects at most one button; labels matching no button are
					// ignored.
					if (((JToggleButton) cbList.get(j)).getText().equals(valueStr[i])) {
						((JToggleButton) cbList.get(j)).setSelected(true);
						break;
					}
				}
			}
		}
	}

	/**
	 * get the selected toggle buttons.
	 * 
	 * @return an array of label values for all selected toggle buttons.
	 */
	private String[] getSelectedToggleButton()
	{
		if ((cbList != null) && (cbList.size() > 0)) {
			ArrayList cbNames = new ArrayList();
			for (int i = 0; i < cbList.size(); i++) {
				if (((JToggleButton) cbList.get(i)).isSelected()) {
					cbNames.add(((JToggleButton) cbList.get(i)).getText());
				}
			}
			// For buttons A, B and C with A and C selected, the result is {"A", "C"}, in button
			// order rather than selection order.
			return (String[]) cbNames.toArray(new String[cbNames.size()]);
		}
		return null;
	}

	/**
	 * Paints this component.
	 * 
	 * @param g
	 *            the Graphics context in which to paint.
	 */
	public void paint(Graphics g)
	{
		// The marker is painted after the children so it stays on top of the buttons.
		super.paint(g);
		if (mandatory) {
			Painter.paintIsRequired(this, g); // marks this field as required.
		}
	}

	/**
	 * The LOV comes from the loaded property once there is one, otherwise from the descriptor, so
	 * the descriptor must be set before any call made while tcProperty is still null.
	 */
	private TCComponentListOfValues getLOV()
	{
		TCComponentListOfValues tclov = null;
		if (tcProperty == null) {
			tclov = descriptor.getLOV();
		} else {
			tclov = tcProperty.getLOV();
		}
		return tclov;
	}

}
