/*
 * Stand-in for the TQL pen SDK's BLEFileUtil (com.midera.tqlpencomm.util): the small file helpers
 * PenCommAgent uses for its white list folder and its dot log.
 */
package com.midera.tqlpencomm.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class BLEFileUtil {

    public static void makeRootDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** The file's lines. */
    public static List<String> readFileToList(String path) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /** Appends content as one line to filePath + fileName; failures are only logged. */
    public static void writeTxtToFile(String content, String filePath, String fileName) {
        if (filePath.length() > 0) {
            makeRootDirectory(filePath);
        }
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(new File(filePath + fileName), true), "UTF-8");
            try {
                writer.write(content + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            BLELogUtil.e("BLEFileUtil", "write " + fileName + ": " + e);
        }
    }
}
