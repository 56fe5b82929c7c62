package com.teamcenter.rac.multistructures.crossprobing;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.ms.util.ApplicationPerspectiveUtil;
import com.teamcenter.rac.ms.util.ViewsUtil;
import com.teamcenter.rac.multistructures.find.ICrossProbingService;
import com.teamcenter.rac.multistructures.find.ISearchable;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Keeps cross probing on or off per application. While it is on, it listens to selection, part,
 * perspective and FindIn events and runs "find in visible view" for each new selection.
 */
public class CrossProbingService implements ICrossProbingService, EventHandler {

	// Event service registration
	private ServiceRegistration m_eventServiceRegistration;
	/**
	 * Set when a part is activated while no search runs. The first selection from that same view
	 * clears it without searching, so merely activating a view does not start a search.
	 */
	private boolean isViewPartActivated = false;
	/** ContextService's context activation. * */
	private IContextActivation m_context;
	/** Application vs Cross probing mode. * */
	private Map<String, Boolean> appCrossProbingModeMap = new HashMap<String, Boolean>();
	/**
	 * False between FindIn Started and Finished; selections in that window are ignored.
	 */
	private boolean isSearchCompleted = true;
	/** Cross probing command ID. * */
	private static final String CROSS_PROBING_COMMAND_ID = "com.teamcenter.rac.multistructures.crossProbingMode";

	/** Current selection. **/
	private ISelection currentSelection;
	/** Previous selection. **/
	private ISelection previousSelection;

	/** List of find results.  **/
	private List<? extends Object> resultNodeList = null;
	private String viewPartActivatedId;


	public void activate() {
	}

	/**
	 * @see com.teamcenter.rac.multistructures.find.ICrossProbingService#setCrossProbingMode(boolean)
	 */
	@Override
	public void setCrossProbingMode(boolean isCrossProbMode) {
		String idAppName = getCurrentApplicationId();
		if (isCrossProbMode) {
			// The handler registration is shared by all applications and created once, so enabling
			// again adds no duplicate.
			if (m_eventServiceRegistration == null) {
				m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(CrossProbingService.this,
						new String[] { "org/eclipse/ui/Selection/Changed", "org/eclipse/ui/Perspective/Activated",
								"com/teamcenter/rac/FindIn/Started", "com/teamcenter/rac/FindIn/Finished",
								"com/teamcenter/rac/FindIn/sourceviewResults", "org/eclipse/ui/Part/Activated" });
			}
			activateCrossProbing();
			appCrossProbingModeMap.put(idAppName, true);
			//Execute logic only once.
			executeFindInSearchMechanism();

		} else {
			// Only existing entries are set to false, because a missing key already reads as off.
			if (appCrossProbingModeMap.containsKey(idAppName)) {
				appCrossProbingModeMap.put(idAppName, false);
			}
			deactivateCrossProbing();
			// The shared registration is removed only when no application still has the mode on.
			if (m_eventServiceRegistration != null && !appCrossProbingModeMap.containsValue(Boolean.TRUE)) {
				ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
				m_eventServiceRegistration = null;
			}

		}

	}

	/**
	 * Enable properties.
	 */
	private void activateCrossProbing() {
		// Activated once; repeated enabling keeps a single context activation.
		if (m_context == null) {
			IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
			m_context = contextService.activateContext("com.teamcenter.rac.multistructure.crossProbingMode");
		}
	}

	/**
	 * Disable properties.
	 */
	private void deactivateCrossProbing() {

		if (m_context != null) {
			IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
			contextService.deactivateContext(m_context);
			m_context = null;
		}
		// Resetting isSearchCompleted keeps a search cut off by disabling from blocking later
		// selections.
		clearMembers();
	}

	/**
	 * Clear all the member used for cross probing.
	 */
	private void clearMembers() {

		isSearchCompleted = true;
		currentSelection = previousSelection = null;
	}

	/**
	 * Toggle method.
	 */
	@Override
	public void toggleCrossProbing() {
		setCrossProbingMode(!isCrossProbingMode());
	}

	@Override
	public boolean isCrossProbingMode() {

		String idAppName = getCurrentApplicationId();
		if (!appCrossProbingModeMap.containsKey(idAppName)) {
			return false;
		}
		return appCrossProbingModeMap.get(idAppName);
	}

	/**
	 * @return the current Application Id.
	 */
	private String getCurrentApplicationId() {
		String idAppName = ApplicationPerspectiveUtil.getCurrentApplicationId();
		return idAppName;
	}

	/**
	 * @see org.osgi.service.event.EventHandler#handleEvent(org.osgi.service.event.Event)
	 */
	@Override
	public void handleEvent(Event event) {

		// Dispatch the event by its topic
		String topic = event.getTopic();
		if ("org/eclipse/ui/Selection/Changed".equals(topic)) {
			handleSelectionChangedEvent(event);
		} else if("org/eclipse/ui/Part/Activated".equals(topic))  {
			handlePartActivatedEvent(event);
		} else if (topic.equals("com/teamcenter/rac/FindIn/Started")) {
			handleFindInStartedEvent();
		} else if (topic.equals("com/teamcenter/rac/FindIn/sourceviewResults")) {
			handleFindInSourceViewResultEvent(event);
		} else if (topic.equals("com/teamcenter/rac/FindIn/Finished")) {
			handleFindInFinishedEvent();
		} else if ("org/eclipse/ui/Perspective/Activated".equals(topic)) {
			handlePerspectiveActivatedEvent();
		} else {
			// Only the six topics registered in setCrossProbingMode should arrive here.
			throw new IllegalArgumentException("Unexcepted event: " + event);
		}
	}

	/**
	 * Handle selection changed.
	 * @param event {@linkplain Event}
	 */
	private void handleSelectionChangedEvent(Event event) {

		// Events from every application reach this handler, so the mode of the current application
		// filters them.
		if(!isCrossProbingMode())
		return;

		// Stored before the in-progress check, so the Finished handler compares against the latest
		// selection.
		currentSelection = (ISelection)event.getProperty(ISelection.class.getName());

		String selectablePartId = null;

		IWorkbenchPart part = (IWorkbenchPart) event.getProperty(IWorkbenchPart.class.getName());

		if (part != null && part instanceof IViewPart) {
			IViewPart viewPart = (IViewPart) part;
			selectablePartId = ViewsUtil.getFullViewID(viewPart);
		}

		// If Find in search is in progress then ignore the selection.
		if (!isSearchCompleted)
			return;

		/*
		 * If a view part has just been activated, then Selection Cycle (FindIn
		 * Started, FindIn SourceView Results, FindIn Finished) should be
		 * skipped.
		 */

		if (isViewPartActivated) {
			if (viewPartActivatedId != null && viewPartActivatedId.equals(selectablePartId)) {
				isViewPartActivated = false;
				return;
			}

		}

		if (currentSelection == null || currentSelection.isEmpty())
			return;

		executeFindInSearchMechanism();

	}

	/**
	 * Handle part activated.
	 * @param event
	 */
	private void handlePartActivatedEvent(Event event) {

		// The flag is set only when idle, but the id is reset on every activation.
		if (isSearchCompleted) {
			isViewPartActivated = true;
		}
		viewPartActivatedId = null;
		IWorkbenchPartReference ref =  (IWorkbenchPartReference) event.getProperty(IWorkbenchPartReference.class.getName());

		if (ref instanceof IViewReference) {
			IViewReference  vref = (IViewReference) ref;
			IViewPart view = vref.getView(false);
			if (view != null) {
				viewPartActivatedId = ViewsUtil.getFullViewID(view);
			}
		}

	}

	/**
	 * Handle perspective activated.
	 */
	private void handlePerspectiveActivatedEvent() {
		// Context and command updates are made on the UI thread.
		SWTUIUtilities.asyncExec(new Runnable() {
			@Override
			public void run() {
				// A perspective switch can change the application id, so the context and check
				// mark follow the new application's mode.
				if (isCrossProbingMode())
					activateCrossProbing();
				else
					deactivateCrossProbing();

				resetCrossProbingCommand();
			}
		});
	}

	/**
	 * Handle find in started.
	 */
	private void handleFindInStartedEvent() {
		// Clears the previous search's results, so the comparisons after Finished use only this
		// search.
		resultNodeList = null;
		isSearchCompleted = false;
	}

	/**
	 * Handle find in source view results.
	 * @param event event
	 */
	private void handleFindInSourceViewResultEvent(Event event) {

		Object findResult = event.getProperty("find_results");

		if (findResult instanceof List<?>) {
			resultNodeList = (List<?>) findResult;
		}

	}

	/**
	 * Handle find in finished.<br/>
	 * Identify whether another selection cycle is needed or not.
	 */
	private void handleFindInFinishedEvent() {

		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {

				isSearchCompleted = true;

				/**
				 * If results are not empty then build a selection from them,
				 * otherwise the selection stays null.
				 */
				StructuredSelection findInSelection = null;
				// An empty or missing result list leaves findInSelection null.
				if (resultNodeList != null && resultNodeList.size() > 0) {
					Object[] array = resultNodeList.toArray(new Object[] {});
					findInSelection = new StructuredSelection(array);
				}

				/**
				 * Conditions for execution of selection cycle are
				 *
				 * 1. Selection cycle must be finished (status from the search)
				 * 2. Current selection must be different than the selection
				 * selected during search (retrieved from search results)
				 * 3. Current selection must be different than previous selection.
				 */
				if (isSearchCompleted
						&& isDifferentThenPreviousSelection(currentSelection, findInSelection)
						&& isDifferentThenPreviousSelection(previousSelection, currentSelection)) {
					executeFindInSearchMechanism();
				} else {
					// Remembering the selection when no new search runs keeps the same selection
					// from triggering again.
					previousSelection = currentSelection;
				}
			}
		});
	}

	/**
	 * Refresh commands.
	 */
	private void resetCrossProbingCommand() {
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		commandService.refreshElements(CROSS_PROBING_COMMAND_ID, null);
	}

	/**
	 * This is a function of the cross probing.
	 * it will do
	 * 1. retrieve source (searchable object), retrieve selection of the view selected.
	 * 2. validate the selection.
	 * 3. execute find in with a runnable.
	 */
	private void executeFindInSearchMechanism() {
		/** Retrieve viewpart **/
		IViewPart selectedViewPart = PlatformHelper.getCurrentViewPart();
		if (selectedViewPart == null) {
			return;
		}

		/** find input **/
		ISearchable search = AdapterUtil.getAdapter(selectedViewPart, ISearchable.class);
		/** find selection **/
		ISelection  findInSelection = null;
		ISelectionProvider selectionProvider = selectedViewPart.getViewSite().getSelectionProvider();
		if (selectionProvider != null) {
			findInSelection = selectionProvider.getSelection();
		}
		if (findInSelection == null || findInSelection.isEmpty()) {
			return;
		}
		// A null searchable passes validation. A searchable without a search context cancels and
		// shows the invalid root message.
		final ISearchable searchable = search;
		/** Validate the selection. **/
		Job job = new Job("") { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {

				if (searchable == null) {
					return Status.OK_STATUS;
				}
				if(searchable.getSearchContext() != null) {
					return Status.OK_STATUS;
				}
				return Status.CANCEL_STATUS;
			}
		};
		job.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {

				// check status result of the Job
				if (event.getResult() == Status.CANCEL_STATUS) {
					// done is not called on the UI thread, so the dialog and command are posted to
					// the display.
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							MessageBox.post(Display.getDefault().getActiveShell(), Messages.InvalidRoot_Message, null, null,
									false, Messages.InvalidRoot_Title, 1, true,
									"CrossProbing.InvalidRoot"); //$NON-NLS-1$
						}
					});
				} else {
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							executeFindInUIOperation();
						}
					});
				}
			}
		});
		job.setPriority(Job.INTERACTIVE);
		job.schedule();
	}

	/**
	 * Execute the find in command.
	 */
	private void executeFindInUIOperation() {
		ICommandService service = PlatformUI.getWorkbench().getService(ICommandService.class);
        IHandlerService handlerService = PlatformUI.getWorkbench().getService(org.eclipse.ui.handlers.IHandlerService.class);

        Command command = service.getCommand("com.teamcenter.rac.cme.findInVisibleView"); //$NON-NLS-1$
        ExecutionEvent execEvent = handlerService.createExecutionEvent(command, null);

        // Re-read at run time because the selection may have changed since the job was scheduled.
        currentSelection = HandlerUtil.getCurrentSelection(execEvent);

        /** check if there is a change in selection. **/
        if (!isDifferentThenPreviousSelection(previousSelection, currentSelection)) {
        	return;
        }

        /** check if find in selection is different than current selection. **/
        if(resultNodeList != null && !resultNodeList.isEmpty())  {
			Object[] findInResultsAsArray = resultNodeList.toArray(new Object[] {});
			StructuredSelection findInSelection = new StructuredSelection(findInResultsAsArray);
			if (!isDifferentThenPreviousSelection(currentSelection, findInSelection)) {
        		return;
        	}
         }

		/**
		 * Assign new selection as current selection.
		 */
		previousSelection = currentSelection;

        try
        {
        	// previousSelection is updated before execution, so a selection whose command fails is
        	// not retried.
        	command.executeWithChecks(execEvent);
        }
        catch(Exception e)
        {
        	Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
        }

	}


	  /**
     * Checks whether passed selections differ
     * @param selection selection in which target component of selection need to check
     * @param newSelection selection in which target component of selection need to check
     * @return boolean
     */
    private boolean isDifferentThenPreviousSelection(ISelection selection, ISelection newSelection) {

    	// A null first selection always counts as different.
    	if(selection == null) {
    		return true;
    	}

        InterfaceAIFComponent targetComponents[] = SelectionHelper.getTargetComponents(newSelection);
        InterfaceAIFComponent previousTargetComponents[] = SelectionHelper.getTargetComponents(selection);
        // If either side yields no targets, the selections count as the same. Order is ignored and
        // components that do not adapt are skipped: [A,B] vs [B,A] is the same, while [A,B] vs
        // [A,C] differs.
        if (targetComponents != null && targetComponents.length > 0 && previousTargetComponents != null && previousTargetComponents.length > 0) {
            if (targetComponents.length != previousTargetComponents.length) {
                return true;
            }
			List<TCComponent> currentComps = new ArrayList<TCComponent>();
			for (InterfaceAIFComponent tcComponentBOMLine : targetComponents) {
				TCComponent currentComp = AdapterUtil.getAdapter(tcComponentBOMLine, TCComponent.class);
				if (currentComp != null) {
					currentComps.add(currentComp);
				}
			}
            for (InterfaceAIFComponent tcComponentBOMLine : previousTargetComponents) {
				TCComponent fromComp = AdapterUtil.getAdapter(tcComponentBOMLine, TCComponent.class);
                if (fromComp != null && !currentComps.contains(fromComp)) {
					return true;
                }
			}
        } else {
            return false;
        }
        return false;
    }
}
