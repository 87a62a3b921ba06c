/*
 * Loads the first stored palette into a PaletteEditorFragment and answers its save, delete and
 * reset actions through Palettes. storedName tracks the stored key, so renaming in the editor
 * replaces the old entry on save instead of adding a second.
 */
package app.palette;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.app.Palettes;

/** Hosts the palette editor on the first stored palette. */
public class PaletteEditorActivity extends AppCompatActivity implements PaletteEditorFragment.EditorActions {
    public Palettes palettes;
    public PaletteEditorFragment editor;
    /** The name the edited palette is stored under. */
    public String storedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        palettes = new Palettes(this);
        // After a recreation the fragment manager brings the fragment back, so it is looked up
        // before a new one is added.
        editor = (PaletteEditorFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (editor == null) {
            editor = new PaletteEditorFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, editor).commit();
        }
        // Set on every create, including after a recreation.
        editor.palette = palettes.first();
        storedName = editor.palette.name;
    }

    @Override
    public void save() {
        palettes.save(storedName, editor.palette);
        // Follows the new name so the next save or delete acts on the right entry.
        storedName = editor.palette.name;
    }

    @Override
    public void delete() {
        palettes.delete(storedName);
        finish();
    }

    @Override
    public void reset() {
        // Reloads the first stored palette into the editor; storedName is left as it was.
        editor.updatePalette(palettes.first());
    }
}
