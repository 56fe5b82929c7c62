package com.teamcenter.services.loose.structuremanagement._2012_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface VariantManagement
{
    public class CreateAndSubsVIInput
    {
        public Object createOrSaveAsDescriptor;
        public Object findVIBeforeCreate;
        public Object genericBOMLine;
        public Object linkVIToGenericItem;
        public Object viBOMLine;
    }

    public class CreateAndSubsVIOutput
    {
        public Object genericBOMLine;
        public boolean isExistingVIFound;
        public Object newVariantItemRevision;
    }

    public class CreateAndSubsVIResponse
    {
        public VariantManagement.CreateAndSubsVIOutput[] createAndSubsOutputs = new VariantManagement.CreateAndSubsVIOutput[0];
        public ServiceData serviceData;
    }

    public class CreateOrSaveAsDescriptor
    {
        public boolean bCreateOrSaveAsFlag;
        public VariantManagement.ItemProperties[] properties = new VariantManagement.ItemProperties[0];
        public VariantManagement.SaveAsIn saveAsIn;
    }

    public class CreateVIInput
    {
        public Object createOrSaveAsDescriptor;
        public Object genericBOMLine;
        public Object linkVIToGenericItem;
    }

    public class CreateVIOutput
    {
        public Object genericBOMLine;
        public Object newVariantItemRevision;
    }

    public class CreateVIResponse
    {
        public VariantManagement.CreateVIOutput[] createVariantItemOutput = new VariantManagement.CreateVIOutput[0];
        public ServiceData serviceData;
    }

    public class DeepCopyData
    {
        public ModelObject attachedObject;
        public VariantManagement.DeepCopyData[] childDeepCopyData = new VariantManagement.DeepCopyData[0];
        public String copyAction = "";
        public boolean copyRelations;
        public boolean isRequired;
        public boolean isTargetPrimary;
        public String propertyName = "";
        public String propertyType = "";
        public Object saveAsInput;
        public String saveAsInputTypeName = "";
    }

    public class ExtendedAttributes
    {
    }

    public class ItemProperties
    {
        public Object clientId;
        public Object description;
        public Object extendedAttributes;
        public Object itemId;
        public Object name;
        public Object revId;
        public Object type;
        public Object uom;
    }

    public class SaveAsIn
    {
        public VariantManagement.DeepCopyData[] deepCopyDatas = new VariantManagement.DeepCopyData[0];
        public Object saveAsInput;
        public Object targetObject;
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
