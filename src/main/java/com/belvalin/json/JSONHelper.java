/*
 * Turns an object's fields into a JSON object string via reflection. For each field declared by
 * the object's runtime class and not excluded, the value comes from a public no-argument getter
 * named "get" plus the capitalized field name, or from the field itself when no such getter works.
 * A field listed in the special map takes the return value of the named method instead, falling
 * back to that value. The array overloads only build the exclusion set and delegate to the
 * set-based method.
 */
package com.belvalin.json;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class JSONHelper {

    public static String toJSONString(Object obj) {
        return toJSONString(obj, new HashSet<String>(), null);
    }

    /**
     * Null exclusion sets or special maps are replaced by empty ones, so callers may pass null for
     * either.
     */
    public synchronized static String toJSONString(Object obj, Set<String> excludeFieldSet, Map<String, String> specialFieldAndMethodName) {
        if (obj == null) {
            // A null object gives an empty string, not "{}".
            return "";
        }
        if(excludeFieldSet ==null){
            excludeFieldSet = new HashSet<String>();
        }
        if(specialFieldAndMethodName ==null){
            specialFieldAndMethodName = new HashMap<String, String>();
        }
        
        JSONObject jso = new JSONObject();

        try {
            Class<?> klass = obj.getClass();
            // Inherited fields are not visited, because getDeclaredFields lists only the class's
            // own fields.
            for (Field field : klass.getDeclaredFields()) {
                String fieldName = field.getName();
                if (excludeFieldSet.contains(fieldName)) {
                    continue;
                }
                // For example, field "name" maps to "getName".
                String functionName = "get"
                        + fieldName.substring(0, 1).toUpperCase()
                        + fieldName.substring(1);
                Object returnValue = null;
                try {
                    Method method = klass.getMethod(functionName, null);
                    returnValue = method.invoke(obj, null);
                } catch (Exception e) {
                	// no usable getter: read the field directly
                	field.setAccessible(true);
                	returnValue = field.get(obj);
                }
                if (specialFieldAndMethodName.keySet().contains(fieldName)) {
                    try {
                    	Method specialMethod = obj.getClass().getMethod(specialFieldAndMethodName.get(fieldName), null);
                        jso.put(fieldName, specialMethod.invoke(obj, null));
                    } catch (Exception e) {
                        jso.put(fieldName, returnValue);
                    }
                } else {
                    // org.json drops a key whose value is null, so null fields are absent from the
                    // output.
                    jso.put(fieldName, returnValue);
                }
            }
        } catch (Exception e) {
            // A failure outside the per-field fallbacks, such as field.get throwing, stops the
            // loop; the fields added so far are still returned.
            e.printStackTrace();
        }

        return jso.toString();

    }
    
    public static String toJSONString(Object obj, String[] excludeFieldNameArray) {
    	Set<String> set = new HashSet<String>();
    	if(excludeFieldNameArray!=null){
	    	for (String str : excludeFieldNameArray) {
				set.add(str);
			}
    	}
    	return toJSONString(obj, set, null);
    }
    public static String toJSONString(Object obj, String[] excludeFieldNameArray, Map<String, String> specialFieldAndMethodName) {
    	Set<String> set = new HashSet<String>();
    	if(excludeFieldNameArray!=null){
	    	for (String str : excludeFieldNameArray) {
				set.add(str);
			}
    	}
    	return toJSONString(obj, set, specialFieldAndMethodName);
    }

}
