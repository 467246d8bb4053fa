/*
 * Exposes one resource id, set in a static block so it is not a compile-time constant.
 */
package tallazo;

public final class ResourceIds {

	public static final int view_tree_saved_state_registry_owner;

	static {
		view_tree_saved_state_registry_owner = 2131296993;
	}
}
