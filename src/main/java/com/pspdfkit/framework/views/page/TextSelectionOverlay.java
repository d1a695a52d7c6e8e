package com.pspdfkit.framework.views.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pspdfkit.R;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.framework.jni.Converters;
import com.pspdfkit.framework.jni.Rect;
import com.pspdfkit.framework.jni.TextRange;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.listeners.TextSelectionListener;
import com.pspdfkit.utils.TextHighlightRect;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link PageOverlay} that implements text selection within
 * a {@link PDFInternalPageView}.
 */
public final class TextSelectionOverlay implements GestureDetector.OnGestureListener, PageOverlay {

	/**
	 * May be null; every call on it is guarded.
	 */
	private final TextSelectionListener listener;

	private RectF cursorRect = new RectF();

	// A handle for the text cursor which indicates the selection
	// start/end.
	private TextHighlightRect startHandleRect = new TextHighlightRect();
	private TextHighlightRect endHandleRect = new TextHighlightRect();
	private Drawable leftHandle;
	private Drawable rightHandle;
	private int handleRadius;

	TextRange textRange = null;
	// Text can only be selected on one page at a time, so
	// the page number is stored here.
	int pageNumber;
	PSPDFDocument document;

	private final List<TextHighlightRect> selectionRects = new ArrayList<TextHighlightRect>();
	private PDFInternalPageView pageView;
	private GestureDetector gestureDetector;

	/**
	 * {@link SelectionHandle#START} when currently dragging the text selection start,
	 * {@link SelectionHandle#END} when currently dragging the text selection end.
	 * {@link SelectionHandle#NONE} when no dragging is ongoing.
	 */
	private int dragMode = SelectionHandle.NONE;

	private static final Xfermode multiplyXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
	private static final Paint highlightPaint = new Paint();
	/**
	 * These paints are static, so all overlays share them.
	 */
	private static final Paint selectionPaint = new Paint();

	static {
		highlightPaint.setColor(0xff00ff00);
		highlightPaint.setStyle(Paint.Style.FILL);
		selectionPaint.setColor(Color.argb(252, 152, 175, 199));
		selectionPaint.setStyle(Paint.Style.FILL);
		// Multiply blending tints the page content beneath instead of covering it.
		selectionPaint.setXfermode(multiplyXfermode);
	}


	public TextSelectionOverlay(final TextSelectionListener listener) {
		this.listener = listener;
	}


	private void updateSelectionRects() {
		// We need to add or remove some selection rects so we
		// have the right amount to represent the new selection.
		if (textRange == null) {
			selectionRects.clear();
		} else {
			// Existing highlight objects are reused and only the count is adjusted. With 5 held
			// and 3 needed, 2 are removed from the front.
			int diff = selectionRects.size() - textRange.getRects().size();
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					selectionRects.add(new TextHighlightRect());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					selectionRects.remove(0);
				}
			}
			List<Rect> textSelectionRects = textRange.getRects();
			for (int i = 0; i < textRange.getRects().size(); i++) {
				TextHighlightRect textHighlightRect = selectionRects.get(i);
				Rect r = textSelectionRects.get(i);
				// Pad the rect edges by one unit.
				textHighlightRect.set(r.getLeft() - 1, r.getTop() + 1, r.getRight() + 1, r.getBottom() - 1);
			}
		}
	}


	/**
	 * Call whenever the text selection mode should be ended.
	 */
	public void exitSelectionMode() {
		Log.d("PSPDFKit.TextSelection", "Leaving text selection mode.");
		pageView.clearSelection();
	}


	@Override
	public boolean handleTouch(MotionEvent event) {
		// We handle 3 cases:
		//  1) One of the two cursor handles was tapped.
		//  2) The last finger was removed from the screen.
		//  3) The finger was moved.

		switch (MotionEventCompat.getActionMasked(event)) {
			case MotionEvent.ACTION_DOWN: {
				// The hit box is 4dp around the touch point. The left handle is tested first, so
				// where the handles overlap the start handle wins.
				int touchSlop = ViewUtils.dpToPx(pageView.getContext(), 4);
				android.graphics.Rect touchableAreaLeftHandle = new android.graphics.Rect((int) event.getX() - touchSlop,
					(int) event.getY() - touchSlop,
					(int) event.getX() + touchSlop,
					(int) event.getY() + touchSlop);

				if (android.graphics.Rect.intersects(leftHandle.getBounds(), touchableAreaLeftHandle)) {
					dragMode = SelectionHandle.START;
					return true;
				} else {
					if (android.graphics.Rect.intersects(rightHandle.getBounds(), touchableAreaLeftHandle)) {
						dragMode = SelectionHandle.END;
						return true;
					}
				}
				break;
			}

			// Ending a drag consumes the event; otherwise the event falls through to the gesture
			// detector.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (dragMode != SelectionHandle.NONE) {
					dragMode = SelectionHandle.NONE;
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (dragMode != SelectionHandle.NONE) {
					final int whichHandleGettingMoved = dragMode;
					final float x = event.getX();
					final float y = event.getY();
					// The event is still consumed so that a move during a drag never reaches the
					// gesture detector.
					if (pageView.getCurrentState() == null || textRange == null) return true;

					// Shift the touch point from the handle to the text
					// position the handle marks.
					int widthXChange;
					// With a 40x40 start handle, a touch at (100, 200) probes page text at (140,
					// 160). The end handle shifts left by half its width instead.
					if (whichHandleGettingMoved == SelectionHandle.START) {
						widthXChange = leftHandle.getIntrinsicWidth();
					} else {
						widthXChange = -(rightHandle.getIntrinsicWidth() / 2);
					}
					int widthYChange;
					if (whichHandleGettingMoved == SelectionHandle.START) {
						widthYChange = -leftHandle.getIntrinsicHeight();
					} else {
						widthYChange = -rightHandle.getIntrinsicHeight();
					}
					RectF targetRect = new RectF(widthXChange + x, widthYChange + y, widthXChange + x, widthYChange + y);
					// Map the touch point to page coordinates.
					ViewUtils.mapRectToPageSpace(pageView.getCurrentState().pageToViewMatrix,
						pageView.getCurrentState().transform,
						targetRect);
					int potentialNewCharIndex = document.getInternal().getCharIndexAtPoint(pageNumber, targetRect.left, targetRect.top);
					int previousCharIndex;
					if (whichHandleGettingMoved == SelectionHandle.START) {
						previousCharIndex = textRange.getIndex();
					} else {
						// The end position is exclusive, so the last selected character is one
						// before index plus length.
						previousCharIndex = textRange.getIndex() + textRange.getLength() - 1;
					}
					// Nothing changed.
					if (potentialNewCharIndex < 0) return true;
					if (potentialNewCharIndex == previousCharIndex) return true;

					// Get rect of this char and adjust the handle.
					TextRange tempTextRange = document.getInternal().getTextRange(pageNumber, potentialNewCharIndex, 1);
					// Reads the first rect of a one-character range as that character's box.
					Rect nativeRect = tempTextRange.getRects().get(0);
					RectF charRect = Converters.nativeRectToRectF(nativeRect);

					// Careful here, we potentially might have to swap start and end.
					int newStartIndex = textRange.getIndex();
					int newEndIndex = textRange.getIndex() + textRange.getLength();

					if (whichHandleGettingMoved == SelectionHandle.START) {
						newStartIndex = potentialNewCharIndex;
					}
					if (whichHandleGettingMoved == SelectionHandle.END) {
						// Adds one because the end is exclusive, so the character under the handle
						// is included.
						newEndIndex = potentialNewCharIndex + 1;
					}

					// This runs when a handle is dragged past the other one. Dragging start from
					// 10 to 20 with end 15 gives start 15, end 20. The drag then continues as the
					// end handle.
					if (newStartIndex > newEndIndex) {
						// We have to swap
						int buffer = newStartIndex;
						newStartIndex = newEndIndex;
						newEndIndex = buffer;
						if (whichHandleGettingMoved == SelectionHandle.START) {
							dragMode = SelectionHandle.END;
						} else {
							dragMode = SelectionHandle.START;
						}
						// We also have to exchange the handles!
						TextHighlightRect tempRectForSwap = startHandleRect;
						startHandleRect = endHandleRect;
						endHandleRect = tempRectForSwap;
					}

					// Also update the handle position.
					TextHighlightRect changedTextHighlightRect = dragMode == SelectionHandle.START ? startHandleRect : endHandleRect;
					// A handle is a zero-width line at the character's left edge for the start and
					// its right edge for the end.
					float leftValue = (dragMode == SelectionHandle.START ? charRect.left : charRect.right);
					changedTextHighlightRect.set(leftValue, charRect.top, leftValue, charRect.bottom);

					// Fetch the new text range.
					textRange = document.getInternal().getTextRange(pageNumber, newStartIndex, newEndIndex - newStartIndex);
					updateSelectionRects();
					pageView.refresh();

					if (listener != null && textRange != null) {
						listener.onTextSelectionChanged(document, pageNumber, textRange.getIndex(), textRange.getIndex() + textRange.getLength());
					}
					return true;
				}
				break;
			}
		}
		// Events not consumed above reach the gesture detector, where a single tap ends the
		// selection.
		return gestureDetector.onTouchEvent(event);
	}


	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent event) {
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent event) {
	}


	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// A tap to the text selection equals to a "select none".
		if (listener != null) listener.onTextSelectionEnded(pageNumber);
		// The listener is told before the page view clears the selection.
		exitSelectionMode();
		return false;
	}


	/**
	 * Start text selection mode.
	 */
	@Override
	public void enterSelection(PDFInternalPageView pageView, int x, int y) {
		Log.d("PSPDFKit.TextSelection", "Entering text selection mode.");
		this.pageView = pageView;
		this.document = pageView.getDocument();

		if (document == null) {
			// Document could not be loaded for some reason. Abort.
			Log.d("PSPDFKit.TextSelection", "Tried to enter selection mode without document loaded.");
			exitSelectionMode();
			return;
		}

		Context context = pageView.getContext();
		handleRadius = ViewUtils.dpToPx(context, 1);

		leftHandle = context.getResources().getDrawable(R.drawable.pspdf__text_select_handle_left);
		rightHandle = context.getResources().getDrawable(R.drawable.pspdf__text_select_handle_right);
		// Colorize handles.
		int clearedSelectionHandleColor = selectionPaint.getColor() | 0xff000000;
		leftHandle.setColorFilter(clearedSelectionHandleColor, PorterDuff.Mode.SRC_ATOP);
		rightHandle.setColorFilter(clearedSelectionHandleColor, PorterDuff.Mode.SRC_ATOP);

		// Create rect from click point and map it to page coords.
		RectF targetRect = new RectF(x, y, x, y);
		// The touch point is in view coordinates; the text lookup below needs page coordinates.
		ViewUtils.mapRectToPageSpace(pageView.getCurrentState().pageToViewMatrix, pageView.getCurrentState().transform, targetRect);

		// Retrieve the word under the point.
		pageNumber = pageView.getPageNumber();
		textRange = document.getInternal().getWordAtPoint(pageNumber, targetRect.left, targetRect.top);
		updateSelectionRects();

		if (textRange == null || textRange.getRects().size() == 0) {
			Log.d("PSPDFKit.TextSelection", "No word under finger.");
			exitSelectionMode();
			return;
		}

		// Both handles start on the first rect of the word, at its left and right edges.
		RectF firstRect = selectionRects.get(0).originalRect;
		startHandleRect.set(firstRect.left, firstRect.top, firstRect.left, firstRect.bottom);
		endHandleRect.set(firstRect.right, firstRect.top, firstRect.right, firstRect.bottom);
		// The gesture detector is only created once a word has been found.
		gestureDetector = new GestureDetector(context, this);

		// The listener may cancel the selection.
		if (listener != null
			&& !listener.onTextSelectionStarted(pageView.getDocument(), pageNumber, textRange.getIndex(), textRange.getIndex() + textRange.getLength())) {
			Log.i("PSPDFKit.TextSelection", "Canceling attempted selection from listener.");
			exitSelectionMode();
			return;
		}
	}


	/**
	 * Resize the selected object using the 2 specified
	 * matrices.
	 */
	@Override
	public void transformSelection(Matrix pageToViewMatrix, Matrix transform) {
		if (textRange == null) return;

		// updateSelectionRects keeps selectionRects the same size as the range's rects, so the
		// indices line up.
		for (int i = 0; i < textRange.getRects().size(); i++) {
			selectionRects.get(i).transform(pageToViewMatrix, transform);
		}

		// Also transform rect of cursors.
		startHandleRect.transform(pageToViewMatrix, transform);
		endHandleRect.transform(pageToViewMatrix, transform);

		// Also transform icon rect.
		RectF cursorRect = startHandleRect.transformedRect;
		// The left handle sits below the start cursor, extending to its left. The right handle
		// sits below the end cursor, extending to its right.
		leftHandle.setBounds((int) ((cursorRect.left - leftHandle.getIntrinsicWidth())),
			(int) cursorRect.bottom,
			(int) cursorRect.left,
			(int) (cursorRect.bottom + leftHandle.getIntrinsicHeight()));
		cursorRect = endHandleRect.transformedRect;
		rightHandle.setBounds((int) (cursorRect.right),
			(int) cursorRect.bottom,
			(int) cursorRect.right + rightHandle.getIntrinsicWidth(),
			(int) (cursorRect.bottom + rightHandle.getIntrinsicHeight()));
	}


	/**
	 * Render selection content to given canvas object.
	 */
	@Override
	public void draw(Canvas canvas) {
		// Draw page highlights.
		for (int i = 0; i < selectionRects.size(); i++) {
			TextHighlightRect textHighlightRect = selectionRects.get(i);
			canvas.drawRoundRect(textHighlightRect.transformedRect, handleRadius, handleRadius, selectionPaint);
		}
		leftHandle.draw(canvas);
		rightHandle.draw(canvas);
		canvas.drawRect(cursorRect, highlightPaint);
	}
}
