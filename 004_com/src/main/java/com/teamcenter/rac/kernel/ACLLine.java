/*
 * The constructor sets every field, and there are no setters. Each getter returns the exact array
 * or component passed in, uncopied and unchecked, so privileges appear both as names and as
 * privilege components.
 */
package com.teamcenter.rac.kernel;

/**
 * One line of an ACL: the privileges granted to and revoked from an accessor
 * within that ACL.
 */
public class ACLLine {
	private String[] grantedPrivileges;
	private String[] revokedPrivileges;
	private TCComponent accessor;
	private TCComponent acl;
	/**
	 * The component arrays are stored independently of the name arrays; nothing checks that the
	 * two agree in length or content.
	 */
	private TCComponentPrivilege[] grantedPrivilegeComponents;
	private TCComponentPrivilege[] revokedPrivilegeComponents;

	public ACLLine(String[] grantedPrivileges, String[] revokedPrivileges, TCComponent accessor, TCComponent acl, TCComponentPrivilege[] grantedPrivilegeComponents,
			TCComponentPrivilege[] revokedPrivilegeComponents) {
		this.grantedPrivileges = grantedPrivileges;
		this.revokedPrivileges = revokedPrivileges;
		this.accessor = accessor;
		this.acl = acl;
		this.grantedPrivilegeComponents = grantedPrivilegeComponents;
		this.revokedPrivilegeComponents = revokedPrivilegeComponents;
	}

	public String[] getGrantedPrivileges() {
		return grantedPrivileges;
	}

	public String[] getRevokedPrivileges() {
		return revokedPrivileges;
	}

	public TCComponent getAccessor() {
		return accessor;
	}

	public TCComponent getACL() {
		return acl;
	}


    public TCComponentPrivilege[] getGrantedPrivilegeComponents()
    {
        return grantedPrivilegeComponents;
    }

    public TCComponentPrivilege[] getRevokedPrivilegeComponents()
    {
        return revokedPrivilegeComponents;
    }


}
