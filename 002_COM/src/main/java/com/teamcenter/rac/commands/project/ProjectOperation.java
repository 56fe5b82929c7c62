/*
 * Assigns objects to projects or removes them from projects through the TC_Project type component.
 * The constructor that was used decides which service overload runs: component arrays, with an
 * optional folder option or type/level pair, or plain UID strings. executeOperation puts a
 * progress message on the session status and makes a single service call. It gathers the
 * per-object error strings that come back and turns them into a numbered detail text with
 * composeDetailMsgs, which it shows in a dialog. A thrown TCException is reported instead, at a
 * message-box level taken from its highest error severity.
 */
package com.teamcenter.rac.commands.project;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

public class ProjectOperation extends AbstractAIFOperation
{
    /**
     * Every service call receives the whole array; composeDetailMsgs also asks its first element
     * for a component manager when it resolves UIDs.
     */
    private TCComponentProject[] projects;
    private TCComponent[] components;
    /**
     * Set only by the UID constructor and read only when components is null.
     */
    private String[] uids;
    /**
     * "AssignToProject" and "RemoveFromProject" choose the service; any other value makes
     * executeOperation call neither, so errorMsgs stays null and no dialog appears.
     */
    private String actionCode;
    private Registry registry;
    /**
     * The folder overload is used only when this is above zero; the default -1 leaves it off.
     */
    private int folderOption = -1;
    /**
     * A value of zero or more chooses the type/level overload, unless folderOption is already
     * positive; level is passed only together with it.
     */
    private int typeOption = -1;
    private int level = -1;

    public ProjectOperation(TCComponentProject[] projects, TCComponent[] components, String actionCode)
    {
        this.projects = projects;
        this.components = components;
        this.registry = Registry.getRegistry(this);
        this.actionCode = actionCode;
    }

    /**
     * Leaves components null, which sends executeOperation and composeDetailMsgs down their UID
     * branches.
     */
    public  ProjectOperation(TCComponentProject[] projects, String[] uids, String actionCode)
    {
        this.projects = projects;
        this.uids = uids;
        this.registry = Registry.getRegistry(this);
        this.actionCode = actionCode;
    }

    /**
     * A folderOption of 0 or less falls through to the plain overload, because typeOption keeps
     * its default of -1.
     */
    public ProjectOperation(TCComponentProject[] projects, TCComponent[] components,
        int folderOption, String actionCode)
    {
        this.projects = projects;
        this.components = components;
        this.folderOption = folderOption;
        this.registry = Registry.getRegistry(this);
        this.actionCode = actionCode;
    }

    /**
     * A negative typeOption sends the call to the plain overload, and level is then never read.
     */
    public ProjectOperation(TCComponentProject[] projects, TCComponent[] components,
        int typeOption, int level, String actionCode)
    {
        this.projects = projects;
        this.components = components;
        this.typeOption = typeOption;
        this.level = level;
        this.registry = Registry.getRegistry(this);
        this.actionCode = actionCode;
    }

    @Override
    public void executeOperation()
    {
        TCSession session = (TCSession)getSession();

        // This one-element array is the format argument for the status text and for every dialog
        // summary and title below.
        Object[] msgArgs = new Object[] { TCComponentProject.getDisplayName(session) };

        String[] errorMsgs = null;

        try
        {
            // All assign and remove calls go through this type component. The cast relies on the
            // session returning a project type for "TC_Project".
            TCComponentProjectType projTypeComp = (TCComponentProjectType)session.
                    getTypeComponent("TC_Project");

            if (actionCode.equals("AssignToProject"))
            {
                String message = registry.getString("assignToProjects.MESSAGE");

                session.setStatus(MessageFormat.format(message, msgArgs));

                // A non-null components array always wins over uids. That is why the UID
                // constructor must leave components unset.
                if (components != null)
                {

                    // The folder check comes first. Example: folderOption 2 and typeOption 0 give
                    // the folder overload, and typeOption is ignored.
                    if (folderOption > 0)
                    {
                        errorMsgs = projTypeComp.assignToProjects(projects, components, folderOption);
                    }
					else if (typeOption >= 0)
                   {
					    errorMsgs = projTypeComp.assignToProjects(projects, components, typeOption, level);
                   }
                    else
                    {
                        errorMsgs = projTypeComp.assignToProjects(projects, components);
                    }
                }
                else
                {
                    errorMsgs = projTypeComp.assignToProjects(projects, uids);
                }
            }
            else if (actionCode.equals("RemoveFromProject"))
            {
                String message = registry.getString("removeFromProjects.MESSAGE");

                session.setStatus(MessageFormat.format(message, msgArgs));

                // Removal uses the same precedence as assignment: components over uids, then
                // folderOption > 0, then typeOption >= 0, then the plain call.
                if (components != null)
                {
                    if (folderOption > 0)
                    {
                        errorMsgs = projTypeComp.removeFromProjects(projects, components, folderOption);
                    }
					else if(typeOption >=0)
                    {
					    errorMsgs = projTypeComp.removeFromProjects(projects, components, typeOption, level);
                    }      
                    else
                    {
                        errorMsgs = projTypeComp.removeFromProjects(projects, components);
                    }
                }
                else
                {
                    errorMsgs = projTypeComp.removeFromProjects(projects, uids);
                }
            }

            // The service returns one string per object, matched by index. The dialog appears only
            // if composeDetailMsgs finds at least one non-empty entry. Example: {"", null} gives
            // an empty detail text, so no dialog.
            if ((errorMsgs != null) && (errorMsgs.length > 0))
            {
                String detailMsgs = composeDetailMsgs(errorMsgs, components, uids);

                if ((detailMsgs != null) && (!detailMsgs.isEmpty()))
                {
                    // Only the summary wording depends on the action. The detail text and the
                    // formatted "Project" title are the same for both actions.
                    if (actionCode.equals("AssignToProject"))
                    {
                        String summaryMsg = registry.getString("assignToProjectsErrorDialog.MSG",
                            "Some errors occured when assigning objects to projects");

                        MessageBox.post(getCurrentDesktop(), MessageFormat.format(summaryMsg, msgArgs),
                            detailMsgs, MessageFormat.format(registry.getString("messageBox.TITLE", "Project"), msgArgs),
                            4);
                    }
                    else
                    {
                        String summaryMsg = registry.getString("removeFromProjectsErrorDialog.MSG",
                            "Some errors occured when removing objects from projects");

                        MessageBox.post(getCurrentDesktop(), MessageFormat.format(summaryMsg, msgArgs),
                            detailMsgs, MessageFormat.format(registry.getString("messageBox.TITLE", "Project"), msgArgs),
                            4);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // For a TCException, the dialog level comes from its severities. Any other exception
            // gets the generic modal box.
            if ((ex instanceof TCException))
            {
                TCException tcEx = (TCException)ex;

                // The scan starts at 0, so an empty severities array or all non-positive values
                // give 0, which converts to message-box value 0.
                int maxErrSeverity = 0;

                int[] severities = tcEx.errorSeverities;int length = severities.length;
                for (int index = 0; index < length; index++) { int eachErrSeverity = severities[index];

                    if (eachErrSeverity > maxErrSeverity)
                    {
                        maxErrSeverity = eachErrSeverity;
                    }
                }

                // Any action code other than assignment gets the removal wording here.
                if (actionCode.equals("AssignToProject"))
                {
                    String summaryMsg = registry.getString("assignToProjectsErrorDialog.MSG",
                        "Some errors occured when assigning objects to projects");

                    MessageBox.post(getCurrentDesktop(), MessageFormat.format(summaryMsg, msgArgs), ex.toString(),
                        MessageFormat.format(registry.getString("messageBox.TITLE", "Project"), msgArgs),
                        convertErrorSeverityValueToMessageBoxValue(maxErrSeverity));
                }
                else
                {
                    String summaryMsg = registry.getString("removeFromProjectsErrorDialog.MSG",
                        "Some errors occured when removing objects from projects");

                    MessageBox.post(getCurrentDesktop(), MessageFormat.format(summaryMsg, msgArgs), ex.toString(),
                        MessageFormat.format(registry.getString("messageBox.TITLE", "Project"), msgArgs),
                        convertErrorSeverityValueToMessageBoxValue(maxErrSeverity));
                }
            }
            else
            {
                MessageBox.displayModalMessageBox(getCurrentDesktop(), ex);
            }
        }
        // Runs after both the normal path and the caught-exception path and clears the status text
        // set before the service call.
        session.setReadyStatus();
    }

    /**
     * Severity 2 maps to 4, 1 to 2, 3 to 1, and any other value to 0. Example: severities {1, 3}
     * give maximum 3, which is posted as 1.
     */
    private static int convertErrorSeverityValueToMessageBoxValue(int intValue)
    {
        switch (intValue)
        {
        case 2:
            return 4;
        case 1:
            return 2;
        case 3:
            return 1;
        }

        return 0;
    }

    /**
     * Builds one line per object whose error string is non-empty, in the form "(n) [object]:
     * message". The object's name comes from the component itself or from a UID lookup.
     */
    private String composeDetailMsgs(String[] errorMsgs, TCComponent[] components, String[] uids)
    {
        StringBuilder detailMsgs = new StringBuilder();

        // The object count comes from components when present, otherwise from uids. The error
        // array may be shorter than either.
        int size = components != null ? components.length : uids.length;

        TCComponentManager componentManager = null;

        for (int i = 0; i < size; i++)
        {
            // Objects past the end of errorMsgs are skipped, not reported, so a short error array
            // cannot cause an out-of-range read.
            if (i >= errorMsgs.length) {
                continue;
            }

            if ((errorMsgs[i] == null) || (errorMsgs[i].length() <= 0))
            {
                continue;
            }

            String objStr = null;

            if (components != null)
            {
                objStr = components[i].toString();
            }
            else
            {
                // The manager is fetched once, from the first project, and reused for every later
                // UID in the loop.
                if (componentManager == null)
                {
                    componentManager = this.projects[0].getComponentManager();
                }

                if (componentManager != null)
                {
                    try
                    {
                        // A failed lookup falls back to the registry's "unknown object" name, so
                        // one bad UID does not stop the rest of the list.
                        TCComponent curComp = componentManager.getTCComponent(uids[i]);

                        objStr = curComp.toString();
                    }
                    catch (TCException ex)
                    {
                        objStr = this.registry.getString("unknownObject.NAME", "Unknown Object Name");
                    }
                }
                else
                {
                    objStr = this.registry.getString("unknownObject.NAME", "Unknown Object Name");
                }
            }

            // The number is one-based. Example: components A, B, C with errors {"x", "", "y"} give
            // "(1) [A]: x" and "(3) [C]: y".
            String prefix = "(" + Integer.toString(i + 1) + ") [" + objStr + "]: ";

            // The line separator depends on the index alone and is written before every entry at
            // index 1 or above.
            if (i >= 1)
            {
                detailMsgs.append(System.getProperty("line.separator"));
                detailMsgs.append(prefix);
                detailMsgs.append(errorMsgs[i]);
            }
            else
            {
                detailMsgs.append(prefix);
                detailMsgs.append(errorMsgs[i]);
            }

        }

        return detailMsgs.toString();
    }
}
