/*
 * Edits a logical property without any visible control: each activation moves the stored value
 * through the cycle null, TRUE, FALSE and fires an apply at once, so a single activation commits
 * the change. doSetValue unwraps a TCProperty into its logical value. activate can also start from
 * a TCProperty and resolves it first. Activation events of type 5 are dropped so they do not
 * advance the cycle.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TCPropertyLogicalCellEditor extends CellEditor
{

    /**
     * Holds a Boolean, null, or whatever non-property object doSetValue received; it starts as
     * FALSE.
     */
    private Object value;
    private static final int defaultStyle = SWT.NONE;

    /**
     * Constructor for TCPropertyLogicalCellEditor with the default style.
     */
    public TCPropertyLogicalCellEditor()
    {
        value = Boolean.FALSE;
        setStyle(defaultStyle);
    }

    /**
     * Constructor for TCPropertyLogicalCellEditor.
     *
     * @param parent
     */
    public TCPropertyLogicalCellEditor(Composite parent)
    {
        this(parent, defaultStyle);
    }

    /**
     * Constructor for TCPropertyLogicalCellEditor.
     *
     * @param parent
     * @param style
     */
    public TCPropertyLogicalCellEditor(Composite parent, int style)
    {
        super(parent, style);
        value = Boolean.FALSE;
    }

    /**
     * Toggles the value in the cycle null, TRUE, FALSE.
     */
    @Override
	public void activate()
    {
        // Example: with value TRUE, obVal is TRUE and value becomes FALSE; a second activation
        // turns FALSE into null, and a third turns null into TRUE.
        Object obVal = value;
        if (value instanceof TCProperty)
        {
            TCProperty tcProperty = (TCProperty) value;
            com.teamcenter.rac.kernel.TCPropertyDescriptor tcPropertyDesc = tcProperty.getPropertyDescriptor();
            int type = tcPropertyDesc.getType();
            // A property whose null verdict is set counts as null and so becomes TRUE below.
            if (tcProperty.getNullVerdict())
            {
                obVal = null;
            }
            else
            if (type == 6)
            {
                try
                {
                    obVal = tcProperty.getLogicalValue2();
                }
                catch (TCException e1)
                {
                    Logger.getLogger(TCPropertyLogicalCellEditor.class).error(e1.getLocalizedMessage(), e1);
                }
            }
        }
        // If obVal is still a TCProperty (a type other than 6, or a failed read), none of these
        // branches match and value is left unchanged.
        if (obVal == null)
            value = Boolean.TRUE;
        else
        if (obVal == Boolean.TRUE)
            value = Boolean.FALSE;
        else
        if (obVal == Boolean.FALSE)
            value = null;
        // Fired immediately because there is no control in which the user could confirm the new
        // value.
        fireApplyEditorValue();
    }

    /* (non-Javadoc)
     * Method declared on CellEditor.
     */
    @Override
	protected Control createControl(Composite parent)
    {
    	//this control is not visual, so we just return null
        return null;
    }

    /* (non-Javadoc)
     * Method declared on CellEditor.
     */
    @Override
	protected void doSetFocus()
    {
    }

    /* (non-Javadoc)
     * Method declared on CellEditor.
     */
    @Override
	protected Object doGetValue()
    {
        return value;
    }

    /* (non-Javadoc)
     * Method declared on CellEditor.
     */
    @Override
	protected void doSetValue(Object obValue)
    {
        Object obVal = obValue;
        // If reading the logical value fails, the TCProperty itself is stored, and activate
        // resolves it again later.
        if (obValue != null && (obValue instanceof TCProperty))
        {
            TCProperty tcProperty = (TCProperty) obValue;
            try
            {
                obVal = tcProperty.getLogicalValue2();
            }
            catch (TCException e)
            {
                Logger.getLogger(com.teamcenter.rac.viewer.properties.TCPropertyCheckboxCellEditor.class).error(e.getClass().getName(), e);
            }
        }
        value = obVal;
    }
    
    @Override
	public void activate(ColumnViewerEditorActivationEvent activationevent)
    {
        // Every other event type goes through the base activation handling.
        if (activationevent.eventType != 5)
            super.activate(activationevent);
    }

}
