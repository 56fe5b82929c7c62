/*
 * Contract for a registry of application definitions. It looks up one definition by key, class
 * name, application id, title, perspective id, service class name or plugin name. It also
 * initializes the registry, persists all definitions or a given one, and lists every key and
 * definition, along with primary, secondary and tertiary subsets.
 */
package com.teamcenter.rac.aif;

import java.util.Collection;
import java.util.List;

public interface IApplicationDefService
{
	public ApplicationDef getApplicationDef(String key);
    public ApplicationDef getApplicationDefByClassName(String className);
    public ApplicationDef getApplicationDefByKey(String key);
    public ApplicationDef getApplicationDefByTitle(String title);
    public ApplicationDef getApplicationDefByPerspectiveId(String id);
    public ApplicationDef getApplicationDefByServiceClassName(String className);
    public ApplicationDef getApplicationDefByPlugin(String plugInName);
	public void initialize();
	public void persist();
	public void persist(ApplicationDef appDef);
	public String[] getAppKeyList();
	public Collection<ApplicationDef> getApplicationDefs();
	public List<ApplicationDef> getPrimaryApplicationDefs();
    public List<ApplicationDef> getSecondaryApplicationDefs();
    public List<ApplicationDef> getTertiaryApplicationDefs();
}
