/*
 * Builds one text field per value slot in a panel and keeps them in step with the element's
 * ICSProperty. setProperty copies slots 1 to n into the fields, getProperty writes the trimmed
 * texts back before returning a property built from them, and clear empties them. setMode then
 * decides which fields can be edited.
 */
package com.teamcenter.rac.classification.common.form;

import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.VerticalLayout;

/**
 * The form element of an attribute that references another classification instance: one text
 * field per value slot holding the id of the referenced instance. Laid out vertically for the
 * vertical layout styles and horizontally otherwise; editable in the same modes as the other
 * elements (search and edit), read-only in view mode and for protected values.
 */
public class G4MFormICOElement extends AbstractG4MFormElement
{
    public G4MFormICOElement(G4MForm g4MForm, ICSPropertyDescription iCSPropertyDescription)
    {
        super(g4MForm, iCSPropertyDescription);
        // A length of 0 or less still gives one field.
        int vlaLength = Math.max(1, iCSPropertyDescription.getVLALength());
        String style = iCSPropertyDescription.getLayoutStyle();
        LayoutManager layout = "AFL_OPTION_VerticalWide".equals(style) || "AFL_OPTION_VerticalNarrow".equals(style)
                ? new VerticalLayout(1) : new HorizontalLayout();
        JPanel panel = new JPanel(layout);
        m_compList = new JComponent[vlaLength];
        // The width is the format size clamped to 8..32, so size 40 gives 32 columns and size 5
        // gives 8.
        int columns = Math.max(8, Math.min(32, iCSPropertyDescription.getFormat().getSize()));
        for (int i = 0; i < vlaLength; i++)
        {
            JTextField field = new JTextField(columns);
            m_compList[i] = field;
            panel.add("left.nobind", field);
        }
        m_component = panel;
        // Applying the form's mode last sets the new fields' editability from the start.
        setMode(m_form.getMode());
    }

    @Override
    public void setProperty(ICSProperty property)
    {
        super.setProperty(property);
        for (int i = 0; i < m_compList.length; i++)
        {
            // Slots count from 1 and fields from 0, and a null slot shows as empty.
            String value = property.getValue(i + 1);
            ((JTextField) m_compList[i]).setText(value != null ? value : "");
        }
    }

    @Override
    public ICSProperty getProperty()
    {
        for (int i = 0; i < m_compList.length; i++)
            m_property.setValue(i + 1, ((JTextField) m_compList[i]).getText().trim());
        return new ICSProperty(m_property);
    }

    @Override
    public void clear()
    {
        super.clear();
        for (int i = 0; i < m_compList.length; i++)
            ((JTextField) m_compList[i]).setText("");
    }

    @Override
    public void setMode(int mode)
    {
        super.setMode(mode);
        // Mode 2 locks every field. In modes 4 and 8, a value protected or fixed for the active
        // unit system, or flag 0x800, also locks them, but only when the form has a context.
        boolean readOnly = mode == 2;
        if ((mode == 4 || mode == 8) && m_form.getContext() != null
                && (m_propertyDescription.isProtectedOrFixedDefaultValue(m_form.getContext().getActiveUnitSystem())
                        || (m_propertyDescription.getFlags() & 0x800) != 0))
            readOnly = true;
        // The null check covers a call made before m_compList exists, and in mode 1 only the first
        // field stays editable.
        for (int i = 0; m_compList != null && i < m_compList.length; i++)
            ((JTextField) m_compList[i]).setEditable(!readOnly && !(mode == 1 && i >= 1));
    }
}
