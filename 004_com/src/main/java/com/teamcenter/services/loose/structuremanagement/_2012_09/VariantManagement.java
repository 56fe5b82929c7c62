package com.teamcenter.services.loose.structuremanagement._2012_09;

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
        public Object serviceData;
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
        public Object serviceData;
    }

    public class DeepCopyData
    {
        public Object attachedObject;
        public Object childDeepCopyData;
        public Object copyAction;
        public Object copyRelations;
        public Object isRequired;
        public Object isTargetPrimary;
        public Object propertyName;
        public Object propertyType;
        public Object saveAsInput;
        public Object saveAsInputTypeName;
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
