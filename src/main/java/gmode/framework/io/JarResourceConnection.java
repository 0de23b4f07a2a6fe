/*
 * Read-only StreamConnection over a resource name: input streams are opened through Connector with
 * the stored name, and output requests always fail with IOException. close has nothing to release,
 * because the connection holds no stream of its own.
 */
package gmode.framework.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

class JarResourceConnection implements StreamConnection {
	private String fileName;

	JarResourceConnection(String str) {
		fileName = str;
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		throw new IOException();
	}

	public OutputStream openOutputStream() throws IOException {
		throw new IOException();
	}

	public DataInputStream openDataInputStream() throws IOException {
		return Connector.openDataInputStream(fileName);
	}

	public InputStream openInputStream() throws IOException {
		return Connector.openInputStream(fileName);
	}

	public void close() throws IOException {
	}
}
