/*
 * Runs NX CheckMate validation for the selected objects, either through the validation service or
 * by starting a client-side utility. runValidation looks up the validation service and stores it
 * in m_validationService, which the client path later uses. The client path works in stages: it
 * reduces the selections to item revisions, asks the service which targets each revision has, and
 * skips targets whose stored result is still valid or permanently overridden. The remaining
 * checker names and quoted dataset command-line strings are gathered into m_appUtilMap. Each entry
 * is then written to a temporary options file and passed to an AIFShell, whose listener deletes
 * that file when the shell completes.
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
import com.teamcenter.rac.util.log.TcLogger;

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

import org.eclipse.core.runtime.Assert;

public class TCComponentNXCheckMateRev extends TCComponentNXAgentRev
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentNXCheckMateRev.class);
    /**
     * Set on every runValidation call and used by collectCheckersAndTargetsVAgentArgsInHashMap, so
     * the client path expects runValidation to have run first.
     */
    private IValidationSOAService m_validationService;
    /**
     * Keyed by application name. In the shown code the only key ever stored is "NXCheckMate", so
     * after collection the map holds at most one entry.
     */
    private final Map<String, CheckerTargetList> m_appUtilMap = new HashMap<String, CheckerTargetList>();

    // When true, temporary override approvals are deleted and targets with a permanent override are skipped.
    private boolean m_keepOverriddenResult = false;

    /**
     * Compared against the override_type property of an existing validation result. A temporary
     * override causes its approval to be deleted, so the target is checked again.
     */
    private static final String TEMPORARY_OVERRIDE = "Temporary";
    private static final String PERMANENT_OVERRIDE = "Permanent";


    /**
     * Cleans up the files written for one shell run, such as the options file, once that shell
     * reports completion.
     */
    private class ValidationUtilityShellListener implements InterfaceShellListener
    {
        private final String[] toBeDeletedFileList;

        /**
         *
         * @param toBeDeletedFileList an array of file names to be deleted after the
         *        shell is complete
         */
        private ValidationUtilityShellListener(final String[] toBeDeletedFileList)
        {
            this.toBeDeletedFileList = toBeDeletedFileList;
        }

        @Override
        public void shellCompleted(final int status)
        {
            // The status passed to shellCompleted is ignored, so files are deleted whether the
            // utility succeeded or failed.
            if (this.toBeDeletedFileList != null)
            {
                for (final String fileName : this.toBeDeletedFileList)
                {
                    final File file = new File(fileName);
                    // The isFile test skips directories and paths that no longer exist. A failed
                    // delete is only logged at debug level, so the temporary file stays and no
                    // error reaches the caller.
                    if (file.isFile() && file.exists() && !file.delete())
                    {
                        m_tcLogger.debug("Unable to delete file: " + file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Both lists are filled without duplicates by the collection step, and they become the
     * -checker line and the target lines of one options file.
     */
    private class CheckerTargetList
    {
        private final List<String> checkersList = new ArrayList<String>();
        private final List<String> targetsList = new ArrayList<String>();

    }

    @Override
    public void runValidation(final TCComponent[] components, final TCComponent[] selections, final TCComponent[] contexts) throws TCException
    {
        try
        {
            // The service is looked up again on every call instead of being cached across calls.
            m_validationService = OSGIUtil.getService(KernelPlugin.getDefault(), IValidationSOAService.class);

            // isClientUtility decides the path: the client path builds files and launches a shell
            // locally, while the other path hands the whole request to the service.
            if (isClientUtility())
            {// Run the validation utility on the client
                runValidationOnClient(components, selections, contexts);
            }
            else
            {
                m_validationService.runValidation(this, components, selections, contexts);
            }
        }
        catch (final TCException e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw e;
        }
    }

    @Override
    public void runValidationOnClient(final TCComponent[] components, final TCComponent[] selections, final TCComponent[] contexts) throws TCException
    {
        // Cleared first so that checkers and targets collected in an earlier run are not launched
        // again.
        m_appUtilMap.clear();
        String temp_dir = FileUtility.getTempDir() + File.separatorChar;
        // Uses hyphens instead of colons in the time part and adds milliseconds and a zone offset.
        // The resulting timestamp is valid in a file name, and two runs in the same second still
        // get different option files.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss-SSSZ", new Locale("en", "US"));

        List<TCComponentItemRevision> revisions = new ArrayList<TCComponentItemRevision>();
        getItemRevsFromSelections(selections, revisions);
        // Returns before the tool or any agent property is read when no item revision could be
        // derived, for example when every selection is an unrelated type.
        if (revisions.isEmpty())
        {
            return;
        }

        final String[] validationArguments = getTCProperty("validation_arguments").getStringValueArray();
        // Read before collection because collectCheckersAndTargetsVAgentArgsInHashMap uses it to
        // decide how overridden results are treated.
        m_keepOverriddenResult = getLogicalProperty("keep_overridden_result");

        // 1. Query the validation tool pointed to by this agent
        final String[] toolProperties = getValidationTool().getProperties(new String[] { "object_name", "symbol_name", "site_classification" });

        // 2. Collect the checkers and targets of each revision
        for (final TCComponentItemRevision rev : revisions)
        {
            // The components argument serves as the list of checkers. Every revision adds into the
            // same map entry, so checkers and targets from several revisions share one options
            // file.
            collectCheckersAndTargetsVAgentArgsInHashMap(rev, components);
        }

        for (String appName : m_appUtilMap.keySet())
        {
            CheckerTargetList checkerTargetList = m_appUtilMap.get(appName);

            List<String> currentCheckersList = checkerTargetList.checkersList;
            // An entry with no checkers, or with no targets, is skipped without writing a file or
            // starting a shell.
            if (currentCheckersList.isEmpty())
            {
                m_tcLogger.info("No validation checkers needed to run");
                continue;
            }

            List<String> currentTargetsList = checkerTargetList.targetsList;
            if (currentTargetsList.isEmpty())
            {
                m_tcLogger.error("No eligible validation target objects are found");
                continue;
            }

            // For the single NXCheckMate entry this gives a path such as
            // tempdir/NXCheckMate_<timestamp>_options.txt.
            String optionFileName = temp_dir + appName + "_" + format.format(new Date(System.currentTimeMillis())) + "_options.txt";

            // The file text is built as follows. For checkers A and B and targets "t1" and "t2",
            // the result is -checker A,B, then a CRLF line with -save_result_to_tc always, then
            // "t1" and "t2" on separate lines. The last target has no trailing line break.
            StringBuilder options = new StringBuilder("-checker ");
            for (int i = 0; (!currentCheckersList.isEmpty()) && i < currentCheckersList.size(); i++)
            {
                options.append(currentCheckersList.get(i));
                if (i < (currentCheckersList.size() - 1))
                {
                    options.append(",");
                }
            }

            options.append(" \r\n-save_result_to_tc always \r\n");

            for (int i = 0; (!currentTargetsList.isEmpty()) && i < currentTargetsList.size(); i++)
            {
                options.append(currentTargetsList.get(i));
                if (i < (currentTargetsList.size() - 1))
                {
                    options.append(" \r\n");
                }
            }

            FileWriter out = null;
            try
            {
                out = new FileWriter(optionFileName);
                out.write(options.toString());
                // Closed here so the text is flushed before the utility can read the file. The
                // close in the finally block covers a failed write, and closing an already closed
                // writer has no effect.
                out.close();

                ArrayList<String> args = new ArrayList<String>();

                // HTTP protocol
                TCSession session = getSession();
                // In four-tier mode the utility is given the HTTP transport and a web service URL.
                // The URL keeps the server host up to and including its last '/', then appends the
                // deployed application name preference and /aiws/aiwebservice.
                if (TCSession.isFourTier())
                {
                    String appName2 = session.getPreferenceService().getStringValue("WEB_default_site_deployed_app_name");
                    String host = ((TcServiceGatewayWebServiceConnection)session.getServerConnection()).getHost();
                    String hostName = host.substring(0, host.lastIndexOf('/') + 1);
                    String hostUrl = hostName + appName2 + "/aiws/aiwebservice";

                    args.add("HTTP");
                    args.add(hostUrl);
                }

                // Session arguments come after the optional HTTP pair and before the option file,
                // so the argument order is fixed for every launch.
                String[] sessionArgs = getSessionArgs();
                Collections.addAll(args, sessionArgs);

                // The path is quoted only when it contains a space after its first character, so a
                // space in the temp directory does not split the argument.
                String option_file_name = (optionFileName.indexOf(" ") > 0 ? "\"" + optionFileName + "\"" : optionFileName);
                args.add("-option_file");
                args.add(option_file_name);

                // Every configured validation argument is merged into one string that becomes a
                // single command element. With no arguments, an empty string is still added.
                StringBuilder validationArgs = new StringBuilder("");
                for (int i = 0; validationArguments != null && i < validationArguments.length; i++)
                {
                    int spaceIndex = validationArguments[i].indexOf(" ");
                    int equalIndex = validationArguments[i].indexOf("=");

                    String valuePart = null;
                    // Without '=', "-role manager" becomes "-role manager" wrapped in quotes, and
                    // a bare word such as "-debug" is appended followed by a space. When an '=' is
                    // present, the '=' form wins even if a space comes earlier.
                    if(equalIndex == -1)
                    {
                        // form is -arg value, e.g. -role manager
                        if(spaceIndex == -1)
                        {// single word argument
                            validationArgs.append(validationArguments[i]).append(" ");
                        }
                        // single word plus value
                        else if (validationArguments[i].length() > spaceIndex + 1)
                        {
                            validationArgs.append("\"").append(validationArguments[i].substring(0, spaceIndex+1));
                            valuePart = validationArguments[i].substring(spaceIndex + 1);
                        }
                        else
                        {
                            validationArgs.append(validationArguments[i]).append(" ");
                        }
                    }
                    // form is -arg=value, e.g. -role=manager
                    else if (validationArguments[i].length() > equalIndex + 1)
                    {
                        validationArgs.append("\"").append(validationArguments[i].substring(0, equalIndex+1));
                        valuePart = validationArguments[i].substring(equalIndex + 1);
                    }
                    else
                    {
                        validationArgs.append(validationArguments[i]).append(" ");
                    }
                    // A quoted entry gets no trailing space after its closing quote, unlike the
                    // unquoted cases.
                    if(valuePart != null)
                    {
                        validationArgs.append(valuePart).append("\"");
                    }
                }
                args.add(validationArgs.toString());

                final String[] cmds = args.toArray(new String[args.size()]);

                // Create a shell listener
                final InterfaceShellListener shellListener = new ValidationUtilityShellListener(new String[] { optionFileName });
                final AIFShell shell = new AIFShell("");
                shell.setCommand(cmds);
                shell.setAction("O");
                shell.setToolName(toolProperties[0]);
                shell.setApplicationName(toolProperties[1]);
                shell.setMimeType(toolProperties[2]);
                shell.setViewOrEdit("View");
                shell.registerListener(shellListener);
                shell.start();
            }
            catch(TCException e)
            {
                m_tcLogger.debug(e.getLocalizedMessage(), e);
                // Any failure while writing the file or starting the shell is converted and
                // rethrown. The remaining map entries are then not launched.
                throw TCComponent.handleException(e);
            }
            catch (final IOException e)
            {
                m_tcLogger.debug(e.getLocalizedMessage(), e);
                throw TCComponent.handleException(e);
            }
            finally
            {
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (final IOException e)
                    {
                        m_tcLogger.error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Uses the first object under the TC_validation_tool relation. When none is attached, it
     * throws an exception carrying the ToolNotFound message from the validation commands registry.
     */
    public TCComponentTool getValidationTool() throws TCException
    {
        final AIFComponentContext[] tools = getChildren("TC_validation_tool");
        if (tools != null && tools.length > 0)
        {
            return (TCComponentTool)tools[0].getComponent();
        }

        // no validation tool is attached to this agent
        throw TCComponent.handleException(Registry.getRegistry("com.teamcenter.rac.validation.commands.commands").getString("ToolNotFound.Message"));
    }

    /**
     * Builds login arguments for the utility. When the registry gives a non-empty SSO URL and app
     * ID, only the SSO arguments are returned. The app ID defaults to TCEngineering, so normally
     * the URL alone decides this.
     */
    private String[] getSessionArgs() throws TCException
    {
        final List<String> argsList = new ArrayList<String>();

        // Check SSO
        final Registry rs = Registry.getRegistry(this);
        final String ssoLoginURL = rs.getString("TC_SSO_LOGIN_URL", null);
        final String ssoAppID = rs.getString("TC_SSO_APP_ID", "TCEngineering");

        if (ssoLoginURL != null && !ssoLoginURL.isEmpty() && ssoAppID != null && !ssoAppID.isEmpty())
        {
            // Each SSO argument carries a trailing space and no quotes, unlike the quoted
            // credential arguments below.
            argsList.add("-sso_login_url=" + ssoLoginURL + " ");
            argsList.add("-sso_app_id=" + ssoAppID + " ");
            return argsList.toArray(new String[argsList.size()]);
        }

        final TCSession session = getSession();

        String userId = null;
        String password = null;
        String role = "all";
        String group = null;

        try
        {
            // Without a credentials object, the user ID, password and group come from the session
            // user, the authenticator and the current group's name property. Otherwise the stored
            // credentials and group name are used.
            if (session.getCredentials() == null)
            {
                userId = session.getUser().getUserId();
                password = session.getAuthenticator().getPassword();
                final TCComponentGroup currentGroup = session.getCurrentGroup();
                group = currentGroup.getProperty("name");
            }
            else
            {
                userId = session.getCredentials().getUserName();
                password = session.getCredentials().getPassword();
                group = session.getCurrentGroup().getGroupName();
            }
        }
        catch(TCException e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw e;
        }

        // The role is always "all" and always comes first. The user, password and group follow
        // only when a password was found. A null user ID leaves an empty string in its slot, and
        // an empty group name is left out.
        argsList.add("\"" + "-role=" + role + "\"");
        if(password != null)
        {
            argsList.add( userId == null ? "" :"\"" + "-u=" + userId + "\"");
            argsList.add("\"" + "-p=" + password + "\"");
            if (group != null && !group.isEmpty())
            {
                argsList.add("\"" + "-g=" + group + "\"");
            }
        }
        return argsList.toArray(new String[argsList.size()]);
    }

    /**
     * Converts selections into the revisions list, recursing where needed. BOM lines are replaced
     * by their line object, an item contributes its latest revision, and folders recurse into
     * their children. A design element recurses into its source object unless that object is
     * already a revision. A revision reached several times is added only once.
     */
    private void getItemRevsFromSelections(final TCComponent[] selections, List<TCComponentItemRevision> revisions) throws TCException
    {
        // A null or empty array ends the recursion. This is the base case for folders with no
        // usable children.
        if (selections == null || selections.length <= 0) return;

        if(revisions == null)
        {
            revisions = new ArrayList<TCComponentItemRevision>();
        }

        for (TCComponent comp : selections)
        {
            if (comp instanceof TCComponentBOMLine)
            {
                comp = comp.getReferenceProperty("bl_line_object");
            }

            if (comp instanceof TCComponentItem)
            {
                final TCComponentItemRevision rev = ((TCComponentItem)comp).getLatestItemRevision();
                if(!revisions.contains(rev))
                {
                    revisions.add(rev);
                }
            }
            else if (comp instanceof TCComponentItemRevision && !revisions.contains(comp))
            {
                revisions.add((TCComponentItemRevision)comp);
            }
            else if (comp instanceof TCComponentFolder)
            {
                final AIFComponentContext[] objs;
                try
                {
                    objs = comp.getChildren();
                }
                catch(TCException e)
                {
                    m_tcLogger.debug(e.getLocalizedMessage(), e);
                    throw e;
                }
                List<TCComponent> children = new ArrayList<TCComponent>();
                if (objs != null && objs.length > 0)
                {
                    for (final AIFComponentContext obj : objs)
                    {
                        final InterfaceAIFComponent aifComp = obj.getComponent();
                        // Children are deduplicated and limited to TCComponent before the
                        // recursive call, so one folder entry listed twice is processed once.
                        if (aifComp instanceof TCComponent && !children.contains(aifComp))
                        {
                            children.add((TCComponent)aifComp);
                        }
                    }
                }

                if(!children.isEmpty())
                {
                    final TCComponent[] containedObjs = new TCComponent[children.size()];
                    children.toArray(containedObjs);
                    getItemRevsFromSelections(containedObjs, revisions);
                }
            }
            else if (comp.isTypeOf("Cpd0DesignElement"))
            {
                final TCComponent sourceObj = comp.getReferenceProperty("cpd0source_object");
                if(sourceObj != null)
                {
                    if(sourceObj instanceof TCComponentItemRevision)
                    {
                        if(!revisions.contains(sourceObj))
                        {
                            revisions.add((TCComponentItemRevision)sourceObj);
                        }
                    }
                    else
                    {
                        // A source object that is not a revision is wrapped in a one-element
                        // array, so the same rules apply to it as to a selected object.
                        final TCComponent[] containedObjs = new TCComponent[1];
                        containedObjs[0] = sourceObj;
                        getItemRevsFromSelections(containedObjs, revisions);
                    }
                }
            }
        }
    }


    /**
     * For one revision, finds the validation targets and decides for each checker and target
     * whether a new run is needed. Needed checker names and quoted dataset strings are added to
     * the NXCheckMate entry of m_appUtilMap.
     */
    private void collectCheckersAndTargetsVAgentArgsInHashMap(final TCComponentItemRevision rev, final TCComponent[] checkers) throws TCException
    {
        final String[] diagnosticAttributes = { "item_id", "item_revision_id", "object_name" };

        final String[] diagnosticAttributeValues;
        final TCComponent[] foundTargets;
        try
        {
            diagnosticAttributeValues = rev.getProperties(diagnosticAttributes);
            // The targets are requested for this agent, all checkers and the single revision. An
            // empty answer returns before anything is added to the map.
            foundTargets = m_validationService.getValidationTargets(new TCComponentValidationAgentRev[] { this }, checkers, new TCComponent[] { rev });
            if (foundTargets != null && foundTargets.length > 0)
            {
                final List<TCComponent> objects = new ArrayList<TCComponent>(foundTargets.length);
                for (final TCComponent obj : foundTargets)
                {
                    objects.add(obj);
                }
                // Loads object_string for all found targets in one batch call before the
                // per-target logging and toString calls below.
                TCComponentType.getPropertiesSet(objects, new String[] { "object_string" });
            }
            else
            {
                return;
            }
        }
        catch(TCException e)
        {
            m_tcLogger.debug(e.getLocalizedMessage(), e);
            throw e;
        }

        final String itemId = diagnosticAttributeValues[0];
        final String itemRevisionId = diagnosticAttributeValues[1];
        final String revType = rev.getType();
        // The revision's secondary objects are fetched once and searched below to find which
        // dataset each target is.
        final AIFComponentContext[] secondaryComps = rev.getSecondary();
        // With a null checker array, nothing is collected for this revision even though targets
        // were found.
        if (checkers != null)
        {
            m_tcLogger.info("Item id [" + itemId + "] rev [" + itemRevisionId + "] of type [" + revType + "] for " + checkers.length + " checkers, "
                    + foundTargets.length + " targets");

            for (int checkerIndex = 0; checkerIndex < checkers.length; checkerIndex++)
            {

                final String valdataName;
                try
                {
                    valdataName = checkers[checkerIndex].getProperty("valdata_name");
                }
                catch(TCException e)
                {
                    m_tcLogger.debug(e.getLocalizedMessage(), e);
                    throw e;
                }

                // Every checker goes under this one fixed key, so one options file lists all
                // checkers.
                final String appName = "NXCheckMate";
                CheckerTargetList checkerTargetList = null;

                if(!m_appUtilMap.containsKey(appName))
                {
                    checkerTargetList = new CheckerTargetList();
                    m_appUtilMap.put(appName,checkerTargetList);
                }
                else
                {
                    checkerTargetList = m_appUtilMap.get(appName);
                }

                for (int targetIndex = 0; foundTargets != null && targetIndex < foundTargets.length; targetIndex++)
                {
                    boolean isUpToDate = false;
                    final TCComponent target = foundTargets[targetIndex];
                    final String targetText = target.toString();
                    final String targetType = target.getType();
                    boolean isWSO = false;
                    TCComponent[] foundResults = null;

                    try
                    {
                        // Only WorkspaceObject targets are passed on to the utility
                        isWSO = target.isTypeOf("WorkspaceObject");

                        // Search existing validation results
                        foundResults = m_validationService.getValidationResults(new TCComponentValidationAgentRev[] { this },
                                new TCComponent[] { checkers[checkerIndex] }, null, new TCComponent[] { target });
                    }
                    catch(TCException e)
                    {
                        m_tcLogger.debug(e.getLocalizedMessage(), e);
                        throw e;
                    }

                    // Only the first stored result for a checker and target pair is examined.
                    if (foundResults != null && foundResults.length >= 1)
                    {
                        final boolean isOverridden = m_validationService.isOverridden((TCComponentValidationResult)foundResults[0]);
                        // When overridden results are kept, a permanent override marks the target
                        // up to date. A temporary override has its approval deleted, and the
                        // target is still run. Any other override type is neither skipped nor
                        // cleaned up.
                        if (m_keepOverriddenResult && isOverridden)
                        {

                            final String overrideType = foundResults[0].getProperty("override_type");

                            m_tcLogger.info("Override type [" + overrideType + "] of ValidationResult [" + foundResults[0].toString() + "]");

                            if (overrideType.equals(TEMPORARY_OVERRIDE))
                            {
                                // Delete the temporary override approval of this result
                                final TCComponent toa = foundResults[0].getRelatedComponent("override_approval_data");
                                if (toa != null)
                                {
                                    m_tcLogger.info("Found OverrideApproval [" + toa.toString() + "] UID " + toa.getUid() + " of ValidationResult ["
                                            + foundResults[0].toString() + "]");
                                    toa.delete();
                                }
                            }
                            else if (overrideType.equals(PERMANENT_OVERRIDE))
                            {
                                // A permanent override exists, so this target is not checked again
                                isUpToDate = true;
                            }
                        }
                        else if (foundResults[0].getIntProperty("result_state_flag") == 0)
                        {
                            isUpToDate = true;
                            m_tcLogger.info("Result for " + valdataName + " of target [" + targetText + "] type [" + targetType + "] is up-to-date");
                        }
                    }
                    else
                    {
                        m_tcLogger.info("Found no result for " + valdataName + " of target [" + targetText + "] type [" + targetType + "] is up-to-date");
                    }

                    m_tcLogger.debug("Result for " + valdataName + " of target [" + targetText + "] type [" + targetType + "] isUpToDate: " + isUpToDate);

                    // Only targets that are due for a run and are WorkspaceObjects go further.
                    // Other targets add neither a target string nor a checker.
                    if (!isUpToDate && isWSO)
                    {
                        m_tcLogger.info("Target [" + target.toString() + "] UID " + target.getUid());

                        String validationTarget = null;
                        for (final AIFComponentContext ret : secondaryComps)
                        {
                            final InterfaceAIFComponent component = ret.getComponent();
                            Assert.isNotNull(component);
                            m_tcLogger.info("Secondary component [" + component.toString() + "] UID " + component.getUid() + ", context [" + ret.getContext() + "]");

                            // The target is matched to a secondary object by identity or by UID
                            // and then cast to a dataset. If the string build fails, the error is
                            // logged and the search moves on to the remaining secondaries.
                            if (component == target || component.getUid().equals(target.getUid()))
                            {
                                final TCComponentDataset dataset = (TCComponentDataset)component;
                                try
                                {
                                    validationTarget = NxCliString.generateCliStringFromDataset(rev, dataset);
                                    break;
                                }
                                catch (final TCException ex)
                                {
                                    m_tcLogger.info(ex.getLocalizedMessage(), ex);
                                    m_tcLogger.info("Failed to process secondary component [" + component.toString() + "] UID " + component.getUid()
                                            + ", context [" + ret.getContext() + "]");
                                }

                            }
                        }

                        // The first contains test compares the unquoted string with stored quoted
                        // strings. The test after quoting is the one that actually blocks
                        // duplicates.
                        if(validationTarget != null && !checkerTargetList.targetsList.contains(validationTarget))
                        {
                            StringBuilder doubleCompositeString = new StringBuilder("\"");
                            doubleCompositeString.append(validationTarget);
                            doubleCompositeString.append("\"");
                            validationTarget = doubleCompositeString.toString();

                            if(!checkerTargetList.targetsList.contains(validationTarget))
                            {
                                checkerTargetList.targetsList.add(validationTarget);
                                m_tcLogger.info("Added target: [" + validationTarget + "]");
                            }
                        }

                        // The checker is recorded even when no target string was found, so an
                        // entry can end up with checkers but no targets. Such an entry is then
                        // skipped at launch.
                        if(!checkerTargetList.checkersList.contains(valdataName))
                        {
                            checkerTargetList.checkersList.add(valdataName);
                            m_tcLogger.info("Added checker: " + valdataName);
                        }
                    }
                }
            }
        }
    }
}
