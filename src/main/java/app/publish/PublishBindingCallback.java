/*
 * Hands an ActivityPublishBinding to an implementer so it can configure the bound views.
 */
package app.publish;

import com.belvaren.zqzx.databinding.ActivityPublishBinding;

import androidx.annotation.NonNull;

public interface PublishBindingCallback {
    void bind(@NonNull ActivityPublishBinding binding);
}
