/*
 * Builds a Swing editor or read-only display for one TCProperty of a TCComponent, choosing the
 * widget from the property's type code, attached LOV, array flag and editability. The calls follow
 * this order: construct it, place getPropertyRenderer (and getAdditionalPropertyRenderer when
 * non-null) in a form, read edits with getEditableValue, then write them with saveValue or
 * saveValueData. Every read, write and refresh method dispatches on the runtime class of the
 * single propertyRenderer field. The constructors register the object as a session component-event
 * listener, so processComponentEvents refreshes the widget when the component changes, and
 * closeSignaled unregisters it. The inner ReferenceLink, LongTextPanel and LogicalPanel widgets
 * fire a PropertyUpdate client event for the owning component when the user edits them.
 */
package com.teamcenter.rac.common.propertyrenderer;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFInputEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.commands.properties.PropertiesCommand;
import com.teamcenter.rac.common.lov.MultiColumnLOVPopupButton;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.MultiColInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

/**
 * The same instance acts as the session event listener and as the close hook, so the listener
 * registered in the constructors is removed through closeSignaled.
 */
public class PropertyRendererComponent implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose {
    /**
     * Property being rendered; saveValueData and processComponentEvents replace it, so later calls
     * see the replacement rather than the constructor argument.
     */
    protected TCProperty property;
    
    /**
     * Mandatory flag passed to the widgets; it also makes setNulls refuse to clear the value.
     */
    private boolean required = false;

    /**
     * Caller's enable request; buildPropertyRenderer combines it with the property's own isEnabled
     * flag when choosing an editable widget.
     */
    private boolean enabled = true;

    /**
     * Main widget; it stays null when the name-based constructor cannot fetch the property, and
     * the read and write methods then return early.
     */
    protected JComponent propertyRenderer;

    /**
     * Extra read-only link, built only when a reference value is edited through an LOV; null
     * otherwise.
     */
    protected JComponent additionalPropertyRenderer;

    protected TCComponent component;

    /**
     * Type code from getPropertyType; the switch statements in the build and save methods use it
     * to pick the widget and the setter. It stays -1 until a property is built, which matches no
     * case.
     */
    protected int propType = -1;

    /**
     * Current reference target, set only for single-valued reference properties.
     */
    protected TCComponent referenceObject;

    protected AbstractAIFSession session;

    /**
     * Matches the literal 60 used in buildPropertyRenderer: string and note lengths at or below it
     * get a one-line field, longer ones a text area.
     */
    public static final int threshHold = 60;

    /**
     * Matches the literal 32 used as the fallback string length and as the size of the default
     * field.
     */
    public static final int DEFAULT_MAX_LENGTH = 32;

    /**
     * Matches the literal 1950 used when a type-12 (note) property reports no positive maximum
     * length.
     */
    public static final int DEFAULT_MAX_PROP_NOTE_LENGTH = 1950;

    /**
     * Matches the literal 2500 above which string values get the scrollable LongTextPanel with its
     * browse button.
     */
    public static final int LONG_TEXT_THRESHOLD = 2500;

    /**
     * Renders with required false and enabled true.
     */
    public PropertyRendererComponent(TCProperty property) {
        this(property, false, true);
    }

    /**
     * The property must be non-null, since getTCComponent is called on it at once. The widget is
     * built before the object registers as a session listener.
     */
    public PropertyRendererComponent(TCProperty property, boolean required, boolean enabled) {
        this.property = property;
        this.component = this.property.getTCComponent();
        // The session is kept for listener removal in closeSignaled and for queueing the
        // properties command in ReferenceLink.
        this.session = this.component.getSession();
        this.required = required;
        this.enabled = enabled;
        buildPropertyRenderer(this.required, this.enabled);
        this.session.addAIFComponentEventListener(this);
    }

    /**
     * Renders with required false and enabled true.
     */
    public PropertyRendererComponent(TCComponent component, String pName) {
        this(component, pName, false, true);
    }

    /**
     * The session is read before the lookup, so closeSignaled still works if the lookup fails.
     */
    public PropertyRendererComponent(TCComponent component, String pName, boolean required, boolean enabled) {
        this.component = component;
        this.required = required;
        this.enabled = enabled;
        this.session = this.component.getSession();
        try {
            this.property = this.component.getTCProperty(pName);
            buildPropertyRenderer(this.required, this.enabled);
            this.session.addAIFComponentEventListener(this);
            return;
        } catch (TCException e) {
            System.out.println(e.toString());
            return;
        }
    }

    /**
     * Chooses the widget in this order: a red ? label for a missing property, a read-only link for
     * owning group or user, an array renderer, an editable widget when allowed, otherwise a
     * read-only display. Each branch returns as soon as propertyRenderer is set.
     */
    protected void buildPropertyRenderer(boolean required, boolean enabled) {
        if (this.property == null) {
            this.propertyRenderer = new JLabel("?");
            this.propertyRenderer.setForeground(Color.red);
            return;
        }
        // The display string is read once and used as the initial text of every text-based widget
        // below.
        String uifValue = this.property.getUIFValue();
        this.propType = this.property.getPropertyType();
        // Only single-valued reference properties set referenceObject; arrays and other types
        // leave it null, which later steers the code away from the link branches.
        if (this.property != null && this.property.isNotArray() && this.property.isReferenceType())
            this.referenceObject = this.property.getReferenceValue();
        if (Debug.isOn("propertyrender"))
            System.out.println((new StringBuilder()).append("Name=").append(this.property.getPropertyName()).append(" Value=").append(uifValue).append(
                    " isEnabled=").append(this.property.isEnabled()).append("  referenceObject=").append(this.referenceObject).toString());
        // The owning group and owning user of a non-form property always appear as a read-only
        // link with a matching icon and tooltip, whatever the enabled arguments say.
        if (this.referenceObject != null && !(this.property instanceof TCFormProperty)
                && (this.property.getPropertyName().equals("owning_group") || this.property.getPropertyName().equals("owning_user"))) {
            ReferenceLink pr = new ReferenceLink(this.referenceObject, false);
            Registry registry = Registry.getRegistry(this);
            this.propertyRenderer = pr;
            if (this.property.getPropertyName().equals("owning_group"))
                pr.setIcon(registry.getImageIcon("Group.ICON"));
            else
                pr.setIcon(registry.getImageIcon("User.ICON"));
            pr.setToolTipText(registry.getString("owningGroupUser.TIP"));
            return;
        }
        // Array properties of any type go to ArrayPropertyRendererComponent, which receives the
        // property's own isEnabled value rather than the enabled argument.
        if (this.property.getPropertyDescriptor().isArray()) {
            this.propertyRenderer = new ArrayPropertyRendererComponent(this.property, required, this.property.isEnabled());
            return;
        }
        // An editor is built only when the caller enables it, the property itself is enabled and
        // the owning component is not a TCComponentReleaseStatus; every other case falls to the
        // read-only code at the end.
        if (enabled && this.property.isEnabled() && !(this.component instanceof TCComponentReleaseStatus)) {
            // An attached LOV takes precedence over the type switch below.
            if (this.property.getDescriptor().hasLOVAttached()) {
                TCComponentListOfValues lov = null;
                // A failure to load the LOV leaves lov null, which representsMultiColumnLOV
                // reports as false, so LOVDisplayer is used.
                try {
                    lov = this.property.getLOV();
                } catch (Exception exception) {
                }
                // A multi-column LOV with at least one mapped column uses a popup button seeded
                // with the display string; any other LOV uses LOVDisplayer bound to the component
                // and descriptor.
                if (representsMultiColumnLOV(lov)) {
                    String displayName = this.property.getPropertyDisplayName();
                    this.propertyRenderer = new MultiColumnLOVPopupButton(lov, displayName);
                    ((MultiColumnLOVPopupButton) this.propertyRenderer).setText(uifValue);
                } else {
                    this.propertyRenderer = new LOVDisplayer(this.property.getTCComponent(), this.property.getDescriptor());
                    if (!enabled)
                        this.propertyRenderer.setEnabled(enabled);
                }
                // For a reference value chosen from an LOV, a non-editable link to the current
                // target is kept in additionalPropertyRenderer.
                if (this.referenceObject != null)
                    this.additionalPropertyRenderer = new ReferenceLink(this.referenceObject, false);
                return;
            }
            // The cases line up with the setters used when saving: 1 single char, 2 date, 3
            // double, 4 float, 5 int, 6 logical, 7 short, 8 string, 12 note, and 9, 10, 11, 13 and
            // 14 references.
            switch (this.propType) {
            case 1:
                // A one-character filter and a field with maximum length 1 match saveValue, which
                // keeps only charAt(0).
                FilterDocument filterdoc = new FilterDocument(1, TCSession.getServerEncodingName(this.component
                        .getSession()));
                this.propertyRenderer = new iTextField(filterdoc, uifValue, 5, 1, required, null);
                break;

            case 2:
                // The view model starts empty and then gets the stored Date; when that Date is
                // null, the model parses the display string instead, so a value available only as
                // text still appears.
                this.propertyRenderer = new DateComponent(new DateViewModel((Date) null, this.property.getPropertyDescriptor()
                        .isTimeVisible()));
                Date date = this.property.getDateValue();
                if (required)
                    ((DateComponent) this.propertyRenderer).setMandatory(true);
                ((DateComponent) this.propertyRenderer).getDateViewModel().setDate(date);
                if (date == null)
                    ((DateComponent) this.propertyRenderer).getDateViewModel().setDate(uifValue);
                break;

            case 3:
            case 4:
                // Floating-point input allows digits, the decimal point, exponent letters and a
                // minus sign. The filter does not check the form, so text such as 1e. fails only
                // later in parseDouble or parseFloat, and the save methods report that in a
                // message box.
                filterdoc = new FilterDocument(-1, TCSession.getServerEncodingName(this.component.getSession()));
                filterdoc.setAcceptedChars("0123456789.eE");
                filterdoc.setNegativeAccepted(true);
                this.propertyRenderer = new iTextField(filterdoc, uifValue, 20, -1, required, null);
                break;

            case 5:
            case 7:
                // Whole-number fields accept digits only, and the filter sets no range. For
                // example, 40000 typed into a type-7 field passes here and fails Short.parseShort
                // at save time.
                filterdoc = new FilterDocument(-1, TCSession.getServerEncodingName(this.component.getSession()));
                String validChars = "1023456789";
                if (this.propType == 5)
                    validChars = "9876543210";
                filterdoc.setAcceptedChars(validChars);
                this.propertyRenderer = new iTextField(filterdoc, uifValue, 20, -1, required, null);
                break;

            case 6:
                this.propertyRenderer = new LogicalPanel();
                // If the stored logical value cannot be read, the panel shows false.
                boolean logicalValue = false;

                try {
                    logicalValue = this.property.getLogicalValue();
                } catch (TCException e) {
                }

                ((LogicalPanel) this.propertyRenderer).setValue(logicalValue);
                break;

            case 8:
                // Length comes from the descriptor, then from the current text, then falls back to
                // 32. Example: a descriptor of 0 and value abc give 3 and a one-line field; a
                // descriptor of 200 gives a wrapped three-row area; 4000 wraps that area in a
                // LongTextPanel.
                int maxSize = this.property.getDescriptor().getMaxStringLength();
                if (maxSize <= 0 && uifValue != null)
                    maxSize = uifValue.length();
                if (maxSize <= 0)
                    maxSize = 32;
                filterdoc = new FilterDocument(maxSize, TCSession
                        .getServerEncodingName(this.component.getSession()));
                if (maxSize <= 60)
                    this.propertyRenderer = new iTextField(filterdoc, uifValue, 20, maxSize, required, null);
                else {
                    iTextArea prc = new iTextArea(filterdoc, uifValue, 3, 30, maxSize, required, null);
                    prc.setLineWrap(true);
                    prc.setWrapStyleWord(true);
                    prc.setBorder(new EtchedBorder());
                    if (maxSize <= 2500)
                        this.propertyRenderer = prc;
                    else
                        this.propertyRenderer = new LongTextPanel(prc);
                }
                break;

            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                // Editable references get the link with the drop-down button, whose popup offers
                // paste and clear. A null referenceObject shows the noValue text.
                this.propertyRenderer = new ReferenceLink(this.referenceObject, true);
                break;

            case 12:
                // Notes default to 1950 characters when the descriptor gives no positive maximum.
                // Unlike type 8 they never use LongTextPanel, so any length above 60 gets a plain
                // text area.
                int length = this.property.getDescriptor().getMaxStringLength();
                if (length <= 0)
                    length = 1950;
                else if (Debug.isOn("PROP_note"))
                    Debug.println((new StringBuilder()).append("Max PROP_note length is ").append(length).toString());
                // The filter document caps input at the chosen length, and the same length is
                // passed to the widget.
                filterdoc = new FilterDocument(length, TCSession.getServerEncodingName(this.component.getSession()));
                if (length <= 60)
                    this.propertyRenderer = new iTextField(filterdoc, uifValue, 20, length, required, null);
                else {
                    this.propertyRenderer = new iTextArea(filterdoc, uifValue, 3, 30, length, required, null);
                    ((iTextArea) this.propertyRenderer).setLineWrap(true);
                    ((iTextArea) this.propertyRenderer).setWrapStyleWord(true);
                    ((iTextArea) this.propertyRenderer).setBorder(new EtchedBorder());
                }
                break;

            default:
                // Any other type code gets a 32-character text field.
                filterdoc = new FilterDocument(32, TCSession.getServerEncodingName(this.component.getSession()));
                this.propertyRenderer = new iTextField(filterdoc, uifValue, 20, 32, required, null);
                break;
            }
            if (!enabled)
                this.propertyRenderer.setEnabled(enabled);
            return;
        }
        // From here on the property is shown read-only. An empty or null display string becomes a
        // single space, so the widgets never get empty text.
        if (uifValue == null || uifValue.length() == 0)
            uifValue = " ";
        // A non-null reference appears as a link without the modify button, so it can be opened
        // but not changed.
        if (this.referenceObject != null) {
            this.propertyRenderer = new ReferenceLink(this.referenceObject, false);
            return;
        }
        // Only lengths above 2500 get a non-editable text area inside LongTextPanel. Shorter
        // values use a label, which is painted with the required marker when required is true.
        int size = this.property.getDescriptor().getMaxStringLength();
        if (size > 2500) {
            FilterDocument document = new FilterDocument(size, TCSession.getServerEncodingName(this.component
                    .getSession()));
            iTextArea area = new iTextArea(document, uifValue, 3, 30, size, required, null);
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            area.setBorder(new EtchedBorder());
            area.setEditable(false);
            this.propertyRenderer = new LongTextPanel(area);
        } else if (required)
            this.propertyRenderer = new JLabel(uifValue) {

                @Override
                public void paint(Graphics g) {
                    super.paint(g);
                    Painter.paintIsRequired(this, g);
                }
            };
        else
            this.propertyRenderer = new JLabel(uifValue);
    }

    public void setPropertyRenderer(JComponent propertyRenderer) {
        this.propertyRenderer = propertyRenderer;
    }

    public JComponent getPropertyRenderer() {
        return this.propertyRenderer;
    }

    public JComponent getAdditionalPropertyRenderer() {
        return this.additionalPropertyRenderer;
    }

    /**
     * Walks up the parent chain and returns the first Frame ancestor, or null when the component
     * is not inside one. The error message boxes and the properties command use it as their owner.
     */
    public Frame getParentFrame(JComponent component) {
        Frame frame = null;
        Component component1 = component;
        while (component1 != null && !(component1 instanceof Frame)) {
            component1 = component1.getParent();
            if (component1 instanceof Frame)
                frame = (Frame) component1;
        }
        return frame;
    }

    public TCComponent getTCComponent() {
        return this.component;
    }

    public TCProperty getTCProperty() {
        return this.property;
    }

    // When foo is true, null is returned if the edited value equals the stored property value.
    public Object getEditableValue(boolean foo) {
        // Reads the widget according to its runtime class. With foo false the raw widget value is
        // returned; with foo true, null means no change. Example: a text field showing 12 while
        // getUIFValue is 12 gives null, and showing 13 gives the string 13.
        if (Debug.isOn("propertyrender"))
            System.out.print((new StringBuilder()).append("---getEditableValue() for ").append(this.property.getPropertyName()).append(": ").toString());
        // No widget, as after a failed property lookup, yields null.
        if (this.propertyRenderer == null)
            return null;
        Object value = null;
        if (this.propertyRenderer instanceof JTextField) {
            value = ((JTextField) this.propertyRenderer).getText();
            if (Debug.isOn("propertyrender"))
                System.out.println((new StringBuilder()).append("(JTextField) ^^^").append(value).append("^^^").toString());
        } else if (this.propertyRenderer instanceof JTextArea) {
            value = ((JTextArea) this.propertyRenderer).getText();
            if (Debug.isOn("propertyrender"))
                System.out.println((new StringBuilder()).append("(JTextArea) ^^^").append(value).append("^^^").toString());
        } else if (this.propertyRenderer instanceof LongTextPanel) {
            value = ((LongTextPanel) this.propertyRenderer).getValue();
            if (Debug.isOn("propertyrender"))
                System.out.println((new StringBuilder()).append("(LongTextPanel) ^^^").append(value).append("^^^").toString());
        } else if (this.propertyRenderer instanceof DateComponent) {
            // Dates return from this branch directly. With foo true: both null gives null; an
            // edited date equal to the stored one gives null and a different one is returned; an
            // empty editor over a stored date gives the empty string, which saveValueData turns
            // into a null verdict.
            value = ((DateComponent) this.propertyRenderer).getDateViewModel().getDate();
            if (Debug.isOn("propertyrender"))
                System.out.println((new StringBuilder()).append("(DateButton) ^^^").append(value).append("^^^").toString());
            if (foo) {
                Date date = this.property.getDateValue();
                if (value == null && date == null)
                    return null;
                if (value != null)
                    if (!value.equals(date))
                        return value;
                    else
                        return null;
                value = "";
            }
            return value;
        } else if (this.propertyRenderer instanceof LOVDisplayer) {
            // An LOV yields its selected value, which the common comparison below checks against
            // the stored reference or the display string.
            value = ((LOVDisplayer) this.propertyRenderer).getSelectedValue();
        } else if (this.propertyRenderer instanceof ArrayPropertyRendererComponent) {
            // Arrays also return from here. With foo true the list contents are returned only when
            // the renderer reports a modification, otherwise null.
            if (foo)
                value = ((ArrayPropertyRendererComponent) this.propertyRenderer).isValueModified() ? ((ArrayPropertyRendererComponent) this.propertyRenderer)
                        .getListModel().toArray()
                        : null;
            else
                value = ((ArrayPropertyRendererComponent) this.propertyRenderer).getListModel().toArray();
            if (Debug.isOn("propertyrender"))
                Logger.getLogger(ArrayPropertyRendererComponent.class).debug(Arrays.toString((Object[]) value));
            return value;
        } else if (this.propertyRenderer instanceof LogicalPanel) {
            // With foo true the choice is compared with the stored logical value (false if
            // unreadable), and null means unchanged. With foo false the Boolean falls through to
            // the common return.
            boolean checked = ((LogicalPanel) this.propertyRenderer).getValue();
            value = Boolean.valueOf(checked);
            if (Debug.isOn("propertyrender"))
                System.out.println((new StringBuilder()).append("(LogicalPanel) ^^^").append(value).append("^^^").toString());
            if (foo) {
                boolean storedValue = false;
                try {
                    storedValue = this.property.getLogicalValue();
                } catch (TCException e) {
                }
                if (checked != storedValue)
                    return value;
                if (Debug.isOn("propertyrender"))
                    System.out.println("   getEditableValue(): no changes, return null");
                return null;
            }
        } else if (this.propertyRenderer instanceof ReferenceLink) {
            // A cleared link gives the empty string rather than null, so the save methods see an
            // explicit clear instead of no change.
            value = ((ReferenceLink) this.propertyRenderer).getRefComp();
            if (Debug.isOn("propertyrender"))
                System.out.println((new StringBuilder("(ReferenceLink) ^^^").append(value).append("^^^").toString()));
            if (value == null)
                value = "";
        } else if (this.propertyRenderer instanceof MultiColumnLOVPopupButton)
            value = ((MultiColumnLOVPopupButton) this.propertyRenderer).getValue();
        // Without foo the raw value is returned. A widget of a kind not handled above, such as a
        // read-only JLabel, gives null.
        if (!foo || this.property == null)
            return value;
        // For reference properties, a component value is compared by equals with the stored
        // reference. Other values are compared as strings with the display string.
        String s = this.property.getUIFValue();
        TCComponent refValue = null;
        if (value instanceof TCComponent && this.property.isReferenceType()) {
            refValue = this.property.getReferenceValue();
            if (refValue != null)
                s = refValue.toString();
        }
        if (value instanceof TCComponent && this.property.isReferenceType()) {
            if (!value.equals(refValue))
                return value;
        } else if (value != null && !value.toString().equals(s))
            return value;
        // Reaching here means the value was null or matched the stored one.
        if (Debug.isOn("propertyrender"))
            System.out.println("   getEditableValue(): no changes, return null");
        return null;
    }

    /**
     * Writes through the ValueData setters after replacing property with property.copy(), so
     * getTCProperty afterwards returns the replacement object. value must be non-null for every
     * widget except the array renderer, because toString is called on it.
     */
    public void saveValueData(Object value) throws Exception {
        if (this.propertyRenderer == null)
            return;
        // Arrays hand the copied property to the array renderer and let it save; value is not
        // used.
        if (this.propertyRenderer instanceof ArrayPropertyRendererComponent) {
            this.property = this.property.copy();
            ((ArrayPropertyRendererComponent) this.propertyRenderer).setTCProperty(this.property);
            ((ArrayPropertyRendererComponent) this.propertyRenderer).saveValueData();
            return;
        }
        if (Debug.isOn("propertyrender"))
            System.out.println((new StringBuilder()).append("(PropertyRendererComponent) ^^^").append(value).append("^^^").toString());
        // An empty value clears the property with a null verdict for every type except logical,
        // and returns before the copy is made.
        if (value.toString().isEmpty() && this.propType != 6) {
            this.property.setNullVerdict(true);
            return;
        }
        this.property = this.property.copy();
        try {
            // Text is parsed by type code. A NumberFormatException from the numeric cases is
            // caught below, so the copy keeps its previous data for that type.
            switch (this.propType) {
            case 1:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else
                    this.property.setCharValueData(value.toString().charAt(0));
                break;

            case 2:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else
                    this.property.setDateValueData((Date) value);
                break;

            case 3:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else {
                    Double d = Double.valueOf(Double.parseDouble(value.toString()));
                    this.property.setDoubleValueData(d.doubleValue());
                }
                break;

            case 4:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else {
                    Float f = Float.valueOf(Float.parseFloat(value.toString()));
                    this.property.setFloatValueData(f.floatValue());
                }
                break;

            case 5:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else {
                    Integer integer = Integer.valueOf(Integer.parseInt(value.toString()));
                    this.property.setIntValueData(integer.intValue());
                }
                break;

            case 6:
                // Logical values must arrive as a Boolean, which getEditableValue produces for
                // LogicalPanel.
                this.property.setLogicalValueData((Boolean) value);
                break;

            case 7:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else {
                    Short shortValue = Short.valueOf(Short.parseShort(value.toString()));
                    this.property.setShortValueData(shortValue.shortValue());
                }
                break;

            case 8:
                this.property.setStringValueData(value.toString());
                break;

            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                // A TCComponent sets the target only when the widget is a LOVDisplayer or
                // ReferenceLink; other values or other widgets change nothing.
                if (this.propertyRenderer instanceof LOVDisplayer
                        || this.propertyRenderer instanceof ReferenceLink)
                    if (value instanceof TCComponent)
                        this.property.setReferenceValueData((TCComponent) value);
                    else if (value.toString().isEmpty())
                        this.property.setReferenceValueData((TCComponent) null);
                break;

            case 12:
                this.property.setNoteValueData(value.toString());
                break;
            }
        } catch (NumberFormatException nfe) {
            // The message box is parented to the nearest Frame of the widget, and the exception is
            // not rethrown, so the caller sees a normal return.
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(getParentFrame(this.propertyRenderer), registry.getString("cannotConvert"), nfe, registry
                    .getString("error"), 4);
            if (Debug.isOn("propertyrender"))
                Debug.printStackTrace(nfe);
        }
    }

    /**
     * Clears an optional property whose edited and stored values are both empty. Example: a
     * non-required field left empty while getUIFValue is empty gets a null verdict and returns
     * true. Any text in either place, or required, returns false and changes nothing.
     */
    public boolean setNulls() {
        if (this.required)
            return false;
        Object obj = getEditableValue(false);
        if (obj != null && obj.toString().length() > 0)
            return false;
        String s = this.property.getUIFValue();
        if (s != null && s.length() != 0)
            return false;
        this.property.setNullVerdict(true);
        return true;
    }

    /**
     * Unlike saveValueData, this writes through the plain setters on the current property without
     * copying it. A null value, which getEditableValue returns for no change, is ignored.
     */
    public void saveValue(Object value) throws Exception {
        if (this.propertyRenderer == null)
            return;
        if (value == null)
            return;
        // Arrays delegate to the array renderer's own saveValue; value serves only as the null
        // check.
        if (this.propertyRenderer instanceof ArrayPropertyRendererComponent) {
            ((ArrayPropertyRendererComponent) this.propertyRenderer).saveValue();
            return;
        }
        try {
            // With no early return for empty input, an empty value reaches each case: cases 1 to 5
            // and 7 turn it into a null verdict, while types 8 and 12 store the empty string.
            switch (this.propType) {
            case 1:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else
                    this.property.setCharValue(value.toString().charAt(0));
                break;

            case 2:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else
                    this.property.setDateValue((Date) value);
                break;

            case 3:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else {
                    Double d = Double.valueOf(Double.parseDouble(value.toString()));
                    this.property.setDoubleValue(d.doubleValue());
                }
                break;

            case 4:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else {
                    Float f = Float.valueOf(Float.parseFloat(value.toString()));
                    this.property.setFloatValue(f.floatValue());
                }
                break;

            case 5:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else {
                    Integer integer = Integer.valueOf(Integer.parseInt(value.toString()));
                    this.property.setIntValue(integer.intValue());
                }
                break;

            case 6:
                this.property.setLogicalValue((Boolean) value);
                break;

            case 7:
                if (value.toString().isEmpty())
                    this.property.setNullVerdict(true);
                else {
                    Short shortValue = Short.valueOf(Short.parseShort(value.toString()));
                    this.property.setShortValue(shortValue.shortValue());
                }
                break;

            case 8:
                this.property.setStringValue(value.toString());
                break;

            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                // An empty value clears the reference through setReferenceValueData(null), while a
                // component is stored with setReferenceValue.
                if (this.propertyRenderer instanceof LOVDisplayer
                        || this.propertyRenderer instanceof ReferenceLink)
                    if (value.toString().isEmpty())
                        this.property.setReferenceValueData((TCComponent) null);
                    else if (value instanceof TCComponent)
                        this.property.setReferenceValue((TCComponent) value);
                break;

            case 12:
                this.property.setNoteValue(value.toString());
                break;
            }
        } catch (NumberFormatException nfe) {
            // Parse failures are reported as in saveValueData and are not rethrown.
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(getParentFrame(this.propertyRenderer), registry.getString("cannotConvert"), nfe, registry
                    .getString("error"), 4);
            if (Debug.isOn("propertyrender"))
                Debug.printStackTrace(nfe);
        }
    }

    /**
     * Reports the property's own modifiability, separate from the enabled flag used to build the
     * widget.
     */
    public boolean isPropertyModifiable() {
        return this.property.isModifiable();
    }

    public boolean isPropertyRequired() {
        return this.required;
    }

    public boolean isPropertyEnabled() {
        return this.enabled;
    }

    /**
     * Refreshes with clearModified true.
     */
    public void setUIFValue(final Object value) {
        setUIFValue(value, true);
    }

    /**
     * Defers the update to Utilities.invokeLater, so a caller outside the UI thread can use it. A
     * null value or a missing widget is ignored.
     */
    public void setUIFValue(final Object value, boolean clearModified) {
        if (this.propertyRenderer == null)
            return;
        if (value == null)
            return;
        Utilities.invokeLater(new Runnable() {

            public void run() {
                if (PropertyRendererComponent.this.propertyRenderer instanceof JTextField) {
                    ((JTextField) PropertyRendererComponent.this.propertyRenderer).setText(value.toString());
                } else if (PropertyRendererComponent.this.propertyRenderer instanceof JTextArea) {
                    ((JTextArea) PropertyRendererComponent.this.propertyRenderer).setText(value.toString());
                } else if (PropertyRendererComponent.this.propertyRenderer instanceof LongTextPanel) {
                    ((LongTextPanel) PropertyRendererComponent.this.propertyRenderer).setValue(value.toString());
                } else if (PropertyRendererComponent.this.propertyRenderer instanceof LOVDisplayer) {
                    // The LOV selection is set only when its displayed text differs from value.
                    if (!((LOVDisplayer) PropertyRendererComponent.this.propertyRenderer).getSelectedDisplayValue()
                            .equals(value))
                        ((LOVDisplayer) PropertyRendererComponent.this.propertyRenderer)
                                .setSelectedValue(value);
                } else if (PropertyRendererComponent.this.propertyRenderer instanceof DateComponent) {
                    // Strings are parsed by the date model and Dates are set directly; any other
                    // object changes nothing.
                    if (value instanceof String)
                        ((DateComponent) PropertyRendererComponent.this.propertyRenderer).getDateViewModel().setDate((String) value);
                    else if (value instanceof Date)
                        ((DateComponent) PropertyRendererComponent.this.propertyRenderer).getDateViewModel().setDate((Date) value);
                } else if (PropertyRendererComponent.this.propertyRenderer instanceof LogicalPanel) {
                    ((TCSession) PropertyRendererComponent.this.session).getTextService().getTrueStringValues();
                    // A case-insensitive match against true, y, 1 or the text service's true and
                    // yes display values selects the true button. Anything else, for example no or
                    // 0, selects false.
                    if (value.toString().equalsIgnoreCase("true") || value.toString().equalsIgnoreCase("y") || value.toString().equalsIgnoreCase("1")
                            || value.toString().equalsIgnoreCase(TCTextService.TEXTSRV_TRUE_DSP_VALUE)
                            || value.toString().equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE)
                            || value.toString().equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_YE_DSP_VALUE)) {
                        ((LogicalPanel) PropertyRendererComponent.this.propertyRenderer).setValue(true);
                    } else {
                        ((LogicalPanel) PropertyRendererComponent.this.propertyRenderer).setValue(false);
                    }
                } else if (PropertyRendererComponent.this.propertyRenderer instanceof JLabel) {
                    ((JLabel) PropertyRendererComponent.this.propertyRenderer).setText(value.toString());
                } else if (PropertyRendererComponent.this.propertyRenderer instanceof ArrayPropertyRendererComponent) {
                    ((ArrayPropertyRendererComponent) PropertyRendererComponent.this.propertyRenderer)
                            .setUIFValue(value);
                } else if (PropertyRendererComponent.this.propertyRenderer instanceof MultiColumnLOVPopupButton) {
                    ((MultiColumnLOVPopupButton) PropertyRendererComponent.this.propertyRenderer).setText(value.toString());
                }
            }

        });
    }

    /**
     * Refreshes the widget when an event concerns this exact component instance, compared with ==.
     * Arrays.sort reorders the caller's array in place.
     */
    @Override
	public void processComponentEvents(AIFComponentEvent events[]) {
        boolean propChanged = false;
        String changedProperties[] = null;
        String propertyName = getTCProperty().getPropertyName();
        Arrays.sort(events);
        AIFComponentEvent eventArray[] = events;
        int j = events.length;
        for (int i = 0; i < j; i++) {
            AIFComponentEvent evt = eventArray[i];
            if ((TCComponent) evt.getComponent() == this.getTCComponent()) {
                if (evt instanceof AIFInputEvent) {
                    AIFInputEvent inputEvent = (AIFInputEvent) evt;
                    // An input event for this property name updates the widget at once without
                    // re-reading the property, and the loop moves on to the next event.
                    if (inputEvent.getProperty().equals(propertyName))
                        this.setUIFValue(inputEvent.getInputValue(), false);
                } else if (evt instanceof AIFComponentPropertyChangeEvent) {
                    AIFComponentPropertyChangeEvent propertyChangeEvent = (AIFComponentPropertyChangeEvent) evt;
                    // A property-change event counts only if it lists this property name and
                    // isChangedProperty confirms that name.
                    changedProperties = propertyChangeEvent.getChangedProperties();
                    for (int k = 0; changedProperties != null && k < changedProperties.length; k++)
                        if (changedProperties[k].equals(propertyName) && propertyChangeEvent.isChangedProperty(changedProperties[k])) {
                            propChanged = true;
                            break;
                        }
                } else if (evt instanceof AIFComponentChangeEvent) {
                    // A general component change counts as a change to this property.
                    propChanged = true;
                }
                // On the first event that counts, the property is re-fetched by name (the old
                // object is kept if that throws), its display string is pushed to the widget, and
                // the loop stops, so one call refreshes at most once.
                if (propChanged) {
                    TCProperty oldProperty = this.property;
                    try {
                        this.property = getTCComponent().getTCProperty(propertyName);
                    } catch (TCException e) {
                        this.property = oldProperty;
                    }
                    // setUIFValue defers again through Utilities.invokeLater, so the widget
                    // changes on a later pass of the event queue.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            setUIFValue(PropertyRendererComponent.this.property.getUIFValue());
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Returns the display name, falling back to the internal name when the display name is blank,
     * or the empty string when there is no property.
     */
    public String toString() {
        String value = "";
        if (property != null) {
            value = property.getPropertyDisplayName();
            if (value == null || value.trim().length() <= 0) {
                value = property.getPropertyName();
            }
        }
        return value;
    }

    /**
     * True only for a non-null multi-column LOV whose mapped attribute info exists and lists at
     * least one column. Any exception while reading that info yields false.
     */
    public boolean representsMultiColumnLOV(TCComponentListOfValues lov) {
        boolean ret = false;
        if (lov != null && lov.isMultiColumnLOVType()) {
            try {
                MultiColInfo mci = lov.getMappedAttrnamesandQuery();
                if (mci != null) {
                    ret = mci.getColumnNames().length != 0;
                }
            } catch (Exception e) {}
        }
        return ret;
    }

    /**
     * Hyperlink showing a reference target, optionally with a drop-down button whose popup can
     * paste or clear the target; clicking the link opens the target's properties.
     */
    public class ReferenceLink extends JPanel {
        private HyperLink refLink;

        private JButton modifyButton;

        /**
         * Target shown by the link and returned to getEditableValue; null shows the registry
         * noValue text.
         */
        private TCComponent refComp;

        private iPopupMenu popupMenu;

        public ReferenceLink(TCComponent comp, boolean showModify) {
            Registry registry = Registry.getRegistry(this);
            refLink = new HyperLink("");
            modifyButton = new JButton(registry.getImageIcon("downButton.ICON"));
            modifyButton.setMargin(new Insets(0, 0, 0, 0));
            modifyButton.setBorderPainted(false);
            setLayout(new HorizontalLayout());
            add("left.bind", refLink);
            // Without showModify, the button and popup are still built but never added to the
            // panel.
            if (showModify)
                add("right.nobind", modifyButton);
            setRefComp(comp);
            popupMenu = new iPopupMenu();
            JMenuItem clearMenuItem = new JMenuItem(registry.getString("clear.TEXT"), registry.getImageIcon("clear.ICON"));
            clearMenuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    setRefComp(null);
                }
            });
            JMenuItem pasteMenuItem = new JMenuItem(registry.getString("paste.TEXT"), registry.getImageIcon("paste.ICON"));
            pasteMenuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Paste takes the first element of a clipboard Vector in the AIF Vector
                    // flavor. A missing or empty entry changes nothing, and any failure, including
                    // a first element that is not a TCComponent, is swallowed.
                    Transferable transferable = AIFPortal.getClipboard().getContents(this);
                    if (transferable != null)
                        try {
                            Vector<?> transferData = (Vector) transferable.getTransferData(new DataFlavor(
                                    Vector.class, "AIF Vector"));
                            if (transferData != null && transferData.size() > 0)
                                setRefComp((TCComponent) transferData.elementAt(0));
                        } catch (Exception ex) {
                        }
                }
            });
            popupMenu.add(pasteMenuItem);
            popupMenu.add(clearMenuItem);
            modifyButton.addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent event) {
                    Dimension dimension = modifyButton.getSize();
                    Point point = modifyButton.getLocation();
                    // Opens the popup just below the button in the parent's coordinates, at the
                    // button's x and at its y plus its height.
                    int i = point.x;
                    int j = point.y + dimension.height;
                    popupMenu.show(modifyButton.getParent(), i, j);
                }
            });
            refLink.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // With no target, a click does nothing.
                    if (getRefComp() == null)
                        return;
                    // The properties command runs as a queued session operation. The cursor is set
                    // to predefined cursor 3 during the command and back to 0 afterwards, and the
                    // session is set ready even if the command fails, because the exception is
                    // caught and posted.
                    PropertyRendererComponent.this.session.queueOperation(new AbstractAIFOperation() {

                        public void executeOperation() {
                            ReferenceLink.this.setCursor(Cursor.getPredefinedCursor(3));
                            try {
                                PropertiesCommand propertiesCommand = (PropertiesCommand) registry.newInstanceForEx(
                                        "propertiesCommand", new Object[] {
                                                getRefComp(),
                                                getParentFrame(ReferenceLink.this) });
                                propertiesCommand.executeModeless();
                            } catch (Exception ex) {
                                MessageBox.post(ex);
                            }
                            ReferenceLink.this.setCursor(Cursor.getPredefinedCursor(0));
                            PropertyRendererComponent.this.session.setReadyStatus();
                        }
                    });
                }
            });
        }

        public TCComponent getRefComp() {
            return refComp;
        }

        public void setRefComp(TCComponent tccomponent) {
    		// A PropertyUpdate client event for the owning component fires before the new target
    		// is stored, on every call, including the initial one from the constructor.
    		ClientEventDispatcher.fireEventNow( getTCComponent(), "com/teamcenter/rac/PropertyRender/PropertyUpdate");
            refComp = tccomponent;
            if (refComp == null) {
                Registry registry = Registry.getRegistry(this);
                refLink.setText(registry.getString("noValue"));
            } else {
                refLink.setText(refComp.toString());
            }
        }

        public void setIcon(Icon icon) {
            refLink.setIcon(icon);
        }

        public void setToolTipText(String tip) {
            refLink.setToolTipText(tip);
        }
    }

    /**
     * Scrollable text area with a browse button that opens LongTextDialog on the same text area.
     */
    public class LongTextPanel extends JPanel {
        private iTextArea textArea;

        private JScrollPane scrollPane;

        private JButton extraButton;

        public LongTextPanel(iTextArea area) {
            textArea = area;
            scrollPane = new JScrollPane(textArea);
            Registry registry = Registry.getRegistry(this);
            extraButton = new JButton(registry.getImageIcon("browse.ICON"));
            extraButton.setMargin(new Insets(0, 0, 0, 0));
            extraButton.setRequestFocusEnabled(false);
            // The scroll pane takes the remaining width, and the button stays at its natural size
            // at the right.
            setLayout(new HorizontalLayout(0, 0, 0, 0, 0));
            add("unbound.bind.left.top", scrollPane);
            add("right.nobind.left.bottom", extraButton);
            // Each key release fires a PropertyUpdate client event for the owning component.
            textArea.addKeyListener(new KeyListener() {

                @Override
                public void keyTyped(KeyEvent e) {}

                @Override
                public void keyReleased(KeyEvent e) {
                    ClientEventDispatcher.fireEventNow( getTCComponent(), "com/teamcenter/rac/PropertyRender/PropertyUpdate");
                }

                @Override
                public void keyPressed(KeyEvent e) {}
            });
            extraButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    LongTextDialog ltd = null;
                    // The dialog is owned by the current window when that window is a Frame or a
                    // Dialog; for any other window, or none, the button does nothing.
                    Window window = Utilities.getCurrentWindow();
                    if (window instanceof Frame) {
                        ltd = new LongTextDialog((Frame) window, PropertyRendererComponent.this.property,
                                PropertyRendererComponent.this.required, PropertyRendererComponent.this.enabled, textArea);
                    } else if (window instanceof Dialog) {
                        ltd = new LongTextDialog((Dialog) window, PropertyRendererComponent.this.property,
                                PropertyRendererComponent.this.required, PropertyRendererComponent.this.enabled, textArea);
                    }
                    if (ltd != null) {
                        ltd.setVisible(true);
                    }
                }
            });
        }

        /**
         * Reads the wrapped area directly, the same object that is passed to LongTextDialog.
         */
        public String getValue() {
            return textArea.getText();
        }

        public void setValue(String text) {
            textArea.setText(text);
        }
    }

    /**
     * Two radio buttons in one ButtonGroup with true selected at the start, so exactly one is
     * selected and getValue is true only when the true button is.
     */
    public class LogicalPanel extends JPanel implements InterfaceSignalOnClose {
        private JRadioButton trueButton;

        private JRadioButton falseButton;

        public LogicalPanel() {
            setLayout(new HorizontalLayout());
            Registry registry = Registry.getRegistry(this);
            trueButton = new JRadioButton(registry.getString("true.LABEL"), true);
            falseButton = new JRadioButton(registry.getString("false.LABEL"), false);
            // Mouse clicks on either button fire a PropertyUpdate client event; selection made
            // with the keyboard does not pass through this listener.
            MouseAdapter mouseAdapter = new MouseAdapter() {

                public void mouseClicked(MouseEvent event) {
                    ClientEventDispatcher.fireEventNow( getTCComponent(), "com/teamcenter/rac/PropertyRender/PropertyUpdate");
                }
            };
            trueButton.addMouseListener(mouseAdapter);
            falseButton.addMouseListener(mouseAdapter);
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(trueButton);
            buttonGroup.add(falseButton);
            add("left.nobind.left.top", trueButton);
            add("left.nobind.left.top", falseButton);
        }

        public void setValue(boolean checked) {
            if (checked)
                trueButton.setSelected(true);
            else
                falseButton.setSelected(true);
        }

        public boolean getValue() {
            return trueButton.isSelected();
        }

        /**
         * Unregisters the enclosing renderer from the session, as the outer closeSignaled does.
         */
        @Override
        public void closeSignaled() {
            if (session != null) {
            	session.removeAIFComponentEventListener(PropertyRendererComponent.this);
            }
        }
    }

	/**
	 * Removes this renderer from the session listeners added by the constructors; until then,
	 * processComponentEvents keeps receiving events for the component.
	 */
	@Override
	public void closeSignaled() {
        if (session != null) {
        	session.removeAIFComponentEventListener(PropertyRendererComponent.this);
        }
	}
}
