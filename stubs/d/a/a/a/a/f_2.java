package d.a.a.a.a;

/**
 * Stand-in for the sticky header library's header animator under its shortened name: a() gives
 * the animations (a_2) that follow the header as it moves.
 */
public abstract class f_2 {
    private a_2 built;

    public abstract a_2 a();

    /** Called by the sticky header with the header's current vertical translation (0 or less). */
    public void onScroll(float headerTranslation) {
        if (built == null) {
            built = a();
        }
        built.apply(headerTranslation);
    }
}
