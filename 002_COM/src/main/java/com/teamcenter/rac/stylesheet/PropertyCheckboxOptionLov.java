/*
 * Shows a list-of-values property as a vertical column of check boxes, one per display value, and
 * moves values between those boxes and a kernel property. load(TCPropertyDescriptor) builds the
 * boxes from the LOV, and load(TCProperty) ticks the boxes that match the stored value and keeps
 * that value in originalValue. getEditableValue maps the ticked labels back to real values through
 * the LOV. getPropertyToSave and isPropertyModified compare that result with the baseline for each
 * property type and set the shared savable flag, which save and saveProperty read right after the
 * call. A descriptor or a bound property must be loaded before the LOV-based methods run, because
 * getLOV reads one of them.
 */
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
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PropertyCheckboxOptionLov extends JPanel implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent, InterfaceLegacyPropertyComponent {
    /**
     * Name used to look the property up on a component or type. It starts empty, and
     * load(TCProperty) overwrites it with the name the property reports.
     */
    protected String property;
    /**
     * Property bound by load(TCProperty). Once it is set, getLOV takes the LOV from it instead of
     * from the descriptor.
     */
    private TCProperty tcProperty;
    /**
     * When true, paint draws the required marker. load(TCPropertyDescriptor) can turn it on for
     * required properties but never turns it off.
     */
    protected boolean mandatory;
    /**
     * Starts true. New boxes are enabled only if this is true and the descriptor is enabled. While
     * it is false, getPropertyToSave returns null and isPropertyModified returns false.
     */
    protected boolean modifiable = true;
    /**
     * Set by load(TCPropertyDescriptor). Its isArray flag decides whether getEditableValue returns
     * an array and whether the boxes share a single-choice button group.
     */
    protected TCPropertyDescriptor descriptor;
    /**
     * Raw stored value captured by load(TCProperty) through getPropertyData: a String, Character,
     * Short, Integer, Double, TCComponent or Date, or an array of one of these. It is null for a
     * null verdict or an unhandled type. It is the baseline for change detection.
     */
    protected Object originalValue;
    /**
     * Outcome flag written by getPropertyToSave and isPropertyModified. Both reset it to false on
     * entry, so it reflects only the most recent of those calls. The save methods read it
     * immediately after calling getPropertyToSave.
     */
    private boolean savable;
    /**
     * The created JCheckBox children, in LOV display order. It stays null until
     * load(TCPropertyDescriptor) finds an LOV, and every helper treats null or empty as having no
     * boxes.
     */
    private ArrayList cbList;
    private static final Logger logger = Logger.getLogger(PropertyCheckboxOptionLov.class);

    /**
     * The panel is non-opaque so the parent background shows through. property starts as an empty
     * string, which passes the null checks in load(TCComponent) and
     * getPropertyToSave(TCComponent).
     */
    public PropertyCheckboxOptionLov() {
        super(new VerticalLayout(0, 0, 0, 0, 0));
        setOpaque(false);
        property = "";
        mandatory = false;
    }

    /**
     * Must be called before load(TCComponentType) or load(TCComponent), which look the property up
     * by this name.
     */
    public void setProperty(String name) {
        property = name;
    }

    public String getProperty() {
        return property;
    }

    public boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean required) {
        mandatory = required;
    }

    /**
     * Returns the same flag as getMandatory.
     */
    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Applies the flag to the panel and to every box that already exists. Boxes created by a later
     * load(TCPropertyDescriptor) read modifiable at that point and also AND it with
     * descriptor.isEnabled().
     */
    public void setModifiable(boolean editable) {
        modifiable = editable;
        setEnabled(modifiable);
        // Before any LOV has been loaded there are no boxes, so only the panel itself is updated.
        if (cbList != null && cbList.size() > 0) {
            for (int i = 0; i < cbList.size(); i++) {
                ((JCheckBox) cbList.get(i)).setEnabled(editable);
            }
        }
    }

    public boolean getModifiable() {
        return modifiable;
    }

    /**
     * load(TCPropertyDescriptor) calls this to hide the panel when the property is not
     * displayable.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    /**
     * Converts the ticked labels back into real LOV values through ListOfValuesInfo.getRealValue.
     * For example, with boxes Red, Green and Blue and with Red and Blue ticked, an array property
     * yields {real(Red), real(Blue)}. A single-valued property yields only the first ticked
     * label's value.
     */
    public Object getEditableValue() {
        String[] selected = getSelectedCheckBox();
        // Covers both "no boxes", which gives null, and "boxes but none ticked", which gives an
        // empty array. Both mean no value.
        if (selected == null || selected.length == 0) {
            return null;
        }
        try {
            TCComponentListOfValues lov = getLOV();
            if (lov == null) {
                return null;
            }
            ListOfValuesInfo info = lov.getListOfValues();
            Object[] values = new Object[selected.length];
            // descriptor must already be loaded here, because it is dereferenced without a check.
            if (descriptor.isArray()) {
                for (int i = 0; i < selected.length; i++) {
                    values[i] = info.getRealValue(selected[i]);
                }

                return values;
            } else {
                // Only the first element is used. For single-valued properties the button group
                // keeps at most one box ticked.
                return info.getRealValue(selected[0]);
            }
        } catch (TCException e) {
            logger.error(e.getClass().getName(), e);
            return null;
        }
    }

    /**
     * Ticks the boxes that match value and never unticks any, so it adds to the current selection.
     * A null value is ignored. With a descriptor loaded, real values are first turned into display
     * labels through the LOV.
     */
    public void setUIFValue(Object value) {
        if (value == null)
            return;
        if (descriptor != null) {
            TCComponentListOfValues lov = getLOV();
            if (lov == null)
                return;
            try {
                ListOfValuesInfo info = lov.getListOfValues();
                // Each array element is converted and matched on its own. Elements whose label has
                // no box are skipped silently by selectCheckBox.
                if (value instanceof Object[]) {
                    int count = ((Object[]) value).length;
                    Object[] values = (Object[]) value;
                    for (int j = 0; j < count; j++) {
                        selectCheckBox(info.getDisplayableValue(values[j]));
                    }

                    return;
                }
                // In single-valued mode, ticking a box through the button group unticks the
                // previously ticked one. If an array is passed here, the last matching element
                // wins.
                selectCheckBox(info.getDisplayableValue(value));
            } catch (TCException e) {
                logger.error(e.getClass().getName(), e);
            }
        } else {
            // With no descriptor, the elements are matched by their toString text instead of by
            // LOV display value.
            if (value instanceof Object[]) {
                int count = ((Object[]) value).length;
                String texts[] = new String[count];
                for (int l = 0; l < count; l++) {
                    texts[l] = ((Object[]) value)[l].toString();
                }

                selectCheckBox(texts);
                return;
            }
            selectCheckBox(value.toString());
            return;
        }
    }

    /**
     * Resolves the descriptor by the current property name and delegates. A null type does
     * nothing.
     */
    public void load(TCComponentType type) throws Exception {
        if (type != null) {
            load(type.getPropertyDescriptor(property));
        }
    }

    /**
     * Builds one box per LOV display value, in LOV order, into a new cbList. This must run before
     * any selection method has boxes to work on. Required and displayable flags are applied even
     * when there is no LOV.
     */
    public void load(TCPropertyDescriptor propertyDescriptor) throws Exception {
        descriptor = propertyDescriptor;
        TCComponentListOfValues lov = getLOV();
        if (lov != null) {
            // If the LOV has no display values, cbList is left empty rather than null.
            String displayValues[] = lov.getListOfValues().getLOVDisplayValues();
            cbList = new ArrayList();
            if (displayValues != null && displayValues.length > 0) {
                int count = displayValues.length;
                for (int j = 0; j < count; j++) {
                    JCheckBox box = new JCheckBox(displayValues[j]);
                    box.setOpaque(false);
                    box.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent event) {
                            // The old value false and the new value true always differ, so every
                            // click notifies listeners under the property's name, whether it
                            // ticked or unticked a box.
                            firePropertyChange(getProperty(), false, true);
                        }

                    });
                    // The enabled state is fixed at creation from both the descriptor and the
                    // current modifiable flag. A later setModifiable overrides it for every box.
                    box.setEnabled(descriptor.isEnabled() && modifiable);
                    add("top.nobind.left.top", box);
                    cbList.add(box);
                }

                // a single-valued property allows at most one checked box
                if (!descriptor.isArray()) {
                    // A plain ButtonGroup would not let the user untick the ticked box. This
                    // subclass does, so a single-valued property can return to no value.
                    NoneSelectedButtonGroup group = new NoneSelectedButtonGroup();
                    for (int k = 0; k < count; k++) {
                        group.add((JCheckBox) cbList.get(k));
                    }

                }
            }
        }
        // Only ever sets mandatory. A descriptor that is not required leaves an earlier true in
        // place.
        if (propertyDescriptor.isRequired()) {
            setMandatory(true);
        }
        // The boxes are already added at this point, so a hidden panel still holds its full state.
        if (!propertyDescriptor.isDisplayable()) {
            setVisible(false);
        }
    }

    /**
     * Fetches the property by name from the component and delegates to load(TCProperty).
     */
    public void load(TCComponent component) throws Exception {
        if (property != null) {
            load(component.getTCProperty(property));
        }
    }

    /**
     * Binds the property first, so that getLOV and the descriptor lookup use its LOV. The
     * descriptor is loaded from the component's type only if none is loaded yet, so the boxes are
     * built once. Boxes ticked before this call stay ticked, because selection only ever adds
     * ticks.
     */
    public void load(TCProperty prop) throws Exception {
        TCComponent component = prop.getTCComponent();
        property = prop.getPropertyName();
        if (property != null) {
            tcProperty = prop;
            TCComponentListOfValues lov = getLOV();
            if (descriptor == null) {
                load(component.getTypeComponent().getPropertyDescriptor(property));
            }
            // Non-displayable properties keep their boxes unticked and leave originalValue as it
            // was.
            if (!descriptor.isDisplayable()) {
                return;
            }
            // Without an LOV there is nothing to map, so no boxes are ticked and originalValue is
            // not captured.
            if (lov == null) {
                if (Debug.isOn("stylesheet,form,property,properties")) {
                    Debug.println((new StringBuilder("PropertyCheckboxOptionLov:load propName=")).append(property).append(" no lov for this prop.").toString());
                }
                return;
            }
            // With select set to true, this both ticks the matching boxes and returns the raw
            // value that becomes the baseline for later comparisons.
            originalValue = getPropertyData(prop, lov.getListOfValues(), true);
            if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.println((new StringBuilder("PropertyCheckboxOptionLov:load propName=")).append(property).append(" propValue=").append(prop.toString()).append(" type=").append(prop.getPropertyType()).append(" isNotArray=").append(prop.isNotArray()).toString());
            }
        }
    }

    /**
     * Reads the stored value in raw form by property type and, when select is true, ticks the box
     * whose label equals the LOV display value of each element. Primitive arrays are boxed into
     * wrapper arrays so they match the Object[] shape that getEditableValue returns. For example,
     * an int array {1,3} becomes Integer[]{1,3}, and the boxes labeled getDisplayableValue(1) and
     * getDisplayableValue(3) are ticked. Types not listed in the switch return null.
     */
    private Object getPropertyData(TCProperty prop, ListOfValuesInfo info, boolean select) {
        Object data = null;
        int type = prop.getPropertyType();
        boolean single = prop.isNotArray();
        if (info == null) {
            return null;
        }
        // A null verdict means the property holds no value, so no boxes are ticked and null is
        // returned.
        if (prop.getNullVerdict()) {
            return null;
        }
        // A single reference of type 9 with no target is treated as no value before the switch
        // reads it.
        if (prop.getPropertyType() == 9 && single && prop.getReferenceValue() == null) {
            return null;
        }
        switch (type) {
            case 8:
                if (single) {
                    String text = prop.getStringValue();
                    data = text;
                    if (select) {
                        selectCheckBox(info.getDisplayableValue(text));
                    }
                } else {
                    String texts[] = prop.getStringValueArray();
                    data = texts;
                    // An empty or null array ticks nothing. data still keeps the array as read.
                    if (select && texts != null && texts.length > 0) {
                        String display[] = new String[texts.length];
                        for (int n = 0; n < texts.length; n++) {
                            display[n] = info.getDisplayableValue(texts[n]);
                        }

                        selectCheckBox(display);
                    }
                }
                break;

            case 1:
                if (single) {
                    char charValue = prop.getCharValue();
                    data = Character.valueOf(charValue);
                    if (select) {
                        selectCheckBox(info.getDisplayableValue(Character.valueOf(charValue)));
                    }
                } else {
                    char chars[] = prop.getCharValueArray();
                    // A null char array leaves data null and ticks nothing.
                    if (chars != null) {
                        Character boxed[] = new Character[chars.length];
                        for (int n = 0; n < chars.length; n++) {
                            boxed[n] = Character.valueOf(chars[n]);
                        }

                        data = boxed;
                    }
                    if (select && chars != null && chars.length > 0) {
                        String display[] = new String[chars.length];
                        for (int n = 0; n < chars.length; n++) {
                            display[n] = info.getDisplayableValue(Character.valueOf(chars[n]));
                        }

                        selectCheckBox(display);
                    }
                }
                break;

            case 7:
                if (single) {
                    short shortValue = prop.getShortValue();
                    data = Short.valueOf(shortValue);
                    if (select) {
                        selectCheckBox(info.getDisplayableValue(Short.valueOf(shortValue)));
                    }
                } else {
                    short shorts[] = prop.getShortValueArray();
                    if (shorts != null) {
                        Short boxed[] = new Short[shorts.length];
                        for (int n = 0; n < shorts.length; n++) {
                            boxed[n] = Short.valueOf(shorts[n]);
                        }

                        data = boxed;
                    }
                    if (select && shorts != null && shorts.length > 0) {
                        String display[] = new String[shorts.length];
                        for (int n = 0; n < shorts.length; n++) {
                            display[n] = info.getDisplayableValue(Short.valueOf(shorts[n]));
                        }

                        selectCheckBox(display);
                    }
                }
                break;

            case 5:
                if (single) {
                    int intValue = prop.getIntValue();
                    data = Integer.valueOf(intValue);
                    if (select) {
                        selectCheckBox(info.getDisplayableValue(Integer.valueOf(intValue)));
                    }
                } else {
                    int ints[] = prop.getIntValueArray();
                    if (ints != null) {
                        Integer boxed[] = new Integer[ints.length];
                        for (int n = 0; n < ints.length; n++) {
                            boxed[n] = Integer.valueOf(ints[n]);
                        }

                        data = boxed;
                    }
                    if (select && ints != null && ints.length > 0) {
                        String display[] = new String[ints.length];
                        for (int n = 0; n < ints.length; n++) {
                            display[n] = info.getDisplayableValue(Integer.valueOf(ints[n]));
                        }

                        selectCheckBox(display);
                    }
                }
                break;

            case 3:
                if (single) {
                    double doubleValue = prop.getDoubleValue();
                    data = Double.valueOf(doubleValue);
                    if (select) {
                        selectCheckBox(info.getDisplayableValue(Double.valueOf(doubleValue)));
                    }
                } else {
                    double doubles[] = prop.getDoubleValueArray();
                    if (doubles != null) {
                        Double boxed[] = new Double[doubles.length];
                        for (int n = 0; n < doubles.length; n++) {
                            boxed[n] = Double.valueOf(doubles[n]);
                        }

                        data = boxed;
                    }
                    if (select && doubles != null && doubles.length > 0) {
                        String display[] = new String[doubles.length];
                        for (int n = 0; n < doubles.length; n++) {
                            display[n] = info.getDisplayableValue(Double.valueOf(doubles[n]));
                        }

                        selectCheckBox(display);
                    }
                }
                break;

            case 4:
                if (single) {
                    // Float values are read widened to double and boxed as Double. The float
                    // branch of getPropertyToSave casts the ticked values to Double as well, so
                    // the two sides compare as Double.
                    double floatValue = prop.getFloatValueAsDouble();
                    data = Double.valueOf(floatValue);
                    if (select) {
                        selectCheckBox(info.getDisplayableValue(Double.valueOf(floatValue)));
                    }
                } else {
                    double floats[] = prop.getFloatArrayValueAsDoubles();
                    if (floats != null) {
                        Double boxed[] = new Double[floats.length];
                        for (int n = 0; n < floats.length; n++) {
                            boxed[n] = Double.valueOf(floats[n]);
                        }

                        data = boxed;
                    }
                    if (select && floats != null && floats.length > 0) {
                        String display[] = new String[floats.length];
                        for (int n = 0; n < floats.length; n++) {
                            display[n] = info.getDisplayableValue(Double.valueOf(floats[n]));
                        }

                        selectCheckBox(display);
                    }
                }
                break;

            // Every reference-like type shares this branch and is read through getReferenceValue
            // or getReferenceValueArray.
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                if (single) {
                    TCComponent component = prop.getReferenceValue();
                    data = component;
                    if (select) {
                        selectCheckBox(info.getDisplayableValue(component));
                    }
                } else {
                    TCComponent components[] = prop.getReferenceValueArray();
                    data = components;
                    if (select && components != null && components.length > 0) {
                        String display[] = new String[components.length];
                        for (int n = 0; n < components.length; n++) {
                            display[n] = info.getDisplayableValue(components[n]);
                        }

                        selectCheckBox(display);
                    }
                }
                break;

            case 2:
                if (single) {
                    Date date = prop.getDateValue();
                    data = date;
                    if (select) {
                        selectCheckBox(info.getDisplayableValue(date));
                    }
                } else {
                    Date dates[] = prop.getDateValueArray();
                    data = dates;
                    if (select && dates != null && dates.length > 0) {
                        String display[] = new String[dates.length];
                        for (int n = 0; n < dates.length; n++) {
                            display[n] = info.getDisplayableValue(dates[n]);
                        }

                        selectCheckBox(display);
                    }
                }
                break;

            case 12:
                if (single) {
                    String note = prop.getNoteValue();
                    data = note;
                    if (select) {
                        selectCheckBox(info.getDisplayableValue(note));
                    }
                } else {
                    String notes[] = prop.getNoteValueArray();
                    data = notes;
                    if (select && notes != null && notes.length > 0) {
                        String display[] = new String[notes.length];
                        for (int n = 0; n < notes.length; n++) {
                            display[n] = info.getDisplayableValue(notes[n]);
                        }

                        selectCheckBox(display);
                    }
                }
                break;
        }
        return data;
    }

    /**
     * Computes the new value and writes it to the component only when the comparison found a
     * change. When savable is true, toSave is never null.
     */
    public void save(TCComponent component) throws Exception {
        TCProperty toSave = getPropertyToSave(component);
        if (savable) {
            component.setTCProperty(toSave);
        }
    }

    /**
     * getPropertyToSave returns its argument or null, so when toSave is non-null it is prop
     * itself, written back to its owning component.
     */
    public void save(TCProperty prop) throws Exception {
        TCProperty toSave = getPropertyToSave(prop);
        if (savable && toSave != null) {
            TCComponent component = toSave.getTCComponent();
            component.setTCProperty(prop);
        }
    }

    /**
     * Returns the filled-in property only when something changed. An unchanged, disabled or
     * unreadable property gives null.
     */
    public TCProperty saveProperty(TCComponent component) throws Exception {
        TCProperty toSave = getPropertyToSave(component);
        if (savable) {
            return toSave;
        } else {
            return null;
        }
    }

    public TCProperty saveProperty(TCProperty prop) throws Exception {
        TCProperty toSave = getPropertyToSave(prop);
        if (savable) {
            return toSave;
        } else {
            return null;
        }
    }

    /**
     * Looks the property up by name. With no name, nothing can be saved.
     */
    public TCProperty getPropertyToSave(TCComponent component) throws Exception {
        if (property != null) {
            return getPropertyToSave(component.getTCProperty(property));
        } else {
            savable = false;
            return null;
        }
    }

    /**
     * Copies the ticked value into prop and sets savable when it differs from the loaded value.
     * Returns null when prop is null, disabled or the panel is not modifiable, or when the ticked
     * value cannot be read. Otherwise returns prop even when nothing changed, so callers must check
     * savable.
     */
    public TCProperty getPropertyToSave(TCProperty prop) throws Exception {
        // Resetting first means every early return below leaves savable false, except the
        // null-verdict path.
        savable = false;
        if (prop == null) {
            return prop;
        }
        // A disabled property or a read-only panel returns null, so the save methods write
        // nothing.
        if (!prop.isEnabled() || !modifiable) {
            if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(" not modifiable, skip.").toString());
            }
            return null;
        }
        Object value = getEditableValue();
        // Ticked boxes whose value cannot be read leave the property unsaved.
        String[] selected = getSelectedCheckBox();
        if (value == null && selected != null && selected.length > 0) {
            return null;
        }
        if (value == null) {
            if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(" to null.").toString());
            }
            // Nothing ticked becomes a null verdict. This is written as savable even when the
            // property was already null.
            prop.setNullVerdict(true);
            savable = true;
            return prop;
        }
        Object singleValue = null;
        Object values[] = null;
        int count = 0;
        // Array versus single is decided by the shape of getEditableValue's result, which follows
        // descriptor.isArray(). The switch below branches on prop.isNotArray(), so the two flags
        // must agree for values or singleValue to be non-null where the switch uses them.
        if (value instanceof Object[]) {
            values = (Object[]) value;
            count = values.length;
        } else {
            singleValue = value;
        }
        // Only the char case below reads this flag.
        boolean noOriginal = originalValue == null;
        Registry registry = Registry.getRegistry(this);
        String message = (new StringBuilder(String.valueOf(getProperty()))).append(" ").append(registry.getString("cannotSave")).toString();
        TCException exception = new TCException(message);
        exception.errorSeverities = (new int[]{
                2
        });
        // Joins the array values with commas for debug output only. For example, {1,2,3} becomes
        // "1,2,3". A single value leaves it empty.
        StringBuffer buffer = new StringBuffer();
        if (Debug.isOn("stylesheet,form,property,properties")) {
            for (int n = 0; n < count; n++) {
                if (n == count - 1) {
                    buffer.append(values[n]);
                } else {
                    buffer.append(values[n]).append(",");
                }
            }

        }
        // Each case compares the ticked value with its baseline and, only when they differ, writes
        // it with the matching setter and sets savable. If nothing differs, prop is returned
        // unchanged with savable still false.
        boolean notArray = prop.isNotArray();
        switch (prop.getPropertyType()) {
            case 8:
                if (notArray) {
                    String text = (String) singleValue;
                    // A null originalValue never equals the text, so the first value on a property
                    // loaded as null is always written.
                    if (!text.equals(originalValue)) {
                        prop.setStringValueData(text);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set string=").append(text).toString());
                        }
                    }
                } else {
                    String texts[] = new String[values.length];
                    for (int n = 0; n < values.length; n++) {
                        texts[n] = (String) values[n];
                    }

                    // Both sides are compared through Utilities.isSame. originalValue holds the
                    // String[] read at load time.
                    if (!Utilities.isSame(originalValue, texts)) {
                        savable = true;
                        prop.setStringValueArrayData(texts);
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set strings=").append(buffer.toString()).toString());
                        }
                    }
                }
                break;

            case 1:
                if (notArray) {
                    char charValue = ((Character) singleValue).charValue();
                    // The noOriginal test short-circuits before originalValue.toString() is
                    // called. Otherwise the char is compared with the first character of the
                    // loaded value's text.
                    if (noOriginal || charValue != originalValue.toString().charAt(0)) {
                        prop.setCharValueData(charValue);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set char=").append(charValue).toString());
                        }
                    }
                } else if (!Utilities.isSame(originalValue, values)) {
                    savable = true;
                    char chars[] = new char[count];
                    for (int n = 0; n < count; n++) {
                        chars[n] = ((Character) values[n]).charValue();
                    }

                    prop.setCharValueArrayData(chars);
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set chars=").append(buffer.toString()).toString());
                }
                break;

            case 7:
                if (notArray) {
                    short shortValue = ((Short) singleValue).shortValue();
                    // Boxed equals checks the type as well as the value. Short 3 equals the Short
                    // 3 boxed by getPropertyData, but it would not equal an Integer 3.
                    if (!((Short) singleValue).equals(originalValue)) {
                        prop.setShortValueData(shortValue);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set short=").append(shortValue).toString());
                        }
                    }
                } else if (!Utilities.isSame(originalValue, values)) {
                    savable = true;
                    short shorts[] = new short[values.length];
                    for (int n = 0; n < values.length; n++) {
                        shorts[n] = ((Short) values[n]).shortValue();
                    }

                    prop.setShortValueArrayData(shorts);
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set shorts=").append(buffer.toString()).toString());
                }
                break;

            case 5:
                if (notArray) {
                    int intValue = ((Integer) singleValue).intValue();
                    if (!((Integer) singleValue).equals(originalValue)) {
                        prop.setIntValueData(intValue);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set int=").append(intValue).toString());
                        }
                    }
                } else if (!Utilities.isSame(originalValue, values)) {
                    savable = true;
                    int ints[] = new int[values.length];
                    for (int n = 0; n < values.length; n++) {
                        ints[n] = ((Integer) values[n]).intValue();
                    }

                    prop.setIntValueArrayData(ints);
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set ints=").append(buffer.toString()).toString());
                }
                break;

            case 3:
                if (notArray) {
                    double doubleValue = ((Double) singleValue).doubleValue();
                    if (!((Double) singleValue).equals(originalValue)) {
                        prop.setDoubleValueData(doubleValue);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set double=").append(doubleValue).toString());
                        }
                    }
                } else if (!Utilities.isSame(originalValue, values)) {
                    savable = true;
                    double doubles[] = new double[values.length];
                    for (int n = 0; n < values.length; n++) {
                        doubles[n] = ((Double) values[n]).doubleValue();
                    }

                    prop.setDoubleValueArrayData(doubles);
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set doubles=").append(buffer.toString()).toString());
                }
                break;

            case 4:
                if (notArray) {
                    double floatValue = ((Double) singleValue).doubleValue();
                    // Float properties are written through setDoubleValueData, like doubles. The
                    // baseline is a Double from getFloatValueAsDouble, so equals compares like
                    // with like.
                    if (!((Double) singleValue).equals(originalValue)) {
                        prop.setDoubleValueData(floatValue);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set float=").append(floatValue).toString());
                        }
                    }
                } else if (!Utilities.isSame(originalValue, values)) {
                    savable = true;
                    double floats[] = new double[values.length];
                    for (int n = 0; n < values.length; n++) {
                        floats[n] = ((Double) values[n]).doubleValue();
                    }

                    prop.setDoubleValueArrayData(floats);
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set floats=").append(buffer.toString()).toString());
                }
                break;

            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                if (notArray) {
                    TCComponent component = (TCComponent) singleValue;
                    // The single reference is compared with the property's current reference, not
                    // with originalValue.
                    if (!component.equals(prop.getReferenceValue())) {
                        prop.setReferenceValue(component);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set ref=").append(component).toString());
                        }
                    }
                } else {
                    // For reference arrays, the baseline is the array the property holds now, not
                    // the one captured at load.
                    TCComponent current[] = prop.getReferenceValueArray();
                    TCComponent components[] = new TCComponent[values.length];
                    for (int n = 0; n < values.length; n++) {
                        components[n] = (TCComponent) values[n];
                    }

                    if (!Utilities.isSame(current, components)) {
                        savable = true;
                        prop.setReferenceValueArrayData(components);
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set refs=").append(buffer.toString()).toString());
                    }
                }
                break;

            case 2:
                if (notArray) {
                    Date date = (Date) singleValue;
                    // Date.equals compares the millisecond instant, so two dates showing the same
                    // day can still differ.
                    if (!date.equals(originalValue)) {
                        prop.setDateValueData(date);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set date=").append(date).toString());
                        }
                    }
                } else {
                    Date dates[] = new Date[values.length];
                    for (int n = 0; n < values.length; n++) {
                        dates[n] = (Date) values[n];
                    }

                    if (!Utilities.isSame(originalValue, dates)) {
                        savable = true;
                        prop.setDateValueArrayData(dates);
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set dates=").append(buffer.toString()).toString());
                    }
                }
                break;

            case 12:
                if (notArray) {
                    String note = (String) singleValue;
                    if (!note.equals(originalValue)) {
                        prop.setNoteValue(note);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties")) {
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set note=").append(note).toString());
                        }
                    }
                } else {
                    String notes[] = new String[values.length];
                    for (int n = 0; n < values.length; n++) {
                        notes[n] = (String) values[n];
                    }

                    if (!Utilities.isSame(originalValue, notes)) {
                        savable = true;
                        prop.setNoteValueArrayData(notes);
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder("PropertyCheckboxOptionLov: save propName=")).append(property).append(", set notes=").append(buffer.toString()).toString());
                    }
                }
                break;
        }
        return prop;
    }

    /**
     * Compares against the value captured at load time.
     */
    public boolean isPropertyModified(TCProperty prop) throws Exception {
        return isPropertyModified(prop, true);
    }

    /**
     * With no property name, nothing counts as modified.
     */
    public boolean isPropertyModified(TCComponent component) throws Exception {
        if (property != null) {
            return isPropertyModified(component.getTCProperty(property));
        } else {
            return false;
        }
    }

    public boolean isPropertyModified(TCComponent component, boolean useLoadedValue) throws Exception {
        if (property == null) {
            return false;
        } else {
            return isPropertyModified(component.getTCProperty(property), useLoadedValue);
        }
    }

    /**
     * Returns whether the ticked value differs from the baseline and sets savable to the same
     * result. With useLoadedValue false, the stored value is read from prop again through
     * getPropertyData with select false, so no boxes change. For example, loaded "A" with "B" now
     * ticked gives true, and "A" still ticked gives false.
     */
    public boolean isPropertyModified(TCProperty prop, boolean useLoadedValue) throws Exception {
        savable = false;
        if (!prop.isEnabled() || !modifiable)
            return false;
        Object original;
        if (useLoadedValue) {
            original = originalValue;
        } else {
            TCComponentListOfValues lov = getLOV();
            original = getPropertyData(prop, lov != null ? lov.getListOfValues() : null, false);
        }
        Object value = getEditableValue();
        boolean noOriginal = original == null;
        // Nothing ticked counts as a change only if a value existed before.
        if (value == null)
            return !noOriginal;
        // Something ticked with no previous value is always a change.
        if (noOriginal)
            return true;
        Object singleValue = null;
        Object values[] = null;
        if (value instanceof Object[])
            values = (Object[]) value;
        else
            singleValue = value;
        boolean notArray = prop.isNotArray();
        switch (prop.getPropertyType()) {
            case 8:
                if (notArray) {
                    if (!((String) singleValue).equals(original))
                        savable = true;
                } else {
                    String texts[] = new String[values.length];
                    for (int i = 0; i < values.length; i++)
                        texts[i] = (String) values[i];

                    if (!Utilities.isSame(original, texts))
                        savable = true;
                }
                break;

            case 1:
                if (notArray) {
                    char charValue = ((Character) singleValue).charValue();
                    // original is non-null here because of the earlier return, so only the
                    // first-character comparison decides.
                    if (noOriginal || charValue != original.toString().charAt(0))
                        savable = true;
                } else if (!Utilities.isSame(original, values))
                    savable = true;
                break;

            case 7:
                if (notArray) {
                    if (!((Short) singleValue).equals(original))
                        savable = true;
                } else if (!Utilities.isSame(original, values))
                    savable = true;
                break;

            case 5:
                if (notArray) {
                    if (!((Integer) singleValue).equals(original))
                        savable = true;
                } else if (!Utilities.isSame(original, values))
                    savable = true;
                break;

            case 3:
                if (notArray) {
                    if (!((Double) singleValue).equals(original))
                        savable = true;
                } else if (!Utilities.isSame(original, values))
                    savable = true;
                break;

            case 4:
                if (notArray) {
                    if (!((Double) singleValue).equals(original))
                        savable = true;
                } else if (!Utilities.isSame(original, values))
                    savable = true;
                break;

            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                if (notArray) {
                    // Unlike getPropertyToSave, a single reference is compared here with the
                    // baseline value, not with the property's current reference.
                    if (!((TCComponent) singleValue).equals(original))
                        savable = true;
                } else {
                    TCComponent components[] = new TCComponent[values.length];
                    for (int j = 0; j < values.length; j++)
                        components[j] = (TCComponent) values[j];

                    if (!Utilities.isSame(original, components))
                        savable = true;
                }
                break;

            case 2:
                if (notArray) {
                    if (!((Date) singleValue).equals(original))
                        savable = true;
                } else {
                    Date dates[] = new Date[values.length];
                    for (int k = 0; k < values.length; k++)
                        dates[k] = (Date) values[k];

                    if (!Utilities.isSame(original, dates))
                        savable = true;
                }
                break;

            case 12:
                if (notArray) {
                    if (!((String) singleValue).equals(original))
                        savable = true;
                } else {
                    String notes[] = new String[values.length];
                    for (int l = 0; l < values.length; l++)
                        notes[l] = (String) values[l];

                    if (!Utilities.isSame(original, notes))
                        savable = true;
                }
                break;
        }
        return savable;
    }

    /**
     * Ticks the first box whose label equals text and stops, so among duplicate labels only the
     * first is used. A null text matches no box. No box is ever unticked here.
     */
    private void selectCheckBox(String text) {
        if (cbList != null && cbList.size() > 0) {
            for (int i = 0; i < cbList.size(); i++) {
                if (((JCheckBox) cbList.get(i)).getText().equals(text)) {
                    ((JCheckBox) cbList.get(i)).setSelected(true);
                    break;
                }
            }

        }
    }

    /**
     * For each text, scans the boxes until one matches or the list runs out, then continues with
     * the next text through the labeled loop. For example, texts {"B","Z"} against boxes A, B, C
     * ticks B and ignores Z.
     */
    private void selectCheckBox(String texts[]) {
        if (cbList != null && cbList.size() > 0 && texts != null && texts.length > 0) {
            nextText:
            for (int i = 0; i < texts.length; i++) {
                int j = 0;
                do {
                    if (j >= cbList.size())
                        continue nextText;
                    if (((JCheckBox) cbList.get(j)).getText().equals(texts[i])) {
                        ((JCheckBox) cbList.get(j)).setSelected(true);
                        continue nextText;
                    }
                    j++;
                } while (true);
            }

        }
    }

    /**
     * Returns the labels of the ticked boxes in box order. It returns null when there are no boxes
     * and an empty array when boxes exist but none is ticked.
     */
    private String[] getSelectedCheckBox() {
        if (cbList != null && cbList.size() > 0) {
            ArrayList texts = new ArrayList();
            for (int i = 0; i < cbList.size(); i++) {
                if (((JCheckBox) cbList.get(i)).isSelected()) {
                    texts.add(((JCheckBox) cbList.get(i)).getText());
                }
            }

            String result[] = new String[texts.size()];
            result = (String[]) texts.toArray(result);
            return result;
        } else {
            return null;
        }
    }

    /**
     * The required marker is painted after the children, so it draws over them.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (mandatory) {
            Painter.paintIsRequired(this, g);
        }
    }

    /**
     * The bound property's LOV takes precedence over the descriptor's. When no property is bound,
     * the descriptor must be non-null, because it is dereferenced without a check.
     */
    private TCComponentListOfValues getLOV() {
        TCComponentListOfValues lov = null;
        if (tcProperty == null) {
            lov = descriptor.getLOV();
        } else {
            lov = tcProperty.getLOV();
        }
        return lov;
    }

    /**
     * Button group whose selected box can be unchecked again, leaving none selected.
     */
    private static class NoneSelectedButtonGroup extends ButtonGroup {
        /**
         * The toggle model asks its group to change state and then re-reads group.isSelected.
         * Clearing the selection on a deselect makes an untick take effect, and selecting another
         * box still unticks the previous one.
         */
        public void setSelected(ButtonModel model, boolean selected) {
            if (selected) {
                super.setSelected(model, selected);
            } else {
                clearSelection();
            }
        }
    }

}
