package com.teamcenter.services.loose.core._2011_06;

import com.teamcenter.soa.client.model.ModelObject;

public interface OperationDescriptor
{
    public class DeepCopyData
    {
        public ModelObject attachedObject;
        public OperationDescriptor.DeepCopyData[] childDeepCopyData = new OperationDescriptor.DeepCopyData[0];
        public String copyAction = "";
        public boolean copyRelations;
        public boolean isRequired;
        public boolean isTargetPrimary;
        public String propertyName = "";
        public String propertyType = "";
        public String saveAsInputTypeName = "";
    }

    public class SaveAsInput
    {
        public Object boName;
        public Object boolArrayProps;
        public Object boolProps;
        public Object dateArrayProps;
        public Object dateProps;
        public Object doubleArrayProps;
        public Object doubleProps;
        public Object floatArrayProps;
        public Object floatProps;
        public Object intArrayProps;
        public Object intProps;
        public Object stringArrayProps;
        public Object stringProps;
        public Object tagArrayProps;
        public Object tagProps;
    }
}
