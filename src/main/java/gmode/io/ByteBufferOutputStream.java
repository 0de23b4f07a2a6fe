/*
 * Collects written bytes in memory and copies exactly the filled range of the internal buffer,
 * from 0 to count, to another stream in one write call.
 */
package gmode.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 出力するバイナリデータをまとめて保持するByteArrayOutputStreamクラス.
 * @see java.io.ByteArrayOutputStream
 */
public class ByteBufferOutputStream extends ByteArrayOutputStream {

    public ByteBufferOutputStream() {
        super();
    }

    public ByteBufferOutputStream(int size) {
        super(size);
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(buf, 0, count);
    }

}
