package com.renreria.ink.willformat;

import android.content.Context;
import android.graphics.Bitmap;

import com.renreria.ink.WILLException;
import com.renreria.ink.serialization.BrushData;
import com.renreria.ink.serialization.BrushDecoder;
import com.renreria.ink.serialization.BrushEncoder;
import com.renreria.ink.serialization.InkPathData;
import com.renreria.ink.utils.Logger;
import com.renreria.ink.willformat.xml.XMLParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;

import org.w3c.dom.Document;

/**
 * This class represents a WILL document.
 */
public class WillDocument implements Recyclable {

    /**
     * Represents an editable WILL document, backed by a per-document working folder on disk. Every
     * public method fails with WILLException once recycle() has run.
     */
    private static final Logger logger = new Logger(WillDocument.class);

    /**
     * Set by WillDocumentFactory.newDocument(); recycle() relies on it and would throw
     * NullPointerException for a document built any other way.
     */
    WillDocumentFactory factory;
    private boolean recycled;

    float density;

    private CoreProperties coreProperties;
    private ExtendedProperties extendedProperties;

    File paintsFile;

    private File mediaFolder;
    private File sectionsFolder;
    private File styleFolder;
    private File propertiesFolder;
    private File zipRootFolder;
    private File workingFolder;

    private ArrayList<Section> svgSections = new ArrayList<>();

    /**
     * Naming counters used only while writing; reset by resetIndices() at the start of each write.
     */
    int sectionIndex;
    int imageIndex;
    int bookmarkIndex;
    int groupIndex;

    // hide constructor
    WillDocument() {}

    /**
     * Add a new section to this document.<br>
     * The nodes in this section must be added to the document through the document factory, that is, all created
     * subclasses of {@link BaseNode} must be created through the {@link com.renreria.ink.willformat.WillDocument} API
     * (<i>createXXX</i> methods).
     * 
     * @param section
     *            the {@link Section} to be added.
     */
    public void addSection(Section section) {
        // A section is stored even if one with the same id was added before; getSectionById
        // returns the first match.
        checkRecycled();
        svgSections.add(section);
    }

    /**
     * Returns a {@link Section} with the provided target name (document file name inside the WILL package) or
     * {@code null} if there is no document with this target.
     * 
     * @param targetName
     *            the document target name
     * @return the matching {@link Section} or {@code null}
     */
    public Section getSectionById(String targetName) {
        checkRecycled();
        for (Section doc : svgSections) {
            // targetName must not be null, or this throws NullPointerException; sections whose id
            // is null never match.
            if (targetName.equals(doc.getId())) {
                return doc;
            }
        }
        return null;
    }

    /**
     * Return the collection of documents ({@link Section}) of this SVG Will document.
     * 
     * @return the collection of {@link Section}
     */
    public ArrayList<Section> getSections() {
        checkRecycled();
        // Returns the live list, so any changes the caller makes affect this document directly.
        return svgSections;
    }

    /**
     * Create a new rectangle that can be used in SVG documents
     * 
     * @return the instance of {@link Rect}
     */
    public Rect createRect() {
        checkRecycled();
        return new Rect(this);
    }

    /**
     * Create a new circle that can be used in this SVG document
     * 
     * @return the instance of {@link Circle}
     */
    public Circle createCircle() {
        checkRecycled();
        return new Circle(this);
    }

    /**
     * Create a new ellipse that can be used in this SVG document
     * 
     * @return the instance of {@link Ellipse}
     */
    public Ellipse createEllipse() {
        checkRecycled();
        return new Ellipse(this);
    }

    /**
     * Create a new line that can be used in this SVG document
     * 
     * @return the instance of {@link Line}
     */
    public Line createLine() {
        checkRecycled();
        return new Line(this);
    }

    // text
    /**
     * Create a new text that can be used in this WILL document
     * 
     * @return the instance of {@link Text}
     */
    public Text createText() {
        checkRecycled();
        return new Text(this);
    }

    /**
     * Create a new text node that can be used in this WILL document
     * @return the instance of {@link TextNode}
     */
    public TextNode createTextNode() {
        checkRecycled();
        return new TextNode(this);
    }
    /**
     * Create a new text span that can be used in this WILL document
     * @return the instance of {@link TextSpan}
     */
    public TextSpan createTextSpan() {
        checkRecycled();
        return new TextSpan(this);
    }

    /**
     * Create a new group that can be used in this WILL document
     * @return the instance of {@link Group}
     */
    public Group createGroup() {
        checkRecycled();
        return new Group(this);
    }

    public View createView() {
        checkRecycled();
        return new View(this);
    }

    /**
     * Package-private and, unlike the public factory methods, it does not check for recycling.
     */
    Section createSection(Document document, ArrayList<Part> containerRelationship) throws XMLParseException,
            WILLFormatException {
        return new Section(this, document, containerRelationship);
    }

    public Section createSection() {
        checkRecycled();
        return new Section(this);
    }

    public Image createImage(Bitmap bitmap, ContentType contentType) throws IOException, WILLFormatException {
        checkRecycled();
        return new Image(this, bitmap, contentType);
    }

    public Image createImage(InputStream inputStream, ContentType contentType) throws IOException, WILLFormatException {
        checkRecycled();
        return new Image(this, inputStream, contentType);

    }

    public Image createImage(Context context, int resId, ContentType contentType) throws IOException {
        checkRecycled();
        return new Image(this, context, resId, contentType);
    }

    public Paths createPaths(LinkedList<InkPathData> list, int extractPropertyMask) throws WILLFormatException {
        checkRecycled();
        try {
            return new Paths(this, list, extractPropertyMask);
        } catch (IOException ex) {
            throw new WILLFormatException(ex);
        }
    }

    public Paths createPaths(InputStream inputStream) throws WILLFormatException {
        checkRecycled();
        try {
            return new Paths(this, inputStream);
        } catch (IOException ex) {
            throw new WILLFormatException(ex);
        }
    }

    /**
     * Return the folder where all media files must be stored, like source image and path data.
     *
     * @return directory
     */
    File getMediaFolder() throws IOException {
        // create media folder - if necessary
        if (mediaFolder == null) {
            // Created lazily on first use. The folder stays cached, so if it is later deleted from
            // disk, it is not recreated here.
            mediaFolder = FileUtils.createSubFolder(workingFolder, "sections/media");
        }
        return mediaFolder;
    }

    File getStyleFolder() throws IOException {
        // create style folder - if necessary
        if (styleFolder == null) {
            styleFolder = FileUtils.createSubFolder(workingFolder, "style");
        }
        return styleFolder;
    }

    File getPropertiesFolder() throws IOException {
        // create properties folder - if necessary
        if (propertiesFolder == null) {
            propertiesFolder = FileUtils.createSubFolder(workingFolder, "props");
        }
        return propertiesFolder;
    }

    File getPagesFolder() throws IOException {
        // create sections folder - if necessary
        if (sectionsFolder == null) {
            sectionsFolder = FileUtils.createSubFolder(workingFolder, "sections");
            // create _rels subfolder for relationships
            FileUtils.createSubFolder(sectionsFolder, "_rels");
        }
        return sectionsFolder;
    }

    File getZipRootFolder() throws IOException {
        if (zipRootFolder == null) {
            // Created lazily. WILLWriter deletes this folder after zipping but this field keeps
            // the old File, so a second write on the same document relies on FileUtils recreating
            // the missing folders.
            zipRootFolder = FileUtils.createSubFolder(workingFolder, "zip");
            // create _rels subfolder for relationships
            FileUtils.createSubFolder(zipRootFolder, "_rels");
        }
        return zipRootFolder;
    }

    void setWorkingFolder(File folder) {
        checkRecycled();
        this.workingFolder = folder;
    }
    
    File getWorkingFolder() {
        checkRecycled();
        return this.workingFolder;
    }

    public CoreProperties getCoreProperties() {
        checkRecycled();
        return coreProperties;
    }

    public ExtendedProperties getExtendedProperties() {
        checkRecycled();
        return extendedProperties;
    }

    public void setCoreProperties(CoreProperties coreProperties) {
        checkRecycled();
        this.coreProperties = coreProperties;
    }

    public void setExtendedProperties(ExtendedProperties extendedProperties) {
        checkRecycled();
        this.extendedProperties = extendedProperties;
    }

    DataSource createDataSource(int resId, ContentType contentType, File dataFile) {
        return new WillDocument.DataSource(resId, contentType, dataFile);
    }

    DataSource createDataSource(Bitmap bitmap, ContentType contentType, File dataFile) {
        return new WillDocument.DataSource(bitmap, contentType, dataFile);
    }

    DataSource createDataSource(InputStream inputStream, ContentType contentType, File dataFile) {
        return new WillDocument.DataSource(inputStream, contentType, dataFile);
    }

    DataSource createDataSource(LinkedList<InkPathData> paths, int extractPropertyMask, File dataFile) {
        return new WillDocument.DataSource(paths, extractPropertyMask, dataFile);
    }

    DataSource createDataSource(File dataFile) {
        return new WillDocument.DataSource(dataFile);
    }

    void setBrushes(File paintsFile) {
        checkRecycled();
        this.paintsFile = paintsFile;
    }

    /**
     * Set the style paints to encode and store the provided collection of {@link com.renreria.ink.serialization.BrushData}
     * @param brushesList the collection of {@link com.renreria.ink.serialization.BrushData} to encode in the WILL document
     * @throws IOException if the provided list can't be encoded
     */
    public void setBrushesData(LinkedList<BrushData> brushesList) throws IOException {
        // Cleaning up old files runs before the new file exists; if creating the temp file fails,
        // the document is left with no paints data while paintsFile still points to the deleted
        // file.
        checkRecycled();
        // 1. clean up old file
        FileUtils.deleteFile(paintsFile);

        // 2. create new paints file
        File paintsTarget = File.createTempFile("paints", ".protobuf", getStyleFolder());

        // check for empty list
        if (brushesList == null || brushesList.size() <= 0) {
            // create empty file to preserve existence
            FileUtils.saveFile(paintsTarget, ByteBuffer.allocate(0), 0, 0);
        } else {
            // encode the brushes list as ProtoBuf data structure
            BrushEncoder encoder = new BrushEncoder();
            // The loops over fill and shape textures do nothing; only encodeBrush affects the
            // output.
            for (BrushData data : brushesList) {
                for (int j = 0; j < data.getFillTextures().length; j++) {
                }
                for (int j = 0; j < data.getShapeTextures().length; j++) {
                }

                encoder.encodeBrush(data);
            }
            // 3. save file
            FileUtils.saveFile(paintsTarget, encoder.getEncodedData(), 0, encoder.getEncodedDataSizeInBytes());
        }
        // 4. set as new document data
        this.paintsFile = paintsTarget;
    }

    /**
     * Decode the collection of brushes attached to this document.<br>
     * <i>Note</i> this method might return an empty list if there is no current style data attached to this document
     *
     * @return A list of brushes, as {@link com.renreria.ink.serialization.BrushData} instances
     * @throws IOException if the data file can't be processed
     */
    public LinkedList<BrushData> getBrushesData() throws IOException {
        checkRecycled();
        LinkedList<BrushData> brushes = new LinkedList<>();

        // A missing or null paints file gives an empty list, not an exception.
        if (!FileUtils.fileExists(paintsFile)) {
            return brushes; // an empty list is OK
        }

        ByteBuffer data = FileUtils.loadFile(paintsFile);

        // Brushes are decoded in the same order they were encoded until the decoder reports no
        // more data.
        BrushDecoder decoder = new BrushDecoder(data, data.limit());
        while (decoder.decodeNextBrush()) {

            // reconstruct shape and fill textures
            Bitmap[] fillTextures = new Bitmap[decoder.getFillTexturesCount()];
            Bitmap[] shapeTextures = new Bitmap[decoder.getShapeTexturesCount()];
            for (int i = 0; i < fillTextures.length; i++) {
                fillTextures[i] = decoder.getFillTexture(i);
            }
            for (int i = 0; i < shapeTextures.length; i++) {
                shapeTextures[i] = decoder.getShapeTexture(i);
            }

            BrushData brush = new BrushData(shapeTextures,
                    fillTextures,
                    decoder.getFillTextureWidth(),
                    decoder.getFillTextureHeight(),
                    decoder.getSpacing(),
                    decoder.getScattering(),
                    decoder.shouldRandomizeFill(),
                    decoder.getRotationMode(),
                    decoder.getBlendMode());

            // add the brush to the list
            brushes.add(brush);

            for (int j = 0; j < brush.getFillTextures().length; j++) {}

            for (int j = 0; j < brush.getShapeTextures().length; j++) {}
        }

        return brushes;
    }

    public boolean hasBrushes() {
        checkRecycled();
        // True even for an empty paints file, see setBrushesData.
        return FileUtils.fileExists(paintsFile);
    }

    void resetIndices() {
        sectionIndex = 0;
        imageIndex = 0;
        bookmarkIndex = 0;
        groupIndex = 0;

    }

    private void checkRecycled() {
        if (isRecycled()) {
            throw new WILLException("This WillDocument instance has been recycled.");
        }
    }

    @Override
    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void recycle() {
        // Runs only once: the working folder is deleted and the factory is told, and later calls
        // do nothing. Cleanup runs only when recycle() is called, either directly or from
        // finalize().
        if (!isRecycled()) {
            FileUtils.deleteRecursive(workingFolder);
            recycled = true;
            // Must come after recycled is set, because the factory counts recycled documents when
            // deciding whether to delete its folder.
            factory.onDocumentRecycled(this);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        recycle();
        super.finalize();
    }

    /**
     * Describes where a media node's data comes from. file is the copy inside the working folder,
     * and uid identifies the source.
     */
    static class DataSource {

        public static final int TYPE_FROM_OBJECT = 0;
        public static final int TYPE_FROM_RESOURCE_ID = 1;
        public static final int TYPE_FROM_FILE = 2;

        private int type;

        String uid;
        File file;
        ContentType contentType;
        int resourceId;
        WeakReference<Object> objectRef;

        /**
         * DataSource from File type
         */
        public DataSource(File file) {
            type = TYPE_FROM_FILE;
            this.file = file;
            this.uid = "file:" + file.getAbsolutePath();
        }

        /**
         * DataSource from Android resource type
         */
        public DataSource(int resId, ContentType contentType, File dataFile) {
            resourceId = resId;
            type = TYPE_FROM_RESOURCE_ID;
            file = dataFile;
            this.contentType = contentType;
            uid = "res:" + resId + "_" + contentType.getExtension();
        }

        /**
         * DataSource from an Android Bitmap object type
         */
        public DataSource(Bitmap bitmap, ContentType contentType, File dataFile) {
            // Bitmap, stream and path sources are held weakly, so the original object may be
            // collected; the data must already exist in file to be written.
            objectRef = new WeakReference<Object>(bitmap);
            type = TYPE_FROM_OBJECT;
            file = dataFile;
            this.contentType = contentType;
            // The uid is based on hashCode, so two different objects with equal hashes and the
            // same extension get the same uid.
            uid = "bitmap:" + bitmap.hashCode() + "_" + contentType.getExtension();
        }

        /**
         * DataSource from an InputStream object type
         */
        public DataSource(InputStream stream, ContentType contentType, File dataFile) {
            objectRef = new WeakReference<Object>(stream);
            type = TYPE_FROM_OBJECT;
            file = dataFile;
            this.contentType = contentType;
            uid = "stream:" + stream.hashCode() + "_" + contentType.getExtension();
        }

        /**
         * DataSource from an list of InkPathData object type
         */
        public DataSource(LinkedList<InkPathData> paths, int format, File dataFile) {
            objectRef = new WeakReference<Object>(paths);
            type = TYPE_FROM_OBJECT;
            file = dataFile;
            contentType = ContentType.WILL_PATHS;
            uid = "strokes:" + paths.hashCode() + "_" + format;
        }

        /**
         * DataSource from an list of BrushData object type
         */
        public DataSource(ArrayList<BrushData> brushes, File dataFile) {
            // contentType is left null for brush sources.
            objectRef = new WeakReference<Object>(brushes);
            type = TYPE_FROM_OBJECT;
            file = dataFile;
            uid = "brushes:" + brushes.hashCode();
        }

        public String getUniqueId() {
            return uid;
        }

        public int getType() {
            return type;
        }
    }
}
