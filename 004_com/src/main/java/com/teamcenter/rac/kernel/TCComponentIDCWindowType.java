/*
 * Forwards IDC window operations to the ICCTIDCWindow server stub: creating a window of a given
 * type, setting or changing its top line, closing it, listing its root lines and finding lines by
 * absolute occurrence. Components are sent as UIDs. Single results come back as a UID and class
 * name pair that getTCComponent turns into a component. Line lists come back as UID sequences, and
 * each UID is resolved through the component manager. Every stub failure, and a
 * NullPointerException from a null window, is rethrown as a TCException via
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTIDCWindow;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentIDCWindowType extends TCComponentType

{

    public TCComponentIDCWindow create(String type)
            throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder className = new StringHolder();

        try
        {
            ICCTIDCWindow idcService = (ICCTIDCWindow)getStub();
            idcService.create(type, uid, className);
            // The server fills both holders, and getTCComponent builds the component from the UID
            // and class name before the cast to the window type.
            return (TCComponentIDCWindow) getTCComponent(uid, className);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public TCComponentIDCLine setWindowTopLine(TCComponentIDCWindow window, String rsType, TCComponent component)
            throws TCException
    {
        StringHolder outUid = new StringHolder();
        StringHolder outClassName = new StringHolder();
        try {
            ICCTIDCWindow idcService = (ICCTIDCWindow)getStub();
            idcService.setWindowTopLine(window.getUid(), rsType,
                    component.getUid(), outUid, outClassName);
            // The server reports the window's top line through the two output holders, and the
            // line is built from them.
            return (TCComponentIDCLine) getTCComponent(outUid, outClassName);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public void close(TCComponentIDCWindow window)
            throws TCException
    {
        try
        {
            ICCTIDCWindow idcService = (ICCTIDCWindow)getStub();
            idcService.close(window.getUid());
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public TCComponentIDCLine[] findLinesWithAbsOccORAPN(TCComponentIDCWindow window, TCComponent boType, boolean searchAbsOccs)
            throws TCException
    {
        uidSeq_tHolder uidSeq = new uidSeq_tHolder();
        uidSeq_tHolder typeSeq = new uidSeq_tHolder();
        try {
            // A null boType returns null, not an empty array, and makes no server call, so callers
            // must handle a null result.
            if (boType == null)
            {
                return null;
            }
            else
            {
                ICCTIDCWindow idcService = (ICCTIDCWindow)getStub();

                idcService.findLinesWithAbsOccORAPN(window.getUid(), searchAbsOccs, boType.getUid(), uidSeq, typeSeq);

                // Only the UID sequence is read: each UID is resolved through the component
                // manager, and typeSeq is filled but never consulted.
                TCComponentManager tcComponentManager = getComponentManager();


                TCComponentIDCLine[] components = new TCComponentIDCLine[uidSeq.value.length];
                for (int i = 0; i < uidSeq.value.length; i++)
                    components[i] = ((TCComponentIDCLine)tcComponentManager.getTCComponent(uidSeq.value[i]));

                return components;
            }
        }
        catch (Exception ee)
        {
            throw TCComponent.handleException(ee);
        }
    }

    public TCComponentIDCLine[] findLinesWithAbsOccID(TCComponentIDCWindow window, String i_Absoccid)
            throws TCException
    {
        // A null or empty ID fails with a TCException before any stub call; window is not checked
        // here.
        if ((i_Absoccid == null) || (i_Absoccid.length() == 0))
        {
            throw TCComponent.handleException("TCComponentIDCWindowType.findLinesWithAbsOccID: empty absOccID");
        }

        uidSeq_tHolder uidSeq = new uidSeq_tHolder();
        uidSeq_tHolder typeSeq = new uidSeq_tHolder();
        try {
            ICCTIDCWindow idcService = (ICCTIDCWindow)getStub();

            idcService.findLinesWithAbsOccID(window.getUid(), i_Absoccid, uidSeq, typeSeq);

            TCComponentManager tcComponentManager = getComponentManager();


            // An empty result sequence gives a zero-length array.
            TCComponentIDCLine[] components = new TCComponentIDCLine[uidSeq.value.length];
            for (int i = 0; i < uidSeq.value.length; i++)
                components[i] = ((TCComponentIDCLine)tcComponentManager.getTCComponent(uidSeq.value[i]));

            return components;
        }
        catch (Exception ee) {
            throw TCComponent.handleException(ee);
        }
    }

    public void changeTopLine(TCComponentIDCWindow window, TCComponentIDCLine line)
    throws TCException
    {
        try
        {
            ICCTIDCWindow idcService = (ICCTIDCWindow)getStub();
            // Unlike setWindowTopLine, this passes an existing line's UID and returns nothing.
            idcService.changeTopLine(window.getUid(), line.getUid());
        } catch (Exception ee) {
            throw TCComponent.handleException(ee);
        }
    }

    public TCComponentIDCLine[] getRoots(TCComponentIDCWindow window)
            throws TCException
    {
        Object tcOut = null;
        uidSeq_tHolder outUids = new uidSeq_tHolder();
        uidSeq_tHolder outTypes = new uidSeq_tHolder();

        ICCTIDCWindow idcService = (ICCTIDCWindow)getStub();

        try {
            idcService.getRoots(window.getUid(), outUids, outTypes);

            TCComponentManager tcComponentManager = getComponentManager();
            TCComponentIDCLine[] components = new TCComponentIDCLine[outUids.value.length];

            // Roots are resolved by UID alone, as in the find methods; outTypes is filled but not
            // read.
            for (int i = 0; i < outUids.value.length; i++)
                components[i] = ((TCComponentIDCLine)tcComponentManager.getTCComponent(outUids.value[i]));

            return components;
        } catch (Exception ee) {
            throw TCComponent.handleException(ee);
        }
    }
}
