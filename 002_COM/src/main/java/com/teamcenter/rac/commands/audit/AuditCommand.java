/*
 * Opens the audit view by building an AuditDialog inside a session operation and registering it as
 * this command's runnable. Each constructor creates a LoadAuditDialogOperation, runs it through
 * performOperation, then hands the outer dlg field to setRunnable. The inner operation reports its
 * result only by assigning that shared field. Validation failures post a message and return early,
 * and exceptions are shown in a modal MessageBox; in both cases setRunnable is never called.
 */
package com.teamcenter.rac.commands.audit;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class AuditCommand extends AbstractAIFCommand
{
	private final Frame parent;
	private AuditDialog dlg;
	private final AbstractAIFApplication application;
	private final Registry r = Registry.getRegistry(this);
	
	private boolean isRMB = false;
	
	/**
	 * Carries either a component array or nothing; a null array is what makes executeOperation
	 * build the session-based dialog. The session constructor does not store its session argument,
	 * so that branch uses the operation's own getSession().
	 */
	private class LoadAuditDialogOperation extends AbstractAIFOperation
	{
		private TCComponent[] array;
		private Frame parent;
		private AbstractAIFApplication application;
		
		public LoadAuditDialogOperation(TCComponent[] array, Frame parent, AbstractAIFApplication application, String operationDescription){
			super(operationDescription);
			this.array = array;
			this.parent = parent;
			this.application = application;
		}
		
		public LoadAuditDialogOperation(TCSession session, Frame parent, AbstractAIFApplication application, String operationDescription){
			super(operationDescription);
			this.array = null;
			this.parent = parent;
			this.application = application;
		}
		
		@Override
		public void executeOperation()
		{
			// isRMB is read from the enclosing command when the operation executes, not when it is
			// constructed.
			if(array != null)
				dlg = new AuditDialog(array, parent, application, isRMB);
			else
				dlg = new AuditDialog((TCSession)getSession(), parent, application);
		}
	}
	
	public AuditCommand(TCComponent[] components, Frame parent, AbstractAIFApplication application){
		this.parent = parent;
		this.application = application;
		dlg = null;
		if(components[0] != null){
			try
	        {        	
	    		// Invalid components are rejected unless they are BOM lines, which proceed even
	    		// when isValid is false; the early return leaves dlg null.
	    		if((!components[0].isValid()) && !(components[0] instanceof TCComponentBOMLine)){
	    			MessageBox.post(r.getString("notPOMobject"), r.getString("report.TITLE"), 2);
	                return;
	    		}

	    		LoadAuditDialogOperation operation = new LoadAuditDialogOperation(components, this.parent, this.application, r.getString("loadingAudit"));
	    		components[0].getSession().performOperation(operation);
	    		setRunnable(dlg);
	        }
	        catch(Exception e)
	        {
	        	MessageBox messagebox = new MessageBox(this.parent, e);
	        	messagebox.setModal(true);
	        	messagebox.setVisible(true);
	        }
		}else{
			MessageBox.post(r.getString("notValidObject"), r.getString("report.TITLE"), 2);
			return;
		}
	}
	
	public AuditCommand(TCComponent[] components, Frame parent, AbstractAIFApplication application, boolean isRMB){
		// Assigned before the operation runs because executeOperation reads this field. A null
		// first element reaches isValid inside the try, so it surfaces through the exception box
		// rather than the notValidObject message.
		this.isRMB = isRMB;
		this.parent = parent;
		this.application = application;
		dlg = null;
		try
        {        	
    		if((!components[0].isValid()) && !(components[0] instanceof TCComponentBOMLine)){
    			MessageBox.post(r.getString("notPOMobject"), r.getString("report.TITLE"), 2);
                return;
    		}

    		LoadAuditDialogOperation operation = new LoadAuditDialogOperation(components, this.parent, this.application, r.getString("loadingAudit"));
    		components[0].getSession().performOperation(operation);
    		setRunnable(dlg);
        }
        catch(Exception e)
        {
        	MessageBox messagebox = new MessageBox(this.parent, e);
        	messagebox.setModal(true);
        	messagebox.setVisible(true);
        }	
	}
	
	public AuditCommand(TCSession session, Frame parent, AbstractAIFApplication application)
    {
		this.parent = parent;
		this.application = application;
		dlg = null;
		LoadAuditDialogOperation operation = new LoadAuditDialogOperation(session, this.parent, this.application, r.getString("loadingAudit"));
		try{
			// Runs through the application's session rather than the session argument; the
			// operation then takes its array-is-null branch.
			this.application.getSession().performOperation(operation);
			setRunnable(dlg);
		}catch(Exception e){
			MessageBox messagebox = new MessageBox(this.parent, e);
        	messagebox.setModal(true);
        	messagebox.setVisible(true);
		}
    }
}
