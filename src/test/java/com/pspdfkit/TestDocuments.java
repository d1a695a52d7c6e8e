package com.pspdfkit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.CacheHolder;
import com.pspdfkit.framework.document.DocumentLoader;
import com.pspdfkit.framework.model.DocumentModel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Test PDFs made with PDFBox, opened through the document loader (behind the licence check). */
public final class TestDocuments {
    private TestDocuments() {
    }

    /** A PDF whose page n (from 1) reads "Page n". */
    public static File makePdf(File dir, int pages) throws IOException {
        File file = new File(dir, "test-" + pages + ".pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage(new PDRectangle(300, 400));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    content.newLineAtOffset(40, 300);
                    content.showText("Page " + i);
                    content.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    /** Opens the PDF; bitmaps are cached in memory only, as with a configuration whose disk cache size is 0. */
    public static PSPDFDocument open(Context context, File pdf) {
        CacheHolder.getBitmapCache(context).diskLimit = 0;
        DocumentModel model = DocumentLoader.loadDocument(context, Uri.fromFile(pdf), null).toBlocking().first();
        return PSPDFDocument.createFromInternalDocument(model);
    }

    /** Runs the main looper in 16 ms steps until the condition holds; false after the timeout. */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }
}
