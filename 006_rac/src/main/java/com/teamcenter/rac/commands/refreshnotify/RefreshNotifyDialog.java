package com.teamcenter.rac.commands.refreshnotify;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.services.RefreshNotifyService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * This dialog contains a table listing previously reported Refresh Notify
 * events. The table, along with the <i>Refresh All</i> and <i>Refresh
 * Selected</i> buttons enable the user to perform the Refresh Special operation
 * for zero or more managed objects.
 * 
 */
public class RefreshNotifyDialog extends AbstractAIFDialog implements EventHandler
{
    /**
     * The static block changes this shared logger for every dialog instance. It raises the level
     * to DEBUG only when the "RefreshNotify" debug switch is on and debug output isn't already
     * enabled.
     */
    private static final Logger logger = Logger.getLogger(RefreshNotifyDialog.class);
    static
    {
        // Set logger to DEBUG level, if necessary.
        if (!logger.isDebugEnabled() && Debug.isOn("RefreshNotify"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Name of <code>Cookie</code> where last location and dimension of this
     * dialog are stored.
     */
    private static final String REFRESH_NOTIFY_DIALOG_PARAMETERS_COOKIE_NAME = "RefreshNotifyDialogParameters";
    /**
     * Prefix of the text service keys that hold event type names.
     */
    private static final String EVENT_TYPE_NAME_PREFIX = "k_et_";
    /**
     * 'Modify' type of event
     */
    private static final String MODIFY_EVENT_TYPE_NAME = EVENT_TYPE_NAME_PREFIX + "__Modify";
    /**
     * A <code>JTable</code> with refresh notify table model.
     */
    private final JTable m_objectTable;
    /**
     * A read-only <code>DefaultTableModel</code> holding the notification rows.
     */
    private final DefaultTableModel m_objectTableModel;
    /**
     * The <i>Refresh All</i> <code>JButton</code>
     */
    private final JButton m_refreshAllButton;
    /**
     * The <i>Refresh Selected</i> <code>JButton</code>
     */
    private final JButton m_refreshSelectedButton;
    /**
     * The <i>Cancel</i> <code>JButton</code>
     */
    private final JButton m_cancelButton;
    /**
     * The button which is selected.
     */
    private JButton m_selectedButton;
    /**
     * This is the <code>TCSession</code> object used to look up event type
     * names.
     */
    private TCSession m_session;
    /**
     * The refresh notification button passed to the constructor.
     */
    private final Button m_button;
    /**
     * The service registration
     */
    private ServiceRegistration m_reg;

    /**
     * Constructs the modeless dialog owned by the active desktop and builds
     * its UI.
     * 
     * @param button
     *            the refresh notify button
     */
    public RefreshNotifyDialog(final Button button)
    {
        // Instance attributes.
        super(AIFDesktop.getActiveDesktop(), false);
        // This is kept so dispose can clear the toolbar toggle's pressed state.
        m_button = button;

        // UI attributes.
        setModal(false);

        final Registry registry = Registry.getRegistry(this);

        final JPanel nounViewingArea = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        getContentPane().add(nounViewingArea);

        // Object table.
        final String[] columnNames = new String[3];
        columnNames[0] = registry.getString("objectColumnHeading");
        columnNames[1] = registry.getString("typeColumnHeading");
        columnNames[2] = registry.getString("eventColumnHeading");

        // A null heading would make DefaultTableModel fall back to a letter name such as "A". Null
        // or empty headings therefore become a single space.
        for (int i = 0; i < columnNames.length; i++)
        {
            if (columnNames[i] == null || columnNames[i].length() <= 0)
            {
                columnNames[i] = " ";
            }
        }

        // Read-only table model.
        m_objectTableModel = new DefaultTableModel(columnNames, 0)
        {
            // Rows are display-only. The user selects rows but never edits them.
            @Override
            public boolean isCellEditable(final int row, final int column)
            {
                return false;
            }
        };
        m_objectTable = new JTable(m_objectTableModel);
        m_objectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // refresh notify table
        m_objectTable.setPreferredScrollableViewportSize(new Dimension(500, 150));
        final JScrollPane tableScrollPane = new JScrollPane(m_objectTable);
        tableScrollPane.getVerticalScrollBar().setUnitIncrement(15);
        tableScrollPane.getHorizontalScrollBar().setUnitIncrement(15);
        // This runs before any row exists, so widths follow the headings only.
        initColumnSizes(m_objectTable);

        // Re-validate the buttons whenever the user clicks the table.
        m_objectTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(final MouseEvent e)
            {
                // Only mouse clicks re-check the buttons. Selection changed from the keyboard
                // doesn't reach this listener.
                validateButtons();
            }
        });

        // Construct buttons and assign mnemonics.
        final JPanel buttonPane = new JPanel(new ButtonLayout());
        setTitle(registry.getString("refreshNotifyDialog.TITLE"));
        m_refreshAllButton = new JButton(registry.getString("refreshAll"));
        // charAt(0) throws if the mnemonic string is empty, so each ".MNEMONIC" entry needs at
        // least one character. The same applies to the two below.
        m_refreshAllButton.setMnemonic(registry.getString("refreshAll.MNEMONIC").charAt(0));
        // Both refresh buttons start disabled. addNotifyToTable or validateButtons enables them
        // once rows arrive.
        m_refreshAllButton.setEnabled(false);

        m_refreshSelectedButton = new JButton(registry.getString("refreshSelected"));
        m_refreshSelectedButton.setMnemonic(registry.getString("refreshSelected.MNEMONIC").charAt(0));
        m_refreshSelectedButton.setEnabled(false);

        m_cancelButton = new JButton(registry.getString("cancel"));
        m_cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));

        buttonPane.add(m_refreshAllButton);
        buttonPane.add(m_refreshSelectedButton);
        buttonPane.add(m_cancelButton);

        final JLabel refreshIcon = new JLabel(registry.getImageIcon("refreshnotify.ICON"));
        final JLabel modelessIcon = new JLabel(registry.getImageIcon("modeless.ICON"));

        modelessIcon.setToolTipText(registry.getString("modeless.TOOLTIP"));

        final JPanel iconPane = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        iconPane.add("left", refreshIcon);
        iconPane.add("right", modelessIcon);
        nounViewingArea.add("top", iconPane);

        nounViewingArea.add("top.bind", new Separator());
        nounViewingArea.add("bottom.bind.center.top", buttonPane);
        nounViewingArea.add("unbound.bind.left.top", tableScrollPane);

        // Register button listeners.
        m_refreshAllButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent ae)
            {
                // This must be set before startRefreshOperation, because it and getRefreshFlags
                // read it to choose all rows or only the selected ones.
                m_selectedButton = m_refreshAllButton;
                startRefreshOperation();
                storeCookie();
            }
        });

        m_refreshSelectedButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent ae)
            {
                m_selectedButton = m_refreshSelectedButton;
                startRefreshOperation();
                storeCookie();
            }
        });

        m_cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent ae)
            {
                // Cancel hides, saves the bounds, then disposes. dispose also unregisters the
                // event handler and clears the toolbar toggle.
                setVisible(false);
                storeCookie();
                dispose();
            }
        });

        // Register as a window listener.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE, the title-bar close runs the Cancel path, so bounds are saved
        // and dispose runs the same way.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(final WindowEvent arg0)
            {
                m_cancelButton.doClick();
            }
        });

        // pack sizes the dialog to its contents first. setPositionAndSize comes afterwards so
        // stored bounds override the packed ones.
        pack();
        m_refreshAllButton.setVisible(true);
        m_refreshSelectedButton.setVisible(true);
        m_cancelButton.setVisible(true);
        m_cancelButton.requestFocusInWindow();
        setPositionAndSize();

        // Register for the refresh notify events.
        final RefreshNotifyService rns = OSGIUtil.getService(Activator.getDefault(), RefreshNotifyService.class);
        // Listen for the ComponentsUpdated event
        m_reg = ClientEventDispatcher.addEventHandler(this, new String[] { "com/teamcenter/rac/kernel/services/RefreshNotifyService/ComponentsUpdated"});

        // Do an initial pull of the pending notifications.
        rns.refreshNotifyPull();
    }

    /**
     * The session is looked up lazily and cached. On failure the error is logged and null is
     * returned, and the next call tries again. In addNotifyToTable the resulting exception is
     * caught and the event shows as unknown.
     */
    private TCSession getTCSession()
    {
        if (m_session == null)
        {
            try
            {
                m_session = (TCSession) ((ISessionService) OSGIUtil.getService(Activator.getDefault(), ISessionService.class.getName())).getSession(TCSession.class.getName());
            }
            catch (final Throwable e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }

        }
        return m_session;
    }

    /**
     * Stores location and dimension of this dialog in <code>Cookie</code>.
     */
    private void storeCookie()
    {
        try
        {
            // This stores x, y, width and height under the dialog's cookie name. Any failure is
            // logged and otherwise ignored.
            final Cookie ck = Cookie.getCookie(REFRESH_NOTIFY_DIALOG_PARAMETERS_COOKIE_NAME, true);
            final Rectangle bounds = getBounds();

            ck.setString("x", bounds.x);
            ck.setString("y", bounds.y);
            ck.setString("w", bounds.width);
            ck.setString("h", bounds.height);
            ck.close();
        }
        catch (final Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Restores position and size of this dialog from <code>Cookie</code>.
     */
    private void setPositionAndSize()
    {
        // Bounds are restored only when the cookie exists. Any read error silently keeps the
        // packed bounds.
        if (Cookie.exists(REFRESH_NOTIFY_DIALOG_PARAMETERS_COOKIE_NAME, true))
        {
            try
            {
                final Cookie ck = Cookie.getCookie(REFRESH_NOTIFY_DIALOG_PARAMETERS_COOKIE_NAME, true);
                final int x = ck.getNumber("x");
                final int y = ck.getNumber("y");
                final int w = ck.getNumber("w");
                final int h = ck.getNumber("h");
                setBounds(x, y, w, h);
            }
            catch (final Exception ex)
            {
            }
        }
    }

    /**
     * This method adds refresh notify items to the table of refresh
     * notifications. The table columns are laid out as follows: (object | Type |
     * Event)
     * 
     * @param notify
     *            a list whose first element is the array of components and
     *            whose second element is the array of their event types
     */
    public void addNotifyToTable(final List<Object> notify)
    {
        // notify holds two parallel arrays: index 0 has the components, index 1 has their
        // event-type ids at the same index. Rows are appended to those already shown, and nothing
        // here removes or merges earlier rows. A null or empty list only disables the refresh
        // buttons.
        if (notify != null && !notify.isEmpty())
        {
            final InterfaceAIFComponent[] tcComps = (InterfaceAIFComponent[]) notify.get(0);
            final String[] eventsUids = (String[]) notify.get(1);
            final Registry registry = Registry.getRegistry(this);
            for (int i = 0; i < tcComps.length; i++)
            {
                // Null components are skipped without adding a row.
                if (tcComps[i] != null)
                {
                    final Object[] row = new Object[3];
                    row[0] = tcComps[i];
                    try
                    {
                        // A component that is not a TCComponent throws here. The exception is
                        // swallowed and the row shows "unknownType".
                        row[1] = ((TCComponent) tcComps[i]).getType();
                    }
                    catch (final Exception e)
                    {
                        // Ignored; an unresolved type is handled below.
                    }
                    if (row[1] == null)
                    {
                        // Couldn't get object type for whatever reason.
                        row[1] = registry.getString("unknownType");
                    }
                    // Get event name.
                    try
                    {
                        final TCTextService textService = getTCSession().getTextService();
                        // First, try to find it among event types.
                        String eventType = textService.getTextValue(EVENT_TYPE_NAME_PREFIX + eventsUids[i]);
                        if (eventType == null)
                        {
                            // Fall back to the 'Modify' event name.
                            eventType = textService.getTextValue(MODIFY_EVENT_TYPE_NAME);
                        }
                        row[2] = eventType != null ? eventType : registry.getString("unknownEventType");
                    }
                    catch (final Exception ex)
                    {
                        // Same as with row[1].
                        row[2] = registry.getString("unknownEventType");
                    }

                    if (logger.isDebugEnabled())
                    {
                        logger.debug("RefreshNotifyDialog.addNotifyToTable: comp= " + row[0].toString() + ", event=" + row[2]);
                    }

                    m_objectTableModel.addRow(row);
                }

            }

            m_refreshAllButton.setEnabled(true);
            m_refreshSelectedButton.setEnabled(true);
        }
        else
        {
            m_refreshAllButton.setEnabled(false);
            m_refreshSelectedButton.setEnabled(false);
        }
    }

    /**
     * This utility method initializes the widths of the table columns to the
     * length of the column title.
     * 
     * @param table
     *            a <code>JTable</code> object
     */
    private void initColumnSizes(final JTable table)
    {
        // The fixed 3 matches the three column headings.
        for (int i = 0; i < 3; i++)
        {
            final TableColumn column = table.getColumnModel().getColumn(i);

            // Set the column width to the length of the heading.
            column.sizeWidthToFit();
        }
    }

    /**
     * This utility method starts the refresh operation for the user-selected
     * rows in the refresh notify dialog and closes the dialog.
     */
    private void startRefreshOperation()
    {
        // Refresh runs only if there is at least one row, or at least one selected row. The dialog
        // is closed either way.
        boolean okToRefresh;
        if (m_selectedButton == m_refreshAllButton)
        {
            okToRefresh = m_objectTableModel.getRowCount() > 0;
        }
        else
        {
            final ListSelectionModel selectionModel = m_objectTable.getSelectionModel();
            final int start = selectionModel.getMinSelectionIndex();
            final int end = selectionModel.getMaxSelectionIndex();
            // getMinSelectionIndex and getMaxSelectionIndex return -1 when nothing is selected.
            okToRefresh = start >= 0 && end >= 0;
        }

        if (okToRefresh)
        {
            final RefreshNotifyService rns = OSGIUtil.getService(Activator.getDefault(), RefreshNotifyService.class);
            // Refresh all or selected objects from the notification list
            rns.refreshNotifiedComponents(getRefreshFlags(), 0);
        }

        setVisible(false);
        dispose();
    }

    /**
     * Gets the selected tcComps which need to be refreshed
     * 
     * @return it is a boolean array, which is corresponding to rows and true
     *         tcComp will be refreshed, otherwise will not be refreshed
     */
    public boolean[] getRefreshFlags()
    {
        // One flag per table row, in insertion order, since no sorter is set. Between min and max,
        // gaps in a multiple-interval selection are checked row by row. With 5 rows and rows 1 and
        // 3 selected, the result is [false, true, false, true, false].
        final boolean[] flags = new boolean[m_objectTableModel.getRowCount()];
        if (m_selectedButton == m_refreshAllButton)
        {
            // Refresh All Button
            for (int i = 0; i < flags.length; i++)
            {
                flags[i] = true;
            }
            return flags;
        }

        // Refresh Selected Button
        final ListSelectionModel selectionModel = m_objectTable.getSelectionModel();
        final int minIndex = selectionModel.getMinSelectionIndex();
        final int maxIndex = selectionModel.getMaxSelectionIndex();
        for (int i = 0; i < flags.length; i++)
        {
            if (i >= minIndex && i <= maxIndex)
            {
                if (selectionModel.isSelectedIndex(i))
                {
                    flags[i] = true;
                }
                else
                {
                    flags[i] = false;
                }
            }
            else
            {
                flags[i] = false;
            }
        }
        return flags;
    }

    /**
     * Enables or disables the action buttons based on the contents of the
     * refresh notify table and the current user selection. The current rule is
     * to check for at least one selection before enabling the <i>Refresh
     * Selected</i> button.
     */
    public void validateButtons()
    {
        // Both buttons are disabled while the table is empty. Refresh Selected needs at least one
        // selected row.
        if (m_objectTable != null && m_objectTable.getRowCount() > 0)
        {
            final ListSelectionModel selectionModel = m_objectTable.getSelectionModel();
            final int start = selectionModel.getMinSelectionIndex();
            final int end = selectionModel.getMaxSelectionIndex();
            m_refreshSelectedButton.setEnabled(start >= 0 && end >= 0);
            m_refreshAllButton.setEnabled(true);
        }
        else
        {
            m_refreshAllButton.setEnabled(false);
            m_refreshSelectedButton.setEnabled(false);
        }
    }

    @Override
    public void dispose()
    {
        // dispose runs on the AWT thread, so the SWT toggle is cleared through asyncExec on the
        // SWT display.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                m_button.setSelection(false);
            }
        });
        // The toolbar checks this flag, because a disposed dialog may still be reachable through
        // its weak reference.
        isDisposed = true;
        // m_reg is cleared so a second dispose call skips unregistering.
        if (m_reg != null)
        {
            ClientEventDispatcher.removeEventHandler(m_reg);
            m_reg = null;
        }

        super.dispose();
    }

    /** The dialog is disposed */
    private boolean isDisposed = false;

    /**
     * Whether the dialog is disposed
     * 
     * @return true, the dialog is disposed, otherwise return false
     */
    public boolean isDisposed()
    {
        return isDisposed;
    }

    /**
     * This event handler keeps UI refreshed according to the changes on the
     * Refresh Notification list
     */
    @Override
    public void handleEvent(final Event event)
    {
        final String topic = event.getTopic();
        final RefreshNotifyService rns = OSGIUtil.getService(Activator.getDefault(), RefreshNotifyService.class);
        if (topic.equals("com/teamcenter/rac/kernel/services/RefreshNotifyService/ComponentsUpdated"))
        {
            final List notify = rns.getRefreshNotifyComponents();
            // An empty pending list is skipped, so rows and button states already shown stay as
            // they are.
            if (!notify.isEmpty())
            {
                addNotifyToTable(notify);
            }
        }
    }

}
