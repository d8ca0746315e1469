package com.renreria.ink.willformat;

import com.renreria.ink.utils.Logger;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class that allows .will files to be loaded. This class is parsing the  .will file into the {@link
 * WillDocument} model.
 * <p/>
 * <p>Reading a .will file consists of the following steps:</p>
 * <p>
 * <ol>
 * <li>unpack the package parts into the working folder of the document</li>
 * <li>resolve the file list from Content Types part</li>
 * <li>read core and extended properties</li>
 * <li>read sections</li>
 * <li>read paints</li>
 * </ol>
 * </p>
 *
 * <p> An object of WILLReader class is used to open a .will file from a {@link File} or an {@link InputStream}. </p>
 *
 */
public class WILLReader {
  private static final Logger logger = new Logger(WILLReader.class);

  private WillDocumentFactory factory;
  private File willFile;
  private InputStream inputStream;

  /**
   * Constructs a reader for {@link WillDocument} which reads the .will file and loads it after
   * creating needed folders.
   * <p>
   * This constructor does not load the file, {@link #read()} method is invoked to do so.
   *
   * @param factory
   *        the factory which builds the {@link WillDocument}.
   * @param willFile the .will file.
   */
  public WILLReader(WillDocumentFactory factory, File willFile) {
    this.factory = factory;
    this.willFile = willFile;
  }

  /**
   * Constructs a reader for {@link WillDocument} which reads the stream which represents the .will file, extracts
   * it and loads it after creating needed folders.
   * <p>
   * This constructor does not load the file, {@link #read()} method is invoked to do so. The reader does not close
   * the stream.
   *
   * @param factory
   *          the factory which builds the {@link WillDocument}.
   * @param iss
   *          the input stream representing the .will file
   */
  public WILLReader(WillDocumentFactory factory, InputStream iss) {
    this.factory = factory;
    this.inputStream = iss;
  }

  /**
   * Method used to load a .will file into a {@link WillDocument} object.
   * <p/>
   * WillDocument is not created at once, the file is read and the {@link WillDocument} is constructed by
   * gradual adding the values read from it's content
   *
   * @return a new {@link WillDocument} created from the .will file.
   * @throws WILLFormatException
   *          if the format of the .will file can not be resolved.
   * @throws FileNotFoundException
   *          if the .will file can not be found
   */
  public WillDocument read() throws WILLFormatException, FileNotFoundException {
    WillDocument will = factory.newDocument();
    try {
      ZipInputStream zipInput;
      boolean isFileInput = false;

      //extract the files from the directory into zip input
      if(willFile != null) {
        // Only a stream this reader opened from a file is closed afterwards; a stream supplied by
        // the caller stays open.
        zipInput = new ZipInputStream(new FileInputStream(willFile));
        isFileInput = true;
      } else zipInput = new ZipInputStream(inputStream);

      try {

      //process the files
      ZipEntry entry;
      FileOutputStream output;

      // clean the directory before saving
      FileUtils.deleteRecursive(will.getWorkingFolder(), false);

      while ((entry = zipInput.getNextEntry()) != null) {
        File tmp = new File(will.getWorkingFolder() + File.separator + entry.getName());
        // reject entries that would be extracted outside the working folder
        if (!tmp.getCanonicalPath().startsWith(will.getWorkingFolder().getCanonicalPath() + File.separator)) {
          throw new WILLFormatException("Invalid package entry: " + entry.getName());
        }
        if (entry.isDirectory()) {
          tmp.mkdirs();
          continue;
        }
        if(tmp.getParentFile() != null && !tmp.getParentFile().exists())
          tmp.getParentFile().mkdirs();
        output = new FileOutputStream(new File(will.getWorkingFolder() + File.separator + entry.getName()));
        try {
          int read;
          byte[] bytes = new byte[16384];
          while ((read = zipInput.read(bytes)) != -1) {
            output.write(bytes, 0, read);
          }
        } finally {
          output.close();
        }
      }
      } finally {
        if(isFileInput) zipInput.close();
      }

      // The content types part must exist for the parts to be typed; a missing file fails while
      // the resolver is being created.
      File ctFile = new File(will.getWorkingFolder().getCanonicalPath() + File.separator +
              "[Content_Types].xml");
      ContentTypesResolver resolver = ContentTypesResolver.createFromFile(ctFile);
      File partsFile = new File(will.getWorkingFolder().getCanonicalPath() + Format.ROOT_RELS_FILE);

      Part root = new Part(resolver);
      loadRelsXML(root, partsFile);

      // Load the parts
      Iterator<Part> iter = root.getRelationships().iterator();
      while (iter.hasNext()) {
        Part partRel = iter.next();
        if ("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties"
            .equals(partRel.type)) {
          // core properties
          File coreProperties = resolvePartFile(will.getWorkingFolder(), partRel.target);
          will.setCoreProperties(CoreProperties.createFromFile(coreProperties));
        } else if ("http://schemas.willfileformat.org/2015/relationships/extended-properties".equals(partRel.type)) {
          // extended properties
          File extendedProperties = resolvePartFile(will.getWorkingFolder(), partRel.target);
          will.setExtendedProperties(ExtendedProperties.createFromFile(extendedProperties));
        } else if ("http://schemas.willfileformat.org/2015/relationships/section".equals(partRel.type)) {
          // section
          File sectionFile = resolvePartFile(will.getWorkingFolder(), partRel.target);
          if (sectionFile.exists()) {
            // try to resolve the part relationships
            File sectionPartsFile =
                new File(sectionFile.getParentFile().getCanonicalPath() + File.separator + "_rels"
                    + File.separator + sectionFile.getName() + ".rels");
            if (sectionPartsFile.exists()) {
              loadRelsXML(partRel, sectionPartsFile);
              Section section = will.createSection(XMLUtils.getDOM(sectionFile), partRel.getRelationships());
              partRel.setPartContent(section);
              // resolve the view targets
              for (BaseNode node : section.findChildren(8)) {
                View view = (View) node;
                ArrayList<BaseNode> viewTargets = section.findChildrenById(view.viewTargetId);
                if (viewTargets.size() == 1) {
                  BaseNode viewTarget = viewTargets.get(0);
                  if (viewTarget.getType() == 2) {
                    view.viewTarget = (Group) viewTarget;
                  } else {
                    throw new WILLFormatException("The only currently supported view target is the group element.");
                  }
                }
              }
              will.addSection(section);
            } else {
              throw new WILLFormatException("Section rels file not found.");
            }
          } else {
            throw new WILLFormatException("Section file not found.");
          }
        }
        else if ("http://schemas.willfileformat.org/2015/relationships/style/paints".equals(partRel.type)) {
          File paintsFile = resolvePartFile(will.getWorkingFolder(), partRel.target);
          // The paints part is checked by its file name's content type, not by its content.
          if (ContentType.getContentTypeByFileName(paintsFile.getCanonicalPath()) == ContentType.WILL_PAINTS) {
            will.setBrushes(paintsFile);
          } else {
            throw new WILLFormatException("Invalid paints file. The expected content type couldn't be " +
                    "resolved from its filename: " + paintsFile.getCanonicalPath());
          }
        }
      }

    } catch (FileNotFoundException fex) {
      // Rethrown as it is, so callers can tell a missing file from a malformed one.
      throw fex;
    } catch (IOException ioex) {
      throw new WILLFormatException(ioex);
    } catch (ParserConfigurationException pce) {
      throw new WILLFormatException(pce);
    } catch (SAXException e) {
      throw new WILLFormatException(e);
    } catch (XMLParseException e) {
      throw new WILLFormatException(e);
    }
    return will;
  }

  /**
   * Loads the .rels file and fills the {@link Part} object with it's content, which represents the relations
   * described in <tt>file</tt>.
   *
   * @param item
   *          the Part object receiving the relationships.
   * @param file
   *          the .rels file.
   * @throws WILLFormatException
   */
  private static File resolvePartFile(File workingFolder, String target) throws IOException, WILLFormatException {
    // The target is appended straight after the folder path, so it is expected to start with a
    // separator. The result has to resolve inside the working folder, otherwise the read is
    // rejected.
    String base = workingFolder.getCanonicalPath();
    File file = new File(base + target);
    if (!file.getCanonicalPath().startsWith(base + File.separator)) {
      throw new WILLFormatException("Invalid part target: " + target);
    }
    return file;
  }

  private void loadRelsXML(Part item, File file) throws ParserConfigurationException, SAXException, IOException, WILLFormatException {
    Document doc = XMLUtils.getDOM(file);
    NodeList rels = doc.getElementsByTagName("Relationship");
    for (int ic = 0; ic < rels.getLength(); ic++) {
      Node ai = rels.item(ic);
      Part part =
          new Part(XMLUtils.getAttributeAsString(ai, "Id"), XMLUtils.getAttributeAsString(ai,
              "Target"), XMLUtils.getAttributeAsString(ai, "Type"));
      // Each relationship's definition is checked before it is added, and its content type is
      // checked after, so an invalid entry stops loading the whole .rels file.
      part.validateDefinition();
      item.addPart(part);
      part.validateContentType();
    }
  }

}
