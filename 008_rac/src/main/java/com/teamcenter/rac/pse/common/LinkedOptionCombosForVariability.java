/*
 * Links an option combo box and a value combo box, plus an optional operator box, so that the
 * value list follows the chosen variant option of a selected BOM line. The constructor reads the
 * line's variability expressions through the RDV service and groups their value names per option
 * into optionTable, keyed by extended name, and completeValuesTable. Each combo calls
 * pseudoActionPerformed with its action command to refill its own list, and value lists are cached
 * per option in hashedOptions. Combo item positions, optionsComboModel and optionTable's key order
 * all match, so an index in one finds the same option in the others.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.common.architecturemodeler.GOIOptionValueData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LinkedOptionCombosForVariability implements PseudoPSEComboBoxListener {
	  private static final Logger logger = Logger.getLogger(LinkedOptionCombosForVariability.class);

	  private TCSession session;
	  private TCComponentBOMLine selectedBOMLine;

	  protected TCComponentVariantOption selectedOptionComp;

	  /**
	   * Sorted by extended name once built as a TreeMap; stays null when initialize finds no data,
	   * which leaves the option list empty.
	   */
	  private Map<String, TCComponentVariantOption> optionTable;

	  /**
	   * Per-option cache of allowed values, filled lazily on the first value-list refresh and
	   * emptied by clearCache.
	   */
	  private final Map<TCComponentVariantOption, OptionEntry> hashedOptions = new HashMap();
	  /**
	   * Maps each option to an array of its value names, gathered from the variability
	   * expressions.
	   */
	  private Map completeValuesTable;

	  private PSEComboBox optionField;
	  private PSEComboBox operatorField;
	  private PSEComboBox valueField;
	  /**
	   * When either flag is false the matching refresh in pseudoActionPerformed returns at once.
	   */
	  private boolean optionListNeedsRefresh = true;
	  private boolean valueListNeedsRefresh = true;
	  private boolean hasSharedNVEs = true;

	  private String optionActionCommand;
	  private String valueActionCommand;
	  private TCComponentBOMWindow bomWindow;
	  private Registry reg = Registry.getRegistry(this);

	  /**
	   * Holds the option components in the same order as the option combo's items, so
	   * FieldListener can map a selected index back to an option.
	   */
	  private final List optionsComboModel = new ArrayList();

	  private final FieldListener fieldListener = new FieldListener();
	  private static final String emptyString = "";

	  public void initialize(TCComponentBOMWindow bomWindow) {
	    IArchitectureModelerApplication architecturemodeler = null;
	    GOIOptionValueData goiVariantData = null;

	    // The value-name lookup needs the architecture modeler's GOI data; in any other
	    // application goiVariantData stays null and no tables are built.
	    if ((AIFUtility.getCurrentApplication() instanceof IArchitectureModelerApplication)) {
	      architecturemodeler = (IArchitectureModelerApplication)AIFUtility.getCurrentApplication();
	      goiVariantData = architecturemodeler.getGoiVariantData();
	    }

	    this.bomWindow = bomWindow;

	    // Reads session, selectedBOMLine and hasSharedNVEs, so the constructor must set them
	    // before calling this.
	    if ((this.selectedBOMLine != null) && (goiVariantData != null)) {
	      Vector variabilityVec = new Vector();
	      Vector inheritedVec = new Vector();

	      try {
	        if (this.session != null) {
	          this.session.getRDVService().getVariabilityFromBOMLine(this.selectedBOMLine, variabilityVec, inheritedVec);
	        }
	      } catch (Exception e) {
	        logger.error(e.getLocalizedMessage(), e);
	      }

	      // With shared NVEs the second result list is used instead
	      if (this.hasSharedNVEs) {
	        variabilityVec = inheritedVec;
	      }

	      if ((variabilityVec != null) && (variabilityVec.size() > 0)) {
	        TCComponent expressionComp = null;

	        List options = new ArrayList();
	        List values = new ArrayList();

	        String extendedName = null;

	        for (int i = 0; i < variabilityVec.size(); i++) {
	          try {
	            expressionComp = (TCComponent)variabilityVec.get(i);

	            TCComponentVariantOption option = (TCComponentVariantOption)expressionComp.getReferenceProperty("variable_one");
	            List opValueArray;
	            // options and values are index-parallel; a new option is appended, so its index
	            // equals values.size() and add(index, ...) appends its new value list.
	            if (!options.contains(option)) {
	              options.add(option);
	            }

	            int index = options.indexOf(option);
	            if (values.size() > index) {
	              opValueArray = (List)values.get(index);
	            } else {
	              opValueArray = new ArrayList();
	              values.add(index, opValueArray);
	            }
	            String value = expressionComp.getProperty("string");
	            // The expression's string property holds an index into the option's GOI value
	            // array, e.g. " 2 " trims to 2 and selects the third value name; a non-numeric
	            // string or an out-of-range index is logged and that expression is skipped.
	            int variableTwoIndex = Integer.parseInt(value.trim());
	            String valueName = goiVariantData.goiOptionValuesHash.get(option)[variableTwoIndex].toString();
	            opValueArray.add(valueName);
	          }
	          catch (Exception e) {
	            logger.error(e.getLocalizedMessage(), e);
	          }
	        }

	        this.optionTable = new TreeMap();
	        this.completeValuesTable = new HashMap();

	        for (int i = 0; i < options.size(); i++) {
	          try {
	            TCComponentVariantOption option = (TCComponentVariantOption)options.get(i);

	            // Only options known to the GOI name hash reach the tables; if two options share
	            // an extended name, the later one replaces the earlier in optionTable.
	            if (goiVariantData.goiOptionNameHash.get(option) != null) {
	              extendedName = option.getStringProperty("extended_name");

	              this.optionTable.put(extendedName, option);

	              List opValueArray = (List)values.get(i);
	              this.completeValuesTable.put(option, opValueArray.toArray(new String[opValueArray.size()]));
	            }
	          }
	          catch (TCException e) {
	            e.printStackTrace();
	          }
	        }
	      }
	    }
	  }

	  public LinkedOptionCombosForVariability(Component parentComp, TCSession session, TCComponentBOMWindow bomWindow, TCComponentBOMLine selObj, boolean variantFilterBtnSelection, PSEComboBox optionField, PSEComboBox operatorField, PSEComboBox valueField)
	    throws TCException
	  {
	    this.session = session;
	    this.bomWindow = bomWindow;
	    this.selectedBOMLine = selObj;
	    this.optionField = optionField;
	    this.operatorField = operatorField;
	    this.valueField = valueField;
	    this.hasSharedNVEs = variantFilterBtnSelection;

	    // The operator field may be null, but the option and value fields are required.
	    if ((this.optionField == null) || (this.valueField == null)) {
	      throw new TCException("Internal programming error: null field in LinkedOptionCombos");
	    }

	    // Action commands are captured so pseudoActionPerformed can tell which combo is asking for
	    // a refresh.
	    this.optionActionCommand = this.optionField.getActionCommand();
	    this.valueActionCommand = this.valueField.getActionCommand();

	    this.optionField.addActionListener(this.fieldListener);
	    this.optionField.addPseudoPSEComboBoxListener(this);
	    this.valueField.addPseudoPSEComboBoxListener(this);
	    if (this.operatorField != null) {
	      this.operatorField.addPseudoPSEComboBoxListener(this);
	    }

	    // Runs last so the session, BOM line and shared-NVE flag are already set.
	    initialize(this.bomWindow);
	  }

	  public void clear() {
	    // Adds an empty item and selects it, leaving both combos showing blank text.
	    this.optionField.addItem("");
	    this.optionField.setSelectedItem("");

	    this.valueField.addItem("");
	    this.valueField.setSelectedItem("");
	  }

	  public List getOptionsComboModel()
	  {
	    return this.optionsComboModel;
	  }

	  @Override
	  public void pseudoActionPerformed(String command)
	  {
	    // Rebuilds the option list from optionTable while keeping the text the user had selected,
	    // and creates an empty cache entry for each option.
	    if (command.equals(this.optionActionCommand)) {
	      if (!this.optionListNeedsRefresh) {
	        return;
	      }

	      try {
	        String selectedOpName = this.optionField.getSelectedItem();
	        if (selectedOpName == null) {
	          selectedOpName = "";
	        }

	        this.optionField.removeAllItems();
	        // Cleared together with the combo items so their indexes stay aligned.
	        this.optionsComboModel.clear();

	        this.optionField.setSelectedItem(selectedOpName);

	        if ((this.optionTable == null) || (this.optionTable.isEmpty())) {
	          return;
	        }
	        for (Map.Entry entry : this.optionTable.entrySet()) {
	          if (!this.hashedOptions.containsKey(entry.getValue())) {
	            this.hashedOptions.put((TCComponentVariantOption)entry.getValue(), new OptionEntry());
	          }

	          this.optionField.addItem((String)entry.getKey());
	          this.optionsComboModel.add(entry.getValue());
	        }
	      } catch (Exception e) {
	        MessageBox.post(e);
	        return;
	      }
	      return;
	    }if (command.equals(this.valueActionCommand)) {
	      // Refills the value list for the option named in the option combo; a blank option name
	      // leaves the value list empty.
	      if (!this.valueListNeedsRefresh) {
	        return;
	      }
	      try
	      {
	        this.valueField.removeAllItems();

	        if (this.optionField.getSelectedItem().equals("")) {
	          return;
	        }

	        String selectionName = this.optionField.getSelectedItem();
	        this.selectedOptionComp = this.optionTable.get(selectionName);

	        if (!this.hashedOptions.containsKey(this.selectedOptionComp)) {
	          this.hashedOptions.put(this.selectedOptionComp, new OptionEntry());
	        }
	        List valuesList = this.hashedOptions.get(this.selectedOptionComp).getAllowedValues();
	        // On a cache miss the values are copied from completeValuesTable and stored in the
	        // cache only when at least one exists.
	        if ((valuesList == null) || (valuesList.size() == 0)) {
	          valuesList = new ArrayList();
	          String[] completeValuesList = (String[])this.completeValuesTable.get(this.selectedOptionComp);
	          if ((completeValuesList != null) && (completeValuesList.length > 0)) {
	            for (String val : completeValuesList) {
	              valuesList.add(val);
	            }

	            if (valuesList.size() > 0) {
	              this.hashedOptions.get(this.selectedOptionComp).setAllowedValues(valuesList);
	            }
	          }
	        }

	        if ((valuesList == null) || (valuesList.size() <= 0)) {
	          return;
	        }

	        // Sorts in place, so the cached list is also kept in sorted order.
	        Collections.sort(valuesList);
	        for (int i = 0; i < valuesList.size(); i++) {
	          String value = (String)valuesList.get(i);
	          this.valueField.addItem(value);
	        }
	      }
	      catch (Exception e)
	      {
	        MessageBox.post(e);
	      }
	    }
	  }

	  public void clearCache()
	  {
	    // The next value refresh rebuilds each option's values from completeValuesTable.
	    this.hashedOptions.clear();
	  }

	  public TCComponentVariantOption getSelectedOptionComp()
	  {
	    // Returns the cached option if one is set; otherwise it resolves the option from the
	    // option combo's selection.
	    if (this.selectedOptionComp == null) {
	      int selIndx = this.optionField.getSelectedListIndex();
	      // Typed text with no list selection forces an option-list rebuild, then the combo's own
	      // index is used instead.
	      if ((selIndx == -1) && (!this.optionField.getSelectedItem().equals(""))) {
	        pseudoActionPerformed(this.optionActionCommand);
	        selIndx = this.optionField.getSelectedIndex();
	      }

	      if (selIndx < 0) {
	        return null;
	      }

	      // optionTable.values() iterates in key order, the same order the combo was filled in,
	      // e.g. items "Color","Engine" with index 1 give the Engine option.
	      this.selectedOptionComp = ((TCComponentVariantOption)this.optionTable.values().toArray()[selIndx]);
	    }

	    return this.selectedOptionComp;
	  }

	  /**
	   * Reacts only to actions from the option combo's event source.
	   */
	  class FieldListener implements ActionListener { FieldListener() {
	    }

	    @Override
	    public void actionPerformed(ActionEvent e) { if (e.getSource() == LinkedOptionCombosForVariability.this.optionField.getEventSource())
	        try {
	          // Replaces the shown text with the extended name of the option at the selected
	          // index, then blanks the value field because earlier values may not belong to the
	          // new option.
	          int indx = LinkedOptionCombosForVariability.this.optionField.getSelectedIndex();
	          if (indx >= 0) {
	            TCComponentVariantOption option = (TCComponentVariantOption)LinkedOptionCombosForVariability.this.optionsComboModel.get(indx);
	            String optionName = option.getStringProperty("extended_name");

	            LinkedOptionCombosForVariability.this.optionField.setSelectedItem(optionName);
	          }

	          LinkedOptionCombosForVariability.this.valueField.setSelectedItem("");
	        }
	        catch (Exception exception) {
	          MessageBox.post(exception);
	        }
	    }
	  }

	  /**
	   * Cache entry holding one option's allowed value names; the list stays null until the first
	   * value refresh sets it.
	   */
	  static class OptionEntry
	  {
	    private List allowedValues = null;

	    public OptionEntry() {
	      this.allowedValues = null;
	    }

	    public List getAllowedValues() {
	      return this.allowedValues;
	    }

	    public void setAllowedValues(List allowedValues) {
	      this.allowedValues = allowedValues;
	    }
    }
}
