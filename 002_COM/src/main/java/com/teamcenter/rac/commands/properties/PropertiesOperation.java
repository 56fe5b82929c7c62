/*
 * Saves edited property values from either a property panel or a stylesheet rendering as a session
 * operation. The constructor used sets exactly one of the two targets. A rendering that reports an
 * error flag after saving marks the operation as abort requested. Exceptions are posted on the
 * event thread, and the session status is reset.
 */
package com.teamcenter.rac.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;

import javax.swing.SwingUtilities;

@Deprecated
public class PropertiesOperation extends AbstractAIFOperation
{
	PropertyPanelRenderer      panel     = null;
	AbstractRendering rendering = null;

	public PropertiesOperation(AbstractAIFSession session, PropertyPanelRenderer panel, String name)
	{
		super(name);
		this.panel = panel;
	}

	public PropertiesOperation(AbstractAIFSession session, AbstractRendering rendering, String name)
	{
		super(name);
		this.rendering = rendering;
	}

	public void executeOperation() 
		{
	 	try
    	{
			// The panel is checked first. Each constructor sets only one target, so the other
			// stays null.
			if (panel != null)
			{
		    	panel.setPropertiesValues();
			}
			else if (rendering != null)
			{	
				rendering.saveRendering();
				// A save that does not throw can still fail. The error flag turns that failure
				// into an abort request instead of a message.
				if (rendering.getErrorFlag())
				{
					 setAbortRequested(true);
				}					
			} 
				
    	}
		catch (final Exception ex)
		{
			// Show the error on the event dispatch thread
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					MessageBox.post(ex);
				}
			});
	  		// Status is reset only on the exception path. A normal save leaves the status
	  		// unchanged.
	  		getSession().setReadyStatus();
		}
    }
}
