package d.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the sticky RecyclerView header library's header under its shortened name: a small
 * working sticky header. The list is padded by the header's height so its first rows start below
 * it; as the list scrolls the header moves up with it down to its minimum height, and the header
 * animator (vertical parallax) moves its views. a(listener) is told of each scroll.
 */
public class f_2 {
    private final RecyclerView recyclerView;
    private final View header;
    private final d.a.a.a.a.f_2 animator;
    private final int minHeight;
    private int headerHeight;
    private com.b.b_2 listener;

    f_2(RecyclerView recyclerView, View header, d.a.a.a.a.f_2 animator, int minHeight) {
        this.recyclerView = recyclerView;
        this.header = header;
        this.animator = animator;
        this.minHeight = minHeight;
        header.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (b - t != headerHeight) {
                    measured(b - t);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                follow();
                if (listener != null) {
                    listener.a(view, dx, dy);
                }
            }
        });
        if (header.getHeight() > 0) {
            measured(header.getHeight());
        }
    }

    private void measured(int height) {
        headerHeight = height;
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), height, recyclerView.getPaddingRight(),
                recyclerView.getPaddingBottom());
        follow();
    }

    private void follow() {
        int scrolled = recyclerView.computeVerticalScrollOffset();
        float translation = -Math.min(scrolled, Math.max(0, headerHeight - minHeight));
        header.setTranslationY(translation);
        if (animator != null) {
            animator.onScroll(translation);
        }
    }

    public void a(com.b.b_2 listener) {
        this.listener = listener;
    }
}
