/*
 * Serves as a base ContentViewer that keeps a Registry, either the one passed in or one looked up
 * for this instance. After each input change it re-lays out its control on the UI thread.
 */
package com.teamcenter.rac.viewer.view;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractPanelViewer extends ContentViewer 
{
    
    private Registry m_registry;

    public AbstractPanelViewer(Composite parent, Registry pRegistry)
	{
       m_registry = pRegistry;
       if(m_registry == null)
       {
    	   // Fallback when no registry is passed; the assert is checked only when assertions are
    	   // enabled.
    	   m_registry = Registry.getRegistry(this);
    	   assert m_registry != null;
       }       
    }
	
    @Override
	public void setInput(Object input) {
        super.setInput(input);
        
        refresh();
	}
    
    @Override
    public void refresh()
    {
        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                // getControl() must return a Composite, or this cast throws ClassCastException.
                Composite composite = (Composite) getControl();
                composite.layout(true);
            }
        });
        
    }
    
}
