// Stand-in for com.teamcenter.soa.internal.client.model.ErrorStackImpl, outside code: the client library's
// errors the server reported for one input or object.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ClientDataModel;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.List;

public class ErrorStackImpl implements ErrorStack
{
    private final ErrorValue[] values;
    private final String clientId;
    private final int clientIndex;
    private final ModelObject associatedObject;

    public ErrorStackImpl(ErrorValue[] values, String clientId, int clientIndex, ModelObject associatedObject)
    {
        this.values = values;
        this.clientId = clientId;
        this.clientIndex = clientIndex;
        this.associatedObject = associatedObject;
    }

    /**
     * From the wire form; the associated object is looked up by its UID in the data model.
     */
    public ErrorStackImpl(com.teamcenter.schemas.soa._2006_03.base.ErrorStack xmlStack, ClientDataModel cdm)
    {
        List<com.teamcenter.schemas.soa._2006_03.base.ErrorValue> wireValues = xmlStack.getErrorValues();
        values = new ErrorValue[wireValues.size()];
        for (int i = 0; i < values.length; i++)
        {
            com.teamcenter.schemas.soa._2006_03.base.ErrorValue v = wireValues.get(i);
            values[i] = new ErrorValueImpl(v.getCode() == null ? 0 : v.getCode().intValue(), v.getLevel() == null ? 0 : v.getLevel().intValue(),
                    v.getMessage());
        }
        clientId = xmlStack.isSetClientId() ? xmlStack.getClientId() : null;
        clientIndex = xmlStack.isSetClientIndex() ? xmlStack.getClientIndex().intValue() : -1;
        ModelObject object = null;
        if (xmlStack.isSetUid() && cdm != null)
        {
            object = cdm.getObject(xmlStack.getUid());
        }
        associatedObject = object;
    }

    public String[] getMessages()
    {
        String[] messages = new String[values.length];
        for (int i = 0; i < values.length; i++)
        {
            messages[i] = values[i].getMessage();
        }
        return messages;
    }

    public int[] getCodes()
    {
        int[] codes = new int[values.length];
        for (int i = 0; i < values.length; i++)
        {
            codes[i] = values[i].getCode();
        }
        return codes;
    }

    public int[] getLevels()
    {
        int[] levels = new int[values.length];
        for (int i = 0; i < values.length; i++)
        {
            levels[i] = values[i].getLevel();
        }
        return levels;
    }

    public boolean hasClientId()
    {
        return clientId != null;
    }

    public String getClientId()
    {
        return clientId;
    }

    public boolean hasClientIndex()
    {
        return clientIndex >= 0;
    }

    public int getClientIndex()
    {
        return clientIndex;
    }

    public boolean hasAssociatedObject()
    {
        return associatedObject != null;
    }

    public ModelObject getAssociatedObject()
    {
        return associatedObject;
    }

    public ErrorValue[] getErrorValues()
    {
        return values.clone();
    }
}
