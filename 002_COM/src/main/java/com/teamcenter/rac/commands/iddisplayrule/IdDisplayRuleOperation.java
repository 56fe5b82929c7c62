/*
 * Refreshes the session's cached components for the given type names and the types the type
 * service reports for them. It looks up the first name's type component, asks it for type info on
 * all the names with a true flag for each, gathers every returned type name into a set, and
 * refreshes components of those types in one session call. A null or empty name array does
 * nothing.
 */
package com.teamcenter.rac.commands.iddisplayrule;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.kernel.TypeInfo;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IdDisplayRuleOperation extends AbstractAIFOperation {
   private final String[] types;

   public IdDisplayRuleOperation(TCSession session, String[] types) {
      super(Registry.getRegistry(IdDisplayRuleOperation.class).getString("refresh.MSG"));
      this.types = types;
   }

   public void executeOperation() throws Exception {
      if(this.types != null && this.types.length > 0) {
         TCTypeService ts = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
         TCComponentType type = ts.getTypeComponent(this.types[0]);
         // One flag per requested name, all set to true, passed alongside the names.
         boolean[] arr = new boolean[this.types.length];

         for(int i = 0; i < arr.length; ++i) {
            arr[i] = true;
         }

         TypeInfo[] typesSet = type.getTcTypesSet(this.types, arr);
         if(typesSet != null) {
            // A set, so a type name reported under several TypeInfo entries is refreshed only
            // once.
            Set result = new HashSet();
            TypeInfo[] infos = typesSet;
            int length = typesSet.length;

            for(int i = 0; i < length; ++i) {
               TypeInfo ti = infos[i];
               String[] names = ti.getTypeNames();
               if(names != null) {
                  result.addAll(Arrays.asList(names));
               }
            }

            ((TCSession)this.getSession()).refreshComponentsByType(result);
         }
      }

   }
}
