/*
 * Creates a DataTransformer by class name for the context the caller names, so no implementation
 * class is referenced directly here. In the RAC case the object is built through the
 * newInstance(String) method of com.teamcenter.rac.util.Instancer, found by reflection. The other
 * cases call Class.newInstance, which needs a public no-argument constructor. A
 * ClassNotFoundException reaches the caller, as does a ClassCastException when the created object
 * does not implement DataTransformer.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataTransformFactory
{
	public static DataTransformer getInstance(boolean IsRacContext) throws InstantiationException,
	        IllegalAccessException, ClassNotFoundException
	{
		DataTransformer returnValue = null;
		// true takes the same path as context 1 of the int overload, and false the same path as
		// context 2.
		if (IsRacContext == true)
		{
			try
			{
				Class instancerClass = Class.forName("com.teamcenter.rac.util.Instancer");
				Method newInstanceMethod = instancerClass.getMethod("newInstance", String.class);
				returnValue = (DataTransformer) newInstanceMethod.invoke(instancerClass,
				        "com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACDataTransformer");
			}
			catch (NoSuchMethodException e)
			{
				// Both reflection failures become InstantiationException, so the method keeps its
				// declared throws list.
				throw new InstantiationException("Unable to load method");
			}
			catch (InvocationTargetException e)
			{
				throw new InstantiationException("Unable to invoke method");
			}
		}
		else
		{
			returnValue = (DataTransformer) Class
			        .forName(
			                "com.teamcenter.rac.schedule.project.server.dataInterface.strong.StrongDataTransformer")
			        .newInstance();
		}
		return returnValue;
	}

	public static DataTransformer getInstance(int contextType) throws InstantiationException,
	        IllegalAccessException, ClassNotFoundException
	{
		DataTransformer returnValue = null;
		// Only 1, 2 and 4 are handled. Any other value matches no case and null is returned, so
		// the result can be null.
		switch (contextType)
		{
			case 1:
				try
				{
					Class instancerClass = Class.forName("com.teamcenter.rac.util.Instancer");
					Method newInstanceMethod = instancerClass.getMethod("newInstance", String.class);
					returnValue = (DataTransformer) newInstanceMethod.invoke(instancerClass,
					        "com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACDataTransformer");
				}
				catch (NoSuchMethodException e)
				{
					throw new InstantiationException("Unable to load method");
				}
				catch (InvocationTargetException e)
				{
					throw new InstantiationException("Unable to invoke method");
				}
				break;
			case 2:
				returnValue = (DataTransformer) Class
				        .forName(
				                "com.teamcenter.rac.schedule.project.server.dataInterface.strong.StrongDataTransformer")
				        .newInstance();
				break;
			case 4:
				returnValue = (DataTransformer) Class
				        .forName(
				                "com.teamcenter.rac.schedule.project.serverInterface.schema.ModelObjectTransformer")
				        .newInstance();
	}
	return returnValue;
	}
}
