/*
 * Delegates deep cloning to wfc.service.util.CloneHelper and casts the result back to the
 * argument's type.
 */
package com.belvalin.util;

public class CloneHelper {
	
	@SuppressWarnings("unchecked")
	public static <T> T deepClone(T entity) {

		return (T) wfc.service.util.CloneHelper.deepClone(entity);

	}

}
