/*
 * Declares an empty marker interface that CustomTabsLauncher implements.
 */
package app.customtabs;

public interface CustomTabsBase {
}
