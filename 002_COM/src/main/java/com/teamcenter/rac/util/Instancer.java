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
 * Provides a simple method of constructing instances at runtime. In order to
 * dynamically instantiate an object, a string class identifier is required along
 * with an optional list of arguments. Note that the class [canonical] specification
 * name must be known at runtime (so this isn't good for random objects supplied by
 * the user).
 * <P><B>NOTE:</B> The standard way of instantiating objects should still be used
 * when possible rather than turning to this class.
 * <P>Again, this Java class provides Services similar to the <code>Class</code>
 * class.
 * 
 * @see Object
 * @see java.lang.Class
 * @see java.lang.reflect.Constructor
 */
public final class Instancer {
	/**
	 * Static utility; not meant to be instantiated.
	 */
	private Instancer() {
	}
	
	/**
	 * Resolved classes keyed by name. Entries are never removed and only non-null results are
	 * stored, so a failed lookup is retried on the next call.
	 */
	private static final Map<String, Class> map_ClassName2Class = Collections.synchronizedMap(new HashMap<String, Class>());
	
	/**
	 * Get an instance of the class indicated by the supplied className, using
	 * the parameterless constructor. The return value is null upon any error.
	 * <P>
	 * Upon failure, the reason for the failure can be found in the log file.
	 * 
	 * @param className
	 *            the name of the class (including path) to instance.
	 * @return instance of the class specified
	 */
	public static Object newInstance(String className) {
		// Any failure, including the null-name assertion, is logged with the class name and turned
		// into null.
		try {
			return newInstanceEx(className);
		} catch(Exception e) {
			Logger.getLogger( Instancer.class ).error( className, e );
			return null;
		}
	}

	/**
	 * Resolves through the bundles that export the class's package, so the class need not be
	 * visible to this bundle's own loader.
	 */
	public static Class getClassInstance(String className) throws ClassNotFoundException {
		if (className == null) {
			/* Need to "throw" this exception. */
			Assert.isTrue (false, "The supplied class name is null!");
			return null;
		}
		Class classObject = map_ClassName2Class.get(className);
		if(classObject != null) {
			return classObject;
		}
		// className must contain a package. With no dot, lastIndexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		String packageName = className.substring(0, className.lastIndexOf("."));
		PackageAdmin packageAdmin =OSGIUtil.getService(UtilPlugin.getDefault(), PackageAdmin.class);
		ExportedPackage[] exportedPackages = packageAdmin.getExportedPackages(packageName);
		if(exportedPackages != null) {
			ClassNotFoundException cnfe = null;
			// Bundles are tried in the order PackageAdmin returns them and the first to load the
			// class wins. The last ClassNotFoundException is rethrown only if none succeeds.
			for (ExportedPackage exportedPackage : exportedPackages) {
				try {
					classObject = exportedPackage.getExportingBundle().loadClass(className);
					if(classObject != null) {
						break;
					}
				} catch (ClassNotFoundException cnfe1) {
					cnfe = cnfe1;
				}
			}
			// An empty exporter array runs no iteration and leaves cnfe null, so this method then
			// returns null instead of throwing.
			if(classObject == null && cnfe != null) {
				throw cnfe;
			}
		} else {
			// No bundle exports the package, so only classes reachable from this plugin's own
			// bundle can be found.
			classObject = UtilPlugin.getDefault().getBundle().loadClass(className);
		}
		if(classObject != null) {
			map_ClassName2Class.put(className, classObject);
		}
		return classObject;
	}

	/**
	 * Get an instance of the class indicated by the supplied className, using
	 * the parameterless constructor.
	 * <P>
	 * Upon failure, the reason for the failure can be found in the log file.
	 * 
	 * @param className
	 *            the name of the class (including path) to instance.
	 * @return instance of the class specified
	 * @exception <code>ClassNotFoundException</code>
	 *                if the class cannot be located by the specified class
	 *                loader.
	 * @exception <code>InstantiationException</code>
	 *                if this <code>Class</code> represents an abstract class,
	 *                an interface, an array class, a primitive type, or void;
	 *                or if the class has no nullary constructor
	 * @exception <code>IllegalAccessException</code>
	 *                if the class or its nullary constructor is not accessible.
	 */
	public static Object newInstanceEx(String className) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException {
		if (className == null) {
			/* Need to "throw" this exception. */
			Assert.isTrue (false, "The supplied class name is null!");
			return null;
		}
		Class classObject = getClassInstance( className );
		
		try {
			// Needs an accessible no-argument constructor; abstract classes and interfaces raise
			// InstantiationException.
			Object returnObject = classObject.newInstance( );
			
			//  Added for debug support!
			if( Debug.isOn( ) ) {
				if( Debug.isOn( "instancer" ) ) {
					Debug.printlnUp( "Constructed a [" + 
						(className.indexOf( "com.teamcenter.rac." ) > -1 ?
							className.substring( className.indexOf( "com.teamcenter.rac." ) + "com.teamcenter.rac.".length() ) :
							className) + "] object using no-argument constructor" );
					
				} else if( Debug.isOn( "tcinstance" ) && (className.indexOf( ".TC" ) > -1) ||
					Debug.isOn( "aifinstance" ) && (className.indexOf( ".AIF" ) > -1) ) {
					Debug.printlnUp( "Constructed a [" +
							(className.indexOf( "com.teamcenter.rac." ) > -1 ?
								className.substring( className.indexOf( "com.teamcenter.rac." ) + "com.teamcenter.rac.".length() ) :
								className) + "] object using no-argument constructor" );
				
				}
			}
			return returnObject;
			
		} catch( IllegalAccessException ex ) {
			Logger.getLogger( Instancer.class ).error("Illegal Access Exception in instantiating class Name [" + className + "]", ex);
			throw ex;
		
		} catch( InstantiationException ex ) {
			Logger.getLogger( Instancer.class ).error("Error in instantiating class Name [" + className + "]", ex);
			throw ex;
		}
	}
	
	/**
	 * Get an instance of the class indicated by the supplied className. Should any
	 * error occur, the return value is null and the description of the error
	 * is logged.
	 * 
	 * @param className
	 *            the name of the class (including path) to instance.
	 * @param attrsD
	 *            the list of constructor arguments.
	 * @return instance of the class
	 */
	public static Object newInstance(String className, Object [] attrsD) {
		try {
			return newInstanceEx( className, attrsD );
		} catch (Exception e) {
			Logger.getLogger(Instancer.class).error(e.getLocalizedMessage(), e);
			return null;
		}
	}
	
	/**
	 * Get an instance of the class indicated by the supplied className. Should any
	 * error occur, the return value is null and the description of the error
	 * is logged.
	 * 
	 * @param className
	 *            the name of the class (including path) to instance.
	 * @param attrs
	 *            the single constructor argument (it <b>can</b> be null).
	 * @return instance of the class
	 */
	public static Object newInstance(String className, Object attrs) {
		try {
			// A literal null argument selects the Object[] overload, whose assertion fails. A
			// single null must be cast to Object to reach this method.
			return newInstanceEx (className, attrs );
		} catch (Exception e) {
			Logger.getLogger(Instancer.class).error(e.getLocalizedMessage(), e);
			return null;
		}
	}
	
	/**
	 * Get an instance of the class indicated by the supplied className, using a
	 * single-argument constructor.
	 * 
	 * @param className
	 *            the name of the class (including path) to instance.
	 * @param attrs
	 *            the single constructor argument (it <b>can</b> be null).
	 * @return instance of the class
	 * @exception <code>ClassNotFoundException</code>
	 *                if the class cannot be located by the specified class
	 *                loader.
	 * @exception <code>InstantiationException</code>
	 *                if this <code>Class</code> represents an abstract class.
	 * @exception <code>IllegalAccessException</code>
	 *                if the constructor is not accessible.
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 */
	public static Object newInstanceEx(String className, Object attrs) 
			throws ClassNotFoundException, NoSuchMethodException, InstantiationException, 
				IllegalAccessException, InvocationTargetException {
		// Wrapping in a one-element array lets attrs itself be null, which then fits any
		// non-primitive single parameter.
		return newInstanceEx(className, new Object[] {attrs});
	}
	/**
	 * Get an instance of the class indicated by the supplied className.
	 * 
	 * @param className
	 *            the name of the class (including path) to instance.
	 * @param attrs
	 *            the list of constructor arguments (must not be null).
	 * @return instance of the class
	 * @exception <code>ClassNotFoundException</code>
	 *                if the class cannot be located by the specified class
	 *                loader.
	 * @exception <code>InstantiationException</code>
	 *                if this <code>Class</code> represents an abstract class.
	 * @exception <code>IllegalAccessException</code>
	 *                if the constructor is not accessible.
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 */
	public static Object newInstanceEx(String className, Object[] attrs) 
		throws ClassNotFoundException, NoSuchMethodException, InstantiationException, 
			IllegalAccessException, InvocationTargetException {
		Assert.isTrue(className != null, "The supplied class name is null!");
		Assert.isTrue(attrs != null, "The supplied required list of attributes is null!");
		
        Class objectClass = getClassInstance(className);
        
        // getClassInstance returns null when PackageAdmin reports an empty exporter array.
        if (objectClass == null) {
        	return null;
        } else if (objectClass.isInterface()) {
            // Interfaces are rejected here. Abstract classes are not, and fail later with
            // InstantiationException.
            Logger.getLogger(Instancer.class).error("Class specification name [" + className + "] is an Interface and cannot be instanced!");
            return null;
        }
		return newInstanceExFromClass(objectClass, attrs);
	} 
	
	public static Object newInstanceExFromClass(Class objectClass, Object[] attrs) throws NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException {
		Constructor<?> constructor = null;
		
		// Only public constructors are considered and their order is unspecified. The first
		// compatible one is used with no best-fit ranking, so when several overloads accept the
		// arguments, which one runs is not fixed.
		for (Constructor<?> c : objectClass.getConstructors()) {
			Class<?>[] parameterTypes = c.getParameterTypes();
			if(parameterTypes.length == attrs.length) {
				boolean match = true;
				for(int x=0; x<parameterTypes.length; ++x) {
					final Class<?> parameterType = parameterTypes[x];
					final Object attr = attrs[x];
					// A null argument fits any reference parameter but never a primitive one.
					if(attr == null) {
						if(parameterType.isPrimitive()) {
							match = false;
							break;
						}
					} else {
						if(!parameterType.isInstance(attr)) {
							// A wrapper fits a primitive parameter when its lower-cased simple
							// name starts with the primitive's name: Integer gives "integer",
							// which starts with "int". There is no widening, so an Integer does
							// not fit a long.
							if(parameterType.isPrimitive() && attr.getClass().getSimpleName().toLowerCase().startsWith(parameterType.getName())) {
								// Wrapper object for a primitive parameter
							} else {
								match = false;
								break;
							}
						}
					}
				}
				if(match) {
					constructor = c;
					break;
				}
				
			}
		}
		
		if(constructor == null) {
			// Unlike newInstanceEx2, a failed match throws rather than returning null.
			throw new NoSuchMethodException("Unable to find the constructor for Class specification name [" + objectClass.getName() + "]");
		}
		return newInstanceInt (objectClass.getName(), constructor, attrs);
	}
	/**
	 * Get an instance of the class indicated by the supplied className, choosing
	 * a constructor whose parameters can all be matched by the supplied arguments
	 * in any order.
	 * 
	 * @param className
	 *            the name of the class (including path) to instance.
	 * @param attrs
	 *            the list of candidate constructor arguments.
	 * @return instance of the class, or null if no constructor matches
	 * @exception <code>ClassNotFoundException</code>
	 *                if the class cannot be located by the specified class
	 *                loader.
	 * @exception <code>InstantiationException</code>
	 *                if this <code>Class</code> represents an abstract class.
	 * @exception <code>IllegalAccessException</code>
	 *                if the constructor is not accessible.
	 * @throws InvocationTargetException 
	 */
	public static Object newInstanceEx2 (String className, Object [] attrs)
											throws ClassNotFoundException, InstantiationException, 
													   IllegalAccessException, InvocationTargetException {
		
        Class objectClass;
        Constructor[] ctors = null;
		
		if (className == null ||  attrs == null) {
			/* Need to "throw" this exception. */
			Assert.isTrue (className != null, "The supplied class name is null!");
			Assert.isTrue (attrs != null, "The supplied required list of attributes is null!");
			return null;
		}

        objectClass = getClassInstance(className);
        
        if (objectClass == null) {
        	return null;
        } else if (objectClass.isInterface()) {
            Logger.getLogger(Instancer.class).error("Class specification name [" + className + "] is an Interface and cannot be instanced!");
            return null;
        }
			
		ctors = objectClass.getConstructors ();
		if (null == ctors)
		{
			return null;
		}

		// Find the constructor whose parameter types can all be matched by the supplied arguments
		int indexAtts = -1;
		Object [] usingAtts = null;
		Constructor tempCtor = null;
		// Arguments may come in any order and extras are ignored. A constructor matches when every
		// parameter finds an instance among them; null arguments and primitive parameters never
		// match, since isInstance is false for both.
		for (int j = 0; j < ctors.length; j++) {
			int matchedCount = 0;
			List tmpList = new ArrayList();
			Class [] params = ctors[j].getParameterTypes(); 
			int i=0;
			// Each constructor works on a fresh copy, so the reordering below does not carry over
			// between constructors.
			Object[] tempAtts = attrs.clone();
			for (Class cls: params) {
				for (i = 0; i < tempAtts.length - matchedCount; i++) {
					if ( cls.isInstance(tempAtts[i]) ) {
						// found a match; move it to the end, where later parameters no longer look
						matchedCount++;
						tmpList.add(tempAtts[i]);
						Object tmpObj = tempAtts[i];
						for (int x = i+1; x < tempAtts.length; x++) {
							tempAtts[x-1] = tempAtts[x];
						}
						tempAtts[-1+tempAtts.length] = tmpObj;
						break;
					}
				}
			}
			
			// Partial matches are discarded; a no-argument constructor matches with a count of 0.
			if ( ! (params.length == matchedCount) ) {
				matchedCount = -1;
			}

			
			if ( ! (-1 == matchedCount) ) {
				// The first full match is kept. A later match that takes more arguments replaces
				// it. One that takes as many replaces it when the kept one took none, or when one
				// of its arguments is an array whose class name contains, past its start, a kept
				// argument's class name: "[Ljava.lang.String;" contains "java.lang.String", so a
				// String[] constructor displaces a String one.
				if ( (-1 == indexAtts) ||  (matchedCount >= indexAtts)  ) {
					// First one ever?
					if ( (-1 == indexAtts) ) {
						indexAtts = matchedCount;
						usingAtts = tmpList.toArray();
						tempCtor = ctors[j];
					}
					else if (null == usingAtts || 0 >= usingAtts.length || matchedCount > indexAtts) {
						indexAtts = matchedCount;
						usingAtts = tmpList.toArray();
						tempCtor = ctors[j];
					}
					else {
						boolean foundAlready = false;
						for (int jj = 0; jj < tmpList.size(); jj++) {
							String tt1 = (tmpList.get(jj)).getClass().getName();
							for (int k=0; k< usingAtts.length; k++) {
								String tt2 = usingAtts[k].getClass().getName();
								if ( (tmpList.get(jj)).getClass().isArray() ) {
									if (tt1.indexOf(tt2) > 0) {
										foundAlready = true;
										indexAtts = matchedCount;
										usingAtts = tmpList.toArray();
										tempCtor = ctors[j];
										break;
									}
								}
							}
							if (foundAlready ) {
								break;
							}
						}
					}
				}
			}
		}
		
		if (null != tempCtor) {
			// Arguments are passed in the order their parameters matched, not the caller's order.
			return newInstanceInt (className, tempCtor, usingAtts);
		}
			
		// No matching constructor yields null rather than an exception.
		return null;
	} 
	
	private static Object newInstanceInt (String className, Constructor ctor, Object [] attrs)
			throws IllegalAccessException, InstantiationException, InvocationTargetException {
		try {
			Object returnObject = ctor.newInstance( attrs );
			
			//  Added for debug support!
			if( Debug.isOn( ) ) {
				if( Debug.isOn( "instancer" ) ) {
					Debug.printlnUp( "Constructed a [" + 
						(className.indexOf( "com.teamcenter.rac." ) > -1 ?
							className.substring( className.indexOf( "com.teamcenter.rac." ) + "com.teamcenter.rac.".length() ) :
							className) + "] object using " + attrs.length + 
							"-argument constructor" );
					
				} else if( Debug.isOn( "tcinstance" ) && (className.indexOf( ".TC" ) > -1) ||
						Debug.isOn( "aifinstance" ) && (className.indexOf( ".AIF" ) > -1) ) {
					Debug.printlnUp( "Constructed a [" +
							(className.indexOf( "com.teamcenter.rac." ) > -1 ?
								className.substring( className.indexOf( "com.teamcenter.rac." ) + "com.teamcenter.rac.".length() ) :
								className) + "] object using " + attrs.length + "-argument constructor" );
				
				}
			}
			return returnObject;
		} catch( InvocationTargetException ex ) {
			
			/* Don't print error for aif authorization */
			if ( !ex.getTargetException().getClass().getName().equals("com.teamcenter.rac.aif.AIFNoApplicationAccessException")){
				Logger.getLogger(Instancer.class).error("Error in instantiating class Name [" + className + "]", ex);
				Logger.getLogger(Instancer.class).error("Original Execption:", ex.getTargetException());
			}
			throw ex;
		}
	}

}
