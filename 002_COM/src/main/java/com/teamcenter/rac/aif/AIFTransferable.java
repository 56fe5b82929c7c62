/*
 * Wraps one or more AIF components for data transfer and offers them in four flavors: a plain
 * string, a Vector of components, the first component alone, and an XML string built by
 * AIFXMLTransferable. Both constructors fill the fixed flavor array and compute every
 * representation up front, so getTransferData only picks the stored value that matches the
 * requested flavor. An empty list gives an object whose only non-null representation is an empty
 * Vector.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.common.AIFXMLTransferable;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.XMLWrapper;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AIFTransferable implements Transferable
{
    /**
     * Reports false from isFlavorSerializedObjectType, even though its representation class,
     * Vector, is serializable.
     */
    public static DataFlavor VECTOR_FLAVOR = new DataFlavor(java.util.Vector.class, "AIF Components") {
        @Override
        public boolean isFlavorSerializedObjectType()
        {
            return false;
        }
    };
    public static DataFlavor COMPONENT_FLAVOR = new DataFlavor(InterfaceAIFComponent.class, "AIF Component");
    private final DataFlavor[] dataFlav = new DataFlavor[4];
    private Vector<InterfaceAIFComponent> comps;
    private String compString;
    private InterfaceAIFComponent aifComp;
    private String xmlString;
    /**
     * These name the slot order that initDataFlav fills into dataFlav.
     */
    private static final int STRING = 0;
    private static final int VECTOR = 1;
    private static final int AIFCOMPONENT = 2;
    private static final int XML = 3;

    public AIFTransferable(List comps)
    {
        initDataFlav();

        // With no components, the string, component and XML values stay null, so asking for those
        // flavors later raises IOException.
        if (comps.isEmpty())
        {
            this.comps = new Vector();
            this.aifComp = null;
            this.compString = null;
            this.xmlString = null;
        }
        else
        {
            this.comps = new Vector(comps);
            // The first element serves the single-component flavor.
            this.aifComp = ((InterfaceAIFComponent) this.comps.firstElement());
            this.compString = comps.toString();

            InterfaceAIFComponent[] components = (InterfaceAIFComponent[]) comps.toArray(new InterfaceAIFComponent[comps.size()]);

            // The XML for all components is built with the session app GUID of the first one.
            String appGuid = components[0].getSession().getAppGuid();
            this.xmlString = AIFXMLTransferable.buildXML(components, appGuid);
        }
    }

    public AIFTransferable(InterfaceAIFComponent comp)
    {
        initDataFlav();

        comps = new Vector(1);
        comps.addElement(comp);
        aifComp = comp;
        compString = comp.toString();

        String appGuid = comp.getSession().getAppGuid();
        this.xmlString = AIFXMLTransferable.buildXML(new InterfaceAIFComponent[]
        { comp }, appGuid);
    }

    public List<InterfaceAIFComponent> getComponents()
    {
        return comps;
    }

    private void initDataFlav()
    {
        try
        {
            // Slot order matters only to getTransferDataFlavors, which returns this array itself;
            // the other methods match flavors by equality against every slot.
            dataFlav[1] = AIFTransferable.VECTOR_FLAVOR;

            dataFlav[0] = new DataFlavor(java.lang.String.class, "String");

            dataFlav[2] = AIFTransferable.COMPONENT_FLAVOR;

            dataFlav[3] = AIFXMLTransferable.XML_Flavor;

        }
        catch (Exception e)
        {
            Logger.getLogger(AIFTransferable.class).error(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return dataFlav;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        if (flavor.equals(dataFlav[0]) || flavor.equals(dataFlav[1]) || flavor.equals(dataFlav[2])
                || flavor.equals(dataFlav[3]))
        {
            return true;
        }
        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
        Object tempObj = null;

        if (!isDataFlavorSupported(flavor))
        {
            throw new UnsupportedFlavorException(flavor);
        }

        // Finds the matching slot and picks the value by its representation class; a String class
        // falls through to compString.
        for (int i = 0; i < Array.getLength(dataFlav); i++)
        {
            if (flavor.equals(dataFlav[i]))
            {
                Class repClass = ((DataFlavor) dataFlav[i]).getRepresentationClass();
                try
                {
                    if (repClass == Vector.class)
                    {
                        // Vector.clone is a shallow copy, so callers can change the returned list
                        // without changing comps, but they share the component objects.
                        tempObj = comps.clone();
                        break;
                    }
                    if (repClass == InterfaceAIFComponent.class)
                    {
                        tempObj = aifComp;
                        break;
                    }
                    // A flavor whose representation class is XMLWrapper yields the prebuilt XML
                    // string.
                    if (repClass == XMLWrapper.class)
                    {
                        tempObj = xmlString;
                        break;
                    }
                    tempObj = compString;
                    break;
                }
                catch (Exception e)
                {
                    Logger.getLogger(AIFTransferable.class).error(e.getLocalizedMessage(), e);
                }
            }
        }

        // A supported flavor whose stored value is null, as after an empty list, is reported as an
        // IOException.
        if (tempObj == null)
        {
            throw new IOException();
        }
        return tempObj;
    }

    public boolean isEmpty()
    {
        // Both constructors set comps, so this is true only for an object built from an empty
        // list.
        if (comps != null && comps.isEmpty())
        {
            return true;
        }
        return false;
    }
}
