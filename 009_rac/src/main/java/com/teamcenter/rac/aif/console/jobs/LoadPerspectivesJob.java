/*
 * A background job that fills a ButtonConsole with application buttons at three levels: 0, 1 and
 * 2, for primary, secondary and tertiary. In restricted mode, run adds only the explorer
 * perspective. Otherwise it uses the saved primary and secondary keys and puts every other
 * application in tertiary. With no saved keys it falls back to each definition's display mode, and
 * with no definitions it falls back to the extension registry. Every console change is posted to
 * the SWT display thread, because a Job's run executes on a worker thread. A definition whose
 * title changed also has its matching "sendto" command renamed.
 */
package com.teamcenter.rac.aif.console.jobs;

import com.teamcenter.rac.aif.ApplicationDef;
import com.teamcenter.rac.aif.IApplicationDefService;
import com.teamcenter.rac.aif.console.ButtonConsole;
import com.teamcenter.rac.aif.console.model.ButtonEntry;
import com.teamcenter.rac.aif.navigationpane.ApplicationButtonsManager;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.ParameterType;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * Loads a list of RAC perspectives from saved preferences.
 */
public class LoadPerspectivesJob extends Job {
	/**
	 * The console is read and changed only inside runnables run on the display thread.
	 */
	private ButtonConsole console;

	/**
	 * Set the console member field.
	 * 
	 * @param console
	 *            The ButtonConsole.
	 */
	public LoadPerspectivesJob(ButtonConsole console) {
		// This name is the label progress views show for the job.
		super("Loading RAC Perspectives");
		this.console = console;
	}

	/**
	 * Add a list of perspectives
	 */
	protected IStatus run(IProgressMonitor monitor) {
		IApplicationDefService appDefService = AifrcpPlugin.getApplicationDefService();
		if (AifrcpPlugin.getAuthenticationService().isRestrictedMode()) {
			// restricted mode
			return loadRestrictedApplications(appDefService);
		} else {
			// normal mode
			return loadFromPersistence(appDefService);
		}
	}

	/**
	 * Collects the application keys that are neither primary nor secondary,
	 * sorted by application title.
	 */
	private String[] getTertiaryAppList(final IApplicationDefService appDefService, ArrayList primarIds,
			ArrayList secondaryIds) {
		// Keys are checked against the application ids gathered in loadFromPersistence, so a key
		// is dropped only when it equals one of those ids.
		String[] appList = appDefService.getAppKeyList();
		ArrayList collection = new ArrayList();

		for (String appKey : appList) {
			if (!primarIds.contains(appKey)) {
				if (!secondaryIds.contains(appKey)) {
					collection.add(appKey);
				}
			}
		}
		String[] tertiaryList = (String[]) collection.toArray(new String[collection.size()]);
		// Each comparison looks up both definitions again and compares titles with
		// String.compareTo, which is case-sensitive. For example, "Access" sorts before "My
		// Worklist", and "Zeta" sorts before "alpha".
		Arrays.sort(tertiaryList, new Comparator() {
			public int compare(Object o1, Object o2) {
				ApplicationDef appdef1 = appDefService.getApplicationDef(o1.toString());
				ApplicationDef appdef2 = appDefService.getApplicationDef(o2.toString());
				return appdef1.getTitle().compareTo(appdef2.getTitle());
			}
		});
		return tertiaryList;
	}

	/**
	 * Adds buttons by the display mode of each application definition;
	 * falls back to the extension registry when there are none.
	 */
	private IStatus loadFromAppDefService(IApplicationDefService appDefService) {
		Collection defList = appDefService.getApplicationDefs();
		// A null or empty collection sends the job to the plugin extension registry.
		if (defList == null || defList.size() <= 0) {
			return loadFromRegistry();
		}
		for (Iterator iterator = defList.iterator(); iterator.hasNext();) {
			ApplicationDef appDef = (ApplicationDef) iterator.next();
			// Display mode 1 maps to level 0 and mode 2 to level 1. Any other value, such as 0 or
			// 3, becomes tertiary level 2.
			if (appDef.getDisplayMode() == 1) {
				addButtonEntry(appDef, 0);
			} else if (appDef.getDisplayMode() == 2) {
				addButtonEntry(appDef, 1);
			} else {
				addButtonEntry(appDef, 2);
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * Adds buttons from the saved primary and secondary keys, the remaining
	 * applications as tertiary.
	 */
	private IStatus loadFromPersistence(IApplicationDefService appDefService) {
		ApplicationButtonsManager lister = new ApplicationButtonsManager();
		String primary_keys[] = lister.getPrimaryKeys();
		String second_keys[] = lister.getSecondaryKeys();
		// The fallback is taken only when both saved lists are null. If just one is null or empty,
		// the job stays on this path, and every unlisted application becomes tertiary.
		if (primary_keys == null && second_keys == null) {
			return loadFromAppDefService(appDefService);
		}
		ArrayList primaryIds = new ArrayList();
		if (primary_keys != null && primary_keys.length > 0) {
			for (String key : primary_keys) {
				// Lookup order is perspective id, then application id, then key. Saved keys that
				// resolve by none of these are skipped.
				ApplicationDef appDef = appDefService.getApplicationDefByPerspectiveId(key);
				if (appDef == null) {
					appDef = appDefService.getApplicationDef(key);
				}
				if (appDef == null) {
					appDef = appDefService.getApplicationDefByKey(key);
				}
				if (appDef == null)
					continue;
				// The application id, not the saved key, is recorded; getTertiaryAppList uses
				// these ids to leave primary applications out of level 2.
				primaryIds.add(appDef.getApplicationId());
				addButtonEntry(appDef, 0);
			}
		}
		ArrayList secondaryIds = new ArrayList();
		if (second_keys != null && second_keys.length > 0) {
			for (String key : second_keys) {
				ApplicationDef appDef = appDefService.getApplicationDefByPerspectiveId(key);
				if (appDef == null) {
					appDef = appDefService.getApplicationDef(key);
				}
				if (appDef == null) {
					appDef = appDefService.getApplicationDefByKey(key);
				}
				if (appDef == null)
					continue;
				secondaryIds.add(appDef.getApplicationId());
				addButtonEntry(appDef, 1);
			}
		}
		// Tertiary keys come back sorted by title, so level 2 buttons are queued alphabetically.
		String[] third_keys = getTertiaryAppList(appDefService, primaryIds, secondaryIds);
		if (third_keys != null && third_keys.length > 0) {
			for (String key : third_keys) {
				ApplicationDef appDef = appDefService.getApplicationDefByPerspectiveId(key);
				if (appDef == null) {
					appDef = appDefService.getApplicationDef(key);
				}
				if (appDef == null) {
					appDef = appDefService.getApplicationDefByKey(key);
				}
				addButtonEntry(appDef, 2);
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * @param appDef
	 * @param order
	 */
	private void addButtonEntry(final ApplicationDef appDef, final int order) {
		// A definition with no plugin name or no icon name gets no button.
		if (appDef.getPluginName() == null || appDef.getIconName() == null)
			return;
		final ButtonEntry entry = new ButtonEntry(appDef);
		// asyncExec runs runnables on the display thread in the order they were posted, so buttons
		// reach the console in the order this job adds them.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				console.addEntry(entry, order);
				if (appDef.getTitleChanged()) {
					updateSendtoCommandTitle(appDef);
				}
			}
		});
	}

	private void updateSendtoCommandTitle(ApplicationDef appDef) {
		try {
			ICommandService cms = (ICommandService) PlatformUI.getWorkbench().getService(ICommandService.class);
			if (cms == null)
 {
				return;
			}
			

			Command cmds[] = cms.getDefinedCommands();
			ArrayList titleList = new ArrayList();
			String item;
			for (int i = 0; i < cmds.length; i++) {
				if (cmds[i] == null) {
					continue;
				}
				item = cmds[i].getId();
				// The id must contain "sendto" somewhere after its first character; ids that start
				// with it are not collected.
				if (item.indexOf("sendto") > 0) {
					titleList.add(item);
				}
			}
			String _key = appDef.getPerspectiveId();
			boolean found = false;

			for (int j = 0; j < titleList.size(); j++) {
				item = (String) titleList.get(j);
				// The last seven characters are dropped from the command id, and the rest must
				// appear in the perspective id. For example, "a.b.app.sendto" becomes "a.b.app",
				// which matches "a.b.app.perspective".
				if (_key.indexOf(item.substring(0, item.length() - 7)) >= 0) {
					Command command = cms.getCommand(item);
					String description = command.getDescription();

					Category category = command.getCategory();
					IParameter[] parameters = command.getParameters();
					ParameterType returnType = command.getReturnType();
					String helpContextId = cms.getHelpContextId(command);
					// Only the name changes: the description, category, parameters, return type
					// and help context id are read from the command and passed back unchanged.
					command.define(appDef.getTitle(), description, category, parameters, returnType, helpContextId);
					found = true;
					break;
				}
			}
			if (!found) {
				// The second pass runs only when no id matched. It picks the first command whose
				// handler's toString contains the perspective id.
				for (int j = 0; j < titleList.size(); j++) {
					item = (String) titleList.get(j);
					Command command = cms.getCommand(item);
					IHandler handler = command.getHandler();
					if ((handler != null) && (handler.toString().indexOf(_key) >= 0)) {
						String description = command.getDescription();

						Category category = command.getCategory();
						IParameter[] parameters = command.getParameters();
						ParameterType returnType = command.getReturnType();
						String helpContextId = cms.getHelpContextId(command);
						command.define(appDef.getTitle(), description, category, parameters, returnType, helpContextId);
						found = true;
						break;

					}

				}
			}

		} catch (Exception ex) {
			// Any exception from the workbench or command lookups is ignored. The command keeps
			// its old title, and the job goes on.
			;
		}
	}

	/**
	 * Adds buttons for the applications declared in the extension registry.
	 */
	private IStatus loadFromRegistry() {
		IApplicationDefService appDefService = AifrcpPlugin.getApplicationDefService();
		IExtensionRegistry registry = Platform.getExtensionRegistry();

		IConfigurationElement elements[] = registry.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.application"); //$NON-NLS-1$
		if (elements == null)
			return Status.OK_STATUS;

		for (IConfigurationElement ele : elements) {
			// Only "aif_app_item" elements are used; elements with other names at this extension
			// point are skipped.
			if (ele.getName().equals("aif_app_item")) //$NON-NLS-1$
			{
				String id = ele.getAttribute("perspective_id"); //$NON-NLS-1$

				// An element whose perspective_id resolves to no definition adds no button.
				final ApplicationDef appDef = appDefService.getApplicationDefByPerspectiveId(id);
				if (appDef != null) {
					// This path skips the plugin-name and icon checks in addButtonEntry. It maps
					// display modes to levels the same way loadFromAppDefService does.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							ButtonEntry entry = new ButtonEntry(appDef);
							if (appDef.getDisplayMode() == 1) {
								console.addEntry(entry, 0);
							} else if (appDef.getDisplayMode() == 2) {
								console.addEntry(entry, 1);
							} else {
								console.addEntry(entry, 2);
							}
						}
					});
				}
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * Adds only the explorer perspective as a primary button.
	 */
	private IStatus loadRestrictedApplications(IApplicationDefService appDefService) {
		// The fixed perspective id is tried as a perspective id, then as an application id, then
		// as a key, the same order used for saved keys.
		String appId = "com.teamcenter.rac.explorer.explorerPerspective";
		ApplicationDef appDef = appDefService.getApplicationDefByPerspectiveId(appId);
		if (appDef == null) {
			appDef = appDefService.getApplicationDef(appId);
		}
		if (appDef == null) {
			appDef = appDefService.getApplicationDefByKey(appId);
		}
		addButtonEntry(appDef, 0);
		return Status.OK_STATUS;
	}
}
