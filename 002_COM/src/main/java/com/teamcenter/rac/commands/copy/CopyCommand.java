/*
 * Copies a selection of components to the clipboard in the background. Each constructor turns its
 * input into a component array and validates it, showing a message box and yielding null on empty
 * or invalid input. It maps external objects through the user exit service and resolves published
 * objects to their local copies, and only builds the copy operation when every step succeeds.
 * executeCommand schedules a hidden job that queues that operation on the operation service, and a
 * listener calls the objectsCopiedToClipboard hook once the operation ends with Status.OK_STATUS.
 * If any remote published object is selected, nothing is copied and an import can be offered
 * instead.
 */
package com.teamcenter.rac.commands.copy;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.importremote.ImportRemoteCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCImportExportService;
import com.teamcenter.rac.kernel.TCUserExitService;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class CopyCommand extends AbstractAIFCommand
{
	/**
	 * Stays null whenever validation or resolution in the constructor returned null;
	 * executeCommand then returns without doing anything.
	 */
	private CopyOperation m_operation;
	// Serializes the copy jobs: the rule only conflicts with itself
	private final ISchedulingRule m_copyRule = new ISchedulingRule()
	{

		@Override
		public boolean contains(ISchedulingRule rule)
		{
			if (rule == this)
			{
				return true;
			}

			return false;
		}

		@Override
		public boolean isConflicting(ISchedulingRule rule)
		{
			// Because the check is by identity, any other rule, including the rule of another
			// CopyCommand instance, never conflicts with this one.
			if (rule == this)
			{
				return true;
			}

			return false;
		}
	};

	/**
	 * Subclasses can override this to supply their own operation class. The class is created by
	 * name with the component array as its only constructor argument, and it must extend
	 * CopyOperation because the result is cast to it.
	 */
	protected String getCopyOperationClass()
	{
		return "com.teamcenter.rac.commands.copy.CopyOperation";
	}

	/**
	 * All four constructors run the same steps: validate, resolve published objects, then build
	 * the operation. A null from either step leaves m_operation null.
	 */
	public CopyCommand(AIFComponentContext contexts[])
	{
		InterfaceAIFComponent components[] = checkInputParameters(contexts);
		components = getRealObjects(components);
		if (components != null)
		{
			m_operation = (CopyOperation) Instancer.newInstance(getCopyOperationClass(), new Object[]
			{ components });
		}
	}

	public CopyCommand(AIFComponentContext context)
	{
		InterfaceAIFComponent components[] = checkInputParameters(new AIFComponentContext[]
		{ context });
		components = getRealObjects(components);
		if (components != null)
		{
			m_operation = (CopyOperation) Instancer.newInstance(getCopyOperationClass(), new Object[]
			{ components });
		}
	}

	public CopyCommand(InterfaceAIFComponent inputComponents[])
	{
		InterfaceAIFComponent components[] = checkInputParameters(inputComponents);
		components = getRealObjects(components);
		if (components != null)
		{
			m_operation = (CopyOperation) Instancer.newInstance(getCopyOperationClass(), new Object[]
			{ components });
		}
	}

	public CopyCommand(InterfaceAIFComponent inputComponent)
	{
		InterfaceAIFComponent components[] = checkInputParameters(new InterfaceAIFComponent[]
		{ inputComponent });
		components = getRealObjects(components);
		if (components != null)
		{
			m_operation = (CopyOperation) Instancer.newInstance(getCopyOperationClass(), new Object[]
			{ components });
		}
	}

	@Override
	protected void executeCommand() throws Exception
	{
		if (m_operation == null)
		{
			return;
		}

		// The listener is registered before the wrapper job is scheduled, so it is already in
		// place when the operation is queued.
		m_operation.addJobChangeListener(new JobChangeAdapter()
		{
			@Override
			public void done(IJobChangeEvent event)
			{
				if (event.getResult() == Status.OK_STATUS)
				{
					objectsCopiedToClipboard();
				}
			}
		});
		Job job = new Job("Copying...")
		{
			@Override
			protected IStatus run(IProgressMonitor monitor)
			{
				try
				{
					// The wrapper job only hands the operation to the operation service; the
					// clipboard work itself is done in CopyOperation.executeOperation.
					IOperationService service = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
					service.queueOperation(m_operation);
				}
				catch (Exception e)
				{
					Logger.getLogger(CopyCommand.class).error(e.getLocalizedMessage(), e);
				}

				monitor.done();
				// OK is returned even when queueing failed, so such failures appear only in the
				// log. The clipboard hook depends on the operation's own result, not on this one.
				return Status.OK_STATUS;
			}
		};

		// The rule is an instance field, so only jobs scheduled by this same command wait for one
		// another. setSystem(true) keeps the job out of the progress views.
		job.setRule(m_copyRule);
		job.setSystem(true);
		job.schedule();
	}

	/**
	 * Empty hook for subclasses. It is called from the operation's job-done listener after a
	 * successful copy.
	 */
	protected void objectsCopiedToClipboard()
	{
	}

	/**
	 * Null contexts and contexts without a component are skipped, ExternalObject components are
	 * replaced by their mapped component, and all other components are kept as they are. After
	 * showing a message it returns null when the input is empty, when a mapping fails, or when
	 * nothing usable remains. For example, [null, ctx(A)] yields [A], while [null] shows the
	 * invalid-selection message.
	 */
	private InterfaceAIFComponent[] checkInputParameters(AIFComponentContext contexts[])
	{
		ArrayList componentList = new ArrayList();
		Registry registry = Registry.getRegistry(this);
		if (contexts == null || contexts.length == 0)
		{
			MessageBox noSelectionBox = new MessageBox(registry.getString("noObjectsSelected"), registry.getString("copyNoSelection.TITLE"), 4);
			noSelectionBox.setModal(true);
			noSelectionBox.setVisible(true);
			return null;
		}
		AIFComponentContext contextArray[] = contexts;
		int count = contexts.length;
		for (int j = 0; j < count; j++)
		{
			AIFComponentContext context = contextArray[j];
			if (context == null)
			{
				continue;
			}
			InterfaceAIFComponent component = context.getComponent();
			if (component == null)
			{
				continue;
			}
			boolean isExternal = false;
			try
			{
				// A component that is not a TCComponent fails this cast; the exception is logged
				// and the component is kept as a non-external one.
				isExternal = ((TCComponent) component).getTypeComponent().isTypeOf("ExternalObject");
			}
			catch (Exception exception)
			{
				Logger.getLogger(CopyCommand.class).error(exception.getLocalizedMessage(), exception);
			}
			if (isExternal)
			{
				// External objects are replaced by their mapped counterpart
				TCComponent mappedComponent = startMappingOperation((TCComponent) component);
				if (mappedComponent == null)
				{
					MessageBox invalidBox = new MessageBox(registry.getString("invalidSelection"), registry.getString("error.TITLE"), 4);
					invalidBox.setModal(true);
					invalidBox.setVisible(true);
					// A single failed mapping rejects the whole selection, not just this element.
					return null;
				}
				else
				{
					componentList.add(mappedComponent);
				}
			}
			else
			{
				componentList.add(component);
			}
		}

		// Reached when every context was null or had no component.
		if (componentList.isEmpty())
		{
			MessageBox invalidBox = new MessageBox(registry.getString("invalidSelection"), registry.getString("error.TITLE"), 4);
			invalidBox.setModal(true);
			invalidBox.setVisible(true);
			return null;
		}
		else
		{
			InterfaceAIFComponent result[] = new InterfaceAIFComponent[componentList.size()];
			return (InterfaceAIFComponent[]) componentList.toArray(result);
		}
	}

	/**
	 * Only checks the array itself. A null or empty array shows the no-selection message, and any
	 * null element shows the invalid-selection message; both cases return null. Unlike the context
	 * overload, nulls are not skipped and no external-object mapping is done, and the array is
	 * returned as given.
	 */
	private InterfaceAIFComponent[] checkInputParameters(InterfaceAIFComponent components[])
	{
		Registry registry = Registry.getRegistry(this);
		if (components == null || components.length == 0)
		{
			MessageBox noSelectionBox = new MessageBox(registry.getString("noObjectsSelected"), registry.getString("copyNoSelection.TITLE"), 4);
			noSelectionBox.setModal(true);
			noSelectionBox.setVisible(true);
			return null;
		}
		InterfaceAIFComponent componentArray[] = components;
		int count = components.length;
		for (int j = 0; j < count; j++)
		{
			InterfaceAIFComponent component = componentArray[j];
			if (component == null)
			{
				MessageBox invalidBox = new MessageBox(registry.getString("invalidSelection"), registry.getString("error.TITLE"), 4);
				invalidBox.setModal(true);
				invalidBox.setVisible(true);
				return null;
			}
		}

		return components;
	}

	/**
	 * A TCComponent of type PublishedObject is replaced by its local copy when the import/export
	 * service finds one, and is treated as remote otherwise. Every other component is kept, so
	 * [item, publishedWithLocalCopy] yields [item, localCopy]. A TCException during the lookup
	 * posts the error and returns null.
	 */
	private InterfaceAIFComponent[] getRealObjects(InterfaceAIFComponent components[])
	{
		// A null here means checkInputParameters has already reported the problem.
		if (components == null || components.length == 0)
		{
			return null;
		}
		int count = components.length;
		ArrayList localObjects = new ArrayList(count);
		ArrayList remoteObjects = new ArrayList(count);
		TCImportExportService importExportService = OSGIUtil.getService(Activator.getDefault(),
				TCImportExportService.class);
		try
		{
			InterfaceAIFComponent componentArray[] = components;
			int length = components.length;
			for (int k = 0; k < length; k++)
			{
				InterfaceAIFComponent component = componentArray[k];
				if (component instanceof TCComponent)
				{
					// Published objects are resolved to their local copy if one exists
					if (component.getType().equals("PublishedObject"))
					{
						TCComponent publishedObject = (TCComponent) component;
						TCComponent localObject = importExportService.getObjectIfLocal(publishedObject);
						if (localObject != null)
						{
							localObjects.add(localObject);
						}
						else
						{
							remoteObjects.add(publishedObject);
						}
					}
					else
					{
						localObjects.add(component);
					}
				}
				else
				{
					localObjects.add(component);
				}
			}

		}
		catch (TCException tcexception)
		{
			MessageBox.post(tcexception);
			return null;
		}
		// One remote object is enough to stop the copy: for [A, remoteP] nothing is copied, and
		// only remoteP is offered for import.
		if (!remoteObjects.isEmpty())
		{
			// Remote objects must be imported first; the copy itself is abandoned
			Registry registry = Registry.getRegistry(this);
			String title = registry.getString("importRemoteNoSelection.TITLE");
			String message = registry.getString("remoteImport.MESSAGE");
			// The import runs only when the dialog returns 2, but null is returned either way.
			if (ConfirmationDialog.post(AIFDesktop.getActiveDesktop().getFrame(), title, message) == 2)
			{
				int remoteCount = remoteObjects.size();
				AIFComponentContext contexts[] = new AIFComponentContext[remoteCount];
				for (int index = 0; index < remoteCount; index++)
				{
					// Each remote object is wrapped in a context with no parent so that the import
					// command can accept it.
					contexts[index] = new AIFComponentContext(null, (InterfaceAIFComponent) remoteObjects.get(index), "context");
				}

				try
				{
					ImportRemoteCommand importRemoteCommand = new ImportRemoteCommand(AIFDesktop.getActiveDesktop().getFrame(), contexts);
					importRemoteCommand.executeModal();
				}
				catch (Exception exception)
				{
					MessageBox.post(exception);
				}
			}
			return null;
		}
		else
		{
			InterfaceAIFComponent result[] = new InterfaceAIFComponent[localObjects.size()];
			return (InterfaceAIFComponent[]) localObjects.toArray(result);
		}
	}

	/**
	 * Errors from the service are shown in a message box rather than thrown. The result is then
	 * read from the operation and is null if the mapping never assigned one, which the caller
	 * treats as an invalid selection.
	 */
	private TCComponent startMappingOperation(TCComponent component)
	{
		Registry registry = Registry.getRegistry(this);
		// The progress message is the registry text, a space, and then the component's string
		// form.
		MappingOperation mappingOperation = new MappingOperation(component, registry.getString("performMapping.MESSAGE") + " "
				+ component.toString());
		try
		{
			IOperationService service = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
			service.performOperation(mappingOperation);
		}
		catch (TCException tcexception)
		{
			MessageBox errorBox = new MessageBox(tcexception);
			errorBox.setVisible(true);
		}
		catch (Exception exception)
		{
			MessageBox errorBox = new MessageBox(exception);
			errorBox.setVisible(true);
		}
		return mappingOperation.getComponent();
	}

	/**
	 * Wraps the user exit mapping so it can run through the operation service, and keeps the
	 * mapped result on the instance for the caller to read afterwards.
	 */
	private static class MappingOperation extends AbstractAIFOperation
	{
		private final TCComponent m_component;
		private TCComponent m_mappedComponent;

		private MappingOperation(TCComponent component, String message)
		{
			super(message);
			m_component = component;
		}

		@Override
		public void executeOperation() throws TCException
		{
			TCUserExitService userExitService = OSGIUtil.getService(Activator.getDefault(), TCUserExitService.class);

			// Only this line assigns the field, so getComponent returns null if the operation did
			// not run or if mapObject threw.
			m_mappedComponent = userExitService.mapObject(m_component);
		}

		private TCComponent getComponent()
		{
			return m_mappedComponent;
		}
	}
}
