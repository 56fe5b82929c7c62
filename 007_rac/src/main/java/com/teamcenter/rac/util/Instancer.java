/*
 * Turns a fully qualified class name into a Class and then into an object, loading the class from
 * the OSGi bundles that export its package and caching each loaded Class by name for later calls.
 * Each public entry point resolves the class through getClassInstance, then builds the object with
 * the no-argument constructor, with the first public constructor whose parameters accept the given
 * arguments, or, in newInstanceEx2, with the constructor that can take the most of them. The
 * newInstance variants log any failure and return null, while the newInstanceEx variants log and
 * rethrow. Both argument-based paths end in newInstanceInt, which invokes the constructor and
 * writes optional debug traces.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.Debug;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.osgi.service.packageadmin.ExportedPackage;
import org.osgi.service.packageadmin.PackageAdmin;

/**
 * This class can be used to instantiate classes defined at run-time.
 * Classes are loaded through the bundles exporting their package and
 * cached by name.
 */

public final class Instancer
{
  private static final Logger logger = Logger.getLogger(Instancer.class);
  /**
   * Cache from class name to loaded Class, wrapped in a synchronized map so concurrent gets and
   * puts from any caller do not corrupt it; entries are only added, never removed, and a name is
   * added only after its class loaded.
   */
  private static final Map<String, Class> map_ClassName2Class = Collections.synchronizedMap(new HashMap());

  /**
   * Private constructor; only the static methods are offered.
   */
  private Instancer()
  {
  }

  /**
   * New instance.
   *
   * @param className the class name
   * @return the object
   */
  public static Object newInstance(String className)
  {
    // Any failure, from an unknown class to a failing constructor, is logged under the class name
    // and becomes a null return, so callers must check for null.
    try
    {
      return newInstanceEx(className);
    }
    catch (Exception exception)
    {
      logger.error(className, exception);
    }
    return null;
  }

  /**
   * Returns the cached Class when present; otherwise loads it through the bundles exporting its
   * package, caches it and returns it. A null name fails the Eclipse assertion with an
   * AssertionFailedException.
   */
  public static Class getClassInstance(String classPath)
          throws ClassNotFoundException
  {
    Assert.isTrue((classPath != null),
            "The supplied class name is null!");

    Class clazz = (Class)map_ClassName2Class.get(classPath);
    if (clazz != null) return clazz;

    // The package is everything before the last dot, so com.teamcenter.rac.util.Instancer gives
    // com.teamcenter.rac.util; a name with no dot makes lastIndexOf return -1 and substring throw
    // StringIndexOutOfBoundsException.
    String pkgName = classPath.substring(0, classPath.lastIndexOf("."));

    // PackageAdmin reports the bundles exporting the package and returns null when none does,
    // which sends the load to this plug-in's own bundle below.
    PackageAdmin packageAdmin = (PackageAdmin)OSGIUtil.getService(UtilPlugin.getDefault(), PackageAdmin.class);
    ExportedPackage[] expPk = packageAdmin.getExportedPackages(pkgName);
    if (expPk != null)
    {
      ClassNotFoundException classNotFoundException = null;
      // Each exporting bundle is tried in turn and the first that yields a class wins; a
      // ClassNotFoundException from one bundle is kept only so it can be rethrown if no bundle
      // succeeds.
      for (ExportedPackage ep : expPk)
      try
      {
        clazz = ep.getExportingBundle().loadClass(classPath);
        if (clazz != null) {
                        break;
                    }
      }
      catch (ClassNotFoundException e)
      {
        classNotFoundException = e;
      }

      if ((clazz == null) && (classNotFoundException != null)) {
                throw classNotFoundException;
            }
    }
    else
    {
      // No exporter: the UtilPlugin bundle loads the class, and its ClassNotFoundException goes
      // straight to the caller without caching.
      clazz = UtilPlugin.getDefault().getBundle().loadClass(classPath);
    }

    if (clazz != null)
    {
      // Only successful loads are cached, so a failing name goes through PackageAdmin again on
      // every call.
      map_ClassName2Class.put(classPath, clazz);
    }
    return clazz;
  }

  /**
   * Builds the object with the public no-argument constructor via Class.newInstance; access and
   * instantiation failures are logged here and rethrown, while ClassNotFoundException from
   * getClassInstance passes through unlogged.
   */
  public static Object newInstanceEx(String className)
          throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    Assert.isTrue((className != null),
            "The supplied class name is null!");

    Class clazz = getClassInstance(className);
    try {
      Object objectInstance = clazz.newInstance();
      // Traces show the name with the leading com.teamcenter.rac. removed, so
      // com.teamcenter.rac.aif.Foo prints as aif.Foo; the instancer flag traces every class, while
      // tcinstance and aifinstance trace only names containing .TC or .AIF.
      if (Debug.isOn()) {
        if (Debug.isOn("instancer")) {
          Debug.printlnUp("Constructed a [" + ((className.indexOf("com.teamcenter.rac.") > -1) ? className.substring(className.indexOf("com.teamcenter.rac.") + "com.teamcenter.rac.".length()) : className) + "] object using no-argument constructor");
        }
        else if (((Debug.isOn("tcinstance")) && (className.indexOf(".TC") > -1)) || ((Debug.isOn("aifinstance")) && (className.indexOf(".AIF") > -1)))
        {
          Debug.printlnUp("Constructed a [" + ((className.indexOf("com.teamcenter.rac.") > -1) ? className.substring(className.indexOf("com.teamcenter.rac.") + "com.teamcenter.rac.".length()) : className) + "] object using no-argument constructor");
        }
      }

      return objectInstance;
    }
    catch (IllegalAccessException ex) {
      logger.error("Illegal Access Exception in instantiating class Name [" + className + "]", ex);
      throw ex;
    }
    catch (InstantiationException ex) {
      logger.error("Error in instantiating class Name [" + className + "]", ex);
      throw ex;
    }
  }

  /**
   * New instance.
   *
   * @param objectName the object name
   * @param attrs the attrs
   *
   * @return the object
   */
   public static Object newInstance(String objectName, Object[] attrs)
   {
     // Logs a failure under the exception's class name and returns null instead of throwing.
     try
     {
       return newInstanceEx(objectName, attrs);
     }
     catch (Exception exception)
     {
       logger.error(exception.getClass().getName(), exception);
     }
     return null;
   }

   /**
    * New instance.
    *
    * @param objectName the object name
    * @param attr the attr
    *
    * @return the object
    */
    public static Object newInstance(String objectName, Object attr)
    {
      // The single argument, even a null one, is passed on as a one-element array; a call whose
      // argument is typed Object[] resolves to the array overload instead, since Java picks the
      // more specific parameter type.
      try
      {
        return newInstanceEx(objectName, attr);
      }
      catch (Exception exception)
      {
        logger.error(exception.getClass().getName(), exception);
      }
      return null;
    }

    /**
     * New instance.
     *
     * @param objectName the object name
     * @param attr the attr
     *
     * @return the object
     */
     public static Object newInstanceEx(String objectName, Object attr)
     throws ClassNotFoundException, NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException
     {
       // Wrapping means a null attr still asks for a one-argument constructor, which any
       // one-argument constructor satisfies.
       return newInstanceEx(objectName, new Object[] { attr });
     }

     public static Object newInstanceEx(String className, Object[] attributes)
     throws ClassNotFoundException, NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException
     {
       // Both the name and the array must be non-null; an interface is rejected with a logged
       // error and a null return rather than an exception, and otherwise the first fitting public
       // constructor is used.
       Assert.isTrue((className != null),
               "The supplied class name is null!");
       Assert.isTrue((attributes != null),
               "The supplied required list of attributes is null!");

       Class clazz = getClassInstance(className);
       if (clazz == null) return null;
       if (clazz.isInterface())
       {
         logger.error("Class specification name [" + className + "] is an Interface and cannot be instanced!");
         return null;
       }
       return newInstanceExFromClass(clazz, attributes);
     }

  /**
   * Picks the first public constructor, in the unspecified order getConstructors returns, whose
   * parameter count equals the argument count and whose every parameter accepts the argument in
   * the same position; a null argument fits any parameter. When none fits, NoSuchMethodException
   * names the class.
   */
  public static Object newInstanceExFromClass(Class clazz, Object[] attributes)
         throws NoSuchMethodException, IllegalAccessException,
                InstantiationException, InvocationTargetException
  {
                Constructor[] cons = clazz.getConstructors();
   Constructor con = null;
   for (int consIndex = 0; consIndex < cons.length; consIndex++) {
     Class[] consParam = cons[consIndex].getParameterTypes();
     if (consParam.length != attributes.length) { continue;
     }
     boolean match = true;
     int paramIndex = 0; for (int n = consParam.length; paramIndex < n; paramIndex++)
     {
       if (attributes[paramIndex] == null)
       {
         continue;
       }
       // The wrapper test looks for the primitive name past index 0 of the lowercased wrapper
       // name: java.lang.Integer becomes java.lang.integer, where int is found at index 10, so an
       // Integer fits an int parameter.
       if (!consParam[paramIndex].isInstance(attributes[paramIndex])) {
                                // a wrapper object is accepted for the matching primitive parameter
                                if ((consParam[paramIndex].isPrimitive()) && (attributes[paramIndex].getClass().getName().toLowerCase().indexOf(consParam[paramIndex].getName()) > 0)) {
         }
                                else
         {
           match = false; break;
         }
       }
               }
     if (match)
     {
       con = cons[consIndex];
       break;
     }
   }

   if (con == null)
   {
           throw new NoSuchMethodException("Unable to find the constructor for Class specification name [" + clazz.getName() + "]");
   }

   return newInstanceInt(clazz.getName(), con, attributes);
  }

  /**
   * Invokes the chosen constructor with the arguments in the given order; an exception thrown
   * inside the constructor arrives wrapped in InvocationTargetException, which is logged with its
   * cause unless the cause is AIFNoApplicationAccessException, and is rethrown in every case.
   */
  private static Object newInstanceInt(String objectName, Constructor con, Object[] attributes)
              throws IllegalAccessException, InstantiationException, InvocationTargetException
              {
                Object objectInstance = null;
                try {
                          objectInstance = con.newInstance(attributes);
                // Same trace rules as the no-argument path, adding the argument count, as in
                // "using 2-argument constructor".
                if (Debug.isOn()) {
                  if (Debug.isOn("instancer")) {
                    Debug.printlnUp("Constructed a [" + ((objectName.indexOf("com.teamcenter.rac.") > -1) ? objectName.substring(objectName.indexOf("com.teamcenter.rac.") + "com.teamcenter.rac.".length()) : objectName) + "] object using " + attributes.length + "-argument constructor");
                  }
                  else if (((Debug.isOn("tcinstance")) && (objectName.indexOf(".TC") > -1)) || ((Debug.isOn("aifinstance")) && (objectName.indexOf(".AIF") > -1)))
                  {
                    Debug.printlnUp("Constructed a [" + ((objectName.indexOf("com.teamcenter.rac.") > -1) ? objectName.substring(objectName.indexOf("com.teamcenter.rac.") + "com.teamcenter.rac.".length()) : objectName) + "] object using " + attributes.length + "-argument constructor");
                  }
                  }
                          return objectInstance;
                }
        catch (InvocationTargetException ex)
                {
                         if (!ex.getTargetException().getClass().getName().equals("com.teamcenter.rac.aif.AIFNoApplicationAccessException"))
                {
                          logger.error("Error in instantiating class Name [" + objectName + "]", ex);
                          logger.error("Original Execption:", ex.getTargetException());
                }
                  throw ex;
        }
  }

    /**
     * Chooses among public constructors the one that can take the most of the given arguments in
     * any order with every parameter filled; leftover arguments are ignored. Returns null for an
     * interface or when no constructor can be fully filled.
     */
    public static Object newInstanceEx2(String objectName, Object[] attributes)
       throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
       {
         Assert.isTrue((objectName != null),
                "The supplied class name is null!");

          Assert.isTrue((attributes != null),
                "The supplied required list of attributes is null!");

       int maxMatch = -1;
         Constructor maxCon = null;
         Object[] maxAttrs = null;
       Class clazz = getClassInstance(objectName);
         if (clazz == null) return null;
       if (clazz.isInterface())
       {
         logger.error("Class specification name [" + objectName + "] is an Interface and cannot be instanced!");
         return null;
       }

       Constructor[] cons = clazz.getConstructors();
         if (cons != null)
       for (int consIndex = 0; consIndex < cons.length; consIndex++) {
         int matchCount = 0;
         List maxCandidates = new ArrayList();
                    Class[] consParam = cons[consIndex].getParameterTypes();
                    // Each constructor gets its own copy of the arguments, so the reordering below
                    // never leaks into the next constructor's matching.
                    Object[] newAttributes = (Object[])attributes.clone();
                    // For each parameter in declaration order, the first unused argument whose
                    // class is assignable to it is taken and rotated to the end, where the bound
                    // length - matchCount hides it; the shift loop leaves the index at the array
                    // length, ending the scan for that parameter. Example: parameters (String,
                    // Object) with arguments {1, "a"}: String takes "a", Object then takes 1,
                    // giving candidates {"a", 1}. Elements must be non-null since getClass is
                    // called on them, and a primitive parameter never fills because a wrapper
                    // class is not assignable to it.
                    for (Class consParama : consParam)
         for (int newAttributesIndex = 0; newAttributesIndex < newAttributes.length - matchCount; newAttributesIndex++)
                        if (consParama.isAssignableFrom(newAttributes[newAttributesIndex].getClass())) {
                            ++matchCount;
                            maxCandidates.add(newAttributes[newAttributesIndex]);
                            // move the matched attribute to the end of the array
                            Object tempObj = newAttributes[newAttributesIndex];
                            for (newAttributesIndex++; newAttributesIndex < newAttributes.length; newAttributesIndex++) {
                              newAttributes[(newAttributesIndex - 1)] = newAttributes[newAttributesIndex];
                            }
                            newAttributes[(newAttributesIndex - 1)] = tempObj;
                          }
            // A constructor counts only if every parameter got an argument; -1 marks it unusable,
            // and one with fewer matches than the best so far is skipped.
            if (matchCount !=consParam.length) {
                          matchCount = -1;
                        }
                        if ((matchCount == -1) || (matchCount < maxMatch))
         {
           continue;
         }

                        // A later constructor with more matched arguments replaces the best one.
                        // With as many, it replaces a best one with arguments only if one of its
                        // arguments is an array whose class name contains the class name of a
                        // current best argument. For example, "[Ljava.lang.String;" contains
                        // "java.lang.String" at index 2.
                        if ((maxAttrs != null) && (maxAttrs.length > 0) && (matchCount == maxMatch)) {
                          boolean found = false;
            for (int maxcounter = 0; maxcounter < maxCandidates.size(); maxcounter++) {
              Object attrObj = maxCandidates.get(maxcounter);
                            String className = attrObj.getClass().getName();
              for (Object maxAttrObj : maxAttrs)
              {
                String maxClassName = maxAttrObj.getClass().getName();
                                 // Only array candidates can trigger a replacement on a tie; a
                                 // non-array candidate is passed over for every current best
                                 // argument.
                                 if (!attrObj.getClass().isArray()) continue;
                if (className.indexOf(maxClassName) <= 0) {
                                                        continue;
                                                }
                                                maxMatch = matchCount;
                                                maxAttrs = maxCandidates.toArray();
                                                maxCon = cons[consIndex];
                  found = true; break;
              }
              if (found) {
                            break;
                                        }
               }
                } else {
            // Reached when there is no best yet, when the current best took no arguments, or when
            // this constructor matched more arguments than the best.
            maxMatch = matchCount;
                                maxAttrs = maxCandidates.toArray();
                                maxCon = cons[consIndex];
                        }
                }

               if (maxCon != null) {
                 // The best constructor receives its matched arguments in parameter order, not the
                 // caller's original array.
                 return newInstanceInt(objectName, maxCon, maxAttrs);
            }
               return null;
       }
}
