/*
 * Stand-in for the native PDF core's actions (outline entries and links), read with Apache PDFBox:
 * go-to (a page of this document), go-to-remote, URI and named actions.
 */
package com.pspdfkit.framework.jni;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.filespecification.PDFileSpecification;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionNamed;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionRemoteGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;

import java.io.IOException;

final class PdfBoxAction extends PDFAction {
    private final PDFActionType type;
    private final long pageIndex;
    private final String target;

    private PdfBoxAction(PDFActionType type, long pageIndex, String target) {
        this.type = type;
        this.pageIndex = pageIndex;
        this.target = target;
    }

    /** The action of an outline entry or link: its action, else its destination; null if neither. */
    static PDFAction from(Document$CppProxy document, PDAction action, PDDestination destination) throws IOException {
        if (action == null && destination != null) {
            return goTo(document, destination);
        }
        if (action instanceof PDActionGoTo) {
            return goTo(document, ((PDActionGoTo) action).getDestination());
        }
        if (action instanceof PDActionURI) {
            return new PdfBoxAction(PDFActionType.URI, -1, ((PDActionURI) action).getURI());
        }
        if (action instanceof PDActionNamed) {
            return new PdfBoxAction(PDFActionType.NAMED, -1, ((PDActionNamed) action).getN());
        }
        if (action instanceof PDActionRemoteGoTo) {
            PDActionRemoteGoTo remote = (PDActionRemoteGoTo) action;
            PDFileSpecification file = remote.getFile();
            long page = 0;
            COSBase d = remote.getD();
            if (d instanceof COSArray && ((COSArray) d).size() > 0 && ((COSArray) d).getObject(0) instanceof COSNumber) {
                page = ((COSNumber) ((COSArray) d).getObject(0)).longValue();
            }
            return new PdfBoxAction(PDFActionType.GOTOREMOTE, page, file == null ? null : file.getFile());
        }
        return action == null ? null : new PdfBoxAction(PDFActionType.UNSUPPORTED, -1, action.getSubType());
    }

    private static PDFAction goTo(Document$CppProxy document, PDDestination destination) throws IOException {
        int page = -1;
        if (destination instanceof PDNamedDestination) {
            destination = document.pdf.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
        }
        if (destination instanceof PDPageDestination) {
            PDPageDestination pageDestination = (PDPageDestination) destination;
            PDPage target = pageDestination.getPage();
            page = target != null ? document.indexOf(target) : pageDestination.getPageNumber();
        }
        if (page < 0) {
            return new PdfBoxAction(PDFActionType.UNSUPPORTED, -1, "GoTo");
        }
        return new PdfBoxAction(PDFActionType.GOTO, page, null);
    }

    @Override
    public PDFActionType getType() {
        return type;
    }

    @Override
    public GoToPDFActionExt extGoTo() {
        if (type != PDFActionType.GOTO) return null;
        return new GoToPDFActionExt() {
            @Override
            public long getPageIndex() {
                return pageIndex;
            }
        };
    }

    @Override
    public GoToRemotePDFActionExt extGoToRemote() {
        if (type != PDFActionType.GOTOREMOTE) return null;
        return new GoToRemotePDFActionExt() {
            @Override
            public long getPageIndex() {
                return pageIndex;
            }

            @Override
            public String getRelativePath() {
                return target;
            }
        };
    }

    @Override
    public URIPDFActionExt extURI() {
        if (type != PDFActionType.URI) return null;
        return new URIPDFActionExt() {
            @Override
            public String getURI() {
                return target;
            }
        };
    }

    @Override
    public NamedPDFActionExt extNamed() {
        if (type != PDFActionType.NAMED) return null;
        return new NamedPDFActionExt() {
            @Override
            public String getNamedAction() {
                return target;
            }

            @Override
            public PDFNamedActionType getNamedActionType() {
                if ("NextPage".equals(target)) return PDFNamedActionType.NEXTPAGE;
                if ("PrevPage".equals(target)) return PDFNamedActionType.PREVPAGE;
                if ("FirstPage".equals(target)) return PDFNamedActionType.FIRSTPAGE;
                if ("LastPage".equals(target)) return PDFNamedActionType.LASTPAGE;
                return PDFNamedActionType.UNKNOWN;
            }

            @Override
            public long getPageIndexWithCurrentPage(long pageCount, long currentPageIndex) {
                switch (getNamedActionType()) {
                    case NEXTPAGE: return Math.min(currentPageIndex + 1, pageCount - 1);
                    case PREVPAGE: return Math.max(currentPageIndex - 1, 0);
                    case FIRSTPAGE: return 0;
                    case LASTPAGE: return pageCount - 1;
                    default: return currentPageIndex;
                }
            }
        };
    }
}
