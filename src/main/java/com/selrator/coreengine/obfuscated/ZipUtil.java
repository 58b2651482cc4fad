/*
 * Writes the files under a folder into a zip archive. zipFolder opens the output streams and hands
 * them to addFolderToZip, which walks the folder recursively and copies each file into its own
 * entry. Failures inside the walk surface as IOException, and zipFolder reports them as false.
 */
package com.selrator.coreengine.obfuscated;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * outputPath and sourcePath are written by each zipFolder call; zipFolder is synchronized, so
     * concurrent calls do not overwrite them mid-run.
     */
    static String outputPath;

    static String sourcePath;

    /**
     * Passed to addFolderToZip as the number of leading characters cut from each entry name; no
     * assignment to it appears in this class, and at its int default of 0 names are kept whole.
     */
    static int entryNameOffset;

    public static void addFolderToZip(String folderPath, int nameOffset, ZipOutputStream zipOutputStream) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            File file = new File(folderPath);
            // list returns null when folderPath is not a readable directory; the loop then throws,
            // and the failure is rethrown as IOException.
            String[] names = file.list();
            byte[] buffer = new byte[2048];
            for (String name : names) {
                File child = new File(file, name);
                if (child.isDirectory()) {
                    // Subfolders are walked with the same stream and offset, so their files land
                    // in the same archive.
                    addFolderToZip(child.getPath(), nameOffset, zipOutputStream);
                } else {
                    fileInputStream = new FileInputStream(child);
                    // The entry name is the file's own name minus its first nameOffset characters,
                    // without any folder path; for example, log.txt with offset 4 becomes txt. Two
                    // files with the same name in different subfolders give a duplicate entry,
                    // which ZipOutputStream rejects with an exception.
                    zipOutputStream.putNextEntry(new ZipEntry(child.getName().substring(nameOffset)));
                    // Copies through the 2048-byte buffer; read returns -1 at end of file and may
                    // return fewer bytes than the buffer holds, which is why write takes read as
                    // the length.
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        zipOutputStream.write(buffer, 0, read);
                    }
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                    fileInputStream.close();
                }
            }
        } catch (Exception e) {
            CoreLogger.error("ZM", "createZip", "Exception :" + e.getLocalizedMessage());
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            // Any failure, including an offset longer than a file name, is logged and wrapped, so
            // callers deal only with IOException.
            throw new IOException(e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    CoreLogger.error("ZM", "createZip", "Exception :" + e.getLocalizedMessage());
                }
            }
        }
    }

    public static synchronized boolean zipFolder(String sourceFolderPath, String zipFilePath) {
        sourcePath = sourceFolderPath;
        outputPath = zipFilePath;
        // Both streams are closed on every path, the zip stream first; a failure while closing
        // also returns false.
        try (FileOutputStream fileOutputStream = new FileOutputStream(outputPath);
             ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream))) {
            // Returns true only when the whole walk finished without an exception.
            addFolderToZip(sourcePath, entryNameOffset, zipOutputStream);
            return true;
        } catch (Exception e) {
            CoreLogger.error("ZM", "zipFolder", "Exception : " + e.getLocalizedMessage());
            return false;
        }
    }
}
