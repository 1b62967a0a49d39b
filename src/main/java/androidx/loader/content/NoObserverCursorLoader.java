package androidx.loader.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * CursorLoader that loads once and does not watch the content for changes, so a media store
 * change does not reload the list while the user picks from it.
 */
public class NoObserverCursorLoader extends CursorLoader {

    public NoObserverCursorLoader(@NonNull Context context, @NonNull Uri uri, @Nullable String[] projection,
                                  @Nullable String selection, @Nullable String[] selectionArgs,
                                  @Nullable String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                throw new androidx.core.os.OperationCanceledException();
            }
        }
        return getContext().getContentResolver().query(getUri(), getProjection(), getSelection(),
                getSelectionArgs(), getSortOrder());
    }
}
