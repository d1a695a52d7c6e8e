/*
 * Stand-in for the native PDF core's text parser, on Apache PDFBox's PDFTextStripper: the page's
 * text in reading order with one rectangle per character, in PDF user space (y up, origin at the
 * lower left of the page box).
 */
package com.pspdfkit.framework.jni;

import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

final class PdfBoxTextParser extends TextParser {
    private final StringBuilder text = new StringBuilder();
    private final ArrayList<Rect> rects = new ArrayList<>();

    PdfBoxTextParser(PdfBoxPage page) {
        final float pageHeight = page.size().getHeight();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String string, List<TextPosition> textPositions) {
                    for (TextPosition position : textPositions) {
                        String unicode = position.getUnicode();
                        float left = position.getXDirAdj();
                        float bottom = pageHeight - position.getYDirAdj();
                        float top = bottom + position.getHeightDir();
                        float charWidth = position.getWidthDirAdj() / Math.max(1, unicode.length());
                        for (int i = 0; i < unicode.length(); i++) {
                            text.append(unicode.charAt(i));
                            rects.add(new Rect(left + i * charWidth, top, left + (i + 1) * charWidth, bottom));
                        }
                    }
                }

                @Override
                protected void writeWordSeparator() {
                    appendSeparator(' ');
                }

                @Override
                protected void writeLineSeparator() {
                    appendSeparator('\n');
                }
            };
            stripper.setSortByPosition(true);
            stripper.setStartPage(page.pageIndex + 1);
            stripper.setEndPage(page.pageIndex + 1);
            stripper.writeText(page.document.pdf, new StringWriter());
        } catch (IOException e) {
            throw new RuntimeException("Could not read the text of page " + page.pageIndex + ": " + e.getMessage());
        }
    }

    /** A separator gets an empty rectangle at the right edge of the character before it. */
    private void appendSeparator(char separator) {
        if (text.length() == 0 || text.charAt(text.length() - 1) == '\n') {
            return;
        }
        Rect previous = rects.get(rects.size() - 1);
        text.append(separator);
        rects.add(new Rect(previous.mRight, previous.mTop, previous.mRight, previous.mBottom));
    }

    private static boolean contains(Rect rect, float x, float y) {
        return x >= rect.mLeft && x <= rect.mRight && y >= rect.mBottom && y <= rect.mTop;
    }

    private static double distance(Rect rect, float x, float y) {
        double dx = Math.max(Math.max(rect.mLeft - x, 0), x - rect.mRight);
        double dy = Math.max(Math.max(rect.mBottom - y, 0), y - rect.mTop);
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public int count() {
        return text.length();
    }

    @Override
    public String text() {
        return text.toString();
    }

    @Override
    public String textForRange(int start, int count) {
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(start + count, text.length()));
        return text.substring(from, to);
    }

    @Override
    public int charIdxAt(float x, float y, double tolerance) {
        int nearest = -1;
        double nearestDistance = tolerance;
        for (int i = 0; i < rects.size(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                continue;
            }
            Rect rect = rects.get(i);
            if (contains(rect, x, y)) {
                return i;
            }
            double d = distance(rect, x, y);
            if (d <= nearestDistance) {
                nearest = i;
                nearestDistance = d;
            }
        }
        return nearest;
    }

    @Override
    public TextRange textRects() {
        return new TextRange(new ArrayList<>(rects), 0, rects.size());
    }

    /** One rectangle per character of the range, clipped to the page's text. */
    @Override
    public TextRange textRectsForRange(int start, int count, int maxRects, int flags) {
        int from = Math.max(0, Math.min(start, rects.size()));
        int to = Math.max(from, Math.min(start + count, rects.size()));
        return new TextRange(new ArrayList<>(rects.subList(from, to)), from, to - from);
    }

    @Override
    public TextRange wordAt(float x, float y, double tolerance) {
        int index = charIdxAt(x, y, tolerance);
        if (index < 0) {
            return new TextRange(new ArrayList<Rect>(), 0, 0);
        }
        int start = index;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        int end = index + 1;
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        return textRectsForRange(start, end - start, 0, 0);
    }

    @Override
    public void close() {
        text.setLength(0);
        rects.clear();
    }
}
