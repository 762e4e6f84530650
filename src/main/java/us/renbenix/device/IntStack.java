package us.renbenix.device;

public class IntStack {

	private static final int INITIAL_CAPACITY = 8;

	private int values[] = new int[INITIAL_CAPACITY];

	private int size = 0;

	//pop a int from stack.
	public int pop() {
		--size;
		return values[size];
	}

	//push a int to stack.
	public void push(int i) {
		if (values.length == size) {
			int[] temp = new int[size + size];
			System.arraycopy(values, 0, temp, 0, size);
			values = temp;
		}
		values[size++] = i;
	}

	/**
	 * Copies the entire stack to the given int array. If the given array is null
	 * or smaller than the necessary length, a new array is created. The method
	 * returns the array which was used.
	 *
	 * @param dest
	 *            the array where the content is copied to
	 * @return either dest or a new array if dest was null or too small
	 */

	public int[] copyTo(int[] dest) {
		if (dest == null || dest.length < size) {
			dest = new int[size];
		}
		System.arraycopy(values, 0, dest, 0, size);
		return dest;
	}

	/**
	 * Return size of stack.
	 */
	public int size() {
		return size;
	}

	/**
	 * Return the current internal int array of this stack.
	 *
	 * @return the internal int array
	 */
	public int[] getArray() {
		return values;
	}

	/** Clears the stack and shrinks the buffer back to its initial capacity. */

	public void clear() {
		size = 0;
		if (values.length != INITIAL_CAPACITY)
			values = new int[INITIAL_CAPACITY];
	}
}
