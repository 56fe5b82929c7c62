/*
 * Stand-in for the Neva COM bridge's COMClassObject (outside code, see COMHResult): the COM
 * library of the thread. There is no COM library on this host; initializing it only marks the
 * thread.
 */
package com.neva;

public class COMClassObject
{
    private static final ThreadLocal<Boolean> s_initialized = ThreadLocal.withInitial(() -> Boolean.FALSE);

    public static void CoInitialize()
    {
        s_initialized.set(Boolean.TRUE);
    }

    public static boolean isInitialized()
    {
        return s_initialized.get();
    }
}
