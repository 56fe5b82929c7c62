/*
 * Shows a modal dialog that lists query results in a table, one page at a time. A caller passes
 * the result list to setSearchResults and then calls createPartControl, which builds the table,
 * toolbar, header and paging buttons and loads the first page; showResults then tells whether
 * anything was found. The previous, next and load-all buttons queue session operations that run
 * loadSearchResult. That method moves the shared iterator, updates the page counter, offset and
 * button states, and then refills the table and header text on the Swing event thread. Opening and
 * copying act on the table's current selection.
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
import javax.swing.SwingUtilities;

public class QuickSearchResultsDialog extends AbstractAIFDialog
{

    /**
     * Starts with the load limit unread (-1), no page shown and display mode 1, which
     * getSearchMessage treats as count hidden. A non-null TC_QRY_search_result_display_mode
     * preference replaces the mode.
     */
    public QuickSearchResultsDialog(AIFDesktop aifdesktop, TCSession tcsession, TCComponent component)
    {
        super(aifdesktop, true);
        m_loadLimit = -1;
        m_pageCount = 0;
        m_loadedPageObjectCount = 0;
        m_offset = 0;
        m_searchResultDisplayMode = 1;
        m_total_result = 0;
        m_tcSession = tcsession;
        m_queryComponent = component;
        m_registry = Registry.getRegistry(QuickSearchResultsDialog.class);
        Integer displayMode = tcsession.getPreferenceService().getIntegerValue("TC_QRY_search_result_display_mode");
        if(displayMode != null)
            m_searchResultDisplayMode = displayMode.intValue();
    }

    /**
     * This must run before createPartControl. Without it the iterator stays null, loadSearchResult
     * does nothing, and the dialog reports no results. With a null list the counters are zeroed,
     * but any iterator from an earlier call is kept.
     */
    public void setSearchResults(AbstractAIFComponentContextList resultsList)
    {
        m_resultsList = resultsList;
        if(m_resultsList != null)
        {
            m_resultIterator = m_resultsList.getIterator();
            // The page size comes from getLoadLimitPreference, so it is 30 when the search-limit
            // preference is unset or not positive.
            m_resultIterator.setPageSize(getLoadLimitPreference());
        }
        // Paging state restarts so that the next NEXT load fetches the first page and counts it as
        // page 1 (0 + 1).
        m_pageCount = 0;
        m_loadedPageObjectCount = 0;
        m_offset = 0;
        m_total_result = 0;
        if(m_resultsList != null)
            m_total_result = m_resultsList.getListCount();
    }

    /**
     * Builds the whole UI and loads the first page on the calling thread. If nothing is loaded, a
     * no-results message box is posted and the dialog is neither packed nor centered; callers can
     * check showResults to learn which case happened.
     */
    @SuppressWarnings("serial")
	public void createPartControl()
    {
        setTitle(m_registry.getString("searchResults.TITLE"));
        // Column layout and column width preferences are keyed per query by its string form. For
        // example, a query whose toString is Q gives Q_ColumnPreferences and
        // Q_ColumnWidthPreferences.
        String key = (new StringBuilder(String.valueOf(m_queryComponent.toString()))).append("_").append("ColumnPreferences").toString();
        String s1 = (new StringBuilder(String.valueOf(m_queryComponent.toString()))).append("_").append("ColumnWidthPreferences").toString();
        // The query component is cast to TCComponentQuery here, so createPartControl needs a query
        // object, and its query result type is handed to the table.
        m_tcTable = new TCTable(m_tcSession, key, s1, ((TCComponentQuery)m_queryComponent).getQueryResultType()) {

            public boolean isCellEditable(int i, int j)
            {
                return false;
            }

            protected void initialize()
            {
                setRowHeight(getRowHeight() + 1);
                addMouseListener(new PopupTriggerAdapter() {

                    protected void processPopupEvent(MouseEvent mouseevent)
                    {
                        if(mouseevent.getSource() instanceof TCTable)
                        {
                            TCTable table = (TCTable)mouseevent.getSource();
                            // A right-click below the last row clears the selection, so the popup
                            // menu is posted for no objects rather than for the previous
                            // selection.
                            if(table.rowAtPoint(mouseevent.getPoint()) == -1)
                                table.clearSelection();
                            AIFComponentContext selectedContexts[] = table.getSelectedContextObjects();
                            postPopupMenu((Component)mouseevent.getSource(), mouseevent.getPoint(), selectedContexts);
                        }
                    }

                });
            }

        };
        m_tcTable.setPreferredScrollableViewportSize(new Dimension(500, 250));
        m_tcTable.assignColumnRenderer();
        // Mode 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so any set of rows can be
        // chosen and passed together to open or copy.
        m_tcTable.getSelectionModel().setSelectionMode(2);
        m_tcTable.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent mouseevent)
            {
                // A single non-popup click only syncs the copy and open toolbar buttons with
                // whether any row is selected. A double click closes the dialog and opens the
                // selection.
                if(mouseevent.getSource() == m_tcTable)
                    if(mouseevent.getClickCount() == 1 && !mouseevent.isPopupTrigger())
                    {
                        if(m_tcTable.getSelectedRowCount() > 0)
                        {
                            m_copyToolBarButton.setEnabled(true);
                            openToolBarButton.setEnabled(true);
                        } else
                        {
                            m_copyToolBarButton.setEnabled(false);
                            openToolBarButton.setEnabled(false);
                        }
                    } else
                    if(mouseevent.getClickCount() >= 2)
                    {
                        // The dialog is disposed before performAction, so whatever performAction
                        // does runs with the dialog already closed.
                        dispose();
                        performAction(m_tcTable.getSelectedComponents());
                    }
            }

        });
        ScrollPagePane scrollpagepane = new ScrollPagePane(m_tcTable);
        scrollpagepane.setUpDownVisible(true);
        m_previousButton = scrollpagepane.getPageUp();
        m_previousButton.setToolTipText(m_registry.getString("previousPageResults.TIP"));
        m_previousButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Each paging button queues its load as a session operation labelled with the
                // loading message instead of loading inside the listener; loadSearchResult then
                // hands the table update to the Swing thread.
                m_tcSession.queueOperation(new AbstractAIFOperation(m_registry.getString("loading.MSG")) {

                    public void executeOperation()
                        throws Exception
                    {
                        loadSearchResult(PREVIOUS);
                    }

                });
            }

        });
        m_nextButton = scrollpagepane.getPageDown();
        m_nextButton.setToolTipText(m_registry.getString("nextPageResults.TIP"));
        m_nextButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                m_tcSession.queueOperation(new AbstractAIFOperation(m_registry.getString("loading.MSG")) {

                    public void executeOperation()
                        throws Exception
                    {
                        loadSearchResult(NEXT);
                    }

                });
            }

        });
        // Load-all can still be refused inside loadSearchResult when the result count exceeds the
        // load-all limit.
        m_allButton = scrollpagepane.getLoadAll();
        m_allButton.setToolTipText(m_registry.getString("allButton.TIP"));
        m_allButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                m_tcSession.queueOperation(new AbstractAIFOperation(m_registry.getString("loading.MSG")) {

                    public void executeOperation()
                        throws Exception
                    {
                        loadSearchResult(ALL);
                    }

                });
            }

        });
        JPanel jpanel = new JPanel(new ButtonLayout(1, 3, 5));
        JButton jbutton = new JButton(m_registry.getString("open"));
        jbutton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                dispose();
                performAction(m_tcTable.getSelectedComponents());
            }

        });
        JButton jbutton1 = new JButton(m_registry.getString("cancel"));
        jbutton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                dispose();
            }

        });
        jpanel.add(jbutton);
        jpanel.add(jbutton1);
        m_toolbar = new JToolBar();
        m_toolbar.setRollover(true);
        m_toolbar.setBackground(Color.white);
        // This must follow the toolbar's creation, since the buttons are added to m_toolbar.
        createDefaultToolBarButtons();
        Container container = getContentPane();
        container.setLayout(new VerticalLayout(0, 0, 0, 0, 0));
        // Built by this class's createGradientHeader, which stores m_titleLabel. It has to exist
        // before loadSearchResult, whose deferred update rewrites that label. The page count is
        // still 0 here, so the text shows page 1.
        container.add("top.bind", createGradientHeader(getSearchMessage(), m_registry.getImageIcon("open.ICON"), 0));
        container.add("top.bind", UIUtilities.createGradientHeader(m_registry.getString("searchResults.MESSAGE", "")));
        container.add("top.bind", m_toolbar);
        container.add("bottom.bind", jpanel);
        container.add("bottom.bind", new Separator());
        container.add("unbound.bind", scrollpagepane);
        // Runs directly on the calling thread, so m_loadedObjects is already set when it is
        // checked below, even though the table rows are filled later on the Swing thread.
        loadSearchResult(NEXT);
        if(m_loadedObjects == null || m_loadedObjects.length == 0)
        {
            postNoSearchResults();
        } else
        {
            pack();
            centerToScreen();
        }
    }

    private void postNoSearchResults()
    {
        MessageBox.post(AIFUtility.getActiveDesktop(), m_registry.getString("noSearchResults"), m_registry.getString("noSearchResults.TITLE"), 2);
    }

    /**
     * Both toolbar buttons start disabled. A single click in the table enables them when rows are
     * selected and disables them when none are.
     */
    protected void createDefaultToolBarButtons()
    {
        m_copyToolBarButton = new iButton(m_registry.getImageIcon("copy.ICON"));
        m_copyToolBarButton.setMargin(new Insets(0, 0, 0, 0));
        m_copyToolBarButton.setOpaque(false);
        m_copyToolBarButton.setToolTipText(m_registry.getString("copySearchResults.TIP"));
        m_copyToolBarButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                copyAction(m_tcTable.getSelectedComponents());
            }

        });
        m_copyToolBarButton.setEnabled(false);
        openToolBarButton = new iButton(m_registry.getImageIcon("open.ICON"));
        openToolBarButton.setMargin(new Insets(0, 0, 0, 0));
        openToolBarButton.setOpaque(false);
        openToolBarButton.setToolTipText(m_registry.getString("openSearchResults.TIP"));
        openToolBarButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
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
     * Creates the command registered under copyCommand, passing the components array as its single
     * constructor argument, and runs it modeless. A null instance is ignored, and any exception is
     * shown in a message box on the current frame.
     */
    public void copyAction(InterfaceAIFComponent components[])
    {
        try
        {
            AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand)m_registry.newInstanceFor("copyCommand", new Object[] {
                components
            });
            if(abstractaifcommand != null)
                abstractaifcommand.executeModeless();
        }
        catch(Exception exception)
        {
            MessageBox.post(Utilities.getCurrentFrame(), exception);
        }
    }

    /**
     * Called with the table's selected components after the dialog is disposed, from the open
     * button, the open toolbar button and a double click. The body is empty, so opening does
     * nothing unless a subclass overrides it.
     */
    public void performAction(InterfaceAIFComponent components[])
    {
    }

    /**
     * The mode is NEXT, PREVIOUS or ALL. With no iterator nothing happens at all, not even the
     * table refresh.
     */
    private void loadSearchResult(int mode)
    {
        if(m_resultIterator != null)
        {
            if(mode == ALL)
            {
                // The load-all limit defaults to 400. For example, 450 results with no preference
                // posts the too-many-objects message and returns with page, offset, buttons and
                // table unchanged.
                Integer integer = m_tcSession.getPreferenceService().getIntegerValue("Search_result_load_all_limit");
                if(integer == null)
                    integer = Integer.valueOf(400);
                if(m_resultIterator.getListCount() > integer.intValue())
                {
                    MessageBox.post(AIFUtility.getActiveDesktop(), m_registry.getString("TooManyObjects.message"), m_registry.getString("TooManyObjects.title"), 2);
                    return;
                }
                // All results count as one page, and every paging button is disabled since there
                // is nowhere left to move.
                m_pageCount = 1;
                m_loadedObjects = m_resultIterator.toArray();
                m_previousButton.setEnabled(false);
                m_nextButton.setEnabled(false);
                m_allButton.setEnabled(false);
            } else
            {
                // If the requested move is not possible, nothing new is loaded, but the buttons
                // are still recomputed and the current page is redrawn.
                if(mode == PREVIOUS && m_resultIterator.hasPrevious())
                {
                    m_loadedObjects = m_resultIterator.previousPage();
                    // The page count never drops below 1 here.
                    if(m_pageCount > 1)
                        m_pageCount--;
                    // After a page is read the offset becomes the page size. It is the value
                    // passed to hasNextPage and nexPage on the next forward move.
                    if(m_loadedObjects != null)
                        m_offset = m_resultIterator.getPageSize();
                    else
                        m_offset = 0;
                } else
                if(mode == NEXT && m_resultIterator.hasNextPage(m_offset))
                {
                    m_loadedObjects = m_resultIterator.nexPage(m_offset);
                    m_pageCount++;
                    if(m_loadedObjects != null)
                    {
                        // The offset depends on the next button's state before this load. While it
                        // is enabled a full page size is kept; otherwise only the number of
                        // objects just read is kept, e.g. 12 when the page held 12.
                        if(m_nextButton.isEnabled())
                            m_offset = m_resultIterator.getPageSize();
                        else
                            m_offset = m_loadedObjects.length;
                    } else
                    {
                        m_offset = 0;
                    }
                }
                // Number of objects on the pages before the current one. For example, page 3 with
                // page size 30 gives 60.
                m_loadedPageObjectCount = (m_pageCount - 1) * m_resultIterator.getPageSize();
                boolean hasNextPage = m_resultIterator.hasNextPage(m_loadedObjects != null ? m_loadedObjects.length : 0);
                // Two checks override the iterator's answer. There is no next page when all
                // results fit in one page (20 results, size 30), or when what remains from the
                // current page on fits in it (75 results on page 3: 75 - 60 = 15 ≤ 30).
                if(m_resultIterator.getListCount() <= m_resultIterator.getPageSize())
                    hasNextPage = false;
                if(m_resultIterator.getListCount() - m_loadedPageObjectCount <= m_resultIterator.getPageSize())
                    hasNextPage = false;
                m_previousButton.setEnabled(m_resultIterator.hasPrevious());
                m_nextButton.setEnabled(hasNextPage);
                // Load-all stays enabled only while there is some page to move to.
                m_allButton.setEnabled(m_previousButton.isEnabled() || m_nextButton.isEnabled());
            }
            // Table and title changes are posted to the Swing event thread because this method
            // runs from queued session operations. The runnable reads m_loadedObjects when it
            // runs, not when it is posted.
            SwingUtilities.invokeLater(new Runnable() {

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

    /**
     * True only when the last load produced at least one object; a null or empty page means no
     * results.
     */
    public boolean showResults()
    {
        if(m_loadedObjects != null && m_loadedObjects.length > 0)
            return true;
        else
            return false;
    }

    /**
     * Caches the search-limit preference after reading it. A missing or negative value leaves the
     * cache below zero, so the preference is read again on the next call, while zero is kept. Any
     * non-positive value falls back to 30.
     */
    private int getLoadLimitPreference()
    {
        if(m_loadLimit < 0)
        {
            Integer integer = m_tcSession.getPreferenceService().getIntegerValue(AbstractOptionPanel.SEARCH_LIMIT_PREF);
            if(integer != null)
                m_loadLimit = integer.intValue();
        }
        if(m_loadLimit > 0)
            return m_loadLimit;
        else
            return 30;
    }

    public String getSearchMessage()
    {
        // A page count of 0, before the first load, is shown as page 1.
        int i = m_pageCount != 0 ? m_pageCount : 1;
        String s;
        // -999 shows the total stored with the results, 2 the iterator's count, anything else hides the count
        if(m_searchResultDisplayMode == -999)
        {
            s = MessageFormat.format(m_registry.getString("searchResultLabelWithCount.MSG"), new Object[] {
                Integer.valueOf(i), Integer.valueOf(m_total_result)
            });
        } else
        if(m_searchResultDisplayMode == 2)
        {
            int listCount = m_resultIterator.getListCount();
            s = MessageFormat.format(m_registry.getString("searchResultLabelWithCount.MSG"), new Object[] {
                Integer.valueOf(i), Integer.valueOf(listCount)
            });
        } else
        {
            s = MessageFormat.format(m_registry.getString("searchResultLabelSuppressCount.MSG"), new Object[] {
                Integer.valueOf(i)
            });
        }
        // The query's display string and a dash are put in front, e.g. "Q - " followed by the
        // formatted message.
        s = (new StringBuilder(String.valueOf(m_queryComponent.toDisplayString()))).append(" - ").append(s).toString();
        return s;
    }

    /**
     * Builds a header whose background is a horizontal gradient painted before its children, with
     * an optional icon at the left and a wrapping text label. It replaces m_titleLabel, which
     * loadSearchResult updates, so the most recent call owns the page text. Style 1 adds a bottom
     * separator; any other value adds nothing.
     */
    public JPanel createGradientHeader(String s, ImageIcon imageicon, int i)
    {
        final Color start = new Color(234, 236, 223);
        final Color end = new Color(255, 255, 255);
        JPanel jpanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0)) {

            public void paint(Graphics g)
            {
                Painter.paintHorizontalGradient(this, g, start, end);
                super.paint(g);
            }

        };
        jpanel.setOpaque(false);
        JPanel jpanel1 = new JPanel(new HorizontalLayout(5, 5, 5, 5, 5));
        jpanel1.setOpaque(false);
        if(imageicon != null)
        {
            JLabel jlabel = new JLabel(imageicon);
            jlabel.setOpaque(false);
            jpanel1.add("left.bind.center.top", jlabel);
        }
        m_titleLabel = new MultiLineWrappedTextLabel(s);
        m_titleLabel.setOpaque(false);
        jpanel1.add("unbound.bind", m_titleLabel);
        switch(i)
        {
        case 0:
        default:
            break;

        case 1:
            jpanel.add("bottom.bind", new Separator());
            break;
        }
        jpanel.add("unbound.bind", jpanel1);
        return jpanel;
    }

    private TCTable m_tcTable;
    private TCSession m_tcSession;
    private AbstractAIFComponentContextList m_resultsList;
    private JButton m_nextButton;
    private JButton m_previousButton;
    private JButton m_allButton;
    private Registry m_registry;
    private AIFComponentContextListIterator m_resultIterator;
    /**
     * Mode codes that callers pass to loadSearchResult.
     */
    private static int NEXT = 1;
    private static int PREVIOUS = 2;
    private static int ALL = 3;
    /**
     * Stays -1 until getLoadLimitPreference reads a non-negative preference.
     */
    private int m_loadLimit;
    /**
     * The 1-based number of the page on screen; it is 0 before the first load.
     */
    private int m_pageCount;
    private int m_loadedPageObjectCount;
    /**
     * Offset handed to the iterator's next-page calls and reset after each move.
     */
    private int m_offset;
    private int m_searchResultDisplayMode;
    /**
     * Total taken from the list in setSearchResults; only display mode -999 shows it.
     */
    private int m_total_result;
    private MultiLineWrappedTextLabel m_titleLabel;
    /**
     * Objects of the page on screen, or all results after load-all; null until a load returns
     * something.
     */
    private AIFComponentContext m_loadedObjects[];
    private TCComponent m_queryComponent;
    private JToolBar m_toolbar;
    private JButton m_copyToolBarButton;
    protected JButton openToolBarButton;

}
