/*
 * Lets SWT drag and drop carry Teamcenter components under one registered type, named after the
 * MIME type of the AIFTransferable vector flavor. Native bytes are written only on GTK. On drop,
 * the objects come from the shared SwtAwtDnDExchange list rather than from the native data.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.SwtAwtDnDExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

public class ComponentTransfer extends ByteArrayTransfer {
    private static final String TYPE_NAME = "JAVA_DATAFLAVOR:" + AIFTransferable.VECTOR_FLAVOR.getMimeType(); //$NON-NLS-1$
    /**
     * The type is registered when the class loads, giving one platform id for the name. getTypeIds
     * and getTypeNames return the id and name as matching one-element arrays.
     */
    private static final int TYPE_ID = Transfer.registerType(TYPE_NAME);
    /**
     * The single shared instance handed out by getInstance.
     */
    private static ComponentTransfer _instance = new ComponentTransfer();

    @Override
    protected int[] getTypeIds() {
        return new int[]{TYPE_ID};
    }

    @Override
    protected String[] getTypeNames() {
        return new String[]{TYPE_NAME};
    }

    public static ComponentTransfer getInstance() {
        return _instance;
    }

    @Override
    protected boolean validate(Object object) {
        // Accepts either a single component or an array of them; anything else, including null, is
        // refused.
        if (object != null && (object instanceof InterfaceAIFComponent[] || object instanceof InterfaceAIFComponent))
            return true;

        return false;
    }

    @Override
    protected void javaToNative(Object object, TransferData transferData) {
        // only on GTK a placeholder value is written; the dragged objects themselves
        // are handed over through SwtAwtDnDExchange.
        if ("gtk".equals(Platform.getWS())) { //$NON-NLS-1$

            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DataOutputStream writeOut = new DataOutputStream(out);
                // writeInt emits four big-endian bytes, so the native payload is always a 4-byte
                // buffer.
                writeOut.writeInt(1);
                byte[] buffer = out.toByteArray();
                writeOut.close();

                super.javaToNative(buffer, transferData);

            }
            catch (IOException io) {
                Logger.getLogger(ComponentTransfer.class).error(io.getLocalizedMessage(), io);
            }
        }
    }

    @Override
    protected Object nativeToJava(TransferData transferData) {
        // The transferData argument is never read. The result is whatever list SwtAwtDnDExchange
        // holds at drop time.
        return SwtAwtDnDExchange.getInstance().getDraggedObjectList();
    }

}
