package app.anim;

/** A value that an animation writes frame by frame. */
public interface AnimationValue {
}
