/*
 * Collects a new folder's name, description, type and open-after-create choice, then queues a
 * NewFolderOperation on the session to create it. initUI builds the form, and picking a type
 * copies that type's initial name and description into fields the user has not edited. OK and
 * Apply save the open-after-create preference before the base dialog goes on;
 * startCommandOperation builds the operation from the current field values, listens to it and
 * queues it. startOperation locks the inputs and shows Stop, and endOperation unlocks them unless
 * an abort was requested. A Stop click, or a "Tc Stop Operation" event from the operation, aborts
 * the run and disposes the dialog.
 */
package com.teamcenter.rac.commands.newfolder;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

@Deprecated
public class NewFolderDialog extends AbstractTCCommandDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{
    public JPanel inputPanel;
    public JPanel folderInputPanel;
    public JLabel folderNameLabel;
    public iTextField folderNameTextField;
    public JLabel folderDescLabel;
    public JTextArea folderDescTextArea;
    public JScrollPane folderDescScrollPane;
    public TypesPanel folderTypesPanel;
    public JCheckBox openOnCreateCheckBox;
    public JButton stopButton;
    public TCSession session;
    /**
     * Copied from the command's targetArray; the operation reads it from here and pastes the new
     * folder into these components.
     */
    public InterfaceAIFComponent pasteTargets[];
    /**
     * Stays null until startCommandOperation runs, which is why stopPressed checks for null;
     * endOperation dereferences it without a check and so relies on an operation having been
     * started.
     */
    public NewFolderOperation newFolderOp;
    private static final String OPENAFTERCREATEPREF = "OpenAfterCreatePref";
    /**
     * Static, so every instance of this dialog shares the last initial values it applied; the type
     * listener compares field text with these to tell an untouched initial value from user input.
     */
    private static String prevObjectNameInitValue = "";
    private static String prevObjectDescInitValue = "";

    /**
     * session and pasteTargets are set before initUI because initUI needs the session for the name
     * length limit, the server encoding, the type panel and the preference lookup.
     */
    public NewFolderDialog(NewFolderCommand command) {
        super(command.parentFrame, command);
        session = command.session;
        pasteTargets = command.targetArray;
        initUI();
    }

    public void initUI() {
        super.initUI();
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("command.TITLE"));
        mainPanel.setLayout(new HorizontalLayout());
        inputPanel = new JPanel(new VerticalLayout());
        folderInputPanel = new JPanel(new PropertyLayout());
        dialogIcon.setIcon(registry.getImageIcon("newFolder.ICON"));
        folderNameLabel = new JLabel(registry.getString("name"));
        String serverEncodingName = TCSession.getServerEncodingName(session);
        // The same session maximum name size bounds both the document and the text field, and the
        // server encoding is passed so the limit is applied under that encoding.
        FilterDocument docName = new FilterDocument(TCConstants.getDefaultMaxNameSize(session), serverEncodingName);
        folderNameTextField = new iTextField(docName, "", 20, TCConstants.getDefaultMaxNameSize(session), true, inputPanel);
        folderNameTextField.setBorder(new EtchedBorder());
        folderDescLabel = new JLabel(registry.getString("description"));
        // The description gets a fixed 240 limit under the same encoding, in a 3-row, 30-column
        // area that wraps at word boundaries.
        FilterDocument docDesc = new FilterDocument(240, serverEncodingName);
        folderDescTextArea = new JTextArea(docDesc, "", 3, 30);
        folderDescTextArea.setLineWrap(true);
        folderDescTextArea.setWrapStyleWord(true);
        folderDescScrollPane = new JScrollPane(folderDescTextArea);
        // Paints the required-field marker over the type panel after its normal paint, because a
        // type must be chosen before isPerformable allows the command.
        folderTypesPanel = new TypesPanel(session, "Folder") {

            public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }

        };
        folderTypesPanel.setPreSelectFlag(true);
        folderTypesPanel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                String overridenUIStrings[] = null;
                String modesArray[] = {
                        "object_name", "object_desc"
                };
                // The internal type name (flag false) is used for the lookup, and the returned
                // array follows modesArray order: index 0 is the name value and index 1 is the
                // description value.
                overridenUIStrings = PropertyConstantHelper.getInitialValueOnProperties(session, getFolderType(false),
                        modesArray);
                // Apply the type's initial values only where the user has not typed something else
                if (getFolderName().equals("") || getFolderName().equals(NewFolderDialog.prevObjectNameInitValue))
                    if (overridenUIStrings[0] != null) {
                        folderNameTextField.setText(overridenUIStrings[0]);
                        // For example, say type A gives "New" and the user leaves it. Switching to
                        // type B with "Proj" replaces it because the field still equals the stored
                        // "New". If the user had typed "X", the field is kept.
                        NewFolderDialog.prevObjectNameInitValue = overridenUIStrings[0];
                    }
                if (getFolderDescription().equals("") || getFolderDescription().equals(NewFolderDialog.prevObjectDescInitValue))
                    if (overridenUIStrings[1] != null) {
                        folderDescTextArea.setText(overridenUIStrings[1]);
                        NewFolderDialog.prevObjectDescInitValue = overridenUIStrings[1];
                    }
                // Focus goes back to the name field after each type choice so the user can type at
                // once.
                folderNameTextField.requestFocusInWindow();
            }

        });
        openOnCreateCheckBox = new JCheckBox(registry.getString("openOnCreate"));
        // If the preference is unset, false or cannot be read, the exception is swallowed and the
        // box starts unchecked.
        boolean openOnCreateFlag = false;
        try {
            Boolean temp_openOnCreate = session.getPreferenceService().getLogicalValue(
                    NewFolderDialog.OPENAFTERCREATEPREF);
            if (temp_openOnCreate != null && temp_openOnCreate.booleanValue())
                openOnCreateFlag = true;
        } catch (Exception _ex) {
        }
        openOnCreateCheckBox.setSelected(openOnCreateFlag);
        stopButton = new JButton(registry.getString("stop"));
        // Hidden until startOperation shows it, so Stop is only offered while an operation is
        // running.
        stopButton.setVisible(false);
        stopButton.setMnemonic(registry.getString("stop.MNEMONIC").charAt(0));
        stopButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                stopPressed();
            }

        });
        // PropertyLayout constraints begin with row.column: the name label and field sit in row 1,
        // the description label and scroll pane in row 2.
        folderInputPanel.add("1.1.right.top.preferred.preferred", folderNameLabel);
        folderInputPanel.add("1.2.center.center.preferred.preferred", folderNameTextField);
        folderInputPanel.add("2.1.right.top.preferred.preferred", folderDescLabel);
        folderInputPanel.add("2.2.center.center.preferred.preferred", folderDescScrollPane);
        inputPanel.add("unbound.bind.center.top", folderInputPanel);
        inputPanel.add("bottom.nobind.right", openOnCreateCheckBox);
        buttonPanel.add(stopButton);
        // The inputs take the left side and the type panel sits beside them.
        mainPanel.add("unbound.bind.left.top", inputPanel);
        mainPanel.add("left.bind.center.center", folderTypesPanel);
        pack();
        centerToScreen(1.0D, 0.75D);
        folderNameTextField.requestFocusInWindow();
    }

    /**
     * Sets the abort flag on the running operation first, so endOperation sees isAbortRequested
     * and skips re-enabling the fields of a dialog that is being disposed here.
     */
    public void stopPressed() {
        Registry registry = Registry.getRegistry(this);
        if (newFolderOp != null)
            newFolderOp.setAbortRequested(true);
        stopButton.setText(registry.getString("aborting"));
        stopButton.setEnabled(false);
        folderNameTextField.setEnabled(false);
        folderDescTextArea.setEnabled(false);
        folderTypesPanel.setEnabled(false);
        openOnCreateCheckBox.setEnabled(false);
        MessageBox.post(parentFrame, registry.getString("aborted"), registry.getString("aborted.TITLE"), 4);
        fireStopOperation();
        disposeDialog();
    }

    /**
     * The checkbox state is stored as the user preference before the base handling runs, so the
     * next dialog starts with the same choice; Apply does the same.
     */
    public void okPressed() {
        saveOpenOnCreateSetting();
        super.okPressed();
    }

    public void applyPressed() {
        saveOpenOnCreateSetting();
        super.applyPressed();
    }

    /**
     * True only when the name has at least one character (whitespace counts) and the type panel
     * returns a selected type.
     */
    public boolean isPerformable() {
        boolean performable = false;
        if (folderNameTextField.getText().length() > 0 && folderTypesPanel.getSelectedType(false) != null)
            performable = true;
        return performable;
    }

    public boolean showCloseButton() {
        return false;
    }

    /**
     * The registry builds the operation with this dialog as its constructor argument, and that
     * constructor copies the field values right away, so edits after this point do not change the
     * folder being created.
     */
    public void startCommandOperation() {
        newFolderOp = (NewFolderOperation) Registry.getRegistry(this).newInstanceFor("newFolderOperation",
                new Object[] {
                    this
                });
        newFolderOp.addOperationListener(this);
        newFolderOp.addPropertyChangeListener(this);
        session.queueOperation(newFolderOp);
    }

    /**
     * Inputs are disabled while the operation runs, and Stop is shown and focused as the only
     * active control.
     */
    public void startOperation(String commandID) {
        super.startOperation(commandID);
        stopButton.setVisible(true);
        stopButton.setEnabled(true);
        stopButton.requestFocusInWindow();
        folderNameTextField.setEnabled(false);
        folderDescTextArea.setEnabled(false);
        folderTypesPanel.setEnabled(false);
        openOnCreateCheckBox.setEnabled(false);
        validate();
    }

    /**
     * If no abort was requested, the UI reset runs on the Swing event thread, since this callback
     * may come from the operation's thread.
     */
    public void endOperation() {
        super.endOperation();
        newFolderOp.removeOperationListener(this);
        if (!newFolderOp.isAbortRequested())
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    stopButton.setVisible(false);
                    folderNameTextField.setEnabled(true);
                    folderDescTextArea.setEnabled(true);
                    folderTypesPanel.setEnabled(true);
                    openOnCreateCheckBox.setEnabled(true);
                    folderNameTextField.requestFocusInWindow();
                    folderNameTextField.selectAll();
                    validate();
                    // The dialog closes only when okOrApply is 0 and creation succeeded; otherwise
                    // it stays open with the name selected so another folder can be entered.
                    if (okOrApply == 0 && newFolderOp.getSuccessFlag())
                        disposeDialog();
                }
            });
    }

    /**
     * A failure to store the preference is printed and ignored, so it never blocks OK or Apply.
     */
    public void saveOpenOnCreateSetting() {
        try {
            session.getPreferenceService().setLogicalValue(NewFolderDialog.OPENAFTERCREATEPREF,
                    openOnCreateCheckBox.isSelected());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An operation-sent stop request is handled like a Stop click on the event thread. The button
     * is enabled first because doClick on a disabled button fires no action.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("Tc Stop Operation")) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    stopButton.setEnabled(true);
                    stopButton.doClick();
                }

            });
        }
    }

    public String getFolderName() {
        return folderNameTextField.getText();
    }


    public String getFolderDescription() {
        return folderDescTextArea.getText();
    }

    /**
     * Passes the flag straight to the type panel; the type listener asks for false, while the
     * operation's dialog constructor asks for true.
     */
    public String getFolderType(boolean uiName) {
        if (uiName)
            return folderTypesPanel.getSelectedType(true);
        else
            return folderTypesPanel.getSelectedType(false);
    }

    public boolean getOpenOnCreateFlag() {
        return openOnCreateCheckBox.isSelected();
    }
}
