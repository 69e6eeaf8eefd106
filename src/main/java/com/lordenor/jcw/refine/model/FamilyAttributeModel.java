/*
 * Holds one product family attribute or one of its values: an id, a name, a mandatory marker kept
 * as text, and an optional list of child models of the same type.
 * ProductRefinementRequest.parseAttributes builds these two levels deep, and the children carry
 * only a name and an id. Equality and hashing use the id alone and ignore case, so models with ids
 * "ab" and "AB" compare equal and share a hash whatever their names or children.
 */
package com.lordenor.jcw.refine.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class FamilyAttributeModel implements Serializable {
    private String attributeName;
    private String attributeId;
    private String mandatory;
    private ArrayList<FamilyAttributeModel> subAttributes;

    public final String getAttributeName() {
        return attributeName;
    }

    public final void setSubAttributes(ArrayList<FamilyAttributeModel> subAttributes) {
        this.subAttributes = subAttributes;
    }

    public final void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public final String getAttributeId() {
        return attributeId;
    }

    public final void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public final ArrayList<FamilyAttributeModel> getSubAttributes() {
        return subAttributes;
    }

    public final void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public final String getMandatory() {
        return mandatory;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if ((obj == null) || (obj.getClass() != this.getClass()))
            return false;
        FamilyAttributeModel test = (FamilyAttributeModel) obj;
        // Names, the mandatory value and children play no part here; two models match by id only,
        // in any letter case.
        return attributeId.equalsIgnoreCase(test.attributeId);
    }

    @Override
    public final int hashCode() {
        if (attributeId == null)
            return 0;
        int h = 0;
        // Uses the same 31-based polynomial as String.hashCode but over case-folded characters, so
        // ids that are equal under equalsIgnoreCase also hash alike. For "Ab" the folded
        // characters are 97 and 98, giving 31*97+98 = 3105, which is the same result as for "aB".
        for (int i = 0; i < attributeId.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(attributeId.charAt(i)));
        return h;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FamilyAttribulteModel [_ID=");
        builder.append(attributeId);
        builder.append(", _ATTRIBUTE=");
        builder.append(attributeName);
        builder.append(", MANDATORY=");
        builder.append(mandatory);
        builder.append(", subAttributesList=");
        builder.append(subAttributes);
        builder.append(", get_ATTRIBUTE()=");
        builder.append(attributeName);
        builder.append(", get_ID()=");
        builder.append(attributeId);
        builder.append(", getSubAttributesList()=");
        builder.append(subAttributes);
        builder.append(", getMANDATORY()=");
        builder.append(mandatory);
        builder.append("]");
        return builder.toString();
    }

}
