/*
 * Describes one deep-copy rule for a save-as. The constructor reads a map where each flag is on
 * only when its value equals "1", and turns the copyAction key into a DEEP_COPY_OPTION. The user's
 * choice starts at that default, and setUserChoice changes it only when the rule is not required.
 * The nested enum gives each internal key a display text from the text service, falls back to the
 * key itself when that lookup fails, and lists the options offered to the user.
 */
package com.teamcenter.rac.commands.genericsaveas;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TCDeepCopyData
{

    public TCDeepCopyData(Map<String, Object> deepCopyProperties)
    {
        m_canUserOverride = false;
        if(deepCopyProperties == null)
        {
            throw new IllegalArgumentException(Messages.getString("deepCopyPropertyNull.MESSAGE"));
        } else
        {
            // Only an isRequired value of "1" locks the rule to its default action.
            m_canUserOverride = !Utilities.equals(deepCopyProperties.get("isRequired"), "1");
            m_IsTargetPrimaryFlag = Utilities.equals(deepCopyProperties.get("isTargetPrimary"), "1");
            m_bCopyRelations = Utilities.equals(deepCopyProperties.get("copy_relations"), "1");
            m_SecIsDuplicatedFlag = Utilities.equals(deepCopyProperties.get("secondaryIsDuplicated"), "1");
            // copyAction, propertyName, propertyType and operationInputTypeName must each hold a
            // non-null value, since toString on a missing entry throws NullPointerException.
            m_copyActionKey = deepCopyProperties.get("copyAction").toString();
            // Matching ignores case, so "copyasreference" gives DCO_COPY_AS_REF. An unknown key
            // gives DCO_CLIENT_NOT_SUPPORTED, and m_copyActionKey keeps the raw key for
            // getDisplayValue.
            m_DCODefault = DEEP_COPY_OPTION.fromString(m_copyActionKey);
            m_PropertyName = deepCopyProperties.get("propertyName").toString();
            m_PropertyType = deepCopyProperties.get("propertyType").toString();
            m_OpInTypeName = deepCopyProperties.get("operationInputTypeName").toString();
            m_DCOUserChoice = m_DCODefault;
            return;
        }
    }

    public void setUserChoice(DEEP_COPY_OPTION deepCopyOption)
    {
        // Ignored for required rules, so getCopyAction then keeps returning the default.
        if(canUserOverrideDeepCopyOption())
            m_DCOUserChoice = deepCopyOption;
    }

    /**
     * Returns the current choice, which equals the default until setUserChoice changes it.
     */
    public Object getCopyAction()
    {
        return m_DCOUserChoice;
    }

    /**
     * The text shown for the given action: for an action unknown to the client, the text of the
     * key this rule came with.
     */
    public String getDisplayValue(DEEP_COPY_OPTION deepCopyOption)
    {
        return deepCopyOption == DEEP_COPY_OPTION.DCO_CLIENT_NOT_SUPPORTED ? DEEP_COPY_OPTION.getDIsplayValueForKey(m_copyActionKey) : deepCopyOption.toString();
    }

    public boolean canUserOverrideDeepCopyOption()
    {
        return m_canUserOverride;
    }

    public String getRelationName()
    {
        return m_PropertyName;
    }

    DEEP_COPY_OPTION getDefaultDeepCopyOption()
    {
        return m_DCODefault;
    }

    public boolean getTargetPrimary()
    {
        return m_IsTargetPrimaryFlag;
    }

    public String getPropertyType()
    {
        return m_PropertyType;
    }

    String getOperationInputTypeName()
    {
        return m_OpInTypeName;
    }

    public boolean isCopyRelationsOn()
    {
        return m_bCopyRelations;
    }

    public boolean isSecondaryDuplicate()
    {
        return m_SecIsDuplicatedFlag;
    }

    private boolean m_canUserOverride;
    public static final String DCO_COPY_ACTION = "copyAction";
    public static final String DCO_PROP_NAME = "propertyName";
    public static final String DCO_PROP_TYPE = "propertyType";
    public static final String DCO_TARGET_PRIMARY = "isTargetPrimary";
    public static final String DCO_REQUIRED_FLAG = "isRequired";
    public static final String DCO_COPY_RELATION_FLAG = "copy_relations";
    public static final String DCO_SEC_DUP_FLAG = "secondaryIsDuplicated";
    public static final String DCO_OPIN_TYPE_NAME = "operationInputTypeName";
    public static final String STR_TRUE = "1";
    private DEEP_COPY_OPTION m_DCODefault;
    private String m_PropertyName;
    private String m_PropertyType;
    private boolean m_IsTargetPrimaryFlag;
    private boolean m_SecIsDuplicatedFlag;
    private String m_OpInTypeName;
    private boolean m_bCopyRelations;
    private DEEP_COPY_OPTION m_DCOUserChoice;
    private String m_copyActionKey;
    public static final String SAVE_AS = "SaveAs";

    /**
     * Each constant carries its internal key, a display text derived from that key once, and
     * whether getAllowedValues offers it.
     */
    public enum DEEP_COPY_OPTION
    {
        /**
         * The second argument is the display flag: Unknown, SystemCopy and Select are never
         * offered to the user.
         */
        DCO_CLIENT_NOT_SUPPORTED("Unknown", false),
        DCO_SYSTEM_COPY("SystemCopy", false),
        DCO_NOCOPY("NoCopy", true),
        DCO_COPY_AS_REF("CopyAsReference", true),
        DCO_COPY_AS_NO_COPY_OR_REF_NEW_COPY("NoCopyOrReferenceNewCopy", true),
        DCO_SELECT("Select", false),
        DCO_COPY_AS_OBJECT("CopyAsObject", true);

        public String toString()
        {
            return m_DisplayValue;
        }

        public String getInternalValue()
        {
            return m_InternalStrValue;
        }

        public static DEEP_COPY_OPTION fromString(String key)
        {
            DEEP_COPY_OPTION options[] = values();
            int optionCount = options.length;
            for(int i = 0; i < optionCount; i++)
            {
                DEEP_COPY_OPTION dCo = options[i];
                // A null key matches nothing, because equalsIgnoreCase returns false for null.
                if(dCo.m_InternalStrValue.equalsIgnoreCase(key))
                    return dCo;
            }

            // Unknown keys give the shared unsupported option; the rule keeps the key itself.
            return DCO_CLIENT_NOT_SUPPORTED;
        }

        private void setInternalValue(String strValue)
        {
            m_InternalStrValue = strValue;
            // Runs from the constructor, so each display text is fixed when the enum class first
            // loads, and later text changes are not seen.
            m_DisplayValue = getDIsplayValueForKey(m_InternalStrValue);
        }

        private static String getDIsplayValueForKey(String key)
        {
            TCTextService textService = OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
            String value = "";
            try
            {
                value = textService.getTextValue(key);
            }
            catch(TCException e)
            {
                // On a TCException the key itself becomes the display text, and the error is
                // logged only at info level.
                value = key;
                Logger.getLogger(TCDeepCopyData.class).info(e.getLocalizedMessage(), e);
            }
            return value;
        }

        public static List<DEEP_COPY_OPTION> getAllowedValues()
        {
            List<DEEP_COPY_OPTION> allowedVals = new ArrayList<DEEP_COPY_OPTION>();
            // getEnumConstants keeps declaration order, so the list is NoCopy, CopyAsReference,
            // NoCopyOrReferenceNewCopy, then CopyAsObject.
            Object constants[] = (Object[])DEEP_COPY_OPTION.class.getEnumConstants();
            int constantCount = constants.length;
            for(int i = 0; i < constantCount; i++)
            {
                DEEP_COPY_OPTION dco = (DEEP_COPY_OPTION)constants[i];
                if(dco.m_bDisplayed)
                    allowedVals.add(dco);
            }

            return allowedVals;
        }

        private String m_DisplayValue;
        private String m_InternalStrValue;
        private boolean m_bDisplayed;

        private DEEP_COPY_OPTION(String strValue, boolean bDisplayed)
        {
            setInternalValue(strValue);
            m_bDisplayed = bDisplayed;
        }
    }

}
