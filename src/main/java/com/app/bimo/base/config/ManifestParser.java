/*
 * Builds the module initialisers declared in the application's manifest. parse reads the
 * application's meta-data bundle. For each key whose value equals MODULE_VALUE, it instantiates
 * the class named by that key through its no-argument constructor. A failed lookup or
 * instantiation throws a runtime exception, so a bad entry stops the caller instead of being
 * skipped.
 */
package com.app.bimo.base.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.app.bimo.base.base.IModuleInit;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the module initialisers from the application's manifest: every
 * &lt;meta-data android:name="class name" android:value="IModuleInit"/&gt;.
 */
final class ManifestParser {

    private static final String MODULE_VALUE = "IModuleInit";

    private final Context context;

    ManifestParser(Context context) {
        this.context = context;
    }

    /**
     * The result follows the Bundle's key set, which promises no order. A manifest with no
     * meta-data gives an empty list.
     */
    List<IModuleInit> parse() {
        List<IModuleInit> modules = new ArrayList<>();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    // Calling equals on the constant tolerates values that are null or are not
                    // strings.
                    if (MODULE_VALUE.equals(metaData.get(key))) {
                        modules.add(parseModule(key));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse IModuleInit", e);
        }
        return modules;
    }

    private static IModuleInit parseModule(String className) {
        try {
            // A class with no no-argument constructor, or with one that is not accessible, ends in
            // the IllegalArgumentException below, which names the class.
            Object module = Class.forName(className).getDeclaredConstructor().newInstance();
            // A class that loads but does not implement IModuleInit fails here, and the message
            // shows the instance.
            if (!(module instanceof IModuleInit)) {
                throw new RuntimeException("Expected instanceof IModuleInit, but found: " + module);
            }
            return (IModuleInit) module;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unable to instantiate IModuleInit implementation for " + className, e);
        }
    }
}
