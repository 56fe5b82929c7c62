/*
 * Serializable holder for one grouping level. It stores the ProgramAttrColumn grouped on, a sort
 * direction, a cell colour, rollup columns, a node label and key, and a range list. The direction
 * is a three-state Boolean: TRUE means ascending, FALSE descending and null unsorted. The paired
 * setters and predicates translate between that Boolean and plain booleans. compareForEquality
 * treats two instances as equal when their class, column and direction match, and ignores every
 * other field.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import java.awt.Color;
import java.util.Vector;

public class GroupByData implements java.io.Serializable{
	 /**
	  * Starts as a new ProgramAttrColumn, but it can be set to null. compareForEquality then
	  * returns false against any other instance.
	  */
	 private ProgramAttrColumn pac = null;
	 private java.util.ArrayList rangeList = null;
	 /**
	  * TRUE means ascending, FALSE descending and null no direction, so isAscending and
	  * isDescending are both false when this is null.
	  */
	 private Boolean ascending = null;
	 /**
	  * Defaults to white until setCellColor is called.
	  */
	 private Color cellColor = Color.WHITE;
	 /**
	  * Rollup columns in insertion order. The index of each entry is the ordinal that getRollup
	  * and getRollupType take.
	  */
	 private Vector rollupVector = null;
	 private String nodeDisplayLabel = "";
	 private Object nodeKey;
	 public GroupByData(){
		 super();
		 rollupVector = new Vector();
		 this.pac = new ProgramAttrColumn();
	 }
	 /**
	  * A null direction equals only another null direction. For example, null against FALSE is
	  * unequal, while null against null is equal. The class does not override equals or hashCode,
	  * so collections still compare instances by identity.
	  */
	 public boolean compareForEquality(Object obj)
		{

		if(this == obj)
		return true;
	
		if((obj == null) || (obj.getClass() != this.getClass()))
			return false;
		
		if( this.pac == null || ((GroupByData)obj).getProgramAttrColumn() == null){
			return false;
		}
		// object must be GroupByData at this point
		if(!this.pac.equals(((GroupByData)obj).getProgramAttrColumn()))
			return false;
		Boolean objAscending = ((GroupByData)obj).ascending;
		if(this.ascending != null && objAscending != null){
			if(this.ascending.booleanValue()!= objAscending.booleanValue())
				return false;
		}else if(this.ascending != null || objAscending != null)
			return false;
		
		return true;
	}
	public boolean isAscending(){
		if(ascending == null)
			return false;
		else
			return ascending.booleanValue();
	}
	public boolean isDescending(){
		if(ascending == null)
			return false;
		else
			return !ascending.booleanValue();
	}
	/**
	 * Passing false clears the direction to null even when it is currently descending. For
	 * example, setDescending(true) followed by setAscending(false) leaves both isAscending and
	 * isDescending false.
	 */
	public void setAscending(boolean ascending){
		if(!ascending)
			this.ascending = null;
		else
			this.ascending = Boolean.TRUE;
	}
	/**
	 * Passing false clears the direction to null even when it is currently ascending.
	 */
	public void setDescending(boolean descending){
		if(!descending)
			this.ascending = null;
		else
			this.ascending = Boolean.FALSE;
	}
	public Color getCellColor() {
		return cellColor;
	}
	public void setCellColor(Color cellColor) {
		this.cellColor = cellColor;
	}
	 public ProgramAttrColumn getProgramAttrColumn() {
			return this.pac;
		}
	 public void setProgramAttrColumn(ProgramAttrColumn pac) {
		 this.pac = pac;
	 }
	 
	 public void addToRollup(ProgramAttrColumn p){
		 rollupVector.add(p);
	 }
	 /**
	  * Out-of-range ordinals return null instead of throwing. With two rollups, both -1 and 2 give
	  * null.
	  */
	 public ProgramAttrColumn getRollup(int rollupOrdinal){
		 if((rollupOrdinal <= -1) || (rollupOrdinal >= rollupVector.size()))
			 return null;
		 ProgramAttrColumn pac = (ProgramAttrColumn)rollupVector.get(rollupOrdinal);
		 return pac;
	 }
	 /**
	  * A missing rollup gives an empty string rather than null.
	  */
	 public String getRollupType(int rollupOrdinal){
		 ProgramAttrColumn pac = getRollup(rollupOrdinal);
		 if(pac == null)
			 return "";
		 return pac.getRollupOptionsSupported();
	 }
	/**
	 * Returns the live vector, so changes made through it change this object.
	 */
	public Vector getRollupVector() {
		return rollupVector;
	}
	public void setRollupVector(Vector rollupVector) {
		this.rollupVector = rollupVector;
	}
	public String getNodeDisplayLabel(){
		return nodeDisplayLabel;
	}
	public void setNodeDisplayLabel(String label){
		nodeDisplayLabel = label;
	}
	public Object getNodeKey() {
		return nodeKey;
	}
	public void setNodeKey(Object nodeKey) {
		this.nodeKey = nodeKey;
	}
	
	/**
	 * The list is created on first use with capacity 1, so this never returns null.
	 */
	public java.util.ArrayList getRange() {
        if ( rangeList == null) {
            rangeList = new java.util.ArrayList(1);
        }
        return rangeList;
    }
	/**
	 * A null argument is ignored and the current list is kept.
	 */
	public void setRange(java.util.ArrayList rangeList) {
		if(rangeList != null)
			this.rangeList = rangeList;
	}
	
	
}
