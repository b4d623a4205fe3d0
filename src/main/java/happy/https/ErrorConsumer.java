package happy.https;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The error callback of an Rx request; subclasses say what an error does.
 */
public abstract class ErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        handleError(throwable);
    }

    protected abstract void handleError(Throwable throwable);
}
