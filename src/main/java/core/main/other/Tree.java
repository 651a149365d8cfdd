/*
 * Binary search tree that orders num values by key; sort does an in-order walk that fills one
 * static array shared by every tree.
 */
package core.main.other;

public class Tree {

	private Tree left, right;
	public int key;
	public int num;

	private static int[] arr = new int[8192];
	private static int index;

	public static int len = 0;

	public Tree(int key, int num) {
		this.key = key;
		this.num = num;
	}

	public void insert(Tree aTree) {
		// Equal keys go right, so duplicates come out in insertion order.
		if (aTree.key < key) {
			if (left != null) {
				left.insert(aTree);
			} else {
				left = aTree;
			}
		} else {
			if (right != null) {
				right.insert(aTree);
			} else {
				right = aTree;
			}
		}
	}

	public int[] sort() {
		index = 0;
		traverse();
		// Only the first len entries are valid, and the next sort overwrites the same array.
		len = index;
		return arr;
	}

	private void traverse() {
		if (left != null) {
			left.traverse();
		}
		arr[index++] = num;
		if (right != null) {
			right.traverse();
		}
	}

}
