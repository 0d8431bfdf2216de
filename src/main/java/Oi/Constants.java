/*
 * Holds the URL prefix for launcher package lookups.
 */
package Oi;

public class Constants {

    public static final String PKG_URL_PREFIX = "http://localhost:8642/pkg/";
}
