package com.teamcenter.rac.common.lov.view;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

/**
 * A list of values widget (Swing or SWT): the value chosen, setting it, and saving it into a
 * property.
 */
public interface ILOVDisplayer
{
    Object getSelectedValue();

    String getSelectedDisplayValue();

    void setSelectedValue(Object value);

    void setSelectedValue(Object value, Object displayValue);

    void setSelectedValue(TCProperty property);

    void setDefaultValue(Object value);

    void clearSelection();

    boolean isPropertyModified(TCProperty property);

    TCProperty getPropertyToSave(TCProperty property);

    void setPropertyData(TCComponent component, TCPropertyDescriptor descriptor);

    void setOperationName(String operationName);

    void setMultipleSelectionDelimiter(String delimiter);

    void setLengthLimit(int lengthLimit);
}
