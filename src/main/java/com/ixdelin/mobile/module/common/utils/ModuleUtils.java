package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.models.CmsModule;

public class ModuleUtils {

    /** the terms of a CMS module, from the app's store of module settings ("cms_modules", JSON by module); null when unknown */
    public static CmsModule getCmsModule(Context context, String model) {
        String json = context.getSharedPreferences("cms_modules", Context.MODE_PRIVATE).getString(model, null);
        return json == null ? null : new Gson().fromJson(json, CmsModule.class);
    }
}
