package android.databinding;

/**
 * The binding component the data-binding build generates for the app. The app has no instance
 * binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
