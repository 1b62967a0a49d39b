/*
 * Callbacks for the start, frames, end, cancel and reset of a morph.
 */
package app.widget;

public interface MorphListener {

    void onMorphStart();

    void onMorphUpdate();

    void onMorphEnd();

    void onMorphCancel();

    void onMorphReset();

}
