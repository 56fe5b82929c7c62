package com.teamcenter.rac.aif;

import org.eclipse.swt.widgets.Display;

/**
 * AIFUI applications can use this to set details on the application header area.
 * 
 */
public class AIFUIApplicationHeader
{
    private final RACPerspectiveHeader m_header;
    
    public AIFUIApplicationHeader(RACPerspectiveHeader header)
    {
        m_header = header;
    }
    
    /**
     * The header is updated later on the UI thread through asyncExec. getHeaderName called right
     * after may still return the old name.
     */
    public void setName(final String name)
    {
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                AIFUIApplicationHeader.this.m_header.setHeaderName(name);
            }
        });
    }
    
    public String getHeaderName()
    {
        return m_header.getHeaderName();
    }
    
    public void setSecondaryLabel(final String text)
    {
        // The text is first stored synchronously on the current application definition, then the
        // widget is updated asynchronously. With no current definition, only the widget changes.
        if (null != m_header.getCurrentAppDef())
        {
            m_header.getCurrentAppDef().setCustomizedSecondaryLabel(text);
        }
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                AIFUIApplicationHeader.this.m_header.setSecondaryLabel(text);
            }
        });
    }
    
    /**
     * Same order as setSecondaryLabel, applied to the tooltip.
     */
    public void setSecondaryToolTip(final String text)
    {
        if (null != m_header.getCurrentAppDef())
        {
            m_header.getCurrentAppDef().setCustomizedSecondaryTooltip(text);
        }
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                AIFUIApplicationHeader.this.m_header.setSecondaryLabelTooltip(text);
            }
        });
    }

    @Deprecated
    public void doLayout()
    {
        // this is a no-operation placeholder for the deprecated method
    }

    @Deprecated
    public void validate()
    {
        // this is a no-operation placeholder for the deprecated method
    }
    
    @Deprecated
    public void repaint()
    {
        // this is a no-operation placeholder for the deprecated method
    }
}
