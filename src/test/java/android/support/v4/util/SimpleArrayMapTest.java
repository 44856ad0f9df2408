/*
 * Exercises SimpleArrayMap through the calls a caller makes: lookup, replacement, removal, growth
 * through the pooled capacities, shrinking, and equality and hashing against a HashMap with the
 * same entries. The array pools are static, so arrays that one test frees may be reused by the
 * next.
 */
package android.support.v4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SimpleArrayMapTest {
	@Test
	public void putGetRemoveAndClearAsACallerUsesThem() {
		SimpleArrayMap map = new SimpleArrayMap();
		assertNull(map.put("a", 1));
		// put returns the value it replaced.
		assertEquals(1, map.put("a", 2));
		map.put("b", 3);
		assertEquals(2, map.get("a"));
		assertNull(map.get("c"));
		assertTrue(map.containsKey("b"));
		assertFalse(map.containsKey("c"));
		assertTrue(map.containsValue(3));
		// Value 1 was replaced, so only 3 and 2 remain.
		assertFalse(map.containsValue(1));
		assertEquals(2, map.size());
		assertEquals(3, map.remove("b"));
		assertNull(map.remove("b"));
		assertEquals(1, map.size());
		map.clear();
		assertTrue(map.isEmpty());
		assertNull(map.get("a"));
	}

	@Test
	public void theNullKeyAndKeysWithEqualHashesStayApart() {
		SimpleArrayMap map = new SimpleArrayMap();
		// "Aa" and "BB" share a hash; null is kept under hash 0, as is the key 0.
		map.put("Aa", 1);
		map.put("BB", 2);
		map.put(0, 3);
		map.put(null, 4);
		assertEquals(4, map.size());
		assertEquals(1, map.get("Aa"));
		assertEquals(2, map.get("BB"));
		assertEquals(3, map.get(0));
		assertEquals(4, map.get(null));
		assertEquals(4, map.put(null, 5));
		assertEquals(1, map.remove("Aa"));
		assertEquals(2, map.get("BB"));
		// Removing null shifts the hash-0 run, and key 0 is still found in it.
		assertEquals(5, map.remove(null));
		assertFalse(map.containsKey(null));
		assertEquals(3, map.get(0));
		map.put("x", null);
		assertTrue(map.containsKey("x"));
		assertTrue(map.containsValue(null));
	}

	@Test
	public void itGrowsPastFourAndEightAndShrinksKeepingEveryEntry() {
		SimpleArrayMap map = new SimpleArrayMap();
		// Growth goes 4, 8, 12, 18, 27 and then 40 at the 28th put.
		for (int i = 0; i < 30; i++) map.put("k" + i, i);
		for (int i = 0; i < 30; i++) assertEquals(i, map.get("k" + i));
		// Shrinks to 18 when removing at mSize 12, and to 8 at mSize 5.
		for (int i = 0; i < 27; i++) assertEquals(i, map.remove("k" + i));
		assertEquals(3, map.size());
		for (int i = 27; i < 30; i++) assertEquals(i, map.get("k" + i));
		map.clear();
		SimpleArrayMap pooled = new SimpleArrayMap(4);
		// Starting from 4, the 5th and 9th puts grow to 8 and 12, sending both smaller pairs to
		// the pools.
		for (int i = 0; i < 9; i++) pooled.put(i, "v" + i);
		for (int i = 0; i < 9; i++) assertEquals("v" + i, pooled.get(i));
	}

	@Test
	public void equalsHashCodeAndToStringMatchAMapWithTheSameEntries() {
		SimpleArrayMap map = new SimpleArrayMap();
		map.put("a", 1);
		map.put("b", null);
		Map<String, Integer> same = new HashMap<>();
		same.put("a", 1);
		same.put("b", null);
		assertTrue(map.equals(same));
		assertEquals(same.hashCode(), map.hashCode());
		same.put("b", 2);
		assertFalse(map.equals(same));
		same.remove("b");
		// The sizes match again and get returns null for b in both, so only containsKey tells the
		// maps apart.
		same.put("c", null);
		assertFalse(map.equals(same));
		assertEquals("{a=1, b=null}", map.toString());
		map.put("c", map);
		assertEquals("{a=1, b=null, c=(this Map)}", map.toString());
		assertEquals("{}", new SimpleArrayMap().toString());
	}
}
