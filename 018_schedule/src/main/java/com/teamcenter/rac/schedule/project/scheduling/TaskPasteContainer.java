package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class TaskPasteContainer {
	/** Paste action */
	public static final int PASTE_FOLLOW_PREV = 0;
	/**
	 * Paste positions are plain ints. setPasteWhere stores any value, and only 0, 1 and 2 have
	 * names here.
	 */
	public static final int PASTE_AS_CHILD = 1;
	public static final int PASTE_AS_SIBLING = 2;
	
	/**
	 * Public, so it can be changed without going through setConfirm. It starts true, so
	 * confirmation is requested unless it is cleared.
	 */
	public boolean confirm = true;
	/**
	 * Both maps are public and start null. Readers must handle a missing map as well as a missing
	 * key.
	 */
	public HashMap<String, Collection<StringValuePair>> strValuePairs = null;
	public HashMap<String, Collection<TypedStringValuePair>> attrValuePairs = null;
	/** Is cut operation */
	private boolean isCut = false;
	
	/** Reset work after paste */
	private boolean resetWork = false;
	
	/** Paste position {PASTE_FOLLOW_PREV | PASTE_AS_CHILD | PASTE_AS_SIBLING} */
	private int pasteWhere = PASTE_AS_SIBLING;
	
	/**
	 * Starts false. Only setCrossSchedule or a new instance changes it.
	 */
	private boolean crossSchedule = false;
	
	/** Id of parent ( in case of paste as  child) 
	         * or sibling (in case of paste as sibling or paste after ) */
	 private String idOfParentOrSiblingToPaste;
	 
	 /** Tasks to paste */
	 private  List<String> scheduleTaskIDs;
	 
	 /** Calendar with starttime equal to the date of the tasks to be pasted shift to */
	 private Calendar shiftDatesTo;
	 
	 /**
	  * Constructor
	  */
	 public TaskPasteContainer(){
		 // These repeat the field initializers. The constructor body runs after initializers and
		 // wins, so change both together if a default changes.
		 isCut = false;
		 resetWork = false;
		 pasteWhere = PASTE_AS_SIBLING;
	 }
	 
	 
	/**
	 * Get id of parent or sibling to paste into/after.
	 * @return id of parent or sibling to paste into/after
	 */
	public String getIdOfParentOrSiblingToPaste() {
		return idOfParentOrSiblingToPaste;
	}
	
	
	/**
	 * Set id of parent or sibling to paste into/after.
	 * @param idOfParentOrSiblingToPaste
	 *           Id of parent ( in case of paste as  child) or sibling (in case of paste as sibling or paste after )
	 */
	public void setIdOfParentOrSiblingToPaste(String idOfParentOrSiblingToPaste) {
		this.idOfParentOrSiblingToPaste = idOfParentOrSiblingToPaste;
	}

	
	/**
	 * Is cut
	 * @return Is cut
	 */
	public boolean isCut() {
		return isCut;
	}

	
	/**
	 * Set whether is cut
	 * @param isCut whether is cut
	 */
	public void setCut(boolean isCut) {

		this.isCut = isCut;
	}

	
	/**
	 * Is confirmation required to proceed.
	 * @return Is confirmation required to proceed
	 */
	public boolean isConfirm() {
		return confirm;
	}

	
	/**
	 * Set whether is confirmation required to proceed
	 * @param confirm whether is confirmation required to proceed
	 */
	public void setConfirm(boolean confirm) {

		this.confirm = confirm;
	}

	
	/**
	 * Get paste where
	 * @return  Operation asked for
	 */
	public int getPasteWhere() {
		return pasteWhere;
	}

	
	/**
	 * Set paste where
	 * @param pasteWhere
	 *            a {PASTE_FOLLOW_PREV | PASTE_AS_CHILD | PASTE_AS_SIBLING}. Operation asked for
	 */
	public void setPasteWhere(int pasteWhere) {
		this.pasteWhere = pasteWhere;
	}

	
	/**
	 * Get reset work
	 * @return reset work
	 */
	public boolean isResetWork() {
		return resetWork;
	}

	
	/**
	 * Set reset work
	 * @param resetWork
	 *            reset work
	 */
	public void setResetWork(boolean resetWork) {
		this.resetWork = resetWork;
	}

	
	/**
	 * Get tasks to paste
	 * @return Tasks to paste
	 */
	public List<String> getScheduleTaskIDs() {
		return scheduleTaskIDs;
	}

	
	/**
	 * Set tasks to paste
	 * @param scheduleTaskIDs
	 *            Tasks to paste
	 */
	public void setScheduleTaskIDs(List<String> scheduleTaskIDs) {
		this.scheduleTaskIDs = scheduleTaskIDs;
	}

	/**
	 * Null unless set. The stored Calendar is the caller's instance, so changes made through
	 * either reference are shared.
	 */
	public Calendar getShiftDatesTo() {
		return shiftDatesTo;
	}

	
	public void setShiftDatesTo(Calendar shiftDatesTo) {
		this.shiftDatesTo = shiftDatesTo;
	}

	public boolean isCrossSchedule() {
		return crossSchedule;
	}

	
	public void setCrossSchedule(boolean value) {
		crossSchedule = value;
	}

	
	public HashMap<String, Collection<StringValuePair>> getStrValuePairs() {
		return strValuePairs;
	}

	
	public void setStrValuePairs(HashMap<String, Collection<StringValuePair>> strValuePairs) {
		this.strValuePairs = strValuePairs;
	}

	
	public void setattrValuePairs(HashMap<String, Collection<TypedStringValuePair>> attrValuePairs) {
		this.attrValuePairs = attrValuePairs;
	}

	
	public HashMap<String, Collection<TypedStringValuePair>> getattrValuePairs() {
		return attrValuePairs;
	}

}
