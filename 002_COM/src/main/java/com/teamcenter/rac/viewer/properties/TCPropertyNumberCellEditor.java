package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.viewer.utils.ControlDecorators;

import org.eclipse.swt.widgets.Composite;

/**
 * A text cell editor whose input is restricted to numeric values.
 */
public class TCPropertyNumberCellEditor extends TCPropertyTextCellEditor
{

    /**
     * Creates a new instance of the object.
     */
    public TCPropertyNumberCellEditor()
    {
    }

    /**
     * Creates a new instance of the object.
     *
     * @param parent
     */
    public TCPropertyNumberCellEditor(Composite parent)
    {
        super(parent);
    }

    /**
     * Creates a new instance of the object.
     *
     * @param parent
     * @param style
     */
    public TCPropertyNumberCellEditor(Composite parent, int style)
    {
        super(parent, style);
    }

    /**
     * Replaces the parent's encoding restriction with integer-only input for the given type. The
     * parent version is not called. Needs the text control, so the editor must already have a
     * parent.
     */
    @Override
    public void setPropertyType(int type)
    {
        ControlDecorators.restrictValuesToInteger(text, type, null);
    }
}
