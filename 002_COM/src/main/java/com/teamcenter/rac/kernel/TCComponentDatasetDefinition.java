/*
 * Gives a dataset definition component operations on its named references, tools, tool operation
 * references and pre/post actions. Nearly every method casts getTypeComponent() to
 * TCComponentDatasetDefinitionType and delegates to it, passing this definition as the first
 * argument, so the type object holds the logic. If the type component is of another class, each
 * call throws ClassCastException. Two methods add their own work: getNamedReferences maps the
 * reference contexts to their names, and validateRefTypeFileType checks a supplied reference type
 * and file format against those contexts, reporting mismatches through the two nested exception
 * classes.
 */
package com.teamcenter.rac.kernel;

public class TCComponentDatasetDefinition extends TCComponent {

	/**
	 * Each context pairs a named reference with its file format; validateRefTypeFileType relies on
	 * both.
	 */
	public NamedReferenceContext[] getNamedReferenceContexts() throws TCException {
		TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
				(TCComponentDatasetDefinitionType) getTypeComponent();

		return tcdatasetdefinitiontype.getNamedReferenceContexts(this);
	}

	/**
	 * Returns the names in context order, or null when the type returns no contexts. Any failure,
	 * checked or not, is passed through TCComponent.handleException and rethrown as the
	 * TCException it returns.
	 */
	public String[] getNamedReferences() throws TCException {
        NamedReferenceContext[] context = null;
        String[] refs = null;

        try
        {
            context = getNamedReferenceContexts();
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        if (context != null) {
            int i = context.length;
            refs = new String[i];

            for (int j = 0; j < i; j++) {
                refs[j] = context[j].getNamedReference();
            }
        }
        return refs;
	}
    
    /**
     * The three arrays are passed unchanged to the type component; no length or null check happens
     * here.
     */
    public void addNamedReferences(String[] namedRefs, String[] fileRefTypes , String[] fileNames)
    	throws TCException {
		TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
				(TCComponentDatasetDefinitionType) getTypeComponent();

		tcdatasetdefinitiontype.addNamedReferences(this, namedRefs,fileRefTypes,fileNames);
	}

    /**
     * Takes the same argument shape as addNamedReferences and delegates removal to the type
     * component.
     */
    public void removeNamedReferences(String[] namedRefs , String[] fileRefTypes , String[] fileNames)
    	throws TCException  {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = (TCComponentDatasetDefinitionType) getTypeComponent();

		tcdatasetdefinitiontype.removeNamedReferences(this, namedRefs,fileRefTypes,fileNames);
	}
    
    /**
     * Tools for this definition, exactly as the type component reports them.
     */
    public TCComponent[] getTools() throws TCException {
		TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
				(TCComponentDatasetDefinitionType) getTypeComponent();

		return tcdatasetdefinitiontype.getTools(this);
	}
    
    public TCComponent getDefaultTool() throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	return tcdatasetdefinitiontype.getDefaultTool(this);    	    	
    }
    
    /**
     * Only the tool is passed to the type component; this definition is not part of the lookup.
     */
    public String getToolMimeType(TCComponent toolComp) throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	return tcdatasetdefinitiontype.getToolMimeType(toolComp);
    }
    
    /**
     * The tool and operationInputRef are forwarded unchanged, together with this definition.
     */
    public String[] getToolInputSwitches(TCComponent toolComp, 
			int operationInputRef) throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	return tcdatasetdefinitiontype.getToolInputSwitches(this,toolComp,operationInputRef);
    }    
    
    /**
     * All pre-action methods below pass this definition, the tool and the action code to the type
     * component; only the setter also passes a dataset.
     */
    public void setPreAction(TCComponent toolComp, int action, TCComponent dataset) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.setPreAction(this,toolComp,action,dataset);
    }
    
    public void removePreAction(TCComponent toolComp, int action) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.removePreAction(this,toolComp,action);
    }

    public TCComponent getPreAction(TCComponent toolComp, int action) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	return tcdatasetdefinitiontype.getPreAction(this,toolComp,action);
    }
    
    /**
     * The parameter array is forwarded unchanged; removal takes the same tool, action and array
     * shape as setting.
     */
    public void setPreActionParameters(TCComponent toolComp, 
             			 int action , 
             			 String[] parameters) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.setPreActionParameters(this,toolComp,action,parameters);
    }
    
    public void removePreActionParameters(TCComponent toolComp,
			 int action,
			 String[] parameters) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.removePreActionParameters(this,toolComp,action,parameters);
    }
    
    public String[] getPreActionParameters(TCComponent toolComp, 
           			 int action) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	return tcdatasetdefinitiontype.getPreActionParameters(this,toolComp,action);
    }

    /**
     * Post-action methods follow the same pattern as the pre-action ones, calling the type's
     * post-action counterparts.
     */
    public void setPostAction(TCComponent toolComp, int action,  TCComponent dataset) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.setPostAction(this,toolComp,action,dataset);
    }
    
    public void removePostAction(TCComponent toolComp, int action) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.removePostAction(this,toolComp,action);
    }

    public TCComponent getPostAction(TCComponent toolComp, int action) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	return tcdatasetdefinitiontype.getPostAction(this,toolComp, action);
    }
    
    public void setPostActionParameters(TCComponent toolComp, 
    		 int action , 
    		 String[] parameters) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.setPostActionParameters(this,toolComp ,action , parameters);
    }

    public void removePostActionParameters(TCComponent toolComp, 
    		 int action , 
    		 String[] parameters) 
    	throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.removePostActionParameters(this,toolComp,action,parameters);
    }
    public String[] getPostActionParameters(TCComponent toolComp,  
    		int action) 
			throws TCException {
	   	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
    			(TCComponentDatasetDefinitionType) getTypeComponent();
    	return tcdatasetdefinitiontype.getPostActionParameters(this,toolComp,action);
    }

    /**
     * The name and description setters hand the new value straight to the type component along
     * with this definition.
     */
    public void setDatasettypeName(String val) throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
    			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.setDatasettypeName(this,val);
    }

    public void setDatasettypeDesc(String val) throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
    			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.setDatasettypeDesc(this,val);
    }
    
    /**
     * The add, remove and default-tool calls take TCComponentTool, while the getters return plain
     * TCComponent.
     */
    public void addTools(TCComponentTool[] toolsToBeAdded) throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
    			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.addTools(this,toolsToBeAdded);
    }
    
    public void removeTools(TCComponentTool[] toolsToBeRemoved) throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
    			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.removeTools(this, toolsToBeRemoved);
    }

    public void setDefaultTool(TCComponentTool tool) throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
    			(TCComponentDatasetDefinitionType) getTypeComponent();    	
      	tcdatasetdefinitiontype.setDefaultTool(this, tool);    
    }    
    
    /**
     * The reference type number, file reference type, operation references and mode are all
     * forwarded unchanged; removeToolOperationRef takes the tool and the first two of these.
     */
    public void addToolOperationRef(TCComponentTool tooltoBeAdded, int intRefType, String fileRefType, String[] operationRefs,
    		int opMode) throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
    			(TCComponentDatasetDefinitionType) getTypeComponent();
    	
    	tcdatasetdefinitiontype.addToolOperationRef(this,tooltoBeAdded , intRefType, fileRefType,operationRefs,opMode);
    }
    
    public void removeToolOperationRef(TCComponentTool tooltoBeRemoved, int intRefType, String fileRefType) throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
    			(TCComponentDatasetDefinitionType) getTypeComponent();
    	tcdatasetdefinitiontype.removeToolOperationRef(this,tooltoBeRemoved, intRefType,fileRefType);
    }
    
    /**
     * Removes one operation reference string for the given tool and mode through the type
     * component.
     */
    public void removeToolOperationParam(TCComponentTool removeOpRefsFromTool, int opMode, String opRefToBeRemoved) throws TCException {
        TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
        tcdatasetdefinitiontype.removeToolOperationParam(this,removeOpRefsFromTool, opMode,opRefToBeRemoved);
    }
    
    public ToolOperationInfo[] getToolOperationRefs(TCComponentTool tool, int opMode)
		throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
    	return tcdatasetdefinitiontype.getToolOperationRefs(this,tool,opMode);
    }
    
    /**
     * Looks up tools by named reference type and operation mode through the type component.
     */
    public TCComponent[] getToolsForNamedRef(String refType, int opMode) throws TCException {
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();
		return tcdatasetdefinitiontype.getToolsForNamedRef(this,refType, opMode);
    }
    
    /**
     * Matches the supplied reference type case-insensitively against each context's named
     * reference, and the first match decides. If its file format differs (ignoring case),
     * TCInvalidFileTypeException carries the expected format; if it agrees, true is returned. If
     * no context matches, TCInvalidRefTypeException lists every valid name. With no contexts at
     * all, nothing is checked and false is returned. Example: for contexts ("A","x") and
     * ("B","y"), the input ("b","Y") returns true, ("b","z") throws with "y", and ("C","x") throws
     * with ["A","B"].
     */
    public boolean validateRefTypeFileType(String suppliedFileRefType, String suppliedFileType)
	throws TCInvalidRefTypeException, TCInvalidFileTypeException, TCException {
    	boolean bRet = false;
    	
    	TCComponentDatasetDefinitionType tcdatasetdefinitiontype = 
			(TCComponentDatasetDefinitionType) getTypeComponent();

    	NamedReferenceContext[] aDefs = tcdatasetdefinitiontype.getNamedReferenceContexts(this);
    	if (null != aDefs && aDefs.length > 0) {
    		String[] validRefTypes = null;
    		int iIdx = 0;
    		int iSize = aDefs.length;
    		String validFileType = null;
    		
    		for (iIdx = 0; iIdx < iSize; iIdx++) {
    			String validFileRefType = aDefs[iIdx].getNamedReference();
    			
    			if (validFileRefType.equalsIgnoreCase(suppliedFileRefType)) {
    				validFileType = aDefs[iIdx].getFileFormat();
    				if (! validFileType.equalsIgnoreCase(suppliedFileType)) {
    					throw new TCInvalidFileTypeException(suppliedFileRefType, suppliedFileType, validFileType);
    				} else {
    					bRet = true;
    					break;
    				}    				
    			}
    		}
    		
    		// Reached with bRet false only when no reference type matched, since a match either
    		// breaks with true or throws.
    		if (! bRet) {
    			validRefTypes = new String[aDefs.length];
    			for (iIdx = 0; iIdx < validRefTypes.length; iIdx++) {
    				validRefTypes[iIdx] = aDefs[iIdx].getNamedReference();
    			}
    			throw new TCInvalidRefTypeException(suppliedFileRefType, validRefTypes);
    		}
    	}
    	
    	return bRet;
    }
    
    /**
     * Checked exception raised by validateRefTypeFileType when the reference type is unknown. The
     * data sits in public fields, and getMessage() returns null because no message is passed to
     * Exception.
     */
    public static class TCInvalidRefTypeException extends Exception {
    	public String suppliedFileRefType = null;
    	public String[] validRefTypes = null;
    	
    	public TCInvalidRefTypeException(String suppliedFileRefType,
    			String[] validRefTypes) {
    		this.suppliedFileRefType = suppliedFileRefType;
    		this.validRefTypes = validRefTypes;
    	}
    }
    
    /**
     * Raised when the reference type is known but the file format differs; validFileType holds the
     * format the matching context expects. Like the other exception, it has a null message.
     */
    public static class TCInvalidFileTypeException extends Exception {
    	public String suppliedFileRefType = null;
     	public String suppliedFileType = null;
    	public String validFileType = null;
    	
    	public TCInvalidFileTypeException(String suppliedFileRefType,
    			String suppliedFileType, String validFileType) {
    		this.suppliedFileRefType = suppliedFileRefType;
    		this.suppliedFileType = suppliedFileType;
    		this.validFileType = validFileType;
    	}
    }
    
}
