/*
 * Deprecated window subclass that ignores its number, holds a force-exit flag that can only be
 * turned on, and writes a given composite into the inherited private field pageComposite through
 * Utilities.setPrivateField.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.Utilities;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.internal.WorkbenchWindow;

@Deprecated
public class ApplicationWorkbenchWindow extends WorkbenchWindow 
{ 
	private boolean m_forceExit = false;
	
    public ApplicationWorkbenchWindow(int number)
    {
        super(null,null);
    }
    
    @Deprecated
    public void setPageComposite(Composite parent) {
        Utilities.setPrivateField(this, "pageComposite", parent);
    }

	@Deprecated
	public void setForceExit(){
		m_forceExit = true;
	}
    
	@Deprecated
	boolean isForceExit()
	{
		return m_forceExit;
	}
}
