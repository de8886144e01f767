/*
 * Stand-in for the outside class wfc.service.util.CloneHelper, which no registry serves:
 * only the one method that com.belvalin.util.CloneHelper calls.
 */
package wfc.service.util;

import java.io.Serializable;

import org.apache.commons.lang.SerializationUtils;

public class CloneHelper {

	/**
	 * A deep copy made by serializing; every type the project clones is Serializable.
	 */
	public static Object deepClone(Object entity) {
		return SerializationUtils.clone((Serializable) entity);
	}

}
