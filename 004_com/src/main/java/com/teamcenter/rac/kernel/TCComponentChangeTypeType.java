package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTChangeType;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Server calls for ChangeType objects; each sends UIDs or names to the stub and rethrows any
 * failure as the TCException built by handleException.
 */
public class TCComponentChangeTypeType extends TCComponentType
{

    /**
     * Creates a new empty instance of TCComponentChangeTypeType
     */
    public TCComponentChangeTypeType()
    {
    }

    /**
     * Creates a ChangeType Object
     * 
     * @param name -
     *            The name of the ChangeType.
     * @param workflowTemplate - "Workflow Process Template" field
     * @param imanCodeTemplate - "Imancode template name" field
     * @return TCComponentChangeType
     * 
     * @exception TCException -
     *                if failed to create ChangeType with the given name
     */
    public TCComponentChangeType create(String name, TCComponentTcId workflowTemplate,
            TCComponentTcId imanCodeTemplate) throws TCException
    {

        ICCTChangeType stub = (ICCTChangeType) getStub();
        StringHolder puidHolder = new StringHolder();
        StringHolder clnameHolder = new StringHolder();

        try
        {
            // Both templates are dereferenced for their UIDs, so neither may be null.
            stub.create(name, workflowTemplate.getUid(), imanCodeTemplate.getUid(), puidHolder,
                    clnameHolder);
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }

        TCComponentChangeType changeType = (TCComponentChangeType) getTCComponent(puidHolder,
                clnameHolder);
        // The create event is fired only on success, after the component is built from the holders
        // the server filled in.
        changeType.fireComponentCreateEvent();

        return changeType;

    }

    /**
     * Sets the forms attached to the ChangeType
     * 
     * @param changeType -
     *            The ChangeType Object
     * @param formTypes -
     *            TCComponentFormType[]
     * @exception TCException -
     *                if failed to set the forms
     */
    public void setFormTypes(TCComponentChangeType changeType, TCComponentFormType formTypes[])
            throws TCException
    {

        ICCTChangeType stub = (ICCTChangeType) getStub();
        // Form types are converted to UIDs before the try block, so a failure here is not passed
        // through handleException.
        String formTypeUids[] = componentToUids(formTypes);

        try
        {
            stub.setFormTypes(changeType.getUid(), formTypeUids);
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }

    }

    /**
     * Sets the processes attached to the ChangeType
     * 
     * @param changeType -
     *            The ChangeType Object
     * @param processNames -
     *            String[]
     * @exception TCException -
     *                if failed to set the processes
     */
    public void setProcesses(TCComponentChangeType changeType, String processNames[])
            throws TCException
    {

        ICCTChangeType stub = (ICCTChangeType) getStub();

        try
        {
            // Process names are passed as given; no UIDs are involved.
            stub.setProcesses(changeType.getUid(), processNames);
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }

    }

    /**
     * Sets the name of the ChangeType
     * 
     * @param changeType -
     *            The ChangeType Object
     * @param typeName -
     *            The new name of the ChangeType
     * @exception TCException -
     *                if failed to set the new name
     */
    public void setName(TCComponentChangeType changeType, String typeName) throws TCException
    {

        ICCTChangeType stub = (ICCTChangeType) getStub();

        try
        {
            stub.setName(changeType.getUid(), typeName);
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }

    }

    /**
     * Added the form to the list of forms attached to the ChangeType
     * 
     * @param changeType -
     *            The ChangeType Object
     * @param formType -
     *            The FormType Object
     * @exception TCException -
     *                - if failed to add the form
     */
    public void addFormType(TCComponentChangeType changeType, TCComponentFormType formType)
            throws TCException
    {

        ICCTChangeType stub = (ICCTChangeType) getStub();

        try
        {
            stub.addFormType(changeType.getUid(), formType.getUid());
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }

    }

    /**
     * Added the origin of the ChangeType
     * 
     * @param changeType -
     *            The ChangeType Object
     * @param processName -
     *            The Process Name
     * @exception TCException -
     *                if failed to add the process origin.
     */
    public void addProcess(TCComponentChangeType changeType, String processName)
            throws TCException
    {

        ICCTChangeType stub = (ICCTChangeType) getStub();

        try
        {
            // Processes are identified by name, unlike form types, which go by UID.
            stub.addProcess(changeType.getUid(), processName);
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }

    }

    /**
     * Removes the forms from the ChangeType
     * 
     * @param changeType -
     *            The ChangeType Object
     * @param formTypes -
     *            TCComponentFormType[]
     * @exception TCException -
     *                - if failed to remove the form
     */
    public void removeFormTypes(TCComponentChangeType changeType, TCComponentFormType formTypes[])
            throws TCException
    {

        ICCTChangeType stub = (ICCTChangeType) getStub();
        // Uses the same UID conversion as setFormTypes, also outside the try block.
        String formTypeUids[] = componentToUids(formTypes);

        try
        {
            stub.removeFormTypes(changeType.getUid(), formTypeUids);
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }

    }

    /**
     * Removes the origin of the ChangeType
     * 
     * @param changeType -
     *            The ChangeType Object
     * @param processNames -
     *            String[]
     * @exception TCException -
     *                if failed to remove the process origins.
     */
    public void removeProcesses(TCComponentChangeType changeType, String processNames[])
            throws TCException
    {

        ICCTChangeType stub = (ICCTChangeType) getStub();

        try
        {
            stub.removeProcesses(changeType.getUid(), processNames);
        }
        catch (Exception ex)
        {
            throw TCComponent.handleException(ex);
        }

    }

}
