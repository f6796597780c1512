package androidx.databinding;

/**
 * The binding component interface that the data binding compiler generates for the app (the
 * databinding/*Impl classes take one). Every binding adapter of the app is static
 * (extensions/ImageBindingAdapter), so it declares no getters.
 */
public interface DataBindingComponent {
}
