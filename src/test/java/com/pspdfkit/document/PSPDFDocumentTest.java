/*
 * Checks the document API against a two-page PDF that PDFBox builds in setUp and
 * DocumentModel.openDocument opens without a password. The tests cover page sizes, metadata,
 * bookmarks, link annotations, page text and its rects, rendering into bitmaps, the bitmap disk
 * cache and password-protected files. Each test gets a fresh file, and tearDown closes its
 * document.
 */
package com.pspdfkit.document;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import org.robolectric.RuntimeEnvironment;

import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.annotations.actions.URIAction;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.TestDocuments;
import com.pspdfkit.exceptions.PSPDFKitInvalidPasswordException;
import com.pspdfkit.framework.CacheHolder;
import com.pspdfkit.framework.bitmaps.BitmapCache;
import com.pspdfkit.framework.document.DocumentHelpers;
import com.pspdfkit.framework.model.DocumentModel;
import com.pspdfkit.framework.model.FileDocumentModel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The document API on the PDF core, behind the licence check: documents are opened the way
 * DocumentLoader opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PSPDFDocumentTest {
    /**
     * A new folder per test, deleted after it, holding the generated PDFs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    /**
     * Opened fresh in setUp from test.pdf and closed in tearDown.
     */
    private PSPDFDocument document;

    /** Page 1 (300x400): a black square over its lower left quarter and "Hello World" at (50, 300). Page 2: 500x200. */
    private static PDDocument makePdf() throws IOException {
        // Builds the document in memory and leaves it open; callers save and close it, and
        // passwordProtectedDocuments protects it before saving.
        PDDocument pdf = new PDDocument();
        PDPage first = new PDPage(new PDRectangle(300, 400));
        PDPage second = new PDPage(new PDRectangle(500, 200));
        pdf.addPage(first);
        pdf.addPage(second);
        // Draws first: fill gray 0, which is black, over the 150 x 200 rectangle at the origin,
        // half of 300 x 400 each way. Then comes the text, and the stream is closed before the
        // page gets its annotations.
        PDPageContentStream content = new PDPageContentStream(pdf, first);
        content.setNonStrokingColor(0f);
        content.addRect(0, 0, 150, 200);
        content.fill();
        content.beginText();
        content.setFont(PDType1Font.HELVETICA, 24);
        content.newLineAtOffset(50, 300);
        content.showText("Hello World");
        content.endText();
        content.close();
        // A URI link around the text, spanning x 50 to 200 and y 290 to 320, so the baseline at
        // 300 lies inside it. It is added to the page before the go-to link, which fixes the order
        // the links test expects.
        PDAnnotationLink web = new PDAnnotationLink();
        web.setRectangle(new PDRectangle(50, 290, 150, 30));
        PDActionURI uri = new PDActionURI();
        uri.setURI("http://127.0.0.1/issue");
        web.setAction(uri);
        PDAnnotationLink next = new PDAnnotationLink();
        // A go-to link to the second page over the corner of the black square; pages count from 0
        // in the API, so this reads back as GoToAction(1).
        next.setRectangle(new PDRectangle(0, 0, 100, 50));
        PDPageFitDestination toNext = new PDPageFitDestination();
        toNext.setPage(second);
        next.setDestination(toNext);
        first.getAnnotations().add(web);
        first.getAnnotations().add(next);
        pdf.getDocumentInformation().setTitle("Core test");
        pdf.getDocumentInformation().setAuthor("Tester");

        // One top-level item, Chapter (second page, index 1), with one child, Section (first page,
        // index 0); the bookmarks test checks this tree.
        PDDocumentOutline outline = new PDDocumentOutline();
        pdf.getDocumentCatalog().setDocumentOutline(outline);
        PDOutlineItem chapter = new PDOutlineItem();
        chapter.setTitle("Chapter");
        PDPageFitDestination toSecond = new PDPageFitDestination();
        toSecond.setPage(second);
        chapter.setDestination(toSecond);
        PDOutlineItem section = new PDOutlineItem();
        section.setTitle("Section");
        PDPageFitDestination toFirst = new PDPageFitDestination();
        toFirst.setPage(first);
        section.setDestination(toFirst);
        chapter.addLast(section);
        outline.addLast(chapter);
        return pdf;
    }

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // newFile creates the file and save writes the PDF into it; the PDFBox document is closed
        // before the core opens the file with a null password.
        File file = folder.newFile("test.pdf");
        PDDocument pdf = makePdf();
        pdf.save(file);
        pdf.close();
        document = PSPDFDocument.createFromInternalDocument(DocumentModel.openDocument(file, null));
    }

    @After
    public void tearDown() {
        // Runs after each test, even a failing one, closing the document setUp opened.
        document.close();
    }

    @Test
    public void opensWithPagesMetadataOutlineAndLinks() {
        assertEquals(2, document.getPageCount());
        assertEquals(new PageSize(300, 400), document.getPageSize(0));
        assertEquals(new PageSize(500, 200), document.getPageSize(1));
        assertEquals("Core test", document.getMetadata().getTitle());
        assertEquals("Tester", document.getMetadata().getAuthor());

        List<Bookmark> bookmarks = document.getBookmarks();
        assertEquals(1, bookmarks.size());
        assertEquals("Chapter", bookmarks.get(0).getTitle());
        assertEquals(new GoToAction(1), bookmarks.get(0).getAction());
        assertEquals("Section", bookmarks.get(0).getChildren().get(0).getTitle());
        assertEquals(new GoToAction(0), bookmarks.get(0).getChildren().get(0).getAction());

        // The page view's chain: the page's link annotations, as LinkAnnotations with their actions.
        @SuppressWarnings("unchecked")
        List<LinkAnnotation> links = (List<LinkAnnotation>) Observable.defer(new DocumentHelpers.PageLinkAnnotations(document.getInternal(), 0))
                .map(new DocumentHelpers.ToLinkAnnotation()).filter(new DocumentHelpers.NonNullFilter()).toList().toBlocking().first();
        // The web link is at index 0 because makePdf adds it first, followed by the go-to link to
        // index 1.
        assertEquals(2, links.size());
        assertEquals(new URIAction("http://127.0.0.1/issue"), links.get(0).getAction());
        assertEquals(new GoToAction(1), links.get(1).getAction());
    }

    @Test
    public void pageTextAndRectsOfARange() {
        String text = document.getPageText(0);
        // Only the trimmed text is compared, so whitespace around the words is allowed; the length
        // check uses the untrimmed text.
        assertEquals("Hello World", text.trim());
        assertEquals(text.length(), document.getPageTextLength(0));
        int world = text.indexOf("World");
        // A range is a start and a length: from the index of "World", 5 characters give the word
        // back.
        assertEquals("World", document.getPageText(0, world, 5));

        List<RectF> rects = document.getPageTextRects(0, world, 5);
        // One rect per character of the range, five for "World".
        assertEquals(5, rects.size());
        float previousLeft = 0;
        for (RectF rect : rects) {
            // PDF user space, y up: the baseline at y=300 is the bottom, the top lies above it.
            assertEquals(300f, rect.bottom, 1f);
            assertTrue(rect.top > rect.bottom);
            // Left edges grow strictly from one character to the next, so the rects run left to
            // right in text order.
            assertTrue(rect.left > previousLeft && rect.right > rect.left);
            previousLeft = rect.left;
        }
        // The W lies past x = 98, which is 50 plus twice the 24-point font size, a lower bound for
        // the width of "Hello " in front of it.
        assertTrue(rects.get(0).left > 50f + 24f * 2);

        // The word under a point of the "W", and the character there, through the model the views use.
        RectF w = rects.get(0);
        // The centre of the W's rect maps back to the index of W, and the word there starts at
        // that same index with length 5.
        assertEquals(world, document.getInternal().getCharIndexAt(0, w.centerX(), w.centerY()));
        assertEquals(world, document.getInternal().getWordAt(0, w.centerX(), w.centerY()).getIndex());
        assertEquals(5, document.getInternal().getWordAt(0, w.centerX(), w.centerY()).getLength());
    }

    @Test
    public void rendersThePageIntoABitmap() {
        // Half size: the black square covers x < 75 and y > 100 of the 150x200 bitmap.
        Bitmap bitmap = document.renderPageToBitmap(context, 0, 150, 200);
        assertEquals(150, bitmap.getWidth());
        // OR-ing in the alpha bits accepts black RGB at any alpha. (30, 150) lies in the square,
        // (120, 180) lies right of x = 75, and (10, 10) near the top lies above y = 100.
        assertEquals(Color.BLACK, bitmap.getPixel(30, 150) | 0xff000000);
        assertEquals(Color.WHITE, bitmap.getPixel(120, 180));
        assertEquals(Color.WHITE, bitmap.getPixel(10, 10));

        // A region of the page rendered at full size: its top left is the page's pixel (100, 150).
        Bitmap region = document.renderPageToBitmap(context, 0, 100, 100,
                new PageRenderConfiguration.Builder().region(100, 150, 300, 400).build());
        // At full size, region pixel (75, 25) is page pixel (175, 175), which is right of and
        // above the square. The square covers page x < 150 and y > 200 counted from the top, so
        // (25, 75), page pixel (125, 225), lies inside it.
        assertEquals(Color.WHITE, region.getPixel(75, 25));
        assertEquals(Color.BLACK, region.getPixel(25, 75) | 0xff000000);

        // Through the bitmap cache.
        PageRenderConfiguration cached = new PageRenderConfiguration.Builder().useCache(true).toGrayscale(true).build();
        // Two renderings with the same cached configuration; grayscale keeps black and white as
        // they are, so both pass the same pixel checks.
        for (int i = 0; i < 2; i++) {
            Bitmap fromCache = document.renderPageToBitmap(context, 0, 150, 200, cached);
            assertEquals(Color.BLACK, fromCache.getPixel(30, 150) | 0xff000000);
            assertEquals(Color.WHITE, fromCache.getPixel(120, 180));
        }
    }

    @Test
    public void aCachedRenderingIsStoredInTheDiskCacheFolderAndReadBackFromIt() throws Exception {
        PageRenderConfiguration cached = new PageRenderConfiguration.Builder().useCache(true).build();
        // (120, 180) is white in the page's own rendering, so that pixel can tell a real rendering
        // from the marker written below.
        assertEquals(Color.WHITE, document.renderPageToBitmap(context, 0, 150, 200, cached).getPixel(120, 180));
        // The default disk cache; the key is the page id, the bitmap size and the background (white: 1).
        BitmapCache cache = CacheHolder.getBitmapCache(context);
        String key = document.getInternal().getPageId(0) + "150" + "200" + "1";
        // The entry is polled for up to five seconds while the main looper runs, since it may be
        // written after the render call returns.
        assertTrue(TestDocuments.waitFor(() -> cache.diskCache.hasEntry(key), 5000));
        File stored = new File(cache.diskCache.get(key).getFilePath());
        assertEquals("pspdfkit", stored.getParentFile().getName());

        // With the memory cache emptied, the page shows what the file holds.
        Bitmap marker = Bitmap.createBitmap(150, 200, Bitmap.Config.ARGB_8888);
        marker.eraseColor(Color.BLUE);
        // Replaces the stored file with a solid blue PNG of the same size.
        try (FileOutputStream out = new FileOutputStream(stored)) {
            marker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With the memory cache emptied, getting blue back shows that the page came from the file
        // on disk rather than from a new drawing.
        BitmapCache.clearNativeCache();
        assertEquals(Color.BLUE, document.renderPageToBitmap(context, 0, 150, 200, cached).getPixel(120, 180));
    }

    @Test
    public void passwordProtectedDocuments() throws IOException {
        PDDocument pdf = makePdf();
        // The owner and user passwords differ; the user one is used to open the document below.
        pdf.protect(new StandardProtectionPolicy("owner-secret", "user-secret", new AccessPermission()));
        File file = folder.newFile("locked.pdf");
        pdf.save(file);
        pdf.close();

        try {
            DocumentModel.openDocument(file, "wrong");
            fail("a wrong password must not open the document");
        } catch (PSPDFKitInvalidPasswordException expected) {
        }

        // The right password, read through a DataProvider.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole file is read into memory so the provider can answer reads from a byte array.
        java.nio.file.Files.copy(file.toPath(), bytes);
        final byte[] data = bytes.toByteArray();
        final AtomicBoolean released = new AtomicBoolean(false);
        DataProvider provider = new DataProvider() {
            @Override
            public long getSize() {
                return data.length;
            }

            @Override
            public String getUid() {
                return "locked";
            }

            @Override
            public byte[] read(long position, long size) {
                // Returns the bytes from position up to position + size; the int casts hold for a
                // file this small.
                return Arrays.copyOfRange(data, (int) position, (int) (position + size));
            }

            @Override
            public void release() {
                // Records that the model let go of the provider; checked after close.
                released.set(true);
            }
        };
        FileDocumentModel opened = new FileDocumentModel(provider, "user-secret");
        assertEquals(2, opened.getPageCount().intValue());
        assertEquals("Hello World", opened.getPageText(0).trim());
        opened.close();
        // Closing the model must have released its provider.
        assertTrue(released.get());
    }
}
