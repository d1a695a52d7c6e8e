package com.pspdfkit.framework.views.page;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Interface for page views. Lets the page view delegate
 * all touch handling and drawing of overlaying elements to
 * objects implementing this interface.
 */
public interface PageOverlay {
	/**
	 * Draw the overlay content to the given canvas parameter.
	 */
	void draw(Canvas canvas);

	/**
	 * Resize a selected object using the 2 specified matrices (which transform from
	 * one coordinate space to another).
	 */
	void transformSelection(Matrix pageToViewMatrix, Matrix transform);

	/**
	 * Call this method when the corresponding
	 * page view gets selected.
	 * The passed x,y values are the touch position on the page view.
	 */
	void enterSelection(PDFInternalPageView pageView, int x, int y);

	/**
	 * This method is called whenever a touch events
	 * hits a pdf page view that is supposed to handle the touch.
	 *
	 * @param event the event encapsulating the touch.
	 * @return true if the event has been handled and should not be dispatched to other places.
	 */
	boolean handleTouch(MotionEvent event);
}
