/*
 * Provides a Swing panel for picking a Teamcenter item by typed ID or by an open-by-name search,
 * then listing its revisions and BOM view types. Editing the ID invalidates the panel, and Enter
 * or a search pick starts validateAndFill. validateAndFill either fills at once from a known item
 * or queues InternalFindItemsOperation, which posts its results back to the Swing thread.
 * updateEntries fills the revision combo, fillViewType lists view types, and validItemOp marks the
 * ID valid and notifies the callback. GDE objects can be shown instead of items, bypassing the
 * lookup.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.ItemResolutionDialog;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class PSEItemPanel extends JPanel
{
  private PSETextField itemID;
  private JComboBox revID;
  private JLabel itemName;
  private JLabel displayName;
  private JComboBox viewType;
  private JLabel viewTypeLabel;
  /**
   * Told validCallback when an item or GDE is accepted, and invalidCallback on every
   * invalidateItem; may stay null.
   */
  private InterfacePSEValid callback = null;
  /**
   * Revisions from revision_list, in the same order as the revID combo entries, so selectedRev
   * indexes both.
   */
  private TCComponent[] irs = null;
  /**
   * BOM views parallel to the viewType combo entries; selectedVt indexes both, and -1 means none.
   */
  private TCComponent[] bvs = null;
  private int selectedRev = -1;
  private int selectedVt = -1;
  /**
   * Item ID text at the last successful validation; keyReleased compares against it so only a real
   * edit invalidates the panel.
   */
  String idcache = null;
  /**
   * When true, the revision row is not added and view types come from the item's bom_view_tags
   * instead of a revision.
   */
  private boolean noRevs = false;
  /**
   * When true, the view-type row is not added and choosing a revision validates directly instead
   * of rebuilding view types.
   */
  private boolean varRules = false;
  private Registry reg = null;
  /**
   * When true, updateEntries leaves the revision combo disabled, so the user cannot switch
   * revision.
   */
  private boolean isPrecise = false;
  /**
   * Gate for getItem, getItemRev and the revision listener; only validItemOp sets it and
   * invalidateItem clears it.
   */
  private boolean IDvalid = false;
  private TCSession session;
  private TCComponentItem item = null;
  private TCComponentGDE aGDE = null;
  private TCComponentGDELine aGDELine = null;
  private boolean shouldFilterMETypes;
  /**
   * Non-null only when the constructor built its own search panel, so setShouldFilterMfgTypes has
   * something to forward to.
   */
  private PSEOpenByNamePanel filterPanel = null;

  /**
   * Each shorter constructor defaults to no title, revisions shown, view types shown and a
   * built-in search panel.
   */
  public PSEItemPanel(TCSession session) {
    this(session, null, false, false, null);
  }

  public PSEItemPanel(TCSession session, String title) {
    this(session, title, false, false, null);
  }

  public PSEItemPanel(TCSession session, String title, OpenByNamePanel panel)
  {
    this(session, title, false, false, panel);
  }

  public PSEItemPanel(TCSession session, String title, boolean noRevs)
  {
    this(session, title, noRevs, false, null);
  }

  public PSEItemPanel(TCSession session, String title, boolean noRevs, boolean varRules)
  {
    this(session, title, noRevs, varRules, null);
  }

  /**
   * Lays out up to four grid rows: ID and revision, name and search button, display name, and view
   * type. Rows hidden by noRevs or varRules are simply not added, but both combos are still
   * created, so other methods can use them unconditionally.
   */
  public PSEItemPanel(TCSession session, String title, boolean noRevs, boolean varRules, OpenByNamePanel panel)
  {
    this.noRevs = noRevs;
    this.session = session;
    this.varRules = varRules;
    this.reg = Registry.getRegistry(this);    
    GridBagLayout layout = new GridBagLayout();
    layout.columnWidths = new int[5];
    layout.rowHeights = new int[] { 14, 14, 0, 0, 0 };
    layout.columnWeights = new double[] { 0.0D, 0.0D, 1.0D, 0.0D, 0.0D };
    layout.rowWeights = new double[] { 0.0D, 0.0D, 0.0D, 0.0D, 0.0D };
    setLayout(layout);
    // The cache starts empty, so the first keystroke that leaves any text in the field invalidates
    // the panel.
    this.idcache = new String();
    setPanelBorder(title);    
    JLabel spacerLabel = new JLabel("");
    GridBagConstraints spacerConstraints = new GridBagConstraints();
    spacerConstraints.insets = new Insets(0, 0, 5, 15);
    spacerConstraints.gridx = 0;
    spacerConstraints.gridy = 0;
    add(spacerLabel, spacerConstraints);    
    JLabel itemIDLabel = new JLabel(this.reg.getString("PIP.itemID"), 0);
    GridBagConstraints itemIDLabelConstraints = new GridBagConstraints();
    // 17 is GridBagConstraints.WEST, which left-aligns the label in its cell.
    itemIDLabelConstraints.anchor = 17;
    itemIDLabelConstraints.insets = new Insets(0, 0, 5, 5);
    itemIDLabelConstraints.gridx = 1;
    itemIDLabelConstraints.gridy = 0;
    add(itemIDLabel, itemIDLabelConstraints);    
    this.itemID = new PSETextField(20, 128);
    this.itemID.setToolTipText(this.reg.getString("PIP.itemIDtip"));
    // Enter in the ID field runs a full lookup of the typed ID.
    this.itemID.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        PSEItemPanel.this.doValidateOp();
      }
    });    
    // A key release that leaves the text different from the last validated ID clears everything,
    // so no stale revisions remain beside edited text. Keys that bring the text back to the cached
    // value do nothing.
    this.itemID.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent event) {
        if (!PSEItemPanel.this.idcache.equals(PSEItemPanel.this.itemID.getText()))
        {
          PSEItemPanel.this.invalidateItem();
        }
      }
    });
    GridBagConstraints itemIDConstraints = new GridBagConstraints();
    itemIDConstraints.gridwidth = 2;
    itemIDConstraints.insets = new Insets(0, 0, 5, 5);
    // 2 is GridBagConstraints.HORIZONTAL, which stretches the field across its two columns.
    itemIDConstraints.fill = 2;
    itemIDConstraints.gridx = 2;
    itemIDConstraints.gridy = 0;
    add(this.itemID, itemIDConstraints);
    if (!this.noRevs) {
      JLabel revIDLabel = new JLabel(this.reg.getString("PIP.revID"), 0);
      GridBagConstraints revIDLabelConstraints = new GridBagConstraints();
      revIDLabelConstraints.insets = new Insets(0, 0, 5, 5);
      revIDLabelConstraints.anchor = 13;
      revIDLabelConstraints.gridx = 4;
      revIDLabelConstraints.gridy = 0;
      add(revIDLabel, revIDLabelConstraints);
    }
    this.revID = new JComboBox();
    this.revID.setEditable(false);
    this.revID.setEnabled(false);
    // Acts only while the ID is valid: it records the chosen index, then either validates at once
    // (varRules) or rebuilds the view-type list for that revision.
    this.revID.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        if (PSEItemPanel.this.IDvalid) {
          PSEItemPanel.this.selectedRev = PSEItemPanel.this.revID.getSelectedIndex();
          if (PSEItemPanel.this.varRules) {
            PSEItemPanel.this.validItemOp();
          }
          else PSEItemPanel.this.fillViewType();
        }
      }
    });    
    if (!this.noRevs) {
      GridBagConstraints revIDConstraints = new GridBagConstraints();
      revIDConstraints.anchor = 13;
      revIDConstraints.insets = new Insets(0, 0, 5, 0);
      revIDConstraints.gridx = 5;
      revIDConstraints.gridy = 0;
      add(this.revID, revIDConstraints);
    }    
    JLabel nameLabel = new JLabel(this.reg.getString("PIP.name"), 0);
    GridBagConstraints nameLabelConstraints = new GridBagConstraints();
    nameLabelConstraints.anchor = 17;
    nameLabelConstraints.insets = new Insets(0, 0, 5, 5);
    nameLabelConstraints.gridx = 1;
    nameLabelConstraints.gridy = 1;
    add(nameLabel, nameLabelConstraints);
    this.itemName = new JLabel("", 0);
    GridBagConstraints itemNameConstraints = new GridBagConstraints();
    itemNameConstraints.anchor = 17;
    itemNameConstraints.insets = new Insets(0, 0, 5, 5);
    itemNameConstraints.gridx = 2;
    itemNameConstraints.gridy = 1;
    add(this.itemName, itemNameConstraints);    
    // Without a caller-supplied panel, this builds a search over Item by object_name and item_id.
    // shouldFilterMETypes still holds its default false here, so that panel starts with ME-type
    // filtering off until setShouldFilterMfgTypes is called.
    if (panel == null)
    {
      PSEOpenByNamePanel openByNamePanel = new PSEOpenByNamePanel(this.session, "Item", new String[] { "object_name", "item_id" });
      openByNamePanel.setShouldFilterMETypes(shouldFilterMETypes);
      this.filterPanel = openByNamePanel;
      panel = openByNamePanel;
    }
    
    OpenByNameButton openByNameButton = new OpenByNameButton(this.session, panel);
    openByNameButton.allowTearoff(true);
    openByNameButton.forceTearoffToTop();
    openByNameButton.setTableColumnWidths(new String[] { "20", "20" });
    openByNameButton.setSuggestedVerticalAlignment(2);
    openByNameButton.setSuggestedHorizontalAlignment(2);
    // A search pick writes the item's ID into the field and fills directly from the picked item,
    // skipping the background lookup. Any failure, including a cast of a non-item, posts the error
    // and blanks the text fields.
    openByNameButton.addSelectComponentListener(new SelectComponentListener()
    {
      public void processSelectComponent(SelectComponentEvent event) {
        try {
          TCComponentItem selectedItem = (TCComponentItem)event.getComponent();
          if (selectedItem != null)
          {
            PSEItemPanel.this.itemID.setText(selectedItem.getProperty("item_id"));
            PSEItemPanel.this.validateAndFill(selectedItem);
          }
        } catch (Exception e) {
          MessageBox.post(e);
          PSEItemPanel.this.itemName.setText("");
          PSEItemPanel.this.itemID.setText("");
          PSEItemPanel.this.displayName.setText("");
        }
      }
    });    
    GridBagConstraints buttonConstraints = new GridBagConstraints();
    buttonConstraints.anchor = 13;
    buttonConstraints.insets = new Insets(0, 0, 5, 0);
    buttonConstraints.gridx = 5;
    buttonConstraints.gridy = 1;
    add(openByNameButton, buttonConstraints);    
    JLabel displayNameLabel = new JLabel(this.reg.getString("PIP.displayName"), 0);
    GridBagConstraints displayNameLabelConstraints = new GridBagConstraints();
    displayNameLabelConstraints.anchor = 17;
    displayNameLabelConstraints.insets = new Insets(0, 0, 5, 5);
    displayNameLabelConstraints.gridx = 1;
    displayNameLabelConstraints.gridy = 2;
    add(displayNameLabel, displayNameLabelConstraints);
    this.displayName = new JLabel("", 0);
    GridBagConstraints displayNameConstraints = new GridBagConstraints();
    displayNameConstraints.anchor = 17;
    displayNameConstraints.insets = new Insets(0, 0, 5, 5);
    displayNameConstraints.gridx = 2;
    displayNameConstraints.gridy = 2;
    add(this.displayName, displayNameConstraints);    
    this.viewType = new JComboBox();
    // Only records the chosen index; fillViewType rebuilds bvs and the combo together, so the
    // index stays aligned with the array.
    this.viewType.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        PSEItemPanel.this.selectedVt = PSEItemPanel.this.viewType.getSelectedIndex();
      }
    });    
    // The view-type row appears only without varRules, and its combo stays disabled until
    // fillViewType finds views.
    if (!this.varRules) {
      this.viewTypeLabel = new JLabel(this.reg.getString("PIP.viewtype"), 0);
      GridBagConstraints viewTypeLabelConstraints = new GridBagConstraints();
      viewTypeLabelConstraints.anchor = 17;
      viewTypeLabelConstraints.insets = new Insets(0, 0, 0, 5);
      viewTypeLabelConstraints.gridx = 1;
      viewTypeLabelConstraints.gridy = 3;
      add(this.viewTypeLabel, viewTypeLabelConstraints);
      this.viewType.setEditable(false);
      this.viewType.setEnabled(false);
      GridBagConstraints viewTypeConstraints = new GridBagConstraints();
      viewTypeConstraints.anchor = 17;
      viewTypeConstraints.insets = new Insets(0, 0, 0, 5);
      viewTypeConstraints.gridx = 2;
      viewTypeConstraints.gridy = 3;
      add(this.viewType, viewTypeConstraints);
    }
  }

  public void setPanelBorder(String title)
  {
    if (title != null)
    {
      setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), title));
    }
  }

  /**
   * Resets only the visible widgets; IDvalid, the selected indexes and idcache keep their values.
   */
  public void clear()
  {
    this.itemID.setText("");this.itemName.setText("");this.displayName.setText("");
    this.revID.removeAllItems();
    this.revID.setEnabled(false);
    this.viewType.removeAllItems();
    this.viewType.setEnabled(false);
  }

  public void setPrecise(boolean isPrecise)
  {
    this.isPrecise = isPrecise;
  }

  public void setCallback(InterfacePSEValid callback)
  {
    this.callback = callback;
  }

  /**
   * Returns the revision at the combo's selected index, or null before validation or when no
   * revision is chosen.
   */
  public TCComponentItemRevision getItemRev()
  {
    if ((this.IDvalid) && (this.selectedRev > -1)) {
      return (TCComponentItemRevision)this.irs[this.selectedRev];
    }
    return null;
  }

  public TCComponentItem getItem()
  {
    if (this.IDvalid) {
      return this.item;
    }
    return null;
  }

  /**
   * Depends only on selectedVt, not on IDvalid; it is null when fillViewType or setGDE left the
   * index at -1.
   */
  public TCComponent getViewType()
  {
    if (this.selectedVt > -1) {
      return this.bvs[this.selectedVt];
    }
    return null;
  }

  /**
   * Fills synchronously from a known item. The field text is set first so that validItemOp caches
   * this ID in idcache.
   */
  public void setItem(TCComponentItem item)
  {
    try
    {
      this.itemID.setText(item.getProperty("item_id"));
      validateAndFill(item);
    }
    catch (TCException e) {
      MessageBox.post(e);
    }
  }

  /**
   * Loads the revision's item, which selects the first revision, then selects the combo entry
   * whose ID matches. Changing the model selection makes the combo fire its action listener, which
   * updates selectedRev.
   */
  public void setItemRev(TCComponentItemRevision revision)
  {
    try
    {
      TCComponentItem revisionItem = revision.getItem();
      setItem(revisionItem);
      String revisionId = revision.getProperty("item_revision_id");
      ComboBoxModel model = this.revID.getModel();
      for (int i = 0; i < model.getSize(); i++) {
        String element = (String)model.getElementAt(i);
        if (element.equals(revisionId))
          model.setSelectedItem(element);
      }
    } catch (TCException e) {
      MessageBox.post(e);
    }
  }

  /**
   * Prefers the line's revision; when bl_revision is null, it falls back to the line's item with
   * its first revision selected.
   */
  public void setBOMLine(TCComponentBOMLine line)
  {
    try {
      TCComponentItemRevision revision = (TCComponentItemRevision)line.getReferenceProperty("bl_revision");
      if (revision != null)
        setItemRev(revision);
      else {
        TCComponentItem lineItem = (TCComponentItem)line.getReferenceProperty("bl_item");
        setItem(lineItem);
      }
    } catch (TCException e) {
      MessageBox.post(e);
    }
  }

  public TCComponentGDE getGDE()
  {
    return this.aGDE;
  }

  public TCComponentGDELine getGDELine()
  {
    return this.aGDELine;
  }

  /**
   * Shows a GDE in place of an item. The ID field is cleared and disabled, and the view-type combo
   * holds only the given name, stays disabled and has selectedVt -1, so getViewType returns null.
   * IDvalid is left unchanged and the callback is told the panel is valid.
   */
  public void setGDE(TCComponentGDE aGDE, String viewTypeName)
  {
    try
    {
      this.itemID.setText("");
      this.itemID.setEnabled(false);
      this.aGDE = aGDE;
      
      this.itemName.setText(aGDE.getProperty("object_name"));
      this.displayName.setText(aGDE.getProperty("object_string"));
      this.viewType.removeAllItems();
      this.viewType.setEnabled(false);
      this.selectedVt = -1;
      if (viewTypeName != null) {
        this.viewType.addItem(viewTypeName);
      }
      if (this.callback != null)
      {
        this.callback.validCallback();
      }
    } catch (TCException e) {
      MessageBox.post(e);
    }
  }

  /**
   * aGDELine is assigned only after the line object was fetched and passed to setGDE; if the fetch
   * fails, the previous line is kept.
   */
  public void setGDELine(TCComponentGDELine aGDELine, String viewTypeName)
  {
    try
    {
      TCComponent lineObject = aGDELine.getRelatedComponent("bl_line_object");
      
      setGDE((TCComponentGDE)lineObject, viewTypeName);
      this.aGDELine = aGDELine;
    } catch (TCException e) {
      MessageBox.post(e);
    }
  }

  /**
   * Enabling re-runs the full ID lookup, which re-enables the ID field when it ends; disabling
   * locks the three inputs but keeps their content.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    if (enabled == false) {
      this.itemID.setEnabled(false);
      this.revID.setEnabled(false);
      this.viewType.setEnabled(false);
    }
    else {
      doValidateOp();
    }
  }

  /**
   * Drops validity and the revision choice and clears dependent widgets; invalidCallback fires
   * every time, even if the panel was already invalid.
   */
  private void invalidateItem() {
    this.IDvalid = false;this.selectedRev = -1;
    this.itemName.setText("");
    this.displayName.setText("");
    this.revID.removeAllItems();
    this.revID.setEnabled(false);
    this.viewType.removeAllItems();
    this.viewType.setEnabled(false);
    if (this.callback != null)
      this.callback.invalidCallback();
  }

  private void doValidateOp()
  {
    // The ID field is locked before the lookup so it cannot be edited while a search runs;
    // processFinallyBlock unlocks it.
    this.itemID.setEnabled(false);invalidateItem();
    repaint();validateAndFill(null);
  }

  private void validItemOp()
  {
    this.IDvalid = true;
    // Caching the text here is what lets keyReleased tell a real edit from a key that changes
    // nothing.
    this.idcache = this.itemID.getText();
    validate();
    repaint();

    if (this.callback != null)
      this.callback.validCallback();
  }

  /**
   * With an item, it fills synchronously on the calling thread; with null, it queues a lookup of
   * the field text. irs and item are cleared first, so a failed fill leaves no item behind.
   */
  private void validateAndFill(TCComponentItem item)
  {
    this.irs = null;
    this.item = null;
    boolean queued = false;
    try
    {
      if (item != null) {
        this.item = item;
        updateEntries(this.item);
      } else {
        // Look the item up by its ID in a background operation
        InternalFindItemsOperation operation = new InternalFindItemsOperation(this.session, this.itemID.getText());
        
        this.session.queueOperation(operation);
        queued = true;
      }
    } catch (TCException e) {
      processExceptionBlock(e);
    } finally {
      // A queued lookup unlocks the ID field itself when it finishes.
      if (!queued)
        processFinallyBlock();
    }
  }

  private void processExceptionBlock(TCException e)
  {
    // Error code 7007 only clears the panel and selects the ID text for retyping; any other error
    // first posts the registry's no-item message.
    if (e.getErrorCode() == 7007) {
      invalidateItem();this.itemID.selectAll();
    }
    else {
      MessageBox.post(this.reg.getString("listSubstitutes.noItemInfo.MSG"), this.reg.getString("listSubstitutes.noItemInfo.TITLE"), 2);

      invalidateItem();this.itemID.selectAll();
    }
  }

  /**
   * Unlocks the ID field once a lookup or direct fill has finished.
   */
  private void processFinallyBlock()
  {
    this.itemID.setEnabled(true);
    repaint();
  }

  /**
   * Example: for an item with revisions A and B, the combo gets A, B, and selectedRev becomes 0,
   * so A's views are listed. If fillViewType did not reset selectedRev to -1 through
   * invalidateItem, the item is then marked valid.
   */
  private void updateEntries(TCComponentItem item) throws TCException
  {
    this.irs = item.getRelatedComponents("revision_list");

    this.itemName.setText(item.getProperty("object_name"));
    this.displayName.setText(item.getProperty("object_string"));
    this.revID.removeAllItems();

    for (TCComponent revision : this.irs) {
      this.revID.addItem(revision.getProperty("item_revision_id"));
    }
    // In precise mode the combo is filled but stays disabled, so the first revision is the one
    // used.
    if (!this.isPrecise)
      this.revID.setEnabled(true);
    this.selectedRev = 0;
    fillViewType();
    // fillViewType clears the panel when it rejects the item or fails; the item is then not valid.
    if (this.selectedRev == -1)
      return;
    validItemOp();
  }

  /**
   * With revisions in use, there is nothing to list until one is selected. Each call rebuilds bvs
   * and the combo together, so selectedVt stays a valid index into both.
   */
  private void fillViewType()
  {
    if ((!this.noRevs) && (this.selectedRev == -1))
      return;
    this.viewType.removeAllItems();
    this.viewType.setEnabled(false);this.selectedVt = -1;
    try
    {
      if (!this.noRevs) {
        // Each structure revision yields its bom_view, and the combo shows that view's view_type
        // name, so combo entry i matches bvs[i]. With zero structure revisions, bvs is empty and
        // selectedVt stays -1.
        TCComponent[] structureRevisions = this.irs[this.selectedRev].getRelatedComponents("structure_revisions");
        this.bvs = new TCComponent[structureRevisions.length];
        if (structureRevisions.length > 0) {
          this.selectedVt = 0;this.viewType.setEnabled(true);
          for (int i = 0; i < structureRevisions.length; i++) {
            this.bvs[i] = structureRevisions[i].getRelatedComponent("bom_view");
            this.viewType.addItem(this.bvs[i].getRelatedComponent("view_type").getProperty("name"));
          }
        }
      }
      else
      {
        // In noRevs mode views come straight from the item, so an item without BOM views is
        // rejected with a message and the panel is invalidated.
        this.bvs = this.item.getRelatedComponents("bom_view_tags");
        if (this.bvs.length > 0) {
          this.selectedVt = 0;this.viewType.setEnabled(true);
          for (TCComponent bomView : this.bvs) {
            this.viewType.addItem(bomView.getRelatedComponent("view_type").getProperty("name"));
          }
        }
        else
        {
          MessageBox.post(this.reg.getString("ItemView.noLeaf.MSG"), this.reg.getString("ItemView.noLeaf.TITLE"), 2);

          invalidateItem();this.itemID.selectAll();
          this.itemID.setEnabled(true);
          repaint();
        }
      }
    } catch (TCException e) {
      MessageBox.post(e);
      invalidateItem();this.itemID.selectAll();
    }
    catch (Exception e) {
      MessageBox.post(e);
    }
  }

  /**
   * Lets the user pick one of several items sharing the ID; the pick is stored in item and closes
   * the dialog. The caller reads item right after showDialog returns and treats null as no choice.
   */
  private void processNonUniqueItem(TCComponent[] components)
  {
    ItemResolutionDialog itemD = new ItemResolutionDialog(this.session, null, components, Utilities.getCurrentFrame());
    
    itemD.getListPanel().addSelectComponentListener(new SelectComponentListener()
    {
      public void processSelectComponent(SelectComponentEvent event) {
        try {
          PSEItemPanel.this.item = (TCComponentItem)event.getComponent();
          itemD.dispose();
        } catch (Exception e) {
          MessageBox.post(e);
        }
        
      }
    });    
    itemD.showDialog();
  }

  /**
   * Stores the flag and forwards it only to a search panel this class built; a caller-supplied
   * panel is left as it is.
   */
  public void setShouldFilterMfgTypes(boolean shouldFilterMETypes)
  {
    this.shouldFilterMETypes = shouldFilterMETypes;
    if (this.filterPanel != null)
      this.filterPanel.setShouldFilterMETypes(shouldFilterMETypes);
  }

  /**
   * Looks items up by ID as a session-queued operation, and posts every widget update to the Swing
   * event thread with invokeLater.
   */
  class InternalFindItemsOperation extends AbstractAIFOperation
  {
    TCComponentItem[] itemComps;
    private TCSession session;
    private String itemID;

    public InternalFindItemsOperation(TCSession session, String itemID)
    {
      this.session = session;
      this.itemID = itemID;
    }

    /**
     * One match is used directly and several open the resolution dialog. No match leaves item
     * null, which is turned into a TCException and handled by processExceptionBlock.
     * processFinallyBlock is posted both inside the result runnable and from the outer finally, so
     * the ID field is unlocked on every path, including when findItems fails.
     */
    public void executeOperation()
    {
      try
      {
        TCComponentItemType itemType = (TCComponentItemType)this.session.getTypeComponent("Item");
        this.itemComps = itemType.findItems(this.itemID);
        
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run() {
            try {
              if (PSEItemPanel.InternalFindItemsOperation.this.itemComps.length == 1) {
                PSEItemPanel.this.item = PSEItemPanel.InternalFindItemsOperation.this.itemComps[0];
              } else if (PSEItemPanel.InternalFindItemsOperation.this.itemComps.length > 1) {
                PSEItemPanel.this.processNonUniqueItem(PSEItemPanel.InternalFindItemsOperation.this.itemComps);
                if (PSEItemPanel.this.item == null) {
                  PSEItemPanel.this.invalidateItem();
                  return;
                }
              }
              if (PSEItemPanel.this.item == null) {
                throw new TCException("Null Item");
              }
              PSEItemPanel.this.updateEntries(PSEItemPanel.this.item);
            } catch (TCException e) {
              PSEItemPanel.this.processExceptionBlock(e);
            } finally {
              PSEItemPanel.this.processFinallyBlock();
            }
          }
        });
      }
      catch (TCException e) {
        final TCException findException = e;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            PSEItemPanel.this.processExceptionBlock(findException);
          }
        });
      } finally {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run() {
            PSEItemPanel.this.processFinallyBlock();
          }
        });
      }
    }
  }
}
