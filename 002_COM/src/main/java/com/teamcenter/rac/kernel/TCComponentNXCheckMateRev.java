/*
 * Runs NX CheckMate validation for item revisions reached from a selection, either through the
 * remote validation service or by launching a local utility process, depending on isClientUtility.
 * On the client path, getItemRevsFromSelections turns the targets into distinct item revisions.
 * collectCheckersAndTargetsVAgentArgsInHashMap then fills m_appUtilMap with checker names and
 * quoted dataset command-line strings for results that are not up to date. For each map entry an
 * option file is written to the temp directory, a command line is built from session arguments,
 * the option file path and the validation_arguments property, and an AIFShell starts the tool. A
 * listener on that shell deletes the option file when the process completes.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.services.IValidationSOAService;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class TCComponentNXCheckMateRev extends TCComponentNXAgentRev {
	private static final Logger logger = Logger.getLogger(TCComponentNXCheckMateRev.class);

	/**
	 * Holds, for one application utility name, the checker names and quoted target strings
	 * gathered across all item revisions; contains checks before each add keep both lists free of
	 * duplicates.
	 */
	private class CheckerTargetList {
		private final List<String> checkersList = new ArrayList<String>();
		private final List<String> targetsList = new ArrayList<String>();

		public CheckerTargetList() {}
	}

	/**
	 * Registered on each AIFShell so the temporary option file is removed once the launched
	 * process finishes; a file that cannot be deleted is only logged, and a missing path is
	 * skipped.
	 */
	private class ValidationUtilityShellListener implements InterfaceShellListener {
		private final String[] toBeDeletedFileList;

		private ValidationUtilityShellListener(String[] aFileList) {
			toBeDeletedFileList = aFileList;
		}

		@Override
		public void shellCompleted(int status) {
			if (toBeDeletedFileList != null) {
				for (String filePathToDelete : toBeDeletedFileList) {
					File file = new File(filePathToDelete);
					if (file.isFile() && file.exists() && !file.delete())
						logger.debug("Unable to delete file: " + file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Looked up from OSGi in runValidation and called by the collector, so runValidationOnClient
	 * relies on runValidation having set it first.
	 */
	private IValidationSOAService m_validationService; // remote service

	/**
	 * Keyed by application utility name and cleared at the start of each client run; the collector
	 * only ever uses the key NXCheckMate, so a run writes at most one option file and starts at
	 * most one process.
	 */
	private final Map<String, CheckerTargetList> m_appUtilMap;

	/**
	 * Read from the keep_overridden_result logical property at the start of each client run; when
	 * true, overridden results are judged by their override type rather than their state flag.
	 */
	private boolean m_keepOverriddenResult;

	private static final String TEMPORARY_OVERRIDE = "Temporary";
	private static final String PERMANENT_OVERRIDE = "Permanent";

	public TCComponentNXCheckMateRev() {
		m_appUtilMap = new HashMap<String, CheckerTargetList>();
		m_keepOverriddenResult = false;
	}

	/**
	 * Runs Validation Utility on the list of target objects by the specified checkers
	 */
	@Override
	public void runValidation(TCComponent[] primarySelectedObjects, TCComponent[] targets, TCComponent[] primaryContextObjects) throws TCException {
		try {
			// Fetched on every call, so both branches, and the collector reached through the
			// client branch, use the current service.
			m_validationService = (IValidationSOAService) OSGIUtil.getService(KernelPlugin.getDefault(), IValidationSOAService.class);

			if (isClientUtility()) {
				runValidationOnClient(primarySelectedObjects, targets, primaryContextObjects);
			} else {
				m_validationService.runValidation(this, primarySelectedObjects, targets, primaryContextObjects);
			}
		} catch (TCException ex) {
			logger.debug(ex.getLocalizedMessage(), ex);
			throw ex;
		}
	}

	@Override
	public void runValidationOnClient(TCComponent[] primarySelectedObjects, TCComponent[] targets, TCComponent[] primaryContexts) throws TCException {
		// Cleared first so checkers and targets from an earlier run do not carry into this one.
		m_appUtilMap.clear();

		String sTmpDirPath = FileUtility.getTempDir() + File.separatorChar;
		// The pattern uses hyphens instead of colons for the time, so the formatted value can sit
		// in a file name; the fixed US locale keeps the digits and zone offset in a stable form.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss-SSSZ", new Locale("en", "US"));

		List<TCComponentItemRevision> vicRevList = new ArrayList<TCComponentItemRevision>();
		getItemRevsFromSelections(targets, vicRevList);

		// With no item revisions there is nothing to validate, so no properties are read and no
		// files or processes are created.
		if (vicRevList.isEmpty())
			return;

		String[] argsArray = getTCProperty("validation_arguments").getStringValueArray();
		m_keepOverriddenResult = getLogicalProperty("keep_overridden_result");

		// Elements 0, 1 and 2 become the shell's tool name, application name and MIME type;
		// getValidationTool throws if no tool is related.
		String[] accrToolProps = getValidationTool().getProperties(new String[] { "object_name", "symbol_name", "site_classification" });

		// 1) collect checkers and targets related to each VIC
		for (TCComponentItemRevision vicRev : vicRevList)
			collectCheckersAndTargetsVAgentArgsInHashMap(vicRev, primarySelectedObjects);

		// 2) process the collected checkers and targets in each application utility category
		for (String appUtilName : m_appUtilMap.keySet()) {
			CheckerTargetList ctl = m_appUtilMap.get(appUtilName);
			List<String> checkersList = ctl.checkersList;
			// An empty checker list is only informational, but a checker list with no targets is
			// logged as an error; either way the category is skipped without writing a file.
			if (checkersList.isEmpty()) {
				logger.info("No validation checkers needed to run");
				continue;
			}

			List<String> targetsList = ctl.targetsList;
			if (targetsList.isEmpty()) {
				logger.error("No eligible validation target objects are found");
				continue;
			}

			// The timestamp keeps repeated runs from reusing a name, giving a path of the form
			// <tmp>/NXCheckMate_<timestamp>_options.txt.
			String sOptionFilePath = sTmpDirPath + appUtilName + "_" + sdfDate.format(new Date(System.currentTimeMillis())) + "_options.txt";

			StringBuilder options = new StringBuilder();
			// The file holds a comma-separated -checker line, a -save_result_to_tc always line,
			// then one target per line separated by CRLF; checkers A and B with targets "t1" and
			// "t2" give four lines: -checker A,B, -save_result_to_tc always, "t1", "t2".
			options.append("-checker ");
			for (int i = 0; (!checkersList.isEmpty()) && (i < checkersList.size()); i++) {
				options.append(checkersList.get(i));
				if (i < checkersList.size() - 1)
					options.append(",");
			}
			options.append(" \r\n-save_result_to_tc always \r\n");

			for (int j = 0; (!targetsList.isEmpty()) && (j < targetsList.size()); j++) {
				options.append(targetsList.get(j));
				if (j < targetsList.size() - 1)
					options.append(" \r\n");
			}
			FileWriter writer = null;
			try {
				writer = new FileWriter(sOptionFilePath);
				writer.write(options.toString());
				// Closed here so the content is flushed before the process can read it; the
				// finally block closes again, which a closed FileWriter ignores.
				writer.close();
				ArrayList<String> commandArgsList = new ArrayList<String>();

				TCSession session = (TCSession) getSession();
				// In four-tier mode the tool gets a web endpoint: the connection host is cut after
				// its last slash and the deployed app name plus /aiws/aiwebservice is appended, so
				// host a/b/c with app name d gives a/b/d/aiws/aiwebservice.
				if (TCSession.isFourTier()) {
					String cacheFile = session.getPreferenceService().getStringValue("WEB_default_site_deployed_app_name");
					String host = ((TcServiceGatewayWebServiceConnection) session.getServerConnection()).getHost();
					String aTargetEndpoint = host.substring(0, host.lastIndexOf('/') + 1);
					String targetEndpoint = aTargetEndpoint + cacheFile + "/aiws/aiwebservice";
					commandArgsList.add("HTTP");
					commandArgsList.add(targetEndpoint);
				}
				String[] sessionArgs = getSessionArgs();
				Collections.addAll(commandArgsList, sessionArgs);
				// The path is quoted only when a space occurs after its first character, so the
				// tool receives it as one argument.
				String sQuotedOptionFilePath = sOptionFilePath.indexOf(" ") > 0 ? "\"" + sOptionFilePath + "\"" : sOptionFilePath;
				commandArgsList.add("-option_file");
				commandArgsList.add(sQuotedOptionFilePath);

				// Joins validation_arguments into one string that becomes the last command
				// element. An entry with no '=' and no space, or with nothing after its first '='
				// or space, is appended as-is plus a space. Otherwise the entry is wrapped in
				// quotes, split at the first '=' or, if there is none, at the first space, so -x=a
				// b becomes "-x=a b" with no trailing space.
				StringBuilder builder = new StringBuilder("");
				for (int i = 0; (argsArray != null) && (i < argsArray.length); i++) {
					int spaceIndex = argsArray[i].indexOf(" ");
					int equalIndex = argsArray[i].indexOf("=");
					String sPrefix = null;
					if (equalIndex == -1) {
						if (spaceIndex == -1) {
							builder.append(argsArray[i]);
							builder.append(" ");
							continue;
						}
						if (argsArray[i].length() > spaceIndex + 1) {
							builder.append("\"");
							builder.append(argsArray[i].substring(0, spaceIndex + 1));
							sPrefix = argsArray[i].substring(spaceIndex + 1);
						} else {
							builder.append(argsArray[i]);
							builder.append(" ");
							continue;
						}
					} else if (argsArray[i].length() > equalIndex + 1) {
						builder.append("\"");
						builder.append(argsArray[i].substring(0, equalIndex + 1));
						sPrefix = argsArray[i].substring(equalIndex + 1);
					} else {
						builder.append(argsArray[i]);
						builder.append(" ");
						continue;
					}
					if (sPrefix != null) {
						builder.append(sPrefix);
						builder.append("\"");
					}
				}

				commandArgsList.add(builder.toString());
				String[] commandArgs = new String[commandArgsList.size()];
				commandArgs = (String[]) commandArgsList.toArray(commandArgs);

				// Only this run's option file is handed to the listener, so each process cleans up
				// its own file.
				InterfaceShellListener validationUtilityShellListener = new ValidationUtilityShellListener(new String[] { sOptionFilePath });

				AIFShell validationUtilityShell = new AIFShell("");

				validationUtilityShell.setCommand(commandArgs);
				validationUtilityShell.setAction("O");

				validationUtilityShell.setToolName(accrToolProps[0]);
				validationUtilityShell.setApplicationName(accrToolProps[1]);
				validationUtilityShell.setMimeType(accrToolProps[2]);

				validationUtilityShell.setViewOrEdit("View");
				validationUtilityShell.registerListener(validationUtilityShellListener);
				validationUtilityShell.start();

			} catch (TCException ex) {
				logger.debug(ex.getLocalizedMessage(), ex);
				// TCException and IOException are both converted by handleException and rethrown,
				// which leaves the loop, so later categories are not launched.
				throw TCComponent.handleException(ex);
			} catch (IOException e) {
				logger.debug(e.getLocalizedMessage(), e);
				throw TCComponent.handleException(e);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						logger.error(e.getLocalizedMessage(), e);
					}
				}
			}
		}
	}

	/**
	 * Returns the first tool related through TC_validation_tool; with none related it throws the
	 * exception handleException builds from the registry's ToolNotFound.Message text.
	 */
	public TCComponentTool getValidationTool() throws TCException {
		AIFComponentContext[] relatedTools = getChildren("TC_validation_tool");
		if ((relatedTools != null) && (relatedTools.length > 0)) {
			return (TCComponentTool) relatedTools[0].getComponent();
		}
		Registry labelRegistry = Registry.getRegistry("com.teamcenter.rac.validation.commands.commands");
		throw TCComponent.handleException(labelRegistry.getString("ToolNotFound.Message"));
	}

	/**
	 * Builds login arguments for the launched tool. A non-empty SSO login URL from the registry
	 * yields only the two SSO arguments, with the app id defaulting to TCEngineering. Otherwise
	 * the role is all, and user, password and group come from the session credentials when they
	 * exist, else from the session user, authenticator and current group.
	 */
	private String[] getSessionArgs() throws TCException {
		List<String> sessionArgs = new ArrayList<String>();

		Registry registry = Registry.getRegistry(this);
		String ssoLoginURL = registry.getString("TC_SSO_LOGIN_URL", null);
		String ssoAppID = registry.getString("TC_SSO_APP_ID", "TCEngineering");

		if ((ssoLoginURL != null) && !ssoLoginURL.isEmpty() && (ssoAppID != null) && !ssoAppID.isEmpty()) {
			sessionArgs.add("-sso_login_url=" + ssoLoginURL + " ");
			sessionArgs.add("-sso_app_id=" + ssoAppID + " ");
		} else {
			TCSession session = (TCSession) getSession();
			String sUserId = null;
			String sPasswd = null;
			String sGroup = null;
			String sRole = "all";
			try {
				if (session.getCredentials() == null) {
					sUserId = session.getUser().getUserId();
					sPasswd = session.getAuthenticator().getPassword();
					sGroup = session.getCurrentGroup().getProperty("name");
				} else {
					sUserId = session.getCredentials().getUserName();
					sPasswd = session.getCredentials().getPassword();
					sGroup = session.getCurrentGroup().getGroupName();
				}
			} catch (TCException ex) {
				logger.debug(ex.getLocalizedMessage(), ex);
				throw ex;
			}

			sessionArgs.add("\"-role=" + sRole + "\"");
			// Without a password only the role argument is returned; a null user id adds an empty
			// string element, and an empty group adds nothing.
			if (sPasswd != null) {
				sessionArgs.add(sUserId == null ? "" : "\"-u=" + sUserId + "\"");
				sessionArgs.add("\"-p=" + sPasswd + "\"");
				if ((sGroup != null) && !sGroup.isEmpty())
					sessionArgs.add("\"-g=" + sGroup + "\"");
			}
		}
		return (String[]) sessionArgs.toArray(new String[sessionArgs.size()]);
	}

	/**
	 * Collects distinct item revisions into vicRevList. BOM lines are replaced by their line
	 * object, items contribute their latest revision and revisions are added directly. Folders are
	 * walked recursively through their children, and Cpd0DesignElement objects contribute their
	 * cpd0source_object, recursing when that is not a revision; other types add nothing.
	 */
	private void getItemRevsFromSelections(TCComponent[] selectionList, List<TCComponentItemRevision> vicRevList) throws TCException {
		if ((selectionList == null) || (selectionList.length <= 0))
			return;

		// A null list is replaced only locally, so results reach just a caller that passed a
		// non-null list, as runValidationOnClient does.
		if (vicRevList == null) {
			vicRevList = new ArrayList<TCComponentItemRevision>();
		}
		AIFComponentContext containers[] = null;
		TCComponentItemRevision rev = null;
		for (TCComponent selectedObj : selectionList) {
			TCComponent objComp = selectedObj;
			// 1) BOMLine
			if (objComp instanceof TCComponentBOMLine)
				objComp = objComp.getReferenceProperty("bl_line_object");

			// 2) Item
			if (objComp instanceof TCComponentItem) {
				rev = ((TCComponentItem) objComp).getLatestItemRevision();
				// The contains check makes an item and its latest revision, selected together,
				// count once.
				if (!vicRevList.contains(rev))
					vicRevList.add(rev);
				continue;
			}

			// 3) ItemRevision
			if ((objComp instanceof TCComponentItemRevision) && !vicRevList.contains(objComp)) {
				vicRevList.add((TCComponentItemRevision) objComp);
				continue;
			}

			// 4) Folder
			if (objComp instanceof TCComponentFolder) {
				containers = null;

				try {
					containers = objComp.getChildren();
				} catch (TCException ex) {
					logger.debug(ex.getLocalizedMessage(), ex);
					throw ex;
				}

				List<TCComponent> paramTCCompList = new ArrayList<TCComponent>();
				// Empty folders are skipped, and children are deduplicated before the recursive
				// call so a repeated child is visited once per folder.
				if ((containers == null) || (containers.length <= 0))
					continue;
				for (AIFComponentContext container : containers) {
					InterfaceAIFComponent intAIFComp = container.getComponent();
					if ((intAIFComp instanceof TCComponent) && !paramTCCompList.contains(intAIFComp))
						paramTCCompList.add((TCComponent) intAIFComp);
				}

				if (paramTCCompList.isEmpty())
					continue;

				TCComponent[] paramTCComp = new TCComponent[paramTCCompList.size()];
				paramTCComp = paramTCCompList.toArray(paramTCComp);
				getItemRevsFromSelections(paramTCComp, vicRevList);
				continue;
			}

			if (objComp.isTypeOf("Cpd0DesignElement")) {
				TCComponent sourceObj = objComp.getReferenceProperty("cpd0source_object");
				if (sourceObj != null) {
					if (sourceObj instanceof TCComponentItemRevision) {
						if (!vicRevList.contains(sourceObj))
							vicRevList.add((TCComponentItemRevision) sourceObj);
					} else {
						getItemRevsFromSelections(new TCComponent[] { sourceObj }, vicRevList);
					}
				}
			}
		}
	}

	/**
	 * For one item revision, asks the service for its validation targets and returns without
	 * touching the map if there are none. For every selected checker and every target it reads the
	 * latest result, and each stale WorkspaceObject target is matched to a secondary dataset. That
	 * dataset's NxCliString command-line string is added, quoted, to the NXCheckMate entry along
	 * with the checker name.
	 */
	private void collectCheckersAndTargetsVAgentArgsInHashMap(TCComponentItemRevision vicRev, TCComponent[] primarySelectedObjects) throws TCException {
		String[] vicProps = { "item_id", "item_revision_id", "object_name" };
		String[] vicRevProps = null;
		String sVICType = null;

		AIFComponentContext[] secondaryObjects = null;
		TCComponent[] validationTargets = null;
		try {
			vicRevProps = vicRev.getProperties(vicProps);

			validationTargets = m_validationService.getValidationTargets(new TCComponentValidationAgentRev[] { this }, primarySelectedObjects,
					new TCComponent[] { vicRev });
			if ((validationTargets != null) && (validationTargets.length > 0)) {
				List<TCObject> targetObjs = new ArrayList<TCObject>(validationTargets.length);
				for (TCComponent targetObj : validationTargets) {
					targetObjs.add(targetObj);
				}

				// Loads object_string for all targets in one batch call ahead of the per-target
				// work.
				TCComponentType.getPropertiesSet(targetObjs, new String[] { "object_string" });
			} else
				return;
		} catch (TCException ex) {
			logger.debug(ex.getLocalizedMessage(), ex);
			throw ex;
		}

		final String sItemID = vicRevProps[0];
		final String sItemRev = vicRevProps[1];
		sVICType = vicRev.getType();

		secondaryObjects = vicRev.getSecondary();

		// Checker names come from each selected object's valdata_name property; with no selected
		// objects nothing is collected.
		if (primarySelectedObjects != null) {
			logger.info("Item id [" + sItemID + "] rev [" + sItemRev + "] of type [" + sVICType + "] for " + primarySelectedObjects.length + " checkers, "
					+ validationTargets.length + " targets");

			for (int i = 0; i < primarySelectedObjects.length; ++i) {
				String sCheckName = null;
				try {
					sCheckName = primarySelectedObjects[i].getProperty("valdata_name");
				} catch (TCException ex) {
					logger.debug(ex.getLocalizedMessage(), ex);
					throw ex;
				}

				String sAppUtilName = "NXCheckMate";

				CheckerTargetList ctl = null;
				if (!m_appUtilMap.containsKey(sAppUtilName)) {
					ctl = new CheckerTargetList();
					m_appUtilMap.put(sAppUtilName, ctl);
				} else
					ctl = m_appUtilMap.get(sAppUtilName);

				for (int tIdx = 0; (validationTargets != null) && (tIdx < validationTargets.length); tIdx++) {
					boolean isUpToDate = false;

					final TCComponent targetComp = validationTargets[tIdx];

					final String objString = targetComp.toString();
					final String objType = targetComp.getType();

					boolean isWSO = false;
					TCComponent[] results = null;
					try {
						isWSO = targetComp.isTypeOf("WorkspaceObject");
						results = m_validationService.getValidationResults(new TCComponentValidationAgentRev[] { this },
								new TCComponent[] { primarySelectedObjects[i] }, null, new TCComponent[] { targetComp });
					} catch (TCException ex) {
						logger.debug(ex.getLocalizedMessage(), ex);
						throw ex;
					}

					// With no result the target stays stale and is run. With
					// keep_overridden_result on and an overridden result, a Permanent override
					// counts as up to date, while a Temporary override has its approval data
					// deleted and is run again, as is any other override type. In every other case
					// the result is up to date only when result_state_flag is 0.
					if ((results != null) && (results.length >= 1)) {
						boolean overridden = m_validationService.isOverridden((TCComponentValidationResult) results[0]);
						if (m_keepOverriddenResult && overridden) {
							String overrideType = results[0].getProperty("override_type");
							logger.info("Override type [" + overrideType + "] of ValidationResult [" + results[0].toString() + "]");

							if (overrideType.equals(TEMPORARY_OVERRIDE)) {
								TCComponent overrideApprovalData = results[0].getRelatedComponent("override_approval_data");
								if (overrideApprovalData != null) {
									logger.info("Found OverrideApproval [" + overrideApprovalData.toString() + "] UID " + overrideApprovalData.getUid() + " of ValidationResult ["
											+ results[0].toString() + "]");

									// The deletion is a server-side change made while collecting,
									// before any tool is launched.
									overrideApprovalData.delete();
								}
							} else if (overrideType.equals(PERMANENT_OVERRIDE)) {
								isUpToDate = true;
							}
						} else {
							int resultStateFlag = results[0].getIntProperty("result_state_flag");
							isUpToDate = resultStateFlag == 0;

							if (isUpToDate) {
								logger.info("Result for " + sCheckName + " of target [" + objString + "] type [" + objType + "] is up-to-date");
							}
						}
					} else {
						logger.info("Found no result for " + sCheckName + " of target [" + objString + "] type [" + objType + "] is up-to-date");
					}
					logger.debug("Result for " + sCheckName + " of target [" + objString + "] type [" + objType + "] isUpToDate: " + isUpToDate);
					// Only stale WorkspaceObject targets are matched to datasets; a target that is
					// neither stale nor a WorkspaceObject adds neither a target nor its checker.
					if (!isUpToDate && isWSO) {
						String targetUID = targetComp.getUid();
						logger.info("Target [" + targetComp.toString() + "] UID " + targetUID);
						// find the secondary dataset that is the target and build its command line string
						String fileCLString = null;
						for (AIFComponentContext secondary : secondaryObjects) {
							InterfaceAIFComponent aifObj = secondary.getComponent();
							Assert.isNotNull(aifObj);

							logger.info("Secondary component [" + aifObj.toString() + "] UID " + aifObj.getUid() + ", context [" + (secondary.getContext()) + "]");
							// A match is by identity or UID and is cast to a dataset; if building
							// its string fails, the loop goes on to later secondaries, and the
							// first success stops it.
							if ((aifObj == targetComp) || aifObj.getUid().equals(targetUID))
							{
								TCComponentDataset dataset = (TCComponentDataset) aifObj;
								try {
									fileCLString = NxCliString.generateCliStringFromDataset(vicRev, dataset);
								} catch (TCException ex) {
									logger.info(ex.getLocalizedMessage(), ex);
									logger.info("Failed to process secondary component [" + aifObj.toString() + "] UID " + aifObj.getUid() + ", context [" + (secondary.getContext()) + "]");
									continue;
								}
								break;
							}

						}
						// Stored entries are quoted, so it is the check after quoting that
						// prevents duplicates.
						if ((fileCLString != null) && !ctl.targetsList.contains(fileCLString)) {
							StringBuilder builder = new StringBuilder("\"");
							builder.append(fileCLString);
							builder.append("\"");
							fileCLString = builder.toString();
							if (!ctl.targetsList.contains(fileCLString)) {
								ctl.targetsList.add(fileCLString);
								logger.info("Added target: [" + fileCLString + "]");
							}
						}

						// The checker is added even when no target string was found, which can
						// leave a category with checkers but no targets.
						if (!ctl.checkersList.contains(sCheckName)) {
							ctl.checkersList.add(sCheckName);
							logger.info("Added checker: " + sCheckName);
						}
					}
				}
			}
		}
	}
}
