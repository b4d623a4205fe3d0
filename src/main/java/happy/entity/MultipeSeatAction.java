/*
 * Holds one seat action option with an icon and a name, both int ids. id is always copied from
 * icon, so the icon doubles as the action's identifier. isSelected stays false unless the
 * three-argument constructor sets it.
 */
package happy.entity;

public class MultipeSeatAction {
    public int icon;
    public int name;
    public int id;
    public boolean isSelected;

    public MultipeSeatAction(int icon, int name) {
        this.icon = icon;
        this.name = name;
        id = icon;
    }

    public MultipeSeatAction(int icon, int name, boolean isSelected) {
        this.icon = icon;
        this.name = name;
        this.isSelected = isSelected;
        id = icon;
    }
}
