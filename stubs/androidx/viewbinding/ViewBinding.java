// Small replacement for the androidx ViewBinding runtime (not served on Maven Central): the ViewBinding interface.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
