/*
 * Integer codes for what a catalog opens with, where zero means no launch target.
 */
package pridelix.petitcatalog.constants;

public interface LaunchType {
    //===== catalog launch type =====
    int NONE = 0;
    int TOP_PAGE = 1;
    int CATALOG_PAGE = 2;
    int MESSAGE_PAGE = 3;
    int WEB_URL = 4;
    int PAGE_ID = 5;
}
