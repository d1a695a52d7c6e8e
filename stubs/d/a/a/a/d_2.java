package d.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the sticky RecyclerView header library's builder under its shortened name:
 * a(RecyclerView) sticks to a list, a(View) sets the header, a(animator) the header animator,
 * a(int) the header's minimum height, a() builds the working sticky header (f_2).
 */
public class d_2 {
    private final RecyclerView recyclerView;
    private View header;
    private d.a.a.a.a.f_2 animator;
    private int minHeight;

    private d_2(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static d_2 a(RecyclerView recyclerView) {
        return new d_2(recyclerView);
    }

    public d_2 a(View header) {
        this.header = header;
        return this;
    }

    public d_2 a(d.a.a.a.a.f_2 animator) {
        this.animator = animator;
        return this;
    }

    public d_2 a(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public f_2 a() {
        return new f_2(recyclerView, header, animator, minHeight);
    }
}
