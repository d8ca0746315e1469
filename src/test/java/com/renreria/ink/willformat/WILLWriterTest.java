package com.renreria.ink.willformat;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WILLWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sections read from two packages whose images share a file name, written into one package,
     * each keep their own image when it is read back.
     */
    @Test
    public void imagesOfTheSameNameFromTwoPackagesKeepTheirOwnData() throws Exception {
        WillDocumentFactory factory = new WillDocumentFactory(1f, folder.getRoot());
        WillDocument document = factory.newDocument();
        Section section = document.createSection();
        section.add(document.createImage(new ByteArrayInputStream("first".getBytes("UTF-8")), ContentType.IMAGE_PNG));
        document.addSection(section);
        File first = new File(folder.getRoot(), "first.will");
        new WILLWriter(first).write(document);

        // the second package is the first with another image under the same name
        File second = new File(folder.getRoot(), "second.will");
        ZipInputStream in = new ZipInputStream(new FileInputStream(first));
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(second));
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            out.putNextEntry(new ZipEntry(entry.getName()));
            out.write(entry.getName().endsWith(".png") ? "second".getBytes("UTF-8") : in.readAllBytes());
        }
        in.close();
        out.close();

        WillDocument merged = new WILLReader(factory, first).read();
        merged.addSection(new WILLReader(factory, second).read().getSections().get(0));
        File both = new File(folder.getRoot(), "both.will");
        new WILLWriter(both).write(merged);

        WillDocument read = new WILLReader(factory, both).read();
        assertEquals("first", imageText(read.getSections().get(0)));
        assertEquals("second", imageText(read.getSections().get(1)));
    }

    private static String imageText(Section section) throws Exception {
        InputStream stream = ((Image) section.getChildren().get(0)).getInputStream();
        try {
            return new String(stream.readAllBytes(), "UTF-8");
        } finally {
            stream.close();
        }
    }
}
