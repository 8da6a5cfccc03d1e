/*
 * Stores the owner as a view tag under TagKeys.viewTagKey, replacing any earlier tag under that
 * key.
 */
package savedstate;

import android.view.View;

public final class SavedStateViewKt {
    public static final void setSavedStateOwner(View setSavedStateOwner, SavedStateRegistryOwner owner) {
        setSavedStateOwner.setTag(TagKeys.viewTagKey, owner);
    }
}
