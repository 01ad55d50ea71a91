package android.databinding;

/**
 * Generated interface a binding reaches its instance binding adapters through. The app's only
 * adapter (com.oblavik.app.utils.DataBindingAdapter.loadProductUrl) is static and the bindings
 * call it directly, so no getter is declared.
 */
public interface DataBindingComponent {
}
