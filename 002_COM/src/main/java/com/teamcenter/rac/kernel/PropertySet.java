/*
 * Holds a property set's session, name, description, integer scope, clause strings and rule UID,
 * with plain getters and setters for each. Two members take an int tag and turn it into a UID
 * through the session. Ordering and equality ignore every field: compareTo gives 0 for any
 * PropertySet and 1 for anything else, so equals holds between any two PropertySet instances.
 */
package com.teamcenter.rac.kernel;

@Deprecated
public class PropertySet implements Comparable {

	private TCSession session;
	private String name;
	private String description;
	private int scope;
	private String[] clauses;
	private String ruleUid = TCComponent.NULLUID;

	/**
	 * The session is assigned first because the tag-to-UID conversion below goes through
	 * this.session.
	 */
	@Deprecated
	public PropertySet(TCSession session, String name, String description, int scope, String[]clauses, int ruleTag) {

		this.session = session;
		this.name = name;
		this.description = description;
		this.scope = scope;
		this.clauses = clauses;
		this.ruleUid = this.session.convertTagToUid(ruleTag);
	}

	public PropertySet(TCSession session, String name, String description, int scope, String[]clauses, String ruleUid) {

		this.session = session;
		this.name = name;
		this.description = description;
		this.scope = scope;
		this.clauses = clauses;
		this.ruleUid = ruleUid;
	}
	
	public TCSession getSession() {

		return this.session;
	}
		
	public String getName() {

		return this.name;
	}

	public String getDescription() {

		return this.description;
	}

	public int getScope() {

		return this.scope;
	}

	public String[] getClauses() {

		return this.clauses;
	}

	public String getRuleUid() {

		return this.ruleUid;
	}

	public void setSession(TCSession session) {

		this.session = session;
	}

	public void setName(String name) {

		this.name = name;
	}

	public void setDescription(String description) {

		this.description = description;
	}

	public void setScope(int scope) {

		this.scope = scope;
	}

	/**
	 * Copies the incoming array element by element, whereas both constructors keep the caller's
	 * array as given; a null or zero-length argument leaves clauses null.
	 */
	public void setClauses(String[]clauses) {

		this.clauses = null;
		
		if ((clauses != null) && (clauses.length != 0)) {
			
			this.clauses = new String[clauses.length];
			
			for (int i=0; i< clauses.length; i++) {
				this.clauses[i] = clauses[i];
			}			
		}		
	}

	/**
	 * Converts with whatever session is held at the time, so when the session is to change,
	 * setSession must be called first.
	 */
	@Deprecated
	public void setRuleTag(int ruleTag) {

		this.ruleUid = this.session.convertTagToUid(ruleTag);
	}

	public void setRuleUid(String ruleUid) {

		this.ruleUid = ruleUid;
	}


	@Override
	public String toString() {

		return "PropertySet";
	}

	@Override
	public boolean equals(Object other) {

		if( (other==null) || !(other instanceof PropertySet) )
	        return false;
		
		if (this.compareTo(other) == 0) {
			return true;
		} else {
			return false;
		}
    }

	@Override
	public int compareTo(Object other) {

		int result = 0;
		
		if( !(other instanceof PropertySet) )
			result = 1;
        
		return result;	
	}
}
