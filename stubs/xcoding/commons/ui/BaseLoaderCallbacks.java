// Stands for xcoding.commons.ui.BaseLoaderCallbacks (library not served): dispatches a LoaderResult to
// onLoadSuccess or onLoadFailure; the boolean says whether this result was already delivered before.
package xcoding.commons.ui;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public abstract class BaseLoaderCallbacks<T> implements LoaderManager.LoaderCallbacks<LoaderResult<T>> {
    private LoaderResult<T> delivered;

    @Override
    public void onLoadFinished(Loader<LoaderResult<T>> loader, LoaderResult<T> result) {
        boolean again = result == delivered;
        delivered = result;
        if (result != null && result.exception == null) {
            onLoadSuccess(loader, result.data, again);
        } else {
            onLoadFailure(loader, result == null ? new Exception("no result") : result.exception, again);
        }
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<T>> loader) {
    }

    protected abstract void onLoadSuccess(Loader<LoaderResult<T>> loader, T data, boolean redelivered);

    protected abstract void onLoadFailure(Loader<LoaderResult<T>> loader, Exception e, boolean redelivered);
}
