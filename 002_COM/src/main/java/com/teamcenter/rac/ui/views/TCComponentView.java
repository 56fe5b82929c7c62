/*
 * Shows one Teamcenter component as a tree in an Eclipse view, with a second outline pane below it
 * that appears only when the tree root is an item. The constructor subscribes to the tree display
 * order preference topic, init shows a loading title, and createContent builds the sash, the tree
 * and the swapping selection provider. processSetInput updates the title at once, then queues an
 * operation that finds the secondary input (an item's latest revision, or a revision's item). When
 * that operation ends, the view picks the tree root and outline input and rebuilds the panes.
 * Component events either close the view on delete or refresh its title on change.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRemoteObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.providers.node.IFirstLevelNodeDescriptor;
import com.teamcenter.rac.providers.node.NavigatorRoot;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.views.outline.ITCComponentOutline;
import com.teamcenter.rac.ui.views.outline.ProductDataOutline;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.jface.OrderedSelectionProvider;
import com.teamcenter.rac.util.jface.SwappingSelectionProvider;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.internal.Perspective;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.views.properties.IPropertySource;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Tree view part that can also supply components for Excel export and receive OSGi events; its
 * state is the current input, the derived secondary input and the two forms of a vertical split.
 */
public class TCComponentView extends WorkspaceTreeViewPart implements InterfaceExcelExportable, IContentView, EventHandler
{
	/**
	 * Set from isRuntimeType in processSetInput and getInitialInput; while true,
	 * fireComponentOpened and fireComponentClosed send nothing.
	 */
	private boolean m_representsRuntimeObject = false;

	public boolean representsRuntimeObject() {
		return m_representsRuntimeObject;
	}

	/**
	 * Outline shown in the bottom form; it is built only when the tree root is an item, replaced
	 * on each such input and disposed in dispose.
	 */
	private ITCComponentOutline m_productDataOutline;
	/**
	 * The split holds m_topForm with the tree and m_bottomForm with the outline; createContent
	 * starts it with the top form maximized.
	 */
	private SashForm m_sashForm;
	private ViewForm m_topForm;
	private ViewForm m_bottomForm;

	/**
	 * Registered as the site's selection provider and passed to the outline; it delegates to an
	 * ordered provider built on the tree viewer.
	 */
	private SwappingSelectionProvider m_selectionProvider;
	/**
	 * Written by setSecondaryInput inside a queued operation and read by the UI runnable that runs
	 * once the operation ends; null when no item or revision could be derived.
	 */
	private TCComponent m_secondaryInput;
	/**
	 * A revision input goes through the general branch in processSetInput while this is true; both
	 * branches pick the same tree root and outline input, so the only difference is that no
	 * message box is posted when the revision's item is missing.
	 */
	private boolean m_keepInputAsTopRootEnabled = false;
	/**
	 * Shared by all instances; created once and recreated only if null or disposed, then shown as
	 * the title image until updatePartDetails replaces it.
	 */
	private static Image m_loadingImage;
	/**
	 * Set when the input was deleted and this view is not found by its id in the page but is among
	 * the page's view references; saveState stores it with the input.
	 */
	private boolean m_toBeClosed = false;
	/**
	 * Registration for the tree display order topic, kept so dispose can remove this handler.
	 */
	private final ServiceRegistration m_eventServiceRegistration;
	/**
	 * Appended to an item's type to form the preference name whose values are checked for
	 * displayable_revisions in setSecondaryInput.
	 */
	private static String m_defaultChildSuffix = "_DefaultChildProperties";

	/**
	 * handleEvent refreshes the view only for events on this topic.
	 */
	private static final String TREE_DISPLAY_ORDER_PREFERENCE_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/treeDisplayOrder";

	/**
	 * Runs before init, so the handler is registered and the shared loading image is ready before
	 * any input is set.
	 */
	public TCComponentView() {
		setConfigureContentShown(false);
		setDrillDownAdapterSupportEnabled(false);
		setUseInitialInputJobEnabled(true);
		setUISupportsViewLockingForPrimary();

		if ((m_loadingImage == null) || m_loadingImage.isDisposed()) {
			ImageDescriptor id_loading = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.common",
					"com/teamcenter/rac/common/images/inprogress_16.png");

			// If the image cannot be found, m_loadingImage stays null and init sets a null title
			// image.
			if (id_loading != null)
				m_loadingImage = id_loading.createImage();
		}

		m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this,
				new String[] { TREE_DISPLAY_ORDER_PREFERENCE_EVENT_TOPIC });
	}

	/**
	 * The placeholder title and loading image stay until updatePartDetails sets the component's
	 * label.
	 */
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		setPartName(Messages.getString("loadingObject.TITLE"));
		setTitleImage(m_loadingImage);
	}

	protected StructuredViewer createViewer(Composite parent) {
		// Creates tree items at index -1, which appends them, whenever the parent widget carries
		// InsertNewTreeItemAtEnd set to true; otherwise the viewer's own sorted index is used.
		TreeViewer viewer = new TreeViewer(parent, getViewerStyleBits()) {
			protected void createTreeItem(Widget parent, Object element, int index) {
				super.createTreeItem(parent, element, TCComponentView.this.insertTreeItemAtEnd(parent) ? -1 : index);
			}
		};

		Tree tree = viewer.getTree();
		SWTUIUtilities.setControlColors(tree, AppThemeHelper.getTreeForeground(),
				AppThemeHelper.getTreeBackground());
		tree.setHeaderVisible(false);

		// Hash lookup lets the viewer map elements to items by equals and hashCode instead of
		// scanning the tree.
		viewer.setUseHashlookup(true);

		return viewer;
	}

	/**
	 * Takes the first selected object (null when the selection is empty), converts it to a
	 * component and waits until a queued operation has loaded its properties.
	 */
	protected void assurePropertiesLoaded(SelectionAndSource selectionAndSource) {
		List<Object> sourceObjects = selectionAndSource.getSelectedObjects();
		final TCComponent inputComponent = RACUIUtil.getComponent(sourceObjects.isEmpty() ? null
				: sourceObjects.get(0));

		OSGIUtil.getService(RACUIPlugin.getDefault(),
				IOperationService.class).queueOperationAndWait(new AbstractAIFOperation(true) {
			public void executeOperation() throws Exception {
				PropertiesLoader.getInstance().loadProperties(new Object[] { inputComponent });
			}
		});
	}

	/**
	 * Only the first input object is used; a null component blanks the view, otherwise the tree is
	 * rebuilt in two stages: a queued server operation, then UI work once it ends.
	 */
	protected void processSetInput(IWorkbenchPart sourcePart, List<Object> inputObjects) {
		final TCComponent inputComponent = RACUIUtil.getComponent(inputObjects.isEmpty() ? null
				: inputObjects.get(0));

		// The title is set before the queued work so the view names the new input while the
		// secondary input is still being found.
		updatePartDetails(inputComponent);
		setInputObject(sourcePart, inputComponent);

		if (inputComponent != null) {
			try {
				m_representsRuntimeObject = inputComponent.isRuntimeType();
			} catch (TCException e) {
				Logger.getLogger(TCComponentView.class).error(e.getLocalizedMessage(), e);
			}

			// Queued on the component's own session; the listener below reads the m_secondaryInput
			// it leaves behind.
			AbstractAIFOperation setSecondaryInputOp = new AbstractAIFOperation() {
				public void executeOperation() throws Exception {
					TCComponentView.this.setSecondaryInput(inputComponent);
				}
			};
			setSecondaryInputOp.addOperationListener(new InterfaceAIFOperationListener() {
				public void startOperation(String commandId) {
				}

				// Widget work is handed to SWTUIUtilities.asyncExec and so happens after the
				// operation has finished writing m_secondaryInput.
				public void endOperation() {
					SWTUIUtilities.asyncExec(new Runnable() {
						public void run() {
							TCComponent componentForChildren = null;
							TCComponent componentForProductDataOutline = null;

							if (TCComponentView.this.isComponentItemRevision(inputComponent)
									&& !TCComponentView.this.isInputAsTopRootEnabled()) {
								componentForProductDataOutline = inputComponent;

								if (TCComponentView.this.m_secondaryInput != null)
									componentForChildren = TCComponentView.this.m_secondaryInput;
								else {
									componentForChildren = inputComponent;
									MessageBox.post(Messages.getString("NORELATEDITEM_MESSAGE"), Messages
											.getString("NORELATEDITEM_TITLE"), 4);
								}
							} else {
								// For any other input the tree root is the secondary input: the
								// latest revision for an item. An input without one, such as a
								// folder, is the tree root itself.
								componentForChildren = TCComponentView.this.m_secondaryInput != null
										? TCComponentView.this.m_secondaryInput : inputComponent;
								componentForProductDataOutline = inputComponent;
							}

							// The open event and the workflow command toggle both follow the
							// original input, not the chosen tree root.
							TCComponentView.this.fireComponentOpened(inputComponent);

							TCComponentView.this.handleConditionalMenus(inputComponent);

							if (componentForChildren != null) {
								// Old outline, bottom content and bottom toolbar are disposed
								// first so repeated item inputs do not stack controls; then the
								// split is unmaximized and shared 50/50.
								if (TCComponentView.this.isComponentItem(componentForChildren)) {
									if (TCComponentView.this.m_productDataOutline != null)
										TCComponentView.this.m_productDataOutline.dispose();
									if (TCComponentView.this.getBottomControl().getContent() != null)
										TCComponentView.this.getBottomControl().getContent().dispose();
									if (TCComponentView.this.getBottomControl().getTopCenter() != null)
										TCComponentView.this.getBottomControl().getTopCenter().dispose();

									TCComponentView.this.m_productDataOutline = TCComponentView.this
											.getComponentOutline(TCComponentView.this, TCComponentView.this.m_selectionProvider);

									if (TCComponentView.this.m_productDataOutline != null) {
										TCComponentView.this.m_productDataOutline
												.createPartControl(TCComponentView.this.getBottomControl());

										ToolBar toolBar = new ToolBar(TCComponentView.this.getBottomControl(),
												8388672);

										TCComponentView.this.getBottomControl().setTopCenter(toolBar);

										TCComponentView.this.m_productDataOutline.loadToolBar(toolBar);

										TCComponentView.this.m_sashForm.setMaximizedControl(null);
										TCComponentView.this.m_sashForm.setWeights(new int[] { 50, 50 });
										TCComponentView.this.getBottomControl().setContent(
												TCComponentView.this.m_productDataOutline.getControl());
									}
								}

								// The context has no parent and an empty relation name;
								// IC_ViewRoot makes it the tree's only top node.
								AIFComponentContext context = new AIFComponentContext(null, componentForChildren, "");

								IC_ViewRoot root = new IC_ViewRoot(TCComponentView.this, context);

								TCComponentView.this.getViewer().setInput(root);
								// The user's inbox is expanded two levels below the node, any
								// other root one level.
								TCComponentView.this.selectAndExpand(
										context,
										TCComponentView.this.isComponentUserInbox(inputComponent) ? 2
												: 1);

								// The outline gets the original input, so for a revision input it
								// shows the revision while the tree shows its item.
								if (TCComponentView.this.m_productDataOutline != null)
									TCComponentView.this.m_productDataOutline
											.setInput(componentForProductDataOutline);
							} else {
								TCComponentView.this.makeViewBlank(sourcePart, inputObjects, false);
							}
						}
					});
				}
			});
			inputComponent.getSession().queueOperation(setSecondaryInputOp);
		} else {
			makeViewBlank(sourcePart, inputObjects, false);
		}
	}

	protected void makeViewBlank(IWorkbenchPart sourcePart, List<Object> inputObjects, boolean matchFound) {
		super.makeViewBlank(sourcePart, inputObjects, matchFound);
	}

	protected boolean isInputAsTopRootEnabled() {
		return m_keepInputAsTopRootEnabled;
	}

	protected void setInputAsTopRootEnabled(boolean enabled) {
		m_keepInputAsTopRootEnabled = enabled;
	}

	protected void selectAndExpand(Object context, int level) {
		super.selectAndExpand(context, level);
	}

	/**
	 * Each time this view itself is activated, the workflow command toggle is set again from this
	 * view's input.
	 */
	public void partActivated(IWorkbenchPartReference partRef) {
		super.partActivated(partRef);

		if (partRef.getPart(false) == this) {
			handleConditionalMenus(RACUIUtil.getComponent(getInputObject()));
		}
	}

	/**
	 * Only the first selected object is opened; the list must not be empty.
	 */
	protected void processDoubleClick(List<Object> selectedObjects) {
		Object selectedObject = selectedObjects.get(0);
		openByOpenCommandOnDoubleClick(selectedObject);
	}

	/**
	 * When the object itself is not in the tree, retries with the TCComponent that
	 * RACUIUtil.getComponent derives from it, so a wrapper can match the node of its component.
	 */
	protected Object findObjectInViewer(StructuredViewer viewer, Object lookingForObj) {
		Object matchObj = super.findObjectInViewer(viewer, lookingForObj);

		if (matchObj == null) {
			matchObj = super.findObjectInViewer(viewer, RACUIUtil.getComponent(lookingForObj));
		}

		return matchObj;
	}

	protected void fillLocalPullDown(IMenuManager manager) {
		// The additions group comes before the base menu entries, so contributions to it appear
		// above them.
		manager.add(new Separator("additions"));

		super.fillLocalPullDown(manager);
	}

	protected void fillLocalToolBar(IToolBarManager toolBarManager) {
		// Toolbar order is tree find, collapse all, expand, expand below, then the base class
		// items; each command carries an action parameter naming its mode, and its contribution id
		// equals its command id.
		fillLocalToolBarWithTreeFind(toolBarManager);

		RACUIPlugin plugin = RACUIPlugin.getDefault();
		IWorkbenchWindow window = getViewSite().getWorkbenchWindow();

		Map collapseAllParams = new HashMap();
		collapseAllParams.put("action", "collapseAll");
		CommandContributionItemParameter params = new CommandContributionItemParameter(window,
				"com.teamcenter.rac.ui.collapseAll", "com.teamcenter.rac.ui.collapseAll", collapseAllParams,
				plugin.getImageDescriptor("icons_16/collapseall.gif"), null, null, Messages
						.getString("collapseAll.NAME"), null, null, 8, null, false);

		CommandContributionItem collapseAllItem = new CommandContributionItem(params);
		toolBarManager.add(collapseAllItem);

		Map expandParams = new HashMap();
		expandParams.put("action", "expand");
		params = new CommandContributionItemParameter(window, "com.teamcenter.rac.ui.expand",
				"com.teamcenter.rac.ui.expand", expandParams, plugin
						.getImageDescriptor("icons_16/expand.gif"), null, null, Messages
						.getString("expand.NAME"), null, null, 8, null, false);

		CommandContributionItem expandItem = new CommandContributionItem(params);
		toolBarManager.add(expandItem);

		Map expandBelowParams = new HashMap();
		expandBelowParams.put("action", "expandBelow");
		params = new CommandContributionItemParameter(window, "com.teamcenter.rac.ui.expandBelow",
				"com.teamcenter.rac.ui.expandBelow", expandBelowParams, plugin
						.getImageDescriptor("icons_16/expandall.gif"), null, null, Messages
						.getString("expandBelow.NAME"), null, null, 8, null, false);

		CommandContributionItem expandBelowItem = new CommandContributionItem(params);
		toolBarManager.add(expandBelowItem);

		super.fillLocalToolBar(toolBarManager);
	}

	/**
	 * For a restored TCComponent input the secondary input and runtime flag are computed here
	 * inline rather than in a queued operation.
	 */
	protected SelectionAndSource getInitialInput(IMemento memento, Object defaultInput) {
		SelectionAndSource selectionAndSource = getSavedInputObject(getViewSite(), getTCSession(), memento,
				defaultInput, true);

		if (selectionAndSource != null) {
			ISelection selection = selectionAndSource.getSelection();

			if ((selection instanceof IStructuredSelection) && !selection.isEmpty()) {
				Object selectionObject = ((IStructuredSelection) selection).getFirstElement();

				if ((selectionObject instanceof TCComponent)) {
					TCComponent component = (TCComponent) selectionObject;

					setSecondaryInput(component);

					try {
						m_representsRuntimeObject = component.isRuntimeType();
					} catch (TCException e) {
						Logger.getLogger(TCComponentView.class).error(e.getLocalizedMessage(), e);
					}
				}

			}

		}

		return selectionAndSource;
	}

	/**
	 * The event is fired later with the component and the page's current perspective id; null or
	 * runtime inputs fire nothing.
	 */
	protected void fireComponentOpened(InterfaceAIFComponent component) {
		if ((component != null) && (!representsRuntimeObject())) {
			ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Open",
					InterfaceAIFComponent.class, component, "perspectiveId",
					getViewSite().getPage().getPerspective().getId());
		}
	}

	protected void fireComponentClosed(InterfaceAIFComponent component) {
		if ((component != null) && (!representsRuntimeObject())) {
			ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Close",
					InterfaceAIFComponent.class, component, "perspectiveId",
					getViewSite().getPage().getPerspective().getId());
		}
	}

	/**
	 * The label property is the component's toString property, or object_string when the input
	 * does not adapt to TCComponent; remote objects get their label wrapped in the
	 * remoteObject.TITLE format.
	 */
	protected void updatePartDetails(Object input) {
		TCComponent component = AdapterUtil.getAdapter(input, TCComponent.class);
		IPropertySource propertySource = AdapterUtil.getAdapter(input, IPropertySource.class);

		String propertyName = component != null ? component.getToStringProperty() : "object_string";

		ILabelProvider partLabelProvider = PropertySourceHelper.getLabelProvider(propertySource, propertyName);

		if (partLabelProvider != null) {
			String title = partLabelProvider.getText(input);

			if ((input instanceof TCComponentRemoteObject)) {
				title = Messages.getFormattedString("remoteObject.TITLE", new Object[] { title });
			}

			setPartName(title);
			setTitleToolTip(title);
			setTitleImage(partLabelProvider.getImage(input));
		} else {
			// Without a label provider the title falls back to toString or an empty string, and
			// the title image is left as it was.
			String title = input != null ? input.toString() : "";

			setPartName(title);
			setTitleToolTip(title);
		}
	}

	/**
	 * Factory for the bottom outline; processSetInput calls it each time the tree root is an item.
	 */
	protected ITCComponentOutline getComponentOutline(AbstractStructuredViewPart treeView,
			SwappingSelectionProvider localSelectionProvider) {
		return new ProductDataOutline(treeView, localSelectionProvider);
	}

	/**
	 * The base content is built inside the top form; the bottom form stays hidden by the 100/0
	 * weights and the maximized top until an item root arrives.
	 */
	protected void createContent(Composite parent) {
		parent.setLayout(new FillLayout(512));

		m_sashForm = new SashForm(parent, 512);

		m_topForm = new ViewForm(m_sashForm, 0);
		m_bottomForm = new ViewForm(m_sashForm, 0);

		super.createContent(m_topForm);

		// Must follow super.createContent, since the ordered provider is built on the viewer that
		// call creates.
		ISelectionProvider baseProvider = OrderedSelectionProvider.buildOrderedProvider(getViewer());

		m_selectionProvider = new SwappingSelectionProvider();
		m_selectionProvider.setSelectionProviderDelegate(baseProvider);
		m_selectionProvider.seedOrigProvider(baseProvider);

		getViewSite().setSelectionProvider(m_selectionProvider);

		m_topForm.setContent(getTreeViewer().getControl());

		m_sashForm.setWeights(new int[] { 100, 0 });
		m_sashForm.setMaximizedControl(m_topForm);
	}

	/**
	 * Maps a revision to its item; any other input, or a failed lookup, is returned unchanged.
	 */
	protected TCComponent getTopControlInput(TCComponent input) {
		TCComponent sourceComp = input;

		if ((input instanceof TCComponentItemRevision)) {
			try {
				sourceComp = ((TCComponentItemRevision) input).getItem();
			} catch (TCException localTCException) {
			}
		}

		return sourceComp;
	}

	public ViewForm getTopControl() {
		return m_topForm;
	}

	public ViewForm getBottomControl() {
		return m_bottomForm;
	}

	/**
	 * Maps an item to its latest revision; any other input, or a failed lookup, is returned
	 * unchanged.
	 */
	protected TCComponent getBottomControlInput(TCComponent input) {
		TCComponent sourceComp = input;

		if ((input instanceof TCComponentItem)) {
			try {
				sourceComp = ((TCComponentItem) input).getLatestItemRevision();
			} catch (TCException localTCException) {
			}
		}

		return sourceComp;
	}

	/**
	 * The to-be-closed flag is saved with the input so a restored view can tell it was marked for
	 * closing.
	 */
	public void saveState(IMemento memento) {
		saveInputObject(memento, getInputObject(), getToBeClosed());
	}

	/**
	 * Only events for the current input matter: a delete ends the scan and wins over changes, so
	 * [change, delete] closes the view, while changes alone refresh the title and then run the
	 * base processing.
	 */
	protected void processSortedEvents(AIFComponentEvent[] events) {
		boolean removeView = false;
		boolean refreshView = false;
		TCComponent curr = RACUIUtil.getComponent(getInputObject());

		if (curr != null) {
			AIFComponentEvent[] eventList = events;
			int eventCount = events.length;

			for (int i = 0; i < eventCount; i++) {
				AIFComponentEvent event = eventList[i];

				if (Utilities.isEqual(curr, event.getComponent())) {
					if ((event instanceof AIFComponentDeleteEvent)) {
						removeView = true;
						break;
					}

					if ((event instanceof AIFComponentChangeEvent) && (!refreshView)) {
						refreshView = true;
					}
				}
			}

		}
		if (removeView) {
			IWorkbenchPage page = PlatformHelper.getCurrentPage();

			if (page != null) {
				boolean foundView = false;

				// Found under its id and secondary id in the current page: the view is hidden
				// right away.
				if (page.findViewReference(getViewSite().getId(), getViewSite().getSecondaryId()) != null) {
					page.hideView(this);
					foundView = true;
				}

				// Not in the active perspective: mark the view to be closed when it is in another open one
				if (!foundView) {
					IPerspectiveDescriptor[] openPerspectives = page.getOpenPerspectives();
					IPerspectiveDescriptor[] perspectiveList = openPerspectives;
					int perspectiveCount = openPerspectives.length;

					for (int i = 0; i < perspectiveCount; i++) {
						IPerspectiveDescriptor perspDesc = perspectiveList[i];

						if (foundView) {
							break;
						}

						// The 4.x page holds the views of all its perspectives in one model.
						if (perspDesc != null) {
							IViewReference[] refs = page.getViewReferences();
							IViewReference[] refList = refs;
							int refCount = refs.length;

							for (int j = 0; j < refCount; j++) {
								IViewReference ref = refList[j];

								if (this == ref.getView(false)) {
									m_toBeClosed = true;
									foundView = true;
									break;
								}
							}
						}
					}
				}

			}

		} else {
			if (refreshView) {
				updatePartDetails(curr);
			}

			super.processSortedEvents(events);
		}
	}

	/**
	 * The outline and the event registration are released before the base class disposes the
	 * viewer.
	 */
	public void dispose() {
		if (m_productDataOutline != null) {
			m_productDataOutline.dispose();
		}

		if (m_eventServiceRegistration != null) {
			ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
		}

		super.dispose();
	}

	/**
	 * Lets callers adapt the view to its TreeViewer; other types go to the base class.
	 */
	public Object getAdapter(Class adapter) {
		if (TreeViewer.class.equals(adapter)) {
			return getTreeViewer();
		}

		return super.getAdapter(adapter);
	}

	/**
	 * Holds a single data object as a first-level node descriptor.
	 */
	private static class IC_FirstLevelNodeDescriptor implements IFirstLevelNodeDescriptor {
		private final Object m_object;

		public IC_FirstLevelNodeDescriptor(Object object) {
			m_object = object;
		}

		public Object getData() {
			return m_object;
		}
	}

	/**
	 * Navigator root with exactly one first-level descriptor and one data object, both for the
	 * given data, so the tree shows a single top node.
	 */
	protected class IC_ViewRoot extends NavigatorRoot {
		public IC_ViewRoot(IViewPart part, Object data) {
			super(part);

			firstLevelDescriptorObjects = new ArrayList(0);

			IFirstLevelNodeDescriptor descriptor = new TCComponentView.IC_FirstLevelNodeDescriptor(data);

			firstLevelDescriptorObjects.add(descriptor);
			firstLevelDataObjects = new ArrayList(0);
			firstLevelDataObjects.add(descriptor.getData());
		}

		public List<Object> getFirstLevelDataObjects() {
			return firstLevelDataObjects;
		}
	}

	private boolean isComponentItem(TCComponent component) {
		return component instanceof TCComponentItem;
	}

	private boolean isComponentItemRevision(TCComponent component) {
		return component instanceof TCComponentItemRevision;
	}

	/**
	 * Compares with the session user's inbox; a TCException is logged and the answer is false.
	 */
	private boolean isComponentUserInbox(TCComponent component) {
		boolean isComponentUserInbox = false;
		try {
			isComponentUserInbox = Utilities.isEqual(getTCSession().getUser().getUserInBox(), component);
		} catch (TCException e) {
			Logger.getLogger(TCComponentView.class).error(e.getLocalizedMessage(), e);
		}

		return isComponentUserInbox;
	}

	/**
	 * A null component leaves the WORKFLOW_COMMANDS_VISIBLE toggle as it was; otherwise it is on
	 * only for the user's inbox.
	 */
	private void handleConditionalMenus(TCComponent component) {
		if (component != null) {
			boolean enableWorkflowActions = isComponentUserInbox(component);
			ITogglePropertiesService toggleService = OSGIUtil.getService(
					RACUIPlugin.getDefault(), ITogglePropertiesService.class);

			toggleService.setToggleProperty("WORKFLOW_COMMANDS_VISIBLE", enableWorkflowActions, this);
		}
	}

	public void handleEvent(Event event) {
		String topic = event.getTopic();

		if (topic.equals(TREE_DISPLAY_ORDER_PREFERENCE_EVENT_TOPIC))
			refreshDataInView();
	}

	/**
	 * False for a null or disposed parent, or when the InsertNewTreeItemAtEnd data is absent or
	 * not a Boolean.
	 */
	private boolean insertTreeItemAtEnd(Widget parent) {
		boolean addToEnd = false;

		if ((parent != null) && (!parent.isDisposed())) {
			Object data = parent.getData("InsertNewTreeItemAtEnd");

			if ((data instanceof Boolean)) {
				addToEnd = ((Boolean) data).booleanValue();
			}
		}

		return addToEnd;
	}

	public String[] getDisplayedPropertyNames() {
		return null;
	}

	/**
	 * Cleared first so a value from an earlier input never survives a failed lookup; every
	 * TCException ends here and is logged.
	 */
	private void setSecondaryInput(TCComponent input) {
		m_secondaryInput = null;
		try {
			if ((input instanceof TCComponentItem)) {
				try {
					m_secondaryInput = ((TCComponentItem) input).getLatestItemRevision();
				} catch (TCException e) {
					// Fall back to the last revision of the item's related revision list
					if (m_secondaryInput == null) {
						boolean displayableEnabled = false;

						TCPreferenceService prefService = OSGIUtil.getService(
								Activator.getDefault(), TCPreferenceService.class);
						// The preference name is the item type plus the suffix; when its values
						// contain displayable_revisions that relation is used, otherwise
						// revision_list.
						String[] displayableNames = prefService.getStringValues(input.getType()
								+ m_defaultChildSuffix);

						if ((displayableNames != null) && (displayableNames.length > 0)) {
							displayableEnabled = Utilities.convertArrayToVector(displayableNames).contains(
									"displayable_revisions");
						}

						TCComponentItem sourceItem = (TCComponentItem) input;
						AIFComponentContext[] revContainers = null;

						if (displayableEnabled) {
							revContainers = sourceItem.getRelated("displayable_revisions");
						} else {
							revContainers = sourceItem.getRelated("revision_list");
						}

						// An empty or missing list rethrows the original exception, which the
						// outer catch logs, leaving the secondary input null.
						if ((revContainers == null) || (revContainers.length <= 0)) {
							throw e;
						}
						// The last entry is taken: for revision_list [A, B, C] the secondary input
						// becomes C.
						m_secondaryInput = (TCComponentItemRevision) AdapterUtil.getAdapter(
								revContainers[(revContainers.length - 1)].getComponent(),
								TCComponentItemRevision.class);
					}

				}

			} else if ((input instanceof TCComponentItemRevision)) {
				TCComponentItem item = ((TCComponentItemRevision) input).getItem();
				if (item != null) {
					m_secondaryInput = item;

					item.getLatestItemRevision();
				}
			}
		} catch (TCException e) {
			Logger.getLogger(TCComponentView.class).error(e.getLocalizedMessage(), e);
		}
	}

	public boolean getToBeClosed() {
		return m_toBeClosed;
	}

	protected SwappingSelectionProvider getSelectionProvider() {
		return m_selectionProvider;
	}

	/**
	 * Only the UserSelected option yields components, taken from the selection mediator's targets,
	 * each of which must be a TCComponent for the cast; otherwise, or with nothing selected,
	 * returns null.
	 */
	public TCComponent[] getComponentsToExport(ExcelExportOption exportOption) {
		TCComponent[] selectedTCComps = null;

		if (exportOption.equals(ExcelExportOption.UserSelected)) {
			ISelectionMediatorService selectionMediatorService = OSGIUtil.getService(
					RACUIPlugin.getDefault(), ISelectionMediatorService.class);
			InterfaceAIFComponent[] selectedComps = selectionMediatorService.getTargetComponents();

			if ((selectedComps != null) && (selectedComps.length > 0)) {
				int size = selectedComps.length;
				selectedTCComps = new TCComponent[size];

				for (int i = 0; i < size; i++) {
					selectedTCComps[i] = (TCComponent) selectedComps[i];
				}
			}
		}

		return selectedTCComps;
	}
}
