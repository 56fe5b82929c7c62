/*
 * Adapts objects to the error-stack interface. An object already of the requested type is returned
 * as is, and an IAdaptable is asked for its own adapter. Only when both give nothing and the
 * object is a SoaRuntimeException is a view built over that exception's error arrays.
 */
package com.teamcenter.rac.kernel.adapter;

import com.teamcenter.rac.util.InterfaceExceptionStack;
import com.teamcenter.soa.client.SoaRuntimeException;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;

public class ExceptionAdapterFactory implements IAdapterFactory
{

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		Object adapter = null;
		if( adapterType.isInstance( adaptableObject ) )
		{
			adapter = adaptableObject;
		}
		else if( adaptableObject instanceof IAdaptable )
		{
			adapter = ((IAdaptable)adaptableObject).getAdapter( adapterType );
		}
		if( adapter == null && InterfaceExceptionStack.class.isAssignableFrom( adapterType ) && adaptableObject instanceof SoaRuntimeException )
		{
			final SoaRuntimeException sre = (SoaRuntimeException)adaptableObject;
			adapter = new InterfaceExceptionStack()
			{
				
				@Override
				public String[] getErrorStack()
				{
					byte[][] errorMessages = sre.errorMessages;
					// A null message array yields an empty stack instead of an exception. For
					// example, two byte arrays give two strings, each decoded with the platform
					// default charset.
					int errorCount = errorMessages == null ? 0 : errorMessages.length;
					String[] errorStack = new String[errorCount];
					for( int i = 0; i < errorCount; ++i )
					{
						errorStack[i] = new String( errorMessages[i] );
					}
					return errorStack;
				}
				
				@Override
				public int[] getErrorSeverities()
				{
					return sre.errorSeverities;
				}
				
				@Override
				public int[] getErrorCodes()
				{
					return sre.errorCodes;
				}
			};
		}
		return adapter;
	}

	@Override
	public Class[] getAdapterList()
	{
		return new Class[] {InterfaceExceptionStack.class };
	}

}
