package callback;

/**
 * A piece of work to run later, with no argument and no result.
 */
public interface Action {
    void run();
}
