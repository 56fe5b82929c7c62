/*
 * Describes attribute data as tables and declares one operation that writes it onto objects,
 * returning only a ServiceData. A table (AttributeComplexData) holds a name, column and row
 * headers, and rows of cells; each header, row and cell carries its own int index. AttrTableData
 * pairs a table with an operation string. SetAttributeComplexDataIn maps property names to arrays
 * of these, or supplies a file through AttrFileData with sheet-to-property mappings. Constructors
 * give empty strings, arrays and maps, and the read operation in the 2018_11 interface reuses
 * AttributeComplexData.
 */
package com.garvavio.services.loose.attrtargetmgmt._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://garvavio.com/Schemas/AttrTargetMgmt/2018-06/AttributeTargetManagement")
public interface  AttributeTargetManagement
{
	/**
	 * The constructor does not assign index, so it defaults to 0, and every cell, header or row
	 * left unset shares position 0 unless the caller assigns it.
	 */
	public static class AttrTableCell
	{
        public  int index;
        public  String data;

        public AttrTableCell( )
        {
            this.data = "";
        }
    };

    public static class AttrTableHeader
    {
        public  int index;
        public  String name;

        public AttrTableHeader( )
        {
            this.name = "";
        }
    };

    public static class AttrTableRow
    {
         public  int index;
        public  AttrTableCell[] cells;

        public AttrTableRow( )
        {
            cells = new AttrTableCell[0];
        }
    }

    public static class AttributeComplexData
    {

        public  String             tableName;
        public  AttrTableHeader[] columnHeaders;
        public  AttrTableHeader[] rowHeaders;
        public  AttrTableRow[]    rows;


        public  AttributeComplexData()
        {
            this.tableName = "";
            columnHeaders =new AttrTableHeader[0];
            rowHeaders = new AttrTableHeader[0];
            rows = new AttrTableRow[0];
        }
    }

    /**
     * complexData is created in the constructor, so a caller can fill its fields without
     * allocating the table first; operation is a free string, and no values are checked here.
     */
    public static class AttrTableData
    {
        public  String operation;
        public  AttributeComplexData  complexData;

        public AttrTableData( )
        {
            this.operation = "";
            this.complexData = new AttributeComplexData();
        }
    };

	public static class AttrFileData
	{
		public  String fileTicket;
		public  Map<String, String> sheetNamePropNameMapping;
		public  Map<String, String> sheetNameMeasurementPropNameMapping;

		public AttrFileData()
		{
			sheetNamePropNameMapping = new HashMap<String, String>();
			sheetNameMeasurementPropNameMapping = new HashMap<String, String>();
			fileTicket = "";
		}
	};

	public static class SetAttributeComplexDataIn
	{
		public  String clientId;
		public  ModelObject objectToModify;
		public  AttrFileData fileData;
		public  Map<String, AttrTableData[]> propNameToTableDataMap;
		public  Map<String, AttrTableData[]> propNameToMeasurementTableDataMap;
		/**
		 * Defaults to false, as Java does for boolean fields the constructor leaves unset.
		 */
		public  boolean isProceedWithValidationError;


		public SetAttributeComplexDataIn( )
		{
			this.clientId = "";
			objectToModify = null;
			fileData = new AttrFileData();
			propNameToTableDataMap = new HashMap<String, AttrTableData[]>();
			propNameToMeasurementTableDataMap = new HashMap<String, AttrTableData[]>();

		}
	};


    @InputParam(names={"inputs"})
    ServiceData  setAttributeComplexData(SetAttributeComplexDataIn[] inputs );
}
