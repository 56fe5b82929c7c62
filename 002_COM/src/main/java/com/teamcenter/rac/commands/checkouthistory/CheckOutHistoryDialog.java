package com.teamcenter.rac.commands.checkouthistory;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.GenericTableModel;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Tokenizer;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParsePosition;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <P>
 * This class represents a dialog showing the Check Out History of an object.
 * The basic function of this dialog is to allow the user to view the check out
 * history list of the specified object. The output will be displayed on the
 * dialog in a table that can be sorted by clicking on the column headers.
 * <P>
 * <B>initializeDialog</B> is called from the constructor. It lays out all of
 * the GUI components (labels, table, buttons etc.) on the panel in the dialog
 * window.
 * <P>
 * The properties and values used by the application are accessed through the
 * <I>com.teamcenter.rac.util.Registry</I> class. The Registry object provides
 * access to the properties, images and labels (internationalized) in the
 * respective property file.
 * <P>
 */

public class CheckOutHistoryDialog extends AbstractAIFDialog
{

    /**
     * Used to store the target object which needs to get the Check Out
     * History.
     */
    private InterfaceAIFComponent target = null;

    /**
     * Used to store the session object.
     */
    private TCSession session = null;

    /**
     * Parent Frame for this dialog.
     */
    private Frame parent = null;

    /**
     * Used to store the Column Names of the check out history table.
     */
    private Vector columnNames = null;

    /**
     * Used to store the report information in a data vector
     */
    private Vector data = null;

    /**
     * Used to store the report information in a generic table model
     */

    private GenericTableModel dataModel;

    /**
     * Registry object used to register the internationalization resources.
     */
    private Registry appReg;

    /**
     * Used to store the Check-out Text
     */
    private String[] historyText;

    /**
     * Scroll pane holding the check out history table.
     */
    private JScrollPane scroller;

    /**
     * Whether the dialog should be shown.
     */
    private boolean showDialog = true;

    /**
     * Column model interface for a JTable.
     */
    private TableColumnModel tableColumnModel;

    /**
     * icon for descending sort image
     */
    private ImageIcon descendingIcon;

    /**
     * icon for ascending sort image
     */
    private ImageIcon ascendingIcon;

    /**
     * CheckOut HistoryTable.
     */
    private JTable historyTable;

    /**
     * mouse listener for table columns
     */

    private MouseAdapter listUsersMouseListener;

    /**
     * Column in table to view.
     */

    private int viewColumn;

    /**
     * Used to store the Boolean object indicating Ascending or Descending.
     */
    private Object sortType;

    /**
     * This method is the constructor to this dialog
     * 
     * @param parent_frame
     *            This is the parent frame
     * 
     * @param dialogTarget
     *            The target of this dialog
     */
    public CheckOutHistoryDialog(Frame parent_frame, InterfaceAIFComponent dialogTarget)
    {

        super(parent_frame, true);
        this.parent = parent_frame;
        target = dialogTarget;
        session = (TCSession) target.getSession();
        sortType = null;
        columnNames = new Vector();
        initializeDialog();
        // historyTable stays null when no check-out history was found. In that case the header
        // listener is not added and the dialog is never shown.
        if (historyTable == null)
        {
            return;
        }
        else
        {
            addMouseListenerToHeaderInTable();
            this.openDialog();

        }
    }

    /**
     * This method is the constructor to this dialog
     * 
     * 
     * @param dialogTarget
     *            The target of this dialog
     */
    public CheckOutHistoryDialog(InterfaceAIFComponent dialogTarget)
    {
        super(true);
        target = dialogTarget;
        parent = null;
        session = (TCSession) target.getSession();
        sortType = null;
        columnNames = new Vector();
        initializeDialog();
        if (historyTable == null)
        {
            return;
        }
        else
        {
            addMouseListenerToHeaderInTable();
            this.openDialog();
        }

    }

    /**
     * Returns the current sort order (Boolean, true for ascending).
     */
    public Object getSortType()
    {
        return this.sortType;
    }

    /**
     * Returns the view column.
     */

    public int getViewColumn()
    {
        return this.viewColumn;
    }

    private void openDialog()
    {

        // setVisible must run on the event dispatch thread. When the caller is already on that
        // thread, showing this modal dialog blocks the constructor until the dialog closes.
        if (!SwingUtilities.isEventDispatchThread())
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run()
                {
                    // This reads showDialog when the task runs, not when it was queued.
                    CheckOutHistoryDialog.this.run(showDialog);

                }

            });
        else
            run(showDialog);
    }

    /**
     * This method is used to display the contents of this dialog.
     */
    private void initializeDialog()
    {
        appReg = Registry.getRegistry(this);

        setTitle(appReg.getString("command.TITLE"));

        JPanel basePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));

        getContentPane().add(basePanel);

        JPanel buttonPanel = new JPanel(new ButtonLayout());

        JPanel historyDescriptionPanel = new JPanel(new HorizontalLayout());

        JPanel targetDescriptionPanel = new JPanel(new PropertyLayout());

        JLabel infolabel = new JLabel(appReg.getImageIcon("checkOutHistory.ICON"), SwingConstants.CENTER);
        String targetName = target.toString();
        JLabel targetLabel = new JLabel(targetName);
        ImageIcon targetIcon = TCTypeRenderer.getIcon(target, false);
        JLabel targetIconLabel = new JLabel(targetIcon);

        try
        {
            String statusBarMessage = appReg.getString("readingTheHistory");
            session.setStatus(statusBarMessage);
            TCReservationService reservationService = session.getReservationService();
            // The history is read from the underlying component of a configuration line. The label
            // and icon above were built from the original target before this replacement.
            if (target instanceof TCComponentMECfgLine)
            {
                target = ((TCComponentMECfgLine) target).getUnderlyingComponent();
            }
            historyText = reservationService.getCheckOutHistory((TCComponent) target);

            int count = historyText.length;

            // With no history, the early return skips the normal setReadyStatus near the end, so
            // it is called here on both branches.
            if (count == 0)
            {
                if (parent == null)
                {
                    MessageBox msg = new MessageBox(appReg.getString("noAttachedHistory"),
                            appReg.getString("error.TITLE"), 2);
                    msg.setModal(true);
                    msg.setVisible(true);
                    session.setReadyStatus();

                    showDialog = false;
                    return;
                }
                else
                {
                    MessageBox msg = new MessageBox(parent, appReg.getString("noAttachedHistory"),
                            appReg.getString("error.TITLE"), 2);
                    msg.setModal(true);
                    msg.setVisible(true);
                    session.setReadyStatus();

                    showDialog = false;
                    return;
                }
            }

            columnNames.addElement(appReg.getString("date"));
            columnNames.addElement(appReg.getString("user"));
            columnNames.addElement(appReg.getString("activity"));
            columnNames.addElement(appReg.getString("changeId"));
            columnNames.addElement(appReg.getString("comments"));

            dataModel = new GenericTableModel(columnNames, 0);

            for (int i = 0; i < columnNames.size(); i++)
            {
                dataModel.markColumnEditable(i, false);
            }

            historyTable = new JTable(dataModel);
            historyTable.setPreferredScrollableViewportSize(new Dimension(600, 70));
            // Auto-resize is turned off so the widths computed by adjustColumnSizes are kept, and
            // a horizontal scroll bar appears instead of columns being squeezed.
            historyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            scroller = new JScrollPane(historyTable);

            for (int i = 0; i < count; i++)
            {

                data = new Vector();
                // Each history entry is one '^'-separated line. Its fields fill one row, so the
                // row width follows the token count rather than the five column names.
                Tokenizer historyTokenizer = new Tokenizer(historyText[i], '^', false);
                String tempToken;
                tempToken = historyTokenizer.nextToken();
                // Only the first field is trimmed. If the tokenizer gives nothing at all, trim
                // throws on null and the catch below handles it.
                tempToken = tempToken.trim();

                do
                {
                    // Empty fields are shown as "-" so cells are never blank.
                    if (tempToken.equals(""))
                        tempToken = "-";

                    data.addElement(tempToken);
                    tempToken = historyTokenizer.nextToken();
                }
                while (tempToken != null);

                // the last field is always shown as "-"
                data.removeElementAt(data.size() - 1);
                data.addElement("-");
                dataModel.addRow(data);
            }

        }
        catch (Exception exp)
        {
            MessageBox mb = new MessageBox(exp);

            mb.setModal(true);

            mb.setVisible(true);

            if (historyTable == null)
            {
                session.setReadyStatus();
                showDialog = false;
                return;
            }
        }
        // The header buttons must exist before sorting, because sortColumn and setSortColumnIcon
        // read the header values as JButtons.
        setColumnRenderer();
        // On a fresh dialog, sortType is null and viewColumn is 0. With no toggle and no icon,
        // this queues an ascending sort on the first column.
        if (this.getSortType() == null)
        {
            this.sortColumn(this.getViewColumn(), false);
        }
        JButton closeButton = new JButton(appReg.getString("close"));

        closeButton.setMnemonic(appReg.getString("close.MNEMONIC").charAt(0));

        closeButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());

        historyDescriptionPanel.add("left.nobind.left.center", infolabel);
        targetDescriptionPanel.add("1.1.right.center.preferred.preferred", targetIconLabel);
        targetDescriptionPanel.add("1.2.right.center.preferred.preferred", targetLabel);
        buttonPanel.add(closeButton);
        basePanel.add("top.nobind.left", historyDescriptionPanel);
        basePanel.add("top.bind", new Separator());
        basePanel.add("top.nobind.left", targetDescriptionPanel);
        basePanel.add("unbound", scroller);
        basePanel.add("bottom.bind.center.top", buttonPanel);
        basePanel.add("bottom.bind", new Separator());

        session.setReadyStatus();

        pack();

        centerToScreen();

        closeButton.requestFocusInWindow();

    }

    /**
     * Run method - not used.
     * 
     */
    @Override
    public void run()
    {

    }

    public void run(boolean showD)
    {
        setVisible(showD);
    }

    /**
     * set the column renderer.
     */
    private void setColumnRenderer()
    {
        TableCellRenderer renderer = new TableCellRenderer(){
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {

                // The header value is returned as the renderer, so every header value must be a
                // JComponent. The button is only painted; clicks are handled by the header mouse
                // listener.
                return (JComponent) value;
            }

        };

        tableColumnModel = historyTable.getColumnModel();
        JButton jButton = null;

        for (int i = 0; i < historyTable.getColumnCount(); i++)
        {
            TableColumn tableColumn = tableColumnModel.getColumn(i);
            // Widths are measured before the button replaces the header value, so the plain column
            // name text is used for the header width.
            adjustColumnSizes(historyTable, i, 2); // calculate the preferred
                                                   // column
                                                   // width
            jButton = new JButton();
            jButton.setText(historyTable.getColumnName(i));
            jButton.setMargin(new Insets(0, 0, 0, 0));
            jButton.setHorizontalTextPosition(SwingConstants.LEFT);
            tableColumn.setHeaderRenderer(renderer);
            tableColumn.setHeaderValue(jButton);// set the component as the
                                                // headervalue
        }
        // These exact icon objects are later compared by identity in sortColumn, so they must be
        // the same instances that setSortColumnIcon assigns.
        ascendingIcon = appReg.getImageIcon("ascending.ICON", 12, 7);
        descendingIcon = appReg.getImageIcon("descending.ICON", 12, 7);
    }

    /**
     * mouse listener for table columns
     */
    private void addMouseListenerToHeaderInTable()
    {
        listUsersMouseListener = new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent event)
            {
                // Only a plain left click counts. The equality test also rejects left clicks made
                // with modifier keys held.
                if (event.getModifiers() != MouseEvent.BUTTON1_MASK) // if it is
                                                                     // left
                                                                     // mouse
                                                                     // click
                    return;

                if (historyTable.getRowCount() <= 0)
                    return;

                // This is a view column index, or -1 outside any column. The sort code uses only
                // view-indexed calls, so reordered columns stay consistent.
                viewColumn = tableColumnModel.getColumnIndexAtX(event.getX());
                if (event.getClickCount() == 1 && viewColumn != -1)
                {
                    dataModel = (GenericTableModel) historyTable.getModel();
                    sortColumn(viewColumn, true);
                }
            }
        };

        if (historyTable != null)
        {
            historyTable.getTableHeader().addMouseListener(listUsersMouseListener);
        }
    }

    /**
     * Used to sort the components based on column number. Changes sort type
     * from ascending to descending
     * 
     * @param aColumn
     *            The column number.
     * @param isChangeType
     *            Whether the current sort order should be toggled
     */
    private synchronized void sortColumn(final int aColumn, final boolean isChangeType)
    {

        if (historyTable.getRowCount() < 0)
        {
            return;
        }
        String columnName = "";

        if (aColumn > historyTable.getColumnCount())
        {
            return;
        }
        try
        {
            columnName = historyTable.getColumnName(aColumn);
        }
        catch (Exception e)
        {
        }

        // Sorting runs as a queued session operation, so a header click returns at once and the
        // table updates later.
        session.queueOperation(new AbstractAIFOperation(appReg.getString("sortingStatus") + " " + columnName){
            @Override
            public void executeOperation() throws Exception
            {
                boolean sorttype = true;

                new TCDateFormat(session);
                new ParsePosition(0);

                if (aColumn < 0)
                {
                    return;
                }

                Object headerObject = null;
                /* Get the column header object */
                try
                {
                    headerObject = tableColumnModel.getColumn(aColumn).getHeaderValue();
                }
                catch (Exception e)
                {
                }

                if (headerObject != null && headerObject instanceof JButton)
                {
                    JButton button = (JButton) headerObject;
                    // When toggling, an ascending icon switches to descending, and no icon or a
                    // descending icon switches to ascending. Without a toggle, no icon means
                    // ascending; otherwise the last stored order is kept.
                    if (isChangeType)/* change the sort order */
                    {
                        if (button.getIcon() == ascendingIcon)
                        {
                            sorttype = false;
                        }
                    }
                    else if (button.getIcon() == null)
                    {
                        sorttype = true;
                    }
                    else
                    {
                        // This unboxing is reached only after a sort has set both an icon and
                        // sortType, so sortType is not null here.
                        sorttype = (Boolean) sortType;
                    }
                }

                int columnIndex = -1;
                columnIndex = aColumn;

                final int sortIndex = columnIndex;
                final boolean sortOrder = sorttype;
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run()
                    {
                        String columnIdentifier = historyTable.getColumnName(aColumn);
                        // The keys are copied in current row order so they stay paired with the rows of
                        // dataVector during the sort.
                        Object orderedObjects[] = new Object[historyTable.getRowCount()];

                        /* copy the column values to the array */
                        for (int i = 0; i < orderedObjects.length; i++)
                        {
                            orderedObjects[i] = historyTable.getValueAt(i, sortIndex);
                        }

                        Vector dataVector = dataModel.getDataVector();

                        ArraySorter.sortByIndex(dataVector, orderedObjects, sortOrder);
                        // The model rows were reordered directly, so the table has to be told that all of
                        // its data changed.
                        dataModel.fireTableDataChanged();

                        // sortType must be stored before setSortColumnIcon, which unboxes it.
                        sortType = sortOrder;
                        setSortColumnIcon(aColumn);
                    }
                });
                return;
            }
        });
    }

    /**
     * Used to set the sort type icon (up/down arrows) based on the sort column
     * and the current sort type.
     * 
     * @param sortColumn
     *            Column currently being sorted
     */
    private void setSortColumnIcon(int sortColumn)
    {
        int columnCount = historyTable.getColumnCount();
        JButton button = null;
        boolean sorttype = (Boolean) sortType;

        for (int i = 0; i < columnCount; i++)
        {
            // Every header value is assumed to be the JButton set in setColumnRenderer.
            button = (JButton) tableColumnModel.getColumn(i).getHeaderValue();
            if (sortColumn == i)
            {
                // Only the sorted column shows an arrow; all other columns are cleared.
                button.setIcon(sorttype ? ascendingIcon : descendingIcon);
            }
            else
            {
                button.setIcon(null);
            }

        }
        // Changing a renderer button's icon does not refresh the header by itself, so it is relaid
        // out and repainted here.
        historyTable.getTableHeader().revalidate();
        historyTable.getTableHeader().repaint();

    }

    /**
     * Method to adjust column sizes based on header and cell contents.
     * 
     * @param table
     *            JTable to adjust
     * @param column
     *            Column index to adjust
     * @param margin
     *            Extra margin for column calculation
     * 
     */
    private void adjustColumnSizes(JTable table, int column, int margin)
    {
        DefaultTableColumnModel colModel = (DefaultTableColumnModel) table.getColumnModel();
        TableColumn col = colModel.getColumn(column);
        int width;
        TableCellRenderer renderer = col.getHeaderRenderer();
        if (renderer == null)
        {
            renderer = table.getTableHeader().getDefaultRenderer();
        }
        Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
        width = comp.getPreferredSize().width;

        for (int r = 0; r < table.getRowCount(); r++)
        {
            renderer = table.getCellRenderer(r, column);
            comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, column), false, false, r, column);
            int currentWidth = comp.getPreferredSize().width;
            width = Math.max(width, currentWidth);
        }
        // The width is the widest of the header and all cells, plus the margin on both sides. For
        // example, a 50-pixel header, an 80-pixel widest cell and a margin of 2 give 84.
        width += 2 * margin;
        col.setPreferredWidth(width);
        col.setWidth(width);
    }
}
