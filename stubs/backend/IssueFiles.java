// Stand-in for the publisher's file and cover hosts (covers.example, magazines.example, files.example):
// makes the cover images and the issue and preview zips that BackendServer serves, from the catalogue.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A zip holds one entry at its root: the PDF named as the zip with ".pdf" for ".zip"
 * (1001_issue.zip holds 1001_issue.pdf). The issue's PDF has a cover page and one page per catalogue
 * page; the preview's has the cover page and the first page. Every page is an outline entry.
 */
class IssueFiles {

    static final int COVER_WIDTH = 318;
    static final int COVER_HEIGHT = 432;

    /** The zip's single entry: the PDF named after the zip. */
    static String pdfName(String zipName) {
        return zipName.endsWith(".zip") ? zipName.substring(0, zipName.length() - 4) + ".pdf" : zipName + ".pdf";
    }

    static byte[] zip(JsonObject publication, JsonObject issue, boolean preview, String zipName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(pdfName(zipName)));
        zip.write(pdf(publication, issue, preview));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    static byte[] pdf(JsonObject publication, JsonObject issue, boolean preview) throws IOException {
        JsonArray pages = issue.getAsJsonArray("pages");
        int count = preview ? Math.min(1, pages.size()) : pages.size();
        PDDocument document = new PDDocument();
        try {
            PDDocumentOutline outline = new PDDocumentOutline();
            document.getDocumentCatalog().setDocumentOutline(outline);
            document.getDocumentInformation().setTitle(text(issue, "title"));

            List<String> cover = new ArrayList<>();
            cover.add(text(publication, "title") + ", " + text(issue, "publishdate"));
            cover.add(text(issue, "description"));
            if (preview) {
                cover.add("Preview: the cover and the first page of this issue.");
            }
            addPage(document, outline, text(issue, "title"), cover, "Cover");
            for (int i = 0; i < count; i++) {
                JsonObject page = pages.get(i).getAsJsonObject();
                List<String> lines = new ArrayList<>();
                lines.add(text(page, "text"));
                lines.add("Page " + (i + 2) + " of " + text(issue, "title") + ".");
                addPage(document, outline, text(page, "title"), lines, text(page, "title"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            document.save(bytes);
            return bytes.toByteArray();
        } finally {
            document.close();
        }
    }

    private static void addPage(PDDocument document, PDDocumentOutline outline, String heading,
                                List<String> paragraphs, String outlineTitle) throws IOException {
        PDPage page = new PDPage(PDRectangle.A5);
        document.addPage(page);
        PDPageContentStream stream = new PDPageContentStream(document, page);
        float margin = 36;
        float y = page.getMediaBox().getHeight() - margin - 18;
        float width = page.getMediaBox().getWidth() - 2 * margin;
        stream.beginText();
        stream.setFont(PDType1Font.HELVETICA_BOLD, 18);
        stream.newLineAtOffset(margin, y);
        for (String line : wrap(ascii(heading), PDType1Font.HELVETICA_BOLD, 18, width)) {
            stream.showText(line);
            stream.newLineAtOffset(0, -22);
            y -= 22;
        }
        stream.setFont(PDType1Font.HELVETICA, 11);
        for (String paragraph : paragraphs) {
            stream.newLineAtOffset(0, -8);
            for (String line : wrap(ascii(paragraph), PDType1Font.HELVETICA, 11, width)) {
                stream.showText(line);
                stream.newLineAtOffset(0, -15);
            }
        }
        stream.endText();
        stream.close();

        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(outlineTitle);
        item.setDestination(page);
        outline.addLast(item);
    }

    private static List<String> wrap(String text, PDFont font, float size, float width) throws IOException {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && font.getStringWidth(candidate) / 1000 * size > width) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        lines.add(line.toString());
        return lines;
    }

    /** The standard fonts' encoding has no other letters: anything else becomes '?'. */
    private static String ascii(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(c >= 32 && c < 127 ? c : '?');
        }
        return out.toString();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** A cover: a PNG of one solid colour, chosen from the name. */
    static byte[] cover(String name) throws IOException {
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(raw, new Deflater(Deflater.BEST_COMPRESSION));
        byte[] row = new byte[1 + COVER_WIDTH * 3];
        for (int x = 0; x < COVER_WIDTH; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < COVER_HEIGHT; y++) {
            deflate.write(row);
        }
        deflate.close();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(COVER_WIDTH);
        h.writeInt(COVER_HEIGHT);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes("US-ASCII");
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
