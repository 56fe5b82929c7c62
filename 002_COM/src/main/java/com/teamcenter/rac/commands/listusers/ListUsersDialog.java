/*
 * Shows the session's logged-in users in a read-only table, filled through operations queued on
 * the session. A load fetches the user info. For a system administrator, when dead sessions are
 * present, it asks on the Swing thread whether to purge them, and a yes queues a second operation
 * that clears them on the server. Both routes end in updateTable, which replaces every table row
 * from usersInfo on the event dispatch thread. usersInfo is shared: queued operations write it and
 * the Swing updater reads it. Ctrl+C copies the selected rows, and Close saves the column layout
 * before disposing.
 */
package com.teamcenter.rac.commands.listusers;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.ListUsersInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class ListUsersDialog extends AbstractAIFDialog
{
    private TCSession session;
    private Frame parent;
    private ListUsersTable table;
    /**
     * Latest user list. getListUserInfo sets it on load, and clearDeadLogins replaces it with the
     * list returned after the purge.
     */
    private ListUsersInfo[] usersInfo;
    private JScrollPane tableScrollPane;
    private Registry r;
    private JButton closeButton;
    private JButton refreshButton;

    public ListUsersDialog(AbstractAIFUIApplication application, Frame parent)
    {
        super(parent, true);
        this.parent = parent;
        this.session = ((TCSession)application.getSession());
        // The session must be set before this call, because the table is built from it.
        initializeDialog();
    }

    public void run()
    {
        // The load is queued on the session before the dialog is made visible.
        loadUsers();
        setVisible(true);
    }

    protected void updateTable()
    {
        Runnable updater = new Runnable()
        {
            public void run()
            {
                // A null or empty list only shows a notice, leaving any rows already in the table
                // untouched.
                if ((ListUsersDialog.this.usersInfo == null) || (ListUsersDialog.this.usersInfo.length == 0))
                {
                    MessageBox.post(ListUsersDialog.this.parent, ListUsersDialog.this.r.getString("noUsersFound"), ListUsersDialog.this.r.getString("command.TITLE"), 4);
                }
                else
                {
                    try
                    {
                        DefaultTableModel model = (DefaultTableModel)ListUsersDialog.this.table.getModel();
                        // Rows are removed from the last index down, so removing one doesn't shift
                        // the indexes still to be removed.
                        for (int i = model.getRowCount() - 1; i >= 0; i--)
                            model.removeRow(i);
                        for (int i = 0; i < ListUsersDialog.this.usersInfo.length; i++)
                            model.addRow(ListUsersDialog.this.usersInfo[i].getProperties(ListUsersDialog.this.table.getCurrentModelColumnNames()));
                      
						// Re-applies the active sort, if there is one, so freshly added rows
						// follow it.
						if (ListUsersDialog.this.table.getSortType() != null)
							ListUsersDialog.this.table.sortColumn(ListUsersDialog.this.table.getViewColumn(), false);
                    }
                    catch (Exception e)
                    {
                        MessageBox.post(ListUsersDialog.this.parent, e);
                    }
                    ListUsersDialog.this.tableScrollPane.validate();
                    ListUsersDialog.this.tableScrollPane.repaint();
                    ListUsersDialog.this.table.validate();
                    ListUsersDialog.this.table.repaint();
                }
            }
        };
        // Runs at once on the event dispatch thread, otherwise posts itself there, so the model is
        // only changed on Swing's thread.
        if (SwingUtilities.isEventDispatchThread())
            updater.run();
        else
            SwingUtilities.invokeLater(updater);
    }

    protected boolean isPurgeDeadSessions()
    {
        boolean purge = false;
        // Option type 0 shows yes and no buttons, and a return of 0 is yes. Any other answer,
        // including closing the prompt, means no purge.
        if (JOptionPane.showConfirmDialog(this, this.r.getString("confirmPurge.MESSAGE"), this.r.getString("confirmPurge.TITLE"), 0) == 0)
            purge = true;
        return purge;
    }

    protected void clearDeadSessions_server()
        throws TCException
    {
        // Without a session, usersInfo is left as it was.
        if (this.session != null)
            this.usersInfo = this.session.clearDeadLogins();
    }

    private void clearDeadSessionsAndUpdateTableOperation()
    {
        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            public void executeOperation()
            {
                // Cursor type 3 is the wait cursor. The finally block puts back type 0, the
                // default cursor, even when the purge fails.
                ListUsersDialog.this.tableScrollPane.setCursor(Cursor.getPredefinedCursor(3));
                try
                {
                    ListUsersDialog.this.clearDeadSessions_server();
                    // The table refresh is posted to the Swing thread only after
                    // clearDeadSessions_server has replaced usersInfo. On failure the error is
                    // posted and the table is not refreshed.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            ListUsersDialog.this.updateTable();
                        }
                    });
                }
                catch (TCException e)
                {
                    MessageBox.post(ListUsersDialog.this.parent, e);
                }
                finally
                {
                    ListUsersDialog.this.tableScrollPane.setCursor(Cursor.getPredefinedCursor(0));
                }
            }
        };
        this.session.queueOperation(operation);
    }

    private void initializeDialog()
    {
        this.r = Registry.getRegistry(this);
        setTitle(this.r.getString("command.TITLE"));
        JPanel mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(mainPanel);
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        JPanel refreshPanel = new JPanel(new HorizontalLayout(2, 2, 10, 2, 2));
        this.table = new ListUsersTable(this.session)
        {
            public boolean isCellEditable(int row, int column)
            {
                // Every cell is read-only, whatever the table's own editing rules are.
                return false;
            }
        };
        this.table.setPreferredScrollableViewportSize(new Dimension(550, 100));
        this.table.addKeyListener(new KeyListener()
        {
            public void keyTyped(KeyEvent event)
            {
            }

            // Ctrl+C copies the selected rows as tab-separated text
            public void keyPressed(KeyEvent event)
            {
                // Key code 67 is the C key, so this reacts to Ctrl+C.
                if ((event.isControlDown()) && (event.getKeyCode() == 67))
                {
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    StringBuilder builder = new StringBuilder();
                    for (int row : ListUsersDialog.this.table.getSelectedRows())
                    {
                        int columnCount = ListUsersDialog.this.table.getColumnCount();
                        for (int column = 0; column < columnCount; column++)
                            builder.append(ListUsersDialog.this.table.getModel().getValueAt(row, column) + "\t");
                        builder.append("\n");
                    }
                    clipboard.setContents(new StringSelection(builder.toString()), null);
                }
            }

            public void keyReleased(KeyEvent event)
            {
            }
        });
        this.tableScrollPane = new JScrollPane(this.table);
        this.closeButton = new JButton(this.r.getString("close"));
        // The mnemonic is the first character of the registry string, so that string must not be
        // empty.
        this.closeButton.setMnemonic(this.r.getString("close.MNEMONIC").charAt(0));
        this.closeButton.setToolTipText(this.r.getString("close.TOOLTIP"));
        this.closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // The column widths and names are saved before the dialog is disposed.
                ListUsersDialog.this.table.saveColumnsWidthAndName();
                ListUsersDialog.this.disposeDialog();
            }
        });
        buttonPanel.add(this.closeButton);
        this.refreshButton = new JButton(this.r.getImageIcon("refresh.ICON"));
        this.refreshButton.setMargin(new Insets(0, 0, 0, 0));
        this.refreshButton.setFocusPainted(false);
        this.refreshButton.setToolTipText(this.r.getString("refresh.TOOLTIP"));
        this.refreshButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Refresh reruns the full load, including the purge prompt for administrators.
                ListUsersDialog.this.loadUsers();
            }
        });
        refreshPanel.add("Right", this.refreshButton);
        mainPanel.add("top.nobind.left", new JLabel(this.r.getImageIcon("listUsers.ICON"), 0));
        mainPanel.add("top.bind", new Separator());
        mainPanel.add("bottom.bind.center.top", buttonPanel);
        mainPanel.add("bottom.bind", new Separator());
        mainPanel.add("bottom.bind", refreshPanel);
        mainPanel.add("unbound.bind.center.top", this.tableScrollPane);
        pack();
        centerToScreen(1.5D, 1.0D);
    }

    private void loadUsers()
    {
        String message = this.r.getString("loadingUsersList");
        this.session.queueOperation(new AbstractAIFOperation(message)
        {	 
            public void executeOperation()
            {
                // Shows the wait cursor over the table while the user list is fetched. The finally
                // block puts it back even when fetching fails.
                ListUsersDialog.this.tableScrollPane.setCursor(Cursor.getPredefinedCursor(3));
                try
                {
                    ListUsersDialog.this.usersInfo = ListUsersDialog.this.session.getListUserInfo();
                    // The purge prompt is posted to the Swing thread because it opens a dialog.
                    // Without admin rights or dead sessions, the table is refreshed straight away.
                    if ((ListUsersDialog.this.session.isUserSystemAdmin()) && (ListUsersDialog.this.session.getIsDeadSessionPresent()))
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                // A yes queues the server-side purge, whose result refreshes the
                                // table. A no shows the list as it was fetched.
                                if (ListUsersDialog.this.isPurgeDeadSessions())
                                    ListUsersDialog.this.clearDeadSessionsAndUpdateTableOperation();
                                else
                                    ListUsersDialog.this.updateTable();
                            }
                        });
                    else
                        ListUsersDialog.this.updateTable();
                }
                catch (Exception e)
                {
                    MessageBox.post(ListUsersDialog.this.parent, e);
                }
                finally
                {
                    ListUsersDialog.this.tableScrollPane.setCursor(Cursor.getPredefinedCursor(0));
                }
            }
        });
    }
}
