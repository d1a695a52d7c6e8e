/*
 * Stand-in for the native PDF core's document (the object behind Document$CppProxy), written on
 * Apache PDFBox: opens a file or a DataProvider with a password and answers page count, sizes,
 * metadata, outline, annotations and pages.
 */
package com.pspdfkit.framework.jni;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Document$CppProxy extends Document
{
    private static final String[] METADATA_KEYS = {
            "Title", "Author", "Subject", "Keywords", "Creator", "Producer", "CreationDate", "ModDate"
    };

    final PDDocument pdf;
    final PDFRenderer renderer;
    /** The provider the document was read from, closed with the document; null for files. */
    private final DataProvider source;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private Document$CppProxy(PDDocument pdf, DataProvider source)
    {
        this.pdf = pdf;
        this.renderer = new PDFRenderer(pdf);
        this.source = source;
    }

    static Document open(String path, String password)
    {
        PSPDFKitNative.init();
        try {
            return new Document$CppProxy(PDDocument.load(new File(path), password == null ? "" : password), null);
        } catch (InvalidPasswordException e) {
            throw new RuntimeException("Invalid password: " + e.getMessage());
        } catch (IOException e) {
            throw new RuntimeException("Could not open " + path + ": " + e.getMessage());
        }
    }

    static Document openSource(DataProvider dataProvider, String password)
    {
        PSPDFKitNative.init();
        try {
            long size = dataProvider.getSize();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) size);
            long position = 0;
            while (position < size) {
                byte[] chunk = dataProvider.read(position, Math.min(64 * 1024, size - position));
                if (chunk == null || chunk.length == 0) {
                    throw new IOException("data provider returned no data at " + position + " of " + size);
                }
                bytes.write(chunk);
                position += chunk.length;
            }
            return new Document$CppProxy(PDDocument.load(bytes.toByteArray(), password == null ? "" : password), dataProvider);
        } catch (InvalidPasswordException e) {
            throw new RuntimeException("Invalid password: " + e.getMessage());
        } catch (IOException e) {
            throw new RuntimeException("Could not open data provider " + dataProvider.getUid() + ": " + e.getMessage());
        }
    }

    public void destroy()
    {
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) {
            try {
                pdf.close();
            } catch (IOException ignored) {
            }
            if (source != null) {
                source.close();
            }
        }
    }

    /** The page box the viewer shows (the crop box), turned by the page's rotation. */
    static Size pageSize(PDPage page)
    {
        PDRectangle box = page.getCropBox();
        int rotation = ((page.getRotation() % 360) + 360) % 360;
        if (rotation == 90 || rotation == 270) {
            return new Size(box.getHeight(), box.getWidth());
        }
        return new Size(box.getWidth(), box.getHeight());
    }

    int indexOf(PDPage page)
    {
        return page == null ? -1 : pdf.getPages().indexOf(page);
    }

    @Override
    public long getPageCount()
    {
        return pdf.getNumberOfPages();
    }

    @Override
    public Size getPageSize(long pageIndex)
    {
        return pageSize(pdf.getPage((int) pageIndex));
    }

    @Override
    public HashMap<String, String> getMetadata()
    {
        HashMap<String, String> metadata = new HashMap<>();
        COSDictionary info = pdf.getDocumentInformation().getCOSObject();
        for (String key : METADATA_KEYS) {
            String value = info.getString(COSName.getPDFName(key));
            if (value != null) {
                metadata.put(key, value);
            }
        }
        return metadata;
    }

    @Override
    public OutlineParser getOutlineParser()
    {
        return new PdfBoxOutlineParser(this);
    }

    @Override
    public AnnotationManager getAnnotationManager()
    {
        return new PdfBoxAnnotationManager(this);
    }

    @Override
    public Page getPage(long pageIndex)
    {
        if (pageIndex < 0 || pageIndex >= pdf.getNumberOfPages()) {
            throw new IllegalArgumentException("No page " + pageIndex + " in a document of " + pdf.getNumberOfPages() + " pages");
        }
        return new PdfBoxPage(this, (int) pageIndex);
    }
}
