/*
 * Shows the BOM lines found by a structure search in a selectable table and lets the user display,
 * open or copy them. Results arrive in one of two ways. In appearance-search mode, queued
 * retrievers are paged a group at a time by two session operations. In QSearch mode, callers push
 * batches through updateQSearchResultsToTable while a progress bar and a stop flag track the
 * search. Display requests run as a queued operation and follow one of three paths. The lines may
 * be expanded in place, mapped into the displayed window through invariant keys (with pack masters
 * collected and sent to packOrUnpack), or mapped and then loaded. The search context is captured
 * when the first results arrive and compared with the current one, and that comparison gates the
 * display, find and paging buttons.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.findwithproperties.FindWithPropertiesPopupButton;
import com.teamcenter.rac.common.openevent.ApplicationOpenComponentEvent;
import com.teamcenter.rac.common.openevent.ApplicationOpenComponentListener;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.popupmenu.AbstractTCComponentPopupMenu;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.structuremanagement.StructureService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Listens to its own table models so the header text is refreshed on every non-delete change, and
 * detaches its session and preference listeners when closeSignaled is called.
 */
public class PSESearchResultPanel extends JPanel implements TableModelListener, InterfaceSignalOnClose
{
    protected TCSession session;
    /**
     * Number of lines fetched for each "show next" request, taken from the registry (default 5)
     * and never below 2.
     */
    private int bomLineGroupNumber;
    protected JButton displayButton;
    private JButton displayInNewWindowButton;
    /**
     * Returns the window passed at construction; in QSearch mode it supplies the header title and
     * is matched against window-closed events.
     */
    public TCComponentBOMWindow getWindow() {
        return window;
    }

   protected JButton copyButton;
   private JButton showAllButton;
   private JButton showNextButton;
   protected static final Registry registry = Registry.getRegistry(PSESearchResultPanel.class);
   private static final Logger logger = Logger.getLogger(PSESearchResultPanel.class);
   protected PSESearchResultTable resultTable;
   private PSESearchResultTablePopup resultTablePopup;
   /**
    * Every line already added by paging, so a line returned again by the same or another retriever
    * is skipped; it is emptied only by clearTable.
    */
   private final Set<TCComponent> loadedLines = new HashSet<TCComponent>();
   /**
    * Retrievers that still have matches, drained from the head; add, remove and the
    * remaining-count sum synchronize on this list.
    */
   private final LinkedList<PSESearchResultRetriever> searchResultRetrievers = new LinkedList<PSESearchResultRetriever>();
   /**
    * Context captured when the first non-empty batch arrives; it stays null until then, and
    * updateSearchPanelSessionCompatibility treats null as no results.
    */
   private PSESearchContextHelper searchContext;
   /**
    * Gates the display, display-in-new-window, find and paging buttons; set true when the context
    * is first captured and recomputed against the current context afterwards.
    */
   protected boolean isResultSessionCampatible = false;
   /**
    * Preferred viewport height in pixels for both result tables.
    */
   private final int defaultDialogHeight = 130;
   /**
    * Registry used to instantiate the copy and properties commands by key.
    */
   private final Registry comdReg = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
   private final JLabel resultHeaderLabel = new JLabel();
   private JLabel shownLinesLabel;
   private JButton stopSearchButton;
   /**
    * Set by the stop button and cleared by finishSearchOperation; read through stopSearch() under
    * the panel's monitor.
    */
   private boolean stopSearch = false;
   private JProgressBar progressBar;
   private boolean isQSearchEngine = false;
   protected FindWithPropertiesPopupButton findButton = null;
   private TCComponentBOMWindow window = null;
   protected AbstractBOMLineViewerApplication bomLineViewerAppService;
   /**
    * Recorded by displayLinesInNewWindow and read by the open listener to decide whether to bring
    * up the viewer tab.
    */
   private boolean showViewer = false;
   /**
    * Lines waiting to be displayed once the new window has opened.
    */
   private InterfaceAIFComponent[] resultLinesStored;
   /**
    * A single instance, so the listener can remove itself after the first open event.
    */
   private final IC_ApplicationOpenComponentListener openComponentListener = new IC_ApplicationOpenComponentListener();
   protected JButton btnShowTarget;
   protected JPanel targetTableGroupPane;
   protected PSESearchResultTable targetTable;
   protected JPanel resultsTablePanel;
   private JSplitPane splitPane;
   private JCheckBox cbTargetsSelectAll;
   private JCheckBox cbResultsSelectAll;
   /**
    * Kept in a field so closeSignaled can unregister the same instance from the preference
    * service.
    */
   private PropertyChangeListener propListener;
    /**
     * Takes its initial table width from the application's viewable tree table and keeps the
     * service for display and context lookups.
     */
    public PSESearchResultPanel(final AbstractBOMLineViewerApplication bomLineViewerAppService, boolean isQSearchEngine, TCComponentBOMWindow window)
    {
        super(new BorderLayout());
        this.bomLineViewerAppService = bomLineViewerAppService;
        initPanel(isQSearchEngine, window, bomLineViewerAppService.getViewableTreeTable().getWidth());
    }

    /**
     * Only the given table's width is used; the application service field is not assigned here.
     */
    public PSESearchResultPanel(final BOMTreeTable table, boolean isQSearchEngine, TCComponentBOMWindow window)
    {
        super(new BorderLayout());
        initPanel(isQSearchEngine, window, table.getWidth());
    }
    /**
     * Builds the panel in dependent steps: buttons first (the search button panel adds them), then
     * the result table (the find button binds to it), then the navigation panel, then the optional
     * target controls, and finally the initial button state.
     */
    private void initPanel(boolean isQSearchEngine, TCComponentBOMWindow window, int tableWidth)
    {
        this.isQSearchEngine = isQSearchEngine;
        this.window = window;
        session = getTCSession();
        // Example: a registry value of 1 becomes 2, and a missing entry gives the default 5.
        this.bomLineGroupNumber = registry.getInt("appearanceSearch.bomLineGroupNumber", 5);
        if (this.bomLineGroupNumber < 2)
        {
            this.bomLineGroupNumber = 2;
        }
        initializeTheButtons();
        String columnsPrefKey = "PSESearchColumnsShownPref";
        String widthsPrefKey = "PSESearchShownColumnWidthsPref";
        resultTable = new PSESearchResultTable(session, columnsPrefKey, widthsPrefKey);
        resultTable.setPreferredScrollableViewportSize(new Dimension(tableWidth, defaultDialogHeight));
        // Model changes drive tableChanged, which rewrites the header and line-count labels.
        resultTable.getModel().addTableModelListener(this);
        // Registers the table for session component events, which reach processComponentEvents_int
        // to drop deleted lines and react to closed windows.
        session.addAIFComponentEventListener(resultTable);
        // Unregisters the table from session events once it is detached, that is, when its current
        // parent no longer matches the parent reported by the event.
        resultTable.addHierarchyListener(new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(HierarchyEvent e)
            {
                if (((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) && (e.getChanged().getParent() != e.getChangedParent()))
                {
                    session.removeAIFComponentEventListener(resultTable);
                }
            }
        });

        // Any click in the table clears the Select All box, so the box no longer claims a full
        // selection after a manual change.
        resultTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (cbResultsSelectAll.isSelected())
                    cbResultsSelectAll.setSelected(false);
            }
        });

        // Only a change to the shown-columns preference reloads the columns, and it reloads them
        // for both tables so they stay alike.
        propListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent arg0)
            {
                if (arg0.getPropertyName().equals("PSESearchColumnsShownPref"))
                {
                    if (targetTable != null)
                        targetTable.loadColumnPreferenceValue(session, "PSESearchColumnsShownPref", "PSESearchShownColumnWidthsPref");
                    resultTable.loadColumnPreferenceValue(session, "PSESearchColumnsShownPref", "PSESearchShownColumnWidthsPref");
                }   
            }
        };
        TCPreferenceService prefService = session.getPreferenceService();
        prefService.addPropertyChangeListener(propListener);
        
        resultsTablePanel = new JPanel(new BorderLayout());
        final JScrollPane resultScrollPane = new JScrollPane(resultTable); 
        final JPanel resultNavigationPanel = createResultNavigationPanel();
        JPanel resultTableLabelPanel = new JPanel(new BorderLayout());
        resultTableLabelPanel.add(new JLabel(registry.getString("ResultTableLabel.TEXT") + ":"), BorderLayout.WEST);
        cbResultsSelectAll = new JCheckBox(registry.getString("Select_All"));
        resultTableLabelPanel.add(cbResultsSelectAll, BorderLayout.EAST);
        resultsTablePanel.add(resultTableLabelPanel, BorderLayout.NORTH);
        resultsTablePanel.add(resultScrollPane,  BorderLayout.CENTER);
        resultsTablePanel.add(resultNavigationPanel, BorderLayout.SOUTH);
        
        add(resultHeaderLabel, BorderLayout.NORTH);
        
        // The target table and split pane appear only for QSearch with the target preference on;
        // otherwise the results panel fills the centre directly.
        if (isQSearchEngine && prefService.getLogicalValue("RDV_show_targets_on_results_dialog"))
        {
            createTargetTableControls(columnsPrefKey, widthsPrefKey, tableWidth);
        }
        else{
            add(resultsTablePanel, BorderLayout.CENTER );
        }
        
        add(createSearchButtonPanel(), BorderLayout.SOUTH);
        
        // Example: with 10 rows, checking the box selects rows 0 to 9, and unchecking clears the
        // selection.
        cbResultsSelectAll.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (cbResultsSelectAll.isSelected())
                    resultTable.getSelectionModel().setSelectionInterval(0, resultTable.getRowCount()-1);
                else
                    resultTable.getSelectionModel().clearSelection();
            }
        });
        
        // Sets the first enabled state before any row or selection exists.
        updateButtons();
    }

    /**
     * Queues the retriever only when it reports at least one match, then always requests the next
     * group, which pages from whatever retrievers are already queued.
     */
    public void addSearchResultRetriever(PSESearchResultRetriever searchResultRetriever) throws Exception
    {
        if (searchResultRetriever.askNumberOfAllMatches() > 0)
        {
            synchronized (searchResultRetrievers) { searchResultRetrievers.add(searchResultRetriever); }
        }
        showNextLines();
    }

    /**
     * Detaches the result table and the preference listener registered in initPanel; a target
     * table relies on its own hierarchy listener.
     */
    @Override
    public void closeSignaled()
    {
        this.session.removeAIFComponentEventListener(resultTable);
        this.session.getPreferenceService().removePropertyChangeListener(propListener);
    }

    /**
     * Empties the table, the duplicate set and the retriever queue; searchContext is kept.
     */
    public void clearTable()
    {
        this.resultTable.clear();
        this.loadedLines.clear();
        synchronized (searchResultRetrievers) { this.searchResultRetrievers.clear(); }
    }

    /**
     * Removes only the selected rows; the lines stay in loadedLines, so paging will not add them
     * again.
     */
    public void clearSelectedLines()
    {
        final InterfaceAIFComponent[] selectedComponents = resultTable.getSelectedComponents();
        if ((selectedComponents != null) && (selectedComponents.length > 0))
        {
            for (final InterfaceAIFComponent comp : selectedComponents)
            {
                this.resultTable.remove(comp);
            }
            this.updateButtons();
        }
    }

    /**
     * Queues two session operations. The first fills nextLines from the retrievers and the second
     * reads that array, so the second relies on the first having completed.
     */
    private void showNextLines(final int showLineNumber) throws Exception
    {
        // Slots that no unique line reaches stay null and are skipped when the rows are added.
        final TCComponent[] nextLines = new TCComponent[showLineNumber];
        session.queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws TCException
            {
                int countGot = 0;
                // Example: asking for 5, a retriever returns 3 new lines and still has matches, so
                // countGot is 3 and the next pass asks it for 2 more.
                while (countGot < showLineNumber)
                {
                    if (searchResultRetrievers.isEmpty()) 
                        return;

                    final PSESearchResultRetriever searchResultRetriever = searchResultRetrievers.getFirst();
                    // Lines already loaded do not raise countGot, so the loop keeps asking until
                    // it reaches the count or the queue empties.
                    final TCComponentBOMLine[] newLines = searchResultRetriever.askNextBOMLines(showLineNumber - countGot);
                    // An empty batch means the head retriever is exhausted; it is dropped and the
                    // next one is tried.
                    if ((newLines == null) || (newLines.length == 0))
                    {
                        synchronized (searchResultRetrievers) { searchResultRetrievers.removeFirst(); }
                        continue;
                    }
                    for (final TCComponent line : newLines)
                    {
                        if (!loadedLines.contains(line))
                        {
                            loadedLines.add(line);
                            nextLines[countGot++] = line;
                        }
                    }
                    // A retriever with nothing left is dropped after its lines are taken, so the
                    // next pass starts on the following retriever.
                    if (searchResultRetriever.askNumberOfRemainingMatches() == 0)
                    {
                        synchronized (searchResultRetrievers) { searchResultRetrievers.removeFirst(); }
                    }
                }
            }
        });
        session.queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws TCException
            {
                // Compacts the array and drops the empty slots left when fewer lines were found.
                final List<TCComponent> componentList = new ArrayList<TCComponent>();
                for (final TCComponent nextLine : nextLines )
                {
                    if (nextLine != null)
                    {
                        componentList.add(nextLine);
                    }
                }

                final TCPreferenceService prefService = session.getPreferenceService();
                String[] preferenceValues = prefService.getStringValues("PSESearchColumnsShownPref");

                // Column entries may be qualified as "BOMLine.x"; the prefix is stripped so only
                // "x" is requested as a property.
                String prefix = "BOMLine.";
                for (int i = 0; i < preferenceValues.length; ++i)
                {
                    if (preferenceValues[i].startsWith(prefix))
                    {
                        preferenceValues[i] = preferenceValues[i].substring(prefix.length());
                    }
                }
                // Loads the shown-column properties for all new lines in one batch before any row
                // is rendered.
                TCComponentType.getTCPropertiesSet(componentList, preferenceValues);
                // The first non-empty page records the context the results belong to and marks the
                // panel compatible.
                if ( (searchContext == null) && (componentList.size() > 0))
                {
                    searchContext = getCurrentSearchContext();
                    isResultSessionCampatible = true;
                }
                // Rows are added and buttons refreshed on the event thread, since this operation
                // runs off it.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for (int i = 0; i < componentList.size(); i++ )
                        {
                         // load the table into the result table model gradually
                            resultTable.addRow(componentList.get(i));
                        }
                        updateButtons();
                    }
                });
            }
        });
    }

    /**
     * Fetches one group of bomLineGroupNumber lines.
     */
    private void showNextLines() throws Exception
    {
        showNextLines(this.bomLineGroupNumber);
    }

    /**
     * Asks for the total remaining across all retrievers, so one request drains them.
     */
    private void showAllLines() throws Exception
    {
        showNextLines(askRemainingLinesNumber());
    }

    /**
     * Sums the remaining counts of the queued retrievers; 0 when the queue is empty.
     */
    private int askRemainingLinesNumber()
    {
        int remaining = 0;
        synchronized (searchResultRetrievers)
        {
            for (final PSESearchResultRetriever searchResultRetriever : searchResultRetrievers)
            {
                remaining += searchResultRetriever.askNumberOfRemainingMatches();
            }
        }
        return remaining;
    }

    /**
     * Returns true when the preference has no values, returns null, or reading it fails; false
     * only when at least one value exists.
     */
    protected boolean isKeyPreferenceEmpty(final String prefName)
    {
        try
        {
            final TCPreferenceService preferenceService = session.getPreferenceService();
            final String[] preferenceValues = preferenceService.getStringValues(prefName);
            if ((preferenceValues != null) && (preferenceValues.length > 0))
            {
                return false;
            }
        }
        catch (final Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return true;
    }

    /**
     * Deletions are ignored; inserts and updates refresh the header by the mode's own rule.
     */
    @Override
    public void tableChanged(final TableModelEvent arg0)
    {
        if (arg0.getType() != TableModelEvent.DELETE)
        {
            if (isQSearchEngine)
            {
                resetQSearchHeaderTextLabel();
            } else
            {
                resetHeaderTextLabel();
            }
        }
    }

    /**
     * Builds the title from the first row's window as "top line title - revision rule"; it is
     * empty when the table has no rows or either part is missing.
     */
    public String askSearchResultAppearanaceRootTitle() throws TCException
    {
        String title = "";
        if (resultTable.getRowCount() > 0)
        {
            TCComponentBOMLine line = (TCComponentBOMLine) resultTable.getRowComponent(0);
            TCComponentBOMWindow bomWindow = line.window();
            final TCComponentBOMLine top = bomWindow.getTopBOMLine();
            final TCComponentRevisionRule revisionRule = (TCComponentRevisionRule) bomWindow.getReferenceProperty("revision_rule");
            if ((top != null) && (revisionRule != null))
            {
                title = top.getProperty("bl_formatted_title") + " - " + revisionRule.toString();
            }
        }
        return title;
    }

    /**
     * Same title as askSearchResultAppearanaceRootTitle but taken from the panel's window, so it
     * works before any row exists; empty when the window is null.
     */
    public String askQSearchResultRootTitle() throws TCException
    {
        String title = "";

        if (window != null)
        {
            final TCComponentBOMLine top = window.getTopBOMLine();
            final TCComponentRevisionRule revisionRule = (TCComponentRevisionRule) window.getReferenceProperty("revision_rule");
            if ((top != null) && (revisionRule != null))
            {
                title = top.getProperty("bl_formatted_title") + " - " + revisionRule.toString();
            }
        }
        return title;
    }

    /**
     * With no captured context the panel is incompatible; otherwise it is compatible only while
     * the captured context equals the current one.
     */
    void updateSearchPanelSessionCompatibility()
    {
        if (searchContext == null) // no results
        {
            isResultSessionCampatible = false;
        } else
        {
            isResultSessionCampatible = searchContext.equals(getCurrentSearchContext());
        }
        updateButtons();
    }

    public boolean isSearchPanelSessionCompatible()
    {
        return isResultSessionCampatible;
    }

    /**
     * Runs on the event thread. The title comes from the first row's revision rule and the message
     * gets the loaded count and the total. Example: 5 loaded with 12 remaining gives arguments 5
     * and 17.
     */
    private void resetHeaderTextLabel()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String title = "";
                    String message = "";
                    if (resultTable.getRowCount() > 0)
                    {
                        final TCComponentBOMLine line = (TCComponentBOMLine) resultTable.getRowComponent(0);
                        final TCComponentBOMWindow bomWindow = line.window();
                        TCComponentRevisionRule revRule = (TCComponentRevisionRule) bomWindow.getReferenceProperty("revision_rule");
                        title = AbstractBOMLineViewerApplication.askRevisionRuleDateUnitIntentString(revRule, Registry.getRegistry(PSESearchResultPanel.this));
                    }
                    final Object[] args = new Object[2];
                    args[0] = resultTable.getRowCount();
                    args[1] = askRemainingLinesNumber() + resultTable.getRowCount();
                    message = MessageFormat.format(registry.getString("Loaded_of_BOM_Line_found"), args);
                    resultHeaderLabel.setText(title);
                    shownLinesLabel.setText(message);

                }
                catch (final Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        });
    }

    /**
     * Shows "completed" once the stop button is disabled and "in progress" while it is enabled,
     * followed by the current row count.
     */
    private void resetQSearchHeaderTextLabel()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String title = "";
                    String message = "";
                    if (window != null)
                    {
                        TCComponentRevisionRule revRule = (TCComponentRevisionRule) window.getReferenceProperty("revision_rule");
                        title = AbstractBOMLineViewerApplication.askRevisionRuleDateUnitIntentString(revRule, Registry.getRegistry(PSESearchResultPanel.this));
                    }
                    final StringBuilder message1 = new StringBuilder();
                    if (!stopSearchButton.isEnabled())
                    {
                        message1.append(registry.getString("Search_Completed"));
                    } else
                    {
                        message1.append(registry.getString("Search_In_Progress"));
                    }
                    message1.append(" ").append(registry.getStringWithSubstitution("search_BOM_Line_Result_Count.MSG", new String[] { String.valueOf(resultTable.getRowCount()) })).append(" ");

                    message = message1.toString();
                    resultHeaderLabel.setText(title);
                    shownLinesLabel.setText(message);

                } catch (final Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        });
    }

    /**
     * Builds the row under the results table. QSearch gets the count label, an indeterminate 0 to
     * 100 progress bar and a stop button; appearance search gets show-next and show-all buttons,
     * the label and the find button.
     */
    private JPanel createResultNavigationPanel()
    {
        final JPanel resultNavigationPanel = new JPanel(new GridBagLayout());
        shownLinesLabel = new JLabel();
        if (resultTable != null) {
            findButton  = new FindWithPropertiesPopupButton(resultTable);
            findButton.setToolTipText(registry.getString("findInResults.TIP"));
            findButton.setLightWeightPopupEnabled(false);
        }
        if (isQSearchEngine)
        {
            progressBar = new JProgressBar();
            progressBar.setMinimum(0);
            progressBar.setMaximum(100);
            progressBar.setIndeterminate(true);

            stopSearchButton = new JButton();
            stopSearchButton.setIcon(registry.getImageIcon("stopSearch.ICON"));
            stopSearchButton.setToolTipText(registry.getString("stopSearch.TIP"));
            stopSearchButton.setMargin( new Insets(0,0,0,0));
            stopSearchButton.setFocusPainted(false);
            // The stop button only raises the flag and disables itself; the search code polls
            // stopSearch() and ends through finishSearchOperation.
            stopSearchButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent arg0)
                {
                    try
                    {
                        setStopSearch(true);
                        stopSearchButton.setEnabled(false);
                    } catch (final Exception error)
                    {
                        logger.error(error.getLocalizedMessage(), error);
                    }
                }
            });
            // Column 0 with a horizontal weight of 1 gives the find button the spare width in
            // QSearch mode.
            if (findButton != null)
                resultNavigationPanel.add(findButton, new GridBagConstraints(0, 0, 1, 0, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            resultNavigationPanel.add(shownLinesLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
            resultNavigationPanel.add(progressBar, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            resultNavigationPanel.add(stopSearchButton, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
         }
        else
        {
            showAllButton = new JButton();
            showNextButton = new JButton();
            showAllButton.setIcon(registry.getImageIcon("appearanceSearch.showAll.ICON"));
            showAllButton.setToolTipText(registry.getString("appearanceSearch.showAll.TIP"));
            showAllButton.setMargin( new Insets(0,0,0,0));
            showAllButton.setFocusPainted(false);
            // Failures while paging are logged at debug level only.
            showAllButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent arg0)
                {
                    try
                    {
                        showAllLines();
                    }
                    catch (final Exception error)
                    {
                        logger.debug(error.getLocalizedMessage(), error);
                    }
                }
            });

            showNextButton.setIcon(registry.getImageIcon("appearanceSearch.showNext.ICON"));
            showNextButton.setToolTipText(registry.getString("appearanceSearch.showNext.TIP"));
            showNextButton.setMargin( new Insets(0,0,0,0));
            showNextButton.setFocusPainted(false);
            showNextButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent arg0)
                {
                    try
                    {
                        showNextLines();
                    }
                    catch (final Exception error)
                    {
                        logger.debug(error.getLocalizedMessage(), error);
                    }
                }
            });

            // Show-next sits in column 0 and show-all in column 1, although show-all is added
            // first.
            resultNavigationPanel.add(showAllButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            resultNavigationPanel.add(showNextButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            resultNavigationPanel.add(shownLinesLabel, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 7, 0, 0), 0, 0));
            if (findButton != null)
                resultNavigationPanel.add(findButton, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }
        return resultNavigationPanel;
    }

    /**
     * Requires initializeTheButtons to have run, because the buttons are added as they are.
     */
    protected JPanel createSearchButtonPanel()
    {
        final JPanel searchButtonPanel = new JPanel(new FlowLayout());
        searchButtonPanel.add(displayButton);
        searchButtonPanel.add(displayInNewWindowButton);
        searchButtonPanel.add(copyButton);
        return searchButtonPanel;
    }

    /**
     * Each action gathers the selected components of the result table and then of the target
     * table, if there is one, so a selection in both is acted on together.
     */
    protected void initializeTheButtons()
    {
        displayButton = new JButton();
        displayInNewWindowButton = new JButton();
        copyButton = new JButton();
        displayButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent arg0)
            {
                List<InterfaceAIFComponent> selectedComps = new ArrayList<InterfaceAIFComponent>();
                for (int i=0; i<resultTable.getSelectedComponents().length; i++)
                    selectedComps.add(resultTable.getSelectedComponents()[i]);
                if (targetTable != null)
                {
                    for (int i=0; i<targetTable.getSelectedRowCount(); i++)
                         selectedComps.add(targetTable.getSelectedComponents()[i]);
                }
                displayLines(selectedComps.toArray(new InterfaceAIFComponent[selectedComps.size()]));
            }
        });
        // Disables display and copy before anything else. Over 100 selected lines asks for
        // confirmation, and only an explicit No re-enables the buttons and stops. Example: 101
        // lines prompts, 100 does not.
        displayInNewWindowButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent arg0)
            {
                enableButtons(false);
                List<InterfaceAIFComponent> selectedComps = new ArrayList<InterfaceAIFComponent>();
                for (int i=0; i<resultTable.getSelectedComponents().length; i++)
                    selectedComps.add(resultTable.getSelectedComponents()[i]);
                if (targetTable != null)
                {
                    for (int i=0; i<targetTable.getSelectedRowCount(); i++)
                         selectedComps.add(targetTable.getSelectedComponents()[i]);
                }
                
                if (selectedComps.size() > 100)
                {                        
                    String msg = registry.getString("openInNewWindowMessage");
                    int result = JOptionPane.showConfirmDialog((Component) null, msg, registry.getString("confirmation"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                    if (result == JOptionPane.NO_OPTION)
                    {
                        enableButtons(true);
                        return;
                    }
                }
                displayLinesInNewWindow(selectedComps.toArray( new InterfaceAIFComponent[selectedComps.size()]));
            }
        });
        // The copy command is created from the actions registry and run without blocking the
        // dialog.
        copyButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent arg0)
            {
                List<InterfaceAIFComponent> selectedComps = new ArrayList<InterfaceAIFComponent>();
                for (int i=0; i<resultTable.getSelectedComponents().length; i++)
                    selectedComps.add(resultTable.getSelectedComponents()[i]);
                if (targetTable != null)
                {
                    for (int i=0; i<targetTable.getSelectedRowCount(); i++)
                         selectedComps.add(targetTable.getSelectedComponents()[i]);
                }
                ((AbstractAIFCommand)comdReg.newInstanceFor("copyCommand", new Object[] { selectedComps.toArray( new InterfaceAIFComponent[selectedComps.size()]) })).executeModeless();
            }
        });
        displayButton.setText(registry.getString("Display"));
        displayInNewWindowButton.setText(registry.getString("Display_in_New"));
        copyButton.setText(registry.getString("Copy"));
    }

    /**
     * Records whether a viewer exists and stores the lines, registers the one-shot open listener,
     * then opens the current tree table's root in a new application window; the listener displays
     * the stored lines once it opens.
     */
    private void displayLinesInNewWindow(InterfaceAIFComponent[] resultLines)
    {

        showViewer = ((BOMLineViewer) (TcappsPlugin.getPSEUIService().getAbstractViewer()) != null);
        resultLinesStored = resultLines;

        if (TcappsPlugin.getPSEService() != null)
        {
            TcappsPlugin.getPSEService().addApplicationOpenListener(openComponentListener);
            TcappsPlugin.getPSEService().open(TcappsPlugin.getPSEUIService().getViewableTreeTable().getRoot());
        }
    }
    /**
     * Brings result lines into the displayed tree. It refreshes parent properties, collects the
     * lines to load and any packed ancestors or pack masters, sends those to packOrUnpack, shows
     * the nodes and scrolls packed-expandable ones into view. Every node shown is added to
     * bomLineNodes.
     */
    protected void showBOMLines(BOMTreeTable resultPage,InterfaceAIFComponent[] bomLines, Set<BOMLineNode> bomLineNodes)
            throws Exception
        {
            // An empty array returns at once; the code below reads bomLines[0].
            if (bomLines.length == 0)
            {
                return;
            }
            try
            {
                final InterfaceAIFComponent[] bomLineArr = bomLines;
                final ArrayList<TCComponentBOMLine> linesToLoad = new ArrayList<TCComponentBOMLine>();
                final List<TCComponent> tcComponentsToProcess = new ArrayList<TCComponent>(bomLineArr.length);
                final ArrayList<TCComponentBOMLine> linesToPack = new ArrayList<TCComponentBOMLine>();
                for (InterfaceAIFComponent component : bomLineArr)
                {
                    tcComponentsToProcess.add((TCComponent) component);
                }
                // Same "BOMLine." prefix stripping as in paging, here for the portal column
                // preference.
                String[] preferenceValues = RDVUtilities.getInstance().getPreferenceStringArray("PortalPSEColumnsShownPref");
                String prefix = "BOMLine.";
                for (int i = 0; i < preferenceValues.length; ++i)
                {
                    if (preferenceValues[i].startsWith(prefix))
                    {
                        preferenceValues[i] = preferenceValues[i].substring(prefix.length());
                    }
                }
                RDVUtilities.getInstance().getParentAndRefreshTheirProperties(tcComponentsToProcess, preferenceValues);
                // When the lines already belong to the displayed window they are loaded as they
                // are. Each ancestor chain is walked upward, adding a pack master, or a packed
                // line itself, once.
                if (( (TCComponentBOMLine) bomLines[0]).window() == resultPage.getBOMWindow())
                {
                    for (TCComponent component : tcComponentsToProcess)
                    {
                        final TCComponentBOMLine aBomLine = (TCComponentBOMLine) component;
                        linesToLoad.add(aBomLine);
                        TCComponentBOMLine line = aBomLine;
                        // Each step moves to the parent whichever branch is taken, so the walk
                        // ends at the top line.
                        while (line != null)
                        {
                            final TCComponentBOMLine pack = line.getPackMaster();
                            if ((pack != null) && (!linesToPack.contains(pack)))
                            {
                                linesToPack.add(pack);
                                line = line.parent();
                            } else if (line.isPacked() && (!linesToPack.contains(line)))
                            {
                                linesToPack.add(line);
                                line = line.parent();
                            } else
                            {
                                line = line.parent();
                            }

                        }
                    }
                } else
                {
                    // map the result lines onto the lines of the displayed window
                    TCComponentBOMLine[] bomLinesArr = new TCComponentBOMLine[bomLines.length];
                    for (int i = 0; i < bomLines.length; i++)
                        bomLinesArr[i] = (TCComponentBOMLine) bomLines[i];
                    // Invariant keys let the result lines be found again as lines of the displayed
                    // window under its revision rule.
                    String[] invKeys = RDVUtilities.getInstance().getInvariantKeys(bomLinesArr, false);

                    Vector<TCComponentBOMLine> foundLines = new Vector<TCComponentBOMLine>();
                    Vector<TCComponentBOMLine> foundAssms = new Vector<TCComponentBOMLine>();
                    Vector<TCComponentBOMLine> clsLines = new Vector<TCComponentBOMLine>();

                    RDVUtilities.getInstance().mapSearchResultsToBOMLines(invKeys, "Mapping Occ threads to Bomlines", resultPage.getBOMWindow(), resultPage.getBOMWindow().getRevisionRule(), foundLines, foundAssms, clsLines);
                    Collections.addAll(linesToLoad, foundLines.toArray(new TCComponentBOMLine[foundLines.size()]));

                    TCComponentBOMLine line = null;
                    // Gathers the found lines and all their ancestors, so bl_pack_master is
                    // fetched for all of them in one SOA call before the walk below reads it.
                    HashSet<TCComponent> tcComps = new HashSet<TCComponent>();
                    tcComps.addAll(linesToLoad);

                    for (TCComponentBOMLine lineItem : linesToLoad)
                    {

                        line = lineItem;
                        while (line != null)
                        {
                            line = line.parent();
                            if (line != null && !tcComps.contains(line))
                            {
                                tcComps.add(line);
                            }
                        }
                    }
                    
                    final String[] queryAttr = new String[] { "bl_pack_master" };
                    TCComponentType.getTCPropertiesViaSOA(session, tcComps,
                            queryAttr, false);
                    Iterator<TCComponentBOMLine> iter = linesToLoad.iterator();
                    // Same ancestor walk as the same-window case, now over the mapped lines.
                    while (iter.hasNext())
                    {
                        line = iter.next();
                        while (line != null)
                        {
                            // walk up through the immediate parents
                            final TCComponentBOMLine pack = line.getPackMaster();
                            if ((pack != null) && (!linesToPack.contains(pack)))
                            {
                                linesToPack.add(pack);
                                line = line.parent();
                            } else if (line.isPacked() && (!linesToPack.contains(line)))
                            {
                                linesToPack.add(line);
                                line = line.parent();

                            } else
                            {
                                line = line.parent();
                            }

                        }
                    }
                }
                
                final TCComponentBOMLine[] toLoad = new TCComponentBOMLine[linesToLoad.size()];
                linesToLoad.toArray(toLoad);
                // With a viewer attached, nodes of packed lines or lines with a pack master get
                // packed selection turned off.
                if (resultPage.getViewer() != null)
                {
                    for (TCComponentBOMLine compLine : toLoad)
                    {
                        BOMLineNode nodeItem = resultPage.getNode(compLine);
                        if (nodeItem != null)
                        {
                            if ((compLine.isPacked() || (compLine.getPackMaster() != null)))
                            {
                                nodeItem.setPackedSelection(false);
                            }
                        }
                    }
                }
                final TCComponentBOMLine[] toPack = linesToPack.toArray(new TCComponentBOMLine[linesToPack.size()]);
                // Calls packOrUnpack with mode 1 for the collected lines only when there are any;
                // partial errors are reported against this panel. The first line's window then
                // fires a change event.
                if (!linesToPack.isEmpty())
                {
                    StructureService structureService = StructureService.getService(session);
                    SoaUtil.handlePartialErrors(structureService.packOrUnpack(toPack, 1),(Component)this);
                    toPack[0].window().fireChangeEvent();
                }
                // The nodes returned here are the ones recorded and made visible below.
                final List<TreeTableNode> resultNodes = resultPage.showNodesForLines(toLoad, new ArrayList<TCComponent>(), true, false);

                // Climbs from each result node and stops at the first ancestor already recorded,
                // so a shared ancestor is visited once.
                Set<AbstractViewableNode> alreadyProcessedAncestors = new HashSet<AbstractViewableNode>();
                for (final TreeTableNode resultNode : resultNodes)
                {
                    bomLineNodes.add((BOMLineNode) resultNode);
                    if (resultNode instanceof AbstractViewableNode)
                    {
                        AbstractViewableNode ancestor = (AbstractViewableNode) resultNode;
                        while ((ancestor != null) && alreadyProcessedAncestors.add(ancestor))
                        {
                            final TreeTableNode parent = (TreeTableNode) ancestor.getParent();
                            ancestor = (parent instanceof AbstractViewableNode) ? (AbstractViewableNode) parent : null;
                        }
                    }
                }
                // BOM line nodes are scrolled into view only when packed selection is enabled;
                // nodes of any other type always are.
                for (TreeTableNode node : resultNodes)
                {
                    if (node != null)
                    {
                        if (node instanceof BOMLineNode)
                        {
                            // Only ensure visible when actually partially expanded, i.e. packed & expandable
                            if (((BOMLineNode)node).isPackedSelectionEnabled())
                            {
                                resultPage.ensureNodeIsVisible(node);
                            }
                        }
                        else
                        {
                            resultPage.ensureNodeIsVisible(node);
                        }
                    }
                }
            }
            catch (final Exception e)
            {
                MessageBox.post(e);
            } finally {
                // Focus returns to the tree whether or not an error was posted.
                resultPage.requestFocus();
            }
        }

    /**
     * QSearch display path. Lines from another window are mapped into the displayed window through
     * invariant keys, with the stable occurrence id cached first for the key lookup. The final
     * lines then get the same property cached and are loaded in one call.
     */
    protected void displayResultBOMLines(final BOMTreeTable resultPage, InterfaceAIFComponent[] components) throws Exception
    {
        if (components == null || components.length == 0)
        {
            return;
        }

        TCComponentBOMLine[] resultLines = new TCComponentBOMLine[components.length];
        System.arraycopy(components, 0, resultLines, 0, components.length);

        try
        {
            TCComponentBOMWindow bomWindow = resultLines[0].window();
            if (bomWindow != resultPage.getBOMWindow())
            {
                String[] props = new String[] { "bl_clone_stable_occurrence_id" };
                RDVUtilities.getInstance().cacheProperitesForResultBOMLines(resultLines, props);
                String[] invKeys = RDVUtilities.getInstance().getInvariantKeys(resultLines, false);

                Vector<TCComponentBOMLine> foundLines = new Vector<TCComponentBOMLine>();
                Vector<TCComponentBOMLine> foundAssms = new Vector<TCComponentBOMLine>();
                Vector<TCComponentBOMLine> clsLines = new Vector<TCComponentBOMLine>();
                RDVUtilities.getInstance().mapSearchResultsToBOMLines(invKeys, "Mapping Occ threads to Bomlines", resultPage.getBOMWindow(), resultPage.getBOMWindow().getRevisionRule(), foundLines, foundAssms, clsLines);
                TCComponent[] results = foundLines.toArray(new TCComponentBOMLine[foundLines.size()]);
                resultLines = new TCComponentBOMLine[results.length];
                System.arraycopy(results, 0, resultLines, 0, results.length);
            }
            RDVUtilities.getInstance().cacheProperitesForResultBOMLines(resultLines, new String[] { "bl_clone_stable_occurrence_id" });
            resultPage.loadAllResults(resultLines);
        }
        catch (Exception e)
        {
            MessageBox.post(e);
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Displays in the application's own tree table and flags it as showing search results.
     */
    protected void displayLines(InterfaceAIFComponent[] comlines1)
    {
        final BOMTreeTable resultPage = this.bomLineViewerAppService.getViewableTreeTable();
        displayLinesInTable(resultPage, comlines1);
        resultPage.setDisplaySearchResultBOMLines(true);
    }

    /**
     * Disables display and copy and shows the wait cursor. The work runs as a later-queued session
     * operation whose end listener re-enables the buttons and restores the cursor.
     */
    protected void displayLinesInTable(final BOMTreeTable resultPageArg, final InterfaceAIFComponent[] resultLinesArg)
    {
        enableButtons(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final BOMTreeTable resultPage = resultPageArg;
        final InterfaceAIFComponent[] resultLines = resultLinesArg;
        final ViewerSelectionModel vm = resultPage.getViewerSelectionModel();
        final BOMLineViewer viewer = (BOMLineViewer) resultPage.getViewer();
        final HashSet<BOMLineNode> loadedNodes = new HashSet<BOMLineNode>();
        AbstractAIFOperation operation = new AbstractAIFOperation(registry.getString("Visualizing_PSE_Search_Results_msg"))
        {
            @Override
            public void executeOperation()
            {
                try
                {
                    vm.clearSelection();
                    // The selection group is always ended in the finally block, even when display
                    // fails.
                    vm.startGroup();
                    if (isQSearchEngine)
                    {
                        displayResultBOMLines(resultPage, resultLines);
                    }
                    else
                    {
                        // In appearance mode the first line's window picks the path: lines of the
                        // displayed window are expanded in place and selected, others go through
                        // showBOMLines, which fills loadedNodes without adding them to the
                        // selection.
                        TCComponentBOMLine firstLine = (TCComponentBOMLine) resultLines[0];
                        final TCComponentBOMWindow window1 = firstLine.window();
                        if (window1 == resultPage.getBOMWindow())
                        {
                            viewBOMLine(resultPage, resultLines,loadedNodes);
                            for(BOMLineNode bomLineNode : loadedNodes)
                            {
                            vm.add(bomLineNode);
                            }
                        }
                        else
                        {
                            showBOMLines(resultPage, resultLines,loadedNodes);
                            
                        }
                    }
                } catch (Exception exception)
                {
                    MessageBox.post(getCurrentDesktop(), exception);
                    logger.error(exception.getLocalizedMessage(), exception);
                } finally
                {
                    // Collected nodes reach the viewer only in appearance mode and only when the
                    // viewer is showing.
                    if (!isQSearchEngine)
                    {
                        if ((viewer != null) && (viewer.isShowing()))
                        {
                            viewer.loadViewableNodesToViewer(loadedNodes, true, false,false);
                        }
                    }
                    vm.endGroup();
                }
            }
        };
        operation.addOperationListener(new InterfaceAIFOperationListener()
        {
            @Override
            public void startOperation(String s)
            {
            }

            @Override
            public void endOperation()
            {
                enableButtons(true);
                setCursor(Cursor.getDefaultCursor());
            }
        });
        session.queueOperationLater(operation);
   
    }

    /**
     * Clears the tree selection, makes sure each line has a partially expanded node and collects
     * those nodes, then adds every line to the selection. A TCException ends the expansion loop
     * early, but all lines are still selected.
     */
    private void viewBOMLine(final BOMTreeTable resultPage, InterfaceAIFComponent[] resultLines, Set<BOMLineNode> loadedNodes) throws Exception
    {
        try
        {
            resultPage.setSelectionPaths(new TreePath[0]);
            for (int i = 0; i < resultLines.length; i++)
            {
                BOMLineNode node = resultPage.ensureNodeExistsPartiallyExpanded((TCComponentBOMLine) resultLines[i]);
                if (node != null)
                {
                    loadedNodes.add(node);
                }
            }
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        final TCComponentBOMLine[] newBOMLines = new TCComponentBOMLine[resultLines.length];
        for (int i = 0; i < resultLines.length; i++)
        {
            newBOMLines[i] = (TCComponentBOMLine) resultLines[i];
        }
        resultPage.addSelectedBOMLines(newBOMLines);
    }

    /**
     * Touches only display and copy; display-in-new-window and find keep their own states.
     */
    private void enableButtons(boolean enable)
    {
        displayButton.setEnabled(enable);
        copyButton.setEnabled(enable);
    }

    /**
     * Runs on the event thread. With a target table, a selection in either table forces enabled.
     * Display and display-in-new-window also need compatibility, copy does not, find needs rows
     * and compatibility, and the paging buttons need remaining lines.
     */
    protected void updateButtons(final boolean enabled)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
            	boolean usetEnable = enabled;
            	if (targetTable != null  && (targetTable.getSelectedRowCount() > 0 || resultTable.getSelectedRowCount() > 0))
            	{
            		usetEnable = true;
            	}
                displayButton.setEnabled(usetEnable && isResultSessionCampatible);
                copyButton.setEnabled(usetEnable);
                boolean hasLine = resultTable.getRowCount() > 0;
                findButton.setEnabled(hasLine && isResultSessionCampatible);
                displayInNewWindowButton.setEnabled(usetEnable && isResultSessionCampatible);
                if (!isQSearchEngine)
                {
                    boolean remainingLines = askRemainingLinesNumber() > 0;
                    showAllButton.setEnabled(remainingLines && isResultSessionCampatible);
                    showNextButton.setEnabled(remainingLines && isResultSessionCampatible);
                }
            }
        });
    }

    /**
     * Counts a selection in the target table as well as the result table when deciding the enabled
     * state.
     */
    private void updateButtons()
    {
        boolean selected;
        if (targetTable != null)
            selected = resultTable.getSelectedRowCount() != 0 || targetTable.getSelectedRowCount() != 0;
        else
            selected = resultTable.getSelectedRowCount() != 0;
        
        updateButtons(selected);
    }

    public boolean isSelectionEmpty()
    {
        return resultTable.isSelectionEmpty();
    }

    public boolean isResultTableEmpty()
    {
        if (resultTable.getRowCount() == 0)
            return true;

        return false;
    }

    /**
     * Without a viewable tree table, and on a TCException, it returns a context with no root key,
     * which equals no other context in appearance mode.
     */
    protected PSESearchContextHelper getCurrentSearchContext()
    {
        try
        {
            if (this.bomLineViewerAppService.getViewableTreeTable() == null)
                return new PSESearchContextHelper(null, -1, null);
            else
                return this.getSearchContext(this.bomLineViewerAppService.getViewableTreeTable().getBOMWindow(), bomLineViewerAppService.getCurrentConfigurable().getRevisionRule());
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return new PSESearchContextHelper(null, -1, null);
    }

    /**
     * QSearch contexts hold the window and rule. Appearance contexts hold the appearance root UID,
     * rule date and unit. On a read error all three fall back to null and -1, so the context
     * compares unequal.
     */
    protected PSESearchContextHelper getSearchContext(final TCComponentBOMWindow bomWindow, final TCComponentRevisionRule revRule)
    {
        String searchAppearanceRootKey = null;
        Date searchDate = null;
        int searchUnitNo = -1;
        try
        {
            if (isQSearchEngine)
            {
                return new PSESearchContextHelper(bomWindow, revRule);
            }
            if (bomWindow != null)
            {
                final TCComponent appearanceRoot = bomWindow.getReferenceProperty("appearance_root");
                if (appearanceRoot != null)
                {
                    searchAppearanceRootKey = appearanceRoot.getUid();
                }
            }
            if (revRule != null)
            {
                searchDate = revRule.getDateProperty("rule_date");
                searchUnitNo = revRule.getIntProperty("rule_unit");
            }
        } catch (final TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            searchDate = null;
            searchUnitNo = -1;
            searchAppearanceRootKey = null;
        }
        return new PSESearchContextHelper(searchDate, searchUnitNo, searchAppearanceRootKey);
    }

    /**
     * Returns null when the session service lookup fails; the error is only logged.
     */
    protected static TCSession getTCSession()
    {
        TCSession session = null;
        try
        {
            session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch (final Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return session;
    }

    /**
     * Closes the find popup only when it has been created.
     */
    public void postDownFindButton()
    {
        if (findButton != null && findButton.getPopupWindow() != null)
            findButton.postDown();
    }
    /**
     * Fills the target table once, while it is still empty, and then delegates with public_only
     * true so the targets are not added again.
     */
    protected void updateQSearchResultsToTable(Object[] resultLines, int leastNumberOfResLoaded, TCComponentBOMLine[] targetLines)
    {
        if (targetTable != null && targetTable.getRowCount() == 0)
            showAlltargetbomlines(targetLines);
        this.updateQSearchResultsToTable(resultLines, leastNumberOfResLoaded, targetLines, true);
    }
    
    /**
     * Shows the progress bar and sets its value. The stop button stays enabled while the value is
     * below the maximum of 100. Example: 40 keeps it enabled, 100 disables it.
     */
    protected void updateQSearchResultsToTable(Object[] resultLines, int leastNumberOfResLoaded, TCComponentBOMLine[] targetLines, boolean public_only)
    {
        if (!progressBar.isVisible())
        {
            progressBar.setVisible(true);
        }
        progressBar.setValue(leastNumberOfResLoaded);
        showAllQSearchLines(resultLines);
        // Targets are added on every batch only when public_only is false.
        if (targetTable != null && !public_only)
        {
            showAlltargetbomlines(targetLines);
        }
        if (progressBar.getMaximum() > progressBar.getValue())
        {
            stopSearchButton.setEnabled(true);
            stopSearchButton.setVisible(true);
        }
        else
        {
            stopSearchButton.setEnabled(false);
        }
        if (searchContext == null)
        {
            // remember the context the first results were found in
            if (resultLines.length > 0 || ((targetLines != null) && (targetLines.length > 0)) )
            {
                searchContext = getCurrentSearchContext();
                isResultSessionCampatible = true;
            }
        }
        updateButtons();
    }

    /**
     * Null target lines hide the target group and its toggle button instead of adding rows.
     */
    private void showAlltargetbomlines(Object[] targetLines)
    {
        if (targetLines != null)
            targetTable.dataModel.addRows(targetLines);        
         else{
             targetTableGroupPane.setVisible(false);
             btnShowTarget.setVisible(false);
         }
    }
    
    /**
     * An empty batch adds nothing.
     */
    private void showAllQSearchLines(Object[] resultLines)
    {
        if (resultLines.length > 0)
            resultTable.dataModel.addRows(resultLines);
    }

    /**
     * Guarded by the panel's monitor, so the stop button on the event thread and the searching
     * thread agree on the flag.
     */
    private void setStopSearch(boolean stopSearch)
    {
        synchronized (this)
        {
            this.stopSearch = stopSearch;
        }
    }

    public boolean stopSearch()
    {
        synchronized (this)
        {
            return stopSearch;
        }
    }

    /**
     * Resets the QSearch controls for the next run; since the stop button is now disabled, the
     * refreshed header reads as completed.
     */
    protected void finishSearchOperation()
    {
        progressBar.setVisible(false);
        stopSearchButton.setEnabled(false);
        stopSearchButton.setVisible(false);
        setStopSearch(false);
        resetQSearchHeaderTextLabel();
    }

    /**
     * Builds the collapsible target section and places it under the results in a vertical split
     * pane, which replaces the plain results panel in the centre.
     */
    private void createTargetTableControls(String columnsPrefKey, String widthsPrefKey, int tableWidth) {
        // Add button to show/Hide the Target Paths Table
        btnShowTarget = new JButton(registry.getString("ShowTargetsButton.TEXT"));
        btnShowTarget.setIcon(registry.getImageIcon("down.ICON"));
        final JPanel targetTablePane = new JPanel(new BorderLayout());
        targetTablePane.setVisible(false);

        btnShowTarget.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                // The button's current text tells the state: the "show" label means the section is
                // collapsed.
                if(btnShowTarget.getText().equals(registry.getString("ShowTargetsButton.TEXT")))
                {
                    targetTablePane.setVisible(true);
                    // Example: with a 25-pixel button and 16-pixel rows, the minimum height is 25
                    // + 6*16 = 121 and a 600-pixel panel gets its divider at 600 - 100 - 64 = 436.
                    Dimension dim = new Dimension(getSize().width, btnShowTarget.getSize().height + targetTable.getRowHeight() * 6); // Set min size to show 6 rows(excluding header) 
                    targetTableGroupPane.setMinimumSize(dim);
                    splitPane.setDividerLocation(getSize().height - 4*btnShowTarget.getSize().height - 4*targetTable.getRowHeight());
                    btnShowTarget.setText(registry.getString("HideTargetsButton.TEXT"));
                    btnShowTarget.setIcon(registry.getImageIcon("up.ICON"));
                }
                else
                {
                    targetTablePane.setVisible(false);
                    Dimension dim = new Dimension(getSize().width, btnShowTarget.getSize().height );
                    targetTableGroupPane.setMinimumSize(dim);
                    // Collapsing keeps only the button's height as the minimum and moves the
                    // divider down to leave room for it.
                    splitPane.setDividerLocation(getSize().height - 4*btnShowTarget.getSize().height);
                    btnShowTarget.setText(registry.getString("ShowTargetsButton.TEXT"));
                    btnShowTarget.setIcon(registry.getImageIcon("down.ICON"));
                }
            } 
        });
  
        // The target table uses the same column and width preferences as the result table and
        // refreshes the header through the same model listener.
        targetTable = new PSESearchResultTable(session, columnsPrefKey, widthsPrefKey);
        targetTable.setPreferredScrollableViewportSize(new Dimension(tableWidth, defaultDialogHeight));
        targetTable.getModel().addTableModelListener(this);
        session.addAIFComponentEventListener(targetTable);
        targetTable.addHierarchyListener(new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(HierarchyEvent e)
            {
                if (((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) && (e.getChanged().getParent() != e.getChangedParent()))
                {
                    session.removeAIFComponentEventListener(targetTable);
                }
            }
        });
        // Any click in the target table clears its Select All box, as for the results.
        targetTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (cbTargetsSelectAll.isSelected())
                    cbTargetsSelectAll.setSelected(false);
            }
        });

        JScrollPane scrollPane = new JScrollPane(targetTable);

        JPanel buttonPanel = new JPanel();
        GridBagLayout gbl_buttonPanel = new GridBagLayout();
        gbl_buttonPanel.columnWidths = new int[] {btnShowTarget.getWidth() , 0};
        gbl_buttonPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gbl_buttonPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        buttonPanel.setLayout(gbl_buttonPanel);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 5, 0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        buttonPanel.add(btnShowTarget, gbc);
           
        // Build the panel for the target table of results below and we include a checkbox hooked up to select all the target rows in the table
        JPanel targetTableLabelPanel = new JPanel(new BorderLayout());
        targetTableLabelPanel.add(new JLabel(registry.getString("TargetTableLabel.TEXT") + ":"), BorderLayout.WEST);
        cbTargetsSelectAll = new JCheckBox(registry.getString("Select_All"));
        cbTargetsSelectAll.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (cbTargetsSelectAll.isSelected())
                    targetTable.getSelectionModel().setSelectionInterval(0, targetTable.getRowCount()-1);
                else
                    targetTable.getSelectionModel().clearSelection();
            }
        });
        targetTableLabelPanel.add(cbTargetsSelectAll, BorderLayout.EAST);
        targetTablePane.add(targetTableLabelPanel, BorderLayout.NORTH);
        targetTablePane.add(scrollPane, BorderLayout.CENTER);

        
        targetTableGroupPane = new JPanel(new BorderLayout());
        targetTableGroupPane.add(buttonPanel, BorderLayout.NORTH);
        targetTableGroupPane.add(targetTablePane, BorderLayout.CENTER);
        // Initially the section is sized to the button alone, so the targets start collapsed.
        targetTableGroupPane.setPreferredSize(new Dimension(resultsTablePanel.getSize().width, btnShowTarget.getSize().height));
        Dimension dim1 = new Dimension(getSize().width, btnShowTarget.getSize().height + targetTable.getRowHeight() * 2); // Set min size to show 2 rows(excluding header) 
        targetTableGroupPane.setMinimumSize(dim1);
        Dimension dim2 = new Dimension(getSize().width, resultTable.getRowHeight() * 6); // Result table to show atleast 6 rows(excluding header) 
        resultsTablePanel.setMinimumSize(dim2);
        
        // Add split between the two results tables
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, resultsTablePanel, targetTableGroupPane);
        splitPane.setDividerSize(5); //Slim the slider bar
        splitPane.setResizeWeight(1.0);  // Results table gets to grow/shrink when splitter move. Target table doesn't grow/shrink
        
        add(splitPane, BorderLayout.CENTER);
     }
    /**
     * A helper class to persist the current search context. It is used to check
     * whether the results can still be visualized under the current application.
     * If the context changes, the user won't be able to visualize results, unless it reruns the search or loads again the result retriever
     * into a search panel.
     *
     */
    protected class PSESearchContextHelper
    {
        /**
         * QSearch contexts fill only the window and rule; appearance contexts fill only the date,
         * unit and root key.
         */
        private final TCComponentRevisionRule revRule;
        private final TCComponentBOMWindow bomWindow;
        private final Date searchDate;
        private final int searchUnitNo;
        private final Object searchAppearanceRootKey;

        /**
         * Setup the search context. The object is receiving the explicit three parameters as they are available in PSE mode of operation.
         * @param searchDate The search revision rule date.
         * @param searchUnitNo The search revision rule unit.
         * @param searchAppearanceRootKey The search appearance root.
         */
        public PSESearchContextHelper(final Date searchDate, final int searchUnitNo, final Object searchAppearanceRootKey)
        {
            this.searchDate = searchDate;
            this.searchUnitNo = searchUnitNo;
            this.searchAppearanceRootKey = searchAppearanceRootKey;
            this.bomWindow = null;
            this.revRule = null;
        }
        /**
         * This constructor sets the unit to 0 rather than -1; the unit is not compared in QSearch
         * mode.
         */
        public PSESearchContextHelper(final TCComponentBOMWindow bomWindow , final TCComponentRevisionRule revRule )
        {
            this.searchDate = null;
            this.searchUnitNo = 0;
            this.searchAppearanceRootKey = null;
            this.bomWindow = bomWindow;
            this.revRule = revRule;
        }
        
        /**
         * In QSearch mode two contexts match when they share the same window object, or when their
         * top lines have the same item object and the same rule object; an error gives false. In
         * appearance mode both root keys must be non-null and equal, the dates both null or equal,
         * and the units equal.
         */
        @Override
        public boolean equals(final Object arg0)
        {
            if (arg0 instanceof PSESearchContextHelper)
            {
                final PSESearchContextHelper compareContext = (PSESearchContextHelper) arg0;
                if (isQSearchEngine)
                {
                    if (this.bomWindow != null && compareContext.bomWindow != null)
                    {
                        try
                        {
                            return this.bomWindow == compareContext.bomWindow ||
                                    (this.bomWindow.getTopBOMLine()!= null && 
                                           compareContext.bomWindow.getTopBOMLine()!= null &&
                                           this.bomWindow.getTopBOMLine().getItem() ==  compareContext.bomWindow.getTopBOMLine().getItem() &&
                                    this.revRule == compareContext.revRule);
                        }
                        catch (TCException e)
                        {
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }
                    return false;
                }
                else
                {
                    return 
                            (this.searchAppearanceRootKey != null) && // the search root must not be entered in search text field
                            (compareContext.searchAppearanceRootKey != null) && // the search root of the compare context must not be entered in search text field
                            (this.searchAppearanceRootKey.equals(compareContext.searchAppearanceRootKey)) &&
                            (((this.searchDate == null) && (compareContext.searchDate == null)) || (this.searchDate != null && compareContext.searchDate != null && this.searchDate.equals(compareContext.searchDate))) &&
                             (this.searchUnitNo == compareContext.searchUnitNo); 
                }
            }
            return false;
        }
    }

    @SuppressWarnings("serial")
    protected class PSESearchResultTable extends TCTable
    {
        private PSESearchResultTable(final TCSession session, String columnsPrefKey, String widthsPrefKey)
        {
            super(session, columnsPrefKey, widthsPrefKey, "BOMLine", false);
            this.assignColumnRenderer();
            getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                @Override
                public void valueChanged(final ListSelectionEvent arg0)
                {
                    PSESearchResultPanel.this.updateButtons(getSelectedRowCount() != 0);
                }
            });
            // Sets the initial state from the constructor; updateButtons defers its work to the
            // event thread.
            PSESearchResultPanel.this.updateButtons(getSelectedRowCount() != 0);
        }

        private boolean isSelectionEmpty()
        {
            return getSelectionModel().isSelectionEmpty();
        }

        /**
         * One popup is created lazily, shared by both tables, and fed the clicked contexts each
         * time; empty contexts show nothing.
         */
        protected void postPopupMenu(Component comp, Point pt, final AIFComponentContext[] compList)
        {
            if ((compList != null) && (compList.length > 0))
            {
                if (resultTablePopup == null)
                    resultTablePopup = new PSESearchResultTablePopup();
                resultTablePopup.setComponents(compList);
                resultTablePopup.show(comp, pt.x, pt.y);
            }
        }
        
        /**
         * After the base handling, if the events emptied a table that had rows, the panel removes
         * itself from its parent. Example: 3 rows falling to 0 removes it, 0 staying 0 does not.
         */
        @Override
        public void processComponentEvents_int(AIFComponentEvent[] events)
        {
            int rowCountBeforeUpdate = getRowCount();
            super.processComponentEvents_int(events);
            if (getRowCount() != rowCountBeforeUpdate && getRowCount() == 0)
            {
                if (PSESearchResultPanel.this.getParent() != null)
                    PSESearchResultPanel.this.getParent().remove(PSESearchResultPanel.this);
            }
            // the panel may already have been removed from its parent
            for (int i = events.length - 1; i >= 0; i--)
            {
                // A window-closed event for this panel's window also removes the panel and closes
                // the find popup.
                if ((Object) events[i] instanceof BOMEvent.BOMWindowClosedEvent)
                {
                    TCComponentBOMWindow closedWindow = (TCComponentBOMWindow)events[i].getComponent();
                    if (PSESearchResultPanel.this.window != null && PSESearchResultPanel.this.window == closedWindow)
                    {
                       if(PSESearchResultPanel.this.getParent() != null)
                       { 
                        PSESearchResultPanel.this.getParent().remove(PSESearchResultPanel.this);
                        postDownFindButton();
	                   }
                    }
                }
            }
            
        }
        /**
         * Sets the untyped defaults to the portal column preferences, then loads through the
         * four-argument form with null.
         */
        @Override
        public void loadColumnPreferenceValue(final TCSession aSession,
                final String columnsShownPref, final String columnWidthsShownPref)
        {       
            unTyped[0]=  "PortalPSEColumnsShownPref";
            unTyped[1]= "PortalPSEShownColumnWidthsPref";
            tablePrefs.setNoTypeDefault(unTyped);
            loadColumnPreferenceValue(aSession, columnsShownPref,
                    columnWidthsShownPref, null);
        }
        /**
         * A null or empty array clears the selection. Without a session, the selection is applied on
         * a new thread.
         */
        public void setSearchedComponents(final Object[] components)
        {
            if (components != null && components.length > 0)
            {
                if (PSESearchResultPanel.this.session == null)
                {
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setPSESearchedComponentsInternal(components);
                        }
                    }).start();
                } else
                    setPSESearchedComponentsInternal(components);
            } else
            {
                clearSelection();
            }
        }

        private void setPSESearchedComponentsInternal(final Object[] components)
        {
            final int length = components.length;
            // Only the first element's type is checked; when it is a table line, every element is
            // cast to one.
            if (components[0] instanceof AIFTableLine)
            {
                final AIFTableLine[] selection = new AIFTableLine[length];
                for (int i = 0; i < length; i++)
                {
                    selection[i] = (AIFTableLine) components[i];
                }
                setSelected(selection);
            } else if (components[0] instanceof InterfaceAIFComponent)
            {

            }

        }
    }

    @SuppressWarnings("serial")
    private class PSESearchResultTablePopup extends AbstractTCComponentPopupMenu
    {
        private final ImageIcon bomlineIcon = Registry.getRegistry(this).getImageIcon("browseTab.ICON");
        private final JMenuItem displayMenuItem = addMenuItem(this, "displayAction");

        private final JMenuItem copyMenuItem;

        private final JMenuItem propertiesMenuItem;

        private PSESearchResultTablePopup()
        {
            displayMenuItem.setIcon(bomlineIcon);
            displayMenuItem.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent arg0)
                {
                    displayLines(componentContextsToComponents(getComponentContexts()));
                }
            });
            copyMenuItem = addMenuItem(this, "copyAction");
            copyMenuItem.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent arg0)
                {
                    ((AbstractAIFCommand)comdReg.newInstanceFor("copyCommand", new Object[] { getComponentContexts() })).executeModeless();
                }
            });

            propertiesMenuItem = addMenuItem(this, "propertiesAction");
            propertiesMenuItem.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(final ActionEvent arg0)
                {
                    ((AbstractAIFCommand) comdReg.newInstanceFor("propertiesCommand", new Object[] { componentContextsToComponents(getComponentContexts()),
                            getAIFDesktop() })).executeModeless();
                }
            });
        }

        /**
         * Unwraps each context to its component; it returns null for a null or empty array.
         */
        private TCComponent[] componentContextsToComponents(final AIFComponentContext[] comps)
        {
            if ((comps != null) && (comps.length > 0))
            {
                final TCComponent[] components = new TCComponent[comps.length];
                for (int i = 0; i < comps.length; i++)
                {
                    components[i] = (TCComponent) comps[i].getComponent();
                }
                return components;

            }
            return null;
        }
    }


    /**
     * Handles the first open after displayLinesInNewWindow. It unregisters itself so it runs once,
     * shows the viewer tab if a viewer existed, and then displays the stored lines later on the
     * event thread.
     */
    private class IC_ApplicationOpenComponentListener implements ApplicationOpenComponentListener
    {
        @Override
        public void openedComponent(ApplicationOpenComponentEvent ev)
        {
            TcappsPlugin.getPSEService().removeApplicationOpenListener(openComponentListener);
            if (showViewer)
            {
                TcappsPlugin.getPSEUIService().toggleDataPanelShown();
                TcappsPlugin.getPSEUIService().getCurrentBOMPanel().setSelectedTabPanelIndex(BOMPanel.VIEWERPANEL_INDEX);
            }
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    displayLines(resultLinesStored);
                }
            });
        }
    }

}
