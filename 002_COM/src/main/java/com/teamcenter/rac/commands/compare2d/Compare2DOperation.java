/*
 * Opens two selected 2D datasets in a new TCTwoDViewer for side-by-side comparison.
 * executeOperation first checks that both selections are datasets whose types the viewer registry
 * maps to TCTwoDViewer, and shows one shared modal message otherwise. It then switches to the tab
 * holding the visible navigator panel. The viewer loads the import source on the event thread, and
 * then imports the target and turns on compare mode. All of the viewer work runs only when
 * bCompare2D is set.
 */
package com.teamcenter.rac.commands.compare2d;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.tcviewer.TCTwoDViewer;
import com.teamcenter.rac.explorer.common.NavigatorPanel;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Compare2DOperation extends AbstractAIFOperation
{

	public Compare2DOperation(AbstractAIFUIApplication abstractaifuiapplication, boolean flag)
	{
		application = abstractaifuiapplication;
		bCompare2D = flag;
	}

	public void executeOperation()
		throws Exception
	{
		// Expects at least two target contexts: context 0 becomes the compared target and context
		// 1 the imported source.
		AIFComponentContext aaifcomponentcontext[] = application.getTargetContexts();
		final InterfaceAIFComponent targetObj = aaifcomponentcontext[0].getComponent();
		final InterfaceAIFComponent importSrcObj = aaifcomponentcontext[1].getComponent();
		Object obj = null;
		// Both selected objects must be datasets
		if( !(targetObj instanceof TCComponentDataset) || !(importSrcObj instanceof TCComponentDataset) )
		{
			Registry registry = Registry.getRegistry(this);
			String target = registry.getString("selectTwoObjects");
			String delimeter = registry.getString("compare2DAction.TITLE");
			AIFDesktop mFrame = application.getDesktop();
			obj = new MessageBox(mFrame,target,delimeter,4);
			((MessageBox)obj).setModal(true);
			((MessageBox)obj).setVisible(true);
			return;
		}
		else
		{
			try
			{
				String targetObjType  = targetObj.getProperty("object_type");
				String importObjType = importSrcObj.getProperty("object_type");
				// Each dataset type is looked up as "<type>.VIEWPANEL" in the tcviewer registry;
				// for a type named X the key is "X.VIEWPANEL", and its value must end in
				// "TCTwoDViewer".
				Registry regTcViewer = Registry.getRegistry("com.teamcenter.rac.common.tcviewer.tcviewer");
				String targetTempKey  = targetObjType + ".VIEWPANEL";				
				String importTempKey = importObjType + ".VIEWPANEL";
				
				String targetViewerPanelKey  = regTcViewer.getString(targetTempKey);				
				String importViewerPanelKey = regTcViewer.getString(importTempKey);
				
				// Both dataset types must be shown by the 2D viewer
				if( !targetViewerPanelKey.endsWith("TCTwoDViewer") || !importViewerPanelKey.endsWith("TCTwoDViewer"))
				{
					Registry registry = Registry.getRegistry(this);
					String target = registry.getString("selectTwoObjects");
					String delimeter = registry.getString("compare2DAction.TITLE");
					AIFDesktop mFrame = application.getDesktop();
					obj = new MessageBox(mFrame,target,delimeter,4);
					((MessageBox)obj).setModal(true);
					((MessageBox)obj).setVisible(true);
					return;
				}
			}
			catch (TCException tcexception)
			{
				Registry registry = Registry.getRegistry(this);
				String target = registry.getString("selectTwoObjects");
				String delimeter = registry.getString("compare2DAction.TITLE");
				AIFDesktop mFrame = application.getDesktop();
				obj = new MessageBox(mFrame,target,delimeter,4);
				((MessageBox)obj).setModal(true);
				((MessageBox)obj).setVisible(true);
				return;
			}
		}
		Registry registry = Registry.getRegistry(this);
		// With bCompare2D false the status text is empty and only the status set/reset below
		// happens.
		String statusMessage = "";
		if(bCompare2D)
		{
			statusMessage = registry.getString("compare2DStatus.MSG");
		}
		AbstractAIFSession session = application.getSession();
		session.setStatus(statusMessage);
		if (bCompare2D)
		{
			JPanel appPanel = application.getApplicationPanel();
			NavigatorPanel navPanel = null;
			try
			{
				// The visible panel is fetched by reflection and cast to NavigatorPanel; any
				// failure resets the status, shows the exception text and ends the operation.
				navPanel = (NavigatorPanel)Utilities.invokeMethod(appPanel, "getVisiblePanel", new Object[0]);
			} catch (Exception e)
			{
				e.printStackTrace();
				session.setReadyStatus();
				String delimeter = registry.getString("compare2DAction.TITLE");
				AIFDesktop mFrame = application.getDesktop();
				obj = new MessageBox(mFrame,e.toString(),delimeter,4);
				((MessageBox)obj).setModal(true);
				((MessageBox)obj).setVisible(true);
				return;
			}

			NavigatorPanel pnlNavigator = navPanel;
			TCDataPaneManager tabPane = pnlNavigator.getDataPaneManager();
			// Selects the data pane tab that contains the navigator panel's parent so the
			// comparison appears in the active view.
			int panelIndex = tabPane.indexOfComponent(pnlNavigator.getParent());
			tabPane.setSelectedIndex(panelIndex);
			
		    final TCTwoDViewer viewer = new TCTwoDViewer();
			
			// invokeAndWait blocks until the viewer holds the import source, so the later target
			// import always runs against a loaded viewer.
			SwingUtilities.invokeAndWait(new Runnable()
			{

				public void run()
				{
					viewer.setInput(importSrcObj);
				}

			});
			// Queued rather than awaited, so the ready status below can be set before the target
			// is imported and compare mode is shown.
			SwingUtilities.invokeLater(new Runnable()
			{

				public void run()
				{
					if (viewer != null)
					{
						viewer.importComponent(targetObj);
						viewer.setCompareVisible(true);
					}
				}
			});
		}
		session.setReadyStatus();
		return;
	}

	private AbstractAIFUIApplication application;
	private boolean bCompare2D;



}
