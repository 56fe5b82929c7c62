/*
 * Holds schedule-load options in three name-keyed maps, one each for int, string and boolean
 * values, which callers fill before passing the object to a schedule load. The no-argument
 * constructor starts with three empty maps. The other constructor and the setters store the given
 * maps by reference, so the add methods write into whatever map the caller supplied, and a null
 * map there makes the matching add method throw.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import java.util.HashMap;

public class LoadScheduleOptions {

	private HashMap<String,Integer> intOptions;
	private HashMap<String,String> stringOptions;
	private HashMap<String,Boolean> booleanOptions;

	public LoadScheduleOptions() {
		intOptions = new HashMap<String,Integer>();
		stringOptions = new HashMap<String,String>();
		booleanOptions = new HashMap<String,Boolean>();
	}

	public LoadScheduleOptions(HashMap<String,Integer> intOptions,
			HashMap<String,String> stringOptions,HashMap<String,Boolean> booleanOptions) {
		this.intOptions = intOptions;
		this.stringOptions = stringOptions;
		this.booleanOptions = booleanOptions;
	}

	public HashMap<String,Integer> getIntOptions() {
		return intOptions;
	}

	public HashMap<String,String> getStringOptions() {
		return stringOptions;
	}

	public HashMap<String,Boolean> getBooleanOptions() {
		return booleanOptions;
	}

	public void setIntOptions(HashMap<String,Integer> intOptions) {
		this.intOptions = intOptions;
	}

	public void setStringOptions(HashMap<String,String> stringOptions) {
		this.stringOptions = stringOptions;
	}

	public void setBooleanOptions(HashMap<String,Boolean> booleanOptions) {
		this.booleanOptions = booleanOptions;
	}

	/**
	 * Putting a name that is already present replaces its earlier value; the int is boxed to
	 * Integer when stored.
	 */
	public void addIntOptions(String name,int intOption) {
		intOptions.put(name,intOption);
	}
	
	public void addStringOptions(String name,String stringOption) {
		stringOptions.put(name,stringOption);
	}
	
	public void addBooleanOptions(String name,boolean booleanOption) {
		booleanOptions.put(name,booleanOption);
	}
	
	

}
