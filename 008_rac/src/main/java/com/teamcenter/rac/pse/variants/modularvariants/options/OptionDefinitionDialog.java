/*
 * Shows a dialog for defining a new modular-variant option on a BOM line module, or for editing an
 * existing one. The constructor builds input panels for visibility, name, description, implements
 * or presents, value type, allowed values and default. Picking a type switches which
 * allowed-values card and default input are shown. On apply, writeMvl turns the inputs into MVL
 * text and passes it to the variant service: it defines the option when optionTag is -1 and
 * changes it otherwise. Every document or item edit re-enables the Apply button, and a successful
 * write marks the owning panel as modified.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.variants.modularvariants.MVLLexer;
import com.teamcenter.rac.pse.variants.modularvariants.MVPanel;
import com.teamcenter.rac.pse.variants.sosvi.NumericRange;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.ButtonPanel;
import com.teamcenter.rac.util.DialogIconPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implements DocumentListener and ItemListener so the text fields and combo boxes built below can
 * all report edits to one set of handlers, which only mark the dialog as unapplied.
 */
public class OptionDefinitionDialog extends DialogForBOMLine implements 
								DocumentListener, ItemListener
{
  /**
   * Pads the option form by BORDER pixels on every side and puts the given button panel below it.
   */
  private class DialogPanel extends JPanel
  {
    
      /**
       * Stacks the basic fields and the external checkbox at the top, the allowed values in the
       * centre and the default input at the bottom. It reads the outer dialog's panel fields, so
       * it can only be built after the outer constructor has created all of them.
       */
      private class OptionDefinitionPanel extends JPanel
      {
        
          OptionDefinitionPanel()
          {
            super(new BorderLayout(GAP, GAP));
            // impPresCardPanel must already exist here, because it is handed to the basic panel in
            // place of a plain implements selector.
            BasicDefinitionPanel basicPanel = new BasicDefinitionPanel(visPanel, namePanel, descPanel, impPresCardPanel, typePanel);
            Box notesPanel = Box.createVerticalBox();
            notesPanel.add(basicPanel);
            Box notePanel = Box.createHorizontalBox();
            notePanel.add(externalCheckBox);
            notePanel.add(Box.createHorizontalGlue());
            notesPanel.add(notePanel);
            add(notesPanel, "North");
            add(allowedValsPanel, "Center");
            add(defPanel, "South");
            setPreferredSize(new Dimension(245, 325));
          }
        
          private static final int GAP = 5;
          private static final int WIDTH = 245;
          private static final int HEIGHT = 325;
      }
        
      DialogPanel(ButtonPanel panel)
      {
        super(new BorderLayout());
        setBorder(new EmptyBorder(10, 10, 10, 10));
        add(new OptionDefinitionPanel(), "Center");
        add(panel, "South");
      }
        
      private static final int BORDER = 10;
  }

  /**
   * Switches between the implements selector and the presents text field with a CardLayout.
   * CardLayout does not report which card is visible, so showingPresentsPanel records it, and
   * writeMvl uses that flag to choose the MVL form.
   */
  private class ImplementsPresentsCardPanel extends JPanel
  {
    
      ImplementsPresentsCardPanel()
      {
        super(new CardLayout());
        // These card names must match the strings passed to showPanel by the two show methods.
        add(impPanel, "implements");
        add(presentsPanel, "presents");
      }
      
      void showImplementsPanel()
      {
        showPanel("implements");
        showingPresentsPanel = false;
      }
      
      void showPresentsPanel()
      {
        showPanel("presents");
        showingPresentsPanel = true;
      }
      
      boolean isShowingPresentsPanel()
      {
        return showingPresentsPanel;
      }
      
      private void showPanel(String cardName)
      {
        ((CardLayout)getLayout()).show(this, cardName);
      }
      
      private static final String IMPLEMENTS_PANEL = "implements";
      private static final String PRESENTS_PANEL = "presents";
      /**
       * Starts false; the dialog constructor calls showImplementsPanel straight away, and only the
       * edit constructor switches to presents.
       */
      private boolean showingPresentsPanel;
  }

  /**
   * Holds the allowed values and the default read from the variant service for one existing
   * option, in the form the allowed-values and default panels take.
   */
  static class AllowedValsAndDefault
  {
    
      /**
       * Reads by value-type code, using the same codes as i18nTypeForValueType: 4 string, 1
       * logical, 2 integer, 3 real. When the option has no default, the default becomes an empty
       * string. Returns null for any other code, or after posting the message when a service call
       * throws.
       */
      static AllowedValsAndDefault extract(TCVariantService vmd, TCVariantService.OveOption option, int opTag)
      {
        try {
          switch (option.valueType) {
            case 4:
              TCVariantService.StringsAndDefault sd = vmd.askOptionAllowedStrings(opTag);
              return new AllowedValsAndDefault(sd.values, sd.defaultValue);
              
            case 1:
              // Logical options always allow exactly true and false, so the service is asked only
              // for the default.
              Object allowedLogVals[] = {
                Boolean.TRUE, Boolean.FALSE
              };
              Object defaultLogVal;
              if (option.hasDefault)
                defaultLogVal = vmd.askOptionDefaultLogical(opTag);
              else
                defaultLogVal = "";
              return new AllowedValsAndDefault(allowedLogVals, defaultLogVal);
              
            case 2:
              TCVariantService.IntRangeAndDefault ird = vmd.askOptionAllowedInts(opTag);
              // The ranges come as parallel type, min and max arrays indexed together, and each
              // one becomes its text form. For example, two stored ranges give a two-element array
              // of range strings.
              Object allowedIntVals[] = new Object[ird.min.length];
              for (int i = 0; i < ird.min.length; i++)
                allowedIntVals[i] = NumericRange.getRange(ird.type[i], ird.min[i], ird.max[i]).toString();
              
              Object defaultIntVal;
              if (option.hasDefault)
                defaultIntVal = ird.defaultValue;
              else
                defaultIntVal = "";
              return new AllowedValsAndDefault(allowedIntVals, defaultIntVal);
              
            case 3:
              TCVariantService.DoubleRangeAndDefault rrd = vmd.askOptionAllowedReals(opTag);
              Object allowedRealVals[] = new Object[rrd.min.length];
              for (int i = 0; i < rrd.min.length; i++)
                allowedRealVals[i] = NumericRange.getRange(rrd.type[i], rrd.min[i], rrd.max[i]).toString();
              
              Object defaultRealVal;
              if (option.hasDefault)
                defaultRealVal = new Double(rrd.defaultValue);
              else
                defaultRealVal = "";
              return new AllowedValsAndDefault(allowedRealVals, defaultRealVal);
          }
        } catch (TCException exception) {
          MessageBox.post(exception, false);
        }
        // Reached only when the type code is not one of the four cases, or after a TCException has
        // been posted.
        return null;
      }

      Object[] getAllowedValues()
      {
        return allowedVals;
      }

      Object getDefaultValue()
      {
        return defaultVal;
      }

      private AllowedValsAndDefault(Object allowedValsVal[], Object defaultValVal)
      {
        allowedVals = allowedValsVal;
        defaultVal = defaultValVal;
      }

      private Object allowedVals[];
      private Object defaultVal;
  }


  /**
   * Builds the dialog for a new option. The order matters: i18nMvl must create the visibility and
   * type objects before the panels that list them, impPresCardPanel must follow impPanel and
   * presentsPanel because it adds them as cards, and DialogPanel comes last because it reads every
   * panel field.
   */
  public OptionDefinitionDialog(AbstractBOMLineViewerApplication app, MVPanel owningPanel, TCComponentBOMLine module, BOMTreeTable treeTable)
    throws TCException
  {
    super(AIFUtility.getActiveDesktop(), app, module);
    this.module = module;
    this.owningPanel = owningPanel;
    // -1 means no existing option, so writeMvl will call lineDefineOption.
    optionTag = -1;
    this.treeTable = treeTable;
    Registry reg = Registry.getRegistry(this);
    // Until this runs, PUBLIC, PRIVATE, STRING, LOGICAL, INTEGER and REAL are null, and the panels
    // built below would get null items.
    i18nMvl(reg);
    setTitle(reg.getString("optionDialog.title.new"));
    String visLabel = reg.getString("visibility.header");
    visPanel = new VisibilitySelectionPanel(visLabel, PUBLIC, PRIVATE);
    visPanel.getComboBox().addItemListener(this);
    String nameLabel = reg.getString("name.header");
    namePanel = new TextFieldAndHeaderPanel(nameLabel);
    namePanel.getTextField().getDocument().addDocumentListener(this);
    String descLabel = reg.getString("desc.header");
    descPanel = new TextFieldAndHeaderPanel(descLabel);
    descPanel.getTextField().getDocument().addDocumentListener(this);
    String impLabel = reg.getString("implements.header");
    impPanel = ImplementsSelectionPanel.create(this, impLabel, module.window());
    String typeLabel = reg.getString("type.header");
    typePanel = new TypeSelectionPanel(this, typeLabel, STRING, LOGICAL, INTEGER, REAL);
    allowedValsPanel = new AllowedValuesCardPanel(this);
    defPanel = new DefaultInputPanel();
    defPanel.getLogicalCombo().addItemListener(this);
    defPanel.getStringCombo().addItemListener(this);
    defPanel.getNumericText().getDocument().addDocumentListener(this);
    defPanel.getStringText().getDocument().addDocumentListener(this);
    externalCheckBox = new JCheckBox(reg.getString("external.TEXT"));
    // When checked, this disables the default input for the current type, because an externally
    // defined option carries no default of its own. It also marks the dialog unapplied.
    externalCheckBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          JCheckBox source = (JCheckBox)evt.getSource();
          enableDefaultValues(source.isSelected(), typePanel.getSelectedType());
          enableApplyButton();
        }
	});
    // Stays disabled until implementOption fills the form from an implemented option;
    // resetOptionValues disables it again.
    externalCheckBox.setEnabled(false);
    buttonPanel = new OptionDefinitionButtonPanel(this);
    String presentLabel = reg.getString("presents.header");
    presentsPanel = new TextFieldAndHeaderPanel(presentLabel);
    impPresCardPanel = new ImplementsPresentsCardPanel();
    impPresCardPanel.showImplementsPanel();
    // New options start as strings. These calls also enable Apply, so the dialog opens with Apply
    // enabled.
    changeAllowedValuesInput(STRING);
    changeDefaultInput(STRING);
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(new DialogIconPanel(reg.getImageIcon("newOption.ICON")), "North");
    contentPane.add(new DialogPanel(buttonPanel), "Center");
    defaultMvlValue = "";
  }

  /**
   * Builds the full dialog through the other constructor, then loads the existing option. An
   * optionType of 1 shows the presents card and 3 marks the option external. Any non-zero type
   * locks the implements, presents, type and allowed-values inputs, and type 3 also locks every
   * default input.
   */
  public OptionDefinitionDialog(AbstractBOMLineViewerApplication app, MVPanel owningPanel, TCComponentBOMLine module, int optionTag, 
                                TCVariantService.OveOption option, BOMTreeTable treeTable)
    throws TCException
  {
    this(app, owningPanel, module, treeTable);
    this.optionTag = optionTag;
    Registry reg = Registry.getRegistry(this);
    setTitle(reg.getString("optionDialog.title.edit"));
    TCVariantService vmd = module.getSession().getVariantService();
    // Visibility 0 maps to public; any other value maps to private.
    visPanel.getComboBox().setSelectedItem(option.visibility == 0 ? PUBLIC : PRIVATE);
    namePanel.setText(option.name);
    impPanel.getAndSetImplementedOption(option);
    descPanel.setText(option.desc);
    if (option.optionType == 3)
      externalCheckBox.setSelected(true);
    else
      externalCheckBox.setSelected(false);
    if (option.optionType == 1) {
      // For a presented option, the option it is based on gives the item and name, shown as
      // item:name with the option path in square brackets. The brackets are added only when the
      // path is non-empty.
      TCVariantService.OveOption helpoption = vmd.describeOption(option.basedOn);
      String path = vmd.askOptionPath(optionTag);
      if (path.length() > 0)
        path = "[" + path + "]";
      String presentsVal = MVLLexer.mvlQuoteId(helpoption.item, true) + ":" 
            + MVLLexer.mvlQuoteId(helpoption.name, false) + path;
      presentsPanel.setText(presentsVal);
      impPresCardPanel.showPresentsPanel();
    }
    TypeSelectionPanel.OveType type = i18nTypeForValueType(option.valueType);
    JComboBox typeCombo = typePanel.getComboBox();
    typeCombo.setSelectedItem(type);
    allowedValsPanel.clearValues();
    // If extract returns null, the allowed values stay cleared and defaultMvlValue falls back to
    // an empty string.
    AllowedValsAndDefault avad = AllowedValsAndDefault.extract(vmd, option, optionTag);
    if (avad != null)
      allowedValsPanel.setAllowedValues(type, avad.getAllowedValues());
    if (option.hasDefault && avad != null) {
      defPanel.setDefaultValue(type, avad.getDefaultValue());
      defaultMvlValue = avad.getDefaultValue();
    } else {
      defaultMvlValue = "";
    }
    // Runs after the values are loaded, because changeDefaultInput picks the string combo or the
    // text field from the combo's current item count.
    changeAllowedValuesInput(type);
    changeDefaultInput(type);
    if (option.optionType != 0) {
      impPanel.getComboBox().setEnabled(false);
      presentsPanel.getTextField().setEnabled(false);
      typeCombo.setEnabled(false);
      allowedValsPanel.setEnabled(false);
      if (option.optionType == 3)
      {
        defPanel.getStringCombo().setEnabled(false);
        defPanel.getStringText().setEnabled(false);
        defPanel.getLogicalCombo().setEnabled(false);
        defPanel.getNumericText().setEnabled(false);
      }
    }
  }

  /**
   * Shows the dialog through the base class, then registers the dialog as a selection listener on
   * the tree table's tree. Failures are posted in a message box instead of being thrown.
   */
  public void run()
  {
    try {
      super.run();
      getTreeTable().getTree().addTreeSelectionListener(this);
    } catch (Exception e) {
      MessageBox.post(e);
    }
  }

  protected BOMTreeTable getTreeTable()
  {
    return treeTable;
  }
  
  /**
   * Clears name, description and allowed values, returns the type to string and disables the
   * external checkbox. Visibility and the implements selection are left as they are. Passing the
   * now-unchecked state re-enables the string default input.
   */
  void resetOptionValues()
  {
    namePanel.setText("");
    descPanel.setText("");
    allowedValsPanel.clearValues();
    externalCheckBox.setSelected(false);
    externalCheckBox.setEnabled(false);
    typePanel.getComboBox().setSelectedItem(STRING);
    defPanel.getStringText().setText("");
    enableDefaultValues(externalCheckBox.isSelected(), STRING);
  }

  /**
   * Retargets the dialog to the line selected in the tree table and resets optionTag, so the next
   * apply defines a new option on that module. A null line leaves everything unchanged. The form
   * fields are not cleared here.
   */
  protected void refreshForNewBOMLine() throws TCException
  {
    TCComponentBOMLine bl = getTreeTableBOMLine();
    if (bl != null)
    {
      setBOMLine(bl);
      module = bl;
      optionTag = -1;
    }
  }

  public void refreshForGivenBOMLine(TCComponentBOMLine bomline)throws TCException
  {
    
  }
  

  TCComponentBOMLine getModule()
  {
    return module;
  }

  /**
   * Logical maps to the logical card, integer or real to the numeric card, and anything else,
   * including null, to the string card. The comparisons are by reference, which works because each
   * type object is created once in i18nMvl.
   */
  void changeAllowedValuesInput(TypeSelectionPanel.OveType type)
  {
    AllowedValuesCardPanel.InputType inputType;
    if (type == LOGICAL)
      inputType = AllowedValuesCardPanel.InputType.LOGICAL;
    else
		if (type == INTEGER || type == REAL)
		  inputType = AllowedValuesCardPanel.InputType.NUMERIC;
		else
          inputType = AllowedValuesCardPanel.InputType.STRING;
    allowedValsPanel.show(inputType);
    buttonPanel.getApplyButtonInstance().resetEnabled(true);
    buttonPanel.setIsApplied(false);
  }

  /**
   * A string default uses the combo only when it holds more than one item; with one item or none,
   * it falls back to free text. The same rule is repeated in enableDefaultValues, so the two must
   * stay in step.
   */
  void changeDefaultInput(TypeSelectionPanel.OveType type)
  {
    DefaultInputPanel.InputType inputType;
    if (type == LOGICAL)
      inputType = DefaultInputPanel.InputType.LOGICAL_COMBO;
    else
      if (type == INTEGER || type == REAL)
        inputType = DefaultInputPanel.InputType.NUMERIC_TEXT;
      else
        if (defPanel.getStringCombo().getItemCount() > 1)
          inputType = DefaultInputPanel.InputType.STRING_COMBO;
        else
          inputType = DefaultInputPanel.InputType.STRING_TEXT;
    defPanel.show(inputType);
    buttonPanel.getApplyButtonInstance().resetEnabled(true);
    buttonPanel.setIsApplied(false);
  }
  
  /**
   * isApplied is kept as the inverse of the Apply button's enabled state here and in
   * disableApplyButton.
   */
  public void enableApplyButton()
  {
      buttonPanel.getApplyButtonInstance().resetEnabled(true);
      buttonPanel.setIsApplied(false);
  }
  
  public void disableApplyButton()
  {
      buttonPanel.getApplyButtonInstance().resetEnabled(false);
      buttonPanel.setIsApplied(true);
  }

  TypeSelectionPanel.OveType getSelectedType()
  {
    return typePanel.getSelectedType();
  }

  DefaultInputPanel getDefaultInputPanel()
  {
    return defPanel;
  }

  /**
   * Copies an implemented option's name, description, type, allowed values and default into the
   * form, then locks the type and the allowed values. valueType is an MVL keyword such as
   * "integer"; an unknown keyword yields a null type.
   */
  void implementOption(String name, String desc, String valueType, Object allowedValues[], Object defaultValue)
  {
    // Enables the checkbox only when it is both unchecked and disabled, so that implementing an
    // option makes the external choice available.
    if (!externalCheckBox.isSelected() && !externalCheckBox.isEnabled())
      externalCheckBox.setEnabled(true);
    namePanel.setText(name);
    descPanel.setText(desc);
    TypeSelectionPanel.OveType type = i18nTypeForMvl(valueType);
    JComboBox combo = typePanel.getComboBox();
    combo.setSelectedItem(type);
    allowedValsPanel.clearValues();
    allowedValsPanel.setAllowedValues(type, allowedValues);
    defPanel.setDefaultValue(type, defaultValue);
    changeAllowedValuesInput(type);
    changeDefaultInput(type);
    combo.setEnabled(false);
    allowedValsPanel.setEnabled(false);
    enableDefaultValues(externalCheckBox.isSelected(), type);
  }

  /**
   * Reverses the locks set by implementOption. The external checkbox and its default-input state
   * are left alone.
   */
  void unimplement()
  {
    ((JComboBox)typePanel.getInputComponent().getComponent()).setEnabled(true);
    allowedValsPanel.setEnabled(true);
  }

  /**
   * Returns null for any code other than the four handled, which leaves the type combo selection
   * unmatched.
   */
  TypeSelectionPanel.OveType i18nTypeForValueType(int vt)
  {
    switch (vt) {
      case 4:
        return STRING;
        
      case 1:
        return LOGICAL;
        
      case 2:
        return INTEGER;
        
      case 3:
        return REAL;
    }
    return null;
  }

  /**
   * Builds the MVL text before the try block, so the empty-name TCException from
   * getNormalOptionMvl reaches the caller instead of being posted. Service errors are posted and
   * give false. Success marks the owning panel modified and gives true.
   */
  boolean writeMvl()
    throws TCException
  {
    String mvl; 
    TCVariantService vmd = module.getSession().getVariantService();
    
    if (impPresCardPanel.isShowingPresentsPanel()) {
      mvl = getPresentedOptionMvl();
    } else {
      mvl = getNormalOptionMvl();    
    }

    try
    {
      // After a change, the module's options are listed and the first one whose name equals the
      // name field is adopted as optionTag, so later applies target the option under its current
      // name. If no name matches, the old tag is kept.
      if (optionTag != -1) {
        vmd.lineChangeOption(module, optionTag, mvl);
        TCComponentItem item = module.getItem();
        String pcUid = null;
        // pcUid stays null when the module has no item, and it is passed to listModuleOptions as
        // it is.
        if (item != null)
          pcUid = item.getUid();
        int tags[] = vmd.listModuleOptions(module.window(), pcUid);
        int len = tags.length;
        for (int i = 0; i < len; i++) {
          int tag = tags[i];
          TCVariantService.OveOption option = vmd.describeOption(tag);
          String nam = namePanel.getValue().toString();
          if (nam != null && nam.compareTo(option.name) == 0) {
            optionTag = tag;
            break;
          }
        }

      } else {
        vmd.lineDefineOption(module, mvl);
      }
    }
    catch(TCException e) {
      MessageBox.post(e, false);
      return false;
    }
    owningPanel.setModified(true);
    return true;
  }

  /**
   * Without an implemented option, the result is visibility, name, type keyword, description,
   * allowed values and default. For example, public name N with no description gives "public N
   * string " followed by the allowed values, a space and the default. With an implemented option
   * it uses "implements" followed by the default, or "uses" with no default when the external box
   * is checked.
   */
  private String getNormalOptionMvl()
    throws TCException
  {
    String name = namePanel.getText().trim();
    // A name that is blank after trimming is rejected with a localized message before any MVL is
    // built.
    if (name.length() == 0)
      throw new TCException(Registry.getRegistry(this).getString("optionDialog.noName"));
    name = MVLLexer.mvlQuoteId(name, false);
    String visMvl = visPanel.getSelectedVisibility().getMvl();
    String descText = descPanel.getText();
    String desc;
    if (descText.length() > 0)
      desc = " " + MVLLexer.mvlQuoteString(descText) + " ";
    else
      desc = " ";
    TypeSelectionPanel.OveType selectedType = typePanel.getSelectedType();
    String defMvl = defPanel.getMvl(selectedType);
    String mvl = visMvl + " " + name + " ";
    String impMvl = impPanel.getSelectedGlobalOption().getMvl();
    if (impMvl.length() > 0)
    {
      if (externalCheckBox.isSelected())
        mvl = mvl + "uses " + desc + impMvl;
      else
        mvl = mvl + "implements " + desc + impMvl + " " + defMvl;
    }
    else
    {
      mvl = mvl + selectedType.getMvl();
      mvl = mvl + desc;
      mvl = mvl + allowedValsPanel.getMvl(selectedType);
      mvl = mvl + " " + defMvl;
    }
    return mvl;
  }

  /**
   * Produces visibility, quoted name, "presents", the optional quoted description, the presents
   * text as entered and the default. Unlike the normal form, it does not check for an empty name.
   */
  private String getPresentedOptionMvl()
  {
    String mvl = visPanel.getSelectedVisibility().getMvl() + " ";
	mvl = mvl + MVLLexer.mvlQuoteId(namePanel.getText().trim(), false);
    mvl = mvl + " presents ";
    String descText = descPanel.getText();
    String desc;
    if (descText.length() > 0)
      desc = " " + MVLLexer.mvlQuoteString(descText) + " ";
    else
      desc = " ";
    mvl = mvl + desc;
    mvl = mvl + presentsPanel.getText() + " ";
    TypeSelectionPanel.OveType selectedType = typePanel.getSelectedType();
    mvl = mvl + defPanel.getMvl(selectedType);
    return mvl;
  }

  /**
   * Each object pairs a localized label for display with the MVL keyword that getMvl returns.
   */
  private void i18nMvl(Registry reg)
  {
    PUBLIC = new VisibilitySelectionPanel.OveVisibility(reg.getString("visibility.public"), "public");
    PRIVATE = new VisibilitySelectionPanel.OveVisibility(reg.getString("visibility.private"), "private");
    STRING = new TypeSelectionPanel.OveType(reg.getString("type.string"), "string");
    LOGICAL = new TypeSelectionPanel.OveType(reg.getString("type.bool"), "logical");
    INTEGER = new TypeSelectionPanel.OveType(reg.getString("type.int"), "integer");
    REAL = new TypeSelectionPanel.OveType(reg.getString("type.real"), "real");
  }

  private TypeSelectionPanel.OveType i18nTypeForMvl(String mvl)
  {
    // The match is exact and case-sensitive against the MVL keyword constants.
    if (mvl.equals(MVL_STRING))
      return STRING;
    if (mvl.equals(MVL_LOGICAL))
      return LOGICAL;
    if (mvl.equals(MVL_INTEGER))
      return INTEGER;
    if (mvl.equals(MVL_REAL))
      return REAL;
    else
      return null;
  }
  
  // Enables/Disables the default value field; according to type setting   
  public void enableDefaultValues(boolean isExternallyDefined, TypeSelectionPanel.OveType selectedType)
  {
      // The reference comparisons mean a null or unknown type changes nothing. For strings, only
      // the input that changeDefaultInput would show is toggled.
      if(LOGICAL == selectedType)
      {
          defPanel.getLogicalCombo().setEnabled(!isExternallyDefined);
      }
      else if(STRING == selectedType)
      {
          if (defPanel.getStringCombo().getItemCount() > 1)
          {
              defPanel.getStringCombo().setEnabled(!isExternallyDefined);
          }
          else
          {
              defPanel.getStringText().setEnabled(!isExternallyDefined);
          }
      }
      else if(INTEGER == selectedType)
      {
          defPanel.getNumericText().setEnabled(!isExternallyDefined);
      }
      else if(REAL == selectedType)
      {
          defPanel.getNumericText().setEnabled(!isExternallyDefined);
      }
  }

  /**
   * Each text edit, whether an insert, a removal or an attribute change, marks the dialog
   * unapplied.
   */
  public void changedUpdate(DocumentEvent e)
  {
    buttonPanel.getApplyButtonInstance().resetEnabled(true);
    buttonPanel.setIsApplied(false);
  }

  public void insertUpdate(DocumentEvent e)
  {
    buttonPanel.getApplyButtonInstance().resetEnabled(true);
    buttonPanel.setIsApplied(false);
  }

  public void removeUpdate(DocumentEvent e)
  {
    buttonPanel.getApplyButtonInstance().resetEnabled(true);
    buttonPanel.setIsApplied(false);
  }

  /**
   * A combo box selection change fires both a deselect and a select event; both just re-enable
   * Apply, so handling them twice has no further effect.
   */
  public void itemStateChanged(ItemEvent e)
  {
    buttonPanel.getApplyButtonInstance().resetEnabled(true);
    buttonPanel.setIsApplied(false);
  }

  protected BOMTreeTable treeTable;
  private TCComponentBOMLine module;
  private MVPanel owningPanel;
  /**
   * -1 for a new option; otherwise it is the service tag of the option being edited.
   */
  private int optionTag;
  private OptionDefinitionButtonPanel buttonPanel;
  private VisibilitySelectionPanel visPanel;
  private TextFieldAndHeaderPanel namePanel;
  private TextFieldAndHeaderPanel descPanel;
  private ImplementsSelectionPanel impPanel;
  private TextFieldAndHeaderPanel presentsPanel;
  private ImplementsPresentsCardPanel impPresCardPanel;
  /**
   * typePanel and defPanel are static, so every dialog instance refers to the panels created by
   * the most recently run constructor.
   */
  protected static TypeSelectionPanel typePanel;
  private AllowedValuesCardPanel allowedValsPanel;
  protected static DefaultInputPanel defPanel;
  private JCheckBox externalCheckBox;
  /**
   * Created per dialog by i18nMvl and compared by identity against the combo selections.
   */
  private VisibilitySelectionPanel.OveVisibility PUBLIC;
  private VisibilitySelectionPanel.OveVisibility PRIVATE;
  private TypeSelectionPanel.OveType STRING;
  private TypeSelectionPanel.OveType LOGICAL;
  private TypeSelectionPanel.OveType INTEGER;
  private TypeSelectionPanel.OveType REAL;
  /**
   * Static; it holds the default loaded by the edit constructor, or an empty string.
   */
  static Object defaultMvlValue;
  /**
   * MVL type keywords, matching those paired with the localized labels in i18nMvl.
   */
  static final String MVL_STRING = "string";
  static final String MVL_LOGICAL = "logical";
  static final String MVL_INTEGER = "integer";
  static final String MVL_REAL = "real";
}
