/*
 * Text cell editor for property values that shows a TCProperty through its UIF value. While the
 * editor is active it activates a workbench context, so that context applies only during editing,
 * and deactivate releases it again.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.viewer.utils.ControlDecorators;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * A text cell editor for property values.
 */
public class TCPropertyTextCellEditor extends TextCellEditor
{
    private IContextActivation m_swtTextContext;
    
    /**
     * Creates a new instance of the object.
     */
    public TCPropertyTextCellEditor()
    {
    }
    
    /**
     * Creates a new instance of the object.
     *
     * @param parent
     */
    public TCPropertyTextCellEditor(Composite parent)
    {
        super(parent);
    }
    
    /**
     * Creates a new instance of the object.
     *
     * @param parent
     * @param style
     */
    public TCPropertyTextCellEditor(Composite parent, int style)
    {
        super(parent, style);
    }

    @Override
    protected void doSetValue(Object value)
    {
        Object obValue = value;
        if (value instanceof TCProperty)
        {
            TCProperty tcProperty = (TCProperty) value;
            // Properties are converted to their UIF value; any other input reaches the base
            // TextCellEditor unchanged.
            obValue = tcProperty.getUIFValue();
        }
        super.doSetValue(obValue);
    }
    
    @Override
    public void activate()
    {
    	super.activate();

        IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
        if (contextService != null)
        {
            // The activation token is kept so deactivate can release this exact activation.
            m_swtTextContext = contextService.activateContext("com.teamcenter.rac.aifrcp.swttext");
        }
    }
    
    @Override
    public void deactivate()
    {
        super.deactivate();
        
        IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
        // Skipped if no context service was available or activate never stored a token.
        if (contextService != null && m_swtTextContext != null)
        {
            contextService.deactivateContext(m_swtTextContext);
        }
    }

    /**
     * Restricts input in the inherited text widget by property type; TCPropertyNumberCellEditor
     * overrides this to restrict input to integers instead.
     */
    public void setPropertyType(int type)
    {
        ControlDecorators.restrictValuesToEncode(text, type);
    }
}
