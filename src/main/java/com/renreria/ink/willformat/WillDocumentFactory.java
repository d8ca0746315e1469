package com.renreria.ink.willformat;

import android.content.Context;

import com.renreria.ink.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A class that handle the creation and deletion on WILL document resources for an Android Ink application.
 */
public class WillDocumentFactory {

    private static final Logger logger = new Logger(WillDocumentFactory.class);

    private float density;

    private ArrayList<WeakReference<WillDocument>> documents;

    /**
     * Static counters shared by every factory in the process, so factory and document folder names
     * never repeat while the process runs. The factory counter is read under a class lock; the
     * document counter is not synchronized, so concurrent calls could produce the same number.
     */
    private static int factoryId;
    private static int docId;

    private File folder;

    private File workingFolder;

    /**
     * Create a instance of {@link com.renreria.ink.willformat.WillDocumentFactory} that takes the density from the context
     * @param context the context providing the display density
     * @param folder the folder to be used as root for all created documents
     */
    public WillDocumentFactory(Context context, File folder) {
        density = context.getResources().getDisplayMetrics().density;
        this.folder = folder;
        documents = new ArrayList<WeakReference<WillDocument>>();
    }

    /**
     * Create a instance of {@link com.renreria.ink.willformat.WillDocumentFactory} with a specific density value
     * @param density the density to be used
     * @param folder the folder to be used as root for all created documents
     */
    public WillDocumentFactory(float density, File folder) {
        this.density = density;
        this.folder = folder;
        documents = new ArrayList<WeakReference<WillDocument>>();
    }

    /**
     * Called by newDocument() when no factory folder exists yet, so documents share one "factoryN"
     * folder until it is deleted, and workingFolder always points to the latest one.
     */
    private void createMainDirectory() throws WILLFormatException {
        // check given folder
        if (!folder.isDirectory()) {
            throw new WILLFormatException("The provided working folder can't be accessed: " + folder.getAbsolutePath());
        }

        // create a folder for this factory
        try {
            int id;
            synchronized (WillDocumentFactory.class) {
                id = factoryId++;
            }
            workingFolder = FileUtils.createSubFolder(folder, "factory" + id);
        } catch (IOException e) {
            throw new WILLFormatException("Can't create the main directory.");
        }

        // check if this working folder exist in any form
        if (workingFolder.exists()) {
            // Anything left over from an earlier run that used the same name is removed before the
            // folder is recreated empty.
            FileUtils.deleteRecursive(workingFolder);
        }
        workingFolder.mkdirs();

        if (!workingFolder.exists()) {
            throw new WILLFormatException("Couldn't create a working folder for this factory: "
                    + workingFolder.getAbsolutePath());
        }
    }

    /**
     * Create a new {@link com.renreria.ink.willformat.WillDocument} object
     *
     * @return a new instance of {@link com.renreria.ink.willformat.WillDocument} object
     * @throws WILLFormatException if the document can't be created
     */
    public WillDocument newDocument() throws WILLFormatException {

        // A factory folder is made only when none exists, so deleteMainDirectory later removes
        // the folder shared by all current documents.
        if (workingFolder == null || !workingFolder.exists()) {
            createMainDirectory();
        }

        // create document instance
        WillDocument document = new WillDocument();

        // create a working directory
        File wfile;
        try {
            wfile = FileUtils.createSubFolder(workingFolder, "doc" + docId++);
            if (!wfile.exists()) {
                throw new WILLFormatException("Couldn't create a working folder for this document (1).");
            }
        } catch (IOException e) {
            throw new WILLFormatException("Couldn't create a working folder for this document (2).");
        }

        // set internals
        document.setWorkingFolder(wfile);
        document.density = density;
        document.factory = this;

        // The list holds weak references, so documents that are garbage-collected still count as
        // released in onDocumentRecycled.
        synchronized (documents) {
            documents.add(new WeakReference<WillDocument>(document));
        }

        return document;
    }

    private void deleteMainDirectory() {
        FileUtils.deleteRecursive(workingFolder);
    }

    /**
     * Deletes the current factory folder only when every tracked document is either collected or
     * recycled. The list is never pruned, so it grows by one entry per document created.
     */
    void onDocumentRecycled(WillDocument document) {
        synchronized (documents) {
            int recycledCount = 0;
            for (WeakReference<WillDocument> weakReference : documents) {
                WillDocument willDocument = weakReference.get();
                if (willDocument == null || willDocument.isRecycled()) {
                    recycledCount++;
                }
            }
            // check if we need to destroy the main working directory
            if (recycledCount == documents.size()) {
                // no more references, we can delete the main directory
                deleteMainDirectory();
            }
        }
    }
}
