/*
 * Numeric text element for float attributes: after the base class builds one text field per slot,
 * each field gets a FloatDocument built from the format and this element, so every edit goes
 * through that document.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.log.Debug;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class G4MFormFloatElement extends AbstractG4MFormTextElement
{
    protected static final Logger logger = Logger.getLogger(G4MForm.class);
    static
    {
        if (Debug.isOn("G4MForm") && logger.isDebugEnabled() == false)
        {
            logger.setLevel(Level.DEBUG);
        }
    }
    
    public G4MFormFloatElement(G4MForm g4mform, JPanel jpanel,
            ICSPropertyDescription formatpropertydescription)
    {
        super(g4mform, jpanel, formatpropertydescription);

        int vLALength = formatpropertydescription.getVLALength();
        // The loop runs over the VLA length, which must match the number of fields the base class
        // put in m_compList.
        for (int i = 0; i < vLALength; i++)
        {
            ((JTextField) m_compList[i])
                    .setDocument(new FloatDocument(m_icsFormat, this));
        }
    }
}
