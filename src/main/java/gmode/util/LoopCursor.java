/*
 * Wrapping cursor index: increase and decrease step modulo size, and setPosition falls back to 0
 * for any value outside 0 to size - 1.
 */
package gmode.util;

/**
 * シーン選択、ページ選択メニューなどを実現するためのカーソルクラス.
 * カーソル位置はサイズを超えると先頭へ、先頭より前に戻ると末尾へ循環する。
 */
public final class LoopCursor {

    private int position;
    private int size;

    public LoopCursor(final int size) {
        this.size = size;
    }

    public void setSize(final int size) {
        this.size = size;
        this.position = 0;
    }

    public void clear() {
        this.position = 0;
    }

    public void setPosition(int val) {
        if(val < 0 || val >= size){
            val = 0;
        }
        position = val;
    }

    public int getPosition() {
        return position;
    }

    public void increase() {
        position = (position + 1) %  size;
    }

    public void decrease() {
        // Adding size - 1 instead of subtracting 1 keeps the sum non-negative, so from 0 with size
        // 5 this gives 4 rather than -1.
        position = (position + (size - 1)) % size;
    }
}
