/*
 * Checks that JSONHelper.toJSONString writes an object's fields by name. It leaves out null fields
 * and the excluded names, and takes a value from the method mapped to the field.
 */
package com.belvalin.json;

import static org.junit.Assert.*;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class JSONHelperTest {

	public static class Sample {
		private String name = "n";
		private String secret = "s";
		private String note;
		private int count = 2;

		public String getName() {
			return name;
		}

		public int doubled() {
			return count * 2;
		}
	}

	@Test
	public void writesFieldsWithExclusionsAndSpecialMethods() {
		// "secret" is excluded, and count's 2 comes from doubled() as 4.
		JSONObject json = new JSONObject(JSONHelper.toJSONString(new Sample(), new String[] { "secret" },
				Collections.singletonMap("count", "doubled")));
		assertEquals("n", json.getString("name"));
		assertEquals(4, json.getInt("count"));
		assertFalse(json.has("secret"));
		assertFalse(json.has("note"));
		// A null object gives an empty string.
		assertEquals("", JSONHelper.toJSONString(null));
	}

}
