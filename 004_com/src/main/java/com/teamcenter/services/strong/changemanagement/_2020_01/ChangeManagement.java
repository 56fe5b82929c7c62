package com.teamcenter.services.strong.changemanagement._2020_01;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Request and response types of this interface are bound to the ChangeManagement 2020-01 schema
 * namespace given here.
 */
@SuppressWarnings("unused")
@XMLNamespace("http://teamcenter.com/Schemas/ChangeManagement/2020-01/ChangeManagement")
public interface ChangeManagement
{

    /**
     * This method creates change items from given object revisions with deep copy rules.
     *
     * @param deriveInput Operation input.
     *
     * @return Service data of the operation.
     */
    @InputParam(names = "deriveInput")
    public ServiceData deriveChangeItems(DeriveInput deriveInput);

    /**
     * Recursive through childDeepCopyData, so the deep copy settings form a tree. Arrays and maps
     * start empty rather than null, so unset fields go out as empty values.
     */
    public static class DeepCopyData
    {
        /**
         * Attached object on which properties should be deep copied.
         */
        public ModelObject attachedObject = null;

        /**
         * Property name and property value array.
         */
        public Map<String, String[]> deepCopyProperties = new HashMap<>();

        /**
         * Business object name on which operation should be handled.
         */
        public String operationInputType = "";

        /**
         * Child deep copy data.
         */
        public DeepCopyData[] childDeepCopyData = new DeepCopyData[0];

        /**
         * Input property names and values for the operation.
         */
        public Map<String, String[]> inputProperties = new HashMap<>();
    }

    /**
     * Both booleans default to false, so no workflow is started and no relations are propagated
     * unless the caller sets them.
     */
    public static class DeriveInput
    {
        /**
         * Object revisions selected to create change items.
         */
        public ModelObject[] selectedObjects = new ModelObject[0];

        /**
         * Property values to be set on the derived objects.
         */
        public DerivePropertyValueInput derivePropertyData = new DerivePropertyValueInput();

        /**
         * Deep copy data for the objects.
         */
        public DeepCopyData[] deepCopyDatas = new DeepCopyData[0];

        /**
         * True if a workflow should be started.
         */
        public boolean submitToWorkflow;

        /**
         * Name of workflow template, if it needs to be started upon creation.
         */
        public String workflowTemplateName = "";

        /**
         * Whether to propagate relations.
         */
        public boolean propagateRelation;
    }

    /**
     * Recursive through compoundDeriveInput: each key maps to an array, so one name can carry
     * several child inputs. Each child can nest further.
     */
    public static class DerivePropertyValueInput
    {
        /**
         * Business object name of the object that is being derived.
         */
        public String boName = "";

        /**
         * Map of property names to values to set on the derived object.
         */
        public Map<String, String[]> propertyNameValues = new HashMap<>();

        /**
         * Dependent input for child objects, keyed by name.
         */
        public Map<String, DerivePropertyValueInput[]> compoundDeriveInput = new HashMap<>();
    }
}
