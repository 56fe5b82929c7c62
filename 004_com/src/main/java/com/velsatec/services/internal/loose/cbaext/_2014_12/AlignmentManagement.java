/*
 * Declares two alignment operations whose inputs and output are built from nested plain-data
 * classes with public fields. Each input wraps a RowColumn table of PMM objects, an array of
 * update-and-align entries, an operation string, an authorization string and an autoCommit flag.
 * The two inputs differ only in whether their entries hold BomLineType or DesignType records. Both
 * operations return an AlignmentResponse carrying a ServiceData, a RowColumn of updated rows and
 * an array of item strings to remove.
 */
package com.velsatec.services.internal.loose.cbaext._2014_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2014-12/AlignmentManagement")
public abstract interface AlignmentManagement
{
  @InputParam(names={"alignmentInput"})
  public abstract AlignmentResponse alignCadOccsWithSolutions(SolutionAlignmentInputType alignmentInput);
  
  @InputParam(names={"alignmentInput"})
  public abstract AlignmentResponse alignDesignsWithParts(PartAlignmentInputType alignmentInput);
  
  public class AlignmentResponse
  {
    /**
     * serviceData has no initializer and stays null until set, while updatedItemRowSet and
     * itemsToRemove start as an empty table and an empty array.
     */
    public ServiceData serviceData;
    public AlignmentManagement.RowColumn updatedItemRowSet = new AlignmentManagement.RowColumn();
    public String[] itemsToRemove = new String[0];
    
    public AlignmentResponse() {}
  }
  
  /**
   * BomLineType and DesignType have identical fields but are distinct types, so one cannot be
   * passed where the other is expected.
   */
  public class BomLineType
  {
    public String clientID = "";
    
    public ModelObject design = null;
    
    public BomLineType() {}
  }
  
  public class Column
  {
    public String name = "";
    public String datatype = "";
    public String table = "";
    public String logicalName = "";
    /**
     * width has no initializer, so it is 0 unless the sender sets it.
     */
    public int width;
    
    public Column() {}
  }
  
  public class ColumnSet
  {
    public AlignmentManagement.Column[] column = new AlignmentManagement.Column[0];
    public String table = "";
    
    public ColumnSet() {}
  }
  
  public class DesignType
  {
    public String clientID = "";
    
    public ModelObject design = null;
    
    public DesignType() {}
  }
  
  public class PartAlignmentInputType
  {
    public AlignmentManagement.RowColumn pmmInputObject = new AlignmentManagement.RowColumn();
    public AlignmentManagement.UpdateAndAlignDesignInfoType[] updateAndAlignInfo = new AlignmentManagement.UpdateAndAlignDesignInfoType[0];
    public String operation = "";
    public String authorization = "";
    /**
     * autoCommit defaults to false when not assigned.
     */
    public boolean autoCommit;
    
    public PartAlignmentInputType() {}
  }
  
  /**
   * The field map holds string key-value pairs for the object being updated, and each
   * RelatedObjectUpdateInfoType groups related-object changes under one table name.
   */
  public class PmmObjectUpdateInfoType
  {
    public Map<String, String> field = new HashMap();
    
    public String tuid = "";
    
    public String clientID = "";
    
    public AlignmentManagement.RelatedObjectUpdateInfoType[] relatedObjectUpdate = new AlignmentManagement.RelatedObjectUpdateInfoType[0];
    
    public PmmObjectUpdateInfoType() {}
  }
  
  public class RelatedObjectType
  {
    public String action = "";
    public String tuid = "";
    public Map<String, String> field = new HashMap();
    
    public RelatedObjectType() {}
  }
  
  public class RelatedObjectUpdateInfoType
  {
    public String table = "";
    
    public AlignmentManagement.RelatedObjectType[] relatedObjects = new AlignmentManagement.RelatedObjectType[0];
    
    public RelatedObjectUpdateInfoType() {}
  }
  
  public class Row
  {
    public String[] value = new String[0];
    public String clientID = "";
    
    public Row() {}
  }
  
  /**
   * Pairs a ColumnSet with a RowSet of string-valued rows; nothing here checks that a row's value
   * count matches the number of columns.
   */
  public class RowColumn
  {
    public AlignmentManagement.ColumnSet columnSet = new AlignmentManagement.ColumnSet();
    public AlignmentManagement.RowSet rowSet = new AlignmentManagement.RowSet();
    
    public RowColumn() {}
  }
  
  public class RowSet
  {
    public AlignmentManagement.Row[] row = new AlignmentManagement.Row[0];
    
    public RowSet() {}
  }
  
  public class SolutionAlignmentInputType
  {
    public AlignmentManagement.RowColumn pmmInputObject = new AlignmentManagement.RowColumn();
    public AlignmentManagement.UpdateAndAlignBomLineInfoType[] updateAndAlignInfo = new AlignmentManagement.UpdateAndAlignBomLineInfoType[0];
    public String operation = "";
    public String authorization = "";
    public boolean autoCommit;
    
    public SolutionAlignmentInputType() {}
  }
  
  /**
   * Couples one PmmObjectUpdateInfoType with the designs it applies to; both fields start
   * non-null, so a fresh entry can be filled in place.
   */
  public class UpdateAndAlignBomLineInfoType
  {
    public AlignmentManagement.PmmObjectUpdateInfoType pmmObjectUpdateInfo = new AlignmentManagement.PmmObjectUpdateInfoType();
    
    public AlignmentManagement.BomLineType[] designs = new AlignmentManagement.BomLineType[0];
    
    public UpdateAndAlignBomLineInfoType() {}
  }
  
  public class UpdateAndAlignDesignInfoType
  {
    public AlignmentManagement.PmmObjectUpdateInfoType pmmObjectUpdateInfo = new AlignmentManagement.PmmObjectUpdateInfoType();
    
    public AlignmentManagement.DesignType[] designs = new AlignmentManagement.DesignType[0];
    
    public UpdateAndAlignDesignInfoType() {}
  }
}
