package com.renreria.ink.willformat;

import com.renreria.ink.utils.Logger;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a WillDocument as a WILL package: every part is first written as a file under the
 * document's zip root folder, and that folder tree is then zipped into the target file.
 */
public class WILLWriter {
    private static final Logger logger = new Logger(WILLWriter.class);

    private File willFile;

    public WILLWriter(File willFile) {
        this.willFile = willFile;
    }

    /**
     * Each section becomes a part named "section" plus sectionIndex. Its images, paths and
     * background get "image" plus imageIndex ids. Bookmarked views get "bookmark" ids, and view
     * targets that have no id get "group" ids. All counters live on the document, so write() must
     * reset them first, otherwise a second write would number parts from where the previous one
     * stopped.
     */
    private void createSections(WillDocument svgWillDocument, Part rootsRels) throws WILLFormatException,
            IOException, TransformerFactoryConfigurationError, ParserConfigurationException,
            TransformerException, DOMException, XMLParseException {

        // create section files
        for (Section section : svgWillDocument.getSections()) {

            // create target name for this section
            String targetName = "section" + svgWillDocument.sectionIndex++;

            // create relation and add to document's rels list
            Part rel = new Part(targetName, File.separator + "sections" + File.separator
                    + targetName + ".svg", "http://schemas.willfileformat.org/2015/relationships/section");
            // set part content
            rel.setPartContent(section);
            // add the new relationship to our document
            rootsRels.addPart(rel);

            // add media data for this section
            // data relationship under the section
            for (BaseNode image : section.findChildrenRecursivly(1)) {
                // Data nodes without a data source are skipped inside createDataRelationship, so
                // they get no relationship and no imageIndex value.
                createDataRelationship(svgWillDocument, rel, image,
                        "http://schemas.willfileformat.org/2015/relationships/section/image");
            }
            for (BaseNode path : section.findChildrenRecursivly(6)) {
                createDataRelationship(svgWillDocument, rel, path,
                        "http://schemas.willfileformat.org/2015/relationships/section/paths");
            }

            // add background image, if any
            if (section.hasBackground()) {
                // The background image shares the image relationship type and the imageIndex
                // counter with inline images, so its id continues that numbering.
                createDataRelationship(svgWillDocument, rel, section.backgroundImage,
                        "http://schemas.willfileformat.org/2015/relationships/section/image");
            }

            // exploring the section graph: process views
            for (BaseNode baseNode : section.findChildren(8)) {
                // The cast assumes findChildren(8) returns only View instances; any other node
                // type here throws ClassCastException.
                View view = (View) baseNode;

                // give an id to bookmarked views
                if (view.isBookmarked()) {
                    // The id is assigned during writing, so it overwrites whatever id a bookmarked
                    // view held before.
                    baseNode.id = "bookmark" + svgWillDocument.bookmarkIndex++;
                }

                if (view.getViewTarget() != null) {
                    // add group ids, if needed
                    if (view.getViewTarget().getId() == null) {
                        // Only targets without an id are numbered; ids that are already set are
                        // kept, so uniqueness against "groupN" names is not checked here.
                        view.getViewTarget().id("group" + svgWillDocument.groupIndex++);
                    }
                }
            }
        }

        // create brushes data relationship
        createBrushesRelationship(svgWillDocument, rootsRels);

        // create rels file for all relationships in the package
        createRelsXML(rootsRels, new File(svgWillDocument.getZipRootFolder().getCanonicalPath()
                + Format.ROOT_RELS_FILE));

        // create each relation as file
        for (Part rel : rootsRels.getRelationships()) {

            // the part content might be null: for adding images for instance
            if (rel.partContent != null) {

                // serialize document content to the file and its rels
                File relFile = FileUtils.createFile(svgWillDocument.getZipRootFolder().getCanonicalPath()
                        + rel.target);

                // The stream is closed even if serialize throws, and the exception propagates out
                // of write() wrapped in WILLFormatException.
                FileOutputStream fos = new FileOutputStream(relFile);
                try {
                    rel.partContent.serialize(fos);
                } finally {
                    fos.close();
                }

                // create the rels folder and rels file for this document
                createRelsXML(rel, FileUtils.createFile(relFile.getParentFile().getCanonicalPath()
                        + File.separator + "_rels" + File.separator + relFile.getName() + ".rels"));
            }
        }
    }

    /**
     * The properties file and its root relationship are written only when the properties exist and
     * are non-empty, so an empty set leaves no dangling relationship.
     */
    private void createCoreProperties(WillDocument svgWillDocument, Part packageNodes)
            throws ParserConfigurationException, IOException, TransformerFactoryConfigurationError,
            TransformerException {
        // add Core Properties - if necessary
        if (svgWillDocument.getCoreProperties() != null && !svgWillDocument.getCoreProperties().isEmpty()) {
            File corePropertiesTarget = FileUtils.createFile(svgWillDocument.getZipRootFolder()
                    .getCanonicalPath() + Format.CORE_PROPERTIES_FILEPATH);
            svgWillDocument.getCoreProperties().saveToFile(corePropertiesTarget);

            // The target is the same path used for the file above, so the relationship and the
            // file stay in step.
            packageNodes.addPart(new Part("core-properties", Format.CORE_PROPERTIES_FILEPATH,
                    "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties"));
        }
    }

    /**
     * Add Extended Properties - if necessary
     */
    private void createExtendedProperties(WillDocument svgWillDocument, Part packageNodes)
            throws ParserConfigurationException, IOException, TransformerFactoryConfigurationError,
            TransformerException {
        // Follows the same rule as core properties: nothing is written and no relationship is
        // added when the properties are null or empty.
        if (svgWillDocument.getExtendedProperties() != null && !svgWillDocument.getExtendedProperties().isEmpty()) {
            File extendedPropertiesTarget = FileUtils.createFile(svgWillDocument.getZipRootFolder()
                    .getCanonicalPath() + Format.EXTENDED_PROPERTIES_FILEPATH);
            svgWillDocument.getExtendedProperties().saveToFile(extendedPropertiesTarget);

            packageNodes.addPart(new Part("extended-properties", Format.EXTENDED_PROPERTIES_FILEPATH,
                    "http://schemas.willfileformat.org/2015/relationships/extended-properties"));
        }
    }

    /**
     * This must run after all other files are created and before zipping, because the archive is
     * built from whatever the folder holds at that moment.
     */
    private void createContentTypes(WillDocument svgWillDocument) throws TransformerFactoryConfigurationError,
            ParserConfigurationException, TransformerException, IOException {
        // generate the [Content_Types] file before closing zip archive
        ContentTypesResolver.createAllContentTypesXML(new File(svgWillDocument.getZipRootFolder()
                .getCanonicalPath() + File.separator + "[Content_Types].xml"));
    }

    /**
     * Builds the whole package in the working folder and zips it into willFile, then deletes the
     * zip root folder. Any I/O or XML failure is rethrown as WILLFormatException. On failure the
     * temporary folder is left in place and willFile may be partly written.
     */
    public void write(WillDocument svgWillDocument) throws WILLFormatException {

        // relationships in the root folder
        Part rootNode = new Part();

        // reset all indices
        svgWillDocument.resetIndices();

        try {

            // create directory for all document relationships
            FileUtils.createSubFolder(svgWillDocument.getZipRootFolder(), "_rels");

            // create core properties file, if needed
            createCoreProperties(svgWillDocument, rootNode);

            // create extended properties file, if needed
            createExtendedProperties(svgWillDocument, rootNode);

            // Sections must come after the properties, because createSections writes the root rels
            // file from rootNode, and that file has to include the properties relationships
            // already added.
            createSections(svgWillDocument, rootNode);

            // create [Content_Types].xml file
            createContentTypes(svgWillDocument);

            // The output stream is closed even if createArchive throws.
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(willFile));
            try {
                zos.setMethod(ZipOutputStream.DEFLATED);
                // An empty prefix makes entry names relative to the zip root, for example
                // "_rels/.rels" rather than a name carrying the folder name.
                createArchive(zos, svgWillDocument.getZipRootFolder(), "");
                zos.finish();
            } finally {
                zos.close();
            }

            // delete temporary folder used for the working folder
            FileUtils.deleteRecursive(svgWillDocument.getZipRootFolder());

        } catch (IOException ioe) {
            throw new WILLFormatException(ioe);
        } catch (ParserConfigurationException pce) {
            throw new WILLFormatException(pce);
        } catch (TransformerFactoryConfigurationError tfce) {
            throw new WILLFormatException(tfce);
        } catch (TransformerException te) {
            throw new WILLFormatException(te);
        } catch (DOMException dome) {
            throw new WILLFormatException(dome);
        } catch (XMLParseException xmlpe) {
            throw new WILLFormatException(xmlpe);
        }
    }

    /**
     * The paints relationship takes an "image" id from the shared imageIndex counter, so it is
     * numbered after every section's media.
     */
    private void createBrushesRelationship(WillDocument svgWillDocument, Part rel) throws WILLFormatException,
            IOException {
        if (svgWillDocument.hasBrushes()) {
            rel.addPart(new Part("image" + svgWillDocument.imageIndex++, Format.PAINTS_FILEPATH,
                    "http://schemas.willfileformat.org/2015/relationships/style/paints"));

            // next, copy data to operational directory, we'll use it later to create the archive for saving
            File dataTargetFile = FileUtils.createFile(svgWillDocument.getZipRootFolder()
                    .getCanonicalPath() + Format.PAINTS_FILEPATH);
            // An existing target is not overwritten, so a paints file copied by an earlier write
            // stays as it is.
            if (!dataTargetFile.exists()) {
                FileUtils.copy(svgWillDocument.paintsFile, dataTargetFile);
            }
        }
    }

    /**
     * Add the source data for media type (media resources) that will be stored as
     * sections/media/relation id plus the source file's extension
     */
    private void createDataRelationship(WillDocument svgWillDocument, Part rel, BaseNode baseNode, String relationType)
            throws WILLFormatException, IOException {
        // Nodes without a data source do not consume an imageIndex value, so ids stay contiguous
        // over the nodes that have data.
        if (baseNode.getDataSource() == null) {
            return;
        }

        // data source type
        WillDocument.DataSource dataSource = baseNode.getDataSource();

        // set the relation id to the base node
        baseNode.setRelId("image" + svgWillDocument.imageIndex++);
        // The media file is named by the relation id, unique in the package, so sources from
        // different folders that share a file name each keep their own data.
        String targetName = baseNode.getRelId() + FileUtils.getFileExtension(dataSource.file);
        // add the relationship
        rel.addPart(new Part(baseNode.getRelId(), "/" + "sections/media"
                + "/" + targetName, relationType));

        // next, copy data to operational directory, we'll use it later to create the archive for saving
        File sourceFile = dataSource.file;
        File dataTargetFile = FileUtils.createFile(svgWillDocument.getZipRootFolder().getCanonicalPath()
                + File.separator + "sections/media" + File.separator
                + targetName);
        FileUtils.copy(sourceFile, dataTargetFile);
    }

    /**
     * Writes one rels XML file listing the direct relationships of rel. A part with no
     * relationships produces an empty Relationships element.
     */
    private void createRelsXML(Part rel, File relsFile) throws TransformerFactoryConfigurationError,
            ParserConfigurationException, TransformerException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = factory.newDocumentBuilder();
        Document doc = documentBuilder.newDocument();

        // create the relations root node
        Element relationshipsNode = doc.createElement("Relationships");
        doc.appendChild(relationshipsNode);

        // attributes for the relationships element
        XMLUtils.setAttributeValue(doc, relationshipsNode, "xmlns",
                "http://schemas.openxmlformats.org/package/2006/relationships");

        // add all direct dependencies
        for (Part r : rel.getRelationships()) {
            // create node for this element
            Element relationship = doc.createElement("Relationship");

            // attributes for the relationship element
            XMLUtils.setAttributeValue(doc, relationship, "Id", r.id);
            // Type and Target are copied exactly as they are; section targets use File.separator,
            // so their form depends on the platform.
            XMLUtils.setAttributeValue(doc, relationship, "Type", r.type);
            XMLUtils.setAttributeValue(doc, relationship, "Target", r.target);

            relationshipsNode.appendChild(relationship);
        }

        XMLUtils.serializeNode(relsFile, doc);
    }

    /**
     * Recursively adds every regular file under file, naming each entry by its relative path.
     * listFiles() returns null if file is not a readable directory, and the loop would then throw
     * NullPointerException.
     */
    private void createArchive(ZipOutputStream out, File file, String fileRelPath) throws IOException {
        File[] files = file.listFiles();
        byte[] buf = new byte[16384];

        for (int counter = 0; counter < files.length; counter++) {
            // create the relative path for this file
            String entryPath = fileRelPath + (fileRelPath.equals("") ? "" : "/")
                    + files[counter].getName();

            // regular file: copy it into the archive
            if (!files[counter].isDirectory()) {
                // input stream for reading data
                FileInputStream in = new FileInputStream(files[counter]);
                try {
                    // create entry (file) in the archive
                    ZipEntry entry = new ZipEntry(entryPath);
                    // set the size of this entry
                    entry.setSize(files[counter].length());
                    // start writing this entry
                    out.putNextEntry(entry);

                    // file data to output stream
                    int len;
                    // read returns -1 at end of stream; a 0 result would also end the loop, which is
                    // harmless for file streams.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    // close current entry
                    out.closeEntry();
                } finally {
                    // close input stream
                    in.close();
                }
            } else {
                // No entry is written for a directory itself, so empty folders do not appear in
                // the archive.
                createArchive(out, files[counter], entryPath);
            }
        }
    }

}
