package com.teamcenter.rac.common.idc;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCComponentIDCWindow;
import com.teamcenter.rac.kernel.TCComponentIDCWindowType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modeless dialog that lists the named-reference files under an IDC line in a tree table and opens
 * the selected file with the dataset type's default tool.
 */
public class NewNamedRefIDCDialog extends AbstractAIFDialog {
    private JScrollPane scrollPane;
    private JButton     openButton;

    private Window  parent = null;
    private Registry appReg;
    private AbstractAIFSession     session         = null;
    private TCSession              TcSession       = null;
    private TCComponentIDCLine     idcLine         = null;
    private TCComponentDataset     datasetComponent = null;
    private TCComponentDatasetType dsType          = null;
    private IDCAttachmentTreeTable treeTable       = null;
    private TCComponentIDCWindow   idcWindow       = null;

    // Constructor for use with a parent frame
    public NewNamedRefIDCDialog(TCComponentIDCLine namedRefIDCLine, Frame parentFrame)
    {
        // The modal flag passed here is overridden: initializeDialog switches the dialog to
        // modeless.
        super(parentFrame, true);

        parent = parentFrame;
        session = namedRefIDCLine.getSession();
        TcSession = (TCSession) session;
        idcLine = namedRefIDCLine;

        initializeDialog();
    }

    // Constructor for use with a parent dialog
    public NewNamedRefIDCDialog(InterfaceAIFComponent[] namedRefIDCLine, Dialog parentDialog)
    {
        super(parentDialog, true);

        parent = parentDialog;
        // Only the first element is used, so the array must be non-empty and its first element
        // must be a TCComponentIDCLine.
        session = namedRefIDCLine[0].getSession();
        TcSession = (TCSession) session;
        idcLine = (TCComponentIDCLine) namedRefIDCLine[0];

        initializeDialog();
    }

    // Constructor that also creates a temporary dataset of the line's type
    public NewNamedRefIDCDialog(InterfaceAIFComponent[] namedRefIDCLine)
    {
        super(true);

        session = namedRefIDCLine[0].getSession();
        TcSession = (TCSession) session;
        try {
            idcLine = (TCComponentIDCLine) namedRefIDCLine[0];
            // The line's object type name is looked up as a type; only a dataset type yields
            // dsType and the temporary dataset.
            String dataSetName = idcLine.getProperty("me_cl_object_type");
            TCComponentType type = TcSession.getTypeComponent(dataSetName);

            if (type instanceof TCComponentDatasetType) {
                dsType = (TCComponentDatasetType) type;
                // dsType and datasetComponent are set only by this constructor; closePressed
                // deletes the dataset created here. If creation fails, the error is posted and the
                // dialog is still built.
                datasetComponent = dsType.create("tmpDataset", "", dataSetName);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MessageBox.post(ex);
        }
        initializeDialog();
    }

    // Performs common initialization steps.
    private void initializeDialog()
    {
        try {
            // get the resource bundle
            appReg = Registry.getRegistry(this);

            // set the header for the dialog
            setTitle(idcLine.getProperty("me_cl_display_string"));
            // Overrides the modal flag given to super, so the dialog does not block other windows.
            setModal(false);

            // lay out the dialog's components
            JPanel contents = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
            getContentPane().add(contents);

            JPanel buttonPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));

            // set up the dialog-closing button.
            JPanel pnlCloseButton = new JPanel(new ButtonLayout());

            // set up the tree table
            treeTable = new IDCAttachmentTreeTable(TcSession, "IDCDatasetColumnsShownPref", "IDCDatasetShownColumnWidthsPref");

            // The window must exist before setNamedRefRoot runs, because that method builds the
            // tree root through it.
            idcWindow = ((TCComponentIDCWindowType) TcSession.getTypeComponent("IDCWindow")).create("Dataset");
            scrollPane = new JScrollPane(treeTable);
            scrollPane.getViewport().setBackground(treeTable.getBackground());
            {
                Dimension pref = new Dimension(150, 100);
                scrollPane.setPreferredSize(pref);
            }

            // Must follow the creation of treeTable and idcWindow, since setNamedRefRoot uses
            // both.
            setNamedRefRoot(idcLine);

            // create the Open button and the close button
            JPanel openButtonPanel = new JPanel(new ButtonLayout());
            openButton = new JButton(appReg.getString("open"));
            // The registry value must have at least one character, or charAt(0) throws; only
            // TCException is caught here.
            openButton.setMnemonic((appReg.getString("open.MNEMONIC")).charAt(0));
            openButton.setToolTipText(appReg.getString("open.TOOLTIP"));
            openButtonPanel.add(openButton);
            buttonPanel.add("left.nobind.left.center", openButtonPanel);

            JButton cancelButton = new JButton(appReg.getString("close"));
            cancelButton.setMnemonic((appReg.getString("close.MNEMONIC")).charAt(0));
            pnlCloseButton.add(cancelButton);

            // set up the "iman" icon and the "modeless" icon.
            JLabel imanIcon = new JLabel(appReg.getImageIcon("namedreferences.ICON"), JLabel.CENTER);
            JLabel modelessIcon = new JLabel(appReg.getImageIcon("modeless.ICON"));
            modelessIcon.setToolTipText(appReg.getString("modeless.TOOLTIP"));
            JPanel iconPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
            iconPanel.add("left", imanIcon);

            // assemble the UI components.
            contents.add("top", iconPanel);
            contents.add("top.bind", new Separator());
            contents.add("bottom.bind", pnlCloseButton);
            contents.add("bottom.bind", new Separator());
            contents.add("bottom.bind", buttonPanel);
            contents.add("unbound.bind", scrollPane);

            openButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    startOpenFileOperation();
                }
            });
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    closePressed();
                }
            });

            pack();
            centerToScreen(1.5, 1.0);
            cancelButton.requestFocus();

        } catch (TCException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog.
     */
    @Override
    public void run()
    {
        setVisible(true);
    }

    /**
     * Replaces the tree's root with a top line built from the given IDC line. Null removes the old
     * root and installs none. Errors are posted rather than thrown.
     */
    public void setNamedRefRoot(TCComponentIDCLine namedRefIDCLine)
    {
        this.idcLine = namedRefIDCLine;

        try {
            // If tree table already has a root node then remove it first
            TCComponentIDCLine prevRoot = this.treeTable.getRoot();

            // The old root is removed synchronously on the event thread before the new one is
            // built, so the table never shows two roots.
            if (prevRoot != null) {
                // Invoke removal in dispatch thread
                Utilities.invokeNow(new Runnable() {

                    @Override
                    public void run()
                    {
                        treeTable.removeRootNode(prevRoot);
                    }
                });
            }

            if (this.idcLine != null) {
                // create a root component
                TCComponentIDCLine topLine = this.idcWindow.setWindowTopLine("Dataset_Alias_File", this.idcLine);

                // Invoke setting root in dispatch thread
                final TCComponentIDCLine insertRoot = topLine;
                // invokeNow runs the update on the event thread and waits, so the new root is in
                // place when this method returns.
                Utilities.invokeNow(new Runnable() {
                    @Override
                    public void run()
                    {
                        treeTable.setRoot(insertRoot);
                        treeTable.revalidate();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageBox.post(ex);
        }
    }

    // Cancel the dialog.
    public void closePressed()
    {
        try {
            // datasetComponent is null unless the parentless constructor created it; any failure
            // here is only printed, so the dialog is always disposed.
            datasetComponent.delete();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        disposeDialog();
    }

    // begin the operation to open a file associated with a component in the
    // tree table
    private void startOpenFileOperation()
    {
        try {
            // note that we can only open one file at a time. thus if the user
            // selects no element or multiple elements from the tree table, we
            // display a warning dialog.
            int[] selectionRows = this.checkTreeSelection(false, true);

            // Null means no row or several rows were selected, and a warning has already been
            // shown.
            if (selectionRows == null) {
                return;
            }

            // the user has selected a single tree node, we retrieve its
            // corresponding component and attempt to open its associated file.
            TCComponent component = (TCComponent) treeTable.getSelectedComponents()[0];

            // retrieve the component's file and open it using the
            // appropriate application
            TCComponent file = component.getReferenceProperty("imanfile");

            // Only a TcFile reference can be downloaded; any other reference, or none, does
            // nothing and shows no message.
            if ((file != null) && (file instanceof TCComponentTcFile)) {
                try {
                    File downLoadedFile = ((TCComponentTcFile) file).getFile(null);

                    // The MIME type comes from the default tool of datasetComponent. dsType and
                    // datasetComponent are null unless the parentless constructor set them; without
                    // them no MIME type is set.
                    String fileType = (dsType != null) ? dsType.getDefaultTool(datasetComponent).getProperty("site_classification") : null;
                    String commands[] = { downLoadedFile.getPath() };
                    AIFShell shell = new AIFShell("");
                    shell.setCommand(commands);
                    if (fileType != null) {
                        shell.setMimeType(fileType);
                    }
                    shell.start();
                }
                catch (TCException e) {
                    MessageBox.post(parent, e);
                }
            }
        }
        catch (TCException e) {
            MessageBox.post(parent, e);
        }
    }

    // Return the tree table selection row index for the user. If either no row
    // or multiple rows are selected when a single row selection is expected, a
    // call to this method will display an appropriate message dialog based on
    // the inputs.
    private int[] checkTreeSelection(boolean checkMultiple, boolean displayMessageBox)
    {
        // Returns the selected rows, or null after an optional warning when none are selected, or
        // when several are selected and checkMultiple is false.
        int[] selectionRows = this.treeTable.getSelectedRows();

        // check for no selection
        if (selectionRows == null || selectionRows.length == 0) {
            if (displayMessageBox) {
                MessageBox.post(parent, appReg.getString("noSelection"), appReg.getString("warning.TITLE"),
                        4);
            }
            return null;
        }

        // check for multiple selection
        if (!checkMultiple && selectionRows.length > 1) {
            if (displayMessageBox) {
                MessageBox.post(parent, appReg.getString("noMultipleSelection"), appReg.getString("warning.TITLE"),
                        4);
            }
            return null;
        }

        // passed the checks, return the selection rows array. Note that it may
        // contain only one row index.
        return selectionRows;
    }
}
