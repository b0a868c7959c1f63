// Stands for xcoding.commons.ui.LoaderResult (library not served): a loader's outcome, its data or the exception.
package xcoding.commons.ui;

public class LoaderResult<T> {
    public final T data;
    public final Exception exception;

    public LoaderResult(T data) {
        this.data = data;
        this.exception = null;
    }

    public LoaderResult(Exception exception) {
        this.data = null;
        this.exception = exception;
    }
}
