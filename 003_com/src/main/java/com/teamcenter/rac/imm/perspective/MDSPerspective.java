/*
 * Builds the initial page layout for a perspective. After the inherited layout is applied, two
 * view folders are split off the editor area: one holds home, main and search-result views, and
 * the other holds summary, viewer, impact-analysis, parameter and compare views.
 */
package com.teamcenter.rac.imm.perspective;

import com.teamcenter.rac.aifrcp.perspective.AbstractRACPerspective;
import com.teamcenter.rac.imm.activator.Activator;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class MDSPerspective extends AbstractRACPerspective implements IPerspectiveFactory {
    public static final String ID = "com.teamcenter.rac.imm.perspective.MDSPerspective";
    
    @Override
    public void createInitialLayout(IPageLayout layout) {
        super.createInitialLayout(layout);

        // Each folder is placed relative to the editor area, and the ratio argument sets how that
        // area is divided between the new folder and what remains.
        IFolderLayout topLeft = layout.createFolder("left", 1, 0.37f, layout.getEditorArea());
        topLeft.addView("com.teamcenter.rac.imm.views.main.MDSHomeView");
        topLeft.addView("com.teamcenter.rac.imm.views.main.MDSMainView");
        topLeft.addView("com.teamcenter.rac.imm.views.main.MDSSearchResultsView");

        IFolderLayout topRight = layout.createFolder("right", 2, 0.73f, layout.getEditorArea());
        topRight.addView("com.teamcenter.rac.ui.views.SummaryView");
        topRight.addView("com.teamcenter.rac.ui.views.ViewerView");
        topRight.addView("com.teamcenter.rac.ui.views.ImpactAnalysisView");
        topRight.addView("com.teamcenter.rac.imm.views.parameter.MDSParameterView");
        topRight.addView("com.teamcenter.rac.imm.views.parameter.MDSParameterSmartTableView");
        topRight.addView("com.teamcenter.rac.imm.compare.nattable.MDSCompareMaterialsParameterViewNattable");
        // The material-check view is added to the second folder only when the activator's testlab
        // flag is set, so without that flag the folder holds six views.
        if(Activator.testlabPluginLoaded)
	        topRight.addView("com.teamcenter.rac.imm.testlab.views.materialcheck.MDSMaterialCheckView");
    }

}
