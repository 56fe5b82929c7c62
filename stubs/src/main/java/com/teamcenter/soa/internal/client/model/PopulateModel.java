// Stand-in for com.teamcenter.soa.internal.client.model.PopulateModel, outside code: the client library's
// loading of what the server sends (wire service data, objects, preferences) into the client's model.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.PartialErrors;
import com.teamcenter.soa.client.model.Preferences;
import com.teamcenter.soa.client.model.ServiceData;

public interface PopulateModel
{
    /**
     * Keeps other threads from changing the model until unlockModel.
     */
    public void lockModel();

    public void unlockModel();

    public ServiceData loadServiceData(com.teamcenter.schemas.soa._2006_03.base.ServiceData wireServiceData);

    /**
     * @return the client object of the wire object, null for none
     */
    public ModelObject loadObjectData(com.teamcenter.schemas.soa._2006_03.base.ModelObject wireObject);

    public PartialErrors loadPartialErrors(com.teamcenter.schemas.soa._2006_03.base.PartialErrors wirePartialErrors);

    public Preferences loadPreferences(com.teamcenter.schemas.soa._2006_03.base.Preferences wirePreferences);
}
