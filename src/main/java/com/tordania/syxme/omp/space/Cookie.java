/*
 * Keeps a cookie jar as an ordered list of name/value pairs that serializes with its owner.
 * Response headers feed it through merge, which applies each Set-Cookie value in turn. toHeaders
 * and toString turn it back into one "name=value;name=value" line, which fromString can read
 * again. Names are compared exactly and case-sensitively.
 */
package com.tordania.syxme.omp.space;

import com.tordania.syxme.omp.methods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cookie implements Serializable {

    List<ObjectJS> array = new ArrayList<ObjectJS>();

    /**
     * Returns the value of the first pair with this name, or null when none matches.
     */
    public String getByName(String name){
        for (int i = 0;i < array.size(); i++){
            if(array.get(i).name.equals(name)){
                return array.get(i).value;
            }
        }
        return null;
    }
    /**
     * Adds only new names; an existing name keeps its old value and false is returned.
     */
    public Boolean push(String name, String value){
        for (int i = 0;i < array.size(); i++){
            if(array.get(i).name.equals(name)){
                return false;
            }
        }
        array.add(new ObjectJS(name, value));
        return true;
    }
    /**
     * Only pairs whose name is exactly "Set-Cookie" are applied; the result tells whether any was.
     */
    public boolean merge(List<ObjectJS> set){
        Boolean seen = false;
        for (int x = 0;x < set.size(); x++) {
            if(set.get(x).name.equals("Set-Cookie")){
                findAndReplace(set.get(x).value);
                seen = true;
            }
        }
        return seen;
    }
    public String toHeaders(){
        String res = "";
        for (int x =0;x < array.size(); x++)
        {
            res +=array.get(x).name+"="+array.get(x).value;
            if(x<array.size()-1) {  res += ";"; }
        }
        return res;
    }

    @Override
    public String toString() {
        String res = "";
        for (int x =0;x < array.size(); x++)
        {
            res +=array.get(x).name+"="+array.get(x).value;
            if(x<array.size()-1) {  res += ";"; }
        }
        return res;
    }
    /**
     * Splits on ";" then "=" with no trimming, so "a=1; b=2" yields the name " b" with a leading
     * space; pairs are appended without checking for existing names.
     */
    public void fromString(String cookies) {

        String[] pairs = cookies.split(";");

        for (String val : pairs) {
            array.add(new ObjectJS(val.split("=")[0],val.split("=", -1)[1]));
        }
    }
    public void print(){
        System.out.println("========COOKIE_PRINT=========");
        for (ObjectJS obj : array) {
            System.out.println(obj.name+":"+obj.value);
        }
        System.out.println("---------COOKIE_PRINT---------");
    }
    /**
     * Uses only the text before the first ";", so "sid=42; Path=/" sets sid to "42"; the value
     * "DELETED" removes the cookie, or skips adding it when absent.
     */
    void findAndReplace(String value){
        String name = value.split(";")[0].split("=")[0];
        String newValue = value.split(";")[0].split("=", -1)[1];
        Boolean found = false;
        for (int i = 0;i < array.size(); i++){
             if(array.get(i).name.equals(name)){
              found = true;
              if(newValue.equals("DELETED"))
                  array.remove(i);
                else
                  array.get(i).value = newValue;
              break;
            }
         }
        if(!found && !newValue.equals("DELETED"))
         array.add(new ObjectJS(name, newValue));
    }
    public String getString(){
        return methods.headersString(array);
    }
}
