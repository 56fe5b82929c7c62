/*
 * Binds a glossary as a list of GlossaryTerm entries. The list is reached only through a getter
 * that creates it on first use and returns it live for callers to fill.
 */
package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Glossary", propOrder = { "term" })
public class Glossary
{

    @XmlElement(name = "Term", required = true)
    protected List<GlossaryTerm> term;

    public List<GlossaryTerm> getTerm()
    {
        if (term == null)
        {
            term = new ArrayList<GlossaryTerm>();
        }
        return term;
    }
}
