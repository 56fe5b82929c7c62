/*
 * Binds a true/false control to a Teamcenter property, reading the stored value on load and
 * writing it back only when it changed. load takes the property name from the loaded property and
 * disables the control when the property is disabled. For a fixed set of schedule properties it
 * reads the value through ComponentHelper instead of from the property itself, and string or note
 * values become booleans by matching the registry's YES strings. getPropertyToSave compares the
 * control's value with the stored logical value and sets the shared savable flag, and each save
 * and saveProperty method calls it first and then reads that flag. For dates_linked, the
 * dates-linked preference decides whether the control can be edited.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.stylesheet.PropertyLogicalPanel;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;

public class SMPropertyLogicalPanel extends PropertyLogicalPanel {

	/**
	 * Session kept from the last load so setModifiable can read the dates-linked preference; while
	 * it is null, setModifiable changes nothing.
	 */
	private TCSession m_session = null;
	/**
	 * Set by getPropertyToSave and isPropertyModified; true only when the last comparison found a
	 * changed logical value that must be written.
	 */
	private boolean savable;

	/**
	 * Looks up the component's property by the panel's current name; with no name, nothing is
	 * loaded.
	 */
	public void load(TCComponent component) throws Exception {
		if (property != null) {
			load(component.getTCProperty(property));
		}
	}

	@Override
	public void load(TCProperty tcproperty) throws Exception {
		super.load(tcproperty);
		TCComponent tccomponent = tcproperty.getTCComponent();

		m_session = tccomponent.getSession();

		// Replaces the configured name with the loaded property's name, so later save and modified
		// checks look up the same property.
		property = tcproperty.getPropertyName();

		if (property != null) {

			if (descriptor == null) {
				// Fills in a missing descriptor from the component's type before any value is
				// handled.
				load(tccomponent.getTypeComponent().getPropertyDescriptor(property));
			}

			// A disabled property turns off the panel and both buttons, but only if the panel is
			// currently enabled.
			if (this.isEnabled()) {
				if (!tcproperty.isEnabled()) {
					this.setEnabled(false);
					trueButton.setEnabled(false);
					falseButton.setEnabled(false);
				}
			}
			int iPropType = tcproperty.getPropertyType();

			if (Debug.isOn("stylesheet,form,property,properties")) {
				Debug.println("SMPropertyLogicalPanel:load propName=" + property + " propValue=" + tcproperty.toString() + " type=" + iPropType);
			}

			String objectType = null;
			String propertyName = null;

			// Only schedules get an objectType. Any other component, or a schedule property not in
			// this list, falls through to the direct read below.
			if (tccomponent instanceof TCComponentSchedule) {
				objectType = "Schedule";

				// Each listed name maps to itself; the match only marks the property as one read
				// through ComponentHelper.
				if (property.equals("is_template")) {
					propertyName = "is_template";
				} else if (property.equals("is_public")) {
					propertyName = "is_public";
				} else if (property.equals("percent_linked")) {
					propertyName = "percent_linked";
				} else if (property.equals("published")) {
					propertyName = "published";
				} else if (property.equals("notifications_enabled")) {
					propertyName = "notifications_enabled";
				} else if (property.equals("finish_date")) {
					propertyName = "finish_date";
				} else if (property.equals("end_date_scheduling")) {
					propertyName = "end_date_scheduling";
				} else if (property.equals("fnd0allowExecUpdates")) {
					propertyName = "fnd0allowExecUpdates";
				}
			}

			// If this is a schedule property that has an associated logical
			// property then read
			// the logical property mapped to the property being loaded.
			if ((null != objectType) && !objectType.isEmpty() && (null != propertyName) && !propertyName.isEmpty()) {
				// Only to be done for these types
				switch (iPropType) {
				case TCProperty.PROP_logical:
					setValue(ComponentHelper.getLogicalProperty(tccomponent, objectType, propertyName));
					break;

				case TCProperty.PROP_note:
				case TCProperty.PROP_string:
					// String and note values pass through isStringTrue, so a stored value reads as
					// true only if it equals one of the registry's YES strings, ignoring case.
					setValue(isStringTrue(ComponentHelper.getStringProperty(tccomponent, objectType, propertyName)));
					break;
				// Other property types leave the control's value as the superclass load set it.
				default:
					break;
				}

			} else {
				// A property that is either not a schedule property or is one
				// of the few for
				// which there is no logical property mapped to it.
				switch (iPropType) {
				case TCProperty.PROP_logical:

					setValue(tcproperty.getLogicalValue2());
					break;

				case TCProperty.PROP_note:
					setValue(isStringTrue(tcproperty.getNoteValue()));
					break;
				case TCProperty.PROP_string:
					setValue(isStringTrue(tcproperty.getStringValue()));
					break;
				default:
					break;
				}
			}
		}

		// When the preference is explicitly on or off, the control is locked; any other preference
		// value allows editing.
		if ((null != property) && property.equals("dates_linked")) {
			String sDatesLinked = PreferenceHelper.areDatesLinked(tccomponent.getSession());
			if (sDatesLinked.equals(PreferenceHelper.DATES_LINKED_ON) || sDatesLinked.equals(PreferenceHelper.DATES_LINKED_OFF)) {
				setModifiable(false);
			} else {
				setModifiable(true);
			}

		}
	}

	public void save(TCComponent tccomponent) throws Exception {

		// Must run before savable is read, because it both builds the property and sets the flag.
		TCProperty prop = getPropertyToSave(tccomponent);
		if (savable) {
			// savable is true only on paths where getPropertyToSave returned a property, so prop
			// is non-null here.
			tccomponent.setTCProperty(prop);
		}
	}

	public void save(TCProperty tcproperty) throws Exception {
		TCProperty prop = getPropertyToSave(tcproperty);
		if (savable && (null != prop)) {
			// Writes the passed property through the component that owns the property returned for
			// saving.
			prop.getTCComponent().setTCProperty(tcproperty);
		}
	}

	public TCProperty saveProperty(TCComponent tccomponent) throws Exception {
		TCProperty prop = getPropertyToSave(tccomponent);
		if (savable) {
			// Null means nothing to save, which lets callers skip unchanged values.
			return prop;
		} else {
			return null;
		}
	}

	public TCProperty saveProperty(TCProperty tcproperty) throws Exception {
		TCProperty prop = getPropertyToSave(tcproperty);
		if (savable) {
			return prop;
		} else {
			return null;
		}
	}

	/**
	 * To save.
	 *
	 * @param tccomponent
	 *            the component
	 * @return the returned TCProperty
	 * @throws Exception
	 *             if a RAC exception occurs
	 */
	public TCProperty getPropertyToSave(TCComponent tccomponent) throws Exception {

		if (property != null) {
			return getPropertyToSave(tccomponent.getTCProperty(property));
		} else {
			// Without a property name the flag is cleared and no property is returned.
			savable = false;
		}
		return null;
	}

	/**
	 * To save.
	 *
	 * @param tcproperty
	 *            the TC property
	 * @return the returned TCProperty
	 * @throws Exception
	 *             if a RAC exception occurs
	 */
	public TCProperty getPropertyToSave(TCProperty tcproperty) throws Exception {
		// Cleared first so an early return never leaves a true value from an earlier call.
		savable = false;
		if (null == tcproperty) {
			return null;
		}

		// Ensure modifiable could have changed
		if (tcproperty.isEnabled() && modifiable) {
			Object newValue = getValue2();
			Object originalValue = tcproperty.getLogicalValue2();

			// Only logical properties are compared; any other type returns the property with
			// savable still false.
			switch (tcproperty.getPropertyType()) {
			case TCProperty.PROP_logical:
				// Check for a null value and handle it
				if ((newValue == null)) {

					if (originalValue != null) {
						tcproperty.setNullVerdict(true);
						savable = true;

						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("SMPropertyLogicalPanel propName=" + property + ", newValue is null, originalValue is not null (changed), save needed.");
						}
					} else {
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("SMPropertyLogicalPanel propName=" + property + ", newValue is null, originalValue is also null (no changes), no save needed.");
						}
					}
				} else if (!newValue.equals(originalValue)) {
					tcproperty.setLogicalValueData((Boolean) newValue);
					savable = true;

					if (Debug.isOn("stylesheet,form,property,properties")) {
						Debug.println("SMPropertyLogicalPanel save propName=" + property + ", set logical = " + newValue);
					}
				}
				break;
			default:
				break;
			}
		} else {
			if (Debug.isOn("stylesheet,form,property,properties")) {
				Debug.println("SMPropertyLogicalPanel: save propName=" + property + " not modifiable, skip.");
			}
			return null;
		}

		// Returned even when unchanged; savable tells callers whether it needs writing.
		return tcproperty;
	}

	public boolean isPropertyModified(TCComponent comp) throws Exception {
		if (property != null) {
			return isPropertyModified(comp.getTCProperty(property));
		}
		return false;
	}

	public boolean isPropertyModified(TCProperty tcproperty) throws Exception {
		// Overwrites the same shared flag that the save methods read.
		savable = false;
		// Ensure modifiable could have changed
		if (tcproperty.isEnabled() && modifiable) {
			Object tobeSavedValue = getValue2();

			switch (tcproperty.getPropertyType()) {
			case TCProperty.PROP_logical:
				Object currentDBValue = tcproperty.getLogicalValue2();
				if (currentDBValue != tobeSavedValue) {
					savable = true;
				}
				break;
			default:
				break;
			}
			return savable;
		}
		return false;
	}

	/**
	 * Gets a boolean value for a property value of type string.
	 *
	 * @param value
	 *            the property value.
	 * @return True if the property value matches one of the registry's
	 *         "booleanCharacter.YES" values.
	 */
	protected boolean isStringTrue(String value) {
		// The YES strings are fetched from this class's registry on every call.
		String strs[] = Registry.getRegistry(this).getStringArray("booleanCharacter.YES");
		boolean matched = false;

		// With no YES strings registered, every value reads as false.
		if ((strs != null) && (strs.length > 0)) {

			for (int i = 0; i < strs.length; ++i) {
				// The first case-insensitive match ends the loop.
				if (value.equalsIgnoreCase(strs[i])) {
					matched = true;
					break;
				}
			}

		}

		return matched;
	}

	/**
	 * Calls <code>Painter</code> class to show if the component is mandatory.
	 * 
	 * @param graphics
	 *            the graphic panel to paint.
	 */
	@Override
	public void paint(Graphics graphics) {
		super.paint(graphics);

		// The required marker is drawn over the normal painting, and only for mandatory
		// properties.
		if (mandatory) {
			Painter.paintIsRequired(this, graphics);
		}
	}

	/**
	 * To set modifiable state
	 * 
	 * @param flag
	 *            flag to set modifiable state
	 */
	@Override
	public void setModifiable(boolean flag) {
		// Only for dates_linked after a load does this change state; the preference decides, as in
		// load, and the flag argument is not consulted.
		if ((null != property) && (null != m_session) && property.equals("dates_linked")) {
			String sDatesLinked = PreferenceHelper.areDatesLinked(m_session);
			if (sDatesLinked.equals(PreferenceHelper.DATES_LINKED_ON) || sDatesLinked.equals(PreferenceHelper.DATES_LINKED_OFF)) {
				super.setModifiable(false);
			} else {
				super.setModifiable(true);
			}
		}
	}
}
