package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

public class Mdl0PositionedModelElement extends Mdl0ConditionalElement
{
    public Mdl0PositionedModelElement(Type objectType, String uid)
    {
        super(objectType, uid);
    }

    /**
     * Gets the value of the mdl0delegate property.
     * @return WorkspaceObject
     * @exception NotLoadedException 
     * 
     * 
     */
    public WorkspaceObject get_mdl0delegate() throws NotLoadedException
    {
        return (WorkspaceObject)getPropertyObject("mdl0delegate").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0logical_designator property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0logical_designator() throws NotLoadedException
    {
        return getPropertyObject("mdl0logical_designator").getStringValue();
    }

    /**
     * Gets the value of the mdl0positioned_geometry property.
     * @return ModelObject
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject get_mdl0positioned_geometry() throws NotLoadedException
    {
        return getPropertyObject("mdl0positioned_geometry").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0ConstrainedInCollection property.
     * @return ModelObject
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject get_mdl0ConstrainedInCollection() throws NotLoadedException
    {
        return getPropertyObject("mdl0ConstrainedInCollection").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0BackgroundInCollections property.
     * @return ModelObject []
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject[] get_mdl0BackgroundInCollections() throws NotLoadedException
    {
        return getPropertyObject("mdl0BackgroundInCollections").getModelObjectArrayValue();
    }

    /**
     * Gets the value of the Mdl0ReferenceGeometry property.
     * @return ModelObject []
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject[] get_Mdl0ReferenceGeometry() throws NotLoadedException
    {
        return getPropertyObject("Mdl0ReferenceGeometry").getModelObjectArrayValue();
    }

    /**
     * Gets the value of the mdl0OverrideDataset property.
     * @return ModelObject
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject get_mdl0OverrideDataset() throws NotLoadedException
    {
        return getPropertyObject("mdl0OverrideDataset").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0absolute_transform property.
     * @return Double []
     * @exception NotLoadedException 
     * 
     * 
     */
    public double[] get_mdl0absolute_transform() throws NotLoadedException
    {
        return getPropertyObject("mdl0absolute_transform").getDoubleArrayValue();
    }

    /**
     * Gets the value of the mdl0alsg_data property.
     * @return Dataset
     * @exception NotLoadedException 
     * 
     * 
     */
    public Dataset get_mdl0alsg_data() throws NotLoadedException
    {
        return (Dataset)getPropertyObject("mdl0alsg_data").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0alsg_file property.
     * @return ModelObject
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject get_mdl0alsg_file() throws NotLoadedException
    {
        return getPropertyObject("mdl0alsg_file").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0bounding_box property.
     * @return Double []
     * @exception NotLoadedException 
     * 
     * 
     */
    public double[] get_mdl0bounding_box() throws NotLoadedException
    {
        return getPropertyObject("mdl0bounding_box").getDoubleArrayValue();
    }

    /**
     * Gets the value of the mdl0DefiningIteration property.
     * @return Integer
     * @exception NotLoadedException 
     * 
     * 
     */
    public int get_mdl0DefiningIteration() throws NotLoadedException
    {
        return getPropertyObject("mdl0DefiningIteration").getIntValue();
    }

    /**
     * Gets the value of the mdl0direct_model_data property.
     * @return Dataset
     * @exception NotLoadedException 
     * 
     * 
     */
    public Dataset get_mdl0direct_model_data() throws NotLoadedException
    {
        return (Dataset)getPropertyObject("mdl0direct_model_data").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0ExcludeFromSpatialSrch property.
     * @return boolean
     * @exception NotLoadedException 
     * 
     * 
     */
    public boolean get_mdl0ExcludeFromSpatialSrch() throws NotLoadedException
    {
        return getPropertyObject("mdl0ExcludeFromSpatialSrch").getBoolValue();
    }

    /**
     * Gets the value of the mdl0GeomLinks property.
     * @return ModelObject []
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject[] get_mdl0GeomLinks() throws NotLoadedException
    {
        return getPropertyObject("mdl0GeomLinks").getModelObjectArrayValue();
    }

    /**
     * Gets the value of the mdl0IsAbsolutelyPositioned property.
     * @return boolean
     * @exception NotLoadedException 
     * 
     * 
     */
    public boolean get_mdl0IsAbsolutelyPositioned() throws NotLoadedException
    {
        return getPropertyObject("mdl0IsAbsolutelyPositioned").getBoolValue();
    }

    /**
     * Gets the value of the mdl0IsUsedInConstraint property.
     * @return boolean
     * @exception NotLoadedException 
     * 
     * 
     */
    public boolean get_mdl0IsUsedInConstraint() throws NotLoadedException
    {
        return getPropertyObject("mdl0IsUsedInConstraint").getBoolValue();
    }

    /**
     * Gets the value of the mdl0jt_file property.
     * @return ModelObject
     * @exception NotLoadedException 
     * 
     * 
     */
    public ModelObject get_mdl0jt_file() throws NotLoadedException
    {
        return getPropertyObject("mdl0jt_file").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0position_lmd property.
     * @return Calendar
     * @exception NotLoadedException 
     * 
     * 
     */
    public Calendar get_mdl0position_lmd() throws NotLoadedException
    {
        return getPropertyObject("mdl0position_lmd").getCalendarValue();
    }

    /**
     * Gets the value of the mdl0relative_to property.
     * @return POM_object
     * @exception NotLoadedException 
     * 
     * 
     */
    public POM_object get_mdl0relative_to() throws NotLoadedException
    {
        return (POM_object)getPropertyObject("mdl0relative_to").getModelObjectValue();
    }

    /**
     * Gets the value of the mdl0shape_lmd property.
     * @return Calendar
     * @exception NotLoadedException 
     * 
     * 
     */
    public Calendar get_mdl0shape_lmd() throws NotLoadedException
    {
        return getPropertyObject("mdl0shape_lmd").getCalendarValue();
    }

    /**
     * Gets the value of the mdl0ThumbnailDataset property.
     * @return Dataset
     * @exception NotLoadedException 
     * 
     * 
     */
    public Dataset get_mdl0ThumbnailDataset() throws NotLoadedException
    {
        return (Dataset)getPropertyObject("mdl0ThumbnailDataset").getModelObjectValue();
    }
}
