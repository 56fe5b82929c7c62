/*
 * Shows a list-of-values property as one column of checkbox or radio buttons, one per LOV entry,
 * and converts between button selections and property values. load(TCPropertyDescriptor) builds
 * the buttons from the LOV. load(TCProperty) remembers the property, loads the descriptor from the
 * component's type when none is set yet, and selects the buttons that match the stored value. A
 * hidden Text holds the displayable form of the current selection and is the SWT side of the data
 * binding made in bindValues. getPropertyToSave and isPropertyModified turn the selected labels
 * into a value, then dispatch on the property type code to the primitive-type helper, which sets
 * the savable flag.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This is a reusable class which has all logic for displaying checkboxes and
 * radio buttons for any property bean which inherits this class.
 */
@SuppressWarnings("rawtypes")
public class AbstractOptionsLovPropertyBean extends AbstractPropertyBean {
    /**
     * Style passed to each new Button; it stays 0 until setButtonType is called, and it is read
     * only when initializeUI creates the buttons.
     */
    private int m_buttonType = 0;
    /**
     * Null until load(TCProperty) runs; getLOV uses this property's LOV when it is set and the
     * descriptor's LOV otherwise.
     */
    private TCProperty m_tcProperty;
    /**
     * Declared as Object, but every element added is a Button, in the order of the LOV labels.
     */
    private LinkedList<Object> m_btnList = new LinkedList<Object>();
    private Composite m_composite = null;
    /**
     * Invisible text field that carries the displayable value of the selection into and out of the
     * data binding.
     */
    private Text m_dummyText;
    private ProcessPrimitiveDataTypesPropertyHelper m_propertyHelper;
    private LOVPropertyBeanHelper m_lovHelper;

    /**
     * Maps each original LOV label to the escaped text shown on its button, so selected buttons
     * can be turned back into LOV labels.
     */
    private HashMap<String, String> m_buttonDisplayValues = new HashMap<String, String>();

    /**
     * The AbstractOptionsLovPropertyBean constructor
     * 
     * @param toolkit
     *            The form toolkit
     * @param parent
     *            The parent composite
     */
    public AbstractOptionsLovPropertyBean(FormToolkit toolkit, Composite parent, boolean already, Map map) {
        // Stays an empty string until load(TCProperty) sets the real property name.
        property = "";

        // The composite exists from construction, so getControl is valid before any load; the
        // buttons are added to it later.
        m_composite = toolkit.createComposite(parent, SWT.NONE);
        m_propertyHelper = new ProcessPrimitiveDataTypesPropertyHelper();
        m_lovHelper = new LOVPropertyBeanHelper();
    }

    /**
     * Set the type of buttons. Two options SWT.CHECK and SWT.RADIO.
     * 
     * @param buttonType
     */
    public void setButtonType(Integer buttonType) {
        // Only buttons created after this call use the new style, so it has to be called before
        // load(TCPropertyDescriptor).
        m_buttonType = buttonType;
    }

    /**
     * Before any buttons exist only the flag is stored; initializeUI reads it later when it
     * enables the new buttons.
     */
    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;

        if (m_btnList == null || m_btnList.size() <= 0) {
            return;
        }

        for (int i = 0; i < m_btnList.size(); i++) {
            Button btn = (Button) m_btnList.get(i);
            btn.setEnabled(modifiable);
        }
    }

    /**
     * Returns editable value from ui.
     * 
     * @return The editable object
     */
    public Object getEditableValue() {
        // Gives the original, unescaped labels of the checked buttons: null when there are no
        // buttons, an empty array when none is checked.
        String[] selectedButtons = getSelectedButtons();

        TCComponentListOfValues lov = getLOV();
        // The helper maps the labels to a real LOV value, using the descriptor to decide between a
        // single value and an array.
        return m_lovHelper.getEditableValue(selectedButtons, lov, descriptor);

    }

    /**
     * Set the value to ui.
     * 
     * @param obj
     *            The input object. The instance of the object could be type of
     *            String or String array.
     */
    public void setUIFValue(Object obj) {
        TCComponentListOfValues lov = getLOV();
        // The helper's map gives a single label as the key of its first entry and an array of
        // labels as that entry's value; null means there is nothing to select.
        HashMap hashMap = m_lovHelper.getUIFValue(obj, lov, descriptor);

        if (hashMap == null) {
            return;
        }
        // Only the first entry of the map is read.
        Map.Entry entry = (Map.Entry) hashMap.entrySet().iterator().next();

        // Array input selects every matching button; any other input selects the one button named
        // by the key.
        if (obj instanceof Object[]) {

            selectMultipleButtons((String[]) entry.getValue());
        } else {
            selectButton((String) entry.getKey());
        }
        // For a single-valued descriptor the hidden text is refreshed so the binding sees the new
        // selection.
        addVisibilityWhenSupport(!descriptor.isArray());
    }

    /**
     * Loads the property descriptor, which requires information to load the
     * component.
     * 
     * @param pdesc
     *            PropertyDescriptor
     * @throws Exception
     *             exception
     * 
     */
    public void load(TCPropertyDescriptor pdesc) throws Exception {

        // The descriptor must be set before getLOV, because with no property loaded getLOV falls
        // back to descriptor.getLOV.
        this.descriptor = pdesc;

        TCComponentListOfValues lov = getLOV();

        if (lov != null) {
            ListOfValuesInfo lovInfo = lov.getListOfValues();

            // For the source property use the full names instead of displayable values
            String[] lovsDisplayableValues = lovInfo.getLOVDisplayValues();
            // For a property named source (compared without case), the buttons show the LOV's full
            // value names instead of its display values.
            if (pdesc.getName().equalsIgnoreCase("source")) {
                 lovsDisplayableValues = lovInfo.getValuesFullNames();
            }
            // With no LOV no buttons are created, and the later select and read methods return
            // early on the empty list.
            initializeUI(lovsDisplayableValues);
        }

        // making the property MarkerDecorator for properties of Mandatory
        if (pdesc.isRequired()) {
            // Required properties are marked mandatory and non-displayable ones hidden, whether or
            // not an LOV was found.
            setMandatory(true);
        }
        if (!pdesc.isDisplayable()) {
            setVisible(false);
        }
    }

    /**
     * Loads up the property data which populates the given property in the component class.
     * 
     * @param tcProperty
     *            TCProperty
     * @throws Exception
     *             exception
     */
    public void load(TCProperty tcProperty) throws Exception {

        // The component is read before the name check, so a property without a component fails
        // here even when its name is null.
        TCComponent comp = tcProperty.getTCComponent();
        property = tcProperty.getPropertyName();
        if (property != null) {

            // The property is stored before getLOV so the LOV comes from it; if no descriptor is
            // loaded yet, one is taken from the component's type, and loading it also builds the
            // buttons.
            m_tcProperty = tcProperty;

            // got proper values?
            TCComponentListOfValues lov = getLOV();

            // The descriptor may still be null, so it needs to be polled from the component
            if (descriptor == null)
                load(comp.getTypeComponent().getPropertyDescriptor(property));

            // Without an LOV the method returns before any selection, leaving the buttons (if any)
            // unselected.
            if (lov == null) {
                if (Debug.isOn("stylesheet,form,property,properties"))
                    Debug.println("AbstractOptionsLovPropertyBean:load propName=" + property + " no lov for this prop.");
                return;
            }
            ListOfValuesInfo lovInfo = lov.getListOfValues();

            // get property values
            if (!tcProperty.isNull()) {
                // A null property value leaves every button unselected; otherwise the stored value
                // selects the matching buttons.
                getPropertyData(tcProperty, lovInfo, true);
            }

            if (Debug.isOn("stylesheet,form,property,properties")) {
                String propValue = tcProperty.toString();
                int propType = tcProperty.getPropertyType();
                // Only the isNotArray result is logged under this name.
                boolean multiValue = tcProperty.isNotArray();
                Debug.println("AbstractOptionsLovPropertyBean:load propName=" + property
                        + " propValue=" + propValue
                        + " type=" + propType
                        + " isNotArray=" + multiValue);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public TCProperty getPropertyToSave(TCProperty propertyToSave) throws Exception {

        // savable is reset first, so a null argument, a skip, or an unlisted type code leaves it
        // false.
        savable = false;

        if (propertyToSave != null) {

            // The value is read from the buttons before the enabled and modifiable checks.
            Object sValue = getEditableValue();

            // Do we have a valid property?

            // if the property is not enabled
            if (!propertyToSave.isEnabled() || !modifiable) {
                if (Debug.isOn("stylesheet,form,property,properties")) {
                    Debug.println("AbstractOptionsLovPropertyBean: save propName=" + propertyToSave + " not modifiable, skip.");
                }
                // Returning null rather than the property tells the caller there is nothing to
                // save.
                return null;
            }
            // then check if the value is null
            else if (sValue == null) {
                // With nothing selected the helper decides whether the property may be saved
                // empty; the property is returned either way and savable holds the verdict.
                savable = m_propertyHelper.validatePropertyForSave(propertyToSave);
                return propertyToSave;
            } else {

                // Each type code goes to the helper check of the same kind; codes not listed, such
                // as 6, leave savable false.
                switch (propertyToSave.getPropertyType()) {
                case 1:
                    savable = m_propertyHelper.isCharTypePropertySavable(propertyToSave, sValue);
                    break;

                case 2:
                    savable = m_propertyHelper.isDateTypePropertySavable(propertyToSave, sValue);
                    break;

                case 3:
                    savable = m_propertyHelper.isDoubleTypePropertySavable(propertyToSave, sValue);
                    break;

                case 4:
                    savable = m_propertyHelper.isFloatTypePropertySavable(propertyToSave, sValue);
                    break;

                case 5:
                    savable = m_propertyHelper.isIntegerTypePropertySavable(propertyToSave, sValue);
                    break;

                case 7:
                    savable = m_propertyHelper.isShortTypePropertySavable(propertyToSave, sValue);
                    break;

                case 8:
                    savable = m_propertyHelper.isStringTypePropertySavable(propertyToSave, sValue);
                    break;

                // These five codes share the reference and relation check.
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                    savable = m_propertyHelper.isReferenceAndRelationTypePropertySavable(propertyToSave, sValue);
                    break;

                case 12:
                    savable = m_propertyHelper.isNoteTypePropertySavable(propertyToSave, sValue);
                    break;

                default:
                }// end of switch
            }
        }// end of prop!=null

        // The property is returned whether or not savable ended up true; only a null return
        // signals a skip.
        return propertyToSave;
    }

    /**
     * The initial empty name is not null, so before load(TCProperty) it is still passed to
     * getTCProperty.
     */
    public boolean isPropertyModified(TCComponent comp) throws Exception {

        if (property != null) {
            return isPropertyModified(comp.getTCProperty(property));
        }

        return false;
    }

    public boolean isPropertyModified(TCProperty originalPropertyVector) throws Exception {

        // Reset so that every early false return leaves savable false as well.
        savable = false;

        // Do we have a valid property?
        if (originalPropertyVector != null) {

            // if the property is not enabled
            if (!originalPropertyVector.isEnabled() || !modifiable) {
                // A disabled property or a read-only bean never counts as modified.
                return false;
            } else {

                // get user selected value
                Object sValue = getEditableValue();
                boolean isNull = false;
                if (originalPropertyVector.getPropertyValue() == null) {
                    isNull = true;
                }

                // Null cases decide the result alone: both null gives false, and exactly one null
                // (for example nothing checked against a stored value) gives true.
                if (sValue == null) {
                    if (isNull)
                        return false;
                    else
                        return true;
                } else if (isNull) {
                    return true;
                }

                // When both sides are non-null, the type helper compares them and its answer is
                // both stored in savable and returned.
                switch (originalPropertyVector.getPropertyType()) {
                case 1:
                    savable = m_propertyHelper.isCharTypePropertyModified(originalPropertyVector, sValue);
                    break;

                case 2:
                    savable = m_propertyHelper.isDateTypePropertyModified(originalPropertyVector, sValue);
                    break;

                case 3:
                    savable = m_propertyHelper.isDoubleTypePropertyModified(originalPropertyVector, sValue);
                    break;

                case 4:
                    savable = m_propertyHelper.isFloatTypePropertyModified(originalPropertyVector, sValue);
                    break;

                case 5:
                    savable = m_propertyHelper.isIntegerTypePropertyModified(originalPropertyVector, sValue);
                    break;

                case 7:
                    savable = m_propertyHelper.isShortTypePropertyModified(originalPropertyVector, sValue);
                    break;

                case 8:
                    // String (8) and note (12) values are compared by the same helper.
                    savable = m_propertyHelper.isStringOrNoteTypePropertyModified(originalPropertyVector, sValue);
                    break;

                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                    savable = m_propertyHelper.isReferenceAndRelationTypePropertyModified(originalPropertyVector, sValue);
                    break;

                case 12:
                    savable = m_propertyHelper.isStringOrNoteTypePropertyModified(originalPropertyVector, sValue);
                    break;

                default:
                } // end of switch

            }
        }// end of prop!=null

        // savable stays false for type codes not listed in the switch.
        return savable;
    }

    /**
     * The composite is the single control for this bean; the buttons and the hidden text are its
     * children.
     */
    public Control getControl() {
        return m_composite;
    }

    /**
     * Creates binding context. Also validation for values from UI to viewer model and vice versa
     * will be set here.
     */
    @Override
    public void bindValues(final TCProperty propValue) {
        TCProperty tcProp = propValue;
        // Binding happens only when a view model exists; without one the hidden text is never
        // linked to a model.
        if (m_dataBeanViewModel != null) {
            // Create observable value, which observes m_dummyText's (SWT text)
            // text property
            ISWTObservableValue target = WidgetProperties.text(SWT.Modify).observe(m_dummyText);

            // Create observable value for the view model's value property
            IObservableValue model = BeansObservables.observeValue(m_dataBeanViewModel, "value");

            // This converter ignores its argument and reads the hidden text itself, turning the
            // displayable value into the real LOV value for a single-valued property; an array
            // property or a failed lookup gives null.
            m_targetToModelStrategy.setConverter(new Converter(String.class, Object.class) {

                @Override
                public Object convert(Object fromObject) {
                    String value = m_dummyText.getText();
                    Object editableValue = null;
                    try {
                        if (tcProp.isNotArray()) {
                            editableValue = getLOV().getListOfValues().getRealValue(value);
                        } else {
                            return null;
                        }
                        return editableValue;
                    } catch (TCException e) {
                    }
                    return null;
                }
            });

            // The reverse converter turns a real value into its displayable form; a null value, an
            // array property, or a failed lookup gives an empty string.
            m_modelToTargetStrategy.setConverter(new Converter(Object.class, String.class) {

                @Override
                public Object convert(Object fromObject) {
                    String from = "";
                    if (fromObject != null) {
                        try {
                            if (tcProp.isNotArray()) {
                                from = getLOV().getListOfValues().getDisplayableValue(fromObject);
                            } else {
                                return from;
                            }
                        } catch (TCException e) {
                        }
                    }
                    return from;
                }

            });

            // Bind the target to the model
            m_ctx.bindValue(target, model, m_targetToModelStrategy, m_modelToTargetStrategy);
            // Setting the model value after binding pushes it through the model-to-target
            // converter into the hidden text; a null verdict sets the literal string null.
            if (propValue != null) {
                if (propValue.getNullVerdict()) {
                    m_dataBeanViewModel.setValue("null");
                } else {
                    m_dataBeanViewModel.setValue(propValue.getPropertyValue());
                }
            }

        }
    }

    /**
     * Gets the data out of the property according to its type and selects the
     * matching buttons.
     * 
     * @param property
     *            TCProperty
     * @param lovInfo
     *            ListOfValuesInfo
     * @param isDefaultValue
     *            boolean
     */
    @SuppressWarnings("deprecation")
    private void getPropertyData(TCProperty property, ListOfValuesInfo lovInfo, boolean isDefaultValue) {
        // Despite its name, multiValue is true when the property is not an array.
        int propertyType = property.getPropertyType();
        boolean multiValue = property.isNotArray();
        HashMap hMap = null;
        switch (propertyType) {

        case 1:
            hMap = m_propertyHelper.getPropertyDataForCharTypeProperty(property, lovInfo, isDefaultValue);
            break;

        case 2:
            hMap = m_propertyHelper.getPropertyDataForDateTypeProperty(property, lovInfo, isDefaultValue);
            break;

        case 3:
            hMap = m_propertyHelper.getPropertyDataForDoubleTypeProperty(property, lovInfo, isDefaultValue);
            break;

        case 4:
            hMap = m_propertyHelper.getPropertyDataForFloatTypeProperty(property, lovInfo, isDefaultValue);
            break;

        case 5:
            // An integer property whose descriptor is named source gets the helper's status flag.
            boolean isStatusType = false;
            if (descriptor.getName().equalsIgnoreCase("source")) {
                isStatusType = true;
            }
            hMap = m_propertyHelper.getPropertyDataForIntegerTypeProperty(property, lovInfo, isDefaultValue, isStatusType);
            break;

        case 7:
            hMap = m_propertyHelper.getPropertyDataForShortTypeProperty(property, lovInfo, isDefaultValue);
            break;

        case 8:
            hMap = m_propertyHelper.getPropertyDataForStringTypeProperty(property, lovInfo, isDefaultValue);
            break;

        case 9:
        case 10:
        case 11:
        case 13:
        case 14:
            hMap = m_propertyHelper.getPropertyDataForReferenceAndRelationTypeProperty(property, lovInfo, isDefaultValue);
            break;

        case 12:
            hMap = m_propertyHelper.getPropertyDataForNoteTypeProperty(property, lovInfo, isDefaultValue);
            break;

        }

        if (hMap != null) {
            // Only the first entry of the helper's map is used.
            Map.Entry entry = (Map.Entry) hMap.entrySet().iterator().next();

            // A single-valued property selects one button by the key; an array property selects
            // every label in the value array.
            if (multiValue) {
                selectButton((String) entry.getKey());
            } else {
                selectMultipleButtons((String[]) entry.getValue());
            }
        }

        // The hidden text is refreshed only for single-valued properties.
        addVisibilityWhenSupport(multiValue);
    }

    /**
     * Uses the loaded property's LOV when there is one, and otherwise the descriptor's, so either
     * load must have run first.
     */
    private TCComponentListOfValues getLOV() {
        TCComponentListOfValues lov = null;
        if (m_tcProperty == null) {
            lov = descriptor.getLOV();
        } else {
            lov = m_tcProperty.getLOV();
        }
        return lov;
    }

    /**
     * Initialize the user interface. Called when the property descriptor is
     * loaded; creates one button (checkbox/radio button) per item in a single
     * column.
     * 
     * @param items
     */
    private void initializeUI(String[] items) {
        // The composite fills its cell vertically and lays its children out in a single column.
        GridData compgd = new GridData(SWT.LEFT, SWT.FILL, true, true);

        compgd.horizontalSpan = 1;
        m_composite.setLayoutData(compgd);
        m_composite.setLayout(new GridLayout(1, false));

        // The hidden text is created before the buttons, so it is the composite's first child.
        m_dummyText = new Text(m_composite, SWT.NONE);
        m_dummyText.setVisible(false);

        if (items != null && items.length > 0) {
            int size = items.length;
            for (int i = 0; i < size; i++) {

                Button btn = new Button(m_composite, m_buttonType);
                setButtonText(btn, items[i]);
                // A button is enabled only when the descriptor is enabled and the bean is
                // modifiable at creation time.
                btn.setEnabled(descriptor.isEnabled() && modifiable);
                m_btnList.add(btn);
            }
            // Listeners are attached only when at least one button was created.
            handleEvent();
        }
    }

    /**
     * Check if any button is selected. The button could be type of checkbox or radio button.
     * 
     * @return True if any button is selected, false if no button is selected.
     */
    protected boolean isAnyButtonSelected() {
        // Stops at the first checked button; with an empty list the result is false.
        boolean ret = false;

        for (Object object : m_btnList) {
            if (object instanceof Button) {
                Button btn = (Button) object;
                if (btn.getSelection()) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    private void handleEvent() {
        // The bean itself is passed as the first argument of each change event.
        final AbstractOptionsLovPropertyBean bean = this;

        for (final Object b : m_btnList) {
            final Button btn = (Button) b;
            btn.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // An event fires on every selection event, including a checkbox being
                    // unchecked.
                    firePropertyChange(bean, getProperty(), false, true);

                    // For a single-valued descriptor, checking one button unchecks all the others,
                    // which enforces a single choice even with checkboxes; the hidden text is then
                    // refreshed.
                    if (!descriptor.isArray()) {
                        if (btn.getSelection()) {
                            for (Object object : m_btnList) {
                                if (!object.equals(b)) {
                                    ((Button) object).setSelection(false);
                                }
                            }
                        }
                        addVisibilityWhenSupport(true);
                    }
                }
            });
        }

    }

    @Override
    protected void firePropertyChange(Object newValue, String oldValue, Object a, Object b) {
        // The second argument is always replaced by BEANMODIFIED, so the property name passed from
        // handleEvent never reaches the superclass.
        super.firePropertyChange(newValue, "BEANMODIFIED", a, b);
    }

    /**
     * Checks the first button whose original label equals the value; other buttons keep their
     * current state, and a value with no match changes nothing.
     */
    private void selectButton(String value) {
        if (m_btnList == null || m_btnList.size() <= 0) {
            return;
        }
        for (int i = 0; i < m_btnList.size(); i++) {
            Button btn = (Button) m_btnList.get(i);
            String originalBtnText = getOriginalButtonTex(btn);
            if (originalBtnText.equals(value)) {
                ((Button) m_btnList.get(i)).setSelection(true);
                break;
            }
        }
    }

    /**
     * Each value checks the first button with that label; values with no match are ignored, and no
     * button is ever unchecked here.
     */
    private void selectMultipleButtons(String[] values) {
        if (m_btnList == null || m_btnList.size() <= 0 || values == null || values.length <= 0) {
            return;
        }

        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < m_btnList.size(); j++) {
                Button btn = (Button) m_btnList.get(j);
                String originalBtnText = getOriginalButtonTex(btn);
                if (originalBtnText.equals(values[i])) {
                    ((Button) m_btnList.get(j)).setSelection(true);
                    break;
                }
            }
        }
    }

    /**
     * Example: with buttons A, B, C and only B and C checked, the result is {B, C} in button
     * order.
     */
    private String[] getSelectedButtons() {
        if (m_btnList == null || m_btnList.size() <= 0) {
            return null;
        }

        ArrayList<Object> selectedList = new ArrayList<Object>();
        for (int i = 0; i < m_btnList.size(); i++) {
            boolean result = ((Button) m_btnList.get(i)).getSelection();
            if (result) {
                selectedList.add(getOriginalButtonTex((Button) m_btnList.get(i)));
            }
        }
        String[] selectedValues = new String[selectedList.size()];
        for (int index = 0; index < selectedValues.length; index++) {
            selectedValues[index] = (String) selectedList.get(index);
        }

        return selectedValues;
    }

    private void setButtonText(Button button, String text) {
        // Each ampersand is doubled so SWT does not treat it as a mnemonic marker: the label R&D
        // is shown as R&&D and appears on screen as R&D.
        String decodeText = text.replace("&", "&&");
        // Only the first mapping for a label is kept, so a duplicate label does not overwrite it.
        if (!m_buttonDisplayValues.containsKey(text)) {
            m_buttonDisplayValues.put(text, decodeText);
        }

        button.setText(decodeText);
    }

    /**
     * Reverses setButtonText by finding the key whose escaped form equals the button text, so R&&D
     * maps back to R&D; text not found in the map is returned unchanged.
     */
    private String getOriginalButtonTex(Button button) {
        String originalTxt = button.getText();
        if (!m_buttonDisplayValues.containsValue(originalTxt)) {
            return originalTxt;
        }

        for (String key : m_buttonDisplayValues.keySet()) {
            if (m_buttonDisplayValues.get(key).equals(originalTxt)) {
                return key;
            }
        }

        return originalTxt;
    }

    /**
     * This code sets the displayable string to the text value so that when it
     * looses focus, it updates the value.
     */
    private void addVisibilityWhenSupport(boolean shouldSetText) {

        // With false the method does nothing, and the hidden text keeps its previous value.
        if (shouldSetText) {

            try {
                String localizedValue = "";
                // With no selection the hidden text is set to an empty string; otherwise the real
                // value is turned into its displayable form through the current LOV.
                if (getEditableValue() != null) {
                    TCComponentListOfValues returnedlov = getLOV();
                    localizedValue = returnedlov.getListOfValues().getDisplayableValue(getEditableValue());
                }
                m_dummyText.setText(localizedValue);
            } catch (TCException e) {
                // A lookup failure clears the hidden text.
                m_dummyText.setText("");
            }
        }

    }
}
