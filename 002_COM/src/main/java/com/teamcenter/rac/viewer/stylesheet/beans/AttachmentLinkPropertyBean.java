/*
 * Shows a read-only hyperlink as a property bean that opens a Teamcenter component when clicked.
 * Each save-related override reports that there is nothing to save and nothing modified. A click
 * shows a wait cursor and calls openAttachment, which asks the component's session for an open
 * command and runs it on the Swing event dispatch thread; any exception is shown in a message box.
 * The component is read at click time, so a click does nothing beyond the cursor change until
 * setComponent supplies a non-null component.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class AttachmentLinkPropertyBean extends AbstractPropertyBean {
	
	private Hyperlink hyperLink;
	
	private TCComponent comp;
	
	public AttachmentLinkPropertyBean(Composite parentChild, Hyperlink link) {
		super(link);
		this.hyperLink = link;	
		// An empty property name, with mandatory and modifiable both false, leaves the bean bound
		// to no saved value.
		this.property = "";
		this.mandatory = false;
		this.modifiable = false;
				
		hyperLink.addHyperlinkListener(new HyperlinkAdapter()
	      {
	        @Override
	        public void linkActivated(HyperlinkEvent paramHyperlinkEvent)
	        {
	        	// The wait cursor covers only the part of openAttachment that runs on this thread;
	        	// when the open is deferred through invokeLater, the cursor is reset before the
	        	// command runs.
	        	hyperLink.setCursor(hyperLink.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
	        	
	        	openAttachment();
	        	  
	        	hyperLink.setCursor(null );      	
	        }
	      });		
	}

	@Override
	public Object getEditableValue() {
		return null;
	}


	@Override
	public TCProperty getPropertyToSave(TCProperty prop) throws Exception {
		// Returning null gives the save path no property to write for this bean.
		return null;
	}

	@Override
	public boolean isPropertyModified(TCComponent base) throws Exception {
		return false;
	}

	@Override
	public boolean isPropertyModified(TCProperty prop) throws Exception {
		return false;
	}

	@Override
	public void load(TCProperty prop) throws Exception {
		// Loading only clears the dirty flag; no value from prop is shown on the link.
		setDirty(false);
	}

	@Override
	public void load(TCPropertyDescriptor propDescriptor) throws Exception {
		
	}

	@Override
	public void setUIFValue(Object obj) {
		
	}

	@Override
	public void setModifiable(boolean flag) {
		
	}

	public Hyperlink getHyperLink() {
		return hyperLink;
	}

	public void setHyperLink(Hyperlink hyperLink) {
		this.hyperLink = hyperLink;
	}

	public TCComponent getComponent() {
		return comp;
	}

	/**
	 * A later click opens whatever component is set here, so it can be replaced after
	 * construction.
	 */
	public void setComponent(TCComponent comp) {
		this.comp = comp;
	}
	
	private void openAttachment() {
		if(comp != null) {
			final TCSession session = comp.getSession();
	        if(session != null) {
	            // The open command takes the desktop and an array of components, so comp is
	            // wrapped as a one-element selection.
	            final TCComponent comps[] = {
	            	comp
	            };	               
	            Runnable runn = new Runnable() {

					public void run() {
	                    AIFDesktop activeDesktop = AIFUtility.getActiveDesktop();
	                    try
	                    {
	                        AbstractAIFCommand abstractaifcommand = session.getOpenCommand(new Object[] {
	                            activeDesktop, comps
	                        });
	                        // A null command means the session offered no way to open this
	                        // component, and the click ends silently.
	                        if(abstractaifcommand != null)
	                            abstractaifcommand.executeModeless();
	                    }
	                    catch(Exception exception)
	                    {
	                        MessageBox messagebox = new MessageBox(activeDesktop, exception);
	                        messagebox.setVisible(true);
	                    }
					}	              
	            };
	            // Already on the Swing event dispatch thread the command runs at once; otherwise
	            // it is queued there, so the command and any error box are always created on that
	            // thread.
	            if(SwingUtilities.isEventDispatchThread())
	            {
	                runn.run();
	            } else
	            {
	                SwingUtilities.invokeLater(runn);
	            }
	        }	
	    }
	}
	
	/**
	 * Returns the current hyperlink field; if setHyperLink replaced it, the click listener is
	 * still on the link given to the constructor.
	 */
	public Control getControl() {
		return hyperLink;
	}
}
