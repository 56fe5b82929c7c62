/*
 * Keeps four combo boxes for item, option, operator and value linked, so that each box's choice
 * list is rebuilt from the selections in the other boxes. The class is registered as a pseudo
 * listener on every box, and pseudoActionPerformed picks a branch by the box's action command. The
 * item branch lists items that hold the typed option name. The option branch lists the options of
 * the chosen item, taken from the variant data when the item matches its namespace and otherwise
 * from a search in the BOM window. The value branch lists the allowed values of the chosen option.
 * Resolved items are cached in hashedItems and fetched value lists in hashedOptions, and with no
 * item chosen a background thread lists every option in the window and turns on a full-list mode
 * in which picking an option fills in its parent item.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.common.ItemResolutionDialog;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.kernel.BOMVariantOption;
import com.teamcenter.rac.kernel.ItemRevVariantData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCComponentVariantOptionRevision;
import com.teamcenter.rac.kernel.TCComponentVariantOptionType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class LinkedOptionCombos implements PseudoPSEComboBoxListener
{
  /**
   * The four linked boxes; only operatorField may be null, and it is only enabled, disabled and
   * listened to, never filled.
   */
  private PSEComboBox itemField;
  private PSEComboBox optionField;
  private PSEComboBox operatorField;
  private PSEComboBox valueField;

  /**
   * Each branch of pseudoActionPerformed checks its flag first; a false flag makes that branch
   * return without touching its list.
   */
  private boolean itemListNeedsRefresh = true;
  private boolean optionListNeedsRefresh = true;
  private boolean valueListNeedsRefresh = true;

  /**
   * Captured once in the constructor; pseudoActionPerformed compares incoming commands against
   * these to decide which list to rebuild.
   */
  private String itemActionCommand;
  private String optionActionCommand;
  private String valueActionCommand;

  /**
   * Shows the wait cursor while ListAllOptions runs and is reset by UpdateOptionList.
   */
  private Component cursorComponent;
  private TCComponentBOMWindow bomWindow;
  private TCComponentItemType itemType;
  private TCComponentVariantOptionType varOptionType;
  private ItemRevVariantData itemRevVarData;

  private final Registry reg = Registry.getRegistry(this);
  /**
   * Maps a displayed option name to its TCComponentVariantOption; cleared every time the option
   * list is rebuilt so stale names cannot resolve, and read by FieldListener in full-list mode.
   */
  private final HashMap optionsComboModel = new HashMap();
  private final FieldListener fieldListener = new FieldListener();
  /**
   * Maps an option component to its OptionEntry of cached allowed values; unlike optionsComboModel
   * it survives list rebuilds until clearCache.
   */
  private final Map hashedOptions = new HashMap();
  /**
   * Set true at the end of a successful ListAllOptions.run and reset in FieldListener's finally
   * block after the next option action.
   */
  private boolean fullListMode = false;
  private static final String emptyString = "";
  /**
   * Holds the item found by the last getItemFromItemId call; pseudoActionPerformed reads this
   * field after the call instead of the return value, and processNonUniqueItem's dialog writes it.
   */
  private TCComponentItem m_uniqueItem;
  /**
   * Keyed by the string shown in the item box (a typed id or the fnd0VariantNamespace value) and
   * mapped to the item, so repeat lookups skip the server search.
   */
  public final Map hashedItems = new HashMap();

  /**
   * Validates the boxes, records their action commands, adds FieldListener to the option and item
   * boxes only, and registers this object as pseudo listener on all present boxes; the item box
   * stays disabled until the option box first reports a pseudo action.
   */
  public LinkedOptionCombos(Component cursorComponent, PSEComboBox itemField, PSEComboBox optionField,
      PSEComboBox operatorField, PSEComboBox valueField) throws TCException {
    this.cursorComponent = cursorComponent;
    this.itemField = itemField;
    this.optionField = optionField;
    this.operatorField = operatorField;
    this.valueField = valueField;

    this.itemField.setEnabled(false);

    if (this.itemField == null || this.optionField == null || this.valueField == null) {
      throw new TCException("Internal programming error: null field in LinkedOptionCombos");
    }
    this.itemActionCommand = this.itemField.getActionCommand();
    this.optionActionCommand = this.optionField.getActionCommand();
    this.valueActionCommand = this.valueField.getActionCommand();
    // Dispatch tests the item command first, so equal item and option commands would send option
    // events down the item branch; the value command is not compared.
    if (this.itemActionCommand.equals(this.optionActionCommand)) {
      throw new TCException("Internal programming error: matching actionCommands in LinkedOptionCombos");
    }

    this.optionField.addActionListener(fieldListener);
    this.itemField.addActionListener(fieldListener);

    this.itemField.addPseudoPSEComboBoxListener(this);
    this.optionField.addPseudoPSEComboBoxListener(this);
    this.valueField.addPseudoPSEComboBoxListener(this);
    if (this.operatorField != null) {
      this.operatorField.addPseudoPSEComboBoxListener(this);
    }
  }

  /**
   * Must run before any list is rebuilt, because getSession and every search use the stored BOM
   * window and option type.
   */
  public void initialize(TCComponentBOMWindow bomWindow, TCComponentItemType itemType,
      TCComponentVariantOptionType varOptionType, ItemRevVariantData itemRevVarData) {
    this.bomWindow = bomWindow;
    this.itemType = itemType;
    this.varOptionType = varOptionType;
    this.itemRevVarData = itemRevVarData;
  }

  public void setVariantData(ItemRevVariantData itemRevVarData) {
    this.itemRevVarData = itemRevVarData;
  }

  /**
   * Adds an empty entry to the item, option and value boxes and selects it; the operator box is
   * left as it is.
   */
  public void clear() {
    this.itemField.addItem(emptyString);
    this.itemField.setSelectedItem(emptyString);
    this.optionField.addItem(emptyString);
    this.optionField.setSelectedItem(emptyString);
    this.valueField.addItem(emptyString);
    this.valueField.setSelectedItem(emptyString);
  }

  public void startListAllOptionsThread(String itemIdToSelect, String optionToSelect, String valueToSelect) {
    new ListAllOptions(itemIdToSelect, optionToSelect, valueToSelect).start();
  }

  public HashMap getOptionsComboModel() {
    return optionsComboModel;
  }

  /**
   * Checks hashedItems first, then searches all items by id: one match is used directly, several
   * open a resolution dialog whose selection listener sets m_uniqueItem, and if no item results an
   * invalid-id message is posted and null returned.
   */
  public TCComponentItem getItemFromItemId(String itemId) {
    try {
      m_uniqueItem = (TCComponentItem) hashedItems.get(itemId);

      if (m_uniqueItem == null) {
        TCSession session = getSession();

        TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");

        TCComponentItem[] items = itemType.findItems(itemId);
        if (items.length == 1) {
          m_uniqueItem = items[0];
        } else if (items.length > 1) {
          processNonUniqueItem(items);
        }

        if (m_uniqueItem == null) {
          MessageBox.post(AIFDesktop.getActiveDesktop(), reg.getString("invalidItemId"),
              reg.getString("openError.TITLE"), 4);
          return null;
        }

        // Only successful lookups are cached, under the id exactly as typed.
        hashedItems.put(itemId, m_uniqueItem);
      }
      return m_uniqueItem;
    } catch (TCException e) {
      m_uniqueItem = null;
      MessageBox.post(AIFDesktop.getActiveDesktop(), reg.getString("invalidItemId"),
          reg.getString("openError.TITLE"), 4);
    }

    return null;
  }

  public void pseudoActionPerformed(String actionCommand) {
    if (actionCommand.equals(this.itemActionCommand)) {
      if (!this.itemListNeedsRefresh) return;

      try {
        // Clearing the list would drop the typed text, so the current selection is read first and
        // put back after removeAllItems.
        String currItem = this.itemField.getSelectedItem();
        if (currItem == null) currItem = emptyString;
        this.itemField.removeAllItems();
        this.itemField.setSelectedItem(currItem);

        String optionString = this.optionField.getSelectedItem();
        // Items are found by option name, so without an option selection there is nothing to
        // search for.
        if (optionString == null || optionString.trim().length() == 0) return;

        String[] columnNames = new String[1];
        columnNames[0] = "fnd0VariantNamespace";

        // Each found item is shown by its fnd0VariantNamespace value; getPropertiesSet loads that
        // property for the de-duplicated set in one batch before the loop reads it, and each item
        // is also cached so a later getItemFromItemId hits hashedItems.
        TCComponentItem[] list = this.varOptionType.findItems(optionString, this.bomWindow);
        String[] itemIds = new String[list.length];
        if (list.length == 0) return;

        if (list.length > 0) {
          HashSet vec = new HashSet(Arrays.asList(list));
          TCComponentType.getPropertiesSet(new ArrayList(vec), columnNames);

          for (int i = 0; i < list.length; i++) {

            itemIds[i] = list[i].getProperty(columnNames[0]);
            this.itemField.addItem(itemIds[i]);
            this.hashedItems.put(itemIds[i], list[i]);
          }
        }
      } catch (Exception e) {
        MessageBox.post(e);
      }
    }

    else if (actionCommand.equals(this.optionActionCommand)) {
      // The item box is enabled on the first option action, even if the refresh flag then stops
      // the rebuild.
      this.itemField.setEnabled(true);

      if (!this.optionListNeedsRefresh) return;

      try {
        String currOption = this.optionField.getSelectedItem();
        if (currOption == null) currOption = emptyString;

        this.optionField.removeAllItems();
        this.optionsComboModel.clear();
        this.optionField.setSelectedItem(currOption);

        String currItem = this.itemField.getSelectedItem();
        if (currItem == null || currItem.trim().length() == 0)
        {
          // With no item chosen, the thread lists every option in the window; this branch returns
          // at once and the thread fills the box later.
          startListAllOptionsThread(null, null, null);
          return;
        }

        // Any exception is ignored here; success is judged by m_uniqueItem being non-null.
        try {
          getItemFromItemId(currItem);
        } catch (Exception e) {
        }

        if (this.m_uniqueItem == null) return;

        // The typed id is replaced by the item's namespace, which is what the box shows and what
        // the variant-data comparison below and the value branch use; the item is cached under
        // that key too.
        currItem = this.m_uniqueItem.getProperty("fnd0VariantNamespace");

        this.itemField.setSelectedItem(currItem);
        this.hashedItems.put(currItem, this.m_uniqueItem);

        // When the item is the one whose variant data is loaded, options come from the window
        // listing filtered to those whose item shares this namespace; otherwise findOptionsInItem
        // searches the BOM window.
        if (this.itemRevVarData != null
            && currItem.equals(this.itemRevVarData.itemRev().getItem().getProperty("fnd0VariantNamespace"))) {
          TCComponentVariantOption[] allOptions = this.itemRevVarData.listOptionsInWindow();
          if (allOptions.length <= 0) return;

          Vector vec = new Vector();
          for (TCComponentVariantOption option : allOptions) {
            if (currItem.equals(option.getItem().getProperty("fnd0VariantNamespace"))) {
              // An OptionEntry is created only once per option, so values cached in it outlive
              // rebuilds of the option list.
              if (!this.hashedOptions.containsKey(option)) this.hashedOptions.put(option, new OptionEntry());
              String optionName = option.getStringProperty("name");
              this.optionsComboModel.put(optionName, option);
              vec.add(optionName);
            }
          }

          String[] optionNames = (String[]) vec.toArray(new String[vec.size()]);
          // If two options share a name, both names are added to the box but optionsComboModel
          // keeps only the later option.
          Arrays.sort(optionNames);
          for (String optionName : optionNames)
            this.optionField.addItem(optionName);

          this.itemField.setSelectedItem(currItem);
        } else
        {
          TCComponentVariantOption[] list = this.varOptionType.findOptionsInItem(this.m_uniqueItem, this.bomWindow);

          if (list.length <= 0) return;

          Vector vec = new Vector();
          for (TCComponentVariantOption option : list) {
            if (!this.hashedOptions.containsKey(option)) this.hashedOptions.put(option, new OptionEntry());
            String optionName = option.getStringProperty("name");
            this.optionsComboModel.put(optionName, option);
            vec.add(optionName);
          }
          String[] optionNames = (String[]) vec.toArray(new String[vec.size()]);
          Arrays.sort(optionNames);
          for (String optionName : optionNames)
            this.optionField.addItem(optionName);
        }
      } catch (Exception e) {
        MessageBox.post(e);
      }
    }

    else if (actionCommand.equals(this.valueActionCommand)) {
      if (!this.valueListNeedsRefresh) return;

      try {
        this.valueField.removeAllItems();

        String currOption = this.optionField.getSelectedItem();

        String currItem = this.itemField.getSelectedItem();

        Object optionObject = null;
        String[] allowedValues = null;

        // Values come first from the variant data's option of this name; any exception on this
        // path, including an empty or unknown selection, ends in the catch below, which posts the
        // no-option message.
        if (this.itemRevVarData != null && currItem.equals(this.itemRevVarData.itemRev().getItem().getProperty("fnd0VariantNamespace"))) {
          optionObject = this.itemRevVarData.findOption(currOption);
          if (optionObject != null) allowedValues = ((BOMVariantOption) optionObject).listValues();
        }

        // Fallback: the item is resolved, its options are searched, and the one whose name equals
        // the selection is used. Example: the first time the value list opens for an option,
        // listValues fetches its values and stores them in its OptionEntry; later openings reuse
        // them until clearCache. If no name matches, optionObject stays null, the entry lookup
        // yields null and the resulting exception is caught below.
        if (optionObject == null)
        {
          this.getItemFromItemId(currItem);

          if (this.m_uniqueItem == null) return;
          TCComponentVariantOption[] list = this.varOptionType.findOptionsInItem(this.m_uniqueItem, this.bomWindow);

          if (list.length <= 0) return;

          for (TCComponentVariantOption option : list) {
            if (!this.hashedOptions.containsKey(option)) this.hashedOptions.put(option, new OptionEntry());
            if (option.getStringProperty("name").equals(currOption)) optionObject = option;
          }
          OptionEntry entry = (OptionEntry) this.hashedOptions.get(optionObject);
          allowedValues = entry.getAllowedValues();
          if (allowedValues == null) {
            allowedValues = ((TCComponentVariantOption) optionObject).listValues(this.bomWindow);
            entry.setAllowedValues(allowedValues);
          }
        }

        // Sorts in place, so for a cached entry the cached array itself ends up sorted.
        Arrays.sort(allowedValues);
        for (String value : allowedValues)
          this.valueField.addItem(value);
        this.valueField.setAutoscrolls(true);
      } catch (Exception e) {
        MessageBox.post(reg.getString("noOption.MESSAGE"), reg.getString("noOption.TITLE"), 1);
      }
    }
  }

  /**
   * Shows the matching components in a resolution dialog; choosing one stores it in m_uniqueItem
   * and disposes the dialog.
   */
  private void processNonUniqueItem(TCComponent[] components) {
    final ItemResolutionDialog itemD = new ItemResolutionDialog(getSession(), null, components,
        Utilities.getCurrentFrame());

    itemD.getListPanel().addSelectComponentListener(new SelectComponentListener() {
      public void processSelectComponent(SelectComponentEvent e) {
        try {
          LinkedOptionCombos.this.m_uniqueItem = (TCComponentItem) e.getComponent();
          itemD.dispose();
        } catch (Exception exception) {
          MessageBox.post(exception);
        }
      }
    });
    itemD.showDialog();
  }

  /**
   * Depends on initialize having set bomWindow.
   */
  private TCSession getSession() {
    return this.bomWindow.getSession();
  }

  /**
   * Drops every cached OptionEntry so allowed values are fetched again; hashedItems is left
   * intact.
   */
  public void clearCache() {
    this.hashedOptions.clear();
  }

  /**
   * Reacts to real action events on the item and option boxes, comparing the event source with
   * each box's getEventSource.
   */
  class FieldListener implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
      Object source = ev.getSource();

      if (source == LinkedOptionCombos.this.itemField.getEventSource()) {
        // A value belongs to an option of the chosen item, so changing the item clears the value
        // selection.
        LinkedOptionCombos.this.valueField.setSelectedItem(emptyString);
      }

      else if (source == LinkedOptionCombos.this.optionField.getEventSource()) {
        try {
          String currOption = LinkedOptionCombos.this.optionField.getSelectedItem();

          // In full-list mode the names came from every item and were keyed by extended_name, so
          // picking one sets the item box to the option's parent namespace, replaces the selection
          // with the option's plain name, and caches the item.
          if (LinkedOptionCombos.this.fullListMode && currOption != null && currOption.length() > 0
              && LinkedOptionCombos.this.optionsComboModel.get(currOption) != null) {
            TCComponentVariantOption option = (TCComponentVariantOption) LinkedOptionCombos.this.optionsComboModel
                .get(currOption);
            String optionName = option.getStringProperty("name");

            TCComponentItem item = (TCComponentItem) option.getRelatedComponent("parent_item");
            String currItem = item.getProperty("fnd0VariantNamespace");
            LinkedOptionCombos.this.itemField.setSelectedItem(currItem);
            LinkedOptionCombos.this.optionField.setSelectedItem(optionName);

            LinkedOptionCombos.this.hashedItems.put(currItem, item);
          }
          LinkedOptionCombos.this.valueField.setSelectedItem(emptyString);
        } catch (Exception e) {
          MessageBox.post(e);
        }
        finally {
          // Reset in finally so that only the first option action after a full listing gets this
          // treatment, even when it fails.
          LinkedOptionCombos.this.fullListMode = false;
        }
      }
    }
  }

  /**
   * The constructor runs on the caller's thread: it shows the wait cursor, disables every box and
   * clears the option list while keeping the typed text; run then gathers names in the background.
   */
  class ListAllOptions extends Thread {
    private String itemIdValueToSelect;
    private String optionValueToSelect;
    private String optionValueValueToSelect;

    public ListAllOptions(String itemIdValueToSelect, String optionValueToSelect, String optionValueValueToSelect) {
      LinkedOptionCombos.this.cursorComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      this.itemIdValueToSelect = itemIdValueToSelect;
      this.optionValueToSelect = optionValueToSelect;
      this.optionValueValueToSelect = optionValueValueToSelect;

      LinkedOptionCombos.this.itemField.setEnabled(false);
      LinkedOptionCombos.this.optionField.setEnabled(false);
      if (LinkedOptionCombos.this.operatorField != null) LinkedOptionCombos.this.operatorField.setEnabled(false);
      LinkedOptionCombos.this.valueField.setEnabled(false);

      String currOption = LinkedOptionCombos.this.optionField.getSelectedItem();
      LinkedOptionCombos.this.optionField.removeAllItems();
      LinkedOptionCombos.this.optionsComboModel.clear();
      if (currOption == null) currOption = emptyString;
      LinkedOptionCombos.this.optionField.setSelectedItem(currOption);
    }

    public void run() {
      // With no variant data an empty list is still posted, so that UpdateOptionList re-enables
      // the boxes and restores the cursor.
      if (LinkedOptionCombos.this.itemRevVarData == null) {
        SwingUtilities.invokeLater(new UpdateOptionList(new String[0]));
        return;
      }
      if (LinkedOptionCombos.this.itemRevVarData != null) try {
        TCComponentVariantOptionRevision[] revisions = LinkedOptionCombos.this.itemRevVarData
            .listOptionRevisionsInWindow();
        TCComponentVariantOption option = null;
        Vector vec = new Vector();
        for (TCComponentVariantOptionRevision revision : revisions) {
          // Each revision is mapped to its parent option and listed by its trimmed extended_name,
          // so an option reached through several revisions appears once.
          option = (TCComponentVariantOption) revision.getRelatedComponent("parent_variant");
          String optionName = option.getStringProperty("extended_name");
          // skip options already listed under the same extended name
          if (LinkedOptionCombos.this.optionsComboModel.get(optionName.trim()) == null) {
            vec.addElement(optionName.trim());
            LinkedOptionCombos.this.optionsComboModel.put(optionName.trim(), option);
          }
        }

        String[] optionNames = (String[]) vec.toArray(new String[vec.size()]);
        SwingUtilities.invokeLater(new UpdateOptionList(optionNames));
      } catch (Exception e) {
        MessageBox.post(e);
        // On failure an empty list is posted so the boxes and cursor are restored; fullListMode
        // stays unchanged.
        SwingUtilities.invokeLater(new UpdateOptionList(new String[0]));
        return;
      }
      // Set only on the success path, after the list update has been queued.
      LinkedOptionCombos.this.fullListMode = true;
    }

    /**
     * Although it extends Thread, it is only passed to invokeLater, so run executes on the event
     * dispatch thread and is never started as a thread.
     */
    class UpdateOptionList extends Thread {
      String[] entriesList;

      public UpdateOptionList(String[] entryList) {
        this.entriesList = entryList;
      }

      public void run() {
        // FieldListener is removed while the list is filled and preselected, so these programmatic
        // changes cannot reach it to clear the value or end full-list mode; it is added back
        // afterward.
        LinkedOptionCombos.this.optionField.removeActionListener(fieldListener);
        Arrays.sort(this.entriesList);
        for (String optionName : this.entriesList)
          LinkedOptionCombos.this.optionField.addItem(optionName);

        if (ListAllOptions.this.itemIdValueToSelect != null) {
          LinkedOptionCombos.this.itemField.setSelectedItem(ListAllOptions.this.itemIdValueToSelect);
        }
        if (ListAllOptions.this.optionValueToSelect != null) {
          LinkedOptionCombos.this.optionField.setSelectedItem(ListAllOptions.this.optionValueToSelect);
        }
        if (ListAllOptions.this.optionValueValueToSelect != null) {
          LinkedOptionCombos.this.valueField.setSelectedItem(ListAllOptions.this.optionValueValueToSelect);
        }
        LinkedOptionCombos.this.optionField.addActionListener(fieldListener);

        LinkedOptionCombos.this.itemField.setEnabled(true);
        LinkedOptionCombos.this.optionField.setEnabled(true);
        if (LinkedOptionCombos.this.operatorField != null) LinkedOptionCombos.this.operatorField.setEnabled(true);

        LinkedOptionCombos.this.valueField.setEnabled(true);
        LinkedOptionCombos.this.cursorComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

  /**
   * Per-option cache of allowed values; the array is null until the value branch first fetches it.
   */
  class OptionEntry {
    private String[] allowedValues = null;

    public String[] getAllowedValues() {
      return this.allowedValues;
    }

    public void setAllowedValues(String[] allowedValues) {
      this.allowedValues = allowedValues;
    }

    public OptionEntry() {
    }
  }
}
