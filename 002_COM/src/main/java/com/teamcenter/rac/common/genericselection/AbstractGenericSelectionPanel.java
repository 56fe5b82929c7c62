/*
 * Shows query results in a paged table, five rows at a time, with buttons to page forward, page
 * back, append the next five, load everything and copy the selected rows. Subclasses supply the
 * query panel and run the query, and initializePanel must run once before anything else touches
 * the table or the buttons. After that the order is beforeExecuteQuery, then the query handing its
 * results to setFoundComponents, then afterExecuteQuery, which fills the first page. Paging work
 * runs as operations queued on the operation service. Each operation disables the controls while
 * it works and re-enables them afterwards from the shared counts. Double-clicking a row notifies
 * the registered SelectComponentListeners.
 */
package com.teamcenter.rac.common.genericselection;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public abstract class AbstractGenericSelectionPanel extends JPanel
{

	private static final Logger logger = Logger.getLogger(AbstractGenericSelectionPanel.class);
	private JPanel m_queryPanel;
	protected TCTable tcTable;
	private JLabel m_messageText;
	private JButton m_loadAllButton;
	private JButton m_loadNextButton;
	private JButton m_loadPreviousButton;
	private JButton m_loadAppendButton;
	private JButton m_copyButton;
	/**
	 * End index (exclusive) into m_foundComponents of the last row shown; together with the
	 * table's row count it gives the first shown index, e.g. 10 loaded with 5 rows means results
	 * 5-9 are visible.
	 */
	private int m_numLoadedComponents;
	/**
	 * Query results; null means nothing was found, because setFoundComponents turns an empty list
	 * into null.
	 */
	private List<TCComponent> m_foundComponents;
	protected Registry registry = Registry.getRegistry(com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel.class);
	protected final TCSession session;
	/**
	 * Listeners told about double-clicked rows; addSelectComponentListener refuses duplicates.
	 */
	private List<SelectComponentListener> m_lsnrs = new ArrayList();

	
	
	public abstract JPanel buildQueryPanel();

    public abstract void executeQuery();

    /**
     * Called with false by setPopupWindowBusy and true by setPopupWindowIdle, so the query
     * controls follow the paging state.
     */
    public abstract void setQueryPanelEnabled(boolean panelEnabled);
	
	public AbstractGenericSelectionPanel(TCSession tcsession) {
        super(new VerticalLayout(2, 2, 2, 2, 2));
        session = tcsession;
        m_foundComponents = null;
        m_numLoadedComponents = 0;
    }

    /**
     * Lets the query panel be given up front; with either constructor m_queryPanel must be set
     * before initializePanel adds it to the layout.
     */
    public AbstractGenericSelectionPanel(TCSession tcsession, JPanel jpanel) {
        super(new VerticalLayout(2, 2, 2, 2, 2));
        session = tcsession;
        m_foundComponents = null;
        m_numLoadedComponents = 0;
        m_queryPanel = jpanel;
    }
	
    public JPanel getQueryPanel() {
        return m_queryPanel;
    }
    
    public void setQueryPanel(JPanel jpanel) {
        m_queryPanel = jpanel;
    }
    
    protected void setFoundComponents(List<TCComponent> list) {
        // Turning an empty list into null leaves a single null test for "no results" in the paging
        // code and in setPopupWindowIdle.
        m_foundComponents = list == null || list.isEmpty() ? null : list;
    }
   
    protected void clearFoundComponents() {
        m_foundComponents = null;
    }
	
    /**
     * Adds at most the first five results and sets m_numLoadedComponents to that count; rows are
     * appended, so the table must be cleared first, as beforeExecuteQuery does. With no results it
     * posts a not-found message box and restores the default status text.
     */
    public void loadFirstSet() {
        if(m_foundComponents == null || m_foundComponents.isEmpty()) {
            m_numLoadedComponents = 0;
            MessageBox.post(Utilities.getCurrentWindow(), registry.getString("genericSelection.objectsNotFound"), registry.getString("genericSelection.objectsNotFound.TITLE"), 2);
            setMessageText(registry.getString("genericSelectionDefaultMessage"));
        } else {
            m_numLoadedComponents = Math.min(m_foundComponents.size(), 5);
            for(int i = 0; i < m_foundComponents.size() && i < 5; i++) {
                try {
                    tcTable.addRow(m_foundComponents.get(i));
                    tcTable.assignColumnRenderer();
                }
                catch(Exception rowexception) { }
                // The status is refreshed after each row while lastShown stays at the final count:
                // with 12 results the first pass gives start 5-1+1=5 ("5-5"), the fifth gives
                // 5-5+1=1 ("1-5").
                setMessageText(m_numLoadedComponents, true);
            }
        }
        // Runs in both branches so the table shows the refilled rows or the empty state.
        tcTable.validate();
        tcTable.repaint();
    }
    
    public void clearResultTable() {
        tcTable.clear();
    }
    
    public void setMessageText(String text) {
        m_messageText.setText(text);
        m_messageText.validate();
        m_messageText.repaint();
    }

    public InterfaceAIFComponent[] getSelectedComponents() {
        return tcTable.getSelectedComponents();
    }
    
    /**
	 * This is where operations that should be performed before the query is run occur.
	 * 
	 */
    public void beforeExecuteQuery() {
        clearResultTable();
        setPopupWindowBusy();
        setMessageText(registry.getString("genericSelectionQueryOp"));
    }
	
    /**
	 * This is where actions that should be performed once the query has been complete go.
	 * 
	 */
    public void afterExecuteQuery() {
        loadFirstSet();
        setPopupWindowIdle();
    }
	
	/**
	 * Builds the table, the five buttons and the status label and lays them out under
	 * m_queryPanel; must run once before any method that uses tcTable, the buttons or
	 * m_messageText.
	 */
	protected void initializePanel() {
        JPanel jpanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        // Column names come from a comma-separated registry value; setTableColumn can replace them
        // later.
        tcTable = new TCTable(session, registry.getStringArray("genericSelection.columnsShown", ","));
        tcTable.setPreferredScrollableViewportSize(new Dimension(350, 200));
        tcTable.assignColumnRenderer();
        
        tcTable.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent mouseevent) {
                // A double-click sends that row's component to the listeners; a null component is
                // ignored.
                if(mouseevent.getClickCount() == 2) {
                    int i = tcTable.getSelectedRow();
                    InterfaceAIFComponent interfaceaifcomponent = tcTable.getRowComponent(i);
                    if(interfaceaifcomponent != null)
                        fireSelectComponent(new SelectComponentEvent(interfaceaifcomponent));
                }
            }

        });
        tcTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent) {
                // Copy is usable only while at least one row is selected.
                m_copyButton.setEnabled(tcTable.getSelectedRowCount() > 0);
            }

        });
        JScrollPane jscrollpane = new JScrollPane(tcTable);
        jscrollpane.setPreferredSize(new Dimension(325, 125));
        m_loadAllButton = new JButton(registry.getImageIcon("allButton.ICON"));
        m_loadAllButton.setMargin(new Insets(0, 0, 0, 0));
        m_loadAllButton.setFocusPainted(false);
        // All buttons start disabled; setPopupWindowIdle turns them on once results exist.
        m_loadAllButton.setEnabled(false);
        m_loadAllButton.setToolTipText(registry.getString("allButton.TIP"));
        m_loadAllButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                loadAllFoundComponents();
            }

        });
        m_loadAppendButton = new JButton(registry.getImageIcon("appendButton.ICON"));
        m_loadAppendButton.setMargin(new Insets(0, 0, 0, 0));
        m_loadAppendButton.setFocusPainted(false);
        m_loadAppendButton.setEnabled(false);
        m_loadAppendButton.setToolTipText(registry.getString("appendButton.TIP"));
        m_loadAppendButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                // Direction 0 appends the next five rows without clearing the current ones.
                com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel.LoadNextOperation loadnextoperation = new com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel.LoadNextOperation(registry.getString("loadAppend"), 0);
                IOperationService operationservice = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class);
                operationservice.queueOperation(loadnextoperation);
            }

        });
        m_loadPreviousButton = new JButton(registry.getImageIcon("previousButton.ICON"));
        m_loadPreviousButton.setMargin(new Insets(0, 0, 0, 0));
        m_loadPreviousButton.setFocusPainted(false);
        m_loadPreviousButton.setEnabled(false);
        m_loadPreviousButton.setToolTipText(registry.getString("previousButton.TIP"));
        m_loadPreviousButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                // Direction -1 replaces the table with the previous page.
                com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel.LoadNextOperation loadnextoperation = new com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel.LoadNextOperation(registry.getString("loadPrevious"), -1);
                IOperationService operationservice = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class);
                operationservice.queueOperation(loadnextoperation);
            }

        });
        m_loadNextButton = new JButton(registry.getImageIcon("nextButton.ICON"));
        m_loadNextButton.setMargin(new Insets(0, 0, 0, 0));
        m_loadNextButton.setFocusPainted(false);
        m_loadNextButton.setEnabled(false);
        m_loadNextButton.setToolTipText(registry.getString("nextButton.TIP"));
        m_loadNextButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                // Direction 1 replaces the table with the next page.
                com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel.LoadNextOperation loadnextoperation = new com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel.LoadNextOperation(registry.getString("loadNext"), 1);
                IOperationService operationservice = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class);
                operationservice.queueOperation(loadnextoperation);
            }

        });
        m_copyButton = new JButton(registry.getImageIcon("copyButton.ICON"));
        m_copyButton.setMargin(new Insets(0, 0, 0, 0));
        m_copyButton.setFocusPainted(false);
        m_copyButton.setEnabled(false);
        m_copyButton.setToolTipText(registry.getString("copyButton.TIP"));
        m_copyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                InterfaceAIFComponent ainterfaceaifcomponent[] = tcTable.getSelectedComponents();
                try {
                    // The copy command class is created from the registry key "copyCommand", with
                    // the selected components as its one constructor argument, and runs modally;
                    // any exception, including a failed lookup or cast, is shown in a message box.
                    AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand)registry.newInstanceFor("copyCommand", new Object[] {
                        ainterfaceaifcomponent
                    });
                    abstractaifcommand.executeModal();
                }
                catch(Exception exception) {
                    MessageBox.post(exception);
                }
            }

        });
        m_messageText = new JLabel(registry.getString("genericSelectionDefaultMessage"));
        m_messageText.setBorder(BorderFactory.createLoweredBevelBorder());
        jpanel.add("right.nobind.center.bottom", m_copyButton);
        jpanel.add("right.nobind.center.bottom", new JLabel("  "));
        jpanel.add("right.nobind.center.bottom", m_loadAllButton);
        jpanel.add("right.nobind.center.bottom", m_loadAppendButton);
        jpanel.add("right.nobind.center.bottom", m_loadNextButton);
        jpanel.add("right.nobind.center.bottom", m_loadPreviousButton);
        jpanel.add("unbound", m_messageText);
        // Query panel and separator at the top, the table taking the free space, and the button
        // row with the status label at the bottom.
        add("top", m_queryPanel);
        add("top", new Separator());
        add("unbound.bind", jscrollpane);
        add("bottom", jpanel);
        add("bottom", new Separator());
    }
	
	public void setTableColumn(String colNames[], String prefName) {
        tcTable.setColumnNames(session, colNames, prefName);
    }
    
    public void setTableColumnWidths(String widthsString[]) {
        tcTable.setColumnWidths(widthsString);
    }
	
	/**
	 * Synchronized with removal so two threads cannot change the list at once; a listener already
	 * present is not added again.
	 */
	public synchronized void addSelectComponentListener(SelectComponentListener selectcomponentlistener) {
        if(!m_lsnrs.contains(selectcomponentlistener))
            m_lsnrs.add(selectcomponentlistener);
    }

    public synchronized void removeSelectComponentListener(SelectComponentListener selectcomponentlistener) {
        if(m_lsnrs.contains(selectcomponentlistener))
            m_lsnrs.remove(selectcomponentlistener);
    }

    private void fireSelectComponent(SelectComponentEvent selectcomponentevent) {
        // Dispatch iterates over a copy, so a listener may add or remove listeners inside
        // processSelectComponent without disturbing the loop.
        ArrayList arraylist = new ArrayList(m_lsnrs);
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
            SelectComponentListener selectcomponentlistener = (SelectComponentListener)iterator.next();
            selectcomponentlistener.processSelectComponent(selectcomponentevent);
        }

    }
    
    /**
     * Queued on the operation service like the paging buttons, not run on the calling thread.
     */
    private void loadAllFoundComponents() {
        com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel.LoadAllOperation loadalloperation = new com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel.LoadAllOperation(registry.getString("loadAll"));
        IOperationService operationservice = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class);
        operationservice.queueOperation(loadalloperation);
    }

    /**
     * Builds "<total> <found> ( <start>-<end>  <shown> )" when showRange is set, with a 1-based start
     * derived from the rows present. Example: 12 found and the table holds rows 6-10, so lastShown=10,
     * rowCount=5, start=10-5+1=6. Without showRange only lastShown is shown, e.g. "12  shown".
     */
    private void setMessageText(int lastShown, boolean showRange) {
        String message;
        // With no results the default message is shown whatever the arguments are.
        if(m_foundComponents == null)
            message = registry.getString("genericSelectionDefaultMessage");
        else
            message = new StringBuilder(String.valueOf(m_foundComponents.size())).append(" ").append(registry.getString("genericSelectionObjectsFound")).append(" ( ").append(showRange ? (new StringBuilder(String.valueOf(Math.max((lastShown - tcTable.getRowCount()) + 1, 1))).append("-").append(lastShown).append(" ").toString()) : (new StringBuilder(String.valueOf(lastShown)).append(" ").toString())).append(" ").append(registry.getString("shown")).append(" )").toString();
        m_messageText.setText(message);
        m_messageText.validate();
        m_messageText.repaint();
    }
    
    /**
     * Called at the start of every operation and by beforeExecuteQuery; setPopupWindowIdle
     * restores the state afterwards.
     */
    public void setPopupWindowBusy() {
        setQueryPanelEnabled(false);
        m_loadAllButton.setEnabled(false);
        m_loadNextButton.setEnabled(false);
        m_loadPreviousButton.setEnabled(false);
        m_copyButton.setEnabled(false);
    }
    
    /**
     * Enables buttons from the counts. Example: 12 results with results 5-9 shown
     * (m_numLoadedComponents 10, 5 rows): load all on (5 < 12), next and append on (10 < 12),
     * previous on (10 - 5 = 5 > 0). On the first page (5 loaded, 5 rows) previous is off.
     */
    public void setPopupWindowIdle() {
        setQueryPanelEnabled(true);
        int rowCount = tcTable.getRowCount();
        int foundCount = m_foundComponents != null ? m_foundComponents.size() : 0;
        m_loadAllButton.setEnabled(rowCount < foundCount);
        m_loadAppendButton.setEnabled(m_numLoadedComponents < foundCount);
        m_loadNextButton.setEnabled(m_numLoadedComponents < foundCount);
        m_loadPreviousButton.setEnabled(m_numLoadedComponents - rowCount > 0);
        m_copyButton.setEnabled(tcTable.getSelectedRowCount() > 0);
    }
    
    public TCTable getTable(){
    	return tcTable;
    }
    
    
	/**
	 * Replaces the table with every result and sets m_numLoadedComponents to the total; the status
	 * then shows only the count, e.g. 12 found, 12 shown. If addRows throws, the error is logged
	 * and the count stays 0.
	 */
	private class LoadAllOperation extends AbstractAIFOperation
	{

		public void executeOperation() {
		    setPopupWindowBusy();
		    if(m_foundComponents != null) {
		        int i;
		        // Rows are removed from the last index down so the indices still to be removed
		        // stay valid.
		        for(i = tcTable.getRowCount() - 1; i >= 0; i--)
		            tcTable.removeRow(i);
		
		        m_numLoadedComponents = 0;
		        try {
		            tcTable.addRows(m_foundComponents);
		            m_numLoadedComponents = m_foundComponents.size();
		            setMessageText(m_numLoadedComponents, false);
		        }
		        catch(Exception exception) {
		        	logger.error(exception.getLocalizedMessage(), exception);
		        }
		    }
		    setPopupWindowIdle();
		}

		private LoadAllOperation( String statusMessage) {
		    super(statusMessage);
		}

	}


	/**
	 * Works out a half-open range l..k of results from m_numLoadedComponents, the current row
	 * count i and the total j. It then replaces the rows (next, previous) or appends to them
	 * (direction 0). Nothing happens until a first page has been loaded.
	 */
	private class LoadNextOperation extends AbstractAIFOperation
	{

		public void executeOperation()
		{
			setPopupWindowBusy();
			if(m_numLoadedComponents > 0)
			{
				int i = tcTable.getRowCount();
				int j = m_foundComponents.size();
				int k = 0;
				int l = 0;
				// After load all, rows equal the total, so previous goes back to the first page:
				// 12 results and 12 rows give l = 12 - 12 = 0 and k = 5.
				if(m_next == -1 && i == j)
				{
					l = m_numLoadedComponents - i;
					k = (m_numLoadedComponents - i) + 5;
				} else
				if(m_next == -1)
				{
					// Otherwise previous takes the five results before the first shown row: 12
					// loaded with 2 rows gives l = 5, k = 10; 10 loaded with 5 rows gives 0..5.
					l = (m_numLoadedComponents - i) - 5;
					k = m_numLoadedComponents - i;
				} else
				{
					// Next and append start at the end index: 10 loaded gives 10..15, which is cut
					// to 10..12 when there are 12 results.
					l = m_numLoadedComponents;
					k = l + 5;
				}
				// The range is used only if it ends after 0 and starts before the total. It is
				// then clamped to 0..j, and m_numLoadedComponents becomes the new end index.
				if(k > 0 && l < j)
				{
					if(l < 0)
					{
						l = 0;
					}
					if(k > j)
						k = j;
					m_numLoadedComponents = k;
					// Append keeps the current rows, so the table grows and the status range
					// widens, e.g. "1-5" becomes "1-10".
					if(m_next != 0)
					{
						for(int i1 = i - 1; i1 >= 0; i1--)
							tcTable.removeRow(i1);

					}
					for(int j1 = l; j1 < k; j1++)
						try
						{
							tcTable.addRow(m_foundComponents.get(j1));
							setMessageText(j1 + 1, true);
						}
						catch(Exception exception) { }

					tcTable.revalidate();
				}
			}
			setPopupWindowIdle();
		}

		private final int m_next;

		private LoadNextOperation(String statusMessage, int direction)
		{
			super(statusMessage);
			// Any direction outside -1..1 becomes 0, so it appends.
			m_next = direction > 1 || direction < -1 ? 0 : direction;
		}

	}

}
