package com.teamcenter.rac.kernel;

/**
 * Change type whose form types, processes and name are edited by passing this object to its
 * TCComponentChangeTypeType, which calls the server with this object's UID. The ask methods read
 * the stored properties back.
 */
public class TCComponentChangeType extends TCComponent {
    /**
     * Add a form type to object reference to the "form_types" property which
     * specifies the types of forms to created by default.
     * 
     * 
     * @param type
     *            form type to be added
     */
    public void addFormType(final TCComponentFormType type) throws TCException {
        ((TCComponentChangeTypeType) getTypeComponent()).addFormType(this, type);
    }

    /**
     * Add a process to the "processes"property which specifies the names of
     * workflow processes to automatically attach to objects created of this
     * type.
     * 
     * 
     * @param name
     *            process name to be added
     */
    public void addProcess(final String name) throws TCException {
        ((TCComponentChangeTypeType) getTypeComponent()).addProcess(this, name);
    }

    /**
     * Set the form types to the "form_types" property whith specifies the types
     * of forms to be created by default.
     * 
     * 
     * @param types
     *            TCComponentFormType[] to be added
     */
    public void setFormTypes(final TCComponentFormType[] types) throws TCException {
        ((TCComponentChangeTypeType) getTypeComponent()).setFormTypes(this, types);
    }

    /**
     * Set the process names to the "processes" property which specifies the
     * names of workflow processes to automatically attach to the created
     * objects.
     * 
     * 
     * @param names
     *            process names array to be added
     */
    public void setProcesses(final String[] names) throws TCException {
        ((TCComponentChangeTypeType) getTypeComponent()).setProcesses(this, names);
    }

    /**
     * Remove form types to the "form_types" property which specifies the types
     * of forms to be created by default.
     * 
     * 
     * @param types
     *            TCComponentFormType[] to be removed
     */
    public void removeFormTypes(final TCComponentFormType[] types) throws TCException {
        ((TCComponentChangeTypeType) getTypeComponent()).removeFormTypes(this, types);
    }

    /**
     * Remove process names from the "processes" property which specifies the
     * names of workflow processes to automatically attach to the created
     * objects.
     * 
     * 
     * @param names
     *            proc names array to be removed
     */
    public void removeProcesses(final String[] names) throws TCException {
        ((TCComponentChangeTypeType) getTypeComponent()).removeProcesses(this, names);
    }

    /**
     * Set the change type name of the object. The name set via this procedure
     * appears in GUI applications.
     * 
     * 
     * @param pattern
     *            name to be set on the object
     */
    public void setName(final String pattern) throws TCException {
        ((TCComponentChangeTypeType) getTypeComponent()).setName(this, pattern);
    }

    /**
     * This method obtains the id_format property of the objects associated with
     * this object. These id formats will be used in generating unique IDs for
     * new object according to the current TcId settings.
     * 
     * 
     * @return TCComponentTcId
     */
    public TCComponentTcId askIdFormat() throws TCException {
        // The cast requires id_format to reference a TcId. An unset reference that comes back null
        // passes through the cast as null.
        return (TCComponentTcId) getReferenceProperty("id_format");
    }

    /**
     * Method will obtain the rev_id_format property of objects associated with
     * this object. These ids formats are used to generate new unique ids
     * according to the current TcId settings.
     * 
     * 
     * @return TCComponentTcId
     */
    public TCComponentTcId askRevFormat() throws TCException {
        // Same rule as askIdFormat, for the revision id format.
        return (TCComponentTcId) getReferenceProperty("rev_id_format");
    }

    /**
     * This method obtains a list of forms to be created by default with objects
     * of this change type.
     * 
     * 
     * @return TCComponent[]
     */
    public TCComponent[] askFormTypes() throws TCException {
        // Form types come back as plain TCComponent references, so callers that need
        // TCComponentFormType must cast.
        return (getTCProperty("form_types").getReferenceValueArray());
    }

    /**
     * This method obtains a list of processes to attach with the objects of
     * this change type.
     * 
     * 
     * @return String[] object
     */
    public String[] askProcesses() throws TCException {
        // These are the process names stored in the processes property, the same names passed to
        // addProcess and setProcesses.
        return (getTCProperty("processes").getStringValueArray());
    }

    /**
     * Method obtains the names description of this change type.
     * 
     * 
     * @return String
     */
    public String askName() throws TCException {
        // Reads the name property, the value written by setName.
        return getProperty("name");
    }
}
