package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents CAE0SimProcessJobDetails objects and provides access to stored information.
 */
public class CAE0SimProcessJobDetails extends POM_object
{
    /**
     * The constructor should only be called by the core framework.
     */
    public CAE0SimProcessJobDetails(Type type, String uid)
    {
        super(type, uid);
    }

    /** 
     * Name of the file in the named reference object which needs to be updated.
     */
    public String get_cae0FileName() throws NotLoadedException
    {
        // The current name of the file to update. Together with cae0NewFileName below, it
        // describes a rename within the named reference.
        return getPropertyObject("cae0FileName").getStringValue();
    }

    /** 
     * File extension of a file. 
     */
    public String get_cae0FileExtension() throws NotLoadedException
    {
        return getPropertyObject("cae0FileExtension").getStringValue();
    }

    /** 
     * Length of file that needs to be updated. 
     */
    public String get_cae0FileSize() throws NotLoadedException
    {
        // The size is returned as a string, so callers must parse it and handle text that is not a
        // number. Parsing into a long avoids overflow on large files.
        return getPropertyObject("cae0FileSize").getStringValue();
    }

    /** 
     * Stores information about how to update the file. 
     */
    public String get_cae0UploadAction() throws NotLoadedException
    {
        // The upload action is free text. This class does not constrain its values.
        return getPropertyObject("cae0UploadAction").getStringValue();
    }

    /** 
     * Dataset containing the file that needs to be updated. 
     */
    public Dataset get_cae0Dataset() throws NotLoadedException
    {
        return (Dataset) getPropertyObject("cae0Dataset").getModelObjectValue();
    }

    /** 
     * Item revision containing the file that needs to be updated. 
     */
    public ItemRevision get_cae0ItemRevision() throws NotLoadedException
    {
        return (ItemRevision) getPropertyObject("cae0ItemRevision").getModelObjectValue();
    }

    /** 
     * New name of the file in the named reference object which needs to be updated. 
     */
    public String get_cae0NewFileName() throws NotLoadedException
    {
        // The new name is read independently of cae0FileName. The two getters have to be combined
        // by the caller.
        return getPropertyObject("cae0NewFileName").getStringValue();
    }

    /** 
     * A form to store URL, Protocol, Hostname, Username details. 
     */
    public Form get_cae0URL() throws NotLoadedException
    {
        // Despite the name, cae0URL returns a Form, not a string. The URL details are properties
        // of that form.
        return (Form) getPropertyObject("cae0URL").getModelObjectValue();
    }
}
