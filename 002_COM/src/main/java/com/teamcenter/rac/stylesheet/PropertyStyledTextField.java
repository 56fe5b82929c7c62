/*
 * Edits one named property of a server component in a styled text pane. load copies the
 * descriptor's rules (editable, required, displayable) onto the pane, installs an input filter
 * chosen by the property type, shows the current value and remembers the loaded data as the
 * original value. getPropertyToSave later parses the pane text by the same type, writes it into
 * the property only when it differs from that original, and sets a flag that save and saveProperty
 * read right after. isPropertyModified runs the same comparison without writing, and hyperlinks
 * rendered in the text are sent out as a browser launch event when clicked.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterStyledDocument;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.iTextPane;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Holds the property name, descriptor and original value between calls, so a load must come before
 * getPropertyToSave or isPropertyModified; otherwise the change test compares against a null
 * original and treats any non-empty entry as a change.
 */
public class PropertyStyledTextField extends iTextPane
        implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent {
    /**
     * Name of the edited property; starts empty and is overwritten by load(TCProperty) with the
     * property's own name, so a name set through setProperty only matters for lookups done before
     * that load.
     */
    protected String property;
    protected boolean mandatory;
    protected boolean modifiable;
    /**
     * Set by load(TCPropertyDescriptor); load(TCProperty) fetches one only while this is still
     * null, so a pane reused for another property keeps the first descriptor it loaded.
     */
    protected TCPropertyDescriptor descriptor;
    /**
     * Column count used only to size an enclosing scroll pane in setPreferredSrollSize; it does
     * not change the text pane's own size.
     */
    protected int column;
    /**
     * Result of the most recent getPropertyToSave or isPropertyModified. Each of them resets it to
     * false first, so save and saveProperty must read it straight after their own
     * getPropertyToSave call.
     */
    private boolean savable;
    /**
     * Typed property data captured at load, or null when the loaded property was null. Every
     * change test compares the parsed pane text against this, and null makes any non-empty entry
     * count as a change.
     */
    private Object originalValue;

    /**
     * Starts optional and modifiable with an unrestricted FilterStyledDocument; load(TCProperty)
     * later replaces that document with one set up for the property's type.
     */
    public PropertyStyledTextField() {
        this.mandatory = false;
        this.modifiable = true;
        this.setBorder(BorderFactory.createLineBorder(Color.gray));
        this.setOpaque(false);
        this.setPreferredSize(new Dimension(300, 20));
        this.property = "";
        this.setDocument(new FilterStyledDocument());
        this.addLinkHandler();
        this.addHyperLinkListener();
    }

    /**
     * Draws the required marker over the normal paint when mandatory. The foreground change below
     * only shows on the next repaint.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (this.mandatory) {
            Painter.paintIsRequired(this, g);
        }

        // Read-only but enabled text is grayed. The color is switched back only when it is still
        // the inactive color set here, so a foreground chosen by a caller is not overwritten.
        if (!this.isEditable() && this.isEnabled()) {
            this.setForeground(SystemColor.textInactiveText);
        } else if (this.getForeground() == SystemColor.textInactiveText) {
            this.setForeground(SystemColor.textText);
        }

    }

    public void setColumns(int cols) {
        this.column = cols;
    }

    public int getColumns() {
        return this.column;
    }

    public void setPreferredSrollSize(JScrollPane scroll) {
        this.setPreferredSrollSize(scroll, this.column);
    }

    /**
     * Width is 10 pixels per column at a fixed height of 40; a count of zero or less falls back to
     * 30 columns, so 0 gives a 300 by 40 scroll pane.
     */
    public void setPreferredSrollSize(JScrollPane scroll, int cols) {
        if (cols <= 0) {
            cols = 30;
        }

        scroll.setPreferredSize(new Dimension(cols * 10, 40));
    }

    public boolean isMandatory() {
        return this.mandatory;
    }

    public boolean getMandatory() {
        return this.mandatory;
    }

    public void setMandatory(boolean flag) {
        this.mandatory = flag;
    }

    public void setProperty(String name) {
        this.property = name;
    }

    public String getProperty() {
        return this.property;
    }

    /**
     * Also sets editability directly; a later load(TCPropertyDescriptor) ANDs this flag with the
     * descriptor's enabled state.
     */
    public void setModifiable(boolean flag) {
        this.modifiable = flag;
        this.setEditable(this.modifiable);
    }

    public boolean getModifiable() {
        return this.modifiable;
    }

    public void setVisible(boolean flag) {
        super.setVisible(flag);
    }

    /**
     * Returns the raw pane text without parsing it by the property type.
     */
    public Object getEditableValue() {
        return this.getText();
    }

    /**
     * A null value clears the pane; any other value is shown through its toString.
     */
    public void setUIFValue(Object value) {
        if (value != null) {
            this.setText(value.toString());
        } else {
            this.setText("");
        }

    }

    /**
     * Does nothing for a null type; the descriptor is looked up by the current property name.
     */
    public void load(TCComponentType typeComp) throws Exception {
        if (typeComp != null) {
            this.load(typeComp.getPropertyDescriptor(this.property));
        }

    }

    /**
     * The pane is editable only when the descriptor is enabled and the field is modifiable. A
     * required descriptor can only turn the mandatory marker on, and a non-displayable one only
     * hides the pane; neither is undone here.
     */
    public void load(TCPropertyDescriptor descriptor) throws Exception {
        this.descriptor = descriptor;
        this.setEditable(descriptor.isEnabled() && this.modifiable);
        if (descriptor.isRequired()) {
            this.setMandatory(true);
        }

        if (!descriptor.isDisplayable()) {
            this.setVisible(false);
        }

    }

    /**
     * Skipped when no property name is set; dataComp itself must not be null.
     */
    public void load(TCComponent dataComp) throws Exception {
        if (this.property != null) {
            this.load(dataComp.getTCProperty(this.property));
        }

    }

    /**
     * Loads a property value: makes sure a descriptor exists, returns early for non-displayable
     * properties, works out a maximum length, installs a typed input filter, then shows the value
     * and records the original data for later change tests.
     */
    public void load(TCProperty propGot) throws Exception {
        TCComponent dataComp = propGot.getTCComponent();
        // The property's own name replaces any name given to setProperty.
        this.property = propGot.getPropertyName();
        if (this.property != null) {
            // The descriptor is fetched from the component's type only on the first load, and that
            // also applies the editable, mandatory and visible rules.
            if (this.descriptor == null) {
                TCComponentType compType = dataComp.getTypeComponent();
                this.load(compType.getPropertyDescriptor(this.property));
            }

            // A non-displayable property returns before the text, document and original value are
            // touched, so they keep whatever an earlier load left.
            if (!this.descriptor.isDisplayable()) {
                return;
            }

            // Only narrows editability: a disabled property makes the pane read-only, but an
            // enabled one never makes it editable again.
            if (this.isEnabled() && !propGot.isEnabled()) {
                this.setEditable(false);
            }

            int propertyType = propGot.getPropertyType();
            int maxLen = this.descriptor.getMaxStringLength();
            // These three names always use the session's default name size, whatever length the
            // descriptor gives.
            if (this.descriptor.getName().equals("object_name")
                    || this.descriptor.getName().equals("item_id")
                    || this.descriptor.getName().equals("item_revision_id")) {
                maxLen = TCConstants.getDefaultMaxNameSize(dataComp.getSession());
            }

            // A length of zero or less means no limit for type 8 (passed on as -1) and the
            // session's default name size for the other types; for example a type 12 property with
            // length 0 gets the default name size.
            if (maxLen <= 0) {
                maxLen = propertyType == 8 ? -1 : TCConstants.getDefaultMaxNameSize(dataComp.getSession());
            }

            if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.println("PropertyStyledTextField:load propName=" + this.property + " propValue="
                        + propGot.toString() + " type=" + propertyType + " maxLen=" + maxLen);
            }

            // Picks the filter by type: 1 takes a single character, 3 and 4 digits, point,
            // exponent letters and a sign, 5 and 7 digits and a sign, 8 and 12 are length-limited,
            // and any other type, including 2, is unrestricted.
            FilterStyledDocument doc = new FilterStyledDocument();
            switch (propertyType) {
                case 1:
                    doc.setLength(1);
                    break;
                case 2:
                default:
                    break;
                case 3:
                case 4:
                    doc.setAcceptedChars("0123456789.eE");
                    doc.setNegativeAccepted(true);
                    break;
                case 5:
                case 7:
                    doc.setAcceptedChars("0123456789");
                    doc.setNegativeAccepted(true);
                    break;
                case 8:
                    doc.setLength(maxLen);
                    break;
                case 12:
                    doc.setLength(maxLen);
            }

            // Installing the new document drops the previous text, which is why the text is set
            // only afterwards.
            this.setDocument(doc);
            // A null property shows empty text and a null original, so any non-empty entry later
            // counts as a change.
            if (propGot.getNullVerdict()) {
                this.setText("");
                this.originalValue = null;
            } else {
                String value = propGot.toString();
                this.setText(value);
                // Marks links found in the shown text so the hyperlink listener can react to them.
                Utilities.renderLinksInTextWidget(value, this, null);
                // The original is the typed property data, not the displayed string, so
                // getPropertyToSave compares parsed values against it, for example a Double with a
                // Double.
                this.originalValue = propGot.getPropertyData();
            }
        }

    }

    /**
     * Writes the property back only when getPropertyToSave found a change; with no property name
     * it returns null and clears the flag, so nothing is written.
     */
    public void save(TCComponent dataComp) throws Exception {
        TCProperty propertyGot = this.getPropertyToSave(dataComp);
        if (this.savable) {
            dataComp.setTCProperty(propertyGot);
        }

    }

    /**
     * getPropertyToSave returns the same object it was given or null, so the object written back
     * here is the one that was filled in.
     */
    public void save(TCProperty propertyGot) throws Exception {
        TCProperty propertyGot2 = this.getPropertyToSave(propertyGot);
        if (this.savable && propertyGot2 != null) {
            propertyGot2.getTCComponent().setTCProperty(propertyGot);
        }

    }

    /**
     * Returns the filled-in property only when it changed, otherwise null, and leaves the actual
     * save to the caller.
     */
    public TCProperty saveProperty(TCComponent dataComp) throws Exception {
        TCProperty propertyGot = this.getPropertyToSave(dataComp);
        return this.savable ? propertyGot : null;
    }

    public TCProperty saveProperty(TCProperty propertyGot) throws Exception {
        TCProperty propertyGot2 = this.getPropertyToSave(propertyGot);
        return this.savable ? propertyGot2 : null;
    }

    /**
     * Without a property name the flag is cleared and null returned, so callers save nothing.
     */
    public TCProperty getPropertyToSave(TCComponent dataComp) throws Exception {
        if (this.property != null) {
            TCProperty propertyGot = dataComp.getTCProperty(this.property);
            return this.getPropertyToSave(propertyGot);
        } else {
            this.savable = false;
            return null;
        }
    }

    /**
     * Parses the pane text by the property's type and, only when it differs from the original,
     * writes it into propSet and sets the savable flag. It returns propSet even when nothing
     * changed, so callers must check the flag.
     */
    public TCProperty getPropertyToSave(TCProperty propSet) throws Exception {
        // Cleared first so a flag left by an earlier call is never reused.
        this.savable = false;
        if (propSet != null) {
            String newValue = this.getText();
            // True when the loaded property was null; every type then writes any value that
            // parses.
            boolean isEmptyValue = this.originalValue == null;
            Registry r = Registry.getRegistry(this);
            // The error is built before parsing so any parse failure below can be rethrown with
            // the property name and the registry's message.
            String conflictMsg = this.getProperty() + " " + r.getString("cannotSaveUserInput");
            TCException ex = new TCException(conflictMsg);
            ex.errorSeverities = new int[]{2};

            try {
                // A disabled property or an unmodifiable field skips parsing and returns null with
                // the flag false.
                if (propSet.isEnabled() && this.modifiable) {
                    int propertyType = propSet.getPropertyType();
                    Object dt;
                    switch (propertyType) {
                        // Only first characters are compared: with an original of A, the text AB
                        // counts as unchanged. Clearing the text of a non-null original sets the
                        // property to null.
                        case 1:
                            if (newValue.length() > 0) {
                                char c = newValue.charAt(0);
                                if (isEmptyValue || c != this.originalValue.toString().charAt(0)) {
                                    propSet.setCharValueData(c);
                                    this.savable = true;
                                    if (Debug.isOn("stylesheet,form,property,properties")) {
                                        Debug.println(
                                                "PropertyStyledTextField: save propName=" + this.property + ",set char = "
                                                        + c);
                                    }
                                }
                            } else if (!isEmptyValue) {
                                propSet.setNullVerdict(true);
                                this.savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("PropertyStyledTextField:save propName=" + this.property
                                            + ",set char to null");
                                }
                            }
                            break;
                        case 2:
                            if (newValue.length() > 0) {
                                TCSession session = propSet.getTCComponent().getSession();
                                // Parsed with the session's default date format; text it cannot
                                // parse raises a ParseException that turns into the prepared
                                // error.
                                Date parsedDate = session.askTCDateFormat().askDefaultDateFormat().parse(newValue);
                                // With a null original any parsed date is written; otherwise only
                                // a date unequal to the stored one.
                                if (isEmptyValue || parsedDate != null && !parsedDate.equals(this.originalValue)) {
                                    propSet.setDateValueData(parsedDate);
                                    this.savable = true;
                                    if (Debug.isOn("stylesheet,form,property,properties")) {
                                        Debug.println(
                                                "PropertyStyledTextField:save propName=" + this.property + ",set date = "
                                                        + newValue);
                                    }
                                }
                            } else if (!isEmptyValue) {
                                propSet.setNullVerdict(true);
                                this.savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("PropertyStyledTextField:save propName=" + this.property
                                            + ",set date to null");
                                }
                            }
                            break;
                        case 3:
                            if (newValue.length() > 0) {
                                // Text the filter lets through but that is not a number, such as a
                                // single point, raises a NumberFormatException and ends in the
                                // prepared error.
                                Double d = new Double(newValue);
                                // Compared by value, so the text 1.50 against a stored 1.5 counts
                                // as unchanged and is not written.
                                if (isEmptyValue || d != null && !d.equals(this.originalValue)) {
                                    propSet.setDoubleValueData(d);
                                    this.savable = true;
                                    if (Debug.isOn("stylesheet,form,property,properties")) {
                                        Debug.println(
                                                "PropertyStyledTextField:save propName=" + this.property
                                                        + ",set double = "
                                                        + newValue);
                                    }
                                }
                            } else if (!isEmptyValue) {
                                propSet.setNullVerdict(true);
                                this.savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("PropertyStyledTextField:save propName=" + this.property
                                            + ",set double to null");
                                }
                            }
                            break;
                        case 4:
                            if (newValue.length() > 0) {
                                // Parsed as a Float for the comparison, but the value written is
                                // parsed again as a double from the same text.
                                Float d = new Float(newValue);
                                if (isEmptyValue || d != null && !d.equals(this.originalValue)) {
                                    propSet.setFloatValueData(Double.parseDouble(newValue));
                                    this.savable = true;
                                    if (Debug.isOn("stylesheet,form,property,properties")) {
                                        Debug.println(
                                                "PropertyStyledTextField:save propName=" + this.property + ",set float = "
                                                        + newValue);
                                    }
                                }
                            } else if (!isEmptyValue) {
                                propSet.setNullVerdict(true);
                                this.savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("PropertyStyledTextField:save propName=" + this.property
                                            + ",set float to null");
                                }
                            }
                            break;
                        case 5:
                            if (newValue.length() > 0) {
                                // Digits beyond the int range also raise a NumberFormatException,
                                // which becomes the prepared error.
                                Integer d = new Integer(newValue);
                                if (isEmptyValue || d != null && !d.equals(this.originalValue)) {
                                    propSet.setIntValueData(d);
                                    this.savable = true;
                                    if (Debug.isOn("stylesheet,form,property,properties")) {
                                        Debug.println(
                                                "PropertyStyledTextField:save propName=" + this.property + ",set int = "
                                                        + newValue);
                                    }
                                }
                            } else if (!isEmptyValue) {
                                propSet.setNullVerdict(true);
                                this.savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println(
                                            "PropertyStyledTextField:save propName=" + this.property + ",set int to null");
                                }
                            }
                            break;
                        case 6:
                            // The entry counts as true only when it matches, ignoring case, one of
                            // the registry's yes strings; anything else, including empty text, is
                            // false, so a logical property is never set to null here.
                            String[] expVs = r.getStringArray("booleanCharacter.YES");
                            boolean bT = false;
                            if (expVs != null && expVs.length > 0) {
                                for (int i = 0; i < expVs.length; ++i) {
                                    if (newValue.equalsIgnoreCase(expVs[i])) {
                                        bT = true;
                                        break;
                                    }
                                }
                            }

                            // The stored original is cast to Boolean; for example an original of
                            // true with blank text writes false.
                            if (isEmptyValue || bT != (Boolean) this.originalValue) {
                                propSet.setLogicalValueData(bT);
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println(
                                            "PropertyStyledTextField:save propName=" + this.property + ",set logical = "
                                                    + bT);
                                }

                                this.savable = true;
                            }
                            break;
                        case 7:
                            if (newValue.length() > 0) {
                                // Values outside the short range, such as 40000, raise a
                                // NumberFormatException and end in the prepared error.
                                Short d = new Short(newValue);
                                if (isEmptyValue || d != null && !d.equals(this.originalValue)) {
                                    propSet.setShortValueData(d);
                                    this.savable = true;
                                    if (Debug.isOn("stylesheet,form,property,properties")) {
                                        Debug.println(
                                                "PropertyStyledTextField:save propName=" + this.property + ",set short = "
                                                        + newValue);
                                    }
                                }
                            } else if (!isEmptyValue) {
                                propSet.setNullVerdict(true);
                                this.savable = true;
                                if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println("PropertyStyledTextField:save propName=" + this.property
                                            + ",set short to null");
                                }
                            }
                            break;
                        case 8:
                            // Skipped when both the original and the text are empty; otherwise any
                            // textual difference is written, so clearing a non-null string writes
                            // an empty string rather than a null.
                            this.savable = false;
                            if (this.originalValue != null || !newValue.isEmpty()) {
                                dt = newValue;
                                if (!((String) dt).equals(this.originalValue)) {
                                    propSet.setStringValueData((String) dt);
                                    this.savable = true;
                                    if (Debug.isOn("stylesheet,form,property,properties")) {
                                        Debug.println(
                                                "PropertyStyledTextField:save propName=" + this.property + ",set string = "
                                                        + dt);
                                    }
                                } else if (Debug.isOn("stylesheet,form,property,properties")) {
                                    Debug.println(
                                            "PropertyStyledTextField:save propName=" + this.property + ", value not changed, skip");
                                }
                            } else if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println(
                                        "PropertyStyledTextField:save propName=" + this.property + ", value not changed, skip");
                            }
                            break;
                        // Same rule as the string case, but the value is written as note data.
                        case 12:
                            this.savable = false;
                            if (this.originalValue != null || !newValue.isEmpty()) {
                                dt = newValue;
                                if (!((String) dt).equals(this.originalValue)) {
                                    propSet.setNoteValueData((String) dt);
                                    this.savable = true;
                                    if (Debug.isOn("stylesheet,form,property,properties")) {
                                        Debug.println(
                                                "PropertyStyledTextField:save propName=" + this.property + ",set note = "
                                                        + dt);
                                    }
                                }
                            } else if (Debug.isOn("stylesheet,form,property,properties")) {
                                Debug.println(
                                        "PropertyStyledTextField:save propName=" + this.property + ", value not changed, skip");
                            }
                    }
                } else {
                    if (Debug.isOn("stylesheet,form,property,properties")) {
                        Debug.println("PropertyStyledTextField: save propName=" + this.property + " not modifiable, skip.");
                    }
                    return null;
                }
            } catch (NumberFormatException nfe) {
                if (Debug.isOn("stylesheet,form,property,properties")) {
                    Debug.printStackTrace(nfe);
                }

                throw ex;
            } catch (ParseException pe) {
                if (Debug.isOn("stylesheet,form,property,properties")) {
                    Debug.printStackTrace(pe);
                }

                throw ex;
            }
        }

        // Returned whether or not anything changed; the savable flag tells the two cases apart.
        return propSet;
    }

    /**
     * Without a property name this reports no change.
     */
    public boolean isPropertyModified(TCComponent comp) throws Exception {
        return this.property != null ? this.isPropertyModified(comp.getTCProperty(this.property)) : false;
    }

    /**
     * Repeats getPropertyToSave's comparisons without writing anything, but still sets the savable
     * flag. Parse failures are not caught here and propagate as they are, and propSet must not be
     * null.
     */
    public boolean isPropertyModified(TCProperty propSet) throws Exception {
        this.savable = false;
        String newValue = this.getText();
        if (propSet.isEnabled() && this.modifiable) {
            boolean isEmptyValue = this.originalValue == null;
            int propertyType = propSet.getPropertyType();
            switch (propertyType) {
                case 1:
                    if (newValue.length() > 0) {
                        char c = newValue.charAt(0);
                        // Same first character as a non-null original: unchanged, and the flag is
                        // still false.
                        if (!isEmptyValue && c == this.originalValue.toString().charAt(0)) {
                            return this.savable;
                        }

                        this.savable = true;
                    } else if (!isEmptyValue) {
                        this.savable = true;
                    }
                    break;
                case 2:
                    if (newValue.length() > 0) {
                        TCSession session = propSet.getTCComponent().getSession();
                        Date parsedDate = session.askTCDateFormat().askDefaultDateFormat().parse(newValue);
                        if (isEmptyValue || parsedDate != null && !parsedDate.equals(this.originalValue)) {
                            this.savable = true;
                        }
                    } else if (!isEmptyValue) {
                        this.savable = true;
                    }
                    break;
                case 3:
                    if (newValue.length() > 0) {
                        Double d = new Double(newValue);
                        if (isEmptyValue || d != null && !d.equals(this.originalValue)) {
                            this.savable = true;
                        }
                    } else if (!isEmptyValue) {
                        this.savable = true;
                    }
                    break;
                case 4:
                    if (newValue.length() > 0) {
                        Float d = new Float(newValue);
                        if (isEmptyValue || d != null && !d.equals(this.originalValue)) {
                            this.savable = true;
                        }
                    } else if (!isEmptyValue) {
                        this.savable = true;
                    }
                    break;
                case 5:
                    if (newValue.length() > 0) {
                        Integer d = new Integer(newValue);
                        if (isEmptyValue || d != null && !d.equals(this.originalValue)) {
                            this.savable = true;
                        }
                    } else if (!isEmptyValue) {
                        this.savable = true;
                    }
                    break;
                case 6:
                    String[] expVs = Registry.getRegistry((Object) this).getStringArray("booleanCharacter.YES");
                    boolean bT = false;
                    if (expVs != null && expVs.length > 0) {
                        for (int i = 0; i < expVs.length; ++i) {
                            if (newValue.equalsIgnoreCase(expVs[i])) {
                                bT = true;
                                break;
                            }
                        }
                    }

                    // Unchanged only when a non-null original equals the entry read as a boolean,
                    // where empty text counts as false.
                    if (!isEmptyValue && bT == (Boolean) this.originalValue) {
                        return this.savable;
                    }

                    this.savable = true;
                    break;
                case 7:
                    if (newValue.length() > 0) {
                        Short d = new Short(newValue);
                        if (isEmptyValue || d != null && !d.equals(this.originalValue)) {
                            this.savable = true;
                        }
                    } else if (!isEmptyValue) {
                        this.savable = true;
                    }
                    break;
                case 8:
					this.savable = false;
					// Unchanged when both the original and the text are empty, or when the text
					// equals the original string.
					if ((this.originalValue == null && newValue.isEmpty()) || newValue.equals(this.originalValue)) {
						return this.savable;
					}

					this.savable = true;

                    break;
                case 12:
                    this.savable = false;
                    if (this.originalValue == null && newValue.isEmpty() || newValue.equals(this.originalValue)) {
                        return this.savable;
                    }

                    this.savable = true;
            }

            return this.savable;
        } else {
            // A disabled property or an unmodifiable field always reports no change.
            return false;
        }
    }

    /**
     * Switches the cursor while the pointer is over a link and, on a click, fires a client event
     * carrying the link's URL, so opening it is left to whatever handles the launch request topic.
     */
    public void addHyperLinkListener() {
        this.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent hle) {
				// The event source is the pane that holds the link, so the cursor is set on that
				// pane.
				JTextPane pane = (JTextPane) hle.getSource();
				HyperlinkEvent.EventType eventType = hle.getEventType();
				if (eventType == HyperlinkEvent.EventType.ENTERED) {
					pane.setCursor(Cursor.getPredefinedCursor(12));
				} else if (eventType == HyperlinkEvent.EventType.EXITED) {
					pane.setCursor(Cursor.getDefaultCursor());
				} else if (eventType == HyperlinkEvent.EventType.ACTIVATED) {
					// Fired synchronously with this field as the source and the link's URL as text
					// under the URL key.
					ClientEventDispatcher.fireEventNow(PropertyStyledTextField.this,
							"com/teamcenter/rac/aifrcp/browser/launchRequest",
							"com/teamcenter/rac/aifrcp/browser/urlToOpen", hle.getURL().toString());
				}
			}
		});
    }
}
