/*
 * Opens the named variant expression editor for the BOM window shown in the Architecture Modeler,
 * after the same context checks the browse action makes. run() re-reads the application panel,
 * then requires a PSE panel, more than one tab, a current BOM panel, a BOM window and a top line
 * whose item is an architecture. Each failure posts a message box titled from the registry and
 * returns. On success it builds EditNamedVariantDialog with no preselected expression, in legacy
 * variants mode, with disBrowseButton false. It uses the session captured at construction together
 * with the BOM panel and window found in this run.
 */
package com.teamcenter.rac.architecturemodeler.variants;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplicationPanel;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import org.apache.log4j.Logger;

/**
 * Action class for Edit Named Variant.
 * 
 */
public class EditNamedVariantAction extends AbstractAIFAction
{
    private static final Logger logger = Logger.getLogger(EditNamedVariantAction.class);
    private AbstractBOMPanelApplication app;
    protected IArchitectureModelerApplicationPanel appPanel;
    /**
     * Taken from the application once at construction and passed unchanged to every dialog this
     * action opens.
     */
    private TCSession session;
    protected Registry reg;
	private AIFDesktop desktop;
	private BOMPanel bomPanel;
	private TCComponentBOMWindow bomWindow;
	private VariantsMode vmode;

    public EditNamedVariantAction(AbstractBOMPanelApplication app, Frame f, String s)
    {
        super(app, f, s);
        this.app = app;
        this.session = this.app.getSession();
        // Construction fails with a ClassCastException if the application's panel is not an
        // IArchitectureModelerApplicationPanel.
        this.appPanel = (IArchitectureModelerApplicationPanel) this.app.getApplicationPanel();
        this.reg = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
        this.desktop = this.app.getDesktop();
    }

    public EditNamedVariantAction(AbstractBOMPanelApplication app, String s)
    {
        super(app, s);
        this.app = app;
        this.session = this.app.getSession();
        this.appPanel = (IArchitectureModelerApplicationPanel) this.app.getApplicationPanel();
        this.reg = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
        this.desktop = this.app.getDesktop();
    }

    public void run()
    {
    	// The panel is looked up again at each invocation, so the checks apply to whatever panel
    	// the application shows now.
    	this.appPanel = (IArchitectureModelerApplicationPanel) this.app.getApplicationPanel();
    	int tabCount = appPanel.getTabbedPane().getTabCount();
        AbstractPSEApplicationPanel pseAppPanel = appPanel.getPSEApplicationPanel();
        // A single tab counts as no usable context, the same as a missing PSE panel.
        if (pseAppPanel == null || tabCount == 1)
		{
			String message = reg.getString("noProperContextFound","No appropriate context found for invoking Named Variant Expression Dialog.\nPlease make sure that you are in the context of a BOMWindow.");
			MessageBox.post(desktop, message,reg.getString("com.teamcenter.rac.architecturemodeler.ArchitectureModelerApplication.TITLE", "ArchitectureModeler Application") + " : " + reg.getString("editNamedVariantExpressionActionLabel.TITLE", "Edit Named Variant Expression Action"),1);
			return;
		}
        this.bomPanel = pseAppPanel.getCurrentBOMPanel();
	    if (this.bomPanel == null)
		{
			String message = reg.getString("noBOMPanelFound","No BOMPanel Found.\nPlease make sure that you are in the context of a BOMWindow.");
			MessageBox.post(desktop, message,reg.getString("com.teamcenter.rac.architecturemodeler.ArchitectureModelerApplication.TITLE", "ArchitectureModeler Application") + " : " + reg.getString("editNamedVariantExpressionActionLabel.TITLE", "Edit Named Variant Expression Action"),1);
			return;
		}			
		this.bomWindow= bomPanel.getBOMWindow();
		if (this.bomWindow == null)
		{
			String message = reg.getString("noBOMWindowFound","No BOMWindow Found.\nPlease make sure that you are in the context of a BOMWindow.");
			MessageBox.post(desktop, message,reg.getString("com.teamcenter.rac.architecturemodeler.ArchitectureModelerApplication.TITLE", "ArchitectureModeler Application") + " : " + reg.getString("editNamedVariantExpressionActionLabel.TITLE", "Edit Named Variant Expression Action"),1);
			return;
		}
		//check if bom window root is an architecture line or not
		TCComponentItem rootItem=null;
		try
		{
			 // A failure in getTopBOMLine or getItem is logged and leaves rootItem null, so the
			 // user sees the "no top level architecture item" message.
			 rootItem = this.bomWindow.getTopBOMLine().getItem();
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
		if (rootItem == null || !(rootItem instanceof TCComponentArchitecture))
		{
			String message = reg.getString("noTopArchitectureItemFound","No Top Level Architecture Item Found");
			MessageBox.post(desktop, message,reg.getString("com.teamcenter.rac.architecturemodeler.ArchitectureModelerApplication.TITLE", "ArchitectureModeler Application")+ ":" + reg.getString("editNamedVariantExpressionActionLabel.TITLE", "Edit Named Variant Expression Action"),1);
			return;
		}
		// The mode is always reset to LEGACY before the dialog is built, whatever value an earlier
		// run left in the field.
		vmode =  VariantsMode.LEGACY;
		if ((bomPanel != null) && (bomWindow != null))
		  new EditNamedVariantDialog(this.app, session, bomPanel, bomWindow, vmode, false).run();	
    }

}
