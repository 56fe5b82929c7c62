/*
 * Opens the selected components of a Teamcenter session, choosing how to open each one by its
 * kind. executeCommand first trims the selection to the TCMaxOpenViewsLimit preference and asks
 * the user to confirm when it does so. openComponents then queues one operation that unwraps each
 * component and handles it in turn. Release statuses are gathered for a single effectivity dialog,
 * archived objects are reported, and read-only or uploading objects need confirmation. Every other
 * component goes to the inherited processOpen. The overridden methods route forms through
 * reservation and a form dialog, route datasets through office-type detection and edit-or-view
 * opening, send web links to the browser, and send markup spaces to an application perspective.
 */
package com.teamcenter.rac.commands.open;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.commands.newobjectlink.NewObjectLinkCommand;
import com.teamcenter.rac.commands.properties.PropertiesCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.services.IOpenConfigurationService;
import com.teamcenter.rac.common.viewedit.IViewEditOperationListener;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFnd0AbstractMarkupSpace;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentWolfObject;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;

public class OpenCommand extends com.teamcenter.rac.aif.commands.open.OpenCommand {

	/**
	 * resolveType maps components of these types to the single "Specification" registration. It
	 * also does so for a BOM view or BOM view revision whose parent item is one of these types.
	 */
	private static final String[] SPECIAL_TYPES = { "Specification", "SpecElement", "Specification Revision", "SpecElementRevision" };
	/**
	 * Error code of a TCException from openForEdit that openDataset shows to the user, ending
	 * without offering a read-only open.
	 */
	private static final int TC_not_a_valid_operation_Tool = 9130;
	/**
	 * Error code of a TCException from openForEdit that openDataset rethrows instead of offering a
	 * read-only open.
	 */
	private static final int TC_asynchronous_upload_error = 0;
	/**
	 * Set only by the AIFDesktop constructors and null with the portal ones. It is passed to the
	 * release status effectivity dialog and to the object URL lookup.
	 */
	protected AIFDesktop frame;
	/**
	 * Extensions, dot included, compared case-insensitively with the text after the last dot of a
	 * file name or file template. A match marks a dataset as an office type.
	 */
	private static final String[] MSOFILES = { ".doc", ".dot", ".xls", ".xlt", ".ppt", ".pot", ".docx", ".dotx",
			".xlsx", ".xltx", ".pptx", ".potx", ".docm", ".dotm", ".xlsm", ".xltm", ".pptm", ".potm", ".msg" };

	public OpenCommand(AIFPortal portal, InterfaceAIFComponent component) {
		super(portal, component);
	}

	public OpenCommand(AIFPortal portal, InterfaceAIFComponent[] components) {
		super(portal, components);
	}

	public OpenCommand(AIFDesktop frame, InterfaceAIFComponent component) {
		super(frame, component);
		this.frame = frame;
	}

	/**
	 * Assumes at least one component, since element 0 is read unconditionally. A structure context
	 * in that position also makes its default work context the session's current one.
	 */
	public OpenCommand(AIFDesktop frame, InterfaceAIFComponent[] components) {
		super(frame, components);
		this.frame = frame;
		InterfaceAIFComponent firstComponent = components[0];
		if (firstComponent instanceof TCComponentStructureContext) {
			TCComponentStructureContext structureContext = (TCComponentStructureContext) firstComponent;
			TCComponentWorkContext workContext = null;
			TCSession tcSession = (TCSession) firstComponent.getSession();
			try {
				workContext = (TCComponentWorkContext) structureContext
						.getReferenceProperty("default_workcontext");

				// The switch happens only when the context differs from the current one. A missing
				// context or session leaves the session unchanged.
				if ((null != workContext) && (null != tcSession)
						&& (workContext != tcSession.getCurrentWorkContext())) {
					tcSession.setCurrentWorkContext(workContext);
				}
			} catch (Exception e) {
				// Switching to the default work context is optional; failures are ignored.
			}
		}
	}

	public OpenCommand(AIFDesktop frame, Dialog dialog, InterfaceAIFComponent component) {
		super(frame, dialog, component);
		this.frame = frame;
	}

	public OpenCommand(AIFDesktop frame, Dialog dialog,
			InterfaceAIFComponent[] components) {
		super(frame, dialog, components);
		this.frame = frame;
	}

	/**
	 * Returning true makes openComponents ask for confirmation before opening a read-only
	 * component.
	 */
	protected boolean checkReadOnly() {
		return true;
	}

	/**
	 * Returns the ConfirmationDialog result, and callers continue opening only when it is 2. For a
	 * name "A", the title reads "<readOnly.TITLE> A" and the message "A <readOnly.MSG>".
	 */
	public int postReadOnlyConfirmation(String objectName) {
		Registry commandRegistry = Registry.getRegistry(this);
		String title = commandRegistry.getString("readOnly.TITLE");
		String message = objectName + " " + commandRegistry.getString("readOnly.MSG");
		return ConfirmationDialog.post(desktop, title + " " + objectName, message, "FormReadOnlyConfirmation");
	}

	/**
	 * Returns the registration key for the component, or null when nothing matches.
	 * Specification-related objects give "Specification". Otherwise the component's own type is
	 * used when it is registered, except for pseudo folders. Failing that, the first registered
	 * class in the class hierarchy is used, and pseudo folders search only "POM_object". Example:
	 * type "MyForm" is not registered, the hierarchy is {"MyForm", "Form", ...}, and "Form" is
	 * registered, so "Form" is returned. The component must be a TCComponent because of the cast.
	 */
	protected String resolveType(String[] registeredTypes, InterfaceAIFComponent component) throws Exception {
		Object resolved = null;
		TCComponent tcComponent = (TCComponent) component;

		if (tcComponent.isTypeOf(SPECIAL_TYPES)) {
			return "Specification";
		}

		// This chain assumes both bom_view and parent_item resolve to components.
		if (((tcComponent instanceof TCComponentBOMViewRevision)
				&& (((TCComponentBOMViewRevision) tcComponent).getRelatedComponent("bom_view")
						.getRelatedComponent("parent_item").isTypeOf(SPECIAL_TYPES)))
				|| ((tcComponent instanceof TCComponentBOMView) && (((TCComponentBOMView) tcComponent)
						.getRelatedComponent("parent_item").isTypeOf(SPECIAL_TYPES)))) {
			return "Specification";
		}

		List typeList = Arrays.asList(registeredTypes);
		String type = tcComponent.getType();
		if ((!(tcComponent instanceof TCComponentPseudoFolder)) && (typeList.contains(type))) {
			resolved = type;
		} else {
			String[] hierarchy = tcComponent instanceof TCComponentPseudoFolder
					? new String[] { "POM_object" }
					: tcComponent.getClassNameHierarchy();
			if (hierarchy == null) {
				return (String) resolved;
			}

			// First class in the hierarchy that has a registration wins
			for (String className : hierarchy) {
				if (typeList.contains(className)) {
					resolved = className;
					break;
				}
			}
		}

		return (String) resolved;
	}

	/**
	 * For the "APPLICATION" key, returns the perspective id that the open configuration service
	 * names for the component; a null or empty id gives null without consulting the base class.
	 * All other keys are resolved by the base class.
	 */
	protected String getRegisteredClass(InterfaceAIFComponent component, String key) throws Exception {
		if (key.equals("APPLICATION")) {
			IOpenConfigurationService configurationService = (IOpenConfigurationService) OSGIUtil
					.getService(Activator.getDefault(), IOpenConfigurationService.class);
			String perspectiveId = configurationService.getPerspectiveIdToOpenWith(component);
			if ((perspectiveId != null) && (!perspectiveId.isEmpty())) {
				return perspectiveId;
			}
			return null;
		}

		return super.getRegisteredClass(component, key);
	}

	/**
	 * Only datasets and forms can be reported read-only, and only within a TCSession. As a side
	 * effect, a null session field is filled from the component.
	 */
	protected boolean isReadOnly(InterfaceAIFComponent component) {
		boolean readOnly = false;

		if (component == null) {
			return readOnly;
		}

		if (session == null) {
			session = component.getSession();
		}
		if ((session == null) || (!(session instanceof TCSession)) || (!(component instanceof TCComponent))) {
			return readOnly;
		}

		if ((component instanceof TCComponentDataset)
				|| (component instanceof TCComponentForm)) {
			TCComponent tcComponent = (TCComponent) component;
			try {
				Vector refreshList = new Vector();
				refreshList.add(tcComponent);
				// Refreshing first makes the editability check reflect current server state rather
				// than cached values. A failure here or in the check is logged and leaves the
				// result false.
				TCComponentType.refresh(refreshList);
				if ((component instanceof TCComponentDataset)) {
					// Datasets use their edit check; forms use okToModify.
					readOnly = !((TCComponentDataset) component).isEditable();
				} else {
					readOnly = !tcComponent.okToModify();
				}
			} catch (Exception e) {
				Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
			}
		}

		return readOnly;
	}

	/**
	 * Only datasets can report an upload in progress; every other component, and null, gives
	 * false.
	 */
	protected boolean isUploading(InterfaceAIFComponent component) {
		boolean uploading = false;
		if ((component != null) && ((component instanceof TCComponentDataset))) {
			uploading = ((TCComponentDataset) component).askUploadingFlag();
		}
		return uploading;
	}

	/**
	 * SimulationProcessStudio objects open as an application and markup spaces open through their
	 * reference object. Everything else goes to the base class. isSupportedComponent returns true
	 * here, so this method never skips a component.
	 */
	protected boolean openComponent(InterfaceAIFComponent component) throws Exception {
		boolean opened = false;
		if (isSupportedComponent(component)) {
			if (component.getType().equals("SimulationProcessStudio")) {
				opened = openApplication(component);
			} else if (((TCComponent) component).isTypeOf("Fnd0AbstractMarkupSpace")) {
				opened = openMarkupSpaceInApplication((TCComponentFnd0AbstractMarkupSpace) component);
			} else {
				opened = super.openComponent(component);
			}
		}
		return opened;
	}

	protected boolean isSupportedComponent(InterfaceAIFComponent component) throws TCException {
		return true;
	}

	/**
	 * Forms return true after one of three routes. A "Web Link" form opens its url property in the
	 * browser. With the Form_double_click preference set to "edit" (any case), the form is
	 * reserved and then opened in the background. Otherwise openFormByOpenWindowMethod opens it.
	 * WolfObjects open their current object URL and also return true. Pseudo folders return false.
	 * Anything else goes to the base class.
	 */
	protected boolean openByWindow(InterfaceAIFComponent component) throws Exception {
		if ((component instanceof TCComponentForm)) {
			if (((TCComponentForm) component).isTypeOf("Web Link")) {
				TCProperty[] formProperties = ((TCComponentForm) component).getFormTCProperties();
				TCProperty urlProperty = null;
				if (formProperties != null) {
					TCProperty[] propertiesToScan = formProperties;
					for (TCProperty property : propertiesToScan) {
						if (property.getPropertyName().equals("url")) {
							urlProperty = property;
							break;
						}

					}

				}

				// A web link without a url property still counts as opened, though nothing is
				// launched.
				if (urlProperty != null) {
					openWebLink(component.toString(), urlProperty.getStringValue());
				}
				return true;
			}

			TCPreferenceService preferenceService = ((TCComponent) component)
					.getSession().getPreferenceService();
			String doubleClickAction = preferenceService.getStringValue("Form_double_click");
			if ((doubleClickAction != null) && (doubleClickAction.equalsIgnoreCase("edit"))) {
				openFormBasedOnPrefValue((TCComponentForm) component);
				return true;
			}

			openFormByOpenWindowMethod((TCComponentForm) component);

			return true;
		}
		if (((component instanceof TCComponent))
				&& (((TCComponent) component).isTypeOf("WolfObject"))) {
			String objectUrl = NewObjectLinkCommand.getObjCurrentUrl((TCComponentWolfObject) component, frame,
					(TCSession) session);

			if (objectUrl != null) {
				if (Debug.isOn("proxylink")) {
					Debug.println("Object URL: " + objectUrl);
				}
				// A null title is passed, so the browser request carries only the URL.
				openWebLink(null, objectUrl);
			} else if (Debug.isOn("proxylink")) {
				Debug.println("Object URL is NULL");
			}
			return true;
		}

		if ((component instanceof TCComponentPseudoFolder)) {
			return false;
		}

		return super.openByWindow(component);
	}

	/**
	 * Runs in a background job. A form that can be checked out implicitly has its listener called
	 * at once. Any other form is reserved first, and the listener fires when the reservation
	 * finishes. SWT perspectives use the SWT listener and others use the command listener. Both
	 * listeners end in openForm, which opens the form on the Swing event thread.
	 */
	private void openFormBasedOnPrefValue(final TCComponentForm formComp) {
		final ViewEditHelper veHelper = new ViewEditHelper(formComp.getSession());

		Job job = new Job("") {
			protected IStatus run(IProgressMonitor monitor) {
				monitor.beginTask("Form Dialog..", -1);

				try {
					ViewEditHelper.CKO objState = veHelper.getObjectState(formComp);

					// Reserve the form first unless it can be checked out implicitly, then open it
					if (veHelper.isSWTPerspective()) {
						IC_PostReserveSWTListener swtListener = new IC_PostReserveSWTListener(formComp);
						if (ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE.equals(objState)) {
							// Calling the listener directly with result 0 runs the same open path
							// as a completed reservation.
							swtListener.operationComplete(0);
						} else {
							veHelper.reserveSWTOperation(formComp, formComp.getSession(),
									swtListener);
						}
					} else {
						IC_PostReserveCommandListener commandListener = new IC_PostReserveCommandListener(
								formComp);
						if (ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE.equals(objState)) {
							// A null event tells the listener there is no command to detach from.
							commandListener.commandDone(null);
						} else {
							veHelper.reserveOperation(formComp, commandListener);
						}
					}
				} catch (TCException e) {
					// Failures in the state query or the reservation are only logged, and the job
					// still returns OK.
					Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
				} finally {
					monitor.done();
				}

				return Status.OK_STATUS;
			}
		};
		job.setPriority(10);
		job.schedule();
	}

	/**
	 * Tries an OSGi IOpenService registered with the filter "(objectType=<form type>)" first. When
	 * none exists, or it returns false, a window class is picked. The "openFormDialog" registry
	 * entry is used when UsePropertyStylesheetPlatformRenderer is true. It is also used when
	 * defaultViewerConfig.VIEWERCONFIG lists "<type>.FormViewer" or "Form.FormViewer". Otherwise
	 * null is passed to the base openByWindow. Example: a form of type "ItemMaster" with
	 * "ItemMaster.FormViewer" in the list gets openFormDialog.
	 */
	protected void openFormByOpenWindowMethod(TCComponentForm form) throws Exception {
		IOpenService openService = (IOpenService) OSGIUtil.getService(Activator.getDefault(), IOpenService.class,
				"(objectType=" + form.getType() + ")");
		if (openService != null) {
			Logger.getLogger(OpenCommand.class).debug("Open service is found, use it to open the form.");
			boolean opened = openService.open(form);

			if (opened) {
				Logger.getLogger(OpenCommand.class).debug("Form is opened by open service.");
				return;
			}
		} else {
			Logger.getLogger(OpenCommand.class).debug("No Open Service is found. Continue.");
		}

		String windowClass = null;
		TCPreferenceService preferenceService = form.getSession().getPreferenceService();
		String[] viewerConfigs = preferenceService.getStringValues("defaultViewerConfig.VIEWERCONFIG");
		if (preferenceService.getLogicalValue("UsePropertyStylesheetPlatformRenderer")) {
			windowClass = registry.getString("openFormDialog");
		} else if ((viewerConfigs != null) && (viewerConfigs.length != 0)) {
			if ((Utilities.contains(form.getType() + ".FormViewer", viewerConfigs))
					|| (Utilities.contains("Form.FormViewer", viewerConfigs))) {
				windowClass = registry.getString("openFormDialog");
			}
		}
		super.openByWindow(form, windowClass);
	}

	/**
	 * FullText datasets go to the view/edit operation. ProgramView and SnapShotViewData datasets
	 * open as an application. Any other dataset is checked for an office type and then opened by
	 * openDataset. All datasets report true, including when the helpers only log an error.
	 * Non-datasets are left to the base class.
	 */
	protected boolean openByOpenMethod(InterfaceAIFComponent component) throws Exception {
		boolean opened = false;
		if ((component instanceof TCComponentDataset)) {
			if (component.getType().equals("FullText")) {
				openFullText((TCComponentDataset) component);
				opened = true;
			} else if (component.getType().equals("ProgramView")) {
				openProgramView((TCComponentDataset) component);
				opened = true;
			} else if (component.getType().equals("SnapShotViewData")) {
				openProgramView((TCComponentDataset) component);
				opened = true;
			} else {
				TCComponentDataset dataset = (TCComponentDataset) component;
				boolean officeType = false;

				// Only the first attached file decides the office type.
				TCComponentTcFile[] tcFiles = dataset.getTcFiles();
				TCComponentTcFile firstFile = null;
				if ((tcFiles != null) && (tcFiles.length > 0)) {
					firstFile = tcFiles[0];
					officeType = validFileForMSOIntegration(firstFile);

				} else {
					// Without files, decide by the file templates of the dataset's named references
					NamedReferenceContext[] referenceContexts = null;
					referenceContexts = dataset.getDatasetDefinitionComponent()
							.getNamedReferenceContexts();
					if (referenceContexts != null) {
						String[] templates = new String[referenceContexts.length];
						for (int i = 0; i < referenceContexts.length; i++) {
							templates[i] = referenceContexts[i].getFileTemplate();
							// indexOf('.') > 0 skips templates with no dot or with a dot only at
							// the start. The extension is taken from the last dot, so
							// "report.v2.docx" gives ".docx".
							if ((templates[i] != null) && (templates[i].indexOf('.') > 0)) {
								String extension = templates[i].substring(templates[i].lastIndexOf('.'));
								for (String msoExtension : MSOFILES) {
									if (extension.equalsIgnoreCase(msoExtension)) {
										officeType = true;
										break;
									}
								}
							}

							if (officeType) {
								break;
							}
						}
					}
				}

				// The flag is set only on a match and is never cleared here.
				if (officeType) {
					dataset.setOfficeType(officeType);
				}
				openDataset(dataset);
				opened = true;
			}
		} else {
			opened = super.openByOpenMethod(component);
		}

		return opened;
	}

	/**
	 * With exactly one reference object, the application registered for that object decides where
	 * both objects open. When the current perspective serves that legacy application, its open
	 * service opens them in a background job. Otherwise the target perspective is opened on the UI
	 * thread and receives them. Zero or several references send the markup space itself to
	 * openApplication. False is returned when there is no application id, no perspective
	 * definition for it, no definition for the current perspective, or no open service.
	 */
	private boolean openMarkupSpaceInApplication(TCComponentFnd0AbstractMarkupSpace markupSpace) throws Exception {
		boolean opened = false;
		TCComponent[] referenceObjects = markupSpace.getReferenceListProperty("fnd0ReferenceObjects");

		if ((referenceObjects != null) && (referenceObjects.length == 1)) {
			TCComponent referenceObject = referenceObjects[0];
			String applicationId = getRegisteredClass(referenceObject, "APPLICATION");
			if (applicationId != null) {
				IPerspectiveDescriptor currentPerspective = PlatformHelper.getCurrentPerspective();

				final IPerspectiveDefService perspectiveDefService = (IPerspectiveDefService) OSGIUtil.getService(
						AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

				final IPerspectiveDef targetDef = perspectiveDefService.findByLegacyAppId(applicationId);
				if (targetDef != null) {
					IPerspectiveDef currentDef = perspectiveDefService.findByPerspective(currentPerspective);

					if (currentDef != null) {
						String currentAppId = currentDef.getLegacyAppId();

						// The reference object comes first and the markup space second.
						final InterfaceAIFComponent[] componentsToOpen = new InterfaceAIFComponent[2];
						componentsToOpen[0] = referenceObject;
						componentsToOpen[1] = markupSpace;

						// Stay in the current perspective if it already serves the application
						if (perspectiveDefService.isTypeOfLegacyApp(applicationId, currentAppId)) {
							final IOpenService openService = currentDef.getOpenService();
							if (openService != null) {
								Job openJob = new Job(Registry.getRegistry(this).getString("openComponent.MESSAGE")) {
									protected IStatus run(IProgressMonitor monitor) {
										boolean componentsOpened = openService.open(componentsToOpen);
										return componentsOpened ? Status.OK_STATUS : Status.CANCEL_STATUS;
									}
								};
								openJob.schedule();
								opened = true;
							}
						} else {
							final String perspectiveId = targetDef.getId();

							// The perspective is opened before the components are handed to it,
							// and both steps share one UI-thread runnable so that order holds.
							SWTUIUtilities.asyncExec(new Runnable() {
								public void run() {
									AifrcpPlugin.getDefault().openPerspective(perspectiveId);
									AifrcpPlugin.getDefault().openComponents(perspectiveId, componentsToOpen);
								}
							});
							opened = true;
						}
					}
				}
			}
		} else {
			opened = openApplication(markupSpace);
		}

		return opened;
	}

	/**
	 * An editable dataset is opened for edit. A not-valid-tool error is shown and ends the method,
	 * and the asynchronous-upload code is rethrown. Any other TCException or IOException offers a
	 * read-only open, which happens only on answer 2. A read-only dataset goes straight to
	 * openForView, and other exceptions propagate.
	 */
	public void openDataset(TCComponentDataset dataset) throws Exception {
		boolean readOnly = isReadOnly(dataset);
		boolean openForEdit = true;

		if (!readOnly) {
			try {
				dataset.openForEdit();
			} catch (TCException | IOException e) {
				if ((e instanceof TCException)) {
					if (((TCException) e).getErrorCode() == TC_not_a_valid_operation_Tool) {
						MessageBox.post(e);
						return;
					}
					if (((TCException) e).getErrorCode() == TC_asynchronous_upload_error) {
						throw e;
					}
				}
				// Editing failed; offer to open the dataset read-only instead
				int answer = postReadOnlyConfirmation(dataset.toString());
				if (answer != 2) {
					return;
				}
				openForEdit = false;
			} catch (Exception e) {
				throw e;
			}

		}

		if ((readOnly) || (!openForEdit)) {
			try {
				dataset.openForView();
			} catch (Exception e) {
				throw e;
			}

		}

	}

	/**
	 * Loads the requirements-manager view/edit operation by class name and gives it the dataset
	 * and its editability. The operation runs modeless, and any failure to create or start it is
	 * only logged.
	 */
	public void openFullText(TCComponentDataset dataset) {
		boolean editable = !isReadOnly(dataset);
		try {
			AbstractAIFOperation viewEditOperation = (AbstractAIFOperation) Instancer.newInstanceEx(
					"com.teamcenter.rac.requirementsmanager.commands.viewedit.ViewEditOperation",
					new Object[] { dataset, Boolean.valueOf(editable) });

			viewEditOperation.executeModeless();
		} catch (Exception e) {
			Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Application launch errors are logged and not passed to the caller.
	 */
	public void openProgramView(TCComponentDataset dataset) {
		try {
			openApplication(dataset);
		} catch (Exception e) {
			Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Outside V7 mode this returns true without a dialog. In V7 mode it shows the effectivity
	 * dialog for all given statuses. An error in the mode check is shown and processing continues
	 * to the dialog. The result is true in every path.
	 */
	protected boolean isReleased(List<InterfaceAIFComponent> statusComponents) {
		try {
			if (!((TCSession) session).isInV7Mode()) {
				return true;
			}
		} catch (Exception e) {
			MessageBox.post(e);
		}
		// Every list element must be a TCComponentReleaseStatus; openComponents collects only
		// those.
		TCComponentReleaseStatus[] statuses = new TCComponentReleaseStatus[statusComponents.size()];
		for (int i = 0; i < statuses.length; i++) {
			statuses[i] = ((TCComponentReleaseStatus) statusComponents.get(i));
		}

		final AbstractAIFDialog effDia;
		try {
			effDia = (AbstractAIFDialog) Instancer.newInstance(
					"com.teamcenter.rac.effectivity.ReleaseStatusEffectivityDialog",
					new Object[] { statuses, frame });
		} catch (Exception e) {
			MessageBox.post(e, true);
			return true;
		}

		// invokeLater runs the dialog on the Swing event thread instead of the operation thread
		// that calls this method.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				effDia.run();
			}
		});
		return true;
	}

	/**
	 * A dataset or form counts as archived when its archive_date property is non-empty. A failure
	 * reading it is logged and treated as not archived.
	 */
	protected boolean isArchived(InterfaceAIFComponent component) {
		boolean archived = false;

		if (component == null) {
			return archived;
		}

		if (session == null) {
			session = component.getSession();
		}
		if ((session == null) || (!(session instanceof TCSession)) || (!(component instanceof TCComponent))) {
			return archived;
		}

		if ((component instanceof TCComponentDataset)
				|| ((component instanceof TCComponentForm))) {
			TCComponent tcComponent = (TCComponent) component;
			try {
				String archiveDate = tcComponent.getProperty("archive_date");
				if ((archiveDate != null) && (archiveDate.length() > 0)) {
					archived = true;
				}
			} catch (Exception e) {
				Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
			}
		}

		return archived;
	}

	/**
	 * Reads TCMaxOpenViewsLimit and opens directly when the selection fits. Otherwise only the
	 * first limit components are kept, and a dialog on the SWT display thread asks first. Button
	 * index 0 continues to openComponents and any other result stops. Example: limit 5 with 8
	 * selected keeps components 0 to 4 and asks. The preference value must be non-null, since it
	 * is unboxed before the check.
	 */
	protected void executeCommand() throws Exception {
		final Registry commandRegistry = Registry.getRegistry(this);
		TCPreferenceService preferenceService = (TCPreferenceService) OSGIUtil.getService(Activator.getDefault(),
				TCPreferenceService.class);
		final Integer prefValue = preferenceService.getIntegerValue("TCMaxOpenViewsLimit");
		InterfaceAIFComponent[] limitedComponents = new InterfaceAIFComponent[prefValue.intValue()];

		// Too many selected components: keep only the allowed number and ask before opening them
		if (components.length > prefValue.intValue()) {
			for (int i = 0; i < prefValue.intValue(); i++) {
				limitedComponents[i] = components[i];
			}
			// The trimmed array replaces the selection before the dialog appears, so a cancel
			// still leaves the command holding it.
			components = limitedComponents;
			final Display display = PlatformHelper.getCurrentDisplay();
			display.asyncExec(new Runnable() {
				public void run() {
					MessageDialog limitDialog = new MessageDialog(display.getActiveShell(), commandRegistry
							.getString("tooManyViews.TITLE"), null, MessageFormat.format(
									commandRegistry.getString("tooManyViewsError.MSG"), new Object[] { prefValue }), 4,
							new String[] { commandRegistry.getString("openViewDialog_buttonOK"),
									commandRegistry.getString("openViewDialog_buttonCancel") },
							0);

					if (limitDialog.open() != 0) {
						return;
					}

					OpenCommand.this.openComponents();
				}
			});
		} else {
			openComponents();
		}
	}

	/**
	 * Queues one operation on the session, so opening runs off the calling thread and components
	 * are handled in selection order. A failure for one component is reported and the loop moves
	 * on to the next. Release statuses are deferred to a single isReleased call after the loop.
	 */
	private void openComponents() {
		AbstractAIFOperation openOperation = new AbstractAIFOperation(Registry.getRegistry(this).getString("opening")) {
			public final void executeOperation() throws Exception {
				Registry operationRegistry = Registry.getRegistry(this);
				Vector releaseStatuses = new Vector();
				for (InterfaceAIFComponent component : OpenCommand.this.components) {
					InterfaceAIFComponent openingComponent = OpenCommand.this.getOpeningComponent(component);

					if ((openingComponent instanceof TCComponentReleaseStatus)) {
						releaseStatuses.addElement(openingComponent);
					} else if (OpenCommand.this.isArchived(openingComponent)) {
						MessageBox.post(OpenCommand.this.desktop, openingComponent.toString() + " "
								+ operationRegistry.getString("archivedObject.MSG"),
								operationRegistry.getString("archivedObject.TITLE"), 4);
					} else {
						if ((OpenCommand.this.checkReadOnly()) && (OpenCommand.this.isReadOnly(openingComponent))) {
							String checkedOutUser = "";
							if ((openingComponent instanceof TCComponent)) {
								((TCComponent) openingComponent).clearCache("checked_out_user");
							}
							checkedOutUser = openingComponent.getProperty("checked_out_user").trim();
							int answer = 0;
							// A blank user gives the generic read-only prompt; otherwise the
							// prompt names the user holding the checkout.
							if (!checkedOutUser.equals("")) {
								Registry messageRegistry = Registry.getRegistry(this);
								String checkedOutMessage = MessageFormat.format(messageRegistry.getString("checkedOut.MSG"),
										new Object[] { checkedOutUser });

								String title = messageRegistry.getString("checkedOut.TITLE") + " "
										+ openingComponent.toString();
								String message = openingComponent.toString() + " " + checkedOutMessage;
								answer = ConfirmationDialog.post(OpenCommand.this.desktop, title, message, "FormReadOnlyConfirmation");
							} else {
								answer = OpenCommand.this.postReadOnlyConfirmation(openingComponent.toString());
							}

							// Only this component is skipped; the loop continues with the rest.
							if (answer != 2) {
								continue;
							}
						}
						// A component that is not uploading opens directly. One that is uploading
						// opens only when the upload confirmation returns 2.
						if ((!OpenCommand.this.isUploading(openingComponent))
								|| (OpenCommand.this.postUploadingConfirmation(openingComponent.toString()) == 2)) {
							AbstractAIFSession componentSession = openingComponent.getSession();
							try {
								setStatus(openingComponent.toString());
								OpenCommand.this.processOpen(openingComponent);
							} catch (InvocationTargetException e) {
								// The text comes from the cause of the wrapped exception, or from the
								// wrapped exception itself when it has no cause.
								Throwable target = e.getTargetException();
								MessageBox messageBox = new MessageBox(OpenCommand.this.desktop, (target.getCause() != null ? target
										.getCause() : target).toString(), operationRegistry.getString("unableToOpen"), 1);
								messageBox.setModal(true);
								messageBox.setVisible(true);
							} catch (Exception e) {
								// Other failures are logged, written to the component's session
								// status as "<unableToOpen> <name>", and shown modally. The text
								// "Unable to open " is used when the registry lacks the key.
								Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
								String unableToOpen = operationRegistry.getString("unableToOpen", "Unable to open ");
								String statusText = unableToOpen + " " + openingComponent.toString();
								componentSession.setStatus(statusText);
								MessageBox messageBox = new MessageBox(OpenCommand.this.desktop, statusText, e
										.getLocalizedMessage(), operationRegistry.getString("unableToOpen"), 1);
								messageBox.setModal(true);
								messageBox.setVisible(true);
							}
						}
					}
				}
				if (!releaseStatuses.isEmpty()) {
					OpenCommand.this.isReleased(releaseStatuses);
				}
			}
		};
		session.queueOperation(openOperation);
	}

	/**
	 * Configured attachment lines are replaced by their underlying component; every other
	 * component is returned unchanged.
	 */
	protected InterfaceAIFComponent getOpeningComponent(InterfaceAIFComponent component) throws Exception {
		InterfaceAIFComponent openingComponent = component;

		if ((component instanceof TCComponentCfgAttachmentLine)) {
			openingComponent = ((TCComponentCfgAttachmentLine) component).getUnderlyingComponent();
		}

		return openingComponent;
	}

	/**
	 * Fires a browser launch request event synchronously, carrying the URL and title under the
	 * browser keys. The title may be null.
	 */
	public static void openWebLink(String title, String url) {
		ClientEventDispatcher.fireEventNow(OpenCommand.class, "com/teamcenter/rac/aifrcp/browser/launchRequest", new Object[] {
				"com/teamcenter/rac/aifrcp/browser/urlToOpen", url,
				"com/teamcenter/rac/aifrcp/browser/title", title });
	}

	/**
	 * TC components get a modeless properties command owned by the parent window when one is set,
	 * or else by the desktop. Anything else returns false.
	 */
	protected boolean openProperties(InterfaceAIFComponent component) throws Exception {

		if ((component instanceof TCComponent)) {
			TCComponent[] tcComponents = { (TCComponent) component };
			Window ownerWindow = null;
			if (parentWindow != null) {
				ownerWindow = parentWindow;
			} else {
				ownerWindow = desktop;
			}
			PropertiesCommand propertiesCommand = new PropertiesCommand(tcComponents, ownerWindow);
			propertiesCommand.executeModeless();
			return true;
		}
		return false;
	}

	/**
	 * Applies the MSOFILES rule to the file's original_file_name. "Budget.XLSX" gives ".XLSX",
	 * which matches ".xlsx". A null file or name, no dot, or a leading dot gives false.
	 */
	private boolean validFileForMSOIntegration(TCComponentTcFile file) throws Exception {
		boolean valid = false;

		if (file != null) {
			String fileName = file.getProperty("original_file_name");
			if (fileName != null) {
				int dotIndex = fileName.indexOf('.');
				if (dotIndex > 0) {
					String extension = fileName.substring(fileName.lastIndexOf('.'));

					for (String msoExtension : MSOFILES) {
						if (extension.equalsIgnoreCase(msoExtension)) {
							valid = true;
							break;
						}
					}
				}
			}
		}

		return valid;
	}

	/**
	 * Runs openFormByOpenWindowMethod on the Swing event thread and only logs its errors. Both
	 * reservation listeners call it.
	 */
	private void openForm(final TCComponent component) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					openFormByOpenWindowMethod((TCComponentForm) component);
				} catch (Exception e) {
					Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
				}
			}
		});
	}

	/**
	 * Opens the form once its reservation command is done and then detaches itself from that
	 * command. A null event, passed on the implicit-checkout path, opens the form without
	 * detaching.
	 */
	private class IC_PostReserveCommandListener implements ICommandListener {
		private final TCComponent m_component;

		public IC_PostReserveCommandListener(TCComponent component) {
			this.m_component = component;
		}

		public void commandStarting(ICommandListenerEvent event) {
		}

		public void commandDone(ICommandListenerEvent event) {
			AbstractAIFCommand command = null;

			if (event != null) {
				command = event.getCommand();
			}

			OpenCommand.this.openForm(this.m_component);

			if (command != null)
				event.getCommand().removeCommandListener(this);
		}
	}

	/**
	 * Opens the form when the SWT reservation completes, whatever the result code. A reservation
	 * error is only logged, and the form is not opened.
	 */
	private class IC_PostReserveSWTListener implements IViewEditOperationListener {
		private final TCComponent m_component;

		@Override
		public void operationError(TCException e) {
			Logger.getLogger(OpenCommand.class).error(e.getLocalizedMessage(), e);
		}

		@Override
		public void operationComplete(int result) {
			OpenCommand.this.openForm(this.m_component);
		}

		public IC_PostReserveSWTListener(TCComponentForm component) {
			this.m_component = component;
		}
	}
}
