/*
 * Fixed-capacity int stack with synchronized methods; stackIdx points at the top element and is -1
 * when empty, so pushing past capacity or popping when empty throws
 * ArrayIndexOutOfBoundsException.
 */
package gmode.util;

public class IntStack {

    protected final int[] stack;
    private int stackIdx = -1;

    public IntStack(final int size) {
        stack = new int[size];
    }

    public synchronized void push(final int value) {
        stack[++stackIdx] = value;
    }

    public synchronized int pop() {
        return stack[stackIdx--];
    }

    public synchronized int size() {
        return stackIdx + 1;
    }

    public synchronized void clear() {
        stackIdx = -1;
    }
}
