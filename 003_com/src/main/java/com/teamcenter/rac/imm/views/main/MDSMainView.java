/*
 * Builds an Eclipse view split by a horizontal sash: the left pane is a scrollable single-column
 * stack of collapsible filter sections (catalogs, material classes, properties, substances and,
 * when Activator.testlabPluginLoaded is set, test classes and colors), and the right pane holds an
 * MDSSearchParameterArea. Every viewer is registered with one MDSMultiSelectionProvider, which is
 * installed as the site's selection provider, and each viewer offers text drags tagged with a kind
 * string. Selecting a catalog hands that item to the property and class viewers through two
 * delayed jobs that post their work to the UI thread. Each expand, collapse or filter keystroke
 * lays out the left column again and resets the scroll minimum size, so scrollbars follow the
 * content. Once the controls exist, a default saved search is read from preferences and applied to
 * the search area; several fields are static so that other code can reach the viewers and the
 * latest view instance.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMATCatalogProvider;
import com.teamcenter.rac.imm.helper.HDSMATClassProvider;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.helper.HDSQueryHelper;
import com.teamcenter.rac.imm.helper.MDSDragListener;
import com.teamcenter.rac.imm.helper.MDSMultiSelectionProvider;
import com.teamcenter.rac.imm.kernel.testlab.TCComponentMDS4_CheckClassRevision;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.testlab.HDSMATColorProvider;
import com.teamcenter.rac.imm.views.main.testlab.HDSMATTestClassProvider;
import com.teamcenter.rac.imm.views.main.testlab.HDSMATTestProvider;
import com.teamcenter.rac.imm.views.provider.HDSMATSubstanceProvider;
import com.teamcenter.rac.imm.views.provider.IMMMat1SubstanceContentProvider;
import com.teamcenter.rac.imm.views.provider.MDSMetaParameterProvider;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

/**
 * The static viewer and composite fields are shared by all instances and hold whatever the most
 * recent createPartControl call built, so callers must not use them before a view has created its
 * controls.
 */
public class MDSMainView extends ViewPart {
	private FormToolkit m_formToolkit;
	private Form m_form;
	/**
	 * Catalog tree from the catalog section, kept static so code outside this view can reach it;
	 * setFocus and hideMdsCatalog dereference it without a null check.
	 */
	public static TreeViewer m_catlogTreeViewer;
	public static TreeViewer m_colorTreeViewer;
	/**
	 * Session fetched once when the view object is constructed and handed to every content and
	 * label provider created below.
	 */
	private TCSession m_session = HDSMdsUtility.getSession();
	private MDSSearchParameterArea m_searchArea;
	private ExpandableComposite m_classificationSection;
	static Composite m_leftChildComposite;
	private Composite m_rightChildComposite;
	private TreeViewer m_ParameterViewer;
	private ExpandableComposite m_CatalogSection;
	private ExpandableComposite m_filterSection;

	/**
	 * Light tint (RGB 224, 238, 238) for every left-pane section; it is allocated from the display
	 * current at construction time, so the view must be constructed on the UI thread, and
	 * dispose() releases it.
	 */
	private Color BACKGROUND_COLOR = new Color(Display.getCurrent(), 224, 238,
			238);
	/**
	 * Static so the anonymous listeners in every section, including the substances section, can
	 * resize the same scroller.
	 */
	static ScrolledComposite m_leftChildCompositeScroll;
	private ScrolledComposite m_searchAreaCompositeScroll;
	private PatternFilter patternFilter;
	/**
	 * Aggregates the selection of every viewer that is added as a delegate, so the workbench sees
	 * one provider for the whole view.
	 */
	private MDSMultiSelectionProvider m_selectionProvider = null;
	/**
	 * Class tree from the classification section; the catalog selection listener sets its input to
	 * the chosen catalog.
	 */
	public static TreeViewer m_classViewer;
	private TableViewer m_substancesViewer;
	/**
	 * Kept as a field so hideMdsCatalog can switch the provider's class-tree mode after creation.
	 */
	private HDSMATClassProvider loClassPr;
	private ExpandableComposite m_TestSection;
	private ExpandableComposite m_TestClassSection;
	private ExpandableComposite m_ColorSection;
	private TreeViewer m_testTreeViewer;
	private TreeViewer m_testClassTreeViewer;

	/**
	 * Read only when the substances section is built and passed to its label provider, so changing
	 * it later does not affect a section that already exists.
	 */
	public static boolean immLegacySubstance = false;

	/**
	 * Points at the most recently constructed instance; the constructor overwrites it each time.
	 */
	public static MDSMainView mainView = null;

	public MDSMainView() {
		mainView = this;
	}

	/**
	 * The order of steps matters: the selection provider is set before the sections register their
	 * viewers with it, each scroller's content is set only after its child is filled, and the
	 * saved search runs asynchronously so it sees a fully built search area.
	 */
	public void createPartControl(Composite parent) {
		m_selectionProvider = new MDSMultiSelectionProvider();
		getSite().setSelectionProvider(m_selectionProvider);
		m_formToolkit = new FormToolkit(parent.getDisplay());
		m_form = m_formToolkit.createForm(parent);
		m_form.setSeparatorVisible(true);
		m_form.setText(LocalizationMessages.Main_MDSMainViewFormName);
		m_formToolkit.decorateFormHeading(m_form);
		m_form.getBody().setLayout(new FillLayout());
		// The two panes get equal widths through setWeights at the end of this method, once both
		// children exist.
		SashForm form = new SashForm(m_form.getBody(), SWT.HORIZONTAL);
		form.setLayout(new FillLayout());
		form.SASH_WIDTH = 2;
		// Vertical fill layout with 1-pixel margins, used for the right pane so the search
		// scroller fills it.
		FillLayout fl = new FillLayout();
		fl.marginHeight = 1;
		fl.marginWidth = 1;
		fl.type = SWT.VERTICAL;

		// One fixed column stacks the sections vertically, each taking the full width of the left
		// pane.
		ColumnLayout loColumnLayout = new ColumnLayout();
		loColumnLayout.minNumColumns = 1;
		loColumnLayout.maxNumColumns = 1;
		loColumnLayout.leftMargin = 0;
		loColumnLayout.rightMargin = 0;
		loColumnLayout.topMargin = 1;
		loColumnLayout.horizontalSpacing = 1;

		m_leftChildCompositeScroll = new ScrolledComposite(form, SWT.H_SCROLL
				| SWT.V_SCROLL);
		m_leftChildComposite = new Composite(m_leftChildCompositeScroll,
				SWT.NONE);
		m_leftChildCompositeScroll.setExpandHorizontal(true);
		m_leftChildCompositeScroll.setExpandVertical(true);
		// On every resize the minimum size is set to the content's preferred size, so scrollbars
		// appear only when the sections are larger than the visible area.
		m_leftChildCompositeScroll.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				m_leftChildCompositeScroll
						.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT,
								SWT.DEFAULT));
			}
		});

		ScrollBar vBar = m_leftChildCompositeScroll.getVerticalBar();
		// Dragging the vertical scrollbar moves focus to the scroller itself, away from any inner
		// tree or filter text.
		vBar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				m_leftChildCompositeScroll.setFocus();
			}
		});

		m_leftChildComposite.setLayout(loColumnLayout);
		// Sections are created before the background is set and before the scroller's content is
		// assigned; their creation order fixes their top-to-bottom order in the column.
		createFilterControls(m_leftChildComposite);
		m_leftChildComposite.setBackground(BACKGROUND_COLOR);

		m_rightChildComposite = new Composite(form, SWT.NONE);
		m_rightChildComposite.setLayout(fl);
		m_rightChildComposite.setBackground(parent.getDisplay()
				.getSystemColor(SWT.COLOR_WHITE));

		m_searchAreaCompositeScroll = new ScrolledComposite(
				m_rightChildComposite, SWT.H_SCROLL | SWT.V_SCROLL);
		m_searchAreaCompositeScroll.setBackground(Display.getDefault()
				.getSystemColor(SWT.COLOR_WHITE));
		// The search area receives the form, the toolkit and this view, so it can style its
		// controls and call back into the view.
		m_searchArea = new MDSSearchParameterArea(m_searchAreaCompositeScroll,
				SWT.NONE, m_form, m_formToolkit, this);
		m_searchAreaCompositeScroll.setExpandHorizontal(true);
		m_searchAreaCompositeScroll.setExpandVertical(true);
		m_searchAreaCompositeScroll.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// Width is pinned to 225 pixels when computing the minimum size, so the right pane
				// scrolls horizontally once it is narrower than that.
				m_searchAreaCompositeScroll.setMinSize(m_searchArea
						.computeSize(225, SWT.DEFAULT));
			}
		});

		// The search controls must exist before the area becomes the scroller's content, so that
		// the first resize computes a real size.
		m_searchArea.createSearchControl();
		m_leftChildCompositeScroll.setContent(m_leftChildComposite);
		m_searchAreaCompositeScroll.setContent(m_searchArea);

		// Load the default saved search, trying each preference location in turn
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					// Preference locations 1, 3 and 4 are tried in order, and the first with a
					// non-empty default name wins; the list of saved searches is always read from
					// that same location, and an exception at any location is treated as an empty
					// default.
					String[] savedSearchsToDisplay = new String[0];
					String savedSearchCriteria = "";
					String savedSearchNameDefaultDisplay = "";
					try {
						savedSearchsToDisplay = HDSMdsUtility.getPreferenceService().getStringValuesAtLocation("IMM_SAVED_SEARCH_LIST",
								TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(1));
						savedSearchNameDefaultDisplay = HDSMdsUtility.getStringPreference(1, "IMM_SAVED_SEARCH_DEFAULT", "");
					} catch (Exception e) {
						savedSearchNameDefaultDisplay = "";
					}
					if (savedSearchNameDefaultDisplay.isEmpty()){
						try {
							savedSearchsToDisplay = HDSMdsUtility.getPreferenceService().getStringValuesAtLocation("IMM_SAVED_SEARCH_LIST",
									TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(3));
							savedSearchNameDefaultDisplay = HDSMdsUtility.getStringPreference(3, "IMM_SAVED_SEARCH_DEFAULT", "");	
						} catch (Exception e) {
							savedSearchNameDefaultDisplay = "";
						}
					}
					if (savedSearchNameDefaultDisplay.isEmpty()){
						try {
							savedSearchsToDisplay = HDSMdsUtility.getPreferenceService().getStringValuesAtLocation("IMM_SAVED_SEARCH_LIST",
									TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(4));
							savedSearchNameDefaultDisplay = HDSMdsUtility.getStringPreference(4, "IMM_SAVED_SEARCH_DEFAULT", "");
						} catch (Exception e) {
							savedSearchNameDefaultDisplay = "";
						}
					}
					
					
					// Entries are stored as name<[criteria]>. With a default of "Steel " (trimmed
					// to "Steel") and the entry "Steel<[grade=5]>", the split on "<[" gives
					// ["Steel", "grade=5]>"] and removing "]>" leaves "grade=5" for the search
					// area; "Steel2<[x]>" does not match, because "<[" must follow the name
					// directly.
					if(savedSearchNameDefaultDisplay != null) {
						if (!savedSearchNameDefaultDisplay.isEmpty()) {
							for(String savedSearch: savedSearchsToDisplay) {
								if(savedSearch.startsWith(savedSearchNameDefaultDisplay.trim() + "<[")) {
									String[] savedSearchStr = savedSearch.split("<\\[");
									// An entry whose criteria hold another "<[" splits into more
									// than two parts and is skipped; every matching entry is
									// applied in list order.
									if(savedSearchStr != null && savedSearchStr.length == 2) {
										savedSearchCriteria = (savedSearchStr[1]).replace("]>", "");
										m_searchArea.materialSavedSearchUpdateUI(savedSearchCriteria);
									}
								}
							}
						}						
					}
				} catch ( Exception e) {
					e.printStackTrace();
				}
			}
		});

		form.setWeights(new int[] { 50, 50 });
		// Adds the toolbar group separators to the view's own toolbar.
		contributeToActionBars();
	}

	private void createFilterControls(Composite parent) {
		// The catalog section is built first, but its selection listener uses the class and
		// property viewers that are created afterwards; this works only because the listener
		// cannot fire until all sections exist.
		createCatalogSection(parent);
		ExpandableComposite filterSection2 = createClassificationFilterSection(parent);
		filterSection2.setText(LocalizationMessages.Main_MatClassSection);
		ExpandableComposite filterSection3 = createParameterFilterSection(parent);
		filterSection3.setText(LocalizationMessages.Main_PropSection);
		ExpandableComposite filterSection4 = createSubstancesFilterSection(parent);
		filterSection4.setText(LocalizationMessages.Main_SubstancesSection);

		// Test class and color sections are created only when the flag is set, so
		// m_colorTreeViewer and the test class fields stay unset otherwise.
		if(Activator.testlabPluginLoaded){
			// To hide Testlab sections if testlab plugin not loaded
			createTestClassFilterSection(parent);
			createColorSection(parent);
		}
	}

	@Override
	public void setFocus() {
		// Both catalog and class trees are refreshed, including labels, each time the view gains
		// focus; this requires createPartControl to have run.
		m_catlogTreeViewer.refresh(true);
		m_classViewer.refresh(true);
	}

	/**
	 * 
	 * Create Test Class section
	 */
	private ExpandableComposite createTestClassFilterSection(Composite parent) {
		// create the composite of section of test classes
		m_TestClassSection = m_formToolkit.createExpandableComposite(parent,
				ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED
						| ExpandableComposite.TITLE_BAR);
		// Expanding or collapsing the section changes its height, so the column is laid out again
		// and the scroller's minimum size is recomputed.
		m_TestClassSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				m_leftChildComposite.layout();
				m_leftChildCompositeScroll.setMinSize(m_leftChildComposite
						.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
		});

		// Adds the hand-cursor toolbar to the title bar before the title text is set.
		createClassSectionToolbar(m_TestClassSection);
		m_TestClassSection.setText(LocalizationMessages.Main_TestClassesSection);
		m_TestClassSection.setBackground(BACKGROUND_COLOR);

		patternFilter = new PatternFilter();
		// The last argument is false, so the filtered tree is built without the newer filter-box
		// look used by the class section.
		FilteredTree filter = new FilteredTree(m_TestClassSection, SWT.NONE,
				patternFilter, false);
		m_testClassTreeViewer = filter.getViewer();
		HDSMATTestClassProvider loClassPr = new HDSMATTestClassProvider(m_session);
		m_testClassTreeViewer.setContentProvider(loClassPr);
		m_testClassTreeViewer.setLabelProvider(loClassPr);
		m_testClassTreeViewer.getTree().setLinesVisible(true);
		m_testClassTreeViewer.getControl().setBackground(BACKGROUND_COLOR);
		// "*" is passed as the root input; the provider decides what it yields for it.
		m_testClassTreeViewer.setInput("*");
		m_testClassTreeViewer.expandAll();
		m_testClassTreeViewer.getTree().setHeaderVisible(false);
		m_TestClassSection.setClient(filter);
		// Registering the viewer lets its selection reach the workbench through the
		// multi-selection provider.
		m_selectionProvider.addSelectionProviderDelegate(m_testClassTreeViewer);
		int ops = DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transferTypes = { TextTransfer.getInstance() };
		// Drags carry text and are tagged "testclass" so the drag listener can tell which section
		// they came from.
		m_testClassTreeViewer.addDragSupport(ops, transferTypes,
				new MDSDragListener(m_testClassTreeViewer,"testclass"));
		m_testClassTreeViewer.getTree().setLinesVisible(false);
		// SWT sends expand and collapse events before the tree changes size, so the relayout is
		// posted to run once the tree has updated.
		m_testClassTreeViewer.getTree().addTreeListener(new TreeListener() {
			@Override
			public void treeExpanded(TreeEvent e) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						 m_leftChildComposite.layout(true, true);
						 m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
				
			}
			
			@Override
			public void treeCollapsed(TreeEvent paramAnonymousTreeEvent) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						 m_leftChildComposite.layout(true, true);
						 m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
			}
		});
		return m_TestClassSection;
	}
	
	private void createTestFilterSection(Composite parent) {
		m_TestSection = m_formToolkit.createExpandableComposite(parent,
				ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED
						| ExpandableComposite.TITLE_BAR);
		m_TestSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				m_leftChildComposite.layout();
				m_leftChildCompositeScroll.setMinSize(m_leftChildComposite
						.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
		});
		m_TestSection.setText(LocalizationMessages.Main_TestSection);
		m_TestSection.setBackground(BACKGROUND_COLOR);
		Composite filterSectionClient = m_formToolkit
				.createComposite(m_TestSection);
		m_TestSection.setClient(filterSectionClient);
		m_formToolkit.paintBordersFor(filterSectionClient);
		filterSectionClient.setLayout(new FillLayout());
		m_testTreeViewer = new TreeViewer(filterSectionClient, SWT.FULL_SELECTION);
		m_testTreeViewer.getControl().setBackground(BACKGROUND_COLOR);
		HDSMATTestProvider provider = new HDSMATTestProvider(m_session, null);

		m_testTreeViewer.setContentProvider(provider);
		m_testTreeViewer.setLabelProvider(provider);
		m_testTreeViewer.setInput("*");
		m_testTreeViewer.expandAll();

		m_testTreeViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						if (event.getSelection().isEmpty())
							return;
						if (event.getSelection() instanceof IStructuredSelection) {
							IStructuredSelection selection = (IStructuredSelection) event
									.getSelection();
							TCComponent compOnCheckClassRevision = null;
							for (Iterator iterator = selection.iterator(); iterator
									.hasNext();) {
								TCComponent item = (TCComponent) iterator
										.next();
								if (item instanceof TCComponentMDS4_CheckClassRevision) {
									compOnCheckClassRevision = item;
									if (compOnCheckClassRevision != null)
										m_testTreeViewer
												.setInput(compOnCheckClassRevision);
									m_leftChildCompositeScroll
											.setMinSize(m_leftChildComposite
													.computeSize(SWT.DEFAULT,
															SWT.DEFAULT));
								}
							}
							if (compOnCheckClassRevision == null)
								m_testTreeViewer.setInput(null);

							m_leftChildComposite.layout();
						}
					}
				});
		m_selectionProvider.addSelectionProviderDelegate(m_testTreeViewer);
		int ops = DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transferTypes = { TextTransfer.getInstance() };
		m_testTreeViewer.addDragSupport(ops, transferTypes,
				new MDSDragListener(m_testTreeViewer,"testrev"));
	}

	/**
	 * 
	 * Create catalog section of composite
	 */
	private void createCatalogSection(Composite parent) {
		// create the composite of section of catalog
		m_CatalogSection = m_formToolkit.createExpandableComposite(parent,
				ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED
						| ExpandableComposite.TITLE_BAR);
		// Keeps the column layout and scroll size in step when the catalog section is opened or
		// closed.
		m_CatalogSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				m_leftChildComposite.layout();
				m_leftChildCompositeScroll.setMinSize(m_leftChildComposite
						.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
		});

		m_CatalogSection.setText(LocalizationMessages.Main_CatalogSection);
		m_CatalogSection.setBackground(BACKGROUND_COLOR);

		Composite filterSectionClient = m_formToolkit
				.createComposite(m_CatalogSection);
		m_CatalogSection.setClient(filterSectionClient);
		m_formToolkit.paintBordersFor(filterSectionClient);

		filterSectionClient.setLayout(new FillLayout());

		// Each section creates a fresh PatternFilter and assigns it to the shared field, so the
		// field ends up holding the filter of the last section built.
		patternFilter = new PatternFilter();
		FilteredTree filter = new FilteredTree(m_CatalogSection, SWT.NONE,
				patternFilter, false);
		m_catlogTreeViewer = filter.getViewer();
		m_CatalogSection.setClient(filter);
		HDSMATCatalogProvider provider = new HDSMATCatalogProvider(m_session);
		m_catlogTreeViewer.setContentProvider(provider); // ContentProvider
		m_catlogTreeViewer.setLabelProvider(provider);
		m_catlogTreeViewer.getControl().setBackground(BACKGROUND_COLOR);
		// "*" as root input, after which all catalog nodes are expanded.
		m_catlogTreeViewer.setInput("*");
		m_catlogTreeViewer.expandAll();
		m_catlogTreeViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {

						if (event.getSelection().isEmpty()) {
							return;
						}
						if (event.getSelection() instanceof IStructuredSelection) {
							// A new catalog selection first collapses the class tree, so classes
							// from the previous catalog do not stay open.
							m_classViewer.collapseAll();
							IStructuredSelection selection = (IStructuredSelection) event
									.getSelection();

							for (Iterator iterator = selection.iterator(); iterator
									.hasNext();) {
								final TCComponent item = (TCComponent) iterator
										.next();
								
								// The static lastSelectedCatalog suppresses work when the same
								// catalog is selected again, so reselecting it neither reloads the
								// viewers nor resets the scroll size.
								if(lastSelectedCatalog!=item) {
									lastSelectedCatalog=item;
								// The job itself does no work off the UI thread; it only posts
								// setInput to the display, so the property viewer is filled about
								// 500 ms after the selection and after other pending UI work.
								Job job=new Job("Display Catalog Property descriptors"){
									@Override
									protected IStatus run(IProgressMonitor monitor) {
										try {
											Display.getDefault().asyncExec(
													 new Runnable() {
														 @Override
														 public void run() {
															 	m_ParameterViewer.setInput(item);
															 	m_leftChildCompositeScroll.setMinSize(m_leftChildComposite
																		.computeSize(SWT.DEFAULT,
																				SWT.DEFAULT));
														 }
													    });
											
											return Status.OK_STATUS;
											
										} catch (Exception e) {
											return Status.CANCEL_STATUS;
										}finally {
											                        monitor.done();
											                    }
										
									}
									
								};
								// DECORATE is the lowest job priority, so these loads yield to
								// other scheduled jobs.
								job.setPriority(Job.DECORATE);
								job.schedule(500);
								// Mirrors the job above for the class viewer; both jobs get the
								// same item and delay, but their order of execution is not fixed.
								Job jobClasses=new Job("Display Catalog Classes"){
									@Override
									protected IStatus run(IProgressMonitor monitor) {
										try {
											Display.getDefault().asyncExec(
													 new Runnable() {
														 @Override
														 public void run() {
															 	m_classViewer.setInput(item);
															 	m_leftChildCompositeScroll.setMinSize(m_leftChildComposite
																		.computeSize(SWT.DEFAULT,
																				SWT.DEFAULT));
														 }
													    });
											
											return Status.OK_STATUS;
											
										} catch (Exception e) {
											return Status.CANCEL_STATUS;
										}finally {
											                        monitor.done();
											                    }
										
									}
									
								};
								jobClasses.setPriority(Job.DECORATE);
								jobClasses.schedule(500);
								
								
								// Runs at once with the sizes as they are now; each job resets the
								// size again after its viewer has new input.
								m_leftChildCompositeScroll
										.setMinSize(m_leftChildComposite
												.computeSize(SWT.DEFAULT,
														SWT.DEFAULT));
								}
							}
							
						}
						// Runs for every non-empty selection, including a repeated catalog, so the
						// column is always laid out again.
						m_leftChildComposite.layout();
					}

				});

		// Besides the column, the catalog section itself is laid out again, since its filtered
		// tree changes height when nodes open or close.
		m_catlogTreeViewer.getTree().addTreeListener(new TreeListener() {
			public void treeExpanded(TreeEvent e) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						m_leftChildComposite.layout(true, true);
						m_CatalogSection.layout(true, true);	
						m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});				
			}

			public void treeCollapsed(TreeEvent e) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						 m_leftChildComposite.layout(true, true);
						 m_CatalogSection.layout(true, true);	
						 m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
				

			}
		});
		m_selectionProvider.addSelectionProviderDelegate(m_catlogTreeViewer);
		int ops = DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transferTypes = { TextTransfer.getInstance() };
		// Catalog drags are tagged "catalog".
		m_catlogTreeViewer.addDragSupport(ops, transferTypes,new MDSDragListener(m_catlogTreeViewer,"catalog"));
	}
	
	/**
	 * 
	 * Create Filter options to filter data
	 */
	public ExpandableComposite createClassificationFilterSection(
			Composite parent) {
		// create the composite of section of classification
		m_classificationSection = m_formToolkit.createExpandableComposite(
				parent, ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED
						| ExpandableComposite.TITLE_BAR);
		m_classificationSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				m_leftChildComposite.layout();
				m_leftChildCompositeScroll.setMinSize(m_leftChildComposite
						.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
		});

		// create toolbar section of composite
		createClassSectionToolbar(m_classificationSection);
		m_classificationSection.setBackground(BACKGROUND_COLOR);

		patternFilter = new PatternFilter();
		// Scroll styles are passed and the last argument is true, which selects the newer
		// filter-box look for this tree.
		final FilteredTree filter = new FilteredTree(m_classificationSection, SWT.H_SCROLL|SWT.V_SCROLL,
				patternFilter, true);
		m_classViewer = filter.getViewer();
		// Key handling is posted to run later, so it sees the filter text and the filtered tree
		// after the keystroke has been applied.
		filter.getFilterControl().addKeyListener(new KeyListener() {

			public void keyReleased(KeyEvent event) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						 // Only when the text is exactly one character long and matches remain
						 // does the tree expand; typing "s" expands, typing "st" keeps the current
						 // state, and clearing the text or filtering down to no items collapses it
						 // again.
						 if(filter.getFilterControl().getText().length()==1)
						 if(m_classViewer.getTree().getItemCount()!=0)m_classViewer.expandAll();
						 if(filter.getFilterControl().getText().isEmpty()||m_classViewer.getTree().getItemCount()==0)m_classViewer.collapseAll();
						 m_leftChildComposite.layout(true, true);
						 m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
				
			}
			public void keyPressed(KeyEvent event) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						 m_leftChildComposite.layout(true, true);
						 m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
			}
		});

		// The provider is put in class-tree mode before it becomes the content provider;
		// hideMdsCatalog can change this mode later.
		loClassPr = new HDSMATClassProvider(m_session);
		loClassPr.showClassTree(true);
		m_classViewer.setContentProvider(loClassPr);
		m_classViewer.setLabelProvider(loClassPr);
		m_classViewer.getTree().setLinesVisible(true);
		m_classViewer.getControl().setBackground(BACKGROUND_COLOR);
		m_classViewer.getTree().setHeaderVisible(false);
		m_classificationSection.setClient(filter);
		m_selectionProvider.addSelectionProviderDelegate(m_classViewer);
		int ops = DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transferTypes = { TextTransfer.getInstance() };
		m_classViewer.addDragSupport(ops, transferTypes,
				new MDSDragListener(m_classViewer,"class"));
		// Starts with an empty-string input and collapsed; real content arrives when a catalog is
		// selected.
		m_classViewer.setInput("");
		m_classViewer.collapseAll();
		m_classViewer.getTree().setLinesVisible(false);
		m_classViewer.getTree().addTreeListener(new TreeListener() {
			@Override
			public void treeExpanded(TreeEvent e) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						 m_leftChildComposite.layout(true, true);
						 m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
				
			}
			
			@Override
			public void treeCollapsed(TreeEvent paramAnonymousTreeEvent) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						 m_leftChildComposite.layout(true, true);
						 m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
			}
		});
		return m_classificationSection;
	}
	
	/**
	 * 
	 * Create Parameter options to filter data
	 */
	public ExpandableComposite createParameterFilterSection(Composite parent) {
		m_filterSection = m_formToolkit.createExpandableComposite(parent,
				ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED
						| ExpandableComposite.TITLE_BAR);
		m_filterSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				m_leftChildComposite.layout();
				m_leftChildCompositeScroll.setMinSize(m_leftChildComposite
						.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
		});
		m_filterSection.setBackground(BACKGROUND_COLOR);
		// The section gets a column layout; its client is the filtered tree set just below.
		ColumnLayout cl = new ColumnLayout();
		m_filterSection.setLayout(cl);
		// The viewer gets no input here; it is filled only by a catalog selection or by
		// hideMdsCatalog.
		MDSMetaParameterProvider metaParameter = new MDSMetaParameterProvider(
				m_session);

		patternFilter = new PatternFilter();
		FilteredTree filter = new FilteredTree(m_filterSection, SWT.NONE,patternFilter, false);
		
		m_ParameterViewer = filter.getViewer();
		
		m_filterSection.setClient(filter);
		m_ParameterViewer.setContentProvider(metaParameter);
		m_ParameterViewer.setLabelProvider(metaParameter);
		m_ParameterViewer.getControl().setBackground(BACKGROUND_COLOR);
		int ops = DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transferTypes = { TextTransfer.getInstance() };
		m_ParameterViewer.addDragSupport(ops, transferTypes,
				new MDSDragListener(m_ParameterViewer,"parameter"));
		m_ParameterViewer.getTree().addTreeListener(new TreeListener() {
			@Override
			public void treeExpanded(TreeEvent e) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						 m_leftChildComposite.layout(true, true);
						 m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
				
			}
			
			@Override
			public void treeCollapsed(TreeEvent paramAnonymousTreeEvent) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						 m_leftChildComposite.layout(true, true);
						 m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
			}
		});
		
		m_selectionProvider.addSelectionProviderDelegate(m_ParameterViewer);
		return m_filterSection;
	}
		
	/**
	 *        
	 * Create Substances options to filter data
	 */
	public ExpandableComposite createSubstancesFilterSection(Composite parent)
	{
		ExpandableComposite m_SubstancesSection = m_formToolkit.createExpandableComposite(parent,
			ExpandableComposite.TWISTIE
			| ExpandableComposite.EXPANDED
			| ExpandableComposite.TITLE_BAR);
		m_SubstancesSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent paramExpansionEvent)
			{
				MDSMainView.m_leftChildComposite.layout();
				// -1 equals SWT.DEFAULT, so this is the same preferred-size computation the other
				// sections use.
				MDSMainView.m_leftChildCompositeScroll.setMinSize(MDSMainView.m_leftChildComposite.computeSize(-1, -1));
			}
		});
		
		m_SubstancesSection.setBackground(BACKGROUND_COLOR);
		
		// One single-column grid layout instance is shared by the section and the inner composite.
		GridLayout layout = new GridLayout(1, false);
		
		m_SubstancesSection.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		// The same GridData, filling horizontally with a height hint of 170, is given to the inner
		// composite and the table, so both keep that fixed height.
		gd.heightHint = 170;
		
		Composite subsCompo = new Composite(m_SubstancesSection, SWT.NONE);
		subsCompo.setBackground(m_SubstancesSection.getBackground());
		subsCompo.setLayoutData(gd);
		
		Composite filterCompo = new Composite(subsCompo, SWT.NONE);
		filterCompo.setBackground(m_SubstancesSection.getBackground());
		filterCompo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// A text filter in a three-column row is tied to this row filter; the viewer and progress
		// bar are handed to it once they exist.
		Mat1SubstanceFilter rowSubstanceFilter = new Mat1SubstanceFilter();
		
		GridLayout filterCompoLayout = new GridLayout(3, false);
		
		filterCompo.setLayout(filterCompoLayout);
		SubstanceTextFilter rowSubstanceFilterText = new SubstanceTextFilter(filterCompo, rowSubstanceFilter);
		
		// Thin 4-pixel bar spanning three columns, given to both the text filter and the label
		// provider to show substance loading progress.
		final ProgressBar inputSubstanceProgressBar = new ProgressBar(subsCompo, 0);
		GridData gridDataProgressBar = new GridData(GridData.FILL_HORIZONTAL);
		gridDataProgressBar.horizontalSpan = 3;
		gridDataProgressBar.heightHint = 4;
		inputSubstanceProgressBar.setLayoutData(gridDataProgressBar);
		inputSubstanceProgressBar.setVisible(true);
		
		// VIRTUAL means rows are created only when they become visible, which together with hash
		// lookup keeps large substance lists responsive.
		this.m_substancesViewer = new TableViewer(subsCompo, SWT.VIRTUAL | SWT.V_SCROLL | SWT.FULL_SELECTION
			| SWT.BORDER);
		
		rowSubstanceFilterText.setSubstancesViewer(this.m_substancesViewer);
		rowSubstanceFilterText.setInputProgressBar(inputSubstanceProgressBar);
		this.m_substancesViewer.getTable().setLayoutData(gd);
		this.m_substancesViewer.getControl().setLayoutData(gd);
		
		subsCompo.setLayout(layout);
		m_SubstancesSection.setLayout(layout);
		m_SubstancesSection.setClient(subsCompo);
		
		TableViewerColumn col1 = new TableViewerColumn(this.m_substancesViewer, SWT.NONE);
		col1.getColumn().setText("Name");
		col1.getColumn().setWidth(150);
		col1.getColumn().setResizable(true);
		
		TableViewerColumn col2 = new TableViewerColumn(this.m_substancesViewer, SWT.NONE);
		col2.getColumn().setText("CAS Nr.");
		col2.getColumn().setWidth(100);
		col2.getColumn().setResizable(true);
		
		this.m_substancesViewer.getTable().setHeaderVisible(true);
		this.m_substancesViewer.getTable().setLinesVisible(true);
		
		// The content provider is bound to the viewer; the label provider receives it together
		// with the progress bar and the legacy flag.
		IMMMat1SubstanceContentProvider immMat1SubstanceContentProvider = new IMMMat1SubstanceContentProvider(this.m_substancesViewer);
		
		HDSMATSubstanceProvider substanceProvider = new HDSMATSubstanceProvider(this.m_session, inputSubstanceProgressBar, immMat1SubstanceContentProvider, immLegacySubstance);		
		this.m_substancesViewer.setContentProvider(immMat1SubstanceContentProvider);
		
		this.m_substancesViewer.setLabelProvider(substanceProvider);
		this.m_substancesViewer.setUseHashlookup(true);
		
		// Input comes from the array held by Activator; when it is null the table stays empty, and
		// otherwise the bar's maximum equals the number of substances.
		if (com.teamcenter.rac.imm.activator.Activator.mat1substanceTCComps != null) {
			inputSubstanceProgressBar.setMaximum(com.teamcenter.rac.imm.activator.Activator.mat1substanceTCComps.length);
			this.m_substancesViewer.setInput(com.teamcenter.rac.imm.activator.Activator.mat1substanceTCComps);
		}
		
		int ops = DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transferTypes = { TextTransfer.getInstance() };
		// Substance drags are tagged "substance".
		this.m_substancesViewer.addDragSupport(ops, transferTypes, new MDSDragListener(this.m_substancesViewer, "substance"));
		
		this.m_selectionProvider.addSelectionProviderDelegate(this.m_substancesViewer);
		return m_SubstancesSection;
	}
		
	/**
	 * Factory hook that subclasses can override to supply a different tab folder.
	 */
	protected CTabFolder createTabFolder(Composite parent, int style){

		return new CTabFolder(parent, style);
	}
	
	/**
	 * Each null argument is skipped, so a tab can be created without text, image or control.
	 */
	protected CTabItem createTabItem(CTabFolder parent, int style, String text, Image icon, Control ctl){

		CTabItem ti = new CTabItem(parent, style);
		if (text != null) {
			ti.setText(text);
		}
		if (icon != null) {
			ti.setImage(icon);
		}
		if (ctl != null) {
			ti.setControl(ctl);
		}
		return ti;
	}

	private void createColorSection(Composite parent) {
		m_ColorSection = m_formToolkit.createExpandableComposite(parent,
				ExpandableComposite.TWISTIE
						| ExpandableComposite.EXPANDED
						| ExpandableComposite.TITLE_BAR);
		m_ColorSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				m_leftChildComposite.layout();
				m_leftChildCompositeScroll.setMinSize(m_leftChildComposite
						.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
		});
		m_ColorSection.setText(LocalizationMessages.Main_ColorSection);
		m_ColorSection.setBackground(BACKGROUND_COLOR);
		Composite filterSectionClient = m_formToolkit
				.createComposite(m_ColorSection);
		m_ColorSection.setClient(filterSectionClient);
		m_formToolkit.paintBordersFor(filterSectionClient);
		filterSectionClient.setLayout(new FillLayout());
		patternFilter = new PatternFilter();
		FilteredTree filter = new FilteredTree(m_ColorSection, SWT.NONE,
				patternFilter, false);
		
		m_colorTreeViewer = filter.getViewer();
		
		m_ColorSection.setClient(filter);
		// The color provider gets "*" as root input, and the whole tree is then expanded.
		HDSMATColorProvider provider = new HDSMATColorProvider(m_session);
		m_colorTreeViewer.setContentProvider(provider); // ContentProvider
		m_colorTreeViewer.setLabelProvider(provider);
		m_colorTreeViewer.getControl().setBackground(BACKGROUND_COLOR);
		m_colorTreeViewer.setInput("*");
		m_colorTreeViewer.expandAll();
		// Lays out both the column and the color section after the tree changes, for the same
		// reason as the catalog tree.
		m_colorTreeViewer.getTree().addTreeListener(new TreeListener() {
			public void treeExpanded(TreeEvent e) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						m_leftChildComposite.layout(true, true);
						m_ColorSection.layout(true, true);	
						m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
				
			}

			public void treeCollapsed(TreeEvent e) {
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						 m_leftChildComposite.layout(true, true);
						 m_ColorSection.layout(true, true);	
						 m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					 }
				});
			}
		});
		m_selectionProvider.addSelectionProviderDelegate(m_colorTreeViewer);
		int ops = DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transferTypes = { TextTransfer.getInstance() };
		// Color drags are tagged "color".
		m_colorTreeViewer.addDragSupport(ops, transferTypes,
				new MDSDragListener(m_colorTreeViewer,
						"color"));
		

	}

	private void createToolBarGroups(IToolBarManager paramIToolBarManager) {
		// Two named separators act as anchors that contributions can use to place toolbar items in
		// groups.
		paramIToolBarManager.add(new Separator("group.show"));
		paramIToolBarManager.add(new Separator("group.search"));
	}

	private void contributeToActionBars() {
		// Fills the view's local toolbar, which only adds the group separators.
		IActionBars localIActionBars = getViewSite().getActionBars();
		fillLocalToolBar(localIActionBars.getToolBarManager());
	}

	/**
	 * Overridable so subclasses can add toolbar items after the groups exist.
	 */
	protected void fillLocalToolBar(IToolBarManager paramIToolBarManager) {
		createToolBarGroups(paramIToolBarManager);
	}

	/**
	 * Builds a flat toolbar in the section's title bar; it is populated only with whatever the new
	 * manager holds when update runs.
	 */
	private void createClassSectionToolbar(
			ExpandableComposite classSection) {
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolbar = toolBarManager.createControl(classSection);
		// A Cursor is an OS resource, so it is disposed together with the toolbar; the isDisposed
		// check stops a second dispose.
		final Cursor handCursor = new Cursor(Display.getCurrent(),
				SWT.CURSOR_HAND);
		toolbar.setCursor(handCursor);
		toolbar.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (handCursor != null && !handCursor.isDisposed())
					handCursor.dispose();
			}
		});

		// Update forces the control to show the manager's items, and pack sizes the toolbar before
		// it becomes the text client.
		toolBarManager.update(true);
		toolbar.pack();
		classSection.setTextClient(toolbar);
	}
	
	private void createMaterialFromTemplete() {
		TCComponent[] m_TempleteTCComps = null;
		HDSQueryHelper newQuery = new HDSQueryHelper("__MDSCatalogSearch", m_session);
		String catalogName = "Templates";
		m_TempleteTCComps = newQuery.findComponents(new String[] { "catalog_name" },
				(new String[] { catalogName}));
		final ListDialog dialog = new ListDialog(getSite().getShell());
		dialog.setContentProvider(new ArrayContentProvider());
		dialog.setLabelProvider(new LabelProvider());
		dialog.setInput(m_TempleteTCComps);
		dialog.setTitle(LocalizationMessages.Main_NewMaterial);
		dialog.setMessage(LocalizationMessages.Main_NewMatSelectTemp);
		dialog.open();
		Object[] results = dialog.getResult();
		TCComponentItemRevision tcRev = null;
		if (results != null && results.length > 0) {
			tcRev = (TCComponentItemRevision) results[0];
		}
		if (tcRev != null)
			try {
				tcRev.saveAs("");
			} catch (TCException e) {
				e.printStackTrace();
			}
		
	}	
	@Override
	public void dispose() {
		// Clearing the static lastSelectedCatalog lets the first catalog selection in a later
		// instance of the view load its viewers.
		lastSelectedCatalog = null;
		if (m_formToolkit != null)
			m_formToolkit.dispose();
		// The color was allocated by this view, so it is released here; the check stops a second
		// dispose.
		if (BACKGROUND_COLOR != null && !BACKGROUND_COLOR.isDisposed())
			BACKGROUND_COLOR.dispose();
		super.dispose();
	}

	/**
	 * Static, so it is shared by every instance of the view until dispose clears it.
	 */
	private static TCComponent lastSelectedCatalog=null;

	/**
	 * Replaces the catalog tree's root and fully reloads it, collapsing and then expanding so
	 * every node is shown. The property and class viewers are pointed at cat, the provider's
	 * class-tree mode is set, and the class viewer is then left with no input.
	 */
	public void hideMdsCatalog(Object oWiamCatalog,TCComponent cat,boolean showClassTree) {
		m_catlogTreeViewer.setInput(oWiamCatalog);
		m_catlogTreeViewer.refresh(true);
		m_catlogTreeViewer.collapseAll();
		m_catlogTreeViewer.expandAll();
		m_ParameterViewer.setInput(cat);
		m_classViewer.setInput(cat);
		// The scroll minimum is computed from the current layout before the layout is redone.
		m_leftChildCompositeScroll.setMinSize(m_leftChildComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		m_leftChildComposite.layout(true, true);
		if(loClassPr!=null)
			loClassPr.showClassTree(showClassTree);
		m_classViewer.setInput(null);
	}


}
