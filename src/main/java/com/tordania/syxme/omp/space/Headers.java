/*
 * Ordered, serializable list of HTTP-style header pairs. setHeader keeps one entry per name, while
 * pushHeader appends and so allows repeated names. getHeaders hands out the live list, so callers
 * share its state.
 */
package com.tordania.syxme.omp.space;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Headers implements Serializable
{
    public List<ObjectJS> items;

    public Headers(List<ObjectJS> items){
        this.items = items;
    }
    public Headers(){items = new ArrayList<ObjectJS>();}

    public void setHeader(String name, String val){
        Boolean added = false;
        for (ObjectJS a: items)
            if(a.name.equals(name)) {a.value = val; added = true; break; }
        if(!added)
            items.add(new ObjectJS(name, val));
    }
    public void pushHeader(String name, String val){
        items.add(new ObjectJS(name, val));
    }
    /**
     * Renders a quoted map like {'A':'1','B':'2'}, with no escaping of quotes in names or values;
     * an empty list gives {}.
     */
    public String headersString(){
        int x = 0;
        String headers = "{";
        for (x = 0;x <= items.size()-1; x++){
            headers +="\'"+items.get(x).name+"\'" + ":"+"\'"+ items.get(x).value + "\'";
            if(x + 1<=items.size()-1 ) headers += ",";
        }
        headers += "}";
        return headers;
    }
    public void print(){
        System.out.println("========HEADERS_PRINT=========");
        for (ObjectJS obj : items) {
            System.out.println(obj.name+":"+obj.value);
        }
        System.out.println("---------HEADERS_PRINT---------");
    }
    public void remove(String name){
        int c = 0;
        for (c = 0;c <= items.size()-1; c++) {
            if(items.get(c).name.equals(name)) items.remove(c);
        }
    }
    /**
     * Matches by substring in list order, so asking for "Cookie" can return a "Set-Cookie" value
     * if that entry comes first.
     */
    public String getHeader(String name){
        for (ObjectJS obj : items) {
            if(obj.name.contains(name )) return obj.value;
        }
        return null;
    }
    public List<ObjectJS> getHeaders (){ return items; }
}
