/*
 * Holds three parallel arrays that describe the properties used when creating a component:
 * property descriptor names, plus a required flag and an enabled flag stored at the same index as
 * each name. The filtered getters apply one rule to all three arrays: they keep either the names
 * the caller lists or the names it does not list, in stored order, so their results stay aligned.
 * getProperties turns the names into TCProperty objects read from a given component.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;

public class TCCreateInfo {
  private String pdNames[];
  private boolean required[];
  private boolean enabled[];

  public TCCreateInfo(TCComponentType type, String pdNames[],
  boolean required[], boolean enabled[]) throws TCException {
        // The registry is used only to localise the error message. Null or empty names are
        // rejected, while the two flag arrays are stored without checking their length against
        // pdNames.
        Registry reg = type.getSession().getRegistry();
        if(pdNames == null || pdNames.length == 0)
            throw new TCException(reg.getString("nullPropertyNames"));
        this.pdNames = pdNames;
        this.required = required;
        this.enabled = enabled;
        return;
    }

  public TCProperty[] getProperties(TCComponent comp) throws TCException {
        int n = pdNames.length;
        TCProperty props[] = new TCProperty[n];
        try {
            // Properties are fetched in pdNames order, and a TCException on any name ends the call
            // with no partial array.
            for(int i = 0; i < n; i++)
                props[i] = comp.getTCProperty(pdNames[i]);

        }
        catch(TCException te) {
            throw te;
        }
        return props;
    }

  public String[] getPropertyDescriptorNames() {
        return pdNames;
    }

  public boolean[] getRequired() {
        return required;
    }

  public boolean[] getEnabled() {
        return enabled;
    }

  /**
   * Null or empty names return the stored array itself. Otherwise, with pdNames {a, b, c} and
   * names {b, x}, include true gives {b} and include false gives {a, c}. A listed name absent from
   * pdNames, such as x, never appears.
   */
  public String[] getPropertyDescriptorNames(String names[], boolean include) {
        if(names == null || names.length == 0)
            return pdNames;
        ArrayList vec = new ArrayList();
        for(String name: names)
            vec.add(name);

        ArrayList v = new ArrayList();
        for(String pdName: pdNames) {
            if(include && vec.contains(pdName))
                v.add(pdName);
            else
            if(!include && !vec.contains(pdName))
                v.add(pdName);
        }

        return (String[]) v.toArray(new String[v.size()]);
    }

  public boolean[] getEnabled(String names[], boolean include) {
        if(names == null || names.length == 0)
            return enabled;
        ArrayList vec = new ArrayList();
        for(String name: names)
            vec.add(name);

        ArrayList v = new ArrayList();
        // Uses the same filter as getPropertyDescriptorNames, so result[i] belongs to the i-th
        // filtered name; the same holds for getRequired.
        for(int i = 0; i < pdNames.length; i++)
            if(include && vec.contains(pdNames[i]))
                v.add(Boolean.valueOf(enabled[i]));
            else
            if(!include && !vec.contains(pdNames[i]))
                v.add(Boolean.valueOf(enabled[i]));

        boolean result[] = new boolean[v.size()];
        for(int i = 0; i < v.size(); i++)
            result[i] = ((Boolean)v.get(i)).booleanValue();

        return result;
    }

  public boolean[] getRequired(String names[], boolean include) {
        if(names == null || names.length == 0)
            return required;
        ArrayList vec = new ArrayList();
        for(String name: names)
            vec.add(name);

        ArrayList v = new ArrayList();
        for(int i = 0; i < pdNames.length; i++)
            if(include && vec.contains(pdNames[i]))
                v.add(Boolean.valueOf(required[i]));
            else
            if(!include && !vec.contains(pdNames[i]))
                v.add(Boolean.valueOf(required[i]));

        boolean result[] = new boolean[v.size()];
        for(int i = 0; i < v.size(); i++)
            result[i] = ((Boolean)v.get(i)).booleanValue();

        return result;
    }

  public TCProperty[] getProperties(TCComponent comp, String names[], boolean include)
  throws TCException {
        // All stored properties are read first, so a failure on any stored name throws even when
        // the filter would have dropped that name.
        TCProperty properties[] = getProperties(comp);
        if(names == null || names.length == 0)
            return properties;
        String pdNames[] = getPropertyDescriptorNames(names, include);
        int n = pdNames.length;
        TCProperty props[] = new TCProperty[n];
        try {
            for(int i = 0; i < n; i++)
                props[i] = comp.getTCProperty(pdNames[i]);

        }
        catch(TCException te) {
            throw te;
        }
        return props;
    }
}
