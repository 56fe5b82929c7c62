package com.teamcenter.services.loose.parametermanagement._2012_02;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service handles operations based on memory layouts, memory blocks and engineering tables.
 */
@XMLNamespace("http://teamcenter.com/Schemas/ParameterManagement/2012-02/Parameter")
public interface Parameter
{
    /**
     * Accepts a parm def revision (ParmDef) or parm group def revision (ParmGroupDef) 
     * and returns the memory information, memory blocks, and other records for parm def or 
     * parm group def. If there is any override container, the operation returns the override
     * information. If the memory layout send is of syntax type, operation returns conversion rule record.
     * 
     * 
     * @param parmGrpDefRev
     * the parm def revison or the parm group def
     * @param memLayoutOrBlock
     * Memory layout information that holds, memory header and memory trailer
     * @param includeChildren
     * flag which can be send as true to get the memory information of children.
     * @param includeOverrides
     * flag which can be send as true to get overrides information
     * 
     * @return memoryLayoutInfo
     * The MemoryLayoutInfo objects contains the following members:
     * Memory layout object that is input
     * Memory header object
     * Memory trailer object
     * MemoryContentInfo object
     * 		Memory content object
     * 		MemoryBlockInfo
     * 			memoryBlock object
     * 			header and trailer objects
     * 			MemBlockInfo and parm def records recursively for memory block
     * 
     * 		ParmDefRecordInfo
     * 			parm def record object
     * 			parm def rev object
     * 
     *     Memory Block Information:
     *     	
     * The MemoryBlockInfo objects contains the following members:
     *     		memoryBlock object
     *     		header and trailer objects
     *     		MemBlockInfo and parm def records recursively for memory block
     *      
     *      ParmDefRecordInfo
     *     		parm def record object
     *     		parm def rev object
     *     Unassigned parm def revisons
     *          
    */ 
    @InputParam(names={"parmGrpDefRev", "memLayoutOrBlock", "includeChildren", "includeOverrides"})
    public GetMemoryInfoResponse getMemoryLayoutOrBlockInfo(ModelObject parmGrpDefRev, MemLayoutOrBlockInfo[] memLayoutOrBlock, boolean includeChildren, boolean includeOverrides);
    
    /**
     * This operation is used to update all the values in an engineering table.
     * 
     * 
     * @param tableData
     *  structure that contains all the details of the table and the values you wanted to change in the table. 
     * @return
     * Data that may contain partial errors or the modified
     * cell value objects.
     */
    @InputParam(names="tableData")
    public ServiceData setTableSEDProperties(TableSEDInfo[] tableData);

	/**
	 * This structure represents one or more Memory Layout Information
	 * that holds the information of memory container, memory header, 
	 * memory trailer and memory blocks, parm def records and other records 
	 * present in the memory container object and the memory override objects.
	 *
	 */
	public static class MemoryLayoutInfo
	{
		/** The input memory layout object. */
		public ModelObject layoutObject;

		/** Memory header object. */
		public ModelObject headerObject;

		/** Memory trailer object. */
		public ModelObject trailerObject;

		/** The memory content object. */
		public MemoryContentInfo memoryContent;

		/**
		 * Zero-arg constructor.
		 */
		public MemoryLayoutInfo()
		{
			// The layout, header and trailer start null, which means absent.
			layoutObject = null;
			headerObject = null;
			trailerObject = null;
			// The content is built eagerly, so memoryContent is never null. Its block and record
			// arrays start empty.
			memoryContent = new MemoryContentInfo();
		}
	}

	/**
	 * This structure represents one or more Memory Header, 
	 * Memory trailer, Memory Blocks information of the given memory container.
	 * 
	 */
	public static class MemoryContentInfo
	{
		/** The memory content information. */
		public ModelObject memContent;

		/** The all the memory blocks contained in the given memory content. */
		public MemoryBlockInfo[] memBlocks;

		/** Array of parm def records available in memory content. */
		public ParmDefRecordInfo[] parmDefRecords;

		/**
		 * Zero-arg constructor.
		 */
		public MemoryContentInfo()
		{
			// The content object starts null. The block and record arrays start empty rather than
			// null, so they can be looped over without checks.
			memContent = null;
			memBlocks = new MemoryBlockInfo[0];
			parmDefRecords = new ParmDefRecordInfo[0];
		}
	}

	/**
	 * Structure represents Memory block information. Object represents
	 * memory block, header, memory header, memory trailer and array
	 * of memory blocks/parm def records.
	 *      
	 */
	public static class MemoryBlockInfo
	{
		/** Memory block Object. */
		public ModelObject memBlock;

		/** Memory header Object. */
		public ModelObject headerObject;

		/** Memory trailer Object. */
		public ModelObject trailerObject;

		/** Array of memory blocks in memory block Object. */
		public MemoryBlockInfo[] memBlocks;

		/** Array of parm def records available in memory block Object. */
		public ParmDefRecordInfo[] parmDefRecords;

		/**
		 * Zero-arg constructor.
		 */
		public MemoryBlockInfo()
		{
			// Each block may hold child blocks of the same type, which makes this structure a
			// tree.
			memBlock = null;
			headerObject = null;
			trailerObject = null;
			// The child block array starts empty, not null. A recursive walk over memBlocks
			// therefore stops at any block with no children instead of failing on null.
			memBlocks = new MemoryBlockInfo[0];
			parmDefRecords = new ParmDefRecordInfo[0];
		}
	}

	/**
	 * This structure represents one or more Override Information which 
	 * contains the all memory override records and convergence rule override
	 * records for the given override container object.
	 * 
	 */
	public static class MemoryOverrideInfo
	{
		/** The override container Object. */
		public ModelObject overrideContainer;

		/** The all memory override records. */
		public ParmDefRecordInfo[] memOverrides;

		/** The all convergence rule overrides records. */
		public ParmDefRecordInfo[] convRuleOverrides;

		/**
		 * Zero-arg constructor.
		 */
		public MemoryOverrideInfo()
		{
			// The container starts null. Both override arrays start empty, so a container with no
			// overrides yields zero-length arrays.
			overrideContainer = null;
			memOverrides = new ParmDefRecordInfo[0];
			convRuleOverrides = new ParmDefRecordInfo[0];
		}
	}

	/**
	 * This structure is used to capture the returned information regarding input 
	 * Parm def record and parm def revison. Variable names consists of the Parm 
	 * def record object, Parm def revision object.
	 * 
	 *       
	 */
	public static class ParmDefRecordInfo
	{
		/** Parm def record Object. */
		public ModelObject parmDefRec;

		/** parm def revison corresponds to the memory layout. */
		public ModelObject parmDefRev;

		/**
		 * Zero-arg constructor.
		 */
		public ParmDefRecordInfo()
		{
			// Both references start null. A record may be returned without its revision, or the
			// reverse.
			parmDefRec = null;
			parmDefRev = null;
		}
	}

	/**
	 * This structure represents the set of values for each of the cell in the table.
	 *
	 */
	public static class TableCellSEDInfo
	{
		/** The row index of the cell. */
		public int row;

		/** The column index of the cell. */
		public int col;

		/**
		 * The description of the cell that matches with the domain element.
		 */
		public String domainElementName;

		/** The description of the cell. */
		public String description;

		/** The values for the cell as specified in the record. */
		public String value;

		/**
		 * Zero-arg constructor.
		 */
		public TableCellSEDInfo()
		{
			// row and col keep Java's default of 0, so an unset cell addresses the cell at row 0,
			// column 0. The text fields start empty, not null.
			domainElementName = "";
			description = "";
			value = "";
		}
	}
	/**
	 * This structure represents the Table cells and their corresponding 
	 * values that the user has to set along with the table.
	 *
	 */
	public static class TableSEDInfo
	{
		/** The object that has been selected. */
		public ModelObject tableObject;

		/** The information about the table. */
		public TableDefInfo tableDefInfo;

		/** The tableCells that has to be modified. */
		public TableCellSEDInfo[] tableCells;

		/**
		 * Zero-arg constructor.
		 */
		public TableSEDInfo()
		{
			// The table object starts null. The definition and the cell array are created up
			// front, so neither is null on a new instance.
			tableObject = null;
			tableDefInfo = new TableDefInfo();
			// An empty cell array by default means no cells are changed.
			tableCells = new TableCellSEDInfo[0];
		}
	}

	/**
	 * This structure represents the number of rows, columns, row labels and 
	 * column labels defined in the table.
	 *
	 */
	public static class TableDefInfo
	{
		/** Object selected by the user. */
		public ModelObject tableDef;

		/** The number of rows in the table. */
		public int rows;

		/** The number of columns in the table. */
		public int cols;

		/**
		 * The array of row labels.
		 */
		public String[] rowLabels;

		/**
		 * The array of column labels.
		 */
		public String[] colLabels;

		/**
		 * Zero-arg constructor.
		 */
		public TableDefInfo()
		{
			// rows and cols keep their default of 0 while the label arrays start empty. Nothing
			// here checks that the number of labels matches rows or cols.
			tableDef = null;
			rowLabels = new String[0];
			colLabels = new String[0];
		}
	}

	/**
	 * Response of getMemoryLayoutOrBlockInfo.
	 *
	 */
	public static class GetMemoryInfoResponse
	{
		/**
		 * Information about memory layouts, which is available 
		 * for the given input object. Layouts information includes 
		 * memory container information, memory header, 
		 * memory trailer, parm def records and other records in memory layout.
		 */
		public MemoryLayoutInfo[] memLayoutInfo;

		/**
		 * Information about memory blocks, which is available for the given 
		 * input object. Memory block information include 
		 * memory blocks object, memory header, memory trailer, parm def 
		 * records and other memory blocks in the given memory block object.
		 */
		public MemoryBlockInfo[] memBlockInfo;

		/**
		 * Array of unassigned parm def revisions available for given object.
		 */
		public ModelObject[] unassignedParmDefRevs;

		/**
		 * Information about available parm def overrides, convergence rule 
		 * overrides and other overrides for the given override container.
		 */
		public MemoryOverrideInfo[] memOverrides;

		/**
		 * Contains a list of error codes and messages.
		 */
		public ServiceData serviceData;

		/**
		 * Zero-arg constructor.
		 */
		public GetMemoryInfoResponse()
		{
			// Every list starts as an empty array, not null, so sections with no layouts, blocks,
			// unassigned revisions or overrides can be looped over directly. serviceData stays
			// null until it is assigned.
			memLayoutInfo = new MemoryLayoutInfo[0];
			memBlockInfo = new MemoryBlockInfo[0];
			unassignedParmDefRevs = new ModelObject[0];
			memOverrides = new MemoryOverrideInfo[0];
		}
	}
	
	/**
	 * This structure represents one or more Object information.
	 * 
	 */
	public static class MemLayoutOrBlockInfo
	{
		/** The object. */
		public ModelObject memLayoutOrBlock;

		/** The boolean variable(true/false) provides the information about Object type. */
		public boolean isLayout;

		/**
		 * Zero-arg constructor.
		 */
		public MemLayoutOrBlockInfo()
		{
			// The object starts null. isLayout keeps its default of false unless set.
			memLayoutOrBlock = null;
		}
	}

}
