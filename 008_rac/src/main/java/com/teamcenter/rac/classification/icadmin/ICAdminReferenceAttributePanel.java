/*
 * Keeps a check box, a label and a chooser button in step with whatever attribute the owner panel
 * shows at that moment, looking that attribute up again on every call instead of storing it. A
 * user's check enables the button, which opens the reference dialog with this panel as its parent;
 * a user's uncheck clears the reference on the attribute and on screen.
 * updateReferenceAttributeState copies the attribute's state into the controls with the item
 * listener muted, so showing a stored state never writes back to the attribute. The object type
 * and options are read through helpers that handle the dictionary and class attribute types.
 */
package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.classification.icadmin.hierarchy.ICAClassDetails;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.util.MessageBox;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Whether an attribute takes its value from another object (a reference attribute), and from
 * which: a check box, the reference shown as text and a button that opens the dialog to choose
 * it. The attribute is the one its owner panel shows: the dictionary attribute, or the current
 * attribute of a class.
 */
public class ICAdminReferenceAttributePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final ICAdminContext m_adminContext;
    private final InterfaceICAdminUI m_owner;
    private final JCheckBox m_checkBox = new JCheckBox();
    private final JLabel m_label = new JLabel();
    private final JButton m_button = new JButton("...");
    /**
     * When false, the item listener ignores check-box changes, so code can set the box without
     * clearing the reference or touching the button.
     */
    private boolean m_itemStateChangeEventActive = true;

    public ICAdminReferenceAttributePanel(ICAdminContext adminContext, InterfaceICAdminUI owner)
    {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        m_adminContext = adminContext;
        m_owner = owner;
        add(m_checkBox);
        add(m_label);
        add(m_button);
        // Stays disabled until the user checks the box or updateReferenceAttributeState finds a
        // reference on an editable attribute.
        m_button.setEnabled(false);
        m_checkBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Skips changes made while muted, so showing an attribute that is not a reference
                // does not reach clearReference and rewrite it.
                if (!m_itemStateChangeEventActive)
                    return;
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                // The button follows the selection only while the box itself is enabled, so a
                // disabled box never leaves the button active.
                m_button.setEnabled(selected && m_checkBox.isEnabled());
                // Unchecking drops the reference at once, on the label and on the attribute.
                if (!selected)
                    clearReference();
            }
        });
        m_button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openDialog();
            }
        });
    }

    /** The attribute whose reference the panel shows; null when there is none. */
    private ICSAdminHierarchyObject.InterfaceICSAttribute attribute()
    {
        // Class details are asked for their current attribute; for any other owner, the admin
        // object counts only if it is itself an attribute, and otherwise the result is null.
        if (m_owner instanceof ICAClassDetails)
            return ((ICAClassDetails) m_owner).getCurrentAttribute();
        Object object = m_owner.getICSAdminObject();
        return object instanceof ICSAdminHierarchyObject.InterfaceICSAttribute ? (ICSAdminHierarchyObject.InterfaceICSAttribute) object : null;
    }

    /**
     * Only dictionary and class attributes give an object type here; any other implementation
     * yields an empty string.
     */
    private static String refObjectType(ICSAdminHierarchyObject.InterfaceICSAttribute attr)
    {
        if (attr instanceof ICSAdminAttribute)
            return ((ICSAdminAttribute) attr).getRefObjectType();
        if (attr instanceof ICSAdminClassAttribute)
            return ((ICSAdminClassAttribute) attr).getRefObjectType();
        return "";
    }

    /**
     * Same dispatch as refObjectType, for the reference options.
     */
    private static String refOptions(ICSAdminHierarchyObject.InterfaceICSAttribute attr)
    {
        if (attr instanceof ICSAdminAttribute)
            return ((ICSAdminAttribute) attr).getRefOptions();
        if (attr instanceof ICSAdminClassAttribute)
            return ((ICSAdminClassAttribute) attr).getRefOptions();
        return "";
    }

    private void openDialog()
    {
        ICSAdminHierarchyObject.InterfaceICSAttribute attr = attribute();
        ICADictionaryRefAttributeDialog dialog;
        // An existing reference opens the dialog preset with its type, object type and options; no
        // attribute, or no reference, opens it empty.
        if (attr != null && attr.isReferenceAttribute())
            dialog = new ICADictionaryRefAttributeDialog(this, m_adminContext, attr.getRefType(), refObjectType(attr), refOptions(attr));
        else
            dialog = new ICADictionaryRefAttributeDialog(this, m_adminContext);
        dialog.setVisible(true);
    }

    private void clearReference()
    {
        ICSAdminHierarchyObject.InterfaceICSAttribute attr = attribute();
        // The label is cleared first, so the display is emptied even when there is no attribute.
        setReferenceAttributeLabel("", "", "");
        if (attr == null)
            return;
        // If setReference throws, the details are not reset; the error is shown to the user and
        // the box stays unchecked.
        try
        {
            attr.setReference(false);
            attr.setReferenceAttributeDetails("", "", "");
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /** Sets the reference the dialog chose on the attribute and shows it. */
    public void setReferenceAttribute(String refType, String refObjectType, String refOptions)
    {
        ICSAdminHierarchyObject.InterfaceICSAttribute attr = attribute();
        // Without an attribute, only the label changes.
        if (attr != null)
            attr.setReferenceAttributeDetails(refType, refObjectType, refOptions);
        setReferenceAttributeLabel(refType, refObjectType, refOptions);
    }

    /** Shows a reference as "type: object.property"; empty texts clear the display. */
    public void setReferenceAttributeLabel(String refType, String refObjectType, String refOptions)
    {
        if (refType == null || refType.length() == 0)
        {
            m_label.setText("");
            return;
        }
        // Example: type "Item", object type "Part", options "name" give "Item: Part.name"; an
        // empty object type gives "Item.name".
        StringBuilder text = new StringBuilder(refType);
        if (refObjectType != null && refObjectType.length() > 0)
            text.append(": ").append(refObjectType);
        if (refOptions != null && refOptions.length() > 0)
            text.append('.').append(refOptions);
        m_label.setText(text.toString());
    }

    /** Shows the reference of the owner's current attribute; edits allowed when editable. */
    public void updateReferenceAttributeState(boolean editable)
    {
        ICSAdminHierarchyObject.InterfaceICSAttribute attr = attribute();
        boolean isReference = attr != null && attr.isReferenceAttribute();
        // Saves and restores the caller's flag instead of forcing it to true, so a caller that had
        // muted the listener keeps it muted.
        boolean active = m_itemStateChangeEventActive;
        m_itemStateChangeEventActive = false;
        m_checkBox.setSelected(isReference);
        m_itemStateChangeEventActive = active;
        if (isReference)
            setReferenceAttributeLabel(attr.getRefType(), refObjectType(attr), refOptions(attr));
        else
            setReferenceAttributeLabel("", "", "");
        // The button is active only for an editable reference with the box enabled; when editable
        // is false the reference is shown read-only.
        m_button.setEnabled(editable && isReference && m_checkBox.isEnabled());
    }

    public JCheckBox getReferenceAttributeCheckBox()
    {
        return m_checkBox;
    }

    public JLabel getReferenceAttributeLabel()
    {
        return m_label;
    }

    public JButton getReferenceAttributeButton()
    {
        return m_button;
    }

    /**
     * The nearest enclosing Frame, or null while the panel is not inside one.
     */
    public Frame getFrame()
    {
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
    }

    public boolean isItemStateChangeEventActive()
    {
        return m_itemStateChangeEventActive;
    }

    /**
     * Lets callers mute the listener around their own setSelected calls, as
     * updateReferenceAttributeState does internally.
     */
    public void setItemStateChangeEventActive(boolean active)
    {
        m_itemStateChangeEventActive = active;
    }
}
