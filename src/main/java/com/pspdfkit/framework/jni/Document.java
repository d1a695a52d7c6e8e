package com.pspdfkit.framework.jni;

import java.util.HashMap;

/**
 * An open PDF document of the core. Opening fails with a RuntimeException; a wrong password gives
 * a message starting "Invalid password".
 */
public abstract class Document {
    public abstract long getPageCount();

    public abstract Size getPageSize(long pageIndex);

    /**
     * The document-information entries (Title, Author, Subject, Keywords, Creator, Producer,
     * CreationDate, ModDate) that the document has.
     */
    public abstract HashMap<String, String> getMetadata();

    public abstract OutlineParser getOutlineParser();

    public abstract AnnotationManager getAnnotationManager();

    public abstract Page getPage(long pageIndex);

    public static Document load(String path, String password) {
        return Document$CppProxy.open(path, password);
    }

    public static Document loadSource(DataProvider dataProvider, String password) {
        return Document$CppProxy.openSource(dataProvider, password);
    }
}
