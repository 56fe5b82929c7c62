package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Crt0StudyRevision Business Object.
 * 
 *
 */
public class Crt0StudyRevision extends Crt0VldnContractRevision
{
    /**
    * Crt0StudyRevision constructor. This constructor is used internally to instantiate an
    * object of type Crt0StudyRevision that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public Crt0StudyRevision(Type type, String uid)
    {
        super(type, uid);
    }

    /**
    * Property crt0ParentVldnContract is initialized for this object. 
    * @return Property crt0ParentVldnContract as a Crt0VldnContractRevision
    */
    public Crt0VldnContractRevision get_crt0ParentVldnContract() throws NotLoadedException
    {
        // This class itself extends Crt0VldnContractRevision, so the parent returned may be
        // another study revision. Callers that need to tell the two apart must check with
        // instanceof.
        return (Crt0VldnContractRevision)getPropertyObject("crt0ParentVldnContract").getModelObjectValue();
    }
}
