/*
 * Dialog that lets the user present options of a child module on the dialog's own module, either
 * module-wide or per path. The constructor collects the child modules and paths, builds the
 * selection panel, and selects the first module and option. apply turns each chosen option, with
 * each chosen path if any, into an MVL "presents" statement and defines it on the module through
 * the variant service. It skips combinations already in the panel's presented list, then passes
 * the new keys back so the panel shows them grey.
 */
package com.teamcenter.rac.pse.variants.modularvariants.presents;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.pse.variants.modularvariants.MVLLexer;
import com.teamcenter.rac.pse.variants.modularvariants.MVPanel;
import com.teamcenter.rac.pse.variants.modularvariants.ModularOptionModel;
import com.teamcenter.rac.util.DialogIconPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class PresentsDialog extends AbstractAIFDialog
{
  private MVPanel owningPanel;
  private TCComponentBOMLine module;
  private ModuleAndPaths[] modulesAndPaths;
  private TCVariantService variantService;
  private ChildOptionSelectionPanel selectionPanel;

  public PresentsDialog(Frame frame, MVPanel owningPanel, ModularOptionModel model, TCComponentBOMLine module)
    throws TCException
  {
    super(frame);

    this.owningPanel = owningPanel;
    this.module = module;
    Registry registry = Registry.getRegistry(this);
    this.variantService = module.getSession().getVariantService();

    this.modulesAndPaths = ModuleAndPaths.getChildModulesAndPaths(module, model);

    String titleLeader = registry.getString("presentsDialog.titleLeader");
    String title = titleLeader + ' ' + module.getItemRevision().toString();
    setTitle(title);

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(new DialogIconPanel(registry.getImageIcon("presents.ICON")), "North");

    this.selectionPanel = new ChildOptionSelectionPanel(this, model);

    // Selecting the first module fires the panel's module listener, which fills the option and
    // path lists and builds the counts before the first option is selected.
    this.selectionPanel.selectFirstModule();
    this.selectionPanel.selectFirstOption();
    this.selectionPanel.clickPathSelectionCheckBox();
    contentPane.add(this.selectionPanel, "Center");
  }

  ModuleAndPaths[] getModulesAndPaths()
  {
    return this.modulesAndPaths;
  }

  TCComponentBOMLine getSelectedModule()
  {
    if (this.selectionPanel.getSelectedModuleAndPaths() != null)
    {
      return this.selectionPanel.getSelectedModuleAndPaths().getModule();
    }

    return null;
  }

  String[] getPathsForSelectedModule()
  {
    return this.selectionPanel.getSelectedModuleAndPaths().getPaths();
  }

  TCVariantService getVariantService()
  {
    return this.variantService;
  }

  TCComponentBOMLine getModule()
  {
    return this.module;
  }

  /**
   * Builds keys the same way the panel's renderers do: "itemId option" when no path is chosen or
   * all paths are, otherwise "itemId path option" for each path. A key that is already presented
   * is added to the duplicates text instead of being defined again.
   */
  void apply()
    throws TCException
  {
    Registry registry = Registry.getRegistry(this);

    List newlyPresented = new ArrayList();

    List presentedOptions = this.selectionPanel.getPresentedOptions();
    String duplicates = "";
    TCComponentBOMLine selectedModule = getSelectedModule();
    Object[] selectedOptions = this.selectionPanel.getSelectedOptions();
    Object[] selectedPaths = this.selectionPanel.getSelectedPaths();
    if (selectedModule != null)
    {
      String itemId = selectedModule.getItem().getStringProperty("item_id").toString();
      for (Object selectedOption : selectedOptions)
      {
        String optionName = selectedOption.toString();

        if ((selectedPaths == null) || (selectedPaths.length == 0))
        {
          String key = itemId.trim() + ' ' + optionName.trim();
          if (presentedOptions.contains(key.trim()))
          {
            duplicates = duplicates + key.trim() + "\n";
          }
          else {
            presentOption(selectedModule, optionName, null);

            newlyPresented.add(key.trim());

            this.selectionPanel.updatePathsCountTarcker(optionName.trim());
          }
        }
        else
        {
          for (Object selectedPath : selectedPaths)
          {
            String path = selectedPath.toString();

            String key = itemId.trim() + ' ' + path.trim() + ' ' + optionName.trim();
            if (presentedOptions.contains(key.trim()))
            {
              duplicates = duplicates + key.trim() + "\n";
            }
            else {
              presentOption(selectedModule, optionName, path);

              newlyPresented.add(key.trim());

              this.selectionPanel.updatePathsCountTarcker(optionName.trim());
            }
          }
        }

      }

      // Marks the owning panel modified whenever a module is selected, even if every choice was a
      // duplicate.
      this.owningPanel.setModified(true);

      this.selectionPanel.updatePresentedOptionsList(newlyPresented);

      if (duplicates != "")
      {
        // Reports all duplicates in one message after every choice has been processed.
        MessageBox.post(registry.getString("duplicatePresentOptionsMSGDialog.INFO"), duplicates, registry.getString("duplicatePresentOptionsMSGDialog.TITLE"), 2);
      }
    }
  }

  /**
   * The definition is always made on the dialog's own module. The child line only feeds the
   * statement's text.
   */
  private void presentOption(TCComponentBOMLine line, String optionName, String path)
    throws TCException
  {
    this.variantService.lineDefineOption(this.module, getMvl(line, optionName, path));
  }

  /**
   * Builds "public <name> presents <uid>:<option>", with "[<path>]" appended when a path is given,
   * and each part quoted by MVLLexer.mvlQuoteId. The uid is quoted with the second argument true
   * and the other parts with false.
   */
  private String getMvl(TCComponentBOMLine line, String optionName, String path)
    throws TCException
  {
    String uid = line.getItem().getUid();

    String defaultOptionName = getDefaultOptionName(line.getItem().getStringProperty("item_id"), path, optionName);

    String mvl = "public " + MVLLexer.mvlQuoteId(defaultOptionName, false);
    mvl = mvl + " presents " + MVLLexer.mvlQuoteId(uid, true);
    mvl = mvl + ':' + MVLLexer.mvlQuoteId(optionName, false);

    if (path != null)
    {
      mvl = mvl + '[' + MVLLexer.mvlQuoteId(path, false) + ']';
    }

    return mvl;
  }

  private static String getDefaultOptionName(String itemId, String path, String optionName)
  {
    // Dots in the path become spaces, and a space separates the path from the option. For example,
    // item id M1, path a.b and option col give "M1 a b col", and a null path gives "M1 col".
    String pathPart = path == null ? "" : new StringBuilder().append(path.replace('.', ' ')).append(" ").toString();

    String defaultName = itemId + " " + pathPart + optionName;
    return defaultName;
  }
}
