/*
 * Gives EntryPointLookup and the component holders one way to reach an owner's component.
 */
package components;

/** Something that holds a dependency component: the application, or an activity. */
public interface ComponentProvider {
    Object getComponent();
}
