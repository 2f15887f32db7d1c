/*
 * Looks up resource ids by name and type in the given context's own package through
 * Resources.getIdentifier, which returns 0 when no resource has that name and type.
 */
package com.ixrenix.jiyansdk.i;

import android.content.Context;

public class ResourceIds {

    public static int getAnimId(Context context,  String animName){
        return context.getResources().getIdentifier(animName,"anim",context.getPackageName());
    }

    public static int getColorId(Context context, String colorName) {
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName,"drawable",context.getPackageName());
    }

    /**
     * Type "id" resolves view ids declared in layouts.
     */
    public static int getViewId(Context context,  String viewName){
        return context.getResources().getIdentifier(viewName,"id",context.getPackageName());
    }

    public static  int getLayoutId(Context context,  String layoutName){
        return context.getResources().getIdentifier(layoutName,"layout",context.getPackageName());
    }
}
