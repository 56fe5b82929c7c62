/*
 * Runs a wizard step where the user chooses between creating an alternate ID and an alias ID and,
 * for item or revision targets, picks the item revision to act on. The constructor builds the
 * widgets through initPanel, which reads the first element of the owning NewAlternateIdPanel's
 * dialog targetArray and then fills the revision combo box through loadItemRevs. The combo
 * listener and updatePanel keep the dialog header text in step with the chosen option and
 * revision. getSelectedCommand and getSelectedItemRevision hand the choice on to the wizard.
 */
package com.teamcenter.rac.commands.newalternateid;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SelectCommandPanel
  extends AbstractControlWizardStepPanel
{
  public Frame parentFrame;
  public TCSession session;
  /**
   * Guards loadItemRevs so item revisions are added to the combo box only once; the
   * revision-target path returns before setting it.
   */
  public boolean itemRevLoaded = false;
  public JLabel infoLabel;
  public JPanel optionPanel;
  public JRadioButton altRadioButton;
  public JRadioButton aliasRadioButton;
  public JPanel itemRevPanel;
  public JLabel selectItemRevLabel;
  public iComboBox itemRevComboBox;
  
  public SelectCommandPanel(Frame frame, TCSession tcSession, AbstractControlWizardPanel wizardPanel)
  {
    super(wizardPanel);
    parentFrame = frame;
    session = tcSession;
    initPanel();
  }
  
  public void initPanel()
  {
    Registry registry = Registry.getRegistry(this);
    altRadioButton = new JRadioButton(registry.getString("createAlternateId"));
    aliasRadioButton = new JRadioButton(registry.getString("createAliasId"));
    // The trailing 2 is the JLabel horizontal alignment constant for left alignment.
    infoLabel = new JLabel(registry.getString("selectCommand.LABEL"), registry
      .getImageIcon("info.ICON"), 2);
    infoLabel.setForeground(Color.BLUE);
    
    optionPanel = new JPanel(new VerticalLayout(2, 20, 2, 2, 2));
    optionPanel.add("top.bind.left.top", altRadioButton);
    optionPanel.add("top.bind.left.top", aliasRadioButton);
    // The group makes the two radio buttons exclusive, and the preselection below makes
    // getSelectedCommand start out as "NewAlternateId".
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(altRadioButton);
    buttonGroup.add(aliasRadioButton);
    
    selectItemRevLabel = new JLabel(registry.getString("selectItemRev.LABEL"));
    itemRevComboBox = new iComboBox();
    itemRevComboBox.setAutoCompleteSuggestive(false);
    itemRevComboBox.setMultipleSelect(false);
    itemRevComboBox.setEditable(false);
    itemRevPanel = new JPanel(new PropertyLayout());
    itemRevPanel.add("1.1.left.top.preferred.preferred", selectItemRevLabel);
    itemRevPanel.add("1.2.left.top.resizable.preferred", itemRevComboBox);
    
    setLayout(new VerticalLayout(10, 10, 10, 10, 10));
    add("top.nobind.left.top", infoLabel);
    add("top.bind", new Separator());
    add("top.bind.left.top", optionPanel);
    add("top.bind", new Separator());
    add("top.bind.left.top", itemRevPanel);
    
    altRadioButton.setSelected(true);
    
    // The cast ties this step to a NewAlternateIdPanel, and targetArray must hold at least one
    // element or the index access throws.
    NewAlternateIdPanel alternateIdPanel = (NewAlternateIdPanel)controlWizardPanel;
    if (alternateIdPanel.dialog.targetArray[0] instanceof TCComponentItem) {
      TCComponentItem item = (TCComponentItem)alternateIdPanel.dialog.targetArray[0];
      String revisionList = null;
      try {
        // Any exception is swallowed and leaves revisionList null, which takes the same path as an
        // item without revisions: the header names the item and the combo is disabled.
        revisionList = item.getProperty("revision_list");
      } catch (Exception ignored) {}
      if ((revisionList == null) || (revisionList.length() == 0)) {
        alternateIdPanel.dialog.dialogIcon.setText(registry.getString("newAltIdFor") + " " + alternateIdPanel.dialog.targetArray[0].toString());
        itemRevComboBox.setEnabled(false);
      } else {
        itemRevComboBox.setEnabled(true);
        // Retitles the header with each revision the user picks.
        ActionListener revisionListener = new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent event) {
            TCComponent selectedRevision = getSelectedItemRevision();
            if (selectedRevision != null) {
              ((NewAlternateIdPanel)controlWizardPanel).dialog.dialogIcon.setText(registry
                .getString("newAltIdFor") + " " + selectedRevision.toString());
            }
          }
        };
        itemRevComboBox.addActionListener(revisionListener);
      }
    } else {
      alternateIdPanel.dialog.dialogIcon.setText(registry.getString("newAltIdFor") + " " + alternateIdPanel.dialog.targetArray[0]);
      itemRevComboBox.setEnabled(false);
      itemRevComboBox.setVisible(false);
      selectItemRevLabel.setVisible(false);
    }
    loadItemRevs();
  }
  
  public void loadItemRevs()
  {
    if (itemRevLoaded) {
      return;
    }
    NewAlternateIdPanel alternateIdPanel = (NewAlternateIdPanel)controlWizardPanel;
    
    // A selected revision is offered as the only choice
    if ((alternateIdPanel.dialog.targetArray[0] instanceof TCComponentItemRevision)) {
      itemRevComboBox.addItem(alternateIdPanel.dialog.targetArray[0]);
      itemRevComboBox.setSelectedIndex(0);
      return;
    }
    // Only item targets reach this cast; a target that is neither an item nor an item revision
    // would throw ClassCastException here.
    TCComponentItem item = (TCComponentItem)alternateIdPanel.dialog.targetArray[0];
    try {
      // Each related component is added in the order returned and the first is selected; with no
      // revisions the combo stays empty and getSelectedItemRevision returns null.
      AIFComponentContext[] revisionContexts = item.getRelated("revision_list");
      if ((revisionContexts != null) && (revisionContexts.length > 0)) {
        for (AIFComponentContext aifComponentContext : revisionContexts) {
          itemRevComboBox.addItem(aifComponentContext.getComponent());
        } 
        itemRevComboBox.setSelectedIndex(0);
      } 
    } catch (TCException e) {
      // The stack trace is printed only when the "AlternateId" debug flag is on, but the error is
      // always shown to the user.
      if (Debug.isOn("AlternateId")) {
        e.printStackTrace();
      }
      MessageBox.post(parentFrame, e);
    } 
    // Set even after a TCException, so a failed load is not retried.
    itemRevLoaded = true;
  }
  
  public void updatePanel()
  {
    NewAlternateIdPanel alternateIdPanel = (NewAlternateIdPanel)controlWizardPanel;
    Registry registry = Registry.getRegistry(this);
    // Alternate mode with a selected revision names that revision and enables the combo. Without a
    // revision it names the target and disables the combo. Alias mode shows the alias text and
    // disables the combo.
    if (altRadioButton.isSelected()) {
      TCComponentItemRevision selectedRevision = getSelectedItemRevision();
      if (selectedRevision != null) {
        alternateIdPanel.dialog.dialogIcon.setText(registry.getString("newAltIdFor") + " " + selectedRevision);
        itemRevComboBox.setEnabled(true);
      } else {
        alternateIdPanel.dialog.dialogIcon.setText(registry.getString("newAltIdFor") + " " + alternateIdPanel.dialog.targetArray[0]);
        itemRevComboBox.setEnabled(false);
      }
    } else {
      alternateIdPanel.dialog.dialogIcon.setText(registry.getString("newAliasId"));
      itemRevComboBox.setEnabled(false);
    }
  }
  
  public String getSelectedCommand() {
    if (altRadioButton.isSelected()) {
      return "NewAlternateId";
    }
    return "NewAliasId";
  }
  
  public TCComponentItemRevision getSelectedItemRevision() {
    // The cast relies on the combo holding only item revisions; it returns null when nothing is
    // selected.
    return (TCComponentItemRevision)itemRevComboBox.getSelectedItem();
  }
  
  @Override
  public void addNotify()
  {
    super.addNotify();
    // Reapplied each time the panel is attached, so the button state holds whenever this step is
    // shown.
    setButtons();
  }
  
  public void setButtons()
  {
    // Only Next stays usable from this step; Back and Home are turned off.
    controlWizardPanel.getBackButton().setEnabled(false);
    controlWizardPanel.getHomeButton().setEnabled(false);
    
    controlWizardPanel.getNextButton().setEnabled(true);
  }
  
  @Override
  public boolean isPerformable()
  {
    // This step can always be performed and cannot be skipped.
    return true;
  }
  
  @Override
  public boolean isRequired()
  {
    return true;
  }
  
  @Override
  public void setPanelDisplay(boolean display)
  {
  }
  
  @Override
  public String getControlName()
  {
    // The step name and tooltip both come from this class's registry keys.
    Registry registry = Registry.getRegistry(this);
    return registry.getString("selectCommandStep.NAME");
  }
  
  @Override
  public String getToolTip()
  {
    Registry registry = Registry.getRegistry(this);
    return registry.getString("selectCommandStep.TOOLTIP");
  }
}
