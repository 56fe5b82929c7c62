package com.teamcenter.rac.kernel;

/**
 * This class implements a factory for the {@link FMSDelegate}.
 * <ul>
 * <li>For the FCC implementation, createFCCDelegate is called.</li>
 * <li>For the FSC implementation, createFSCDelegate is called.</li>
 * </ul>
 */
public final class FMSDelegateFactory
{
    /**
     * Created lazily under the class lock, so all callers share one FCCDelegate.
     */
    private static FCCDelegate fccdelegate = null;

    private FMSDelegateFactory()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the shared instance of FCCDelegate, created on first use
     */
    public static synchronized FMSDelegate createFCCDelegate()
    {
        if (fccdelegate == null)
        {
            fccdelegate = new FCCDelegate();
        }
        return fccdelegate;
    }

    /**
     * @return a new instance of FSCDelegate
     */
    public static FMSDelegate createFSCDelegate(final String locationId, final String[] groupIds, final String[] shareds, final String cachePath)
            throws TCException
    {
        // Unlike the FCC delegate, a new FSCDelegate is built on every call, and building it may
        // throw TCException.
        return new FSCDelegate(locationId, groupIds, shareds, cachePath);
    }

}
