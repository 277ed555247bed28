/*
 * Serializable mutable name/value pair used as the entry type of the Cookie and Headers lists.
 */
package com.tordania.syxme.omp.space;

import java.io.Serializable;

public class ObjectJS implements Serializable
{
    public String name;
    public String value;
    public ObjectJS(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
