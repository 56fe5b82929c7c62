/*
 * Lets the user attach reference parameters to the selected parameter or smart curve of the active
 * material revision, from either the tree-based parameter view or the smart-table view. run takes
 * the active revision from whichever view built the action. It stops with a warning if that
 * revision cannot be modified or nothing suitable is selected. It then offers the catalog's single
 * meta parameters that the selection does not already reference. Each chosen meta parameter gets
 * its own value dialog, accepted values are written as string or double reference parameters, and
 * the originating view is then redrawn.
 */
package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.imm.kernel.TCComponentMat1MetaSingleParameter;
import com.teamcenter.rac.imm.kernel.TCComponentMat1SmartCurve;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSLabelProvider;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.part.ViewPart;

public class CreateReferenceParameterAction extends Action {

    /**
     * Exactly one of the two typed view fields is set, matching the constructor used; viewPart
     * always holds the same object and drives every branch in run.
     */
    ViewPart viewPart = null;
    MDSParameterView mdsParameterView = null;
    MDSParameterSmartTableView mdsSmartTableView = null;


    public CreateReferenceParameterAction(MDSParameterView mdsMaterialEditorView) {
        viewPart = mdsMaterialEditorView;
        this.mdsParameterView = mdsMaterialEditorView;
    }//end of Constructor

    public CreateReferenceParameterAction(MDSParameterSmartTableView mdsMaterialEditorSmartTableView) {
        viewPart = mdsMaterialEditorSmartTableView;
        this.mdsSmartTableView = mdsMaterialEditorSmartTableView;
    }//end of Constructor


    @Override
    public void run() {

        // This is read through the parameter view's static viewer whichever view built the action,
        // so that viewer must be set before run is called.
        MDSParameterContentProvider m_itemLoader = (MDSParameterContentProvider) MDSParameterView.viewer.getContentProvider();
        m_itemLoader.setRowIndex(0);
        Shell shell = viewPart.getSite().getShell();
        TCComponentMDS4_MaterialRevision materialRev = null;

        // The active revision is a static field of each view class, so the choice depends on the
        // view type and not on this instance.
        if (viewPart instanceof MDSParameterView) {

            materialRev = MDSParameterView.active_rev;

        } else if (viewPart instanceof MDSParameterSmartTableView) {

            materialRev = MDSParameterSmartTableView.active_rev;

        }//end of else if


        // With no active revision the action does nothing at all, not even the final refresh.
        if (materialRev != null) {
            if (!materialRev.isModifiable()) {

                String message = LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;

                MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.INFORMATION, message);
                return;
            }//end of if


            TCComponent parameterOrCurve = null;


            if (viewPart instanceof MDSParameterView) {

                parameterOrCurve = mdsParameterView.getSelectedElement();

            } else if (viewPart instanceof MDSParameterSmartTableView) {

                parameterOrCurve = mdsSmartTableView.getSelectedElement();

            }//end of else if


            // Only double parameters, string parameters and smart curves may carry reference
            // parameters; anything else, or no selection, ends with a warning.
            if (parameterOrCurve == null || (!((parameterOrCurve instanceof TCComponentMDS4_ParameterDouble) || (parameterOrCurve instanceof TCComponentMDS4_ParameterString) || parameterOrCurve instanceof TCComponentMat1SmartCurve))) {
                MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.MDSNewReferenceParameterDialog_AddReferenceProperty, LocalizationMessages.MDSNewReferenceParameterDialog_ValidValue);
                return;
            }//end of if

            TCComponent[] matCatalogMetaParameters = null;
            try {
                // Path is revision to catalog revision to catalog item to its mat1MetaParameters
                // list. If there is no catalog revision or any step throws, the list stays null and
                // the selection dialog opens empty.
                TCComponentItemRevision matCatalogRev = (TCComponentItemRevision) materialRev.getReferenceProperty("mat1MatCatalogRev");
                if (matCatalogRev != null) {
                    TCComponentItem matCatalog = matCatalogRev.getItem();
                    TCProperty mat1MetaParameters_Prop = matCatalog.getTCProperty("mat1MetaParameters");
                    matCatalogMetaParameters = mat1MetaParameters_Prop.getReferenceValueArray();
                }
            } catch (TCException e) {
                e.printStackTrace();
            }


            // If this lookup fails the value stays null, which is treated like an empty list
            // below, so every catalog entry would be offered.
            TCComponent[] existingParamRefValues = null;
            try {
                existingParamRefValues = parameterOrCurve.getReferenceListProperty("mat1ListOfRefParameters");
            } catch (TCException e) {
                e.printStackTrace();
            }


            Vector<TCComponent> select = new Vector<TCComponent>();

            if (matCatalogMetaParameters != null) {
                for (TCComponent matCatalogMetaParameter : matCatalogMetaParameters) {

                    // A catalog entry is offered only if it is a single meta parameter and no
                    // existing reference parameter points at it through mat1MetaParameter. For
                    // example, with catalog entries A, B and C and existing references to A and C,
                    // only B is listed.
                    if (matCatalogMetaParameter instanceof TCComponentMat1MetaSingleParameter) {

                        boolean found = false;

                        if (existingParamRefValues != null && existingParamRefValues.length > 0) {

                            for (TCComponent paramRefVal : existingParamRefValues) {
                                try {
                                    if (matCatalogMetaParameter.equals(paramRefVal.getReferenceProperty("mat1MetaParameter"))) {
                                        found = true;
                                        break;
                                    }//end of if
                                } catch (TCException e) {
                                    // An existing reference whose lookup throws is skipped and
                                    // does not count as a match.
                                    e.printStackTrace();
                                }
                            }//end of for loop
                        }//end of if


                        if (found == false) {
                            select.add(matCatalogMetaParameter);
                        }//end o f if


                    }//end of if

                }//end of for loop
            }//end of if

            // The candidates are ordered by object_name using the comparator, so the dialog lists
            // them in that order.
            Collections.sort(select, new MDSTCComponentComperator("object_name"));


            ListSelectionDialog dialog = new ListSelectionDialog(shell, select.toArray(), new ArrayContentProvider(), new MDSLabelProvider(), LocalizationMessages.Parameter_SelectProp);
            dialog.setTitle(LocalizationMessages.Parameter_SelectProp);
            dialog.setMessage(LocalizationMessages.Parameter_SelectMoreProp);
            dialog.open();

            // getResult is null when the dialog is cancelled, which falls into the warning branch
            // below.
            Object[] metaParameters = dialog.getResult();

            try {


                // Between one and ten selections are accepted; zero, a cancel, or eleven or more
                // shows the warning and creates nothing.
                if (metaParameters != null && metaParameters.length > 0 && metaParameters.length <= 10) {

                    MDSNewReferenceParameterDialog newReferenceParameterDialog;

                    for (int nbOfRef = 0; nbOfRef < metaParameters.length; nbOfRef++) {
                        TCComponent metaParameter = (TCComponent) metaParameters[nbOfRef];

                        // Each selected meta parameter opens its own value dialog in turn, in the
                        // order the selection dialog returned them.
                        newReferenceParameterDialog = new MDSNewReferenceParameterDialog(shell, metaParameter);
                        int result = newReferenceParameterDialog.open();

                        String paraName = metaParameter.getProperty("object_name");

                        // Return code 0 is the OK button in JFace; a cancelled dialog skips just
                        // this entry and the loop moves on.
                        if (result == 0) {

                            String property_data_Type = metaParameter.getStringProperty("mat1DataType");

                            // Only the exact data type String makes a string reference; every
                            // other value, including null, is stored as a double reference.
                            if ("String".equals(property_data_Type)) {

                                HDSMdsUtility.addStringReferenceParameter(null, paraName, newReferenceParameterDialog.getValue(), parameterOrCurve, metaParameter);

                            } else {
                                HDSMdsUtility.addDoubleReferenceParameter(null, paraName, newReferenceParameterDialog.getValue(), parameterOrCurve, metaParameter);
                            }

                        }//end of if

                    }//end of for loop

                } else {
                    MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.MDSNewReferenceParameterDialog_AddReferenceProperty, "Select one to max 10 refrence parameters!");
                }//end of else

            } catch (Exception Ex) {
                // Any failure inside the loop stops the remaining entries, but those already added
                // stay, and the views are still refreshed.
                Ex.printStackTrace();
                MessageDialog.openError(shell, LocalizationMessages.MDSNewReferenceParameterDialog_AddReferenceProperty, Ex.toString());
            }
            // The tree view is refreshed in place, while the smart-table view rebuilds the table
            // or chart for its currently selected tab.
            if (viewPart instanceof MDSParameterView) {
                MDSParameterView.viewer.refresh();
            } else if (viewPart instanceof MDSParameterSmartTableView) {
                try {
                    mdsSmartTableView.setTableChart(mdsSmartTableView.tabFolder.getSelectionIndex());
                } catch (TCException e) {
                    e.printStackTrace();
                }
            }//end of else if
        }//end of if


    }// end of  RUN

}//end of class
