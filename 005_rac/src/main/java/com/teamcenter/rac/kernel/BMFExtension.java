package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;

import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The external and internal class implementation definitions
 * are added to a BMF.
 * Each of these implementation definitions maps to an implementation found in an external
 * or internal dll/jar. The data partuctularly includes a unique uid, the
 * language the implementation should be written in (See LANGTYPE constants), filename of 
 * the dll or jar, paramter definitions, and validity definition. 
 * A valididity definition is just an external dependency definition. This can be any property or
 * LOV name or value that this implementation is dependent on. 
 *
 */

public class BMFExtension implements Comparable
{
  private static final Logger logger = Logger.getLogger( BMFExtension.class );
	//	Uid for this descriptor
	protected String uid;
	
	// name of the extension
	protected String name;
	
	// i.e. extension library
	protected String libName;
	
	// language type
	protected int langType = -1;	
	
	// called arguments for the extension library.
	protected String[] argDefs;
	
	// validity property/value for this extension library.
	protected String[] validity;
	
	/**
	 * Defaults to true. Both constructors leave it true until setExternal or fillDetails replaces
	 * it.
	 */
	protected boolean isExternal = true;
	
	// Key list used in Argument Syntax.
	protected Vector keyList = new Vector();	
	
	// Component list used in Argument Syntax.
	protected Vector compList = new Vector();	
	
	// list of value types
	protected Vector typeList = new Vector();	
	
	// List of Mandatory/Optional.
	protected Vector mandatoryOptionalList = new Vector();
	
	// flag that indiactes whether remaining field are filled or not.
	protected boolean isFilled = false;
	
	
	/**
	 * Constants used to display information about 
	 * BRLEXTENSION data stored in database.
	 */
	
	public static Registry bruleReg  = Registry.getRegistry("com.teamcenter.rac.businessrules.common.common");
	
	/*
	 * Types of implementations.
	 */   
	 public static final int EXTENSIONTYPE_ALL      = 0;
	 public static final int EXTENSIONTYPE_INTERNAL = 1;
	 public static final int EXTENSIONTYPE_EXTERNAL = 2; 
	 /*
	 * Types of languages.
	 */   
	 public static final int LANGTYPE_UNKNOWN = 0;
	 public static final int LANGTYPE_C       = 1;
	 public static final int LANGTYPE_CPP     = 2;
	 public static final int LANGTYPE_JAVA    = 3;
	 public static final int LANGTYPE_SCRIPT  = 4;
	 public static final int LANGTYPE_DOTNET  = 5;
	
	 /*
	 * Types of parameter definitions.
	 */   	 
	 public static final String EXT_PARM_NONE     = "";
	 public static final String EXT_PARM_SINGLE   = "Single";
	 public static final String EXT_PARM_MULTIPLE = "Multiple";
	 /*
	 * Types of parameter values.
	 */   	 
	 public static final String EXT_PARM_INTEGER   = "Integer";
	 public static final String EXT_PARM_STRING    = "String";
	 public static final String EXT_PARM_DOUBLE    = "Double";
	
	 
	/**
	 * Default Constructor.
	 */
	public BMFExtension()
	{		
	}
	
	/**
	 * Constructor.
	 */
	public BMFExtension(final String name, 
						final String libName, 
						final int langType,
						final String[] argDefs, 
						final String[] validity)
	{
		this.name = name;
		this.libName = libName;
		this.langType = langType;
		this.argDefs = argDefs;
		this.validity = validity;
		this.isExternal = true;
	}	
	
	/**
	 * Sets Uid for this extension.
	 */
	public void setUid(final String val)
	{
		this.uid = val;		
	}	
	
	/**
	 * Sets name for this extension.
	 */
	public void setName(final String val)
	{
		this.name = val;		
	}	
	/**
	 * Sets library name for this extension.
	 */
	public void setLibName(final String val)
	{
		this.libName = val;		
	}
	
	/**
	 * Sets language type for this extension.
	 */
	public void setLangType(final int val)
	{
		this.langType = val;		
	}	

	/**
	 * Sets validity for this extension.
	 */
	public void setValidity(final String[] val)
	{
		this.validity = val;		
	}
	
	/**
	 * Returns Uid for this extension.
	 */
	public String getUid()
	{
		return this.uid;		
	}
	
	/**
	 * Method gets name for this extension.
	 */
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * Method gets library name for this extension.
	 */
	public String getLibName()
	{
		return this.libName;
	}
	
	/**
	 * Method gets language type for this extension.
	 */
	public int getLangType()
	{
		return this.langType;
	}
	
	/**
	 * Method gets language type for this extension.
	 */
	public String getLangTypeAsString()
	{
		// The registry key is "EXT.langType" followed by the number, e.g. langType 3 looks up
		// "EXT.langType3".
		return bruleReg.getString("EXT.langType"+this.langType);
	}
	/**
	 * Method gets all types of language.
	 */
	public static String[] getAllLangTypeAsString()
	{
		// Returns only two entries, read from the keys "EXT.langType.1" and "EXT.langType.2".
		String[] LangTypes = new String[2];
		LangTypes[0] = bruleReg.getString("EXT.langType.1");
		LangTypes[1] = bruleReg.getString("EXT.langType.2");
		return LangTypes;
	}	
	
	
	/**
	 * Method gets all parameter modes.
	 */
	public static String[] getAllParamModesAsString()
	{
		// The order is Single, Multiple, then the empty EXT_PARM_NONE last.
		String[] ParamModes = new String[3];
		ParamModes[0] = EXT_PARM_SINGLE;
		ParamModes[1] = EXT_PARM_MULTIPLE;
		ParamModes[2] = EXT_PARM_NONE;
		return ParamModes;
	}
	
	/**
	 * Method gets all parameter types.
	 */
	public static String[] getAllParamTypesAsString()
	{
		String[] ParamTypes = new String[3];
		ParamTypes[0] = EXT_PARM_INTEGER;
		ParamTypes[1] = EXT_PARM_STRING;
		ParamTypes[2] = EXT_PARM_DOUBLE;
		return ParamTypes;
	}
	
	/**
	 * Method gets validity for this extension.
	 */
	public String[] getValidity()
	{
		return this.validity;
	}
	
	/**
	 * Method returns name for this extension.
	 */
	public String toString()
	{
		return name; 
	}

	/**
	 * Method gets arguments definition for this extension.
	 */	
	public String[] getArgDefs() 
	{		
		return this.argDefs;
	}

	/**
	 * Method sets arguments definition for this extension.
	 */	
	public void setArgDefs(String[] argDefs) 
	{		
		this.argDefs = argDefs;
	}

	
	/**
	 * Method compares extenions.
	 */
	public int compareTo(Object obj)
	{		
		// Orders case-insensitively by name: "abc" against "ABD" compares "ABC" with "ABD" and
		// gives a negative result. The other object is compared through its toString, so it need
		// not be a BMFExtension.
		String ss1 = toString().toUpperCase();
		String ss2 = obj.toString().toUpperCase();
								
		int i = ss1.compareTo(ss2);		
		return i;
	}

	
	/**
	 * Method prints extension data into string buffer.
	 */
	public void printObject(StringBuffer sb)
	{	
		sb.append("BMFExtension Uid=").append(this.getUid()).append('\n');
		sb.append("BMFExtension Name=").append(this.getName()).append('\n');
		sb.append("BMFExtension LibName=").append(this.getLibName()).append('\n');
		sb.append("BMFExtension LangType=").append(this.getLangType()).append('\n');
				
		/* Validity list. */
		if (this.getValidity() != null)
		 {
			for (int i = 0 ; i < this.getValidity().length ; i++)
			{
				sb.append("BMFExtension Validity ").append(i).append('=').append(this.getValidity()[i]).append('\n');
			}
	   	 }
		/* Args defs list. */
		if (this.getArgDefs() != null)
		 {
			for (int i = 0 ; i < this.getArgDefs().length ; i++)
			{
				sb.append("BMFExtension ArgDef ").append(i).append('=').append(this.getArgDefs()[i]).append('\n');
			}
	   	 }
		
	}
	
	/**
	 * Method to generate keyList and compList from argument definition
	 */
	public void generateKeyAndCompList(final TCSession session)
	{	
	  // Runs only while keyList is empty, so later calls keep the lists already built. Each
	  // argument definition is colon-separated: key, value type, "M" for mandatory or anything
	  // else for optional, then an optional fourth part.
	  if(keyList.size() == 0)
	  { 
        String[] args = this.getArgDefs();		
    	if(args == null) return;	
	    for( int y = 0; y < args.length; y++)
	    {
		    String[] parms = args[y].split(":");	
		    
		    // A definition with no colon becomes a JLabel showing its text, with empty key, type
		    // and mandatory entries at the same position.
		    if(parms.length == 1)
		    {
		    	JLabel label = new JLabel(parms[0]);		    	
		    	keyList.add(y, "");
		    	compList.add(y, label);
		    	typeList.add("");		    	
		    	mandatoryOptionalList.add("");		    	
		    }
		    else
		    {  
		    	boolean isMandatory = false;
		        
		    	if(parms.length >= 2)
		    	{ 
		    	  if(parms[2].compareTo("M") == 0)
		    	  {
		    		isMandatory = true;
		    		mandatoryOptionalList.add("M");
		    	  }
		    	  else
		    		mandatoryOptionalList.add("O");		    	  
		        }
		    	// Only Integer, String or Double is recorded in typeList. Any other type adds no
		    	// entry, so typeList positions need not line up with keyList positions.
		    	if(parms[1] != null && parms[1].compareTo("Integer") == 0)
		    		typeList.add("Integer");
		    	if(parms[1] != null && parms[1].compareTo("String") == 0)
		    		typeList.add("String");
		    	if(parms[1] != null && parms[1].compareTo("Double") == 0)
		    		typeList.add("Double");
		    	
		    	 if(parms.length > 3)
		    	 {
		    		 if(parms[3].compareTo("QUERY") == 0)
		    		 {		    			 
		    		 }
		    		 if(parms[3].compareTo("LOV") == 0)
		    		 {		    			 
		    		 }		    		 
		    	 }
		    	 
		    	// An editable field is created only for exactly three parts. For example,
		    	// "Count:Integer:M" gives key "Count", type "Integer", flag "M" and a text field
		    	// painted as required.
		    	if( parms.length == 3)
		    	{		        
		          JTextField text = getTextField(isMandatory);		       		          		          
		          keyList.add(y, parms[0]);
		          compList.add(y, text);		           
		         }
		    }			
	    }	   	    
	  }        
	}	
	
	/**
	 * Method to get JTextField for generateKeyAndCompList()
	 */
	private JTextField getTextField(final boolean isM)
	{
	  // This anonymous subclass draws the required marker on top of the normal painting when the
	  // field is mandatory.
	  return new JTextField() 
      {    	
	     public void paint(Graphics g) 
	     {
	       super.paint(g);	        
	       if(isM)
	         Painter.paintIsRequired(this, g);
	     }
      };	
	  
	}
	
	public void fillKeyAndCompList(final TCSession session)
	{		 	
	}	
	
	
	/**
	 * Method returns Vector for key list.
	 */
	public Vector getKeyList()
	{
	  return keyList;
	}
	
    /**
	 * Method sets Vector for key list.
	 */
	public void setKeyList(final Vector value)
	{
	  keyList = value;
	}

	/**
	 * Method returns Vector for component list.
	 */
	public Vector getCompList()
	{
	  return compList;
	}
	
	/**
	 * Method sets Vector for component list.
	 */
	public void setCompList(final Vector value)
	{
	  compList = value;
	}
	
	/**
	 * Returns true/false is class details have been filled in this vo.
	 */
	public boolean isFilled()
	{
	  return isFilled;
	}
	
	/**
	 * Sets non-trivial attributes of BMFExtension.
	 */
	public void setFilled(final boolean value)
	{
	  isFilled = value;
	}
	
	
	/**
	 * Fills up this object with data from the database.
	 * 
	 */
	public  void  fillDetails(final TCSession session)
	{
	  BMFExtension extension =  null; 
	   // Replaces all descriptive fields with the service's copy for this uid and marks the object
	   // filled, so the uid must already be set.
	   try 
	   {
	     extension = session.getBMFService().getExtensionDetails(this.getUid());
	   } 
	   catch (TCException tcx) 
	   {   
	     logger.error( tcx.getClass().getName(), tcx);
	   }
	    
	   this.name       = extension.getName();
	   this.libName    = extension.getLibName();
	   this.langType   = extension.getLangType();
	   this.argDefs    = extension.getArgDefs();
	   this.validity   = extension.getValidity();	
	   this.isExternal = extension.isExternal;
	   this.isFilled   = true;
	  
	}

	/**
	 * Returns true if this is an external extension.
	 */
	public boolean isExternal() 
	{
		return isExternal;
	}

	/**
	 * Sets whether this is an external extension.
	 */
	public void setExternal(boolean isExternal) 
	{
		this.isExternal = isExternal;
	}
	
	/**
	 * Method returns Vector for type list.
	 */
	public Vector getTypeList()
	{
	  return typeList;
	}
	
	/**
	 * Method returns Vector for mandatoyOptional list.
	 */
	public Vector getMandatoryOptionalList()
	{
	  return mandatoryOptionalList;
	}
	
    /**
	 * Method sets Vector for mandatoyOptional list.
	 */
	public void setMandatoryOptionalList(final Vector value)
	{
	  mandatoryOptionalList = value;
	}
	
	
}
