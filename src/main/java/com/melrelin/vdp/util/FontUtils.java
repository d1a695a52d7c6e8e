/*
 * Loads one font from the app's assets and applies it across a view tree. applyTypeface walks a
 * layout's children depth first, recursing into nested ViewGroups and setting the typeface on each
 * TextView it reaches; a null layout is ignored.
 */
package com.melrelin.vdp.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontUtils {

	/**
	 * createFromAsset runs on every call and nothing is cached, so each caller, such as
	 * MessageHelper per banner, loads the file again.
	 */
	public static Typeface getTypeface(Context context) { return Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Semibold.ttf");
	}

	public static void applyTypeface(ViewGroup layout, Typeface type) {

		if (null == layout) {
			return;
		}
		int i = 0;
		int count = layout.getChildCount();
		View v;
		for (i = 0; i < count; i++) {
			if (layout.getChildAt(i) != null) {
				v = layout.getChildAt(i);
				// ViewGroups are tested first so containers are descended into instead of being
				// treated as leaf views.
				if (layout.getChildAt(i) instanceof ViewGroup) { applyTypeface((ViewGroup) layout.getChildAt(i), type);
				} else if (v instanceof TextView) { ((TextView) v).setTypeface(type);
				} else if (v instanceof Button) { ((Button) v).setTypeface(type);
				} else if (v instanceof EditText) { ((EditText) v).setTypeface(type);
				}
			}
		}

	}
}
