/*
 * Holds the saved settings of a program view: the schedules it covers, a dataset UID, nested
 * filters, grouping levels, column order and a sort column. Every field starts null and is filled
 * through setters. copy builds new collections, so lists in the copy can be changed without
 * touching the original, while the filter and group objects inside them stay shared.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.util.ArrayList;
import java.util.Collection;

public class ProgramMetaDataContainer
{
  private Collection<String> scheduleIDs;
  private String           dataSetUID;
  private Collection<NestedProgramFilter>      programFilters;
  private Collection<ProgramGroup>       groupSet;
  private Collection<String>               columnOrder;
  private ProgramSortColumn sortColumn;
  
  public Collection<NestedProgramFilter> getProgramFilter()
  {
    return programFilters;
  }
  
  public void setProgramFilter(Collection<NestedProgramFilter> programFilters)
  {
    this.programFilters = programFilters;
  }
  
  public ProgramSortColumn getSortColumn()
  {
    return sortColumn;
  }

  public void setSortColumn(ProgramSortColumn sortColumn)
  {
    this.sortColumn = sortColumn;
  }
  
  public Collection<String> getColumnOrder()
  {
    return columnOrder;
  }

  public void setColumnOrder(Collection<String> columnOrder)
  {
    this.columnOrder = columnOrder;
  }
  
  /**
   * programFilters is null until setProgramFilter is called, so calling this first throws
   * NullPointerException. The collection passed to that setter is the one added to.
   */
  public void addProgramFilterSet(NestedProgramFilter set)
  {
    programFilters.add(set);
  }
  
  public String getDataSetUID()
  {
    return dataSetUID;
  }
  
  public void setDataSetUID(String dataSetUID)
  {
    this.dataSetUID = dataSetUID;
  }
  
  public Collection<String> getScheduleIDs()
  {
    return scheduleIDs;
  }
  
  public void setScheduleIDs(Collection<String> scheduleIDs)
  {
    this.scheduleIDs = scheduleIDs;
  }
  
  /**
   * Returns 0 when no schedule IDs were set.
   */
  public int getScheduleSize(){
    
    int size =0;
    if(scheduleIDs!=null)
      size = scheduleIDs.size();
    return size;
    
  }
  
  public Collection<ProgramGroup> getGroupSet()
  {
    return groupSet;
  }
  
  public void setGroupSet(Collection<ProgramGroup> groupSet)
  {
    this.groupSet = groupSet;
  }
  
  /**
   * Prints only the UID, the column order and the groups; each group appears through
   * ProgramGroup.toString.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("DataSetUID = ").append(dataSetUID).append(", ")
      .append("ColumnOrder = ").append( getColumnOrder())
      .append("ProgramGroup = ").append( groupSet);
    
    return sb.toString();
  }  
  
  /**
   * Shallow copy. Each non-null collection becomes a new ArrayList holding the same elements, so a
   * ProgramGroup changed through the copy also changes in the original. Null fields stay null.
   */
  public ProgramMetaDataContainer copy()
  {
     ProgramMetaDataContainer newPMDC = new ProgramMetaDataContainer();
     newPMDC.setDataSetUID(dataSetUID);
     
     if (scheduleIDs != null)
     {
       Collection<String> seta = new ArrayList<String>(scheduleIDs.size());
       seta.addAll(scheduleIDs);
       newPMDC.setScheduleIDs(seta);
     }
     if (groupSet != null)
     {
       Collection<ProgramGroup> gs = new ArrayList<ProgramGroup>(groupSet.size());
       gs.addAll(groupSet);
       newPMDC.setGroupSet(gs);
     }
     if (columnOrder != null)
     {
       ArrayList<String> list = new ArrayList<String>(columnOrder.size());
       list.addAll(columnOrder);
       newPMDC.setColumnOrder(list);
     }
     if (programFilters != null)
     {
       Collection<NestedProgramFilter> nf = new ArrayList<NestedProgramFilter>(programFilters.size());
       nf.addAll(programFilters);
       newPMDC.setProgramFilter(nf);
     }
     if (sortColumn != null)
     {
       // The sort column is rebuilt from its column and order instead of being shared.
       newPMDC.setSortColumn(new ProgramSortColumn(sortColumn.getColumn(), sortColumn.getSortOrder()));
     }
     
     return newPMDC;
  
  }

}
