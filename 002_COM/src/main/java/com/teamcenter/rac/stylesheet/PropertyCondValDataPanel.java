/*
 * Binds a CondValDataPanel to a reference-array property on a stylesheet form. It loads the
 * property's component array into the panel and writes the edited array back. Loading runs from
 * component to property to descriptor: load(TCComponent) fetches the named property, and
 * load(TCProperty) sets modifiability from the checkout state, loads the descriptor the first time
 * if none is set, and then records the original array and hands it to the panel. Saving goes
 * through getPropertyToSave, which sets the shared savable flag. save and saveProperty read that
 * flag right after calling it, and isPropertyModified also overwrites it.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PropertyCondValDataPanel extends CondValDataPanel implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent {
    private String property = null;
    private boolean modifiable = true;
    private TCPropertyDescriptor descriptor;
    /**
     * Reset at the start of getPropertyToSave and isPropertyModified. It becomes true only after a
     * changed array was put into the property, or after isDataModified reported a change.
     */
    private boolean savable;
    /**
     * The array read at the last load, or null when the property was null with no data.
     * getPropertyToSave compares the edited value against it.
     */
    private Object originalValue;
    private boolean mandatory = false;
    private static final Logger logger = Logger.getLogger(PropertyCondValDataPanel.class);

    public PropertyCondValDataPanel() throws Exception {
        this.property = "";
    }

    /**
     * @return the descriptor
     */
    public TCPropertyDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * @param descriptor the descriptor to set
     */
    public void setDescriptor(final TCPropertyDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(final boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setProperty(final String propName) {
        this.property = propName;
    }

    public String getProperty() {
        return this.property;
    }

    public void setModifiable(final boolean modifiable) {
        this.modifiable = modifiable;
        // The same flag is passed on to the parent panel through setIsCheckOut.
        setIsCheckOut(this.modifiable);
    }

    public boolean getModifiable() {
        return modifiable;
    }

    @Override
    public void setVisible(final boolean bool) {
        super.setVisible(bool);
    }

    @Override
    public Object getEditableValue() {
        return getLocalVerificationRules();
    }

    @Override
    public void setUIFValue(final Object value) {
        // Anything other than a TCComponent[], including null, reaches addParameters as null.
        TCComponent[] uifValue = null;
        if (value instanceof TCComponent[]) {
            uifValue = (TCComponent[]) value;
        }
        addParameters(uifValue);
    }

    /**
     * Load this visual control by the descriptor of the assigned property in a component type.
     */
    public void load(final TCComponentType compType) throws Exception {
        if (compType != null) {
            // The lookup uses the assigned property name, so setProperty must be called before
            // this.
            descriptor = compType.getPropertyDescriptor(property);
            load(descriptor);
        }
    }

    /**
     * Load this visual control by a property descriptor: sets the mandatory flag, clears the table and hides the
     * control if the property is not displayable.
     */
    public void load(final TCPropertyDescriptor propDesc) throws Exception {
        // propDesc must not be null, since it is used immediately.
        descriptor = propDesc;
        // This only turns mandatory on; a descriptor that is not required leaves the current flag
        // as it was.
        if (descriptor.isRequired()) {
            setMandatory(true);
        }

        clearTable();

        if (!descriptor.isDisplayable()) {
            this.setVisible(false);
        }

        validateButtons();
    }

    /**
     * Load this visual control by using a TCComponent and the property name that was assigned to the control.
     */
    public void load(final TCComponent comp) throws Exception {
        if (comp != null && property != null) {
            load(comp.getTCProperty(this.property));
        }
    }

    @Override
    public void load(final TCProperty property) throws Exception {
        // When the property has an owning component, its checkout state in that component's
        // session decides whether the control is modifiable.
        final TCComponent tcc = property.getTCComponent();
        TCSession tcsession = null;
        if (tcc != null) {
            tcsession = tcc.getTypeComponent().getSession();
            final ViewEditHelper veh = new ViewEditHelper(tcsession);
            setModifiable(veh.isCheckedOut(tcc));
        }
        this.property = property.getPropertyName();
        // Without a property name nothing more is loaded, and the table and originalValue stay as
        // they were.
        if (this.property == null) {
            return;
        }
        // The descriptor is loaded only when none is set yet. That nested load also clears the
        // table, and the clear below runs in either case.
        if (descriptor == null && tcc != null) {
            descriptor = tcc.getTypeComponent().getPropertyDescriptor(this.property);
            load(descriptor);
        }

        // A disabled property in view-only mode gets all buttons disabled
        if (!property.isEnabled() && !modifiable) {
            setAllButtonEnabled(false);
        }

        if (Debug.isOn("stylesheet,form,property,properties")) {
            logger.debug("PropertyCondValDataPanel:load propName=" + this.property + " propValue=" + property.toString()
                    + " isNull=" + property.getNullVerdict());
        }
        clearTable();

        // A null property with no data leaves the table empty and the baseline null, so any later
        // edit counts as a change.
        if (property.getNullVerdict() && property.getPropertyData() == null) {
            originalValue = null;
            return;
        }
        // The reference array becomes the baseline for saving and is shown in the panel.
        originalValue = property.getReferenceValueArray();
        setUIFValue(originalValue);
    }

    @Override
    public void save(final TCComponent component) throws Exception {
        // When there is no property name this returns null, but savable is then false, so
        // setTCProperty is reached only with a property.
        final TCProperty property = getPropertyToSave(component);
        if (savable) {
            component.setTCProperty(property);
        }
    }

    @Override
    public void save(final TCProperty property) throws Exception {
        // getPropertyToSave returns its argument or null, so the property written below is the
        // same object that received the edited array.
        final TCProperty thisProperty = getPropertyToSave(property);
        if (savable && thisProperty != null) {
            thisProperty.getTCComponent().setTCProperty(property);
        }
    }

    /**
     * Returns the property with the edited value set, without saving it, or null if there is nothing to save.
     */
    public TCProperty saveProperty(final TCComponent comp) throws Exception {
        TCProperty property = getPropertyToSave(comp);
        if (savable) {
            return property;
        }
        return null;
    }

    /**
     * Returns the property with the edited value set, without saving it, or null if there is nothing to save.
     */
    public TCProperty saveProperty(final TCProperty property) throws Exception {
        final TCProperty prop = getPropertyToSave(property);
        if (savable) {
            return prop;
        }
        return null;
    }

    public TCProperty getPropertyToSave(final TCComponent comp) throws Exception {
        if (property != null) {
            return getPropertyToSave(comp.getTCProperty(property));
        } else {
            savable = false;
            return null;
        }
    }

    public TCProperty getPropertyToSave(final TCProperty property) throws Exception {
        int propType;

        // Clearing savable first means every exit except a successful change leaves it false.
        savable = false;
        if (property != null) {
            // A disabled property, or a control whose component is not checked out, returns null
            // without touching the property.
            if (!property.isEnabled() || !modifiable) {
                if (Debug.isOn("stylesheet,form,property,properties")) {
                    CondValDataPanel.logger.debug("CondValDataPanel: save propName=" + this.property + " not modifiable, skip.");
                }
                return null;
            }

            final Object comboBoxObject = getEditableValue();

            try {
                // Only the listed type codes are handled. Any other type returns the property
                // unchanged with savable false.
                propType = property.getPropertyType();
                final Object userObject = originalValue;
                switch (propType) {
                    case 0:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                        // A null or non-array edit value queues a warning dialog on the event
                        // thread. The TCException thrown here is caught and only logged, so the
                        // method still returns the property, unsaved.
                        if (comboBoxObject == null || comboBoxObject instanceof TCComponent[] == false) {
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println("PropertyLOVCombobox: save propName=" + this.property + ", set to null.");
                            }
                            try {
                                final PropertyCondValDataPanel panel = this;
                                final Registry registry = Registry
                                        .getRegistry("com.teamcenter.rac.validation.condvalidation.condvalidation");

                                final String msg = registry.getString("cannotSaveCheckerWithEmptyVerificationRules.MESSAGE");
                                final String title = registry.getString("cannotSaveCheckerWithEmptyVerificationRules.TITLE");

                                SwingUtilities.invokeLater(new Runnable() {

                                    @Override
                                    public void run() {
                                        JOptionPane.showMessageDialog(panel, msg, title, JOptionPane.WARNING_MESSAGE);
                                    }
                                });
                                throw new TCException(msg);

                            } catch (final TCException e) {
                                CondValDataPanel.logger.warn(e.getClass().getName(), e);
                            }
                        } else if (comboBoxObject.equals(userObject) == false) {
                            // The edited array is only set on the property here; actually storing
                            // it is left to the caller, which checks savable.
                            property.setReferenceValueArray((TCComponent[]) comboBoxObject);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties")) {
                                CondValDataPanel.logger.debug("CondValDataPanel:save propName=" + this.property + ",set ref = " + comboBoxObject);
                            }
                        } else if (Debug.isOn("stylesheet,form,property,properties")) {
                            CondValDataPanel.logger.debug("CondValDataPanel:save propName=" + this.property + ", value not changed, skip");
                        }
                        break;
                    default:
                        break;
                }
            } catch (final TCException e) {
                // If setReferenceValueArray throws, savable was not yet set, so it stays false.
                CondValDataPanel.logger.error(e.getClass().getName(), e);
            }
        }
        return property;
    }

    @Override
    public boolean isPropertyModified(final TCComponent comp) throws Exception {
        // With no property name nothing can be modified, and savable is left as it was.
        if (property != null) {
            return isPropertyModified(comp.getTCProperty(property));
        }
        return false;
    }

    @Override
    public boolean isPropertyModified(final TCProperty property) throws Exception {
        savable = false;
        // this.property is the property-name field; the parameter of the same name is the
        // TCProperty being checked.
        if (this.property == null) {
            return false;
        }

        if (!property.isEnabled() || !modifiable) {
            return false;
        }

        // The result is also kept in savable, so a following save sees whether the data changed.
        savable = isDataModified(property.getTCComponent());
        return savable;
    }
}
