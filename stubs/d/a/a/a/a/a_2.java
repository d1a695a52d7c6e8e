package d.a.a.a.a;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticky header library's animator builder under its shortened name:
 * a() creates one, a(View) gives a view vertical parallax: while the header moves up, the view
 * moves back down by half as much, so it scrolls away at half speed.
 */
public class a_2 {
    private static final float PARALLAX = 0.5f;
    private final List<View> parallaxViews = new ArrayList<>();

    public static a_2 a() {
        return new a_2();
    }

    public a_2 a(View view) {
        parallaxViews.add(view);
        return this;
    }

    void apply(float headerTranslation) {
        for (View view : parallaxViews) {
            view.setTranslationY(-headerTranslation * PARALLAX);
        }
    }
}
