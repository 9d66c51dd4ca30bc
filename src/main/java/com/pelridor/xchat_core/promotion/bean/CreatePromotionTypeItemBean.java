/*
 * Holds the list of promotion kinds, each a TypeListDTO with an id and a display name. typeList is
 * null when the server sends none. The no-argument constructor serves parsers, and the
 * two-argument one lets callers build entries locally.
 */
package com.pelridor.xchat_core.promotion.bean;

import java.io.Serializable;
import java.util.List;

/** The kinds a promotion (activity) may be of. */
public class CreatePromotionTypeItemBean implements Serializable {
    private List<TypeListDTO> typeList;

    public List<TypeListDTO> getTypeList() {
        return typeList;
    }

    public static class TypeListDTO implements Serializable {
        private int typeId;
        private String typeName;

        public TypeListDTO() {
        }

        public TypeListDTO(int typeId, String typeName) {
            this.typeId = typeId;
            this.typeName = typeName;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
