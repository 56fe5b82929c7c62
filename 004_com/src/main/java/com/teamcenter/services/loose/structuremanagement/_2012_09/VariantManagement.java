/*
 * Data types for the 2012-09 variant-item calls. CreateVIInput and CreateAndSubsVIInput each carry
 * a CreateOrSaveAsDescriptor, whose SaveAsIn holds a SaveAsInput and a tree of DeepCopyData. Each
 * response pairs an output array with ServiceData. String fields start as empty strings and arrays
 * and maps start empty, whereas ModelObject, descriptor and SaveAsIn fields start null.
 */
package com.teamcenter.services.loose.structuremanagement._2012_09;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface VariantManagement
{
    public class CreateAndSubsVIInput
    {
        /**
         * CreateAndSubsVIInput adds findVIBeforeCreate and viBOMLine to the fields CreateVIInput
         * has; its output reports isExistingVIFound alongside the generic line and the new
         * revision.
         */
        public VariantManagement.CreateOrSaveAsDescriptor createOrSaveAsDescriptor;
        public boolean findVIBeforeCreate;
        public ModelObject genericBOMLine;
        public boolean linkVIToGenericItem;
        public ModelObject viBOMLine;
    }

    public class CreateAndSubsVIOutput
    {
        public ModelObject genericBOMLine;
        public boolean isExistingVIFound;
        public ModelObject newVariantItemRevision;
    }

    public class CreateAndSubsVIResponse
    {
        /**
         * Empty by default, so a response built without outputs iterates as zero entries.
         */
        public VariantManagement.CreateAndSubsVIOutput[] createAndSubsOutputs = new VariantManagement.CreateAndSubsVIOutput[0];
        public ServiceData serviceData;
    }

    public class CreateOrSaveAsDescriptor
    {
        public boolean bCreateOrSaveAsFlag;
        /**
         * Starts empty, but saveAsIn on the next line starts null, so reading through it before
         * one is assigned throws NullPointerException.
         */
        public VariantManagement.ItemProperties[] properties = new VariantManagement.ItemProperties[0];
        public VariantManagement.SaveAsIn saveAsIn;
    }

    public class CreateVIInput
    {
        public VariantManagement.CreateOrSaveAsDescriptor createOrSaveAsDescriptor;
        public ModelObject genericBOMLine;
        public boolean linkVIToGenericItem;
    }

    public class CreateVIOutput
    {
        public ModelObject genericBOMLine;
        public ModelObject newVariantItemRevision;
    }

    public class CreateVIResponse
    {
        public VariantManagement.CreateVIOutput[] createVariantItemOutput = new VariantManagement.CreateVIOutput[0];
        public ServiceData serviceData;
    }

    public class DeepCopyData
    {
        public ModelObject attachedObject;
        /**
         * Children are DeepCopyData again, so copy instructions form a tree of any depth; each
         * node starts with an empty child array, which ends the recursion.
         */
        public VariantManagement.DeepCopyData[] childDeepCopyData = new VariantManagement.DeepCopyData[0];
        public String copyAction = "";
        public boolean copyRelations;
        public boolean isRequired;
        public boolean isTargetPrimary;
        public String propertyName = "";
        public String propertyType = "";
        /**
         * Every DeepCopyData gets its own fresh SaveAsInput, so filling one node's maps never
         * touches another node's.
         */
        public VariantManagement.SaveAsInput saveAsInput = new VariantManagement.SaveAsInput();
        public String saveAsInputTypeName = "";
    }

    public class ExtendedAttributes
    {
    }

    public class ItemProperties
    {
        public String clientId = "";
        public String description = "";
        public VariantManagement.ExtendedAttributes[] extendedAttributes = new VariantManagement.ExtendedAttributes[0];
        public String itemId = "";
        public String name = "";
        public String revId = "";
        public String type = "";
        public String uom = "";
    }

    public class SaveAsIn
    {
        public VariantManagement.DeepCopyData[] deepCopyDatas = new VariantManagement.DeepCopyData[0];
        public VariantManagement.SaveAsInput saveAsInput = new VariantManagement.SaveAsInput();
        public ModelObject targetObject;
    }

    public class SaveAsInput
    {
        /**
         * Values are grouped by type into fourteen string-keyed maps, a single-value map and an
         * array map for each of bool, date, double, float, int, string and tag (ModelObject). Each
         * SaveAsInput instance creates its own maps.
         */
        public String boName = "";
        public Map<String, boolean[]> boolArrayProps = new HashMap<String, boolean[]>();
        public Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
        public Map<String, Calendar[]> dateArrayProps = new HashMap<String, Calendar[]>();
        public Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
        public Map<String, double[]> doubleArrayProps = new HashMap<String, double[]>();
        public Map<String, Double> doubleProps = new HashMap<String, Double>();
        public Map<String, float[]> floatArrayProps = new HashMap<String, float[]>();
        public Map<String, Float> floatProps = new HashMap<String, Float>();
        public Map<String, int[]> intArrayProps = new HashMap<String, int[]>();
        public Map<String, Integer> intProps = new HashMap<String, Integer>();
        public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
        public Map<String, String> stringProps = new HashMap<String, String>();
        public Map<String, ModelObject[]> tagArrayProps = new HashMap<String, ModelObject[]>();
        public Map<String, ModelObject> tagProps = new HashMap<String, ModelObject>();
    }
}
