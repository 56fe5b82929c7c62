/*
 * Starts the export-to-Excel command chosen by the action's command key, after working out which
 * kind of view the export comes from and what is selected. run moves the work onto the shell's
 * display thread. There createInstOfCommand first handles AbstractTCApplication, split on whether
 * a BOM window is open, and otherwise falls back to the navigator perspective, a
 * LegacyHandlerMediator or the current application's panel. getPartSiteID maps the active
 * workbench part to a view key, the target components are collected, and the command is built from
 * the registry and run modally. Empty selections and unsupported views stop with a modal message
 * box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.LegacyHandlerMediator;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import javax.swing.JPanel;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ExportToExcelAction extends AbstractAIFAction{

	/**
	 * Workbench part site ids that the result of getPartSiteID is compared against to pick a view
	 * key.
	 */
	private final static String ID_VIEW_DETAILS = "com.teamcenter.rac.ui.views.DetailsView";
	private final static String ID_VIEW_PROCESSHISTORY = "com.teamcenter.rac.processhistory.views.ProcessHistoryView";
	private final static String ID_VIEW_SEARCH_RESULT = "com.teamcenter.rac.search.views.SearchResultsView";
	private final static String ID_VIEW_COMPONENT_VIEW = "com.teamcenter.rac.ui.views.TCComponentView";
	
	/**
	 * View keys handed to the command as its last constructor argument, naming the kind of view
	 * the export starts from.
	 */
	public final static String DetailView = "DetailView";
	public final static String ProcessHistoryView = "ProcessHistoryView";
	public final static String SearchResultView = "SearchResultView";
	public static final String StructureTCApp = "StructureTCApp";
	
	public final static String TCComponentView = "TCComponentView";
	public final static String CPDView = "CPDView";
	
	public final static String PCAView = "PCAView";
	/**
	 * Shell of the owning desktop; its display decides which thread createInstOfCommand runs on,
	 * and it is the first argument of every command built here.
	 */
	private final Shell parentShell;

	public ExportToExcelAction(AbstractAIFUIApplication abstractaifuiapplication, String sActionName)
	{
		super(abstractaifuiapplication, sActionName);
		parentShell = abstractaifuiapplication.getDesktop().getShell();
	}

	public ExportToExcelAction(AbstractAIFApplication abstractaifapplication, Frame frame, String sActionName)
	{
		super(abstractaifapplication, frame, sActionName);
		// The frame must be an AIFDesktop, otherwise this cast throws and the action is not
		// created.
		parentShell = ((AIFDesktop)frame).getShell();
	}

	/**
	 * Creates the action with the given registry.
	 * 
	 * @param application
	 * @param registry
	 * @param commandKey
	 */
	public ExportToExcelAction(AbstractAIFUIApplication application, Registry registry, String commandKey)
	{
		super(application, registry, commandKey);
		parentShell = application.getDesktop().getShell();
	}

	public void run()
	{
		// run may be called from any thread; on the display thread the command is built inline,
		// elsewhere syncExec blocks the caller until createInstOfCommand, including the modal
		// command run, has finished.
		if(Thread.currentThread() == parentShell.getDisplay().getThread())
		{
			createInstOfCommand();
		}
		else
		{
			// The command has to be created on the display thread.
			parentShell.getDisplay().syncExec(new Runnable() 
			{
				@Override
				public void run() 
				{
				    createInstOfCommand();
				}
			});
		}

	}

	/**
	 * Returns early after a modal message whenever the view is unsupported or nothing is selected;
	 * exceptions from lookup or execution are caught and shown instead of reaching the caller.
	 */
	private void createInstOfCommand() {

		AbstractAIFCommand abstractaifcommand = null;
		InterfaceAIFComponent aaifcomponentcontext[] = null;
		InterfaceExcelExportable excelExportable = null;

		// Default view key, kept when no recognised part is active; for example a BOM window with
		// the component viewer active matches none of the three ids tested below and still exports
		// as StructureTCApp.
		String view = StructureTCApp;
		try{
			String commandKey = getCommandKey();
			if(commandKey == null)
			{
				return;
			}

			if(application instanceof AbstractTCApplication)
			{
				view = StructureTCApp;

				// A non-null BOM window selects the structure path, whose command receives that
				// window; the else branch serves TC applications with no window open.
				TCComponentBOMWindow bomWindow = ((AbstractTCApplication)application).getBOMWindow();
				if(bomWindow != null)
				{
					String strPartSiteId = getPartSiteID();
					if(strPartSiteId != null && strPartSiteId.equals(ID_VIEW_DETAILS))	
					{
						view = DetailView;
					}
					if(strPartSiteId != null && strPartSiteId.equals(ID_VIEW_PROCESSHISTORY))	
					{
						view = ProcessHistoryView;
					}
					if(strPartSiteId != null && strPartSiteId.equals(ID_VIEW_SEARCH_RESULT))	
					{
						view = SearchResultView;
					}

					// A null id means the active part is not exportable; the application panel is
					// then asked for its user-selected components only as a check, a null answer
					// stops the export, and a non-null answer is not kept.
					if(strPartSiteId == null)//The active part is not an exportable view.
					{
						JPanel applnMainView = ((AbstractTCApplication)application).getApplicationPanel();
						if(applnMainView != null && applnMainView instanceof InterfaceExcelExportable)
						{
							Object[] objects = ((InterfaceExcelExportable)applnMainView).getComponentsToExport(ExcelExportOption.UserSelected);
							if(objects == null)
							{
								MessageBox mBox = new MessageBox(parent,registry.getString("exportToExcelNotSupported.MSG"),registry.getString("AddinNotInstalled.TITLE"), 4);
								mBox.setModal(true);
								mBox.setVisible(true);
								return;
							}
						}
					}
					// Targets come from the application rather than the action, and a null or
					// empty array stops the export before any command is built.
					aaifcomponentcontext = application.getTargetComponents();
					if(aaifcomponentcontext  == null || aaifcomponentcontext .length == 0)
					{
						// Display an alert.
						MessageBox mBox = new MessageBox(parent,
								registry.getString("noObjectsSelected"),
								registry.getString("AddinNotInstalled.TITLE"), 4);
						mBox.setModal(true);
						mBox.setVisible(true);
						return;
					}
					// The structure command takes four arguments: shell, BOM window, session and
					// view key.
					abstractaifcommand  =  (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {parentShell, bomWindow, (TCSession) application.getSession(), view});
				}
				else
				{
					String strPartSiteId = getPartSiteID();
					if(strPartSiteId != null && strPartSiteId.equals(ID_VIEW_DETAILS))	//Details view in Results/Search.
					{
						view = DetailView;
					}
					// Unlike the BOM branch, this chain also recognises the component viewer; a
					// Details id sets DetailView in the test above and falls through every test
					// here unchanged.
					if(strPartSiteId != null && strPartSiteId.equals(ID_VIEW_PROCESSHISTORY))	
					{
						view = ProcessHistoryView;
					}
					else if(strPartSiteId != null && strPartSiteId.equals(ID_VIEW_SEARCH_RESULT))	
					{
						view = SearchResultView;
					}
					else if(strPartSiteId != null && strPartSiteId.equals(ID_VIEW_COMPONENT_VIEW))	
					{
						view = TCComponentView;
					}

					// Without a BOM window, an active part that is not exportable is refused
					// outright with the not-supported message.
					if(strPartSiteId == null)//The active part is not an exportable view.
					{
						MessageBox mBox = new MessageBox(parent,registry.getString("exportToExcelNotSupported.MSG"),registry.getString("AddinNotInstalled.TITLE"), 4);
						mBox.setModal(true);
						mBox.setVisible(true);
						return;
					}

					abstractaifcommand = null;
					aaifcomponentcontext = null;
					aaifcomponentcontext = application.getTargetComponents();
					if(aaifcomponentcontext  == null || aaifcomponentcontext .length == 0)
					{
						// Display an alert.
						MessageBox mBox = new MessageBox(parent,
								registry.getString("noObjectsSelected"),
								registry.getString("AddinNotInstalled.TITLE"), 4);
						mBox.setModal(true);
						mBox.setVisible(true);
						return;
					}
					// bomWindow is null on this branch, so the command gets a null window
					// alongside the shell, session and view key.
					abstractaifcommand = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {parentShell, bomWindow, (TCSession) application.getSession(), view});
				}
			}
			// Reached when the application is not an AbstractTCApplication, or when the registry
			// returned no command above.
			if(abstractaifcommand  == null)
			{
				/* Obtain the selection from the application - Start */
				InterfaceAIFComponent targetComps[] = null;
				String viewId = "";
				IWorkbenchWindow window = AIFUtility.getActiveDesktop().getDesktopWindow();
				if(window == null)
				{
					window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				}
				IPerspectiveDescriptor perspective = window.getActivePage().getPerspective();
				IPerspectiveDefService service = OSGIUtil.getService(Activator.getDefault(),IPerspectiveDefService.class);
				IPerspectiveDef def = service.findByPerspective(perspective);
				IWorkbenchPart tempActivePart   = window.getActivePage().getActivePart();

				// In the navigator perspective targets are fetched only when the active part is
				// exportable; otherwise targetComps stays null and the alert below fires.
				if(def != null && def.isInstanceOfLegacyApplication("com.teamcenter.rac.ui.perspectives.navigatorPerspective"))
				{ 
					//If in navigator perspective.

					//If active part is applicable for Export To Excel.
					if(tempActivePart instanceof InterfaceExcelExportable)
					{
						viewId = getPartSiteID();
						if(viewId != null)
						{
							if(viewId.equals(ID_VIEW_COMPONENT_VIEW))	//If export from Viewer.
							{
								view = TCComponentView;
							}
							else if(viewId.equals(ID_VIEW_DETAILS))	//Details view in Results/Search.
							{
								view = DetailView;
							}
							else if(viewId.equals(ID_VIEW_PROCESSHISTORY))	
							{
								view = ProcessHistoryView;
							}
							else if(viewId.equals(ID_VIEW_SEARCH_RESULT))	
							{
								view = SearchResultView;
							}
						}

						//fetch target components
					    targetComps = application.getTargetComponents();
					}

					if(targetComps == null || targetComps.length == 0)
					{
						// Display an alert.
						MessageBox mBox = new MessageBox(parent,
								registry.getString("noObjectsSelected"),
								registry.getString("AddinNotInstalled.TITLE"), 4);
						mBox.setModal(true);
						mBox.setVisible(true);
						return;
					}
				}
				else if(application instanceof LegacyHandlerMediator)
				{
					// The three ids are tested independently here and the component viewer id is
					// not matched, so that part leaves the StructureTCApp default in place.
					viewId = getPartSiteID();

					if(viewId != null && viewId.equals(ID_VIEW_DETAILS))	
					{
						view = DetailView;
					}
					if(viewId != null && viewId.equals(ID_VIEW_PROCESSHISTORY))	
					{
						view = ProcessHistoryView;
					}
					if(viewId != null && viewId.equals(ID_VIEW_SEARCH_RESULT))	
					{
						view = SearchResultView;
					}
					// This path reads the action's own target components rather than the
					// application's.
					targetComps = getTargetComponents();

					if(targetComps == null || targetComps.length == 0)
					{
						// Display an alert.
						MessageBox mBox = new MessageBox(parent,
								registry.getString("noObjectsSelected"),
								registry.getString("AddinNotInstalled.TITLE"), 4);
						mBox.setModal(true);
						mBox.setVisible(true);
						return;
					}
				}
				else
				{
					//Structure Manager or legacy view
					if(AIFUtility.getCurrentApplication() != null)
					{
						Object tmpObj1 = AIFUtility.getCurrentApplication().getApplicationPanel();
						excelExportable = (InterfaceExcelExportable)tmpObj1;
					}
				}



				// The panel's user-selected components replace targetComps; no empty check
				// follows, so whatever it returns, null included, goes to the command.
				if(excelExportable != null)
				{
					targetComps = excelExportable.getComponentsToExport(ExcelExportOption.UserSelected);

				}
				// This path builds the command from shell, targets and view key only, with no BOM
				// window or session.
				abstractaifcommand = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {parentShell, targetComps, view});
			}

			if(abstractaifcommand != null)
			{
				abstractaifcommand.executeModal();
			}
		}catch (Exception exception)
		{
			// Display an alert.
			MessageBox mBox = new MessageBox(parent, exception);
			mBox.setModal(true);
			mBox.setVisible(true);
		}
	}
	/**
	 * Returns the site id of the active workbench part only when that part implements
	 * InterfaceExcelExportable, and null for any other part, which callers read as not an
	 * exportable view.
	 */
	private String getPartSiteID()
	{
		String siteID = null;

		IWorkbenchWindow window = AIFUtility.getActiveDesktop().getDesktopWindow();
		if(window == null)
		{
			window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		}
		IWorkbenchPart tempActivePart1   = window.getActivePage().getActivePart();
		if(tempActivePart1 instanceof InterfaceExcelExportable)
		{
			siteID = tempActivePart1.getSite().getId();
		}
		return siteID;
	}
}
