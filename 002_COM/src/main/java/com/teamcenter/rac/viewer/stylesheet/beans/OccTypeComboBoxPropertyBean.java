package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.controls.OccTypeComboBox;
import com.teamcenter.rac.common.create.DisplayTypeInfo;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * LOV combo-box editor for occurrence types. The value edited is the combo text.
 */
public class OccTypeComboBoxPropertyBean extends LOVComboBoxPropertyBean
{
    public OccTypeComboBoxPropertyBean(OccTypeComboBox occTypeCombo)
    {
        super(occTypeCombo);
    }

    /**
     * OCC Type model property editor with combo-box lov.
     * 
     * @param toolkit Forms toolkit
     * @param parent parent composite
     * @param isVertical layout direction
     * @param config general configuration options
     */
    public OccTypeComboBoxPropertyBean(final FormToolkit toolkit, final Composite parent, final boolean isVertical, final Map config)
    {
        // The config entry "name" is cast to String. A null config or a missing key passes null.
        super(new OccTypeComboBox(parent, SWT.BORDER, (config == null) ? null : (String)config.get("name")));
    }

    /**
     * @param displayedValues the values to display in the owner component
     */
    public void setDisplayedValues(DisplayTypeInfo[] displayedValues)
    {
        ((OccTypeComboBox)lovComboBox).setDisplayedValues(displayedValues);
    }

    @Override
    public Object getEditableValue()
    {
        // Returns the raw text of the field, which can be any typed text. Returns null only when
        // there is no combo.
        String value = null;
        if(lovComboBox != null)
        {
            value = lovComboBox.getTextField().getText();
        }

        return value;
    }
}
