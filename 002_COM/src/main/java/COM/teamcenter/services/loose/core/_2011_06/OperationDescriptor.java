package com.teamcenter.services.loose.core._2011_06;

public interface OperationDescriptor
{
    public class DeepCopyData
    {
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
