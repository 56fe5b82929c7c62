/*
 * SWT drag-and-drop transfer type for AIF components, exposed as one shared instance and
 * registered under a name built from the vector flavor's MIME type. The native side does not carry
 * the components: on GTK javaToNative writes only a four-byte int, and on other window systems it
 * writes nothing. nativeToJava ignores the native data and returns the dragged object list held by
 * SwtAwtDnDExchange.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.SwtAwtDnDExchange;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

public class ComponentTransfer extends ByteArrayTransfer
{

    protected int[] getTypeIds()
    {
        return (new int[] {
            TYPE_ID
        });
    }

    protected String[] getTypeNames()
    {
        return (new String[] {
            TYPE_NAME
        });
    }

    public static ComponentTransfer getInstance()
    {
        return _instance;
    }

    /**
     * Accepts a single component or an array of them; anything else, including null, is rejected.
     */
    protected boolean validate(Object obj)
    {
        if(obj != null && ((obj instanceof InterfaceAIFComponent[]) || (obj instanceof InterfaceAIFComponent)))
            return true;
        else
            return false;
    }

    protected void javaToNative(Object the_data, TransferData transfer_data)
    {
        if("gtk".equals(Platform.getWS()))
            try
            {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                dataoutputstream.writeInt(1);
                // The bytes can be taken before close because DataOutputStream writes straight
                // through to the byte array stream.
                byte bytebuffer[] = bytearrayoutputstream.toByteArray();
                dataoutputstream.close();
                super.javaToNative(((Object) (bytebuffer)), transfer_data);
            }
            catch(IOException ioexception)
            {
                TcLogger.getLogger(com.teamcenter.rac.aif.ComponentTransfer.class).error(ioexception.getLocalizedMessage(), ioexception);
            }
    }

    protected Object nativeToJava(TransferData transferdata)
    {
        return SwtAwtDnDExchange.getInstance().getDraggedObjectList();
    }

    private static final String TYPE_NAME = (new StringBuilder("JAVA_DATAFLAVOR:")).append(AIFTransferable.VECTOR_FLAVOR.getMimeType()).toString();
    private static final int TYPE_ID = Transfer.registerType(TYPE_NAME);
    /**
     * Declared after TYPE_NAME and TYPE_ID, so static initialization has set both before the
     * instance is built.
     */
    private static ComponentTransfer _instance = new ComponentTransfer();

}
