package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

/**
 * <p>
 * Table rendering for validation data parameters. Renders either the string
 * array of arguments or the referenced parameter object of a property.
 * </p>
 */
public class PropertyValParameterTable extends ValidationDataParametersPanel implements InterfacePropertyComponent,
        InterfaceBufferedPropertyComponent {

	/**
	 * Property name this panel renders. The constructor sets it to "", and load(TCProperty)
	 * replaces it with the loaded property's name, so one panel can be retargeted by later loads.
	 */
	private String property = null;

	private boolean modifiable = true;

	private TCPropertyDescriptor descriptor;

	/**
	 * Set only by getPropertyToSave and isPropertyModified. Each save path reads it right after
	 * one of those calls, so it reflects the latest check and is not a lasting state.
	 */
	private boolean savable;

	// the property as was when rendering was loaded.
	private Object originalValue;

	// requires user to enter a value in this field.
	private boolean mandatory = false;

	private static final Logger logger = Logger.getLogger(PropertyValParameterTable.class);
	
	public PropertyValParameterTable() {
		super();
		property = "";
	}

	public TCPropertyDescriptor getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(TCPropertyDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean inMandatory) {
		mandatory = inMandatory;
	}

	public void setProperty(String propName) {
		property = propName;
	}

	public String getProperty() {
		return property;
	}

	/**
	 * Applies at once to every table control. load(TCPropertyDescriptor) later ANDs the
	 * descriptor's enablement with this flag, so a later load cannot re-enable a panel marked
	 * non-modifiable.
	 */
	public void setModifiable(boolean inModifiable) {
		this.modifiable = inModifiable;
		setAllEnabled(modifiable);
	}

	public boolean getModifiable() {
		return this.modifiable;
	}

	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
	}

	/**
	 * @param uifValue
	 *            Object
	 */
	public void setUIFValue(Object uifValue) {
		// In argument mode only a TCProperty or String[] yields values; any other input, null
		// included, passes null to addArguments. Parameter mode likewise passes null for anything
		// but a TCProperty or TCComponent.
		if (isArgument()) {
			String strValues[] = null; // for arguments

			if (uifValue instanceof com.teamcenter.rac.kernel.TCProperty)
				strValues = ((com.teamcenter.rac.kernel.TCProperty) uifValue).getStringValueArray();
			else if (uifValue instanceof String[])
				strValues = (String[]) uifValue;

			addArguments(strValues);
		} else // parameters are always of type object.
		{
			TCComponent objs = null; // for parameters

			if (uifValue instanceof com.teamcenter.rac.kernel.TCProperty) {
				// get the referenced object and fill the table with it
				objs = ((com.teamcenter.rac.kernel.TCProperty) uifValue).getReferenceValue();
			} else if (uifValue instanceof com.teamcenter.rac.kernel.TCComponent) {
				objs = ((TCComponent) uifValue);
			}

			addParameters(objs);

		}
	}

	/**
	 * Return the edited value.
	 * 
	 * @return Object the argument array, or the parameter component.
	 */
	public Object getEditableValue() {
		if (!isArgument()) // parameters are always of type object.
		{
			return getOrcreateParameterComp();
		}
		return getArgumentArray(true);
	}

	/**
	 * Load the property rendering from the descriptor of the given type.
	 * 
	 * @param tc
	 *            TCComponentType
	 * @exception Exception
	 */
	public void load(TCComponentType tc) throws Exception {
		// A null type leaves the descriptor and the UI unchanged.
		if (tc != null) {
			descriptor = tc.getPropertyDescriptor(property);
			load(descriptor);
		}
	}

	/**
	 * load the descriptor details.
	 * 
	 * @param descrip
	 *            TCPropertyDescriptor
	 * @exception Exception
	 */
	public void load(TCPropertyDescriptor descrip) throws Exception {
		descriptor = descrip;
		// Editable only when both the descriptor and this panel allow it.
		setAllEnabled(descriptor.isEnabled() && modifiable);
		// Only ever sets mandatory; a descriptor that is not required does not clear a flag set
		// earlier.
		if (descriptor.isRequired()) {
			setMandatory(true);
		}
		// Reset before the test so a reused panel does not keep the mode of an earlier descriptor;
		// only type code 8 turns it on.
		setBeanType(false);
		if( descriptor.getType() == 8 )
        {
			setBeanType(true);
		}
		// Runs after setBeanType so column 1 is set up for the mode just chosen.
		setUpMathOperatorColumn(getParametersTable().getColumnModel().getColumn(1));
		clearTable();
		// Only hides; a later displayable descriptor does not show the panel again.
		if (!descriptor.isDisplayable())
			setVisible(false);
	}

	/**
	 * Load the property rendering. Typically to fill UI components with values obtained from a TCProperty. Usually called
	 * when the user has selected a new object.
	 * 
	 * @param tcComp
	 *            TCComponent
	 * @exception Exception
	 */
	public void load(TCComponent tcComp) throws Exception {
		// Because property starts as "", this check fails only after setProperty(null). tcComp
		// must be non-null.
		if (property != null) {
			load(tcComp.getTCProperty(property));
		}
	}

	/**
	 * Load the property rendering. Typically to fill UI components with values obtained from a TCProperty. Usually called
	 * when the user has selected a new object.
	 * 
	 * @param prop
	 *            TCProperty
	 * @exception Exception
	 */
	public void load(TCProperty prop) throws Exception {
		// prop must be non-null. Its owning component is used only when no descriptor has been
		// loaded yet.
		TCComponent comp = prop.getTCComponent();

		// this just sets the names
		property = prop.getPropertyName();
		if (property != null) {
			setBeanType(false);
			if( prop.getPropertyType() == 8 )
			{
				setBeanType(true);
			}
			setUpMathOperatorColumn(getParametersTable().getColumnModel().getColumn(1));

			// The descriptor is fetched once and reused by later loads. load(descriptor) also
			// clears the table and may hide the panel.
			if (descriptor == null) {
				descriptor = comp.getTypeComponent().getPropertyDescriptor(property);
				
				load(descriptor);
			}

			// Only disables; this step never re-enables the panel.
			if (isEnabled() && (!prop.isEnabled() || !modifiable)) {
				setAllEnabled(false);
			}

			if (logger.isDebugEnabled())
				logger.debug("PropertyValParameterTable:load propName=" + property + " propValue="
						+ prop.toString() + " isNull=" + prop.getNullVerdict());

			// always clear the table for each load
			clearTable();

			// if the property is null - clear the table.
			if (prop.getNullVerdict() && prop.getPropertyData() == null) {
				// An unset property leaves originalValue null, so a later save treats any entered
				// reference as a change from empty.
				originalValue = null;
				return;
			}

			// keep a copy of the original value for later use in save.
			originalValue = (isArgument() ? prop.getPropertyData() : prop.getReferenceValue());

			// put the orginal value in the table.
			setUIFValue(originalValue);

		}

	}

	/**
	 * It is expected that when this method is called, it saves the data to the object with which is it associated. If you
	 * do not want the saved data to be a committed object, then save the data internally so that in the end another
	 * object can be called to save all the data.
	 * 
	 * @param tcComp
	 *            TCComponent
	 * @exception Exception
	 */
	public void save(TCComponent tcComp) throws Exception {
		// getPropertyToSave writes the new value into prop and sets savable; the component is
		// written only when that check found a changed, editable value.
		TCProperty prop = getPropertyToSave(tcComp);
		if (savable) {
			tcComp.setTCProperty(prop);
		}
	}

	/**
	 * It is expected that when this method is called, it saves the data to the property object with which is it
	 * associated. when this method is called.
	 * 
	 * @param prop
	 *            TCProperty
	 * @exception Exception
	 */
	public void save(TCProperty prop) throws Exception {
		// getPropertyToSave returns prop itself or null, so writing prop through its owning
		// component stores the value just placed in it.
		TCProperty propToSave = getPropertyToSave(prop);
		if (savable && propToSave != null) {
			propToSave.getTCComponent().setTCProperty(prop);
		}
	}

	/**
	 * This method allows the component to save data externally via properties. For example, if you render information
	 * other than that pointed to by the prop param. Notice that this method requires the prop passed in to be of the
	 * same property type although not necessarily the same property name.
	 * 
	 * @param tcComp
	 *            TCComponent - the component whose property has to be saved
	 * @return propToSave TCProperty - the property to be saved
	 * @exception Exception
	 */
	public TCProperty saveProperty(TCComponent tcComp) throws Exception {
		// Nothing is written here; the filled property is returned only when there is a change to
		// save, otherwise null.
		TCProperty propToSave = getPropertyToSave(tcComp);
		if (savable) {
			return propToSave;
		}
		return null;
	}

	/**
	 * This method allows the component to save data externally via properties. For example, if you render information
	 * other than that pointed to by the prop param. Notice that this method requires the prop passed in to be of the
	 * same property type although not necessarily the same property name.
	 * 
	 * @param prop
	 *            TCProperty - the property to be saved
	 * @return propToSave TCProperty - the property to be saved
	 * @exception Exception
	 */
	public TCProperty saveProperty(TCProperty prop) throws Exception {
		TCProperty propToSave = getPropertyToSave(prop);
		if (savable) {
			return propToSave;
		}
		return null;
	}

	/**
	 * This method contains the code that gets the property to be saved. This is the property where the data is (or will
	 * be ) stored.
	 * 
	 * @param tcComp
	 *            TCComponent
	 * @exception Exception
	 */
	public TCProperty getPropertyToSave(TCComponent tcComp) throws Exception {
		TCProperty prop = null;
		if (property != null) {
			prop = tcComp.getTCProperty(property);
			return getPropertyToSave(prop);
		}
		// With no property name there is nothing to save, so savable is cleared and null is
		// returned.
		savable = false;
		return prop;
	}

	/**
	 * This method contains the code that gets the property to be saved. This is the property where the data is (or will
	 * be ) stored.It is expected that when this method is called, it determines if the property is to saved and whether
	 * it has to be of the same type of this parm.
	 * 
	 * @param prop
	 *            TCProperty
	 * @exception Exception
	 */
	public TCProperty getPropertyToSave(TCProperty prop) throws Exception {
		// Cleared first so that every early return reports not savable.
		savable = false;

		if (prop != null) {

			// A disabled property or non-modifiable panel returns null and leaves prop untouched.
			if (!prop.isEnabled() || !modifiable) {
				if (logger.isDebugEnabled())
					logger.debug("PropertyValParameterTable: save propName=" + property
							+ " not modifiable, skip.");
				return null;
			}

			// check if the data has been modified
			if (!isDataModified(prop.getTCComponent())) {
				if (logger.isDebugEnabled())
					logger.debug("PropertyValParameterTable: save propName=" + property
							+ " value not changed, skip.");
				return null;
			}

			// get the new value.
			Object newValue = getEditableValue();
			String newStringArray[] = null;
			// Taken before the switch; reference types use it to decide whether an emptied value
			// must be written as null.
			boolean oldValueIsNull = (originalValue == null ? true : false);

			if (isArgument())
				newStringArray = (String[]) newValue;

			// if the new value is null or empty, set the property to null.
			if ((isArgument() && (newStringArray == null || newStringArray.length == 0))
					|| (!isArgument() && newValue == null)) {
				if (logger.isDebugEnabled())
					logger.debug("PropertyValParameterTable: save propName=" + property
							+ ", value is null or length is 0, setNullVerdict(true)");

				// An empty argument list or no parameter component clears the property and returns
				// before the type switch.
				savable = true;
				prop.setNullVerdict(true);
				// for parameters also clear the reference value.
				if (!isArgument())
					prop.setReferenceValue(null);
				return prop;
			}
			
			if( isArgument()) {
				int i, num = newStringArray.length;
				if( logger.isDebugEnabled())	
					logger.debug("PropertyValParameterTable: save propName=" + property + ", length="+num);
				for( i=0; i<num; i++) {
					if( logger.isDebugEnabled())	
						logger.debug("   value["+i+"]="+newStringArray[i]);
				}
			}

			// Built in advance but thrown only if the switch raises NumberFormatException; it
			// carries the localized message and severity 2.
			Registry reg = Registry.getRegistry("com.teamcenter.rac.stylesheet.stylesheet");;
			String msg = getProperty() + ' ' + reg.getString("cannotSaveUserInput");
			TCException e = new TCException(msg);
			e.errorSeverities = new int[] { 2 };

			try {
				// Type codes other than 8, 0, 9, 10, 11 and 13 reach default, so savable stays
				// false and nothing is written even though prop is returned.
				switch (prop.getPropertyType()) {
				// for string arrays, we always save the data if it has changed.
				case 8: {
					savable = false;
					
					// null entries are saved as empty strings.
					int newStringLen = newStringArray.length;
					// Length is kept and nulls become empty strings. Example: {"a", null, "c"} is
					// stored as {"a", "", "c"}.
					String newStringArrayToSave[] = new String[newStringLen]; 					
					for( int len = 0; len < newStringLen; len++ )
					{
						if (newStringArray[len] == null)
						{
							newStringArrayToSave[len] = "";
							
						}
						else
						{
							newStringArrayToSave[len] = newStringArray[len];
						}
					}
					
					// the value is modified, so always set the savable to true.
					savable = (savable || true);
					prop.setStringValueArray(newStringArrayToSave);
					break;
				}
				// for reference property types, compare with the original value.
				case 0:
				case 9:
				case 10:
				case 11:
				case 13: {

					// first we check if the value modified is different from the original value.

					Object oldValue = originalValue;

					// only set reference values if we have content.
					if (newValue != null && newValue instanceof TCComponent) {
						// The same component as at load time means no write, and savable stays
						// false.
						if (newValue.equals(oldValue)) {
							if (logger.isDebugEnabled())
								logger.debug("PropertyValParameterTable:save propName="
										+ property + ", value not changed, skip");
							break; // value not modifed.
						}

						// data modified - now set the newvalue as the property
						// reference value.
						prop.setReferenceValue((TCComponent)newValue);
						savable = true;

						if (logger.isDebugEnabled())
							logger.debug("PropertyValParameterTable:save propName="
									+ property + ",set ref = " + newValue);
					} else {
						// if originalValue was NOT null and if newValue is null
						// then ....
						if (!oldValueIsNull) {
							// setting the nullverdict bit to true
							if (logger.isDebugEnabled())
								logger.debug("PropertyValParameterTable: save propName="
										+ property + ", set to null.");

							// Written only when a value was loaded; clearing an already empty
							// reference leaves savable false.
							prop.setNullVerdict(true);
							savable = true;
						}
					}
					break;
				}
				default:
					break;
				}
			} catch (NumberFormatException nfe) {
				if (logger.isDebugEnabled())
					logger.debug(nfe);
				// The caller sees the prepared TCException; the NumberFormatException itself is
				// only logged at debug level.
				throw e;
			}
		}
		// Also reached with prop null, which returns null with savable false.
		return prop;
	}

	/**
	 * This method checks if the property is modified. Basically used to see if the propery should be saved.
	 * 
	 * @param tcComp
	 *            TCComponent
	 * @exception Exception
	 */
	public boolean isPropertyModified(TCComponent tcComp) throws Exception {
		boolean retval = false;
		// get the property reference
		TCProperty propToSave ;
		if (property != null) {
			propToSave = tcComp.getTCProperty(property);
			retval = isPropertyModified(propToSave);
		}
		return retval;
	}

	/**
	 * This method checks if the property is modified. Basically used to see if the propery should be saved.
	 * 
	 * @param prop
	 *            TCProperty
	 * @exception Exception
	 */
	public boolean isPropertyModified(TCProperty prop) throws Exception {
		// Overwrites savable with the modification check only; unlike getPropertyToSave it puts no
		// new value into prop.
		savable = false;

		if (property != null) {
			// prop must be non-null here.
			if (!prop.isEnabled() || !modifiable) {
				return false;
			}
			savable = isDataModified(prop.getTCComponent());
		}

		return savable;
	}




}
