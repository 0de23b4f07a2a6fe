/* Stands in for the DoJa (i-appli) runtime: a failed connection or media operation. */
package com.nttdocomo.io;

import java.io.IOException;

public class ConnectionException extends IOException {
}
