/*
 * Starts the new-architecture creation flow: it gathers the target components, refuses any
 * selection that contains a GDE line, and builds the dialog registered for this command through
 * the registry. Two frame-based constructors post the dialog with the breakdown-element and
 * generic flags. A third constructor stores the given item values in public fields and creates the
 * dialog with only the command as its argument. postDialog and that constructor both get the
 * dialog key from getRegistrationKeyForDialog.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.NewItemCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Logger;

public class NewArchitectureCommand extends NewItemCommand {

	private static Logger logger = Logger.getLogger(com.teamcenter.rac.commands.newarchitecture.NewArchitectureCommand.class);
	/**
	 * These item values are set only by the data-carrying constructor; the other constructors
	 * leave them null.
	 */
	public String itemName;
	public String itemId;
	public String itemRevId;
	public String itemDesc;
	public String itemType;
	public TCComponent uomComp;

	/**
	 * Passed to the dialog by postDialog; both stay false with the no-argument and data
	 * constructors.
	 */
	private boolean isBreakDownElement = false;
	private boolean isGeneric = false;

	public NewArchitectureCommand() {
		super();
	}

	/**
	 * The form the new-architecture action builds its command in (parent, application): a new
	 * architecture breakdown, neither a breakdown element nor generic.
	 */
	public NewArchitectureCommand(Frame topFrame, AbstractAIFApplication application) {
		this(topFrame, application, false, false);
	}

	/**
	 * Takes the session and the targets from the application. A GDE line among the targets shows a
	 * modal error and returns before any dialog is created. An exception while checking the
	 * targets is shown, but the dialog is still posted.
	 */
	public NewArchitectureCommand(Frame topFrame, AbstractAIFApplication application,
			boolean isBreakDownElement, boolean isGeneric) {
		parentFrame  = topFrame;
		this.application = application ;
		this.isBreakDownElement = isBreakDownElement;
		this.isGeneric = isGeneric;
		session = (TCSession) this.application.getSession();
		
		Registry aReg = Registry.getRegistry(this);
		try
        {
			targetArray = checkComponents(this.application.getTargetComponents());

			if (targetArray != null)
            {
                for(int i = 0; i < targetArray.length; i++)
                {
                    if(targetArray[i] instanceof TCComponentGDELine)
                    {
						MessageBox messagebox = new MessageBox(topFrame,
								aReg.getString("invalidObjects"),
								aReg.getString("newItemError.TITLE"), 4);
						messagebox.setModal(true);
						messagebox.setVisible(true);
						return;
					}
				}

			}
		} catch (Exception exception) {
			MessageBox.post(topFrame, exception);
		}
		postDialog(topFrame);
	}
	

	/**
	 * The session comes from the first target, so a null or empty target array returns without a
	 * dialog. A GDE line shows a modal error and also stops here.
	 */
	public NewArchitectureCommand(Frame frame, InterfaceAIFComponent[] aifcomponent,
			boolean isBreakDownElement, boolean isGeneric) {
		parentFrame = frame;
		this.isBreakDownElement = isBreakDownElement;
		this.isGeneric = isGeneric;
		try {
			targetArray = checkComponents(aifcomponent);
		} catch (Exception exception) {
			MessageBox.post(frame, exception);
		}
		if (targetArray == null || targetArray.length == 0)
			return;
		Registry aReg = Registry.getRegistry(this);
		for (int i = 0; i < targetArray.length; i++) {
			if (targetArray[i] instanceof TCComponentGDELine) {
				MessageBox messagebox = new MessageBox(frame,
						aReg.getString("invalidObjects"),
						aReg.getString("newItemError.TITLE"), 4);
				messagebox.setModal(true);
				messagebox.setVisible(true);
				return;
			}
		}

		session = (TCSession) targetArray[0].getSession();
		postDialog(frame);
	}
	
	
	/**
	 * Creates the dialog at once with only the command as its argument and without the flags. It
	 * does not attach the dialog as a property listener and does not keep the returned instance.
	 */
	public NewArchitectureCommand(TCSession tcSession,String itemName,String itemId,String itemRevId, String itemDesc, 
			String itemType, TCComponent uomComp, InterfaceAIFComponent[] aifcomponent )
    {
		session = tcSession;
		this.itemName = itemName;
		this.itemId = itemId;
		this.itemRevId = itemRevId;
		this.itemDesc = itemDesc;
		this.itemType = itemType;
		this.uomComp = uomComp;
		
		Registry r = Registry.getRegistry(this);
		try
		{
			targetArray = checkComponents(aifcomponent);
		}
		catch (Exception exception)
		{
			MessageBox.post(exception);
		}
		
        r.newInstanceFor(getRegistrationKeyForDialog(), new Object[] {  this });
   }

        
	public AbstractAIFApplication getApplication() {
		return application;
	}

	/**
	 * Builds the registered dialog with (command, isBreakDownElement, isGeneric). If one is
	 * returned, the command listens to its property changes, creates fresh change support and
	 * passes the dialog to setRunnable; a missing registration shows an error instead.
	 */
	protected void postDialog(Frame frame) {
		Registry r = Registry.getRegistry(this);
		AbstractAIFDialog abstractaifdialog = (AbstractAIFDialog) r
				.newInstanceFor(getRegistrationKeyForDialog(), new Object[] {
						this, isBreakDownElement, isGeneric });
		if (abstractaifdialog != null) {
			abstractaifdialog.addPropertyChangeListener(this);
			propertySupport = new PropertyChangeSupport(this);
			setRunnable(abstractaifdialog);
		} else {
			MessageBox.post(frame, r.getString("failFindDialog"),
					r.getString("error.TITLE"), MessageBox.ERROR);
		}
	}

	/**
	 * Uses the class name plus .DIALOG only when the registry maps that key to a non-empty value,
	 * and returns the key rather than the value; otherwise it returns newArchitectureDialog. For
	 * this class the key is
	 * com.teamcenter.rac.commands.newarchitecture.NewArchitectureCommand.DIALOG, while a subclass
	 * gets its own name through getClass.
	 */
	protected String getRegistrationKeyForDialog() {
        Registry registry = com.teamcenter.rac.util.Registry.getRegistry(this);
        String key = getClass().getName();
        key = (new StringBuilder()).append(key).append(".").append("DIALOG").toString();
        String registryValue = registry.getString(key, null);
        if(registryValue == null || registryValue.length() <= 0)
            key = "newArchitectureDialog";
        logger.debug((new StringBuilder()).append("Registration key for dialog : ").append(key).toString());
        return key;
    }
}
