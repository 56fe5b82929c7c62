package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * A failure is an event in which a part, product, or process fails to meet specification (either
 * from its nominal value or from the acceptable tolerance).
 * 
 */
public class Qc0Failure extends Qc0MasterQualityObject
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Qc0Failure(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the "qc0ParentFailure" property object.
     * A reference to an existing failure.
     *
     */
    public Qc0Failure get_qc0ParentFailure() throws NotLoadedException
    {
        // Self-typed reference, so calling this repeatedly walks up a chain of failures. Each
        // object in the chain needs the property loaded before its getter is called. A null
        // reference passes the cast unchanged.
        Qc0Failure obj = (Qc0Failure)getPropertyObject("qc0ParentFailure").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "qc0FailureCode" property object.
     * A unique value tied to the failure. This is the code used to uniquely identify a failure type or
     * reasoning within an organization.
     *
     */
    public String get_qc0FailureCode() throws NotLoadedException
    {
        // Only reads the string; uniqueness of the code is not checked here.
        String ret = getPropertyObject("qc0FailureCode").getStringValue();
        return ret;
    }

    /**
     * Gets the "qc0FailureList" property object.
     * The list of failures that builds a path to a specified failure.
     *
     */
    public ModelObject[] get_qc0FailureList() throws NotLoadedException
    {
        // Untyped elements; callers check each one's type before casting.
        ModelObject[] ret = getPropertyObject("qc0FailureList").getModelObjectArrayValue();
        return ret;
    }

    /**
     * Gets the "qc0FailurePath" property object.
     * A path which displays the QualityIssue text and depicts all the related failures and failure
     * types that eventually led to a user entry.
     *
     */
    public String get_qc0FailurePath() throws NotLoadedException
    {
        String ret = getPropertyObject("qc0FailurePath").getStringValue();
        return ret;
    }

    /**
     * Gets the "Qc0HasActions" property object.
     * List of related Actions
     *
     */
    public ModelObject[] get_Qc0HasActions() throws NotLoadedException
    {
        // The capitalized property names here (Qc0HasActions, Qc0FailureReferences,
        // Qc0FailureAttachments) must keep their exact case, as must the getter names built from
        // them.
        ModelObject[] ret = getPropertyObject("Qc0HasActions").getModelObjectArrayValue();
        return ret;
    }

    /**
     * Gets the "Qc0FailureReferences" property object.
     * Reference link to objects related to the failure.
     *
     */
    public ModelObject[] get_Qc0FailureReferences() throws NotLoadedException
    {
        ModelObject[] ret = getPropertyObject("Qc0FailureReferences").getModelObjectArrayValue();
        return ret;
    }

    /**
     * Gets the "Qc0FailureAttachments" property object.
     * Reference to parts or datasets to be used as attachments.
     *
     */
    public ModelObject[] get_Qc0FailureAttachments() throws NotLoadedException
    {
        ModelObject[] ret = getPropertyObject("Qc0FailureAttachments").getModelObjectArrayValue();
        return ret;
    }
}
