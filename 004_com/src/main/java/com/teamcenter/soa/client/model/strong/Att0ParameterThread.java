package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This adds only the link to the parameter thread group on top of Fnd0WSOThread.
 */
public class Att0ParameterThread extends Fnd0WSOThread
{

    /**
     * Create an instance of Att0ParameterThread.
     * @param modelType
     * @param uid
     */
    public Att0ParameterThread(Type modelType, String uid)
    {
        super(modelType, uid);
    }

    /**
     * The parameter thread group of this thread
     */
    public Att0ParamThreadGroup get_att0ParamThreadGroup() throws NotLoadedException
    {
        // A null value passes the cast unchanged. A value of another class throws
        // ClassCastException.
        return((Att0ParamThreadGroup)getPropertyObject("att0ParamThreadGroup").getModelObjectValue());
    }

}
