/*
 * Shows a workflow task's signoffs in a read-only five-column table (member, required, decision,
 * comments, date), with the current user's own signoffs moved to the top. Clicking an underlined
 * member or decision cell opens a delegate or decision dialog. initPanel builds the table,
 * reorders the signoffs and queues a session operation that caches signoff properties and fills
 * the parallel values array of seven strings per row. The last two entries of each row are
 * "true"/"false" flags that drive underlining. updateRow refreshes one row and may swap it across
 * the boundary kept in lastUserSignoffsRow, and a session change queues a recomputation of the
 * flags.
 */
package com.teamcenter.rac.workflow.commands.newperformsignoff;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.ocintegration.OCSUIDelegateService;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.SessionChangedListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.balloon.Balloon;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.commands.adhoc.SignoffTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Panel that is both the listener for queued operations, forwarding their end to the parent
 * signoff panel, and a session-change listener that refreshes link flags; the row order of
 * signoffs, values and the table model must stay identical.
 */
public class NewSignoffDecisionPanel extends JPanel implements InterfaceAIFOperationListener, SessionChangedListener
{
    /**
     * Task whose signoffs are shown; also the source of the user-signoff list, the privilege check
     * and the STARTED state test.
     */
    protected TCComponentTask psTask = null;
    /**
     * Same array object passed to the constructor; reorderSignoffs and needReorderSignoffs rewrite
     * it in place, so index i always names the signoff shown in table row i.
     */
    protected TCComponentSignoff signoffs[];
    protected Registry registry;
    protected JPanel panel2;
    protected TCSession session;
    protected NewPerformSignoffTaskPanel parentSignoffPanel;
    protected Window m_window;
    protected DecisionDialog decisionDlg;
    protected DelegateDialog delegateDlg;
    protected boolean isPrivilegedUser = false;
    protected TCComponentUser currUser;
    /**
     * One seven-entry string array per signoff, in the same order as signoffs: five display
     * strings followed by the member-link and decision-link flags produced by getSignoffInfo.
     */
    protected String values[][];
    /**
     * Guards attachListeners and detachListeners so that repeated calls add or remove the session
     * listener at most once.
     */
    protected boolean listenerAttached;
    protected boolean isAckTask = false;
    /**
     * Index of the last row in the top block of the current user's signoffs, or -1 when the user
     * owns none; needReorderSignoffs moves it up or down by one on each swap.
     */
    protected int lastUserSignoffsRow = -1;
    static final int PREFERED_WIDTH = 500;
    static final int PREFERED_HEIGHT = 250;
    /**
     * Static, so the header balloon is posted at most once for all panels of this class in the
     * running client, not once per panel.
     */
    private static boolean shown = false;
    /**
     * Keys looked up in the panel's registry for header text, header tips, balloon text and the
     * loading-operation name; getColumnNames and setToolTips expect them in the column order user,
     * required, decision, comments, date.
     */
    private final static String HEADUSER_REG_KEY = "tableHeaderUser";
    private final static String HEADREQUIRED_REG_KEY = "tableHeaderRequired";
    private final static String HEADDECISION_REG_KEY = "tableHeaderDecision";
    private final static String HEADCOMMENTS_REG_KEY = "tableHeaderComments";
    private final static String HEADDATE_REG_KEY = "tableHeaderDate";
    private final static String BALLOONTITLE_REG_KEY = "decisionSelection.TITLE";
    private final static String BALLOONMSG_REG_KEY = "decisionSelection.MESSAGE";
    private final static String BALLOONSHOWKEY_REG_KEY = "performsignoffbutton";
    private final static String HEADUSERTIP_REG_KEY = "userHead.TIP";
    private final static String HEADREQUIREDTIP_REG_KEY = "requiredHead.TIP";
    private final static String HEADDECISIONTIP_REG_KEY = "decisionHead.TIP";
    private final static String HEADCMTSTIP_REG_KEY = "commentHead.TIP";
    private final static String HEADDATETIP_REG_KEY = "dateHead.TIP";
    private final static String LOADSO_REG_KEY = "loadingSignoffs";
    protected DefaultTableModel signoffTableModel;
    protected JTable signoffTable;
    protected Font tableFont;
    protected JScrollPane tableScrollPane;
    protected MouseAdapter listMouseListener;
    protected TCTaskState state;

    /**
     * Only stores its inputs and registers for session changes; no Swing component exists until
     * initPanel is called. The task must be non-null because its session is read here.
     */
    public NewSignoffDecisionPanel(Window window, TCComponentTask tctask,

            TCComponentSignoff aiftccomponentsignoff[], NewPerformSignoffTaskPanel parentSignoffPanel)
    {
        this.parentSignoffPanel = parentSignoffPanel;

        psTask = tctask;
        signoffs = aiftccomponentsignoff;
        session = psTask.getSession();
        registry = Registry.getRegistry(this);
        m_window = window;
        session.addSessionChangeListener(this);
    }

    /**
     * Builds or rebuilds the panel contents; it is also called again after removeAll when the
     * delegate dialog's OK button is pressed, which recreates the table and queues a new load.
     */
    public void initPanel()
    {
        setLayout(new VerticalLayout(5, 2, 2, 2, 2));
        try
        {
            currUser = session.getUser();
            if (psTask != null)
            {
                // Privilege and task state are read once here and kept until the next initPanel,
                // so getUnderLine and getSignoffInfo use these cached values.
                setIsPrivilegedUser(psTask.isPrivilegedUser(currUser));

                state = psTask.getState();
            }

            // True only when the parent task's type string is exactly "EPMAcknowledgeTask"; this
            // changes how decisions are coloured and which decision value hides the member link.
            isAckTask = ((psTask != null) && (psTask.getParent() != null) && (psTask.getParent()
                    .getTaskType() != null) && psTask.getParent().getTaskType()
                            .equals("EPMAcknowledgeTask")) ? true : false;

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        // buildTable must run before the scroll pane is made, because it creates signoffTable and
        // queues the row load.
        buildTable();
        tableScrollPane = new JScrollPane(signoffTable);
        tableScrollPane.setMinimumSize(new Dimension(0, 0));
        add("unbound", tableScrollPane);
        // With no signoff array the table stays in the layout but is hidden, and
        // ResetDecisionPanelOperation later skips its refresh because the scroll pane is not
        // visible.
        if (signoffs == null)
        {
            tableScrollPane.setVisible(false);
            return;
        }
        // When a vertical scrollbar is shown, scrolls to the first row's last column so the view
        // starts at the top.
        if (tableScrollPane.getVerticalScrollBar().isVisible())
        {
            int column = signoffTable.getColumnCount() - 1;
            Rectangle rectangle = signoffTable.getCellRect(0, column, true);
            signoffTable.scrollRectToVisible(rectangle);
        }

    }

    public String[] getColumnNames()
    {
        // Header labels from the registry in model column order; buildTable replaces null or empty
        // labels with a single space.
        return new String[] { registry.getString(HEADUSER_REG_KEY),
                registry.getString(HEADREQUIRED_REG_KEY), registry.getString(HEADDECISION_REG_KEY),
                registry.getString(HEADCOMMENTS_REG_KEY), registry.getString(HEADDATE_REG_KEY) };
    }

    public String[] getShownColumnWidths()
    {
        // Default preferred pixel widths as strings, in the same order as getColumnNames (user
        // 154, required 26, decision 26, comments 150, date 45, 401 in total); setColumnWidths
        // parses them back into integers.
        String widths[] = new String[5];
        widths[0] = "154";
        widths[1] = "26";
        widths[2] = "26";
        widths[3] = "150";
        widths[4] = "45";
        return widths;
    }

    /**
     * Creates the model, table, mouse handlers, renderers, widths and header; the order matters
     * because the renderers read tableFont and the width code needs all five columns to exist.
     */
    public void buildTable()
    {
        String columnNames[] = getColumnNames();
        // Blank header names become " " rather than empty text, so every header label still has
        // content.
        for (int i = 0; i < columnNames.length; i++)
            if (columnNames[i] == null || columnNames[i].length() <= 0)
                columnNames[i] = " ";

        // Starts with zero rows; rows are appended later by the queued operation in
        // loadSignoffInfo, and no cell can be edited in place.
        signoffTableModel = new DefaultTableModel(columnNames, 0)
        {
            public boolean isCellEditable(int i, int j)
            {
                return false;
            }

        };
        signoffTable = new JTable(signoffTableModel)
        {
            // Shows a cell tooltip only when the trimmed text is wider than the cell. For example,
            // a long comment in the 150-pixel comments column returns wrapped HTML, while narrower
            // text falls back to the table's default tip.
            public String getToolTipText(MouseEvent mouseevent)
            {
                java.awt.Point point = mouseevent.getPoint();
                int i = rowAtPoint(point);
                int j = columnAtPoint(point);
                Object value = null;
                if (i >= 0 && j >= 0)
                    value = getValueAt(i, j);
                if (value != null)
                {
                    Rectangle rectangle = getCellRect(i, j, false);
                    if (value != null)
                    {
                        java.lang.String cellText = value.toString().trim();
                        if (getFontMetrics(getFont()).stringWidth(cellText) <= rectangle.width)
                            return super.getToolTipText(mouseevent);
                        // Column 3 is comments; these are wrapped into lines of at most 59
                        // characters by wrapString before being turned into HTML.
                        if (j == 3)
                            return getCommentsToolTip(cellText);
                        if (cellText.length() == 0)
                            return null;
                        else
                            return cellText;
                    }
                }
                return super.getToolTipText(mouseevent);
            }

        };
        signoffTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        signoffTable.setRowSelectionAllowed(true);
        // Initial viewport of 500 by 250 pixels, the same values as PREFERED_WIDTH and
        // PREFERED_HEIGHT.
        signoffTable.setPreferredScrollableViewportSize(new Dimension(500, 250));
        signoffTable.setShowGrid(false);

        Font font = getFont();
        // Plain-style copy of the panel font at the same size; the renderers and MyHyperLink size
        // their text from this font.
        tableFont = new Font(font.getName(), Font.PLAIN, font.getSize());
        signoffTable.setFont(tableFont);
        signoffTable.setRowHeight(AppThemeHelper.getOptimalRowHeight(signoffTable.getFont()) + 2);
        int i;
        // Adds 4 pixels to the default row margin, on top of the theme's row height plus 2.
        i = signoffTable.getRowMargin();
        i += 4;
        signoffTable.setRowMargin(i);

        // Reordering must happen before loading, because the load builds values in signoffs order
        // and the table rows must line up with both.
        reorderSignoffs();
        // Rows arrive asynchronously, so until the queued operation finishes the model has zero
        // rows and getSignoffInRow returns null for any click.
        loadSignoffInfo();

        signoffTable.setCellSelectionEnabled(true);
        signoffTable.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent mouseevent)
            {
                super.mouseEntered(mouseevent);
                // The first mouse entry into any such table posts the header balloon; the flag is
                // set before posting, so a failed post is not retried.
                if (!shown)
                {
                    final JTable table = (JTable) mouseevent.getSource();
                    shown = true;

                    try
                    {
                        // The balloon needs the active SWT workbench shell, so it is posted on the
                        // SWT display thread rather than the Swing event thread; any exception
                        // from scheduling is ignored.
                        Display.getDefault().asyncExec(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                                        .getShell();
                                Balloon.post(table.getTableHeader(), registry.getString(
                                        BALLOONTITLE_REG_KEY), registry.getString(BALLOONMSG_REG_KEY),
                                        2, true, BALLOONSHOWKEY_REG_KEY, shell);

                            }
                        });
                    }
                    catch (Exception e)
                    {

                    }
                }

            }

            // Decides what a press does. Without presence display every press goes to
            // renderUserInTableRow. With presence display a left press does the same, and another
            // button pressed within 15 pixels of the left edge opens the instant-message menu for
            // that row's signoff.
            public void mousePressed(MouseEvent mouseevent)
            {
                boolean showOCSStatus = false;
                OCSUIDelegateService ocsui = OCSUIDelegateService.getInstance();
                if (ocsui != null && ocsui.displayStatusEnabled())
                    showOCSStatus = true;

                JTable jtable = (JTable) mouseevent.getSource();
                java.awt.Point point = new java.awt.Point(mouseevent.getX(), mouseevent.getY());
                int i = jtable.rowAtPoint(point);
                if (showOCSStatus)
                {
                    // Left button opens the dialog for the clicked cell.
                    if (SwingUtilities.isLeftMouseButton(mouseevent))
                    {
                        renderUserInTableRow(i, jtable, point);
                    }
                    else if (mouseevent.getX() <= 15)
                    {
                        TCComponentSignoff signoff = null;
                        signoff = getSignoffInRow(i);
                        JPanel panelOCSMenu = new JPanel();
                        ocsui.createSendIMMenuSwing(panelOCSMenu, signoff, mouseevent);
                        panelOCSMenu.setVisible(true);
                    }
                }
                else
                {
                    // OCS not enabled, always open the dialog for the clicked cell
                    renderUserInTableRow(i, jtable, point);
                }
            }
        });
        signoffTable.addMouseMotionListener(new MouseMotionAdapter()
        {

            // Turns the cursor into a hand only while the panel is enabled and the pointer is over
            // an underlined member (0) or decision (2) cell; rows outside the table (-1) leave the
            // cursor as it was.
            public void mouseMoved(MouseEvent mouseevent)
            {
                final JTable table = (JTable) mouseevent.getSource();
                java.awt.Point point = new java.awt.Point(mouseevent.getX(), mouseevent.getY());
                int i = table.rowAtPoint(point);
                if (i == -1)
                {
                    return;
                }
                // If the panel is enabled, change mouse appearance to hand if over an underlined
                // "User" or "Decision" cell
                if (isEnabled())
                {
                    int j = table.columnAtPoint(point);
                    if (j == 0 || j == 2)
                    {
                        if (getUnderLine(i, j))
                            table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        else
                            table.setCursor(Cursor.getDefaultCursor());
                    }
                    else
                    {
                        table.setCursor(Cursor.getDefaultCursor());
                    }
                }
            }
        });
        TableColumnModel tablecolumnmodel = signoffTable.getColumnModel();

        // Column 0 shows presence icons with the user link when the presence service reports
        // status display enabled, and a plain hyperlink renderer otherwise.
        TableColumn column2 = tablecolumnmodel.getColumn(0);
        boolean showOCSStatus = false;
        OCSUIDelegateService ocsui = OCSUIDelegateService.getInstance();
        if (ocsui != null && ocsui.displayStatusEnabled())
            showOCSStatus = true;

        if (showOCSStatus)
        {
            column2.setCellRenderer(new OcsPresenceIconRenderer());
        }
        else
        {
            column2.setCellRenderer(new UserRenderer());
        }

        tablecolumnmodel.getColumn(2).setCellRenderer(new DecisionRenderer());

        String defaultWidths[] = getShownColumnWidths();
        String savedWidths[] = null;
        // Saved widths are used only when the cookie holds exactly five entries. A failed read
        // sets the defaults in the catch block, and because savedWidths is then null the defaults
        // are set again.
        if (Cookie.exists("SignoffDecisionTable", true))
        {
            Cookie cookie = null;
            try
            {
                cookie = Cookie.getCookie("SignoffDecisionTable", true);
                savedWidths = cookie.getStringArray("columnswidth");
            } catch (Exception ex)
            {
                setColumnWidths(defaultWidths);
            }
            if (savedWidths == null || savedWidths.length != 5)
            {
                setColumnWidths(defaultWidths);

            } else
            {
                setColumnWidths(savedWidths);
            }
        } else
        {
            setColumnWidths(defaultWidths);
        }
        // Widens the gap between columns by 2 pixels.
        int j = tablecolumnmodel.getColumnMargin();
        j += 2;
        tablecolumnmodel.setColumnMargin(j);
        signoffTable.getTableHeader().setReorderingAllowed(false);
        // Replaces the default header with a ToolTipHeader; this must come after the column model
        // is final because the new header is built on it.
        setToolTips();
    }

    /**
     * Selects the pressed row and opens a dialog only for the member column (delegate) or the
     * decision column (decision); the comments and date columns and rows without a resolvable
     * signoff do nothing. A press outside any row (-1) clears the selection.
     */
    public void renderUserInTableRow(int rowToRender, JTable jtable, java.awt.Point point)

    {
        if (rowToRender != -1)
        {
            // Open the dialog for a click on the "User" or "Decision" column
            int j = jtable.columnAtPoint(point);
            jtable.setRowSelectionInterval(rowToRender, rowToRender);
            if (j != 3 && j != 4)
            {
                TCComponentSignoff signoff = null;
                signoff = getSignoffInRow(rowToRender);
                if (signoff == null)
                    return;
                if (j == 0)
                    setUpUserDialog(rowToRender, jtable);
                else if (j == 2)
                    setUpDecisionDialog(rowToRender, jtable);
            }
        }
        else
        {
            // Clear any table selection.
            jtable.clearSelection();
        }
    }

    /**
     * Stores the current pixel widths of the five columns as strings in the "SignoffDecisionTable"
     * cookie, which buildTable reads back; cookie failures are ignored.
     */
    public void saveColumnsWidth()
    {
        if (signoffTable == null)
            return;
        TableColumnModel tablecolumnmodel = signoffTable.getColumnModel();
        String widths[] = new String[5];
        for (int i = 0; i < 5; i++)
        {
            TableColumn tablecolumn = tablecolumnmodel.getColumn(i);
            widths[i] = "" + tablecolumn.getWidth();
        }

        try
        {
            Cookie cookie = Cookie.getCookie("SignoffDecisionTable", true);
            cookie.setStringArray("columnswidth", widths);
            cookie.close();
        } catch (Exception ex)
        {
        }
    }

    /**
     * Expects at least five entries, each a decimal integer string; Integer.valueOf throws
     * NumberFormatException for anything else.
     */
    public void setColumnWidths(String widths[])
    {
        TableColumnModel tablecolumnmodel = signoffTable.getColumnModel();
        TableColumn tablecolumn = null;
        for (int i = 0; i < 5; i++)
        {
            tablecolumn = tablecolumnmodel.getColumn(i);
            tablecolumn.setPreferredWidth(Integer.valueOf(widths[i]).intValue());
        }

    }

    /**
     * Header tips are indexed like the model columns; ToolTipHeader converts the view column to
     * the model index before looking one up.
     */
    public void setToolTips()
    {
        String headerTips[] = new String[5];
        headerTips[0] = registry.getString(HEADUSERTIP_REG_KEY);
        headerTips[1] = registry.getString(HEADREQUIREDTIP_REG_KEY);
        headerTips[2] = registry.getString(HEADDECISIONTIP_REG_KEY);
        headerTips[3] = registry.getString(HEADCMTSTIP_REG_KEY);
        headerTips[4] = registry.getString(HEADDATETIP_REG_KEY);
        ToolTipHeader myHeader = new ToolTipHeader(signoffTable.getColumnModel());

        myHeader.setToolTipStrings(headerTips);
        myHeader.setReorderingAllowed(false);
        signoffTable.setTableHeader(myHeader);
    }

    private String getCommentsToolTip(String comments)
    {
        // Comments are first broken into short lines, then turned into tooltip HTML by the shared
        // utility.
        return Utilities.getToolTipHTML(wrapString(comments), 3);
    }

    public void startOperation(String s)
    {
    }

    /**
     * Only the end of an operation is forwarded, so the parent signoff panel learns when the
     * queued load or reset has finished.
     */
    public void endOperation()
    {
        parentSignoffPanel.endOperation();
    }

    /**
     * Opens the decision dialog only for a row whose decision cell is underlined (flag 6 true and
     * task STARTED). The dialog class comes from the registry and gets the owner window, task and
     * signoff.
     */
    public void setUpDecisionDialog(int i, JTable jtable)
    {
        TCComponentSignoff signoff = null;
        if (i >= 0)
            signoff = getSignoffInRow(i);
        if (signoff == null || i == -1)
            return;
        if (!getUnderLine(i, 2))
            return;
        Object params[] = null;
        // The owner passed to the dialog is cast to Dialog when this panel sits in a dialog,
        // otherwise to the desktop frame, matching the two constructors the dialog offers.
        if (m_window instanceof Dialog)
            params = new Object[] { (Dialog) m_window, psTask, signoff };
        else
            params = new Object[] { (AIFDesktop) m_window, psTask, signoff };
        decisionDlg = (DecisionDialog) registry.newInstanceFor("DecisionDialog", params);
        decisionDlg.setLocationRelativeTo(jtable);
        decisionDlg.constructDialog();

        // The dialog is shown modally only if the signoff is the current user's to perform or the
        // user is an active surrogate; otherwise it is built and then disposed without being
        // shown.
        if (DecisionDialog.isMineToPerform(signoff) || decisionDlg.isActiveSurrogate())
        {
            decisionDlg.setModal(true);
            decisionDlg.setVisible(true);

        }
        else
        {
            decisionDlg.disposeDialog();

        }
    }

    /**
     * Opens the delegate dialog for a row whose member cell is underlined (flag 5 true and task
     * STARTED), passing the cached privilege flag so the dialog can offer privileged actions.
     */
    public void setUpUserDialog(int i, JTable jtable)
    {
        TCComponentSignoff signoff = null;
        if (i >= 0)
            signoff = getSignoffInRow(i);
        if (signoff == null || i == -1)
            return;
        if (!getUnderLine(i, 0))
            return;
        if (m_window instanceof Dialog)
            delegateDlg = new DelegateDialog((Dialog) m_window, this, psTask, signoff,
                    getIsPrivilegedUser());
        else
            delegateDlg = new DelegateDialog((AIFDesktop) m_window, this, psTask, signoff,
                    getIsPrivilegedUser());

        delegateDlg.setLocationRelativeTo(jtable);
        delegateDlg.constructDlg();

        // Ensure the dialog gets reconstructed and reloaded when a user clicks on "OK"
        delegateDlg.okButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Rebuilding the whole panel rereads the task state, the privilege and the user's
                // signoffs and reloads every row, so any reassignment made in the dialog is
                // reflected.
                removeAll();
                initPanel();
            }
        });

        delegateDlg.setVisible(true);
    }

    /**
     * Puts the current user's signoffs first, in the order the task returns them, followed by all
     * others in their original order. For example, signoffs [A,B,C,D] and user signoffs [C,A] give
     * [C,A,B,D] with lastUserSignoffsRow 1. It relies on each user signoff also being in signoffs
     * so that the new array is filled exactly.
     */
    public void reorderSignoffs()
    {
        int element_counter = 0;
        int index = 0;
        TCComponentSignoff userSignoffs[] = null;
        int userSignoffs_counter = 0;
        int signoffs_counter = 0;
        if (signoffs != null)
            element_counter = signoffs.length;

        try
        {
            // A failure here is only printed, which leaves userSignoffs null, so no signoff moves
            // and lastUserSignoffsRow becomes -1.
            userSignoffs = psTask.getUserSignoffs();
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
        if (userSignoffs != null)
        {
            userSignoffs_counter = userSignoffs.length;

            lastUserSignoffsRow = userSignoffs_counter - 1;
        }
        else
            lastUserSignoffsRow = -1;

        TCComponentSignoff newsignoffs[] = new TCComponentSignoff[element_counter];
        // place all my userSignoffs at the beginning in their relative order
        for (index = 0; index < userSignoffs_counter; index++)
        {
            newsignoffs[index] = userSignoffs[index];
        }

        // then appended the rest of the signoffs
        for (int ii = 0; ii < element_counter; ii++)
        {
            boolean bfound = false;
            // Each signoff is checked against the user block already copied into newsignoffs;
            // matches are skipped because they are already at the front.
            for (int i = 0; i < userSignoffs_counter; i++)
            {
                if (signoffs[ii].equals(newsignoffs[i]))
                {
                    bfound = true;
                    break;
                }
            }
            if (!bfound)
                newsignoffs[index++] = signoffs[ii];

        }

        // now merge the newsignoffs into signoffs array
        for (int ind = 0; ind < element_counter; ind++)
        {
            signoffs[ind] = newsignoffs[ind];
        }
    }

    public void loadSignoffInfo()

    {
        // Runs in the session's operation queue rather than on the calling thread; the second
        // constructor argument is false, and rows are appended only after properties are cached
        // and values is built.
        session.queueOperation(new AbstractAIFOperation(registry.getString(LOADSO_REG_KEY), false)
        {
            public void executeOperation() throws Exception
            {
                if (signoffs != null)
                {
                    DefaultTableModel defaulttablemodel = (DefaultTableModel) signoffTable
                            .getModel();
                    cacheAllSignoffInfos();
                    setAllSignoffInfos();

                    if (values != null)
                    {
                        int i = values.length;
                        for (int j = 0; j < i; j++)
                        {
                            String rowValues[] = values[j];
                            // Rows whose info array is null are not added; the model then has
                            // fewer rows than signoffs, and getSignoffInRow returns null for every
                            // row.
                            if (rowValues != null)
                            {
                                Object rowData[] = new Object[5];
                                for (int k = 0; k < 5; k++)
                                {
                                    String cellValue = rowValues[k];
                                    rowData[k] = cellValue;
                                }

                                defaulttablemodel.addRow(rowData);
                            }
                        }

                    }
                }
            }

        });
    }

    /**
     * Returns seven strings: member text, "Yes"/"No" required, decision, comments, formatted
     * decision date, member-link flag and decision-link flag. Defaults are set first, so an
     * exception part way through still yields an array with the later entries at their defaults.
     */
    public String[] getSignoffInfo(TCComponentSignoff signoff)
    {
        String info[] = null;
        if (signoff == null)
            return info;
        try
        {
            info = new String[] { "", "No", signoff.getNoDecision().toString(), "", "", "false", "false" };

            String memberUser = "";
            String memberGroup = "";
            info[0] = "";

            TCComponent grpMemb = signoff.getMember();
            String asProps[];

            if (grpMemb != null)
            {
                if (grpMemb instanceof TCComponentGroupMember)
                {
                    try
                    {
                        asProps = new String[3];
                        asProps[0] = "the_group";
                        asProps[1] = "the_role";
                        asProps[2] = "the_user";

                        // Loads group, role and user of the member in one call before the three
                        // getters below read them; a failure is printed and the getters still run.
                        TCComponentType.cacheTCPropertiesSet(new TCComponent[]
                        {
                                grpMemb
                        }, asProps, false);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    TCComponentGroup group = ((TCComponentGroupMember) grpMemb).getGroup();
                    TCComponentRole role = ((TCComponentGroupMember) grpMemb).getRole();
                    TCComponentUser temperscomponentuser = ((TCComponentGroupMember) grpMemb)
                            .getUser();
                    // Missing parts become "*". For a group member this gives "user-group/role",
                    // for a resource pool "*-pool", and with no member just "-".
                    memberGroup = (group != null ? group.toString() : "*") + "/"
                            + (role != null ? role.toString() : "*");
                    memberUser = (temperscomponentuser != null ? temperscomponentuser.toString() : "*");
                }
                else if (grpMemb instanceof TCComponentResourcePool)
                {
                    memberGroup = ((TCComponentResourcePool) grpMemb).toString();
                    memberUser = "*";
                }

                else
                {
                    Debug.println("INVALID Signoff member type");
                }

            }
            info[0] = memberUser + "-" + memberGroup;

            info[1] = signoff.isDecisionRequired() ? "Yes" : "No";

            info[2] = getDecisionString(signoff);

            info[3] = signoff.getComments() != null ? signoff.getComments() : "";
            SimpleDateFormat simpledateformat = session.askTCDateFormat().askDefaultDateFormat();

            Date decisionDate = signoff.getDecisionDate();
            info[4] = decisionDate != null ? simpledateformat.format(decisionDate) : "";

            boolean bAccesableSignoff = SignoffTree.isAccessableSignoff(signoff);

            // first column: underlined

            if ((!isAckTask && signoff.getDecision().getIntValue() != 0) || (isAckTask
                    && signoff.getDecision().getIntValue() == 89))
                info[5] = "false";
            else if (bAccesableSignoff)
                info[5] = "true";
            else if (getIsPrivilegedUser())
                info[5] = "true";
            else
                info[5] = "false";

            // Flag 6 (decision link) depends only on whether the signoff is accessible to the
            // current user.
            if (bAccesableSignoff)
                info[6] = "true";
            else
                info[6] = "false";

        } catch (Exception exception2)
        {
            exception2.printStackTrace();
        }
        return info;
    }

    /**
     * Rebuilds values with one getSignoffInfo result per signoff, keeping signoffs order. A null
     * array sets values to null, while an empty array leaves values unchanged.
     */
    public void setAllSignoffInfos()
    {
        if (signoffs == null)
        {
            values = null;
            return;
        }
        int i = signoffs.length;
        if (i > 0)
        {
            values = new String[i][];
            for (int j = 0; j < i; j++)
            {
                String as[] = getSignoffInfo(signoffs[j]);
                values[j] = as;
            }

        }
    }

    /**
     * Loads in a single call the six properties that getSignoffInfo reads, for all signoffs. On
     * failure an error box is shown and the method returns, and loadSignoffInfo still goes on to
     * build values.
     */
    public void cacheAllSignoffInfos()
    {
        if (signoffs == null)
            return;
        int i = signoffs.length;
        try
        {
            if (i > 0)
            {
                String asProps[] = new String[6];
                asProps[0] = "comments";
                asProps[1] = "fnd0DecisionRequired";
                asProps[2] = "decision";
                asProps[3] = "decision_date";
                asProps[4] = "signoff_member";
                asProps[5] = "user_access";

                ArrayList listSignoffs = new ArrayList();
                for (int k = 0; k < i; k++)
                {
                    listSignoffs.add(signoffs[k]);
                }

                TCComponentType.cacheTCPropertiesSet(listSignoffs.toArray(), asProps, false);
            }
        } catch (Exception ex)
        {
            (new MessageBox(ex)).setVisible(true);
            return;
        }
    }

    /**
     * Maps a table row to its signoff only once every signoff has a row (row count equals signoffs
     * length and is nonzero); before loading, or after rows were skipped, it returns null. rowNum
     * is not range-checked, so callers pass valid rows or -1-filtered ones.
     */
    protected TCComponentSignoff getSignoffInRow(int rowNum)
    {
        TCComponentSignoff pSo = null;
        int rowCount = ((DefaultTableModel) signoffTable.getModel()).getRowCount();
        if (signoffs.length > 0 && rowCount == signoffs.length)
            return signoffs[rowNum];
        return pSo;
    }

    /**
     * Returns the decision's display string, or null when the signoff or its decision is null or
     * reading it fails.
     */
    public String getDecisionString(TCComponentSignoff tccomponentsignoff)
    {
        String decision = null;
        if (tccomponentsignoff == null)
            return decision;
        try
        {
            decision = tccomponentsignoff.getDecision() != null ? tccomponentsignoff.getDecision()
                    .toString() : null;
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return decision;
    }

    /**
     * Approve decisions are green, reject decisions red for normal tasks, and no-decision values
     * (or reject in an acknowledge task) blue when the row's member-link flag is "true". Anything
     * else, or a failed lookup, is black. row indexes signoffs directly, so it must be within the
     * array.
     */
    public Color getDecisionColor(int row, String decision)
    {
        TCComponentSignoff tccomponentsignoff = null;
        tccomponentsignoff = signoffs[row];
        try
        {
            if (decision.equalsIgnoreCase(tccomponentsignoff.getApproveDecision().toString())
                    || (isAckTask && decision.equalsIgnoreCase(tccomponentsignoff.getApproveDecision()
                            .toString())))
                return Color.green;
            else if (!isAckTask && decision.equalsIgnoreCase(tccomponentsignoff.getRejectDecision()
                    .toString()))
                return Color.red;
            else if (decision.equalsIgnoreCase(tccomponentsignoff.getNoDecision().toString())
                    || (isAckTask && decision.equalsIgnoreCase(tccomponentsignoff.getRejectDecision()
                            .toString())))
            {
                if (values == null || values[row] == null)
                    return Color.black;
                else if (values != null && values[row] != null && values[row][5] != null
                        && values[row][5].equalsIgnoreCase("true"))
                {
                    return Color.blue;
                }
                else
                    return Color.black;
            }
            else
                return Color.black;
        } catch (TCException e)
        {
            Logger.getLogger(NewSignoffDecisionPanel.class).error(e.getLocalizedMessage(), e);
        }
        return Color.black;
    }

    /**
     * A cell is a link only while the task state captured in initPanel is STARTED and the row's
     * values exist: column 0 follows flag 5, column 2 follows flag 6, and other columns never are.
     */
    public boolean getUnderLine(int row, int column)
    {
        if (row == -1)
            return false;

        if (state != TCTaskState.STARTED)
            return false;

        if (values == null || values[row] == null)
            return false;
        String rowValues[] = values[row];
        if (column == 0 && rowValues != null && rowValues[5] != null)
        {
            if (rowValues[5].equalsIgnoreCase("true"))
                return true;
            else
                return false;
        }
        else if (column == 2 && rowValues != null && rowValues[6] != null)
        {
            if (rowValues[6].equalsIgnoreCase("true"))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    public boolean getIsPrivilegedUser()
    {
        return isPrivilegedUser;
    }

    public void setIsPrivilegedUser(boolean privileged)
    {
        isPrivilegedUser = privileged;
    }

    /**
     * Linear search over the current, possibly reordered, signoffs using equals; returns -1 when
     * the array is null or the signoff is absent. The argument must be non-null.
     */
    public int findSignoffRow(TCComponentSignoff tccomponentsignoff)
    {
        if (signoffs != null)
        {
            for (int i = 0; i < signoffs.length; i++)
            {
                if (tccomponentsignoff.equals(signoffs[i]))
                    return i;
            }

            return -1;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Recomputes one row after its signoff changed. If the change moves the signoff into or out of
     * the user's top block, needReorderSignoffs performs the swap and this method stops. Otherwise
     * values[i] is replaced only when it already exists, and the five visible cells are rewritten
     * if row i is in the table.
     */
    public void updateRow(int i, TCComponentSignoff signoff)
    {
        if (signoffTable == null || i == -1 || signoff == null)
            return;

        String info[] = null;
        try
        {
            if (signoff != null)
            {
                info = getSignoffInfo(signoff);
            }

        } catch (Exception ex)
        {
            Debug.printStackTrace("PERFORMSIGNOFFUI", ex);
            MessageBox.post(ex);
        }
        // check if the user decision to a signoff needs reorder the signoffs
        if (needReorderSignoffs(i, signoff, info))
            return;
        if ((info != null) && (values != null) && (values[i] != null))
            values[i] = info;
        String value = null;
        for (int j = 0; j < 5; j++)
        {
            value = info[j];
            int rowCount = signoffTable.getRowCount();
            if (rowCount > 0 && i < rowCount)
                signoffTable.setValueAt(value, i, j);
        }

        validate();
        repaint();
    }

    /**
     * Keeps the user's signoffs contiguous at the top. Owned signoffs at or above
     * lastUserSignoffsRow and non-owned ones below it need no move. Otherwise the row is swapped
     * with the first row after the block (which then grows) or with the block's last row (which
     * then shrinks). Returns true only when a swap was done.
     */
    public boolean needReorderSignoffs(int iRow, TCComponentSignoff curSignoff, String[] curInfo)
    {

        if (psTask == null)
            return false;

        TCComponentSignoff userSignoffs[] = null;
        try
        {
            userSignoffs = psTask.getUserSignoffs();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        boolean bUserOwnSignoff = false;
        for (int i = 0; userSignoffs != null && i < userSignoffs.length; i++)
        {
            if (userSignoffs[i].equals(curSignoff))
            {
                bUserOwnSignoff = true;
                break;
            }
        }

        if (bUserOwnSignoff && iRow <= lastUserSignoffsRow)
            return false;
        if (!bUserOwnSignoff && iRow > lastUserSignoffsRow)
            return false;
        // Example: with rows 0 and 1 owned (boundary 1), a signoff in row 4 that is now owned
        // swaps with row 2 and the boundary becomes 2; rows 2 and 3 of the other signoffs change
        // relative order.
        if (bUserOwnSignoff && (iRow > lastUserSignoffsRow + 1))

        {
            // switch iRow and lastUserSignoffsRow+1 entries
            String newObj[] = values[lastUserSignoffsRow + 1];
            values[lastUserSignoffsRow + 1] = curInfo;
            values[iRow] = newObj;
            signoffs[iRow] = signoffs[lastUserSignoffsRow + 1];
            signoffs[lastUserSignoffsRow + 1] = curSignoff;

            for (int j = 0; j < 5; j++)
            {
                String cValue = newObj[j];
                signoffTable.setValueAt(cValue, iRow, j);
            }

            for (int j = 0; j < 5; j++)
            {
                String cValue = curInfo[j];
                signoffTable.setValueAt(cValue, lastUserSignoffsRow + 1, j);
            }

            // increment lastUserSignoffsRow
            lastUserSignoffsRow++;

            validate();
            repaint();
            return true;

        }

        // Example: with boundary 1, row 0 no longer owned swaps with row 1 and the boundary
        // becomes 0, so the swapped-in owned signoff stays inside the block.
        if (!bUserOwnSignoff && (iRow < lastUserSignoffsRow))
        {
            // switch iRow and lastUserSignoffsRow entries

            String newObj[] = values[lastUserSignoffsRow];
            values[lastUserSignoffsRow] = curInfo;
            values[iRow] = newObj;
            signoffs[iRow] = signoffs[lastUserSignoffsRow];
            signoffs[lastUserSignoffsRow] = curSignoff;

            for (int j = 0; j < 5; j++)
            {
                String cValue = newObj[j];
                signoffTable.setValueAt(cValue, iRow, j);
            }

            for (int j = 0; j < 5; j++)
            {
                String cValue = curInfo[j];
                signoffTable.setValueAt(cValue, lastUserSignoffsRow, j);
            }
            // decrement lastUserSignoffsRow
            lastUserSignoffsRow--;
            validate();
            repaint();
            return true;
        }
        return false;
    }

    /**
     * Recomputes the two link flags for every loaded row, for example after a session change
     * alters the user or privilege. Unlike getSignoffInfo, flag 5 here compares the displayed
     * decision string with the no-decision string instead of testing the numeric value. Hidden
     * panels are skipped.
     */
    public void validateUnderLines()
    {
        TCComponentSignoff signoff = null;
        int iRow = 0;
        DefaultTableModel defaulttablemodel = null;

        boolean bAccesableSignoff = false;
        String sAccessable = null;
        if (!isVisible() || signoffTable == null)
            return;

        defaulttablemodel = (DefaultTableModel) signoffTable.getModel();
        if (defaulttablemodel != null)
            iRow = defaulttablemodel.getRowCount();
        for (int i = 0; i < iRow; i++)
        {
            try
            {
                bAccesableSignoff = false;
                sAccessable = "";
                signoff = getSignoffInRow(i);
                if (signoff == null)
                    continue;

                bAccesableSignoff = SignoffTree.isAccessableSignoff(signoff);

                // first column: underlined

                if (values != null && values[i] != null && values[i][2] != null
                        && !values[i][2].equalsIgnoreCase(signoff.getNoDecision().toString()))
                    sAccessable = "false";
                else if (bAccesableSignoff)
                    sAccessable = "true";
                else if (getIsPrivilegedUser())
                    sAccessable = "true";
                else
                    sAccessable = "false";

            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
            if (values != null && values[i] != null && values[i][5] != null)
            {
                values[i][5] = sAccessable;

            }
            // Setting a cell to its own value makes the model fire a cell update, which repaints
            // that cell so the renderer reads the new flags.
            Object valObj = defaulttablemodel.getValueAt(i, 0);
            if (valObj != null)
                defaulttablemodel.setValueAt(valObj, i, 0);

            if (values != null && values[i] != null && values[i][6] != null)
            {
                if (bAccesableSignoff)
                    values[i][6] = "true";
                else
                    values[i][6] = "false";
            }

            valObj = defaulttablemodel.getValueAt(i, 2);
            if (valObj != null)
                defaulttablemodel.setValueAt(valObj, i, 2);
        }

        validate();
        repaint();
    }

    /**
     * Called when the surrounding container closes, so the session stops notifying this panel.
     */
    public void closeSignaled()
    {
        detachListeners();
    }

    protected void attachListeners()
    {
        if (!listenerAttached)
        {
            session.addSessionChangeListener(this);
            listenerAttached = true;
        }
    }

    protected void detachListeners()
    {
        if (listenerAttached)
        {
            session.removeSessionChangeListener(this);
            listenerAttached = false;
        }
    }

    /**
     * Wraps text into lines of at most 59 characters. Each line breaks after the last space, tab
     * or newline seen; if none was seen it breaks hard and re-reads the overflowing character.
     * Example: 70 characters with a space at index 50 give a 50-character line and a 19-character
     * line, the space dropped. Empty input is returned unchanged.
     */
    public static String wrapString(String s)
    {
        String result = "", tmp = "";
        int j;
        int LineWidth = 60;
        int LastSpacePos = 0, pos = 0;
        int SpacePos = 0, len;

        char LineArray[] = new char[LineWidth];

        len = s.length();
        if (s != null && !s.equalsIgnoreCase(""))
        {
            j = 0;
            for (int i = 0; i < len; i++)
            {
                // pos is 0 exactly when the line buffer has just reached index 59 (j is 0 or 59),
                // which is the point where a line must be closed.
                pos = j % (LineWidth - 1);
                if ((s.charAt(i) == 0x20) || (s.charAt(i) == 0x9) || (s.charAt(i) == 0xA))
                {
                    SpacePos = j;
                    LastSpacePos = i;
                }
                LineArray[j] = s.charAt(i);

                // The final character closes the last line at j+1, unless the buffer is full, in
                // which case the character is moved to a new line by stepping i back and resetting
                // j.
                if (i == len - 1)
                {
                    if (j < (LineWidth - 1))
                        SpacePos = j + 1;
                    else
                    {
                        SpacePos = j;
                        i--;
                        j = -1;
                    }
                    LineArray[SpacePos] = '\n';
                    // Zeroing the tail removes leftovers from earlier, longer lines; trim() then
                    // drops these NUL characters because they are below the space character.
                    for (int k = LineWidth - 1; k > SpacePos; k--)
                    {
                        LineArray[k] = 0;
                    }
                    result += String.copyValueOf(LineArray).trim() + '\n';
                }
                else if (pos == 0 && j != 0)
                {
                    // No usable break point (a whitespace at string index 0 also counts as none),
                    // so the line is cut at 59 characters and the character held at index 59 is
                    // reread on the next line.
                    if (SpacePos == 0 || LastSpacePos == 0)
                    {
                        LineArray[LineWidth - 1] = '\n';
                        i--;
                    }
                    else
                    {
                        LineArray[SpacePos] = '\n';
                        // Restarts scanning just after the chosen whitespace, so the text after
                        // the break is copied again into the next line.
                        i = LastSpacePos;
                        for (int k = LineWidth - 1; k > SpacePos; k--)
                        {
                            LineArray[k] = 0;
                        }
                        SpacePos = 0;
                    }
                    result += String.copyValueOf(LineArray).trim() + '\n';
                    j = -1;
                }
                j++;
            }

            // The assembled text is trimmed and ends with exactly one newline.
            if (tmp == "")
            {
                result = result.trim();
                result += "\n";
            }
            else
                result = tmp + result.trim() + "\n";
        }
        else
        {
            result = s;
        }

        return result;
    }

    /**
     * Does no work on the notifying thread; it queues a ResetDecisionPanelOperation on the session
     * so privileges and links are refreshed in order with other queued operations.
     */
    public synchronized void sessionChanged(SessionChangedEvent sessionchangedevent)
    {
        session.queueOperation(new ResetDecisionPanelOperation());
    }

    /**
     * Header that shows a tip for each model column from an array set by setToolTipStrings; a
     * missing array or index, or an empty tip, falls back to the default header tooltip.
     */
    private class ToolTipHeader extends JTableHeader
    {
        String toolTips[];

        public ToolTipHeader(TableColumnModel tablecolumnmodel)
        {
            super(tablecolumnmodel);
            // Black, bold header text in the same font family and size as the header's default
            // font.
            setForeground(Color.black);
            Font font = getFont();
            setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
            setReorderingAllowed(false);
        }

        public String getToolTipText(MouseEvent mouseevent)
        {
            int i = columnAtPoint(mouseevent.getPoint());
            int j = getTable().convertColumnIndexToModel(i);
            String toolTip = "";
            try
            {
                toolTip = toolTips[j];
            }
            catch (NullPointerException nullpointerexception)
            {
            }
            catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception)
            {
            }
            if (toolTip.length() < 1)
                toolTip = super.getToolTipText(mouseevent);
            return toolTip;
        }

        public void setToolTipStrings(String tips[])
        {
            toolTips = tips;
        }

    }

    /**
     * One component reused for every member cell: its text, blue colour and underline are set per
     * call from getUnderLine, so nothing carries over between rows. value must be non-null.
     */
    class UserRenderer extends MyHyperLink implements TableCellRenderer
    {
        public UserRenderer()
        {
            super("", null, SwingConstants.LEFT);
            setOpaque(true);
            setFont(tableFont);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            setBackground(Color.white);
            super.setText(value.toString());

            boolean bUnderline = getUnderLine(row, column);
            if (bUnderline)
                super.setForeground(Color.blue);
            else
                super.setForeground(Color.black);
            super.setBackground(Color.white);
            super.setUnderLine(bUnderline);
            return this;
        }
    }

    /**
     * Decision cell renderer whose text colour comes from getDecisionColor and whose underline
     * follows flag 6; value is expected to be the decision String held by the model.
     */
    class DecisionRenderer extends MyHyperLink implements TableCellRenderer
    {
        public DecisionRenderer()
        {

            super("", null, SwingConstants.LEFT);
            setOpaque(true);
            setFont(tableFont);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            setBackground(Color.white);
            super.setText(value.toString());
            super.setForeground(getDecisionColor(row, (String) value));
            super.setBackground(Color.white);
            super.setUnderLine(getUnderLine(row, column));
            return this;
        }
    }

    /**
     * Refresh run from the session queue after a session change. It stops when the task is not
     * loaded or the table has no visible signoffs, then rereads the user and privilege before
     * recalculating the link flags.
     */
    public class ResetDecisionPanelOperation extends AbstractAIFOperation
    {
        public void executeOperation()
        {
            TCSession tcsession = (TCSession) getSession();

            try
            {
                if (psTask == null || !(psTask.isLoaded()))
                    return;
                if (signoffs == null || tableScrollPane == null || !tableScrollPane.isVisible())
                    return;

                currUser = tcsession.getUser();
                setIsPrivilegedUser(psTask.isPrivilegedUser(currUser));

                validateUnderLines();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        public ResetDecisionPanelOperation()
        {
        }
    }

    /**
     * Hyperlink label whose size and underline are measured with linkFont (plain style, size of
     * tableFont), so tableFont must already be set before any instance is created. Its minimum
     * size equals its preferred size.
     */
    public class MyHyperLink extends HyperLink
    {
        private String linkText;
        private Font linkFont;

        public MyHyperLink(String s)
        {
            this(s, null, SwingConstants.LEFT);
        }

        public MyHyperLink(String s, Icon icon, int i)
        {
            super(s, icon, i);
            linkText = s;
            super.setText(linkText);
            Font font = getFont();
            // Only the family comes from the component font; the size comes from tableFont.
            linkFont = new Font(font.getName(), Font.PLAIN, tableFont.getSize());
        }

        public void setText(String s)
        {
            linkText = s;
            super.setText(linkText);
        }

        public void setCursorIn(boolean flag)
        {
            cursorIn = flag;
        }

        public Dimension getMinimumSize()
        {
            return getPreferredSize();
        }

        public Dimension getPreferredSize()
        {
            // Preferred size is exactly the text width by the font line height, with no insets, so
            // table cells size to the link text.
            Dimension dimension = new Dimension(0, 0);

            FontMetrics fontmetrics = getFontMetrics(linkFont);
            dimension.width = fontmetrics.stringWidth(linkText);
            dimension.height = fontmetrics.getHeight();
            return dimension;
        }

        public void paint(Graphics graphics)
        {
            super.paint(graphics);
            Color color = graphics.getColor();
            Dimension dimension = getSize();
            // The underline is drawn when the component is enabled and either the pointer is over
            // it or the underline flag is set; both fields come from HyperLink.
            if (super.isEnabled() && (super.cursorIn || super.underLine))
            {
                FontMetrics fontmetrics = getFontMetrics(linkFont);
                if (fontmetrics == null)
                    return;
                // erase the old one if any
                graphics.setColor(getBackground());
                // First repaints the bottom pixel row in the background colour, then draws the
                // blue underline at the font ascent, across the text width only.
                graphics.drawLine(0, dimension.height - 1, dimension.width, dimension.height - 1);
                graphics.setColor(Color.blue);

                int i = fontmetrics.getAscent();
                Dimension dimension1 = getPreferredSize();
                graphics.setFont(linkFont);
                graphics.drawLine(0, i, dimension1.width, i);
                graphics.setColor(color);
            }
        }

    }

    /**
     * Member-column renderer used when presence display is enabled; it builds one panel per
     * "row,column" key on first request and then returns that cached panel, so the link text stays
     * as it was when the cell was first rendered.
     */
    class OcsPresenceIconRenderer implements TableCellRenderer
    {
        private JTable associateTable;
        private HashMap<String, JPanel> cellRenderers = new HashMap<String, JPanel>();

        public Component getTableCellRendererComponent(final JTable jtable, Object value,
                boolean isSelected, boolean hasFocus, final int nRow, final int nCol)
        {
            String key = new StringBuilder(Integer.toString(nRow)).append(",")
                    .append(Integer.toString(nCol)).toString();
            JPanel panel = cellRenderers.get(key);

            if (panel == null)
            {
                // The table from the most recent panel creation is kept, so the status listener
                // can reach its model.
                associateTable = jtable;
                panel = new JPanel();

                panel.setBackground(Color.WHITE);
                panel.setLayout(new HorizontalLayout());
                MyHyperLink hyperLink = new MyHyperLink(value.toString(), null, SwingConstants.LEFT);

                try
                {
                    TCComponentSignoff signoff = null;
                    signoff = getSignoffInRow(nRow);

                    // The presence control is added only for signoffs with a group member; status
                    // changes fire a full table data change so the cached panels are repainted.
                    if (signoff.getGroupMember() != null)
                    {
                        OCSUIDelegateService ocsui = OCSUIDelegateService.getInstance();
                        ocsui.createCommunicatorStatusControl(panel, signoff, "owning_user");
                        panel.addPropertyChangeListener("OCSStatusChange",
                                new PropertyChangeListener()
                                {
                                    public void propertyChange(PropertyChangeEvent evt)
                                    {
                                        DefaultTableModel model = (DefaultTableModel) associateTable
                                                .getModel();
                                        if (model != null)
                                            model.fireTableDataChanged();
                                    }
                                });
                    }

                }
                catch (TCException e)
                {
                    Logger.getLogger(getClass()).error(e.getClass().getName(), e);
                }

                panel.add("left", hyperLink);
                cellRenderers.put(key, panel);
            }

            return panel;
        }

    }

}
