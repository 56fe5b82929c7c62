package com.teamcenter.rac.kernel;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

import java.util.List;

/**
 * PopulateComponent interface provides the methods for loading componentdata
 * from the model object, service data.
 */
public interface PopulateComponent
{
    public TCComponent loadComponentData(ModelObject modelObjects);

    public ServiceData loadComponentServiceData(
            com.teamcenter.schemas.soa._2006_03.base.ServiceData serviceDataModelObject);

    public TCComponent[] loadComponentData(List<ModelObject> modelObjects);
}
