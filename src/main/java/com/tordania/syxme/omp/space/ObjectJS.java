package com.tordania.syxme.omp.space;

import java.io.Serializable;

public class ObjectJS implements Serializable
{
    public String name;
    public String value;
    public ObjectJS(String a, String b) {
        name = a;
        value = b;
    }
}
