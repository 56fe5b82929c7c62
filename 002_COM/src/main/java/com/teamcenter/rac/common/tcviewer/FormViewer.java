/*
 * Shows a Teamcenter form in a viewer panel and lets the Eclipse workbench save it. setInput
 * adapts the input to a TCComponentViewerInput and queues FormLoadOperation on the form's session.
 * That operation replaces the panel's contents with a new OpenFormPanel and queues a ReloadView or
 * NoViewDataFound viewer event. isDirty and doSave both inspect that panel: an AutomaticTCForm is
 * handled through its property renderers, and a panel with only a stylesheet through its
 * rendering. The busy flag is set when loading is queued and cleared by an operation listener when
 * loading ends.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.commands.open.OpenFormPanel;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.IPrintableViewer;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.ISaveablePart;

public class FormViewer extends AbstractViewPanel implements ISaveablePart, IPrintableViewer
{
    /**
     * Inner class, so it can replace the outer panel's displayPanel and contents.
     */
    public class FormLoadOperation extends AbstractAIFOperation
    {

        public void executeOperation() {
            Registry registry = Registry.getRegistry(this);
    		form.getSession().setStatus(registry.getString("downloadingViewData"));
            try
            {
                // The previous panel is closed before it is replaced, so reloading does not leave
                // it open.
                if(displayPanel != null)
                    SignalOnClose.close(displayPanel);
                displayPanel = new OpenFormPanel(FormViewer.this, form);
                removeAll();
                add("Center", displayPanel);
                setVisible(true);
                validate();
                repaint();
                (new ViewerEvent(FormViewer.this, "com/teamcenter/rac/util/viewer/ReloadView")).queueEvent();
            }
            catch(Exception e)
            {
                (new ViewerEvent(FormViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound")).queueEvent();
            }
            // The status text is cleared after both the success path and the failure path.
            form.getSession().setStatus(null);
        }

        private TCComponentForm form;

        public FormLoadOperation(TCComponentForm comp) {
            form = comp;
        }
    }


    public FormViewer() {
        setLayout(new BorderLayout());
    }

    /**
     * The argument is ignored; it behaves like the no-argument constructor.
     */
    public FormViewer(Boolean doNothing) {
        this();
    }

    public void setInput(Object inputObj) {
        // Only inputs that adapt to TCComponentViewerInput are loaded, and their viewable object
        // must be a TCComponentForm; any other input queues NoViewDataFound.
        TCComponentViewerInput cvi = AdapterUtil.getAdapter(inputObj, com.teamcenter.rac.common.tcviewer.TCComponentViewerInput.class);
        if(cvi != null)
        {
            formComponent = (TCComponentForm)cvi.getViewableObj();
            setBusy(true);
            FormLoadOperation operation = new FormLoadOperation(formComponent);
            operation.addOperationListener(new InterfaceAIFOperationListener() {

                public void startOperation(String name) {
                }

                // Clears the busy flag set just above once the load operation ends.
                public void endOperation() {
                    setBusy(false);
                }

            });
            formComponent.getSession().queueOperation(operation);
        } else
        {
            (new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound")).queueEvent();
        }
    }

    public void doSave(IProgressMonitor monitor) {
    	Exception saveError = null;
    	try {
    	
	        // Treats displayPanel as an OpenFormPanel; any exception from here on is caught below
	        // and posted.
	        AbstractTCForm formPanel = ((OpenFormPanel)displayPanel).getOldFormPanel();
			AbstractRendering renderPanel = ((OpenFormPanel)displayPanel).getStyleSheetPanel();
			
			// An automatic form saves through its renderer, writing properties only if some
			// renderer component has an editable value; a stylesheet panel with no old form is
			// saved only when it is modified and savable.
			if(formPanel != null && formPanel instanceof AutomaticTCForm) {
				
				PropertyPanelRenderer rendereer = ((AutomaticRendering)renderPanel).getPropertyPanelRenderer();
				checkToSetProperties(rendereer);				
				
			}else if(formPanel == null && renderPanel != null && renderPanel.isRenderingModified() == true) {
				if(renderPanel.isObjectSavable(true, true))
				{
					renderPanel.saveRendering();
				}
			}			
			// Reached only when nothing above threw, so the monitor is not marked done on failure.
			if(monitor != null)
			{
				monitor.done();
			}
		} catch (Exception e) {
			saveError = e;
	        MessageBox.post(e);
		}
        // SaveComplete is fired even when saving failed, carrying the exception if there was one.
        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete", TCComponent.class, (TCComponent)formComponent, Exception.class, saveError);

    }
    
    /**
     * Returns the first non-null editable value among the renderer's components, or null when the
     * renderer is null, has no components, or none returns a value.
     */
    private Object getEditableValue(PropertyPanelRenderer renderer)
	{
		PropertyRendererComponent rederers[];
		Object rendererObj=null;
		if(renderer != null)
		{
			rederers = renderer.getPropertyRendererArray();
			for(int i=0; rederers!=null && i<rederers.length; i++)
			{
				rendererObj = rederers[i].getEditableValue(true);
				if(rendererObj!=null)
				{
					break;
				}
			}		
		}
		return rendererObj;
	}    
	    
	/**
	 * Writes the renderer's values back only when at least one component has an editable value.
	 */
	private void checkToSetProperties(PropertyPanelRenderer renderer) throws Exception
	{
		Object rendererObj;
		rendererObj = getEditableValue(renderer);
		if(rendererObj!=null && renderer!=null)
		{
			renderer.setPropertiesValues();
		}
	}    
    
    /**
     * No panel means not dirty. An automatic form is dirty when any renderer has an editable
     * value. A non-automatic old form calls checkForSave and then reports false. A stylesheet-only
     * panel is dirty when its rendering is modified.
     */
    public boolean isDirty() 
    {
        if(displayPanel!= null)
        {
        	AbstractTCForm formPanel = ((OpenFormPanel)displayPanel).getOldFormPanel();
			AbstractRendering renderPanel = ((OpenFormPanel)displayPanel).getStyleSheetPanel();
			
			if(formPanel != null && formPanel instanceof AutomaticTCForm) 
        	{
				Object rendererObj=null;
				PropertyPanelRenderer rendereer = ((AutomaticRendering)renderPanel).getPropertyPanelRenderer();
				rendererObj = getEditableValue(rendereer);
				return rendererObj!=null;
        	}
        	else if(formPanel != null)
        	{
        		formPanel.checkForSave(formComponent);
        	}
        	else if(renderPanel != null && renderPanel.isRenderingModified() == true) {
        		return true;
        	}
        }
        return false;
    }

    public boolean isSaveAsAllowed() {
        return false;
    }

    public void doSaveAs() {
    }

    /**
     * Asks the workbench to save on close when the part is dirty; Save As is never offered, since
     * isSaveAsAllowed returns false.
     */
    public boolean isSaveOnCloseNeeded() {
        return true;
    }

    private TCComponentForm formComponent;
    private JPanel displayPanel;

	public boolean isPrintSupported() {
		
		return true;
	}
}
