/*
 * Builds the body of the presents dialog, where the user picks a child module, then one or more of
 * its options, then optionally some of its paths, and sees which choices are already presented in
 * grey. Selecting a module refreshes the option and path list models and resets the path check
 * box. When the module differs from the one counted last, it also rebuilds per-option counts of
 * presented paths. Both list renderers read the shared presentedOptions list and the count map,
 * keyed by space-joined strings of module item id, path and option name. The dialog's apply step
 * must pass new keys back through updatePresentedOptionsList and updatePathsCountTarcker so the
 * grey state stays current.
 */
package com.teamcenter.rac.pse.variants.modularvariants.presents;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.pse.variants.modularvariants.ModularOptionModel;
import com.teamcenter.rac.pse.variants.modularvariants.OVEOption;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ChildOptionSelectionPanel extends JPanel
{
  protected TCVariantService varService;

  private final HashMap options = new HashMap();
  private HashMap modOptionMap;
  private String mvl;
  /**
   * Number of paths of the selected module. The option renderer compares presented counts against
   * pathSize - 1.
   */
  private int pathSize = 0;
  /**
   * Trimmed name of the option last selected. The path renderer uses it as the last part of its
   * lookup key.
   */
  private String currentlySelectedOption = "";
  /**
   * Item id of the selected module. Both renderers use it as the first part of their lookup keys.
   */
  private String currentlySelectedModule = "";
  /**
   * Strings marking what is already presented. apply adds "module path option" and "module option"
   * keys through updatePresentedOptionsList, and loadPresentedOptions adds the bare names of the
   * dialog module's own options.
   */
  private List presentedOptions;
  /**
   * Maps the item id of the module whose counts are held to "". Also maps each option name
   * to an Integer: how many of the current module's paths it is presented on, plus one if it is
   * presented module-wide.
   */
  private Map presentedPathCountForOptionTracker;
  private ListBoxAndHeaderPanel moduleSelection;
  private ListBoxAndHeaderPanel optionSelection;
  private ListBoxAndHeaderPanel pathSelection;
  private ModularOptionModel optionModel;

  /**
   * The option and path panels are built before loadPresentedOptions and before the module
   * listener exists, because that listener refreshes both lists and reads their sizes.
   */
  ChildOptionSelectionPanel(PresentsDialog dialog, ModularOptionModel optionModel)
    throws TCException
  {
    super(new BorderLayout());

    Registry registry = Registry.getRegistry(this);

    setBorder(new EmptyBorder(10, 10, 10, 10));

    this.optionModel = optionModel;

    this.presentedOptions = new ArrayList();
    this.presentedPathCountForOptionTracker = new HashMap();

    String optionHeader = registry.getString("listBoxAndHeader.header.option");
    OptionListModel optionListModel = new OptionListModel(dialog);

    this.optionSelection = new ListBoxAndHeaderPanel(optionHeader, optionListModel, registry.getString("listBoxAndHeader.selectAll"));

    this.optionSelection.getListBox().setCellRenderer(new OptionListCellRenderer());
    this.optionSelection.getListBox().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent event)
      {
        // Events that leave the selection empty are ignored, so clearing the list during a refresh
        // keeps the last option name.
        if (!ChildOptionSelectionPanel.this.optionSelection.getListBox().isSelectionEmpty())
        {
          ChildOptionSelectionPanel.this.currentlySelectedOption = ChildOptionSelectionPanel.this.optionSelection.getListBox().getSelectedValue().toString().trim();

          // Repaints the paths so their grey state follows the newly selected option.
          ChildOptionSelectionPanel.this.pathSelection.getListBox().repaint();
        }
      }
    });
    String pathHeader = registry.getString("listBoxAndHeader.header.path");
    PathListModel pathListModel = new PathListModel(dialog);

    this.pathSelection = new ListBoxAndHeaderPanel(pathHeader, pathListModel, registry.getString("listBoxAndHeader.selectNone"));

    this.pathSelection.getListBox().setCellRenderer(new PathListCellRenderer());

    loadPresentedOptions(dialog);

    String moduleHeader = registry.getString("listBoxAndHeader.header.module");
    ModuleListModel moduleListModel = new ModuleListModel(dialog);

    this.moduleSelection = new ListBoxAndHeaderPanel(moduleHeader, moduleListModel);

    this.moduleSelection.getListBox().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent event)
      {
        try
        {
          ((OptionListModel)ChildOptionSelectionPanel.this.optionSelection.getListBox().getModel()).refresh(ChildOptionSelectionPanel.this.optionModel);

          ((PathListModel)ChildOptionSelectionPanel.this.pathSelection.getListBox().getModel()).refresh();

          // Re-checks the path box after the path list is refilled, and enables the box only if
          // the module has paths.
          ChildOptionSelectionPanel.this.clickPathSelectionCheckBox();
          // No module is selected, so there is nothing to count and no option is reselected.
          if (ChildOptionSelectionPanel.this.getSelectedModuleAndPaths() == null)
          {
            return;
          }
          TCComponentBOMLine module = ChildOptionSelectionPanel.this.getSelectedModuleAndPaths().getModule();

          ChildOptionSelectionPanel.this.currentlySelectedModule = module.getItem().getStringProperty("item_id").toString();

          ChildOptionSelectionPanel.this.pathSize = ((PathListModel)ChildOptionSelectionPanel.this.pathSelection.getListBox().getModel()).getSize();

          // Counts are rebuilt whenever a different module is selected. Reselecting the module whose
          // counts are held reuses them and just reselects the first option.
          if (ChildOptionSelectionPanel.this.presentedPathCountForOptionTracker.containsKey(ChildOptionSelectionPanel.this.currentlySelectedModule.trim()))
          {
            ChildOptionSelectionPanel.this.selectFirstOption();
            return;
          }
          else
          {
            // Counts for only one module are held at a time. The module's item id is stored as a
            // marker key mapped to "", so the next selection can tell whose counts these are.
            ChildOptionSelectionPanel.this.presentedPathCountForOptionTracker.clear();
            ChildOptionSelectionPanel.this.presentedPathCountForOptionTracker.put(ChildOptionSelectionPanel.this.currentlySelectedModule.trim(), "");

            int optionCount = ((OptionListModel)ChildOptionSelectionPanel.this.optionSelection.getListBox().getModel()).getSize();

            ChildOptionSelectionPanel.this.pathSize = ((PathListModel)ChildOptionSelectionPanel.this.pathSelection.getListBox().getModel()).getSize();

            Object[] optionValues = new Object[optionCount];
            Object[] pathValues = new Object[ChildOptionSelectionPanel.this.pathSize];

            ((OptionListModel)ChildOptionSelectionPanel.this.optionSelection.getListBox().getModel()).copyInto(optionValues);

            ((PathListModel)ChildOptionSelectionPanel.this.pathSelection.getListBox().getModel()).copyInto(pathValues);
            // Count, per option, how many of its paths are already presented
            for (Object optionValue : optionValues)
            {
              // For example, with paths A and B and the keys "M A opt" and "M opt" in
              // presentedOptions, opt gets 1 from the path loop and 1 for module-wide, giving 2.
              int presentedCount = 0;

              for (Object pathValue : pathValues)
              {
                String pathKey = ChildOptionSelectionPanel.this.currentlySelectedModule.trim() + ' ' + pathValue.toString().trim() + ' ' + optionValue.toString().trim();
                if (ChildOptionSelectionPanel.this.presentedOptions.contains(pathKey))
                {
                  presentedCount++;
                }
              }

              String moduleKey = ChildOptionSelectionPanel.this.currentlySelectedModule.trim() + ' ' + optionValue.toString().trim();
              if (ChildOptionSelectionPanel.this.presentedOptions.contains(moduleKey))
              {
                presentedCount++;
              }

              // Counts are keyed by the trimmed option name alone, because the map holds only the
              // current module's counts.
              ChildOptionSelectionPanel.this.presentedPathCountForOptionTracker.put(optionValue.toString().trim(), new Integer(presentedCount));
            }
          }
        }
        catch (TCException exception)
        {
          // If a lookup fails, the counts may be left partly built. The first option is still
          // selected below.
          MessageBox.post(exception);
        }

        ChildOptionSelectionPanel.this.selectFirstOption();
      }
    });
    JPanel listsPanel = new JPanel(new GridLayout(0, 1, 0, 10));
    listsPanel.setBorder(new EmptyBorder(10, 0, 10, 0));
    listsPanel.add(this.optionSelection);
    listsPanel.add(this.pathSelection);
    add(this.moduleSelection, "North");
    add(listsPanel, "Center");
    add(new PresentsButtonPanel(dialog), "South");
  }

  /**
   * Returns null when no module is selected. Callers such as the module listener and
   * PresentsDialog.getSelectedModule check for this.
   */
  ModuleAndPaths getSelectedModuleAndPaths()
  {
    ModuleListModel.ModulePresentation modulePresentation = (ModuleListModel.ModulePresentation)this.moduleSelection.getSelectedValue();

    if (modulePresentation != null)
    {
      return modulePresentation.getModuleAndPaths();
    }

    return null;
  }

  Object[] getSelectedOptions()
  {
    return this.optionSelection.getSelectedValues();
  }

  /**
   * Returns null when every path is selected. apply treats that the same as an empty array and
   * presents the option module-wide.
   */
  Object[] getSelectedPaths()
  {
    if (this.pathSelection.isEverythingSelected())
    {
      return null;
    }

    return this.pathSelection.getSelectedValues();
  }

  void selectFirstModule()
  {
    selectFirstItem(this.moduleSelection);
  }

  void selectFirstOption()
  {
    selectFirstItem(this.optionSelection);
  }

  /**
   * Returns the panel's own list, so apply checks for duplicates against the same entries the
   * renderers read.
   */
  List getPresentedOptions()
  {
    return this.presentedOptions;
  }

  /**
   * Checks the path panel's box, and enables it only when the path list has entries.
   */
  void clickPathSelectionCheckBox()
  {
    this.pathSelection.setCheckBox(true);
    JList listBox = this.pathSelection.getListBox();
    this.pathSelection.setCheckBoxEnabled(listBox.getModel().getSize() != 0);
  }

  /**
   * Does nothing on an empty list, so no index is selected and no listener fires.
   */
  private static void selectFirstItem(ListBoxAndHeaderPanel panel)
  {
    if (panel.getListBox().getModel().getSize() > 0)
    {
      panel.getListBox().setSelectedIndex(0);
    }
  }

  /**
   * Called by apply after each presentation. It adds one to the option's count, or starts it at 1
   * for an option not yet counted; for example, a count of 2 becomes 3.
   */
  void updatePathsCountTarcker(String optionName)
  {
    if (this.presentedPathCountForOptionTracker.containsKey(optionName.trim()))
    {
      Integer count = (Integer)this.presentedPathCountForOptionTracker.get(optionName.trim());
      this.presentedPathCountForOptionTracker.put(optionName.trim(), new Integer(count.intValue() + 1));
    }
    else
    {
      this.presentedPathCountForOptionTracker.put(optionName.trim(), new Integer(1));
    }
  }

  /**
   * Adds only the trimmed keys not already held, so repeated applies never duplicate entries. It
   * then repaints both lists so the new entries show grey.
   */
  void updatePresentedOptionsList(List newlyPresented)
  {
    for (int i = 0; i < newlyPresented.size(); i++)
    {
      if (this.presentedOptions.contains(newlyPresented.get(i).toString().trim())) {
        continue;
      }
      this.presentedOptions.add(newlyPresented.get(i).toString().trim());
    }

    this.optionSelection.getListBox().repaint();
    this.pathSelection.getListBox().repaint();
  }

  /**
   * Clears the list and fills it with the names of the dialog module's own options whose
   * visibility is 0 and option type is 1. It returns with the list empty when the model has no
   * options for the module.
   */
  void loadPresentedOptions(PresentsDialog dialog)
    throws TCException
  {
    this.presentedOptions.clear();
    String uid = dialog.getModule().getItem().getUid();
    int[] optionTags = this.optionModel.getOptionsForModule(uid);

    if (optionTags == null)
    {
      return;
    }

    for (int optionTag : optionTags)
    {
      OVEOption option = this.optionModel.getOption(optionTag);
      if ((option.option.visibility != 0) || (option.option.optionType != 1))
      {
        continue;
      }

      OptionListModel.OptionString newOptionString = new OptionListModel.OptionString(optionTag, option.option.name);
      this.presentedOptions.add(newOptionString.toString());
    }
  }

  /**
   * Draws a path grey when the key "module path option", built from the current module and option,
   * is in presentedOptions.
   */
  private class PathListCellRenderer extends JLabel
    implements ListCellRenderer, Serializable
  {
    protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    PathListCellRenderer()
    {
      setOpaque(true);
      setBorder(this.noFocusBorder);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      setFont(list.getFont());
      setText(value == null ? "" : value.toString());
      if (isSelected)
      {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else
      {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      String key = ChildOptionSelectionPanel.this.currentlySelectedModule.trim() + ' ' + value.toString().trim() + ' ' + ChildOptionSelectionPanel.this.currentlySelectedOption.trim();
      if ((ChildOptionSelectionPanel.this.presentedOptions.size() > 0) && (ChildOptionSelectionPanel.this.presentedOptions.contains(key.trim())))
      {
        setForeground(Color.gray);

        // The tooltip is set on the list itself, not on the cell, and it is reset to null for
        // paths that are not presented.
        list.setToolTipText(key + ' ' + Registry.getRegistry(this).getString("presentedOptions1.TIP"));
      }
      else
      {
        list.setToolTipText(null);
      }

      return this;
    }
  }

  /**
   * Greys an option that is presented module-wide on a module with one path, or whose presented
   * count reaches the path count.
   */
  private class OptionListCellRenderer extends JLabel
    implements ListCellRenderer, Serializable
  {
    protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    OptionListCellRenderer()
    {
      setOpaque(true);
      setBorder(this.noFocusBorder);

      setBackground(Color.WHITE);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      setFont(list.getFont());
      setText(value == null ? "" : value.toString());
      if (isSelected)
      {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else
      {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      // Null when the option has no entry in the count map. Such an option is never greyed by the
      // count test below.
      Integer presentedCount = (Integer)ChildOptionSelectionPanel.this.presentedPathCountForOptionTracker.get(value.toString().trim());

      String key = ChildOptionSelectionPanel.this.currentlySelectedModule.trim() + ' ' + value.toString().trim();
      if ((ChildOptionSelectionPanel.this.presentedOptions.size() > 0) && (ChildOptionSelectionPanel.this.presentedOptions.contains(key.trim())))
      {
        list.setToolTipText(key + ' ' + Registry.getRegistry(this).getString("presentedOptions1.TIP"));

        // A module-wide presentation alone ends rendering in grey only when the module has exactly
        // one path.
        if (ChildOptionSelectionPanel.this.pathSize - 1 == 0)
        {
          setForeground(Color.gray);
          return this;
        }
      }
      else {
        list.setToolTipText(null);
      }

      // Grey out options already presented on every path
      if ((presentedCount != null) && (presentedCount.intValue() > ChildOptionSelectionPanel.this.pathSize - 1))
      {
        setForeground(Color.gray);
        String optionName = value.toString().trim();

        // The "every path" tooltip is only given when there is more than one path.
        if (ChildOptionSelectionPanel.this.pathSize > 1)
          list.setToolTipText(optionName + ' ' + Registry.getRegistry(this).getString("presentedOptions2.TIP"));
        else
        {
          list.setToolTipText(null);
        }
      }

      return this;
    }
  }
}
