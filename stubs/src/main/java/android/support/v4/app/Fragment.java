// Stands in for the Android support library's Fragment (com.android.support:support-fragment), which no code
// here uses: arouter-compiler 1.5.2 looks this type up by name for every @Route and fails when it is absent
// (on Gradle builds Jetifier renames it to the AndroidX Fragment).
package android.support.v4.app;

public class Fragment {
}
