/*
 * Lets the user pick reference parameters of the selected double parameter, string parameter or
 * smart curve and takes them off that element. run() reads the revision from the static active_rev
 * of whichever view class built the action, and the selection from that same view. It stops early
 * on a missing revision, a revision that cannot be modified, or an unsupported selection.
 * Otherwise it shows the current mat1ListOfRefParameters in a ListSelectionDialog, writes back the
 * list without the picked items, and deletes each picked component. The view is refreshed at the
 * end whether or not anything changed.
 */
package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.imm.kernel.TCComponentMat1SmartCurve;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSLabelProvider;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.part.ViewPart;

/**
 * Removes reference parameters from the selected double or string parameter, or smart curve, of
 * the active material revision: the chosen ones leave its mat1ListOfRefParameters and are deleted.
 * Works from either the parameter view or the smart table view, like CreateReferenceParameterAction.
 */
public class MinusReferenceParameterAction extends Action {

    /**
     * Set by either constructor; run() uses it for the shell and, by its runtime type, to choose
     * which view's revision, selection and refresh path to follow.
     */
    ViewPart viewPart = null;
    /**
     * Only one of these two fields is set, by the matching constructor; the other stays null and
     * is read only when viewPart has that type.
     */
    MDSParameterView mdsParameterView = null;
    MDSParameterSmartTableView mdsSmartTableView = null;


    public MinusReferenceParameterAction(MDSParameterView mdsMaterialEditorView) {
        viewPart = mdsMaterialEditorView;
        this.mdsParameterView = mdsMaterialEditorView;
    }//end of Constructor

    public MinusReferenceParameterAction(MDSParameterSmartTableView mdsMaterialEditorSmartTableView) {
        viewPart = mdsMaterialEditorSmartTableView;
        this.mdsSmartTableView = mdsMaterialEditorSmartTableView;
    }//end of Constructor


    @Override
    public void run() {

        // The row index of the content provider on the parameter view's static viewer is reset to
        // 0 on every run, from either view; the cast throws ClassCastException if that viewer
        // holds another provider type.
        MDSParameterContentProvider m_itemLoader = (MDSParameterContentProvider) MDSParameterView.viewer.getContentProvider();
        m_itemLoader.setRowIndex(0);
        Shell shell = viewPart.getSite().getShell();
        TCComponentMDS4_MaterialRevision materialRev = null;

        if (viewPart instanceof MDSParameterView) {
            materialRev = MDSParameterView.active_rev;
        } else if (viewPart instanceof MDSParameterSmartTableView) {
            materialRev = MDSParameterSmartTableView.active_rev;
        }//end of else if

        // With no active revision the action returns silently, without any dialog.
        if (materialRev == null) {
            return;
        }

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

        // Only these three types carry reference parameters.
        if (parameterOrCurve == null || (!((parameterOrCurve instanceof TCComponentMDS4_ParameterDouble) || (parameterOrCurve instanceof TCComponentMDS4_ParameterString) || parameterOrCurve instanceof TCComponentMat1SmartCurve))) {
            MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.MDSMinusReferenceParameterDialog_DeleteReferenceProperty, LocalizationMessages.MDSNewReferenceParameterDialog_ValidValue);
            return;
        }//end of if

        try {
            // Reading the property can throw TCException, which the catch below reports in an
            // error dialog.
            TCProperty refParametersProp = parameterOrCurve.getTCProperty("mat1ListOfRefParameters");
            TCComponent[] refParameters = refParametersProp.getReferenceValueArray();

            ListSelectionDialog dialog = new ListSelectionDialog(shell, refParameters, new ArrayContentProvider(), new MDSLabelProvider(), LocalizationMessages.Parameter_SelectRef);
            dialog.setTitle(LocalizationMessages.Parameter_SelectRef);
            dialog.setMessage(LocalizationMessages.Parameter_SelectMoreRef);
            dialog.open();

            // Null when the dialog is cancelled.
            Object[] toRemove = dialog.getResult();

            // Pressing OK with nothing checked gives an empty array, which also leaves the list
            // and the parameters untouched.
            if (toRemove != null && toRemove.length > 0) {
                // Copied into a growable Vector because the list from Arrays.asList has a fixed
                // size; each remove drops the first element equal to a picked item, so [A, B, C]
                // with B picked becomes [A, C].
                Vector<TCComponent> newRefParameters = new Vector<TCComponent>(Arrays.asList(refParameters));
                for (Object refParameter : toRemove) {
                    newRefParameters.remove(refParameter);
                }

                // The references are removed from the list first; the parameters are deleted
                // only then, as MinusCurveAction does with curves.
                refParametersProp.setReferenceValueArray(newRefParameters.toArray(new TCComponent[0]));
                // Reloads the element after the write, so later reads see the shortened list.
                parameterOrCurve.refresh();

                // If one delete throws, the remaining deletes are skipped, while the list already
                // written stays shortened.
                for (Object refParameter : toRemove) {
                    ((TCComponent) refParameter).delete();
                }
            }
        } catch (TCException e) {
            // String.valueOf shows the text null instead of failing when the exception has no
            // message.
            e.printStackTrace();
            MessageDialog.openError(shell, LocalizationMessages.MDSMinusReferenceParameterDialog_DeleteReferenceProperty, String.valueOf(e.getLocalizedMessage()));
        }

        // Reached after success, cancel and caught errors alike, so the display is rebuilt in
        // every case that gets past the early returns.
        if (viewPart instanceof MDSParameterView) {
            MDSParameterView.viewer.refresh();
        } else if (viewPart instanceof MDSParameterSmartTableView) {
            try {
                // Rebuilds the chart for the tab currently selected; a TCException here is only
                // printed.
                mdsSmartTableView.setTableChart(mdsSmartTableView.tabFolder.getSelectionIndex());
            } catch (TCException e) {
                e.printStackTrace();
            }
        }//end of else if

    }// end of  RUN

}//end of class
