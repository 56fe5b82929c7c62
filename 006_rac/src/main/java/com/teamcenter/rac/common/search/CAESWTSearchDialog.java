/*
 * A modal, resizable dialog that lets the user pick a saved query, fill in its criteria in an
 * embedded Swing search panel, run it in the background and pass the chosen results to a
 * CAESearchDlgSelection callback. The query combo is filled by running the "CAE - Find Query With
 * Query Class" query for the dialog's type. When that yields nothing, the code walks up the parent
 * types until one maps to a known system query. A search is queued as a session operation that
 * stores its results in a shared field; a UIJob then fills the result tree and re-enables the
 * controls. The m_searchInProgress flag ties these together: while it is set, OK is ignored and
 * close is refused.
 */
package com.teamcenter.rac.common.search;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.explorer.common.SearchHistoryManager;
import com.teamcenter.rac.explorer.common.SearchPanel;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2007_06.SavedQuery;

import java.awt.Frame;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JApplet;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.progress.UIJob;

/**
 * This class defines the search dialog
 */
public class CAESWTSearchDialog extends Dialog
{

	/**
	 * Type name given to the constructor; used for query lookup, as the single type of the search
	 * panel, and as the input element of the result tree under which results are added.
	 */
	String m_searchString;
	TCSession m_session;
	private Combo m_combo;
	private ComboViewer m_comboViewer;
	private TreeViewer m_searchResultTreeViewer;
	private Tree m_searchResultTree;
	private Button m_clearButton;
	private Text m_selectedIRTextField;

	/**
	 * Receives the chosen components when OK is pressed with a selection.
	 */
	private CAESearchDlgSelection m_localSearchDlgSel;
	/**
	 * Type name used to get the query type component, whose find() looks up queries by name.
	 */
	private static final String QUERY_TYPE = "ImanQuery";
	private Registry m_reg;

	private static final Logger m_logger = Logger.getLogger(CAESWTSearchDialog.class);
	private SearchPanel m_queryPanel;
	/**
	 * Written by the background operation in doSearch and read by the UI job afterwards; it is
	 * reset to null before each execution, so a failed search leaves nothing to display.
	 */
	TCComponentContextList m_searchResults;
	/**
	 * Query currently chosen in the combo; doSearch finds the query to execute by this object's
	 * query name, so it must be set before any search runs.
	 */
	TCComponentSearch m_componentSearch;
	private Label m_searchResultLabel;
	private Group m_searchResultGrp;
	/**
	 * Name of the query that returns other queries; getQueriesToPopulate runs it with QUERY_CLASS
	 * set to a type name.
	 */
	private static final String CAE_FIND_QUERY_WITH_QUERY_CLASS = "CAE - Find Query With Query Class";
	private static final String QUERY_CLASS = "Query Class";
	/**
	 * Components currently shown in the tree; when non-empty, the tree is cleared before new
	 * content is shown.
	 */
	private ArrayList<TCComponent> m_searchComponents = new ArrayList<>();
	/**
	 * Set when a search starts and cleared by the UI job that shows its results; okPressed and
	 * close do nothing while it is true.
	 */
	protected boolean m_searchInProgress;
	private Button m_searchButton;

	public CAESWTSearchDialog(Shell shell, TCSession session, String searchItemOrDataset, Integer searchPaneIndex,
							  CAESearchDlgSelection localSearchDlgSel)
	{
		super(shell);
		int styleVal = SWT.RESIZE | SWT.BORDER | SWT.TITLE | SWT.CLOSE | SWT.APPLICATION_MODAL;
		setShellStyle(styleVal);
		m_reg = Registry.getRegistry(CAESWTSearchDialog.class);
		m_searchString = searchItemOrDataset;
		m_session = session;
		m_localSearchDlgSel = localSearchDlgSel;

	}

	@Override
	protected Point getInitialSize()
	{
		return new Point(625, 750);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		// Margins of the default container are zeroed so the scrolled composite fills the whole
		// dialog area.
		final Composite container = (Composite) super.createDialogArea(parent);

		final Layout layout = container.getLayout();
		if (layout instanceof GridLayout)
		{
			final GridLayout gLay = (GridLayout) layout;
			gLay.marginHeight = 0;
			gLay.marginWidth = 0;
		}

		getShell().setText(m_reg.getString("search.TITLE"));
		// All content sits in a ScrolledComposite, so a window smaller than the content gets
		// scroll bars instead of clipping it.
		final ScrolledComposite sc = new ScrolledComposite(container, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);

		final Composite panel = new Composite(sc, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		panel.setLayout(new GridLayout(1, false));

		// populateSavedSearch, called in here, sets m_componentSearch before the criteria panel
		// and results area are built; the combo listener refers to widgets created afterwards, but
		// it can only fire once all of them exist.
		createSavedQueryComposite(panel);

		createSearchCriteriaPanel(panel);

		createSearchResultComposite(panel);

		m_selectedIRTextField = new Text(panel, SWT.BORDER | SWT.READ_ONLY);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		m_selectedIRTextField.setLayoutData(data);

		// Subclass controls added here are included in the size computed below, because setContent
		// and setMinSize run after this call.
		addPostCreateComposite(panel);
		sc.setContent(panel);
		// The minimum size is the panel's preferred size, so the scroll bars appear only when the
		// dialog is smaller than that.
		sc.setMinSize(panel.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		return parent;
	}

	/**
	 * Empty hook that subclasses can override to add controls at the bottom of the panel, below
	 * the read-only text field.
	 */
	protected void addPostCreateComposite(Composite panel)
	{

	}

	/**
	 * This method creates the saved query composite to provide the saved query
	 * combo-box to select any saved query.
	 * @param panel
	 */
	private void createSavedQueryComposite(Composite panel)
	{
		final Composite composite = new Composite(panel, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		final Label savedQueryLabel = new Label(composite, SWT.NONE);
		savedQueryLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		savedQueryLabel.setText(m_reg.getString("savedQuery.LABEL"));

		m_comboViewer = new ComboViewer(composite, SWT.READ_ONLY);
		m_combo = m_comboViewer.getCombo();
		populateSavedSearch();
		m_combo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		// Choosing another query clears the old results, the count label and the selected-object
		// text, then loads the new query's criteria into the search panel.
		m_combo.addListener(SWT.Selection, new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				m_searchResultLabel.setText("");
				m_searchResultGrp.layout();
				// The tree is reset only when results are present, so a first selection does no
				// extra tree work.
				if (m_searchComponents.size() > 0)
				{
					m_searchResultTree.clearAll(true);
					m_searchResultTreeViewer.setInput(null);
					m_searchResultTreeViewer.refresh();
					m_searchComponents.clear();
				}

				m_selectedIRTextField.setText("");
				int selIdx = m_combo.getSelectionIndex();
				m_componentSearch = (TCComponentSearch) m_comboViewer.getElementAt(selIdx);
				loadSearch(m_queryPanel, m_componentSearch);

			}
		});
	}

	private void createSearchCriteriaPanel(Composite panel)
	{
		final Group g2 = new Group(panel, SWT.NONE);
		g2.setText(m_reg.getString("searchCriteria.LABEL"));
		g2.setLayout(new GridLayout(2, false));
		g2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));

		// The Swing search panel is embedded through an SWT_AWT frame
		final Composite comp = new Composite(g2, SWT.EMBEDDED);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);

		comp.setLayout(new GridLayout(1, false));
		// The hints fix the preferred size of the embedded AWT area at 500 by 250 pixels within
		// the grid layout.
		data.heightHint = 250;
		data.widthHint = 500;
		comp.setLayoutData(data);
		final Frame frame = SWT_AWT.new_Frame(comp);

		// The search panel is limited to the one type name the dialog was opened for.
		final String[] typeList = new String[1];
		typeList[0] = m_searchString;

		m_queryPanel = new SearchPanel(m_session, frame, false, false, false, typeList);

		// The change button and info panel of the search panel are hidden, so the query can only
		// be switched through the SWT combo above.
		m_queryPanel.getChangeButton().setVisible(false);
		m_queryPanel.getSearchInfoPanel().setVisible(false);

		// The JApplet gives the Swing panel a root pane inside the AWT frame.
		final JApplet applet = new JApplet();
		applet.add(m_queryPanel);
		frame.add(applet);

		// getSearchKeys maps the type to a query name, climbing parent types until one matches.
		String searchKey = getSearchKeys(m_searchString);
		TCComponentQuery query;
		try
		{
			query = null;
			SavedQuery.SaveSearchCriteriaInfo savedInfo = null;
			// The key is resolved in order: a saved search with that name gives its query name;
			// otherwise a search-history entry whose name matches, ignoring case, gives its query
			// name; otherwise the key stays unchanged. Errors are shown in a message box, and the
			// code then goes on with the key as resolved so far.
			try
			{
				savedInfo = SearchServiceManager.getInstance(m_session)
						.getSavedSearch(searchKey);

				if (savedInfo == null)
				{
					final Iterator<?> searches = SearchHistoryManager.getInstance(m_session)
							.loadSearchHistory().iterator();
					while (searches.hasNext())
					{
						final TCComponentSearch search = (TCComponentSearch) searches.next();
						if (search.getSearchName().equalsIgnoreCase(searchKey))
						{
							searchKey = search.getQueryName();
							break;
						}
					}
				}
				else
				{
					searchKey = savedInfo.queryName;
				}
			}
			catch (final Exception e)
			{
				MessageBox.post(Utilities.getCurrentFrame(), e);
			}

			// The system-defined query found under the resolved name is wrapped in a search and
			// loaded into the panel, so the default criteria appear when the dialog opens.
			query = SearchServiceManager.getInstance(m_session).getSystemDefinedQuery(searchKey);
			final TCComponentSearch save = new TCComponentSearch(query);

			m_queryPanel.setSelectedQuery(save);

			if (save != null)
			{
				loadSearch(m_queryPanel, save);
			}

		}
		catch (final Exception exception)
		{
			m_logger.error(exception.getLocalizedMessage(), exception);
		}
		// Enter or keypad Enter in the embedded area starts the same sequence as the search
		// button.
		comp.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				if ((e.keyCode == SWT.KEYPAD_CR) || (e.keyCode == SWT.CR))
				{
					// Controls are disabled and the flag is set before the operation is queued, so
					// the query and criteria cannot change, and the dialog cannot close, until the
					// UI job finishes.
					updateComponents(false);
					m_searchInProgress = true;
					m_selectedIRTextField.setText("");
					doSearch();
				}
			}
		});



		final Composite composite = new Composite(g2, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginTop = -5;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, true, true, 1, 1));

		m_searchButton = new Button(composite, SWT.NONE);
		m_searchButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1));
		m_searchButton.setImage(m_reg.getImage("searchButton.ICON"));
		m_searchButton.setToolTipText(m_reg.getString("executeSearchQuery.TOOLTIP"));
		m_searchButton.addListener(SWT.Selection, new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				updateComponents(false);
				m_searchInProgress = true;
				m_selectedIRTextField.setText("");
				doSearch();
			}
		});

		m_clearButton = new Button(composite, SWT.PUSH);
		m_clearButton.setToolTipText(m_reg.getString("clearSearchPanel.TOOLTIP"));
		final GridData buttonData = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		m_clearButton.setLayoutData(buttonData);
		m_clearButton.setImage(m_reg.getImage("clear.ICON"));
		m_clearButton.addListener(SWT.Selection, new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				// Only the criteria entries are cleared; the result tree and count label keep
				// their contents.
				m_queryPanel.getSearchCriteriaPanel().clear();
			}
		});

	}

	/**
	 * Only system-defined searches are loaded; for any other search type this method does nothing.
	 * The query comes from the search itself, or is looked up by its query name. The panel is then
	 * filled inside a session operation that has the panel as its listener.
	 */
	private void loadSearch(final SearchPanel queryPanel, final TCComponentSearch selectedQuery)
	{
		TCComponentQuery comp = null;
		final String[] logicalNames = selectedQuery.getCriteriaNames();
		final String[] fields = selectedQuery.getCriteriaInternalValues();
		if (selectedQuery.getSearchType() == TCComponentSearch.SYSTEM_DEFINED_SEARCHES)
		{
			comp = selectedQuery.getQuery();
			if (comp == null)
			{
				try
				{
					comp = (TCComponentQuery) ((TCComponentQueryType) m_session.getTypeComponent(QUERY_TYPE))
							.find(selectedQuery.getQueryName());
				}
				catch (final Exception e)
				{
					m_logger.error(e.getLocalizedMessage(), e);
				}
			}

			final TCComponentQuery tc = comp;
			final AbstractAIFOperation ao = new AbstractAIFOperation()
			{
				@Override
				public void executeOperation()
				{
					// When the panel already shows this very query object (an identity
					// comparison), only the criteria values are replaced; otherwise the whole
					// query is loaded, with a status message shown while it loads.
					if (queryPanel.getSearchCriteriaPanel() != null && queryPanel.getSearchCriteriaPanel().getQuery() == tc)
					{
						// With no criteria names, both arrays are passed as null, so all values
						// are cleared.
						if (logicalNames == null)
						{
							queryPanel.getSearchCriteriaPanel().setCriteriaValues(null, null);
						}
						else
						{
							queryPanel.getSearchCriteriaPanel().setCriteriaValues(logicalNames, fields);
						}
					}
					else
					{
						m_session.setStatus(m_reg.getString("loadingSearch.MESSAGE"));
						queryPanel.loadQuery(tc, logicalNames, fields, false);

						m_session.setReadyStatus();
					}
				}
			};
			ao.addOperationListener(queryPanel);
			m_session.queueOperation(ao);
		}
	}

	private void createSearchResultComposite(Composite panel)
	{
		m_searchResultGrp = new Group(panel, SWT.NONE);
		m_searchResultGrp.setText(m_reg.getString("matchingItems.LABEL"));

		final GridLayout layout = new GridLayout(1, false);
		// The 60-pixel right margin keeps the tree from reaching the right edge of the group.
		layout.marginRight = 60;
		m_searchResultGrp.setLayout(layout);
		m_searchResultGrp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		m_searchResultLabel = new Label(m_searchResultGrp, SWT.NONE);
		m_searchResultLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));

		m_searchResultTreeViewer = new TreeViewer(m_searchResultGrp, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		m_searchResultTree = m_searchResultTreeViewer.getTree();
		m_searchResultTreeViewer.setContentProvider(new TCComponentContentProvider());
		m_searchResultTreeViewer.setLabelProvider(new TCComponentLabelProvider());
		// Results are later added as children of this same input element in doSearch.
		m_searchResultTreeViewer.setInput(m_searchString);
		m_searchResultTreeViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			@Override
			public void selectionChanged(SelectionChangedEvent event)
			{
				// An empty selection leaves the text field showing the last selected object.
				if (event.getSelection().isEmpty())
				{
					return;
				}
				if (event.getSelection() instanceof IStructuredSelection)
				{
					final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
					final Iterator<?> it = selection.iterator();
					// The loop writes each adaptable element into the field, so if several
					// elements are selected, the last one is the one shown.
					while (it.hasNext())
					{
						final Object sel = it.next();
						final TCComponent selectedIR = (TCComponent) AdapterUtil.getAdapter(sel, TCComponent.class);
						if (selectedIR != null)
						{
							m_selectedIRTextField.setText(selectedIR.toString());
						}
					}
				}
			}
		});
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		data.heightHint = 175;
		m_searchResultTree.setLayoutData(data);

	}

	public TreeViewer getSearchResultTreeViewer()
	{
		return m_searchResultTreeViewer;
	}

	@Override
	protected void okPressed()
	{
		// While a search runs, OK is ignored and the dialog stays open.
		if (!m_searchInProgress)
		{
			final IStructuredSelection selection = (IStructuredSelection) m_searchResultTreeViewer.getSelection();
			if (selection != null && !selection.isEmpty())
			{
				// The dialog closes first; the close succeeds because no search is in progress.
				// Each selected element that adapts to TCComponent is then passed to the callback
				// in its own one-element list, so the callback is called once per component.
				super.okPressed();
				final Iterator<?> it = selection.iterator();
				while (it.hasNext())
				{
					final Object sel = it.next();
					final TCComponent selectedIR = (TCComponent) AdapterUtil.getAdapter(sel, TCComponent.class);
					if (selectedIR != null)
					{
						final DefaultListModel< Object > selectedList = new DefaultListModel<>();
						selectedList.addElement(selectedIR);
						m_localSearchDlgSel.updateSelectedIRsList(selectedList);
					}
				}
			}
			else
			{
				// With nothing selected, the user gets a message and the dialog stays open.
				MessageBox
						.post(getShell(), m_reg.getString("selectIRFromList.MESSAGE"), m_reg.getString("selectIR.MESSAGE"), 2);
			}
		}
	}

	private void populateSavedSearch()
	{
		// The entries come back sorted by their display string, with one entry per distinct
		// display string.
		final Set searchQueries = getSortedSavedSearchesforDisplay();
		m_comboViewer.add(searchQueries.toArray());
		final String searchKeys = getSearchKeys(m_searchString);

		// On a read-only combo, setText selects the item whose text matches the resolved key; if
		// none matches, the selection does not change.
		m_combo.setText(searchKeys);
		int selIdx = m_combo.getSelectionIndex();
		m_componentSearch = (TCComponentSearch) m_comboViewer.getElementAt(selIdx);

	}

	/**
	 * Finds the query-finding query, runs it for the dialog's type, and wraps each returned query
	 * for display. If that query is not found or an error occurs, an empty set is returned and the
	 * combo stays empty.
	 */
	private Set getSortedSavedSearchesforDisplay()
	{
		// The TreeSet uses the comparator for equality as well, so two searches with the same
		// toString count as duplicates and only the first is kept.
		Set sortedComponents = new TreeSet<>(new ComponentSearchComparator());
		try
		{
			final TCComponentQuery prevQuery = this.findQueryWithName();
			if (prevQuery != null)
			{
				final ArrayList<TCComponent> comps = getQueriesToPopulate(prevQuery, m_searchString);
				final Iterator iterator = comps.iterator();
				while (iterator.hasNext())
				{
					final Object next = iterator.next();
					// Anything that is not a query is skipped, including the null that
					// getQueriesToPopulate adds when a base type has no system query.
					if (next instanceof TCComponentQuery)
					{
						final TCComponentSearch search = new TCComponentSearch((TCComponentQuery) next);
						sortedComponents.add(search);
					}
				}
				return sortedComponents;
			}
		}
		catch (final Exception e)
		{
			m_logger.error(e.getLocalizedMessage(), e);
		}

		return sortedComponents;
	}

	/**
	 * Runs the selected query in a queued session operation. A listener then schedules a UIJob
	 * that shows the results, clears m_searchInProgress and re-enables the controls.
	 */
	private void doSearch()
	{
		final AbstractAIFOperation op = new AbstractAIFOperation(m_reg.getString("loadingSearch.MESSAGE"))
		{
			@Override
			public void executeOperation() throws Exception
			{

				try
				{
					// Only clauses with a non-empty display name and a non-empty internal value
					// are sent, as parallel arrays. For example, clauses Name="abc" and Type=""
					// give names ["Name"] and values ["abc"].
					final ArrayList<String> names = new ArrayList<>();
					final ArrayList<String> values = new ArrayList<>();
					final TCQueryClause[] searchClauses = m_queryPanel.getSearchCriteriaPanel().getQueryClauses();
					for (int i = 0; i < searchClauses.length; i++)
					{
						String name = searchClauses[i].getUserEntryNameDisplay();
						String value = "";
						if (!name.isEmpty())
						{
							value = m_queryPanel.getSearchCriteriaPanel().getEntryInternalValue(name);
							if (value != null && !value.isEmpty())
							{
								names.add(name);
								values.add(value);
							}
						}
					}
					final String[] datas = new String[names.size()];
					final String[] datas1 = new String[values.size()];
					final String[] logicalNames = names.toArray(datas);
					final String[] fields = values.toArray(datas1);

					final TCComponentQuery query = (TCComponentQuery) ((TCComponentQueryType) m_session
							.getTypeComponent(QUERY_TYPE))
							.find(m_componentSearch.getQueryName());

					final QueryService qa = new QueryService();
					TCComponentContextList results = null;
					// Cleared before execution, so if the query throws, the UI job sees null and
					// shows nothing new.
					m_searchResults = null;
					results = qa.executeSavedQuery(m_session, query.getComponentManager(), query,
							logicalNames, fields, new TCComponent[0], 0, 0);
					if (results != null)
					{
						m_searchResults = results;
					}

				}
				catch (final Exception exception)
				{
					m_logger.error(exception.getLocalizedMessage(), exception);
				}

			}
		};
		op.setUser(true);
		op.addOperationListener(new InterfaceAIFOperationListener()
		{
			@Override
			public void startOperation(final String arg0)
			{

			}

			@Override
			public void endOperation()
			{
				// The UIJob runs the widget updates on the display thread.
				new UIJob(Display.getDefault(), "")
				{
					@Override
					public IStatus runInUIThread(IProgressMonitor arg0)
					{
						if (m_searchResults != null)
						{
							// Old results are removed before the new ones are added, so repeated
							// searches do not accumulate rows.
							if (m_searchComponents.size() > 0)
							{
								m_searchResultTree.clearAll(true);
								m_searchResultTreeViewer.setInput(null);
								m_searchResultTreeViewer.refresh();
								m_searchComponents.clear();
							}
							// All contexts are fetched, from index 0 up to the list count.
							final AIFComponentContext[] contexts = m_searchResults.get(0, m_searchResults
									.getListCount());
							if (contexts != null && contexts.length > 0)
							{
								// Resetting the input to the same element gives a fresh root for
								// the add call below.
								m_searchResultTreeViewer.setInput(m_searchString);
								final String searchResultLabelStr = MessageFormat
										.format(m_reg.getString("matchingObjectsCount.MSG"), contexts.length);
								m_searchResultLabel.setText(searchResultLabelStr);
								m_searchResultGrp.layout();
								for (int i = 0; contexts != null && i < contexts.length; i++)
								{
									final TCComponent comp = (TCComponent) contexts[i].getComponent();
									m_searchComponents.add(comp);
								}
								final TCComponent[] arr = new TCComponent[m_searchComponents.size()];
								final TCComponent[] compArray = m_searchComponents.toArray(arr);
								m_searchResultTreeViewer.add(m_searchString, compArray);
							}
							else
							{
								// With zero hits, the label shows 0 and the user is told the
								// criteria found nothing.
								final String searchResultLabelStr = MessageFormat.format(m_reg
										.getString("matchingObjectsCount.MSG"), 0);
								m_searchResultLabel.setText(searchResultLabelStr);
								m_searchResultGrp.layout();
								MessageBox.post(getShell(), m_reg.getString("noSearchResultFound.MESSAGE"), m_reg
										.getString("invalidSearchCriteria.MESSAGE"), 2);
							}
						}
						// This runs whether or not results came back, so finishing the job always
						// unlocks OK, close and the controls.
						m_searchInProgress = false;
						updateComponents(true);
						return Status.OK_STATUS;
					}
				}.schedule();

			}
		});
		m_session.queueOperation(op);
	}

	/**
	 * Recursive. If the type has no entry in the name table, or no system query exists under its
	 * key, the method retries with the parent class name. For example, an unmapped type whose
	 * parent is ItemRevision resolves to "Item Revision...". On a TCException the error is logged
	 * and the key found so far, possibly empty, is returned.
	 */
	private String getSearchKeys(final String searchType)
	{
		String searchKey = "";
		try
		{
			searchKey = getSearchKey(searchType);
			if (searchKey.isEmpty() || getSearchQuery(searchKey) == null)
			{
				final TCComponentType type = (TCComponentType) m_session.getTypeComponent(searchType);
				searchKey = getSearchKeys(type.getParent().getClassName());
			}
		}
		catch (final TCException e)
		{
			m_logger.error(e.getLocalizedMessage(), e);
		}

		return searchKey;
	}

	/**
	 * @param className
	 * @return the search key for the given class name, or an empty string
	 */
	private String getSearchKey(final String className)
	{
		String searchKey = "";
		if (className.equalsIgnoreCase("ItemRevision"))
		{
			searchKey = "Item Revision...";
		}
		else if (className.equalsIgnoreCase("Item"))
		{
			searchKey = "Item...";
		}
		else if (className.equalsIgnoreCase("Dataset"))
		{
			searchKey = "Dataset...";
		}
		else if (className.equalsIgnoreCase("StructureMapRevision"))
		{
			searchKey = "StructureMap Revision...";
		}
		else if (className.equalsIgnoreCase("CAEModelRevision"))
		{
			searchKey = "CAE Model Revision...";
		}
		else if (className.equalsIgnoreCase("CAEAnalysisRevision"))
		{
			searchKey = "CAE Analysis Revision...";
		}
		else if (className.equalsIgnoreCase("CAEResultRevision"))
		{
			searchKey = "CAE Result Revision...";
		}
		else if (className.equalsIgnoreCase("Folder"))
		{
			searchKey = "General...";
		}
		else if (className.equalsIgnoreCase("CAE0Tool"))
		{
			searchKey = "Simulation Tool...";
		}
		else if (className.equalsIgnoreCase("CAE0ToolRevision"))
		{
			searchKey = "Simulation Tool Revision...";
		}
		else if (className.equalsIgnoreCase("CAE0MDOTemplateRevision"))
		{
			searchKey = "MDO Template Revision...";
		}
		return searchKey;
	}

	/**
	 * A null result means no system-defined query exists under that name.
	 */
	private TCComponentQuery getSearchQuery(final String searchKey) throws TCException
	{
		return SearchServiceManager.getInstance(m_session).getSystemDefinedQuery(searchKey );
	}

	/**
	 * Returns null when the lookup fails; the error is logged and the combo is then left empty.
	 */
	private TCComponentQuery findQueryWithName()
	{
		TCComponentQuery prevQuery = null;
		try
		{
			prevQuery = (TCComponentQuery) ((TCComponentQueryType) m_session.getTypeComponent(QUERY_TYPE))
					.find(CAE_FIND_QUERY_WITH_QUERY_CLASS);
		}
		catch (final TCException e)
		{
			m_logger.error(e.getLocalizedMessage(), e);
		}
		return prevQuery;
	}

	/**
	 * For the four base types, returns just their system query. Otherwise it runs the
	 * query-finding query once per displayable type, each time with Query Class set to that type
	 * name, all in one executeSavedQueries call, and collects every returned object. If nothing is
	 * found, it falls back to the parent type. On any exception it logs the error and returns the
	 * list built so far.
	 */
	private ArrayList<TCComponent> getQueriesToPopulate(final TCComponentQuery prevQuery, String searchType)
	{
		ArrayList<TCComponent> queriesRes = new ArrayList();
		try
		{
			if (searchType.equalsIgnoreCase("ItemRevision") || searchType.equalsIgnoreCase("Item") || searchType
					.equalsIgnoreCase("Dataset") || searchType.equalsIgnoreCase("Folder"))
			{
				TCComponent queryComp = getSearchQuery(getSearchKey(searchType));
				// This may add null when no system query exists; the caller skips it, because null
				// fails the instanceof check.
				queriesRes.add(queryComp);
			}
			else
			{
				final List<?> dispTypes = TCUtilities
						.getDisplayableTypeNamesWithDisplayInfo(m_session, searchType);

				if (dispTypes != null && dispTypes.size() > 0)
				{
					final SavedQuery.SavedQueryInput[] savedQueryInputs = new SavedQuery.SavedQueryInput[dispTypes.size()];
					for (int index = 0; index < dispTypes.size(); index++)
					{
						final DisplayTypeInfo displayTypeInfo = (DisplayTypeInfo) dispTypes.get(index);
						savedQueryInputs[index] = new SavedQuery.SavedQueryInput();
						savedQueryInputs[index].query = prevQuery;
						savedQueryInputs[index].limitListCount = 0;
						savedQueryInputs[index].limitList = new TCComponent[0];
						savedQueryInputs[index].entries = new String[] { QUERY_CLASS };
						savedQueryInputs[index].values = new String[1];
						savedQueryInputs[index].values[0] = displayTypeInfo.getTypeName();
					}

					final SavedQueryService savedQueryService = SavedQueryService.getService(m_session);
					final SavedQuery.ExecuteSavedQueriesResponse executeResponse = savedQueryService
							.executeSavedQueries(savedQueryInputs);

					if (executeResponse.arrayOfResults != null)
					{
						for (final SavedQuery.SavedQueryResults queryRes : executeResponse.arrayOfResults)
						{
							// Result sets with no objects are skipped.
							if (queryRes.numOfObjects > 0)
							{
								for (final TCComponent comp : queryRes.objects)
								{
									queriesRes.add(comp);
								}
							}
						}
					}
				}

				// When no query is found, fall back to the parent type
				if (queriesRes.isEmpty())
				{
					String parentClassName = getParentType(searchType);
					if (parentClassName.equalsIgnoreCase("ItemRevision") || parentClassName.equalsIgnoreCase("Item")
							|| parentClassName.equalsIgnoreCase("Dataset") || parentClassName.equalsIgnoreCase("Folder"))
					{
						queriesRes.add(getSearchQuery(getSearchKey(parentClassName)));
					}
					else
					{
						queriesRes = getQueriesToPopulate(prevQuery, parentClassName);
					}
				}
			}
		}
		catch (final Exception e)
		{
			m_logger.error(e.getLocalizedMessage(), e);
		}
		return queriesRes;
	}

	/**
	 * Starts from the parent of searchType, never searchType itself, and climbs until a class name
	 * has a mapped key with an existing system query, then returns that class name. Exceptions
	 * propagate to getQueriesToPopulate.
	 */
	private String getParentType(String searchType) throws TCException
	{
		final TCComponentType type = (TCComponentType) m_session.getTypeComponent(searchType);
		String searchKey = "";
		searchType = type.getParent().getClassName();
		searchKey = getSearchKey(searchType);
		if (searchKey.isEmpty() || getSearchQuery(searchKey) == null)
		{
			searchType = getParentType(searchType);
		}
		return searchType;
	}

	/**
	 * The combo, both buttons and the search panel are switched together, so a search cannot be
	 * started twice or changed mid-run.
	 */
	private void updateComponents(boolean enabled)
	{
		m_combo.setEnabled(enabled);
		m_searchButton.setEnabled(enabled);
		m_clearButton.setEnabled(enabled);
		m_queryPanel.setEnabled(enabled);
	}

	@Override
	public boolean close()
	{
		// Refusing the close keeps the dialog open until the UI job clears the flag.
		if (m_searchInProgress)
		{
			return false;
		}
		else
		{

			return super.close();
		}
	}

	/**
	 * Orders searches by plain String comparison of toString, so the order is case-sensitive: for
	 * example, "Zeta" sorts before "alpha".
	 */
	private static class ComponentSearchComparator implements Comparator<TCComponentSearch>, Serializable
	{
		@Override
		public int compare(final TCComponentSearch search1, final TCComponentSearch search2)
		{
			return search1.toString().compareTo(search2.toString());
		}
	}
}
