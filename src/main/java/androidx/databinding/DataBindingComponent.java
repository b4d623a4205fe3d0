package androidx.databinding;

/**
 * The app's data-binding component, as the data-binding compiler generates it: the app declares no
 * binding adapters on instances, so it has no members.
 */
public interface DataBindingComponent {
}
