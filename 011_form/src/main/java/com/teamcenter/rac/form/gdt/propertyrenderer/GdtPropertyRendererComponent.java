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

/**
 * Picks one Swing widget per property, chosen by property type, LOV, reference and enabled state.
 * It also turns that widget's contents back into a value to save.
 */
public class GdtPropertyRendererComponent extends PropertyRendererComponent {

    public GdtPropertyRendererComponent(TCComponent tccomponent, String s) {
        super(tccomponent, s);
    }

    public GdtPropertyRendererComponent(TCComponent tccomponent, String s, boolean flag, boolean flag1) {
        super(tccomponent, s, flag, flag1);
    }

    public GdtPropertyRendererComponent(TCProperty tcproperty) {
        super(tcproperty);
    }

    public GdtPropertyRendererComponent(TCProperty tcproperty, boolean flag, boolean flag1) {
        super(tcproperty, flag, flag1);
    }

    @Override
    protected void buildPropertyRenderer(boolean flag, boolean flag1) {
        // With no property, only a red "?" label is built and no other field is set.
        if (property == null) {
            propertyRenderer = new JLabel("?");
            propertyRenderer.setForeground(Color.red);
            return;
        }

        String s = property.getUIFValue();
        propType = property.getPropertyType();
        // The GDT test runs before the reference, LOV and type checks. A GDT property therefore
        // always gets a GdtPanel, never a list or a link.
        if (GdtPropertyUtil.getInstance((TCSession) session).isGdtProperty(property)) {
            propertyRenderer = new GdtPanel();
            ((GdtPanel) propertyRenderer).setValue(s);
            ((GdtPanel) propertyRenderer).setEnabled(flag1);
            return;
        }

        // Only a single-valued reference sets referenceObject. Arrays and plain values leave the
        // field as it was.
        if (property != null && property.isNotArray() && property.isReferenceType())
            referenceObject = property.getReferenceValue();

        TCComponentListOfValues tccomponentlistofvalues = null;
        // A failed LOV lookup is treated as "no LOV", so the property falls through to a typed
        // field.
        try {
            tccomponentlistofvalues = property.getLOV();
        } catch (Exception exception) {
        }

        if (Debug.isOn("propertyrender"))
            System.out.println("Name=" + property.getPropertyName() + " Value=" + s + " isEnabled=" + property.isEnabled() + "  referenceObject="
                + referenceObject + "  Lov=" + tccomponentlistofvalues);

        // This test comes before the enabled check. Owner group and owner user on a non-form
        // property are always shown as a read-only link with an icon.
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
            // Array editability follows property.isEnabled(), not flag1.
            propertyRenderer = new ArrayPropertyRendererComponent(property, flag, property.isEnabled());
        } else if (property.isEnabled() && !(component instanceof TCComponentReleaseStatus)) {
            if (tccomponentlistofvalues != null) {
                propertyRenderer = new LOVUIComponent(tccomponentlistofvalues, s, -1, flag);
                // flag1 can only disable the widget here. It never turns on one the widget
                // disabled itself.
                if (!flag1)
                    propertyRenderer.setEnabled(flag1);
                // A reference property with an LOV also gets a link to the current object beside
                // the list.
                if (referenceObject != null)
                    additionalPropertyRenderer = new ReferenceLink(referenceObject, false);
            } else {
                FilterDocument filterdocument;
                switch (propType) {
                    case 8:
                        // A non-positive limit becomes 32. Up to 60 characters gives a one-line
                        // field. Up to 2500 gives a wrapped area, and anything longer goes in a
                        // LongTextPanel. For example, 100 gives an area and 4000 gives a
                        // LongTextPanel.
                        int j = property.getDescriptor().getMaxStringLength();
                        if (j <= 0)
                            j = 32;
                        filterdocument = new FilterDocument(j, TCSession.getServerEncodingName(component.getSession()));
                        if (j <= 60) {
                            propertyRenderer = new iTextField(filterdocument, s, 20, j, flag, null);
                        } else {
                            iTextArea itextarea = new iTextArea(filterdocument, s, 3, 30, j, flag, null);
                            itextarea.setLineWrap(true);
                            itextarea.setWrapStyleWord(true);
                            itextarea.setBorder(new EtchedBorder());
                            if (j <= 2500)
                                propertyRenderer = itextarea;
                            else
                                propertyRenderer = new LongTextPanel(itextarea);
                        }
                        break;

                    case 12:
                        // This type defaults to 1950 characters and never uses LongTextPanel,
                        // whatever the limit.
                        int i = property.getDescriptor().getMaxStringLength();
                        if (i <= 0) {
                            i = 1950;
                        } else {
                            if (Debug.isOn("PROP_note"))
                                Debug.println("Max PROP_note length is " + i);
                        }
                        FilterDocument filterdocument1 = new FilterDocument(i, TCSession.getServerEncodingName(component.getSession()));
                        if (i <= 60) {
                            propertyRenderer = new iTextField(filterdocument1, s, 20, i, flag, null);
                        } else {
                            propertyRenderer = new iTextArea(filterdocument1, s, 3, 30, i, flag, null);
                            ((iTextArea) propertyRenderer).setLineWrap(true);
                            ((iTextArea) propertyRenderer).setWrapStyleWord(true);
                            ((iTextArea) propertyRenderer).setBorder(new EtchedBorder());
                        }
                        break;

                    case 3:
                    case 4:
                        // The filter limits characters only: digits, '.', 'e', 'E' and a minus
                        // sign, with no length cap. It does not check the number's form.
                        filterdocument = new FilterDocument(-1, TCSession.getServerEncodingName(component.getSession()));
                        filterdocument.setAcceptedChars("0123456789.eE");
                        filterdocument.setNegativeAccepted(true);
                        propertyRenderer = new iTextField(filterdocument, s, 20, -1, flag, null);
                        break;

                    case 5:
                    case 7:
                        filterdocument = new FilterDocument(-1, TCSession.getServerEncodingName(component.getSession()));
                        int k = propType != 5 ? 1 : 0;
                        // Both strings hold the same ten digits, so types 5 and 7 accept the same
                        // characters.
                        String s2 = k == 0 ? "9876543210" : "1023456789";
                        filterdocument.setAcceptedChars(s2);
                        propertyRenderer = new iTextField(filterdocument, s, 20, -1, flag, null);
                        break;

                    case 6:
                        propertyRenderer = new LogicalPanel();
                        boolean flag2 = false;
                        // If the stored value cannot be read, the panel shows false.
                        try {
                            flag2 = property.getLogicalValue();
                        } catch (TCException tcexception) {
                        }
                        ((LogicalPanel) propertyRenderer).setValue(flag2);
                        break;

                    case 2:
                        TCDateFormat tcdateformat = new TCDateFormat(property.getTCComponent().getSession());
                        propertyRenderer = new DateButton(tcdateformat);
                        Date date = property.getDateValue();
                        // When there is no date, the raw UIF text is shown so the button is not
                        // left blank.
                        if (flag)
                            ((DateButton) propertyRenderer).setMandatory(true);
                        ((DateButton) propertyRenderer).setDate(date);
                        if (date == null)
                            ((DateButton) propertyRenderer).setText(s);
                        break;

                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 14:
                        // Reference types get a link built with true as its third argument. The
                        // read-only paths below pass false.
                        propertyRenderer = new ReferenceLink(referenceObject, true);
                        break;

                    default:
                        // Unknown types fall back to a 32-character text field.
                        FilterDocument filterdocument2 = new FilterDocument(32, TCSession.getServerEncodingName(component.getSession()));
                        propertyRenderer = new iTextField(filterdocument2, s, 20, 32, flag, null);
                        break;
                }
                if (!flag1)
                    propertyRenderer.setEnabled(flag1);
            }
        } else {
            // A single space is used so the label keeps a text line's height.
            if (s == null || s.length() == 0)
                s = new String(" ");
            if (referenceObject != null) {
                propertyRenderer = new ReferenceLink(referenceObject, false);
            } else {
                int l = property.getDescriptor().getMaxStringLength();
                // Read-only text over 2500 characters goes in a non-editable LongTextPanel.
                // Shorter text becomes a plain label.
                if (l > 2500) {
                    FilterDocument filterdocument3 = new FilterDocument(l, TCSession.getServerEncodingName(component.getSession()));
                    iTextArea itextarea1 = new iTextArea(filterdocument3, s, 3, 30, l, flag, null);
                    itextarea1.setLineWrap(true);
                    itextarea1.setWrapStyleWord(true);
                    itextarea1.setBorder(new EtchedBorder());
                    itextarea1.setEditable(false);
                    propertyRenderer = new LongTextPanel(itextarea1);
                } else {
                    if (flag) {
                        propertyRenderer = new JLabel(s) {

                            @Override
                            public void paint(Graphics g) {
                                // The required marker is painted after the label, so it sits on
                                // top of the text.
                                super.paint(g);
                                Painter.paintIsRequired(this, g);
                            }
                        };
                    } else {
                        propertyRenderer = new JLabel(s);
                    }
                }
            }
        }
    }

    @Override
    public Object getEditableValue(boolean flag) {
        if (Debug.isOn("propertyrender"))
            System.out.print("---getEditableValue() for " + property.getPropertyName() + ": ");
        if (propertyRenderer == null)
            return null;
        Object obj = null;
        if (propertyRenderer instanceof JTextField) {
            obj = ((JTextField) propertyRenderer).getText();
            if (Debug.isOn("propertyrender"))
                System.out.println("(JTextField) ^^^" + obj + "^^^");
        } else if (propertyRenderer instanceof JTextArea) {
            obj = ((JTextArea) propertyRenderer).getText();
            if (Debug.isOn("propertyrender"))
                System.out.println("(JTextArea) ^^^" + obj + "^^^");
        } else if (propertyRenderer instanceof LongTextPanel) {
            obj = ((LongTextPanel) propertyRenderer).getValue();
            if (Debug.isOn("propertyrender"))
                System.out.println("(LongTextPanel) ^^^" + obj + "^^^");
        } else if (propertyRenderer instanceof DateButton) {
            obj = ((DateButton) propertyRenderer).getDate();
            if (Debug.isOn("propertyrender"))
                System.out.println("(DateButton) ^^^" + obj + "^^^");
            if (flag) {
                Date date = property.getDateValue();
                // Both empty or an equal date gives null. A new date is returned as is. A cleared
                // date returns "" so the caller sees the removal.
                if (obj == null && date == null)
                    return null;
                if (obj != null) {
                    if (((Date) obj).equals(date))
                        return null;
                    return obj;
                } else {
                    return new String("");
                }
            }
        } else if (propertyRenderer instanceof LOVUIComponent) {
            obj = ((LOVUIComponent) propertyRenderer).getValue();
            if (Debug.isOn("propertyrender"))
                System.out.println("(LOVUIComponent) ^^^" + obj + "^^^");
            // If no list entry matches, the typed text is used instead.
            if (obj == null)
                obj = ((LOVUIComponent) propertyRenderer).getText();
        } else if (propertyRenderer instanceof ArrayPropertyRendererComponent) {
            // Returns Boolean true as a "modified" marker, not the array values. Without flag it
            // is always true.
            if (flag) {
                boolean flag1 = ((ArrayPropertyRendererComponent) propertyRenderer).isValueModified();
                obj = flag1 ? new Boolean(flag1) : null;
            } else {
                obj = new Boolean(true);
            }
            if (Debug.isOn("propertyrender"))
                System.out.println("(ArrayPropertyRendererComponent) ^^^" + obj + "^^^");
            return obj;
        } else if (propertyRenderer instanceof LogicalPanel) {
            boolean flag2 = ((LogicalPanel) propertyRenderer).getValue();
            obj = new Boolean(flag2);
            if (Debug.isOn("propertyrender"))
                System.out.println("(LogicalPanel) ^^^" + obj + "^^^");
            if (flag) {
                boolean flag3 = false;
                try {
                    // A failed read counts as false, so a false panel value then reads as
                    // unchanged.
                    flag3 = property.getLogicalValue();
                } catch (TCException tcexception) {
                }
                if (flag2 == flag3) {
                    if (Debug.isOn("propertyrender"))
                        System.out.println("   getEditableValue(): no changes, return null");
                    return null;
                }
                return obj;
            }
        } else if (propertyRenderer instanceof ReferenceLink) {
            obj = ((ReferenceLink) propertyRenderer).getRefComp();
            if (Debug.isOn("propertyrender"))
                System.out.println("(ReferenceLink) ^^^" + obj + "^^^");
            // An empty link yields "" rather than null, so a cleared reference can differ from the
            // stored one.
            if (obj == null)
                obj = "";
        } else if (propertyRenderer instanceof GdtPanel) {
            obj = ((GdtPanel) propertyRenderer).getValue();
        }
        if (!flag || property == null)
            return obj;
        // The comparison is by string. For references it uses the referenced object's toString().
        // For example, a field holding "abc" against a stored "abc" returns null.
        String s = property.getUIFValue();
        if (obj instanceof TCComponent && property.isReferenceType()) {
            TCComponent tccomponent = property.getReferenceValue();
            if (tccomponent != null)
                s = tccomponent.toString();
        }
        // A null widget value, such as from a plain label, always reads as unchanged.
        if (obj != null && !obj.toString().equals(s))
            return obj;
        if (Debug.isOn("propertyrender"))
            System.out.println("   getEditableValue(): no changes, return null");
        return null;
    }

    @Override
    public void setUIFValue(Object obj) {
        if (propertyRenderer == null)
            return;
        if (obj == null)
            return;
        if (propertyRenderer instanceof JTextField) {
            ((JTextField) propertyRenderer).setText(obj.toString());
        } else if (propertyRenderer instanceof JTextArea) {
            ((JTextArea) propertyRenderer).setText(obj.toString());
        } else if (propertyRenderer instanceof LongTextPanel) {
            ((LongTextPanel) propertyRenderer).setValue(obj.toString());
        } else if (propertyRenderer instanceof LOVUIComponent) {
            ((LOVUIComponent) propertyRenderer).setText(obj.toString());
        } else if (propertyRenderer instanceof DateButton) {
            // Only String and Date values are applied to a date button. Other types leave it
            // unchanged.
            if (obj instanceof String)
                ((DateButton) propertyRenderer).setDate((String) obj);
            else if (obj instanceof Date)
                ((DateButton) propertyRenderer).setDate((Date) obj);
        } else if (propertyRenderer instanceof LogicalPanel) {
            // "true", "y" and "1" match in any case. Anything else sets false, so "Yes" gives
            // false.
            if (obj.toString().equalsIgnoreCase("true") || obj.toString().equalsIgnoreCase("y") || obj.toString().equalsIgnoreCase("1"))
                ((LogicalPanel) propertyRenderer).setValue(true);
            else
                ((LogicalPanel) propertyRenderer).setValue(false);
        } else if (propertyRenderer instanceof JLabel) {
            ((JLabel) propertyRenderer).setText(obj.toString());
        } else if (propertyRenderer instanceof GdtPanel) {
            ((GdtPanel) propertyRenderer).setValue(obj.toString());
        }
    }
}
