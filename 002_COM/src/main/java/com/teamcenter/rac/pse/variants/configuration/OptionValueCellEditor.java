package com.teamcenter.rac.pse.variants.configuration;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Edits the value of an option in the variant rule table with a drop-down of its values (one
 * value). The choice is made on the option's value models themselves; the editor's value is the
 * option.
 */
public class OptionValueCellEditor extends CellEditor
{
    private OptionValueComboBox m_comboBox;

    private VariantOptionModel m_option;

    public OptionValueCellEditor(Composite parent, VariantOptionModel option)
    {
        super(parent, SWT.NONE);
        m_option = option;
        m_comboBox.setInput(option);
    }

    /** The drop-down of the editor (one value, or several in the multi-value editor). */
    protected OptionValueComboBox createComboBox(Composite parent)
    {
        return new OptionValueComboBox(parent);
    }

    @Override
    protected Control createControl(Composite parent)
    {
        m_comboBox = createComboBox(parent);
        m_comboBox.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                OptionValueCellEditor.this.focusLost();
            }
        });
        return m_comboBox;
    }

    @Override
    protected Object doGetValue()
    {
        return m_option;
    }

    @Override
    protected void doSetFocus()
    {
        if (m_comboBox != null && !m_comboBox.isDisposed())
        {
            m_comboBox.setFocus();
        }
    }

    @Override
    protected void doSetValue(Object value)
    {
        if (value instanceof VariantOptionModel)
        {
            m_option = (VariantOptionModel) value;
            m_comboBox.setInput(m_option);
        }
    }

    protected OptionValueComboBox getComboBox()
    {
        return m_comboBox;
    }
}
