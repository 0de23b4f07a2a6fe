/*
 * Defines one integer version code, zero, for information common to all issuing systems.
 */
package pridelix.petitcatalog.constants;

public interface InfoSystemVersion {
    int COMMON = 0;//発行システム固有情報無し
}
