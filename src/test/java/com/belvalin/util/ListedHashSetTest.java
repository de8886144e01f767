/*
 * Checks that ListedHashSet acts as a list without duplicates, keeping its order and its
 * membership in step through add at an index, remove, set, iterator removal, retainAll and
 * removeAll.
 */
package com.belvalin.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

public class ListedHashSetTest {

	@Test
	public void keepsOrderAsAList() {
		// The second "a" from the constructor is dropped.
		ListedHashSet<String> set = new ListedHashSet<String>(Arrays.asList("a", "b", "c", "a"));
		assertEquals(Arrays.asList("a", "b", "c"), set);
		// Adding an element already present moves it: a is put in at index 2, giving a,b,a,c, and
		// the old a goes, leaving b,a,c.
		set.add(2, "a");
		assertEquals(Arrays.asList("b", "a", "c"), set);
		set.add(0, "c");
		assertEquals(Arrays.asList("c", "b", "a"), set);
		assertEquals("b", set.remove(1));
		assertFalse(set.contains("b"));
		// set returns the replaced element, and membership follows the change.
		assertEquals("c", set.set(0, "d"));
		assertTrue(set.contains("d") && !set.contains("c"));
		assertEquals("[\"d\",\"a\"]", set.toJSONString());
		// getAl returns a copy, so adding "z" leaves the size at 2.
		set.getAl().add("z");
		assertEquals(2, set.size());
		assertEquals(Arrays.asList("d", "a"), set.getAl());
	}

	@Test
	public void removalsKeepListAndSetInStep() {
		ListedHashSet<String> set = new ListedHashSet<String>(Arrays.asList("a", "b", "c", "d", "e"));
		// Setting "c" over "a" removes the later "c", so five elements become four: c,b,d,e.
		assertEquals("a", set.set(0, "c"));
		assertEquals(Arrays.asList("c", "b", "d", "e"), set);
		assertEquals(4, set.size());
		Iterator<String> it = set.iterator();
		it.next();
		it.remove();
		assertFalse(set.contains("c"));
		assertTrue(set.retainAll(Arrays.asList("b", "d")));
		assertFalse(set.contains("e"));
		assertTrue(set.removeAll(Arrays.asList("b", "d", "x")));
		assertFalse(set.contains("b") || set.contains("d"));
		assertEquals(0, set.size());
	}

}
