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

/**
 * This class defines an object that can be used by Transferable
 * objects and thus support Cut&Paste or Drag&Drop using a single
 * InterfaceAIFComponent or a vector of InterfaceAIFComponent.
 *
 */
public class AIFTransferable implements Transferable
{
  /**
   * Log4j method for logging
   */
  private static final Logger logger = Logger.getLogger( AIFTransferable.class );

  /**
   * This defines a DataFlavor for a Vector of AIF components.
   */
  public static DataFlavor VECTOR_FLAVOR = new DataFlavor( Vector.class, "AIF Components" )
  {
    public boolean isFlavorSerializedObjectType( )
    {
      return false;
    }
  };


  /**
   * This defines a DataFlavor for a single AIF component.
   */
  public static DataFlavor COMPONENT_FLAVOR = new DataFlavor( InterfaceAIFComponent.class, "AIF Component" );

  /**
   * The set of data flavors that this specific instance supports.
   */
  private final DataFlavor[] dataFlav = new DataFlavor[ 4 ];

  /**
   * The vector of AIF component objects
   */
  private Vector comps;

  /**
   * The text string representation for the AIF component objects
   */
  private String compString;

  /**
   * The first AIF component object (if there are 1 or more components)
   */
  private InterfaceAIFComponent aifComp;

  /**
   * XML string representation for the AIF Component object
   */
  private String xmlString;


  private static final int STRING = 0;

  private static final int VECTOR = 1;

  private static final int AIFCOMPONENT = 2;

  private static final int XML = 3;


  /**
   * This creates a Transferable object for a vector of AIF components
   * object.
   */
  public AIFTransferable( final java.util.List p_compList )
  {
    initDataFlav( );
    if( p_compList.isEmpty( ) )
    {
      comps = new Vector( );
      aifComp = null;
      compString = null;
      xmlString = null;
    }
    else
    {
      comps = new Vector( p_compList );
      aifComp = (InterfaceAIFComponent)comps.firstElement( );
      compString = p_compList.toString( );

      InterfaceAIFComponent[] list = new InterfaceAIFComponent[ p_compList.size( ) ];
      list = (InterfaceAIFComponent[])p_compList.toArray( list );

      xmlString = AIFXMLTransferable.buildXML( list, list[ 0 ].getSession( ).getAppGuid( ) );
    }
  }

  /**
   * This creates a Transferable object for a single AIF component
   * object.
   */
  public AIFTransferable( final InterfaceAIFComponent p_aifComp )
  {
    initDataFlav( );
    comps = new Vector( 1 );
    comps.addElement( p_aifComp );
    aifComp = p_aifComp;
    compString = p_aifComp.toString( );
    final String appGuid = p_aifComp.getSession( ).getAppGuid( );
    xmlString = AIFXMLTransferable.buildXML( new InterfaceAIFComponent[]
    { p_aifComp }, appGuid );
  }

  /**
   * @return A Vector of components.  If this Transferable was initially created
   * with a single component, this will return a Vector with 1 element.
   */
  public java.util.List getComponents( )
  {
    return comps;
  }

  private void initDataFlav( )
  {
    try
    {
      dataFlav[ 1 ] = VECTOR_FLAVOR;
      dataFlav[ 0 ] = new DataFlavor( java.lang.String.class, "String" );
      dataFlav[ 2 ] = COMPONENT_FLAVOR;
      dataFlav[ 3 ] = AIFXMLTransferable.XML_Flavor;
    }
    catch( final Exception e )
    {
      logger.error( "Exception Caught", e );
    }
  }

  /**
   * This returns the set of data flavors supported by this object:
   * String, Vector of AIF components, single AIF component and XML.
   */
  public DataFlavor[] getTransferDataFlavors( )
  {
    return dataFlav;
  }

  /**
   * This method controls the data flavors that will specifically
   * be serviced by this object.
   */
  public boolean isDataFlavorSupported( final DataFlavor requestedFlav )
  {
    return requestedFlav.equals( dataFlav[ 0 ] ) || requestedFlav.equals( dataFlav[ 1 ] )
                    || requestedFlav.equals( dataFlav[ 2 ] ) || requestedFlav.equals( dataFlav[ 3 ] );
  }

  /**
   * When called, this returns the string representation of the object,
   * a copy of the component Vector, the first component or the XML string.
   */
  public Object getTransferData( final DataFlavor requestedFlav ) throws UnsupportedFlavorException, IOException
  {
    Object retObj = null;
    if( !this.isDataFlavorSupported( requestedFlav ) )
    {
      throw new UnsupportedFlavorException( requestedFlav );
    }

    for( int i = 0; i < java.lang.reflect.Array.getLength( dataFlav ); i++ )
    {
      if( requestedFlav.equals( dataFlav[ i ] ) )
      {
        final Class tmpClass = dataFlav[ i ].getRepresentationClass( );
        try
        {
          if( tmpClass == Vector.class )
          {
            retObj = comps.clone( );
            break;
          }
          else if( tmpClass == InterfaceAIFComponent.class )
          {
            retObj = aifComp;
            break;
          }
          else if( tmpClass == XMLWrapper.class )
          {
            retObj = xmlString;
            break;
          }
          else
          {
            retObj = compString;
            break;
          }
        }
        catch( final Exception e )
        {
          logger.error( "Exception caught", e );
        }
      }
    }
    if( retObj == null )
    {
      throw new IOException( );
    }
    else
    {
      return retObj;
    }
  }
}
