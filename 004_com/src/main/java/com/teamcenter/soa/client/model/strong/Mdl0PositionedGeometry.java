package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

public class Mdl0PositionedGeometry extends Mdl0ModelArtifact
{
    public Mdl0PositionedGeometry(Type objectType, String uid)
    {
        super(objectType, uid);
    }
    /**
     * Gets the value of the mdl0positioned_object property.
     * @return POM_object
     * @exception NotLoadedException 
     * 
     * 
     */
    public POM_object get_mdl0positioned_object() throws NotLoadedException
    {
        return (POM_object)getPropertyObject("mdl0positioned_object").getModelObjectValue();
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
     * Gets the value of the mdl0position_constrained property.
     * @return boolean
     * @exception NotLoadedException 
     * 
     * 
     */
    public boolean get_mdl0position_constrained() throws NotLoadedException
    {
        return getPropertyObject("mdl0position_constrained").getBoolValue();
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
     * Gets the value of the mdl0jt_ref_set property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0jt_ref_set() throws NotLoadedException
    {
        return getPropertyObject("mdl0jt_ref_set").getStringValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_rot00 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_rot00() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_rot00").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_rot10 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_rot10() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_rot10").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_rot20 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_rot20() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_rot20").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_per0 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_per0() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_per0").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_rot01 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_rot01() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_rot01").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_rot11 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_rot11() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_rot11").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_rot21 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_rot21() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_rot21").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_per1 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_per1() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_per1").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_rot02 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_rot02() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_rot02").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_rot12 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_rot12() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_rot12").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_rot22 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_rot22() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_rot22").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_per2 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_per2() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_per2").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_tra0 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_tra0() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_tra0").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_tra1 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_tra1() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_tra1").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_tra2 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_tra2() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_tra2").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0ext_transform_invscale property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0ext_transform_invscale() throws NotLoadedException
    {
        return getPropertyObject("mdl0ext_transform_invscale").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0bounding_box_min0 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0bounding_box_min0() throws NotLoadedException
    {
        return getPropertyObject("mdl0bounding_box_min0").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0bounding_box_min1 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0bounding_box_min1() throws NotLoadedException
    {
        return getPropertyObject("mdl0bounding_box_min1").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0bounding_box_min2 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0bounding_box_min2() throws NotLoadedException
    {
        return getPropertyObject("mdl0bounding_box_min2").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0bounding_box_max0 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0bounding_box_max0() throws NotLoadedException
    {
        return getPropertyObject("mdl0bounding_box_max0").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0bounding_box_max1 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0bounding_box_max1() throws NotLoadedException
    {
        return getPropertyObject("mdl0bounding_box_max1").getDoubleValue();
    }

    /**
     * Gets the value of the mdl0bounding_box_max2 property.
     * @return Double
     * @exception NotLoadedException 
     * 
     * 
     */
    public double get_mdl0bounding_box_max2() throws NotLoadedException
    {
        return getPropertyObject("mdl0bounding_box_max2").getDoubleValue();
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
     * Gets the value of the mdl0source_bbox_uid property.
     * @return String
     * @exception NotLoadedException 
     * 
     * 
     */
    public String get_mdl0source_bbox_uid() throws NotLoadedException
    {
        return getPropertyObject("mdl0source_bbox_uid").getStringValue();
    }

    /**
     * Gets the value of the mdl0trueshape_data property.
     * @return Dataset
     * @exception NotLoadedException 
     * 
     * 
     */
    public Dataset get_mdl0trueshape_data() throws NotLoadedException
    {
        return (Dataset)getPropertyObject("mdl0trueshape_data").getModelObjectValue();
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
     * Gets the value of the mdl0DefiningConstraintState property.
     * @return Mdl0GeomCnstrntBuckSavState
     * @exception NotLoadedException 
     * 
     * 
     */
    public Mdl0GeomCnstrntBuckSavState get_mdl0DefiningConstraintState() throws NotLoadedException
    {
        return (Mdl0GeomCnstrntBuckSavState)getPropertyObject("mdl0DefiningConstraintState").getModelObjectValue();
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

    /**
     * Gets the value of the mdl0AbsolutelyPositioned property.
     * @return boolean
     * @exception NotLoadedException 
     * 
     * 
     */
    public boolean get_mdl0AbsolutelyPositioned() throws NotLoadedException
    {
        return getPropertyObject("mdl0AbsolutelyPositioned").getBoolValue();
    }

    /**
     * Gets the value of the mdl0UsedInConstraint property.
     * @return boolean
     * @exception NotLoadedException 
     * 
     * 
     */
    public boolean get_mdl0UsedInConstraint() throws NotLoadedException
    {
        return getPropertyObject("mdl0UsedInConstraint").getBoolValue();
    }

    /**
     * Gets the value of the mdl0ContainerForIndexing property.
     * @return POM_object
     * @exception NotLoadedException 
     * 
     * 
     */
    public POM_object get_mdl0ContainerForIndexing() throws NotLoadedException
    {
        return (POM_object)getPropertyObject("mdl0ContainerForIndexing").getModelObjectValue();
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
}
