/*
 * Opens the first element of a viewer selection in an application-specific way. setSelection
 * stores the selection. run turns its first element into a component, then queues a task on the
 * SWT display that looks up an open-with service for the current application filter and falls back
 * to a plain open service when none is found. If neither service is found, nothing opens.
 */
package com.teamcenter.rac.ui.common.actions;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.services.IOpenWithService;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

public class CommonViewerOpenAction extends Action { 
	private ISelection currentSelection;

    public void setSelection(ISelection selection){
    	currentSelection = selection;
    }
    
	@Override
   public void run(){
    	// A selection that is not a StructuredSelection, including null, makes run do nothing.
    	if(currentSelection instanceof StructuredSelection){
    		final TCComponent cmpToOpen = RACUIUtil.getComponent(((StructuredSelection) currentSelection).getFirstElement());
    		// An element that cannot be turned into a component queues no task at all.
    		if(cmpToOpen != null){
    			Runnable r = new Runnable(){
    			    public void run(){
    			    	String OPEN_SERVICE = RACUIUtil.getApplicationServiceFilter();
    					IOpenWithService openWithService = RACUIUtil.getOpenWithService(OPEN_SERVICE);
    					if(openWithService == null){
    						IOpenService openService = RACUIUtil.getOpenService(OPEN_SERVICE);
    						if(openService != null){
    							openService.open(cmpToOpen);
    						}
    					}
    					else{
    						openWithService.open(cmpToOpen);
    					}
    			    }
    			};
    			// The open runs later on the UI thread, after run has returned.
    			Display.getDefault().asyncExec(r);
    		}
    	}
    }  
}
