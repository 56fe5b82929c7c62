package com.teamcenter.rac.kernel.services;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.loose.core.LOVService;
import com.teamcenter.services.loose.core._2011_06.LOV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class wraps the SOA com.teamcenter.services.loose.core.LOVService operations.
 * 
 */
public class LOVServiceCore 
{
	/**
	 * Calls the LOVService.getLOVAttachments operation to obtain the LOV UIDs attached for the property names
	 * specified in propNames. The returned map is keyed by property name. If the property doesn't
	 * have any LOV attached to it then the corresponding UID is null.
	 * 
	 * @param comp  input business object
	 * @param propNames  property names
	 * @return the UIDs of the attached LOVs corresponding to the property names passed in
	 * @throws Exception when the service call returns partial error
	 */
	public static Map<String, String> getAttachedLOVs(TCComponent comp, List<String> propNames ) throws Exception {
		// A single input entry holds the one component and all requested property names.
		LOV.LOVAttachmentsInput[] inputs = new LOV.LOVAttachmentsInput[1];
		String[] strappedProps = propNames.toArray(new String[propNames.size()]);
		LOV.LOVAttachmentsInput input = new LOV.LOVAttachmentsInput();
		input.objects = new TCComponent[] {comp};
		input.properties = strappedProps;
		inputs[0] = input;
		// Stays null when the service returns no response.
		Map<String, String> lovAttachments = null;
    try
    {
        LOV.LOVAttachmentsResponse resp = LOVService.getService(comp.getSession().getSoaConnection()).getLOVAttachments(inputs);
        if (resp != null)
        {
            // The response map is keyed by the component itself, so only the one input object is
            // read.
            LOV.LOVAttachment[] lovs = resp.lovAttachments.get(comp);
            lovAttachments = new HashMap<String, String>();
            for (LOV.LOVAttachment lovAttach: (lovs != null ? lovs : new LOV.LOVAttachment[0]))
            {
                if (null != lovAttach.lov)
                {
                    lovAttachments.put(lovAttach.propName, lovAttach.lov.getUid());
                }
                else
                {
                    // A property without an LOV still gets a key mapped to null, so it can be told
                    // apart from a property that was not returned.
                    lovAttachments.put(lovAttach.propName, null);
                }
            }
        }
        // Any partial error discards the built map. The messages of all errors are joined without
        // separators into one TCException.
        if (resp != null) {
            int count = resp.serviceData.sizeOfPartialErrors();
            if (count > 0) 
            {
                StringBuilder bldr = new StringBuilder("");
                for (int ii = 0; ii < count; ii++)
                {
                    for (String msg: resp.serviceData.getPartialError(ii).getMessages())
                    {
                    	bldr.append(msg);
                    }
                }
    						throw new TCException(bldr.toString());
            }
        }
        
    } 
    catch (TCException ex) 
    {
        throw ex;
    }
		
		return lovAttachments;
	}
}
