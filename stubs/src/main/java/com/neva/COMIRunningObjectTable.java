/*
 * Stand-in for the Neva COM bridge's COMIRunningObjectTable (outside code, see COMHResult): the
 * table of COM objects that running programs registered. No program registers objects on this
 * host, so every lookup fails.
 */
package com.neva;

public class COMIRunningObjectTable extends COMIUnknown
{
    private COMIRunningObjectTable()
    {
        super(new Object());
    }

    public static COMIRunningObjectTable GetRunningObjectTable() throws COMException
    {
        if (!COMClassObject.isInitialized())
            throw new COMException(0x800401F0L, "CoInitialize has not been called");
        return new COMIRunningObjectTable();
    }

    /**
     * The running object registered under the name for the class.
     *
     * @throws COMException always here: no program registered one
     */
    public COMIUnknown GetObject(String name, String classId) throws COMException
    {
        throw new COMException(0x800401E3L, "no running object " + classId + " " + name);
    }
}
