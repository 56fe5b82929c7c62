/*
 * Adapts objects to requested types for the Eclipse adapter framework, with one special case: a
 * SOA runtime exception can be viewed as an InterfaceExceptionStack. Resolution tries the object
 * itself first, then the object's own IAdaptable lookup, then the wrapper; anything else yields
 * null.
 */
package com.teamcenter.rac.kernel.adapter;

import com.teamcenter.rac.util.InterfaceExceptionStack;
import com.teamcenter.soa.client.SoaRuntimeException;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;

public class ExceptionAdapterFactory implements IAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public Object getAdapter(Object adaptableObject, Class adapterType) {
        // An object already of the requested type is returned as is, so no wrapper is built.
        if (adapterType.isInstance(adaptableObject)) {
            return adaptableObject;
        }

        if (adaptableObject instanceof IAdaptable) {
            IAdaptable adaptable = (IAdaptable) adaptableObject;
            Object result = adaptable.getAdapter(adapterType);
            if (result != null) {
                return result;
            }
        }
        if (InterfaceExceptionStack.class.isAssignableFrom(adapterType)
                && adaptableObject instanceof SoaRuntimeException) {
            final SoaRuntimeException soaException = (SoaRuntimeException) adaptableObject;
            // The wrapper reads the exception's fields on every call rather than capturing them
            // when it is created.
            return new InterfaceExceptionStack() {

                @Override
                public String[] getErrorStack() {
                    byte[][] errorMessages = soaException.errorMessages;
                    // A null message array gives an empty result, not null; each byte array is
                    // decoded with the platform default charset.
                    int size = (errorMessages == null) ? 0 : errorMessages.length;
                    String[] strings = new String[size];
                    for (int i = 0; i < size; i++) {
                        strings[i] = new String(errorMessages[i]);
                    }
                    return strings;
                }

                @Override
                public int[] getErrorSeverities() {
                    return soaException.errorSeverities;
                }

                @Override
                public int[] getErrorCodes() {
                    return soaException.errorCodes;
                }

            };
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class[] getAdapterList() {
        return new Class[] { InterfaceExceptionStack.class };
    }

}
