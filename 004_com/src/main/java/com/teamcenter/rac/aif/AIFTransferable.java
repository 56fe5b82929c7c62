/*
 * Wraps one or more AIF components for AWT data transfer in four flavors: a Vector of components,
 * the first component alone, an XML string from AIFXMLTransferable, and a plain string. Both
 * constructors fill the flavor array and compute every representation up front, so getTransferData
 * only picks a stored value by the requested flavor's representation class. An empty list leaves
 * the single-component, string and XML values null, and asking for those flavors then raises
 * IOException.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.common.AIFXMLTransferable;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.XMLWrapper;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Vector;

public class AIFTransferable implements Transferable
{
    /**
     * Reports itself as not a serialized-object flavor even though its representation class is
     * Vector.
     */
    public static DataFlavor VECTOR_FLAVOR = new DataFlavor(Vector.class,
            "AIF Components")
    {
        @Override
        public boolean isFlavorSerializedObjectType()
        {
            return false;
        }
    };
    public static DataFlavor COMPONENT_FLAVOR = new DataFlavor(
            InterfaceAIFComponent.class, "AIF Component");
    /**
     * Indexed by the STRING, VECTOR, AIFCOMPONENT and XML constants; getTransferData scans it in
     * that index order.
     */
    private final DataFlavor dataFlav[] = new DataFlavor[4];
    private Vector<InterfaceAIFComponent> comps;
    private String compString = null;
    private InterfaceAIFComponent aifComp = null;
    private String xmlString = null;
    private static final int STRING = 0;
    private static final int VECTOR = 1;
    private static final int AIFCOMPONENT = 2;
    private static final int XML = 3;

    public AIFTransferable(InterfaceAIFComponent comp)
    {
        initDataFlav();

        this.comps = new Vector(1);
        this.comps.addElement(comp);
        this.aifComp = comp;
        this.compString = comp.toString();

        // The XML is built with the application GUID of the component's own session.
        String appid = comp.getSession().getAppGuid();

        InterfaceAIFComponent[] compArray = new InterfaceAIFComponent[1];
        compArray[0] = comp;
        this.xmlString = AIFXMLTransferable.buildXML(compArray, appid);
    }

    /**
     * Returns the stored vector itself, whereas getTransferData hands out a clone.
     */
    public List<InterfaceAIFComponent> getComponents()
    {
        return this.comps;
    }

    public AIFTransferable(List<?> vec)
    {
        initDataFlav();

        // An empty list still gets a new empty Vector, so getComponents and isEmpty have a
        // non-null vector to work with.
        if (!vec.isEmpty())
        {
            this.comps = new Vector(vec);
        }
        else
        {
            this.comps = new Vector();
        }

        this.aifComp = null;
        this.compString = null;
        this.xmlString = null;

        if (!vec.isEmpty())
        {
            // The first element becomes the single-component value, and its session's GUID is used
            // in the XML for every component.
            this.aifComp = this.comps.firstElement();
            this.compString = vec.toString();

            InterfaceAIFComponent[] compArray = new InterfaceAIFComponent[vec
                    .size()];

            // The typed array means any element that is not an InterfaceAIFComponent raises
            // ArrayStoreException here.
            vec.toArray(compArray);

            this.xmlString = AIFXMLTransferable.buildXML(compArray,
                    compArray[0].getSession().getAppGuid());
        }
    }

    private void initDataFlav()
    {
        try
        {
            this.dataFlav[VECTOR] = VECTOR_FLAVOR;
            this.dataFlav[STRING] = new DataFlavor(String.class, "String");
            this.dataFlav[AIFCOMPONENT] = COMPONENT_FLAVOR;
            this.dataFlav[XML] = AIFXMLTransferable.XML_Flavor;
        }
        catch (Exception ex)
        {
            TcLogger.getLogger(AIFTransferable.class).error(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return this.dataFlav;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor df)
    {
        boolean isSupported = false;

        // DataFlavor.equals compares MIME type and representation class, not the human-readable
        // names given above.
        if ((df.equals(this.dataFlav[STRING]))
                || (df.equals(this.dataFlav[VECTOR]))
                || (df.equals(this.dataFlav[AIFCOMPONENT]))
                || (df.equals(this.dataFlav[XML])))
        {
            isSupported = true;
        }
        return isSupported;
    }

    @Override
    public Object getTransferData(DataFlavor df)
            throws UnsupportedFlavorException, IOException
    {
        Object retData = null;

        if (isDataFlavorSupported(df))
        {
            for (int i = 0; i < Array.getLength(this.dataFlav); i++)
            {
                if (df.equals(this.dataFlav[i]))
                {
                    Class repClass = this.dataFlav[i].getRepresentationClass();

                    try
                    {
                        if (repClass == Vector.class)
                        {
                            // Returns a shallow copy, so a caller adding or removing elements does
                            // not change this transferable's list.
                            retData = this.comps.clone();
                            break;
                        }
                        if (repClass == InterfaceAIFComponent.class)
                        {
                            retData = this.aifComp;
                            break;
                        }
                        if (repClass == XMLWrapper.class)
                        {
                            retData = this.xmlString;
                            break;
                        }

                        // The only supported flavor left at this point is String, which gets the
                        // precomputed component text.
                        retData = this.compString;
                        break;
                    }
                    catch (Exception ex)
                    {
                        TcLogger.getLogger(AIFTransferable.class).error(ex.getLocalizedMessage(), ex);
                    }

                }
            }

        }
        else
        {
            throw new UnsupportedFlavorException(df);
        }

        // A matched flavor whose stored value is null, such as STRING after an empty list, ends
        // here.
        if (retData == null)
        {
            throw new IOException();
        }

        return retData;
    }

    public boolean isEmpty()
    {
        // True only when the vector exists and holds no components.
        if ((this.comps != null) && (this.comps.isEmpty()))
        {
            return true;
        }
        return false;
    }
}
