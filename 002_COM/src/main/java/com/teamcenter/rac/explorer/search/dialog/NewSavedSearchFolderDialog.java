/*
 * Gets a folder name in a modal dialog and, on OK, creates a new saved-search folder with that
 * name under the parent folder. Every constructor stores the session and then builds the same
 * label, text field, separator and button layout through initializeDialog. isReady allows OK only
 * while the field holds text. okApplyAction reads the name at once, then queues a session
 * operation that expands the parent folder set by setParentFolder and creates the child folder
 * inside it. That parent is read only when the operation runs, so setParentFolder must be called
 * before the user presses OK.
 */
package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.SavedSearchFolder;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NewSavedSearchFolderDialog extends AbstractAIFDialog
{
  private Registry r;
  JTextField inputField;
  protected TCSession session = null;
  protected Frame parent = null;

  private SavedSearchFolder parentFolder;

  public NewSavedSearchFolderDialog(Frame frame, TCSession session) {
    super(frame, true);
    this.session = session;
    initializeDialog();
  }

  public NewSavedSearchFolderDialog(JDialog dialog, TCSession session) {
    super(dialog, true);
    this.session = session;
    initializeDialog();
  }

  /**
   * Stores the folder that okApplyAction expands and creates the new folder under; nothing here
   * checks it for null.
   */
  public void setParentFolder(SavedSearchFolder folder)
  {
    this.parentFolder = folder;
  }

  /**
   * Lays out one GridBag row with the label in column 0 and the text field in column 1, then
   * stacks a separator and the standard button panel below it in a vertical layout.
   */
  private void initializeDialog() {
    this.r = Registry.getRegistry(this);
    setTitle(this.r.getString("NewSavedSearchFolder"));

    JPanel mainPanel = new JPanel(new VerticalLayout());
    JPanel fieldPanel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    constraints.weightx = 0.5D;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(0, 10, 0, 2);
    fieldPanel.add(new JLabel(this.r.getString("FolderName")), constraints);
    // The fixed preferred size sets the dialog's starting size, because the row itself needs very
    // little space.
    fieldPanel.setPreferredSize(new Dimension(300, 150));

    this.inputField = new iTextField(15);
    this.inputField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
      }
    });
    constraints.weightx = 0.5D;
    constraints.gridx = 1;
    constraints.insets = new Insets(4, 5, 4, 4);
    constraints.gridy = 0;
    constraints.anchor = 21;
    fieldPanel.add(this.inputField, constraints);

    mainPanel.add("top", fieldPanel);
    mainPanel.add("top", new Separator());
    JPanel buttonPanel = getButtonPanel(false, false);
    mainPanel.add("top", buttonPanel);

    getContentPane().add(mainPanel);
  }

  public NewSavedSearchFolderDialog(TCSession session, String[] names) {
    super(true);
    this.session = session;
    initializeDialog();
  }

  public NewSavedSearchFolderDialog(Dialog dialog, TCSession session, boolean modal) {
    super(dialog, null, modal);
    this.session = session;
    initializeDialog();
  }
  /**
   * An empty field returns false. Any exception from reading the text is shown in a message box
   * and also counts as not ready.
   */
  protected boolean isReady() {
    String text = this.inputField.getText();
    try {
      if (text.length() <= 0) {
        return false;
      }

      return true;
    }
    catch (Exception e) {
      MessageBox.post(this, e);
    }
    return false;
  }

  protected void okApplyAction()
  {
    // The name is read here on the calling thread before queuing, so the operation uses the text
    // as it was when OK was pressed.
    String folderName = this.inputField.getText();
    AbstractAIFOperation operation = new AbstractAIFOperation(this.r.getString("NewMySavedSearchFolder")) {
      public void executeOperation() {
        try {
          // The parent is expanded first, then the folder is created under
          // parentFolder.getFolder(). If the expand throws, no create is tried, and either failure
          // is shown to the user.
          SearchServiceManager.getInstance(NewSavedSearchFolderDialog.this.session).expandFolderNode(NewSavedSearchFolderDialog.this.parentFolder);

          SearchServiceManager.getInstance(NewSavedSearchFolderDialog.this.session).createNewFolder(NewSavedSearchFolderDialog.this.parentFolder.getFolder(), folderName);
        }
        catch (Exception e) {
          MessageBox.post(NewSavedSearchFolderDialog.this, e);
        }
      } 
    };
    // Queuing on the session runs the server calls as a session operation, not inside this
    // handler.
    this.session.queueOperation(operation);
  }

  protected JPanel createCommandPanel() {
    JPanel buttonPanel = getButtonPanel(false, false);
    return buttonPanel;
  }
}
