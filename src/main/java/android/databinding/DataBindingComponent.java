package android.databinding;

/**
 * The app's binding component. The data binding compiler generates this interface into every app
 * (the library only refers to it): it would hold a getter for each class with instance binding
 * adapters. The adapters the binding classes call (myyw.base.bindadapter.ViewAdapter and the
 * library's own adapters) are static, so it has no members.
 */
public interface DataBindingComponent {
}
