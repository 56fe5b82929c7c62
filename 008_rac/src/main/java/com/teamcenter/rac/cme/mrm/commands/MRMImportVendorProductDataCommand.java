/*
 * Finds the vendor catalogs that belong to the vendor of the selected classification node, counts
 * the matching STEP P21 files in each one and opens an import dialog listing them. executeCommand
 * assigns m_irmService before it calls getMatchingCatalogs, which relies on that field, so this
 * order must be kept. getMatchingCatalogs takes the vendor prefix of the class ID from
 * getVendorAcronym. It then keeps only the catalogs whose vendorAcronym equals that prefix. If no
 * catalog matches, an error message box is posted and no dialog opens.
 */
package com.teamcenter.rac.cme.mrm.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.tree.G4MTreeNode;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImportVendorCatalogDataContainer;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImportVendorCatalogDialog;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.cme.mrm.helper.MRMHelper;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService;
import com.teamcenter.services.internal.rac.manufacturing._2016_09.ResourceManagement.CatalogInfo3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class MRMImportVendorProductDataCommand extends AbstractAIFCommand {

    private TreePath m_selTreePath = null;
    private ResourceManagementService m_irmService = null;

    public MRMImportVendorProductDataCommand(TreePath selTreePath) {

        m_selTreePath = selTreePath;
    }

    @Override
    public void executeCommand() {
        // Only a G4MTreeNode is handled. Any other node does nothing and leaves the session status
        // unchanged.
        Object node = m_selTreePath.getLastPathComponent();
        if (node instanceof G4MTreeNode) {
            G4MTreeNode currentNode = (G4MTreeNode) node;
            TCSession session = (TCSession) AIFUtility.getDefaultSession();
            // This must be set before getMatchingCatalogs runs, because that method calls the
            // service through this field.
            m_irmService = ResourceManagementService.getService(session);
            session.setStatus(Messages.MRMImportVendorProductData_ImportProductCount_Status_Text);
            final String selClassID = currentNode.getICSDescriptor().getId();
            String selClassName = currentNode.getICSDescriptor().getName();
            CatalogInfo3[] catalogInfo = getMatchingCatalogs(selClassID);
            // The map is keyed by gtcPackageId. If two catalogs share a package ID, only the later
            // one stays in the map.
            final Map<String, MRMImportVendorCatalogDataContainer> catalogsDataInfoContainer = new HashMap<String, MRMImportVendorCatalogDataContainer>();
            Image vendorIcon = null;
            int classIDCount = 0;
            if (catalogInfo.length > 0) {
                int k = 0;
                int len = catalogInfo.length;
                for (k = 0; k < len; k++) {
                    vendorIcon = MRMHelper.getVendorIcon(catalogInfo[k]);
                    // Makes one service call per catalog and asks only about this class inside
                    // that catalog's root directory. The count is read back from countMap by class
                    // ID and unboxed.
                    classIDCount = m_irmService
                            .getStepP21FileCounts2(new String[] { selClassID }, new String[] { catalogInfo[k].vendorCatalogRootDir }).countMap.get(selClassID)
                            .intValue();
                    catalogsDataInfoContainer.put(catalogInfo[k].gtcPackageId,
                            new MRMImportVendorCatalogDataContainer(catalogInfo[k].vendorAcronym, catalogInfo[k].vendorName, catalogInfo[k].vendorCatalogVersion,
                                    catalogInfo[k].vendorCatalogLanguage, catalogInfo[k].vendorCatalogDescription, catalogInfo[k].vendorCatalogShortDescription,
                                    catalogInfo[k].vendorCatalogId, catalogInfo[k].vendorCatalogRootClassId, catalogInfo[k].vendorCatalogRootDir, vendorIcon,
                                    catalogInfo[k].gtcPackageCreationDate, catalogInfo[k].gtcHierarchyVersion, catalogInfo[k].gtcPackageId, catalogInfo[k].logoUrl,
                                    catalogInfo[k].disclaimerText, catalogInfo[k].gtcVersion, catalogInfo[k].vendorHierarchyVersion,
                                    catalogInfo[k].downloadSecurity, catalogInfo[k].onlineConnectionConfiguration, classIDCount));
                }

                // The dialog is built and opened later on the display thread. It uses the map and
                // class ID captured from this method.
                AIFUtility.getActiveDesktop().getShell().getDisplay().asyncExec(new Runnable() {
                    public void run() {
                        MRMImportVendorCatalogDialog dialog = new MRMImportVendorCatalogDialog(null, catalogsDataInfoContainer, true, selClassID, selClassName,
                                false);
                        if (dialog != null) {
                            dialog.open();
                        }
                    }
                });
            } else {
                // This is the only feedback when the vendor has no catalogs. The status line is
                // still reset below.
                MessageBox.post(Messages.MRMImportVendorProductData_ERROR_NODATA_TEXT, Messages.MRMImportVendorProductDataDialog_TITLE, 1);
            }
            // This runs right after the dialog is queued, so the ready status comes back before
            // the dialog appears.
            session.setReadyStatus();
        }
    }

    private CatalogInfo3[] getMatchingCatalogs(String classId) {
        String matchingClassId = getVendorAcronym(classId);
        CatalogInfo3[] catalogInfo = m_irmService.getVendorCatalogInfo3(2).catalogInfo;
        List<CatalogInfo3> filteredList = new ArrayList<CatalogInfo3>();
        for (int i = 0, len = catalogInfo.length; i < len; i++) {
            // Each catalog's acronym is compared with the prefix exactly and case-sensitively.
            // Catalogs of other vendors are dropped.
            if (catalogInfo[i].vendorAcronym.equals(matchingClassId)) {
                filteredList.add(catalogInfo[i]);
            }
        }

        return filteredList.toArray(new CatalogInfo3[filteredList.size()]);
    }

    /**
     * Returns the text before the first "#", or, if there is no "#", the text before the first
     * "_". For example, "AB_1#x" gives "AB_1" and "AB_1" gives "AB". If neither character occurs,
     * an error is logged and the whole class ID is returned.
     */
    private String getVendorAcronym(String classId) {
        String matchingClassId = null;
        int index = classId.indexOf("#");
        if (index == -1) {
            index = classId.indexOf("_");
        }
        if (index != -1) {
            matchingClassId = classId.substring(0, (index));
        } else {
            try {
                // The exception is created only so that it can be logged with a stack trace. The
                // caller still receives a usable value.
                throw new Exception("Invalid class ID");
            } catch (Exception e) {
                Logger.getLogger(MRMImportVendorProductDataCommand.class).error(e.getLocalizedMessage(), e);
            }
        }
        return matchingClassId != null ? matchingClassId : classId;
    }
}
