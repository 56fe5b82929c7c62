/*
 * Builds, fills and reads back the Swing widget that shows or edits one Teamcenter property.
 * buildPropertyRenderer picks a widget and stores it in the inherited propertyRenderer field. It
 * builds a GdtPanel for properties that GdtPropertyUtil reports as GDT. Otherwise it builds an LOV
 * component, a typed text, number, date or logical widget, a reference link, an array editor or a
 * read-only label, depending on the property and whether it is enabled. getEditableValue and
 * setUIFValue both branch on the runtime class of that same widget, so they rely on the build
 * having run, and any new widget kind needs a branch in each.
 */
package com.teamcenter.rac.form.gdt.propertyrenderer;

import com.teamcenter.rac.common.lov.LOVUIComponent;
import com.teamcenter.rac.common.propertyrenderer.ArrayPropertyRendererComponent;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.form.GdtPropertyUtil;
import com.teamcenter.rac.form.gdt.GdtPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.DateButton;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class GdtPropertyRendererComponent extends PropertyRendererComponent {

    public GdtPropertyRendererComponent(TCComponent tccomponent, String propertyName) {
        super(tccomponent, propertyName);
    }

    public GdtPropertyRendererComponent(TCComponent tccomponent, String propertyName, boolean mandatory, boolean editable) {
        super(tccomponent, propertyName, mandatory, editable);
    }

    public GdtPropertyRendererComponent(TCProperty tcproperty) {
        super(tcproperty);
    }

    public GdtPropertyRendererComponent(TCProperty tcproperty, boolean mandatory, boolean editable) {
        super(tcproperty, mandatory, editable);
    }

    @Override
    protected void buildPropertyRenderer(boolean mandatory, boolean editable) {
        // A missing property still gets a widget, a red "?" label, so callers never see a null
        // renderer after a build.
        if (property == null) {
            propertyRenderer = new JLabel("?");
            propertyRenderer.setForeground(Color.red);
            return;
        }

        String value = property.getUIFValue();
        propType = property.getPropertyType();
        // The GDT check comes before every other case, so GDT properties never get LOV, reference
        // or array handling.
        if (GdtPropertyUtil.getInstance((TCSession) session).isGdtProperty(property)) {
            propertyRenderer = new GdtPanel();
            ((GdtPanel) propertyRenderer).setValue(value);
            ((GdtPanel) propertyRenderer).setEnabled(editable);
            return;
        }

        // The reference is read only for single-valued reference properties. Later branches use it
        // to choose link widgets.
        if (property != null && property.isNotArray() && property.isReferenceType())
            referenceObject = property.getReferenceValue();

        TCComponentListOfValues tccomponentlistofvalues = null;
        // Any failure while fetching the LOV is swallowed and treated the same as having no LOV.
        try {
            tccomponentlistofvalues = property.getLOV();
        } catch (Exception exception) {
        }

        if (Debug.isOn("propertyrender"))
            System.out.println("Name=" + property.getPropertyName() + " Value=" + value + " isEnabled=" + property.isEnabled() + "  referenceObject="
                + referenceObject + "  Lov=" + tccomponentlistofvalues);

        // Owning group and owning user on a non-form property always become a read-only link, with
        // an icon chosen by the name, even when the property is enabled.
        if (referenceObject != null && !(property instanceof TCFormProperty) && (property.getPropertyName().equals("owning_group") || property.getPropertyName()
                .equals("owning_user"))) {
            propertyRenderer = new ReferenceLink(referenceObject, false);
            Registry registry = Registry.getRegistry("com.teamcenter.rac.common.propertyrenderer.propertyrenderer");
            if (property.getPropertyName().equals("owning_group"))
                ((ReferenceLink) propertyRenderer).setIcon(registry.getImageIcon("Group.ICON"));
            else
                ((ReferenceLink) propertyRenderer).setIcon(registry.getImageIcon("User.ICON"));
            ((ReferenceLink) propertyRenderer).setToolTipText(registry.getString("owningGroupUser.TIP"));
        } else if (property.getPropertyDescriptor().isArray()) {
            // Array editability follows property.isEnabled(), not editable.
            propertyRenderer = new ArrayPropertyRendererComponent(property, mandatory, property.isEnabled());
        } else if (property.isEnabled() && !(component instanceof TCComponentReleaseStatus)) {
            if (tccomponentlistofvalues != null) {
                propertyRenderer = new LOVUIComponent(tccomponentlistofvalues, value, -1, mandatory);
                // editable can only disable the widget here. It never turns on one the widget
                // disabled itself.
                if (!editable)
                    propertyRenderer.setEnabled(editable);
                // A reference property that has an LOV also gets a secondary link to the
                // referenced object.
                if (referenceObject != null)
                    additionalPropertyRenderer = new ReferenceLink(referenceObject, false);
            } else {
                FilterDocument filterdocument;
                switch (propType) {
                    case 8:
                        int maxLength = property.getDescriptor().getMaxStringLength();
                        // The length decides the widget. A missing limit (0) becomes 32, which
                        // gives a 20-column text field. A limit of 100 gives a wrapping 3x30 text
                        // area. A limit of 3000 wraps that area in a LongTextPanel.
                        if (maxLength <= 0)
                            maxLength = 32;
                        filterdocument = new FilterDocument(maxLength, TCSession.getServerEncodingName(component.getSession()));
                        if (maxLength <= 60) {
                            propertyRenderer = new iTextField(filterdocument, value, 20, maxLength, mandatory, null);
                        } else {
                            iTextArea itextarea = new iTextArea(filterdocument, value, 3, 30, maxLength, mandatory, null);
                            itextarea.setLineWrap(true);
                            itextarea.setWrapStyleWord(true);
                            itextarea.setBorder(new EtchedBorder());
                            if (maxLength <= 2500)
                                propertyRenderer = itextarea;
                            else
                                propertyRenderer = new LongTextPanel(itextarea);
                        }
                        break;

                    case 12:
                        int noteMaxLength = property.getDescriptor().getMaxStringLength();
                        // A missing limit here falls back to 1950, so such a property gets a text
                        // area rather than a field.
                        if (noteMaxLength <= 0) {
                            noteMaxLength = 1950;
                        } else {
                            if (Debug.isOn("PROP_note"))
                                Debug.println("Max PROP_note length is " + noteMaxLength);
                        }
                        FilterDocument filterdocument1 = new FilterDocument(noteMaxLength, TCSession.getServerEncodingName(component.getSession()));
                        if (noteMaxLength <= 60) {
                            propertyRenderer = new iTextField(filterdocument1, value, 20, noteMaxLength, mandatory, null);
                        } else {
                            propertyRenderer = new iTextArea(filterdocument1, value, 3, 30, noteMaxLength, mandatory, null);
                            ((iTextArea) propertyRenderer).setLineWrap(true);
                            ((iTextArea) propertyRenderer).setWrapStyleWord(true);
                            ((iTextArea) propertyRenderer).setBorder(new EtchedBorder());
                        }
                        break;

                    case 3:
                    case 4:
                        filterdocument = new FilterDocument(-1, TCSession.getServerEncodingName(component.getSession()));
                        // Digits, a decimal point and an exponent letter are accepted, and a minus
                        // sign is enabled. The length is unlimited (-1).
                        filterdocument.setAcceptedChars("0123456789.eE");
                        filterdocument.setNegativeAccepted(true);
                        propertyRenderer = new iTextField(filterdocument, value, 20, -1, mandatory, null);
                        break;

                    case 5:
                    case 7:
                        filterdocument = new FilterDocument(-1, TCSession.getServerEncodingName(component.getSession()));
                        int k = propType != 5 ? 1 : 0;
                        String acceptedChars = k == 0 ? "9876543210" : "1023456789";
                        // Only digits are accepted. Unlike cases 3 and 4, no minus sign, decimal
                        // point or exponent is enabled.
                        filterdocument.setAcceptedChars(acceptedChars);
                        propertyRenderer = new iTextField(filterdocument, value, 20, -1, mandatory, null);
                        break;

                    case 6:
                        propertyRenderer = new LogicalPanel();
                        boolean logicalValue = false;
                        // If the stored logical value cannot be read, the panel starts as false.
                        try {
                            logicalValue = property.getLogicalValue();
                        } catch (TCException tcexception) {
                        }
                        ((LogicalPanel) propertyRenderer).setValue(logicalValue);
                        break;

                    case 2:
                        TCDateFormat tcdateformat = new TCDateFormat(property.getTCComponent().getSession());
                        propertyRenderer = new DateButton(tcdateformat);
                        Date date = property.getDateValue();
                        if (mandatory)
                            ((DateButton) propertyRenderer).setMandatory(true);
                        ((DateButton) propertyRenderer).setDate(date);
                        // With no Date to show, the button displays the property's UI text
                        // instead.
                        if (date == null)
                            ((DateButton) propertyRenderer).setText(value);
                        break;

                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 14:
                        // Unlike the read-only links elsewhere, this link is created with true.
                        // Its reference may be null, because referenceObject is set only for
                        // single-valued references.
                        propertyRenderer = new ReferenceLink(referenceObject, true);
                        break;

                    default:
                        // Any other type gets a plain text field capped at 32 characters.
                        FilterDocument filterdocument2 = new FilterDocument(32, TCSession.getServerEncodingName(component.getSession()));
                        propertyRenderer = new iTextField(filterdocument2, value, 20, 32, mandatory, null);
                        break;
                }
                // As in the LOV branch, editable can only disable the widget that was just built.
                if (!editable)
                    propertyRenderer.setEnabled(editable);
            }
        } else {
            // An empty value is replaced with a single space before it reaches a link or label.
            if (value == null || value.length() == 0)
                value = new String(" ");
            if (referenceObject != null) {
                propertyRenderer = new ReferenceLink(referenceObject, false);
            } else {
                int maxLength = property.getDescriptor().getMaxStringLength();
                // Read-only text over 2500 characters is shown in a non-editable wrapping area
                // inside a LongTextPanel. Shorter values become a plain label.
                if (maxLength > 2500) {
                    FilterDocument filterdocument3 = new FilterDocument(maxLength, TCSession.getServerEncodingName(component.getSession()));
                    iTextArea itextarea1 = new iTextArea(filterdocument3, value, 3, 30, maxLength, mandatory, null);
                    itextarea1.setLineWrap(true);
                    itextarea1.setWrapStyleWord(true);
                    itextarea1.setBorder(new EtchedBorder());
                    itextarea1.setEditable(false);
                    propertyRenderer = new LongTextPanel(itextarea1);
                } else {
                    if (mandatory) {
                        // After the normal paint, the required-field marker is drawn over the
                        // label.
                        propertyRenderer = new JLabel(value) {

                            @Override
                            public void paint(Graphics g) {
                                super.paint(g);
                                Painter.paintIsRequired(this, g);
                            }
                        };
                    } else {
                        propertyRenderer = new JLabel(value);
                    }
                }
            }
        }
    }

    @Override
    public Object getEditableValue(boolean changedOnly) {
        if (Debug.isOn("propertyrender"))
            System.out.print("---getEditableValue() for " + property.getPropertyName() + ": ");
        // Before any build there is no widget, so null is returned.
        if (propertyRenderer == null)
            return null;
        Object value = null;
        if (propertyRenderer instanceof JTextField) {
            value = ((JTextField) propertyRenderer).getText();
            if (Debug.isOn("propertyrender"))
                System.out.println("(JTextField) ^^^" + value + "^^^");
        } else if (propertyRenderer instanceof JTextArea) {
            value = ((JTextArea) propertyRenderer).getText();
            if (Debug.isOn("propertyrender"))
                System.out.println("(JTextArea) ^^^" + value + "^^^");
        } else if (propertyRenderer instanceof LongTextPanel) {
            value = ((LongTextPanel) propertyRenderer).getValue();
            if (Debug.isOn("propertyrender"))
                System.out.println("(LongTextPanel) ^^^" + value + "^^^");
        } else if (propertyRenderer instanceof DateButton) {
            value = ((DateButton) propertyRenderer).getDate();
            if (Debug.isOn("propertyrender"))
                System.out.println("(DateButton) ^^^" + value + "^^^");
            // Dates are compared as Date objects and return early. Both empty gives null. An
            // unchanged date gives null. A date the user cleared returns an empty String, not
            // null, so the caller still sees a change.
            if (changedOnly) {
                Date date = property.getDateValue();
                if (value == null && date == null)
                    return null;
                if (value != null) {
                    if (((Date) value).equals(date))
                        return null;
                    return value;
                } else {
                    return new String("");
                }
            }
        } else if (propertyRenderer instanceof LOVUIComponent) {
            value = ((LOVUIComponent) propertyRenderer).getValue();
            if (Debug.isOn("propertyrender"))
                System.out.println("(LOVUIComponent) ^^^" + value + "^^^");
            // When the LOV has no selected value, the typed text is used instead.
            if (value == null)
                value = ((LOVUIComponent) propertyRenderer).getText();
        } else if (propertyRenderer instanceof ArrayPropertyRendererComponent) {
            // Returns Boolean true as a "modified" marker, not the array values. Without changedOnly it
            // is always true.
            if (changedOnly) {
                boolean modified = ((ArrayPropertyRendererComponent) propertyRenderer).isValueModified();
                value = modified ? new Boolean(modified) : null;
            } else {
                value = new Boolean(true);
            }
            if (Debug.isOn("propertyrender"))
                System.out.println("(ArrayPropertyRendererComponent) ^^^" + value + "^^^");
            return value;
        } else if (propertyRenderer instanceof LogicalPanel) {
            boolean panelLogical = ((LogicalPanel) propertyRenderer).getValue();
            value = new Boolean(panelLogical);
            if (Debug.isOn("propertyrender"))
                System.out.println("(LogicalPanel) ^^^" + value + "^^^");
            // The check compares the panel's value with the stored one, read as false if that read
            // fails. Stored false and panel false give null; stored false and panel true give
            // Boolean true.
            if (changedOnly) {
                boolean storedLogical = false;
                try {
                    storedLogical = property.getLogicalValue();
                } catch (TCException tcexception) {
                }
                if (panelLogical == storedLogical) {
                    if (Debug.isOn("propertyrender"))
                        System.out.println("   getEditableValue(): no changes, return null");
                    return null;
                }
                return value;
            }
        } else if (propertyRenderer instanceof ReferenceLink) {
            value = ((ReferenceLink) propertyRenderer).getRefComp();
            if (Debug.isOn("propertyrender"))
                System.out.println("(ReferenceLink) ^^^" + value + "^^^");
            // A link with no referenced component reports an empty String, so in changedOnly mode
            // it differs from any non-empty stored value.
            if (value == null)
                value = "";
        } else if (propertyRenderer instanceof GdtPanel) {
            value = ((GdtPanel) propertyRenderer).getValue();
        }
        // Outside changedOnly mode the raw widget value is returned. A read-only label matches no
        // branch, so it yields null in both modes.
        if (!changedOnly || property == null)
            return value;
        // All other widgets are compared as strings against the stored UI value. For example,
        // field text "abc" against stored "abc" returns null, while "abd" is returned.
        String storedValue = property.getUIFValue();
        // For a chosen component on a reference property, the comparison uses the referenced
        // object's toString rather than the UI value.
        if (value instanceof TCComponent && property.isReferenceType()) {
            TCComponent tccomponent = property.getReferenceValue();
            if (tccomponent != null)
                storedValue = tccomponent.toString();
        }
        if (value != null && !value.toString().equals(storedValue))
            return value;
        if (Debug.isOn("propertyrender"))
            System.out.println("   getEditableValue(): no changes, return null");
        return null;
    }

    @Override
    public void setUIFValue(Object value) {
        // Null values and an unbuilt widget are ignored, so the widget keeps its current content.
        if (propertyRenderer == null)
            return;
        if (value == null)
            return;
        if (propertyRenderer instanceof JTextField) {
            ((JTextField) propertyRenderer).setText(value.toString());
        } else if (propertyRenderer instanceof JTextArea) {
            ((JTextArea) propertyRenderer).setText(value.toString());
        } else if (propertyRenderer instanceof LongTextPanel) {
            ((LongTextPanel) propertyRenderer).setValue(value.toString());
        } else if (propertyRenderer instanceof LOVUIComponent) {
            ((LOVUIComponent) propertyRenderer).setText(value.toString());
        } else if (propertyRenderer instanceof DateButton) {
            // Only String and Date values reach a date button. Other types leave it unchanged.
            if (value instanceof String)
                ((DateButton) propertyRenderer).setDate((String) value);
            else if (value instanceof Date)
                ((DateButton) propertyRenderer).setDate((Date) value);
        } else if (propertyRenderer instanceof LogicalPanel) {
            // Only "true", "y" or "1", in any case, set the panel to true. Any other text, such as
            // "Yes", sets it to false.
            if (value.toString().equalsIgnoreCase("true") || value.toString().equalsIgnoreCase("y") || value.toString().equalsIgnoreCase("1"))
                ((LogicalPanel) propertyRenderer).setValue(true);
            else
                ((LogicalPanel) propertyRenderer).setValue(false);
        } else if (propertyRenderer instanceof JLabel) {
            ((JLabel) propertyRenderer).setText(value.toString());
        } else if (propertyRenderer instanceof GdtPanel) {
            ((GdtPanel) propertyRenderer).setValue(value.toString());
        }
    }
}
