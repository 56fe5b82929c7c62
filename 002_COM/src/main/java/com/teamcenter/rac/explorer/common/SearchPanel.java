/*
 * Lets a user pick a saved or default query, fill in its criteria form and hand execution to a
 * separate application panel. The constructor builds the widgets through initPanel,
 * createCommandPanel and createSearchInfoPanel, then passes either the given query or the
 * manager's default search to loadSearch. loadSearch queues a session operation that either
 * refills the current criteria form or builds a new one through loadQuery. The field criteriaPanel
 * holds the current form and is read by the button listeners and the session and preference event
 * handlers; each of them checks it for null first. The run and refresh buttons reach the
 * application panel only through reflective calls to its openSearch and refreshSearch methods, so
 * nothing runs until setApplicationPanel has supplied that panel. Listeners registered with the
 * session during construction stay in place until closeSignaled removes them.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.findwithproperties.TCAdhocQueryClause;
import com.teamcenter.rac.explorer.banner.SearchBanner;
import com.teamcenter.rac.explorer.search.dialog.ChangeSearchDialog;
import com.teamcenter.rac.explorer.search.dialog.SaveToMySavedSearchesDialog;
import com.teamcenter.rac.explorer.search.dialog.SearchChangeListener;
import com.teamcenter.rac.explorer.search.dialog.ToolsMenu;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.SessionChangedListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Panel to pick a search, fill in its criteria and run it in the application panel.
 */
@SuppressWarnings("serial")
public class SearchPanel extends JPanel implements InterfaceSignalOnClose, InterfaceAIFComponentEventListener, InterfaceAIFOperationListener, PropertyChangeListener, SessionChangedListener
{
    /**
     * Must be non-null when the main constructor runs, because listeners are registered on it at
     * once. It also supplies the query type lookups, the current user id and the preference
     * service.
     */
    protected TCSession session;
    /**
     * Parent frame for the change and save dialogs and for error boxes from the run and refresh
     * actions.
     */
    protected Frame desktop;
    /**
     * isAllowedToEdit reads the same preference name as a literal, so both must change together.
     */
    protected static final String EDIT_USERS = "WSOM_find_editUserList";
    /**
     * A change to this preference, or to FIND_LIST_SEPERATOR, makes propertyChange rebuild the
     * current form while keeping the values already entered.
     */
    public static final String PATTERN_MATCH_STYLE_PREF = "TC_pattern_match_style";
    public static final String FIND_LIST_SEPERATOR = "WSOM_find_list_separator";
    /**
     * Stays null unless the constructor's banners flag is true; getBanner may therefore return
     * null.
     */
    protected SearchBanner banner;
    protected JButton changeButton;
    /**
     * Created only when the buttons flag is true, as is refreshButton; otherwise both stay null.
     */
    protected JButton saveButton;
    /**
     * The form currently shown. It is null before the first query loads and after unLoadQuery, so
     * every reader checks it first.
     */
    protected SearchCriteriaPanel criteriaPanel;
    /**
     * Always created, by createSearchInfoPanel. The criteria form's own button listener clicks it,
     * so both paths run the same search code.
     */
    protected JButton executionButton;
    protected JButton refreshButton;
    /**
     * Stays null unless the tool flag is true; every use below checks for null.
     */
    private ToolsMenu tools;
    /**
     * Its viewport switches between loadingStatusPanel, which shows the loading message, and
     * criteriaPanel.
     */
    protected JScrollPane criteriaScroll;    
    /**
     * Target of the reflective openSearch and refreshSearch calls. While it is null, running or
     * refreshing does nothing.
     */
    protected JPanel appPanel;
    protected String loadingFormMsg;
    protected ImageIcon timeIcon;
    protected JPanel loadingStatusPanel;
    /**
     * A value of -1 means no index has been computed, and getSuggestedName then returns a blank.
     * Otherwise it is one more than the highest numeric suffix seen on this user's query names.
     */
    private int suggestedNameIndex = -1;
    /**
     * Only setSearchLock changes it, by flipping it; only isLocked reads it.
     */
    private boolean isLocked = false;
    private ImageIcon backgroundImage;
    /**
     * Holds both the command row and the search information panel. getButtonPanel and
     * getSearchInfoPanel both return it.
     */
    private JPanel buttonPanel;
    private JPanel searchNamePanel;
    private JLabel searchNameLabel;
    private JLabel searchDescLabel;
    private TcSearchToolsActionHandler handler;
    private final Registry registry;
    /**
     * Both flags are passed unchanged to each ChangeSearchDialog that the change button opens.
     */
    private boolean addMySavedSearchPanel = true;
    private boolean invokedFromCachlessSearchDialog = false;
    
    /**
     * Shows the banner, the full button row and the tools menu, with no query class filter.
     */
    public SearchPanel(TCSession tcsession, Frame frame)
    {
        this(tcsession, frame, true, true, true);
    }

    /**
     * No query class filter, so the change dialog receives null classes.
     */
    public SearchPanel(TCSession tcsession, Frame frame, boolean banners, boolean buttons, boolean tool)
    {
        this(tcsession, frame, banners, buttons, tool, null);
    }

    /**
     * Keeps the saved-search panel in the change dialog.
     */
    public SearchPanel(TCSession tcsession, Frame frame, boolean banners, boolean buttons, boolean tool, String queryClassNames[])
    {
        this(tcsession, frame, banners, buttons, tool, queryClassNames, true, true);
    }

    /**
     * No preset query, so the default search from SearchServiceManager is loaded.
     */
    public SearchPanel(TCSession tcsession, Frame frame, boolean banners, boolean buttons, boolean tool, String [] queryClassNames, boolean addMySavedSearchPanel, boolean extraOption)
    {
        this(tcsession, frame, banners, buttons, tool, queryClassNames, addMySavedSearchPanel, extraOption, null, false);
    }
       
    public SearchPanel(TCSession tcsession, Frame frame, boolean banners, boolean buttons, boolean tool, String [] queryClassNames, boolean addMySavedSearchPanel, boolean extraOption, TCComponentQuery query)
    {
        this(tcsession, frame, banners, buttons, tool, queryClassNames, addMySavedSearchPanel, extraOption, query, false);
    }
    
    /**
     * Main constructor. initPanel must run before loadSearch, because loadSearch writes to the
     * name labels and the tools menu that initPanel creates.
     */
    public SearchPanel(TCSession tcsession, Frame frame, boolean banners, boolean buttons, boolean tool, String [] queryClassNames, boolean addMySavedSearchPanel, boolean extraOption, TCComponentQuery query, boolean invokedFromCachlessSearchDialog)
    {
        super(new VerticalLayout(2, 0, 0, 0, 0));
        TCComponentSearch tccomponentsearch = null;
        session = tcsession;
        this.addMySavedSearchPanel = addMySavedSearchPanel;
        this.invokedFromCachlessSearchDialog = invokedFromCachlessSearchDialog;
        session.addSessionChangeListener(this);
        desktop = frame;
        // Every label, tip, icon and message below is looked up through this registry.
        registry = Registry.getRegistry(this);
        initPanel(banners, buttons, tool, queryClassNames);
        // With an explicit query, a search is built around it with no criteria arguments, so the
        // loaded form starts from that query alone.
        if (query != null)
        {
        	tccomponentsearch = new TCComponentSearch(query, null, null, false);        	
        }
        else
        {
            tccomponentsearch = SearchServiceManager.getInstance(session).getDefaultSearch();
        }
        // When there is neither a given query nor a default search, only a message is posted and
        // the scroll area stays empty until the user picks a search.
        if(tccomponentsearch != null)
        {
        	loadSearch(tccomponentsearch);
        }
        else
        {
        	String title = registry.getString("InvalideDefaultSearch.TITLE");
        	String message = registry.getString("InvalidDefaultSearch.MESSAGE") + " "+ SearchServiceManager.getInstance(session).getDefaultSearch();
        	MessageBox.post(Utilities.getCurrentFrame(), message, title, 4);
        }
    }

    /**
     * Builds the widgets, adds them in order (banner if any, command panel, criteria scroll) and
     * then subscribes to session component events and preference changes. closeSignaled removes
     * those subscriptions.
     */
    private void initPanel(boolean banners, boolean buttons, boolean tool, String queryClassNames[])
    {
        loadingFormMsg = registry.getString("buildQueryForm.MESSAGE");
        timeIcon = registry.getImageIcon("time.ICON");
        // The panel is not opaque, so paint can fill the white background and draw the image
        // itself before the children are painted.
        setOpaque(false);
        setBackground(Color.white);
        backgroundImage = registry.getImageIcon("searchBackground.ICON");
        loadingStatusPanel = new JPanel(new BorderLayout());
        loadingStatusPanel.setOpaque(false);
        if(banners)
        {
            banner = new SearchBanner();
        }
        // The two arguments are the Swing scroll bar policies for showing vertical and horizontal
        // bars only as needed.
        criteriaScroll = new JScrollPane(20, 30);
        criteriaScroll.setOpaque(false);
        criteriaScroll.getViewport().setOpaque(false);
        buttonPanel = createCommandPanel(buttons, tool, queryClassNames);
        if(banner != null)
        {
            add("top.bind", banner);
        }
        add("top.bind", buttonPanel);
        add("unbound", criteriaScroll);
        // Preferred size is kept small, at 150 by 100.
        setPreferredSize(new Dimension(150, 100));
        session.addAIFComponentEventListener(this);
        session.getPreferenceService().addPropertyChangeListener(this);
        // Only users who may edit get a suggested name index. For everyone else it stays -1, so
        // getSuggestedName returns a blank.
        if(isAllowedToEdit())
        {
            setSuggestedNameIndex();
        }
    }

    /**
     * Create the command panel.
     * 
     * @param buttons true if you want a more robust button. It will be
     * used for the main application. If you want a limited button panel.
     * It will be used for popup windows. Set it to false
     * @return the JPanel that is the command panel.
     */
    private JPanel createCommandPanel(boolean buttons, boolean tool, final String [] queryClassNames)
    {
        // Builds the change button for every layout. With buttons it adds refresh, clear and save;
        // with tool it adds the tools menu. The search information panel goes below that row.
        JPanel _changePanel = null;
        String tip = registry.getString("ChangeButton.TIP");
        changeButton = AbstractOptionPanel.createButton(registry.getImageIcon("leaf.ICON"), registry.getString("ChangeButton.LABEL"), tip);
        changeButton.setMnemonic('A');
        // Opens a change dialog limited to queryClassNames. The search the user picks there is fed
        // back into loadSearch.
        changeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                ChangeSearchDialog changesearchdialog = new ChangeSearchDialog(desktop, session, addMySavedSearchPanel, invokedFromCachlessSearchDialog);
                changesearchdialog.allowSearchesForQueryClasses(queryClassNames);
                changesearchdialog.addSearchChangeListener(new SearchChangeListener()
                {
                    public void searchChanged(TCComponentSearch tccomponentsearch)
                    {
                        loadSearch(tccomponentsearch);
                    }
                });
                // The dialog is itself the Runnable handed to invokeLater, so it opens on the
                // event thread after this handler returns.
                SwingUtilities.invokeLater(changesearchdialog);
            }
        }
);
        // Create command panel 
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));
        rightPanel.setOpaque(false);
        rightPanel.add(Box.createHorizontalStrut(2));
        // Without buttons only the change button is added, leaving refreshButton and saveButton
        // null.
        if(buttons)
        {
            JPanel _searchPanel = new JPanel();
            _searchPanel.setLayout(new BoxLayout(_searchPanel, BoxLayout.X_AXIS));
            _searchPanel.setOpaque(false);
            refreshButton = AbstractOptionPanel.createButton(registry.getImageIcon("refreshButton.ICON"), registry.getString("refreshButton.LABEL"), registry.getString("refreshButton.TIP"));
            // Stores the current query to the cookie and updates the ICS class clauses before the
            // refresh. refreshAction still runs when no form is loaded and then passes a null
            // criteria panel.
            refreshButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent actionevent)
                {
                    if(criteriaPanel != null)
                    {
                        criteriaPanel.storeQueryToCookie();
                        criteriaPanel.updateICSClassQueryClauses();
                    }
                    refreshAction();
                }
            }
            );
            JButton tbutton = AbstractOptionPanel.createButton(registry.getImageIcon("clearButton.ICON"), registry.getString("clearButton.LABEL"), registry.getString("clearButton.TIP"));
            
            tbutton.setMnemonic('C');
            // Clear resets only the form's entries; it does not touch the loaded query or the
            // application panel.
            tbutton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent actionevent)
                {
                    if(criteriaPanel != null)
                    {
                        criteriaPanel.clear();
                    }
                }
            }
            );
            saveButton = AbstractOptionPanel.createButton(registry.getImageIcon("saveButton.ICON"), registry.getString("SaveButton.LABEL"), registry.getString("SaveButton.TIP"));
            
            // Collects the entered keys, values and operators into arrays and opens the save
            // dialog. It stops with a message when there are no values.
            saveButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent actionevent)
                {
                    if(criteriaPanel != null)
                    {
                        TCComponentQuery _query = criteriaPanel.getQuery();
                        String[] keys = null;
                        String[] values = null;
                        String[] operators = null;
                        String text = null;
                        boolean multiLevel = false;
                        try
                        {
                            List<String> list = new ArrayList<String>();
                            List<String> list2 = new ArrayList<String>();
                            List<String> list3 = new ArrayList<String>();
                            // The three lists are filled side by side: names in list, values in
                            // list2 and operators in list3.
                            criteriaPanel.getEntryValues(list, list2, list3);
                            keys = new String[list.size()];
                            values = new String[list2.size()];
                            operators = new String[list2.size()];
                            list.toArray(keys);
                            list2.toArray(values);
                            list3.toArray(operators);
                            multiLevel = criteriaPanel.isMultiLevelResultsSelected();
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        // An empty criteria set, for example a form with every field blank, posts
                        // a message and opens no dialog.
                        if(values != null && values.length == 0)
                        {
                        	String message = registry.getString("EmptyMySavedSearchCriteria");
                        	String title = registry.getString("EmptyMySavedSearchCriteria.TITLE");
                        	MessageBox.post(Utilities.getCurrentFrame(), message, title, 4);      
                        	return;
                        }
                        // text is still null here, and multiLevel keeps its false default unless
                        // the form was read successfully.
                        SwingUtilities.invokeLater(new SaveToMySavedSearchesDialog(desktop, text,
                                        _query, keys, operators, values, multiLevel));
                    }
                }
            }
);
            // All four buttons get the same minimum size: 32 pixels wide and as tall as the change
            // button's preferred height.
            Dimension dimension = new Dimension(32, (int)changeButton.getPreferredSize().getHeight());
            changeButton.setMinimumSize(dimension);
            refreshButton.setMinimumSize(dimension);
            tbutton.setMinimumSize(dimension);
            saveButton.setMinimumSize(dimension);
            _searchPanel.add(changeButton);
            _searchPanel.add(Box.createHorizontalStrut(3));
            _searchPanel.add(refreshButton);
            _searchPanel.add(Box.createHorizontalStrut(3));
            _searchPanel.add(tbutton);
            _searchPanel.add(Box.createHorizontalStrut(3));
            _searchPanel.add(saveButton);
            rightPanel.add(_searchPanel);
        } else
        {
            rightPanel.add(changeButton);
        }
        // The glue pushes the tools menu to the right. Its items start disabled, and loadSearch
        // enables them once a search has been loaded.
        if(tool)
        {
            // isAllowedToEdit decides whether the menu's edit entries are offered. sessionChanged
            // updates that when the session changes.
            tools = new ToolsMenu("Tools", registry.getImageIcon("tool.ICON"), isAllowedToEdit());
            rightPanel.add(Box.createGlue());
            rightPanel.add(tools);
            handler = new TcSearchToolsActionHandler(this, session);
            tools.addToolsMenuActionHandler(handler);
            tools.enableMenuItems(false);
        }
        JPanel _sPanel = createSearchInfoPanel(buttons);
        _sPanel.setOpaque(false);
        _changePanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
        _changePanel.setOpaque(false);
        _changePanel.add("top", rightPanel);
        _changePanel.add("bottom", _sPanel);
        return _changePanel;
    }

    /**
     * Lays out a bold blue name label with the run button to its right, then a separator, then the
     * description label.
     */
    private JPanel createSearchInfoPanel(boolean buttons)
    {
        JPanel _searchInfoPanel = new JPanel();
        _searchInfoPanel.setLayout(new VerticalLayout(2, 2, 2, 0, 0));
        searchNamePanel = new JPanel(new HorizontalLayout(2, 4, 4, 0, 0));
        searchNamePanel.setOpaque(false);
        searchNameLabel = new JLabel();
        searchNamePanel.add("unbound", searchNameLabel);
        // Style 1 is Font.BOLD, giving a bold 15-point sans-serif font.
        Font font = new Font("SansSerif", 1, 15);
        searchNameLabel.setFont(font);
        searchNameLabel.setForeground(Color.BLUE);
        executionButton = AbstractOptionPanel.createButton(registry.getImageIcon("executionButton.ICON"), registry.getString("executionButton.TIP"));
        
        // The && short-circuits, so searchAction runs only when a form exists. The query is stored
        // to the cookie only when the application panel actually took the search.
        executionButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if(criteriaPanel != null && searchAction())
                {
                    criteriaPanel.storeQueryToCookie();
                    criteriaPanel.updateICSClassQueryClauses();
                }
            }
        }
);
        searchNamePanel.add("right", executionButton);
        _searchInfoPanel.add("top", searchNamePanel);
        _searchInfoPanel.add("top", new JSeparator());
        searchDescLabel = new JLabel();
        _searchInfoPanel.add("top", searchDescLabel);
        // Pins the description row to the font size plus 10 pixels, so a 12-point font gives a
        // 22-pixel row even when the description is empty.
        int i = searchDescLabel.getFont().getSize();
        Dimension dimension = searchDescLabel.getPreferredSize();
        dimension.height = i + 10;
        searchDescLabel.setPreferredSize(dimension);
        return _searchInfoPanel;
    }

    public Frame getDesktop()
    {
        return desktop;
    }

    private void loadSearch(TCComponentSearch tccomponentsearch)
    {
        // Criteria names and values from the search; a null names array later selects the query's
        // default criteria.
        String[] criteriaNames = tccomponentsearch.getCriteriaNames();
        String[] criteriaValues = tccomponentsearch.getCriteriaValues();
        final boolean multilevelResultsType = tccomponentsearch.isMultiLevelResults();
        TCComponentQuery query = tccomponentsearch.getQuery();
        // A search that carries only a query name is resolved by finding an ImanQuery with that
        // name. Any failure is swallowed and leaves query null.
        if(query == null)
        {
            try
            {
                TCComponentQueryType queryType = (TCComponentQueryType)session.getTypeComponent("ImanQuery");
                query = (TCComponentQuery)queryType.find(tccomponentsearch.getQueryName());
            }
            catch(Exception exception) {
                
            }
        }
        // Final copies so the anonymous operation below can read them when the session runs it.
        final String [] name = criteriaNames;
        final String []value = criteriaValues;        
        final TCComponentQuery q = query;
        // Building a form is queued on the session as an operation labelled with the loading
        // message, rather than done in this call.
        AbstractAIFOperation teamcenteroperation = new AbstractAIFOperation(loadingFormMsg)
        {
            public void executeOperation()
            {
                // If the form already shows this very query object (the same reference), only its
                // values are reset. Otherwise a new form is built, and loadQuery does nothing when
                // q is null.
                if(criteriaPanel != null && criteriaPanel.getQuery() == q)
                {
                    if(name == null)
                    {
                        criteriaPanel.setDefaultCriteria();
                        criteriaPanel.setDefaultMultiLevelResultsType();
                    }
                    else
                    {
                        criteriaPanel.setCriteriaValues(name, value);
                        criteriaPanel.setMultiLevelResults(multilevelResultsType);
                    }                    
                } else {
                    loadQuery(q, name, value, multilevelResultsType);
                }
            }
        };
        // Registers this panel as the operation's listener, so it is notified when the operation
        // starts and ends.
        teamcenteroperation.addOperationListener(this);
        session.queueOperation(teamcenteroperation);
        // The header is updated at once, before the queued operation has built the form; a null
        // query leaves the name blank.
        setSelectedQuery(query);
        if(tools != null)
        {
            tools.enableMenuItems(true);
        }
    }

    public void loadQuery(TCComponentQuery tccomponentquery)
    {
        loadQuery(tccomponentquery, null, null, false);
    }
    
    /**
     * A null query is ignored and the current form stays. Otherwise the loading message is shown
     * first, then the new form replaces it in the scroll pane.
     */
    public void loadQuery(TCComponentQuery tccomponentquery, String[] criteriaNames, String [] criteriaValues, boolean multiLevelResults)
    {
        if(tccomponentquery == null)
        {
            return;
        } else
        {
            // Placeholder shown while the new form is constructed: the loading message with the
            // clock icon.
            loadingStatusPanel.removeAll();
            loadingStatusPanel.setLayout(new VerticalLayout(2, 5, 5, 10, 10));
            loadingStatusPanel.add("top", new JLabel(loadingFormMsg, timeIcon, 0));
            loadingStatusPanel.revalidate();
            criteriaScroll.setViewportView(loadingStatusPanel);
            criteriaPanel = new SearchCriteriaPanel(tccomponentquery, criteriaNames, criteriaValues);
            // Registered on the new form so its panelBuiltDone event reaches propertyChange, which
            // passes it on.
            criteriaPanel.addPropertyChangeListener("panelBuiltDone", this);
            // Multi-level results are applied only when the query supports them; for other queries
            // the flag is ignored.
            if(criteriaPanel.isMultiLevelResultsSearch())
            {
                criteriaPanel.setMultiLevelResults(multiLevelResults);
            }
            // The form is given the same application panel that searchAction uses.
            criteriaPanel.setExpAppPanel(appPanel);
            criteriaPanel.setButtonListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent actionevent)
                {
                    // Pressing the form's button clicks the run button, so it runs the same
                    // listener, including the cookie storage.
                    executionButton.doClick();
                }
            }
);
            criteriaScroll.setViewportView(criteriaPanel);
            if(tools != null)
            {
                // The multi-application tools item follows enableAdvanced, so it is on only for
                // local-domain queries.
                tools.enableMutliAppMenuItem(enableAdvanced(tccomponentquery));
            }
            criteriaPanel.requestFocus();
            return;
        }
    }

    /**
     * Leaves an empty placeholder in the scroll area and drops the form. Every later handler then
     * sees a null criteriaPanel and skips its work.
     */
    public void unLoadQuery()
    {
        loadingStatusPanel.removeAll();
        loadingStatusPanel.setLayout(new VerticalLayout(2, 5, 5, 10, 10));
        loadingStatusPanel.revalidate();
        criteriaScroll.setViewportView(loadingStatusPanel);
        criteriaPanel = null;        
    } 
    
    public JButton getQuerySelectionButton()
    {
        return changeButton;
    }

    protected boolean enableAdvanced(TCComponentQuery tccomponentquery)
    {
        // True only when the query's flag property equals QRY_DOMAIN_LOCAL; a TCException reading
        // it gives false.
        boolean enabled = false;
        try
        {
            if(tccomponentquery.getProperty(TCComponentQuery.PROP_QUERY_FLAG).equals(TCComponentQuery.QRY_DOMAIN_LOCAL))
            {
                enabled = true;
            }
        }
        catch(TCException tcexception) { }
        return enabled;
    }
     
    /**
     * Shows a criteria panel that was built before, so that no new form has to be built.
     * A null panel is ignored.
     * @param searchcriteriapanel the previously built criteria panel
     */
    public void setCriteriaPanel(SearchCriteriaPanel searchcriteriapanel)
    {
        // The panel becomes this search panel's operation listener. Its button is wired to the run
        // button, and the name, tools item and focus are updated as in loadQuery.
        if(searchcriteriapanel != null)
        {
            searchcriteriapanel.opListener = this;
            // This listener checks executionButton for null before clicking it.
            ActionListener actionlistener = new ActionListener()
            {

                public void actionPerformed(ActionEvent actionevent)
                {
                    if(executionButton != null)
                    {
                        executionButton.doClick();
                    }
                }
            };
            TCComponentQuery tccomponentquery = searchcriteriapanel.getQuery();
            searchcriteriapanel.setButtonListener(actionlistener);
            criteriaPanel = searchcriteriapanel;
            criteriaScroll.setViewportView(criteriaPanel);
            criteriaScroll.validate();
            // The header shows the supplied panel's own query.
            setSelectedQuery(tccomponentquery);
            if(tools != null)
            {
                tools.enableMutliAppMenuItem(enableAdvanced(tccomponentquery));
            }
            requestionInputFocus();
        }
    }

    public void paint(Graphics graphics)
    {
        // Fills the area white and draws the background image 20 pixels from the right edge and 40
        // from the bottom, then lets super.paint draw the children over it. For a 400 by 300 panel
        // and a 100 by 80 image, the image is drawn at (280, 180).
        Dimension dimension = getSize();
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, dimension.width - 1, dimension.height - 1);
        graphics.drawImage(backgroundImage.getImage(), (dimension.width - backgroundImage.getIconWidth()) - 20, (dimension.height - backgroundImage.getIconHeight()) - 40, this);
        super.paint(graphics);
    }

    public void requestionInputFocus()
    {
        // Deferred to the event thread so focus is requested after the viewport change.
        // criteriaPanel is read at run time, because it may have been unloaded in between.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(criteriaPanel != null) {
                    criteriaPanel.requestFocus();
                }
            }
        });
    }

    /**
     * Sets the application panel that runs the searches.
     */
    public void setApplicationPanel(JPanel appPanel) {
        // The panel must offer methods named openSearch and refreshSearch taking the criteria
        // panel, since they are looked up reflectively.
        this.appPanel = appPanel;
    }
    
    /**
     * Runs the search in the application panel.
     * 
     * @return true if the application panel ran the search
     */
    private boolean searchAction()
    {
        // With no application panel it returns false and nothing runs. A failing reflective call
        // is printed, posted to the user and also gives false, which keeps the run button from
        // storing the query.
        boolean searched = false;
        if ( appPanel != null ) {
            try {
                Utilities.invokeMethod(appPanel, "openSearch", new Object [] {criteriaPanel});
                searched = true;
            } catch ( Exception ee ) {
                ee.printStackTrace();
                MessageBox.post(desktop, ee);
            }
        }        
        return searched;
    }

    /**
     * Refreshes the search in the application panel.
     */
    public void refreshAction()
    {
        // Disables the change, run and refresh buttons around the reflective refreshSearch call.
        // endOperation comes after the catch, so the buttons are re-enabled even when the call
        // fails.
        if ( appPanel != null ) {
             startOperation("");
            try
            {
                Utilities.invokeMethod(appPanel, "refreshSearch", new Object [] {criteriaPanel});
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
                MessageBox.post(desktop, ee);
            }
            endOperation();
        } 
    }    
    
    public SearchBanner getBanner()
    {
        return banner;
    }
     
    public void refresh() { }
  
    /**
     * Get the SearchCriteria panel. It may be null.
     */
    public SearchCriteriaPanel getSearchCriteriaPanel()
    {
        return criteriaPanel;
    }
    
    /**
     * Set the information for the currently selected Query
     * 
     * @param tccomponentquery the Query selected
     */
    public void setSelectedQuery(TCComponentQuery tccomponentquery)
    {
        // A null query shows a single space as its name.
        searchNameLabel.setText(tccomponentquery != null ? tccomponentquery.toString() : " ");
        searchNamePanel.validate();
        searchNamePanel.repaint();
        String queryDescription = "";
        if(tccomponentquery != null)
        {
            try
            {
                // The description is trimmed. If the property cannot be read, an error box is
                // posted and the description is left empty.
                queryDescription = tccomponentquery.getProperty("query_desc").trim();
            }
            catch(TCException tcexception)
            {
                MessageBox.post(AbstractAIFDialog.getParentFrame(this), tcexception);
            }
        }
        searchDescLabel.setText(queryDescription);
    }

    /**
     * Shows the search's own name rather than the query's. Its description comes from the query,
     * found by name when the search has none.
     */
    public void setSelectedQuery(TCComponentSearch tccomponentsearch)
    {
        searchNameLabel.setText(tccomponentsearch != null ? tccomponentsearch.getSearchName() : " ");
        searchNamePanel.validate();
        searchNamePanel.repaint();
        String queryDescription = "";
        if(tccomponentsearch != null)
        {
            try
            {
                TCComponentQuery query = tccomponentsearch.getQuery();
                if(query == null)
                {
                    TCComponentQueryType queryType = (TCComponentQueryType)session.getTypeComponent("ImanQuery");
                    // A failed lookup throws a TCException, which is posted; a null result leaves
                    // the description empty.
                    query = (TCComponentQuery)queryType.find(tccomponentsearch.getQueryName());
                }
                if(query != null)
                {
                    queryDescription = query.getProperty("query_desc").trim();
                }
            }
            catch(TCException tcexception)
            {
                MessageBox.post(AbstractAIFDialog.getParentFrame(this), tcexception);
            }
        }
        searchDescLabel.setText(queryDescription);
    }

    /**
     * Listens for changes in current properties that affect the form.
     * This assumes that criteriaPanel is already set up correctly
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Events arrive from two sources: the preference service and the criteria form's
        // panelBuiltDone. A null or empty property name is ignored.
        String propertyName = propertychangeevent.getPropertyName();
        if(propertyName == null || propertyName.length() <= 0)
        {
            return;
        }
        if(propertyName.equals(PATTERN_MATCH_STYLE_PREF) || propertyName.equals(FIND_LIST_SEPERATOR))
        {
            // For a preference change, the current entries are read out and the clauses rebuilt
            // with them. Empty lists pass null arrays, so a blank form is rebuilt with no carried
            // values.
            if(criteriaPanel != null)
            {
                Vector<String> vector = new Vector<String>();
                Vector<String> vector1 = new Vector<String>();
                String keys[] = null;
                String values[] = null;
                criteriaPanel.getEntryValues(vector, vector1);
                if(vector.size() > 0)
                {
                    keys = vector.toArray(new String[vector.size()]);
                }
                if(vector1.size() > 0)
                {
                    values = vector1.toArray(new String[vector1.size()]);
                }
                TCAdhocQueryClause[] aqcs = criteriaPanel.getAdhocQueryClauses();
                criteriaPanel.updateQueryClauseForm(keys, values, aqcs);
                session.setReadyStatus();
            }
        } else
        if(propertyName.equals("panelBuiltDone"))
        {
            // The built event is passed to this panel's own listeners only when the form has at
            // least one clause. false to true counts as a change, so firePropertyChange delivers
            // it.
            TCQueryClause queryClauses[] = criteriaPanel.getQueryClauses();
            if(queryClauses != null && queryClauses.length > 0)
            {
                firePropertyChange("panelBuiltDone", false, true);
            }
        }
    }

    /**
     * Reacts to query events: unloads a deleted query, loads a newly created one and
     * refreshes the form of a changed one.
     */
    public void processComponentEvents(AIFComponentEvent[] aaifcomponentevent)
    {
        // Only query components are handled. A deleted loaded query unloads the form, a created
        // query updates the name counter and is loaded if visible, and a changed loaded query is
        // rebuilt keeping its entries.
        for(AIFComponentEvent aifcomponentevent : aaifcomponentevent){
            InterfaceAIFComponent _component = aifcomponentevent.getComponent();
            if(_component == null || !(_component instanceof TCComponentQuery))
            {
                continue;
            }
            final TCComponentQuery query = (TCComponentQuery)aifcomponentevent.getComponent();
            if(query == null)
            {
                continue;
            }
            if((aifcomponentevent instanceof AIFComponentDeleteEvent) && criteriaPanel != null && _component == criteriaPanel.getQuery())
            {
                // After the loaded query is deleted, the name label shows the dead-query title and
                // the message goes only into the description label's tooltip.
                unLoadQuery();                
                Registry registry1 = Registry.getRegistry("com.teamcenter.rac.explorer.queryselection.queryselection");                
                String msg = query.toString() + " " + registry1.getString("button.DEADQUERY");
                String title = registry1.getString("button.TITLE");
                searchNameLabel.setText(title);
                searchDescLabel.setToolTipText(msg);
            } else
            if((aifcomponentevent instanceof AIFComponentCreateEvent))
            {
                // A name of the form userid_number raises the counter. For user abc, creating
                // abc_7 while the index is 5 makes it 8. A suffix that is not a number throws and
                // is ignored. This also happens when the index was -1 for a user who may not edit.
                String queryName = query.toString();
                try
                {
                    String prefix = session.getUser().getUserId() + "_";
                    if(queryName.indexOf(prefix) == 0)
                    {
                        int index = Integer.parseInt(queryName.substring(prefix.length()));
                        if(index >= suggestedNameIndex)
                        {
                            suggestedNameIndex = index + 1;
                        }
                    }
                }
                catch(Exception exception) { }
                // A new query is loaded only if the panel is on screen.
                if(isShowing())
                {
                    session.setStatus(loadingFormMsg);
                    loadQuery(query);
                    session.setReadyStatus();
                    setSelectedQuery(query);
                }
            } else
            if((aifcomponentevent instanceof AIFComponentChangeEvent) && criteriaPanel != null && _component == criteriaPanel.getQuery())
            {
                // A change to the loaded query rebuilds its clauses with the current entries, as a
                // preference change does, and refreshes the header.
                Vector<String> vector = new Vector<String>();
                Vector<String> vector1 = new Vector<String>();
                String keys[] = null;
                String values[] = null;
                criteriaPanel.getEntryValues(vector, vector1);
                if(vector.size() > 0)
                {
                    keys = vector.toArray(new String[vector.size()]);
                }
                if(vector1.size() > 0)
                {
                    values = vector1.toArray(new String[vector1.size()]);
                }
                TCAdhocQueryClause[] aqcs = criteriaPanel.getAdhocQueryClauses();
                criteriaPanel.updateQueryClauseForm(keys, values, aqcs);
                session.setReadyStatus();
                setSelectedQuery(query);
            }
        }

        // Revalidation and repaint are queued once per batch of events, not once per event.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                SearchPanel.this.revalidate();
                SearchPanel.this.repaint();
            }
        }
);
    }

    /**
     * Removes the listeners registered by this panel.
     */
    public void closeSignaled()
    {
        // Must be called when the panel closes, to drop the session, preference and session-change
        // listeners added at construction. Only the current form's panelBuiltDone listener is
        // removed.
        if(session != null)
        {
            session.removeAIFComponentEventListener(this);
            session.getPreferenceService().removePropertyChangeListener(this);
            session.removeSessionChangeListener(this);
        }
        if(criteriaPanel != null)
        {
            criteriaPanel.removePropertyChangeListener("panelBuiltDone", this);
        }
    }

    /**
     * Check to see if this user is authorized to edit queries.
     * 
     * @return true if authorized to edit. Any failures or if a condition is not met then this is not authorized.
     */
    public boolean isAllowedToEdit()
    {
        // A system administrator is always allowed. Otherwise the user id must exactly match an
        // entry, case-sensitively through compareTo, in the edit-user preference list. A null
        // session, an empty list or a TCException gives false.
        boolean allowed = false;
        if(session != null)
        {
            try
            {
                if(session.isUserSystemAdmin())
                {
                    return true;
                }
                String editUsers[] = session.getPreferenceService().getStringArray(4, "WSOM_find_editUserList");
                String users[] = editUsers;
                int count = users.length;
                for(int j = 0; j < count; j++)
                {
                    String userId = users[j];
                    if(session.getUser().getUserId().compareTo(userId) == 0)
                    {
                        return true;
                    }
                }

            }
            catch(TCException tcexception)
            {
                return false;
            }
        } else
        {
            return false;
        }
        return allowed;
    }

    /**
     * If this user can edit then the suggested name is the user id followed by "_" and
     * the next free number. If this user cannot edit then the name is blank.
     */
    public String getSuggestedName()
    {
        // With index 3 and user id abc the result is abc_3. A negative index or a failed user
        // lookup gives a single space.
        String suggestedName;
        try
        {
            suggestedName = " ";
            String userId = session.getUser().getUserId();
            if(suggestedNameIndex >= 0)
            {
                suggestedName = userId + "_" + Integer.toString(suggestedNameIndex);
            }
        }
        catch(TCException tcexception)
        {
            return " ";
        }
        return suggestedName;
    }

    /**
     * Get the max suggested naming counter. We will start incrementing from here.
     */
    private void setSuggestedNameIndex()
    {
        // Reads every query's name in one batch through getPropertiesSet, whose rows follow the
        // order of the queries. Any failure there returns early and leaves the index at -1.
        String queryNames[] = null;
        try
        {
            TCComponentQueryType querytype = (TCComponentQueryType)session.getTypeComponent("ImanQuery");
            TCComponent queries[] = querytype.extent();
            if(queries != null && queries.length > 0)
            {
                queryNames = new String[queries.length];
                String propertyNames[] = new String[1];
                propertyNames[0] = "query_name";
                ArrayList arraylist = new ArrayList();
                Utilities.addElements(arraylist, queries);
                String properties[][] = TCComponentType.getPropertiesSet(arraylist, propertyNames);
                for(int i = 0; i < queries.length; i++)
                {
                    queryNames[i] = properties[i][0];
                }

            }
        }
        catch(Exception exception)
        {
            return;
        }
        // Takes one more than the largest numeric suffix after this user's prefix. For user abc,
        // the names abc_2, abc_10, abc_x and xyz_5 give 11; abc_x fails to parse and xyz_5 does
        // not match the prefix.
        if(queryNames != null)
        {
            String names[] = queryNames;
            int count = queryNames.length;
            for(int l = 0; l < count; l++)
            {
                String queryName = names[l];
                try
                {
                    String prefix = session.getUser().getUserId() + "_";
                    if(queryName.indexOf(prefix) == 0)
                    {
                        int index = Integer.parseInt(queryName.substring(prefix.length()));
                        if(index >= suggestedNameIndex)
                        {
                            suggestedNameIndex = index + 1;
                        }
                    }
                }
                catch(Exception exception1) { }
            }

        }
        // When no name matched, numbering starts at 0, so getSuggestedName returns userid_0.
        if(suggestedNameIndex < 0)
        {
            suggestedNameIndex = 0;
        }
    }

    public void startOperation(String s)
    {
        // Nothing changes while the panel is not showing. Each button is checked for null, because
        // refreshButton exists only in the full button layout.
        if(isShowing())
        {
            new Exception("start").fillInStackTrace();
            if(changeButton != null)
            {
                changeButton.setEnabled(false);
            }
            if(executionButton != null)
            {
                executionButton.setEnabled(false);
            }
            if(refreshButton != null)
            {
                refreshButton.setEnabled(false);
            }
        }
    }

    public void endOperation() {
        // Re-enables the same three buttons that startOperation disables, again only while the
        // panel is showing.
        if(isShowing())
        {
            new Exception("start").fillInStackTrace();
            if(changeButton != null)
            {
                changeButton.setEnabled(true);
            }
            if(executionButton != null)
            {
                executionButton.setEnabled(true);
            }
            if(refreshButton != null)
            {
                refreshButton.setEnabled(true);
            }
        }
    }

    public boolean isLocked() {
        return isLocked;
    }
    
    public void setSearchLock() {
        // Flips the lock only while a form is loaded; with no form the state stays as it was.
        if(criteriaPanel != null) {
            if(isLocked == false) {                
                isLocked = true;
            } else if(isLocked == true) {                
                isLocked = false;
            }
        }
    }
    
    public JPanel getButtonPanel() {
        return buttonPanel;
    }
    
    /**
     * Exposes ExecutionButton instance variable
     */
    public JButton getExecutionButton()
    {
        return executionButton;
    }
    
    /**
     * Exposes refreshButton instance variable
     */    
    public JButton getRefreshButton()
    {
        return refreshButton;
    }
    
    /**
     * Exposes saveButton instance variable
     */    
    public JButton getSaveButton()
    {
        return saveButton;
    }

    /**
     *  Listens for the change in session (logout/login)
     */
    public void sessionChanged(SessionChangedEvent sessionchangedevent)
    {
        // After a login or logout, the tools menu's edit entries are reset to the new user's
        // rights.
        if(tools != null) {
            tools.setEditQuery(isAllowedToEdit());
        }    
    }
    
    public String getLoadingFormMsg() 
    {
        return loadingFormMsg;
    }
    
    /**
     * Exposes changeButton instance variable
     */
    public JButton getChangeButton()
    {
        return changeButton;
    }
    
    /**
     * Returns the command panel, which also holds the search information panel.
     */
    public JPanel getSearchInfoPanel()
    {
        // Returns the same panel as getButtonPanel, since the search information panel sits inside
        // it.
        return buttonPanel;
    }
}
