/*
 * Integer codes for where content is placed: centered or packed to the top-left.
 */
package pridelix.petitcatalog.constants;

public interface Anchor {
    int CENTER = 0;//中央
    int LEFT_TOP = 1;//左上詰め
}
