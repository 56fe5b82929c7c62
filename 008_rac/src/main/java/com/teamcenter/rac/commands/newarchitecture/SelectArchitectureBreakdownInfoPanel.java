/*
 * Builds the wizard step where the user picks an architecture breakdown (or breakdown element)
 * from an Item search table or types its ID. Pressing a table row copies the chosen architecture's
 * ID, name and description into the shared `archPanel.archInfoPanel` fields and locks them. In
 * generic breakdown-element mode, `initPanel` locks either the search or the ID field, depending
 * on whether the selected breakdown is based on another architecture breakdown. `isPerformable`
 * then enables the wizard buttons at this step and pushes a typed ID into the info panel.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SelectArchitectureBreakdownInfoPanel extends ItemTypePanel
{
  private static final Logger logger=Logger.getLogger(SelectArchitectureBreakdownInfoPanel.class);
  /**
   * Set only in `initPanel` when both `isBreakDownElement` and `isGeneric` hold; otherwise it
   * stays false, so `isPerformable` copies any non-empty typed ID into the info panel.
   */
  private boolean isSelectedBrkdnBasedonArchBrkdn=false;
  protected GenericObjectSearchPanel genericObjectSearchPanel;
  private boolean isBreakDownElement=false;
  public  JTextField archBdElemIDTextField;
  private MLabel archElementIdLabel;
  protected TCTable productTable;
  private boolean isGeneric=false;
  private JPanel bottomPanel;
  private NewArchitecturePanel archPanel;
  
  
  protected NewArchitecturePanel getArchPanel()
  {
    return archPanel;
  }
  
  /**
   * The three fields are assigned before `initPanel` because it reads `isBreakDownElement`,
   * `isGeneric` and `archPanel`.
   */
  public SelectArchitectureBreakdownInfoPanel(Frame parentFrame, TCSession session, NewArchitecturePanel archPanel, boolean isBreakDownElement, boolean isGeneric) 
  {
    super(parentFrame, session, archPanel);
    this.isBreakDownElement = isBreakDownElement;
    this.isGeneric = isGeneric;
    this.archPanel = archPanel;
    
    initPanel();
  }
  
  @Override
  public void initPanel()
  {
    // Clearing first lets a repeated call rebuild the panel instead of adding a second set of
    // components.
    this.removeAll();
    Registry reg = Registry.getRegistry(this);
    setLayout(new VerticalLayout(5, 2, 2, 2, 2));
    if (isBreakDownElement)
    {
    infoLabel = new JLabel(reg.getString("selectArchBreakdownElement"+".LABEL"), reg.getImageIcon("info.ICON"), 2);
    }
    else
    {
      infoLabel = new JLabel(reg.getString("selectArchBreakdown"+".LABEL"), reg.getImageIcon("info.ICON"), 2);
    }
    infoLabel.setForeground(Color.BLUE);
    
    this.archBdElemIDTextField =  new JTextField(32);
    archElementIdLabel = new MLabel(reg.getString("genCompIDLabelText", "Architecture\nbreakdown\nelement ID:"));
    
    
    this.bottomPanel = new JPanel(new PropertyLayout(1, 3, 1, 0, 10, 0));
    this.bottomPanel.add("1.1.left.top", this.archElementIdLabel);
    this.bottomPanel.add("1.2.left.top", this.archBdElemIDTextField);
    
    // Properties shown as extra columns for each Item found by the search panel.
    String[] additionalProperties = {"object_name", "item_id", "object_desc"};
    this.genericObjectSearchPanel = new GenericObjectSearchPanel(this.session, "Item",
      additionalProperties, this);
    this.productTable = this.genericObjectSearchPanel.getTable();
    // Mode 0 is `ListSelectionModel.SINGLE_SELECTION`, so `selectedArchitecture` only ever has one
    // row to resolve.
    this.productTable.setSelectionMode(0);
    this.productTable.assignColumnRenderer();

    this.productTable.repaint();
    this.productTable.revalidate();
    this.productTable.updateUI();

    // The table reuses the folder column-order and column-width preference names rather than
    // having its own.
    this.productTable.getTablePreferences()
      .setTablePreferences(new String[] {"Folder_ColumnPreferences", 
      "Folder_ColumnWidthPreferences" });
    this.productTable
      .loadColumnPreferenceValue(this.session, 
      "Folder_ColumnPreferences", 
      "Folder_ColumnWidthPreferences");
    
    try
    {
      if (isBreakDownElement)
      {
        if (isGeneric)
        {
            // Here the breakdown chosen in the architecture module panel must be an architecture
            // revision; its item is what gets checked for a based-on breakdown.
            TCComponentArchitectureRevision rev = (TCComponentArchitectureRevision)archPanel.getSelectedBreakdownFromArchModPanel();
            TCComponentArchitecture arch = (TCComponentArchitecture)rev.getItem();
          isSelectedBrkdnBasedonArchBrkdn = (arch.hasBasedOnArchBrkdown());
          // If the breakdown is not based on another, the table, Find button and name fields are
          // locked so only a typed ID is possible; if it is based on one, the ID field is locked
          // and the ID comes from a picked row.
          if (!isSelectedBrkdnBasedonArchBrkdn)
          {
            this.productTable.setEditable(false);
            this.genericObjectSearchPanel.findButton.setEnabled(false);
            // The loop bound comes from `nameLabels`, so `nameTexts` needs at least as many
            // entries.
            for (int i = 0; i < this.genericObjectSearchPanel.nameLabels.length; i++)
              this.genericObjectSearchPanel.nameTexts[i].setEditable(false);
          } else {
            this.archBdElemIDTextField.setEditable(false);
          }
        }
      }
    } catch (TCException e) {
      logger.error(e.getClass().getName(), e);
    }

    // Each press resolves the selected row to an architecture and mirrors its properties into the
    // info panel shown in a later step.
    this.productTable.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(final MouseEvent me)
      {
         TCComponentArchitecture selectedArch;
        try
        {
         selectedArch = SelectArchitectureBreakdownInfoPanel.this.selectedArchitecture();
          // nothing selected in the table
          if (selectedArch == null)
            return;
          // `generic_component_id` fills both this panel's ID field and the info panel's ID field;
          // name and description go only to the info panel.
          final String name = selectedArch.getProperty("object_name");
          final String desc = selectedArch.getProperty("object_desc");
          final String genComp = selectedArch
            .getProperty("generic_component_id");
          SelectArchitectureBreakdownInfoPanel.this.archBdElemIDTextField.setText(genComp);
          SelectArchitectureBreakdownInfoPanel.this.archPanel.archInfoPanel.genCompIDTextField.setText(genComp);
          SelectArchitectureBreakdownInfoPanel.this.archPanel.archInfoPanel.nameTextField.setText(name);
          SelectArchitectureBreakdownInfoPanel.this.archPanel.archInfoPanel.descTextArea.setText(desc);
          // Once values come from an existing architecture, the info panel fields become
          // read-only, and the description is greyed to show it.
          SelectArchitectureBreakdownInfoPanel.this.archPanel.archInfoPanel.genCompIDTextField.setEditable(false);
          SelectArchitectureBreakdownInfoPanel.this.archPanel.archInfoPanel.nameTextField.setEditable(false);
          SelectArchitectureBreakdownInfoPanel.this.archPanel.archInfoPanel.descTextArea.setEditable(false);
          SelectArchitectureBreakdownInfoPanel.this.archPanel.archInfoPanel.descTextArea.setBackground(Color.gray);
        } catch (TCException e) {
          logger.error(e.getClass().getName(), e);
        }
      }
    });
    // The info label, separator and search panel are stacked at the top; the ID row sits at the
    // bottom.
    add("top.bind.left.top", this.infoLabel);
    add("top.bind", new Separator());
    add("top.bind", this.genericObjectSearchPanel);
    add("bottom", this.bottomPanel);
    

    repaint();
    revalidate();
    updateUI();
  }
  
  /**
   * Returns the `TCComponentArchitecture` behind the selected row, or the item of a selected
   * revision; it returns null when the row has no component. Any exception, such as a row holding
   * another type, is logged and also yields null.
   */
  public TCComponentArchitecture selectedArchitecture()
  {
	  TCComponentArchitecture architecture = null;
    try {
      TCComponent component = (TCComponent)this.productTable.getRowComponent(this.productTable.getSelectedRow());
      if (component != null) {
        if ((component instanceof TCComponentArchitecture))
        	architecture = (TCComponentArchitecture)component;
        else
        	architecture = (TCComponentArchitecture)((TCComponentArchitectureRevision)component).getItem();
      }
    }
    catch (Exception e) {
      logger.error(e.getClass().getName(), e);
    }
    return architecture;
  }

  @Override
  public boolean isPerformable()
  {
    // The Back and Next buttons are enabled only while the wizard is at this panel's step; the
    // method always returns true.
    if (this.controlWizardPanel.step == this.archPanel.getSelectedArchBreakdownInfoStep())
    {
      this.controlWizardPanel.getBackButton().setEnabled(true);
    }

    if (this.controlWizardPanel.step == this.archPanel.getSelectedArchBreakdownInfoStep()) {
      this.controlWizardPanel.getNextButton().setEnabled(true);
    }
    String genCompId = this.archBdElemIDTextField.getText();
    // Typing "A100" with no based-on breakdown puts "A100" in the info panel's ID field and locks
    // it; an empty field or a based-on breakdown leaves that field editable.
    if ((genCompId != null) && (genCompId.length() > 0) && (!this.isSelectedBrkdnBasedonArchBrkdn))
    {
      this.archPanel.archInfoPanel.genCompIDTextField.setText(genCompId);
      this.archPanel.archInfoPanel.genCompIDTextField.setEditable(false);
    }else{
        this.archPanel.archInfoPanel.genCompIDTextField.setEditable(true);
    }
    return true;
  }
  
  /**
   * The registry key is chosen by mode, so element and breakdown steps get different step names
   * and tooltips.
   */
  public String getControlName()
  {
    if (isBreakDownElement)
      return Registry.getRegistry(this).getString("selectArchBreakdownElementStep"+".NAME");
    else
      return Registry.getRegistry(this).getString("selectArchBreakdownStep"+".NAME");
  }

  public String getToolTip()
  {
    if (isBreakDownElement)
      return Registry.getRegistry(this).getString("selectArchBreakdownElementStep"+".TOOLTIP");
    else
      return Registry.getRegistry(this).getString("selectArchBreakdownStep"+".TOOLTIP");
  }
}
