/*
 * Wraps RandomAccessFile with no added behavior, opening the given file in the given mode.
 */
package app.browser.main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public final class SimpleRandomAccessFile extends RandomAccessFile {
    public SimpleRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }
}
