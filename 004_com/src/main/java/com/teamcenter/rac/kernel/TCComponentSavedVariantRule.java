/*
 * Wraps a saved variant rule as a variant expression container, reading and writing its name and
 * description through server properties. Reads fall back to an empty string when a property is
 * absent or any exception is raised, and log the error. Writes save the object at once and log a
 * failure rather than throw it. Instances sort case-insensitively by display name, and a text
 * representation is kept only in memory on this object.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.variants.ExpressionEditModeEnum;
import com.teamcenter.rac.kernel.variants.IVariantExpressionContainer;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.List;

public class TCComponentSavedVariantRule extends TCComponent implements IVariantExpressionContainer, Comparable<TCComponentSavedVariantRule> {
    
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentSavedVariantRule.class);
    private static final String EMPTY_STRING = "";
    
    public String getName() {
        // Starts as the fallback, so a missing property and a failed read both yield an empty
        // string.
        String objectName = EMPTY_STRING;
        try {
            TCProperty tcProperty = this.getTCProperty("object_name");
            if (null != tcProperty) {
                objectName = tcProperty.getDisplayableValue();
            }
        } catch (Exception ex) {
            m_tcLogger.error(ex.getLocalizedMessage(),ex);
            objectName = EMPTY_STRING;
        }
        
        return objectName;
    }
    
    public String getObjectType() {
    	String object_type = EMPTY_STRING;
        try {
            TCProperty tcProperty = this.getTCProperty("object_type");
            if (null != tcProperty) {
                object_type = tcProperty.getDisplayableValue();
            }
        } catch (Exception ex) {
            m_tcLogger.error(ex.getLocalizedMessage(),ex);
            object_type = EMPTY_STRING;
        }
        
        return object_type;
    }

    public void setName(String objectName) {
        try{
            TCProperty tcProperty = this.getTCProperty("object_name");
            // Saves right after setting, so each call is its own server save. A failure is logged
            // and swallowed, which gives the caller no signal.
            tcProperty.setStringValue(objectName);
            this.save();
        } catch (Exception ex) {
            m_tcLogger.error(ex.getLocalizedMessage(),ex);
        }
    }

    @Override
    public String toDisplayString() {
        // The display string is the object_name value, so it is also the key compareTo sorts by.
        return this.getName();
    }

    public String getDescription() {
        String objectDescription = EMPTY_STRING;
        try {
            TCProperty tcProperty = this.getTCProperty("object_desc");
            if (null != tcProperty) {
                objectDescription = tcProperty.getDisplayableValue();
            }
        } catch (Exception ex) {
            m_tcLogger.error(ex.getLocalizedMessage(),ex);
            objectDescription = EMPTY_STRING;
        }
        
        return objectDescription;
    }

    public void setDescription(String objectDescription) {
        try{
            TCProperty tcProperty = this.getTCProperty("object_desc");
            tcProperty.setStringValue(objectDescription);
            this.save();
        } catch (Exception ex) {
            m_tcLogger.error(ex.getLocalizedMessage(),ex);
        }
    }
    
    public List<ExpressionEditModeEnum> getExpressionEditModes() {
        return null;
    }

    public boolean isRevisable() {
        return false;
    }

    @Override
    public int compareTo(TCComponentSavedVariantRule other) {
        // Ignores case: "alpha" sorts before "Beta", and "ABC" against "abc" returns 0. A read
        // failure on either side compares as the empty string.
        return toDisplayString().compareToIgnoreCase(other.toDisplayString());
    }

    /**
     * Held only in this Java object and never read from or written to a server property. It stores
     * whatever is set, null included.
     */
    private String m_textRepresentation = EMPTY_STRING;
    
    public String getTextRepresentation() {
        return m_textRepresentation;
    }

    public void setTextRepresentation(String value) {
        m_textRepresentation = value;
    }

    /**
     * Always reports the rule-set edit mode, whatever the rule's content.
     */
    public ExpressionEditModeEnum getExpressionType() {
        return ExpressionEditModeEnum.EditVariantRuleSet;
    }

    public boolean isExpressionContainerEditable() {
		return true;
	}
}
