/*
 * Shows the effectivities attached to a set of release statuses in a four-column table, and lets
 * the user create, edit and delete them. The statuses come from a given array, from an item
 * revision's release_status_list, or from a BOM line's revision. Their effectivities are gathered
 * into rlsStatHashTable. A LoadTableData thread then turns that map into eight-slot row vectors
 * and hands them to the event thread. EffectTableModel stores those rows, maps view rows to model
 * rows through a SortModel, and counts rows per status name in rlsNameHash so that distinct
 * statuses sharing a name get numbered labels. Create and edit lock the selected row's status
 * around their work, and all three actions patch the affected row in place rather than reloading;
 * a session listener reloads everything when a shown status changes.
 */
package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCComponentEffectivityType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.InterfaceSortDataModel;
import com.teamcenter.rac.pse.common.SortModel;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class ViewEndItemEffectPanel extends JPanel
{
    private static final Logger logger = Logger.getLogger(ViewEndItemEffectPanel.class);
    /**
     * Indexes into each eight-slot row vector: 0 shown status name (possibly numbered), 1 range
     * text, 2 end item text, 3 protection flag as LocalBoolean, 4 status component, 5 end item
     * component, 6 effectivity component, 7 unnumbered status name. Only 0 to 3 are shown, since
     * the model reports four columns; the methods below use the literal numbers.
     */
    public static final int RLS_STR = 0;
    public static final int RNG_TXT = 1;
    public static final int ITM_STR = 2;
    public static final int EFF_BLN = 3;
    public static final int RLS_CMP = 4;
    public static final int ITM_CMP = 5;
    public static final int EFF_CMP = 6;
    public static final int ORIG_RLS_STR = 7;
    /**
     * Length that every row vector is sized to with setSize, so slots that are never set read as
     * null.
     */
    public static final int VEC_SIZE = 8;
    private Registry reg;
    private Frame frame;
    private JDialog dialog;
    protected JTable effectTable;
    public EffectTableModel effectTableModel;
    private JButton createBtn;
    private JButton editBtn;
    private JButton deleteBtn;
    private JButton closeBtn;
    private JPanel buttonPanel;
    /**
     * Maps a status display name to a Vector of RlsCounter, one per distinct status component
     * carrying that name. It is rebuilt on each load and used both to number duplicate names and
     * to decide whether deleting a row removes it.
     */
    protected Hashtable rlsNameHash;
    /**
     * Maps a status component to the TCComponentEffectivity array fetched for it. getModelData
     * reads only this map, so it must be filled before a load thread starts.
     */
    protected Hashtable rlsStatHashTable;
    /**
     * Statuses being shown; the component event listener compares incoming components against
     * these by identity.
     */
    protected TCComponentReleaseStatus[] releaseStatusArray;
    private TableColumn protectionCol;
    private TCSession session;
    /**
     * True when hosted inside ECM: the edit buttons are then added even when the session limits
     * effectivity editing to ECM, and no Close button is added.
     */
    private boolean openedFromECM;
    private SortModel sortModel;
    /**
     * Non-null exactly while the listener is registered with the session.
     */
    private IC_ComponentEventListener m_compEventLsnr;

    /**
     * Builds the panel at once, then fills rlsStatHashTable in a queued session operation and
     * starts the table load from there. The constructor therefore returns before any status is
     * fetched.
     */
    public ViewEndItemEffectPanel(Frame frame1, JDialog dialog1, TCComponentReleaseStatus[] releaseStatusArray1, boolean openedFromECM1)
    {
        frame = frame1;
        dialog = dialog1;
        try
        {
            session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        releaseStatusArray = releaseStatusArray1;
        openedFromECM = openedFromECM1;
        reg = Registry.getRegistry(this);
        createPanel();
        Registry registry = Registry.getRegistry("com.teamcenter.rac.pse.incrementalchange.incrementalchange");
        // Progress text for the queued operation; it is empty when that registry cannot be found.
        String operationMessage = registry != null ? registry.getString("GettingICInfo.MSG") : "";
        session.queueOperation(new AbstractAIFOperation(operationMessage) {

        	@Override
        	public void executeOperation() {
                rlsNameHash = new Hashtable();
                rlsStatHashTable = new Hashtable();
                // A null array skips all loading and leaves the buttons as they were created.
                if(releaseStatusArray1 != null)
                {
                    TCComponentEffectivity atcomponenteffectivity[];
                    try
                    {
                        for(int i = 0; i < releaseStatusArray1.length; i++)
                        {
                            // Each status is refreshed before its effectivities are read, so the
                            // map reflects current server data.
                            releaseStatusArray[i].refresh();
                            atcomponenteffectivity = releaseStatusArray[i].getEffectivities();
                            rlsStatHashTable.put(releaseStatusArray[i], atcomponenteffectivity);
                        }

                        // Only an empty array reaches this branch, because null was excluded
                        // above. The buttons are disabled on the event thread, since this code
                        // runs on the operation's thread, and no load is started, so the table
                        // stays empty.
                        if(releaseStatusArray1 == null || releaseStatusArray1.length == 0)
                        {
                            SwingUtilities.invokeLater(new Runnable() {

                            	@Override
                            	public void run() {
                                    disableButtons();
                                }

                            });
                            return;
                        }
                        // createPanel has built the model before this operation was queued.
                        if(effectTableModel != null)
                            effectTableModel.startLoadTableDataThread();
                    }
                    catch(Exception exception)
                    {
                        MessageBox.post(exception);
                    }
                }
        	}

        });
        // Registers the change listener; addNotify later calls the same method, and the null guard
        // there prevents a second registration.
        addComponentEventLister();
    }

    /**
     * Called from every constructor path and from addNotify. removeNotify clears m_compEventLsnr,
     * so a later re-add registers a fresh listener.
     */
    private void addComponentEventLister()
    {
        // The listener is registered with the session at most once at a time.
        if(m_compEventLsnr == null)
        {
            m_compEventLsnr = new IC_ComponentEventListener();
            session.addAIFComponentEventListener(m_compEventLsnr);
        }
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        addComponentEventLister();
    }

    @Override
    public void removeNotify()
    {
        // Unregistering when the panel leaves the hierarchy stops status change events from
        // reloading a panel that is no longer shown.
        if(m_compEventLsnr != null)
        {
            session.removeAIFComponentEventListener(m_compEventLsnr);
            m_compEventLsnr = null;
        }
        super.removeNotify();
    }

    /**
     * Accepts a BOM line only when it is fully loaded; otherwise it throws with the
     * noItemRevErrMsg text. The line's bl_revision reference is cast to an item revision before
     * use.
     */
    public ViewEndItemEffectPanel(Frame frame1, JDialog dialog1, TCComponentBOMLine tccomponentbomline, boolean openedFromECM1)
        throws TCException
    {
        if(tccomponentbomline.loadState() != com.teamcenter.rac.kernel.TCComponentBOMLine.LoadState.LOADED)
        {
            throw new TCException(Registry.getRegistry(this).getString("noItemRevErrMsg"));
        } else
        {
            initializeForItemRev(frame1, dialog1, (TCComponentItemRevision)tccomponentbomline.getReferenceProperty("bl_revision"), openedFromECM1);
            return;
        }
    }

    public ViewEndItemEffectPanel(Frame frame1, JDialog dialog1, TCComponentItemRevision tccomponentitemrevision, boolean openedFromECM1)
        throws TCException
    {
        initializeForItemRev(frame1, dialog1, tccomponentitemrevision, openedFromECM1);
    }

    /**
     * Unlike the array constructor, this path reads the statuses and their effectivities on the
     * calling thread. It throws before building any UI when the revision is null or has no release
     * statuses; only the table rows are loaded in the background.
     */
    private void initializeForItemRev(Frame frame1, JDialog dialog1, TCComponentItemRevision tccomponentitemrevision, boolean openedFromECM1)
        throws TCException
    {
        frame = frame1;
        dialog = dialog1;
        try
        {
            session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        openedFromECM = openedFromECM1;
        Object obj = null;
        reg = Registry.getRegistry(this);
        if(tccomponentitemrevision == null)
            throw new TCException(reg.getString("noItemRevErrMsg"));
        // Each entry of release_status_list is cast to TCComponentReleaseStatus and refreshed
        // below, so later property reads see current data.
        TCComponent atccomponent[] = tccomponentitemrevision.getTCProperty("release_status_list").getReferenceValueArray();
        releaseStatusArray = new TCComponentReleaseStatus[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
        {
            releaseStatusArray[i] = (TCComponentReleaseStatus)atccomponent[i];
            releaseStatusArray[i].refresh();
        }

        if(releaseStatusArray.length == 0)
            throw new TCException(reg.getString("NoReleaseStatus"));
        rlsNameHash = new Hashtable();
        rlsStatHashTable = new Hashtable();
        TCComponentReleaseStatus atccomponentreleasestatus[] = releaseStatusArray;
        int j = atccomponentreleasestatus.length;
        for(int k = 0; k < j; k++)
        {
            TCComponentReleaseStatus tccomponentreleasestatus = atccomponentreleasestatus[k];
            TCComponentEffectivity atccomponenteffectivity[] = tccomponentreleasestatus.getEffectivities();
            rlsStatHashTable.put(tccomponentreleasestatus, atccomponenteffectivity);
        }

        // The model is created inside createPanel, so the load thread can only start after that
        // call.
        createPanel();
        effectTableModel.startLoadTableDataThread();
        addComponentEventLister();
    }

    /**
     * Hides the whole button row, Close included; the table itself is unaffected.
     */
    public void hideButtons()
    {
        buttonPanel.setVisible(false);
    }

    /**
     * The null checks are needed because controlButtonPanel creates these three buttons only when
     * editing is allowed here.
     */
    private void disableButtons()
    {
        if(createBtn != null)
            createBtn.setEnabled(false);
        if(editBtn != null)
            editBtn.setEnabled(false);
        if(deleteBtn != null)
            deleteBtn.setEnabled(false);
    }

    /**
     * Only an item revision triggers a reload, from its release_status_list. For any other
     * component the two maps are just reset and the table keeps its current rows.
     */
    public void setComponent(TCComponent tccomponent)
        throws TCException
    {
        Object obj = null;
        rlsStatHashTable = new Hashtable();
        rlsNameHash = new Hashtable();
        if(tccomponent instanceof TCComponentItemRevision)
            setComponent(((TCComponentItemRevision)tccomponent).getTCProperty("release_status_list").getReferenceValueArray());
    }

    /**
     * Replaces the shown statuses and reloads. Button state is set on the event thread from
     * whether the array has entries. An empty array starts a load over the now-empty map, which
     * clears the table, and then throws NoReleaseStatus.
     */
    public void setComponent(TCComponent atccomponent[])
        throws TCException
    {
        SwingUtilities.invokeLater(new Runnable() {

        	@Override
        	public void run() {
                if(atccomponent != null && atccomponent.length > 0)
                    enableButtons();
                else
                    disableButtons();
            }

        });
        // Every element must be a release status, because each one is cast.
        releaseStatusArray = new TCComponentReleaseStatus[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            releaseStatusArray[i] = (TCComponentReleaseStatus)atccomponent[i];

        // Fresh maps are needed because the queued operation and getModelData fill them from
        // scratch.
        rlsStatHashTable = new Hashtable();
        rlsNameHash = new Hashtable();
        if(releaseStatusArray.length == 0)
        {
            effectTableModel.startLoadTableDataThread();
            throw new TCException(reg.getString("NoReleaseStatus"));
        } else
        {
            // Effectivities are fetched inside a session operation, and the load thread starts
            // only once the map is complete.
            session.queueOperation(new AbstractAIFOperation("") {

            	@Override
            	public void executeOperation() {
                    try
                    {
                        TCComponentReleaseStatus atccomponentreleasestatus[] = releaseStatusArray;
                        int j = atccomponentreleasestatus.length;
                        for(int k = 0; k < j; k++)
                        {
                            TCComponentReleaseStatus tccomponentreleasestatus = atccomponentreleasestatus[k];
                            TCComponentEffectivity atccomponenteffectivity[] = tccomponentreleasestatus.getEffectivities();
                            rlsStatHashTable.put(tccomponentreleasestatus, atccomponenteffectivity);
                        }

                        effectTableModel.startLoadTableDataThread();
                    }
                    catch(Exception exception)
                    {
                        MessageBox.post(exception);
                    }
            	}

            });
            return;
        }
    }

    /**
     * Counterpart of disableButtons, used by setComponent when it receives statuses.
     */
    private void enableButtons()
    {
        if(createBtn != null)
            createBtn.setEnabled(true);
        if(editBtn != null)
            editBtn.setEnabled(true);
        if(deleteBtn != null)
            deleteBtn.setEnabled(true);
    }

    /**
     * Builds the table, scroll pane and buttons in a VerticalLayout and wires the SortModel into
     * the model. It must run before startLoadTableDataThread, because that method and all row
     * access go through effectTableModel and its sortModel.
     */
    private void createPanel()
    {
        setLayout(new VerticalLayout(5, 5, 5, 5, 5));
        effectTableModel = new EffectTableModel();
        effectTable = new JTable();
        // Create, edit and delete act on one row.
        effectTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        effectTable.setModel(effectTableModel);
        // Column 3 holds LocalBoolean values, which BooleanRenderer draws as centred check boxes.
        protectionCol = effectTable.getColumnModel().getColumn(3);
        protectionCol.setCellRenderer(new BooleanRenderer());
        effectTable.addMouseListener(new MouseAdapter() {

        	@Override
        	public void mouseClicked(MouseEvent mouseevent) {
                // A double click edits only when the panel is outside ECM and the session does not
                // restrict effectivity editing to ECM, so inside ECM a double click never edits.
                if(mouseevent.getClickCount() == 2)
                    if(!openedFromECM && !session.isEffectEditOnlyInECM())
                        edit();
            }

        }
);
        TableColumnModel tablecolumnmodel = effectTable.getColumnModel();
        // Preferred widths for the four visible columns: status 80, range 200, end item 60,
        // protected 60.
        for(int i = 0; i < tablecolumnmodel.getColumnCount(); i++)
        {
            TableColumn tablecolumn = tablecolumnmodel.getColumn(i);
            switch(i)
            {
            case 0:
                tablecolumn.setPreferredWidth(80);
                break;

            case 1:
                tablecolumn.setPreferredWidth(200);
                break;

            case 2:
                tablecolumn.setPreferredWidth(60);
                break;

            case 3:
                tablecolumn.setPreferredWidth(60);
                break;
            }
        }

        try
        {
            JScrollPane jscrollpane = new JScrollPane(effectTable);
            jscrollpane.setPreferredSize(new Dimension(500, 150));
            // The scroll pane goes in the unbound slot of the VerticalLayout, and the buttons and
            // a separator go in the bottom slot.
            add("unbound", jscrollpane);
            buttonPanel = controlButtonPanel();
            add("bottom", buttonPanel);
            add("bottom", new Separator());
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        // getValueAt, getRowAt, setValueAt, removeRow and replaceRow all map rows through
        // sortModel, so the model cannot serve rows until this line has run.
        sortModel = new SortModel(this, effectTable, 0);
        effectTableModel.setSortModel(sortModel);
    }

    /**
     * Create, Edit and Delete are added when the panel is opened from ECM or when the session does
     * not confine effectivity editing to ECM. Close is added only outside ECM, so the panel always
     * holds at least one button.
     */
    private JPanel controlButtonPanel()
    {
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new ButtonLayout());
        // The condition is equivalent to openedFromECM || !session.isEffectEditOnlyInECM().
        if(openedFromECM || !openedFromECM && !session.isEffectEditOnlyInECM())
        {
            createBtn = new JButton(reg.getString("create"));
            createBtn.setMnemonic('r');
            createBtn.setEnabled(true);
            createBtn.addActionListener(new ActionListener() {

            	@Override
            	public void actionPerformed(ActionEvent actionevent) {
                    create();
                }

            });
            jpanel.add(createBtn);
            editBtn = new JButton(reg.getString("edit"));
            editBtn.setMnemonic('E');
            editBtn.setEnabled(true);
            editBtn.addActionListener(new ActionListener() {

            	@Override
            	public void actionPerformed(ActionEvent actionevent) {
                    edit();
                }

            });
            jpanel.add(editBtn);
            deleteBtn = new JButton(reg.getString("delete_eff"));
            deleteBtn.setMnemonic('D');
            deleteBtn.setEnabled(true);
            deleteBtn.addActionListener(new ActionListener() {

            	@Override
            	public void actionPerformed(ActionEvent actionevent) {
                    // Delete needs a selected row with an effectivity in slot 6. A placeholder row
                    // for a status without effectivities shows a warning instead.
                    int selectedRow = effectTable.getSelectedRow();
                    if(selectedRow < 0)
                    {
                        return;
                    } else
                    {
                        Vector row = effectTableModel.getRowAt(selectedRow);
                        TCComponentEffectivity tccomponenteffectivity = (TCComponentEffectivity)row.get(6);
                        if(tccomponenteffectivity == null)
                        {
                            MessageBox.post(Registry.getRegistry(this).getString("noneSelected"), Registry.getRegistry(this).getString("warning.TITLE"), MessageBox.WARNING);
                            return;
                        }
                        // The modal confirmation dialog calls delete() only when Yes is pressed.
                        DeleteDialog deletedialog = new DeleteDialog(frame, true);
                        deletedialog.run();
                        return;
                    }
                }

            });
            jpanel.add(deleteBtn);
        }
        if(!openedFromECM)
        {
            closeBtn = new JButton(reg.getString("close"));
            closeBtn.setMnemonic('C');
            closeBtn.setEnabled(true);
            closeBtn.addActionListener(new ActionListener() {

            	@Override
            	public void actionPerformed(ActionEvent actionevent) {
                    closeAction();
                }

            });
            jpanel.add(closeBtn);
        }
        return jpanel;
    }

    /**
     * Hides and disposes the host dialog passed to the constructor; with no dialog it does
     * nothing.
     */
    protected void closeAction()
    {
        try
        {
            if(dialog != null)
            {
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    /**
     * Adds an effectivity to the selected row's status. The status is locked from before the
     * dialog opens until the finally block, which unlocks it even on failure. A row that already
     * has an effectivity leads to a new row for the same status, while a placeholder row is filled
     * in place.
     */
    private void create()
    {
        int selectedRow = effectTable.getSelectedRow();
        if(selectedRow < 0)
            return;
        Vector row = effectTableModel.getRowAt(selectedRow);
        TCComponentReleaseStatus tccomponentreleasestatus = (TCComponentReleaseStatus)row.get(4);
        try
        {
            tccomponentreleasestatus.lock();
            boolean hasEffectivity = row.get(6) != null;
            Vector newRow = null;
            Object obj = null;
            EditReleaseStatusEffectivityDialog editreleasestatuseffectivitydialog;
            if(hasEffectivity)
            {
                // The selected row already has an effectivity, so a new row is prepared for the same status
                newRow = new Vector();
                // Only the name, status and protection slots are preset; the range, end item and
                // effectivity slots stay null until OK.
                newRow.setSize(8);
                newRow.set(0, row.get(0));
                newRow.set(7, row.get(7));
                newRow.set(4, row.get(4));
                newRow.set(3, new LocalBoolean(false));
                editreleasestatuseffectivitydialog = new EditReleaseStatusEffectivityDialog(tccomponentreleasestatus, null, true, frame, null, false);
            } else
            {
                // In this branch slot 6 is null, so effectivity stays null and createMode stays
                // true.
                TCComponentEffectivity tccomponenteffectivity = (TCComponentEffectivity)row.get(6);
                boolean createMode = true;
                Effectivity effectivity = null;
                if(tccomponenteffectivity != null)
                {
                    effectivity = new Effectivity(tccomponenteffectivity);
                    createMode = effectivity == null;
                }
                editreleasestatuseffectivitydialog = new EditReleaseStatusEffectivityDialog(tccomponentreleasestatus, effectivity, createMode, frame, null, false);
            }
            editreleasestatuseffectivitydialog.setModal(true);
            editreleasestatuseffectivitydialog.run();
            if(editreleasestatuseffectivitydialog.isOkPressed())
                if(hasEffectivity)
                {
                    // The new row is bound to the last entry of the status's effectivity list. It
                    // is then appended, given display values, counted in rlsNameHash and selected
                    // as the last view row.
                    newRow.set(6, tccomponentreleasestatus.getEffectivities()[tccomponentreleasestatus.getEffectivities().length - 1]);
                    effectTableModel.addRow(newRow);
                    newRow.setSize(8);
                    updateEffectRow(newRow, (TCComponentEffectivity)newRow.get(6));
                    effectTableModel.addRlsNameHashingEntry(newRow);
                    int j = effectTable.getRowCount() - 1;
                    effectTable.setRowSelectionInterval(j, j);
                } else
                {
                    // The placeholder row itself is bound to the status's last effectivity and
                    // refreshed, keeping its position and selection.
                    row.set(6, tccomponentreleasestatus.getEffectivities()[tccomponentreleasestatus.getEffectivities().length - 1]);
                    updateEffectRow(row, (TCComponentEffectivity)row.get(6));
                    effectTable.setRowSelectionInterval(selectedRow, selectedRow);
                }
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        finally
        {
            try
            {
                tccomponentreleasestatus.unlock();
            }
            catch(TCException tcexception)
            {
                MessageBox.post(tcexception);
            }
        }
    }

    /**
     * Opens the modal edit command for the selected row's effectivity, or in create mode for a
     * placeholder row, with the status locked until the finally block. On OK the row's display
     * slots are reread from the effectivity, so the table changes without a reload.
     */
    private void edit()
    {
        int selectedRow = effectTable.getSelectedRow();
        if(selectedRow < 0)
            return;
        Vector row = effectTableModel.getRowAt(selectedRow);
        TCComponentReleaseStatus tccomponentreleasestatus = (TCComponentReleaseStatus)row.get(4);
        try
        {
            tccomponentreleasestatus.lock();
            TCComponentEffectivity tccomponenteffectivity = (TCComponentEffectivity)row.get(6);
            boolean createMode = true;
            Effectivity effectivity = null;
            if(tccomponenteffectivity != null)
            {
                effectivity = new Effectivity(tccomponenteffectivity);
                createMode = effectivity == null;
            }
            EditReleaseStatusEffectivityCommand editreleasestatuseffectivitycommand = new EditReleaseStatusEffectivityCommand(tccomponentreleasestatus, effectivity, createMode, frame);
            editreleasestatuseffectivitycommand.executeModal();
            if(editreleasestatuseffectivitycommand.isOkPressed())
            {
                // A placeholder row had no effectivity before, so it is bound to the last entry of
                // the status's list.
                if(tccomponenteffectivity == null)
                    row.set(6, tccomponentreleasestatus.getEffectivities()[tccomponentreleasestatus.getEffectivities().length - 1]);
                updateEffectRow(row, (TCComponentEffectivity)row.get(6));
                effectTable.setRowSelectionInterval(selectedRow, selectedRow);
            }

        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        finally
        {
            try
            {
                tccomponentreleasestatus.unlock();
            }
            catch(TCException tcexception)
            {
                MessageBox.post(tcexception);
            }
        }
    }

    /**
     * Removes the selected row's effectivity from its status through the Effectivity type
     * component, then saves the status. Rows without an effectivity are ignored, and the status is
     * unlocked in the finally block.
     */
    private void delete()
    {
        int selectedRow = effectTable.getSelectedRow();
        if(selectedRow < 0)
            return;
        Vector row = effectTableModel.getRowAt(selectedRow);
        TCComponentReleaseStatus tccomponentreleasestatus = (TCComponentReleaseStatus)row.get(4);
        TCComponentEffectivity tccomponenteffectivity = (TCComponentEffectivity)row.get(6);
        if(tccomponenteffectivity == null)
            return;
        try
        {
            TCComponentEffectivityType tccomponenteffectivitytype = (TCComponentEffectivityType)session.getTypeComponent("Effectivity");
            tccomponenteffectivitytype.removeFromReleaseStatus(tccomponentreleasestatus, tccomponenteffectivity);
            tccomponentreleasestatus.save();
            // The status's row count is decremented first. A true result means rows remain (for
            // example 2 becomes 1), so this row is removed from the table.
            if(effectTableModel.remRlsNameHashingEntry(row))
            {
                effectTableModel.removeRow(selectedRow);
                effectTable.clearSelection();
            } else
            {
                // Last effectivity of this status: keep the status row, but empty
                Vector emptyRow = new Vector();
                emptyRow.setSize(8);
                emptyRow.set(0, row.get(0));
                emptyRow.set(7, row.get(7));
                emptyRow.set(1, null);
                emptyRow.set(2, null);
                emptyRow.set(3, new LocalBoolean(false));
                emptyRow.set(4, row.get(4));
                emptyRow.set(5, null);
                emptyRow.set(6, null);
                effectTableModel.replaceRow(emptyRow, selectedRow);
            }
            // Selects the row above when there is one; for example, deleting view row 3 selects
            // row 2.
            if(selectedRow > 0)
                effectTable.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        finally
        {
            try
            {
                tccomponentreleasestatus.unlock();
            }
            catch(TCException tcexception)
            {
                MessageBox.post(tcexception);
            }
        }
    }

    /**
     * Rewrites slots 1, 2, 3 and 5 of a row from the effectivity's range_text, end_item and
     * effectivity_protection properties, then refreshes the whole table. When there is no end item
     * the end item text is empty. Slots 0, 4, 6 and 7 are left unchanged.
     */
    private void updateEffectRow(Vector row, TCComponentEffectivity tccomponenteffectivity)
    {
        try
        {
            row.set(1, tccomponenteffectivity.getStringProperty("range_text"));
            TCComponent tccomponent = tccomponenteffectivity.getReferenceProperty("end_item");
            row.set(5, tccomponent);
            if(tccomponent == null)
                row.set(2, "");
            else
                row.set(2, tccomponent.getStringProperty("object_string"));
            boolean protection = tccomponenteffectivity.getLogicalProperty("effectivity_protection");
            row.set(3, new LocalBoolean(protection));
            effectTableModel.fireTableDataChanged();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    /**
     * One check box instance paints every cell of the protection column, so its colours and state
     * are reset on each call. The value must be a LocalBoolean, because it is cast.
     */
    static class BooleanRenderer extends JCheckBox
        implements TableCellRenderer
    {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if(isSelected)
            {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else
            {
                super.setForeground(table.getForeground());
                super.setBackground(table.getBackground());
            }
            setHorizontalAlignment(SwingConstants.CENTER);
            LocalBoolean localboolean = (LocalBoolean)value;
            setSelected(localboolean.booleanValue());
            return this;
        }

        BooleanRenderer()
        {
        }
    }

    /**
     * Small modal Yes/No confirmation whose texts come from the panel's registry.
     */
    class DeleteDialog extends AbstractAIFDialog
    {

        public DeleteDialog(Frame frame1, boolean modal)
        {
            super(frame1, modal);
            Container container = getContentPane();
            container.setLayout(new VerticalLayout(4, 4, 4, 4, 4));
            JLabel jlabel = new JLabel(reg.getString("confirm.msg"));
            container.add("top", jlabel);
            container.add("top", new Separator());
            container.add("bottom", buttonPanel());
            setTitle(reg.getString("confirm.title"));
            setSize(250, 100);
        }

        private JPanel buttonPanel()
        {
            final JButton yesBtn = new JButton(reg.getString("confirm.yes"));
            final JButton noBtn = new JButton(reg.getString("confirm.no"));
            JPanel jpanel = new JPanel(new ButtonLayout());
            yesBtn.addActionListener(new ActionListener() {

                @Override
            	public void actionPerformed(ActionEvent actionevent)
                {
                    // Both buttons are disabled before delete() runs, so a second click cannot
                    // start another delete.
                    yesBtn.setEnabled(false);
                    noBtn.setEnabled(false);
                    delete();
                    disposeDialog();
                }

            });
            noBtn.addActionListener(new IC_DisposeActionListener(this));
            jpanel.add(yesBtn);
            jpanel.add(noBtn);
            return jpanel;
        }
    }

    /**
     * Stores eight-slot row vectors in dataVector but reports only four columns, so slots 4 to 7
     * are hidden data. The public row methods take view indexes and convert them through
     * sortModel, while getCompareValueAt and addRow work on model indexes directly. Each load also
     * rebuilds rlsNameHash for numbering statuses that share a name.
     */
    public class EffectTableModel extends DefaultTableModel
        implements InterfaceSortDataModel
    {
        SortModel sortModel;
        String columnNames[];
        /**
         * Status currently being processed by getModelData's loop.
         */
        TCComponentReleaseStatus relStatComp;

        @Override
        public void setSortModel(SortModel sortmodel)
        {
            sortModel = sortmodel;
        }

        @Override
        public Object getCompareValueAt(int row, int column)
        {
            return super.getValueAt(row, column);
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            return super.getValueAt(sortModel.getModelRow(row), column);
        }

        /**
         * Returns the live row vector held in dataVector, so callers that set its slots change the
         * table data directly.
         */
        public Vector getRowAt(int row)
        {
            int modelRow = sortModel.getModelRow(row);
            return dataVector.get(modelRow);
        }

        @Override
        public void setValueAt(Object value, int row, int column)
        {
            super.setValueAt(value, sortModel.getModelRow(row), column);
        }

        @Override
        public void removeRow(int row)
        {
            super.removeRow(sortModel.getModelRow(row));
        }

        public String getColumnName(int column)
        {
        	return columnNames[column];
        }

        /**
         * Finds a row vector by equals in model order, not view order.
         */
        public int indexOf(Object row)
        {
        	return dataVector.indexOf(row);
        }

        @Override
        public int getColumnCount()
        {
        	// Only slots 0 to 3 are columns, matching the four entries in columnNames.
        	return 4;
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
        	// No cell is edited in the table itself; all changes go through the dialogs.
        	return false;
        }

        /**
         * Replaces the stored row at the model index behind view row viewRow.
         */
        public void replaceRow(Vector row, int viewRow)
        {
            int modelRow = sortModel.getModelRow(viewRow);
            dataVector.setElementAt(row, modelRow);
            fireTableDataChanged();
        }

        /**
         * Appends at the model end without any view mapping and reports a single inserted row.
         */
        public void addRow(Vector row)
        {
            dataVector.addElement(row);
            int lastRow = dataVector.size() - 1;
            fireTableRowsInserted(lastRow, lastRow);
        }

        /**
         * Each call starts a new thread. Overlapping loads are serialized only by getModelData
         * being synchronized, and each load ends by replacing the table contents.
         */
        public void startLoadTableDataThread()
        {
            Thread thread = new LoadTableData();
            thread.start();
        }

        /**
         * Runs on the load thread and builds one row per effectivity of each status in
         * rlsStatHashTable, or one placeholder row for a status with none, recounting rlsNameHash
         * as it goes. It then numbers duplicate names. It returns null after posting the error if
         * a property read fails; with a null map it returns an empty Vector, which empties the
         * table.
         */
        private synchronized Vector getModelData()
        {
            Vector rows = new Vector();
            if(rlsStatHashTable != null)
            {
                rlsNameHash = new Hashtable();
                // Hashtable key order is unspecified, so rows follow that order rather than the
                // order of releaseStatusArray.
                Enumeration enumeration = rlsStatHashTable.keys();
                // The table is emptied on the event thread right away, so old rows are not shown
                // while properties are fetched.
                SwingUtilities.invokeLater(new Runnable() {

                	@Override
                	public void run() {
                        dataVector.clear();
                        fireTableDataChanged();
                    }

                });
                try
                {
                    do
                    {
                        if(!enumeration.hasMoreElements())
	                        break;
                        relStatComp = (TCComponentReleaseStatus)enumeration.nextElement();
                        TCComponent effectivities[] = (TCComponent[])rlsStatHashTable.get(relStatComp);
                        if(effectivities == null || effectivities.length == 0)
                        {
	                        Vector row = new Vector();
	                        rows.addElement(row);
	                        row.setSize(8);
	                        String statusName = relStatComp.getTCProperty("name").getDisplayValue();
	                        row.set(0, statusName);
	                        row.set(7, statusName);
	                        row.set(4, relStatComp);
	                        addRlsNameHashingEntry(row);
	                        // A placeholder row has only the name, the status and an unchecked
	                        // protection flag; slots 1, 2, 5 and 6 stay null.
	                        row.set(3, new LocalBoolean(false));
                        } else
                        {
	                        TCComponent atccomponent[] = effectivities;
	                        int i = effectivities.length;
	                        for(int j = 0; j < i; j++)
	                        {
	                            TCComponent tccomponent = atccomponent[j];
	                            Vector row = new Vector();
	                            rows.addElement(row);
	                            row.setSize(8);
	                            String statusName = relStatComp.getTCProperty("name").getDisplayValue();
	                            row.set(0, statusName);
	                            row.set(7, statusName);
	                            // Slot 1 here comes from Effectivity.getRangeString, while
	                            // updateEffectRow fills it from the range_text property.
	                            row.set(1, (new Effectivity(tccomponent)).getRangeString());
	                            try
	                            {
	                                TCComponent endItem = tccomponent.getReferenceProperty("end_item");
	                                row.set(5, endItem);
	                                if(endItem != null)
	                                    row.set(2, endItem.getStringProperty("object_string"));
	                            }
	                            catch(TCException tcexception)
	                            {
	                                // Only error code 7028 is handled: the end item text becomes
	                                // the text service value for k_external_ref and the end item
	                                // component is cleared. If that text lookup throws, the load
	                                // returns null, and any other error code ends the load through
	                                // the outer catch.
	                                if(tcexception.getErrorCode() == 7028)
	                                {
	                                    String endItemText = "k_external_ref";
	                                    try
	                                    {
	                                        endItemText = session.getTextService().getTextValue("k_external_ref");
	                                    }
	                                    catch(Exception exception)
	                                    {
	                                        MessageBox.post(exception);
	                                        return null;
	                                    }
	                                    row.set(2, endItemText);
	                                    row.set(5, null);
	                                } else
	                                {
	                                    throw tcexception;
	                                }
	                            }
	                            boolean protection = tccomponent.getLogicalProperty("effectivity_protection");
	                            row.set(3, new LocalBoolean(protection));
	                            row.set(4, relStatComp);
	                            row.set(6, tccomponent);
	                            addRlsNameHashingEntry(row);
	                        }

	                    }
                    } while(true);
                }
                catch(Exception exception1)
                {
	                MessageBox.post(exception1);
	                return null;
                }
                // Numbering needs the final counts, so it runs only after all rows are built.
                parseRlsNameHashtable(rows);
            }
            return rows;
        }

        /**
         * Counts one more row for the row's status under the unnumbered name in slot 7, matching
         * the status by identity. For example, rows for statuses A, A and B, all named Released,
         * leave Released mapped to [A:2, B:1].
         */
        private void addRlsNameHashingEntry(Vector row)
        {
            RlsCounter rlscounter = null;
            String statusName = (String)row.get(7);
            TCComponentReleaseStatus tccomponentreleasestatus = (TCComponentReleaseStatus)row.get(4);
            if(rlsNameHash.containsKey(statusName))
            {
                Vector counters = (Vector)rlsNameHash.get(statusName);
                int counterCount = counters.size();
                int j;
                for(j = 0; j < counterCount; )
                {
                	rlscounter = (RlsCounter)counters.get(j);
                    if(tccomponentreleasestatus == rlscounter.getRlsComponent())
                        break;
                    j++;
                }

                if(j == counters.size())
                {
                    rlscounter = new RlsCounter(tccomponentreleasestatus);
                    counters.add(rlscounter);
                }
            } else
            {
                Vector counters = new Vector();
                rlscounter = new RlsCounter(tccomponentreleasestatus);
                counters.add(rlscounter);
                rlsNameHash.put(statusName, counters);
            }
            rlscounter.incrementCounter();
        }

        /**
         * When more than one status carries a name, slot 0 of each of their rows becomes the name
         * plus the 1-based position of its status in the counter list. Continuing the example, A's
         * rows show Released[1] and B's show Released[2]. Names held by a single status are left
         * unnumbered.
         */
        private void parseRlsNameHashtable(Vector rows)
        {
        	for(int i = 0; i < rows.size(); i++)
            {
	            Vector row = (Vector)rows.get(i);
	            String statusName = (String)row.get(7);
	            TCComponentReleaseStatus tccomponentreleasestatus = (TCComponentReleaseStatus)row.get(4);
	            Vector counters = (Vector)rlsNameHash.get(statusName);
	            int counterCount = counters.size();
	            if(counterCount != 1)
	            {
	                // Several statuses share the name: number them, e.g. "Name[2]"
	                for(int k = 0; k < counterCount; k++)
	                {
	                    RlsCounter rlscounter = (RlsCounter)counters.get(k);
	                    if(rlscounter.getRlsComponent() == tccomponentreleasestatus)
	                    {
	                        row.set(0, statusName.concat((new StringBuilder("[")).append(Integer.toString(k + 1)).append("]").toString()));
	                        rows.set(i, row);
	                    }
	                }

	            }
            }

        }

        /**
         * Decrements the counter of the row's status and returns true only if that status still
         * has rows afterwards. A count reaching 0, or no matching counter, gives false, and the
         * counter stays in the list even at 0.
         */
        private boolean remRlsNameHashingEntry(Vector row)
        {
            Object obj = null;
            String statusName = (String)row.get(7);
            TCComponentReleaseStatus tccomponentreleasestatus = (TCComponentReleaseStatus)row.get(4);
            Vector counters = (Vector)rlsNameHash.get(statusName);
            int counterCount = counters.size();
            for(int j = 0; j < counterCount; j++)
            {
                RlsCounter rlscounter = (RlsCounter)counters.get(j);
                if(tccomponentreleasestatus != rlscounter.getRlsComponent())
                    continue;
                rlscounter.decrementCounter();
                if(rlscounter.getCounter() > 0)
                    return true;
                break;
            }

            return false;
        }

        /**
         * setCursor here resolves to the enclosing panel, so the wait cursor shows over the panel
         * while rows are fetched.
         */
        public class LoadTableData extends Thread
        {

            @Override
            public void run()
            {
            	// Rows are built on this thread
            	// and handed to the event thread. On failure only the cursor is reset.
            	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Vector rows = getModelData();
                if(rows != null)
                {
                    // The rows are applied on the event thread, where Swing models must be
                    // changed.
                    SwingUtilities.invokeLater(new UpdateTableModel(rows));
                } else
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

            /**
             * Runs on the event thread and swaps the loaded rows into dataVector, then selects
             * view row 0 when any rows exist. The default cursor is restored in finally even if
             * the swap throws.
             */
            class UpdateTableModel
                implements Runnable
            {
                Vector rows;

                public UpdateTableModel(Vector loadedRows)
                {
                    rows = loadedRows;
                }

                @Override
                public void run()
                {
                    try
                    {
                    	dataVector.clear();
                        for(int i = 0; i < rows.size(); i++)
                        {
                        	// addRow fires one insert event per row, and the final
                        	// fireTableDataChanged then asks the view to redraw everything.
                        	addRow((Vector)rows.get(i));
                        }
                        fireTableDataChanged();
                        if(rows.size() > 0)
                            effectTable.setRowSelectionInterval(0, 0);
                    }
                    finally
                    {
                    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }

        }

        /**
         * Row count for one status component under one name. It starts at 0 and is incremented by
         * addRlsNameHashingEntry right after creation.
         */
        private class RlsCounter
        {
            private TCComponentReleaseStatus rlsComp;
            private int counter;

            public RlsCounter(TCComponentReleaseStatus tccomponentreleasestatus)
            {
            	rlsComp = tccomponentreleasestatus;
            	counter = 0;
            }

            public void incrementCounter()
            {
            	counter++;
            }

            public void decrementCounter()
            {
            	counter--;
            }

            public int getCounter()
            {
            	return counter;
            }

            public TCComponent getRlsComponent()
            {
            	return rlsComp;
            }
        }


        /**
         * The column headers come from the panel's registry, so reg must be set before createPanel
         * builds this model, as each constructor path does.
         */
        protected EffectTableModel()
        {
            columnNames = new String[] {
                reg.getString("efftable.status"), reg.getString("efftable.range"), reg.getString("efftable.endItem"), reg.getString("efftable.protected")
            };
        }
    }

    /**
     * Reloads the panel when a change event arrives for one of the shown statuses, matched by
     * identity. Each matching event in a batch triggers its own setComponent call; other event
     * types and other components are ignored, and reload errors are only logged.
     */
    private class IC_ComponentEventListener
        implements InterfaceAIFComponentEventListener
    {
        @Override
		public void processComponentEvents(AIFComponentEvent aaifcomponentevent[])
        {
            // With no statuses shown there is nothing to match against.
            if(releaseStatusArray == null || releaseStatusArray.length == 0)
                return;
            AIFComponentEvent aaifcomponentevent1[] = aaifcomponentevent;
            int i = aaifcomponentevent.length;
            for(int j = 0; j < i; j++)
            {
                AIFComponentEvent aifcomponentevent = aaifcomponentevent1[j];
                TCComponent tccomponent = (TCComponent)aifcomponentevent.getComponent();
                boolean listedStatus = false;
                TCComponentReleaseStatus atccomponentreleasestatus[] = releaseStatusArray;
                int k = atccomponentreleasestatus.length;
                for(int l = 0; l < k; l++)
                    if(tccomponent == atccomponentreleasestatus[l])
                    {
                        listedStatus = true;
                        break;
                    }

                if(listedStatus && (aifcomponentevent instanceof AIFComponentChangeEvent))
                    try
                    {
                        setComponent(releaseStatusArray);
                    }
                    catch(TCException tcexception)
                    {
                        logger.error(tcexception.getClass().getName(), tcexception);
                    }
            }

        }

        private IC_ComponentEventListener()
        {
        }

    }

    /**
     * Wraps the protection flag stored in slot 3. compareTo looks only at this value: true returns
     * -1 and false returns 1, whatever the other object is.
     */
    static class LocalBoolean
        implements Comparable
    {
        private Boolean localBln;

        public LocalBoolean(boolean value)
        {
        	localBln = value;
        }

        public boolean booleanValue()
        {
        	return localBln.booleanValue();
        }

        @Override
        public int compareTo(Object obj)
        {
            if(localBln.booleanValue())
                return -1;
            else
                return 1;
        }
    }

}
