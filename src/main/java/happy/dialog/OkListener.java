/*
 * A callback with a single no-argument ok method for confirmation actions.
 */
package happy.dialog;

public interface OkListener {

    public void ok();

}
