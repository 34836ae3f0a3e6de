// Stand-in for androidx.databinding:databinding-runtime, which the registry does not serve: the component type the generated bindings pass around (this app's adapters are all static, so it has no members).
package androidx.databinding;

public interface DataBindingComponent {
}
