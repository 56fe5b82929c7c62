package com.teamcenter.rac.kernel;

import java.util.List;

/**
 * Pseudo component wrapping a content component together with search criteria.
 */
public class TCComponentCCSearchContext extends TCComponentAbstractCCStructure {

	/**
	 * Null when built with the no-argument constructor. getType, getTypeComponent and getProperty
	 * then return null, and getContents returns an empty array.
	 */
	private TCComponent content;
	private String[] searchCriteriaNames;
	private String[] searchCriteriaValues;

	/**
	 * Constructor from a component
	 * @param content
	 */
	public TCComponentCCSearchContext(TCComponent content) {
		this.content = content;
	}
	
	@SuppressWarnings("javadoc")
	public TCComponentCCSearchContext(){}

	@Override
	public String getType() {
		if(content == null){
			return null;
		}
		return content.getType();
	}

	@Override
	public boolean isRuntimeType() throws TCException {
		return true;
	}

	/**
	 * @return String representation
	 */
	@Override
	public String toString() {
		return content != null ? content.toString() : super.toString();
	}
	
	/**
	 * Sets the search criteria that refines the search query.
	 * 
	 * @param names
	 *            search criteria names
	 * @param values
	 *            search criteria values
	 */
	public void setSearchCriteria(List<String> names, List<String> values) {
		// The lists are copied into arrays. Until this is called, both criteria arrays stay null.
		this.searchCriteriaNames = names.toArray(new String[names.size()]);
		this.searchCriteriaValues = values.toArray(new String[values.size()]);
	}

	/**
	 * @return the search criteria names
	 */
	public String[] getSearchCriteriaNames() {
        return searchCriteriaNames;
    }

	/**
	 * @return the search criteria values
	 */
	public String[] getSearchCriteriaValues() {
        return searchCriteriaValues;
    }

	/**
	 * @return the wrapped content, or an empty array if there is none
	 */
	public TCComponent[] getContents() {
		return content != null ? new TCComponent[] { content }
				: new TCComponent[0];
	}

	@Override
	public int hashCode() {
		int h = searchCriteriaNames != null ? searchCriteriaNames.length : -1;
		return 31 * h + (searchCriteriaValues != null ? searchCriteriaValues.length : -1);
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof TCComponentCCSearchContext)){
			return false;
		}
		TCComponentCCSearchContext search = (TCComponentCCSearchContext)obj;
		// Equality looks only at the search criteria, never at the wrapped content. Both objects
		// match only if neither or both have had setSearchCriteria called.
		if(!compare(search.getSearchCriteriaNames(), this.getSearchCriteriaNames())
				|| !compare(search.getSearchCriteriaValues(), this.getSearchCriteriaValues())){
			return false;
		}
		return true;
	}
	
	/**
	 * Arrays match when they have the same length and each pair is equal after trimming, ignoring
	 * case. For example, " Name" matches "name".
	 */
	private boolean compare(String [] in, String [] mine){
		if(in == null || mine == null){
			return in == mine;
		}
		if(in.length == mine.length){
			for(int i = 0; i < in.length; i++){
				if(!in[i].trim().equalsIgnoreCase(mine[i].trim())){
					return false;
				}
			}
		}
		else{
			return false;
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.kernel.TCComponent#getTypeComponent()
	 */
	@Override
	public TCComponentType getTypeComponent() {
		return content == null ? null : content.getTypeComponent();
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.kernel.TCComponent#getProperty(java.lang.String)
	 */
	@Override
	public String getProperty(String propertyName) throws TCException {
		return content == null ? null : content.getProperty(propertyName);
	}

}
