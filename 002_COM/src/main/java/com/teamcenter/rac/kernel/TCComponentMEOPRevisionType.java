/*
 * Creates an operation revision through the server stub from two strings, resolves the returned
 * UID and type into a component, and fires a change event before returning it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEOPRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class  TCComponentMEOPRevisionType extends TCComponentItemRevisionType
{

	public TCComponentMEOPRevision create(String s, String s1)
	throws TCException
{
  StringHolder uid = new StringHolder();
  StringHolder type = new StringHolder();
  try
{
   ((ICCTMEOPRevision)getStub()).create(s,s1,uid,type);
}
catch (Exception exception)
{
  throw TCComponent.handleException(exception);
}
 // Resolution sits outside the try, so a failure here propagates unwrapped.
 TCComponentMEOPRevision tccomponentmeoprevision = (TCComponentMEOPRevision)getTCComponent(uid, type);
tccomponentmeoprevision.fireComponentChangeEvent();
return tccomponentmeoprevision;}

}
