/*
 * Modal dialog that collects an export file name and a parent directory, then queues an
 * ExportProgramViewOperation on the session when OK is pressed. The operation reads both values
 * through getExportingFileName and getExportingFilePath while it is being constructed, so it
 * exports whatever the fields hold at the moment of the click. A document listener on the
 * directory field keeps OK disabled while that field is blank. The browse button fills the
 * directory field from a directory chooser. The dialog registers itself as the operation's
 * listener and closes itself in endOperation.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.DirectoryChooser;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ExportProgramViewDialog, A dialog to export a program view to xml file.
 * 
 */
public class ExportProgramViewDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener

{

    private javax.swing.JPanel mainPanel;
    /**
     * Replaced by a new operation on each OK click, and endOperation reads it back.
     */
    ExportProgramViewOperation exportProgramViewOperation = null;
    protected final static short OK_BUTTON_CLICKED = 0;
    protected final static short APPLY_BUTTON_CLICKED = 1;
    /**
     * endOperation hides and disposes the dialog only while this holds OK_BUTTON_CLICKED.
     */
    protected short okOrApply = OK_BUTTON_CLICKED;
    protected TCSession session = null;
    /**
     * Set only when the parent frame is an AIFDesktop. Otherwise it stays null and is passed to
     * the operation as null.
     */
    protected AIFDesktop desktop = null;

    private Registry appReg;
    public InterfaceAIFComponent targets[];
    protected javax.swing.JPanel buttonPanel = null;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private String stringExportParentDirectory;
    private javax.swing.JLabel labelParentDirectory;
    private javax.swing.JTextField textParentDirectory;
    private javax.swing.JButton browseButton;
    private javax.swing.JPanel directoryPanel;
    private javax.swing.JLabel fileNameLabel;
    private javax.swing.JTextField fileNameTextField;

    protected Frame parentFrame;

    /**
     * Builds the whole UI inside the constructor. The dialog is not shown until run is called.
     */
    public ExportProgramViewDialog(Frame parentFrame, TCSession session, InterfaceAIFComponent[] comp)
    {
        super(parentFrame, true);
        this.session = session;
        this.parentFrame = parentFrame;
        if (parentFrame instanceof AIFDesktop)
        {
            desktop = (AIFDesktop) parentFrame;
        }

        this.targets = comp;
        createDialog();

    }

    private void createDialog()
    {
        // init UI
        appReg = Registry.getRegistry(this);
        setTitle(appReg.getString("ExportPgmViewDialog.TITLE"));
        mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        directoryPanel = new JPanel(new PropertyLayout());

        // file name panel
        fileNameLabel = new javax.swing.JLabel(appReg.getString("FileName"));
        // Input length is capped at the session's default maximum name size. The editable variant
        // draws a required-field marker.
        fileNameTextField = createTextField(null, 10, TCConstants.getDefaultMaxNameSize(session), true);

        // parent directory panel

        labelParentDirectory = new javax.swing.JLabel(appReg.getString("exportParentDirectory"));
        textParentDirectory = new javax.swing.JTextField(32);
        // Only the directory field is watched, so the OK state depends on the directory alone. An
        // empty file name does not disable OK.
        MyDocListener listener = new MyDocListener();
        textParentDirectory.getDocument().addDocumentListener(listener);
        final String fileTitle = appReg.getString("fileChooser.TITLE");
        final DirectoryChooser fileDlg = new DirectoryChooser(stringExportParentDirectory);
        fileDlg.setApproveButtonText(appReg.getString("fileChooserConfirmButton"));
        fileDlg.setDialogTitle(fileTitle);

        browseButton = new javax.swing.JButton(
                appReg.getImageIcon("browse.ICON"));
        browseButton.setToolTipText(appReg.getString("browse.TIP"));
        browseButton.setMargin(new Insets(0, 0, 0, 0));
        browseButton.setMnemonic(appReg.getString("browse.MNEMONIC").charAt(0));

        browseButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
            {

                // The chooser opens at whatever path is currently typed in the field, so a
                // directory the user typed is used as the starting point.
                String defaultParentDir = textParentDirectory.getText();
                File defaultDirectory = new File(defaultParentDir);
                fileDlg.setCurrentDirectory(defaultDirectory);

                // This overwrites the parentFrame field with the current frame, so later reads of
                // parentFrame see this frame rather than the one given to the constructor.
                parentFrame = Utilities.getCurrentFrame();
                File file = fileDlg.showOpenDialog(parentFrame);
                // A cancelled chooser returns null, which leaves the field and the cookie
                // untouched.
                if (file == null) {
					return;
				}
                stringExportParentDirectory = file.getAbsolutePath();

                // setText fires the document listener, which runs checkField and enables OK for
                // the non-empty path.
                textParentDirectory.setText(stringExportParentDirectory);

                // Stores the chosen directory as a file-chooser cookie under the
                // ImportExportObject.DIR key.
                Utilities.setCookie("filechooser", true, "ImportExportObject.DIR",
                        file.getAbsolutePath());
            }
        });

        directoryPanel.add("1.1.left.top.preferred.preferred", fileNameLabel);
        directoryPanel.add("1.2.center.center.preferred.preferred", fileNameTextField);
        directoryPanel.add("2.1.right.center", labelParentDirectory);
        directoryPanel.add("2.2.left.center.preferred.preferred", textParentDirectory);
        directoryPanel.add("2.3.right.center", browseButton);

        // Creat action button

        buttonPanel = new JPanel(new ButtonLayout());
        okButton = new javax.swing.JButton(appReg.getString("ok"));
        // OK starts disabled because the directory field starts empty.
        okButton.setEnabled(false);
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent e)
            {
                okOrApply = OK_BUTTON_CLICKED;
                // OK stays enabled after the click, so every further click builds and queues
                // another operation.
                startCreateOperation();
            }
        });

        cancelButton = new javax.swing.JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener(this));

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        mainPanel.add("top.bind.left", directoryPanel);
        mainPanel.add("bottom.bind", buttonPanel);
        getContentPane().add(mainPanel);
        // pack sizes the dialog from this preferred size of 400 by 200 pixels.
        mainPanel.setPreferredSize(new Dimension(400, 200));

        pack();
        centerToScreen(1.0, 0.5, 0.0, 0.5);

    }

    /**
     * The directory text is trimmed before the check, so a value such as "   " counts as empty and
     * disables OK. Whether the path exists is not checked here. The operation later skips a path
     * that is not a directory.
     */
    private void checkField()
    {
        // check export parent directory
        String parentDirectory = textParentDirectory.getText().trim();
        if (parentDirectory.isEmpty()) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
    }

    /**
     * The text is trimmed, so " plan " becomes "plan", and the operation then targets plan.xml.
     */
    public String getExportingFileName() {
        return fileNameTextField.getText().trim();
    }

    public String getExportingFilePath() {
        return textParentDirectory.getText().trim();
    }

    /**
     * cols values of zero or less become 10, and a null txt becomes "". For example,
     * createTextField(null, 0, 32, true) gives an empty 10-column field. The FilterDocument limits
     * input to maxLength using the server encoding name, and editable fields paint a required
     * marker after the normal paint.
     */
    public JTextField createTextField(String txt, int cols, int maxLength, boolean editable)
    {
        int DEFAULT_TEXT_FIELD_WIDTH = 10;
        cols = cols <= 0 ? DEFAULT_TEXT_FIELD_WIDTH : cols;
        txt = txt == null ? "" : txt;
        final JTextField field;

        FilterDocument doc = new FilterDocument(maxLength, TCSession.getServerEncodingName(session));
        if (editable)
        {
            field = new JTextField(doc, txt, cols)
            {
                @Override
				public void paint(Graphics g)
                {
                    super.paint(g);
                    Painter.paintIsRequired(this, g);
                }
            };
        }
        else {
            field = new JTextField(doc, txt, cols);
        }
        return field;

    }

    /**
     * The operation captures the file name and path in its constructor. It is then subscribed with
     * this dialog as listener and queued on the session. The export itself runs outside this
     * method.
     */
    public void startCreateOperation()
    {
        exportProgramViewOperation = new ExportProgramViewOperation(session, desktop, this);
        exportProgramViewOperation.addOperationListener(this);
        session.queueOperation(exportProgramViewOperation);

    }

    /**
     * Sends every insert, remove and attribute change on the directory field to checkField, so the
     * OK state follows each edit.
     */
    private class MyDocListener implements DocumentListener
    {

        @Override
		public void changedUpdate(DocumentEvent event)
        {
            checkField();
        }

        @Override
		public void insertUpdate(DocumentEvent event)
        {
            checkField();
        }

        @Override
		public void removeUpdate(DocumentEvent event)
        {
            checkField();
        }

    }

    /**
     * Does nothing when the operation starts, so the dialog stays open while the export runs.
     */
    @Override
	public void startOperation(String s) {

    }

    /**
     * Makes the dialog visible. Callers show the dialog this way after constructing it.
     */
    @Override
	public void run()
    {
        setVisible(true);
    }

    /**
     * Called when the queued operation ends. When OK launched the operation, the dialog is hidden
     * and disposed.
     */
    @Override
	public void endOperation()
    {
        exportProgramViewOperation.isAbortRequested();
        if (okOrApply == OK_BUTTON_CLICKED)
        {
            setVisible(false);
            dispose();
        }
    }

}
