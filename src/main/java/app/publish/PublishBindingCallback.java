package app.publish;

import com.belvaren.zqzx.databinding.ActivityPublishBinding;

import annotation.NonNull2;

/**
 * Receives the publish screen's binding, which is declared non-null.
 */
public interface PublishBindingCallback {
    void bind(@NonNull2 ActivityPublishBinding binding);
}
