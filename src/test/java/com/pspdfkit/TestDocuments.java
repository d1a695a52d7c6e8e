package com.pspdfkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.pspdfkit.configuration.PSPDFKitConfiguration;
import com.pspdfkit.configuration.PSPDFKitConfiguration$Builder;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.document.DocumentLoader;
import com.pspdfkit.framework.events.PageChangeEvent;
import com.pspdfkit.framework.model.DocumentModel;
import com.pspdfkit.framework.views.page.PDFInternalPageView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** Test PDFs made with PDFBox, opened through the document loader (behind the licence check). */
public final class TestDocuments {
    private TestDocuments() {
    }

    /** A PDF whose page n (from 1) reads "Page n". */
    public static File makePdf(File dir, int pages) throws IOException {
        File file = new File(dir, "test-" + pages + ".pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                addPage(document, "Page " + i, 24, 40);
            }
            document.save(file);
        }
        return file;
    }

    /** A one-page PDF with the given line of text. */
    public static File makePdf(File dir, String text) throws IOException {
        File file = new File(dir, "text.pdf");
        try (PDDocument document = new PDDocument()) {
            addPage(document, text, 24, 40);
            document.save(file);
        }
        return file;
    }

    /** The YouTube link on page 1 of the feature PDF. */
    public static final String YOUTUBE_LINK = "pspdfkit://[autoplay:true,offset:30]youtube.com/watch?v=abc123";

    /**
     * Three pages: "red apple and green apple" with a link to page 3 (at 40,200-240,230) and a
     * YouTube link (at 40,100-240,130); "no fruit here"; "one apple". Outline: Start (page 1),
     * End (page 3).
     */
    public static File makeFeaturePdf(File dir) throws IOException {
        File file = new File(dir, "features.pdf");
        String[] texts = {"red apple and green apple", "no fruit here", "one apple"};
        try (PDDocument document = new PDDocument()) {
            for (String text : texts) {
                addPage(document, text, 18, 20);
            }
            PDPage first = document.getPage(0);
            PDAnnotationLink goTo = new PDAnnotationLink();
            goTo.setRectangle(new PDRectangle(40, 200, 200, 30));
            PDPageFitDestination destination = new PDPageFitDestination();
            destination.setPage(document.getPage(2));
            PDActionGoTo goToAction = new PDActionGoTo();
            goToAction.setDestination(destination);
            goTo.setAction(goToAction);
            first.getAnnotations().add(goTo);
            PDAnnotationLink video = new PDAnnotationLink();
            video.setRectangle(new PDRectangle(40, 100, 200, 30));
            PDActionURI uri = new PDActionURI();
            uri.setURI(YOUTUBE_LINK);
            video.setAction(uri);
            first.getAnnotations().add(video);

            PDDocumentOutline outline = new PDDocumentOutline();
            outline.addLast(outlineItem(document, "Start", 0));
            outline.addLast(outlineItem(document, "End", 2));
            document.getDocumentCatalog().setDocumentOutline(outline);
            document.save(file);
        }
        return file;
    }

    /** A 300 x 400 page with one line of text at (x, 300). */
    private static void addPage(PDDocument document, String text, float fontSize, float x) throws IOException {
        PDPage page = new PDPage(new PDRectangle(300, 400));
        document.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
            content.beginText();
            content.setFont(PDType1Font.HELVETICA, fontSize);
            content.newLineAtOffset(x, 300);
            content.showText(text);
            content.endText();
        }
    }

    private static PDOutlineItem outlineItem(PDDocument document, String title, int page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        PDPageFitDestination destination = new PDPageFitDestination();
        destination.setPage(document.getPage(page));
        item.setDestination(destination);
        return item;
    }

    /** Opens the PDF. */
    public static PSPDFDocument open(Context context, File pdf) {
        DocumentModel model = DocumentLoader.loadDocument(context, Uri.fromFile(pdf), null).toBlocking().first();
        return PSPDFDocument.createFromInternalDocument(model);
    }

    /** The default configuration, without a licence key. */
    public static PSPDFKitConfiguration defaultConfiguration() {
        return new PSPDFKitConfiguration$Builder("").build();
    }

    /** The page view in a 300 x 400 frame, the activity's content, showing the document's first page; the frame. */
    public static FrameLayout showFirstPage(Activity activity, PDFInternalPageView view, PSPDFDocument document) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(300, 400));
        activity.setContentView(root);
        view.setDocument(document, 0);
        return root;
    }

    /** The page changes posted on the event bus while a test runs (registered before it, unregistered after). */
    public static final class PageChanges extends ExternalResource {
        private final List<Integer> pages = new ArrayList<>();

        @Override
        protected void before() {
            EventBus.getDefault().register(this);
        }

        @Override
        protected void after() {
            EventBus.getDefault().unregister(this);
        }

        public void onEvent(PageChangeEvent event) {
            pages.add(event.pageIndex);
        }

        /** The page of the latest change (IndexOutOfBoundsException where there was none). */
        public Integer last() {
            return pages.get(pages.size() - 1);
        }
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
