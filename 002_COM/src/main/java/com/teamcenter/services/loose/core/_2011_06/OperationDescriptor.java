/*
 * Describes deep copying as a tree. Each DeepCopyData names an attached object, how to copy it and
 * its relation flags, and nests childDeepCopyData for objects below it. Each node also carries a
 * SaveAsInput whose typed maps, keyed by property name, hold the property values for the copy.
 */
package com.teamcenter.services.loose.core._2011_06;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import com.teamcenter.soa.client.model.ModelObject;

public interface OperationDescriptor
{
    public class DeepCopyData
    {
        public ModelObject attachedObject;
        /**
         * An empty array ends a branch of the tree, so walking the children needs no null check.
         */
        public OperationDescriptor.DeepCopyData[] childDeepCopyData = new OperationDescriptor.DeepCopyData[0];
        public String copyAction = "";
        public boolean copyRelations;
        public boolean isRequired;
        public boolean isTargetPrimary;
        public String propertyName = "";
        public String propertyType = "";
        /**
         * Each DeepCopyData builds its own SaveAsInput at construction, so saveAsInput is non-null
         * unless reassigned.
         */
        public OperationDescriptor.SaveAsInput saveAsInput = new OperationDescriptor.SaveAsInput();
        public String saveAsInputTypeName = "";
    }

    public class SaveAsInput
    {
        public String boName = "";
        /**
         * Array properties use primitive arrays, while single values use boxed types, so a
         * single-valued entry may hold null where an array element cannot.
         */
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
