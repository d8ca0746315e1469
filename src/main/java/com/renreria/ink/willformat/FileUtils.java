package com.renreria.ink.willformat;

import com.renreria.ink.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * An utility class for file operations used internally by the library.
 */
public class FileUtils {

    // Creates a sub-folder in a given parent directory. If the sub-folder already exists it will be first deleted.
    public static File createSubFolder(File parent, String subFolderName) throws IOException {
        // The two-argument form always deletes an existing sub-folder before creating it again.
        return createSubFolder(parent, subFolderName, true);
    }

    /**
     * deleteSelf is not read; an existing sub-folder is always deleted with all its content, then
     * created again, so the folder returned is empty.
     */
    public static File createSubFolder(File parent, String subFolderName, boolean deleteSelf) throws IOException {
        File subFolder = new File(parent.getCanonicalPath() + File.separator + subFolderName);
        if (subFolder.exists())
            FileUtils.deleteRecursive(subFolder);
        subFolder.mkdirs();
        return subFolder;
    }

    // Delete self and nested folders/files.
    public static void deleteRecursive(File fileOrDirectory) {
        deleteRecursive(fileOrDirectory, true);
    }

    // Delete nested folders/files, and self if deleteSelf is set.
    public static void deleteRecursive(File fileOrDirectory, boolean deleteSelf) {

        // Children are deleted first because File.delete fails on a directory that is not empty;
        // the results of delete are not checked.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                FileUtils.deleteRecursive(child, true);
            }

        if (deleteSelf)
            fileOrDirectory.delete();
    }

    /**
     * Copy file.
     *
     * @param fromFile originating file.
     * @param toFile   destination file.
     * @throws IOException
     */
    public static void copy(File fromFile, File toFile) throws IOException {
        // The input stream is closed by createFileFromStream; the output file is overwritten.
        createFileFromStream(new FileInputStream(fromFile), toFile, true);
    }

    /**
     * Creates a file by going through input stream.
     *
     * @param inputStream input to get data from.
     * @param file        output file.
     * @param closeStream closes the stream at the end of processing if true
     * @throws IOException
     */
    public static void createFileFromStream(InputStream inputStream, File file, boolean closeStream)
        throws IOException {

        // An existing file is truncated; the output is closed here, and the input is closed only
        // when closeStream is true.
        OutputStream fileOutput = new FileOutputStream(file);

        try {
            byte[] buffer = new byte[64 * 1024];
            int length;

            // read returns -1 at the end of the stream; a zero return also ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, length);
            }
        } finally {
            try {
                if (closeStream)
                    inputStream.close();
            } finally {
                fileOutput.close();
            }
        }
    }

    /**
     * Create a file supporting full path.
     *
     * @param fileName The file name to save.The name must contain full path.
     * @return The file; missing parent folders are created.
     */
    public static File createFile(String fileName) {
        File file = new File(fileName);
        File parent = file.getParentFile();
        // A name without a parent path returns null from getParentFile, so fileName must contain a
        // directory.
        if (!parent.exists())
            parent.mkdirs();
        return file;
    }

    /**
     * Save a native memory buffer under a given file name.
     *
     * @param file The file name.
     * @return If the operation is successful.
     */
    public static boolean saveFile(File file, ByteBuffer buffer, int byteLength, int written) throws IOException {
        // Write the file.
        FileOutputStream out = null;
        boolean success = false;
        try {
            out = new FileOutputStream(file);
            final byte[] b = new byte[256 * 1024];

            // The whole buffer from position 0 is written; byteLength and written are not used.
            buffer.position(0);

            // The loop stops when the position reaches the limit, so every byte of the buffer
            // is written.
            while (buffer.position() < buffer.limit()) {
                int length = Math.min(b.length, buffer.remaining());
                buffer.get(b, 0, length);
                out.write(b, 0, length);
            }

            out.close();
            success = true;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return success;
    }

    public static ByteBuffer loadFile(File file) throws IOException {

        // A missing file yields null rather than an exception, as does a read failure caught
        // below.
        if (!file.exists())
            return null;
        InputStream in = null;
        ByteBuffer nativeBuffer = null;
        boolean success = false;
        try {
            in = new FileInputStream(file);
            final byte[] buffer = new byte[256 * 1024];
            // The buffer is sized from file.length() cast to int, so the file must fit within an
            // int-sized buffer.
            nativeBuffer = Utils.createNativeByteBuffer((int) file.length());

            // Copy the buffer into native memory.
            nativeBuffer.position(0);
            int bytesReadFromStream;
            while ((bytesReadFromStream = in.read(buffer)) > 0) {
                nativeBuffer.put(buffer, 0, bytesReadFromStream);
            }
            in.close();

            // The position is rewound so the caller reads from the first byte.
            nativeBuffer.position(0);
            success = true;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return success ? nativeBuffer : null;
    }

    public static String getFileExtension(File file) {
        String fileName = file.getName();
        try {
            // The returned extension includes the dot, for example ".png"; a name without a dot
            // makes lastIndexOf return -1 and substring throw, which yields "".
            return fileName.substring(fileName.lastIndexOf("."));
        } catch (NullPointerException npe) {
            return "";
        } catch (IndexOutOfBoundsException ex) {
            // substring() fails when the name has no dot.
            return "";
        }
    }

    /**
     * Returns true when the file is absent or null, and otherwise reports whether it is gone after
     * the delete.
     */
    public static boolean deleteFile(File file) {
        if (fileExists(file)) {
            file.delete();
            return !file.exists();
        } else {
            return true;
        }
    }

    public static boolean fileExists(File file) {
        return ((file != null) && (file.exists()));
    }
}
