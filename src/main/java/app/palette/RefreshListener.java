package app.palette;

import b.w.a.e_2;

public class RefreshListener implements e_2.h_2 {
    /**
     * Held so StopRefreshTask can reach the fragment's refresh layout.
     */
    public final PaletteEditorFragment fragment;

    public RefreshListener(PaletteEditorFragment fragment) {
        this.fragment = fragment;
    }
}
