package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * An action for pasting objects.
 */
public class PasteAction extends AbstractAIFAction
{

	/**
	 * Don't allow use of this older constructor with a specific frame. Use the constructor that just takes a registry.
	 * @param application - application
	 * @param frame
	 * @param label - label for message
	 * @deprecated
	 */
	@Deprecated
	public PasteAction(AbstractAIFApplication application, Frame frame, String label)
	{
		super(application, frame, label);
	}
	
	/**
	 * Don't allow use of this older constructor. Use the constructor that just takes a registry.
	 */
	@Deprecated
	public PasteAction(AbstractAIFUIApplication application, String label)
	{
		super(application, label);
	}
	

	/**
	 * Don't allow use of this older constructor. Use the constructor that just takes a registry.
	 */
	@Deprecated
	public PasteAction(AbstractAIFUIApplication application, Registry registry, String label)
	{
		super(application, registry, label);
	}

	/**
	 * constructor
	 * @param registry - registry
	 * @param label - label for message
	 */
	public PasteAction(Registry registry, String label)
	{
		// The active desktop is read once, at construction time, and serves as the application for
		// the whole life of this action.
		super(registry, AIFDesktop.getActiveDesktop(), label);
	}

	/**
	 * Executes the paste action.
	 *
	 */
	@Override
	public void run()
	{		
		try
		{
			InterfaceAIFComponent itargets[] = getTargetComponents();
			// Only a null array is rejected; an empty array still reaches the command.
			if(itargets == null)
			{
                MessageBox msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("pasteNoSelection.TITLE"), 4);
				msgbox.setModal(true);
		        msgbox.setVisible(true);
				return;
			}
            String commandKey = getCommandKey();
			// The command receives the whole target array, the frame and a fixed false flag. This
			// uses newInstanceForEx rather than newInstanceFor.
			AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand)registry.newInstanceForEx(commandKey, new Object[] {
                		itargets, parent, Boolean.valueOf(false)});
            abstractaifcommand.executeModal();
		}
		catch(Exception e)
		{
			// Errors are posted to the current shell, not to the parent frame that the
			// no-selection message above uses.
			MessageBox.post(PlatformHelper.getCurrentShell(), e, true);
		}
	}
}
