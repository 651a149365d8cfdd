/*
 * Checks that Tree.sort returns the stored numbers by key, equal keys in insertion order. The
 * static Tree.len gives how many array entries count.
 */
package core.main.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TreeTest {

	@Test
	public void sortGivesNumbersInKeyOrderAndEqualKeysInInsertionOrder() {
		Tree tree = new Tree(50, 0);
		tree.insert(new Tree(10, 1));
		tree.insert(new Tree(50, 2));
		tree.insert(new Tree(30, 3));
		tree.insert(new Tree(70, 4));
		tree.insert(new Tree(10, 5));
		int[] order = tree.sort();
		assertEquals(6, Tree.len);
		assertArrayEquals(new int[] { 1, 5, 3, 0, 2, 4 }, Arrays.copyOf(order, Tree.len));
	}

}
