/*
 * Checks that the Architecture Modeler panel is showing a BOM window whose top line's item is an
 * architecture, then opens the named variant expression browser on that window. The constructors
 * capture the application, its panel, the message registry and the desktop. run() walks a chain:
 * application panel, then PSE panel, then current BOM panel, then BOM window, then top line item.
 * At the first missing or unsuitable link it posts a message box and returns. The BOM panel and
 * window it finds are kept in fields and handed to BrowseNamedVariantDialog.
 */
package com.teamcenter.rac.architecturemodeler.variants;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplicationPanel;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import org.apache.log4j.Logger;

/**
 * Action class for Browse Named Variant.
 * 
 */
public class BrowseNamedVariantAction extends AbstractAIFAction
{
    /**
     * Used only to record an exception thrown while reading the top BOM line's item.
     */
    private static final Logger logger = Logger.getLogger(BrowseNamedVariantAction.class);
    private AbstractBOMPanelApplication app;
    protected IArchitectureModelerApplicationPanel appPanel;
    protected Registry reg;
	private AIFDesktop desktop;
	private BOMPanel bomPanel;
	private TCComponentBOMWindow bomWindow;

    public BrowseNamedVariantAction(AbstractBOMPanelApplication app, Frame f, String s)
    {
        super(app, f, s);
        this.app = app;
        // The cast requires the application's panel to implement
        // IArchitectureModelerApplicationPanel; any other panel type fails here with a
        // ClassCastException when the action is built.
        this.appPanel = (IArchitectureModelerApplicationPanel) this.app.getApplicationPanel();
        // Every message and title in run() comes from this registry, and each lookup passes its
        // own fallback text for a missing key.
        this.reg = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
        this.desktop = this.app.getDesktop();
    }

    public BrowseNamedVariantAction(AbstractBOMPanelApplication app, String s)
    {
        super(app, s);
        this.app = app;
        this.appPanel = (IArchitectureModelerApplicationPanel) this.app.getApplicationPanel();
        this.reg = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
        this.desktop = this.app.getDesktop();
    }

    public void run()
    {
    	// The panel is fetched again on each invocation, so the checks below use the panel current
    	// at that moment rather than the one seen at construction.
    	this.appPanel = (IArchitectureModelerApplicationPanel) this.app.getApplicationPanel();
    	int tabCount = appPanel.getTabbedPane().getTabCount();
        AbstractPSEApplicationPanel pseAppPanel = appPanel.getPSEApplicationPanel();
        // A tab count of exactly one is treated the same as having no PSE panel: the action
        // refuses to run.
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
			 // If getTopBOMLine or getItem throws, the exception is only logged and rootItem stays
			 // null, which leads to the same message as a root that is not an architecture.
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
		// The dialog receives the BOM panel and window that were just checked, and run() displays
		// it.
		if (bomWindow != null)
			new BrowseNamedVariantDialog(this.app,this.bomPanel,this.bomWindow).run();
    }

}
