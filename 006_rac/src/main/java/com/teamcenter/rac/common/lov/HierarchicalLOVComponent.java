/*
 * A combo box whose popup is either a tree of list-of-values entries or, when interdependent
 * properties are supplied, a wizard panel that picks values across those properties.
 * getPopupComponent builds a new panel each time it is called and keeps it in hierarchPanel or
 * wizardPanel; setSelectedObject and getSelectedObject then route through whichever panel exists.
 * The selectedObject field remembers the last value set, or the typed text when the field loses
 * focus, and getSelectedObject falls back through the combo selection, the panel, this field and
 * the raw text. The attached property decides whether description values are used and which
 * component and property name are reported to input listeners.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Arrays;

import org.apache.log4j.Logger;

@Deprecated
public class HierarchicalLOVComponent extends iComboBox implements LOVUIComponent.ILOVPopup {

    /**
     * Constructor
     */
    public HierarchicalLOVComponent(
            TCComponentListOfValues lov,
            Object attachedProperty,
            Object interDependentProperties[],
            boolean suggestive) {
        super(suggestive);
        Registry registry = Registry.getRegistry(this);
        // A non-empty interdependent array gets the wizard icon, a null or empty one the hierarchy
        // icon; the same test later picks the popup panel in getPopupComponent.
        setButtonIcon(registry.getImageIcon(
                interDependentProperties != null && interDependentProperties.length > 0 ? "wizard.ICON"
                        : "hierarchy.ICON"));
        lovComp = lov;
        attachedProp = attachedProperty;
        // interDependentProps stays null for an empty array, so every later length check also has
        // to test for null.
        if (interDependentProperties != null && interDependentProperties.length > 0) {
            interDependentProps = interDependentProperties;
            this.setToolTipText(buildInterdependentToolTip());
        }
    }

    /**
     * Constructor
     */
    public HierarchicalLOVComponent(
            TCComponentListOfValues lov,
            Object interDependentProperties[],
            boolean suggestive) {
        // With no attached property, getTCComponent and getPropertyName return null and
        // isDescriptionProperty returns false.
        this(lov, null, interDependentProperties, suggestive);
    }

    protected Component getPopupComponent() {
        // Only the tree panel receives this listener. A double click with selected names calls
        // updateSelections, closes the popup, then reports the names as a list together with the
        // component and property name derived from attachedProp.
        MouseAdapter mouseListener = new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    if (hierarchPanel.getSelectedNames() != null) {
                        updateSelections();
                        hideSelections();
                        lovComp.fireInputEvent(getTCComponent(attachedProp), getPropertyName(attachedProp),
                                Arrays.asList(hierarchPanel.getSelectedNames()));
                    }
                }
            }

        };

        // Read before the panel is built so the tree can be opened at the value already shown in
        // the text field.
        String value = getTextField().getText();

        if (interDependentProps != null && interDependentProps.length > 0) {
            // In wizard mode only wizardPanel is assigned, so the panel that setSelectedObject and
            // getSelectedObject use is decided by which constructor arguments were given.
            wizardPanel = new InterDependentLOVPanel(lovComp, attachedProp, isMandatory(), interDependentProps) {

                /**
                 * hides the popup when the panel is closed
                 */
                public void closePressed() {
                    hideSelections();
                }

            };
            return wizardPanel;
        } else {
            hierarchPanel = new LOVHierarchyPanel(lovComp.getSession(), true) {

                protected void performSearch(String value) {
                    try {
                        // The typed text is converted into a search value for the attached
                        // property; a null conversion skips the search, and any exception is only
                        // logged.
                        Object valueObject = TCComponentListOfValues.getSearchValueObject(attachedProp, value);

                        if (valueObject != null) {
                            lovComp.searchListOfValues(attachedProp, valueObject);
                        }

                    } catch (Exception exce) {
                        Logger.getLogger(HierarchicalLOVComponent.class).error(exce.getLocalizedMessage(), exce);
                    }
                }

                // shows the value of the found node in the text field
                protected void afterNodeFound(Object newNode) {
                    if (Debug.isOn("lov")) {
                        Debug.println("afterNodeFound : node=" +
                                ((newNode != null) ? newNode.toString() : "null"));
                    }

                    if (newNode != null && newNode instanceof AIFTreeNode) {
                        Object objectSelected = ((AIFTreeNode) newNode).getUserObject();

                        if (objectSelected instanceof HierarchyObject) {
                            boolean isFilter = (((HierarchyObject) objectSelected).getFilter() != null);
                            // Filter nodes put an empty string into the text field. Value nodes
                            // show the LOV's displayable value when the owning LOV shows
                            // descriptions, otherwise the node's own text.
                            String objectValue = "";

                            if(! isFilter) {
                                // null marks "not yet resolved" so that the node text is used when
                                // no description applies.
                                objectValue = null;
                                Object value = ((HierarchyObject) objectSelected).getValue();
                                ListOfValuesInfo info = ((HierarchyObject) objectSelected).getInfo();

                                if(info != null) {
                                    TCComponentListOfValues lov = info.askOwningLOV();
                                    if(lov != null && lov.isDescriptionShown()) {
                                        objectValue = info.getDisplayableValue(value);
                                    }
                                }

                                if(objectValue == null) {
                                    objectValue = newNode.toString();
                                }
                            }

                            getTextField().setText(objectValue);
                        }
                    }
                }
            };

            hierarchPanel.setLovComponent(lovComp);

            if (value != null && value.length() > 0) {
                // If the text cannot be matched in the tree, the remembered selectedObject (for
                // example text saved on focus loss) is tried instead.
                boolean rc = hierarchPanel.initializeSelection(value);
                //If the initializeSelection fails, then try selectedObject.
                if (!rc && selectedObject != null) {
                    hierarchPanel.setSelectedObject(selectedObject);
                }
            }
            // The tree panel is sized to a quarter of the screen in each direction.
            hierarchPanel.setPreferredSize(UIUtilities.getSizeRelatedToScreen(0.25, 0.25));
            hierarchPanel.setValidationPanelVisible(false);
            hierarchPanel.addMouseListenerToTree(mouseListener);
            return hierarchPanel;
        }
    }

    /**
     * Usage 2 enables the field and makes it editable, usage 1 disables it, and any other value
     * leaves it unchanged; exceptions from the usage lookup are swallowed.
     */
    public void updateTextFieldStatus() {
        try {
            if (lovComp.getListOfValuesUsage() == 2) {
                getTextField().setEnabled(true);
                getTextField().setEditable(true);
            } else if (lovComp.getListOfValuesUsage() == 1) {
                getTextField().setEnabled(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks the description form when the attached property is a description attachment, otherwise
     * the plain display value.
     */
    private Object getDisplayValueFromSel(InterDependentLOVPanel.LOVValueObject obj, boolean description) {
        if (description) {
            return obj.getDispDescription();
        } else {
            return obj.getDisplayValue();
        }
    }

    protected void initialize() {
        super.initialize();
        // keep the typed text as the selected object when the text field loses focus
        getTextField().addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent arg0) {
                // Saves the raw text, replacing any LOVValueObject that setSelectedObject stored,
                // so getSelectedObject later sees a String.
                selectedObject = getTextField().getText();
            }

        });
    }

    /**
     * Resolves the value in stages: the combo's own selection, then the wizard or tree panel, then
     * the remembered field, then the raw text, and finally maps text that still equals the
     * property's UIF value back to the property data.
     */
    public Object getSelectedObject() {
        if (Debug.isOn("lov")) {
            Debug.println("getSelectedObject = " + ((hierarchPanel != null) ? "hierarchPanel" : "hierarchPanel is null"));
            Debug.println("getSelectedObject = " + ((wizardPanel != null) ? "wizardPanel" : "wizardPanel is null"));
        }

        // This local shadows the field; this.selectedObject below always refers to the remembered
        // field.
        Object selectedObject = super.getSelectedObject();
        if (selectedObject == null) {
            if (wizardPanel != null) {
                selectedObject = wizardPanel.getSelectedObject(attachedProp);
            } else if (hierarchPanel != null) {
                selectedObject = hierarchPanel.getSelectedObject();
            }
        }

        // In interdependent mode a String result is not final: it is replaced when the remembered
        // field holds an LOVValueObject.
        if (selectedObject == null
                || (interDependentProps != null && interDependentProps.length > 0 && selectedObject instanceof String)) {
            if (Debug.isOn("lov")) {
                Debug.println("getSelectedObject selected object= "
                        + ((this.selectedObject != null) ? this.selectedObject.toString() : "selectedObject is null"));
            }

            if ((this.selectedObject != null) &&
                    (this.selectedObject instanceof InterDependentLOVPanel.LOVValueObject)) {
                // If the property for which LOV has to be set is a description property
                // then the value to set should be corresponding to description
                if (isDescriptionProperty(this.attachedProp)) {
                    // Description attachments always take the description, even when a non-empty
                    // string was already found.
                    selectedObject =
                            ((InterDependentLOVPanel.LOVValueObject) this.selectedObject).getDescription();
                } else if (selectedObject == null || ((String) selectedObject).isEmpty()) {
                    selectedObject = ((InterDependentLOVPanel.LOVValueObject) this.selectedObject).getValue();
                }
            } else if (selectedObject == null) {
                // Outside that case, a remembered String or other value is used only when nothing
                // else was found.
                selectedObject = this.selectedObject;
            }
        }

        // use the textField value if no selectedObject exists
        if (selectedObject == null) {
            // Last fallback; this can return an empty string when the field is blank.
            selectedObject = getTextField().getText();
        }

        // if the value is the unchanged UIF value of the attached property, return the property data instead
        if (selectedObject != null && this.selectedObject != null && (this.selectedObject instanceof String)
                && (this.attachedProp != null) && (this.attachedProp instanceof TCProperty)) {
            // Example: the user leaves "ABC" in the field, the remembered field is "ABC" and the
            // property's UIF value is "ABC", so the property data is returned instead of the
            // displayed string.
            String attached_uifValue = ((TCProperty) attachedProp).getUIFValue();
            if (attached_uifValue != null && selectedObject.equals(this.selectedObject)) {
                if (selectedObject.equals(attached_uifValue.toString())) {
                    selectedObject = ((TCProperty) attachedProp).getPropertyData();
                }
            }
        }

        return selectedObject;
    }

    public String getSelectedString() {
        // Returns null only when getSelectedObject resolves nothing.
        Object objSel = getSelectedObject();
        return (objSel == null) ? null : objSel.toString();
    }

    /**
     * The combo list itself holds a single empty entry; values are chosen through the popup panel.
     */
    public Object[] getItems() {
        Object[] items = new Object[1];
        items[0] = "";
        return items;
    }

    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        try {
            // A component constructed without an LOV keeps the superclass state.
            if (lovComp == null)  return;
            // Usage 1 disables the text field again after the superclass has enabled the
            // component.
            if (lovComp.getListOfValuesUsage() == 1) {
                getTextField().setEnabled(false);
            }
        } catch (Exception e) { }
    }

    /**
     * Intentionally left empty; the initial item is ignored.
     */
    public void setInitialItem(iTextField initItem) {
    }

    public void setSelectedString(String value) {
        setSelectedObject(value);
    }

    public void setAttachedProp(Object attachedProperty) {
        attachedProp = attachedProperty;
    }

    /**
     * Stores the value, pushes it into whichever panel exists (the tree panel first), then writes
     * a display string to the text field, where null shows as empty.
     */
    public void setSelectedObject(Object selectedObject) {
        if (Debug.isOn("lov")) {
            Debug.println("setSelectedObject selected object= "
                    + ((selectedObject != null) ? selectedObject.toString() : "object is null"));
            Debug.println("setSelectedObject = " + ((hierarchPanel != null) ? "hierarchPanel" : "hierarchPanel is null"));
            Debug.println("setSelectedObject = " + ((wizardPanel != null) ? "wizardPanel" : "wizardPanel is null"));
        }
        this.selectedObject = selectedObject;
        Object displayString = selectedObject;
        if (hierarchPanel != null) {
            hierarchPanel.setSelectedObject(selectedObject);
        } else if (wizardPanel != null) {
            boolean isDescription = isDescriptionProperty(attachedProp);
            Object newSelectedObject = selectedObject;
            // For an LOVValueObject the panel receives its description or its value, depending on
            // the attachment type, and the field shows the matching display form.
            if ((this.selectedObject != null) &&
                    (this.selectedObject instanceof InterDependentLOVPanel.LOVValueObject)) {
                Object value;
                if (isDescription) {
                    value = ((InterDependentLOVPanel.LOVValueObject) this.selectedObject).getDescription();
                } else {
                    value = ((InterDependentLOVPanel.LOVValueObject) this.selectedObject).getValue();
                }
                wizardPanel.setSelectedObject(attachedProp, value);
                displayString = getDisplayValueFromSel((InterDependentLOVPanel.LOVValueObject) this.selectedObject, isDescription);
            } else {
                // Otherwise the panel gets the raw object and may return a matching
                // LOVValueObject, which replaces the remembered field so getSelectedObject can
                // later read its value or description.
                newSelectedObject = wizardPanel.setSelectedObject(attachedProp, newSelectedObject);

                if (newSelectedObject != null) {
                    if (newSelectedObject instanceof InterDependentLOVPanel.LOVValueObject) {
                        displayString =
                                getDisplayValueFromSel((InterDependentLOVPanel.LOVValueObject) newSelectedObject, isDescription);
                        this.selectedObject = newSelectedObject;
                    }
                }
            }
        } else if (interDependentProps != null && interDependentProps.length > 0 &&
                this.selectedObject != null &&
                this.selectedObject instanceof InterDependentLOVPanel.LOVValueObject) {

            displayString = getDisplayValueFromSel((InterDependentLOVPanel.LOVValueObject) this.selectedObject,
                    isDescriptionProperty(attachedProp));
        }

        getTextField().setText(((displayString == null) ? "" : displayString.toString()));
    }

    /**
     * In wizard mode the result is either the combo's LOVValueObject item alone or the resolved
     * value wrapped with the current field text. In tree mode it is the resolved value, else
     * initialValue, else null.
     */
    public Object[] getSelectedItems() {
        Object selectedValues = getSelectedObject();

        if (wizardPanel != null && (selectedValues != null)) {
            Object selectedItem = getSelectedItem();
            if (selectedItem != null && (selectedItem instanceof InterDependentLOVPanel.LOVValueObject)) {
                selectedValues = new Object[]{selectedItem};
            } else {
                if (selectedValues != null) {
                    // Wrap the selected value and its corresponding short display value
                    selectedValues = new Object[]{new LOVObject(selectedValues, getTextField().getText())};
                }
            }
        } else {
            Object selObj = (selectedValues == null) ? initialValue : selectedValues;
            if (selObj != null) {
                selectedValues = new Object[]{selObj};
            } else {
                selectedValues = null;
            }
        }

        return ((selectedValues == null) ? null : (Object[]) selectedValues);
    }

    public void setAutoCompleteSuggestive(boolean option) {
        super.setAutoCompleteSuggestive(option);
        // Editing the text field is allowed only in suggestive mode.
        getTextField().setEditable(option);
    }

    /**
     * Attachments of any type other than the three checked count as non-description.
     */
    private boolean isDescriptionProperty(Object attachment) {
        boolean isDescription = false;

        if (attachment instanceof TCProperty) {
            isDescription = ((TCProperty) attachment).isDescriptionAttachment();
        } else if (attachment instanceof TCQueryClause) {
            isDescription = ((TCQueryClause) attachment).isDescriptionAttachment();
        } else if (attachment instanceof TCPropertyDescriptor) {
            isDescription = ((TCPropertyDescriptor) attachment).isDescriptionAttachment();
        }

        return isDescription;
    }

    private TCComponent getTCComponent(Object attachment) {
        TCComponent comp = null;

        if (attachment instanceof TCProperty) {
            comp = ((TCProperty) attachment).getTCComponent();
        } else if (attachment instanceof TCQueryClause) {
            comp = ((TCQueryClause) attachment).getTCComponent();
        } else if (attachment instanceof TCPropertyDescriptor) {
            // For a property descriptor the LOV itself is reported as the component.
            comp = ((TCPropertyDescriptor) attachment).getLOV();
        }

        return comp;
    }

    private String getPropertyName(Object attachment) {
        String name = null;

        if (attachment instanceof TCProperty) {
            name = ((TCProperty) attachment).getPropertyName();
        } else if (attachment instanceof TCQueryClause) {
            name = ((TCQueryClause) attachment).getUserEntryNameDisplay();
        } else if (attachment instanceof TCPropertyDescriptor) {
            name = ((TCPropertyDescriptor) attachment).getName();
        }

        return name;
    }

    /**
     * Example: properties A and B (values) and C (description) give "A->B<br>B/C", which is then
     * inserted into the registry tooltip pattern. Only the last description property is kept.
     */
    public String buildInterdependentToolTip() {
        String tip = "";
        if (interDependentProps != null) {
            String propName = null;
            String processString = null;
            String descriptionString = null;
            for (int i = 0; i < interDependentProps.length; i++) {
                if (interDependentProps[i] instanceof TCProperty) {
                    propName = ((TCProperty) interDependentProps[i]).getName();
                } else if (interDependentProps[i] instanceof TCQueryClause) {
                    propName = ((TCQueryClause) interDependentProps[i]).getAttributeName();
                } else {
                    propName = interDependentProps[i].toString();
                }

                if (isDescriptionProperty(interDependentProps[i])) {
                    descriptionString = "<br>" + processString + "/" + propName;
                } else {
                    tip += ((i == 0) ? "" : "->") + propName;
                }

                processString = propName;
            }

            if (descriptionString != null) {
                tip += descriptionString;
            }
            // The chain is placed into the registry text as argument {0}.
            tip = MessageFormat.format(Registry.getRegistry(this).getString("LOVInterdependentButton.TIP"), new Object[]{tip});
        }

        return tip;
    }

    public String getToolTipText() {
        if (interDependentProps != null && interDependentProps.length >= 1) {
            // Rebuilt on each call, so the tooltip follows the current property names.
            return buildInterdependentToolTip();
        }
        return super.getToolTipText();
    }

    // Override to set invoker
    protected void displayPopup() {
        super.displayPopup();
        selectionPopup.setInvoker(popupComp);
    }

    public boolean isListOfValuesLoaded() {
        // Always false, so callers never treat this component's values as already loaded.
        return false;
    }

    /**
     * set Optimal Width
     * Dynamically sets the optimal width of a component
     * @param aString
     */
    public void setOptimalWidth(String aString) {
        try {
            if (aString != null && aString.length() > 0) {
                // The target is at least 32 characters: a 10 character string still uses 32, a 40
                // character string uses 40. The width only grows when the field's column count is
                // below that target.
                int length = (aString.length() > 32) ? aString.length() : 32;

                //maintain a min length of 32 chars
                if (getTextField().getColumns() < length) {
                    Dimension dim = getPreferredSize();
                    // 12 pixels are added to the button width before the best-fit width is
                    // computed.
                    int rightButtonWidth = getButton().getPreferredSize().width + 12;
                    dim.width = LOVUIComponent.getBestFitWidth(aString, getTextField(), rightButtonWidth);
                    setPreferredSize(dim);
                    revalidate();
                }
            }
        } catch (Exception e) {
            //ignored
        }

    }

    /**
     * The last value set (a String or an LOVValueObject), or the typed text saved on focus loss.
     */
    protected Object selectedObject;
    protected TCComponentListOfValues lovComp;
    /**
     * null unless a non-empty array was given; a non-null value selects wizard mode.
     */
    protected Object interDependentProps[];
    /**
     * Recognised as TCProperty, TCQueryClause or TCPropertyDescriptor; any other object yields no
     * component, no name and a non-description result.
     */
    protected Object attachedProp;
    protected Registry r;
    /**
     * Assigned only by getPopupComponent; hierarchPanel is set in tree mode and wizardPanel in
     * wizard mode.
     */
    LOVHierarchyPanel hierarchPanel;
    InterDependentLOVPanel wizardPanel;
    /**
     * Fallback in getSelectedItems outside wizard mode when nothing else resolves.
     */
    protected String initialValue;
}
