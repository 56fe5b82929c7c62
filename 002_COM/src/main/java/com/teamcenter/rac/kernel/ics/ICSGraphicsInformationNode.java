package com.teamcenter.rac.kernel.ics;

/**
 * 
 * Represents a node of the configuration that holds standards graphics information.
 * It can hold a set of mapping information.
 *
 */
public class ICSGraphicsInformationNode
{
	
	protected String m_id;
	protected String m_type;
	// some optional notes
	protected String[] m_notes;
	// the optional set of mapping information.
	protected MappingInformation[] m_mappingInformations = new MappingInformation[0]; 
	
	/**
	 * Null arguments become "" or an empty array, so the getters never return null. Arrays are
	 * stored as given, not copied.
	 */
	public ICSGraphicsInformationNode(String id, String type, String[] notes)
	{
		m_id = id != null ? id : "";
		m_type = type != null ? type : "";
		m_notes = notes != null ? notes : new String[0];
	}
	
	public void setMappingInformations(MappingInformation[] value)
	{
		// Null resets the field to an empty array so callers can iterate without a null check.
		m_mappingInformations = value != null ? value : new MappingInformation[0];

	}
	public String getId()
	{
		return m_id;
	
	}

	public String getType()
	{
		return m_type;
	}

	public String[] getNotes()
	{
		return m_notes;
	}

	public ICSGraphicsInformationNode.MappingInformation[] getMappingInformations()
	{
		return m_mappingInformations;
	}


	/**
	 * 
	 * Mapping information:
	 * <pre>
	 * holds the mapping information for the associated parent.
	 * </pre>
	 *
	 */
	public static class MappingInformation
	{
		protected String m_templateName;
		protected String m_typeName;

		protected String[] m_notes;
		protected boolean m_isDefault;
		/**
		 * Same null handling as the enclosing node: strings become "", and notes become an empty
		 * array.
		 */
		public MappingInformation(String name, String typeName, String[] notes, boolean isDefault)
		{
			m_templateName = name != null ? name : "";
			m_typeName = typeName != null ? typeName : ""; 
		
			m_notes = notes != null ? notes : new String[0];
			m_isDefault = isDefault;
		}
		
		public String getTemplateName()
		{
			return m_templateName;
		}

		public boolean isDefault()
		{
			return m_isDefault;

		}

		public String getTypeName()
		{
			return m_typeName;
		}

		public String[] getNotes()
		{
			return m_notes;
		}

	}
}
