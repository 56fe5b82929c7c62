/*
 * WidgetTypeAdapter wraps one stylesheet property widget and takes a snapshot of it when built:
 * the widget's current editable value, its mandatory flag, and an enabled state worked out by the
 * static type-dispatch helper. Each InterfacePropertyComponent method shown forwards to the
 * wrapped widget, with a fixed fallback result when the widget reference is null. The snapshot
 * fields stay as they were even when the widget is changed through this adapter, so callers can
 * compare the live state with the captured state. The two snapshot flags can be overwritten only
 * through their setters; the captured value, the name and the type are fixed.
 */
package com.teamcenter.rac.conditionalproperties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyArray;
import com.teamcenter.rac.stylesheet.PropertyButton;
import com.teamcenter.rac.stylesheet.PropertyCheckbox;
import com.teamcenter.rac.stylesheet.PropertyCheckboxOptionLov;
import com.teamcenter.rac.stylesheet.PropertyDateButton;
import com.teamcenter.rac.stylesheet.PropertyDateComponent;
import com.teamcenter.rac.stylesheet.PropertyGdtPanel;
import com.teamcenter.rac.stylesheet.PropertyLOVButton;
import com.teamcenter.rac.stylesheet.PropertyLOVCombobox;
import com.teamcenter.rac.stylesheet.PropertyLOVDisplayer;
import com.teamcenter.rac.stylesheet.PropertyLOVUIComponent;
import com.teamcenter.rac.stylesheet.PropertyLogicalPanel;
import com.teamcenter.rac.stylesheet.PropertyLongTextPanel;
import com.teamcenter.rac.stylesheet.PropertyObjectLink;
import com.teamcenter.rac.stylesheet.PropertyRadioButton;
import com.teamcenter.rac.stylesheet.PropertyRadioButtonOptionLov;
import com.teamcenter.rac.stylesheet.PropertySlider;
import com.teamcenter.rac.stylesheet.PropertyTextArea;
import com.teamcenter.rac.stylesheet.PropertyTextField;
import com.teamcenter.rac.stylesheet.PropertyToggleButton;
import com.teamcenter.rac.stylesheet.PropertyToggleButtonOptionLov;
import com.teamcenter.rac.stylesheet.TitledPropertyButton;
import com.teamcenter.rac.stylesheet.TitledPropertyCheckbox;
import com.teamcenter.rac.stylesheet.TitledPropertyCheckboxOptionLov;
import com.teamcenter.rac.stylesheet.TitledPropertyDateButton;
import com.teamcenter.rac.stylesheet.TitledPropertyDateComponent;
import com.teamcenter.rac.stylesheet.TitledPropertyGdtPanel;
import com.teamcenter.rac.stylesheet.TitledPropertyLOVButton;
import com.teamcenter.rac.stylesheet.TitledPropertyLOVCombobox;
import com.teamcenter.rac.stylesheet.TitledPropertyLOVDisplayer;
import com.teamcenter.rac.stylesheet.TitledPropertyLOVUIComponent;
import com.teamcenter.rac.stylesheet.TitledPropertyLogicalPanel;
import com.teamcenter.rac.stylesheet.TitledPropertyLongTextPanel;
import com.teamcenter.rac.stylesheet.TitledPropertyObjectLink;
import com.teamcenter.rac.stylesheet.TitledPropertyPanel;
import com.teamcenter.rac.stylesheet.TitledPropertyRadioButton;
import com.teamcenter.rac.stylesheet.TitledPropertyRadioButtonOptionLov;
import com.teamcenter.rac.stylesheet.TitledPropertySlider;
import com.teamcenter.rac.stylesheet.TitledPropertyTextArea;
import com.teamcenter.rac.stylesheet.TitledPropertyTextField;
import com.teamcenter.rac.stylesheet.TitledPropertyToggleButton;
import com.teamcenter.rac.stylesheet.TitledPropertyToggleButtonOptionLov;

import javax.swing.JComponent;

/**
 * Implements the same interface as the widget it wraps, so it can be passed anywhere a property
 * widget is expected while still carrying the captured state.
 */
public final class WidgetTypeAdapter implements InterfacePropertyComponent {

	/**
	 * Determines whether the given widget is currently enabled.
	 * 
	 * @param uiComp
	 *            the widget to check
	 * 
	 * @return true if this widget type is enabled
	 * 
	 */
	public static boolean isInterfacePropertyComponentEnabled( InterfacePropertyComponent uiComp ) {
		// The first matching instanceof branch decides the result, so a branch for a subtype must
		// stay above any branch for a type it extends. Titled wrappers are usually checked through
		// their inner widget's getter rather than through the wrapper itself.
		if( uiComp instanceof TitledPropertyButton ) {
			return ( (TitledPropertyButton) uiComp ).getButton().isEnabled();
		}
		else if( uiComp instanceof PropertyButton ) {
			return ( (PropertyButton) uiComp ).isEnabled();
		} else if( uiComp instanceof TitledPropertyCheckbox ) {
			return ( (TitledPropertyCheckbox) uiComp ).getCheckbox().isEnabled();
		} else if( uiComp instanceof PropertyCheckbox ) {
			return ( (PropertyCheckbox) uiComp ).isEnabled();
		} else if( uiComp instanceof TitledPropertyCheckboxOptionLov ) {
			// For option-LOV checkboxes, only the modifiable flag counts, not the Swing enabled
			// flag.
			return ( (TitledPropertyCheckboxOptionLov) uiComp ).getCheckboxOptionLov().getModifiable();
		} else if( uiComp instanceof PropertyCheckboxOptionLov ) {
			return ( (PropertyCheckboxOptionLov) uiComp ).getModifiable();
		} else if( uiComp instanceof TitledPropertyDateButton ) {
			// Date buttons count as enabled only when both modifiable and enabled are true. For
			// example, a modifiable but disabled button gives true && false, so the result is
			// false.
			if( ( ( (TitledPropertyDateButton) uiComp ).getDateButton().getModifiable() ) && ( ( (TitledPropertyDateButton) uiComp ).getDateButton().isEnabled() ) ) {
				return true;
			}
			return false;
		} else if( uiComp instanceof TitledPropertyDateComponent ) {
			// Date components take their state from the date view model reached through the date
			// button, not from the Swing component.
			return ( (TitledPropertyDateComponent) uiComp ).getDateButton().getDateViewModel().isEnabled();
		} else if( uiComp instanceof PropertyDateButton ) {
			if( ( ( ( (PropertyDateButton) uiComp ).getModifiable() ) && ( ( (PropertyDateButton) uiComp ).isEnabled() ) ) ) {
				return true;
			}
			return false;
		} else if( uiComp instanceof PropertyDateComponent ) {
			return ( (PropertyDateComponent) uiComp ).getDateViewModel().isEnabled();
		} else if( uiComp instanceof TitledPropertyGdtPanel ) {
			return ( (TitledPropertyGdtPanel) uiComp ).getGdtPanel().getModifiable();
		} else if( uiComp instanceof PropertyGdtPanel ) {
			return ( (PropertyGdtPanel) uiComp ).getModifiable();
		} else if( uiComp instanceof TitledPropertyLogicalPanel ) {
			// Logical panels use the same two-flag rule as date buttons: modifiable and enabled
			// must both hold.
			if( ( ( (TitledPropertyLogicalPanel) uiComp ).getLogicalPanel().getModifiable() ) && ( ( (TitledPropertyLogicalPanel) uiComp ).getLogicalPanel().isEnabled() ) ) { 
				return true;
			}
			return false;
		} else if( uiComp instanceof PropertyLogicalPanel ) {
			if( ( ( (PropertyLogicalPanel) uiComp ).getModifiable() ) && ( ( (PropertyLogicalPanel) uiComp ).isEnabled() ) ) {
				return true;
			}
			return false;
		} else if( uiComp instanceof TitledPropertyLongTextPanel ) {
			// Long text panels report editability instead of an enabled flag.
			return ( (TitledPropertyLongTextPanel) uiComp ).getLongTextPanel().isEditable();
		} else if( uiComp instanceof TitledPropertyLOVButton ) {
			return ( (TitledPropertyLOVButton) uiComp ).getModifiable();
		} else if( uiComp instanceof TitledPropertyLOVCombobox ) {
			return ( (TitledPropertyLOVCombobox) uiComp ).getModifiable();
		} else if( uiComp instanceof TitledPropertyLOVUIComponent ) {
			return ( (TitledPropertyLOVUIComponent) uiComp ).getModifiable();
		} else if( uiComp instanceof TitledPropertyLOVDisplayer ) {
			// The LOV displayer combines the wrapper's modifiable flag with the inner displayer's
			// enabled flag.
			if( ( ( (TitledPropertyLOVDisplayer) uiComp ).getModifiable() ) && ( ( (TitledPropertyLOVDisplayer) uiComp ).getLOVDisplayer().isEnabled() ) ) {
				return true;
			}
			return false;
		} else if( uiComp instanceof TitledPropertyObjectLink ) {
			return ( (TitledPropertyObjectLink) uiComp ).getModifiable();
		} else if( uiComp instanceof TitledPropertyPanel ) {
			// Titled panels return the enabled state of the inner panel.
			return ( (TitledPropertyPanel) uiComp ).getPanel().isEnabled();
		} else if( uiComp instanceof TitledPropertyRadioButton ) {
			return ( (TitledPropertyRadioButton) uiComp ).getRadioButton().isEnabled();
		} else if( uiComp instanceof TitledPropertyRadioButtonOptionLov ) {
			return ( (TitledPropertyRadioButtonOptionLov) uiComp ).getModifiable();
		} else if( uiComp instanceof TitledPropertySlider ) {
			if( ( ( (TitledPropertySlider) uiComp ).getSlider().getModifiable() ) && ( ( (TitledPropertySlider) uiComp ).getSlider().isEnabled() ) ) {
				return true;
			}
			return false;
		} else if( uiComp instanceof TitledPropertyTextArea ) {
			return ( (TitledPropertyTextArea) uiComp ).getModifiable();
		} else if( uiComp instanceof TitledPropertyTextField ) {
			return ( (TitledPropertyTextField) uiComp ).getModifiable();
		} else if( uiComp instanceof PropertyTextField ) {
			// Plain text fields report editability, while the titled text field above reports its
			// modifiable flag.
			return ( (PropertyTextField) uiComp ).isEditable();
		} else if( uiComp instanceof TitledPropertyToggleButton ) {
			// The titled toggle button reads isEnabled on the wrapper itself, not on an inner
			// button.
			return ( (TitledPropertyToggleButton) uiComp ).isEnabled();
		} else if( uiComp instanceof TitledPropertyToggleButtonOptionLov ) {
			return ( (TitledPropertyToggleButtonOptionLov) uiComp ).getModifiable();
		} else if( uiComp instanceof PropertyArray ) {
			// Property arrays need both modifiable and enabled to be true.
			if( (((PropertyArray) uiComp ).getModifiable()) && (((PropertyArray) uiComp).isEnabled()) ) {
				return true;
			}
			return false;
		} else if( uiComp instanceof PropertyCheckboxOptionLov ) {
			return ( (PropertyCheckboxOptionLov) uiComp ).getModifiable();
		} else if( uiComp instanceof PropertyGdtPanel ) {
			return ( (PropertyGdtPanel) uiComp ).getModifiable();
		} else if( uiComp instanceof PropertyLongTextPanel ) {
			return ( (PropertyLongTextPanel) uiComp ).isEditable();
		} else if( uiComp instanceof PropertyLOVButton ) {
			return ( (PropertyLOVButton) uiComp ).getModifiable();
		} else if( uiComp instanceof PropertyLOVCombobox ) {
			return ( (PropertyLOVCombobox) uiComp ).getModifiable();
		} else if( uiComp instanceof PropertyLOVUIComponent ) {
			return ( (PropertyLOVUIComponent) uiComp ).getModifiable();
		} else if( uiComp instanceof PropertyLOVDisplayer ) {
			// A plain LOV displayer checks both flags on itself, with no inner component.
			if( (((PropertyLOVDisplayer) uiComp ).getModifiable()) && (((PropertyLOVDisplayer) uiComp).isEnabled()) ) {
				return true;
			}
			return false;
		} else if( uiComp instanceof PropertyRadioButton ) {
			return ( (PropertyRadioButton) uiComp ).isEnabled();
		} else if( uiComp instanceof PropertyRadioButtonOptionLov ) {
			return ( (PropertyRadioButtonOptionLov) uiComp ).getModifiable();
		} else if( uiComp instanceof PropertySlider ) {
			// Plain sliders use the same two-flag rule as their titled form above.
			if( (((PropertySlider) uiComp ).getModifiable()) && (((PropertySlider) uiComp).isEnabled()) ) {
				return true;
			}
			return false;
		} else if( uiComp instanceof PropertyTextArea ) {
			return ( (PropertyTextArea) uiComp ).isEditable();
		} else if( uiComp instanceof PropertyToggleButton ) {
			return ( (PropertyToggleButton) uiComp ).isEnabled();
		} else if( uiComp instanceof PropertyToggleButtonOptionLov ) {
			return ( (PropertyToggleButtonOptionLov) uiComp ).getModifiable();
		} else if( uiComp instanceof PropertyObjectLink ) {// How to get the enabled state on this?
			return false;
		} else {// Don't know how to get the enable state on this type of widget so assume true
			// A null argument also ends up here, because instanceof is false for null, so null is
			// reported as enabled.
			return true;
		}
	}

	/**
	 * The wrapped widget; every forwarding method delegates to it.
	 */
	private final InterfacePropertyComponent ipComponent;

	/**
	 * The editable value read from the widget at construction; it is never refreshed afterwards.
	 */
	private final Object localHistory;

	/**
	 * Returned by getProperty only when the wrapped widget is null.
	 */
	private final String propName;

	/**
	 * Returned unchanged by getPropType.
	 */
	private final int propType;

	/**
	 * Mandatory flag captured at construction; it is changed only by setOriginallyMandatory, never
	 * by setMandatory.
	 */
	private boolean isOriginallyMandatory;

	/**
	 * Enabled state captured at construction through isInterfacePropertyComponentEnabled; it is
	 * changed only by setOriginallyEnabled.
	 */
	private boolean isOriginallyEnabled;

	/**
	 * Instantiates a new {@link WidgetTypeAdapter} object with the specific
	 * widget type.
	 * 
	 * @param propWidget
	 *            the widget type
	 */
	public WidgetTypeAdapter(final JComponent propWidget) {
		// The widget must also implement InterfacePropertyComponent, or the cast throws
		// ClassCastException. The name comes from the widget's own getProperty, and the type is
		// always 8 on this path. A null widget passes the cast but then throws
		// NullPointerException on getProperty.
		this((InterfacePropertyComponent) propWidget, ((InterfacePropertyComponent) propWidget).getProperty(),
				8);
	}

	/**
	 * Instantiates a new {@link WidgetTypeAdapter} object
	 * 
	 * @param ipComponent
	 *            the component
	 * @param propName
	 *            the property name
	 * @param propType
	 *            the property type
	 */
	public WidgetTypeAdapter(InterfacePropertyComponent ipComponent, final String propName, final int propType) {
		this.ipComponent = ipComponent;
		this.propName = propName;
		this.propType = propType;
		// Reading the value here dereferences ipComponent, so a null component throws
		// NullPointerException during construction.
		this.localHistory = ipComponent.getEditableValue();

		// Both flags record the widget's state at this moment. Later calls to setMandatory or
		// setModifiable on this adapter change the widget but leave these fields as they are.
		isOriginallyMandatory = ipComponent.isMandatory();
		// Uses the same type dispatch as the static helper, so a widget type it does not recognise
		// is recorded as enabled.
		isOriginallyEnabled = isInterfacePropertyComponentEnabled(ipComponent);
	}

	/**
	 * Returns the local history of this widget type
	 * 
	 * @return the local history
	 */
	public final Object getLocalHistory() {
		// Returns the value captured at construction, not the widget's current value;
		// getEditableValue gives the live one.
		return localHistory;
	}

	/**
	 * Returns if this widget type is originally enabled
	 * 
	 * @return true if original enabled
	 */
	public final boolean isOriginallyEnabled() {
		return isOriginallyEnabled;
	}

	/**
	 * Returns if this widget type is originally mandatory
	 * 
	 * @return true if original mandatory
	 */
	public final boolean isOriginallyMandatory() {
		return isOriginallyMandatory;
	}

	/**
	 * Sets if this widget type is originally enabled
	 */
	public final void setOriginallyEnabled(final boolean isOriginallyEnabled) {
		// Changes only the stored snapshot; the wrapped widget is not touched.
		this.isOriginallyEnabled = isOriginallyEnabled;
	}

	/**
	 * Sets if this widget type is originally mandatory
	 */
	public final void setOriginallyMandatory(final boolean isOriginallyMandatory) {
		// Like setOriginallyEnabled, this changes only the stored snapshot and not the widget.
		this.isOriginallyMandatory = isOriginallyMandatory;
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #setMandatory(boolean)
	 */
	@Override
	public void setMandatory(boolean mandatory) {
		// Changes the live widget only; isOriginallyMandatory keeps its captured value.
		if (ipComponent != null) {
			ipComponent.setMandatory(mandatory);
		}
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #setModifiable(boolean)
	 */
	@Override
	public void setModifiable(boolean modifiable) {
		if (ipComponent != null) {
			// The enabled snapshot is not updated here, so isOriginallyEnabled can differ from the
			// widget's state after this call.
			ipComponent.setModifiable(modifiable);
		}
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #getEditableValue()
	 */
	@Override
	public Object getEditableValue() {
		if (ipComponent != null) {
			// Reads the widget's current value, which may differ from getLocalHistory once the
			// user has edited the widget.
			return ipComponent.getEditableValue();
		}
		return null;
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #getProperty()
	 */
	@Override
	public String getProperty() {
		if (ipComponent != null) {
			// Returns the widget's current name, so after setProperty this can differ from the
			// name passed to the constructor.
			return ipComponent.getProperty();
		}
		// Falls back to the name stored at construction.
		return propName;
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #isMandatory()
	 */
	@Override
	public boolean isMandatory() {
		if (ipComponent != null) {
			// Live mandatory state; compare with isOriginallyMandatory for the captured one.
			return ipComponent.isMandatory();
		}
		return false;
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #isPropertyModified(com.teamcenter.rac.kernel.TCComponent)
	 */
	@Override
	public boolean isPropertyModified(TCComponent component) throws Exception {
		if (ipComponent != null) {
			// Any exception thrown by the widget propagates to the caller unchanged; a null widget
			// yields false.
			return ipComponent.isPropertyModified(component);
		}
		return false;
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #isPropertyModified(com.teamcenter.rac.kernel.TCProperty)
	 */
	@Override
	public boolean isPropertyModified(TCProperty property) throws Exception {
		if (ipComponent != null) {
			// Same delegation as the component overload, but checked against a single property.
			return ipComponent.isPropertyModified(property);
		}
		return false;
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #load(com.teamcenter.rac.kernel.TCComponent)
	 */
	@Override
	public void load(TCComponent component) throws Exception {
		if (ipComponent != null) {
			// Loading changes the widget's live value only; the captured local history and flags
			// stay as they were.
			ipComponent.load(component);
		}
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #load(com.teamcenter.rac.kernel.TCProperty)
	 */
	@Override
	public void load(TCProperty property) throws Exception {
		if (ipComponent != null) {
			// Exceptions from the widget's load pass straight through.
			ipComponent.load(property);
		}
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #load(com.teamcenter.rac.kernel.TCComponentType)
	 */
	@Override
	public void load(TCComponentType type) throws Exception {
		if (ipComponent != null) {
			// Loads from a component type rather than from an instance.
			ipComponent.load(type);
		}
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #load(com.teamcenter.rac.kernel.TCPropertyDescriptor)
	 */
	@Override
	public void load(TCPropertyDescriptor descriptor) throws Exception {
		if (ipComponent != null) {
			// Loads from a property descriptor; with a null widget the call does nothing.
			ipComponent.load(descriptor);
		}
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #save(com.teamcenter.rac.kernel.TCComponent)
	 */
	@Override
	public void save(TCComponent component) throws Exception {
		if (ipComponent != null) {
			// Writes the widget's current value, not the captured local history.
			ipComponent.save(component);
		}
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #save(com.teamcenter.rac.kernel.TCProperty)
	 */
	@Override
	public void save(TCProperty property) throws Exception {
		if (ipComponent != null) {
			// Exceptions from the widget's save reach the caller.
			ipComponent.save(property);
		}
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #setProperty(java.lang.String)
	 */
	@Override
	public void setProperty(String propertyName) {
		if (ipComponent != null) {
			// Renames the widget only; the stored propName field is not updated.
			ipComponent.setProperty(propertyName);
		}
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #setUIFValue(java.lang.Object)
	 */
	@Override
	public void setUIFValue(Object obj) {
		if (ipComponent != null) {
			// Sets the widget's value directly; getLocalHistory still returns the value captured
			// at construction.
			ipComponent.setUIFValue(obj);
		}
	}

	/**
	 * @see com.teamcenter.rac.stylesheet.InterfacePropertyComponent
	 *      #setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		if (ipComponent != null) {
			// Visibility is not recorded by this adapter, so no snapshot is kept for it.
			ipComponent.setVisible(visible);
		}
	}

	/**
	 * Gives 8 for adapters built from a JComponent, otherwise the value passed to the
	 * three-argument constructor.
	 */
	public int getPropType() {
		return this.propType;
	}

}
