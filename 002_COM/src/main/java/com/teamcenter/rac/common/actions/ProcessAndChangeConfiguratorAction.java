package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.processselector.ProcessAndChangeConfiguratorCommand;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * The menu command to run the Process and Change Configurator
 *
 */
public class ProcessAndChangeConfiguratorAction extends AbstractAIFAction {

	/**
	 * constructor
	 *
	 * @param application - application
	 * @param parent - parent frame
	 * @param label - label for message
	 */
    public ProcessAndChangeConfiguratorAction(AbstractAIFApplication application, Frame parent, String label) {
    	super(application, parent, label);
    }

	/**
	 * constructor
	 *
	 * @param application - application
	 * @param label - label for message
	 */
    public ProcessAndChangeConfiguratorAction(AbstractAIFUIApplication application, String label) {
    	super(application, label);
    }

    /**
     * Set's up Process and Change Configurator and executes it.
     */
    @Override
	public void run() {
    	try {
    		InterfaceAIFComponent targets[] = getTargetComponents();
    		/* Check to see if anything is selected*/
    		if (targets != null && targets.length > 0) {
    			// Only the first selected object's type is checked, and only that object is handed
    			// on; further selections are ignored.
    			if (targets[0] instanceof TCComponentBOMLine ||
    				targets[0] instanceof TCComponentItem ||
    				targets[0] instanceof TCComponentBOMView ||
    				targets[0] instanceof TCComponentBOMViewRevision ||
    				targets[0] instanceof TCComponentItemRevision) {

    					// The command is only constructed here; this method calls no execute
    					// method on it.
    					new ProcessAndChangeConfiguratorCommand(parent, targets[0]);
    			}
    			else {
    				// This message is posted without a parent frame, unlike the exception handler
    				// below.
    				MessageBox.post(registry.getString("ProcessSelectorInvalidSelection.MESSAGE"),
		        			    registry.getString("ErrMsg.TITLE"),
		        	           1);
    		    }
    		}
    		else {
    			// This covers both a null selection and an empty one.
    			MessageBox.post(registry.getString("ProcessSelectorNoSelection.MESSAGE"),
    							registry.getString("ErrMsg.TITLE"),
    							1);
    		}

    	} catch(Exception exception) {
    			MessageBox.post(parent, exception);
    	}
    }
}
