// Stand-in for com.teamcenter.soa.internal.client.model.ChildChangeListener, outside code: the client
// library's listener of objects whose children changed.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ModelObject;

public interface ChildChangeListener
{
    public void childObjectChange(ModelObject[] changedObjects);
}
