package com.teamcenter.rac.commands.checkindexstatus;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.GenericTableModel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * <P>
 * This class represents a dialog to check the Full Text Search Index of
 * objects. The basic function of this dialog is to allow the user to check the
 * full text search index for each of the specified objects and to reindex the
 * selected ones. The output will be displayed on the dialog.
 * <P>
 * <B>initializeDialog</B> is called from the constructor. It lays out all of
 * the GUI components (table, buttons etc.) on the panel in the dialog window.
 * <P>
 * The properties and values used by the application are accessed through the
 * <I>com.teamcenter.rac.util.Registry</I> class. The Registry object provides
 * access to the properties, images and labels (internationalized) in the
 * respective property file.
 * <P>
 */

public class CheckIndexStatusDialog extends AbstractAIFDialog

{
    /**
     * Used to store the target objects which needs to get Full text Search
     * Index Status.
     */
    private InterfaceAIFComponent targets[] = null;

    /**
     * Used to store the session object.
     */
    private TCSession session = null;

    /**
     * Parent Frame for this dialog.
     */
    private Frame parent = null;

    /**
     * Used to store the Column Names of the index status table.
     */
    private Vector columnNames = null;

    /**
     * Used to store the report information in a generic table model
     */

    private GenericTableModel dataModel;

    /**
     * Full Text Search Index Status Table.
     */
    private JTable indexstatusTable;

    /**
     * Registry object used to register the internationalization resources.
     */
    private Registry appReg;

    /**
     * Scroll pane holding the index status table.
     */
    private JScrollPane scroller;

    /**
     * Instance of the query type
     */
    private TCComponentQueryType qrytypeComp;

    /**
     * This method is the constructor to this dialog
     *
     * @param parentFrame
     *            This is the parent frame
     *
     * @param dialogTargets
     *            Instances of InterfaceAIFComponent
     */
    public CheckIndexStatusDialog(Frame parentFrame, InterfaceAIFComponent[] dialogTargets)
    {

        super(parentFrame, true);
        this.parent = parentFrame;
        this.targets = dialogTargets;
        // dialogTargets must hold at least one element, because the session is taken from the
        // first target and an empty array throws here.
        this.session = (TCSession) this.targets[0].getSession();
        this.columnNames = new Vector();
        initializeDialog();
    }

    /**
     * This method is the constructor to this dialog
     *
     *
     * @param dialogTargets
     *            Instances of InterfaceAIFComponent
     */
    public CheckIndexStatusDialog(InterfaceAIFComponent[] dialogTargets)
    {
        super(true);
        this.targets = dialogTargets;
        this.parent = null;
        this.session = (TCSession) this.targets[0].getSession();
        this.columnNames = new Vector();
        initializeDialog();
    }

    /**
     * This method is used to display the contents of this dialog.
     */
    private void initializeDialog()
    {
        this.appReg = Registry.getRegistry(this);

        setTitle(this.appReg.getString("command.TITLE"));

        JPanel basePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));

        getContentPane().add(basePanel);

        JPanel buttonPanel = new JPanel(new ButtonLayout());

        try
        {
            String statusBarMessage = appReg.getString("gettingIndexStatus.MESSAGE");
            session.setStatus(statusBarMessage);

            // This has to be set before the row loop below, because getIndexStatus reads
            // qrytypeComp for every target.
            this.qrytypeComp = (TCComponentQueryType) session.getTypeComponent("ImanQuery");

            this.columnNames.addElement(this.appReg.getString("objectname"));
            this.columnNames.addElement(this.appReg.getString("indexstatus"));

            // The model starts with no rows, and rows are appended in the same order as targets.
            // The reindex listener relies on this, since it uses a selected row index directly as
            // a targets index.
            this.dataModel = new GenericTableModel(this.columnNames, 0);
            this.dataModel.markColumnEditable(0, false);
            this.dataModel.markColumnEditable(1, false);

            this.indexstatusTable = new JTable(this.dataModel);
            this.indexstatusTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
            this.scroller = new JScrollPane(this.indexstatusTable);
            this.indexstatusTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Each target is cast to TCComponent. The first target that fails the cast or the
            // status lookup ends the loop, and the rows added before it stay in the table.
            for (InterfaceAIFComponent component1 : this.targets)
            {
                Vector rowData = new Vector();
                rowData.addElement(component1.getProperty("object_name"));
                rowData.addElement(this.getIndexStatus((TCComponent) component1));
                this.dataModel.addRow(rowData);
            }
        }
        catch (Exception exp)
        {
            // After the error box is closed, the rest of the dialog is still built.
            MessageBox mb = new MessageBox(exp);

            mb.setModal(true);

            mb.setVisible(true);

        }

        JButton closeButton = new JButton(this.appReg.getString("close"));

        // The mnemonic is the first character of the registry string, so an empty value throws
        // here.
        closeButton.setMnemonic(this.appReg.getString("close.MNEMONIC").charAt(0));

        closeButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());

        JButton rindexButton = new JButton(this.appReg.getString("reindex"));

        rindexButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                try
                {
                    TCComponentQueryType queryType = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
                    int selectedIndexes[] = indexstatusTable.getSelectedRows();
                    for (int index : selectedIndexes)
                    {
                        // The table has no row sorter, so a view row index equals both its model
                        // row and its position in targets.
                        TCComponent targetComponent = (TCComponent) targets[index];
                        // The status is read again after reindexing, so the cell shows the new
                        // state. A failure stops the remaining selected rows, but rows already
                        // reindexed keep their updated cells.
                        queryType.updateFTSIndex(targetComponent, false);
                        String indexStatus = getIndexStatus(targetComponent);
                        dataModel.setValueAt(indexStatus, index, 1);
                    }
                }
                catch (TCException tcException)
                {
                    MessageBox.post(parent, tcException);
                }
            }

        });

        buttonPanel.add(closeButton);
        buttonPanel.add(rindexButton);

        basePanel.add("unbound", this.scroller);
        basePanel.add("bottom.bind.center.top", buttonPanel);
        basePanel.add("bottom.bind", new Separator());

        // This clears the status bar message set before loading, and it runs whether or not
        // loading failed.
        session.setReadyStatus();

        pack();

        centerToScreen();

        closeButton.requestFocusInWindow();

    }

    /**
     * Retrieves the Full Text Search index status of the passed component as a
     * localized String.
     *
     *
     */
    public String getIndexStatus(TCComponent targetComp) throws TCException
    {
        String indexStatus = "";
        // Codes 0 to 3 map to the registry labels below. Any other code leaves the status as an
        // empty string.
        int indexStatusType = this.qrytypeComp.getFTSIndexStatus(targetComp);
        switch (indexStatusType)
        {
            case 2:
                indexStatus = this.appReg.getString("status.NotSupported");
                break;

            case 0:
                indexStatus = this.appReg.getString("status.NotUpdated");
                break;

            case 1:
                indexStatus = this.appReg.getString("status.Updated");
                break;

            case 3:
                indexStatus = this.appReg.getString("status.PartialIndexed");
                break;
            default:
                break;
        }
        return indexStatus;
    }
}
