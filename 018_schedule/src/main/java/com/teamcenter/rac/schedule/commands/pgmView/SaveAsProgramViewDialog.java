/*
 * A save-as dialog for a ProgramView dataset, built on AbstractSaveAsDialog. buildSavePanel reads
 * the target dataset's name and description, and its id when the AE_dataset_id_usage preference is
 * ON, then lays out matching fields whose key listeners call validateEntries so OK and Apply work
 * only while the name is valid. startSaveOperation queues a SaveAsProgramViewOperation, which
 * copies the name, description and open-after flag out of this dialog when it is built.
 * saveComponentAs is a separate path that copies the current dataset directly with saveAs.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.saveas.AbstractSaveAsDialog;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class SaveAsProgramViewDialog extends AbstractSaveAsDialog {
  protected JTextField id;
  public JTextField nameField;
  public JCheckBox openProgramviewOnSaveAs;
  protected JTextArea descArea;
  /**
   * Also fetched again in initializeDialog.
   */
  Registry appReg = Registry.getRegistry(this);
  protected boolean bDatasetId;
  protected TCComponentDataset currentComponent;
  protected TCComponentDataset newComponent;
  public static final String OPENAFTERCREATEPREF = "OpenAfterCreatePref";
  public static final String OPENONCREATE_ON = "1";
  /**
   * Holds the operation most recently queued by startSaveOperation.
   */
  SaveAsProgramViewOperation SaveAsProgramViewOperation = null;


  public SaveAsProgramViewDialog(Frame frame, TCSession session, InterfaceAIFComponent intc) {
    super(frame, intc);
    // The session is stored before initializeDialog and is later used for the preference lookup
    // and the queued operation.
    this.session = session;
    initializeDialog();
  }

  private void initializeDialog() {
    appReg = Registry.getRegistry(this);
    setTitle(appReg.getString("SaveAsProgramview"));
  }



  /**
   * Copies the current dataset under the typed name, stores the description on the copy, then
   * hands the copy to pasteAndCreate; any failure is shown in a modal message box.
   */
  public void saveComponentAs() {
    newComponent = null;
    try {
      newComponent = currentComponent.saveAs(nameField.getText());
      if (newComponent != null) {
        String desc = descArea.getText();
        if (desc != null) {
          // The description is written while the copy is locked, and saved before it is unlocked.
          newComponent.lock();
          newComponent.setProperty("object_desc", desc);
          newComponent.save();
          newComponent.unlock();
        }
        pasteAndCreate(newComponent);
      }
    } catch (Exception e) {
      // Releases the lock on a copy that was already created; a failure here is ignored so the
      // original error is the one shown.
      try {
        if (newComponent != null) {
          newComponent.unlock();
        }
      } catch (Exception ex) {

      }
      MessageBox messagebox = new MessageBox(parent, e);
      messagebox.setModal(true);
      messagebox.setVisible(true);
    }
  }

  /**
   * Returns true only when the preference value equals ON in any letter case; a null session, an
   * empty or missing value, or a failed lookup all give false.
   */
  protected boolean isDatasetIdAvailable(TCSession session) {
    boolean bDatasetId = false;
    if (session == null) {
      return bDatasetId;
    }
    try {
      String pref = session.getPreferenceService().getString(0, "AE_dataset_id_usage");
      if (pref != null && pref.length() > 0) {
        if (pref.equalsIgnoreCase("ON")) {
          bDatasetId = true;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return bDatasetId;
  }

  /**
   * The values the operation uses are read when it is constructed here, so later edits in the
   * dialog have no effect on it; the dialog listens for its events.
   */
  public void startSaveOperation() {
    SaveAsProgramViewOperation = new SaveAsProgramViewOperation(session, desktop, this);
    SaveAsProgramViewOperation.addOperationListener(this);
    session.queueOperation(SaveAsProgramViewOperation);
  }

  protected JPanel buildSavePanel() {
    String sID = "";
    bDatasetId = isDatasetIdAvailable(session);
    try {
      // If the target is not a dataset or a property read fails, the error is printed and the
      // panel is still built from whatever oldName and oldDesc hold.
      currentComponent = (TCComponentDataset) target;
      oldName = currentComponent.getProperty("object_name");
      oldDesc = currentComponent.getProperty("object_desc");
      if (bDatasetId) {
        sID = currentComponent.getProperty("pubr_object_id");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    JLabel descLabel = new JLabel(r.getString("description"));
    FilterDocument descFilterDoc = new FilterDocument(240, TCSession.getServerEncodingName(session));
    descArea = new JTextArea(descFilterDoc, oldDesc, 3, 30);
    descArea.setLineWrap(true);
    descArea.setWrapStyleWord(true);
    descArea.addKeyListener(new KeyAdapter() {

      public void keyReleased(KeyEvent keyevent) {
        validateEntries();
        try {
          // When the description property is localizable, any edit marks the master value as
          // modified and records object_desc among the properties to warn about.
          if (currentComponent.getTypeComponent().getPropertyDescriptor("object_desc").isLocalizable()) {
            masterVModified = true;
            warningProps.add("object_desc");
          }
        } catch (TCException e) {
          Logger.getLogger(SaveAsProgramViewDialog.class).error(e.getLocalizedMessage(), e);
        }
      }
    });
    JScrollPane descScroll = new JScrollPane();
    descScroll.getViewport().add(descArea);

    JPanel jpanelProps = new JPanel(new PropertyLayout());
    // With dataset ids in use, the id and name sit in one row inside a titled box and the
    // description goes into the superclass's property panel.
    if (bDatasetId) {
      jpanelProps.setLayout(new VerticalLayout(5, 2, 2, 2, 2));
      String nameStr = r.getString("datasetId") + " / " + r.getString("revId") + " - " + r.getString("name");
      JLabel dsIDnameLabel = new JLabel(nameStr);
      id = createTextField(sID, 15, 128, false);
      id.addKeyListener(new KeyAdapter() {

        public void keyReleased(KeyEvent keyevent) {
          validateEntries();
        }
      });
      nameField = createTextField(oldName, 10, 128, true);
      nameField.addKeyListener(new KeyAdapter() {

        public void keyReleased(KeyEvent keyevent) {
          validateEntries();
          try {
            // Same localizable check as for the description, applied to object_name.
            if (currentComponent.getTypeComponent().getPropertyDescriptor("object_name").isLocalizable()) {
              masterVModified = true;
              warningProps.add("object_name");
            }
          } catch (TCException e) {
            Logger.getLogger(SaveAsProgramViewDialog.class).error(e.getLocalizedMessage(), e);
          }
        }
      });
      JPanel idPanel = new JPanel(new HorizontalLayout());
      idPanel.add("left.nobind", id);
      idPanel.add("left", new JLabel("/"));
      idPanel.add("left", new JLabel("-"));
      idPanel.add("left.nobind", nameField);
      JPanel datasetPanel = new JPanel(new VerticalLayout());
      datasetPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("datasetInformation")));
      datasetPanel.add("top", dsIDnameLabel);
      datasetPanel.add("top.bind", idPanel);
      JPanel propPanel = getPropertyPanel();
      propPanel.add("1.1.right.top.preferred.preferred", descLabel);
      propPanel.add("1.2.center.center.preferred.preferred", descScroll);
      jpanelProps.add("top.bind", datasetPanel);
      jpanelProps.add("unbound.bind", propPanel);
    } else {
      // Without dataset ids, a two-row grid holds the name and then the description.
      JLabel nameLabel = new JLabel(r.getString("name"));
      nameField = createTextField(oldName, 20, 128, true);
      nameField.addKeyListener(new KeyAdapter() {

        public void keyReleased(KeyEvent keyevent) {
          validateEntries();
        }
      });
      jpanelProps.add("1.1.right.top.preferred.preferred", nameLabel);
      jpanelProps.add("1.2.center.center.preferred.preferred", nameField);
      jpanelProps.add("2.1.right.top.preferred.preferred", descLabel);
      jpanelProps.add("2.2.center.center.resizable.resizable", descScroll);
    }
    // Run once here so the buttons match the prefilled name before any key is pressed.
    validateEntries();
    return jpanelProps;
  }

  /**
   * Only the name decides the button state; the id field is not checked, and nameField must
   * already exist when this is called.
   */
  protected void validateEntries() {
    if (isValidString(nameField.getText())) {
      okButton.setEnabled(true);
      applyButton.setEnabled(true);
    } else {
      okButton.setEnabled(false);
      applyButton.setEnabled(false);
    }
  }


  public JTextField getNameField() {
    return nameField;
  }

  public void setNameField(JTextField nameField) {
    this.nameField = nameField;
  }

  public JTextArea getDescArea() {
    return descArea;
  }

  public void setDescArea(JTextArea descArea) {
    this.descArea = descArea;
  }

  /**
   * Reads the superclass's openOnCreate checkbox, not the openProgramviewOnSaveAs field.
   */
  public boolean getOpenProgramviewOnSaveAs() {
    return openOnCreate.isSelected();
  }
}
