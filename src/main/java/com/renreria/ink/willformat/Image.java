/*
 * Represents a raster image placed in a WILL document. Its media bytes live in a file in the
 * document's media folder, and its position, size and transform are kept in three helper objects
 * that the Positionable, Measurable and Transformable methods delegate to. The constructors that
 * take a resource, bitmap or stream first copy the media into a new temp file and register it
 * through document.createDataSource. The Node constructor builds the image from XML instead, where
 * parseNodeProperties and setNodeProperties read and write the r:id relationship and the helpers'
 * attributes, scaled by document.density.
 */
package com.renreria.ink.willformat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.renreria.ink.utils.Logger;
import com.renreria.ink.willformat.aspects.Measurable;
import com.renreria.ink.willformat.aspects.Positionable;
import com.renreria.ink.willformat.aspects.Transformable;
import com.renreria.ink.willformat.aspects.impl.MeasurableImpl;
import com.renreria.ink.willformat.aspects.impl.PositionableImpl;
import com.renreria.ink.willformat.aspects.impl.TransformNatureImpl;
import com.renreria.ink.willformat.xml.XMLAttributeValue;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Image as attached document in WILL Format.
 */
public class Image extends BaseElement<Image> implements Transformable, Measurable, Positionable {

    private static final Logger logger = new Logger(Image.class);

    /**
     * The same three helpers serve parseNodeProperties and setNodeProperties, so the values read
     * from XML are the ones written back.
     */
    MeasurableImpl rectNature = new MeasurableImpl();
    PositionableImpl positionNature = new PositionableImpl();
    TransformNatureImpl transformNatureImpl = new TransformNatureImpl();

    Image() {
    }

    Image(WillDocument document, Context ctx, int rawResId, ContentType contentType) throws IOException {
        // Must be assigned before the setter call, which needs document.getMediaFolder() and
        // document.createDataSource().
        this.document = document;
        setResource(ctx, rawResId, contentType);
    }

    Image(WillDocument document, Bitmap bitmap, ContentType contentType) throws IOException, WILLFormatException {
        this.document = document;
        setBitmap(bitmap, contentType);
    }

    Image(WillDocument document, InputStream srcStream, ContentType contentType)
        throws IOException, WILLFormatException {
        this.document = document;
        setInputStream(srcStream, contentType);
    }

    Image(WillDocument document, Node node) throws XMLParseException {
        super(document, node);
    }

    @Override int getW3cNodeType() {
        return Node.ELEMENT_NODE;
    }

    private void setResource(Context ctx, int rawResId, ContentType contentType) throws IOException {

        // The raw resource stream is closed by createFileFromStream because closeStream is true,
        // so the data source refers to the copy in tempFile.
        InputStream input = ctx.getResources().openRawResource(rawResId);
        File tempFile = File.createTempFile("image", "." + contentType.getExtension(), document.getMediaFolder());
        FileUtils.createFileFromStream(input, tempFile, true);

        setDataSource(document.createDataSource(rawResId, contentType, tempFile));
    }

    private void setBitmap(Bitmap b, ContentType contentType) throws IOException, WILLFormatException {

        // Any other content type throws before a temp file is created.
        if (contentType == ContentType.IMAGE_PNG || contentType == ContentType.IMAGE_JPEG) {
            positionNature.setX(0);
            positionNature.setY(0);
            rectNature.setWidth(Float.NaN);
            rectNature.setHeight(Float.NaN);
        } else {
            throw new WILLFormatException("Invalid or unsupported image content type.");
        }

        File tempFile = File.createTempFile("image", "." + contentType.getExtension(), document.getMediaFolder());
        FileOutputStream out = new FileOutputStream(tempFile);

        // Both formats are written at quality 100; PNG ignores the quality value because it is
        // lossless.
        if (contentType == ContentType.IMAGE_PNG) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        out.close();

        setDataSource(document.createDataSource(b, contentType, tempFile));
    }

    @Override String getW3cNodeName() {
        return "image";
    }

    @Override protected ArrayList<Class<? extends BaseNode>> getSupportedChildNodes() {
        return null; // no child elements.
    }

    @Override protected void parseNodeProperties(Node node, ArrayList<Part> parsedParts) throws XMLParseException,
            WILLFormatException {

        // When the node has no r:id attribute, the relationship id is left as it was.
        XMLAttributeValue attrValue = XMLUtils.getAttributeValue(node, "r:id", 1, 1, document.density);

        if (attrValue != null)
            setRelId(attrValue.strValue);

        rectNature.parseAttributes(node, document.density);
        positionNature.parseAttributes(node, document.density);
        transformNatureImpl.parseAttributes(node, document.density);
    }

    /**
     * Sets the input image stream data into WILL document.
     *
     * @param srcStream input stream with contents.
     * @param type      content type
     * @throws IOException
     */
    void setInputStream(InputStream srcStream, ContentType type) throws IOException {
        // The stream is copied with closeStream false, so the caller keeps ownership and must
        // close it. By the time createDataSource receives the stream, it has been read to its end.
        File tempFile = File.createTempFile("image", "." + type.getExtension(), document.getMediaFolder());
        FileUtils.createFileFromStream(srcStream, tempFile, false);
        setDataSource(document.createDataSource(srcStream, type, tempFile));
    }

    /**
     * Get input stream for media associated with image.
     *
     * @return an input stream or null if the media file does not exist.
     * @throws IOException
     */
    public InputStream getInputStream() throws IOException {
        // Returns null instead of throwing when the media file is missing. A non-null stream must
        // be closed by the caller.
        if (FileUtils.fileExists(getDataSource().file)) {
            return new FileInputStream(getDataSource().file);
        } else {
            return null;
        }
    }

    /**
     * Returns image media as bitmap.
     *
     * @return a new instance of the bitmap.
     */
    public Bitmap getBitmap() {
        // Decodes the media file on each call, so each call allocates a new Bitmap. BitmapFactory
        // returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(getDataSource().file.getAbsolutePath());
    }

    @Override protected void setNodeProperties(org.w3c.dom.Document doc, Node modelNode) throws XMLParseException {

        Element element = (org.w3c.dom.Element) modelNode;

        // Writes the same attributes that parseNodeProperties reads, so a saved image parses back
        // with its relationship, size, position and transform.
        XMLUtils.setAttributeValue(doc, element, "r:id", getRelId());
        rectNature.setAttributes(doc, element, document.density);
        positionNature.setAttributes(doc, element, document.density);
        transformNatureImpl.setAttributes(doc, element, document.density);
    }

    @Override protected Node createNodeModel(org.w3c.dom.Document doc) throws XMLParseException {
        return doc.createElement(getW3cNodeName());
    }

    @Override public int getType() {
        return 1;
    }

    @Override public float getX() {
        return positionNature.getX();
    }

    @Override public void setX(float x) {
        positionNature.setX(x);
    }

    @Override public float getY() {
        return positionNature.getY();
    }

    @Override public void setY(float y) {
        positionNature.setY(y);
    }

    @Override public float getWidth() {
        return rectNature.getWidth();
    }

    @Override public void setWidth(float width) {
        rectNature.setWidth(width);
    }

    @Override public float getHeight() {
        return rectNature.getHeight();
    }

    @Override public void setHeight(float height) {
        rectNature.setHeight(height);
    }

    @Override public void setTransform(Matrix matrix) {
        transformNatureImpl.setTransform(matrix);
    }

    @Override public Matrix getTransform() {
        return transformNatureImpl.getTransform();
    }

    /**
     * Adds a transform matrix to the image.
     *
     * @param m the transform matrix.
     * @return Image object.
     */
    public Image transform(Matrix m) {
        // Each fluent setter returns this so calls can be chained, for example
        // image.x(10).y(20).width(100).
        setTransform(m);
        return this;
    }

    /**
     * Sets a x-coordinate to the image.
     *
     * @param x the x-coordinate.
     * @return Image object.
     */
    public Image x(float x) {
        setX(x);
        return this;
    }

    /**
     * Sets a y-coordinate to the image.
     *
     * @param y the y-coordinate.
     * @return Image object.
     */
    public Image y(float y) {
        setY(y);
        return this;
    }

    /**
     * Sets the width of the image.
     *
     * @param width the width.
     * @return Image object.
     */
    public Image width(float width) {
        setWidth(width);
        return this;
    }

    /**
     * Sets the height of the image.
     *
     * @param height the height.
     * @return Image object.
     */
    public Image height(float height) {
        setHeight(height);
        return this;
    }
}
