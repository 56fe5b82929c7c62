package com.teamcenter.rac.commands.internal.genericsaveas;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * A factory to build Save As Facades. It will decide which type of save as
 * facade to use depending on the current choice of application.
 */
public class SaveAsFacadeFactory
{
	/**
	 * Only one instance of this class.
	 */
	private static SaveAsFacadeFactory saveAsFacadeFactory = new SaveAsFacadeFactory();
	/**
	 * The handler of this command decides which facade to build; its result string selects the
	 * implementation.
	 */
	private static final String SAVEAS_SERVICE_COMMANDID = "com.teamcenter.rac.common.selectSaveAsSOA";

	private SaveAsFacadeFactory() {
		// Prevent instantiation
	}

	public static SaveAsFacadeFactory getInstance() {
		return saveAsFacadeFactory;
	}

	/**
	 * provides Save As Facades depending on the application teams choice.
	 * 
	 * @param saveAsDataModel
	 * @return
	 */
	public ISaveAsFacade getSaveAsFacade(SaveAsDataModel saveAsDataModel) {
		Object generic = checkApplicationTeamChoice();
		ISaveAsFacade facade = getFacadeInstance(saveAsDataModel, generic);
		return facade;
	}

	/**
	 * Executes the save as selection command through the command
	 * infrastructure to get the choice of App Team.
	 * @return choice made by the Application Team.
	 */
	private Object checkApplicationTeamChoice() {
		// Every command failure is logged and leaves the result null, which getFacadeInstance maps
		// to no facade.
		Object generic = null;
		IWorkbench workbench = PlatformUI.getWorkbench();
		ICommandService commandService = workbench.getService(ICommandService.class);
		IHandlerService handlerService = workbench.getService(IHandlerService.class);
		Command command = commandService.getCommand(SAVEAS_SERVICE_COMMANDID);
		try {
			// Executes with an empty parameter map and the current handler evaluation state, so
			// the chosen handler can depend on the active workbench context.
			generic = command.executeWithChecks(new ExecutionEvent(command, new HashMap<String, Object>(), null, handlerService.getCurrentState()));
		} catch (ExecutionException e) {
			Logger.getLogger(SaveAsFacadeFactory.class).error(e.getLocalizedMessage(), e);
		} catch (NotDefinedException e) {
			Logger.getLogger(SaveAsFacadeFactory.class).error(e.getLocalizedMessage(), e);
		} catch (NotEnabledException e) {
			Logger.getLogger(SaveAsFacadeFactory.class).error(e.getLocalizedMessage(), e);
		} catch (NotHandledException e) {
			Logger.getLogger(SaveAsFacadeFactory.class).error(e.getLocalizedMessage(), e);
		}
		return generic;
	}

	/**
	 * Use the result of the command to decide on the FacadeImpl.
	 * @param saveAsDataModel
	 * @param generic
	 * @return the Save As Facade Implementation
	 */
	public ISaveAsFacade getFacadeInstance(SaveAsDataModel saveAsDataModel, Object generic) {
		// Only the exact results "Bulk" and "Generic" are recognised. Any other value, including
		// null, returns null, so callers must cope with a missing facade.
		ISaveAsFacade facade = null;
		if ("Bulk".equals(generic) ){
			facade = new BulkSaveAsFacade(saveAsDataModel);
		}
		if ("Generic".equals(generic)) {
			facade = new SaveAsFacade(saveAsDataModel);
		}
		return facade;
	}
}
