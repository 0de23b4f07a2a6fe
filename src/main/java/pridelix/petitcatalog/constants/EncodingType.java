/*
 * Integer codes for text encodings, with zero meaning the encoding is unknown.
 */
package pridelix.petitcatalog.constants;

public interface EncodingType {
    int UNKNOWN = 0;
    int UTF8 = 1;
    int SJIS = 2;
}
