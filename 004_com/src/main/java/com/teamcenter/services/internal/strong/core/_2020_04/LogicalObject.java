/*
 * Declares the 2020-04 logical object service contract with one operation that sends a logical
 * object type, its member property definitions and its presented property definitions. Each
 * presented definition names a source property on the root or a member and carries a writable
 * flag.
 */
package com.teamcenter.services.internal.strong.core._2020_04;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/Core/2020-04/LogicalObject")
public interface LogicalObject {
   /**
    * Takes a single input object, not an array, and mixes types from three contract versions: the
    * 2017-11 response, the 2018-06 member definitions and this file's presented-property
    * definitions.
    */
   @InputParam(names = {"addMembersAndPresentedProps"})
   com.teamcenter.services.internal.strong.core._2017_11.LogicalObject.AddMemberAndPresentedPropsResponse addMemAndPresentedPropsWithWrite(AddMemAndPresentedPropsWriteInput addMembersAndPresentedProps);

   public static class AddMemAndPresentedPropsWriteInput {
      public ModelObject logicalObjectType = null;
      public com.teamcenter.services.internal.strong.core._2018_06.LogicalObject.MemberPropertyDefinition2[] memberPropertiesDefinitions =
             new com.teamcenter.services.internal.strong.core._2018_06.LogicalObject.MemberPropertyDefinition2[0];
      public LogicalObject.PresentedPropertyDefinition2[] presentedPropertiesDefinitions = new LogicalObject.PresentedPropertyDefinition2[0];
   }

   public static class PresentedPropertyDefinition2 {
      public String presentedPropertyName = "";
      public String displayName = "";
      public String description = "";
      public String rootOrMemberName = "";
      public String sourcePropertyName = "";
      public boolean isWritable;
   }
}
