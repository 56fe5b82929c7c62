/*
 * Unregisters the item IDs of the target contexts with one call to the multisite
 * ImportExportService. The session status moves from the initial message to the success message,
 * which is set only when there are no partial errors, and is reset to ready in every case. Partial
 * errors are shown in a message box; other exceptions are shown and then rethrown.
 */
package com.teamcenter.rac.commands.itemidregistry;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.multisite.ImportExportService;

/**
* Execute the actual operation to unregister the ItemIds of the target items.
* 
*/
@SuppressWarnings("unused")
public class UnregisterItemIdOperation extends AbstractAIFOperation
{
	/**
	 * Each context's component must be a TCComponentItem, or the cast in executeOperation throws.
	 */
	private AIFComponentContext targets[] = null;
	/** import export service object */
	private ImportExportService importexportsrv = null;

	public UnregisterItemIdOperation(AIFComponentContext targets[])
	{
		this.targets = targets;
	}

	public UnregisterItemIdOperation(AIFComponentContext target)
	{
		targets = new AIFComponentContext[] { target };
	}

	/**
	 * The site argument is not stored, so this acts like the single-target constructor.
	 */
	public UnregisterItemIdOperation(TCComponentSite source, AIFComponentContext target)
	{
		targets = new AIFComponentContext[] { target };
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.aif.AbstractAIFOperation#executeOperation()
	 */
	@Override
	public void executeOperation() throws Exception
	{

		Registry registry = Registry.getRegistry(this);
		importexportsrv = ImportExportService.getService((TCSession) getSession());

		getSession().setStatus(registry.getString("unregisterItemIdSuccess.INITIALSTATUS"));
		try
		{
			TCComponentItem items[] = new TCComponentItem[targets.length];
			for (int i = 0; i < targets.length; i++)
				items[i] = (TCComponentItem) targets[i].getComponent();
			/** call IE Service to unregister the Item */
			ServiceData response = importexportsrv.unregisterItemId(items);
			int length = response.sizeOfPartialErrors();
			if (length > 0)
			{
				StringBuilder errorMessage = new StringBuilder();
				StringBuilder errorCode = new StringBuilder();

				// The headline is the last message of the first partial error. The detail lists
				// every message of every error, each on a new line. For example, errors with
				// messages [a, b] and [c] give the headline "b" and the detail "\na\nb\nc".
				String errorValues[] = response.getPartialError(0).getMessages();
				errorMessage.append(errorValues[errorValues.length - 1]);

				for (int i = 0; i < length; i++)
				{
					errorValues = response.getPartialError(i).getMessages();
					for (String error : errorValues)
						errorCode.append("\n").append(error);

				}
				MessageBox errorMessageBox = new MessageBox(errorMessage.toString(), errorCode.toString(), "",
						4, true);
				errorMessageBox.setVisible(true);
			}
			/** else it shows the success status */
			else
			getSession().setStatus(registry.getString("unregisterItemIdSuccess.STATUS"));
		}
		/** In case of unexpected error, it shows in the message box */
		catch (Exception ex)
		{
			MessageBox errorMessageBox = new MessageBox(ex);
			errorMessageBox.setVisible(true);
			// Rethrowing after the message box lets the caller see the failure; the finally block
			// still runs.
			throw ex;
		}
		/** Set session status to ready */
		finally
		{
			getSession().setReadyStatus();
		}

	}

}
