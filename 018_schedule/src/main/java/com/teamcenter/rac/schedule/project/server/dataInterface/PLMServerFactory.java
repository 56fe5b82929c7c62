/*
 * Picks and creates a PLMServer implementation based on the kind of service object passed in.
 * getInstance returns the argument unchanged if it is already a PLMServer. Otherwise getType
 * classifies the object by its class name, and the resulting type selects an implementation class
 * name. That class is then created by reflection, either through a helper class named Instancer or
 * through a constructor that takes one Object.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PLMServerFactory {

	public static PLMServer getInstance(Object serviceData)  throws  InstantiationException , IllegalAccessException, ClassNotFoundException , NoSuchMethodException, InvocationTargetException {
		if(serviceData instanceof PLMServer) return (PLMServer)serviceData;
		PLMServer server = null;
		// The switch always overwrites this initial value, and its default branch chooses the same
		// class as the RAC case.
		String implClassName = "com.teamcenter.rac.schedule.project.server.dataInterface.strong.StrongPLMServer";
		int type = getType(serviceData);
		switch (type) {
		case PLMServer.RAC_TYPE:
			implClassName = "com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACPLMServer";
			break;
		case PLMServer.STRONG_TYPE:
			implClassName = "com.teamcenter.rac.schedule.project.server.dataInterface.strong.StrongPLMServer";
			break;
		case PLMServer.TEST_TYPE:
			implClassName = "com.teamcenter.rac.schedule.project.server.dataInterface.test.TestPLMServer";
			break;
		case PLMServer.SERVER_TYPE:
			implClassName = "com.teamcenter.rac.schedule.project.serverInterface.ServerPLMServer";
			break;
		default:
			implClassName = "com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACPLMServer";
			break;
		}
		// argTypes holds Object.class, so the target class needs a public constructor whose single
		// parameter is declared as Object; a constructor taking a narrower parameter type would
		// not be found.
		Object instance = new Object();
		Class<?> cls = instance.getClass();
		Class<?>[] argTypes = new Class[] { cls };
		Object[] arglist = new Object[] { serviceData};
		try {
			// The RAC implementation is built through Instancer.newInstance(String, Object), which
			// is found by name, so this class needs no compile-time reference to it.
			if(implClassName.equals("com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACPLMServer")){
				Class<?> instancerClass = Class.forName("com.teamcenter.rac.util.Instancer");
				Method newInstance = instancerClass.getMethod("newInstance", new Class[]{String.class,Object.class});
				server = (PLMServer) newInstance.invoke(instancerClass, implClassName,serviceData);
			}else{
				server = (PLMServer)Class.forName(implClassName).getConstructor(argTypes).newInstance(arglist);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			throw e;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw e;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw e;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw e;
		}
		return server;
	}

	public static int getType(Object object) {
		// Null maps to TEST_TYPE. A class name containing the connection fragment gives
		// STRONG_TYPE, and one in the serverInterface package gives SERVER_TYPE; that check runs
		// second, so it wins if both match. Anything else stays RAC_TYPE.
		int out = PLMServer.RAC_TYPE;
		String className;
		if(object == null) 
			out = PLMServer.TEST_TYPE;
		else {
			className = object.getClass().getName();
			if(className.contains("soa.client.Connection"))
				out = PLMServer.STRONG_TYPE;
			if(className.contains("com.teamcenter.rac.schedule.project.serverInterface"))
				out = PLMServer.SERVER_TYPE;
		}
		return out;
	}

}
