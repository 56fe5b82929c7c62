/*
 * Declares the 2020-04 internal classification service contract with one operation,
 * findClassificationInfo. It takes an array of requests, each pairing workspace objects with
 * relation type names, plus an int options value. It answers with three lookup maps: model objects
 * to their classification object info, string keys to class information, and string keys to
 * 2009-10 key LOV definitions. ClassInformation nests ClassAttributeInfo, which nests
 * ExtendedPropertyInfo. The XMLNamespace and InputParam annotations tie the Java names to the
 * schema.
 */
package com.teamcenter.services.internal.strong.classification._2020_04;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/Classification/2020-04/Classification")
public interface Classification {
   /**
    * The names array gives the wire names of the parameters in declaration order, so request binds
    * to the first and options to the second; renaming a Java parameter does not change them.
    */
   @InputParam(names = {"request", "options"})
   Classification.FindClassificationInfoResponse findClassificationInfo(Classification.FindClassificationInfoRequest[] request, int options);

   public static class FindClassificationInfoResponse {
      /**
       * Each response gets its own three empty maps, so a caller can add entries or read them
       * without a null check.
       */
      public Map<ModelObject, Classification.ClassificationObjectInformation[]> classificationObjectsInfoMap = new HashMap();
      public Map<String, Classification.ClassInformation> classInfoMap = new HashMap();
      public Map<String, com.teamcenter.services.strong.classification._2009_10.Classification.KeyLOVDefinition2> keylovInfoMap = new HashMap();
      public ServiceData serviceData;
   }

   public static class FindClassificationInfoRequest {
      public ModelObject[] workspaceObjects = new ModelObject[0];
      public String[] relationTypes = new String[0];
   }

   public static class ExtendedPropertyInfo {
      public String propName = "";
      public String[] propValue = new String[0];
   }

   public static class ClassAttributeInfo {
      public int id;
      public String name = "";
      public String shortName = "";
      public String description = "";
      /**
       * Each attribute builds its own pair of 2017-05 format objects, so editing one attribute's
       * metric format never touches its non-metric format or any other attribute.
       */
      public com.teamcenter.services.internal.strong.classification._2017_05.Classification.FormatPropertiesNX metricFormat = new com.teamcenter.services.internal.strong.classification._2017_05.Classification.FormatPropertiesNX();
      public com.teamcenter.services.internal.strong.classification._2017_05.Classification.FormatPropertiesNX nonMetricFormat = new com.teamcenter.services.internal.strong.classification._2017_05.Classification.FormatPropertiesNX();
      public String annotation = "";
      public com.teamcenter.services.strong.classification._2009_10.Classification.AttributeConfiguration attributeConfiguration;
      public int arraySize;
      public int options;
      public String dependencyAttribute = "";
      public String dependencyConfiguration = "";
      public Classification.ExtendedPropertyInfo[] extendedProperties = new Classification.ExtendedPropertyInfo[0];
      public com.teamcenter.services.strong.classification._2009_10.Classification.KeyLOVDefinition2 configuredKeyLOV;
   }

   public static class ClassificationObjectInformation {
      public ModelObject clsObject = null;
      public String clsObjId = "";
      public String classId = "";
      public String unit = "";
      /**
       * Unlike relations, properties has no initializer and starts null. The same holds for
       * documents, attributeConfiguration, configuredKeyLOV and serviceData, so code that iterates
       * them unchecked throws NullPointerException.
       */
      public com.teamcenter.services.strong.classification._2007_01.Classification.ClassificationProperty[] properties;
      public ModelObject[] relations = new ModelObject[0];
   }

   public static class ClassInformation {
      public String id = "";
      public String parent = "";
      public String name = "";
      public String shortName = "";
      public String description = "";
      public String unitSystem = "";
      public boolean isAbstract;
      public boolean isGroup;
      public boolean isAssembly;
      public String userData1 = "";
      public String userData2 = "";
      public com.teamcenter.services.strong.classification._2007_01.Classification.TypedDocument[] documents;
      public Classification.ClassAttributeInfo[] classAttributesInfo = new Classification.ClassAttributeInfo[0];
   }
}
