package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.commands.genericsaveasrevise.AbstractSaveAsReviseFacade;
import com.teamcenter.rac.commands.genericsaveasrevise.ISaveAsReviseFacade;
import com.teamcenter.rac.commands.genericsaveasrevise.SaveAsReviseDataModel;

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
 * Factory class to get the Facade objects- currently supports only 2 types - Generic and Bulk.
 *
 */
public class SaveAsFacadeFactory
{
	/**
	 * The handler of this command returns the choice that decides which facade is built.
	 */
	private static final String SAVEAS_SERVICE_COMMANDID = "com.teamcenter.rac.common.selectSaveAsSOA";
	
	
	/**
	 * Eagerly created singleton; the constructor is private.
	 */
	private static SaveAsFacadeFactory saveAsFacadeFactory = new SaveAsFacadeFactory();

	private SaveAsFacadeFactory()
	{
		
	}
	
	
	public static SaveAsFacadeFactory getInstance()
	{
		 return saveAsFacadeFactory;
	}
	
	/**
	 * It is the responsibility of the client to properly initialize the SaveAsReviseDataModel object
	 */
	public ISaveAsReviseFacade getSaveAsFacade(SaveAsReviseDataModel saveAsDataModel)
	{
		// ask the selection command which saveas facade to use
		Object appTeamChoice = checkApplicationTeamChoice();
		// May return null when the command fails or gives an unrecognised choice.
		return getFacadeInstance(saveAsDataModel, appTeamChoice);
	}


	/**
	 * Any of the four command exceptions is logged and gives null, which getFacadeInstance turns
	 * into a null facade.
	 */
	private Object checkApplicationTeamChoice() {
		  
		IWorkbench workBench = PlatformUI.getWorkbench();
		ICommandService commandSrv = (ICommandService) workBench.getService(ICommandService.class);
		IHandlerService handlerService = (IHandlerService) workBench.getService(IHandlerService.class);
		Object appChoice = null;

		Command cmd = commandSrv.getCommand(SAVEAS_SERVICE_COMMANDID);
		try {
			appChoice = cmd.executeWithChecks(new ExecutionEvent(cmd, new HashMap(), null, handlerService.getCurrentState()));
		} catch (ExecutionException e) {
			Logger.getLogger(SaveAsFacadeFactory.class).error(e.getLocalizedMessage(), e);
		} catch (NotDefinedException e) {
			Logger.getLogger(SaveAsFacadeFactory.class).error(e.getLocalizedMessage(), e);
		} catch (NotEnabledException e) {
			Logger.getLogger(SaveAsFacadeFactory.class).error(e.getLocalizedMessage(), e);
		} catch (NotHandledException e) {
			Logger.getLogger(SaveAsFacadeFactory.class).error(e.getLocalizedMessage(), e);
		}

		return appChoice;
	}

	/**
	 * @param saveAsDataModel
	 *  SaveAsReviseDataModel - It is the responsibility of the client to properly initialize the SaveAsReviseDataModel object
	 * @param teamChoice, "Bulk" or "Generic" selects the facade; any other value gives null
	 *  
	 * @return ISaveAsReviseFacade
	 */
	public ISaveAsReviseFacade getFacadeInstance(SaveAsReviseDataModel saveAsDataModel, Object teamChoice)
	{
		AbstractSaveAsReviseFacade saveAsFacadeInstance = null;
		// equals is called on the literals, so a null or non-String choice matches neither and no
		// exception is thrown.
		if ("Bulk".equals(teamChoice))
			saveAsFacadeInstance = new BulkSaveAsFacade(saveAsDataModel);
		if ("Generic".equals(teamChoice))
			saveAsFacadeInstance = new SaveAsFacade(saveAsDataModel);
		return saveAsFacadeInstance;
	}
}
