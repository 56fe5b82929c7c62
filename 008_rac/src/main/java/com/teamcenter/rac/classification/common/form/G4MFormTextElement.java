package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import javax.swing.JPanel;

/**
 * The form element of a string attribute (and of references other than to classification
 * instances, and of formats no other element serves): the plain text fields of
 * AbstractG4MFormTextElement, one per value slot, with the text document they come with.
 */
public class G4MFormTextElement extends AbstractG4MFormTextElement
{
    public G4MFormTextElement(G4MForm g4MForm, JPanel jPanel, ICSPropertyDescription iCSPropertyDescription)
    {
        super(g4MForm, jPanel, iCSPropertyDescription);
    }
}
