/*
 * Room controller contract; LiveVideoController implements all three methods.
 */
package happy.ui.live;

public interface LiveController {

    void resetUI();

    void clear();

    void destroy();
}
