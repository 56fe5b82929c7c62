/*
 * Two fixed instances form a closed set of attachment scopes. The private constructor stops
 * further instances, and toString returns each instance's label.
 */
package com.teamcenter.rac.kernel;

public final class TCAttachmentScope
{
	public static final TCAttachmentScope GLOBAL = new TCAttachmentScope("GlobalAttachment");
	public static final TCAttachmentScope LOCAL = new TCAttachmentScope("LocalAttachment");
	private String AttachmentScope;
	
	private TCAttachmentScope(String cls)
	{
		AttachmentScope = cls;
	}
	
	public String toString()
	{
		return AttachmentScope;
	}
}
