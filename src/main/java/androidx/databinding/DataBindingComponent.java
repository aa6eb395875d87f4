package androidx.databinding;

/** What the data-binding generator writes for the app: the component interface (no binding adapters here). */
public interface DataBindingComponent {
}
