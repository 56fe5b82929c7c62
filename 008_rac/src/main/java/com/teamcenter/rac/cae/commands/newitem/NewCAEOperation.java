/*
 * Creates a new CAE item from the values gathered by a new-item dialog and chooses the creation
 * call by item type: load, boundary-condition, connection or analysis. createComponent first reads
 * the item and item-revision master forms from the dialog's panels and then dispatches on the type
 * panel's checks. Load and BC items in "File" vault mode then get the linked file attached as a
 * named reference by attachNamedRef. Analysis items go through createAnalysisItem, which reads the
 * default analysis tool preference and may call attachAnalysisNamedRef to name a file on the
 * matching dataset. Inherited fields such as itemId, itemName, revId, itemType, newComp and
 * successFlag carry state between these methods.
 */
package com.teamcenter.rac.cae.commands.newitem;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.NewItemOperation;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCAEAnalysisRevision;
import com.teamcenter.rac.kernel.TCComponentCAEAnalysisType;
import com.teamcenter.rac.kernel.TCComponentCAEBCItemType;
import com.teamcenter.rac.kernel.TCComponentCAEConnItemType;
import com.teamcenter.rac.kernel.TCComponentCAELoadItemType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.io.File;

import org.apache.log4j.Logger;

public class NewCAEOperation extends NewItemOperation
{
    /**
     * Used only by the two attach helpers, which log a TCException instead of failing the
     * creation.
     */
    private static final Logger logger = Logger.getLogger(NewCAEOperation.class);
    /**
     * Same text as the reference name that createComponent passes to attachNamedRef for load
     * items.
     */
    private static final String LOAD_NR = "LoadData";
    /**
     * Same text as the reference name that createComponent passes to attachNamedRef for BC items.
     */
    private static final String BC_NR = "BCData";

    public NewCAEOperation()
    {
    }

    /** Takes the values entered in the CAE item wizard (NewCAEPanel builds it so, from its registry). */
    public NewCAEOperation(NewItemDialog dialog)
    {
        // createComponent reads the inherited dialog field for every value it needs.
        super(dialog);
    }

    @Override
    public void createComponent(Object targetFolder) throws Exception
    {
        if(Debug.isOn("NewCAE"))
            System.out.println("NewCAEOperation::createComponent()");
        Registry registry = Registry.getRegistry(this);
        // The status text is the registry string, a space, itemName and " ...", so itemName "Wing"
        // gives "<creatingNewComponent> Wing ...".
        getSession().setStatus((new StringBuilder()).append(registry.getString("creatingNewComponent")).append(" ").append(itemName).append(" ...").toString());
        try
        {
            // When a variant dialog is present, the item is created through its BOM line and
            // newComp is set to that line's item. All form and CAE type handling is skipped.
            if(dialog.viDialog != null)
            {
                newComp = dialog.viDialog.getBOMLine().createVi(true, itemId, itemName, itemType, revId).getItem();
                return;
            }
            // A classic form panel wins over a stylesheet panel. If neither exists, the form stays
            // null and is passed as null to the create calls.
            AbstractTCForm itemFormPanel = dialog.getItemMasterFormPanel();
            AbstractRendering itemFormStyleSheetPanel = dialog.getItemMasterFormStyleSheetPanel();
            TCComponentForm itemForm = null;
            if(itemFormPanel != null)
                itemForm = itemFormPanel.getFormComponent();
            else
            if(itemFormStyleSheetPanel != null)
                itemForm = (TCComponentForm)itemFormStyleSheetPanel.getComponent();
            // The same two locals are reused to look up the revision master form with the same
            // precedence.
            itemFormPanel = dialog.getItemRevMasterFormPanel();
            itemFormStyleSheetPanel = dialog.getItemRevMasterFormStyleSheetPanel();
            TCComponentForm itemRevForm = null;
            if(itemFormPanel != null)
                itemRevForm = itemFormPanel.getFormComponent();
            else
            if(itemFormStyleSheetPanel != null)
                itemRevForm = (TCComponentForm)itemFormStyleSheetPanel.getComponent();
            // The dialog's type panel is cast to CAETypePanel. A null panel takes the else branch
            // and throws invalidAnalysisType.
            CAETypePanel itemInfoPanel1 = (CAETypePanel)dialog.dialogPanel.itemTypePanel;
            if(itemInfoPanel1 != null)
            {
                // Types are tested in order: load, BC, connection, analysis. The first match wins,
                // and a type matching none throws invalidAnalysisType, which the catch below
                // reports.
                if(itemInfoPanel1.isALoadItemType(itemType))
                {
                    CAELoadInfoPanel loadInfoPanel = (CAELoadInfoPanel)dialog.dialogPanel.itemInfoPanel;
                    TCComponentCAELoadItemType loadType = (TCComponentCAELoadItemType)getSession().getTypeComponent(itemType);
                    String vaultModeToCreate = loadInfoPanel.getVaultModeComp();
                    String vaultFormType = loadInfoPanel.getEintFormType();
                    String criteriaNames[] = loadInfoPanel.getEintCriteriaNames();
                    String criteriaValues[] = loadInfoPanel.getEintCriteriaValues();
                    String loadAbsoluteFilePath = loadInfoPanel.getLinkPath();
                    // Load creation passes the info panel's vault mode, form type, criteria name
                    // and value arrays and link path, together with the UOM and both forms.
                    newComp = loadType.create(itemId, revId, itemType, itemName, itemDesc, (TCComponent)uomComp, vaultModeToCreate, vaultFormType, criteriaNames, criteriaValues, loadAbsoluteFilePath, itemForm, itemRevForm);
                    // Only the vault mode "File", in any letter case, attaches the link path file,
                    // and only when creation returned a component.
                    if(loadInfoPanel.getVaultModeComp().equalsIgnoreCase("File") && null != newComp)
                        attachNamedRef(newComp, loadInfoPanel.getLinkPath(), "LoadData");
                } else
                if(itemInfoPanel1.isABCItemType(itemType))
                {
                    // Mirrors the load branch but uses a CAEBCInfoPanel and the reference name
                    // "BCData".
                    CAEBCInfoPanel loadInfoPanel = (CAEBCInfoPanel)dialog.dialogPanel.itemInfoPanel;
                    TCComponentCAEBCItemType loadType = (TCComponentCAEBCItemType)getSession().getTypeComponent(itemType);
                    String vaultModeToCreate = loadInfoPanel.getVaultModeComp();
                    String vaultFormType = loadInfoPanel.getEintFormType();
                    String criteriaNames[] = loadInfoPanel.getEintCriteriaNames();
                    String criteriaValues[] = loadInfoPanel.getEintCriteriaValues();
                    String loadAbsoluteFilePath = loadInfoPanel.getLinkPath();
                    newComp = loadType.create(itemId, revId, itemType, itemName, itemDesc, (TCComponent)uomComp, vaultModeToCreate, vaultFormType, criteriaNames, criteriaValues, loadAbsoluteFilePath, itemForm, itemRevForm);
                    if(loadInfoPanel.getVaultModeComp().equalsIgnoreCase("File") && null != newComp)
                        attachNamedRef(newComp, loadInfoPanel.getLinkPath(), "BCData");
                } else
                if(itemInfoPanel1.isAConnItemType(itemType))
                {
                    TCComponentCAEConnItemType loadType = (TCComponentCAEConnItemType)getSession().getTypeComponent(itemType);
                    // Connection items take no info-panel values, only the UOM and the two forms.
                    newComp = loadType.create(itemId, revId, itemType, itemName, itemDesc, (TCComponent)uomComp, itemForm, itemRevForm);
                } else
                if(itemInfoPanel1.isACAEAnalysisItemType(itemType))
                    createAnalysisItem(itemForm, itemRevForm);
                else
                    throw new TCException(registry.getString("invalidAnalysisType"));
            } else
            {
                throw new TCException(registry.getString("invalidAnalysisType"));
            }
        }
        catch(TCException e)
        {
            // The message reads "<failToCreate> <itemId>/<itemName> - <exception>", for example "…
            // 000123/Wing - …".
            String message = (new StringBuilder()).append(registry.getString("failToCreate")).append(" ").append(itemId).append("/").append(itemName).append(" - ").append(e.toString()).toString();
            String details = e.getDetailsMessage();
            // Without a desktop, only the message goes to standard output and the details are
            // dropped.
            if(desktop != null)
                MessageBox.post(desktop, message, details, registry.getString("error.TITLE"), 1, true);
            else
                System.out.println(message);
            // successFlag is cleared and the exception rethrown. Exceptions other than TCException
            // bypass this handler and propagate unchanged.
            successFlag = false;
            throw e;
        }
    }

    /**
     * Walks the new analysis item's children. For each CAE analysis revision, it sets one file on
     * the first dataset whose type equals the default tool, named <working
     * dir>/<id>_<rev>_SIMULAT.<extension>.
     */
    private void attachAnalysisNamedRef(TCComponent analysisItem)
    {
        try
        {
            TCComponentItemRevision itemRev = null;
            AIFComponentContext docList[] = analysisItem.getChildren();
            TCPreferenceService prefService = analysisItem.getSession().getPreferenceService();
            String solverPrefs[] = prefService.getStringArray(0, "CAE_analysis_tools");
            String defaultAnalysisType = prefService.getString(0, "CAE_default_analysis_tool");
            // indDefault ends as the index of the last tool matching the default, ignoring case,
            // or 0 if none match. For tools {"A","B"} and default "b", it is 1.
            int indDefault = 0;
            for(int i = 0; i < solverPrefs.length; i++)
                if(solverPrefs[i].equalsIgnoreCase(defaultAnalysisType))
                    indDefault = i;

            if(docList != null)
            {
                for(int i = 0; i < docList.length; i++)
                {
                    InterfaceAIFComponent comp = docList[i].getComponent();
                    if(comp instanceof TCComponentCAEAnalysisRevision)
                    {
                        itemRev = (TCComponentItemRevision)(TCComponentCAEAnalysisRevision)comp;
                        TCComponentDataset dataset = null;
                        AIFComponentContext docItems[] = itemRev.getChildren();
                        String revId1 = itemRev.getProperty("item_revision_id");
                        String id = itemRev.getItem().getProperty("item_id");
                        // For item id "000123" and revision "A", the prefix is "000123_A".
                        String prefix = (new StringBuilder()).append(id).append("_").append(revId1).toString();
                        if(docItems != null)
                            for(int j = 0; j < docItems.length; j++)
                            {
                                InterfaceAIFComponent aifComponent = docItems[j].getComponent();
                                if(aifComponent instanceof TCComponentDataset)
                                {
                                    dataset = (TCComponentDataset)aifComponent;
                                    if(dataset != null && dataset.getType().equalsIgnoreCase(defaultAnalysisType))
                                    {
                                        String dsPath = dataset.getWorkingDir();
                                        String solversExtension[] = prefService.getStringArray(0, "CAE_analysis_tools_extension");
                                        // The extension comes from the same index in
                                        // CAE_analysis_tools_extension, with "txt" as fallback
                                        // when that list is too short. For example, indDefault 1
                                        // with extensions {"dat"} gives "txt".
                                        String defaultExtension = "txt";
                                        if(solversExtension.length > indDefault)
                                            defaultExtension = solversExtension[indDefault];
                                        // With working dir "/tmp", prefix "000123_A" and extension
                                        // "txt", the file is "/tmp/000123_A_SIMULAT.txt".
                                        String files[] = {
                                            (new StringBuilder()).append(dsPath).append(File.separator).append(prefix).append("_SIMULAT.").append(defaultExtension).toString()
                                        };
                                        // The named reference type is the default tool name
                                        // itself.
                                        String refs[] = {
                                            defaultAnalysisType
                                        };
                                        dataset.setFiles(files, refs);
                                        // Setting j to the array length ends the inner loop after
                                        // the first matching dataset. Other revisions are still
                                        // visited.
                                        j = docItems.length;
                                    }
                                }
                            }

                    }
                }

            }
        }
        catch(TCException ex)
        {
            // Only logged, so the already created item remains even if naming its file fails.
            logger.error(ex.getClass().getName(), ex);
        }
    }

    /**
     * Sets the file at loadAbsoluteFilePath, typed "Binary" and formatted "Plain", under the
     * reference name fileName. It does this on the first dataset under each item-revision child of
     * docItem.
     */
    private void attachNamedRef(TCComponent docItem, String loadAbsoluteFilePath, String fileName)
    {
        String refs[] = {
            fileName
        };
        String fileTypes[] = {
            "Binary"
        };
        String fileFormats[] = {
            "Plain"
        };
        String filePaths[] = {
            loadAbsoluteFilePath
        };
        int flags = 512;
        try
        {
            TCComponentItemRevision itemRev = null;
            AIFComponentContext docList[] = docItem.getChildren();
            if(docList != null)
            {
                for(int i = 0; i < docList.length; i++)
                {
                    InterfaceAIFComponent comp = docList[i].getComponent();
                    if(comp instanceof TCComponentItemRevision)
                    {
                        itemRev = (TCComponentItemRevision)comp;
                        TCComponentDataset dataset = null;
                        AIFComponentContext docItems[] = itemRev.getChildren();
                        if(docItems != null)
                        {
                            for(int j = 0; j < docItems.length; j++)
                            {
                                InterfaceAIFComponent aifComponent = docItems[j].getComponent();
                                if(aifComponent instanceof TCComponentDataset)
                                {
                                    dataset = (TCComponentDataset)aifComponent;
                                    if(dataset == null)
                                        continue;
                                    dataset.setFiles(filePaths, fileTypes, fileFormats, refs, flags);
                                    // Stops at the first dataset of this revision, and the outer
                                    // loop moves on to the next child.
                                    break;
                                }
                            }

                        }
                    }
                }

            }
        }
        catch(TCException ex)
        {
            // Only logged, so createComponent still completes with newComp set.
            logger.error(ex.getClass().getName(), ex);
        }
    }

    /**
     * Creates the analysis item first and then checks the default analysis tool preference. An
     * invalid preference posts an error after the item already exists and does not throw.
     */
    public void createAnalysisItem(TCComponentForm itemForm, TCComponentForm itemRevForm)
        throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        boolean isInvalidAnalysisException = false;
        TCComponentCAEAnalysisType analysisType = (TCComponentCAEAnalysisType)getSession().getTypeComponent(itemType);
        newComp = analysisType.create(itemId, revId, itemType, itemName, itemDesc, itemForm, itemRevForm);
        String defaultAnalysisType = getSession().getPreferenceService().getString(0, "CAE_default_analysis_tool");
        // A missing or empty preference is invalid and skips the dataset type lookup.
        if(defaultAnalysisType == null || defaultAnalysisType.length() <= 0)
            isInvalidAnalysisException = true;
        if(!isInvalidAnalysisException)
            try
            {
                TCComponentDatasetType datasetType = null;
                // "None", in any letter case, skips the lookup and the attach and is not treated
                // as an error.
                if(!defaultAnalysisType.equalsIgnoreCase("None"))
                    datasetType = (TCComponentDatasetType)getSession().getTypeComponent(defaultAnalysisType);
                // A found dataset type triggers attachAnalysisNamedRef. A null result for a value
                // other than None is reported as invalid.
                if(datasetType != null)
                {
                    if(newComp != null)
                    {
                        attachAnalysisNamedRef(newComp);
                    }
                } else
                if(!defaultAnalysisType.equalsIgnoreCase("None"))
                    isInvalidAnalysisException = true;
            }
            catch(TCException e)
            {
                // A TCException from the type lookup or the attach is not rethrown. It is turned
                // into the same invalid-tool report.
                isInvalidAnalysisException = true;
            }
        if(isInvalidAnalysisException)
        {
            // The message reads "<failToCreate> <itemId>/<itemName> - ", and the
            // invalidAnalysisType.LABEL text supplies the details.
            String analysisTypeName = registry.getString("failToCreate") + " " + itemId + "/" + itemName + " - ";
            String details = registry.getString("invalidAnalysisType.LABEL");
            if(desktop != null)
                MessageBox.post(desktop, analysisTypeName, details, registry.getString("error.TITLE"), 4, true);
            else
                System.out.println(analysisTypeName);
        }
    }

}
