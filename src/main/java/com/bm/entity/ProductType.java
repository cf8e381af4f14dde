/*
 * Serializable id-and-name pair; this is the only constructor, so both values must be given when
 * creating an instance.
 */
package com.bm.entity;

import java.io.Serializable;

public class ProductType implements Serializable {

    private static final long serialVersionUID = 7989680050925567395L;

    public String typeId;
    public String typeName;

    public ProductType(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }
}
