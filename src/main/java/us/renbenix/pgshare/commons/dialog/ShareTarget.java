/*
 * Holds one app choice for the grid: its label, the explicit component to launch, and an icon that
 * SheetAdapter loads lazily and caches here together with the load task still running.
 */
package us.renbenix.pgshare.commons.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class ShareTarget {
    public final ResolveInfo resolveInfo;
    public final String label;
    public final ComponentName component;

    public Drawable icon;

    // Runtime state used only when resolving the icon
    public AsyncTask<Void, Void, Drawable> iconTask;

    public Object tag;

    /**
     * label must be non-null because toString() is called on it.
     */
    public ShareTarget(android.content.pm.ResolveInfo resolveInfo, CharSequence label, ComponentName component) {
        this.resolveInfo = resolveInfo;
        this.label = label.toString();
        this.component = component;
    }

    /**
     * Targets an activity class in packageContext's package. resolveInfo stays null, and the
     * adapter loads icons only through resolveInfo, so icon has to be supplied here.
     */
    public ShareTarget(Drawable icon, String label, Context packageContext, Class<?> cls) {
        this.icon = icon;
        this.resolveInfo = null;
        this.label = label;
        this.component = new ComponentName(packageContext, cls.getName());
    }

    /**
     * Returns a copy of baseIntent aimed at this component, leaving baseIntent unchanged.
     */
    public Intent applyComponent(Intent baseIntent) {
        final Intent result = new Intent(baseIntent);
        result.setComponent(component);
        return result;
    }
}
