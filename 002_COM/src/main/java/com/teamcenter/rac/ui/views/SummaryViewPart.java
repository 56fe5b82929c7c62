/*
 * Displays a stylesheet rendering of the component selected in another workbench part and manages
 * the check-out, apply, check-in, save and cancel actions that edit it. A selection enters through
 * processSetInput, which resolves it to a component and sets it on the viewer at once. It then
 * queues an operation that may choose new form and label providers and finishes on the UI thread.
 * The viewer's postActivePage callback calls updateView, which enables the actions from the
 * component's check-out state. Before the shown component changes through a selection, back,
 * forward or closing the view, dirtyCheck offers to save unsaved edits of prevComponent. Kernel
 * component events refresh or clear the viewer, except while an implicit check-out runs and
 * m_allowEventProcessing is false.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commandsuppression.ICommandSuppressionService;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.IRuntimeFolder;
import com.teamcenter.rac.kernel.InterfaceComponentLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.services.InterfacePrintAs;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.common.actions.CancelCheckoutAction;
import com.teamcenter.rac.ui.common.actions.CheckoutEditAction;
import com.teamcenter.rac.ui.common.actions.ImplicitApplyAction;
import com.teamcenter.rac.ui.common.actions.SaveCheckInAction;
import com.teamcenter.rac.ui.common.actions.SaveCheckoutAction;
import com.teamcenter.rac.ui.providers.SummaryViewerProviderFactory;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.common.DoubleClickListener;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.IFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.IMenuService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Content view that renders the summary of the selected component from XRT
 * stylesheets and allows it to be modified.
 * <br>
 * @see AbstractContentViewPart
 * @see InterfaceExcelExportable
 * @see InterfacePrintAs
 * @see InterfaceSavable2
 * @see IContentView
 * @see EventHandler
 *
 */
public class SummaryViewPart extends AbstractContentViewPart implements InterfaceExcelExportable, InterfacePrintAs, InterfaceSavable2, 
IContentView, EventHandler {
	/**
	 * Shared registry used to look up the back, forward, pinned and not-pinned icons.
	 */
	private static final Registry        reg = Registry.getRegistry(Registry.class); 
	private StylesheetRenderingViewer 	 ssViewer;                         
	private CheckoutEditAction 			 coEditAction;
	private ImplicitApplyAction 		 applyAction;
	private SaveCheckInAction 			 ciAction;
	private CancelCheckoutAction 		 cancelCOAction;
	private SaveCheckoutAction 			 saveAction;
	private Action 						 backAction;
	private Action 						 forwardAction;
	private Action 						 showHeaderAction;
	/**
	 * Component whose rendering was last shown; dirtyCheck asks the viewer whether it is saved,
	 * and back and forward set it to the current selection before they navigate.
	 */
	private Object 						 prevComponent;
	/**
	 * Property bean list taken from the viewer after an input is applied and again just before a
	 * save for the previous selection.
	 */
	private List 						 prevBeanList;
	/**
	 * While false, processSortedEvents ignores every event batch; only m_implicitCheckoutListener
	 * clears and sets it again.
	 */
	private boolean                      m_allowEventProcessing;
	/**
	 * Registration for the viewer input-changed topic, made in the constructor and removed in
	 * dispose.
	 */
	private final ServiceRegistration    m_eventServiceRegistration;
	/**
	 * Input objects that processSetInput is handling right now; a nested call for an object
	 * already listed returns at once.
	 */
	private List<Object>                 m_processComponent;
	/**
	 * Suspends event processing of this view while the implicit
	 * Check Out operation is running.
	 * 
	 */
	private InterfaceAIFOperationExecutionListener  m_implicitCheckoutListener = new InterfaceAIFOperationExecutionListener()
	{

		/**
		 * While we are in the process of doing an implicit Check Out, we
		 * ignore all event processing.
		 * 
		 */
		@Override
		public void startOperation(String commandId)
		{
			m_allowEventProcessing = false;
		}


		/**
		 * Whenever the implicit check out is complete, we need to start
		 * processing the events again
		 */
		@Override
		public void endOperation()
		{
			m_allowEventProcessing = true;
		}


		/**
		 * Need to check for exceptions as well to be sure to process
		 * events again
		 */
		@Override
		public void exceptionThrown(Exception exc)
		{
			m_allowEventProcessing = true;
		}
	};


	/**
	 * Configures the base part for single selection, processing null selections so the view can
	 * blank itself, accepting selections from sibling views and using no initial input job. It
	 * then subscribes this part to the viewer input-changed topic, which handleEvent receives.
	 */
	public SummaryViewPart() 
	{
		super();
		m_processComponent = new ArrayList();
		m_allowEventProcessing = true;
		prevBeanList = new ArrayList();
		setShowHeader(false);
		setMultiSelectionSupported( false );
		setUISupportsAssociate(true);
		setUISupportsSetScope(true);
		setUISupportsViewLocking(true);
		setProcessNullSelectionsEnabled(true);
		setProcessSelectionFromSiblingViewEnabled(true);
		setUseInitialInputJobEnabled(false);
		m_eventServiceRegistration = 
		ClientEventDispatcher.addEventHandler(this, new String[] { DoubleClickListener.SSVIEWER_INPUT_CHANGED });        
	}

	@Override
	public void closingNetworkView(IViewReference view)
	{
		// Pending edits are offered for saving only when the view being closed is this part, and
		// before the base class closes it.
		if( view.getView(false) == this) {
			dirtyCheck();
		}
		super.closingNetworkView(view);
	}

	/**
	 * create the contents of this part
	 */
	@Override
	protected void createContent(final Composite composite) 
	{
		ssViewer = new StylesheetRenderingViewer(composite, this) {

			/**
			 * When the active page changes, the actions of this view are
			 * updated for the viewer's target component.
			 */
			@Override
			public void postActivePage() {
				updateView(ssViewer.getTargetComponent());
				super.postActivePage();
			}
		};
		// The content provider is limited to XRT stylesheets with type value 2, and the providers
		// for the TCComponent class become the defaults that processSetInput may later replace.
		StylesheetCombinedContentProvider scp = new StylesheetCombinedContentProvider();
		scp.setXRTOnly( true );
		scp.setSSType( (short) 2 );
		ssViewer.setContentProvider(scp);
		SummaryViewerProviderFactory factory = SummaryViewerProviderFactory.getInstance();
		ssViewer.setFormProvider( factory.getFormProvider( TCComponent.class ) );
		ssViewer.setLabelProvider( factory.getLabelProvider( TCComponent.class ) );
		ssViewer.setSummaryChecked( true );
		// The viewer is the site's selection provider, so back and forward read the displayed
		// element from it.
		getSite().setSelectionProvider( ssViewer );
		// Actions are built only after ssViewer exists, because makeActions reads the header
		// visibility from it.
		makeActions();
	}


	@Override
	public boolean isEmpty()
	{
		// Also empty before createContent has run; showHeaderAction does nothing in that case.
		if( ssViewer == null || ssViewer.getInput() == null )
		{
			return true;
		}
		return false;
	}


	/**
	 * Create actions for the context, tool bar menu, etc.
	 */
	protected void makeActions() 
	{
		// All editing actions start disabled; updateView enables them once the target component's
		// state is known.
		coEditAction = new CheckoutEditAction();
		coEditAction.setEnabled( false );
		coEditAction.setViewPart( this );
		applyAction = new ImplicitApplyAction();
		applyAction.setEnabled( false );
		ciAction = new SaveCheckInAction();
		ciAction.setEnabled( false );
		ciAction.setViewPart( this );
		cancelCOAction = new CancelCheckoutAction();
		cancelCOAction.setEnabled( false );
		saveAction = new SaveCheckoutAction();
		saveAction.setEnabled( false );
		// Records the displayed element as prevComponent and runs dirtyCheck before moving back,
		// so edits to the component being left can be saved; a selection that is empty or not
		// structured does nothing.
		backAction = new Action() 
		{
			@Override
			public void run() 
			{
				if (ssViewer != null) {
					ISelection selection = ssViewer.getSelection();
					if( selection instanceof IStructuredSelection && !selection.isEmpty() ) 
					{
						prevComponent = RACUIUtil.getComponent( ((IStructuredSelection)selection).getFirstElement() );
						dirtyCheck();
						ssViewer.displayPrevious();	 	
					}
				}
			}
		};
		backAction.setToolTipText( Messages.getString("back.TIP") );
		backAction.setImageDescriptor( reg.getImageDescriptor("back.ICON") );
		// Same order as back: remember the displayed component, check it for unsaved edits, then
		// call displayNext.
		forwardAction = new Action() 
		{
			@Override
			public void run() 
			{
				if (ssViewer != null) {
					Object firstElement = ((StructuredSelection)ssViewer.getSelection()).getFirstElement();
					prevComponent = RACUIUtil.getComponent(firstElement);
					dirtyCheck();
					ssViewer.displayNext();
				}
			}
		};
		forwardAction.setToolTipText( Messages.getString("forward.TIP") );
		forwardAction.setImageDescriptor( reg.getImageDescriptor("forward.ICON") );
		// Toggles the header; the pinned icon is shown while the header is hidden and the
		// not-pinned icon while it is visible.
		showHeaderAction = new Action() 
		{
			@Override
			public void run() 
			{
				if( !SummaryViewPart.this.isEmpty() && ssViewer != null ) {							
					if( ssViewer.getIsHeaderVisible()) {
						showHeaderAction.setImageDescriptor(reg.getImageDescriptor("pinned.ICON"));
						ssViewer.showHideHeader(false);
					} else {
						showHeaderAction.setImageDescriptor(reg.getImageDescriptor("notpinned.ICON"));
						ssViewer .showHideHeader(true);
					}
				}
			}
		};
		showHeaderAction.setToolTipText( Messages.getString("showHideHeader.TIP") );
		showHeaderAction.setText( Messages.getString("showHideHeader.TIP") );
		// The initial icon follows the same rule as the toggle, based on the viewer's current
		// header visibility.
		if( ssViewer.getIsHeaderVisible() ) {
			showHeaderAction.setImageDescriptor(reg.getImageDescriptor("notpinned.ICON"));
		} else {
			showHeaderAction.setImageDescriptor(reg.getImageDescriptor("pinned.ICON"));
		}
	}

	@Override
	protected void fillLocalToolBar( IToolBarManager mgr ) 
	{
		// Editing actions and the header toggle come before the group.add marker, then back and
		// forward, then the Send To drop-down; the viewer receives the manager after the base
		// class has added its items.
		mgr.add( new GroupMarker("additions") );
		mgr.add( applyAction );
		mgr.add( coEditAction );
		mgr.add( ciAction );
		mgr.add( cancelCOAction );
		mgr.add( saveAction );
		mgr.add( showHeaderAction );
		mgr.add( new GroupMarker("group.add") );
		mgr.add( new Separator() );
		mgr.add( backAction );
		mgr.add( forwardAction );
		mgr.add( new Separator() );
		mgr.add( new IC_SendToMenu() );
		super.fillLocalToolBar( mgr );
		ssViewer.setToolbarManager( mgr );
	}


	@Override
	protected void fillLocalPullDown( IMenuManager mgr ) 
	{
		// Same action order as the tool bar, with the additions marker after a separator; the
		// viewer receives the menu manager last.
		mgr.add( applyAction );
		mgr.add( coEditAction );
		mgr.add( ciAction );
		mgr.add( cancelCOAction );
		mgr.add( saveAction );
		mgr.add( showHeaderAction );
		mgr.add( new Separator() );
		mgr.add( new GroupMarker("additions") );
		super.fillLocalPullDown( mgr );
		ssViewer.setMenuManager( mgr );
	}


	@Override
	protected void processSetInput(final IWorkbenchPart theSourcePart, List<Object> theInputObjects)
	{
		// Only the first input object is used; an empty list gives null, which leads to
		// makeViewBlank below.
		Object theInputObject = theInputObjects.isEmpty()? null : theInputObjects.get(0);
		//Avoid loop recursion....
		if (m_processComponent.contains(theInputObject))
		{
			return;
		}
		try
		{
			// The finally block removes the object again, so the guard only covers re-entry while
			// this call is still on the stack.
			m_processComponent.add(theInputObject);
			Object inputObject = theInputObject;
			final IFormProvider newFormProvider = AdapterUtil.getAdapter( theInputObject, IFormProvider.class );
			final ILabelProvider newLabelProvider = AdapterUtil.getAdapter( theInputObject, ILabelProvider.class );
			// An object that adapts to both a form and a label provider is kept as it is;
			// otherwise it is turned into a component, for example a plain component selection has
			// no adapted providers and goes through RACUIUtil.getComponent.
			if(!(newFormProvider != null && newLabelProvider != null) )
			{
				inputObject = RACUIUtil.getComponent( inputObject );
			}
			// A component line is unwrapped to its underlying component; if that fails the error
			// is logged and the line itself stays the input.
			if(inputObject instanceof InterfaceComponentLine )
			{
				try
				{
					inputObject = ((InterfaceComponentLine)(inputObject)).getUnderlyingComponent();
				}
				catch( TCException e )
				{
					Logger.getLogger(SummaryViewPart.class).error(e.getLocalizedMessage(), e);
				}
			}
			// Reached only when resolution failed for a non-null selection; a runtime folder
			// adapter is tried, and its owning component and folder context are read below.
			if( theInputObject != null && inputObject == null )
			{
				inputObject = AdapterUtil.getAdapter( theInputObject, IRuntimeFolder.class );
			}
			if( inputObject == null )
			{
				makeViewBlank( theSourcePart, theInputObjects, false);
				return;
			}
			final Object theCurrentInputObject = getInputObject();
			// The same object from the same root source part is already shown, so nothing is done.
			if( inputObject.equals( theCurrentInputObject ) && isSameInputRootSourcePart(theSourcePart) )
			{
				return;
			}
			// Reset means the viewer needs new providers; it stays false when both the new and the
			// current input are TCComponents, so the providers already on the viewer are kept.
			boolean theReset = true;
			if( inputObject instanceof TCComponent && theCurrentInputObject instanceof TCComponent )
			{
				theReset = false;
			}
			String folderContext = null;
			// For a runtime folder the view shows its owning component with the folder context as
			// page context; if that component and context are already shown the call ends here.
			if( inputObject instanceof IRuntimeFolder )
			{
				folderContext = ((IRuntimeFolder)inputObject).getFolderContext(true);
				inputObject = ((IRuntimeFolder)inputObject).getOwningComponent();
				if( inputObject.equals( theCurrentInputObject ) && folderContext != null && folderContext.equals( ssViewer.getPageContext() ) )
				{
					return;
				}
				// With no current input, or with a TCComponent owner, the folder case also keeps
				// the current providers.
				if( theCurrentInputObject == null || inputObject instanceof TCComponent )
				{
					theReset = false;
				}
			}
			final boolean resetFlag = theReset;
			// dirtyCheck runs before the input changes, while prevComponent still names the
			// component being left.
			dirtyCheck();
			// Page context and input are set on the viewer synchronously, before the queued
			// operation has chosen any providers.
			ssViewer.setPageContext(folderContext);
			setInputObject(theSourcePart, inputObject);
			ssViewer.setInput(theSourcePart, inputObject);
			final StylesheetCombinedContentProvider cp = (StylesheetCombinedContentProvider) ssViewer.getContentProvider();
			final Object resolvedInput = inputObject;
			// The queued work chooses providers, fetches the stylesheet and then applies its
			// result with asyncExec on the UI thread.
			AbstractAIFOperation operation = new AbstractAIFOperation(false)
			{
				@Override
				public void executeOperation()
					throws Exception
				{
					IFormProvider theNewFP = newFormProvider;
					ILabelProvider theNewLP = newLabelProvider;
					Object operationInput = resolvedInput;
					//reset == true means the summary viewer is changing the input component type
					if( resetFlag && ( newFormProvider == null || newLabelProvider == null ) )
					{
						// Providers are looked up again for the resolved input only when a reset
						// is needed and at least one adapted provider is missing.
						SummaryViewerProviderFactory factory = SummaryViewerProviderFactory.getInstance();
						theNewFP = factory.getFormProvider( operationInput );
						theNewLP = factory.getLabelProvider( operationInput );
						try
						{
							if(newFormProvider == null && newLabelProvider == null)
							{
								if(operationInput instanceof TCComponent)
								{
									// A runtime-type component is replaced by its underlying
									// component, and the view input and viewer input are reset to
									// match on the UI thread. Providers are looked up again for that component.
									if (((TCComponent) operationInput).isRuntimeType() ) 
									{
										operationInput = ((TCComponent)operationInput).getUnderlyingComponent();
										theNewFP = factory.getFormProvider( operationInput );
										theNewLP = factory.getLabelProvider( operationInput );
									}
								}
							}
						}
						catch( TCException e)
						{
							Logger.getLogger(SummaryViewPart.class).error(e.getLocalizedMessage(), e);
						}
					}
					// The stylesheet is fetched here, inside the queued operation, and the
					// returned value is not used.
					cp.getStylesheet();
					final Object finalInput = operationInput;
					final IFormProvider finalFormProvider = theNewFP;
					final ILabelProvider finalLabelProvider = theNewLP;

					SWTUIUtilities.asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							// A later selection may have replaced the viewer input in the
							// meantime; this result is then dropped. The check compares identity,
							// not equals.
							if(resolvedInput != ssViewer.getInput())
							{
								return;
							}
							// Differs only when a runtime-type component was swapped for its
							// underlying component, so the part and viewer inputs follow that
							// swap.
							if(finalInput != resolvedInput)
							{
								SummaryViewPart.this.setInputObject(theSourcePart, finalInput);
								ssViewer.setInput(theSourcePart, finalInput);
							}
							if(resetFlag)
							{
								ssViewer.setFormProvider(finalFormProvider);
								ssViewer.setLabelProvider(finalLabelProvider);
							}
							// Refreshes when the providers were kept, or when the first
							// TCComponent replaces an empty view; otherwise the provider change
							// stands without an explicit refresh here.
							if( !resetFlag || ( theCurrentInputObject == null && finalInput instanceof TCComponent ) )
							{
								ssViewer.refresh();
							}
							// Recorded so the next dirtyCheck tests the component now shown.
							SummaryViewPart.this.prevComponent = finalInput;
							prevBeanList = ssViewer.getPropBeanList();
						}
					});
				}
			};
			IOperationService service = OSGIUtil.getService(RACUIPlugin.getDefault(), IOperationService.class);
			service.queueOperation(operation);
			// The header is updated right after queuing, without waiting for the operation to
			// finish.
			updateHeaderForSelections(getInputObjects());
		}
		catch( RuntimeException exception )
		{
			// Runtime failures are logged, not rethrown, and the finally block still releases the
			// recursion guard.
			Logger.getLogger(SummaryViewPart.class).error(exception.getLocalizedMessage(), exception);
		}
		finally
		{
			m_processComponent.remove(theInputObject);
		}
	}


	/**
	 * Blanks the view and clears the input of the viewer.
	 */
	@Override
	protected void makeViewBlank(IWorkbenchPart theSourcePart, List<Object> theInputObjects, final boolean reset )
	{
		super.makeViewBlank(theSourcePart ,theInputObjects, reset);
		if(ssViewer != null)
		{
			ssViewer.setInput(theSourcePart, null);
			ssViewer.refresh();
		}
	}


	@Override
	protected void processSortedEvents( AIFComponentEvent[] eventArray )
	{
		// Events count only when their component is the viewer target or a TCComponent adapted
		// from one of the original input objects. The first matching change or delete event ends
		// the loop.
		if( m_allowEventProcessing )
		{
			TCComponent targettc = ssViewer.getTargetComponent();
			if( targettc != null && eventArray != null && eventArray.length > 0 )
			{
				HashSet eventSet = new HashSet();
				eventSet.add(targettc);
				for( Object originalObject : getOriginalInputObjects() )
				{
					TCComponent tccomp = AdapterUtil.getAdapter(originalObject, TCComponent.class );
					if( tccomp != null )
					{
						eventSet.add(tccomp);
					}
				}
				boolean checkUpdate = false;
				for( AIFComponentEvent aifcomponentevent : eventArray )
				{
					AIFComponentEvent event = aifcomponentevent;
					InterfaceAIFComponent eventComp = event.getComponent();
					if( eventSet.contains(eventComp) )
					{
						if( event instanceof AIFComponentChangeEvent )
						{
							if( event instanceof AIFComponentPropertyChangeEvent )
							{
								AIFComponentPropertyChangeEvent propertyChangeEvent = (AIFComponentPropertyChangeEvent)event;
								// Property changes go to the viewer before the batch ends, so it
								// can check them against its rendering.
								ssViewer.checkForPropertyChangeEvent( (TCComponent) eventComp, propertyChangeEvent );
							}
							if (eventComp instanceof TCComponentBOMLine)
							{
								if (event instanceof AIFComponentPropertyChangeEvent)
								{

									// A BOM line whose revision property changed, and which is not
									// the target itself, becomes the new input root of the current
									// view part.
									if (((AIFComponentPropertyChangeEvent) event)
											.isChangedProperty("bl_revision"))
									{
										if(!targettc.equals(eventComp))
										{
											setInputRootObject(PlatformHelper.getCurrentViewPart(), eventComp);
										}
									}
								}
							}
							checkUpdate = true;
							break;
						}
						if( event instanceof AIFComponentDeleteEvent )
						{
							// Deleting a watched component disables every action and clears both
							// inputs; with prevComponent null, the next dirtyCheck treats it as
							// saved and does not prompt.
							ciAction.setEnabled( false );
							saveAction.setEnabled( false );
							cancelCOAction.setEnabled( false );
							coEditAction.setEnabled( false );
							applyAction.setEnabled( false );
							backAction.setEnabled( false );
							forwardAction.setEnabled( false );
							setInputObjects(null, null);
							prevComponent = null;
							ssViewer.setInput(null);
							checkUpdate = true;
							break;
						}
					}
				}
				if( checkUpdate )
				{
					// One refresh covers the whole batch.
					ssViewer.refresh();
				}
			}
		}
	}


	@Override
	public void setFocus() 
	{
		super.setFocus();
		// The viewer control takes focus after the base class, when content has been created.
		if(ssViewer != null && ssViewer.getControl() != null)
		{
			ssViewer.getControl().setFocus();
		}
	}
	/**
	 * Obtain the viewer (if there is one)
	 *
	 * @return StylesheetRenderingViewer
	 */
	public StylesheetRenderingViewer getViewer()
	{
		return ssViewer;
	}

	/**
	 * Updates the enablement of the actions, the modifiability of the rendering
	 * and the header according to the checkout state of the given component.
	 *
	 */
	protected void updateView( final Object component)
	{

		// Null and non-TCComponent values take the else branch, which disables every action.
		if(component != null && component instanceof TCComponent)
		{
			TCComponent comp = (TCComponent) component;
			TCSession session = comp.getSession();
			ViewEditHelper vEditHelper = new ViewEditHelper( session );
			ViewEditHelper.CKO state = vEditHelper.getObjectState( comp );            
			ICommandSuppressionService cmdSuppresionService = OSGIUtil.getService(
					Activator.getDefault(), ICommandSuppressionService.class);
			// A command suppressed through the command suppression service keeps its action
			// disabled even when the check-out state would allow it.
			boolean isCheckoutEnable = cmdSuppresionService.isCommandSuppressed("com.teamcenter.rac.checkOut") == false;
			boolean isCheckinEnable = cmdSuppresionService.isCommandSuppressed("com.teamcenter.rac.checkIn") == false;
			boolean isSaveEnable = cmdSuppresionService.isCommandSuppressed("com.teamcenter.rac.saveCheckOut") == false;

			// The viewer is marked as needing an update before the state decides whether the
			// rendering is modifiable.
			ssViewer.setUpdateNeeded(true);

			// A state with no case here leaves the editing actions as they were.
			switch( state )
			{
			case NOT_CHECKOUTABLE:

				ssViewer.setRenderingModifiable(false);

				ciAction.setEnabled( false );
				saveAction.setEnabled( false );
				cancelCOAction.setEnabled( false );
				coEditAction.setEnabled( false );
				applyAction.setEnabled( false );
				break;

			case CHECKED_IN:

				ssViewer.setRenderingModifiable(false);

				ciAction.setEnabled( false );
				saveAction.setEnabled(false);
				cancelCOAction.setEnabled(false);
				applyAction.setEnabled(false);
				coEditAction.setEnabled( isCheckoutEnable );
				coEditAction.setTCComponent(comp);
				break;

			// Both same-user check-out states allow editing; whether cancel is offered is asked of
			// the reservation service, not read from the state.
			case CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE:
			case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:

				ssViewer.setRenderingModifiable(true);

				coEditAction.setEnabled(false);
				applyAction.setEnabled(false);
				ciAction.setEnabled( isCheckinEnable );
				ciAction.setTCComponent(comp);
				ciAction.setStylesheetRenderingViewer( new StylesheetRenderingViewer[] { ssViewer } );
				saveAction.setEnabled( isSaveEnable );
				saveAction.setStylesheetRenderingViewer( new StylesheetRenderingViewer[] { ssViewer } );
				boolean sameUser = session.getReservationService().isCancelCheckoutable(comp);
				cancelCOAction.setEnabled(sameUser);
				cancelCOAction.setTCComponent(comp);
				break;

			// Editing is allowed before any check-out; the apply action receives the listener so
			// events are ignored while its implicit check-out runs.
			case IMPLICITLY_CHECKOUTABLE:

				ssViewer.setRenderingModifiable(true);

				ciAction.setEnabled( false );
				saveAction.setEnabled(false);
				cancelCOAction.setEnabled(false);
				coEditAction.setEnabled( isCheckoutEnable );
				coEditAction.setTCComponent(comp);
				applyAction.setEnabled(true);
				applyAction.setTCComponent(comp);
				applyAction.setStylesheetRenderingViewer( ssViewer );
				applyAction.setEventProcessingShield(m_implicitCheckoutListener);
				break;  

			}
			// Back and forward follow the viewer's own history.
			backAction.setEnabled(ssViewer.allowPrevious());
			forwardAction.setEnabled(ssViewer.allowNext());
			boolean isHeaderEnabled = ssViewer.getIsHeaderEnabled();
			boolean isHeaderVisible = ssViewer.getIsHeaderVisible();
			// With a header spec the icon follows the toggle rule and the header is shown or
			// hidden to match; without one the toggle is disabled.
			if (isHeaderEnabled)
			{

				showHeaderAction.setEnabled(true);
				if (isHeaderVisible) {
					showHeaderAction.setImageDescriptor(reg.getImageDescriptor("notpinned.ICON"));
					ssViewer.showHideHeader(true);
				} else {
					showHeaderAction.setImageDescriptor(reg.getImageDescriptor("pinned.ICON"));
					ssViewer.showHideHeader(false);
				}
			} else
			{
				//if Header spec is not specified disable actions.
				showHeaderAction.setEnabled(false);
				showHeaderAction.setImageDescriptor(reg.getImageDescriptor("notpinned.ICON"));
			}


		}
		else
		{
			ciAction.setEnabled( false );
			saveAction.setEnabled(false);
			cancelCOAction.setEnabled(false);
			coEditAction.setEnabled( false );
			applyAction.setEnabled( false );
			backAction.setEnabled(false);
			forwardAction.setEnabled(false);
			showHeaderAction.setEnabled(false);
			showHeaderAction.setImageDescriptor(reg.getImageDescriptor("notpinned.ICON"));
		}

	}

	@Override
	public void print(Object obj, boolean flag)
	{
		// Builds the print command from the actions registry with the active desktop and the
		// object as a TCComponent; nothing runs when the registry returns no command.
		Registry registry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions"); 
		AbstractAIFCommand aifcommand = (AbstractAIFCommand)registry.newInstanceFor("printCommand", new Object[] { AIFUtility.getActiveDesktop(), new InterfaceAIFComponent[] {
				(TCComponent)obj }, Boolean.FALSE, Boolean.TRUE });
		if(aifcommand != null)
			aifcommand.executeModeless();
	}

	@Override
	public void save()
	{
		// Saves with no operation listener.
		save(null);
	}

	/**
	 * Saves the rendering of the viewer asynchronously on the UI thread.
	 */
	@Override
	public void save(final InterfaceAIFOperationListener opListener)
	{
		Display.getDefault().asyncExec(new Runnable() 
		{
			@Override
			public void run() 
			{
				try {
					if (ssViewer != null) {
						ssViewer.saveRendering(opListener);
					}
				} catch (Exception e) {
					// Save failures are logged and not passed to the caller.
					Logger.getLogger(SummaryViewPart.class).error(e.getLocalizedMessage(), e);
				}
			}
		});
	}

	/**
	 * Checks to determine if the component has already been saved.  
	 * If not then prompts the user for acceptance to save the modified 
	 * data.
	 */

	private void dirtyCheck()
	{
		// Applies only when the form provider is a StylesheetRenderingFormProvider. It prompts
		// only when the provider is dirty and the viewer reports prevComponent unsaved; a null
		// prevComponent counts as saved.
		if( ssViewer.getFormProvider() instanceof StylesheetRenderingFormProvider ) 
		{
			StylesheetRenderingFormProvider provider = (StylesheetRenderingFormProvider)ssViewer.getFormProvider();
			boolean isDirty = provider.isDirty();
			boolean isSaved = true;
			try {
				if( prevComponent != null ) {
					isSaved = ssViewer.isComponentSaved((TCComponent)prevComponent);
				}
			} catch (Exception e) {
				Logger.getLogger(SummaryViewPart.class).error(e.getLocalizedMessage(), e);
			}
			if( isDirty && !isSaved ) {
				// The dirty flag is cleared before the dialog opens, so answering no leaves the
				// flag cleared and the next check does not prompt again for these edits.
				provider.setDirty(false);
				if( MessageDialog.openQuestion(ssViewer.getControl().getShell(), Messages.getString("saveSummaryChanges.TITLE") , Messages.getString("saveSummaryChanges.TEXT")) ) 
				{
					try
					{
						// A copy of the current bean list is put back on the viewer before the
						// rendering is saved for prevComponent.
						prevBeanList = ssViewer.getPropBeanList();
						ssViewer.setPropBeanList(new ArrayList(prevBeanList));
						ssViewer.saveRenderingForPreviousSelection((TCComponent)prevComponent);
					}
					catch( Exception e )
					{
						Logger.getLogger(SummaryViewPart.class).error(e.getLocalizedMessage(), e);
					}
				}
			}
		}
	}



	@Override
	public void handleEvent(Event event)
	{
		String topic = event.getTopic();
		Object source = event.getProperty("event.source");
		// Reacts only to input-changed events raised by this part's own viewer.
		if (DoubleClickListener.SSVIEWER_INPUT_CHANGED.equals(topic) && ssViewer.equals(source))
		{
			final Object newInput = event.getProperty("newInputs");
			SWTUIUtilities.asyncExec(new Runnable()
			{
				@Override
				public void run()
				{
					TCComponent comp = (TCComponent) getInputRootObject();
					// On the UI thread, a new input that differs from the current root becomes the
					// input root of the active part; with no current root nothing changes.
					if (comp != null && ( !comp.equals(newInput) ))
					{
						IWorkbenchPart part = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage().getActivePart();
						setInputRootObject( part, newInput);
					}			
				}
			});			
		}		
	}	
	@Override
	public void dispose()
	{
		// Removes the input-changed subscription made in the constructor before the base class
		// disposes the part.
		if( m_eventServiceRegistration != null )
		{
			ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
		}
		super.dispose();
	}

	/**
	 * Return the Apply action
	 *
	 * @return  The Apply action
	 */
	public Action getApplyAction()
	{
		return applyAction;
	}

	@Override
	public TCComponent[] getComponentsToExport(ExcelExportOption exportOption)
	{
		// Excel export always offers an empty component array.
		List list = new ArrayList();
		return (TCComponent[])list.toArray(new TCComponent[list.size()]);
	}

	@Override
	public String[] getDisplayedPropertyNames()
	{
		// No property names are reported for export.
		List list = new ArrayList();
		return (String[])list.toArray( new String[list.size()] );
	}

	/**
	 * Suspending and resuming events do nothing here; m_allowEventProcessing is controlled only by
	 * the implicit check-out listener.
	 */
	@Override
	public void suspendEventHandler() {

	}

	@Override
	public void resumeEventHandler() {

	}

	/**
	 * Tool-bar drop-down whose menu is rebuilt from the send-to popup contributions each time the
	 * item is pressed.
	 */
	static class IC_SendToMenu extends CompoundContributionItem
	{
		private static final String SEND_TO_MESSAGE_KEY = "SendTo.TITLE"; //$NON-NLS-1$
		private static final String SEND_TO_TOOLTIP_KEY = "SendTo.TIP"; //$NON-NLS-1$
		private static final String SENDTO_POPUP_MENUID = "popup:com.teamcenter.rac.sendto";//$NON-NLS-1$

		private IC_SendToMenu()
		{
		}

		@Override
		public void fill( final ToolBar bar,  int index)
		{
			final ToolItem item = new ToolItem(bar, SWT.DROP_DOWN);
			item.setToolTipText( Messages.getString(SEND_TO_TOOLTIP_KEY) );
			item.setText( Messages.getString(SEND_TO_MESSAGE_KEY) );
			item.addSelectionListener( new SelectionAdapter()
			{
				private Menu menu;

				@Override
				public void widgetSelected( SelectionEvent e )
				{
					// The previous menu is disposed first, so only one popup exists per item.
					if (menu != null && !menu.isDisposed())
					{
						menu.dispose();
					}
					menu = new Menu(bar.getShell(), SWT.POP_UP);
					int cnt = 0;
					for (IContributionItem contributionItem : getContributionItems()) 
					{
						if (contributionItem.isEnabled() && contributionItem.isVisible()) 
						{
							// The index counts only filled items, so skipped disabled or hidden
							// contributions leave no gaps.
							contributionItem.fill(menu, cnt++);
						}
					}
					Rectangle bounds = item.getBounds();
					// The menu opens at the item's lower-right corner in display coordinates; for
					// bounds x=40, width=24, y=0, height=22 the tool-bar point is (64, 22).
					Point pt = bar.toDisplay(bounds.x + bounds.width, bounds.y + bounds.height);
					menu.setLocation(pt);
					menu.setVisible( true );
				}
			});
		}

		@Override
		public boolean isDynamic()
		{
			// Static contributions, so the tool-bar manager does not rebuild this item when the
			// tool bar updates.
			return false;
		}

		@Override
		public boolean isEnabled()
		{
			return true;
		}

		@Override
		protected IContributionItem[] getContributionItems()
		{
			// A fresh manager is filled from the menu service and sorted on every call, so
			// contributions added since the last press appear.
			IMenuService menuService = PlatformUI.getWorkbench().getService(IMenuService.class);
			MenuManager mm = new MenuManager("SummarySendTo" );
			menuService.populateContributionManager( mm, SENDTO_POPUP_MENUID );
			UIUtilities.sortMenuContributions(mm);
			return mm.getItems();
		}
	}
}
