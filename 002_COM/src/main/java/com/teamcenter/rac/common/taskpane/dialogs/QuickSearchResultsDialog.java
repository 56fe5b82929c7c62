/*
 * Shows a query's results in a modal dialog, one page at a time, and passes the chosen rows to
 * performAction when the user opens them. setSearchResults must run before createPartControl: it
 * wraps the result list in an iterator paged by the search-limit preference and resets the page
 * counters. createPartControl builds the table, paging, toolbar and header controls, then loads
 * the first page on the calling thread. Later page moves run loadSearchResult as queued session
 * operations, and each load refills the table and title label on the Swing event thread.
 * showResults tells callers whether the first load found anything.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentContextListIterator;
import com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.explorer.common.AbstractOptionPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.MultiLineWrappedTextLabel;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PopupTriggerAdapter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.scrollpage.ScrollPagePane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class QuickSearchResultsDialog extends AbstractAIFDialog
{
    private TCTable m_tcTable;
    private TCSession m_tcSession;
    private AbstractAIFComponentContextList m_resultsList;
    private JButton m_nextButton;
    private JButton m_previousButton;
    private JButton m_allButton;
    private Registry m_registry;
    private AIFComponentContextListIterator m_resultIterator;
    /**
     * Direction codes given to loadSearchResult by the paging buttons and by the first load.
     */
    private static int NEXT = 1;
    private static int PREVIOUS = 2;
    private static int ALL = 3;
    /**
     * Cached page size from the search-limit preference; -1 means it has not been read yet, see
     * getLoadLimitPreference.
     */
    private int m_loadLimit = -1;
    /**
     * Page number shown in the title; it is 0 before the first load, which getSearchMessage shows
     * as page 1.
     */
    private int m_pageCount = 0;
    /**
     * Count of results on the pages before the current one, used to decide whether another page
     * follows.
     */
    private int m_loadedPageObjectCount = 0;
    /**
     * Offset given to the iterator's hasNextPage and nexPage; it goes back to 0 whenever a page
     * load returns null.
     */
    private int m_offset = 0;
    /**
     * Picks the title format in getSearchMessage: -999 and 2 show a total count, and any other
     * value, including the default 1, hides it.
     */
    private int m_searchResultDisplayMode = 1;
    /**
     * Total taken when setSearchResults runs; only display mode -999 reads it.
     */
    private int m_total_result = 0;
    /**
     * Set by createGradientHeader; loadSearchResult rewrites its text after every page load.
     */
    private MultiLineWrappedTextLabel m_titleLabel;
    private AIFComponentContext[] m_loadedObjects;
    private TCComponent m_queryComponent;
    private JToolBar m_toolbar;
    private JButton m_copyToolBarButton;
    protected JButton openToolBarButton;

    public QuickSearchResultsDialog(AIFDesktop desktop, TCSession tcSession,
            TCComponent queryComponent)
    {
        // true makes the dialog modal.
        super(desktop, true);

        m_tcSession = tcSession;
        m_queryComponent = queryComponent;
        m_registry = Registry.getRegistry(QuickSearchResultsDialog.class);
        // If the preference is missing, the default mode 1 stays, and the total count is hidden.
        Integer displayMode = m_tcSession.getPreferenceService().getIntegerValue("TC_QRY_search_result_display_mode");
        if (displayMode != null)
            m_searchResultDisplayMode = displayMode;
    }

    public void setSearchResults(AbstractAIFComponentContextList resultsList) 
    {
        m_resultsList = resultsList;

        if(m_resultsList != null) 
        {
            // The page size is fixed here, once per list; with a null list no iterator is made and
            // the total becomes 0.
            m_resultIterator = m_resultsList.getIterator();
            m_resultIterator.setPageSize(getLoadLimitPreference());
        }


        // The counters restart so that paging and the title begin again at page 1 for the new
        // list.
        m_pageCount = 0;
        m_loadedPageObjectCount = 0;
        m_offset = 0;
        m_total_result = m_resultsList!=null?m_resultsList.getListCount():0;
    }

    /**
     * Must run after setSearchResults, and m_queryComponent must be a TCComponentQuery because its
     * result type sets the table's columns. If the first load finds no rows, a message box is
     * posted and the dialog is neither packed nor centred.
     */
    public void createPartControl()
    {
        setTitle(m_registry.getString("searchResults.TITLE"));
        // Column preferences are keyed by the query's string form, so each query keeps its own
        // column layout.
        String prefName = m_queryComponent.toString() + "_" + "ColumnPreferences";
        String defaultPrefName = m_queryComponent.toString() + "_" + "ColumnWidthPreferences";

        // Create table and scrollpagePane
        m_tcTable = new TCTable(m_tcSession, prefName, defaultPrefName, 
                ((TCComponentQuery)m_queryComponent).getQueryResultType() )
        {
            // All result rows are read-only.
            public boolean isCellEditable(int row, int col)
            {
                return false;
            }

            protected void initialize()
            {
                setRowHeight(getRowHeight()+1);

                //Listen for popup trigger on the table
                addMouseListener(new PopupTriggerAdapter()
                {
                    protected void processPopupEvent(MouseEvent mouseevent) {
                        if (mouseevent.getSource() instanceof TCTable)
                        {
                            TCTable tcTable = (TCTable)mouseevent.getSource();
                            // A right-click outside any row clears the selection, so the popup
                            // menu gets an empty selection instead of rows chosen earlier.
                            if (tcTable.rowAtPoint(mouseevent.getPoint()) == -1)
                                tcTable.clearSelection();
                            AIFComponentContext[] selected = tcTable.getSelectedContextObjects();

                            postPopupMenu((Component) mouseevent.getSource(), mouseevent.getPoint(), selected);
                        }
                    }
                });

            }
        };
        m_tcTable.setPreferredScrollableViewportSize(new Dimension(500, 250));
        m_tcTable.assignColumnRenderer();
        m_tcTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_tcTable.addMouseListener(new MouseAdapter()
        {           

            public void mousePressed(MouseEvent mouseevent)
            {
                TCTable temptable = null;
                if (mouseevent.getSource() == m_tcTable)
                {
                    temptable = m_tcTable;
                    // A plain single press enables the copy and open toolbar buttons only while
                    // rows are selected.
                    if (mouseevent.getClickCount() == 1 && 
                            !mouseevent.isPopupTrigger())
                    {
                        if (temptable.getSelectedRowCount() > 0)
                        {
                            m_copyToolBarButton.setEnabled( true);
                            openToolBarButton.setEnabled(true);
                        }
                        else
                        {
                            m_copyToolBarButton.setEnabled( false);
                            openToolBarButton.setEnabled(false);
                        }
                    }
                    else if (mouseevent.getClickCount() >= 2)
                    {
                        // A double press closes the dialog first and then gives the selection to
                        // performAction, the same as the Open buttons.
                        dispose();
                        performAction(m_tcTable.getSelectedComponents());
                    }
                }
            }

        });

        ScrollPagePane scrollpagePane = new ScrollPagePane(m_tcTable);
        scrollpagePane.setUpDownVisible(true);

        // The paging buttons come from ScrollPagePane. Each click queues loadSearchResult as a
        // session operation labelled with the loading message, instead of loading inside the
        // listener.
        m_previousButton = scrollpagePane.getPageUp();
        m_previousButton.setToolTipText(m_registry.getString("previousPageResults.TIP"));
        m_previousButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                m_tcSession.queueOperation(new AbstractAIFOperation(m_registry.getString("loading.MSG"))
                {
                    public void executeOperation() throws Exception
                    {
                        loadSearchResult(PREVIOUS);
                    }

                });
            }
        });

        m_nextButton = scrollpagePane.getPageDown();
        m_nextButton.setToolTipText(m_registry.getString("nextPageResults.TIP"));
        m_nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                m_tcSession.queueOperation(new AbstractAIFOperation(m_registry.getString("loading.MSG"))
                {
                    public void executeOperation() throws Exception
                    {
                        loadSearchResult(NEXT);
                    }

                });
            }
        });

        m_allButton = scrollpagePane.getLoadAll();
        m_allButton.setToolTipText(m_registry.getString("allButton.TIP"));
        m_allButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                m_tcSession.queueOperation(new AbstractAIFOperation(m_registry.getString("loading.MSG"))
                {
                    public void executeOperation() throws Exception
                    {
                        loadSearchResult(ALL);
                    }

                });
            }
        });    

        JPanel openCancelPanel = new JPanel(new ButtonLayout(1, 3, 5));
        // Open, like the toolbar open button and a double press, disposes the dialog before it
        // calls performAction.
        JButton open = new JButton(m_registry.getString("open"));
        open.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                dispose();

                performAction(m_tcTable.getSelectedComponents());
            }
        });
        JButton cancel = new JButton(m_registry.getString("cancel"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                dispose();
            }
        });
        openCancelPanel.add(open);
        openCancelPanel.add(cancel);

        // create the toolbar.
        m_toolbar = new JToolBar();
        m_toolbar.setRollover(true);
        m_toolbar.setBackground(Color.white);
        // Must come after m_toolbar is created, because it adds its buttons to that toolbar.
        createDefaultToolBarButtons();


        // now add the headers, toolbar, button panel and table pane to the container.
        Container container = getContentPane();
        container.setLayout(new VerticalLayout(0, 0, 0, 0, 0));
        // This header's label becomes m_titleLabel, so the header must exist before the first
        // loadSearchResult call updates it.
        JPanel searchHeader = createGradientHeader(getSearchMessage(), m_registry.getImageIcon("open.ICON"), 0);
        container.add("top.bind", searchHeader);
        JPanel headerPanel = UIUtilities.createGradientHeader(m_registry.getString("searchResults.MESSAGE", ""));
        container.add("top.bind", headerPanel);
        container.add("top.bind", m_toolbar);
        container.add("bottom.bind",openCancelPanel);
        container.add("bottom.bind", new Separator());
        container.add("unbound.bind", scrollpagePane);

        // m_loadedObjects is set at once by this call even though the table is filled later
        // through invokeLater, so the empty check below sees the loaded result.
        loadSearchResult(NEXT);

        if(m_loadedObjects == null || m_loadedObjects.length == 0)
        {   
            postNoSearchResults();
            return;
        }

        pack();
        centerToScreen();
    }
    private void postNoSearchResults()
    {
        MessageBox.post(AIFUtility.getActiveDesktop(), m_registry.getString("noSearchResults"),m_registry.getString("noSearchResults.TITLE"), 2);
    }
    /**
     * Both toolbar buttons start disabled; the table's single-press handler enables them once rows
     * are selected.
     */
    protected void createDefaultToolBarButtons()
    {
        // create a copy button on the toolbar
        m_copyToolBarButton = new iButton(m_registry.getImageIcon("copy.ICON"));
        m_copyToolBarButton.setMargin(new Insets(0, 0, 0, 0));
        m_copyToolBarButton.setOpaque(false);
        m_copyToolBarButton.setToolTipText(m_registry.getString("copySearchResults.TIP"));
        m_copyToolBarButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                InterfaceAIFComponent selObjs[] = m_tcTable.getSelectedComponents();

                copyAction(selObjs);
            }
        });
        m_copyToolBarButton.setEnabled(false);  // initially disabled.

        // create a open button on the toolbar
        openToolBarButton = new iButton(m_registry.getImageIcon("open.ICON"));
        openToolBarButton.setMargin(new Insets(0, 0, 0, 0));
        openToolBarButton.setOpaque(false);
        openToolBarButton.setToolTipText(m_registry.getString("openSearchResults.TIP"));
        openToolBarButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {                            
                dispose();

                performAction(m_tcTable.getSelectedComponents());
            }
        });
        openToolBarButton.setEnabled(false);
        m_toolbar.add(m_copyToolBarButton);
        m_toolbar.add(openToolBarButton);

    }

    /**
     * Builds the command registered as copyCommand, with the selection array as its one
     * constructor argument, and runs it modeless; any exception is posted in a message box.
     */
    public void copyAction(InterfaceAIFComponent selObjs[])
    {
        AbstractAIFCommand command;
        try {
            command = (AbstractAIFCommand)m_registry.newInstanceFor("copyCommand", new Object[] {
                    selObjs
            });
            if(command != null)
                command.executeModeless();
        }
        catch(Exception ex)
        {
            MessageBox.post(Utilities.getCurrentFrame(), ex);
        }
    }

    /**
     * Does nothing here; every open path calls it just after dispose, with the table's current
     * selection.
     */
    public void performAction(InterfaceAIFComponent[] selObjs)
    {
    }

    /**
     * Loads a page, or all results, into m_loadedObjects and resets the paging buttons, then
     * refills the table and title on the event thread. It does nothing when there is no iterator.
     */
    private void loadSearchResult(int direction)
    {
        if(m_resultIterator != null)
        {
            // Retrieve search results limit
            if(direction == ALL)
            {
                // Without the preference, the load-all limit is 400 results.
                Integer limit = m_tcSession.getPreferenceService().getIntegerValue("Search_result_load_all_limit");
                if(limit == null)
                    limit = 400;

                // Do not load all results when there are more than the limit
                if(m_resultIterator.getListCount() > limit)
                {
                    MessageBox.post(AIFUtility.getActiveDesktop(), m_registry.getString("TooManyObjects.message"), m_registry.getString("TooManyObjects.title"), 2);

                    return;
                }

                // All results form a single page, so the three paging buttons are disabled.
                m_pageCount = 1;
                m_loadedObjects = m_resultIterator.toArray();
                m_previousButton.setEnabled(false);
                m_nextButton.setEnabled(false);
                m_allButton.setEnabled(false);
            }
            else
            {
                // A move with no page in that direction leaves m_loadedObjects and m_pageCount
                // unchanged, but the button states below are still worked out again.
                if(direction == PREVIOUS && m_resultIterator.hasPrevious())
                {
                    m_loadedObjects = m_resultIterator.previousPage();
                    // The page count never drops below 1.
                    if(m_pageCount > 1) m_pageCount--;

                    if(m_loadedObjects != null)
                        m_offset = m_resultIterator.getPageSize();
                    else
                        m_offset = 0;
                }
                else if(direction == NEXT && m_resultIterator.hasNextPage(m_offset))
                {
                    m_loadedObjects = m_resultIterator.nexPage(m_offset);
                    m_pageCount++;

                    if(m_loadedObjects != null)
                    {
                        // The offset is a full page while Next was enabled; otherwise it is the
                        // size of the last page, which may be short.
                        if(m_nextButton.isEnabled())
                            m_offset = m_resultIterator.getPageSize();
                        else
                            m_offset = m_loadedObjects.length;
                    }
                    else
                    {
                        m_offset = 0;                    
                    }       
                }

                // Example with 70 results and a page size of 30: page 1 gives 0, page 2 gives 30,
                // and page 3 gives 60.
                m_loadedPageObjectCount = (m_pageCount - 1) * m_resultIterator.getPageSize();

                boolean bNextButton = m_resultIterator.hasNextPage(m_loadedObjects == null ? 0 : m_loadedObjects.length);
                // Next is turned off when all results fit on one page, or when the rest from this
                // page's start fits on it. With 70 results and a page size of 30, page 3 leaves 70
                // - 60 = 10, so Next turns off.
                if(m_resultIterator.getListCount() <= m_resultIterator.getPageSize())  // all results fit on one page.
                {
                    bNextButton = false;
                }
                else if((m_resultIterator.getListCount() - m_loadedPageObjectCount) <= m_resultIterator.getPageSize())
                {
                    bNextButton = false;
                }

                m_previousButton.setEnabled(m_resultIterator.hasPrevious());
                m_nextButton.setEnabled(bNextButton);
                // Load all stays available only while some other page exists.
                m_allButton.setEnabled(m_previousButton.isEnabled()||m_nextButton.isEnabled());
            }

            // Table and title updates go to the event thread because this method can also run
            // inside queued session operations.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    m_tcTable.clear();
                    m_tcTable.addRows(m_loadedObjects);
                    m_titleLabel.setText(getSearchMessage());
                    m_titleLabel.repaint();
                }
            });

        }
    }

    public boolean showResults()
    {
        // True only when the latest load found at least one row.
        if(m_loadedObjects != null && m_loadedObjects.length > 0)
            return true;

        return false;
    }

    /**
     * Reads the search-limit preference once and caches it. While the preference is absent,
     * m_loadLimit stays -1 and the preference is read again on each call. A stored value of 0 or
     * below is cached but gives the default page size of 30.
     */
    private int getLoadLimitPreference()
    {
        if(m_loadLimit < 0)
        {
            Integer limit = m_tcSession.getPreferenceService().getIntegerValue(AbstractOptionPanel.SEARCH_LIMIT_PREF);
            if(limit != null)
                m_loadLimit = limit.intValue();
        }

        return m_loadLimit > 0 ? m_loadLimit : 30;
    }

    public String getSearchMessage()
    {
        String objectString;
        int pageNum = 0;

        pageNum = m_pageCount==0?1:m_pageCount;
        int total_count;
        // Mode -999 shows the total taken in setSearchResults, mode 2 shows the iterator's current
        // count, and any other mode leaves the count out.
        if( m_searchResultDisplayMode == -999)
        {
            total_count = m_total_result;
            objectString = MessageFormat.format(m_registry.getString("searchResultLabelWithCount.MSG"), new Object[] { Integer.valueOf(pageNum), Integer.valueOf(total_count) });
            
        }
        else if(m_searchResultDisplayMode == 2)
        {
            total_count = m_resultIterator != null ? m_resultIterator.getListCount() : 0;
            objectString = MessageFormat.format(m_registry.getString("searchResultLabelWithCount.MSG"), new Object[] { Integer.valueOf(pageNum), Integer.valueOf(total_count) });
        }
        else
            objectString = MessageFormat.format(m_registry.getString("searchResultLabelSuppressCount.MSG"), new Object[] { Integer.valueOf(pageNum) });


        // The result is the query's display string, then " - ", then the formatted page text.
        return m_queryComponent.toDisplayString() + " - " + objectString;
    }

    /**
     * Builds a panel painted with a horizontal gradient that holds the optional icon and a
     * wrapping text label. It also replaces m_titleLabel with that label, so a later call would
     * send the title updates to the new header. A border of 1 adds a bottom separator; any other
     * value adds none.
     */
    public JPanel createGradientHeader(String message, ImageIcon localImageIcon, int border)
    {
        final Color startColor = new Color(234, 236, 223);
        final Color endColor = new Color(255, 255,255);

        JPanel gradientHeader = new JPanel(new VerticalLayout(0,0,0,0,0)){
            public void paint(Graphics g)
            {
                // The gradient is painted before the children so they draw on top of it; the
                // panels are not opaque, so the gradient shows through.
                Painter.paintHorizontalGradient(this,g, startColor, endColor);
                super.paint(g);            
            }
        };
        gradientHeader.setOpaque(false);


        JPanel innerPanel = new  JPanel(new HorizontalLayout(5,5,5,5,5));
        innerPanel.setOpaque(false);

        if(localImageIcon != null)
        {
            JLabel imageLabel = new JLabel(localImageIcon);
            imageLabel.setOpaque(false);
            innerPanel.add("left.bind.center.top", imageLabel);
        }
        m_titleLabel = new MultiLineWrappedTextLabel(message);
        m_titleLabel.setOpaque(false);
        innerPanel.add("unbound.bind", m_titleLabel);

        switch(border)
        {
        case 1:
            gradientHeader.add("bottom.bind", new Separator());
            break;
        default:
            break;
        }
        gradientHeader.add("unbound.bind", innerPanel); //$NON-NLS-1$

        return gradientHeader;
    }

}
