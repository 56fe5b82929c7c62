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
 * Execute the actual operation to register the ItemIds of the target items.
 * 
 */
@SuppressWarnings("unused")
public class RegisterItemIdOperation extends AbstractAIFOperation
{
	private AIFComponentContext targets[] = null;

	private ImportExportService importexportsrv = null;

	public RegisterItemIdOperation(AIFComponentContext targets[])
	{
		this.targets = targets;
	}

	public RegisterItemIdOperation(AIFComponentContext target)
	{
		targets = new AIFComponentContext[] { target };
	}

	/**
	 * The source site is not used; only the target is kept.
	 */
	public RegisterItemIdOperation(TCComponentSite source, AIFComponentContext target)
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

		getSession().setStatus(registry.getString("registerItemIdSuccess.INITIALSTATUS"));
		try
		{
			// Every target component must be a TCComponentItem. Any other type throws a
			// ClassCastException, which is shown in a message box and rethrown below.
			TCComponentItem items[] = new TCComponentItem[targets.length];
			for (int i = 0; i < targets.length; i++)
			{
				items[i] = (TCComponentItem) targets[i].getComponent();
			}

			/** call IE Service to register the item */
			ServiceData response = importexportsrv.registerItemId(items);

			int length = response.sizeOfPartialErrors();
			/** If partial errors are found then shows in the message box */
			if (length > 0)
			{
				StringBuilder errorMessage = new StringBuilder();
				StringBuilder errorCode = new StringBuilder();

				// The summary line is the last message of the first partial error, so that error
				// must carry at least one message.
				String errorValues[] = response.getPartialError(0).getMessages();

				/** Append the error message string */
				errorMessage.append(errorValues[errorValues.length - 1]);

				// The details list every message of every partial error, each on its own line.
				for (int i = 0; i < length; i++)
				{
					errorValues = response.getPartialError(i).getMessages();
					for (String error : errorValues)
					{
						errorCode.append("\n").append(error);
					}
				}

				MessageBox errorMessageBox = new MessageBox(errorMessage.toString(), errorCode.toString(), registry
						.getString("ErrMsg.TITLE"), 4, true);
				errorMessageBox.setVisible(true);
			}
			/** else it shows the success status */
			else
			{

				// The success status is set only when there are no partial errors. Partial errors
				// are shown to the user but raise no exception.
				getSession().setStatus(registry.getString("registerItemIdSuccess.STATUS"));

			}
		}
		/** In case of unexpected error, it shows in the message box */
		catch (Exception ex)
		{
			MessageBox errorMessageBox = new MessageBox(ex);
			errorMessageBox.setVisible(true);
			throw ex;
		}
		/** Set session status to ready */
		finally
		{
			// The ready status is restored on every path, including a rethrown exception.
			getSession().setReadyStatus();
		}
	}
}
