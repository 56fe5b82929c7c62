/*
 * Defines the fixed set of chemical element symbols that JAXB can read and write as a schema
 * string type, with each constant holding its symbol in the exact letter case used in the XML.
 * JAXB maps XML text to a constant through the constant's name or its @XmlEnumValue text. value()
 * and fromValue give Java code the same mapping in both directions, backed by the string each
 * constant passes to the constructor. fromValue scans the constants in declaration order and
 * throws IllegalArgumentException when nothing matches rather than returning null, so code that
 * parses free text must be ready to catch it.
 */
package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ChemicalElementSymbol.
 *
 */
@XmlType(name = "ChemicalElementSymbol")
@XmlEnum
public enum ChemicalElementSymbol
{

    H("H"), @XmlEnumValue("He") HE("He"), @XmlEnumValue("Li") LI("Li"), @XmlEnumValue("Be") BE("Be"), B("B"), C("C"), N("N"), O("O"), F("F"), @XmlEnumValue("Ne") NE("Ne"), @XmlEnumValue("Na") NA("Na"), @XmlEnumValue(
            "Mg") MG("Mg"), @XmlEnumValue("Al") AL("Al"), @XmlEnumValue("Si") SI("Si"), P("P"), S("S"), @XmlEnumValue("Cl") CL("Cl"), @XmlEnumValue("Ar") AR("Ar"), K("K"), @XmlEnumValue("Ca") CA(
                    "Ca"), @XmlEnumValue("Sc") SC("Sc"), @XmlEnumValue("Ti") TI("Ti"), V("V"), @XmlEnumValue("Cr") CR("Cr"), @XmlEnumValue("Mn") MN("Mn"), @XmlEnumValue("Fe") FE("Fe"), @XmlEnumValue("Co") CO(
                            "Co"), @XmlEnumValue("Ni") NI("Ni"), @XmlEnumValue("Cu") CU("Cu"), @XmlEnumValue("Zn") ZN("Zn"), @XmlEnumValue("Ga") GA("Ga"), @XmlEnumValue("Ge") GE("Ge"), @XmlEnumValue("As") AS(
                                    "As"), @XmlEnumValue("Se") SE("Se"), @XmlEnumValue("Br") BR("Br"), @XmlEnumValue("Kr") KR("Kr"), @XmlEnumValue("Rb") RB("Rb"), @XmlEnumValue("Sr") SR("Sr"), Y("Y"), @XmlEnumValue(
                                            "Zr") ZR("Zr"), @XmlEnumValue("Nb") NB("Nb"), @XmlEnumValue("Mo") MO("Mo"), @XmlEnumValue("Tc") TC("Tc"), @XmlEnumValue("Ru") RU("Ru"), @XmlEnumValue("Rh") RH(
                                                    "Rh"), @XmlEnumValue("Pd") PD("Pd"), @XmlEnumValue("Ag") AG("Ag"), @XmlEnumValue("Cd") CD("Cd"), @XmlEnumValue("In") IN("In"), @XmlEnumValue("Sn") SN(
                                                            "Sn"), @XmlEnumValue("Sb") SB("Sb"), @XmlEnumValue("Te") TE("Te"), I("I"), @XmlEnumValue("Xe") XE("Xe"), @XmlEnumValue("Cs") CS("Cs"), @XmlEnumValue(
                                                                    "Ba") BA("Ba"), @XmlEnumValue("La") LA("La"), @XmlEnumValue("Ce") CE("Ce"), @XmlEnumValue("Pr") PR("Pr"), @XmlEnumValue(
                                                                            "Nd") ND("Nd"), @XmlEnumValue("Pm") PM("Pm"), @XmlEnumValue("Sm") SM("Sm"), @XmlEnumValue("Eu") EU("Eu"), @XmlEnumValue(
                                                                                    "Gd") GD("Gd"), @XmlEnumValue("Tb") TB("Tb"), @XmlEnumValue("Dy") DY("Dy"), @XmlEnumValue("Ho") HO(
                                                                                            "Ho"), @XmlEnumValue("Er") ER("Er"), @XmlEnumValue("Tm") TM("Tm"), @XmlEnumValue("Yb") YB(
                                                                                                    "Yb"), @XmlEnumValue("Lu") LU("Lu"), @XmlEnumValue("Hf") HF("Hf"), @XmlEnumValue(
                                                                                                            "Ta") TA("Ta"), W("W"), @XmlEnumValue("Re") RE("Re"), @XmlEnumValue("Os") OS(
                                                                                                                    "Os"), @XmlEnumValue("Ir") IR("Ir"), @XmlEnumValue("Pt") PT("Pt"), @XmlEnumValue(
                                                                                                                            "Au") AU("Au"), @XmlEnumValue("Hg") HG("Hg"), @XmlEnumValue(
                                                                                                                                    "Tl") TL("Tl"), @XmlEnumValue("Pb") PB("Pb"), @XmlEnumValue(
                                                                                                                                            "Bi") BI("Bi"), @XmlEnumValue("Po") PO("Po"), @XmlEnumValue(
                                                                                                                                                    "At") AT("At"), @XmlEnumValue(
                                                                                                                                                            "Rn") RN("Rn"), @XmlEnumValue(
                                                                                                                                                                    "Fr") FR("Fr"), @XmlEnumValue(
                                                                                                                                                                            "Ra") RA("Ra"), @XmlEnumValue(
                                                                                                                                                                                    "Ac") AC("Ac"), @XmlEnumValue(
                                                                                                                                                                                            "Th") TH("Th"), @XmlEnumValue(
                                                                                                                                                                                                    "Pa") PA("Pa"), U("U"), @XmlEnumValue(
                                                                                                                                                                                                            "Np") NP(
                                                                                                                                                                                                                    "Np"), @XmlEnumValue(
                                                                                                                                                                                                                            "Pu") PU("Pu"), @XmlEnumValue(
                                                                                                                                                                                                                                    "Am") AM("Am"), @XmlEnumValue(
                                                                                                                                                                                                                                            "Cm") CM("Cm"), @XmlEnumValue(
                                                                                                                                                                                                                                                    "Bk") BK("Bk"), @XmlEnumValue(
                                                                                                                                                                                                                                                            "Cf") CF("Cf"), @XmlEnumValue(
                                                                                                                                                                                                                                                                    "Es") ES("Es"), @XmlEnumValue(
                                                                                                                                                                                                                                                                            "Fm") FM(
                                                                                                                                                                                                                                                                                    "Fm"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                            "Md") MD(
                                                                                                                                                                                                                                                                                                    "Md"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                            "No") NO(
                                                                                                                                                                                                                                                                                                                    "No"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                            "Lr") LR(
                                                                                                                                                                                                                                                                                                                                    "Lr"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                            "Rf") RF(
                                                                                                                                                                                                                                                                                                                                                    "Rf"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                            "Db") DB(
                                                                                                                                                                                                                                                                                                                                                                    "Db"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                                            "Sg") SG(
                                                                                                                                                                                                                                                                                                                                                                                    "Sg"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                                                            "Bh") BH(
                                                                                                                                                                                                                                                                                                                                                                                                    "Bh"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                                                                            "Hs") HS(
                                                                                                                                                                                                                                                                                                                                                                                                                    "Hs"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                                                                                            "Mt") MT(
                                                                                                                                                                                                                                                                                                                                                                                                                                    "Mt"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                                                                                                            "Uun") UUN(
                                                                                                                                                                                                                                                                                                                                                                                                                                                    "Uun"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                                                                                                                            "Uuu") UUU(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "Uuu"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "Uub") UUB(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "Uub"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "Uuq") UUQ(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "Uuq"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "Uuh") UUH(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "Uuh"), @XmlEnumValue(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "Uuo") UUO(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "Uuo");
    private final String value;

    /**
     * Enum constructors are implicitly private. This one runs once for each constant, in
     * declaration order, when the enum class is initialized.
     */
    ChemicalElementSymbol(String v)
    {
        // Each constant passes a string literal, so this field is never null, which fromValue
        // relies on when it calls equals on it.
        value = v;
    }

    /**
     * Gets the element symbol.
     *
     * @return the symbol as written in the XML
     */
    public String value()
    {
        // Returns the same string the constant passed to its constructor, for example "Mg" for MG.
        // Passing that string to fromValue returns the same constant, so the two methods reverse
        // each other.
        return value;
    }

    /**
     * Looks up the constant for an element symbol.
     *
     * @param v
     *            the symbol as written in the XML
     * @return the matching constant
     * @throws IllegalArgumentException
     *             if no constant has the given symbol
     */
    public static ChemicalElementSymbol fromValue(String v)
    {
        // values() returns a fresh copy of the constants array on each call. The lookup is
        // therefore a linear scan whose cost grows with the number of constants. The result
        // depends only on the stored strings, not on declaration position, so reordering the
        // constants does not change what this method returns.
        for (ChemicalElementSymbol c : ChemicalElementSymbol.values())
        {
            // The match is exact and case-sensitive. "Fe" returns FE, while "FE", "fe" or " Fe"
            // with a leading space match nothing. Calling equals on the stored value means a null
            // argument simply fails to match instead of throwing NullPointerException here.
            if (c.value.equals(v))
            {
                // The symbols are all distinct, so the first match found is the only constant with
                // this text.
                return c;
            }
        }
        // Reached for any input that matches no symbol, including null, the empty string and wrong
        // letter case. The exception message is the input itself, so "Xx" produces a message of
        // "Xx" and null produces a null message.
        throw new IllegalArgumentException(v);
    }

}
