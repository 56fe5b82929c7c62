/*
 * Declares setAttributeComplexData, which takes table-shaped attribute data for each object and
 * returns only a ServiceData. Each SetAttributeComplexDataIn can carry tables inline, as
 * AttrTableData arrays keyed by property name in two parallel maps. It can also carry a file
 * reference, whose two sheet-name maps mirror the same two property groups. An
 * AttributeComplexData is a named table: column headers, row headers and rows of cells, where
 * every header, row and cell holds its own int index.
 */
package com.garvavio.services.strong.attrtargetmgmt._2018_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://garvavio.com/Schemas/AttrTargetMgmt/2018-06/AttributeTargetManagement")
public abstract interface AttributeTargetManagement
{
  @InputParam(names={"inputs"})
  public abstract ServiceData setAttributeComplexData(SetAttributeComplexDataIn[] inputs);

  public static class SetAttributeComplexDataIn
  {
    public String clientId = "";
    public WorkspaceObject objectToModify = null;
    public AttributeTargetManagement.AttrFileData fileData = new AttributeTargetManagement.AttrFileData();
    public Map<String, AttributeTargetManagement.AttrTableData[]> propNameToTableDataMap = new HashMap();
    public Map<String, AttributeTargetManagement.AttrTableData[]> propNameToMeasurementTableDataMap = new HashMap();
    /**
     * This is a primitive boolean, so it is false unless the caller sets it.
     */
    public boolean isProceedWithValidationError;
  }

  public static class AttrTableData
  {
    /**
     * The operation string is paired with one whole complexData table, so it applies to the entire
     * table rather than to single cells.
     */
    public String operation = "";
    public AttributeTargetManagement.AttributeComplexData complexData = new AttributeTargetManagement.AttributeComplexData();
  }

  public static class AttributeComplexData
  {
    public String tableName = "";
    public AttributeTargetManagement.AttrTableHeader[] columnHeaders = new AttributeTargetManagement.AttrTableHeader[0];
    public AttributeTargetManagement.AttrTableHeader[] rowHeaders = new AttributeTargetManagement.AttrTableHeader[0];
    public AttributeTargetManagement.AttrTableRow[] rows = new AttributeTargetManagement.AttrTableRow[0];
  }

  public static class AttrFileData
  {
    public String fileTicket = "";
    public Map<String, String> sheetNamePropNameMapping = new HashMap();
    public Map<String, String> sheetNameMeasurementPropNameMapping = new HashMap();
  }

  public static class AttrTableCell
  {
    public int index;
    public String data = "";
  }

  public static class AttrTableRow
  {
    public int index;
    public AttributeTargetManagement.AttrTableCell[] cells = new AttributeTargetManagement.AttrTableCell[0];
  }

  public static class AttrTableHeader
  {
    public int index;
    public String name = "";
  }
}
