package com.teamcenter.rac.aif;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Class to wrap a method call as a background operation. Useful mainly when you
 * have a lot of operations to construct and wish not to write one operation
 * class for each.
 * 
 */
public class AIFOperationDelegate extends AbstractAIFOperation
{
	private String	 methodName;
	private Object[] parameters;
	private Object	 instance;

	/**
	 * Constructs a delegated operation for the given method name with the given
	 * parameters to be executed upon instance.
	 * 
	 * @param					instance the instance fro which to execute the
	 *							method call
	 * @param					methodName the name of the method to call
	 * @param parameters the parameters for the method, <CODE>null</CODE> if no
	 *            parameters
	 */
	public AIFOperationDelegate(final Object instance, final String methodName, final Object[] parameters)
	{
		this.instance = instance;
		this.methodName = methodName;
		this.parameters = parameters;
	}

	/**
	 * Constructs a delegated operation for the given method name with the given
	 * parameters to be executed upon instance.
	 * 
	 * @param					operationName the operation name to associate with this
	 *							operation
	 * @param					instance the instance fro which to execute the method
	 *							call
	 * @param					methodName the name of the method to call
	 * @param parameters the parameters for the method, <CODE>null</CODE> if no
	 *            parameters
	 */
	public AIFOperationDelegate(final String operationName, final Object instance, final String methodName, final Object[] parameters)
	{
		super(operationName);
		this.instance = instance;
		this.methodName = methodName;
		this.parameters = parameters;
	}

	/**
	 * Constructs a delegated operation for the given method name with the given
	 * parameter to be executed upon instance.
	 * 
	 * @param					instance the instance fro which to execute the method
	 *							call
	 * @param					methodName the name of the method to call
	 * @param parameter the parameter for the method
	 */
	public AIFOperationDelegate(final Object instance, final String methodName, final Object parameter)
	{
		// A null parameter becomes a one-element array holding null, not a call with no arguments.
		this(instance, methodName, new Object[] { parameter });
	}

	/**
	 * Overload that is similar to the one above, except the operation name is
	 * set explicitly.
	 * 
	 * @param					operationName the name of the operation
	 * @param					instance the instance on which the method is to be executed
	 * @param					methodName the name of the method to execute
	 * @param					parameter the parameter to the method
	 */
	public AIFOperationDelegate(final String operationName, final Object instance, final String methodName, final Object parameter)
	{
		this(operationName, instance, methodName, new Object[] { parameter });

	}


	/**
	 * Constructs a delegated operation for the given method name with no
	 * parameters to be executed upon instance.
	 * 
	 * @param					instance the instance fro which to execute the method
	 *							call
	 * @param					methodName the name of the method to call
	 */
	public AIFOperationDelegate(final Object instance, final String methodName)
	{
		// The cast selects the array overload, so parameters stays null and a no-argument method
		// is looked up.
		this(instance, methodName, (Object[])null);
	}

	/**
	 * Constructs a delegated operation for the given method name with no
	 * parameters to be executed upon instance.
	 * 
	 * @param					operationName the operation name to associate with this
	 *							operation
	 * @param					instance the instance fro which to execute the method
	 *							call
	 * @param					methodName the name of the method to call
	 */
	public AIFOperationDelegate(final String operationName, final Object instance, final String methodName)
	{
		this(operationName, instance, methodName, (Object[])null);
	}


	/**
	 * Executes the delegated method by reflection.
	 * 
	 * @throws Exception
	 */
	public void executeOperation() throws Exception
	{
		// Only public methods are considered, inherited ones included, because getMethod and
		// getMethods are used.
		final Class cls = instance.getClass();
		Class[] argClasses = new Class[0];
		boolean nullArrayItem = false;
		// Null parameters leave argClasses empty, which getMethod treats as an empty parameter
		// list.
		if (parameters != null)
		{
			int count = parameters.length;
			// Collect the runtime classes of the parameters for an exact match.
			argClasses = new Class[count];
			for (int i = 0; i < count; i++)
			{
				if (parameters[i] != null)
				{
					argClasses[i] = parameters[i].getClass();
				}
				else
				{
					argClasses[i] = null;
					nullArrayItem = true;
				}
			}
		}

		Method method = null;
		// A null argument has no class, so the exact lookup is skipped and only the scan below can
		// match.
		if (!nullArrayItem)
		{
			// Get the method of on the instance with the given name and arguments (maybe)
			try
			{
				method = cls.getMethod(methodName, argClasses);
			}
			catch (Exception e)
			{
				// no exact public match
			}
		}
		// Handles arguments whose runtime class differs from the declared type, such as
		// subclasses. Among same-named overloads the first accepted one wins, and getMethods
		// returns methods in no particular order.
		if (method == null)
		{
			//Get the public methods
			final Method[] methodCandidates = cls.getMethods();
			for (int i = 0; i < methodCandidates.length; i++)
			{
				if (methodCandidates[i].getName().equals(methodName))
				{
					final Class[] candClasses = methodCandidates[i].getParameterTypes();
					//Make sure the parameter cnts match
					if (candClasses.length == argClasses.length)
					{
						boolean match = true;
						for (int j = 0; j < candClasses.length; j++)
						{
							// null arguments match any parameter type
							// a primitive parameter accepts its boxed value
							final Class candClass = candClasses[j].isPrimitive() ? Array.get(Array.newInstance(candClasses[j], 1), 0).getClass() : candClasses[j];
							if (argClasses[j] == null || candClass.isInstance(parameters[j]))
							{
								continue;
							}
							else
							{
								match = false;
								break;
							}
						}
						if (match)
						{
							method = methodCandidates[i];
							break;
						}
					}
				}
			}
		}
		// After logging the argument classes, the repeated exact lookup is expected to throw
		// NoSuchMethodException to the caller.
		if (method == null)
		{
			// didn't find it, debug into why
			StringBuilder builder = new StringBuilder();
			builder.append("Unable to find the method [");
			builder.append(methodName);
			builder.append("] for Class instance [");
			builder.append(cls.getName());
			builder.append("]\nwith object parameter list having classes of:\n");

			for (int i = 0; (i < argClasses.length); i++)
			{
				builder.append(" Argument #");
				builder.append(i + 1);
				builder.append(" of class [");
				if (argClasses[i] != null)
				{
					builder.append(argClasses[i].getName());
					builder.append("]\n");
				}
				else
				{
					builder.append("null]\n");
				}
			}
			Logger.getLogger(AIFOperationDelegate.class).error(builder);
			//get it again, give us the NoSuchMethodException we must be looking.
			method = cls.getMethod(methodName, argClasses);
		}
		if (method != null)
		{
			// An exception thrown by the target method reaches the caller wrapped in
			// InvocationTargetException.
			method.invoke(instance, parameters);
		}
	}
}
